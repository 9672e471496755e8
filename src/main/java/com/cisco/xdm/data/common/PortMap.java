/*
 * Maps between names and numbers for IP protocols, TCP and UDP ports, ICMP and IGMP message types
 * and packet-marking values, and tracks which TCP and UDP port names a router accepts. Every
 * lookup table is an array of PortMapEntry that ends in a ("", -1) entry, and findKeyByValue and
 * findValueByKey scan a table up to that entry. The protocol-specific finders choose the table by
 * IP protocol number (6 TCP, 17 UDP, 1 ICMP) and pass it to those two. ICMP type:code names come
 * from a separate Hashtable built on first use, and the name lists from the get...Names methods
 * are built once and cached in static Vectors. The supported-port lists must be filled by
 * discoverUdpPortSupported or initUdpPortSupported before isTcpPortSupported or isUdpPortSupported
 * is called.
 */
package com.cisco.xdm.data.common;

import com.cisco.xdm.data.acl.ACEProtocols;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * All state here is static, so serializing an instance writes none of these tables, caches or
 * supported-port lists; static fields are not part of Java serialization.
 */
public class PortMap implements Serializable
{
   /**
    * Lazily built name caches: each stays null until its getter first runs, then the same Vector
    * is returned on every later call, so a caller that edits the returned list changes what all
    * later callers see.
    */
   public static Vector tcpVector = null;
   public static Vector udpVector = null;
   public static Vector icmpVector = null;
   public static Vector ipVector = null;
   
   /*
   ** To differentiate between UDP and TCP ports supported
   ** on a router.
   */
   public static Vector _udpPortsSupported = null;
   /**
    * Both supported lists stay null until initUdpPortSupported fills them with every known name or
    * discoverUdpPortSupported fills them with the names a router reported.
    */
   public static Vector _tcpPortsSupported = null;
   
   //ICMP Consts
   //Message Types
   public static int ICMP_ADMINPROHIBITED = 0x0;
   /**
    * ICMP message type numbers written in hex; 0x1f is 31 and 0x20 is 32, the same numbers as the
    * decimal type keys further down.
    */
   public static int ICMP_ALTADDRESS = 0x6;
   public static int ICMP_CONVERSION = 0x1f;
   public static int ICMP_ECHO = 0x8;
   public static int ICMP_ECHOREPLY = 0x0;
   public static int ICMP_INFOREPLY = 0x10;
   public static int ICMP_INFOREQUEST = 0xf;
   public static int ICMP_MASKREPLY = 0x12;
   public static int ICMP_MASKREQUEST = 0x11;
   public static int ICMP_MOBILEREDIRECT = 0x20;
   public static int ICMP_PACTOOBIG = 0x1b;
   public static int ICMP_PARAMETER = 0xc;
   public static int ICMP_REDIRECT = 0x5;
   public static int ICMP_RDPADVERT = 0x9;
   public static int ICMP_RDPSOLICIT = 0xa;
   public static int ICMP_QUENCH = 0x4;
   public static int ICMP_TIMEEXCEEDED = 0xb;
   public static int ICMP_TIMESTAMPREPLY = 0xe;
   public static int ICMP_TIMESTAMP = 0xd;
   public static int ICMP_TRACEROUTE = 0x1e;
   public static int ICMP_UNREACHABLE = 0x3;
   
   
   /**
    * 0x2c is 44, the same number as ICMP_FRAGMENTS_KEY, so getIcmpTypeName(44) resolves to the
    * fragments name.
    */
   public static int ICMP_FRAGMENTS = 0x2c;
   
   //ICMP Type:Code keys
   public static String ICMP_ADMINPROHIBITED_KEY = "3:13";
   /**
    * Keys of _icmpMap: a bare type number such as "8" names a whole message type, and "type:code"
    * such as "3:3" names one code of that type; getIcmpTypeName builds keys in exactly this format
    * from its arguments.
    */
   public static String ICMP_ALTADDRESS_KEY = "6";
   public static String ICMP_CONVERSION_KEY = "31";
   public static String ICMP_DODHOST_KEY = "3:10";
   public static String ICMP_DOCNET_KEY = "3:9";
   public static String ICMP_ECHO_KEY = "8";
   public static String ICMP_ECHOREPLY_KEY = "0";
   public static String ICMP_GENPARAM_KEY = "33:0";
   public static String ICMP_HOSTISOLATED_KEY = "3:8";
   public static String ICMP_HOSTPRECED_KEY = "3:14";
   public static String ICMP_HOSTREDIRECT_KEY = "5:1";
   public static String ICMP_HOSTTOSREDIRECT_KEY = "5:3";
   public static String ICMP_HOSTTOSUNREACH_KEY = "3:12";
   public static String ICMP_HOSTUNKNOWN_KEY = "3:7";
   public static String ICMP_HOSTUNREACH_KEY = "3:1";
   public static String ICMP_INFOREPLY_KEY = "16";
   public static String ICMP_INFOREQUEST_KEY = "15";
   public static String ICMP_MASKREPLY_KEY = "18";
   public static String ICMP_MASKREQUEST_KEY = "17";
   public static String ICMP_MOBILEREDIRECT_KEY = "32";
   public static String ICMP_NETREDIRECT_KEY = "5:0";
   public static String ICMP_NETTOSREDIRECT_KEY = "5:2";
   public static String ICMP_NETTOSUNREACH_KEY = "3:11";
   public static String ICMP_NETUNREACH_KEY = "3:0";
   public static String ICMP_NETWORKUNKNOWN_KEY = "3:6";
   public static String ICMP_NOROOM_KEY = "12:2";
   public static String ICMP_OPTIONMISSING_KEY = "12:1";
   public static String ICMP_PACTOOBIG_KEY = "3:4";
   public static String ICMP_PARAMETER_KEY = "12";
   public static String ICMP_PORTUNREACH_KEY="3:3";
   public static String ICMP_PRECEDUNREACH_KEY="3:15";
   public static String ICMP_PROTOUNREACH_KEY="3:2";
   public static String ICMP_REASSEMBLYTIMEOUT_KEY="11:1";
   public static String ICMP_REDIRECT_KEY = "5";
   public static String ICMP_RDPADVERT_KEY = "9";
   public static String ICMP_RDPSOLICIT_KEY = "10";
   public static String ICMP_QUENCH_KEY = "4";
   public static String ICMP_SRCROUTEFAIL_KEY = "3:5";
   public static String ICMP_TIMEEXCEEDED_KEY = "11";
   public static String ICMP_TIMESTAMPREPLY_KEY = "14";
   public static String ICMP_TIMESTAMP_KEY = "13";
   public static String ICMP_TRACEROUTE_KEY = "30";
   public static String ICMP_TTLEXCEED_KEY = "11:0";
   public static String ICMP_UNREACHABLE_KEY = "3";
   
