package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * A Sub Dot11Radio interface.  Represents a Dot11Radio sub-interface carrying a dot1Q VLAN.
 */
public class SubDot11Radio extends XDMSubInterface {

    static final String KEY_ENCAP = "encapsulation";
    public static final String KEY_DOT1Q = "dot1Q";
    public static final String KEY_NATIVE = "native";

    private String _encap = null;  // encapsulation type
    private String _native = null; // native or null
    private int _vlanNum = -1;
    private int _bgNum = -1; // bridge group number
    private boolean _isNative = false;

    /**
     * Create an SubDot11Radio Interface with the given IfID
     */
    public SubDot11Radio(IfID ifID, XDMInterface mainIf) {
        // The setSupport codes below are the same set SwitchDMInterface enables.
        super(ifID,mainIf);
        setSupport(0, 1);
        setSupport(2, 1);
        setSupport(3, 1);
        setSupport(1, 1);
        setSupport(4, 1);
        setSupport(5, 1);
        setSupport(6, 1);
        setSupport(19, 1);
        setSupport(18, 1);
        setSupport(21, 1);
        setSupport(26, 1);

    }

    /**
     * Add the delta to the list of commands to add an interface
     *
     * @param cmdVal Command Values to add delta entries into
     */
    private void generateChangeCmd(SubDot11Radio backup, CmdValues cmdVal) {
        // Re-sends the whole encapsulation line, plus the bridge group when one is set, if the
        // VLAN, native flag or bridge group differ from the backup. Unlike the add path, the
        // commands are appended rather than inserted at the front.
        CmdValues cmd;

        if (cmdVal == null)
            return;

        // change only applicable if vlan, native flag, or bridge group have changed.
        if (_vlanNum != backup._vlanNum || _isNative != backup._isNative ||
                _bgNum != backup._bgNum) {
            // create dot1Q vlan command
            ConfigValues modecv = cmdVal.getModeCmdsValues();
            // Reuse the mode commands already collected so earlier entries are kept; a fresh
            // container is created when none exists and is stored back after the commands are
            // added.
            if (modecv == null) {
                modecv = new ConfigValues();
            }
            // add configs to command config mode commands
            if (modecv != null) {
                cmd = new CmdValues(KEY_ENCAP);
                cmd.addValue(KEY_DOT1Q, KEY_DOT1Q);
                // Example: VLAN 801 gives NUMBER "801". The native keyword needs both _native
                // equal to "native" and _isNative, so calling setIsNative(true) alone does not
                // emit it.
                cmd.addValue("NUMBER", Integer.toString(_vlanNum));
                if (_native != null && _native.equals(KEY_NATIVE) && _isNative)
                    cmd.addValue(KEY_NATIVE, KEY_NATIVE);
                // Action 1 is used whether the VLAN is new or changed; the device line is
                // rewritten rather than removed.
                cmd.setAction(1);
                modecv.addCmdValues(cmd);
                // add bridge group if it exists
                if (_bgNum >= 1) {
                    cmd = new CmdValues("bridge-group");
                    cmd.addValue("NUMBER", Integer.toString(_bgNum));
                    cmd.setAction(1);
                    modecv.addCmdValues(cmd);
                }
            }
            cmdVal.setModeCmdsValues(modecv);
        }
    }


    /**
     * Add the delta to the list of commands if the data portion of the interface has changed
     *
     * @param backup  a back copy of the local data valules
     * @param cmdVal Command Values to compare against the backup
     *
     * @throws XDMException
     */
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException {
        CmdValues cmd;
        SubDot11Radio backupDot11Radio = null;
        // Read-only or unmodified interfaces produce no delta, and a backup copy never generates
        // commands itself.
        if (isReadOnly() || !isModified())
            return;
        if (!isBackup()) {
            // backup null so this is a new add operation
            if (backup == null) {
                // create dot1Q vlan command
                ConfigValues modecv = cmdVal.getModeCmdsValues();
                if (modecv == null) {
                    modecv = new ConfigValues();
                }
                // add configs to command config mode commands
                if (modecv != null) {
                    // Without a VLAN number nothing is written, not even the bridge group.
                    if (_vlanNum == -1)
                        return;
                    cmd = new CmdValues(KEY_ENCAP);
                    cmd.addValue(KEY_DOT1Q, KEY_DOT1Q);
                    cmd.addValue("NUMBER", Integer.toString(_vlanNum));
                    if (_native != null && _native.equals(KEY_NATIVE) && _isNative)
                        cmd.addValue(KEY_NATIVE, KEY_NATIVE);
                    cmd.setAction(1);
                    // place in front of any other encapsulation commands
                    modecv.insertCmdValues(cmd,0);
                    // add bridge group if it exists
                    if (_bgNum >= 1) {
                        cmd = new CmdValues("bridge-group");
                        cmd.addValue("NUMBER", Integer.toString(_bgNum));
                        cmd.setAction(1);
                        // place after encapsulation for bridge number and 0 for encapsulation
                        modecv.insertCmdValues(cmd,1);
                    }
                }
            } else {
                backupDot11Radio = (SubDot11Radio) backup;
                generateChangeCmd(backupDot11Radio, cmdVal);
            }
        }
    }


