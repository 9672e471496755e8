/*
 * Holds what is known about one managed device (hardware model, software version, memory, flash,
 * CLI view, hardware configuration) and answers feature-support questions by probing the device's
 * command line. discovery stores the command channel, copies device facts from XDMDiscoveryEx,
 * checks the view and software version, loads cached feature flags from a file and builds the
 * grammar objects and hardware configuration. Feature queries (isSupported, the is* wrappers and
 * getFeature*) read the protected _features Hashtable, which maps a tag to its result. On a miss
 * they call discoverFeature, which sends probe commands through _comm and caches the result, so
 * _comm must be set first, by discovery or setComm. saveFlags writes the table back under a file
 * name built from the model and image name, so loading and saving both depend on discovery having
 * filled those fields.
 */
package com.cisco.xdm.data.base;

import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.nm.xms.cliparser.CliBuilder;
import com.cisco.nm.xms.cliparser.CmdSet;
import com.cisco.nm.xms.cliparser.ConfigParser;
import com.cisco.nm.xms.cliparser.GrammarLocator;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.acl.ACEProtocols;
import com.cisco.xdm.data.c3pl.inspect.P2PInfos;
import com.cisco.xdm.data.common.PortMap;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.data.discovery.XDMDiscoveryEx;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.FileIOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceFactory;
import com.cisco.xdm.parser.VersionInfo;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represents base device information like HW, SW, etc
 */
public class DevInfoBase implements Serializable
{
    /**
     * Becomes true only at the end of a discovery run that finished without an exception;
     * discovery never resets it to false, so a failed later run leaves an earlier success visible.
     */
    private boolean                _discovered      = false;
    /**
     * Channel for every probe and query in this class, assigned by discovery or setComm. Uncached
     * feature lookups, getIpAddr, getInteractiveComm and getDynamicBinding dereference it
     * directly, so it must be set before they are called.
     */
    private IOSCmdService          _comm            = null;
    /**
     * Transient, like _cliBuilder, so a deserialized instance has no parser until buildParser,
     * setParser or set_parser supplies one; getParser polls for it for a while before giving up.
     */
    private transient ConfigParser _parser          = null;
    private transient CliBuilder   _cliBuilder      = null;
    /**
     * Unlike the parser and builder, the command set is not transient and is serialized with the
     * object, so BuildParser skips reloading it when a restored instance already carries one.
     */
    private CmdSet                 _cmdSet          = null;
    /**
     * Filled lazily by getIpAddr with the resolved form of _host and reused afterwards; it stays
     * null while resolution fails.
     */
    private String                 _addr            = null;               // ip
    // address used to talk to the router
    private String                 _model           = "";                 // HW model
    /**
     * This and the neighbouring device strings start empty and are overwritten from VersionInfo
     * during discovery; _model and _imageName also become part of the feature-flags file name and
     * _model selects the grammar.
     */
    private String                 _IOSVersion      = "";                 // software
    // version
    private String                 _processor       = "";                 // Type of
    // processor
    private String                 _imageName       = "";                 // Name of
    // Image
    private String                 _bootLocation    = "";
    private String                 _totalMem        = "";
    /**
     * getFlashSize queries the device again only when this has been set to null.
     */
    private String                 _flash           = "";

    /**
     * Name or address used by getIpAddr for resolution and by getInteractiveComm as the target of
     * new sessions; set by the constructor or set_host.
     */
    private String                 _host            = "";                 // host
    // name
    // entered
    // by users
    private HWConfig               _hwConfig        = null;
    /**
     * A null, blank or "root" value makes discovery skip the minimum-command check;
     * setViewTampered can append a suffix to it.
     */
    private String                 _userView        = "";                 // CLI
    // view
    // name
    private String                 _configRegister  = "";                 // Config
    // register
    // value
    // returned
    // from
    // CLI


    private int                    _interactiveSessionPort = -1;

    /**
     * Feature tags: each string is a key in _features and selects a branch in discoverFeature.
     * Several branches fill more than one key per call, for example asking for ISAKMP also stores
     * CRYPTO, and PPPOE and PPPOE_NeedVPDN are always stored together.
     */
    public static final String                 CRYPTO                             = "crypto";
    public static final String                 CBAC                               = "cbac";
    public static final String                 IP_CEF                             = "cef";
    public static final String                 VPDN                               = "vpdn";
    public static final String                 NAMED_ACL                          = "named_acl";
    /**
     * OSPF, EIGRP and RIP are read from the subsystem list, while PROTOCOL_OSPF and PROTOCOL_EIGRP
     * further down are filled by separate show-command help probes; isOSPF and isEIGRP read the
     * PROTOCOL_ keys.
     */
    public static final String                 OSPF                               = "ospf";
    public static final String                 EIGRP                              = "eigrp";
    public static final String                 RIP                                = "rip";
    public static final String                 MOP                                = "mop";
    public static final String                 PPPOE                              = "pppoe";
    public static final String                 PPPOE_NeedVPDN                     = "pppoe_needvpdn";
    public static final String                 EXTENDED_PING                      = "extended_ping";
    public static final String                 HTTPS                              = "https";
    public static final String                 MULTILINK                          = "multilink";
    public static final String                 CLIVIEW                            = "cliview";
    public static final String                 ISAKMP                             = "isakmp";
    public static final String                 RTR                                = "rtr";
    public static final String                 IP_SLA                             = "ip_sla";
    public static final String                 RTR_CMD                            = "rtr_cmd";
    public static final String                 IP_SLA_CMD                         = "ip_sla_cmd";
    public static final String                 IP_SLA_ONLY                        = "ip_sla_only";
    public static final String                 NAC                                = "nac";
    public static final String                 NAC_NRH                            = "nac_non_responsive_host";
    public static final String                 USB                                = "usb";
    public static final String                 TOKEN                              = "token";
    public static final String                 CERT_STORAGE                       = "cert_storage";
    public static final String                 RSA_STORAGE                        = "rsa_storage";
    public static final String                 URL_FILTER_SUPPORTS                = "urlfilter";
    public static final String                 URL_FILTER_TRUNCATE                = "urltruncate";
    public static final String                 URL_FILTER_SOURCE_INTER            = "urlinterface";
    public static final String                 URL_FILTER_TREND                   = "trend";
    public static final String                 VIEW_SECRET                        = "viewsecret";
    public static final String                 GRANULAR_PAM                       = "granularpam";
    public static final String                 PAM                                = "pam";
    public static final String                 TOP_TALKERS                        = "toptalkers";
    public static final String                 NETFLOW_AGGR                       = "netflowaggr";
    public static final String                 APPFW_PHASE_II                     = "appfwphaseII";
    public static final String                 STATIC_NETWORK_NAT_WITH_RMAP       = "static_nw_nat_with_rmap";
    public static final String                 EASY_SDD                           = "easy_sdd";
    public static final String                 ENV_SUPP                           = "env_supp";
    public static final String                 PROTOCOLS_SUPP                     = "pro_supp";
    public static final String                 PROTOCOL_EIGRP                     = "ip_eigrp";
    public static final String                 PROTOCOL_OSPF                      = "ip_ospf";
    public static final String                 POLICY_FW                          = "policy_fw";
    public static final String                 POLICY_FW_H225RAS                  = "h225ras";
    /**
     * The value "server" is also the option word searched for in the reply of the CA server probe.
     */
    public static final String                 CA_SERVER                          = "server";
    public static final String                 CBAC_AUDIT_TRAIL                   = "audit-trail";
    /**
     * The value doubles as the text searched for in the reply of "show interfaces wlan-ap0".
     */
    public static final String                 AIRCONNECT_WLAN                    = "wlan-ap0";
    public static final String                 ZONE_FIREWALL                      = "zone_fw";
    public static final String                 IPS_SIGN_DIRECT_DOWNLOAD           = "ips_sig_dirdown";
    public static final String                 SIP_SELFZONE                       = "sip_l4selfzone";
    public static final String                 CA_SHOW_CMD                        = "ca_info_cmd";
    public static final String                 WEBVPN_DVTI                        = "webvpn_dvti";
    public static final String                 WEBVPN_LICENSE                     = "webvpn_license";
    public static final String                 L7_CMAP_MATCHALL                   = "l7_matchall";
    public static final String                 DOT11_SSID                         = "dot11_ssid_cmd";
    /**
     * Stored as a Vector of addresses, not a Boolean, so this key is read through getFeatureObj.
     */
    public static final String                 DYNAMIC_DHCP_BINDING               = "dynamic_dhcp-binding";
    public static final String                 RANDOM_DETECT                      = "random_detect_policy_map";
    public static final String                 CRYPTO_PKI                         = "crypto_pki";
	
