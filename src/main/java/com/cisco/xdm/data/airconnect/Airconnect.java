/*
 * Holds the settings of an internal access point that sits behind the router's console line,
 * filled in one of two ways: live discovery through AirconnectUtil's static console session, or
 * parsing already-parsed configuration commands in populate. Discovery methods open the console
 * first and then call AirconnectUtil's discover methods, which rely on that open session. Only
 * airconnectconnection closes the session afterwards. The other getters and setters just hold
 * values for callers. generateDelta emits no commands, so changes made through the setters never
 * reach the device through that path.
 */
package com.cisco.xdm.data.airconnect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.wireless.APUser;
import com.cisco.xdm.data.wireless.APUsers;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

/**
 * Represents the configuration of the Business class airconnect module service.
 * 
 */
public class Airconnect extends XDMObject {

	private String apImageName;

	private String apBviIpAddr;

	private String apBviIpAddrType;

	private String apSsid;

	private String apHostname;

	private IPAddress apBviStaticIP;

	private Netmask apBviStaticIPMask;

	private String apBviDHCPHostname;

	private boolean apEnableSecret;

	private boolean apHttpEnabled;

	private boolean apHttpsEnabled;

	private boolean apDefCfgPresent;

	/**
	 * Starts as an empty set owned by this object; discovery replaces it outright, while populate
	 * adds to it.
	 */
	private APUsers users = new APUsers(this);

	/**
	 * Stays at -1 until setTTYPort is called.
	 */
	private int ttyPort = -1;

	private boolean isAutonomous = false;

	private final static String OBJ_AIRCONNECT = "airconnect";

	/**
	 * STATIC_IP and DHCP are the two values that airconnectconnection compares the discovered
	 * address type against to decide which extra BVI fields to copy.
	 */
	public static final String STATIC_IP = "Static";

	public static final String DHCP = "Dynamic (DHCP)";

	public static final String UNSUPPORTED_IP = "UNSUPPORTED_IP";

	public static final String NO_IP_ADDRESS = "NO_IP_ADDRESS";

	/**
	 * Created lazily by getInstance and then shared by every caller of that method.
	 */
	private static Airconnect _SINGLETON = null;

	public static final String DEF_CFG_FILENAME = "cpconfig-ap801.cfg";

	/**
	 * These two values are meant for the mode argument of copyConfig, which passes it unchanged to
	 * AirconnectUtil.copyCfgToStart.
	 */
	public static final int DEF_CFG_TO_START_CFG = 0;

	public static final int RUN_CFG_TO_START_CFG = 1;

	/**
	 * The key names below are matched case-insensitively against command names in populate, or
	 * checked with containsKey on a single command's values.
	 */
	static final String KEY_HOSTNAME = "hostname";

	static final String KEY_NAME = "name";

	static final String KEY_ENABLE = "enable";

	static final String KEY_SECRET = "secret";

	static final String KEY_USERNAME = "username";

	static final String KEY_IP = "ip";

	static final String KEY_HTTP = "http";

	static final String KEY_SERVER_HTTP = "server";

	static final String KEY_SECURE_HTTPS = "secure-server";

	public Airconnect() {
		super(null);
	}

	public Airconnect(XDMObject parent) {
		super(parent);
	}

	/**
	 * The internal access point is connected through the console. This
	 * method connects to it and discovers its settings.
	 * 
	 * @param ifName
	 * @param hostIPAddr
	 * @param cmdService
	 * @param rtrCR
	 * @param isAAAEnabled
	 * @param port
	 * @throws Exception
	 */

