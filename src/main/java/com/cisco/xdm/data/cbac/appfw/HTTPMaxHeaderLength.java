package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Holds the HTTP maximum header lengths for requests and responses, where -1 means unset. It
 * parses "req" and "res" integers from a command and compares both with a backup plus the
 * superclass state. It writes a "max-header-length" command carrying only the lengths that are
 * set, followed by whatever generateCmdValue appends.
 */
public class HTTPMaxHeaderLength extends AppFwAction {
    /**
     * -1 marks an unset request limit, and _response below uses the same sentinel.
     */
    private int _request = -1;

    private int _response = -1;

    private static final String KEY_MAX_HEADER_LEN = "max-header-length";

    private static final String KEY_REQ = "req";

    private static final String KEY_RES = "res";

    public HTTPMaxHeaderLength(XDMObject parent) {
        super(parent);
    }

    protected boolean equals(HTTPMaxHeaderLength object) {
        if (object == null)
            return false;

        return _request == object._request && _response == object._response && super.equals(object);
    }

    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

        // check to see fi there is any changes
        HTTPMaxHeaderLength bObj = null;
        if (backup != null)
            bObj = (HTTPMaxHeaderLength) backup;

        // Nothing is emitted when both lengths and the superclass state match the backup.
        if (equals(bObj))
            return;

        // do not generate when nothing for new object.
        if (backup == null && isNoAct())
            return;

        CmdValues cmd = new CmdValues(KEY_MAX_HEADER_LEN);

        // Example: _request=4096 and _response=-1 yields req=4096 alone.
        if (_request != -1)
            cmd.addValue(KEY_REQ, String.valueOf(_request));

        if (_response != -1)
            cmd.addValue(KEY_RES, String.valueOf(_response));

        generateCmdValue(cmd);
        values.addCmdValues(cmd);
    }

    public int getRequest() {
        return _request;
    }

    public int getResponse() {
        return _response;
    }

    /**
     * Only the keys present in cmdVal overwrite the fields. Non-numeric text makes parseInt throw
     * NumberFormatException.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {

        if (cmdVal == null)
            return;

        if (cmdVal.containsKey(KEY_REQ))
            _request = Integer.parseInt(cmdVal.getValue(KEY_REQ));

        if (cmdVal.containsKey(KEY_RES))
            _response = Integer.parseInt(cmdVal.getValue(KEY_RES));

        super.populate(config, cmdVal);
    }

    /**
     * setModified fires only on an actual change, and the same holds for setResponse.
     */
    public void setRequest(int val) {
        if (val != _request) {
            _request = val;
            setModified();
        }
    }

    public void setResponse(int val) {
        if (val != _response) {
            _response = val;
            setModified();
        }
    }
}
