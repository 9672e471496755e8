package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Represents one HTTP port-misuse entry, identified only by its type string. It writes a
 * "port-misuse" command with that type when it differs from its backup.
 */
public class HTTPPortMisuse extends AppFwAction {

    private String _type = null;

    /**
     * Created with a null parent, and the type is fixed at construction.
     */
    public HTTPPortMisuse(String type) {
        super(null);
        this._type = type;
    }

    protected boolean equals(HTTPPortMisuse object) {
        if (object == null)
            return false;

        return _type.equals(object._type) && super.equals(object);
    }

    /**
     * Unlike the sibling classes, the no-action check for new objects runs before the cast and the
     * comparison with the backup.
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

        // do not generate when nothing for new object.
        if (backup == null && isNoAct())
            return;

        // check to see fi there is any changes
        HTTPPortMisuse bObj = null;
        if (backup != null)
            bObj = (HTTPPortMisuse) backup;

        if (equals(bObj))
            return;

        CmdValues cmd = new CmdValues("port-misuse");
        cmd.addValue("portmisuse", _type);
        generateCmdValue(cmd);
        values.addCmdValues(cmd);
    }

    public String getType() {
        return _type;
    }

}
