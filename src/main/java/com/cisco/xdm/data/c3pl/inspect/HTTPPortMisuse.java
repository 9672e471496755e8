/*
 * Models the "match request port-misuse" settings of an HTTP inspection class as four independent
 * flags: im, p2p, tunneling and any. populate turns on one flag per parsed command, and the
 * setters change flags and mark the object modified. generateDelta compares each flag with a
 * backup copy and emits one match command per flag that differs. toString renders the flags that
 * are set as indented CLI lines.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class HTTPPortMisuse 
extends XDMObject {
	private boolean _im = false;
	private boolean _p2p = false;
	private boolean _tunneling = false;
	private boolean _any = false;

	private static final String KEY_APP = "app";
	private static final String KEY_IM = "im";
	private static final String KEY_P2P = "p2p";
	private static final String KEY_TUNNELING = "tunneling";
	private static final String KEY_ANY = "any";

	public HTTPPortMisuse(XDMObject parent) {
		super(parent);
	}

	/**
	 * Builds a "match" command with mtype request, the port-misuse keyword and the given app type.
	 * When negate is true, action 2 is set on the command; generateDelta passes negate for a flag
	 * that went from true to false.
	 */
	private CmdValues buildCmd(String type, boolean negate) {
		CmdValues cmd = new CmdValues("match");
		cmd.addValue("mtype", "request");
		cmd.addValue("port-misuse", "port-misuse");
		cmd.addValue(KEY_APP, type);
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
		if (!(obj instanceof HTTPPortMisuse)) {
			return false;
		}
		HTTPPortMisuse orig = (HTTPPortMisuse)obj;
		// Runs only after the superclass comparison passes and the argument is an HTTPPortMisuse;
		// all four flags must then be equal.
		return (_im == orig._im) &&
			(_p2p == orig._p2p) &&
			(_tunneling == orig._tunneling) &&
			(_any == orig._any);
	}

	public void generateDelta(XDMObject backup, ConfigValues values) 
	throws XDMException {
		boolean oIM = false;
		boolean oP2P = false;
		boolean oTunneling = false;
		boolean oAny = false;

		// A null backup counts as all flags false, so every flag that is currently true yields a
		// positive command.
		if (backup != null) {
			oIM = ((HTTPPortMisuse)backup)._im;
			oP2P = ((HTTPPortMisuse)backup)._p2p;
			oTunneling = ((HTTPPortMisuse)backup)._tunneling;
			oAny = ((HTTPPortMisuse)backup)._any;
		}

		// Only a changed flag produces a command. For example, backup im=true and current im=false
		// calls buildCmd("im", true), which gives a "match request port-misuse im" command with
		// action 2 set.
		if (_im != oIM) {
			values.addCmdValues(buildCmd("im", !_im));
		}

		if (_p2p != oP2P) {
			values.addCmdValues(buildCmd("p2p", !_p2p));
		}

		if (_tunneling != oTunneling) {
			values.addCmdValues(buildCmd("tunneling", !_tunneling));
		}

		if (_any != oAny) {
			values.addCmdValues(buildCmd("any", !_any));
		}
	}

	public boolean getAny() {
		return _any;
	}

	public boolean getIM() {
		return _im;
	}

	public boolean getP2P() {
		return _p2p;
	}

	public boolean getTunneling() {
		return _tunneling;
	}

	public boolean isDeepEqual() {
		return true;
	}

	public void populate(ConfigValues config, CmdValues cmdVal) 
	throws XDMException, CliGPBException {
		// Each parsed command sets at most one flag and never clears one. An app value other than
		// the four listed leaves every flag unchanged.
		String appValue = cmdVal.getValue(KEY_APP);
		if (appValue.equals("im")) {
			_im = true;
		} else if (appValue.equals("p2p")) {
			_p2p = true;
		} else if (appValue.equals("tunneling")) {
			_tunneling = true;
		} else if (appValue.equals("any")) {
			_any = true;
		}
	}

	public void setAny(boolean val) {
		// setModified is called only on a real change, so setting the same value again does not
		// mark the object modified; the other three setters work the same way.
		if (_any != val) {
			_any = val;
			setModified();
		}
	}

	public void setIM(boolean val) {
		if (_im != val) {
			_im = val;
			setModified();
		}
	}

	public void setP2P(boolean val) {
		if (_p2p != val) {
			_p2p = val;
			setModified();
		}
	}

	public void setTunneling(boolean val) {
		if (_tunneling != val) {
			_tunneling = val;
			setModified();
		}
	}

	/**
	 * Lines come out in the fixed order im, p2p, tunneling, any, each ending with the platform
	 * line separator. With no flag set, the result is the empty string.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		if (getIM()) {
			sb.append(new StringBuffer("  match request port-misuse im").append(System.getProperty("line.separator")).toString());
		}
		if (getP2P()) {
			sb.append(new StringBuffer("  match request port-misuse p2p").append(System.getProperty("line.separator")).toString());
		}
		if (getTunneling()) {
			sb.append(new StringBuffer("  match request port-misuse tunneling").append(System.getProperty("line.separator")).toString());
		}
		if (getAny()) {
			sb.append(new StringBuffer("  match request port-misuse any").append(System.getProperty("line.separator")).toString());
		}

		return sb.toString();
	}
}
