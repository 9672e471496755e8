/*
 * Holds policy maps keyed by name, builds them from parsed policy-map commands, and writes
 * configuration changes by comparing itself against a backup copy. populate fills the collection
 * through the proxy factory. generateDelta sorts names into deleted, added and kept sets and asks
 * each PolicyMap for its own delta in a fixed order. getFirstCmdPosition lets callers find the
 * first policy-map command in generated output.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Vector;

public class PolicyMaps extends XDMHashCollection implements CmdPositionHandler {

	public PolicyMaps(XDMObject parent) {
		super(parent);
	}


	public Object clone() {
		return super.clone();
	}

	/**
	 * Keys only in the backup are deleted, keys only in this collection are added, and keys in
	 * both are modified. Deletions of maps with no sub-type string run before those with one,
	 * while creations run the other way, typed before untyped.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
		PolicyMaps bMaps = (PolicyMaps) backup;
		Vector delete = new Vector();
		Vector add = new Vector();
		Vector modify = new Vector();
		Vector last = new Vector();

		// find which ones to delete and which ones to modify
		Enumeration e = bMaps.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (containsKey(key)) {
				modify.addElement(key);
			} else {
				delete.addElement(key);
			}
		}

		// find which ones to add
		Enumeration e1 = this.keys();
		while (e1.hasMoreElements()) {
			String key = (String) e1.nextElement();
			if (!bMaps.containsKey(key))
				add.addElement(key);
		}

		// delete maps not containing advanced features
		for (int i = 0; i < delete.size(); i++) {
			PolicyMap pm = (PolicyMap) bMaps.get(delete.elementAt(i));
			if (C3PLProxy.getPMapSubTypeStr(pm.getType()) == null)
				pm.generateDelta(null, values);
		}

		// delete policy maps containing advanced features
		for (int i = 0; i < delete.size(); i++) {
			PolicyMap pm = (PolicyMap) bMaps.get(delete.elementAt(i));
			if (C3PLProxy.getPMapSubTypeStr(pm.getType()) != null)
				pm.generateDelta(null, values);
		}

		// create new policy maps of advanced type
		for (int i = 0; i < add.size(); i++) {
			PolicyMap pm = (PolicyMap) this.get(add.elementAt(i));
			if (C3PLProxy.getPMapSubTypeStr(pm.getType()) != null)
				pm.generateDelta(null, values);
		}


		// create new policy maps of untyped type
		for (int i = 0; i < add.size(); i++) {
			PolicyMap pm = (PolicyMap) this.get(add.elementAt(i));
			if (C3PLProxy.getPMapSubTypeStr(pm.getType()) == null) {
				// check if we can create new policy here
				if (pm.canAddPolicyAtCurrentPosition(bMaps, values)) {
					pm.generateDelta(null, values);
				} else {
					// Deferred names are emitted after all modifications. This one list holds both
					// new and modified names, so the final loop checks modify to choose between
					// the backup map and null.
					last.add(add.elementAt(i));
				}
			}
		}

		//	modify existing policy maps
		for (int i = 0; i < modify.size(); i++) {
			PolicyMap pm = (PolicyMap) this.get(modify.elementAt(i));
			if (pm.canAddPolicyAtCurrentPosition(bMaps, values)) {
				pm.generateDelta((PolicyMap) bMaps.get(modify.elementAt(i)), values);
			} else {
				last.add(modify.elementAt(i));
			}
		}

		// add/modify the policy maps deferred above
		for (int i = 0; i < last.size(); i++) {
			PolicyMap pm = (PolicyMap) this.get(last.elementAt(i));
			if (modify.contains(last.elementAt(i))) {
				pm.generateDelta((PolicyMap) bMaps.get(last.elementAt(i)), values);
			} else {
				pm.generateDelta(null, values);
			}
		}
	}
	
	/**
	 * Returns the index of the first policy-map command whose action is 2 when noCmd is true, or
	 * whose action is anything but 2 when noCmd is false, and -1 when there is none. For example,
	 * commands [interface, policy-map with action 2, policy-map with action 0] give 1 for noCmd
	 * and 2 otherwise.
	 */
	public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd) {
		for(int i = 0; i < config.numCmds(); i ++) {
			CmdValues cmd = config.getCmdValues(i);
			if(cmd.getCmdName().equals("policy-map")) {
				if((cmd.getAction() == 2) && noCmd)
					return i;
				else if((!noCmd) && (cmd.getAction() != 2))
					return i;
			}
		}
		return -1;
	}


	/**
	 * Compares each map's type with ==, always returning a new Vector, empty when nothing matches,
	 * in the order of the hash enumeration.
	 */
	public Vector getPolicyMapsByType(int type) {
		Vector maps = new Vector();
		java.util.Enumeration e = this.elements();
		while (e.hasMoreElements()) {
			PolicyMap map = (PolicyMap) e.nextElement();
			if (map.getType() == type)
				maps.addElement(map);
		}
		return maps;
	}


	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
		// create and populate a policy map for each policy-map command
		ConfigValues cvs = config.getCmds("policy-map", ".*", ".*", false);
		// Null means there are no policy-map commands, and the collection is left unchanged.
		if (cvs == null)
			return;
		for (int i = 0; i < cvs.numCmds(); i++) {
			CmdValues cmd = cvs.getCmdValues(i);
			String name = "";
			String type = "";
			String subType="";

			// name
			name = cmd.getValue("policyName");


			// type
			if (cmd.containsKey("ptype")) {
				type = cmd.getValue("ptype");
				// Advanced QoS, get sub-type
				if (cmd.containsKey("subtype")) {
					subType = cmd.getValue("subtype");
				}
			}


			// create the right qos policy
			PolicyMap pm = C3PLProxy.createPolicyMap(type, subType, name);
			// Commands the factory cannot map are skipped. Keying by name means a repeated name
			// replaces the earlier map, and the new map then reads its own sub-commands from the
			// full config.
			if (pm == null)
				continue;
			this.put(name, pm);
			((PolicyMap) pm).populate(config, cmd);
		}
	}
}
