/*
 * Identifies a controller by hardware type, slot, module slot and port, or by raw type text when
 * HWConfig finds no known type. fromString parses a CLI word and a location such as "0/1/2" and
 * asks HWConfig for the type. compare orders IDs by slot, module slot, type phrase and port.
 * toString renders the type phrase followed by the location and also feeds hashCode. Type phrases
 * come from the HWDictionary singleton.
 */
package com.cisco.xdm.data.controllers;

import com.cisco.xdm.data.base.HWConfig;
import com.cisco.xdm.data.discovery.ControllerType;
import com.cisco.xdm.data.discovery.HWDictionary;

public class ControllerID {
    /**
     * Type code held by IDs built from unsupported text; the real text sits in _unsupported.
     */
    public static final int CNID_INVALID_TYPE = 2000;

    /**
     * Marks a slot, module slot or port that is absent from the location; toString skips such
     * parts.
     */
    public static final int CNID_INVALID_LOCATION = -1;

    private int _type;

    private int _slot;

    private int _module_slot;

    private int _port;
    
    /**
     * Non-null only for IDs made by the String constructor; getTypeString uses it in place of the
     * dictionary phrase.
     */
    private String _unsupported = null;

    public ControllerID(int type, int slot, int module_slot, int port) {
        _type = type;

        _slot = slot;
        _module_slot = module_slot;
        _port = port;
        
        _unsupported = null;
    }

    public ControllerID(String unsupported, int slot, int module_slot, int port) {
        _type = CNID_INVALID_TYPE;

        _slot = slot;
        _module_slot = module_slot;
        _port = port;
        
        _unsupported = unsupported;
    }


    public int compare(ControllerID obj) {
        int less = -1;
        int greater = 1;
        int equal = 0;

        // A missing slot sorts after any real slot, while a missing module slot sorts before any
        // real one. For example, slot -1 against 0 returns 1, and module slot -1 against 2 returns
        // -1.
        int ret = comparePos(_slot, obj._slot, true);
        if (ret != 0) {
            return ret;
        }
        ret = comparePos(_module_slot, obj._module_slot, false);
        if (ret != 0) {
            return ret;
        }
        // Type phrases are compared as strings and the result is reduced to -1, 0 or 1; the port
        // breaks the last tie.
        ret = getTypeString().compareTo(obj.getTypeString());
        if (ret > 0) {
            return greater;
        } else if (ret < 0) {
            return less;
        }
        
        if (_port > obj._port) {
            return greater;
        } else if (_port < obj._port) {
            return less;
        }

        return equal;
    }

    private int comparePos(int p1, int p2, boolean invalidIsGreater) {
        if (p1 == CNID_INVALID_LOCATION && p2 != CNID_INVALID_LOCATION) {
            return invalidIsGreater ? 1 : -1;
        } else if (p2 == CNID_INVALID_LOCATION && p1 != CNID_INVALID_LOCATION) {
            return invalidIsGreater ? -1 : 1;
        } else if (p1 > p2) {
            return 1;
        } else if (p1 < p2) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ControllerID) {
            ControllerID controllerIDObj = (ControllerID) obj;
            // Two IDs match when type, slot, module slot and port are equal and the unsupported
            // text is either null on both sides or the same string.
            return (_type == controllerIDObj._type) && (_slot == controllerIDObj._slot) && (_module_slot == controllerIDObj._module_slot)
                    && (_port == controllerIDObj._port) && ((_unsupported == null && controllerIDObj._unsupported == null) || 
                            (_unsupported != null && _unsupported.equals(controllerIDObj._unsupported)) || (controllerIDObj._unsupported !=  null && controllerIDObj._unsupported.equals(_unsupported)));
        }
        return false;
    }

    public static ControllerID fromString(String word, String location, HWConfig hwConfig) {
        if (word == null || location == null || word.length() == 0 || location.length() == 0) {
            return null;
        }

        int slot;
        int mslot = CNID_INVALID_LOCATION;
        int port;
        int s2;

        // Splits on the first and last slash. "5" gives port 5 with no slot, "1/3" gives slot 1
        // and port 3, and "0/1/2" gives slot 0, module slot 1 and port 2. A non-numeric field
        // makes Integer.valueOf throw NumberFormatException.
        int s1 = location.indexOf("/");

        if (s1 < 0) {
            slot = CNID_INVALID_LOCATION;
            port = Integer.valueOf(location);
        } else {
            slot = Integer.valueOf(location.substring(0, s1));

            s2 = location.lastIndexOf("/");
            if (s1 != s2) {
                // found more than 2 fields
                mslot = Integer.valueOf(location.substring(s1 + 1, s2));
                s1 = s2;
            }
            port = Integer.valueOf(location.substring(s1 + 1));
        }

        ControllerID id;
        int type = CNID_INVALID_TYPE;

        // we may have an unsupported line or a hardware default line. 
        // first check if its in DB.
        if (slot == CNID_INVALID_LOCATION) {
            // slot is not available, given line type manually
            // see if it really exists on device
            // the only thing we can do is to check on type and port
            // number
            
            // see if it is supported
            // if not, say unsupported
            type = hwConfig.findHWControllerType(word, port);
        } else {
            // see if it really exists on device
            type = hwConfig.findHWControllerType(word, slot, mslot, port);
        }
        
        // When HWConfig reports no known type, the ID keeps the CLI word instead, so equality and
        // ordering then rest on that text.
        if (type != CNID_INVALID_TYPE) {
            // our dictionary has it, keep it
            id = new ControllerID(type, slot, mslot, port);
        } else {
            // type may be unsupported one. use name to actually find it out
            id = new ControllerID(word, slot, mslot, port);
        }

        return id;
    }

    public int getModuleSlot() {
        return _module_slot;
    }

    public int getPort() {
        return _port;
    }

    public int getSlot() {
        return _slot;
    }

    public int getType() {
        return _type;
    }

    private String getTypeString() {
        String str = new String();
        // Supported IDs take the dictionary phrase for their type code; unsupported ones use their
        // stored word.
        if (_unsupported == null) {        
            HWDictionary dict = HWDictionary.GetInstance();
            ControllerType cType = dict.getController(_type);
    
            str = cType.getPhrase();
        } else {
            str = _unsupported;
        }
        return str; 
    }

    public String getUnsupportControllerStr() {
        return _unsupported;
    }

    @Override
    public int hashCode() {
        // Built from toString, so two IDs that are equal by equals yield the same text and the
        // same hash.
        return toString().hashCode();
    }

    public boolean isSupported() {
        boolean ret = false;

        ControllerType cType = HWDictionary.GetInstance().getController(_type);
        
        // If the dictionary returns null for the type code, the result is false.
        if (cType != null) {
            ret = cType.isSupport();
        }
        
        return ret;
    }

    public String toString() {

        // The phrase is always followed by a space. With no slot and no module slot only the port
        // follows; with all three present they are joined by slashes, as in "0/1/2".
        StringBuffer sb = new StringBuffer(getTypeString());
        sb.append(" ");
        if (_slot != CNID_INVALID_LOCATION) {
            sb.append(String.valueOf(_slot) + "/");
        }

        if (_module_slot != CNID_INVALID_LOCATION) {
            sb.append(String.valueOf(_module_slot) + "/");
        }
        if (_port != CNID_INVALID_LOCATION) {
            sb.append(String.valueOf(_port));
        }

        return sb.toString();
    }

}
