/*
 * STAND-IN, NOT PART OF THE PRODUCT: the router stand-in's running-config,
 * kept in memory as a tree of lines (a section header holds the indented
 * lines under it). Loaded from a text file; config commands add lines under
 * the section of the current mode, "no <cmd>" removes the matching lines.
 * Which commands open a sub-mode (and the name of its prompt) is read from
 * the modes file; which commands hold a single value (a new one replaces the
 * old line) from the singles file; which are on by default (IOS shows only
 * their "no" form) from the defaults file. Which commands a mode holds is
 * asked of the project's own built grammar (/grammar/ on the class path).
 */
package routerstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigParser;
import com.cisco.nm.xms.cliparser.ConfigValues;

public class RunningConfig {

	/** one line of the config; a section header has children */
	public static class Entry {
		String text;
		Entry parent;
		Vector children = new Vector();

		Entry(String text, Entry parent) {
			this.text = text;
			this.parent = parent;
		}

		Entry child(int i) {
			return (Entry) children.elementAt(i);
		}

		public String getText() {
			return text;
		}
	}

	/** a sub-mode rule of the modes file: in mode <parent>, <prefix> opens mode <child> */
	static class ModeRule {
		String parent;
		String[] prefix;
		String child;
	}

	private Entry _root = new Entry(null, null);
	private Entry _startup;
	private Vector _modeRules = new Vector();
	private Vector _singles = new Vector();
	private Vector _defaults = new Vector();
	private ConfigParser _parser;

	public RunningConfig(File configFile, File modesFile, File singlesFile, File defaultsFile) throws IOException {
		Vector lines = readLines(configFile);
		load(_root, lines);
		_startup = copy(_root, null);
		if (modesFile != null) {
			Vector m = readLines(modesFile);
			for (int i = 0; i < m.size(); i++) {
				String l = ((String) m.elementAt(i)).trim();
				if (l.length() == 0 || l.startsWith("#")) {
					continue;
				}
				StringTokenizer st = new StringTokenizer(l, "|");
				ModeRule r = new ModeRule();
				r.parent = st.nextToken().trim();
				r.prefix = words(st.nextToken().trim());
				r.child = st.nextToken().trim();
				_modeRules.addElement(r);
			}
		}
		readList(singlesFile, _singles);
		readList(defaultsFile, _defaults);
	}

	/** the lines of a file that are not empty or comments */
	private static void readList(File f, Vector list) throws IOException {
		if (f != null) {
			Vector s = readLines(f);
			for (int i = 0; i < s.size(); i++) {
				String l = ((String) s.elementAt(i)).trim();
				if (l.length() > 0 && !l.startsWith("#")) {
					list.addElement(l);
				}
			}
		}
	}

	static Vector readLines(File f) throws IOException {
		Vector v = new Vector();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
		try {
			String l;
			while ((l = r.readLine()) != null) {
				v.addElement(l);
			}
		} finally {
			r.close();
		}
		return v;
	}

	static String[] words(String s) {
		StringTokenizer st = new StringTokenizer(s);
		String[] w = new String[st.countTokens()];
		for (int i = 0; i < w.length; i++) {
			w[i] = st.nextToken();
		}
		return w;
	}

	/** builds the tree from the lines of a config text (the indentation gives the depth) */
	private void load(Entry root, Vector lines) {
		Entry[] open = new Entry[64];	// the lines that may hold the next one, and their indentation
		int[] indents = new int[64];
		int n = 0;
		boolean started = false;
		for (int i = 0; i < lines.size(); i++) {
			String l = (String) lines.elementAt(i);
			if (!started) {
				// skip the header of a "show running-config" output
				if (l.startsWith("Building configuration") || l.startsWith("Current configuration")
						|| l.trim().length() == 0) {
					continue;
				}
				started = true;
			}
			if (l.trim().length() == 0) {
				continue;
			}
			int depth = 0;
			while (depth < l.length() && l.charAt(depth) == ' ') {
				depth++;
			}
			while (n > 0 && indents[n - 1] >= depth) {
				n--;
			}
			Entry parent = n > 0 ? open[n - 1] : root;
			Entry e = new Entry(l.trim(), parent);
			parent.children.addElement(e);
			open[n] = e;
			indents[n++] = depth;
		}
	}