	public boolean airconnectconnection(String ifName, String hostIPAddr,
			IOSCmdService cmdService, CredentialRepository rtrCR,
			boolean isAAAEnabled, int port) throws Exception {

		// A connect failure is rethrown wrapped in a new Exception. A false return from
		// connectingconsole also ends in an exception, so a normal return is always true.
		boolean connectSuccess = false;
		try {
			connectSuccess = AirconnectUtil.connectingconsole(ifName,
					hostIPAddr, cmdService, rtrCR, isAAAEnabled, port);

		} catch (Exception e) {
			connectSuccess = false;
			throw new Exception(e);
		}

		if (connectSuccess) {

			// The finally block closes the console even when discovery throws, including the
			// exception for a null image name.
			try {
			apImageName = AirconnectUtil.discoverAirconnectversion();
			if (apImageName == null) {
				throw new Exception(new Exception(
						"Unable to connect internal access point."));
			}

			// Only the "K9W7" image (compared case-insensitively) gets full discovery and sets
			// isAutonomous. Any other image leaves every other field as it was, yet the method
			// still returns true.
			if (apImageName.equalsIgnoreCase("K9W7")) {

				apHostname = AirconnectUtil.discoverHostname();

				apBviIpAddr = AirconnectUtil.discoverAirconnectIP();
			
				apBviIpAddrType=AirconnectUtil.discoverIPAddrType();
		
			        // The static address and mask, or the DHCP hostname, are read from
			        // AirconnectUtil's static fields right after the type is discovered. Any type
			        // other than STATIC_IP or DHCP leaves both sets of fields unchanged.
			        if(apBviIpAddrType.equals(STATIC_IP))
				 {
				apBviStaticIP=  AirconnectUtil.bviStaticIP;
				apBviStaticIPMask= AirconnectUtil.bviStaticIPMask;
			        } 
                                if(apBviIpAddrType.equals(DHCP))
				 {
			        apBviDHCPHostname=AirconnectUtil.bviDhcpHostname;
			         }

				apSsid = AirconnectUtil.discoverSsid();

				apEnableSecret = AirconnectUtil.discoverEnableSecret();

				sethttpEnabled(AirconnectUtil.discoverHttpServer());

				sethttpsEnabled(AirconnectUtil.discoverHttpsServer());

				apDefCfgPresent = AirconnectUtil
						.discoverCfgFile(DEF_CFG_FILENAME);

				// This replaces the whole user set rather than merging, unlike populate, which
				// adds users to the existing set.
				users = AirconnectUtil.discoverUsers();

				isAutonomous = true;

			}
			} finally {
				AirconnectUtil.disconnectingconsole();
			}

			return true;
		} else {
			throw new Exception(new Exception(
					"Unable to connect internal access point."));

		}

	}

	/**
	 * The users set is cloned so the copy has its own APUsers object. A null users set is left as
	 * it is.
	 */
	public Object clone() {
		Airconnect newObj = (Airconnect) super.clone();

		if (users != null) {
			newObj.users = (APUsers) users.clone();
		}

		return newObj;
	}

	/**
	 * connect the internal access point thru the console
	 * 
	 * @param ifName
	 * @param hostIPAddr
	 * @param cmdService
	 * @param rtrCR
	 * @param isAAAEnabled
	 * @param port
	 * @throws Exception
	 */

	public boolean connectAC(String ifName, String hostIPAddr,
			IOSCmdService cmdService, CredentialRepository rtrCR,
			boolean isAAAEnabled, int port) throws Exception {
		// Opens the console and leaves it open on success, so the caller can issue further
		// AirconnectUtil calls on the same session.
		boolean connectSuccess = false;
		try {
			connectSuccess = AirconnectUtil.connectingconsole(ifName,
					hostIPAddr, cmdService, rtrCR, isAAAEnabled, port);

			return connectSuccess;
		} catch (Exception e) {
			connectSuccess = false;
			throw new Exception(e);
		}
	}

	/**
	 * This method is used to copy the configuration from default to start up &
	 * running config to start up
	 * 
	 * @param mode
	 * @param ifName
	 * @param hostIPAddr
	 * @param cmdService
	 * @param rtrCR
	 * @param isAAAEnabled
	 * @param port
	 * @throws Exception
	 */

