/*
 * Groups the HTTP match conditions of a class map into three children, request, response and
 * req-resp, which the constructor creates. populate sends each parsed "match" subcommand to the
 * child whose key equals its mtype value. generateExtra asks each child for its delta against the
 * matching child of the backup. toString appends the text of the children after the base text.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

public class HTTPClassMap extends ClassMap {
	private static final String OBJ_REQUEST = "request";

	private static final String OBJ_RESPONSE = "response";

	private static final String OBJ_REQ_RESP = "req-resp";

	/**
	 * The children are registered under the same strings that populate compares mtype against, so
	 * those keys and the match types in the configuration must stay the same.
	 */
	public HTTPClassMap(String name) {
		super(name, 9, null);
		addObject(OBJ_REQUEST, new HTTPRequest(this));
		addObject(OBJ_RESPONSE, new HTTPResponse(this));
		addObject(OBJ_REQ_RESP, new HTTPReqResp(this));
	}

	public Object clone() {
		HTTPClassMap obj = (HTTPClassMap) super.clone();
		return obj;
	}

	/**
	 * With no backup, each child's generateDelta receives null as its old state. The deltas go
	 * into cCfg in a fixed order: request, response, then req-resp.
	 */
	protected void generateExtra(ConfigValues cCfg, ClassMap backup)
			throws XDMException {
		HTTPRequest oRequest = null;
		HTTPResponse oResponse = null;
		HTTPReqResp oReqResp = null;

		if (backup != null) {
			oRequest = ((HTTPClassMap) backup).getRequest();
			oResponse = ((HTTPClassMap) backup).getResponse();
			oReqResp = ((HTTPClassMap) backup).getReqResp();
		}

		getRequest().generateDelta(oRequest, cCfg);
		getResponse().generateDelta(oResponse, cCfg);
		getReqResp().generateDelta(oReqResp, cCfg);
	}

	public HTTPReqResp getReqResp() {
		return (HTTPReqResp) getObject(OBJ_REQ_RESP);
	}

	public HTTPRequest getRequest() {
		return (HTTPRequest) getObject(OBJ_REQUEST);
	}

	public HTTPResponse getResponse() {
		return (HTTPResponse) getObject(OBJ_RESPONSE);
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		super.populate(config, cmdVal);

		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null)
			return;

		HTTPRequest request = getRequest();
		HTTPResponse response = getResponse();
		HTTPReqResp reqresp = getReqResp();

		for (int i = 0; i < cv.numCmds(); i++) {
			CmdValues cmd = cv.getCmdValues(i);

			// Match commands with no mtype, or an unknown one, are skipped. Each child receives
			// the whole mode command list along with its own command.
			if (cmd.getCmdName().equals("match")
					&& cmd.containsKey("mtype")) {
				String mtype = cmd.getValue("mtype");

				if (mtype.equals(OBJ_REQUEST)) {
					request.populate(cv, cmd);
				} else if (mtype.equals(OBJ_RESPONSE)) {
					response.populate(cv, cmd);
				} else if (mtype.equals(OBJ_REQ_RESP)) {
					reqresp.populate(cv, cmd);
				}
			}
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(getRequest().toString());
		sb.append(getResponse().toString());
		sb.append(getReqResp().toString());
		sb.append(System.getProperty("line.separator"));
		return sb.toString();
	}
}
