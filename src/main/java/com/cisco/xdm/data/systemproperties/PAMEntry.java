/*
 * Models a port-map entry bound to an explicit list of port numbers and turns it into CLI command
 * values. createPAMEntry assembles the "ip port-map" command from the protocol, the optional
 * layer-4 protocol, every port, an optional list number and an optional description. generateDelta
 * marks that command for removal or submission by the backup flag and adds it to the config
 * values.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class PAMEntry extends PAMBaseEntry {
	
	int[] ports;
	
	public PAMEntry() { }
	
	public PAMEntry(XDMObject parent, String protocol, String layer4Protocol,
			int[] ports, int list) {
		super(parent, protocol, layer4Protocol, list);
		this.ports = ports;
	}
	
	public CmdValues createPAMEntry() {
		
		CmdValues cmd = new CmdValues("ip");
		cmd.addValue("port-map", "port-map");
		cmd.addValue("portmapprot", this.getProtocol());
		cmd.addValue("port", "port");
		
		// The layer-4 protocol is optional and is left out when null or empty.
		if(this.getL4Protocol() != null && this.getL4Protocol().length() > 0) {
			cmd.addValue("l4prot", this.getL4Protocol());
		}
		
		// All ports go under the same "portnumber" key in array order; ports must be non-null.
		for(int i = 0; i < ports.length; i++) {
			cmd.addValue("portnumber", Integer.toString(ports[i]));
		}
		
		// -1 means the entry has no list clause.
		if(list != -1) {
			cmd.addValue("list", "list");
			cmd.addValue("portmaplist", Integer.toString(this.getList()));
		}
		
		if(this.description != null && this.description.length() > 0) {
			cmd.addValue("description", "description");
			cmd.addValue("desc", this.getDescription());
		}
		
		return cmd;
	}
	
	@Override
	public boolean equals(Object o) {
		
		if(!(o instanceof PAMEntry))
			return false;
		
		PAMEntry entry = (PAMEntry)o;
		boolean isPortsEqual = true;
		
		if(this.ports.length != entry.ports.length)
			return false;
		
		// The comparison is positional, so {80, 443} and {443, 80} are unequal.
		for(int i=0; i < ports.length; i++) {
			isPortsEqual = isPortsEqual && (this.ports[i] == entry.ports[i]);
		}
		
		return(isPortsEqual && super.equals(o));
	}
	
	@Override
	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {
		
		CmdValues cmd = createPAMEntry();
		
		// 2 removes the entry, 1 submits it
		if(isBackup())
			cmd.setAction(2);
		else
			cmd.setAction(1);
		
		values.addCmdValues(cmd);
	}
	
	/**
	 * Method to get the all the port numbers of this entry.
	 * @return Port numbers array.
	 */
	public int[] getPortNumbers() {
		return ports;
	}

	/**
	 * Method to get string representation of ports;
	 * @return Comma separated string of ports.
	 */
	public String getPorts() {
		StringBuffer sbPorts = new StringBuffer();
		for(int i =0; i < ports.length;i++) {
			sbPorts.append(new StringBuffer(",").append(ports[i]));
		}
		
		// Each port is prefixed by a comma and the first comma is dropped: {80, 443} gives
		// ",80,443", then "80,443"; at least one port is needed.
		return sbPorts.toString().substring(1);
	}
	
	@Override
	public boolean isEntryWithRange() {
		return false;
	}
	
	/** Method to check existing number in ports.
	 * @param port - Port number.
	 */
	public boolean isExists(int port) {
		for(int i = 0; i < ports.length; i++) {
			if(port == ports[i])
				return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		String sPorts = "";
		for(int i = 0; i < ports.length; i++) {
			// Ports are joined without separators, so {80, 443} prints as "80443".
			sPorts += ports[i];
		}
		
		return super.toString() + sPorts;
	}
}
