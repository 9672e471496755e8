/*
 * Holds what is learned about one router reached at a host name: hardware and software facts, a
 * table of yes/no feature flags, and grammar-based parsing helpers built for that model and
 * version. The discovery method drives the sequence. It takes a command service, reads device
 * info, checks the user's CLI view and a minimum command set, loads cached flags from a per-user
 * file, and starts a background thread that builds the parser objects. It then reads the hardware
 * configuration, checks the software version against per-model minimums, and probes protocol and
 * port support. Feature queries go through isSupported and the getFeature methods, which read the
 * shared _features table and, on a miss, send a probe through discoverFeature and cache the
 * answer. saveFlags and retrieveFlags write and read that table, plus the system-property
 * features, in a file keyed by GUI version, model and image name; the parser getters wait up to
 * about ten seconds for the background thread.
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
import com.cisco.xdm.data.systemproperties.SystemProp;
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
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance per host; its getters return defaults until discovery has run, and isDiscovered
 * reports whether the last run finished.
 */
public class DevInfoBase {

    /**
     * Only records the host; no device is contacted until discovery or setComm supplies a command
     * service.
     */
    public DevInfoBase(String host) {
        _host = host;
        _discovered = false;
    }

    /**
     * Builds the command set, parser and CLI builder on a separate thread so discovery can go on;
     * getCmdSet, getParser and getCliBuilder poll for the results. The thread reads _IOSVersion
     * and _model, so this must run only after discovery has filled them.
     */
    private final void buildParser() {
        BuildParser builder = new BuildParser(this, this);
        builder.start();
    }

