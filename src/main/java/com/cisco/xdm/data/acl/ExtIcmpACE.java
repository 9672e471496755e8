package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.common.PortMap;

/**
 * An extended ACE whose protocol is fixed to icmp. The ICMP value is held either as a numeric type
 * with an optional code, or as a message name. A value of -1 marks an unset number.
 */
public class ExtIcmpACE extends ExtendedACE implements Cloneable
{
	/**
	 * Field for indiating icmp message
	 */
	private String _icmpMessage = null;

	/**
	 * Field for indicating icmp type
	 */
	private int _icmpType = -1;

	/**
	 * Field for indicating icmp code
	 */
	private int _icmpCode = -1;

	/**
	 * Field for indicating whether the icmp value is given as a message
	 */
	private boolean _isMessage = false;

	/**
	 * Constructor
	 */
	public ExtIcmpACE()
	{
		// Type code 4 identifies this class among the ACE kinds. setProtocol refuses every change,
		// so the protocol stays icmp.
		_aceType = 4;
		_protocol = "icmp";
	}

	/**
	 * Method for cloning and ExttendedACE object return Object cloned object
	 */
	public Object clone()
	{
		ExtIcmpACE newObj = (ExtIcmpACE) super.clone();
		return newObj;
	}

	/**
	 * Implementation method for comparing this ExtIcmpACE with another ACE
	 * 
	 * @param aceRule
	 *            object to compare
	 * @return int comparison result; 2 if the rules are unrelated
	 */

	public int compare(ACEInterface aceRule)
	{
		// Type 0 rules are reported as unrelated before any other check. The cast assumes that
		// every ACEInterface passed here is a StandardACE.
		if(((StandardACE) aceRule)._aceType == 0)
		{
			return 2;
		}
		else if(aceRule instanceof ExtIcmpACE)
		{
			ExtIcmpACE ace = (ExtIcmpACE) aceRule;
			return compare(ace);
		}
		else if((aceRule instanceof ExtendedACE) && ((ExtendedACE) aceRule).getProtocol().equals("ip"))
		{
			int superCompResult = super.compare(aceRule);
			if(superCompResult == 0)
			{
				return 3;
			}
			else if(superCompResult == 1)
			{
				return 6;
			}
			else
			{
				return superCompResult;
			}
		}
		else
		{
			return 2;
		}
	}

	/**
	 * Implemenation method for comparing 2 ExtIcmpACE
	 * 
	 * @param aceRule
	 *            object to compare
	 * @return int 2 if the icmp members differ; otherwise the result of the
	 *         extended ACE comparison
	 */

	protected int compare(ExtIcmpACE aceRule)
	{
		// The ICMP fields are checked first. Only rules with identical ICMP settings reach the
		// inherited comparison.
		if(!equals(aceRule))
		{
			return 2;
		}
		else
		{
			return super.compare(aceRule);
		}
	}

	/**
	 * Method for copying interne data
	 * 
	 * @param ace
	 *            object to copy from
	 */

	public void copy(ACEInterface ace)
	{
		super.copy(ace);
		// The ICMP fields are copied only from another ExtIcmpACE. From other ACE kinds only the
		// inherited fields are taken.
		if(ace instanceof ExtIcmpACE)
		{
			ExtIcmpACE tempAce = (ExtIcmpACE) ace;
			_icmpCode = tempAce._icmpCode;
			_icmpType = tempAce._icmpType;
			_icmpMessage = tempAce._icmpMessage;
			_isMessage = tempAce._isMessage;
		}
	}

	/**
	 * Implementation method for equals
	 * 
	 * @param ace
	 *            object to comapre
	 * @return boolean true if equals; otherwise false
	 */

	protected boolean equals(ExtIcmpACE ace)
	{
		boolean cmpVal = super.equals(ace) && (_icmpType == ace._icmpType) && (_icmpCode == ace._icmpCode);
		// The messages match when both are null or both are equal. If one is null and the other is
		// set, the rules are never equal.
		if((_icmpMessage != null) && (ace._icmpMessage != null))
		{
			return cmpVal && (_icmpMessage.equals(ace._icmpMessage));
		}
		else
		{
			if((_icmpMessage == null) && (ace._icmpMessage == null))
			{
				return cmpVal;
			}
		}
		return false;
	}

