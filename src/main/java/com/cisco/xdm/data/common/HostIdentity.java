package com.cisco.xdm.data.common;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.systemproperties.SystemProp;
import com.cisco.xdm.net.cmdsvc.FileIOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceExpListener;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Holds either an IP address or a name, chosen by _isHostNameFlag. Setting one kind does not clear
 * the other field, and every getter and equals consult the flag.
 */
public class HostIdentity implements Cloneable, Serializable {

	/**
	 * In milliseconds (2 minutes). The command service timeout is raised to at least this for the
	 * ping.
	 */
	public static final int MAX_TIMEOUT_FOR_PING = 120000;

	/**
	 * This field is used to set/reset the host identity to an IP address.
	 */
	private IPAddress _ipaddr;

	/**
	 * This field is used to set/reset the host identity to a name.
	 */
	private String _name;

	/**
	 * This field is used to determine whether the host identity is an IP address
	 * or a name.
	 */
	private boolean _isHostNameFlag;

	/**
	 * The maximum number of characters allows in a hostname, not including the
	 * domain name.
	 */
	public static final int MAX_HOSTNAME_LENGTH = 63;

	/**
	 * Constant indicating that hostname is set to an IP address
	 */
	public static final int VALID_IP_ADDRESS = -2;

	/**
	 * Constant indicting that hostname is valid
	 */
	public static final int VALID_HOST = -1;

	/**
	 * Constant indicting that hostname is null
	 */
	public static final int NULL_HOST = 0;

	/**
	 * Constant indicting that hostname exceeds the maximum length
	 */
	public static final int HOSTNAME_LENGTH_EXCEED = 1;

	/**
	 * Constant indicting that hostname is invalid
	 */
	public static final int INVALID_HOST = 2;

	/**
	 * Constant indicting that DNS is not configured
	 */
	public static final int DNS_NOT_CONFIGURED = 3;

	/**
	 * Constant indicting that hostname is unresolvable by DNS
	 */
	public static final int HOSTNAME_UNRESOLVABLE = 4;

	/**
	 * Creates an instance of HostIdentity set to an IP address.
	 * 
	 * @param addr
	 *            IP address of the host.
	 */
	public HostIdentity(IPAddress addr) {
		_isHostNameFlag = false;
		_ipaddr = addr;
	}

	/**
	 * Creates an instance of HostIdentity. This object is used to set and get a
	 * hostname.
	 * 
	 * @param name
	 *            is a String or an IP address. Must be a valid name.
	 */
	public HostIdentity(String name) {
		// A string in legal IP form always becomes an IP identity, so a name never holds an IP
		// string. Names are not validated here.
		if (IPAddress.isLegalIPAddress(name)) {
			_ipaddr = new IPAddress(name);
			_isHostNameFlag = false;
		} else {
			_name = name;
			_isHostNameFlag = true;
		}
	}

	/**
	 * Clones this object.
	 * 
	 * @return clone of this object.
	 */
	public Object clone() {
		try {
			HostIdentity newObj = (HostIdentity) super.clone();
			// Only the active IP is deep-copied. The name String is shared, since Strings are
			// immutable.
			if (!_isHostNameFlag && _ipaddr != null) {
				newObj._ipaddr = (IPAddress) _ipaddr.clone();
			}
			return newObj;
		} catch (CloneNotSupportedException e) { // this exception should never
													// happen

			return this;
		}
	}

	/**
	 * Checks if this object is equal to the argument object.
	 * 
	 * @param obj
	 *            to compare with this object.
	 * @return true if this object is same as the argument; false otherwise.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj != null && obj instanceof HostIdentity) {
			HostIdentity host = (HostIdentity) obj;
			// Identities of different kinds are never equal. Within a kind, two nulls compare
			// equal.
			if (_isHostNameFlag && host._isHostNameFlag) {
				if (_name != null && host._name != null) {
					if (_name.equals(host._name)) {
						ret = true;
					}
				} else if (_name == null && host._name == null) {
					ret = true;
				}
				return ret;
			} else if (!_isHostNameFlag && !host._isHostNameFlag) {
				if (_ipaddr != null && host._ipaddr != null) {
					if (_ipaddr.equals(host._ipaddr)) {
						ret = true;
					}
				} else if (_ipaddr == null && host._ipaddr == null) {
					ret = true;
				}
				return ret;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns the IP address corresponding to a valid ping response.
	 * 
	 * @param response
	 *            ping response.
	 * @return extracted IP address on success; null otherwise.
	 */
	private static IPAddress extractIP(String response) {
		StringTokenizer strTok = new StringTokenizer(response, " ");
		boolean foundTimeout = false;
		String tok;
		String previousTok = "";
		while (!foundTimeout) {
			try {
				tok = strTok.nextToken();
				if (tok.indexOf("timeout") >= 0) {
					foundTimeout = true;
					Log.getLog().debug("validateHostname:Found IP address " + previousTok);
					IPAddress ret = new IPAddress(previousTok.substring(0, previousTok.length() - 1));
					Log.getLog().debug("validateHostname: extractIP: returning ip as" + ret);
					return ret;
				}
				previousTok = tok;
			} catch (Exception e) {
				Log.getLog().debug("validateHostname: Cannot find IP address from ping response");
				return null;
			}
		}
		return null;
	}

