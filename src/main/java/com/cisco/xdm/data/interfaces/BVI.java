package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Bridge Group Virtual Interface ("interface BVI<n>"): the routed interface
 * of a bridge group. It carries the IP settings common to all interfaces
 * and no commands of its own.
 */
public class BVI extends XDMInterface
{
    public BVI(IfID ifID)
    {
        super(ifID);

        setSupport(IF_ATTR_ACL, IF_FEATURE_SUPPORT);
        setSupport(IF_ATTR_NAT, IF_FEATURE_SUPPORT);
        setSupport(IF_ATTR_CRYPTO, IF_FEATURE_SUPPORT);
        setSupport(IF_ATTR_EZVPN, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_CBAC, IF_FEATURE_SUPPORT);
        setSupport(IF_ATTR_CDP, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_MOP, IF_FEATURE_UNSUPPORT);
        setSupport(IF_ATTR_DIDS, IF_FEATURE_SUPPORT);
        setSupport(IF_ATTR_SERVICE_POLICY, IF_FEATURE_SUPPORT);
        setSupport(IF_ATTR_ADMISSION, IF_FEATURE_SUPPORT);
        setSupport(IF_ATTR_SECURITY_ZONE, IF_FEATURE_SUPPORT);
    }

    public boolean canSubIf()
    {
        return false;
    }

    // a BVI has no interface specific commands
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdValues)
        throws XDMException
    {
    }

    public boolean isConfigured()
    {
        return getIpAddr() != null;
    }
}
