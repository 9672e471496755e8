package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Vector;

public class IDSSensor extends XDMInterface {
    private static final String HEADER_IDMADDR = "$IDMADDR:";
    private static final String END_IDMADDR    = "$";
    
    public IDSSensor(IfID ifID) {
        super(ifID);
        setSupport(0, 1);
        setSupport(2, 1);
        setSupport(3, 1);
        setSupport(1, 1);
        setSupport(4, 1);
        setSupport(5, 1);
        setSupport(6, 1);
        setSupport(19, 1);
               
        setSupport(21, 1);
        setSupport(26, 1);

    }

    public boolean canSubIf() {
        return false;
    }

    /**
     * Generates CLI commands given the backup IDSSensor object.
     */
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException {

    }

    /**
     * Adds the IDM address flag to the super class's flag list.
     * @return The pre-defined flags for this parsing class.
     */
    protected Vector getFlags() {
        Vector flags = super.getFlags();
        flags.addElement(HEADER_IDMADDR);
        return flags;
    }
    
    /**
     * Gets the intrusion detection system management system IP address.
     * @return The IP address of the IDMS, or an empty string if not set.
     */
    public String getIDMAddr() {
        String desc = getDesc();
        // Look for the idms token
        int start = desc.indexOf(HEADER_IDMADDR);
        if (start == -1)
            return "";

        // Look for the end of the id
        int end = desc.indexOf(END_IDMADDR, start+HEADER_IDMADDR.length());
        if (end == -1)
            return "";

        return desc.substring(start+HEADER_IDMADDR.length(), end);
    }
   
    private String getStringWithoutIDMAddr(String buf) {
        // Look for the idms token
        int start = buf.indexOf(HEADER_IDMADDR);
        if (start == -1)
            return buf;

        // Look for the end of the id
        int end = buf.indexOf(END_IDMADDR, start+HEADER_IDMADDR.length());
        if (end == -1)
            return buf;

        StringBuffer sb = new StringBuffer(buf.substring(0, start));
        if (end < buf.length() - 1)
            sb.append(buf.substring(end + 1));
        return sb.toString();
    }
    /**
     * Sets the internet address of the IDS management station.
     * @param addr the internet address in x.x.x.x format.
     */
    public void setIDMAddr(String addr) {
        StringBuffer sb = new StringBuffer(getStringWithoutIDMAddr(getDesc()));
        if (addr != null && addr.length() > 0) {
            sb.append(HEADER_IDMADDR);
            sb.append(addr);
            sb.append(END_IDMADDR);
        }
        setDesc(sb.toString());
        setModified();
    }  
}
