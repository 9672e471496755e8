/*
 * A record for one controller kind: an int type code, a name, a filename, a phrase, a support flag
 * and an optional attribute table, with getters and no setters. Only code in this package can
 * construct it, and HWDictionary stores instances under an int key.
 */
package com.cisco.xdm.data.discovery;

import java.util.Hashtable;

public final class ControllerType {
	public static final int UNSUPPORTED = 2000;
	public static final int DSL = 2001;

	private int _type;
	private String _name;
	private String _filename;
	private String _phrase;
	private boolean _isSupport = false;
	private Hashtable _attrs = null;
	/**
	 * This form leaves the support flag false and the attribute table null, so callers of getAttrs
	 * must handle null.
	 */
	ControllerType(int type, String name, String filename, String phrase) {
		_type = type;
		_name = name;
		_filename = filename;
		_phrase = phrase;
	}
	
	ControllerType(int type, String name, String filename, String phrase, boolean support, Hashtable attrs) {
		_type = type;
		_name = name;
		_filename = filename;
		_phrase = phrase;
		_isSupport = support;
		_attrs = attrs;
	}
	
	public Hashtable getAttrs() {
		return _attrs;
	}
	
	public String getFilename() {
		return _filename;
	}
	
	public String getName() {
		return _name;
	}
	
	public String getPhrase() {
		return _phrase;
	}
	
	public int getType() {
		return _type;
	}
	
	public boolean isSupport() {
		return _isSupport;
	}

}
