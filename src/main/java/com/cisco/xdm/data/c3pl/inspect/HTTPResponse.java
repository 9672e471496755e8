/*
 * Models the "match response" settings of an HTTP inspection class: a headers child created with
 * the "response" type, a response body child, and a status-line regex parameter-map name. populate
 * routes parsed commands to a child or stores the name. generateDelta lets the superclass run and
 * then emits removal and add commands for a changed name; the removal goes through the parent,
 * which must therefore be a ClassMap. toString renders the children, then the status-line line,
 * then a blank line.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;

public class HTTPResponse 
extends XDMObject {
	private static final String OBJ_HEADER = "header";	
	private static final String OBJ_BODY = "body";

	private String _slRegexParaMap = "";

	private static final String KEY_SL = "status-line";
	private static final String KEY_REGEX = "regex";
	private static final String KEY_PARANAME = "paraname";

	public HTTPResponse(XDMObject parent) {
		super(parent);
		addObject(OBJ_HEADER, new HTTPHeaders(this, 
				"response"));
		addObject(OBJ_BODY, new HTTPResponseBody(this));
	}

	/**
	 * Builds match with mtype response, the status-line and regex keywords, and the parameter-map
	 * name as paraname. A negated command gets action 2.
	 */
	private CmdValues buildCmd(String param, boolean negate) {
		CmdValues cmd = new CmdValues("match");
		cmd.addValue("mtype", "response");
		cmd.addValue(KEY_SL, KEY_SL);
		cmd.addValue(KEY_REGEX, KEY_REGEX);
		cmd.addValue(KEY_PARANAME, param);
		if (negate) {
			cmd.setAction(2);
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

		if (!(obj instanceof HTTPResponse)) {
			return false;
		}

		HTTPResponse orig = (HTTPResponse)obj;

		return _slRegexParaMap.equals(orig._slRegexParaMap);
	}

	public void generateDelta(XDMObject backup, ConfigValues values) 
	throws XDMException {
		// The superclass runs first, so whatever it adds to values precedes the status-line
		// command.
		super.generateDelta(backup, values);

		String oslRegexParaMap = "";

		if (backup != null) {
			oslRegexParaMap = ((HTTPResponse)backup)._slRegexParaMap;
		}

		// An old non-empty name gets a negated command in the mode command values of the class
		// map's "c3pl parameter-maps" insert command. A new non-empty name gets a positive command
		// in values. For example, old "pmA" and new "" give only the removal, while old "" and new
		// "pmB" give only the add.
		if (!_slRegexParaMap.equals(oslRegexParaMap)) {
			if (oslRegexParaMap.length() > 0) {
				CmdValues cmd = getClassMap().getCmdValues4Insert("c3pl parameter-maps");
				ConfigValues cv = cmd.getModeCmdsValues();
				cv.addCmdValues(buildCmd(oslRegexParaMap, true));
			}

			if (_slRegexParaMap.length() > 0) {				
				values.addCmdValues(buildCmd(_slRegexParaMap, false));
			}
		}
	}

	public HTTPResponseBody getBody() {
		return (HTTPResponseBody)getObject(OBJ_BODY);
	}

	/**
	 * Precondition: the parent must be a ClassMap, otherwise the cast throws ClassCastException.
	 */
	private ClassMap getClassMap() {
		return (ClassMap)getParent();
	}	

	public HTTPHeaders getHeaders() {
		return (HTTPHeaders)getObject(OBJ_HEADER);
	}

	public String getStatusLineRegexParaMap() {
		return _slRegexParaMap;
	}	

	public void populate(ConfigValues config, CmdValues cmdVal) 
	throws XDMException, CliGPBException {
		// Keys are checked in the order header, body, status-line, and only the first match is
		// handled.
		if (cmdVal.containsKey(OBJ_HEADER)) {
			getHeaders().populate(config, cmdVal);
		} else if (cmdVal.containsKey(OBJ_BODY)) {
			getBody().populate(config, cmdVal);
		} else if (cmdVal.containsKey(KEY_SL)) {
			_slRegexParaMap = cmdVal.getValue(KEY_PARANAME);
		}
	}

	public void setStatusLineRegexParaMap(String val) {
		if (!_slRegexParaMap.equals(val)) {
			// A null argument is stored as the empty string, so the length() and equals calls
			// elsewhere never see null.
			if (val == null) {
				_slRegexParaMap = "";
			} else {
				_slRegexParaMap = val;
			}
			setModified();
		}
	}	

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getHeaders().toString());
		sb.append(getBody().toString());

		if (getStatusLineRegexParaMap().length() > 0) {
			sb.append(new StringBuffer("  match response status-line regex ").append(getStatusLineRegexParaMap()).append(System.getProperty("line.separator")).toString());
		}
		sb.append(System.getProperty("line.separator"));

		return sb.toString();		
	}
}
