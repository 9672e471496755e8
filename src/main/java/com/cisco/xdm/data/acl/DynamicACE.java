package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;

/**
 * An ACE built from a dynamic entry. It is read-only and only reproduces the parsed text, so
 * populating one always marks the parent ACL unsupported.
 */
public class DynamicACE extends StandardACE
{
	/**
	 * Constructor
	 * 
	 */
	public DynamicACE()
	{
		// compare() checks for type 6 to recognise another dynamic entry.
		_aceType = 6;
		setReadOnly(true);
	}

	/**
	 * Filed for Dynamic ACL name
	 */
	private String _dynamicACLName;

	/**
	 * Filed for Time out
	 */
	private int _timeout;

	/**
	 * Field for unparsed command line from the acl config
	 */
	private String _unparsedCmd;

	/**
	 * Method for clone object
	 * 
	 * @return Object the object is cloned
	 */

	public Object clone()
	{
		DynamicACE newObj = (DynamicACE) super.clone();
		return newObj;
	}

	/**
	 * Implementation for comparing non address member
	 * 
	 * @param ace
	 *            DynamicACE
	 * @return boolean true for equals; otherwise false
	 */
	protected boolean compNonAddressMembers(DynamicACE ace)
	{
		// Only the name, the timeout and the unparsed tail are compared here. A null value matches
		// only another null.
		if(_timeout != ace._timeout)
		{
			return false;
		}
		if(_dynamicACLName != null)
		{
			if(!_dynamicACLName.equals(ace._dynamicACLName))
			{
				return false;
			}
		}
		else if(ace._dynamicACLName != null)
		{
			return false;
		}

		if(_unparsedCmd != null)
		{
			if(!_unparsedCmd.equals(ace._unparsedCmd))
			{
				return false;
			}
		}
		else if(ace._unparsedCmd != null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Implementation method for comparing 2 DynamicACE object
	 * 
	 * @param rule
	 *            object to compare
	 * @return int 5 if they are equal; otherwise 2
	 */

	public int compare(ACEInterface rule)
	{
		// Any rule of type 6 is cast to DynamicACE below, so that type code must belong to this
		// class alone.
		if((((StandardACE) rule)._aceType != 6))
		{
			return 2;
		}
		// The result is 5 only when both the dynamic fields and the inherited comparison match. In
		// every other case it is 2.
		if(compNonAddressMembers((DynamicACE) rule))
		{
			if(super.compare(rule) == 5)
			{
				return 5;
			}
		}
		return 2;
	}

	/**
	 * Equals implementation method
	 * 
	 * @param ace
	 *            object to comapre
	 * @return boolean true if equals; otherwise false
	 */
	protected boolean equals(DynamicACE ace)
	{
		return compNonAddressMembers(ace);
	}

	/**
	 * equals method for comparing 2 DynamicACE
	 * 
	 * @param obj
	 *            object to comapre
	 * @return boolean true if equals; otherwise false
	 */

	public boolean equals(Object obj)
	{
		// The classes must match exactly, so an instance of a subclass never equals a DynamicACE.
		if((obj != null) && obj.getClass().equals(getClass()))
		{
			DynamicACE ace = (DynamicACE) obj;
			return equals(ace);
		}
		return false;
	}

	/**
	 * Method for generating for DynamicACE CLI
	 * 
	 * @return CmdValues The CmdValues map
	 */

	public CmdValues generateAceCmd()
	{
		CmdValues cmdVal = super.generateAceCmd();
		return cmdVal;
	}

	/**
	 * Method for retrieving formated destination string
	 * 
	 * @return String formated destination string
	 */

	public String getDestFormated()
	{
		return "--<dynamic>--"; //$NON-NLS-1$
	}

	/**
	 * Method for retrieving the service description
	 * 
	 * @return String the CLI of this DynamicACE object
	 */

	public String getService()
	{
		return toCLI();
	}

	/**
	 * Method for retrieving formated source string
	 * 
	 * @return String formated source string
	 */

	public String getSourceFormated()
	{
		return "--<dynamic>--"; //$NON-NLS-1$
	}

	/**
	 * Method for populate data via CmdValues object
	 * 
	 * @param cmdVal
	 *            CmdValues object
	 * @throws XDMException
	 */

	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException
	{
		_dynamicACLName = cmdVal.getValue("DYNAMIC-ACL-NAME");
		String tempString = cmdVal.getValue("TIME-OUT");
		if(tempString != null)
		{
			try
			{
				// A malformed timeout is only logged. The field keeps its previous value, which is
				// 0 for a new object.
				_timeout = Integer.parseInt(tempString);
			}
			catch(NumberFormatException e)
			{
				Log.getLog().error(e.getMessage());
			}
		}
		// This is read every time, so a command without a tail sets the field to null.
		_unparsedCmd = cmdVal.getValue("UNPARSED-CLI");
		((ACLBase) getParent()).setUnSupported();
	}

	/**
	 * Method for generating CLI of this DynamicACE object
	 * 
	 * @return String cli of this DynamicACE object
	 */

	public String toCLI()
	{
		StringBuffer tempString = new StringBuffer();
		tempString.append("dynamic").append(" ").append(_dynamicACLName); //$NON-NLS-1$
		// A zero timeout is left out. Name foo, timeout 10 and tail T give "dynamic foo timeout 10
		// T"; with timeout 0 the result is "dynamic foo T".
		if(_timeout != 0)
		{
			tempString.append(" ").append("timeout").append(" ").append(String.valueOf(_timeout)); //$NON-NLS-1$
		}
		// A null name or tail is appended as the text null.
		tempString.append(" ").append(_unparsedCmd);
		return tempString.toString();
	}

	/**
	 * Method for generating easy to understand CLI of this DynamicACE object
	 * 
	 * @return String easy to understand CLI of this DynamicACE object
	 */

	public String toCLI1()
	{
		return toCLI();
	}

	/**
	 * Method for formated string
	 * 
	 * @return String formated string
	 */

	public String toFormatedString()
	{
		return toCLI();
	}
}
