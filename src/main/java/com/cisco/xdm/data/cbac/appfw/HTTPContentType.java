package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Holds the two HTTP content-type verification options, unknown-type and match-req-rsp, as
 * booleans. populate sets them from a parsed command, and the setters mark the object modified
 * only on a real change. generateDelta emits a "content-type-verification" command when the object
 * differs from its backup. A new object with nothing to act on produces no command. Each option
 * that is on is written as a keyword whose value is its own name.
 */
public class HTTPContentType extends AppFwAction {
    /**
     * Present in output only when true. There is no way to write an explicit false.
     */
    private boolean _unknownType = false;

    private boolean _matchReqRsp = false;

    private static final String KEY_CONTENT_TYPE = "content-type-verification";

    private static final String KEY_UNKNOW_TYPE = "unknown-type";

    private static final String KEY_MATCH_REQ_RSP = "match-req-rsp";

    public HTTPContentType(XDMObject parent) {
        super(parent);
    }

    protected boolean equals(HTTPContentType object) {
        if (object == null)
            return false;

        return _unknownType == object._unknownType && _matchReqRsp == object._matchReqRsp && super.equals(object);
    }

    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

        // check to see fi there is any changes
        HTTPContentType bObj = null;
        if (backup != null)
            bObj = (HTTPContentType) backup;

        // A null backup makes equals false, so new objects go on to the no-action check below.
        if (equals(bObj))
            return;

        // do not generate when nothing for new object.
        if (backup == null && isNoAct())
            return;

        CmdValues cmd = new CmdValues(KEY_CONTENT_TYPE);
        // With both flags false, the command carries only what generateCmdValue adds.
        if (_unknownType)
            cmd.addValue(KEY_UNKNOW_TYPE, KEY_UNKNOW_TYPE);
        if (_matchReqRsp) {
            cmd.addValue(KEY_MATCH_REQ_RSP, KEY_MATCH_REQ_RSP);
        }
        generateCmdValue(cmd);
        values.addCmdValues(cmd);
    }

    public boolean getMatchReqRsp() {
        return _matchReqRsp;
    }

    public boolean getUnknownType() {
        return _unknownType;
    }

    /**
     * Keys present in cmdVal turn the flags on, but absent keys never turn them off. Populating an
     * object that already has a true flag keeps it true.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {

        if (cmdVal == null)
            return;

        if (cmdVal.containsKey(KEY_UNKNOW_TYPE))
            _unknownType = true;

        if (cmdVal.containsKey(KEY_MATCH_REQ_RSP))
            _matchReqRsp = true;

        super.populate(config, cmdVal);
    }

    /**
     * Compares before assigning, so repeated calls with the same value do not call setModified.
     */
    public void setMatchReqRsp(boolean val) {
        if (_matchReqRsp != val) {
            _matchReqRsp = val;
            setModified();
        }
    }

    public void setUnknownType(boolean val) {
        if (val != _unknownType) {
            _unknownType = val;
            setModified();
        }
    }
}
