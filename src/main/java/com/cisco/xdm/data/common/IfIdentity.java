package com.cisco.xdm.data.common;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.HWConfig;
import com.cisco.xdm.data.interfaces.IfID;

import java.io.Serializable;

/** <SUMMARY>
 * Implements IMPORT/EXPORT fields.The fields can be identified in 2
 * ways-First -By their IfID in which case only the IfID is set.
 * Second just by the IP we set only ip-address.
 * </SUMMARY>
 *
 * <USAGE>
 * The export/import list are interface names taken straight from the configs; ie, of the form <type>-<id> where <id> is 
 *
 * 1. Fast|Ethernet|Serial-<num>/<num>
 * 2. loopback-<num>
 * 3. virtual-template-<num>
 * 4. dialer-<num>
 *
 * or an IP address eg: 192.168.1.2 
 * </USAGE> */

public class IfIdentity implements Cloneable, Serializable {

    // IfId
    private IfID _ifId;

    // IP address
    private IPAddress _ipaddr;

    // flag indicating IfId
    private boolean _isIfNameFlag;

    /**
     * Address form: the flag is false and _ifId stays null.
     */
    public IfIdentity(IPAddress addr) {
        _isIfNameFlag = false;
        _ipaddr = addr;
    }

    /**
     * Name form: the flag is true and _ipaddr stays null.
     */
    public IfIdentity(IfID ifId) {
        _isIfNameFlag = true;
        _ifId = ifId;
    }

    //Make a deep copy of IfIdentity
    public Object clone() {
        IfIdentity newObj = null;
        try {
            newObj = (IfIdentity) super.clone();
            // Only the address is copied; a name-form clone shares the same IfID object with this
            // one. If cloning fails, this object itself is returned.
            if (_isIfNameFlag == false) 
                newObj._ipaddr =
                    (IPAddress) _ipaddr.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
        return newObj;
    }

    /** Overriding in place of Object equals
     * returns true if the object is an IfIdentity and its values
     * are identical */
    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof IfIdentity)) {
            return false;
        } else {
            IfIdentity intf = (IfIdentity) obj;
            // Identities of different forms are never equal. Within one form, two null values
            // count as equal.
            if (_isIfNameFlag && intf._isIfNameFlag) {
                if (_ifId != null && intf._ifId != null) {
                    if (_ifId.equals(intf._ifId)) {
                        return true;
                    }
                } else if (_ifId == null && intf._ifId == null) {
                    return true;
                }

                return false;
            } else if (_isIfNameFlag == false && intf._isIfNameFlag == false) {
                if (_ipaddr != null && intf._ipaddr != null) {
                    if (_ipaddr.equals(intf._ipaddr)) {
                        return true;
                    }
                } else if (_ipaddr == null && intf._ipaddr == null) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Unlike getIfName, this ignores the flag, so after setIpAddress it still returns any earlier
     * IfID.
     */
    public IfID getIf() {
        return _ifId;
    }

    public String getIfName() {
        // Returns null in address form or when no IfID is held.
        if (_isIfNameFlag && _ifId != null) 
            return _ifId.toString();
        else
            return null;
    }

    public IPAddress getIpAddress() {
        // Returns null in name form, even if an earlier address is still stored.
        if (_isIfNameFlag == false) 
            return _ipaddr;
        else
            return null;
    }

    public String getIpAddressAsString() {
        if (_isIfNameFlag == false && _ipaddr != null)
            return _ipaddr.toString();
        else
            return null;
    }

    public boolean isIfName() {
        return _isIfNameFlag;
    }

    public void print() {
        if (_isIfNameFlag == true) {
            Log.getLog().debug("   "+_ifId.toString());
        } else {
            Log.getLog().debug("   "+_ipaddr);
        }
    }

    public boolean setIfName(String ifname,HWConfig hwConfig) {
        // Always succeeds and switches to name form. Any stored address is kept but hidden by the
        // getters.
        _isIfNameFlag = true;
        _ifId = IfID.fromString(ifname,hwConfig);
        return true;
    }

    /** Sets the IP address if it is a legal one. */
    public boolean setIpAddress(IPAddress ipaddress) {
        // Legality is checked on the string form. On failure the object is left unchanged and
        // false is returned.
        if (IPAddress.isLegalIPAddress(ipaddress.toString()) == false) 
            return false;

        _isIfNameFlag = false;
        _ipaddr = ipaddress;
        return true;
    }

    public String toString() {
        if (_isIfNameFlag == true) {
            return "Intf Name is " + _ifId;
        } else {
            return "Intf IP is " + _ipaddr.toString();
        }
    }
}
