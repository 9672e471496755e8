package com.cisco.xdm.parser;

public class DiagInfo {
	
	public String slotNo;
	public String partNumber;
	public WicInfo[] wics;
	/* 
	 This variable is used to hold the "show diag" output of this slot
	*/
	public StringBuffer slotText;
	//To store the product id parsed
	public String productID;
	
	/**
	 * Prints the slot and part number, then each WIC on its own line; with null wics only the slot
	 * line is printed.
	 */
	public String toString() {
		StringBuffer wicstr = new StringBuffer();
		if (wics != null) {
			for (int i=0; i<wics.length; i++) {
				wicstr.append(wics[i]+"\n");
			}
		}
		return new StringBuffer("SlotNo: '").append(slotNo).append("'    partNumber: '").append(partNumber).append("'\n").append(wicstr.toString()).toString();
	}

}
