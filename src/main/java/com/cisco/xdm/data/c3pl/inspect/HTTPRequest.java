/*
 * Models the "match request" settings of an HTTP inspection class. Four children (headers, body,
 * port misuse and request methods) are registered under fixed keys, and the object itself keeps
 * regex parameter-map names and numeric length limits for the request argument and the URI.
 * populate routes each parsed match command either to a child or to one of these fields.
 * generateDelta turns differences from a backup copy into CLI match commands, and toString renders
 * the children followed by its own lines. Removing an old regex name goes through the parent,
 * which must therefore be a ClassMap.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;

public class HTTPRequest 
extends XDMObject {
	private static final String OBJ_HEADER = "header";	
	private static final String OBJ_BODY = "body";
	private static final String OBJ_PORT_MISUSE = "port-misuse";	
	private static final String OBJ_METHOD = "method";

	private String _argRegex = "";
	private int _argLength = 0;
	private String _uriRegex = "";
	private int _uriLength = 0;

	private static final String KEY_MATCH = "match";
	private static final String KEY_MTYPE = "mtype";
	private static final String KEY_REQUEST = "request";
	private static final String KEY_ARG = "arg";
	private static final String KEY_URI = "uri";
	private static final String KEY_LENGTH = "length";
	private static final String KEY_REGEX = "regex";
	private static final String KEY_PARANAME = "paraname";
	private static final String KEY_NUM = "num";

	public HTTPRequest(XDMObject parent) {
		super(parent);
		addObject(OBJ_HEADER, new HTTPHeaders(this, 
				KEY_REQUEST));
		addObject(OBJ_BODY, new HTTPBody(this, KEY_REQUEST));
		addObject(OBJ_PORT_MISUSE, new HTTPPortMisuse(this));
		addObject(OBJ_METHOD, new HTTPRequestMethod(this));
	}

	/**
	 * Length variant of the command builder. A positive current value yields only a positive
	 * command with that value; zero or less yields a negated command that carries the old value.
	 * For example, old 100 and current 0 give "arg length num 100" with action 2, while old 100
	 * and current 50 give just "num 50".
	 */
	private CmdValues buildCmd(String key1, String key2, String key3, int current, int old) {
		if (current > 0) {
			return buildCmd(key1, key2, key3, String.valueOf(current), false);
		} else {
			return buildCmd(key1, key2, key3, String.valueOf(old), true);
		}
	}

	private CmdValues buildCmd(String key1, String key2, String key3, String current, String old) {
		// the removal of the old value is queued with the class map's parameter-map insert command
		if (old.length() > 0) {
			// The negated command for the old name goes into the mode command values of the class
			// map's "c3pl parameter-maps" insert command and is stored back with
			// setModeCmdsValues; it is not returned to the caller.
			CmdValues cmd = getClassMap().getCmdValues4Insert("c3pl parameter-maps");
			ConfigValues cv = cmd.getModeCmdsValues();
			cv.addCmdValues(buildCmd(key1, key2, key3, old, true));

			cmd.setModeCmdsValues(cv);
		}

		// Returns null when the regex was cleared, so callers must check for null. For example,
		// old "a" and current "" queue only the removal and return null.
		if (current.length() > 0) {
			return buildCmd(key1, key2, key3, current, false);
		} else {
			return null;
		}
	}

	/**
	 * Adds key1 and key2 as keywords and key3 carrying val3, so the same builder serves both the
	 * regex/paraname pair and the length/num pair. A negated command gets action 2 and still
	 * carries the value.
	 */
	private CmdValues buildCmd(String key1, String key2, String key3, String val3, boolean negate) {
		CmdValues cmd = new CmdValues(KEY_MATCH);
		cmd.addValue(KEY_MTYPE, KEY_REQUEST);
		cmd.addValue(key1, key1);
		cmd.addValue(key2, key2);
		if (negate) {
			cmd.addValue(key3, val3);
			cmd.setAction(2);
		} else {
			cmd.addValue(key3, val3);
		}

		return cmd;
	}

	public Object clone() {
		return super.clone();
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}

		if (!(obj instanceof HTTPRequest)) {
			return false;
		}

		HTTPRequest orig = (HTTPRequest)obj;

		// Only this object's four own fields are compared here; the children take part only
		// through the superclass check.
		return _argRegex.equals(orig._argRegex) &&
			(_argLength == orig._argLength) &&
			_uriRegex.equals(orig._uriRegex) &&
			(_uriLength == orig._uriLength);
	}

	public void generateDelta(XDMObject backup, ConfigValues values) 
	throws XDMException {
		// The superclass runs before the own fields, so whatever it adds to values precedes the
		// arg and uri commands.
		super.generateDelta(backup, values);

		String oArgRegex = "";
		int oArgLength = 0;
		String oUriRegex = "";
		int oUriLength = 0;

		// A null backup counts as empty regexes and zero lengths, so every non-empty regex and
		// every positive length yields a command.
		if (backup != null) {
			oArgRegex = ((HTTPRequest)backup)._argRegex;
			oArgLength = ((HTTPRequest)backup)._argLength;
			oUriRegex = ((HTTPRequest)backup)._uriRegex;
			oUriLength = ((HTTPRequest)backup)._uriLength;
		}

		// Regex changes use the String overload of buildCmd and length changes use the int
		// overload. Commands are added in the order arg regex, arg length, uri regex, uri length.
		if (!_argRegex.equals(oArgRegex)) {
			CmdValues cmd = buildCmd(KEY_ARG, KEY_REGEX, KEY_PARANAME, _argRegex, oArgRegex);
			if (cmd != null) {
				values.addCmdValues(cmd);
			}
		}
		if (_argLength != oArgLength) {
			// The int overload always returns a command, so no null check is needed here.
			values.addCmdValues(buildCmd(KEY_ARG, KEY_LENGTH, KEY_NUM, _argLength, oArgLength));
		}
		if (!_uriRegex.equals(oUriRegex)) {
			CmdValues cmd = buildCmd(KEY_URI, KEY_REGEX, KEY_PARANAME, _uriRegex, oUriRegex);
			if (cmd != null) {
				values.addCmdValues(cmd);
			}
		}
		if (_uriLength != oUriLength) {
			values.addCmdValues(buildCmd(KEY_URI, KEY_LENGTH, KEY_NUM, _uriLength, oUriLength));
		}
	}

	public int getArgLength() {
		return _argLength;
	}

	public String getArgRegex() {
		return _argRegex;
	}	

	public HTTPBody getBody() {
		return (HTTPBody)getObject(OBJ_BODY);
	}

	/**
	 * Precondition: the parent must be a ClassMap, otherwise the cast throws ClassCastException.
	 * Only the regex-removal path calls this method.
	 */
	private ClassMap getClassMap() {
		return (ClassMap)getParent();
	}	

	public HTTPHeaders getHeaders() {
		return (HTTPHeaders)getObject(OBJ_HEADER);
	}

	public HTTPRequestMethod getMethods() {
		return (HTTPRequestMethod)getObject(OBJ_METHOD);
	}

	public HTTPPortMisuse getPortMisuse() {
		return (HTTPPortMisuse)getObject(OBJ_PORT_MISUSE);
	}

	public int getUriLength() {
		return _uriLength;
	}

	public String getUriRegex() {
		return _uriRegex;
	}	

	public void populate(ConfigValues config, CmdValues cmdVal) 
	throws XDMException, CliGPBException {
		// Children are checked first, in the order header, body, port-misuse, method, and then arg
		// and uri. Only the first matching key is handled, and a command with none of them is
		// ignored.
		if (cmdVal.containsKey(OBJ_HEADER)) {
			getHeaders().populate(config, cmdVal);
		} else if (cmdVal.containsKey(OBJ_BODY)) {
			getBody().populate(config, cmdVal);
		} else if (cmdVal.containsKey(OBJ_PORT_MISUSE)) {
			getPortMisuse().populate(config, cmdVal);
		} else if (cmdVal.containsKey(OBJ_METHOD)) {
			getMethods().populate(config, cmdVal);
		} else if (cmdVal.containsKey(KEY_ARG)) {
			if (cmdVal.containsKey(KEY_LENGTH)) {
				// Integer.parseInt throws NumberFormatException if the num value is not a decimal
				// integer.
				_argLength = Integer.parseInt(cmdVal.getValue(KEY_NUM));
			} else if (cmdVal.containsKey(KEY_REGEX)) {
				_argRegex = cmdVal.getValue(KEY_PARANAME);
			}
		} else if (cmdVal.containsKey(KEY_URI)) {
			if (cmdVal.containsKey(KEY_LENGTH)) {
				_uriLength = Integer.parseInt(cmdVal.getValue(KEY_NUM));
			} else if (cmdVal.containsKey(KEY_REGEX)) {
				_uriRegex = cmdVal.getValue(KEY_PARANAME);
			}
		}
	}

	public void setArgLength(int val) {
		if (_argLength != val) {
			_argLength = val;
			setModified();
		}
	}

	public void setArgRegex(String val) {
		if (!_argRegex.equals(val)) {
			// A null argument is stored as the empty string, so equals, length() and the delta
			// comparison never see null. setUriRegex does the same.
			if (val == null) {
				_argRegex = "";
			} else {
				_argRegex = val;
			}
			setModified();
		}
	}		

	public void setUriLength(int val) {
		if (_uriLength != val) {
			_uriLength = val;
			setModified();
		}
	}

	public void setUriRegex(String val) {
		if (!_uriRegex.equals(val)) {
			if (val == null) {
				_uriRegex = "";
			} else {
				_uriRegex = val;
			}
			setModified();
		}
	}		

	/**
	 * The children's text comes first, then only the own settings that are in use (length above
	 * zero, regex non-empty), and a final line separator ends the block.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(getHeaders().toString());
		sb.append(getBody().toString());
		sb.append(getPortMisuse().toString());
		sb.append(getMethods().toString());

		if (getArgLength() > 0) {
			sb.append(new StringBuffer("  match request arg length ").append(getArgLength()).append(System.getProperty("line.separator")).toString());
		}
		if (getArgRegex().length() > 0) {
			sb.append(new StringBuffer("  match request arg regex ").append(getArgRegex()).append(System.getProperty("line.separator")).toString());
		}
		if (getUriLength() > 0) {
			sb.append(new StringBuffer("  match request uri length ").append(getUriLength()).append(System.getProperty("line.separator")).toString());
		}
		if (getUriRegex().length() > 0) {
			sb.append(new StringBuffer("  match request uri regex ").append(getUriRegex()).append(System.getProperty("line.separator")).toString());
		}

		sb.append(System.getProperty("line.separator"));

		return sb.toString();		
	}
}
