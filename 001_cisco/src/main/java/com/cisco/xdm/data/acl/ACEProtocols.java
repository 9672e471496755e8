/*
 * Records which ACL protocol keywords a router's command output mentions, and answers questions
 * about them. discoverProtocolsSupported fills a shared static list from an IOSCmdResponse.
 * getProtocolSupported and both isProtocolSupported overloads read that list, so they find nothing
 * until discovery has run. isIpProtocolName and isProtocolName check fixed keyword sets and do not
 * depend on discovery.
 */
package com.cisco.xdm.data.acl;

import com.cisco.xdm.data.common.PortMap;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;

import java.util.Enumeration;
import java.util.Vector;

public class ACEProtocols {
	/**
	 * Shared list of the keyword names found by discovery and read by the lookup methods; it
	 * starts empty.
	 */
	private static final Vector _protocols = new Vector();

	// IP protocol names
	public static final String IP = "ip";

	public static final String AHP = "ahp";

	public static final String ESP = "esp";

	public static final String EIGRP = "eigrp";

	public static final String GRE = "gre";

	public static final String IPINIP = "ipinip";

	public static final String NOS = "nos";

	public static final String OSPF = "ospf";

	public static final String PCP = "pcp";

	public static final String PIM = "pim";

	public static final String IGRP = "igrp";

	// Protocol names
	public static final String UDP = "udp";

	public static final String TCP = "tcp";

	public static final String ICMP = "icmp";

	public static final String IGMP = "igmp";

	private ACEProtocols() {
	}

	/**
	 * Fills the list by plain substring search of the output for each keyword, so a keyword is
	 * recorded if it appears anywhere, even inside a longer word.
	 */
	static public void discoverProtocolsSupported(IOSCmdResponse resp) {
		if (resp == null) {
			return;
		}

		String buf = resp.getOutput();
		// status 2 means the command failed
		if ((resp.getStatus() == 2) || (buf == null) || (buf.indexOf("% Unrecognized command") >= 0)) {
			return;
		}

		if (buf.indexOf(IP) >= 0) {
			_protocols.addElement(IP);
		}

		if (buf.indexOf(AHP) >= 0) {
			_protocols.addElement(AHP);
		}
		if (buf.indexOf(ESP) >= 0) {
			_protocols.addElement(ESP);
		}

		if (buf.indexOf(EIGRP) >= 0) {
			_protocols.addElement(EIGRP);
		}
		if (buf.indexOf(GRE) >= 0) {
			_protocols.addElement(GRE);
		}

		// The search starts past the first "eigrp" so the "igrp" inside it is not counted: with
		// "eigrp" at index 10, the search begins at 12, past the embedded "igrp" at 11. Without
		// "eigrp", indexOf gives -1 and the search starts at 1.
		if (buf.indexOf(IGRP, buf.indexOf(EIGRP) + 2) >= 0) {
			_protocols.addElement(IGRP);
		}

		if (buf.indexOf(IPINIP) >= 0) {
			_protocols.addElement(IPINIP);
		}
		if (buf.indexOf(NOS) >= 0) {
			_protocols.addElement(NOS);
		}
		if (buf.indexOf(OSPF) >= 0) {
			_protocols.addElement(OSPF);
		}
		if (buf.indexOf(PCP) >= 0) {
			_protocols.addElement(PCP);
		}
		if (buf.indexOf(PIM) >= 0) {
			_protocols.addElement(PIM);
		}

		if (buf.indexOf(UDP) >= 0) {
			_protocols.addElement(UDP);
		}
		if (buf.indexOf(TCP) >= 0) {
			_protocols.addElement(TCP);
		}
		if (buf.indexOf(ICMP) >= 0) {
			_protocols.addElement(ICMP);
		}
		if (buf.indexOf(IGMP) >= 0) {
			_protocols.addElement(IGMP);
		}
	}

	static public Enumeration getProtocolSupported() {
		return _protocols.elements();
	}

	static public boolean isIpProtocolName(String protocol) {
		// Case-insensitive check against the fixed IP-level names; it does not depend on
		// discovery.
		return protocol.equalsIgnoreCase(IP) || protocol.equalsIgnoreCase(AHP) || protocol.equalsIgnoreCase(ESP) || protocol.equalsIgnoreCase(EIGRP) || protocol.equalsIgnoreCase(GRE) || protocol.equalsIgnoreCase(IGRP) || protocol.equalsIgnoreCase(IPINIP)
				|| protocol.equalsIgnoreCase(NOS) || protocol.equalsIgnoreCase(OSPF) || protocol.equalsIgnoreCase(PCP) || protocol.equalsIgnoreCase(PIM);
	}

	static public boolean isProtocolName(String protocol) {
		return protocol.equalsIgnoreCase(UDP) || protocol.equalsIgnoreCase(TCP) || protocol.equalsIgnoreCase(ICMP) || protocol.equalsIgnoreCase(IGMP) || isIpProtocolName(protocol);
	}

	static public boolean isProtocolSupported(int protocol) {
		// Values outside 0 to 255 are rejected before the table lookup.
		if ((protocol < 0) || (protocol > 255)) {
			return false;
		}

		String protocolName = PortMap.findKeyByValue(protocol, PortMap.ipProtTable);
		if (protocolName == null) {
			return true; // protocol numbers without a name are always accepted
		}

		// A number that has a name counts only if discovery recorded that name.
		if (_protocols.contains(protocolName)) {
			return true;
		}

		return false;
	}

	static public boolean isProtocolSupported(String protocol) {
		// Exact, case-sensitive match, unlike isProtocolName: "TCP" fails even when "tcp" was
		// discovered.
		if (_protocols.contains(protocol)) {
			return true;
		}

		return false;
	}
}
