/*
 * Runs JUpdate end to end against RouterStub. Each test starts the engine as its own process with
 * the router address, credentials, protocol number and two file paths. It then feeds command
 * blocks through the command file and checks the exit code, the result file and the files in the
 * stub's flash directory. The stub is started once per class on a temporary copy of
 * stubs/routerstub/data, with its properties rewritten first, and the tests are skipped through
 * Assume when its ports cannot be bound. clearFlash resets flash and both files before each test;
 * installSDM preloads flash where a test needs the package installed.
 */
package com.cisco.updateengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import routerstub.RouterStub;
import routerstub.SshServerStub;

/**
 * The update engine as the installer runs it: JUpdate in a JVM of its own
 * (its API wrapper is handed out once per JVM), connected to the router
 * stand-in (over telnet for the discovery, over HTTP, which logs in faster,
 * for the rest), fed one command block at a time (the next once the engine
 * has taken the last), its results read from the result file. The stand-in
 * runs here on a copy of its data folder with router-engine.properties: the
 * engine takes no port, so telnet 23, http 80 and rcp 514 (SSH 22 only for
 * the test that needs it); the tests are skipped where those ports can't be
 * had (no root).
 */
public class JUpdateTest {

	/**
	 * Holds the data copy, host key, command and result files and engine log, and is removed after
	 * the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static RouterStub router;
	private static File flash;
	private static File cd;
	private static String user;
	private static String password;

	private File cmdFile;
	private File resultFile;

	@BeforeClass
	public static void startRouter() throws Exception {
		final Path from = new File("stubs/routerstub/data").toPath();
		final Path to = tmp.newFolder("data").toPath();
		// Files.walk yields each folder before its contents, so copying a folder creates it empty
		// before its files arrive; the root is skipped because the target folder already exists.
		for (Iterator it = Files.walk(from).iterator(); it.hasNext();) {
			Path p = (Path) it.next();
			if (!p.equals(from)) {
				Files.copy(p, to.resolve(from.relativize(p).toString()));
			}
		}
		File file = to.resolve("router-engine.properties").toFile();
		Properties settings = new Properties();
		InputStream in = new FileInputStream(file);
		settings.load(in);
		in.close();
		// The properties are rewritten before the stub reads them: SSH is set to port 0 here, and
		// the one test needing SSH starts its own SshServerStub on port 22.
		settings.setProperty("ssh.port", "0");
		settings.setProperty("trace", "false");
		settings.setProperty("ssh.hostkey", new File(tmp.getRoot(), "hostkey.ser").getPath());
		OutputStream out = new FileOutputStream(file);
		settings.store(out, null);
		out.close();
		try {
			router = RouterStub.start(file);
		} catch (BindException e) {
			// A BindException at start marks every test skipped rather than failed.
			Assume.assumeNoException("the engine's ports (telnet 23, http 80, rcp 514) can't be had", e);
		}
		flash = to.resolve(settings.getProperty("flash.dir")).toFile();
		// The CD folder is taken from the test class path.
		cd = new File(JUpdateTest.class.getResource("/updateengine/cd").toURI());
		user = settings.getProperty("login.username");
		password = settings.getProperty("login.password");
	}

	@Before
	public void clearFlash() {
		// Deleting an absent file only returns false, so this works whether or not the last test
		// installed anything.
		new File(flash, "sdm.tar").delete();
		new File(flash, "home.shtml").delete();
		cmdFile = new File(tmp.getRoot(), "cmd.txt");
		resultFile = new File(tmp.getRoot(), "result.txt");
		cmdFile.delete();
		resultFile.delete();
	}

	/** puts the SDM package of the CD on flash */
	private static void installSDM() throws Exception {
		Files.copy(new File(cd, "sdm.tar").toPath(), new File(flash, "sdm.tar").toPath());
		Files.copy(new File(cd, "home.shtml").toPath(), new File(flash, "home.shtml").toPath());
	}