	private static Entry copy(Entry e, Entry parent) {
		Entry c = new Entry(e.text, parent);
		for (int i = 0; i < e.children.size(); i++) {
			c.children.addElement(copy(e.child(i), c));
		}
		return c;
	}

	public synchronized String getHostname() {
		for (int i = 0; i < _root.children.size(); i++) {
			String t = _root.child(i).text;
			if (t.startsWith("hostname ")) {
				return t.substring(9).trim();
			}
		}
		return "Router";
	}

	public Entry getRoot() {
		return _root;
	}

	// ------------------------------------------------------------ output

	public synchronized String render(boolean startup) {
		StringBuffer body = new StringBuffer();
		Entry root = startup ? _startup : _root;
		for (int i = 0; i < root.children.size(); i++) {
			append(body, root.child(i), 0);
		}
		StringBuffer sb = new StringBuffer();
		if (startup) {
			sb.append("Using ").append(body.length()).append(" out of 196600 bytes\r\n");
		} else {
			sb.append("Building configuration...\r\n\r\n");
			sb.append("Current configuration : ").append(body.length()).append(" bytes\r\n");
		}
		sb.append(body);
		return sb.toString();
	}

	/** one section with its lines ("show running-config interface X") */
	public synchronized String renderSection(Entry e) {
		StringBuffer body = new StringBuffer();
		append(body, e, 0);
		body.append("end\r\n");
		return "Building configuration...\r\n\r\nCurrent configuration : " + body.length() + " bytes\r\n!\r\n" + body;
	}

	private static void append(StringBuffer sb, Entry e, int depth) {
		for (int i = 0; i < depth; i++) {
			sb.append(' ');
		}
		sb.append(e.text).append("\r\n");
		for (int i = 0; i < e.children.size(); i++) {
			append(sb, e.child(i), depth + 1);
		}
	}

	/** "copy flash:x startup-config" */
	public synchronized void setStartup(String text) {
		Entry root = new Entry(null, null);
		StringTokenizer st = new StringTokenizer(text, "\r\n");
		Vector lines = new Vector();
		while (st.hasMoreTokens()) {
			lines.addElement(st.nextToken());
		}
		load(root, lines);
		_startup = root;
	}

	public synchronized void saveStartup() {
		_startup = copy(_root, null);
	}

	/** the running-config lines as a flat text, for "copy running-config flash:x" */
	public String renderPlain(boolean startup) {
		String s = render(startup);
		int p = s.indexOf("\r\n", s.indexOf("bytes")) + 2;
		return s.substring(p);
	}

	// ------------------------------------------------------------ modes

	/** the mode opened by a command in a mode, or null; rules of the mode itself first */
	public String subMode(String mode, String cmd) {
		String[] w = words(cmd);
		for (int i = 0; i < _modeRules.size(); i++) {
			ModeRule r = (ModeRule) _modeRules.elementAt(i);
			if (r.parent.equals(mode) && startsWith(w, r.prefix)) {
				return r.child;
			}
		}
		return null;
	}

	/**
	 * whether a line belongs in a section: the top takes every line, a mode
	 * the sub-commands that the grammar gives it; a mode that the grammar
	 * doesn't know holds every line
	 */
	public synchronized boolean holds(Entry section, String line) {
		if (section.parent == null) {
			return true;
		}
		Vector lines = new Vector();
		String indent = "";
		for (Entry e = section; e.parent != null; e = e.parent) {
			lines.insertElementAt(e.text, 0);
		}
		for (int i = 0; i < lines.size(); i++) {
			lines.setElementAt(indent + lines.elementAt(i), i);
			indent += " ";
		}
		lines.addElement(indent + line);
		try {
			if (_parser == null) {
				_parser = new ConfigParser("12.4(15)T", "2811", "/grammar/");
			}
			ConfigValues cv = _parser.getConfigValues(lines);
			for (int i = 0; i < lines.size() - 1; i++) {
				CmdValues mode = cv == null || cv.numCmds() == 0 ? null : cv.getCmdValues(cv.numCmds() - 1);
				if (mode == null || mode.getCmdName().equals(CmdValues.extraCmd)) {
					return true;
				}
				cv = mode.getModeCmdsValues();
			}
			return cv != null && cv.numCmds() > 0
					&& !cv.getCmdValues(cv.numCmds() - 1).getCmdName().equals(CmdValues.extraCmd);
		} catch (CliGPBException e) {
			return true;	// no grammar: the line stays where it is typed
		}
	}