   /**
    * Sits outside the alphabetical block; type 44 has no code part, so it is found only with
    * getIcmpTypeName(44) and no code.
    */
   public static String ICMP_FRAGMENTS_KEY = "44";
   
   //Name values
   //Messages
   public static String ICMP_ADMINPROHIBITED_NAME="administratively-prohibited";
   /**
    * Names paired with the keys above in generateIcmpMap and, for the ones that have int
    * constants, in icmpTypeTable.
    */
   public static String ICMP_ALTADDRESS_NAME = "alternate-address";
   public static String ICMP_CONVERSION_NAME = "conversion-error";
   public static String ICMP_DODHOST_NAME = "dod-host-prohibited";
   public static String ICMP_DOCNET_NAME = "dod-net-prohibited";
   public static String ICMP_ECHO_NAME = "echo";
   public static String ICMP_ECHOREPLY_NAME = "echo-reply";
   public static String ICMP_GENPARAM_NAME = "general-parameter-problem";
   public static String ICMP_HOSTISOLATED_NAME = "host-isolated";
   public static String ICMP_HOSTPRECED_NAME = "host-precedence-unreachable";
   public static String ICMP_HOSTREDIRECT_NAME = "host-redirect";
   public static String ICMP_HOSTTOSREDIRECT_NAME = "host-tos-redirect";
   public static String ICMP_HOSTTOSUNREACH_NAME = "host-tos-unreachable";
   public static String ICMP_HOSTUNKNOWN_NAME = "host-unknown";
   public static String ICMP_HOSTUNREACH_NAME = "host-unreachable";
   public static String ICMP_INFOREPLY_NAME = "information-reply";
   public static String ICMP_INFOREQUEST_NAME = "information-request";
   public static String ICMP_MASKREPLY_NAME = "mask-reply";
   public static String ICMP_MASKREQUEST_NAME = "mask-request";
   public static String ICMP_MOBILEREDIRECT_NAME = "mobile-redirect";
   public static String ICMP_NETREDIRECT_NAME = "net-redirect";
   public static String ICMP_NETTOSREDIRECT_NAME = "net-tos-redirect";
   public static String ICMP_NETTOSUNREACH_NAME = "net-tos-unreachable";
   public static String ICMP_NETUNREACH_NAME = "net-unreachable";
   public static String ICMP_NETWORKUNKNOWN_NAME = "network-unknown";
   public static String ICMP_NOROOM_NAME = "no-room-for-option";
   public static String ICMP_OPTIONMISSING_NAME = "option-missing";
   public static String ICMP_PACTOOBIG_NAME = "packet-too-big";
   public static String ICMP_PARAMETER_NAME = "parameter-problem";
   public static String ICMP_PORTUNREACH_NAME = "port-unreachable";
   public static String ICMP_PRECEDUNREACH_NAME = "precedence-unreachable";
   public static String ICMP_PROTOUNREACH_NAME = "protocol-unreachable";
   public static String ICMP_REASSEMBLYTIMEOUT_NAME = "reassembly-timeout";
   public static String ICMP_REDIRECT_NAME = "redirect";
   public static String ICMP_RDPADVERT_NAME = "router-advertisement";
   public static String ICMP_RDPSOLICIT_NAME = "router-solicitation";
   public static String ICMP_QUENCH_NAME = "source-quench";
   public static String ICMP_SRCROUTEFAIL_NAME = "source-route-failed";
   public static String ICMP_TIMEEXCEEDED_NAME = "time-exceeded";
   public static String ICMP_TIMESTAMPREPLY_NAME = "timestamp-reply";
   public static String ICMP_TIMESTAMP_NAME = "timestamp-request";
   public static String ICMP_TRACEROUTE_NAME = "traceroute";
   public static String ICMP_TTLEXCEED_NAME = "ttl-exceeded";
   public static String ICMP_UNREACHABLE_NAME = "unreachable";

