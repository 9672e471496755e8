/*
 * Tests a device model loaded from the DATAMODEL-2851 demo. The @Before method loads a fresh
 * DeviceBase before every test. Each test then either reads values the model parsed from the
 * configuration, or changes the model through its setters and collections and compares the text of
 * DemoDevice.delta with the exact CLI it expects. Since the model is reloaded each time, no test
 * sees another's changes, and an unchanged model must give an empty delta. A few tests work below
 * the model: parsedRunningConfig re-parses the cached running-config, extraLines collects lines
 * the grammar did not recognise, privateField reads fields that have no getter, and one test sends
 * raw lines through ConfigParser and CliBuilder directly.
 */
package com.cisco.xdm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.acl.NetworkObjGroup;
import com.cisco.xdm.data.acl.SerObjGroupService;
import com.cisco.xdm.data.acl.ServiceObjGroup;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.bridging.BridgeGroup;
import com.cisco.xdm.data.bridging.Bridging;
import com.cisco.xdm.data.c3pl.C3PLProxy;
import com.cisco.xdm.data.c3pl.ClassMap;
import com.cisco.xdm.data.c3pl.MatchDSCP;
import com.cisco.xdm.data.c3pl.MatchProtocol;
import com.cisco.xdm.data.c3pl.PolicyMap;
import com.cisco.xdm.data.c3pl.PolicyMaps;
import com.cisco.xdm.data.c3pl.inspect.InspectClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.InspectClassMap;
import com.cisco.xdm.data.c3pl.inspect.InspectParaMap;
import com.cisco.xdm.data.c3pl.untyped.UntypedClassInPolicy;
import com.cisco.xdm.data.c3pl.untyped.UntypedClassMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterLocalParameterMap;
import com.cisco.xdm.data.c3pl.ParameterMaps;
import com.cisco.xdm.data.c3pl.inspect.LocalURL;
import com.cisco.xdm.data.c3pl.inspect.URLFilterParaMap;
import com.cisco.xdm.data.c3pl.inspect.VendorServer;
import com.cisco.xdm.data.c3pl.untyped.PoliceParameters;
import com.cisco.xdm.data.c3pl.urlfilter.MatchCategory;
import com.cisco.xdm.data.c3pl.urlfilter.MatchReputation;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterClassInPolicy;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterLocalClassMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterN2H2ClassMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterN2H2ParameterMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterPolicyMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterTrendClassMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterTrendParameterMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterWebSenseClassMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterWebSenseParameterMap;
import com.cisco.xdm.data.cbac.CBAC;
import com.cisco.xdm.data.cbac.CBACRule;
import com.cisco.xdm.data.cbac.CBACRuleEntry;
import com.cisco.xdm.data.cbac.appfw.AppFwAction;
import com.cisco.xdm.data.cbac.appfw.AppFwHTTP;
import com.cisco.xdm.data.cbac.appfw.AppFwPolicy;
import com.cisco.xdm.data.common.HostIdentity;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.dhcp.DHCPPool;
import com.cisco.xdm.data.dialer.DialerList;
import com.cisco.xdm.data.discovery.HWDevice;
import com.cisco.xdm.data.discovery.HWDictionary;
import com.cisco.xdm.data.discovery.IfType;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.cisco.xdm.data.atm.AdslInfo;
import com.cisco.xdm.data.atm.Pvc;
import com.cisco.xdm.data.authentication.CHAPAuthentication;
import com.cisco.xdm.data.authentication.PAPAuthentication;
import com.cisco.xdm.data.authentication.PPPAuthentication;
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.AtmSubInterface;
import com.cisco.xdm.data.interfaces.Dialer;
import com.cisco.xdm.data.interfaces.Ethernet;
import com.cisco.xdm.data.interfaces.EthernetSwitchPort;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.data.interfaces.Tunnel;
import com.cisco.xdm.data.interfaces.TunnelAttributes;
import com.cisco.xdm.data.interfaces.TunnelVirtualTemplate;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;
import com.cisco.xdm.data.interfaces.XDMSubInterfaces;
import com.cisco.xdm.data.nat.Nat;
import com.cisco.xdm.data.nat.NatDynamicRule;
import com.cisco.xdm.data.nat.NatRule;
import com.cisco.xdm.data.nat.RouteMap;
import com.cisco.xdm.data.nat.RouteMapEntry;
import com.cisco.xdm.data.routing.DynamicRoute;
import com.cisco.xdm.data.routing.Network;
import com.cisco.xdm.data.routing.StaticRoute;
import com.cisco.xdm.data.serial.EncapsulationFR;
import com.cisco.xdm.data.serial.FRData;
import com.cisco.xdm.data.serial.SerialInterface;
import com.cisco.xdm.data.serial.SerialSubInterface;
import com.cisco.xdm.data.systemproperties.Line;
import com.cisco.xdm.data.systemproperties.PAM;
import com.cisco.xdm.data.systemproperties.PAMEntryFactory;
import com.cisco.xdm.data.systemproperties.SystemProp;
import com.cisco.xdm.data.vpdn.VPDN;
import com.cisco.xdm.data.vpdn.VPDNGroup;
import com.cisco.xdm.data.vpdn.VPDNGroupCollection;

import java.io.ByteArrayInputStream;
import com.cisco.xdm.data.wireless.ServerPrivate;
import com.cisco.xdm.data.wireless.WirelessAAAGroupServer;
import com.cisco.xdm.data.wireless.WirelessAAAGroupServerCollection;
import com.cisco.xdm.data.wireless.WirelessDevice;
import com.cisco.xdm.data.wireless.WirelessSSID;
import com.cisco.xdm.data.wireless.WirelessSSIDCollection;
import com.cisco.xdm.data.zoning.SecurityZone;
import com.cisco.xdm.data.zoning.SecurityZonePair;

import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.ClassMaps;
import com.cisco.xdm.data.c3pl.inspect.HTTPClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.HTTPClassMap;
import com.cisco.xdm.data.c3pl.inspect.HTTPHeader;
import com.cisco.xdm.data.c3pl.inspect.HTTPHeaderContentType;
import com.cisco.xdm.data.c3pl.inspect.HTTPHeaderTransEncoding;
import com.cisco.xdm.data.c3pl.inspect.HTTPHeaders;
import com.cisco.xdm.data.c3pl.inspect.HTTPRequest;
import com.cisco.xdm.data.c3pl.inspect.IMAPClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.IMAPClassMap;
import com.cisco.xdm.data.c3pl.inspect.IMClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.IMClassMap;
import com.cisco.xdm.data.c3pl.inspect.P2PClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.P2PClassMap;
import com.cisco.xdm.data.c3pl.inspect.P2PMatch;
import com.cisco.xdm.data.c3pl.inspect.POP3ClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.POP3ClassMap;
import com.cisco.xdm.data.c3pl.inspect.SMTPClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.SMTPClassMap;
import com.cisco.xdm.data.c3pl.inspect.SunRPCClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.SunRPCClassMap;
import com.cisco.xdm.data.c3pl.inspect.voice.SIPClassInPolicymap;
import com.cisco.xdm.data.c3pl.inspect.voice.SIPClassMap;
import com.cisco.xdm.data.c3pl.inspect.voice.SIPHeaderRegexPMap;
import org.junit.Before;
import org.junit.Test;
import com.cisco.nm.xms.cliparser.CliBuilder;
import com.cisco.nm.xms.cliparser.ConfigParser;
import com.cisco.xdm.data.interfaces.Async;
import java.util.Vector;
import com.cisco.xdm.data.acl.ACL;
import com.cisco.xdm.data.acl.ACLBase;
import com.cisco.xdm.data.acl.DynamicACE;
import com.cisco.xdm.data.acl.ExtIgmpACE;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.interfaces.IfIPAddress;
import com.cisco.xdm.data.systemproperties.SDM_NTPClient;
import com.cisco.xdm.data.interfaces.BRI;

/**
 * The data model of the device DATAMODEL-2851 (src/test/resources/com/cisco/demo),
 * read through the "file" demo command service as the program reads a
 * router, and the CLIs that changes to it give.
 */
public class DeviceDataModelTest
{
	/**
	 * The device under test. It is replaced in load before each test, so every test starts from
	 * the demo configuration as read, with no pending changes.
	 */
	DeviceBase _dev;
	/**
	 * The system-properties part of _dev, kept so tests need not fetch it each time. Changes made
	 * through it show up in DemoDevice.delta(_dev), as loggingLevelsChanged relies on.
	 */
	SystemProp _sp;

	@Before
	public void load() throws Exception
	{
		// The name chooses which demo configuration is read. populatesTheDevice shows that the
		// model returned here gives an empty delta until something is changed.
		_dev = DemoDevice.load("DATAMODEL-2851");
		_sp = _dev.getSystemProp();
	}

	/**
	 * Reads values from each area of the model and ends with an empty delta. Every change test
	 * depends on that empty baseline: its expected text can then hold only the commands its own
	 * changes cause.
	 */
	@Test
	public void populatesTheDevice() throws Exception
	{
		assertEquals("198.51.100.2", _dev.getIfs().getIfFromString("GigabitEthernet0/0").getIpAddr().getIPAddress().toString());
		assertEquals("10.10.10.1", _dev.getIfs().getIfFromString("GigabitEthernet0/1").getIpAddr().getIPAddress().toString());
		assertEquals("192.0.2.1", _dev.getIfs().getIfFromString("Loopback0").getIpAddr().getIPAddress().toString());
		assertEquals(4, _dev.getAcls().size());
		assertEquals(4, _dev.getNAT().getRules().length);
		assertEquals("NAT-POOL", _dev.getNAT().getPools().keys().nextElement());
		assertEquals(2, _dev.getStaticRoutes().size());
		// a route without a distance gets the default of the grammar
		assertEquals(1, ((StaticRoute)_dev.getStaticRoutes().elementAt(0)).getAdminDist());
		assertEquals(200, ((StaticRoute)_dev.getStaticRoutes().elementAt(1)).getAdminDist());
		assertEquals("198.51.100.1", _dev.getStaticRoutes().getDeafaultRoute().getNextHopIp().toString());
		assertEquals("10.10.10.0", ((DHCPPool)_dev.getDhcp().get("LAN-POOL")).getNetwork().toString());
		assertEquals(2, _sp.getUsers().size());
		assertEquals(1, _sp.getSecretPWDs().size());
		// The size 51200 and level 4 matter in loggingLevelsChanged: only the level changes there,
		// yet the unchanged size is written again on the same "logging buffered" line.
		assertEquals(51200, _sp.getLogBufferSize());
		assertEquals(4, _sp.getLogBufferLevel());
		assertEquals("10.10.10.50", _sp.getLogs().nextElement().toString());
		assertEquals(1, _sp.getNTPClients().size());
		assertEquals(2, _sp.getTtyLines().size());
		// A model that has only been read must produce no commands at all; any text here would
		// also appear in every other test's expected delta.
		assertEquals("", DemoDevice.delta(_dev));
	}

