/*
 * Models one network-device interface as an editable configuration object. populate turns the
 * interface's parsed sub-commands into fields, setters change those fields and call setModified,
 * and generateDelta compares this object with its backup copy to write add and remove commands
 * into a ConfigValues batch. Which features the interface supports is cached per attribute in
 * _isSupported. That cache is filled lazily by sending help queries to the device through detect
 * or detectAll, or directly when populate meets a feature's command. Subclasses add their own
 * commands through generateDeltaByThisIf, which runs after the base commands are collected and
 * before the interface block is appended.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.MiscUtils;
import com.cisco.xdm.commonutils.ParserUtils;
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
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.util.CommonUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Abstract base for interfaces and sub-interfaces. It holds the settings shared by every interface
 * type. Equality needs the same interface name text plus matching settings, and subclasses must
 * supply generateDeltaByThisIf for their own commands.
 */
public abstract class XDMInterfaceBase extends XDMObject {

  /**
   * Marker strings embedded in the description text. getFWDir and setFWDir read and write them
   * through Description, and getFlags lists them so that getPureDesc can strip them and
   * setPureDesc can keep them.
   */
  private static final String SDM_FW_OUTSIDE = "$FW_OUTSIDE$";
  private static final String SDM_FW_INSIDE = "$FW_INSIDE$";
  private static final String SDM_FW_DMZ = "$FW_DMZ$";
  /**
   * Firewall role codes returned by getFWDir. setFWDir ignores any int outside these four values.
   */
  public static final int FW_NONE = 0;
  public static final int FW_OUTSIDE = 1;
  public static final int FW_INSIDE = 2;
  public static final int FW_DMZ = 3;
  /**
   * Extra description markers listed by getFlags, so they survive setPureDesc like the firewall
   * markers.
   */
  public static final String ES_LAN = "$ES_LAN$";
  public static final String ES_WAN = "$ES_WAN$";

  /**
   * The three states kept in each _isSupported slot. DETECT means the device has not been asked
   * yet, and isSupported then probes it. UNSUPPORT and SUPPORT are cached answers.
   */
  public static final int IF_FEATURE_DETECT = -1;
  public static final int IF_FEATURE_UNSUPPORT = 0;
  public static final int IF_FEATURE_SUPPORT = 1;

  private static final int MIN_IF_ATTR = 0;
  /**
   * Attribute indexes into both _isSupported and _fcm. Each value must equal the position of its
   * entry in _fcm, and MAX_IF_ATTR must name the last one, or probes will read the wrong recipe
   * and the range checks will miss the new slot.
   */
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
  public static final int IF_IP_FLOW = 22;
  public static final int IF_ATTR_POE = 23;
  public static final int IF_ATTR_FLOWIN = 24;
  public static final int IF_ATTR_FLOWOUT = 25;
  public static final int IF_ATTR_SECURITY_ZONE = 26;
  /**
   * Upper bound shared by the array size, the constructor loop and every range check on attr.
   */
  private static final int MAX_IF_ATTR = IF_ATTR_SECURITY_ZONE;

  /**
   * One flag per attribute, 27 slots (indexes 0 to MAX_IF_ATTR), all set to IF_FEATURE_DETECT by
   * the constructor.
   */
  private int[] _isSupported = new int[MAX_IF_ATTR + 1];
  /**
   * Help queries sent in interface mode to probe features. Each entry is addressed by a CLI_
   * constant below, so the two lists must stay aligned.
   */
  private static final String[] _clis = {" ip ?",
      " crypto ?",
      " crypto ipsec client ezvpn ?",
      " cdp ?",
      " mop ?",
      " ip route-cache ?",
      " ip next-hop-self eigrp ?",
      " ip nhrp ?",
      " service-policy ?",
      " ip nbar ?",
      " power ?", " ip flow ?",
      " zone-member ?"
  };
  /**
   * Positions in _clis. Several attributes share one position, for example ACL, NAT, CBAC and the
   * ICMP options all use CLI_IP, which lets detectAll send each distinct query only once.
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
  /**
   * Per-attribute probe recipe in IF_ATTR_ order: which help query to send and which phrase to
   * test in its reply. With an empty phrase, support is decided by XDMDiscovery.isOKResponse on
   * the reply alone. Otherwise XDMDiscovery.getOptionSupportedOnCmd checks the reply against the
   * phrase.
   */
  private FeatureCLIMap[] _fcm = { new FeatureCLIMap(CLI_IP, "access-group "), // ACL
      new FeatureCLIMap(CLI_IP, "nat "), // NAT
      new FeatureCLIMap(CLI_CRYPTO, "map "), // CRYPTO
      new FeatureCLIMap(CLI_EZVPN, ""), // EZVPN
      new FeatureCLIMap(CLI_IP, "inspect "), // CBAC
      new FeatureCLIMap(CLI_CDP, ""), // CDP
      new FeatureCLIMap(CLI_MOP, ""), // MOP
      new FeatureCLIMap(CLI_IP, "redirects "), // REDIRECTS
      new FeatureCLIMap(CLI_IP, "proxy-arp "), // PROXY ARP
      new FeatureCLIMap(CLI_IP, "directed-broadcast "), // DIRECTED BROADCAST
      new FeatureCLIMap(CLI_IP, "unreachables "), // UNREACHABLES
      new FeatureCLIMap(CLI_IP, "mask-reply "), // MASK REPLY
      new FeatureCLIMap(CLI_IP_RC, ""), // IPROUTE CACHE
      new FeatureCLIMap(CLI_IP_RC, "cef "), // IPROUTE CACHE CEF
      new FeatureCLIMap(CLI_IP_RC, "flow "), // IPROUTE CACHE FLOW
      new FeatureCLIMap(CLI_IP_NXT_HOP_SLF, "Autonomous"), // NHS
      new FeatureCLIMap(CLI_IP_NHRP, "authentication"), // NHRP authen
      new FeatureCLIMap(CLI_IP_NHRP, "registration"), // NHRP registration
      new FeatureCLIMap(CLI_IP, "ips "), // DIDS
      new FeatureCLIMap(CLI_SERVICE_POLICY, "output"), // SERVICE_POLICY
      new FeatureCLIMap(CLI_IP_NBAR, "protocol-discovery"), // NBAR
      new FeatureCLIMap(CLI_IP, "admission"), // ADMISSION
      new FeatureCLIMap(CLI_IP, "flow"), // IP_FLOW
      new FeatureCLIMap(CLI_POE, "inline"), // POE
      new FeatureCLIMap(CLI_FLOWDIR, "ingress"), // FLOW IN
      new FeatureCLIMap(CLI_FLOWDIR, "egress"), // FLOW OUT
      new FeatureCLIMap(CLI_ZONE, "") // ZONE
  };
  /**
   * _isConfigurable is one of the inputs to isConfigurable. _reset and _guiReset are set through
   * setReset and setResetbyGUI and cleared by resetModifiedFlag.
   */
  private boolean _isConfigurable = true;
  private boolean _reset = false;
  private boolean _guiReset = false;

  /**
   * The interface identity. Its toString text is used in "interface ..." commands, in equals, and
   * to find the same interface in the backup device.
   */
  private IfID _ifID;

  /**
   * Starts false, and generateDelta always emits an explicit shutdown state for a new interface.
   * The one exception is the interface named null0.
   */
  private boolean _shutdown = false;
  /**
   * Full description text, including any flag markers. getPureDesc returns it without them, and
   * setDesc replaces the whole string, markers included.
   */
  private String _desc = new String();
  /**
   * Security zone name; an empty string means no zone membership.
   */
  private String _zoneName = new String();
  /**
   * Null when no address command was parsed or set. generateDelta then uses the backup's address
   * object to produce its removal.
   */
  private IfIPAddress _ipAddr = null;
  /**
   * These defaults follow the enabled-by-default behaviour coded in generateDelta. A new interface
   * emits proxy-arp and cdp commands only to turn them off, and directed-broadcast only to turn it
   * on.
   */
  private boolean _ipProxyArp = true;
  private boolean _ipDirectedBCast = false;
  private String _ipDirectedBCastAcl = new String();
  private boolean _cdp = true;
  /**
   * Inbound and outbound access-list names. An empty string means no binding, and a change goes
   * through setACLCategory so the device can track how each list is used.
   */
  private String _ipAccessGroupIn = new String();
  private String _ipAccessGroupOut = new String();

  /**
   * DDNS update method and hostname parsed from "ip ddns update" commands. Both are reset to "" at
   * the start of every populate pass.
   */
  private String _ddnsMethod = new String();
  private String _ddnsHostName = new String();
  /**
   * _ddnsReadOnly is set by populate when it meets DDNS forms this class does not rebuild, and
   * generateDelta then skips the DHCP-client DNS command. _ddnsDHCPCmdPresent records that form
   * was seen. _ddnsDHCPCmdReqd is set as a side effect of the DDNS generators.
   */
  private boolean _ddnsReadOnly = false;
  private boolean _ddnsDHCPCmdPresent = false;
  private boolean _ddnsDHCPCmdReqd = false;
  /**
   * Direction codes for the WCCP fields. isValidWCCPVal accepts only these three, so each setter
   * silently ignores any other int.
   */
  public static final int WCCP_NONE = 0;
  public static final int WCCP_IN = 1;
  public static final int WCCP_OUT = 2;
  /**
   * For the four redirect fields, generateDelta only asks whether a value differs from the backup
   * and whether it is WCCP_NONE. WCCP_IN and WCCP_OUT both mean present there, because each field
   * already names its direction.
   */
  private int _wccpRedirect61In = WCCP_NONE;
  private int _wccpRedirect61Out = WCCP_NONE;
  private int _wccpRedirect62In = WCCP_NONE;
  private int _wccpRedirect62Out = WCCP_NONE;
  /**
   * The exclude setting, where the stored value itself picks the direction written into the
   * command.
   */
  private int _wccpRedirectOn = WCCP_NONE;
  /**
   * NAT role of the interface. setNat and setNatForLoopback accept only these three values.
   */
  public static final int NAT_NONE = 0;
  public static final int NAT_INSIDE = 1;
  public static final int NAT_OUTSIDE = 2;
  private int _nat = NAT_NONE;
  /**
   * Crypto map name; an empty string means none.
   */
  private String _crypto = new String();
  /**
   * Direction codes used inside the value string passed to isUsing for IF_ATTR_EZVPN.
   */
  public static final int EZVPN_INSIDE = 1;
  public static final int EZVPN_OUTSIDE = 2;
  /**
   * At most one outside ezvpn name, with "" meaning none. The inside list may hold several names,
   * starts empty, and is never null, which is why clone copies it without a null check.
   */
  private String _ipEzVPNOut = new String();
  private Vector _ipEzVPNIn = new Vector();
  private String _ipInspectIn = new String();
  private String _ipInspectOut = new String();
  /**
   * Pending-edit markers set by setInspectIn and setInspectOut and cleared by resetModifiedFlag.
   * generateDelta decides whether to emit inspect commands from these flags, not from comparing
   * names with the backup.
   */
  private boolean _ipInspectInModified = false;
  private boolean _ipInspectOutModified = false;
  /**
   * IPS rule names for each direction. When the backup copy is generated for deletion, these are
   * removed before the interface itself.
   */
  private String _ipIpsIn = new String();
  private String _ipIpsOut = new String();

  /**
   * Only the virtual-reassembly flag takes part in generateDelta. _dropFragments is set by
   * populate and returned by getDropFlagments.
   */
  private boolean _virtualReassembly = false;
  private boolean _dropFragments = false;

  /**
   * Helper (relay) addresses as IPAddress objects. The list stays null until the first one is
   * added, and setDhcpRelayAddr(null) sets it back to null.
   */
  private Vector _helperAddress = null;
  private boolean _ipUnicastRPF = false;
  private String _ipUnicastRPFAcl = "";
  /**
   * DHCP route tracking object number. Any value of zero or less counts as unset in generateDelta.
   */
  private int _ipDHCPTrackObjNo = -1;
  /**
   * For this and the numeric fields below, -1 means unset. generateDelta writes the removal form
   * when a value goes back to -1.
   */
  private int _bandwidth = -1;

  /**
   * NHRP authentication string. An empty or blank-only value counts as unset when generateDelta
   * builds a new interface.
   */
  private String _nhrpAuth = new String();

  private boolean _nhrpSvrOnly = false;
  private boolean _nhrpRegNoQ = false;
  /**
   * RIP receive version. Only 1 and 2 are ever written to the device, and any other value removes
   * the setting.
   */
  private int _ripRcvVersion = -1;
  private long _nhrpID = -1;
  private int _nhrpHoldTime = -1;
  /**
   * NHRP server addresses, null until addnhrpNHS first runs. Duplicates are skipped by IPAddress
   * equality.
   */
  private Vector _nhrpNHS = null;
  private boolean _ripSplitHorizon = true;
  /**
   * Autonomous system numbers for which the "no" form of EIGRP split-horizon or next-hop-self is
   * configured. populate adds numbers only from no-commands, so membership means turned off.
   */
  private Vector _eigrpSplitHorizon = null;
  private Vector _eigrpNHSelf = null;
  private String _ospfNetworkType = new String();
  /**
   * OSPF priority, delay and intervals share the -1 unset convention.
   */
  private int _ospfPriority = -1;
  private int _delay = -1;
  private int _ospfHelloInt = -1;
  private int _ospfDeadInt = -1;
  /**
   * Hello multiplier parsed from "dead-interval ... hello-multiplier". While it is not -1,
   * changing the hello or dead interval first emits generateNoOSPFFastHello to clear that mode.
   */
  private int _ospfDeadMux = -1;
  /**
   * Set through setBackupDelete and read through isBackupNeedToDelete; this class keeps the value
   * but does not act on it.
   */
  private boolean _isBackupNeedToDelete = false;
  /**
   * IP MTU, -1 when unset; written under the "SIZE" value name.
   */
  private int _mtu = -1;

  /**
   * Default states. The first three are constants, while the route-cache and mop defaults are
   * public instance fields that can be changed per object. populate resets the matching fields to
   * these values, and generateDelta compares new interfaces against them.
   */
  public static final boolean DEF_IPREDIRECTS = true;
  public static final boolean DEF_IPUNREACHABLES = true;
  public static final boolean DEF_IPMASKREPLY = false;
  public boolean DEF_IPROUTECACHEFLOW = false;
  public boolean DEF_IPROUTECACHECEF = true;
  public boolean DEF_IPROUTECACHE = true;
  public boolean DEF_MOP = false;

  /**
   * Initialised from the defaults above. The DEF_ instance fields are declared first, so their
   * values are already set when these initialisers run.
   */
  private boolean _ipRedirects = DEF_IPREDIRECTS;
  private boolean _ipUnreachables = DEF_IPUNREACHABLES;
  private boolean _ipMaskReply = DEF_IPMASKREPLY;
  private boolean _ipRouteCacheFlow = DEF_IPROUTECACHEFLOW;
  private boolean _ipRouteCacheCef = DEF_IPROUTECACHECEF;
  private boolean _ipRouteCache = DEF_IPROUTECACHE;
  private boolean _mop = DEF_MOP;
  /**
   * Keys of parsed interface ntp commands. populate forwards the values they hold to the static
   * NTP client collectors instead of storing them here.
   */
  static final String KEY_NTP = "ntp";
  static final String KEY_BROADCAST = "broadcast";
  static final String KEY_BROADCAST_KEY = "peerBroadCastnumber";
  static final String KEY_BROADCAST_DESTINATION = "ipBroadCastdestination";
  static final String KEY_MULTICAST = "multicast";
  static final String KEY_MULTICAST_KEY = "peerMultiCastnumber";
  static final String KEY_MULTICAST_DESTINATION = "ipMultiCastdestination";
  /**
   * IDS module monitoring flag, written as "ids-service-module monitoring" or its removal.
   */
  private boolean _IDSMonitoring = false;
  private String _servicePolicyIN = new String();
  private String _servicePolicyOUT = new String();
  private boolean _nbarEnabled = false;
  private boolean _fairQueue = false;
  private boolean _flowOut = false;
  private boolean _flowIn = false;
  /**
   * Bridge group number, 0 when none. A nonzero value makes isSupported(int) and
   * checkIsSupportedWithoutDetectAll return false for every feature.
   */
  private int _bridgeGroup = 0;
  /**
   * TCP adjust-mss size, -1 when unset.
   */
  private int _tcpsize = -1;
  /**
   * Admission rule name; an empty string means none.
   */
  private String _admission = new String();
  /**
   * EOU timer values with starting values 180, 3, 36000 and 300. generateDelta compares them only
   * when a backup exists, and only ever writes new values, never removals.
   */
  private int m_nHoldPeriod = 180;
  private int m_nRetransmit = 3;
  private int m_nRevalidate = 36000;
  private int m_nStatusQuery = 300;

  /**
   * Reserved-bandwidth percentage. populate resets it to 75 on every pass and overrides it from
   * "max-reserved-bandwidth percent".
   */
  public static final int MAX_RES_BANDWIDTH_DEFAULT = 75;
  private int _maxResBandwidth = MAX_RES_BANDWIDTH_DEFAULT;

  /**
   * Command names and value names inside parsed CmdValues. The same strings are used when building
   * commands, so a command produced here parses back into the same field.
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
  static final String KEY_DIRECTEDBCAST = "directed-broadcast";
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
  static final String KEY_MTU = "mtu";
  static final String KEY_REDIRECTS = "redirects";
  static final String KEY_UNREACHABLES = "unreachables";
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
  /**
   * Several value names are upper-case slot names, not keywords; they hold the number or name the
   * command carries.
   */
  static final String KEY_NUMBER = "NUMBER";
  static final String KEY_ADJ_MSS = "adjust-mss";
  static final String KEY_TCPSIZE = "TCPSIZE";
  static final String KEY_TCP = "tcp";
  static final String KEY_ADMISSION = "admission";

  /**
   * For each EOU timer, the KEY_ string is the keyword and the VAL_ string is the slot that
   * carries the number.
   */
  static final String KEY_EOU = "eou";
  static final String KEY_TIMEOUT = "timeout";
  static final String KEY_HOLD_PERIOD = "hold-period";
  static final String VAL_HOLD_PERIOD = "HoldPeriod";
  static final String KEY_RETRANSMIT = "retransmit";
  static final String VAL_RETRANSMIT = "Retransmit";
  static final String KEY_REVALIDATION = "revalidation";
  static final String VAL_REVALIDATION = "Revalidation";
  static final String KEY_STATUS_QUERY = "status-query";
  static final String VAL_STATUS_QUERY = "StatusQuery";

  /**
   * Reserved bandwidth: the command name, and the slot holding the percentage that populate
   * parses.
   */
  static final String KEY_MAX_RES_BW = "max-reserved-bandwidth";
  static final String VAL_MAX_RES_BW = "percent";

  /**
   * Starts with no parent. Every feature slot starts as IF_FEATURE_DETECT, so the first support
   * question for an attribute goes to the device unless populate or setSupport records an answer
   * first.
   */
  protected XDMInterfaceBase(IfID ifID) {
    super(null);
    _ifID = ifID;
    for (int i = 0; i <= MAX_IF_ATTR; i++) {
      _isSupported[i] = IF_FEATURE_DETECT;
    }
  }

  /**
   * Creates the list on first use and skips a number already present, but calls setModified in
   * either case.
   */
  public void addEIGRPNHSelf(int asNo) {
    if (this._eigrpNHSelf == null) {
      this._eigrpNHSelf = new Vector();
    }
    if (!this._eigrpNHSelf.contains(new Integer(asNo))) this._eigrpNHSelf.addElement(new Integer(asNo));
    this.setModified();
  }

  /**
   * Same pattern as addEIGRPNHSelf: the list is created lazily, duplicates are skipped, and the
   * object is always marked modified.
   */
  public void addEIGRPSplitHorizon(int asNo) {
    if (this._eigrpSplitHorizon == null) {
      this._eigrpSplitHorizon = new Vector();
    }
    if (!this._eigrpSplitHorizon.contains(new Integer(asNo))) this._eigrpSplitHorizon.addElement(new Integer(asNo));
    this.setModified();
  }

  /**
   * Ignores null. Unlike the EIGRP and NHS adders it does not skip duplicates, so the same name
   * can be listed twice.
   */
  public void addInsideEzVPNRemote(String ezvpnIn) {
    if (ezvpnIn == null) return;
    this._ipEzVPNIn.addElement(ezvpnIn);
    setModified();
  }

  /**
   * Duplicates are detected through IPAddress equality via Vector.contains, and the object is
   * marked modified even when nothing was added.
   */
  public void addnhrpNHS(IPAddress ip) {
    if (this._nhrpNHS == null) {
      this._nhrpNHS = new Vector();
    }
    if (!this._nhrpNHS.contains(ip)) this._nhrpNHS.addElement(ip);
    this.setModified();
  }