   //IGMP types
   public static int IGMP_DVMRP=0x3;
   /**
    * IGMP type numbers, paired with the names below when igmpTypeTable is built.
    */
   public static int IGMP_HOSTQUERY=0x1;
   public static int IGMP_HOSTRPT=0x2;
   public static int IGMP_PIM=0x4;
   public static int IGMP_TRACE=0x5;
   
   public static String IGMP_DVMRP_NAME="dvmrp";
   public static String IGMP_HOSTQUERY_NAME="host-query";
   public static String IGMP_HOSTRPT_NAME="host-report";
   public static String IGMP_PIM_NAME="pim";
   public static String IGMP_TRACE_NAME="trace";

   /**
    * Name paired with both ICMP_FRAGMENTS and ICMP_FRAGMENTS_KEY.
    */
   public static String ICMP_FRAGMENTS_NAME="fragments";
   
   
   /**
    * Type-of-service names with their values; the final ("", -1) entry marks the end for the scan
    * loops, so it must stay last and no real entry may use -1.
    */
   public static PortMapEntry[] tosTable =
   {
      new PortMapEntry("max-reliability", 2),
      new PortMapEntry("max-throughput", 4),
      new PortMapEntry("min-delay", 8),
      new PortMapEntry("min-monetary-cost", 1),
      new PortMapEntry("normal", 0),
      new PortMapEntry("",-1)
   };

   /**
    * DSCP code points: csN is N times 8 (cs5 is 40) and afXY is 8X plus 2Y (af32 is 24 + 4 = 28);
    * default is 0.
    */
   public static PortMapEntry[] dscpTable =
   {
      new PortMapEntry("default",   0),
      new PortMapEntry("af11",  10),
      new PortMapEntry("af12",  12),
      new PortMapEntry("af13",  14),
      new PortMapEntry("af21",  18),
      new PortMapEntry("af22",  20),
      new PortMapEntry("af23",  22),
      new PortMapEntry("af31",  26),
      new PortMapEntry("af32",  28),
      new PortMapEntry("af33",  30),
      new PortMapEntry("af41",  34),
      new PortMapEntry("af42",  36),
      new PortMapEntry("af43",  38),
      new PortMapEntry("cs1",  8),
      new PortMapEntry("cs2",  16),
      new PortMapEntry("cs3",  24),
      new PortMapEntry("cs4",  32),
      new PortMapEntry("cs5",  40),
      new PortMapEntry("cs6",  48),
      new PortMapEntry("cs7",  56),

      new PortMapEntry("",-1)
   };

   /**
    * Precedence levels 0 to 7 in order; lookups ignore case but otherwise need the spelling
    * exactly as written here.
    */
   public static PortMapEntry[] precedenceTable =
   {
      new PortMapEntry("routine", 0),
      new PortMapEntry("priority", 1),
      new PortMapEntry("immidiate", 2),
      new PortMapEntry("flash", 3),
      new PortMapEntry("flash-override", 4),
      new PortMapEntry("critical", 5),
      new PortMapEntry("internet", 6),
      new PortMapEntry("network", 7),
      new PortMapEntry("",-1)
   };

   /**
    * TCP name-to-port pairs; findTcpPortByAppl("WWW") returns 80 because matching ignores case,
    * and getTCPApplNames lists the names in this order.
    */
   public static PortMapEntry[] tcpPortTable =
   {
      new PortMapEntry("bgp", 179),
      new PortMapEntry("chargen", 19),
      new PortMapEntry("cmd", 514),
      new PortMapEntry("daytime", 13),
      new PortMapEntry("discard", 9),
      new PortMapEntry("domain", 53),
      new PortMapEntry("echo", 7),
      new PortMapEntry("exec", 512),
      new PortMapEntry("finger", 79),
      new PortMapEntry("ftp", 21),
      new PortMapEntry("ftp-data", 20),
      new PortMapEntry("gopher", 70),
      new PortMapEntry("hostname", 101),
      new PortMapEntry("ident", 113),
      new PortMapEntry("irc", 194),
      new PortMapEntry("klogin", 543),
      new PortMapEntry("kshell", 544),
      new PortMapEntry("login", 513),
      new PortMapEntry("lpd", 515),
      new PortMapEntry("nntp", 119),
      new PortMapEntry("pim-auto-rp", 496),
      new PortMapEntry("pop2", 109),
      new PortMapEntry("pop3", 110),
      new PortMapEntry("smtp", 25),
      new PortMapEntry("sunrpc", 111),
      new PortMapEntry("tacacs", 49),
      new PortMapEntry("talk", 517),
      new PortMapEntry("telnet", 23),
      new PortMapEntry("time", 37),
      new PortMapEntry("uucp", 540),
      new PortMapEntry("whois", 43),
      new PortMapEntry("www", 80),
      new PortMapEntry("", -1)
   };

   /**
    * UDP counterpart; some names repeat with the TCP numbers ("domain" 53, "echo" 7), while 512
    * means "exec" for TCP but "biff" here, which is why every lookup chooses the table by protocol
    * first.
    */
   public static PortMapEntry[] udpPortTable =
   {
      new PortMapEntry("biff", 512),
      new PortMapEntry("bootpc", 68),
      new PortMapEntry("bootps", 67),
      new PortMapEntry("discard", 9),
      new PortMapEntry("dnsix", 195),
      new PortMapEntry("domain", 53),
      new PortMapEntry("echo", 7),
      new PortMapEntry("isakmp", 500),
      new PortMapEntry("mobile-ip", 434),
      new PortMapEntry("nameserver", 42),
      new PortMapEntry("netbios-dgm", 138),
      new PortMapEntry("netbios-ns", 137),
      new PortMapEntry("netbios-ss", 139),
      new PortMapEntry("non500-isakmp", 4500),
      new PortMapEntry("ntp", 123),
      new PortMapEntry("pim-auto-rp", 496),
      new PortMapEntry("rip", 520),
      new PortMapEntry("snmp", 161),
      new PortMapEntry("snmptrap", 162),
      new PortMapEntry("sunrpc", 111),
      new PortMapEntry("syslog", 514),
      new PortMapEntry("tacacs", 49),
      new PortMapEntry("talk", 517),
      new PortMapEntry("tftp", 69),
      new PortMapEntry("time", 37),
      new PortMapEntry("who", 513),
      new PortMapEntry("xdmcp", 177),
      new PortMapEntry("", -1)
   };

