/*
 * Represents a DSCP match line inside a class map. generateDelta builds the command from the
 * shared match fields plus the DSCP keyword and value. It appends the command directly, or, for a
 * backup copy, marks it with action 2 and queues it in the containing class map's buffer under
 * "c3pl parameter-maps". ClassMap.generateDelta then places that batch before the first
 * parameter-map command, or folds it into the class map's own subcommands.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class MatchDSCP
extends Match {
    private String _dscp = "";
    private static final String KEY_DSCP = "dscp";
    private static final String KEY_PARAM = "dscpvalue";

    public MatchDSCP(ClassMap cm, String dscp) {
        super("dscp", cm.getName());
        // A value of "0" is stored as "default"; any other string, such as "46", is kept as given.
        this._dscp = dscp.equals("0") ? "default" : dscp;
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        return this._dscp.equals(((MatchDSCP)obj)._dscp);
    }

    @Override
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        CmdValues cmd = this.buildCmdValues();
        // The keyword is stored under its own key, and the value follows under KEY_PARAM.
        cmd.addValue(KEY_DSCP, KEY_DSCP);
        cmd.addValue(KEY_PARAM, this._dscp);
        if (this.isBackup()) {
            DeviceBase dev = (DeviceBase)this.getDevice();
            cmd.setAction(2);
            if (dev != null) {
                dev = dev.getCurrentDevice();
                // The container is found by name on the device returned by getCurrentDevice.
                ClassMap cm = dev.getC3PL().getClassMaps().get(this.getContainerClassMapName());
                CmdValues cmcmd = cm.getCmdValues4Insert("c3pl parameter-maps");
                ConfigValues cv = cmcmd.getModeCmdsValues();
                cv.addCmdValues(cmd);
            }
            else {
                values.addCmdValues(cmd);
            }
        }
        else {
            values.addCmdValues(cmd);
        }
    }

    public String getDSCP() {
        return this._dscp;
    }

    @Override
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        super.populate(config, cmdVal);
        if (cmdVal == null) {
            throw new XDMException(4);
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        // Appends "DSCP" and the stored value, so "0" shows as "default".
        sb.append("DSCP ");
        sb.append(this._dscp);
        return sb.toString();
    }
}