	/**
	 * Runs the engine (protocol 0 http, 1 telnet, 2 ssh), giving it the command
	 * blocks one after the other; returns its exit code once it has ended.
	 */
	private int run(int protocol, String pass, String[] commands) throws Exception {
		// The engine runs on the same Java and class path as the tests; the last two arguments are
		// the command and result file paths.
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		ProcessBuilder pb = new ProcessBuilder(new String[] { java, "-cp", System.getProperty("java.class.path"),
				JUpdate.class.getName(), "127.0.0.1", user, pass, String.valueOf(protocol), cmdFile.getPath(), resultFile.getPath() });
		pb.redirectErrorStream(true);
		// Engine output goes to engine.log, not to the test's console.
		pb.redirectOutput(new File(tmp.getRoot(), "engine.log"));
		Process p = pb.start();
		// Each block is written to cmd.part first and then renamed to cmd.txt, so the engine only
		// finds a complete file. The loop then waits until the engine deletes cmd.txt, ends, or 60
		// seconds pass, before handing over the next block.
		File part = new File(tmp.getRoot(), "cmd.part");
		for (int i = 0; i < commands.length; i++) {
			Files.write(part.toPath(), commands[i].getBytes("ISO-8859-1"));
			part.renameTo(cmdFile);
			long end = System.currentTimeMillis() + 60000;
			while (cmdFile.exists() && p.isAlive() && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
		}
		// If the engine has not ended 60 seconds after the last block, it is killed and the test
		// fails.
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroy();
			throw new AssertionError("the engine did not end");
		}
		return p.exitValue();
	}

	private String result() throws Exception {
		// CRLF line ends become '\n' so the expected texts can use '\n' alone.
		return new String(Files.readAllBytes(resultFile.toPath()), "ISO-8859-1").replace("\r\n", "\n");
	}