   /**
    * Entries are built with the (number, name) argument order, unlike the other tables, while the
    * sentinel uses (name, number); findApplByPort, findPortByAppl, findICMPNameByType and
    * findICMPTypeByName all read it through the key and value fields.
    */
   public static PortMapEntry[] icmpTypeTable =
   {
      new PortMapEntry(ICMP_ADMINPROHIBITED, ICMP_ADMINPROHIBITED_NAME),
      new PortMapEntry(ICMP_ALTADDRESS, ICMP_ALTADDRESS_NAME),
      new PortMapEntry(ICMP_CONVERSION, ICMP_CONVERSION_NAME),
      new PortMapEntry(ICMP_ECHO, ICMP_ECHO_NAME),
      new PortMapEntry(ICMP_ECHOREPLY, ICMP_ECHOREPLY_NAME),
      new PortMapEntry(ICMP_INFOREPLY, ICMP_INFOREPLY_NAME),
      new PortMapEntry(ICMP_INFOREQUEST, ICMP_INFOREQUEST_NAME),
      new PortMapEntry(ICMP_MASKREPLY, ICMP_MASKREPLY_NAME),
      new PortMapEntry(ICMP_MASKREQUEST, ICMP_MASKREQUEST_NAME),
      new PortMapEntry(ICMP_MOBILEREDIRECT, ICMP_MOBILEREDIRECT_NAME),
      new PortMapEntry(ICMP_PACTOOBIG, ICMP_PACTOOBIG_NAME),
      new PortMapEntry(ICMP_PARAMETER, ICMP_PARAMETER_NAME),
      new PortMapEntry(ICMP_REDIRECT, ICMP_REDIRECT_NAME),
      new PortMapEntry(ICMP_RDPADVERT, ICMP_RDPADVERT_NAME),
      new PortMapEntry(ICMP_RDPSOLICIT, ICMP_RDPSOLICIT_NAME),
      new PortMapEntry(ICMP_QUENCH, ICMP_QUENCH_NAME),
      new PortMapEntry(ICMP_TIMEEXCEEDED, ICMP_TIMEEXCEEDED_NAME),
      new PortMapEntry(ICMP_TIMESTAMPREPLY, ICMP_TIMESTAMPREPLY_NAME),
      new PortMapEntry(ICMP_TIMESTAMP, ICMP_TIMESTAMP_NAME),
      new PortMapEntry(ICMP_TRACEROUTE, ICMP_TRACEROUTE_NAME),
      new PortMapEntry(ICMP_UNREACHABLE, ICMP_UNREACHABLE_NAME),
      new PortMapEntry(ICMP_FRAGMENTS, ICMP_FRAGMENTS_NAME),
      new PortMapEntry("", -1)
   };
   
   /**
    * IGMP names and type numbers built from the constants above, ended by the usual sentinel.
    */
   public static PortMapEntry[] igmpTypeTable =
   {
      new PortMapEntry(IGMP_DVMRP_NAME, IGMP_DVMRP),
      new PortMapEntry(IGMP_HOSTQUERY_NAME, IGMP_HOSTQUERY),
      new PortMapEntry(IGMP_HOSTRPT_NAME, IGMP_HOSTRPT),
      new PortMapEntry(IGMP_PIM_NAME, IGMP_PIM),
      new PortMapEntry(IGMP_TRACE_NAME, IGMP_TRACE),
      new PortMapEntry("", -1)
   };

   /**
    * IP protocol names and numbers; the string overloads of findApplByPort and findPortByAppl
    * resolve their protocol name here, as do findIPProtByName and getIPProtocols.
    */
   public static PortMapEntry[] ipProtTable =
   {
      new PortMapEntry("ahp", 51),
      new PortMapEntry("eigrp", 88),
      new PortMapEntry("esp", 50),
      new PortMapEntry("gre", 47),
      new PortMapEntry("icmp", 1),
      new PortMapEntry("igmp", 2),
      new PortMapEntry("igrp", 9),
      new PortMapEntry("ip", 0),
      new PortMapEntry("ipinip", 4),
      new PortMapEntry("nos", 94),
      new PortMapEntry("ospf", 89),
      new PortMapEntry("pcp", 108),
      new PortMapEntry("pim", 103),
      new PortMapEntry("tcp", 6),
      new PortMapEntry("udp", 17),
      new PortMapEntry("", -1)
   };

