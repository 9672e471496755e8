/*
 * STAND-IN, NOT PART OF THE PRODUCT: a router stand-in (routerstub) for
 * running the engine without a Cisco router. It is not a device emulator:
 * it keeps a running-config in memory, answers show commands from text files
 * and keeps flash: in a folder, and serves this on 127.0.0.1 over
 *   - telnet (vty login Username:/Password:, exec, enable, configure terminal),
 *   - the router web server's exec interface (/level/15/exec/-/..., 
 *     /level/15/configure/-/..., /ios_web_exec/commandset, basic auth),
 *     also over https,
 *   - SSH (password authentication, interactive shell and exec channel),
 *   - a console line as a terminal server's telnet port,
 *   - rcp (rcp.port; the update engine copies files to flash: with it).
 *
 * Start: java -cp <classes+deps> routerstub.RouterStub <settings.properties>
 * (sample: stubs/routerstub/data/router.properties; every path in it is
 * relative to the folder of the settings file). With
 * stubs/routerstub/ap/ap.properties it plays the router's internal access
 * point instead.
 */
package routerstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RouterStub {

	private Properties _settings = new Properties();
	private File _baseDir;

	private RunningConfig _config;
	private CommandAnswers _answers;
	private Flash _flash;

	public RouterStub(File settingsFile) throws IOException {
		InputStream in = new FileInputStream(settingsFile);
		try {
			_settings.load(in);
		} finally {
			in.close();
		}
		_baseDir = settingsFile.getAbsoluteFile().getParentFile();
		_config = new RunningConfig(file("running.config"), file("modes.file"), file("singles.file"),
				file("defaults.file"));
		_answers = new CommandAnswers(file("show.dir"));
		_flash = new Flash(file("flash.dir"), Long.parseLong(get("flash.size", "64016384")), get("flash.name", "flash"));
	}

	public String get(String key) {
		return get(key, null);
	}

	public String get(String key, String def) {
		String v = _settings.getProperty(key);
		return v == null ? def : v.trim();
	}

	public int getInt(String key, int def) {
		String v = get(key);
		return v == null || v.length() == 0 ? def : Integer.parseInt(v);
	}

	public File file(String key) {
		String v = get(key);
		if (v == null) {
			return null;
		}
		File f = new File(v);
		return f.isAbsolute() ? f : new File(_baseDir, v);
	}

	/** trace=true prints every command a session runs */
	public boolean isTrace() {
		return "true".equals(get("trace"));
	}

	public String getBindAddress() {
		return get("bind.address", "127.0.0.1");
	}

	public RunningConfig getConfig() {
		return _config;
	}

	public CommandAnswers getAnswers() {
		return _answers;
	}

	public Flash getFlash() {
		return _flash;
	}

	/** the privilege level of a login user, -1 for a wrong user or password */
	public int checkLogin(String user, String password) {
		// Only the single user of the login.* settings can log in here, unlike IOS, where many
		// local usernames can be configured.
		if (user != null && password != null && user.equals(get("login.username"))
				&& password.equals(get("login.password"))) {
			return getInt("login.privilege", 15);
		}
		return -1;
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java routerstub.RouterStub <settings.properties>");
			System.exit(2);
		}
		start(new File(args[0]));
	}

	/** makes the router of these settings and starts the servers they turn on */
	public static RouterStub start(File settingsFile) throws Exception {
		RouterStub router = new RouterStub(settingsFile);
		String addr = router.getBindAddress();
		int port;
		if ((port = router.getInt("telnet.port", -1)) > 0) {
			new TelnetServer(router, addr, port, false).start();
			System.out.println("routerstub: telnet on " + addr + ":" + port);
		}
		if ((port = router.getInt("console.port", -1)) > 0) {
			new TelnetServer(router, addr, port, true).start();
			System.out.println("routerstub: console (terminal server line) on " + addr + ":" + port);
		}
		if ((port = router.getInt("http.port", -1)) > 0) {
			new HttpExecServer(router, addr, port).start();
			System.out.println("routerstub: http on " + addr + ":" + port);
		}
		if ((port = router.getInt("https.port", -1)) > 0) {
			HttpExecServer.secure(router, addr, port).start();
			System.out.println("routerstub: https on " + addr + ":" + port);
		}
		if ((port = router.getInt("ssh.port", -1)) > 0) {
			new SshServerStub(router, addr, port).start();
			System.out.println("routerstub: ssh on " + addr + ":" + port);
		}
		if ((port = router.getInt("rcp.port", -1)) > 0) {
			new RcpServer(router, addr, port).start();
			System.out.println("routerstub: rcp on " + addr + ":" + port);
		}
		System.out.println("routerstub: " + router.getConfig().getHostname() + " ready");
		return router;
	}
}
