/*
 * Interface type that allows sub-interfaces and adds no interface-specific delta commands.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * @stereotype external-entity
 */
public class XDMUnsupportedIf extends XDMInterface
{
    public XDMUnsupportedIf(IfID ifID)
    {
        super(ifID);
    }

    public boolean canSubIf()
    {
        return true;
    }

    /**
     * Adds nothing to cmdVal for this type.
     */
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal)
            throws XDMException
    {
    }
}
