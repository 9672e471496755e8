package com.cisco.xdm.util;

import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.discovery.IfType;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;

import java.util.Vector;

/**
 * Helpers that reach the device managed by the program.
 */
public class Util {

	/**
	 * Return the BVI interface of the device that routes for a bridge
	 * group: interface BVI n belongs to bridge-group n.
	 *
	 * @param bridgeGroup the bridge group number
	 * @return the BVI interface, null if the device has none for the group
	 */
	public static XDMInterfaceBase getBVIInterfaceAssociatedToBridgeGroup(int bridgeGroup) {
		DeviceBase dev = Env.getXDM().getDevice();
		Vector bvis = dev.getIfs().getIfsByType(IfType.BVI);
		for (int i = 0; i < bvis.size(); i++) {
			XDMInterfaceBase bvi = (XDMInterfaceBase) bvis.elementAt(i);
			if (bvi.getIfID().getPort() == bridgeGroup) {
				return bvi;
			}
		}
		return null;
	}
}
