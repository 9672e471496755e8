/*
 * Tracks which HTTP request methods a "match request method" configuration selects, using a BitSet
 * indexed by position in a fixed list of method names. Names map to bits through a linear lookup,
 * and get, set and populate ignore unknown names. generateDelta compares the bits with a backup
 * copy and emits one positive or negated match command per method that differs. clone gives the
 * copy its own BitSet, so changing one object's methods does not affect the other.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class HTTPRequestMethod
extends XDMObject {
	/**
	 * Array position defines the bit index; "get", for example, is bit 9. Inserting or reordering
	 * names changes which bit each name maps to.
	 */
	private static final String[] AVAILABLE_METHODS = {
		"bcopy", "bdelete", "bmove", 
		"bpropfind", "bproppatch", "connect", 
		"copy", "delete", "edit", "get", 
		"getattribute", "getattributenames", 
		"getproperties", "head", "index", 
		"lock", "mkcol", "mkdir", "move", 
		"notify", "options", "poll", "post", 
		"propfind", "proppatch", "put", 
		"revadd", "revlabel", "revlog", 
		"revnum", "save", "search", 
		"setattribute", "startrev", "stoprev", 
		"subscribe", "trace", "unedit", 
		"unlock", "unsubscribe"};

	private BitSet _methods = new BitSet(AVAILABLE_METHODS.length);	

	private static final String KEY_METHOD = "method";
	private static final String KEY_MNAME = "mname";

	public HTTPRequestMethod(XDMObject parent) {
		super(parent);
	}

	/**
	 * Appends the command to values instead of returning it; negate sets action 2.
	 */
	private void buildCmd(ConfigValues values, String method, boolean negate) {
		CmdValues cmd = new CmdValues("match");

		cmd.addValue("mtype", "request");
		cmd.addValue(KEY_METHOD, KEY_METHOD);
		cmd.addValue(KEY_MNAME, method);

		if (negate) {
			cmd.setAction(2);
		}

		values.addCmdValues(cmd);
	}	

	public Object clone() {
		Object obj = super.clone();

		HTTPRequestMethod nObj = (HTTPRequestMethod)obj;
		// A new BitSet is ORed with this object's bits, so the clone starts with the same
		// selection but has separate storage.
		nObj._methods = new BitSet(AVAILABLE_METHODS.length);
		nObj._methods.or(_methods);

		return obj;
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}

		if (!(obj instanceof HTTPRequestMethod)) {
			return false;
		}

		HTTPRequestMethod orig = (HTTPRequestMethod)obj;

		return _methods.equals(orig._methods);
	}

	public void generateDelta(XDMObject backup, ConfigValues values) 
	throws XDMException {
		// A null backup is treated as an empty set, so every selected method yields a positive
		// command.
		BitSet oMethods = new BitSet(AVAILABLE_METHODS.length);
		if (backup != null) {
			oMethods = ((HTTPRequestMethod)backup)._methods;
		}

		// For example, a backup with bit 9 set and a current object without it gives a negated
		// "match request method get" command.
		for (int i = 0; i < _methods.size(); i++) {
			if (oMethods.get(i) != _methods.get(i)) {
				buildCmd(values, AVAILABLE_METHODS[i], !_methods.get(i));
			}
		}
	}

	public boolean get(String method) {
		int index = getIndex(method);

		if (index >= 0) {
			return _methods.get(index);
		} else {
			return false;
		}
	}

	/**
	 * Names are returned in list order, and the array is empty when nothing is selected.
	 */
	public String[] getAllConfigured() {
		Vector values = new Vector();

		for (int i = 0; i < AVAILABLE_METHODS.length; i++) {
			if (_methods.get(i)) {
				values.addElement(AVAILABLE_METHODS[i]);
			}
		}

		String[] ret = new String[values.size()];
		values.copyInto(ret);

		return ret;
	}

	/**
	 * Uses an exact, case-sensitive comparison and returns -1 for a name not in the list.
	 */
	private int getIndex(String method) {
		for (int i = 0; i < AVAILABLE_METHODS.length; i++) {
			if (AVAILABLE_METHODS[i].equals(method)) {
				return i;
			}
		}

		return -1;
	}

	public static final List getRequestMethods( )
	{
		// Returns a read-only view of the name list; any attempt to modify it throws
		// UnsupportedOperationException.
		return Collections.unmodifiableList(Arrays.asList(AVAILABLE_METHODS));
	}

	public boolean isDeepEqual() {
		return true;
	}

	public void populate(ConfigValues config, CmdValues cmdVal) 
	throws XDMException, CliGPBException {
		if (cmdVal.containsKey(KEY_MNAME)) {
			String method = cmdVal.getValue(KEY_MNAME);
			set(method, true);
		}
	}

	public void resetAll() {
		// ANDing with an empty BitSet clears every bit. setModified is called even if no bit was
		// set before.
		_methods.and(new BitSet(AVAILABLE_METHODS.length));
		setModified();
	}

	public void set(String method, boolean val) {
		int index = getIndex(method);

		if (index < 0) {
			return;
		}

		// setModified is called only when the bit actually changes.
		if (val != _methods.get(index)) {
			if (val) {
				_methods.set(index);
			} else {
				_methods.clear(index);
			}
			setModified();
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < _methods.size(); i++) {
			if (_methods.get(i)) {
				sb.append(new StringBuffer("  match request method ").append(AVAILABLE_METHODS[i]).append(System.getProperty("line.separator")).toString());
			}
		}

		return sb.toString();
	}
}
