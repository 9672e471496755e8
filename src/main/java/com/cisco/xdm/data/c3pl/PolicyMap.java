/*
 * Models a policy-map: a name, an integer type, a description, an ordered list of classes, and a
 * separately held default class. populate builds one from a parsed "policy-map" command, creating
 * each class through the subclass's buildClass. generateDelta compares the object with its backup
 * copy and nests the changes under a policy-map header: the description, subclass extras, class
 * removals, modifications and additions, and the default class. A backup object instead produces a
 * removal command placed ahead of removed parameter-maps and class-maps. The editing methods keep
 * class names unique within the list and preserve order.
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
	/**
	 * This key holds only the non-default classes; the default class lives in _classDefault.
	 */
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
		this._name = name;
		this._type = type;
		this.addObject(OBJ_CLASSES, new XDMEditableVector(this));
	}

	/**
	 * Walks the current and original class lists in parallel. When the names match and the classes
	 * differ, the class is marked modified. When the names differ, the original class is marked as
	 * removed and only the original index advances. For example, original [A,B,C] and current
	 * [A,C,D] give negate B, no modify, and append D. A swap, original [A,B] to current [B,A],
	 * gives negate A, then B matches, then A is appended.
	 */
	private void BuildClassesInPolicy(ConfigValues gcfg, ConfigValues cpm,
			PolicyMap orig) throws XDMException {
		Vector append = new Vector();
		Vector modify = new Vector();
		Vector oModify = new Vector();
		Vector negate = new Vector();
		XDMEditableVector cup = getClassesUnderPolicy();
		// With no original, every current class is an append.
		if (orig == null) {
			for (int k = 0; k < cup.size(); k++) {
				append.addElement(cup.elementAt(k));
			}
		} else {
			int oIndex = 0;
			int cIndex = 0;
			XDMEditableVector ocup = orig.getClassesUnderPolicy();
			while ((cIndex < cup.size()) && (oIndex < ocup.size())) {
				ClassInPolicy c = (ClassInPolicy) cup.elementAt(cIndex);
				ClassInPolicy o = (ClassInPolicy) ocup.elementAt(oIndex);
				if (c.getName().equals(o.getName())) {
					if (!c.equals(o)) {
						modify.addElement(c);
						oModify.addElement(o);
					}
					cIndex++;
					oIndex++;
				} else {
					// Found negate
					negate.addElement(o);
					oIndex++;
				}
			}

			// not-yet processed elements in cup are append
			for (int k = cIndex; k < cup.size(); k++) {
				append.addElement(cup.elementAt(k));
			}
			// not-yet processed elements is ocup are negates
			for (int k = oIndex; k < ocup.size(); k++) {
				negate.addElement(ocup.elementAt(k));
			}
		}

		// We now have all append, negate and modified.
		// Generate the negate:
		ConfigValues delta = new ConfigValues();
		// Negated entries are the original objects, and each is called with a null backup. Type-10
		// classes write into a separate delta, while all others write into the policy-map's own
		// sub-commands in cpm.
		for (int k = 0; k < negate.size(); k++) {
			ClassInPolicy cip = (ClassInPolicy) negate.elementAt(k);
			if (cip.getType() == 10) {
				cip.generateDelta(null, delta, gcfg);
			}
			else {
				cip.generateDelta(null, cpm, gcfg);
			}
		}
		
		CmdValues cmd = this.buildCmd();
		// The type-10 delta gets its own policy-map header, added to gcfg right away. This happens
		// before generateDelta adds its main policy-map command, so these entries come first.
		if (delta.numCmds() > 0) {
			cmd.setModeCmdsValues(delta);
			gcfg.addCmdValues(cmd);
		}
		// Sub-commands go into cpm in the order negate, then modify, then append.
		for (int k = 0; k < modify.size(); k++) {
			ClassInPolicy cip = (ClassInPolicy) modify.elementAt(k);
			ClassInPolicy ocip = (ClassInPolicy) oModify.elementAt(k);
			cip.generateDelta(ocip, cpm, gcfg);
		}

		for (int k = 0; k < append.size(); k++) {
			ClassInPolicy cip = (ClassInPolicy) append.elementAt(k);
			cip.generateDelta(null, cpm, gcfg);
		}
	}

	/**
	 * If the default class was dropped, the original default is called with a null backup.
	 * Otherwise the current default is compared against the original default, which is null for a
	 * new policy.
	 */
	private void BuildDefaultClassesInPolicy(ConfigValues gcfg,
			ConfigValues cpm, PolicyMap orig) throws XDMException {
		// Delta for the default class of this policy
		ClassInPolicy cip = getClassDefault();
		ClassInPolicy ocip = null;

		if (orig != null) {
			ocip = orig.getClassDefault();
		}

		if (cip == null) {
			if (ocip != null) {
				ocip.generateDelta(null, cpm, gcfg);
			}
		} else {
			cip.generateDelta(ocip, cpm, gcfg);
		}
	}
	
	/**
	 * Returns false for a null class or a name already in the list; otherwise it appends.
	 */
	public boolean addClass(ClassInPolicy cip) {
		if (cip == null) {
			return false;
		}
		int pos = getClassInPolicyByName(cip.getName());
		if (pos >= 0) {
			// class already exists
			return false;
		}
		XDMEditableVector cip2 = getClassesUnderPolicy();
		cip2.addElement(cip);
		return true;
	}

	/**
	 * Does the same duplicate check as addClass, then inserts at index pos.
	 */
	public boolean addClass(ClassInPolicy cip, int pos) {
		if (cip == null) {
			return false;
		}
		int pos2 = getClassInPolicyByName(cip.getName());
		if (pos2 >= 0) {
			// class already exists
			return false;
		}
		XDMEditableVector cip2 = getClassesUnderPolicy();
		cip2.insertElementAt(cip, pos);
		return true;
	}

	protected abstract ClassInPolicy buildClass(CmdValues cmd);

	/**
	 * Type 0 gives a plain "policy-map <name>". Other types add "type", plus ptype and subtype
	 * where their strings are non-empty.
	 */
	public CmdValues buildCmd() {
		CmdValues cmd = new CmdValues("policy-map");
		if (getType() != 0) {
			cmd.setValue("type", "type");
			String type = getTypeString();
			if (type != null && type.length() > 0) {
				cmd.addValue("ptype", type);
			}
			type = getSubTypeString();
			if (type != null && type.length() > 0) {
				cmd.addValue("subtype", type);
			}
		}
		cmd.setValue(KEY_PNAME, _name);
		return cmd;
	}

	public boolean canAddPolicyAtCurrentPosition(PolicyMaps profiles,
			ConfigValues gcfg) {
		return true;
	}

	public Object clone() {
		PolicyMap obj = (PolicyMap) super.clone();
		// The default class is cloned separately, and setClassDefault re-parents the copy to the
		// new policy.
		if (this.getClassDefault() != null) {
			ClassInPolicy cip = (ClassInPolicy) this.getClassDefault().clone();
			obj.setClassDefault(cip);
		}
		return obj;
	}

	public boolean containsClassMap(String clsMapName) {
		return (getClassInPolicyByName(clsMapName)) >= 0;
	}

	public PolicyMap createInstance(String name) {
		try {
			PolicyMap obj = (PolicyMap) this.clone();
			obj._name = name;
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean equals(Object obj) {
		// Two defaults count as equal when both are null or when the defaults are equal.
		// super.equals, type, name and description must also match.
		if (obj == null || !(obj instanceof PolicyMap)) {
			return false;
		}
		PolicyMap orig = (PolicyMap) obj;
		boolean flag = true;
		if (this.getClassDefault() == null) {
			if (orig.getClassDefault() == null) {
				flag = true;
			} else {
				flag = false;
			}
		} else {
			flag = this.getClassDefault().equals(orig.getClassDefault());
		}
		boolean ret = super.equals(obj) && flag && (this._type == orig._type)
				&& this._name.equals(orig._name) && this._desc.equals(orig._desc);

		return ret;
	}

	public void generateDelta(XDMObject parentBackup, ConfigValues currState)
			throws XDMException {
		CmdValues cmd = this.buildCmd();
		if (this.isBackup()) {
			cmd.setAction(2);

			// We need to put the command at a proper position here.
			DeviceBase dev = (DeviceBase) this.getDevice();
	    	
			// The removal command goes at the earlier of the first backup parameter-map and the
			// first backup class-map. If neither exists it is appended. For example, pos1=12 and
			// pos2=-1 turn into 12 and 30000, so the command is inserted at 12.
			int pos1 = dev.getFirstCmdPosition("c3pl parameter-maps", currState, true);
			int pos2 = dev.getFirstCmdPosition("c3pl class-maps", currState, true);
			int MAX = 30000;
			if (pos1 < 0) {
				pos1 = MAX;
			}
			if (pos2 < 0) {
				pos2 = MAX;
			}
			int pos = Math.min(pos1, pos2);
			// A removed policy-map goes before the first removed
			// parameter-map or class-map.
			if (pos == 30000) {
				currState.addCmdValues(cmd);
				}
				else {
					currState.insertCmdValues(cmd, pos);
				}
			return;
		}
		
		ConfigValues delta = new ConfigValues();
		// A description command is produced for a new policy with a description, or for an
		// existing policy whose description changed. If the change cleared the description, the
		// command carries action 2 and no value.
		if (((parentBackup == null) && (_desc.length() > 0))
				|| ((parentBackup != null) && !_desc.equals(((PolicyMap) parentBackup)._desc))) {
			CmdValues cval = new CmdValues(KEY_DESC);
			if (_desc.length() == 0) {
				cval.setAction(2);
			} else {
				cval.addValue(KEY_DESC_VAL, _desc);
			}
			delta.addCmdValues(cval);
		}
		// The order of sub-commands is: description, generateExtra, class changes, default class,
		// then generateExtraAfterCinp. BuildClassesInPolicy may also write straight into
		// currState.
		this.generateExtra(delta, (PolicyMap) parentBackup);
		this.BuildClassesInPolicy(currState, delta, (PolicyMap) parentBackup);
		this.BuildDefaultClassesInPolicy(currState, delta, (PolicyMap) parentBackup);
		generateExtraAfterCinp(delta, (PolicyMap) parentBackup);
		
		// An unchanged existing policy emits nothing; a new policy is always emitted, even with an
		// empty delta.
		if (delta.numCmds() <= 0 && parentBackup != null) {
			// Nothing changed
			return;
		}
		// If there is any change, then set the deltas under the
		// policy-map command.
		if (delta.numCmds() > 0) {
			cmd.setModeCmdsValues(delta);
		}
		currState.addCmdValues(cmd);
	}

	protected abstract void generateExtra(ConfigValues delta, PolicyMap orig)
			throws XDMException;

	/**
	 * Hook that runs after the class deltas; it does nothing unless a subclass overrides it.
	 */
	public void generateExtraAfterCinp(ConfigValues delta, PolicyMap orig) {
		return;
	}
	
	public ClassInPolicy getClassDefault() {
		return this._classDefault;
	}

	/**
	 * Get the position of the named class in this policy.
	 * 
	 * @param name
	 *            name of the class
	 * @return index of the class or -1 if not found
	 */
	public int getClassInPolicyByName(String name) {
		// A null or empty name gives -1. Otherwise the first match from a linear scan is returned.
		// The default class is not searched.
		if (name == null || name.length() == 0) {
			return -1;
		}

		XDMEditableVector cips = this.getClassesUnderPolicy();
		for (int k = 0; k < cips.size(); k++) {
			ClassInPolicy cip = (ClassInPolicy) cips.elementAt(k);
			if (cip.getName().equals(name)) {
				return k;
			}
		}
		return -1;
	}

	public XDMEditableVector getClassesUnderPolicy() {
		return (XDMEditableVector) this.getObject(OBJ_CLASSES);
	}

	public String getDesc() {
		return _desc;
	}

	public String getName() {
		return this._name;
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

	public boolean insertClass(ClassInPolicy toBeInserted,
			String nameOfClsInPlyAfterInsert, boolean before) {
		if (toBeInserted == null) {
			return false;
		}

		if (nameOfClsInPlyAfterInsert == null
				|| nameOfClsInPlyAfterInsert.length() == 0) {
			return false;
		}

		int pos = getClassInPolicyByName(toBeInserted.getName());
		if (pos >= 0) {
			// class already exists
			return false;
		}

		// The new class goes at the reference class's index when before is true, or one past it
		// otherwise. For example, inserting X after A in [A,B] gives [A,X,B].
		pos = getClassInPolicyByName(nameOfClsInPlyAfterInsert);
		if (pos == -1) {
			// reference class not found
			return false;
		}

		if (before) {
			getClassesUnderPolicy().insertElementAt(toBeInserted, pos);
		} else {
			getClassesUnderPolicy().insertElementAt(toBeInserted, pos + 1);
		}
		return true;
	}

	/**
	 * Move a class up or down in the list.
	 * 
	 * @param name
	 *            name of the class
	 * @param up
	 *            true if up, else false
	 * @return false if movement is not possible.
	 */
	public boolean move(String name, boolean up) {
		// get position
		int pos = this.getClassInPolicyByName(name);
		if (pos == -1) {
			return false;
		}

		XDMEditableVector cips = this.getClassesUnderPolicy();
		// calculate the new position and verify move is possible correctly
		int newpos;
		if (up) {
			newpos = pos - 1;
		} else {
			newpos = pos + 1;
		}

		// Moving the last class down or the first class up fails. For example, in [A,B,C], moving
		// C down gives newpos 3, which equals the size, so the method returns false.
		if (newpos < 0 || cips.size() <= newpos) {
			return false;
		}
		ClassInPolicy cip = (ClassInPolicy) cips.elementAt(pos);
		cips.removeElementAt(pos);
		cips.insertElementAt(cip, newpos);
		return true;
	}

	public void populate(ConfigValues con, CmdValues parent)
			throws XDMException, CliGPBException {
		if (parent == null) {
			// A policy can only be populated from its own policy-map command, so a null parent
			// raises XDMException(4).
			throw new XDMException(4);
		}

		_name = parent.getValue(KEY_PNAME);
		ConfigValues values = parent.getModeCmdsValues();
		if (values == null) {
			return;
		}

		XDMEditableVector cips = this.getClassesUnderPolicy();
		for (int k = 0; k < values.numCmds(); k++) {
			CmdValues cmd = values.getCmdValues(k);
			String name = cmd.getCmdName();
			// Only description and class sub-commands are read, and all others are ignored. A
			// class marked default becomes _classDefault, and the rest are appended in
			// configuration order. Each class is populated only after it has been placed.
			if (name.equals(KEY_DESC)) {
				// translate description
				_desc = cmd.getValue(KEY_DESC_VAL);
			} else if (name.equals(KEY_CLASS)) {
				// We found a class object
				ClassInPolicy cip = this.buildClass(cmd);
				if (cip == null) {
					continue;
				}
				if (cip.isDefault()) {
					this.setClassDefault(cip);
				} else {
					cips.addElement(cip);
				}
				cip.populate(con, cmd);
			}
		}
	}

	public boolean removeClass(String className) {
		if (className == null || className.length() == 0) {
			return false;
		}

		int pos = getClassInPolicyByName(className);
		if (pos < 0) {
			return false;
		}

		getClassesUnderPolicy().removeElementAt(pos);
		return true;
	}

	public void resetModifiedFlag() {
		super.resetModifiedFlag();
		// The default class sits outside the classes vector, so its flag is reset here explicitly.
		if (this.getClassDefault() != null) {
			this.getClassDefault().resetModifiedFlag();
		}
	}

	public void setClassDefault(ClassInPolicy def) {
		this._classDefault = def;
		if (_classDefault != null) {
			this._classDefault.setParent(this);
		}
		this.setModified();
	}

	public void setDesc(String val) {
		// Null is stored as "", so the length and equals checks in generateDelta and equals always
		// have a string to work on.
		if (val == null) {
			_desc = "";
		} else {
			_desc = val;
		}
		this.setModified();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("policy-map");
		// Typed policies print both the type and subtype strings. The default class is printed
		// after the class list, on a new line.
		if (getType() != 0) {
			sb.append(" type");
			sb.append(new StringBuffer(" ").append(this.getTypeString())
					.toString());
			sb.append(new StringBuffer(" ").append(this.getSubTypeString())
					.toString());
		}
		sb.append(new StringBuffer(" ").append(_name).append(
				System.getProperty("line.separator")).toString());
		if (_desc.length() > 0) {
			sb.append(new StringBuffer(" ").append("description").append(" ")
					.append(_desc).append(System.getProperty("line.separator"))
					.toString());
		}
		sb.append(this.getClassesUnderPolicy().toString());
		if (this.getClassDefault() != null) {
			sb.append(new StringBuffer(System.getProperty("line.separator"))
					.append(this.getClassDefault().toString()).toString());
		}
		return sb.toString();
	}
}
