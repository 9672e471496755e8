/*
 * Models a policy map as a name, a numeric type, an optional description, an ordered list of
 * classes kept in the object map under "classes", and a separately held default class. Subclasses
 * supply the type-specific pieces through buildClass, which makes a class entry from parsed CLI
 * data, and generateExtra, which adds their own fields to a delta. populate fills the object from
 * parsed CLI values. generateDelta compares it with an earlier copy and appends the resulting
 * policy-map command, with its description, extra and class sub-commands, to a supplied
 * ConfigValues. The remaining methods edit the class list by name and keep names unique.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Vector;

public abstract class PolicyMap extends XDMObject {
	private static final String OBJ_CLASSES = "classes";

	private int _type;

	private String _name;

	private String _desc = "";

	private ClassInPolicy _classDefault = null;

	private static final String KEY_PNAME = "policyName";

	private static final String KEY_DESC = "description";

	private static final String KEY_DESC_VAL = "policyDescription";

	private static final String KEY_CLASS = "class";

	public PolicyMap(String name, int type) {
		_name = name;
		_type = type;
		addObject(OBJ_CLASSES, new XDMEditableVector(this));
	}

	/**
	 * The parameter named cfg receives the caller's outer config and sup receives the policy's
	 * sub-command delta, and both are passed on to each class's generateDelta. The two lists are
	 * walked in step. A name match advances both, and the pair is recorded only if the entries
	 * differ. A mismatch records the original entry as missing and advances only the original.
	 * With current [B,A] and original [A,B], A is recorded missing, B matches, and A comes out as
	 * new, so a reorder becomes a removal plus an addition.
	 */
	private void BuildClassesInPolicy(ConfigValues cfg, ConfigValues sup, PolicyMap orgPMap) throws XDMException {
		Vector newClass = new Vector();
		Vector modClass = new Vector();
		Vector upmodClass = new Vector();
		Vector missClass = new Vector();
		int i = 0;
		int j = 0;
		XDMEditableVector curClasses = this.getClassesUnderPolicy();
		if (orgPMap == null) {
			for (i = 0; i < curClasses.size(); i++) {
				newClass.addElement(curClasses.elementAt(i));
			}
		} else {
			XDMEditableVector orgClasses = orgPMap.getClassesUnderPolicy();
			while (i < curClasses.size() && j < orgClasses.size()) {
				ClassInPolicy currcip = (ClassInPolicy) curClasses.elementAt(i);
				ClassInPolicy orgcip = (ClassInPolicy) orgClasses.elementAt(j);
				if (currcip.getName().equals(orgcip.getName())) {
					if (!currcip.equals(orgcip)) {
						modClass.addElement(currcip);
						upmodClass.addElement(orgcip);
					}
					i++;
				} else {
					missClass.addElement(orgcip);
				}
				j++;
			}
			for (; i < curClasses.size(); i++)
				newClass.addElement(curClasses.elementAt(i));
			for (; j < orgClasses.size(); j++)
				missClass.addElement(orgClasses.elementAt(j));
		}
		// Generate delta for classes no longer present
		for (i = 0; i < missClass.size(); i++) {
			ClassInPolicy cip = (ClassInPolicy) missClass.elementAt(i);
			cip.generateDelta(null, sup, cfg);
		}

		// Generate delta for modified classes
		for (i = 0; i < modClass.size(); i++) {
			ClassInPolicy newcip = (ClassInPolicy) modClass.elementAt(i);
			ClassInPolicy orgcip = (ClassInPolicy) upmodClass.elementAt(i);
			newcip.generateDelta(orgcip, sup, cfg);
		}

		// Generate delta for newly added classes
		for (i = 0; i < newClass.size(); i++) {
			ClassInPolicy cip = (ClassInPolicy) newClass.elementAt(i);
			cip.generateDelta(null, sup, cfg);
		}
	}

	/**
	 * The default class sits outside the ordered list, so it is diffed on its own. If it was
	 * dropped, the original's delta is generated against null. Otherwise the current one is diffed
	 * against the original's default, or against null if there was none.
	 */
	private void BuildDefaultClassesInPolicy(ConfigValues cfg, ConfigValues sup, PolicyMap orgPMap) throws XDMException {

		ClassInPolicy cip = this.getClassDefault();
		ClassInPolicy ocip = null;
		if (orgPMap != null)
			ocip = orgPMap.getClassDefault();
		if (cip == null) {
			if (ocip != null)
				ocip.generateDelta(null, sup, cfg);
		} else {
			cip.generateDelta(ocip, sup, cfg);
			return;
		}
	}

	/**
	 * Rejects null and any class whose name is already present, leaving the list unchanged; on
	 * success the class is appended at the end.
	 */
	public boolean addClass(ClassInPolicy cip) {
		if (cip == null)
			return false;
		int pos = getClassInPolicyByName(cip.getName());
		if (pos >= 0) {
			return false;
		}
		getClassesUnderPolicy().addElement(cip);
		return true;
	}

	protected abstract ClassInPolicy buildClass(CmdValues data);

	/**
	 * The "type" keyword and its values appear only when the type is nonzero. ptype and subtype
	 * are each added only when C3PLProxy returns a non-empty string for the type.
	 */
	public CmdValues buildCmd() {
		CmdValues cmd = new CmdValues("policy-map");

		// type stuff goes here.
		if (getType() != 0) {
			cmd.setValue("type", "type");

			String tStr = getTypeString();
			if (tStr != null && tStr.length() > 0)
				cmd.addValue("ptype", tStr);
			tStr = getSubTypeString();
			if (tStr != null && tStr.length() > 0)
				cmd.addValue("subtype", tStr);
		}

		// name
		cmd.setValue(KEY_PNAME, _name);

		return cmd;
	}

	public boolean canAddPolicyAtCurrentPosition(PolicyMaps parent, ConfigValues cfg) {
		return true;
	}

	/**
	 * The copy gets its own clone of the default class through setClassDefault, which also makes
	 * the copy its parent.
	 */
	public Object clone() {
		PolicyMap obj = (PolicyMap) super.clone();

		if (this.getClassDefault() != null) {
			ClassInPolicy cip = (ClassInPolicy) this.getClassDefault().clone();
			obj.setClassDefault(cip);
		}

		return obj;
	}

	public boolean containsClassMap(String clsname) {
		return (getClassInPolicyByName(clsname) >= 0);
	}

	/**
	 * Returns null if cloning throws, because obj is still unset at that point.
	 */
	public PolicyMap createInstance(String name) {
		PolicyMap obj = null;
		try {
			obj = (PolicyMap) this.clone();
			obj._name = name;
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Two maps are equal only if both have no default class or both defaults are equal, and the
	 * inherited comparison, type, name and description also match.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof PolicyMap))
			return false;
		PolicyMap pmap = (PolicyMap) obj;
		boolean eq = true;
		if (this.getClassDefault() == null) {
			if (pmap.getClassDefault() == null)
				eq = true;
			else
				eq = false;
		} else {
			eq = this.getClassDefault().equals(pmap.getClassDefault());
		}
		return (super.equals(obj) && eq && _type == pmap._type && _name.equals(pmap._name) && _desc.equals(pmap._desc));
	}

	/**
	 * A backup object emits only the bare policy-map command with action 2 and returns early. The
	 * command is inserted before whichever of the "c3pl parameter-maps" and "c3pl class-maps"
	 * commands comes first; when neither is found both positions stay at NVPOS and the command is
	 * appended instead.
	 */
	public void generateDelta(XDMObject orgo, ConfigValues sup) throws XDMException {
		PolicyMap orgPMap;
		CmdValues cmd = buildCmd();
		if (this.isBackup()) {
			DeviceBase dev = (DeviceBase) this.getDevice();
			int pmapidx = dev.getFirstCmdPosition("c3pl parameter-maps", sup, true);
			int cmapidx = dev.getFirstCmdPosition("c3pl class-maps", sup, true);
			final int NVPOS = 30000;
			if (pmapidx < 0)
				pmapidx = NVPOS;
			if (cmapidx < 0)
				cmapidx = NVPOS;
			int insAt = Math.min(pmapidx, cmapidx);

			cmd.setAction(2);
			if (insAt == NVPOS)
				sup.addCmdValues(cmd);
			else
				sup.insertCmdValues(cmd, insAt);
			return;
		}
		ConfigValues delta = new ConfigValues();
		// A new map emits its description only when it is non-empty; an existing map emits it only
		// when it changed. A description cleared to empty is sent as action 2 with no value.
		if ((orgo == null && _desc.length() > 0) || (orgo != null && !_desc.equals(((PolicyMap) orgo)._desc))) {
			CmdValues subcmd = new CmdValues(KEY_DESC);
			if (_desc.length() == 0)
				subcmd.setAction(2);
			else
				subcmd.addValue(KEY_DESC_VAL, _desc);
			delta.addCmdValues(subcmd);
		}

		// generate delta for extent fields.
		generateExtra(delta, (PolicyMap) orgo);

		// generate delta for classes.
		orgPMap = (PolicyMap) orgo;
		BuildClassesInPolicy(sup, delta, orgPMap);
		BuildDefaultClassesInPolicy(sup, delta, orgPMap);
		// A new map (orgo null) is always emitted, even with no sub-commands. An unchanged
		// existing map produces no output.
		if (delta.numCmds() > 0 || orgo == null) {
			if (delta.numCmds() > 0)
				cmd.setModeCmdsValues(delta);
			sup.addCmdValues(cmd);
		}
	}

	protected abstract void generateExtra(ConfigValues delta, PolicyMap orgPMap) throws XDMException;

	public ClassInPolicy getClassDefault() {
		return _classDefault;
	}

	/**
	 * Linear search by name, returning the index in the class list. It returns -1 for a null or
	 * empty name or no match, and add, insert, move and remove all rely on that.
	 */
	public int getClassInPolicyByName(String name) {
		if (name == null || name.length() == 0)
			return -1;

		XDMEditableVector cups = getClassesUnderPolicy();
		ClassInPolicy cip = null;
		for (int i = 0; i < cups.size(); i++) {
			cip = (ClassInPolicy) cups.elementAt(i);
			if (cip.getName().equals(name))
				return i;
		}
		return -1;
	}

	public XDMEditableVector getClassesUnderPolicy() {
		return (XDMEditableVector) getObject(OBJ_CLASSES);
	}

	public String getDesc() {
		return _desc;
	}

	public String getName() {
		return _name;
	}

	public String getSubTypeString() {
		return C3PLProxy.getPMapSubTypeStr(this.getType());
	}

	public int getType() {
		return _type;
	}

	public String getTypeString() {
		return C3PLProxy.getPMapTypeStr(this.getType());
	}

	/**
	 * The new class goes directly before or after the named existing one. It fails if the new name
	 * is already taken or the anchor name is absent.
	 */
	public boolean insertClass(ClassInPolicy cip, String existingName, boolean before) {
		if (cip == null)
			return false;
		if (existingName == null || existingName.length() == 0)
			return false;

		if (getClassInPolicyByName(cip.getName()) >= 0) {
			// cip already exist.
			return false;
		}

		int pos = getClassInPolicyByName(existingName);
		if (pos == -1)
			return false;

		if (before)
			getClassesUnderPolicy().insertElementAt(cip, pos);
		else
			getClassesUnderPolicy().insertElementAt(cip, pos + 1);
		return true;
	}

	/**
	 * Swaps a class with its neighbour. With [A,B,C], move("C", true) takes pos 2 to newPos 1,
	 * giving [A,C,B]. Moving the first class up or the last class down returns false and changes
	 * nothing.
	 */
	public boolean move(String name, boolean moveUp) {
		int pos = getClassInPolicyByName(name);
		if (pos == -1)
			return false;
		XDMEditableVector cups = getClassesUnderPolicy();
		int newPos;
		if (moveUp)
			newPos = pos - 1;
		else
			newPos = pos + 1;

		if (newPos < 0 || cups.size() <= newPos)
			return false;

		ClassInPolicy cip = (ClassInPolicy) cups.elementAt(pos);
		cups.removeElementAt(pos);
		cups.insertElementAt(cip, newPos);
		return true;
	}

	/**
	 * Sub-commands are handled in device order, so classes are appended in the order the
	 * configuration lists them. A class that buildClass reports as default replaces _classDefault
	 * instead of joining the list. Each class is populated only after it has been placed, and
	 * sub-commands other than description and class are ignored.
	 */
	public void populate(ConfigValues cfg, CmdValues data) throws XDMException, CliGPBException {
		if (data == null)
			throw new XDMException(4);

		_name = data.getValue(KEY_PNAME);
		ConfigValues up = data.getModeCmdsValues();
		if (up == null)
			return;

		ClassInPolicy cip;
		XDMEditableVector cips = getClassesUnderPolicy();
		String name;
		for (int i = 0; i < up.numCmds(); i++) {
			data = up.getCmdValues(i);
			name = data.getCmdName();
			if (name.equals(KEY_DESC)) {
				_desc = data.getValue(KEY_DESC_VAL);
			} else if (name.equals(KEY_CLASS)) {
				cip = buildClass(data);
				if (cip != null) {
					if (cip.isDefault()) {
						setClassDefault(cip);
					} else {
						cips.addElement(cip);
					}
					cip.populate(cfg, data);
				}
			}
		}
	}

	/**
	 * Removes the class with this name; it returns false for a null or empty name or a name that
	 * is not in the list.
	 */
	public boolean removeClass(String name) {
		if (name == null || name.length() == 0)
			return false;
		int pos = getClassInPolicyByName(name);
		if (pos < 0)
			return false;
		getClassesUnderPolicy().removeElementAt(pos);
		return true;
	}

	/**
	 * The default class is held in a field rather than in the class list, so its flag is reset
	 * explicitly here.
	 */
	public void resetModifiedFlag() {
		super.resetModifiedFlag();
		if (this.getClassDefault() != null)
			this.getClassDefault().resetModifiedFlag();
	}

	/**
	 * Passing null clears the default class, and the map is marked modified in either case.
	 */
	public void setClassDefault(ClassInPolicy def) {
		_classDefault = def;
		if (_classDefault != null)
			_classDefault.setParent(this);
		setModified();
	}

	/**
	 * Null is stored as "", which keeps the length() and equals() calls elsewhere from meeting a
	 * null description.
	 */
	public void setDesc(String desc) {
		if (desc == null)
			_desc = "";
		else
			_desc = desc;
		setModified();
	}

	/**
	 * Produces CLI-like text: the header line, an indented description if there is one, the class
	 * list, then the default class on a new line.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("policy-map");
		if (getType() != 0) {
			str.append(" type");
			str.append(" " + getTypeString());
			str.append(" " + getSubTypeString());
		}
		str.append(" " + _name + System.getProperty("line.separator"));
		if (_desc.length() > 0)
			str.append(" description " + _desc + System.getProperty("line.separator"));
		// add classes info.
		str.append(getClassesUnderPolicy().toString());
		if (getClassDefault() != null)
			str.append(System.getProperty("line.separator") + getClassDefault().toString());

		return str.toString();
	}

}
