/*
 * Holds a device's class maps keyed by name and turns them to and from CLI configuration. populate
 * reads every class-map command, builds each map through C3PLProxy and lets it parse its own
 * lines. generateDelta compares this set against a backup copy and emits removals, then additions,
 * then per-map changes into one ConfigValues. It orders removals and additions so that maps which
 * refer to one another are handled in dependency order. The other methods are lookups over the
 * same entries, plus a search of the device's policy maps for references to a class map.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Vector;

public class ClassMaps
extends XDMHashCollection implements CmdPositionHandler {
    public ClassMaps(XDMObject parent) {
        super(parent);
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        ClassMaps bMaps = (ClassMaps)backup;
        Vector<String> negates = new Vector<String>();
        Vector<String> adds = new Vector<String>();
        Vector<String> modifies = new Vector<String>();
        Enumeration e = bMaps.keys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            if (this.containsKey(key)) {
                modifies.addElement(key);
                continue;
            }
            // A removed name is inserted just before the first already-queued removed map whose
            // contains(key) is true, otherwise appended; for example, if A contains B and A is
            // seen first, negates becomes [B, A].
            boolean found = false;
            int i = 0;
            Enumeration ee = negates.elements();
            while (ee.hasMoreElements()) {
                ClassMap cm = (ClassMap)bMaps.get(ee.nextElement());
                if (cm.contains(key)) {
                    found = true;
                    negates.insertElementAt(key, i);
                    break;
                }
                ++i;
            }
            if (found) continue;
            negates.addElement(key);
        }
        e = this.keys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            if (bMaps.containsKey(key)) continue;
            // Added names are ordered the same way, using the current maps to test containment.
            boolean found = false;
            int i = 0;
            Enumeration ee = adds.elements();
            while (ee.hasMoreElements()) {
                ClassMap cm = (ClassMap)this.get(ee.nextElement());
                if (cm.contains(key)) {
                    found = true;
                    adds.insertElementAt(key, i);
                    break;
                }
                ++i;
            }
            if (found) continue;
            adds.addElement(key);
        }
        // Removals run from the end of the list, so in the [B, A] example A is negated before B,
        // which it still refers to.
        int i = negates.size() - 1;
        while (i >= 0) {
            ClassMap cm = bMaps.get(negates.elementAt(i));
            cm.generateDelta(null, values);
            --i;
        }
        // Additions run from the front, so a contained map is created before the map that refers
        // to it.
        i = 0;
        while (i < adds.size()) {
            ClassMap cm = this.get(adds.elementAt(i));
            cm.generateDelta(null, values);
            ++i;
        }
        // Modifications come last, each map compared against its backup counterpart of the same
        // name.
        i = 0;
        while (i < modifies.size()) {
            ClassMap cm = this.get(modifies.elementAt(i));
            cm.generateDelta(bMaps.get(modifies.elementAt(i)), values);
            ++i;
        }
    }

    public ClassMap get(String name) {
        return (ClassMap)super.get(name);
    }

    /**
     * Returns the other maps, skipping the one named like cm, that are instances of cm's runtime
     * class or a subclass and whose containSameMatches holds on dev; a null cm yields an empty
     * vector.
     */
    public Vector getClassMapWithSameContent(ClassMap cm, DeviceBase dev) {
        Vector<ClassMap> ret = new Vector<ClassMap>();
        if (cm == null) {
            return ret;
        }
        Class c = cm.getClass();
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            ClassMap item = (ClassMap)e.nextElement();
            if (item.getName().equals(cm.getName()) || !c.isInstance(item) || !item.containSameMatches(cm, dev)) continue;
            ret.addElement(item);
        }
        return ret;
    }

    public Vector getClassMapsByType(int type) {
        Vector<ClassMap> maps = new Vector<ClassMap>();
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            ClassMap map = (ClassMap)e.nextElement();
            if (map.getType() != type) continue;
            maps.addElement(map);
        }
        return maps;
    }

    /**
     * Collects the names, not the objects, of maps in this set whose contains(className) is true.
     */
    public Vector getClassesContainsCM(String className) {
        Vector<String> ret = new Vector<String>();
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            ClassMap map = (ClassMap)e.nextElement();
            if (!map.contains(className)) continue;
            ret.addElement(map.getName());
        }
        return ret;
    }

    /**
     * Scans config from the start and returns the index of the first class-map command whose
     * action is 2 when noCmd is true, or any other action when it is false; returns -1 if none
     * matches.
     */
    public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd) {
        int i = 0;
        while (i < config.numCmds()) {
            CmdValues cmd = config.getCmdValues(i);
            if (cmd.getCmdName().equals("class-map") && (cmd.getAction() == 2 && noCmd || !noCmd && cmd.getAction() != 2)) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    public Vector getPoliciesContainCM(String className) {
        Vector<String> ret = new Vector<String>();
        DeviceBase dev = (DeviceBase)this.getDevice();
        // With no device, or a null or empty name, there is nothing to search, so an empty vector
        // is returned.
        if (dev == null || className == null || className.length() == 0) {
            return ret;
        }
        PolicyMaps pms = dev.getC3PL().getPolicyMaps();
        Enumeration e = pms.elements();
        while (e.hasMoreElements()) {
            PolicyMap pm = (PolicyMap)e.nextElement();
            if (!pm.containsClassMap(className)) continue;
            ret.addElement(pm.getName());
        }
        return ret;
    }

    @Override
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        ConfigValues cvs = config.getCmds("class-map", ".*", ".*", false);
        if (cvs != null) {
            int i = 0;
            while (i < cvs.numCmds()) {
                CmdValues cmd = cvs.getCmdValues(i);
                // type and subType stay empty unless the command carries ctype, and subtype is
                // read only when ctype is present.
                String type = "";
                String subType = "";
                String name = cmd.getValue("className");
                if (cmd.containsKey("ctype")) {
                    type = cmd.getValue("ctype");
                    if (cmd.containsKey("subtype")) {
                        subType = cmd.getValue("subtype");
                    }
                }
                ClassMap cm = C3PLProxy.createClassMap(type, subType, name);
                // Commands for which C3PLProxy returns null are skipped; the map is stored before
                // it parses its own lines from config.
                if (cm != null) {
                    this.put(name, cm);
                    cm.populate(config, cmd);
                }
                ++i;
            }
        }
    }
}