    public String getEncap() {
        return _encap;
    }


    public String getNative() {
        return _native;
    }

    public int getVlanNum() {
        return _vlanNum;
    }

    public int getbridgeGrpNum() {
        return _bgNum;
    }

    /**
     * isConfigured
     *
     * @return true if either has an ip address or is associated with a bridge group
     */
    public boolean isConfigured() {
        IfIPAddress ipAddr = getIpAddr();
        // This checks the bridge group held by the base class, not _bgNum.
        if (ipAddr == null && getBridgeGroup() <= 0)
            return false;
        else
            return true;
    }

    public boolean isNative() {
        return _isNative;
    }

    /**
     * Fill in interface data from configuration.
     * @param config config values
     * @param cmdVal command values
     * @throws XDMException
     * @throws CliGPBException
     */
    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException {
        super.populate(config,cmdVal);
        CmdValues cmd;
        String cmdName;

        /*  how we handle the router configuration.
        *  The device can send in the following configs
        interface GigabitEthernet0/2.1
        encapsulation dot1Q 1
        !
        interface GigabitEthernet0/2.3
        encapsulation dot1Q 801 native
        bridge-group 1
        bridge-group 1 subscriber-loop-control

         interface Dot11Radio1.3
         encapsulation dot1Q 3
         no ip route-cache
         bridge-group 1
         bridge-group 1 subscriber-loop-control
         bridge-group 1 spanning-disabled
         no bridge-group 1 source-learning

        */

        ConfigValues subCmds = cmdVal.getModeCmdsValues();
        for (int i=0;i < subCmds.numCmds();i++) {
            cmd = subCmds.getCmdValues(i);
            cmdName = cmd.getCmdName();
            // Only encapsulation lines carrying dot1Q are read. Example: "encapsulation dot1Q 801
            // native" gives _vlanNum 801, _native "native" and _isNative true. A non-numeric
            // NUMBER throws NumberFormatException.
            if (cmdName.compareTo(KEY_ENCAP) == 0 && cmd.containsKey(KEY_DOT1Q)) {
                _encap = cmd.getValue(KEY_DOT1Q);
                _vlanNum = Integer.parseInt(cmd.getValue("NUMBER"));
                _native = cmd.getValue("native");
                if (_native != null && _native.equals(KEY_NATIVE)) {
                    // _isNative is only ever set here, never cleared, so a value already true
                    // stays true when the line lacks native.
                    _isNative = true;
                }
            }
            // Every bridge-group line with a NUMBER updates _bgNum, including "bridge-group 1
            // subscriber-loop-control", so the last one read wins.
            if (cmdName.compareTo("bridge-group") == 0) {
                if (cmd.containsKey("NUMBER")) {
                    _bgNum = Integer.parseInt(cmd.getValue("NUMBER"));
                }
            }
        }
    }

    public void setEncap(String encap) {
        // Null is stored as "", so getEncap returns non-null after any call to this setter.
        if (encap == null) _encap = "";  // remove encap
        else _encap = encap;
        setModified();
    }

    public void setIsNative(boolean isNative) {
        _isNative = isNative;
        setModified();
    }

    /**
     * Mark this as the native vlan
     */
    public void setNative() {
        // Both the string and the flag are set because delta generation emits the native keyword
        // only when both agree.
        _native = "native";
        setIsNative(true);
        setModified();
    }

    public void setVlanNum(int ifVlan) {
        _vlanNum = ifVlan;
        setModified();
    }

    /**
     * Set the bridge Group number to associate the Interface with the bridge group
     * @param bridgeGrpNum  a value > 0
     */
    public void setbridgeGrpNum(int bridgeGrpNum) {
        // The value is stored as given; anything below 1 suppresses the bridge-group command.
        _bgNum = bridgeGrpNum;
        setModified();
    }

    /**
     * Unset the native vlan
     */
    public void unSetNative() {
        // "" rather than null, and the flag cleared; either one alone is enough to drop the native
        // keyword.
        _native = ""; // remove native
        setIsNative(false);
        setModified();
    }
}
