package com.cisco.xdm.data.acl;

import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;

import java.io.Serializable;

/**
 * This is a wrapper class for the IPAddress and Netmask classes. This class allows the
 * developer to treat IP Addresses and the wildcard masks as a single object.
 */

final class ACEIPAddress
    implements Cloneable, Serializable
{
    /**
     * One of four forms, chosen by the flags: any, host (a literal address, or a name in _host),
     * object group (source or destination), or address plus wildcard. Only the fields of the
     * active form are meaningful.
     */
    private IPAddress  _address;
    private Netmask    _wildcardMask;
    private boolean    _bAny;
    private boolean    _bHost;
    private String     _host;

    private boolean    _bObjGrp;
    private boolean    _bDestObjGrp;
    private String     srObjGrpName;
    private String     destObjGrpName;

    /**
     * Default Constructor -- Default to any
     */
    ACEIPAddress() {
        srObjGrpName =  null;
        destObjGrpName = null;
        _address = new IPAddress("0.0.0.0");
        _wildcardMask = new Netmask("255.255.255.255");
        _bAny = true;
        _bHost = false;
    }

    ACEIPAddress(String host) {
        srObjGrpName =  null;
        destObjGrpName = null;
        _address = new IPAddress("0.0.0.0");
        _bHost = true;
        _bAny = false;
        // A string that is neither an IP address nor "any" is kept as a host name, and _address
        // stays 0.0.0.0.
        if(IPAddress.isLegalIPAddress(host)) {
            // This is a valid IP Address
            _address = new IPAddress(host);
        } else if(host.equals("any")) {
            setAny();
        } else {
            _host = host;
        }

        _wildcardMask = new Netmask("0.0.0.0");
    }

    ACEIPAddress(String source, String wildcardMask) {
        srObjGrpName =  null;
        destObjGrpName = null;
        _address = new IPAddress(source);
        _wildcardMask = new Netmask(wildcardMask);
        _bHost = false;
        _bAny = false;
    }

    /**
     * Creates a copy of this ACEIPAddress object
     *
     * @return ACEIPAddress   Copy of this ACEIPAddress object
     */
    public Object clone() {
        try {
            // super.clone shares the strings and copies the flags. The address and mask are cloned
            // so that editing the copy leaves the original unchanged.
            ACEIPAddress newObj = (ACEIPAddress)super.clone();

            if(_address != null)
                newObj._address = (IPAddress)_address.clone();
            if(_wildcardMask != null)
                newObj._wildcardMask = (Netmask)_wildcardMask.clone();
            return newObj;
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Compares this ACEIPAddress with the given ACEIPAddress.
     *
     * @param ipAddress - The ACEIPAddress to compare against
     * @return int - 5 both are the same, 4 this is a superset, 3 this is a subset,
     *               2 no match
     */
    int compare(ACEIPAddress ipAddress)
    {
        // The checks run in this order: any, named host, object groups, then numeric ranges. Names
        // and groups are compared only as text, never resolved to addresses.
        if(_bAny && ipAddress._bAny) {
            return(0x5);
        } else if(_bAny) {
            // Source Super
            return(0x4);
        } else if(ipAddress._bAny) {
            return(0x3);
        } else if(_bHost && _host != null) {
            if((ipAddress._bHost) && (ipAddress._host != null)){
                if(_host.equals(ipAddress._host)) {
                    return(0x5);
                }
            }
            return(0x2);
        } else if(ipAddress._bHost && ipAddress._host != null) {
            return(0x2);
        } else if(_bObjGrp || ipAddress._bObjGrp) {
            // The group name must be non-null whenever the group flag is set, or equals throws.
            if(_bObjGrp && ipAddress._bObjGrp && srObjGrpName.equals(ipAddress.srObjGrpName)) {
                return(0x5);
            }
            return(0x2);
        } else if(_bDestObjGrp || ipAddress._bDestObjGrp) {
            if(_bDestObjGrp && ipAddress._bDestObjGrp && destObjGrpName.equals(ipAddress.destObjGrpName)) {
                return(0x5);
            }
            return(0x2);
        }

        IPAddress sourceBegin;
        IPAddress sourceEnd;
        IPAddress destinationBegin;
        IPAddress destinationEnd;

        // The wildcard is inverted into a netmask before the begin/end range is taken.
        sourceBegin = _address.getBeginningAddress(getInverseMask());
        sourceEnd = _address.getFinalAddress(getInverseMask());

        destinationBegin = ipAddress._address.getBeginningAddress(ipAddress.getInverseMask());
        destinationEnd = ipAddress._address.getFinalAddress(ipAddress.getInverseMask());

        // Matches
        if(sourceBegin.equals(destinationBegin) && sourceEnd.equals(destinationEnd)) {
            return(0x5);
        }

        // Source Super
        if(sourceBegin.lessThanOrEqual(destinationBegin) && sourceEnd.greaterThanOrEqual(destinationEnd)) {
          return(0x4);
        }

        // Source Sub
        if(sourceBegin.greaterThanOrEqual(destinationBegin) && sourceEnd.lessThanOrEqual(destinationEnd)) {
            return(0x3);
        }

        // No Match
        return(0x2);
    }

    /**
     * Compares this object with the specified object for equality.
     *
     * @param obj The Object to be compared for equality with this object.
     * @return Returns true if the specified object is equal to this object.
     */
    public boolean equals(Object obj) {

        if(obj == null) {
            return(false);
        } else if(obj.getClass().equals(this.getClass())) {
            ACEIPAddress ipAddress = (ACEIPAddress)obj;

            // An "any" object equals another "any" object whatever the address fields hold.
            if(_bAny)
                return(_bAny == ipAddress._bAny);
            else if(_bHost) {
                if(!ipAddress._bHost) {
                    return(false);
                }
                if(_host != null){
                    if(_host.equals(ipAddress._host)){
                        return(true);
                    }
                    else {
                        return(false);
                    }
                }
                return(_address.equals(ipAddress._address));
            } else if(_bObjGrp) {
                if(srObjGrpName.equals(ipAddress.srObjGrpName))
                {
                    return(true);
                }else {
                    return(false);
                }
            } else if(_bDestObjGrp) {
                if(destObjGrpName.equals(ipAddress.destObjGrpName))
                {
                    return(true);
                }else {
                    return(false);
                }
            } else {
                return(_address.equals(ipAddress._address) && _wildcardMask.equals(ipAddress._wildcardMask));
            }
        }
        return(false);
    }

    /**
     * Returns the IPAddress portiion of the object
     * @return String The IP Address
     */
    String getIPAddress() {
        // A named host returns the name, not the placeholder 0.0.0.0.
        if(_bHost && _host != null)
            return(_host);
        else
            return(_address.toString());
    }

    /**
     * Returns the inverse of the wildcard mask.
     *
     * @return Netmask The wildcard inverted(IOS Style)
     */
    private Netmask getInverseMask() {
        return(new Netmask(~_wildcardMask.getIntValue()));
    }


    /**
     * Returns the wildcard mask of the object
     * @return String the wildcard mask
     */

    String getWildcardMask() {
        return(_wildcardMask.toString());
    }

    /**
     * Returns a Boolean value in response the question. "Is the Address
     * equal to the ANY address.
     *
     * @return boolean The ANY status
     */
    boolean isAny() {
        return(_bAny);
    }


    boolean isDestObjGrp() {
        return _bDestObjGrp;
    }

    /**
     * Returns the host status
     * @return boolean True if this is a host address, false otherwise
     */
    boolean isHost() {
        return(_bHost);
    }

    boolean isObjGrp() {
        return _bObjGrp;
    }


    /**
     * Sets the object to the any value
     */
    void setAny() {
        _bAny = true;
        _bHost = false;
        _address = null;
        _wildcardMask = null;
        _address = new IPAddress("0.0.0.0");
        _wildcardMask = new Netmask("255.255.255.255");
    }

    void setDestObjGroup(String objGrpName) {
        _bDestObjGrp = true;
        destObjGrpName = objGrpName;
        _bHost = false;
        _bAny = false;
    }

    /**
     * Redefines this object to the specified values
     *
     * @param host The host name or IP address
     */
    void setHost(String host) {
        _bHost = true;
        _bAny = false;
        _address = null;
        _wildcardMask = null;

        if(IPAddress.isLegalIPAddress(host)) {
            // This is a valid IP Address
            _address = new IPAddress(host);
            _host = null;
        } else if(host.equals("any")) {
            setAny();
        } else {
            _host = host;
        }

        _wildcardMask = new Netmask("0.0.0.0");
    }

    /**
     * Redefines this object to the specified values.
     *
     * @param ipAddress The IP Address
     * @param wildcardMask The wildcard mask
     */
    void setIPAddress(String ipAddress, String wildcardMask) {
        _bHost = false;
        _bAny = false;
        _address = null;
        _wildcardMask = null;
        _address = new IPAddress(ipAddress);
        _wildcardMask = new Netmask(wildcardMask);
    }

    void setObjGroup(String objGrpName) {
        _bObjGrp = true;
        srObjGrpName = objGrpName;
        _bHost = false;
        _bAny = false;
    }

    /**
     * Returns a string formatted to valid IOS syntax.
     *
     * @return String The string formatted to valid IOS syntax
     */
    String toCLI() {
        StringBuffer tempString = new StringBuffer();

        if(_bAny) {
            tempString.append("any");
        } else if(_bHost && _host != null) {
            tempString.append("host ").append(_host);
        } else if(_bHost) {
            tempString.append("host ").append(_address.toString());
        } else if(_bObjGrp) {
            tempString.append("object-group ").append(srObjGrpName);
         } else if(_bDestObjGrp) {
            tempString.append("object-group ").append(destObjGrpName);
         } else {
            tempString.append(_address.toString()).append(" ").append(_wildcardMask.toString());
        }

        return(tempString.toString());
    }

    /**
     * Returns a string formatted for readability
     *
     * @return String The string formatted for readability
     */
    public String toFormatedString() {
        StringBuffer tempString = new StringBuffer();

        if(_bAny) {
            tempString.append("any");
        } else if(_bHost && _host != null) {
            tempString.append(_host);
        } else if(_bHost) {
            tempString.append(_address.toString());
        } else if(_bObjGrp) {
            tempString.append(srObjGrpName);
        } else if(_bDestObjGrp) {
            tempString.append(destObjGrpName);
        } else {
            // Same forms as toCLI without the keywords; the address and wildcard are joined by
            // "/".
            tempString.append(_address.toString()).append("/").append(_wildcardMask.toString());
        }

        return(tempString.toString());
    }
}
