/*
 * Models a device's VPDN settings: whether VPDN is enabled, logging, and a collection of VPDN
 * groups that use this object as parent. populate reads the state from parsed config, then fills
 * the group collection. generateDelta compares the object with a backup copy and appends CLI
 * command values: first the enable or disable command, then a logging removal, then the groups'
 * own delta. clone deep-copies the group collection so that edits to a copy do not touch the
 * backup.
 */
package com.cisco.xdm.data.vpdn;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;
import com.cisco.xdm.data.interfaces.XDMUnsupportedIf;

import java.util.Enumeration;

/**
 * Class for managing VPDN config settings.
 */
public class VPDN extends XDMObject implements Cloneable {
	/**
	 * Set by populate when the vpdn command carries an enable value, or by setVpdnEnabled.
	 * generateDelta emits a command only when this differs from the backup.
	 */
	private boolean _vpdnEnabled = false;

	private boolean _vpdnLogging = false;
	
	/**
	 * Changed only through setNoVpdnLogging and never read from config. A change from false to
	 * true emits the logging command with action 2.
	 */
	private boolean _vpdnNoLogging = false;

	private VPDNGroupCollection _vpdnGroupCollection;

	/**
	 * Starts true and is only ever cleared, by setDeleteVPDN when an unsupported interface exists.
	 */
	private boolean _canDeleteVPDN = true;
	
	private boolean _vpdnRequired = false;

	public VPDN() {
		// required by clone
		_vpdnGroupCollection = new VPDNGroupCollection(this);
	}

	public VPDN(XDMObject parent) {
		super(parent);
		_vpdnGroupCollection = new VPDNGroupCollection(this);
	}

	public Object clone() {
		// cloning VPDN
		VPDN newObj = (VPDN) super.clone();
		// The copy's collection is reparented to the copy. Otherwise isPPPOESet on the copy's
		// collection would check the original's enabled flag.
		newObj._vpdnGroupCollection = (VPDNGroupCollection)
			_vpdnGroupCollection.clone();
		newObj._vpdnGroupCollection.setParent(newObj);
		return newObj;
	}

	public void generateDelta(XDMObject backup, ConfigValues values)
		throws XDMException {
		VPDN _backup = (VPDN)backup;
		int cmdPos = -1;
		
		Log.getLog().info(new StringBuffer (" In VPDN generate Delta of ========")
				                                .append(this).toString());

		// With no backup there is nothing to compare against, so no commands are generated at all,
		// not even for groups.
		if ((isModified() || _vpdnGroupCollection.isModified()) && _backup != null) {
			
			
			// if VPDN has been enabld or disabled
			if (_backup.isVpdnEnabledSet() != this.isVpdnEnabledSet()) {					
				CmdValues subcmdval = new CmdValues("vpdn");
				subcmdval.addValue("enable", "enable");
				Log.getLog().info(new StringBuffer ("vpdn enabled ========")
				                                .append(isVpdnEnabledSet()).toString()); 
				if (isVpdnEnabledSet()) {
					subcmdval.setAction(1);
					// find the position to add this command
					DeviceBase dev = (DeviceBase)getDevice();
					// The enable command is inserted before the first interface command so it
					// comes before interface config. If none is found (-1), it is appended. A
					// disable always stays at -1 and is appended.
					cmdPos = dev.getFirstCmdPosition("ifs", values, false);
				}
				else
					subcmdval.setAction(2);
				
				if (cmdPos >= 0) {
					values.insertCmdValues(subcmdval, cmdPos);
				}
				else {
					values.addCmdValues(subcmdval);
				}
			}
            
            // if VPDN no logging is being added (by SDM)
            if (_backup._vpdnNoLogging != this._vpdnNoLogging) {
                // Only the switch to true emits a command. Going back from true to false produces
                // nothing.
                if (_vpdnNoLogging == true) {
                    CmdValues subcmdval = new CmdValues("vpdn");
                    subcmdval.addValue("logging", "logging");
                    subcmdval.setAction(2);
                  
                    values.addCmdValues(subcmdval);
                }
            }

			// generate commands for the groups if there is any delta
			_vpdnGroupCollection.generateDelta(_backup.getVPDNGroupCollection(),
											   values);
		}
	}

	public boolean getDeleteVPDN() {
		return _canDeleteVPDN;
	}

	public String getNextGroupName() {
		return null;
	}

	public VPDNGroupCollection getVPDNGroupCollection() {
		return _vpdnGroupCollection;
	}

	public boolean isVpdnEnabledSet() {
		return _vpdnEnabled;
	}

	public boolean isVpdnLoggingSet() {
		return _vpdnLogging;
	}

	public boolean isVpdnRequired() {
		// see if vpdn should be enabled
		return _vpdnRequired;
	}

	public void populate(ConfigValues config, CmdValues cmdvals)
		throws XDMException, CliGPBException {
		// get vpdn cmd values
		ConfigValues vpdnCmds = config.getCmds("vpdn",".*", ".*",
												  false);
		if (vpdnCmds != null) {
			// Only the first matched vpdn command is examined.
			CmdValues cmd = vpdnCmds.getCmdValues(0);

			// check for enable
			String enable = cmd.getValue("enable");
			if (enable != null)
				_vpdnEnabled = true;

			// check for logging
			String log = cmd.getValue("vpdnLog");
			if (log != null)
				_vpdnLogging = true;

			// The interface scan runs only when a vpdn command exists.
			setDeleteVPDN();
		}

		// Groups are parsed even when no vpdn command was found.
		_vpdnGroupCollection.populate(config, null);
	}

	public void setDeleteVPDN() {
		// check to see if unsupported interface are present
		XDMInterfaces xifs = ((DeviceBase)getDevice()).getIfs();
		Enumeration ifEnum = xifs.getSortedIfs().elements();
		while (ifEnum.hasMoreElements()) {
			XDMInterfaceBase xif =
				(XDMInterfaceBase)ifEnum.nextElement();
			// The scan stops at the first XDMUnsupportedIf.
			if (xif instanceof XDMUnsupportedIf) {
				_canDeleteVPDN = false;
				break;
			}
		}
	}
	
	public void setNoVpdnLogging(boolean enable) {
		this._vpdnNoLogging = enable;
		setModified();
	}

	public void setVpdnEnabled(boolean enable) {
		_vpdnEnabled = enable;
		setModified();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("VPDN ").append("\n");
		sb.append(" Enabled = ").append(_vpdnEnabled).append("\n");
		sb.append(" Logging = ").append(_vpdnLogging).append("\n");
		sb.append(_vpdnGroupCollection);
		return sb.toString();
	}
}
