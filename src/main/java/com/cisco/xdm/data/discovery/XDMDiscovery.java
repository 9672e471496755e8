package com.cisco.xdm.data.discovery;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.HWCompConfig;
import com.cisco.xdm.data.base.HWConfig;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.net.HTTPService;
import com.cisco.xdm.net.cmdsvc.FileIOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.parser.DiagInfo;
import com.cisco.xdm.parser.InterfaceParser;
import com.cisco.xdm.parser.ShowCmdParser;
import com.cisco.xdm.parser.VersionInfo;
import com.cisco.xdm.parser.WicInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * XDMDiscovery defines the utilities required for
 * configuration discovery. It also keeps information
 * about the configuration discovered.
 *
 */
public class XDMDiscovery
{
   /**
    * Command to show current running configuration
    */
	public static String SHOW_RUN = "show running-config";

    /**
     * The trailing "?" asks for help output, so the router only lists the completions and applies
     * nothing. getIsAESSupported looks for ESP-AES in that list.
     */
    public static final String PARTIAL_CRYPTO_IPSEC_TRANSFORMSET="crypto ipsec transform-set try-it ?";
    /**
     * Command to show IOS version
     */
    public static final String SHOW_VERSION = "show version";
    /**
     * Command to show Hardware Diagnostics
     */
    public static final String SHOW_DIAG = "show diag";

    /**
     * Trustpoint name to be used
     */
    public static final String CRYPTO_PKI_TRUSTPOINT_NAME = "test_trustpoint_config_created_for_sdm";

	/**
	 * Trustpoint command
	 */
	public static final String CRYPTO_PKI_TRUSTPOINT = "crypto ca trustpoint " + CRYPTO_PKI_TRUSTPOINT_NAME;

	/**
	 * VPN client command
	 */
	public static final String CRYPTO_CLIENT_EZVPN = "crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm";

    /**
     * Ez VPN Group Sub Command
     */
    public static final String CRYPTO_CLIENT_EZVPN_GROUP = "group test_group_created_for_sdm key ?";
    /**
     * EZVPN username sub commands
     */
    public static final String CRYPTO_CLIENT_EZVPN_USERNAME = " username test_username_created_for_sdm ?";

    /**
     * getIsSNMPEnabled treats "Local SNMP" in this output as enabled.
     */
    public static final String SHOW_SNMP_ENGINEID = "show snmp engineID";

    /**
     * Fallback for getIDB when "show idb all" is not accepted; its table has one column fewer.
     */
    public static final String SHOW_IDB = "show idb";

	public static final String SHOW_IDB_ALL = "show idb all";
    /**
     * Used to get IP Address
     */
    public static final String SHOW_IP_INT_BR = "show ip interface brief";
    /**
     * Shows the debugging state
     */
    public static final String SHOW_DEBUGGING = "show debugging";
    /**
     * Tests the crypto engine brief
     */
    public static final String SHOW_CRYPTO_ENGINE_BRIEF="show crypto engine brief";

    /**
     * Easy VPN Server session
     */
    public static final String EASYVPN_SERVER_SESSION = "show crypto ?";
    /**
     * Easy VPN Server group
     */
    public static final String EASYVPN_SERVER_GROUP = "crypto isakmp client configuration group test_group_created_for_sdm_discovery";
    /**
     * Config Keywords to detect Easy VPN Server version
     */
    public static final String[] EASYVPN_SERVER_KEYWORDS =
	{"dhcp","configuration","auto-update","netmask","backup-gateway","include-local-lan","save-password","group-lock"};
    /**
     * Phase numbers for the above keywords
     */
    public static final double[] EASYVPN_SERVER_PHASES = {7.0,5.1,5.0,2.2,2.1,2.0,1.2,1.1};

	/**
	 * Class Map for QoS discovery
	 */
	public static final String QOS_CLASS_MAP = "class-map match-any test_class_map_for_sdm";

    /**
     * Index 2 in isQoSSupported; its support, together with NBAR, sets m_bNBAR.
     */
    public static final String QOS_CLASS_MAP_MATCH_PROTOCOL = "match protocol ip";

    /**
     * Match DSCP for QoS discovery
     */
    public static final String QOS_CLASS_MAP_MATCH_DSCP = "match dscp 0";

    /**
     * Policy Map for QoS discovery
     */
	public static final String QOS_POLICY_MAP = "policy-map test_policy_map_for_sdm";
    /**
     * Class for QoS discovery
     */
	public static final String QOS_POLICY_MAP_C = "class test_class_map_for_sdm";
    /**
     * Priority for QoS discovery
     */
	public static final String QOS_POLICY_MAP_C_PRIO_PERCENT = "priority percent 5";
    /**
     * BW for QoS discovery
     */
	public static final String QOS_POLICY_MAP_C_BW_PERCENT = "bandwidth percent 5";
    /**
     * Set DSCP for QoS Discovery
     */
	public static final String QOS_POLICY_MAP_C_SET_DSCP = "set dscp 5";
    /**
     * Service Policy for QoS Discovery
     */
	public static final String QOS_POLICY_MAP_C_SERVICE_POLICY = "service-policy ?";
	/**
	 * Interface keyword
	 */
	 public static final String QOS_INTF = "interface";

	/**
	 * Also used to probe the test tunnel and to ask whether a port is a switchport.
	 */
	public static final String SHOW_INTERFACES = "show interfaces";

    /**
     * QoS Tunnel.
     */
    public static final String QOS_TUNNEL = "Tunnel";

    /**
     * QoS Tunnel Number.
     */
    public static final String QOS_TUNNEL_NUMBER = "555555555";
    /**
     * QoS Pre-Classify Phrase
     */
    public static final String QOS_PRE_CLASSIFY = "qos pre-classify";

	/**
	 * isNbarSupported only checks that this help query is accepted.
	 */
	public static final String SHOW_IP_NBAR_PROT_DISCOVERY = "show ip nbar protocol-discovery ?";

	/**
	 * getShapeLimit sends these three in order: policy-map, class-default, then the shape average
	 * help.
	 */
	public static final String POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE = "policy-map for_sdm_discovery_of_shape_limit";

	public static final String POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE1 = "class class-default";

	public static final String POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE2 = "shape average ?";

	/**
	 * Set only by isQoSSupported and static, so it reflects the last device checked. It stays
	 * false until that check has run.
	 */
	private static boolean m_bNBAR = false;

	private static boolean m_bDSCP = false;

    /*
     * statics for dial-backup discover command.
     */
    /**
     * 	rtr command.
     */
    public static final String DIALBACKUP_RTR = "rtr ?";
    /**
     * ip sla monitor command
     */
    public static final String DIALBACKUP_IP_SLA = "ip sla monitor ?";
    /**
     * rtr icmp parameter.
     */
    public static final String DIALBACKUP_RTR1 = "rtr 2147483647";
    /**
     * dialbackup subcommand.
     */
    public static final String IP_RTR_TYPE_SOURCE_INTER = "type echo protocol ipIcmpEcho 6.6.6.1 source-interface ?";
    /**
     * ip sla command for dial-backup.
     */
    public static final String DIALBACKUP_IP_SLA1 = "ip sla monitor 2147483647";
    /**
     * ip sla subcommand for dial-backup.
     */
    public static final String IP_SLA_TYPE_SOURCE_INTER = " type echo protocol ipIcmpEcho 6.6.6.1 source-interface ?";
    /**
     * ip sla command without monitor keyword.
     */
    public static final String DIALBACKUP_ONLY_IPSLA = "ip sla 2147483647";

    /**
     * ip sla subcommand without monitor keyword.
     */
    public static final String DIALBACKUP_ONLY_IPSLA_INTER = "icmp-echo 6.6.6.1 source-interface ?";

    /**
     * usb port configuration.
     */
    public static final String USB_DEVICE_SUPPORTS = "show usb port ?";

    /**
     * parser view command
     */
    public static final String PARSER_VIEW = "parser view sdm_test";

    /**
     * parser view secret command
     */
    public static final String VIEW_SECRET = "secret 0 ?";


    /**
     * discover atm pvc command
     */
    public static final String DISCOVER_ATM_PVC = "discover atm pvc ?";

    /**
     * Command to get the output of "show ip interface brief"
     */
    public static final String SHOW_IP_INT_BRIEF = "show ip interface brief";
    /**
     * Dot11Radio Interface
     */
    public static final String DOT11RADIO = "Dot11Radio";
    /**
     * wlan-ap interface. (Airconnect interface)
     */
    public static final String WLAN_AP = "wlan-ap";
	/**
	 * ip ddns command
	 */
	public static final String IP_DDNS_CMD = "show ip ddns update ?";
	/**
	 * Parallel to EASYVPN_REMOTE_VALUES by index. The first keyword found wins, so order matters.
	 */
	public static final String[] EASYVPN_REMOTE_KEYWORDS = {"nat","xauth","backup","acl","username"};

	/**
	 * Each value is a sum of the EASY_REMOTE flags: 31 = 16|8|4|2|1, 15 = 8|4|2|1, 7 = 4|2|1, 3 =
	 * 2|1.
	 */
	public static final int[] EASYVPN_REMOTE_VALUES = {31,15,7,3,1};

	/**
	 * Flag bits combined in EASYVPN_REMOTE_VALUES.
	 */
	public static final int EASY_REMOTE_SAVE_XAUTH = 1;
	public static final int EASY_REMOTE_MUL_SUBNET_ACL = 2;

	public static final int EASY_REMOTE_BACKUP = 4;

    public static final int EASY_REMOTE_WI = 8;

    public static final int EASY_REMOTE_IA = 16;
    /**
     * Firewall sub command used to detect Easy VPN Server phase 6.
     */
    public static final String EASYVPN_SERVER_PHASE_6_CMD = "firewall ?";
    public static final String EASYVPN_SERVER_PHASE_6_VALUE = "policy";

	/**
	 * Stored in the cache in place of the output when a command fails, so failures are cached as
	 * well.
	 */
	private static final String UNSUPPORTED = "Unrecognized command" ;

	/**
	 * Only the key "atm" is used. The first result is kept for the life of the JVM whatever the
	 * device or interface.
	 */
	private static Hashtable ddnsHash = new Hashtable();

	/**
	 * Set by isIDSVersion from the ips line of show subsys. The IPS version getters fall back to 1
	 * when it cannot be split and parsed.
	 */
	private static String ipsMinorVersion = "";

	/**
	 * -1 means not yet discovered. After the first success the value is cached for all devices.
	 */
	private static int schedulerInterrupt = -1;

	// structure is
	// Hashtable : key ipaddress, value Hashtable : key COMMAND, value output of that command
	// COMMAND structure is "{config|exec} - <command_string>"
	private static Hashtable _deviceCliOutput = new Hashtable();

    /**
     * getShDiag and isWAASISE run this command, not "show diag".
     */
    private static final String SHOW_INVENTORY = "show inventory";
    
    private static final String NTP = "ntp"; 
    
    private static final String SNTP = "sntp";

    public static final String VOICE_L4_CLASSMAP = "class-map type inspect ccp_test_cmap";
    public static final String VOICE_MATCH_PROTOCOL = "match protocol ";
    public static final String VOICE_L4_POLICYMAP = "policy-map type inspect ccp_test_pmap";
    public static final String VOICE_L4_CLASSINPOLICY = "class type inspect ccp_test_cmap";
    public static final String VOICE_CLASSINPOLICY_INSPECT = "inspect";
    public static final String VOICE_ZONE = "zone security ccp-outside";
    public static final String VOICE_ZONE_PAIR = "zone-pair security ccp_zp source self destination ccp-outside";
    public static final String VOICE_ZP_SER_POL = "service-policy type inspect ccp_test_pmap";

