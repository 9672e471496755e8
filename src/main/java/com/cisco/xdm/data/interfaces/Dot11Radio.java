/*
 * Models a wireless radio interface that owns an SSID collection and a wireless encryption
 * collection, and produces its configuration delta from them. populate fills both collections from
 * the interface's mode commands and records whether an mbssid command is present.
 * generateDeltaByThisIf asks each collection for its delta against the backup and adds those
 * commands to a shared command list. It then appends mbssid and "no shutdown" commands when the
 * first generated command's action is 1 or 3. clone and resetModifiedFlag pass through to both
 * collections so that they stay in step with the radio.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.wireless.WirelessEncryptionCollection;

public class Dot11Radio extends XDMInterface {

    /**
     * Both collections receive this radio as their parent, and clone later points the copies at
     * the cloned radio.
     */
    private SSIDCollection _ssids = new SSIDCollection(this);

    private WirelessEncryptionCollection _xdmEncr = new WirelessEncryptionCollection(this);

    /**
     * Stays -1 until setSSIDsMaxAllowed is called; nothing in this class checks it.
     */
    private int _ssidsMaxAllowed = -1;

    private boolean _mbssid = false;

    private static final String KEY_MBSSID = "mbssid";

    private static final String KEY_SHUTDOWN = "shutdown";

    public Dot11Radio(IfID ifID) {
        super(ifID);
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

    public boolean canSubIf() {
        return true;
    }

    public Object clone() {
        Dot11Radio newObj = (Dot11Radio) super.clone();

        // Gives the clone its own collection objects from their clone() methods and sets their
        // parent to the clone, so parent lookups from the copy reach the copy.
        newObj._ssids = (SSIDCollection) this._ssids.clone();
        newObj._ssids.setParent(newObj);

        newObj._xdmEncr = (WirelessEncryptionCollection) this._xdmEncr.clone();
        newObj._xdmEncr.setParent(newObj);
        return newObj;
    }

    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException {
        // Backup copies and calls with no command holder produce no delta.
        if (isBackup()) {
            return;
        }
        if (cmdVal == null) {
            return;
        }

        ConfigValues cv = cmdVal.getModeCmdsValues();
        if (cv == null) {
            cv = new ConfigValues();
        }

        boolean addModifyFlag = false;
        SSIDCollection ssidsBackup = null;
        if (backup != null) {
            Dot11Radio radio = (Dot11Radio) backup;
            ssidsBackup = radio.getSSIDs();
        }

        // generate the delta cmd for encryption
        WirelessEncryptionCollection encrypBackup = null;
        if (backup != null) {
            Dot11Radio radio = (Dot11Radio) backup;
            encrypBackup = radio.getWirelessEncryption();
            // The encryption delta needs a backup to compare with, so it is generated only when
            // one is given; SSIDs accept a null backup below.
            this._xdmEncr.generateDelta(encrypBackup, cv);
            if (!cv.isEmpty()) {
                cmdVal.setModeCmdsValues(cv);
            }
        }

        this._ssids.generateDelta(ssidsBackup, cv);

        if (!cv.isEmpty()) {
            cmdVal.setModeCmdsValues(cv);
            // Only the first command decides the follow-up; for example, if the first SSID command
            // has action 3, mbssid and no-shutdown may be appended after it.
            CmdValues firstCmd = cv.getCmdValues(0);
            int action = firstCmd.getAction();
            if (action == 1 || action == 3) {
                addModifyFlag = true;
            }
        }

        if (addModifyFlag) {
            generateMbssidCmd(cv);
            if (!cv.isEmpty()) {
                cmdVal.setModeCmdsValues(cv);
            }
        }

        // if shut down, add "no shutdown" command
        if (isShutdown() && addModifyFlag) {
            // Appended after the mbssid command, so the radio is brought up only after its SSID
            // and mbssid changes.
            generateNoShutdownCmd(cv);
            if (!cv.isEmpty()) {
                cmdVal.setModeCmdsValues(cv);
            }
        }

        return;
    }

    private void generateMbssidCmd(ConfigValues configVal) {
        if ((_mbssid) && (configVal != null)) {
            CmdValues cmd = new CmdValues(KEY_MBSSID);
            cmd.setAction(1);
            configVal.addCmdValues(cmd);
        }
    }

    private void generateNoShutdownCmd(ConfigValues configVal) {
        if (configVal != null) {
            CmdValues cmd = new CmdValues(KEY_SHUTDOWN);
            // Action 2 on "shutdown" is the form used here to produce the no-shutdown command.
            cmd.setAction(2);
            configVal.addCmdValues(cmd);
        }
    }

    public SSIDCollection getSSIDs() {
        return this._ssids;
    }

    public int getSSIDsMaxAllowed() {
        return _ssidsMaxAllowed;
    }

    public WirelessEncryptionCollection getWirelessEncryption() {
        return this._xdmEncr;
    }

    public boolean isConfigured() {
        IfIPAddress ipAddr = getIpAddr();
        // A radio counts as configured with either an IP address or a bridge group number above 0.
        if (ipAddr == null && getBridgeGroup() <= 0) {
            return false;
        }
        return true;
    }

    public boolean isMbssid() {
        return _mbssid;
    }

    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException,
            CliGPBException {
        super.populate(config, cmdVal);

        // With no command holder, only the common interface fields are filled.
        if (cmdVal == null) {
            return;
        }

        this._ssids.populate(config, cmdVal);
        // check if mbssid is set
        ConfigValues subConfig = cmdVal.getModeCmdsValues();
        CmdValues subCmd;
        for (int i = 0; i < subConfig.numCmds(); i++) {
            subCmd = subConfig.getCmdValues(i);
            if (subCmd.getCmdName().equals(KEY_MBSSID)) {
                // Any mbssid command sets the flag; populate never clears it.
                _mbssid = true;
            }
        }

        this._xdmEncr.populate(config, cmdVal);
    }

    public void resetModifiedFlag() {
        super.resetModifiedFlag();
        if (_ssids != null) {
            _ssids.resetModifiedFlag();
        }
        if (_xdmEncr != null) {
            _xdmEncr.resetModifiedFlag();
        }

    }

    public void setMbssid(boolean _mbssid) {
        this._mbssid = _mbssid;
    }

    public void setSSIDsMaxAllowed(int ssidsAllowed) {
        _ssidsMaxAllowed = ssidsAllowed;
    }
}
