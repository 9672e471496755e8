/*
 * Models the configuration of one router interface. populate fills the fields from parsed
 * interface sub-commands, the setters change them and usually call setModified, and generateDelta
 * compares this object with a backup copy to emit the sub-commands that turn the backup's state
 * into this one. Feature support is found lazily: isSupported reads _isSupported, and only while
 * an entry is still IF_FEATURE_DETECT does it borrow a sibling sub-interface's result or send the
 * help queries in _clis through the device's command service, caching the replies per interface
 * name. generateDelta sorts its output into three buffers: ordinary sub-commands appended at the
 * end, high-priority removals inserted before related command groups, and commands forced to the
 * front. It then lets the subclass add its own through generateDeltaByThisIf. Empty strings and -1
 * mark unset values throughout, and the delta code relies on those markers to choose between a
 * positive command and its removal.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.MiscUtils;
import com.cisco.xdm.commonutils.ParserUtils;
import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.bridging.Bridging;
import com.cisco.xdm.data.common.Description;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.discovery.HWDictionary;
import com.cisco.xdm.data.discovery.IfType;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.data.serial.SerialInterface;
import com.cisco.xdm.data.serial.SerialSubInterface;
import com.cisco.xdm.data.systemproperties.SDM_NTPClient;
import com.cisco.xdm.net.cmdsvc.FileIOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.util.Env;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Abstract base for interface objects. Subclasses supply generateDeltaByThisIf, and getLogicalIf,
 * isWAN, isConfigured and isDeepEqual here return fixed values. Methods such as isSupported,
 * generateDelta, getLabel and isConfigurable call getDevice and cast the result to DeviceBase, so
 * they assume the object is already attached to a device.
 */
public abstract class XDMInterfaceBase extends XDMObject{
    /**
     * Markers written into the description text to record the firewall role. getFWDir checks them
     * in the order inside, outside, DMZ. setFWDir removes all three before adding one, so after
     * setFWDir at most one is present.
     */
    private static final String SDM_FW_OUTSIDE = "$FW_OUTSIDE$";
    private static final String SDM_FW_INSIDE = "$FW_INSIDE$";
    private static final String SDM_FW_DMZ = "$FW_DMZ$";
    /**
     * Codes returned by getFWDir and accepted by setFWDir; setFWDir ignores any other value.
     */
    public static final int FW_NONE = 0;
    public static final int FW_OUTSIDE = 1;
    public static final int FW_INSIDE = 2;
    public static final int FW_DMZ = 3;
    /**
     * Further description markers. They appear only in getFlags, so getPureDesc hides them and
     * setPureDesc keeps them when the visible text is replaced.
     */
    public static final String ES_LAN = "$ES_LAN$";
    public static final String ES_WAN = "$ES_WAN$";
    /**
     * The three states of each _isSupported entry. DETECT means no answer yet and makes
     * isSupported query the device. The other two stay as they are until setSupport, populate or a
     * sibling lookup changes them.
     */
    public static final int IF_FEATURE_DETECT = -1; // Not detected yet
    public static final int IF_FEATURE_UNSUPPORT = 0;
    public static final int IF_FEATURE_SUPPORT = 1;
    /**
     * Lower bound of the attribute index. Each IF_ATTR value is used directly as an index into
     * both _isSupported and _fcm, so a new attribute needs its FeatureCLIMap at the same position
     * in _fcm and a raised MAX_IF_ATTR.
     */
    private static final int MIN_IF_ATTR = 0;
    public static final int IF_ATTR_ACL = 0;
    public static final int IF_ATTR_NAT = 1;
    public static final int IF_ATTR_CRYPTO = 2;
    public static final int IF_ATTR_EZVPN = 3;
    public static final int IF_ATTR_CBAC = 4;
    public static final int IF_ATTR_CDP = 5;
    public static final int IF_ATTR_MOP = 6;
    public static final int IF_ATTR_REDIRECTS = 7;
    public static final int IF_ATTR_PROXY_ARP = 8;
    public static final int IF_ATTR_DIRECTED_BROADCAST = 9;
    public static final int IF_ATTR_UNREACHABLES = 10;
    public static final int IF_ATTR_MASK_REPLY = 11;
    public static final int IF_ATTR_IPROUTE_CACHE = 12;
    public static final int IF_ATTR_IPROUTE_CACHE_CEF = 13;
    public static final int IF_ATTR_IPROUTE_CACHE_FLOW = 14;
    public static final int IF_IP_NXT_HP_SELF = 15;
    public static final int IF_IP_NHRP = 16;
    public static final int IF_IP_NHRP_REGISTRATION = 17;
    public static final int IF_ATTR_DIDS = 18;
    public static final int IF_ATTR_SERVICE_POLICY = 19;
    public static final int IF_IP_NBAR = 20;
    public static final int IF_ATTR_ADMISSION = 21;
    public static final int IF_IP_FLOW = 22;// ip flow for access and trunk ports
    public static final int IF_ATTR_POE = 23;//Power
    public static final int IF_ATTR_FLOWIN = 24;
    public static final int IF_ATTR_FLOWOUT = 25;
    public static final int IF_ATTR_SECURITY_ZONE = 26;    
    public static final int IF_ATTR_PPPoE_ENABLE =27;    
    public static final int IF_ATTR_IDS_MON =28;    
    public static final int IF_ATTR_MBSSID =29;
    public static final int IF_ATTR_MEDIA_SFP = 30;        
    public static final int IF_ATTR_MEDIA_AUTOFAILOVER = 31;    
    /**
     * Highest attribute index. With MIN_IF_ATTR 0 this gives 32 slots, matching the 32 entries of
     * _fcm one for one.
     */
    private static final int MAX_IF_ATTR = 31;
    /**
     * Per-attribute support state, filled with IF_FEATURE_DETECT by the constructor. populate sets
     * an entry to SUPPORT as soon as it sees a matching command, so no device query is needed for
     * that attribute.
     */
    private int[] _isSupported = new int[MAX_IF_ATTR + 1];
    /**
     * Help queries sent in interface mode. Each ends with a question mark, so the reply lists what
     * the device accepts after that prefix. Several attributes share one query, and detectAll
     * sends each distinct query only once per batch.
     */
    private static final String[] _clis = {
        " ip ?",
            " crypto ?",
            " crypto ipsec client ezvpn ?",
            " cdp ?",
            " mop ?",
            " ip route-cache ?",
            " ip next-hop-self eigrp ?",
            " ip nhrp ?",
            " service-policy ?",
            " ip nbar ?",
            " power ?",
            " ip flow ?",
            " zone-member ?",
            " pppoe enable ?",
            " ids-service-module ?",
            " mbssid ?",
            " media-type sfp ?",
            " media-type rj45 auto-failover ?"
    };
    /**
     * Positions in _clis. The order of these constants must match the array order; for example
     * CLI_CDP 3 selects the fourth query, the cdp one, and CLI_MEDIA_AUTOFAILOVER 17 the last.
     */
    private static final int CLI_IP = 0;
    private static final int CLI_CRYPTO = 1;
    private static final int CLI_EZVPN = 2;
    private static final int CLI_CDP = 3;
    private static final int CLI_MOP = 4;
    private static final int CLI_IP_RC = 5;
    private static final int CLI_IP_NXT_HOP_SLF = 6;
    private static final int CLI_IP_NHRP = 7;
    private static final int CLI_SERVICE_POLICY = 8;
    private static final int CLI_IP_NBAR = 9;
    private static final int CLI_POE = 10;
    private static final int CLI_FLOWDIR = 11;
    private static final int CLI_ZONE = 12;
    private static final int CLI_PPPoE_ENABLE = 13;
    private static final int CLI_IDS_MON = 14;
    private static final int CLI_MBSSID = 15;
    private static final int CLI_MEDIA = 16;    
    private static final int CLI_MEDIA_AUTOFAILOVER = 17;    
    /**
     * Entry i tells how to detect attribute i: which _clis query to send and which phrase must
     * appear in its reply. An empty phrase means any successful reply counts as support. For
     * example entry 8, IF_ATTR_PROXY_ARP, sends the ip query and looks for the text proxy-arp
     * followed by a space, while entry 5, IF_ATTR_CDP, only needs the cdp query to succeed.
     */
    private FeatureCLIMap[] _fcm = {
        new FeatureCLIMap(CLI_IP, "access-group "),
            new FeatureCLIMap(CLI_IP, "nat "),
            new FeatureCLIMap(CLI_CRYPTO, "map "),
            new FeatureCLIMap(CLI_EZVPN, ""),
            new FeatureCLIMap(CLI_IP, "inspect "),
            new FeatureCLIMap(CLI_CDP,""),
            new FeatureCLIMap(CLI_MOP, ""),
            new FeatureCLIMap(CLI_IP, "redirects "),
            new FeatureCLIMap(CLI_IP, "proxy-arp "),
            new FeatureCLIMap(CLI_IP, "directed-broadcast "),
            new FeatureCLIMap(CLI_IP, "unreachables "),
            new FeatureCLIMap(CLI_IP, "mask-reply "),
            new FeatureCLIMap(CLI_IP_RC, ""),
            new FeatureCLIMap(CLI_IP_RC, "cef "),
            new FeatureCLIMap(CLI_IP_RC, "flow "),
            new FeatureCLIMap(CLI_IP_NXT_HOP_SLF, "number"),
            new FeatureCLIMap(CLI_IP_NHRP, "authentication"),
            new FeatureCLIMap(CLI_IP_NHRP, "registration"),
            new FeatureCLIMap(CLI_IP,"ips "),
            new FeatureCLIMap(CLI_SERVICE_POLICY,"output"),
            new FeatureCLIMap(CLI_IP_NBAR, "protocol-discovery"),
            new FeatureCLIMap(CLI_IP, "admission"),
            new FeatureCLIMap(CLI_IP, "flow"),//ip flow for access and trunk ports
            new FeatureCLIMap(CLI_POE, "inline"),
            new FeatureCLIMap(CLI_FLOWDIR, "ingress"),
            new FeatureCLIMap(CLI_FLOWDIR, "egress"),
            new FeatureCLIMap(CLI_ZONE, ""),
            new FeatureCLIMap(CLI_PPPoE_ENABLE, ""),            
            new FeatureCLIMap(CLI_IDS_MON, "monitoring"),
            new FeatureCLIMap(CLI_MBSSID, ""),
            new FeatureCLIMap(CLI_MEDIA, ""),
            new FeatureCLIMap(CLI_MEDIA_AUTOFAILOVER, "")
    };
    /**
     * Pairs a _clis index with the phrase searched for in that query's reply. Instances are built
     * once in _fcm and only read afterwards, by detect and detectAll.
     */
    private class FeatureCLIMap implements Serializable {
       FeatureCLIMap(int cli,  String phrase) {
            _cli = cli;
            _phrase = phrase;
        }
        int _cli;
        String _phrase;
    }
    /**
     * Combined in isConfigurable with the bridging check; only setConfigurable changes it.
     */
    private boolean _isConfigurable = true;
    /**
     * Reset requests, read by isReset and isResetbyGUI and cleared together by resetModifiedFlag.
     */
    private boolean _reset = false;
    private boolean _guiReset = false;
    private IfID _ifID;
    private boolean _shutdown = false;
    /**
     * String settings start as empty strings rather than null, because equals and generateDelta
     * call equals and length on them directly. Most setters map a null argument to an empty string
     * for the same reason.
     */
    private String _desc = new String();
    private String _zoneName = new String();
    /**
     * Null means no address is configured. populate creates it on the first positive ip address or
     * unnumbered command and drops it on a plain no form.
     */
    private IfIPAddress _ipAddr  = null;

    /**
     * Fields with noted defaults mirror the device default. For a new interface, generateDelta
     * emits a command only when the value differs from that default; for example a no cdp enable
     * is written only when _cdp is false.
     */
    private boolean _ipProxyArp = true; // default enabled
    private boolean _ipDirectedBCast = false;
    private String _ipDirectedBCastAcl = new String();
    private boolean _cdp = true; // default enabled
    private String _ipAccessGroupIn = new String();
    private String _ipAccessGroupOut = new String();
    private String _ddnsMethod = new String();
    private String _ddnsHostName = new String();
    private boolean _ddnsReadOnly = false;
    /**
     * Reading that command in populate also makes the DDNS settings read-only through
     * makeDDNSReadOnly.
     */
    private boolean _ddnsDHCPCmdPresent = false; // Marks if ip dhcp client update dns exist
    /**
     * Cleared at the DDNS step of generateDelta and set again by generateDDNSMethodCommand or
     * generateDDNSHostnameCommand. isDDNSDHCPCmdRequired reads it to learn whether this delta
     * changed the method or hostname.
     */
    private boolean _ddnsDHCPCmdReqd = false; // Marks if ip dhcp client update dns is required
    public static final int WCCP_NONE = 0;
    public static final int WCCP_IN = 1;
    public static final int WCCP_OUT = 2;
    /**
     * Public, and set from the h323-gateway voip bind srcaddr command in populate: true for the
     * positive form, false for the no form.
     */
    public boolean _h323VoIPBindPresent = false; // Marks if any H323 Voip Gateway is bound to this interface
    /**
     * The WCCP fields hold WCCP_NONE, WCCP_IN or WCCP_OUT. The setters reject other values through
     * isValidWCCPVal, and generateDelta compares these fields only when a backup exists.
     */
    private int _wccpRedirect61In =  0; // WCCP_NONE
    private int _wccpRedirect61Out =  0; // WCCP_NONE
    private int _wccpRedirect62In =  0; // WCCP_NONE
    private int _wccpRedirect62Out =  0; // WCCP_NONE
    private int _wccpRedirectOn =  0; // WCCP_NONE
    public static final int NAT_NONE = 0;
    public static final int NAT_INSIDE = 1;
    public static final int NAT_OUTSIDE = 2;
    /**
     * One of the NAT_ codes. setNat accepts only these three values, and only when NAT is
     * supported on the interface; setNatForLoopback skips the support check.
     */
    private  int _nat = NAT_NONE;
    private String _crypto = new String();
    public static final int EZVPN_INSIDE = 1;
    public static final int EZVPN_OUTSIDE = 2;

    /**
     * Single outside EzVPN name, empty when none.
     */
    private  String _ipEzVPNOut = new String();
    /**
     * Inside EzVPN names in insertion order. addInsideEzVPNRemote does not check for duplicates.
     * The field is never set to null, so clone and toString use it without a null test.
     */
    private Vector _ipEzVPNIn = new Vector();

    private String _ipInspectIn = new String();
    private String _ipInspectOut = new String();
    /**
     * Group name that generateDelta appends to inspect rules as redundancy stateful when it is
     * non-empty.
     */
    private String _hsrpGroupName = new String();
    /**
     * Set by setInspectIn and setInspectOut even when the value is unchanged. generateDelta
     * compares inspect settings with a backup only through these flags, and equals returns false
     * while either is set. resetModifiedFlag clears them.
     */
    private boolean _ipInspectInModified = false;
    private boolean _ipInspectOutModified = false;

    private String _ipIpsIn = new String();
    private String _ipIpsOut = new String();
    /**
     * Read through getVirtualReassembly. _dropFragments is set only when the virtual-reassembly
     * command also carries drop-fragments.
     */
    private boolean _virtualReassembly = false;
    private boolean _dropFragments = false;
    /**
     * Helper (DHCP relay) addresses. Null and an empty vector are different for
     * checkHelperAddresses, which treats null against non-null as unequal; setDhcpRelayAddr(null)
     * sets it back to null.
     */
    private Vector _helperAddress = null;
    /**
     * Unicast reverse-path check and its ACL; setIpUnicastRPF refuses to enable the check while
     * CEF is off.
     */
    private boolean _ipUnicastRPF = false;
    private String _ipUnicastRPFAcl = "";
    /**
     * -1 means no tracking object; generateDelta treats any value at or below 0 as a removal.
     */
    private int _ipDHCPTrackObjNo = -1;
    /**
     * The integer settings from here on use -1 for unset. generateDelta writes the value when it
     * is not -1, and emits a removal when it has gone back to -1 relative to the backup.
     */
    private int _bandwidth = -1;
    private String _nhrpAuth = new String();
    private boolean _nhrpSvrOnly = false;
    private boolean _nhrpRegNoQ = false;
    /**
     * RIP receive version. generateDelta writes a value only for 1 or 2 and treats anything else
     * as a removal.
     */
    private int _ripRcvVersion = -1;
    
    private long _nhrpID = -1;
    private int _nhrpHoldTime = -1;

    /**
     * NHRP next-hop servers as IPAddress objects, created on the first add; addnhrpNHS ignores an
     * address that is already present.
     */
    private Vector _nhrpNHS = null;

    /**
     * Becomes false only when populate reads a no split-horizon without eigrp, or when
     * setripSplitHorizon(false) is called.
     */
    private boolean _ripSplitHorizon = true;
    /**
     * AS numbers for which EIGRP split-horizon is disabled; _eigrpNHSelf does the same for
     * next-hop-self. populate adds an AS only for the no form of the command, and
     * generateSplitHorizonCmd and generateNHSelfCmd emit the no form for members.
     */
    private Vector _eigrpSplitHorizon = null;
    private Vector _eigrpNHSelf = null;

    private String _ospfNetworkType = new String();
    private int _ospfPriority = -1;
    private int _delay = -1;
    private int _ospfHelloInt = -1;
    private int _ospfDeadInt = -1;
    /**
     * Hello multiplier of the dead interval. While it is set, generateDelta removes the
     * dead-interval command before writing a new dead or hello interval.
     */
    private int _ospfDeadMux = -1;

    /**
     * Set only by setBackupDelete and read only by isBackupNeedToDelete.
     */
    private boolean _isBackupNeedToDelete = false;
    private int _mtu = -1;

    /**
     * Device defaults. They serve as the baseline for new interfaces in generateDelta and as reset
     * values in a full populate.
     */
    public static final boolean DEF_IPREDIRECTS  = true;
    public static final boolean DEF_IPUNREACHABLES  = true;
    public static final boolean DEF_IPMASKREPLY  = false;
    /**
     * These four are instance fields, unlike the static ones above. The initializers below copy
     * them when the object is built, so a later change to them affects only populate's reset and
     * generateDelta's comparison for new interfaces.
     */
    public boolean DEF_IPROUTECACHEFLOW =  false;
    public boolean DEF_IPROUTECACHECEF =  true;
    public boolean DEF_IPROUTECACHE = true;
    public boolean DEF_MOP = false;
    private boolean _ipRedirects  = DEF_IPREDIRECTS;
    private boolean _ipUnreachables  = DEF_IPUNREACHABLES;
    private boolean _ipMaskReply  = DEF_IPMASKREPLY;
    private boolean _ipRouteCacheFlow =  DEF_IPROUTECACHEFLOW;
    private boolean _ipRouteCacheCef =  DEF_IPROUTECACHECEF;
    private boolean _ipRouteCache = DEF_IPROUTECACHE;
    private boolean _mop = DEF_MOP;
    //ntp client
    static final String KEY_NTP="ntp";
    /**
     * Value keys of the ntp broadcast and multicast commands. populate forwards their key numbers
     * and addresses to SDM_NTPClient rather than storing them on this object.
     */
    static final String KEY_BROADCAST="broadcast";
    static final String KEY_BROADCAST_KEY="peerBroadCastnumber";
    static final String KEY_BROADCAST_DESTINATION="ipBroadCastdestination";
    static final String KEY_MULTICAST="multicast";
    static final String KEY_MULTICAST_KEY="peerMultiCastnumber";
    static final String KEY_MULTICAST_DESTINATION="ipMultiCastdestination";

    /**
     * IDS monitoring state: on or off, the mode text and the ACL number. generateDelta adds the
     * access-list part only when the mode is non-empty and _aclNo is not 0.
     */
    private boolean _IDSMonitoring = false;    
    private String _monitoringMode = "";
    private int _aclNo = 0;

    private String _servicePolicyIN = new String();
    private String _servicePolicyOUT = new String();
    private boolean _nbarEnabled = false;

    private boolean _fairQueue = false;
    private boolean _flowOut = false;
    private boolean _flowIn = false;

    /**
     * 0 means no bridge group. Any other value makes the public isSupported return false for every
     * attribute, and a positive one with bridging type 1 makes isConfigurable false.
     */
    private int _bridgeGroup = 0;
    /**
     * TCP adjust-mss size, -1 when unset.
     */
    private int _tcpsize = -1 ;
    private String _admission = new String();
    /**
     * EOU timers, starting at these values. generateDelta emits them only when a backup exists and
     * the value differs, and a no form during stream sync stores -1.
     */
    private int m_nHoldPeriod = 180;
    private int m_nRetransmit = 3;
    private int m_nRevalidate = 36000;
    private int m_nStatusQuery = 300;
    /**
     * Reserved-bandwidth percent, restored to this default by a full populate.
     */
    public static final int MAX_RES_BANDWIDTH_DEFAULT = 75;
    private int _maxResBandwidth = MAX_RES_BANDWIDTH_DEFAULT;
    /**
     * Command names and value keys shared by populate, which reads them from parsed CmdValues, and
     * generateDelta, which writes them; both sides must use the same strings.
     */
    static final String KEY_DESCRIPTION = "description";
    static final String KEY_DESC = "desc";
    static final String KEY_ZONE_MEMBER = "zone-member";
    static final String KEY_ZONE = "zonename";
    static final String KEY_SHUTDOWN = "shutdown";
    static final String KEY_CDP = "cdp";
    static final String KEY_ENABLE = "enable";
    static final String KEY_IP = "ip";
    static final String KEY_PROXY_ARP = "proxy-arp";
    static final String KEY_DIRECTEDBCAST= "directed-broadcast";
    static final String KEY_ACL = "acl";
    static final String KEY_CRYPTO = "crypto";
    static final String KEY_NAME = "name";
    static final String KEY_MAP = "map";
    static final String KEY_REDUNDANCY = "redundancy";
    static final String KEY_IPSEC = "ipsec";
    static final String KEY_CLIENT = "client";
    static final String KEY_EZVPN = "ezvpn";
    static final String KEY_DIR = "dir";
    static final String KEY_AG = "access-group";
    static final String KEY_NAT = "nat";
    static final String KEY_INSPECT = "inspect";
    static final String KEY_STATEFUL = "stateful";
    static final String KEY_HSRP_GROUP_NAME = "hsrpGroupName";
    static final String KEY_IPS = "ips";
    static final String KEY_VFR = "virtual-reassembly";
    static final String KEY_DROP_FRAG = "drop-fragments";
    static final String KEY_IN = "in";
    static final String KEY_OUT = "out";
    static final String KEY_INSIDE = "inside";
    static final String KEY_OUTSIDE = "outside";
    static final String KEY_ADDRESS = "address";
    static final String KEY_UNNUMBERED = "unnumbered";
    static final String KEY_HELPER_ADDR = "helper-address";
    static final String KEY_HELPERADDR = "helperAddress";
    static final String KEY_VERIFY = "verify";
    static final String KEY_UNICAST = "unicast";
    static final String KEY_REVERSE_PATH = "reverse-path";
    static final String KEY_DHCP = "dhcp";
    static final String KEY_ROUTE = "route";
    static final String KEY_TRACK = "track";
    static final String KEY_DHCP_TRACKOBJ_NO = "dhcpTrackObjectNo";
    static final String KEY_IDS_MODULE = "ids-service-module";
    static final String KEY_MONITORING = "monitoring";