     /**
      * Expands each component by its count into config: type 3 with count 2 adds two Integer(3)
      * entries. Types 2000 and up go to controllers and 0..1999 to interfaces. Negative types (NM
      * slots, WIC slots) are skipped. A null vector does nothing.
      */
     private static void buildElements( Vector comps, HWCompConfig config )
     {
		 if ( comps == null )
		 {
			 return;
		 }

		 for (int i=0; i < comps.size(); i++)
		 {
			 HWComponent c = (HWComponent)comps.elementAt(i);
			 // types from 2000 upwards are controllers
			 if ( c.getType() >= 2000 )
			 {
				 for (int j=0; j< c.getCount(); j++)
				 	config._controllers.addElement( new Integer(c.getType()) );
			 }
			 else if (c.getType() >= 0)
			 {
				 for (int j=0; j< c.getCount(); j++)
				 	config._ifs.addElement( new Integer(c.getType()) );
			 }
		 }
     }

	/**
	 * Enters the test ezvpn profile and asks for its help; the last reply holds the help text. The
	 * profile is removed afterwards even when the reply is short. Any exception returns 0 and
	 * skips the removal if it came earlier.
	 */
	public static int discoverEasyVPNRemoteCommands(IOSCmdService comm)
	{
		int nRet = 0;
		try
		{
			String[] configCmds = {CRYPTO_CLIENT_EZVPN," ?"};
			IOSCmdResponse[] reply = comm.config(configCmds);
			if ( reply != null && reply.length > 1 )
			{
				String output = reply[reply.length-1].getOutput();
				nRet= getEasyVPNRemoteVersion(output);
			}
			String[] negateCmds = {"no crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm"};
			comm.config(negateCmds);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
        return nRet;
	}

    /**
     * Creates the test trustpoint, sends subCmd and searches the upper-cased output, so
     * expectedResult must be upper case. The trustpoint is removed on both the found and not-found
     * paths, except on demo devices.
     */
    private static boolean discoverTrustpointSubCmd(IOSCmdService comm,
                                                    String subCmd,
                                                    String expectedResult)
                                                                throws IOException
    {
        String[] cmd = {CRYPTO_PKI_TRUSTPOINT, subCmd};
        IOSCmdResponse[] reply = comm.config(cmd);

        if ( reply != null && reply.length > 1 )
        {
            StringReader strReader = new StringReader(reply[reply.length - 1].getOutput());
            LineNumberReader lineReader = new LineNumberReader(strReader);
            String line = lineReader.readLine();
            while(line != null)
            {
                if(line.toUpperCase().indexOf(expectedResult) >= 0)
                {
                    if (!comm.isDemoDevice())
                    {
                        removeDummyTrustpoint();
                    }
                    return true;
                }
                line = lineReader.readLine();
            }
        }
        if (!comm.isDemoDevice())
        {
            removeDummyTrustpoint();
        }
        return false;
    }


    /**
     * Returns bit flags of the supported trustpoint sub commands.
     */
    public static int discoverTrustpointSubCmds(IOSCmdService comm)
							throws IOException
    {
	    // Bits: 1 FQDN, 2 SOURCE, 4 OCSP, 8 REVOCATION-CHECK, 0x10 enrollment terminal, 0x20
	    // subject-name X.500 check, 0x40 FINGERPRINT. Because of the else-if chain, a single line
	    // sets at most the first matching bit.
	    int nRet = 0;
        boolean[] _attrs = new boolean[2];
        String[] cmd = {CRYPTO_PKI_TRUSTPOINT," ?"};
        IOSCmdResponse[] reply = comm.config(cmd);
        if ( reply != null && reply.length > 1 )
        {
            StringReader strReader = new StringReader(reply[reply.length - 1].getOutput());
            LineNumberReader lineReader = new LineNumberReader(strReader);
            String line = lineReader.readLine();
            while(line != null)
            {
                if(line.toUpperCase().indexOf("FQDN") >= 0)
                {
                    nRet |= 1;
                }
                else if(line.toUpperCase().indexOf("SOURCE") >= 0)
                {
                    nRet |= 2;
                }
                else if(line.toUpperCase().indexOf("OCSP") >= 0)
                {
                    nRet |= 4;
                }
                else if(line.toUpperCase().indexOf("REVOCATION-CHECK") >= 0)
                {
                    nRet |= 8;
                }

                else if (line.toUpperCase().indexOf("FINGERPRINT") >= 0)
                {
                    nRet |= 0x40;
                }
                line = lineReader.readLine();
            }
        }
        // The trustpoint made by the help query is removed before each following probe creates it
        // again.
        if (!comm.isDemoDevice())
        {
            removeDummyTrustpoint();
        }

        if(discoverTrustpointSubCmd(comm, " enrollment ?",
                                                     "TERMINAL") )
        {
            nRet |= 0x10;
        }
        // This bit is set when the router rejects the address-style subject with the X.500 format
        // message; that rejection is what is detected.
        if (discoverTrustpointSubCmd(comm, " subject-name e=probe@test.example",
                                                      "THE SUBJECT NAME MUST BE IN X.500 (LDAP) FORMAT") )
        {
            nRet |= 0x20;
        }

        return nRet;
    }


    /**
     * With comm null, the supplied diag data is used instead of querying the router. numNMs counts
     * the mainboard plus all NM slots. Diag slots at or above that count are treated only as VPN
     * modules. Example: a mainboard in slot 0 plus one NM gives numNMs 2, so slot 1 is an NM and
     * slot 2 is checked as a VPN module.
     */
    private static HWConfig discoveryHWConfig(IOSCmdService comm, DiagInfo[] shDiagData, String model)
							throws IOException
    {
		HWDictionary dict = HWDictionary.GetInstance();
		HWDevice dev = (HWDevice)dict.getDevice(model);
		if ( dev == null )
			return (null);

		HWConfig config = new HWConfig( model );
		Vector comps = dev.getHWComponents();
		boolean needShowDiag = false;
		String mainboardPN = null;
		int mainboardSlot = -1;
		int numNMs = 0;
		if ( dev.getMainboard() != null )
		{
			mainboardPN = dev.getMainboard();
			// The mainboard slot in the dictionary must be a decimal number.
			mainboardSlot = Integer.valueOf(dev.getMainboardSlot()).intValue();
			needShowDiag = true;
			numNMs ++;
		}

		config.setMainboardSlot( mainboardSlot );

		for (int i=0; i < comps.size(); i++)
		{
			HWComponent c = (HWComponent)comps.elementAt(i);
			// network module
			if ( c.getType() == -1 )
			{
				numNMs += c.getCount();
				needShowDiag = true;
			}
		}

		buildElements( comps, config );

		// A device with neither a mainboard nor an NM slot is built from the dictionary alone,
		// with no show diag.
		if ( !needShowDiag )
		{
			// no need to show diag, done
			return config;
		}

		DiagInfo[] shDiag = null;

		if (comm != null) {
			shDiag = getShowDiag( comm );
		} else {
			shDiag = shDiagData;
		}
		if ( shDiag != null )
		{
    		for (int i=0; i < shDiag.length; i++)
    		{
				// The first token of slotNo is either "AIM" or a slot number. Anything else makes
				// parseInt throw, which aborts the whole discovery.
				StringTokenizer st = new StringTokenizer(shDiag[i].slotNo);
				String token = st.nextToken();
				if ( token.equalsIgnoreCase("AIM") )
				{
					// The AIM slot is the first numeric token after "AIM". An entry without one is
					// skipped.
					int aimSlot = getAIMSlot(st);
					if ( aimSlot >= 0 )
					{
						String pn = null;
						// The product ID is preferred when the dictionary knows it; otherwise the
						// part number cut to its major part is used.
						if ( dict.getNM(shDiag[i].productID) != null )
							pn = shDiag[i].productID;
						else
							pn = getMajorPartNum( shDiag[i].partNumber );

						config._AIMs.addElement( new HWCompConfig(1, pn, aimSlot) );
					}
					continue;
				}

				int slot = Integer.parseInt(token);
				String pn;
				// For the mainboard slot the part number comes from the dictionary, not from the
				// diag record.
				if ( slot == mainboardSlot )
				{
					pn = mainboardPN;
				}
				else
				{
					pn = getMajorPartNum( shDiag[i].partNumber );
				}

				if ( slot >= numNMs )
				{
					HWEntity vpn = (HWEntity)dict.getNM( shDiag[i].productID );
					if ( vpn != null )
					{
						// found a VPN module
						config._AIMs.addElement( new HWCompConfig(1, shDiag[i].productID, slot) );
					}
					else
					{
						vpn = (HWEntity)dict.getNM( pn );
						if ( vpn != null )
						{
							// found a VPN module
							config._AIMs.addElement( new HWCompConfig(1, pn, slot) );
						}
					}
				}
				else
				{
					HWEntity nmEntity = (HWEntity)dict.getNM(pn);

					// Extras choose a more specific part number from the slot text. If the new
					// number is not in the dictionary, the NM is still recorded but without
					// interfaces or WICs.
					if ( nmEntity != null && nmEntity.hasExtras() )
					{
						String newPn = nmEntity.findPNFromExtra( shDiag[i].slotText.toString() );
						if ( newPn != null )
						{
							pn = newPn;
							nmEntity = (HWEntity)dict.getNM(pn);
						}
					}
					HWCompConfig nm = new HWCompConfig(1, pn, slot);

					if ( nmEntity != null)
						buildElements ( nmEntity.getHWComponents(), nm );

					config._components.addElement( nm );
					// WICs are recorded only when the NM declares a WIC slot (component type -2).
					boolean hasWIC = false;

					if( nmEntity != null)
					{
						Vector subComps = nmEntity.getHWComponents();
						if ( subComps != null )
						{
							for (int ii=0; ii < subComps.size(); ii++)
							{
								HWComponent c = (HWComponent)subComps.elementAt(ii);
								// WIC slot
								if ( c.getType() == -2 )
								{
									hasWIC = true;
									break;
								}
							}
						}
					}

					WicInfo[] wics = shDiag[i].wics;
					if ( wics != null && hasWIC )
					{
						for (int j=0; j < wics.length; j++)
						{
							int wicSlot = Integer.parseInt( wics[j].slotNo );
							String wicPN = getMajorPartNum( wics[j].partNumber );
							HWEntity wicEntity = null;
							// As with NMs, a known product ID wins over the major part number, and
							// extras may then refine it.
							if ( wics[j].productID != null )
							{
								wicEntity = (HWEntity)dict.getWIC( wics[j].productID );
								if ( wicEntity != null )
									wicPN = wics[j].productID;
							}
							if ( wicEntity == null )
								wicEntity = (HWEntity)dict.getWIC(wicPN);
							if ( wicEntity != null && wicEntity.hasExtras() )
							{
								String newPn = wicEntity.findPNFromExtra( wics[j].slotText.toString() );
								if ( newPn != null )
								{
									wicPN = newPn;
									wicEntity = (HWEntity)dict.getWIC( wicPN );
								}
							}
							// WIC entries are created with 2 as the first argument; NM and AIM
							// entries use 1.
							HWCompConfig wic = new HWCompConfig( 2, wicPN, wicSlot );
							if ( wicEntity != null )
								buildElements( wicEntity.getHWComponents(), wic );

							nm._components.addElement( wic );
						}
					}
				}
    		}
    		return config;
		}
		else
		{
	    	return config;
		}
    }


  	/**
     * Determines if the IOS software allows a user to seal config with a secret key
     * @param comm IOSCmdService
     * @return true if sealing is allowed
     */
    public static boolean doesEncryptionEngineAllowSeal( IOSCmdService comm )
    {
		String[] cmd = { SHOW_CRYPTO_ENGINE_BRIEF };
		boolean ret = true;

		try
		{
	    	IOSCmdResponse[] responses = comm.exec( cmd );
	    	// Sealing is refused only when the command succeeds, the engine is hardware and it is
	    	// not disabled. The double spaces must match the router output exactly. Any exception
	    	// also returns false.
	    	if( (responses[0].getStatus() != 2) &&
				(responses[0].getOutput().indexOf( "crypto engine type:  hardware" ) >= 0) &&
				(responses[0].getOutput().indexOf( "State:  Disabled" ) == -1))
			{
		    	ret = false;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
	    	ret = false;
		}

		return ret;
    }

    /**
     * Determines if the router model supports dot1x-on-vlan
     * @param model Model Number
     * @return true if support is allowed
     */
    public static boolean doesRouterSupportDot1xOnVlan( String model )
    {
		// A plain prefix test: "871" is true, "1841" is false. A null model throws.
		return( model.startsWith( "87" ) );
    }

    /**
     * Changes the static command for every later running-config fetch, in getRunningConfig and
     * getFilteredRunningConfig alike. Nothing here sets it back.
     */
    public static void enableShowRunnViewFull()
    {
        SHOW_RUN = "show running-config view full";
    }

    public static boolean findFromConfigOutput(IOSCmdService comm, String command, String[] keys )
    {
		return ( findFromOuput(comm, true, command, keys) );
    }

    public static boolean findFromExecOutput(IOSCmdService comm, String command, String[] keys )
    {
		return ( findFromOuput(comm, false, command, keys) );
    }

    /**
     * Output is cached per device IP under "config - <cmd>" or "exec - <cmd>". A failed command is
     * cached as UNSUPPORTED and never retried. An exception caches nothing, so the command is sent
     * again next time.
     */
    private static boolean findFromOuput(IOSCmdService comm, boolean config,
	    String command, String[] keys )
    {
		if ( command == null || command.length() == 0 )
	    	return false;

		String key;
		if ( config )
	    	key = new StringBuffer("config - ").append(command).toString();
		else
	    	key = new StringBuffer("exec - ").append(command).toString();

		Hashtable _commands = (Hashtable)
							_deviceCliOutput.get(comm.getIPAddress());
		if ( _commands == null )
    	{
			_commands = new Hashtable();
			_deviceCliOutput.put( comm.getIPAddress(), _commands );
    	}

		if ( !_commands.containsKey(key) )
		{
	    	try
			{
				String[] cmds = { command };
				IOSCmdResponse[] reply;
				if ( config )
					reply = comm.config( cmds );
				else
					reply = comm.exec( cmds );
				if ( !isOKResponse(reply[0]) )
				{
					_commands.put( key, UNSUPPORTED );
		    		return false;
				}
				_commands.put( key, reply[0].getOutput() );
	    	}
	    	catch ( Exception e )
			{
				e.printStackTrace();
				return false;
	    	}
		}
		String output = (String)_commands.get( key );
		// With no keys, the answer is whether the command itself was accepted.
		if ( keys == null || keys.length == 0 )
		{
	    	return (output.indexOf(UNSUPPORTED) < 0);
		}

		// A single key is searched across the whole output. Several keys must all appear, in
		// order, on one line.
		if ( keys.length == 1 )
	    	return findFromTokens(output, keys);

		boolean bFound = false;
		try
		{
	    	LineNumberReader reader = new LineNumberReader( new StringReader(output) );
	    	String line = reader.readLine();
	    	while ( line != null && !bFound)
			{
				bFound = findFromTokens( line, keys );
				line = reader.readLine();
	    	}
	    	reader.close();
		}
		catch ( Exception e )
		{
	    	e.printStackTrace();
		}
		return bFound;
    }

	/**
	 * Keys must appear as whole tokens, in order, case-insensitive, with other tokens allowed in
	 * between. {"ip","nat"} matches "ip route nat x" but not "nat ip". An empty keys array always
	 * matches.
	 */
	private static boolean findFromTokens( String src, String[] keys )
	{
		StringTokenizer st = new StringTokenizer( src );
		int index = 0;
		while ( st.hasMoreElements() && index < keys.length )
		{
	    	String token = st.nextToken();
	    	if ( token.equalsIgnoreCase(keys[index]) )
				index ++;
		}
		return (index == keys.length);
	}

	/**
	 * Finds the interface type of the given interface name. If the
	 * previous interface has the same phrase, its type is reused;
	 * otherwise the type is looked up in the hardware dictionary and,
	 * if ambiguous, discovered on the router.
	 * @param lastIfid the previously discovered interface, may be null.
	 * @param ifName the interface name.
	 * @param device the device.
	 * @return the type found, or 0 if no type found.
	 */
	public static int findInterfaceType(IfID lastIfid, String ifName, DeviceBase device)
	{
        String phrase = ((String)InterfaceParser.parseInterface(ifName).get("type"));

        // The previous type is reused only when that interface had a slot or module slot and the
        // same phrase. Ports on one module then need no further router probing.
        if (lastIfid != null && (lastIfid.getModuleSlot() != -1 || lastIfid.getSlot() != -1)) {
            String previousIntfPhrase = ((String)InterfaceParser.parseInterface(lastIfid.toString()).get("type"));
            if (phrase.equals(previousIntfPhrase)) {
                return lastIfid.getType();
            }
        }

		HWDictionary dict = HWDictionary.GetInstance();
		Hashtable allIntfs = dict.getifs();
	 	Vector validTypes = new Vector();

		for ( Enumeration intfTypeColl = allIntfs.elements(); intfTypeColl.hasMoreElements(); )
		{
			IfType ifType = (IfType)intfTypeColl.nextElement();
            if (ifType.getPhrase().equalsIgnoreCase(phrase))
                validTypes.add( new Integer(ifType.getType()));
            // Two candidates are enough to know the phrase is ambiguous.
            if (validTypes.size() > 1)
                break;
		}

	 	if(validTypes.size() == 0) {
	        return 0;
	 	} else if(validTypes.size() == 1) {
            return ((Integer)validTypes.get(0)).intValue();
		} else {
			// Ambiguous phrases are resolved by probing the router, in the order shown. The
			// returned codes must match the interface types defined in the dictionary.
			IOSCmdService comm = device.getDevInfoBase().getComm();
			if (phrase.equalsIgnoreCase("GigabitEthernet")) {
				if (isExecCLISupported("service-module "+ifName+" session ?", comm)) {
					return 8;
				} else if(isSwitchPort(ifName, comm)) {
					return 6;
				} else  {
					return 4;
				}
			} else if (phrase.equalsIgnoreCase("FastEthernet")) {
				if(isSwitchPort(ifName, comm))
					return 5;
				else
					return 1;
			} else if (phrase.equalsIgnoreCase("Ethernet")) {
				// A model containing "VDSL" (any case) gets its code without probing.
				if (device.getDevInfoBase().getModel().toUpperCase().indexOf("VDSL") != -1)
					return 539;
				else
					return 2;

			} else if (phrase.equalsIgnoreCase("Serial")) {
				return getSerialIntfType(ifName, device.getDevInfoBase().getComm());
			} else if(phrase.equalsIgnoreCase("atm")) {
				if (device.getDevInfoBase().getModel().toUpperCase().indexOf("VDSL") != -1)
					return 538;
				else
					return getAtmIntfType(ifName, device.getDevInfoBase().getComm());
			} else if(phrase.equalsIgnoreCase("bri")) {
				return getBRIIntfType(ifName, device.getDevInfoBase().getComm());
			}
		}
		// Ambiguous phrases not handled above return 0.
		return 0;
	}

	public static int findInterfaceType(String ifName, DeviceBase device) {
		return findInterfaceType(null,ifName,device);
	}

    /* purpose: to find the slot value in the string formed from the StringTokenizer
     * including the other information of this slot
     */
    private static int getAIMSlot( StringTokenizer st )
    {
		// Consumes tokens until the first integer: after "AIM", the rest "Slot 1" gives 1. No
		// integer gives -1.
		while ( st.hasMoreElements() )
		{
	    	String token = st.nextToken();
	    	try
	    	{
				return ( Integer.parseInt(token) );
	    	}
	    	catch ( NumberFormatException nfe )
	    	{
        	}
		}
		return -1;
    }

	private static int getAtmIntfType(String ifName, IOSCmdService comm) {
		String intfCLI = new StringBuffer("interface ").append(ifName).toString();
		// Enters the interface, asks for the dsl operating-mode help, then exits. responses[1] is
		// the help text, and it is read only if entering the interface was accepted.
		String[] clis = {intfCLI,"dsl operating-mode ?","exit"};

		try
		{
			IOSCmdResponse[] responses = comm.config(clis);
			if ( responses != null && (responses.length >=2) && isOKResponse(responses[0]) )
			{
				String respStr = responses[1].getOutput();
				if ( respStr == null )
					return 0;

                // Checked in order GSHDSL, annexb-ur2, adsl2; the first match decides the code.
                if (respStr.toUpperCase().indexOf("GSHDSL") != -1)
                    return 504;

                 if (respStr.toLowerCase().indexOf("annexb-ur2")
                             != -1)
                         return 532;

                if (respStr.toLowerCase().indexOf("adsl2") != -1)
                    return 503;
			}
			return 0;
		}
		catch(IOSCmdServiceException e)
		{
			Log.getLog().debug(new StringBuffer
                            ("Exception finding out if interface is atm").
                            append(e.getStackTrace()).toString());
			return 0;
		}
	}

	private static int getBRIIntfType(String ifName, IOSCmdService comm) {
		String intfCLI = new StringBuffer("show interfaces ").append(ifName).append(" | include Hardware").toString();
		String[] clis = {intfCLI};

		try
		{
			IOSCmdResponse[] responses = comm.exec(clis);
			if ( responses != null && responses.length!=0 && isOKResponse(responses[0]) )
			{
				String respStr = responses[0].getOutput();
				// Any accepted output without "S/T interface" gives 506. A failed command gives 0.
				if ( respStr.indexOf("S/T interface") != -1 )
					return 505;

				return 506;
			}
			return 0;
		}
		catch(IOSCmdServiceException e)
		{
			Log.getLog().debug(new StringBuffer("Exception finding out if interface is BRI").
   							append(e.getStackTrace()).toString());
			return 0;
		}
	}


    private static String getByName( String in, String name )
    {
        // The trailing space keeps "ips" from matching lines such as "ipsec ...". The whole
        // matching line is returned. Null input prints a trace and returns null.
        String key = new StringBuffer(String.valueOf(name)).append(" ").toString();

        try
        {
            LineNumberReader reader = new LineNumberReader( new StringReader(in) );
            String line = reader.readLine();
            while ( line != null )
            {
                if ( line.startsWith( key ) )
                    return line;
                line = reader.readLine();
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text between the quotes after "Current view is '"; for "Current view is
     * 'sdm_test'" it returns "sdm_test". Any failure, including an exception, returns an empty
     * name.
     */
    public static String getCLIViewName(IOSCmdService comm) throws java.io.IOException
    {
      String strViewName =  "";
      String strShParserViewResult;
      String[] strShTestCmd  =  {"show parser view"} ;
      String strSearchString = new String( "Current view is '") ;

      int                    firstIndex;
      int                    secIndex;

      strShParserViewResult = "";

      try
      {
        IOSCmdResponse[] execReply = comm.exec(strShTestCmd);

        strShParserViewResult = execReply[0].getOutput() ;

        if (  ( execReply[0].getStatus() != 2 ) &&
              ( strShParserViewResult != null )
            )
        {
          firstIndex = strShParserViewResult.indexOf(strSearchString);

          if( firstIndex != -1)
          {
            secIndex = strShParserViewResult.indexOf("'", firstIndex + strSearchString.length() );
            if ( secIndex != -1)
            {
                strViewName = strShParserViewResult.substring(firstIndex + strSearchString.length(), secIndex);
            }

          }  // if( firstIndex )

        }  // if ( ! invalid input )

     }
     catch(Exception e)
     {
       strViewName = "";
     }
       return( strViewName);
    }

    /**
     * Check if the commands are supported
     * @param comm the IOScmd service
     * @param commands the commands to execute
     * @return a array of booleans, one for each command.
     * @throws java.io.IOException
     */
    public static boolean[] getCmdsSupported( IOSCmdService comm,
                                          String[] commands )
                                    throws IOException
    {
        // One flag per response. Only "% Unrecognized command" and status 2 count as failure.
        // getCommandsSupported also rejects "Invalid input".
        IOSCmdResponse[] responses = comm.config( commands );
        if ( responses == null || responses.length < 1 )
        {
            return null;
        }
        int last = responses.length;
        boolean[] ret = new boolean[responses.length];
        String buf = null;
        for ( int i = 0; i < last; i++ )
        {
            buf = responses[i].getOutput();
            ret[i] = (responses[i].getStatus() != 2) &&
                     (buf != null) &&
                     (buf.indexOf("% Unrecognized command") < 0);
        }
        return ret;
    }

	public static boolean[] getCommandsSupported( IOSCmdService comm,
                                          String[] commands )
										throws IOException
	{
    	IOSCmdResponse[] responses = comm.config( commands );
    	if ( responses == null || responses.length < 1 )
		{
	    	return null;
		}
    	int last = responses.length;
    	boolean[] ret = new boolean[responses.length];
    	String buf = null;
    	for ( int i = 0; i < last; i++ )
		{
	    	buf = responses[i].getOutput();
	    	ret[i] = (responses[i].getStatus() != 2) &&
		    		(buf != null) &&
		    		(buf.indexOf("Unrecognized command") < 0) &&
		    		(buf.indexOf("Invalid input") < 0);
		}
		return ret;
	}

    /**
     * The software engine, or a disabled hardware engine, is supported. An enabled hardware engine
     * is supported unless it reports "Compression:  No". Status 2 and exceptions both end up as
     * true.
     */
    public static boolean getCryptpEngineSupport( IOSCmdService comm )
    {
        String[] cmd = { SHOW_CRYPTO_ENGINE_BRIEF };
        boolean bSupported= true;
        try
        {
            IOSCmdResponse[] responses = comm.exec( cmd );

            boolean bcmdOK = (responses[0].getStatus() !=
                                    2);
            boolean bHWEngineTag = (responses[0].getOutput().indexOf
                                            ("crypto engine type:  hardware")
                                            != -1);
            boolean bHWDisabledTag = (responses[0].getOutput()
                                                .indexOf("State:  Disabled")
                                                != -1);
            boolean bNoCompressionTag = (responses[0].getOutput()
                                            .indexOf("Compression:  No") != -1);

            if (bcmdOK)
            {
                if( !bHWEngineTag || bHWDisabledTag) // If SW
                {
                    return true;
                }
                else // If HW engine is enabled
                {
                    if(!bNoCompressionTag)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            bSupported = true;
        }
        return (bSupported);
    }
    /**
     * Returns the <tt>m_bDSCP</tt> discovered by the last QoS support check.
     *
     * @return <tt>true</tt> if DSCP matching is supported
     * @see #isQoSSupported
     */
    public static boolean getDSCPSupport() {
    	return m_bDSCP;
    }

    /**
     * Gets the Default LAN interface for the supplied model.
     * @param model the router model number.
     * @return the default lan interface, or <code>null</code> if the
     * model is not found.
     */
    public static String getDefaultLAN( String model )
    {
		HWDictionary dictionary = HWDictionary.GetInstance();
	 	if ( dictionary == null )
	 	{
	    	return null;
	 	}

		// An unknown model is added to the dictionary as a side effect of this lookup, as an
		// unsupported device.
		HWDevice dev = (HWDevice)dictionary.getDevice(model);
		if ( dev == null )
			return null;

		String lan = dev.getAttr( "LAN" );
	 	return lan;
    }



    /**
     * Gets the Default WAN interface for the supplied model.
     * @param model the router model number.
     * @return the default wan interface, or <code>null</code> if the
     * model is not found.
     */
    public static String getDefaultWAN( String model )
    {
		HWDictionary dictionary = HWDictionary.GetInstance();
	 	if ( dictionary == null )
	 	{
	    	return null;
	 	}

		HWDevice dev = (HWDevice)dictionary.getDevice(model);
		if ( dev == null )
			return null;

		String wan = dev.getAttr( "WAN" );
		return wan;
    }

    /**
     * Goes through the output of <code>show ip interface brief</code>
     * and finds out all the interfaces that are in the deleted state
     */
    public static Hashtable getDeletedSubif(IOSCmdService comm)
									throws IOException
    {
    	String[] cmd = { SHOW_IP_INT_BR };
    	IOSCmdResponse[] reply = comm.exec( cmd );
    	Hashtable deleteds = new Hashtable();
    	// StringBufferInputStream keeps only the low eight bits of each char.
    	BufferedReader bfr = new BufferedReader( new InputStreamReader
	    		(new StringBufferInputStream
								(reply[0].getOutput())) );
    	String line = null;
    	while ( (line = bfr.readLine()) != null )
		{
	    	// "deleted" must not start the line. The first token, the interface name, is stored as
	    	// both key and value.
	    	if ( line.indexOf("deleted") > 0 )
			{
				StringTokenizer st = new StringTokenizer(line, " ");
				if ( st.hasMoreTokens() )
				{
		    		String token = st.nextToken();
		    		deleteds.put(token, token);
				}
			}
    	}
    	return deleteds;
    }


    /**
     * Executes the show version command and parses its output.
     *
     * @param comm the communication service
     * @return the parsed version information
     * @exception java.io.IOException for any communication error.
     */
    public static VersionInfo getDevInfo(IOSCmdService comm)
                                        throws IOException
    {
		String[] cmd = { SHOW_VERSION };
		IOSCmdResponse[] reply = comm.exec( cmd );

		return ShowCmdParser.parseShowVersion(
				new StringBufferInputStream(reply[0].getOutput()) );
    }

	/**
	 * Keywords are tried in array order, each against the whole output as a case-insensitive
	 * substring. The first one found gives the result; none gives 0.
	 */
	private static int getEasyVPNRemoteVersion(String output)
									throws Exception
	{
		String line;
		for (int count = 0; count < EASYVPN_REMOTE_KEYWORDS.length; count ++ )
		{
			StringReader strReader = new StringReader(output);
			LineNumberReader lineReader = new LineNumberReader(strReader);
			line = lineReader.readLine();
			while ( line != null )
			{
				if ( line.toLowerCase().indexOf(EASYVPN_REMOTE_KEYWORDS[count]) >= 0)
				{
					return EASYVPN_REMOTE_VALUES[count] ;
				}
					line = lineReader.readLine();
			}
		}
		return 0;
	}

    /**
     * Performs the discovery of the various capabilities of the EasyVPN Server
     * and returns the phase number of the supported commands.
     * @param comm
     * @return <tt>double</tt> value indicating the discovered version
     * @throws java.io.IOException
     */
    public static double getEasyVPNServerVersion(IOSCmdService comm)
                                    throws IOException
    {
        // Sends the test group, its help, then the firewall help inside the group. reply[len-2] is
        // the group help and the last reply is the firewall help. The test group is removed
        // afterwards unless the config call threw.
        String[] configCmds = { EASYVPN_SERVER_GROUP , " ?" , EASYVPN_SERVER_PHASE_6_CMD };
        IOSCmdResponse[] reply = comm.config(configCmds);
        double nRet=1.0;


        if ( reply != null && reply.length > 2 )
        {
            String output = reply[reply.length-2].getOutput();
            nRet = getEasyVPNServerVersion( output );
            if(getOptionSupportedOnCmd(reply[reply.length-1],EASYVPN_SERVER_PHASE_6_VALUE))
            {
                // "policy" in the firewall help raises the phase to at least 6.0: 5.1 becomes 6.0,
                // 7.0 stays 7.0.
                nRet = nRet > 6.0 ? nRet : 6.0;
            }


        }
         String[] negateCmds = { "no crypto isakmp client configuration group test_group_created_for_sdm_discovery" };
         comm.config(negateCmds);
        return nRet;
    }

	private static double getEasyVPNServerVersion(String output)
                                        throws java.io.IOException
    {
        String line;
        for (int count = 0; count < EASYVPN_SERVER_KEYWORDS.length; count ++ )
        {
            StringReader strReader = new StringReader(output);
            LineNumberReader lineReader = new LineNumberReader(strReader);
            line = lineReader.readLine();
            while ( line != null )
            {
                // The keyword must start the trimmed line. Keywords run from the highest phase
                // down, so a "dhcp" line gives 7.0 even if "group-lock" is also listed. No match
                // gives 1.0.
                if(line.trim().toLowerCase().indexOf
                                (EASYVPN_SERVER_KEYWORDS[count]) == 0)
                {
                    return EASYVPN_SERVER_PHASES[count];
                }
                line = lineReader.readLine();
            }
        }
        return 1.0;
    }

    public static boolean getEzVPNKeyEncryptSupport(IOSCmdService comm) throws IOException {
    String[] cmd = {CRYPTO_CLIENT_EZVPN, CRYPTO_CLIENT_EZVPN_GROUP};
    boolean keyEncryptSupport = false;

	IOSCmdResponse[] reply = comm.config(cmd);
    if ( reply != null && reply.length > 1 )
    {
        String output = reply[reply.length-1].getOutput();
        StringTokenizer st = new StringTokenizer(output);
        String token ;

        // "ENCRYPTED" must appear as a whole token, in any case, in the group key help.
        while(st.hasMoreTokens())
        {
            token = st.nextToken();
            if  (token.equalsIgnoreCase("ENCRYPTED"))
                keyEncryptSupport = true;

        }
     }
   String[] cmd1={"no crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm"};
   comm.config(cmd1);


    return (keyEncryptSupport);
	}

    /**
     * Executes the EzVPN remote discovery command.
     * @param comm The cmd service to discover on
     * @return 0 If the username password option is not supported
     *         3 If the username password option is supported
     * @throws java.io.IOException if there is connection issue with the device
     */
	public static int getEzVPNRemoteVersion(IOSCmdService comm)
									throws IOException
	{
		int nRet = 0;
		String[] cmd = { CRYPTO_CLIENT_EZVPN,CRYPTO_CLIENT_EZVPN_USERNAME };
		IOSCmdResponse[] reply = comm.config( cmd );
		if ( reply != null && reply.length > 1 )
		{
	    	String output = reply[reply.length-1].getOutput();
			// "PASSWORD" anywhere in the username help gives 3; otherwise 0. The test profile is
			// removed either way.
			if ( output.toUpperCase().indexOf ("PASSWORD") >= 0 )
			{
		    	nRet = 3;
			}
		}

         String[] cmd1={"no crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm"};
          comm.config(cmd1);

             return nRet;
	}

    public static InputStream getFilteredRunningConfig(IOSCmdService comm, String filter)
                                        throws IOException
    {
        return getFilteredRunningConfig(comm, filter, false);
    }

    /**
     * Gets the running configuration filtered by the given include
     * expression, optionally using section include.
     */
    public static InputStream getFilteredRunningConfig(IOSCmdService comm, String filter, boolean section)
                                        throws IOException
    {
        StringBuffer sb = new StringBuffer();
        sb.append(SHOW_RUN);
        // The filter is appended as typed. "crypto" gives "show running-config | include crypto",
        // or "| section include crypto" when section is true. A null or empty filter fetches the
        // full config.
        if ( filter != null && filter.length() > 0 )
        {
            if ( section )
                sb.append(" | section include ");
            else
                sb.append(" | include ");
            sb.append(filter);
        }
        String[] cmd = { sb.toString() };
        IOSCmdResponse[] reply = comm.exec( cmd );
        return new StringBufferInputStream(reply[0].getOutput());
    }

    public static HWConfig getHWConfig(IOSCmdService comm, String model)
                                        throws IOException
    {
        return discoveryHWConfig(comm, null, model);
    }

    /**
     * Builds the hardware configuration from a stored show diag output.
     * @param shDiagOutput the file holding the show diag output
     * @param model the router model
     */
    public static HWConfig getHWConfig(String shDiagOutput, String model)
                                        throws IOException
    {
        DiagInfo[] shDiag = null;
        // shDiagOutput is a file path. With none, discoveryHWConfig receives no diag data and
        // records no slot contents.
        if ( shDiagOutput != null && shDiagOutput.length() > 0 )
        {
            shDiag = getShowDiag(shDiagOutput);
        }
        return discoveryHWConfig(null, shDiag, model);
    }

    /**
     * Collects the interface names listed in the show idb output.
     */
    public static Hashtable getIDB(IOSCmdService comm)
                                        throws IOException
    {
        String[] idbCmd = { SHOW_IDB_ALL };
        IOSCmdResponse[] resp = comm.exec( idbCmd );
        String output = null;
        boolean isIDBAll = true;
        // "show idb all" is preferred. Its table has an extra column, which isIDBAll tracks for
        // the parsing below.
        if ( isOKResponse(resp[0]) )
        {
            output = resp[0].getOutput();
        }
        else
        {
            String[] cmd = { SHOW_IDB };
            IOSCmdResponse[] reply = comm.exec( cmd );
            output = reply[0].getOutput();
            isIDBAll = false;
        }
        Hashtable idb = new Hashtable();
        BufferedReader bfr = new BufferedReader( new InputStreamReader
                (new StringBufferInputStream(output)) );
        String line = null;
        // Without a dashed separator line the output is a list. Lines whose first token holds
        // SWIDB or HWIDB give the name from the second token if it starts with a letter, otherwise
        // from the third.
        if ( output.indexOf("--------------------") < 0 )
        {
            // list format with SWIDB/HWIDB entries
            while ( (line = bfr.readLine()) != null )
            {
                StringTokenizer st = new StringTokenizer(line, " ");
                String token = null;
                if ( st.hasMoreTokens() )
                {
                    token = st.nextToken();
                    if ( (token.indexOf("SWIDB") < 0 && token.indexOf("HWIDB") < 0) || !st.hasMoreTokens() )
                        continue;
                    token = st.nextToken();
                    if ( Character.isLetter(token.charAt(0)) )
                    {
                        idb.put(token, token);
                        continue;
                    }
                    if ( st.hasMoreTokens() )
                    {
                        token = st.nextToken();
                        idb.put(token, token);
                    }
                }
            }
            return idb;
        }
        // table format
        while ( (line = bfr.readLine()) != null )
        {
            StringTokenizer st = new StringTokenizer(line, " ");
            // Table rows have at least five tokens and start with H or S. The name is the fifth
            // token, or the sixth for "show idb all".
            if ( st.countTokens() >= 5 )
            {
                String token = null;
                token = st.nextToken();
                if ( !token.equals("H") && !token.equals("S") )
                    continue;
                token = st.nextToken();
                token = st.nextToken();
                token = st.nextToken();
                token = st.nextToken();
                if ( isIDBAll )
                    token = st.nextToken();
                idb.put(token, token);
            }
        }
        return idb;
    }

    public static IPAddress getIPAddrFromIPIntBrfOut(IOSCmdService comm, String strIntfName)
                                        throws IOException
    {
        IPAddress ipAddress = null;
        String strOutput = getShIPIntBrfCmdOut(comm);
        StringBufferInputStream inpStream = new StringBufferInputStream(strOutput);
        if ( inpStream == null )
            return null;
        BufferedReader bfr = new BufferedReader( new InputStreamReader(inpStream) );
        String line = null;
        String strIPAddress = null;
        if ( strIntfName != null && strIntfName.length() != 0 )
        {
            strIntfName = strIntfName.trim();
            while ( (line = bfr.readLine()) != null )
            {
                // Plain substring match: the first line containing the name is used, and the
                // second column is taken as the address.
                if ( line.indexOf(strIntfName) != -1 )
                {
                    // the second column holds the IP address
                    StringTokenizer st = new StringTokenizer(line, " ");
                    int nTokenCnt = 0;
                    while ( st.hasMoreTokens() )
                    {
                        String token = st.nextToken();
                        if ( ++nTokenCnt == 2 )
                            strIPAddress = token;
                    }
                    break;
                }
            }
            // Only a legal address is returned; otherwise the result is null.
            boolean bIPValid = IPAddress.isLegalIPAddress(strIPAddress);
            if ( bIPValid )
                ipAddress = new IPAddress(strIPAddress);
            return ipAddress;
        }
        return ipAddress;
    }

    /**
     * Returns the raw second-column text of the first matching line, without validating it.
     */
    public static String getIPAddrFromIPIntBrfOut(StringBufferInputStream inpStream, String strIntfName)
                                        throws IOException
    {
        if ( inpStream == null )
            return null;
        BufferedReader bfr = new BufferedReader( new InputStreamReader(inpStream) );
        String line = null;
        String ipAddress = null;
        if ( strIntfName != null && strIntfName.length() != 0 )
        {
            strIntfName = strIntfName.trim();
            while ( (line = bfr.readLine()) != null )
            {
                if ( line.indexOf(strIntfName) != -1 )
                {
                    // the second column holds the IP address
                    StringTokenizer st = new StringTokenizer(line, " ");
                    int nTokenCnt = 0;
                    while ( st.hasMoreTokens() )
                    {
                        String token = st.nextToken();
                        if ( ++nTokenCnt == 2 )
                            ipAddress = token;
                    }
                    return ipAddress;
                }
            }
            return ipAddress;
        }
        return ipAddress;
    }

    public static Integer getIPSMajorVersion()
    {
        try
        {
            String[] versions = StringUtils.split(ipsMinorVersion, ".");
            return new Integer(versions[0]);
        }
        catch ( Exception e )
        {
            return new Integer(1);
        }
    }

    public static Integer getIPSMinorVersion()
    {
        try
        {
            String[] versions = StringUtils.split(ipsMinorVersion, ".");
            return new Integer(versions[1]);
        }
        catch ( Exception e )
        {
            return new Integer(1);
        }
    }

    public static boolean getIsAESSupported(IOSCmdService comm)
                                        throws IOException
    {
        String[] cmd = { PARTIAL_CRYPTO_IPSEC_TRANSFORMSET };
        IOSCmdResponse[] reply = comm.config( cmd );
        return ( reply != null && reply.length > 0 &&
                 reply[reply.length-1].getOutput().toUpperCase().indexOf("ESP-AES") >= 0 );
    }

    public static boolean getIsEncryptionEngineAllowAES(IOSCmdService comm)
                                        throws IOException
    {
        String[] cmd = { SHOW_CRYPTO_ENGINE_BRIEF };
        IOSCmdResponse[] responses = comm.exec( cmd );
        boolean ret = true;
        // "State:  Disable" also matches "State:  Disabled". AES is refused only for an enabled
        // hardware engine reporting "AES CBC:  No".
        if( (responses[0].getStatus() != 2) &&
            (responses[0].getOutput().indexOf( "crypto engine type:  hardware" ) >= 0) &&
            (responses[0].getOutput().indexOf( "State:  Disable" ) == -1) &&
            (responses[0].getOutput().indexOf( "AES CBC:  No" ) >= 0) )
        {
            ret = false;
        }
        return ret;
    }

    public static boolean getIsHttpsSupported(IOSCmdService comm)
                                        throws IOException
    {
        // When the first command reports ENABLED or DISABLED, HTTPS is supported. Otherwise the
        // second command's answer decides. Fewer than two replies gives false.
        String[] cmds = { "show ip http server all | include secure server status",
                          "show ip http server secure status | include secure server" };
        IOSCmdResponse[] replies = comm.exec( cmds );
        boolean ret = false;
        if ( replies != null && replies.length > 1 )
        {
            String r1 = replies[0].getOutput().toUpperCase();
            String r2 = replies[1].getOutput().toUpperCase();
            if ( r1.indexOf("ENABLED") < 0 && r1.indexOf("DISABLED") < 0 )
            {
                if ( r2.indexOf("ENABLED") >= 0 || r2.indexOf("DISABLED") >= 0 )
                    ret = true;
            }
            else
            {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean getIsKRBSupported(IOSCmdService comm)
                                        throws IOException
    {
        // KRB5 listed in the login method help for a test list means Kerberos is supported.
        String[] cmd = { "aaa authentication login testing ?" };
        IOSCmdResponse[] reply = comm.config( cmd );
        return ( reply != null && reply.length > 0 &&
                 reply[reply.length-1].getOutput().toUpperCase().indexOf("KRB5") >= 0 );
    }

    public static boolean getIsSNMPEnabled(IOSCmdService comm)
                                        throws IOException
    {
        String[] cmd = { SHOW_SNMP_ENGINEID };
        IOSCmdResponse[] responses = comm.exec( cmd );
        return ( responses[0].getStatus() != 2 &&
                 responses[0].getOutput().indexOf("Local SNMP") >= 0 );
    }

    public static boolean getIsViewSecretSupported(IOSCmdService comm)
                                        throws IOException
    {
        // The answer to the secret help (second response) decides. The test view is removed before
        // returning.
        String[] viewCmds = { PARSER_VIEW, VIEW_SECRET };
        IOSCmdResponse[] responses = comm.config( viewCmds );
        boolean viewResponse = isOKResponse(responses[1]);
        String[] removecmd = { "no parser view sdm_test" };
        comm.config( removecmd );
        return viewResponse;
    }

    /**
     * Gets the logging buffer size from the show logging output,
     * defaults to 4096.
     */
    public static long getLogDefaultValue(IOSCmdService comm)
    {
        // For output like "Log Buffer (8192 bytes)", the part after "(" is read up to its first
        // space, giving 8192. Output that does not split into exactly two parts, or any exception,
        // keeps 4096.
        long bufVal = 4096L;
        try
        {
            IOSCmdResponse[] resp = comm.exec(new String[]{ "show logging | include size" });
            if ( isOKResponse(resp[0]) )
            {
                resp[0].getOutput();
                String[] values = StringUtils.split(resp[0].getOutput(), "(");
                if ( values.length == 2 )
                {
                    bufVal = new Long(values[1].substring(0, values[1].indexOf(" "))).longValue();
                }
            }
        }
        catch ( Exception exp )
        {
            Log.getLog().debug("Exception at XDMDiscovery.getLogDefaultValue", exp);
        }
        return bufVal;
    }

    /**
     * Cuts the part number after its second '-'.
     */
    private static String getMajorPartNum( String partNum )
    {
        // Keeps everything before the second '-': "800-12345-01" gives "800-12345". With fewer
        // than two dashes the number is returned unchanged. Null throws.
        int i = partNum.indexOf("-");
        i = partNum.indexOf("-", i + 1);
        if ( i == -1 )
            return partNum;
        return partNum.substring(0, i);
    }

    public static boolean getNBARSupport() {
        return m_bNBAR;
    }

    public static boolean getOptionSupported( IOSCmdService comm, String command, String option )
                                        throws IOException
    {
        String[] commands = { command };
        IOSCmdResponse[] responses = comm.config( commands );
        if ( responses == null || responses.length < 1 )
        {
            return false;
        }
        String buf = null;
        buf = responses[0].getOutput();
        // The option is matched as a case-sensitive substring. getOptionSupportedOnCmd ignores
        // case.
        if ( (responses[0].getStatus() != 2) &&
             (buf != null) &&
             (buf.indexOf("% Unrecognized command") < 0) &&
             (buf.indexOf(option) >= 0) )
        {
            return true;
        }
        return false;
    }

    public static boolean getOptionSupportedOnCmd( IOSCmdResponse resp, String option )
    {
        // Also false for a null or empty option.
        if ( isOKResponse(resp) && option != null && option.length() != 0 )
        {
            String str = option.toUpperCase();
            return ( resp.getOutput().toUpperCase().indexOf(str) >= 0 );
        }
        return false;
    }

    public static boolean[] getOptionsSupportedOnCmd( IOSCmdResponse resp, String[] options )
    {
        if ( resp == null )
        {
            return null;
        }
        String buf = null;
        buf = resp.getOutput();
        // A rejected command gives an array of false values; only a null response gives null.
        boolean[] ret = new boolean[options.length];
        if ( (resp.getStatus() != 2) &&
             (buf != null) &&
             (buf.indexOf("% Unrecognized command") < 0) )
        {
            for ( int i = 0; i < options.length; i++ )
            {
                ret[i] = (buf.indexOf(options[i]) >= 0);
            }
            return ret;
        }
        return ret;
    }

    public static boolean[] getOptionsSupportedOnCmd( IOSCmdService comm, String command, String[] options )
                                        throws IOException
    {
        String[] commands = { command };
        IOSCmdResponse[] responses = comm.config( commands );
        if ( responses == null || responses.length < 1 )
        {
            return null;
        }
        return getOptionsSupportedOnCmd( responses[0], options );
    }

    public static boolean[] getOptionsSupportedOnInterfaceCmd( IOSCmdService comm, String ifKey,
                                        String command, String[] options )
                                        throws IOException
    {
        // The command runs inside the interface context, so responses[1] is its answer.
        String[] commands = { new StringBuffer("interface ").append(ifKey).toString(), command };
        IOSCmdResponse[] responses = comm.config( commands );
        if ( responses == null || responses.length < 1 )
        {
            return null;
        }
        String buf = null;
        buf = responses[1].getOutput();
        boolean[] ret = new boolean[options.length];
        if ( (responses[1].getStatus() != 2) &&
             (buf != null) &&
             (buf.indexOf("% Unrecognized command") < 0) )
        {
            for ( int i = 0; i < options.length; i++ )
            {
                ret[i] = (buf.indexOf(options[i]) >= 0);
            }
            return ret;
        }
        return ret;
    }

    /**
     * Gets the running configuration, retrying once if the output
     * is empty or has no interface.
     */
    public static InputStream getRunningConfig(IOSCmdService comm)
                                        throws IOException
    {
        String[] cmd = { SHOW_RUN };
        IOSCmdResponse[] reply = comm.exec( cmd );
        // Retried once when the output is empty or has no "interface" text. The second reply is
        // used whatever it holds.
        if ( reply[0].getOutput() == null || reply[0].getOutput().length() == 0 ||
             reply[0].getOutput().indexOf("interface") == -1 )
        {
            reply = comm.exec( cmd );
        }
        return new StringBufferInputStream(reply[0].getOutput());
    }

    /**
     * Gets the lower bound of the scheduler allocate interrupt time,
     * the result is cached.
     */
    public static int getSchedulerInterruptTime(IOSCmdService comm)
                                        throws IOException
    {
        String[] cmds = { "scheduler allocate ?" };
        // A cached value is returned without contacting the router.
        if ( schedulerInterrupt != -1 )
            return schedulerInterrupt;
        try
        {
            IOSCmdResponse[] resp_1 = comm.config( cmds );
            if ( isOKResponse(resp_1) )
            {
                String result = resp_1[0].getOutput().trim();
                // For help text "<400-60000>", the text after the first character up to '-' gives
                // 400. Any parse failure is caught, and the value stays -1.
                String value = result.substring(1, result.indexOf('-'));
                if ( value != null && value.length() != 0 )
                {
                    schedulerInterrupt = Integer.parseInt(value);
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return schedulerInterrupt;
    }

	private static int getSerialIntfType(String ifName, IOSCmdService comm) {
		String intfCLI = new StringBuffer("show interfaces ").append(ifName).append(" | include Hardware").toString();
		String[] clis = {intfCLI};

		try
		{
			IOSCmdResponse[] responses = comm.exec(clis);
			if ( responses != null && responses.length!=0 && isOKResponse(responses[0]) )
			{
				String respStr = responses[0].getOutput();
				// "T1 CSU/DSU" gives 502. Output ending in "serial" (any case) gives 501. Anything
				// else, a failed command or an exception gives 0.
				if ( respStr.indexOf("T1 CSU/DSU") != -1 )
					return 502;

				if ( respStr.toLowerCase().endsWith("serial") )
					return 501;

				return 0;
			}
			return 0;
		}
		catch(IOSCmdServiceException e)
		{
			Log.getLog().debug(new StringBuffer("Exception finding out if interface is Serial").
   							append(e.getStackTrace()).toString());
			return 0;
		}
	}

    /**
     * Runs "show inventory". An exception is printed and yields null.
     */
    private static String getShDiag(IOSCmdService comSvc)
    {
        String[] cmds = { SHOW_INVENTORY };
        String shDiagOut = null;
        IOSCmdResponse[] response = null;
        try
        {
            response = comSvc.exec( cmds );
        }
        catch ( IOSCmdServiceException e )
        {
            e.printStackTrace();
        }
        if ( response != null && response.length > 0 )
        {
            shDiagOut = response[0].getOutput();
        }
        return shDiagOut;
    }

    public static String getShIPIntBrfCmdOut(IOSCmdService comm)
                                        throws IOException
    {
        String[] cmd = { SHOW_IP_INT_BR };
        IOSCmdResponse[] reply = comm.exec( cmd );
        return reply[0].getOutput();
    }

    /**
     * Gets the output of the shape average help under a test policy-map.
     */
    public static String getShapeLimit(IOSCmdService comm)
    {
        // The policy-map is removed after the probe. The returned text is the output of the last
        // response, the shape average help. If the config call throws, null is returned and
        // nothing is removed.
        String[] strCmd = { POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE, POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE1,
                POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE2 };
        String[] strNoCmd = { "no policy-map for_sdm_discovery_of_shape_limit" };
        String buf = null;
        try
        {
            IOSCmdResponse[] responses = comm.config( strCmd );
            int last = responses.length;
            for ( int i = 0; i < last; i++ )
            {
                buf = responses[i].getOutput();
            }
            comm.config( strNoCmd );
            return buf;
        }
        catch ( IOSCmdServiceException e )
        {
            e.printStackTrace();
        }
        return buf;
    }

    private static DiagInfo[] getShowDiag(IOSCmdService comm)
                                        throws IOException
    {
        String[] cmd = { SHOW_DIAG };
        IOSCmdResponse[] reply = comm.exec( cmd );
        return ShowCmdParser.parseShowDiag(
                new StringBufferInputStream(reply[0].getOutput()) );
    }

    /**
     * Parses the show diag output stored in the given file.
     */
    private static DiagInfo[] getShowDiag(String shDiag)
                                        throws IOException
    {
        InputStream in = new FileInputStream(shDiag);
        return ShowCmdParser.parseShowDiag(in);
    }

    public static boolean isAirconnectRouter(IOSCmdService comm)
    {
        try
        {
            IOSCmdResponse[] resp = comm.exec(new String[]{SHOW_IP_INT_BRIEF});
            String response = resp[0].getOutput();
            // True when "wlan-ap" appears anywhere in the brief interface list. Exceptions give
            // false.
            if(response.indexOf(WLAN_AP) == -1)
                return false;
            return true;
        }
        catch(Exception exp)
        {
            return false;
        }
    }
    /**
     * Finds the whether the debugging is turned On/Off
     * of the IOS image on the router
     *
     * @param comm the communication service
     * @return boolean value indicating support or not
     * @exception java.io.IOException for any communication error.
     */
    public static boolean isAnyDebugOn(IOSCmdService comm)
                throws IOException
    {
        String[] cmd = { SHOW_DEBUGGING };
        IOSCmdResponse[] reply = comm.exec( cmd );

        boolean ret = false;
        if( reply[0].getStatus() != 2 )
        {
            String buf = reply[0].getOutput();
            // The leading space keeps words that merely end in "on" from counting.
            ret = (buf != null) &&
                  (buf.indexOf(" on") >= 0);
        }
        return ret;
    }
	/**
	 * Checks whether the ddns update hostname dhcp command
	 * is supported on the sub interface given.
	 * The interface should be supplied with the interface number.
	 * Point to point is added for PPP and FR sub interfaces
	 * because interface with point-to-point or multipoint option
	 * can only support this option.
	 * @param comm the comm.
	 * @param subIntfName the sub interface.
	 */
	public static boolean isDDNSDHCPCmdSupported(IOSCmdService comm, String
	subIntfName) {
		// File-backed services always report support. Otherwise the sub-interface is entered as
		// point-to-point, and the answer to the client update help (index 1) decides.
		if(comm instanceof FileIOSCmdService) {
			return true;
		}
		try {
			String[] cmd = { "interface "+subIntfName+" point-to-point","ip dhcp client update ?"};
			boolean[] status = getCommandsSupported(comm, cmd);
			if(status[1]) {
				return true;
			}
		} catch(Exception exp) {
				// do nothing
		}
		return false;
	}

    /**
     * This method finds out if the ATM PVC needs ddns dhcp
     * encoding option support on atm. The result is cached.
     * @param comm the comm object.
     */
	public static boolean isDDNSSubCmdSupported(IOSCmdService comm, String
	subIntfName, boolean isWizardMode) {
		// After the first call the cached result is returned whatever comm or interface is given.
		if(ddnsHash.size() > 0 ) {
			return ((Boolean)ddnsHash.get("atm")).booleanValue();
		}
		if(comm instanceof FileIOSCmdService) {
			return true;
		}
		// Check if ddns dhcp command is supported on given atm interface
		boolean status = isDDNSDHCPCmdSupported(comm, subIntfName);
		// Update the status in hashtable. It prevents unnecessary commands to be executed on router.
		ddnsHash.put("atm",new Boolean(status));

		try {
			// In wizard mode the sub-interface created by the probe is deleted. That happens only
			// on the uncached path.
			if(isWizardMode) {
				comm.config(new String[]{"no interface "+subIntfName});
			}
		} catch(Exception exp) {
			// do nothing
		}
		return status;
	}

	public static boolean isDiscoverATMPVCSupported(IOSCmdService comm) {
		try {
			IOSCmdResponse[] resp = comm.exec( new String[]{ DISCOVER_ATM_PVC } );
			if(!isOKResponse(resp[0]))
				return false;
			return true;
		}catch(Exception exp) {
			return false;
		}
	}

	/**
	 * Given the model number of the router the API checks if this
	 * model supports the 'host-mode' parameter of the dot1x capability
	 */
	public static boolean isDot1xHostModeSupported(String model) {
		// Unknown models are added to the dictionary by getDevice. A device with no family is
		// treated as supported.
		HWDictionary dict = HWDictionary.GetInstance();
		HWDevice device = (HWDevice)dict.getDevice(model);
		if (device == null)
			return false;
		String deviceFamily = device.getFamily();
		/* return false for the 870 and 850 families,
		 * true for all other models
		 */
		if(deviceFamily == null)
			return true;
		if (deviceFamily.equals("C870") || deviceFamily.equals("C850"))
			return false;
		return true;
	}

	/**
	 * Checks whether the dynamic dns command is supported on router.
	 * @param comm the comm.
	 */
	public static boolean isDynamicDNSSupported(IOSCmdService comm) {
		try {
			// Check if ip ddns update command is supported
			IOSCmdResponse[] resp = comm.exec( new String[]{IP_DDNS_CMD} );
			if(!isOKResponse(resp[0]))
				return false;
			return true;
		} catch(Exception exp) {
			return false;
		}
	}

    public static boolean isEVR401OptionSupported(IOSCmdService comm)
    {
        boolean support = false;
		try
		{
			// The "4?" help lists completions starting with 4; "401" among them means supported.
			// The test profile is removed unless an exception occurs first.
			String[] configCmds = { CRYPTO_CLIENT_EZVPN, "xauth userid mode http-intercept 4?" };
			IOSCmdResponse[] reply = comm.config(configCmds);
			support = getOptionSupportedOnCmd(reply[reply.length -1], "401");

			String[] negateCmds = { "no crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm" };
			comm.config(negateCmds);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
        return support;
    }

    private static boolean isExecCLISupported(String cli, IOSCmdService comm) {
        String[] clis = {cli};

        try
        {
            IOSCmdResponse[] responses = comm.exec(clis);
            if (responses == null || responses.length==0 || !isOKResponse(responses[0]))
                return false;

            return true;
        }
        catch(IOSCmdServiceException e)
        {
            Log.getLog().debug(new StringBuffer("Exception finding out if exec CLi " +
                    "supported on router or not").
                    append(e.getStackTrace()).toString());
            return false;
        }
    }

    /**
     * Checks the ips version on the device. Sets IPS Minor version
     * @return true if the SWXDM can support the IOS IPS version on the device,
     *                    or false if not/unable to get version
     */
    public static boolean isIDSVersion(IOSCmdService comm)
    {
        String[] key = { "ips" };
        // Fills the per-device cache; the raw cached output is read back below. A failed command
        // leaves the UNSUPPORTED marker, which has no "ips " line, so the result is false.
        findFromExecOutput( comm, "show subsys", key );


        Hashtable _commands = (Hashtable)
							_deviceCliOutput.get(comm.getIPAddress());
        String output = (String)_commands.get( "exec - show subsys" );

        String version = getByName(output, "ips");
        if(version == null) {return false; };
        String[]versionVal = StringUtils.split(version);
        // The ips line must have exactly three tokens, the third starting with a digit. Only that
        // first digit is compared with 2. The third token is stored as ipsMinorVersion.
        if(versionVal.length == 3 && Character.isDigit(versionVal[2].charAt(0)))
        {
                String s = versionVal[2];
            int intVer = Integer.parseInt(String.valueOf(versionVal[2].charAt(0)));
            ipsMinorVersion = versionVal[2];
            if(intVer >= 2)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Checks whether the ip sla monitor command
     * is supported on the IOS image on the router
     *
     * @param comm the communication service
     * @return boolean value indicating support or not
     * @exception java.io.IOException for any communication error.
     */
    public static boolean isIPSLACommandSupported(IOSCmdService comm) throws IOException
    {
        String[] cmd = { DIALBACKUP_IP_SLA };
        // A null status array means no response and gives false.
        boolean[] status = getCommandsSupported( comm, cmd );
        if ( status != null )
        {
            if (status[0])
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Checks whether the ip sla command along with parameters for ICMP
     * is supported on the IOS image on the router
     *
     * @param comm the communication service
     * @return boolean value indicating support or not
     * @exception java.io.IOException for any communication error.
     */
    public static boolean isIPSLAOnlySupported(IOSCmdService comm) throws IOException
    {
        String[] cmd = {DIALBACKUP_ONLY_IPSLA, DIALBACKUP_ONLY_IPSLA_INTER};
        boolean[] status = getCommandsSupported( comm, cmd );
        // The test SLA entry is removed before the results are examined. Both commands must be
        // accepted.
        comm.config(new String[] {"no " + DIALBACKUP_ONLY_IPSLA});

        for(int i =0;i < status.length; i++) {
			if(!status[i]) {
				return false;
			}
 		}
		return true;
    }

    /**
     * Checks whether the ip sla monitor command along with
     * parameters for ICMP is supported on the IOS image on the router
     *
     * @param comm the communication service
     * @return boolean value indicating support or not
     * @exception java.io.IOException for any communication error.
     */
    public static boolean isIPSLASupported(IOSCmdService comm) throws IOException
    {
        String[] cmd = { DIALBACKUP_IP_SLA };
        boolean[] status = getCommandsSupported( comm, cmd );
        if ( status != null )
        {
            if (status[0])
            {
                // The probe uses entry 2147483647, Integer.MAX_VALUE, and removes it afterwards.
                // Both the entry and its ICMP echo subcommand must be accepted.
                String[] cmd1 = {DIALBACKUP_IP_SLA1, IP_SLA_TYPE_SOURCE_INTER};
				boolean[] status1 = getCommandsSupported( comm, cmd1 );
				comm.config(new String[] {"no " + DIALBACKUP_IP_SLA1});
				IOSCmdResponse[] resp = null;
				for(int i =0;i < status1.length; i++) {
					if(!status1[i]) {
 						return false;
					}
 				}
				return true;
            }
        }

		return false;
    }
    /**
     * Test the support for "log" option available
     *on the pass action for parameter-map
     *
     * @param comm IOSCmdService the communication service
     * @return boolean value to indicate support or not 
     */

 public static boolean isLoggingForPassSupported(IOSCmdService comm){
	  try{		    
		   // The test class-map and policy-map are removed before the responses are examined.
		   // "log" in any response's output means pass supports logging.
		   String[] strCmd={"class-map type inspect ccp_cmap_logpass", "policy-map type inspect ccp_pmap_logpass","class type inspect ccp_cmap_logpass","pass ?"};
		   String cmdOutput = null;
		   IOSCmdResponse[] responses = comm.config(strCmd);
		   String[] noCmd = {"no policy-map type inspect ccp_pmap_logpass","no class-map type inspect ccp_cmap_logpass"};
		   comm.config(noCmd);		
		 if ( responses == null || responses.length == 0 )
         {
            return false;
         }
		  for(int i  =  0; i<responses.length; i++)
		  { 
             cmdOutput = responses[i].getOutput();
			 Log.getLog().debug(new StringBuffer("FW-PASS").append(cmdOutput).toString());
             if( (cmdOutput != null) && (cmdOutput.length() > 0) && (cmdOutput.indexOf("log") >= 0) )
			 {
			    return true;
			 }	
		 }
	   }catch(IOSCmdServiceException e)
      {
         Log.getLog().debug(new StringBuffer
                ("FW Exception in checking logging support for action pass").append(e.getStackTrace()).toString());
         return false;
      }	 
		return false;	 
	}
/**
 * Checks whether the ntp/sntp command is supported on ios or not
 * @param comm IOSCmdService the communication service.
 * @throws java.io.IOException for any communication error.
 */
    public static boolean[] isNTPandSNTPSupported(IOSCmdService comm)
                                        throws IOException
    {
        boolean[] retBool = new boolean[2];

        //check for the ntp command support
        String[] key1 = { NTP };
        // Both checks read the same cached "show subsys" output, so the second sends nothing to
        // the router.
        retBool[0] = findFromExecOutput( comm, "show subsys", key1 );

        //check for sntp command support
        String[] key2 = { SNTP };
        retBool[1] = findFromExecOutput( comm, "show subsys", key2 );

        return retBool;
    }

	public static boolean isNbarSupported(IOSCmdService comm)
			throws IOException
	{
    	IOSCmdResponse[] resp = comm.exec(new String[]{SHOW_IP_NBAR_PROT_DISCOVERY});
    	if(!isOKResponse(resp[0]))
			return false;

		return true;
	}

    /**
     * Status 1 is accepted. Status 0 is accepted unless the output contains "Invalid input" or
     * "Unrecognized command". Any other status fails. For status 0 the output must be non-null.
     */
    public static boolean isOKResponse(IOSCmdResponse resp)
    {
        if (resp == null)
            return false;

        int status = resp.getStatus();

        return (status == 1) ||
               (status == 0 &&
                resp.getOutput().indexOf("Invalid input") == -1 &&
                resp.getOutput().indexOf("Unrecognized command") == -1);
    }

    /**
     * Only the last response is judged, with the same rule as the single-response form.
     */
    private static boolean isOKResponse(IOSCmdResponse[] responses)
    {
        if ( responses == null || responses.length < 1 )
        {
            return false;
        }
        int last = responses.length-1;
        int status = responses[last].getStatus();
        return status == 1 ||
               (status == 0 &&
               responses[last].getOutput().indexOf("Invalid input") == -1) &&
               responses[last].getOutput().indexOf("Unrecognized command") == -1;
    }

    /**
     * Checks whether the dot1x command supports the 'none' option of the IOS
     * command: aaa authentication statement that is:
     * aaa authentication dot1x default ?
     * Returns <tt>1</tt> if the 'none' option is supported
     * @param comm the comm service to check for this option
     * @return <tt>1</tt> or <tt>0</tt>
     */
    public static int isOptionNoneSupportedForDot1x(IOSCmdService comm)
    {
    	boolean support=false;
    	try
    	{
			IOSCmdResponse[] resp = comm.config(new String[]{"aaa authentication dot1x default ?"});
			// "none" in the dot1x default method help gives 1; anything else, or an exception,
			// gives 0.
			if ( resp[0].getOutput() == null || resp[0].getOutput().length() != 0 )
				support=getOptionSupportedOnCmd(resp[resp.length-1],"none");
        }
		catch ( IOSCmdServiceException e )
		{
			e.printStackTrace();
		}
		return support?1:0;
    }

    public static boolean isQoSDSCPClassificationSupported(IOSCmdService comm,
			String iosVersion) throws IOException {
		 boolean bDSCP = true;
		 String[] cmd = { QOS_CLASS_MAP, QOS_CLASS_MAP_MATCH_DSCP};
		// Both the class-map and "match dscp 0" must be accepted. The test class-map is removed
		// afterwards.
		boolean[] status = getCommandsSupported( comm, cmd );
		for(int i =0;i < status.length; i++) {
			if(!status[i]) {
				bDSCP = false;
				break;
			}
		}
		comm.config(new String[] { "no class-map match-any test_class_map_for_sdm"});
		return( bDSCP);
	}

	public static boolean isQoSPreClassifySupported(IOSCmdService comm)
    throws IOException{
        String[] strCmd = null;
        IOSCmdResponse[] resp = null;
        boolean[] status = null;

        // RESPONSE STATUS STATES
        // COMMAND OK 1
        // COMMAND OK IN DIFFERENT MODE 0

        int responseStatus = 0;

        //first check if a tunnel 555555555 already exists
        // if so we must use it
        // there are possible states
        // A- A tunnel exists
        // B- No tunnel exists and one cannot be created
        // C- No tunnel exists and one can be created
        boolean bTunnelExists = false;

        //staus case A
        strCmd = new String[]{SHOW_INTERFACES+" "+QOS_TUNNEL+QOS_TUNNEL_NUMBER};
        // The tunnel counts as existing when "show interfaces" for it is accepted. In that case
        // the probe uses it, only pre-classify is turned off afterwards, and the tunnel is kept.
        resp = comm.exec( strCmd );
        responseStatus = resp[0].getStatus();

        bTunnelExists = ((responseStatus == 1) ||
                        (responseStatus == 0 &&
                        resp[0].getOutput().indexOf("Invalid input") == -1) &&
                        resp[0].getOutput().indexOf("Unrecognized command") == -1);

        // statuses  cases B-C
		strCmd = new String[]{QOS_INTF+" "+QOS_TUNNEL+" "+QOS_TUNNEL_NUMBER, QOS_PRE_CLASSIFY};
		status = getCommandsSupported( comm, strCmd );

        if(bTunnelExists)
        {
            //check tunnel Case A. A tunnel exists
            if( !status[0] || !status[1])
                return false;
            strCmd = new String[]{QOS_INTF+" "+QOS_TUNNEL+" "+QOS_TUNNEL_NUMBER, "no qos pre-classify"};
            comm.config( strCmd );
        }
        else
        {
            // Otherwise the tunnel the probe created is deleted before the result is judged.
            strCmd = new String[]{"no interface Tunnel 555555555"};
            comm.config( strCmd );
            //check other statuses for cases B-C
            if( !status[0] || !status[1])
                return false;
        }

        return true;
    }

	public static boolean isQoSProtocolClassificationSupported(IOSCmdService comm, String iosVersion)
			throws IOException
    {
        boolean bNBAR = isNbarSupported(comm);
        boolean bProtocol = true;
         // Protocol classification needs NBAR; without it the router is not probed further.
         if( !bNBAR)  // if no NBAR then protocol
        {            // classification is not supported
			return false;
        }
		String[] cmd = { QOS_CLASS_MAP,	QOS_CLASS_MAP_MATCH_PROTOCOL };
    	boolean[] status = getCommandsSupported( comm, cmd );
		for(int i =0;i < status.length; i++) {
			if(!status[i]) {
				bProtocol = false;
				break;
			}
		}
    // remove the test class-map
    comm.config(new String[]{"no class-map match-any test_class_map_for_sdm"});

		return (bNBAR && bProtocol);
	}

	public static boolean isQoSSupported(IOSCmdService comm, String iosVersion)
			throws IOException
	{
		String[] strCmd = new String[]{
			QOS_CLASS_MAP,
			QOS_CLASS_MAP_MATCH_DSCP,
			QOS_CLASS_MAP_MATCH_PROTOCOL,

			QOS_POLICY_MAP,
			QOS_POLICY_MAP_C,
			QOS_POLICY_MAP_C_PRIO_PERCENT,
			QOS_POLICY_MAP_C_BW_PERCENT,
			QOS_POLICY_MAP_C_SET_DSCP
		};

		String[] strNoCmd = new String[]{
			"no policy-map test_policy_map_for_sdm",
			"no class-map match-any test_class_map_for_sdm"
		};

		// Index layout: 0 class-map, 1 match dscp, 2 match protocol, 3 and up the policy-map
		// lines. The test objects are removed before the statuses are judged.
		boolean[] status = getCommandsSupported( comm, strCmd );
		comm.config( strNoCmd );

		// If neither 'match dscp' nor 'match protocol' is supported,
		// QoS is not supported; otherwise all the policy-map commands
		// must be supported.

		if( (status.length < 3) || (!status[1] && !status[2]) )
		{
			return false;
		}

		// Reached only when at least one match form works. An earlier false return leaves both
		// statics as they were.
		m_bDSCP = status[1];
		m_bNBAR = status[2] && isNbarSupported(comm);

		// Every policy-map line must be accepted for QoS to count as supported.
		for(int i =3;i < status.length; i++) {
			if(!status[i]) {
				return false;
			}
		}
		return true;
	}
    /**
     * Checks whether the rtr command
     * is supported on the IOS image on the router
     *
     * @param comm the communication service
     * @return boolean value indicating support or not
     * @exception java.io.IOException for any communication error.
     */
    public static boolean isRTRCommandSupported(IOSCmdService comm) throws IOException
    {
        String[] cmd = { DIALBACKUP_RTR };
        boolean[] status = getCommandsSupported( comm, cmd );
        if ( status != null )
        {
            if (status[0])
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }
    /**
     * Checks whether the rtr icmp command
     * is supported on the IOS image on the router
     *
     * @param comm the communication service
     * @return boolean value indicating support or not
     * @exception java.io.IOException for any communication error.
     */
    public static boolean isRTRSupported(IOSCmdService comm)
			throws IOException
    {
        String[] cmd = { DIALBACKUP_RTR };
        boolean[] status = getCommandsSupported( comm, cmd );
        if ( status != null )
        {
            if (status[0])
            {
                // As with isIPSLASupported: probe entry 2147483647, remove it, and require both
                // commands to be accepted.
                String[] cmd1 = {DIALBACKUP_RTR1, IP_RTR_TYPE_SOURCE_INTER};
				boolean[] status1 = getCommandsSupported( comm, cmd1 );
				comm.config(new String[] {"no " + DIALBACKUP_RTR1});
				IOSCmdResponse[] resp = null;
				for(int i =0;i < status1.length; i++) {
					if(!status1[i]) {
 						return false;
					}
 				}
				return true;
            }
        }

		return false;
    }

    /**
     * Checks whether the router is a fixed config router.
     * This information is read from the device attribute
     * DeviceType, whose value is "fixed" for such routers.
     * @param model the model of the router
     * @return <tt>true</tt> if router is fixed configuration
     *         <tt>false</tt> if router is NOT fixed configuration
     */
    public static boolean isRouterFixed(String model)
    {
		HWDictionary dict = HWDictionary.GetInstance();
		HWDevice device = (HWDevice)dict.getDevice(model);
		if (device == null)
			return false;
		// Only the exact, case-sensitive value "fixed" counts. An unknown model is added to the
		// dictionary by getDevice.
		String deviceType = device.getAttr("DeviceType");
		if (deviceType != null )
		{
			if (deviceType.equals("fixed"))
				return true;
		}
		return false;

    }

    /**
     * Checks if SSID is supporetd on router or not
     * @param resp the ios resp event
     * @return <tt>true</tt> if SSID is supported
     *         <tt>false</tt> if SSID is NOT supported
     */
    public static boolean isSSIDSupported(IOSCmdResponse resp)
    {
        // Any non-blank output counts as support.
        if(resp.getOutput().trim().length() == 0)
            return false;
        return true;
    }

    /**
     * Checks if the const zone to zone-pair used to filter
     * self-originated sip traffic is supported
     * @param comm IOS cmd servce
     * @exception java.io.IOException
     */
    public static boolean isSipSupportedOnSelfZone(IOSCmdService comm)
                                                throws IOException
    {
       // Each batch is sent separately, and only the responses of the last batch, the zone-pair,
       // are examined. Cleanup runs in reverse order of creation before the check.
       String[] zoneCmd = { "zone security ccpDiscZone"};
       String[] cmapCmd = { "class-map type inspect ccpDiscClass", "match protocol sip"};
       String[] pmapCmd = { "policy-map type inspec ccpDiscPol", "class type inspect ccpDiscClass", "inspect"};
       String[] zonePairCmd = { "zone-pair security ccpDiscZone-Self source ccpDiscZone destination self", "service-policy type inspect ccpDiscPol"};

       IOSCmdResponse[] responses = comm.config( zoneCmd );
       responses = comm.config( cmapCmd );
       responses = comm.config( pmapCmd );
       responses = comm.config( zonePairCmd );

       if ( responses == null || responses.length < 1 )
       {
            return false;
       }

       int last = responses.length;
       String buf = null;
       String[] noZonePairCmd = { "no zone-pair security ccpDiscZone-Self source ccpDiscZone destination self" };
       String[] noPmapCmd = { "no policy-map type inspec ccpDiscPol"};
       String[] noCmapCmd = { "no class-map type inspect ccpDiscClass"};
       String[] noZoneCmd = { "no zone security ccpDiscZone"};

       comm.config(noZonePairCmd );
       comm.config(noPmapCmd );
       comm.config(noCmapCmd );
       comm.config(noZoneCmd );

       for ( int i = 0; i < last; i++ )
            {
                buf = responses[i].getOutput();
                // The router refusing the self zone-pair with this message means no support.
                if (( buf != null) && ( buf.indexOf("cannot be configured for the self") >= 0))
                    return false;
            }
       return true;

    }

	 /**
     * Simple method to find if the interface is a switchport or another type
     * @param intfName
     * @param comm
     * @return - <tt>true</tt> if the interface is a switch port, otherwise <tt>false</tt>
     */
    private static boolean isSwitchPort(String intfName, IOSCmdService comm) {
        // Builds "show interfaces <name> switchport"; "not a switchable port" in the output means
        // the port is not a switchport.
        String switchportCLI = new StringBuffer(SHOW_INTERFACES)
                                        .append(" ")
                                        .append(intfName)
                                        .append(" ")
                                        .append("switchport")
                                        .toString();

        String[] clis = {switchportCLI};
        try
        {
            IOSCmdResponse[] responses = comm.exec(clis);
            if (responses == null || responses.length==0 || !isOKResponse(responses[0]))
                return false;
            String respStr = responses[0].getOutput();
            if (respStr == null || respStr.indexOf("not a switchable port") != -1)
                return false;

            return true;
        }
        catch(IOSCmdServiceException e)
        {
            Log.getLog().debug(new StringBuffer("Exception finding out if interface is Switchport").
                               append(e.getStackTrace()).toString());
            return false;
        }
    }

	public static boolean isUSBDeviceSupported(IOSCmdService comm) throws IOException {
		try
		{
			String[] cmd =  new String[]{ USB_DEVICE_SUPPORTS };
			IOSCmdResponse[] resp = comm.exec(cmd);
			if(!isOKResponse(resp[0]))
				return false;
			return true;
		}catch(Exception exp) {
			return false;
		}
	}

    /**
     * Checks if the protocol is supported for Voice application inspection.
     * @param comm IOSCmdServce
     * @param protocol protocol available for inspection, similar to sip/h323
     * @exception java.io.IOException if there is connection issue with the device
     */
    public static boolean isVoiceLocalInspectSupported(IOSCmdService comm, String protocol)
                                                throws IOException
    {
       String[] strCmd = { VOICE_L4_CLASSMAP, VOICE_MATCH_PROTOCOL+protocol, VOICE_L4_POLICYMAP,
                VOICE_L4_CLASSINPOLICY, VOICE_CLASSINPOLICY_INSPECT, VOICE_ZONE, VOICE_ZONE_PAIR,
                        VOICE_ZP_SER_POL};
       String[] strNoCmd =  { "no zone-pair security ccp_zp source self destination ccp-outside",
                "no zone security ccp-outside", "no policy-map type inspect ccp_test_pmap",
                "no class-map type inspect ccp_test_cmap" };

       IOSCmdResponse[] responses = comm.config( strCmd );
       String buf = null;

       // One flag per command. Rejection texts, status 2, or the attachment failure message after
       // the first character mark a command unsupported. Cleanup runs before the flags are read,
       // and all must be true.
       boolean[] ret = new boolean[responses.length];

       for (int i = 0; i < responses.length; i++)
       {
           buf = responses[i].getOutput();
           ret[i] = (responses[i].getStatus() != 2) &&
                (buf != null) &&
                (buf.indexOf("Unrecognized command") < 0) &&
                (buf.indexOf("Invalid input") < 0);

           if(buf.indexOf("Inspect service-policy attachment failed") > 0 ) {
              ret[i]= false;
           }
       }

        // cleanup
       comm.config( strNoCmd );
       for(int i =0;i < ret.length; i++) {
			if(!ret[i]) {
				return false;
			}
 		}

       return true;
    }

    /**
     * Splits the inventory into entries at "NAME:". A slot is WAAS when an entry mentions "on Slot
     * <slotno>" and also contains "NME-WAE".
     */
    public static boolean isWAASISE(String slotno, IOSCmdService comSvc)
    {
        String slot = new StringBuffer("on Slot ").append(slotno).toString();
        int slotInd = 0;
        int nmeWaeIndex = 0;
        String output = null;
        String invVal = null;

        output = getShDiag(comSvc);
        if (output == null)
            return false;
        String[] shInv = output.split("NAME:");
        for ( int i = 0; i < shInv.length; i++)
        {
          invVal = shInv[i];
          slotInd = invVal.indexOf(slot);

          if (slotInd > 0)
          {
            nmeWaeIndex = invVal.indexOf("NME-WAE");
            if (nmeWaeIndex > 0)
              return true;
          }
        }
        return false;
    }
    /**
     * Checks if the IOS command supports virtual-template command
     * under WEBVPN context
     * @param comm IOSCmdServce
     * @throws java.io.IOException
     */
    public static boolean isWebVPNDVTISupported(IOSCmdService comm)
                                                throws IOException
    {
        // The test context is removed before the responses are examined; every response must be
        // OK.
        String[] contextCmd = { "webvpn context ccpTestDisc" , "virtual-template ?"};
        IOSCmdResponse[] responses = comm.config( contextCmd );
        if ( responses == null || responses.length < 1 )
       {
           return false;
       }

       int last = responses.length;
       String[] noContextCmd = { "no webvpn context ccpTestDisc"};
       comm.config( noContextCmd );

       for ( int i = 0; i < last; i++ )
            {
                if( !isOKResponse( responses[i] ) )
                    return false;
            }
       return true;
    }

    public static boolean isWirelessRouter(IOSCmdService comm)
    {
        try
        {
             IOSCmdResponse[] resp = comm.exec(new String[] { SHOW_IP_INT_BRIEF });
             String response = resp[0].getOutput();
             if(response.indexOf(DOT11RADIO) == -1)
                return false;
             return true;
         }
         catch(Exception exp)
         {
            return false;
         }
    }

	/**
	* Parses a buffer range of the form "< ... low - high >" into
	* its two bounds.
	* @param buffRange the range text
	* @return the low and high values
	*/

	public static Integer[] parseResponse(String buffRange)
	{

		// For "<1-100>" it returns [1, 100]. Only the first '<' ... '>' pair is read, and the
		// first '-' inside it splits the bounds. Text without the brackets or a non-number throws.
		Integer[] buffValues = { new Integer(-1), new Integer(-1) };
		int start1 = buffRange.indexOf('<');
		int end1 = buffRange.indexOf('>');
		String x1 = buffRange.substring(start1, end1+1);

		int index = x1.indexOf('-');

		buffValues[0] = Integer.valueOf(x1.substring(1,index));
		buffValues[1] = Integer.valueOf(x1.substring(index+1,x1.length()-1));

		return buffValues;
	}

    private static void removeDummyTrustpoint()
    {
        // Removal goes through the shared HTTPService instance as a configure URL, not through the
        // command service that created the trustpoint. Failure is only printed.
        String url = new String("/level/15/configure/-/no/crypto/ca/trustpoint/test_trustpoint_config_created_for_sdm");
		try
		{
            HTTPService.getInstance().getContentAsString(url);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
    }
}
