/*
 * Maps T1 CSU/DSU settings to and from "service-module t1" commands, storing each setting as an
 * int code or a flag. The constructor starts every setting at its default; populate then
 * overwrites the settings that the parsed commands name, and the setters change values and mark
 * the object modified. generateDelta compares this object with a backup copy and appends a set
 * command (action 1) or a "no" command (action 2) for each setting that differs, choosing an order
 * where one change depends on another. toString renders the codes through lookup arrays, and
 * remote loopback is kept as a bit mask of a type plus modifiers.
 */
package com.cisco.xdm.data.serial;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMObject;

/**
 * <code>ClockT1Settings</code>: Class for mapping clock mode configuration of T1
 * CSU/DSU settings.
 * 
 */

public class ClockT1Settings extends ClockSettings {
    public static final int SOURCE_INTERNAL = 1;
    public static final int SOURCE_LINE = 2;

    public static final int DATAENCODING_INVERTED = 1;
    public static final int DATAENCODING_NORMAL = 2;

    public static final int FRAMING_SF = 1;
    public static final int FRAMING_ESF = 2;

    public static final int LBO_15DB = 1;
    public static final int LBO_7_5DB = 2;
    public static final int LBO_NONE = 3;

    public static final int LINECODE_AMI = 1;
    public static final int LINECODE_B8ZS = 2;

    /**
     * Loopback values are bits: full 1, alternate 2, payload 4, v54 8, and the combined values are
     * ORs, for example 3 = full|alternate and 12 = payload|v54.
     */
    public static final int REMOTELOOPBACK_FULL = 1;
    public static final int REMOTELOOPBACK_ALTERNATE = 2;
    public static final int REMOTELOOPBACK_FULL_ALTERNATE = 3;
    public static final int REMOTELOOPBACK_PAYLOAD = 4;
    public static final int REMOTELOOPBACK_V54 = 8;
    public static final int REMOTELOOPBACK_PAYLOAD_V54 = 12;

    public static final int FDL_ANSI = 1;
    public static final int FDL_ATT = 2;
    public static final int FDL_BOTH = 3;
    public static final int FDL_NONE = 4;

    /**
     * The constructor and resetDefaultValues both use these defaults.
     */
    public static final int DEFAULT_SOURCE = SOURCE_LINE;
    public static final int DEFAULT_DATAENCODING = DATAENCODING_NORMAL;
    public static final int DEFAULT_FRAMING = FRAMING_ESF;
    public static final int DEFAULT_LBO = LBO_NONE;
    public static final int DEFAULT_LINECODE = LINECODE_B8ZS;
    public static final int DEFAULT_REMOTELOOPBACK = REMOTELOOPBACK_FULL;
    public static final String DEFAULT_REMOTELOOPBACK_STR = "full";
    public static final int DEFAULT_FDL = FDL_NONE;
    public static final boolean DEFAULT_REMOTEALARM = false;

    /**
     * No setting maps 0 to a keyword, so in generateDelta a code of 0 becomes "" and produces a
     * "no" command, and toString shows it as "not set".
     */
    public static final int VALUE_NOT_SET = 0;

    private int _iClockSource;
    private int _iDataCoding;
    private int _iFraming;
    private int _iLbo;
    private int _iLinecode;
    /**
     * Only the "no" form of remote-alarm-enable sets this to false during populate.
     */
    private boolean _bRemoteAlarm;
    /**
     * Bit mask built from the REMOTELOOPBACK_* bits, not a single enum code.
     */
    private int _iRemoteLoopback;
    private int _iFdl;
    /**
     * Becomes true once populate sees a "timeslots all speed 56" command; populate never clears
     * it, and equals does not compare it.
     */
    private boolean _bAll56k;

    private Log _theLog;

    public ClockT1Settings(XDMObject parent) {
        // The "t1" type string goes to ClockSettings, so equality also requires a T1 clock type.
        super("t1", parent);

        _iClockSource = DEFAULT_SOURCE;
        _iDataCoding = DEFAULT_DATAENCODING;
        _iFraming = DEFAULT_FRAMING;
        _iLbo = DEFAULT_LBO;
        _iLinecode = DEFAULT_LINECODE;
        _bRemoteAlarm = DEFAULT_REMOTEALARM;
        _iRemoteLoopback = DEFAULT_REMOTELOOPBACK;
        _iFdl = DEFAULT_FDL;
        _bAll56k = false;

        _theLog = Log.getLog();
    }

