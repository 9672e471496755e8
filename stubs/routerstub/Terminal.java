/*
 * STAND-IN, NOT PART OF THE PRODUCT: the character terminal of the router
 * stand-in's telnet, console and SSH lines: echoes what is typed (not
 * passwords), ends a line on CR, CR LF, CR NUL or LF, erases with BS/DEL,
 * clears the line on Ctrl-U, leaves config mode on Ctrl-Z, and answers "?"
 * at once with the help of the typed words, then shows the line again, as
 * IOS does.
 */
package routerstub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Terminal implements CliSession.Prompter {

	private InputStream _in;
	private OutputStream _out;
	private boolean _skipLF;
	private CliSession _session;

	public Terminal(InputStream in, OutputStream out) {
		_in = in;
		_out = out;
	}

	public void write(String s) throws IOException {
		_out.write(s.getBytes("ISO-8859-1"));
		_out.flush();
	}

	private int read() throws IOException {
		while (true) {
			int c = _in.read();
			if (c == '\n' && _skipLF) {
				_skipLF = false;
				continue;
			}
			if (c == 0 && _skipLF) {
				_skipLF = false;
				continue;
			}
			_skipLF = c == '\r';
			return c;
		}
	}

	/** a question of a command: a [confirm] takes one key, the others a line */
	public String ask(String question, boolean echo) throws IOException {
		write(question);
		if (question.endsWith("[confirm]")) {
			int c = read();
			write("\r\n");
			if (c < 0) {
				throw new IOException("line closed");
			}
			return c == '\r' || c == '\n' ? "" : String.valueOf((char) c);
		}
		String l = readLine(echo, null);
		if (l == null) {
			throw new IOException("line closed");
		}
		return l.trim();
	}

	/**
	 * Reads a line. With a session, "?" shows the help and Ctrl-Z ends the
	 * config mode. Returns null when the line is closed.
	 */
	public String readLine(boolean echo, CliSession session) throws IOException {
		_session = session;
		StringBuffer buf = new StringBuffer();
		while (true) {
			int c = read();
			if (c < 0) {
				return null;
			}
			if (c == '\r' || c == '\n') {
				write("\r\n");
				return buf.toString();
			}
			if (c == 8 || c == 127) {
				if (buf.length() > 0) {
					buf.setLength(buf.length() - 1);
					if (echo) {
						write("\b \b");
					}
				}
			} else if (c == 21) {
				if (echo) {
					StringBuffer e = new StringBuffer();
					for (int i = 0; i < buf.length(); i++) {
						e.append('\b');
					}
					for (int i = 0; i < buf.length(); i++) {
						e.append(' ');
					}
					for (int i = 0; i < buf.length(); i++) {
						e.append('\b');
					}
					write(e.toString());
				}
				buf.setLength(0);
			} else if (c == 26 && session != null) {
				write("^Z\r\n");
				if (session.inConfigMode()) {
					session.end();
				}
				return "";
			} else if (c == '?' && session != null && echo) {
				write("?\r\n");
				CliSession.Result r = session.execute(buf.toString() + "?", this);
				write(r.output + session.prompt() + buf);
			} else if (c >= 32) {
				buf.append((char) c);
				if (echo) {
					write(String.valueOf((char) c));
				}
			}
		}
	}

	/** runs a session until it is closed or the line drops */
	public void run(CliSession session) throws IOException {
		write(session.prompt());
		while (!session.isClosed()) {
			String l = readLine(true, session);
			if (l == null) {
				return;
			}
			CliSession.Result r = session.execute(l, this);
			if (session.isClosed()) {
				return;
			}
			write(r.output + session.prompt());
		}
	}
}