	@Test
	public void natRuleAndPoolRemoved() throws Exception
	{
		Nat nat = _dev.getNAT();
		NatRule[] rules = nat.getRules();
		// The loop walks an array that was fetched before any removal. An array cannot shrink, so
		// removeRule does not shift the indices still to be visited.
		for (int i = 0; i < rules.length; i++) {
			if (rules[i].getLocalIPString().equals("10.10.10.30")
			    || rules[i] instanceof NatDynamicRule && "NAT-POOL".equals(((NatDynamicRule)rules[i]).getPool()))
				nat.removeRule(rules[i]);
		}
		nat.getPools().remove("NAT-POOL");
		// The expected text puts both rule removals before the pool removal, and the dynamic rule
		// first, whatever order the loop removed them in.
		assertEquals("no ip nat inside source list 2 pool NAT-POOL\n"
			+ "no ip nat inside source static 10.10.10.30 198.51.100.30\n"
			+ "no ip nat pool NAT-POOL 198.51.100.10 198.51.100.20 netmask 255.255.255.0\n", DemoDevice.delta(_dev));
	}

	@Test
	public void loggingLevelsChanged() throws Exception
	{
		// Level 7 is written as the keyword debugging and level 3 as errors. Size and level share
		// one buffered command, so the unchanged size 51200 reappears in it.
		_sp.setLogBufferLevel(7);
		_sp.setLogConsoleLevel(3);
		assertEquals("logging buffered 51200 debugging\nlogging console errors\n", DemoDevice.delta(_dev));
	}

	@Test
	public void snmpAgentTurnedOff() throws Exception
	{
		// Turning the SNMP part off is expected to give one global "no snmp-server" line, not a
		// separate removal for each SNMP setting read.
		_sp.getSNMP().enable(false);
		assertEquals("no snmp-server\n", DemoDevice.delta(_dev));
	}

	@Test
	public void httpServerAndVpdnTurnedOff() throws Exception
	{
		// Two unrelated modules change in one test. The expected text lists the HTTP server line
		// before the VPDN line.
		_sp.setHttpEnable(false);
		_dev.getVPDN().setVpdnEnabled(false);
		assertEquals("no ip http server\nno vpdn enable\n", DemoDevice.delta(_dev));
	}

	@Test
	public void userAndEnableSecretRemoved() throws Exception
	{
		// Users are keyed by name. The secret password is keyed by the string "15", yet its
		// removal is written as a bare "no enable secret" with no level.
		_sp.getUsers().remove("operator");
		// The expected delta lists the enable secret before the username, the reverse of the order
		// the removals are made in.
		_sp.getSecretPWDs().remove("15");
		assertEquals("no enable secret\nno username operator\n", DemoDevice.delta(_dev));
	}

	@Test
	public void ntpServerRemoved() throws Exception
	{
		_sp.getNTPClients().remove("192.0.2.1231");
		assertEquals("no ntp server 192.0.2.123\n", DemoDevice.delta(_dev));
	}

