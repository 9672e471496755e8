package com.cisco.xdm.data.discovery;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.data.base.HWCompConfig;
import com.cisco.xdm.data.base.HWConfig;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.net.HTTPService;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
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
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds definition for static methods which are used in discovering the state
 * of the router
 * 
 */
public class XDMDiscovery {

	// Strings for discovery purpose
	static public String SHOW_RUN = "show running-config";

 
	public static final String PARTIAL_CRYPTO_IPSEC_TRANSFORMSET = "crypto ipsec transform-set try-it ?";

	public static final String SHOW_VERSION = "show version";

	public static final String SHOW_DIAG = "show diag";

	/**
	 * The trustpoint is created and removed under this one name, including in
	 * removeDummyTrustpoint's URL.
	 */
	public static final String CRYPTO_PKI_TRUSTPOINT_NAME = "test_trustpoint_config_created_for_sdm";

	// command used to make sure device support trustpoint from ca wizard
	public static final String CRYPTO_PKI_TRUSTPOINT = "crypto ca trustpoint "
			+ CRYPTO_PKI_TRUSTPOINT_NAME;
	public static final String CRYPTO_CLIENT_EZVPN = "crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm";

	public static final String CRYPTO_CLIENT_EZVPN_GROUP = "group test_group_created_for_sdm key ?";

	public static final String CRYPTO_CLIENT_EZVPN_USERNAME = " username test_username_created_for_sdm ?";

	public static final String SHOW_SNMP_ENGINEID = "show snmp engineID";

	public static final String SHOW_IDB = "show idb";
	public static final String SHOW_IDB_ALL = "show idb all";

	public static final String SHOW_IP_INT_BR = "show ip interface brief";

	public static final String SHOW_DEBUGGING = "show debugging";

	public static final String SHOW_CRYPTO_ENGINE_BRIEF = "show crypto engine brief";

	public static final String EASYVPN_SERVER_SESSION = "show crypto ?";
	public static final String EASYVPN_SERVER_GROUP = "crypto isakmp client configuration group test_group_created_for_sdm_discovery";

	// String below must match EASYVPN_SERVER_PHASES

	public static final String[] EASYVPN_SERVER_KEYWORDS = { "dhcp",
			"configuration", "auto-update", "netmask", "backup-gateway",
			"include-local-lan", "save-password", "group-lock" };

	/**
	 * The first keyword, in array order, that begins a trimmed help line decides, so a line
	 * starting "dhcp" gives 7.0 before "group-lock" is considered.
	 */
	public static final double[] EASYVPN_SERVER_PHASES = { 7.0, 5.1, 5.0, 2.2,
			2.1, 2.0, 1.2, 1.1 };

	public static final String QOS_CLASS_MAP = "class-map match-any test_class_map_for_sdm";

	public static final String QOS_CLASS_MAP_MATCH_PROTOCOL = "match protocol ip";

	public static final String QOS_CLASS_MAP_MATCH_DSCP = "match dscp 0";

	public static final String QOS_POLICY_MAP = "policy-map test_policy_map_for_sdm";

	public static final String QOS_POLICY_MAP_C = "class test_class_map_for_sdm";

	public static final String QOS_POLICY_MAP_C_PRIO_PERCENT = "priority percent 5";

	public static final String QOS_POLICY_MAP_C_BW_PERCENT = "bandwidth percent 5";

	public static final String QOS_POLICY_MAP_C_SET_DSCP = "set dscp 5";

	public static final String QOS_POLICY_MAP_C_SERVICE_POLICY = "service-policy ?";

	public static final String QOS_INTF = "interface";

	public static final String SHOW_INTERFACES = "show interfaces";

	public static final String QOS_TUNNEL = "Tunnel";

	/**
	 * Appears as "Tunnel555555555" in the show command and as "Tunnel 555555555" in config
	 * commands.
	 */
	public static final String QOS_TUNNEL_NUMBER = "555555555";

	public static final String QOS_PRE_CLASSIFY = "qos pre-classify";

	public static final String SHOW_IP_NBAR_PROT_DISCOVERY = "show ip nbar protocol-discovery ?";

	public static final String POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE = "policy-map for_sdm_discovery_of_shape_limit";

	public static final String POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE1 = "class class-default";

	public static final String POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE2 = "shape average ?";

	/**
	 * Set only by isQoSSupported; stays false until that method gets past its first check.
	 */
	private static boolean m_bNBAR = false;

	private static boolean m_bDSCP = false;

	public static final String DIALBACKUP_RTR = "rtr ?";

	public static final String DIALBACKUP_IP_SLA = "ip sla monitor ?";

	public static final String DIALBACKUP_RTR1 = "rtr " + Integer.MAX_VALUE;
	
	public static final String IP_RTR_TYPE_SOURCE_INTER = "type echo protocol ipIcmpEcho 6.6.6.1 source-interface ?";

	public static final String DIALBACKUP_IP_SLA1 = "ip sla monitor "
			+ Integer.MAX_VALUE;

	public static final String IP_SLA_TYPE_SOURCE_INTER = " type echo protocol ipIcmpEcho 6.6.6.1 source-interface ?" ;

	/***********************************************************************************
	 * For testing ip sla and sla only 
	 */
	public static final String DIALBACKUP_ONLY_IPSLA  = "ip sla " + Integer.MAX_VALUE;
	public static final String DIALBACKUP_ONLY_IPSLA_INTER = "icmp-echo 6.6.6.1 source-interface ?";

	public static final String USB_DEVICE_SUPPORTS = "show usb port ?";

	public static final String PARSER_VIEW = "parser view sdm_test";

	public static final String VIEW_SECRET = "secret 0 ?";

	public static final String DISCOVER_ATM_PVC = "discover atm pvc ?";

	public static final String SHOW_IP_INT_BRIEF = "show ip interface brief";

	public static final String DOT11RADIO = "Dot11Radio";

	public static final String IP_DDNS_CMD = "show ip ddns update ?";

	public static final String[] EASYVPN_REMOTE_KEYWORDS = { "nat", "xauth",
			"backup", "acl", "username" };

	/**
	 * Parallel by index to EASYVPN_REMOTE_KEYWORDS. Each value is a cumulative mask of the
	 * EASY_REMOTE_* bits: 31 is 0x1F with all five set, 3 is SAVE_XAUTH plus MUL_SUBNET_ACL, and 1
	 * is SAVE_XAUTH alone.
	 */
	public static final int[] EASYVPN_REMOTE_VALUES = { 31, 15, 7, 3, 1 };

	public static final int EASY_REMOTE_SAVE_XAUTH = 0x0001;

	public static final int EASY_REMOTE_MUL_SUBNET_ACL = 0x0002;

	public static final int EASY_REMOTE_BACKUP = 0x0004;

	public static final int EASY_REMOTE_WI = 0x0008; // check extra keywords

	public static final int EASY_REMOTE_IA = 0x0010; // check command exist or
														// not

	public static final String EASYVPN_SERVER_PHASE_6_CMD = "firewall ?";

	public static final String EASYVPN_SERVER_PHASE_6_VALUE = "policy";

	// The Hashtable containing executed commands and their output
	private static Hashtable _commands = new Hashtable();

	private static final String UNSUPPORTED = "Unrecognized command";

	/**
	 * Holds at most the single key "atm".
	 */
	private static Hashtable ddnsHash = new Hashtable(); // only for atm

	private static String ipsMinorVersion = "";

	// cached result of the scheduler interrupt discovery, -1 until discovered
	private static int schedulerInterrupt = -1;

	private static void buildElements(Vector comps, HWCompConfig config) {
		if (comps == null) {
			return;
		}
		HWComponent c;
		for (int i = 0; i < comps.size(); i++) {
			c = (HWComponent) comps.elementAt(i);
			// Types 2000 and above are controllers and 0 to 1999 are interfaces. Negative types
			// (-1 counted as NM slots, -2 as WIC slots) are never added. Each component adds
			// getCount() copies of its type, so a count of 4 adds four entries.
			if (c.getType() >= 2000) {
				// controllers
				for (int j = 0; j < c.getCount(); j++) {
					config._controllers.addElement(new Integer(c.getType()));
				}
			} else if (c.getType() >= 0) {
				for (int j = 0; j < c.getCount(); j++) {
					config._ifs.addElement(new Integer(c.getType()));
				}
			}
		}
	}

