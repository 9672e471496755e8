/*
 * Root of the hardware tree for one device model, adding device-wide lookups that turn interface
 * and controller names into dictionary type codes and hardware nodes. Names come from two vectors
 * set through package-private setters, and these must be set before any lookup. Most lookups first
 * convert a port number into an index among same-type names in one slot, then hand that index to
 * the inherited depth-first searches. The device's dictionary attributes steer the path:
 * "ifNumbering3" switches to direct component and sub-component addressing, and a mainboard-only
 * device treats its first component as the mainboard.
 */
package com.cisco.xdm.data.base;

import com.cisco.xdm.data.discovery.HWDevice;
import com.cisco.xdm.data.discovery.HWDictionary;
import com.cisco.xdm.data.discovery.IfType;
import com.cisco.xdm.parser.InterfaceParser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class HWConfig extends HWCompConfig {
    /* HWConfig attributes */
    private Vector _ifNames = null; // physical interface names
    /**
     * Within this class, the AIM list is only read by toString.
     */
    public Vector _AIMs = new Vector(); // component
    
    /**
     * Stays -1 until setMainboardSlot is called.
     */
    private int _mainboardSlot = -1;

    /*
     * controller names of the form "<type> [<slot>/]<port>"
     */
    private Vector _cNames = null;
    
    /**
     * The model string becomes the dictionary key, with type 0 and position 0, so getFlag and the
     * other lookups find this device through getDevice(model).
     */
    public HWConfig(String model) {
        super(0, model, 0);
    }

    /**
     * Builds a name in the controller-name form and checks it for an exact, case-sensitive match.
     * For example, type "DSL" with slot 0, mslot -1 and port 1 gives "DSL 0/1"; slot -1 gives "DSL
     * 1" and ignores mslot.
     */
    public boolean findController(String type, int slot, int mslot, int port) {
        StringBuffer sb = new StringBuffer(type);
        sb.append(" ");
        if (slot >= 0) {
            sb.append(new StringBuffer(String.valueOf(slot)).append("/").toString());
            if (mslot >= 0) {
                sb.append(new StringBuffer(String.valueOf(mslot)).append("/").toString());
            }
        }
        sb.append(port);

        String word = sb.toString();       
        Enumeration e = getCNames();
        while (e.hasMoreElements()) {
            String ifName = (String) e.nextElement();
            if (ifName.compareTo(word) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Converts the port into an index among slotless controllers of this phrase, then searches the
     * whole tree starting from a count of -1.
     */
    public int findHWControllerType(String phrase, int port) {
        int index = getControllerIndexInSlot(phrase, -1, port);
        Stack start = new Stack();
        start.push(new Integer(-1));
        return findHWControllerTypeFromDict(phrase, index, start, true);
    }
    
    /* findHWControllerType is same as findHWIfType except for less processing 
     * for mainboard and interfaces
     * @param phrase, component, sub_component, port
     * @return controller type defined in HWDictionary
     */
    public int findHWControllerType(String phrase, int component, int sub_component, int port) {
        int ret = 2000; // no type
        // With the flag set, the port is used directly as a zero-based index into the chosen
        // component's or sub-component's own controllers, with no name-based index and no descent
        // into children.
        boolean withSubModule = getFlag("ifNumbering3");
        Stack start = new Stack();
        start.push(new Integer(-1));
        if (withSubModule == true) {
            for (int i = 0; i < _components.size(); i++) {
                HWCompConfig comp = (HWCompConfig) _components.elementAt(i);
                if (comp.getPos() == component) {
                    if (sub_component < 0) {
                        return comp.findHWControllerTypeFromDict(phrase, port, start, false);
                    }
                    Vector sub_comps = comp._components;
                    for (int j = 0; j < sub_comps.size(); j++) {
                        HWCompConfig subComp = (HWCompConfig) sub_comps.elementAt(j);
                        if (subComp.getPos() == sub_component) {
                            return subComp.findHWControllerTypeFromDict(phrase, port, start, false);
                        }
                    }
                }
            }
            // Reached when no top-level component, or no sub-component under it, has the requested
            // position.
            return ret;
        }
        // else
        int index = getControllerIndexInSlot(phrase, component, port);
        HWDictionary dict =
            HWDictionary.GetInstance();
        HWDevice hwDev =
            (HWDevice) dict.getDevice(getKey());
        Vector comps;
        // On a mainboard-only device, component -1 searches the whole tree; any other component is
        // looked up among the first component's children.
        if (hwDev.isMainboardOnlyDevice()) {
            if (component == -1) {
                return findHWControllerTypeFromDict(phrase, index, start, true);
            }
            HWCompConfig mb = 
                (HWCompConfig) _components.elementAt(0);
            comps = mb._components;
        } else {
            comps = _components;
        }
        for (int i = 0; i < comps.size(); i++) {
            HWCompConfig comp = 
                (HWCompConfig) comps.elementAt(i);
            // Only components at the requested position are searched, and ret keeps the result of
            // the last such component in the list.
            if (comp.getPos() == component) {
                ret = comp.findHWControllerTypeFromDict(phrase, index, start, true);
            }
        }
       return ret;
    }

    /*
     * findHWIfType return value of IfType defined in dictionary 
     */
    public int findHWIfType(String phrase, int port) {
        int index = getIndexInSlot(phrase, -1, port);
        Stack start = new Stack();
        start.push(new Integer(-1));
        return findHWIfTypeFromDict(phrase, index, start, true);
    }
    
    /* findHWIfType return value of IfType defined in dictionary
     * @param phrase, component, sub_component, port
     * @return HW type defined in HWDictionary
     */
    public int findHWIfType(String phrase, int component, int sub_component, int port) {
        // Negative components return 0 here, unlike in the controller variant, so the slotless
        // lookup exists only in the two-argument overload.
        if (component < 0) {
            return 0;
        }

        int ret = 0; // no types
        int pos = -1; // start for component
        
        boolean withSubModule = getFlag("ifNumbering3");
        if (withSubModule == true) {
            Stack start = new Stack();
            start.push(new Integer(-1));
            for (int i = 0; i < _components.size(); i++) {
                HWCompConfig comp = (HWCompConfig) _components.elementAt(i);
                if (comp.getPos() == component) {
                    if (sub_component < 0) {
                        return comp.findHWIfTypeFromDict(phrase, port, start, false);
                    }

                    Vector sub_comps = comp._components;
                    for (int j = 0; j < sub_comps.size(); j++) {
                        HWCompConfig subComp = (HWCompConfig) sub_comps.elementAt(j);
                        if (subComp.getPos() == sub_component) {
                            return subComp.findHWIfTypeFromDict(phrase, port, start, false);
                        }
                    }
                }
            }
            return ret;
        }

        // else
        int index = getIndexInSlot(phrase, component, port);
        HWDictionary dict =
            HWDictionary.GetInstance();
        HWDevice hwDev =
            (HWDevice) dict.getDevice(getKey());
        // For component 0, the count pos runs over the root's own interfaces first, then over the
        // mainboard's interfaces on mainboard-only devices, and is then pushed so child components
        // continue it. For example, on a device that is not mainboard-only and has two matching
        // root interfaces, index 2 is the first match inside a component.
        if (component == 0) { // mainboard|backplane
            for (int i = 0; i < _ifs.size(); i++) {
                int type = ((Integer) _ifs.elementAt(i)).intValue();
                IfType ifType = dict.getif(type);
                if (ifType == null) {
                    continue;
                }
                String phe = ifType.getPhrase();
                if (phe.equalsIgnoreCase(phrase)) {
                    pos++;
                    if (pos == index) {
                        return type;
                    }
                }
            }                    
        }

        Vector comps;
        if (hwDev.isMainboardOnlyDevice()) {
            HWCompConfig mb = 
                (HWCompConfig) _components.elementAt(0);
            if (component == 0) {
                for (int i = 0; i < mb._ifs.size(); i++) {
                    int type = ((Integer) mb._ifs.elementAt(i)).intValue();
                    IfType ifType = dict.getif(type);
                    if (ifType == null) {
                        continue;
                    }
                    String phe = ifType.getPhrase();
                    if (phe.equalsIgnoreCase(phrase)) {
                        pos++;
                        if (pos == index) {
                            return type;
                        }
                    }
                }
            }
            comps = mb._components;
        } else {
            comps = _components;
        }

        // then components
        Stack start = new Stack();
        // For any other component, pos is still -1, so numbering starts inside the matching
        // component.
        start.push(new Integer(pos));
        for (int i = 0; i < comps.size(); i++) {
            HWCompConfig comp = 
                (HWCompConfig) comps.elementAt(i);
            if (comp.getPos() == component) {
                ret = comp.findHWIfTypeFromDict(phrase, index, start, true);
            }
        }      

        return ret;
    }

    /**
     * Throws NullPointerException until setCNames has been called.
     */
    public Enumeration getCNames() {
        return _cNames.elements();
    }

    /**
     * Counts controller names of this type and slot that come before the one with the given port;
     * for example, "T1 0/0" and "T1 0/1" with word "T1", component 0 and port 1 give 1. After
     * splitting on spaces and slashes, a name must have one number (slot -1) or two (slot and
     * port); names with more, such as three-level ones, are skipped. If the port is absent, the
     * count of all matches is returned.
     */
    public int getControllerIndexInSlot(String word, int component, int port) {
        int ret = 0;
        Enumeration e = getCNames();
        while (e.hasMoreElements()) {
            String cName = (String) e.nextElement();
            StringTokenizer st = new StringTokenizer(cName, " /");
            String type = st.nextToken();
            int slot = -1;
            int loc;
            if (st.countTokens() == 2) {
                // Non-numeric parts throw NumberFormatException here, before the type is compared.
                slot = Integer.valueOf(st.nextToken());
                loc = Integer.valueOf(st.nextToken());
            } else if (st.countTokens() != 1) {
                continue;
            } else {
                loc = Integer.valueOf(st.nextToken());
            }
            
            if (word.compareTo(type) != 0) {
                continue;
            }
            if (slot != component) {
                continue;
            }
            if (port == loc) {
                break;
            }
            ret++;
        }
        return ret;
    }

    /**
     * True only when the device attribute equals "yes", ignoring case; a missing attribute gives
     * false.
     */
    public boolean getFlag(String flag) {
        HWDictionary dict =
            HWDictionary.GetInstance();
        HWDevice hwDev =
            (HWDevice) dict.getDevice(getKey());
        String val = hwDev.getAttr(flag);

        if (val != null && val.length() != 0 && val.equalsIgnoreCase("yes")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the nodes holding the port-th interface of the given type: the matching node first,
     * then its ancestors up to the searched component. An unknown type code gives an empty vector.
     * On a mainboard-only device, the raw port is tried first against the mainboard's own
     * interfaces, returning just the mainboard on a hit.
     */
    public Vector getHardwares(int type, int component, int port) {
        Vector hw = new Vector();
        int pos = -1; // start for slot
        HWDictionary dict =
            HWDictionary.GetInstance();
        HWDevice hwDev =
            (HWDevice) dict.getDevice(getKey());
        IfType iftype = dict.getif(type);
        if (iftype == null) {
            return hw;
        }
        String word = iftype.getPhrase();
        Vector comps;

        if (hwDev.isMainboardOnlyDevice()) {
            HWCompConfig mb = 
                (HWCompConfig) _components.elementAt(0);
            for (int i = 0; i < mb._ifs.size(); i++) {
                IfType ifType = dict.getif(((Integer) mb._ifs.elementAt(i)).intValue());
                if (ifType == null) {
                    continue;
                }
                String phrase = ifType.getPhrase();
                if (word.equalsIgnoreCase(phrase)) {
                    pos++;
                    if (pos == port) {
                        hw.addElement(mb);
                        return hw;
                    }
                }
            }
            comps = mb._components;
        } else {
            comps = _components;
        }

        Stack start = new Stack();
        int index = getIndexInSlot(word, component, port);
        // On mainboard-only devices, pos carries the count from the mainboard's interfaces, so
        // component numbering continues after them.
        start.push(new Integer(pos));
        for (int i = 0; i < comps.size(); i++) {
            HWCompConfig comp = 
                (HWCompConfig) comps.elementAt(i);
            // Component 0 searches every component in order until one succeeds.
            if (comp.getPos() == component || 
                component == 0) { // mainboard|backplane
                if (comp.findHW(word, index, start, hw)) {
                    break;
                }
            }
        }

        return hw;
    }

    /**
     * Throws NullPointerException until setIfNames has been called.
     */
    public Enumeration getIfNames() {
        return _ifNames.elements();
    }

    /**
     * Counts interface names of this type and slot that come before the one numbered port, parsing
     * each name with InterfaceParser. With component -1, every name keeps slot -1, so all names of
     * the type are compared by their last number alone. Otherwise the slot is part0 when part1
     * exists, and names without part1 never match a real slot. The type comparison is
     * case-sensitive, and an absent port returns the total count.
     */
    public int getIndexInSlot(String word, int component, int port) {
        int ret = 0;
        Enumeration e = getIfNames();
        while (e.hasMoreElements()) {
            String ifName = (String) e.nextElement();
            Hashtable ifRes = InterfaceParser.parseInterface(ifName);
            int slot = -1;
            if (component != -1) {
                if (ifRes.containsKey("part1")){
                    slot = Integer.valueOf((String) ifRes.get("part0"));
                }
            }

            int port_num;
            if (ifRes.containsKey("part1")){
                port_num = Integer.valueOf((String) ifRes.get("part1"));
            } else {
                port_num = Integer.valueOf((String) ifRes.get("part0"));
            }
            
            if (slot != component) {
                continue;
            }
            if (word.compareTo((String) ifRes.get("type")) != 0) {
                continue;
            }
            // Timeslot and subinterface names do not take part in the numbering.
            if (ifRes.containsKey("timeslot")) {
                continue;
            }
            
            if (ifRes.containsKey("subinterface")) {
                continue;
            }
            // An ATM name is skipped when a DSL controller with the same number exists in that
            // slot.
            if (word.equalsIgnoreCase("atm")
                && findController("DSL", component, -1, port_num)) {
                continue;
            }
            if (port == port_num) {
                break;
            }
            ret++;
        }
        return ret;
    }

    public int getMainboarSlot() {
        return _mainboardSlot;
    }
    
    /**
     * Both setters store the given vector itself, so later changes to it are seen by the lookups.
     */
    void setCNames(Vector cNames) {
        _cNames = cNames;
    }
    
    void setIfNames(Vector ifNames) {
        _ifNames = ifNames;
    }

    public void setMainboardSlot(int slot) {
        _mainboardSlot = slot;
    }

    /**
     * Appends the mainboard slot and the AIM list directly after the inherited text, with no
     * separator.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(new StringBuffer("mainboard=> ").append(_mainboardSlot).toString());
        sb.append(new StringBuffer("AIM=> ").append(_AIMs.toString()).toString());
        return sb.toString();
    }
}
