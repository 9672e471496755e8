package com.cisco.xdm.data.controllers;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * A controller of the device ("controller <type> <location>"). Subclasses
 * read and write the commands of the controller's mode; this class keeps the
 * controller's identity and builds the "controller" command that holds them.
 * A controller of a type the application does not support stays read-only.
 */
public class Controller extends XDMObject {

    private ControllerID _id;

    // the "controller" command being built by generateDelta
    private CmdValues _cmd = null;

    public Controller(ControllerID id) {
        super();
        _id = id;
        if (!id.isSupported()) {
            setReadOnly(true);
        }
    }

    @Override
    public Object clone() {
        Controller newObj = (Controller) super.clone();
        newObj._cmd = null;
        return newObj;
    }

    /**
     * Starts the "controller <type> <location>" command of this controller;
     * subclasses add their mode commands to it (getControllerCmdValues) and
     * then hand it over with setControllerCmdValues.
     */
    @Override
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        String name = _id.toString();
        int sep = name.lastIndexOf(' ');

        _cmd = new CmdValues("controller");
        _cmd.addValue("type", name.substring(0, sep));
        _cmd.addValue("location", name.substring(sep + 1));
        _cmd.setAction(1);
    }

    protected CmdValues getControllerCmdValues() {
        return _cmd;
    }

    public ControllerID getID() {
        return _id;
    }

    /**
     * Adds the "controller" command to values if mode commands were put
     * into it.
     */
    protected void setControllerCmdValues(ConfigValues values) {
        if (_cmd == null) {
            return;
        }
        ConfigValues subcfg = _cmd.getModeCmdsValues();
        if (subcfg != null && subcfg.numCmds() > 0) {
            values.addCmdValues(_cmd);
        }
        _cmd = null;
    }

    @Override
    public String toString() {
        return _id.toString();
    }
}
