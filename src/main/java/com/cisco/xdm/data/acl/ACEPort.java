package com.cisco.xdm.data.acl;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.common.PortMap;
import com.cisco.xdm.data.common.PortMapEntry;

import java.io.Serializable;

/**
 * This is a wrapper class to extend the functionality of the PortMap
 * class by allowing comparisons of port ranges and adding some convenience
 * methods.
 * <p>
 * Convenience methods include checking for a port range and getting the
 * port operator.
 */

final class ACEPort
    implements Cloneable, Serializable
{
    /**
     * A value of -1 marks the port as unset; isEmpty, getPort, toCLI and toFormatedString all test
     * for it.
     */
    private int     _port;
    private int     _upperPort;
    private String  _operator;
    /**
     * Selects which PortMap table names are looked up in, for both parsing and display.
     */
    private int     _portType;

    public static final int UDP_PORT=0;
    public static final int TCP_PORT=1;

    /**
     * A new object is empty and defaults to UDP names.
     */
    ACEPort() {
        _port = -1;
        _upperPort = -1;
        _operator = "";
        _portType=UDP_PORT;
    }

    /**
     * Resets the values but keeps _portType.
     */
    public void clear() {
        _port = -1;
        _upperPort = -1;
        _operator = "";
    }

    /**
     * Creates a copy of this ACEPort object
     *
     * @return ACEPort Copy of this ACEPort object
     */
    public Object clone() {
        ACEPort newObj = null;
        try {
            // A field copy is enough because the fields are ints plus an immutable String. Returns
            // null, after logging, if the copy fails.
            newObj = (ACEPort)super.clone();
        }
        catch (Exception e) {Log.getLog().error("Exception in ACEPort.clone", e);}
        return newObj;
    }

    /**
     * Compares this object with the specified object
     *
     * Results:
     * 0: Both Objects are the same, or this object covers the other
     * 2: No Match
     * 3: The ranges partially overlap, or this port lies within the other range
     *
     * @param port The object to compare this object with
     * @return int The results of the comparison.
     */
    public int compare(ACEPort port) {
        // Result codes are not symmetric. If this is range 20-30 and the other is "eq 25", the
        // result is 0; swapped, it is 3. Non-range ports only match through equals, so operators
        // such as gt or lt are never read as ranges.
        if ( isRange() || port.isRange() ) {
            if( isRange() ) {
                if( port.isRange() ) {
                    // check if port is within this-a range-b
                    if( this._port <= port._port && this._upperPort >= port._upperPort) {
                        return(0x0);    // superset
                    } else if( this._port <= port._upperPort && this._upperPort >= port._port){
                        return(0x3);    // partial overlap
                    } else {
                        return(0x2);    // no match
                    }
                } else {
                    // check if port is within this-range
                    if( this._port <= port._port && this._upperPort >= port._port){
                        return(0x0);    // superset
                    } else {
                        return(0x2);    // no match
                    }
                }
            } else {
                // check if this is within port-range
                if( port._port <= this._port && port._upperPort >= this._port){
                    return(0x3);    // subset
                } else{
                    return(0x2);    // no match
                }
            }
        } else {
            if ( equals(port) ) {
                return(0x0);
            } else {
                return(0x2);
            }
        }
    }

    /**
     * Compares this object with the specified object for equality.
     *
     * @param port The Object to compare with
     * @return boolean The result of comparison
     */
    public boolean equals( Object port ) {
        if(port == null) {
            return(false);
        } else if(port.getClass().equals(this.getClass())) {
            ACEPort acePort = (ACEPort)port;
            // _portType is not compared, so a TCP and a UDP port with the same values are equal.
            return (    (_port == acePort._port) &&
                        (_operator.equals(acePort._operator)) &&
                        (_upperPort == acePort._upperPort)
                   );
        }
        return(false);
    }

    /**
     * Returns the port associated with this object
     *
     * @return String The port value
     */
    public String getPort() {

        if(isEmpty())
            return("");

        // check the LOWER port number on this-range-port - it's valid b/c the
        // object must have been initialized with a known port.
        String port=PortMap.findKeyByValue(_port, this.getPortMap());
        // A table name is returned only if it is supported for this port type; otherwise the
        // number is printed, such as "8080".
        if (port!=null) {
            if (_portType!=UDP_PORT) {
                if ( PortMap.isTcpPortSupported(port) ) return(port);
                }
            else {
                if (PortMap.isUdpPortSupported(port) ) return(port);
                }
            }
        return(String.valueOf(_port));
    }

    private PortMapEntry[] getPortMap() {
        if (_portType==UDP_PORT)
            return PortMap.udpPortTable;
        return PortMap.tcpPortTable;
    }

    /**
     * Returns the operator associated with this object
     *
     * @return String THe operator
     */
    public String getPortOperator() {
        return(_operator);
    }

    /**
     * Returns the port associated with this object
     *
     * @return String The port value
     */
    public String getUpperPort() {
        // Emptiness is judged by the lower port only.
        if(isEmpty())
            return("");

        // check the UPPER port number on this-range-port - it's valid b/c the
        // object must have been initialized with a known port.
        String port=PortMap.findKeyByValue(_upperPort, this.getPortMap());
        if (port!=null) {
            if (_portType!=UDP_PORT) {
                if ( PortMap.isTcpPortSupported(port) ) return(port);
                }
            else {
                if ( PortMap.isUdpPortSupported(port) ) return(port);
                }
            }
        return(String.valueOf(_upperPort));
    }

    /**
     * Is the object empty.
     *
     * @return boolean Is the object empty.
     */
    public boolean isEmpty() {
        return(_port == -1);
    }

    /**
     * Is the operator a range
     *
     * @return boolean Is the operator a range
     */
    public boolean isRange() {
        return(_operator.equals("range"));
    }

    /**
     * Redefines this object with the specified values
     *
     * @param port The port to set this object to
     * @param operator The operator associated with the port
     * @return boolean was the object set successfully
     */
    public boolean setPort(String port, String operator) {
        // Accepts a decimal number or a name from the table for the current port type, so
        // setPortType must be called first. _upperPort is not touched. On failure the object is
        // left unchanged.
        int portNum = -1;
        // Check for port number
        try {
            portNum = Integer.parseInt(port);
        }
        catch (NumberFormatException e) {
            // Not a number check for name
            Log.getLog().debug("Not a port number checking for udp port name");
            portNum = PortMap.findValueByKey(port, this.getPortMap());
        }

        // findValueByKey reports an unknown name as -1. A parsed "-1" is rejected here too.
        if(portNum == -1 ) {
            // Is not a valid port
            Log.getLog().debug("Port name is not a valid port");
            return(false);
        }

        // Ports are 16-bit, so only 0..65535 is valid.
        if(portNum < 0 || portNum > 65535) {
            // Port is out of range
            Log.getLog().debug("Port number is out of range");
            return(false);
        }

        _port = portNum;
        _operator = operator;
        return(true);
    }

    /**
     * Sets the type of the Port:  UDP or TCP
     *
     * @param type UDP or TCP
     */
    public void setPortType(int type) {
        _portType=type;
    }

    /**
     * Redefines this object with the specified values
     *
     * @param lower The lower port of the range
     * @param upper The upper port of the range
     * @return boolean was the object set successfully
     */
    public boolean setRange(String lower, String upper) {
        // Both ends are validated before either field is assigned, so a false return leaves the
        // object unchanged.
        int lowerPortNum = -1;
        int upperPortNum = -1;

        // Check for lower port number
        try {
            lowerPortNum = Integer.parseInt(lower);
        }
        catch (NumberFormatException e) {
            // Not a number check for name
            Log.getLog().debug("Not a port number checking for udp port name");
            lowerPortNum = PortMap.findValueByKey(lower, this.getPortMap());
        }

        if(lowerPortNum == -1 ) {
            // Not a valid port
            Log.getLog().debug("Port name is not a standard port name");
            return(false);
        }

        if(lowerPortNum < 0 || lowerPortNum > 65535) {
            // Port is out of range
            Log.getLog().debug("Port number is out of range");
            return(false);
        }

        // Check for upper port number
        try {
            upperPortNum = Integer.parseInt(upper);
        }
        catch (NumberFormatException e) {
            // Not a number check for name
            Log.getLog().debug("Not a port number checking for udp port name");
            upperPortNum = PortMap.findValueByKey(upper, this.getPortMap());
        }

        if(upperPortNum == -1 ) {
            // Not a valid port
            Log.getLog().debug("Port name is not a standard port name ");
            return(false);
        }

        if(upperPortNum < 0 || upperPortNum > 65535) {
            // Port is out of range
            Log.getLog().debug("Port number is out of range");
            return(false);
        }

        _port = lowerPortNum;
        _upperPort = upperPortNum;
        // Equal ends collapse to a single port. For example, ("80","80") gives "eq 80" and
        // ("20","30") gives "range 20 30".
        if(_upperPort == _port) {
            _operator = "eq";
        } else {
            _operator = "range";
        }

        return(true);
    }

    /**
     * Redefines this object with the specified values
     *
     * @param port The upper port of the range
     * @return boolean was the object set successfully
     */
    public boolean setUpperPort(String port) {
        // Compares against the current _port, so call this after the lower port is set.
        int portNum = -1;

        // Check for upper port number
        try {
            portNum = Integer.parseInt(port);
        }
        catch (NumberFormatException e) {
            // Not a number check for name
            Log.getLog().debug("Not a port number checking for udp port name");
            portNum = PortMap.findValueByKey(port, this.getPortMap());
        }

        if(portNum == -1 ) {
            // Not a valid port
            Log.getLog().debug("Port name is not a valid port");
            return(false);
        }

        if(portNum < 0 || portNum > 65535) {
            // Port is out of range
            Log.getLog().debug("Port number is out of range");
            return(false);
        }

        _upperPort = portNum;
        if(_upperPort == _port) {
            _operator = "eq";
        } else {
            _operator = "range";
        }

        return(true);
    }

    /**
     * Returns a string formatted to valid IOS syntax.
     *
     * @return String The string formatted to valid IOS syntax
     */
    public String toCLI() {
        // IOS operand form. For example, "eq 80" or "range 1000 2000", with names used where the
        // table supplies them.
        StringBuffer tempString = new StringBuffer("");

        if(_port == -1)
            return("");

        tempString.append(_operator);

        if(_operator.equals("range")){
            tempString.append(" ").append(getPort()).append(" ").append(getUpperPort());
        } else {
            tempString.append(" ").append(getPort());
        }

        return(tempString.toString());
    }

    /**
     * Returns a string formatted for readability.
     *
     * @return String The string formatted for readability
     */
    public String toFormatedString() {
        StringBuffer tempString = new StringBuffer("");

        if(_port == -1)
            return("");

        // "eq" is implied in this form, but other operators are shown. For example, "gt 1023"
        // stays as is, "eq 80" becomes "80" and a range becomes " (20-30)" with a leading space.
        if(!_operator.equals("eq") && !_operator.equals("range")) {
            tempString.append(_operator).append(" ");
        }

        if(_operator.equals("range")) {
            tempString.append(" (").append(getPort()).append("-").append(getUpperPort()).append(")");
        } else {
            tempString.append(getPort());
        }
        return(tempString.toString());
    }
}
