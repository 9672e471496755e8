/*
 * Starts the router stub once for the whole class, on free loopback ports and with a copy of its
 * data folder, then drives the program's launcher against it. Each launch is set up through system
 * properties that name the protocol, host, port and login, with the shared XDM cleared first. Read
 * tests check what the launched device holds. Change tests start a kept-open program, edit its
 * model, send the delta CLIs with SubmitCmds and compare the stub's running-config. The stub and
 * its settings are static and shared, so a change made by one test is still in the config that
 * later tests see.
 */
package com.cisco.xdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.SubmitCmds;
import com.cisco.xdm.data.base.SubmitListener;
import com.cisco.xdm.data.bridging.Bridging;
import com.cisco.xdm.data.c3pl.C3PLProxy;
import com.cisco.xdm.data.c3pl.ClassMap;
import com.cisco.xdm.data.c3pl.MatchProtocol;
import com.cisco.xdm.data.c3pl.PolicyMap;
import com.cisco.xdm.data.c3pl.inspect.HTTPClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.HTTPClassMap;
import com.cisco.xdm.data.c3pl.inspect.HTTPHeader;
import com.cisco.xdm.data.c3pl.inspect.HTTPHeaders;
import com.cisco.xdm.data.c3pl.inspect.InspectClassInPolicy;
import com.cisco.xdm.data.c3pl.inspect.InspectClassMap;
import com.cisco.xdm.data.cbac.CBAC;
import com.cisco.xdm.data.cbac.CBACRule;
import com.cisco.xdm.data.cbac.CBACRuleEntry;
import com.cisco.xdm.data.common.HostIdentity;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.AtmSubInterface;
import com.cisco.xdm.data.interfaces.Dialer;
import com.cisco.xdm.data.interfaces.Tunnel;
import com.cisco.xdm.data.interfaces.XDMInterfaces;
import com.cisco.xdm.data.nat.NatStaticRule;
import com.cisco.xdm.data.nat.RouteMap;
import com.cisco.xdm.data.nat.RouteMapEntry;
import com.cisco.xdm.data.routing.DynamicRoute;
import com.cisco.xdm.data.routing.Network;
import com.cisco.xdm.data.systemproperties.Line;
import com.cisco.xdm.data.systemproperties.PAM;
import com.cisco.xdm.data.systemproperties.PAMEntryFactory;
import com.cisco.xdm.data.vpdn.VPDNGroupCollection;
import com.cisco.xdm.data.zoning.SecurityZone;
import com.cisco.xdm.data.zoning.SecurityZonePair;
import com.cisco.xdm.launcher.AppletLauncher;
import com.cisco.xdm.util.Env;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import routerstub.RcpServer;
import routerstub.RouterStub;

/**
 * The program's start, through the launcher, against the router stand-in
 * (started here on free loopback ports, with a copy of its data folder).
 */
public class CounterpointSDMAppletTest {

	/**
	 * As a class rule, the folder exists before startRouter runs, so the data copy, host key and
	 * keystore can go into it. It is deleted after the last test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The one stub every test talks to. It is never restarted, so tests that compare the whole
	 * config take their "before" text at their own start.
	 */
	private static RouterStub router;
	/**
	 * router.properties as loaded from the copy and rewritten with fresh ports. Later it supplies
	 * each test's port by key and the login user name.
	 */
	private static Properties settings = new Properties();

	/**
	 * Set only by start(). JUnit makes a new instance per test, so it is null in every test that
	 * uses run() instead.
	 */
	private CounterpointSDMApplet sdm;