	/**
	 * Gets the hostname, or the IP address as a string if an IP address is
	 * set.
	 * 
	 * @return host name; null if nothing is set.
	 */
	public String getHostName() {
		if (_isHostNameFlag) {
			return _name;
		} else if (_ipaddr != null) {
			return _ipaddr.toString();
		}
		return null; // may be user did not set anything, so return null.
	}

	/**
	 * Gets a host IPAddress. If host is set to a name, does a lookup for IP
	 * address.
	 * 
	 * @param hostname
	 *            of the device
	 * @param dev
	 *            is an instance of the device
	 * @return IP address of the host or null 
	 */
	public static IPAddress getIPFromHostname(String hostname, DeviceBase dev) {
		// dev is only dereferenced for a name with valid syntax, where a null dev throws
		// NullPointerException. Bad syntax gives null.
		if (IPAddress.isLegalIPAddress(hostname)) {
			return new IPAddress(hostname);
		} else {
			int result = HostIdentity.validateHostnameSyntax(hostname);
			if (result == -1) {
				return resolveIP(hostname, dev.getDevInfoBase());
			}
		}
		return null;
	}

	/**
	 * Gets the value of host identity. If a host name is set, this function
	 * returns null; In order to verify if host identity is a name or not, you
	 * must use the isHostName() method.
	 * 
	 * @return the IPAddress object of this HostIdentity.
	 * @see isHostName
	 */
	public IPAddress getIpAddress() {
		if (_isHostNameFlag) {
			return null;
		}
		return _ipaddr;
	}

	/**
	 * Gets the IP address of the host identity as a string.
	 * 
	 * @return IP address as a string
	 */
	public String getIpAddressAsString() {
		if (_isHostNameFlag || _ipaddr == null) {
			return null;
		}
		return _ipaddr.toString();
	}

	/**
	 * Returns the correct host identity.
	 * 
	 * @return true if host name is set; false if an IP address is set.
	 */
	public boolean isHostName() {
		return _isHostNameFlag;
	}

	/**
	 * Prints the host identity
	 */
	public void print() {
		if (_isHostNameFlag) {
			Log.getLog().debug("Host name is    " + _name);
		} else if (_ipaddr != null) {
			Log.getLog().debug("Host IP is   " + _ipaddr.toString());
		} else {
			Log.getLog().debug("Host Identity is   emplty");
		}
	}

