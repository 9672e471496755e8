/*
 * Probes a router through an IOSCmdService to find its hardware layout and which features its
 * software image accepts. Results come back as bit masks, version numbers, flags and parsed
 * structures. Most probes send a command ending in "?" or a dummy configuration line and scan the
 * reply text for keywords or error markers. They then send the matching "no" form so the router is
 * left without the test object. Hardware discovery joins the HWDictionary entry for a model with
 * parsed "show diag" records to build an HWConfig of network modules, WICs and AIMs. Several
 * results live in static fields and caches, so every instance shares them and later calls reuse
 * them until they are overwritten.
 */
package com.cisco.xdm.data.discovery;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.data.base.HWCompConfig;
import com.cisco.xdm.data.base.HWConfig;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.net.HTTPService;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.parser.DiagInfo;
import com.cisco.xdm.parser.ShowCmdParser;
import com.cisco.xdm.parser.VersionInfo;
import com.cisco.xdm.parser.WicInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Serializable;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All state is static, so Java serialization of an instance carries none of it; the caches and
 * discovered flags belong to the class, not to any object.
 */
public class XDMDiscoveryEx implements Serializable 
{
    /**
     * Not final: enableShowRunnViewFull rewrites it for every instance, which changes the command
     * that getRunningConfig and getFilteredRunningConfig send.
     */
    public static String  SHOW_RUN = "show running-config";
    

    //Following command is issued to see which IPsec transform sets are available.
    public static final String PARTIAL_CRYPTO_IPSEC_TRANSFORMSET 
	                         = "crypto ipsec transform-set try-it ?";
    
    
    public static final String SHOW_VERSION = "show version";
    public static final String SHOW_DIAG = "show diag";
    
    // The trustpoint that will be created to test various features.
    public static final String CRYPTO_PKI_TRUSTPOINT_NAME =
	"test_trustpoint_config_created_for_sdm";
    
    // The command that will be used to discover various features
    public static final String CRYPTO_PKI_TRUSTPOINT = 
	"crypto ca trustpoint " + CRYPTO_PKI_TRUSTPOINT_NAME;
    
    
    /**
     * Entering this line opens a test client configuration; each probe that uses it afterwards
     * sends "no " plus this same string to remove it.
     */
    public static final String CRYPTO_CLIENT_EZVPN = 
	"crypto ipsec client ezvpn " + "test_ezvpn_config_created_for_sdm"; 
    
    /**
     * Sent inside the CRYPTO_CLIENT_EZVPN mode; getEzVPNKeyEncryptSupport scans the "?" help for
     * the key argument for an "encrypted" choice.
     */
    public static final String CRYPTO_CLIENT_EZVPN_GROUP = 
	"group " + "test_group_created_for_sdm key ?";
    
    /**
     * Sent inside the CRYPTO_CLIENT_EZVPN mode; getEzVPNRemoteVersion looks for a password option
     * in its help output.
     */
    public static final String CRYPTO_CLIENT_EZVPN_USERNAME = 
	" username " + "test_username_created_for_sdm ?";
    
    // The command that will be used to discover snmp engineID 
    public static final String SHOW_SNMP_ENGINEID = "show snmp engineID";
    
    // The commands that will be used to discover the interface descriptor blocks
    public static final String SHOW_IDB = "show idb";
    /**
     * getIDB tries this before SHOW_IDB, and which of the two answered decides which table column
     * holds the interface name.
     */
    public static final String SHOW_IDB_ALL = "show idb all";
    
    public static final String SHOW_IP_INT_BR  = "show ip interface brief";

    
    // The command that will be used to discover Full debugging support 
    public static final String SHOW_DEBUGGING = "show debugging";
    
    // The command that will be used to discover CRYPTO ENGINE support 
    public static final String SHOW_CRYPTO_ENGINE_BRIEF = 
	"show crypto engine brief";

    // The commands that will be used to discover the EZ VPN Server version
    public static final String EASYVPN_SERVER_SESSION = "show crypto ?";
    /**
     * A dummy group whose "?" help reveals the server features; getEasyVPNServerVersion removes it
     * with "no " plus this string.
     */
    public static final String EASYVPN_SERVER_GROUP = 
		"crypto isakmp client configuration group test_group_created_for_sdm_discovery";
     
    
    /**
     * Paired by index with EASYVPN_SERVER_PHASES and ordered from the highest phase down, so the
     * first keyword found decides the result. A reply listing "netmask" but neither
     * "configuration" nor "auto-update" maps to 2.2.
     */
    public static final String[] EASYVPN_SERVER_KEYWORDS = {"configuration",   "auto-update",  "netmask",  "backup-gateway",
                                                     "include-local-lan", "save-password",  "group-lock"};
    public static final double[] EASYVPN_SERVER_PHASES   = {5.1,                 5.0,              2.2,        2.1,
                                                     2.0,                 1.2,              1.1};
    
    // QoS Discovery
    public static final String QOS_CLASS_MAP = 
	"class-map match-any test_class_map_for_sdm";
    public static final String QOS_CLASS_MAP_MATCH_PROTOCOL = "match protocol ip";
    public static final String QOS_CLASS_MAP_MATCH_DSCP = 
	"match dscp 0";
    public static final String QOS_POLICY_MAP = 
	"policy-map test_policy_map_for_sdm";
    public static final String QOS_POLICY_MAP_C = 
	"class test_class_map_for_sdm";
    public static final String QOS_POLICY_MAP_C_PRIO_PERCENT =
        "priority percent 5";
    public static final String QOS_POLICY_MAP_C_BW_PERCENT = 
        "bandwidth percent 5";
    public static final String QOS_POLICY_MAP_C_SET_DSCP =
	"set dscp 5";
    public static final String QOS_POLICY_MAP_C_SERVICE_POLICY =
	"service-policy ?";
    /**
     * These pieces combine into "interface Tunnel 555555555" and "show interfaces Tunnel555555555"
     * inside isQoSPreClassifySupported.
     */
    public static final String QOS_INTF = "interface";
    public static final String SHOW_INTERFACES = "show interfaces";
    public static final String QOS_TUNNEL = "Tunnel";
    public static final String QOS_TUNNEL_NUMBER = "555555555";
    public static final String QOS_PRE_CLASSIFY = "qos pre-classify";
    
    public static final String SHOW_IP_NBAR_PROT_DISCOVERY =
	"show ip nbar protocol-discovery ?";
    
    /**
     * Only isQoSSupported sets these two flags, and getNBARSupport and getDSCPSupport read them.
     * Both stay false until that probe has run, and being static they hold the last probed answer
     * for every instance.
     */
    private static boolean m_bNBAR= false;
    private static boolean m_bDSCP= false;

        // Dial backup changes
    public  static final String DIALBACKUP_RTR = 
	"rtr ?";
    
    public  static final String DIALBACKUP_IP_SLA = 
		"ip sla monitor ?";

    /**
     * Dummy operation number used by isRTRSupported; after the probe, the same string prefixed
     * with "no " removes it.
     */
    public  static final String DIALBACKUP_RTR1 = 
	"rtr 2147483647";
    public  static final String IP_RTR_TYPE_SOURCE_INTER =
	"type echo protocol ipIcmpEcho 6.6.6.1 source-interface ?";
   
    /**
     * Dummy operation used by isIPSLASupported and removed by it with "no " plus this string.
     */
    public  static final String DIALBACKUP_IP_SLA1 = 
	"ip sla monitor 2147483647";
	
    public  static final String IP_SLA_TYPE_SOURCE_INTER =
	" type echo protocol ipIcmpEcho 6.6.6.1 source-interface ?";
   
    /**
     * Dummy operation used by isIPSLAOnlySupported and removed by it with "no " plus this string.
     */
    public  static final String DIALBACKUP_ONLY_IPSLA = 
		"ip sla 2147483647";
    
    public  static final String DIALBACKUP_ONLY_IPSLA_INTER = 
	"icmp-echo 6.6.6.1 source-interface ?";
    
    // USB support in Routers
    public static final String USB_DEVICE_SUPPORTS= "show usb port ?";
    
    public static final String PARSER_VIEW = "parser view sdm_test";
    public static final String VIEW_SECRET = "secret 0 ?";
    
    public static final String DISCOVER_ATM_PVC = "discover atm pvc ?"; 
    public static final String SHOW_IP_INT_BRIEF = "show ip interface brief";
    public static final String DOT11RADIO = "Dot11Radio";
    public static final String IP_DDNS_CMD = "show ip ddns update ?";

    // Easy VPN Remote keywords and the capability bits each one implies
    public static final String[] EASYVPN_REMOTE_KEYWORDS = {"xauth", "backup", "acl", "username"};
    /**
     * Combinations of the EASY_REMOTE_* bits, paired by index with EASYVPN_REMOTE_KEYWORDS: 15 =
     * 8|4|2|1, 7 = 4|2|1, 3 = 2|1 and 1 alone. A keyword earlier in the list therefore implies
     * every bit of the keywords after it.
     */
    public static final int[] EASYVPN_REMOTE_VALUES = {15, 7, 3, 1};
    /**
     * Single-bit flags that make up the masks in EASYVPN_REMOTE_VALUES, which
     * discoverEasyVPNRemoteCommands returns.
     */
    public static final int EASY_REMOTE_SAVE_XAUTH = 1;
    public static final int EASY_REMOTE_MUL_SUBNET_ACL = 2;
    public static final int EASY_REMOTE_BACKUP = 4;
    public static final int EASY_REMOTE_WI = 8;
    
    /**
     * Cache of command output keyed "config - <cmd>" or "exec - <cmd>", filled by findFromOuput. A
     * command that failed is stored as UNSUPPORTED so it is not sent again, and nothing in this
     * class removes entries.
     */
    private static Hashtable _commands = new Hashtable();
    /**
     * Stored as the cached output of failed commands, and also searched for when no keys are
     * given, so a real reply carrying this text counts as unsupported too.
     */
    private static final String UNSUPPORTED = "Unrecognized command";
    /**
     * Holds a single entry, key "atm", once isDDNSSubCmdSupported has probed. Its presence
     * short-circuits every later probe, whatever subinterface name is passed.
     */
    private static Hashtable ddnsHash = new Hashtable();
    // added for IPS version 
    private static String ipsMinorVersion = "";
    /**
     * -1 means not yet read; getSchedulerInterruptTime caches the parsed value here and returns it
     * without asking the router again.
     */
    private static int schedulerInterrupt = -1;
    private static final String NTP = "ntp";
    private static final String SNTP = "sntp";