	/**
	 * Maps a "type" or "type:code" key to its name; null until getIcmpTypeName first calls
	 * generateIcmpMap.
	 */
	private static Hashtable _icmpMap = null;
	/**
	 * Rebuilds both supported-port lists from two router command responses: resps[0] is checked
	 * against the UDP names and resps[1] against the TCP names, so the array needs at least two
	 * elements. XDMDiscovery.getOptionsSupportedOnCmd returns one flag per option, and a name is
	 * kept when the flag at its index is true.
	 */
	public static void discoverUdpPortSupported(
		IOSCmdResponse [] resps)
	{
		// Order matters: flag i in the result is matched to element i of this array.
		String[] udpOptions =
		{
			"biff",
			"bootpc",
			"bootps",
			"discard",
			"dnsix",
			"domain",
			"echo",
			"isakmp",
			"mobile-ip",
			"nameserver",
			"netbios-dgm",
			"netbios-ns",
			"netbios-ss",
			"non500-isakmp",
			"ntp",
			"pim-auto-rp",
			"rip",
			"snmp",
			"snmptrap",
			"sunrpc",
			"syslog",
			"tacacs",
			"talk",
			"tftp",
			"time",
			"who",
			"xdmcp"
		};

		String[] tcpOptions =
		{
			"bgp",
			"chargen",
			"cmd",
			"daytime",
			"discard",
			"domain",
			"echo",
			"exec",
			"finger",
			"ftp",
			"ftp-data",
			"gopher",
			"hostname",
			"ident",
			"irc",
			"klogin",
			"kshell",
			"login",
			"lpd",
			"nntp",
			"pim-auto-rp",
			"pop2",
			"pop3",
			"smtp",
			"sunrpc",
			"syslog",
			"tacacs",
			"talk",
			"telnet",
			"time",
			"uucp",
			"whois",
			"www"
		};
		boolean [] results = null;
		int i;
		// The loop runs over results.length, so if fewer flags come back than names, the names
		// past the last flag are left out.
		results = XDMDiscovery.getOptionsSupportedOnCmd(resps[0],udpOptions);
		if (_udpPortsSupported == null)
		{
			_udpPortsSupported = new Vector();
		}
		else
		{
			// Clearing instead of reallocating keeps the same list object for anyone already
			// holding it, so earlier references see the new contents.
			_udpPortsSupported.removeAllElements();
		}
		for (i = 0 ; i < results.length ; i++)
		{
			if (results[i])
			{
				_udpPortsSupported.addElement(udpOptions[i]);
			}
		}
		results = null;
		// Same steps for TCP, using the second response.
		results = XDMDiscovery.getOptionsSupportedOnCmd(resps[1],tcpOptions);
		if (_tcpPortsSupported == null)
		{
			_tcpPortsSupported = new Vector();
		}
		else
		{
			_tcpPortsSupported.removeAllElements();
		}
		for (i = 0 ; i < results.length ; i++)
		{
			if (results[i])
			{
				_tcpPortsSupported.addElement(tcpOptions[i]);
			}
		}
	}

   /**
    * Chooses the table by IP protocol number; for ICMP (1) the port argument is an ICMP type
    * looked up in icmpTypeTable. Any other protocol, or a number absent from the chosen table,
    * yields null: (6, 23) gives "telnet", (17, 23) gives null.
    */
   public static String findApplByPort(int proto, int port)
   {
      if (proto == 6) // tcp
      {
         return (findKeyByValue(port, tcpPortTable));
      }
      else if (proto == 17) // udp
      {
         return (findKeyByValue(port, udpPortTable));
      }
      else if (proto == 1) // icmp
      {
         return (findKeyByValue(port, icmpTypeTable));
      }
      else
      {
         return(null);
      }
   }

   /**
    * Resolves the protocol name case-insensitively through ipProtTable first; an unknown name
    * gives -1, which matches no branch, so the result is null. Example: ("UDP", 69) gives 17, then
    * "tftp".
    */
   public static String findApplByPort(String proto, int port)
   {
      int prot = findValueByKey(proto, ipProtTable);
      return (findApplByPort(prot, port));
   }

   /**
    * Reads icmpTypeTable only, so type:code names held in _icmpMap are not found here; null when
    * the type is absent.
    */
   public static String findICMPNameByType(int type)
   {
      return (findKeyByValue(type, icmpTypeTable));
   }

   /**
    * Case-insensitive; -1 when the name is not in icmpTypeTable.
    */
   public static int findICMPTypeByName(String name)
   {
      return (findValueByKey(name, icmpTypeTable));
   }

   /**
    * Reverse of the name lookup: 89 gives "ospf", an unlisted number gives null.
    */
   public static String findIPNameByProt(int prot)
   {
      return (findKeyByValue(prot, ipProtTable));
   }

   /**
    * A listed name is also filtered by ACEProtocols.isProtocolSupported, so a listed but
    * unsupported name gives -1. A name not in the table is tried as a decimal number and kept only
    * within 0 to 255: "47" gives 47, "300" and "foo" give -1. Numeric input skips the support
    * check.
    */
   public static int findIPProtByName(String prot)
   {
      //When looking for a protocol by name, check for the name
      //and see if the protocol is supported.

      int protNum = findValueByKey(prot, ipProtTable);
      if (protNum != -1)
      {
         // The caller's own spelling is passed on, not the table's key, since the table match
         // ignored case.
         if (!ACEProtocols.isProtocolSupported(prot))
         {
            return -1;
         }
         else
         {
            return protNum;
         }
      }
      else
      {
         //Check to see if the name passed in was a number.
         try
         {
            protNum = Integer.parseInt(prot);
         }
         catch (NumberFormatException nfe)
         {
            return -1;
         }
         //if we got this far, prot is a number
         if (protNum < 0 || protNum > 255)
         {
            // Out-of-range numbers return -1, the same result as an unknown name.
            protNum = -1;
         }

         return protNum;
      }
   }