    public Object clone() {
        // After the base clone, copies the eight settings that equals compares.
        ClockT1Settings cs = (ClockT1Settings) super.clone();
        cs._iClockSource = this._iClockSource;
        cs._iDataCoding = this._iDataCoding;
        cs._iFraming = this._iFraming;
        cs._iLbo = this._iLbo;
        cs._iLinecode = this._iLinecode;
        cs._bRemoteAlarm = this._bRemoteAlarm;
        cs._iRemoteLoopback = this._iRemoteLoopback;
        cs._iFdl = this._iFdl;
        return cs;
    }

    private CmdValues createServiceModuleCmd() {
        // Every command that generateDelta builds starts with the keywords "service-module t1";
        // each caller then adds its own keywords and an action.
        CmdValues cmd = new CmdValues("service-module");
        cmd.addValue("t1", "t1");
        return cmd;
    }

    public boolean equals(Object o) {
        // Equal only when both are ClockT1Settings, the ClockSettings part matches and all eight
        // settings match.
        if ((o instanceof ClockT1Settings) && super.equals(o)) {
            ClockT1Settings cs = (ClockT1Settings) o;
            // @formatter:off
			return ((cs._iClockSource == this._iClockSource) &&
						(cs._iDataCoding == this._iDataCoding) &&
						(cs._iFraming == this._iFraming) &&
						(cs._iLbo == this._iLbo) &&
						(cs._iLinecode == this._iLinecode) &&
						(cs._bRemoteAlarm == this._bRemoteAlarm) &&
						(cs._iRemoteLoopback == this._iRemoteLoopback) &&
						(cs._iFdl == this._iFdl));
			// @formatter:on
        } else {
            return false;
        }
    }

