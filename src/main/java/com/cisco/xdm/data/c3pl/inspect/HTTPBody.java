/*
 * Models the HTTP body match conditions for one match type given as actType. These are a length
 * limit, compared as greater-than or less-than, and a regex name. populate reads one parsed
 * "match" command. The setters change values and mark the object modified. generateDelta compares
 * against a backup and emits only the commands that changed. A length at or below UNSET_VAL means
 * no length condition, and an empty regex means no regex condition.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;

public class HTTPBody extends XDMObject {
	private String _actType;

	public final static int UNSET_VAL = 0;

	/**
	 * UNSET_VAL (0) means no length condition; generateDelta and toString emit one only for values
	 * above zero.
	 */
	private int _length = UNSET_VAL;

	/**
	 * True means a greater-than comparison and false means less-than; it matters only while
	 * _length is above zero.
	 */
	private boolean _gt = false;

	private String _regex = "";

	private final static String KEY_BODY = "body";

	private final static String KEY_LENGTH = "length";

	private final static String KEY_COMP = "comp";

	private final static String KEY_GT = "gt";

	private final static String KEY_LT = "lt";

	private final static String KEY_NUM = "num";

	private final static String KEY_REGEX = "regex";

	private final static String KEY_PARANAME = "paraname";

	public HTTPBody(XDMObject parent, String actType) {
		super(parent);
		_actType = actType;
	}

	/**
	 * Builds "match <actType> body regex <val>", with the name stored under the paraname key and
	 * action 2 when an old regex is being undone.
	 */
	private CmdValues buildRegexCmd(String val, boolean negate) {
		CmdValues cmd = new CmdValues("match");
		cmd.addValue("mtype", getActType());
		cmd.addValue(KEY_BODY, KEY_BODY);
		cmd.addValue(KEY_REGEX, KEY_REGEX);
		cmd.addValue(KEY_PARANAME, val);

		if (negate)
			cmd.setAction(2);
		return cmd;
	}

	public Object clone() {
		HTTPBody obj = (HTTPBody) super.clone();
		return obj;
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;

		if (!(obj instanceof HTTPBody))
			return false;

		HTTPBody orig = (HTTPBody) obj;
		return _actType.equals(orig._actType) && _length == orig._length
				&& _gt == orig._gt && _regex.equals(orig._regex);
	}

	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {
		boolean oGT = false;
		int oLength = UNSET_VAL;
		String oRegex = "";

		// Without a backup the old state is taken as length unset, less-than and an empty regex,
		// so anything set now is emitted as new.
		if (backup != null) {
			oGT = ((HTTPBody) backup)._gt;
			oLength = ((HTTPBody) backup)._length;
			oRegex = ((HTTPBody) backup)._regex;
		}

		// A change in either the comparison or the length rewrites the length command. Example:
		// old gt 100 and new length 0 emits only a bare "body length" command with action 2; new
		// lt 50 emits "body length lt 50" with no separate removal.
		if (_gt != oGT || _length != oLength) {
			CmdValues cmd = new CmdValues("match");
			cmd.addValue("mtype", getActType());
			cmd.addValue(KEY_BODY, KEY_BODY);
			cmd.addValue(KEY_LENGTH, KEY_LENGTH);

			if (_length > UNSET_VAL) {
				if (_gt) {
					cmd.addValue(KEY_COMP, KEY_GT);
				} else {
					cmd.addValue(KEY_COMP, KEY_LT);
				}
				cmd.addValue(KEY_NUM, String.valueOf(_length));
				values.addCmdValues(cmd);
			} else if (oLength > UNSET_VAL) {
				cmd.setAction(2);
				values.addCmdValues(cmd);
			}
		}

		// The removal of the old regex does not go into values. It goes into the mode commands of
		// what the class map returns for "c3pl parameter-maps". The new regex goes into values.
		if (!_regex.equals(oRegex)) {
			if (oRegex.length() > 0) {
				CmdValues cmd = getClassMap().getCmdValues4Insert(
						"c3pl parameter-maps");
				ConfigValues cv = cmd.getModeCmdsValues();
				cv.addCmdValues(buildRegexCmd(oRegex, true));
			}

			if (_regex.length() > 0) {
				values.addCmdValues(buildRegexCmd(_regex, false));
			}
		}
	}

	public String getActType() {
		return _actType;
	}

	/**
	 * Expects the grandparent in the object tree to be a ClassMap; otherwise the cast throws
	 * ClassCastException.
	 */
	private ClassMap getClassMap() {
		return (ClassMap) getParent().getParent();
	}

	public int getLength() {
		return _length;
	}

	public String getRegex() {
		return _regex;
	}

	public boolean isDeepEqual() {
		return true;
	}

	public boolean isLengthGT() {
		return _gt;
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		// A length command carries the num and comp keys. A comp of "gt" sets _gt, and any other
		// value leaves _gt as it was.
		if (cmdVal.containsKey(KEY_LENGTH)) {
			_length = Integer.parseInt(cmdVal.getValue(KEY_NUM));
			String comp = cmdVal.getValue(KEY_COMP);
			if (comp.equals(KEY_GT)) {
				_gt = true;
			}
		} else if (cmdVal.containsKey(KEY_REGEX)) {
			_regex = cmdVal.getValue(KEY_PARANAME);
		}
	}

	public void setLength(boolean gt, int val) {
		_length = val;
		_gt = gt;
		setModified();
	}

	public void setRegex(String val) {
		if (val == null)
			_regex = "";
		else
			_regex = val;
		setModified();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (getRegex().length() > 0) {
			sb.append(new StringBuffer("  match ").append(getActType())
					.append(" body regex ").append(getRegex()).append(
							System.getProperty("line.separator")).toString());
		}

		if (getLength() > 0) {
			sb.append(new StringBuffer("  match ").append(getActType()).append(
					" body length ").toString());
			if (isLengthGT()) {
				sb.append("gt ");
			} else {
				sb.append("lt ");
			}
			sb.append(new StringBuffer(String.valueOf(getLength())).append(
					System.getProperty("line.separator")).toString());
		}

		return sb.toString();
	}
}