   //Return the name from a table for a give value
   public static String findKeyByValue(int v, PortMapEntry[] tab)
   {
      int index;

      // Stops at the first entry whose value is -1, so every table must end with one or the scan
      // runs past the array; a v of -1 therefore never matches, and when several entries share v
      // the first in table order wins.
      for(index=0; tab[index].value != -1; index++)
      {
         if (tab[index].value == v)
         {
            return(tab[index].key);
         }
      }

      // null when no entry before the sentinel has value v.
      return (null);
   }

   /**
    * Mirror of findApplByPort: returns the number for a name in the table chosen by protocol, or
    * -1 for an unknown name or a protocol other than 6, 17 or 1; (6, "ftp-data") gives 20.
    */
   public static int findPortByAppl(int proto, String appl)
   {
      if (proto == 6) // tcp
      {
         return (findValueByKey(appl, tcpPortTable));
      }
      else if (proto == 17) // udp
      {
         return (findValueByKey(appl, udpPortTable));
      }
      else if (proto == 1) // icmp
      {
         return (findValueByKey(appl, icmpTypeTable));
      }
      else
      {
         return(-1);
      }
   }

   /**
    * The protocol name goes through ipProtTable; an unknown protocol name gives -1 there, which
    * makes the result -1 as well.
    */
   public static int findPortByAppl(String proto, String appl)
   {
      int prot = findValueByKey(proto, ipProtTable);
      return (findPortByAppl(prot, appl));
   }

   /**
    * TCP-only shortcut; null for a port not listed in tcpPortTable.
    */
   public static String findTcpApplByPort(int port)
   {
      return(findKeyByValue(port, tcpPortTable));
   }

   /**
    * -1 for an unlisted name; "SMTP" gives 25 since case is ignored.
    */
   public static int findTcpPortByAppl(String appl)
   {
      return (findValueByKey(appl, tcpPortTable));
   }

   /**
    * UDP-only shortcut; 161 gives "snmp", an unlisted port gives null.
    */
   public static String findUdpApplByPort(int port)
   {
      return(findKeyByValue(port, udpPortTable));
   }

   /**
    * -1 for an unlisted name; "syslog" gives 514.
    */
   public static int findUdpPortByAppl(String appl)
   {
      return (findValueByKey(appl, udpPortTable));
   }

   //Return the value from a table for a given name.
   public static int findValueByKey(String s, PortMapEntry[] tab)
   {
      int index;

      // Uses equalsIgnoreCase, so "Telnet" matches "telnet", and a null s compares false with
      // every key and yields -1. The scan stops at the sentinel, so its empty key is never
      // compared.
      for(index=0; tab[index].value != -1; index++)
      {
         if (tab[index].key.equalsIgnoreCase(s))
         {
            return(tab[index].value);
         }
      }

      // -1 doubles as the not-found result, which portStringToNumber relies on to fall back to
      // numeric parsing.
      return (-1);
   }

