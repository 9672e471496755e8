/*
 * Models a wireless access point interface on top of the general interface class. It sets a fixed
 * group of support flags, never allows sub-interfaces and adds no delta commands of its own. It
 * counts as configured only when it has a static or unnumbered IP address, and it leaves parsing
 * to the base populate.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddressType;

/**
 * Wireless LAN access point interface class
 */

public class WlanAP extends XDMInterface {
    /**
     * Constructs a <CODE>WlanAP</CODE> interface
     * 
     * @param ifID interface ID
     * 
     */
    public WlanAP(IfID ifID) {
        super(ifID);
        setSupport(0, 1);
        setSupport(2, 1);
        setSupport(3, 1);
        setSupport(1, 1);
        setSupport(4, 1);
        setSupport(5, 1);
        setSupport(19, 1);
        setSupport(18, 1);
        setSupport(21, 1);
        setSupport(26, 1);
    }

    /**
     * If this interface supports sub-interfaces.
     */
    public boolean canSubIf() {
        return false;
    }

    /**
     * Adds nothing to cmdVal for this interface type.
     */
    protected void generateDeltaByThisIf(XDMObject backupObj, CmdValues cmdVal) throws XDMException {
    }

    public boolean isConfigured() {
        boolean ret = false;

        // A missing address, or any address type other than STATIC or UNNUMBERED, leaves the
        // result false.
        IfIPAddress ipa = getIpAddr();
        if (ipa == null) ret = false;
        else if ((ipa.getIPAddressType() == IPAddressType.STATIC) || (ipa.getIPAddressType() == IPAddressType.UNNUMBERED)) ret = true;

        return ret;
    }

    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        super.populate(config, cmdVal);
    }

}
