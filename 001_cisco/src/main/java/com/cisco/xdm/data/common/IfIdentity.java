package com.cisco.xdm.data.common;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.HWConfig;
import com.cisco.xdm.data.interfaces.IfID;

/**
 * Identifies an interface either by its name or by an IP address.
 * 
 */
public class IfIdentity implements Cloneable
{

	private IPAddress _ipaddr;
	private IfID _ifId;
	private boolean _isIfNameFlag;

	/**
	 * Constructor.
	 */
	public IfIdentity(IPAddress addr)
	{
		_isIfNameFlag = false;
		_ipaddr = addr;
	}

	/**
	 * Constructor.
	 */
	public IfIdentity(com.cisco.xdm.data.interfaces.IfID ifId)
	{
		_isIfNameFlag = true;
		_ifId = ifId;
	}


	/**
	 * clone IfIdentity
	 * 
	 * @return A clone of the IfIdentity object
	 */
	public Object clone()
	{
		try
		{
			IfIdentity newObj = (IfIdentity)super.clone();
			if ( !_isIfNameFlag)
				newObj._ipaddr = (IPAddress)_ipaddr.clone();
			return newObj;
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			return this;
		}
	}




	/**
	 * See if two objects are the same.
	 *
	 * @param obj object pointer to compare to.
	 * 
	 * @return true if both are of the same kind and their interface
	 *    or IP address match, otherwise false
	 */
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof IfIdentity))
			return false;

		IfIdentity intf = (IfIdentity)obj;

		if ( _isIfNameFlag && intf._isIfNameFlag)
		{
			if (_ifId != null && intf._ifId != null)
			{
				if (_ifId.equals(intf._ifId))
					return true;
				return false;
			}
			else if (_ifId == null && intf._ifId == null)
				return true;
			return false;
		}	
		else if (!_isIfNameFlag && !intf._isIfNameFlag)
		{
			if (_ipaddr != null && intf._ipaddr != null)
			{
				if (_ipaddr.equals(intf._ipaddr))
					return true;
				return false;
			}
			else if (_ipaddr == null && intf._ipaddr == null)
				return true;
			return false;
		}
		else return false;
	}


	/**
	* Get the Identifier of the IfIdentity .
	*
	* @return the Identifier of the interface. 
	*/
	public IfID getIf()
	{
		return _ifId;
	}

	/**
	* Get the name of the IfIdentity.
	*
	* @return the name of the interface, or null if this is
	*    not an interface name.
	*/
	public String getIfName()
	{
		if ( !_isIfNameFlag || _ifId == null )
			return null;
		
		return _ifId.toString();
	}

	/**
	 * Get the IPAddress store in IfIdentity .
	 *
	 * @return the IPAddress from IfIdentity .
	 */
	public IPAddress getIpAddress()
	{
		if ( _isIfNameFlag )
			return null;

	 	return _ipaddr;
	}

	/**
	 * Get the IPAddress store in IfIdentity .
	 *
	 * @return the IPAddress from IfIdentity or null.
	 */
	public String getIpAddressAsString()
	{
		if ( _isIfNameFlag || _ipaddr == null)
			return null;
		
		return _ipaddr.toString();
	}



	/**
	 * Indicate whether the interface is a name	
	 *
	 * @return true if the IfIdentity is an ifName
	 */
	public boolean isIfName()
	{
		return _isIfNameFlag;
	}

	/**
	* Used for debugging, representation is of the format:
	*      aaa.bbb.ccc.ddd
	* or
	*      <ifname>
	*/
	public void print()
	{
		if (_isIfNameFlag)
			Log.getLog().debug("   " + _ifId.toString());
		else
			Log.getLog().debug("   " + _ipaddr);
	}

	/**
	 * Sets the interface name.
	 *
	 * @param ifname a string describning an interface name
	 *
	 * @return always true
	 */
	public boolean setIfName(String ifname, HWConfig hwConfig)
	{
		_isIfNameFlag = true;
		_ifId = IfID.fromString(ifname, hwConfig);

		return true;
	}

	/**
	 * Sets the IPAddress for the IfIdentity .
	 *
	 * @param ipaddr the IPAddress to be set
	 *
	 * @return true if the IPAddress is valid and set, else false
	 */
	public boolean setIpAddress(IPAddress ipaddr)
	{
		if ( IPAddress.isLegalIPAddress(ipaddr.toString()) )
		{
			_isIfNameFlag = false;
			_ipaddr = ipaddr;

			return true;
		}
		return false;
	}




	/**
	 * String representation of the IfIdentity.
	 *
	 * @return a string representation of the interface object
	 */
	public String toString()
	{
		if (_isIfNameFlag)
			return "Intf Name is "+_ifId;
		else
			return "Intf IP is "+_ipaddr.toString();
	}
}