    /**
     * Instance helper used by discovery for the CLI view name, VersionInfo and HWConfig; the other
     * probes call static XDMDiscovery methods directly.
     */
    XDMDiscoveryEx                           _discovery                         = new XDMDiscoveryEx();
    /**
     * Defaults to true and changes only through setHTTPCommunication; isHTTPCommunicationUsed is
     * its only reader here.
     */
    private boolean                          _httpCommunicationUsed             = true;  
    /**
     * Null until setHTTPException is first called.
     */
    private IOSCmdServiceException           _httpException                     = null;
	/**
	 * Further feature keys handled like those above; LEGACY_C3PL and LEGACY_NON_C3PL send the same
	 * command as URL_FILTER_SUPPORTS but are cached under their own keys.
	 */
	public static final String               TELPHONY_SERVICE                   = "telephony-service";
    public static final String               NEW_C3PL                           = "newc3pl";
    public static final String               LEGACY_C3PL                        = "legacyc3pl";
    public static final String               LEGACY_NON_C3PL                    = "legacynonc3pl";
    
    
    // This is to store device features in a hash with 'feature_tag' ->
    // 'isSupported?'
    protected Hashtable            _features        = new Hashtable();

    /**
     * Cache for getSharedInteractiveComm: the last session handed out and the credential
     * repository it was made with.
     */
    private IOSCmdService          _sharedSvc       = null;
    private CredentialRepository   _sharedCred      = null;

    /**
     * Constructs device info to store basic devce information
     * 
     * @param host
     *            host name
     */
    public DevInfoBase(String host)
    {
        // Only the host is known here; model, version and the other device strings stay empty and
        // _comm stays null until discovery or setComm runs, so uncached feature queries made
        // before then have no channel.
        _host = host;
        _discovered = false;
    }

    public final void buildParser()
    {
        // BuildParser extends Thread, but run() is called directly rather than start(), so the
        // grammar objects are loaded on the caller's thread and are in place when this returns,
        // unless loading threw. Both constructor arguments are this object.
        BuildParser builder = new BuildParser(this, this);
        builder.run();
    }

    /**
     * Logs each reply and returns false at the first one XDMDiscovery.isOKResponse rejects;
     * replies after it are not examined. An empty array returns true.
     */
    private boolean checkCommandStatus(IOSCmdResponse[] replies)
    {
        Log.getLog().debug(new StringBuffer("Inside checkCommandStatus Length: ").append(replies.length).toString());
        for (int i = 0; i < replies.length; i++)
        {
            Log.getLog().debug(new StringBuffer("Command").append(replies[i].getCmd()).toString());
            Log.getLog().debug(new StringBuffer("Response:").append(replies[i].getOutput()).toString());
            Log.getLog().debug(new StringBuffer("Status:").append(replies[i].getStatus()).toString());
            if (!XDMDiscovery.isOKResponse(replies[i]))
            {
                // failed CLI view discovery, now practically we know there is
                // some certain problem.
                return false;
            }
        }
        return true;
    }

    /**
     * Decides whether a version is acceptable for the given model when it belongs to the 12.2
     * train; other versions pass at once. The version is split by getV1 (number inside the
     * parentheses), getV2 (letters after the closing parenthesis) and getV3 (digits after those
     * letters). Example: model "26xx" with "12.2(11)T6" gives v1=11, v2="T", v3=6 and passes,
     * "12.2(11)T5" fails, and "12.2(15)" gives v1=15 and passes.
     */
    private boolean checkIOS122(String model, String version)
    {
        boolean sup = false;

        // anything not in 12.2 is accepted.
        if (version.indexOf("12.2") != 0)
        {
            sup = true;
        }
        else if (model.indexOf("26") == 0 || model.indexOf("36") == 0 || model.indexOf("37") == 0)
        {
            // Models starting with 26, 36 or 37: a T release needs number 12 or above, or 11 with
            // a trailing number of at least 6, and any release numbered 15 or more passes whatever
            // its suffix.
            int v1 = getV1(version);
            String v2 = getV2(version);
            if ((v2.equals("T")) && (v1 > 11 || (v1 == 11 && getV3(version) >= 6)))
                sup = true;
            else if (v1 >= 15)
            {
                sup = true;
            }
        }
        else if (model.indexOf("17") == 0)
        { // 12.2(13)T3 or above, 12.2(13)ZH or above, or 12.2(15) onwards
            // For "17" models, "12.2(13)ZH2" gives v1=13 and "ZH".compareTo("ZH") equal to 0, so
            // it passes. The ZH test is lexicographic, so any suffix sorting at or after "ZH" at
            // number 13 passes, while "T" sorts before it and is handled by the first clause (13
            // with a trailing number of at least 3, or above 13).
            int v1 = getV1(version);
            String v2 = getV2(version);
            if ((v2.equals("T") && (v1 > 13 || (v1 == 13 && getV3(version) >= 3))) || (v1 == 13 && v2.compareTo("ZH") >= 0) || (v1 >= 15))
            {
                sup = true;
            }
        }
		else if (model.toLowerCase().indexOf("c8") == 0)
        { // C8xx: 12.2(13)ZH or above, or 12.2(14) onwards
        	// The "c8" prefix is matched case-insensitively; a number above 13 passes with any
        	// suffix, e.g. "12.2(14)" gives v1=14, and exactly 13 needs a suffix sorting at or
        	// after "ZH", so "12.2(13)T" fails here.
        	int v1 = getV1(version);
            String v2 = getV2(version);
            if ( v1 > 13 || (v1 == 13 && v2.compareTo("ZH") >= 0))
            {
                sup = true;
            }
        }
        else
        { // all other model
            // Models not matched above accept every 12.2 version.
            sup = true;
        }
        return sup;
    }

    /**
     * Used by discovery when the session runs under a named non-root CLI view: asks for help on a
     * fixed list of commands and reports false if any reply is not OK. The list is adjusted by
     * model before probing. Any exception from the channel is only logged and the method returns
     * true, so discovery continues. Probes go through _comm; the comm argument is not consulted.
     */
    private boolean checkMinCommandSupported(IOSCmdService comm)
    {
        Vector vecMinExecCommands = new Vector();
        vecMinExecCommands.addElement("show running-config view full ?");
        vecMinExecCommands.addElement("show version ?");
        vecMinExecCommands.addElement("ping ?");
        vecMinExecCommands.addElement("show diag ?");

        String strModel = getModel();

        // A four-character model with '8' as its second character, or a five-character model
        // starting with 'S' (any case), drops the "show diag" probe.
        if ((strModel != null && strModel.length() == 4 && strModel.charAt(1) == '8')
         || (strModel != null && strModel.length() == 5 && strModel.toUpperCase().charAt(0) == 'S'))
        {
            Log.getLog().debug("Inside checkMinCommandSupported Router model is 8xx");
            vecMinExecCommands.removeElement("show diag ?");
        }
        // A model longer than four characters with '7' as its second character adds a probe that
        // lists all file systems.
        if (strModel != null && strModel.length() > 4 && strModel.charAt(1) == '7')
        {
            Log.getLog().debug("Inside checkMinCommandSupported Router model is 7xxx");
            vecMinExecCommands.addElement("dir all-filesystems ?");
        }
        
        // One single-element array is reused for every command; its contents are replaced on each
        // pass.
        String[] oneCmd = new String[1];
        try
        {
            // Sized after the model adjustments above, so there is exactly one slot per command in
            // list order.
            IOSCmdResponse[] execReplies = new IOSCmdResponse[vecMinExecCommands.size()];
            for (int i = 0; i < vecMinExecCommands.size(); ++i)
            {
                oneCmd[0] = String.valueOf(vecMinExecCommands.elementAt(i));
                IOSCmdResponse[] reply = _comm.exec(oneCmd);                
                // Only the first reply of each call is kept, copied into a new IOSCmdResponse with
                // the same command, output and status.
                execReplies[i] = new IOSCmdResponse(reply[0].getCmd(), reply[0].getOutput(), reply[0].getStatus());
            }
            if (!checkCommandStatus(execReplies))
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            Log.getLog().debug(new StringBuffer("Exception thrown").append(e).toString());
        }
        return true;
    }

