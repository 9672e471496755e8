/*
 * Holds the wireless device's modules (interfaces, SSIDs, AAA group servers and an Airconnect
 * object) in the base device's keyed object store, each stored under its OBJ_ key and read back
 * through getObject. The constructor creates all four modules with this device as parent. populate
 * first records the interface names from the running config in the hardware config, then fills
 * each module from the same config, and fills the Airconnect module only when the device was built
 * as Airconnect. wCommit takes a one-time clone as the wireless backup, which getWdev returns, and
 * clears the modified flag.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.airconnect.Airconnect;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.HWConfig;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.XDMInterfaces;
import com.cisco.xdm.data.systemproperties.SystemProp;

import java.util.Vector;

/**
 * Top level object for the wireless device.
 * This class extends {@link DeviceBase} and implements the
 * collection for all the modules of the wireless device.
 * @see com.cisco.xdm.data.base.DeviceBase
 */
public class WirelessDevice extends DeviceBase {

    // ________________________________________
    //               Instance variables
    // ________________________________________
    //

    private DevInfoBase _devInfoWirelessDevice = null;
    /**
     * Snapshot taken by the first wCommit; null until then.
     */
    private DeviceBase _wirelessBackup = null;
    /**
     * Set by wCommit so that later calls keep the first snapshot; nothing in this class sets it
     * back to false.
     */
    private boolean _isWirelessBackup = false;
    /**
     * Decides only whether populate fills the Airconnect module; the constructor creates the
     * Airconnect object either way.
     */
    private boolean _isAirconnect = false;
    // XDMObject identifiers
    public static final String OBJ_WIFS = "winterfaces";
    public static final String OBJ_SSID = "wssid";
    public static final String OBJ_AAA = "waaa";
    public static final String OBJ_AIRCONNECT = "airconnect";

    /**
     * clone assigns these fields, while the getters and setters go through the object store under
     * the OBJ_ keys.
     */
    private XDMInterfaces _xdmInterface;
    private WirelessSSIDCollection _xdmSSID;
    private WirelessAAAGroupServerCollection _xdmAAA;
    private Airconnect _ac;
    /**
     * Command and value names used to pull interface names from the parsed config.
     */
    private static final String KEY_INTERFACE = "interface";
    private static final String KEY_IFNAME = "ifname";

    // ________________________________________
    //                   constructors
    // ________________________________________
    //
    public WirelessDevice(DevInfoBase info, boolean isAirconnect) throws XDMException {
        super(info);
        _devInfoWirelessDevice = info;
        _isAirconnect = isAirconnect;
        // Each setter stores its module and marks the device modified, so a newly built device
        // starts out modified.
        setXdmInterface(new XDMInterfaces(this));
        setXdmSSID(new WirelessSSIDCollection(this));
        setXdmAAA(new WirelessAAAGroupServerCollection(this));
        setAirconnect(new Airconnect(this));
    }

    public Object clone() {
        // super.clone gives the copy; each module is then cloned from this object's store and
        // assigned to the copy's fields.
        WirelessDevice clone = (WirelessDevice) super.clone();
        clone._xdmInterface = (XDMInterfaces) this.getXdmInterface().clone();
        clone._xdmSSID = (WirelessSSIDCollection) this.getXdmSSID().clone();
        clone._xdmAAA = (WirelessAAAGroupServerCollection) this.getXdmAAA().clone();
        clone._ac = (Airconnect) this.getairconnect().clone();
        return clone;
    }


    // ________________________________________
    //                   Methods
    // ________________________________________
    //
    public void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException {
        // Delta generation is skipped entirely unless the device is marked modified.
        if (isModified()) {
            super.generateDelta(backup, values);
        }
    }

    public SystemProp getSystemProp() {
        return null;
    }

    /**
     * Returns the snapshot made by wCommit, or null before the first wCommit.
     */
    public DeviceBase getWdev() {
        return _wirelessBackup;
    }

    public WirelessAAAGroupServerCollection getXdmAAA() {
        return (WirelessAAAGroupServerCollection) getObject(OBJ_AAA);
    }

    public XDMInterfaces getXdmInterface() {
        return (XDMInterfaces) getObject(OBJ_WIFS);
    }

    public WirelessSSIDCollection getXdmSSID() {
        return (WirelessSSIDCollection) getObject(OBJ_SSID);
    }

    public SystemProp getXdmSp() {
        return (SystemProp) getObject("sp");
    }

    /**
     * Getter for the Airconnect objects
     * @return Airconnect object
     */
    public Airconnect getairconnect() {
        return (Airconnect) getObject(OBJ_AIRCONNECT);
    }

    public boolean isBackup() {
        // Backup state comes from the parent's device, not from this object's own flags.
        return this.getParent().getDevice().isBackup();
    }

    public boolean isWirelessBackup() {
        return _isWirelessBackup;
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException {
        //get the interface names from the running config
        //set it in the dev hw config
        ConfigValues ifCVs = config.getCmds(KEY_INTERFACE, KEY_IFNAME, ".*", false);
        // Only non-empty interface names are kept, in config order.
        Vector ifNames = new Vector();
        if (ifCVs != null) {
            for (int i = 0; i < ifCVs.numCmds(); i++) {
                CmdValues cmd = ifCVs.getCmdValues(i);
                String str = cmd.getValue(KEY_IFNAME);
                if (str != null && str.length() > 0) {
                    ifNames.addElement(str);
                }
            }
        }
        // The list goes to the hardware config even when it is empty, for example when the config
        // has no interface commands.
        HWConfig hw = getDevInfoBase().getHWConfig();
        hw.setIfNames(ifNames);
        try {
            // The interfaces module receives the device info, while the SSID and AAA collections
            // are passed null for the command value.
            getXdmInterface().populateWireless(config, _devInfoWirelessDevice);
            getXdmSSID().populate(config, null);
            getXdmAAA().populate(config, null);
            if (_isAirconnect) {
                getairconnect().populate(config, null);
            }
        } catch (Exception e) {
            // A failure in any module is printed and swallowed, so the modules after it stay
            // unpopulated and populate still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Mutator for the Airconnect object
     * @param _xdmac Airconnect object
     */
    public void setAirconnect(Airconnect _xdmac) {
        // Stores the object under its key and marks the device modified; the other three setters
        // follow the same pattern.
        addObject(OBJ_AIRCONNECT, _xdmac);
        setModified();
    }

    public void setXdmAAA(WirelessAAAGroupServerCollection _xdmaaa) {
        addObject(OBJ_AAA, _xdmaaa);
        setModified();
    }

    public void setXdmInterface(XDMInterfaces ifs) {
        addObject(OBJ_WIFS, ifs);
        setModified();
    }

    public void setXdmSSID(WirelessSSIDCollection _xdmssid) {
        addObject(OBJ_SSID, _xdmssid);
        setModified();
    }

    /**
     * The wCommit method makes a backup copy of the object, once,
     * and resets the modified flag.
     */
    public void wCommit() {
        // Only the first call takes a snapshot; later calls return at once and leave the modified
        // flag as it is.
        if (isWirelessBackup()) return;
        // The clone carries copies of all four modules as they are at this moment.
        _wirelessBackup = (DeviceBase) this.clone();
        _isWirelessBackup = true;
        resetModifiedFlag();
    }
}