    // Action 1 sets a command, action 2 issues its "no" form.
    public void generateDelta(XDMObject backup, ConfigValues values) {
        // backup must be a ClockT1Settings or the cast throws ClassCastException. Each setting is
        // handled alone: a new code that maps to a keyword gives a set command with that keyword,
        // and any other code gives a "no" command that names the old keyword.
        ClockT1Settings oldClock = (ClockT1Settings) backup;
        // No difference means nothing is appended to values.
        if (this.equals(oldClock))
            return;

        CmdValues cmd;
        String clType;
        String oldClType;
        CmdValues fdlCmd = null;
        CmdValues framingCmd = null;

        if (this._iClockSource != oldClock._iClockSource) {
            cmd = createServiceModuleCmd();
            cmd.addValue("clock", "clock");
            cmd.addValue("source", "source");
            // Only 1 and 2 map to keywords. For example, a change from SOURCE_LINE to 0 gives
            // clType "", so a "no" command with clockType "line" is appended.
            clType = (this._iClockSource == SOURCE_INTERNAL) ? "internal" : ((this._iClockSource == SOURCE_LINE) ? "line"
                    : "");
            oldClType = (oldClock._iClockSource == SOURCE_INTERNAL) ? "internal"
                    : ((oldClock._iClockSource == SOURCE_LINE) ? "line" : "");
            if (clType.equals("")) {
                cmd.setAction(2);
                cmd.addValue("clockType", oldClType);
            } else {
                cmd.setAction(1);
                cmd.addValue("clockType", clType);
            }
            values.addCmdValues(cmd);
        }

        if (this._iDataCoding != oldClock._iDataCoding) {
            cmd = createServiceModuleCmd();
            cmd.addValue("data-coding", "data-coding");
            String dc = (this._iDataCoding == DATAENCODING_INVERTED) ? "inverted"
                    : ((this._iDataCoding == DATAENCODING_NORMAL) ? "normal" : "");
            String oldDc = (oldClock._iDataCoding == DATAENCODING_INVERTED) ? "inverted"
                    : ((oldClock._iDataCoding == DATAENCODING_NORMAL) ? "normal" : "");
            // Same pattern as the clock source: an unmapped new code removes the old coding
            // keyword.
            if (dc.equals("")) {
                cmd.setAction(2);
                cmd.addValue("codingType", oldDc);
            } else {
                cmd.setAction(1);
                cmd.addValue("codingType", dc);
            }
            values.addCmdValues(cmd);
        }

        if (this._iFdl != oldClock._iFdl) {
            cmd = createServiceModuleCmd();
            cmd.addValue("fdl", "fdl");
            // FDL_NONE (4) maps to "", so choosing no FDL is sent as removal of the old type. For
            // example, ANSI→NONE gives action 2 with fdlType "ansi".
            String ft = (this._iFdl == FDL_ANSI) ? "ansi" : ((this._iFdl == FDL_ATT) ? "att"
                    : ((this._iFdl == FDL_BOTH) ? "both" : ""));
            String oldFt = (oldClock._iFdl == FDL_ANSI) ? "ansi" : ((oldClock._iFdl == FDL_ATT) ? "att"
                    : ((oldClock._iFdl == FDL_BOTH) ? "both" : ""));
            if (ft.equals("")) {
                cmd.setAction(2);
                cmd.addValue("fdlType", oldFt);
            } else {
                cmd.setAction(1);
                cmd.addValue("fdlType", ft);
            }
            // Held back, not appended yet, so that its order relative to a framing change can be
            // chosen below.
            fdlCmd = cmd;
        }

        if (this._iFraming != oldClock._iFraming) {
            cmd = createServiceModuleCmd();
            cmd.addValue("framing", "framing");
            // Only SF and ESF map to keywords, so any other framing code removes the old framing
            // keyword.
            String ft = (this._iFraming == FRAMING_SF) ? "sf" : ((this._iFraming == FRAMING_ESF) ? "esf" : "");
            String oldFt = (oldClock._iFraming == FRAMING_SF) ? "sf" : ((oldClock._iFraming == FRAMING_ESF) ? "esf" : "");
            if (ft.equals("")) {
                cmd.setAction(2);
                cmd.addValue("framingType", oldFt);
            } else {
                cmd.setAction(1);
                cmd.addValue("framingType", ft);
            }
            // Also held back for the ordering step below.
            framingCmd = cmd;
        }

        // Removing FDL goes before the framing change; setting FDL goes after it.
        if (fdlCmd != null && framingCmd != null) {
            // Example: ESF with ANSI changing to SF with no FDL appends the FDL removal first and
            // then the framing change; SF changing to ESF with ATT appends the framing change
            // first and then the FDL set. If only one of the two changed, it is appended on its
            // own.
            if (fdlCmd.getAction() == 2) {
                values.addCmdValues(fdlCmd);
                values.addCmdValues(framingCmd);
            } else {
                values.addCmdValues(framingCmd);
                values.addCmdValues(fdlCmd);
            }
        } else if (fdlCmd != null)
            values.addCmdValues(fdlCmd);
        else if (framingCmd != null)
            values.addCmdValues(framingCmd);

        if (this._iLbo != oldClock._iLbo) {
            cmd = createServiceModuleCmd();
            cmd.addValue("lbo", "lbo");
            // LBO_NONE maps to "none", so it is sent as a set command; only an unmapped code
            // produces a "no" command.
            String lbo = (this._iLbo == LBO_15DB) ? "-15db" : ((this._iLbo == LBO_7_5DB) ? "-7.5db"
                    : ((this._iLbo == LBO_NONE) ? "none" : ""));
            String oldLbo = (oldClock._iLbo == LBO_15DB) ? "-15db" : ((oldClock._iLbo == LBO_7_5DB) ? "-7.5db"
                    : ((oldClock._iLbo == LBO_NONE) ? "none" : ""));
            if (lbo.equals("")) {
                cmd.setAction(2);
                cmd.addValue("lboType", oldLbo);
            } else {
                cmd.setAction(1);
                cmd.addValue("lboType", lbo);
            }
            values.addCmdValues(cmd);
        }

        if (this._iLinecode != oldClock._iLinecode) {
            cmd = createServiceModuleCmd();
            cmd.addValue("linecode", "linecode");
            // AMI and B8ZS are the only mapped linecodes.
            String lc = (this._iLinecode == LINECODE_AMI) ? "ami" : ((this._iLinecode == LINECODE_B8ZS) ? "b8zs" : "");
            String oldLc = (oldClock._iLinecode == LINECODE_AMI) ? "ami"
                    : ((oldClock._iLinecode == LINECODE_B8ZS) ? "b8zs" : "");
            if (lc.equals("")) {
                cmd.setAction(2);
                cmd.addValue("lcType", oldLc);
            } else {
                cmd.setAction(1);
                cmd.addValue("lcType", lc);
            }
            values.addCmdValues(cmd);
        }

        if (this._bRemoteAlarm != oldClock._bRemoteAlarm) {
            cmd = createServiceModuleCmd();
            cmd.addValue("remote-alarm-enable", "remote-alarm-enable");
            // The command carries no value keyword; true sends the plain form and false sends the
            // "no" form.
            if (this._bRemoteAlarm)
                cmd.setAction(1);
            else
                cmd.setAction(2);
            values.addCmdValues(cmd);
        }

        if (this._iRemoteLoopback != oldClock._iRemoteLoopback) {
            String loopbackType;
            String oldLoopbackType;
            CmdValues cmd1;
            CmdValues cmd2;
            cmd1 = createServiceModuleCmd();
            cmd1.addValue("remote-loopback", "remote-loopback");
            // The full bit is tested first, so a mask with both the full and payload bits reads as
            // "full". A mask with neither, such as 0 or 2 (alternate only), gives "".
            loopbackType = ((this._iRemoteLoopback & REMOTELOOPBACK_FULL) != 0) ? "full"
                    : (((this._iRemoteLoopback & REMOTELOOPBACK_PAYLOAD) != 0) ? "payload" : "");
            oldLoopbackType = ((oldClock._iRemoteLoopback & REMOTELOOPBACK_FULL) != 0) ? "full"
                    : (((oldClock._iRemoteLoopback & REMOTELOOPBACK_PAYLOAD) != 0) ? "payload" : "");

            // Removal: cmd1 negates the old type. When the old type was not "full" (payload or
            // ""), a separate "no remote-loopback full" is appended before cmd1. For example, 4→0
            // appends "no ... full" and then "no ... payload".
            if (loopbackType.equals("")) {
                cmd1.setAction(2);
                cmd1.addValue("loopbackType", oldLoopbackType);
                if (!oldLoopbackType.equals("full")) {
                    cmd2 = createServiceModuleCmd();
                    cmd2.addValue("remote-loopback", "remote-loopback");
                    cmd2.setAction(2);
                    cmd2.addValue("loopbackType", "full");
                    values.addCmdValues(cmd2);
                }
            } else {
                cmd1.setAction(1);
                cmd1.addValue("loopbackType", loopbackType);
                // The alternate and v54 modifiers are added only on a set command, read from the
                // new mask.
                if ((this._iRemoteLoopback & REMOTELOOPBACK_ALTERNATE) != 0)
                    cmd1.addValue("alternate", "alternate");
                if ((this._iRemoteLoopback & REMOTELOOPBACK_V54) != 0)
                    cmd1.addValue("v54", "v54");
                // For a change from payload to full, the old payload loopback is negated first.
                // For example, 12→3 appends "no remote-loopback payload" and then "remote-loopback
                // full alternate".
                if (oldLoopbackType.equals("payload") && loopbackType.equals("full")) {
                    cmd2 = createServiceModuleCmd();
                    cmd2.addValue("remote-loopback", "remote-loopback");
                    cmd2.setAction(2);
                    cmd2.addValue("loopbackType", oldLoopbackType);
                    values.addCmdValues(cmd2);
                }
            }
            // cmd1 always comes after any cmd2 appended above.
            values.addCmdValues(cmd1);
        }
    }

