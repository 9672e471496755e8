/*
 * Represents one match line of a class map: a match type, a flag for whether the line is negated
 * with not, and the name of the class map holding it. populate sets the flag from a parsed
 * command, buildCmdValues turns the object back into a match command, and setMatch marks the
 * object modified when the flag changes.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class Match
extends XDMObject {
    private String _type;
    private String _cmName;
    private boolean _match = true;

    public Match(String type, String classMapName) {
        this._type = type;
        this._cmName = classMapName;
    }

    /**
     * Emits the type value and adds a not value only when the match is negated, the same key
     * populate reads.
     */
    protected final CmdValues buildCmdValues() {
        CmdValues cmd = new CmdValues("match");
        cmd.addValue("type", this._type);
        if (!this._match) {
            cmd.addValue("not", "not");
        }
        return cmd;
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Match)) {
            return false;
        }
        Match src = (Match)obj;
        return this._type.equals(src._type) && this._match == src._match;
    }

    public String getContainerClassMapName() {
        return this._cmName;
    }

    public String getType() {
        return this._type;
    }

    public boolean isMatch() {
        return this._match;
    }

    @Override
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        // A null command is rejected with XDMException code 4; otherwise the line is positive
        // unless the parsed command holds a not key.
        if (cmdVal == null) {
            throw new XDMException(4);
        }
        this._match = !cmdVal.containsKey("not");
    }

    public void setContainerClassMapName(String name) {
        this._cmName = name;
    }

    public void setMatch(boolean val) {
        // setModified is called only on a real change, so setting the current value leaves the
        // object unmarked.
        if (val != this._match) {
            this._match = val;
            this.setModified();
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("match ");
        if (!this._match) {
            sb.append("not ");
        }
        return sb.toString();
    }
}
