package com.cisco.xdm.data.acl;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.common.PortMap;
import com.cisco.xdm.data.common.PortMapEntry;

final class ACEPort implements Cloneable {
	private int _port; // Port for this ACE

	private int _upperPort; // upper port for port range

	private String _operator; // operator for the port group

	private int _portType; // default type is UDP port

	public static final int UDP_PORT = 0;

	public static final int TCP_PORT = 1;

	ACEPort() {
		_port = -1; // go into empty state
		_upperPort = -1;
		_operator = "";// no operator
		_portType = 0;
	}

	/**
	 * clear to empty state
	 */
	public void clear() {
		_port = -1; // port
		_upperPort = -1; // upper port
		_operator = ""; // operator
	}

	public Object clone() {
		ACEPort newObj = null;

		try {
			newObj = (ACEPort) super.clone();
		} catch (Exception e) {
			Log.getLog().error("Exception in ACEPort.clone", e);
			return null;
		}

		return newObj;
	}

	/**
	 * return 0 if the two port groups are the same or this port group
	 * includes the given ACEPort; return 3 if the given range includes this
	 * port or the two ranges partially overlap; return 2 otherwise
	 */
	public int compare(ACEPort acePort) {
		// check for range situation
		if (isRange() || acePort.isRange()) {
			if (isRange()) { // general port could compare with range

				if (acePort.isRange()) { // both range
					// check real include
					if ((_port <= acePort._port) && (_upperPort >= acePort._upperPort)) {
						return 0;
					}

					if ((_port > acePort._upperPort) || (_upperPort < acePort._port)) {
						return 2;
					}

					return 3; // partial match
				}

				// check this include that port
				if ((_port <= acePort._port) && (_upperPort >= acePort._port)) {
					return 0;
				}

				return 2; // cannot compare
			}

			// check that range include this port
			if ((acePort._port <= _port) && (acePort._upperPort >= _port)) {
				return 3;
			}

			return 2; // cannot compare
		}

		// all are normal port, this is single one check
		if (equals(acePort)) {
			return 0;
		}

		return 2;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!obj.getClass().equals(this.getClass())) {
			return false;
		}

		ACEPort acePort = (ACEPort) obj;

		return ((_port == acePort._port) && (_operator.equals(acePort._operator)) && (_upperPort == acePort._upperPort));
	}

	public String getPort() {
		if (isEmpty()) {
			return "";
		}

		String port = PortMap.findKeyByValue(_port, getPortMap());
		if (port != null) {

			if (_portType != UDP_PORT) { // TCP port
				if (PortMap.isTcpPortSupported(port)) {
					return port;
				}
			} else { // UDP port
				if (PortMap.isUdpPortSupported(port)) {
					return port;
				}
			}
		}

		return String.valueOf(_port);
	}

	private PortMapEntry[] getPortMap() {
		if (_portType == UDP_PORT) {
			return PortMap.udpPortTable;
		} else {
			return PortMap.tcpPortTable;
		}
	}

	public String getPortOperator() {
		return _operator;
	}

	public String getUpperPort() {
		if (isEmpty()) {
			return "";
		}
		String port = PortMap.findKeyByValue(_upperPort, getPortMap());
		if (port != null) {

			if (_portType != UDP_PORT) { // TCP port
				if (PortMap.isTcpPortSupported(port)) {
					return port;
				}
			} else { // UDP port
				if (PortMap.isUdpPortSupported(port)) {
					return port;
				}
			}
		}

		return String.valueOf(_upperPort);
	}

	public boolean isEmpty() {
		return (_port == -1);
	}

	public boolean isRange() {
		return _operator.equals("range");
	}

	public boolean setPort(String port, String operator) {
		int portNum = -1;

		try {
			portNum = Integer.parseInt(port);
		} catch (NumberFormatException e) {
			Log.getLog().debug("Not a port number checking for udp port name");

			// check whether it is port name
			portNum = PortMap.findValueByKey(port, getPortMap());
		}

		if (portNum == -1) {
			Log.getLog().debug("Port name is not a valid port");
			return false;
		}

		if ((portNum < 0) || (portNum > 65535)) {
			Log.getLog().debug("Port number is out of range");
			return false;
		}

		_port = portNum;
		_operator = operator;

		return true;
	}

	public void setPortType(int type) {
		_portType = type;
	}

	public boolean setRange(String lower, String upper) {
		int lowerPortNum = -1;

		try {
			lowerPortNum = Integer.parseInt(lower);
		} catch (NumberFormatException e) {
			Log.getLog().debug("Not a port number checking for udp port name");

			// check whether it is port name
			lowerPortNum = PortMap.findValueByKey(lower, getPortMap());
		}

		if (lowerPortNum == -1) {
			Log.getLog().debug("Port name is not a standard port name");
			return false;
		}

		if ((lowerPortNum < 0) || (lowerPortNum > 65535)) {
			Log.getLog().debug("Port number is out of range");
			return false;
		}

		int upperPortNum = -1;

		try {
			upperPortNum = Integer.parseInt(upper);
		} catch (NumberFormatException e) {
			Log.getLog().debug("Not a port number checking for udp port name");

			// check whether it is port name
			upperPortNum = PortMap.findValueByKey(upper, getPortMap());
		}

		if (upperPortNum == -1) {
			Log.getLog().debug("Port name is not a standard port name ");
			return false;
		}

		if ((upperPortNum < 0) || (upperPortNum > 65535)) {
			Log.getLog().debug("Port number is out of range");
			return false;
		}

		_port = lowerPortNum;
		_upperPort = upperPortNum;

		if (_upperPort == _port) {
			_operator = "eq";
		} else {
			_operator = "range";
		}

		return true;
	}

	public boolean setUpperPort(String port) {
		int portNum = -1;

		try {
			portNum = Integer.parseInt(port);
		} catch (NumberFormatException e) {
			Log.getLog().debug("Not a port number checking for udp port name");

			// check whether it is port name
			portNum = PortMap.findValueByKey(port, getPortMap());
		}

		if (portNum == -1) {
			Log.getLog().debug("Port name is not a valid port");
			return false;
		}

		if ((portNum < 0) || (portNum > 65535)) {
			Log.getLog().debug("Port number is out of range");
			return false;
		}

		_upperPort = portNum;
		if (_upperPort == _port) {
			_operator = "eq";
		} else {
			_operator = "range";
		}

		return true;
	}

	public String toCLI() {
		if (_port == -1) {
			return "";
		}

		StringBuffer tempString = new StringBuffer(_operator);
		tempString.append(" ").append(getPort());

		if (_operator.equals("range")) {
			tempString.append(" ").append(getUpperPort());
		}

		return tempString.toString();
	}

	public String toFormatedString() {
		if (_port == -1) {
			return "";
		}

		StringBuffer tempString = new StringBuffer();

		if (!_operator.equals("eq") && !_operator.equals("range")) {
			tempString.append(_operator).append(" ");
		}

		if (_operator.equals("range")) {
			tempString.append(" (").append(getPort()).append("-").append(getUpperPort()).append(")");
		} else {
			tempString.append(getPort());
		}

		return tempString.toString();
	}
}