    // interface capabilities
    static final String KEY_MTU = "mtu";
    static final String KEY_REDIRECTS= "redirects";
    static final String KEY_UNREACHABLES= "unreachables";
    static final String KEY_MASK_REPLY = "mask-reply";
    static final String KEY_ROUTE_CACHE = "route-cache";
    static final String KEY_FLOW = "flow";
    static final String KEY_CEF = "cef";
    static final String KEY_MOP = "mop";
    static final String KEY_ENABLED = "enabled";
    static final String KEY_SERVICE_POLICY = "service-policy";
    static final String KEY_OUTPUT = "output";
    static final String KEY_INPUT = "input";
    static final String KEY_FAIR_QUEUE = "fair-queue";
    static final String KEY_BRIDGE_GROUP = "bridge-group";
    static final String KEY_NUMBER = "NUMBER";
    static final String KEY_ADJ_MSS = "adjust-mss";
    static final String KEY_TCPSIZE = "TCPSIZE";
    static final String KEY_TCP = "tcp";
    static final String KEY_ADMISSION = "admission";
    static final String KEY_EOU = "eou";
    static final String KEY_TIMEOUT = "timeout";
    static final String KEY_HOLD_PERIOD = "hold-period";
    /**
     * The VAL_ names are the value keys that hold the timer numbers, next to the KEY_ names that
     * select the timer.
     */
    static final String VAL_HOLD_PERIOD = "HoldPeriod";
    static final String KEY_RETRANSMIT = "retransmit";
    static final String VAL_RETRANSMIT = "Retransmit";
    static final String KEY_REVALIDATION = "revalidation";
    static final String VAL_REVALIDATION = "Revalidation";
    static final String KEY_STATUS_QUERY = "status-query";
    static final String VAL_STATUS_QUERY = "StatusQuery";
    static final String KEY_MAX_RES_BW = "max-reserved-bandwidth";
    static final String VAL_MAX_RES_BW = "percent";

    static final String KEY_MONITORING_MODE = "mode";
    static final String KEY_ACCESS_LIST = "ACLNumber";

    static final String KEY_H323_GW = "h323-gateway";
    static final String KEY_VOIP = "voip";
    static final String KEY_BIND = "bind";
    static final String KEY_SRCADDR = "srcaddr";
    static final String KEY_INTERFACE = "interface";
    static final String KEY_IFNAME = "ifname";
    
    /**
     * Interface names whose command block generateDelta places before the first wssid command when
     * one is already queued.
     */
    static final String KEY_DOT11RADIO0 = "Dot11Radio0";
    static final String KEY_DOT11RADIO1 = "Dot11Radio1";
    static final String KEY_SSID = "wssid";

    /**
     * Marks every attribute as IF_FEATURE_DETECT, so the first isSupported call for an attribute
     * starts detection.
     */
    protected XDMInterfaceBase(IfID ifID) {
        super(null);
        _ifID = ifID;
        for (int i = 0;i <= MAX_IF_ATTR ;i++) {
            _isSupported[i] = IF_FEATURE_DETECT;
        }
    }

    /**
     * Records that next-hop-self is disabled for an AS. The Integer is added only once, but
     * setModified runs even when it was already present.
     */
    public void addEIGRPNHSelf(int asNo) {
        if (_eigrpNHSelf == null) {
            _eigrpNHSelf = new Vector();
        }
        if (!(_eigrpNHSelf.contains(new Integer(asNo)))) {
            _eigrpNHSelf.addElement(new Integer(asNo));
        }
        setModified();
    }

   /**
    * Records that split-horizon is disabled for an AS. The number is added only once, and
    * setModified runs in either case.
    */
   public void addEIGRPSplitHorizon(int asNo) {
        if (_eigrpSplitHorizon == null) {
            _eigrpSplitHorizon = new Vector();
        }
       if ( !(_eigrpSplitHorizon.contains(new Integer(asNo)))) {
            _eigrpSplitHorizon.addElement(new Integer(asNo));
        }
       setModified();
    }

    /**
     * Appends without a duplicate check. A null name is ignored, and then the object is not marked
     * modified.
     */
    public void addInsideEzVPNRemote(String ezvpnIn) {
        if (ezvpnIn == null)
            return;

        _ipEzVPNIn.addElement(ezvpnIn);
        setModified();
    }

    /**
     * Adds a next-hop server once, relying on IPAddress equality for contains; setModified runs
     * even when nothing was added.
     */
    public void addnhrpNHS(IPAddress ip) {
        if (_nhrpNHS == null) {
            _nhrpNHS = new Vector();
        }
        if ( !((_nhrpNHS.contains(ip)))) {
            _nhrpNHS.addElement(ip);
        }
        setModified();
    }

    /**
     * Compares the helper addresses as sets. Both null is equal and one null is unequal. Otherwise
     * the sizes must match and each side must contain every element of the other. Order is
     * ignored, so [A,B] equals [B,A], and with repeated elements [A,A,B] and [A,B,B] also compare
     * equal.
     */
    private boolean checkHelperAddresses(Vector vec) {
        if (_helperAddress == null && vec == null)
            return true;
        else if (_helperAddress != null && vec != null) {
            int size1 = _helperAddress.size();
            int size2 = vec.size();
            if (size1 != size2)
                return false;
            for (int i = 0; i < size1; i++) {
                if (!_helperAddress.contains((IPAddress)vec.elementAt(i))) {
                    return false;
                }
            }
            for (int j = 0; j < size1; j++) {
                if (!vec.contains((IPAddress)_helperAddress.elementAt(j))) {
                    return false;
                }
            }
            return true;
        } else
            return false;   // one is null and another is not null

    }

    /**
     * Like the public isSupported, but an unknown attribute is detected alone through detect
     * instead of querying every pending attribute.
     */
    boolean checkIsSupportedWithoutDetectAll(int attr) {
        return (getBridgeGroup() == 0 && isSupported(attr, false));
    }

    /**
     * Same set comparison as checkHelperAddresses, for the AS numbers with next-hop-self disabled.
     */
    private boolean checkeigrpNHSelf(Vector vec) {
        if (_eigrpNHSelf == null && vec == null)
            return true;
        else if (_eigrpNHSelf != null && vec != null) {
            int size1 = _eigrpNHSelf.size();
            int size2 = vec.size();
            if (size1 != size2)
                return false;
            for (int i = 0; i < size1; i++) {
                if (!_eigrpNHSelf.contains((Integer)vec.elementAt(i))) {
                    return false;
                }
            }
            for (int j = 0; j < size1; j++) {
                if (!vec.contains((Integer)_eigrpNHSelf.elementAt(j))) {
                    return false;
                }
            }
            return true;
        } else
            return false;   // one is null and another is not null

    }



   /**
    * Same set comparison, for the AS numbers with split-horizon disabled.
    */
   private boolean checkeigrpSplitHorizon(Vector vec) {
       if (_eigrpSplitHorizon == null && vec == null)
           return true;
       else if (_eigrpSplitHorizon != null && vec != null) {
           int size1 = _eigrpSplitHorizon.size();
           int size2 = vec.size();
           if (size1 != size2)
               return false;
           for (int i =0; i < size1; i++) { 
               if (!_eigrpSplitHorizon.contains((Integer)vec.elementAt(i))) 
                   return false;
           }
           for (int j = 0; j < size1; j++) {
               if (!vec.contains((Integer)_eigrpSplitHorizon.elementAt(j)))
                   return false;
           }
           return true;
       } else
           return false;   // one is null and another is not null

    }

    /**
     * Same set comparison, for the NHRP next-hop servers.
     */
    private boolean checknhrpNHS(Vector vec) {
        if (_nhrpNHS == null && vec == null)
            return true;
        else if (_nhrpNHS != null && vec != null) {
            int size1 = _nhrpNHS.size();
            int size2 = vec.size();
            if (size1 != size2)
                return false;
            for (int i = 0; i < size1; i++) {
                if (!_nhrpNHS.contains((IPAddress) vec.elementAt(i))) {
                    return false;
                }
            }
            for (int j = 0; j < size1; j++) {
                if (!vec.contains((IPAddress) _nhrpNHS.elementAt(j))) {
                    return false;
                }
            }
            return true;
        } else
            return false;   // one is null and another is not null

    }

    /**
     * Copies the address object and reparents it to the copy, so its parent link does not point
     * back at the original. Each vector is copied, so adding or removing members on one object
     * leaves the other unchanged, but the elements themselves are shared.
     */
    public Object clone() {
        XDMInterfaceBase newObj = (XDMInterfaceBase)super.clone();
        if (_ipAddr != null) {
            newObj._ipAddr = (IfIPAddress)_ipAddr.clone();
            newObj._ipAddr.setParent(newObj);
        }
        if (_helperAddress != null) {
            newObj._helperAddress = (Vector)_helperAddress.clone();
        }
        if (_nhrpNHS != null) {
            newObj._nhrpNHS = (Vector)_nhrpNHS.clone();
        }
        if (_eigrpSplitHorizon != null) {
            newObj._eigrpSplitHorizon = (Vector)_eigrpSplitHorizon.clone();
        }
        if (_eigrpNHSelf != null) {
            newObj._eigrpNHSelf = (Vector)_eigrpNHSelf.clone();
        }
        newObj._ipEzVPNIn = (Vector)_ipEzVPNIn.clone();
        return newObj;
    }

    /**
     * create command for inside ezvpn remote
     */
    private void createInsideEzVPNRemoteCmd(String name,int action,ConfigValues cfg) {
        // Builds crypto ipsec client ezvpn with the name and the inside direction under the given
        // action. generateDelta passes 1 to add a remote and 2 to remove one.
        CmdValues subcmd = new CmdValues(KEY_CRYPTO);
        subcmd.addValue(KEY_IPSEC,KEY_IPSEC);
        subcmd.addValue(KEY_CLIENT,KEY_CLIENT);
        subcmd.addValue(KEY_EZVPN,KEY_EZVPN);
        subcmd.addValue(KEY_NAME,name);
        subcmd.addValue(KEY_DIR,KEY_INSIDE);
        subcmd.setAction(action);
        cfg.addCmdValues(subcmd);
    }

    /**
     * create command for outside ezvpn remote
     */
    private void createOutsideEzVPNRemoteCmd(String oldEzVPNName,ConfigValues cfg) {
        // With a null old name it adds the current outside name with action 1; otherwise it
        // removes the given old name with action 2. A caller that switches remotes therefore
        // passes null to add the new one, and removals name the old one.
        CmdValues subcmd = new CmdValues(KEY_CRYPTO);
        subcmd.addValue(KEY_IPSEC,KEY_IPSEC);
        subcmd.addValue(KEY_CLIENT,KEY_CLIENT);
        subcmd.addValue(KEY_EZVPN,KEY_EZVPN);
        subcmd.addValue(KEY_DIR,KEY_OUTSIDE);
        if (oldEzVPNName == null) {
            subcmd.addValue(KEY_NAME,_ipEzVPNOut);
            subcmd.setAction(1);
        } else {
            subcmd.addValue(KEY_NAME,oldEzVPNName);
            subcmd.setAction(2);
        }
        cfg.addCmdValues(subcmd);
    }

