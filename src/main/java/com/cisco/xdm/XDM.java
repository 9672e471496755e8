package com.cisco.xdm;

import com.cisco.xdm.data.base.DeviceBase;

/**
 * The main object of the program: the device being managed.
 * CounterpointSDMApplet makes it at start and sets it with Env.setXDM(...);
 * the engine reaches it through Env.getXDM().
 */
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