	@BeforeClass
	public static void startRouter() throws Exception {
		// The path is relative, so the tests must run with the project root as the working
		// directory.
		final Path from = new File("stubs/routerstub/data").toPath();
		final Path to = tmp.newFolder("data").toPath();
		// Files.walk lists a folder before its contents, so each sub-folder is created (Files.copy
		// of a directory makes an empty one) before files are copied into it. The root itself is
		// skipped because newFolder already made it.
		for (Iterator it = Files.walk(from).iterator(); it.hasNext();) {
			Path p = (Path) it.next();
			if (!p.equals(from)) {
				Files.copy(p, to.resolve(from.relativize(p).toString()));
			}
		}
		// Only the copy is edited, so the stub's checked-in data stays as it is.
		File file = to.resolve("router.properties").toFile();
		InputStream in = new FileInputStream(file);
		settings.load(in);
		in.close();
		// The five listener ports the stub reads from its settings; each is replaced with a port
		// the system reports free.
		String[] ports = {"telnet.port", "http.port", "https.port", "ssh.port", "console.port"};
		for (int i = 0; i < ports.length; i++) {
			// Binding to port 0 lets the system choose a free port. The socket is closed at once
			// so the stub can bind that number itself.
			ServerSocket s = new ServerSocket(0);
			settings.setProperty(ports[i], String.valueOf(s.getLocalPort()));
			s.close();
		}
		settings.setProperty("rcp.port", "0");
		// The host key and the keystore paths point into the temporary folder, so anything kept
		// there goes away with it.
		settings.setProperty("ssh.hostkey", new File(tmp.getRoot(), "hostkey.ser").getPath());
		settings.setProperty("https.keystore", new File(tmp.getRoot(), "https.p12").getPath());
		OutputStream out = new FileOutputStream(file);
		// The edited settings must be on disk before RouterStub.start, which is given the file
		// rather than the Properties object.
		settings.store(out, null);
		out.close();
		router = RouterStub.start(file);
	}

	/**
	 * The launcher takes its connection from these cmdsvc* system properties. Clearing XDM means a
	 * launch that fails leaves getXDM() null, rather than still showing the device of an earlier
	 * test; run() and the wrong-password test depend on this.
	 */
	private static void setParameters(String protocol, String host, String port, String password) {
		System.setProperty("cmdsvcProt", protocol);
		System.setProperty("cmdsvcHost", host);
		System.setProperty("cmdsvcPort", port);
		System.setProperty("cmdsvcUser", settings.getProperty("login.username"));
		System.setProperty("cmdsvcPass", password);
		Env.setXDM(null);
	}

	/** runs the launcher over the stand-in's line; the device read, or null */
	private static DeviceBase run(String protocol, String portKey, String password) throws Exception {
		// Always the loopback address; the port is whichever free port startRouter stored under
		// portKey.
		setParameters(protocol, "127.0.0.1", settings.getProperty(portKey), password);
		AppletLauncher.main(new String[0]);
		// null when the launch set no XDM, for example after a refused login.
		return Env.getXDM() == null ? null : Env.getXDM().getDevice();
	}

	/**
	 * Every device the launcher reads is expected to report the same IOS version string. The first
	 * entry of the interface listing stands in for the whole interface read.
	 */
	private static void assertRead(DeviceBase device, String model, String hostname, String firstIf) {
		assertEquals(model, device.getDevInfoBase().getModel());
		assertEquals("12.4(15)T", device.getDevInfoBase().getIOSVersion());
		assertEquals(hostname, device.getSystemProp().getHostName());
		assertEquals(firstIf, device.getIfs().getIfCompositeStrings().elementAt(0));
	}

	private static void assertReadFromRouter(DeviceBase device) {
		// The expected hostname is taken from the stub's current config, because the change tests
		// rename the router and the stub is shared.
		assertRead(device, "2811", router.getConfig().getHostname(), "FastEthernet0/0");
		assertEquals(2, device.getWireless().getWirelessDev().getXdmSSID().size());
	}

	/** sends the device's delta CLIs with SubmitCmds, as the program does; "finished" or "aborted: ..." */
	private static String submit(DeviceBase device) throws Exception {
		return submit(device, device.getDeltaCLIs());
	}

	/**
	 * Sends any CLI vector through the device's own command service. The listener approves every
	 * step, and its finish or abort writes the outcome into result. If the submission has not
	 * ended after the 60-second wait, result is still empty and the caller's check for "finished"
	 * fails.
	 */
	private static String submit(DeviceBase device, Vector clis) throws Exception {
		final StringBuffer result = new StringBuffer();
		SubmitCmds submit = new SubmitCmds(device.getDevInfoBase().getComm(), clis,
				new SubmitListener() {
					public boolean notify(boolean cmd, String desc, String extradesc, int status) {
						return true;
					}

					public void finish() {
						result.append("finished");
					}

					public void abort(Exception e) {
						result.append("aborted: " + e);
					}
				}, device);
		// start and join run the submission apart from the test and then wait for it. The
		// StringBuffer is appended from that other thread.
		submit.start();
		submit.join(60000);
		return result.toString();
	}

