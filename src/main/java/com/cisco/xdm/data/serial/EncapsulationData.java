/*
 * Abstract base for encapsulation data that adds no fields. clone and equals add only a type check
 * to XDMObject's behaviour, and generateDelta and populate do nothing here, so no commands are
 * read or emitted at this level.
 */
package com.cisco.xdm.data.serial;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMObject;

public abstract class EncapsulationData extends XDMObject {
    protected EncapsulationData(XDMObject parent) {
        super(parent);
    }

    public Object clone() {
        return (EncapsulationData) super.clone();
    }

    public boolean equals(Object o) {
        // Equality needs an EncapsulationData instance plus XDMObject equality.
        return ((o instanceof EncapsulationData) && super.equals(o));
    }

    public void generateDelta(XDMObject backup, ConfigValues values) {
    }

    public boolean isDeepEqual() {
        return true;
    }

    public void populate(ConfigValues config, CmdValues ifConfig) throws CliGPBException {
    }
}
