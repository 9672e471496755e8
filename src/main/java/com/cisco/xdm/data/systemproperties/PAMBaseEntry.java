/*
 * Abstract base for one port-map entry. It holds the application protocol name, the layer 4
 * protocol, an access list number, a description, a subnet and a user- or system-defined type.
 * Subclasses supply the port text, the range flag and the port test that PAM's lookups rely on,
 * and equals decides how PAM's contains and remove calls match entries.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.XDMObject;

public abstract class PAMBaseEntry extends XDMObject
													implements PAMCommonEntry 
{

	  String protocol;
	  String layer4Protocol = "";
	  /**
	   * A value of -1 means no access list; PAM's lookups prefer entries with -1.
	   */
	  int list = -1;
	  String description ="";
	  String subnet;
	  XDMObject parent;
	  int type = USER_DEFINED;
	  
	   public static final int USER_DEFINED = 1;
	   public static final int SYS_DEFINED = 0;
	    
	public PAMBaseEntry() {
		
	}
	
	public PAMBaseEntry(XDMObject parent) {
		
		super(parent);
	}
	
	public PAMBaseEntry(XDMObject parent, String protocol, String layer4Protocol, int list) {
		
		this.parent = parent;
		this.protocol = protocol;
		this.layer4Protocol = layer4Protocol;
		this.list = list;
	}
	
	public PAMBaseEntry(String protocol, String layer4Protocol, int list) {
		
		this.protocol = protocol;
		this.layer4Protocol = layer4Protocol;
		this.list = list;
	}
	
	public boolean equals(Object obj) {

		boolean isEqual = false;

		// Any PAMBaseEntry gets past this check, and null returns false. A field that is null on
		// this side is skipped, and ports are not compared here.
		if (!(obj instanceof PAMEntry)
				&& !(obj instanceof PAMRangeEntry)
				&& !(obj instanceof PAMBaseEntry)) {
			return false;
		}

		PAMBaseEntry pamBaseEntry = (PAMBaseEntry) obj;

		isEqual = true;

		if (this.protocol != null) {
			isEqual = isEqual && this.protocol.equals(pamBaseEntry.getProtocol());
		}

		if (this.layer4Protocol != null) {
			isEqual = isEqual
					&& this.layer4Protocol.equals(pamBaseEntry.getL4Protocol());
		}
		
		if (this.description != null) {
			isEqual = isEqual
					&& this.description.equals(pamBaseEntry.getDescription());
		}
		
		isEqual = isEqual && this.list == pamBaseEntry.getList();
		
		return isEqual;
	}
	
	public String getDescription() {
		
		return description;
	}
	
	public String getL4Protocol() {

		return layer4Protocol;
	}
	
	public int getList() {
		return list;
	}
	
	public abstract String getPorts();
	
	public String getProtocol() {
		return protocol;
	}	
	
	public String getSubnet() {
		
		return subnet;
	}
	
	public int getType() {
		return type;
	}
	
	public abstract boolean isEntryWithRange();

	public abstract boolean isExists(int port);
	
	public boolean isGroup()
	{
		return false;
	}
	
	public boolean isReadOnly() 
	{
		return super.isReadOnly();
	}
	
	public void setDescription(String proto) {

		description = proto;
	}

	public void setReadOnly(boolean readOnly) 
	{
		super.setReadOnly(readOnly);
	}
	
	public void setSubnet(String subnet) {
		
		this.subnet = subnet;
	}
	
	public void setType(int type) {

		this.type = type;
	}
	
	public String toString() {
	
		// Gives "protocol:l4:list::description:", for example "http:tcp:-1::web:".
		return (protocol +":" + layer4Protocol +":" + list+":"+":" + description + ":");
	}

	

}
