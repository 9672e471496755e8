/*
 * Models one node of a hardware tree: a device or card identified by a dictionary key, a slot
 * position and a type code. Each node holds child nodes plus lists of interface and controller
 * type codes. Names and labels are resolved through the HWDictionary singleton. The three search
 * methods walk the tree depth-first, scanning a node's own list before its children in insertion
 * order. They share a one-element Stack holding a running count of matches, so a port number acts
 * as a zero-based index over all same-phrase entries met in that walk order.
 */
package com.cisco.xdm.data.base;

import com.cisco.xdm.data.discovery.ControllerType;
import com.cisco.xdm.data.discovery.HWDictionary;
import com.cisco.xdm.data.discovery.HWEntity;
import com.cisco.xdm.data.discovery.IfType;

import java.util.Stack;
import java.util.Vector;

public class HWCompConfig {
    // HWCompConfig attributes
    private int _type; // 0:device; 1:network module; 2:wic
    private String _key;
    private int _pos; // slot #
    /**
     * Callers fill these public vectors directly; _components holds HWCompConfig children, while
     * _ifs and _controllers hold Integer codes that the searches cast and look up in the
     * dictionary.
     */
    public Vector _components = new Vector(); // sub-components
    public Vector _ifs = new Vector(); // interface types
    public Vector _controllers = new Vector(); // controller types

    public HWCompConfig() {
        _key = null;
        _pos = 0;
        _type = 0;
    }
    
    public HWCompConfig(int type, String key, int pos) {
        _key = key;
        _pos = pos;
        _type = type;
    }
    
    /**
     * Pops the running count and adds one for each own interface whose dictionary phrase equals
     * word, ignoring case, stopping when the count reaches port; for example, a count of -1 and
     * port 1 hit on the second match. hw receives the matching node first, then each ancestor on
     * the way back up. A null or empty stack or a null hw returns false.
     */
    protected boolean findHW(String word, int port, Stack start, Vector hw) {
        if (start == null || start.empty() || hw == null) {
            return false;
        }
        
        boolean ret = false;
        HWDictionary dict =
            HWDictionary.GetInstance();

        int pos = ((Integer) start.pop()).intValue();
        for (int i = 0; i < _ifs.size(); i++) {
            int type = ((Integer) _ifs.elementAt(i)).intValue();
            IfType ifType = dict.getif(type);
            // Codes with no dictionary entry are skipped and do not advance the count.
            if (ifType == null) {
                continue;
            }

            String phrase = ifType.getPhrase();
            if (word.equalsIgnoreCase(phrase)) {
                pos++;
                if (pos == port) {
                    hw.addElement(this);
                    return true;
                }
            }
        }

        // Pushing the count back lets the next child continue numbering where this node stopped; a
        // hit returns before this point with the count already popped.
        start.push(new Integer(pos));
        for (int i = 0; i < _components.size(); i++) {
            HWCompConfig comp = 
                (HWCompConfig) _components.elementAt(i);
            if (comp.findHW(word, port, start, hw)) {
                ret = true;
                hw.addElement(this);
                break;
            }
        }
        return ret;
    }

    /**
     * Same walk as findHW, but over _controllers, returning the matching controller code or 2000
     * when none matches. With recursive false only this node's own list is scanned, and the count
     * is not pushed back.
     */
    protected int findHWControllerTypeFromDict(String phrase, int port, Stack start, boolean recursive) {
        int ret = 2000;
        if (start == null || start.empty()) {
            return ret;
        }
        HWDictionary dict =
            HWDictionary.GetInstance();
        int pos = ((Integer) start.pop()).intValue();
        for (int i = 0; i < _controllers.size(); i++) {
            int type = ((Integer) _controllers.elementAt(i)).intValue();
            ControllerType cType = dict.getController(type);
            if (cType == null) {
                continue;
            }
            String phe = cType.getPhrase(); 
            if (phe.equalsIgnoreCase(phrase)) {
                pos++;
                if (pos == port) {
                    ret = type;
                    return ret;
                }
            }
        }

        if (recursive == false) {
            return ret;
        }
        start.push(new Integer(pos));
        for (int i = 0; i < _components.size(); i++) {
            HWCompConfig comp = 
                (HWCompConfig) _components.elementAt(i);
            // Each child overwrites ret, so the loop must stop on the first result other than
            // 2000; with no children, 2000 is returned.
            ret = comp.findHWControllerTypeFromDict(phrase, port, start, recursive);
            if (ret != 2000) {
                break;
            }
        }

        return ret;
    }
    