    // Builds elements (controller/interface) from HWComponent vector
    private static void buildElements(Vector comps, HWCompConfig config) {
        // Expands dictionary components into one entry per unit on config: a type of 2000 or more
        // is a controller and 0 to 1999 an interface, each added getCount() times. For example,
        // type 5 with count 2 appends two Integer(5) to _ifs. Negative types (-1 automatic slots,
        // -2 WIC slots, as tested elsewhere in this class) are skipped, and null input adds
        // nothing.
        if (comps == null) {
            return;
        }
        for (int i = 0; i < comps.size(); i ++) {
            HWComponent c = (HWComponent)comps.elementAt(i);
            if (c.getType() >= 2000) {
                // Add controller
                for (int j = 0; j < c.getCount(); j ++) {
                        config._controllers.addElement(new Integer(c.getType()));
                }
            } else if (c.getType() >= 0) {
                // Add interface
                for (int j = 0; j < c.getCount(); j ++) {
                    config._ifs.addElement(new Integer(c.getType()));
                }
            }
        }
    }
    
    public XDMDiscoveryEx(){}
              
    
    /**
     * Discovers the commands supported under the command set
     */
    public int discoverEasyVPNRemoteCommands(IOSCmdService comm) {
        // Opens the test client configuration, asks "?" inside it, maps the help text through
        // getEasyVPNRemoteVersion to an EASY_REMOTE_* mask, then removes the test configuration.
        // Exceptions are printed and swallowed; a mask computed before the failure is still
        // returned, otherwise 0.
        int nRet = 0;
        try {
            String[] configCmds = 
                {CRYPTO_CLIENT_EZVPN, " ?"};
            IOSCmdResponse[] reply = comm.config(configCmds);
            // Only the reply to the second command, the "?", holds the option list; hence the
            // check for more than one reply and the use of the last element.
            if (reply != null && reply.length > 1) {
                String output = reply[reply.length-1].getOutput();
                nRet = getEasyVPNRemoteVersion(output);
            }
            
            // Removal runs even when the reply was unusable, because the first command may already
            // have created the configuration.
            String[] negateCmds = 
                {"no " + CRYPTO_CLIENT_EZVPN};
            comm.config(negateCmds);
        } catch (Exception e) {    e.printStackTrace();  }
        return nRet;
    }
    
    
    /**
     * Enters the dummy trustpoint, sends one subcommand and reports whether any line of the last
     * reply contains expectedResult. Lines are upper-cased before matching, so expectedResult must
     * be given in upper case. Every return path calls removeDummyTrustpoint, so each call leaves
     * no test trustpoint behind.
     */
    private static boolean discoverTrustpointSubCmd(
        IOSCmdService comm,
        String subCmd,
        String expectedResult) throws IOException 
    {
        String[] cmd = {CRYPTO_PKI_TRUSTPOINT, subCmd};
        IOSCmdResponse[] reply = comm.config(cmd);
        if (reply == null || reply.length <= 1) {
            removeDummyTrustpoint();
            return false;
        }
        
        StringReader strReader = 
            new StringReader(reply[reply.length-1].getOutput());
        LineNumberReader lineReader = new LineNumberReader(strReader);
        
        // Scanning stops at the first matching line; for example, an "enrollment ?" help line
        // naming terminal upper-cases to contain "TERMINAL".
        String line = lineReader.readLine();
        while(line != null) {
            if (line.toUpperCase().indexOf(expectedResult) >= 0) {
                removeDummyTrustpoint();
                return true;
            }
            line = lineReader.readLine();
        }
        removeDummyTrustpoint();
        return false;
    }
  
    /**
     * Discovers the commands supported under the command set
     */
    public int discoverTrustpointSubCmds(IOSCmdService comm) throws IOException {
        // Builds a bit mask of trustpoint capabilities: 1 FQDN, 2 source, 4 OCSP, 8
        // revocation-check and 0x40 fingerprint come from the "?" help. 0x10 is added if
        // enrollment offers terminal, and 0x20 if an e-mail subject name is rejected with the
        // X.500 message. For example, help naming fqdn and ocsp, plus terminal enrollment, gives
        // 1|4|0x10 = 0x15.
        int nRet = 0;
        boolean _attrs[] = new boolean[2];
        
        // what are possible to set in trustpoint context
        String[] cmd = 
            {CRYPTO_PKI_TRUSTPOINT, " ?"};
        IOSCmdResponse[] reply = comm.config(cmd);
        if (reply != null && reply.length > 1) {
            // If any keyword below matches the ? output,
            // bit on!
            StringReader strReader = 
                new StringReader(reply[reply.length-1].getOutput());
            LineNumberReader lineReader = new LineNumberReader(strReader);
            
            String line = lineReader.readLine();
            while(line != null) {
                // The else-if chain gives each line at most one bit, the first keyword in this
                // order that it contains; keywords on separate lines each set their own bit.
                if (line.toUpperCase().indexOf("FQDN") >= 0) {
                    nRet |= 1;
                } else if (line.toUpperCase().indexOf("SOURCE") >= 0) {
                    nRet |= 2;
                } else if (line.toUpperCase().indexOf("OCSP") >= 0) {
                    nRet |= 4;
                } else if (line.toUpperCase().indexOf("REVOCATION-CHECK") >= 0) { // Revocation check supported.
                    nRet |= 8;
                } else if (line.toUpperCase().indexOf("FINGERPRINT") >= 0) {     // Fingerprint is supported
                    nRet |= 0x40;
                }
                line = lineReader.readLine();
            }
        }

        //1. Remove the dummy trustpoint
        removeDummyTrustpoint();
        
        // Now create the same trustpoint, and see if enrollment terminal is allowed.
        if (discoverTrustpointSubCmd(comm, " enrollment ?", "TERMINAL")) {
            nRet |= 0x10;
        }
        
        // Try to set an e-mail subject-name, it should
        // result in an error that contains "THE SUBJECT NAME MUST BE IN X.500 (LDAP) FORMAT"
        if (discoverTrustpointSubCmd(comm, " subject-name e=probe@probe.example", 
                               "THE SUBJECT NAME MUST BE IN X.500 (LDAP) FORMAT")) {
            // Here a rejection is the success signal: the probe subject name is expected to fail,
            // and only the exact error text counts as proof of the check.
            nRet |= 0x20;
        }
        
        return nRet;
    }
      
