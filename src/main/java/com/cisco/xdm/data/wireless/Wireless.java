/*
 * Detects whether the router has an embedded wireless access point and loads that AP's
 * configuration into a WirelessDevice child. populate calls getWirelessConfig, which asks
 * WirelessUtil whether the router is Airconnect or plain wireless. For Airconnect it may open a
 * console session to the AP to read its config, SSID support and BVI address. The flags set along
 * the way decide whether a WirelessDevice child is stored and populated. setDisFlag(true) must be
 * called before populate for the console session to be tried; without it, an Airconnect AP whose
 * status is neither NO_STATUS nor LWAPP yields null.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

public class Wireless  extends XDMObject 
{	
	private static final String WIRELESS_INTERFACE = "wlan-ap 0";
	private static final String LWAPP_MODE = "k9w8";
	/**
	 * Values for _status. INITIAL also triggers a wlan-ap status query in getWirelessConfig.
	 * NO_STATUS skips console discovery and keeps the caller's config. LWAPP returns null. Any
	 * other value, AUTONOMOUS included, takes the console path.
	 */
	public static final int INITIAL = -1;
	public static final int NO_STATUS = 0;
	public static final int AUTONOMOUS = 1;
	public static final int LWAPP = 2;
	private int _status = INITIAL;
	/**
	 * Gates the console connection in getWirelessConfig; while false, no connection is tried and
	 * the Airconnect console path returns null.
	 */
	private boolean discoverFlag = false;
	private DevInfoBase _wirelessDevInfo; 
	private boolean _isDiscovered = false;
	private boolean _isWirelessDevice = false;
	private boolean _isAirconnectDevice = false;
	private String _airconnectBVIIP;
	private boolean _isBVIIpChanged;
	private boolean _isLWAPPMode = false;
	private boolean _isAPDiscOver = false;
	private boolean _supportSSID = false; 
	private int _ttyPort = -1;

    public static final String OBJ_WIRELESS_DEV = "wirelessDev";
	
    public Wireless(XDMObject parent)
    {
        super(parent);
       
    }

    public Object clone()
    {
        return (Wireless) super.clone();
    }

    /**
     * Hands off to the base delta only when this object was marked modified, for example by
     * setWirelessDev or setWirelessModified; otherwise it adds no commands.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException
    {
        if (isModified()) {
            super.generateDelta(backup, values);
        }
    }

	public boolean getAPDiscOver() {
		return _isAPDiscOver;
	}

	public String getAirconnBVIIPAddr() {
		return _airconnectBVIIP;
	}

	public int getStatus() {
		return _status;     
	}

	public int getTTYPort() {
		return _ttyPort;
	}

	/**
	 * Returns null for a non-wireless router, an LWAPP AP, a skipped or failed console connection,
	 * or an error. Returns the caller's config unchanged for a plain wireless router or an
	 * Airconnect AP with NO_STATUS. Otherwise returns the AP config read over the console. The
	 * Airconnect and wireless flags are only set true here, never cleared.
	 */
	public ConfigValues getWirelessConfig(ConfigValues wirelessConfig,String hostIP) {
		DeviceBase dev = (DeviceBase)getDevice();
		if (dev != null) {
			IOSCmdService cmdService = dev.getDevInfoBase().getComm();
			WirelessUtil wUtil = new WirelessUtil();
			if(wUtil != null && cmdService != null){
				if(wUtil.isAirconnect(cmdService)){
					// Only an INITIAL status causes this query, and its result is not used here.
					if(_status == INITIAL)
						wUtil.getWlanapStatus(dev, WIRELESS_INTERFACE, cmdService);
					_isAirconnectDevice = true;
					// The AP gets its own device info built from the router's IP address, whereas
					// a plain wireless router reuses the router's device info.
					_wirelessDevInfo = new DevInfoBase(dev.getDevInfoBase().getIpAddr());
					if(_status != NO_STATUS){
						_isDiscovered = false;
						if(_status == LWAPP){
							_isLWAPPMode = true; 
							return null;
						}else{
							try{
								CredentialRepository rtrCR = dev.getDevInfoBase().getComm().getCredentialRepository();
								boolean connected=false;
								if(discoverFlag){
									connected = wUtil.connectingconsole(WIRELESS_INTERFACE,hostIP,cmdService,rtrCR,
										true, dev);
								}
								// With discoverFlag false, connected stays false, so discovery is
								// skipped and null is returned.
								if(connected){
									wirelessConfig = null;
									try{
										String apVer = wUtil.getAPVersion();
										// A k9w8 image marks the AP as lightweight, so its config
										// is not read; the console is released before returning.
										if(apVer != null && apVer.equalsIgnoreCase(LWAPP_MODE)){
											_isLWAPPMode = true;
											wUtil.disconnectingconsole();
											return null;
										}else{

											// Config, SSID support and BVI address are read in one
											// session before disconnecting. If an exception
											// occurs, the console is disconnected and
											// wirelessConfig stays null unless retrieveConfig had
											// already returned.
											wirelessConfig = wUtil.retrieveConfig(_wirelessDevInfo);
										
											_supportSSID = wUtil.supportSSID();

											_airconnectBVIIP = wUtil.discoverAirconnectIP();

											wUtil.disconnectingconsole();
											
										}
									}catch(Exception e){
										e.printStackTrace();
										wUtil.disconnectingconsole();
									}
								}else{
									_isDiscovered = false;
									return null;
								}
							}catch(Exception e){
								e.printStackTrace();
								wirelessConfig = null;
							}
						}
					}
					
					
				}else if(wUtil.isWireless(cmdService)){
					_isWirelessDevice = true;
					_wirelessDevInfo = dev.getDevInfoBase();
				}else{
					wirelessConfig = null;
				}
				

			}
		}
		return wirelessConfig;
	}


	public WirelessDevice getWirelessDev() {		
		return (WirelessDevice) getObject(OBJ_WIRELESS_DEV);	
	}

	public DevInfoBase getWirelessDevInfo() {
		return _wirelessDevInfo;
	}

	public boolean isAPSupportSSID(){
		return _supportSSID;
	}

	public boolean isAirconnectDevice() {
		return _isAirconnectDevice;
	}

	public boolean isBVIIPChanged() {
		return _isBVIIpChanged; 
	}

	public boolean isDiscovered() {
		return _isDiscovered;
	}

	public boolean isLWAPPMode() {
		return _isLWAPPMode;
	}

	public boolean isWirelessDevice() {
		return _isWirelessDevice;
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {

		DeviceBase dev = (DeviceBase)getDevice();
		if (dev != null) {
			
			// The incoming config is replaced by this result, so a null return stops the child
			// population below.
			config = getWirelessConfig(config, dev.getDevInfoBase().getIpAddr());
			
		}

		// A new WirelessDevice replaces any earlier one under OBJ_WIRELESS_DEV even when config is
		// null, and the object is marked modified.
		if(_isAirconnectDevice || _isWirelessDevice ){
			setWirelessDev(new WirelessDevice(_wirelessDevInfo, _isAirconnectDevice));
		}
		if(config != null && _wirelessDevInfo != null){
			/* If wireless or aironet device, populate will get called
			  For LWAPP , no need to populate */
			if((_isAirconnectDevice || _isWirelessDevice) && !_isLWAPPMode) {
				getWirelessDev().populate(config,cmdVal);
				// This is the only place _isDiscovered becomes true; getWirelessConfig resets it
				// to false on the Airconnect path.
				_isDiscovered =true;
			}
		}

	}

	public void setAPDiscOver(boolean discOver) {
		_isAPDiscOver=discOver;
	}

	public void setAirconnBVIIPAddr(String _ipaddr) {
		_airconnectBVIIP=_ipaddr;

	}

	public void setAirconnectDevice(boolean airconnectDevice) {
		_isAirconnectDevice = airconnectDevice;
	}

	public void setBVIIPChanged(boolean isChanged) {
		_isBVIIpChanged = isChanged;
	}

	public void setDisFlag(boolean flag) {
		discoverFlag = flag;
	}
	public void setDiscovered(boolean discovered) {
		_isDiscovered = discovered;
	}

	public void setLWAPPMode(boolean apLWAPPMode) {
		_isLWAPPMode = apLWAPPMode;
	}

	public void setStatus(int status) {
		_status = status;
	}

	public void setTTYPort(int port) {
		_ttyPort = port;
	}

	public void setWDevInfo(DevInfoBase wdi) {
		_wirelessDevInfo=wdi;
	}

	public void setWirelessDev(WirelessDevice _wDev) {

		// Stored as a child under OBJ_WIRELESS_DEV, so getWirelessDev reads it back from the same
		// key.
		addObject(OBJ_WIRELESS_DEV, _wDev);
		setModified();
	}

	public void setWirelessDevice(boolean wirelessDevice) {
		_isWirelessDevice = wirelessDevice;
	}

	public void setWirelessModified() {
		setModified();
		
	}
}
