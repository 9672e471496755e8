package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Holds the HTTP content-length limits, a minimum and a maximum. It reads them from a parsed
 * command, compares them with a backup copy, and writes a "content-length" command only when
 * something differs. A value of -1 means the limit is unset, so it is left out of the output.
 * populate fills the fields before the superclass populate runs, and generateDelta adds the limits
 * before the superclass generateCmdValue adds its part.
 */
public class HTTPContentLength extends AppFwAction {

    /**
     * -1 marks an unset limit. Both setters and generateDelta rely on this sentinel.
     */
    private int _min = -1;

    private int _max = -1;

    private static final String KEY_CONTENT_LENGTH = "content-length";

    private static final String KEY_MIN = "min";

    private static final String KEY_MAX = "max";

    public HTTPContentLength(XDMObject parent) {
        super(parent);
    }

    protected boolean equals(HTTPContentLength object) {
        if (object == null)
            return false;

        return _min == object._min && _max == object._max && super.equals(object);
    }

    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

        // check to see fi there is any changes
        HTTPContentLength bObj = null;
        if (backup != null)
            bObj = (HTTPContentLength) backup;

        // bObj has the static type HTTPContentLength, so this calls the overload below. A null
        // backup makes it false, so a new object falls through to the next check.
        if (equals(bObj))
            return;

        // do not generate when nothing for new object.
        if (backup == null && isNoAct())
            return;

        // Example: min=100 and max unset gives a command holding only min=100.
        CmdValues cmd = new CmdValues(KEY_CONTENT_LENGTH);
        if (_min != -1)
            cmd.addValue(KEY_MIN, String.valueOf(_min));

        if (_max != -1)
            cmd.addValue(KEY_MAX, String.valueOf(_max));

        generateCmdValue(cmd);
        values.addCmdValues(cmd);
    }

    public int getMax() {
        return _max;
    }

    public int getMin() {
        return _min;
    }

    /**
     * Limits missing from cmdVal keep their current values instead of being reset to -1. parseInt
     * throws NumberFormatException on a non-numeric value.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {

        if (cmdVal == null)
            return;

        // special handling for mini and maxi
        if (cmdVal.containsKey(KEY_MIN))
            _min = Integer.parseInt(cmdVal.getValue(KEY_MIN));

        if (cmdVal.containsKey(KEY_MAX))
            _max = Integer.parseInt(cmdVal.getValue(KEY_MAX));

        super.populate(config, cmdVal);
    }

    /**
     * setModified runs only when the value actually changes, so setting the same value twice marks
     * nothing.
     */
    public void setMax(int val) {
        if (val != _max) {
            _max = val;
            setModified();
        }
    }

    public void setMin(int val) {
        if (val != _min) {
            _min = val;
            setModified();
        }
    }
}
