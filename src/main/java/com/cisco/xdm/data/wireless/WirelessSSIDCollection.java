/*
 * Keeps wireless SSID objects in a hash collection keyed by their ID, builds them from parsed
 * dot11 commands, and reports where dot11 commands sit in a command list. populate scans the
 * top-level commands and, for each dot11 command carrying an ssid key, creates a WirelessSSID,
 * lets it fill itself from that command's mode sub-commands, and stores it. addSsid and both
 * removeSsid variants mark the collection modified and call keys() after changing the map.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class WirelessSSIDCollection extends XDMHashCollection implements CmdPositionHandler {
    private static final String KEY_AUTHENTICATION = "authentication";
    private static final String KEY_KEY_MANAGEMENT = "key-management";
    private static final String KEY_DOT11 = "dot11";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_ID = "ssidName";
    public static final String OBJ_WSSID = "wssid";

    public WirelessSSIDCollection(XDMObject parent) {
        super(parent);
    }

    public boolean addSsid(WirelessSSID newSsidOb) {
        newSsidOb.setParent(this);
        setModified();
        // Keyed by getID(), so adding an SSID whose ID is already present replaces the earlier
        // entry instead of adding a second one.
        put(newSsidOb.getID(), newSsidOb);
        keys();
        return true;
    }

    public boolean contains(WirelessSSID ssidOb) {
        return super.contains(ssidOb);
    }

    public boolean contains(String id) {
        return super.containsKey(id);
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException {
        try {
            // Delegates entirely to the base collection; any XDMException reaches the caller
            // unchanged.
            super.generateDelta(backup, values);
        } catch (XDMException e) {
            throw e;
        }
    }

    // Position of the first dot11 command (after it when it, or a key-management
    // authentication inside it, carries action 2); -1 if there is none.
    public int getFirstCmdPosition(String module, ConfigValues config,
                                   boolean noCmd) {

        for (int i = 0; i < config.numCmds(); i++) {
            CmdValues cmd = config.getCmdValues(i);
            // Only the first dot11 command is examined; every path inside this branch returns.
            if (cmd.getCmdName().equals(KEY_DOT11)) {
                if (cmd.getAction() == 2)
                    return i + 1;
                if (cmd.getAction() == 1 || cmd.getAction() == 3) {
                    ConfigValues subConfig = cmd.getModeCmdsValues();
                    for (int j = 0; j < subConfig.numCmds(); j++) {
                        CmdValues subCmd = subConfig.getCmdValues(j);
                        // For example, dot11 at index 3 with action 1 and an action-2
                        // authentication sub-command containing key-management gives 4; without it
                        // the result is 3.
                        if (subCmd.getAction() == 2) {
                            String cmdName = subCmd.getCmdName();
                            if (cmdName.equals(KEY_AUTHENTICATION)) {
                                if (subCmd.containsKey(KEY_KEY_MANAGEMENT))
                                    return (i + 1);

                            }
                        }
                    }
                }
                return i;
            }
        }
        return -1;
    }


    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException {
        Log.getLog().debug("WirelessSSIDCollection: populate Start ");
        if (config != null) {
            int numberOfCmds = config.numCmds();
            for (int i = 0; i < numberOfCmds; i++) {
                CmdValues eachCmdValue = config.getCmdValues(i);
                // Commands other than dot11, and dot11 commands lacking an ssid key, are skipped.
                if (eachCmdValue.getCmdName().equals(KEY_DOT11)) {
                    if (eachCmdValue.containsKey(KEY_SSID)) {
                        String ssid =
                                eachCmdValue.getValue(KEY_ID);
                        WirelessSSID wSSID = new WirelessSSID(ssid, this);
                        wSSID.populate(eachCmdValue.getModeCmdsValues(), eachCmdValue);
                        // Stored under the ssidName value, so a later dot11 command with the same
                        // name overwrites the earlier object.
                        put(ssid, wSSID);
                    }
                }
            }
        }
    }

    public synchronized XDMObject put(WirelessSSID ssid)
            throws XDMException {
        if (ssid == null) {
            // A null argument is rejected with error code 4 before getID() would be called on it.
            throw new XDMException(4);
        }
        return put(ssid.getID(), ssid);
    }

    public boolean removeSsid(WirelessSSID ssidOb) {
        setModified();
        Object retVal = remove(ssidOb.getID());
        // setModified() has already run, so a failed removal still leaves the collection marked
        // modified; keys() is skipped.
        if (retVal == null) return false;
        keys();
        return true;
    }

    public boolean removeSsid(String id) {
        setModified();
        Object retVal = remove(id);
        if (retVal == null) return false;
        keys();
        return true;
    }
}