	@Test
	public void ttyLineChanged() throws Exception
	{
		// Tty lines are keyed by "3 0/1/1", while the written command names the line only as tty
		// 0/1/1.
		Line line = (Line)_sp.getTtyLines().get("3 0/1/1");
		// The two numbers are written in the order given, 5 then 30, inside the line sub-mode,
		// which is then closed with exit.
		line.setExecTimeout(5, 30);
		assertEquals("line tty 0/1/1\n exec-timeout 5 30\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void bootImageAndTimestampsChanged() throws Exception
	{
		// addFileName adds a boot image name, which is written as one "boot system" line.
		_sp.getBootSystem().addFileName("flash:c2800nm-new.bin");
		// The timestamp setting is filled the way the parser would fill it: a CmdValues named
		// "service" in which each keyword present is stored under a key equal to itself.
		CmdValues cmd = new CmdValues("service");
		cmd.addValue("timestamps", "timestamps");
		cmd.addValue("debug", "debug");
		cmd.addValue("uptime", "uptime");
		// populate gets null in place of the ConfigValues and reads what it needs from cmd, as the
		// expected "service timestamps debug uptime" line shows.
		_sp.getDebugTimestamp().populate(null, cmd);
		assertEquals("boot system flash:c2800nm-new.bin\nservice timestamps debug uptime\n", DemoDevice.delta(_dev));
	}

	// ---- routing, dial and system commands: route-map, router, dialer-list, vpdn,
	// bridge, object-group, ip port-map, isdn switch-type

	@Test
	public void populatesRoutingDialAndSystemModules() throws Exception
	{
		// Route maps are keyed by name, and the entries of a map by their sequence number boxed as
		// an Integer.
		RouteMapEntry natMap = (RouteMapEntry)((RouteMap)_dev.getRouteMaps().get("SDM_RMAP_1")).get(new Integer(1));
		assertEquals("[1]", natMap.getACLs().toString());
		assertEquals("[GigabitEthernet0/0]", natMap.getInterfaces().toString());
		RouteMapEntry pbr = (RouteMapEntry)((RouteMap)_dev.getRouteMaps().get("PBR-BACKUP")).get(new Integer(10));
		// The next-hop list of PBR-BACKUP entry 10 holds one address.
		assertEquals("[172.16.1.2]", pbr.getNxtHopIPAddreses().toString());
		// the NAT rule that names the route map reaches the map's ACL
		NatRule[] rules = _dev.getNAT().getRules();
		NatRule natRule = null;
		// Keeps the last dynamic rule whose route map is SDM_RMAP_1. If none matches, natRule
		// stays null and the next assertion fails with a NullPointerException rather than an
		// assertion message.
		for (int i = 0; i < rules.length; i++) {
			if (rules[i] instanceof NatDynamicRule && "SDM_RMAP_1".equals(((NatDynamicRule)rules[i]).getRouteMap()))
				natRule = rules[i];
		}
		assertEquals("10.10.10.0-10.10.10.255", natRule.getLocalIPString());
		// getDynamicRoute takes the protocol and its number, OSPF process 1 here and EIGRP 100
		// below. RIP is looked up with 0.
		DynamicRoute ospf = _dev.getDynamicRoutes().getDynamicRoute(DynamicRoute.OSPF, 1);
		assertEquals(2, ospf.getNetworks().size());
		// Networks are kept in a list. The first OSPF network is in area 0, given as a string.
		assertEquals("0", ((Network)ospf.getNetworks().elementAt(0)).getArea());
		DynamicRoute rip = _dev.getDynamicRoutes().getDynamicRoute(DynamicRoute.RIP, 0);
		assertEquals(2, rip.getProtocolId());
		assertEquals("[GigabitEthernet0/0]", rip.getPassiveIntfs().toString());
		// The EIGRP process 100 holds one network.
		assertEquals(1, _dev.getDynamicRoutes().getDynamicRoute(DynamicRoute.EIGRP, 100).getNetworks().size());
		assertEquals("permit", ((DialerList)_dev.getDialerListCollection().get("1ip")).getAction());
		VPDN vpdn = _dev.getVPDN();
		assertTrue(vpdn.isVpdnEnabledSet());
		assertEquals("pppoe", ((VPDNGroup)vpdn.getVPDNGroupCollection().get("SDM-VPDN-1")).getProtocol());
		// The bridging type and the group's spanning-tree protocol are compared with constants of
		// Bridging and BridgeGroup.
		assertEquals(Bridging.BRIDGING_IRB, _dev.getBridging().getBridgingType());
		assertEquals(BridgeGroup.BRIDGE_SPIN_TREE_PROTOCOL_IEEE, _dev.getBridging().get(1).getProtocol());
		// Serial0/0/0 belongs to bridge group 1, the same group whose protocol is checked just
		// above.
		assertEquals(1, _dev.getIfs().getIfFromString("Serial0/0/0").getBridgeGroup());
		PAM pam = _sp.getPAM();
		// Three user port-map entries are read. getEntry finds one by application name, protocol
		// and port text, and the port text may be a comma list such as "8080,8081".
		assertEquals(3, pam.getEntryCount());
		assertEquals("backup server", pam.getEntry("user-backup", "tcp", "4000").getDescription());
		assertEquals("8080,8081", pam.getEntry("http", "tcp", "8080,8081").getPorts());
		// the system-defined port maps are the router's "show ip port-map" answer
		assertEquals("https", pam.getSystemDefinedCollection().getProtocolNameForPort("tcp", 443));
		// isISDNSwt is a static field, so its value belongs to the SystemProp class rather than to
		// _dev.
		assertTrue(SystemProp.isISDNSwt);
	}

	/**
	 * Object groups are filled explicitly here: populate is called with the re-parsed
	 * running-config and a null command before any group is read.
	 */
	@Test
	public void objectGroupsReadFromTheParsedConfig() throws Exception
	{
		ConfigValues config = parsedRunningConfig();
		_dev.getNetObjGrpCollection().populate(config, null);
		_dev.getSerObjGrpCollection().populate(config, null);
		NetworkObjGroup servers = (NetworkObjGroup)_dev.getNetObjGrpCollection().get("LAN-SERVERS");
		assertEquals("[10.10.10.20]", servers.getHostList().toString());
		// An address entry prints as address, a spaced slash, then mask. A range prints as first
		// address, "to", last address.
		assertEquals("[10.10.10.64 / 255.255.255.192]", servers.getListIpAdd().toString());
		assertEquals("[10.10.10.30 to 10.10.10.40]", servers.getListRange().toString());
		ServiceObjGroup web = (ServiceObjGroup)_dev.getSerObjGrpCollection().get("WEB");
		// A group's services are held in a list. Index 1 is the second service of WEB, and its
		// destination port is 443.
		assertEquals("443", ((SerObjGroupService)web.getSerObjSer().get(1)).getDestPort());
	}

	@Test
	public void ospfNetworkAdded() throws Exception
	{
		Network net = new Network(new IPAddress("172.16.1.0"), new Netmask("0.0.0.3"));
		net.setArea("0");
		_dev.getDynamicRoutes().getDynamicRoute(DynamicRoute.OSPF, 1).addNetworkEntry(net);
		// Adding to an existing process writes the router header, only the one new network line,
		// and exit. The two networks already read are not repeated.
		assertEquals("router ospf 1\n network 172.16.1.0 0.0.0.3 area 0\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void routeMapEntryAdded() throws Exception
	{
		RouteMap map = (RouteMap)_dev.getRouteMaps().get("SDM_RMAP_1");
		// The entry is built against its map, but it still gets its name and sequence number set
		// before it is added.
		RouteMapEntry entry = new RouteMapEntry(map, false);
		entry.setName("SDM_RMAP_1");
		entry.setSequenceNumber(2);
		// setAction(false) gives deny, so the header is "route-map SDM_RMAP_1 deny 2".
		entry.setAction(false);
		// The ACL is added by name or number as a string. "2" becomes "match ip address 2".
		entry.addACL("2");
		map.addRouteMapEntry(entry);
		assertEquals("route-map SDM_RMAP_1 deny 2\n match ip address 2\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void portMapAddedAndRangeRemoved() throws Exception
	{
		PAM pam = _sp.getPAM();
		// The range entry is found by its port text "5000-5010" and removed as "from 5000 to
		// 5010".
		pam.removePAMEntry(pam.getEntry("user-media", "udp", "5000-5010"));
		// The new entry is built from application, protocol and port text, with -1 as the last
		// argument. Its line follows the removal in the delta.
		pam.addPAMEntry(PAMEntryFactory.createPAMEntries(pam, "user-web", "tcp", "8000", -1));
		assertEquals("no ip port-map user-media port udp from 5000 to 5010\n"
			+ "ip port-map user-web port tcp 8000\n", DemoDevice.delta(_dev));
	}

	@Test
	public void dialerListRemoved() throws Exception
	{
		// the keyword of a "(protocol <str,PROTOCOL>)" node stays in the 'no' form
		_dev.getDialerListCollection().removeDialerList((DialerList)_dev.getDialerListCollection().get("1ip"));
		assertEquals("no dialer-list 1 protocol ip permit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void vpdnGroupAdded() throws Exception
	{
		VPDNGroupCollection groups = _dev.getVPDN().getVPDNGroupCollection();
		// createVPDNGroup fills in the next free name, SDM-VPDN-2 after the SDM-VPDN-1 already
		// read, along with a description and a PPPoE dial-in. Two nested exits close
		// request-dialin and then the group.
		groups.addVPDNGroup(groups.createVPDNGroup());
		assertEquals("vpdn-group SDM-VPDN-2\n description SDM created VPDN Group\n"
			+ " request-dialin\n  protocol pppoe\n  exit\n exit\n", DemoDevice.delta(_dev));
	}

	// ---- wireless: the HWIC-AP-G-A radio in HWIC slot 3 and the dot11 SSIDs ----

	@Test
	public void wirelessModuleHoldsTheRadioAndSsids() throws Exception
	{
		assertTrue(_dev.getWireless().isWirelessDevice());
		WirelessDevice wireless = _dev.getWireless().getWirelessDev();
		// The radio is found through the wireless device's own interface list, not only through
		// _dev.getIfs().
		assertEquals(IfType.DOT11RADIO, wireless.getXdmInterface().getIfFromString("Dot11Radio0/3/0").getIfID().getType());
		WirelessSSIDCollection ssids = wireless.getXdmSSID();
		// Two SSIDs are read, keyed by SSID name.
		assertEquals(2, ssids.size());
		assertTrue(((WirelessSSID)ssids.get("GUEST")).isGuestmode());
		WirelessSSID office = (WirelessSSID)ssids.get("OFFICE");
		assertEquals("WPA Personal", office.getEncryption());
		// The key is compared in the form read from the configuration.
		assertEquals("0822455D0A165445415F59", office.getEncrKey());
		// the AAA RADIUS groups, each with its login list ("aaa authentication login ... group ...")
		WirelessAAAGroupServerCollection aaa = wireless.getXdmAAA();
		assertTrue(aaa.isEnable());
		assertEquals(2, aaa.size());
		// The collection is keyed by login list name (eap_methods), while getGroupName gives the
		// RADIUS group the list uses (rad_eap).
		WirelessAAAGroupServer eap = (WirelessAAAGroupServer)aaa.get("eap_methods");
		assertEquals("rad_eap", eap.getGroupName());
		assertTrue(eap.isAuthDefault());
		// Servers inside a group are keyed by address. The auth port 1812 is read as an int.
		assertEquals(1812, ((ServerPrivate)eap.get("10.10.10.60")).getAuthPort());
		assertEquals("rad_two", ((WirelessAAAGroupServer)aaa.get("eap_two")).getGroupName());
	}

	@Test
	public void aaaGroupAdded() throws Exception
	{
		WirelessAAAGroupServerCollection aaa = _dev.getWireless().getWirelessDev().getXdmAAA();
		// The group name goes to the constructor and the login list name to setAuthenListName.
		// Both names appear in the written lines.
		WirelessAAAGroupServer group = new WirelessAAAGroupServer(aaa, "rad_new");
		group.setAuthenListName("eap_new");
		ServerPrivate server = new ServerPrivate("10.10.10.62");
		server.setAuthPort(1812);
		server.setAcctPort(1813);
		server.setEncrKey("secret3");
		// The server is keyed by its address within the group. Its ports and key are written on
		// one server-private line, with the key after "key 0".
		group.put(server);
		aaa.addNewAaa(group);
		// Besides the group block and its login line, the delta carries "aaa authorization exec
		// default local", which no setter in this test asks for; adding a group brings it.
		assertEquals("aaa group server radius rad_new\n server-private 10.10.10.62 auth-port 1812 acct-port 1813 key 0 secret3\n exit\n"
			+ "aaa authentication login eap_new group rad_new\naaa authorization exec default local\n", DemoDevice.delta(_dev));
	}

	@Test
	public void newSsidGivesItsDot11Commands() throws Exception
	{
		WirelessSSIDCollection ssids = _dev.getWireless().getWirelessDev().getXdmSSID();
		// The new SSID is built against the collection it will join, and is then added with
		// addSsid.
		WirelessSSID lab = new WirelessSSID("LAB", ssids);
		lab.setEncryption("WPA Personal");
		lab.setWpaPskAscii(true);
		lab.setEncrKey("labsecret");
		ssids.addSsid(lab);
		// WPA Personal with an ASCII PSK gives open authentication, wpa key management and a
		// wpa-psk ascii line holding the key as set.
		assertEquals("dot11 ssid LAB\n authentication open\n authentication key-management wpa\n"
			+ " wpa-psk ascii 0 labsecret\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void ssidRemoved() throws Exception
	{
		// Removing by name writes a single "no dot11 ssid" line; none of the SSID's settings is
		// undone line by line.
		_dev.getWireless().getWirelessDev().getXdmSSID().removeSsid("OFFICE");
		assertEquals("no dot11 ssid OFFICE\n", DemoDevice.delta(_dev));
	}

	// ---- WAN and dial interfaces: frame relay, ADSL with a PPPoE PVC, a dialer with PPP authentication ----

	@Test
	public void wanAndDialInterfacesPopulated() throws Exception
	{
		XDMInterfaces ifs = _dev.getIfs();
		// an interface with sub-interfaces is listed by them; the ATM sub-interface by the dialer using its PVC
		assertEquals("[GigabitEthernet0/0, GigabitEthernet0/1, Serial0/0/0.1, FastEthernet0/2/0, FastEthernet0/2/1, FastEthernet0/2/2, FastEthernet0/2/3, "
			+ "Dot11Radio0/3/0, FastEthernet1/0, Serial1/1/0, Async1, Dialer0 {ATM0/1/0.1}, Dialer1 {BRI1/0/0}, Loopback0, MFR1, Port-channel1, "
			+ "Tunnel0, Virtual-Template1, Vlan1, Vlan10]",
			ifs.getIfCompositeStrings().toString());
		assertEquals("rj45", ((Ethernet)ifs.getIfFromString("GigabitEthernet0/0")).getMediaType());
		// The LMI type is a constant of EncapsulationFR. It is ANSI here, and
		// frameRelayDlciAndLmiTypeChanged switches it to CISCO.
		assertEquals(EncapsulationFR.ANSI,
			((EncapsulationFR)((SerialInterface)ifs.getIfFromString("Serial0/0/0")).getEncapsulationType()).getLMIType());
		SerialSubInterface frSub = (SerialSubInterface)ifs.getIfFromString("Serial0/0/0.1");
		assertEquals(SerialSubInterface.TYPE_POINT_TO_POINT, frSub.getConnectionType());
		// DLCI 100 is the value that frameRelayDlciAndLmiTypeChanged replaces with 200.
		assertEquals(100, ((FRData)frSub.getEncapsulationData()).getDLCI());
		Atm atm = (Atm)ifs.getIfFromString("ATM0/1/0");
		assertEquals("auto", ((AdslInfo)atm.getDslInfo()).getDslOperatingMode());
		AtmSubInterface atmSub = (AtmSubInterface)ifs.getIfFromString("ATM0/1/0.1");
		assertEquals("point-to-point", atmSub.getInterfaceType());
		// PVCs are looked up by VPI and VCI. 0 and 35 are written back as "pvc 0/35".
		Pvc pvc = atmSub.getPvcs().getPvc(0, 35);
		assertEquals("PPPoE", pvc.getConnectionType());
		assertEquals(1, pvc.getDialPoolNumber());
		Dialer dialer = (Dialer)ifs.getIfFromString("Dialer0");
		assertEquals("ppp", dialer.getEncapsulation());
		assertEquals(1, dialer.getDialPoolNumber());
		assertEquals(1, dialer.getDialerGroup());
		assertEquals(300, dialer.getIdleTime());
		// Both the PVC and Dialer0 use dial pool 1. assertSame requires the dialer's physical
		// interface to be the very Atm object fetched above, not just an equal one.
		assertSame(atm, dialer.getPhysicalIf());
		PPPAuthentication auth = dialer.getPPPAuthentication();
		// Both protocol names come back as one string joined by "?", CHAP first.
		assertEquals("chap?pap", auth.getProtocolNames());
		assertEquals(PPPAuthentication.XDM_PPP_CALLIN_OPTION, auth.getOptions());
		assertFalse(auth.isReadOnly());
		CHAPAuthentication chap = (CHAPAuthentication)auth.getProtocol("chap");
		assertEquals("adsl-user@isp.example", chap.getHostname());
		// getEncryption gives 7, and the password text is compared as stored, not turned back into
		// plain text.
		assertEquals(7, chap.getEncryption());
		assertEquals("0822455D0A16", chap.getPassword());
		// PAP carries the same user name as the CHAP hostname.
		assertEquals("adsl-user@isp.example", ((PAPAuthentication)auth.getProtocol("pap")).getUsername());
	}

	@Test
	public void dialerChanged() throws Exception
	{
		Dialer dialer = (Dialer)_dev.getIfs().getIfFromString("Dialer0");
		dialer.setDialerString("5551234");
		dialer.setIdleTime(600);
		((CHAPAuthentication)dialer.getPPPAuthentication().getProtocol("chap")).setHostname("other@isp.example");
		// Three changes to one dialer come out in one interface block, in the order dialer string,
		// idle-timeout, then chap hostname.
		assertEquals("interface Dialer0\n dialer string 5551234\n dialer idle-timeout 600\n ppp chap hostname other@isp.example\n exit\n",
			DemoDevice.delta(_dev));
	}

	@Test
	public void adslModeAndPvcDialPoolChanged() throws Exception
	{
		((AdslInfo)((Atm)_dev.getIfs().getIfFromString("ATM0/1/0")).getDslInfo()).setDslOperatingMode("adsl2+");
		((AtmSubInterface)_dev.getIfs().getIfFromString("ATM0/1/0.1")).getPvcs().getPvc(0, 35).setDialPoolNumber(2);
		// Each interface gets its own block. The PVC change opens a pvc sub-mode inside the
		// sub-interface, so two exits follow: one for the PVC and one for the sub-interface.
		assertEquals("interface ATM0/1/0\n dsl operating-mode adsl2+\n exit\n"
			+ "interface ATM0/1/0.1\n pvc 0/35\n  pppoe-client dial-pool-number 2\n  exit\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void multipointAtmSubInterfaceAdded() throws Exception
	{
		Atm atm = (Atm)_dev.getIfs().getIfFromString("ATM0/1/0");
		IfID id = atm.getIfID();
		XDMSubInterfaces subs = atm.getSubInterfaces();
		// The new sub-interface copies type, slot, module slot, port and channel from its parent,
		// and takes getNextAvailableID as its sub-number. With .1 already taken that gives 2,
		// hence ATM0/1/0.2.
		AtmSubInterface sub = new AtmSubInterface(new IfID(id.getType(), id.getSlot(), id.getModuleSlot(), id.getPort(),
			id.getChannel(), subs.getNextAvailableID()), atm);
		sub.setInterfaceType("multipoint");
		Pvc pvc = new Pvc();
		pvc.setVPI(8);
		pvc.setVCI(36);
		pvc.setEncapsulation("aal5snap");
		pvc.setProtocolIPAddress(new IPAddress("10.0.0.2"));
		// The PVC is built from VPI 8 and VCI 36, written as "pvc 8/36", with the protocol address
		// written before the encapsulation.
		sub.getPvcs().addPvc(pvc);
		// put attaches the sub-interface to the ATM interface. A new sub-interface is written with
		// "no shutdown" and with "broadcast" on its protocol line, although neither was set here.
		subs.put(sub);
		assertEquals("interface ATM0/1/0.2 multipoint\n no shutdown\n pvc 8/36\n  protocol ip 10.0.0.2 broadcast\n"
			+ "  encapsulation aal5snap\n  exit\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void frameRelayDlciAndLmiTypeChanged() throws Exception
	{
		((EncapsulationFR)((SerialInterface)_dev.getIfs().getIfFromString("Serial0/0/0")).getEncapsulationType())
			.setLMIType(EncapsulationFR.CISCO);
		((FRData)((SerialSubInterface)_dev.getIfs().getIfFromString("Serial0/0/0.1")).getEncapsulationData()).setDLCI(200);
		// The new LMI type rewrites "encapsulation frame-relay" ahead of the lmi line. The DLCI
		// change is a removal of 100 followed by an add of 200 carrying the CISCO keyword.
		assertEquals("interface Serial0/0/0\n encapsulation frame-relay\n frame-relay lmi-type cisco\n exit\n"
			+ "interface Serial0/0/0.1 point-to-point\n no frame-relay interface-dlci 100\n frame-relay interface-dlci 200 CISCO\n exit\n",
			DemoDevice.delta(_dev));
	}

	@Test
	public void ethernetPppoeClientMediaTypeAndCryptoMapSet() throws Exception
	{
		Ethernet wan = (Ethernet)_dev.getIfs().getIfFromString("GigabitEthernet0/0");
		wan.setDialPoolNumber(2);
		wan.setPPPOE(true);
		wan.setMediaType("sfp");
		wan.setCryptoMap("SDM_CMAP_1");
		// The setters run in the order pool, pppoe, media, crypto map, but the block is written as
		// crypto map, pool, media, pppoe. A bare "no crypto map" comes before the new map.
		assertEquals("interface GigabitEthernet0/0\n no crypto map\n crypto map SDM_CMAP_1\n pppoe-client dial-pool-number 2\n"
			+ " media-type sfp\n pppoe enable\n exit\n", DemoDevice.delta(_dev));
	}

	// ---- firewall and QoS: CBAC, AppFw, C3PL (class, policy and parameter maps), zones

	@Test
	public void firewallAndQosModulesHoldTheConfig() throws Exception
	{
		CBAC cbac = _dev.getCBAC();
		// bAuditTrial is a public field, read directly.
		assertTrue(cbac.bAuditTrial);
		// getKeyValue takes the key constant and which value to return. current_value gives the 20
		// read from the configuration.
		assertEquals(20, cbac.getKeyValue(CBAC.tcp_synwait_time, CBAC.current_value));
		CBACRule rule = cbac.findRuleByName("CBAC-OUT");
		// Options of a rule entry are strings: the tcp entry's timeout reads "3600".
		assertEquals("3600", rule.getRuleEntry("tcp").getOption("timeout"));
		assertEquals("APPFW-HTTP", rule.getAppfwPolicyName());
		AppFwHTTP http = ((AppFwPolicy)_dev.getAppFw().get("APPFW-HTTP")).getHttp();
		assertEquals(AppFwAction.ACTION_ALLOW, http.getStrictHttp().getAction());
		UntypedClassMap voice = (UntypedClassMap)_dev.getC3PL().getClassMaps().get("VOICE");
		// The DSCP match is the second of VOICE's matches, at index 1.
		assertEquals("ef", ((MatchDSCP)voice.getMatches().elementAt(1)).getDSCP());
		PolicyMaps pms = _dev.getC3PL().getPolicyMaps();
		PolicyMap insp = (PolicyMap)pms.get("INSIDE-OUT-POLICY");
		// The first class of the inspect policy names INSP-PARAMS, the same parameter map whose
		// high max-incomplete value is read below as 800.
		assertEquals("INSP-PARAMS", ((InspectClassInPolicy)insp.getClassesUnderPolicy().elementAt(0)).getInspectPara());
		PolicyMap qos = (PolicyMap)pms.get("QOS-OUT");
		// The first class of QOS-OUT reserves 20 percent of bandwidth.
		assertEquals(20, ((UntypedClassInPolicy)qos.getClassesUnderPolicy().elementAt(0)).getBandwidthPercent());
		assertEquals(800, ((InspectParaMap)_dev.getC3PL().getParameterMaps().getInspectParaMaps().get("INSP-PARAMS")).getMaxIncompleteHigh());
		assertEquals("LAN", ((SecurityZone)_dev.getZoning().getZones().get("inside")).getDesc());
		// The zone pair IN-OUT points to INSIDE-OUT-POLICY, the inspect policy read above.
		assertEquals("INSIDE-OUT-POLICY", ((SecurityZonePair)_dev.getZoning().getZonePairs().get("IN-OUT")).getPolicy());
		XDMInterfaceBase wan = _dev.getIfs().getIfFromString("GigabitEthernet0/0");
		assertEquals("outside", wan.getZone());
		assertEquals("QOS-OUT", wan.getServicePolicyOUT());
		// The inspect rule CBAC-OUT is bound outbound on the frame relay sub-interface.
		assertEquals("CBAC-OUT", _dev.getIfs().getIfFromString("Serial0/0/0.1").getInspectOut());
	}

	@Test
	public void inspectRuleAddedOnAnInterface() throws Exception
	{
		CBAC cbac = _dev.getCBAC();
		CBACRule rule = new CBACRule(cbac, "CBAC-IN");
		CBACRuleEntry entry = new CBACRuleEntry(cbac, "tcp");
		// An entry is written only when it is selected. The tcp entry also gets alert and a 600
		// timeout, while ftp gets no options.
		entry.setSelected(true);
		entry.setAlert(CBACRuleEntry.ON);
		entry.setTimeout(600);
		rule.addRuleEntry(entry);
		entry = new CBACRuleEntry(cbac, "ftp");
		entry.setSelected(true);
		rule.addRuleEntry(entry);
		cbac.addRule(rule);
		_dev.getIfs().getIfFromString("Serial0/0/0.1").setInspectIn("CBAC-IN");
		// Each selected entry gives its own "ip inspect name" line, in the order added. The
		// interface block then binds the rule inbound, and Serial0/0/0.1 is written with its
		// point-to-point type.
		assertEquals("ip inspect name CBAC-IN tcp alert on timeout 600\n"
			+ "ip inspect name CBAC-IN ftp\n"
			+ "interface Serial0/0/0.1 point-to-point\n ip inspect CBAC-IN in\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void classMapAdded() throws Exception
	{
		// The class map is built from its type, an empty second argument and its name. The header
		// shows it comes out as match-any.
		ClassMap cm = C3PLProxy.createClassMap("inspect", "", "WEB-CLASS");
		((InspectClassMap)cm).getMatches().addElement(new MatchProtocol(cm, "https"));
		// Only once the map is in the collection under its name does it appear in the delta.
		_dev.getC3PL().getClassMaps().put("WEB-CLASS", cm);
		assertEquals("class-map type inspect match-any WEB-CLASS\n match protocol https\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void zoneAddedWithItsInterface() throws Exception
	{
		// The new zone's line comes before the interface block that makes Loopback0 a member.
		_dev.getZoning().getZones().put("dmz", new SecurityZone("dmz"));
		_dev.getIfs().getIfFromString("Loopback0").setZone("dmz");
		assertEquals("zone security dmz\ninterface Loopback0\n zone-member security dmz\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void inspectProtocolAndZonePairRemoved() throws Exception
	{
		// The rule is changed on a clone, so the read rule stays untouched until addRule. Adding
		// the copy under the same name replaces the rule, and only the deselected udp entry is
		// removed.
		CBACRule rule = (CBACRule)_dev.getCBAC().findRuleByName("CBAC-OUT").clone();
		rule.getRuleEntry("udp").setSelected(false);
		_dev.getCBAC().addRule(rule);
		_dev.getZoning().getZonePairs().remove("IN-OUT");
		// The zone-pair removal is written before the inspect change.
		assertEquals("no zone-pair security IN-OUT\nno ip inspect name CBAC-OUT udp\n", DemoDevice.delta(_dev));
	}

	@Test
	public void inspectRuleAppfwPolicyRemoved() throws Exception
	{
		CBACRule rule = (CBACRule)_dev.getCBAC().findRuleByName("CBAC-OUT").clone();
		// An empty policy name unbinds the application firewall policy. Only the appfw line is
		// removed and the other entries are kept.
		rule.setAppfwPolicyName("");
		_dev.getCBAC().addRule(rule);
		assertEquals("no ip inspect name CBAC-OUT appfw APPFW-HTTP\n", DemoDevice.delta(_dev));
	}

	@Test
	public void urlFilterPolicyRedirectPageReadAndChanged() throws Exception
	{
		// the redirect URL is read under "redirect-url", written under "strname"
		URLFilterLocalParameterMap local = (URLFilterLocalParameterMap)_dev.getC3PL().getParameterMaps().getUrlfLocalParaMaps().get("BLOCK-LOCAL");
		assertEquals("http://block.example.local/denied.html", local.getBlockPage());
		// setBlockPage takes the keyword of the form and the page. The page is written inside
		// double quotes.
		local.setBlockPage("redirect-url", "http://block.example.local/other.html");
		assertEquals("parameter-map type urlfpolicy local BLOCK-LOCAL\n block-page redirect-url \"http://block.example.local/other.html\"\n exit\n",
			DemoDevice.delta(_dev));
	}

	@Test
	public void urlFilterPolicyTruncateTurnedOff() throws Exception
	{
		ParameterMaps maps = _dev.getC3PL().getParameterMaps();
		URLFilterTrendParameterMap trend = (URLFilterTrendParameterMap)maps.getUrlfTrendParaMaps().get("TREND-PARAMS");
		assertTrue(trend.getTruncate());
		trend.setTruncate(false);
		((URLFilterN2H2ParameterMap)maps.getUrlfN2h2ParaMaps().get("N2H2-PARAMS")).setTruncate(false);
		// The delta is matched with contains, so its other text is allowed. It is also passed as
		// the message, so a failure shows the whole text.
		String delta = DemoDevice.delta(_dev);
		// Both parameter maps write the same "no truncate hostname" line inside their own blocks.
		assertTrue(delta, delta.contains("parameter-map type urlfpolicy trend TREND-PARAMS\n no truncate hostname\n exit\n"));
		assertTrue(delta, delta.contains("parameter-map type urlfpolicy n2h2 N2H2-PARAMS\n no truncate hostname\n exit\n"));
	}

	// ---- tunnels, a virtual template of type tunnel, switch ports of the HWIC-4ESW

	@Test
	public void populatesTunnelsAndSwitchPorts() throws Exception
	{
		Tunnel tunnel = (Tunnel)_dev.getIfs().getIfFromString("Tunnel0");
		assertEquals("GigabitEthernet0/0", tunnel.getSource().getIfName());
		assertEquals("203.0.113.1", tunnel.getDest().getIpAddressAsString());
		assertEquals(100, tunnel.getKey());
		// The tunnel's IPsec profile name is what
		// tunnelProtectionKeyNhrpAuthenticationAndOspfPriorityRemoved clears with an empty string.
		assertEquals("DMVPN-PROFILE", tunnel.getProfile());
		assertTrue(tunnel.getAutoMtuDiscovery());
		assertTrue(tunnel.isQoSPreClassified());
		assertEquals("DMVPN", tunnel.getNHRPAuth());
		assertEquals(100, tunnel.getNHRPID());
		assertEquals(300, tunnel.getNHRPHoldTime());
		assertEquals("[10.0.0.1]", tunnel.getnhrpNHS().toString());
		assertEquals("broadcast", tunnel.getospfNetworkType());
		// The OSPF priority is read as 0. The removal test sets -1, not 0, to mean no priority.
		assertEquals(0, tunnel.getospfPriority());
		// "interface Virtual-Template1 type tunnel"
		TunnelAttributes vt = ((TunnelVirtualTemplate)_dev.getIfs().getIfFromString("Virtual-Template1")).getTunnelAttributes();
		// Mode and sub-mode of the template's tunnel attributes are constants of TunnelAttributes.
		assertEquals(TunnelAttributes.IPSEC, vt.getMode());
		assertEquals(TunnelAttributes.IPv4, vt.getSubMode());
		assertEquals("VTI-PROFILE", vt.getIPSecProfile());
		EthernetSwitchPort access = (EthernetSwitchPort)_dev.getIfs().getIfFromString("FastEthernet0/2/1");
		assertEquals(EthernetSwitchPort.ACCESS_MODE, access.getMode());
		assertEquals(10, access.getVlanID());
		// An access port carries dot1x settings; both authentication and reauthentication are on
		// for FastEthernet0/2/1.
		assertTrue(access.getDot1xAttributes().isDot1xAuthEnabled());
		assertTrue(access.getDot1xAttributes().isReauthEnabled());
		EthernetSwitchPort trunk = (EthernetSwitchPort)_dev.getIfs().getIfFromString("FastEthernet0/2/2");
		assertEquals(EthernetSwitchPort.TRUNK_MODE, trunk.getMode());
		// The trunk port's native VLAN is 10.
		assertEquals(10, trunk.getNativeVlanID());
		assertFalse(((EthernetSwitchPort)_dev.getIfs().getIfFromString("FastEthernet0/2/3")).getAutoPower());
	}

	@Test
	public void tunnelDestinationChanged() throws Exception
	{
		((Tunnel)_dev.getIfs().getIfFromString("Tunnel0")).setDest(new HostIdentity(new IPAddress("203.0.113.9")));
		assertEquals("interface Tunnel0\n tunnel destination 203.0.113.9\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void tunnelProtectionKeyNhrpAuthenticationAndOspfPriorityRemoved() throws Exception
	{
		Tunnel tunnel = (Tunnel)_dev.getIfs().getIfFromString("Tunnel0");
		// An empty string or -1 marks each setting as absent. Each gives a "no" line, written in
		// the fixed order nhrp, ospf, tunnel rather than the order of the setters.
		tunnel.setProfile("");
		tunnel.setKey(-1);
		tunnel.setNHRPAuth("");
		tunnel.setospfPriority(-1);
		assertEquals("interface Tunnel0\n no ip nhrp authentication\n no ip ospf priority\n"
			+ " no tunnel protection ipsec profile\n no tunnel key\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void tunnelTemplateProfileChanged() throws Exception
	{
		((TunnelVirtualTemplate)_dev.getIfs().getIfFromString("Virtual-Template1")).getTunnelAttributes().setIPSecProfile("VTI-NEW");
		// A virtual template of type tunnel keeps "type tunnel" in its interface header when it is
		// written.
		assertEquals("interface Virtual-Template1 type tunnel\n tunnel protection ipsec profile VTI-NEW\n exit\n",
			DemoDevice.delta(_dev));
	}

	@Test
	public void switchPortAccessVlanChanged() throws Exception
	{
		((EthernetSwitchPort)_dev.getIfs().getIfFromString("FastEthernet0/2/0")).setVlanID(30);
		// Only the access VLAN line is written for the changed switch port.
		assertEquals("interface FastEthernet0/2/0\n switchport access vlan 30\n exit\n", DemoDevice.delta(_dev));
	}

	// ---- zone firewall layer 7: class maps and policy maps of type inspect http, imap, pop3, smtp,
	// sunrpc, aol (IM), sip and p2p, and a protocol's parameter in an inspect class map

	private ClassInPolicy firstClass(String policy)
	{
		// Returns the first class of the named policy map, for the layer 7 policies that each have
		// their class at index 0. A name missing from the collection fails with a
		// NullPointerException, since no check is made.
		return (ClassInPolicy)((PolicyMap)_dev.getC3PL().getPolicyMaps().get(policy)).getClassesUnderPolicy().elementAt(0);
	}

	@Test
	public void layer7ClassAndPolicyMapsHoldTheirMatchesAndActions() throws Exception
	{
		ClassMaps cms = _dev.getC3PL().getClassMaps();
		HTTPClassMap http = (HTTPClassMap)cms.get("HTTP-L7-CLASS");
		HTTPRequest req = http.getRequest();
		// getAllConfigured returns the configured methods as an array; connect is the first.
		assertEquals("connect", req.getMethods().getAllConfigured()[0]);
		assertTrue(http.getReqResp().isProtocolViolation());
		assertTrue(http.getResponse().getBody().getJava());
		assertEquals("HTTP-STATUS-RE", http.getResponse().getStatusLineRegexParaMap());
		assertEquals(100, req.getUriLength());
		// Settings that apply across all headers are stored under the key
		// HTTPHeaders.HEADER_LEVEL_CONFIG, next to per-header entries keyed by name such as
		// content-type.
		assertEquals(4096, ((HTTPHeader)req.getHeaders().get(HTTPHeaders.HEADER_LEVEL_CONFIG)).getLength());
		assertTrue(((HTTPHeaderContentType)req.getHeaders().get("content-type")).getMismatch());
		assertTrue(((HTTPHeaderTransEncoding)req.getHeaders().get("transfer-encoding")).getChunked());
		assertTrue(req.getPortMisuse().getAny());
		IMAPClassMap imap = (IMAPClassMap)cms.get("IMAP-L7-CLASS");
		assertTrue(imap.getLoginClearText() && imap.getInvalidCmd());
		assertTrue(((POP3ClassMap)cms.get("POP3-L7-CLASS")).getLoginClearText());
		assertEquals(5000000, ((SMTPClassMap)cms.get("SMTP-L7-CLASS")).getDatalength());
		// Program numbers are held as an array; the first is 100005.
		assertEquals(100005, ((SunRPCClassMap)cms.get("SUNRPC-L7-CLASS")).getProgramNumbers()[0]);
		assertTrue(((IMClassMap)cms.get("AOL-L7-CLASS")).isTextChat());
		SIPClassMap sip = (SIPClassMap)cms.get("SIP-L7-CLASS");
		assertTrue(sip.IsProtocol_Violation());
		// Request methods are looked up by name and give a boolean.
		assertTrue(sip.getrequest().getrequestmethod().get("invite"));
		assertEquals("SIP-STATUS-RE", sip.getresponse().getStatusRegexPmap());
		assertEquals("SIP-HEADER-RE", ((SIPHeaderRegexPMap)sip.getrequest().getheader().get("------")).getRegex());
		P2PClassMap edonkey = (P2PClassMap)cms.get("EDONKEY-L7-CLASS");
		assertEquals("edonkey", edonkey.getSubTypeString());
		assertEquals("text-chat", ((P2PMatch)edonkey.getMatches().elementAt(1)).getRule());
		// For P2P-CLASS the first match's para holds the text after the protocol name, here
		// signature.
		assertEquals("signature", ((MatchProtocol)((InspectClassMap)cms.get("P2P-CLASS")).getMatches().elementAt(0)).getPara());

		HTTPClassInPolicy httpClass = (HTTPClassInPolicy)firstClass("HTTP-L7-POLICY");
		assertEquals(HTTPClassInPolicy.ACT_RESET, httpClass.getAction());
		assertTrue(httpClass.isLog());
		assertTrue(((IMAPClassInPolicy)firstClass("IMAP-L7-POLICY")).isReset());
		assertTrue(((POP3ClassInPolicy)firstClass("POP3-L7-POLICY")).isLog());
		assertTrue(((SMTPClassInPolicy)firstClass("SMTP-L7-POLICY")).isReset());
		assertEquals(30, ((SunRPCClassInPolicy)firstClass("SUNRPC-L7-POLICY")).getWaitTime());
		assertEquals(IMClassInPolicy.ACT_ALLOW, ((IMClassInPolicy)firstClass("IM-L7-POLICY")).getAction());
		assertEquals(10, ((SIPClassInPolicymap)firstClass("SIP-L7-POLICY")).getRatelimit());
		assertEquals(P2PClassInPolicy.ACT_RESET, ((P2PClassInPolicy)firstClass("P2P-L7-POLICY")).getAction());
		// The second class of INSIDE-OUT-POLICY binds a layer 7 policy: its service-policy type
		// http and name HTTP-L7-POLICY tie the layer 4 policy to the layer 7 one.
		InspectClassInPolicy bound = (InspectClassInPolicy)((PolicyMap)_dev.getC3PL().getPolicyMaps().get("INSIDE-OUT-POLICY")).getClassesUnderPolicy().elementAt(1);
		assertEquals("http", bound.getServicePolicyType());
		assertEquals("HTTP-L7-POLICY", bound.getServicePolicyName());
	}

	@Test
	public void httpMatchAddedAndActionChanged() throws Exception
	{
		((HTTPClassMap)_dev.getC3PL().getClassMaps().get("HTTP-L7-CLASS")).getRequest().getMethods().set("post", true);
		((HTTPClassInPolicy)firstClass("HTTP-L7-POLICY")).setAction(HTTPClassInPolicy.ACT_ALLOW);
		// Enabling the post method adds one match line. Changing the action from reset to allow
		// writes "no reset" before "allow".
		assertEquals("class-map type inspect http match-any HTTP-L7-CLASS\n match request method post\n exit\n"
			+ "policy-map type inspect http HTTP-L7-POLICY\n class type inspect http HTTP-L7-CLASS\n  no reset\n  allow\n  exit\n exit\n",
			DemoDevice.delta(_dev));
	}

	@Test
	public void otherLayer7MatchesAndActionsChanged() throws Exception
	{
		ClassMaps cms = _dev.getC3PL().getClassMaps();
		((IMAPClassMap)cms.get("IMAP-L7-CLASS")).setInvalidCmd(false);
		((SMTPClassMap)cms.get("SMTP-L7-CLASS")).setDataLength(-1);
		((SunRPCClassMap)cms.get("SUNRPC-L7-CLASS")).setProgramNumbers(new long[] {100005, 100003});
		((IMClassMap)cms.get("AOL-L7-CLASS")).setAny(true);
		((SIPClassMap)cms.get("SIP-L7-CLASS")).getresponse().setStatusRegexPmap("");
		((SunRPCClassInPolicy)firstClass("SUNRPC-L7-POLICY")).setWaitTime(60);
		((SIPClassInPolicymap)firstClass("SIP-L7-POLICY")).setRatelimit(20);
		((P2PClassInPolicy)firstClass("P2P-L7-POLICY")).setLog(false);
		// the maps come in the order of their collections' hash tables
		String delta = DemoDevice.delta(_dev);
		// Each change in the test maps to one block: -1 and an empty string turn into "no" lines,
		// and the new program-number list is written as removal of 100005 followed by both
		// numbers.
		String[] blocks = {
			"class-map type inspect imap match-any IMAP-L7-CLASS\n no match invalid-command\n exit\n",
			"class-map type inspect smtp match-any SMTP-L7-CLASS\n no match data-length\n exit\n",
			"class-map type inspect sunrpc match-any SUNRPC-L7-CLASS\n no match program-number 100005\n"
				+ " match program-number 100005\n match program-number 100003\n exit\n",
			"class-map type inspect aol match-any AOL-L7-CLASS\n match service any\n exit\n",
			"class-map type inspect sip match-any SIP-L7-CLASS\n no match response status regex SIP-STATUS-RE\n exit\n",
			"policy-map type inspect sunrpc SUNRPC-L7-POLICY\n class type inspect sunrpc SUNRPC-L7-CLASS\n  allow wait-time 60\n  exit\n exit\n",
			"policy-map type inspect sip SIP-L7-POLICY\n class type inspect sip SIP-L7-CLASS\n  rate-limit 20\n  exit\n exit\n",
			"policy-map type inspect p2p P2P-L7-POLICY\n class type inspect edonkey EDONKEY-L7-CLASS\n  no log\n  exit\n exit\n"};
		int length = 0;
		// Every block must appear somewhere in the delta, and their lengths must add up to the
		// delta's length. Together these demand exactly these blocks, in any order, with nothing
		// else.
		for (int i = 0; i < blocks.length; i++) {
			assertTrue(delta, delta.indexOf(blocks[i]) >= 0);
			length += blocks[i].length();
		}
		// The delta is the message, so a mismatch in length shows the whole text.
		assertEquals(delta, length, delta.length());
	}

	// ---- URL filter class maps, policies and parameter maps, untyped "match protocol http url", one-line police

	@Test
	public void urlFilterAndOneLinePoliceHoldTheConfig() throws Exception
	{
		ClassMaps cms = _dev.getC3PL().getClassMaps();
		URLFilterLocalClassMap local = (URLFilterLocalClassMap)cms.get("URLF-LOCAL");
		// Both regex map names are joined with a space so one assertion compares them; several
		// checks below join getters the same way.
		assertEquals("TRUSTED-DOMAINS BAD-WORDS", local.getSdRegexpmap() + " " + local.getUkRegexpmap());
		URLFilterTrendClassMap trend = (URLFilterTrendClassMap)cms.get("URLF-TREND");
		assertEquals("Gambling", ((MatchCategory)trend.getMatches().elementAt(0)).getCat());
		assertEquals("Phishing", ((MatchReputation)trend.getMatches().elementAt(1)).getRep());
		assertTrue(((URLFilterWebSenseClassMap)cms.get("URLF-WEBSENSE")).isAny());
		assertTrue(((URLFilterN2H2ClassMap)cms.get("URLF-N2H2")).isAny());
		MatchProtocol url = (MatchProtocol)((UntypedClassMap)cms.get("DOWNLOADS")).getMatches().elementAt(0);
		// For "match protocol http url" the protocol is http, and para keeps "url" together with
		// the quoted pattern.
		assertEquals("http url \"*.exe\"", url.getProtocol() + " " + url.getPara());
		PolicyMaps pms = _dev.getC3PL().getPolicyMaps();
		URLFilterPolicyMap urlf = (URLFilterPolicyMap)pms.get("URLF-POLICY");
		assertEquals("websense WS-PARAMS", urlf.getPtype() + " " + urlf.getPname());
		StringBuffer classes = new StringBuffer();
		// Each class is rendered as name/subtype/action/log followed by a space. The local class
		// has an empty subtype, so two slashes stand together in its part.
		for (int i = 0; i < urlf.getClassesUnderPolicy().size(); i++) {
			URLFilterClassInPolicy c = (URLFilterClassInPolicy)urlf.getClassesUnderPolicy().elementAt(i);
			classes.append(c.getName()).append('/').append(c.getSubTypeString()).append('/').append(c.getActionStr()).append('/').append(c.isLog()).append(' ');
		}
		assertEquals("URLF-LOCAL//allow/true URLF-TREND/trend/reset/true URLF-WEBSENSE/websense/server-specified-action/false ", classes.toString());
		UntypedClassInPolicy downloads = (UntypedClassInPolicy)((PolicyMap)pms.get("QOS-OUT")).getClassesUnderPolicy().elementAt(1);
		// The one-line police form does not make the class read-only.
		assertFalse(downloads.isReadOnly());
		PoliceParameters police = downloads.getPoliceParameters();
		// CIR 128000 and BC 8000 are read from the one-line police. The conform action is transmit
		// with no value, and the exceed action is drop.
		assertEquals("128000 8000 transmit drop", police.getCIRInBps() + " " + police.getBCInBps() + " " + police.getConformAction() + " " + police.getExceedAction());
		police = ((UntypedClassInPolicy)((PolicyMap)pms.get("QOS-IN")).getClassesUnderPolicy().elementAt(0)).getPoliceParameters();
		// Here the conform action carries a value, af11, which getConformActionValue returns apart
		// from the action.
		assertEquals("8000 1500 set-dscp-transmit af11 drop", police.getCIRInBps() + " " + police.getBCInBps() + " " + police.getConformAction()
			+ " " + police.getConformActionValue() + " " + police.getExceedAction());
		ParameterMaps paras = _dev.getC3PL().getParameterMaps();
		URLFilterParaMap global = (URLFilterParaMap)paras.getURLFilterParaMaps().get("URLF-GLOBAL");
		assertEquals("true 4000 800 150 GigabitEthernet0/1 true", global.getAllowMode() + " " + global.getCache() + " " + global.getMaxRequest() + " "
			+ global.getMaxResqPak() + " " + global.getSrcInterface() + " " + global.getUrlfLog());
		// Vendor servers are keyed by address and exclusive domains by domain text.
		VendorServer vendor = (VendorServer)global.getServers().get("192.0.2.80");
		assertEquals("websense true 15869 3 6", vendor.getVendorName() + " " + vendor.isOutside() + " " + vendor.getPortNumber() + " "
			+ vendor.getRetransCount() + " " + vendor.getRetransTimeOut());
		// getAction true is the permit side. urlFilterParameterMapsChanged sets it to false, which
		// writes "exclusive-domain deny".
		assertTrue(((LocalURL)global.getExclusives().get(".cisco.com")).getAction());
		URLFilterWebSenseParameterMap ws = (URLFilterWebSenseParameterMap)paras.getUrlfWebsenseParaMaps().get("WS-PARAMS");
		assertEquals("192.0.2.81 outside 15870 4 7 GigabitEthernet0/1 4000 12 true", ws.getServerName() + " " + ws.getOutside() + " " + ws.getPort() + " "
			+ ws.getRetransCount() + " " + ws.getTimeOut() + " " + ws.getSrcInterface() + " " + ws.getCacheSize() + " " + ws.getCacheTime() + " " + ws.getUrlfLog());
		URLFilterN2H2ParameterMap n2h2 = (URLFilterN2H2ParameterMap)paras.getUrlfN2h2ParaMaps().get("N2H2-PARAMS");
		assertEquals("192.0.2.82 outside 4006 5 8 GigabitEthernet0/1 3000 6 true", n2h2.getServerName() + " " + n2h2.getOutside() + " " + n2h2.getPort() + " "
			+ n2h2.getRetransCount() + " " + n2h2.getTimeOut() + " " + n2h2.getSrcInterface() + " " + n2h2.getCacheSize() + " " + n2h2.getCacheTime() + " " + n2h2.getUrlfLog());
	}

	@Test
	public void urlFilterClassMapAndPolicyClassChanged() throws Exception
	{
		ClassMaps cms = _dev.getC3PL().getClassMaps();
		URLFilterTrendClassMap trend = (URLFilterTrendClassMap)cms.get("URLF-TREND");
		// The new category match is built with its owning map and the category name.
		trend.getMatches().addElement(new MatchCategory(trend, "Adult-or-Mature-Content"));
		URLFilterPolicyMap urlf = (URLFilterPolicyMap)_dev.getC3PL().getPolicyMaps().get("URLF-POLICY");
		((URLFilterClassInPolicy)urlf.getClassesUnderPolicy().elementAt(0)).setAction(URLFilterClassInPolicy.ACT_RESET);
		((URLFilterClassInPolicy)urlf.getClassesUnderPolicy().elementAt(0)).setLog(false);
		assertEquals("class-map type urlfilter trend match-any URLF-TREND\n match url category Adult-or-Mature-Content\n exit\n"
			+ "policy-map type inspect urlfilter URLF-POLICY\n class type urlfilter URLF-LOCAL\n  no allow\n  reset\n  no log\n  exit\n exit\n",
			DemoDevice.delta(_dev));
	}

	@Test
	public void p2pRulesAndTrendMatchesCompareByTheirOwnKind() throws Exception
	{
		ClassMaps cms = _dev.getC3PL().getClassMaps();
		// gnutella supports file-transfer only, edonkey all three rules
		P2PClassMap gnutella = (P2PClassMap)cms.get("GNUTELLA-L7-CLASS");
		assertTrue(gnutella.isSupported("file-transfer"));
		assertFalse(gnutella.isSupported("text-chat"));
		assertTrue(((P2PClassMap)cms.get("EDONKEY-L7-CLASS")).isSupported("text-chat"));
		// a copy of the trend map finds it; a reputation where the category stands does not
		URLFilterTrendClassMap trend = (URLFilterTrendClassMap)cms.get("URLF-TREND");
		// createInstance gives a copy under a new name. getClassMapWithSameContent finds the one
		// existing map with the same matches, so the size is 1.
		assertEquals(1, cms.getClassMapWithSameContent(trend.createInstance("URLF-TREND-COPY"), _dev).size());
		// The swapped map holds the same two values with each in the other kind of match, a
		// reputation where the category was. Content is compared by kind as well as value, so no
		// map matches and the size is 0.
		URLFilterTrendClassMap swapped = new URLFilterTrendClassMap("URLF-SWAPPED");
		swapped.setMatchAny(true);
		swapped.getMatches().addElement(new MatchReputation(swapped, "Phishing"));
		swapped.getMatches().addElement(new MatchCategory(swapped, "Gambling"));
		assertEquals(0, cms.getClassMapWithSameContent(swapped, _dev).size());
	}

	@Test
	public void urlFilterWebSenseMatchTurnedOff() throws Exception
	{
		((URLFilterWebSenseClassMap)_dev.getC3PL().getClassMaps().get("URLF-WEBSENSE")).setAny(false);
		// Turning the match off writes a "no match server-response any" line inside the class-map
		// block.
		assertEquals("class-map type urlfilter websense match-any URLF-WEBSENSE\n no match server-response any\n exit\n",
			DemoDevice.delta(_dev));
	}

	@Test
	public void urlFilterParameterMapsChanged() throws Exception
	{
		ParameterMaps paras = _dev.getC3PL().getParameterMaps();
		URLFilterParaMap global = (URLFilterParaMap)paras.getURLFilterParaMaps().get("URLF-GLOBAL");
		// Each setter touches a different map. The delta writes the WS-PARAMS and N2H2-PARAMS
		// blocks before the URLF-GLOBAL block.
		global.setCache(6000);
		((VendorServer)global.getServers().get("192.0.2.80")).setPortNumber(15868);
		((LocalURL)global.getExclusives().get(".cisco.com")).setAction(false);
		URLFilterWebSenseParameterMap ws = (URLFilterWebSenseParameterMap)paras.getUrlfWebsenseParaMaps().get("WS-PARAMS");
		ws.setPort(15868);
		URLFilterN2H2ParameterMap n2h2 = (URLFilterN2H2ParameterMap)paras.getUrlfN2h2ParaMaps().get("N2H2-PARAMS");
		n2h2.setPort(4005);
		// the vendor server is written with its port before "outside"; n2h2 writes its port under n2h2port
		assertEquals("parameter-map type urlfpolicy websense WS-PARAMS\n server 192.0.2.81 outside port 15868 retrans 4 timeout 7\n exit\n"
			+ "parameter-map type urlfpolicy n2h2 N2H2-PARAMS\n server 192.0.2.82 outside port 4005 retrans 5 timeout 8\n exit\n"
			+ "parameter-map type urlfilter URLF-GLOBAL\n cache 6000\n exclusive-domain deny .cisco.com\n no server vendor websense 192.0.2.80\n"
			+ " server vendor websense 192.0.2.80 port 15868 outside retrans 3 timeout 6\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void oneLinePoliceChanged() throws Exception
	{
		// Index 1 of QOS-OUT is the DOWNLOADS class, the one read in the one-line police form.
		UntypedClassInPolicy downloads = (UntypedClassInPolicy)((PolicyMap)_dev.getC3PL().getPolicyMaps().get("QOS-OUT")).getClassesUnderPolicy().elementAt(1);
		downloads.getPoliceParameters().setCIR(256000);
		// The exceed action is set as keyword plus value. Inside the police sub-mode the old drop
		// action is removed first, so three exits close police, class and policy.
		downloads.getPoliceParameters().setExceedAction("set-dscp-transmit", "af11");
		// read from "police 128000 8000 conform-action transmit exceed-action drop", written in the cir form
		assertEquals("policy-map QOS-OUT\n class DOWNLOADS\n  police cir 256000 bc 8000\n   no exceed-action drop\n"
			+ "   exceed-action set-dscp-transmit af11\n   exit\n  exit\n exit\n", DemoDevice.delta(_dev));
	}

	// ---- interface hardware forms: Ethernet, Dialer, Serial, Async and, on the NM-1FE2W of slot 1,
	// BRI, channel-group and MFR read from the demo; at grammar level: Cellular, cable modem,
	// service engine, IDS sensor and ADSL over ISDN, whose cards HWDictionary.xml lacks, and the
	// BRI's legacy DDR forms (rotary-group, map, mult-map-same-name), which only make it read-only

	@Test
	public void interfaceHardwareFormsRead() throws Exception
	{
		XDMInterfaces ifs = _dev.getIfs();
		// GigabitEthernet0/1 has pppoe enabled, which interfaceHardwareFormsWritten turns off.
		assertTrue(((Ethernet)ifs.getIfFromString("GigabitEthernet0/1")).isPPPOESet());
		Dialer backup = (Dialer)ifs.getIfFromString("Dialer1");
		assertEquals("5551234", backup.getDialerString());
		// Dialer1's dialer string is 5551234, the same number the BRI reads as its first local
		// number.
		assertTrue(backup.isDialerStringOther());
		// Dialer0's "dialer idle-timeout 300 either": wanAndDialInterfacesPopulated reads the 300
		assertTrue(((SerialSubInterface)ifs.getIfFromString("Serial0/0/0.1")).getEncapsulationData().isReadOnly());
		Async async = (Async)ifs.getIfFromString("Async1");
		assertEquals("dedicated", async.getAsyncMode());
		assertEquals("in-band", async.getDialerInband());
		assertEquals("ppp", async.getEncapsulation());
		// The async interface stays configurable with its mode, in-band dialing and ppp
		// encapsulation.
		assertTrue(async.isConfigurable());
		BRI bri = (BRI)ifs.getIfFromString("BRI1/0/0");
		assertEquals("basic-ni", bri.getSwitchType());
		assertEquals("0123456789", bri.getSpid1());
		assertEquals("5551234", bri.getLdn1());
		assertEquals("0123456790", bri.getSpid2());
		// The BRI is a member of dial pool 3; interfaceHardwareFormsWritten moves it to pool 1.
		assertEquals(3, bri.getPoolNumber());
		// assertSame requires the BRI's logical interface to be the very Dialer1 object, the one
		// listed as Dialer1 {BRI1/0/0}.
		assertSame(backup, bri.getLogicalIf());
		// "channel-group 1" and "encapsulation frame-relay MFR1" make the port read-only (not configurable)
		Ethernet member = (Ethernet)ifs.getIfFromString("FastEthernet1/0");
		// _channelGroup has no getter, so privateField reads it. The value is an Integer, compared
		// with an Integer 1.
		assertEquals(new Integer(1), privateField(Ethernet.class, member, "_channelGroup"));
		assertFalse(member.isConfigurable());
		SerialInterface link = (SerialInterface)ifs.getIfFromString("Serial1/1/0");
		// The MFR member keeps its frame relay encapsulation, and the port is not configurable.
		assertTrue(link.getEncapsulationType() instanceof EncapsulationFR);
		assertFalse(link.isConfigurable());
	}

	@Test
	public void interfaceHardwareFormsWritten() throws Exception
	{
		((Ethernet)_dev.getIfs().getIfFromString("GigabitEthernet0/1")).setPPPOE(false);
		Async async = (Async)_dev.getIfs().getIfFromString("Async1");
		// Empty strings remove the async mode and in-band dialing read. The pool number adds a
		// dialer pool-member line.
		async.setAsyncMode("");
		async.setDialerInband("");
		async.setPoolNumber(3);
		BRI bri = (BRI)_dev.getIfs().getIfFromString("BRI1/0/0");
		bri.setSwitchType("basic-5ess");
		bri.setSpid1("0123456788");
		// An empty spid2 removes the spid2 read, 0123456790, which the "no" line repeats.
		bri.setSpid2("");
		bri.setPoolNumber(1);
		// the switch type is set with the port shut; spid1's writer leaves out the local number
		assertEquals("interface BRI1/0/0\n dialer pool-member 1\n shutdown\n isdn switch-type basic-5ess\n no shutdown\n"
			+ " isdn spid1 0123456788\n no isdn spid2 0123456790\n exit\n"
			+ "interface GigabitEthernet0/1\n no pppoe enable\n exit\n"
			+ "interface Async1\n no async mode dedicated\n no dialer in-band\n dialer pool-member 3\n exit\n",
			DemoDevice.delta(_dev));
	}

	@Test
	public void serialEncapsulationRemovedWithThePortBackUp() throws Exception
	{
		((SerialInterface)_dev.getIfs().getIfFromString("Serial1/1/0")).setEncapsulationType(null);
		// the port is shut while its encapsulation changes
		assertEquals("interface Serial1/1/0\n shutdown\n no encapsulation frame-relay\n no shutdown\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void unknownModelVariantLeavesTheKnownDevice() throws Exception
	{
		// GetInstance returns the dictionary. "2851V" comes back as a device of category VARIANT,
		// while 2851 itself is SUPPORTED.
		HWDevice variant = (HWDevice)HWDictionary.GetInstance().getDevice("2851V");
		HWDevice known = (HWDevice)HWDictionary.GetInstance().getDevice("2851");
		assertEquals("2851V " + HWDevice.VARIANT + " 2851 " + HWDevice.SUPPORTED,
			variant.getName() + " " + variant.getCategory() + " " + known.getName() + " " + known.getCategory());
	}

	@Test
	public void interfaceHardwareFormsParseAndGenerate() throws Exception
	{
		// The entries alternate: a configuration line, then its expected keys as key=value pairs
		// joined by ";".
		String[] forms = {	// a line, the keys its reader takes (class:line)
			"dialer rotary-group 1", "rotary-group=rotary-group",			// BRI:470, Async:693, Cellular:261
			"dialer map ip 10.1.1.1 name R2 5551234", "map=map",
			"dialer mult-map-same-name", "mult-map-same-name=mult-map-same-name",
			"async mode interactive", "mode=mode;interactive=interactive",		// Async:657, Cellular:225
			"dialer in-band", "in-band=in-band",
			"ppp multilink fragment delay 20", "multilink=multilink;restOfCmd=fragment delay 20",	// Async:719
			"service-module ip address 10.1.1.2 255.255.255.0", "address=address;moduleIP=10.1.1.2;moduleMask=255.255.255.0",	// IntegratedServiceEngine:298
			"service-module ip default-gateway 10.1.1.1", "default-gateway=default-gateway;defGateway=10.1.1.1",
			"service-module external ip address 10.2.1.2 255.255.255.0", "external=external;moduleIP=10.2.1.2",
			"service-module fail-open", "operation=fail-open",			// IDSSensor:127
			"dsl operating-mode auto tone low", "operating-mode=operating-mode;OMODE=auto;tone=tone;low=low",	// AdslOverIsdnInfo:198
			"service-flow primary upstream", "primary=primary",			// CableModem:245
			" service-policy output CABLE-OUT", "output=output;policyName=CABLE-OUT"};
		// The lines form one BRI interface mode, and each form is indented one more space to make
		// it a sub-command.
		Vector lines = new Vector();
		lines.addElement("interface BRI0/0/0");
		for (int i = 0; i < forms.length; i += 2)
			lines.addElement(" " + forms[i]);
		// The parser is built from a version string, the model and the grammar directory, and it
		// parses the lines as a running-config.
		ConfigValues config = new ConfigParser("12.2(8)T", "2851", "/grammar/").getConfigValues(lines);
		ConfigValues cmds = config.getCmdValues(0).getModeCmdsValues();
		// Thirteen forms give twelve commands. The last form carries an extra leading space, so it
		// is parsed inside the mode of the service-flow line before it rather than as its own
		// command.
		assertEquals(forms.length / 2 - 1, cmds.numCmds());
		for (int i = 0; i < forms.length; i += 2) {
			// Form i is command i/2, except the last form (i = 24), which is the first sub-command
			// of command 11, the service-flow line.
			CmdValues cmd = i < forms.length - 2 ? cmds.getCmdValues(i / 2)
				: cmds.getCmdValues(i / 2 - 1).getModeCmdsValues().getCmdValues(0);
			// The expected command name is the first word of the line. trim removes the last
			// form's extra space before split.
			assertEquals(forms[i], forms[i].trim().split(" ")[0], cmd.getCmdName());
			// Each pair is cut at its first "=", so a value may hold spaces, as in
			// restOfCmd=fragment delay 20.
			String[] keys = forms[i + 1].split(";");
			for (int j = 0; j < keys.length; j++)
				assertEquals(forms[i], keys[j].substring(keys[j].indexOf('=') + 1), cmd.getValue(keys[j].substring(0, keys[j].indexOf('='))));
		}
		// the lines come back as read, and the writers' own keys where they differ from the
		// parsed ones (Async and Cellular: poolmemberkey, CableModem: ipAddress, subnetMask)
		CmdValues member = new CmdValues("dialer");
		member.addValue("pool-member", "pool-member");
		member.addValue("poolmemberkey", "2");
		cmds.addCmdValues(member);
		CmdValues cable = new CmdValues("service-module");
		cable.addValue("ip", "ip");
		cable.addValue("address", "address");
		cable.addValue("ipAddress", "10.3.1.2");
		cable.addValue("subnetMask", "255.255.255.0");
		cmds.addCmdValues(cable);
		// The expected output adds "  exit" closing the service-flow mode, the two appended
		// commands, and " exit" for the interface. Vector equality compares element by element, so
		// order and indentation must match.
		lines.addElement("  exit");
		lines.addElement(" dialer pool-member 2");
		lines.addElement(" service-module ip address 10.3.1.2 255.255.255.0");
		lines.addElement(" exit");
		assertEquals(lines, new CliBuilder("12.2(8)T", "2851", "/grammar/").getClis(config));
	}

	// ---- wan mode, dynamic and IGMP ACL entries, NTP broadcast and multicast,
	// DHCP pool options, interface sub-commands of XDMInterfaceBase, ip address pool

	/** The lines of a mode (and its sub-modes) that the grammar does not know. */
	private static String extraLines(ConfigValues cv)
	{
		StringBuffer sb = new StringBuffer();
		// A null cv gives an empty string. This ends the recursion where a command has no mode
		// commands, and also guards a null result from getCmds.
		for (int i = 0; cv != null && i < cv.numCmds(); i++) {
			CmdValues cmd = cv.getCmdValues(i);
			// A line the grammar did not know is stored as a command named CmdValues.extraCmd with
			// its text under extraCmdValue. That text is trimmed and collected, while any other
			// command is searched through its mode commands.
			if (cmd.getCmdName().equals(CmdValues.extraCmd))
				sb.append(cmd.getValue(CmdValues.extraCmdValue).trim()).append('\n');
			else
				sb.append(extraLines(cmd.getModeCmdsValues()));
		}
		return sb.toString();
	}

	/** A field the model keeps without a getter (null object: a static field). */
	private static Object privateField(Class c, Object o, String field) throws Exception
	{
		// getDeclaredField finds only fields declared on c itself, not inherited ones.
		// setAccessible lifts the private check, and f.get with a null o reads a static field.
		java.lang.reflect.Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The running-config as DeviceBase keeps it, with the entry markers, parsed. */
	private ConfigValues parsedRunningConfig() throws Exception
	{
		// The cached running-config string is turned into bytes in the platform default charset
		// and parsed with the device's own parser.
		return _dev.getDevInfoBase().getParser().getConfigValues(
			new ByteArrayInputStream(_dev.getCachedRunningConfig().getBytes()));
	}

	@Test
	public void aclNtpDhcpAndInterfaceSubCommandFormsRead() throws Exception
	{
		// The WAN mode is read as the string "ethernet".
		assertEquals("ethernet", _dev.getWanmode());
		// a dynamic entry or an IGMP type makes a list read-only
		ACLBase acl = _dev.getAcls().getACL("101");
		assertTrue(acl.isReadOnly());
		// toCLI gives a dynamic entry's text back as one line with name, timeout, action and
		// addresses.
		assertEquals("dynamic WAN-DYN timeout 10 permit ip any any", ((DynamicACE)acl.getACE(1)).toCLI());
		// The IGMP entries are read either by type number, 1 here, or by message name, pim.
		assertEquals(1, ((ExtIgmpACE)acl.getACE(2)).getIgmpType());
		assertEquals("pim", ((ExtIgmpACE)acl.getACE(3)).getIgmpMessage());
		acl = _dev.getAcls().getACL("MGMT-IN");
		assertTrue(acl.isReadOnly());
		assertEquals("dynamic MGMT-DYN timeout 5 permit ip any any", ((DynamicACE)acl.getACE(1)).toCLI());
		// NTP broadcast and multicast of the interfaces, and in the global form
		Vector servers = (Vector)privateField(SDM_NTPClient.class, null, "_peerServers");
		assertTrue(servers.contains("10.10.10.255") && servers.contains("224.0.1.1"));
		assertTrue(((Vector)privateField(SDM_NTPClient.class, null, "_peerAuthKeys")).contains("1"));
		// Two global NTP lines are parsed on their own, and SystemProp is populated with that
		// small configuration.
		ConfigValues global = _dev.getDevInfoBase().getParser().getConfigValues(new ByteArrayInputStream(
			"ntp broadcast destination 10.1.1.3 key 3\nntp multicast 224.0.1.1 key 4\n".getBytes()));
		_sp.populate(global, null);
		assertEquals("[10.1.1.3, 224.0.1.1]", privateField(SDM_NTPClient.class, null, "_peerServers").toString());
		assertEquals("[3, 4]", privateField(SDM_NTPClient.class, null, "_peerAuthKeys").toString());
		// DHCP pools: option 150 ascii and the commands the model doesn't edit make a pool read-only
		assertFalse(((DHCPPool)_dev.getDhcp().get("LAN-POOL")).isPoolReadOnly());
		assertTrue(((DHCPPool)_dev.getDhcp().get("VOICE-POOL")).isPoolReadOnly());
		assertTrue(((DHCPPool)_dev.getDhcp().get("ODAP-POOL")).isPoolReadOnly());
		ConfigValues config = parsedRunningConfig();
		// The pattern ".*" selects every "ip dhcp" command. An empty result means the grammar
		// recognised each pool line, so the read-only pools are read-only because of the model,
		// not because of unknown lines.
		assertEquals("", extraLines(config.getCmds("ip", "dhcp", ".*", false)));
		// interface sub-commands
		XDMInterfaceBase lan = _dev.getIfs().getIfFromString("GigabitEthernet0/1");
		// No line of GigabitEthernet0/1 is left unrecognised, so each value below comes from a
		// known command.
		assertEquals("", extraLines(config.getCmds("interface", "ifname", "GigabitEthernet0/1", false)));
		assertTrue(lan.isH323VoIPBindPresent());
		assertEquals("NAC-ADM", lan.getAdmisssionPolicy());
		assertTrue(lan.isFlowInEnabled() && lan.isFlowOutEnabled());
		// Both WCCP getters return the WCCP_IN constant for the inbound redirect.
		assertEquals(XDMInterfaceBase.WCCP_IN, lan.is_wccpRedirect61In());
		assertEquals(XDMInterfaceBase.WCCP_IN, lan.is_wccpRedirectOn());
		assertEquals(2, lan.getRIPRcvVersion());
		// The EIGRP split-horizon and next-hop-self settings are lists of AS numbers, each holding
		// 100.
		assertEquals("[100]", lan.geteigrpSplitHorizon().toString());
		assertEquals("[100]", lan.geteigrpNHSelf().toString());
		assertTrue(lan.isIDSMonitorig());
		assertEquals("promiscuous", lan.get_monitoringMode());
		// The IDS monitoring uses access list 101, the same list found read-only above.
		assertEquals(101, lan.get_aclNo());
		assertEquals(60, lan.getHoldPeriodTimeout());
		assertEquals(5, lan.getRetransmitTimeout());
		assertEquals(7200, lan.getRevalidateTimeout());
		assertEquals(600, lan.getStatusQueryTimeout());
		assertEquals(80, lan.getMaxReservedBandwidth());
		XDMInterfaceBase vlan10 = _dev.getIfs().getIfFromString("Vlan10");
		// Vlan10, like GigabitEthernet0/1, leaves no line unrecognised.
		assertEquals("", extraLines(config.getCmds("interface", "ifname", "Vlan10", false)));
		assertEquals(10, vlan10.getDHCPTrackObjNo());
		assertEquals("vlan10.example.local", vlan10.getDDNSHostname());
		assertEquals("SDM_DDNS", vlan10.getDDNSMethod());
		// "ip dhcp client update dns server both"
		assertTrue(vlan10.isDDNSReadOnly());
		IfIPAddress pool = _dev.getIfs().getIfFromString("Vlan1").getIpAddr();
		// The address type is compared by identity with the POOL constant; the pool name is
		// ODAP-POOL, one of the read-only DHCP pools.
		assertSame(IPAddressType.POOL, pool.getIPAddressType());
		assertEquals("ODAP-POOL", pool.getPoolname());
	}

	@Test
	public void igmpAccessListEntryAdded() throws Exception
	{
		// A new extended list is built with its number as a string, then given one IGMP entry.
		ACL acl = new ACL(ACLBase.EXTENDED_ACL);
		acl.setNameOrNumber("102");
		ExtIgmpACE ace = new ExtIgmpACE();
		ace.setGrant(true);
		ace.setSourceAny();
		ace.setDestAny();
		// Type 2 is written after "any any" in the entry line.
		ace.setIgmpType(2);
		acl.addACE(ace);
		_dev.getAcls().addACL(acl);
		// The new numbered list is written with a remark line first, then its one IGMP entry.
		assertEquals("access-list 102 remark CCP_ACL Category=0\naccess-list 102 permit igmp any any 2\n", DemoDevice.delta(_dev));
	}

	@Test
	public void interfaceSubCommandsChanged() throws Exception
	{
		XDMInterfaceBase lan = _dev.getIfs().getIfFromString("GigabitEthernet0/1");
		// The setters on GigabitEthernet0/1 run in the order RIP, flow, admission, hold period,
		// WCCP. The block is written as RIP, WCCP, flow, admission, hold period.
		lan.setRIPRcvVersion(1);
		lan.setFlowOut(false);
		// The admission change is written as removal of NAC-ADM followed by NAC-GUEST.
		lan.setAdmissionPolicy("NAC-GUEST");
		lan.setHoldPeriodTimeout(120);
		lan.set_wccpRedirect61In(XDMInterfaceBase.WCCP_NONE);
		XDMInterfaceBase vlan10 = _dev.getIfs().getIfFromString("Vlan10");
		vlan10.setInspectOut("CBAC-OUT");
		// Track object 20 replaces the 10 read. The Vlan10 block also gets "shutdown" and "no
		// shutdown" although no setter here asks for them.
		vlan10.setDHCPTrackObjNo(20);
		// Switching the pool name changes Vlan1's address line to "ip address pool LAN-POOL".
		_dev.getIfs().getIfFromString("Vlan1").getIpAddr().setPoolName("LAN-POOL");
		// the HSRP group read with the inspect rule goes with the new one
		assertEquals("interface Vlan10\n ip inspect CBAC-OUT out redundancy stateful HSRP-VLAN10\n ip dhcp client route track 20\n"
			+ " shutdown\n no shutdown\n exit\n"
			+ "interface Vlan1\n ip address pool LAN-POOL\n exit\n"
			+ "interface GigabitEthernet0/1\n ip rip receive version 1\n no ip wccp 61 redirect in\n no ip flow egress\n"
			+ " no ip admission NAC-ADM\n ip admission NAC-GUEST\n eou timeout hold-period 120\n exit\n", DemoDevice.delta(_dev));
	}
}
