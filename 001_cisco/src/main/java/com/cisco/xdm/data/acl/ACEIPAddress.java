package com.cisco.xdm.data.acl;

import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;

/**
 * Encapsulate information of a IP source or destination
 * address inside a ACE. A IPAddress can be host, hostName,
 * any, an IP address and a wildcard mask
 */
final class ACEIPAddress implements Cloneable {

	private boolean _bAny; // any
	private boolean _bHost; // host

	private IPAddress _address; // ip address

	private Netmask _wildcardMask; // wildcard mask

	private String _host; // host name

	ACEIPAddress() {
		_address = new IPAddress("0.0.0.0");
		_wildcardMask = new Netmask("255.255.255.255");
		_bAny = true;
		_bHost = false;
	}

	ACEIPAddress(String host) {
		_address = new IPAddress("0.0.0.0");
		_wildcardMask = new Netmask("255.255.255.255");
		_bHost = true;
		_bAny = false;

		// A literal IP becomes a host address, "any" becomes 'any', and anything else is kept as a
		// host name.
		if (IPAddress.isLegalIPAddress(host)) {
			_address = new IPAddress(host);
		} else if (host.equals("any")) {
			setAny();
		} else {
			_host = host;
		}

		_wildcardMask = new Netmask("0.0.0.0");
	}

	ACEIPAddress(String source, String wildcardMask) {
		_address = new IPAddress("0.0.0.0");
		_wildcardMask = new Netmask("255.255.255.255");
		_bHost = false;
		_bAny = false;

		_address = new IPAddress(source);
		_wildcardMask = new Netmask(wildcardMask);
	}

	public Object clone() {
		try {
			// Address and mask are copied deeply; the host name String is shared because String is
			// immutable.
			ACEIPAddress newObj = (ACEIPAddress) super.clone();

			if (_address != null) {
				newObj._address = (IPAddress) _address.clone();
			}
			if (_wildcardMask != null) {
				newObj._wildcardMask = (Netmask) _wildcardMask.clone();
			}
			return newObj;
		} catch (CloneNotSupportedException e) {
			// Not reached in practice, since this class implements Cloneable.
			return null;
		}
	}

	/**
	 * compare the IP coverage with another IPAddress. Return
	 * 5 if they exactly match each other; 4 if this IPAddress
	 * includes the given IPAddress; 3 if this IPAddress is a subset
	 * of the given IPAddress; 2 if they don't relate to each other
	 */
	int compare(ACEIPAddress ipAddress) {
		// 'any' covers everything, so it is checked before host names or ranges.
		if (_bAny && ipAddress._bAny) {
			return 5;
		} else if (_bAny) {
			return 4;
		} else if (ipAddress._bAny) {
			return 3;
		}

		// A named host relates only to the same name and is never compared with address ranges.
		if (_bHost && _host != null) {
			if (ipAddress._bHost && ipAddress._host != null) {
				if (_host.equals(ipAddress._host)) {
					return 5;
				} else {
					return 2;
				}
			} else {
				return 2;
			}
		}
		if (ipAddress._bHost && ipAddress._host != null) {
			return 2;
		}
		// check whether the IP address are the same
		IPAddress beginningAddressa = _address.getBeginningAddress(getInverseMask());
		IPAddress finalAddressa = _address.getFinalAddress(getInverseMask());
		IPAddress beginningAddressb = ipAddress._address.getBeginningAddress(ipAddress.getInverseMask());
		IPAddress finalAddressb = ipAddress._address.getFinalAddress(ipAddress.getInverseMask());

		// same range
		if (beginningAddressa.equals(beginningAddressb) && finalAddressa.equals(finalAddressb)) {
			return 5;
		}

		// check whether this range includes the given range
		if (beginningAddressa.lessThanOrEqual(beginningAddressb) && finalAddressa.greaterThanOrEqual(finalAddressb)) {
			return 4;
		}

		// check whether this range lies within the given range
		if (beginningAddressa.greaterThanOrEqual(beginningAddressb) && finalAddressa.lessThanOrEqual(finalAddressb)) {
			return 3;
		}

		// otherwise they are not related
		return 2;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!obj.getClass().equals(this.getClass())) {
			return false;
		}

		ACEIPAddress address = (ACEIPAddress) obj;
		// For 'any' only the flag matters; address and mask are not compared.
		if (_bAny) {
			return (_bAny == address._bAny);
		}
		if (_bHost) {
			if (!address._bHost) {
				return false;
			}

			if (_host != null) {
				if (_host.equals(address._host)) {
					return true;
				} else {
					return false;
				}
			} else {
				// A host given by IP compares addresses only, because its mask is fixed.
				return _address.equals(address._address);
			}
		}

		return _address.equals(address._address) && _wildcardMask.equals(address._wildcardMask);
	}

	/**
	 * get the host name or the IP address in String format
	 */
	String getIPAddress() {
		if (_bHost && _host != null) {
			return _host;
		}

		return _address.toString();
	}

	/**
	 * get the inverse of the wildcard mask, used internally
	 */
	private Netmask getInverseMask() {
		return new Netmask(~_wildcardMask.getIntValue());
	}

	/**
	 * get the wildcard mask
	 */
	String getWildcardMask() {
		return _wildcardMask.toString();
	}

	/**
	 * return true if the IPAddress contains 'any'
	 */
	boolean isAny() {
		return _bAny;
	}

	boolean isHost() {
		return _bHost;
	}

	/**
	 * set it to 'any'
	 */
	void setAny() {
		_bAny = true;
		_bHost = false;

		_address = null;
		_wildcardMask = null;

		_address = new IPAddress("0.0.0.0");
		_wildcardMask = new Netmask("255.255.255.255");
	}

	void setHost(String host) {
		_bHost = true;
		_bAny = false;

		_address = null;
		_wildcardMask = null;

		if (IPAddress.isLegalIPAddress(host)) {
			_address = new IPAddress(host);
			// Clear an earlier name, otherwise compare, equals and toCLI would still use it.
			_host = null;
		} else if (host.equals("any")) {
			setAny();
		} else {
			_host = host;
		}

		_wildcardMask = new Netmask("0.0.0.0");
	}

	/**
	 * set the IP address and the wildcard mask
	 */
	void setIPAddress(String ipAddress, String wildcardMask) {
		_bHost = false;
		_bAny = false;

		_address = null;
		_wildcardMask = null;

		_address = new IPAddress(ipAddress);
		_wildcardMask = new Netmask(wildcardMask);
	}

	String toCLI() {
		StringBuffer tempString = new StringBuffer();

		if (_bAny) {
			tempString.append("any");
		} else if (_bHost && _host != null) {
			tempString.append("host ").append(_host);
		} else if (_bHost) {
			tempString.append("host ").append(_address.toString());
		} else { // combination IP and mask
			tempString.append(_address.toString()).append(" ").append(_wildcardMask.toString());
		}

		return tempString.toString();
	}

	/**
	 * Same cases as toCLI, but without the 'host' keyword and with '/' between address and
	 * wildcard.
	 */
	public String toFormatedString() {
		StringBuffer tempString = new StringBuffer();

		if (_bAny) {
			tempString.append("any");
		} else if (_bHost && _host != null) {
			tempString.append(_host);
		} else if (_bHost) {
			tempString.append(_address.toString());
		} else {
			tempString.append(_address.toString()).append("/").append(_wildcardMask.toString());
		}

		return tempString.toString();
	}
}