	@Test
	public void telnet() throws Exception {
		// telnet, http, ssh and console read the same device, each over its own listener, with the
		// stub's password.
		assertReadFromRouter(run("telnet", "telnet.port", "cisco"));
	}

	@Test
	public void http() throws Exception {
		assertReadFromRouter(run("http", "http.port", "cisco"));
	}

	@Test
	public void ssh() throws Exception {
		assertReadFromRouter(run("ssh", "ssh.port", "cisco"));
	}

	@Test
	public void console() throws Exception {
		assertReadFromRouter(run("console", "console.port", "cisco"));
	}

	@Test
	public void file() throws Exception {
		// The "file" protocol reads a demo device named by the host value. Port and password are
		// unused placeholders here, and the stub is not involved.
		setParameters("file", "CISCO-2851-2", "0", "");
		AppletLauncher.main(new String[0]);
		assertRead(Env.getXDM().getDevice(), "2851", "CISCO-2851-2", "GigabitEthernet0/0");
	}

	/** the stand-in's running-config, without the header that counts its bytes */
	private static String config() {
		return router.getConfig().renderPlain(false);
	}

	/** starts the program over a line and keeps it open; the device read */
	private DeviceBase start(String protocol, String portKey) throws Exception {
		// Unlike run(), AppletLauncher.start returns the program and leaves it open, so the test
		// can edit the model and submit through the same connection.
		setParameters(protocol, "127.0.0.1", settings.getProperty(portKey), "cisco");
		sdm = AppletLauncher.start();
		return Env.getXDM().getDevice();
	}

	@After
	public void leave() {
		// Closes a program left open by start(), so its connection does not carry into the next
		// test.
		if (sdm != null) {
			sdm.stop();
			sdm.destroy();
		}
	}

	@Test
	public void changeSentWithSubmitCmdsLandsInRunningConfig() throws Exception {
		// Snapshot of the whole running-config, used below to build the exact expected text.
		String before = config();
		// The current hostname line, read live because another test may already have renamed the
		// router.
		String host = "hostname " + router.getConfig().getHostname() + "\r\n";
		DeviceBase device = start("http", "http.port");
		device.getSystemProp().setHostName("R2811-B");
		NatStaticRule rule = new NatStaticRule(device.getNAT());
		rule.setAddressMapping(new IPAddress("10.10.10.30"), new IPAddress("198.51.100.30"));
		device.getNAT().addRule(rule);
		// the transports a line offers, which the router is asked under "line 0"
		((Line) device.getSystemProp().getVtyLines().elements().nextElement()).isProtocolSupported("ssh");
		assertEquals("finished", submit(device));
		// the other NAT rules stay; the "line 0" probe leaves no section
		String nat = "ip nat inside source static tcp 10.10.10.20 80 interface FastEthernet0/0 8080\r\n";
		assertEquals(before.replace(host, "hostname R2811-B\r\n")
				.replace(nat, nat + "ip nat inside source static 10.10.10.30 198.51.100.30\r\n"), config());
	}

	@Test
	public void ipSlaAndRtrProbesLeaveNoEntry() throws Exception {
		String before = config();
		DeviceBase device = start("http", "http.port");
		// The answers are discarded. The test only checks that asking the router these questions
		// leaves its config unchanged.
		device.getDevInfoBase().isIPSLAOnlySupported();
		device.getDevInfoBase().isIPSLASupported();
		device.getDevInfoBase().isRTRSupported();
		assertEquals(before, config());
	}

	@Test
	public void changeSentOverConsoleLandsInRunningConfig() throws Exception {
		// SubmitCmds delivers over rcp, to port 514 of the router
		try {
			// Port 514 is privileged on many systems. A BindException turns the test into a
			// skipped one through Assume rather than a failure; any other exception still fails
			// it.
			new RcpServer(router, "127.0.0.1", 514).start();
		} catch (BindException e) {
			Assume.assumeNoException("rcp's port 514 can't be had", e);
		}
		String before = config();
		DeviceBase device = start("console", "console.port");
		device.getIfs().getIfFromString("FastEthernet0/1").setDesc("LAN side");
		assertEquals("finished", submit(device));
		// the interface's "exit" leaves the section, it isn't a line of it
		assertEquals(before.replace("interface FastEthernet0/1\r\n description LAN\r\n", "interface FastEthernet0/1\r\n description LAN side\r\n"), config());
	}

