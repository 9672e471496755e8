package com.cisco.xdm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.common.HostIdentity;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.dhcp.DHCPPool;
import com.cisco.xdm.data.interfaces.EthernetSwitchPort;
import com.cisco.xdm.data.interfaces.Tunnel;
import com.cisco.xdm.data.interfaces.TunnelAttributes;
import com.cisco.xdm.data.interfaces.TunnelVirtualTemplate;
import com.cisco.xdm.data.nat.Nat;
import com.cisco.xdm.data.nat.NatDynamicRule;
import com.cisco.xdm.data.nat.NatRule;
import com.cisco.xdm.data.routing.StaticRoute;
import com.cisco.xdm.data.systemproperties.Line;
import com.cisco.xdm.data.systemproperties.SystemProp;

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

	// tunnels, a virtual template of type tunnel, switch ports of the HWIC-4ESW (issue 9b)

	@Test
	public void populatesTunnelsAndSwitchPorts() throws Exception
	{
		Tunnel tunnel = (Tunnel)_dev.getIfs().getIfFromString("Tunnel0");
		assertEquals("GigabitEthernet0/0", tunnel.getSource().getIfName());
		assertEquals("203.0.113.1", tunnel.getDest().getIpAddressAsString());
		assertEquals(100, tunnel.getKey());
		assertEquals("DMVPN-PROFILE", tunnel.getProfile());
		assertTrue(tunnel.getAutoMtuDiscovery());
		assertTrue(tunnel.isQoSPreClassified());
		assertEquals("DMVPN", tunnel.getNHRPAuth());
		assertEquals(100, tunnel.getNHRPID());
		assertEquals(300, tunnel.getNHRPHoldTime());
		assertEquals("[10.0.0.1]", tunnel.getnhrpNHS().toString());
		assertEquals("broadcast", tunnel.getospfNetworkType());
		assertEquals(0, tunnel.getospfPriority());
		// "interface Virtual-Template1 type tunnel"
		TunnelAttributes vt = ((TunnelVirtualTemplate)_dev.getIfs().getIfFromString("Virtual-Template1")).getTunnelAttributes();
		assertEquals(TunnelAttributes.IPSEC, vt.getMode());
		assertEquals(TunnelAttributes.IPv4, vt.getSubMode());
		assertEquals("VTI-PROFILE", vt.getIPSecProfile());
		EthernetSwitchPort access = (EthernetSwitchPort)_dev.getIfs().getIfFromString("FastEthernet0/2/1");
		assertEquals(EthernetSwitchPort.ACCESS_MODE, access.getMode());
		assertEquals(10, access.getVlanID());
		assertTrue(access.getDot1xAttributes().isDot1xAuthEnabled());
		assertTrue(access.getDot1xAttributes().isReauthEnabled());
		EthernetSwitchPort trunk = (EthernetSwitchPort)_dev.getIfs().getIfFromString("FastEthernet0/2/2");
		assertEquals(EthernetSwitchPort.TRUNK_MODE, trunk.getMode());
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
		assertEquals("interface Virtual-Template1 type tunnel\n tunnel protection ipsec profile VTI-NEW\n exit\n",
			DemoDevice.delta(_dev));
	}

	@Test
	public void switchPortAccessVlanChanged() throws Exception
	{
		((EthernetSwitchPort)_dev.getIfs().getIfFromString("FastEthernet0/2/0")).setVlanID(30);
		assertEquals("interface FastEthernet0/2/0\n switchport access vlan 30\n exit\n", DemoDevice.delta(_dev));
	}
}
