/*
 * STAND-IN, NOT PART OF THE PRODUCT: the router stand-in's rcp server (the
 * router's "ip rcmd rcp-enable"), the end the update engine's RcpUtility
 * copies files to. The rsh handshake: stderr port, client user, router user
 * and command, each ended by a NUL byte; the command must be
 * "rcp -t <flash>:/<file>" and the running-config must hold
 * "ip rcmd rcp-enable" and "ip rcmd remote-host <router user> <caller's
 * address> <client user> enable". Then one "C<mode> <size> <name>" line and
 * the file's bytes and a NUL; each step is answered by a NUL byte, a refusal
 * by 1 and a message line. The file is written to flash:.
 */
package routerstub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

public class RcpServer extends Thread {

	private RouterStub _router;
	private ServerSocket _server;

	public RcpServer(RouterStub router, String address, int port) throws IOException {
		super("routerstub-rcp");
		_router = router;
		_server = new ServerSocket(port, 10, InetAddress.getByName(address));
		setDaemon(true);
	}

	public void run() {
		while (true) {
			try {
				final Socket s = _server.accept();
				new Thread("routerstub-rcp-session") {
					public void run() {
						try {
							serve(s);
						} catch (IOException e) {
							// the client went away (an rcp probe opens and closes)
						} finally {
							try {
								s.close();
							} catch (IOException e) {
							}
						}
					}
				}.start();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/** a NUL-ended field; null at the end of the stream */
	private static String field(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) > 0) {
			b.write(c);
		}
		return c < 0 ? null : b.toString("ISO-8859-1");
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			b.write(c);
		}
		return c < 0 ? null : b.toString("ISO-8859-1");
	}

	private static void refuse(OutputStream out, String msg) throws IOException {
		out.write(1);
		out.write((msg + "\n").getBytes("ISO-8859-1"));
		out.flush();
	}

	/** the running-config allows the client user at this address as the router user */
	private boolean allowed(String clientUser, String routerUser, String address) {
		String config = _router.getConfig().render(false);
		if (config.indexOf("\nip rcmd rcp-enable\r") < 0) {
			return false;
		}
		String host = "\nip rcmd remote-host " + routerUser + " " + address + " " + clientUser;
		return config.indexOf(host + " enable\r") >= 0;
	}

	private void serve(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		String stderrPort = field(in);
		String clientUser = field(in);
		String routerUser = field(in);
		String cmd = field(in);
		if (stderrPort == null || clientUser == null || routerUser == null || cmd == null) {
			return;
		}
		if (_router.isTrace()) {
			System.out.println("routerstub: rcp " + clientUser + "@" + s.getInetAddress().getHostAddress() + " as " + routerUser + ": " + cmd);
		}
		if (!allowed(clientUser, routerUser, s.getInetAddress().getHostAddress())) {
			refuse(out, "Permission denied.");
			return;
		}
		StringTokenizer st = new StringTokenizer(cmd);
		if (st.countTokens() != 3 || !st.nextToken().equals("rcp") || !st.nextToken().equals("-t")) {
			refuse(out, "rcp: unsupported command " + cmd);
			return;
		}
		String target = st.nextToken();
		Flash flash = _router.getFlash();
		File f = flash.file(target);
		if (f == null) {
			refuse(out, "rcp: " + target + ": I/O error");
			return;
		}
		out.write(0);
		out.flush();

		String header = line(in);
		if (header == null) {
			return;
		}
		st = new StringTokenizer(header);
		if (!header.startsWith("C") || st.countTokens() != 3) {
			refuse(out, "rcp: protocol error: " + header);
			return;
		}
		st.nextToken();
		int size = Integer.parseInt(st.nextToken());
		out.write(0);
		out.flush();

		byte[] data = new byte[size];
		int n = 0, r;
		while (n < size && (r = in.read(data, n, size - n)) > 0) {
			n += r;
		}
		if (n < size || in.read() != 0) {
			return;
		}
		if (!flash.write(f, data)) {
			refuse(out, "rcp: " + target + ": Not enough space on device");
			return;
		}
		out.write(0);
		out.flush();
	}
}
