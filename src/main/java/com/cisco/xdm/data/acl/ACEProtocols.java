/*
 * Keeps one shared, class-wide list of the IP protocol keywords treated as supported for access
 * list entries. The list is filled either with the full fixed set or by scanning a command
 * response's text for each keyword. The supported checks test names or protocol numbers against
 * that list, while the name checks test a fixed set and ignore the list. The list starts empty, so
 * a named protocol counts as unsupported until one of the fill methods has run.
 */
package com.cisco.xdm.data.acl;

import com.cisco.xdm.data.common.PortMap;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ACEProtocols implements Serializable
{
    /**
     * Created empty in the static block and only appended to; nothing here removes entries or
     * checks for duplicates.
     */
    private static final Vector _protocols;

    public static final String IP           = "ip";
    public static final String AHP          = "ahp";
    public static final String ESP          = "esp";
    public static final String EIGRP        = "eigrp";
    public static final String GRE          = "gre";
    public static final String IPINIP       = "ipinip";
    public static final String NOS          = "nos";
    public static final String OSPF         = "ospf";
    public static final String PCP          = "pcp";
    public static final String PIM          = "pim";
    public static final String IGRP        = "igrp";

    public static final String UDP         = "udp";
    public static final String TCP         = "tcp";
    public static final String ICMP        = "icmp";
    public static final String IGMP        = "igmp";
    public static final String OBJECT_GROUP = "object-group";

    /**
     * Every member is static, so instances are never needed.
     */
    private ACEProtocols() {}

    public static void discoverProtocolsSupported(IOSCmdResponse resp) {
        // A null response, a status of 2, null output or an "% Unrecognized command" reply leaves
        // the list as it was.
        if (resp == null) {
            return;
        }

        String buf = resp.getOutput();
        if ((resp.getStatus() == 2) ||
            (buf == null) ||
            (buf.indexOf("% Unrecognized command") >=0)) {
            return;
        }

        // Each keyword is added when it occurs anywhere in the output as a plain substring, so
        // "ip" is also added when only a longer word containing it, such as "ipinip", appears.
        if (buf.indexOf(IP) >= 0) {
            _protocols.addElement(IP);
        }
        if (buf.indexOf(AHP) >= 0) {
            _protocols.addElement(AHP);
        }
        if (buf.indexOf(ESP) >= 0) {
            _protocols.addElement(ESP);
        }
        if (buf.indexOf(EIGRP) >= 0) {
            _protocols.addElement(EIGRP);
        }
        if (buf.indexOf(GRE) >= 0) {
            _protocols.addElement(GRE);
        }
        // Searching from two past the start of "eigrp" skips the "igrp" inside it: for "eigrp
        // igrp" the search starts at 2 and finds igrp at 6, but "eigrp" alone adds nothing. With
        // no "eigrp", indexOf gives -1 and the search starts at 1.
        if (buf.indexOf(IGRP,buf.indexOf(EIGRP)+2) >= 0) {
            _protocols.addElement(IGRP);
        }
        if (buf.indexOf(IPINIP) >= 0) {
            _protocols.addElement(IPINIP);
        }
        if (buf.indexOf(NOS) >= 0) {
            _protocols.addElement(NOS);
        }
        if (buf.indexOf(OSPF) >= 0) {
            _protocols.addElement(OSPF);
        }
        if (buf.indexOf(PCP) >= 0) {
            _protocols.addElement(PCP);
        }
        if (buf.indexOf(PIM) >= 0) {
            _protocols.addElement(PIM);
        }
        if (buf.indexOf(UDP) >= 0) {
            _protocols.addElement(UDP);
        }
        if (buf.indexOf(TCP) >= 0) {
            _protocols.addElement(TCP);
        }
        if (buf.indexOf(ICMP) >= 0) {
            _protocols.addElement(ICMP);
        }
        if (buf.indexOf(IGMP) >= 0) {
            _protocols.addElement(IGMP);
        }
    }

    /**
     * Enumerates the shared vector itself, in the order entries were added.
     */
    public static Enumeration getProtocolSupported() {
        return _protocols.elements();
    }

    /**
     * Adds every keyword except object-group; running it after discovery, or twice, leaves
     * duplicates.
     */
    public static void initProtocolsSupported() {
        _protocols.addElement(IP);
        _protocols.addElement(AHP);
        _protocols.addElement(ESP);
        _protocols.addElement(EIGRP);
        _protocols.addElement(GRE);
        _protocols.addElement(IGRP);
        _protocols.addElement(IPINIP);
        _protocols.addElement(NOS);
        _protocols.addElement(OSPF);
        _protocols.addElement(PCP);
        _protocols.addElement(PIM);
        _protocols.addElement(UDP);
        _protocols.addElement(TCP);
        _protocols.addElement(ICMP);
        _protocols.addElement(IGMP);
    }

    /**
     * Case-insensitive test against a fixed set; it includes object-group but not udp, tcp, icmp
     * or igmp, which isProtocolName adds.
     */
    public static boolean isIpProtocolName(String protocol) {
        return( (protocol.equalsIgnoreCase(IP))   ||
                (protocol.equalsIgnoreCase(AHP))  ||
                (protocol.equalsIgnoreCase(ESP))  ||
                (protocol.equalsIgnoreCase(EIGRP))||
                (protocol.equalsIgnoreCase(GRE))  ||
                (protocol.equalsIgnoreCase(IGRP))||
                (protocol.equalsIgnoreCase(IPINIP))||
                (protocol.equalsIgnoreCase(NOS))  ||
                (protocol.equalsIgnoreCase(OSPF)) ||
                (protocol.equalsIgnoreCase(OBJECT_GROUP)) ||
                (protocol.equalsIgnoreCase(PCP))  ||
                (protocol.equalsIgnoreCase(PIM))  );
    }

    public static boolean isProtocolName(String protocol) {
        return(  (protocol.equalsIgnoreCase(UDP))  ||
                 (protocol.equalsIgnoreCase(TCP))  ||
                 (protocol.equalsIgnoreCase(ICMP)) ||
                 (protocol.equalsIgnoreCase(IGMP)) ||
                 (isIpProtocolName(protocol))
               );
    }


    public static boolean isProtocolSupported(int protocol) {
        // Numbers outside 0 to 255 are rejected. A number with no name in the IP protocol table
        // counts as supported, while a named one needs that name in the list.
        if(  ( protocol < 0 ) || ( protocol > 255) ){
            return(false);
        }

        String protocolName=PortMap.findKeyByValue(protocol, PortMap.ipProtTable) ;
        if (protocolName==null) return true;
        if (_protocols.contains(protocolName)) return true;
        return false;
    }

    public static boolean isProtocolSupported(String protocol) {
        // Exact, case-sensitive match: "TCP" fails here even when "tcp" is listed, though
        // isProtocolName accepts it.
        if (_protocols.contains(protocol)) return true;
        return false;
    }

    static {
        _protocols= new Vector();
    }

}
