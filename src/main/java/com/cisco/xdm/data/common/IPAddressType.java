package com.cisco.xdm.data.common;

import java.io.Serializable;

/** <SUMMARY> 
 * The IP Address type.
 * </SUMMARY>
 *
 * <USAGE>
 * Indicates the method employed by an interface for acquiring its IP
 * address.  The value "static" indicates the address is
 * predetermined, "dynamic" indicates it is acquired automatically.
 * The address type of "unnumbered" identifies interfaces that acquire
 * their address from another interface.
 * </USAGE> */

public class IPAddressType implements Serializable {

    private String _type;

    private int _val;

    // Statically configured address
    public static final IPAddressType STATIC = new IPAddressType("Static",
                                                                 1);

    // Automatically acquired address
    public static final IPAddressType DYNAMIC = new IPAddressType(
                                                                  "Dynamic", 2);

    // Unnumbered interface's address
    public static final IPAddressType UNNUMBERED = new IPAddressType(
                                                                     "Unnumbered", 3);

    // Interface's address type is defined by peer
    public static final IPAddressType NEGOTIATED = new IPAddressType(
                                                                     "Negotiated", 4);

    // Address comes from a pool
    public static final IPAddressType POOL =
        new IPAddressType("Pool", 5);

    /**
     * Each value must equal the number passed to the matching constructor above, because
     * lookupEnum maps these numbers back to the shared instances.
     */
    public static final int STATIC_VAL = 1;

    public static final int DYNAMIC_VAL = 2;

    public static final int UNNUMBERED_VAL = 3;

    public static final int NEGOTIATED_VAL = 4;

    public static final int POOL_VAL = 5;

    /**
     * Private, so the five constants above are the only instances this class creates.
     */
    private IPAddressType(String descr, int value) {
        _type = descr;
        _val = value;
    }

    public String getDescription() {
        return _type;
    }

    public int getValue() {
        return _val;
    }

    /**
     * Inverse of getValue: 3 gives UNNUMBERED. Any value outside 1 to 5 yields null, so callers
     * must check the result.
     */
    public static IPAddressType lookupEnum(int val) {
        switch (val) {
        case STATIC_VAL:
            return STATIC;
        case DYNAMIC_VAL:
            return DYNAMIC;
        case UNNUMBERED_VAL:
            return UNNUMBERED;
        case NEGOTIATED_VAL:
            return NEGOTIATED;
        case POOL_VAL:
            return POOL;
        default:
            return null;

        }
    }

    /**
     * The description carries a prefix here; use getDescription for the bare name.
     */
    public String toString() {
        return "IP Address Type is " + _type;
    }
}
