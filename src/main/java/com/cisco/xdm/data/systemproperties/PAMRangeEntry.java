/*
 * Models a port-map entry covering a contiguous, inclusive port range and turns it into CLI
 * command values. createPAMEntry builds "ip port-map" with the protocol, the layer-4 protocol, and
 * the from and to bounds, then adds an optional list and description. generateDelta sets removal
 * or submission by the backup flag and adds the command to the config values.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class PAMRangeEntry extends PAMBaseEntry {
	int stPort;
	int endPort;
	
	public PAMRangeEntry() { }
	
	PAMRangeEntry(XDMObject parent) {
		super(parent);
	}
	
	PAMRangeEntry(XDMObject parent, String protocol, String layer4Protocol,
			int stPort, int endPort) {
		// -1 marks the entry as having no list, so createPAMEntry skips the list clause.
		super(parent, protocol, layer4Protocol, -1);
		this.stPort = stPort;
		this.endPort = endPort;
	}
	
	PAMRangeEntry(XDMObject parent,String protocol,	String layer4Protocol,
			int stPort, int endPort, int list) {
		
		super(parent, protocol, layer4Protocol, list);
		this.stPort = stPort;
		this.endPort = endPort;
	}

	public CmdValues createPAMEntry() {
		
		CmdValues cmd = new CmdValues("ip");
		
		cmd.addValue("port-map", "port-map");
		cmd.addValue("portmapprot", this.getProtocol());
		cmd.addValue("port", "port");
		// Unlike the port-list entry, the layer-4 protocol is added here without a null or empty
		// check.
		cmd.addValue("l4prot", this.getL4Protocol());
		cmd.addValue("from","from");
		cmd.addValue("stPortNumber",Integer.toString(this.getStartingPort()));
		cmd.addValue("to","to");
		cmd.addValue("endPortNumber",Integer.toString(this.getEndingPort()));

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
	
	public boolean equals(Object o) {
		
		if(!(o instanceof PAMRangeEntry))
			return false;
		
		PAMRangeEntry entry = (PAMRangeEntry)o;
		
		// Both bounds must match as well as the base fields, so 1525..1529 differs from
		// 1525..1530.
		return (this.stPort == entry.stPort && this.endPort == entry.endPort && super.equals(o));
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
	
	public int getEndingPort() {
		return this.endPort;
	}
	
	public String getPorts() {
		// A range from 1525 to 1529 yields "1525-1529".
		return (new StringBuffer(String.valueOf(this.stPort)).append("-").append(this.endPort).toString());
	}

	public int getStartingPort() {
		return this.stPort;
	}

	@Override
	public boolean isEntryWithRange() {
		return true;
	}
	
	public boolean isExists(int port) {
		// Both ends count: 1525..1529 contains 1525 and 1529 but not 1530.
		return port >= stPort && port <= endPort;
	}
	
	@Override
	public String toString() {
		return super.toString() + ":" + stPort + ".." + endPort;
	}
}