    /**
     * Mirror of the controller search over _ifs, with 0 instead of 2000 as the not-found value.
     */
    protected int findHWIfTypeFromDict(String phrase, int port, Stack start, boolean recursive) {
        int ret = 0;
        if (start == null || start.empty()) {
            return ret;
        }

        HWDictionary dict =
            HWDictionary.GetInstance();
        int pos = ((Integer) start.pop()).intValue();
        for (int i = 0; i < _ifs.size(); i++) {
            int type = ((Integer) _ifs.elementAt(i)).intValue();
            IfType ifType = dict.getif(type);
            if (ifType == null) {
                continue;
            }
            String phe = ifType.getPhrase(); 
            if (phe.equalsIgnoreCase(phrase)) {
                pos++;
                if (pos == port) {
                    ret = type;
                    return ret;
                }
            }
        }

        if (recursive == false) {
            return ret;
        }
        start.push(new Integer(pos));
        for (int i = 0; i < _components.size(); i++) {
            HWCompConfig comp = 
                (HWCompConfig) _components.elementAt(i);
            ret = comp.findHWIfTypeFromDict(phrase, port, start, recursive);
            if (ret != 0) {
                break;
            }
        }

        return ret;
    }
    public String getKey() {
        return _key;
    }
    
    /**
     * Returns null when the dictionary has no entry for the key or when _type is not 0, 1 or 2;
     * getName follows the same rule.
     */
    public String getLabel() {
        HWDictionary dict =
            HWDictionary.GetInstance();
        HWEntity entity = null;
        String label = null;
        switch (_type) {
            case 0:
            entity = dict.getDevice(_key);
            break;
            case 1:
            entity = dict.getNM(_key);
            break;
            case 2:
            entity = dict.getWIC(_key);
            break;
        }
        if (entity != null) {
            label = entity.getLabel();
        }
        return label;
    }
    
    public String getName() {
        HWDictionary dict =
            HWDictionary.GetInstance();

        HWEntity entity = null;
        String name = null;
        switch (_type) {
            case 0:
            entity = dict.getDevice(_key);
            break;
            case 1:
            entity = dict.getNM(_key);
            break;
            case 2:
            entity = dict.getWIC(_key);
            break;
        }
        if (entity != null) {
            name = entity.getName();
        }
        return name;
    }
    
    public int getPos() {
        return _pos;
    }

    public int getType() {
        return _type;
    }
    
    /**
     * Each call queries the dictionary twice, through getName and getLabel; controllers are not
     * printed, and empty interface or component lists are left out.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer("HWConfig=> type: ").
                  append(_type).toString());
        sb.append(new StringBuffer("\tkey: ").
                  append(_key).toString());
        sb.append(new StringBuffer("\tname: ").
             append(getName()).toString());
        sb.append(new StringBuffer("\tpos: ").
                  append(_pos).toString());
        sb.append(new StringBuffer("\tlabel: ").
                  append(getLabel()).toString());
        if (_ifs.size() > 0) {
            sb.append(new StringBuffer("\tinterfaces: ").
                      append(_ifs.toString()).toString());
        }
        if (_components.size() > 0) {
            sb.append(new StringBuffer("\t {component: ").
                      append(_components.toString()).append("}").toString());
        }
        return sb.toString();
    }
}
