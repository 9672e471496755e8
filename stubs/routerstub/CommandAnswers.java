/*
 * STAND-IN, NOT PART OF THE PRODUCT: the router stand-in's answers to show
 * and help commands, read from text files. The folder holds an index file
 * (index.txt, lines "<command> = <file>"; a command ending in " *" takes any
 * further words) and one text file per answer. In an answer, {hostname},
 * {args} (the words after the indexed ones) and {clock} are filled in.
 * Commands may be abbreviated word by word ("sh ver").
 */
package routerstub;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class CommandAnswers {

	private File _dir;
	private Vector _keys = new Vector();	// String[] words of the command
	private Vector _files = new Vector();	// File
	private Vector _wild = new Vector();	// Boolean: takes further words

	public CommandAnswers(File dir) throws IOException {
		_dir = dir;
		Vector lines = RunningConfig.readLines(new File(dir, "index.txt"));
		for (int i = 0; i < lines.size(); i++) {
			String l = ((String) lines.elementAt(i)).trim();
			int p = l.lastIndexOf(" = ");
			if (l.length() == 0 || l.startsWith("#") || p < 0) {
				continue;
			}
			String cmd = l.substring(0, p).trim();
			boolean wild = cmd.endsWith(" *");
			if (wild) {
				cmd = cmd.substring(0, cmd.length() - 2).trim();
			}
			_keys.addElement(RunningConfig.words(cmd));
			_files.addElement(new File(dir, l.substring(p + 3).trim()));
			_wild.addElement(Boolean.valueOf(wild));
		}
	}

	/** a typed word matches a keyword when it equals it or abbreviates it */
	static boolean wordMatches(String typed, String keyword) {
		if (typed.equalsIgnoreCase(keyword)) {
			return true;
		}
		// "?" and "a?" help words only match themselves
		if (typed.endsWith("?") || keyword.endsWith("?")) {
			return false;
		}
		return typed.length() > 0 && keyword.toLowerCase().startsWith(typed.toLowerCase())
				&& Character.isLetter(keyword.charAt(0));
	}

	/** the answer to a command, or null when the command is not known */
	public String answer(String cmd, String hostname) throws IOException {
		String[] w = RunningConfig.words(cmd);
		int best = -1, bestLen = -1;
		boolean bestExact = false;
		for (int i = 0; i < _keys.size(); i++) {
			String[] k = (String[]) _keys.elementAt(i);
			boolean wild = ((Boolean) _wild.elementAt(i)).booleanValue();
			if (k.length > w.length || (!wild && k.length != w.length)) {
				continue;
			}
			boolean ok = true, exact = true;
			for (int j = 0; j < k.length && ok; j++) {
				ok = wordMatches(w[j], k[j]);
				exact &= w[j].equalsIgnoreCase(k[j]);
			}
			if (!ok) {
				continue;
			}
			// longest key first, an exact match before an abbreviated one
			if (k.length > bestLen || (k.length == bestLen && exact && !bestExact)) {
				best = i;
				bestLen = k.length;
				bestExact = exact;
			}
		}
		if (best < 0) {
			return null;
		}
		StringBuffer args = new StringBuffer();
		for (int j = bestLen; j < w.length; j++) {
			if (args.length() > 0) {
				args.append(' ');
			}
			args.append(w[j]);
		}
		String text = read((File) _files.elementAt(best));
		text = replace(text, "{hostname}", hostname);
		text = replace(text, "{args}", args.toString());
		text = replace(text, "{clock}", clock());
		return text;
	}

	static String clock() {
		SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss.SSS z EEE MMM d yyyy", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return "*" + f.format(new Date());
	}

	static String read(File f) throws IOException {
		Vector lines = RunningConfig.readLines(f);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			sb.append((String) lines.elementAt(i)).append("\r\n");
		}
		return sb.toString();
	}

	static String replace(String s, String what, String with) {
		StringBuffer sb = new StringBuffer();
		int p = 0, q;
		while ((q = s.indexOf(what, p)) >= 0) {
			sb.append(s.substring(p, q)).append(with);
			p = q + what.length();
		}
		sb.append(s.substring(p));
		return sb.toString();
	}
}