	public void copyConfig(int mode, String ifName, String hostIPAddr,
			IOSCmdService cmdService, CredentialRepository rtrCR,
			boolean isAAAEnabled, int port) throws Exception {
		try {

			// The copy runs only when the console opened. A false connect is silent: nothing is
			// copied and no exception is thrown.
			boolean connectSuccess = connectAC(ifName, hostIPAddr, cmdService,
					rtrCR, isAAAEnabled, port);

			if (connectSuccess) {
				AirconnectUtil.copyCfgToStart(DEF_CFG_FILENAME, mode);

			}
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * connect the internal access point thru the console and discover IP
	 * address from it
	 * 
	 * @param ifName
	 * @param hostIPAddr
	 * @param cmdService
	 * @param rtrCR
	 * @param isAAAEnabled
	 * @param port
	 * @throws Exception
	 */

	public String discoverBviIPAddr(String ifName, String hostIPAddr,
			IOSCmdService cmdService, CredentialRepository rtrCR,
			boolean isAAAEnabled, int port) throws Exception {

		// If the connect returns false, this returns whatever apBviIpAddr already held, which may
		// be null because the raw field is read, not the getter.
		boolean connectSuccess = false;
		try {
			connectSuccess = AirconnectUtil.connectingconsole(ifName,
					hostIPAddr, cmdService, rtrCR, isAAAEnabled, port);

		} catch (Exception e) {
			connectSuccess = false;
			throw new Exception(e);
		}

		if (connectSuccess) {
			apBviIpAddr = AirconnectUtil.discoverAirconnectIP();

		}

		return apBviIpAddr;
	}

	/**
	 * Intentionally empty.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {

	}

	public String getApBviDHCPHostname() {
		// Null is mapped to an empty string here and in getApBviIpAddr. The other getters can
		// return null.
		if (apBviDHCPHostname == null) {
			return ("");
		} else {
			return apBviDHCPHostname;
		}

	}

	public String getApBviIpAddr() {
		if (apBviIpAddr == null) {
			return ("");
		} else {
			return apBviIpAddr;
		}
	}

	public String getApBviIpAddrType() {
		return apBviIpAddrType;
	}

	public IPAddress getApBviStaticIP() {
		return apBviStaticIP;
	}

	public Netmask getApBviStaticIPMask() {
		return apBviStaticIPMask;
	}

	public String getApHostname() {
		return apHostname;
	}

	public String getApImageName() {
		return apImageName;
	}

	public String getApSsid() {
		return apSsid;
	}

	/**
	 * On the first call, this builds an instance with no parent; every later call returns that
	 * same instance.
	 */
	public static Airconnect getInstance() {
		if (_SINGLETON == null) {
			_SINGLETON = new Airconnect();
		}
		return _SINGLETON;
	}

	public int getTTYPort() {
		return ttyPort;
	}

	public APUsers getUsers() {
		return users;
	}

	public boolean gethttpEnabled() {
		return apHttpEnabled;
	}

	public boolean gethttpsEnabled() {
		return apHttpsEnabled;
	}

	public boolean hasApEnableSecret() {
		return apEnableSecret;
	}

	public void init() {

	}

	public boolean isApDefCfgPresent() {
		return apDefCfgPresent;
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {

		// The cmdVal argument is not used; every command in config is scanned, and one command can
		// match several of the blocks below.
		for (int i = 0; i < config.numCmds(); i++) {
			CmdValues cmd = config.getCmdValues(i);
			String cmdName = cmd.getCmdName();

			/* Get Hostname */

			if (cmdName.equalsIgnoreCase(KEY_HOSTNAME)) {

				String str = cmd.getValue(KEY_NAME);

				// A value wrapped in double quotes is stored without them. For example, "ap1" in
				// quotes becomes ap1.
				if (str.startsWith("\"") && str.endsWith("\"")) {
					apHostname = str.substring(1, str.length() - 1);

				} else {
					apHostname = str;
				}
			}



			/* Get Enable secret value */

			if (cmdName.equalsIgnoreCase(KEY_ENABLE)) {

				// This only ever sets the flag to true, so a value set earlier is never cleared
				// here.
				if (cmd.containsKey(KEY_SECRET)) {
					apEnableSecret = true;

				}
			}

			/* Get users information */

			if (cmdName.equalsIgnoreCase(KEY_USERNAME)) {

				APUser user = new APUser();

				user.populate(config, cmd);

				// Each username command adds one APUser, built from that command alone, to the
				// existing users set.
				users.put(user);
			}

            
			/* Get http server information */

			if (cmdName.equalsIgnoreCase(KEY_IP)) {

				// Both flags require the http keyword. If a command has both the server and
				// secure-server keys, only apHttpEnabled is set because of the else-if; neither
				// flag is ever reset to false.
				if (cmd.containsKey(KEY_HTTP)) {
					if (cmd.containsKey(KEY_SERVER_HTTP)) {
						apHttpEnabled = true;

					} else if (cmd.containsKey(KEY_SECURE_HTTPS)) {
						apHttpsEnabled = true;

					}
				}
			}

		}

	}

	public void setApBviDHCPHostname(String dhcpHostname) {
		apBviDHCPHostname = dhcpHostname;
	}

	public void setApBviIpAddr(String IpAddr) {
		apBviIpAddr = IpAddr;
	}

	public void setApBviIpAddrType(String addrType) {
		apBviIpAddrType = addrType;
	}

	public void setApBviStaticIP(IPAddress staticIP) {
		apBviStaticIP = staticIP;

	}

	public void setApBviStaticIPMask(Netmask ipMask) {
		apBviStaticIPMask = ipMask;
	}

	public void setApDefCfgPresent(boolean defCfgPresent) {
		apDefCfgPresent = defCfgPresent;

	}

	public void setApEnableSecret(boolean enableSecret) {
		apEnableSecret = enableSecret;
	}

	public void setApHostname(String hostname) {
		apHostname = hostname;
	}

	public void setApImageName(String ImageName) {
		apImageName = ImageName;
	}

	public void setApSsid(String Ssid) {
		apSsid = Ssid;
	}

	public void setTTYPort(int port) {
		ttyPort = port;
	}

	public void setUsers(APUsers userAccounts) {
		users = userAccounts;
	}

	public void sethttpEnabled(boolean apHttp) {
		apHttpEnabled = apHttp;
	}

	public void sethttpsEnabled(boolean apHttps) {
		apHttpsEnabled = apHttps;
	}

}
