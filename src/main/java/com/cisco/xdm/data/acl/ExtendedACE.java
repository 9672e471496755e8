/*
 * Models one extended access-list entry. On top of what StandardACE keeps, it holds a protocol or
 * service object-group, a destination address, and the optional dscp, precedence, tos, fragments,
 * log-input, time-range and reflect options. populate reads these fields from a parsed CLI
 * command, and generateAceCmd writes them back under the same keys. toCLI, toCLI1,
 * toFormatedString and getExtParameters render the same fields as text in different styles. Most
 * setters validate or normalise their input and then call setModified. compare and equals first
 * call the StandardACE versions and then add the destination and the extra options.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.common.PortMap;

public class ExtendedACE extends StandardACE {
    /**
     * New entries start with protocol "ip" and _aceType 1. compare(ACEInterface) returns 2 for any
     * rule whose _aceType is 0.
     */
    public ExtendedACE() {
        _protocol = "ip";
        _aceType = 1;
    }


    /**
     * Clones the destination so that the copy can change it without changing this entry; this
     * relies on _destAddress being non-null.
     */
    public Object clone() {
        ExtendedACE newObj = (ExtendedACE)super.clone();
        newObj._destAddress = (ACEIPAddress)_destAddress.clone();
        return newObj;
    }

    /**
     * Null-safe equality of each option: two nulls match, but a null and a value do not, so an
     * unset dscp differs from every set dscp. The two boolean flags are checked first and end the
     * test at once on a mismatch.
     */
    protected boolean compNonAddressMembers(ExtendedACE ace) {
        boolean equResult = ((_bFragments == ace._bFragments) && (_bLogInput == ace._bLogInput));
        if (equResult == false) return false;
        if (_dscp != null) {
            if (!_dscp.equals(ace._dscp))
                return false;
        }
        else if (ace._dscp != null)
            return false;
        if (_precedence !=null) {
            if (!_precedence.equals(ace._precedence))
                return false;
        }
        else if (ace._precedence != null )
            return false;
        if((serGroupName != null) ? (!serGroupName.equals(ace.serGroupName)) : (ace.serGroupName != null)) return false;
        if (_protocol !=null) {
            if (!_protocol.equals(ace._protocol))
                return false;
        }
        else if (ace._protocol != null)
            return false;

        if (_timeRange != null) {
            if (!_timeRange.equals(ace._timeRange))
                return false;
        }
        else if (ace._timeRange != null)
            return false;

        if (_reflectACLName != null) {
            if (!_reflectACLName.equals(ace._reflectACLName))
                return false;
        }
        else if (ace._reflectACLName != null)
            return false;

        if (_tos != null) {
            if (!_tos.equals(ace._tos))
                return false;
        }
        else if (ace._tos != null)
            return false;

        return true;
    }

    /**
     * Returns 2 when the other rule is a type-0 entry or not an ExtendedACE. Otherwise it takes
     * the result of compare(ExtendedACE) and adjusts it only when this entry's protocol is none of
     * ip, udp, tcp, igmp or icmp.
     */
    public int compare(ACEInterface rule) {
        if (( (StandardACE)rule)._aceType == 0 || !(rule instanceof ExtendedACE))
            return 2;
        ExtendedACE aceRule = (ExtendedACE)rule;
        int compResult = compare(aceRule);
        // Example: this protocol is "gre" and the other is "ip". A base result of 0 becomes 3 and
        // 1 becomes 6, while other results fall through. If the other is "tcp", the protocols
        // differ and the result is 2. If the other is also "gre", the base result is returned
        // unchanged.
        if (!_protocol.equals("ip") && !_protocol.equals("udp") && !_protocol.equals("tcp") && !_protocol.equals("igmp") && !_protocol.equals("icmp")) {
            if (((ExtendedACE)rule)._protocol.equals("ip")) {
                if (compResult == 0)
                    return 3;
                if (compResult == 1)
                    return 6;
            }
            if (!_protocol.equals(((ExtendedACE)rule)._protocol))
                return 2;
        }
        return compResult;
    }

    /**
     * A 2 from StandardACE.compare is returned at once. Destination results 4 or 5 keep the
     * StandardACE result when both grant flags match. With differing grants they give 3 if that
     * result was 3, and 1 otherwise. Destination result 3 gives 3 for matching grants and 6 for
     * differing ones. Any other destination result gives 2. Example: StandardACE gives 0,
     * destination gives 5, and the grants differ, so the result is 1.
     */
    protected int compare(ExtendedACE aceRule) {
        int supercompResult = super.compare(aceRule);
        if (supercompResult == 2)
            return 2;
        int compResult = _destAddress.compare(aceRule._destAddress);
        if ((compResult == 5) || (compResult == 4)) {
            if (_bGrant == aceRule._bGrant)
                return supercompResult;
            else if (supercompResult == 3)
                return 3;
            else
                return 1;

        }
        else if (compResult == 3) {
            if ( _bGrant == aceRule._bGrant)
                return 3;
            else
                return 6;

        }
        else
            return 2;

    }

    /**
     * Base fields come from StandardACE.copy. The extended fields are copied only when the source
     * is also an ExtendedACE. The destination is cloned so the two entries do not share it, and
     * the immutable strings are shared directly.
     */
    public void copy(ACEInterface ace) {
        super.copy(ace);
        if (ace instanceof ExtendedACE) {
            ExtendedACE tempAce = (ExtendedACE)ace;
            _destAddress = (ACEIPAddress) tempAce._destAddress.clone();
            _bFragments = tempAce._bFragments;
            _bLogInput = tempAce._bLogInput;
            _dscp = tempAce._dscp;
            _precedence = tempAce._precedence;
            _protocol = tempAce._protocol;
            _timeRange = tempAce._timeRange;
            _reflectACLName = tempAce._reflectACLName;
            _tos = tempAce._tos;

        }
    }

    protected boolean equals(ExtendedACE ace) {
        if (!super.equals(ace))
            return false;
        if (!_destAddress.equals(ace._destAddress))
            return false;
        return compNonAddressMembers(ace);

    }

    /**
     * Requires the exact same runtime class, so an ExtendedACE never equals a StandardACE or an
     * instance of a subclass. It then needs the base fields, the destination and
     * compNonAddressMembers to agree.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(getClass())) {
            ExtendedACE ace = (ExtendedACE)obj;
            return equals(ace);
        }
        else
            return false;
    }

    /**
     * Adds the extended keys to the base command values in this order: service, destination, dscp,
     * precedence, tos, fragments, log-input, time-range, reflect. populate reads the same key
     * names back.
     */
    protected CmdValues generateAceCmd() {
        CmdValues cmdVal = super.generateAceCmd();
        if (serGroupName != null) {
            cmdVal.addValue("OBJ_GROUP", "object-group");
            cmdVal.addValue("SERGRP_NAME", serGroupName);
        }
        else if (_protocol == null || _protocol.length() == 0 || !ACEProtocols.isProtocolName(_protocol)) {
            cmdVal.addValue("ACLProtocolNum", _protocol);
        }
        else
            cmdVal.addValue("ACLProtocol", _protocol);

        // The destination form is chosen as host first, then any, then object-group, and finally
        // address with wildcard mask.
        if (isDestHost()) {
            cmdVal.addValue("DEST-HOST", "host");
            cmdVal.addValue("DEST-HOST-ADD" , getDestAddress());
        }
        else if (isDestAny())
            cmdVal.addValue("DEST-ANY", "any");
        else if (isDestObjGroup()) {
            cmdVal.addValue("DES_OBJGRP", "object-group");
            cmdVal.addValue("DES_OBJGRPNAME", destObjGrpName);
        }
        else
        {
            cmdVal.addValue("DEST-ADDRESS", getDestAddress());
            cmdVal.addValue("DEST-WILDCARD", getDestWildcardMask());
        }
        // An empty option string is treated like null and emits nothing.
        if (_dscp != null && _dscp.length() != 0) {
            cmdVal.addValue("dscp", "dscp");
            cmdVal.addValue("DSCP-VALUE", _dscp);
        }
        if (_precedence != null && _precedence.length() != 0) {
            cmdVal.addValue("precedence", "precedence");
            cmdVal.addValue("PRECEDENCE-VALUE", _precedence);
        }
        if (_tos != null && _tos.length() != 0) {
            cmdVal.addValue("tos", "tos");
            cmdVal.addValue("TOS-VALUE", _tos);

        }
        if (_bFragments) {
            cmdVal.addValue("fragments", "fragments");
        }
        if (_bLogInput) {
            cmdVal.addValue("log-input", "log-input");
        }
        if (_timeRange != null && _timeRange.length() != 0) {
            cmdVal.addValue("time-range", "time-range");
            cmdVal.addValue("TIME-RANGE-VALUE", _timeRange);
        }
        if (_reflectACLName != null && _reflectACLName.length() != 0) {
            cmdVal.addValue("reflect", "reflect");
            cmdVal.addValue("REFLECT-ACL-NAME", _reflectACLName);
        }
        return cmdVal;
    }

    public String getDSCP() {
        return _dscp;
    }

    public String getDestAddress() {
        return _destAddress.getIPAddress();
    }

    public String getDestFormated() {
        if (_source != null)
            return _destAddress.toFormatedString();
        else
            return null;
    }

    public String getDestObjGroupName() {
        return destObjGrpName;
    }

    public String getDestWildcardMask() {
        return _destAddress.getWildcardMask();
    }
    /**
     * Each set option becomes a "name = value, " entry, or just "fragments, ", and every entry
     * ends with ", " including the last. Example: with dscp V and fragments set, the result is
     * "dscp = V, fragments, ". When nothing is set, the result is an empty string.
     */
    public String getExtParameters() {
        StringBuffer tempString = new StringBuffer();
        if (_dscp != null && _dscp.length() != 0) {
            tempString.append("dscp").append(" = ").append(_dscp).append(", ");
        }
        if (_precedence != null && _precedence.length() != 0) {
            tempString.append("precedence").append(" = ").append(_precedence).append(", ");
        }
        if (_tos != null && _tos.length() != 0) {
            tempString.append("tos").append(" = ").append(_tos).append(", ");
        }
        if (_bFragments) {
            tempString.append("fragments").append(", ");
        }
        if (_timeRange != null && _timeRange.length() != 0) {
            tempString.append("time-range").append(" = ").append(_timeRange).append(", ");
        }
        if (_reflectACLName != null && _reflectACLName.length() != 0) {
            tempString.append("reflect").append(" = ").append(_reflectACLName).append(", ");
        }
        return tempString.toString();
    }
    public boolean getFragments() {
        return _bFragments;
    }

    public boolean getLogInput() {
        return _bLogInput;
    }

    public String getPrecedence() {
        return _precedence;
    }

    public String getProtocol() {
        return _protocol;
    }
    public String getReflectACLName() {
        return _reflectACLName;
    }

    public String getSerGrpObjName() {
        return serGroupName;
    }
    /**
     * A non-empty service group name wins; a null or empty one falls back to the protocol.
     */
    public String getService() {
        if (serGroupName != null && serGroupName.length() > 0)
        return serGroupName;
        else
        return _protocol;
    }
    public String getTimeRange() {
        return _timeRange;
    }
    public String getTos() {
        return _tos;
    }

    public boolean isDestAny() {
        return _destAddress.isAny();
    }

    public boolean isDestHost() {
        return _destAddress.isHost();
    }

    public boolean isDestObjGroup() {
        return _destAddress.isDestObjGrp();
    }
    /**
     * Swaps source and destination. Only the old source is cloned: the old destination object
     * itself becomes the new source, so any outside reference to it now sees the source.
     */
    void mirrorACE() {
        ACEIPAddress tempSource = (ACEIPAddress) _source.clone();
        _source = _destAddress;
        _destAddress = tempSource;
    }

    /**
     * The base fields are read first, then the protocol, service group, destination and options,
     * using the keys that generateAceCmd writes.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException {
        super.populate(config, cmdVal);
        // A named protocol that ACEProtocols does not support marks the whole parent list
        // unsupported but is still stored. getParent must return an ACLBase here.
        _protocol = cmdVal.getValue("ACLProtocol");
        if (_protocol != null) {
            if (!ACEProtocols.isProtocolSupported(_protocol)) {
                ((ACLBase)getParent()).setUnSupported();
            }
        }
        // When no name was parsed, the numeric key is used, so _protocol stays null if neither key
        // is present.
        if (_protocol == null || _protocol.length() == 0) {
            _protocol = cmdVal.getValue("ACLProtocolNum");
        }
        if (cmdVal.getValue("OBJ_GROUP") != null) {
            setSerGroupName(cmdVal.getValue("SERGRP_NAME"));
        }
        // The destination is tried as any, then host, then object-group, then address. An address
        // given without a wildcard mask is treated as a host.
        if (cmdVal.getValue("DEST-ANY") != null) {
            setDestAny();
        }
        else if (cmdVal.getValue("DEST-HOST") != null) {
            setDestHost(cmdVal.getValue("DEST-HOST-ADD"));
        }
        else if (cmdVal.getValue("DES_OBJGRP") != null) {
            setDestObjGroupName(cmdVal.getValue("DES_OBJGRPNAME"));
        }
        else {
            String tempDest = cmdVal.getValue("DEST-ADDRESS");
            String tempWildCard = cmdVal.getValue("DEST-WILDCARD");
            if (tempWildCard != null)
                setDestAddress(tempDest, tempWildCard);
            else
                setDestHost(tempDest); //no wildcard mask given, treat as host
        }
        // Both flags are set on every populate, so values from an earlier command do not survive.
        if (cmdVal.getValue("log-input") != null) _bLogInput = true;
        else _bLogInput = false;
        _dscp = cmdVal.getValue("DSCP-VALUE");
        _precedence = cmdVal.getValue("PRECEDENCE-VALUE");
        _tos = cmdVal.getValue("TOS-VALUE");
        if (cmdVal.getValue("fragments") != null) _bFragments = true;
        else _bFragments = false;
        _timeRange = cmdVal.getValue("TIME-RANGE-VALUE");
        _reflectACLName = cmdVal.getValue("REFLECT-ACL-NAME");
        // Any extended option, even log-input alone, marks the parent list unsupported in this
        // check.
        if (_timeRange != null || _reflectACLName != null || _bLogInput || _dscp != null || _precedence != null || _tos != null || _bFragments)
            ((ACLBase)getParent()).setUnSupported();

    }

    /**
     * Accepts a number up to 63 or a name known to PortMap.dscpTable. A number is stored as its
     * table name when one exists and as the digits otherwise. Example: "64" returns false and
     * leaves _dscp unchanged, while "10" stores the table's name for 10 if there is one, else
     * "10".
     */
    public boolean setDSCP(String dscp) {
        try {
            int dscpNum = Integer.parseInt(dscp);
            if (dscpNum > 63)
                return false;
            String dscpValue = PortMap.findKeyByValue(dscpNum, PortMap.dscpTable);
            if (dscpValue != null)
                _dscp = dscpValue;
            else
                _dscp = dscp;
        }
        catch (NumberFormatException e) {
            if (PortMap.findValueByKey(dscp, PortMap.dscpTable) == -1)
                return false;
            _dscp = dscp;
        }
        setModified();
        return true;
    }

    public void setDestAddress(String dest, String wildcardMask) {
        if (dest.equals("any"))
            setDestAny();
        else if (wildcardMask != null && wildcardMask.length() != 0) {
            _destAddress.setIPAddress(dest, wildcardMask);
        }
        else
            setDestHost(dest);
        setModified();
    }
    public void setDestAny() {
        _destAddress.setAny();
    }

    public void setDestHost(String source) {
        setModified();
        _destAddress.setHost(source);
    }

    public void setDestObjGroupName(String objGrpName) {
        destObjGrpName = objGrpName;
        _destAddress.setDestObjGroup(objGrpName);
        setModified();
    }
    public void setFragments(boolean fragments) {
        _bFragments = fragments;
    }

    /**
     * Log and log-input exclude each other: setting log clears log-input here, and setLogInput
     * clears log.
     */
    public void setLog(boolean log) {
        super.setLog(log);
        _bLogInput = false;
        setModified();
    }
    public void setLogInput(boolean logInput){
        _bLogInput = logInput;
        _bLog = false;
        setModified();
    }

    /**
     * Works like setDSCP with a limit of 7. The difference is that a number with no name in
     * precedenceTable is rejected instead of kept as digits, so a successful call always stores a
     * table name. Example: "8" returns false.
     */
    public boolean setPrecedence(String precedence) {
        try {
            int precedenceNum = Integer.parseInt(precedence);
            if (precedenceNum > 7)
                return false;
            String precedenceValue = PortMap.findKeyByValue(precedenceNum, PortMap.precedenceTable);
            if (precedenceValue != null)
                _precedence = precedenceValue;
            else
                return false;
        }
        catch (NumberFormatException e) {
            if (PortMap.findValueByKey(precedence, PortMap.precedenceTable) == -1)
                return false;
            _precedence = precedence;
        }
        setModified();
        return true;
    }

    /**
     * An IP protocol name is stored as given. A number up to 255 is replaced by its ipProtTable
     * name, or kept as digits when the table has no name for it. The call is rejected when that
     * name is udp, tcp, icmp or igmp. Text that is neither a name nor a number is logged and
     * rejected, and setModified runs only on success.
     */
    public boolean setProtocol(String protocol) {
        if (protocol == null)
            return false;
        if (ACEProtocols.isIpProtocolName(protocol))
            _protocol = protocol;
        else {
            try {
                int protoNum = Integer.parseInt(protocol);
                if (protoNum > 255)
                    return false;
                String protocolName = PortMap.findKeyByValue(protoNum, PortMap.ipProtTable);
                // Zero is stored as "0" and its table name is discarded, so it is never renamed or
                // rejected.
                if (protoNum == 0) {
                    _protocol= protocol;
                    protocolName = null;
                }
                if (protocolName != null) {
                    if (protocolName.equals("udp") || protocolName.equals("tcp") || protocolName.equals("icmp") || protocolName.equals("igmp"))
                        return false;
                    _protocol = protocolName;
                }
                else
                _protocol = protocol;
            }
            catch(NumberFormatException e) {
                Log.getLog().debug("Number format exception in set protocol");
                return false;
            }
        }
        setModified();
        return true;
    }

    public void setReflectACLName(String reflectACLName) {
        _reflectACLName = reflectACLName;
        setModified();
    }

    public void setSerGroupName(String serGrpName) {
        serGroupName = serGrpName;
        setModified();
    }
    public void setTimeRange(String timeRange) {
        _timeRange = timeRange;
        setModified();
    }

    /**
     * Same scheme as setDSCP, with a limit of 15 and tosTable.
     */
    public boolean setTos(String tos) {
        try {
            int tosNum = Integer.parseInt(tos);
            if (tosNum > 15)
                return false;
            String tosValue = PortMap.findKeyByValue(tosNum, PortMap.tosTable);

            if (tosValue != null) {
                    _tos = tosValue;
            }
            else
                _tos = tos;
        }
        catch(NumberFormatException e) {
            if (PortMap.findValueByKey(tos, PortMap.tosTable) == -1)
                return false;
            _tos = tos;
        }
        setModified();
        return true;
    }

    /**
     * Builds the CLI line in this order: action, service group or protocol, source, destination,
     * then each set option. Example: a permit entry with protocol ip, dscp V and log gives "permit
     * ip <source> <dest> dscp V log".
     */
    public String toCLI() {
        StringBuffer tempString = new StringBuffer();
        if (!_bGrant)
            tempString.append("deny");
        else
            tempString.append("permit");
        if (serGroupName != null && serGroupName.length() > 0)
            tempString.append(" ").append("object-group ").append(serGroupName);
       else
            tempString.append(" ").append(_protocol);
        tempString.append(" ").append(_source.toCLI());
        tempString.append(" ").append(_destAddress.toCLI());
        if (_dscp != null && _dscp.length() != 0) {
            tempString.append(" ").append("dscp").append(" ").append(_dscp);
        }
        if (_precedence != null && _precedence.length() != 0) {
            tempString.append(" ").append("precedence").append(" ").append(_precedence);
        }
        if (_tos != null && _tos.length() != 0) {
            tempString.append(" ").append("tos").append(" ").append(_tos);
        }
        if (_bLog) {
            tempString.append(" ").append("log");
        }
        if (_bLogInput) {
            tempString.append(" ").append("log-input");
        }
        if (_bFragments) {
            tempString.append(" ").append("fragments");
        }
        if (_timeRange != null && _timeRange.length() != 0) {
            tempString.append(" ").append("time-range").append(" ").append(_timeRange);    
        }
        if (_reflectACLName != null && _reflectACLName.length() != 0) {
            tempString.append(" ").append("reflect").append(" ").append(_reflectACLName);
        }
        return tempString.toString();

    }

    /**
     * Builds a readable sentence in which the first set option is preceded by "with " and each
     * later one by ", ". Example: a deny tcp entry with dscp V and log gives "deny all tcp traffic
     * from S to D with dscp=V, log". With no options, the text ends in a space. The protocol is
     * used here even when a service group is set.
     */
    public String toCLI1() {
        StringBuffer tempString = new StringBuffer();
        boolean flag = false;
        if (!_bGrant)
            tempString.append("deny all ");
        else
            tempString.append("permit all ");
        tempString.append(_protocol).append(" traffic");
        tempString.append(" from ").append(_source.toCLI());
        tempString.append(" to ").append(_destAddress.toCLI()).append(" ");
        if (_dscp != null && _dscp.length() != 0) {
            tempString.append("with ").append("dscp").append("=").append(_dscp);
            flag = true;
        }
        if (_precedence != null && _precedence.length() != 0) {
            if (flag)
                tempString.append(", ");
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("precedence").append(" = ").append(_precedence);
        }
        if (_tos != null && _tos.length() != 0) {
            if (flag)
                tempString.append(", ");
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("tos").append(" = ").append(_tos);
        }
        if (_bLog) {
            if (flag)
                tempString.append(", ");
            else {
                tempString.append("with ");
                flag = true;
            }

            tempString.append("log");
        }
        if (_bLogInput) {
            if (flag)
                tempString.append(", ");
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("log-input");
        }

        if (_bFragments) {
            if (flag)
                tempString.append(", ");
            else {
                tempString.append("with ");
                flag = true;
            }

            tempString.append("fragments");
        }
        if (_timeRange != null && _timeRange.length() != 0) {
            if (flag)
                tempString.append(", ");
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("time-range").append(" = ").append(_timeRange);
        }
        if (_reflectACLName != null && _reflectACLName.length() != 0) {
            if (flag)
                tempString.append(", ");
            else {
                tempString.append("with ");
                flag = true;
            }

            tempString.append("reflect").append(" = ").append(_reflectACLName);
        }
        return tempString.toString();

    }


    /**
     * Produces comma-separated text with the protocol first, "value/keyword" for options with
     * values, and a comma after every item. Example: tcp with tos V and fragments gives
     * "tcp,V/tos,fragments,".
     */
    public String toFormatedString() {
        StringBuffer tempString = new StringBuffer();
        tempString.append(_protocol).append(",");
        if (_dscp != null && _dscp.length() != 0) {
            tempString.append(_dscp).append("/").append("dscp").append(",");
        }
        if (_precedence != null && _precedence.length() != 0) {
            tempString.append(_precedence).append("/").append("precedence").append(",");
        }
        if (_tos != null && _tos.length() != 0) {
            tempString.append(_tos).append("/").append("tos").append(",");
        }
        if (_bLog) {
            tempString.append("log").append(",");
        }
        if (_bLogInput) {
            tempString.append("log-input").append(",");
        }
        if (_bFragments) {
            tempString.append("fragments").append(",");
        }
        if (_timeRange != null && _timeRange.length() != 0) {
            tempString.append(_timeRange).append("/").append("time-range").append(",");
        }
        if (_reflectACLName != null && _reflectACLName.length() != 0) {
            tempString.append(_reflectACLName).append("/").append("reflect").append(",");
        }        
        return tempString.toString();
    }
    /**
     * Holds a protocol name or a decimal string, and may be null after populate.
     */
    protected String _protocol;
    /**
     * Created eagerly so that clone, compare and the getters can use it without null checks; copy
     * and mirrorACE replace the object.
     */
    protected ACEIPAddress _destAddress = new ACEIPAddress();
    protected String _dscp;
    protected String _precedence;
    protected String _tos;
    protected boolean _bFragments;
    protected boolean _bLogInput;
    protected String _timeRange;
    protected String _reflectACLName;
}
