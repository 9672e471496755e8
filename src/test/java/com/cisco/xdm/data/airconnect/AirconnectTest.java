/*
 * Runs the discovery of the router's internal access point end to end against two stub devices
 * that share one temporary folder. Setup copies the router and access point data folders, rewrites
 * each settings file to serve telnet alone on a free port, starts both stubs, and edits the
 * router's module status text so its TTY line points at the access point's port. Each test then
 * either runs a full discovery or opens a single telnet line through the router port found at
 * setup.
 */
package com.cisco.xdm.data.airconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cisco.xdm.commonutils.MiscUtils;
import com.cisco.xdm.data.wireless.APUser;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import routerstub.RouterStub;

/**
 * The discovery of the router's internal access point (an AP801 behind
 * "service-module wlan-ap 0") against the router stand-in and the access
 * point stand-in, started here on free loopback ports with copies of their
 * data folders.
 */
public class AirconnectTest {

	/**
	 * One folder for the whole class, so both stubs and every test use the same copied data, which
	 * JUnit deletes after the last test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set once in setup and read by every test, so the tests depend on setup having finished.
	 */
	private static int routerPort;

	@BeforeClass
	public static void startRouterAndAccessPoint() throws Exception {
		// Both copies are made before any start, because start rewrites the settings files in
		// place and the originals under stubs must stay unchanged.
		copy("data");
		copy("ap");
		routerPort = start("data/router.properties");
		int apPort = start("ap/ap.properties");
		// the router gives the access point's console as its TTY line, at port 2000 + line
		Path status = new File(tmp.getRoot(), "data/show/show_service_module_wlan_ap_status.txt").toPath();
		String text = new String(Files.readAllBytes(status), "ISO-8859-1");
		Files.write(status, text.replace("TTY line 2", "TTY line " + (apPort - 2000)).getBytes("ISO-8859-1"));
	}

	private static void copy(String folder) throws Exception {
		Path from = new File("stubs/routerstub", folder).toPath();
		Path to = tmp.newFolder(folder).toPath();
		// The walk gives each folder before its contents, so subfolders exist before their files
		// are copied; the root is skipped because newFolder has already created it.
		for (Iterator it = Files.walk(from).iterator(); it.hasNext();) {
			Path p = (Path) it.next();
			if (!p.equals(from)) {
				Files.copy(p, to.resolve(from.relativize(p).toString()));
			}
		}
	}

	/** starts the stand-in of a settings file with telnet alone, on a free port */
	private static int start(String settingsFile) throws Exception {
		File file = new File(tmp.getRoot(), settingsFile);
		Properties settings = new Properties();
		InputStream in = new FileInputStream(file);
		settings.load(in);
		in.close();
		// Binding port 0 lets the system pick a free port, which is read and released so the stub
		// can bind it.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		settings.setProperty("telnet.port", String.valueOf(port));
		String[] off = {"http.port", "ssh.port", "console.port", "rcp.port"};
		for (int i = 0; i < off.length; i++) {
			settings.setProperty(off[i], "0");
		}
		// The settings are saved before the start call because the stub reads its configuration
		// from this file.
		OutputStream out = new FileOutputStream(file);
		settings.store(out, null);
		out.close();
		RouterStub.start(file);
		return port;
	}

	/** runs the discovery over the router's telnet line, with the access point's port from the router */
	private static Airconnect discover(String apPassword) throws Exception {
		IOSCmdService router = IOSCmdServiceFactory.create("telnet", "127.0.0.1", routerPort,
				new CredentialRepository("admin", "cisco"));
		// The port is read from the module status text edited in setup, not taken from the value
		// that start returned.
		int port = MiscUtils.getModuleTTYPort(MiscUtils.getModuleStatusOutput("wlan-ap 0", router));
		Airconnect ac = new Airconnect();
		assertTrue(ac.airconnectconnection("wlan-ap 0", "127.0.0.1", router,
				new CredentialRepository("Cisco", apPassword), false, port));
		router.close();
		return ac;
	}

	@Test(timeout = 120000)
	public void discoversTheAccessPointSettings() throws Exception {
		Airconnect ac = discover("Cisco");
		// The expected values come from the copied access point data folder.
		assertEquals("k9w7", ac.getApImageName());
		assertEquals("ap", ac.getApHostname());
		assertEquals("10.10.10.2", ac.getApBviIpAddr());
		assertEquals(Airconnect.STATIC_IP, ac.getApBviIpAddrType());
		assertEquals("255.255.255.0", ac.getApBviStaticIPMask().toString());
		assertEquals("CORP-AP", ac.getApSsid());
		assertTrue(ac.hasApEnableSecret());
		assertTrue(ac.gethttpEnabled());
		assertFalse(ac.gethttpsEnabled());
		assertTrue(ac.isApDefCfgPresent());
		assertEquals(2, ac.getUsers().size());
		assertEquals(1, ((APUser) ac.getUsers().get("Cisco")).getPrivilege());
		assertEquals(15, ((APUser) ac.getUsers().get("admin")).getPrivilege());
	}

	@Test(timeout = 120000)
	public void accessPointLineOpensOverTelnetToo() throws Exception {
		// the applet's cmdsvcProt can put another line in place of the console one
		IOSCmdService line = AirconnectIOSCmdService.create("telnet", "127.0.0.1", routerPort,
				new CredentialRepository("admin", "cisco"), false);
		// The first result's output must contain the version banner, which shows the line logged
		// in and ran the command.
		assertTrue(line.exec(new String[] {"show version"})[0].getOutput().indexOf("Cisco IOS") >= 0);
		line.close();
	}

	@Test(timeout = 120000)
	public void wrongAccessPointPasswordEndsInTheConnectError() throws Exception {
		try {
			discover("wrong");
			fail("connected with a wrong password");
		} catch (Exception e) {
			// The message is passed as the assertion text, so an unexpected exception reports its
			// own message when it fails.
			assertTrue(e.getMessage(), e.getMessage().indexOf("Unable to connect internal access point.") >= 0);
		}
	}
}
