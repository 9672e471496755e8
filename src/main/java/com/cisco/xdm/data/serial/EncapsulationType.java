/*
 * Abstract base for serial encapsulation kinds: it stores the encapsulation keyword supplied by
 * the subclass, compares it in equals, and supplies empty generateDelta and populate hooks plus a
 * removeSubCommands hook that inserts nothing.
 */
package com.cisco.xdm.data.serial;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Base (Abstract class) of any encapsulation type.
 */

public abstract class EncapsulationType extends XDMObject
{
	private String _strEncapType;

	protected EncapsulationType(String t, XDMObject parent)
	{
		_strEncapType = t;
		setParent(parent);
	}

	public Object clone()
	{
		EncapsulationType et = (EncapsulationType)super.clone();

		et._strEncapType = _strEncapType;

		return et;
	}

	public boolean equals(Object o)
	{
		if(o instanceof EncapsulationType && super.equals(o))
		{
			EncapsulationType et = (EncapsulationType)o;

			// Subclasses call this first and then compare their own fields.
			return _strEncapType.equals(et._strEncapType);
		}
		else
			return false;
	}

	public void generateDelta(XDMObject backup, ConfigValues cv)
	{

	}

	public String getEncapsulation()
	{
		return _strEncapType;
	}

	public boolean isDeepEqual()
	{
		return true;
	}
    
	public void populate(ConfigValues cv, CmdValues cmdVal) throws CliGPBException, XDMException
	{

	}

	protected int removeSubCommands(EncapsulationType encap, ConfigValues cv, int pos)
	{
		// Zero tells the caller that no commands were inserted, so its position does not advance.
		return 0;
	}
 
	public String toString()
	{
		return new StringBuffer("EncapsulationType:").append(_strEncapType).
		toString();
	}
}
