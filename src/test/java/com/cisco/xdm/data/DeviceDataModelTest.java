package com.cisco.xdm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.dhcp.DHCPPool;
import com.cisco.xdm.data.nat.Nat;
import com.cisco.xdm.data.nat.NatDynamicRule;
import com.cisco.xdm.data.nat.NatRule;
import com.cisco.xdm.data.routing.StaticRoute;
import com.cisco.xdm.data.systemproperties.Line;
import com.cisco.xdm.data.systemproperties.SystemProp;
import com.cisco.xdm.data.wireless.WirelessDevice;
import com.cisco.xdm.data.wireless.WirelessSSID;
import com.cisco.xdm.data.wireless.WirelessSSIDCollection;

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

	// ---- wireless: the HWIC-AP-G-A radio in HWIC slot 3 and the dot11 SSIDs ----

	@Test
	public void wirelessModuleHoldsTheRadioAndSsids() throws Exception
	{
		assertTrue(_dev.getWireless().isWirelessDevice());
		WirelessDevice wireless = _dev.getWireless().getWirelessDev();
		assertEquals(7, wireless.getXdmInterface().getIfFromString("Dot11Radio0/3/0").getIfID().getType());
		WirelessSSIDCollection ssids = wireless.getXdmSSID();
		assertEquals(2, ssids.size());
		assertTrue(((WirelessSSID)ssids.get("GUEST")).isGuestmode());
		WirelessSSID office = (WirelessSSID)ssids.get("OFFICE");
		assertEquals("WPA Personal", office.getEncryption());
		assertEquals("0822455D0A165445415F59", office.getEncrKey());
	}

	@Test
	public void newSsidGivesItsDot11Commands() throws Exception
	{
		WirelessSSIDCollection ssids = _dev.getWireless().getWirelessDev().getXdmSSID();
		WirelessSSID lab = new WirelessSSID("LAB", ssids);
		lab.setEncryption("WPA Personal");
		lab.setWpaPskAscii(true);
		lab.setEncrKey("labsecret");
		ssids.addSsid(lab);
		assertEquals("dot11 ssid LAB\n authentication open\n authentication key-management wpa\n"
			+ " wpa-psk ascii 0 labsecret\n exit\n", DemoDevice.delta(_dev));
	}

	@Test
	public void ssidRemoved() throws Exception
	{
		_dev.getWireless().getWirelessDev().getXdmSSID().removeSsid("OFFICE");
		assertEquals("no dot11 ssid OFFICE\n", DemoDevice.delta(_dev));
	}
}
