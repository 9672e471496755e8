/*
 * STAND-IN, NOT PART OF THE PRODUCT: the router stand-in's web server, the
 * exec interface the engine uses over HTTP, with basic authentication
 * (login.* settings; a request for a level above the user's gets 401):
 *   GET  /level/<n>/exec/-/<word>/<word>[/CR]       an exec command
 *   GET  /level/<n>/configure/-/<word>/<word>[/CR]  a config command
 *   GET  /exec/-/... and /configure/-/...            the same at the user's level
 *        reply: an HTML page with the output between <FORM ...> and </FORM>
 *   POST /ios_web_exec/commandset                    a command set
 *        ("! COMMANDSET VERSION=...", "! OPTIONS BEGIN", "! MODE=..." ...)
 *        reply: "! COMMANDSET VERSION="1.0" STATUS="0"" and, per command,
 *        COMMAND_OUTPUT / COMMAND / OUTPUT / STATUS (PARSE_ERROR) blocks.
 *   GET  /                                           the home page
 *   GET  /flash/<file>                               a file of flash:
 *   GET  /archive/flash:<name>/<member>              a file in flash:<name>.tar
 * Questions of a command (file names, [confirm]) take their default.
 * The same server runs over https (https.port): the key pair is in the
 * PKCS12 file of https.keystore, made with the JDK's keytool on the first
 * start; it offers SSLv3 and TLSv1, as the secure server of IOS 12.4, which
 * the JDK only shakes hands with (over TLSv1) when the security properties
 * allow it (stubs/java-tlsv1.security).
 */
package routerstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Base64;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public class HttpExecServer implements HttpHandler {

	private static final int EXEC = 0, CONFIG = 1;
	private static final int CONTINUE = 0, STOP = 1;
	private static final int QUIET = 0;
	private static final String KEY_PASSWORD = "routerstub";

	private RouterStub _router;
	private HttpServer _server;

	/** a web request takes the default answer of every question */
	private static final CliSession.Prompter DEFAULTS = new CliSession.Prompter() {
		public String ask(String question, boolean echo) {
			return "";
		}
	};

	public HttpExecServer(RouterStub router, String address, int port) throws IOException {
		this(router, HttpServer.create(new InetSocketAddress(address, port), 10));
	}

	private HttpExecServer(RouterStub router, HttpServer server) {
		_router = router;
		_server = server;
		_server.createContext("/", this);
	}

	/** the web exec over https */
	public static HttpExecServer secure(RouterStub router, String address, int port) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 10);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext(router, address)) {
			public void configure(HttpsParameters params) {
				SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
				ssl.setProtocols(new String[] { "SSLv3", "TLSv1", "SSLv2Hello" });
				params.setSSLParameters(ssl);
			}
		});
		return new HttpExecServer(router, server);
	}

	/** the key pair of https.keystore, made on the first start */
	private static SSLContext sslContext(RouterStub router, String address) throws Exception {
		File file = router.file("https.keystore");
		if (file == null) {
			file = new File(System.getProperty("java.io.tmpdir"), "routerstub-https.p12");
		}
		if (!file.isFile()) {
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process p = new ProcessBuilder(new String[] { keytool, "-genkeypair", "-keystore", file.getPath(),
					"-storetype", "PKCS12", "-storepass", KEY_PASSWORD, "-alias", "router", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=" + address }).inheritIO().start();
			if (p.waitFor() != 0) {
				throw new IOException("keytool could not make " + file);
			}
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(file);
		try {
			keys.load(in, KEY_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, KEY_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public void start() {
		_server.start();
	}

	/** the privilege of the basic authentication user, -1 if none or wrong */
	private int authenticate(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return -1;
		}
		try {
			String up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), "ISO-8859-1");
			int p = up.indexOf(':');
			return p < 0 ? -1 : _router.checkLogin(up.substring(0, p), up.substring(p + 1));
		} catch (Exception e) {
			return -1;
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			int priv = authenticate(ex);
			int level = priv;
			String rest = path;
			if (path.startsWith("/level/")) {
				int p = path.indexOf('/', 7);
				try {
					level = Integer.parseInt(path.substring(7, p < 0 ? path.length() : p));
				} catch (NumberFormatException e) {
					reply(ex, 404, "text/html", "<HTML><BODY>Not Found</BODY></HTML>\r\n");
					return;
				}
				rest = p < 0 ? "/" : path.substring(p);
			}
			if (priv < 0 || level > priv) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"level_" + Math.max(level, 1) + "_access\"");
				reply(ex, 401, "text/html", "<HTML><BODY>401 Unauthorized</BODY></HTML>\r\n");
				return;
			}
			if (path.equals("/ios_web_exec/commandset")) {
				commandSet(ex, priv);
			} else if (rest.startsWith("/exec/")) {
				webCommand(ex, path, rest.substring(6), level, false);
			} else if (rest.startsWith("/configure/")) {
				webCommand(ex, path, rest.substring(11), level, true);
			} else if (path.equals("/")) {
				String host = _router.getConfig().getHostname();
				reply(ex, 200, "text/html", "<HTML><HEAD><TITLE>" + host + " Home Page</TITLE></HEAD><BODY><H1>Cisco Systems</H1>"
						+ "<A HREF=\"/level/15/exec/-\">Monitor the router</A></BODY></HTML>\r\n");
			} else if (path.startsWith("/" + _router.getFlash().getName() + "/")) {
				flashFile(ex, decode(path.substring(_router.getFlash().getName().length() + 2)));
			} else if (path.startsWith("/archive/" + _router.getFlash().getName() + ":")) {
				archiveFile(ex, decode(path.substring(_router.getFlash().getName().length() + 10)));
			} else {
				reply(ex, 404, "text/html", "<HTML><BODY>Not Found</BODY></HTML>\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/html", "<HTML><BODY>Internal error</BODY></HTML>\r\n");
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes("ISO-8859-1");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Server", "cisco-IOS");
		ex.sendResponseHeaders(code, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	private static void replyBytes(HttpExchange ex, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.getResponseHeaders().set("Server", "cisco-IOS");
		ex.sendResponseHeaders(200, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	/** /flash/<file>: a file of flash: */
	private void flashFile(HttpExchange ex, String name) throws IOException {
		File f = _router.getFlash().file(name);
		if (f == null || !f.isFile()) {
			reply(ex, 404, "text/html", "<HTML><BODY>Not Found</BODY></HTML>\r\n");
			return;
		}
		replyBytes(ex, _router.getFlash().read(f));
	}

	/** /archive/flash:<name>/<member>: a file inside the tar archive flash:<name>.tar */
	private void archiveFile(HttpExchange ex, String rest) throws IOException {
		int p = rest.indexOf('/');
		File f = p <= 0 ? null : _router.getFlash().file(rest.substring(0, p) + ".tar");
		byte[] member = f == null || !f.isFile() ? null : tarMember(_router.getFlash().read(f), rest.substring(p + 1));
		if (member == null) {
			reply(ex, 404, "text/html", "<HTML><BODY>Not Found</BODY></HTML>\r\n");
			return;
		}
		replyBytes(ex, member);
	}

	/** a member of a tar archive (512-byte headers: name at 0, octal size at 124), null if none */
	static byte[] tarMember(byte[] tar, String name) throws IOException {
		int pos = 0;
		while (pos + 512 <= tar.length && tar[pos] != 0) {
			int end = pos;
			// Only the 100-byte name field is read: a ustar member whose long path is split into
			// the prefix field at offset 345 is not found, and a size in the base-256 form that
			// tar uses for very large files has no leading octal digit, so it reads as 0.
			while (end < pos + 100 && tar[end] != 0) {
				end++;
			}
			String n = new String(tar, pos, end - pos, "ISO-8859-1");
			String octal = new String(tar, pos + 124, 12, "ISO-8859-1").trim();
			int e = 0;
			while (e < octal.length() && octal.charAt(e) >= '0' && octal.charAt(e) <= '7') {
				e++;
			}
			int size = e == 0 ? 0 : Integer.parseInt(octal.substring(0, e), 8);
			if (n.equals(name) || n.equals("./" + name)) {
				byte[] b = new byte[Math.min(size, tar.length - pos - 512)];
				System.arraycopy(tar, pos + 512, b, 0, b.length);
				return b;
			}
			pos += 512 + (size + 511) / 512 * 512;
		}
		return null;
	}

	/** /exec/-/show/version/CR: the words of the command, one a segment */
	private void webCommand(HttpExchange ex, String path, String words, int level, boolean config) throws IOException {
		StringTokenizer st = new StringTokenizer(words, "/");
		StringBuffer cmd = new StringBuffer();
		while (st.hasMoreTokens()) {
			String w = decode(st.nextToken());
			if (w.equals("-") && cmd.length() == 0) {
				continue;	// the terminal-type field
			}
			if (w.equals("CR") && !st.hasMoreTokens()) {
				break;
			}
			if (cmd.length() > 0) {
				cmd.append(' ');
			}
			cmd.append(w);
		}
		CliSession s = new CliSession(_router, level, null);
		StringBuffer out = new StringBuffer();
		if (cmd.length() > 0) {
			if (config) {
				s.execute("configure terminal", DEFAULTS);
			}
			out.append(s.execute(cmd.toString(), DEFAULTS).output);
		}
		String host = _router.getConfig().getHostname();
		StringBuffer html = new StringBuffer();
		html.append("<HTML><HEAD><TITLE>").append(host).append(" ").append(path).append("</TITLE></HEAD>\r\n");
		html.append("<BODY><H1>").append(host).append("</H1><PRE><HR>\r\n");
		html.append("<FORM METHOD=POST ACTION=\"").append(path).append("\">\r\n");
		html.append(out);
		if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
			html.append("\r\n");
		}
		html.append("command completed.\r\n");
		html.append("</FORM><HR></PRE></BODY></HTML>\r\n");
		reply(ex, 200, "text/html", html.toString());
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String option(String line, String name) {
		int p = line.indexOf(name + "=");
		if (p < 0) {
			return null;
		}
		String v = line.substring(p + name.length() + 1).trim();
		int q = v.indexOf(' ');
		if (q > 0) {
			v = v.substring(0, q);
		}
		if (v.startsWith("\"")) {
			v = v.substring(1);
		}
		if (v.endsWith("\"")) {
			v = v.substring(0, v.length() - 1);
		}
		return v;
	}

	private void commandSet(HttpExchange ex, int priv) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		StringTokenizer st = new StringTokenizer(buf.toString("ISO-8859-1"), "\r\n");
		int mode = EXEC, action = STOP, output = 1;
		Vector cmds = new Vector();
		boolean options = false;
		String version = "1.0";
		while (st.hasMoreTokens()) {
			String l = st.nextToken();
			if (l.startsWith("! COMMANDSET END") || l.startsWith("! END")) {
				continue;
			} else if (l.startsWith("! COMMANDSET")) {
				String v = option(l, "VERSION");
				if (v != null) {
					version = v;
				}
			} else if (l.startsWith("! OPTIONS BEGIN")) {
				options = true;
			} else if (l.startsWith("! OPTIONS END")) {
				options = false;
			} else if (options) {
				String v;
				if ((v = option(l, "MODE")) != null) {
					mode = Integer.parseInt(v);
				}
				if ((v = option(l, "ACTION_ON_FAILURE")) != null) {
					action = Integer.parseInt(v);
				}
				if ((v = option(l, "OUTPUT")) != null) {
					output = Integer.parseInt(v);
				}
			} else if (l.trim().length() > 0) {
				cmds.addElement(l);
			}
		}
		CliSession s = new CliSession(_router, priv, null);
		if (mode == CONFIG) {
			s.execute("configure terminal", DEFAULTS);
		}
		StringBuffer sb = new StringBuffer();
		sb.append("! COMMANDSET VERSION=\"").append(version).append("\" STATUS=\"0\"\r\n");
		for (int i = 0; i < cmds.size(); i++) {
			String cmd = (String) cmds.elementAt(i);
			CliSession.Result r = s.execute(cmd, DEFAULTS);
			sb.append("! COMMAND_OUTPUT BEGIN\r\n");
			sb.append("! COMMAND BEGIN\r\n").append(cmd).append("\r\n! COMMAND END\r\n");
			sb.append("! OUTPUT BEGIN\r\n");
			if (output != QUIET) {
				sb.append(r.output);
				if (r.output.length() > 0 && !r.output.endsWith("\n")) {
					sb.append("\r\n");
				}
			}
			sb.append("! OUTPUT END\r\n");
			sb.append("! STATUS BEGIN\r\n! PARSE_ERROR=\"").append(r.parseError).append("\"\r\n! STATUS END\r\n");
			sb.append("! COMMAND_OUTPUT END\r\n");
			if (r.parseError != CliSession.OK && action == STOP) {
				break;
			}
		}
		sb.append("! COMMANDSET END\r\n");
		reply(ex, 200, "text/plain", sb.toString());
	}
}