	/**
	 * Method for equal to compare 2 ACE objects
	 * 
	 * @param obj
	 *            obect to comapre
	 * @return boolean true if equals; otherwise false
	 */

	public boolean equals(Object obj)
	{
		if((obj != null) && obj.getClass().equals(getClass()))
		{
			ExtIcmpACE ace = (ExtIcmpACE) obj;
			return equals(ace);
		}
		return false;
	}

	/**
	 * Method for generating prompt command
	 * 
	 * @return CmdValues CmdValues object to send to SE
	 */

	protected CmdValues generateAceCmd()
	{
		CmdValues cmdVal = super.generateAceCmd();
		// A numeric type takes precedence over a message, and a code is sent only together with a
		// type.
		if(_icmpType != -1)
		{
			cmdVal.addValue("ICMP-TYPE", String.valueOf(_icmpType));
			if(_icmpCode != -1)
			{
				cmdVal.addValue("ICMP-CODE", String.valueOf(_icmpCode));
			}
		}
		else if((_icmpMessage != null) && (_icmpMessage.length() != 0))
		{
			cmdVal.addValue("ICMP-MESSAGE", _icmpMessage);
		}
		return cmdVal;
	}

	/**
	 * Method for retrieving icmp code
	 * 
	 * @return int icmp code
	 */

	public int getIcmpCode()
	{
		return _icmpCode;
	}

	/**
	 * Method for retrieving icmp message
	 * 
	 * @return String icmp message
	 */

	public String getIcmpMessage()
	{
		return _icmpMessage;
	}

	/**
	 * Method for retrieving icmp type
	 * 
	 * @return int icmp type
	 */

	public int getIcmpType()
	{
		return _icmpType;
	}

	/**
	 * Method for get service
	 * 
	 * @return String get service
	 */

	public String getService()
	{
		StringBuffer tempString = new StringBuffer();
		if(_icmpType != -1)
		{
			tempString.append(String.valueOf(_icmpType)).append("/icmp");
			if(_icmpCode != -1)
			{
				tempString.append(String.valueOf(_icmpCode)).append("/icmp code");
			}
		}
		else if((_icmpMessage != null) && (_icmpMessage.length() != 0))
		{
			tempString.append(_icmpMessage).append("/icmp");
		}
		else
		{
			tempString.append("icmp");
		}
		return tempString.toString();
	}

	public boolean isIcmpMessage()
	{
		return _isMessage;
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
		super.populate(config, cmdVal);
		// A non-numeric type or code throws NumberFormatException out of populate.
		String temp = cmdVal.getValue("ICMP-TYPE");
		if(temp != null)
		{
			_icmpType = Integer.parseInt(temp);
			// This is set before the message is checked, so a message in the same command leaves
			// _isMessage true.
			_isMessage = false;
		}
		temp = cmdVal.getValue("ICMP-CODE");
		if(temp != null)
		{
			_icmpCode = Integer.parseInt(temp);
		}
		// This is read every time, so a command without a message resets the field to null.
		_icmpMessage = cmdVal.getValue("ICMP-MESSAGE");
		if(_icmpMessage != null)
		{
			_isMessage = true;
		}
		// If the command has an ICMP code, or a message name that is not in the type table, the
		// whole parent ACL is marked unsupported.
		if((_icmpCode != -1) ||
				((_icmpMessage != null) && (PortMap.findValueByKey(_icmpMessage, PortMap.icmpTypeTable) == -1)))
		{
			((ACLBase) getParent()).setUnSupported();
		}
	}

	/**
	 * Method for setting icmp code
	 * 
	 * @param icmpCode
	 *            icmp code
	 * @return boolean true for success; otherwise false
	 */

	public boolean setIcmpCode(int icmpCode)
	{
		// The current type is kept. setIcmpType may still turn the type and code into a message
		// name.
		return setIcmpType(_icmpType, icmpCode);
	}

