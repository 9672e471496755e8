/*
 * STAND-IN, NOT PART OF THE PRODUCT: the router stand-in's telnet lines.
 * As a vty (telnet.port): "User Access Verification", Username:/Password:
 * (login.* settings), then the CLI at the user's privilege level.
 * As a console line behind a terminal server's telnet port (console.port):
 * one connection at a time; the console session outlives a connection, as a
 * console does; a new session starts with "Press RETURN to get started."
 * and then, after console.login (none, password or local), the CLI at
 * console.privilege.
 */
package routerstub;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TelnetServer extends Thread {

	private static final int IAC = 255, WILL = 251, WONT = 252, DO = 253, DONT = 254, SB = 250, SE = 240;
	private static final int ECHO = 1, SGA = 3;

	private RouterStub _router;
	private ServerSocket _server;
	private boolean _console;
	private CliSession _consoleSession;

	public TelnetServer(RouterStub router, String address, int port, boolean console) throws IOException {
		super(console ? "routerstub-console" : "routerstub-telnet");
		_router = router;
		_console = console;
		_server = new ServerSocket(port, 10, InetAddress.getByName(address));
		setDaemon(false);
	}

	public void run() {
		while (true) {
			try {
				final Socket s = _server.accept();
				if (_console) {
					// a console line serves one connection at a time
					serve(s);
				} else {
					new Thread("routerstub-vty") {
						public void run() {
							serve(s);
						}
					}.start();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			OutputStream out = s.getOutputStream();
			out.write(new byte[] { (byte) IAC, (byte) WILL, ECHO, (byte) IAC, (byte) WILL, SGA });
			out.flush();
			Terminal t = new Terminal(new TelnetInput(s.getInputStream()), out);
			if (_console) {
				console(t);
			} else {
				vty(t);
			}
		} catch (IOException e) {
			// the line dropped
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private void vty(Terminal t) throws IOException {
		t.write("\r\n\r\nUser Access Verification\r\n\r\n");
		int priv = login(t, 3);
		if (priv < 0) {
			return;
		}
		String enable = _router.get("enable.password", "");
		t.run(new CliSession(_router, priv, enable.length() == 0 ? null : enable));
	}

	/** Username:/Password: with the login.* settings; the privilege or -1 */
	private int login(Terminal t, int tries) throws IOException {
		for (int i = 0, cycles = 0; i < tries && cycles < 20; cycles++) {
			t.write("Username: ");
			String user = t.readLine(true, null);
			if (user == null) {
				return -1;
			}
			if (user.trim().length() == 0) {
				continue;
			}
			t.write("Password: ");
			String pw = t.readLine(false, null);
			if (pw == null) {
				return -1;
			}
			int priv = _router.checkLogin(user.trim(), pw);
			if (priv >= 0) {
				t.write("\r\n");
				return priv;
			}
			t.write("% Login invalid\r\n\r\n");
			i++;
		}
		return -1;
	}

	private void console(Terminal t) throws IOException {
		String host = _router.getConfig().getHostname();
		while (true) {
			boolean fresh = _consoleSession == null || _consoleSession.isClosed();
			if (fresh) {
				_consoleSession = null;
				t.write("\r\n" + host + " con0 is now available\r\n\r\n\r\n\r\n\r\n\r\nPress RETURN to get started.\r\n");
				if (t.readLine(false, null) == null) {
					return;
				}
				int priv = _router.getInt("console.privilege", 1);
				String mode = _router.get("console.login", "none");
				if (mode.equals("password")) {
					t.write("\r\n\r\nUser Access Verification\r\n\r\n");
					boolean ok = false;
					for (int i = 0; i < 3 && !ok; i++) {
						t.write("Password: ");
						String pw = t.readLine(false, null);
						if (pw == null) {
							return;
						}
						ok = pw.equals(_router.get("console.password", ""));
					}
					if (!ok) {
						t.write("% Bad passwords\r\n");
						continue;
					}
				} else if (mode.equals("local")) {
					t.write("\r\n\r\nUser Access Verification\r\n\r\n");
					int p = login(t, 3);
					if (p < 0) {
						continue;
					}
					priv = p;
				}
				String enable = _router.get("console.enable.password");
				if (enable == null) {
					enable = _router.get("enable.password", "");
				}
				_consoleSession = new CliSession(_router, priv, enable);
				t.write("\r\n");
			}
			if (fresh) {
				t.run(_consoleSession);
			} else {
				// an open console shows its prompt again on RETURN
				String l = t.readLine(true, _consoleSession);
				if (l == null) {
					return;
				}
				CliSession.Result r = _consoleSession.execute(l, t);
				if (!_consoleSession.isClosed()) {
					t.write(r.output);
					t.run(_consoleSession);
				}
			}
			if (_consoleSession != null && !_consoleSession.isClosed()) {
				return;	// the connection dropped, the console session goes on
			}
		}
	}

	/** the telnet input without its option negotiation (IAC ...) */
	static class TelnetInput extends FilterInputStream {
		TelnetInput(InputStream in) {
			super(in);
		}

		public int read() throws IOException {
			while (true) {
				int c = in.read();
				if (c != IAC) {
					return c;
				}
				int cmd = in.read();
				if (cmd == IAC || cmd < 0) {
					return cmd;
				}
				if (cmd == WILL || cmd == WONT || cmd == DO || cmd == DONT) {
					in.read();
				} else if (cmd == SB) {
					int prev = 0, b;
					while ((b = in.read()) >= 0 && !(prev == IAC && b == SE)) {
						prev = b;
					}
				}
			}
		}

		public int read(byte[] b, int off, int len) throws IOException {
			if (len == 0) {
				return 0;
			}
			int c = read();
			if (c < 0) {
				return -1;
			}
			b[off] = (byte) c;
			return 1;
		}
	}
}
