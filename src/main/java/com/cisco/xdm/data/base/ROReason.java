/*
 * Holds int reason codes as public constants, with RO_NONE equal to zero and every other code a
 * distinct nonzero value. The codes fall into two ranges by their top byte: 0x01 for the first two
 * and 0x07 for the rest. Within each range the low bits count up from 1 without gaps. The private
 * constructor means callers use the constants only through the class name.
 */
package com.cisco.xdm.data.base;

public class ROReason {
    public static final int RO_NONE = 0;
    public static final int RO_SP_LEVEL_IN_SECRET_PW = 0x01000001;
    public static final int RO_SP_VIEW_IN_SNMP_COMM = 0x01000002;
    public static final int RO_PVC_BUT_NO_DIALER = 0x07000001;
    public static final int RO_MAIN_PVC_AND_SUB_IFS = 0x07000002;
    public static final int RO_BRIDGE_GROUP = 0x07000003;
    public static final int RO_WRONG_ENCAP_ON_PVC = 0x07000004;
    public static final int RO_WRONG_PROTOCOL_ON_PVC = 0x07000005;
    public static final int RO_WRONG_ENCAP_PROTOCOL_ON_PVC = 0x07000006;
    public static final int RO_TOO_MANY_PVCS = 0x07000007;
    public static final int RO_MULTIPOINT_INTERFACE = 0x07000008;
    public static final int RO_MAIN_IFC_NOT_CONFIGURABLE = 0x07000009;
    public static final int RO_PPPOA_CONFIGURED = 0x0700000A;
    public static final int RO_OPERATING_MODE_CO = 0x0700000B;
    public static final int RO_PARTIAL_IP_CONFIGURATION = 0x0700000C;
    public static final int RO_PARTIAL_DIALER_IP_CONFIGURATION = 0x0700000D;
    public static final int RO_PARTIAL_DIALER_ENCAP_CONFIGURATION = 0x0700000E;
    public static final int RO_PARTIAL_VPDN_CONFIGURATION = 0x0700000F;
    public static final int RO_PARTIAL_ENCAP_PROTOCOL_ON_PVC = 0x07000010;
    public static final int RO_PARTIAL_NO_ENCAP_IP_ON_PVC = 0x07000011;
    public static final int RO_NO_IPADDRESS = 0x07000012;
    public static final int RO_DIAL_ON_DEMAND = 0x07000013;
    
    private ROReason() {
        // prevent instantiation
    }
}
