/*
 * Models a VLAN interface. It keeps the VLAN number read from its interface ID, marks the features
 * it supports, and owns a dot1x attribute object stored under a fixed key. Populating reads the
 * base configuration and then hands the interface's mode sub-commands to the dot1x object. Delta
 * generation compares that object with the backup's and writes into the mode sub-command values.
 * Description flags expose a switch-launch marker and embedded interface info, and static helpers
 * check whether a VLAN number is allowed on a device.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.Description;

import java.util.Vector;

/**
 * This class represents an VLAN interface.
 * 
 */
public class VLANIf extends XDMInterface {
	public static final String SDM_ETH_LAUNCHSW = "$ETH-SW-LAUNCH$"; 
	public static final String SDM_INTF_INFO = "$INTF-INFO-"; 
	
	public static final int ETH_LAUNCHSW = 1;
	private static final String OBJ_DOT1X = "dot1x";

	private int _vlanID = 1;
	
	/**
	 * Constructor for VlanIf.
	 * 
	 * @param vlanId
	 */
	public VLANIf(int vlanId) {
		// Passes vlanId as the fourth IfID field; the other constructor reads the VLAN number back
		// through getPort().
		this(new IfID(1007, -1, -1, vlanId, -1,
				0));
	}

	/**
	 * Constructor for VlanIf.
	 * 
	 * @param ifID
	 */
	public VLANIf(IfID ifID) {
		super(ifID);
		_vlanID = ifID.getPort();
		setSupport(0, 1);
		setSupport(2,1);
		setSupport(3,1);
        setSupport(1,1);
        setSupport(4,1);
        setSupport(5,1);
        setSupport(6,1);
        setSupport(19,1);
        setSupport(18, 1);
        setSupport(21, 1);
        setSupport(26, 1);
        addObject(OBJ_DOT1X, new Dot1xAttributes(this));
	}

	/**
	 * @see com.cisco.xdm.data.base.XDMObject#canSubIf()
	 */
	public boolean canSubIf() {
		return false;
	}

	/**
	 * @see com.cisco.xdm.data.interfaces.XDMInterface#generateDeltaByThisIf(XDMObject,
	 *      CmdValues)
	 */
	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal)
			throws XDMException {

		if (isModified()) {
			ConfigValues cv = cmdVal.getModeCmdsValues();
			// The mode values are created and attached before generating, so any dot1x commands
			// written into cv reach cmdVal.
			if (cv == null) {
				cv = new ConfigValues();
				cmdVal.setModeCmdsValues(cv);
			}
			
			// A null backup means there is no earlier state, so the dot1x object generates against
			// null.
			if (backup == null) {
				getDot1xAttributes().generateDelta(null, cv);
			} 
			else {
				getDot1xAttributes().generateDelta(
						((VLANIf) backup).getDot1xAttributes(), cv);
			}	
		}
	}

	public Dot1xAttributes getDot1xAttributes() {
		return (Dot1xAttributes) getObject(OBJ_DOT1X);
	}
	
	protected Vector getFlags () {
		Vector flags= super.getFlags();
		flags.addElement(SDM_ETH_LAUNCHSW);
		flags.addElement(SDM_INTF_INFO);
		return flags;
	}                      
	
	public 	String getIntfInfo() {
		String info = Description.getFlagContent(getDesc(), SDM_INTF_INFO);
		// Drops the flag prefix and the final character, so a flag content of "$INTF-INFO-abc$"
		// yields "abc".
		if (info != null && info.length() > 0)
			return info.substring(SDM_INTF_INFO.length(), info.length()-1);
		else
			return "";		
	}    
	
	public boolean getSW() {
		return Description.isFlagExist(getDesc(),SDM_ETH_LAUNCHSW);
	}
	
	/**
	 * @return Returns the _vlanID.
	 */
	public int getVlanID() {
		return _vlanID;
	}

	/**
	 * @see com.cisco.xdm.data.interfaces.XDMInterface#isConfigured()
	 */
	public boolean isConfigured() {
		IfIPAddress ipAddr = getIpAddr();

		// The interface counts as configured if it has an IP address or a positive bridge group,
		// and as unconfigured only when both are missing.
		if (ipAddr == null && getBridgeGroup() <= 0)
			return false;

		return true;
	}

	public static boolean isRestrictedRange(int vlan, DevInfoBase dev) {

		String platform = dev.getModel();
		String iosImage = dev.getImageName();

		Log.getLog().debug(
				new StringBuffer("platform,ios:").append(platform).append(",")
						.append(iosImage).toString());

		// Only the model prefix decides the result; the image name is just logged.
		if (platform.startsWith("85")) {
			return true;
		}

		return false;
	}

	public static boolean isValidVlanRange(int vlan, DevInfoBase dev) {

		// A null device skips the platform check. Otherwise any VLAN from 1 to 1005 passes (1006
		// fails), and on a restricted device every VLAN fails.
		boolean bUnrestricted = (dev == null) ? true
				: !isRestrictedRange(vlan, dev);

		return ((bUnrestricted && (vlan >= 1 && vlan <= 1005)));

	}

	/**
	 * @see com.cisco.xdm.data.base.XDMObject#populate(com.cisco.nm.xms.cliparser.ConfigValues,
	 *      com.cisco.nm.xms.cliparser.CmdValues)
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		
		super.populate(config, cmdVal);
		// The dot1x object reads only this interface's mode sub-commands, not the full
		// configuration.
		ConfigValues subcmds = cmdVal.getModeCmdsValues();
		getDot1xAttributes().populate(subcmds, null);
	}
	
}