	@Test
	public void changeSentOverHttpsLandsInRunningConfig() throws Exception {
		// Over https only the hostname is checked, read straight from the stub's config model
		// instead of its rendered text.
		DeviceBase device = start("https", "https.port");
		device.getSystemProp().setHostName("R2811-S");
		assertEquals("finished", submit(device));
		assertEquals("R2811-S", router.getConfig().getHostname());
	}

	@Test
	public void routingVpdnAndPortMapChangesLandInRunningConfig() throws Exception {
		DeviceBase device = start("http", "http.port");
		// the start read the stand-in's routing, dial, bridging and port map commands
		assertEquals(2, device.getDynamicRoutes().size());
		assertEquals(1, device.getDialerListCollection().size());
		assertEquals(Bridging.BRIDGING_IRB, device.getBridging().getBridgingType());
		PAM pam = device.getSystemProp().getPAM();
		assertEquals(2, pam.getEntryCount());
		Network net = new Network(new IPAddress("172.16.1.0"), new Netmask("0.0.0.3"));
		net.setArea("0");
		device.getDynamicRoutes().getDynamicRoute(DynamicRoute.OSPF, 1).addNetworkEntry(net);
		RouteMap map = (RouteMap) device.getRouteMaps().get("SDM_RMAP_1");
		RouteMapEntry entry = new RouteMapEntry(map, false);
		entry.setName("SDM_RMAP_1");
		entry.setSequenceNumber(2);
		// false gives the "deny" action seen in the expected route-map line.
		entry.setAction(false);
		entry.addACL("101");
		map.addRouteMapEntry(entry);
		pam.addPAMEntry(PAMEntryFactory.createPAMEntries(pam, "user-web", "tcp", "8000", -1));
		VPDNGroupCollection groups = device.getVPDN().getVPDNGroupCollection();
		groups.addVPDNGroup(groups.createVPDNGroup());
		assertEquals("finished", submit(device));
		String config = config();
		// Each check passes the whole config as the failure message. Sections are matched as
		// substrings, so their place in the file doesn't matter.
		assertTrue(config, config.indexOf("ip port-map http port tcp 8080\r\nip port-map user-web port tcp 8000\r\n") >= 0);
		assertTrue(config, config.indexOf("vpdn-group SDM-VPDN-2\r\n description SDM created VPDN Group\r\n"
				+ " request-dialin\r\n  protocol pppoe\r\n") >= 0);
		// The new network must follow the existing one inside the same router section, before the
		// section's closing "!".
		assertTrue(config, config.indexOf(" network 192.0.2.1 0.0.0.0 area 0\r\n network 172.16.1.0 0.0.0.3 area 0\r\n!") >= 0);
		assertTrue(config, config.indexOf("route-map SDM_RMAP_1 deny 2\r\n match ip address 101\r\n") >= 0);
	}

