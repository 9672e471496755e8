/*
 * Keeps the names of the SSIDs a radio interface serves. populate reads the "ssid" lines from the
 * interface's mode commands. generateDelta compares the names with a backup copy, writing removals
 * first and then additions.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Vector;

/**
 * The SSIDs a radio interface serves ("ssid <name>" under
 * "interface Dot11Radio<n>"), by name; the SSIDs themselves are defined
 * with "dot11 ssid <name>".
 */
public class SSIDCollection extends XDMObject {

    private static final String KEY_SSID = "ssid";

    private static final String KEY_ID = "ssidName";

    /**
     * SSID names with no duplicates, kept in the order they were read.
     */
    private Vector _ssids = new Vector();

    public SSIDCollection(Dot11Radio radio) {
        super(radio);
    }

    public Object clone() {
        SSIDCollection newObj = (SSIDCollection) super.clone();
        // The list is copied, so adding to or removing from a clone does not change the original
        // or backup copy.
        newObj._ssids = (Vector) _ssids.clone();
        return newObj;
    }

    private CmdValues buildCmd(String ssid, int action) {
        CmdValues cmd = new CmdValues(KEY_SSID);
        cmd.addValue(KEY_ID, ssid);
        cmd.setAction(action);
        return cmd;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SSIDCollection)) {
            return false;
        }
        SSIDCollection coll = (SSIDCollection) obj;
        // Order does not matter: the two lists only need to hold the same names. For example,
        // {a,b} equals {b,a}.
        return _ssids.containsAll(coll._ssids) && coll._ssids.containsAll(_ssids);
    }

    /**
     * Removes the SSIDs the backup radio served and this one does not, and
     * adds the new ones.
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        // With no backup, the old list is empty, so every SSID is written as a new command.
        Vector old = backup == null ? new Vector() : ((SSIDCollection) backup)._ssids;

        for (int i = 0; i < old.size(); i++) {
            String ssid = (String) old.elementAt(i);
            if (!_ssids.contains(ssid)) {
                // Action 2 writes "no ssid <name>" for a name that is no longer served.
                values.addCmdValues(buildCmd(ssid, 2));
            }
        }
        for (int i = 0; i < _ssids.size(); i++) {
            String ssid = (String) _ssids.elementAt(i);
            if (!old.contains(ssid)) {
                // Action 1 adds "ssid <name>" for a name the backup did not hold.
                values.addCmdValues(buildCmd(ssid, 1));
            }
        }
    }

    public boolean isDeepEqual() {
        return true;
    }

    /**
     * Reads the "ssid" commands of the radio interface (cmdVal is its
     * "interface" command).
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        ConfigValues subcmds = cmdVal.getModeCmdsValues();
        if (subcmds == null) {
            return;
        }
        for (int i = 0; i < subcmds.numCmds(); i++) {
            CmdValues cmd = subcmds.getCmdValues(i);
            if (cmd.getCmdName().equals(KEY_SSID)) {
                String ssid = cmd.getValue(KEY_ID);
                // Repeated or empty-valued ssid lines are ignored, so each name appears only once.
                if (ssid != null && !_ssids.contains(ssid)) {
                    _ssids.addElement(ssid);
                }
            }
        }
    }
}