	/**
	 * Resolves a hostname to an IP address by pinging it from the device.
	 * 	 
	 * @param hostname
	 *            which is to be resolved.
	 * @param devInfo
	 *            device information object on which the given host is to be
	 *            checked
	 * @return IP address of the host on success; null otherwise.
	 */
	private static IPAddress resolveIP(String hostname, DevInfoBase devInfo) {
		String[] cmd = new String[1];
		cmd[0] = "ping " + hostname;
		IPAddress retVal = null;
		Log.getLog().debug("Hostname: validateHostname: sending '" + cmd[0] + "' Command to device");
		if (devInfo != null) {
			IOSCmdService cmdSrvc = devInfo.getComm();
			if (cmdSrvc instanceof FileIOSCmdService) {
				return (new IPAddress("1.1.1.1"));
			} else {
				// Only the first exception listener is detached during the ping and re-attached
				// afterwards, so a failed ping is not delivered to it.
				IOSCmdServiceExpListener listener = cmdSrvc.getFirstExpListener();
				if (listener != null) {
					cmdSrvc.removeIOSCmdServiceExpListener(listener);
				}
				// Used only if getTimeout throws, so the restore step still has a value to compare
				// against.
				int origTimeout = 10000;
				try {
					origTimeout = cmdSrvc.getTimeout();
					// The timeout is only raised, never lowered.
					if (origTimeout < MAX_TIMEOUT_FOR_PING) {
						cmdSrvc.setTimeout(MAX_TIMEOUT_FOR_PING); // set to 2
																	// minute,
																	// the max
																	// value
																	// allowed
					}
					IOSCmdResponse[] result = cmdSrvc.exec(cmd);
					if (result != null && result.length > 0) {
						String cmdSent = result[0].getCmd();
						// The response counts only if it echoes the exact command sent.
						if (cmdSent.equals(cmd[0])) {
							int status = result[0].getStatus();
							Log.getLog().debug("HostIdentity: validateHostname: Status of " + cmd[0] + " is " + status);
							String response = result[0].getOutput();
							Log.getLog().debug(
									"HostIdentity: validateHostname: Response of " + cmd[0] + " is: ");
							if (response != null) {
								Log.getLog().debug(response);
								// Any '%' in the output is treated as a resolution failure.
								if (response.indexOf("%") >= 0) {
									Log.getLog().debug(
											"HostIdentity: validateHostname: Found '%'. Cannot resolve hostname into IP");
								} else { // valid hostname
									retVal = extractIP(response);
								}
							}
						}
					}
				} catch (IOSCmdServiceException e) {
					Log.getLog().debug("HostIdentity: validateHostname: exception from Cmd svc for ping cmd");
				}
				if (listener != null) {
					cmdSrvc.addIOSCmdServiceExpListener(listener);
				}
				try {
					// Restored even after an IOSCmdServiceException, which is caught above.
					if (cmdSrvc.getTimeout() != origTimeout) {
						cmdSrvc.setTimeout(origTimeout); // set back to original
															// timeout
					}
				} catch (IOSCmdServiceException e) {
					Log.getLog().debug(
							"HostIdentity: validateHostname: Cannot set timeout of cmdsvc back to original timeout = "
									+ origTimeout);
				}
			}
		}
		return retVal;

	}

	/**
	 * Sets the hostname. User of this method must check the return value before
	 * using the Host identity.
	 * 
	 * @param hostname
	 *            which is an IP address or a name. Must be a valid name.
	 * @return true if host is set; false otherwise.
	 */
	public boolean setHostName(String hostname) {
		// Always returns true. A legal IP string switches to IP mode and leaves any previous name
		// in _name.
		if (IPAddress.isLegalIPAddress(hostname)) {
			_ipaddr = new IPAddress(hostname);
			_isHostNameFlag = false;
		} else {
			_isHostNameFlag = true;
			_name = hostname;
		}
		return true;
	}

	/**
	 * Sets the host identity to an IP address. User of this method must check
	 * the return value before using the Host identity.
	 * 
	 * @param ipaddress
	 *            An IP address of the host.
	 * @return true if host is set; false otherwise.
	 */
	public boolean setIpAddress(IPAddress ipaddress) {
		// A null argument throws NullPointerException. When the string form is not legal, state is
		// unchanged and false is returned.
		if (IPAddress.isLegalIPAddress(ipaddress.toString())) {
			_isHostNameFlag = false;
			_ipaddr = ipaddress;
			return true;
		}
		return false;
	}

	/**
	 * Gets the string representation of host identity, this is either a hostname, or an IP address
	 * 
	 * @return string representing the host identity
	 */
	public String toString() {
		if (_isHostNameFlag) {
			return _name;
		} else if (_ipaddr != null) {
			return _ipaddr.toString();
		}
		// Empty here, while getHostName returns null for the same unset state.
		return "";
	}

	/**
	 * Checks if the host identity is a valid host identity.
	 * 
	 * @param host
	 *            name can be an IP address or host name.
	 * @param dev
	 *            device object if this object is needed for hostname
	 *            validation when hostname is set to a name; can be null when
	 *            host is an IP address.
	 * @return VALID_IP_ADDRESS if host is an IP address; VALID_HOST if valid;
	 *         0 if null, HOSTNAME_LENGTH_EXCEED if hostname exceeds 63
	 *         characters; INVALID_HOST if hostname is invalid,
	 *         DNS_NOT_CONFIGURED if the DNS is not configured in a case where
	 *         no IP is configured but the hostname is set,
	 *         HOSTNAME_UNRESOLVABLE if the hostname is valid but not resolvable
	 * @exception NullPointerException
	 *                if host is a hostname but dev is null
	 */
	public static int validateHostIdentity(String host, DeviceBase dev) {
		if (IPAddress.isLegalIPAddress(host)) {
			return HostIdentity.VALID_IP_ADDRESS;
		} else {
			return HostIdentity.validateHostname(host, dev);
		}
	}

