/*
 * The common record for a piece of hardware, with its kind given by the ENTITY_TYPE constants. It
 * holds a name, label, family, an optional part number, a growing Vector of HWComponent entries
 * and an optional extras table whose values findPNFromExtra returns as part numbers.
 */
package com.cisco.xdm.data.discovery;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HWEntity
{
	public static final int ENTITY_TYPE_WIC = 2;
	public static final int ENTITY_TYPE_NM = 1;
	public static final int ENTITY_TYPE_Device = 0;
	protected String _name;
	protected String _label;
	protected int _type;
	protected String _partno;
	protected String _family;
	protected Vector _hwComponents;
	protected Hashtable _extras = null;
	
	/**
	 * The part number starts null here, so getPartNo returns null unless the five-argument form
	 * was used.
	 */
	HWEntity(int type, String name, String label, String family)
	{
		_type = type;
		_label = label;
		_name = name;
		_family = family;
		_partno = null;
		_hwComponents = new Vector();
	}
	
	HWEntity(int type, String name, String label, String partno, String family)
	{
		_type = type;
		_label = label;
		_name = name;
		_partno = partno;
		_family = family;
		_hwComponents = new Vector();
	}
		
	public void addHWComponent (HWComponent comp)
	{
		_hwComponents.addElement(comp);
	}
	
	/**
     * Finds the part number in the extras: the value of the first
     * key that occurs in the given name.
     */
 	public String findPNFromExtra(String name)
	{
		String ret = null;
	
		// Returns null when there are no extras, when the name is null or empty, or when no key
		// occurs in it. Key order is unspecified, so if both "ab" and "abc" occur in "xabc",
		// either value may be returned.
		if (hasExtras() && name != null && name.length() > 0)
		{
			Enumeration e = _extras.keys();
			while (e.hasMoreElements())
			{
				String key = (String)e.nextElement();
				if (name.indexOf(key) >= 0)
				{
					ret = (String)_extras.get(key);
					break;
				}
			}		
		}		
		return ret;
	}
	
	public String getFamily()
	{
		return _family;
	}
	
	public Vector getHWComponents()
	{
		return _hwComponents;
	}
	
	public String getLabel()
	{
		return _label;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public String getPartNo()
	{
		return _partno;
	}
	
	public int getType()
	{
		return _type;
	}
	
	public boolean hasExtras()
	{
		// A table that is set but empty counts as having no extras.
		return (_extras != null && _extras.size() > 0);
	}

	void setExtras(Hashtable ht)
	{
		_extras = ht;
	}
		
	public void setHWComponents (Vector comp)
	{
		// Appends to the existing list rather than replacing it, and any element that is not an
		// HWComponent throws ClassCastException.
		Enumeration e = comp.elements();
		while(e.hasMoreElements())
		{
			HWComponent component = (HWComponent)e.nextElement();
			_hwComponents.addElement(component);
		}
		
	}
    
}