    public boolean getAll56k() {
        return this._bAll56k;
    }

    public int getClockSource() {
        return this._iClockSource;
    }

    public int getDataCoding() {
        return this._iDataCoding;
    }

    public int getFdl() {
        return this._iFdl;
    }

    public int getFraming() {
        return this._iFraming;
    }

    public int getLbo() {
        return this._iLbo;
    }

    public int getLinecode() {
        return this._iLinecode;
    }

    public boolean getRemoteAlarm() {
        return this._bRemoteAlarm;
    }

    /**
     * Returns the raw bit mask; test the REMOTELOOPBACK_* bits to decode it.
     */
    public int getRemoteLoopback() {
        return this._iRemoteLoopback;
    }

    public void populate(ConfigValues config, CmdValues cmdVals) {
        // Reads the commands from the mode values of cmdVals; the config argument is not read.
        ConfigValues cmds = cmdVals.getModeCmdsValues();
        ConfigValues svt1Cmds;
        try {
            // Selects the "service-module t1" commands. If parsing throws, the error is logged and
            // every field keeps its current value.
            svt1Cmds = cmds.getCmds("service-module", "t1", ".*", false);
        } catch (CliGPBException e) {
            this._theLog.error("Parser exception");
            e.printStackTrace();
            return;
        }
        if (svt1Cmds != null) {
            for (int i = 0; i < svt1Cmds.numCmds(); i++) {
                CmdValues cv = svt1Cmds.getCmdValues(i);
                // For each setting, a keyword string that is not recognised leaves the field
                // unchanged, so the default or an earlier command's value stays.
                if (cv.containsKey("clock")) {
                    String clockType = cv.getValue("clockType");
                    if (clockType.equals("internal"))
                        this._iClockSource = SOURCE_INTERNAL;
                    else if (clockType.equals("line"))
                        this._iClockSource = SOURCE_LINE;
                }
                if (cv.containsKey("data-coding")) {
                    String codingType = cv.getValue("codingType");
                    if (codingType.equals("inverted"))
                        this._iDataCoding = DATAENCODING_INVERTED;
                    else if (codingType.equals("normal"))
                        this._iDataCoding = DATAENCODING_NORMAL;
                }
                if (cv.containsKey("fdl")) {
                    String fdlType = cv.getValue("fdlType");
                    if (fdlType.equals("ansi"))
                        this._iFdl = FDL_ANSI;
                    else if (fdlType.equals("att"))
                        this._iFdl = FDL_ATT;
                    else if (fdlType.equals("both"))
                        this._iFdl = FDL_BOTH;
                }
                if (cv.containsKey("framing")) {
                    String framingType = cv.getValue("framingType");
                    if (framingType.equals("esf"))
                        this._iFraming = FRAMING_ESF;
                    else if (framingType.equals("sf"))
                        this._iFraming = FRAMING_SF;
                }
                if (cv.containsKey("lbo")) {
                    String lboType = cv.getValue("lboType");
                    if (lboType.equals("-15db"))
                        this._iLbo = LBO_15DB;
                    else if (lboType.equals("-7.5db"))
                        this._iLbo = LBO_7_5DB;
                    else if (lboType.equals("none"))
                        this._iLbo = LBO_NONE;
                }
                if (cv.containsKey("linecode")) {
                    String lcType = cv.getValue("lcType");
                    if (lcType.equals("ami"))
                        this._iLinecode = LINECODE_AMI;
                    else if (lcType.equals("b8zs"))
                        this._iLinecode = LINECODE_B8ZS;
                }
                if (cv.containsKey("remote-alarm-enable")) {
                    // The plain form turns the alarm on and the "no" form turns it off.
                    this._bRemoteAlarm = !cv.isNoCmd();
                }
                if (cv.containsKey("remote-loopback")) {
                    String loopbackType = cv.getValue("loopbackType");
                    // The mask is cleared before each remote-loopback command, so the last such
                    // command wins, and a "no" form leaves 0. The continue also skips the
                    // timeslots check for that command.
                    this._iRemoteLoopback = 0;
                    if (cv.isNoCmd())
                        continue;
                    else {
                        // Example: "full alternate" gives 1|2 = 3, and "payload v54" gives 4|8 =
                        // 12.
                        if (loopbackType.equals("full"))
                            this._iRemoteLoopback |= REMOTELOOPBACK_FULL;
                        else if (loopbackType.equals("payload"))
                            this._iRemoteLoopback |= REMOTELOOPBACK_PAYLOAD;

                        if (cv.containsKey("alternate"))
                            this._iRemoteLoopback |= REMOTELOOPBACK_ALTERNATE;
                        if (cv.containsKey("v54"))
                            this._iRemoteLoopback |= REMOTELOOPBACK_V54;
                    }
                }
                // All three keywords must be present, and only a lineSpeed of exactly "56" sets
                // the flag.
                if (cv.containsKey("timeslots") && cv.containsKey("all") && cv.containsKey("speed")) {
                    String lineSpeed = cv.getValue("lineSpeed");
                    if (lineSpeed.equals("56"))
                        this._bAll56k = true;
                }
            }
        }

    }

