package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * @stereotype  external-entity
 */
public class XDMSubInterface extends XDMInterfaceBase
{
    /**
     * Null unless given to the constructor or accepted by setMainInterface.
     */
    private XDMInterface _mainIf = null;

    /**
     * Stores mainIf without the checks setMainInterface applies.
     */
    public  XDMSubInterface(IfID ifID, XDMInterface mainIf)
    {
        super(ifID);
        _mainIf = mainIf;
    }

    /**
     * Final, so subclasses cannot replace the delta generation inherited here.
     */
    public final void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException
    {
        super.generateDelta(backup, values);
    }

    /**
     * The following is for XDMSubInterface only.
     */
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal)
            throws XDMException
    {
        // Nothing to do here.
    }

    public XDMInterface getMainInterface()
    {
        return _mainIf;
    }

    /**
     * On any rejection it returns false and keeps the previous main interface.
     */
    public boolean setMainInterface(XDMInterface mainIf)
    {
        // Make sure mainIf is the main interface of this sub interface: it
        // must not be a sub interface itself and must be on the same port.

        if (mainIf == null) {
            return false;
        }

        IfID mainID = mainIf.getIfID();
        IfID thisID = getIfID();

        if (mainID == null || thisID == null) {
            return false;
        }

        if (!mainID.isSubInterface() && thisID.isSamePort(mainID)) {
            _mainIf = mainIf;
            return true;
        }
        else {
            return false;
        }
    }
}
