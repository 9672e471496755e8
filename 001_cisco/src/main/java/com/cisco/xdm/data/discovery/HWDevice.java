/*
 * A hardware device: an HWEntity plus a mainboard name, a mainboard slot and a table of string
 * attributes. HWDictionary.print requires every value in its device table to be of this type.
 */
package com.cisco.xdm.data.discovery;

import java.util.Hashtable;
import java.util.Vector;

public final class HWDevice extends HWEntity {

	public static final String ATTR_IF_NUMBER_3 = "ifNumbering3";

	private String _mainboardSlot;
	private String _mainboard;
	private Hashtable _attrs = null;

	HWDevice(int type, String name, String label, String family,
			Hashtable attrs)
	{
		super(type, name, label, family);
		_attrs = attrs;
		_mainboard = null;
		_mainboardSlot = null;
	}

	HWDevice(String mainboard, String mainboardSlot, int type, String name,
			String label, String family, Hashtable attrs)
	{
		super(type, name, label, family);
		_mainboard = mainboard;
		_mainboardSlot = mainboardSlot;
		_attrs = attrs;
	}

	/**
	 * Returns null both when no table was given and when the key is absent. A value in the table
	 * that is not a String throws ClassCastException.
	 */
	public String getAttr(String name)
	{
		if (_attrs != null)
			return (String) _attrs.get(name);
		else
			return null;
	}

	public String getMainboard() {
		return _mainboard;
	}

	public String getMainboardSlot() {
		return _mainboardSlot;
	}
 
	/**
	 * True only when no components have been added and the mainboard name is non-empty. A device
	 * built with the five-argument constructor has a null mainboard, so it returns false even with
	 * no components.
	 */
	public boolean isMainboardOnlyDevice() 
	{
	    boolean ret = false ;
	    Vector v = getHWComponents() ;
	    if(v.size()==0)
	    {
	        String m = getMainboard() ;
	        if(m!=null && m.length()>0)
		    ret = true ;
	    }
	    return ret ;
	}
}