  /**
   * Order-insensitive list comparison. Null equals only null, the sizes must match, and each
   * element of each list must be found in the other. Elements are not counted, so [a, a, b] and
   * [a, b, b] compare equal.
   */
  private boolean checkHelperAddresses(Vector vec) {
    if (this._helperAddress == null && vec == null) return true;
    if (this._helperAddress == null || vec == null) return false;

    int size1 = this._helperAddress.size();
    int size2 = vec.size();
    if (size1 != size2) return false;
    for (int i = 0; i < size1; i++)
      if (this._helperAddress.contains((IPAddress) vec.elementAt(i)) == false) return false;
    for (int j = 0; j < size1; j++)
      if (vec.contains((IPAddress) this._helperAddress.elementAt(j)) == false) return false;
    return true;
  }

  /**
   * Same gate as isSupported(int), but when detection is needed it probes only this attribute
   * through detect instead of batching every pending slot.
   */
  boolean checkIsSupportedWithoutDetectAll(int attr) {
    return getBridgeGroup() == 0 && this.isSupported(attr, false);
  }

  /**
   * Same mutual-containment comparison as checkHelperAddresses, over Integer AS numbers.
   */
  private boolean checkeigrpNHSelf(Vector vec) {
    if (this._eigrpNHSelf == null && vec == null) return true;
    if (this._eigrpNHSelf == null || vec == null) return false;

    int size1 = this._eigrpNHSelf.size();
    int size2 = vec.size();
    if (size1 != size2) return false;
    for (int i = 0; i < size1; i++)
      if (this._eigrpNHSelf.contains((Integer) vec.elementAt(i)) == false) return false;
    for (int j = 0; j < size1; j++)
      if (vec.contains((Integer) this._eigrpNHSelf.elementAt(j)) == false) return false;
    return true;
  }

  /**
   * Same mutual-containment comparison over the split-horizon AS numbers.
   */
  private boolean checkeigrpSplitHorizon(Vector vec) {
    if (this._eigrpSplitHorizon == null && vec == null) return true;
    if (this._eigrpSplitHorizon == null || vec == null) return false;

    int size1 = this._eigrpSplitHorizon.size();
    int size2 = vec.size();
    if (size1 != size2) return false;
    for (int i = 0; i < size1; i++)
      if (this._eigrpSplitHorizon.contains((Integer) vec.elementAt(i)) == false) return false;
    for (int j = 0; j < size1; j++)
      if (vec.contains((Integer) this._eigrpSplitHorizon.elementAt(j)) == false) return false;
    return true;
  }

  /**
   * Same mutual-containment comparison over the NHRP server addresses.
   */
  private boolean checknhrpNHS(Vector vec) {
    if (this._nhrpNHS == null && vec == null) return true;
    if (this._nhrpNHS == null || vec == null) return false;

    int size1 = this._nhrpNHS.size();
    int size2 = vec.size();
    if (size1 != size2) return false;
    for (int i = 0; i < size1; i++)
      if (this._nhrpNHS.contains((IPAddress) vec.elementAt(i)) == false) return false;
    for (int j = 0; j < size1; j++)
      if (vec.contains((IPAddress) this._nhrpNHS.elementAt(j)) == false) return false;
    return true;
  }

  /**
   * Duplicate object based on itself, including copies of its vectors.
   */
  public Object clone() {
    // super.clone supplies the field copy. The address object is cloned and re-parented to the
    // copy, so edits to one do not reach the other. Vector.clone makes a new list holding the same
    // elements, so entries can then be added or removed on either side independently.
    XDMInterfaceBase newObj = (XDMInterfaceBase) super.clone();
    if (this._ipAddr != null) {
      newObj._ipAddr = (IfIPAddress) this._ipAddr.clone();
      newObj._ipAddr.setParent(newObj);
    }

    // duplicate vectors
    if (this._helperAddress != null) {
      newObj._helperAddress = (Vector) this._helperAddress.clone();
    }
    if (this._nhrpNHS != null) {
      newObj._nhrpNHS = (Vector) this._nhrpNHS.clone();
    }
    if (this._eigrpSplitHorizon != null) {
      newObj._eigrpSplitHorizon = (Vector) this._eigrpSplitHorizon.clone();
    }
    if (this._eigrpNHSelf != null) {
      newObj._eigrpNHSelf = (Vector) this._eigrpNHSelf.clone();
    }
    // The inside ezvpn list is never null, so it is copied without a check.
    newObj._ipEzVPNIn = (Vector) this._ipEzVPNIn.clone();
    return newObj;
  }

  /**
   * Builds the crypto ipsec client ezvpn command with the given name and direction inside, and
   * appends it to cfg. The caller picks action 1 to add or 2 to remove.
   */
  private void createInsideEzVPNRemoteCmd(String name, int action, ConfigValues cfg) {
    CmdValues subcmd = new CmdValues(KEY_CRYPTO);
    subcmd.addValue(KEY_IPSEC, KEY_IPSEC);
    subcmd.addValue(KEY_CLIENT, KEY_CLIENT);
    subcmd.addValue(KEY_EZVPN, KEY_EZVPN);
    subcmd.addValue(KEY_NAME, name);
    subcmd.addValue(KEY_DIR, KEY_INSIDE);
    subcmd.setAction(action);
    cfg.addCmdValues(subcmd);
  }

  /**
   * With a null old name, binds the current outside name with action 1. With an old name, emits
   * action 2, the removal form, for that old name.
   */
  private void createOutsideEzVPNRemoteCmd(String oldEzVPNName, ConfigValues cfg) {
    CmdValues subcmd = new CmdValues(KEY_CRYPTO);
    subcmd.addValue(KEY_IPSEC, KEY_IPSEC);
    subcmd.addValue(KEY_CLIENT, KEY_CLIENT);
    subcmd.addValue(KEY_EZVPN, KEY_EZVPN);
    subcmd.addValue(KEY_DIR, KEY_OUTSIDE);
    if (oldEzVPNName == null) {
      subcmd.addValue(KEY_NAME, this._ipEzVPNOut);
      subcmd.setAction(1);
    } else {
      subcmd.addValue(KEY_NAME, oldEzVPNName);
      subcmd.setAction(2);
    }
    cfg.addCmdValues(subcmd);
  }

  /**
   * Probes one attribute. It enters interface mode and sends that attribute's help query, then
   * reads the reply at index 1, the one paired with the query. Out-of-range indexes are ignored.
   */
  private void detect(int attr) {
    if (attr < 0 || attr > XDMInterfaceBase.MAX_IF_ATTR) return;

    FeatureCLIMap cliMap = this._fcm[attr];
    String[] clis = { new StringBuffer("interface ").append(this._ifID.toString()).toString(),
        this._clis[cliMap._cli]
    };

    DeviceBase dev = (DeviceBase) this.getDevice();
    try {
      // Replies[0] belongs to the "interface ..." line, so the help query's reply is Replies[1].
      IOSCmdResponse[] Replies = dev.getDevInfoBase().getComm().config(clis);
      if (cliMap._phrase.length() == 0) {
        this._isSupported[attr] = XDMDiscovery.isOKResponse(Replies[1]) ? IF_FEATURE_SUPPORT : IF_FEATURE_UNSUPPORT; // id
      } else {
        this._isSupported[attr] = XDMDiscovery.getOptionSupportedOnCmd(Replies[1], cliMap._phrase) ? IF_FEATURE_SUPPORT : IF_FEATURE_UNSUPPORT; // phrase
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Probes every attribute still at IF_FEATURE_DETECT in a single device round trip, sending each
   * distinct help query only once.
   */
  private void detectAll() {

    DeviceBase dev = (DeviceBase) this.getDevice();
    try {
      Vector items = new Vector();
      Vector CLIIndexes = new Vector();
      Vector vCLIs = new Vector();

      // items holds the pending attribute indexes, and CLIIndexes holds the position of each one's
      // query in vCLIs. Example: if only ACL, NAT and CRYPTO are pending, vCLIs becomes [" ip ?",
      // " crypto ?"] and CLIIndexes becomes [0, 0, 1].
      for (int i = 0; i <= XDMInterfaceBase.MAX_IF_ATTR; i++) {
        if (this._isSupported[i] == IF_FEATURE_DETECT) {
          items.addElement(new Integer(i));
          int ind = vCLIs.indexOf(this._clis[this._fcm[i]._cli]);
          if (ind >= 0) {
            CLIIndexes.addElement(new Integer(ind));
          } else {
            vCLIs.addElement(this._clis[this._fcm[i]._cli]);
            CLIIndexes.addElement(new Integer(vCLIs.size() - 1));
          }
        }
      }
      // Nothing is pending, so the device is not contacted.
      if (items.size() == 0) return;

      // Slot 0 enters interface mode, so each query's reply is one position later, hence
      // Replies[cliIndex + 1]. In the example, clis has three entries and CRYPTO reads Replies[2].
      String[] clis = new String[vCLIs.size() + 1];
      clis[0] = new StringBuffer("interface ").append(this._ifID.toString()).toString();
      for (int i = 0; i < vCLIs.size(); i++) {
        clis[i + 1] = (String) vCLIs.elementAt(i);
      }

      IOSCmdResponse[] Replies = dev.getDevInfoBase().getComm().config(clis);
      for (int i = 0; i < items.size(); i++) {
        int cliIndex = ((Integer) CLIIndexes.elementAt(i)).intValue();
        int itemIndex = ((Integer) items.elementAt(i)).intValue();
        if (this._fcm[itemIndex]._phrase.length() == 0) {
          this._isSupported[itemIndex] = XDMDiscovery.isOKResponse(Replies[cliIndex + 1]) ? IF_FEATURE_SUPPORT
                                                                                         : IF_FEATURE_UNSUPPORT; // id
        } else {
          this._isSupported[itemIndex] = XDMDiscovery.getOptionSupportedOnCmd(Replies[cliIndex + 1],
            this._fcm[itemIndex]._phrase) ? IF_FEATURE_SUPPORT : IF_FEATURE_UNSUPPORT; // phrase
        }
      }
    } catch (Exception e) {
      // On any exception every pending slot stays at IF_FEATURE_DETECT.
      e.printStackTrace();
    }
  }

  /**
   * Sets the flag without calling setModified; generateDelta still compares it with the backup.
   */
  public void enableFairQueue(boolean state) {
    this._fairQueue = state;
  }

  /**
   * Equal only when super.equals holds, the interface names match as text, and the listed settings
   * match. List fields compare order-insensitively, except _ipEzVPNIn, which goes through
   * MiscUtils.vectorEquals.
   */
  public boolean equals(Object obj) {
    if (obj == null || (obj instanceof XDMInterfaceBase) == false) return false;
    XDMInterfaceBase cObj = (XDMInterfaceBase) obj;

    // Addresses match when both are null, or when this side is non-null and IfIPAddress.equals
    // accepts the other.
    boolean isSameIpAddr = (this._ipAddr == null && cObj._ipAddr == null) || this._ipAddr != null
      && this._ipAddr.equals(cObj._ipAddr);

    // A pending inspect edit on this object (either _ipInspect*Modified flag) makes the result
    // false whatever cObj holds.
    return super.equals(obj) && this._ifID.toString().compareTo(cObj._ifID.toString()) == 0
      && !this._ipInspectInModified && !this._ipInspectOutModified && this._ipUnicastRPF == cObj._ipUnicastRPF
      && this._ipUnicastRPFAcl.equals(cObj._ipUnicastRPFAcl) && this._shutdown == cObj._shutdown && this._desc.equals(cObj._desc)
      && this._zoneName.equals(cObj._zoneName) && isSameIpAddr
      && this._cdp == cObj._cdp && this._ipProxyArp == cObj._ipProxyArp
      && this._ipDirectedBCast == cObj._ipDirectedBCast && this._ipDirectedBCastAcl.equals(cObj._ipDirectedBCastAcl)
      && this._ipAccessGroupIn.equals(cObj._ipAccessGroupIn)
      && this._ipAccessGroupOut.equals(cObj._ipAccessGroupOut)
      && this._crypto.equals(cObj._crypto)
      && this._ipEzVPNOut.equals(cObj._ipEzVPNOut) && MiscUtils.vectorEquals(this._ipEzVPNIn, cObj._ipEzVPNIn)
      && this._ipInspectIn.equals(cObj._ipInspectIn)
      && this._ipInspectOut.equals(cObj._ipInspectOut)
      && this._ipIpsIn.equals(cObj._ipIpsIn) && this._ipIpsOut.equals(cObj._ipIpsOut) && this._nat == cObj._nat
      && this._ipRedirects == cObj._ipRedirects && this._ipUnreachables == cObj._ipUnreachables
      && this._ipMaskReply == cObj._ipMaskReply && this._ipRouteCacheFlow == cObj._ipRouteCacheFlow
      && this._ipRouteCacheCef == cObj._ipRouteCacheCef && this._ipRouteCache == cObj._ipRouteCache
      && this._mop == cObj._mop && this._bandwidth == cObj._bandwidth && this._delay == cObj._delay
      && this._nhrpAuth.equals(cObj._nhrpAuth) && this._nhrpSvrOnly == cObj._nhrpSvrOnly
      && this._nhrpRegNoQ == cObj._nhrpRegNoQ && this._nhrpID == cObj._nhrpID
      && this._nhrpHoldTime == cObj._nhrpHoldTime && this._ripRcvVersion == cObj._ripRcvVersion
      && this._ripSplitHorizon == cObj._ripSplitHorizon && this._mtu == cObj._mtu
      && this._ospfNetworkType.equals(cObj._ospfNetworkType) && this._ospfPriority == cObj._ospfPriority
      && this._delay == cObj._delay && this._ospfHelloInt == cObj._ospfHelloInt && this._ospfDeadInt == cObj._ospfDeadInt
      && this._ospfDeadMux == cObj._ospfDeadMux && checknhrpNHS(cObj._nhrpNHS)
      && checkHelperAddresses(cObj._helperAddress) && checkeigrpSplitHorizon(cObj._eigrpSplitHorizon)
      && this._servicePolicyIN.equals(cObj._servicePolicyIN)
      && this._servicePolicyOUT.equals(cObj._servicePolicyOUT)
      && this._admission.equals(cObj._admission);
  }

  /**
   * Copy the POE detection result to the other interfaces of the same class on the same module.
   */
  private void extrapolatePoEDiscovery() {
    Vector ifs = ((XDMInterfaces) this.getParent()).getIfsByModule(this.getIfID().getSlot(), this.getIfID()
        .getModuleSlot());
    if (ifs == null || ifs.size() == 0) return;

    // Only interfaces of exactly this class on the same slot and module slot take part. Among
    // them, only those still at IF_FEATURE_DETECT receive this result, and any with a known answer
    // keep it.
    for (int count = 0; count < ifs.size(); count++) {
      XDMInterfaceBase xib = (XDMInterfaceBase) ifs.elementAt(count);
      if (xib.getClass().equals(this.getClass())) {
        if (xib._isSupported[IF_ATTR_POE] == IF_FEATURE_DETECT) {
          xib._isSupported[IF_ATTR_POE] = this._isSupported[IF_ATTR_POE];
        }
        // The debug line runs for every same-class peer, including this interface and peers whose
        // flag was left alone.
        Log.getLog().debug(
          new StringBuffer("Extrapolating discovery to Switch port ").append(xib.getIfID().toString()).toString());
      }
    }
  }

  /**
   * Lets a sub-interface reuse a result already learned by a sibling, so sub-interfaces of one
   * main interface share probes.
   */
  private int findFlagFromSameMainIf(int attr) {
    int ret = IF_FEATURE_DETECT;
    // Main interfaces, and sub-interfaces whose siblings know nothing yet, return
    // IF_FEATURE_DETECT, which makes the caller probe the device.
    if (this._ifID.isSubInterface()) {
      DeviceBase dev = (DeviceBase) this.getDevice();
      // The main interface's IfID copies every field of this one except the last, which is set to
      // 0.
      IfID mainID = new IfID(this._ifID.getType(), this._ifID.getSlot(), this._ifID.getModuleSlot(),
          this._ifID.getPort(), this._ifID.getChannel(), 0);

      XDMInterface mainIf = (XDMInterface) dev.getIfs().get(mainID);
      if (mainIf != null) {
        XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
        if (subIfs != null) {
          // The first sibling with a known answer for attr decides; later siblings are not
          // checked.
          for (Enumeration e = subIfs.elements(); e.hasMoreElements();) {
            XDMInterfaceBase item = (XDMInterfaceBase) e.nextElement();
            if (item._isSupported[attr] != IF_FEATURE_DETECT) {
              ret = item._isSupported[attr];
              break;
            }
          }
        }
      }
    }
    return ret;
  }

  // DDNS object

  public CmdValues generateDDNSDHCPCommand(int action) {
    // Builds "ip dhcp client update dns server" with mode none. populate reads exactly this form
    // back without marking DDNS read-only, because its mode is "none".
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
   * Sets _ddnsDHCPCmdReqd as a side effect. generateDelta clears the flag before its DDNS section
   * and reads it afterwards through isDDNSDHCPCmdRequired, so these generators must run before
   * that check.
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
   * Also sets _ddnsDHCPCmdReqd. The method name travels in the "methodName" slot, which populate
   * reads back into _ddnsMethod.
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
   * generate delta commands by comparing current state to backup object
   * @param backup
   * @param values
   * @throws XDMException
   */
  public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
    // A backup of a different class is rejected with XDMException(4). A null backup means the
    // interface is new, so every setting that differs from its unset or default state is emitted.
    if (backup != null && (backup instanceof XDMInterfaceBase) == false) throw new XDMException(4);

    XDMInterfaceBase bBase = null;
    if (backup != null) {
      bBase = (XDMInterfaceBase) backup;
    }

    DeviceBase dev = (DeviceBase) this.getDevice();
    // The interface block that collects the ordinary sub-commands. It is added to values at the
    // end only if it then holds at least one sub-command.
    CmdValues cmd = this.generateInterfaceCmd();

    // The earliest position in values where the high-priority removals must go, taken from
    // dev.getFirstCmdPosition per feature category. -1 means no anchor was found.
    int hpcmdPos = -1;
    // When this object is itself the backup copy, the interface is being deleted. First comes a
    // block that shuts the interface down if it is up and drops its IPS and outside ezvpn
    // bindings, then the interface command itself with action 2.
    if (isBackup()) {
      CmdValues firstCmd = this.generateInterfaceCmd();
      ConfigValues firstCfg = new ConfigValues();
      // A plain shutdown command is added only when the interface is currently up.
      if (_shutdown == false) {
        CmdValues subcmd = new CmdValues(KEY_SHUTDOWN);
        firstCfg.addCmdValues(subcmd);
      }

      if (_ipIpsIn.equals("") == false) {
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue(KEY_IPS, KEY_IPS);
        subcmd.addValue(KEY_DIR, KEY_IN);
        subcmd.addValue(KEY_NAME, _ipIpsIn);
        subcmd.setAction(2);
        firstCfg.addCmdValues(subcmd);
      }
      if (_ipIpsOut.equals("") == false) {
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue(KEY_IPS, KEY_IPS);
        subcmd.addValue(KEY_DIR, KEY_OUT);
        subcmd.addValue(KEY_NAME, _ipIpsOut);
        subcmd.setAction(2);
        firstCfg.addCmdValues(subcmd);
      }

      // ezvpn
      if (_ipEzVPNOut.length() > 0) {
        createOutsideEzVPNRemoteCmd(_ipEzVPNOut, firstCfg);
      }

      // The preparatory block is added only when there is something to undo.
      if (firstCfg.isEmpty() == false) {
        firstCmd.setModeCmdsValues(firstCfg);
        values.addCmdValues(firstCmd);
      }

      // set remove last
      cmd.setAction(2);
      // The removal always goes in after the preparatory block, and no other delta is computed for
      // a backup copy.
      values.addCmdValues(cmd);
      return;
    }

    // sub cli for high priority(e.g. delete acl)
    ConfigValues hpsubcfg = new ConfigValues();

    // sub cli for medium priority(e.g. create acl)
    ConfigValues subcfg = new ConfigValues();

    // sub cli for interface cli with index 0
    // >this cli must be the first one since some of it's use must exist
    // previously(e.g. address must present before access-group can link it)
    ConfigValues zeroIndexSubcfg = new ConfigValues();

    // Most blocks below follow one pattern. With no backup, emit only when the value differs from
    // its unset state; with a backup, emit when the value changed. Going back to the unset value
    // ("" or -1) produces the same command with action 2.
    if ((bBase == null && _desc.length() > 0) || (bBase != null && _desc.equals(bBase._desc) == false)) {
      CmdValues subcmd = new CmdValues(KEY_DESCRIPTION);
      if (_desc.length() == 0) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue(KEY_DESC, _desc);
      }
      subcfg.addCmdValues(subcmd);
    }

    // Bandwidth follows the -1 pattern; the number travels in a value slot also named "bandwidth".
    if ((bBase == null && _bandwidth != -1) || (bBase != null && _bandwidth != bBase._bandwidth)) {
      CmdValues subcmd = new CmdValues("bandwidth");
      if (_bandwidth == -1) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue("bandwidth", Integer.toString(_bandwidth));
      }
      subcfg.addCmdValues(subcmd);
    }
    // The boolean NHRP options emit the keyword form when turned on and action 2 when turned off
    // relative to the backup.
    if ((bBase == null && _nhrpSvrOnly == true) || (bBase != null && _nhrpSvrOnly != bBase._nhrpSvrOnly)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("nhrp", "nhrp");
      subcmd.addValue("server-only", "server-only");
      if (_nhrpSvrOnly == false) {
        subcmd.setAction(2);
      }
      subcfg.addCmdValues(subcmd);
    }
    if ((bBase == null && _nhrpRegNoQ == true) || (bBase != null && _nhrpRegNoQ != bBase._nhrpRegNoQ)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("nhrp", "nhrp");
      subcmd.addValue("registration", "registration");
      subcmd.addValue("no-unique", "no-unique");
      if (_nhrpRegNoQ == false) {
        subcmd.setAction(2);
      }
      subcfg.addCmdValues(subcmd);
    }

    if ((bBase == null && _delay != -1) || (bBase != null && _delay != bBase._delay)) {
      CmdValues subcmd = new CmdValues("delay");
      if (_delay == -1) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue("iDelay", Integer.toString(_delay));
      }
      subcfg.addCmdValues(subcmd);
    }

    if ((bBase == null && _nhrpHoldTime != -1) || (bBase != null && _nhrpHoldTime != bBase._nhrpHoldTime)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("nhrp", "nhrp");
      subcmd.addValue("holdtime", "holdtime");
      if (_nhrpHoldTime == -1) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue("holdTime", Integer.toString(_nhrpHoldTime));
      }
      subcfg.addCmdValues(subcmd);
    }

