package com.cisco.xdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.SubmitCmds;
import com.cisco.xdm.data.base.SubmitListener;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.nat.NatStaticRule;
import com.cisco.xdm.data.systemproperties.Line;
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

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static RouterStub router;
	private static Properties settings = new Properties();

	private CounterpointSDMApplet sdm;

	@BeforeClass
	public static void startRouter() throws Exception {
		final Path from = new File("stubs/routerstub/data").toPath();
		final Path to = tmp.newFolder("data").toPath();
		for (Iterator it = Files.walk(from).iterator(); it.hasNext();) {
			Path p = (Path) it.next();
			if (!p.equals(from)) {
				Files.copy(p, to.resolve(from.relativize(p).toString()));
			}
		}
		File file = to.resolve("router.properties").toFile();
		InputStream in = new FileInputStream(file);
		settings.load(in);
		in.close();
		String[] ports = {"telnet.port", "http.port", "https.port", "ssh.port", "console.port"};
		for (int i = 0; i < ports.length; i++) {
			ServerSocket s = new ServerSocket(0);
			settings.setProperty(ports[i], String.valueOf(s.getLocalPort()));
			s.close();
		}
		settings.setProperty("rcp.port", "0");
		settings.setProperty("ssh.hostkey", new File(tmp.getRoot(), "hostkey.ser").getPath());
		settings.setProperty("https.keystore", new File(tmp.getRoot(), "https.p12").getPath());
		OutputStream out = new FileOutputStream(file);
		settings.store(out, null);
		out.close();
		router = RouterStub.start(file);
	}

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
		setParameters(protocol, "127.0.0.1", settings.getProperty(portKey), password);
		AppletLauncher.main(new String[0]);
		return Env.getXDM() == null ? null : Env.getXDM().getDevice();
	}

	private static void assertRead(DeviceBase device, String model, String hostname, String firstIf) {
		assertEquals(model, device.getDevInfoBase().getModel());
		assertEquals("12.4(15)T", device.getDevInfoBase().getIOSVersion());
		assertEquals(hostname, device.getSystemProp().getHostName());
		assertEquals(firstIf, device.getIfs().getIfCompositeStrings().elementAt(0));
	}

	private static void assertReadFromRouter(DeviceBase device) {
		assertRead(device, "1841", router.getConfig().getHostname(), "FastEthernet0/0");
	}

	/** sends the device's delta CLIs with SubmitCmds, as the program does; "finished" or "aborted: ..." */
	private static String submit(DeviceBase device) throws Exception {
		final StringBuffer result = new StringBuffer();
		SubmitCmds submit = new SubmitCmds(device.getDevInfoBase().getComm(), device.getDeltaCLIs(),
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
		submit.start();
		submit.join(60000);
		return result.toString();
	}

	@Test
	public void telnet() throws Exception {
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
		setParameters(protocol, "127.0.0.1", settings.getProperty(portKey), "cisco");
		sdm = AppletLauncher.start();
		return Env.getXDM().getDevice();
	}

	@After
	public void leave() {
		if (sdm != null) {
			sdm.stop();
			sdm.destroy();
		}
	}

	@Test
	public void changeSentWithSubmitCmdsLandsInRunningConfig() throws Exception {
		String before = config();
		String host = "hostname " + router.getConfig().getHostname() + "\r\n";
		DeviceBase device = start("http", "http.port");
		device.getSystemProp().setHostName("R1841-B");
		NatStaticRule rule = new NatStaticRule(device.getNAT());
		rule.setAddressMapping(new IPAddress("10.10.10.30"), new IPAddress("198.51.100.30"));
		device.getNAT().addRule(rule);
		// the transports a line offers, which the router is asked under "line 0"
		((Line) device.getSystemProp().getVtyLines().elements().nextElement()).isProtocolSupported("ssh");
		assertEquals("finished", submit(device));
		// the other NAT rules stay; the "line 0" probe leaves no section
		String nat = "ip nat inside source static tcp 10.10.10.20 80 interface FastEthernet0/0 8080\r\n";
		assertEquals(before.replace(host, "hostname R1841-B\r\n")
				.replace(nat, nat + "ip nat inside source static 10.10.10.30 198.51.100.30\r\n"), config());
	}

	@Test
	public void changeSentOverConsoleLandsInRunningConfig() throws Exception {
		// SubmitCmds delivers over rcp, to port 514 of the router
		try {
			new RcpServer(router, "127.0.0.1", 514).start();
		} catch (BindException e) {
			Assume.assumeNoException("rcp's port 514 can't be had", e);
		}
		String before = config();
		DeviceBase device = start("console", "console.port");
		device.getIfs().getIfFromString("FastEthernet0/1").setDesc("LAN side");
		assertEquals("finished", submit(device));
		// the interface's "exit" leaves the section, it isn't a line of it
		assertEquals(before.replace(" description LAN\r\n", " description LAN side\r\n"), config());
	}

	@Test
	public void changeSentOverHttpsLandsInRunningConfig() throws Exception {
		DeviceBase device = start("https", "https.port");
		device.getSystemProp().setHostName("R1841-S");
		assertEquals("finished", submit(device));
		assertEquals("R1841-S", router.getConfig().getHostname());
	}

	@Test(timeout = 60000)
	public void wrongPasswordEndsInTheServiceError() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			assertNull(run("telnet", "telnet.port", "wrong"));
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString(), log.toString().indexOf("ERROR CounterpointSDMApplet: login sequence") >= 0);
	}
}
