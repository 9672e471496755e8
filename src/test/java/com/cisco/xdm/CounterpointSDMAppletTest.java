package com.cisco.xdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.SubmitCmds;
import com.cisco.xdm.data.base.SubmitListener;
import com.cisco.xdm.data.common.HostIdentity;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.interfaces.Tunnel;
import com.cisco.xdm.launcher.AppletLauncher;
import com.cisco.xdm.util.Env;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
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
 * The program's start, through the launcher, against the router stand-in
 * (started here on free loopback ports, with a copy of its data folder).
 */
public class CounterpointSDMAppletTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static RouterStub router;
	private static Properties settings = new Properties();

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
		String[] ports = {"telnet.port", "http.port", "ssh.port", "console.port"};
		for (int i = 0; i < ports.length; i++) {
			ServerSocket s = new ServerSocket(0);
			settings.setProperty(ports[i], String.valueOf(s.getLocalPort()));
			s.close();
		}
		settings.setProperty("rcp.port", "0");
		settings.setProperty("ssh.hostkey", new File(tmp.getRoot(), "hostkey.ser").getPath());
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
		assertRead(device, "2811", router.getConfig().getHostname(), "FastEthernet0/0");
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

	@Test
	public void changeSentWithSubmitCmdsLandsInRunningConfig() throws Exception {
		setParameters("http", "127.0.0.1", settings.getProperty("http.port"), "cisco");
		CounterpointSDMApplet sdm = AppletLauncher.start();
		try {
			DeviceBase device = Env.getXDM().getDevice();
			device.getSystemProp().setHostName("R2811-B");
			assertEquals("finished", submit(device));
			assertEquals("R2811-B", router.getConfig().getHostname());
		} finally {
			sdm.stop();
			sdm.destroy();
		}
	}

	@Test
	public void tunnelChangeSentWithSubmitCmdsLandsInRunningConfig() throws Exception {
		setParameters("http", "127.0.0.1", settings.getProperty("http.port"), "cisco");
		CounterpointSDMApplet sdm = AppletLauncher.start();
		try {
			DeviceBase device = Env.getXDM().getDevice();
			((Tunnel) device.getIfs().getIfFromString("Tunnel0")).setDest(new HostIdentity(new IPAddress("203.0.113.9")));
			assertEquals("finished", submit(device));
			String config = router.getConfig().render(false);
			assertTrue(config, config.indexOf(" tunnel destination 203.0.113.9\r\n") >= 0);
			assertTrue(config, config.indexOf("tunnel destination 203.0.113.1") < 0);
		} finally {
			sdm.stop();
			sdm.destroy();
		}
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
