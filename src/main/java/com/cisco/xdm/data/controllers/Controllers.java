/*
 * Builds the device's controllers from the configuration. populate finds each "controller"
 * command, turns its type and location into a ControllerID using the hardware config, and creates
 * a controller object of the matching class. The object is stored under that ID and then reads its
 * own mode commands.
 */
package com.cisco.xdm.data.controllers;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.HWConfig;
import com.cisco.xdm.data.base.ProcessListener;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.discovery.ControllerType;

/**
 * The controllers of the device ("controller <type> <location>" commands),
 * keyed by ControllerID.
 */
public class Controllers extends XDMHashCollection {

    public Controllers(DeviceBase dev) {
        super(dev);
    }

    private Controller createController(ControllerID id) {
        // DSL, SHDSL and VDSL get their own subclasses. Any other type falls back to the base
        // Controller, which is read-only.
        switch (id.getType()) {
        case ControllerType.DSL:
            return new DSLController(id);
        case ControllerType.SHDSL:
            return new SHDSLController(id);
        case ControllerType.VDSL:
            return new VDSLController(id);
        default:
            // unsupported controller type: kept read-only
            return new Controller(id);
        }
    }

    /**
     * Builds one controller object per "controller" command of the
     * configuration, with the controller's mode commands.
     */
    public void populate(ConfigValues config, ProcessListener listener) throws XDMException, CliGPBException {
        // The ".*" pattern matches a "controller" command of any type.
        ConfigValues cvs = config.getCmds("controller", "type", ".*", false);
        if (cvs == null) {
            return;
        }

        // The hardware config is needed to turn the type and location words into a ControllerID.
        HWConfig hw = ((DeviceBase) getDevice()).getDevInfoBase().getHWConfig();

        for (int i = 0; i < cvs.numCmds(); i++) {
            CmdValues cmd = cvs.getCmdValues(i);
            ControllerID id = ControllerID.fromString(cmd.getValue("type"), cmd.getValue("location"), hw);
            // Commands whose type and location give no ID are skipped and create no object.
            if (id == null) {
                continue;
            }
            Controller cntrl = createController(id);
            // The object is stored before it reads its mode commands.
            put(id, cntrl);
            cntrl.populate(config, cmd);
            Log.getLog().debug("Controllers: populated " + id);
        }
    }
}