    /**
	 * Checks the responses of all the commands that should be supported in the
	 * current CLI View.
	 * 
	 * @param response
	 *            IOSCmdResponse[]
	 * @return boolean
	 */
    private boolean checkCommandStatus(IOSCmdResponse[] response) {
        Log
                .getLog()
                .debug("Inside checkCommandStatus Length: " + response.length);
        // Logs each command, output and status, then stops at the first response
        // XDMDiscovery.isOKResponse rejects and returns false; all OK, or an empty array, gives
        // true.
        for (int i = 0; i < response.length; i++) {
            Log.getLog().debug("Command" + response[i].getCmd());
            Log.getLog().debug("Response:" + response[i].getOutput());
            Log.getLog().debug("Status:" + response[i].getStatus());
            if (!XDMDiscovery.isOKResponse(response[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decides whether the device software version is acceptable for the given hardware string.
     * Versions not starting with "12.2" pass; for 12.2 the minimum depends on the model prefix.
     * Example: hw "2600", ver "12.2(11)T6" gives v1 11, v2 "T", v3 6, so it passes, while
     * "12.2(11)T5" fails and discovery stops with code 20.
     */
    private boolean checkIOS122(String hw, String ver) {
        boolean bret = false;
        // indexOf differs from 0 both when "12.2" is absent and when it appears later in the
        // string; either way the check is skipped.
        if (ver.indexOf("12.2") != 0) {
            bret = true;
        }
        else {
            // Check 2600, 3600, and 3700 series routers.
            if (hw.indexOf("26") == 0 || hw.indexOf("36") == 0
                    || hw.indexOf("37") == 0) {
                // For the "26", "36" and "37" prefixes a "T" suffix needs (12) or higher, or (11)
                // with trailing number 6 or more; any other suffix, or a T version below that,
                // passes only from (15) upward.
                int v1 = getV1(ver);
                String v2 = getV2(ver);
                if (v2.equals("T")
                        && (v1 > 11 || (v1 == 11 && getV3(ver) >= 6))) {
                    bret = true;
                }
                else if (v1 >= 15) {
                    bret = true;
                }
            }
            else if (hw.indexOf("17") == 0) {
                // For the "17" prefix a "T" suffix needs above (13), or (13) with trailing number
                // 3 or more. At (13) a suffix ordered at or after "ZH" by String.compareTo also
                // passes, e.g. "ZH" or "ZJ" but not "T" or "YA". Otherwise (15) or later is
                // required.
                int v1 = getV1(ver);
                String v2 = getV2(ver);
                if (v2.equals("T")
                        && (v1 > 13 || (v1 == 13 && getV3(ver) >= 3))) {
                    bret = true;
                }
                else if (v1 == 13 && v2.compareTo("ZH") >= 0) {
                    bret = true;
                }
                else if (v1 >= 15) {
                    bret = true;
                }
            }
            else if (hw.toLowerCase().indexOf("c8") == 0) {
                // The "c8" prefix is matched case-insensitively and needs above (13), or (13) with
                // a suffix at or after "ZH". Example: "12.2(13)ZH2" gives v1 13 and v2 "ZH", so it
                // passes.
                int v1 = getV1(ver);
                if (v1 > 13 || (v1 == 13 && getV2(ver).compareTo("ZH") >= 0)) {
                    bret = true;
                }
            }
            else {
                // Any other hardware prefix is accepted on every 12.2 release.
                bret = true;
            }
        }

        return bret;
    }

    /**
	 * this checks the commands which should be supported in the view. If the
	 * commands are not supported,it returns false else true.
	 * 
	 * @param cmd
	 *            IOSCmdService
	 * @return boolean
	 */
    private boolean checkMinCommandSupported(IOSCmdService cmd) {
        // Builds the probe list, adjusts it by model, sends each probe separately and requires
        // every response to pass checkCommandStatus. Discovery calls this only for a named,
        // non-root CLI view and ends with code 207 when it returns false.
        Vector vecMinExecCommands = new Vector();
        //Commands with side effects or commands that need parameters
        //should test only the command and not the command with the parameters.
        vecMinExecCommands
                .addElement(new String("show running-config view full ?"));
        vecMinExecCommands.addElement(new String("show version ?"));
        vecMinExecCommands.addElement(new String("ping ?"));
        vecMinExecCommands.addElement(new String("show diag ?"));

        //8xx does not support show diag command, so remove it.
        String sModel = getModel();
        // Drops the diag probe for a four-character model whose second character is '8', or a
        // five-character model starting with 'S' in any case. sModel is null-checked before each
        // use. removeElement matches by equals, so a new String with the same text removes the
        // entry.
        if ((((sModel != null) && (sModel.length() == 4)) && (sModel
                .charAt(1) == '8'))
                || (((sModel != null) && (sModel.length() == 5)) && (sModel
                        .toUpperCase().charAt(0) == 'S'))) {
            Log.getLog().debug("Inside checkMinCommandSupported Router model is 8xx");
            vecMinExecCommands.removeElement(new String("show diag ?"));
        }
        // Add the dir all-filesystems command for 7xxx series routers
        if ((sModel != null) && (sModel.length() > 4)
                && ((sModel.charAt(1)) == '7')) {
            Log.getLog().debug("Inside checkMinCommandSupported Router model is 7xxx");
            vecMinExecCommands.addElement(new String("dir all-filesystems ?"));
        }

        IOSCmdResponse[] cmdResponses;
        // One single-element array is reused for every probe, so each exec call sends exactly one
        // command; only response[0] is read.
        String arrCmds[] = new String[1];
        IOSCmdResponse[] response;
        try {
            cmdResponses = new IOSCmdResponse[vecMinExecCommands.size()];
            for (int i = 0; i < vecMinExecCommands.size(); i++) {
                arrCmds[0] = String.valueOf(vecMinExecCommands.elementAt(i));
                response = _comm.exec(arrCmds);
                // Each reply is copied into a new IOSCmdResponse at the probe's index, so
                // cmdResponses keeps the order of vecMinExecCommands.
                cmdResponses[i] = new IOSCmdResponse(response[0].getCmd(),
                        response[0].getOutput(), response[0].getStatus());
            }
            if (!(checkCommandStatus(cmdResponses))) {
                return false;
            }
        }
        catch (Exception e) {
            Log.getLog().debug("Exception thrown" + e);
        }
        return true;

    }

    /**
     * Sends the probe for one feature key and stores a Boolean in _features. Some branches fill
     * several keys at once: CRYPTO with ISAKMP, PPPOE with PPPOE_NeedVPDN, and OSPF with EIGRP and
     * RIP. Returns true only when the key matched a branch and its probe finished; an unknown key
     * gives false, so callers treat the feature as unsupported and probe again on the next lookup.
     */
    protected boolean discoverFeature(String feature) {
        boolean bret = false;
        IOSCmdResponse[] replies = null;
        try {
            // One help probe answers both keys: CRYPTO from whether the reply is OK, ISAKMP from
            // whether "isakmp" is among its options. Asking for either key stores both.
            if (feature.equals(CRYPTO) || feature.equals(ISAKMP)) {
                String[] cmds = { "show crypto ?" };
                replies = _comm.exec(cmds);

                _features.put(CRYPTO, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                _features.put(ISAKMP, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "isakmp")));
                bret = true;
            }
            else if (feature.equals(EASY_SDD)) {
                // Probes sent with config() are checked in configuration mode, the rest with
                // exec(); getComm() and _comm refer to the same service.
                String[] cmds = { "crypto wui tti ?" };
                replies = getComm().config(cmds);
                _features.put(EASY_SDD, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(ENV_SUPP)) {
                String[] cmds = { "show environment" };
                replies = _comm.exec(cmds);
                _features.put(ENV_SUPP, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;

            }
            else if (feature.equals(PROTOCOLS_SUPP)) {
                String[] cmds = { "show protocols" };
                replies = _comm.exec(cmds);
                _features.put(PROTOCOLS_SUPP, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(CBAC)) // show ip inspect interface
            {
                String[] cmds = new String[1];
                cmds[0] = "show ip inspect interfaces ?";
                replies = _comm.exec(cmds);
                _features.put(CBAC, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(IP_CEF)) // show ip cef
            {
                String[] cmds = new String[1];
                cmds[0] = "show ip cef ?";
                replies = _comm.exec(cmds);
                _features.put(IP_CEF, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(VPDN)) // "show vpdn"
            {
                String[] cmds = new String[1];
                cmds[0] = "show vpdn ?";
                replies = _comm.exec(cmds);
                _features.put(VPDN, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(PPPOE) || feature.equals(PPPOE_NeedVPDN)) // pppoe
                                                                              // and
                                                                              // pppoe
                                                                              // in
                                                                              // vpdn
            {
                // test on "show subsys" output
                String[] key1 = { "pppoe_client", "Protocol" };
                String[] key2 = { "sss", "Protocol" }; //Subscriber Service
                                                       // Switching
                String[] key3 = { "vpdn", "Protocol" };
                // The three searches of "show subsys" output run in order and the first hit
                // decides both flags. pppoe_client sets PPPOE only, sss sets neither, vpdn sets
                // PPPOE and PPPOE_NeedVPDN, and no hit sets neither. Reordering the searches
                // changes the result for a device whose output holds more than one key.
                if (XDMDiscovery.findFromExecOutput(getComm(),
                        "show subsys", key1)) {
                    _features.put(PPPOE, new Boolean(true));
                    _features.put(PPPOE_NeedVPDN, new Boolean(false));
                }
                else if (XDMDiscovery.findFromExecOutput(getComm(),
                        "show subsys", key2)) {
                    _features.put(PPPOE, new Boolean(false));
                    _features.put(PPPOE_NeedVPDN, new Boolean(false));
                }
                else if (XDMDiscovery.findFromExecOutput(getComm(),
                        "show subsys", key3)) {
                    _features.put(PPPOE, new Boolean(true));
                    _features.put(PPPOE_NeedVPDN, new Boolean(true));
                }
                else {
                    _features.put(PPPOE, new Boolean(false));
                    _features.put(PPPOE_NeedVPDN, new Boolean(false));
                }
                bret = true;
            }
            else if (feature.equals(NAMED_ACL)) // test for support of Named ACL
                                                // feature
            {
                String[] cmds = new String[1];
                cmds[0] = "ip access-list standard ?";
                replies = _comm.config(cmds);
                _features.put(NAMED_ACL, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(OSPF) || feature.equals(EIGRP)
                    || feature.equals(RIP)) // ospf, eigrp, rip
            {
                String[] key1 = { "ospf", "Protocol" };
                String[] key2 = { "eigrp", "Protocol" };
                String[] key3 = { "rip", "Protocol" };
                // All three routing flags are filled by this one branch, whichever was asked for,
                // each by its own search of "show subsys" output.
                _features.put(OSPF, new Boolean(XDMDiscovery.findFromExecOutput(
                        getComm(), "show subsys", key1)));
                _features.put(EIGRP, new Boolean(XDMDiscovery
                        .findFromExecOutput(getComm(), "show subsys", key2)));
                _features.put(RIP, new Boolean(XDMDiscovery.findFromExecOutput(
                        getComm(), "show subsys", key3)));
                bret = true;
            }
            else if (feature.equals(MOP)) // mop
            {
                String[] cmds = new String[1];
                cmds[0] = "mop ?";
                replies = _comm.config(cmds);
                _features.put(MOP, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(EXTENDED_PING)) // Source ip address of
                                                    // extended Ping
            {
                String[] cmds = new String[1];
                cmds[0] = "ping ip 0.0.0.1 source ?";
                replies = _comm.exec(cmds);
                _features.put(EXTENDED_PING, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(HTTPS)) // HTTPs support
            {
                // Some keys hand the whole check to an XDMDiscovery helper that takes the service
                // itself rather than a single reply.
                _features.put(HTTPS, new Boolean(XDMDiscovery
                        .getIsHttpsSupported(_comm)));
                bret = true;
            }
            else if (feature.equals(MULTILINK)) // multilink support
            {
                String[] cmds = new String[1];
                cmds[0] = "show ppp ?";
                replies = _comm.exec(cmds);
                // The flag is true when "multilink" is among the options in the reply, not merely
                // when the reply is OK.
                _features.put(MULTILINK, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "multilink")));
                bret = true;
            }
            else if (feature.equals(CLIVIEW)) // get the CLI View info
            {
                String[] cmds = new String[1];
                cmds[0] = "show running-config view ?";
                replies = _comm.exec(cmds);
                _features.put(CLIVIEW, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(VIEW_SECRET)) {
                // VIEW_SECRET, RTR, IP_SLA and the related keys below each store one helper result
                // under exactly the key that was asked for.
                _features.put(VIEW_SECRET, new Boolean(XDMDiscovery
                        .getIsViewSecretSupported(getComm())));
                bret = true;
            }
            else if (feature.equals(RTR)) {
                _features.put(RTR, new Boolean(XDMDiscovery
                        .isRTRSupported(_comm)));
                bret = true;
            }
            else if (feature.equals(IP_SLA)) {
                _features.put(IP_SLA, new Boolean(XDMDiscovery
                        .isIPSLASupported(_comm)));
                bret = true;
            }
            else if (feature.equals(RTR_CMD)) {
                _features.put(RTR_CMD, new Boolean(XDMDiscovery
                        .isRTRCommandSupported(_comm)));
                bret = true;
            }
            else if (feature.equals(IP_SLA_CMD)) {
                _features.put(IP_SLA_CMD, new Boolean(XDMDiscovery
                        .isIPSLACommandSupported(_comm)));
                bret = true;
            }
            else if (feature.equals(IP_SLA_ONLY)) {
                _features.put(IP_SLA_ONLY, new Boolean(XDMDiscovery
                        .isIPSLAOnlySupported(_comm)));
                bret = true;
            }
            else if (feature.equals(GRANULAR_PAM)) // Granular PAM
            {
                String[] cmds = new String[1];
                cmds[0] = "ip port-map test port tcp ?";
                replies = _comm.config(cmds);
                _features.put(GRANULAR_PAM, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(PAM)) // PAM
            {
                String[] cmds = new String[1];
                cmds[0] = "show ip port-map";
                replies = _comm.exec(cmds);
                _features.put(PAM, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(TOP_TALKERS)) // Top Talkers
            {
                String[] cmds = new String[1];
                cmds[0] = "show ip flow top-talkers";
                replies = _comm.exec(cmds);
                _features.put(TOP_TALKERS, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(NETFLOW_AGGR)) // NetFlow Aggregation
                                                   // Statistics
            {
                String[] cmds = new String[1];
                cmds[0] = "show ip flow top 10 aggregate source-address";
                replies = _comm.exec(cmds);
                _features.put(NETFLOW_AGGR, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(NAC)) {
                String[] cmds = new String[1];
                cmds[0] = "show ip a?";
                replies = _comm.exec(cmds);
                // Get the output for "admission" on this command
                _features.put(NAC, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "admission")));
                bret = true;
            }
            else if (feature.equals(NAC_NRH)) {
                // Discovery of Non-Responsive Host feature
                String[] cmds = new String[1];
                cmds[0] = "eou clientless ?";
                replies = getComm().config(cmds);
                _features.put(NAC_NRH, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(USB)) // USB Feature Discovery
            {
                _features.put(USB, new Boolean(XDMDiscovery
                        .isUSBDeviceSupported(_comm)));
                bret = true;
            }
            else if (feature.equals(TOKEN)) {
                // USB Token Discovery
                String[] cmds = new String[1];
                cmds[0] = "crypto pki token?";
                replies = _comm.config(cmds);
                // The probe word and the option searched for agree ("token", "storage" below), so
                // the flag reports whether that word is offered in the reply.
                _features.put(TOKEN, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "token")));
                bret = true;
            }
            else if (feature.equals(CERT_STORAGE)) {
                // USB Storage Certificate Discovery
                String[] cmds = new String[1];
                cmds[0] = "crypto pki certificate ?";
                replies = _comm.config(cmds);
                _features.put(CERT_STORAGE, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "storage")));
                bret = true;
            }
            else if (feature.equals(RSA_STORAGE)) {
                // Key pair RSA Storage Discovery
                String[] cmds = new String[1];
                cmds[0] = "crypto key generate rsa storage?";
                replies = _comm.config(cmds);
                _features.put(RSA_STORAGE, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "storage")));
                bret = true;
            }
            else if (feature.equals(URL_FILTER_SUPPORTS)) {
                // The URL Filter support
                String[] cmds = new String[1];
                cmds[0] = "show ip urlfilter?";
                replies = _comm.exec(cmds);
                // The reply is logged before its status is read, which helps when the URL filter
                // flag comes out unexpectedly.
                Log
                        .getLog()
                        .debug(
                                "################The repli for the URL filtering is####"
                                        + replies[0]);
                _features.put(URL_FILTER_SUPPORTS, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(URL_FILTER_TRUNCATE)) { // The URL Filter
                                                            // truncate support
                String[] cmds = new String[1];
                cmds[0] = "ip urlfilter truncate?";
                replies = _comm.config(cmds);
                _features.put(URL_FILTER_TRUNCATE, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "truncate")));
                bret = true;
            }
            else if (feature.equals(URL_FILTER_SOURCE_INTER)) { // The URL
                                                                // Filter
                // source-interface support
                String[] cmds = new String[1];
                cmds[0] = "ip urlfilter source-interface?";
                replies = _comm.config(cmds);
                _features.put(URL_FILTER_SOURCE_INTER, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "source-interface")));
                bret = true;
            }
            else if (feature.equals(PROTOCOL_EIGRP)) {
                String[] cmds = new String[1];
                cmds[0] = "show ip eigrp?";
                replies = _comm.exec(cmds);
                _features.put(PROTOCOL_EIGRP, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "eigrp")));
                bret = true;
            }
            else if (feature.equals(APPFW_PHASE_II)) {
                // AppFw phase II
                String[] cmds = new String[1];
                cmds[0] = "debug appfw application im aol ?";
                replies = _comm.exec(cmds);
                _features.put(APPFW_PHASE_II, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }
            else if (feature.equals(STATIC_NETWORK_NAT_WITH_RMAP)) {
                // Static Network Nat with Route Map
                String[] cmds = new String[1];
                cmds[0] = "ip nat inside source static network 10.10.10.0 20.20.20.0 255.255.255.0 route?";
                replies = _comm.config(cmds);
                // The flag needs "route-map" in the reply, even though the probe only typed
                // "route".
                _features.put(STATIC_NETWORK_NAT_WITH_RMAP, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "route-map")));
                bret = true;
            }
            else if (feature.equals(POLICY_FW)) {
                // 1. p2p option under "debug ip inspect protocol ?"
                // 2. or, class-map for application protocols
                String[] outKeys = { "p2p" };
                // POLICY_FW is true when "p2p" appears under the protocol debug help. Failing
                // that, it is true only when "p2p" appears under the broader debug help and the
                // inspect class-map help probe is OK; otherwise it stays false.
                boolean support = false;
                if (XDMDiscovery.findFromExecOutput(getComm(),
                        "debug ip inspect protocol ?", outKeys)) {
                    support = true;
                }
                else {
                    if (XDMDiscovery.findFromExecOutput(getComm(),
                            "debug ip inspect ?", outKeys)) {
                        String[] cmds = new String[1];
                        cmds[0] = "show class-map type inspect ?";
                        replies = _comm.exec(cmds);
                        support = XDMDiscovery.isOKResponse(replies[0]);
                    }
                }

                _features.put(POLICY_FW, new Boolean(support));
                bret = true;
            }
            else if (feature.equals(POLICY_FW_H225RAS)) {
                String[] outKeys = { "h225ras" };
                // Stored under the key "h225ras", true when that word appears in the debug help
                // output.
                _features.put(POLICY_FW_H225RAS, new Boolean(XDMDiscovery
                        .findFromExecOutput(getComm(), "debug ip inspect ?",
                                outKeys)));
                bret = true;
            }
            else if (feature.equals(CA_SERVER)) {
                // IOS Certificate Authority Server support
                String[] cmds = new String[1];
                cmds[0] = "show crypto pki server?";
                replies = _comm.exec(cmds);
                _features.put(CA_SERVER, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "server")));
                bret = true;
            }
            else if (feature.equals(CBAC_AUDIT_TRAIL)) {
                // CBAC audit_trail support
                String[] cmds = new String[1];
                cmds[0] = "ip inspect ?";
                replies = _comm.config(cmds);
                // Stored under "audit-trail"; true only if that option is offered in the
                // configuration-mode help for ip inspect.
                _features.put(CBAC_AUDIT_TRAIL, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], "audit-trail")));
                bret = true;
            }
            else if (feature.equals(TELPHONY_SERVICE)) {
                // telephony-service CME support
                String[] cmds = new String[1];
                cmds[0] = "telephony-service ?";
                replies = _comm.config(cmds);
                _features.put(TELPHONY_SERVICE, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));
                bret = true;
            }

        }
        catch (Exception e) {
            // Any failure while probing, including a reply array with fewer entries than read, is
            // printed here and the method returns false.
            e.printStackTrace();
        }

        return bret;
    }

    /**
     * discovery.
     * 
     * @exception java.lang.Exception
     *                The exception description.
     * @param comm
     *            IOSCmdService
     * @return boolean
     * @param listener
     *            ProcessListener
     */
    public boolean discovery(String guiVersion, IOSCmdService comm,
            ProcessListener listener) throws Exception {

        // Runs the full discovery sequence for this device. On any exception it calls
        // listener.abort, or prints the trace when there is no listener, returns false and leaves
        // isDiscovered false. Every step, including the XDMException codes thrown below, sits
        // inside the try, so failures come back as a false return.
        Log log = Log.getLog();
        VersionInfo di;

        // _comm must be set first: every helper below, including checkMinCommandSupported,
        // retrieveFlags-driven lookups and discoverFeature, sends through it.
        _comm = comm;

        try {
            if (listener != null) {
                // Progress phase 1 (hardware) is reported here and phase 2 (features) after the
                // version check; with no listener the same steps go to the debug log.
                listener.notify(1, 0);
            }
            else {
                log.debug("Start Device HW discovery");
            }

            _userView = XDMDiscovery.getCLIViewName(_comm);
            log.debug("Inside deviceinfo - discovery - _userView" + _userView);
            di = XDMDiscovery.getDevInfo(_comm);
            // _model and _IOSVersion must be filled before buildParser, whose thread reads them;
            // the other facts are kept for the getters.
            _model = di._hardware;
            _IOSVersion = di._iosVersion;
            _processor = di._cpu;
            _imageName = di._imageName;
            _bootLocation = di._bootLocation;
            _totalMem = di._totalMem;
            _flash = di._flash;
            _configRegister = di._configReg;

            log.debug("Inside deviceinfo - discovery - _userView" + _userView);
            // The minimum-command check runs only for a named view other than "root"; a null,
            // blank or root view skips it.
            if ((_userView != null) && !(_userView.trim().length() == 0)
                    && !(_userView.trim().equals("root"))) {
                if (!checkMinCommandSupported(_comm)) {
                    throw new XDMException(207);
                }
            }

            // load the cached feature flags for this router
            retrieveFlags(guiVersion);

            //check for 12.2(13)T for 17xx series
            if ((_model.indexOf("17") == 0)
                    && (_IOSVersion.indexOf("12.2(13)T") == 0)) {
                // Only for models starting "17" on a version starting "12.2(13)T": discovery ends
                // with code 21 when SubmitCmds.ReachFileMaximum, called with 32, returns true.
                if (SubmitCmds.ReachFileMaximum(32, _comm)) {
                    throw new XDMException(21);
                }
            }

            // Started after the cached flags are loaded and the device facts are known, so it runs
            // while hardware config and features are being discovered.
            buildParser();

            // discover the model's configurable capabilities & parse the
            // supported interfaces info
            _hwConfig = XDMDiscovery.getHWConfig(_comm, _model);
            // A null hardware config ends discovery with code 6.
            if (_hwConfig == null) {
                throw new XDMException(6);

            }

            // For processor NPE-G1 or NPE-G2, in any case, three extra Integer 4 entries are
            // appended to the interface list read from the device.
            if (_processor.equalsIgnoreCase("NPE-G1")
                    || _processor.equalsIgnoreCase("NPE-G2")) {
                for (int i = 0; i < 3; i++) {
                    _hwConfig._ifs.addElement(new Integer(4));
                }
            }

            // Uses the raw values from the device info; a rejected version ends discovery with
            // code 20 before any feature probing.
            if (!checkIOS122(di._hardware, di._iosVersion)) {
                throw new XDMException(20);
            }
            else if (listener != null) {
                listener.notify(2, 0);
            }
            else {
                log.debug("Start IOS features discovery");
            }

            // discover the IOS feature supported
            discoveryFeatures();

            // discover p2p protocols and sub-protocols
            if (isSupported(POLICY_FW)) {
                // isSupported may itself probe POLICY_FW here if the cached flags lack it;
                // P2PInfos.init runs only when that flag is true.
                P2PInfos.init(_comm);
            }
        }
        catch (Exception ex) {
            if (listener != null) {
                listener.abort(ex);
            }
            else {
                ex.printStackTrace();
            }

            return false;
        }

        // Reached only after every step above succeeded.
        _discovered = true;
        return true;
    }

    private void discoveryFeatures() throws Exception {
        // Sends three ACL help probes in one config call; the replies follow the order of cmds, so
        // reordering the array would hand the wrong replies to the two helpers below.
        String[] cmds = { "access-list 100 permit ?",
                "access-list 100 permit udp any eq ?",
                "access-list 100 permit tcp any eq ?" };
        IOSCmdResponse[] replies = _comm.config(cmds);

        // use 1st reply to discover app layer protocol
        ACEProtocols.discoverProtocolsSupported(replies[0]);

        // use 2nd, 3rd replies to discover UDP/TCP ports
        IOSCmdResponse[] pmReplies = new IOSCmdResponse[2];
        // Replies 1 and 2, the UDP then TCP port probes, are passed on in that order.
        pmReplies[0] = replies[1];
        pmReplies[1] = replies[2];
        PortMap.discoverUdpPortSupported(pmReplies);
    }

    /**
     * 
     * Return the boot location of this device
     * 
     * @return String -- the boot location of this device
     */
    public String getBootLoc() {
        return _bootLocation;
    }

    /**
     * Returns the builder made by the BuildParser thread, sleeping one second between checks for
     * at most ten checks if it is not ready yet. If the thread failed or takes longer, null is
     * returned; an interrupt ends the wait early and is printed.
     */
    public CliBuilder getCliBuilder() {
        if (_cliBuilder == null) {
            try {
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(1000);
                    if (_cliBuilder != null)
                        break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return _cliBuilder;
    }

    /**
     * Same wait as getCliBuilder; the command set is the first of the three objects the thread
     * creates, so it is usually ready soonest.
     */
    public CmdSet getCmdSet() {
        if (_cmdSet == null) {
            try {
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(1000);
                    if (_cmdSet != null)
                        break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return _cmdSet;
    }

    /**
     * @return IOSCmdService
     */
    public IOSCmdService getComm() {
        return _comm;
    }

    /**
     * Returns the decoded value of a fixed hex literal for every device; the _configRegister value
     * read during discovery is not used here.
     */
    public int getConfigRegisterValue() {
        return Integer.decode("0x2102").intValue();
    }

    public String getCurrentUserCLIView() {
        return _userView;
    }

    /**
     * Returns the Double stored under key, probing through discoverFeature when the key is absent.
     * Gives -1 when the key is unknown, probing fails or the stored value is not a Double.
     * discoverFeature only stores Booleans, so a number comes only from entries placed in
     * _features by other means, such as a table loaded by retrieveFlags.
     */
    public double getFeatureDouble(String key) {
        if ((!_features.containsKey(key)) && (!discoverFeature(key))) {
            return (-1);
        }

        Object obj = _features.get(key);
        if (!(obj instanceof Double)) {
            return (-1);
        }

        return ((Double) obj).doubleValue();
    }

    /**
     * Integer counterpart of getFeatureDouble with the same -1 rules.
     */
    public int getFeatureInt(String key) {
        if ((!_features.containsKey(key)) && (!discoverFeature(key))) {
            return (-1);
        }

        Object obj = _features.get(key);
        if (!(obj instanceof Integer)) {
            return (-1);
        }

        return ((Integer) obj).intValue();
    }

    /**
     * Returns the stored value of any type, or null when the key is absent and discoverFeature
     * cannot supply it.
     */
    public Object getFeatureObj(String key) {
        if ((!_features.containsKey(key)) && (!discoverFeature(key))) {
            return (null);
        }

        return _features.get(key);
    }

    /**
     * Retrieves the feature set of the active VUI View.
     * 
     * @return java.lang.String
     */
    public String getFeatureSetForCLIViewConfig() {
        // The same constant for every device and view.
        return "FullSet";
    }

    /**
     * get CLI flags file for this router.
     * 
     */
    private String getFlagsFileName(String version) {
        // Joins user.home, a fixed backslash separator, "SDM-", the version, model and image name,
        // separated by '-'. Example: home "C:\home", version "g1", model "2600", image "img.bin"
        // gives "C:\home\SDM-g1-2600-img.bin". retrieveFlags and saveFlags both use it, so a
        // change in any part points at a different cache file.
        StringBuffer sb = new StringBuffer(System.getProperty("user.home"));
        sb.append("\\SDM-");
        sb.append(version).append("-");
        sb.append(_model).append("-");
        sb.append(_imageName);
        return sb.toString();
    }

    /**
     * Checks that the flags file name names a file directly in the user's
     * home folder.
     */
    private boolean isFlagsFileInHome(String version) {
        // Strips the home prefix and the one separator after it; the rest must hold no slash,
        // backslash or platform separator. With the example above the rest is
        // "SDM-g1-2600-img.bin", which passes. A model or image name with such a character fails
        // the check, and both flag methods then skip the file.
        String name = getFlagsFileName(version).substring(
                System.getProperty("user.home").length() + 1);
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * Queries device info again on each call and refreshes _flash; if the query fails, the trace
     * is printed and the last known value is returned.
     */
    public String getFlashSize() {
        try {
            VersionInfo di = XDMDiscovery.getDevInfo(getComm());
            _flash = di._flash;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return _flash;
    }

    /**
     * @return HWConfig
     */
    public HWConfig getHWConfig() {
        return _hwConfig;
    }

    /**
     * @return java.lang.String
     */
    public String getIOSVersion() {
        return _IOSVersion;
    }

    /**
     * @return java.lang.String
     */
    public String getImageName() {
        return _imageName;
    }

    /**
     * Opens a new interactive session to _host with the given credentials, for at most three
     * rounds. Each round tries ssh only when isCrypto is true, then telnet if ssh was skipped or
     * failed. Returns null for null credentials or when every round fails; a file-backed service
     * is returned as it is.
     */
    public IOSCmdService getInteractiveComm(CredentialRepository cred) {
        if (cred == null) {
            return null;
        }

        // if it's using a file socket
        if (this.getComm() instanceof FileIOSCmdService)
            return this.getComm();

        IOSCmdService ctmp = null;

        // if either ssh or telnet is supported, try ssh first
        // or telnet otherwise
        // Retry 3 times for ssh and telnet.
        int attempts = 0;
        Log log = Log.getLog();
        while (attempts < 3) {
            // isCrypto may probe the device through the current service if CRYPTO is not yet
            // cached.
            if (isCrypto()) {
                try {
                    ctmp = IOSCmdServiceFactory.create(
                            "ssh", _host, -1, cred);
                    break;
                }
                catch (IOSCmdServiceException ex) {
                    log.debug("not able to connect through ssh");
                    ctmp = null;
                }
            }

            if (ctmp == null) {
                try {
                    ctmp = IOSCmdServiceFactory.create(
                            "telnet", _host, -1, cred);
                    break;
                }
                catch (IOSCmdServiceException ex) {
                    log.debug("not able to connect through ssh");
                    ctmp = null;
                    // After a failed telnet attempt, credential slots 1 and 2 are cleared before
                    // the next round.
                    cred.setCredential(1, null);
                    cred.setCredential(2, null);
                }
            }

            // Only failed rounds reach here; a successful create breaks out of the loop with ctmp
            // set.
            attempts++;
        }

        return ctmp;
    }

    /**
     * @return java.lang.String
     */
    public String getIpAddr() {

        // Resolved once from _host and cached; if resolution fails, _addr stays null and the next
        // call tries again.
        if (_addr == null) {
            try {
                InetAddress netAddr = InetAddress.getByName(_host);
                _addr = netAddr.getHostAddress();
            }
            catch (UnknownHostException ex) {
                ex.printStackTrace();
            }
        }

        return _addr;
    }

    /**
     * @return java.lang.String
     */
    public String getMemSize() {
        return _totalMem;
    }

    /**
     * @return java.lang.String
     */
    public String getModel() {
        return _model;
    }

    /**
     * Same bounded wait as getCliBuilder, for the parser the thread creates second.
     */
    public ConfigParser getParser() {
        if (_parser == null) {
            try {
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(1000);
                    if (_parser != null)
                        break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return _parser;
    }

    /**
     * @return java.lang.String
     */
    public String getProcessor() {
        return _processor;
    }

    /**
     * Reuses one interactive session while equal credentials, by equalTo, are passed; no session
     * yet or different credentials open a new one through getInteractiveComm. The null test comes
     * first, so _sharedCred, null before the first call, is not dereferenced. If opening fails,
     * null is stored and the next call tries again.
     */
    public IOSCmdService getSharedInteractiveComm(CredentialRepository cred) {
        if ((_sharedSvc == null || !_sharedCred.equalTo(cred))) {
            _sharedSvc = getInteractiveComm(cred);
            _sharedCred = cred;
        }

        return _sharedSvc;
    }

    /**
     * @return int
     * @param ver
     *            java.lang.String
     */
    protected int getV1(String ver) {
        // Reads the number right after the first '(': "12.2(13)T" gives 13. Returns 0 when there
        // is no '(' or no digit follows it. ch advances only while a next character exists, so the
        // loop ends at the first non-digit or at the end of the string.
        int ret = 0;
        int i = ver.indexOf("(");

        if ((i >= 0) && (i + 1 < ver.length())) {
            i = i + 1;
            char ch = ver.charAt(i);

            for (; (i < ver.length()) && (Character.isDigit(ch)); i++) {
                ret = ret * 10 + Character.digit(ch, 10);

                if (i + 1 < ver.length()) {
                    ch = ver.charAt(i + 1);
                }
            }
        }

        return ret;
    }

    /**
     * @return java.lang.String
     * @param ver
     *            java.lang.String
     */
    protected String getV2(String ver) {
        // Collects the characters after the first ')' up to the first digit: "12.2(13)T" gives "T"
        // and "12.2(13)ZH2" gives "ZH". Empty when there is no ')' or nothing follows it.
        StringBuffer ret = new StringBuffer();
        int i = ver.indexOf(")");

        if ((i >= 0) && (i + 1 < ver.length())) {
            i = i + 1;
            char ch = ver.charAt(i);

            for (; (i < ver.length()) && !(Character.isDigit(ch)); i++) {
                ret.append(ch);

                if (i + 1 < ver.length()) {
                    ch = ver.charAt(i + 1);
                }
            }
        }

        return ret.toString();
    }

    /**
     * @return int
     * @param ver
     *            java.lang.String
     */
    protected int getV3(String ver) {
        // Skips the non-digits after the first ')' as getV2 does, then reads the digits that
        // follow. Trace "12.2(11)T6": i starts at 'T', the first loop moves to '6', the second
        // reads 6. "12.2(13)T" gives 0 because the string ends before any digit.
        int ret = 0;
        int i = ver.indexOf(")");

        if ((i >= 0) && (i + 1 < ver.length())) {
            i = i + 1;
            char ch = ver.charAt(i);

            for (; (i < ver.length()) && !(Character.isDigit(ch)); i++) {
                if (i + 1 < ver.length()) {
                    ch = ver.charAt(i + 1);
                }
            }

            for (; (i < ver.length()) && Character.isDigit(ch); i++) {
                ret = ret * 10 + Character.digit(ch, 10);

                if (i + 1 < ver.length()) {
                    ch = ver.charAt(i + 1);
                }
            }
        }

        return ret;
    }

    /**
     * @return boolean
     */
    public boolean isCAServerSupported() {
        return isSupported(CA_SERVER);
    }

    /**
     * @return boolean
     */
    public boolean isCBAC() {
        return isSupported(CBAC);
    }

    /**
     * This method is used to check whether we support CLIView or not.
     * 
     */
    public boolean isCLIViewSupported() {
        // A version containing "12.3(8)YA" on a model starting "c8", in any case, reports no CLI
        // view support without probing; otherwise the CLIVIEW flag decides, probed on first use.
        if (_IOSVersion != null
                && _IOSVersion.indexOf("12.3(8)YA") != -1
                && _model != null
                && _model.toLowerCase().indexOf("c8") == 0) {
            return false;
        }
        else
            return isSupported(CLIVIEW);
    }

    public boolean isCMESupported() {
        return isSupported(TELPHONY_SERVICE);
    }

    /**
     * Models SB101, SB106 and SB107, in any case, report false without probing; for others the
     * CRYPTO flag decides. getInteractiveComm uses this to choose whether to try ssh.
     */
    public boolean isCrypto() {
        String str = this.getModel();
        if (str.equalsIgnoreCase("SB101") || str.equalsIgnoreCase("SB106")
                || str.equalsIgnoreCase("SB107")) {
            return false;
        }
        else
            return isSupported(CRYPTO);
    }

    public boolean isDiscovered() {
        return _discovered;
    }

    /**
     * @return boolean
     */
    public boolean isEIGRP() {
        return isSupported(EIGRP);
    }

    public boolean isEIGRPSupported() {
        return isSupported(PROTOCOL_EIGRP);
    }

    /**
     * @return boolean
     */
    public boolean isExtendedPing() {
        return isSupported(EXTENDED_PING);
    }

    /**
     * netflow aggregation support
     * 
     */
    public boolean isFlowAggrSupported() {
        return isSupported(NETFLOW_AGGR);
    }

    /**
     * @return boolean
     */
    public boolean isGranularPAMSupported() {
        return isSupported(GRANULAR_PAM);
    }

    /**
     * @return boolean
     */
    public boolean isHTTPs() {
        return isSupported(HTTPS);
    }

    /**
     * @return boolean
     */
    public boolean isIPSLACommandSupported() {
        return isSupported(IP_SLA_CMD);
    }

    /**
     * @return boolean
     */
    public boolean isIPSLAOnlySupported() {
        return isSupported(IP_SLA_ONLY);
    }

    /**
     * @return boolean
     */
    public boolean isIPSLASupported() {
        return isSupported(IP_SLA);
    }

    /**
     * cisco express forwarding
     * 
     * @return boolean
     */
    public boolean isIpCEF() {
        return isSupported(IP_CEF);
    }

    /**
     * @return boolean
     */
    public boolean isMOP() {
        return isSupported(MOP);
    }

    /**
     * @return boolean
     */
    public boolean isMultilinkSupported() {
        return isSupported(MULTILINK);
    }

    /**
     * @return boolean
     */
    public boolean isNamedACLSupported() {
        return isSupported(NAMED_ACL);
    }

    /**
     * @return boolean
     */
    public boolean isOSPF() {
        return isSupported(OSPF);
    }

    /**
     * @return boolean
     */
    public boolean isPAMSupported() {
        return isSupported(PAM);
    }

    /**
     * @return boolean
     */
    public boolean isPPPoE() {
        return isSupported(PPPOE);
    }

    /**
     * @return boolean
     */
    public boolean isPPPoENeedVpdn() {
        return isSupported(PPPOE_NeedVPDN);
    }

    /**
     * @return boolean
     */
    public boolean isRIP() {
        return isSupported(RIP);
    }

    /**
     * @return boolean
     */
    public boolean isRTRCommandSupported() {
        return isSupported(RTR_CMD);
    }

    /**
     * @return boolean
     */
    public boolean isRTRSupported() {
        return isSupported(RTR);
    }

    /**
     * @return boolean
     */
    public boolean isShowEnvironmentSupported() {
        return isSupported(ENV_SUPP);
    }

    /**
     * @return boolean
     */
    public boolean isShowProtocolSupported() {
        return isSupported(PROTOCOLS_SUPP);
    }

    /**
     * Main lookup for Boolean flags. A cached entry wins, whether from an earlier probe or from
     * the flags file; otherwise discoverFeature probes the device and stores it. Unknown keys and
     * failed probes give false and are probed again on the next call.
     */
    public boolean isSupported(String key) {
        if ((!_features.containsKey(key)) && (!discoverFeature(key))) {
            return (false);
        }

        return ((Boolean) _features.get(key)).booleanValue();
    }

    /**
     * Variant for features without a branch in discoverFeature. On first use it asks
     * XDMDiscovery.findFromConfigOutput whether option appears for cmd and caches the Boolean
     * under key. A non-Boolean value already stored under key gives false.
     */
    public boolean isSupported(String key, String cmd, String option) {
        if (!_features.containsKey(key)) {
            String outKeys[] = new String[1];
            outKeys[0] = option;
            _features.put(key, new Boolean(XDMDiscovery.findFromConfigOutput(
                    getComm(), cmd, outKeys)));
        }

        Object obj = _features.get(key);
        if (!(obj instanceof Boolean)) {
            return (false);
        }

        return ((Boolean) obj).booleanValue();
    }

    /**
     * @return boolean
     */
    public boolean isTTISupported() {
        return isSupported(EASY_SDD);
    }

    public boolean isTopTalkersSupported() {
        return isSupported(TOP_TALKERS);
    }

    /**
     * @return boolean
     */
    public boolean isUSBDeviceSupported() {
        return isSupported(USB);
    }

    /**
     * @return boolean
     */
    public boolean isVPDN() {
        return isSupported(VPDN);
    }

    public boolean isViewSecretSupported() {
        return isSupported(VIEW_SECRET);
    }

    /**
     * retrieve CLI flags from the flags file for this router.
     * 
     */
    public void retrieveFlags(String guiVersion) {
        // A null version skips loading and leaves _features as it is.
        if (guiVersion == null)
            return;

        String fn = getFlagsFileName(guiVersion);
        if (!isFlagsFileInHome(guiVersion))
            return;

        //Set Permissions before reading the files
        try {
            // The permission call runs only where the class named here loads; elsewhere
            // Class.forName throws and the empty catch ignores it.
            Class policyclass = Class
                    .forName("com.ms.security.PolicyEngine");
            if (policyclass != null) {
                PolicyEngine
                        .assertPermission(PermissionID.FILEIO);
            }
        }
        catch (Throwable t) {
        }

        ObjectInputStream in = null;
        try {
            FileInputStream out = SgzApplet.createFileInputStream(new File(
                    fn));
            in = new ObjectInputStream(out);
            // Reads two objects in the order saveFlags writes them: the feature table, which
            // replaces _features wholesale, then the system-property features. A missing or
            // unreadable file leaves both unchanged; if only the second read fails, _features has
            // already been replaced.
            _features = (Hashtable) in.readObject();
            SystemProp.setFeatures((Hashtable) in.readObject());
        }
        catch (Exception ex) {
            // don't bother logging the error, probably no such file yet.
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ex) {
                    System.out.println("I/O Exception");
                }
            }
        }
    }

    /**
     * save CLI flags for this router in the flags file.
     * 
     */
    public void saveFlags(String guiVersion) {
        // A null version, or a file name that fails isFlagsFileInHome, skips saving.
        if (guiVersion == null)
            return;

        String fn = getFlagsFileName(guiVersion);
        if (!isFlagsFileInHome(guiVersion))
            return;

        ObjectOutputStream out = null;
        try {
            FileOutputStream in = SgzApplet.createFileOutputStream(new File(fn));
            out = new ObjectOutputStream(in);
            // Written in the order retrieveFlags expects; changing it here needs the same change
            // there. The table holds every flag cached so far, including those loaded from an
            // earlier file.
            out.writeObject(_features);
            out.writeObject(SystemProp.getFeatures());
            // reset clears the stream's record of objects already written; the stream is then
            // closed in finally.
            out.reset();
        }
        catch (Exception ex) {
            // don't bother logging the error.
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException ex) {
                    System.out.println("I/O Exception");
                }
            }
        }
    }

    /**
     * @param cmd
     *            IOSCmdService
     */
    public void setComm(IOSCmdService cmd) {
        // Replaces the service used by every later probe and getter; cached flags and device facts
        // are kept.
        _comm = cmd;
    }

    /**
     * @param hw
     *            HWConfig
     */
    public void setHWConfig(HWConfig hw) {
        _hwConfig = hw;
    }

    /**
     * Appends "Tampered" to a non-empty view name, so getCurrentUserCLIView no longer returns the
     * name read from the device; a null or empty view is left alone. A later discovery reads the
     * view name again.
     */
    public void setViewTampered() {
        if ((_userView != null) && (_userView.length() > 0)) {
            _userView = _userView + "Tampered";
        }
    }

    /**
     * Becomes true only at the end of a successful discovery.
     */
    private boolean _discovered = false;
    /**
     * Service for all probes; null until discovery or setComm supplies one.
     */
    private IOSCmdService _comm = null;
    /**
     * _parser, _cliBuilder and _cmdSet are written by the BuildParser thread and read by the
     * polling getters.
     */
    private ConfigParser _parser = null;
    private CliBuilder _cliBuilder = null;
    private CmdSet _cmdSet = null;
    private String _addr = null;
    /**
     * Device facts default to "" and are overwritten by discovery from the device info.
     */
    private String _model = "";
    private String _IOSVersion = "";
    private String _processor = "";
    private String _imageName = "";
    private String _bootLocation = "";
    private String _totalMem = "";
    private String _flash = "";
    private String _host = "";
    private HWConfig _hwConfig = null;
    /**
     * CLI view name from the device; an empty value or "root" skips the minimum-command check.
     */
    private String _userView = "";
    private String _configRegister = "";

    /**
     * Feature keys for _features. They are also the keys saved in the flags file, so changing a
     * value stops it matching cached entries and the feature is probed again.
     */
    public final static String CRYPTO = "crypto"; //$NON-NLS-1$

    public final static String CBAC = "cbac"; //$NON-NLS-1$

    public final static String IP_CEF = "cef"; //$NON-NLS-1$

    public final static String VPDN = "vpdn"; //$NON-NLS-1$

    public final static String NAMED_ACL = "named_acl"; //$NON-NLS-1$

    public final static String OSPF = "ospf"; //$NON-NLS-1$

    public final static String EIGRP = "eigrp"; //$NON-NLS-1$

    public final static String RIP = "rip"; //$NON-NLS-1$

    public final static String MOP = "mop"; //$NON-NLS-1$

    public final static String PPPOE = "pppoe"; //$NON-NLS-1$

    public final static String PPPOE_NeedVPDN = "pppoe_needvpdn"; //$NON-NLS-1$

    public final static String EXTENDED_PING = "extended_ping"; //$NON-NLS-1$

    public final static String HTTPS = "https"; //$NON-NLS-1$

    public final static String MULTILINK = "multilink"; //$NON-NLS-1$

    public final static String CLIVIEW = "cliview"; //$NON-NLS-1$

    public final static String ISAKMP = "isakmp"; //$NON-NLS-1$

    public final static String RTR = "rtr"; //$NON-NLS-1$

    public final static String IP_SLA = "ip_sla"; //$NON-NLS-1$

    public final static String RTR_CMD = "rtr_cmd"; //$NON-NLS-1$

    public final static String IP_SLA_CMD = "ip_sla_cmd"; //$NON-NLS-1$

    public final static String IP_SLA_ONLY = "ip_sla_only"; //$NON-NLS-1$

    public final static String NAC = "nac"; //$NON-NLS-1$

    public final static String NAC_NRH = "nac_non_responsive_host"; //$NON-NLS-1$

    public final static String USB = "usb"; //$NON-NLS-1$

    public final static String TOKEN = "token"; //$NON-NLS-1$

    public final static String CERT_STORAGE = "cert_storage"; //$NON-NLS-1$

    public final static String RSA_STORAGE = "rsa_storage"; //$NON-NLS-1$

    public final static String URL_FILTER_SUPPORTS = "urlfilter"; //$NON-NLS-1$

    public final static String URL_FILTER_TRUNCATE = "urltruncate"; //$NON-NLS-1$

    public final static String URL_FILTER_SOURCE_INTER = "urlinterface"; //$NON-NLS-1$

    public final static String VIEW_SECRET = "viewsecret"; //$NON-NLS-1$

    public final static String GRANULAR_PAM = "granularpam"; //$NON-NLS-1$

    public final static String PAM = "pam"; //$NON-NLS-1$

    public final static String TOP_TALKERS = "toptalkers"; //$NON-NLS-1$

    public final static String NETFLOW_AGGR = "netflowaggr"; //$NON-NLS-1$

    public final static String APPFW_PHASE_II = "appfwphaseII"; //$NON-NLS-1$

    public final static String STATIC_NETWORK_NAT_WITH_RMAP = "static_nw_nat_with_rmap"; //$NON-NLS-1$

    public final static String EASY_SDD = "easy_sdd"; //$NON-NLS-1$

    public final static String ENV_SUPP = "env_supp"; //$NON-NLS-1$

    public final static String PROTOCOLS_SUPP = "pro_supp"; //$NON-NLS-1$

    public final static String PROTOCOL_EIGRP = "ip_eigrp";

    /**
     * Every key text must stay unique; two constants with equal text would share one cached flag.
     */
    public final static String POLICY_FW = "policy_fw";

    public final static String POLICY_FW_H225RAS = "h225ras";

    public final static String CA_SERVER = "server"; //$NON-NLS-1$

    public final static String CBAC_AUDIT_TRAIL = "audit-trail";

    public final static String TELPHONY_SERVICE = "telephony-service";

    /** Discovered IOS feature flags, keyed by feature tag */
    protected Hashtable _features = new Hashtable();

    /**
     * The session handed out by getSharedInteractiveComm and the credentials it was opened with.
     */
    private IOSCmdService _sharedSvc = null;
    private CredentialRepository _sharedCred = null;

    /**
     * Background thread that loads the grammar-based command set, parser and CLI builder for the
     * device's version and model from "/grammar/" and stores them in the DevInfoBase it was given.
     */
    private final static class BuildParser extends Thread {
        private final DevInfoBase outer;

        public BuildParser(DevInfoBase outer, DevInfoBase info) {
            // buildParser passes the same object for both arguments; run works only through _info.
            this.outer = outer;
            _info = info;
        }

        public void run() {
            try {

                // Created in the order command set, parser, builder; if one throws, the later ones
                // stay null and their getters return null after waiting.
                _info._cmdSet = GrammarLocator.getCmdSet(_info._IOSVersion,
                        _info._model, "/grammar/"); //$NON-NLS-1$
                _info._parser = new ConfigParser(_info._IOSVersion,
                        _info._model, "/grammar/"); //$NON-NLS-1$
                _info._cliBuilder = new CliBuilder(_info._IOSVersion,
                        _info._model, "/grammar/"); //$NON-NLS-1$

            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        DevInfoBase _info;
    }

}