	private static byte[] bytes(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void discoveryFindsTheRouterAndTheInstalledApplication() throws Exception {
		installSDM();
		// Protocol 1 is telnet. With Command=0 as the only block, the result still holds the
		// connection and discovery sections.
		assertEquals(0, run(1, password, new String[] { "Command=0\n" }));
		String r = result();
		assertTrue(r, r.startsWith("[Connection]\nProtocol=1\nStatus=0\n"));
		assertTrue(r, r.indexOf("[Discovery]\nIPS=0\nWireless=0\nModel=2811\n") >= 0);
		assertTrue(r, r.indexOf("Drive =flash") >= 0);
		// the version.txt inside flash:sdm.tar, read over HTTP
		assertTrue(r, r.indexOf("[Applications]\nSDM = 2.5") >= 0);
		assertTrue(r, r.indexOf("[IOS]\nisIOSSUPPORTED=0") >= 0);
	}

	@Test
	public void exitEndsTheEngine() throws Exception {
		assertEquals(0, run(0, password, new String[] { "Command=0\n" }));
		// The engine deletes the command file once it has taken the block.
		assertFalse(cmdFile.exists());
		assertTrue(result().indexOf("[Discovery]") >= 0);
	}

	@Test
	public void copyFileKeepsItsParametersOnly() throws Exception {
		// Command 102 with a File parameter leaves home.shtml off flash, and the engine goes on to
		// the exit block.
		assertEquals(0, run(0, password, new String[] { "Command=102\nFile=" + new File(cd, "home.shtml") + "\n", "Command=0\n" }));
		assertFalse(new File(flash, "home.shtml").exists());
		assertTrue(result().indexOf("[Discovery]") >= 0);
	}

	@Test
	public void copyApplicationPutsItsFilesOnFlashOverRcp() throws Exception {
		// Command 103 copies the package named under [Applications] from the CD folder; the result
		// then holds only this command's section, status 0, followed by a blank line.
		assertEquals(0, run(0, password, new String[] {
				"Command=103\n[Applications]\nApplications=SDM\nFile=" + cd + "\n", "Command=0\n" }));
		assertEquals("[Command]\nCommand=103\nStatus=0\n\n", result());
		assertArrayEquals(bytes(new File(cd, "sdm.tar")), bytes(new File(flash, "sdm.tar")));
		assertArrayEquals(bytes(new File(cd, "home.shtml")), bytes(new File(flash, "home.shtml")));
		// rcp is turned off again
		assertEquals(-1, router.getConfig().render(false).indexOf("ip rcmd remote-host"));
	}

	@Test
	public void uninstallDeletesTheApplicationsFiles() throws Exception {
		installSDM();
		assertEquals(0, run(0, password, new String[] { "Command=104\n[Applications]\nApplications=SDM\n", "Command=0\n" }));
		assertEquals("[Command]\nCommand=104\nStatus=0\n", result());
		assertFalse(new File(flash, "sdm.tar").exists());
		assertFalse(new File(flash, "home.shtml").exists());
		// Files on flash outside the package, such as sdmconfig-2811.cfg, survive the uninstall.
		assertTrue(new File(flash, "sdmconfig-2811.cfg").exists());
	}

	@Test
	public void uninstallKeepsTheApplicationWhenItsBackupFails() throws Exception {
		installSDM();
		// The backup path lies under a regular file, so the backup cannot be written; the command
		// reports status 1 and the package stays on flash.
		File backup = new File(tmp.newFile("not-a-folder"), "backup");
		assertEquals(0, run(0, password, new String[] {
				"Command=104\n[Applications]\nApplications=SDM\nBackupPath=" + backup + "\n", "Command=0\n" }));
		assertEquals("[Command]\nCommand=104\nStatus=1\n", result());
		assertTrue(new File(flash, "sdm.tar").exists());
	}

	@Test
	public void backupFetchesTheApplicationsFilesOverHttp() throws Exception {
		installSDM();
		// The fetched files are compared byte for byte with those on the CD.
		File backup = new File(tmp.getRoot(), "backup");
		assertEquals(0, run(0, password, new String[] {
				"Command=105\n[Applications]\nApplications=SDM\nBackupPath=" + backup + "\n", "Command=0\n" }));
		assertEquals("[Command]\nCommand=105\nStatus=0\n", result());
		assertArrayEquals(bytes(new File(cd, "sdm.tar")), bytes(new File(backup, "sdm.tar")));
		assertArrayEquals(bytes(new File(cd, "home.shtml")), bytes(new File(backup, "home.shtml")));
	}

	@Test
	public void anUnknownCommandIsAnsweredAndTheEngineGoesOn() throws Exception {
		// The engine does not know command 77: it answers status 1 with no Command line, then
		// takes the next block.
		assertEquals(0, run(0, password, new String[] { "Command=77\n", "Command=0\n" }));
		assertEquals("[Command]\nStatus=1\n", result());
	}

	@Test
	public void aRefusedLoginIsTheConnectionsResult() throws Exception {
		// A wrong password makes the engine exit with 1, and the result holds only the connection
		// section, with Reason=1.
		assertEquals(1, run(0, password + "x", new String[] { "Command=0\n" }));
		assertEquals("[Connection]\nProtocol=0\nStatus=1\nReason=1\n\n", result());
	}

	@Test
	public void aRefusedSshLoginIsTheConnectionsResult() throws Exception {
		try {
			// Protocol 2 is SSH; an SSH server for the stub is started here on port 22, and the
			// test is skipped if that port cannot be had.
			new SshServerStub(router, "127.0.0.1", 22).start();
		} catch (IOException e) {
			Assume.assumeNoException("ssh's port 22 can't be had", e);
		}
		assertEquals(1, run(2, password + "x", new String[] { "Command=0\n" }));
		assertEquals("[Connection]\nProtocol=2\nStatus=1\nReason=1\n\n", result());
	}
}
