package com.cisco.xdm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.DeviceBase;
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
import com.cisco.xdm.data.cbac.CBAC;
import com.cisco.xdm.data.cbac.CBACRule;
import com.cisco.xdm.data.cbac.CBACRuleEntry;
import com.cisco.xdm.data.cbac.appfw.AppFwAction;
import com.cisco.xdm.data.cbac.appfw.AppFwHTTP;
import com.cisco.xdm.data.cbac.appfw.AppFwPolicy;
import com.cisco.xdm.data.dhcp.DHCPPool;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.nat.Nat;
import com.cisco.xdm.data.nat.NatDynamicRule;
import com.cisco.xdm.data.nat.NatRule;
import com.cisco.xdm.data.routing.StaticRoute;
import com.cisco.xdm.data.systemproperties.Line;
import com.cisco.xdm.data.systemproperties.SystemProp;
import com.cisco.xdm.data.zoning.SecurityZone;
import com.cisco.xdm.data.zoning.SecurityZonePair;

import org.junit.Before;
import org.junit.Test;

/**
 * The data model of the device DATAMODEL-2851 (src/test/resources/com/cisco/demo),
 * read through the "file" demo command service as the program reads a
 * router, and the CLIs that changes to it give.
 */
public class DeviceDataModelTest
{
	DeviceBase _dev;
	SystemProp _sp;

