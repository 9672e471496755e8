/*
 * Abstract interface model for a virtual template that adds a VTType to the base interface data.
 * The constructor sets a fixed group of support flags and stores the type. generateInterfaceCmd
 * extends the base interface command with the type, and getFirstCommandPosition finds this
 * interface's command in a parsed configuration. Deserialization creates fresh VTType objects, so
 * readObject calls convertVTType to replace them with the shared constants, which makes the type
 * equal to those constants by identity again.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;

import java.io.IOException;
import java.io.ObjectInputStream;

public abstract class VirtualTemplate extends XDMInterface {

    private VTType _type;

    public VirtualTemplate(IfID ifID, VTType type) {
        super(ifID);
        setSupport(0, 1);
        setSupport(2, 1);
        setSupport(3, 1);
        setSupport(1, 1);
        setSupport(4, 1);
        setSupport(5, 1);
        setSupport(6, 1);
        setSupport(19, 1);
        setSupport(18, 1);
        setSupport(21, 1);
        setSupport(26, 1);

        _type = type;
    }

    public Object clone() {
        VirtualTemplate res = (VirtualTemplate) super.clone();
        return res;
    }

    /**
     * 
     * Replaces the type with the matching shared VTType instance,
     * e.g. after deserialization.
     * 
     * 
     */
    public void convertVTType() {
        String strType;

        // A null type is left as it is, and a type string that matches none of the four constants
        // keeps its own instance.
        if (_type != null) {
            strType = _type.getTypeStr();

            if (strType.equals(VTType.ETHERNET.getTypeStr()))
                _type = VTType.ETHERNET;
            else if (strType.equals(VTType.NONE.getTypeStr()))
                _type = VTType.NONE;
            else if (strType.equals(VTType.SERIAL.getTypeStr()))
                _type = VTType.SERIAL;
            else if (strType.equals(VTType.TUNNEL.getTypeStr()))
                _type = VTType.TUNNEL;

        }

    }

    public CmdValues generateInterfaceCmd() {
        CmdValues cmdVal = super.generateInterfaceCmd();

        // getType() must not be null here. An empty type string adds nothing beyond the base
        // command.
        if (getType().getTypeStr().length() > 0) {
            cmdVal.addValue("type", "type");
            cmdVal.addValue("vtType", getType().getTypeStr());
        }
        return cmdVal;
    }

    /**
     * Returns the index of the first 'interface' command whose ifname matches this interface's ID
     * text, ignoring case, and whose negation flag equals isNoCmd. Returns -1 when cfgVal is null
     * or empty, or when no command matches.
     */
    public int getFirstCommandPosition(ConfigValues cfgVal, boolean isNoCmd) {
        if (cfgVal == null || cfgVal.isEmpty())
            return -1;

        for (int count = 0; count < cfgVal.numCmds(); count++) {
            CmdValues cmdVal = cfgVal.getCmdValues(count);
            if (cmdVal.getCmdName().equals("interface")) {
                if (cmdVal.getValue("ifname").equalsIgnoreCase(getIfID().toString()) && (cmdVal.isNoCmd() == isNoCmd))
                    return count;
            }
        }

        return -1;
    }
    
	public int getPortNumber()
	{
		return getIfID().getPort();
	}

    public VTType getType() {
        return _type;
    }

    /**
     * The default fields are restored first, so that convertVTType can read the deserialized type
     * string and swap in the shared constant.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        convertVTType();
    }
}