    if ((bBase == null && _nhrpID != -1) || (bBase != null && _nhrpID != bBase._nhrpID)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("nhrp", "nhrp");
      subcmd.addValue("network-id", "network-id");
      if (_nhrpID == -1) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue("networkID", Long.toString(_nhrpID));
      }
      subcfg.addCmdValues(subcmd);
    }

    // For a new interface, emptiness is tested after trim, so a blank-only key counts as unset.
    // With a backup, any textual difference triggers the command.
    if ((bBase == null && _nhrpAuth.trim().length() != 0) || (bBase != null && _nhrpAuth.equals(bBase._nhrpAuth) == false)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("nhrp", "nhrp");
      subcmd.addValue("authentication", "authentication");
      if (_nhrpAuth.trim().length() == 0) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue("NHRPAuth", _nhrpAuth);
      }
      subcfg.addCmdValues(subcmd);
    }

    if ((bBase == null && _ospfNetworkType.trim().length() != 0)
        || (bBase != null && _ospfNetworkType.equals(bBase._ospfNetworkType) == false)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("ospf", "ospf");
      subcmd.addValue("network", "network");

      if (_ospfNetworkType.trim().length() == 0) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue("networkType", _ospfNetworkType);
      }
      subcfg.addCmdValues(subcmd);
    }

    if ((bBase == null && _ospfPriority != -1) || (bBase != null && _ospfPriority != bBase._ospfPriority)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("ospf", "ospf");
      subcmd.addValue("priority", "priority");

      if (_ospfPriority == -1) {
        subcmd.setAction(2);
      } else {
        // The priority number uses the "TunnelKey" slot, and populate reads the same slot back, so
        // both sides must agree on it.
        subcmd.addValue("TunnelKey", Integer.toString(_ospfPriority));
      }
      subcfg.addCmdValues(subcmd);
    }

    if ((bBase == null && _ospfDeadInt != -1) || (bBase != null && _ospfDeadInt != bBase._ospfDeadInt)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("ospf", "ospf");
      subcmd.addValue("dead-interval", "dead-interval");

      // When a hello multiplier is set (_ospfDeadMux != -1), a bare dead-interval removal is
      // queued before the new interval is set.
      if (_ospfDeadInt == -1) {
        subcmd.setAction(2);
      } else if (_ospfDeadMux != -1) {
        subcfg.addCmdValues(generateNoOSPFFastHello());
        subcmd.addValue("deadInt", Integer.toString(_ospfDeadInt));
      } else {
        subcmd.addValue("deadInt", Integer.toString(_ospfDeadInt));
      }
      subcfg.addCmdValues(subcmd);
    }

    if ((bBase == null && _ospfHelloInt != -1) || (bBase != null && _ospfHelloInt != bBase._ospfHelloInt)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("ospf", "ospf");
      subcmd.addValue("hello-interval", "hello-interval");

      // Hello interval changes follow the same rule: with a multiplier in effect, the bare
      // dead-interval removal comes first.
      if (_ospfHelloInt == -1) {
        subcmd.setAction(2);
      } else {
        if (_ospfDeadMux != -1) {
          subcfg.addCmdValues(generateNoOSPFFastHello());
        }
        subcmd.addValue("helloInt", Integer.toString(_ospfHelloInt));
      }
      subcfg.addCmdValues(subcmd);
    }

    // The MTU number travels in the "SIZE" slot that populate parses.
    if ((bBase == null && _mtu != -1) || (bBase != null && _mtu != bBase._mtu)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_MTU, KEY_MTU);
      if (_mtu == -1) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue("SIZE", String.valueOf(_mtu));
      }
      subcfg.addCmdValues(subcmd);
    }

    if ((bBase == null && _ripRcvVersion != -1) || (bBase != null && _ripRcvVersion != bBase._ripRcvVersion)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("rip", "rip");
      subcmd.addValue("receive", "receive");
      subcmd.addValue("version", "version");

      // Only versions 1 and 2 are written; any other value, including -1, removes the setting.
      // Example: changing from 2 to 3 emits the removal form.
      if (_ripRcvVersion != 1 && _ripRcvVersion != 2) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue("ripVer", Integer.toString(_ripRcvVersion));
      }
      subcfg.addCmdValues(subcmd);
    }

    // The interface named null0, in any letter case, never gets shutdown commands. A new interface
    // always gets an explicit one, and with _shutdown false it is action 2.
    if (getIfID().toString().equalsIgnoreCase("null0") == false
        && (bBase == null || _shutdown != bBase._shutdown)) {
      CmdValues subcmd = new CmdValues(KEY_SHUTDOWN);
      if (_shutdown == false) {
        subcmd.setAction(2);
      }

      subcfg.addCmdValues(subcmd);
    }

    // compare ip address
    Vector addrCmds = null;
    // Address commands come from IfIPAddress.generateIPAddessCommand. A current address is
    // compared against the backup's, and when only the backup has one, that address generates
    // commands against null.
    IfIPAddress backupIp = null;
    if (bBase != null) {
      backupIp = bBase._ipAddr;
    }

    if (_ipAddr != null) {
      addrCmds = _ipAddr.generateIPAddessCommand(backupIp, this);
    } else {
      if (backupIp != null) {
        addrCmds = backupIp.generateIPAddessCommand(null, this);
      }
    }

    // Address changes are deferred through dev.setLastCmd in three cases: this interface or its
    // backup holds the device's own address (isPointedIf), or a new static address already belongs
    // to an interface in the backup device.
    if (addrCmds != null && addrCmds.size() > 0) {

      // address changes of shared or already used interfaces go to the last commands
      if (this.isPointedIf()
          || (bBase != null && bBase.isPointedIf())
          || (_ipAddr != null
              && IPAddressType.STATIC == _ipAddr.getIPAddressType() && dev.getBackup().getIfs().getIfByIP(_ipAddr.getIPAddress()) != null)) {
        // if there is delete action, add it to last cmd
        CmdValues lastCmd;
        ConfigValues lastSubcfg;
        // When both an old and a new address exist, a bare address removal is placed in
        // last-command slot 1, while the new address commands use slot 2.
        if (bBase != null && bBase._ipAddr != null && _ipAddr != null) {
          lastCmd = this.generateInterfaceCmd();
          lastSubcfg = new ConfigValues();

          CmdValues ipcmd = new CmdValues("ip");
          ipcmd.addValue("address", "address");
          ipcmd.setAction(2);
          lastSubcfg.addCmdValues(ipcmd);

          lastCmd.setModeCmdsValues(lastSubcfg);
          dev.setLastCmd(1, lastCmd);
        }

        // add address in last cmd
        lastCmd = this.generateInterfaceCmd();
        lastSubcfg = new ConfigValues();
        for (int i = 0; i < addrCmds.size(); i++) {
          lastSubcfg.addCmdValues((CmdValues) addrCmds.elementAt(i));
        }

        lastCmd.setModeCmdsValues(lastSubcfg);
        // A pure removal, with no current address, goes into slot 1; any change that leaves an
        // address goes into slot 2.
        if (_ipAddr == null) {
          dev.setLastCmd(1, lastCmd);
        } else {
          dev.setLastCmd(2, lastCmd);
        }
      } else {
        // In the ordinary case the address commands join the interface block directly.
        for (int i = 0; i < addrCmds.size(); i++) {
          subcfg.addCmdValues((CmdValues) addrCmds.elementAt(i));
        }
      }
    }

    // compare cdp
    if ((bBase == null && _cdp == false) || (bBase != null && _cdp != bBase._cdp)) {
      CmdValues subCmd = new CmdValues(KEY_CDP);
      subCmd.addValue(KEY_ENABLE, KEY_ENABLE);
      subCmd.setAction(2);
      subcfg.addCmdValues(subCmd);
    }

    // compare proxy arp
    if (this._isSupported[IF_ATTR_PROXY_ARP] == IF_FEATURE_SUPPORT
        && ((bBase == null && _ipProxyArp == false) || (bBase != null && _ipProxyArp != bBase._ipProxyArp))) {
      // Checked against the cached flag only. A slot still at IF_FEATURE_DETECT counts as
      // unsupported here, so delta generation never probes the device.
      CmdValues subCmd = new CmdValues(KEY_IP);
      subCmd.addValue(KEY_PROXY_ARP, KEY_PROXY_ARP);
      if (_ipProxyArp == false) {
        subCmd.setAction(2);
      }
      subcfg.addCmdValues(subCmd);
    }

    // compare ip directed-broadcast
    if (this._isSupported[IF_ATTR_DIRECTED_BROADCAST] == IF_FEATURE_SUPPORT
        && ((bBase == null && _ipDirectedBCast == true)
            || (bBase != null && (_ipDirectedBCast != bBase._ipDirectedBCast || _ipDirectedBCastAcl.equals(bBase._ipDirectedBCastAcl) == false)))) {
      // A change of the ACL name alone also re-emits the command. The ACL value is attached only
      // when enabling with a non-empty name.
      CmdValues subCmd = new CmdValues(KEY_IP);
      subCmd.addValue(KEY_DIRECTEDBCAST, KEY_DIRECTEDBCAST);
      if (_ipDirectedBCast == false) {
        subCmd.setAction(2);
      } else {
        if (_ipDirectedBCastAcl.length() > 0) {
          subCmd.addValue(KEY_ACL, _ipDirectedBCastAcl);
        }
      }
      subcfg.addCmdValues(subCmd);
    }

    // compare ip redirects
    if (this._isSupported[IF_ATTR_REDIRECTS] == IF_FEATURE_SUPPORT
        && ((bBase == null && _ipRedirects != DEF_IPREDIRECTS) || (bBase != null && _ipRedirects != bBase._ipRedirects))) {
      // Redirects default to on, so leaving the default emits action 2, and going back to on
      // relative to the backup emits action 1.
      CmdValues subCmd = new CmdValues(KEY_IP);
      subCmd.addValue(KEY_REDIRECTS, KEY_REDIRECTS);
      // Tests against the default rather than the backup. With DEF_IPREDIRECTS true, false means
      // the removal form.
      if (_ipRedirects != DEF_IPREDIRECTS) {
        subCmd.setAction(2);
      }
      subcfg.addCmdValues(subCmd);
    }

    // compare ip unreachables
    if (this._isSupported[IF_ATTR_UNREACHABLES] == IF_FEATURE_SUPPORT
        && ((bBase == null && _ipUnreachables != DEF_IPUNREACHABLES) || (bBase != null && _ipUnreachables != bBase._ipUnreachables))) {
      // Unreachables use the same default-on rule as redirects.
      CmdValues subCmd = new CmdValues(KEY_IP);
      subCmd.addValue(KEY_UNREACHABLES, KEY_UNREACHABLES);
      if (_ipUnreachables != DEF_IPUNREACHABLES) {
        subCmd.setAction(2);
      }
      subcfg.addCmdValues(subCmd);
    }

    // compare ip mask-reply
    if (this._isSupported[IF_ATTR_MASK_REPLY] == IF_FEATURE_SUPPORT
        && ((bBase == null && _ipMaskReply != DEF_IPMASKREPLY) || (bBase != null && _ipMaskReply != bBase._ipMaskReply))) {
      // Mask-reply defaults to off, so a new interface emits it only when turned on.
      CmdValues subCmd = new CmdValues(KEY_IP);
      subCmd.addValue(KEY_MASK_REPLY, KEY_MASK_REPLY);
      if (_ipMaskReply == false) {
        subCmd.setAction(2);
      }
      subcfg.addCmdValues(subCmd);
    }

    // compare ip route-cache flow
    if (this._isSupported[IF_ATTR_IPROUTE_CACHE] == IF_FEATURE_SUPPORT
        && ((bBase == null && _ipRouteCacheFlow != DEF_IPROUTECACHEFLOW) ||
            (bBase != null && _ipRouteCacheFlow != bBase._ipRouteCacheFlow))) {
      // The flow and cef forms are gated on the IF_ATTR_IPROUTE_CACHE slot, which populate sets
      // for all three route-cache forms. The plain route-cache form below has no support gate.
      CmdValues subCmd = new CmdValues(KEY_IP);
      subCmd.addValue(KEY_ROUTE_CACHE, KEY_ROUTE_CACHE);
      subCmd.addValue(KEY_FLOW, KEY_FLOW);

      if (_ipRouteCacheFlow == false) {
        subCmd.setAction(2);
      }
      subcfg.addCmdValues(subCmd);
    }

    // compare ip route-cache
    if ((bBase == null && _ipRouteCache != DEF_IPROUTECACHE) || (bBase != null && _ipRouteCache != bBase._ipRouteCache)) {
      // The plain route-cache form is emitted whenever it differs from the default or the backup,
      // with no support check.
      CmdValues subCmd = new CmdValues(KEY_IP);
      subCmd.addValue(KEY_ROUTE_CACHE, KEY_ROUTE_CACHE);
      if (_ipRouteCache == false) {
        subCmd.setAction(2); // enabled as default
      }
      subcfg.addCmdValues(subCmd);
    }

    // compare ip route-cache cef
    if (dev.getSystemProp().isIpCEF() && this._isSupported[IF_ATTR_IPROUTE_CACHE] == IF_FEATURE_SUPPORT
        && ((bBase == null && _ipRouteCacheCef != DEF_IPROUTECACHECEF) ||
            (bBase != null && _ipRouteCacheCef != bBase._ipRouteCacheCef))) {
      // The cef form additionally requires the device-wide isIpCEF system property.
      CmdValues subCmd = new CmdValues(KEY_IP);
      subCmd.addValue(KEY_ROUTE_CACHE, KEY_ROUTE_CACHE);
      subCmd.addValue(KEY_CEF, KEY_CEF);
      if (_ipRouteCacheCef == false) {
        subCmd.setAction(2); // enabled as default
      }
      subcfg.addCmdValues(subCmd);
    }

    // compare mop
    if (this._isSupported[IF_ATTR_MOP] == IF_FEATURE_SUPPORT
        && ((bBase == null && _mop != DEF_MOP) || (bBase != null && _mop != bBase._mop))) {
      // MOP is written as "mop enabled", and it defaults to off.
      CmdValues subCmd = new CmdValues(KEY_MOP);
      subCmd.addValue(KEY_ENABLED, KEY_ENABLED);
      if (_mop == false) {
        subCmd.setAction(2);
      }
      subcfg.addCmdValues(subCmd);
    }

    // TCP adjust-mss follows the -1 pattern, with the size in the TCPSIZE slot.
    if ((bBase == null && _tcpsize != -1) || (bBase != null && _tcpsize != bBase._tcpsize)) {
      CmdValues subCmd = new CmdValues(KEY_IP);
      subCmd.addValue(KEY_TCP, KEY_TCP);
      subCmd.addValue(KEY_ADJ_MSS, KEY_ADJ_MSS);
      if (_tcpsize == -1) {
        subCmd.setAction(2);
      } else {
        subCmd.addValue(KEY_TCPSIZE, String.valueOf(_tcpsize));
      }
      subcfg.addCmdValues(subCmd);
    }

    // Changing zones removes the old membership in the high-priority block and adds the new one in
    // the ordinary block.
    if ((bBase == null && _zoneName.length() > 0) || (bBase != null && _zoneName.equals(bBase._zoneName) == false)) {
      if (bBase != null && bBase._zoneName.length() > 0) {
        // Each removal category keeps hpcmdPos at the smallest non-negative position found so far.
        // Example: "zoning" found at 5 and then "acls" at 3 leaves 3; a later -1 leaves it
        // unchanged.
        int pos = dev.getFirstCmdPosition("zoning", values, true);
        if (pos >= 0 && (hpcmdPos > pos || hpcmdPos < 0)) hpcmdPos = pos;
        CmdValues subcmd = new CmdValues(KEY_ZONE_MEMBER);
        subcmd.addValue("security", "security");
        subcmd.addValue(KEY_ZONE, bBase._zoneName);
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      }

      if (_zoneName.length() > 0) {
        CmdValues subcmd = new CmdValues(KEY_ZONE_MEMBER);
        subcmd.addValue("security", "security");
        subcmd.addValue(KEY_ZONE, _zoneName);
        subcfg.addCmdValues(subcmd);
      }
    }

    // compare crypto map
    if ((bBase == null && _crypto.length() > 0) || (bBase != null && _crypto.equals(bBase._crypto) == false)) {
      // Any change to the crypto map drops the current binding first, without a name, ahead of the
      // first "crypto" command in values.
      if (bBase != null && _crypto.equals(bBase._crypto) == false) {
        int ret = dev.getFirstCmdPosition("crypto", values, true);
        if (ret >= 0 && (hpcmdPos > ret || hpcmdPos < 0)) hpcmdPos = ret;

        CmdValues subcmd = new CmdValues(KEY_CRYPTO);
        subcmd.addValue(KEY_MAP, KEY_MAP);
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      }

      if (_crypto.length() > 0) {
        CmdValues subcmd = new CmdValues(KEY_CRYPTO);
        subcmd.addValue(KEY_MAP, KEY_MAP);
        subcmd.addValue(KEY_NAME, _crypto);
        subcfg.addCmdValues(subcmd);
      }
    }

    // compare ezvpn interface
    if (bBase == null) {
      // New interface: the outside name is bound with action 1, and each inside name is added as
      // described below.
      if (_ipEzVPNOut.length() > 0) {
        createOutsideEzVPNRemoteCmd(null, subcfg);
      }
      if (_ipEzVPNIn.isEmpty() == false) {
        for (int count = 0; count < _ipEzVPNIn.size(); count++) {
          String name = (String) _ipEzVPNIn.elementAt(count);
          // A non-negative position means values already holds commands for this name. The add
          // then goes into zeroIndexSubcfg, whose block is inserted at the front of values.
          int pos = ParserUtils.getInterfaceCmdPosition(values, name, 0, true);
          if (pos != -1) {
            // already exist, that means be moved to this interface
            createInsideEzVPNRemoteCmd(name, 1, zeroIndexSubcfg);
          } else {
            createInsideEzVPNRemoteCmd(name, 1, subcfg);
          }
        }
      }
    } else {
      // With a backup, a changed outside name is simply bound with action 1. A cleared one is
      // removed by its old name in the front block.
      if (_ipEzVPNOut.length() > 0) {
        if (_ipEzVPNOut.equals(bBase._ipEzVPNOut) == false) {
          createOutsideEzVPNRemoteCmd(null, subcfg);
        }
      } else if (bBase._ipEzVPNOut.length() > 0) {
        createOutsideEzVPNRemoteCmd(bBase._ipEzVPNOut, zeroIndexSubcfg);
      }
      // getDiffElements(a, b) is used here as "entries of a not in b". The first call gives names
      // dropped since the backup, which are removed in the high-priority block before the first
      // "crypto ezvpnremote" command. The second gives names added since then.
      Vector deletedList = MiscUtils.getDiffElements(bBase._ipEzVPNIn, _ipEzVPNIn);
      if (deletedList.isEmpty() == false) {
        int ret = dev.getFirstCmdPosition("crypto ezvpnremote", values, true);
        if (ret >= 0 && (hpcmdPos > ret || hpcmdPos < 0)) hpcmdPos = ret;
        for (int count = 0; count < deletedList.size(); count++) {
          createInsideEzVPNRemoteCmd((String) deletedList.elementAt(count), 2, hpsubcfg);
        }
      }
      Vector addedList = MiscUtils.getDiffElements(_ipEzVPNIn, bBase._ipEzVPNIn);
      if (addedList.isEmpty() == false) {
        for (int count = 0; count < addedList.size(); count++) {
          String name = (String) addedList.elementAt(count);
          int pos = ParserUtils.getInterfaceCmdPosition(values, name, 0, true);
          if (pos != -1) {
            // already exist, that means be moved to this interface
            createInsideEzVPNRemoteCmd(name, 1, zeroIndexSubcfg);
          } else {
            createInsideEzVPNRemoteCmd(name, 1, subcfg);
          }
        }
      }
    }

    // compare nat
    if ((bBase == null && _nat != NAT_NONE) || (bBase != null && _nat != bBase._nat)) {
      // Turning NAT off must name the old direction, taken from the backup. bBase is non-null on
      // that path, because a new interface only enters this block with a direction set.
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_NAT, KEY_NAT);
      if (_nat == NAT_NONE) {
        if (bBase._nat == NAT_INSIDE) {
          subcmd.addValue(KEY_DIR, KEY_INSIDE);
        } else {
          subcmd.addValue(KEY_DIR, KEY_OUTSIDE);
        }

        subcmd.setAction(2);
        subcfg.addCmdValues(subcmd);
      } else {
        if (_nat == NAT_INSIDE) {
          subcmd.addValue(KEY_DIR, KEY_INSIDE);
        } else {
          subcmd.addValue(KEY_DIR, KEY_OUTSIDE);
        }

        subcfg.addCmdValues(subcmd);
      }
    }

    // ip access-group
    if ((bBase == null && _ipAccessGroupIn.length() > 0)
        || (bBase != null && _ipAccessGroupIn.equals(bBase._ipAccessGroupIn) == false)) {
      // Each direction is handled separately, by name.
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_AG, KEY_AG);
      subcmd.addValue(KEY_DIR, KEY_IN);
      // Removal names the backup's list and goes to the high-priority block before the first
      // "acls" command. Switching from one list to another only emits the new binding.
      if (_ipAccessGroupIn.length() == 0) {
        int ret = dev.getFirstCmdPosition("acls", values, true);
        if (ret >= 0 && (hpcmdPos > ret || hpcmdPos < 0)) hpcmdPos = ret;

        subcmd.addValue(KEY_NAME, bBase._ipAccessGroupIn);
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      } else {
        subcmd.addValue(KEY_NAME, _ipAccessGroupIn);
        subcfg.addCmdValues(subcmd);
      }
    }
    if ((bBase == null && _ipAccessGroupOut.length() > 0)
        || (bBase != null && _ipAccessGroupOut.equals(bBase._ipAccessGroupOut) == false)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_AG, KEY_AG);
      subcmd.addValue(KEY_DIR, KEY_OUT);
      if (_ipAccessGroupOut.length() == 0) {
        int ret = dev.getFirstCmdPosition("acls", values, true);
        if (ret >= 0 && (hpcmdPos > ret || hpcmdPos < 0)) hpcmdPos = ret;

        subcmd.addValue(KEY_NAME, bBase._ipAccessGroupOut);
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      } else {
        subcmd.addValue(KEY_NAME, _ipAccessGroupOut);
        subcfg.addCmdValues(subcmd);
      }
    }

    // ip inspect
    if ((bBase == null && _ipInspectIn.length() > 0) || (bBase != null && _ipInspectInModified)) {
      // Runs on the modified flag, so any setInspectIn call re-emits the binding, even with an
      // unchanged name.
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_INSPECT, KEY_INSPECT);
      subcmd.addValue(KEY_DIR, KEY_IN);
      // Clearing a name the backup had removes it ahead of the first "cbac" command. Clearing when
      // the backup had none emits nothing.
      if (_ipInspectIn.length() == 0 && bBase != null && bBase._ipInspectIn.length() > 0) {
        int ret = dev.getFirstCmdPosition("cbac", values, true);
        if (ret >= 0 && (hpcmdPos > ret || hpcmdPos < 0)) hpcmdPos = ret;

        subcmd.addValue(KEY_NAME, bBase._ipInspectIn);
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      } else if (_ipInspectIn.length() > 0) {
        subcmd.addValue(KEY_NAME, _ipInspectIn);
        subcfg.addCmdValues(subcmd);
      }
    }

    if ((bBase == null && _ipInspectOut.length() > 0) || (bBase != null && _ipInspectOutModified)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_INSPECT, KEY_INSPECT);
      subcmd.addValue(KEY_DIR, KEY_OUT);
      if (_ipInspectOut.length() == 0 && bBase != null && bBase._ipInspectOut.length() > 0) {
        int ret = dev.getFirstCmdPosition("cbac", values, true);
        if (ret >= 0 && (hpcmdPos > ret || hpcmdPos < 0)) hpcmdPos = ret;

        subcmd.addValue(KEY_NAME, bBase._ipInspectOut);
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      } else if (_ipInspectOut.length() > 0) {
        subcmd.addValue(KEY_NAME, _ipInspectOut);
        subcfg.addCmdValues(subcmd);
      }
    }

    // IPS bindings compare names with the backup. Removals go before the first "dids" command, and
    // new names go into the ordinary block.
    if ((bBase == null && _ipIpsIn.length() > 0) || (bBase != null && _ipIpsIn.equals(bBase._ipIpsIn) == false)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_IPS, KEY_IPS);
      subcmd.addValue(KEY_DIR, KEY_IN);
      if (_ipIpsIn.length() == 0 && bBase != null && bBase._ipIpsIn.length() > 0) {
        int ret = dev.getFirstCmdPosition("dids", values, true);
        if (ret >= 0 && (hpcmdPos > ret || hpcmdPos < 0)) hpcmdPos = ret;

        subcmd.addValue(KEY_NAME, bBase._ipIpsIn);
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      } else if (_ipIpsIn.length() > 0) {
        subcmd.addValue(KEY_NAME, _ipIpsIn);
        subcfg.addCmdValues(subcmd);
      }
    }

    if ((bBase == null && _ipIpsOut.length() > 0) || (bBase != null && _ipIpsOut.equals(bBase._ipIpsOut) == false)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_IPS, KEY_IPS);
      subcmd.addValue(KEY_DIR, KEY_OUT);
      if (_ipIpsOut.length() == 0 && bBase != null && bBase._ipIpsOut.length() > 0) {
        int ret = dev.getFirstCmdPosition("dids", values, true);
        if (ret >= 0 && (hpcmdPos > ret || hpcmdPos < 0)) hpcmdPos = ret;

        subcmd.addValue(KEY_NAME, bBase._ipIpsOut);
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      } else if (_ipIpsOut.length() > 0) {
        subcmd.addValue(KEY_NAME, _ipIpsOut);
        subcfg.addCmdValues(subcmd);
      }
    }

    // Only the on/off state is compared; _dropFragments is never written.
    boolean bvfr = false;
    boolean vfr = this.getVirtualReassembly();

    if (bBase != null) {
      bvfr = bBase.getVirtualReassembly();
    }

    if ((bBase == null && vfr == true)
        || (bBase != null && vfr != bvfr)) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_VFR, KEY_VFR);
      if (vfr == false) {
        subcmd.setAction(2);
      }
      subcfg.addCmdValues(subcmd);
    }

    // A change of the ACL name alone re-emits the command with the new name.
    if ((bBase == null && _ipUnicastRPF == true)
        || (bBase != null && (_ipUnicastRPF != bBase._ipUnicastRPF
        || _ipUnicastRPFAcl.equals(bBase._ipUnicastRPFAcl) == false))) {
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_VERIFY, KEY_VERIFY);
      subcmd.addValue(KEY_UNICAST, KEY_UNICAST);
      // Removal is anchored at position 0, the very front of values, which overrides any anchor
      // found earlier.
      if (_ipUnicastRPF == false) {
        hpcmdPos = 0;
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      } else {
        subcmd.addValue(KEY_REVERSE_PATH, KEY_REVERSE_PATH);
        if (_ipUnicastRPFAcl.length() > 0) {
          subcmd.addValue(KEY_ACL, _ipUnicastRPFAcl);
        }
        subcfg.addCmdValues(subcmd);
      }
    }

    // DDNS update method, e.g. ip ddns update method ddns
    _ddnsDHCPCmdReqd = false;
    // _ddnsDHCPCmdReqd was cleared just before this, so only the generators called in this section
    // can set it for this pass. Null method and hostname values are normalised to "".
    String oldMethodName = (bBase == null || bBase._ddnsMethod == null) ? "" : bBase._ddnsMethod;
    _ddnsMethod = (_ddnsMethod == null) ? "" : _ddnsMethod;

    // Three cases: a newly set method is added, a cleared one is removed by its old name, and a
    // replaced one adds the new method and then removes the old. Example: going from "m1" to "m2"
    // emits the method command for m2 with action 1, then for m1 with action 2.
    if (oldMethodName.length() == 0) {
      if (_ddnsMethod.length() > 0) {
        CmdValues subcmd = generateDDNSMethodCommand(_ddnsMethod, 1);
        subcfg.addCmdValues(subcmd);
      }
    } else if (_ddnsMethod.length() == 0) {
      CmdValues subcmd = generateDDNSMethodCommand(bBase._ddnsMethod, 2);
      subcfg.addCmdValues(subcmd);
    } else if (_ddnsMethod.equals(oldMethodName) == false) {
      CmdValues subcmd = generateDDNSMethodCommand(_ddnsMethod, 1);
      subcfg.addCmdValues(subcmd);

      subcmd = generateDDNSMethodCommand(oldMethodName, 2);
      subcfg.addCmdValues(subcmd);
    }

    // DDNS update hostname
    String oldHostname = (bBase == null || bBase._ddnsHostName == null) ? "" : bBase._ddnsHostName;
    _ddnsHostName = (_ddnsHostName == null) ? "" : _ddnsHostName;

    // Any difference adds the new hostname, or removes the old one when the new value is empty.
    if (!oldHostname.equals(_ddnsHostName)) {
      if (_ddnsHostName.length() > 0) {
        CmdValues subcmd = generateDDNSHostnameCommand(_ddnsHostName, 1);
        subcfg.addCmdValues(subcmd);
      } else {
        CmdValues subcmd = generateDDNSHostnameCommand(oldHostname, 2);
        subcfg.addCmdValues(subcmd);
      }
    }

    // isDDNSDHCPCmdRequired returns 1 to add the DHCP-client DNS command, 2 to remove it, and -1
    // for neither. Read-only DDNS state skips it entirely.
    boolean isDDNSReadOnly = isDDNSReadOnly();
    int ret = -1;
    if (isDDNSReadOnly == false && (ret = isDDNSDHCPCmdRequired()) != -1) {
      if (ret == 1) {
        CmdValues subcmd = generateDDNSDHCPCommand(1);
        subcfg.addCmdValues(subcmd);
      } else if (ret == 2) {
        CmdValues subcmd = generateDDNSDHCPCommand(2);
        subcfg.addCmdValues(subcmd);
      }
    }

    // compare ip dhcp
    if ((bBase == null && _ipDHCPTrackObjNo > 0) || (bBase != null && _ipDHCPTrackObjNo != bBase._ipDHCPTrackObjNo)) {
      // A positive object number sets route tracking and then queues shutdown followed by no
      // shutdown, cycling the interface.
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue(KEY_DHCP, KEY_DHCP);
      subcmd.addValue(KEY_CLIENT, KEY_CLIENT);
      subcmd.addValue(KEY_ROUTE, KEY_ROUTE);
      subcmd.addValue(KEY_TRACK, KEY_TRACK);
      // Zero or less removes tracking at position 0 of values, like the unicast RPF removal.
      if (_ipDHCPTrackObjNo <= 0) {
        hpcmdPos = 0;
        subcmd.setAction(2);
        hpsubcfg.addCmdValues(subcmd);
      } else {
        subcmd.addValue(KEY_DHCP_TRACKOBJ_NO, String.valueOf(_ipDHCPTrackObjNo));
        subcfg.addCmdValues(subcmd);
        generateShutNoShutCmds(subcfg);
      }
    }

    // compare ip helper-address and next-hop-self eigrp no split-horizon
    if (bBase == null) {
      // With no backup every listed entry is new. With a backup, the helpers emit only additions
      // and removals.
      generateHelperAddressCmd(null, subcfg);
      generatenhrpNHSCmd(null, subcfg);
      generateSplitHorizonCmd(null, subcfg);
      generateNHSelfCmd(null, subcfg);
      // no ip split-horizon
      if (_ripSplitHorizon == false) {
        // RIP split-horizon is on by default, so a new interface needs a command only to turn it
        // off.
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue("split-horizon", "split-horizon");
        subcmd.setAction(2);
        subcfg.addCmdValues(subcmd);
      }
    } else {
      generateHelperAddressCmd(bBase._helperAddress, subcfg);
      generatenhrpNHSCmd(bBase._nhrpNHS, subcfg);
      generateSplitHorizonCmd(bBase._eigrpSplitHorizon, subcfg);
      generateNHSelfCmd(bBase._eigrpNHSelf, subcfg);
      // ip split-horizon
      if (bBase._ripSplitHorizon != _ripSplitHorizon) {
        // With a backup, going off emits action 2 and going back on emits action 1.
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue("split-horizon", "split-horizon");
        if (_ripSplitHorizon == false) {
          subcmd.setAction(2);
        } else {
          subcmd.setAction(1);
        }
        subcfg.addCmdValues(subcmd);
      }
    }

    // compare ids module monitoring
    if ((bBase == null && _IDSMonitoring) || (bBase != null && bBase._IDSMonitoring != _IDSMonitoring)) {
      // IDS monitoring is added when on and removed with action 2 when turned off.
      CmdValues subcmd = new CmdValues(KEY_IDS_MODULE);
      subcmd.addValue(KEY_MONITORING, KEY_MONITORING);
      if (_IDSMonitoring == false) {
        subcmd.setAction(2);
      }
      subcfg.addCmdValues(subcmd);
    }

    // The front block is inserted at position 0 before the high-priority block is placed. If
    // hpcmdPos is also 0, that later insert lands ahead of it, pushing it to index 1.
    if (zeroIndexSubcfg.numCmds() > 0) {
      CmdValues zeroIcmd = this.generateInterfaceCmd();
      zeroIcmd.setModeCmdsValues(zeroIndexSubcfg);

      values.insertCmdValues(zeroIcmd, 0);
    }

    if (hpsubcfg.numCmds() > 0) {
      // Without an anchor, the removals are placed at the front of the ordinary block in their
      // original order, so they still run before this interface's additions. Otherwise they form
      // their own interface block at hpcmdPos in values.
      if (hpcmdPos < 0) {
        for (int index = 0; index < hpsubcfg.numCmds(); index++) {
          subcfg.insertCmdValues(hpsubcfg.getCmdValues(index), index);
        }
      } else {
        CmdValues hpcmd = this.generateInterfaceCmd();
        hpcmd.setModeCmdsValues(hpsubcfg);

        values.insertCmdValues(hpcmd, hpcmdPos);
      }
    }

    // compare fair-queue
    if ((bBase == null && _fairQueue)
        || (bBase != null && _fairQueue != bBase._fairQueue)) {
      // Commands from here on are appended after the high-priority merge, so they follow any
      // removals placed at the front of the ordinary block.
      CmdValues subcmd = new CmdValues(KEY_FAIR_QUEUE);
      if (_fairQueue == false) {
        subcmd.setAction(2);
      }
      subcfg.addCmdValues(subcmd);
    }

    // compare NBAR
    if ((bBase == null && _nbarEnabled)
        || (bBase != null && _nbarEnabled != bBase._nbarEnabled)) {
      // NBAR protocol discovery uses an explicit action 1 or 2 in both directions.
      CmdValues subcmd = new CmdValues(KEY_IP);
      subcmd.addValue("nbar", "nbar");
      subcmd.addValue("protocol-discovery", "protocol-discovery");

      if (_nbarEnabled) {
        subcmd.setAction(1);
      } else {
        subcmd.setAction(2);
      }
      subcfg.addCmdValues(subcmd);
    }

    // WCCP settings are compared only when a backup exists, so a new interface emits none of them.
    if (backup != null) {
      // compare wCCP redirect61
      if (_wccpRedirect61In != bBase._wccpRedirect61In) {
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue("wccp", "wccp");
        subcmd.addValue("mode", "61");
        subcmd.addValue("redirect", "redirect");
        subcmd.addValue("direction", KEY_IN);
        if (_wccpRedirect61In == XDMInterfaceBase.WCCP_NONE) {
          subcmd.setAction(2);
        } else {
          subcmd.setAction(1);
        }
        subcfg.addCmdValues(subcmd);
      }

      if (_wccpRedirect61Out != bBase._wccpRedirect61Out) {
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue("wccp", "wccp");
        subcmd.addValue("mode", "61");
        subcmd.addValue("redirect", "redirect");
        subcmd.addValue("direction", KEY_OUT);
        if (_wccpRedirect61Out == XDMInterfaceBase.WCCP_NONE) {
          subcmd.setAction(2);
        } else {
          subcmd.setAction(1);
        }
        subcfg.addCmdValues(subcmd);
      }

      // compare wCCP redirect62
      if (_wccpRedirect62In != bBase._wccpRedirect62In) {
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue("wccp", "wccp");
        subcmd.addValue("mode", "62");
        subcmd.addValue("redirect", "redirect");
        subcmd.addValue("direction", KEY_IN);
        if (_wccpRedirect62In == XDMInterfaceBase.WCCP_NONE) {
          subcmd.setAction(2);
        } else {
          subcmd.setAction(1);
        }
        subcfg.addCmdValues(subcmd);
      }

      if (_wccpRedirect62Out != bBase._wccpRedirect62Out) {
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue("wccp", "wccp");
        subcmd.addValue("mode", "62");
        subcmd.addValue("redirect", "redirect");
        subcmd.addValue("direction", KEY_OUT);
        if (_wccpRedirect62Out == XDMInterfaceBase.WCCP_NONE) {
          subcmd.setAction(2);
        } else {
          subcmd.setAction(1);
        }
        subcfg.addCmdValues(subcmd);
      }

      // compare wCCP redirect on exclude
      if (_wccpRedirectOn != bBase._wccpRedirectOn) {
        // The exclude command takes its direction from the current value. On removal it uses the
        // backup's direction instead.
        CmdValues subcmd = new CmdValues(KEY_IP);
        subcmd.addValue("wccp", "wccp");
        subcmd.addValue("redirect", "redirect");
        subcmd.addValue("exclude", "exclude");
        if (_wccpRedirectOn == XDMInterfaceBase.WCCP_IN) {
          subcmd.addValue("direction", KEY_IN);
        } else if (_wccpRedirectOn == XDMInterfaceBase.WCCP_OUT) {
          subcmd.addValue("direction", KEY_OUT);
        } else if (_wccpRedirectOn == XDMInterfaceBase.WCCP_NONE) {
          // When clearing, the backup side cannot also be WCCP_NONE, since the block runs only on
          // a difference, so one of these two branches supplies a direction when the backup holds
          // WCCP_IN or WCCP_OUT.
          if (bBase._wccpRedirectOn == XDMInterfaceBase.WCCP_IN) {
            subcmd.addValue("direction", KEY_IN);
          } else if (bBase._wccpRedirectOn == XDMInterfaceBase.WCCP_OUT) {
            subcmd.addValue("direction", KEY_OUT);
          }
        }
        if (_wccpRedirectOn == XDMInterfaceBase.WCCP_NONE) {
          subcmd.setAction(2);
        } else {
          subcmd.setAction(1);
        }
        subcfg.addCmdValues(subcmd);
      }
    }

    // compare ip flow ingress
    if ((bBase == null && _flowIn)
        || (bBase != null && _flowIn != bBase._flowIn)) {
      CmdValues subcmd = new CmdValues("ip");
      subcmd.addValue("flow", "flow");
      subcmd.addValue("ingress", "ingress");

      if (_flowIn) {
        subcmd.setAction(1);
      } else {
        subcmd.setAction(2);
      }
      subcfg.addCmdValues(subcmd);
    }

    // compare ip flow egress
    if ((bBase == null && _flowOut)
        || (bBase != null && _flowOut != bBase._flowOut)) {
      CmdValues subcmd = new CmdValues("ip");
      subcmd.addValue("flow", "flow");
      subcmd.addValue("egress", "egress");

      if (_flowOut) {
        subcmd.setAction(1);
      } else {
        subcmd.setAction(2);
      }
      subcfg.addCmdValues(subcmd);
    }

    // compare service-policy out
    if ((bBase == null && _servicePolicyOUT.trim().length() != 0)
        || (bBase != null && _servicePolicyOUT.equals(bBase._servicePolicyOUT) == false)) {
      // Output policy: clearing removes the backup's name, replacing removes the old name and then
      // adds the new one, and a first binding just adds.
      CmdValues subcmd = new CmdValues(KEY_SERVICE_POLICY);

      subcmd.addValue(KEY_OUTPUT, KEY_OUTPUT);

      // bBase is non-null here, because a new interface enters this block only with a non-blank
      // name.
      if (_servicePolicyOUT.trim().length() == 0) {
        subcmd.addValue("policyName", bBase._servicePolicyOUT);
        subcmd.setAction(2);
        subcfg.addCmdValues(subcmd);
      } else if (bBase != null && bBase._servicePolicyOUT.length() != 0) {
        // just update
        subcmd.addValue("policyName", bBase._servicePolicyOUT);
        subcmd.setAction(2);
        subcfg.addCmdValues(subcmd);

        subcmd = new CmdValues(KEY_SERVICE_POLICY);
        subcmd.addValue(KEY_OUTPUT, KEY_OUTPUT);
        subcmd.addValue("policyName", _servicePolicyOUT);
        subcmd.setAction(1);
        subcfg.addCmdValues(subcmd);
      } else {
        subcmd.addValue("policyName", _servicePolicyOUT);
        subcmd.setAction(1);
        subcfg.addCmdValues(subcmd);
      }
    }

    // compare service-policy in
    if ((bBase == null && _servicePolicyIN.trim().length() != 0)
        || (bBase != null && _servicePolicyIN.equals(bBase._servicePolicyIN) == false)) {
      // Input policy uses the same replace pattern. A blank-only new name only removes the old
      // one.
      if (bBase != null && bBase._servicePolicyIN.length() > 0) {
        CmdValues subcmd = new CmdValues(KEY_SERVICE_POLICY);
        subcmd.addValue(KEY_INPUT, KEY_INPUT);
        subcmd.addValue("policyName", bBase._servicePolicyIN);

        subcmd.setAction(2);
        subcfg.addCmdValues(subcmd);
      }
      if (_servicePolicyIN.trim().length() > 0) {
        CmdValues subcmd = new CmdValues(KEY_SERVICE_POLICY);
        subcmd.addValue(KEY_INPUT, KEY_INPUT);
        subcmd.addValue("policyName", _servicePolicyIN);
        subcfg.addCmdValues(subcmd);
      }
    }

    // compare bridge-group
    if ((bBase == null && _bridgeGroup != 0)
        || (bBase != null && _bridgeGroup != bBase._bridgeGroup)) {
      // Only positive group numbers are written. The old group is removed before the new one is
      // added.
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

    // compare admission
    if ((bBase == null && _admission.length() > 0)
        || (bBase != null && _admission.equals(bBase._admission) == false)) {
      // A changed admission name removes the backup's rule before adding the new one.
      if (bBase != null && _admission.equals(bBase._admission) == false
        && bBase._admission != null && bBase._admission.length() > 0) {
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

    // compare EOU hold-period
    if (bBase != null &&
        m_nHoldPeriod != bBase.getHoldPeriodTimeout()) {
      // Each EOU timer that differs from the backup is written with its new value; none are ever
      // removed.
      CmdValues subcmd = new CmdValues(KEY_EOU);
      subcmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
      subcmd.addValue(KEY_HOLD_PERIOD, KEY_HOLD_PERIOD);
      subcmd.addValue(VAL_HOLD_PERIOD, Integer.toString(m_nHoldPeriod));
      subcfg.addCmdValues(subcmd);
    }
    // compare EOU re-validate
    if (bBase != null &&
        m_nRevalidate != bBase.getRevalidateTimeout()) {
      CmdValues subcmd = new CmdValues(KEY_EOU);
      subcmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
      subcmd.addValue(KEY_REVALIDATION, KEY_REVALIDATION);
      subcmd.addValue(VAL_REVALIDATION, Integer.toString(m_nRevalidate));
      subcfg.addCmdValues(subcmd);
    }
    // compare EOU retransmit
    if (bBase != null &&
        m_nRetransmit != bBase.getRetransmitTimeout()) {
      CmdValues subcmd = new CmdValues(KEY_EOU);
      subcmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
      subcmd.addValue(KEY_RETRANSMIT, KEY_RETRANSMIT);
      subcmd.addValue(VAL_RETRANSMIT, Integer.toString(m_nRetransmit));
      subcfg.addCmdValues(subcmd);
    }
    // compare EOU status-query
    if (bBase != null &&
        m_nStatusQuery != bBase.getStatusQueryTimeout()) {
      CmdValues subcmd = new CmdValues(KEY_EOU);
      subcmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
      subcmd.addValue(KEY_STATUS_QUERY, KEY_STATUS_QUERY);
      subcmd.addValue(VAL_STATUS_QUERY, Integer.toString(m_nStatusQuery));
      subcfg.addCmdValues(subcmd);
    }

    // The collected commands become cmd's sub-commands. generateDeltaByThisIf may add more, and
    // cmd is added to values only when it ends up with at least one.
    if (subcfg.numCmds() > 0) {
      cmd.setModeCmdsValues(subcfg);
    }

    // generate delta for subinterface obj
    this.generateDeltaByThisIf(backup, cmd);

    // generate change cmd
    subcfg = cmd.getModeCmdsValues();
    // The mode commands are read back from cmd, because the subclass hook may have set or replaced
    // them.
    if (subcfg != null && subcfg.numCmds() > 0) {
      values.addCmdValues(cmd);
    }
  }

  /**
   * Subclass hook. It receives the same backup and the interface command, whose mode commands may
   * still be null when the base found no changes.
   */
  abstract protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmd) throws XDMException;

  /**
   * Emits action 1 for current addresses absent from the backup list and action 2 for backup
   * addresses absent now. A null list on either side counts as empty, and null elements are
   * skipped.
   */
  private void generateHelperAddressCmd(Vector backupVector, ConfigValues subcfg) {
    if (_helperAddress != null) {
      for (int i = 0; i < _helperAddress.size(); i++) {
        IPAddress obj = (IPAddress) _helperAddress.elementAt(i);

        if (obj != null) {
          if (backupVector == null || !backupVector.contains(obj)) {
            CmdValues helperSubcmd = new CmdValues(KEY_IP);
            helperSubcmd.addValue(KEY_HELPER_ADDR, KEY_HELPER_ADDR);
            helperSubcmd.addValue(KEY_HELPERADDR, obj.toString());
            helperSubcmd.setAction(1);
            subcfg.addCmdValues(helperSubcmd);
          }
        }
      }
    }

    if (backupVector != null) {
      for (int j = 0; j < backupVector.size(); j++) {
        IPAddress obj = (IPAddress) backupVector.elementAt(j);
        if (obj != null) {
          if (_helperAddress == null || !_helperAddress.contains(obj)) {
            CmdValues helperSubcmd = new CmdValues(KEY_IP);
            helperSubcmd.addValue(KEY_HELPER_ADDR, KEY_HELPER_ADDR);
            helperSubcmd.addValue(KEY_HELPERADDR, obj.toString());
            helperSubcmd.setAction(2);
            subcfg.addCmdValues(helperSubcmd);
          }
        }
      }
    }
  }

  /**
   * Interface type 0, the case getHWTypeLabel resolves through getUnsupportIfStr, puts the name in
   * the "strIfName" slot; other types use "ifname".
   */
  public CmdValues generateInterfaceCmd() {
    CmdValues cmd = new CmdValues("interface");
    if (this._ifID.getType() == 0) {
      cmd.addValue("strIfName", this._ifID.toString());
    } else {
      cmd.addValue("ifname", this._ifID.toString());
    }
    return cmd;
  }

  /**
   * The list holds AS numbers with next-hop-self turned off. A number present now but not in the
   * backup gets action 2, the no form, and one dropped since the backup gets action 1.
   */
  private void generateNHSelfCmd(Vector backupVector, ConfigValues subcfg) {
    if (this._eigrpNHSelf != null) {
      for (int i = 0; i < this._eigrpNHSelf.size(); i++) {
        Integer obj = (Integer) this._eigrpNHSelf.elementAt(i);
        if (obj != null) {
          if (backupVector == null || !backupVector.contains(obj)) {
            CmdValues nhscmd = new CmdValues(KEY_IP);
            nhscmd.addValue("next-hop-self", "next-hop-self");
            nhscmd.addValue("eigrp", "eigrp");
            nhscmd.addValue("ASNumber", obj.toString());
            nhscmd.setAction(2);
            subcfg.addCmdValues(nhscmd);
          }
        }
      }
    }
    if (backupVector != null) {
      for (int j = 0; j < backupVector.size(); j++) {
        Integer obj = (Integer) backupVector.elementAt(j);
        if (obj != null) {
          if (this._eigrpNHSelf == null || !this._eigrpNHSelf.contains(obj)) {
            CmdValues nhscmd = new CmdValues(KEY_IP);
            nhscmd.addValue("next-hop-self", "next-hop-self");
            nhscmd.addValue("eigrp", "eigrp");
            nhscmd.addValue("ASNumber", obj.toString());
            nhscmd.setAction(1);
            subcfg.addCmdValues(nhscmd);
          }
        }
      }
    }
  }

  /**
   * A dead-interval command with no value, as a removal. generateDelta uses it to clear the
   * hello-multiplier mode before setting a plain interval.
   */
  private CmdValues generateNoOSPFFastHello() {
    CmdValues cmd = new CmdValues(KEY_IP);
    cmd.addValue("ospf", "ospf");
    cmd.addValue("dead-interval", "dead-interval");
    cmd.setAction(2);

    return cmd;
  }

  /**
   * Generate shut/no shut commands; shut is generated before no shut.
   */
  private void generateShutNoShutCmds(ConfigValues cv) {
    // Used after setting a DHCP route tracking object, so the interface is cycled once.
    CmdValues cmd = new CmdValues(KEY_SHUTDOWN);
    cmd.setAction(1);
    cv.addCmdValues(cmd);
    cmd = new CmdValues(KEY_SHUTDOWN);
    cmd.setAction(2);
    cv.addCmdValues(cmd);
  }

  /**
   * Same inverted pattern as generateNHSelfCmd: membership means the no form, so new numbers get
   * action 2 and dropped ones get action 1.
   */
  private void generateSplitHorizonCmd(Vector backupVector, ConfigValues subcfg) {
    int i, j;
    if (this._eigrpSplitHorizon != null) {
      for (i = 0; i < this._eigrpSplitHorizon.size(); i++) {
        Integer obj = (Integer) this._eigrpSplitHorizon.elementAt(i);
        if (obj != null) {
          if (backupVector == null || !backupVector.contains(obj)) {
            CmdValues nhscmd = new CmdValues(KEY_IP);
            nhscmd.addValue("split-horizon", "split-horizon");
            nhscmd.addValue("eigrp", "eigrp");
            nhscmd.addValue("ASNumber", obj.toString());
            nhscmd.setAction(2);
            subcfg.addCmdValues(nhscmd);
          }
        }
      }
    }
    if (backupVector != null) {
      for (j = 0; j < backupVector.size(); j++) {
        Integer obj = (Integer) backupVector.elementAt(j);
        if (obj != null) {
          if (this._eigrpSplitHorizon == null || !this._eigrpSplitHorizon.contains(obj)) {
            CmdValues nhscmd = new CmdValues(KEY_IP);
            nhscmd.addValue("split-horizon", "split-horizon");
            nhscmd.addValue("eigrp", "eigrp");
            nhscmd.addValue("ASNumber", obj.toString());
            nhscmd.setAction(1);
            subcfg.addCmdValues(nhscmd);
          }
        }
      }
    }
  }

  /**
   * Ordinary add/remove pattern: current servers absent from the backup get action 1, and backup
   * servers absent now get action 2.
   */
  private void generatenhrpNHSCmd(Vector backupVector, ConfigValues subcfg) {
    if (this._nhrpNHS != null) {
      for (int i = 0; i < this._nhrpNHS.size(); i++) {
        IPAddress obj = (IPAddress) this._nhrpNHS.elementAt(i);
        if (obj != null) {
          if (backupVector == null || !backupVector.contains(obj)) {
            CmdValues nhscmd = new CmdValues(KEY_IP);
            nhscmd.addValue("nhrp", "nhrp");
            nhscmd.addValue("nhs", "nhs");
            nhscmd.addValue("NHS", obj.toString());
            nhscmd.setAction(1);
            subcfg.addCmdValues(nhscmd);
          }
        }
      }
    }

    if (backupVector != null) {
      for (int j = 0; j < backupVector.size(); j++) {
        IPAddress obj = (IPAddress) backupVector.elementAt(j);
        if (obj != null) {
          if (this._nhrpNHS == null || !this._nhrpNHS.contains(obj)) {
            CmdValues nhscmd = new CmdValues(KEY_IP);
            nhscmd.addValue("nhrp", "nhrp");
            nhscmd.addValue("nhs", "nhs");
            nhscmd.addValue("NHS", obj.toString());
            nhscmd.setAction(2);
            subcfg.addCmdValues(nhscmd);
          }
        }
      }
    }
  }

  public String getAdmisssionPolicy() {
    return this._admission;
  }

  /**
   * Finds this interface by name in the backup device. Returns null when this object is itself the
   * backup, or when the backup device has no interface by that name.
   */
  public XDMInterfaceBase getBackup() {
    XDMInterfaceBase backup = null;
    if (!this.isBackup()) {
      DeviceBase dev = (DeviceBase) this.getDevice();
      backup = dev.getBackup().getIfs().getIfFromString(this.getIfID().toString());
    }

    return backup;
  }

  public int getBandwidth() {
    return this._bandwidth;
  }

  public int getBridgeGroup() {
    return this._bridgeGroup;
  }

  public String getCryptoMap() {
    return this._crypto;
  }

  public String getDDNSHostname() {
    return this._ddnsHostName;
  }

  public String getDDNSMethod() {
    return this._ddnsMethod;
  }

  public int getDHCPTrackObjNo() {
    return this._ipDHCPTrackObjNo;
  }

  public int getDelay() {
    return this._delay;
  }

  public String getDesc() {
    return this._desc;
  }

  /**
   * Returns the first helper address, or null when there are none.
   */
  public IPAddress getDhcpRelayAddr() {
    if (_helperAddress != null && _helperAddress.size() > 0) {
      return (IPAddress) _helperAddress.elementAt(0);
    }

    return null;
  }

  public Vector getDhcpRelayAddresses() {
    return _helperAddress;
  }

  public boolean getDropFlagments() {
    return this._dropFragments;
  }

  /**
   * Checks the markers in the order inside, outside, dmz, so if a description carried more than
   * one, inside wins. setFWDir always leaves at most one.
   */
  public int getFWDir() {
    int ret = FW_NONE;

    if (Description.isFlagExist(this._desc, SDM_FW_INSIDE)) {
      ret = FW_INSIDE;
    } else if (Description.isFlagExist(this._desc, SDM_FW_OUTSIDE)) {
      ret = FW_OUTSIDE;
    } else if (Description.isFlagExist(this._desc, SDM_FW_DMZ)) {
      ret = FW_DMZ;
    }

    return ret;
  }

  /**
   * Every marker that getPureDesc strips and setPureDesc preserves. A new list is built on each
   * call.
   */
  protected Vector getFlags() {
    Vector flags = new Vector();

    flags.addElement(SDM_FW_OUTSIDE);
    flags.addElement(SDM_FW_INSIDE);
    flags.addElement(SDM_FW_DMZ);
    flags.addElement(ES_LAN);
    flags.addElement(ES_WAN);
    return flags;
  }

  /**
   * For type 0 the label comes from getUnsupportIfStr. Other types are looked up by number in the
   * HWDictionary singleton.
   */
  public String getHWTypeLabel() {
    if (this._ifID.getType() == 0) {
      return this._ifID.getUnsupportIfStr();
    }
    HWDictionary dict = HWDictionary.GetInstance();
    IfType iftype = dict.getif(this._ifID.getType());
    return iftype.getName();

  }

  /**
   * get the hardware entries of this physical interface.
   * @return Vector, returns null if the interface is logical/subinterface.
   */
  public Vector getHardwares() {
    // Also returns null when the interface has no device yet.
    if (!this._ifID.isLogical() && !this._ifID.isSubInterface()) {
      DeviceBase dev = (DeviceBase) this.getDevice();
      if (dev == null) {
        return null;
      }
      return dev.getDevInfoBase().getHWConfig().getHardwares(this._ifID.getType(), this._ifID.getSlot(),
          this._ifID.getPort());
    } else {
      return null;
    }
  }

  public int getHoldPeriodTimeout() {
    return m_nHoldPeriod;
  }

  public IfID getIfID() {
    return this._ifID;
  }

  public Vector getInsideEzVPNRemote() {
    return this._ipEzVPNIn;
  }

  public String getInspectIn() {
    return this._ipInspectIn;
  }

  public String getInspectOut() {
    return this._ipInspectOut;
  }

  public String getIpAccessGroupIn() {
    return this._ipAccessGroupIn;
  }

  public String getIpAccessGroupOut() {
    return this._ipAccessGroupOut;
  }

  public IfIPAddress getIpAddr() {
    return this._ipAddr;
  }

  public String getIpDirectedBCastAcl() {
    return this._ipDirectedBCastAcl;
  }

  public boolean getIpMaskReply() {
    return this._ipMaskReply;
  }

  public boolean getIpRedirects() {
    return this._ipRedirects;
  }

  public boolean getIpRouteCache() {
    return this._ipRouteCache;
  }

  public boolean getIpRouteCacheCef() {
    return this._ipRouteCacheCef;
  }

  public boolean getIpRouteCacheFlow() {
    return this._ipRouteCacheFlow;
  }

  public String getIpUnicastRPFAcl() {
    return this._ipUnicastRPFAcl;
  }

  public boolean getIpUnreachables() {
    return this._ipUnreachables;
  }

  public String getIpsIn() {
    return this._ipIpsIn;
  }

  public String getIpsOut() {
    return this._ipIpsOut;
  }

  /**
   * Collects interfaces and sub-interfaces whose getLogicalIf matches this IfID (by IfID.compare)
   * and formats them with getLabel(Vector).
   */
  public String getLabel() {
    Vector phs = new Vector();
    DeviceBase dev = (DeviceBase) this.getDevice();
    for (Enumeration e = dev.getIfs().elements(); e.hasMoreElements();) {
      XDMInterfaceBase item = (XDMInterfaceBase) e.nextElement();
      XDMInterfaceBase logical = item.getLogicalIf();
      if (logical != null && logical.getIfID().compare(this._ifID) == 0) {
        phs.addElement(item);
      }

      // if its main interface
      XDMInterface mainIf = (XDMInterface) item;
      // Every entry of dev.getIfs() is cast to XDMInterface here to reach its sub-interfaces.
      XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
      if (subIfs != null) {
        for (Enumeration se = subIfs.elements(); se.hasMoreElements();) {
          XDMInterfaceBase sif = (XDMInterfaceBase) se.nextElement();
          XDMInterfaceBase logicalSub = sif.getLogicalIf();
          if (logicalSub != null && logicalSub.getIfID().compare(this._ifID) == 0) {
            phs.addElement(sif);
          }
        }
      }
    }

    return getLabel(phs);
  }

  /**
   * Produces the interface name alone, or the name followed by the given interfaces' names in
   * braces, comma-separated in enumeration order. Example: three entries A, B and C give "X
   * {A,B,C}".
   */
  public String getLabel(Vector phs) {
    StringBuffer sb = new StringBuffer();
    sb.append(this._ifID.toString());
    if (phs != null && phs.size() > 0) {
      sb.append(" {");
      boolean c = false;
      for (Enumeration e = phs.elements(); e.hasMoreElements();) {
        XDMInterfaceBase pItem = (XDMInterfaceBase) e.nextElement();
        if (c) {
          sb.append(",");
        }
        sb.append(pItem.getIfID().toString());
        c = true;
      }
      sb.append("}");
    }
    return sb.toString();
  }

  /**
   * The base class has no logical interface.
   */
  public XDMInterfaceBase getLogicalIf() {
    return null;
  }

  public int getMaxReservedBandwidth() {
    return _maxResBandwidth;
  }

  public boolean getMop() {
    return this._mop;
  }

  public int getMtu() {
    return this._mtu;
  }

  public String getNHRPAuth() {
    return this._nhrpAuth;
  }

  public int getNHRPHoldTime() {
    return this._nhrpHoldTime;
  }

  public long getNHRPID() {
    return this._nhrpID;
  }

  public boolean getNHRPRegNoQ() {
    return this._nhrpRegNoQ;
  }

  public boolean getNHRPSvrOnly() {
    return this._nhrpSvrOnly;
  }

  public int getNat() {
    return this._nat;
  }

  public int getOspfDead() {
    return this._ospfDeadInt;
  }

  public int getOspfHello() {
    return this._ospfHelloInt;
  }

  public int getOspfMux() {
    return this._ospfDeadMux;
  }

  public String getOutsideEzVPNRemote() {
    return this._ipEzVPNOut;
  }

  public String getPureDesc() {
    Vector flags = getFlags();
    return Description.getDescWithoutFlags(this._desc, flags);
  }

  public int getRIPRcvVersion() {
    return this._ripRcvVersion;
  }

  public int getResetWaitTime() {
    return 30000; // 30 second
  }

  public int getRetransmitTimeout() {
    return m_nRetransmit;
  }

  public int getRevalidateTimeout() {
    return m_nRevalidate;
  }

  public String getServicePolicyIN() {
    return this._servicePolicyIN;
  }

  public String getServicePolicyOUT() {
    return this._servicePolicyOUT;
  }

  public int getStatusQueryTimeout() {
    return m_nStatusQuery;
  }

  public int getTcpSize() {
    return this._tcpsize;
  }

  public boolean getVirtualReassembly() {
    return this._virtualReassembly;
  }

  public String getZone() {
    return this._zoneName;
  }

  public Vector geteigrpNHSelf() {
    return this._eigrpNHSelf;
  }

  public Vector geteigrpSplitHorizon() {
    return this._eigrpSplitHorizon;
  }

  public Vector getnhrpNHS() {
    return this._nhrpNHS;
  }

  public String getospfNetworkType() {
    return this._ospfNetworkType;
  }

  public int getospfPriority() {
    return this._ospfPriority;
  }

  public boolean getripSplitHorizon() {
    return this._ripSplitHorizon;
  }

  public boolean isBackupNeedToDelete() {
    return _isBackupNeedToDelete;
  }

  public boolean isCDPEnable() {
    return this._cdp;
  }

  /**
   * False when configuration was turned off with setConfigurable(false), or when the interface is
   * in a bridge group and the device's bridging type is 1.
   */
  public boolean isConfigurable() {
    boolean bCRBBridge = false;
    Bridging bridge = ((DeviceBase) getDevice()).getBridging();
    if (getBridgeGroup() > 0 && bridge.getBridgingType() == 1) {
      bCRBBridge = true;
    }

    return _isConfigurable && (bCRBBridge == false);
  }
  
  /**
   * Base answer; this class never reports itself as configured.
   */
  public boolean isConfigured() {
    return false;
  }

  public boolean isDDNSDHCPCmdPresent() {
    return _ddnsDHCPCmdPresent;
  }

  /**
   * Decides whether the DHCP-client DNS command should be added (1), removed (2) or left alone
   * (-1).
   */
  public int isDDNSDHCPCmdRequired() {

    // Serial interfaces and sub-interfaces never take this command.
    if (this instanceof SerialInterface || this instanceof SerialSubInterface) {
      return -1;
    }

    // Required by a DDNS change this pass: add it only for a dynamic address with a method set;
    // remove it when there is no address, no method, or a non-dynamic address.
    if (_ddnsDHCPCmdReqd) {
      if (_ipAddr == null) {
        return 2;
      } else {
        if (_ipAddr.getIPAddressType() == IPAddressType.DYNAMIC) {
          if (_ddnsMethod != null && _ddnsMethod.length() > 0) {
            return 1;
          } else {
            return 2;
          }
        } else if (_ipAddr.getIPAddressType() != IPAddressType.DYNAMIC) {
          return 2;
        }
      }

    } else {
      // Otherwise, act only on a change of address type against the backup. Going from non-dynamic
      // to dynamic adds it, going from dynamic to non-dynamic removes it, and everything else
      // returns -1.
      if (_ddnsMethod != null && _ddnsMethod.length() > 0) {
        DeviceBase dev = (DeviceBase) this.getDevice();
        dev.getBackup();
        XDMInterfaceBase backupIntf = this.getBackup();
        if (backupIntf != null) {
          IfIPAddress backupIpAddr = backupIntf.getIpAddr();
          if (backupIpAddr != null && _ipAddr != null) {
            if (_ipAddr.getIPAddressType() == IPAddressType.DYNAMIC) {
              if (backupIpAddr.getIPAddressType() != IPAddressType.DYNAMIC) {
                return 1;
              }
            } else {
              if (backupIpAddr.getIPAddressType() == IPAddressType.DYNAMIC) {
                return 2;
              }
            }
          }
        }
      }
    }
    return -1;
  }

  public boolean isDDNSReadOnly() {
    return _ddnsReadOnly;
  }

  /**
   * Base answer, always true.
   */
  public boolean isDeepEqual() {
    return true;
  }

  public boolean isFairQueueEnabled() {
    return _fairQueue;
  }

  public boolean isFlowInEnabled() {
    return _flowIn;
  }

  public boolean isFlowOutEnabled() {
    return _flowOut;
  }

  /**
   * dhcp can only support one helper address. Multiple helper address will block user from editing
   * with GUI and must leverage Cli
   */
  public boolean isHelperAddressConfigurable() {
    // Reports false only when more than one helper address is held.
    if (this._helperAddress != null && this._helperAddress.size() > 1) {
      return false;
    } else {
      return true;
    }
  }

  public boolean isIDSMonitorig() {
    return _IDSMonitoring;
  }

  public boolean isIpDirectedBCastEnable() {
    return _ipDirectedBCast;
  }

  public boolean isIpProxyArpEnable() {

    return this._ipProxyArp;
  }

  public boolean isIpUnicastRPFEnable() {
    return _ipUnicastRPF;
  }

  public boolean isNBAREnabled() {
    return _nbarEnabled;
  }

  /**
   * True when the interface has a static address whose text starts with the device address from
   * getDevInfoBase().getIpAddr(). generateDelta uses this to defer address changes.
   */
  public boolean isPointedIf() {

    // for shared site
    DeviceBase dev = (DeviceBase) this.getDevice();
    String addr = dev.getDevInfoBase().getIpAddr();
    if (addr != null && this.getIpAddr() != null
        && this.getIpAddr().getIPAddressType() == IPAddressType.STATIC) {
      String str = this.getIpAddr().getIPAddressAsString();
      // The check is a prefix test: the address string must begin with the device address text.
      if (str != null && str.indexOf(addr) == 0) {
        return true;
      }
    }

    return false;
  }

  /**
   * True when the backup interface exists and the address type has changed to DYNAMIC or
   * NEGOTIATED; otherwise returns the flag set through setReset.
   */
  public boolean isReset() {
    DeviceBase dev = (DeviceBase) this.getDevice();
    DeviceBase backupDev = dev.getBackup();
    // The backup interface is looked up by IfID here, not by name as in getBackup.
    XDMInterfaceBase backupIntf = (XDMInterfaceBase) backupDev.getIfs().get(this._ifID);

    if (backupIntf != null) {
      IfIPAddress backupIpAddr = backupIntf.getIpAddr();
      if (backupIpAddr != null && backupIpAddr != null && _ipAddr != null) {
        if (backupIpAddr.getIPAddressType() != _ipAddr.getIPAddressType()) {
          if (_ipAddr.getIPAddressType() == IPAddressType.DYNAMIC
              || _ipAddr.getIPAddressType() == IPAddressType.NEGOTIATED) {
            Log.getLog().debug(
                "XDMInterfaceBase: _ipAddr requires reset.  returning true");
            return true;
          }
        }
      }
    }

    return _reset;
  }

  public boolean isResetbyGUI() {
    return _guiReset;
  }

  public boolean isShutdown() {
    return _shutdown;
  }

  /**
   * Any bridge group membership answers false without consulting or probing the device.
   */
  public boolean isSupported(int attr) {
    boolean ret = getBridgeGroup() == 0;
    if (ret) {
      ret = isSupported(attr, true);
    }
    
    return ret;
  }

  /**
   * Device-level gates come first. Then a cached answer is used, or one is obtained, and the
   * result is true only for IF_FEATURE_SUPPORT. A probe that fails leaves DETECT and so answers
   * false.
   */
  private boolean isSupported(int attr, boolean detAll) {
    if (attr < 0 || attr > XDMInterfaceBase.MAX_IF_ATTR) {
      return false;
    }

    DeviceBase dev = (DeviceBase) this.getDevice();

    // CBAC needs device support
    if ((attr == IF_ATTR_CBAC) && dev.getDevInfoBase().isCBAC() == false) {
      // CBAC needs device support, and the check is not cached in the slot.
      return false;
    }

    // EZVPN and crypto map need crypto support on the device
    if (attr == IF_ATTR_EZVPN || attr == IF_ATTR_CRYPTO) {
      if (dev.getDevInfoBase().isCrypto() == false) {
        return false;
      }
    }

    // For a sub-interface a sibling's answer is tried first. If none is found, or for a main
    // interface, the device is probed: detectAll batches every pending slot, while detect asks
    // only about attr.
    if (this._isSupported[attr] == IF_FEATURE_DETECT) {
      if (this.getIfID().isSubInterface()) {
        this._isSupported[attr] = this.findFlagFromSameMainIf(attr);
        if (this._isSupported[attr] == IF_FEATURE_DETECT) {
          if (detAll) {
            this.detectAll();
          } else {
            this.detect(attr);
          }
        }
      } else {
        if (detAll) {
          this.detectAll();
        } else {
          this.detect(attr);
        }
      }
      // The POE answer is copied to same-class interfaces on the same module that have not yet
      // probed.
      if (attr == IF_ATTR_POE) {
        extrapolatePoEDiscovery();
      }
    }

    return this._isSupported[attr] == IF_FEATURE_SUPPORT;
  }

  /**
   * find out whether this attribute is using the given value.
   * @param attr Integer, has to be constant value defined in XDMInterfaceBase or its subclass.
   * @param value String
   * @return boolean, true --- using, false --- not using.
   */
  protected final boolean isUsing(int attr, String value) {
    // Only the attributes in the switch can match; any other attr answers false.
    if (value == null) {
      return false;
    }

    boolean result = false;

    switch (attr) {
      case IF_ATTR_ACL:
        result = (this._ipAccessGroupIn.equals(value) || this._ipAccessGroupOut.equals(value));
        break;
      case IF_ATTR_NAT:
        result = (value.equals(KEY_INSIDE) && this._nat == NAT_INSIDE ||
                  value.equals(KEY_OUTSIDE) && this._nat == NAT_OUTSIDE);
        break;
      case IF_ATTR_CRYPTO:
        result = this._crypto.equals(value);
        break;
      // The value must be "name direction" separated by whitespace, with 1 for inside and 2 for
      // outside. Example: "grp1 2" is true when the outside name is grp1.
      case IF_ATTR_EZVPN:
        {
          StringTokenizer st = new StringTokenizer(value);
          String ezvpnName = st.nextToken();
          int dir = Integer.parseInt(st.nextToken());
          result = (dir == EZVPN_INSIDE && this._ipEzVPNIn.contains(ezvpnName) ||
                    dir == EZVPN_OUTSIDE && this._ipEzVPNOut.equals(ezvpnName));
        }
        break;
      case IF_ATTR_CBAC:
        result = (this._ipInspectIn.equals(value) || this._ipInspectOut.equals(value));
        break;
      case IF_ATTR_DIDS:
        result = (this._ipIpsIn.equals(value) || this._ipIpsOut.equals(value));
        break;
      case IF_ATTR_SERVICE_POLICY:
        result = (this._servicePolicyOUT.equals(value) || this._servicePolicyIN.equals(value));
        break;
      case IF_ATTR_ADMISSION:
        result = this._admission.equals(value);
        break;
      default:
    }

    return result;
  }

  /**
   * Accepts only the three WCCP direction codes.
   */
  private boolean isValidWCCPVal(int val) {
    return val == XDMInterfaceBase.WCCP_IN || val == XDMInterfaceBase.WCCP_OUT
        || val == XDMInterfaceBase.WCCP_NONE;
  }

  /**
   * Base answer; the interface is not treated as a WAN interface here.
   */
  public boolean isWAN() {
    return false;
  }

  public int is_wccpRedirect61In() {
    return this._wccpRedirect61In;
  }

  public int is_wccpRedirect61Out() {
    return this._wccpRedirect61Out;
  }

  public int is_wccpRedirect62In() {
    return this._wccpRedirect62In;
  }

  public int is_wccpRedirect62Out() {
    return this._wccpRedirect62Out;
  }

  public int is_wccpRedirectOn() {
    return this._wccpRedirectOn;
  }

  public void makeDDNSReadOnly(boolean flag) {
    this._ddnsReadOnly = flag;
  }

  /**
   * Reads one interface block: cmdVal is the "interface" command, and its mode commands are
   * handled one at a time by command name and keys.
   */
  public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
    ConfigValues subCmds = cmdVal.getModeCmdsValues();

    // restore to default value before parsing commands for each time
    _ipRedirects = DEF_IPREDIRECTS;
    // Only these fields, plus the DDNS and reserved-bandwidth ones below, are reset on each pass.
    // Others keep earlier values, and the helper-address and inside-ezvpn lists keep growing if
    // the same commands are parsed twice.
    _ipUnreachables = DEF_IPUNREACHABLES;
    _ipMaskReply = DEF_IPMASKREPLY;
    _ipRouteCacheFlow = DEF_IPROUTECACHEFLOW;
    _ipRouteCacheCef = DEF_IPROUTECACHECEF;
    _ipRouteCache = DEF_IPROUTECACHE;
    _mop = DEF_MOP;
    _ddnsDHCPCmdPresent = false;
    _ddnsReadOnly = false;
    _ddnsHostName = "";
    _ddnsMethod = "";
    _maxResBandwidth = MAX_RES_BANDWIDTH_DEFAULT;

    if (subCmds != null) {
      for (int i = 0; i < subCmds.numCmds(); i++) {
        CmdValues cmd = subCmds.getCmdValues(i);

        // Branches are tested in order and the first match wins, so a command matching two
        // branches is handled only by the earlier one.
        String cmdName = cmd.getCmdName();
        if (cmdName.compareTo(KEY_DESCRIPTION) == 0) {
          this._desc = cmd.getValue(KEY_DESC);
        } else if (cmdName.compareTo(KEY_ZONE_MEMBER) == 0) {
          this._zoneName = cmd.getValue(KEY_ZONE);
        } else if (cmdName.compareTo(KEY_SHUTDOWN) == 0) {
          // isNoCmd is true for the "no" form, so shutdown becomes false on "no shutdown".
          this._shutdown = !cmd.isNoCmd();

        } else if (cmdName.compareTo(KEY_CDP) == 0) {
          // Seeing the command proves the feature exists, so the slot is set to SUPPORT without
          // probing.
          this._cdp = !cmd.isNoCmd();
          this._isSupported[IF_ATTR_CDP] = IF_FEATURE_SUPPORT;

        } else if (cmd.containsKey("bandwidth")) {
          // Matches any command carrying a "bandwidth" value, whatever its name, before the delay,
          // crypto and ip branches are tried.
          this._bandwidth = Integer.parseInt(cmd.getValue("bandwidth"));

        } else if (cmdName.compareTo("delay") == 0) {
          this._delay = Integer.parseInt(cmd.getValue("iDelay"));

        } else if (cmdName.compareTo(KEY_CRYPTO) == 0) {
          if (cmd.containsKey(KEY_MAP)) {
            this._crypto = cmd.getValue(KEY_NAME);
            // Here the slot is only upgraded from DETECT, so an explicit UNSUPPORT from setSupport
            // survives parsing.
            if (this._isSupported[IF_ATTR_CRYPTO] == IF_FEATURE_DETECT) {
              this._isSupported[IF_ATTR_CRYPTO] = IF_FEATURE_SUPPORT;
            }
          } else if (cmd.containsKey(KEY_EZVPN)) {
            // Any direction other than outside, such as inside, adds to the inside list; a missing
            // (null) direction is treated as outside.
            String dir = cmd.getValue(KEY_DIR);
            if (dir != null && dir.compareTo(KEY_OUTSIDE) != 0) {
              this._ipEzVPNIn.addElement(cmd.getValue(KEY_NAME));
            } else {
              this._ipEzVPNOut = cmd.getValue(KEY_NAME);
            }
            if (this._isSupported[IF_ATTR_EZVPN] == IF_FEATURE_DETECT) {
              this._isSupported[IF_ATTR_EZVPN] = IF_FEATURE_SUPPORT;
            }
          }

        } else if (cmdName.compareTo(KEY_IP) == 0) {
          // No-forms are ignored. The address object is created once, re-parented, and then parses
          // the command itself with access to the whole config.
          if (cmd.containsKey(KEY_ADDRESS) || cmd.containsKey(KEY_UNNUMBERED)) {
            if (!cmd.isNoCmd()) {
              if (this._ipAddr == null) {
                this._ipAddr = new IfIPAddress();
              }
              this._ipAddr.setParent(this);

              if (this._ifID != null)
                Log.getLog().debug(
                  new StringBuffer("Calling ifipaddress populate for interface : ").append(this._ifID.toString())
                      .toString());

              this._ipAddr.populate(config, cmd);
            }
          } else if (cmd.containsKey(KEY_PROXY_ARP)) {
            this._ipProxyArp = !cmd.isNoCmd();
            this._isSupported[IF_ATTR_PROXY_ARP] = IF_FEATURE_SUPPORT;

          } else if (cmd.containsKey(KEY_DIRECTEDBCAST)) {
            // The no-form clears the ACL. The setter used for that also calls setModified during
            // parsing.
            this._ipDirectedBCast = !cmd.isNoCmd();
            if (cmd.isNoCmd()) {
              this.setIpDirectedBCastAcl("");
            } else {
              this.setIpDirectedBCastAcl(cmd.getValue(KEY_ACL));
            }

            this._isSupported[IF_ATTR_DIRECTED_BROADCAST] = IF_FEATURE_SUPPORT;
          } else if (cmd.containsKey(KEY_NAT)) {
            // "inside" in any letter case gives NAT_INSIDE; any other direction gives NAT_OUTSIDE.
            String dir = cmd.getValue(KEY_DIR);
            if (dir.equalsIgnoreCase(KEY_INSIDE)) {
              this._nat = NAT_INSIDE;
            } else {
              this._nat = NAT_OUTSIDE;
            }
            this._isSupported[IF_ATTR_NAT] = IF_FEATURE_SUPPORT;

          } else if (cmd.containsKey(KEY_AG)) {
            // "in" selects the inbound list and anything else the outbound one.
            String dir = cmd.getValue(KEY_DIR);
            if (dir.compareTo(KEY_IN) == 0) {
              this._ipAccessGroupIn = cmd.getValue(KEY_NAME);
            } else {
              this._ipAccessGroupOut = cmd.getValue(KEY_NAME);
            }
            // The list name is also registered with the device's ACL categories, with no previous
            // name.
            this.setACLCategory(cmd.getValue(KEY_NAME), null);
            if (this._isSupported[IF_ATTR_ACL] == IF_FEATURE_DETECT) {
              this._isSupported[IF_ATTR_ACL] = IF_FEATURE_SUPPORT;
            }
          } else if (cmd.containsKey(KEY_INSPECT)) {
            String dir = cmd.getValue(KEY_DIR);
            if (dir.compareTo(KEY_IN) == 0) {
              this._ipInspectIn = cmd.getValue(KEY_NAME);
            } else {
              this._ipInspectOut = cmd.getValue(KEY_NAME);
            }
            if (this._isSupported[IF_ATTR_CBAC] == IF_FEATURE_DETECT) {
              this._isSupported[IF_ATTR_CBAC] = IF_FEATURE_SUPPORT;
            }
          } else if (cmd.containsKey(KEY_IPS)) {
            String dir = cmd.getValue(KEY_DIR);
            if (dir.compareTo(KEY_IN) == 0) {
              this._ipIpsIn = cmd.getValue(KEY_NAME);
            } else {
              this._ipIpsOut = cmd.getValue(KEY_NAME);
            }
            if (this._isSupported[IF_ATTR_DIDS] == IF_FEATURE_DETECT) {
              this._isSupported[IF_ATTR_DIDS] = IF_FEATURE_SUPPORT;
            }
          } else if (cmd.containsKey(KEY_VFR)) {
            this._virtualReassembly = true;
            if (cmd.containsKey(KEY_DROP_FRAG)) {
              this._dropFragments = true;
            }
          } else if (cmd.containsKey(KEY_HELPER_ADDR)) {
            // Each helper-address command appends one entry, duplicates included.
            if (cmd.containsKey(KEY_HELPERADDR)) {
              String relayIp = cmd.getValue(KEY_HELPERADDR);
              if (this._helperAddress == null) {
                this._helperAddress = new Vector();
              }
              this._helperAddress.addElement(new IPAddress(relayIp));
            }
          } else if (cmd.containsKey(KEY_VERIFY)
              && cmd.containsKey(KEY_UNICAST)) {
            // Only the reverse-path form counts. The ACL is kept from the command when present,
            // and otherwise left as it was.
            if (cmd.containsKey(KEY_REVERSE_PATH)) {
              this._ipUnicastRPF = !cmd.isNoCmd();
              if (cmd.containsKey(KEY_ACL)) {
                this._ipUnicastRPFAcl = cmd.getValue(KEY_ACL);
              }
            }
          } else if (cmd.containsKey(KEY_DHCP) && cmd.containsKey(KEY_CLIENT)
              && cmd.containsKey(KEY_ROUTE) && cmd.containsKey(KEY_TRACK)) {
            // The object number is read only when the command carries one; the info log runs
            // either way.
            if (cmd.containsKey(KEY_DHCP_TRACKOBJ_NO)) {
              this._ipDHCPTrackObjNo = Integer.parseInt(cmd.getValue(KEY_DHCP_TRACKOBJ_NO));
            }
            Log.getLog().info(
              new StringBuffer("DHCP Configured with tracking option, _ipDHCPTrackObjNo: ").append(
                this._ipDHCPTrackObjNo).toString());
          } else if (cmd.containsKey(KEY_DHCP) && cmd.containsKey(KEY_CLIENT)
              && cmd.containsKey("update")
              && cmd.containsKey("dns")) {
            // Only "server" with mode "none", the form generateDDNSDHCPCommand builds, leaves DDNS
            // editable. Any other mode, server without a mode, or the command without "server"
            // makes it read-only, and the last case also records the command as present.
            if (cmd.containsKey("server")) {
              if (cmd.containsKey("mode")) {
                if (cmd.getValue("mode").equalsIgnoreCase("none") == false) {
                  this.makeDDNSReadOnly(true);
                }
              } else {
                this.makeDDNSReadOnly(true);
              }
            } else {
              this._ddnsDHCPCmdPresent = true;
              this.makeDDNSReadOnly(true);
            }
          } else if (cmd.containsKey("ddns")
              && cmd.containsKey("update")
              && cmd.containsKey("hostname")) {
            this._ddnsHostName = cmd.getValue("hostnm");
          } else if (cmd.containsKey("ddns")
              && cmd.containsKey("update")
              && cmd.containsKey("methodName")) {
            // Methods bound to a host or host-group are not modelled, so they make DDNS read-only
            // instead of being stored.
            if (!(cmd.containsKey("host") || cmd.containsKey("host-group"))) {
              this._ddnsMethod = cmd.getValue("methodName");
            } else {
              this.makeDDNSReadOnly(true);
            }
          } else if (cmd.containsKey(KEY_MTU)) {
            this._mtu = Integer.parseInt(cmd.getValue("SIZE"));
            Log.getLog().debug(
              new StringBuffer("XDMInterfaceBase: MTU set to...").append(this._mtu).toString());

          } else if (cmd.containsKey("rip") && cmd.containsKey("receive")
              && cmd.containsKey("version")) {
            this._ripRcvVersion = Integer.parseInt(cmd.getValue("ripVer"));

          } else if (cmd.containsKey("nhrp")) {
            // Each NHRP command sets one option. Server addresses go through addnhrpNHS, which
            // skips duplicates.
            if (cmd.containsKey("authentication")) {
              this._nhrpAuth = cmd.getValue("NHRPAuth");
            } else if (cmd.containsKey("network-id")) {
              this._nhrpID = Long.parseLong(cmd.getValue("networkID"));
            } else if (cmd.containsKey("holdtime")) {
              this._nhrpHoldTime = Integer.parseInt(cmd.getValue("holdTime"));
            } else if (cmd.containsKey("nhs")) {
              String ip = cmd.getValue("NHS");
              this.addnhrpNHS(new IPAddress(ip));
            } else if (cmd.containsKey("server-only")) {
              this._nhrpSvrOnly = true;
            } else if (cmd.containsKey("no-unique")) {
              this._nhrpRegNoQ = true;
            }
          } else if (cmd.containsKey("ospf")) {
            if (cmd.containsKey("networkType")) {
              this._ospfNetworkType = cmd.getValue("networkType");
            }
            if (cmd.containsKey("priority")) {
              this._ospfPriority = Integer.parseInt(cmd.getValue("TunnelKey"));
            }
            if (cmd.containsKey("hello-interval")) {
              this._ospfHelloInt = Integer.parseInt(cmd.getValue("helloInt"));
            }
            // With hello-multiplier, the multiplier is stored in _ospfDeadMux and _ospfDeadInt is
            // left unchanged; otherwise the plain interval is stored.
            if (cmd.containsKey("dead-interval")) {
              if (cmd.containsKey("hello-multiplier")) {
                this._ospfDeadMux = Integer.parseInt(cmd.getValue("helloMux"));
              } else {
                this._ospfDeadInt = Integer.parseInt(cmd.getValue("deadInt"));
              }
            }
          } else if (cmd.containsKey("split-horizon") && cmd.isNoCmd()) {
            // Only no-forms are recorded. An EIGRP form goes to the AS list, and any other turns
            // RIP split-horizon off.
            if (cmd.containsKey("eigrp")) {
              this.addEIGRPSplitHorizon(Integer.parseInt(cmd.getValue("ASNumber")));
            } else {
              this._ripSplitHorizon = false;
            }
          } else if (cmd.containsKey("next-hop-self") && cmd.isNoCmd()) {
            // Only no-forms of next-hop-self with an EIGRP AS number are recorded.
            if (cmd.containsKey("eigrp")) {
              this.addEIGRPNHSelf(Integer.parseInt(cmd.getValue("ASNumber")));
            }
          } else if (cmd.containsKey(KEY_REDIRECTS)) {
            this._ipRedirects = !cmd.isNoCmd();
            this._isSupported[IF_ATTR_REDIRECTS] = IF_FEATURE_SUPPORT;

          } else if (cmd.containsKey(KEY_UNREACHABLES)) {
            this._ipUnreachables = !cmd.isNoCmd();
            this._isSupported[IF_ATTR_UNREACHABLES] = IF_FEATURE_SUPPORT;

          } else if (cmd.containsKey(KEY_MASK_REPLY)) {
            this._ipMaskReply = !cmd.isNoCmd();
            this._isSupported[IF_ATTR_MASK_REPLY] = IF_FEATURE_SUPPORT;

          } else if (cmd.containsKey(KEY_ROUTE_CACHE) && cmd.containsKey(KEY_FLOW)) {
            // The flow and cef forms are tested before the plain form, and all three mark the
            // shared IF_ATTR_IPROUTE_CACHE slot.
            this._ipRouteCacheFlow = !cmd.isNoCmd();
            this._isSupported[IF_ATTR_IPROUTE_CACHE] = IF_FEATURE_SUPPORT;

          } else if (cmd.containsKey(KEY_ROUTE_CACHE) && cmd.containsKey(KEY_CEF)) {
            this._ipRouteCacheCef = !cmd.isNoCmd();
            this._isSupported[IF_ATTR_IPROUTE_CACHE] = IF_FEATURE_SUPPORT;

          } else if (cmd.containsKey(KEY_ROUTE_CACHE) && cmd.containsKey(KEY_CEF) == false
              && cmd.containsKey(KEY_FLOW) == false) {
            this._ipRouteCache = !cmd.isNoCmd();
            this._isSupported[IF_ATTR_IPROUTE_CACHE] = IF_FEATURE_SUPPORT;

          } else if (cmd.containsKey("nbar")
              && cmd.containsKey("protocol-discovery")) {
            this._nbarEnabled = true;
          } else if (cmd.containsKey(KEY_ADJ_MSS)
              && cmd.containsKey(KEY_TCPSIZE)) {
            this._tcpsize = Integer.parseInt(cmd.getValue(KEY_TCPSIZE));
          } else if (cmd.containsKey(KEY_ADMISSION)) {
            this._admission = cmd.getValue("AdName");
            this._isSupported[IF_ATTR_ADMISSION] = IF_FEATURE_SUPPORT;
          } else if (cmd.containsKey(KEY_FLOW)
              && cmd.containsKey("ingress")) {
            this._flowIn = true;
          } else if (cmd.containsKey(KEY_FLOW) && cmd.containsKey("egress")) {
            this._flowOut = true;
          } else if (cmd.containsKey("wccp")) {
            // Mode 61 or 62 with direction "in" sets the In field; any other or missing direction
            // sets the Out field. Other modes are ignored.
            if (cmd.containsKey("mode")) {
              String mode = cmd.getValue("mode");
              if (!CommonUtil.isEmpty(mode)) {
                String dir = cmd.getValue("direction");
                if (mode.equalsIgnoreCase("61")) {
                  if (!CommonUtil.isEmpty(dir) && dir.equalsIgnoreCase(KEY_IN)) {
                    _wccpRedirect61In = XDMInterfaceBase.WCCP_IN;
                  } else {
                    _wccpRedirect61Out = XDMInterfaceBase.WCCP_OUT;
                  }
                } else if (mode.equalsIgnoreCase("62")) {
                  if (!CommonUtil.isEmpty(dir) && dir.equalsIgnoreCase(KEY_IN)) {
                    _wccpRedirect62In = XDMInterfaceBase.WCCP_IN;
                  } else {
                    _wccpRedirect62Out = XDMInterfaceBase.WCCP_OUT;
                  }
                }
              }
            } else if (cmd.containsKey("redirect") && cmd.containsKey("exclude")) {
              // The exclude form stores WCCP_IN for "in" and WCCP_OUT for anything else, including
              // a missing direction.
              String dir = cmd.getValue("direction");
              if (!CommonUtil.isEmpty(dir) && dir.equalsIgnoreCase(KEY_IN)) {
                _wccpRedirectOn = XDMInterfaceBase.WCCP_IN;
              } else {
                _wccpRedirectOn = XDMInterfaceBase.WCCP_OUT;
              }
            }
          }
        }

        else if (cmdName.compareTo(KEY_MOP) == 0) {
          // Seeing a mop command marks the feature supported before its state is read.
          this._isSupported[IF_ATTR_MOP] = IF_FEATURE_SUPPORT;
          this._mop = !cmd.isNoCmd();
        } else if (cmdName.compareTo(KEY_IDS_MODULE) == 0) {
          this._IDSMonitoring = !cmd.isNoCmd();
        } else if (cmdName.compareTo(KEY_NTP) == 0) {
          // NTP broadcast and multicast keys and peer addresses are handed to static collectors in
          // the systemproperties NTP client class, not stored on this interface.
          Log.getLog().debug("NTP Comamnd Hits");
          if (cmd.containsKey(KEY_BROADCAST)) {
            Log.getLog().debug("Inside broadcast");
            if (cmd.containsKey(KEY_BROADCAST_KEY)) {
              String strKeyNumber = cmd.getValue(KEY_BROADCAST_KEY);
              Log.getLog().debug(
                "Got the broadcast is associated with a key number strKeyNumber" + strKeyNumber);
              if (strKeyNumber != null) {
                com.cisco.xdm.data.systemproperties.SDM_NTPClient.addNTPPeerAuthKeyToVector(strKeyNumber);
              }
            }
            if (cmd.containsKey(KEY_BROADCAST_DESTINATION)) {
              String strPeerAddress = cmd.getValue(KEY_BROADCAST_DESTINATION);
              Log.getLog().debug("Got the broadcast Address strPeerAddress" + strPeerAddress);
              if (strPeerAddress != null) {
                com.cisco.xdm.data.systemproperties.SDM_NTPClient.addNTPPeerServerToVector(strPeerAddress);
              }
            }
          } else if (cmd.containsKey(KEY_MULTICAST)) {
            Log.getLog().debug("Inside NTP multicast");
            if (cmd.containsKey(KEY_MULTICAST_KEY)) {
              String strKeyNumber = cmd.getValue(KEY_MULTICAST_KEY);
              Log.getLog().debug(
                "Got the multicast is associated with a key number strKeyNumber" + strKeyNumber);
              if (strKeyNumber != null) {
                com.cisco.xdm.data.systemproperties.SDM_NTPClient.addNTPPeerAuthKeyToVector(strKeyNumber);
              }
            }
            if (cmd.containsKey(KEY_MULTICAST_DESTINATION)) {
              String strPeerAddress = cmd.getValue(KEY_MULTICAST_DESTINATION);
              Log.getLog().debug("Got the multicast Address strPeerAddress" + strPeerAddress);
              if (strPeerAddress != null) {
                com.cisco.xdm.data.systemproperties.SDM_NTPClient.addNTPPeerServerToVector(strPeerAddress);
              }
            }
          }
        } else if (cmdName.compareTo(KEY_SERVICE_POLICY) == 0) {
          if (cmd.containsKey(KEY_OUTPUT)) {
            this._servicePolicyOUT = cmd.getValue("policyName");
            Log.getLog().debug(
              new StringBuffer("XDMInterfaceBase._servicePolicyOUT = ").append(this._servicePolicyOUT).toString());
            if (this._isSupported[IF_ATTR_SERVICE_POLICY] == IF_FEATURE_DETECT) {
              this._isSupported[IF_ATTR_SERVICE_POLICY] = IF_FEATURE_SUPPORT;
            }
          } else if (cmd.containsKey(KEY_INPUT)) {
            this._servicePolicyIN = cmd.getValue("policyName");
            Log.getLog().debug(
              new StringBuffer("XDMInterfaceBase._servicePolicyIN = ").append(this._servicePolicyIN).toString());
            if (this._isSupported[IF_ATTR_SERVICE_POLICY] == IF_FEATURE_DETECT) {
              this._isSupported[IF_ATTR_SERVICE_POLICY] = IF_FEATURE_SUPPORT;
            }
          }
        } else if (cmdName.compareTo(KEY_FAIR_QUEUE) == 0) {
          this._fairQueue = true;

        } else if (cmdName.compareTo(KEY_BRIDGE_GROUP) == 0) {
          // The bridge group number is parsed from the NUMBER slot.
          this._bridgeGroup = (new Integer(cmd.getValue(KEY_NUMBER))).intValue();

        } else if (cmdName.compareTo(KEY_EOU) == 0) {
          // Each EOU command sets one timer, chosen by its keyword.
          if (cmd.containsKey(KEY_HOLD_PERIOD)) {
            m_nHoldPeriod = Integer.parseInt(cmd.getValue(VAL_HOLD_PERIOD));
          } else if (cmd.containsKey(KEY_RETRANSMIT)) {
            m_nRetransmit = Integer.parseInt(cmd.getValue(VAL_RETRANSMIT));
          } else if (cmd.containsKey(KEY_REVALIDATION)) {
            m_nRevalidate = Integer.parseInt(cmd.getValue(VAL_REVALIDATION));
          } else if (cmd.containsKey(KEY_STATUS_QUERY)) {
            m_nStatusQuery = Integer.parseInt(cmd.getValue(VAL_STATUS_QUERY));
          }

        } else if (cmdName.compareTo(KEY_MAX_RES_BW) == 0 &&
            cmd.containsKey(VAL_MAX_RES_BW)) {
          // Parsed only when the percent value is present; otherwise the default set at the top of
          // the pass remains.
          this._maxResBandwidth = Integer.parseInt(cmd.getValue(VAL_MAX_RES_BW));
        }
      }
    }
  }

  /**
   * Clears every inside ezvpn name and marks the object modified, even when the list was already
   * empty.
   */
  public void removeAllInsideEzVPNRemote() {
    this._ipEzVPNIn.clear();
    this.setModified();
  }

  /**
   * Marks the object modified whenever the list exists, even if asNo was not in it. Returns
   * whether an element was removed.
   */
  public boolean removeEIGRPNHSelf(int asNo) {
    if (this._eigrpNHSelf == null) return false;
    this.setModified();
    return this._eigrpNHSelf.removeElement(new Integer(asNo));
  }

  /**
   * Same behaviour as removeEIGRPNHSelf for the split-horizon list.
   */
  public boolean removeEIGRPSplitHorizon(int asNo) {
    if (this._eigrpSplitHorizon == null) return false;
    this.setModified();
    return this._eigrpSplitHorizon.removeElement(new Integer(asNo));
  }

  /**
   * Marks the object modified only when the name was present.
   */
  public void removeInsideEzVPNRemote(String ezvpnIn) {
    if (ezvpnIn == null) return;
    if (this._ipEzVPNIn.contains(ezvpnIn)) {
      this._ipEzVPNIn.removeElement(ezvpnIn);
      this.setModified();
    }
  }

  /**
   * Marks the object modified whenever the list exists, and returns whether ip was removed.
   */
  public boolean removenhrpNHS(IPAddress ip) {
    if (this._nhrpNHS == null) return false;
    this.setModified();
    return this._nhrpNHS.removeElement(ip);
  }

  /**
   * Clears per-edit state: the base modified flag, pending inspect edits (which also lets equals
   * succeed again), the address object's flag, and both reset flags.
   */
  public void resetModifiedFlag() {
    super.resetModifiedFlag();

    this._ipInspectInModified = false;
    this._ipInspectOutModified = false;

    if (this._ipAddr != null) {
      this._ipAddr.resetModifiedFlag();
    }

    this._reset = false;
    this._guiReset = false;
  }

  /**
   * Sends the outside ezvpn removal straight to the device, outside generateDelta.
   */
  public void sendNoEzVPNOutside2Dev() throws IOException {
    DeviceBase dev = (DeviceBase) this.getDevice();
    XDMInterfaces ifs = dev.getIfs();
    // Interfaces whose getIfObjStat is 0 are skipped, and nothing happens when no outside name is
    // set.
    if (ifs.getIfObjStat(this) == 0) return;

    String ezVPN = this.getOutsideEzVPNRemote();
    if (ezVPN.length() == 0) return;
    // The local copy is cleared before sending, and the backup copy after, so a later delta finds
    // no difference and does not send the removal again.
    this.setOutsideEzVPNRemote("");
    String[] commands = { new StringBuffer("interface ").append(this._ifID.toString()).toString(),
        new StringBuffer("no crypto ipsec client ezvpn ").append(ezVPN).append(" outside").toString(), "exit" };
    dev.getDevInfoBase().getComm().config(commands);

    XDMInterfaceBase backupIf = dev.getBackup().getIfs().getIfFromString(this.getIfID().toString());
    if (backupIf != null)
      backupIf.setOutsideEzVPNRemote("");
  }

  /**
   * Sends shutdown or no shutdown straight to the device and then records the same state in the
   * backup through setShutdownInBackup, so generateDelta will not repeat it. Interfaces whose
   * getIfObjStat is 0 are skipped.
   */
  public void sendShutdown2Dev(boolean flag) throws IOException {
    DeviceBase dev = (DeviceBase) this.getDevice();
    XDMInterfaces ifs = dev.getIfs();
    if (ifs.getIfObjStat(this) == 0) return;
    this.shutdown(flag);
    String[] commands = { new StringBuffer("interface ").append(this._ifID.toString()).toString(), "no shutdown" };
    if (flag) {
      commands[1] = "shutdown";
    }
    dev.getDevInfoBase().getComm().config(commands);

    ifs.setShutdownInBackup(this, flag);
  }

  /**
   * Passes the new and previous list names to the device so it can update how each ACL is
   * categorised.
   */
  void setACLCategory(String aclNew, String aclOld) {
    DeviceBase dev = (DeviceBase) this.getDevice();
    dev.setACLAccessCategory(aclNew, aclOld);
  }

  /**
   * Changes the value only when the feature is supported, which may probe the device, and the
   * value differs; null clears it. Returns support, not whether anything changed.
   */
  public boolean setAdmissionPolicy(String admission) {
    if (isSupported(IF_ATTR_ADMISSION) && this._admission.equals(admission) == false) {
      if (admission == null) {
        this._admission = "";
      } else {
        this._admission = admission;
      }
      setModified();
    }

    return isSupported(IF_ATTR_ADMISSION);
  }

  public void setBackupDelete(boolean flag) {
    _isBackupNeedToDelete = flag;
  }

  public void setBandwidth(int bw) {
    this._bandwidth = bw;
    this.setModified();
  }

  public void setBridgeGroup(int val) {
    this._bridgeGroup = val;
    this.setModified();
  }

  /**
   * Ignored unless CDP is supported and the value actually changes.
   */
  public void setCDP(boolean enable) {
    if (isSupported(IF_ATTR_CDP) && _cdp != enable) {
      this._cdp = enable;
      this.setModified();
    }
  }

  public void setConfigurable(boolean configurable) {
    this._isConfigurable = configurable;
  }

  /**
   * Same contract as setAdmissionPolicy: null clears, a change needs support, and the return value
   * reports support.
   */
  public boolean setCryptoMap(String crypto) {
    if (isSupported(IF_ATTR_CRYPTO) && this._crypto.equals(crypto) == false) {
      if (crypto == null) {
        this._crypto = "";
      } else {
        this._crypto = crypto;
      }

      this.setModified();
    }

    return isSupported(IF_ATTR_CRYPTO);
  }

  public void setDDNSDHCPCmdPresent(boolean flag) {
    _ddnsDHCPCmdPresent = flag;
  }

  public void setDDNSDHCPCmdRequired(boolean flag) {
    this._ddnsDHCPCmdReqd = flag;
  }

  /**
   * Null clears the hostname without calling setModified. Any other new value is stored and marks
   * the object modified.
   */
  public void setDDNSHostname(String hostname) {
    if (hostname == null) {
      this._ddnsHostName = "";
    } else if (this._ddnsHostName.equals(hostname) == false) {
      this._ddnsHostName = hostname;
      this.setModified();
    }
  }

  public void setDDNSMethod(String methName) {
    if (methName == null) {
      this._ddnsMethod = "";
    } else if (this._ddnsMethod.equals(methName) == false) {
      this._ddnsMethod = methName;
      this.setModified();
    }
  }

  public void setDHCPTrackObjNo(int trackObjNo) {
    this._ipDHCPTrackObjNo = trackObjNo;
    this.setModified();
  }

  /**
   * Sets the delay without calling setModified, as do the NHRP registration, server-only and RIP
   * version setters.
   */
  public void setDelay(int delay) {
    this._delay = delay;
  }

  /**
   * Replaces the whole text, flag markers included; setPureDesc keeps the markers.
   */
  public void setDesc(String desc) {
    if (this._desc.equals(desc) == false) {
      if (desc == null) {
        this._desc = "";
      } else {
        this._desc = desc;
      }

      this.setModified();
    }
  }

  /**
   * Adds one helper address and returns true, or returns false if it is already held.
   */
  public boolean setDhcpRelayAddr(IPAddress relayIp) {
    if (relayIp != null) {
      if (_helperAddress == null) {
        _helperAddress = new Vector();
      }

      if (!this._helperAddress.contains(relayIp)) {
        this._helperAddress.addElement(relayIp);
        this.setModified();
        return true;
      } else {
        return false;
      }

    } else {
      // Null clears the whole list, returns true, and does not call setModified.
      this._helperAddress = null;
    }

    return true;
  }

  public void setFWDir(int dir) {
    // verify.
    if (dir != FW_NONE && dir != FW_OUTSIDE && dir != FW_INSIDE && dir != FW_DMZ) {
      // Invalid codes leave the description untouched.
      return;
    }

    // clean up first
    this._desc = Description.removeFlag(this._desc, SDM_FW_OUTSIDE);
    // All three firewall markers are removed before at most one is added back, so FW_NONE simply
    // strips them.
    this._desc = Description.removeFlag(this._desc, SDM_FW_INSIDE);
    this._desc = Description.removeFlag(this._desc, SDM_FW_DMZ);

    // add.
    if (dir == FW_OUTSIDE) {
      this._desc = Description.addFlag(this._desc, SDM_FW_OUTSIDE);
    } else if (dir == FW_INSIDE) {
      this._desc = Description.addFlag(this._desc, SDM_FW_INSIDE);
    } else if (dir == FW_DMZ) {
      this._desc = Description.addFlag(this._desc, SDM_FW_DMZ);
    }

    this.setModified();
  }

  public void setFlowIn(boolean state) {
    this._flowIn = state;
    this.setModified();
  }

  public void setFlowOut(boolean state) {
    this._flowOut = state;
    this.setModified();
  }

  public void setHoldPeriodTimeout(int nHoldPeriod) {
    m_nHoldPeriod = nHoldPeriod;
    setModified();
  }

  public void setIDSMonitoring(boolean flag) {
    if (flag != _IDSMonitoring) {
      _IDSMonitoring = flag;
      this.setModified();
    }
  }

  /**
   * There is no equality check: every call on a supported interface sets the pending flag, so
   * generateDelta re-emits the binding. Returns false and changes nothing when CBAC is
   * unsupported.
   */
  public boolean setInspectIn(String in) {
    if (isSupported(IF_ATTR_CBAC)) {
      this._ipInspectInModified = true;
      if (in == null) {
        this._ipInspectIn = "";
      } else {
        this._ipInspectIn = in;
      }

      this.setModified();
      return true;
    }

    return false;
  }

  /**
   * Same contract as setInspectIn for the outbound direction.
   */
  public boolean setInspectOut(String out) {
    if (isSupported(IF_ATTR_CBAC)) {
      this._ipInspectOutModified = true;
      if (out == null) {
        this._ipInspectOut = "";
      } else {
        this._ipInspectOut = out;
      }

      this.setModified();
      return true;
    }

    return false;
  }

  /**
   * On a change, the device's ACL categories are told about both the new and the old list name.
   * Returns support, not whether anything changed.
   */
  public boolean setIpAccessGroupIn(String agIn) {
    if (isSupported(IF_ATTR_ACL) && this._ipAccessGroupIn.equals(agIn) == false) {
      String old = this._ipAccessGroupIn;
      if (agIn == null) {
        this._ipAccessGroupIn = "";
      } else {
        this._ipAccessGroupIn = agIn;
      }

      this.setACLCategory(this._ipAccessGroupIn, old);
      this.setModified();
    }

    return isSupported(IF_ATTR_ACL);
  }

  /**
   * Same contract as setIpAccessGroupIn for the outbound list.
   */
  public boolean setIpAccessGroupOut(String agOut) {
    if (isSupported(IF_ATTR_ACL) && this._ipAccessGroupOut.equals(agOut) == false) {
      String old = this._ipAccessGroupOut;
      if (agOut == null) {
        this._ipAccessGroupOut = "";
      } else {
        this._ipAccessGroupOut = agOut;
      }

      this.setACLCategory(this._ipAccessGroupOut, old);
      this.setModified();
    }

    return isSupported(IF_ATTR_ACL);
  }

  /**
   * Null removes the address; generateDelta then emits the backup address's removal.
   */
  public void setIpAddr(IfIPAddress addr) {
    this._ipAddr = addr;
    if (this._ipAddr != null) {
      this._ipAddr.setParent(this);
    }
    this.setModified();
  }

  /**
   * Turning the feature on or off also clears the ACL, so set the ACL afterwards.
   */
  public void setIpDirectedBCast(boolean enable) {
    if (this._ipDirectedBCast != enable) {
      this._ipDirectedBCast = enable;
      this._ipDirectedBCastAcl = "";
      this.setModified();
    }
  }

  /**
   * Null is stored as "". setModified is called only when the stored text changes.
   */
  public void setIpDirectedBCastAcl(String acl) {
    if (this._ipDirectedBCastAcl.equals(acl) == false) {
      if (acl == null) this._ipDirectedBCastAcl = "";
      else this._ipDirectedBCastAcl = acl;

      this.setModified();
    }
  }

  public void setIpMaskReply(boolean ipMaskReply) {
    if (_ipMaskReply != ipMaskReply) {
      _ipMaskReply = ipMaskReply;
      this.setModified();
    }
  }

  public void setIpProxyArp(boolean enable) {
    if (_ipProxyArp != enable) {
      _ipProxyArp = enable;
      this.setModified();
    }
  }

  public void setIpRedirects(boolean ipRedirects) {
    if (_ipRedirects != ipRedirects) {
      _ipRedirects = ipRedirects;
      this.setModified();
    }
  }

  public void setIpRouteCache(boolean ipRouteCache) {
    if (_ipRouteCache != ipRouteCache) {
      _ipRouteCache = ipRouteCache;
      this.setModified();
    }
  }

  public void setIpRouteCacheCef(boolean ipRouteCacheCef) {
    if (_ipRouteCacheCef != ipRouteCacheCef) {
      _ipRouteCacheCef = ipRouteCacheCef;
      this.setModified();
    }
  }

  public void setIpRouteCacheFlow(boolean ipRouteCacheFlow) {
    if (_ipRouteCacheFlow != ipRouteCacheFlow) {
      _ipRouteCacheFlow = ipRouteCacheFlow;
      this.setModified();
    }
  }

  /**
   * Enabling is silently ignored unless the device's isIpCEF system property is set. Disabling
   * always applies, and a null ACL is stored as "".
   */
  public void setIpUnicastRPF(boolean enable, String acl) {
    if (enable) {
      DeviceBase dev = (DeviceBase) getDevice();
      if (dev.getSystemProp().isIpCEF() == false) {
        return;
      }
    }

    if (enable != this._ipUnicastRPF || _ipUnicastRPFAcl.equals(acl) == false) {
      this._ipUnicastRPF = enable;
      if (acl == null) {
        this._ipUnicastRPFAcl = "";
      } else {
        this._ipUnicastRPFAcl = acl;
      }

      this.setModified();
    }
  }

  public void setIpUnreachables(boolean ipUnreachables) {
    if (_ipUnreachables != ipUnreachables) {
      _ipUnreachables = ipUnreachables;
      this.setModified();
    }
  }

  /**
   * Returns true only when the value was supported and actually changed, unlike the ACL and crypto
   * setters.
   */
  public boolean setIpsIn(String in) {
    if (isSupported(IF_ATTR_DIDS) && this._ipIpsIn.equals(in) == false) {
      if (in == null) {
        this._ipIpsIn = "";
      } else {
        this._ipIpsIn = in;
      }

      this.setModified();
      return true;
    }

    return false;
  }

  /**
   * Same contract as setIpsIn for the outbound rule.
   */
  public boolean setIpsOut(String out) {
    if (isSupported(IF_ATTR_DIDS) && this._ipIpsOut.equals(out) == false) {
      if (out == null) {
        this._ipIpsOut = "";
      } else {
        this._ipIpsOut = out;
      }

      this.setModified();
      return true;
    }

    return false;
  }

  public void setMop(boolean mop) {
    if (_mop != mop) {
      _mop = mop;
      this.setModified();
    }
  }

  public void setMtu(int mtu) {
    this._mtu = mtu;
    this.setModified();
  }

  /**
   * Always marks the object modified, even when the state is unchanged.
   */
  public void setNBAR(boolean state) {
    if (state)
      this._nbarEnabled = true;
    else
      this._nbarEnabled = false;

    this.setModified();
  }

  public void setNHRPAuth(String auth) {
    this._nhrpAuth = auth;
    this.setModified();
  }

  public void setNHRPHoldTime(int time) {
    this._nhrpHoldTime = time;
    this.setModified();
  }

  public void setNHRPID(long id) {
    this._nhrpID = id;
    this.setModified();
  }

  public void setNHRPRegNoQ(boolean bRegQ) {
    this._nhrpRegNoQ = bRegQ;
  }

  public void setNHRPSvrOnly(boolean bSvrOnly) {
    this._nhrpSvrOnly = bSvrOnly;
  }

  /**
   * Rejects codes outside the three NAT values, or any value when NAT is unsupported. On
   * acceptance it returns true, whether or not the value changed.
   */
  public boolean setNat(int nat) {
    if ((isSupported(IF_ATTR_NAT) && (nat == NAT_NONE || nat == NAT_INSIDE || nat == NAT_OUTSIDE)) == false) {
      return false;
    }

    if (nat != this._nat) {
      this._nat = nat;
      this.setModified();
    }

    return true;
  }

  /**
   * Same as setNat but without the support check.
   */
  public boolean setNatForLoopback(int nat) {
    if (!(nat == NAT_NONE || nat == NAT_INSIDE || nat == NAT_OUTSIDE)) {
      return false;
    }
    if (nat != this._nat) {
      this._nat = nat;
      this.setModified();
    }
    return true;
  }

  public void setOspfDead(int dead) {
    this._ospfDeadInt = dead;
    this.setModified();
  }

  public void setOspfHello(int hello) {
    this._ospfHelloInt = hello;
    this.setModified();
  }

  /**
   * Null is ignored, while "" clears the outside name.
   */
  public void setOutsideEzVPNRemote(String ezvpnOut) {
    if (ezvpnOut == null) return;
    this._ipEzVPNOut = ezvpnOut;
    this.setModified();
  }

  public void setPureDesc(String desc) {
    // backup existing flag first
    Vector flags = getFlags();
    // The full content of each known marker in the current description is saved before the text is
    // replaced.
    Vector existings = new Vector();
    for (Enumeration e = flags.elements(); e.hasMoreElements();) {
      String flag = (String) e.nextElement();
      String fullFlag = Description.getFlagContent(this._desc, flag);
      if (fullFlag != null && fullFlag.length() > 0) {
        existings.addElement(fullFlag);
      }
    }

    // compare
    String cur = this.getPureDesc();
    // When the plain text differs, the new text is stored and each saved marker is appended again
    // through Description.addFlag, so firewall and LAN/WAN markers survive a description edit.
    if (cur.equals(desc) == false) {
      this._desc = desc;
      // trying to restore
      for (Enumeration e = existings.elements(); e.hasMoreElements();) {
        String flag = (String) e.nextElement();
        this._desc = Description.addFlag(this._desc, flag);
      }

      this.setModified();
    }
  }

  public void setRIPRcvVersion(int nRipRcv) {
    _ripRcvVersion = nRipRcv;
  }

  public void setReset(boolean flag) {
    _reset = flag;
  }

  public void setResetbyGUI(boolean flag) {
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

  public void setServicePolicyIN(String policyName) {
    if (policyName == null) _servicePolicyIN = "";
    else _servicePolicyIN = policyName;
    this.setModified();
  }

  public void setServicePolicyOUT(String policyName) {
    if (policyName == null) _servicePolicyOUT = "";
    else _servicePolicyOUT = policyName;
    this.setModified();
  }

  public void setStatusQueryTimeout(int nStatusQuery) {
    m_nStatusQuery = nStatusQuery;
    setModified();
  }

  /**
   * Lets callers record or reset a support answer directly; setting IF_FEATURE_DETECT forces a
   * fresh probe. Out-of-range attributes and flags are ignored.
   */
  public void setSupport(int attr, int flag) {
    if (attr < 0 || attr > XDMInterfaceBase.MAX_IF_ATTR) return;
    if (flag != IF_FEATURE_DETECT && flag != IF_FEATURE_UNSUPPORT && flag != IF_FEATURE_SUPPORT) return;
    this._isSupported[attr] = flag;
  }

  public void setTcpSize(int tcpsize) {
    this._tcpsize = tcpsize;
    this.setModified();
  }

  public void setVirtualReassembly(boolean enable) {
    if (this._virtualReassembly != enable) {
      this._virtualReassembly = enable;
      this.setModified();
    }
  }

  /**
   * Null is stored as "", which generateDelta treats as leaving any zone.
   */
  public void setZone(String zone) {
    if (zone == null) {
      this._zoneName = "";
    } else {
      this._zoneName = zone;
    }

    this.setModified();
  }

  /**
   * Each WCCP setter ignores invalid codes and otherwise always marks the object modified.
   */
  public void set_wccpRedirect61In(int wccpRedirect61In) {
    if (isValidWCCPVal(wccpRedirect61In) == false) {
      return;
    }
    this._wccpRedirect61In = wccpRedirect61In;
    this.setModified();
  }

  public void set_wccpRedirect61Out(int wccpRedirect61Out) {
    if (isValidWCCPVal(wccpRedirect61Out) == false) {
      return;
    }
    this._wccpRedirect61Out = wccpRedirect61Out;
    this.setModified();
  }

  public void set_wccpRedirect62In(int wccpRedirect62In) {
    if (isValidWCCPVal(wccpRedirect62In) == false) {
      return;
    }
    this._wccpRedirect62In = wccpRedirect62In;
    this.setModified();
  }

  public void set_wccpRedirect62Out(int wccpRedirect62Out) {
    if (isValidWCCPVal(wccpRedirect62Out) == false) {
      return;
    }
    this._wccpRedirect62Out = wccpRedirect62Out;
    this.setModified();
  }

  public void set_wccpRedirectOn(int wccpRedirectOn) {
    if (isValidWCCPVal(wccpRedirectOn) == false) {
      return;
    }
    this._wccpRedirectOn = wccpRedirectOn;
    this.setModified();
  }

  public void setospfNetworkType(String type) {
    this._ospfNetworkType = type;
    this.setModified();
  }

  public void setospfPriority(int priority) {
    this._ospfPriority = priority;
    this.setModified();
  }

  /**
   * Always marks the object modified, even when the value is unchanged.
   */
  public void setripSplitHorizon(boolean sh) {
    this._ripSplitHorizon = sh;
    this.setModified();
  }

  /**
   * Marks the object modified only when the state changes.
   */
  public void shutdown(boolean flag) {
    if (this._shutdown != flag) {
      this._shutdown = flag;
      this.setModified();
    }
  }

  /**
   * Tab-separated debug text. It prints one _ipEzVPNIn entry and one _helperAddress entry per
   * element.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append(super.toString());
    if (this._ifID != null) sb.append(new StringBuffer("\t_ifID: ").append(this._ifID.toString()).toString());
    if (this._ipAddr != null) sb.append(new StringBuffer("\t_ipAddr: ").append(this._ipAddr.toString()).toString());
    sb.append(new StringBuffer("\t_shutdown: ").append(this._shutdown).toString());
    sb.append(new StringBuffer("\t_desc: ").append(this._desc).toString());
    sb.append(new StringBuffer("\t_zone: ").append(this._zoneName).toString());

    sb.append(new StringBuffer("\t_cdp: ").append(this._cdp).toString());
    sb.append(new StringBuffer("\t_ipProxyArp: ").append(this._ipProxyArp).toString());
    sb.append(new StringBuffer("\t_ipDirectedBCast: ").append(this._ipDirectedBCast).toString());
    sb.append(new StringBuffer("\t_ipDirectedBCastAcl: ").append(this._ipDirectedBCastAcl).toString());
    sb.append(new StringBuffer("\t_ipAccessGroupIn: ").append(this._ipAccessGroupIn).toString());
    sb.append(new StringBuffer("\t_ipAccessGroupOut: ").append(this._ipAccessGroupOut).toString());
    sb.append(new StringBuffer("\t_crypto: ").append(this._crypto).toString());

    sb.append(new StringBuffer("\t_nat: ").append(this._nat).toString());
    sb.append(new StringBuffer("\t_ipEzVPNOut: ").append(this._ipEzVPNOut).toString());
    for (int count = 0; count < this._ipEzVPNIn.size(); count++) {
      sb.append(new StringBuffer("\t_ipEzVPNIn: ").append(this._ipEzVPNIn.elementAt(count)).toString());
    }

    sb.append(new StringBuffer("\t_ipInspectIn: ").append(this._ipInspectIn).toString());
    sb.append(new StringBuffer("\t_ipInspectOut: ").append(this._ipInspectOut).toString());
    sb.append(new StringBuffer("\t_ipIpsIn: ").append(this._ipIpsIn).toString());
    sb.append(new StringBuffer("\t_ipIpsOut: ").append(this._ipIpsOut).toString());
    sb.append(new StringBuffer("\t_ipUnicastRPF: ").append(this._ipUnicastRPF).toString());
    sb.append(new StringBuffer("\t_ipUnicastRPFAcl: ").append(this._ipUnicastRPFAcl).toString());

    sb.append(new StringBuffer("\t_ipRedirects: ").append(this._ipRedirects).toString());
    sb.append(new StringBuffer("\t_ipUnreachables: ").append(this._ipUnreachables).toString());
    sb.append(new StringBuffer("\t_ipMaskReply: ").append(this._ipMaskReply).toString());
    sb.append(new StringBuffer("\t_ipRouteCacheFlow: ").append(this._ipRouteCacheFlow).toString());
    sb.append(new StringBuffer("\t_ipRouteCacheCef: ").append(this._ipRouteCacheCef).toString());
    sb.append(new StringBuffer("\t_mop: ").append(this._mop).toString());

    sb.append(new StringBuffer("\t_mtu: ").append(this._mtu).toString());
    sb.append(new StringBuffer("\t_servicePolicyIN: ").append(this._servicePolicyIN).toString());
    sb.append(new StringBuffer("\t_servicePolicyOUT: ").append(this._servicePolicyOUT).toString());
    sb.append(new StringBuffer("\t_admission: ").append(this._admission).toString());
    if (this._helperAddress != null) {
      for (int i = 0; i < this._helperAddress.size(); i++) {
        sb.append(new StringBuffer("\t_helperAddress: ").append(((IPAddress) this._helperAddress.elementAt(i))
            .toString()).toString());
      }
    }
    return sb.toString();
  }

  /**
   * One probe recipe. _cli is a position in _clis, and _phrase is the text tested in the reply,
   * with "" meaning the reply's status alone decides.
   */
  private class FeatureCLIMap {

    int _cli;
    String _phrase;

    FeatureCLIMap(int cli, String phrase) {
      _cli = cli;
      _phrase = phrase;
    }
  }
}
