/*
 * Stand-in for the main object of the program that hosts the engine (its
 * GUI, not in the first commit), as far as the engine reaches it through
 * Env.getXDM(): the device being managed. The host sets it with
 * Env.setXDM(...).
 */
package com.cisco.xdm;

import com.cisco.xdm.data.base.DeviceBase;

public class XDM
{
	private DeviceBase _device;

	public XDM(DeviceBase device)
	{
		_device = device;
	}

	public DeviceBase getDevice()
	{
		return _device;
	}
}