    /**
     * Builds an HWConfig for model. Dictionary components give the fixed interfaces and
     * controllers. When the device has a mainboard or automatic (-1) slots, "show diag" records
     * are read from comm, or from shDiagData when comm is null. Returns null if the model is not
     * in the dictionary, or if invokedFromES is true and the device category is 1.
     */
    private HWConfig discoveryHWConfig(
        IOSCmdService comm, DiagInfo[] shDiagData, String model, boolean invokedFromES) throws IOException {
      
        HWDictionary dict = HWDictionary.GetInstance(); 
        HWDevice dev = (HWDevice)dict.getDevice(model);
        if (dev == null)
            return null;
        
        if (invokedFromES) {
            if (dev.getCategory() == 1) {
                return null;
            }
        }
        
        HWConfig config = new HWConfig(model);
        
        // Extract the interface info from the dictionary
        Vector comps = dev.getHWComponents();
        
        boolean needShowDiag = false;       // Should we invoke "show diag"?
        String mainboardPN = null;          // Mainboard part number
        int mainboardSlot = -1;             // Mainboard slot number
        // Counts the slots treated as network-module slots: one for a mainboard plus each
        // automatic component's count.
        int numNMs = 0;                 // Number of network modules
        
        if (dev.getMainboard() != null) {
            // Mainboard available
            mainboardPN = dev.getMainboard();
            // Integer.valueOf throws NumberFormatException if the dictionary's mainboard slot is
            // not a decimal number.
            mainboardSlot = Integer.valueOf(dev.getMainboardSlot()).intValue();
            needShowDiag = true;
            numNMs ++;
        }
        
        config.setMainboardSlot(mainboardSlot);
        
        // Find out if we need to call "show diag" cmd.
        // If the vector contains any automatic components, need to issue "show diag"
        for (int i = 0; i < comps.size(); i ++) {
            HWComponent c = (HWComponent)comps.elementAt(i);
            if (c.getType() == -1) {
                // Auto component
                numNMs += c.getCount();
                needShowDiag = true;
            }
        }        
        
        // Fixed parts from the dictionary are added before any diag data, so a device with neither
        // mainboard nor automatic slots returns here with only those.
        buildElements(comps, config);
        if (needShowDiag == false) {
            return config;
        }
        
        DiagInfo[] shDiag = null;
        // Live discovery wins; shDiagData is used only when no command service is passed. Either
        // source may yield null, which skips all slot handling below and returns the
        // dictionary-only config.
        if (comm != null) {
            shDiag = getShowDiag(comm);
        } else {
            shDiag  = shDiagData;
        }
        
        // Entries with major part number 800-27930 are added as AIMs using their own slot number.
        if (shDiag != null) {
            for (int i=0; i < shDiag.length; i++) {
                // In this separate pass, a record whose major part number is 800-27930 becomes an
                // AIM, with its slotNo parsed directly as an integer.
                if(getMajorPartNum(shDiag[i].partNumber).trim().equals("800-27930"))
                   config._AIMs.addElement(new HWCompConfig(1, getMajorPartNum(shDiag[i].partNumber), 
                                                            Integer.parseInt(shDiag[i].slotNo)));                       
            }
        }
        // For each line in the output, process it. The algorithm is:
        //
        //      For each line,
        //      If not a AIM, add network module to the NM slot set
        //      If it is a VPN AIM, add it to the AIM list instead of the
        //              network modules.
        //              
        if (shDiag != null) {
            for (int i = 0; i < shDiag.length; i ++) {
                // The first whitespace token of slotNo is either the word AIM followed later by a
                // slot number, or the slot number itself.
                StringTokenizer st = new StringTokenizer(shDiag[i].slotNo);
                String token = st.nextToken();
                
                if (token.equalsIgnoreCase("AIM")) {
                    // This could be a normal AIM or a VPN AIM
                    int aimSlot = getAIMSlot(st);
                    // An AIM record with no numeric token after the word is ignored.
                    if (aimSlot < 0) {
                        continue;
                    }
                    
                    String pn = null;
                    // A product ID the dictionary knows as an NM is preferred; otherwise the major
                    // part number is used, e.g. "800-12345-01" becomes "800-12345".
                    if (shDiag[i].productID != null && dict.getNM(shDiag[i].productID) != null)
                        pn = shDiag[i].productID;
                    else
                        pn = getMajorPartNum(shDiag[i].partNumber);
                    config._AIMs.addElement(new HWCompConfig(1, pn, aimSlot));
                    
                } else {
                    int slot = Integer.parseInt(token);
                    String pn;
                    // The mainboard slot takes its part number from the dictionary rather than
                    // from the diag record.
                    if (slot == mainboardSlot) {                        
                        pn = mainboardPN;
                    } else {
                        pn = getMajorPartNum(shDiag[i].partNumber);
                    }

                    // With a mainboard plus one -1 component of count 2, numNMs is 3, so slots 0
                    // to 2 become modules and slot 3 is looked up as a VPN AIM.
                    if (slot < numNMs) {
                        HWEntity nmEntity = null;
                        // Lookup order: the product ID first, replacing pn if it names a known NM;
                        // otherwise the part number chosen above.
                        if(shDiag[i].productID != null)
                            nmEntity = dict.getNM(shDiag[i].productID);
                        if(nmEntity !=null)
                            pn = shDiag[i].productID;
                        else
                            nmEntity = dict.getNM(pn);
                    
                        // Some dictionary entries carry extras that map text from the diag slot
                        // description to a more specific part number; on a match, pn and nmEntity
                        // switch to that entry.
                        if (nmEntity != null && nmEntity.hasExtras()) {
                            String newPn = nmEntity.findPNFromExtra(shDiag[i].slotText.toString());
                            if (newPn != null) {
                                pn = newPn;
                                nmEntity = dict.getNM(pn);
                            }
                        }
                            
                        // This is a NM configuration
                        HWCompConfig nm = new HWCompConfig(1, pn, slot);
                                                  
                        // A module missing from the dictionary is still recorded with its part
                        // number, but without interfaces or controllers.
                        if (nmEntity != null) {
                            buildElements(nmEntity.getHWComponents(), nm);
                        }                    
                        
                        config._components.addElement(nm);
                        
                        // WICs are read only if the dictionary gives the module a -2 WIC slot; for
                        // a module missing from the dictionary, any WIC records in the diag data
                        // are accepted instead.
                        boolean hasWIC = false;
                        if (nmEntity != null) {
                            Vector subComps = nmEntity.getHWComponents();
                            if (subComps != null)  {
                                for (int ii = 0; ii < subComps.size(); ii ++) {
                                    HWComponent c = (HWComponent)subComps.elementAt(ii);
                                    if (c.getType() == -2) {
                                        hasWIC = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            hasWIC = (shDiag[i].wics != null && shDiag[i].wics.length > 0);
                        }
                    
                        // Now, do the WICs if any
                        WicInfo wics[] = shDiag[i].wics;
                        if (wics != null && hasWIC) {
                            for (int j = 0; j < wics.length; j ++) {
                                // slot is reused here for the WIC's own slot number, parsed from
                                // the WIC record.
                                slot = Integer.parseInt(wics[j].slotNo);
                                pn = getMajorPartNum(wics[j].partNumber);
                                
                                HWEntity wicEntity = null;
                                
                                // Same preference as for modules: the product ID if the dictionary
                                // knows it as a WIC, otherwise the major part number, then
                                // refinement through the extras.
                                if(wics[j].productID != null) {
                                    wicEntity = (HWEntity)dict.getWIC(wics[j].productID);
                                    if(wicEntity != null)
                                        pn = wics[j].productID;
                                }
                                    
                                if(wicEntity == null)
                                    wicEntity = dict.getWIC(pn);
                                
                                if (wicEntity != null && wicEntity.hasExtras()) {
                                    String newPn = wicEntity.findPNFromExtra(wics[j].slotText.toString());
                                    if (newPn != null) {
                                        pn = newPn;
                                        wicEntity = dict.getWIC(pn);
                                    }
                                }
                                
                                // Type 2 marks a WIC and type 1 a module or AIM; the WIC is nested
                                // under its module rather than added to config directly.
                                HWCompConfig wic = new HWCompConfig(2, pn, slot);
                                if (wicEntity != null) {
                                    buildElements(wicEntity.getHWComponents(), wic);
                                }
                                nm._components.addElement(wic);
                            }
                        }
                    } else {
                        //
                        // This could be VPN AIM.
                        HWEntity vpn = null;
                        // A slot beyond the module count is kept only if the dictionary knows its
                        // product ID or major part number as an NM, and is then filed as an AIM;
                        // other records are dropped.
                        if (shDiag[i].productID != null)
                            vpn = dict.getNM(shDiag[i].productID);
                        if(vpn != null) {
                            config._AIMs.addElement(new HWCompConfig(1, shDiag[i].productID, slot));    
                        } else {
                            vpn = dict.getNM(pn);
                            if (vpn != null) {
                                config._AIMs.addElement(new HWCompConfig(1, pn, slot));
                            }
                        }
                    }
                }
            }
        }
        return config;
    }

    /* 
     * Check if the crypto engine allows SEAL
     */
    public boolean doesEncryptionEngineAllowSeal(IOSCmdService comm) {
        // Returns false when a reply not failed with status 2 shows a hardware engine whose state
        // is not "Disabled", and also on any exception. Otherwise, including when the command
        // fails with status 2, it returns true.
        String[] cmd = { SHOW_CRYPTO_ENGINE_BRIEF };
        boolean ret = true;
        try {
            IOSCmdResponse[] responses = comm.exec(cmd);
            if (responses[0].getStatus() != 2 &&

                responses[0].getOutput().indexOf("crypto engine type:  hardware") >= 0 &&
                responses[0].getOutput().indexOf("State:  Disabled") == -1 ) {
                
                ret = false;
            }
        } catch(Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
    
    /* 
     * Check if dot1x on VLANs is supported for the given model.
     */
    public boolean doesRouterSupportDot1xOnVlan(String model) {
        // Decided from the model string alone: "871" gives true, "1841" gives false.
        return model.startsWith("87");
    }
    
    /**
     * Affects every later running-config fetch from any instance, since SHOW_RUN is static;
     * nothing here restores the plain command.
     */
    public void enableShowRunnViewFull(){
        SHOW_RUN = "show running-config view full";
    }     
    
    /**
     * Find if a string is a substring of the
     * config mode output of a command with keys.
     */
    public boolean findFromConfigOutput(IOSCmdService comm, 
                                        String command, 
                                        String[] keys) {
        // Results are cached per mode and command in _commands, so the router is asked once per
        // distinct command.
        return findFromOuput(comm, true, command, keys);
    }
    
    /**
     * Find if a string is a substring of the
     * exec of a command with keys
     */
    public boolean findFromExecOutput(IOSCmdService comm, 
                                      String command, 
                                      String[] keys) {
        return findFromOuput(comm, false, command, keys);
    }
    
    /**
     * Find if a string is a substring of the
     * output of a command with keys
     */
    private boolean findFromOuput(IOSCmdService comm, 
                                  boolean config,
                                  String command, 
                                  String[] keys) {
        String output;
        // A null or empty command returns false without sending anything or touching the cache.
        if (command == null || command.length() == 0) {
            return false;
        }
        String key;
        // The mode prefix keeps config-mode and exec-mode runs of the same command text as
        // separate cache entries.
        if (config) {
            key = new StringBuffer("config - ").append(command).toString();
        } else {
            key = new StringBuffer("exec - ").append(command).toString();
        }
        
        if (_commands.containsKey(key) == false) {
            try {
                String[] cmds = {command};
                IOSCmdResponse[] reply;
                if (config) {
                    reply = comm.config(cmds);
                } else {
                    reply = comm.exec(cmds);
                }
                // A failed reply is cached as UNSUPPORTED, so later calls for this key never
                // resend it. An exception is not cached, so the command is tried again on the next
                // call.
                if (isOKResponse(reply[0]) == false) {
                    _commands.put(key, UNSUPPORTED);
                    return false;
                }
                _commands.put(key, reply[0].getOutput());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        output = (String)_commands.get(key);
        
        // With no keys, the only question is whether the command was accepted.
        if (keys == null || keys.length == 0)
            return (output.indexOf(UNSUPPORTED) < 0);
        // With one key, the whole output is tokenised at once, so the key may be anywhere. With
        // more keys, they must all appear in order on a single line.
        if (keys.length == 1)
            return findFromTokens(output, keys);
        
        boolean bFound = false;
        try {
            LineNumberReader reader = 
                new LineNumberReader(new StringReader(output));
            String line = reader.readLine();
            while (line != null && bFound == false) {
                bFound = findFromTokens(line, keys);
                line = reader.readLine();
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bFound;
    }
    
    /**
     * Whether the StringTokenizer find the keys sequentially
     */
    private boolean findFromTokens(String src, String[] keys) {
        // Walks the tokens once and advances through keys on each case-insensitive whole-token
        // match. Keys must appear in order but may have other tokens between them: {"a","b"}
        // matches "x a y b" but not "b a". An empty keys array gives true.
        StringTokenizer st = new StringTokenizer(src);
        int index = 0;
        while (st.hasMoreElements() && index < keys.length) {
            String token = st.nextToken();
            if (token.equalsIgnoreCase(keys[index])) {
                index ++;
            }
        }
        return (index == keys.length);
    }
        
    /**
     * Returns the first remaining token that parses as an integer, skipping non-numeric ones: for
     * slotNo "AIM 1", once "AIM" has been read, it gives 1, while "AIM x" gives -1.
     */
    private static int getAIMSlot(StringTokenizer st) {
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            try {
                return Integer.parseInt(token);
            } catch (NumberFormatException e) {}
        }
        return -1;
    }
    
    // get the string by name from a multi lines of string
    private static String getByName(String in, String name) {
        // Matches only a line beginning with name followed by a space, so "ips" matches "ips 2.1"
        // but not "ipsec 1.0". Returns that whole line, or null if none matches; a null input
        // throws inside the try and also yields null.
        String key = new StringBuffer(String.valueOf(name)).append(" ").toString();
        try {
            LineNumberReader reader = 
                new LineNumberReader(new StringReader(in));
            String line = reader.readLine();
            while (line != null) {
                if(line.startsWith(key)) {
                    return line;
                }
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Get the CLI View name to be used to execute
     * the commands
     */     
    public String getCLIViewName(IOSCmdService comm) throws IOException 
    {

          // Runs "show parser view" and returns the text between "Current view is '" and the next
          // quote, so "Current view is 'admin'" gives "admin". Returns an empty string if the
          // command fails, either marker is missing or any exception occurs.
          String [] strShTestCmd = {"show parser view"};
          String strShParserViewResult = "";
          String strViewName = "";
          
        try
        {  
          IOSCmdResponse[] execReply = comm.exec(strShTestCmd);
          
          strShParserViewResult = execReply[0].getOutput();
          
          if(execReply[0].getStatus() == 2 || strShParserViewResult == null)
                return strViewName; 
          else
          {
              String strSearchString = "Current view is '";
              int firstIndex = strShParserViewResult.indexOf(strSearchString);
              if(firstIndex == -1)
                  return strViewName;
              // The search for the closing quote starts after the marker, so the opening quote is
              // not found again.
              int secIndex = strShParserViewResult.indexOf("'", (firstIndex + strSearchString.length()));
              if (secIndex == -1)
                  return strViewName;
              // We have reached here because, we found a valid view name.
              strViewName = strShParserViewResult.substring((firstIndex + strSearchString.length()), secIndex);
                    
              return strViewName;
          }             
        } catch(Exception e)
        {
            return strViewName;   
        } 
    }    
    
    
    /**
     * Send commands to IOS, returns supported indications.
     */
    public boolean[] getCmdsSupported(IOSCmdService comm, String[] commands) throws IOException {
        
        // Sends all commands in one config session and returns one flag per reply. A flag is true
        // if the status is not 2 and the output lacks "% Unrecognized command". Returns null when
        // there are no replies. Unlike getCommandsSupported, an "Invalid input" reply still counts
        // as supported here.
        IOSCmdResponse[] responses = comm.config(commands);
        
        if (responses == null || responses.length < 1) {
            return null;
        }
        
        int last = responses.length;
        boolean[] ret = new boolean[responses.length];
        String buf = null;
        for (int i = 0; i < last; i++) {
            buf = responses[i].getOutput();
            ret[i] = (responses[i].getStatus() != 2 &&
                (buf != null && buf.indexOf("% Unrecognized command") < 0));
        }
        return ret;
    }    
    
   /**
     * Send commands to IOS, returns supported indications.
     * This utility returns the support of a particular command in IOS.
     * The command sent to IOS should contain the dummy mnemonics used for discovery purposes.
     */
    public boolean[] getCommandsSupported(IOSCmdService comm, String[] commands) throws IOException {
        
        // Same shape as getCmdsSupported but stricter: a reply containing "Unrecognized command"
        // or "Invalid input", or with null output, is false. The commands run in sequence, so each
        // later command is judged in the mode opened by the earlier ones.
        IOSCmdResponse[] responses = comm.config(commands);
        
        if (responses == null || responses.length < 1) {
            return null;
        }
        
        int last = responses.length;
        boolean[] ret = new boolean[responses.length];
        String buf = null;
        for (int i = 0; i < last; i++) {
            buf = responses[i].getOutput();
            ret[i] = (responses[i].getStatus() != 2 &&
                (buf != null && (buf.indexOf("Unrecognized command") < 0 && buf.indexOf("Invalid input") < 0)));
        }
        return ret;
    }    
    
    /**
     * Get the support of crypto engine on the router.
     * An enabled hardware engine without compression is reported as unsupported.
     */
    public boolean getCryptpEngineSupport(IOSCmdService comm){
        // Defaults to true and turns false only when four conditions all hold: the command did not
        // fail, the engine type is hardware, no "State:  Disabled" appears, and "Compression:  No"
        // appears. An exception leaves true. The double spaces in the markers must match the reply
        // text exactly.
        String[] cmd = {SHOW_CRYPTO_ENGINE_BRIEF};
        boolean bSupported = true;
        try{        
            IOSCmdResponse[] responses = comm.exec(cmd);
            boolean bcmdOK            = responses[0].getStatus() != 2; 
            boolean bHWEngineTag      = responses[0].getOutput().indexOf("crypto engine type:  hardware") != -1;
            boolean bHWDisabledTag    = responses[0].getOutput().indexOf("State:  Disabled") != -1; 
            boolean bNoCompressionTag = responses [0].getOutput().indexOf("Compression:  No") != -1;
            if(bcmdOK){
                if(bHWEngineTag && !bHWDisabledTag){ // a hardware engine is present and its not disabled
                  if(bNoCompressionTag)
                      bSupported = false;
               }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        
        return bSupported;
        
    }
    
    /**
     * Meaningful only after isQoSSupported has run; until then it is false.
     */
    public boolean getDSCPSupport()
    {
        return m_bDSCP;
    }
    /**
     * Get default LAN ethernet number
     */
    public String getDefaultLAN(String model) {
        // Returns the raw "LAN" attribute of the model's dictionary entry, or null when the
        // dictionary or the device entry is missing; getDefaultWAN does the same with "WAN".
        HWDictionary dictionary = HWDictionary.GetInstance();
        if (dictionary == null) {
            return null;
        }
        HWDevice dev = (HWDevice)dictionary.getDevice(model);
        if (dev == null) {
            return null;
        }
        String lan = dev.getAttr("LAN");
        return lan;
    }

    /**
     * Get default WAN ethernet number
     */
    public String getDefaultWAN(String model) {
        HWDictionary dictionary = HWDictionary.GetInstance();
        if (dictionary == null) {
            return null;
        }
        HWDevice dev = (HWDevice)dictionary.getDevice(model);
        if (dev == null) {
            return null;
        }
        String wan = dev.getAttr("WAN");
        return wan;
    }
    
   
    /**
     * Get deleted sub interfaces
     * Deleted sub interfaces cannot be used anymore, that's the reason to use Hashtable.
     */
    public Hashtable getDeletedSubif(IOSCmdService comm) throws IOException {
        // Collects the first column of each "show ip interface brief" line that contains
        // "deleted", keyed and valued by that interface name so the table acts as a set.
        String[] cmd = {SHOW_IP_INT_BR};
    
        IOSCmdResponse[] reply = comm.exec(cmd);
        
        Hashtable deleteds = new Hashtable(); 
        BufferedReader bfr = new BufferedReader(
            new InputStreamReader(
                new StringBufferInputStream(
                    reply[0].getOutput())));
    
        String line = null;
        while ((line=bfr.readLine()) != null) {
            // The test is > 0 rather than >= 0, so a line that starts with "deleted" is not taken.
            if (line.indexOf("deleted") > 0) {
                StringTokenizer st = new StringTokenizer(line, " ");
                if (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    deleteds.put(token, token);
                }
            }
        }
        return deleteds;
    }
    
    /**
     * Get Version information
     */
    public VersionInfo getDevInfo(IOSCmdService comm) throws IOException {
        // Runs "show version" and hands the raw text to ShowCmdParser.parseShowVersion without
        // checking the reply status.
        String[] cmd = {SHOW_VERSION};
    
        IOSCmdResponse[] reply = comm.exec(cmd);

        return ShowCmdParser.parseShowVersion(
            new StringBufferInputStream(reply[0].getOutput()));
    }
    
    /**
     * Tries the keywords in list order, rescanning the whole output for each, and returns the
     * value of the first one found anywhere in a lower-cased line. Help that mentions "backup" but
     * not "xauth" gives 7; no match gives 0.
     */
    private int getEasyVPNRemoteVersion(String output)
         throws Exception
    {
        for (int count = 0; count < EASYVPN_REMOTE_KEYWORDS.length; count ++) {
            StringReader strReader = new StringReader(output);
            LineNumberReader lineReader = new LineNumberReader(strReader);
            String line = lineReader.readLine();
            while(line != null) {
                if (line.toLowerCase().indexOf(EASYVPN_REMOTE_KEYWORDS[count]) >= 0) {
                    return EASYVPN_REMOTE_VALUES[count];
                }
                line = lineReader.readLine();
            }
        }
        return 0;
    }
    
    /**
     * Discovers the commands supported under the command set
     */
    public double getEasyVPNServerVersion(IOSCmdService comm) throws IOException {
        // The 1.0 default also applies when fewer than two replies arrive. The test group is
        // removed afterwards even when no reply came back.
        String[] configCmds = 
            {EASYVPN_SERVER_GROUP, " ?"};
        IOSCmdResponse[] reply = comm.config(configCmds);
        double nRet = 1.0;
        if (reply != null && reply.length > 1) {
            String output = reply[reply.length-1].getOutput();
            nRet = getEasyVPNServerVersion(output);
        }
        
        String[] negateCmds = 
            {"no " + EASYVPN_SERVER_GROUP};
        comm.config(negateCmds);
        return nRet;
    }
    
    // Based on the highest version found in the ?, find 
    // the correspond version of the EasyVPN Server Session
    private static double getEasyVPNServerVersion(String output)
            throws IOException 
    {
        // A keyword counts only when the trimmed, lower-cased line starts with it, so a keyword
        // inside another option's description is ignored. Returns 1.0 when no line starts with any
        // keyword.
        for (int count = 0; count < EASYVPN_SERVER_KEYWORDS.length; count ++) {
            StringReader strReader = new StringReader(output);
            LineNumberReader lineReader = new LineNumberReader(strReader);
            String line = lineReader.readLine();
            while(line != null) {
                 if (line.trim().toLowerCase().indexOf(EASYVPN_SERVER_KEYWORDS[count]) == 0) {
                     return EASYVPN_SERVER_PHASES[count];
                 }
                line = lineReader.readLine();
            }
        }
        return 1.0;
    }
    
    /**
     *  Check if crypto ipsec client ezvpn supported 
     *  encryption based key.
     *
     */
    public boolean getEzVPNKeyEncryptSupport(IOSCmdService comm) throws IOException {
        // Enters the test client and asks for help on the group key; the result is true if any
        // whitespace token equals "encrypted" in any case. The test client is removed afterwards
        // either way.
        String[] cmd = {CRYPTO_CLIENT_EZVPN, CRYPTO_CLIENT_EZVPN_GROUP };
        IOSCmdResponse[] reply = comm.config(cmd);
        boolean keyEncryptSupport = false;
        
        if (reply != null && reply.length > 1) {
            StringTokenizer st = new StringTokenizer(reply[reply.length - 1].getOutput());
            
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token.equalsIgnoreCase("ENCRYPTED")) {
                    keyEncryptSupport = true;
                }
            }
        }
        
        // Remove the group
        String[] cmd1 = {"no " + CRYPTO_CLIENT_EZVPN};
        comm.config(cmd1);
        
        return keyEncryptSupport;
    }    
    
    /**
     *  Check what versions of Easy VPN Remote this image supports
     */
    public int getEzVPNRemoteVersion(IOSCmdService comm) throws IOException {
        // Returns 0 when no password option is found and 3 when one is; no other value is
        // possible.
        int remoteVersion = 0;
        String[] cmd = {CRYPTO_CLIENT_EZVPN, CRYPTO_CLIENT_EZVPN_USERNAME };
        IOSCmdResponse[] reply = comm.config(cmd);
        if (reply != null && reply.length > 1) {
            String output = reply[reply.length - 1].getOutput();
            // A Password option indicates version 3
            if (output.toUpperCase().indexOf("PASSWORD") >= 0) {
                remoteVersion = 3;
            }
        }
        // Remove the group
        String[] cmd1 = {"no " + CRYPTO_CLIENT_EZVPN};
        comm.config(cmd1);
        
        return remoteVersion;
    }
    
    /**
     * Get Running Configuration
     */
    public InputStream getFilteredRunningConfig(IOSCmdService comm, String filter) throws IOException
    {
        // With a non-empty filter the command becomes, for example, "show running-config | include
        // hostname"; a null or empty filter fetches the whole config. The reply text is wrapped in
        // a stream without checking its status.
        StringBuffer sb = new StringBuffer();
        sb.append(SHOW_RUN);
        if (filter != null && filter.length() > 0)
        {
            sb.append(" | include ");
            sb.append(filter);
        }
        String[] cmd = { sb.toString() };
            
        // Error handled in the caller.
        IOSCmdResponse[] reply = comm.exec(cmd);
            
        return new StringBufferInputStream(reply[0].getOutput());   
    }


    /**
     * Get the HWConfig object based on the current h/w configuration.
     * Equivalent of a "show diag" basically. Pass in the model number
     * Also collects the AIMs found.
     */
    public HWConfig getHWConfig(IOSCmdService comm, String model, boolean invokedFromES) throws IOException {
        // Live variant: "show diag" is sent through comm when the model needs it.
        return discoveryHWConfig(comm, null, model, invokedFromES);
    }    
    
    
    /**
     * Get the HWConfig object based on the current h/w configuration.
     * Instead of reading from the comm., the "show diag" output is read
     * from the file named by the passed-in string.
     */
    public HWConfig getHWConfig(String  shDiagOutput, 
                                String model) throws IOException {
        // The string is opened as a file path by getShowDiag(String) and parsed as saved "show
        // diag" output. A null or empty string leaves the diag data null, which yields a
        // dictionary-only config.
        DiagInfo[] shDiag = null;

        if (shDiagOutput != null && shDiagOutput.length() > 0) {
            shDiag = getShowDiag(shDiagOutput);
        }
    
        return discoveryHWConfig(null, shDiag, model, false);
    }
    
    /**
     * Get the Interface Descriptive Blocks(IDB) present in the device,
     * using "show idb" commands and return the hashtable.
     */
    public Hashtable getIDB(IOSCmdService comm) throws IOException {
        
        // Try "show idb all" first.
        String[] idbCmd = {SHOW_IDB_ALL};

        // Returns interface descriptor block names in a set-like Hashtable. "show idb all" is
        // tried first and "show idb" is the fallback; isIDBAll records which one answered, because
        // their tables place the name in different columns.
        IOSCmdResponse[] resp = comm.exec(idbCmd);

        String output = null;
        boolean isIDBAll = true;
        
        // Only the "show idb all" reply is checked, using XDMDiscovery's isOKResponse; the
        // fallback output is used as returned.
        if (XDMDiscovery.isOKResponse(resp[0])) {
            output = resp[0].getOutput();
        } else {
            String[] cmd = {SHOW_IDB};
            IOSCmdResponse[] reply = comm.exec(cmd);
            output = reply[0].getOutput();
            isIDBAll = false;
        }
        
        Hashtable idb = new Hashtable();
        BufferedReader bfr = new BufferedReader(
            new InputStreamReader(
                new StringBufferInputStream(
                    output)));

        String line = null;
        // Output without a dashed separator line is read as a list whose lines start with an SWIDB
        // or HWIDB marker; with the separator it is read as a table.
        if (output.indexOf("--------------------") < 0) {          
            while ((line=bfr.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line, " ");
                String token = null;
                
                if (st.hasMoreTokens()) {
                    token = st.nextToken();
                    if ((token.indexOf("SWIDB") >= 0 || token.indexOf("HWIDB") >= 0) && 
                        st.hasMoreTokens()) {
                        token = st.nextToken();
                        // The token after the marker is the name when it starts with a letter;
                        // otherwise it is skipped and the next token is taken.
                        if (Character.isLetter(token.charAt(0))) {
                            idb.put(token, token);
                        } else {
                            if (st.hasMoreTokens()) {
                                token = st.nextToken();
                                idb.put(token, token);
                            }
                        }
                    }
                }
                
            }          
        } else {
            while ((line=bfr.readLine()) != null) {                
                StringTokenizer st = new StringTokenizer(line, " ");               
                // Only table rows with at least five tokens whose first token is exactly "H" or
                // "S" are read, so headers and other lines are skipped.
                if (st.countTokens() >= 5) {
                    String token = null;
                    
                    token = st.nextToken();
                    if (token.equals("H") || token.equals("S")) {
                        token = st.nextToken();
                    } else {
                        continue;
                    }                    
                    
                    // After the H/S token and the one that follows, three more tokens are read,
                    // landing on the fifth column; "show idb all" output uses the sixth.
                    token = st.nextToken();
                    token = st.nextToken();
                    token = st.nextToken();
                    if(isIDBAll) {
                        token = st.nextToken();
                    }     
                    idb.put(token, token);  
                }                
            }
            
        }        
        return idb;
    }
    
    //get the IPAddress from the product of the command "sh ip int br" for a particular interface
    //and check that it is a valid IP address
    public IPAddress getIPAddrFromIPIntBrfOut(IOSCmdService comm, String strIntfName)
                throws IOException {
         
        IPAddress ipAddress = null;
        String strOutput = getShIPIntBrfCmdOut(comm);
        StringBufferInputStream inpStream = new StringBufferInputStream(strOutput);      
        if(inpStream == null )
                return null;
                
        BufferedReader bfr = new BufferedReader(new InputStreamReader(inpStream));        
        String line = null;
        String strIPAddress = null;
        if(strIntfName != null && strIntfName.length() != 0) {
            strIntfName  = strIntfName.trim();
            while ((line=bfr.readLine()) != null) {
                // This is a substring test, so the first line that contains the name anywhere is
                // used.
                if(line.indexOf(strIntfName) != -1) {
                    //found the line, now extract the IP address
                    StringTokenizer st = new StringTokenizer(line, " ");
                    int nTokenCnt = 0;
                    while(st.hasMoreTokens()) {
                        String token = st.nextToken();
                        nTokenCnt++;
                        if(nTokenCnt == 2) {
                            strIPAddress = token;
                            break;
                        }
                    }
                    break;
                }
            }     
            boolean bIPValid = IPAddress.isLegalIPAddress(strIPAddress); 
            if(bIPValid) {
               ipAddress = new IPAddress(strIPAddress);
               return ipAddress;             
           }                    
        }
        return ipAddress;
    }
    
    /**
     * Same extraction on a caller-supplied stream, but it returns the raw second token with no
     * address check. Returns null when the stream is null, the name is null or empty, or no line
     * contains the name.
     */
    public String getIPAddrFromIPIntBrfOut(StringBufferInputStream inpStream, String strIntfName)
                throws IOException {
               
        if(inpStream == null )
                return null;
                
        BufferedReader bfr = new BufferedReader(new InputStreamReader(inpStream));
        
        String line = null;
        String ipAddress = null;
        if(strIntfName != null && strIntfName.length() != 0) {
            strIntfName  = strIntfName.trim();
            while ((line=bfr.readLine()) != null) {            
                if(line.indexOf(strIntfName) != -1) {
                    //found the line, now extract the IP address
                    StringTokenizer st = new StringTokenizer(line, " ");
                    int nTokenCnt = 0;
                    while(st.hasMoreTokens()) {
                        String token = st.nextToken();
                        nTokenCnt++;
                        if(nTokenCnt == 2) {
                            ipAddress = token;
                            break;
                        }
                    }
                    return ipAddress;
                }
            }            
        }
        return ipAddress;
    }
    
    /**
     * Parses the first dot-separated part of ipsMinorVersion, which isIDSVersion stores, so "2.1"
     * gives 2. Any exception from the split or the parse yields 1.
     */
    public Integer getIPSMajorVersion(){
        try{
            String versions[] = StringUtils.split(ipsMinorVersion, ".");
            return new Integer(versions[0]);
        }catch(Exception exp){
            return new Integer(1);
        }
    }
    
    /**
     * Parses the second dot-separated part, so "2.1" gives 1; a version with no second part throws
     * inside the try and also yields 1.
     */
    public Integer getIPSMinorVersion(){
        try{
            String versions[] = StringUtils.split(ipsMinorVersion, ".");
            return new Integer(versions[1]);
        }catch(Exception exp){
            return new Integer(1);
        }
    }
    /**
     * Check if the boot IOS supports AES.
     */
    public boolean getIsAESSupported(IOSCmdService comm) throws IOException {
        // The "?" in config mode lists the transform types, and AES support is taken from an
        // ESP-AES entry in the last reply; no reply gives false.
        String[] cmd = {PARTIAL_CRYPTO_IPSEC_TRANSFORMSET}; 
        IOSCmdResponse[] reply = comm.config(cmd);
        return (reply != null && reply.length > 0) && 
                (reply[reply.length - 1].getOutput().toUpperCase().indexOf("ESP-AES") >= 0);
    }

   /* 
     * Check if Encryption engine allows AES
     */
    public boolean getIsEncryptionEngineAllowAES(IOSCmdService comm) 
        throws IOException {
        String[] cmd = { SHOW_CRYPTO_ENGINE_BRIEF };
        IOSCmdResponse[]  responses = comm.exec(cmd);
        boolean ret = true;

        // Returns false for an enabled hardware engine that reports "AES CBC:  No". The marker
        // "State:  Disable" also matches "State:  Disabled". Unlike the other engine probes, an
        // exception from exec propagates to the caller.
        if ((responses[0].getStatus() != 2) &&
            (responses[0].getOutput().indexOf("crypto engine type:  hardware") >= 0) &&
            (responses[0].getOutput().indexOf("State:  Disable") == -1) &&
            (responses[0].getOutput().indexOf("AES CBC:  No") >= 0)) {
                ret = false;
        }
        return ret;
     }   

    /* 
     * Check if the boot IOS supports Https
     */
    public boolean getIsHttpsSupported(IOSCmdService comm) throws IOException {
        // The first reply is checked, then the second; either one mentioning ENABLED or DISABLED
        // shows that a secure server status is reported, whatever its state. Fewer than two
        // replies give false.
        String[] cmds = {"show ip http server all | include secure server status", 
                        "show ip http server secure status | include secure server"};
        IOSCmdResponse[] replies = comm.exec(cmds);
        boolean ret = false;
        if( replies != null && replies.length > 1 ) {
           String r1 = replies[0].getOutput().toUpperCase();
           String r2 = replies[1].getOutput().toUpperCase();
           if ((r1.indexOf("ENABLED") >= 0) || (r1.indexOf("DISABLED") >= 0))
               ret = true;
           else if ((r2.indexOf("ENABLED") >= 0) || (r2.indexOf("DISABLED") >= 0))
               ret = true;

        }

        return ret;
    }
    
    /**
     * Check if the boot IOS supports KRB-5
     */
    public boolean getIsKRBSupported(IOSCmdService comm) throws IOException {
        // The help output for a test login list is searched for KRB5 in any case.
        String[] cmd = {"aaa authentication login testing ?"};
        IOSCmdResponse[] reply = comm.config(cmd);
        return (reply != null && reply.length > 0) && 
                (reply[reply.length - 1].getOutput().toUpperCase().indexOf("KRB5") >= 0);
    }
    
    /**
     *  Discovers if local SNMP engineID is enabled 
     */
    public boolean getIsSNMPEnabled(IOSCmdService comm) throws IOException {
        String[] cmd = {SHOW_SNMP_ENGINEID};
        
        IOSCmdResponse[] responses = comm.exec(cmd);
        // Requires a reply not failed with status 2 whose output contains "Local SNMP".
        return (responses[0].getStatus() != 2 &&
                responses[0].getOutput().indexOf("Local SNMP") >= 0);
    }
    
    
    /*
     *   Check if secret 0 is supported under view
     */
    public boolean getIsViewSecretSupported(IOSCmdService comm) throws IOException {
        // Enters a test parser view and judges only the reply to "secret 0 ?" with isOKResponse;
        // the view is removed afterwards. Reading responses[1] needs the service to return two
        // replies.
        String[] viewCmds = {PARSER_VIEW, VIEW_SECRET};

        IOSCmdResponse[] responses = comm.config(viewCmds);

        boolean viewResponse = isOKResponse(responses[1]);
        
        String[] removecmd = {"no " + PARSER_VIEW};
        comm.config(removecmd);

        return viewResponse;
    }
    
    public long getLogDefaultValue(IOSCmdService comm) {
        // 4096 is returned unless the reply is OK and splits on "(" into exactly two parts. In
        // that case the digits up to the first space after "(" become the value: "Log Buffer (8192
        // bytes):" gives 8192. Parse errors are logged and also fall back to 4096.
        long bufVal = 4096;
        try{
            IOSCmdResponse[] resp = comm.exec(new String[]{"show logging | include size"});
            if(isOKResponse(resp[0])){
                String out = resp[0].getOutput();
                
                String values[] = StringUtils.split(resp[0].getOutput(), "(");
                if(values.length == 2){
                    bufVal = new Long(values[1].substring(0, values[1].indexOf(" "))).longValue();
                }
            }
        }catch(Exception exp){
            Log.getLog().debug("Exception at XDMDiscovery.getLogDefaultValue", exp);
        }
        return bufVal;
    }
    
    // Takes a /S/S/P or /S/P part number and strips down
    // only the /S part number
    private static String getMajorPartNum(String partNum) {
        // Cuts at the second hyphen: "800-12345-01" gives "800-12345". With fewer than two
        // hyphens, as in "800-12345" or "ABC", the string comes back unchanged; a null part number
        // throws.
        int i = partNum.indexOf("-");
        i = partNum.indexOf("-", i+1);
        if (i == -1) {
            return partNum;
        }
        return partNum.substring(0, i);
    }
    
    
    public boolean getNBARSupport()
    {
        return m_bNBAR;
    }
    

    /**
     * Find out if a particular option is supported within a given command.  
     */
    public boolean getOptionSupported(IOSCmdService comm, String command, String option) throws IOException {
        // Sends one config command and requires three things of the first reply: it did not fail,
        // it lacks "% Unrecognized command", and it contains option as a case-sensitive substring.
        String buf = null;
         
        String[] commands = {command};
        
        IOSCmdResponse[] responses = comm.config(commands);
        
        if (responses == null || responses.length < 1) {
            return false;
        }
        
        buf = responses[0].getOutput();
        boolean support = false;
        if (responses[0].getStatus() != 2 &&
            (buf != null && buf.indexOf("% Unrecognized command") < 0) && 
            (buf.indexOf(option) >= 0)) {
            support = true;
        }

        return support;
    }

    /** in cases where the potential option is on the "?", and that 
     * command has already been issued, this API can help you parse the 
     * response. (eliminate redundancy in issued command)
     *
     */
    public boolean getOptionSupportedOnCmd(IOSCmdResponse resp, String option) 
    {
        // Check for any errors
        if ( !isOKResponse(resp) || option == null || option.length() == 0)
            return false;
        // Both sides are upper-cased, so unlike getOptionSupported this match ignores case.
        String str = option.toUpperCase();
        return (resp.getOutput().toUpperCase().indexOf(str) >= 0);
    }
    
    /**
     * Returns one flag per option. All flags stay false when the reply failed or reports an
     * unrecognized command, and each match is case-sensitive. Returns null only when resp is null.
     */
    public boolean[] getOptionsSupportedOnCmd(
        IOSCmdResponse resp, String[] options)        
    {       
        if ( resp == null)
            return null;
        String buf = null;
        buf = resp.getOutput();     

        boolean[] ret = new boolean[options.length];
        if (resp.getStatus() != 2 &&
            (buf != null && buf.indexOf("% Unrecognized command") < 0)) 
        {
            for (int i = 0; i < options.length; i++) 
            {
                ret[i] = buf.indexOf(options[i]) >= 0;
            }
        }               
        
        return ret;
    }
    
    /**
     * Find out if particular options are supported within a given command.  
     */
    public boolean[] getOptionsSupportedOnCmd(
        IOSCmdService comm, String command, String[] options) throws IOException {
        // Sends the single command and delegates the check of its first reply.
        String[] commands = {command};
        
        IOSCmdResponse[] responses = comm.config(commands);
        
        if (responses == null || responses.length < 1) {
            return null;
        }

        return getOptionsSupportedOnCmd(responses[0], options);    
    }
    
    /**
     * Find out if particular options are supported within interface level command.  
     */
    public boolean[] getOptionsSupportedOnInterfaceCmd(
        IOSCmdService comm, String ifKey, String command, String[] options) throws IOException {
                
        // Enters the interface mode for ifKey and judges only the reply to the second command, the
        // one asked inside that interface. Every flag is false if that reply failed.
        String[] commands = {new StringBuffer("interface ").append(ifKey).toString(), command};
        
        IOSCmdResponse[] responses = comm.config(commands);
        
        if (responses == null || responses.length < 1) {
            return null;
        }
        String buf = null;
        buf = responses[1].getOutput();
    
        boolean[] ret = new boolean[options.length];
        if (responses[1].getStatus() != 2 &&
            (buf != null && buf.indexOf("% Unrecognized command") < 0)) 
        {
            for (int i = 0; i < options.length; i++) 
            {
                ret[i] = buf.indexOf(options[i]) >= 0;
            }
        }               
        
        return ret;
    }    
    
    /**
     * Get Running Configuration
     */
    public InputStream getRunningConfig(IOSCmdService comm) throws IOException {
        // Reads the running config. If the first reply is null, empty or lacks the word
        // "interface", the command is sent once more and that second reply is used as it stands.
        String[] cmd = { SHOW_RUN };

        // Error handled in the caller. 
        IOSCmdResponse[] reply = comm.exec(cmd);
        
        // Retry once if the output is empty or contains no interface section.
        if((reply[0].getOutput() == null || reply[0].getOutput().length() == 0) || (reply[0].getOutput().indexOf("interface") == -1))
         reply = comm.exec(cmd);
        return new StringBufferInputStream(reply[0].getOutput());    
    }   

    /**
     * Get Scheduler values to change it if the                     
     * scheduler interrupt value is not configured properly.
     */
    public int getSchedulerInterruptTime(IOSCmdService comm) throws IOException {
        // After the first successful parse the cached value is returned. The lower bound of the
        // "scheduler allocate ?" range comes from the trimmed help text between its first
        // character and the first hyphen: "<400-60000> ..." gives 400. On failure the value stays
        // -1, so the next call asks again.
        IOSCmdResponse[] resp_1;
        
        String[] cmds = {"scheduler allocate ?"};    
        
        if(schedulerInterrupt != -1){
            return schedulerInterrupt;
        }
        try{
            resp_1 = comm.config(cmds);
            if (isOKResponse(resp_1)) {

                String result = resp_1[0].getOutput().trim();
                // Exceptions from substring or parseInt are caught below, leaving
                // schedulerInterrupt unchanged.
                String value = result.substring(1, result.indexOf('-'));
                if(value != null && value.length() != 0){
                    schedulerInterrupt = Integer.parseInt(value);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return schedulerInterrupt;
    }

    //get the output of the command "sh ip int br"
    public String getShIPIntBrfCmdOut(IOSCmdService comm) throws IOException {            
        String[] cmd = {SHOW_IP_INT_BR};
        IOSCmdResponse[] reply = comm.exec(cmd);        
        return reply[0].getOutput();                
    }
    
    /**
     * Live variant: runs "show diag" and parses its text without checking the reply status.
     */
    private DiagInfo[] getShowDiag(IOSCmdService comm) throws IOException {
        String[] cmd = {SHOW_DIAG};
        IOSCmdResponse[] reply = comm.exec(cmd);        
        return ShowCmdParser.parseShowDiag(
            new StringBufferInputStream(reply[0].getOutput()));

    }

    /**
     * Treats the argument as a file name and parses that file's contents.
     */
    private DiagInfo[] getShowDiag(String shDiag) throws IOException {    
        InputStream in = new FileInputStream(shDiag);        
            
        return ShowCmdParser.parseShowDiag(in);
    }

    /**
     * Check to see if any debugging is on
     */
    public boolean isAnyDebugOn(IOSCmdService comm) throws IOException {
        // Any occurrence of " on" in a "show debugging" reply not failed with status 2 counts as
        // debugging on.
        String[] cmd = {SHOW_DEBUGGING};

        IOSCmdResponse[] reply = comm.exec(cmd);

        boolean ret = false;

        if (reply[0].getStatus() != 2) {
            String buf = reply[0].getOutput();
            ret = (buf != null && buf.indexOf(" on") >= 0);
        }
        return ret;
    }
    
    /**
     * Check to see if the IOS version supports the "ip dhcp client update"
     * Note the interfaceName this should be the ATM 
     */
    public boolean isDDNSDHCPCmdSupported(IOSCmdService comm, String subIntfName) {
        try {
            // Creates or enters the point-to-point subinterface and asks for help on "ip dhcp
            // client update"; only the second flag, the subcommand's, decides. Any exception,
            // including from a null result, gives false.
            String[] cmd = {"interface " + subIntfName + " point-to-point", "ip dhcp client update ?"};
            boolean[] status = getCommandsSupported(comm, cmd);
            // Make sure it is returned with a valid result.
            if (status[1]) {
                return true;
            } else {
                return false;
            }
        } catch(Exception e) {}
        return false;
    }

    /**
     * Check to see if any DDNS for a particular subinterface is supported
     * for the moment this DDNS is "ip dhcp client update"
     */
    public boolean isDDNSSubCmdSupported(IOSCmdService comm, String subIntfName, boolean isWizardMode) {
        // The first probe's result is stored under "atm", and every later call returns it whatever
        // subIntfName or isWizardMode it passes.
        if (ddnsHash.size() > 0) {
            // Make sure a value has been stored in the hashtable
            return ((Boolean)ddnsHash.get("atm")).booleanValue();
        } 
        
        boolean status = isDDNSDHCPCmdSupported(comm, subIntfName);
        
        ddnsHash.put("atm", new Boolean(status));
        
        try {
            // In wizard mode the subinterface the probe created is removed again; removal failures
            // are ignored.
            if (isWizardMode) {
                comm.config(new String[]{"no interface " + subIntfName});
            }
        } catch (Exception e) {}

        return status;
    }
        
    /**
     *  Check if discover atm pvc is supported
     */  
    public boolean isDiscoverATMPVCSupported(IOSCmdService comm) {
       // Supported means the exec command with "?" returns an OK reply, and any exception means
       // unsupported. isDynamicDNSSupported and isUSBDeviceSupported follow the same pattern;
       // isNbarSupported does too, but lets exceptions propagate.
       try {
           IOSCmdResponse[] resp = comm.exec(new String[]{DISCOVER_ATM_PVC});        
           if (!isOKResponse(resp[0])) {
               return false;
           }
       } catch(Exception e) {
           return false;
       }
   
        return true;
    }
    
    public boolean isDot1xHostModeSupported(String model){
        HWDictionary dict = HWDictionary.GetInstance();
        HWDevice device = (HWDevice) dict.getDevice(model);
        // An unknown model gives false. A device with no family, or with any family other than
        // C870 and C850, gives true.
        if(device == null) return false;
        String deviceFamily = device.getFamily();
        
        if(deviceFamily == null)
            return true;


        if(!(deviceFamily.equals("C870") || deviceFamily.equals("C850")))
            return true;
        else
            return false;
    }
    
    /**
     *  Check if dynamic DNS is supported
     */ 
    public boolean isDynamicDNSSupported(IOSCmdService comm) {
       try {
           IOSCmdResponse[] resp = comm.exec(new String[]{IP_DDNS_CMD});        
           if (!isOKResponse(resp[0])) {
               return false;
           }
       } catch(Exception e) {
           return false;
       }
   
        return true;
    }
    
    // check if the version support 401 option
    public boolean isEVR401OptionSupported(IOSCmdService comm) {
        boolean support = false;
        try {
            String[] configCmds = 
                {CRYPTO_CLIENT_EZVPN, "xauth userid mode http-intercept 4?"};
            // XDMDiscovery.getOptionSupportedOnCmd checks the help after "4?" for "401", then the
            // test client is removed. If the check throws, the exception is printed, the removal
            // is skipped and the result stays false.
            IOSCmdResponse[] reply =  comm.config(configCmds);
            support = XDMDiscovery.getOptionSupportedOnCmd(reply[reply.length-1], "401");
            String[] negateCmds = 
                {"no " + CRYPTO_CLIENT_EZVPN};
            comm.config(negateCmds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return support;
    }
    
    /**
     * Reads "show subsys" through the shared cache and finds the line beginning "ips ". That line
     * must split into exactly three fields with a third starting with a digit. That field is
     * stored in ipsMinorVersion, and the result is true when its first digit is 2 or more: "2.1"
     * is stored and gives true, while "1.0" is stored but gives false.
     */
    public boolean isIDSVersion(IOSCmdService comm){
        String key[] = {"ips"};
        // Called only to fill _commands; its boolean is ignored. If the command fails, the cached
        // text is UNSUPPORTED and no "ips " line exists; if it throws, nothing is cached and the
        // lookup below returns null. Both cases end in false.
        findFromExecOutput(comm, "show subsys", key);
        // The key must match the "exec - " prefix form that findFromOuput builds.
        String output = (String)_commands.get("exec - show subsys");
        String version = getByName(output, "ips");
        if(version == null) return false;
        String versionVal[] = StringUtils.split(version);
        if(versionVal.length == 3)
        {
            if(Character.isDigit(versionVal[2].charAt(0)))
            {
                String s = versionVal[2];
                int intVer = Integer.parseInt(String.valueOf(versionVal[2].charAt(0)));
                ipsMinorVersion = versionVal[2];
                if(intVer >= 2)
                    return true;
            }
        }
        return false;
    }
    
    /**
     *  Check if IPSLA is supported on the machine.
     *
     */ 
    public boolean isIPSLACommandSupported(IOSCmdService comm) throws IOException {
        // True when the "ip sla monitor ?" help is accepted; a null or failed result gives false.
        // Nothing is created, so there is nothing to remove.
        String[] cmd = {DIALBACKUP_IP_SLA};
        boolean[] status = getCommandsSupported(comm, cmd);
        if (status == null || !status[0]) return false;
        
        return true;
    }    
    
    /**
     *  Check if IPSLA is supported on the machine.
     *  As of now, icmp-echo command supported. 
     *  If this version of the IOS has a different command, it shall
     *  return FALSE. 
     */ 
    public boolean isIPSLAOnlySupported(IOSCmdService comm) throws IOException {
        // Creates the operation under "ip sla", then asks for source-interface help on an
        // icmp-echo inside it, and requires both commands to be accepted. The operation is removed
        // before the flags are checked.
        String[] cmd1 = {DIALBACKUP_ONLY_IPSLA, DIALBACKUP_ONLY_IPSLA_INTER};
        
        boolean[] status1 = getCommandsSupported(comm, cmd1);
        comm.config(new String[]{"no " + DIALBACKUP_ONLY_IPSLA});
        
        // Check for any issue while configuring the commands
        for (int i = 0; i < status1.length; i++) {
            if (status1[i] == false) {
                return false;
            }
        }
        
        return true;
    }
    /**
     *  There are two commands for IPSLA support.
     *  Once you apply the command, it will result in error if there is a mnemonic discrepancy.
     *  Check it out by sending 2 commands.
     */
    public boolean isIPSLASupported(IOSCmdService comm) throws IOException {
        
        // First confirms that "ip sla monitor" exists. Then it creates the test operation and
        // checks that the echo type with source-interface is accepted inside it, so an image that
        // accepts the monitor keyword with a different operation syntax returns false.
        String[] cmd = {DIALBACKUP_IP_SLA};
        boolean[] status = getCommandsSupported(comm, cmd);
        if (status == null || !status[0]) 
            return false;
            
        //If the mnemonic for ip sla monitor is correct then check between
        //ipslamonitor is supported or sla is supported. For a mix of sla monitor and just sla,
        //the above command discovery will return true.
        String[] cmd1 = {DIALBACKUP_IP_SLA1, IP_SLA_TYPE_SOURCE_INTER};
        
        boolean[] status1 = getCommandsSupported(comm, cmd1);
        // Removal comes before the flags are examined, so every path past this point leaves the
        // test operation deleted.
        comm.config(new String[]{"no " + DIALBACKUP_IP_SLA1});
        
        // Check for any issue while configuring the commands
        IOSCmdResponse[] resp = null;
        for (int i = 0; i < status1.length; i++) {
            if (status1[i] == false) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Index 0 is ntp and index 1 is sntp. Both come from the same cached "show subsys" output, so
     * only the first lookup sends a command; each key must match a whole token, ignoring case.
     */
    public boolean[] isNTPandSNTPSupported(IOSCmdService comm) throws IOException {
        boolean[] retBool = new boolean[2];
        
        String key[] = {NTP};
        retBool[0] = findFromExecOutput(comm, "show subsys", key);
        
        String key1[] = {SNTP};
        retBool[1] = findFromExecOutput(comm, "show subsys", key1);
        return retBool;
    }
    
    // check if nbar is supported
    public boolean isNbarSupported(IOSCmdService comm) throws IOException {
        IOSCmdResponse[] resp = comm.exec(new String[]{SHOW_IP_NBAR_PROT_DISCOVERY});        
        if (!isOKResponse(resp[0])) {
            return false;
        }
        
        return true;
    }
    /**
     * Accepts status 1 outright. Status 0 counts only when the output contains neither "Invalid
     * input" nor "Unrecognized command". Any other status, including 2, and a null response are
     * failures.
     */
    public boolean isOKResponse(IOSCmdResponse resp) {
        if (resp == null)
            return false;
        int status = resp.getStatus(); 
        
        return (status == 1 ||
                (status == 0 &&
                resp.getOutput().indexOf("Invalid input") == -1 &&
                resp.getOutput().indexOf("Unrecognized command") == -1));
    }
    
    /**
     * The array form applies the same rule to the last reply only, the one for the final command
     * of a config sequence.
     */
    private boolean isOKResponse(IOSCmdResponse[] responses) {
        if (responses == null || responses.length < 1) {
            return false;
        }
        
        int last = responses.length - 1;
        int status = responses[last].getStatus(); 
        
        return (status == 1 ||
                (status == 0 &&
                responses[last].getOutput().indexOf("Invalid input") == -1 &&
                responses[last].getOutput().indexOf("Unrecognized command") == -1));
    }

    /**
     *   Check modes supported for QoS configuration.
     */  
     public boolean isQoSDSCPClassificationSupported(IOSCmdService comm, String iosVersion)
        throws IOException {                 
            
            // Creates the test class-map and adds "match dscp 0", and both must be accepted. The
            // class-map is removed afterwards on every normal return.
            boolean bDSCP = true;
            
            String[] cmd = {QOS_CLASS_MAP, QOS_CLASS_MAP_MATCH_DSCP};
            
            boolean[] status = getCommandsSupported(comm, cmd);
            for(int i = 0; i < status.length; i++)            
            {
                if(status[i] == false)
                {                             
                    bDSCP = false;
                    break;
                }                
            }
            
            comm.config(new String[]{"no " + QOS_CLASS_MAP});
            
            return bDSCP;
            
     }
     
    /**
     * Check if the QoS pre-classification support is there.
     */
     public boolean isQoSPreClassifySupported(IOSCmdService comm)
        throws IOException {
        String[] strCmd = null;
        IOSCmdResponse[] resp = null;
        boolean[] status = null;
        int responseStatus = 0;
        boolean bTunnelExists = false;
        
        // check if tunnel interfaces are already created, if yes then we should not delete them
        strCmd = new String[] {SHOW_INTERFACES + " " + QOS_TUNNEL + QOS_TUNNEL_NUMBER};
        // Uses the same rule as isOKResponse on "show interfaces" to decide whether the test
        // tunnel already exists, so cleanup does not delete a tunnel that was present before the
        // probe.
        resp = comm.exec(strCmd);
        responseStatus = resp[0].getStatus();
        bTunnelExists = (responseStatus == 1 ||
                      (responseStatus == 0 &&
                      resp[0].getOutput().indexOf("Invalid input") == -1 &&
                      resp[0].getOutput().indexOf("Unrecognized command") == -1));
        
        // Entering the tunnel creates it if missing; both the interface command and qos
        // pre-classify must be accepted.
        strCmd = new String[] {QOS_INTF + " " + QOS_TUNNEL + " " + QOS_TUNNEL_NUMBER, QOS_PRE_CLASSIFY }; 
        status = getCommandsSupported(comm, strCmd);
        // For a tunnel that already existed, only the added pre-classify line is undone, and
        // nothing is undone when either command failed.
        if(bTunnelExists) 
        {
            // we should delete only qos pre classify command
            if(status[0] && status[1])
            {
                strCmd = new String[] {QOS_INTF + " " + QOS_TUNNEL + " " + QOS_TUNNEL_NUMBER,
                                       "no " + QOS_PRE_CLASSIFY};
                comm.config(strCmd);
            }else
            {
                return false;
            }
        }
        else
        {
            // first delete the tunnel interface, only if it was created first.
            // and then check if qos pre-classify is supported...
            strCmd = new String[] {"no " + QOS_INTF + " " + QOS_TUNNEL + " " + QOS_TUNNEL_NUMBER};
            // A tunnel created by the probe is deleted before the result is checked, so it is
            // removed even when pre-classify was rejected.
            comm.config(strCmd);
            if(!status[0] || !status[1])
            {
                return false;
            }
        }       
        
        return true;
    }
    
    /**
     * Check all the modes supported for QoS configuration.
     */
    public boolean isQoSProtocolClassificationSupported(IOSCmdService comm, String iosVersion)
        throws IOException {                 
            // NBAR protocol discovery must answer first; otherwise no class-map is created and the
            // result is false.
            boolean bNBAR = isNbarSupported(comm);
            
            boolean bProtocol = true;            
            
            if(!bNBAR)
            {
                return false;
            }
            
            String[] cmd = {QOS_CLASS_MAP, QOS_CLASS_MAP_MATCH_PROTOCOL};
            
            boolean[] status = getCommandsSupported(comm, cmd);
            for(int i = 0; i < status.length; i++)            
            {
               if(status[i] == false)
               {   
                   bProtocol = false;
                   break;
               }                   
            }
            
            comm.config(new String[]{"no " + QOS_CLASS_MAP});
            
            return bNBAR && bProtocol;
     }
     
        /**
         * Check all the modes supported for QoS configuration.
         */
        public boolean isQoSSupported(IOSCmdService comm, String iosVersion)
                                                            throws IOException {        
            
            // Sends the whole class-map and policy-map sequence in one session and removes both
            // maps before reading the flags. status[1] is match dscp and status[2] is match
            // protocol. The result is true only if every policy-map command from index 3 on is
            // accepted.
            boolean bCmdSuppported = true;            
            
            String[] strCmd = {
                QOS_CLASS_MAP ,
                QOS_CLASS_MAP_MATCH_DSCP, QOS_CLASS_MAP_MATCH_PROTOCOL, 
                QOS_POLICY_MAP, QOS_POLICY_MAP_C, 
                QOS_POLICY_MAP_C_PRIO_PERCENT, QOS_POLICY_MAP_C_BW_PERCENT, QOS_POLICY_MAP_C_SET_DSCP  };

            String[] strNoCmd = {"no " + QOS_POLICY_MAP, "no " + QOS_CLASS_MAP };          
           
            boolean[] status = getCommandsSupported(comm, strCmd);
            comm.config(strNoCmd);
            
            // Fewer than three flags, or neither match form accepted, returns false before the
            // static flags are updated.
            if(status.length < 3 || !(status[1] || status[2]) )
                return false;
            
            m_bDSCP = status[1];
            // NBAR counts only when match protocol was accepted and the protocol-discovery probe
            // also succeeds; these values back getDSCPSupport and getNBARSupport.
            m_bNBAR = status[2] &&  isNbarSupported(comm);
            
            for(int i = 3; i < status.length; i++)
            {
               if(status[i] == false)
               {             
                   bCmdSuppported = false;
                   break;
               }               
            }
                    
            return bCmdSuppported;
        }
    
        /**
         * Checks only that the "rtr ?" help is accepted, without creating an operation.
         */
        public boolean isRTRCommandSupported(IOSCmdService comm) throws IOException {

        String[] cmd = {DIALBACKUP_RTR};
        boolean[] status = getCommandsSupported(comm, cmd);
        if (status == null || !status[0]) return false;
        return true;
        }
    /**
     *  There are two commands for RTR support.
     *  Once you apply the command, it will result in error if there is a mnemonic discrepancy.
     *  Check it out by sending 2 commands.
     */
    public boolean isRTRSupported(IOSCmdService comm) throws IOException {

        // Two stages, as in isIPSLASupported but with the "rtr" syntax. After the help probe the
        // test operation is created, the echo type with source-interface is tried and the
        // operation is deleted; every flag must be true.
        String[] cmd = {DIALBACKUP_RTR};
        boolean[] status = getCommandsSupported(comm, cmd);
        if (status == null || !status[0]) return false;
        
        String[] cmd1 = {DIALBACKUP_RTR1, IP_RTR_TYPE_SOURCE_INTER};
        
        boolean[] status1 = getCommandsSupported(comm, cmd1);
        comm.config(new String[]{"no " + DIALBACKUP_RTR1});
        
        // Check for any issue while configuring the commands
        IOSCmdResponse[] resp = null;
        for (int i = 0; i < status1.length; i++) {
            if (status1[i] == false) {                    
                return false;
            }
        }
        
        return true;
    } 
    
    /**
     * True only when the model's dictionary entry has DeviceType exactly "fixed"; unknown models
     * and other values give false.
     */
    public boolean isRouterFixed(String model) {
        
        HWDictionary dict = HWDictionary.GetInstance();
        HWDevice device = (HWDevice) dict.getDevice(model);
        
        if(device == null) return false;
        
        String deviceType = device.getAttr("DeviceType");
        
        if(deviceType != null && deviceType.equals( "fixed"))
            return true;
        return false;
    }
    
    
    // Check if the box has USB
    public boolean isUSBDeviceSupported(IOSCmdService comm) throws IOException{
        
        String strCmd[] = {USB_DEVICE_SUPPORTS};
        try{
           IOSCmdResponse resp[] = comm.exec(strCmd);        
            if(!isOKResponse(resp[0]))
                return false;
        } catch(Exception ex){
            return false;
        }

        return true;    
    }
    
    // If there are Dot11Radios, meaning the router is W version
    public boolean isWirelessRouter(IOSCmdService comm){
        // The router counts as wireless when any Dot11Radio interface appears in "show ip
        // interface brief"; any exception gives false.
        try {
            IOSCmdResponse resp[] = comm.exec(new String[]{SHOW_IP_INT_BR});
            String response = resp[0].getOutput();
            
            if(response.indexOf(DOT11RADIO) == -1) return false;
    
        } catch (Exception ex){
           return false;
        }
        return true;
    }

    /* 
     * parse string of form "<2-X>"
     * return array of size 2.
     * first element is 2, second is X.
     */
    public Integer[] parseResponse( String buffRange ) {        
        
        // Parses the first "<low-high>" range in the text, so "<1-4096>" gives [1, 4096]. The
        // slice runs from '<' to the first '>' and is split at its first '-'. If any of those
        // characters is missing or out of order, a substring or valueOf call throws instead of
        // returning the -1 defaults.
        Integer[] buffValues = {new Integer(-1), new Integer(-1)}; 
        
        //find index of start point < "<" >
        int start1;
        start1 = buffRange.indexOf('<');
        int end1;
        //find the ending > ">" index.
        end1 = buffRange.indexOf('>');
        //extract everything between the < ....>
        String x1;
        x1 = buffRange.substring( start1, (end1+ 1) );      
        //find the index of  "-"                
        int index = x1.indexOf('-');        
        String value1 = x1.substring(1, index );
        String value2 = x1.substring(index+1, (x1.length()-1));  
        buffValues[0] = Integer.valueOf( value1 );
        buffValues[1] = Integer.valueOf( value2 );        
        
        return buffValues;
    }

    /**
     * Removes the test trustpoint by requesting, through the HTTPService singleton rather than an
     * IOSCmdService, a level-15 URL whose path spells out "no crypto ca trustpoint" and the name.
     * Failures are printed and ignored.
     */
    private static void removeDummyTrustpoint() {
        String url = new String("/level/15/configure/-/no/crypto/ca/trustpoint/" +
                                        CRYPTO_PKI_TRUSTPOINT_NAME);
        try {
            HTTPService.getInstance().getContentAsString(url);
        } catch(Exception e) {
            e.printStackTrace();
        }                      
    }

}