	/**
	 * Method for setting icmp message
	 * 
	 * @param icmpMessage
	 *            icmp message
	 * @return boolean true for success; otherwise false
	 */

	public boolean setIcmpMessage(String icmpMessage)
	{
		// Only names found in the ICMP type table are accepted. A valid name clears the numeric
		// type and code.
		if(PortMap.findValueByKey(icmpMessage, PortMap.icmpTypeTable) == -1)
		{
			return false;
		}
		_icmpMessage = icmpMessage;
		_icmpType = -1;
		_icmpCode = -1;
		_isMessage = true;
		setModified();
		return true;
	}

	/**
	 * Method for setting icmp type
	 * 
	 * @param icmpType
	 *            icmp type
	 * @return boolean true for success; otherwise false
	 */

	public boolean setIcmpType(int icmpType)
	{
		return setIcmpType(icmpType, _icmpCode);
	}

	/**
	 * Method for serring icmp type and icmp code
	 * 
	 * @param icmpType
	 *            icmp type
	 * @param icmpCode
	 *            icmp code
	 * @return boolean true for success; otherwise false
	 */

	public boolean setIcmpType(int icmpType, int icmpCode)
	{
		// Only the upper bound of 255 is checked, so -1 passes and means unset.
		if(icmpType > 255)
		{
			return false;
		}
		if(icmpCode > 255)
		{
			return false;
		}
		// If the table has a name for this type and code, the value is stored as that message and
		// both numbers are reset to -1. Otherwise the numbers are kept and the message stays null.
		_icmpMessage = PortMap.getIcmpTypeName(icmpType, icmpCode);
		if(_icmpMessage == null)
		{
			_icmpType = icmpType;
			_icmpCode = icmpCode;
			_isMessage = false;
		}
		else
		{
			_icmpType = -1;
			_icmpCode = -1;
			_isMessage = true;
		}
		setModified();
		return true;
	}

	/**
	 * Method for setting protocol for Extended ACE object
	 * 
	 * @param protocol
	 *            protocol
	 * @return boolean
	 */

	public boolean setProtocol(String protocol)
	{
		// The constructor fixes the protocol to icmp, so every change is refused.
		return false;
	}

	/**
	 * Method for generating cli command line
	 * 
	 * @return String cli command line
	 */

	public String toCLI()
	{
		StringBuffer tempString = new StringBuffer();
		if(!_bGrant)
		{
			tempString.append("deny");
		}
		else
		{
			tempString.append("permit");
		}
		tempString.append(" ").append(_protocol); //$NON-NLS-1$
		tempString.append(" ").append(_source.toCLI()); //$NON-NLS-1$
		tempString.append(" ").append(_destAddress.toCLI());
		// The order matches generateAceCmd: type and code first, otherwise the message, otherwise
		// nothing.
		if(_icmpType != -1)
		{
			tempString.append(" ").append(String.valueOf(_icmpType));
			if(_icmpCode != -1)
			{
				tempString.append(" ").append(String.valueOf(_icmpCode));
			}
		}
		else if((_icmpMessage != null) && (_icmpMessage.length() != 0))
		{
			tempString.append(" ").append(_icmpMessage);
		}

		if((_dscp != null) && (_dscp.length() != 0))
		{
			tempString.append(" ").append("dscp").append(" ").append(_dscp);
		}
		if((_precedence != null) && (_precedence.length() != 0))
		{
			tempString.append(" ").append("precedence").append(" ").append(_precedence);
		}
		if((_tos != null) && (_tos.length() != 0))
		{
			tempString.append(" ").append("tos").append(" ").append(_tos);
		}
		if(_bLog)
		{
			tempString.append(" ").append("log"); //$NON-NLS-1$
		}
		if(_bLogInput)
		{
			tempString.append(" ").append("log-input");
		}
		if(_timeRange != null && _timeRange.length() != 0)
		{
			tempString.append(" ").append("time-range").append(" ").append(_timeRange);
		}
		if(_reflectACLName != null && _reflectACLName.length() != 0)
		{
			tempString.append(" ").append("reflect").append(" ").append(_reflectACLName);
		}
		return tempString.toString();
	}

