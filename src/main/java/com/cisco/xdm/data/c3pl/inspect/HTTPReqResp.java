/*
 * Holds the "match req-resp" settings of an HTTP inspection class: header and body children
 * created with the "req-resp" type, plus a protocol-violation flag. populate routes a parsed
 * command to the header or body child by its keys, or else sets the flag. generateDelta lets the
 * superclass run before it adds a match command for a changed flag, and toString renders the
 * children before the flag line.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class HTTPReqResp
extends XDMObject {
	private static final String OBJ_HEADER = "header";	
	private static final String OBJ_BODY = "body";

	private boolean _protocol_violation = false;

	private static final String KEY_PV = "protocol-violation";

	public HTTPReqResp(XDMObject parent) {
		super(parent);
		// The children are registered under the same "header" and "body" keys that getHeaders,
		// getBody and populate use to look them up.
		addObject(OBJ_HEADER, new HTTPHeaders(this, 
				"req-resp"));
		addObject(OBJ_BODY, new HTTPBody(this, 
				"req-resp"));
	}

	public Object clone() {
		return super.clone();
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}

		if (!(obj instanceof HTTPReqResp)) {
			return false;
		}

		HTTPReqResp orig = (HTTPReqResp)obj;

		return (_protocol_violation == orig._protocol_violation);
	}

	public void generateDelta(XDMObject backup, ConfigValues values) 
	throws XDMException {
		// The superclass runs first, so anything it adds to values comes before the
		// protocol-violation command.
		super.generateDelta(backup, values);

		boolean oPV = false;

		if (backup != null) {
			oPV = ((HTTPReqResp)backup)._protocol_violation;
		}

		// A null backup counts as false. A flag turned off yields the same command, but with
		// action 2 set.
		if (_protocol_violation != oPV) {
			CmdValues cmd = new CmdValues("match");
			cmd.addValue("mtype", "req-resp");
			cmd.addValue(KEY_PV, KEY_PV);

			if (!_protocol_violation) {
				cmd.setAction(2);
			}

			values.addCmdValues(cmd);
		}
	}

	public HTTPBody getBody() {
		return (HTTPBody)getObject(OBJ_BODY);
	}

	public HTTPHeaders getHeaders() {
		return (HTTPHeaders)getObject(OBJ_HEADER);
	}

	public boolean isProtocolViolation() {
		return _protocol_violation;
	}

	public void populate(ConfigValues config, CmdValues cmdVal) 
	throws XDMException, CliGPBException {
		// Keys are checked in the order header, body, protocol-violation. A command carrying both
		// header and body keys reaches only the header child, and a command with none of these
		// keys is ignored.
		if (cmdVal.containsKey(OBJ_HEADER)) {
			getHeaders().populate(config, cmdVal);
		} else if (cmdVal.containsKey(OBJ_BODY)) {
			getBody().populate(config, cmdVal);
		} else if (cmdVal.containsKey(KEY_PV)) {
			_protocol_violation = true;
		}
	}

	public void setProtocolViolation(boolean val) {
		if (val != _protocol_violation) {
			_protocol_violation = val;
			setModified();
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(getHeaders().toString());
		sb.append(getBody().toString());

		if (isProtocolViolation()) {
			sb.append(new StringBuffer("  match req-resp protocol-violation").append(System.getProperty("line.separator")).toString());
		}

		return sb.toString();
	}
}
