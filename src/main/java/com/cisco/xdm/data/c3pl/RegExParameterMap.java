/*
 * Keeps an ordered list of pattern strings taken from the "pattern" subcommands of a configuration
 * mode and writes it back as a delta. populate fills the list and setPatterns replaces it.
 * generateExtra compares the list with a backup copy. On any difference it emits every old pattern
 * with action 2, then every current pattern without it, so the whole list is rewritten rather than
 * patched.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;

import java.util.Vector;

public class RegExParameterMap extends ParameterMap {
	/**
	 * Never null: it starts empty, and setPatterns turns null into an empty array, so the length
	 * checks below need no null test.
	 */
	private String[] _patterns = new String[0];

	public RegExParameterMap(String name) {
		super(name, 3, null);
	}

	private final CmdValues buildCmd(String pattern, boolean negate) {
		CmdValues cmd = new CmdValues("pattern");
		cmd.addValue("patternval", pattern);

		if (negate)
			cmd.setAction(2);
		return cmd;
	}

	public Object clone() {
		RegExParameterMap obj = (RegExParameterMap) super.clone();
		// A new array is made so that the clone and the original do not share one array; the
		// pattern strings themselves are shared.
		obj._patterns = new String[_patterns.length];
		System.arraycopy(_patterns, 0, obj._patterns, 0, _patterns.length);
		return obj;
	}

	protected void generateExtra(ConfigValues config, ParameterMap backup)
			throws XDMException {
		RegExParameterMap base = (RegExParameterMap) backup;
		// With no backup, the current list is compared against an empty map, so every current
		// pattern is emitted as an addition and nothing is removed.
		if (base == null) {
			base = new RegExParameterMap("dummy");
		}

		// The comparison is by position, so [a, b] against [b, a] counts as a change and causes a
		// full rewrite.
		if (samePatterns(base))
			return;

		for (int i = 0; i < base._patterns.length; i++)
			config.addCmdValues(buildCmd(base._patterns[i], true));

		for (int i = 0; i < _patterns.length; i++)
			config.addCmdValues(buildCmd(_patterns[i], false));
	}

	public String[] getPatterns() {
		return _patterns;
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		ConfigValues cv = cmdVal.getModeCmdsValues();

		if (cv == null) {
			return;
		}

		Vector ps = new Vector();
		for (int i = 0; i < cv.numCmds(); i++) {
			CmdValues cmd = cv.getCmdValues(i);
			if (cmd.getCmdName().equals("pattern")) {
				ps.addElement(cmd.getValue("patternval"));
			}
		}

		// If no pattern subcommand is found, the existing array is left as it was.
		if (ps.size() > 0) {
			_patterns = new String[ps.size()];
			ps.copyInto(_patterns);
		}
	}

	private boolean samePatterns(RegExParameterMap src) {
		if (src == null)
			return false;

		if (_patterns.length != src._patterns.length)
			return false;

		for (int i = 0; i < _patterns.length; i++) {
			if (!_patterns[i].equals(src._patterns[i]))
				return false;
		}

		return true;
	}

	public void setPatterns(String[] val) {
		if (val == null)
			_patterns = new String[0];
		else
			_patterns = val;
		setModified();
	}

}
