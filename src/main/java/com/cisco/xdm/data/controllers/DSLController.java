/*
 * Models a DSL controller's SHDSL settings on top of the generic Controller: controller mode,
 * annex, line termination and two signal-to-noise margins. populate reads them from the parsed
 * controller sub-commands, and the setters validate a change and mark the object modified.
 * generateDelta compares with a backup and adds sub-commands to the controller's own command. In
 * ATM mode the controller also owns an ATMControllerData child and an Atm entry in the device's
 * interface map; setMode keeps the two in step, and clone, generateDelta and resetModifiedFlag
 * pass through to the child. Controllers found in T1 or E1 mode become read-only.
 */
package com.cisco.xdm.data.controllers;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.data.interfaces.XDMInterfaces;

public class DSLController extends Controller {

    public static final int MODE_NONE = 0;
    public static final int MODE_ATM = 1;
    public static final int MODE_T1 = 2;
    public static final int MODE_E1 = 3;

    /**
     * Only MODE_NONE and MODE_ATM can be set; T1 and E1 come only from populate.
     */
    private int _mode = MODE_NONE;

    public static final int ANNEX_A = 0;
    public static final int ANNEX_B = 1;
    private int _shdsl_annex = ANNEX_A;

    public static final int LINE_TERM_CPE = 0;
    public static final int LINE_TERM_CO = 1;
    private int _line_term = LINE_TERM_CPE;

    /**
     * Held as text so that "disable" fits beside integers from -10 to 10; validateSNR checks both
     * margin fields.
     */
    private String _snr_current = "0"; /* [-10 to 10 or disable] */
    private String _snr_snext = "0"; /* [-10 to 10 or disable] */

    /* only valid in atm mode */
    private XDMObject _modeData = null;

    private static final String KEY_MODE = "mode";
    private static final String KEY_CMODE = "cmode";
    private static final String KEY_ATM = "atm";
    private static final String KEY_T1 = "t1";
    private static final String KEY_E1 = "e1";

    private static final String KEY_DSL_MODE = "dsl-mode";
    private static final String KEY_ANNEX = "annex";

    private static final String KEY_LINE_TERM = "line-term";
    private static final String KEY_TERM = "term";
    private static final String KEY_CPE = "cpe";
    private static final String KEY_CO = "co";

    private static final String KEY_SNR = "snr";

    private static final String KEY_MARGIN = "margin";
    private static final String KEY_TYPE = "type";
    private static final String KEY_VALUE = "value";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_SNEXT = "snext";

    public DSLController(ControllerID id) {
        super(id);
    }

    @Override
    public Object clone() {
        DSLController newObj = (DSLController) super.clone();

        // The child is cloned too and its parent is pointed at the copy, so the copy's child
        // navigates to the copy rather than to the original.
        if (_modeData != null) {
            newObj._modeData = (XDMObject) _modeData.clone();
            newObj._modeData.setParent(newObj);
        }

        return newObj;
    }