   /**
    * Fills a new _icmpMap from the paired KEY and NAME constants; every key listed here is
    * distinct, so no put overwrites another.
    */
   private static void generateIcmpMap()
   {
      _icmpMap = new Hashtable();

      _icmpMap.put(ICMP_ADMINPROHIBITED_KEY, ICMP_ADMINPROHIBITED_NAME);
      _icmpMap.put(ICMP_ALTADDRESS_KEY, ICMP_ALTADDRESS_NAME);
      _icmpMap.put(ICMP_CONVERSION_KEY, ICMP_CONVERSION_NAME);
      _icmpMap.put(ICMP_DODHOST_KEY, ICMP_DODHOST_NAME);
      _icmpMap.put(ICMP_DOCNET_KEY, ICMP_DOCNET_NAME);
      _icmpMap.put(ICMP_ECHO_KEY, ICMP_ECHO_NAME);
      _icmpMap.put(ICMP_ECHOREPLY_KEY, ICMP_ECHOREPLY_NAME);
      _icmpMap.put(ICMP_GENPARAM_KEY, ICMP_GENPARAM_NAME);
      _icmpMap.put(ICMP_HOSTISOLATED_KEY, ICMP_HOSTISOLATED_NAME);
      _icmpMap.put(ICMP_HOSTPRECED_KEY, ICMP_HOSTPRECED_NAME);
      _icmpMap.put(ICMP_HOSTREDIRECT_KEY, ICMP_HOSTREDIRECT_NAME);
      _icmpMap.put(ICMP_HOSTTOSREDIRECT_KEY, ICMP_HOSTTOSREDIRECT_NAME);
      _icmpMap.put(ICMP_HOSTTOSUNREACH_KEY, ICMP_HOSTTOSUNREACH_NAME);
      _icmpMap.put(ICMP_HOSTUNKNOWN_KEY, ICMP_HOSTUNKNOWN_NAME);
      _icmpMap.put(ICMP_HOSTUNREACH_KEY, ICMP_HOSTUNREACH_NAME);
      _icmpMap.put(ICMP_INFOREPLY_KEY, ICMP_INFOREPLY_NAME);
      _icmpMap.put(ICMP_INFOREQUEST_KEY, ICMP_INFOREQUEST_NAME);
      _icmpMap.put(ICMP_MASKREPLY_KEY, ICMP_MASKREPLY_NAME);
      _icmpMap.put(ICMP_MASKREQUEST_KEY, ICMP_MASKREQUEST_NAME);
      _icmpMap.put(ICMP_MOBILEREDIRECT_KEY, ICMP_MOBILEREDIRECT_NAME);      
      _icmpMap.put(ICMP_NETREDIRECT_KEY, ICMP_NETREDIRECT_NAME);
      _icmpMap.put(ICMP_NETTOSREDIRECT_KEY, ICMP_NETTOSREDIRECT_NAME);
      _icmpMap.put(ICMP_NETTOSUNREACH_KEY, ICMP_NETTOSUNREACH_NAME);
      _icmpMap.put(ICMP_NETUNREACH_KEY, ICMP_NETUNREACH_NAME);
      _icmpMap.put(ICMP_NETWORKUNKNOWN_KEY, ICMP_NETWORKUNKNOWN_NAME);
      _icmpMap.put(ICMP_NOROOM_KEY, ICMP_NOROOM_NAME);
      _icmpMap.put(ICMP_OPTIONMISSING_KEY, ICMP_OPTIONMISSING_NAME);
      _icmpMap.put(ICMP_PACTOOBIG_KEY, ICMP_PACTOOBIG_NAME);
      _icmpMap.put(ICMP_PARAMETER_KEY, ICMP_PARAMETER_NAME);
      _icmpMap.put(ICMP_PORTUNREACH_KEY,ICMP_PORTUNREACH_NAME);
      _icmpMap.put(ICMP_PRECEDUNREACH_KEY, ICMP_PRECEDUNREACH_NAME);
      _icmpMap.put(ICMP_PROTOUNREACH_KEY, ICMP_PROTOUNREACH_NAME);
      _icmpMap.put(ICMP_REASSEMBLYTIMEOUT_KEY, ICMP_REASSEMBLYTIMEOUT_NAME);
      _icmpMap.put(ICMP_REDIRECT_KEY, ICMP_REDIRECT_NAME);
      _icmpMap.put(ICMP_RDPADVERT_KEY, ICMP_RDPADVERT_NAME);
      _icmpMap.put(ICMP_RDPSOLICIT_KEY, ICMP_RDPSOLICIT_NAME);
      _icmpMap.put(ICMP_QUENCH_KEY, ICMP_QUENCH_NAME);
      _icmpMap.put(ICMP_SRCROUTEFAIL_KEY, ICMP_SRCROUTEFAIL_NAME);
      _icmpMap.put(ICMP_TIMEEXCEEDED_KEY, ICMP_TIMEEXCEEDED_NAME);
      _icmpMap.put(ICMP_TIMESTAMPREPLY_KEY, ICMP_TIMESTAMPREPLY_NAME);
      _icmpMap.put(ICMP_TIMESTAMP_KEY, ICMP_TIMESTAMP_NAME);
      _icmpMap.put(ICMP_TRACEROUTE_KEY, ICMP_TRACEROUTE_NAME);
      _icmpMap.put(ICMP_TTLEXCEED_KEY, ICMP_TTLEXCEED_NAME);
      _icmpMap.put(ICMP_UNREACHABLE_KEY, ICMP_UNREACHABLE_NAME);
      _icmpMap.put(ICMP_FRAGMENTS_KEY, ICMP_FRAGMENTS_NAME);      
   }

   /**
    * Built once from icmpTypeTable keys and cached; later calls return the same Vector.
    */
   public static Vector getICMPTypes()
   {
      if (icmpVector == null)
      {
         icmpVector = makeICMPVector();
      }
      return icmpVector;
   }

   /**
    * Same caching over ipProtTable names, in table order, so "ahp" comes first.
    */
   public static Vector getIPProtocols()
   {
      if (ipVector == null)
      {
         ipVector = makeIPProtVector();
      }
      return ipVector;
   }

   /**
    * Code -1 means no code part, so 3 builds key "3" and gives "unreachable".
    */
   public static String getIcmpTypeName(int icmpType)
   {
      return getIcmpTypeName(icmpType, -1);
   }

   /**
    * Builds "type" or "type:code" and reads _icmpMap, creating it on first use: (3, 3) gives "3:3"
    * and "port-unreachable", while (3, 99) gives null, with no fallback to the bare type. A code
    * of -1 cannot be asked for, since -1 means none.
    */
   public static String getIcmpTypeName(int icmpType, int icmpCode)
   {
      String key = String.valueOf(icmpType);

      if (icmpCode != -1)
      {
         key = new StringBuffer(key).append(":").append(String.valueOf(icmpCode)).toString();
      }

      if (_icmpMap == null)
      {
         generateIcmpMap();
      }
      // Hashtable compares String keys by content, so the fresh copy finds the same entry key
      // would.
      return (String)_icmpMap.get(new String(key));
   }

   /**
    * First call builds the list from tcpPortTable; later calls return the cached Vector.
    */
   public static Vector getTCPApplNames()
   {
      if (tcpVector == null)
      {
         tcpVector = makeTCPVector();
      }

      return tcpVector;
   }

   /**
    * Same caching over udpPortTable names.
    */
   public static Vector getUDPApplNames()
   {
      if (udpVector == null)
      {
         udpVector = makeUDPVector();
      }

      return udpVector;
   }
   