	/**
	 * Method for generating easy to understand command line
	 * 
	 * @return String easy to understand command line
	 */

	public String toCLI1()
	{
		StringBuffer tempString = new StringBuffer();
		// flag makes the first qualifier start with "with " and each later one with ", ". For
		// example: "permit all icmp traffic from <src> to <dst> with Icmp Type 8, log".
		boolean flag = false;
		if(!_bGrant)
		{
			tempString.append("deny all ");
		}
		else
		{
			tempString.append("permit all ");
		}
		tempString.append(_protocol).append(" traffic"); //$NON-NLS-1$
		tempString.append(" from ").append(_source.toCLI());
		// The trailing space remains even when no qualifier follows.
		tempString.append(" to ").append(_destAddress.toCLI()).append(" ");
		if(_icmpType != -1)
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("Icmp Type ").append(String.valueOf(_icmpType));
			if(_icmpCode != -1)
			{
				tempString.append(", Icmp Code ").append(String.valueOf(_icmpCode));
			}
		}
		else if((_icmpMessage != null) && (_icmpMessage.length() != 0))
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("Icmp Message ").append(_icmpMessage);
		}
		if((_dscp != null) && (_dscp.length() != 0))
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("dscp").append("=").append(_dscp);
			flag = true;
		}
		if((_precedence != null) && (_precedence.length() != 0))
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("precedence").append(" = ").append(_precedence);
		}
		if((_tos != null) && (_tos.length() != 0))
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("tos").append(" = ").append(_tos);
		}
		if(_bLog)
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("log");
		}
		if(_bLogInput)
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("log-input");
		}
		if(_bFragments)
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("fragments");
		}
		if(_timeRange != null && _timeRange.length() != 0)
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("time-range").append(" = ").append(_timeRange);
		}
		if(_reflectACLName != null && _reflectACLName.length() != 0)
		{
			if(flag)
			{
				tempString.append(", ");
			}
			else
			{
				tempString.append("with ");
				flag = true;
			}
			tempString.append("reflect").append(" = ").append(_reflectACLName);
		}
		return tempString.toString();
	}

	/**
	 * Method for generating formated string
	 * 
	 * @return String formated string
	 */

	public String toFormatedString()
	{
		StringBuffer tempString = new StringBuffer();
		// Every item ends in a comma. Type 8 with log gives "8/icmp,log,".
		if(_icmpType != -1)
		{
			tempString.append(String.valueOf(_icmpType)).append("/icmp,");
			if(_icmpCode != -1)
			{
				tempString.append(String.valueOf(_icmpCode)).append("/icmp code,");
			}
		}
		else if((_icmpMessage != null) && (_icmpMessage.length() != 0))
		{
			tempString.append(_icmpMessage).append("/icmp,");
		}
		else
		{
			tempString.append("icmp,");
		}
		if((_dscp != null) && (_dscp.length() != 0))
		{
			tempString.append(_dscp).append("/").append("dscp").append(",");
		}
		if((_precedence != null) && (_precedence.length() != 0))
		{
			tempString.append(_precedence).append("/").append("precedence").append(",");
		}
		if((_tos != null) && (_tos.length() != 0))
		{
			tempString.append(_tos).append("/").append("tos").append(",");
		}
		if(_bLog)
		{
			tempString.append("log").append(",");
		}
		if(_bLogInput)
		{
			tempString.append("log-input").append(",");
		}
		if(_bFragments)
		{
			tempString.append("fragments").append(",");
		}
		if(_timeRange != null && _timeRange.length() != 0)
		{
			tempString.append(_timeRange).append("/").append("time-range").append(",");
		}
		if(_reflectACLName != null && _reflectACLName.length() != 0)
		{
			tempString.append(_reflectACLName).append("/").append("reflect").append(",");
		}
		return tempString.toString();
	}
}