    @Override
    public void generateDelta(XDMObject backup, ConfigValues value) throws XDMException {
        // Nothing is emitted without a backup or a target, for a read-only controller, or when
        // isModified reports no change.
        if (backup == null || value == null || isReadOnly()) { // read-only, do nothing
            return;
        }

        // 1st check if object itself is changed
        if (!isModified()) {
            return;
        }

        super.generateDelta(backup, value);

        CmdValues cmd = getControllerCmdValues();

        // Sub-commands go into the mode section of the controller command, which is created here
        // if it is still empty.
        ConfigValues subcfg = cmd.getModeCmdsValues();
        if (subcfg == null) {
            subcfg = new ConfigValues();
            cmd.setModeCmdsValues(subcfg);
        }

        DSLController bc = (DSLController) backup;

        if (_mode != bc._mode) {
            CmdValues subCmd = new CmdValues(KEY_MODE);
            // Leaving every mode gives a bare "mode" command with action 2; entering ATM gives
            // "mode cmode atm".
            if (_mode == MODE_NONE) {
                subCmd.setAction(2);
            } else if (_mode == MODE_ATM) {
                subCmd.addValue(KEY_CMODE, KEY_ATM);
            }
            subcfg.addCmdValues(subCmd);
        }

        if (bc == null || bc._shdsl_annex != _shdsl_annex) {
            // Emitted as dsl-mode with the shdsl, symmetric and annex keywords, plus mode "A" or
            // "B".
            CmdValues subCmd = new CmdValues(KEY_DSL_MODE);
            subCmd.addValue("shdsl", "shdsl");
            subCmd.addValue("symmetric", "symmetric");

            subCmd.addValue(KEY_ANNEX, KEY_ANNEX);

            if (_shdsl_annex == ANNEX_A) {
                subCmd.addValue(KEY_MODE, "A");
            } else {
                subCmd.addValue(KEY_MODE, "B");
            }

            subcfg.addCmdValues(subCmd);
        }

        if (bc == null || bc._line_term != _line_term) {
            CmdValues subCmd = new CmdValues(KEY_LINE_TERM);
            if (_line_term == LINE_TERM_CO) {
                subCmd.addValue(KEY_TERM, KEY_CO);
            } else {
                subCmd.addValue(KEY_TERM, KEY_CPE);
            }
            subcfg.addCmdValues(subCmd);
        }

        // The two margins are separate snr commands, told apart by type current or snext; each is
        // sent only when its text differs from the backup.
        if (bc == null || _snr_current.compareTo(bc._snr_current) != 0) {
            CmdValues subCmd = new CmdValues(KEY_SNR);
            subCmd.addValue(KEY_MARGIN, KEY_MARGIN);
            subCmd.addValue(KEY_TYPE, KEY_CURRENT);
            subCmd.addValue(KEY_VALUE, _snr_current);
            subcfg.addCmdValues(subCmd);
        }

        if (bc == null || _snr_snext.compareTo(bc._snr_snext) != 0) {
            CmdValues subCmd = new CmdValues(KEY_SNR);
            subCmd.addValue(KEY_MARGIN, KEY_MARGIN);
            subCmd.addValue(KEY_TYPE, KEY_SNEXT);
            subCmd.addValue(KEY_VALUE, _snr_snext);
            subcfg.addCmdValues(subCmd);
        }

        // The ATM child writes into the same sub-config and is diffed against the backup's child.
        // If the backup had no child, ATMControllerData treats the settings as new and emits line
        // mode, plus line rate when one is set.
        if (_modeData != null && _modeData.isModified() && !_modeData.isReadOnly()) {
            _modeData.generateDelta(bc.getControllerData(), subcfg);
        }

        setControllerCmdValues(value);
    }

    public int getAnnex() {
        return _shdsl_annex;
    }

    public XDMObject getControllerData() {
        return _modeData;
    }

    public int getLineTerm() {
        return _line_term;
    }

    public int getMode() {
        return _mode;
    }

    public String getSNRCurrent() {
        return _snr_current;
    }

    public String getSNRSnext() {
        return _snr_snext;
    }

    @Override
    public void populate(ConfigValues value, CmdValues data) throws XDMException, CliGPBException {
        // The base class reads its part first; the same controller command is then scanned for
        // mode sub-commands.
        super.populate(value, data);

        // cmd is equivalent to controller-mode

        ConfigValues subCmds = data.getModeCmdsValues();
        if (subCmds != null) {
            for (int i = 0; i < subCmds.numCmds(); i++) {
                CmdValues cmd = subCmds.getCmdValues(i);

                String cmdName = cmd.getCmdName();
                if (cmdName.compareTo(KEY_MODE) == 0) {
                    String val = cmd.getValue(KEY_CMODE);
                    if (val.compareTo(KEY_ATM) == 0) {
                        _mode = MODE_ATM;
                        // The ATM child is populated from the same controller command, so it picks
                        // line-mode and line-rate out of the same sub-command list.
                        _modeData = new ATMControllerData(this);
                        _modeData.populate(value, data);
                    } else if (val.compareTo(KEY_T1) == 0) {
                        _mode = MODE_T1;
                    } else if (val.compareTo(KEY_E1) == 0) {
                        _mode = MODE_E1;
                    }
                    // T1 and E1 cannot be edited, so the whole controller becomes read-only, which
                    // also makes generateDelta return early.
                    if (_mode != MODE_NONE && _mode != MODE_ATM) { // we don't support T1, E1, so, cannot change it
                        setReadOnly(true);
                    }
                }
                if (cmdName.compareTo(KEY_DSL_MODE) == 0) { // have mode under it
                    if (cmd.containsKey(KEY_ANNEX)) {
                        String val = cmd.getValue(KEY_MODE);
                        // Any annex text other than "A" is read as annex B.
                        _shdsl_annex = val.compareTo("A") == 0 ? ANNEX_A : ANNEX_B;
                    }
                } else if (cmdName.compareTo(KEY_LINE_TERM) == 0) {
                    String val = cmd.getValue(KEY_TERM);
                    // Anything but "co" is read as CPE.
                    _line_term = val.compareTo(KEY_CO) == 0 ? LINE_TERM_CO : LINE_TERM_CPE;
                } else if (cmdName.compareTo(KEY_SNR) == 0) {
                    // An snr command with a type other than current or snext is ignored.
                    String type = cmd.getValue(KEY_TYPE);
                    if (type.compareTo(KEY_CURRENT) == 0) {
                        _snr_current = cmd.getValue(KEY_VALUE);
                    } else if (type.compareTo(KEY_SNEXT) == 0) {
                        _snr_snext = cmd.getValue(KEY_VALUE);
                    }
                }
            }
        }
    }