    /**
     * Probes the device for one tag and caches the result in _features. Returns true when the tag
     * matched a branch, even if the feature turned out unsupported, and false for an unknown tag
     * or when a probe threw. Most branches send a help query or show command through exec or
     * config and store either whether the reply was OK or whether a given option word appears in
     * it. A key whose probe threw is left unset, so the next query probes again.
     */
    protected boolean discoverFeature(String tag)
    {
        // test feature
        boolean discovered = false; // return false if tag is not recognized

        IOSCmdResponse[] replies = null;
        try
        {
            // Asking for either CRYPTO or ISAKMP sends a single "show crypto ?" and fills both
            // keys: CRYPTO from the reply status, ISAKMP from whether "isakmp" is offered as an
            // option.
            if (tag.equals(CRYPTO) || tag.equals(ISAKMP))
            {
                String[] cli = new String[]
                { "show crypto ?" };
                replies = _comm.exec(cli);
                _features.put(CRYPTO, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                _features.put(ISAKMP, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "isakmp")));
                discovered = true;
            }
            else if (tag.equals(EASY_SDD))
            {
                String[] cli = new String[]
                { "crypto wui tti ?" };
                // Sent through config rather than exec, so the reply reflects configuration-mode
                // syntax; only the reply status is used.
                replies = getComm().config(cli);
                _features.put(EASY_SDD, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(ENV_SUPP))
            {

                String[] cli = new String[]
                { "show environment" };
                // No "?" here: the show command itself is sent and the OK status of its reply
                // decides support.
                replies = _comm.exec(cli);
                _features.put(ENV_SUPP, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(PROTOCOLS_SUPP))
            {

                String[] cli = new String[]
                { "show protocols" };
                replies = _comm.exec(cli);
                _features.put(PROTOCOLS_SUPP, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals("cbac"))
            {
                // The literal "cbac" equals the CBAC constant, so isCBAC lands here.
                String[] cli = new String[]
                { "show ip inspect interfaces ?" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(IP_CEF))
            {
                String[] cli = new String[]
                { "show ip cef ?" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(VPDN))
            {

                String[] cli = new String[]
                { "show vpdn ?" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(PPPOE) || tag.equals(PPPOE_NeedVPDN))
            {

                // The subsystem list is searched in this order and the first match wins:
                // pppoe_client gives PPPoE without VPDN, sss gives both flags false, vpdn gives
                // PPPoE that needs VPDN, and no match also clears both. Each search runs "show
                // subsys" again, so up to three commands are sent.
                String[] key1 = new String[]
                { "pppoe_client", "Protocol" };
                String[] key2 = new String[]
                { "sss", "Protocol" };

                String[] key3 = new String[]
                { "vpdn", "Protocol" };

                if (XDMDiscovery.findFromExecOutput(getComm(), "show subsys", key1))
                {
                    _features.put(PPPOE, new Boolean(true));
                    _features.put(PPPOE_NeedVPDN, new Boolean(false));
                }
                else if (XDMDiscovery.findFromExecOutput(getComm(), "show subsys", key2))
                {
                    _features.put(PPPOE, new Boolean(false));
                    _features.put(PPPOE_NeedVPDN, new Boolean(false));
                }
                else if (XDMDiscovery.findFromExecOutput(getComm(), "show subsys", key3))
                {
                    _features.put(PPPOE, new Boolean(true));
                    _features.put(PPPOE_NeedVPDN, new Boolean(true));
                }
                else
                {
                    _features.put(PPPOE, new Boolean(false));
                    _features.put(PPPOE_NeedVPDN, new Boolean(false));
                }
                discovered = true;
            }
            else if (tag.equals(NAMED_ACL))
            {
                String[] cli = new String[]
                { "ip access-list standard ?" };
                // A help query for named standard access lists in configuration mode; an OK reply
                // means named ACLs are accepted.
                replies = _comm.config(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(OSPF) || tag.equals(EIGRP) || tag.equals(RIP))
            {
                /*
                 * This branch grabs three features at once.
                 */
                String[] key1 = new String[]
                { "ospf", "Protocol" };
                String[] key2 = new String[]
                { "eigrp", "Protocol" };
                String[] key3 = new String[]
                { "rip", "Protocol" };

                // Each of the three searches runs "show subsys" again, so one call sends three
                // commands and caches all three keys whichever tag was asked for.
                _features.put(OSPF, new Boolean(XDMDiscovery.findFromExecOutput(getComm(), "show subsys", key1)));
                _features.put(EIGRP, new Boolean(XDMDiscovery.findFromExecOutput(getComm(), "show subsys", key2)));
                _features.put(RIP, new Boolean(XDMDiscovery.findFromExecOutput(getComm(), "show subsys", key3)));

                discovered = true;
            }
            else if (tag.equals(MOP))
            {
                String[] cli = new String[]
                { "mop ?" };
                replies = _comm.config(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(EXTENDED_PING))
            {
                String[] cli = new String[]
                { "ping ip 0.0.0.1 source ?" };
                // Support is the OK status of the help reply for the source keyword that follows
                // the target address.
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(HTTPS))
            {
                // HTTPS, VIEW_SECRET, RTR, IP_SLA, RTR_CMD, IP_SLA_CMD, IP_SLA_ONLY, USB,
                // SIP_SELFZONE and WEBVPN_DVTI hand the whole probe to an XDMDiscovery helper that
                // receives the channel; the stored value is its Boolean result.
                _features.put(tag, new Boolean(XDMDiscovery.getIsHttpsSupported(_comm)));
                discovered = true;
            }
            else if (tag.equals(MULTILINK))
            {
                String[] cli = new String[]
                { "show ppp ?" };

                replies = _comm.exec(cli);
                // Support means "multilink" is listed among the options of "show ppp".
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "multilink")));
                discovered = true;
            }
            else if (tag.equals(CLIVIEW))
            {
                String[] cli = new String[]
                { "show running-config view ?" };

                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(VIEW_SECRET))
            {
                _features.put(tag, new Boolean(XDMDiscovery.getIsViewSecretSupported(getComm())));
                discovered = true;
            }
            else if (tag.equals(RTR))
            {
                _features.put(RTR, new Boolean(XDMDiscovery.isRTRSupported(_comm)));
                discovered = true;
            }
            else if (tag.equals(IP_SLA))
            {
                _features.put(IP_SLA, new Boolean(XDMDiscovery.isIPSLASupported(_comm)));
                discovered = true;
            }
            else if (tag.equals(RTR_CMD))
            {
                _features.put(RTR_CMD, new Boolean(XDMDiscovery.isRTRCommandSupported(_comm)));
                discovered = true;
            }
            else if (tag.equals(IP_SLA_CMD))
            {
                _features.put(IP_SLA_CMD, new Boolean(XDMDiscovery.isIPSLACommandSupported(_comm)));

                discovered = true;
            }
            else if (tag.equals(IP_SLA_ONLY))
            {
                _features.put(IP_SLA_ONLY, new Boolean(XDMDiscovery.isIPSLAOnlySupported(_comm)));
                discovered = true;
            }
            else if (tag.equals(GRANULAR_PAM))
            {
                String[] cli = new String[]
                { "ip port-map test port tcp ?" };
                // GRANULAR_PAM uses a help query on port-map syntax in configuration mode, while
                // PAM below runs a show command in exec; the two keys are cached independently.
                replies = _comm.config(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(PAM))
            {
                String[] cli = new String[]
                { "show ip port-map http" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(TOP_TALKERS))
            {
                String[] cli = new String[]
                { "show ip flow top-talkers" };

                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(NETFLOW_AGGR))
            {
                String[] cli = new String[]
                { "show ip flow top 10 aggregate source-address" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(NAC))
            {
                String[] cli = new String[]
                { "show ip a?" };
                // The partial word "a?" asks the device for keywords beginning with that letter;
                // support means "admission" is among them.
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "admission")));
                discovered = true;
            }
            else if (tag.equals(NAC_NRH))
            {
                String[] cli = new String[]
                { "eou clientless ?" };
                replies = getComm().config(cli);
                _features.put(NAC_NRH, new Boolean(XDMDiscovery.isOKResponse(replies[0])));

                discovered = true;

            }
            else if (tag.equals(USB))
            {
                _features.put(tag, new Boolean(XDMDiscovery.isUSBDeviceSupported(_comm)));
                discovered = true;
            }
            else if (tag.equals(TOKEN))
            {
                String[] cli = new String[]
                { "crypto pki token?" };
                // No space before "?", so the reply lists completions of the word itself and the
                // search for "token" decides support; the storage probes below work the same way.
                replies = _comm.config(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "token")));
                discovered = true;
            }
            else if (tag.equals(CERT_STORAGE))
            {
                String[] cli = new String[]
                { "crypto pki certificate ?" };
                replies = _comm.config(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "storage")));
                discovered = true;
            }
            else if (tag.equals(RSA_STORAGE))
            {
                String[] cli = new String[]
                { "crypto key generate rsa storage?" };
                replies = _comm.config(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "storage")));
                discovered = true;
            }
            else if (tag.equals(URL_FILTER_SUPPORTS))
            {
                String[] cli = new String[]
                { "show ip urlfilter?" };
                replies = _comm.exec(cli);
                Log.getLog().debug(new StringBuffer("################The repli for the URL filtering is####").append(replies[0]).toString());
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(URL_FILTER_TRUNCATE))
            {
                String[] cli = new String[]
                { "ip urlfilter truncate?" };
                replies = _comm.config(cli);
                // Truncate and source-interface support are judged by whether the option word
                // appears in the completion list, not by the reply status.
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "truncate")));
                discovered = true;
            }
            else if (tag.equals(URL_FILTER_SOURCE_INTER))
            {
                String[] cli = new String[]
                { "ip urlfilter source-interface?" };
                replies = _comm.config(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "source-interface")));
                discovered = true;
            }
            else if (tag.equals(URL_FILTER_TREND))
            {
                String[] cli = new String[]
                { "show parameter-map type urlfpolicy ?" };
                replies = _comm.exec(cli);
                // Support means "trend" is listed among the options of the urlfpolicy
                // parameter-map show command.
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "trend")));
                discovered = true;
            }
            else if (tag.equals(PROTOCOL_EIGRP))
            {
                String[] cli = new String[]
                { "show ip eigrp?" };
                replies = _comm.exec(cli);
                // The EIGRP and OSPF probes below search the completion of the show command for
                // the protocol keyword itself.
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "eigrp")));
                discovered = true;
            }
            else if (tag.equals(PROTOCOL_OSPF))
            {
                String[] cli = new String[]
                { "show ip ospf?" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "ospf")));
                discovered = true;
            }
            else if (tag.equals(APPFW_PHASE_II))
            {
                String[] cli = new String[]
                { "debug appfw application im aol ?" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(STATIC_NETWORK_NAT_WITH_RMAP))
            {
                String[] cli = new String[]
                { "ip nat inside source static network 10.10.10.0 20.20.20.0 255.255.255.0 route?" };
                // Support means "route-map" appears among the completions offered for "route?"
                // after a complete static network NAT command.
                replies = _comm.config(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "route-map")));
                discovered = true;
            }
            else if (tag.equals(POLICY_FW))
            {
                // Three outcomes: "p2p" under "debug ip inspect protocol" means supported; "p2p"
                // only under "debug ip inspect" makes support depend on whether "show class-map
                // type inspect ?" is accepted; otherwise unsupported.
                String[] cli;
                String[] options =
                { "p2p" };
                boolean result = false;
                if (XDMDiscovery.findFromExecOutput(getComm(), "debug ip inspect protocol ?", options))
                {
                    result = true;
                }
                else if (XDMDiscovery.findFromExecOutput(getComm(), "debug ip inspect ?", options))
                {
                    cli = new String[]
                    { "show class-map type inspect ?" };
                    replies = _comm.exec(cli);
                    result = XDMDiscovery.isOKResponse(replies[0]);
                }

                _features.put(tag, new Boolean(result));
                discovered = true;
            }
            else if (tag.equals(POLICY_FW_H225RAS))
            {
                String[] options =
                { "h225ras" };
                // Support means "h225ras" is listed under "debug ip inspect".
                _features.put(tag, new Boolean(XDMDiscovery.findFromExecOutput(getComm(), "debug ip inspect ?", options)));
                discovered = true;
            }
            else if (tag.equals(CA_SERVER))
            {
                String[] cli = new String[]
                { "show crypto pki server?" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "server")));
                discovered = true;
            }
            else if (tag.equals(CBAC_AUDIT_TRAIL))
            {
                String[] cli = new String[]
                { "ip inspect ?" };
                replies = _comm.config(cli);
                // Support means "audit-trail" is offered under the "ip inspect" configuration
                // command.
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "audit-trail")));
                discovered = true;
            }
            else if (tag.equals(AIRCONNECT_WLAN))
            {
                String[] cli = new String[]
                { "show interfaces wlan-ap0" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], AIRCONNECT_WLAN)));
                discovered = true;
            }
			else if (tag.equals(TELPHONY_SERVICE))
            {
                String[] cli = new String[]
                { "telephony-service ?" };
                replies = _comm.config(cli);
                _features.put(TELPHONY_SERVICE, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(NEW_C3PL))
            {
                String[] cli = new String[]
                { "show class-map type urlfilter ?" };
                // NEW_C3PL is judged by whether the urlfilter class-map show command is accepted.
                replies = _comm.exec(cli);
                Log.getLog().debug(new StringBuffer("################The repli for the URL filtering is####").append(replies[0]).toString());
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(LEGACY_C3PL))
            {
                String[] cli = new String[]
                { "show ip urlfilter?" };
                // Same command as URL_FILTER_SUPPORTS, cached under this tag's own key;
                // LEGACY_NON_C3PL below does the same.
                replies = _comm.exec(cli);
                Log.getLog().debug(new StringBuffer("################The repli for the URL filtering is####").append(replies[0]).toString());
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(LEGACY_NON_C3PL))
            {
                String[] cli = new String[]
                { "show ip urlfilter?" };
                replies = _comm.exec(cli);
                Log.getLog().debug(new StringBuffer("################The repli for the URL filtering is####").append(replies[0]).toString());
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(ZONE_FIREWALL))
            {
                String[] cli = new String[]
                { "show class-map type inspect ?" };
                // Same command as the fallback step of the POLICY_FW branch, cached separately
                // under ZONE_FIREWALL.
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            } 
            else  if(tag.equals(IPS_SIGN_DIRECT_DOWNLOAD))
            {
               String repliString = new String();
               // Two config lines are sent, the auto-update command and then "?", and the second
               // reply, the help that follows it, is searched for the option word; replies[0] is
               // not examined.
               String ipsAutoUpdatecli[] = new String[] {"ip ips auto-update","?"};
               replies =  _comm.config(ipsAutoUpdatecli) ; 
               repliString = replies[1].getOutput();
               _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[1], "cisco")));   		    	
               discovered = true;
            } 
            else if(tag.equals(SIP_SELFZONE))
            {
                _features.put(tag, new Boolean(XDMDiscovery.isSipSupportedOnSelfZone(getComm())));
                discovered = true;               	
            }
        	else if (tag.equals(CA_SHOW_CMD))
            {
                String[] cli = new String[]
                { "show crypto pki server ca ?" };
                replies = _comm.exec(cli);
                _features.put(tag, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(WEBVPN_DVTI))
            {
                // The whole probe is delegated to XDMDiscovery.isWebVPNDVTISupported with the
                // channel.
                _features.put(WEBVPN_DVTI, new Boolean(XDMDiscovery.isWebVPNDVTISupported(getComm())));
                discovered = true;
            }
            else if (tag.equals(WEBVPN_LICENSE))
            {
                String[] cli = new String[]
                { "show webvpn license" };
                replies = _comm.exec(cli);
                _features.put(WEBVPN_LICENSE, new Boolean(XDMDiscovery.isOKResponse(replies[0])));
                discovered = true;
            }
            else if (tag.equals(L7_CMAP_MATCHALL))
            {
                String[] cli = new String[]
                { "class-map type inspect http ?" };
                replies = _comm.config(cli);
                _features.put(tag, new Boolean(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "match-all")));
                discovered = true;
            }
            else if (tag.equals(DOT11_SSID))
            {
                String[] cli = new String[]
                { "dot11 ssid ?" };
                replies = _comm.config(cli);
                // Judged by XDMDiscovery.isSSIDSupported on the help reply rather than by its
                // plain status.
                _features.put(DOT11_SSID, new Boolean(XDMDiscovery.isSSIDSupported(replies[0])));
                discovered = true;
            }
            else if (tag.equals(DYNAMIC_DHCP_BINDING))
            {
                // Caches the Vector from getDynamicBinding instead of a Boolean; read it with
                // getFeatureObj, since isSupported casts to Boolean.
                Vector binded = getDynamicBinding();
                _features.put(DYNAMIC_DHCP_BINDING, binded);
                discovered = true;

            }
            else if (tag.equals(RANDOM_DETECT))
            {
                // Creates and then removes a test policy-map on the device; see
                // isRandomdetectPolicySupported.
                _features.put(RANDOM_DETECT, new Boolean(isRandomdetectPolicySupported()));
                discovered = true;

            }
            else if (tag.equals(CRYPTO_PKI))
            {
                boolean isCryptoPKISupported = false;
                
                try
                {
                	// An IOException from this probe is swallowed and the default false is stored,
                	// so unlike other branches a failure here is cached and not retried.
                	isCryptoPKISupported = XDMDiscovery.getOptionSupported(_comm,"crypto pki ?","trustpoint");
                }
                catch(IOException ioe)
                {
                	
                }
                
                _features.put(CRYPTO_PKI, new Boolean(isCryptoPKISupported));
                discovered = true;

            }
            
        }
        catch (Exception e)
        {
            // Any other exception is printed and the method returns false, which isSupported
            // reports as unsupported and getFeatureObj, getFeatureInt and getFeatureDouble report
            // as null or -1.
            e.printStackTrace();
        }
        return discovered;
    }

    /**
     * Discovers device basic information like hirdware model, etc
     * 
     * @param listener
     *            object to notify the progress
     * @param ver
     *            version used to name the cached feature flags file
     * @param comm
     *            communication to execute CLI
     * @exception Exception
     */
    public boolean discovery(String ver, IOSCmdService comm, ProcessListener listener) throws Exception
    {
        // Delegates with fromES false; that flag only reaches getHWConfig.
        return discovery(ver, comm, listener, false);
    }

    /**
     * This is called by the ES discovery. See discovery(ver, comm, listener);
     */
    public boolean discovery(String ver, IOSCmdService comm, ProcessListener listener, boolean fromES) throws Exception
    {
        // Runs a fixed sequence: view name, device facts, view check, cached flags, file-limit
        // check, grammar build, hardware config with interface additions, 12.2 check, then shared
        // protocol and port tables. Every exception, including the XDMException raised by a failed
        // check, is caught, passed to the listener's abort (or printed) and turned into false, so
        // the declared throws is never used by this body. Only a full pass sets _discovered.
        VersionInfo vi = null;
        Log log = Log.getLog();
        _comm = comm; // for future discovery using this object
        boolean sup = false;
        try
        {
            /*
             * discovery HW
             */
            if (listener != null)
            {
                // Stage 1 of the listener marks hardware discovery; stage 2 further down marks
                // feature discovery. Without a listener the stages are only logged.
                listener.notify(1, 0);
            }
            else
            {
                log.debug("Start Device HW discovery");
            }

            // Retrieve the user view in use
            _userView = _discovery.getCLIViewName(_comm);
            log.debug(new StringBuffer("Inside deviceinfo - discovery - _userView").append(_userView).toString());
            // Retrieve all the device information together and fill in the
            // corresponding fields.
            vi = _discovery.getDevInfo(_comm);
            // All VersionInfo fields are copied here; _model and _imageName must be set before
            // retrieveFlags and buildParser, which use them to pick the flags file and the
            // grammar.
            _model = vi._hardware;
            _IOSVersion = vi._iosVersion;
            _processor = vi._cpu;
            _imageName = vi._imageName;
            _bootLocation = vi._bootLocation;
            _totalMem = vi._totalMem;
            _flash = vi._flash;
            _configRegister = vi._configReg;

            log.debug(new StringBuffer("Inside deviceinfo - discovery - _userView").append(_userView).toString());
            // Check if the user view privilege level is supported

            if (_userView != null && _userView.trim().length() != 0 && !_userView.trim().equals("root"))
            {
                // Reached only for a named view other than "root"; for other views sup stays false
                // until the 12.2 check reassigns it.
                sup = checkMinCommandSupported(_comm);
                if (!sup)
                {
                    throw new XDMException(207);
                }

            }

            // Loads cached feature flags, replacing _features wholesale when the file exists and
            // reads cleanly; a missing or unreadable file keeps the current table, and a null ver
            // skips loading.
            retrieveFlags(ver);
            /*
             * Reject a 17xx on 12.2(13)T that has reached the maximum number
             * of files
             */
            if ((_model.indexOf("17") == 0) && (_IOSVersion.indexOf("12.2(13)T") == 0) && SubmitCmds.ReachFileMaximum(32, _comm))
            {
                throw new XDMException(21);
            }

            // Runs synchronously, after _model is known, because the grammar is chosen by model.
            buildParser(); // Cisco OS dependent task
            // fromES is passed straight through; a null result aborts discovery.
            _hwConfig = _discovery.getHWConfig(_comm, _model,fromES);

            if (_hwConfig == null)
            {
                throw new XDMException(6);
            }

            // NPE-G1/NPE-G2 processors get three extra interfaces of type 4
            if (_processor.equalsIgnoreCase("NPE-G1") || _processor.equalsIgnoreCase("NPE-G2"))
            {
                for (int i = 0; i < 3; ++i)
                {
                    _hwConfig._ifs.addElement(new Integer(4));
                }
            }

            _hwConfig._ifs.addElement(new Integer(533)); // always add interface type 533

            // Uses the VersionInfo values directly; they equal the _model and _IOSVersion copied
            // earlier.
            sup = checkIOS122(vi._hardware, vi._iosVersion);
            if (!sup)
            {
                throw new XDMException(20);
            }

            /*
             * discovery features
             */
            if (listener != null)
            {
                listener.notify(2, 0);
            }
            else
            {
                log.debug("Start IOS features discovery");
            }

            // Both steps run only after every check above has passed; P2PInfos.init receives the
            // channel.
            discoveryFeatures();
            P2PInfos.init(_comm);

        }
        catch (Exception e)
        {
            if (listener != null)
            {
                listener.abort(e);
            }
            else
            {
                e.printStackTrace();
            }

            return false;
        }

        _discovered = true;
        return true;
    }

    private void discoveryFeatures() throws Exception
    {
        final String configCLIs[] = new String[] {
           "access-list 100 permit ?",
           "access-list 100 permit udp any eq ?",
           "access-list 100 permit tcp any eq ?"
        };

        // Both are static calls, so they fill tables shared beyond this instance.
        ACEProtocols.initProtocolsSupported();
        PortMap.initUdpPortSupported();
    }

    public String getBootLoc()
    {
        return _bootLocation;
    }

    /**
     * Returns CLI builder
     * 
     * @return builder
     */
    public CliBuilder getCliBuilder()
    {
        // When the builder is still null, polls once a second up to ten times, about ten seconds,
        // and then returns whatever is there, possibly null. Because buildParser runs on the
        // caller's thread, once it has returned the field only changes if another thread calls
        // set_cliBuilder in the meantime.
        if (_cliBuilder == null)
        {
            // need to wait until thread finishes
            try
            {
                for (int i = 0; i < 10; i++)
                {
                    Thread.sleep(1000);
                    if (_cliBuilder != null)
                    {
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return _cliBuilder;
    }

    /**
     * Returns SET CLI builder
     * 
     * @return set builder
     */

    public CmdSet getCmdSet()
    {
        // Same ten-second polling as getCliBuilder, for the command set.
        if (_cmdSet == null)
        {
            // need to wait until thread finishes
            try
            {
                for (int i = 0; i < 10; i++)
                {
                    Thread.sleep(1000);
                    if (_cmdSet != null)
                    {
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return _cmdSet;
    }

    /**
     * Returns IOS CLI communication object
     * 
     * @return communication
     */
    public IOSCmdService getComm()
    {
        return _comm;
    }

    public int getConfigRegisterValue()
    {
        // Returns the fixed value 0x2102, which Integer.decode reads as 8450, regardless of the
        // configuration-register string read during discovery.
        return Integer.decode("0x2102");
    }

    /**
     * Returns user view name
     * 
     * @return view name
     */
    public String getCurrentUserCLIView()
    {
        return _userView;
    }

    public Vector getDynamicBinding()
    {
        Vector binded = new Vector();
        String cmds[] =
        { "show ip dhcp binding" };
        String cmdOutput = null;
        try
        {
            IOSCmdResponse cmdResponse[] = getComm().exec(cmds);
            if (cmdResponse[0].getStatus() == 1 || cmdResponse[0].getStatus() == 0)
            {
                cmdOutput = cmdResponse[0].getOutput();
            }
        }
        catch (IOSCmdServiceException iosException)
        {
            iosException.printStackTrace();
        }

        if (cmdOutput == null)
        {
            return binded;
        }

        StringTokenizer lines = new StringTokenizer(cmdOutput, "\n");
        while (lines.hasMoreElements())
        {
            String line = lines.nextToken();
            String ipAddress = "";
            int endIndex = line.indexOf(' ');
            if (endIndex != -1)
            {
                ipAddress = line.substring(0, endIndex);
                binded.add(ipAddress);
            }

        }
        return binded;

    }

    /**
     * Returns Double object representing feature value.
     * 
     * @param tag
     *            feature tag
     * @return Double feature
     */
    public double getFeatureDouble(String tag)
    {
        // Returns -1 when the tag is unknown, its probe failed or the cached value is not a
        // Double. discoverFeature stores only Boolean or Vector values, so a number here has to
        // come from the table loaded by retrieveFlags or from a subclass writing _features.
        if (!_features.containsKey(tag))
        { // not in the set, then need to test now
            if (!discoverFeature(tag))
            {
                return -1;
            }
        }
        Object obj = _features.get(tag);

        if (!(obj instanceof Double))
        {
            return -1;
        }

        return ((Double) obj).doubleValue();
    }

    /**
     * Returns Integer object representing feature value.
     * 
     * @param tag
     *            feature tag
     * @return Integer feature
     */
    public int getFeatureInt(String tag)
    {
        // Same lookup as getFeatureDouble for Integer values; -1 is also the not-found result, so
        // a stored -1 cannot be told apart from a missing one.
        if (!_features.containsKey(tag))
        { // not in the set, then need to test now
            if (!discoverFeature(tag))
            {
                return -1;
            }
        }

        Object obj = _features.get(tag);
        if (!(obj instanceof Integer))
        {
            return -1;
        }

        return ((Integer) obj).intValue();
    }

    /**
     * Returns Object representing feature.
     * 
     * @param tag
     *            feature tag
     * @return Object feature
     */
    public Object getFeatureObj(String tag)
    {
        // Returns the raw cached value, a Boolean for most tags and a Vector for
        // DYNAMIC_DHCP_BINDING; null when the tag is unknown or its probe failed.
        if (!_features.containsKey(tag))
        { // not in the set, then need to test now
            if (!discoverFeature(tag))
            {
                return null;
            }
        }
        return _features.get(tag);
    }

    /**
     * returns full set always.
     */
    public String getFeatureSetForCLIViewConfig()
    {
        return "FullSet";
    }

    private String getFlagsFileName(String version)
    {
        // Joins the user.home property, a literal backslash, a fixed prefix, the version, model
        // and image name with hyphens; e.g. home "/h", version "A", model "26xx", image "img.bin"
        // gives "/h\" plus the prefix and "A-26xx-img.bin". Before discovery the model and image
        // are empty, so all such calls share one name per version.
        StringBuffer sb = new StringBuffer(System.getProperty("user.home"));
        sb.append("\\SDM-");
        sb.append(version);
        sb.append("-");
        sb.append(_model);
        sb.append("-");
        sb.append(_imageName);

        return sb.toString();
    }

    /**
     * Returns flash size
     * 
     * @return flash size
     */
    public String getFlashSize()
    {
        try
        {
            // _flash starts as "", so the device is queried again only after it has been set to
            // null, e.g. by setFlashSize(null); if the query throws, the exception is printed and
            // the null is returned.
            if (_flash == null)
            {
                VersionInfo vi = XDMDiscovery.getDevInfo(getComm());
                _flash = vi._flash;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return _flash;
    }

    public IOSCmdServiceException getHTTPException()
    {
        return _httpException;
    }

    /**
     * Returns Hardware configuration object
     * 
     * @return configuration
     */
    public HWConfig getHWConfig()
    {
        return _hwConfig;
    }

    /**
     * Returns IOS version
     * 
     * @return version
     */
    public String getIOSVersion()
    {
        return _IOSVersion;
    }

    /**
     * Returns image name
     * 
     * @return name
     */
    public String getImageName()
    {
        return _imageName;
    }

    /**
     * Returns new instance of IOSCmdService that may be used for raw (i.e.
     * interactive) communication with the device. Credentials of the existing
     * IOSCmdService are copied when no login credential is given.
     * @see #getSharedInteractiveComm(CredentialRepository)
     * 
     * @param cred
     *            credentials repository that specifies method of
     *            authentication
     * @return raw communication handle
     */
    public IOSCmdService getInteractiveComm(CredentialRepository cred)
    {
        // A null repository yields null. When the given repository has no credential 1,
        // credentials 1 and 2 are copied into it from the current channel's repository, so the
        // caller's object is modified; if the channel has no repository nothing is copied.
        if (cred == null)
        {
            return null;
        }
        if (cred.getCredential(1) == null)
        {
            if (_comm.getCredentialRepository() != null)
            {
                cred.setCredential(1, _comm.getCredentialRepository().getCredential(1));
                cred.setCredential(2, _comm.getCredentialRepository().getCredential(2));
            }
        }
        // A file-backed service is returned itself instead of opening a new session.
        if (getComm() instanceof FileIOSCmdService)
        {
            return getComm();
        }
        String protocol = null;
        // The new session uses ssh when the current channel reports isSecure, otherwise telnet.
        if (getComm().isSecure())
        {
            protocol = "ssh";
        }
        else
        {
            protocol = "telnet";
        }
        IOSCmdService newService = null;
        int retrycount = 3;
        Log log = Log.getLog();
        // Up to three creation attempts, each failure only logged; if all three fail the method
        // returns null. The session targets _host and _interactiveSessionPort, which is -1 until
        // setInteractiveSessionPort is called.
        for (int count = 0; count < retrycount; count++)
        {
            try
            {

                newService = IOSCmdServiceFactory.create(protocol, _host, _interactiveSessionPort, cred);
                break;
            }
            catch (IOSCmdServiceException ioe)
            {                
                log.debug(new StringBuffer("not able to connect through ").append(protocol).toString());
            }
        }
        return newService;
    }

    /**
     * Gets the port for the interactive session
     * 
     * @return the port number
     */
    public int getInteractiveSessionPort()
    {
        return _interactiveSessionPort;
    }

    /**
     * Returns ip address.
     * 
     * @return ip
     */
    public String getIpAddr()
    {
        if (getComm().isDemoDevice())
        {
            return "0.0.0.0";
        }	
		if (_addr == null) 
		{
            // gets IP address from hostname (it may be hostname if it is not IP)
            try
            {
                // The resolved address is cached in _addr; on UnknownHostException the raw _host
                // is returned and nothing is cached, so the next call tries again.
                InetAddress iaddr = InetAddress.getByName(_host);
                _addr = iaddr.getHostAddress();
            }
            catch (UnknownHostException e)
            {
                return _host;
            }
        }		
        return _addr;
    }

    /**
     * Returns memory size.
     * 
     * @return memory
     */
    public String getMemSize()
    {
        return _totalMem;
    }

    /**
     * Returns hardware model.
     * 
     * @return model
     */
    public String getModel()
    {
        return _model;
    }

    /**
     * Returns ConfigParser instance.
     * 
     * @return parser
     */
    public ConfigParser getParser()
    {
        // Same ten-second polling as getCliBuilder, for the parser.
        if (_parser == null)
        {
            // need to wait until thread finishes
            try
            {
                for (int i = 0; i < 10; i++)
                {
                    Thread.sleep(1000);
                    if (_parser != null)
                    {
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return _parser;
    }

    /**
     * Returns processor type.
     * 
     * @return type
     */
    public String getProcessor()
    {
        return _processor;
    }

    /**
     * Returns new instance of IOSCmdService that may be used for raw
     * (interactive) communication with the device. An existing IOSCmdService is
     * used if the credentials are the same.
     * 
     * @param cred
     *            credentials repository that specifies method of
     *            authentication
     * @return raw communication handle
     */
    public IOSCmdService getSharedInteractiveComm(CredentialRepository cred)
    {
        // Makes a new session when none is cached or when the stored repository differs from cred
        // by equalTo; otherwise the cached session is returned. With _sharedSvc null the ||
        // short-circuits, so _sharedCred is not read while it can still be null. A null result is
        // stored along with cred, so the next call tries again.
        if ((_sharedSvc == null) || !_sharedCred.equalTo(cred))
        {
            _sharedSvc = getInteractiveComm(cred);
            _sharedCred = cred;
        }
        return _sharedSvc;
    }

    /**
     * Returns version.
     * 
     * @param version
     *            version to understand
     * @return version
     */
    protected int getV1(String version)
    {
        // Reads the decimal digits right after the first '('; "12.2(13)T3" gives 13 and "12.4(9)T"
        // gives 9. No '(' or nothing after it returns 0, and a non-digit right after it also gives
        // 0.
        int ret = 0;
        int start = version.indexOf("(");

        if (start < 0 || start + 1 >= version.length())
        {
            // OK, no start '('.
            return ret;
        }

        int i = start + 1;
        char ch = version.charAt(i);

        while (i < version.length() && Character.isDigit(ch))
        {
            ret = ret * 10 + Character.digit(ch, 10);
            // When the last digit is the final character, i still moves past the end and ends the
            // loop; ch is simply not refreshed.
            if (++i < version.length())
            {
                ch = version.charAt(i);
            }
        }

        return ret;
    }

    /**
     * Returns version.
     * 
     * @param version
     *            version to understand
     * @return version
     */
    protected String getV2(String version)
    {
        // Collects the non-digit characters after the first ')' up to the next digit or the end;
        // "12.2(13)ZH2" gives "ZH", "12.2(11)T6" gives "T", and "12.2(15)" gives "" because
        // nothing follows ')'.
        StringBuffer ret = new StringBuffer();
        int start = version.indexOf(")");

        if (start < 0 || start + 1 >= version.length())
        {
            // no leading ")"
            return ret.toString();
        }

        int i = start + 1;
        char ch = version.charAt(i);

        while (i < version.length() && !Character.isDigit(ch))
        {
            ret.append(ch);
            if (++i < version.length())
            {
                ch = version.charAt(i);
            }
        }

        return ret.toString();
    }

    /**
     * Returns version.
     * 
     * @param version
     *            version to understand
     * @return version
     */
    protected int getV3(String version)
    {
        // Skips the non-digits after the first ')' and reads the digits that follow; "12.2(13)T3"
        // gives 3, while "12.2(15)" and "12.2(15)T" both give 0 because no digit follows.
        int ret = 0;
        int start = version.indexOf(")");

        if (start < 0 || start + 1 >= version.length())
        {
            // no leading ")"
            return ret;
        }

        int i = start + 1;
        char ch = version.charAt(i);

        while (i < version.length() && !Character.isDigit(ch))
        {
            // skip everything between ")" and first digit onwards
            if (++i < version.length())
            {
                ch = version.charAt(i);
            }
        }

        // now we are at first digit onwards

        while (i < version.length() && Character.isDigit(ch))
        {
            ret = ret * 10 + Character.digit(ch, 10);
            if (++i < version.length())
            {
                ch = version.charAt(i);
            }
        }

        return ret;
    }

    /**
     * Returns CLI builder
     * 
     * @return builder
     */
    public CliBuilder get_cliBuilder()
    {
        // Unlike getCliBuilder, returns the field at once without waiting; get_cmdSet and
        // get_parser below behave the same way.
        return _cliBuilder;
    }

    public CmdSet get_cmdSet()
    {
        return _cmdSet;
    }

    public String get_host()
    {
        return _host;
    }

    /**
     * Returns ConfigParser instance.
     * 
     * @return parser
     */
    public ConfigParser get_parser()
    {
        return _parser;
    }

    public boolean isCAServerSupported()
    {
        return isSupported(CA_SERVER);
    }

    public boolean isCAShowSupported()
    {
        return isSupported(CA_SHOW_CMD);
    }

    /**
     * Checks CBAC support.
     * 
     * @return true if supported
     */
    public boolean isCBAC()
    {
        return isSupported(CBAC);
    }

    /**
     * Checks if the CLI view support is there on the router
     * 
     * @return true if CLI view is supported or false if it is not.
     */
    public boolean isCLIViewSupported()
    {
        // Versions containing "12.3(8)YA" on models whose lowercased name starts with "c8" are
        // reported unsupported without probing; every other case uses the cached CLIVIEW probe.
        if (_IOSVersion != null && _IOSVersion.indexOf("12.3(8)YA") != -1 
        		&& _model != null && _model.toLowerCase().indexOf("c8") == 0)
        	return false;
        else
        	return isSupported(CLIVIEW);
    }

    /**
     * Checks if the CME support is there on the router
     * 
     * @return true if CME is supported or false if it is not.
     */

	public boolean isCMESupported()
    {
        return isSupported(TELPHONY_SERVICE);
    }

    /**
     * Checks crypto support.
     * 
     * @return true if supported
     */
    public boolean isCrypto()
    {
        // these SB models never report crypto support
        String strModel = getModel();
        // Before discovery getModel returns "", which matches none of these names and falls
        // through to the probe.
        if (strModel.equalsIgnoreCase("SB101") || strModel.equalsIgnoreCase("SB106") || strModel.equalsIgnoreCase("SB107"))
        {
            return false;
        }

        return isSupported(CRYPTO);
    }

    /**
     * Tells if device info is discovered already
     * 
     * @return true if discovered
     */
    public boolean isDiscovered()
    {
        return _discovered;
    }

    /**
     * Check EIGRP support
     * 
     * @return true if supported
     */
    public boolean isEIGRP()
    {
        // Both isEIGRP and isEIGRPSupported read PROTOCOL_EIGRP, not the subsystem-based EIGRP
        // key.
        return isSupported(PROTOCOL_EIGRP);
    }

    /**
     * Check if EIGRP is supported.
     * 
     * @return true if feature supported
     */
    public boolean isEIGRPSupported()
    {
        return isSupported(PROTOCOL_EIGRP);
    }

    /**
     * Checks extended ping support
     * 
     * @return true if supported
     */
    public boolean isExtendedPing()
    {
        return isSupported(EXTENDED_PING);
    }

    /**
     * Checks Netflow aggregation support
     * 
     * @return true if supported
     */
    public boolean isFlowAggrSupported()
    {
        return isSupported(NETFLOW_AGGR);
    }

    /**
     * Checks GPAM support
     * 
     * @return true if supported
     */
    public boolean isGranularPAMSupported()
    {
        return isSupported(GRANULAR_PAM);
    }

    public boolean isHTTPCommunicationUsed()
    {
        return _httpCommunicationUsed;
    }

    /**
     * Checks https support
     * 
     * @return true if supported
     */
    public boolean isHTTPs()
    {
        return isSupported(HTTPS);
    }

    /**
     * Checks ip sla command line support
     * 
     * @return true if supported
     */
    public boolean isIPSLACommandSupported()
    {
        return isSupported(IP_SLA_CMD);
    }

    /**
     * Checks ip sla only (without RTR) support
     * 
     * @return true if supported
     */
    public boolean isIPSLAOnlySupported()
    {
        return isSupported(IP_SLA_ONLY);
    }

    /**
     * Checks ip sla support
     * 
     * @return true if supported
     */
    public boolean isIPSLASupported()
    {
        return isSupported(IP_SLA);
    }

    /**
     * Checks CEF support.
     * 
     * @return true if supported
     */
    public boolean isIpCEF()
    {
        return isSupported(IP_CEF);
    }

    /**
     * Check MOP support
     * 
     * @return true if supported
     */
    public boolean isMOP()
    {
        return isSupported(MOP);
    }

    public boolean isMatchAllL7Supported()
    {
        return isSupported(L7_CMAP_MATCHALL);
    }

    /**
     * Checks if multilink support is there on the router
     * 
     * @return true if multilink is supported or false if it is not.
     */

    public boolean isMultilinkSupported()
    {
        return isSupported(MULTILINK);
    }

    /**
     * Checks named acl support.
     * 
     * @return true if supported
     */
    public boolean isNamedACLSupported()
    {
        return isSupported(NAMED_ACL);
    }

    /**
     * Checks OSPF support.
     * 
     * @return true if supported
     */
    public boolean isOSPF()
    {
        // Reads PROTOCOL_OSPF, not the subsystem-based OSPF key.
        return isSupported(PROTOCOL_OSPF);
    }

    /**
     * Checks PAM support
     * 
     * @return true if supported
     */
    public boolean isPAMSupported()
    {
        return isSupported(PAM);
    }

    /**
     * Checks PPPoE support.
     * 
     * @return true if supported
     */
    public boolean isPPPoE()
    {
        return isSupported(PPPOE);
    }

    public boolean isPPPoENeedVpdn()
    {
        return isSupported(PPPOE_NeedVPDN);
    }

    /**
     * Check RIP support
     * 
     * @return true if supported
     */
    public boolean isRIP()
    {
        // Reads the subsystem-based RIP key; a miss runs the branch that also caches OSPF and
        // EIGRP.
        return isSupported(RIP);
    }

    /**
     * Checks rtr command line support
     * 
     * @return true if supported
     */
    public boolean isRTRCommandSupported()
    {
        return isSupported(RTR_CMD);
    }

    /**
     * Checks RTR support
     * 
     * @return true if supported
     */
    public boolean isRTRSupported()
    {
        return isSupported(RTR);
    }

    /**
     * Checks whether random-detect is offered under the class-default of a
     * test policy-map.
     */
    public boolean isRandomdetectPolicySupported()
    {
        // Enters the test policy-map, its class-default and a help query in one config call, then
        // looks for "random-detect" in each reply. The policy-map is then removed with a "no"
        // command; that removal is sent only when the first call did not throw. The result is not
        // cached here, so every direct call touches the device configuration; discoverFeature
        // caches it under RANDOM_DETECT.
        boolean isRandomDetectSupported = false;
        // Use a strange name for the policy map hoping nobody else would have
        // it
        String policyMapName = "sdm-qos-test-123";
        String policyMapCmd = new StringBuffer("policy-map ").append(policyMapName).toString();
        String classDefaultCmd = "class class-default";
        String queryCmd = "?";
        String randomDetectKey = "random-detect";
        IOSCmdService comm = getComm();
        String[] strCmd = new String[]
        { policyMapCmd, classDefaultCmd, queryCmd };
        String[] strNoCmd = new String[]
        { new StringBuffer("no ").append(policyMapCmd).toString() };
        String buf = null;

        try
        {
            // Apply policy-map with class-default and ?, if random-detect option
            // comes in command output, then it indicates that platform supports
            // random detect.
            IOSCmdResponse[] responses = comm.config(strCmd);
            for (int i = 0, last = responses.length; i < last; i++)
            {
                buf = responses[i].getOutput();
                if (buf.indexOf(randomDetectKey) >= 0)
                {
                    isRandomDetectSupported = true;
                    break;
                }
            }
            comm.config(strNoCmd);
        }
        catch (IOSCmdServiceException e)
        {
            e.printStackTrace();
        }

        return isRandomDetectSupported;

    }

    public boolean isSSIDSupported()
    {
        return isSupported(DOT11_SSID);
    }

    /**
     * Checks if environment is supported
     * 
     * @return true if supported
     */
    public boolean isShowEnvironmentSupported()
    {
        return isSupported(ENV_SUPP);
    }

    /**
     * Checks if show protocol command is supported
     * 
     * @return true if supported
     */
    public boolean isShowProtocolSupported()
    {
        return isSupported(PROTOCOLS_SUPP);
    }

    /**
     * Check the support for SIP in L4 specifications of ZBF.
     * 
     * @return true if supported
     */
 
	public boolean isSipSelfZoneSupported()
    {
        return isSupported(SIP_SELFZONE);
    }

    /**
     * Checks feature support.
     * 
     * @param tag
     *            feature tag
     * @return true if supported
     */
    public boolean isSupported(String tag)
    {
        // Returns the cached Boolean for tag, probing on a miss; an unknown tag or failed probe
        // gives false and caches nothing. The value is cast to Boolean, so use it only for tags
        // holding Boolean values, not DYNAMIC_DHCP_BINDING.
        if (!_features.containsKey(tag))
        { // not in the set, then need to test now
            if (!discoverFeature(tag))
                return false;
        }

        return ((Boolean) _features.get(tag)).booleanValue();
    }

    /**
     * Checks feature support by searching either command or command output for
     * a given pattern and caches result.
     * 
     * @param tag
     *            feature tag
     * @param cli
     *            CLI to execute
     * @param phrase
     *            pattern to search in command or its output
     * @return true if supported
     */
    public boolean isSupported(String tag, String cli, String phrase)
    {
        // The probe runs once per tag: cli goes through findFromConfigOutput, so it is run in
        // configuration mode, and the outcome is cached even when false. A tag already present
        // from discoverFeature or the flags file is answered without running cli.
        if (!_features.containsKey(tag))
        { // not in the set, then need to test now
            String[] words =
            { phrase };
            _features.put(tag, new Boolean(XDMDiscovery.findFromConfigOutput(getComm(), cli, words)));
        }

        Object obj = _features.get(tag);
        // A non-Boolean entry under this tag reads as false instead of failing the cast.
        if (!(obj instanceof Boolean))
        {
            return false;
        }

        return ((Boolean) obj).booleanValue();
    }

    /**
     * Checks if easy setup ready.
     * 
     * @return true if feature supported
     */
    public boolean isTTISupported()
    {
        return isSupported(EASY_SDD);
    }

    /**
     * Checks top talkers support
     * 
     * @return true if supported
     */
    public boolean isTopTalkersSupported()
    {
        return isSupported(TOP_TALKERS);
    }


    /**
     * Checks urlfiltering support
     * 
     * @return true if supported
     */
    public boolean isURLFSupported()
    {
        return isSupported(URL_FILTER_SUPPORTS);
    }

    /**
     * Checks whether trend sub CLI(s) supported
     * 
     * @return true if supported
     */
    public boolean isURLFTrendSupported()
    {
        return isSupported(URL_FILTER_TREND);
    }

    /**
     * Checks USB device support
     * 
     * @return true if supported
     */
    public boolean isUSBDeviceSupported()
    {
        return isSupported(USB);
    }

    /**
     * Check VPDN support.
     * 
     * @return true if supported
     */
    public boolean isVPDN()
    {
        return isSupported(VPDN);
    }

    /**
     * Rejects 12.2 and 12.3 versions and 12.4 versions below 12.4(9)T.
     * 
     * @param ver
     *            the version to check
     * @return true if supported
     */
    private boolean isValidIOSVersion(String ver)
    {
        // Uses substring search, so "12.2" or "12.3" anywhere in the string rejects it. For 12.4,
        // "12.4(8)T" fails (v1=8), "12.4(9)T" passes, "12.4(9)" fails because getV2 gives "", and
        // "12.4(11)" passes since numbers above 9 ignore the suffix; the T check ignores case.
        // Versions in none of these trains pass.
        Log.getLog().debug(new StringBuffer("Inside isValidIOSVersion : ").append(ver).toString());
        if (ver.indexOf("12.3") != -1 || ver.indexOf("12.2") != -1)
        {
            return false;
        }
        else
        {

            if (ver.indexOf("12.4") != -1)
            {
                int v1 = getV1(ver);
                if (v1 < 9)
                    return false;
                else
                    if (v1 == 9)
                    {
                        String v2 = getV2(ver);
                        if (!v2.equalsIgnoreCase("T"))
                            return false;
                    }
            }
            return true;
        }
    }

    /**
     * Checks view-secret support
     * 
     * @return true if supported
     */
    public boolean isViewSecretSupported()
    {
        return isSupported(VIEW_SECRET);
    }

    public boolean isWebvpnDvtiSupported()
    {
        return isSupported(WEBVPN_DVTI);
    }

    public boolean isWebvpnLicenseSupported()
    {
        return isSupported(WEBVPN_LICENSE);
    }

    public void retrieveFlags(String ver)
    {
        if (ver == null)
        {
            return;
        }
        String fileName = getFlagsFileName(ver);
        /* Check the policy is present */
        try
        {
            // When the PolicyEngine class can be loaded, file permission is asserted first; any
            // Throwable from this step is ignored, so reading is attempted either way.
            Class cls = Class.forName("com.ms.security.PolicyEngine");
            if (cls != null)
            {
                PolicyEngine.assertPermission(PermissionID.FILEIO);
            }
        }
        catch (Throwable t)
        {
        }
        FileInputStream fis;
        ObjectInputStream ois = null;
        try
        {
            // Any failure here (missing file, disallowed class, content that is not a Hashtable)
            // is swallowed and _features keeps its previous contents. On success the whole table
            // is replaced, dropping any feature probed before the call.
            fis = SgzApplet.createFileInputStream(new File(fileName));
            ois = createFlagsInputStream(fis);
            _features = (Hashtable) ois.readObject();
        }
        catch (Exception e)
        {}
        finally
        {
            if (ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (IOException e)
                {
                    System.out.println("I/O Exception");
                }
            }
        }
        return;
    }

    /**
     * Only the classes named in allowed are resolved; any other class in the stream raises
     * InvalidClassException before it is loaded. Number is listed because it is the serializable
     * superclass of Integer and Double, and Object[] because a serialized Vector carries its
     * elements in one.
     */
    private static ObjectInputStream createFlagsInputStream(InputStream in) throws IOException
    {
        return new ObjectInputStream(in)
        {
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                final String[] allowed = { "java.util.Hashtable", "java.util.Vector", "java.lang.Boolean",
                        "java.lang.String", "java.lang.Integer", "java.lang.Double", "java.lang.Number",
                        "[Ljava.lang.Object;" };
                String name = desc.getName();
                for (int i = 0; i < allowed.length; i++)
                {
                    if (allowed[i].equals(name))
                    {
                        return super.resolveClass(desc);
                    }
                }
                throw new InvalidClassException(name, "unexpected class in feature flags");
            }
        };
    }

    /**
     * Writes the whole _features table to the name retrieveFlags reads, so a later run with the
     * same version, model and image reloads it. A null ver writes nothing, and failures to open or
     * write are swallowed. Stored values need to be of types createFlagsInputStream allows for the
     * file to load again.
     */
    public void saveFlags(String ver)
    {
        if (ver == null)
        {
            return;
        }
        String fileName = getFlagsFileName(ver);
        FileOutputStream fos;
        ObjectOutputStream oos = null;
        try
        {
            fos = SgzApplet.createFileOutputStream(new File(fileName));
            oos = new ObjectOutputStream(fos);
            oos.writeObject(_features);
            // reset clears the stream's table of already written objects after the write; the
            // stream itself is closed in finally.
            oos.reset();
        }
        catch (Exception e)
        {}
        finally
        {
            if (oos != null)
            {
                try
                {
                    oos.close();
                }
                catch (IOException e)
                {
                    System.out.println("I/O Exception");
                }
            }
        }
    }

    /**
     * Sets IOS CLI communication object
     * 
     * @param comm
     *            communication object
     */
    public void setComm(IOSCmdService comm)
    {
        // Replaces the channel for later probes only; values already in _features are kept, not
        // probed again.
        _comm = comm;
    }

    /**
     * Sets flash size
     * 
     * @param flash
     *            size
     */
    public void setFlashSize(String flash)
    {
        _flash = flash;
    }

    public void setHTTPCommunication(boolean httpCommUsed)
    {
        _httpCommunicationUsed = httpCommUsed;
    }

    public void setHTTPException(Exception exp)
    {
        // Any argument that is not an IOSCmdServiceException, null included, is replaced by a new
        // IOSCmdServiceException with an empty message, so getHTTPException returns non-null after
        // any call.
        if (exp instanceof IOSCmdServiceException)
        {
            _httpException = (IOSCmdServiceException) exp;
        }
        else
        {
            _httpException = new IOSCmdServiceException("");
        }
    }

    /**
     * Sets hardware configuration objects.
     * 
     * @param cfg
     *            configuration
     */
    public void setHWConfig(HWConfig cfg)
    {
        _hwConfig = cfg;
    }

    /**
     * Sets the port for the interactive session
     * 
     * @param interactiveSessionPort
     *            the port number
     */
    public void setInteractiveSessionPort(int interactiveSessionPort)
    {
        this._interactiveSessionPort = interactiveSessionPort;
    }

    /**
     * Sets new ConfigParser instance.
     * 
     * @param parser
     *            instance
     */
    public void setParser(ConfigParser parser)
    {
        _parser = parser;
    }

    public void setViewTampered()
    {
        // Appends "Tampered" to a non-empty view name, e.g. "ops" becomes "opsTampered"; each call
        // appends again, and a null or empty name is left unchanged.
        if (_userView != null && _userView.length() > 0)
        {
            _userView = new StringBuffer(String.valueOf(_userView)).append("Tampered").toString();
        }
    }

    /**
     * Sets CLI builder.
     * 
     * @param builder
     *            instance
     */
    public void set_cliBuilder(CliBuilder builder)
    {
        _cliBuilder = builder;
    }

    public void set_cmdSet(CmdSet cmdSet)
    {
        this._cmdSet = cmdSet;
    }

    public void set_host(String _host)
    {
        this._host = _host;
    }

    /**
     * Sets new ConfigParser instance.
     * 
     * @param parser
     *            instance
     */
    public void set_parser(ConfigParser _parser)
    {
        this._parser = _parser;
    }

    /**
     * Loads the grammar-based command set, parser and CLI builder for the device model from the
     * "/grammar/" resource path. Each object is created only while its field is still null, so
     * repeated runs keep existing ones. The version passed is the fixed string in IOS_VERSION, not
     * the discovered one. An exception is printed, and the objects after the failing step stay
     * null.
     */
    private static final class BuildParser extends Thread
    {

        private final DevInfoBase outer;
        DevInfoBase               _info;
        final String              IOS_VERSION;

        public BuildParser(DevInfoBase dinfo, DevInfoBase info)
        {
            this.outer = dinfo;
            IOS_VERSION = "12.2(8)T";
            _info = info;
        }

        @Override
        public void run()
        {
            try
            {
                // Results are written straight into the fields of the instance given as info; the
                // waiting getters on that instance poll these same fields.
                if (_info._cmdSet == null)
                {
                    _info._cmdSet = GrammarLocator.getCmdSet(IOS_VERSION, _info._model, "/grammar/");
                }
                if (_info._parser == null)
                {
                    _info._parser = new ConfigParser(IOS_VERSION, _info._model, "/grammar/");
                }
                if (_info._cliBuilder == null)
                {
                    _info._cliBuilder = new CliBuilder(IOS_VERSION, _info._model, "/grammar/");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

}