    /**
     * Detects one attribute with two commands: the interface entry and the attribute's help query.
     * Replies[0] answers the interface entry, so Replies[1] holds the help output. File-based
     * command services go to detectAll, which can answer from cached replies. An out-of-range
     * attribute or an exception leaves the entry at DETECT.
     */
    private void detect(int attr) {
        if (attr < MIN_IF_ATTR || attr > MAX_IF_ATTR ) {
            return;
        }
        FeatureCLIMap cliMap = _fcm[attr];
        String [] clis = {
            new StringBuffer("interface ").append(_ifID.toString()).toString(),
                _clis[cliMap._cli]
        };
        DeviceBase dev = (DeviceBase)getDevice();
        if (dev.getDevInfoBase().getComm() instanceof FileIOSCmdService) {
            detectAll();
            return;
        }

        try {
            IOSCmdResponse [] Replies;
            Replies = dev.getDevInfoBase().getComm().config(clis);

            // An empty phrase means the query itself is the test, as for cdp or mop; otherwise the
            // phrase must be listed in the help output.
            if (cliMap._phrase.length() == 0) {
                // check only for result
                _isSupported[attr] = XDMDiscovery.isOKResponse(Replies[1]) ? IF_FEATURE_SUPPORT: IF_FEATURE_UNSUPPORT;
            } else {
                // check for phrase
                _isSupported[attr] =
                    XDMDiscovery.getOptionSupportedOnCmd(Replies[1],
                        cliMap._phrase) ? IF_FEATURE_SUPPORT: IF_FEATURE_UNSUPPORT;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detects every attribute still at IF_FEATURE_DETECT in one batch, sending each distinct help
     * query once after a single interface entry.
     */
    private void detectAll() {
        DeviceBase dev = (DeviceBase)getDevice();

        try {
            java.util.Vector items = new java.util.Vector();
            java.util.Vector CLIIndexes = new java.util.Vector();
            java.util.Vector vCLIs = new java.util.Vector();
            IOSCmdResponse [] Replies = null;
            // Collects the pending attributes in items and, in the parallel CLIIndexes, the
            // position of each one's query in vCLIs, adding a query only the first time it
            // appears. For example pending ACL (0), NAT (1) and CDP (5) give vCLIs [ip, cdp] and
            // CLIIndexes [0, 0, 1].
            for (int i = 0; i <= MAX_IF_ATTR; i++) {
                if (_isSupported[i] == IF_FEATURE_DETECT) {
                    items.addElement(new Integer(i));
                    int ind = vCLIs.indexOf((_clis[_fcm[i]._cli]));
                    if (ind >= 0) {
                        CLIIndexes.addElement(new Integer(ind));
                    } else {
                        vCLIs.addElement(_clis[_fcm[i]._cli]);
                        CLIIndexes.addElement(new Integer(vCLIs.size() - 1));
                    }
                }
            }
            // With nothing pending there is no device traffic.
            if (items.size() == 0) {
                return;
            }
            // The interface entry goes first, so the reply for vCLIs position k is Replies[k + 1].
            String [] clis = new String[vCLIs.size() + 1];
            clis[0] = new StringBuffer("interface ").append(_ifID.toString()).toString();
            for (int i = 0; i < vCLIs.size(); i++) {
                clis[i + 1] = (String)vCLIs.elementAt(i);
            }
            IOSCmdService comm = dev.getDevInfoBase().getComm();
            // A file-based, non-demo service answers only from the reply cache keyed by the
            // interface name. With no cached replies, every pending attribute is marked supported
            // instead of being left undetected.
            if (comm instanceof FileIOSCmdService && !comm.isDemoDevice()) {
                Replies = (IOSCmdResponse [])dev.getDevInfoBase().getComm().get_cli_cache().get(_ifID.toString());
                if (Replies == null) {
                    for (int i = 0; i < items.size(); i++) {
                        int itemIndex = ((Integer) items.elementAt(i)).intValue();
                        _isSupported[itemIndex] = IF_FEATURE_SUPPORT;
                    }
                    return;
                }
            } else {
                // Other services, and demo devices, are queried directly; replies from non-demo
                // devices are stored in the cache under the interface name.
                Replies = dev.getDevInfoBase().getComm().config(clis);

                if (!comm.isDemoDevice()) {
                    dev.getDevInfoBase().getComm().get_cli_cache().put(_ifID.toString(), Replies);
                }
            }

            // Maps each pending attribute to its reply. In the example above, ACL and NAT read
            // Replies[1] and CDP reads Replies[2].
            for (int i = 0; i < items.size(); i++) {
                int cliIndex = ((Integer)CLIIndexes.elementAt(i)).intValue();
                int itemIndex = ((Integer)items.elementAt(i)).intValue();
                if (_fcm[itemIndex]._phrase.length() == 0) {
                    // check only for result
                    _isSupported[itemIndex] =
                        XDMDiscovery.isOKResponse(Replies[cliIndex + 1]) ? IF_FEATURE_SUPPORT: IF_FEATURE_UNSUPPORT;
                } else {
                    _isSupported[itemIndex] =
                        XDMDiscovery.getOptionSupportedOnCmd(Replies[cliIndex + 1],
                            _fcm[itemIndex]._phrase) ? IF_FEATURE_SUPPORT: IF_FEATURE_UNSUPPORT;
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown. Attributes not yet assigned stay at DETECT
            // and are detected again on the next call.
            e.printStackTrace();
        }
    }


    /**
     * Does not call setModified, unlike most setters; generateDelta still compares _fairQueue with
     * the backup.
     */
    public void enableFairQueue(boolean state) {
        _fairQueue = state;
    }

    /**
     * Compares the interface name text and most settings. While an inspect change is pending on
     * this object it returns false whatever obj is, so an edited inspect setting always counts as
     * a difference. Helper addresses, next-hop servers and EIGRP split-horizon are compared as
     * sets through the check methods, and the inside EzVPN list through MiscUtils.vectorEquals.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof XDMInterfaceBase))
            return false;
        XDMInterfaceBase cObj = (XDMInterfaceBase)obj;

        // Both addresses are null, or they are equal by IfIPAddress.equals.
        boolean isSameIpAddr = ((_ipAddr == null && cObj._ipAddr == null) || (_ipAddr != null && _ipAddr.equals(cObj._ipAddr)));

        return  (
            super.equals(obj) &&
            _ifID.toString().compareTo(cObj._ifID.toString()) == 0 &&
            !_ipInspectInModified &&
            !_ipInspectOutModified &&
            _ipUnicastRPF == cObj._ipUnicastRPF &&
            _ipUnicastRPFAcl.equals(cObj._ipUnicastRPFAcl) &&
            _shutdown == cObj._shutdown &&
            _desc.equals(cObj._desc) &&
            _zoneName.equals(cObj._zoneName) &&
            isSameIpAddr &&
            _cdp == cObj._cdp &&
            _ipProxyArp == cObj._ipProxyArp &&
            _ipDirectedBCast == cObj._ipDirectedBCast &&
            _ipDirectedBCastAcl.equals(cObj._ipDirectedBCastAcl) &&
            _ipAccessGroupIn.equals(cObj._ipAccessGroupIn) &&
            _ipAccessGroupOut.equals(cObj._ipAccessGroupOut) &&
            _crypto.equals(cObj._crypto) &&
            _ipEzVPNOut.equals(cObj._ipEzVPNOut) &&
            MiscUtils.vectorEquals(_ipEzVPNIn, cObj._ipEzVPNIn) &&
            _ipInspectIn.equals(cObj._ipInspectIn) &&
            _ipInspectOut.equals(cObj._ipInspectOut) &&
            _ipIpsIn.equals(cObj._ipIpsIn) &&
            _ipIpsOut.equals(cObj._ipIpsOut) &&
            _nat == cObj._nat &&
            _ipRedirects == cObj._ipRedirects &&
            _ipUnreachables == cObj._ipUnreachables &&
            _ipMaskReply == cObj._ipMaskReply &&
            _ipRouteCacheFlow == cObj._ipRouteCacheFlow &&
            _ipRouteCacheCef == cObj._ipRouteCacheCef &&
            _ipRouteCache == cObj._ipRouteCache &&
            _mop == cObj._mop &&
            _bandwidth == cObj._bandwidth &&
            _delay == cObj._delay &&
            _nhrpAuth.equals(cObj._nhrpAuth) &&
            _nhrpSvrOnly == cObj._nhrpSvrOnly &&
            _nhrpRegNoQ == cObj._nhrpRegNoQ &&
            _nhrpID == cObj._nhrpID &&
            _nhrpHoldTime == cObj._nhrpHoldTime &&
            _ripRcvVersion == cObj._ripRcvVersion &&
            _ripSplitHorizon == cObj._ripSplitHorizon &&
            _mtu == cObj._mtu &&
            _ospfNetworkType.equals(cObj._ospfNetworkType) &&
            _ospfPriority == cObj._ospfPriority &&
            _delay == cObj._delay &&
            _ospfHelloInt == cObj._ospfHelloInt &&
            _ospfDeadInt == cObj._ospfDeadInt &&
            _ospfDeadMux == cObj._ospfDeadMux &&
            checknhrpNHS(cObj._nhrpNHS) &&
            checkHelperAddresses(cObj._helperAddress) &&
            checkeigrpSplitHorizon(cObj._eigrpSplitHorizon) &&
            _servicePolicyIN.equals(cObj._servicePolicyIN) &&
            _servicePolicyOUT.equals(cObj._servicePolicyOUT) &&
            _admission.equals(cObj._admission)
        );
    }

    /**
     * Copies this port's PoE result to other interfaces of the same class on the same slot and
     * module slot that are still undetected, so one query serves the whole module; ports that
     * already have a result keep it. The parent is cast to XDMInterfaces, so this runs only for
     * interfaces held in that collection.
     */
    private void extrapolatePoEDiscovery() {
        XDMInterfaces ifs = (XDMInterfaces)getParent();
        Vector ifsByModule = ifs.getIfsByModule(getIfID().getSlot(), getIfID().getModuleSlot());
        if (ifsByModule == null || ifsByModule.size() == 0)
            return ;
        for (int count = 0; count < ifsByModule.size(); count++) {
            XDMInterfaceBase xib = (XDMInterfaceBase)ifsByModule.elementAt(count);
            if (xib.getClass().equals(this.getClass())) {
                if (xib._isSupported[IF_ATTR_POE] == IF_FEATURE_DETECT) {
                    xib._isSupported[IF_ATTR_POE] = this._isSupported[IF_ATTR_POE];
                }
                Log.getLog().debug(new StringBuffer("Extrapolating discovery to Switch port ").append(xib.getIfID().toString()).toString());
            }
        }
    }

    /**
     * For a sub-interface, looks up the main interface, which has the same type, slot, module
     * slot, port and channel with 0 as the last IfID part, and returns the first sibling's
     * detected value for attr. It returns IF_FEATURE_DETECT for main interfaces, when the main
     * interface or its sub-interface list is missing, or when no sibling has a result yet.
     */
    private int findFlagFromSameMainIf(int attr) {
        int ret = IF_FEATURE_DETECT;
        if (!_ifID.isSubInterface()) {
            return ret;
        }
        DeviceBase dev = (DeviceBase) getDevice();
        IfID mainID = new IfID(_ifID.getType(), _ifID.getSlot(), _ifID.getModuleSlot(), _ifID.getPort(), _ifID.getChannel(), 0);
        XDMInterface mainIf = (XDMInterface)dev.getIfs().get(mainID);
        if (mainIf == null) {
            return ret;
        }
        XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
        if (subIfs == null)
            return ret;
        for (Enumeration e = subIfs.elements(); e.hasMoreElements();) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            if (item._isSupported[attr] == IF_FEATURE_DETECT) {
                continue;
            }
            ret = item._isSupported[attr];
            break;
        }
        return ret;
    }

    /**
     * Builds the ip dhcp client update dns server command with mode none. generateDelta sends it
     * with action 1 or 2, as isDDNSDHCPCmdRequired decides.
     */
    public CmdValues generateDDNSDHCPCommand(int action) {
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue(KEY_DHCP, KEY_DHCP);
        subcmd.addValue(KEY_CLIENT, KEY_CLIENT);
        subcmd.addValue("update", "update");
        subcmd.addValue("dns", "dns");
        subcmd.addValue("server", "server");
        subcmd.addValue("mode", "none");
        subcmd.setAction(action);
        return subcmd;
    }

    /**
     * Besides building the ddns update hostname command, sets _ddnsDHCPCmdReqd, which
     * isDDNSDHCPCmdRequired reads later in the same delta.
     */
    public CmdValues generateDDNSHostnameCommand(String value, int action) {
        _ddnsDHCPCmdReqd = true;
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue("ddns", "ddns");
        subcmd.addValue("update", "update");
        subcmd.addValue("hostname", "hostname");
        subcmd.addValue("hostnm", value);
        subcmd.setAction(action);
        return subcmd;
    }

    /**
     * Besides building the ddns update method command, sets _ddnsDHCPCmdReqd, which
     * isDDNSDHCPCmdRequired reads later in the same delta.
     */
    public CmdValues generateDDNSMethodCommand(String value, int action) {
        _ddnsDHCPCmdReqd = true;
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue("ddns", "ddns");
        subcmd.addValue("update", "update");
        subcmd.addValue("methodName", value);
        subcmd.setAction(action);
        return subcmd;
    }

    /**
     * Appends to values the commands that turn backup into this object's state; backup is the
     * configured copy, or null for a new interface. A non-null backup of another type throws
     * XDMException(4). With a null backup, only settings that differ from their defaults or unset
     * markers are emitted; otherwise each setting is compared with the backup's.
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        if (backup != null && !(backup instanceof XDMInterfaceBase))
            throw new XDMException(4);
        XDMInterfaceBase bBase = null;
        if (backup != null)
            bBase  = (XDMInterfaceBase)backup;

        // The interface command that wraps the ordinary sub-commands. It is added to values only
        // if it ends up holding sub-commands.
        DeviceBase dev = (DeviceBase)getDevice();        
        CmdValues cmd = generateInterfaceCmd();
        //position for high priority cmd
        int hpcmdPos = -1;//no high priority cmd

        // An object that is itself the backup is being deleted. First comes an interface block
        // that shuts the interface down if it is still up and removes its IPS rules and its
        // outside EzVPN; then comes the interface command with action 2, and nothing else is
        // generated.
        if (isBackup()) {
            //send two commands: one removes this interface from backup config,
            // another removes this interface from using
            CmdValues firstCmd = generateInterfaceCmd();
            ConfigValues firstCfg = new ConfigValues();
            // The shutdown command keeps its default action here, so it is the positive form.
            if (!_shutdown) {
                CmdValues subcmd = new CmdValues(KEY_SHUTDOWN);
                firstCfg.addCmdValues(subcmd);
            }
            if (!_ipIpsIn.equals("")) {
                CmdValues subcmd = new CmdValues(KEY_IP);
                subcmd.addValue(KEY_IPS, KEY_IPS);
                subcmd.addValue(KEY_DIR, KEY_IN);
                subcmd.addValue(KEY_NAME, this._ipIpsIn);
                subcmd.setAction(2);
                firstCfg.addCmdValues(subcmd);
            }
            if (!_ipIpsOut.equals("")) {
                CmdValues subcmd = new CmdValues(KEY_IP);
                subcmd.addValue(KEY_IPS, KEY_IPS);
                subcmd.addValue(KEY_DIR, KEY_OUT);
                subcmd.addValue(KEY_NAME, this._ipIpsOut);
                subcmd.setAction(2);
                firstCfg.addCmdValues(subcmd);
            }
            if (_ipEzVPNOut.length() > 0) {
                createOutsideEzVPNRemoteCmd(_ipEzVPNOut,firstCfg);
            }
            // The first block is added only when it holds something, so an interface that is
            // already shut and has no IPS or EzVPN yields just the removal.
            if (!firstCfg.isEmpty()) {
                firstCmd.setModeCmdsValues(firstCfg);
                values.addCmdValues(firstCmd);
            }
            cmd.setAction(2);
            values.addCmdValues(cmd);
            return;
        }

        // hpsubcfg collects removals that must run before related command groups already in
        // values; hpcmdPos tracks the earliest such position, or stays -1. ZeroIndexSubcfg
        // collects commands for a block placed at the very front of values. subcfg collects
        // everything else.
        ConfigValues hpsubcfg = new ConfigValues();
        ConfigValues subcfg = new ConfigValues();
        // commands for a separate interface command inserted at the front of the configuration
        ConfigValues ZeroIndexSubcfg = new ConfigValues();

        // The pattern used by most settings below: with no backup, emit only a set value; with a
        // backup, emit on any difference, using action 2 when the new value is empty or unset.
        if ((bBase == null && _desc.length() > 0) ||
                (bBase != null && !_desc.equals(bBase._desc))) {
            CmdValues subcmd = new CmdValues(KEY_DESCRIPTION);
            if (_desc.length() == 0)
                subcmd.setAction(2);
            else
                subcmd.addValue(KEY_DESC, _desc);
            subcfg.addCmdValues(subcmd);
        }

        // Bandwidth -1 is unset. For example a backup of 1000 and a current -1 give a bandwidth
        // removal, while a current 2000 gives bandwidth 2000.
        if ((bBase == null && _bandwidth != -1) ||
                (bBase != null && _bandwidth != bBase._bandwidth)) {
            CmdValues subcmd = new CmdValues("bandwidth");
            if (_bandwidth == -1)
                subcmd.setAction(2);
            else
                subcmd.addValue("bandwidth",Integer.toString(_bandwidth));
            subcfg.addCmdValues(subcmd);
        }

        // Boolean NHRP options build the same command for both states; only the action changes, 2
        // when the option is off.
        if ((bBase == null && _nhrpSvrOnly) ||
                (bBase != null && _nhrpSvrOnly != bBase._nhrpSvrOnly)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("nhrp",("nhrp"));
            subcmd.addValue("server-only",("server-only"));
            if (!_nhrpSvrOnly)
                subcmd.setAction(2);
            subcfg.addCmdValues(subcmd);
        }

        if ((bBase == null && _nhrpRegNoQ) ||
                (bBase != null && _nhrpRegNoQ != bBase._nhrpRegNoQ)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("nhrp",("nhrp"));
            subcmd.addValue("registration",("registration"));
            subcmd.addValue("no-unique",("no-unique"));
            if (!_nhrpRegNoQ)
                subcmd.setAction(2);
            subcfg.addCmdValues(subcmd);
        }

        // Delay follows the -1 pattern, with the value under the key iDelay, the key populate
        // reads back.
        if ((bBase == null && _delay != -1) ||
                (bBase != null && _delay != bBase._delay)) {
            CmdValues subcmd = new CmdValues("delay");
            if (_delay == -1)
                subcmd.setAction(2);
            else
                subcmd.addValue("iDelay",Integer.toString(_delay));
            subcfg.addCmdValues(subcmd);
        }

        if ((bBase == null && _nhrpHoldTime != -1) ||
                (bBase != null && _nhrpHoldTime != bBase._nhrpHoldTime)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("nhrp",("nhrp"));
            subcmd.addValue("holdtime",("holdtime"));
            if (_nhrpHoldTime == -1)
                subcmd.setAction(2);
            else
                subcmd.addValue("holdTime",Integer.toString(_nhrpHoldTime));
            subcfg.addCmdValues(subcmd);
        }

        if ((bBase == null && _nhrpID != -1) ||
                (bBase != null && _nhrpID != bBase._nhrpID)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("nhrp",("nhrp"));
            subcmd.addValue("network-id",("network-id"));
            if (_nhrpID == -1)
                subcmd.setAction(2);
            else
                subcmd.addValue("networkID",Long.toString(_nhrpID));
            subcfg.addCmdValues(subcmd);
        }

        // A value that is empty after trimming counts as unset and is sent as a removal.
        if ((bBase == null && _nhrpAuth.trim().length() != 0) ||
                (bBase != null && !_nhrpAuth.equals(bBase._nhrpAuth))) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("nhrp",("nhrp"));
            subcmd.addValue("authentication",("authentication"));
            if (_nhrpAuth.trim().length() == 0) {
                subcmd.setAction(2);
            }
            else
                subcmd.addValue("NHRPAuth",_nhrpAuth);
            subcfg.addCmdValues(subcmd);
        }

        if ((bBase == null && _ospfNetworkType.trim().length() != 0) ||
                (bBase != null && !_ospfNetworkType.equals(bBase._ospfNetworkType))) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("ospf",("ospf"));
            subcmd.addValue("network",("network"));
            if (_ospfNetworkType.trim().length() == 0) {
                subcmd.setAction(2);
            }
            else
                subcmd.addValue("networkType",_ospfNetworkType);
            subcfg.addCmdValues(subcmd);
        }

        if ((bBase == null && _ospfPriority != -1) ||
                (bBase != null && _ospfPriority != bBase._ospfPriority)) {
            // The priority value goes under the key TunnelKey, the same key populate reads it
            // from.
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("ospf",("ospf"));
            subcmd.addValue("priority",("priority"));
            if (_ospfPriority == -1)
                subcmd.setAction(2);
            else
                subcmd.addValue("TunnelKey",Integer.toString(_ospfPriority));
            subcfg.addCmdValues(subcmd);
        }

        if ((bBase == null && _ospfDeadInt != -1) ||
                (bBase != null && _ospfDeadInt != bBase._ospfDeadInt)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("ospf","ospf");
            subcmd.addValue("dead-interval",("dead-interval"));
            if (_ospfDeadInt == -1)
                subcmd.setAction(2);
            else {
                // While a hello multiplier is set, a removal of the dead interval comes before the
                // new dead interval; the same happens before a new hello interval below.
                if (_ospfDeadMux != -1)
                    subcfg.addCmdValues(generateNoOSPFFastHello());
                subcmd.addValue("deadInt",Integer.toString(_ospfDeadInt));
            }
            subcfg.addCmdValues(subcmd);
        }

        if ((bBase == null && _ospfHelloInt != -1) ||
                (bBase != null && _ospfHelloInt != bBase._ospfHelloInt)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("ospf",("ospf"));
            subcmd.addValue("hello-interval",("hello-interval"));
            if (_ospfHelloInt == -1)
                subcmd.setAction(2);
            else {
                if (_ospfDeadMux != -1) {
                    subcfg.addCmdValues(generateNoOSPFFastHello());
                }
                subcmd.addValue("helloInt",Integer.toString(_ospfHelloInt));
            }
            subcfg.addCmdValues(subcmd);
        }

        if ((bBase == null && _mtu != -1) ||
                (bBase != null && _mtu != bBase._mtu)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_MTU,(KEY_MTU));
            if (_mtu == -1)
                subcmd.setAction(2);
            else
                subcmd.addValue("SIZE",String.valueOf(_mtu));
            subcfg.addCmdValues(subcmd);
        }

        // Only versions 1 and 2 are written; any other value, including -1, produces a removal.
        // For example a backup of 2 and a current 3 yield a removal, not version 3.
        if ((bBase == null && _ripRcvVersion != -1) ||
                (bBase != null && _ripRcvVersion != bBase._ripRcvVersion)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue("rip",("rip"));
            subcmd.addValue("receive",("receive"));
            subcmd.addValue("version",("version"));
            if ((_ripRcvVersion != 1)&&(_ripRcvVersion != 2))
                subcmd.setAction(2);
            else
                subcmd.addValue("ripVer",Integer.toString(_ripRcvVersion));
            subcfg.addCmdValues(subcmd);
        }

        // No shutdown handling for the interface named null0, compared case-insensitively.
        if (!getIfID().toString().equalsIgnoreCase("null0")) {
            // With no backup, the shutdown state is always emitted, as shutdown or as its removal,
            // so a new interface is explicitly brought up or down.
            if ((bBase == null || this._shutdown != bBase._shutdown )){
                    CmdValues subcmd = new CmdValues(KEY_SHUTDOWN);
                    if(!_shutdown){
                         subcmd.setAction(2);
                    }
                    subcfg.addCmdValues(subcmd);
            }
        }

        // Address commands come from the current IfIPAddress compared with the backup's. When only
        // the backup has an address, its own generator runs with no comparison base.
        Vector addrCmds = null;

        IfIPAddress backupIp = null;
        if (bBase != null) {
            backupIp = bBase._ipAddr;
        }

        if (_ipAddr != null) {
            addrCmds = _ipAddr.generateIPAddessCommand(backupIp, this);
        } else if (backupIp != null) {
            addrCmds = backupIp.generateIPAddessCommand(null, this);
        }

        if (addrCmds != null && addrCmds.size() > 0) {
            // The address change goes to the device's last commands instead of the normal block
            // when this interface or its backup carries the device's own address (isPointedIf), or
            // when getIfByIP finds an interface with the new static address in the backup
            // configuration.
            if (isPointedIf() || (bBase != null && bBase.isPointedIf())
                || (_ipAddr != null && IPAddressType.STATIC == _ipAddr.getIPAddressType()
                    && dev.getBackup().getIfs().getIfByIP(_ipAddr.getIPAddress()) != null)) {
                // the address change is deferred to the device's last commands
                CmdValues lastCmd = generateInterfaceCmd();
                ConfigValues lastSubcfg = new ConfigValues();
                // When both sides have an address, a separate block that removes ip address is
                // stored in last-command slot 1.
                if (bBase != null && bBase._ipAddr != null && _ipAddr != null) {
                    CmdValues ipcmd = new CmdValues(KEY_IP);
                    ipcmd.addValue(KEY_ADDRESS,KEY_ADDRESS);
                    ipcmd.setAction(2);
                    lastSubcfg.addCmdValues(ipcmd);
                    lastCmd.setModeCmdsValues(lastSubcfg);
                    dev.setLastCmd(1, lastCmd);
                }
                lastCmd = generateInterfaceCmd();
                lastSubcfg = new ConfigValues();
                for (int i =0; i < addrCmds.size(); i++) {
                    lastSubcfg.addCmdValues((CmdValues)addrCmds.elementAt(i));
                }
                lastCmd.setModeCmdsValues(lastSubcfg);
                // The address commands go to slot 2, or to slot 1 when the address is being
                // removed entirely; in that case the removal block above was not made, so slot 1
                // is used once.
                if (_ipAddr == null)
                    dev.setLastCmd(1, lastCmd);
                else
                    dev.setLastCmd(2, lastCmd);
            } else {
                // In the normal case the address commands simply join the ordinary block in their
                // generated order.
                for (int i =0; i < addrCmds.size(); i++) {
                    subcfg.addCmdValues((CmdValues)addrCmds.elementAt(i));
                }
            }
        }

        // For a new interface only a disabled CDP is written, since enabled is the default.
        if ((bBase == null && !_cdp) ||
                (bBase != null && (_cdp != bBase._cdp))) {
            CmdValues subCmd = new CmdValues(KEY_CDP);
            subCmd.addValue(KEY_ENABLE,KEY_ENABLE);
            subCmd.setAction(2);
            subcfg.addCmdValues(subCmd);
        }

        // Settings guarded this way test the stored flag directly instead of calling isSupported,
        // so an attribute that was never detected (still DETECT) skips its command here.
        if (_isSupported[IF_ATTR_PROXY_ARP] == IF_FEATURE_SUPPORT) {
            if ((bBase == null && !_ipProxyArp) ||
                    (bBase != null && (_ipProxyArp != bBase._ipProxyArp))) {
                CmdValues subCmd = new CmdValues(KEY_IP);
                subCmd.addValue(KEY_PROXY_ARP,KEY_PROXY_ARP);
                if (!_ipProxyArp)
                    subCmd.setAction(2);
                subcfg.addCmdValues(subCmd);
            }
        }

        // Directed broadcast changes on either the flag or its ACL. The ACL is added only when
        // enabling with a non-empty list.
        if (_isSupported[IF_ATTR_DIRECTED_BROADCAST] == IF_FEATURE_SUPPORT) {
            if ((bBase == null && _ipDirectedBCast) ||
                    (bBase != null && ((_ipDirectedBCast != bBase._ipDirectedBCast) ||
                                       !_ipDirectedBCastAcl.equals(bBase._ipDirectedBCastAcl)))) {
                CmdValues subCmd = new CmdValues(KEY_IP);
                subCmd.addValue(KEY_DIRECTEDBCAST,KEY_DIRECTEDBCAST);
                if (!_ipDirectedBCast)
                    subCmd.setAction(2);
                else if (_ipDirectedBCastAcl.length() > 0)
                    subCmd.addValue(KEY_ACL,_ipDirectedBCastAcl);
                subcfg.addCmdValues(subCmd);
            }
        }

        if(_isSupported[IF_ATTR_REDIRECTS] == IF_FEATURE_SUPPORT) { 

            if ((bBase == null && !_ipRedirects) ||
                    (bBase != null && _ipRedirects != bBase._ipRedirects)) {
                CmdValues subCmd = new CmdValues(KEY_IP);
                subCmd.addValue(KEY_REDIRECTS,KEY_REDIRECTS);
                if (!_ipRedirects) {
                    subCmd.setAction(2);
                }
                subcfg.addCmdValues(subCmd);
            }
        }
        if(_isSupported[IF_ATTR_UNREACHABLES] == IF_FEATURE_SUPPORT) { 
            if ((bBase == null && !_ipUnreachables) ||
                    (bBase != null && _ipUnreachables != bBase._ipUnreachables)) {
                CmdValues subCmd = new CmdValues(KEY_IP);
                subCmd.addValue(KEY_UNREACHABLES,KEY_UNREACHABLES);
                if (!_ipUnreachables) {
                    subCmd.setAction(2);
                }
                subcfg.addCmdValues(subCmd);
            }
        }
        if (_isSupported[IF_ATTR_MASK_REPLY] == IF_FEATURE_SUPPORT) { 
            if ((bBase == null && _ipMaskReply) ||
                    (bBase != null && _ipMaskReply != bBase._ipMaskReply)) {
                CmdValues subCmd = new CmdValues(KEY_IP);
                subCmd.addValue(KEY_MASK_REPLY,KEY_MASK_REPLY);
                if (!_ipMaskReply) {
                    subCmd.setAction(2);
                }
                subcfg.addCmdValues(subCmd);
            }
        }

        // The flow route cache needs IF_ATTR_IPROUTE_CACHE supported; the plain route-cache block
        // below has no such guard.
        if (_isSupported[IF_ATTR_IPROUTE_CACHE] == IF_FEATURE_SUPPORT) {
            if ((bBase == null && _ipRouteCacheFlow != DEF_IPROUTECACHEFLOW) ||
                    (bBase != null && _ipRouteCacheFlow != bBase._ipRouteCacheFlow)) {
                CmdValues subCmd = new CmdValues(KEY_IP);
                subCmd.addValue(KEY_ROUTE_CACHE,KEY_ROUTE_CACHE);
                subCmd.addValue(KEY_FLOW,KEY_FLOW);

                if (!_ipRouteCacheFlow) {
                    subCmd.setAction(2);
                }
                subcfg.addCmdValues(subCmd);
            }
        }

	    // For a new interface, the plain route cache is emitted only when it differs from
	    // DEF_IPROUTECACHE.
	    if ((bBase == null && _ipRouteCache != DEF_IPROUTECACHE) ||
                    (bBase != null && _ipRouteCache != bBase._ipRouteCache)) {
                    CmdValues subCmd = new CmdValues(KEY_IP);
                    subCmd.addValue(KEY_ROUTE_CACHE,KEY_ROUTE_CACHE);
                    if (!_ipRouteCache) {
                        subCmd.setAction(2);
                    }
                    subcfg.addCmdValues(subCmd);
                }

        // The CEF route cache is handled only when the device's system properties report CEF on
        // and the route-cache attribute is supported.
        if (dev.getSystemProp() != null && dev.getSystemProp().isIpCEF()
                && _isSupported[IF_ATTR_IPROUTE_CACHE] == IF_FEATURE_SUPPORT) {
            if ((bBase == null && _ipRouteCacheCef != DEF_IPROUTECACHECEF) ||
                    (bBase != null && _ipRouteCacheCef != bBase._ipRouteCacheCef)) {
                CmdValues subCmd = new CmdValues(KEY_IP);
                subCmd.addValue(KEY_ROUTE_CACHE,KEY_ROUTE_CACHE);
                subCmd.addValue(KEY_CEF,KEY_CEF);
                if (!_ipRouteCacheCef) {
                    subCmd.setAction(2);
                }
                subcfg.addCmdValues(subCmd);

            }
        }

        // MOP is written as mop enabled, with action 2 when turned off.
        if (_isSupported[IF_ATTR_MOP] == IF_FEATURE_SUPPORT) {
            if ((bBase == null && _mop != DEF_MOP) ||
                    (bBase != null && _mop != bBase._mop)) {
                CmdValues subCmd = new CmdValues(KEY_MOP);
                subCmd.addValue(KEY_ENABLED, KEY_ENABLED);
                if (!_mop) {
                    subCmd.setAction(2);
                }
                subcfg.addCmdValues(subCmd);
            }
        }

        // adjust-mss uses -1 for unset, like the other integer settings, with the size under the
        // key TCPSIZE.
        if ((bBase == null && _tcpsize != -1) ||
                (bBase != null && _tcpsize != bBase._tcpsize)) {
            CmdValues subCmd = new CmdValues(KEY_IP);
            subCmd.addValue(KEY_TCP,KEY_TCP);
            subCmd.addValue(KEY_ADJ_MSS,KEY_ADJ_MSS);
            if (_tcpsize == -1) {
                subCmd.setAction(2);
            } else {
                subCmd.addValue(KEY_TCPSIZE, String.valueOf(_tcpsize));
            }
            subcfg.addCmdValues(subCmd);

        }

        // On a zone change, leaving the old zone goes to the high-priority block, placed before
        // the first zoning command already queued, and joining the new zone goes to the ordinary
        // block.
        if ((bBase == null && _zoneName.length() > 0) ||
                (bBase != null && !_zoneName.equals(bBase._zoneName))) {
            // send remove command as high priority command if the backup has one zone
            if (bBase != null && bBase._zoneName.length() > 0)
            {
                // getFirstCmdPosition gives the position of the first command of the named group
                // already in values, or a negative number; hpcmdPos keeps the smallest
                // non-negative position seen. For example positions 7 for zoning and 4 for acls
                // leave hpcmdPos at 4.
                int pos = dev.getFirstCmdPosition("zoning", values, true);
                if (pos >=0 && (hpcmdPos > pos || hpcmdPos < 0))
                    hpcmdPos = pos;

                CmdValues subcmd = new CmdValues(KEY_ZONE_MEMBER);
                subcmd.addValue("security","security");
                subcmd.addValue(KEY_ZONE, bBase._zoneName);
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);

            }
            if (_zoneName.length() > 0) {
                CmdValues subcmd = new CmdValues(KEY_ZONE_MEMBER);
                subcmd.addValue("security","security");
                subcmd.addValue(KEY_ZONE, _zoneName);
                subcfg.addCmdValues(subcmd);
            }
        }

        // On any change of crypto map, the old binding is removed in the high-priority block
        // before the crypto commands, then the new map is bound if one is set.
        if ((bBase == null && _crypto.length() > 0) ||
                (bBase != null && !_crypto.equals(bBase._crypto))) {
            if (bBase != null && !_crypto.equals(bBase._crypto)) {
                int ret = dev.getFirstCmdPosition(KEY_CRYPTO, values, true);
                if (ret >=0 && (hpcmdPos > ret || hpcmdPos < 0))
                    hpcmdPos = ret;

                CmdValues subcmd = new CmdValues(KEY_CRYPTO);
                subcmd.addValue(KEY_MAP,KEY_MAP);
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);

            }
            if (_crypto.length() > 0) {
                CmdValues subcmd = new CmdValues(KEY_CRYPTO);
                subcmd.addValue(KEY_MAP,KEY_MAP);
                subcmd.addValue(KEY_NAME,_crypto);
                subcfg.addCmdValues(subcmd);
            }
        }

        // With no backup, the outside remote is added. Each inside remote goes to the front block
        // when ParserUtils.getInterfaceCmdPosition finds its name in values (result not -1), and
        // to the ordinary block otherwise.
        if (bBase == null) {
            if (_ipEzVPNOut.length() > 0) {
                createOutsideEzVPNRemoteCmd(null,subcfg);
            }

            if (!_ipEzVPNIn.isEmpty()) {
                for (int count = 0; count < _ipEzVPNIn.size();count++) {
                    String name = (String)_ipEzVPNIn.elementAt(count);

                    int pos = ParserUtils.getInterfaceCmdPosition(values, name,0, true);
                    if (pos != -1) {
                    	//put in zero index
                        createInsideEzVPNRemoteCmd(name,1,ZeroIndexSubcfg);
                    } else {
                        createInsideEzVPNRemoteCmd(name,1,subcfg);

                    }
                }
            }
        } else {
            // With a backup, a new or changed outside name is added without a separate removal of
            // the old one, and a cleared outside name is removed in the front block.
            if (_ipEzVPNOut.length() > 0) {
                if (!_ipEzVPNOut.equals(bBase._ipEzVPNOut)) {
                    createOutsideEzVPNRemoteCmd(null,subcfg);
                }
            } else if (bBase._ipEzVPNOut.length() > 0) {
            	//put in zero index
                createOutsideEzVPNRemoteCmd(bBase._ipEzVPNOut,ZeroIndexSubcfg);
            }
            // send deleted inside remote one by one
            Vector deletedList = MiscUtils.getDiffElements(bBase._ipEzVPNIn,_ipEzVPNIn);
            // getDiffElements is called with the backup list first to find removals and with the
            // current list first to find additions. Removals go to the high-priority block, before
            // the first crypto ezvpnremote command if one is queued.
            if (!deletedList.isEmpty())
            {
                int ret = dev.getFirstCmdPosition("crypto ezvpnremote", values, true);
            	if (ret >=0 && (hpcmdPos > ret || hpcmdPos < 0))
            		hpcmdPos = ret;
            	
                for (int count = 0; count < deletedList.size();count++) {
                    createInsideEzVPNRemoteCmd((String)deletedList.elementAt(count),
                            2,hpsubcfg);
                }
            }
             
            // send added inside remote one by one
             Vector addedList = MiscUtils.getDiffElements(_ipEzVPNIn,bBase._ipEzVPNIn);
            // Added inside remotes are placed as in the no-backup case.
            if (!addedList.isEmpty())
            {
                for (int count = 0; count < addedList.size();count++) {
                    String name = (String)addedList.elementAt(count);
                    int pos = ParserUtils.getInterfaceCmdPosition(values, name,0, true);
                     if (pos != -1) {
                    	 //put in zero index
                         createInsideEzVPNRemoteCmd(name,1,ZeroIndexSubcfg);
                     } else {
                         createInsideEzVPNRemoteCmd(name,1,subcfg);

                     }
                 }
             }
        	
        }

        // NAT: changing to none removes the backup's direction, and any other value adds the new
        // direction. For example a backup of NAT_INSIDE and a current NAT_OUTSIDE yield only ip
        // nat outside.
        if ((bBase == null && _nat != XDMInterfaceBase.NAT_NONE) ||
                (bBase != null && _nat != bBase._nat)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_NAT,KEY_NAT);
            // bBase is non-null here: with no backup, this block is reached only when _nat is not
            // NAT_NONE.
            if (_nat == XDMInterfaceBase.NAT_NONE) {
                if (bBase._nat == XDMInterfaceBase.NAT_INSIDE)
                    subcmd.addValue(KEY_DIR,KEY_INSIDE);
                else
                    subcmd.addValue(KEY_DIR,KEY_OUTSIDE);
                subcmd.setAction(2);
                subcfg.addCmdValues(subcmd);
            } else {
                if (_nat == XDMInterfaceBase.NAT_INSIDE)
                    subcmd.addValue(KEY_DIR,KEY_INSIDE);
                else
                    subcmd.addValue(KEY_DIR,KEY_OUTSIDE);
                subcfg.addCmdValues(subcmd);
            }
        }

        // Access groups: a cleared binding is removed in the high-priority block, before the first
        // acls command, naming the backup's ACL; a set one is added in the ordinary block.
        if ((bBase == null && _ipAccessGroupIn.length() > 0) ||
                (bBase != null && !_ipAccessGroupIn.equals(bBase._ipAccessGroupIn))) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_AG,KEY_AG);
            subcmd.addValue(KEY_DIR,KEY_IN);
            // An empty current value can only come with a backup here, because with no backup this
            // block needs a non-empty value.
            if (_ipAccessGroupIn.length() == 0) {
                int ret = dev.getFirstCmdPosition("acls", values, true);
                if (ret >=0 && (hpcmdPos > ret || hpcmdPos <0))
                    hpcmdPos = ret;

                subcmd.addValue(KEY_NAME,bBase._ipAccessGroupIn);
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);
            } else {
                subcmd.addValue(KEY_NAME,_ipAccessGroupIn);
                subcfg.addCmdValues(subcmd);
            }
        }

        if ((bBase == null && _ipAccessGroupOut.length() > 0) ||
                (bBase != null && !_ipAccessGroupOut.equals(bBase._ipAccessGroupOut))) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_AG,KEY_AG);
            subcmd.addValue(KEY_DIR,KEY_OUT);
            if (_ipAccessGroupOut.length() == 0) {
                int ret = dev.getFirstCmdPosition("acls", values, true);
                if (ret >=0 && (hpcmdPos > ret || hpcmdPos <0))
                    hpcmdPos = ret;

                subcmd.addValue(KEY_NAME,bBase._ipAccessGroupOut);
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);
            } else {
                subcmd.addValue(KEY_NAME,_ipAccessGroupOut);
                subcfg.addCmdValues(subcmd);
            }
        }

        // Inspect rules are compared through _ipInspectInModified rather than by value, so any
        // setInspectIn call since the last reset leads here, even with the same name.
        if ((bBase == null && _ipInspectIn.length() > 0) ||
                (bBase != null && _ipInspectInModified)) {
            // CBAC
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_INSPECT,KEY_INSPECT);
            subcmd.addValue(KEY_DIR,KEY_IN);
            // A removal is sent only when the backup had a rule; when neither side has one,
            // nothing is added.
            if (_ipInspectIn.length() == 0 && bBase != null && bBase._ipInspectIn.length() > 0) {
                int ret = dev.getFirstCmdPosition("cbac", values, true);
                if (ret >=0 && (hpcmdPos > ret || hpcmdPos <0))
                    hpcmdPos = ret;

                subcmd.addValue(KEY_NAME,bBase._ipInspectIn);
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);
            } else if (_ipInspectIn.length() > 0) {
                subcmd.addValue(KEY_NAME,_ipInspectIn);
                // A non-empty _hsrpGroupName turns the rule into redundancy stateful with that
                // group.
                if (_hsrpGroupName.length() > 0) {
                    subcmd.addValue(KEY_REDUNDANCY,KEY_REDUNDANCY);
                    subcmd.addValue(KEY_STATEFUL,KEY_STATEFUL);
                    subcmd.addValue(KEY_HSRP_GROUP_NAME, _hsrpGroupName);
                }
                subcfg.addCmdValues(subcmd);
            }
        }

        if ((bBase == null && _ipInspectOut.length() > 0) ||
                (bBase != null && _ipInspectOutModified)) {
            // CBAC
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_INSPECT,KEY_INSPECT);
            subcmd.addValue(KEY_DIR,KEY_OUT);
            if (_ipInspectOut.length() == 0 && bBase != null && bBase._ipInspectOut.length() > 0) {
                int ret = dev.getFirstCmdPosition("cbac", values, true);
                if (ret >=0 && (hpcmdPos > ret || hpcmdPos < 0))
                    hpcmdPos = ret;

                subcmd.addValue(KEY_NAME,bBase._ipInspectOut);
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);
            } else if (_ipInspectOut.length() > 0) {
                subcmd.addValue(KEY_NAME,_ipInspectOut);
                if (_hsrpGroupName.length() > 0) {
                    subcmd.addValue(KEY_REDUNDANCY,KEY_REDUNDANCY);
                    subcmd.addValue(KEY_STATEFUL,KEY_STATEFUL);
                    subcmd.addValue(KEY_HSRP_GROUP_NAME, _hsrpGroupName);
                }
                subcfg.addCmdValues(subcmd);
            }
        }

        // IPS rules follow the access-group pattern, with removals placed before the first dids
        // command.
        if ((bBase == null && _ipIpsIn.length() > 0) ||
                (bBase != null && !_ipIpsIn.equals(bBase._ipIpsIn))) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_IPS,KEY_IPS);
            subcmd.addValue(KEY_DIR,KEY_IN);
            if (_ipIpsIn.length() == 0 && bBase != null && bBase._ipIpsIn.length() > 0) {
                int ret = dev.getFirstCmdPosition("dids", values, true);
                if (ret >=0 && (hpcmdPos > ret || hpcmdPos < 0))
                    hpcmdPos = ret;

                subcmd.addValue(KEY_NAME,bBase._ipIpsIn);
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);
            } else if (_ipIpsIn.length() > 0) {
                subcmd.addValue(KEY_NAME,_ipIpsIn);
                subcfg.addCmdValues(subcmd);
            }
        }

        if ((bBase == null && _ipIpsOut.length() > 0) ||
                (bBase != null && !_ipIpsOut.equals(bBase._ipIpsOut))) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_IPS,KEY_IPS);
            subcmd.addValue(KEY_DIR,KEY_OUT);
            if (_ipIpsOut.length() == 0 && bBase != null && bBase._ipIpsOut.length() > 0) {
                int ret = dev.getFirstCmdPosition("dids", values, true);
                if (ret >=0 && (hpcmdPos > ret || hpcmdPos < 0))
                    hpcmdPos = ret;

                subcmd.addValue(KEY_NAME,bBase._ipIpsOut);
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);
            } else if (_ipIpsOut.length() > 0) {
                subcmd.addValue(KEY_NAME,_ipIpsOut);
                subcfg.addCmdValues(subcmd);
            }
        }

        // Virtual reassembly is read through the getter on both objects.
        boolean bvfr = false;
        boolean vfr = this.getVirtualReassembly();
        if (bBase != null) {
            bvfr = bBase.getVirtualReassembly();
        }
        if ((bBase == null && vfr) ||
                (bBase != null && vfr != bvfr)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_VFR,KEY_VFR);
            if (!vfr)
                subcmd.setAction(2);
            subcfg.addCmdValues(subcmd);
        }

        // A reverse-path check change is emitted when the flag or its ACL differs. Turning it off
        // forces hpcmdPos to 0, so the high-priority block goes to the very start of values.
        if ((bBase == null && _ipUnicastRPF) ||
                (bBase != null &&
                 (
                     (_ipUnicastRPF != bBase._ipUnicastRPF) ||
                     !_ipUnicastRPFAcl.equals(bBase._ipUnicastRPFAcl)))) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_VERIFY,KEY_VERIFY);
            subcmd.addValue(KEY_UNICAST,KEY_UNICAST);
            if (!_ipUnicastRPF) {
                hpcmdPos = 0;
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);
            } else {
                subcmd.addValue(KEY_REVERSE_PATH,KEY_REVERSE_PATH);
                if (_ipUnicastRPFAcl.length() > 0)
                    subcmd.addValue(KEY_ACL,_ipUnicastRPFAcl);
                subcfg.addCmdValues(subcmd);
            }
        }
        // Cleared before the DDNS commands are built, so that only this delta's method or hostname
        // changes count; the generate methods below set it again.
        _ddnsDHCPCmdReqd = false;
        String oldMethodName = ((bBase!=null && bBase._ddnsMethod != null) ? bBase._ddnsMethod : "");
        _ddnsMethod = (_ddnsMethod == null ? "" : _ddnsMethod);
        // Method cases: a new method only adds, a cleared method removes the backup's, and a
        // changed method adds the new one and then removes the old one.
        if(oldMethodName.length() == 0) {
            if (_ddnsMethod.length() > 0) {
                CmdValues subcmd = generateDDNSMethodCommand(_ddnsMethod,1);
                subcfg.addCmdValues(subcmd);
            }
        } else {
            if(_ddnsMethod.length() == 0) {
                CmdValues subcmd = generateDDNSMethodCommand(bBase._ddnsMethod,2);
                subcfg.addCmdValues(subcmd);
            } else {
                if(!_ddnsMethod.equals(oldMethodName)) {
                   CmdValues subcmd = generateDDNSMethodCommand(_ddnsMethod,1);
                   subcfg.addCmdValues(subcmd);
                   subcmd = generateDDNSMethodCommand(oldMethodName,2);
                   subcfg.addCmdValues(subcmd);
                }
            }
        }
        
        // Hostname: a change to a non-empty name adds it, and a change to empty removes the old
        // one.
        String oldHostname = ((bBase!=null && bBase._ddnsHostName != null) ? bBase._ddnsHostName : "");
        _ddnsHostName = (_ddnsHostName == null ? "" : _ddnsHostName);
        if (!oldHostname.equals(_ddnsHostName)) {
            if (_ddnsHostName.length() > 0) {
                CmdValues subcmd = generateDDNSHostnameCommand(_ddnsHostName,1);
                subcfg.addCmdValues(subcmd);
            } else {
                CmdValues subcmd = generateDDNSHostnameCommand(oldHostname,2);
                subcfg.addCmdValues(subcmd);
            }
        }

        // Skipped while DDNS is read-only. Otherwise isDDNSDHCPCmdRequired returns 1 to add, 2 to
        // remove and -1 for nothing; it must run after the method and hostname steps because they
        // set _ddnsDHCPCmdReqd.
        if (!isDDNSReadOnly()) {
            int ret = isDDNSDHCPCmdRequired();
            if (ret == 1) {
                CmdValues subcmd = generateDDNSDHCPCommand(1);
                subcfg.addCmdValues(subcmd);
            }
            else if (ret == 2) {
                CmdValues subcmd = generateDDNSDHCPCommand(2);
                subcfg.addCmdValues(subcmd);
            }
        }

        // DHCP route tracking: any value at or below 0 is a removal, placed at the very front
        // through hpcmdPos 0.
        if ((bBase == null && _ipDHCPTrackObjNo > 0) ||
                (bBase != null && _ipDHCPTrackObjNo != bBase._ipDHCPTrackObjNo)) {
            CmdValues subcmd = new CmdValues(KEY_IP);
            subcmd.addValue(KEY_DHCP,KEY_DHCP);
            subcmd.addValue(KEY_CLIENT,KEY_CLIENT);
            subcmd.addValue(KEY_ROUTE,KEY_ROUTE);
            subcmd.addValue(KEY_TRACK,KEY_TRACK);
            if (_ipDHCPTrackObjNo <= 0) {
                hpcmdPos = 0;
                subcmd.setAction(2);
                hpsubcfg.addCmdValues(subcmd);
            } else {
                subcmd.addValue(KEY_DHCP_TRACKOBJ_NO,String.valueOf(_ipDHCPTrackObjNo));
                subcfg.addCmdValues(subcmd);
                // Setting a track object also queues a shutdown followed by its removal after it,
                // so the interface is cycled once the tracking command is applied.
                generateShutNoShutCmds(subcfg);
            }

        }

        // Set-valued settings are compared member by member; with no backup every member is
        // written.
        if (bBase == null) {
            generateHelperAddressCmd(null, subcfg);
            generatenhrpNHSCmd(null, subcfg);
            generateSplitHorizonCmd(null,subcfg);
            generateNHSelfCmd(null,subcfg);

            // RIP split-horizon is on by default, so a new interface only needs the removal when
            // it is off.
            if (!_ripSplitHorizon) {
                CmdValues subcmd = new CmdValues(KEY_IP);
            	subcmd.addValue("split-horizon","split-horizon");
            	subcmd.setAction(2);
                subcfg.addCmdValues(subcmd);
            }
        } else {
            generateHelperAddressCmd(bBase._helperAddress, subcfg);
            generatenhrpNHSCmd(bBase._nhrpNHS, subcfg);
            generateSplitHorizonCmd(bBase._eigrpSplitHorizon,subcfg);
            generateNHSelfCmd(bBase._eigrpNHSelf,subcfg);


            // Action 1 turns split horizon back on when the backup had it off.
            if (bBase._ripSplitHorizon != _ripSplitHorizon) {
            	CmdValues subcmd = new CmdValues(KEY_IP);
            	subcmd.addValue("split-horizon","split-horizon");
            	if (!_ripSplitHorizon) {
            	    subcmd.setAction(2);
                } 
            	else {
            		subcmd.setAction(1);
            	}
                subcfg.addCmdValues(subcmd);

            }
            
        }
//      IDS Monitor
        if ((bBase == null && _IDSMonitoring) ||
                (bBase != null && (bBase._IDSMonitoring != _IDSMonitoring ||
                                   !bBase._monitoringMode.equals(_monitoringMode) ||
                                   bBase._aclNo != _aclNo)                                   )) {
            // IDS monitoring: when the backup monitored and monitoring is now off or the mode
            // changed, the old monitoring is removed in the front block. When monitoring is on, it
            // is added with the mode and ACL as set. A change of only the ACL number adds the new
            // command without a removal.
            CmdValues subcmd = new CmdValues(KEY_IDS_MODULE);

            if (bBase != null && bBase._IDSMonitoring && (!_IDSMonitoring || !bBase._monitoringMode.equals(_monitoringMode))) {
                subcmd.addValue(KEY_MONITORING,KEY_MONITORING);
                subcmd.setAction(2);
                ZeroIndexSubcfg.addCmdValues(subcmd);
            }
            if (_IDSMonitoring) {
                subcmd = new CmdValues(KEY_IDS_MODULE);
                subcmd.addValue(KEY_MONITORING,KEY_MONITORING);
                if (!_monitoringMode.equalsIgnoreCase("")) {
                    subcmd.addValue(KEY_MONITORING_MODE,_monitoringMode);
                    if (_aclNo != 0) {
                        subcmd.addValue("access-list","access-list");
                        subcmd.addValue(KEY_ACCESS_LIST,String.valueOf(_aclNo));
                    }
                }
                subcmd.setAction(1);
                subcfg.addCmdValues(subcmd);
            }

        }
        // The front block is inserted at index 0 of values.
        if(ZeroIndexSubcfg.numCmds() > 0) {
            CmdValues ZeroIcmd = generateInterfaceCmd();
            ZeroIcmd.setModeCmdsValues(ZeroIndexSubcfg);
            values.insertCmdValues(ZeroIcmd, 0);
        }
        // With no related group found (hpcmdPos negative), the high-priority removals are put
        // first inside the ordinary block in their collected order; otherwise they go in their own
        // interface block at hpcmdPos. Because the front block was inserted first, a high-priority
        // block at position 0 ends up before it.
        if (hpsubcfg.numCmds() > 0) {
            if (hpcmdPos <0) {
                for (int index = 0; index < hpsubcfg.numCmds(); index++) {
                    subcfg.insertCmdValues(hpsubcfg.getCmdValues(index), index);
                }
            }
            else {
                CmdValues hpcmd = generateInterfaceCmd();
                hpcmd.setModeCmdsValues(hpsubcfg);
                values.insertCmdValues(hpcmd,hpcmdPos);
            }
        }

        // Commands from here on are appended after any high-priority ones already moved into
        // subcfg.
        if ((bBase == null && _fairQueue) ||
        	    (bBase != null && _fairQueue != bBase._fairQueue)) {


            CmdValues subcmd = new CmdValues(KEY_FAIR_QUEUE);
            if (!_fairQueue) {
            	subcmd.setAction(2);
            }
            subcfg.addCmdValues(subcmd);
        }

    	// NBAR protocol discovery is a plain toggle, action 1 to enable and 2 to disable.
    	if ((bBase == null && _nbarEnabled) ||
    			(bBase != null && _nbarEnabled != bBase._nbarEnabled)) {
    		CmdValues subcmd = new CmdValues(KEY_IP);
    		subcmd.addValue("nbar","nbar");
    		subcmd.addValue("protocol-discovery","protocol-discovery");
    		if (_nbarEnabled) {
    			subcmd.setAction(1);
    		}
    		else {
    			subcmd.setAction(2);
    		}
    		subcfg.addCmdValues(subcmd);		
    	}

     	// WCCP redirects are compared only with a backup; a new interface emits none of them.
     	if (null != backup) {
    		if (_wccpRedirect61In != bBase._wccpRedirect61In) {
    			CmdValues subcmd = new CmdValues(KEY_IP);
    			subcmd.addValue("wccp","wccp");
    			subcmd.addValue("mode","61");
    			subcmd.addValue("redirect","redirect");
    			subcmd.addValue("direction","in");
    			if (_wccpRedirect61In == WCCP_NONE) {
    				subcmd.setAction(2);
    			}
    			else {
    				subcmd.setAction(1);
    			}
    			subcfg.addCmdValues(subcmd);
    		}
    		if (_wccpRedirect61Out != bBase._wccpRedirect61Out) {
    			CmdValues subcmd = new CmdValues(KEY_IP);
    			subcmd.addValue("wccp","wccp");
    			subcmd.addValue("mode","61");
    			subcmd.addValue("redirect","redirect");
    			subcmd.addValue("direction","out");
    			if (_wccpRedirect61Out == WCCP_NONE) {
    				subcmd.setAction(2);
    			}
    			else {
    				subcmd.setAction(1);
    			}
    			subcfg.addCmdValues(subcmd);
    		}
    		if (_wccpRedirect62In != bBase._wccpRedirect62In) {
    			CmdValues subcmd = new CmdValues(KEY_IP);
    			subcmd.addValue("wccp","wccp");
    			subcmd.addValue("mode","62");
    			subcmd.addValue("redirect","redirect");
    			subcmd.addValue("direction","in");
    			if (_wccpRedirect62In == WCCP_NONE) {
    				subcmd.setAction(2);
    			}
    			else {
    				subcmd.setAction(1);
    			}
    			subcfg.addCmdValues(subcmd);
    		}
    		if (_wccpRedirect62Out != bBase._wccpRedirect62Out) {
    			CmdValues subcmd = new CmdValues(KEY_IP);
    			subcmd.addValue("wccp","wccp");
    			subcmd.addValue("mode","62");
    			subcmd.addValue("redirect","redirect");
    			subcmd.addValue("direction","out");
    			if (_wccpRedirect62Out == WCCP_NONE) {
    				subcmd.setAction(2);
    			}
    			else {
    				subcmd.setAction(1);
    			}
    			subcfg.addCmdValues(subcmd);
    		}
    		// Exclude redirect: for WCCP_NONE, the removal names the backup's direction.
    		if (_wccpRedirectOn != bBase._wccpRedirectOn) {
    			CmdValues subcmd = new CmdValues(KEY_IP);
    			subcmd.addValue("wccp","wccp");
    			subcmd.addValue("redirect","redirect");
    			subcmd.addValue("exclude","exclude");
    			if (_wccpRedirectOn == WCCP_IN) {
    				subcmd.addValue("direction","in");
    			}
    			else if (_wccpRedirectOn == WCCP_OUT) {
    				subcmd.addValue("direction","out");
    			}
    			else if (_wccpRedirectOn == WCCP_NONE) {
    				if (bBase._wccpRedirectOn == WCCP_IN) {
    					subcmd.addValue("direction","in");
    				}
    				else if (bBase._wccpRedirectOn == WCCP_OUT) {
    					subcmd.addValue("direction","out");
    				}
    			}

    			if (_wccpRedirectOn == WCCP_NONE) {
    				subcmd.setAction(2);
    			}
    			else {
    				subcmd.setAction(1);
    			}
    			subcfg.addCmdValues(subcmd);
    		}
    	}
    	
    	// NetFlow ingress and egress toggles, action 1 to enable and 2 to disable.
    	if ((bBase == null && _flowIn) ||
    	        (bBase != null && _flowIn != bBase._flowIn)) {
    	          
    	    CmdValues subcmd = new CmdValues(KEY_IP);
    	    subcmd.addValue(KEY_FLOW,KEY_FLOW);
    	    subcmd.addValue("ingress","ingress");
    	    if (_flowIn) {
    	        subcmd.setAction(1);
    	    }
    	    else {
    	        subcmd.setAction(2);
    	    }
    	    subcfg.addCmdValues(subcmd);
    	}
          
    	if ((bBase == null && _flowOut) ||
    	        (bBase != null && _flowOut != bBase._flowOut)) {
    	              
    	    CmdValues subcmd = new CmdValues(KEY_IP);
    	    subcmd.addValue(KEY_FLOW,KEY_FLOW);
    	    subcmd.addValue("egress","egress");
    	    if (_flowOut) {
    	        subcmd.setAction(1);
    	    }
    	    else {
    	       subcmd.setAction(2);
    	    }
    	    subcfg.addCmdValues(subcmd);
    	}
    	// Output service policy: a removal names the backup's policy; replacing a non-empty backup
    	// policy removes it before adding the new one; otherwise only the add is sent.
    	if ((bBase == null && _servicePolicyOUT.trim().length() != 0) ||
    			(bBase != null && !_servicePolicyOUT.equals(bBase._servicePolicyOUT))) {
    	               
    		CmdValues subcmd = new CmdValues(KEY_SERVICE_POLICY);
    		subcmd.addValue(KEY_OUTPUT,KEY_OUTPUT);
    		// This case is reached only with a backup, because the no-backup case needs a
    		// non-empty value.
    		if (_servicePolicyOUT.trim().length() == 0) {
    			subcmd.addValue("policyName", bBase._servicePolicyOUT);
    			subcmd.setAction(2);
    			subcfg.addCmdValues(subcmd);
    		}
    		else if (bBase != null && bBase._servicePolicyOUT.length()!=0 )
    		{
    			subcmd.addValue("policyName", bBase._servicePolicyOUT);
                subcmd.setAction(2);
                subcfg.addCmdValues(subcmd);
                
                subcmd = new CmdValues(KEY_SERVICE_POLICY);
        		subcmd.addValue(KEY_OUTPUT, KEY_OUTPUT);
        		subcmd.addValue("policyName", _servicePolicyOUT);
                subcmd.setAction(1);
                subcfg.addCmdValues(subcmd);  		
    		}
    		else {
    			subcmd.addValue("policyName", _servicePolicyOUT);
    		subcmd.setAction(1);
    		subcfg.addCmdValues(subcmd);
    		}
    		
    	}

    	if ((bBase == null && _servicePolicyIN.trim().length() != 0) ||
    			(bBase != null && !_servicePolicyIN.equals(bBase._servicePolicyIN))) {
    		// Input policy: the backup's policy is removed first when it had one, then the new
    		// policy is added when non-empty.
    		if (bBase != null && bBase._servicePolicyIN.length() > 0) 
    		{
    			CmdValues subcmd = new CmdValues(KEY_SERVICE_POLICY);
    			subcmd.addValue(KEY_INPUT,KEY_INPUT);
    			subcmd.addValue("policyName", bBase._servicePolicyIN);
    			subcmd.setAction(2);
    			subcfg.addCmdValues(subcmd);
    		}
    		
    		if (_servicePolicyIN.trim().length() > 0)
    		{
    			CmdValues subcmd = new CmdValues(KEY_SERVICE_POLICY);
    			subcmd.addValue(KEY_INPUT,KEY_INPUT);
    			subcmd.addValue("policyName", _servicePolicyIN);
    			subcfg.addCmdValues(subcmd);
    		}
    	}  

    	// bridge-group
    	if ( (bBase == null && _bridgeGroup != 0) ||
    			(bBase != null && _bridgeGroup != bBase._bridgeGroup) ) {
    				
    			// Bridge group: the old group is removed when it was above 0, and the new one is
    			// added when above 0.
    			if (bBase != null && bBase._bridgeGroup > 0) {
    				CmdValues subcmd = new CmdValues(KEY_BRIDGE_GROUP);
    				subcmd.addValue(KEY_NUMBER, String.valueOf(bBase._bridgeGroup));
    				subcmd.setAction(2);
    			    subcfg.addCmdValues(subcmd);
    			}
    				
    			if (_bridgeGroup > 0) {
    				CmdValues subcmd = new CmdValues(KEY_BRIDGE_GROUP);
    				subcmd.addValue(KEY_NUMBER, String.valueOf(_bridgeGroup));
    			    subcfg.addCmdValues(subcmd);
    			}
    	 }
    	
    	if ((bBase == null && _admission.length() > 0) ||
    			(bBase != null && !_admission.equals(bBase._admission))) {
    		// Admission: the old name is removed when non-empty, then the new one is added.
    		if (bBase != null && !_admission.equals(bBase._admission) &&
    			bBase._admission != null && bBase._admission.length() > 0) {
    			CmdValues subcmd = new CmdValues(KEY_IP);
    			subcmd.addValue(KEY_ADMISSION, KEY_ADMISSION);
    			subcmd.addValue("AdName", bBase._admission);
    			subcmd.setAction(2);
    		    subcfg.addCmdValues(subcmd);
    		}
    				
    		if (_admission.length() > 0) {
    			CmdValues subcmd = new CmdValues(KEY_IP);
    			subcmd.addValue(KEY_ADMISSION, KEY_ADMISSION);
    			subcmd.addValue("AdName", _admission);
    			subcfg.addCmdValues(subcmd);
    		}
    	}
    	// EOU timeouts are sent only against a backup, as positive commands carrying the current
    	// number.
    	if (null != bBase && m_nHoldPeriod != bBase.getHoldPeriodTimeout()) {
    		CmdValues subcmd = new CmdValues(KEY_EOU);
    		subcmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
    		subcmd.addValue(KEY_HOLD_PERIOD, KEY_HOLD_PERIOD);
    		subcmd.addValue(VAL_HOLD_PERIOD, Integer.toString(m_nHoldPeriod));
    		subcfg.addCmdValues(subcmd);
    	}
    	if (null != bBase && m_nRevalidate != bBase.getRevalidateTimeout()) {
    		CmdValues subcmd = new CmdValues(KEY_EOU);
    		subcmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
    		subcmd.addValue(KEY_REVALIDATION, KEY_REVALIDATION);
    		subcmd.addValue(VAL_REVALIDATION, Integer.toString(m_nRevalidate));
    		subcfg.addCmdValues(subcmd);
    	}
    	if (null != bBase && m_nRetransmit != bBase.getRetransmitTimeout()) {
    		CmdValues subcmd = new CmdValues(KEY_EOU);
    		subcmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
    		subcmd.addValue(KEY_RETRANSMIT, KEY_RETRANSMIT);
    		subcmd.addValue(VAL_RETRANSMIT, Integer.toString(m_nRetransmit));
    		subcfg.addCmdValues(subcmd);
    	}
    	if (null != bBase && m_nStatusQuery != bBase.getStatusQueryTimeout()) {
    		CmdValues subcmd = new CmdValues(KEY_EOU);
    		subcmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
    		subcmd.addValue(KEY_STATUS_QUERY, KEY_STATUS_QUERY);
    		subcmd.addValue(VAL_STATUS_QUERY, Integer.toString(m_nStatusQuery));
    		subcfg.addCmdValues(subcmd);
    	}

    	// The ordinary block is attached only when non-empty; the subclass may still add its own
    	// commands to cmd.
    	if (subcfg.numCmds() > 0)//any low priority command?		
    		cmd.setModeCmdsValues(subcfg);
        // The subclass hook appends its interface-specific commands to cmd, and they are read back
        // from cmd.getModeCmdsValues afterwards.
        generateDeltaByThisIf(backup, cmd);
        subcfg = cmd.getModeCmdsValues();
        if (subcfg != null && subcfg.numCmds() > 0)
        {
            // Radio interfaces named Dot11Radio0 or Dot11Radio1 go before the first wssid command
            // when one exists, and otherwise at the end like every other interface.
            if (cmd.getCmdName().equals("interface") && (cmd.getValue("ifname") != null) && 
            		((cmd.getValue("ifname").equals(KEY_DOT11RADIO0) || (cmd.getValue("ifname").equals(KEY_DOT11RADIO1)))))
            {
            	
            	int pos = dev.getFirstCmdPosition("wssid", values, true);
            	if (pos >=0) {
            		values.insertCmdValues(cmd, pos);
            	} else {
            		values.addCmdValues(cmd);
            	}	
            } else
            	values.addCmdValues(cmd);
        	
        }

    }

    /**
     * Implemented by each interface type to add its own sub-commands to cmd. generateDelta calls
     * it after the shared settings, with the same backup.
     */
    protected abstract void generateDeltaByThisIf(XDMObject backup, CmdValues cmd)   throws XDMException;

    /**
     * Adds helper addresses present now but not in the backup, then removes those present only in
     * the backup. Null members are skipped, and a null vector on either side counts as empty. For
     * example a backup [A,B] and a current [B,C] add C and remove A.
     */
    private void generateHelperAddressCmd(Vector backupVector, ConfigValues subcfg) {
        if (_helperAddress != null) {
            for (int i = 0; i < _helperAddress.size();i++) {
                IPAddress obj = (IPAddress)_helperAddress.elementAt(i);
                if (obj != null && (backupVector == null || !backupVector.contains(obj))) {
                    CmdValues helperSubcmd = new CmdValues(KEY_IP);
                    helperSubcmd.addValue(KEY_HELPER_ADDR,KEY_HELPER_ADDR);
                    helperSubcmd.addValue(KEY_HELPERADDR,obj.toString());
                    helperSubcmd.setAction(1);
                    subcfg.addCmdValues(helperSubcmd);
                }
            }
        }

        if (backupVector != null) {
            for (int j = 0; j < backupVector.size();j++) {
                IPAddress obj = (IPAddress)backupVector.elementAt(j);
                if (obj != null && (_helperAddress == null || !_helperAddress.contains(obj))) {
                    CmdValues helperSubcmd = new CmdValues(KEY_IP);
                    helperSubcmd.addValue(KEY_HELPER_ADDR,KEY_HELPER_ADDR);
                    helperSubcmd.addValue(KEY_HELPERADDR,obj.toString());
                    helperSubcmd.setAction(2);
                    subcfg.addCmdValues(helperSubcmd);
                }
            }
        }
    }

    /**
     * Builds the interface command that names this interface. Type 0, which getHWTypeLabel also
     * handles separately, stores the name under strIfName instead of ifname.
     */
    public CmdValues generateInterfaceCmd() {
    	CmdValues cmd = new CmdValues(KEY_INTERFACE);
    	if (_ifID.getType() == 0 ) {
    		cmd.addValue("strIfName", _ifID.toString());
    	}
    	else {
    		cmd.addValue(KEY_IFNAME, _ifID.toString());
    	}
        return cmd;
    }

    /**
     * A member of _eigrpNHSelf means next-hop-self is disabled, so new members get action 2, and
     * members present only in the backup get action 1 to turn it back on.
     */
    private void generateNHSelfCmd(Vector backupVector, ConfigValues subcfg) {
        if (_eigrpNHSelf != null) {
            for (int i = 0; i < _eigrpNHSelf.size();i++) {
                Integer obj = (Integer)_eigrpNHSelf.elementAt(i);
                if (obj != null && (backupVector == null || !backupVector.contains(obj))) {
                    CmdValues nhscmd = new CmdValues(KEY_IP);
                    nhscmd.addValue("next-hop-self","next-hop-self");
                    nhscmd.addValue("eigrp","eigrp");
                    nhscmd.addValue("ASNumber",obj.toString());
                    nhscmd.setAction(2);
                    subcfg.addCmdValues(nhscmd);
                }
            }
        }

        if (backupVector != null) {
            for (int j = 0; j < backupVector.size();j++) {
                Integer obj = (Integer)backupVector.elementAt(j);
                if (obj != null && (_eigrpNHSelf == null || !_eigrpNHSelf.contains(obj))) {
                    CmdValues nhscmd = new CmdValues(KEY_IP);
                    nhscmd.addValue("next-hop-self","next-hop-self");
                    nhscmd.addValue("eigrp","eigrp");
                    nhscmd.addValue("ASNumber",obj.toString());
                    nhscmd.setAction(1);
                    subcfg.addCmdValues(nhscmd);
                }
            }
        }
    }

    /**
     * Make a cmd for "no ip ospf dead-interval".
     */
    private CmdValues generateNoOSPFFastHello() {
        // Used by generateDelta before a new dead or hello interval whenever a hello multiplier is
        // set.
        CmdValues cmd = new CmdValues(KEY_IP);
        cmd.addValue("ospf","ospf");
        cmd.addValue("dead-interval",("dead-interval"));
        cmd.setAction(2);
        return cmd;
    }

    /**
     * Make a list of cmds for a shutdown followed by a no shutdown.
     */
    private void generateShutNoShutCmds(ConfigValues cv)
    {
        // Called after a new DHCP track object is set; the two commands are added in this order.
        CmdValues cmd = new CmdValues(KEY_SHUTDOWN);
        cmd.setAction(1);
        cv.addCmdValues(cmd);
        cmd = new CmdValues(KEY_SHUTDOWN);
        cmd.setAction(2);
        cv.addCmdValues(cmd);
    }

    /**
     * Same inverse actions as generateNHSelfCmd: a member means split-horizon is off for that AS.
     */
    private void generateSplitHorizonCmd(Vector backupVector, ConfigValues subcfg) {
        if (_eigrpSplitHorizon!=null)
        {
            for (int i = 0; i < _eigrpSplitHorizon.size();i++) {
                Integer obj = (Integer)_eigrpSplitHorizon.elementAt(i);
                if (obj != null && (backupVector == null || !backupVector.contains(obj)) ) {
                    CmdValues nhscmd = new CmdValues(KEY_IP);
                    nhscmd.addValue("split-horizon","split-horizon");
                    nhscmd.addValue("eigrp","eigrp");
                    nhscmd.addValue("ASNumber",obj.toString());
                    nhscmd.setAction(2);
                    subcfg.addCmdValues(nhscmd);
                }
            }
         }
		
         if (backupVector != null)
	     {
             for (int j = 0; j < backupVector.size();j++)
             {
                 Integer obj = (Integer)backupVector.elementAt(j);
                 if ( obj != null && ( _eigrpSplitHorizon == null || !_eigrpSplitHorizon.contains(obj)))
                 {
				      CmdValues nhscmd = new CmdValues(KEY_IP);
                    nhscmd.addValue("split-horizon","split-horizon");
                    nhscmd.addValue("eigrp","eigrp");
					nhscmd.addValue("ASNumber",obj.toString());
	                    nhscmd.setAction(1);
                    subcfg.addCmdValues(nhscmd);
		  }
            }
	 }
    }

    /**
     * Adds next-hop servers that are new since the backup with action 1, and removes those found
     * only in the backup with action 2.
     */
    private void generatenhrpNHSCmd(Vector backupVector, ConfigValues subcfg) {
        if (_nhrpNHS!=null) {
            for (int i = 0; i < _nhrpNHS.size();i++) {
                IPAddress obj = (IPAddress)_nhrpNHS.elementAt(i);
                if (obj != null && (backupVector == null || !backupVector.contains(obj))) {
                    CmdValues nhscmd = new CmdValues(KEY_IP);
                    nhscmd.addValue("nhrp","nhrp");
                    nhscmd.addValue("nhs","nhs");
                    nhscmd.addValue("NHS",obj.toString());
                    nhscmd.setAction(1);
                    subcfg.addCmdValues(nhscmd);
                }
            }
        }

        if (backupVector != null) {
            for (int j = 0; j < backupVector.size();j++) {
                IPAddress obj = (IPAddress)backupVector.elementAt(j);
                if (obj != null && (_nhrpNHS == null || !_nhrpNHS.contains(obj))) {
                    CmdValues nhscmd = new CmdValues(KEY_IP);
                    nhscmd.addValue("nhrp","nhrp");
                    nhscmd.addValue("nhs","nhs");
                    nhscmd.addValue("NHS",obj.toString());
                    nhscmd.setAction(2);
                    subcfg.addCmdValues(nhscmd);
                }
            }
        }
    }


	public String getAdmisssionPolicy() {
		return _admission;
	}

    /**
     * Finds the copy with the same interface name in the device's backup configuration; returns
     * null when this object is itself a backup or no copy matches.
     */
    public XDMInterfaceBase getBackup() {
        XDMInterfaceBase backup = null;
        if (!isBackup()){
            DeviceBase dev = (DeviceBase)getDevice();
            XDMInterfaces backupIfs = dev.getBackup().getIfs();
            backup = backupIfs.getIfFromString(getIfID().toString());
        }
        return backup;
    }

    public int getBandwidth() {
        return _bandwidth;
    }

    public int getBridgeGroup() {
		return _bridgeGroup;
	}

    public String getCryptoMap() {
        return _crypto;
    }

    public String getDDNSHostname() {
        return _ddnsHostName;
    }

    public String getDDNSMethod() {
        return _ddnsMethod;
    }

    public int getDHCPTrackObjNo() {
        return _ipDHCPTrackObjNo;
    }

    public int getDelay() {
        return _delay;
    }

    public String getDesc() {
        return _desc;
    }

    /**
     * Returns the first helper address, or null when there is none.
     */
    public IPAddress getDhcpRelayAddr() {
        if (_helperAddress == null || _helperAddress.size() <= 0)
            return null;

        // return the first address
        return (IPAddress)_helperAddress.elementAt(0);
    }

    public Vector getDhcpRelayAddresses() {
        return _helperAddress;
    }

    public boolean getDropFlagments() {
        return _dropFragments;
    }

    /**
     * Returns the first marker found in the order inside, outside, DMZ, so a description carrying
     * two markers reports inside before outside.
     */
    public int getFWDir() {
        int ret = FW_NONE;
        if (Description.isFlagExist(_desc, SDM_FW_INSIDE)) {
            ret = FW_INSIDE;
        } else if (Description.isFlagExist(_desc, SDM_FW_OUTSIDE)) {
            ret = FW_OUTSIDE;
        } else if (Description.isFlagExist(_desc, SDM_FW_DMZ)) {
            ret = FW_DMZ;
        }
        return ret;
    }

    /**
     * Builds a new vector on each call. getPureDesc and setPureDesc use it as the set of
     * description markers.
     */
    protected java.util.Vector getFlags() {
        java.util.Vector flags = new  java.util.Vector();
        flags.addElement(SDM_FW_OUTSIDE);
        flags.addElement(SDM_FW_INSIDE);
        flags.addElement(SDM_FW_DMZ);
        flags.addElement(ES_LAN);
        flags.addElement(ES_WAN);
        return flags;
    }

    /**
     * Type 0 returns the text kept in the IfID; other types are named from the hardware
     * dictionary.
     */
    public String getHWTypeLabel() {
    	if (_ifID.getType() == 0){
    		return _ifID.getUnsupportIfStr();
    	}
        HWDictionary dict = HWDictionary.GetInstance();
        IfType iftype = dict.getif(_ifID.getType());
        return iftype.getName();
    }

    /**
     * Returns null for logical interfaces and sub-interfaces, and when no device is attached;
     * otherwise the hardware list for this type, slot and port.
     */
    public Vector getHardwares() {
        if (_ifID.isLogical() || _ifID.isSubInterface())
            // even sub interface has hw code, the hw belongs to main if
            // and it has been returned by its main interface
            return null;

        DeviceBase dev = (DeviceBase)getDevice();
        if (dev == null)
            return null;

        return dev.getDevInfoBase().getHWConfig().getHardwares(_ifID.getType(),
                _ifID.getSlot(), _ifID.getPort());
    }

    public int getHoldPeriodTimeout() {
    	return m_nHoldPeriod;
    }

	public int getMaxReservedBandwidth() {
		return _maxResBandwidth;
	}

	public IfID getIfID() {
        return _ifID;
    }

    public Vector getInsideEzVPNRemote() {
        return _ipEzVPNIn;
    }

    public String getInspectIn() {
        return _ipInspectIn;
    }
    public String getInspectOut() {
        return _ipInspectOut;
    }

    public String getIpAccessGroupIn() {
        return _ipAccessGroupIn;
    }

    public String getIpAccessGroupOut() {
        return _ipAccessGroupOut;
    }

    public IfIPAddress getIpAddr() {
        return _ipAddr;
    }

    public String getIpDirectedBCastAcl() {
        return _ipDirectedBCastAcl;
    }

    public boolean getIpMaskReply() {
        return _ipMaskReply;
    }

    public boolean getIpRedirects() {
        return _ipRedirects;
    }

    public boolean getIpRouteCache() {
        return _ipRouteCache;
    }

    public boolean getIpRouteCacheCef() {
        return _ipRouteCacheCef;
    }

    public boolean getIpRouteCacheFlow() {
        return _ipRouteCacheFlow;
    }

    /**
     * @return the absolute acl name
     */
    public String getIpUnicastRPFAcl() {
        return _ipUnicastRPFAcl;
    }

    public boolean getIpUnreachables() {
        return _ipUnreachables;
    }

    public String getIpsIn() {
        return _ipIpsIn;
    }

    public String getIpsOut() {
        return _ipIpsOut;
    }

    /**
     * Builds the label from every interface and sub-interface whose getLogicalIf is this
     * interface. Each top-level interface is cast to XDMInterface to reach its sub-interfaces.
     */
    public String getLabel() {
        java.util.Vector phs =  new java.util.Vector();
        DeviceBase dev = (DeviceBase)getDevice();
        for (java.util.Enumeration e = dev.getIfs().elements(); e.hasMoreElements();) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            XDMInterfaceBase logical = item.getLogicalIf();
            if (logical != null && logical.getIfID().compare(_ifID) == 0) {
                phs.addElement(item);
            }
            XDMInterface mainIf = (XDMInterface) item;
            XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
            if (subIfs != null) {
                for (java.util.Enumeration se = subIfs.elements(); se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    XDMInterfaceBase logicalSub = sif.getLogicalIf();
                    if (logicalSub != null && logicalSub.getIfID().compare(_ifID) == 0) {
                        phs.addElement(sif);
                    }
                }
            }
        }
        return getLabel(phs);
    }

    /**
     * Produces the name followed by the listed names in braces, for example A {B,C}; with a null
     * or empty list, just the name.
     */
    public String getLabel(java.util.Vector phs) {
         StringBuffer sb =  new StringBuffer();
        sb.append(_ifID.toString());
        if (phs != null && phs.size() > 0) {
            sb.append(" {");
            boolean c = false;
            for (java.util.Enumeration e = phs.elements(); e.hasMoreElements();) {
                if (c){
                    sb.append(",");
                }
                XDMInterfaceBase pItem = (XDMInterfaceBase)e.nextElement();
                sb.append(pItem.getIfID().toString());
                c = true;
            }
            sb.append("}");
        }
         return sb.toString();
    }

    /**
     * Returns no logical interface; subclasses may return one, and getLabel uses it.
     */
    public XDMInterfaceBase getLogicalIf() {
        return null;
    }

    public boolean getMop() {
        return _mop;
    }

    public int getMtu() {
        return _mtu;
    }

    public String getNHRPAuth() {
        return _nhrpAuth;
    }

    public int getNHRPHoldTime() {
        return _nhrpHoldTime;
    }

    public long getNHRPID() {
        return _nhrpID;
    }

    public boolean getNHRPRegNoQ() {
        return _nhrpRegNoQ;
    }
    public boolean getNHRPSvrOnly() {
        return _nhrpSvrOnly;
    }

    public int getNat() {
        return _nat;
    }

    public int getOspfDead() {
        return _ospfDeadInt;
    }

    public int getOspfHello() {
        return _ospfHelloInt;
    }

    public int getOspfMux() {
        return _ospfDeadMux;
    }

    public String getOutsideEzVPNRemote() {
        return _ipEzVPNOut;
    }

    /**
     * The description without any of the getFlags markers.
     */
    public String getPureDesc() {
        java.util.Vector flags = getFlags();
        return Description.getDescWithoutFlags(_desc, flags);
    }

    public int getRIPRcvVersion() {
        return _ripRcvVersion;
    }

    /**
     * Fixed wait of 30000 ms, that is 30 seconds.
     */
    public int  getResetWaitTime()   // millisec
    {
    	return 30000;
    }

    public int getRetransmitTimeout() {
    	return m_nRetransmit;
    }

    public int getRevalidateTimeout() {
    	return m_nRevalidate;
    }

    public String getServicePolicyIN() {
    	return _servicePolicyIN;
    }

    public String getServicePolicyOUT() {
    	return _servicePolicyOUT;
    }

    public int getStatusQueryTimeout() {
    	return m_nStatusQuery;
    }

	public int getTcpSize() {
		return _tcpsize;
	}

	public boolean getVirtualReassembly() {
        return _virtualReassembly;
    }

    public String getZone() {
        return _zoneName;
    }

	public int get_aclNo() {
    	return _aclNo;
	}

    public String get_monitoringMode() {
    	return _monitoringMode;
	}

    public Vector geteigrpNHSelf() {
        return _eigrpNHSelf;
    }

   public Vector geteigrpSplitHorizon() {
       return _eigrpSplitHorizon;
   }

   
    public Vector getnhrpNHS() {
        return _nhrpNHS;
    }

    public String getospfNetworkType() {
        return _ospfNetworkType;
    }

    public int getospfPriority() {
        return _ospfPriority;
    }
    public boolean getripSplitHorizon()
    {
    	return this._ripSplitHorizon;
    }
    

    public boolean isBackupNeedToDelete() {
        return _isBackupNeedToDelete;
    }

    public boolean isCDPEnable() {
        return _cdp;
    }

    /**
     * Not configurable when disabled through setConfigurable, or when the interface is in a bridge
     * group while the device's bridging type is 1.
     */
    public boolean isConfigurable() {
    	boolean bCRBBridge = false;
    	DeviceBase dev = (DeviceBase)getDevice();
    	Bridging bridge = dev.getBridging();
    	if (getBridgeGroup() > 0 && bridge.getBridgingType() == 1) {
    		bCRBBridge = true;
    	}
        return _isConfigurable && !bCRBBridge;
    }

    public boolean isConfigured() {
        return false;
    }

    public boolean isDDNSDHCPCmdPresent() {
        return _ddnsDHCPCmdPresent;
    }

    /**
     * Check if we need to send ip dhcp client update dns
     * @return 1: send ip dhcp client update dns server
     *         2: send no ip dhcp client update dns server
     *         -1:send nothing
     */
    public int isDDNSDHCPCmdRequired() {
        // Decides the DHCP DNS update command. Serial interfaces get -1. When this delta changed
        // the method or hostname, a dynamic address with a method gives 1, and every other case
        // (no address, static, no method) gives 2. Otherwise, with a method set, it compares
        // address types with the backup copy: becoming dynamic gives 1, leaving dynamic gives 2,
        // anything else -1.
        if (this instanceof SerialInterface||
                this instanceof SerialSubInterface)
            return -1;
        if (_ddnsDHCPCmdReqd) {     // it requires this command if method name or hostname has changed
            if (_ipAddr == null)
                return 2;
            else {
                if (_ipAddr.getIPAddressType() == IPAddressType.DYNAMIC) {
                    if (_ddnsMethod != null && _ddnsMethod.length() > 0)
                        return 1;
                    else
                        return 2;
                }
                if (_ipAddr.getIPAddressType() != IPAddressType.DYNAMIC)
                    return 2;
            }
        } else {
            if (_ddnsMethod != null && _ddnsMethod.length() > 0) {
                DeviceBase dev = (DeviceBase)getDevice();
                dev.getBackup();
                XDMInterfaceBase backupIntf = this.getBackup();
                if (backupIntf == null)
                    return -1;
                IfIPAddress backupIpAddr = backupIntf.getIpAddr();
                if (backupIpAddr == null || _ipAddr == null)
                    return -1;
                if (_ipAddr.getIPAddressType() == IPAddressType.DYNAMIC &&
                        backupIpAddr.getIPAddressType() != IPAddressType.DYNAMIC) {
                    return 1;
                }
                if (backupIpAddr.getIPAddressType() == IPAddressType.DYNAMIC &&
                        _ipAddr.getIPAddressType() != IPAddressType.DYNAMIC)
                    return 2;
            }
        }
        return -1;
    }

    public boolean isDDNSReadOnly() {
        return _ddnsReadOnly;
    }

    public boolean isDeepEqual(){
        return true;
    }

    public boolean isFairQueueEnabled() {
        return _fairQueue;
    }

    public boolean isFlowInEnabled() {
        return _flowIn;    
    }

    public boolean isFlowOutEnabled()  {
        return _flowOut;    
    }

    /**
     * Check if any H323 Voip Gateways are currently bound to this interface. If so, we use this information
     * if we try to delete this interface.
     */
    public boolean isH323VoIPBindPresent()  {
        return _h323VoIPBindPresent;
    }

    /**
     * False once more than one helper address is set; true for none or one.
     */
    public boolean isHelperAddressConfigurable()    {
        if (_helperAddress != null && _helperAddress.size() > 1)
            return false;
        else
            return true;
    }

    public boolean isIDSMonitorig() {
        return _IDSMonitoring;
    }

    public boolean isIpDirectedBCastEnable() {
        return _ipDirectedBCast;
    }

    public boolean isIpProxyArpEnable() {
        return _ipProxyArp;
    }

    public boolean isIpUnicastRPFEnable() {
        return _ipUnicastRPF;
    }

    public boolean isNBAREnabled() {
    	return _nbarEnabled;
    }

    /**
     * True when the interface has a static address whose text starts with the address recorded in
     * the device info.
     */
    public boolean isPointedIf() {
    	DeviceBase dev = (DeviceBase)getDevice();
    	String addr = dev.getDevInfoBase().getIpAddr();
    	if (addr!=null 
    		&& getIpAddr()!=null
    		&& getIpAddr().getIPAddressType()==IPAddressType.STATIC) {
    		String str = getIpAddr().getIPAddressAsString();
    		if (str!=null && str.indexOf(addr)==0)
    			return true;
    	}
    	return false;
    	
    }

    /**
     * @return whether a reset is needed, either because the address type changed to
     * dynamic or negotiated, or because one was requested
     */
    public boolean isReset() {
        // True when the address type differs from the backup copy's and is now DYNAMIC or
        // NEGOTIATED. Otherwise, including when there is no backup copy or no address, it returns
        // the _reset flag.
        DeviceBase dev = (DeviceBase)getDevice();
        DeviceBase backupDev = dev.getBackup();
        XDMInterfaces backupIfs = backupDev.getIfs();
        XDMInterfaceBase backupIntf = (XDMInterfaceBase)backupIfs.get(_ifID);
        if (backupIntf == null)
            return _reset;
        IfIPAddress backupIpAddr = backupIntf.getIpAddr();
        if (backupIpAddr == null || backupIpAddr == null || _ipAddr == null)
            return _reset;
        if (backupIpAddr.getIPAddressType() != _ipAddr.getIPAddressType() &&
                (_ipAddr.getIPAddressType() == IPAddressType.DYNAMIC ||
                 _ipAddr.getIPAddressType() == IPAddressType.NEGOTIATED) ){
             Log.getLog().debug("XDMInterfaceBase: _ipAddr requires reset.  returning true");
            return true;
        }
         return _reset;
    }

    public boolean isResetbyGUI() {
        return  _guiReset;
    }

    public boolean isShutdown() {
        return _shutdown;
    }

    /**
     * Public check: an interface in a bridge group (non-zero) reports every attribute unsupported
     * without detection; otherwise all pending attributes are detected in one batch.
     */
    public boolean isSupported(int attr) {
        return (getBridgeGroup() == 0 && isSupported(attr,true));
    }

	/**
	 * Out-of-range attributes are unsupported. CBAC needs the device to report CBAC, and crypto or
	 * EzVPN need it to report crypto; these checks come before any detection. An undetected
	 * attribute on a sub-interface first borrows a sibling's result, and only if none exists is
	 * the device queried.
	 */
	private boolean isSupported(int attr, boolean detAll) {
    	if (attr < MIN_IF_ATTR || attr > MAX_IF_ATTR ) {
    		return false;
    	}

        DeviceBase dev = (DeviceBase)getDevice();
    	if (attr == IF_ATTR_CBAC && !dev.getDevInfoBase().isCBAC()) {
    		return false;
    	}
		if ((attr == IF_ATTR_CRYPTO || attr == IF_ATTR_EZVPN)
			 && !dev.getDevInfoBase().isCrypto()) {
			 return false;
		 }
			
    	if (_isSupported[attr] == IF_FEATURE_DETECT) {
    		if (getIfID().isSubInterface()) {
    			_isSupported[attr] = findFlagFromSameMainIf(attr);
    			if (_isSupported[attr] == IF_FEATURE_DETECT)
    				if (detAll)
    					detectAll();
    				else
    					detect(attr);
    		} else if (detAll)
    			detectAll();
    		else
    			detect(attr);
    		// After detection, PoE results are copied to the other ports on the same module.
    		if (attr == IF_ATTR_POE) {
    			// some devices do not return this feature on all switchports
    			extrapolatePoEDiscovery();
    		}
    	}
    	return _isSupported[attr] == IF_FEATURE_SUPPORT;
    }
    
    /**
     * Whether this interface refers to the given name. For EzVPN, value holds a name and a
     * direction code separated by whitespace: name 1 checks the inside list and name 2 the outside
     * name. NAT takes the strings inside or outside. A null value or an unlisted attribute returns
     * false.
     */
    protected final boolean isUsing(int attr, String value) {
        if (value == null)
            return false;
        boolean result = false;
        switch (attr) {
            case IF_ATTR_ACL:
                result = _ipAccessGroupIn.equals(value) ||
                    _ipAccessGroupOut.equals(value);
                break;
            case IF_ATTR_CBAC:
                result = _ipInspectIn.equals(value) ||
                    _ipInspectOut.equals(value);
                break;
            case IF_ATTR_NAT:
                result = value.equals("inside") && _nat == NAT_INSIDE ||
                    value.equals("outside") && _nat == NAT_OUTSIDE;
                break;
            case IF_ATTR_DIDS:
                result = _ipIpsIn.equals(value) ||
                    _ipIpsOut.equals(value);
                break;
            case IF_ATTR_CRYPTO:
                result = _crypto.equals(value);
                break;    
             case IF_ATTR_ADMISSION:
                 result = _admission.equals(value);
                 break;   
            case IF_ATTR_SERVICE_POLICY:
                result = _servicePolicyOUT.equals(value) ||
                	_servicePolicyIN.equals(value);
                break;
            case IF_ATTR_EZVPN:
                StringTokenizer st = new StringTokenizer(value);
                String ezvpnName = st.nextToken();
                int dir = Integer.parseInt(st.nextToken());
                result = dir == EZVPN_INSIDE && _ipEzVPNIn.contains(ezvpnName) ||
                    dir == EZVPN_OUTSIDE && _ipEzVPNOut.equals(ezvpnName);
                break;
            default:
                break;
        }
        return result;
    }

	/**
	 * Accepts only WCCP_IN, WCCP_OUT or WCCP_NONE.
	 */
	private boolean isValidWCCPVal(int val) {
	    if (val == WCCP_IN || val == WCCP_OUT || val == WCCP_NONE)
	    	return true;
	    else return false;
	}
	
    public boolean isWAN() {
        return false;
    }

	/**
	 * Returns the WCCP_ code, not a boolean.
	 */
	public int is_wccpRedirect61In() {
		return _wccpRedirect61In;
	}
	public int is_wccpRedirect61Out() {
		return _wccpRedirect61Out;
	}
	public int is_wccpRedirect62In() {
		return _wccpRedirect62In;
	}
	public int is_wccpRedirect62Out() {
		return _wccpRedirect62Out;
	}
	public int is_wccpRedirectOn() {
		return _wccpRedirectOn;
	}

    public void makeDDNSReadOnly(boolean flag) {
        _ddnsReadOnly = flag;
    }

    /**
     * Full parse, the same as populate with isSyncFromCP false.
     */
    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException{
        populate(config, cmdVal, false);
    }

    /**
     * Reads the interface's sub-commands into fields. With isSyncFromCP false, a fixed set of
     * fields is first reset to defaults and no command clears a value. With true, fields keep
     * their current values and a no command (resetValue) clears the matching one, applying an
     * incremental change. Commands are dispatched by name and then by keys, and the first matching
     * branch wins.
     */
    public void populate(ConfigValues config, CmdValues cmdVal, boolean isSyncFromCP)
        throws XDMException, CliGPBException {
   	    ConfigValues subCmds = cmdVal.getModeCmdsValues();

        // Only these fields are reset on a full parse; the others keep the values they already
        // had.
        if( !isSyncFromCP ) {
            _ipRedirects = true;
            _ipUnreachables = true;
            _ipMaskReply = false;
            _ipRouteCacheFlow= DEF_IPROUTECACHEFLOW;
            _ipRouteCacheCef= DEF_IPROUTECACHECEF;
            _ipRouteCache = DEF_IPROUTECACHE;
            _mop = DEF_MOP;
            _ddnsDHCPCmdPresent = false;
            _ddnsReadOnly = false;
            _ddnsHostName = "";
            _ddnsMethod = "";
            _maxResBandwidth = MAX_RES_BANDWIDTH_DEFAULT;
	        _nat = NAT_NONE;
        }

        if (subCmds != null) {
            for (int i = 0; i < subCmds.numCmds(); i++) {
                CmdValues cmd = subCmds.getCmdValues(i);
                String cmdName = cmd.getCmdName();
                // resetValue is true only for a no command during stream sync.
                boolean resetValue = cmd.isNoCmd() && isSyncFromCP;

                if (cmdName.compareTo(KEY_DESCRIPTION) == 0) {
                    if (resetValue)
                        _desc = "";
                    else
                        _desc = cmd.getValue(KEY_DESC);
                } else if (cmdName.compareTo(KEY_ZONE_MEMBER) == 0) {
                    if (resetValue)
                        _zoneName = "";
                    else
                        _zoneName = cmd.getValue(KEY_ZONE);
                } else if (cmdName.compareTo(KEY_H323_GW) == 0) {
                    if (cmd.containsKey(KEY_VOIP) && cmd.containsKey(KEY_BIND) &&
                            cmd.containsKey(KEY_SRCADDR)) {
                        _h323VoIPBindPresent = !cmd.isNoCmd();
                    }
                } else if (cmdName.compareTo(KEY_SHUTDOWN) == 0) {
                    _shutdown = !cmd.isNoCmd();
                } else if (cmdName.compareTo(KEY_CDP) == 0) {
                    _cdp = !cmd.isNoCmd();
                    // Seeing the command proves support, so detection of that attribute is skipped
                    // later.
                    _isSupported[IF_ATTR_CDP] = IF_FEATURE_SUPPORT;

                }
                else if (cmd.containsKey("bandwidth")) {
                    // Matched by key rather than by name, so any command not caught above that
                    // carries a bandwidth value lands here.
                    if (resetValue)
                        _bandwidth = -1;
                    else
                        _bandwidth = Integer.parseInt(cmd.getValue("bandwidth"));
                }
                else if (cmd.getCmdName().compareTo("delay") == 0){
                    if (resetValue)
                        _delay = -1;
                    else
                        _delay = Integer.parseInt(cmd.getValue("iDelay"));
                }
                else if (cmdName.compareTo(KEY_CRYPTO) == 0) {
                    if (cmd.containsKey(KEY_MAP)) {
                        if (resetValue)
                            _crypto = "";
                        else
                            _crypto = cmd.getValue(KEY_NAME);
                        // Support is only raised from DETECT and never overwrites an UNSUPPORT
                        // result already found.
                        if (_isSupported[IF_ATTR_CRYPTO] == IF_FEATURE_DETECT)
                            _isSupported[IF_ATTR_CRYPTO] = IF_FEATURE_SUPPORT;
                    } else if (cmd.containsKey(KEY_EZVPN)) {
                        // A missing direction counts as outside; inside names are added to or
                        // removed from the list.
                        String dir = cmd.getValue(KEY_DIR);
                        if (dir == null || dir.compareTo(KEY_OUTSIDE) == 0) {
                            if (resetValue)
                                _ipEzVPNOut = "";
                            else
                                _ipEzVPNOut = cmd.getValue(KEY_NAME);
                        } else {
                            if (resetValue)
                                _ipEzVPNIn.removeElement(cmd.getValue(KEY_NAME));
                            else
                                _ipEzVPNIn.addElement(cmd.getValue(KEY_NAME));
                        }
                        if (_isSupported[IF_ATTR_EZVPN] == IF_FEATURE_DETECT)
                            _isSupported[IF_ATTR_EZVPN] = IF_FEATURE_SUPPORT;
                    }
                } else if (cmdName.compareTo(KEY_IP) == 0) {
                    // A positive address or unnumbered command is parsed by the IfIPAddress. A no
                    // form with secondary removes only that secondary, and any other no form drops
                    // the address.
                    if (cmd.containsKey(KEY_ADDRESS) || cmd.containsKey(KEY_UNNUMBERED)) {
                        if (!cmd.isNoCmd()) {
                            if (_ipAddr == null)
                                _ipAddr = new IfIPAddress();
                            _ipAddr.setParent(this);
                            if(_ifID != null){
                            	Log.getLog().debug(new StringBuffer("Calling ifipaddress populate for interface : ").append(_ifID.toString()).toString());
                            }
                            _ipAddr.populate(config, cmd);
                        } else if (cmd.containsKey("secondary") &&
                                _ipAddr != null) {
                                String tmp = cmd.getValue("ipAddress");
                                String tmpMask = cmd.getValue("subnetMask");
                                _ipAddr.removeFrromSecondaryIPList(tmp, tmpMask);
                        } else
                            _ipAddr = null;  // reset here
                    } else if (cmd.containsKey(KEY_PROXY_ARP)) {
                        _ipProxyArp = !cmd.isNoCmd();
                        _isSupported[IF_ATTR_PROXY_ARP] = IF_FEATURE_SUPPORT;
                    } else if (cmd.containsKey(KEY_DIRECTEDBCAST)) {
                        _ipDirectedBCast = !cmd.isNoCmd();
                        if (cmd.isNoCmd())
                            setIpDirectedBCastAcl("");
                        else
                            setIpDirectedBCastAcl(cmd.getValue(KEY_ACL));
                        _isSupported[IF_ATTR_DIRECTED_BROADCAST] = IF_FEATURE_SUPPORT;
                    } else if (cmd.containsKey(KEY_NAT)) {
                    	// During stream sync a no nat clears the direction. A positive form sets
                    	// the direction from inside or outside, matched case-insensitively.
                    	String dir = cmd.getValue(KEY_DIR);
                    	if (resetValue) {
                    		_nat = NAT_NONE;
                    	} else if (!cmd.isNoCmd()){
                            if (dir.equalsIgnoreCase(KEY_INSIDE)) {
                                _nat = NAT_INSIDE;
                             } else if (dir.equalsIgnoreCase(KEY_OUTSIDE)) {
                                 _nat = NAT_OUTSIDE;
                             }
                        }
                        _isSupported[IF_ATTR_NAT] = IF_FEATURE_SUPPORT;
                    } else if (cmd.containsKey(KEY_AG)) {
                        String dir = cmd.getValue(KEY_DIR);
                        if (dir.compareTo(KEY_IN) == 0) {
                            if (resetValue)
                                _ipAccessGroupIn = "";
                            else
                                _ipAccessGroupIn = cmd.getValue(KEY_NAME);
                        } else {
                            if (resetValue)
                                _ipAccessGroupOut = "";
                            else
                                _ipAccessGroupOut = cmd.getValue(KEY_NAME);
                        }
                        // Every access-group command, no form included, passes the named ACL to
                        // the device's ACL categories with no old name.
                        setACLCategory(cmd.getValue(KEY_NAME), null);
                        if (_isSupported[IF_ATTR_ACL] == IF_FEATURE_DETECT)
                            _isSupported[IF_ATTR_ACL] = IF_FEATURE_SUPPORT;
                    } else if (cmd.containsKey(KEY_INSPECT)) {
                        // CBAC
                        String dir = cmd.getValue(KEY_DIR);
                        if (dir.compareTo(KEY_IN) == 0) {
                            if (resetValue)
                                _ipInspectIn = "";
                            else
                                _ipInspectIn = cmd.getValue(KEY_NAME);
                        } else {
                            if (resetValue)
                                _ipInspectOut = "";
                            else
                                _ipInspectOut = cmd.getValue(KEY_NAME);
                        }
                        // The HSRP group name is updated only when the rule carries redundancy
                        // stateful, and is not cleared otherwise.
                        if (cmd.containsKey(KEY_REDUNDANCY) &&
                            cmd.containsKey(KEY_STATEFUL)) {
                                _hsrpGroupName = cmd.getValue(KEY_HSRP_GROUP_NAME);
                        }
                        if (_isSupported[IF_ATTR_CBAC] == IF_FEATURE_DETECT)
                            _isSupported[IF_ATTR_CBAC] =  IF_FEATURE_SUPPORT;
                    } else if (cmd.containsKey(KEY_IPS)) {
                        String dir = cmd.getValue(KEY_DIR);
                        if (dir.compareTo(KEY_IN) == 0) {
                            if (resetValue)
                                _ipIpsIn = "";
                            else
                                _ipIpsIn = cmd.getValue(KEY_NAME);
                        } else {
                            if (resetValue)
                                _ipIpsOut = "";
                            else
                                _ipIpsOut = cmd.getValue(KEY_NAME);
                        }
                        if (_isSupported[IF_ATTR_DIDS] == IF_FEATURE_DETECT)
                            _isSupported[IF_ATTR_DIDS] = IF_FEATURE_SUPPORT;
                    } else if (cmd.containsKey(KEY_VFR)) {
                        // Both flags follow resetValue, so in a full parse any virtual-reassembly
                        // command enables them.
                        _virtualReassembly = !resetValue;
                        if(cmd.containsKey(KEY_DROP_FRAG)){
                            _dropFragments = !resetValue;
                        }
                    } else if (cmd.containsKey(KEY_HELPER_ADDR)) {
                        // Helper addresses are added one per command; a no form during stream sync
                        // removes the matching address.
                        if (cmd.containsKey(KEY_HELPERADDR)) {
                            String relayIp = cmd.getValue(KEY_HELPERADDR);
                            if (_helperAddress == null)
                                _helperAddress = new Vector();
                            if (resetValue)
                                _helperAddress.removeElement(new IPAddress(relayIp));
                            else
                                _helperAddress.addElement(new IPAddress(relayIp));
                        }
                    } else if (cmd.containsKey(KEY_VERIFY) &&
                            cmd.containsKey(KEY_UNICAST)) {
                        // Only the reverse-path form sets the flag; the ACL is updated only when
                        // the command carries one.
                        if (cmd.containsKey(KEY_REVERSE_PATH)) {
                            _ipUnicastRPF = !cmd.isNoCmd();
                            if (cmd.containsKey(KEY_ACL)) {
                                _ipUnicastRPFAcl = cmd.getValue(KEY_ACL);
                            }
                        }
                    } else if(cmd.containsKey(KEY_DHCP) &&
                            cmd.containsKey(KEY_CLIENT) &&
                            cmd.containsKey(KEY_ROUTE) &&
                            cmd.containsKey(KEY_TRACK)) {
                        // The track number is parsed as an integer; a non-numeric value throws
                        // NumberFormatException out of populate.
                        if(cmd.containsKey(KEY_DHCP_TRACKOBJ_NO)) {
                            if(resetValue)
                                _ipDHCPTrackObjNo = -1;
                            else
                                _ipDHCPTrackObjNo = Integer.parseInt(cmd.getValue(KEY_DHCP_TRACKOBJ_NO));
                        }
                        Log.getLog().info(
                                new StringBuffer("DHCP Configured with tracking option")
                                .append(", _ipDHCPTrackObjNo: ")
                                .append(_ipDHCPTrackObjNo)
                                .toString());
                    } else if(cmd.containsKey(KEY_DHCP) &&
                            cmd.containsKey(KEY_CLIENT) &&
                            cmd.containsKey("update") &&
                            cmd.containsKey("dns")) {
                        // A DHCP DNS update command with a server mode other than none, or with
                        // server and no mode, makes DDNS read-only; without server it also records
                        // that the command is present.
                        if(cmd.containsKey("server")) {
                            if(cmd.containsKey("mode")) {
                                if(!cmd.getValue("mode").equalsIgnoreCase("none")) {
                                    makeDDNSReadOnly(!resetValue);
                                }
                            } else
                                makeDDNSReadOnly(!resetValue);
                        } else {
                            _ddnsDHCPCmdPresent = !resetValue;
                            makeDDNSReadOnly(!resetValue);
                        }
                    } else if (cmd.containsKey("ddns") &&
                            cmd.containsKey("update") &&
                            cmd.containsKey("hostname")) {
                        if(resetValue)
                            _ddnsHostName = "";
                        else
                            _ddnsHostName = cmd.getValue("hostnm");
                    } else if (cmd.containsKey("ddns") &&
                            cmd.containsKey("update") &&
                            cmd.containsKey("methodName")) {
                        // Method commands that name a host or host-group make DDNS read-only
                        // instead of being stored.
                        if (!(cmd.containsKey("host") || cmd.containsKey("host-group"))) {
                            if(resetValue)
                                _ddnsMethod = "";
                            else
                                _ddnsMethod = cmd.getValue("methodName");
                        } else
                            makeDDNSReadOnly(!resetValue);
                    } else if (cmd.containsKey(KEY_MTU)) {
                        if (resetValue)
                            _mtu = -1;
                        else
                            _mtu = Integer.parseInt(cmd.getValue("SIZE"));
                        Log.getLog().debug(new StringBuffer("XDMInterfaceBase: MTU set to...").append(_mtu).toString());
                    } else if (cmd.containsKey("rip") &&
                            cmd.containsKey("receive") &&
                            cmd.containsKey("version")) {
                        if (resetValue)
                            _ripRcvVersion = -1;
                        else
                            _ripRcvVersion = Integer.parseInt(cmd.getValue("ripVer"));
                    } else if (cmd.containsKey("nhrp")) {

                        // Only the first matching NHRP key in this order is applied.
                        if (cmd.containsKey("authentication")) {
                            if (resetValue)
                                _nhrpAuth = "";
                            else
                                _nhrpAuth = cmd.getValue("NHRPAuth");
                        } else if (cmd.containsKey("network-id")) {
                            if (resetValue)
                                _nhrpID = -1;
                            else
                                _nhrpID = Long.parseLong(cmd.getValue("networkID"));
                        } else if (cmd.containsKey("holdtime")) {
                            if (resetValue)
                                _nhrpHoldTime = -1;
                            else
                                _nhrpHoldTime = Integer.parseInt(cmd.getValue("holdTime"));
                        } else if (cmd.containsKey("nhs")) {
                            String ip = cmd.getValue("NHS");
                            if (resetValue)
                                removenhrpNHS(new IPAddress(ip));
                            else
                                addnhrpNHS(new IPAddress(ip));
                        } else if (cmd.containsKey("server-only")) {
                            _nhrpSvrOnly = !resetValue;
                        } else if (cmd.containsKey("no-unique")) {
                            _nhrpRegNoQ = !resetValue;
                        }

                    } else if (cmd.containsKey("ospf")) {

                        // The OSPF keys are tested independently, so one command may set several
                        // fields.
                        if (cmd.containsKey("networkType")) {
                            if (resetValue)
                                _ospfNetworkType = "";
                            else
                                _ospfNetworkType = cmd.getValue("networkType");
                        }
                        if (cmd.containsKey("priority")) {
                            if (resetValue)
                                _ospfPriority = -1;
                            else
                                _ospfPriority = Integer.parseInt(cmd.getValue("TunnelKey"));
                        }
                        if (cmd.containsKey("hello-interval")) {
                            if (resetValue)
                                _ospfHelloInt = -1;
                            else
                                _ospfHelloInt = Integer.parseInt(cmd.getValue("helloInt"));
                        }
                        // A dead interval with a hello multiplier sets _ospfDeadMux from helloMux
                        // instead of the dead interval.
                        if (cmd.containsKey("dead-interval")) {
                            if (cmd.containsKey("hello-multiplier")) {
                                if (resetValue)
                                    _ospfDeadMux = -1;
                                else
                                    _ospfDeadMux = Integer.parseInt(cmd.getValue("helloMux"));
                            } else
                                if (resetValue)
                                    _ospfDeadInt = -1;
                                else
                                    _ospfDeadInt = Integer.parseInt(cmd.getValue("deadInt"));
                        }
                    } else if(cmd.containsKey("split-horizon") && cmd.isNoCmd()) {
                    	// Only no forms reach here: with eigrp the AS number joins the disabled
                    	// list, otherwise RIP split-horizon turns off. A positive split-horizon
                    	// command matches no branch in this chain.
                    	if(cmd.containsKey("eigrp"))
                    		addEIGRPSplitHorizon(Integer.parseInt(cmd.getValue("ASNumber")));
                    	else
                    		_ripSplitHorizon = false;
                    } else if(cmd.containsKey("next-hop-self") && cmd.isNoCmd())
                    {
                        if(cmd.containsKey("eigrp"))
                            addEIGRPNHSelf(Integer.parseInt(cmd.getValue("ASNumber")));
                    }else if(cmd.containsKey(KEY_REDIRECTS)) {
                        _ipRedirects = !cmd.isNoCmd();
                        _isSupported[IF_ATTR_REDIRECTS] = IF_FEATURE_SUPPORT;
                    }else if(cmd.containsKey(KEY_UNREACHABLES)) {
                        _ipUnreachables = !cmd.isNoCmd();
                        _isSupported[IF_ATTR_UNREACHABLES] = IF_FEATURE_SUPPORT;
                    }else if(cmd.containsKey(KEY_MASK_REPLY)) {
                        _ipMaskReply = !cmd.isNoCmd();
                        _isSupported[IF_ATTR_MASK_REPLY] = IF_FEATURE_SUPPORT;
                    }else if(cmd.containsKey(KEY_ROUTE_CACHE) &&
                                    cmd.containsKey(KEY_FLOW)) {
                        // The flow and CEF forms are checked before the plain form, so each
                        // route-cache variant sets only its own field.
                        _ipRouteCacheFlow = !cmd.isNoCmd();
                        _isSupported[IF_ATTR_IPROUTE_CACHE] = IF_FEATURE_SUPPORT;
                    }
                    else if(cmd.containsKey(KEY_ROUTE_CACHE) &&
                    		cmd.containsKey(KEY_CEF)) {
                    	_ipRouteCacheCef = !cmd.isNoCmd();
                    	_isSupported[IF_ATTR_IPROUTE_CACHE] = IF_FEATURE_SUPPORT;
                    }
                    else if(cmd.containsKey(KEY_ROUTE_CACHE) &&
                    		!cmd.containsKey(KEY_CEF) && !cmd.containsKey(KEY_FLOW)) {
                    	_ipRouteCache = !cmd.isNoCmd();
                    	_isSupported[IF_ATTR_IPROUTE_CACHE] = IF_FEATURE_SUPPORT;
                    }
                    else if(cmd.containsKey("nbar") &&
                        cmd.containsKey("protocol-discovery")) {
                    	_nbarEnabled = !resetValue;
                	} else if (cmd.containsKey(KEY_ADJ_MSS) && cmd.containsKey(KEY_TCPSIZE)) {
                		if (resetValue)
                			_tcpsize = -1;
                		else
                			_tcpsize = Integer.parseInt(cmd.getValue(KEY_TCPSIZE));
                    } else if (cmd.containsKey(KEY_ADMISSION)) {
                    	if (resetValue) {
                    		_admission = "";
                    	} else {
                    		_admission = cmd.getValue("AdName");
                    	}
                    	_isSupported[IF_ATTR_ADMISSION] = IF_FEATURE_SUPPORT;
                    } else if (cmd.containsKey(KEY_FLOW) && cmd.containsKey("ingress")) {
                    	_flowIn = !resetValue;
                    } else if (cmd.containsKey(KEY_FLOW) && cmd.containsKey("egress")) {
                    	_flowOut = !resetValue;
                    }
                    else if (cmd.containsKey("wccp")) {
	                	// Mode 61 or 62 with direction in sets the In field, and any other
	                	// direction sets the Out field. These branches assign only IN or OUT codes
	                	// and do not look at the no form.
	                	if (cmd.containsKey("mode"))
	                	{
	                		String mode = cmd.getValue("mode");
	                		if (!StringUtils.isEmpty(mode)) {
		                		String dir = cmd.getValue("direction");
		                		if (mode.equalsIgnoreCase("61")) {
		                			if (!StringUtils.isEmpty(dir) && dir.equalsIgnoreCase("in")) {
		                				_wccpRedirect61In = WCCP_IN;
		                			}
		                			else {
		                				_wccpRedirect61Out = WCCP_OUT;
		                			}
		                		} 
		                		else if (mode.equalsIgnoreCase("62")) {
		                			if (!StringUtils.isEmpty(dir) && dir.equalsIgnoreCase("in")) {
		                				_wccpRedirect62In = WCCP_IN;
		                			}
		                			else {
		                				_wccpRedirect62Out = WCCP_OUT;
		                			}
		                		}
	                		}
	                	}
	                	else if (cmd.containsKey("redirect") && cmd.containsKey("exclude")) {
	                		// Exclude redirect: direction in gives WCCP_IN, anything else
	                		// WCCP_OUT.
	                		String dir = cmd.getValue("direction");
	                		if (!StringUtils.isEmpty(dir) && dir.equalsIgnoreCase("in")) {
	                			_wccpRedirectOn = WCCP_IN;
	                		}
	                		else {
	                			_wccpRedirectOn = WCCP_OUT;
	                		}
	                	}
                	}
                }
                else if (cmdName.compareTo(KEY_MOP) == 0) {
                    // Seeing mop proves support.
                    _isSupported[IF_ATTR_MOP] = IF_FEATURE_SUPPORT;
                    _mop = !cmd.isNoCmd();
                } else if (cmdName.compareTo(KEY_IDS_MODULE) == 0) {
                    // Mode and ACL number are updated only when the command carries them.
                    _IDSMonitoring = !cmd.isNoCmd();
                    if (cmd.containsKey(KEY_MONITORING_MODE))
                        _monitoringMode = cmd.getValue(KEY_MONITORING_MODE);
                    if (cmd.containsKey(KEY_ACCESS_LIST))
                        _aclNo = new Integer(cmd.getValue(KEY_ACCESS_LIST));
                } else if(cmdName.compareTo(KEY_NTP)==0) {
                    Log.getLog().debug("NTP Comamnd Hits");
                    // NTP broadcast and multicast settings are passed to SDM_NTPClient's static
                    // methods, which are shared by every interface, instead of being stored on
                    // this object.
                    if (cmd.containsKey(KEY_BROADCAST)) {
                     Log.getLog().debug("Inside broadcast");
                        if (cmd.containsKey(KEY_BROADCAST_KEY)) {
                            String strKeyNumber=cmd.getValue(KEY_BROADCAST_KEY);
                     Log.getLog().debug(new StringBuffer("Got the broadcast is associated with a key number strKeyNumber").append(strKeyNumber).toString());
                            if(strKeyNumber!=null) {
                                if (resetValue)
                                    SDM_NTPClient.removeNTPPeerAuthKeyToVector(strKeyNumber);
                                else
                                    SDM_NTPClient.addNTPPeerAuthKeyToVector(strKeyNumber);
                            }
                        }
                        if (cmd.containsKey(KEY_BROADCAST_DESTINATION)) {
                            String strPeerAddress=cmd.getValue(KEY_BROADCAST_DESTINATION);
                     Log.getLog().debug(new StringBuffer("Got the broadcast Address strPeerAddress").append(strPeerAddress).toString());
                            if(strPeerAddress!=null) {
                                if (resetValue)
                                    SDM_NTPClient.removeNTPPeerServerToVector(strPeerAddress);
                                else
                                    SDM_NTPClient.addNTPPeerServerToVector(strPeerAddress);
                            }
                        }
                    } else if (cmd.containsKey(KEY_MULTICAST)) {
                     Log.getLog().debug("Inside NTP multicast");
                        if (cmd.containsKey(KEY_MULTICAST_KEY)) {
                            String strKeyNumber=cmd.getValue(KEY_MULTICAST_KEY);
                     Log.getLog().debug(new StringBuffer("Got the multicast is associated with a key number strKeyNumber").append(strKeyNumber).toString());
                            if(strKeyNumber!=null) {
                                if (resetValue) 
                                    SDM_NTPClient.removeNTPPeerAuthKeyToVector(strKeyNumber);
                                else 
                                    SDM_NTPClient.addNTPPeerAuthKeyToVector(strKeyNumber);
                            }
                        }
                        if (cmd.containsKey(KEY_MULTICAST_DESTINATION)) {
                            String strPeerAddress=cmd.getValue(KEY_MULTICAST_DESTINATION);
                     Log.getLog().debug(new StringBuffer("Got the multicast Address strPeerAddress").append(strPeerAddress).toString());
                            if(strPeerAddress!=null) {
                                if (resetValue) 
                                    SDM_NTPClient.removeNTPPeerServerToVector(strPeerAddress);
                                else
                                    SDM_NTPClient.addNTPPeerServerToVector(strPeerAddress);
                            }
                        }
                    }
                } else if ((cmdName.compareTo(KEY_SERVICE_POLICY) == 0)&&(cmd.containsKey(KEY_OUTPUT))) {
                    // Output and input service policies are told apart by key; either one raises
                    // IF_ATTR_SERVICE_POLICY from DETECT to SUPPORT.
                    if (resetValue)
                    	_servicePolicyOUT = "";
                    else
                	_servicePolicyOUT = cmd.getValue("policyName");
                    
                    Log.getLog().debug(new StringBuffer("XDMInterfaceBase._servicePolicyOUT = ").append(_servicePolicyOUT).toString());
                    
                    if (_isSupported[IF_ATTR_SERVICE_POLICY] == IF_FEATURE_DETECT)
                        _isSupported[IF_ATTR_SERVICE_POLICY] = IF_FEATURE_SUPPORT;
                } else if ((cmdName.compareTo(KEY_SERVICE_POLICY) == 0)&&(cmd.containsKey(KEY_INPUT))) {
                    if (resetValue)
                        _servicePolicyIN = "";
                    else
                        _servicePolicyIN = cmd.getValue("policyName");
                    
                    Log.getLog().debug(new StringBuffer("XDMInterfaceBase._servicePolicyIN = ").append(_servicePolicyIN).toString());
                    
                    if (_isSupported[IF_ATTR_SERVICE_POLICY] == IF_FEATURE_DETECT)
                        _isSupported[IF_ATTR_SERVICE_POLICY] = IF_FEATURE_SUPPORT;
                }
			     else if (cmdName.compareTo(KEY_FAIR_QUEUE) == 0) {
                    _fairQueue = !resetValue;				
                }
                else if (cmdName.compareTo(KEY_BRIDGE_GROUP) == 0) {
                    // The bridge group number is parsed with Integer.valueOf; a no form during
                    // stream sync sets 0.
                    if (resetValue)
						_bridgeGroup = 0;
					else
						_bridgeGroup = (Integer.valueOf(cmd.getValue(KEY_NUMBER))).intValue();
                } else if (cmdName.compareTo(KEY_EOU) == 0) {
                	// EOU timers: a no form during stream sync stores -1.
                	if (cmd.containsKey(KEY_HOLD_PERIOD)) {
                		if (resetValue)
                			m_nHoldPeriod = -1;
                		else
                			m_nHoldPeriod = Integer.parseInt(cmd.getValue(VAL_HOLD_PERIOD));
                    } else if (cmd.containsKey(KEY_RETRANSMIT)) {
                        if (resetValue)
                            m_nRetransmit = -1;
                        else
                            m_nRetransmit = Integer.parseInt(cmd.getValue(VAL_RETRANSMIT));
                    } else if (cmd.containsKey(KEY_REVALIDATION)) {
                        if (resetValue)
                            m_nRevalidate = -1;
                        else
                            m_nRevalidate = Integer.parseInt(cmd.getValue(VAL_REVALIDATION));
                    } else if (cmd.containsKey(KEY_STATUS_QUERY)) {
                        if (resetValue)
                            m_nStatusQuery = -1;
                        else
                    	
                            m_nStatusQuery = Integer.parseInt(cmd.getValue(VAL_STATUS_QUERY));
                    }
                } else if (cmdName.compareTo(KEY_MAX_RES_BW) == 0) {
                	// Reserved-bandwidth percent: a no form during stream sync stores -1.
                	if (cmd.containsKey(VAL_MAX_RES_BW)) {
                        if (resetValue)
                            _maxResBandwidth = -1;
                        else
                            _maxResBandwidth = Integer.parseInt(cmd.getValue(VAL_MAX_RES_BW));
                    }

                }
            }
        }
    }

    /**
     * Runs batch detection for every attribute still pending.
     */
    public void populateClis() {
        detectAll();
    }

    /**
     * Stream sync: applies incremental commands, with no forms clearing values.
     */
    public void populateFromStream(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException {
        populate(config, cmdVal, true);
    }

    /**
     * Clears the inside list and marks the object modified, even when the list was already empty.
     */
    public void removeAllInsideEzVPNRemote() {
        _ipEzVPNIn.clear();
        setModified();

    }

    /**
     * Returns false when the list was never created; otherwise marks the object modified and
     * returns whether the AS was present.
     */
    public boolean removeEIGRPNHSelf(int asNo) {
        if (_eigrpNHSelf == null) {
            return false;
        }
        setModified();
        return _eigrpNHSelf.removeElement(new Integer(asNo));
    }

    /**
     * Returns false when the list was never created; otherwise marks the object modified and
     * returns whether the AS was present.
     */
    public boolean removeEIGRPSplitHorizon(int asNo) {
        if (_eigrpSplitHorizon == null) {
            return false;
        }
        setModified();
        return _eigrpSplitHorizon.removeElement(new Integer(asNo));
    }

    /**
     * Does nothing, and does not mark the object modified, for a null or absent name.
     */
    public void removeInsideEzVPNRemote(String ezvpnIn) {
        if (ezvpnIn == null || !_ipEzVPNIn.contains(ezvpnIn))
            return;
        _ipEzVPNIn.removeElement(ezvpnIn);
        setModified();
    }

    /**
     * Returns false when the list was never created; otherwise marks the object modified and
     * returns whether the address was present.
     */
    public boolean removenhrpNHS(IPAddress ip) {
        if (_nhrpNHS == null) {
            return false;
        }
        setModified();
        return _nhrpNHS.removeElement(ip);
    }

    /**
     * Also clears the inspect change flags, the address's own flag and both reset requests, so the
     * next delta starts from a clean state.
     */
    public void resetModifiedFlag() {
        super.resetModifiedFlag();
        _ipInspectInModified = false;
        _ipInspectOutModified = false;
        if (_ipAddr != null)
            _ipAddr.resetModifiedFlag();
        _reset = false;
        _guiReset = false;
    }

    /**
     * Send a 'no' command to control plane, to remove an outside ez vpn remote
     * from this interface.
     */
    public void sendNoEzVPNOutside2Dev() throws IOException {
        // Does nothing when ifs.getIfObjStat reports 0 or no outside remote is set. Otherwise it
        // clears the field, sends interface, the no crypto ipsec client ezvpn line naming the
        // remote, and exit, and clears the backup copy's field too, so the next generateDelta
        // finds no difference to send again.
        DeviceBase dev = (DeviceBase)getDevice();
        XDMInterfaces ifs = dev.getIfs();
        if (ifs.getIfObjStat(this) == 0)
            return;

        String ezVPN = getOutsideEzVPNRemote();
        if (ezVPN.length() == 0)
            return;

        setOutsideEzVPNRemote("");
        String [] commands = {
            new StringBuffer("interface ").append(_ifID.toString()).toString(),
                new StringBuffer("no crypto ipsec client ezvpn ").append(ezVPN).append(" outside").toString(),
                "exit"
        };
        IOSCmdService comm = dev.getDevInfoBase().getComm();
        // File-based services send through the Env stealth channel with errors and exceptions
        // swallowed; live services use config, whose IOException propagates.
        if (comm instanceof FileIOSCmdService) {
            try {
                Env.get_sdm_stealth().sendConfig(commands, false);
            } catch (Error e) {
            } catch (Exception e) {
            }
        } else {
            comm.config(commands);
        }
        XDMInterfaceBase backupIf = dev.getBackup().getIfs().getIfFromString(getIfID().toString());
        if (backupIf != null) {
            backupIf.setOutsideEzVPNRemote("");
        }
    }

    /**
     * Send a shutdown/no shutdown command to control plane, including backup device
     */
    public void sendShutdown2Dev(boolean flag) throws IOException {
        // Does nothing when ifs.getIfObjStat reports 0. Otherwise it updates the flag, then sends
        // interface, shutdown or no shutdown, and exit to the live device unless the service is
        // file-based, and in every case through the Env stealth channel with failures ignored.
        // Finally it passes the same flag to ifs.setShutdownInBackup.
        DeviceBase dev = (DeviceBase)getDevice();
        XDMInterfaces ifs = dev.getIfs();
        if (ifs.getIfObjStat(this) == 0)
            return;
        shutdown(flag);
        String [] commands = {
            new StringBuffer("interface ").append(_ifID.toString()).toString(),
                " no shutdown",
                "exit"
        };
        if (flag) {
            commands[1] = " shutdown";
        }
        if (!(dev.getDevInfoBase().getComm() instanceof FileIOSCmdService)) {
            dev.getDevInfoBase().getComm().config(commands);
        }
        try{
            Env.get_sdm_stealth().sendConfig(commands, true);
        }catch(Error e){
        }catch(Exception e){              
        }           
        ifs.setShutdownInBackup(this, flag);
    }

    /**
     * Passes the new and the old ACL name to dev.setACLAccessCategory.
     */
    void setACLCategory(String aclNew, String aclOld) {
        DeviceBase dev = (DeviceBase)getDevice();
        dev.setACLAccessCategory(aclNew, aclOld);
    }

	/**
	 * Changes the policy only when admission is supported and the name differs, mapping null to
	 * empty. Returns whether the attribute is supported, not whether anything changed.
	 */
	public boolean setAdmissionPolicy(String admission) {
		if (isSupported(IF_ATTR_ADMISSION) && !_admission.equals(admission)) {
			if (admission == null) {
				_admission = ""; 
			} else {
				_admission = admission;
			}
			setModified();
		}
		return isSupported(IF_ATTR_ADMISSION);
	}    

    public void setBackupDelete(boolean flag) {
        _isBackupNeedToDelete = flag;
    }

    /**
     * Always marks the object modified, even when the value is unchanged.
     */
    public void setBandwidth(int bw) {
    	_bandwidth=bw;
    	setModified();
    }

	public void setBridgeGroup(int val) {
		_bridgeGroup = val;
		setModified();
	}

	/**
	 * Ignored when CDP is not supported on this interface.
	 */
	public void setCDP(boolean enable) {
        if (isSupported(IF_ATTR_CDP)) {
            if ( _cdp != enable) {
                _cdp = enable;
                setModified();
            }
        }

    }

    public void setConfigurable(boolean configurable) {
        _isConfigurable = configurable;
    }

    /**
     * Changes the map only when crypto is supported and the name differs, mapping null to empty.
     * Returns the support state, not whether anything changed.
     */
    public boolean setCryptoMap(String crypto) {
        if (isSupported(IF_ATTR_CRYPTO) && !_crypto.equals(crypto)) {
            if (crypto == null) {
                _crypto = ""; 
            } else {
                _crypto = crypto;
            }
            setModified();
        }
        return isSupported(IF_ATTR_CRYPTO);
    }

    public void setDDNSDHCPCmdPresent(boolean flag) {
        _ddnsDHCPCmdPresent = flag;
    }

    public void setDDNSDHCPCmdRequired(boolean flag) {
        _ddnsDHCPCmdReqd = flag;
    }

    /**
     * A null name sets empty without marking the object modified; a changed non-null name marks
     * it.
     */
    public void setDDNSHostname(String hostname) {
        if (hostname == null) {
            _ddnsHostName = ""; 
        } else if (!_ddnsHostName.equals(hostname)) {
            _ddnsHostName = hostname;
            setModified();
        }
    }

    /**
     * A null method sets empty without marking the object modified; a changed non-null method
     * marks it.
     */
    public void setDDNSMethod(String methName) {
        if (methName == null) {
            _ddnsMethod = ""; 
        } else if (!_ddnsMethod.equals(methName)) {
            _ddnsMethod = methName;
            setModified();
        }
    }

    /**
     * Marks the object modified even when unchanged; generateDelta treats values at or below 0 as
     * no tracking.
     */
    public void setDHCPTrackObjNo(int trackObjNo) {
        this._ipDHCPTrackObjNo = trackObjNo;
        setModified();
    }

    /**
     * Does not call setModified.
     */
    public void setDelay(int delay){
    	_delay=delay;
    }

    /**
     * _desc.equals(null) is false, so a null argument always sets empty and marks the object
     * modified.
     */
    public void setDesc(String desc) {
        if (!_desc.equals(desc)) {
            if (desc == null) {
                _desc = ""; 
            } else {
                _desc = desc;
            }

            setModified();
        }
    }

    /**
     * A null address drops all helper addresses without marking the object modified and returns
     * true. A new address is appended and returns true; a duplicate returns false.
     */
    public boolean setDhcpRelayAddr(IPAddress relayIp) {
        if (relayIp == null) {
            _helperAddress = null;  // reset the vector
            return true;
        } else {
            if (_helperAddress == null)
                _helperAddress = new Vector();

            if (!_helperAddress.contains(relayIp)) {
                _helperAddress.addElement(relayIp);
                setModified();
                return true;
            }
            return false;
        }
    }

    /**
     * Invalid codes are ignored. Otherwise all three firewall markers are removed from the
     * description and the one for dir is added, FW_NONE leaving none; setModified always runs.
     */
    public void setFWDir(int dir) {
        if (dir != FW_NONE && dir != FW_OUTSIDE && dir != FW_INSIDE && dir != FW_DMZ)
            return;
        _desc = Description.removeFlag(_desc, SDM_FW_OUTSIDE);
        _desc = Description.removeFlag(_desc, SDM_FW_INSIDE);
        _desc = Description.removeFlag(_desc, SDM_FW_DMZ);

        if (dir == FW_OUTSIDE)
            _desc = Description.addFlag(_desc, SDM_FW_OUTSIDE);
        else if (dir == FW_INSIDE)
                _desc = Description.addFlag(_desc, SDM_FW_INSIDE);
        else if (dir == FW_DMZ)
                _desc = Description.addFlag(_desc, SDM_FW_DMZ);
        setModified();
    }

    public void setFlowIn(boolean state) {
        _flowIn = state;
        setModified();
    }

    public void setFlowOut(boolean state) {
        _flowOut = state;
        setModified();
    }

    public void setHoldPeriodTimeout(int nHoldPeriod) {
    	m_nHoldPeriod = nHoldPeriod;
    	setModified();
    }

    public void setIDSMonitoring(boolean flag) {
        if (flag != _IDSMonitoring) {
            _IDSMonitoring = flag;
            setModified();
        }
    }

    /**
     * When CBAC is supported, sets the rule (null as empty), raises the change flag that
     * generateDelta and equals read, and returns true even if the name is unchanged; otherwise
     * returns false.
     */
    public boolean setInspectIn(String in) {
        if (isSupported(XDMInterfaceBase.IF_ATTR_CBAC)) {
            _ipInspectInModified = true;
            if (in == null) {
                _ipInspectIn = ""; 
            } else {
                _ipInspectIn = in;
            }
            setModified();
            return true;
        }
        return false;
    }

    /**
     * Same as setInspectIn, for the outbound rule.
     */
    public boolean setInspectOut(String out) {
        if (isSupported(XDMInterfaceBase.IF_ATTR_CBAC)) {
            _ipInspectOutModified = true;
            if (out == null) {
                _ipInspectOut = ""; 
            } else {
                _ipInspectOut = out;
            }
            setModified();
            return true;
        }
        return false;
    }

    /**
     * Changes the inbound ACL only when ACL is supported and the name differs, passing the new and
     * old names to the device. Returns the support state.
     */
    public boolean setIpAccessGroupIn(String agIn) {
        if (isSupported(XDMInterfaceBase.IF_ATTR_ACL)) {
            if (!_ipAccessGroupIn.equals(agIn)) {
                String old = _ipAccessGroupIn;
                if (agIn == null) {
                    _ipAccessGroupIn = ""; 
                } else {
                    _ipAccessGroupIn = agIn;
                }
                setACLCategory(_ipAccessGroupIn, old);
                setModified();
            }
        }
        return isSupported(XDMInterfaceBase.IF_ATTR_ACL);
    }

    /**
     * Same as setIpAccessGroupIn, for the outbound ACL.
     */
    public boolean setIpAccessGroupOut(String agOut) {
        if (isSupported(XDMInterfaceBase.IF_ATTR_ACL)) {
            if (!_ipAccessGroupOut.equals(agOut)) {
                String old = _ipAccessGroupOut;
                if (agOut == null) {
                    _ipAccessGroupOut = ""; 
                } else {
                    _ipAccessGroupOut = agOut;
                }
                setACLCategory(_ipAccessGroupOut, old);
                setModified();
            }
        }
        return isSupported(XDMInterfaceBase.IF_ATTR_ACL);
    }

    /**
     * Replaces the address object and reparents a non-null one to this interface.
     */
    public void setIpAddr(IfIPAddress addr) {
        _ipAddr = addr;
        if (_ipAddr != null)
            _ipAddr.setParent(this);
        setModified();
    }

    /**
     * Changing the flag also clears the ACL, so the flag must be set before setIpDirectedBCastAcl
     * for the ACL to stay.
     */
    public void setIpDirectedBCast(boolean enable) {
        if (_ipDirectedBCast != enable) {
            _ipDirectedBCast = enable;
            _ipDirectedBCastAcl = "";
            setModified();
        }
    }

    public void setIpDirectedBCastAcl(String acl) {
        if (!_ipDirectedBCastAcl.equals(acl)) {
            if (acl == null) {
                _ipDirectedBCastAcl = ""; 
            } else {
                _ipDirectedBCastAcl = acl;
            }
            setModified();
        }
    }

    public void setIpMaskReply(boolean ipMaskReply) {
        if (_ipMaskReply != ipMaskReply) {
            _ipMaskReply = ipMaskReply;
            setModified();
        }
    }

    public void setIpProxyArp(boolean enable) {
        if (_ipProxyArp != enable) {
            _ipProxyArp = enable;
            setModified();
        }
    }

    public void setIpRedirects(boolean ipRedirects) {
        if (_ipRedirects != ipRedirects) {
            _ipRedirects = ipRedirects;
            setModified();
        }
    }

    public void setIpRouteCache(boolean ipRouteCache) {
    	if (_ipRouteCache != ipRouteCache) {
    		_ipRouteCache = ipRouteCache;
    		setModified();
    	}
    }

    public void setIpRouteCacheCef(boolean ipRouteCacheCef) {
    	if (_ipRouteCacheCef != ipRouteCacheCef) {
    		_ipRouteCacheCef = ipRouteCacheCef;
    		setModified();

    	}
    }

    public void setIpRouteCacheFlow(boolean ipRouteCacheFlow) {
        if (_ipRouteCacheFlow != ipRouteCacheFlow) {
            _ipRouteCacheFlow = ipRouteCacheFlow;
            setModified();
        }
    }

    /**
     * @param acl is the absolute acl name
     */
    public void setIpUnicastRPF(boolean enable, String acl) {
        // Enabling is silently refused when the device does not have CEF on; a null ACL is stored
        // as empty.
        if (enable) {
            DeviceBase dev = (DeviceBase)getDevice();
            if (!dev.getSystemProp().isIpCEF()) {
                // will not be enabled unless CEF is enabled
                return;
            }
        }
        if (enable != _ipUnicastRPF ||
                !_ipUnicastRPFAcl.equals(acl)) {
            _ipUnicastRPF = enable;
            if (acl == null)
                _ipUnicastRPFAcl = "";
            else
                _ipUnicastRPFAcl = acl;
            setModified();
        }
    }

    public void setIpUnreachables(boolean ipUnreachables) {
        if (_ipUnreachables != ipUnreachables) {
            _ipUnreachables = ipUnreachables;
            setModified();
        }
    }

    /**
     * Returns true only when IPS is supported and the rule actually changed.
     */
    public boolean setIpsIn(String in) {
        if (isSupported(XDMInterfaceBase.IF_ATTR_DIDS) && !_ipIpsIn.equals(in)) {
            if (in == null) {
                _ipIpsIn = ""; 
            } else {
                _ipIpsIn = in;
            }
            setModified();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when IPS is supported and the rule actually changed.
     */
    public boolean setIpsOut(String out) {
        if (isSupported(XDMInterfaceBase.IF_ATTR_DIDS) && !_ipIpsOut.equals(out)) {
            if (out == null) {
                _ipIpsOut = ""; 
            } else {
                _ipIpsOut = out;
            }
            setModified();
            return true;
        }
        return false;
    }

    public void setMop(boolean mop) {
        if (_mop != mop) {
            _mop  = mop;
            setModified();
        }
    }

    public void setMtu(int mtu) {
        _mtu = mtu;
        setModified();
    }

    /**
     * Always marks the object modified, whatever the previous state.
     */
    public void setNBAR(boolean state) {
        if(state)
            _nbarEnabled = true;
        else
            _nbarEnabled = false;
        setModified();
    }

    /**
     * A null value is stored as it is; generateDelta calls trim on this field.
     */
    public void setNHRPAuth(String auth) {
        _nhrpAuth = auth;
        setModified();
    }

    public void setNHRPHoldTime(int time) {
        _nhrpHoldTime = time;
        setModified();
    }

    public void setNHRPID(long id) {
        _nhrpID = id;
        setModified();
    }

    /**
     * Does not call setModified.
     */
    public void setNHRPRegNoQ(boolean bRegQ) {
        _nhrpRegNoQ = bRegQ;
    }

    /**
     * Does not call setModified.
     */
    public void setNHRPSvrOnly(boolean bSvrOnly) {
        _nhrpSvrOnly = bSvrOnly;
    }

    /**
     * Returns true for a valid code on an interface that supports NAT, whether or not the value
     * changed.
     */
    public boolean setNat(int nat) {
    	if (isSupported(XDMInterfaceBase.IF_ATTR_NAT)) {
    		if (nat == NAT_NONE || nat == NAT_INSIDE || nat == NAT_OUTSIDE) {
    			if (nat != _nat) {
    				_nat = nat;
    				setModified();
    			}
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Same as setNat, without the support check.
     */
    public boolean setNatForLoopback(int nat) {
	    if (nat == NAT_NONE || nat == NAT_INSIDE || nat == NAT_OUTSIDE) {
	        if (nat != _nat) {
	         	_nat = nat;
	          	setModified();
	           }
            	return true;
       	}
        return false;
    }
    
    public void setOspfDead(int dead) {
        _ospfDeadInt = dead;
        setModified();
    }

    public void setOspfHello(int hello) {
        _ospfHelloInt = hello;
        setModified();
    }

    /**
     * A null name is ignored; an empty string clears the remote.
     */
    public void setOutsideEzVPNRemote(String ezvpnOut) {
        if (ezvpnOut == null)
            return;
        _ipEzVPNOut = ezvpnOut;
        setModified();
    }

    /**
     * Saves the marker text found in the current description. When the visible text changes, it
     * replaces the description and adds the saved markers back, so the firewall and other markers
     * survive the edit.
     */
    public void setPureDesc(String desc) {
        java.util.Vector flags = getFlags();
        java.util.Vector existings = new java.util.Vector();
        for (java.util.Enumeration e = flags.elements(); e.hasMoreElements(); ) {
            String flag = (String)e.nextElement();
            String fullFlag = Description.getFlagContent(_desc, flag);
            if (fullFlag != null && fullFlag.length() > 0)
                existings.addElement(fullFlag);
        }
        String cur = getPureDesc();

        if (!cur.equals(desc)) {
            _desc = desc;

            // re-add the flags collected above to the new description
            for (java.util.Enumeration e = existings.elements(); e.hasMoreElements(); ) {
                String flag = (String)e.nextElement();
                _desc = Description.addFlag(_desc, flag);
            }
            setModified();
        }
    }

    /**
     * Does not call setModified.
     */
    public void setRIPRcvVersion(int nRipRcv) {
        _ripRcvVersion = nRipRcv;
    }

    /**
     * Read by isReset and cleared by resetModifiedFlag.
     */
    public void setReset(boolean flag) {
        _reset = flag;

    }

    public void setResetbyGUI(boolean flag){
        _guiReset = flag;
    }

    public void setRetransmitTimeout(int nRetransmit) {
    	m_nRetransmit = nRetransmit;
    	setModified();
    }

    public void setRevalidateTimeout(int nRevalidate) {
    	m_nRevalidate = nRevalidate;
    	setModified();
    }

    
    /**
     * Always marks the object modified, mapping null to empty.
     */
    public void setServicePolicyIN(String policyName) {
    	if (policyName == null) {
    		_servicePolicyIN = "";
    	} else {
    		_servicePolicyIN = policyName;
    	}
    	setModified();
    }
    
    public void setServicePolicyOUT(String policyName) {
    	if (policyName == null) {
    		_servicePolicyOUT = "";
    	} else {
    		_servicePolicyOUT = policyName;
    	}
    	setModified();
    }

    public void setStatusQueryTimeout(int nStatusQuery) {
    	m_nStatusQuery = nStatusQuery;
    	setModified();
    }

    /**
     * Overrides a detection result. Out-of-range attributes and unknown flag values are ignored,
     * and DETECT makes the next check query again.
     */
    public void setSupport(int attr, int flag) {
        if (attr < MIN_IF_ATTR || attr > MAX_IF_ATTR
            || (flag != IF_FEATURE_DETECT &&
                flag != IF_FEATURE_UNSUPPORT &&
                flag != IF_FEATURE_SUPPORT))
            return;
        _isSupported[attr] = flag;
    }

	public void setTcpSize(int tcpsize) {
		_tcpsize = tcpsize;
		setModified();
	 }

	public void setVirtualReassembly(boolean enable) {
        if (_virtualReassembly != enable) {
            _virtualReassembly = enable;
            setModified();
        }
    }

    /**
     * Always marks the object modified, mapping null to empty.
     */
    public void setZone(String zone) {
        if (zone == null) {
            _zoneName = ""; 
        } else {
            _zoneName = zone;
        }
        setModified();
    }

	/**
	 * Marks the object modified only when the number changes.
	 */
	public void set_aclNo(int no) {
		if (_aclNo != no) {
			_aclNo = no;
			setModified();
		}
	}

	/**
	 * Compared case-insensitively, so a change of letter case alone is not recorded.
	 */
	public void set_monitoringMode(String mode)  {
		if (!_monitoringMode.equalsIgnoreCase(mode)) {
			_monitoringMode = mode;
			setModified();
		}
	}

	/**
	 * Invalid codes are ignored without marking the object modified.
	 */
	public void set_wccpRedirect61In(int wccpRedirect61In) {
		if (!isValidWCCPVal(wccpRedirect61In))
			return;
		_wccpRedirect61In = wccpRedirect61In;
		setModified();
	}
	public void set_wccpRedirect61Out(int wccpRedirect61Out) {
		if (!isValidWCCPVal(wccpRedirect61Out))
			return;
		_wccpRedirect61Out = wccpRedirect61Out;
		setModified();
	}
	public void set_wccpRedirect62In(int wccpRedirect62In) {
		if (!isValidWCCPVal(wccpRedirect62In))
			return;
		_wccpRedirect62In = wccpRedirect62In;
		setModified();
	}
	public void set_wccpRedirect62Out(int wccpRedirect62Out) {
		if (!isValidWCCPVal(wccpRedirect62Out))
			return;
		_wccpRedirect62Out = wccpRedirect62Out;
		setModified();
	}
	public void set_wccpRedirectOn(int wccpRedirectOn) {
		if (!isValidWCCPVal(wccpRedirectOn))
			return;
		_wccpRedirectOn = wccpRedirectOn;
		setModified();
	}

    /**
     * A null type is stored as it is; generateDelta calls trim on this field.
     */
    public void setospfNetworkType(String type) {
        _ospfNetworkType = type;
        setModified();
    }

    public void setospfPriority(int priority) {
        _ospfPriority = priority;
        setModified();
    }

    public void setripSplitHorizon(boolean sh) {
    	_ripSplitHorizon=sh;
    	setModified();
    }

    /**
     * Changes the state and marks the object modified only when it differs; sendShutdown2Dev calls
     * this before sending.
     */
    public void shutdown(boolean flag) {
        if (_shutdown != flag) {
            _shutdown = flag;
            setModified();
        }
    }

    /**
     * Tab-separated dump of the main settings; each inside remote and each helper address gets its
     * own entry.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        if (_ifID != null)
            sb.append ( new StringBuffer("\t_ifID: ").append(_ifID.toString()).toString());
        if (_ipAddr != null)
            sb.append ( new StringBuffer("\t_ipAddr: ").append(_ipAddr.toString()).toString());
        sb.append (new StringBuffer("\t_shutdown: ").append(_shutdown).toString());
        sb.append (new StringBuffer("\t_desc: ").append( _desc).toString());
        sb.append (new StringBuffer("\t_zone: ").append( _zoneName).toString());
        sb.append (new StringBuffer("\t_cdp: ").append( _cdp).toString());
        sb.append (new StringBuffer("\t_ipProxyArp: ").append( _ipProxyArp).toString());
        sb.append (new StringBuffer("\t_ipDirectedBCast: ").append( _ipDirectedBCast).toString());
        sb.append (new StringBuffer("\t_ipDirectedBCastAcl: ").append( _ipDirectedBCastAcl).toString());
        sb.append (new StringBuffer("\t_ipAccessGroupIn: ").append( _ipAccessGroupIn).toString());
        sb.append (new StringBuffer("\t_ipAccessGroupOut: ").append( _ipAccessGroupOut).toString());
        sb.append (new StringBuffer("\t_crypto: ").append( _crypto).toString());
        sb.append (new StringBuffer("\t_nat: ").append( _nat).toString());
        sb.append (new StringBuffer("\t_ipEzVPNOut: ").append( _ipEzVPNOut).toString());
        for (int count = 0; count < _ipEzVPNIn.size(); count++) {
            sb.append (new StringBuffer("\t_ipEzVPNIn: ").append( _ipEzVPNIn.elementAt(count)).toString());
        }
        sb.append (new StringBuffer("\t_ipInspectIn: ").append( _ipInspectIn).toString());
        sb.append (new StringBuffer("\t_ipInspectOut: ").append( _ipInspectOut).toString());
        sb.append (new StringBuffer("\t_ipIpsIn: ").append( _ipIpsIn).toString());
        sb.append (new StringBuffer("\t_ipIpsOut: ").append( _ipIpsOut).toString());
        sb.append (new StringBuffer("\t_ipUnicastRPF: ").append( _ipUnicastRPF).toString());
        sb.append (new StringBuffer("\t_ipUnicastRPFAcl: ").append( _ipUnicastRPFAcl).toString());
        sb.append (new StringBuffer("\t_ipRedirects: ").append( _ipRedirects).toString());
        sb.append (new StringBuffer("\t_ipUnreachables: ").append( _ipUnreachables).toString());
        sb.append (new StringBuffer("\t_ipMaskReply: ").append( _ipMaskReply).toString());
        sb.append (new StringBuffer("\t_ipRouteCacheFlow: ").append( _ipRouteCacheFlow).toString());
        sb.append (new StringBuffer("\t_ipRouteCacheCef: ").append( _ipRouteCacheCef).toString());
        sb.append (new StringBuffer("\t_mop: ").append( _mop).toString());
        sb.append (new StringBuffer("\t_mtu: ").append( _mtu).toString());

        sb.append (new StringBuffer("\t_servicePolicyIN: ").append( _servicePolicyIN).toString());
        sb.append (new StringBuffer("\t_servicePolicyOUT: ").append( _servicePolicyOUT).toString());
        sb.append (new StringBuffer("\t_admission: ").append( _admission).toString());
        
        if (_helperAddress != null) {
            for (int i = 0;i < _helperAddress.size();i++) {
                sb.append (new StringBuffer("\t_helperAddress: ").append(((IPAddress)_helperAddress.elementAt(i)).toString()).toString());
            }
        }
        return sb.toString();
    }

}