    @Override
    public void resetModifiedFlag() {
        // The child's flag is cleared too, because generateDelta checks it separately.
        super.resetModifiedFlag();

        if (_modeData != null) {
            _modeData.resetModifiedFlag();
        }
    }

    public boolean setAnnex(int val) {
        if (val != ANNEX_A && val != ANNEX_B) {
            return false;
        }

        _shdsl_annex = val;
        setModified();
        return true;
    }

    public boolean setLineTerm(int val) {
        if (val != LINE_TERM_CPE && val != LINE_TERM_CO) {
            return false;
        }

        _line_term = val;
        setModified();
        return true;
    }

    public boolean setMode(int mode) {
        // Once populate has found T1 or E1, no mode change is allowed.
        if (_mode != MODE_NONE && _mode != MODE_ATM) { // we don't support T1, E1, so, cannot change it
            return false;
        }

        if (mode != MODE_NONE && mode != MODE_ATM) { // we do not support any other mode
            return false;
        }

        // Choosing the current mode succeeds without marking anything modified.
        if (mode == _mode) {
            return true;
        }

        switch (mode) {
        case MODE_NONE:
            // Leaving ATM removes the Atm interface stored under the same IfID key that the ATM
            // case adds; the child data is then dropped.
            if (_mode == MODE_ATM) {
                // remove ATM interface
                XDMInterfaces ifs = ((DeviceBase) getDevice()).getIfs();
                IfID ifid = new IfID(1008, getID().getSlot(), getID().getModuleSlot(), getID().getPort(),
                        -1, 0);

                ifs.remove(ifid); // remove ATM interface
            }
            _modeData = null;
            break;
        case MODE_ATM:
            IfID ifid = new IfID(1008, getID().getSlot(), getID().getModuleSlot(), getID().getPort(), -1, 0);

            Atm atm = new Atm(ifid);

            XDMInterfaces ifs = ((DeviceBase) getDevice()).getIfs();
            ifs.put(ifid, atm); // add ATM interface into interface list.

            _modeData = new ATMControllerData(this);
            break;
        default:
        }

        _mode = mode;
        setModified();

        return true;
    }

    public boolean setSNRCurrent(String value) {
        // Returns false both when the value is unchanged and when it fails validateSNR; only a
        // real change marks the object modified.
        if (_snr_current.compareTo(value) == 0) {
            return false;
        }

        if (!validateSNR(value)) {
            return false;
        }

        _snr_current = value;
        setModified();
        return true;
    }

    public boolean setSNRSnext(String value) {
        if (_snr_snext.compareTo(value) == 0) {
            return false;
        }

        if (!validateSNR(value)) {
            return false;
        }

        _snr_snext = value;
        setModified();
        return true;
    }

    private boolean validateSNR(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }

        // "disable" must match exactly, including case.
        if (value.compareTo("disable") == 0) {
            return true;
        }

        try {
            int iValue;
            // Decimals are rejected before parsing, and "11" is out of range. Text such as "abc"
            // makes Integer.valueOf throw; the exception is caught and the result is also false.
            if (value.indexOf(".") < 0) {
                iValue = Integer.valueOf(value);
            } else {
                return false;
            }

            if (iValue >= -10 && iValue <= 10) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;

    }

}
