/*
 * Holds the ATM-mode settings of a DSL controller and turns them into CLI commands: line mode,
 * which line a 2-wire setup uses, and line rate. populate fills the fields from parsed controller
 * sub-commands. The setters validate a change and mark the object modified. generateDelta compares
 * against a backup copy and adds only the line-mode and line-rate commands that are needed. Call
 * the setters in order: setLineMode resets the 2-wire line choice, and setLineRate checks the
 * value against the table for the current mode, so set the mode first.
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

public class ATMControllerData extends XDMObject {

    // the fields to cache
    public static final int LINE_2_WIRE = 0;
    public static final int LINE_4_WIRE = 1;
    /**
     * Only LINE_2_WIRE or LINE_4_WIRE; populate stores any parsed mode text other than "2-wire" as
     * 4-wire.
     */
    private int _line_mode = LINE_2_WIRE;

    public static final int LINE_2_WIRE_0 = 0;
    public static final int LINE_2_WIRE_1 = 1;
    /**
     * Matters only in 2-wire mode; generateDelta ignores it for 4-wire.
     */
    private int _line_2_wire_line = LINE_2_WIRE_0;

    // valid values for line-rate on 2 wire
    public static final String[] LINE_RATE_2_WIRE = { "auto", "192", "256", "320", "384", "448", "512", "576", "640", "704", "768",
            "832", "896", "960", "1024", "1088", "1152", "1216", "1280", "1344", "1408", "1472", "1536", "1600", "1664", "1728", "1792",
            "1856", "1920", "1984", "2048", "2112", "2176", "2240", "2304" };

    // valid values for line-rate on 4 wire
    public static final String[] LINE_RATE_4_WIRE = { "384", "512", "640", "768", "896", "1024", "1152", "1280", "1408", "1536", "1664",
            "1792", "1920", "2048", "2176", "2304", "2432", "2560", "2688", "2816", "2944", "3072", "3200", "3328", "3456", "3584",
            "3712", "3840", "3968", "4096", "4224", "4352", "4480", "4608" };

    /**
     * Empty means no rate is configured; generateDelta never emits a line-rate command while it is
     * empty.
     */
    private String _line_rate = "";

    /** *************       P R I V A T E      C M D S  ************** */
    private static final String KEY_LINE_MODE = "line-mode";
    private static final String KEY_MODE = "mode";
    private static final String KEY_LINE = "line";
    private static final String KEY_LINE_RATE = "line-rate";
    private static final String KEY_RATE = "rate";

    private static final String KEY_2_WIRE = "2-wire";
    private static final String KEY_4_WIRE = "4-wire";

    private static final String KEY_LINE_ONE = "line-one";
    private static final String KEY_LINE_ZERO = "line-zero";

    public ATMControllerData(DSLController dsl) {
        super(dsl);
    }

    @Override
    public void generateDelta(XDMObject backup, ConfigValues value) throws XDMException {
        // compare
        ATMControllerData bData = null;
        if (backup != null) {
            bData = (ATMControllerData) backup;
        }

        // check line-mode
        boolean lmChange = false;
        if (bData == null || bData._line_mode != _line_mode || bData._line_mode == LINE_2_WIRE && _line_2_wire_line != bData._line_2_wire_line) {
            lmChange = true;
            // either bData is null or line-mode has changed
            CmdValues cmd = new CmdValues(KEY_LINE_MODE);
            if (_line_mode == LINE_4_WIRE) {
                cmd.addValue(KEY_MODE, KEY_4_WIRE);
            } else {
                cmd.addValue(KEY_MODE, KEY_2_WIRE);
                if (_line_2_wire_line == LINE_2_WIRE_1) {
                    cmd.addValue(KEY_LINE, KEY_LINE_ONE);
                } else {
                    cmd.addValue(KEY_LINE, KEY_LINE_ZERO);
                }
            }
            value.addCmdValues(cmd);
        }

        // A non-empty rate is sent again whenever line mode was emitted, even if the rate is
        // unchanged. Otherwise it is sent only when there is no backup or it differs
        // case-insensitively from the backup. Example: backup 4-wire rate "384" and current 2-wire
        // rate "384" emits both commands.
        if (lmChange && _line_rate.length() > 0 || _line_rate.length() > 0 && (bData == null || !bData._line_rate.equalsIgnoreCase(_line_rate))) {
            // either line mode has changed, hence line-rate should be set
            // or line-rate has changed
            CmdValues cmd = new CmdValues(KEY_LINE_RATE);
            cmd.addValue(KEY_RATE, _line_rate);
            value.addCmdValues(cmd);
        }
    }

    public int get2WireOpt() {
        return _line_2_wire_line;
    }

    public Atm getAtmInterface() {
        DSLController ctrl = (DSLController) getParent();

        // Builds, from the parent controller's slot, module slot and port, the same IfID key that
        // DSLController.setMode uses to register the Atm interface, then looks it up in the
        // device's interface map.
        IfID ifid = new IfID(1008, ctrl.getID().getSlot(), ctrl.getID().getModuleSlot(), ctrl.getID().getPort(),
                -1, 0);
        DeviceBase dev = (DeviceBase) getDevice();
        Atm atm = (Atm) dev.getIfs().get(ifid);

        return atm;
    }

    public int getLineMode() {
        return _line_mode;
    }

    public String getLineRate() {
        return _line_rate;
    }

    public void populate(ConfigValues value, CmdValues data) throws XDMException, CliGPBException {
        // cmd is equivalent to controller-mode
        ConfigValues subCmds = data.getModeCmdsValues();
        if (subCmds != null) {
            for (int i = 0; i < subCmds.numCmds(); i++) {
                CmdValues cmd = subCmds.getCmdValues(i);

                String cmdName = cmd.getCmdName();
                if (cmdName.compareTo(KEY_LINE_RATE) == 0) {
                    // Stored as parsed, without checking it against the rate tables.
                    _line_rate = cmd.getValue(KEY_RATE);
                } else if (cmdName.compareTo(KEY_LINE_MODE) == 0) {
                    String val = cmd.getValue(KEY_MODE);
                    _line_mode = val.compareTo(KEY_2_WIRE) == 0 ? LINE_2_WIRE : LINE_4_WIRE;

                    // Without a line key the earlier line choice is kept, and in 4-wire mode it is
                    // not touched at all.
                    if (_line_mode == LINE_2_WIRE && cmd.containsKey(KEY_LINE)) {
                        String line = cmd.getValue(KEY_LINE);
                        _line_2_wire_line = line.compareTo(KEY_LINE_ONE) == 0 ? LINE_2_WIRE_1 : LINE_2_WIRE_0;
                    }
                }
            }
        }
    }

    public boolean set2WireOpt(int opt) {
        if (opt != LINE_2_WIRE_0 && opt != LINE_2_WIRE_1) {
            return false;
        }

        _line_2_wire_line = opt;
        setModified();
        return true;
    }

    public boolean setLineMode(int mode) {
        if (mode != LINE_2_WIRE && mode != LINE_4_WIRE) {
            return false;
        }

        _line_mode = mode;

        _line_2_wire_line = LINE_2_WIRE_0;
        setModified();
        return true;
    }

    public boolean setLineRate(String val) {
        // Null or empty clears the rate, which suppresses the line-rate command in generateDelta.
        if (val == null || val.length() == 0) {
            _line_rate = "";
            setModified();
            return true;
        }

        String[] rates = null;
        if (_line_mode == LINE_2_WIRE) {
            rates = LINE_RATE_2_WIRE;
        } else {
            rates = LINE_RATE_4_WIRE;
        }

        // Matching is case-insensitive, but the caller's spelling is kept. "192" is accepted in
        // 2-wire mode and rejected in 4-wire mode, whose table starts at "384".
        for (int i = 0; i < rates.length; i++) {
            if (val.equalsIgnoreCase(rates[i])) {
                _line_rate = val;
                setModified();
                return true;
            }
        }
        return false;
    }

}