	@Test
	public void wanAndDialChangesLandInRunningConfig() throws Exception {
		DeviceBase device = start("http", "http.port");
		// every interface of the running-config is listed: by its name, or a main
		// interface by its sub-interfaces, a dialer's physical one in the dialer's label
		String listed = device.getIfs().getIfCompositeStrings().toString();
		// With "\r\n" as delimiters, each token is one config line and empty tokens between CR and
		// LF are skipped.
		StringTokenizer lines = new StringTokenizer(config(), "\r\n");
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken();
			if (line.startsWith("interface ")) {
				// substring(10) drops "interface ", and the first token keeps only the name,
				// without words such as "point-to-point".
				String name = new StringTokenizer(line.substring(10)).nextToken();
				// The name must stand between a listing separator ('[', space or '{') and one of
				// ']', '}', ',', '.' or space. For example, "ATM0/1/0" is found in "{ATM0/1/0.1}"
				// because a '.' follows it, which is how a main interface listed only by its
				// sub-interface passes.
				assertTrue(name + " in " + listed, Pattern.compile("[\\[ {]" + Pattern.quote(name) + "[\\]},. ]").matcher(listed).find());
			}
		}
		Dialer dialer = (Dialer) device.getIfs().getIfFromString("Dialer0");
		// The dialer and the ATM PVC get the same dial pool number, 2, so the expected text shows
		// the pair matched.
		dialer.setDialPoolNumber(2);
		dialer.setDialerString("5551234");
		((AtmSubInterface) device.getIfs().getIfFromString("ATM0/1/0.1")).getPvcs().getPvc(0, 35).setDialPoolNumber(2);
		assertEquals("finished", submit(device));
		String config = config();
		assertTrue(config, config.indexOf("interface ATM0/1/0.1 point-to-point\r\n pvc 0/35\r\n  pppoe-client dial-pool-number 2\r\n !\r\n!\r\n") >= 0);
		// The Dialer0 section is cut from its header to the next "!", so the check below cannot
		// match dialer lines of another interface.
		String dialerSection = config.substring(config.indexOf("interface Dialer0"), config.indexOf("!", config.indexOf("interface Dialer0")));
		// The changed pool line keeps its place, and the new dialer string is added after the
		// existing idle-timeout line.
		assertTrue(dialerSection, dialerSection.indexOf(" dialer pool 2\r\n dialer idle-timeout 300 either\r\n dialer string 5551234\r\n") >= 0);
	}

	@Test
	public void firewallAndQosReadAndChangesLandInRunningConfig() throws Exception {
		DeviceBase device = start("http", "http.port");
		XDMInterfaces ifs = device.getIfs();
		CBAC cbac = device.getCBAC();
		// The inspect rule names its application firewall policy, and that policy must also be
		// present in the AppFw collection.
		assertEquals("APPFW-HTTP", cbac.findRuleByName("CBAC-OUT").getAppfwPolicyName());
		assertTrue(device.getAppFw().containsKey("APPFW-HTTP"));
		assertEquals(4, device.getC3PL().getClassMaps().size());
		assertEquals(3, device.getC3PL().getPolicyMaps().size());
		assertEquals("INSIDE-OUT-POLICY", ((SecurityZonePair)device.getZoning().getZonePairs().get("IN-OUT")).getPolicy());
		assertEquals("outside", ifs.getIfFromString("FastEthernet0/0").getZone());
		assertEquals("QOS-OUT", ifs.getIfFromString("FastEthernet0/0").getServicePolicyOUT());
		assertEquals("CBAC-OUT", ifs.getIfFromString("Serial0/0/0.1").getInspectOut());

		CBACRule rule = new CBACRule(cbac, "CBAC-IN");
		CBACRuleEntry entry = new CBACRuleEntry(cbac, "tcp");
		entry.setSelected(true);
		rule.addRuleEntry(entry);
		cbac.addRule(rule);
		ifs.getIfFromString("Serial0/0/0.1").setInspectIn("CBAC-IN");
		// An inspect class map with an empty second argument. The cast below depends on
		// createClassMap returning an InspectClassMap for "inspect".
		ClassMap cm = C3PLProxy.createClassMap("inspect", "", "WEB-CLASS");
		((InspectClassMap)cm).getMatches().addElement(new MatchProtocol(cm, "https"));
		device.getC3PL().getClassMaps().put("WEB-CLASS", cm);
		SecurityZone zone = new SecurityZone("dmz");
		zone.setDesc("servers");
		device.getZoning().getZones().put("dmz", zone);
		ifs.getIfFromString("Loopback0").setZone("dmz");
		assertEquals("finished", submit(device));
		String config = config();
		assertTrue(config, config.indexOf("\r\nip inspect name CBAC-IN tcp\r\n") >= 0);
		// The new inbound inspect line is written directly after the interface's existing outbound
		// one.
		assertTrue(config, config.indexOf(" ip inspect CBAC-OUT out\r\n ip inspect CBAC-IN in\r\n") >= 0);
		assertTrue(config, config.indexOf("\r\nclass-map type inspect match-any WEB-CLASS\r\n match protocol https\r\n") >= 0);
		assertTrue(config, config.indexOf("\r\nzone security dmz\r\n description servers\r\n") >= 0);
		// The zone membership is added after the loopback's address line.
		assertTrue(config, config.indexOf("\r\ninterface Loopback0\r\n ip address 192.0.2.1 255.255.255.255\r\n zone-member security dmz\r\n") >= 0);
	}

	@Test
	public void globalCommandAfterAnEmptySubModeLandsAtTopLevel() throws Exception {
		DeviceBase device = start("http", "http.port");
		// no "exit" follows a mode command without sub-commands: the next line,
		// which the zone doesn't hold, goes to the global mode, as IOS does
		Vector clis = new Vector();
		clis.addElement("zone security empty");
		clis.addElement("ip host after-zone 10.1.1.1");
		// An explicit vector is sent here, bypassing getDeltaCLIs, so the exact sequence of a mode
		// line followed by a global line reaches the stub.
		assertEquals("finished", submit(device, clis));
		String config = config();
		assertTrue(config, config.indexOf("\r\nzone security empty\r\n") >= 0);
		assertTrue(config, config.indexOf("\r\nip host after-zone 10.1.1.1\r\n") >= 0);
	}

	@Test
	public void tunnelChangeSentWithSubmitCmdsLandsInRunningConfig() throws Exception {
		DeviceBase device = start("http", "http.port");
		((Tunnel) device.getIfs().getIfFromString("Tunnel0")).setDest(new HostIdentity(new IPAddress("203.0.113.9")));
		assertEquals("finished", submit(device));
		String config = config();
		assertTrue(config, config.indexOf(" tunnel destination 203.0.113.9\r\n") >= 0);
		// The old destination must be gone, so the change replaced the line rather than adding a
		// second one.
		assertTrue(config, config.indexOf("tunnel destination 203.0.113.1") < 0);
	}

	/**
	 * The timeout fails the test if a refused login leaves the launcher waiting.
	 */
	@Test(timeout = 60000)
	public void wrongPasswordEndsInTheServiceError() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// stderr is captured with autoflush so the launcher's error log ends up in the buffer. The
		// finally block restores it even when the assertion fails.
		System.setErr(new PrintStream(log, true));
		try {
			assertNull(run("telnet", "telnet.port", "wrong"));
		} finally {
			System.setErr(err);
		}
		// A null device alone could have other causes; the log text shows that the launch ended in
		// the login-sequence error.
		assertTrue(log.toString(), log.toString().indexOf("ERROR CounterpointSDMApplet: login sequence") >= 0);
	}

	// ---- zone firewall layer 7: an HTTP application policy bound to the zone pair's policy

	@Test
	public void layer7HttpPolicyReadAndChangesLandInRunningConfig() throws Exception {
		DeviceBase device = start("http", "http.port");
		HTTPClassMap cm = (HTTPClassMap) device.getC3PL().getClassMaps().get("HTTP-L7-CLASS");
		// The HTTP class map read from the stub already matches the connect method and port misuse
		// of any kind.
		assertTrue(cm.getRequest().getMethods().get("connect"));
		assertTrue(cm.getRequest().getPortMisuse().getAny());
		assertEquals(4096, ((HTTPHeader) cm.getRequest().getHeaders().get(HTTPHeaders.HEADER_LEVEL_CONFIG)).getLength());
		HTTPClassInPolicy cip = (HTTPClassInPolicy) ((PolicyMap) device.getC3PL().getPolicyMaps().get("HTTP-L7-POLICY"))
				.getClassesUnderPolicy().elementAt(0);
		assertEquals(HTTPClassInPolicy.ACT_RESET, cip.getAction());
		assertTrue(cip.isLog());
		PolicyMap zonePolicy = (PolicyMap) device.getC3PL().getPolicyMaps().get("INSIDE-OUT-POLICY");
		// The second class of the zone pair's policy refers to the HTTP policy by name; this is
		// the layer-7 binding.
		assertEquals("HTTP-L7-POLICY", ((InspectClassInPolicy) zonePolicy.getClassesUnderPolicy().elementAt(1)).getServicePolicyName());

		cm.getRequest().getMethods().set("post", true);
		cip.setAction(HTTPClassInPolicy.ACT_ALLOW);
		assertEquals("finished", submit(device));
		String config = config();
		assertTrue(config, config.indexOf(" match request method connect\r\n match request method post\r\n") >= 0);
		assertTrue(config, config.indexOf(" class type inspect http HTTP-L7-CLASS\r\n  log\r\n  allow\r\n") >= 0);
		// After the action change, no line indented as a class action reads "reset" anywhere in
		// the config.
		assertTrue(config, config.indexOf("  reset\r\n") < 0);
	}
}
