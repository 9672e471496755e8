package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMObject;

/**
 * The management access settings of the device (which hosts may manage the
 * router). SystemProp holds one and copies it with the device.
 */
public class MgmtAccess extends XDMObject
{
    public MgmtAccess(DeviceBase device)
    {
        super(device);
    }
}
