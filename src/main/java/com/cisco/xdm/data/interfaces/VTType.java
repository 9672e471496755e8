/*
 * Defines a small fixed set of shared virtual-template type constants, each wrapping the type
 * string, and the private constructor stops other code from creating new ones.
 */
package com.cisco.xdm.data.interfaces;

import java.io.Serializable;

public class VTType implements Serializable{

    public static final VTType SERIAL = new VTType("serial");
    public static final VTType TUNNEL = new VTType("tunnel");
    public static final VTType ETHERNET = new VTType("ethernet");
    public static final VTType NONE = new VTType("");

    private String _type;

    private VTType(String type) {
        _type = type;
    }

    public String getTypeStr(){
        return _type;
    }
}