    /**
     * Goes through the setters, so each call marks the object modified. _bAll56k is left as it is.
     */
    public void resetDefaultValues() {
        setClockSource(DEFAULT_SOURCE);
        setDataCoding(DEFAULT_DATAENCODING);
        setFraming(DEFAULT_FRAMING);
        setLbo(DEFAULT_LBO);
        setFdl(DEFAULT_FDL);
        setLinecode(DEFAULT_LINECODE);
        setRemoteLoopback(DEFAULT_REMOTELOOPBACK);
        setRemoteAlarm(DEFAULT_REMOTEALARM);
    }

    public void setClockSource(int clocksource) {
        // The value is stored without a range check. A code outside the known values becomes a
        // "no" command in generateDelta, and in toString it indexes past the lookup array and
        // throws ArrayIndexOutOfBoundsException (a negative code throws as well).
        setModified();
        this._iClockSource = clocksource;
    }

    public void setDataCoding(int datacoding) {
        setModified();
        this._iDataCoding = datacoding;
    }

    public void setFdl(int fdl) {
        setModified();
        this._iFdl = fdl;
    }

    public void setFraming(int framing) {
        setModified();
        this._iFraming = framing;
    }

    public void setLbo(int lbo) {
        setModified();
        this._iLbo = lbo;
    }