	@Before
	public void load() throws Exception
	{
		_dev = DemoDevice.load("DATAMODEL-2851");
		_sp = _dev.getSystemProp();
	}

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
		assertEquals(51200, _sp.getLogBufferSize());
		assertEquals(4, _sp.getLogBufferLevel());
		assertEquals("10.10.10.50", _sp.getLogs().nextElement().toString());
		assertEquals(1, _sp.getNTPClients().size());
		assertEquals(2, _sp.getTtyLines().size());
		assertEquals("", DemoDevice.delta(_dev));
	}

	@Test
	public void natRuleAndPoolRemoved() throws Exception
	{
		Nat nat = _dev.getNAT();
		NatRule[] rules = nat.getRules();
		for (int i = 0; i < rules.length; i++) {
			if (rules[i].getLocalIPString().equals("10.10.10.30")
			    || rules[i] instanceof NatDynamicRule && "NAT-POOL".equals(((NatDynamicRule)rules[i]).getPool()))
				nat.removeRule(rules[i]);
		}
		nat.getPools().remove("NAT-POOL");
		assertEquals("no ip nat inside source list 2 pool NAT-POOL\n"
			+ "no ip nat inside source static 10.10.10.30 198.51.100.30\n"
			+ "no ip nat pool NAT-POOL 198.51.100.10 198.51.100.20 netmask 255.255.255.0\n", DemoDevice.delta(_dev));
	}

	@Test
	public void loggingLevelsChanged() throws Exception
	{
		_sp.setLogBufferLevel(7);
		_sp.setLogConsoleLevel(3);
		assertEquals("logging buffered 51200 debugging\nlogging console errors\n", DemoDevice.delta(_dev));
	}

	@Test
	public void snmpAgentTurnedOff() throws Exception
	{
		_sp.getSNMP().enable(false);
		assertEquals("no snmp-server\n", DemoDevice.delta(_dev));
	}

	@Test
	public void userAndEnableSecretRemoved() throws Exception
	{
		_sp.getUsers().remove("operator");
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
		Line line = (Line)_sp.getTtyLines().get("3 0/1/1");
		line.setExecTimeout(5, 30);
		assertEquals("line tty 0/1/1\n exec-timeout 5 30\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void bootImageAndTimestampsChanged() throws Exception
	{
		_sp.getBootSystem().addFileName("flash:c2800nm-new.bin");
		CmdValues cmd = new CmdValues("service");
		cmd.addValue("timestamps", "timestamps");
		cmd.addValue("debug", "debug");
		cmd.addValue("uptime", "uptime");
		_sp.getDebugTimestamp().populate(null, cmd);
		assertEquals("boot system flash:c2800nm-new.bin\nservice timestamps debug uptime\n", DemoDevice.delta(_dev));
	}

	// firewall and QoS: CBAC, AppFw, C3PL (class, policy and parameter maps), zones

	@Test
	public void firewallAndQosModulesHoldTheConfig() throws Exception
	{
		CBAC cbac = _dev.getCBAC();
		assertTrue(cbac.bAuditTrial);
		assertEquals(20, cbac.getKeyValue(CBAC.tcp_synwait_time, CBAC.current_value));
		CBACRule rule = cbac.findRuleByName("CBAC-OUT");
		assertEquals("3600", rule.getRuleEntry("tcp").getOption("timeout"));
		assertEquals("APPFW-HTTP", rule.getAppfwPolicyName());
		AppFwHTTP http = ((AppFwPolicy)_dev.getAppFw().get("APPFW-HTTP")).getHttp();
		assertEquals(AppFwAction.ACTION_ALLOW, http.getStrictHttp().getAction());
		UntypedClassMap voice = (UntypedClassMap)_dev.getC3PL().getClassMaps().get("VOICE");
		assertEquals("ef", ((MatchDSCP)voice.getMatches().elementAt(1)).getDSCP());
		PolicyMaps pms = _dev.getC3PL().getPolicyMaps();
		PolicyMap insp = (PolicyMap)pms.get("INSIDE-OUT-POLICY");
		assertEquals("INSP-PARAMS", ((InspectClassInPolicy)insp.getClassesUnderPolicy().elementAt(0)).getInspectPara());
		PolicyMap qos = (PolicyMap)pms.get("QOS-OUT");
		assertEquals(20, ((UntypedClassInPolicy)qos.getClassesUnderPolicy().elementAt(0)).getBandwidthPercent());
		assertEquals(800, ((InspectParaMap)_dev.getC3PL().getParameterMaps().getInspectParaMaps().get("INSP-PARAMS")).getMaxIncompleteHigh());
		assertEquals("LAN", ((SecurityZone)_dev.getZoning().getZones().get("inside")).getDesc());
		assertEquals("INSIDE-OUT-POLICY", ((SecurityZonePair)_dev.getZoning().getZonePairs().get("IN-OUT")).getPolicy());
		XDMInterfaceBase wan = _dev.getIfs().getIfFromString("GigabitEthernet0/0");
		assertEquals("outside", wan.getZone());
		assertEquals("QOS-OUT", wan.getServicePolicyOUT());
		assertEquals("CBAC-OUT", _dev.getIfs().getIfFromString("Serial0/0/0").getInspectOut());
	}

	@Test
	public void inspectRuleAddedOnAnInterface() throws Exception
	{
		CBAC cbac = _dev.getCBAC();
		CBACRule rule = new CBACRule(cbac, "CBAC-IN");
		CBACRuleEntry entry = new CBACRuleEntry(cbac, "tcp");
		entry.setSelected(true);
		entry.setAlert(CBACRuleEntry.ON);
		entry.setTimeout(600);
		rule.addRuleEntry(entry);
		entry = new CBACRuleEntry(cbac, "ftp");
		entry.setSelected(true);
		rule.addRuleEntry(entry);
		cbac.addRule(rule);
		_dev.getIfs().getIfFromString("Serial0/0/0").setInspectIn("CBAC-IN");
		assertEquals("ip inspect name CBAC-IN tcp alert on timeout 600\n"
			+ "ip inspect name CBAC-IN ftp\n"
			+ "interface Serial0/0/0\n ip inspect CBAC-IN in\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void classMapAdded() throws Exception
	{
		ClassMap cm = C3PLProxy.createClassMap("inspect", "", "WEB-CLASS");
		((InspectClassMap)cm).getMatches().addElement(new MatchProtocol(cm, "https"));
		_dev.getC3PL().getClassMaps().put("WEB-CLASS", cm);
		assertEquals("class-map type inspect match-any WEB-CLASS\n match protocol https\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void zoneAddedWithItsInterface() throws Exception
	{
		_dev.getZoning().getZones().put("dmz", new SecurityZone("dmz"));
		_dev.getIfs().getIfFromString("Loopback0").setZone("dmz");
		assertEquals("zone security dmz\ninterface Loopback0\n zone-member security dmz\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void inspectProtocolAndZonePairRemoved() throws Exception
	{
		CBACRule rule = (CBACRule)_dev.getCBAC().findRuleByName("CBAC-OUT").clone();
		rule.getRuleEntry("udp").setSelected(false);
		_dev.getCBAC().addRule(rule);
		_dev.getZoning().getZonePairs().remove("IN-OUT");
		assertEquals("no zone-pair security IN-OUT\nno ip inspect name CBAC-OUT udp\n", DemoDevice.delta(_dev));
	}
}
