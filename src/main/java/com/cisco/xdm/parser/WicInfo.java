package com.cisco.xdm.parser;

public class WicInfo {

	public String slotNo;
	public String partNumber;
	/* 
	 This variable is used to hold the "show diag" output of this WIC
	*/
	public StringBuffer slotText;
	//To store the product id parsed
	public String productID;
	
	/**
	 * The leading tab indents each WIC under its slot when DiagInfo.toString lists them.
	 */
	public String toString() {
		return new StringBuffer("\tWICSlotNo: '").append(slotNo).append("'    partNumber: '").append(partNumber).append("'").toString();
	}
	
}