	/**
	 * Checks if the host name is a valid hostname and is resolvable.
	 * 
	 * @param hostname
	 *            name to be checked.
	 * @param dev
	 *            device object needed for hostname validation.
	 * @return VALID_HOST if valid; 0 if null, HOSTNAME_LENGTH_EXCEED if
	 *         hostname exceeds 63 characters; INVALID_HOST if hostname is
	 *         invalid, DNS_NOT_CONFIGURED if the DNS is not configured in a
	 *         case where no IP is configured but the hostname is set,
	 *         HOSTNAME_UNRESOLVABLE if the hostname is valid but not resolvable
	 *         by the device
	 * @exception NullPointerException
	 *                if hostname syntax is valid but dev is null.
	 */
	public static int validateHostname(String hostname, DeviceBase dev) {
		// Syntax is checked first; only a valid name is pinged from the device. When resolution
		// fails, DNS_NOT_CONFIGURED is returned only if system properties exist and list no name
		// servers; otherwise HOSTNAME_UNRESOLVABLE.
		int result = HostIdentity.validateHostnameSyntax(hostname);
		if (result == -1) {
			Log.getLog().debug(
					"HostIdentity:validateHostname: hostname syntax is correct. Checking if device can resolve it to IP address.");
			IPAddress addr = resolveIP(hostname, dev.getDevInfoBase());
			if (addr != null) {
				Log.getLog().debug(
						"HostIdentity: validateHostname: Hostname " + hostname + " is resolved into " + addr);
				return HostIdentity.VALID_HOST;
			} else {
				Log.getLog().debug("HostIdentity: validateHostname: hostname not resolvabel by Dns ");
				SystemProp sysProp = dev.getSystemProp();
				if (sysProp != null) {
					Enumeration dns = sysProp.getNameServers();
					if (dns.hasMoreElements() == false) {
						Log.getLog().debug("HostIdentity: validateHostname: DNS is not configured..");
						return HostIdentity.DNS_NOT_CONFIGURED;
					}
				}
				return HostIdentity.HOSTNAME_UNRESOLVABLE;
			}
		} else {
			Log.getLog().debug("HostIdentity: validateHostname: Invalid hostname syntax");
		}
		return result;
	}

	/**
	 * Checks if the host name is a valid host identity
	 * 
	 * @param hostname
	 *            name to be checked
	 * @return VALID_HOST if valid; 0 if null, HOSTNAME_LENGTH_EXCEED if
	 *         hostname exceeds 63 characters, INVALID_HOST if hostname is
	 *         invalid
	 */
	public static int validateHostnameSyntax(String hostname) {
		// Check order decides the code: null or empty, then surrounding whitespace, inner spaces
		// and '?' (INVALID_HOST), then length. A 70-character name containing '?' reports
		// INVALID_HOST. The length counts the whole string, dots included.
		if (hostname == null) {
			Log.getLog().debug("HostIdentity: validateHostnameSyntax: hostname is null");
			return HostIdentity.NULL_HOST;
		}
		int originalLen = hostname.length();
		if (originalLen == 0) {
			Log.getLog().debug("HostIdentity: validateHostnameSyntax: hostname is null");
			return HostIdentity.NULL_HOST;
		}
		// trim strips every character up to ' ', so a leading or trailing tab also yields
		// INVALID_HOST.
		hostname = hostname.trim();
		int len = hostname.length();
		if (len != originalLen) { // hostname has spaces in the beginning or in
									// the end
			Log.getLog().debug("HostIdentity: validateHostnameSyntax: hostname has spaces.");
			return HostIdentity.INVALID_HOST;
		}
		StringTokenizer strTok1 = new StringTokenizer(hostname, " ", false);
		if (strTok1.countTokens() > 1) {
			Log.getLog().debug("HostIdentity: validateHostnameSyntax: Hostname has spaces.");
			return HostIdentity.INVALID_HOST;
		}
		if (hostname.indexOf('?') >= 0) {
			Log.getLog().debug("HostIdentity: validateHostnameSyntax: hostname has a  '?' Character.");
			return HostIdentity.INVALID_HOST;
		}
		if (len > MAX_HOSTNAME_LENGTH) {
			Log.getLog().debug("HostIdentity: validateHostnameSyntax: hostname length exceeds " + HOSTNAME_LENGTH_EXCEED);
			return HostIdentity.HOSTNAME_LENGTH_EXCEED;
		}
		Log.getLog().debug("HostIdentity: validateHostnameSyntax: Hostname syntax is valid");
		return HostIdentity.VALID_HOST;
	}

}