	/**
	 * @param comm
	 *            CmdServiceConnection
	 */
	public static int discoverEasyVPNRemoteCommands(IOSCmdService comm) {
		// Any exception is swallowed and 0 returned. The "no" command is inside the try, so it is
		// sent only when the probe did not throw.
		int nRet = 0;

		try {
			String[] configCmds = { CRYPTO_CLIENT_EZVPN, " ?" };

			IOSCmdResponse[] reply = comm.config(configCmds);
			if (reply != null && reply.length > 1) {
				String output = reply[reply.length - 1].getOutput();
				nRet = getEasyVPNRemoteVersion(output);
			}
			String[] negateCmds = { "no " + CRYPTO_CLIENT_EZVPN };
			comm.config(negateCmds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * @param comm
	 * @return true if the output of the sub command contains expectedResult
	 * @throws IOException
	 */
	private static boolean discoverTrustpointSubCmd(IOSCmdService comm,
			String subCmd, String expectedResult) throws IOException {
		// expectedResult must be uppercase, because each line is uppercased before the search.
		// Each call creates the dummy trustpoint and removes it on both outcomes.
		String[] cmd = { CRYPTO_PKI_TRUSTPOINT, subCmd };

		IOSCmdResponse[] reply = comm.config(cmd);
		if (reply != null && reply.length > 1) {
			StringReader strReader = new StringReader(reply[reply.length - 1]
					.getOutput());
			LineNumberReader lineReader = new LineNumberReader(strReader);
			String line = lineReader.readLine();
			while (line != null) {
				if (line.toUpperCase().indexOf(expectedResult) >= 0) {
					// clean up trustpoint
					removeDummyTrustpoint();
					return true;
				}
				line = lineReader.readLine();
			}
		}
		// clean up trustpoint
		removeDummyTrustpoint();
		return false;
	}

	/**
	 * 
	 * @param comm
	 * @return 1:fqdn;2:source;4:OCSP;8:REVOCATION-CHK,16:enrollment;
	 *         32:SUBJECT-NAME;64:FINGERPRINT
	 * @throws IOException
	 */
	public static int discoverTrustpointSubCmds(IOSCmdService comm)
			throws IOException {
		int nRet = 0;
		boolean[] _attrs = new boolean[2];
		String[] cmd = { CRYPTO_PKI_TRUSTPOINT, " ?" };

		IOSCmdResponse[] reply = comm.config(cmd);
		if (reply != null && reply.length > 1) {
			StringReader strReader = new StringReader(reply[reply.length - 1]
					.getOutput());
			LineNumberReader lineReader = new LineNumberReader(strReader);
			String line = lineReader.readLine();
			while (line != null) {
				// Only the first matching keyword on a line sets a bit; bits 0x10 and 0x20 come
				// from the separate probes below.
				if (line.toUpperCase().indexOf("FQDN") >= 0) {
					nRet |= 0x01;
				} else if (line.toUpperCase().indexOf("SOURCE") >= 0) {
					nRet |= 0x02;
				} else if (line.toUpperCase().indexOf("OCSP") >= 0) {
					nRet |= 0x04;
				} else if (line.toUpperCase().indexOf("REVOCATION-CHECK") >= 0) {
					nRet |= 0x08;
				} else if (line.toUpperCase().indexOf("FINGERPRINT") >= 0) {
					nRet |= 0x40;
				}
				line = lineReader.readLine();
			}
		}
		// Removed before the sub-command probes, each of which enters the trustpoint afresh.
		removeDummyTrustpoint();

		if (discoverTrustpointSubCmd(comm, " enrollment ?",
				"TERMINAL")) {
			nRet |= 0x10;
		}

		// Bit 0x20 is set when the router rejects this subject name with the X.500 format message,
		// meaning it checks the subject-name format.
		if (discoverTrustpointSubCmd(comm,
				" subject-name e=probe@mail.example",
				"THE SUBJECT NAME MUST BE IN X.500 (LDAP) FORMAT")) {
			nRet |= 0x20;
		}

		return nRet;

	}

	private static HWConfig discoveryHWConfig(IOSCmdService comm,
			DiagInfo[] shDiagData, String model) throws IOException {
		HWDictionary dict = HWDictionary.GetInstance();
		// note that if the model is not in dictionary, return null
		HWDevice dev = (HWDevice) dict.getDevice(model);
		if (dev == null) {
			return null;
		}

		HWConfig config = new HWConfig(model);

		HWEntity vpn;

		Vector comps = dev.getHWComponents();
		boolean needShowDiag = false;
		String mainboardPN = null;
		int mainboardSlot = -1;
		// numNMs initially just counts for mainboard and regular NMs
		int numNMs = 0;
		if (dev.getMainboard() != null) {

			// for example, 1812 mainboard
			mainboardPN = dev.getMainboard();
			// guarantees only one mainboard slot
			mainboardSlot = Integer.valueOf(dev.getMainboardSlot()).intValue();
			needShowDiag = true;
			numNMs++;
		}
		config.setMainboardSlot(mainboardSlot);

		// to see if we have NMs on the router
		for (int i = 0; i < comps.size(); i++) {
			HWComponent c = (HWComponent) comps.elementAt(i);
			if (c.getType() == -1) {
				numNMs += c.getCount();
				needShowDiag = true;
			}
		}

		// dump controllers and interfaces for mainboard
		buildElements(comps, config);

		// Without a mainboard or NM slots, show diag is never run and only the dictionary's fixed
		// components are reported.
		if (!needShowDiag) {
			return config;
		}

		DiagInfo[] shDiag = null;
		// A live connection takes precedence over saved diag data; getHWConfig passes one or the
		// other.
		if (comm != null) {
			shDiag = getShowDiag(comm);
		} else {
			shDiag = shDiagData;
		}

		String token;
		int slot = 0;
		if (shDiag != null) {
			// there might be NMs and the AIMs
			for (int i = 0; i < shDiag.length; i++) {
				StringTokenizer st = new StringTokenizer(shDiag[i].slotNo);
				token = st.nextToken();
				if (token.equalsIgnoreCase("AIM")) {
					// an AIM
					int aimSlot = getAIMSlot(st);
					if (aimSlot >= 0) {
						config._AIMs
								.addElement(new HWCompConfig(1,
										getMajorPartNum(shDiag[i].partNumber),
										aimSlot));
					}
				} else {
					// A non-numeric first token other than AIM makes parseInt throw
					// NumberFormatException, which this method does not catch.
					slot = Integer.parseInt(token);
					String pn;
					// The mainboard slot takes its part number from the dictionary, not from the
					// diag text.
					if (slot == mainboardSlot) {
						pn = mainboardPN;
					} else {
						pn = getMajorPartNum(shDiag[i].partNumber);
					}
					// numNMs is one for a mainboard plus the dictionary's NM slot count. With a
					// mainboard and two NM slots, slots 0 to 2 are read as modules and slot 3 or
					// higher as an AIM.
					if (slot >= numNMs) {
						// regular AIM; slot above the possible NM slot range
						vpn = dict.getNM(pn);
						// An AIM in a numeric slot is kept only when its part number is in the NM
						// dictionary, whereas an unknown module is still recorded.
						if (vpn != null) {
							// only modules known to the dictionary are added
							config._AIMs
									.addElement(new HWCompConfig(
											1, pn, slot));
						}
					} else {
						// regular module; either in the corresponding NM slot
						// or is the mainboard, e.g. 4th wan link for 1812
						HWEntity nmEntity = dict.getNM(pn);
						// Extras let the slot text select a more specific part number. The entity
						// is looked up again so that interfaces follow the new number; the first
						// number stays when no extra matches.
						if (nmEntity != null && nmEntity.hasExtras()) {
							// if this NM has extras, we need to have matching
							// PN for real NM
							String newPn = nmEntity
									.findPNFromExtra(shDiag[i].slotText
											.toString());
							if (newPn != null) {
								pn = newPn;
								nmEntity = dict.getNM(pn);
							}
						}
						HWCompConfig nm = new HWCompConfig(
								1, pn, slot);
						// A module missing from the dictionary is still recorded, just without
						// controllers, interfaces or WICs.
						if (nmEntity != null) {
							// add interface list according to device dictionary

							buildElements(nmEntity.getHWComponents(), nm);
						}

						config._components.addElement(nm);

						boolean hasWIC = false;
						if (nmEntity != null) {
							Vector subComps = nmEntity.getHWComponents();
							if (subComps != null) {
								// check if we have WIC slot for the NM
								HWComponent c;
								for (int ii = 0; ii < subComps.size(); ii++) {
									c = (HWComponent) subComps.elementAt(ii);
									if (c.getType() == -2) {
										hasWIC = true;
										break;
									}
								}
							}
						}

						WicInfo[] wics = shDiag[i].wics;
						// WICs reported by show diag are recorded only when the module's
						// dictionary entry has a -2 slot component.
						if (wics != null && hasWIC) {
							// we can have WIC's on the NM
							for (int j = 0; j < wics.length; j++) {
								// WIC slot text must be numeric, or NumberFormatException
								// propagates.
								int wicSlot = Integer.parseInt(wics[j].slotNo);
								String wicPN = getMajorPartNum(wics[j].partNumber);
								HWEntity wicEntity = dict.getWIC(wicPN);
								if (wicEntity != null
										&& wicEntity.hasExtras()) {
									// if WIC has extras, we need to find
									// correct wic PN
									String newPn = wicEntity
											.findPNFromExtra(wics[j].slotText
													.toString());
									if (newPn != null) {
										wicPN = newPn;
										wicEntity = dict.getWIC(wicPN);
									}
								}
								HWCompConfig wic = new HWCompConfig(
										2, wicPN,
										wicSlot);
								if (wicEntity != null) {
									buildElements(
											wicEntity.getHWComponents(), wic);
								}
								nm._components.addElement(wic);
							}
						}
					}
				}
			}

			return config;
		} // end shDiag != null
		else {
			return config;
		}
	}

	/**
	 * Function for discovering, used to determine if crypto subitems is allowed
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if encryption engine allow encryption seal,
	 *         else return <CODE>false</CODE>
	 */
	public static boolean doesEncryptionEngineAllowSeal(IOSCmdService comm) {
		// Use "show crypto engine brief" to determine if crypto subitems is allowed
		String cmd[] = new String[1];

		cmd[0] = SHOW_CRYPTO_ENGINE_BRIEF;

		boolean ret = true;
		try {
			IOSCmdResponse[] responses = comm.exec(cmd);
			// False only for an enabled hardware engine or on any exception; a failed command
			// (status 2) or a non-hardware engine leaves true. The matched texts contain double
			// spaces and must match the output exactly.
			if (responses[0].getStatus() != 2
					&& responses[0].getOutput().indexOf(
							"crypto engine type:  hardware") >= 0
					&& responses[0].getOutput().indexOf("State:  Disabled") == -1) {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public static boolean doesRouterSupportDot1xOnVlan(String model)
	{
		// A plain prefix test on the model string, so "871" and "878W" both give true.
		return model.startsWith("87");// true for all 87x series router
	}

	/**
	 * Configure the Discovery API to use "show running-config view full"
	 * instead of using just "show running-config".
	 */
	public static void enableShowRunnViewFull() {
		// Changes the shared static command for every later getRunningConfig and
		// getFilteredRunningConfig call; nothing in this class resets it.
		SHOW_RUN = "show running-config view full";

	}

	public static boolean findFromConfigOutput(IOSCmdService comm,
			String command, String[] keys) {
		return findFromOuput(comm, true, command, keys);
	}

	public static boolean findFromExecOutput(IOSCmdService comm,
			String command, String[] keys) {
		return findFromOuput(comm, false, command, keys);
	}

	private static boolean findFromOuput(IOSCmdService comm, boolean config,
			String command, String[] keys) {
		if (command == null || command.length() == 0) {
			return false;
		}
		String key;

		if (config) {
			key = new StringBuffer("config - ").append(command).toString();
		} else {
			key = new StringBuffer("exec - ").append(command).toString();
		}
		// Outputs are cached for the life of the class under "config - " or "exec - " plus the
		// command, so each command runs once across all callers and connections. A rejected
		// command is cached as UNSUPPORTED. An exception caches nothing, so a later call retries.
		if (!_commands.containsKey(key)) {
			try {
				String[] cmds = { command };
				IOSCmdResponse[] reply;

				if (config) {
					reply = comm.config(cmds);
				} else {
					reply = comm.exec(cmds);
				}

				if (!isOKResponse(reply[0])) {
					_commands.put(key, UNSUPPORTED);
					return false;
				} else {
					_commands.put(key, reply[0].getOutput());
				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		String output = (String) _commands.get(key);

		// With no keys, the answer is only whether the command was accepted.
		if (keys == null || keys.length == 0) {
			return output.indexOf(UNSUPPORTED) >= 0 ? false : true;
		}

		// A single key is searched across every token of the whole output; with several keys, all
		// of them must fall, in order, on one line.
		if (keys.length == 1) {
			return findFromTokens(output, keys);
		} else { // the output must be checked line by line
			boolean bFound = false;
			try {
				LineNumberReader reader = new LineNumberReader(new StringReader(
						output));
				String line = reader.readLine();
				while (line != null && !bFound) {
					bFound = findFromTokens(line, keys);
					line = reader.readLine();
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bFound;
		}
	}

	/**
	 * Keys must appear in order but need not be adjacent, and each is compared case-insensitively
	 * to a whole token. So {"ip","sla"} matches "ip foo sla" but not "sla ip", and "ntp" never
	 * matches the token "sntp".
	 */
	private static boolean findFromTokens(String src, String[] keys) {
		StringTokenizer st = new StringTokenizer(src);
		String token;
		int index = 0;
		while (st.hasMoreElements() && index < keys.length) {
			token = st.nextToken();
			if (token.equalsIgnoreCase(keys[index])) {
				index++;
			}
		}
		return index == keys.length;
	}

	/**
	 * Non-numeric tokens are skipped. It returns -1 when none is numeric, which makes the caller
	 * drop the AIM.
	 */
	private static int getAIMSlot(StringTokenizer st) {
		String token;
		while (st.hasMoreElements()) {
			// the first numeric token is the slot
			token = st.nextToken();
			try {
				return Integer.parseInt(token);
			} catch (NumberFormatException e) {
			}
		}
		return -1;
	}

	private static String getByName(String in, String name) {
		// The trailing space makes the match a whole first word, so "ips" does not pick a line
		// starting "ipsec"; the first matching line wins.
		String key = new StringBuffer(String.valueOf(name)).append(" ").toString();

		try {

			LineNumberReader reader = new LineNumberReader(new StringReader(in));

			String line = reader.readLine();
			while (line != null) {
				if (line.startsWith(key)) {
					return line;
				}
				line = reader.readLine();
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String getCLIViewName(IOSCmdService comm) throws IOException {
		String[] strShTestCmd = { "show parser view" };
		String strShParserViewResult = "";
		String strViewName = "";
		try {
			IOSCmdResponse[] execReply = comm.exec(strShTestCmd);
			strShParserViewResult = execReply[0].getOutput();
			if (execReply[0].getStatus() == 2
					|| strShParserViewResult == null) {
				return strViewName;
			} else {
				String strSearchString = "Current view is \'";
				// Find the CLI View in show cmd out, to get view name
				int firstIndex = strShParserViewResult
						.indexOf(strSearchString);
				if (firstIndex == -1) {
					// Bad output return empty string
					return strViewName;
				}
				int secIndex = strShParserViewResult.indexOf(
						"'",
						firstIndex + strSearchString.length());
				if (secIndex == -1) {
					// Bad output return empty string
					return strViewName;
				}
				strViewName = strShParserViewResult.substring(firstIndex
						+ strSearchString.length(), secIndex);
				return strViewName;
			}
		} catch (Exception e) {
			// This cmd failed, return empty string
			return strViewName;
		}
	}

	public static boolean[] getCmdsSupported(IOSCmdService comm, String[] commands)
			throws IOException {
		IOSCmdResponse[] responses = null;

		responses = comm.config(commands);
		if (responses == null || responses.length < 1) {
			return null;
		}
		int last = responses.length;

		boolean[] ret = new boolean[responses.length];
		String buf = null;
		for (int i = 0; i < last; i++) {
			buf = responses[i].getOutput();
			// Only "% Unrecognized command" marks failure here; "Invalid input" passes.
			ret[i] = responses[i].getStatus() != 2
					&& buf != null && buf.indexOf("% Unrecognized command") < 0;
		}
		return ret;
	}

	public static boolean[] getCommandsSupported(IOSCmdService comm, String[] commands)
			throws IOException {
		IOSCmdResponse[] responses = null;

		responses = comm.config(commands);
		if (responses == null || responses.length < 1) {
			return null;
		}
		int last = responses.length;

		boolean[] ret = new boolean[responses.length];
		String buf = null;
		for (int i = 0; i < last; i++) {
			buf = responses[i].getOutput();
			// Unlike getCmdsSupported, this also rejects "Invalid input" and "Unrecognized
			// command" without the "% " prefix; the array is sized by the responses returned.
			ret[i] = responses[i].getStatus() != 2
					&& buf != null && buf.indexOf("Unrecognized command") < 0
					&& buf.indexOf("Invalid input") < 0;
		}
		return ret;
	}

	/**
	 * Function for discovering, use "show crypto engine brief" command to
	 * determine if crypto engine allow compression.
	 * <p>
	 * If it is not a hardware crypto engine, the result also returns "TRUE".
	 * 
	 * @param comm
	 *            CmdServiceConnection to the router
	 * @return <CODE>true</CODE> if encryption engine(s) allow compression,
	 *         else return <CODE>false</CODE>
	 */
	public static boolean getCryptpEngineSupport(IOSCmdService comm) {
		// Use "show crypto engine brief" to determine if crypto engine
		// allow compression.
		String cmd[] = new String[1];
		cmd[0] = SHOW_CRYPTO_ENGINE_BRIEF;

		// Only an enabled hardware engine showing "Compression:  No" gives false. A failed command
		// or an exception leaves true, unlike doesEncryptionEngineAllowSeal, which returns false
		// on exception.
		boolean bSupported = true;
		try {
			IOSCmdResponse[] responses = comm.exec(cmd);
			boolean bcmdOK = responses[0].getStatus() != 2;
			boolean bHWEngineTag = responses[0].getOutput().indexOf(
					"crypto engine type:  hardware") != -1;
			boolean bHWDisabledTag = responses[0].getOutput().indexOf(
					"State:  Disabled") != -1;
			boolean bNoCompressionTag = responses[0].getOutput().indexOf(
					"Compression:  No") != -1;

			if (bcmdOK) {
				if (bHWEngineTag && !bHWDisabledTag) {
					if (!bNoCompressionTag) {
						// Crypto card found
						return true;
					} else {
						// Crypto card found, but don't have compression card
						return false;
					}

				} // end if (bHWEngineTag && !bHWDisabledTag)
			} // end if (bcmd0K)
		} // end try
		catch (Exception e) {
			e.printStackTrace();
		}
		return bSupported;
	}

	public static boolean getDSCPSupport() {
		return m_bDSCP;
	}

	/**
	 * Return default true LAN interface for given device represented by its
	 * model
	 * 
	 * @param model
	 * @return the LAN attribute of the device, or null if unknown
	 */
	public static String getDefaultLAN(String model) {
		HWDictionary dictionary = HWDictionary.GetInstance();
		if (dictionary == null) {
			return null;
		}

		HWDevice dev = (HWDevice) dictionary.getDevice(model);
		if (dev == null) {
			return null;
		}
		// get LAN attribute from HWDevice
		String lan = dev.getAttr("LAN");
		return lan;
	}

	/**
	 * Return default true WAN interface for given device represented by its
	 * model
	 * 
	 * @param model
	 * @return the WAN attribute of the device, or null if unknown
	 */
	public static String getDefaultWAN(String model) {
		HWDictionary dictionary = HWDictionary.GetInstance();
		if (dictionary == null) {
			return null;
		}

		HWDevice dev = (HWDevice) dictionary.getDevice(model);
		if (dev == null) {
			return null;
		}
		String wan = dev.getAttr("WAN");
		return wan;
	}

	public static Hashtable getDeletedSubif(IOSCmdService comm) throws IOException {
		String[] cmd = { SHOW_IP_INT_BR };
		IOSCmdResponse[] reply = comm.exec(cmd);
		Hashtable deleteds = new Hashtable();
		String token;
		StringTokenizer st;

		BufferedReader bfr = new BufferedReader(new InputStreamReader(
				new StringBufferInputStream(reply[0].getOutput())));

		String line = null;

		// "deleted" must appear after the first character. The first token of such a line, the
		// interface name, is stored as both key and value.
		while ((line = bfr.readLine()) != null) {
			if (line.indexOf("deleted") > 0)
			{
				st = new StringTokenizer(line, " ");
				if (st.hasMoreTokens()) {
					token = st.nextToken();
					deleteds.put(token, token);
				}
			}
		}

		return deleteds;
	}

	public static VersionInfo getDevInfo(IOSCmdService comm) throws IOException {
		String cmd[] = new String[1];
		cmd[0] = SHOW_VERSION;
		IOSCmdResponse[] reply = comm.exec(cmd);

		return ShowCmdParser.parseShowVersion(new StringBufferInputStream(
				reply[0].getOutput()));
	}

	/**
	 * Keywords are tried in array order, and the first one found anywhere in the lowercased output
	 * wins, so the array order sets precedence; nothing found gives 0.
	 */
	private static int getEasyVPNRemoteVersion(String output) throws Exception {
		for (int count = 0; count < EASYVPN_REMOTE_KEYWORDS.length; count++) {
			StringReader strReader = new StringReader(output);
			LineNumberReader lineReader = new LineNumberReader(strReader);
			String line = lineReader.readLine();
			while (line != null) {
				if (line.toLowerCase().indexOf(EASYVPN_REMOTE_KEYWORDS[count]) >= 0) {
					return EASYVPN_REMOTE_VALUES[count];
				}
				line = lineReader.readLine();
			}
		}

		return 0; // not supported
	}

	/**
	 * @param comm
	 * @return the easy VPN server phase; at least 6.0 when the group offers
	 *         the firewall policy option
	 * @throws IOException
	 */
	public static double getEasyVPNServerVersion(IOSCmdService comm) throws IOException {

		String[] configCmds = { EASYVPN_SERVER_GROUP, " ?",
				EASYVPN_SERVER_PHASE_6_CMD };

		IOSCmdResponse[] reply = comm.config(configCmds);
		double nRet = 1.0;
		// The second-to-last reply is the group's " ?" help and the last is the "firewall ?" help,
		// so three replies are required. A "policy" option raises the phase to at least 6.0
		// without lowering a higher one.
		if (reply != null && reply.length > 2) {
			String output = reply[reply.length - 2].getOutput();
			nRet = getEasyVPNServerVersion(output);

			if (getOptionSupportedOnCmd(reply[reply.length - 1],
					EASYVPN_SERVER_PHASE_6_VALUE))
				nRet = nRet > 6.0 ? nRet : 6.0;
		}
		String[] negateCmds = { "no " + EASYVPN_SERVER_GROUP };
		comm.config(negateCmds);
		return nRet;
	}

	/**
	 * Unlike the remote check, the keyword must start the trimmed line; when none does the result
	 * is 1.0.
	 */
	private static double getEasyVPNServerVersion(String output)
			throws IOException {
		for (int count = 0; count < EASYVPN_SERVER_KEYWORDS.length; count++) {
			StringReader strReader = new StringReader(output);
			LineNumberReader lineReader = new LineNumberReader(strReader);
			String line = lineReader.readLine();
			while (line != null) {
				if (line.trim().toLowerCase().indexOf(
						EASYVPN_SERVER_KEYWORDS[count]) == 0) {
					return EASYVPN_SERVER_PHASES[count];
				}
				line = lineReader.readLine();
			}
		}
		// no specific version information for easy vpn server
		return 1.0;
	}

	/**
	 * Function use to determine if Encrypted key in ezvpn is allowed.
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if Encrypted key is supported, else return
	 *         <CODE>false</CODE>
	 * @throws IOException
	 */
	public static boolean getEzVPNKeyEncryptSupport(IOSCmdService comm)
			throws IOException {
		String[] cmd = { CRYPTO_CLIENT_EZVPN, CRYPTO_CLIENT_EZVPN_GROUP };

		IOSCmdResponse[] reply = comm.config(cmd);
		boolean keyEncryptSupport = false;
		if (reply != null && reply.length > 1) {
			String token;
			StringTokenizer st = new StringTokenizer(reply[reply.length - 1]
					.getOutput());
			while (st.hasMoreTokens()) {
				token = st.nextToken();
				// The key help must offer a token equal to "ENCRYPTED", ignoring case.
				if (token.equalsIgnoreCase("ENCRYPTED")) {
					keyEncryptSupport = true;
				}
			}
		}
		String[] cmd1 = { "no " + CRYPTO_CLIENT_EZVPN };
		comm.config(cmd1);
		return keyEncryptSupport;
	}

	/**
	 * Function use to determine the easy VPN remote version by checking
	 * whether the username sub command offers a password.
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @throws IOException
	 * @return <CODE>version</CODE> 3 if the password keyword is offered,
	 *         otherwise 0
	 */
	public static int getEzVPNRemoteVersion(IOSCmdService comm) throws IOException {
		int remoteVersion = 0;
		String[] cmd = { CRYPTO_CLIENT_EZVPN, CRYPTO_CLIENT_EZVPN_USERNAME };

		IOSCmdResponse[] reply = comm.config(cmd);
		if (reply != null && reply.length > 1) {
			// Check if have "password" keyword in show ouput
			String output = reply[reply.length - 1].getOutput();
			if (output.toUpperCase().indexOf("PASSWORD") >= 0) {
				remoteVersion = 3;
			}
		}

		String[] cmd1 = { "no " + CRYPTO_CLIENT_EZVPN };
		comm.config(cmd1);

		return remoteVersion;
	}

	// Get only the lines which contains the filter
	public static InputStream getFilteredRunningConfig(IOSCmdService comm, String filter)
			throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append(SHOW_RUN);
		// A null or empty filter returns the whole running config.
		if (filter != null && filter.length() > 0) {
			sb.append(" | include ");
			sb.append(filter);
		}

		String[] cmd = { sb.toString() };
		IOSCmdResponse[] reply = comm.exec(cmd);
		return new StringBufferInputStream(reply[0].getOutput());
	}

	/**
	 * @param comm
	 *            the connection to the router
	 * @param model
	 *            model of the router
	 * @return null if the model is not in dictionary of the router
	 */
	public static HWConfig getHWConfig(IOSCmdService comm, String model)
			throws IOException {
		return discoveryHWConfig(comm, null, model);
	}

	/**
	 * @param shDiagOutput
	 *            path of a file holding saved "show diag" output for the
	 *            router
	 * @return null if the model is not in dictionary of the router
	 */
	public static HWConfig getHWConfig(String shDiagOutput, String model)
			throws IOException {
		DiagInfo[] shDiag = null;

		// The string is opened as a file path. Null or empty means no diag data, so only
		// dictionary components are reported.
		if (shDiagOutput != null && shDiagOutput.length() > 0) {
			shDiag = getShowDiag(shDiagOutput);
		}

		return discoveryHWConfig(null, shDiag, model);
	}

	public static Hashtable getIDB(IOSCmdService comm) throws IOException {
		String[] idbCmd = { SHOW_IDB_ALL };
		IOSCmdResponse[] resp = comm.exec(idbCmd);
		String output = null;
		// When "show idb all" is rejected, plain "show idb" is used, and clearing isIDBAll moves
		// the tabular name column one to the left.
		boolean isIDBAll = true;
		if (isOKResponse(resp[0])) {
			output = resp[0].getOutput();
		} else {
			String[] cmd = { SHOW_IDB };
			IOSCmdResponse[] reply = comm.exec(cmd);
			output = reply[0].getOutput();
			isIDBAll = false;
		}

		Hashtable idb = new Hashtable();

		BufferedReader bfr = new BufferedReader(new InputStreamReader(
				new StringBufferInputStream(output)));

		String line = null;
		String token = null;
		StringTokenizer st = null;

		// A dashed separator line marks the tabular format. Otherwise each SWIDB or HWIDB line
		// holds the name in its second token, or in its third when the second does not start with
		// a letter.
		if (output.indexOf("--------------------") < 0) {
			while ((line = bfr.readLine()) != null) {
				st = new StringTokenizer(line, " ");
				if (st.hasMoreTokens()) {
					token = st.nextToken();
					if (token.indexOf("SWIDB") >= 0
							|| token.indexOf("HWIDB") >= 0) {
						if (st.hasMoreTokens()) {
							token = st.nextToken();
							if (Character.isLetter(token.charAt(0))) {
								idb.put(token, token);
								continue;
							} else {
								if (st.hasMoreTokens()) {
									token = st.nextToken();
									idb.put(token, token);
								}
							}
						}
					}
				}
			}

			return idb;
		} else {
			// tabular output: the interface name is the fifth column, or the
			// sixth for "show idb all"
			while ((line = bfr.readLine()) != null) {
				st = new StringTokenizer(line, " ");
				if (st.countTokens() >= 5) {
					token = null;
					token = st.nextToken();
					// Only rows whose first column is H or S are read as interface rows.
					if (token.equals("H") || token.equals("S")) {
						token = st.nextToken();
						token = st.nextToken();
						token = st.nextToken();
						token = st.nextToken();
						if (isIDBAll) {
							token = st.nextToken();
						}
						idb.put(token, token);
					}
				}
			} // end while reader

			return idb;
		}
	}

	public static IPAddress getIPAddrFromIPIntBrfOut(IOSCmdService comm, String strIntfName)
			throws IOException {
		IPAddress ipAddress = null;
		String strOutput = getShIPIntBrfCmdOut(comm);
		StringBufferInputStream inpStream = new StringBufferInputStream(
				strOutput);
		if (inpStream == null) {
			return null;
		}
		BufferedReader bfr = new BufferedReader(new InputStreamReader(
				inpStream));
		String line = null;
		StringTokenizer st;
		String strIPAddress = null;

		if (strIntfName == null || strIntfName.length() == 0) {
			return ipAddress;
		}
		strIntfName = strIntfName.trim();
		while ((line = bfr.readLine()) != null) {
			// The first line containing the name anywhere is used, and its second
			// whitespace-separated token is read as the address.
			if (line.indexOf(strIntfName) != -1) {
				st = new StringTokenizer(line, " ");
				int nTokenCnt = 0;

				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					nTokenCnt++;
					if (nTokenCnt == 2) {
						strIPAddress = token;
						break;
					}
				}
				break;
			}
		}

		// Validate the IP Address and convert into IPAddress
		boolean bIPValid = IPAddress.isLegalIPAddress(strIPAddress);
		if (bIPValid) {
			ipAddress = new IPAddress(strIPAddress);
		}
		return ipAddress;
	}

	/**
	 * Unlike the connection variant, the second token is returned without checking that it is an
	 * address.
	 */
	public static String getIPAddrFromIPIntBrfOut(
			StringBufferInputStream inpStream, String strIntfName)
			throws IOException {
		if (inpStream == null) {
			return null;
		}
		BufferedReader bfr = new BufferedReader(new InputStreamReader(
				inpStream));
		String line = null;
		StringTokenizer st;
		String ipAddress = null;

		if (strIntfName == null || strIntfName.length() == 0) {
			return ipAddress;
		}
		strIntfName = strIntfName.trim();
		while ((line = bfr.readLine()) != null) {
			if (line.indexOf(strIntfName) != -1) {
				st = new StringTokenizer(line, " ");
				int nTokenCnt = 0;

				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					nTokenCnt++;
					if (nTokenCnt == 2) {
						ipAddress = token;
						break;
					}
				}
				break;
			}
		}

		return ipAddress;
	}

	/**
	 * Returns IPS Major Version following obtained from discovery method
	 * 
	 * 
	 * @return Integer the version of the IDS
	 */
	public static Integer getIPSMajorVersion() {
		// Reads the string stored by isIDSVersion, so "2.1" gives 2; any failure to split or parse
		// falls back to 1.
		try {
			String[] versions = StringUtils.split(ipsMinorVersion, ".");
			return new Integer(versions[0]);
		} catch (Exception e) {
			return new Integer(1);
		}
	}

	/**
	 * Returns IPS minor Version following obtained from discovery method
	 * 
	 * 
	 * @return Integer the version of the IDS
	 */
	public static Integer getIPSMinorVersion() {
		// "2.1" gives 1 from its second part; a missing or non-numeric second part also falls back
		// to 1.
		try {
			String[] versions = StringUtils.split(ipsMinorVersion, ".");
			return new Integer(versions[1]);
		} catch (Exception e) {
			return new Integer(1);
		}
	}

	/**
	 * Function use to determine AES encryption discovery.
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if AES encryption is supported, else return
	 *         <CODE>false</CODE>
	 * @throws IOException
	 */
	public static boolean getIsAESSupported(IOSCmdService comm) throws IOException {
		boolean ret = false;
		String[] cmd = { PARTIAL_CRYPTO_IPSEC_TRANSFORMSET };

		IOSCmdResponse[] reply = comm.config(cmd);
		if (reply != null && reply.length > 0) {
			// Reads the last reply's help text, ignoring case.
			ret = reply[reply.length - 1].getOutput().toUpperCase().indexOf(
					"ESP-AES") >= 0;

		}
		return ret;
	}

	public static boolean getIsEncryptionEngineAllowAES(IOSCmdService comm)
			throws IOException {
		// Use "show crypto engine brief" to determine if crypto engine
		// allow AES.
		String cmd[] = new String[1];
		cmd[0] = SHOW_CRYPTO_ENGINE_BRIEF;
		IOSCmdResponse[] responses = comm.exec(cmd);

		boolean bSupported = true;
		// If the engine type is hardware and its state is enabled and AES is
		// disabled.
		if (responses[0].getStatus() == 2) {
			bSupported = true;
		} // engine type is not hardware
		else if (responses[0].getOutput().indexOf(
				"crypto engine type:  hardware") < 0) {
			bSupported = true;
		} // State is Disable
		else if (responses[0].getOutput().indexOf("State:  Disable") > -1) {
			bSupported = true;
		} else if (responses[0].getOutput().indexOf("AES CBC:  No") < 0) {
			bSupported = true;
		} else {
			bSupported = false;
		}
		return bSupported;
	}

	/**
	 * Function for discovering if http secure server is supported
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if https is supported, else return
	 *         <CODE>false</CODE>
	 */
	public static boolean getIsHttpsSupported(IOSCmdService comm) throws IOException {
		String[] cmds = { "show ip http server all | include secure server status",
				"show ip http server secure status | include secure server" };

		IOSCmdResponse[] replies = comm.exec(cmds);
		boolean ret = false;

		if (replies != null && replies.length > 1) {
			String r1 = replies[0].getOutput().toUpperCase();
			String r2 = replies[1].getOutput().toUpperCase();

			// Either command reporting ENABLED or DISABLED counts, so support is found whatever
			// the server's current state.
			if (r1.indexOf("ENABLED") >= 0 || r1.indexOf("DISABLED") >= 0) {
				ret = true;
			} else if (r2.indexOf("ENABLED") >= 0
					|| r2.indexOf("DISABLED") >= 0) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Function use to determine Kerberos version discovery.
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if KRB5 remote is supported, else return
	 *         <CODE>false</CODE>
	 * @throws IOException
	 */
	public static boolean getIsKRBSupported(IOSCmdService comm) throws IOException {
		boolean ret = false;
		String[] cmd = { "aaa authentication login testing ?" };

		IOSCmdResponse[] reply = comm.config(cmd);
		if (reply != null && reply.length > 0) {
			// Check if have "krb" keyword in show output
			ret = reply[reply.length - 1].getOutput().toUpperCase().indexOf(
					"KRB5") >= 0;
		}
		return ret;
	}

	/**
	 * Function for discovering. use "show snmp engineID" to identify if snmp
	 * engine Id exist or not.
	 * 
	 * 
	 * @param comm
	 *            CmdServiceConnection ot the router.
	 * @return <CODE>true</CODE> if engine Id exists. return <CODE>false</CODE>
	 *         if engine ID doesnt exist.
	 */
	public static boolean getIsSNMPEnabled(IOSCmdService comm) throws IOException {
		// Use "show snmp engineID" to identify if snmp engineID exist
		// or not.
		String cmd[] = new String[1];
		cmd[0] = SHOW_SNMP_ENGINEID;

		boolean bSupported = false;
		IOSCmdResponse[] responses = comm.exec(cmd);
		if (responses[0].getStatus() == 2) {
			bSupported = false;
		} else if (responses[0].getOutput().indexOf("Local SNMP") >= 0) {
			bSupported = true;
		}
		return bSupported;
	}

	/**
	 * Function for discovering if "secret" command is supported in parser view
	 * Used for cli view role and cli view creation wizard
	 * 
	 * 
	 * @param comm
	 *            CmdServiceConnection ot the router.
	 * @return <CODE>true</CODE> if secret command is discovered, else return
	 *         <CODE>false</CODE>
	 */
	public static boolean getIsViewSecretSupported(IOSCmdService comm) throws IOException {
		String viewCmds[] = { PARSER_VIEW, VIEW_SECRET };
		IOSCmdResponse responses[] = comm.config(viewCmds);

		// Only the secret sub-command's response decides; whether the view itself was accepted is
		// not checked.
		boolean viewResponse = isOKResponse(responses[1]);

		String removecmd[] = { "no " + PARSER_VIEW };
		comm.config(removecmd);
		return viewResponse;
	}

	/**
	 * Function for discovering the log buffer default value by parsing the
	 * output of the 'sh log' command. If this discovery fails for some reason
	 * default value will be used.
	 * 
	 * @param comm
	 *            CmdServiceConnection to the router
	 * 
	 * @return value in Bytes
	 */
	public static long getLogDefaultValue(IOSCmdService comm) {

		// Used when the command fails or the output does not parse. Parsing needs exactly one '(';
		// the text after it up to the first space is the size, e.g. "... (8192 bytes)" gives 8192.
		long bufVal = 4096;
		try {
			IOSCmdResponse[] resp = comm
					.exec(new String[] { "show logging | include size" });

			if (isOKResponse(resp[0])) {
				resp[0].getOutput();
				String[] values = StringUtils.split(resp[0].getOutput(), "(");
				if (values.length == 2) {
					bufVal = new Long(values[1].substring(0, values[1]
							.indexOf(" ")));
				}

			}
		} catch (Exception exp) {
			Log.getLog().debug("Exception at XDMDiscovery.getLogDefaultValue",
					exp);
		}

		return bufVal;
	}

	/**
	 * With fewer than two '-' the input is returned unchanged, e.g. "123-456" or "ABC".
	 */
	private static String getMajorPartNum(String partNum) {
		// pass "123-456-789A" return "123-456"
		int i = partNum.indexOf("-");

		// could have more than one '-', like "123-456-789A, 123-456--789A"
		i = partNum.indexOf("-", i + 1);

		if (i == -1) {
			return partNum;
		}
		return partNum.substring(0, i);
	}

	public static boolean getNBARSupport() {
		return m_bNBAR;
	}

	public static boolean getOptionSupported(IOSCmdService comm, String command,
			String option) throws IOException {
		IOSCmdResponse[] responses = null;
		String[] commands = new String[1];
		commands[0] = command;

		responses = comm.config(commands);
		if (responses == null || responses.length < 1) {
			return false;
		}

		String buf = null;
		buf = responses[0].getOutput();

		if (responses[0].getStatus() == 2
				|| buf == null || buf.indexOf("% Unrecognized command") >= 0
				|| buf.indexOf(option) < 0) {
			return false;
		}

		return true;
	}

	public static boolean getOptionSupportedOnCmd(IOSCmdResponse resp,
			String option) {
		if (!isOKResponse(resp) || option == null || option.length() == 0) {
			return false;
		}
		// Case-insensitive, unlike getOptionsSupportedOnCmd and getOptionSupported.
		String str = option.toUpperCase();
		return resp.getOutput().toUpperCase().indexOf(str) >= 0;
	}

	public static boolean[] getOptionsSupportedOnCmd(IOSCmdResponse resp,
			String[] options) {
		if (resp == null) {
			return null;
		}
		String buf = null;
		buf = resp.getOutput();
		// A failed command gives an all-false array; null is returned only when resp is null.
		boolean[] ret = new boolean[options.length];
		if (resp.getStatus() == 2 || buf == null
				|| buf.indexOf("% Unrecognized command") >= 0) {
			return ret;
		}

		for (int i = 0; i < options.length; i++) {
			ret[i] = buf.indexOf(options[i]) >= 0;
		}
		return ret;
	}

	public static boolean[] getOptionsSupportedOnCmd(IOSCmdService comm, String command,
			String[] options) throws IOException {
		IOSCmdResponse[] responses = null;
		String[] commands = new String[1];
		commands[0] = command;

		responses = comm.config(commands);
		if (responses == null || responses.length < 1) {
			return null;
		}

		return getOptionsSupportedOnCmd(responses[0], options);
	}

	public static boolean[] getOptionsSupportedOnInterfaceCmd(IOSCmdService comm,
			String ifKey, String command, String[] options) throws IOException {
		IOSCmdResponse[] responses = null;
		String[] commands = new String[2];
		commands[0] = new StringBuffer("interface ").append(ifKey).toString();
		commands[1] = command;

		responses = comm.config(commands);
		if (responses == null || responses.length < 1) {
			return null;
		}
		String buf = null;
		// Results come from the second response, the command entered under the interface.
		buf = responses[1].getOutput();
		boolean[] ret = new boolean[options.length];
		if (responses[1].getStatus() == 2
				|| buf == null || buf.indexOf("% Unrecognized command") >= 0) {
			return ret;
		}

		for (int i = 0; i < options.length; i++) {
			ret[i] = buf.indexOf(options[i]) >= 0;
		}
		return ret;
	}

	// return whole config
	public static InputStream getRunningConfig(IOSCmdService comm)
			throws IOException {
		String[] cmd = { SHOW_RUN };

		IOSCmdResponse[] reply = comm.exec(cmd);
		// Retried once when the output is empty or contains no "interface"; the retry's output is
		// returned as it is.
		if (reply[0].getOutput() == null || reply[0].getOutput().length() == 0
				|| reply[0].getOutput().indexOf("interface") == -1) {

			reply = comm.exec(cmd);

		}
		return new StringBufferInputStream(reply[0].getOutput());
	}

	public static int getSchedulerInterruptTime(IOSCmdService comm)
			throws IOException {
		String[] cmds = { "scheduler allocate ?" };
		// A cached value is returned without probing again. -1 means not found yet, so a failed
		// probe is repeated on the next call.
		if(schedulerInterrupt != -1)
			return schedulerInterrupt;
		
		try {
			IOSCmdResponse[] resp_1 = comm.config(cmds);
			
			if (isOKResponse(resp_1)) {
				// Takes the text from the second character up to the first '-', e.g. "<400-60000>
				// ..." gives 400.
				String result = resp_1[0].getOutput().trim();
				String value = result
						.substring(1, result.indexOf('-'));
				if (value != null && value.length() != 0) {
					schedulerInterrupt = Integer.parseInt(value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return schedulerInterrupt;
	}

	public static String getShIPIntBrfCmdOut(IOSCmdService comm) throws IOException {
		// Use "show ip interface brief" command to get IP interface status
		String cmd[] = new String[1];
		cmd[0] = SHOW_IP_INT_BR;
		IOSCmdResponse[] reply = comm.exec(cmd);
		return reply[0].getOutput();
	}

	public static String getShapeLimit(IOSCmdService comm) {
		String[] strCmd = { POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE,
				POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE1,
				POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE2 };
		String[] strNoCmd = { "no " + POLICY_MAP_FOR_SDM_DISCOVERY_OF_SHAPE };
		String buf = null;
		try {

			IOSCmdResponse[] responses = comm.config(strCmd);
			int last = responses.length;

			// Only the last reply, the "shape average ?" help, is returned; the result is null
			// when the config call throws.
			for (int i = 0; i < last; i++) {
				buf = responses[i].getOutput();
			}
			comm.config(strNoCmd);
		} catch (IOSCmdServiceException e) {
			e.printStackTrace();
		}
		return buf;

	}

	private static DiagInfo[] getShowDiag(IOSCmdService comm) throws IOException {
		String[] cmd = { SHOW_DIAG };
		IOSCmdResponse[] reply = comm.exec(cmd);
		return ShowCmdParser.parseShowDiag(new StringBufferInputStream(
				reply[0].getOutput()));
	}

	private static DiagInfo[] getShowDiag(String shDiag) throws IOException {
		InputStream in = new FileInputStream(shDiag);
		return ShowCmdParser.parseShowDiag(in);
	}

	public static boolean isAnyDebugOn(IOSCmdService comm) throws IOException {
		String[] cmd = { SHOW_DEBUGGING };
		IOSCmdResponse[] reply = comm.exec(cmd);
		boolean ret = false;

		if (reply[0].getStatus() != 2) {
			String buf = reply[0].getOutput();
			// The leading space keeps a word such as "condition" from matching.
			ret = buf != null && buf.indexOf(" on") >= 0;
		}
		return ret;
	}

	public static boolean isDDNSDHCPCmdSupported(IOSCmdService comm,
			String subIntfName) {
		try {
			// The sub-interface is entered as point-to-point. Only the second command's support
			// decides the result, and any exception gives false.
			String[] cmd = {
					"interface " + subIntfName + " point-to-point",
					"ip dhcp client update ?" };

			boolean[] status = XDMDiscovery.getCommandsSupported(comm, cmd);
			if (status[1]) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;

	}

	public static boolean isDDNSSubCmdSupported(IOSCmdService comm,
			String subIntfName, boolean isWizardMode) {
		// The result is cached under the single key "atm" whatever subIntfName is, so the first
		// call decides for all later ones. The wizard-mode cleanup also runs only on that first
		// call.
		if (ddnsHash.size() > 0)
			return ((Boolean) ddnsHash.get("atm"))
					.booleanValue();
		else {

			boolean status = isDDNSDHCPCmdSupported(comm, subIntfName);

			ddnsHash.put("atm", new Boolean(status));
			try {
				if (isWizardMode) // have to clean up the disc interface
					comm.config(new String[] { "no interface " + subIntfName });
			} catch (Exception e) {
			}
			return status;
		}
	}

	public static boolean isDiscoverATMPVCSupported(IOSCmdService comm) {
		try {
			IOSCmdResponse[] resp = comm
					.exec(new String[] { DISCOVER_ATM_PVC });
			if (!isOKResponse(resp[0])) // unsupported response
			{
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public static boolean isDot1xHostModeSupported(String model) {
		HWDictionary dict = HWDictionary.GetInstance();
		HWDevice device = (HWDevice) dict.getDevice(model);
		if (device == null) {
			return false;
		}
		// A model missing from the dictionary counts as unsupported; a device with no family
		// defaults to supported.
		String deviceFamily = device.getFamily();
		if (deviceFamily == null) {
			return true; // Default to supported
		} else if (deviceFamily.equals("C870")
				|| deviceFamily.equals("C850")) {
			return false; // Not supported by this Platform
		} else {
			return true;
		}
	}

	public static boolean isDynamicDNSSupported(IOSCmdService comm) {
		try {
			IOSCmdResponse[] resp = comm.exec(new String[] { IP_DDNS_CMD });
			if (!isOKResponse(resp[0])) // unsupported response
			{
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isEVR401OptionSupported(IOSCmdService comm) {
		boolean support = false;
		try {
			String[] configCmds = {
					CRYPTO_CLIENT_EZVPN,
					"xauth userid mode http-intercept 4?" };
			IOSCmdResponse[] reply = comm.config(configCmds);

			// The "4?" help lists completions beginning with 4; support means 401 is among them.
			support = XDMDiscovery.getOptionSupportedOnCmd(reply[reply.length - 1],
					"401");

			String[] negateCmds = { "no " + CRYPTO_CLIENT_EZVPN };
			comm.config(negateCmds);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return support;
	}

	public static boolean isIDSVersion(IOSCmdService comm) {
		// this will put show subsys into commands hashtable
		String[] key = { "ips" };
		findFromExecOutput(comm, "show subsys", key);

		// Relies on findFromExecOutput having cached the output under exactly this key. If that
		// call threw, the lookup gives null, getByName returns null, and the result is false.
		String output = (String) _commands.get("exec - " + "show subsys");
		String version = getByName(output, "ips");

		if (version == null) {
			return false;
		}

		String[] versionVal = StringUtils.split(version);

		// Only a line of exactly three tokens whose third begins with a digit is used, and only
		// that first digit is compared. A third token "2.1" is stored in ipsMinorVersion and gives
		// true; "1.0" is stored but gives false.
		if (versionVal.length == 3 && Character.isDigit(versionVal[2].charAt(0))) {
			String s = versionVal[2];

			int intVer = Integer.parseInt(String.valueOf(versionVal[2]
					.charAt(0)));
			ipsMinorVersion = versionVal[2];
			if (intVer >= 2) {
				return true;
			}
		}
		return false;
	}

	public static boolean isIPSLACommandSupported(IOSCmdService comm)
			throws IOException {
		String[] cmd = { DIALBACKUP_IP_SLA };
		boolean[] status = XDMDiscovery.getCommandsSupported(comm, cmd);

		if (status != null && status[0]) {
			return true;
		}
		return false;
	}

	public static boolean isIPSLAOnlySupported(IOSCmdService comm)
			throws IOException {
		
		// Every command must be accepted; the probe entry is removed before the results are
		// checked.
		String [] cmd1 = { "ip sla " + Integer.MAX_VALUE, "icmp-echo 6.6.6.1 source-interface ?" };
		boolean[] status1 = XDMDiscovery.getCommandsSupported(comm, cmd1);
		comm.config(new String[] {"no " + DIALBACKUP_ONLY_IPSLA});

		for (int i = 0; i < status1.length; i++) {
			if (!status1[i]) {
				return false;
			}
		}
		return true;
	}

	public static boolean isIPSLASupported(IOSCmdService comm) throws IOException {
		String[] cmd = { DIALBACKUP_IP_SLA };
		boolean[] status = XDMDiscovery.getCommandsSupported(comm, cmd);

		IOSCmdResponse[] resp = null;
		// The full probe creates the entry numbered Integer.MAX_VALUE and removes it through the
		// same constant.
		if (status != null && status[0]) {
			String[] cmd1 = { DIALBACKUP_IP_SLA1, IP_SLA_TYPE_SOURCE_INTER };
			boolean[] status1 = XDMDiscovery.getCommandsSupported(comm, cmd1);
			comm.config(new String[] {"no " + DIALBACKUP_IP_SLA1});

			for (int i = 0; i < status1.length; i++) {
				if (!status1[i]) {
					return false;
				}

			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns array of boolean representing support for NTP & SNTP on the
	 * device. This methods identifies the presence of the feature in the IOS
	 * image, not the configuration level support.
	 * 
	 * @param comm
	 * @return boolean[] holder = new boolean[2]; holder[0] -- NTP support
	 *         holder[1] -- SNTP support
	 */

	private static final String NTP = "ntp";
	private static final String SNTP = "sntp";

	public static boolean[] isNTPandSNTPSupported(IOSCmdService comm)
			throws IOException {
		boolean[] retBool = new boolean[2];

		String[] key1 = { NTP };
		retBool[0] = findFromExecOutput(comm, "show subsys", key1);

		// Both keys are read from one cached "show subsys" run; whole-token matching keeps "ntp"
		// from matching "sntp".
		String[] key2 = { SNTP };
		retBool[1] = findFromExecOutput(comm, "show subsys", key2);

		return retBool;
	}

	/**
	 * Function for discovering if NBAR or dpi is supported in this image
	 * <p>
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if NBAR is supported, else return
	 *         <CODE>false</CODE>
	 */
	public static boolean isNbarSupported(IOSCmdService comm) throws IOException {
		IOSCmdResponse[] resp = comm
				.exec(new String[] { SHOW_IP_NBAR_PROT_DISCOVERY });
		if (!isOKResponse(resp[0])) // unsupported response
		{
			return false;
		}
		return true;
	}

	public static boolean isOKResponse(IOSCmdResponse resp) {
		if (resp == null) {
			return false;
		}
		int status = resp.getStatus();
		// Because && binds tighter than ||, this means status 1, or status 0 with neither error
		// text in the output. Status 1 passes whatever the output says, and every other status
		// fails.
		return status == 1
				|| status == 0
				&& resp.getOutput().indexOf("Invalid input") == -1
				&& resp.getOutput().indexOf("Unrecognized command") == -1;
	}

	private static boolean isOKResponse(IOSCmdResponse[] responses) {
		if (responses == null || responses.length < 1) {
			return false;
		}

		int last = responses.length - 1;
		int status = responses[last].getStatus();

		// Same rule as the single-response form, but applied only to the last response; earlier
		// responses in the batch are not examined.
		return status == 1
				|| status == 0
				&& responses[last].getOutput().indexOf("Invalid input") == -1
				&& responses[last].getOutput().indexOf("Unrecognized command") == -1;
	}

	/**
	 * Function for discovering if DSCP is supported in this image
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if DSCP is supported, else return
	 *         <CODE>false</CODE>
	 */
	public static boolean isQoSDSCPClassificationSupported(IOSCmdService comm,
			String iosVersion) throws IOException {
		boolean bDSCP = true;

		String[] cmd = { QOS_CLASS_MAP, QOS_CLASS_MAP_MATCH_DSCP };

		boolean[] status = XDMDiscovery.getCommandsSupported(comm, cmd);
		for (int i = 0; i < status.length; i++) {
			if (status[i] == false) {
				bDSCP = false;
				break;
			}
		}

		// clean up the class map
		String[] cmdc = new String[1];
		cmdc[0] = "no " + QOS_CLASS_MAP;
		comm.config(cmdc);

		return bDSCP;
	}

	/**
	 * Function for discovering QOS pre-classification
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if QoS pre-classification is supported, else
	 *         return <CODE>false</CODE>
	 */
	public static boolean isQoSPreClassifySupported(IOSCmdService comm)
			throws IOException {
		String[] strCmd = null;
		IOSCmdResponse[] resp = null;
		boolean[] status = null;
		int responseStatus = 0;
		boolean bTunnelExists = false;
		strCmd = new String[1];
		// The show form has no space before the number, while the config form has one. The
		// tunnel's prior existence decides below whether only pre-classify is reverted or the
		// whole tunnel is deleted.
		strCmd[0] = SHOW_INTERFACES + " " + QOS_TUNNEL
				+ QOS_TUNNEL_NUMBER;
		resp = comm.exec(strCmd);
		responseStatus = resp[0].getStatus();
		bTunnelExists = (responseStatus == 1
				|| responseStatus == 0
				&& resp[0].getOutput().indexOf("Invalid input") == -1 && resp[0]
				.getOutput().indexOf("Unrecognized command") == -1);
		
		strCmd = new String[2];
		strCmd[0] = QOS_INTF + " " + QOS_TUNNEL + " " + QOS_TUNNEL_NUMBER;
		strCmd[1] = QOS_PRE_CLASSIFY;

		status = XDMDiscovery.getCommandsSupported(comm, strCmd);

		if (bTunnelExists) {
			// For an existing tunnel, pre-classify is negated only when it was accepted.
			if (status[0] && status[1]) {
				strCmd = new String[2];
				strCmd[0] = QOS_INTF + " " + QOS_TUNNEL + " " + QOS_TUNNEL_NUMBER;
				strCmd[1] = "no " + QOS_PRE_CLASSIFY;
				comm.config(strCmd);
			} else
				return false;

		} else {
			strCmd = new String[1];
			// The probe tunnel is deleted before the results are checked, so it is removed whether
			// or not pre-classify was accepted.
			strCmd[0] = "no " + QOS_INTF + " " + QOS_TUNNEL
					+ " " + QOS_TUNNEL_NUMBER;
			comm.config(strCmd);
			if (!status[0] || !status[1]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Function for discovering if protocol based classification is supported in
	 * this image
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if protocol classification is supported, else
	 *         return <CODE>false</CODE>
	 */
	public static boolean isQoSProtocolClassificationSupported(
			IOSCmdService comm, String iosVersion) throws IOException {
		boolean bNBAR = isNbarSupported(comm);
		if (!bNBAR)
			return false;

		boolean bProtocol = true;

		String[] cmd = { QOS_CLASS_MAP, QOS_CLASS_MAP_MATCH_PROTOCOL };

		boolean[] status = XDMDiscovery.getCommandsSupported(comm, cmd);
		for (int i = 0; i < status.length; i++) {
			if (status[i] == false) {
				bProtocol = false;
				break;
			}
		}

		// clean up the class map
		String[] cmdc = new String[1];
		cmdc[0] = "no " + QOS_CLASS_MAP;
		comm.config(cmdc);

		return bNBAR && bProtocol;
	}

	/**
	 * Function for discovering if QoS is supported in this image; also records
	 * DSCP and NBAR support
	 * 
	 * @param comm
	 *            CmdServiceConnection with.
	 * @return <CODE>true</CODE> if QoS is supported, else return
	 *         <CODE>false</CODE>
	 */
	public static boolean isQoSSupported(IOSCmdService comm, String iosVersion)
			throws IOException {
		String[] strCmd = { QOS_CLASS_MAP, QOS_CLASS_MAP_MATCH_DSCP,
				QOS_CLASS_MAP_MATCH_PROTOCOL, QOS_POLICY_MAP, QOS_POLICY_MAP_C,
				QOS_POLICY_MAP_C_PRIO_PERCENT, QOS_POLICY_MAP_C_BW_PERCENT,
				QOS_POLICY_MAP_C_SET_DSCP };

		String[] strNoCmd = {
				"no " + QOS_POLICY_MAP,
				"no " + QOS_CLASS_MAP };

		boolean[] status = XDMDiscovery.getCommandsSupported(comm, strCmd);

		// Cleanup runs before the results are examined, and the policy map is removed before the
		// class map it references.
		comm.config(strNoCmd);

		// Index 1 is DSCP matching and 2 is protocol matching; at least one must be accepted. On
		// this early return m_bDSCP and m_bNBAR keep their earlier values.
		if (status.length < 3 || !(status[1] || status[2])) {
			return false;
		}

		m_bDSCP = status[1];
		// NBAR counts only when the class map accepts protocol matching and the NBAR probe also
		// succeeds.
		m_bNBAR = status[2] && isNbarSupported(comm);
		// Indexes 3 to 7 are the policy map commands, and all of them must be accepted.
		for (int i = 3; i < status.length; i++) {
			if (!status[i]) {
				return false;
			}
		}
		return true;
	}

	public static boolean isRTRCommandSupported(IOSCmdService comm)
			throws IOException {
		String[] cmd = { DIALBACKUP_RTR };

		boolean[] status = XDMDiscovery.getCommandsSupported(comm, cmd);
		if (status != null && status[0]) {
			return true;
		}
		return false;

	}

	public static boolean isRTRSupported(IOSCmdService comm) throws IOException {
		String[] cmd = { DIALBACKUP_RTR };

		boolean[] status = XDMDiscovery.getCommandsSupported(comm, cmd);

		IOSCmdResponse[] resp = null;
		if (status != null && status[0]) {
			// Same pattern as isIPSLASupported, using the rtr command.
			String[] cmd1 = { DIALBACKUP_RTR1, IP_RTR_TYPE_SOURCE_INTER };
			boolean[] status1 = XDMDiscovery.getCommandsSupported(comm, cmd1);
			comm.config(new String[] {"no " + DIALBACKUP_RTR1});

			for (int i = 0; i < status1.length; i++) {
				if (!status1[i]) {
					return false;
				}

			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * function to determine whether the platform represented by model is a
	 * fixed configuration router or not.
	 * 
	 * @param model
	 * @return true if the device type of the model is "fixed"
	 */
	public static boolean isRouterFixed(String model) {
		HWDictionary dict = HWDictionary.GetInstance();

		HWDevice device = (HWDevice) dict.getDevice(model);
		if (device == null) {
			return false;
		}

		String deviceType = device.getAttr("DeviceType");
		if (deviceType != null)
			if (deviceType.equals("fixed"))
				return true;
		return false;
	}

	/**
	 * Function use to determine if USB device is supported? if supported return
	 * <CODE>true</CODE> else return <CODE>false</CODE>
	 * 
	 * @throws IOException
	 */
	public static boolean isUSBDeviceSupported(IOSCmdService comm)
			throws IOException {
		String cmd[] = new String[1];
		cmd[0] = USB_DEVICE_SUPPORTS;

		try {
			IOSCmdResponse[] resp = comm.exec(cmd);
			if (!isOKResponse(resp[0])) // unsupported response
			{
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public static boolean isWirelessRouter(IOSCmdService comm) {
		try {
			IOSCmdResponse[] resp = comm
					.exec(new String[] { SHOW_IP_INT_BR });

			String response = resp[0].getOutput();
			if (response.indexOf(DOT11RADIO) == -1) {
				return false;
			}

			return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Reads the first "<low-high>" range, e.g. "x <1-100> y" gives {1, 100}; without '<' and '>'
	 * substring throws.
	 */
	public static Integer[] parseResponse(String buffRange) {
		Integer[] buffValues = { new Integer(-1), new Integer(-1) };
		int start1 = buffRange.indexOf('<');
		int end1 = buffRange.indexOf('>');
		String x1 = buffRange.substring(start1, end1 + 1);
		int index = x1.indexOf('-');
		buffValues[0] = Integer.valueOf(x1.substring(1, index));
		buffValues[1] = Integer.valueOf(x1.substring(index + 1, x1.length() - 1));
		return buffValues;
	}

	/**
	 * Removes the trustpoint through HTTPService rather than the command connection, with '/' in
	 * place of the spaces of "no crypto ca trustpoint <name>"; failures are only printed.
	 */
	private static void removeDummyTrustpoint() {
		String url = new String(
				"/level/15/configure/-/no/crypto/ca/trustpoint/"
						+ CRYPTO_PKI_TRUSTPOINT_NAME);
		try {
			HTTPService.getInstance().getContentAsString(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
