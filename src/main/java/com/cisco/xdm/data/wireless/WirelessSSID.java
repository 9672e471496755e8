/*
 * Holds one wireless SSID's settings (name, VLAN, guest mode, authentication and pre-shared key)
 * and turns them into CLI command values for a dot11 ssid mode command, or reads them back from
 * one. generateDelta is the entry point: it chooses delete, add or change, and those methods call
 * the private generate helpers. Each helper returns one CmdValues sub-command tagged with action 1
 * (add), 2 (remove) or 3 (replace), or null when there is nothing to emit. The add and change
 * builders collect the non-null ones into a ConfigValues and attach it as the mode commands of the
 * ssid command. populate runs the other way, setting the fields from a parsed ssid command's
 * sub-commands.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class WirelessSSID extends XDMObject  {
	
	/**
	 * The SSID name; it becomes the ssidName value of the dot11 ssid command, and a null name
	 * makes generateSsidCmd return null.
	 */
	private String _ssid;
	private String _eapList;
	private String _encrKey;
	/**
	 * A display label, one of NOS, WEP, WPA, EAP, KEY_WPA_PERSONAL or KEY_WPA_ENTERPRISE. It
	 * selects which authentication and wpa-psk sub-commands the add and change builders emit.
	 */
	private String _encryption;
	/**
	 * Zero or below means no VLAN id, and generateVlanIdCmd returns null for such a value whatever
	 * the action.
	 */
	private int 	 _vlanId;
	/**
	 * The key type written into wpa-psk commands; generateWpaPskCmd rewrites it to 0 unless it is
	 * 0 or 7.
	 */
	private int 	 _encrType;
	private boolean _authen_open;
	private boolean _authen_open_eap;
	private boolean _authen_keyMgmt_wpa;
	private boolean _authen_keyMgmt_wpa_optional;
	private boolean _authen_networkEap;
	private boolean _eapLeap;
	private boolean _wpa_psk_hex;
	private boolean _wpa_psk_ascii;
	/**
	 * Gates the VLAN handling in generateChangeCmd; generateAddCmd also requires a positive
	 * _vlanId.
	 */
	private boolean _vlan;
	private boolean _mbssid_guest_mode;
	private boolean _guest_mode;
	/**
	 * Picks which guest-mode form is emitted: the mbssid guest-mode sub-command when true, the
	 * plain guest-mode sub-command when false.
	 */
	private boolean isMbssid;
	
	/**
	 * Labels compared against _encryption, not command keywords.
	 */
	private static final String NOS = "No Security";
	private static final String WEP = "WEP";
	private static final String WPA = "WPA";
	private static final String EAP = "EAP";
	
	private static final String KEY_WPA_ENTERPRISE = "WPA Enterprise";
	

	/**
	 * Key names and command names used inside CmdValues; several keys are added with the key
	 * itself as the value, marking a bare keyword.
	 */
	private static final String KEY_OPEN = "open";
	private static final String KEY_AUTHENTICATION = "authentication";
	private static final String KEY_DOT11 = "dot11";
	private static final String KEY_SSID = "ssid";
	private static final String KEY_ID = "ssidName";
	private static final String KEY_VLAN = "vlan";
	private static final String KEY_VLAN_ID = "vlanId";
	private static final String KEY_WEP = "wep";
	private static final String KEY_EAP = "eap";
	private static final String KEY_EAP_LIST = "eapList";
	private static final String KEY_KEY_MGMT = "key-management";
	private static final String KEY_WPA = "wpa";
	/**
	 * Despite the KEY_ prefix, this is an _encryption label like the ones above.
	 */
	private static final String KEY_WPA_PERSONAL = "WPA Personal";
	private static final String KEY_WPA_OPTIONAL = "optional";
	private static final String KEY_NETWORK_EAP = "network-eap";
	private static final String KEY_WPA_PSK = "wpa-psk";
	private static final String KEY_WPA_HEX = "hex";
	private static final String KEY_WPA_ASCII = "ascii";
	private static final String KEY_ENCR_TYPE = "encryptionType";
	private static final String KEY_ENCR_KEY = "encrKey";
	private static final String KEY_MBSSID = "mbssid";
	private static final String KEY_GUEST_MODE = "guest-mode";

   /**
    * Create an SSID object
    */ 

	public WirelessSSID(String id, XDMObject parent) {
	    // Every security flag starts false and the VLAN id starts at 0, so a new object emits only
	    // what its setters or populate switch on; _encryption stays null until set.
	    super(parent);
	    _ssid = null;
	    _eapList = null;
	    _encrKey = null;
	    _encryption = null;
	    _vlanId = 0;
	    _encrType = 0;
	    _authen_open = false;
	    _authen_open_eap = false;
	    _authen_keyMgmt_wpa = false;
	    _authen_keyMgmt_wpa_optional = false;
	    _authen_networkEap = false;
	    _eapLeap = false;
	    _wpa_psk_hex = false;
	    _wpa_psk_ascii = false;
	    _vlan = false;
	    _mbssid_guest_mode = false;
	    _guest_mode = false;
	    isMbssid = false;
	    _ssid = id;
	}

	// Get and Set methods
    
  public String getID()      {return _ssid;}
	public String getEapList() {return _eapList;}
	public boolean getIsMbssid() {return isMbssid;}
  public String getEncrKey() {return _encrKey;}
  public String getEncryption() {return _encryption;}
  public int  getVlanId()    {return _vlanId;}
  public int  getEncrType() {return _encrType;}
  public boolean isAuthenOpen() {return _authen_open;}
  public boolean isAuthenOpenEap() {return _authen_open_eap;}
  public boolean isAuthenKeyMgmtWPA() {return _authen_keyMgmt_wpa;}
  public boolean isAuthenNetworkEAP() {return _authen_networkEap;}
  public boolean isAuthenKeyMgmtWPAOptional() {return _authen_keyMgmt_wpa_optional;}
  public boolean isEapLeap() {return _eapLeap;}
  public boolean isWpaPskHex() {return _wpa_psk_hex;}
  public boolean isWpaPskAscii() {return _wpa_psk_ascii;}
  public boolean isVlanConfigured() {return _vlan;}
  public boolean isMbSsidGuestmode() {return _mbssid_guest_mode;}
  public boolean isGuestmode() {return _guest_mode;}
	
	/**
	 * Each of these setters except setIsMbssid calls the inherited setModified after storing the
	 * value.
	 */
	public void setID(String id)        {_ssid = id; setModified();}
	public void setEapList(String eap) {_eapList = eap; setModified();}
	public void setIsMbssid(boolean enable) { isMbssid = enable;}
	public void setEncrKey(String encr) {_encrKey = encr; setModified();}
  public void setEncryption(String encr) {_encryption = encr; setModified();}
  public void setVlanId(int vlan) {_vlanId = vlan; setModified();}
  public void setEncrType(int encr) {_encrType = encr; setModified();}
  public void setAuthenOpen(boolean enable) {_authen_open = enable; setModified();}
  public void setAuthenOpenEap(boolean enable) {_authen_open_eap = enable; setModified();}
  public void setAuthenKeyMgmtWPA(boolean enable) {_authen_keyMgmt_wpa = enable; setModified();}
  public void setAuthenKeyMgmtWPAOptional(boolean enable) {_authen_keyMgmt_wpa_optional = enable; setModified();}
  public void setAuthenNetworkEAP(boolean enable) {_authen_networkEap = enable; setModified();}
  public void setEapLeap(boolean enable) {_eapLeap = enable; setModified();}
  public void setWpaPskHex(boolean enable) {_wpa_psk_hex = enable; setModified();}
  public void setWpaPskAscii(boolean enable) {_wpa_psk_ascii = enable; setModified();}
  public void setVlanConfigured(boolean enable) {_vlan = enable; setModified();}
  public void setMbSsidGuestmode(boolean enable) {_mbssid_guest_mode = enable; setModified();}
  public void setGuestmode(boolean enable) {_guest_mode = enable; setModified();}
  
  /* Some private methods.
   * Action codes: 1 adds a command, 2 removes it, 3 replaces the old values with the new ones. */


	private CmdValues generateSsidCmd(int action) {
		// With no name there is no ssid command; callers that later attach sub-commands to the
		// result need a non-null name.
		if (_ssid == null) {
			return null;
		}
		// For a name such as guest this yields command dot11 with ssid=ssid and ssidName=guest.
		CmdValues cmdval = new CmdValues(KEY_DOT11);
		cmdval.addValue(KEY_SSID, KEY_SSID);
		cmdval.addValue(KEY_ID, _ssid);
		// Only actions 1 and 2 are handled; action 3 and any other code return null, so changes
		// are expressed through the sub-commands instead.
		switch (action) {
			case 1:
				cmdval.setAction(1);
			  return cmdval;
    		case 2: 
			  cmdval.setAction(2);
			  return cmdval;
			default:
			  return null;
		}
	}
  
	private CmdValues generateVlanIdCmd(int action, WirelessSSID backupObj) {
		// The check reads this object's id, so a removal must be built on the object that still
		// has the old id, as generateChangeCmd does with the backup.
		if (_vlanId <= 0) {
			return null;
		}
		CmdValues subcmdval = new CmdValues(KEY_VLAN);

		switch (action) {
  		case 1:
			subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));
			subcmdval.setAction(action);
			return subcmdval;  		
   		case 2:
			subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));
			subcmdval.setAction(action);
			return subcmdval;
    		case 3: 
			// A replace is emitted only when the ids differ; for example 10 in the backup and 20
			// now gives new vlanId 20 and old vlanId 10, while 20 and 20 give null. backupObj must
			// be non-null here.
			if (_vlanId != backupObj._vlanId) {
				subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));
				subcmdval.addOldValue(KEY_VLAN_ID, Integer.toString(backupObj._vlanId));
				subcmdval.setAction(action);
				return subcmdval;
			}else {
  			  return null;
			}
			default:
			  return null;
		}
	}

	/**
	 * backupObj is not read; the add and remove forms carry the same bare open keyword, and action
	 * 3 gives null.
	 */
	private CmdValues generateAuthenticationOpenCmd(int action, WirelessSSID backupObj) {
		CmdValues subcmdval = new CmdValues(KEY_AUTHENTICATION);

		switch (action) {
			case 1: {
  			subcmdval.addValue(KEY_OPEN, KEY_OPEN);
  			subcmdval.setAction(action);
  			return subcmdval;
			}
			case 2: {
				subcmdval.addValue(KEY_OPEN, KEY_OPEN);
				subcmdval.setAction(action);
  			return subcmdval;
			}
			default:
			 return null;
		}
	}

	private CmdValues generateAuthenticationOpenEapCmd(int action, WirelessSSID backupObj) {
		CmdValues subcmdval = new CmdValues(KEY_AUTHENTICATION);

		switch (action) {
			case 1: {
				subcmdval.addValue(KEY_OPEN, KEY_OPEN);
				subcmdval.addValue(KEY_EAP, KEY_EAP);
				// Adding needs a non-null _eapList, since toString is called on it.
				subcmdval.addValue(KEY_EAP_LIST, _eapList.toString());
				subcmdval.setAction(action);
  			return subcmdval;
			}
			case 2:{
				subcmdval.addValue(KEY_OPEN, KEY_OPEN);
				subcmdval.addValue(KEY_EAP, KEY_EAP);
				// Removal carries the backup's list, not the current one, so the removed line
				// matches the configuration being replaced.
				subcmdval.addValue(KEY_EAP_LIST, backupObj._eapList.toString());
				subcmdval.setAction(action);
  			return subcmdval;
			}
   		case 3: {
			// Replace is emitted only when the lists differ; it repeats open and eap as both new
			// and old values, with the two lists as the only difference.
			if (!(this._eapList.equals(backupObj._eapList))){
		        subcmdval.addValue(KEY_OPEN, KEY_OPEN);
				subcmdval.addOldValue(KEY_OPEN, KEY_OPEN);
				subcmdval.addValue(KEY_EAP, KEY_EAP);
				subcmdval.addOldValue(KEY_EAP, KEY_EAP);
				subcmdval.addValue(KEY_EAP_LIST, _eapList.toString());
				subcmdval.addOldValue(KEY_EAP_LIST, backupObj._eapList.toString());
				subcmdval.setAction(action);
				return subcmdval;
			}else {
				return null;
			}
			}
			default:
			return null;
		}
	}

	private CmdValues generateAuthenticationKeyMgmtWPACmd(int action, WirelessSSID backupObj) {
		CmdValues subcmdval = new CmdValues(KEY_AUTHENTICATION);

		switch (action) {
 		 	case 1: {
	    subcmdval.addValue(KEY_KEY_MGMT, KEY_KEY_MGMT);
			subcmdval.addValue(KEY_WPA, KEY_WPA);
			// Case-insensitive match on the EAP label adds the optional keyword; with encryption
			// WPA Personal it is left out.
			if (this._encryption.equalsIgnoreCase(EAP)) {
        subcmdval.addValue(KEY_WPA_OPTIONAL, KEY_WPA_OPTIONAL);
    	}
			subcmdval.setAction(action);
			return subcmdval;
  	 		}
  		case 2: {
			subcmdval.addValue(KEY_KEY_MGMT, KEY_KEY_MGMT);
			subcmdval.addValue(KEY_WPA, KEY_WPA);
			// For removal the optional keyword follows the backup's encryption, so the removed
			// line matches the old configuration.
			if (backupObj._encryption.equalsIgnoreCase(EAP)) {
        subcmdval.addValue(KEY_WPA_OPTIONAL, KEY_WPA_OPTIONAL);
    	}
				subcmdval.setAction(action);
  			return subcmdval;
			}
			// Unlike the other replace builders, this one has no equality check and returns a
			// command whenever it is reached.
			case 3: {
			subcmdval.addValue(KEY_KEY_MGMT, KEY_KEY_MGMT);
			subcmdval.addOldValue(KEY_KEY_MGMT, KEY_KEY_MGMT);
			subcmdval.addValue(KEY_WPA, KEY_WPA);
			subcmdval.addOldValue(KEY_WPA, KEY_WPA);
			// Each side gets the optional keyword according to its own encryption, so the new and
			// old values can differ only in that keyword.
			if (this._encryption.equals(KEY_EAP)) {
        subcmdval.addValue(KEY_WPA_OPTIONAL, KEY_WPA_OPTIONAL);
			}
    	if (backupObj._encryption.equals(KEY_EAP)) {
        subcmdval.addOldValue(KEY_WPA_OPTIONAL, KEY_WPA_OPTIONAL);
		}
			subcmdval.setAction(action);
			return subcmdval;
		  }
		  default:
			return null;
		}
	}

	private CmdValues generateAuthenticationNetworkEAPCmd(int action, WirelessSSID backupObj) {
		CmdValues subcmdval = new CmdValues(KEY_AUTHENTICATION); 

		switch (action) {
			case 1: {
				subcmdval.addValue(KEY_NETWORK_EAP, KEY_NETWORK_EAP);
				// _eapList is passed as is here, while the replace case calls toString on both
				// lists.
				subcmdval.addValue(KEY_EAP_LIST, _eapList);
				subcmdval.setAction(action);
				return subcmdval;
			}
			case 2: {
				subcmdval.addValue(KEY_NETWORK_EAP, KEY_NETWORK_EAP);
				subcmdval.addValue(KEY_EAP_LIST, backupObj._eapList);
				subcmdval.setAction(action);
				return subcmdval;
			}
			// Replace has no equality check: it returns a command whenever reached, with the
			// current list as new value and the backup's as old value.
			case 3: {
				subcmdval.addValue(KEY_NETWORK_EAP, KEY_NETWORK_EAP);
				subcmdval.addValue(KEY_EAP_LIST, _eapList.toString());
				subcmdval.addOldValue(KEY_EAP_LIST, backupObj._eapList.toString());
				subcmdval.setAction(action);
				return subcmdval;
			}
			default:
			  return null;
		}
  	}

	private CmdValues generateWpaPskCmd(int action, WirelessSSID backupObj) {
		CmdValues subcmdval = new CmdValues(KEY_WPA_PSK);

		switch (action) {
		  case 1: {
			// The ascii format wins when both flags are set; with neither flag set no wpa-psk
			// command is produced.
			if (this._wpa_psk_ascii)
			subcmdval.addValue(KEY_WPA_ASCII, KEY_WPA_ASCII);
			else if (this._wpa_psk_hex)
			subcmdval.addValue(KEY_WPA_HEX, KEY_WPA_HEX);
			else
			return null;
      
			// Both branches store 0 in _encrType and emit encryptionType 0, so after an add build
			// the field reads 0 whatever it held.
			if ((this._encrType == 0) || (this._encrType == 7)) {
			_encrType = 0;
			subcmdval.addValue(KEY_ENCR_TYPE, Integer.toString(_encrType));
			} else {
				_encrType = 0;
				subcmdval.addValue(KEY_ENCR_TYPE, Integer.toString(_encrType));
			}
			// _encrKey must be non-null here; generateAddCmd checks this before calling, while
			// generateChangeCmd does not.
			subcmdval.addValue(KEY_ENCR_KEY, _encrKey.toString());
			subcmdval.setAction(action);
			return subcmdval;
			}
			case 2: {
				// Removal is a bare wpa-psk command with no format, type or key values, so
				// backupObj may be null.
				subcmdval.setAction(action);
				return subcmdval;
			}
			
    		case 3: {
			if (this._wpa_psk_ascii)
			subcmdval.addValue(KEY_WPA_ASCII, KEY_WPA_ASCII);
			else if (this._wpa_psk_hex)
			subcmdval.addValue(KEY_WPA_HEX, KEY_WPA_HEX);
			else
			return null;

			// The old format is optional: a backup with neither flag set adds no old format value.
			if (backupObj._wpa_psk_ascii)
			subcmdval.addOldValue(KEY_WPA_ASCII, KEY_WPA_ASCII);
			else if (backupObj._wpa_psk_hex)
			subcmdval.addOldValue(KEY_WPA_HEX, KEY_WPA_HEX);
						
			// Types other than 0 and 7 are rewritten to 0 in the field as well; for example 5
			// becomes 0 and is emitted as 0, while 7 is kept and emitted as 7. The old type is the
			// backup's unchanged value.
			if ((this._encrType != 0) && (this._encrType != 7)) {
			_encrType = 0;
			subcmdval.addValue(KEY_ENCR_TYPE, Integer.toString(_encrType));
			} else {
				subcmdval.addValue(KEY_ENCR_TYPE, Integer.toString(_encrType));
			}
			subcmdval.addOldValue(KEY_ENCR_TYPE, Integer.toString(backupObj._encrType));

			subcmdval.addValue(KEY_ENCR_KEY, _encrKey.toString());
			// Both keys must be non-null; generateChangeCmd's replace path checks this before
			// calling.
			subcmdval.addOldValue(KEY_ENCR_KEY, backupObj._encrKey.toString());
			subcmdval.setAction(action);
			return subcmdval;
			}
			default:
      return null;
		}
	}


	/**
	 * Builds the full ssid add command for an object with no backup. Sub-commands are collected in
	 * order: VLAN, guest mode, then the authentication set for the encryption label. The ssid
	 * command is added to values even when it has no sub-commands.
	 */
	private void generateAddCmd(ConfigValues values) {
	    CmdValues cmdVal = generateSsidCmd(1);
	    ConfigValues subCfgVal = new ConfigValues();
	    CmdValues vlanCmdVal = null;
	    CmdValues authOpenCmd = null;
	    CmdValues authOpenEapCmd = null;
	    CmdValues authNetEapCmd = null;
	    CmdValues authKeyMgmtCmd = null;
	    CmdValues wpaPskCmd = null;
	    CmdValues guestModeCmdVal = null;

	    if (isVlanConfigured() && (_vlanId > 0)) {
    		vlanCmdVal = generateVlanIdCmd(1, null);
			if (vlanCmdVal != null)
				subCfgVal.addCmdValues(vlanCmdVal);
			}

	    // Only one guest-mode form is emitted, chosen by isMbssid.
	    if (!isMbssid && isGuestmode()) {
			guestModeCmdVal = generateGuestModeCmd(1, null);
			if (guestModeCmdVal != null)
				subCfgVal.addCmdValues(guestModeCmdVal);
	    }

	    if (isMbssid && isMbSsidGuestmode()) {
			guestModeCmdVal = generateMbssidGuestModeCmd(1, null);
			if (guestModeCmdVal != null)
				subCfgVal.addCmdValues(guestModeCmdVal);
	    }

	    // getEncryption() must be non-null here. A label outside the listed ones, such as WPA,
	    // matches no branch, so only the VLAN and guest-mode sub-commands are emitted.
	    if (getEncryption().equals(WEP) || getEncryption().equals(NOS)) {
	//  not setting encrkey/encrtype for WEP/No Security	
			authOpenCmd = generateAuthenticationOpenCmd(1, null);
			if (authOpenCmd != null)
				subCfgVal.addCmdValues(authOpenCmd);

	    } else if (getEncryption().equals(KEY_WPA_PERSONAL)) {
			authOpenCmd = generateAuthenticationOpenCmd(1, null);
			if (authOpenCmd != null)
				subCfgVal.addCmdValues(authOpenCmd);

			// The encryption is WPA Personal in this branch, so the key-management line carries no
			// optional keyword.
			authKeyMgmtCmd = generateAuthenticationKeyMgmtWPACmd(1, null);
			if (authKeyMgmtCmd != null)
				subCfgVal.addCmdValues(authKeyMgmtCmd);

			// The wpa-psk line is skipped when no key has been set, because generateWpaPskCmd
			// needs a key to build its value.
			if (_encrKey != null) {
				wpaPskCmd = generateWpaPskCmd(1, null);
				if (wpaPskCmd != null)
					subCfgVal.addCmdValues(wpaPskCmd);
			}

	    } else if (getEncryption().equals(EAP) || getEncryption().equals(KEY_WPA_ENTERPRISE)) {
			authOpenEapCmd = generateAuthenticationOpenEapCmd(1, null);
			if (authOpenEapCmd != null)
				subCfgVal.addCmdValues(authOpenEapCmd);
			// The network-eap line is tied to _eapLeap here, while generateChangeCmd uses
			// _authen_networkEap.
			if (_eapLeap) {
				authNetEapCmd = generateAuthenticationNetworkEAPCmd(1, null);
				if (authNetEapCmd != null)
					subCfgVal.addCmdValues(authNetEapCmd);
			}
			// Adds key-management wpa, with the optional keyword when the label matches EAP
			// case-insensitively; for WPA Enterprise it has none.
			authKeyMgmtCmd = generateAuthenticationKeyMgmtWPACmd(1, null);
			if (authKeyMgmtCmd != null)
				subCfgVal.addCmdValues(authKeyMgmtCmd);
	    }

	    if (subCfgVal.numCmds() > 0) {
			cmdVal.setModeCmdsValues(subCfgVal);
				}					
			values.addCmdValues(cmdVal);
    }

	/**
	 * Emits only the sub-commands that differ from backup, under the ssid command with action 1 as
	 * the enclosing mode command. If nothing differs, nothing is added to values.
	 */
	private void generateChangeCmd(WirelessSSID backup, ConfigValues values) {
	    WirelessSSID backupSsidOb = backup;

	    CmdValues cmdVal = generateSsidCmd(1);
	    ConfigValues subCfgVal = new ConfigValues();
	    CmdValues vlanCmdVal = null;
	    CmdValues guestModeCmdVal = null;
	    CmdValues authOpenCmd = null;
	    CmdValues authOpenEapCmd = null;
	    CmdValues authNetEapCmd = null;
	    CmdValues authKeyMgmtCmd = null;
	    CmdValues wpaPskCmd = null;

		// VLAN changes are examined only when the current object has the VLAN flag set.
		if (isVlanConfigured()) {
			if (_vlanId != 0) {
				if (backupSsidOb._vlanId != 0) {
					vlanCmdVal = generateVlanIdCmd(3, backupSsidOb);
					if (vlanCmdVal != null)
					subCfgVal.addCmdValues(vlanCmdVal);
				} else {
					vlanCmdVal = generateVlanIdCmd(1, null);
					if (vlanCmdVal != null)
					subCfgVal.addCmdValues(vlanCmdVal);
				}
			} else if (backupSsidOb._vlanId != 0) {
				// Built on the backup because generateVlanIdCmd returns null when the calling
				// object's own id is 0.
				vlanCmdVal = backupSsidOb.generateVlanIdCmd(2, backupSsidOb);
				if (vlanCmdVal != null)
				subCfgVal.addCmdValues(vlanCmdVal);
			}
		}

		// Guest mode is compared only in the form selected by isMbssid; turning it on uses action
		// 3 and turning it off uses action 2.
		if (!isMbssid && (isGuestmode() != backupSsidOb.isGuestmode())) {
			if (isGuestmode())
			guestModeCmdVal = generateGuestModeCmd(3, backupSsidOb);
			else
			guestModeCmdVal = generateGuestModeCmd(2, backupSsidOb);
			if (guestModeCmdVal != null)
			subCfgVal.addCmdValues(guestModeCmdVal);
		}

		if (isMbssid && (isMbSsidGuestmode() != backupSsidOb.isMbSsidGuestmode())) {
			if (isMbSsidGuestmode())
			guestModeCmdVal = generateMbssidGuestModeCmd(3, backupSsidOb);
			else
			guestModeCmdVal = generateMbssidGuestModeCmd(2, backupSsidOb);
			if (guestModeCmdVal != null)
			subCfgVal.addCmdValues(guestModeCmdVal);
		}

		// A changed label (compared case-sensitively) first removes the old label's commands, then
		// adds the new label's commands; an unchanged label falls through to the narrower replace
		// branches below.
		if (_encryption != null && !_encryption.equals(backup._encryption)) {
			// Remove the commands of the old encryption
			if ((backup._encryption != null) && !backup._encryption.equalsIgnoreCase(NOS)) {
						if (backup._encryption.equalsIgnoreCase(WEP)) {
						if (backup.isAuthenOpen() && isAuthenOpen() == false) {
							authOpenCmd = generateAuthenticationOpenCmd(2, backupSsidOb);
							if (authOpenCmd != null)
							subCfgVal.addCmdValues(authOpenCmd);
						}
					} else if (backup._encryption.equalsIgnoreCase(KEY_WPA_PERSONAL) ||
						backup._encryption.equalsIgnoreCase(WPA)) {

						// The removal carries no values, so no backup is needed.
						wpaPskCmd = generateWpaPskCmd(2, null);
      
							if (wpaPskCmd != null)
							subCfgVal.addCmdValues(wpaPskCmd);

							if (backup.isAuthenKeyMgmtWPA()) {
							authKeyMgmtCmd = generateAuthenticationKeyMgmtWPACmd(2, backupSsidOb);
							if (authKeyMgmtCmd != null)
							subCfgVal.addCmdValues(authKeyMgmtCmd);
					}

						if (backup.isAuthenOpen() && !isAuthenOpen()) {
							authOpenCmd = generateAuthenticationOpenCmd(2, backupSsidOb);
							if (authOpenCmd != null)
							subCfgVal.addCmdValues(authOpenCmd);
    					}
						} else if (backup._encryption.equalsIgnoreCase(EAP)||
							backup._encryption.equalsIgnoreCase(KEY_WPA_ENTERPRISE)) {
					if (backup.isAuthenOpenEap()) {
						authOpenEapCmd = generateAuthenticationOpenEapCmd(2, backupSsidOb);
						if (authOpenEapCmd != null)
						subCfgVal.addCmdValues(authOpenEapCmd);
					}
					// key-management is removed whenever the backup had the optional flag or the
					// current object does not have it.
					if ((backup.isAuthenKeyMgmtWPAOptional()) || !isAuthenKeyMgmtWPAOptional()) { 
							authKeyMgmtCmd = generateAuthenticationKeyMgmtWPACmd(2, backupSsidOb);
							if (authKeyMgmtCmd != null)
							subCfgVal.addCmdValues(authKeyMgmtCmd);
					}
					if (backup.isAuthenNetworkEAP()) {
						authNetEapCmd = generateAuthenticationNetworkEAPCmd(2, backupSsidOb);
							if (authNetEapCmd != null)
							subCfgVal.addCmdValues(authNetEapCmd);
					}
			    }
				} else {
			    if (backup.isAuthenOpen() && !isAuthenOpen()) {
					authOpenCmd = generateAuthenticationOpenCmd(2, backupSsidOb);
					if (authOpenCmd != null)
					subCfgVal.addCmdValues(authOpenCmd);
			    }
				}

			// Add the commands of the new encryption
				if (_encryption.equalsIgnoreCase(NOS)) {
			    // Open is added only when the backup lacked it, so a line kept across the change
			    // is not repeated.
			    if (isAuthenOpen() && !backup.isAuthenOpen()) {
					authOpenCmd = generateAuthenticationOpenCmd(1, backupSsidOb);
					if (authOpenCmd != null)
					subCfgVal.addCmdValues(authOpenCmd);
			    }
				} else if (_encryption.equalsIgnoreCase(WEP)) {
			    if (isAuthenOpen() && !backup.isAuthenOpen()) {
					authOpenCmd = generateAuthenticationOpenCmd(1, backupSsidOb);
					if (authOpenCmd != null)
					subCfgVal.addCmdValues(authOpenCmd);
			    }
				} else if (_encryption.equalsIgnoreCase(KEY_WPA_PERSONAL) ||
					_encryption.equalsIgnoreCase(WPA)) {

					if (isAuthenOpen() && !backup.isAuthenOpen()) {
					authOpenCmd = generateAuthenticationOpenCmd(1, backupSsidOb);
					if (authOpenCmd != null)
					subCfgVal.addCmdValues(authOpenCmd);
					}  
				if (isAuthenKeyMgmtWPA()) {
						authKeyMgmtCmd = generateAuthenticationKeyMgmtWPACmd(1, null);
						if (authKeyMgmtCmd != null)
						subCfgVal.addCmdValues(authKeyMgmtCmd);
						}
					// Unlike the add path, _encrKey is not checked before building wpa-psk.
					wpaPskCmd = generateWpaPskCmd(1, null);
						if (wpaPskCmd != null)
						subCfgVal.addCmdValues(wpaPskCmd);
					} else if (_encryption.equalsIgnoreCase(EAP)||
					_encryption.equalsIgnoreCase(KEY_WPA_ENTERPRISE)) {
				if (isAuthenOpenEap()) {
						authOpenEapCmd = generateAuthenticationOpenEapCmd(1, null);
						if (authOpenEapCmd != null)
						subCfgVal.addCmdValues(authOpenEapCmd);
					}
					if (isAuthenNetworkEAP()) {
					authNetEapCmd = generateAuthenticationNetworkEAPCmd(1, null);
						if (authNetEapCmd != null)
						subCfgVal.addCmdValues(authNetEapCmd);
					}
					if (isAuthenKeyMgmtWPAOptional()) {
					// The backup passed here is not read, since action 1 only consults this
					// object's encryption.
					authKeyMgmtCmd = generateAuthenticationKeyMgmtWPACmd(1, backupSsidOb);
							if (authKeyMgmtCmd != null)
							subCfgVal.addCmdValues(authKeyMgmtCmd);
						}
					}
		} else if (_encryption != null && (_encryption.equalsIgnoreCase(KEY_WPA_PERSONAL)||
				_encryption.equalsIgnoreCase(WPA))) {
			// With an unchanged WPA label, only a changed key produces a wpa-psk replace; a null
			// key on either side produces nothing.
			if ((backupSsidOb._encrKey != null) && (_encrKey != null)){
        	if (!((_encrKey.equals((backupSsidOb._encrKey))))) {
			wpaPskCmd = generateWpaPskCmd(3, backupSsidOb);
			if (wpaPskCmd != null)
			subCfgVal.addCmdValues(wpaPskCmd);
			}
    	}
  	} 
  	else if (_encryption != null && (_encryption.equalsIgnoreCase(EAP)||
		_encryption.equalsIgnoreCase(KEY_WPA_ENTERPRISE))) {
    if  (isAuthenOpenEap()){
    	// The open eap line is replaced only when open-eap is on and the list changed, with both
    	// lists non-null.
    	if ((this._eapList != null) && !this._eapList.equals(backupSsidOb._eapList)){
    		if ((backupSsidOb._eapList != null) && (_eapList != null)) {
			 authOpenEapCmd = generateAuthenticationOpenEapCmd(3, backupSsidOb);
			 if (authOpenEapCmd != null)
			 subCfgVal.addCmdValues(authOpenEapCmd);
				}
    			}
    	}
		// A flipped network-eap flag uses replace when turned on and remove when turned off; both
		// lists must be non-null either way.
		if (isAuthenNetworkEAP() != backupSsidOb.isAuthenNetworkEAP()) {
				if ((backupSsidOb._eapList != null) && (_eapList != null)) {
				if (isAuthenNetworkEAP()) {
	    		authNetEapCmd = generateAuthenticationNetworkEAPCmd(3, backupSsidOb);
				if (authNetEapCmd != null)
				subCfgVal.addCmdValues(authNetEapCmd);
				} else {
					authNetEapCmd = generateAuthenticationNetworkEAPCmd(2, backupSsidOb);
					if (authNetEapCmd != null)
					subCfgVal.addCmdValues(authNetEapCmd);
				}
				}
		}
	}
	// Unlike generateAddCmd, the ssid command is attached only when at least one sub-command was
	// collected.
	if (subCfgVal.numCmds() > 0) {
		cmdVal.setModeCmdsValues(subCfgVal);
		values.addCmdValues(cmdVal);
	}
  }

	private void generateDeleteCmd(ConfigValues values) {                  
    	// Only the bare ssid command is emitted with action 2; no sub-commands are listed.
    	CmdValues cmdVal = generateSsidCmd(2);
		values.addCmdValues(cmdVal);
	}

	/**
	 * A delete is emitted when isBackup() is true, an add when there is no backup, and a change
	 * only when this object is not equal to the backup. backup must be a WirelessSSID, or the cast
	 * throws ClassCastException.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
 		WirelessSSID backupObj = null;
 		if (isBackup()) {
    		generateDeleteCmd(values);
  		} else {
    	  if (backup == null) {
	          generateAddCmd(values);
    		} else {
      		backupObj = (WirelessSSID)backup;
      		if (!this.equals(backupObj)) {
			     generateChangeCmd(backupObj, values);
    			}
    		}
  		}
	}
  
    /**
     * A bare guest-mode command whose only content is the action; backupObj is not read.
     */
    private CmdValues generateGuestModeCmd(int action, WirelessSSID backupObj) {
	
		CmdValues subcmdval = new CmdValues(KEY_GUEST_MODE);
		subcmdval.setAction(action);
		return subcmdval;
    }

    private CmdValues generateMbssidGuestModeCmd(int action, WirelessSSID backupObj) {
	
		// Emits mbssid with the guest-mode keyword, the form chosen when isMbssid is true.
		CmdValues subcmdval = new CmdValues(KEY_MBSSID);
	    subcmdval.addValue(KEY_GUEST_MODE, KEY_GUEST_MODE);
		subcmdval.setAction(action);
		return subcmdval;
    }  
  
  /* Reads the settings from the sub-commands of the ssid command. */
  
  public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
	// The config argument is not read; only the mode sub-commands of cmdVal are scanned.
	String cmdName;
	int i;
	
    if (cmdVal == null) {
      return;
    }
    
    ConfigValues subCmds = cmdVal.getModeCmdsValues();
 
	if (subCmds == null) { 
      return;
	}
  
    // Fields are only ever set, never cleared, and later sub-commands overwrite _encryption. For
    // example, authentication open gives No Security, and a later wpa-psk line turns it into WPA
    // Personal.
    for (i = 0; i < subCmds.numCmds(); i++) {
      CmdValues cmd = subCmds.getCmdValues(i);
      cmdName = cmd.getCmdName();
      if (cmdName.equals(KEY_AUTHENTICATION)) { 
		if (cmd.containsKey(KEY_OPEN)) {
	    	_authen_open = true;
	    	_encryption = NOS; //open without encryption type
	    
	    	// An open line that also has eap is recorded as open-eap rather than plain open, so
	    	// _authen_open is reset to false.
	    	if (cmd.containsKey(KEY_EAP)) {
				_authen_open_eap = true;
				_authen_open = false;
		    	String eapList = cmd.getValue(KEY_EAP_LIST);
				_eapList = eapList;
				_encryption = KEY_WPA_ENTERPRISE;  
	    	}
		}

		if (cmd.containsKey(KEY_KEY_MGMT)) {
	    	if (cmd.containsKey(KEY_WPA)) {
				_authen_keyMgmt_wpa = true;
	    	}
	    	// The optional keyword marks the SSID as WPA Enterprise; a plain key-management wpa
	    	// line leaves the label as it was.
	    	if (cmd.containsKey(KEY_WPA_OPTIONAL)) {
				_authen_keyMgmt_wpa_optional = true;
				_encryption = KEY_WPA_ENTERPRISE;
	    	}
		}

		if (cmd.containsKey(KEY_NETWORK_EAP)) {
	    	_authen_networkEap = true;
	    	// This list overwrites any list taken from an open eap line, since both use the same
	    	// field.
	    	String eapList = cmd.getValue(KEY_EAP_LIST);
	    	_eapList = eapList;
	    	_eapLeap = true;
	    	_encryption = KEY_WPA_ENTERPRISE;
		}
      }

      if (cmdName.equals(KEY_VLAN)) {
		_vlan = true;
		String vlan = cmd.getValue(KEY_VLAN_ID);
		// Integer.parseInt throws NumberFormatException if the vlanId value is missing or not
		// numeric.
		_vlanId = Integer.parseInt(vlan);    
      }

      if (cmdName.equals(KEY_WPA_PSK)) {
		_encryption = KEY_WPA_PERSONAL;     
	
		// hex is checked before ascii; a wpa-psk line with neither keyword still sets the label
		// but no key fields.
		if (cmd.containsKey(KEY_WPA_HEX)) {
		    _wpa_psk_hex = true;
	    	String encrType = cmd.getValue(KEY_ENCR_TYPE);
	    	_encrType = Integer.parseInt(encrType);
	    	_encrKey = cmd.getValue(KEY_ENCR_KEY);

	    	} else if (cmd.containsKey(KEY_WPA_ASCII)) {
			_wpa_psk_ascii = true;
	    	String encrType = cmd.getValue(KEY_ENCR_TYPE);
			_encrType = Integer.parseInt(encrType);
			_encrKey = cmd.getValue(KEY_ENCR_KEY);
		}
      }

      // Only the guest-mode form of mbssid sets a flag; other mbssid lines are ignored.
      if (cmdName.equals(KEY_MBSSID)) {
			if (cmd.containsKey(KEY_GUEST_MODE)) {
	    	_mbssid_guest_mode = true;
			}
      }

      if (cmdName.equals(KEY_GUEST_MODE)) {
			_guest_mode = true;
	  }
    }  
  }
}
