/*
 * Keeps a parameter map whose extra content is a list of servers, each built from a name, one IP
 * address or an address range. populate fills that list from the mode sub-commands of a parsed
 * command. generateExtra writes the list's delta against the matching list of a backup map.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.common.IPAddress;

public class ProtocolParaMap extends ParameterMap {
	private static final String OBJ_SERVERS = "servers";

	public ProtocolParaMap(String name) {
		super(name, 4, null);
		// Registers the server vector under OBJ_SERVERS; getServers casts whatever is stored
		// there.
		addObject(OBJ_SERVERS, new XDMEditableVector(this));
	}

	public Object clone() {
		ProtocolParaMap obj = (ProtocolParaMap) super.clone();
		return obj;
	}

	public boolean containSameServers(ProtocolParaMap pm) {
		if (pm == null) {
			return false;
		}

		return getServers().equals(pm.getServers());
	}

	protected void generateExtra(ConfigValues config, ParameterMap backup) throws XDMException {
		XDMEditableVector bServers = null;

		// The cast expects the backup to be a ProtocolParaMap; with no backup, generateDelta gets
		// null.
		if (backup != null)
			bServers = ((ProtocolParaMap) backup).getServers();

		getServers().generateDelta(bServers, config);
	}

	public XDMEditableVector getServers() {
		return (XDMEditableVector) getObject(OBJ_SERVERS);
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		ConfigValues cv = cmdVal.getModeCmdsValues();

		// Without sub-commands the server list stays unchanged.
		if (cv == null) {
			return;
		}

		// Populate servers
		XDMEditableVector servers = getServers();
		for (int i = 0; i < cv.numCmds(); i++) {
			CmdValues cmd = cv.getCmdValues(i);
			ServerInfo server = null;

			// Keys are tested in this order, so a servername beats a serverip, and a range needs
			// both startip and endip.
			if (cmd.containsKey("servername")) {
				// Name type server
				server = new ServerInfo(cmd.getValue("servername"));
			} else if (cmd.containsKey("serverip")) {
				// One address
				server = new ServerInfo(new IPAddress(cmd.getValue("serverip")));
			} else if (cmd.containsKey("startip") && cmd.containsKey("endip")) {
				// Address range
				server = new ServerInfo(new IPAddress(cmd.getValue("startip")),
						new IPAddress(cmd.getValue("endip")));
			}

			// Commands matching none of the key sets add nothing.
			if (server != null) {
				servers.addElement(server);
			}
		}

	}

}
