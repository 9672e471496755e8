package com.cisco.xdm.data;

import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.ProcessListener;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceFactory;

import java.util.Vector;

/**
 * Builds a device the way CounterpointSDMApplet does, over the "file" demo
 * protocol: the router is /com/cisco/demo/<name>.xml of the class path.
 */
public class DemoDevice implements ProcessListener
{
	public static DeviceBase load(String name) throws Exception
	{
		IOSCmdService comm = IOSCmdServiceFactory.create("file", name, -1, null);
		comm.setDemoDevice(true);
		DevInfoBase devInfo = new DevInfoBase(name);
		DemoDevice listener = new DemoDevice();
		// Discovery has to succeed before DeviceBase is built from its DevInfoBase; a false result
		// ends the load with an exception.
		if (!devInfo.discovery(null, comm, listener))
			throw new Exception("discovery of " + name + " failed");
		DeviceBase device = new DeviceBase(devInfo);
		device.initGetConfig(listener);
		return device;
	}

	/** The delta CLIs of the device as one string, one line each. */
	public static String delta(DeviceBase device) throws Exception
	{
		Vector clis = device.getDeltaCLIs();
		StringBuffer sb = new StringBuffer();
		// A null vector gives "", the same as no change; otherwise every CLI ends with '\n'.
		for (int i = 0; clis != null && i < clis.size(); i++)
			sb.append(clis.elementAt(i)).append('\n');
		return sb.toString();
	}

	public boolean notify(int code, int status)
	{
		return true;
	}

	/**
	 * Rethrows the exception unchanged so the caller sees it.
	 */
	public void abort(Exception e) throws Exception
	{
		throw e;
	}
}
