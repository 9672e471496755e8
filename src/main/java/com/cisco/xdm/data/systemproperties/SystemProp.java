/*
 * Holds a device's global system settings as an editable model. populate fills it from parsed
 * configuration commands, setters change it and mark it modified, and generateDelta compares it
 * with a backup copy of the same class to emit the commands that turn the backup's state into this
 * one. Child collections such as users, lines, SNMP, URL filtering and NTP clients are owned by
 * this object, cloned and reparented with it, and get their own delta and reset calls. Feature
 * support is probed lazily with help queries sent to the device and cached in a static table
 * shared by every instance. A separate group of methods writes the clock, time zone, summer time
 * and RSA keys to the device directly, answering interactive prompts through handle.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.KeywordParamNode;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.acl.ACLBase;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.HostIdentity;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.data.urlfilter.URLFilter;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.PromptHandlerIf;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The two interfaces supply handle, which answers device prompts while keys are generated, and
 * getFirstCmdPosition, which other modules use to place their commands relative to this object's
 * NBAR commands.
 */
public class SystemProp extends XDMObject implements PromptHandlerIf,
        CmdPositionHandler {
    /**
     * An empty string means no hostname is set; generateDelta then emits the hostname command in
     * its removal form with no name.
     */
    private String _hostName = "";

    private String _ipDomainName = "";

    /**
     * True by default; populate sets it from each ip domain lookup line, and the no form clears
     * it.
     */
    private boolean _isDomainLookup = true;

    /**
     * Set true by populate when a lookup line carries the nsap keyword; while true, generateDelta
     * adds nsap to the lookup command in both its set and removal forms.
     */
    private boolean _isDomainLookupnsap = false;

    private boolean _isDNSServer = false;

    /**
     * Null means no default gateway. generateDelta compares the text forms and treats null as the
     * empty string.
     */
    private IPAddress _ipDefaultGateway = null;

    private boolean _isIpRouting = true;
    
    private boolean _isIpCEF = false;

    /**
     * The encryption number stored in _enablePWDEncr and written as the encr value of the enable
     * password command; populate reads the same field back.
     */
    public static final int PWD_ENCR_NONE = 0;

    public static final int PWD_ENCR_ENABLE = 7;

    private String _enablePWD = "";

    private int _enablePWDEncr = PWD_ENCR_NONE;

    /**
     * Every child built here receives this object as parent; clone replaces each one with a copy
     * whose parent is the new object.
     */
    private SecretPasswords _secretPWDs = new SecretPasswords(this);

    private SDM_NTPClients _sdm_ntpclients = new SDM_NTPClients(this);

    private SDM_SNTPClients _sdm_sntpclients = new SDM_SNTPClients(this);

     /**
      * Supplies the local PC clock and the time zone database. Its time zone, PC zone, GMT offset,
      * DST start and DST end vectors are all read with the same index throughout this class.
      */
     private SyncPCDetails objSyncPCDetails = new SyncPCDetails();
     
    private BootSystem bootSystem = new BootSystem(this);

    private Users _users = new Users(this);

    private SNMP _snmp = new SNMP(this);

    private URLFilter _urlfilter = new URLFilter(this);

    private VtyLines _vtyLines = new VtyLines(this);

    private String _modemCapValue = "";

    private TtyLines _ttyLines = new TtyLines(this);
    
    /**
     * Created in the constructor from the parent device rather than from this object.
     */
    private MgmtAccess _mgmtAccess = null;

    private CLIViews _cliviews = new CLIViews(this);

    /**
     * Syslog hosts as HostIdentity objects; addLog refuses any entry equal to one already present.
     */
    private Vector _logs = new Vector();

    /**
     * Name servers as IPAddress objects; addNameServer refuses an address whose text matches an
     * entry ignoring case.
     */
    private Vector _nameServers = new Vector();

    private LocalPoolCollection _localPoolCollection;
    
    private PAM _pam;
    
    private FlowTopTalkers _flowTopTalkers; 
    
    private NBARPortMaps _nbarPortMaps;
    
    private boolean _fingerService = false;

    private boolean _dhcpService = true;

    private boolean _padService = true;

    private boolean _tcpSmallServer = false;

    private boolean _udpSmallServer = false;

    private boolean _bootpServer = true;

    private boolean _ipIdentificationService = false;

    private boolean _cdpEnabled = true;

    private boolean _ipSourceRoute = true;

    private boolean _servicePassEncr = false;

    private boolean _ipGratuitousArps = false;

    private boolean _tcpKeepAliveIn = false;

    private boolean _tcpKeepAliveOut = false;

    /**
     * Debug and log timestamp settings, built in the constructor with true and false respectively.
     */
    private Timestamp _debugTimestamp;

    private Timestamp _logTimestamp;

    private boolean _sequenceNumbers = false;

    /**
     * -1 marks each of the three scheduler values as unset; generateDelta emits the removal form
     * for -1.
     */
    private int _schedulerInterval = -1;

    private int _schedulerInterruptTime = -1;

    private int _schedulerProcessTime = -1;

    /**
     * Tracks only the http server on/off state; isHTTPServerSupported returns this flag.
     */
    private boolean _httpServer = false;

    public static final int HTTP_AUTHEN_NONE = 0;

    public static final int HTTP_AUTHEN_AAA = 1;

    public static final int HTTP_AUTHEN_ENABLE = 2;

    public static final int HTTP_AUTHEN_LOCAL = 3;

    public static final int HTTP_AUTHEN_TACACS = 4;

    /**
     * Holds one of the HTTP_AUTHEN_ constants; generateDelta and populate map each one to and from
     * a method keyword.
     */
    private int _httpAuthentication = HTTP_AUTHEN_NONE;

    /**
     * Null unless populate found AAA as the http authentication method; negateHttpAAAMethods sets
     * it back to null.
     */
    private HttpAAAMethods _aaaMethods = null;

    private String _httpServerACL = "";
    
    private String _localPolicyRMapName = "";
    
    /**
     * The two delete flags pair with _localPolicyRMapName and _httpServerACL. While a flag is
     * true, generateDelta emits the removal form of that command, naming the stored value.
     */
    private boolean _deleteLocalRMapPolicy = false;
    
    private boolean _deleteHttpACL = false;

    /**
     * -1 means unset. populate resets it to getDefaultSynwaitTime, which is itself -1 when the
     * command set gives no default.
     */
    private int _tcpSynwaitTime = -1;

    private boolean _httpSecureServer = false;

    private int _httpPort = 80;

    private int _httpSecurePort = 443;

    /**
     * OLDEST and RANDOM are the only drop modes setInterceptDropMode accepts.
     */
    public final String OLDEST = "oldest";

    public final String RANDOM = "random";

    private String _interceptList = "";

    /**
     * Intercept defaults. populate overwrites each value only when its keyword arrives with a
     * value, and it does not reset them first.
     */
    private int _interceptConnectionTimeout = 86400;

    private String _interceptDropMode = OLDEST;

    private int _interceptFinrstTimeout = 5;

    private int _interceptMaxIncompleteHigh = 1100;

    private int _interceptMaxIncompleteLow = 900;

    private int _interceptWatchTimeOut = 30;

    private Logging _logging;

    /**
     * -1 means unset here; populate resets it to -1 and 0 for the minimum password length.
     */
    private int _secAuthFailureRate = -1;

    private int _secPassMinLength = 0;

    private int _sshTimeout = 120;

    private int _sshAuthRetries = 3;

    /**
     * -1 until populate reads a modulus or setCryptoKeyModulus accepts one. handle also sends this
     * number as the answer to the modulus prompt.
     */
    private int _cryptoKeyModulus = -1;

    private boolean _spd;

    /**
     * Both headroom values are reset to -1 by populate and are written only while SPD support is
     * cached as true.
     */
    private int _spdHeadroom;

    private int _spdExtHeadroom;

    /**
     * Null when the configuration has no console or aux line. generateDelta, isUsingACL and clone
     * all test for null first.
     */
    private Line _console;

    private Line _aux;

    private String _banner = "";

    private String _execBanner = "";

    private boolean _rsaCryptoKeyConfigured = false;

    /**
     * Static, so every instance shares one value. populateCryptoKeyGenerate clears it and sets it
     * again from the device on each populate, so the last populate decides it for all instances.
     */
    private static boolean _cryptoKeyModulusSupported = false;

    /**
     * _timezone may gain a "(GMT...)" label from populateDBTimeZones, while _timezoneNoGMT keeps
     * the name as it came from the configuration or from setTimezone.
     */
    private String _timezone = "UTC";

    private int _tzOffsetHour = 0;

    private int _tzOffsetMin = 0;

    private String _timeSource = "";

    private String _timezoneNoGMT = "UTC";

    private String _strStartMonth = "";

    private int _intStartDate = 1;

    private int _inStartYear = 2003;

    private String _strStartTime = "";

    private String _strEndMonth = "";

    private int _intEndDate = 1;

    private int _inEndYear = 2003;

    private String _strEndTime = "";

    private boolean _timeZoneDST = false;
    
    /**
     * Zone name taken from a clock summer-time line during populate.
     */
    private String _DSTZoneName = "";

    /**
     * Time zone list offered for selection. populateDBTimeZones replaces it with the database list
     * and may insert the configured zone at position 0; the DST methods detect that extra entry by
     * comparing its size with the DST start vector.
     */
    private Vector vectTimeZone = new Vector();

    /**
     * Reloaded from objSyncPCDetails just before each read in the DST methods, so it always
     * matches the current database.
     */
    private Vector vectDSTStartTime = new Vector();
    /**
     * Position of the configured zone in the PC time zone vector, or 0 when it is not there.
     */
    private int _selectedTimeZoneDBindex = 0;

    private boolean _isIpSubnetZero = true;

    private boolean bDBPopulatedforGUI = false;

    /**
     * _serviceConfig, _hostConfig and _networkConfig together decide isStartupConfigOnTFTP.
     */
    private boolean _serviceConfig = false;

    private String _hostConfig = null;

    private String _networkConfig = null;

    /**
     * Static and public. populate sets it false when the configuration has no global isdn
     * switch-type line; generateDelta then emits switchType once and sets it true again.
     */
    public static boolean isISDNSwt = true;

    private String switchType = "";

    /**
     * Static cache from OPT_ keys to Boolean support flags, shared by every instance. isSupported
     * fills it lazily through discoverFeature, populate stores true for features whose commands
     * appear in the configuration, and setFeatures replaces the whole table.
     */
    private static Hashtable _features = new Hashtable();

    /**
     * The OPT_ constants are keys into _features and select which probe discoverFeature sends.
     */
    private static final String OPT_IP_IDENT = "ipIdent";
    
    private static final String OPT_IP_INTERCEPT = "ipIntercept";
    
    private static final String OPT_SCHEDULER_INTERVAL = "schedulerInterval";
    
    private static final String OPT_SEC_AUTH_FAIL_RATE = "secAuthFailureRate";
    
    private static final String OPT_SSH = "ssh";
    
    private static final String OPT_SPD = "spd";
    
    private static final String OPT_SEC_PASS_MIN_LEN = "secPassMinLength";
    
    private static final String OPT_ROUTE_TRACKING = "routeTracking";
    
    private static final String OPT_TRACKING_RTR = "trackingRTRObject";

    private static final String OPT_HARDWARE_CLOCK = "hardwareClock";

    private static final String OPT_SCHEDULER_ALLOC = "schedulerAllocate";
    
    private static final String OPT_IP_CEF = "ipCef";  
    
    private static final String OPT_NTPCLIENT = "NTPClient";
    
    private static final String OPT_SNTPCLIENT = "SNTPClient";

	/**
	 * The KEY_ constants name commands and parameters in CmdValues. A lower-case keyword is
	 * usually added with its own name as value to mark it present, while upper-case keys carry the
	 * argument text.
	 */
	final static String KEY_HOSTNAME = "hostname";

    final static String KEY_NAME = "name";

    final static String KEY_AAA = "aaa";

    final static String KEY_NEW_MODEL = "new-model";

    final static String KEY_DOMAIN = "domain";

    final static String KEY_DNS = "dns";

    final static String KEY_DNAME = "dname";

    final static String KEY_IP = "ip";

    final static String KEY_LOOKUP = "lookup";

    final static String KEY_NSAP = "nsap";

    final static String KEY_DEFAULT_GATEWAY = "default-gateway";

    final static String KEY_DEFGATEWAY = "defGwy";

    final static String KEY_ADDR = "addr";

    final static String KEY_ROUTING = "routing";

    final static String KEY_ENABLE = "enable";

    final static String KEY_ENCR = "encr";

    final static String KEY_PWD = "pwd";

    final static String KEY_SECRET = "secret";

    final static String KEY_PASSWORD = "password";

    final static String KEY_PASSWORDS = "passwords";

    final static String KEY_CEF = "cef";

    final static String KEY_NAME_SERVER = "name-server";

    final static String KEY_USERNAME = "username";

    final static String KEY_SNMP_SERVER = "snmp-server";

    final static String KEY_LOGGING = "logging";

    final static String KEY_LINE = "line";

    final static String KEY_VTY = "vty";

    final static String KEY_START = "start";

    final static String KEY_END = "end";

    final static String KEY_HOSTID = "hostID";

    final static String KEY_SECURE_SERVER = "secure-server";

    final static String KEY_SERVICE = "service";

    final static String KEY_FINGER = "finger";

    final static String KEY_PAD = "pad";

    final static String KEY_PASS_ENCR = "password-encryption";

    final static String KEY_TCP_SMALL_SERVERS = "tcp-small-servers";

    final static String KEY_UDP_SMALL_SERVERS = "udp-small-servers";

    final static String KEY_TCP_KEEPALIVE_OUT = "tcp-keepalives-out";

    final static String KEY_TCP_KEEPALIVE_IN = "tcp-keepalives-in";

    final static String KEY_BOOTP = "bootp";

    final static String KEY_SERVER = "server";

    final static String KEY_SOURCE_ROUTE = "source-route";

    final static String KEY_SEQUENCE_NUMBERS = "sequence-numbers";

    final static String KEY_IDENTIFICATION = "identd";

    final static String KEY_SCHEDULER = "scheduler";

    final static String KEY_INTERVAL = "interval";

    final static String KEY_ALLOCATE = "allocate";

    final static String KEY_INTERVAL_VAL = "INTERVAL";

    final static String KEY_INTERRUPT_TIME_VAL = "INTERRUPT-TIME";

    final static String KEY_PROCESS_TIME_VAL = "PROCESS-TIME";

    final static String KEY_HTTP = "http";

    final static String KEY_ACCESS_CLASS = "access-class";
    
    final static String KEY_LOCAL = "local";
    
    final static String KEY_POLICY = "policy";
    
    final static String KEY_RMAP = "route-map";
    
    final static String KEY_RMAP_NAME = "rmapName";

    final static String KEY_ACL_NUM_VAL = "ACL";

    final static String KEY_TCP = "tcp";

    final static String KEY_SYNWAIT_TIME = "synwait-time";

    final static String KEY_SYNWAIT_TIME_VAL = "SYNWAIT-TIME-VAL";

    final static String KEY_INTERCEPT = "intercept";

    final static String KEY_LIST = "list";

    final static String KEY_LIST_VAL = "ACL";

    final static String KEY_CONNECTION_TIMEOUT = "connection-timeout";

    final static String KEY_CONNECTION_TIMEOUT_VAL = "CONNECTION-TIMEOUT-VAL";

    final static String KEY_DROP_MODE = "drop-mode";

    final static String KEY_DROP_MODE_VAL = "DROP-MODE-VAL";

    final static String KEY_FINRST_TIMEOUT = "finrst-timeout";

    final static String KEY_FINRST_TIMEOUT_VAL = "FINRST-TIMEOUT-VAL";

    final static String KEY_MAX_INCOMPLETE = "max-incomplete";

    final static String KEY_HIGH = "high";

    final static String KEY_LOW = "low";

    final static String KEY_MAX_INCOMPLETE_HIGH_VAL = "MAX-INCOMPLETE-HIGH-VAL";

    final static String KEY_MAX_INCOMPLETE_LOW_VAL = "MAX-INCOMPLETE-LOW-VAL";

    final static String KEY_WATCH_TIMEOUT = "watch-timeout";

    final static String KEY_WATCH_TIMEOUT_VAL = "WATCH-TIMEOUT-VAL";

    final static String KEY_SECURITY = "security";

    final static String KEY_AUTHENTICATION = "authentication";

    final static String KEY_FAILURE = "failure";

    final static String KEY_RATE = "rate";

    final static String KEY_SEC_AUTH_FAIL_RATE_VAL = "FAILURE-RATE-VAL";

    final static String KEY_RUN = "run";

    final static String KEY_CDP = "cdp";

    final static String KEY_SSH = "ssh";

    final static String KEY_TIMEOUT = "time-out";

    final static String KEY_TIMEOUT_VAL = "TIME-OUT-VAL";

    final static String KEY_AUTH_RETRIES = "authentication-retries";

    final static String KEY_AUTH_RETRIES_VAL = "AUTH-RETRIES-VAL";

    final static String KEY_CRYPTO = "crypto";

    final static String KEY_KEY = "key";

    final static String KEY_RSA = "rsa";

    final static String KEY_GENERATE = "generate";

    final static String KEY_GENERAL_KEYS = "general-keys";

    final static String KEY_MODULUS = "modulus";

    final static String KEY_MODULUS_VAL = "MODULUS-VAL";

    final static String KEY_SPD = "spd";

    final static String KEY_HEADROOM = "headroom";

    final static String KEY_EXT_HEADROOM = "extended-headroom";

    final static String KEY_HEADROOM_VAL = "HEADROOM-VAL";

    final static String KEY_EXT_HEADROOM_VAL = "EXT-HEADROOM-VAL";

    final static String KEY_SPD_VAL = "SPD-VAL";
    
    final static String KEY_DISABLE = "disable";

    final static String KEY_MIN_LENGTH = "min-length";

    final static String KEY_SEC_PASS_MIN_LENGTH_VAL = "MIN-LENGTH-VAL";

    final static String KEY_CONSOLE = "con";

    final static String KEY_AUX = "aux";

    final static String KEY_GRAT_ARPS = "gratuitous-arps";

    final static String KEY_BANNER = "banner";

    final static String KEY_LOGIN = "login";

    final static String KEY_EXEC = "exec";

    final static String KEY_BANNER_VAL = "BANNER_VAL";

    final static String KEY_LOG = "log";

    final static String KEY_CLOCK = "clock";

    final static String KEY_TIMEZONE = "timezone";

    final static String KEY_HOUR = "hour";

    final static String KEY_MIN = "min";

    final static String KEY_SUBNET_ZERO = "subnet-zero";

    final static String KEY_DHCP = "dhcp";

    final static String KEY_CONFIG = "config";

    final static String KEY_BOOT = "boot";

    final static String KEY_HOST = "host";

    final static String KEY_NETWORK = "network";

    final static String KEY_FILENAME = "filename";

    final static String KEY_SYSTEM = "system";

    final static String KEY_METHOD = "METHOD";

    final static String KEY_PORT = "port";

    final static String KEY_SECURE_PORT = "secure-port";

    final static String KEY_PORT_NUM_VAL = "PORT";

    final static String KEY_SECURE_PORT_NUM_VAL = "SECURE-PORT";
	
    final static String KEY_MODEM = "modemcap";
	
    final static String KEY_ENTRY = "entry";
	
    final static String KEY_MODEMCAPNAME = "mcapname";
	
    final static String KEY_MODEMCAPVALUE = "mcapvalue";
	
    final static String KEY_SWITCHTYPE = "switch-type";

    final static String KEY_ISDN = "isdn";

    final static String KEY_PARSER = "parser"; 

    final static String KEY_VIEWNAME = "viewname";
	
   final static String KEY_NTP = "ntp";
    
    final static String KEY_PEER = "peer";
    
    final static String KEY_PEERNUMBER = "peerkeynumber";
    
    final static String KEY_PEERIPADDRESS = "ipNTPpeer";
    
     final static String KEY_AUTHENTICATIONKEY = "authentication-key";
     
     final static String KEY_AUTHENTICATE = "authenticate";
     
     final static String KEY_SNTP = "sntp";
     
     final static String KEY_MD5VAL = "keyStr";
     
     final static String KEY_NUMBER = "keyVal";
     
     final static String KEY_TRUSTED = "trusted-key";

     final static String KEY_TRUSTEDKEYVAL = "keytrusted";

     final static String KEY_SUMMERTIME = "summer-time";

     final static String KEY_UPDATECALENDAR = "update-calendar";



	/**
	 * Takes the owning device as parent; the parent must be a DeviceBase because the management
	 * access object is built from it by cast.
	 */
	public SystemProp(XDMObject parent) {
        super(parent);

       
        // true selects the debug timestamp; the log timestamp below passes false.
        _debugTimestamp = new Timestamp(this, true);
        
        _logTimestamp = new Timestamp(this, false);

        _logging = new Logging(this);

        _localPoolCollection = new LocalPoolCollection(this, false);
        
        _mgmtAccess = new MgmtAccess((DeviceBase) parent);
        
        _pam = new PAM(this);
        
        _flowTopTalkers = new FlowTopTalkers(this);
        
        _nbarPortMaps = new NBARPortMaps(this);
    }

    /**
     * Adds a syslog host only when HostIdentity.validateHostIdentity accepts it: a result of -1
     * builds the entry from the name text and -2 from an IPAddress, and any other result returns
     * false with no change. Returns true and marks the object modified only when a new entry is
     * actually added.
     */
    public boolean addLog(String host) {
        boolean ret = false;

        int check = HostIdentity.validateHostIdentity(host,
                (DeviceBase) getDevice());
        HostIdentity newHost = null;
        if (check == -1) {
            newHost = new HostIdentity(host);
        } else if (check == -2) {
            newHost = new HostIdentity(new IPAddress(host));
        }

        if (newHost != null) {
            boolean found = false;
            // Linear scan with HostIdentity.equals; a duplicate leaves the list and the modified
            // flag alone.
            for (int i = 0; i < _logs.size(); ++i) {
                if (newHost.equals(_logs.elementAt(i))) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                _logs.addElement(newHost);
                setModified();
                ret = true;
            }
        }

        return ret;
    }

    public boolean addNameServer(String addr) {
        boolean ret = false;

        if (IPAddress.isLegalIPAddress(addr)) {
            boolean found = false;
            for (int i = 0; i < _nameServers.size(); ++i) {
                if (addr.equalsIgnoreCase(_nameServers.elementAt(i).toString())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                _nameServers.addElement(new IPAddress(addr));
                setModified();
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Deep copy. super.clone copies field references, so each mutable child is replaced by its own
     * clone and, for most, pointed at the new object as parent; without this, edits to the copy,
     * for example a device backup, would change this object too.
     */
    public Object clone() {
        SystemProp newObj = (SystemProp) super.clone();

        // The gateway may be null, so it is copied only when set.
        if (_ipDefaultGateway != null) {
            newObj._ipDefaultGateway = (IPAddress) _ipDefaultGateway.clone();
        }
        newObj.bootSystem = (BootSystem) this.bootSystem.clone();
        ((XDMObject) newObj.bootSystem).setParent(newObj);

        newObj._secretPWDs = (SecretPasswords) ((XDMHashCollection) _secretPWDs).clone();
        ((XDMObject) newObj._secretPWDs).setParent(newObj);
        newObj._users = (Users) ((XDMHashCollection) _users).clone();
        ((XDMObject) newObj._users).setParent(newObj);
        newObj._urlfilter = (URLFilter) _urlfilter.clone();
        ((XDMObject) newObj._urlfilter).setParent(newObj);
        ((XDMObject) newObj._users).setParent(newObj);
        newObj._sdm_ntpclients = (SDM_NTPClients) this._sdm_ntpclients.clone();
        newObj._sdm_sntpclients = (SDM_SNTPClients) ((XDMHashCollection) _sdm_sntpclients).clone();
       
        newObj._sdm_ntpclients.setParent(newObj);
        
        ((XDMObject) newObj._sdm_sntpclients).setParent(newObj);
        newObj._snmp = (SNMP) this._snmp.clone();
        ((XDMObject) newObj._snmp).setParent(newObj);

        newObj._vtyLines = (VtyLines) _vtyLines.clone();
        newObj._vtyLines.setParent(newObj);
        newObj._ttyLines = (TtyLines) ((XDMHashCollection) _ttyLines).clone();
        ((XDMObject) newObj._ttyLines).setParent(newObj);

        newObj._cliviews = (CLIViews) ((XDMHashCollection) _cliviews).clone();
        ((XDMObject) newObj._cliviews).setParent(newObj);

        if (_aaaMethods != null) {
            newObj._aaaMethods = (HttpAAAMethods) _aaaMethods.clone();
            ((XDMObject) newObj._aaaMethods).setParent(newObj);
        }

        // A new vector is needed because super.clone leaves both objects sharing the same vector;
        // each element is cloned as well.
        newObj._logs = new Vector();
        for (int i = 0; i < _logs.size(); ++i) {
            HostIdentity item = (HostIdentity) ((HostIdentity) _logs
                    .elementAt(i)).clone();
            newObj._logs.addElement(item);
        }

        newObj._nameServers = new Vector();
        for (int i = 0; i < _nameServers.size(); ++i) {
            IPAddress item = (IPAddress) ((IPAddress) _nameServers.elementAt(i))
                    .clone();
            newObj._nameServers.addElement(item);
        }

        newObj._localPoolCollection = (LocalPoolCollection) ((XDMHashCollection) _localPoolCollection)
                .clone();
        ((XDMObject) newObj._localPoolCollection).setParent(newObj);
        
        newObj._pam = (PAM) this._pam.clone();
        newObj._pam.setParent(newObj);

        newObj._flowTopTalkers = (FlowTopTalkers) this._flowTopTalkers.clone();
        ((XDMObject) newObj._flowTopTalkers).setParent(newObj);
       
        newObj._mgmtAccess = (MgmtAccess)_mgmtAccess.clone();
        newObj._nbarPortMaps = (NBARPortMaps)this._nbarPortMaps.clone();
        ((XDMObject) newObj._nbarPortMaps).setParent(newObj);

        newObj._logTimestamp = (Timestamp) this._logTimestamp.clone();
        ((XDMObject) newObj._logTimestamp).setParent(newObj);
        
        newObj._logging = (Logging) this._logging.clone();
        ((XDMObject) newObj._logging).setParent(newObj);
        
        newObj._debugTimestamp = (Timestamp) this._debugTimestamp.clone();
        ((XDMObject) newObj._debugTimestamp).setParent(newObj);
        // Console and aux lines exist only when configured, so each is copied only when present.
        if (_console != null) {
            newObj._console = (Line) this._console.clone();
        }

        if (_aux != null) {
            newObj._aux = (Line) this._aux.clone();
        }

        return newObj;
    }
	
	/**
	 * method configureRouterSummerTimeZone
	 * @param timeZone
	 * @param bDSTon This boolean indicates to configure the summer-time command with or without a date
	 * @return success or not
	 */
    public boolean configureRouterSummerTimeZone(String timeZone,boolean bDSTon)
    {
    	// Becomes _timeZoneDST at the end. The method returns true on every path except the early
    	// return, so callers learn the outcome only through getTimeZoneDST.
    	boolean btimeZoneStatus = false; 
        try {
            StringBuffer sb = new StringBuffer();
            // A null or empty zone sends nothing, and _timeZoneDST is still set to false.
            if (timeZone != null && timeZone.length() > 0) {
            	// DST off always produces the summer-time removal command.
            	if(!bDSTon)
            	{
            		sb.append("no clock summer-time ");
            		btimeZoneStatus = false;
            	}
            	else if(timeZone.equals(this.getTimezone()))
            	{
            		/* bDSTon is always true here: nothing to configure,
            		 * report success.
            		 */
            		if(bDSTon)
            			return true;
            		else
            		{
            			sb.append("no clock summer-time ");
                		btimeZoneStatus = false;
            		}
            	}
            	else
            	{
            		// This local vector shadows the field of the same name; the adjustment test
            		// below uses the local one.
            		Vector vectTimeZone = objSyncPCDetails.getTimeZoneVector();
            		int index = vectTimeZone.indexOf(timeZone);
                    Log
                            .getLog()
                            .debug(
                                    new StringBuffer(
                                            "Index inside Configure Time DST index")
                                            .append(index)
                                            .toString());
                    // The list may carry one extra leading entry (the placeholders, or the
                    // configured zone inserted by populateDBTimeZones), so its index is one ahead
                    // of the parallel database vectors. For example, a zone at position 5 in the
                    // list is read from row 4.
                    if ((vectTimeZone.indexOf("UTC") != -1 || vectTimeZone
                            .indexOf("PCTime") != -1)) {

                        index = index - 1;

                    } else {
                       
                        // A list longer than the DST start vector means populateDBTimeZones
                        // inserted an entry at position 0, so the same one-step shift applies.
                        if (vectTimeZone.size() > objSyncPCDetails
                                .getDSTStartTimeVector().size()) 
                        {
                            Log.getLog().debug(
                                    "User configured Time Zone is present");
                            index = index - 1;
                        }

                    }
                    // -1 after the shift (for example the inserted entry at position 0) means no
                    // database row applies, so summer time is removed.
                    if(index == -1 )
                    {
                    	sb.append("no clock summer-time ");
                		btimeZoneStatus = false;
                    }
                    else
                    {
                    	String startDSTtime = "";
                	// Reloads the DST start vector from the database before reading it.
                	if (vectDSTStartTime != null ) {
             		   vectDSTStartTime = objSyncPCDetails.getDSTStartTimeVector();

             	   }
                	startDSTtime = String
                    .valueOf((vectDSTStartTime
                            .elementAt(index)));
                	 // An empty DST start in the database row means that zone has no summer time,
                	 // so the removal command is sent.
                	 if (startDSTtime == null
                             || startDSTtime.trim().length() == 0) {

                             sb.append("no clock summer-time ");
                     		btimeZoneStatus = false;
                         }
                	 else
                	 {
                		Vector vectDSTEndTime = new Vector();
                		Vector vectPCTimeZone = new Vector();

                		vectDSTEndTime = objSyncPCDetails.getDSTEndTimeVector();
                		vectPCTimeZone = objSyncPCDetails.getPCTimeZoneVector();
                		String configurableTimeZone = "";
                		configurableTimeZone = String
                	    .valueOf((vectPCTimeZone
                	            .elementAt(index)));
                		String endDSTtime = String
                	    .valueOf((vectDSTEndTime
                	            .elementAt(index)));

                		
                		// For database zone Z the command reads "clock summer-time Z date <start>
                		// <end>", with start and end taken from the same row.
                		sb.append("clock summer-time ");
                   		sb.append(configurableTimeZone);

                   		sb.append(" ");

                   		sb.append("date");

                   		sb.append(" ");
                   		sb.append(startDSTtime + " " + endDSTtime);
                   		btimeZoneStatus = true;

                	 }
                    }
            	}
            	
                // create the command
                String[] zonecmd = { sb.toString() };
                // issue the command
                ((DeviceBase) getDevice()).getDevInfoBase().getComm().config(
                        zonecmd);
            }

        } catch (Exception e) {
            // Lookup or device errors are only printed; _timeZoneDST still receives whatever
            // status was reached before the error.
            e.printStackTrace();
        }
        _timeZoneDST = btimeZoneStatus;
        return true;
    }
    /**
     * Sets the device clock with "clock set" through the exec channel and, when a hardware clock
     * is supported, copies it to the calendar with "clock update-calendar". Returns false only
     * when either command yields no response; exceptions are printed and the method then returns
     * true.
     */
    private boolean configureRouterTime(String time) {
   
        try {
            IOSCmdService comm = ((DeviceBase) getDevice()).getDevInfoBase().getComm();
            String[] commands = {"clock set " + time};
            IOSCmdResponse[] responses = comm.exec(commands);
            // A null or empty response array means the clock command produced no reply.
            if (responses == null || responses.length < 1) {
                return false;
            }
            
            String buf = null;
            String strHardWareClockcmd [] = {"clock update-calendar"};
            // The first call may probe the device through discoverFeature and cache the answer.
            if(isHardwareClockSupported())
            {
            	Log.getLog().debug("Hardware Clock supported");
            	 try {
            		  // issue the command
            		  IOSCmdResponse[] HardwareClockresponse = comm.exec(strHardWareClockcmd);
            		  if (HardwareClockresponse == null || HardwareClockresponse.length < 1)
            		  {
            			  return false;
            		  }
            		  buf = HardwareClockresponse[0].getOutput();

            		  Log.getLog().debug(
            				  new StringBuffer("Clock update-calendar output").append(buf)
            				  .toString());    
            	 }
            	 catch(Exception e)
            	 {
            		 e.printStackTrace();
            	 }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Sends "clock timezone <zone> <hour> <minute>" and then caches the zone and offsets through
     * setTimezone. Offsets are trimmed before parsing, so " 30" becomes 30; non-numeric offsets
     * make parseInt throw out of this method, because the parse lies outside the try.
     */
    private boolean configureRouterTimeZone(String timeZone,String hrOffset,String minOffset)
    {
    	
    	
    	try {
                StringBuffer sb = new StringBuffer(); 
            
            // A null or empty zone sends nothing, yet setTimezone below still stores it with the
            // parsed offsets.
            if (timeZone != null && timeZone.length() > 0) {
                /* clock timezone <timeZone> [<hour-offset> [<minute-offset>]] */
                sb.append("clock timezone");
               
                sb.append(" ").append(timeZone).append(" ").append(hrOffset + " " + minOffset);  
                
                
                
                // create the command
                String[] zonecmd = { sb.toString() };
                // issue the command
                ((DeviceBase) getDevice()).getDevInfoBase().getComm().config(
                        zonecmd);
                
                
            
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Runs even when the device command failed, so the cached zone follows the request rather
        // than the device.
        setTimezone(timeZone, Integer.parseInt(hrOffset.trim()),
                Integer.parseInt(minOffset.trim()));
      
        return true;
    }
    /**
     * Sends "clock summer-time <zone> date <DSTVal>", where DSTVal already holds the start and end
     * text joined. _timeZoneDST becomes true even when nothing is sent or the command fails.
     */
    private boolean configureRouterTimeZoneDST(String timeZone,String DSTVal)
    {
    	try {
    	    StringBuffer sb = new StringBuffer();

    	    if (timeZone != null && timeZone.length() > 0) {
    	        /* clock summer-time <zone> date <start> <end> */
    	        sb.append("clock summer-time");

    	        sb.append(" ").append(timeZone);

    	        sb.append(" ").append("date");
    	       
    	        sb.append(" ").append(DSTVal);
               
    	       
    	        // create the command
    	        String[] zonecmd = { sb.toString() };
    	     
    	        // issue the command
    	        ((DeviceBase) getDevice()).getDevInfoBase().getComm().config(
    	                zonecmd);
    	        
    	   
    		
    		}
        
    	} 
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	_timeZoneDST = true;
    	return true;
     	
    }
    /**
     * Replaces any aux line with a fresh one of type 1; the console below uses type 2, matching
     * the types populate creates.
     */
    public Line createNewAux() {
        _aux = new Line(0, 0, 1);
        return _aux;
    }

    public Line createNewConsole() {
        _console = new Line(0, 0, 2);
        return _console;
    }

    /**
     * With _aux null and the backup still holding a line, generateDelta asks the backup's line for
     * its delta against null.
     */
    public void deleteAux() {
        _aux = null;
    }

    public void deleteConsole() {
        _console = null;
    }

    /**
     * Probes one feature by sending a query ending in "?" and stores in _features whether
     * XDMDiscovery accepts the reply. Returns true only when a value was stored; an unknown key or
     * an exception stores nothing and returns false, so isSupported answers false and probes again
     * on its next call. Most probes use the config channel; the hardware clock and CEF probes use
     * exec.
     */
    private boolean discoverFeature(String key) {
        boolean discovered = false;

        // The channel is fetched before the key check, so getDevice must already be a DeviceBase
        // even for a null key.
        IOSCmdService comm = ((DeviceBase) getDevice()).getDevInfoBase()
                .getComm();

        IOSCmdResponse[] replies = null;

        if (key == null) {
            return false;
        }

        try {
            if (key.equals(OPT_IP_IDENT)) {
                String[] cli = { "ip identd ?" };
                replies = comm.config(cli);
               
                _features.put(OPT_IP_IDENT, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));

                discovered = true;
            } else if (key.equals(OPT_IP_INTERCEPT)) {
                String[] cli = { "ip tcp intercept ?" };
                replies = comm.config(cli);
               
                _features.put(OPT_IP_INTERCEPT, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));

                discovered = true;
            } else if (key.equals(OPT_SCHEDULER_INTERVAL)
                    || key.equals(OPT_SCHEDULER_ALLOC)) {
                // One scheduler probe answers both scheduler keys, by checking the same reply for
                // the allocate and interval options.
                String[] cli = { "scheduler ?" };
                replies = comm.config(cli);

                _features.put(OPT_SCHEDULER_ALLOC, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], KEY_ALLOCATE)));

                _features.put(OPT_SCHEDULER_INTERVAL, new Boolean(XDMDiscovery
                        .getOptionSupportedOnCmd(replies[0], KEY_INTERVAL)));

                discovered = true;
            } else if (key.equals(OPT_SEC_AUTH_FAIL_RATE)) {
                String[] cli = { "security authentication failure ?" };
                replies = comm.config(cli);

                _features.put(OPT_SEC_AUTH_FAIL_RATE, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));

                discovered = true;
            } else if (key.equals(OPT_SSH)) {
                String[] cli = { "ip ssh ?" };
                replies = comm.config(cli);

                _features.put(OPT_SSH, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));

                discovered = true;
            } else if (key.equals(OPT_SPD)) {
                String[] cli = { "spd ?" };
                replies = comm.config(cli);

                _features.put(OPT_SPD, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));

                discovered = true;
            }else if(key.equals(OPT_SEC_PASS_MIN_LEN)){
            	
            	
                String[] cli = { "security passwords min-length ?" };
                replies = comm.config(cli);

                _features.put(OPT_SEC_PASS_MIN_LEN, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));

                discovered = true;
            }else if (key.equals(OPT_ROUTE_TRACKING)){           	
            	
            	 // The route in this probe is a literal; only whether the reply accepts the track
            	 // keyword is recorded.
            	 String[] cli = { "ip route 0.0.0.0 0.0.0.0 10.10.10.1 track ?" };
                 replies = comm.config(cli);

                 _features.put(OPT_ROUTE_TRACKING, new Boolean(XDMDiscovery
                         .isOKResponse(replies[0])));

                 discovered = true;
            } else if (key.equals(OPT_TRACKING_RTR)){
            	
            	String[] cli = { "track 1 rtr ?" };
                replies = comm.config(cli);

                _features.put(OPT_TRACKING_RTR, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));

                discovered = true;
            } 
            else if (key.equals(OPT_HARDWARE_CLOCK)){
            	
            	String[] cli = { "show calendar ?" };
                replies = comm.exec(cli);

                _features.put(OPT_HARDWARE_CLOCK, new Boolean(XDMDiscovery
                        .isOKResponse(replies[0])));

                discovered = true;
            }else if (key.equals(OPT_IP_CEF)){
                	
             String[] cli = { "show ip cef ?" };
             replies = comm.exec(cli);

            _features.put(OPT_IP_CEF, new Boolean(XDMDiscovery.isOKResponse(replies[0])));

              discovered = true;
         	}
           else if (key.equals(OPT_NTPCLIENT) || key.equals(OPT_SNTPCLIENT)){
            	 
            	 // One call reports NTP and SNTP support together, so both keys are stored
            	 // whichever one was asked for.
            	 boolean [] bNTP = XDMDiscovery.isNTPandSNTPSupported(comm);
                 _features.put(OPT_NTPCLIENT, new Boolean(bNTP[0]));
                 _features.put(OPT_SNTPCLIENT, new Boolean(bNTP[1]));

                 discovered = true;
            	}
        } catch (Exception e) {
            e.printStackTrace();
        }

        return discovered;
    }

    /**
     * Delegates to the logging child. No modified flag is needed because generateDelta passes
     * logging through on every call.
     */
    public void enableLogging(boolean enable) {
        _logging.enableLogging(enable);
    }

    public boolean equals(Object obj) {

        return false;

    }

    /**
     * Generates RSA general-purpose keys on the device over an interactive session. Returns -1
     * when populateCryptoKeyGenerate did not detect support, when the stored modulus lies outside
     * 360 to 2048, when no session opens, when no response arrives, or on an exception. Returns -2
     * when the backup has no domain name, and 0 on success after setting _rsaCryptoKeyConfigured.
     */
    public int generateCmdForCrypto(CredentialRepository cred) {

        if (!_cryptoKeyModulusSupported) {
            return -1;
        }

        if (_cryptoKeyModulus < 360
                || _cryptoKeyModulus > 2048) {
            return -1;
        }

        // The domain name is checked on the backup copy, not on this object.
        DeviceBase backupDev = ((DeviceBase) getDevice()).getBackup();
        if (backupDev != null) {
            SystemProp sys = backupDev.getSystemProp();
            if (sys != null && sys.getIpDomainName().length() == 0) {
                //domain-name not defined
                return -2;
            }
        }

        try {

            Log.getLog().debug("in generate crypto cmd");
            IOSCmdService comm = ((DeviceBase) getDevice()).getDevInfoBase()
                    .getInteractiveComm(cred);
            if (comm == null) {
                return -1;
            }

            // The timeout is raised to 900000 for the key generation and restored once the config
            // call returns.
            int oldtimeout = comm.getTimeout();
            comm.setTimeout(900000);

            String[] commands = { "crypto key generate rsa general-keys" };

            // Passing this as handler makes the service call handle for each prompt: it answers
            // yes to replacing existing keys and gives the modulus size.
            IOSCmdResponse[] responses = comm.config(commands, this);
            
            comm.setTimeout(oldtimeout);

            Log.getLog().debug("Got response from the config command. ");

            // The session is closed on both the failure path and the success path below.
            if (responses == null || responses.length < 1) {
                comm.close();
                return -1;
            }

            comm.close();
            _rsaCryptoKeyConfigured = true;
            return 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Appends to values the commands that turn the backup's state into this object's state; backup
     * must be a SystemProp or XDMException(4) is thrown. Scalar settings are compared field by
     * field, and each difference emits one command. Child objects are delegated, mostly only when
     * their modified flag is set. Throughout, setAction(2) is applied when a value becomes empty,
     * -1 or false, which are the cases the code treats as removing a setting.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException {

        // A null or wrong-type backup stops the method before any command is added.
        if (backup == null || !(backup instanceof SystemProp)) {
            throw new XDMException(4);
        }

        Log log = Log.getLog();
        log.debug("Enter SystempProp.generateDelta");

        SystemProp bObj = (SystemProp) backup;

        // Example: "r1" against backup "r2" emits hostname with name r1; "" against "r2" emits the
        // removal form with no name.
        if (!_hostName.equals(bObj._hostName)) {
            CmdValues cmd = new CmdValues(KEY_HOSTNAME);
            if (_hostName.length() == 0) {
                cmd.setAction(2);
            } else {
                cmd.addValue(KEY_NAME, _hostName);
            }
            values.addCmdValues(cmd);
        }

        //BootSystem generate delta
        if (!bootSystem.equals(bObj.bootSystem)) {
            // BootSystem is compared with equals, not with its modified flag, and produces its own
            // commands.
            bootSystem.generateDelta(bObj.bootSystem, values);
        }

        if (!_ipDomainName.equals(bObj._ipDomainName)) {
            // The domain and name keywords carry their own names as values only to mark them
            // present.
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_DOMAIN, KEY_DOMAIN);
            cmd.addValue(KEY_NAME, KEY_NAME);

            if (_ipDomainName.length() == 0) {
                cmd.setAction(2);
            } else {
                cmd.addValue(KEY_DNAME, _ipDomainName);
            }
            values.addCmdValues(cmd);
        }

        if (_isDomainLookup != bObj._isDomainLookup) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_DOMAIN, KEY_DOMAIN);
            cmd.addValue(KEY_LOOKUP, KEY_LOOKUP);
            // The nsap keyword goes into both the set and the removal form while the flag is true.
            if (_isDomainLookupnsap) {
                cmd.addValue(KEY_NSAP, KEY_NSAP);
            }
            if (!_isDomainLookup) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        if (_isDNSServer != bObj._isDNSServer) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_DNS, KEY_DNS);
            cmd.addValue(KEY_SERVER, KEY_SERVER);
            if (!_isDNSServer) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        if (_isIpSubnetZero != bObj._isIpSubnetZero) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_SUBNET_ZERO, KEY_SUBNET_ZERO);
            if (!_isIpSubnetZero) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        {
            // Null gateways compare as empty text: null on both sides emits nothing, and a new
            // address emits the set form with the address text.
            String oldDefGateway = "";
            String curDefGateway = "";

            if (_ipDefaultGateway != null) {
                curDefGateway = _ipDefaultGateway.toString();
            }

            if (bObj._ipDefaultGateway != null) {
                oldDefGateway = bObj._ipDefaultGateway.toString();
            }

            if (!curDefGateway.equals(oldDefGateway)) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_DEFAULT_GATEWAY, KEY_DEFAULT_GATEWAY);
                if (curDefGateway.length() == 0) {
                    cmd.setAction(2);
                } else {
                    cmd.addValue(KEY_DEFGATEWAY, curDefGateway);
                }
                values.addCmdValues(cmd);
            }
        }

        //HTTP AAA Methods
        if (_aaaMethods == null && bObj._aaaMethods != null) {
            // Removal of the AAA methods is produced by asking the backup's methods for their
            // delta against null.
            bObj._aaaMethods.generateDelta(null, values);
        }

        //ip routing
        if (_isIpRouting != bObj._isIpRouting) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_ROUTING, KEY_ROUTING);
            if (!_isIpRouting) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }
        
        // cef
        if (isSupported(OPT_IP_CEF)) {
            // Checked only when CEF support is cached or probed as true, so on other devices no
            // cef command is emitted.
            if (_isIpCEF != bObj._isIpCEF) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_CEF, KEY_CEF);
                if (!_isIpCEF) {
                    cmd.setAction(2);
                    values.addCmdValues(cmd);
                } else {
                    // Need to make sure it is added before interface configuration
                    int pos = ((DeviceBase) getDevice()).getFirstCmdPosition("ifs", values, false);
                    // The first interface command already in values receives the cef command at
                    // its position, moving the interface commands down; if interface commands
                    // start at 7, cef is inserted at 7. With no interface commands, it is
                    // appended.
                    if (pos >= 0) {
                        values.insertCmdValues(cmd, pos);
                    } else {
                        values.addCmdValues(cmd);
                    }
                }
            }
        }
        if (!_enablePWD.equals(bObj._enablePWD)) {
            CmdValues cmd = new CmdValues(KEY_ENABLE);
            cmd.addValue(KEY_PASSWORD, KEY_PASSWORD);
            if (_enablePWD.length() == 0) {
                cmd.setAction(2);
            } else {
                // The encryption number is written as text; PWD_ENCR_ENABLE gives "7".
                cmd.addValue(KEY_ENCR, String.valueOf(_enablePWDEncr));
                cmd.addValue(KEY_PWD, _enablePWD);
            }
            values.addCmdValues(cmd);
        }

        // Child collections emit commands only when modified since their last resetModifiedFlag.
        if (((XDMObject) _secretPWDs).isModified()) {
            ((XDMHashCollection) _secretPWDs).generateDelta(bObj._secretPWDs,
                    values);
        }

        if (((XDMObject) _users).isModified()) {
            ((XDMHashCollection) _users).generateDelta(bObj._users, values);
        }

        if (((XDMObject) _cliviews).isModified()) {
            ((XDMHashCollection) _cliviews).generateDelta(bObj._cliviews,
                    values);
        }
        
        if (_sdm_ntpclients.isModified()) {
        	_sdm_ntpclients.generateDelta(bObj._sdm_ntpclients, values);
        }

        if (((XDMObject) _sdm_sntpclients).isModified()) {
            ((XDMHashCollection) _sdm_sntpclients).generateDelta(
                    bObj._sdm_sntpclients, values);
        }

        if (((XDMObject) _snmp).isModified()) {
            _snmp.generateDelta(bObj._snmp, values);
        }

        if (((XDMObject) _urlfilter).isModified()) {
            _urlfilter.generateDelta(bObj._urlfilter, values);
        }

        if (_vtyLines.isModified()) {
            _vtyLines.generateDelta(bObj._vtyLines, values);
        }
        if (((XDMObject) _ttyLines).isModified()) {
            _ttyLines.generateDelta(bObj._ttyLines, values);
        }

        // Three console cases: a modified current line emits its delta against the backup's line,
        // which may be null; no current line but a backup line asks the backup's line for its
        // delta against null; otherwise nothing. Aux below follows the same pattern.
        if (_console != null) {
            if (_console.isModified()) {
                _console.generateDelta(bObj._console, values);
            }
        } else if (bObj._console != null) {
            bObj._console.generateDelta(null, values);
        }

        if (_aux != null) {
            if (_aux.isModified()) {
                _aux.generateDelta(bObj._aux, values);
            }
        } else if (bObj._aux != null) {
            bObj._aux.generateDelta(null, values);
        }

        // Removals come first: backup hosts missing from the current list emit the removal form,
        // then current hosts missing from the backup are added. With backup {A, B} and current {B,
        // C}, A is removed and then C is added.
        for (int index = 0; index < bObj._logs.size(); ++index) {
            if (!_logs.contains(bObj._logs.elementAt(index))) {
                CmdValues cmd = generateLog(bObj._logs.elementAt(index), true);
                values.addCmdValues(cmd);
            }
        }

        for (int index = 0; index < _logs.size(); ++index) {
            if (!bObj._logs.contains(_logs.elementAt(index))) {
                CmdValues cmd = generateLog(_logs.elementAt(index), false);
                values.addCmdValues(cmd);
            }
        }

        // Name servers follow the same remove-then-add order; contains relies on IPAddress
        // equality.
        for (int index = 0; index < bObj._nameServers.size(); ++index) {
            if (!_nameServers.contains(bObj._nameServers.elementAt(index))) {
                CmdValues cmd = generateNS(bObj._nameServers.elementAt(index),
                        true);
                values.addCmdValues(cmd);
            }
        }

        for (int index = 0; index < _nameServers.size(); ++index) {
            if (!bObj._nameServers.contains(_nameServers.elementAt(index))) {
                CmdValues cmd = generateNS(_nameServers.elementAt(index), false);
                values.addCmdValues(cmd);
            }
        }

        // Finger, bootp, source route, gratuitous ARPs and identd take the ip prefix; pad,
        // password encryption, small servers, DHCP and keepalives take the service prefix.
        if (_fingerService != bObj._fingerService) {
            CmdValues fingerCmd = new CmdValues(KEY_IP);
            fingerCmd.addValue(KEY_FINGER, KEY_FINGER);
            if (!_fingerService) {
                fingerCmd.setAction(2);
            }
            values.addCmdValues(fingerCmd);
        }

        if (_padService != bObj._padService) {
            CmdValues padCmd = new CmdValues(KEY_SERVICE);
            padCmd.addValue(KEY_PAD, KEY_PAD);
            if (!_padService) {
                padCmd.setAction(2);
            }
            values.addCmdValues(padCmd);
        }

        if (_servicePassEncr != bObj._servicePassEncr) {
            CmdValues cmd = new CmdValues(KEY_SERVICE);
            cmd.addValue(KEY_PASS_ENCR, KEY_PASS_ENCR);
            if (!_servicePassEncr) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        if (_tcpSmallServer != bObj._tcpSmallServer) {
            CmdValues tcpSmallServerCmd = new CmdValues(KEY_SERVICE);
            tcpSmallServerCmd.addValue(KEY_TCP_SMALL_SERVERS,
                    KEY_TCP_SMALL_SERVERS);
            if (!_tcpSmallServer) {
                tcpSmallServerCmd.setAction(2);
            }
            values.addCmdValues(tcpSmallServerCmd);
        }

        if (_udpSmallServer != bObj._udpSmallServer) {
            CmdValues udpSmallServerCmd = new CmdValues(KEY_SERVICE);
            udpSmallServerCmd.addValue(KEY_UDP_SMALL_SERVERS,
                    KEY_UDP_SMALL_SERVERS);
            if (!_udpSmallServer) {
                udpSmallServerCmd.setAction(2);
            }
            values.addCmdValues(udpSmallServerCmd);
        }

        //DHCP Services
        if (_dhcpService != bObj._dhcpService) {
            CmdValues cmd = new CmdValues(KEY_SERVICE);
            cmd.addValue(KEY_DHCP, KEY_DHCP);
            if (!_dhcpService) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        if (_tcpKeepAliveIn != bObj._tcpKeepAliveIn) {
            CmdValues tcpKeepAliveInCmd = new CmdValues(KEY_SERVICE);
            tcpKeepAliveInCmd.addValue(KEY_TCP_KEEPALIVE_IN,
                    KEY_TCP_KEEPALIVE_IN);
            if (!_tcpKeepAliveIn) {
                tcpKeepAliveInCmd.setAction(2);
            }
            values.addCmdValues(tcpKeepAliveInCmd);
        }

        if (_tcpKeepAliveOut != bObj._tcpKeepAliveOut) {
            CmdValues tcpKeepAliveOutCmd = new CmdValues(KEY_SERVICE);
            tcpKeepAliveOutCmd.addValue(KEY_TCP_KEEPALIVE_OUT,
                    KEY_TCP_KEEPALIVE_OUT);
            if (!_tcpKeepAliveOut) {
                tcpKeepAliveOutCmd.setAction(2);
            }
            values.addCmdValues(tcpKeepAliveOutCmd);
        }

        if (_bootpServer != bObj._bootpServer) {
            CmdValues bootpServerCmd = new CmdValues(KEY_IP);
            bootpServerCmd.addValue(KEY_BOOTP, KEY_BOOTP);
            bootpServerCmd.addValue(KEY_SERVER, KEY_SERVER);
            if (!_bootpServer) {
                bootpServerCmd.setAction(2);
            }
            values.addCmdValues(bootpServerCmd);
        }

        if (_ipSourceRoute != bObj._ipSourceRoute) {
            CmdValues sourceRouteCmd = new CmdValues(KEY_IP);
            sourceRouteCmd.addValue(KEY_SOURCE_ROUTE, KEY_SOURCE_ROUTE);
            if (!_ipSourceRoute) {
                sourceRouteCmd.setAction(2);
            }
            values.addCmdValues(sourceRouteCmd);
        }

        if (_ipGratuitousArps != bObj._ipGratuitousArps) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_GRAT_ARPS, KEY_GRAT_ARPS);
            if (!_ipGratuitousArps) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }
        // The literal "ipIdent" is the same key as OPT_IP_IDENT.
        if(isSupported("ipIdent"))
        {	
        	if (_ipIdentificationService != bObj._ipIdentificationService) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_IDENTIFICATION, KEY_IDENTIFICATION);
            if (!_ipIdentificationService) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        	}
        }

        if (_sequenceNumbers != bObj._sequenceNumbers) {
            CmdValues sequenceNumberCmd = new CmdValues(KEY_SERVICE);
            sequenceNumberCmd
                    .addValue(KEY_SEQUENCE_NUMBERS, KEY_SEQUENCE_NUMBERS);
            if (!_sequenceNumbers) {
                sequenceNumberCmd.setAction(2);
            }
            values.addCmdValues(sequenceNumberCmd);
        }

        // A timestamp that differs from the backup emits its whole current state as a delta
        // against null.
        if (!_debugTimestamp.equals(bObj._debugTimestamp)) {
            _debugTimestamp.generateDelta(null, values);
        }

        if (!_logTimestamp.equals(bObj._logTimestamp)) {
            _logTimestamp.generateDelta(null, values);
        }

        // -1 emits the removal form; any other value is sent as the interval argument.
        if (isSupported(OPT_SCHEDULER_INTERVAL)) {
            if (_schedulerInterval != bObj._schedulerInterval) {
                CmdValues cmd = new CmdValues(KEY_SCHEDULER);
                cmd.addValue(KEY_INTERVAL, KEY_INTERVAL);
                if (_schedulerInterval == -1) {
                    cmd.setAction(2);
                } else {
                    cmd.addValue(KEY_INTERVAL_VAL, String
                            .valueOf(_schedulerInterval));
                }
                values.addCmdValues(cmd);
            }
        }

        // Interrupt and process time share one command. Both -1 emits the removal form, both set
        // sends both values, and exactly one set emits nothing; for example 4000 with -1 adds no
        // command.
        if (isSupported(OPT_SCHEDULER_ALLOC)) {
            if (_schedulerInterruptTime != bObj._schedulerInterruptTime
                    || _schedulerProcessTime != bObj._schedulerProcessTime) {
                CmdValues cmd = new CmdValues(KEY_SCHEDULER);
                cmd.addValue(KEY_ALLOCATE, KEY_ALLOCATE);
                if (_schedulerInterruptTime == -1
                        && _schedulerProcessTime == -1) {
                    cmd.setAction(2);
                    values.addCmdValues(cmd);
                } else if (_schedulerInterruptTime != -1
                        && _schedulerProcessTime != -1) {
                    cmd.addValue(KEY_INTERRUPT_TIME_VAL, String
                            .valueOf(_schedulerInterruptTime));
                    cmd.addValue(KEY_PROCESS_TIME_VAL, String
                            .valueOf(_schedulerProcessTime));
                    values.addCmdValues(cmd);
                }
            }
        }

        // http
        if (_httpServer != bObj._httpServer) {
            // the command is negated when the server was turned off
            CmdValues cmd = new CmdValues(KEY_IP);
            // http server, secure server, ACL and authentication each produce their own ip http
            // command.
            cmd.addValue(KEY_HTTP, KEY_HTTP);
            cmd.addValue(KEY_SERVER, KEY_SERVER);
            if (!_httpServer) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        // Emitted when the ACL or the delete flag differs from the backup. With the delete flag
        // set, the removal form still names the stored ACL.
        if (_httpServerACL != bObj._httpServerACL
                || _deleteHttpACL != bObj._deleteHttpACL) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_HTTP, KEY_HTTP);
            cmd.addValue(KEY_ACCESS_CLASS, KEY_ACCESS_CLASS);
            cmd.addValue(KEY_ACL_NUM_VAL, _httpServerACL);
            if (_deleteHttpACL) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        // NONE emits the removal form; AAA, ENABLE, LOCAL and TACACS send the method text aaa,
        // enable, local and tacacs. Any other value sends the command with no method.
        if (_httpAuthentication != bObj._httpAuthentication) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_HTTP, KEY_HTTP);
            cmd.addValue(KEY_AUTHENTICATION, KEY_AUTHENTICATION);
            if (_httpAuthentication == HTTP_AUTHEN_NONE) {
                cmd.setAction(2);
            } else if (_httpAuthentication == HTTP_AUTHEN_AAA) {
                cmd.addValue(KEY_METHOD, KEY_AAA);
            } else if (_httpAuthentication == HTTP_AUTHEN_ENABLE) {
                cmd.addValue(KEY_METHOD, KEY_ENABLE);
            } else if (_httpAuthentication == HTTP_AUTHEN_LOCAL) {
                cmd.addValue(KEY_METHOD, KEY_LOCAL);
            } else if (_httpAuthentication == HTTP_AUTHEN_TACACS) {
                cmd.addValue(KEY_METHOD, "tacacs");
            }
            values.addCmdValues(cmd);
        }

        // A change of the route-map name or of the delete flag emits the command; the delete flag
        // selects the removal form.
        if (!_localPolicyRMapName.equals(bObj._localPolicyRMapName) || 
        		_deleteLocalRMapPolicy != bObj._deleteLocalRMapPolicy) {
        	CmdValues cmd = new CmdValues(KEY_IP);
        	cmd.addValue(KEY_LOCAL, KEY_LOCAL);
        	cmd.addValue(KEY_POLICY, KEY_POLICY);
        	cmd.addValue(KEY_RMAP, KEY_RMAP);
        	cmd.addValue(KEY_RMAP_NAME, _localPolicyRMapName);
        	
        	if (_deleteLocalRMapPolicy) {
        		cmd.setAction(2);
        		// The removal is placed before the ACL commands
        		int index = ((DeviceBase) getDevice()).getFirstCmdPosition("acls", values, true);
        		// getFirstCmdPosition with noCmd true finds the first ACL command already in
        		// values; -1 means none, so the removal is appended.
        		if (index != -1) {
        			values.insertCmdValues(cmd, index);
        		}
        		else {
        			values.addCmdValues(cmd);
        		}
        	} else {
        		values.addCmdValues(cmd);
        	}
        }
        
        if (_httpSecureServer != bObj._httpSecureServer) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_HTTP, KEY_HTTP);
            cmd.addValue(KEY_SECURE_SERVER, KEY_SECURE_SERVER);
            if (!_httpSecureServer) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);

        }

        if (_tcpSynwaitTime != bObj._tcpSynwaitTime) {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_TCP, KEY_TCP);
            cmd.addValue(KEY_SYNWAIT_TIME, KEY_SYNWAIT_TIME);
            if (_tcpSynwaitTime == -1) {
                cmd.setAction(2);
            } else {
                cmd.addValue(KEY_SYNWAIT_TIME_VAL, String
                        .valueOf(_tcpSynwaitTime));
            }
            values.addCmdValues(cmd);
        }

        if (isSupported(OPT_IP_INTERCEPT)) {
            // The intercept list comparison ignores case; an empty list emits the removal form and
            // names no ACL.
            if (!_interceptList.equalsIgnoreCase(bObj._interceptList)) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_TCP, KEY_TCP);
                cmd.addValue(KEY_INTERCEPT, KEY_INTERCEPT);
                cmd.addValue(KEY_LIST, KEY_LIST);
                if (_interceptList.length() == 0) {
                    cmd.setAction(2);
                } else {
                    cmd.addValue(KEY_LIST_VAL, _interceptList);
                }
                values.addCmdValues(cmd);
            }

            if (_interceptConnectionTimeout != bObj._interceptConnectionTimeout) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_TCP, KEY_TCP);
                cmd.addValue(KEY_INTERCEPT, KEY_INTERCEPT);
                cmd.addValue(KEY_CONNECTION_TIMEOUT, KEY_CONNECTION_TIMEOUT);
                cmd.addValue(KEY_CONNECTION_TIMEOUT_VAL, String
                        .valueOf(_interceptConnectionTimeout));
                values.addCmdValues(cmd);
            }

            if (!_interceptDropMode.equalsIgnoreCase(bObj._interceptDropMode)) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_TCP, KEY_TCP);
                cmd.addValue(KEY_INTERCEPT, KEY_INTERCEPT);
                cmd.addValue(KEY_DROP_MODE, KEY_DROP_MODE);
                cmd.addValue(KEY_DROP_MODE_VAL, String
                        .valueOf(_interceptDropMode));
                values.addCmdValues(cmd);
            }

            if (_interceptFinrstTimeout != bObj._interceptFinrstTimeout) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_TCP, KEY_TCP);
                cmd.addValue(KEY_INTERCEPT, KEY_INTERCEPT);
                cmd.addValue(KEY_FINRST_TIMEOUT, KEY_FINRST_TIMEOUT);
                cmd.addValue(KEY_FINRST_TIMEOUT_VAL, String
                        .valueOf(_interceptFinrstTimeout));
                values.addCmdValues(cmd);
            }

            if (_interceptMaxIncompleteHigh != bObj._interceptMaxIncompleteHigh) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_TCP, KEY_TCP);
                cmd.addValue(KEY_INTERCEPT, KEY_INTERCEPT);
                cmd.addValue(KEY_MAX_INCOMPLETE, KEY_MAX_INCOMPLETE);
                cmd.addValue(KEY_HIGH, KEY_HIGH);
                cmd.addValue(KEY_MAX_INCOMPLETE_HIGH_VAL, String
                        .valueOf(_interceptMaxIncompleteHigh));
                values.addCmdValues(cmd);
            }

            if (_interceptMaxIncompleteLow != bObj._interceptMaxIncompleteLow) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_TCP, KEY_TCP);
                cmd.addValue(KEY_INTERCEPT, KEY_INTERCEPT);
                cmd.addValue(KEY_MAX_INCOMPLETE, KEY_MAX_INCOMPLETE);
                cmd.addValue(KEY_LOW, KEY_LOW);
                cmd.addValue(KEY_MAX_INCOMPLETE_LOW_VAL, String
                        .valueOf(_interceptMaxIncompleteLow));
                values.addCmdValues(cmd);
            }

            if (_interceptWatchTimeOut != bObj._interceptWatchTimeOut) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_TCP, KEY_TCP);
                cmd.addValue(KEY_INTERCEPT, KEY_INTERCEPT);
                cmd.addValue(KEY_WATCH_TIMEOUT, KEY_WATCH_TIMEOUT);
                cmd.addValue(KEY_WATCH_TIMEOUT_VAL, String
                        .valueOf(_interceptWatchTimeOut));
                values.addCmdValues(cmd);
            }
        }

        // cdp run is sent in its removal form when CDP is turned off.
        if (_cdpEnabled != bObj._cdpEnabled) {
            CmdValues cmd = new CmdValues(KEY_CDP);
            cmd.addValue(KEY_RUN, KEY_RUN);
            if (!_cdpEnabled) {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        if (isSupported(OPT_SEC_AUTH_FAIL_RATE)) {
            if (_secAuthFailureRate != bObj._secAuthFailureRate) {
                CmdValues cmd = new CmdValues(KEY_SECURITY);
                cmd.addValue(KEY_AUTHENTICATION, KEY_AUTHENTICATION);
                cmd.addValue(KEY_FAILURE, KEY_FAILURE);
                cmd.addValue(KEY_RATE, KEY_RATE);
                cmd.addValue(KEY_SEC_AUTH_FAIL_RATE_VAL, String
                        .valueOf(_secAuthFailureRate));
                // The failure-rate command always ends with the log keyword.
                cmd.addValue(KEY_LOG, KEY_LOG);
                values.addCmdValues(cmd);
            }
        }
        if(isSupported(OPT_SEC_PASS_MIN_LEN)){
        	 if (_secPassMinLength != bObj._secPassMinLength) {
                 CmdValues cmd = new CmdValues(KEY_SECURITY);
                 cmd.addValue(KEY_PASSWORDS, KEY_PASSWORDS);
                 cmd.addValue(KEY_MIN_LENGTH, KEY_MIN_LENGTH);             
                 cmd.addValue(KEY_SEC_PASS_MIN_LENGTH_VAL, String
                         .valueOf(_secPassMinLength));              
                 values.addCmdValues(cmd);
             }
        }

        if (isSupported(OPT_SSH)) {
            if (_sshTimeout != bObj._sshTimeout) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_SSH, KEY_SSH);
                cmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
                cmd.addValue(KEY_TIMEOUT_VAL, String.valueOf(_sshTimeout));
                values.addCmdValues(cmd);
            }

            if (_sshAuthRetries != bObj._sshAuthRetries) {
                CmdValues cmd = new CmdValues(KEY_IP);
                cmd.addValue(KEY_SSH, KEY_SSH);
                cmd.addValue(KEY_AUTH_RETRIES, KEY_AUTH_RETRIES);
                cmd.addValue(KEY_AUTH_RETRIES_VAL, String
                        .valueOf(_sshAuthRetries));
                values.addCmdValues(cmd);
            }
        }

        if (isSupported(OPT_SPD)) {
            if (_spd != bObj._spd) {
                CmdValues cmd = new CmdValues(KEY_SPD);
                // SPD on or off is sent as an enable or disable value, not as a removal form.
                cmd.addValue(KEY_SPD_VAL, _spd ? KEY_ENABLE : KEY_DISABLE);
                values.addCmdValues(cmd);
            }

            if (_spdHeadroom != bObj._spdHeadroom) {
                CmdValues cmd = new CmdValues(KEY_SPD);
                cmd.addValue(KEY_HEADROOM, KEY_HEADROOM);
                cmd.addValue(KEY_HEADROOM_VAL, String.valueOf(_spdHeadroom));
                values.addCmdValues(cmd);
            }

            if (_spdExtHeadroom != bObj._spdExtHeadroom) {
                CmdValues cmd = new CmdValues(KEY_SPD);
                cmd.addValue(KEY_EXT_HEADROOM, KEY_EXT_HEADROOM);
                cmd.addValue(KEY_EXT_HEADROOM_VAL, String
                        .valueOf(_spdExtHeadroom));
                values.addCmdValues(cmd);
            }
        }

        // Empty text removes the login banner; otherwise the text is wrapped in "~" delimiters, so
        // "Hi" is sent as "~Hi~". The exec banner below works the same way.
        if (!_banner.equals(bObj._banner)) {
            CmdValues cmd = new CmdValues(KEY_BANNER);
            cmd.addValue(KEY_LOGIN, KEY_LOGIN);
            if (_banner.length() == 0) {
                cmd.setAction(2);
            } else {
                cmd.addValue(KEY_BANNER_VAL, "~" + _banner + "~");
            }
            values.addCmdValues(cmd);
        }

        if (!_execBanner.equals(bObj._execBanner)) {

            CmdValues cmd = new CmdValues(KEY_BANNER);
            cmd.addValue(KEY_EXEC, KEY_EXEC);
            if (_execBanner.length() == 0) {
                cmd.setAction(2);
            } else {
                cmd.addValue(KEY_BANNER_VAL, "~" + _execBanner + "~");
            }
            values.addCmdValues(cmd);
        }
        // The switch type is emitted only when one is set and populate found no global switch-type
        // line.
        if (switchType.length() > 0 && !isISDNSwt) {
            CmdValues cmd = new CmdValues(KEY_ISDN);
            cmd.addValue(KEY_SWITCHTYPE, KEY_SWITCHTYPE);
            cmd.addValue("switchName", switchType);
            values.addCmdValues(cmd);
            // Setting the static flag stops later calls from emitting the switch type again.
            isISDNSwt = true;

        }
        // Logging, local pools and PAM are delegated on every call and decide for themselves
        // whether anything changed.
        _logging.generateDelta(bObj._logging, values);

        ((XDMHashCollection) _localPoolCollection).generateDelta(
                bObj._localPoolCollection, values);
        
        _pam.generateDelta(bObj._pam, values);

        if(((XDMObject)_flowTopTalkers).isModified()) {
            _flowTopTalkers.generateDelta(bObj._flowTopTalkers, values);
        }
        
        if(((XDMObject)_nbarPortMaps).isModified()) {
            ((XDMHashCollection)_nbarPortMaps).generateDelta(bObj._nbarPortMaps, values);
        }
                
        log.debug("Leave SystempProp.generateDelta");
    }

    /**
     * Builds one logging host command from the entry's text; noCmd true selects the removal form.
     */
    private CmdValues generateLog(Object log, boolean noCmd) {
        CmdValues cmd = new CmdValues(KEY_LOGGING);
        cmd.addValue(KEY_HOSTID, log.toString());
        if (noCmd) {
            cmd.setAction(2);
        }

        return cmd;
    }

    /**
     * Builds one ip name-server command from the entry's text; noCmd true selects the removal
     * form.
     */
    private CmdValues generateNS(Object ns, boolean noCmd) {
        CmdValues cmd = new CmdValues(KEY_IP);
        cmd.addValue(KEY_NAME_SERVER, KEY_NAME_SERVER);
        cmd.addValue(KEY_ADDR, ns.toString());
        if (noCmd) {
            cmd.setAction(2);
        }

        return cmd;
    }

    public Line getAux() {
        return _aux;
    }

    public String getBanner() {
        return _banner;
    }

    public BootSystem getBootSystem() {
        return this.bootSystem;
    }

    public boolean getBootpServer() {
        return _bootpServer;
    }

    public boolean getCDPEnabled() {
        return _cdpEnabled;
       
        
    }

    /**
     * Looks up a view by name and returns its stored definition, or "" when the view or its
     * definition is missing.
     */
    public String getCLIViewDetails(String strViewName) {

        CLIView view = (CLIView) getCLIViews().get(strViewName);
        if (view != null && view.getViewDefinition() != null) {
            return view.getViewDefinition();
        }

        return "";

    }

    public CLIViews getCLIViews() {
        return _cliviews;
    }
    /**
     * Returns the hour offset for a zone name. For the configured zone it returns the cached
     * offset; otherwise it reads the GMT offset text of that zone's database row, written as
     * "<hours> <minutes>", so "-5 30" gives -5. When no row applies, the cached offset is
     * returned.
     */
    public int getConfigurableStartGMTHourOffset(String strTimeZone)
    {
    	 	
    	Log.getLog().debug(
  				new StringBuffer(
  						"inside getConfigurableStartGMTOffset strTimeZone")
  						.append(strTimeZone).toString());
    	if(strTimeZone != null && strTimeZone.equals(this.getTimezone()))
    	{
    		
    		return this._tzOffsetHour;
    	}
	    	
    	else
    	{
	    	strTimeZone = strTimeZone.trim();
	    	Vector vectGUITimeZone = new Vector();
	    	vectGUITimeZone = objSyncPCDetails.getTimeZoneVector();
	    	int index = vectGUITimeZone.indexOf(strTimeZone);
	    	// Same one-step shift as in configureRouterSummerTimeZone, tested on the field list
	    	// while the index comes from the database list; when it applies, position 4 reads row
	    	// 3.
	    	if((vectTimeZone.indexOf("UTC") != -1 || vectTimeZone.indexOf("PCTime") != -1))
	    	{
	
	    		index = index - 1;
	
	    	}
	    	else
	    	{
	    		if(vectTimeZone.size() > objSyncPCDetails.getDSTStartTimeVector().size())
	    		{
	    			index = index - 1;
	    		}
	    	}
	    	// No row applies, so the configured offset is the fallback.
	    	if(index == -1)
	    	{

	    		return this._tzOffsetHour;
	    	}

	    	Vector vectGMTOffset = new Vector();
	    	String strGMTOffset = "";
	    	vectGMTOffset = objSyncPCDetails.getGMTOffsetVector();
	    	strGMTOffset = String.valueOf((vectGMTOffset.elementAt(index)));
	    	strGMTOffset = strGMTOffset.trim();
	    	// The offset text must contain a space: the hour is the trimmed text before the first
	    	// space.
	    	int strGMTHrOffset = Integer.parseInt((strGMTOffset.substring(0, strGMTOffset.indexOf(" "))).trim());
	
	    	Log.getLog().debug(
	    			new StringBuffer(
	    			"inside getConfigurableStartGMTOffset strGMTHrOffset")
	    			.append(strGMTHrOffset).toString());
	    	return strGMTHrOffset;
	    	
    		
    	}
    }
    /**
     * Returns the minute offset for a zone name in the same way: the cached minutes for the
     * configured zone, otherwise the part of the database offset text after the first space, so
     * "-5 30" gives 30.
     */
    public int getConfigurableStartGMTMinOffset(String strTimeZone)
    {
    	Log.getLog().debug(
			new StringBuffer(
					"inside getConfigurableStartGMTMinOffset strTimeZone")
					.append(strTimeZone).toString());
    	if(strTimeZone != null && strTimeZone.equals(this.getTimezone()))
    	{
    		return this._tzOffsetMin;
    	}
    	
    	else
    	{
	    	strTimeZone = strTimeZone.trim();
	    	Vector vectGUITimeZone = new Vector();
	    	vectGUITimeZone = objSyncPCDetails.getTimeZoneVector();
	    	int index = vectGUITimeZone.indexOf(strTimeZone);
	    	if((vectTimeZone.indexOf("UTC") != -1 || vectTimeZone.indexOf("PCTime") != -1))
	    	{

	    		index = index - 1;

	    	}
	    	else
	    	{
	    		if(vectTimeZone.size() > objSyncPCDetails.getDSTStartTimeVector().size())
	    		{
	    			index = index - 1;
	    		}
	    	}
	    	if(index == -1)
	    	{

	    		return this._tzOffsetMin;
	    	}

	    	Vector vectGMTOffset = new Vector();
	    	String strGMTOffset = "";
	    	vectGMTOffset = objSyncPCDetails.getGMTOffsetVector();
	    	strGMTOffset = String.valueOf((vectGMTOffset.elementAt(index)));
	    	strGMTOffset = strGMTOffset.trim();
	    	// Everything after the first space is parsed, so the text must end in a bare number.
	    	int strGMTMinOffset = Integer.parseInt((strGMTOffset.substring((strGMTOffset.indexOf(" ") + 1), strGMTOffset.length())));
	    	Log.getLog().debug(
	    			new StringBuffer(
	    			"inside getConfigurableStartGMTMinOffset strGMTMinOffset")
	    			.append(strGMTMinOffset).toString());
	    	
	    	return strGMTMinOffset;
    	}
    	
    }

    /**
     * Maps a zone name shown for selection to the name the device accepts. For the configured zone
     * it strips the label: in "(GMT+5:30) ZONE" the ")" is at 9, so the text from 11 gives "ZONE".
     * Otherwise it returns the PC zone name from the database row, falling back to the input when
     * no row applies or the entry is blank.
     */
    public String getConfigurableTimeZone(String strTimeZone) {
        Log.getLog().debug(
                new StringBuffer(
                        "inside getConfigurableTimeZone strTimeZone").append(
                        strTimeZone).toString());

        if (strTimeZone != null && strTimeZone.equals(this.getTimezone())) {
            // The bounds come from _timezone but are applied to strTimeZone; the two are equal
            // here. When _timezone holds no ")", only the first character is dropped.
            String tempStr = strTimeZone.substring(_timezone.indexOf(")") + 2,
                    _timezone.length());
            Log.getLog().debug(
                    new StringBuffer(
                            "inside getConfigurableTimeZone tempStr").append(
                            tempStr).toString());
            return tempStr;
        }

        else {
            strTimeZone = strTimeZone.trim();
            Vector vectGUITimeZone = new Vector();
            vectGUITimeZone = objSyncPCDetails.getTimeZoneVector();
            int index = vectGUITimeZone.indexOf(strTimeZone);
            if ((vectTimeZone.indexOf("UTC") != -1 || vectTimeZone
                    .indexOf("PCTime") != -1)) {

                index = index - 1;

            }
            else
            {
            	if(vectTimeZone.size() > objSyncPCDetails.getDSTStartTimeVector().size())
            	{
            		index = index - 1;
        	    }      	
            }
            Log.getLog().debug(
    				new StringBuffer(
    						"inside getConfigurableTimeZone index")
    						.append(index).append("size").append(vectGUITimeZone.size()).toString());
            // No database row matches, so the trimmed input is returned unchanged.
            if (index == -1) {

                return strTimeZone;
            }
            Vector vectPCTimeZone = new Vector();
            String configurableTimeZone = "";
            vectPCTimeZone = objSyncPCDetails.getPCTimeZoneVector();
            configurableTimeZone = String.valueOf((vectPCTimeZone
                    .elementAt(index)));
            configurableTimeZone = configurableTimeZone.trim();
            Log.getLog().debug(
    				new StringBuffer(
    						"inside getConfigurableTimeZone configurableTimeZone")
    						.append(configurableTimeZone).append(
    								"vectPCTimeZone.size()").append(
    										vectPCTimeZone.size()).toString());
            if (configurableTimeZone == null
                    || configurableTimeZone.trim().length() == 0) {

                return strTimeZone;
            }

            return configurableTimeZone;
        }

    }

    public Line getConsole() {
        return _console;
    }

    public int getCryptoKeyModulus() {
        return _cryptoKeyModulus;
    }

    public boolean getDHCPService() {
        return _dhcpService;
    }
    
    public Vector getDNSServers() {
        return _nameServers;
    }
    
    public String getDSTZoneName() {

		return _DSTZoneName;
	}
	
    public Timestamp getDebugTimestamp() {
        return _debugTimestamp;
    }

    public boolean getDefaultCDP() {
        return true;
    }

    public String getDefaultDropMode() {
        return OLDEST;
    }

    /**
     * The intercept defaults come from the device command set through getDefaultValue and are -1
     * when it has no default.
     */
    public int getDefaultInterceptConnectionTimeout() {
        return getDefaultValue(KEY_IP, KEY_CONNECTION_TIMEOUT_VAL);
    }

    public int getDefaultInterceptFinrstTimeout() {
        return getDefaultValue(KEY_IP, KEY_FINRST_TIMEOUT_VAL);
    }

    public int getDefaultInterceptMaxIncompleteHigh() {
        return getDefaultValue(KEY_IP, KEY_MAX_INCOMPLETE_HIGH_VAL);
    }

    public int getDefaultInterceptMaxIncompleteLow() {
        return getDefaultValue(KEY_IP, KEY_MAX_INCOMPLETE_LOW_VAL);
    }

    public int getDefaultInterceptWatchTimeout() {
        return getDefaultValue(KEY_IP, KEY_WATCH_TIMEOUT_VAL);
    }

    /**
     * Chosen by the model string's prefix: a model beginning "28" or "38" gives 20000, any other
     * gives 4000.
     */
    public int getDefaultSchedulerInterruptTime() {
        DeviceBase dev = (DeviceBase) getDevice();
        if (dev.getDevInfoBase().getModel().indexOf("28") == 0
                || dev.getDevInfoBase().getModel().startsWith("38")) {
            return 20000;
        }
        return 4000;
    }

    public int getDefaultSchedulerInterval() {
        return getDefaultValue(KEY_SCHEDULER, KEY_INTERVAL_VAL);
    }

    /**
     * A model beginning "7" gives 200; any other gives 1000.
     */
    public int getDefaultSchedulerProcessTime() {
        DeviceBase dev = (DeviceBase) getDevice();
        if (dev.getDevInfoBase().getModel().indexOf("7") == 0) {
            return 200;
        }
        return 1000;
    }

    public int getDefaultSshAuthRetries() {
        return getDefaultValue(KEY_IP, KEY_AUTH_RETRIES_VAL);
    }

    public int getDefaultSshTimeout() {
        return getDefaultValue(KEY_IP, KEY_TIMEOUT_VAL);
    }

    public int getDefaultSynwaitTime() {
        return getDefaultValue(KEY_IP, KEY_SYNWAIT_TIME_VAL);
    }
    
    /**
     * Finds the parameter node for the command and parameter names in the device's command set and
     * parses its default as an integer. Returns -1 when there is no device, no node or an empty
     * default; a non-numeric default makes Integer.valueOf throw NumberFormatException.
     */
    public int getDefaultValue(String cmd, String param) {
        if (getDevice() != null) {
            KeywordParamNode node = ((DeviceBase) getDevice())
                    .getDevInfoBase().getCmdSet().getParamNode(cmd, param, true);
            if (node != null && node.getDefaultValue() != null
                    && node.getDefaultValue().length() != 0) {
                return Integer.valueOf(node.getDefaultValue());
            }
        }

        return -1;
    }

    public String getEnablePWD() {
        return _enablePWD;
    }

    public int getEnablePWDEncr() {
        return _enablePWDEncr;
    }

    public String getExecBanner() {
        return _execBanner;
    }

    /**
     * Returns the shared table itself, so changes made by the caller affect every instance.
     */
    public static Hashtable getFeatures() {
        return _features;
    }

    public boolean getFingerService() {
        return _fingerService;
    }

    /**
     * Only module names containing "nbar" are answered, by the NBAR port maps; any other name gets
     * -1, meaning no position.
     */
    public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd) {
    
        int ret = -1;
    
        if (module.indexOf("nbar") != -1) {
            ret = _nbarPortMaps.getFirstCmdPosition(null, config, noCmd);
        }
        return ret;
        
    }
    
    public FlowTopTalkers getFlowTopTalkers() {
    	return _flowTopTalkers;
    }
    
    public String getHostConfig() {
        return _hostConfig;
    }

    public String getHostName() {
        return _hostName;
    }

    public HttpAAAMethods getHttpAAAMethods() {
        return _aaaMethods;
    }

    public int getHttpAuthen() {
        return _httpAuthentication;
    }

    public int getHttpSecureServerPort() {
        return _httpSecurePort;
    }

    public String getHttpServerACL() {
        return _httpServerACL;
    }

    public int getHttpServerPort() {
        return _httpPort;
    }

    public boolean getIdentificationService() {
        return _ipIdentificationService;
    }

    public int getInterceptConnectionTimeout() {
        return _interceptConnectionTimeout;
    }

    public String getInterceptDropMode() {
        return _interceptDropMode;
    }

    public int getInterceptFinrstTimeout() {
        return _interceptFinrstTimeout;
    }

    public String getInterceptListName() {
        return _interceptList;
    }

    public int getInterceptMaxIncompleteHigh() {
        return _interceptMaxIncompleteHigh;
    }

    public int getInterceptMaxIncompleteLow() {
        return _interceptMaxIncompleteLow;
    }

    public int getInterceptWatchTimeout() {
        return _interceptWatchTimeOut;
    }

    public String getIpDomainName() {
        return _ipDomainName;
    }

    public boolean getIpGratuitousArps() {
        return _ipGratuitousArps;
    }

    public boolean getIpSourceRoute() {
        return _ipSourceRoute;
    }

    public IPAddress getIptDefaultGateway() {
        return _ipDefaultGateway;
    }

    public String getLocalPolicyRMap() {
        return _localPolicyRMapName;
    }
    
    public LocalPoolCollection getLocalPoolCollection() {
        return _localPoolCollection;
    }

    public int getLogBufferLevel() {
        return _logging.getBufferLevel();
    }

    public long getLogBufferSize() {
        return _logging.getBufferSize();
    }

    public int getLogConsoleLevel() {
        return _logging.getConsoleLevel();
    }

    public Timestamp getLogTimestamp() {
        return _logTimestamp;
    }

    public int getLogTrapLevel() {
        return _logging.getTrapLevel();
    }

    /**
     * Enumerates the HostIdentity entries in insertion order, straight from the live vector.
     */
    public Enumeration getLogs() {
        return _logs.elements();
    }

    public int getMaxCryptoKeyModulus() {
        return getMaxValue(KEY_CRYPTO, KEY_MODULUS_VAL);
    }

    public int getMaxInterceptConnectionTimeout() {
        return getMaxValue(KEY_IP, KEY_CONNECTION_TIMEOUT_VAL);
    }

    public int getMaxInterceptFinrstTimeout() {
        return getMaxValue(KEY_IP, KEY_FINRST_TIMEOUT_VAL);
    }

    public int getMaxInterceptMaxIncompleteHigh() {
        return getMaxValue(KEY_IP, KEY_MAX_INCOMPLETE_HIGH_VAL);
    }

    public int getMaxInterceptMaxIncompleteLow() {
        return getMaxValue(KEY_IP, KEY_MAX_INCOMPLETE_LOW_VAL);
    }

    public int getMaxInterceptWatchTimeout() {
        return getMaxValue(KEY_IP, KEY_WATCH_TIMEOUT_VAL);
    }

    public long getMaxLoggingBufferSize() {
        return _logging.getMaxLoggingBufferSize();
    }

    public int getMaxSPDExtHeadroom() {
        return getMaxValue(KEY_SPD, KEY_EXT_HEADROOM_VAL);
    }

    public int getMaxSPDHeadroom() {
        return getMaxValue(KEY_SPD, KEY_HEADROOM_VAL);
    }

    /**
     * A fixed upper bound, not read from the command set.
     */
    public int getMaxSchedulerInterruptTime() {
        return 60000;
    }

    public int getMaxSchedulerInterval() {
        return getMaxValue(KEY_SCHEDULER, KEY_INTERVAL_VAL);
    }

    /**
     * A model beginning "7" allows up to 4000; any other allows up to 8000.
     */
    public int getMaxSchedulerProcessTime() {
        DeviceBase dev = (DeviceBase) getDevice();
        if (dev.getDevInfoBase().getModel().indexOf("7") == 0) {
            return 4000;
        }
        return 8000;
    }

    public int getMaxSshAuthRetries() {
        return getMaxValue(KEY_IP, KEY_AUTH_RETRIES_VAL);
    }

    public int getMaxSshTimeout() {
        return getMaxValue(KEY_IP, KEY_TIMEOUT_VAL);
    }

    public int getMaxSynwaitTime() {
        return getMaxValue(KEY_IP, KEY_SYNWAIT_TIME_VAL);
    }
    
    /**
     * Reads the upper range of the parameter node from the command set, narrowed to int; -1 when
     * there is no device or no node.
     */
    public int getMaxValue(String cmd, String param) {
        if (getDevice() != null) {
            KeywordParamNode node = ((DeviceBase) getDevice())
                    .getDevInfoBase().getCmdSet().getParamNode(cmd, param, true);
            if (node != null) {
                return (int) node.getMaxRange();
            }
        }

        return -1;
    }
    
    public MgmtAccess getMgmtAccess() {
    	return _mgmtAccess;
    }

    /**
     * The command set minimum is raised to at least 512; a reported minimum of 360, or -1 when
     * unavailable, both give 512.
     */
    public int getMinCryptoKeyModulus() {
        int min = getMinValue(KEY_CRYPTO, KEY_MODULUS_VAL);
        if (min < 512) {
            min = 512;
        }
        return min;
    }

    public int getMinInterceptConnectionTimeout() {
        return getMinValue(KEY_IP, KEY_CONNECTION_TIMEOUT_VAL);
    }

    public int getMinInterceptFinrstTimeout() {
        return getMinValue(KEY_IP, KEY_FINRST_TIMEOUT_VAL);
    }

    public int getMinInterceptMaxIncompleteHigh() {
        return getMinValue(KEY_IP, KEY_MAX_INCOMPLETE_HIGH_VAL);
    }

    public int getMinInterceptMaxIncompleteLow() {
        return getMinValue(KEY_IP, KEY_MAX_INCOMPLETE_LOW_VAL);
    }

    public int getMinInterceptWatchTimeout() {
        return getMinValue(KEY_IP, KEY_WATCH_TIMEOUT_VAL);
    }

    public long getMinLoggingBufferSize() {
        return _logging.getMinLoggingBufferSize();
    }

    public int getMinSPDExtHeadroom() {
        return getMinValue(KEY_SPD, KEY_EXT_HEADROOM_VAL);
    }

    public int getMinSPDHeadroom() {
        return getMinValue(KEY_SPD, KEY_HEADROOM_VAL);
    }

    /**
     * A model beginning "7" gives 400, one beginning "28" or "38" gives 20000 (equal to its
     * default), and any other gives 3000.
     */
    public int getMinSchedulerInterruptTime() {
        DeviceBase dev = (DeviceBase) getDevice();
        if (dev.getDevInfoBase().getModel().indexOf("7") == 0) {
            return 400;
        }
        if (dev.getDevInfoBase().getModel().indexOf("28") == 0
                || dev.getDevInfoBase().getModel().startsWith("38")) {
            return 20000;
        }
        return 3000;
    }

    public int getMinSchedulerInterval() {
        return getMinValue(KEY_SCHEDULER, KEY_INTERVAL_VAL);
    }

    /**
     * A model beginning "7" allows down to 100; any other allows down to 1000.
     */
    public int getMinSchedulerProcessTime() {
        DeviceBase dev = (DeviceBase) getDevice();
        if (dev.getDevInfoBase().getModel().indexOf("7") == 0) {
            return 100;
        }
        return 1000;
    }

    public int getMinSshAuthRetries() {
        return getMinValue(KEY_IP, KEY_AUTH_RETRIES_VAL);
    }

    public int getMinSshTimeout() {
        return getMinValue(KEY_IP, KEY_TIMEOUT_VAL);
    }

    public int getMinSynwaitTime() {
        return getMinValue(KEY_IP, KEY_SYNWAIT_TIME_VAL);
    }

    /**
     * Reads the lower range of the parameter node from the command set, narrowed to int; -1 when
     * there is no device or no node.
     */
    public int getMinValue(String cmd, String param) {
        if (getDevice() != null) {
            KeywordParamNode node = ((DeviceBase) getDevice())
                    .getDevInfoBase().getCmdSet().getParamNode(cmd, param, true);
            if (node != null) {
                return (int) node.getMinRange();
            }
        }

        return -1;
    }
    public String getModemCapValue() {
        return _modemCapValue;
    }

    public NBARPortMaps getNBARPortMaps() {
        return _nbarPortMaps;
    }

    public SDM_NTPClients  getNTPClients() {
        return _sdm_ntpclients;
    }
    
    public Enumeration getNameServers() {
        return _nameServers.elements();
    }

    public String getNetworkConfig() {
        return _networkConfig;
    }
    
    public boolean getPADService() {
        return _padService;
    }

    public PAM getPAM() {
        return _pam;
    }
    
    /**
     * Returns a new Calendar for the current time in the default time zone and locale on each
     * call.
     */
    public Calendar getPCTimeAsCalObject() {
    	
    	Calendar cal = Calendar.getInstance();
        return cal;
    
    }
    
    /**
     * Rebuilds SNMP from the device through refreshSNMP when its refresh flag is set. Any failure
     * is printed and null is returned, so callers must allow for null.
     */
    public SNMP getSNMP() {
        try {
            if (_snmp._needRefresh) {
                refreshSNMP();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return _snmp;
    }
    public SDM_SNTPClients getSNTPClients() {
        return _sdm_sntpclients;
    }

    public boolean getSPD() {
        return _spd;
    }

    public int getSPDExtHeadroom() {
        return _spdExtHeadroom;
    }

    public int getSPDHeadroom() {
        return _spdHeadroom;
    }

    public int getSchedulerInterruptTime() {
        return _schedulerInterruptTime;
    }

    public int getSchedulerInterval() {
        return _schedulerInterval;
    }

    public int getSchedulerProcessTime() {
        return _schedulerProcessTime;
    }

    public int getSecAuthFailureRate() {
        return _secAuthFailureRate;
    }
    public int getSecPassMinLength() {
        return _secPassMinLength;
    }

    public SecretPasswords getSecretPWDs() {
        return _secretPWDs;
    }
    public int getSelectedTimeZoneDBIndex() {

		return _selectedTimeZoneDBindex;
	}
    public boolean getSequenceNumbers() {
        return _sequenceNumbers;
    }

    public boolean getServicePassEncr() {
        return _servicePassEncr;
    }

    public int getSshAuthRetries() {
        return _sshAuthRetries;
    }

    public int getSshTimout() {
        return _sshTimeout;
    }

    public boolean getTcpKeepAliveIn() {
        return _tcpKeepAliveIn;
    }

    public boolean getTcpKeepAliveOut() {
        return _tcpKeepAliveOut;
    }

    public boolean getTcpSmallServer() {
        return _tcpSmallServer;
    }
    
    public int getTcpSynwaitTime() {
        return _tcpSynwaitTime;
    }
    public String getTimeSource() {

		return _timeSource;
	}
    public boolean getTimeZoneDST() {
        return _timeZoneDST;
    }
    public String getTimezone() {
        return _timezone;
    }

    public String getTimezoneNoGMT() {
        return _timezoneNoGMT;
    }

    public int getTimezoneOffsetHour() {
        return _tzOffsetHour;
    }

    public int getTimezoneOffsetMin() {
        return _tzOffsetMin;
    }

    public TtyLines getTtyLines() {
        return _ttyLines;
    }

    /**
     * Creates a URL filter on demand when the field is null.
     */
    public URLFilter getURLFilter() {
        try {
            if (_urlfilter == null) {
                _urlfilter = new URLFilter(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return _urlfilter;
    }

    public boolean getUdpSmallServer() {
        return _udpSmallServer;
    }

    public Users getUsers() {
        return _users;
    }

    /**
     * Cuts from "parser view <name>" up to, but not including, the next "!", returning "" when
     * either is missing. For "parser view v1\n x\n!" the result is "parser view v1\n x\n".
     */
    private String getViewDefinition(String strViewName, String showRunn) {
        String strStartSring = "parser view " + strViewName;
        String strEndSring = "!";
        String retString = "";
        int indexStart = showRunn.indexOf(strStartSring);
        if (indexStart == -1) {
            return retString;
        }
        // The search for "!" starts at the view header, so earlier "!" lines are ignored.
        int indexEnd = showRunn.indexOf(strEndSring, indexStart);
        if (indexEnd == -1) {
            return retString;
        }

        retString = showRunn.substring(indexStart, indexEnd);
        return retString;
    }
    
    public VtyLines getVtyLines() {
        return _vtyLines;
    }
    /**
     * Called by the command service during key generation with the device output so far, whose
     * last element is the current prompt; devOutput must not be empty. Answers yes to replacing
     * existing keys and the stored modulus to the bits prompt, and returns null for any other
     * prompt.
     */
    public String handle(String[] devOutput) {
        Log.getLog().debug("In Handle method ");

        Log.getLog().debug(
                new StringBuffer("Number of Strings received : ").append(
                        devOutput.length).toString());
        Log.getLog().debug(devOutput[devOutput.length - 1]);
        // Trimming lets the suffix test match even when the prompt has trailing whitespace.
        String prompt = devOutput[devOutput.length - 1].trim();
        if (prompt.endsWith("% Do you really want to replace them? [yes/no]:")) {
            Log
                    .getLog()
                    .debug(
                            "Got % Do you really want to replace them? [yes/no]: ");
            return "yes\r\n";
        }
        if (prompt.endsWith("How many bits in the modulus [512]:")) {
            Log.getLog().debug("Got How many bits in the modulus [512]: ");
            // A modulus of 1024 is sent as "1024\r\n".
            return _cryptoKeyModulus + "\r\n";
        } else
            return null;

    }
    public boolean isAuthFailureRateSupported() {
        return isSupported(OPT_SEC_AUTH_FAIL_RATE);
    }

	 /**
	  * True only when both route tracking and RTR tracking are supported and the device reports
	  * RTR, IP SLA or IP SLA-only support.
	  */
	 public boolean isBackupCmdsSupported() {
	 		
	 	Log.getLog().debug("isBackupCmdsSupported():: _routeTrackingSupported: "+isSupported(OPT_ROUTE_TRACKING)+ " _trackingRTRObjectSupported: "+isSupported(OPT_TRACKING_RTR));
	 	
	 	if(isSupported(OPT_ROUTE_TRACKING) && isSupported(OPT_TRACKING_RTR)) {
	 		if( ((DeviceBase)getDevice()).getDevInfoBase().isRTRSupported() ||
	 				((DeviceBase)getDevice()).getDevInfoBase().isIPSLASupported() ||
	 				((DeviceBase)getDevice()).getDevInfoBase().isIPSLAOnlySupported()) {			
	 			return true;
	 		} else {			
	 			return false;
	 		}
	 	} else {		
	 		return false;
	 	}
	 }
    
    public boolean isCryptoKeyModulusSupported() {
        return _cryptoKeyModulusSupported;
    }

   
	public boolean isDNSServer() {
        return _isDNSServer;
    }
	/**
	 * For the configured zone it returns the cached DST state. Otherwise it looks up the zone's
	 * database row with the same one-step shift; if that row's PC zone equals the configured zone
	 * the cached state is returned, and if not the result is true exactly when the row has a
	 * non-empty DST start. No matching row gives false.
	 */
	public boolean isDSTSettingsON(String strTimeZone)
    {
    	 	
    	Log.getLog().debug(
  				new StringBuffer(
  						"inside isDSTSettingsON strTimeZone")
  						.append(strTimeZone).toString());
    	if(strTimeZone != null && strTimeZone.equals(this.getTimezone()))
    	{
    		
    		return getTimeZoneDST();
    	}
	    	
    	else
    	{
	    	Vector vectGUITimeZone = new Vector();
	    	vectGUITimeZone = objSyncPCDetails.getTimeZoneVector();
	    	int index = vectGUITimeZone.indexOf(strTimeZone);
	    	if((vectTimeZone.indexOf("UTC") != -1 || vectTimeZone.indexOf("PCTime") != -1))
	    	{
	
	    		index = index - 1;
	
	    	}
	    	else
	    	{
	    		if(vectTimeZone.size() > objSyncPCDetails.getDSTStartTimeVector().size())
	    		{
	    			index = index - 1;
	    		}
	    	}
	    	if(index == -1)
	    	{

	    		return false;
	    	}
	    	else
	    	{
	    		
	    	
	    	Vector vectPCTimeZone = new Vector();
	    	vectPCTimeZone = objSyncPCDetails.getPCTimeZoneVector();
	    	// Compares the configured zone text with the PC zone name of the row.
	    	if(this.getTimezone().equals(vectPCTimeZone.elementAt(index)))
	    		return getTimeZoneDST();
	    	else
	    	{
		    	String startDSTtime = "";
		 		if (vectDSTStartTime != null ) {
		 		   vectDSTStartTime = objSyncPCDetails.getDSTStartTimeVector();

		 	   }
		 	startDSTtime = String
		     .valueOf((vectDSTStartTime
		             .elementAt(index)));
		 	 if (startDSTtime == null
		              || startDSTtime.trim().length() == 0) {

		            return false;
		          }
		 	else
		 		return true;
	    	}
	    	}
    	}
    }
    /**
     * Same lookup as isDSTSettingsON without the PC zone comparison: true when the zone's database
     * row has a non-empty DST start. For the configured zone it returns the cached DST state
     * instead.
     */
    public boolean isDSTSettingsSupported(String strTimeZone)
    {
    	 	
    	Log.getLog().debug(
  				new StringBuffer(
  						"inside isDSTSettingsON strTimeZone")
  						.append(strTimeZone).toString());
    	if(strTimeZone != null && strTimeZone.equals(this.getTimezone()))
    	{
    		
    		return getTimeZoneDST();
    	}
	    	
    	else
    	{
	    	Vector vectGUITimeZone = new Vector();
	    	vectGUITimeZone = objSyncPCDetails.getTimeZoneVector();
	    	int index = vectGUITimeZone.indexOf(strTimeZone);
	    	if((vectTimeZone.indexOf("UTC") != -1 || vectTimeZone.indexOf("PCTime") != -1))
	    	{

	    		index = index - 1;

	    	}
	    	else
	    	{
	    		if(vectTimeZone.size() > objSyncPCDetails.getDSTStartTimeVector().size())
	    		{
	    			index = index - 1;
	    		}
	    	}
	    	if(index == -1)
	    	{

	    		return false;
	    	}
	    	else
	    	{
	    		
	    	
	    	
	 		// Reloads the DST start vector from the database before reading it.
	 		if (vectDSTStartTime != null ) {
	 		   vectDSTStartTime = objSyncPCDetails.getDSTStartTimeVector();

	 	   }
	 	String startDSTtime = String
	     .valueOf((vectDSTStartTime
	             .elementAt(index)));
	 	 if (startDSTtime == null
	              || startDSTtime.trim().length() == 0) {

	            return false;
	          }
	 	else
	 		return true;
	    	
	    	}
    	}
    }
    public boolean isDeepEqual() {
		return true;

	}
    public boolean isDefaultExecBannerPresent() {

        String defaultBannerStart = "\n% Password expiration warning.";
        String defaultBannerChk1 = "Cisco Router and Security Device Manager (SDM) is installed on this device";
        String defaultBannerChk2 = "your IOS image supports the \n\"one-time\" user option, then this username has already expired";
        /*
         * The string constants are fragments taken from different parts of
         * the default exec banner. The banner counts as the default one when
         * it starts with defaultBannerStart and contains both
         * defaultBannerChk1 and defaultBannerChk2.
         */
		if (_execBanner.startsWith(defaultBannerStart)
				&& _execBanner.indexOf(defaultBannerChk1) != -1
				&& _execBanner.indexOf(defaultBannerChk2) != -1) {

			return true;
		}

		return false;

	}
    public boolean isDomainLookup() {
        return _isDomainLookup;
    }

    /**
     * Returns true for every device, without probing.
     */
    public boolean isHTTPSServerSupported() {
        return true;
    }

    /**
     * Reports the current http server flag, not a probed capability.
     */
    public boolean isHTTPServerSupported() {
        return _httpServer;
    }

    /**
     * Reads through isSupported, so the first call may probe the device.
     */
    public boolean isHardwareClockSupported() {
    	Log.getLog().debug(new StringBuffer("isHardwareClockSupported").append(
    	            isSupported(OPT_HARDWARE_CLOCK)).toString());
    	return isSupported(OPT_HARDWARE_CLOCK);
    }

    public boolean isHttpsEnable() {
        return _httpSecureServer;
    }
    
    public boolean isIPInterceptSupported() {
        return isSupported(OPT_IP_INTERCEPT);
    }

    public boolean isIndentSupported() {
        return isSupported(OPT_IP_IDENT);
    }

    public boolean isIpCEF() {
        return _isIpCEF;
    }
    
    public boolean isIpCefSupported() {
        return isSupported(OPT_IP_CEF);
    }
    
    public boolean isIpRouting() {
        return _isIpRouting;
    }

    public boolean isIpSubnetZero() {
        return _isIpSubnetZero;
    }

    /**
     * Runs "show crypto key mypubkey rsa" and returns true when the reply is accepted and mentions
     * "Key name:". No channel or any exception gives false, and the exception is discarded.
     */
    private boolean isKeysAvailable() {
        String cli;
        boolean bKeyAvailable = false;
        
        try {
            IOSCmdService comm = ((DeviceBase) getDevice()).getDevInfoBase()
                    .getComm();
            
            if (comm != null) {
                
            	cli = "show crypto key mypubkey rsa";

                String[] cmd = new String[1];
                cmd[0] = cli;
                IOSCmdResponse[] execReply = comm.exec(cmd);
                // Only the first reply is examined.
                if (XDMDiscovery.isOKResponse(execReply[0])) {

                    bKeyAvailable = XDMDiscovery.getOptionSupportedOnCmd(execReply[0],
                            "Key name:");
                }
            }
        } catch (Exception e) {
        }

        return bKeyAvailable;

    }
    public boolean isLocalPolicyDelete() {
        return _deleteLocalRMapPolicy;
    }
    
    public boolean isLoggingEnabled() {
        return _logging.isLoggingEnabled();
    }

    public boolean isNTPClientSupported() {
        return isSupported(OPT_NTPCLIENT);
    }

    /**
     * Runs "show ntp status" and returns true only when the output contains "Clock is
     * synchronized". No response, a null output or any exception gives false, and the exception is
     * printed.
     */
    public boolean isNTPSynchronized() {
        try {
            IOSCmdService comm = ((DeviceBase) getDevice()).getDevInfoBase()
                    .getComm();
            String[] commands = { "show ntp status" };
            IOSCmdResponse[] responses = comm.exec(commands);

            if (responses == null || responses.length < 1) {
                return false;
            }

			String buf = null;

			buf = (responses[0].getOutput());

			Log.getLog().debug(
					new StringBuffer("show ntp status").append(buf).toString());

			if ((responses[0].getStatus() != 2 || buf != null
					|| buf.indexOf("% Unrecognized command") < 0
					|| buf.indexOf("% Invalid input detected at '^' marker") < 0)
					&& buf.indexOf("Clock is synchronized") != -1) {
				return true;
			}

        } catch (Exception e) {
            e.printStackTrace();
        }

    return false;
    }
    /**
     * Queries the device on each call rather than reading _rsaCryptoKeyConfigured.
     */
    public boolean isRsaCryptoKeyConfigured() {
        return isKeysAvailable();
    }

	/**
	 * True when both the route-tracking and RTR tracking probes succeed, without the device
	 * capability checks of isBackupCmdsSupported.
	 */
	public boolean isRtrTrackSupported() {		
			Log.getLog().debug("isBackupCmdsSupported():: _routeTrackingSupported: "+isSupported(OPT_ROUTE_TRACKING)+ " _trackingRTRObjectSupported: "+isSupported(OPT_TRACKING_RTR));			
			if(isSupported(OPT_ROUTE_TRACKING) && isSupported(OPT_TRACKING_RTR)){				    
					return true;
			} else {		
			return false;
	}
	}
	public boolean isSNTPClientSupported() {
		return isSupported(OPT_SNTPCLIENT);
	}

	/**
	 * Runs "show sntp" and returns true only when the output contains "Synced". No response, a
	 * null output or any exception gives false.
	 */
	public boolean isSNTPSynchronized() {
		try {
			IOSCmdService comm = ((DeviceBase) getDevice()).getDevInfoBase()
					.getComm();
			String[] command = { "show sntp" };
			IOSCmdResponse[] response = comm.exec(command);

			if (response == null || response.length < 1) {
				return false;
			}

			String buf = null;

			buf = (response[0].getOutput());

			Log.getLog().debug(
					new StringBuffer("show sntp").append(buf).toString());

			if ((response[0].getStatus() != 2 || buf != null
					|| buf.indexOf("% Unrecognized command") < 0
					|| buf.indexOf("% Invalid input detected at '^' marker") < 0)
					&& buf.indexOf("Synced") != -1) {
				
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
    public boolean isSPDSupported() {
        return isSupported(OPT_SPD);
    }

    public boolean isSchedulerAllocateSupported() {
        return isSupported(OPT_SCHEDULER_ALLOC);
    }

    public boolean isSchedulerIntervalSupported() {
        return isSupported(OPT_SCHEDULER_INTERVAL);
    }

    public boolean isSecPassMinLengthSupported() {
        return isSupported(OPT_SEC_PASS_MIN_LEN);
    }

    public boolean isServiceConfig() {
        return _serviceConfig;
    }

    public boolean isSshSupported() {
        return isSupported(OPT_SSH);
    }

    /**
     * True when service config is on and a boot host or boot network file name is non-empty.
     */
    public boolean isStartupConfigOnTFTP() {
        return _serviceConfig
                && (((_hostConfig != null) && (_hostConfig.length() > 0)) || ((_networkConfig != null) && (_networkConfig
                        .length() > 0)));
    }

    /**
     * Answers from the cache when it can, and otherwise probes through discoverFeature. A failed
     * probe stores nothing, so it is retried on the next call, while a stored false is returned
     * without probing again.
     */
    public boolean isSupported(String tag) {
        if (!_features.containsKey(tag)) {
            if (!discoverFeature(tag)) {
                return false;
            }
        }
        return ((Boolean) _features.get(tag)).booleanValue();

    }

    /**
     * True when the ACL name is the inbound or outbound access class of any vty, tty, console or
     * aux line. A null or empty name returns false without a scan.
     */
    public boolean isUsingACL(String acl) {
        if (acl == null || acl.length() == 0) {
            return false;
        }

        Enumeration e = _vtyLines.elements();
        while (e.hasMoreElements()) {
            Line item = (Line) e.nextElement();
            if (acl.equals(item.getAccessClassIn())
                    || acl.equals(item.getAccessClassOut())) {
                
                //this acl is referenced outside the collection
                return true;
            }
        }

        e = ((XDMHashCollection) _ttyLines).elements();
        while (e.hasMoreElements()) {
            Line item = (Line) e.nextElement();
            if (acl.equals(item.getAccessClassIn())
                    || acl.equals(item.getAccessClassOut())) {
               
                //this acl is referenced outside the collection
                return true;
            }
        }

        if (_console != null) {
            if ((acl.equals(_console.getAccessClassIn()) || acl
                    .equals(_console.getAccessClassOut()))) {
               
                //this acl is referenced outside the collection
                return true;
            }
        }

        if (_aux != null) {
            if (acl.equals(_aux.getAccessClassIn())
                    || acl.equals(_aux.getAccessClassOut())) {
              
                //this acl is referenced outside the collection
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts 1 to 63 characters: a letter first, a letter or digit last, and letters, digits or
     * dashes between. "r1-a" passes, "1r" and "r-" fail. A single character is checked only as a
     * first character, so "a" passes and "1" fails.
     */
    public boolean isValidHostName(String name) {
        if (name == null || name.length() == 0 || name.length() > 63) {
            return false;
        }

        for (int i = 0; i < name.length(); ++i) {
            char ch = name.charAt(i);

            boolean isChar = (ch >= 'a' && ch <= 'z')
                    || (ch >= 'A' && ch <= 'Z');

            boolean isNum = (ch >= '0' && ch <= '9');

            if (i == 0) {
                //the first char should be letter
                if (!isChar) {
                    return false;
                }
            } else if (i == name.length() - 1) {
                //the last char should be letter or digit
                if (!isChar && !isNum) {
                    return false;
                }
            } else {
                //any char in the middle should be a letter
                //a digit or a dash
                if (!isChar && ch != '-' && !isNum) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * With the methods null, generateDelta asks the backup's methods for their delta against null.
     */
    public void negateHttpAAAMethods() {
        _aaaMethods = null;
        setModified();
    }

    /**
     * Rebuilds the model from parsed configuration. Scalar settings are first reset to defaults,
     * then every command is matched by name and keywords and either sets fields or is handed to a
     * child, which may read further commands from config. Afterwards it derives the AAA methods,
     * the ISDN flag, the logging buffer default, RSA key support, PAM, the time zone list, local
     * pools and the URL filter. A null config returns immediately with nothing changed.
     */
    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException {

        if (config == null) {
            return;
        }

              
        DeviceBase dev = (DeviceBase) getDevice();
        
        try
        {
            // The SNMP enabled state is read from the device; a failure is printed and population
            // continues.
            _snmp.enable(XDMDiscovery.getIsSNMPEnabled(dev.getDevInfoBase()
                    .getComm()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        _snmp.populate(config, cmdVal);
        
        String aaaLogin = null;

        String aaaExec = null;

        Vector aaaCmds = new Vector();

        // Sixteen slots, one per privilege level 0 to 15, each holding a command-authorization
        // list name or "".
        for (int i = 0; i <= 15; ++i) {
            aaaCmds.addElement("");
        }

        // The reset makes settings missing from the configuration take their defaults, and keeps
        // values from a previous populate from surviving a repeat call.
        _fingerService = false;
        _padService = true;
        _servicePassEncr = false;
        _tcpSmallServer = false;
        _udpSmallServer = false;
        _bootpServer = true;
        _cdpEnabled = true;
        _ipSourceRoute = true;
        _ipGratuitousArps = false;
        _ipIdentificationService = false;
        _tcpKeepAliveIn = false;
        _tcpKeepAliveOut = false;
        _sequenceNumbers = false;
        _schedulerInterval = -1;
        _schedulerInterruptTime = -1;
        _schedulerProcessTime = -1;
        _httpServerACL = "";
        _deleteHttpACL = false;
        _deleteLocalRMapPolicy = false; 
        // The synwait default comes from the command set and may be -1.
        _tcpSynwaitTime = getDefaultSynwaitTime();
        _secAuthFailureRate = -1;
        _secPassMinLength = 0;
        _sshTimeout = 120;
        _sshAuthRetries = 3;
        _console = null;
        _aux = null;
        _spd = false;
        _spdHeadroom = -1;
        _spdExtHeadroom = -1;
        _banner = "";
        _execBanner = "";
        // This NTP state is static on the client class, so it is cleared before the scan and then
        // rebuilt from the ntp lines.
        SDM_NTPClient.setAuthenticateCommand(false);
        SDM_NTPClient.emptyAllKeyVectors();
        // The ntp and sntp tests are separate ifs ahead of the main chain, so an ntp line is still
        // compared against the rest of the chain.
        for (int i = 0; i < config.numCmds(); ++i) {
                CmdValues cmd = config.getCmdValues(i);
                String cmdName = cmd.getCmdName();
                if (cmdName.equalsIgnoreCase(KEY_NTP)) {
                	
                    // An ntp server line builds one client; peer, broadcast and multicast lines
                    // record key numbers and addresses in static vectors; authentication-key,
                    // authenticate, trusted-key and update-calendar lines set other static state.
                    if (cmd.containsKey(KEY_SERVER)) {
                        SDM_NTPClient sdm_ntpclient = new SDM_NTPClient();
                        sdm_ntpclient.populate(config, cmd);

                         _sdm_ntpclients.put(sdm_ntpclient);

                         } else if (cmd.containsKey(SystemProp.KEY_PEER)) {
                        Log.getLog().debug("Inside NTP PEER");
                        if (cmd.containsKey(SystemProp.KEY_PEERNUMBER)) {
                            String strKeyNumber = cmd.getValue(SystemProp.KEY_PEERNUMBER);
                            Log.getLog().debug("Got the Peer is associated with a key number strKeyNumber" + strKeyNumber);

                            if (strKeyNumber != null) {
                                SDM_NTPClient.addNTPPeerAuthKeyToVector(strKeyNumber);
                            }
                        }
                        if (cmd.containsKey(SystemProp.KEY_PEERIPADDRESS)) {
                            String strPeerAddress = cmd.getValue(SystemProp.KEY_PEERIPADDRESS);
                            Log.getLog().debug("Got the Peer Address strPeerAddress" + strPeerAddress);

                            if (strPeerAddress != null) {
                                SDM_NTPClient.addNTPPeerServerToVector(strPeerAddress);
                            }
                        }
                       
                    }
                    else if (cmd.containsKey("broadcast")) {
                        Log.getLog().debug("Inside broadcast");
                        if (cmd.containsKey("peerBroadCastnumber")) {
                            String strKeyNumber = cmd.getValue("peerBroadCastnumber");
                            Log.getLog().debug("Got the broadcast is associated with a key number strKeyNumber" + strKeyNumber);
                            if (strKeyNumber != null) {
                                SDM_NTPClient.addNTPPeerAuthKeyToVector(strKeyNumber);
                            }
                        }
                        if (cmd.containsKey("ipBroadCastdestination")) {
                            String strPeerAddress = cmd.getValue("ipBroadCastdestination");
                            Log.getLog().debug("Got the broadcast Address strPeerAddress" + strPeerAddress);
                            if (strPeerAddress != null) {
                                SDM_NTPClient.addNTPPeerServerToVector(strPeerAddress);
                            }
                        }
                    }
                    else if (cmd.containsKey("multicast")) {
                        Log.getLog().debug("Inside NTP multicast");
                        if (cmd.containsKey("peerMultiCastnumber")) {
                            String strKeyNumber = cmd.getValue("peerMultiCastnumber");
                            Log.getLog().debug("Got the multicast is associated with a key number strKeyNumber" + strKeyNumber);

                            if (strKeyNumber != null) {
                                SDM_NTPClient.addNTPPeerAuthKeyToVector(strKeyNumber);
                            }
                        }
                        if (cmd.containsKey("ipMultiCastdestination")) {
                            String strPeerAddress = cmd.getValue("ipMultiCastdestination");
                            Log.getLog().debug("Got the multicast Address strPeerAddress" + strPeerAddress);

                            if (strPeerAddress != null) {
                                SDM_NTPClient.addNTPPeerServerToVector(strPeerAddress);
                            }
                        }
                    }
                    else if (cmd.containsKey(SystemProp.KEY_AUTHENTICATIONKEY)) {
                        Log.getLog().debug("################################");
                        Log.getLog().debug("Got the NTP authentication-key Command ");
                        // The key number is read from the keyVal parameter; a null value is
                        // skipped.
                        String strkeyVal = cmd.getValue(SystemProp.KEY_NUMBER);
                        Log.getLog().debug("###### The keyVal Value is " + strkeyVal);
                        if (strkeyVal != null) {
                            SDM_NTPClient.addNTPAuthKeyToVector(strkeyVal);
                          }
                    }
                    else if (cmd.containsKey(SystemProp.KEY_AUTHENTICATE)) {
                    	Log.getLog().debug("################################");
                        Log.getLog().debug("Got the NTP authenticate Command ");
                        // Authentication is recorded both on the client class and on this object's
                        // client collection.
                        SDM_NTPClient.setAuthenticateCommand(true);
                        _sdm_ntpclients.setNTPAuthCommand(true);
                    }
                    else if (cmd.containsKey(SystemProp.KEY_TRUSTED)) {
                    	Log.getLog().debug("################################");
                        Log.getLog().debug("Got the NTP TRUSTED Key");
                        String strTrustedkey = cmd.getValue(SystemProp.KEY_TRUSTEDKEYVAL);
                        Log.getLog().debug("###### The strTrustedkey Value is " + strTrustedkey);
                        
                         // Unlike the other key branches, a null trusted key is passed on without
                         // a check.
                         SDM_NTPClient.addNTPTrustedKeyToVector(strTrustedkey);
                    }
                    else if(cmd.containsKey(SystemProp.KEY_UPDATECALENDAR)){
                		Log.getLog().debug("################################");
                		Log.getLog().debug("Got the NTP Calendar Command ");
                        SDM_NTPClient.setNTPCalendarCommand(true);

                    }
                           
                }
                      
                // Each sntp server line builds one client in the SNTP collection.
                if (cmdName.equalsIgnoreCase(KEY_SNTP)) {
                    if (cmd.containsKey(KEY_SERVER)) {
                        SDM_SNTPClient sdm_sntpclient = new SDM_SNTPClient();
                        sdm_sntpclient.populate(config, cmd);

                        _sdm_sntpclients.put(sdm_sntpclient);
                    }
                }

                if (cmdName.equalsIgnoreCase(KEY_HOSTNAME)) {
                    String str = cmd.getValue(KEY_NAME);
                    // Surrounding quotes are stripped, so "\"r1\"" becomes r1; a name without both
                    // quotes is kept as is.
                    if (str.startsWith("\"") && str.endsWith("\"")) {
                        _hostName = str.substring(1, str.length() - 1);
                    } else {
                        _hostName = str;
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_CLOCK) && cmd.containsKey(KEY_TIMEZONE)) {
                    // The minute offset is optional and keeps its earlier value when absent; the
                    // GMT label is added later by populateDBTimeZones.
                    _timezone = cmd.getValue(KEY_NAME);
                    _timezoneNoGMT = _timezone;
                    _tzOffsetHour = Integer.valueOf(cmd.getValue(KEY_HOUR));
                    if (cmd.containsKey(KEY_MIN)) {
                        _tzOffsetMin = Integer.valueOf(cmd.getValue(KEY_MIN));
                    }

                   Log.getLog().debug(
                           new StringBuffer("_timezone").append(_timezone)
                                   .append("_tzOffsetHour ").append(_tzOffsetHour)
                                   .append("_tzOffsetMin").append(_tzOffsetMin)
                                   .toString());

                    bDBPopulatedforGUI = false;

                }else if (cmdName.equalsIgnoreCase(KEY_CLOCK)
                        && cmd.containsKey(KEY_SUMMERTIME)) {
        
                	Log.getLog().debug("Summer time is on");                	    	
                	// A summer-time line turns DST on and records its zone name.
                	_timeZoneDST = true;
                	_DSTZoneName = cmd.getValue("summertimezone");
                
          } else if (cmdName.equalsIgnoreCase(KEY_IP)) {
                    // ip domain name and ip domain lookup are handled first; the no form clears
                    // the name or the lookup flag.
                    if (cmd.containsKey(KEY_DOMAIN)) {
                        if (cmd.containsKey(KEY_NAME)) {
                            if (cmd.isNoCmd()) {
                                _ipDomainName = "";
                            } else {
                                _ipDomainName = cmd.getValue(KEY_DNAME);
                            }
                        } else if (cmd.containsKey(KEY_LOOKUP)) {
                            if (cmd.containsKey(KEY_NSAP)) {
                                _isDomainLookupnsap = true;
                            }
                            _isDomainLookup = (cmd.isNoCmd() ? false : true);
                        }
                    } 
                        // The DNS server test and the chain below run for every ip command,
                        // including domain lines.
                        if ((cmd.containsKey(KEY_DNS))
                                && (cmd.containsKey(KEY_SERVER))) {
                            _isDNSServer = (cmd.isNoCmd() ? false : true);
                        } 
                        if (cmd.containsKey(KEY_SUBNET_ZERO)) {
                            _isIpSubnetZero = (cmd.isNoCmd() ? false : true);
                        } else if (cmd.containsKey(KEY_DEFAULT_GATEWAY)) {
                            if (cmd.isNoCmd()) {
                                _ipDefaultGateway = null;
                            } else {
                                _ipDefaultGateway = new IPAddress(cmd.getValue(KEY_DEFGATEWAY));
                            }
                        } else if (cmd.containsKey(KEY_ROUTING)) {
                            _isIpRouting = (cmd.isNoCmd() ? false : true);
                        } else if (cmd.containsKey(KEY_CEF)) {
                            _isIpCEF = (cmd.isNoCmd() ? false : true);
                        } else if (cmd.containsKey(KEY_NAME_SERVER)) {
                            // Name servers go through addNameServer, so illegal or duplicate
                            // addresses are skipped.
                            addNameServer(cmd.getValue(KEY_ADDR));
                        } else if ((cmd.containsKey(KEY_BOOTP))
                                && (cmd.containsKey(KEY_SERVER))) {
                            _bootpServer = (cmd.isNoCmd() ? false : true);
                        } else if (cmd.containsKey(KEY_SOURCE_ROUTE)) {
                            _ipSourceRoute = (cmd.isNoCmd() ? false : true);
                        } else if (cmd.containsKey(KEY_GRAT_ARPS)) {
                            _ipGratuitousArps = (cmd.isNoCmd() ? false : true);
                        } else if (cmd.containsKey(KEY_IDENTIFICATION)) {
                            _ipIdentificationService = (cmd.isNoCmd() ? false
                                    : true);
                            // Seeing the command proves the feature exists, so support is cached
                            // as true without probing; the SSH, intercept, scheduler, security and
                            // SPD branches do the same.
                            _features.put(OPT_IP_IDENT, new Boolean(true));
                        } else if (cmd.containsKey(KEY_FINGER)) {
                            _fingerService = (cmd.isNoCmd() ? false : true);
                        } else if (cmd.containsKey(KEY_HTTP)) {
                            // Each ip http line sets one server, port, ACL or authentication
                            // value.
                            if (cmd.containsKey(KEY_SERVER)) {
                                _httpServer = (cmd.isNoCmd() ? false : true);
                            } else if (cmd.containsKey(KEY_SECURE_SERVER)) {
                                _httpSecureServer = (cmd.isNoCmd() ? false
                                        : true);
                            } else if (cmd.containsKey(KEY_PORT)) {
                                String temp = cmd.getValue(KEY_PORT_NUM_VAL);
                                if (temp != null && temp.length() != 0) {
                                    _httpPort = Integer.valueOf(temp);
                                }
                            } else if (cmd.containsKey(KEY_SECURE_PORT)) {
                                String temp = cmd
                                        .getValue(KEY_SECURE_PORT_NUM_VAL);
                                if (temp != null && temp.length() != 0) {
                                    _httpSecurePort = Integer.valueOf(temp);
                                }
                            } else if (cmd.containsKey(KEY_ACCESS_CLASS)) {
                                // When the named ACL exists it is added to category 1.
                                _httpServerACL = cmd.getValue(KEY_ACL_NUM_VAL);
                                ACLBase acl = ((DeviceBase) getDevice()).getAcls().getACL(
                                        _httpServerACL);
                                if (acl != null) {
                                    acl.addToCategory(1);
                                }
                            } else if (cmd.containsKey(KEY_AUTHENTICATION)) {
                                if (cmd.containsKey(KEY_METHOD)) {
                                    // Method aaa selects the default login list; the aaa
                                    // login-authentication form names its own list.
                                    String method = cmd.getValue(KEY_METHOD);
                                    if (method.equals(KEY_ENABLE)) {
                                        _httpAuthentication = HTTP_AUTHEN_ENABLE;
                                    } else if (method.equals(KEY_LOCAL)) {
                                        _httpAuthentication = HTTP_AUTHEN_LOCAL;
                                    } else if (method.equals("tacacs")) {
                                        _httpAuthentication = HTTP_AUTHEN_TACACS;
                                    } else if (method.equals(KEY_AAA)) {
                                        _httpAuthentication = HTTP_AUTHEN_AAA;
                                        aaaLogin = "default";
                                    }
                                } else if (cmd.containsKey(KEY_AAA)) {
                                    if (cmd.containsKey("login-authentication")) {
                                        _httpAuthentication = HTTP_AUTHEN_AAA;
                                        aaaLogin = cmd.getValue("LIST_NAME");
                                    } else if (cmd
                                            .containsKey("exec-authorization")) {
                                        aaaExec = cmd.getValue("LIST_NAME");
                                    } else if (cmd
                                            .containsKey("command-authorization")) {
                                        // LEVEL must be 0 to 15 to fit the sixteen slots prepared
                                        // above.
                                        int level = new Integer(cmd.getValue("LEVEL"))
                                                .intValue();
                                        aaaCmds.setElementAt(cmd
                                                .getValue("LIST_NAME"), level);
                                    }
                                }
                            }
                        } else if (cmd.containsKey(KEY_LOCAL) && cmd.containsKey(KEY_POLICY) && 
                        		cmd.containsKey(KEY_RMAP)) {
                        	// Records the route-map name of the local routing policy.
                        	_localPolicyRMapName = cmd.getValue(KEY_RMAP_NAME);
                            Log.getLog().info(new StringBuffer("Local Routing Policy Configured, ")
                            	      .append("_localPolicyRMapName: ").append(_localPolicyRMapName).toString());
                        } else if (cmd.containsKey(KEY_TCP)
                                && cmd.containsKey(KEY_SYNWAIT_TIME)) {
                            // Ports, synwait and SSH values are updated only when the value text
                            // is non-empty.
                            String temp = cmd.getValue(KEY_SYNWAIT_TIME_VAL);
                            if (temp != null && temp.length() != 0) {
                                _tcpSynwaitTime = Integer.valueOf(temp);
                            }
                        } else if (cmd.containsKey(KEY_SSH)
                                && cmd.containsKey(KEY_TIMEOUT)) {
                            String temp = cmd.getValue(KEY_TIMEOUT_VAL);
                            if (temp != null && temp.length() != 0) {
                                _sshTimeout = Integer.valueOf(temp);
                            }
                            _features.put(OPT_SSH, new Boolean(true));
                        }
                     else if (cmd.containsKey(KEY_SSH)
                                && cmd.containsKey(KEY_AUTH_RETRIES)) {
                            String temp = cmd.getValue(KEY_AUTH_RETRIES_VAL);
                            if (temp != null && temp.length() != 0) {
                                _sshAuthRetries = Integer.valueOf(temp);
                            }
                            _features.put(OPT_SSH, new Boolean(true));
                        }
                     else if (cmd.containsKey(KEY_TCP)
                                && cmd.containsKey(KEY_INTERCEPT)) {
                            // All intercept parameters present on the same line are read in one
                            // pass.
                            _features.put(OPT_IP_INTERCEPT, new Boolean(true));
                            if (cmd.containsKey(KEY_LIST)) {
                                _interceptList = cmd.getValue(KEY_LIST_VAL);
                            }
                            if (cmd.containsKey(KEY_CONNECTION_TIMEOUT)) {
                                String temp = cmd
                                        .getValue(KEY_CONNECTION_TIMEOUT_VAL);
                                if (temp != null && temp.length() != 0) {
                                    _interceptConnectionTimeout = Integer
                                            .valueOf(temp);
                                }
                            }
                            if (cmd.containsKey(KEY_DROP_MODE)) {
                                String temp = cmd.getValue(KEY_DROP_MODE_VAL);
                                if (temp != null) {
                                    _interceptDropMode = temp;
                                }
                            }
                            if (cmd.containsKey(KEY_FINRST_TIMEOUT)) {
                                String temp = cmd
                                        .getValue(KEY_FINRST_TIMEOUT_VAL);
                                if (temp != null && temp.length() != 0) {
                                    _interceptFinrstTimeout = Integer
                                            .valueOf(temp);
                                }
                            }
                            if (cmd.containsKey(KEY_MAX_INCOMPLETE)
                                    && cmd.containsKey(KEY_HIGH)) {
                                String temp = cmd
                                        .getValue(KEY_MAX_INCOMPLETE_HIGH_VAL);
                                if (temp != null && temp.length() != 0) {
                                    _interceptMaxIncompleteHigh = Integer
                                            .valueOf(temp);
                                }
                            }
                            if (cmd.containsKey(KEY_MAX_INCOMPLETE)
                                    && cmd.containsKey(KEY_LOW)) {
                                String temp = cmd
                                        .getValue(KEY_MAX_INCOMPLETE_LOW_VAL);
                                if (temp != null && temp.length() != 0) {
                                    _interceptMaxIncompleteLow = Integer
                                            .valueOf(temp);
                                }
                            }
                            if (cmd.containsKey(KEY_WATCH_TIMEOUT)) {
                                String temp = cmd
                                        .getValue(KEY_WATCH_TIMEOUT_VAL);
                                if (temp != null && temp.length() != 0) {
                                    _interceptWatchTimeOut = Integer
                                            .valueOf(temp);
                                }
                            }
                        }

                        else if (cmd.containsKey("flow-top-talkers")) {
                            // Flow top talkers and NBAR lines are handed to their children.
                            _flowTopTalkers.populate(config, cmd);
                        }
                        else if (cmd.containsKey("nbar")) {
                            _nbarPortMaps.populate(config, cmd);
                        }
                    
                } else if (cmdName.equalsIgnoreCase(KEY_ENABLE)) {
                    if (cmd.containsKey(KEY_PASSWORD)) {
                        // The encryption number is optional; without it the previous number is
                        // kept.
                        if (cmd.containsKey(KEY_ENCR)) {
                            _enablePWDEncr = Integer.valueOf(cmd.getValue(KEY_ENCR));
                        }
                        _enablePWD = cmd.getValue(KEY_PWD);
                    } else {
                        // An enable line without the password keyword becomes a secret password
                        // entry.
                        SecretPassword sp = new SecretPassword();
                        sp.populate(config, cmd);
                        _secretPWDs.put(sp);
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_USERNAME)) {
                    User user = new User();
                    user.populate(config, cmd);
                    _users.put(user);
                } else if (cmdName.equalsIgnoreCase(KEY_PARSER)) {
                    CLIView cliview = new CLIView();
                    cliview.populate(config, cmd);
                    _cliviews.put(cliview);
                } else if (cmdName.equalsIgnoreCase(KEY_LOGGING)
                        && (cmd.containsKey(KEY_HOSTID)) && !cmd.isNoCmd()) {
                    // Only lines in their set form add a host; addLog skips invalid or duplicate
                    // hosts.
                    addLog(cmd.getValue(KEY_HOSTID));
                } else if (cmdName.equalsIgnoreCase(KEY_MODEM)) {
                	
                     if (cmd.containsKey(KEY_ENTRY)) {
                        String mcapName = cmd.getValue(KEY_MODEMCAPNAME);
                        String mcapValue = cmd.getValue(KEY_MODEMCAPVALUE);
                        Log.getLog().debug(
                                new StringBuffer("Modem Cap entry name ").append(
                                        mcapName).append(" Value : ").append(
                                        mcapValue).toString());
                       
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_LINE)) {
                	
                	Log.getLog().debug(
                            new StringBuffer("LINE NUmber is : ").append(cmd.getValue(SystemProp.KEY_START)).toString());
                	
                	Log.getLog().debug(
                            new StringBuffer("***** LINE contains KEY *** : ").append(cmd.containsKey("1")).toString());
                	
                	
                    // Any line that is not vty, console or aux is treated as tty.
                    boolean isLineTTY = !(cmd.containsKey(KEY_VTY)
                            || cmd.containsKey(KEY_CONSOLE) || cmd.containsKey(KEY_AUX));

                    if (isLineTTY) {
                        String start = cmd.getValue(KEY_START);
                        String end = start;
                        if (cmd.containsKey(KEY_END)) {
                            end = cmd.getValue(KEY_END);
                        }

                        int istart;
                        int iend;

                        // Start "0/0/0" and end "0/0/3" give location "0/0" and numbers 0 to 3;
                        // the end is cut at the same position as the start, so both need the same
                        // prefix length.
                        int lastS = start.lastIndexOf("/");
                        String lineLoc = "";
                        if (lastS >= 0) {
                            lineLoc = start.substring(0, lastS);
                            istart = Integer
                                    .valueOf(start.substring(lastS + 1));
                            iend = Integer.valueOf(end.substring(lastS + 1));
                        } else {
                            istart = Integer.valueOf(start);
                            iend = Integer.valueOf(end);
                        }

                        Log.getLog().debug(
                                new StringBuffer("LINE TTY Start : ").append(
                                        start).append(" End : ").append(end)
                                        .toString());
                        // One Line per number, each added to the collection before it reads its
                        // settings.
                        for (int j = istart; j <= iend; ++j) {
                            Line line = new Line(lineLoc, j, j, 3);
                            _ttyLines.put(line);
                            line.populate(config, cmd);
                        }
                    }

                    if (cmd.containsKey(KEY_VTY)) {
                        int start = Integer.valueOf(cmd
                                .getValue(KEY_START));
                        int end = start;
                        if (cmd.containsKey(KEY_END)) {
                            end = Integer.valueOf(cmd.getValue(KEY_END));
                        }

                        // A vty range is kept as a single Line of type 4 covering start to end.
                        Line line = new Line(start, end, 4);
                        _vtyLines.put(line);
                        line.populate(config, cmd);
                    }

                    if (cmd.containsKey(KEY_CONSOLE)) {
                        // Each console or aux line replaces the previous object; it is parented to
                        // this object before it is populated.
                        _console = new Line(0, 0, 2);
                        _console.setParent(this);
                        _console.populate(config, cmd);
                    }

                    if (cmd.containsKey(KEY_AUX)) {
                        _aux = new Line(0, 0, 1);
                        _aux.setParent(this);
                        _aux.populate(config, cmd);
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_SERVICE)) {
                    if (cmd.containsKey(KEY_PAD)) {
                        _padService = (cmd.isNoCmd() ? false : true);
                    } else if (cmd.containsKey(KEY_PASS_ENCR)) {
                        _servicePassEncr = (cmd.isNoCmd() ? false : true);
                    } else if (cmd.containsKey(KEY_TCP_SMALL_SERVERS)) {
                        _tcpSmallServer = (cmd.isNoCmd() ? false : true);
                    } else if (cmd.containsKey(KEY_UDP_SMALL_SERVERS)) {
                        _udpSmallServer = (cmd.isNoCmd() ? false : true);
                    } else if (cmd.containsKey(KEY_TCP_KEEPALIVE_IN)) {
                        _tcpKeepAliveIn = (cmd.isNoCmd() ? false : true);
                    } else if (cmd.containsKey(KEY_TCP_KEEPALIVE_OUT)) {
                        _tcpKeepAliveOut = (cmd.isNoCmd() ? false : true);
                    } else if (cmd.containsKey("timestamps")) {
                        if (cmd.containsKey("debug")) {
                            _debugTimestamp.populate(null, cmd);
                        } else if (cmd.containsKey(KEY_LOG)) {
                            _logTimestamp.populate(null, cmd);
                        }
                    } else if (cmd.containsKey(KEY_SEQUENCE_NUMBERS)) {
                        _sequenceNumbers = (cmd.isNoCmd() ? false : true);
                    } else if (cmd.containsKey(KEY_DHCP)) {
                        _dhcpService = (cmd.isNoCmd() ? false : true);
                    } else if (cmd.containsKey(KEY_CONFIG)) {
                        _serviceConfig = (cmd.isNoCmd() ? false : true);
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_SCHEDULER)) {
                    // Interval and allocate lines each mark their scheduler feature as supported.
                    if (cmd.containsKey(KEY_INTERVAL)) {
                        _features.put(OPT_SCHEDULER_INTERVAL, new Boolean(true));
                        String temp = cmd.getValue(KEY_INTERVAL_VAL);
                        if (temp != null && temp.length() != 0) {
                            _schedulerInterval = Integer.valueOf(temp);
                        }
                    }
                    // Interrupt and process time come from the same allocate line and are kept
                    // only when non-empty.
                    if (cmd.containsKey(KEY_ALLOCATE)) {
                        _features.put(OPT_SCHEDULER_ALLOC, new Boolean(true));
                        String temp = cmd.getValue(KEY_INTERRUPT_TIME_VAL);
                        if (temp != null && temp.length() != 0) {
                            _schedulerInterruptTime = Integer.valueOf(temp);
                        }
                        temp = cmd.getValue(KEY_PROCESS_TIME_VAL);
                        if (temp != null && temp.length() != 0) {
                            _schedulerProcessTime = Integer.valueOf(temp);
                        }
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_CDP)
                        && cmd.containsKey(KEY_RUN)) {
                    _cdpEnabled = (cmd.isNoCmd() ? false : true);
                } else if (cmdName.equalsIgnoreCase(KEY_SECURITY)
                        && cmd.containsKey(KEY_AUTHENTICATION)
                        && cmd.containsKey(KEY_FAILURE)
                        && cmd.containsKey(KEY_RATE)) {
                    // The failure rate and the minimum length below are stored, and support
                    // cached, only when a value is present.
                    String temp = cmd.getValue(KEY_SEC_AUTH_FAIL_RATE_VAL);
                    if (temp != null && temp.length() != 0) {
                        _features.put(OPT_SEC_AUTH_FAIL_RATE, new Boolean(true));
                        _secAuthFailureRate = Integer.valueOf(temp);
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_SECURITY)
                        && cmd.containsKey(KEY_PASSWORDS)
                        && cmd.containsKey(KEY_MIN_LENGTH)) {
                    String temp = cmd.getValue(KEY_SEC_PASS_MIN_LENGTH_VAL);
                    if (temp != null && temp.length() != 0) {
                        _features.put(OPT_SEC_PASS_MIN_LEN, new Boolean(true));
                        _secPassMinLength = Integer.valueOf(temp);
                    }
                }else if (cmdName.equalsIgnoreCase(Logging.KEY_LOGGING)) {
                    // All other logging lines go to the logging child.
                    _logging.populate(null, cmd);
                } else if (cmdName.equalsIgnoreCase(KEY_CRYPTO)
                        && cmd.containsKey(KEY_KEY)
                        && cmd.containsKey(KEY_GENERATE)
                        && cmd.containsKey(KEY_RSA)
                        && cmd.containsKey(KEY_GENERAL_KEYS)
                        && cmd.containsKey(KEY_MODULUS)) {
                    // The support flag set here is recomputed by populateCryptoKeyGenerate after
                    // the loop.
                    String temp = cmd.getValue(KEY_MODULUS_VAL);
                    if (temp != null && temp.length() != 0) {
                        _cryptoKeyModulusSupported = true;
                        _cryptoKeyModulus = Integer.valueOf(temp);
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_SPD)) {
                    if (cmd.containsKey(KEY_SPD_VAL)) {
                        // Only the value enable turns SPD on; any other value leaves the false set
                        // by the reset.
                        String temp = cmd.getValue(KEY_SPD_VAL);
                        if (temp != null
                                && temp.equalsIgnoreCase(KEY_ENABLE)) {
                            _features.put(OPT_SPD, new Boolean(true));
                            _spd = true;
                        }
                    }
                    if (cmd.containsKey(KEY_HEADROOM)) {
                        String temp = cmd.getValue(KEY_HEADROOM_VAL);
                        if (temp != null && temp.length() != 0) {
                            _features.put(OPT_SPD, new Boolean(true));
                            _spdHeadroom = Integer.valueOf(temp);
                        }
                    }
                    if (cmd.containsKey(KEY_EXT_HEADROOM)) {
                        String temp = cmd.getValue(KEY_EXT_HEADROOM_VAL);
                        if (temp != null && temp.length() != 0) {
                            _features.put(OPT_SPD, new Boolean(true));
                            _spdExtHeadroom = Integer.valueOf(temp);
                        }
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_BANNER)) {
                    if (cmd.containsKey(KEY_LOGIN)) {
                        // A null banner value keeps the empty text set by the reset.
                        String temp = cmd.getValue(KEY_BANNER_VAL);
                        if (temp != null) {
                            _banner = temp;
                        }
                    } else if (cmd.containsKey(KEY_EXEC)) {
                        String temp = cmd.getValue(KEY_BANNER_VAL);
                        if (temp != null) {
                            _execBanner = temp;
                        }
                    }
                } else if (cmdName.equalsIgnoreCase(KEY_BOOT)) {
                    // boot host and boot network set file names used by isStartupConfigOnTFTP;
                    // boot system adds a file to the boot system list.
                    if (cmd.containsKey(KEY_HOST)) {
                        _hostConfig = cmd.getValue(KEY_FILENAME);
                    } else if (cmd.containsKey(KEY_NETWORK)) {
                        _networkConfig = cmd.getValue(KEY_FILENAME);
                    } else if (cmd.containsKey(KEY_SYSTEM)) {
                        bootSystem.addFileName(cmd.getValue(KEY_FILENAME));
                    }
                }

        }

        // The AAA methods are built from the list names collected above, and only when AAA
        // authentication was selected.
        if (_httpAuthentication == HTTP_AUTHEN_AAA) {
            _aaaMethods = new HttpAAAMethods(this, aaaLogin, aaaExec, aaaCmds);
        }
        // Any global isdn switch-type line, whatever its value, keeps the flag true; none sets it
        // false for generateDelta.
        ConfigValues cv = config.getCmds(SystemProp.KEY_ISDN, SystemProp.KEY_SWITCHTYPE, ".*", false);
       this. isISDNSwt=true;
        if (cv == null) {
        	Log.getLog().debug("######## No Global ISDN swtich type set From System Prop ");
               this. isISDNSwt = false;
         
            } 
        // Logging enabled with a buffer size of 0 means no size was configured, so the logging
        // default is applied.
        if (_logging.isLoggingEnabled() && _logging.getBufferSize() == 0) {
            // if the config does not contain the buffer size config
            // default size will be used
            _logging.setDefaultBufSize();
        }
        // RSA key support is derived from the device itself, PAM is read only on devices that
        // support it, and the time zone list is rebuilt after the clock lines have been read.
        populateCryptoKeyGenerate();
        Log.getLog().debug("PAM population");
        if(((DeviceBase)getDevice()).getDevInfoBase().isPAMSupported()) {
        	_pam.populate(config, cmdVal);
        }
       populateDBTimeZones();
        _localPoolCollection.populate(config, cmdVal);
       _urlfilter.populate(config, cmdVal);
    }

    /**
     * Clears both key flags and runs "show crypto key mypubkey rsa". Modulus support is marked
     * when the status is not 2, the output is present and it carries neither error marker. No
     * response or an exception leaves support false.
     */
    void populateCryptoKeyGenerate() {
        _rsaCryptoKeyConfigured = false;
        _cryptoKeyModulusSupported = false;

        try {
            IOSCmdService comm = ((DeviceBase) getDevice()).getDevInfoBase()
                    .getComm();
            String[] commands = { "show crypto key mypubkey rsa" };
            IOSCmdResponse[] responses = comm.exec(commands);

            if (responses == null || responses.length < 1) {
                return;
            }

            String buf = null;

            buf = (responses[0].getOutput());

            // _rsaCryptoKeyConfigured stays false here; generateCmdForCrypto sets it.
            if (responses[0].getStatus() != 2 && buf != null
                    && buf.indexOf("% Unrecognized command") < 0
                    && buf.indexOf("% Invalid input detected at '^' marker") < 0) {
                _cryptoKeyModulusSupported = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the time zone list. It drops the placeholders and any entry inserted earlier,
     * reloads the database, records where the configured zone sits in the PC zone vector, and when
     * the configured zone is neither a PC zone nor in the list, labels it with its GMT offset and
     * inserts it at position 0. Returns the list.
     */
    public Vector populateDBTimeZones()
    {
    	Log.getLog().debug("Inside populateDBTimeZones");
    	
    	// The UTC and PCTime placeholders are removed before the database is reloaded.
    	if(vectTimeZone.indexOf("UTC") != -1)
    		vectTimeZone.removeElement("UTC");
    	if(vectTimeZone.indexOf("PCTime") != -1)
    		vectTimeZone.removeElement("PCTime");
    	objSyncPCDetails.parseXMLfile();
    	
    	// A list longer than the DST start vector still holds a zone inserted by an earlier call,
    	// so that entry is removed.
    	if(vectTimeZone.size() > objSyncPCDetails.getDSTStartTimeVector().size()) 
		{
    		Log.getLog().debug("User configured time zone is present in the top ..so removing that element");
			vectTimeZone.removeElementAt(0);
		}
    	// The field now refers to the database zone list returned by objSyncPCDetails.
    	vectTimeZone = objSyncPCDetails.getTimeZoneVector();
    	String strConfiguredTimeZone = getTimezone();
    	Log.getLog().debug("strConfiguredTimeZone" + strConfiguredTimeZone);
    	if(strConfiguredTimeZone != null || ( strConfiguredTimeZone.trim().length() != 0 ) )
     	{
    		Vector vectPCTimeZone = new Vector();
    		vectPCTimeZone = objSyncPCDetails.getPCTimeZoneVector();
      		
    		// The found position becomes _selectedTimeZoneDBindex; a zone not found resets it to
    		// 0.
    		int index = vectPCTimeZone.indexOf(strConfiguredTimeZone);
    		
    		if(index != -1)
     		{
     			this._selectedTimeZoneDBindex = index ;
     		}
     		else
     		{
     			this._selectedTimeZoneDBindex = 0;
     			
     			if(vectTimeZone.indexOf(strConfiguredTimeZone) == -1)
     			{
     				// The label is added only when _timezone does not already contain "(GMT", so
     				// repeated calls add it once.
     				if(_timezone != null && _timezone.indexOf("(GMT") == -1)
     				{
     					String StrTimeHrOffset = "";
     					// Hour 0 and minute 0 give "(GMT) Z". Hour 5 and minute 30 give
     					// "(GMT+5:30) Z", and hour -3 with minute 0 gives "(GMT-3:00) Z".
     					if(_tzOffsetHour == 0 && _tzOffsetMin == 0)
     					{
     						_timezone = "(GMT) " + _timezone;
     					}
     					else
     					{
	     					if(_tzOffsetHour > 0)
	     					{
	     						StrTimeHrOffset = "(GMT+" + _tzOffsetHour + ":";
	     					}
	     					else
	     						StrTimeHrOffset = "(GMT" + _tzOffsetHour + ":";
	     					// Minutes below 10 get a leading zero, so 5 becomes "05".
	     					if(_tzOffsetMin < 10)
	     					{
	     						_timezone = StrTimeHrOffset + "0" + _tzOffsetMin + ") " + _timezone;
	     					}
	     					else
	     						_timezone = StrTimeHrOffset + _tzOffsetMin + ") " + _timezone;
	     						
     					}
     					
     				}
     				// The configured zone goes first, which is the extra entry the index shifts in
     				// the DST methods account for.
     				vectTimeZone.insertElementAt(_timezone, 0);
     				
     			}
     		}
     		
      	}
    	
    	
    	
		return vectTimeZone;
    	
    }
    /**
     * Re-reads the URL filter commands from the device into the existing filter, then gives the
     * backup a reparented clone and clears the modified flag, so the next generateDelta sees no
     * URL filter change. The device must have a backup.
     */
    public void populateURLFilter() throws IOException, XDMException,
            CliGPBException {
        DeviceBase dev = (DeviceBase) getDevice();
        ConfigValues values = dev.getFilteredConfig("urlfilter");
        _urlfilter.populate(values, null);
        // The backup needs its own copy, because sharing the object would make later edits appear
        // on both sides.
        dev.getBackup().getSystemProp()._urlfilter = (URLFilter) this._urlfilter
                .clone();
        ((XDMObject) dev.getBackup().getSystemProp()._urlfilter)
                .setParent(dev.getBackup().getSystemProp());
        _urlfilter.resetModifiedFlag();
    }

    /**
     * Replaces SNMP with a new object enabled according to the device and filled from the
     * snmp-server commands, clears its refresh flag, and gives the backup a reparented clone so
     * the next generateDelta sees no difference.
     */
    private void refreshSNMP() throws IOException, XDMException,
            CliGPBException {
        _snmp = new SNMP(this);
        DeviceBase dev = (DeviceBase) getDevice();
        _snmp.enable(XDMDiscovery.getIsSNMPEnabled(dev.getDevInfoBase()
                .getComm()));
        ConfigValues values = dev.getFilteredConfig(KEY_SNMP_SERVER);
        _snmp.populate(values, null);
        // Clearing the flag keeps getSNMP from refreshing again until something sets it.
        _snmp._needRefresh = false;
        dev.getBackup().getSystemProp()._snmp = (SNMP) _snmp.clone();
        ((XDMObject) dev.getBackup().getSystemProp()._snmp).setParent(dev
                .getBackup().getSystemProp());
        _snmp.resetModifiedFlag();
    }

    /**
     * Like populateURLFilter, but it starts from a new filter object, so settings missing from the
     * device are dropped.
     */
    public void refreshURLFilter() throws IOException, XDMException,
            CliGPBException {
        _urlfilter = new URLFilter(this);
        DeviceBase dev = (DeviceBase) getDevice();
        ConfigValues values = dev.getFilteredConfig("urlfilter");
        _urlfilter.populate(values, null);
        dev.getBackup().getSystemProp()._urlfilter = (URLFilter) this._urlfilter
                .clone();
        ((XDMObject) dev.getBackup().getSystemProp()._urlfilter)
                .setParent(dev.getBackup().getSystemProp());
        _urlfilter.resetModifiedFlag();
    }

    /**
     * Marks the object modified only when there was something to remove.
     */
    public void removeAllNameServer() {
        if (_nameServers.size() > 0) {
            _nameServers.removeAllElements();
            setModified();
        }
    }

    /**
     * Removes the first entry whose text equals host exactly; null or empty host returns false.
     */
    public boolean removeLog(String host) {
        boolean ret = false;

        if (host == null || host.length() <= 0) {
            return ret;
        }

        for (int i = 0; i < _logs.size(); ++i) {
            if (host.equals(_logs.elementAt(i).toString())) {
                ret = true;
                _logs.removeElementAt(i);
                setModified();
                break;
            }
        }

        return ret;
    }

    /**
     * Removes the first entry whose text matches ignoring case; null or empty input returns false.
     */
    public boolean removeNameServer(String addr) {
        if (addr == null || addr.length() == 0) {
            return false;
        }

        boolean ret = false;
        for (int i = 0; i < _nameServers.size(); ++i) {
            if (addr.equalsIgnoreCase(_nameServers.elementAt(i).toString())) {
                _nameServers.removeElementAt(i);
                setModified();
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Clears this object's flag and those of its flag-checked children, so the next generateDelta
     * reports only later edits to them.
     */
    public void resetModifiedFlag() {
        super.resetModifiedFlag();
       
        ((XDMHashCollection) _secretPWDs).resetModifiedFlag();
        ((XDMHashCollection) _cliviews).resetModifiedFlag();
        ((XDMHashCollection) _users).resetModifiedFlag();
        _sdm_ntpclients.resetModifiedFlag();
        ((XDMHashCollection) _sdm_sntpclients).resetModifiedFlag();
        _snmp.resetModifiedFlag();
        _urlfilter.resetModifiedFlag();
        _vtyLines.resetModifiedFlag();
        ((XDMHashCollection) _ttyLines).resetModifiedFlag();
        ((XDMObject) bootSystem).resetModifiedFlag();

        if (_console != null) {
            _console.resetModifiedFlag();
        }

        if (_aux != null) {
            _aux.resetModifiedFlag();
        }
        
        ((XDMObject)_flowTopTalkers).resetModifiedFlag();
        ((XDMHashCollection)_nbarPortMaps).resetModifiedFlag();

    }

    /**
     * Null is stored as ""; the modified flag is set only when the text changes.
     */
    public void setBanner(String banner) {
        String newBanner;
        if (banner == null) {
            newBanner = "";
        } else {
            newBanner = banner;
        }
        if (!newBanner.equals(_banner)) {
            _banner = newBanner;
            setModified();
        }
    }
    /**
     * Replaces the boot system list without reparenting the new object.
     */
    private void setBootSystem(BootSystem bootSystem) {
        this.bootSystem = bootSystem;
        setModified();
    }

    public void setBootpServer(boolean bootpServer) {
        _bootpServer = bootpServer;
        setModified();
    }

    public void setCDPEnabled(boolean cdpEnabled) {
        _cdpEnabled = cdpEnabled;
        setModified();
    }

    /**
     * Accepts values within the command set range with the minimum raised to 512; when the command
     * set has no node the maximum is -1 and every value is refused.
     */
    public boolean setCryptoKeyModulus(int cryptoKeyModulus) {
        if (cryptoKeyModulus < getMinCryptoKeyModulus()
                || cryptoKeyModulus > getMaxCryptoKeyModulus()) {
            return false;
        }

        _cryptoKeyModulus = cryptoKeyModulus;
        setModified();
        return true;
    }

    public void setDHCPService(boolean enable) {
        if (_dhcpService != enable) {
            _dhcpService = enable;
            setModified();
        }
    }

    public void setDNSServer(boolean enable) {
        if (enable != _isDNSServer){
            _isDNSServer = enable;
            setModified();
        }
    }

    public void setDomainLookup(boolean enable) {
        if (enable != _isDomainLookup) {
            _isDomainLookup = enable;
            setModified();
        }
    }

    /**
     * A change of either the password or the encryption number counts; a null password is stored
     * as "".
     */
    public void setEnablePWD(String pwd, int encr) {
        if (!_enablePWD.equals(pwd) || encr != _enablePWDEncr) {
            if (pwd == null) {
                _enablePWD = "";
            } else {
                _enablePWD = pwd;
            }

            _enablePWDEncr = encr;
            setModified();
        }
    }

    public void setExecBanner(String banner) {
        String newBanner;
        if (banner == null) {
            newBanner = "";
        } else {
            newBanner = banner;
        }
        if (!newBanner.equals(_execBanner)) {
            _execBanner = newBanner;
            setModified();
        }
    }

    /**
     * Replaces the cache shared by every instance.
     */
    public static void setFeatures(Hashtable features) {
        _features = features;
    }

    public void setFingerService(boolean fingerService) {
        _fingerService = fingerService;
        setModified();
    }


    /**
     * Stores the name without isValidHostName checks; null becomes "" and only a change marks
     * modified.
     */
    public void setHostName(String newName) {
        if (!_hostName.equals(newName)) {
            if (newName == null) {
                _hostName = "";
            } else {
                _hostName = newName;
            }

            setModified();
        }
    }

    /**
     * No range check; a value outside the HTTP_AUTHEN_ constants makes generateDelta send the
     * command with no method.
     */
    public void setHttpAuthen(int val) {
        _httpAuthentication = val;
        setModified();
    }

    public void setHttpEnable(boolean enable) {
        if (_httpServer != enable) {
            _httpServer = enable;
            setModified();
        }
    }

    /**
     * Stores the name and delete flag and marks modified first, for any non-null name; a null name
     * changes nothing.
     */
    public void setHttpServerACL(String acl, boolean delete) {
        if (acl == null) {
            return;
        }

        _deleteHttpACL = delete;
        _httpServerACL = acl;

        setModified();

        // Deletion stops here and leaves the ACL's categories alone.
        if (delete) {
            _httpServerACL = acl;

            setModified();
            return;
        }

        // Only an existing ACL of type 0 has its categories changed: it joins category 1 and
        // leaves category 5.
        ACLBase httpAcl = ((DeviceBase) getDevice()).getAcls().getACL(acl);
        if (httpAcl == null || httpAcl.getACLType() != 0) {
            return;
        }

        _httpServerACL = acl;
        httpAcl.addToCategory(1);
        httpAcl.deleteFromCategory(5);
        
        setModified();
    }

    
    public void setHttpsEnable(boolean enable) {
        if (_httpSecureServer != enable) {
            _httpSecureServer = enable;
            setModified();
        }
    }
    public void setIdentificationService(boolean ipIdentificationService) {
        _ipIdentificationService = ipIdentificationService;
        setModified();
    }

    public boolean setInterceptConnectionTimeout(int interceptConnectionTimeout) {
        if (interceptConnectionTimeout < getMinInterceptConnectionTimeout()
                || interceptConnectionTimeout > getMaxInterceptConnectionTimeout()) {
            return false;
        }

        _interceptConnectionTimeout = interceptConnectionTimeout;
        setModified();
        return true;
    }

    /**
     * The mode must match OLDEST or RANDOM exactly, case included.
     */
    public boolean setInterceptDropMode(String dropMode) {
        // returns true when the mode is rejected
        if (!(dropMode.compareTo(OLDEST) == 0 || dropMode.compareTo(RANDOM) == 0)) {
            return true;
        }
        _interceptDropMode = dropMode;
        setModified();
        return false;
    }

    public boolean setInterceptFinrstTimeout(int finrstTimeout) {
        if (finrstTimeout < getMinInterceptFinrstTimeout()
                || finrstTimeout > getMaxInterceptFinrstTimeout()) {
            return false;
        }

        _interceptFinrstTimeout = finrstTimeout;
        setModified();
        return true;
    }

    /**
     * An unknown name is ignored unless it is empty, which clears the list and takes the old ACL
     * out of category 1. A known ACL must have type 1.
     */
    public void setInterceptList(String interceptList) {
        ACLBase acl = ((DeviceBase) getDevice()).getAcls().getACL(interceptList);
        if (acl == null) {
            if (interceptList.length() == 0) {
                ACLBase oldAcl = ((DeviceBase) getDevice()).getAcls().getACL(
                        _interceptList);

                if (oldAcl != null) {
                    oldAcl
                            .deleteFromCategory(1);
                }

                _interceptList = interceptList;
            }

            return;
        }

        if (acl.getACLType() != 1) {
            return;
        }

        // The old list's ACL leaves category 1 before the new one joins, so only the current
        // list's ACL carries it.
        ACLBase oldAcl = ((DeviceBase) getDevice()).getAcls().getACL(_interceptList);
        if (oldAcl != null) {
            oldAcl.deleteFromCategory(1);
        }
        _interceptList = interceptList;
        acl.addToCategory(1);
        acl.deleteFromCategory(5);

        setModified();
    }

    public boolean setInterceptMaxIncompleteHigh(int maxIncompleteHigh) {
        if (maxIncompleteHigh < getMinInterceptMaxIncompleteHigh()
                || maxIncompleteHigh > getMaxInterceptMaxIncompleteHigh()) {
            return false;
        }

        _interceptMaxIncompleteHigh = maxIncompleteHigh;
        setModified();

        return true;
    }

    public boolean setInterceptMaxIncompleteLow(int maxIncompleteLow) {

        if (maxIncompleteLow < getMinInterceptMaxIncompleteLow()
                || maxIncompleteLow > getMaxInterceptMaxIncompleteLow()) {
            return false;
        }

        _interceptMaxIncompleteLow = maxIncompleteLow;
        setModified();

        return true;
    }

    public boolean setInterceptWatchTimeout(int watchTimeout) {

        if (watchTimeout < getMinInterceptWatchTimeout()
                || watchTimeout > getMaxInterceptWatchTimeout()) {
            return false;
        }

        _interceptWatchTimeOut = watchTimeout;
        setModified();

        return true;
    }

    public void setIpCEF(boolean enable) {
        if (_isIpCEF != enable) {
            _isIpCEF = enable;
            setModified();
        }
    }

    /**
     * Null removes the default gateway through generateDelta.
     */
    public void setIpDefaultGateway(IPAddress gateway) {
        _ipDefaultGateway = gateway;
        setModified();
    }

    public void setIpDomainName(String name) {
        if (!_ipDomainName.equals(name)) {
            if (name == null) {
                _ipDomainName = "";
            } else {
                _ipDomainName = name;
            }
            setModified();
        }
    }

    public void setIpGratuitousArps(boolean ipGratuitousArps) {
        _ipGratuitousArps = ipGratuitousArps;
        setModified();
    }

    public void setIpRouting(boolean enable) {
        if (enable != _isIpRouting) {
            _isIpRouting = enable;
            setModified();
        }
    }

    public void setIpSourceRoute(boolean ipSourceRoute) {
        _ipSourceRoute = ipSourceRoute;
        setModified();
    }

    public void setIpSubnetZero(boolean enable) {
        if (_isIpSubnetZero != enable) {
            _isIpSubnetZero = enable;
            setModified();
        }

    }

    /**
     * Returns without marking modified when neither the name nor the delete flag changes; a null
     * name is stored as "".
     */
    public void setLocalPolicyRMap(String rmapName, boolean delete) {
        if (_localPolicyRMapName.equals(rmapName) && (_deleteLocalRMapPolicy == delete)) {
        	return;
        }
        
        if (rmapName == null) {
        	_localPolicyRMapName = ""; 
        } else {
        	_localPolicyRMapName = rmapName;
        }
        
        _deleteLocalRMapPolicy = delete;
        
        setModified();
        return;
    }
    
    /**
     * The level setters return the logging child's result; generateDelta always passes logging
     * through, so they need no modified flag here.
     */
    public boolean setLogBufferLevel(int level) {
        return _logging.setBufferLevel(level);
    }

    /**
     * Unlike the level setters, this marks the object modified as well.
     */
    public void setLogBufferSize(long size) {
        _logging.setBufferSize(size);
        setModified();
    }

    public boolean setLogConsoleLevel(int level) {
        return _logging.setConsoleLevel(level);
    }

    public boolean setLogTrapLevel(int level) {
        return _logging.setTrapLevel(level);
    }

    public void setPADService(boolean padService) {
        _padService = padService;
        setModified();
    }

    public void setSPD(boolean spd) {
        _spd = spd;
        setModified();
    }

    public boolean setSPDExtHeadroom(int spdExtHeadroom) {
        if (spdExtHeadroom < getMinSPDExtHeadroom()
                || spdExtHeadroom > getMaxSPDExtHeadroom()) {
            return false;
        }

        _spdExtHeadroom = spdExtHeadroom;
        setModified();
        return true;
    }

    public boolean setSPDHeadroom(int spdHeadroom) {
        if (spdHeadroom < getMinSPDHeadroom()
                || spdHeadroom > getMaxSPDHeadroom()) {
            return false;
        }

        _spdHeadroom = spdHeadroom;
        setModified();
        return true;
    }

    /**
     * -1 is always accepted as unset. Other values must lie between the model-dependent minimum
     * and 60000, so a model beginning "28" accepts only 20000 to 60000.
     */
    public boolean setSchedulerInterruptTime(int schedulerInterruptTime) {
        if (schedulerInterruptTime != -1
                && (schedulerInterruptTime < getMinSchedulerInterruptTime() || schedulerInterruptTime > getMaxSchedulerInterruptTime())) {
            return false;
        }
        _schedulerInterruptTime = schedulerInterruptTime;
        setModified();
        return true;
    }

    /**
     * -1 is always accepted as unset; other values must fit the command set range.
     */
    public boolean setSchedulerInterval(int schedulerInterval) {
        if (schedulerInterval != -1
                && (schedulerInterval < getMinSchedulerInterval() || schedulerInterval > getMaxSchedulerInterval())) {
            return false;
        }

        _schedulerInterval = schedulerInterval;
        setModified();
        return true;
    }

    /**
     * -1 is always accepted as unset; a model beginning "7" accepts 100 to 4000, and any other
     * accepts 1000 to 8000.
     */
    public boolean setSchedulerProcessTime(int schedulerProcessTime) {
        if (schedulerProcessTime != -1
                && (schedulerProcessTime < getMinSchedulerProcessTime() || schedulerProcessTime > getMaxSchedulerProcessTime())) {
            return false;
        }

        _schedulerProcessTime = schedulerProcessTime;
        setModified();
        return true;
    }

    /**
     * No range check; generateDelta sends the value as given.
     */
    public void setSecAuthFailureRate(int secAuthFailureRate) {
        _secAuthFailureRate = secAuthFailureRate;
        setModified();
    }
    public boolean setSecPassMinLength(int secPassMinLength) {
        _secPassMinLength = secPassMinLength;
        setModified();
        return true;
    }

    public void setSequenceNumbers(boolean sequenceNumbers) {
        _sequenceNumbers = sequenceNumbers;
        setModified();
    }
    
    public void setServicePassEncr(boolean servicePassEncr) {
        _servicePassEncr = servicePassEncr;
        setModified();
    }

    /**
     * When the command set has no node, both bounds are -1 and every value above -1 is refused.
     */
    public boolean setSsshAuthRetries(int sshAuthRetries) {

        if (sshAuthRetries < getMinSshAuthRetries()
                || sshAuthRetries > getMaxSshAuthRetries()) {
            return false;
        }

        _sshAuthRetries = sshAuthRetries;
        setModified();
        return true;
    }

    public boolean setSsshTimeout(int sshTimeout) {

        if (sshTimeout < getMinSshTimeout()
                || sshTimeout > getMaxSshTimeout()) {
            return false;
        }

        _sshTimeout = sshTimeout;
        setModified();
        return true;
    }

    /**
     * generateDelta emits the type only while isISDNSwt is false.
     */
    public void setSwitchType(String strSwitch) {

        switchType = strSwitch;
        setModified();
    }

    public void setTcpKeepAliveIn(boolean tcpKeepAliveIn){
        _tcpKeepAliveIn = tcpKeepAliveIn;
        setModified();
        return;
    }
    
    public void setTcpKeepAliveOut(boolean tcpKeepAliveOut) {
        _tcpKeepAliveOut = tcpKeepAliveOut;
        setModified();
        return;
    }
    
    public void setTcpSmallServer(boolean tcpSmallServer) {
        _tcpSmallServer = tcpSmallServer;
        setModified();
    }

    /**
     * -1 is accepted as unset and makes generateDelta emit the removal form.
     */
    public boolean setTcpSynwaitTime(int tcpSynwaitTime) {
        if (tcpSynwaitTime != -1
                && (tcpSynwaitTime < getMinSynwaitTime() || tcpSynwaitTime > getMaxSynwaitTime())) {
            return false;
        }

        _tcpSynwaitTime = tcpSynwaitTime;
        setModified();

        return true;
    }

    /**
     * Known phrases in the device text map to short labels, null or blank text gives "No Time
     * Source", and any other text is kept as is.
     */
    public void setTimeSource(String strTimeSource) {
        Log.getLog().debug(
				new StringBuffer("inside Sysprop setTimeSource() - strTimeSource")
						.append(strTimeSource)
						.toString());
        if(strTimeSource == null || strTimeSource.trim().length() == 0)
        {
        	_timeSource = "No Time Source";
        }
        else
        {
        
	        if (strTimeSource.indexOf("Time source is user configuration") != -1)
	        {
	        	_timeSource = "User Configuration";
	        }
	        else if (strTimeSource.indexOf("Time source is NTP") != -1)
	        {
	        	_timeSource = "NTP";
	        }
	        else if (strTimeSource.indexOf("Time source is SNTP") != -1)
	        {
	        	_timeSource = "SNTP";
	        }
	        else if(strTimeSource.indexOf("No time source") != -1){
	        	_timeSource = "No time source";
	        }
	        else if(strTimeSource.indexOf("Time source is hardware calendar") != -1){
	        	_timeSource = "Hardware Calendar";
	        }
	        else
	        {
	        	_timeSource = strTimeSource;
	        }
        }
    }

    /**
     * Updates only the cached values; the device zone is changed by configureRouterTimeZone, never
     * through generateDelta.
     */
    public void setTimezone(String zone, int offsetHour, int offsetMin) {
        _timezone = zone;
        _timezoneNoGMT = _timezone;
        _tzOffsetHour = offsetHour;
        _tzOffsetMin = offsetMin;
    }
    public void setUdpSmallServer(boolean udpSmallServer) {
        _udpSmallServer = udpSmallServer;
        setModified();
    }
    
		/**
		 * Reads the PC clock, then sends the PC zone and offsets, then either the DST dates or the
		 * summer-time removal, and finally the clock time. Nothing happens when objSyncPCDetails
		 * is null.
		 */
		public void synchronizewithPCtime()
		{
			if(objSyncPCDetails != null)
			{
				objSyncPCDetails.populatePCClock();
				String strConfigurableTimezoneVal ="";
				String strConfigurableTime = "";
				String strDSTTime ="";
				String strGMTOffset = "";
				boolean bDSTon = false;
				strConfigurableTimezoneVal = objSyncPCDetails.getConfigurableTimezoneVal();
				strConfigurableTime = objSyncPCDetails.getConfigurableTimeVal();
				strGMTOffset = objSyncPCDetails.getConfigurableGMTOffsetVal();
				bDSTon = objSyncPCDetails.isDSTSettingsOn();
				Log.getLog().debug("strGMTOffset" + strGMTOffset);
				strGMTOffset = strGMTOffset.trim();
				// The offset text must contain a space. "5 30" splits into "5" and " 30", and
				// configureRouterTimeZone trims both before parsing.
				String strGMTHrOffset = strGMTOffset.substring(0, strGMTOffset.indexOf(" "));
				String strGMTMinOffset = strGMTOffset.substring(strGMTOffset.indexOf(" "), strGMTOffset.length());
				
				
				Log.getLog().debug(
						new StringBuffer(
						"strGMTHrOffset")
						.append(strGMTHrOffset).append("strGMTMinOffset").append(strGMTMinOffset).toString());
				this.configureRouterTimeZone(strConfigurableTimezoneVal, strGMTHrOffset, strGMTMinOffset);
				Log.getLog().debug("strConfigurableTimezoneVal" + strConfigurableTimezoneVal);
				// With DST on, the database DST text is sent as is; otherwise the summer-time
				// removal path of configureRouterSummerTimeZone is used.
				if(bDSTon)
				{
					strDSTTime = objSyncPCDetails.getConfigurableDSTVal();
					Log.getLog().debug("strDSTTime" + strDSTTime);
					configureRouterTimeZoneDST(strConfigurableTimezoneVal,
							strDSTTime);					
				}
				else
				{
					configureRouterSummerTimeZone(strConfigurableTimezoneVal,false);
				}
				
				Log.getLog().debug("strConfigurableTime" + strConfigurableTime);
				// The clock time is set last, after the zone and DST commands.
				configureRouterTime(strConfigurableTime);
			}
		}
    /**
     * Builds one tab- or newline-prefixed name = value pair per field for debug output.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(new StringBuffer("\t_hostName = ").append(_hostName)
                .toString());

        sb.append(new StringBuffer("\t_ipDomainName = ").append(_ipDomainName)
                .toString());

        sb.append(new StringBuffer("\t_isDomainLookup = ")
                .append(_isDomainLookup).toString());

        sb.append(new StringBuffer("\t_isDNSServer = ")
                .append(_isDNSServer).toString());

        if (_ipDefaultGateway != null) {
            sb.append(new StringBuffer("\t_ipDefaultGateway = ")
                    .append(_ipDefaultGateway.toString()).toString());
        }

        sb.append(new StringBuffer("\t_isIpRouting = ").append(_isIpRouting)
                .toString());
        
        sb.append(new StringBuffer("\t_isIpCEF = ").append(_isIpCEF)
                .toString());

        sb.append(new StringBuffer("\t_enablePWD = ").append(_enablePWD)
                .toString());

        sb.append(new StringBuffer("\t_enablePWDEncr = ").append(
                _enablePWDEncr).toString());

        sb.append(new StringBuffer("\t_secretPWDs = ").append(
                ((XDMHashCollection) _secretPWDs).toString()).toString());

       
        sb.append(new StringBuffer("\t_sdm_ntpclients = ").append(
                _sdm_ntpclients.toString()).toString());
        
		sb.append(new StringBuffer("\t_sdm_sntpclients = ").append(
				((XDMHashCollection) _sdm_sntpclients).toString()).toString());
        
        sb.append(new StringBuffer("\t_users = ").append(
                ((XDMHashCollection) _users).toString()).toString());

        sb.append(new StringBuffer("\t_cliviews = ").append(
                ((XDMHashCollection) _cliviews).toString()).toString());

        sb.append(new StringBuffer("\t_snmp = ").append(_snmp.toString())
                .toString());

        sb.append(new StringBuffer("\t_vtyLines = ")
                .append(_vtyLines.toString()).toString());

        sb.append(new StringBuffer("\t_ttyLines = ").append(
                ((XDMHashCollection) _ttyLines).toString()).toString());

        sb.append(new StringBuffer("\t_logs = ").append(_logs.toString())
                .toString());

        sb.append(new StringBuffer("\t_nameServers = ").append(
                _nameServers.toString()).toString());

        sb.append(new StringBuffer("\n_fingerService = ").append(_fingerService)
                .toString());

        sb.append(new StringBuffer("\n_padService = ").append(_padService)
                .toString());

        sb.append(new StringBuffer("\n_servicePassEncr = ").append(_servicePassEncr)
        .toString());

        sb.append(new StringBuffer("\n_tcpSmallServer = ").append(
                _tcpSmallServer).toString());

        sb.append(new StringBuffer("\n_udpSmallServer = ").append(
                _udpSmallServer).toString());

        sb.append(new StringBuffer("\n_bootpServer = ").append(_bootpServer)
                .toString());

        sb.append(new StringBuffer("\n_ipIdentificationService = ").append(
                _ipIdentificationService).toString());

        sb.append(new StringBuffer("\n_cdpEnabled = ").append(_cdpEnabled)
                .toString());

        sb.append(new StringBuffer("\n_ipSourceRoute = ").append(_ipSourceRoute)
                .toString());

        sb.append(new StringBuffer("\n_ipGratuitousArps = ").append(
                _ipGratuitousArps).toString());

        sb.append(new StringBuffer("\n_tcpKeepAliveIn = ").append(_tcpKeepAliveIn)
                .toString());
        
        sb.append(new StringBuffer("\n_tcpKeepAliveOut = ").append(_tcpKeepAliveOut)
        .toString());
        
        sb.append(new StringBuffer("\n_debugTimestamp = ").append(_debugTimestamp)
                .toString());
        
        sb.append(new StringBuffer("\n_logTimestamp = ").append(_logTimestamp)
        .toString());

        sb.append(new StringBuffer("\n_sequenceNumbers = ").append(
                _sequenceNumbers).toString());

        sb.append(new StringBuffer("\n_schedulerInterval = ").append(
                _schedulerInterval).toString());

        sb.append(new StringBuffer("\n_schedulerInterruptTime = ").append(
                _schedulerInterruptTime).toString());

        sb.append(new StringBuffer("\n_schedulerProcessTime = ").append(
                _schedulerProcessTime).toString());

        sb.append(new StringBuffer("\n_httpServer = ").append(_httpServer)
                .toString());

        sb.append(new StringBuffer("\n_httpServerACL = ").append(_httpServerACL)
                .toString());

        sb.append(new StringBuffer("\n_deleteHttpACL = ").append(_deleteHttpACL)
                .toString());
        
        sb.append(new StringBuffer("\n _deleteLocalRMapPolicy = ").append(
        		_deleteLocalRMapPolicy).toString());
        
        sb.append(new StringBuffer("\n _localPolicyRMapName = ").append(
        		_localPolicyRMapName).toString());

        sb.append(new StringBuffer("\n_tcpSynwaitTime = ").append(
                _tcpSynwaitTime).toString());

        sb.append(new StringBuffer("\n_interceptList = ").append(_interceptList)
                .toString());

        sb.append(new StringBuffer("\n_interceptConnectionTimeout = ").append(
                _interceptConnectionTimeout).toString());

        sb.append(new StringBuffer("\n_interceptDropMode = ").append(
                _interceptDropMode).toString());

        sb.append(new StringBuffer("\n_interceptFinrstTimeout = ").append(
                _interceptFinrstTimeout).toString());

        sb.append(new StringBuffer("\n_interceptMaxIncompleteHigh = ").append(
                _interceptMaxIncompleteHigh).toString());

        sb.append(new StringBuffer("\n_interceptMaxIncompleteLow = ").append(
                _interceptMaxIncompleteLow).toString());

        sb.append(new StringBuffer("\n_interceptWatchTimeOut = ").append(
                _interceptWatchTimeOut).toString());

        sb.append(new StringBuffer("\n_logging = ").append(_logging).toString());

        sb.append(new StringBuffer("\n_secAuthFailureRate = ").append(
                _secAuthFailureRate).toString());
        
        sb.append(new StringBuffer("\n_secPassMinLength = ").append(
        		_secPassMinLength).toString());

        sb.append(new StringBuffer("\n_cryptoKeyModulus = ").append(
                _cryptoKeyModulus).toString());

        sb.append(new StringBuffer("\n_cryptoKeyModulusSupported = ").append(
                _cryptoKeyModulusSupported).toString());

        sb.append(new StringBuffer("\n_sshTimeout = ").append(_sshTimeout)
                .toString());

        sb.append(new StringBuffer("\n_sshAuthRetries = ").append(
                _sshAuthRetries).toString());

        sb.append(new StringBuffer("\n_spd = ").append(_spd).toString());

        sb.append(new StringBuffer("\n_spdHeadroom = ").append(_spdHeadroom)
                .toString());

        sb.append(new StringBuffer("\n_spdExtHeadroom = ").append(
                _spdExtHeadroom).toString());

        sb.append(new StringBuffer("\n_console = ").append(_console).toString());

        sb.append(new StringBuffer("\n_aux = ").append(_aux).toString());

        sb.append(new StringBuffer("\n_banner = ").append(_banner).toString());

        sb.append(new StringBuffer("\n_execBanner = ").append(_execBanner)
                .toString());
        
        sb.append(new StringBuffer("\n_rsaCrypotoKeyConfigured = ").append(
                _rsaCryptoKeyConfigured).toString());

        return sb.toString();
    }
}
