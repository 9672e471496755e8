package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Holds the HTTP maximum URI length, with -1 as the initial value. It parses "urilength" from a
 * command and writes a "max-uri-length" command when the value or superclass state differs from
 * the backup. No command is written for a new object with nothing to act on.
 */
public class HTTPMaxUriLength extends AppFwAction {
    /**
     * -1 is the initial value before populate or setUriLength assigns one.
     */
    private int _urilength = -1;

    private static final String KEY_URI_LENGTH = "max-uri-length";

    private static final String KEY_URILENGTH = "urilength";

    public HTTPMaxUriLength(XDMObject parent) {
        super(parent);
    }

    protected boolean equals(HTTPMaxUriLength object) {
        if (object == null)
            return false;

        return this._urilength == object._urilength && super.equals(object);
    }

    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

        // check to see fi there is any changes
        HTTPMaxUriLength bObj = null;
        if (backup != null)
            bObj = (HTTPMaxUriLength) backup;

        if (equals(bObj))
            return;

        // do not generate when nothing for new object.
        if (backup == null && isNoAct())
            return;

        CmdValues cmd = new CmdValues(KEY_URI_LENGTH);
        // The length is added without a -1 check, so any value held here is written out as text.
        cmd.addValue(KEY_URILENGTH, String.valueOf(_urilength));
        generateCmdValue(cmd);
        values.addCmdValues(cmd);
    }

    public int getUriLength() {
        return _urilength;
    }

    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        
        if (cmdVal == null)
            return;
        
        // The value is read before super.populate runs, so a key missing from cmdVal surfaces here
        // before any superclass handling.
        _urilength = Integer.parseInt(cmdVal.getValue(KEY_URILENGTH));
        super.populate(config, cmdVal);
    }

    /**
     * Marks the object modified only when the length actually changes.
     */
    public void setUriLength(int val) {
        if (val != _urilength) {
            _urilength = val;
            setModified();
        }
    }
}
