/*
 * Keeps wireless encryption entries keyed by their VLAN id as an Integer, built from the
 * Dot11Radio0 and Dot11Radio1 interface sections of a parsed config. populate creates one entry
 * for each encryption or broadcast-key command it finds, then feeds that entry every such command
 * in the same radio section with the same VLAN. The add and remove methods mark the collection
 * modified and call keys() after a change.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class WirelessEncryptionCollection extends XDMHashCollection {
    /**
     * Command, value and interface names matched against the parsed config.
     */
    private static final String KEY_INTERFACE = "interface";
    private static final String KEY_IFNAME = "ifname";
    private static final String KEY_ID = "vlanId";
    private static final String KEY_BROADCAST_KEY = "broadcast-key";
    private static final String KEY_ENCR = "encryption";
    private static final String KEY_DOT11RADIO_0 = "Dot11Radio0";
    private static final String KEY_DOT11RADIO_1 = "Dot11Radio1";

    public WirelessEncryptionCollection(XDMObject parent) {
        super(parent);
    }

    /**
     * Sets this collection as the entry's parent and stores the entry under its VLAN id; the
     * method always returns true.
     */
    public boolean addNewEncr(WirelessEncryption newEncr) {
        newEncr.setParent(this);
        setModified();
        put(new Integer(newEncr.getVlanId()), newEncr);
        keys();
        return true;
    }

    /**
     * Boxes the id as an Integer to match the keys that put stores.
     */
    public boolean contains(int id) {
        return super.containsKey(new Integer(id));
    }

    public boolean contains(WirelessEncryption encr) {
        return super.contains(encr);
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException {
        try {
            // Base failures are rethrown unchanged to the caller.
            super.generateDelta(backup, values);
        } catch (XDMException e) {
            throw e;
        }
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException {
        // get the radio interfaces, Dot11Radio0 and Dot11Radio1
        ConfigValues ifCVs = config.getCmds(KEY_INTERFACE, KEY_IFNAME, ".*", false);
        // A null result means the config has no interface commands, so nothing is added.
        if (ifCVs != null) {
            for (int i = 0; i < ifCVs.numCmds(); i++) {
                CmdValues cmd = ifCVs.getCmdValues(i);
                // Only the two radio interfaces are scanned; all other interfaces are skipped.
                if (cmd.getValue(KEY_IFNAME).equals(KEY_DOT11RADIO_0) ||
                        cmd.getValue(KEY_IFNAME).equals(KEY_DOT11RADIO_1)) {
                    ConfigValues subConfig = cmd.getModeCmdsValues();
                    for (int j = 0; j < subConfig.numCmds(); j++) {
                        CmdValues subCmd = subConfig.getCmdValues(j);
                        if (subCmd.getCmdName().equals(KEY_BROADCAST_KEY) ||
                                subCmd.getCmdName().equals(KEY_ENCR)) {
                            // The VLAN value must parse as an int; a non-numeric value throws
                            // NumberFormatException out of populate.
                            int iVlan = Integer.parseInt(subCmd.getValue(KEY_ID));
                            WirelessEncryption wEncr = new WirelessEncryption(iVlan, this);
                            // The entry is first filled from the command that triggered it, then
                            // the inner loop passes it every encryption or broadcast-key command
                            // with the same VLAN, including the triggering one again. Example:
                            // with encryption vlan 10 and broadcast-key vlan 10 in one radio
                            // section, each command builds its own entry from both commands, and
                            // both entries are put under key 10.
                            wEncr.populate(cmd.getModeCmdsValues(), subCmd);
                            for (int k = 0; k < subConfig.numCmds(); k++) {
                                CmdValues subSubCmd = subConfig.getCmdValues(k);
                                if (subSubCmd.getCmdName().equals(KEY_ENCR) ||
                                        subSubCmd.getCmdName().equals(KEY_BROADCAST_KEY)) {
                                    int checkVlan = Integer.parseInt(subSubCmd.getValue(KEY_ID));
                                    if (checkVlan == iVlan) {
                                        wEncr.populate(cmd.getModeCmdsValues(), subSubCmd);
                                    }
                                }
                            }
                            put(new Integer(iVlan), wEncr);
                        }
                    }

                }
            }
        }

    }

    /**
     * A null entry is rejected with XDMException code 4; otherwise the entry is stored under its
     * VLAN id.
     */
    public synchronized XDMObject put(WirelessEncryption encr)
            throws XDMException {
        if (encr == null) {
            throw new XDMException(4);
        }
        return put(new Integer(encr.getVlanId()), encr);
    }

    /**
     * Marks the collection modified even when nothing is removed, and returns false when no entry
     * had that id.
     */
    public boolean removeEncr(int id) {
        setModified();
        Object retVal = remove(new Integer(id));
        if (retVal == null) return false;
        keys();
        return true;
    }

    public boolean removeEncr(WirelessEncryption encr) {
        // A null entry returns false without marking the collection modified.
        if (encr == null) return false;
        setModified();
        Object retVal = remove(new Integer(encr.getVlanId()));
        if (retVal == null) return false;
        keys();
        return true;
    }
}