	/**
	 * Marks every known UDP and TCP name as supported without asking a router, creating the lists
	 * if they are null. Existing contents are not cleared, so after this call every listed name
	 * tests as supported whatever was there before, and a second call adds duplicate entries.
	 */
	public static void initUdpPortSupported()
   {
		String[] udpOptions =
		{
			"biff",
			"bootpc",
			"bootps",
			"discard",
			"dnsix",
			"domain",
			"echo",
			"isakmp",
			"mobile-ip",
			"nameserver",
			"netbios-dgm",
			"netbios-ns",
			"netbios-ss",
			"non500-isakmp",
			"ntp",
			"pim-auto-rp",
			"rip",
			"snmp",
			"snmptrap",
			"sunrpc",
			"syslog",
			"tacacs",
			"talk",
			"tftp",
			"time",
			"who",
			"xdmcp"
		};

		String[] tcpOptions =
		{
			"bgp",
			"chargen",
			"cmd",
			"daytime",
			"discard",
			"domain",
			"echo",
			"exec",
			"finger",
			"ftp",
			"ftp-data",
			"gopher",
			"hostname",
			"ident",
			"irc",
			"klogin",
			"kshell",
			"login",
			"lpd",
			"nntp",
			"pim-auto-rp",
			"pop2",
			"pop3",
			"smtp",
			"sunrpc",
			"syslog",
			"tacacs",
			"talk",
			"telnet",
			"time",
			"uucp",
			"whois",
			"www"
		};
		int i;
		if (_udpPortsSupported == null)
		{
			_udpPortsSupported = new Vector();
		}
		if (_tcpPortsSupported == null)
		{
			_tcpPortsSupported = new Vector();
		}
		
		for (i = 0 ; i < udpOptions.length ; i++)
		{
			_udpPortsSupported.addElement(udpOptions[i]);
		}

		for (i = 0 ; i < tcpOptions.length ; i++)
		{
			_tcpPortsSupported.addElement(tcpOptions[i]);
		}
	}

	/**
	 * Throws NullPointerException while neither fill method has run, since the list is still null.
	 * Vector.contains uses equals, so this match is case-sensitive, unlike the table lookups.
	 */
	public static boolean isTcpPortSupported(String port)
	{
		if (_tcpPortsSupported.contains(port))
			return true;
		return false;
	}
	/**
	 * UDP counterpart, with the same null and case rules.
	 */
	public static boolean isUdpPortSupported(String port)
	{
		if (_udpPortsSupported.contains(port))
			return true;
		return false;
	}

   /**
    * Collects table keys up to the sentinel, in table order.
    */
   private static Vector makeICMPVector()
   {
      Vector ret = new Vector();
      for (int index = 0; icmpTypeTable[index].value != -1; index++)
      {
         ret.addElement(icmpTypeTable[index].key);
      }

      return ret;
   }

   /**
    * Same collection over ipProtTable.
    */
   private static Vector makeIPProtVector()
   {
      Vector ret = new Vector();
      for (int index = 0; ipProtTable[index].value != -1; index++)
      {
         ret.addElement(ipProtTable[index].key);
      }

      return ret;
   }

   /**
    * Same collection over tcpPortTable.
    */
   private static Vector makeTCPVector()
   {
      Vector ret = new Vector();
      for (int index = 0; tcpPortTable[index].value != -1; index++)
      {
         ret.addElement(tcpPortTable[index].key);
      }
      return ret;
   }

   /**
    * Same collection over udpPortTable.
    */
   private static Vector makeUDPVector()
   {
      Vector ret = new Vector();
      for (int index = 0; udpPortTable[index].value != -1; index++)
      {
         ret.addElement(udpPortTable[index].key);
      }
      return ret;
   }

   /**
    * Converts a port or ICMP type given as a name or a number: the name is tried first in the
    * table for ipProto, and only a -1 result falls back to parsing. ("www", 6) gives 80, ("8080",
    * 6) gives 8080, ("70000", 17) and ("300", 1) throw as out of range. A protocol other than 6,
    * 17 or 1 throws before any lookup.
    */
   public static int portStringToNumber(String portStr, int ipProto)
   {
	  int result;

	  // Translate string to number
	  switch (ipProto) {
	  case 6: // tcp
		 result = PortMap.findTcpPortByAppl(portStr);
		 break;
	  case 17: // udp
		 result = PortMap.findUdpPortByAppl(portStr);
		 break;
	  case 1: // icmp
		 result = PortMap.findICMPTypeByName(portStr); // can be -1 if not a name
		 break;
	  default:
		 // this error shouldn't happen...
		 throw new IllegalArgumentException(
			"PDM internal error : portStringToNumber can only handle tcp, udp and icmp");
	  }

	  // parse to integer if needed
	  if (result == -1)
	  {
		  try {
			 // Any parse failure, including a null string, becomes an IllegalArgumentException
			 // naming the input.
			 result = Integer.parseInt(portStr);
		  } catch (Throwable t) {
			 throw new IllegalArgumentException(
				"unknown protocol name " + portStr);
		  }
	  
		  // check range if numeric
		  switch (ipProto) {
		  case 6:
		  case 17:
			 // The range is checked only for parsed numbers; values found by name are returned as
			 // listed. The string "-1" parses to -1 and is rejected here.
			 if (result < 0 || result > 65535)
			 {
				throw new IllegalArgumentException(
				   "Port is not within range 0 to 65535");
			 }
			 break;
		  case 1:
			 if (result < 0 || result > 255)
			 {
				throw new IllegalArgumentException(
				   "icmp type out of range");
			 }
			 break;
		  }            
		}
		return result;
   }
}
