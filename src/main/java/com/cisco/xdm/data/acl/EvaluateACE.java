package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;

public class EvaluateACE extends StandardACE
{

	/**
	 * Constructor
	 * 
	 */

	public EvaluateACE()
	{
		// compare checks for this type 7 to recognise another evaluate entry.
		_aceType = 7;
		setReadOnly(true);
	}


	private String _reflectACLName;

	/**
	 * Method for clone object
	 * 
	 * @return Object the object is cloned
	 */

	public Object clone()
	{
		EvaluateACE newObj = (EvaluateACE) super.clone();
		return newObj;
	}

	/**
	 * Implementation method for comparing 2 EvaluateACE object
	 * 
	 * @param rule
	 *            object to compare
	 * @return int 5 if they are equal; otherwise 2
	 */

	public int compare(ACEInterface rule)
	{
		// Only a type of 7, the value the constructor sets, reaches the EvaluateACE cast below;
		// any other type returns 2 first.
		if((((StandardACE) rule)._aceType != 7))
		{
			return 2;
		}
		// Two null names count as equal and give 5; a null name against a non-null one gives 2.
		if(_reflectACLName != null)
		{
			if(_reflectACLName.equals(((EvaluateACE) rule)._reflectACLName))
			{
				return 5;
			}
			else
			{
				return 2;
			}
		}
		else
		{
			if(((EvaluateACE) rule)._reflectACLName == null)
			{
				return 5;
			}
		}
		return 2;
	}

	/**
	 * Equals for comparing EvaluateACE
	 * 
	 * @param ace
	 *            object to comapre
	 * @return boolean true if equals; otherwise false
	 */

	protected boolean equals(EvaluateACE ace)
	{
		// Same rule as compare: equal when both names are null or both are equal.
		if(_reflectACLName != null)
		{
			if(_reflectACLName.equals(ace._reflectACLName))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			if(ace._reflectACLName == null)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * equals method for comparing 2 EvaluateACE
	 * 
	 * @param obj
	 *            object to comapre
	 * @return boolean true if equals; otherwise false
	 */

	public boolean equals(Object obj)
	{
		// The exact class must match, so an instance of a subclass is never equal to this one.
		if((obj != null) && obj.getClass().equals(getClass()))
		{
			EvaluateACE ace = (EvaluateACE) obj;
			return equals(ace);
		}
		return false;
	}

	/**
	 * Method for generating command
	 * 
	 * @return CmdValues command
	 */

	public CmdValues generateAceCmd()
	{
		CmdValues cmdVal = super.generateAceCmd();
		// The reflect keyword and name are added only for a non-empty name; null or "" leaves the
		// base command as it is.
		if((_reflectACLName != null) && (_reflectACLName.length() != 0))
		{
			cmdVal.addValue("reflect", "reflect");
			cmdVal.addValue("REFLECT-ACL-NAME",_reflectACLName);
		}		
		return cmdVal;
	}

	/**
	 * Method for get formated destination
	 * 
	 * @return String formated destination
	 */

	public String getDestFormated()
	{
		return "--<evaluate>--";
	}

	/**
	 * Method for retrieving the service description
	 * 
	 * @return String the CLI of this EvaluateACE object
	 */

	public String getService()
	{
		return toCLI();
	}

	/**
	 * Method for get formated source
	 * 
	 * @return String formated source
	 */

	public String getSourceFormated()
	{
		return "--<evaluate>--";
	}

	/**
	 * Method for populate data
	 * 
	 * @param cmdVal
	 *            CmdValues object
	 * @throws XDMException
	 */

	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException
	{
		// Every evaluate entry marks its parent ACL as unsupported, and the parent must be an
		// ACLBase.
		_reflectACLName = cmdVal.getValue("REFLECT-ACL-NAME");
		((ACLBase) getParent()).setUnSupported();
	}

	/**
	 * Method for generating cli command line
	 * 
	 * @return String cli command line
	 */

	public String toCLI()
	{
		StringBuffer tempString = new StringBuffer();
		tempString.append("evaluate").append(" ").append(_reflectACLName);
		return tempString.toString();
	}

	/**
	 * Method for generating cli command line
	 * 
	 * @return String cli command line
	 */

	public String toCLI1()
	{
		return toCLI();
	}

	/**
	 * Method for generating formated string
	 * 
	 * @return String
	 */

	public String toFormatedString()
	{
		return toCLI();
	}
}
