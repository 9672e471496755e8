/*
 * Describes one server entry as a single IP address, an IP address range or a host name, chosen by
 * the constructor used, and renders it as a "server" command. generateDelta builds the command by
 * type. The name form adds "name" and the server name. The address forms add "ip" and then either
 * one address, or "range" with a start and an end. toString produces the matching text, for
 * example "server ip range A B".
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;

public class ServerInfo extends XDMObject {
	public static final int SINGLE_ADDR = 0;

	public static final int ADDR_RANGE = 1;

	public static final int NAME = 2;

	/**
	 * Holds SINGLE_ADDR, ADDR_RANGE or NAME and is set only by the constructors. It decides which
	 * of _name, _addr1 and _addr2 hold data.
	 */
	private int _type;

	private String _name = "";

	private IPAddress _addr1 = null;

	private IPAddress _addr2 = null;

	public ServerInfo(IPAddress addr) {
		_type = SINGLE_ADDR;
		_addr1 = addr;
	}

	public ServerInfo(IPAddress start, IPAddress end) {
		_type = ADDR_RANGE;
		_addr1 = start;
		_addr2 = end;
	}

	public ServerInfo(String name) {
		_type = NAME;
		_name = name;
	}

	public Object clone() {
		ServerInfo obj = (ServerInfo) super.clone();
		return obj;
	}

	/**
	 * Compares only the fields that the type uses, so two NAME entries with the same name are
	 * equal whatever their address fields hold.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ServerInfo))
			return false;

		ServerInfo aObj = (ServerInfo) obj;

		if (_type != aObj._type)
			return false;

		if (_type == SINGLE_ADDR)
			return _addr1.equals(aObj._addr1);
		else if (_type == ADDR_RANGE)
			return _addr1.equals(aObj._addr1) && _addr2.equals(aObj._addr2);
		else if (_type == NAME)
			return _name.equals(aObj._name);
		else
			return false;
	}

	/**
	 * The backup argument is not read. The full command is emitted on every call, with action 2
	 * when this object is itself marked as a backup.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {
		CmdValues cmd = new CmdValues("server");

		if (_type == NAME) {
			cmd.addValue("name", "name");
			cmd.addValue("servername", _name);
		} else {
			cmd.addValue("ip", "ip");

			if (_type == SINGLE_ADDR) {
				cmd.addValue("serverip", _addr1.toString());
			} else {
				cmd.addValue("range", "range");
				cmd.addValue("startip", _addr1.toString());
				cmd.addValue("endip", _addr2.toString());
			}
		}

		if (isBackup())
			cmd.setAction(2);
		values.addCmdValues(cmd);
	}

	public IPAddress getAddr1() {
		return _addr1;
	}

	public IPAddress getAddr2() {
		return _addr2;
	}

	public String getName() {
		return _name;
	}

	public int getType() {
		return _type;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("server ");

		if (_type == NAME) {
			sb.append("name ");
			sb.append(_name);
		} else if (_type == SINGLE_ADDR) {
			sb.append("ip ");
			sb.append(_addr1);
		} else {
			sb.append("ip range ");
			sb.append(_addr1);
			sb.append(" ");
			sb.append(_addr2);
		}
		return sb.toString();
	}
}
