package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * The Null interface ("interface Null0"): packets routed to it are dropped.
 * It takes no addresses and no features, so it is never changed.
 */
public class Null extends XDMInterface
{
    public Null(IfID ifID)
    {
        super(ifID);

        setSupport(IF_ATTR_ACL, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_NAT, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_CRYPTO, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_EZVPN, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_CBAC, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_CDP, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_MOP, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_DIDS, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_SERVICE_POLICY, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_ADMISSION, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_SECURITY_ZONE, IF_FEATURE_UNSUPPORT);
    }

    public boolean canSubIf()
    {
        return false;
    }

    // the Null interface has no interface specific commands
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdValues)
        throws XDMException
    {
    }

    public boolean isConfigured()
    {
        return false;
    }
}
