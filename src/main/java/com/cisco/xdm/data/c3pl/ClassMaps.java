/*
 * Holds a set of class maps keyed by name, fills it from parsed "class-map" commands through the
 * C3PLProxy factory, and turns the difference between a backup copy and the current set into
 * commands. Delta generation orders removals and additions so that a map found inside another by
 * contains is handled on the right side of it. Lookup helpers scan all entries to find maps by
 * type or by equal matches, or to find which class maps or the device's policy maps refer to a
 * given name.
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

public class ClassMaps extends XDMHashCollection implements CmdPositionHandler {
    /**
     * @param parent
     *            The parent object
     */
    public ClassMaps(XDMObject parent) {
	super(parent);
    }

    public Object clone() {
	return super.clone();
    }

    /**
     * Sorts names into removed (only in backup), added (only here) and modified (in both); removed
     * and added maps generate with a null backup, and modified ones against their backup entry.
     */
    public void generateDelta(XDMObject backup, ConfigValues newValues) throws XDMException {
	ClassMaps bMaps = (ClassMaps) backup;
	Vector negates = new Vector();
	Vector adds = new Vector();
	Vector modifies = new Vector();

	// first, find out all deleted maps
	Enumeration e = bMaps.keys();
	while (e.hasMoreElements()) {
	    String key = (String) e.nextElement();
	    if (containsKey(key))
		modifies.addElement(key);
	    else {
		// A removed name is inserted just before the first already-listed removed map that
		// contains it, e.g. backup maps A and B, with B containing A, give [A, B] in either
		// enumeration order; only maps listed so far are checked.
		boolean found = false;
		int i = 0;
		Enumeration ee = negates.elements();
		while (ee.hasMoreElements()) {
		    ClassMap cm = (ClassMap) bMaps.get(ee.nextElement());
		    if (cm.contains(key)) {
			found = true;
			negates.insertElementAt(key, i);
			break;
		    }
		    i++;
		}
		if (!found)
		    negates.addElement(key);
	    }
	}

	// second, find out all new added maps
	Enumeration e1 = keys();
	while (e1.hasMoreElements()) {
	    String key = (String) e1.nextElement();
	    if (!bMaps.containsKey(key)) {
		boolean found = false;
		int i = 0;
		Enumeration ee = adds.elements();
		while (ee.hasMoreElements()) {
		    ClassMap cm = (ClassMap) get(ee.nextElement());
		    if (cm.contains(key)) {
			found = true;
			adds.insertElementAt(key, i);
			break;
		    }
		    i++;
		}
		if (!found)
		    adds.addElement(key);
	    }
	}

	// third, generate delta for deleted, new added, and modified classmaps
	for (int i = negates.size() - 1; i >= 0; i--) {
	    ClassMap cm = (ClassMap) bMaps.get(negates.elementAt(i));
	    cm.generateDelta(null, newValues);
	}
	// Additions run forward, so a map is added before any listed map that contains it.
	for (int i = 0; i < adds.size(); i++) {
	    ClassMap cm = (ClassMap) get(adds.elementAt(i));
	    cm.generateDelta(null, newValues);
	}
	// Each modified map is compared only with the backup entry of the same name.
	for (int i = 0; i < modifies.size(); i++) {
	    ClassMap cm = (ClassMap) get(modifies.elementAt(i));
	    cm.generateDelta(bMaps.get(modifies.elementAt(i)), newValues);
	}
    }

    /**
     * @return The class map
     * @param name
     *            Name of the class map to be retrieved
     */
    public ClassMap get(String name) {
	return (ClassMap) super.get(name);
    }

    /**
     * @param cm
     *            class map
     * @param dev
     *            device
     * @return A vectors contains class maps, whose content are same as cm
     */
    public Vector getClassMapWithSameContent(ClassMap cm, DeviceBase dev) {
	Vector ret = new Vector();
	if (cm == null)
	    return ret;

	Class c = cm.getClass();
	Enumeration e = elements();
	while (e.hasMoreElements()) {
	    ClassMap item = (ClassMap) e.nextElement();
	    // The map itself is skipped by name; isInstance accepts cm's class and its subclasses, so
	    // a subclass map can match a parent-class cm but not the reverse.
	    if (!item.getName().equals(cm.getName())) {
		// is the same class or subclass
		if ((c.isInstance(item)) && item.containSameMatches(cm, dev)) {
		    ret.addElement(item);
		}
	    }
	}
	return ret;
    }

    /**
     * @param type
     *            class map type
     * @return Vector contains all class maps of certain type
     */
    public Vector getClassMapsByType(int type) {
	Vector maps = new Vector();
	Enumeration e = elements();

	while (e.hasMoreElements()) {
	    ClassMap map = (ClassMap) e.nextElement();
	    if (map.getType() == type) {
		maps.addElement(map);
	    }
	}

	return maps;
    }

    public Vector getClassesContainsCM(String className) {
	Vector ret = new Vector();
	Enumeration e = elements();

	while (e.hasMoreElements()) {
	    ClassMap map = (ClassMap) e.nextElement();
	    if (map.contains(className)) {
		ret.addElement(map.getName());
	    }
	}
	return ret;
    }

    /**
     * Returns the index of the first class-map command whose negation state agrees with noCmd, or
     * -1 when there is none.
     */
    public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd) {
	for (int i = 0; i < config.numCmds(); i++) {
	    CmdValues cmd = config.getCmdValues(i);
	    if (cmd.getCmdName().equals("class-map")) {
		// action 2 marks a negated command
		if ((cmd.getAction() == 2) && noCmd) {
		    return i;
		} else if (!noCmd && cmd.getAction() != 2) {
		    return i;
		}
	    }
	}
	return -1;
    }

    public Vector getPoliciesContainCM(String className) {
	Vector ret = new Vector();
	DeviceBase dev = (DeviceBase) getDevice();
	// Without a device there are no policy maps to scan, so this case and an empty name both give
	// an empty vector.
	if (dev == null || className == null || className.length() == 0) {
	    return ret;
	}
	PolicyMaps pms = dev.getC3PL().getPolicyMaps();
	Enumeration e = pms.elements();

	while (e.hasMoreElements()) {
	    PolicyMap pm = (PolicyMap) e.nextElement();
	    if (pm.containsClassMap(className)) {
		ret.addElement(pm.getName());
	    }
	}
	return ret;
    }

    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
	ConfigValues cvs = config.getCmds("class-map", ".*", ".*", false);
	if (cvs != null) {
	    for (int i = 0; i < cvs.numCmds(); i++) {
		CmdValues cmd = cvs.getCmdValues(i);
		// Subtype is read only when ctype is present; with neither, createClassMap falls back to
		// the untyped map.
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
		// Commands whose type has no prototype are skipped; the map is stored under its name
		// before it parses its own settings, and a repeated name replaces the earlier map.
		if (cm != null) {
		    put(name, cm);
		    cm.populate(config, cmd);
		}
	    }
	}
    }

    public void populateFromStream(ConfigValues cfgvals) throws XDMException, CliGPBException {
	// Passes no command, so populate works from the full configuration alone.
	this.populate(cfgvals, null);
    }
}
