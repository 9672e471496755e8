/*
 * STAND-IN, NOT PART OF THE PRODUCT: one CLI session of the router stand-in
 * (a vty, the console line, an SSH shell or one web exec request): exec and
 * config modes with their prompts, enable, configure terminal, sub-modes,
 * end/exit, output pipes (| include/exclude/begin/section/count), the
 * running-config and flash commands, and the show/help answers of the
 * answer files. Questions (passwords, file names, confirmations) go through
 * a Prompter; a web request answers each with the default.
 */
package routerstub;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CliSession {

	/** asks the user a question; returns the line typed ("" for the default) */
	public interface Prompter {
		String ask(String question, boolean echo) throws IOException;
	}

	/** parse errors as the web exec interface reports them */
	public static final int OK = 0;
	public static final int AMBIGUOUS = 1;
	public static final int NOMATCH = 2;

	public static class Result {
		public String output;
		public int parseError;

		Result(String output, int parseError) {
			this.output = output;
			this.parseError = parseError;
		}
	}

	private RouterStub _router;
	private RunningConfig _config;
	private int _privilege;
	private String _enablePassword;
	private Vector _modes = new Vector();		// mode names, "config", "config-if", ...
	private Vector _sections = new Vector();	// the RunningConfig.Entry of each mode
	private boolean _closed;

	/**
	 * @param enablePassword the password asked by "enable"; "" when none is
	 *        asked, null when none is set ("% No password set")
	 */
	public CliSession(RouterStub router, int privilege, String enablePassword) {
		_router = router;
		_config = router.getConfig();
		_privilege = privilege;
		_enablePassword = enablePassword;
	}

	public boolean isClosed() {
		return _closed;
	}

	public boolean inConfigMode() {
		return !_modes.isEmpty();
	}

	public String prompt() {
		String h = _config.getHostname();
		if (_modes.isEmpty()) {
			return h + (_privilege >= 15 ? "#" : ">");
		}
		return h + "(" + _modes.lastElement() + ")#";
	}

	/** Ctrl-Z: back to exec mode */
	public void end() {
		_modes.removeAllElements();
		_sections.removeAllElements();
	}

	public Result execute(String line, Prompter p) throws IOException {
		line = line.trim();
		if (line.length() == 0) {
			return ok("");
		}
		String prompt = prompt();
		Result r = _modes.isEmpty() ? exec(line, p) : config(line, p);
		if (_router.isTrace()) {
			System.out.println("routerstub: " + prompt + line + (r.parseError == OK ? "" : "   [% parse error " + r.parseError + "]"));
		}
		return r;
	}

	private static Result ok(String s) {
		return new Result(s, OK);
	}

	private Result invalid(String line, int wordIndex) {
		int col = prompt().length();
		StringTokenizer st = new StringTokenizer(line, " ", true);
		int w = 0;
		while (st.hasMoreTokens()) {
			String t = st.nextToken();
			if (!t.equals(" ")) {
				if (w++ == wordIndex) {
					break;
				}
			}
			col += t.length();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < col; i++) {
			sb.append(' ');
		}
		sb.append("^\r\n% Invalid input detected at '^' marker.\r\n\r\n");
		return new Result(sb.toString(), NOMATCH);
	}

	private static boolean kw(String[] w, int i, String keyword) {
		return i < w.length && CommandAnswers.wordMatches(w[i], keyword);
	}

	// ------------------------------------------------------------ exec mode

	private Result exec(String line, Prompter p) throws IOException {
		String pipe = null;
		int bar = line.indexOf(" | ");
		String cmd = line;
		if (bar > 0 && !line.endsWith("?")) {
			cmd = line.substring(0, bar).trim();
			pipe = line.substring(bar + 3).trim();
		}
		Result r = execCommand(cmd, p);
		if (pipe != null && r.parseError == OK) {
			r.output = filter(r.output, pipe);
		}
		return r;
	}

	private Result execCommand(String cmd, Prompter p) throws IOException {
		String[] w = RunningConfig.words(cmd);
		boolean help = cmd.endsWith("?");
		if (!help) {
			Result r = builtin(cmd, w, p);
			if (r != null) {
				return r;
			}
		}
		String a = _router.getAnswers().answer(cmd, _config.getHostname());
		if (a != null) {
			return ok(a);
		}
		if (help) {
			return new Result("% Unrecognized command\r\n", NOMATCH);
		}
		return invalid(cmd, w.length - 1);
	}

	private Result builtin(String cmd, String[] w, Prompter p) throws IOException {
		// Only level 15 counts as privileged here, so levels 2 to 14 act like level 1, whereas IOS
		// can assign commands to any level with "privilege exec".
		boolean priv = _privilege >= 15;
		// "enable" followed by a level, as in "enable 5", still raises the session to level 15 in
		// this stub, whereas IOS enters the level that was given.
		if (kw(w, 0, "enable") && w.length <= 2) {
			if (priv) {
				return ok("");
			}
			if (_enablePassword == null) {
				return ok("% No password set\r\n");
			}
			if (_enablePassword.length() == 0 || _enablePassword.equals(p.ask("Password: ", false))) {
				_privilege = 15;
				return ok("");
			}
			return ok("% Bad secrets\r\n\r\n");
		}
		if (kw(w, 0, "disable") && w.length == 1) {
			_privilege = 1;
			return ok("");
		}
		if ((kw(w, 0, "exit") || kw(w, 0, "logout") || kw(w, 0, "quit")) && w.length == 1) {
			_closed = true;
			return ok("");
		}
		// "terminal" commands such as "terminal length 0" are accepted here and change nothing,
		// whereas IOS sets the line's paging length, width or monitoring with them.
		if (w.length >= 2 && kw(w, 0, "terminal") && w[0].length() >= 2) {
			return ok("");
		}
		if (kw(w, 0, "configure") && w[0].length() >= 4 && priv) {
			if (w.length == 1) {
				String a = p.ask("Configuring from terminal, memory, or network [terminal]? ", true);
				if (a.length() > 0 && !CommandAnswers.wordMatches(a, "terminal")) {
					return ok("?Must be \"terminal\", \"memory\" or \"network\"\r\n");
				}
			} else if (w.length > 2 || !kw(w, 1, "terminal")) {
				return null;
			}
			_modes.addElement("config");
			_sections.addElement(_config.getRoot());
			return ok("Enter configuration commands, one per line.  End with CNTL/Z.\r\n");
		}
		if (kw(w, 0, "show") && w.length >= 2 && w[0].length() >= 2) {
			if (kw(w, 1, "running-config") && priv) {
				// "show running-config all" prints the same text as the plain command in this
				// stub, whereas IOS also lists the default commands that the plain command hides.
				if (w.length == 2 || (w.length == 3 && kw(w, 2, "all"))
						|| (w.length == 4 && kw(w, 2, "view") && kw(w, 3, "full"))) {
					return ok(_config.render(false));
				}
				if (w.length >= 4 && kw(w, 2, "interface")) {
					StringBuffer h = new StringBuffer("interface");
					for (int i = 3; i < w.length; i++) {
						h.append(' ').append(w[i]);
					}
					RunningConfig.Entry e = _config.findSection(_config.getRoot(), h.toString());
					if (e == null) {
						return invalid(cmd, 3);
					}
					return ok(_config.renderSection(e));
				}
				return null;
			}
			if (kw(w, 1, "startup-config") && w[1].length() >= 3 && w.length == 2 && priv) {
				return ok(_config.render(true));
			}
			if (kw(w, 1, "privilege") && w.length == 2) {
				return ok("Current privilege level is " + _privilege + "\r\n");
			}
			String fl = _router.getFlash().getName();
			if (w.length <= 3 && (w[1].equals(fl) || w[1].equals(fl + ":"))) {
				return ok(_router.getFlash().show());
			}
			return null;
		}
		if (!priv) {
			return null;
		}
		if (kw(w, 0, "write") && (w.length == 1 || (w.length == 2 && kw(w, 1, "memory")))) {
			_config.saveStartup();
			return ok("Building configuration...\r\n[OK]\r\n");
		}
		if (kw(w, 0, "dir") && w[0].length() >= 2) {
			int i = 1;
			while (i < w.length && w[i].startsWith("/")) {
				i++;
			}
			if (i == w.length || (i == w.length - 1 && (_router.getFlash().isDevice(w[i]) || kw(w, i, "all-filesystems")))) {
				return ok(_router.getFlash().dir());
			}
			return null;
		}
		if (kw(w, 0, "more") && w.length == 2) {
			File f = _router.getFlash().file(w[1]);
			if (f == null || !f.isFile()) {
				return ok("%Error opening " + w[1] + " (File not found)\r\n");
			}
			return ok(toCrLf(new String(_router.getFlash().read(f), "ISO-8859-1")));
		}
		if (kw(w, 0, "delete") && w[0].length() >= 3) {
			return delete(w, p);
		}
		if (kw(w, 0, "copy") && w[0].length() >= 3) {
			return copy(w, p);
		}
		return null;
	}

	/** a file's text with CR LF line ends, as the router prints it */
	private static String toCrLf(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\n' && (i == 0 || s.charAt(i - 1) != '\r')) {
				sb.append('\r');
			}
			sb.append(c);
		}
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
			sb.append("\r\n");
		}
		return sb.toString();
	}

	private static boolean yes(String answer) {
		return answer.length() == 0 || answer.toLowerCase().startsWith("y");
	}

	private Result delete(String[] w, Prompter p) throws IOException {
		boolean force = false;
		String name = null;
		for (int i = 1; i < w.length; i++) {
			if (w[i].equalsIgnoreCase("/force")) {
				force = true;
			} else if (!w[i].startsWith("/")) {
				name = w[i];
			}
		}
		if (name == null) {
			return new Result("% Incomplete command.\r\n\r\n", NOMATCH);
		}
		Flash flash = _router.getFlash();
		File f = flash.file(name);
		String full = f == null ? name : flash.getName() + ":" + f.getName();
		if (!force) {
			String a = p.ask("Delete filename [" + (f == null ? name : f.getName()) + "]? ", true);
			if (a.length() > 0) {
				f = flash.file(a);
				full = f == null ? a : flash.getName() + ":" + f.getName();
			}
			if (!yes(p.ask("Delete " + full + "? [confirm]", true))) {
				return ok("");
			}
		}
		if (f == null || !flash.delete(f)) {
			return ok("%Error deleting " + full + " (No such file or directory)\r\n");
		}
		return ok("");
	}

	private Result copy(String[] w, Prompter p) throws IOException {
		Vector args = new Vector();
		for (int i = 1; i < w.length; i++) {
			if (!w[i].startsWith("/")) {
				args.addElement(w[i]);
			}
		}
		if (args.size() < 2) {
			return new Result("% Incomplete command.\r\n\r\n", NOMATCH);
		}
		String src = (String) args.elementAt(0);
		String dst = (String) args.elementAt(1);
		Flash flash = _router.getFlash();

		byte[] data;
		if (CommandAnswers.wordMatches(src, "running-config") && src.length() >= 3) {
			data = _config.renderPlain(false).getBytes("ISO-8859-1");
		} else if (CommandAnswers.wordMatches(src, "startup-config") && src.length() >= 3) {
			data = _config.renderPlain(true).getBytes("ISO-8859-1");
		} else {
			File f = flash.file(src);
			if (f == null || !f.isFile()) {
				return ok("%Error opening " + src + " (" + (f == null ? "I/O error" : "No such file or directory") + ")\r\n");
			}
			data = flash.read(f);
		}

		boolean toRunning = CommandAnswers.wordMatches(dst, "running-config") && dst.length() >= 3;
		boolean toStartup = CommandAnswers.wordMatches(dst, "startup-config") && dst.length() >= 3;
		String defName = toRunning ? "running-config" : toStartup ? "startup-config" : null;
		File target = null;
		if (defName == null) {
			target = flash.file(dst);
			if (target == null) {
				return ok("%Error opening " + dst + " (I/O error)\r\n");
			}
			defName = target.getName();
		}
		StringBuffer out = new StringBuffer();
		String a = p.ask("Destination filename [" + defName + "]? ", true);
		if (a.length() > 0 && target != null) {
			target = flash.file(a);
		}
		if (target != null && target.exists()) {
			out.append("%Warning:There is a file already existing with this name\r\n");
			if (!yes(p.ask("Do you want to over write? [confirm]", true))) {
				return ok(out.toString());
			}
		}
		long t0 = System.currentTimeMillis();
		if (toRunning) {
			_config.applyText(new String(data, "ISO-8859-1"));
		} else if (toStartup) {
			_config.setStartup(new String(data, "ISO-8859-1"));
			return ok(out.append("[OK]\r\n").toString());
		} else if (!flash.write(target, data)) {
			return ok(out.append("%Error copying ").append(src).append(" (Not enough space on device)\r\n").toString());
		}
		long ms = Math.max(1, System.currentTimeMillis() - t0);
		out.append(data.length).append(" bytes copied in ").append(ms / 1000).append('.')
				.append(String.valueOf(1000 + ms % 1000).substring(1)).append(" secs (")
				.append(data.length * 1000L / ms).append(" bytes/sec)\r\n");
		return ok(out.toString());
	}

	/** | include / exclude / begin / section / count */
	static String filter(String output, String pipe) {
		String[] w = RunningConfig.words(pipe);
		if (w.length == 0) {
			return output;
		}
		String expr = pipe.substring(pipe.indexOf(w[0]) + w[0].length()).trim();
		Pattern pat;
		try {
			pat = Pattern.compile(expr);
		} catch (PatternSyntaxException e) {
			pat = Pattern.compile(Pattern.quote(expr));
		}
		StringTokenizer st = new StringTokenizer(output, "\n");
		StringBuffer sb = new StringBuffer();
		boolean begun = false, inSection = false;
		int count = 0;
		while (st.hasMoreTokens()) {
			String l = st.nextToken();
			if (l.endsWith("\r")) {
				l = l.substring(0, l.length() - 1);
			}
			boolean m = pat.matcher(l).find();
			boolean keep;
			if (CommandAnswers.wordMatches(w[0], "include")) {
				keep = m;
			} else if (CommandAnswers.wordMatches(w[0], "exclude")) {
				keep = !m;
			} else if (CommandAnswers.wordMatches(w[0], "begin")) {
				begun |= m;
				keep = begun;
			} else if (CommandAnswers.wordMatches(w[0], "section")) {
				if (!l.startsWith(" ")) {
					inSection = m;
				}
				keep = inSection || m;
			} else if (CommandAnswers.wordMatches(w[0], "count")) {
				if (m) {
					count++;
				}
				keep = false;
			} else {
				keep = true;
			}
			if (keep) {
				sb.append(l).append("\r\n");
			}
		}
		if (CommandAnswers.wordMatches(w[0], "count")) {
			return "Number of lines which match regexp = " + count + "\r\n";
		}
		return sb.toString();
	}

	// ------------------------------------------------------------ config mode

	private String mode(int i) {
		return (String) _modes.elementAt(i);
	}

	private RunningConfig.Entry section(int i) {
		return (RunningConfig.Entry) _sections.elementAt(i);
	}

	private void popTo(int depth) {
		while (_modes.size() > depth + 1) {
			_modes.removeElementAt(_modes.size() - 1);
			_sections.removeElementAt(_sections.size() - 1);
		}
	}

	private Result config(String line, Prompter p) throws IOException {
		String[] w = RunningConfig.words(line);
		if (line.endsWith("?")) {
			String a = _router.getAnswers().answer(line, _config.getHostname());
			return a != null ? ok(a) : new Result("% Unrecognized command\r\n", NOMATCH);
		}
		if (w.length == 1 && kw(w, 0, "end")) {
			end();
			return ok("");
		}
		if (w.length == 1 && kw(w, 0, "exit") && w[0].length() >= 2) {
			if (_modes.size() == 1) {
				end();
			} else {
				popTo(_modes.size() - 2);
			}
			return ok("");
		}
		if (w[0].equals("do") && w.length > 1) {
			return exec(line.substring(2).trim(), p);
		}
		boolean no = w[0].equals("no") && w.length > 1;
		String body = no ? line.substring(2).trim() : line;
		// a sub-mode command, in this mode or one above it
		for (int d = _modes.size() - 1; d >= 0; d--) {
			String sub = _config.subMode(mode(d), body);
			if (sub != null) {
				popTo(d);
				String header = _config.expand(mode(d), body);
				if (no) {
					_config.apply(section(d), "no " + header);
				} else {
					_modes.addElement(sub);
					_sections.addElement(_config.section(section(d), header));
				}
				return ok("");
			}
		}
		// a line that this sub-mode doesn't hold goes to the enclosing mode that does, as IOS does
		int d = _modes.size() - 1;
		while (!_config.holds(section(d), line)) {
			d--;
		}
		popTo(d);
		_config.apply(section(_modes.size() - 1), line);
		return ok("");
	}
}
