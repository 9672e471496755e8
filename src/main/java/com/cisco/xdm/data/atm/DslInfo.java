package com.cisco.xdm.data.atm;

import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;

/**
 * The DSL line settings ("dsl ..." commands) of a DSL ATM interface.
 * Subclasses hold the settings of one DSL flavour and compare by value.
 */
public abstract class DslInfo extends XDMObject {

	public DslInfo() {
		super();
	}

	public DslInfo(XDMObject parent) {
		super(parent);
	}

	public DslInfo(XDMObject parent, boolean readOnly) {
		super(parent, readOnly);
	}

	/**
	 * Returns the DSL settings of this interface in the backup device (the
	 * configuration read from the router), or null if there are none.
	 */
	protected XDMObject getBackup() {
		XDMInterfaceBase backupIf = ((Atm) getParent()).getBackup();
		if (backupIf == null || !(backupIf instanceof Atm)) {
			return null;
		}
		return ((Atm) backupIf).getDslInfo();
	}

	public boolean isDeepEqual() {
		return true;
	}

	/**
	 * Tells whether the changed settings take effect only after the
	 * interface is reset.
	 */
	public abstract boolean isResetRequired();
}