    public void setLinecode(int linecode) {
        setModified();
        this._iLinecode = linecode;
    }

    public void setRemoteAlarm(boolean remotealarm) {
        setModified();
        this._bRemoteAlarm = remotealarm;
    }

    /**
     * Expects a combination of REMOTELOOPBACK_* bits, not a single type code.
     */
    public void setRemoteLoopback(int remoteloopback) {
        setModified();
        this._iRemoteLoopback = remoteloopback;
    }

    public String toString() {
        // Each array is indexed directly by the stored code, with index 0 as "not set"; this
        // matches the constants, which start at 1. With the defaults the output reads
        // source:line#encoding:normal#framing:esf#lbo:none#linecode:b8zs#fdl:none#alarm:false#loopback:full
        // inside ClockT1Settings:{...}.
        final String[] sourceStrs = new String[] { "not set", "internal", "line" };
        final String[] encodingStrs = new String[] { "not set", "inverted", "normal" };
        final String[] framingStrs = new String[] { "not set", "sf", "esf" };
        final String[] lboStrs = new String[] { "not set", "-15db", "-7.5db", "none" };
        final String[] linecodeStrs = new String[] { "not set", "ami", "b8zs" };
        final String[] fdlStrs = new String[] { "not set", "ansi", "att", "both", "none" };
        StringBuffer remoteLB = new StringBuffer();

        // Set bits are listed in the fixed order full, alternate, payload, v54, and trim removes
        // the trailing space. A mask of 3 gives "full alternate", and 0 gives an empty string.
        if ((this._iRemoteLoopback & REMOTELOOPBACK_FULL) != 0)
            remoteLB.append("full ");
        if ((this._iRemoteLoopback & REMOTELOOPBACK_ALTERNATE) != 0)
            remoteLB.append("alternate ");
        if ((this._iRemoteLoopback & REMOTELOOPBACK_PAYLOAD) != 0)
            remoteLB.append("payload ");
        if ((this._iRemoteLoopback & REMOTELOOPBACK_V54) != 0)
            remoteLB.append("v54 ");

        String remoteLBStr = new String(remoteLB).trim();

        // @formatter:off
		return new StringBuffer().append("ClockT1Settings:{").
				  append("source:").append(sourceStrs[this._iClockSource]).append("#").
				  append("encoding:").append(encodingStrs[this._iDataCoding]).append("#").
				  append("framing:").append(framingStrs[this._iFraming]).append("#").
				  append("lbo:").append(lboStrs[this._iLbo]).append("#").
				  append("linecode:").append(linecodeStrs[this._iLinecode]).append("#").
				  append("fdl:").append(fdlStrs[this._iFdl]).append("#").
				  append("alarm:").append((this._bRemoteAlarm ? "true" : "false")).append("#").
				  append("loopback:").append(remoteLBStr).append("}").toString();
		// @formatter:on
    }
}
