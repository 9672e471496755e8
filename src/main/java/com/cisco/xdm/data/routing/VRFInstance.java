package com.cisco.xdm.data.routing;

import com.cisco.xdm.data.base.XDMObject;

/**
 * A VRF instance of the device ("ip vrf <name>"), known by its name.
 */
public class VRFInstance extends XDMObject {

	private String _name;

	public VRFInstance(String name) {
		super();
		_name = name;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof VRFInstance)) {
			return false;
		}
		return _name.equals(((VRFInstance) obj)._name);
	}

	public String get_name() {
		return _name;
	}

	public int hashCode() {
		return _name.hashCode();
	}

	public String toString() {
		return _name;
	}
}
