/*
 * Holds a read-only PAM port mapping built from a raw port string. Range bounds and the entry's
 * shape (dash range, comma sequence, or "..." sequence) are worked out from that string each time
 * they are asked for. The setters store values without checking them.
 */
package com.cisco.xdm.data.systemproperties;

public class PAMSysDefinedEntry implements PAMCommonEntry {
	String protocolName;
	String layer4Protocol;
	String port;
	int type;
	String description = "";
	
	public final static int SYSTEM_DEFINED = 0;
	public final static int USER_DEFINED = 1;
	
	public PAMSysDefinedEntry() {
	}
	
	public PAMSysDefinedEntry(String protocolName, String port) {
		this.protocolName = protocolName;
		this.port = port;
	}
	
	public PAMSysDefinedEntry(String protocolName, String layer4Protocol,
			String port, int type) {
		
		this.protocolName = protocolName;
		this.layer4Protocol = layer4Protocol;
		this.port = port;
		this.type = type;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Parses the text after the last dash, so "20-21" gives 21. It returns -1 when there is no
	 * dash or the text is not a number, so "20-" gives -1.
	 */
	public int getEndingPort() {
		int endPort = -1;
		if(isEntryWithRange()) {
			try {
				endPort = Integer.parseInt(port.substring(port.lastIndexOf("-")+1));
			}
			catch(Exception e) {
				e.printStackTrace();
				endPort = -1;
			}
		}
		return endPort;
	}
	
	public String getL4Protocol() {
		return layer4Protocol;
	}
	
	/**
	 * System-defined entries belong to no list, so this is always -1.
	 */
	public int getList() {
		return -1;
	}
	
	public String getPorts() {
		return this.port;
	}
	
	public String getProtocol() {
		return protocolName;
	}
	
	/**
	 * Parses the text before the first dash. "-5" gives -1 because the empty prefix fails to
	 * parse.
	 */
	public int getStartingPort() {
		int stPort = -1;
		if(isEntryWithRange()) {
			try {
				stPort = Integer.parseInt(port.substring(0,port.indexOf("-")));
			}
			catch(Exception e) {
				e.printStackTrace();
				stPort = -1;
			}
		}
		return stPort;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Only checks for a dash, so "a-b" counts as a range even though its bounds return -1.
	 */
	public boolean isEntryWithRange() {
		return port != null && 	port.indexOf('-') != -1;
	}
	
	public boolean isEntryWithSequence() {
		return port != null && port.indexOf(',') != -1;
	}
	
	public boolean isEntryWithUnknownSequence() {
		return port != null && port.indexOf("...") != -1;
	}
	
	public boolean isGroup() {
		return false;
	}
	
	public boolean isReadOnly() {
		return true;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setLayer4Protocol(String layer4Protocol) {
		this.layer4Protocol = layer4Protocol;
	}
	
	public void setPort(String port) {
		this.port = port;
	}
	
	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Each field is followed by "##", including the last one, and a null field prints as "null".
	 */
	public String toString() {
		return protocolName+"##"+layer4Protocol+"##"+port+"##";
	}
}
