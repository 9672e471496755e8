/*
 * Holds one vendor server entry: vendor name, host, port, retransmission count and timeout, and an
 * outside-direction flag. The constructor picks a default port for the two known vendor constants,
 * populate overrides port, count, timeout and direction from a parsed command, and the setters
 * mark the object modified only on an actual change. generateDelta emits a server command that
 * removes the old entry, adds the current one, or both.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Describes the vendor server for websense and n2h2
 */
public class VendorServer extends XDMObject
{
	private String	_vendorName	= "";

	private String	_hostName	= "";

	/**
	 * Stays -1 unless the vendor is one of the two constants or populate reads a port.
	 */
	private int	_portNumber	= -1;

	/**
	 * Defaults of 2 and 5 remain when populate finds no value.
	 */
	private int	_retransCount	= 2;

	private int	_retransTimeout	= 5;

	private boolean	_outside	= false;

	public static final String	VENDOR_N2H2			= "n2h2";

	public static final String	VENDOR_WEBSENSE		= "websense";

	private final static String	KEY_DIR				= "dir";

	private final static String	KEY_OUTSIDE		= "outside";

	private final static String	KEY_VENDORPORT		= "vendorPort";

	private final static String	KEY_RETRANSCOUNT	= "retransCount";

	private final static String	KEY_RETRANSTIME		= "retransTime";

	/**
	 * constructor; picks the default port for known vendors
	 * 
	 */
	public VendorServer(String hostName, String vendorName)
	{
		// vendorName must not be null because equals is called on it.
		super(null);
		_hostName = hostName;
		_vendorName = vendorName;
		if (vendorName.equals(VENDOR_N2H2))
		{
			_portNumber = 4005;
		}
		else if (vendorName.equals(VENDOR_WEBSENSE))
		{
			_portNumber = 15868;
		}
	}

	public Object clone()
	{
		return super.clone();
	}

	public boolean equals(Object obj)
	{
		// super.equals runs before the type check, and its result is combined with the field
		// comparison.
		boolean ret = super.equals(obj);
		if (!(obj instanceof VendorServer))
			return false;
		VendorServer vs = (VendorServer) obj;
		return ret
			&& _vendorName.equals(vs._vendorName)
			&& _hostName.equals(vs._hostName)
			&& _portNumber == vs._portNumber
			&& _retransCount == vs._retransCount
			&& _retransTimeout == vs._retransTimeout
			&& _outside == vs._outside;
	}

	/**
	 * A backup object, or one that differs from the given backup, emits a removal naming only
	 * vendor, name and host. A non-backup object with no backup, or a differing one, emits the
	 * full add. A changed object therefore yields removal then addition, and an equal one yields
	 * nothing.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values)
		throws XDMException
	{
		if (isBackup() || (backup != null && !backup.equals(this)))
		{
			CmdValues cmd =
				new CmdValues("server");
			cmd.addValue("vendor", "vendor");
			cmd.addValue("vendorName", _vendorName);
			cmd.addValue("VendorHostname", _hostName);
			cmd.setAction(2);
			values.addCmdValues(cmd);
		}
		if (!isBackup()
			&& (backup == null || (backup != null && !backup.equals(this))))
		{
			CmdValues cmd =
				new CmdValues("server");
			cmd.addValue("vendor", "vendor");
			cmd.addValue("vendorName", _vendorName);
			cmd.addValue("VendorHostname", _hostName);
			if (_outside)
			{
				cmd.addValue(KEY_DIR, KEY_OUTSIDE);
			}
			cmd.addValue(KEY_VENDORPORT, String.valueOf(_portNumber));
			cmd.addValue(KEY_RETRANSCOUNT, String.valueOf(_retransCount));
			cmd.addValue(KEY_RETRANSTIME, String.valueOf(_retransTimeout));
			values.addCmdValues(cmd);
		}
	}

	public String getHostName()
	{
		return _hostName;
	}

	public int getPortNumber()
	{
		return _portNumber;
	}

	public int getRetransCount()
	{
		return _retransCount;
	}

	public int getRetransTimeOut()
	{
		return _retransTimeout;
	}

	public String getVendorName()
	{
		return _vendorName;
	}

	public boolean isDeepEqual()
	{
		return true;
	}

	public boolean isOutside()
	{
		return _outside;
	}

	/**
	 * A null command returns silently; absent or blank values keep the current settings, and
	 * vendor name and host are not read here. Direction matches "outside" ignoring case.
	 * Integer.parseInt throws on a non-numeric port, count or timeout.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
		throws XDMException, CliGPBException
	{
		if (cmdVal == null)
		{
			return;
		}
		String strDirection = cmdVal.getValue(KEY_DIR);
		if (strDirection != null
			&& strDirection.trim().length() != 0
			&& strDirection.equalsIgnoreCase(KEY_OUTSIDE))
		{
			_outside = true;
		}
		String strPort = cmdVal.getValue(KEY_VENDORPORT);
		if (strPort != null && strPort.trim().length() != 0)
		{
			_portNumber = Integer.parseInt(strPort);
		}
		String strCount = cmdVal.getValue(KEY_RETRANSCOUNT);
		if (strCount != null && strCount.trim().length() != 0)
		{
			_retransCount = Integer.parseInt(strCount);
		}
		String strTime = cmdVal.getValue(KEY_RETRANSTIME);
		if (strTime != null && strTime.trim().length() != 0)
		{
			_retransTimeout = Integer.parseInt(strTime);
		}
	}

	public void setOutside(boolean val)
	{
		if (_outside != val)
		{
			_outside = val;
			setModified();
		}
	}

	public void setPortNumber(int port)
	{
		if (_portNumber != port)
		{
			_portNumber = port;
			setModified();
		}
	}

	public void setRetransCount(int count)
	{
		if (_retransCount != count)
		{
			_retransCount = count;
			setModified();
		}
	}

	public void setRetransTimeout(int timeout)
	{
		if (_retransTimeout != timeout)
		{
			_retransTimeout = timeout;
			setModified();
		}
	}
}