	static boolean startsWith(String[] w, String[] prefix) {
		if (w.length < prefix.length) {
			return false;
		}
		for (int i = 0; i < prefix.length; i++) {
			if (!CommandAnswers.wordMatches(w[i], prefix[i])) {
				return false;
			}
		}
		return true;
	}

	/** rewrites the abbreviated keywords of a command with the words of a mode rule */
	public String expand(String mode, String cmd) {
		String[] w = words(cmd);
		for (int i = 0; i < _modeRules.size(); i++) {
			ModeRule r = (ModeRule) _modeRules.elementAt(i);
			if (r.parent.equals(mode) && startsWith(w, r.prefix)) {
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < w.length; j++) {
					if (j > 0) {
						sb.append(' ');
					}
					sb.append(j < r.prefix.length ? r.prefix[j] : w[j]);
				}
				return sb.toString();
			}
		}
		return cmd;
	}

	// ------------------------------------------------------------ changes

	/**
	 * Finds or creates the section of a sub-mode command under a parent.
	 * For "interface", an abbreviated name (fa0/0) finds the full one, and
	 * a sub-interface is found with or without its type.
	 */
	public synchronized Entry section(Entry parent, String header) {
		Entry e = findSection(parent, header);
		if (e != null) {
			return e;
		}
		e = new Entry(header, parent);
		int pos = insertPosition(parent, header);
		if (parent == _root) {
			parent.children.insertElementAt(new Entry("!", parent), pos++);
		}
		parent.children.insertElementAt(e, pos);
		return e;
	}

	/** the section of a header under a parent, or null */
	public synchronized Entry findSection(Entry parent, String header) {
		String[] nw = words(header);
		if (header.equals("line 0")) {
			header = "line con 0";	// line 0 by its absolute number is the console
		} else if (nw.length >= 3 && nw[0].equals("interface") && firstDigit(nw[1]) < 0 && firstDigit(nw[2]) == 0) {
			// "interface BVI 1" is "interface BVI1", as IOS takes both
			int p = header.indexOf(nw[2], header.indexOf(nw[1]) + nw[1].length());
			header = "interface " + nw[1] + header.substring(p);
		}
		for (int i = 0; i < parent.children.size(); i++) {
			Entry e = parent.child(i);
			if (e.text.equalsIgnoreCase(header)) {
				return e;
			}
		}
		String[] hw = words(header);
		if (hw.length >= 2 && hw[0].equals("interface")) {
			for (int i = 0; i < parent.children.size(); i++) {
				Entry e = parent.child(i);
				String[] ew = words(e.text);
				// the name alone finds an interface: IOS takes a sub-interface's
				// type (point-to-point, multipoint) only when it creates it
				if (ew.length >= 2 && ew[0].equals("interface") && sameIfName(hw[1], ew[1])) {
					return e;
				}
			}
		}
		return null;
	}

	private static boolean sameIfName(String abbr, String full) {
		int a = firstDigit(abbr), f = firstDigit(full);
		if (a < 0 || f < 0) {
			return false;
		}
		return abbr.substring(a).equalsIgnoreCase(full.substring(f))
				&& full.substring(0, f).toLowerCase().startsWith(abbr.substring(0, a).toLowerCase());
	}

	private static int firstDigit(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/** applies one config line (not a sub-mode command) in a section */
	public synchronized void apply(Entry section, String line) {
		if (line.startsWith("no ")) {
			String target = line.substring(3).trim();
			for (int i = section.children.size() - 1; i >= 0; i--) {
				String t = section.child(i).text;
				if (t.equals(target) || t.startsWith(target + " ")) {
					section.children.removeElementAt(i);
					if (section == _root && i > 0 && i <= section.children.size()
							&& section.child(i - 1).text.equals("!")
							&& (i == section.children.size() || section.child(i).text.equals("!"))) {
						section.children.removeElementAt(i - 1);
					}
				}
			}
			// a command on by default shows in its "no" form
			if (!_defaults.contains(target)) {
				return;
			}
		}
		// a command replaces its negation and the old value of a single-valued command
		for (int i = section.children.size() - 1; i >= 0; i--) {
			String t = section.child(i).text;
			if (t.equals("no " + line) || t.equals(line)) {
				if (t.equals(line)) {
					return;
				}
				section.children.removeElementAt(i);
			}
		}
		if (_defaults.contains(line)) {
			return;	// the default, not shown
		}
		// the new value of a single-valued command takes the place of the old one
		int pos = -1;
		String single = singlePrefix(line);
		if (single != null) {
			for (int i = section.children.size() - 1; i >= 0; i--) {
				String t = section.child(i).text;
				if ((t.equals(single) || t.startsWith(single + " ")) && singlePrefix(t) != null) {
					section.children.removeElementAt(i);
					pos = i;
				}
			}
		}
		section.children.insertElementAt(new Entry(line, section), pos >= 0 ? pos : insertPosition(section, line));
	}

	/** the single-value prefix of a line ("ip address" but not "ip address ... secondary"), or null */
	private String singlePrefix(String line) {
		for (int i = 0; i < _singles.size(); i++) {
			String rule = (String) _singles.elementAt(i);
			String prefix = rule, unless = null;
			int p = rule.indexOf(" unless ");
			if (p > 0) {
				prefix = rule.substring(0, p).trim();
				unless = rule.substring(p + 8).trim();
			}
			if ((line.equals(prefix) || line.startsWith(prefix + " "))
					&& (unless == null || line.indexOf(unless) < 0)) {
				return prefix;
			}
		}
		return null;
	}

	/** after the last line sharing the most leading words; else before "line"/"end" (top) or at the end */
	private int insertPosition(Entry section, String line) {
		String[] w = words(line);
		int best = -1, bestLen = 0;
		for (int i = 0; i < section.children.size(); i++) {
			String[] cw = words(section.child(i).text);
			int n = 0;
			while (n < w.length && n < cw.length && w[n].equals(cw[n])) {
				n++;
			}
			if (n > 0 && n >= bestLen) {
				best = i;
				bestLen = n;
			}
		}
		if (best >= 0) {
			return best + 1;
		}
		if (section == _root) {
			for (int i = 0; i < section.children.size(); i++) {
				String t = section.child(i).text;
				if (t.startsWith("line ") || t.equals("end")) {
					// keep the "!" before the line section with it
					return i > 0 && section.child(i - 1).text.equals("!") ? i - 1 : i;
				}
			}
		}
		return section.children.size();
	}

	/**
	 * applies a whole config text (copy flash:x running-config) at the top
	 * level; "exit" leaves the sub-mode, a line that isn't indented goes back
	 * to the top
	 */
	public void applyText(String text) {
		StringTokenizer st = new StringTokenizer(text, "\r\n");
		Entry current = _root;
		Vector modes = new Vector();	// the sub-modes entered, the innermost last
		while (st.hasMoreTokens()) {
			String raw = st.nextToken();
			String l = raw.trim();
			if (l.length() == 0 || l.startsWith("!") || l.equals("end")) {
				continue;
			}
			if (raw.charAt(0) != ' ') {
				current = _root;
				modes.removeAllElements();
			}
			if (l.equals("exit")) {
				if (!modes.isEmpty()) {
					modes.removeElementAt(modes.size() - 1);
					current = current.parent;
				}
				continue;
			}
			String mode = modes.isEmpty() ? "config" : (String) modes.lastElement();
			String sub = subMode(mode, l);
			if (sub != null) {
				current = section(current, expand(mode, l));
				modes.addElement(sub);
			} else {
				apply(current, l);
			}
		}
	}
}
