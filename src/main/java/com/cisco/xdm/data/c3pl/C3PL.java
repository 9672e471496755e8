package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class represents Cisco Common Classification Policy Language.
 * Configuration command in this module of IOS:
 * <pre>
 * c3pl
 * </pre>
 * It has the following child nodes:
 * <ul>
 * <li>class-maps
 * <li>policy-maps
 * <li>parameter-maps
 * </ul>
 */

public class C3PL extends XDMObject
	implements CmdPositionHandler
{
	public static final String OBJ_CLASSMAPS = "class-maps";
	public static final String OBJ_POLICYMAPS = "policy-maps";
	public static final String OBJ_PARAMAPS = "parameter-maps";

	/**
	 * Each child is registered under its OBJ_ key, and the getters below look it up by the same
	 * key, so renaming a key changes both registration and lookup.
	 */
	public C3PL(XDMObject parent) {
		super(parent);
		addObject(OBJ_CLASSMAPS, new ClassMaps(this));
		addObject(OBJ_POLICYMAPS, new PolicyMaps(this));
		addObject(OBJ_PARAMAPS, new ParameterMaps(this));
	}

	/**
	 * Creates and returns a copy of this object.
	 *
	 * @return a clone of this instance.
	 */
	public Object clone() {
		return super.clone();
	}

	/**
	 * Adds the generated configuration commands from this object to
	 * the global configuration. The parameter maps, class maps and policy
	 * maps are each compared to their counterparts in the backup copy,
	 * in that order.
	 *
	 * @param backup the backup component to base the delta command generation on
	 * @param gCfg the global configuration to add the delta to
	 * @exception XDMException when failing to generate delta
	 */
	public void generateDelta(XDMObject backup, ConfigValues gCfg)
		throws XDMException
	{
		C3PL bObj = (C3PL)backup;

		ClassMaps bcm = bObj.getClassMaps();
		PolicyMaps bpm = bObj.getPolicyMaps();
		ParameterMaps bparam = bObj.getParameterMaps();
		getParameterMaps().generateDelta(bparam, gCfg);
		getClassMaps().generateDelta(bcm, gCfg);
		getPolicyMaps().generateDelta(bpm, gCfg);
	}

	/**
	 * Always returns a new, empty table.
	 */
	public Hashtable getClassMapUsedByClassMap() {
		Hashtable ref = new Hashtable();
		return ref;
	}

	public Hashtable getClassMapUsedByPolicyMap() {
		Hashtable ref = new Hashtable();
		return ref;
	}

	public ClassMaps getClassMaps() {
		return (ClassMaps)getObject(OBJ_CLASSMAPS);
	}

	/**
	 * An empty or blank module asks for the earliest position among all three children. Otherwise
	 * the first token picks a child by its key, and the rest of the module is passed to that
	 * child.
	 */
	public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd) {
		int ret = -1;
		StringTokenizer st = new StringTokenizer(module);
		int count = st.countTokens();
		if(count <= 0) {
			int pos1 = getClassMaps().getFirstCmdPosition("", config, noCmd);
			int pos2 = getPolicyMaps().getFirstCmdPosition("", config, noCmd);
			int pos3 = getParameterMaps().getFirstCmdPosition("", config, noCmd);

			// A negative child result means "absent" and is raised to this ceiling so it never
			// wins the minimum. For example, -1, 12 and 5 give 5. If all three are absent the
			// result is -1.
			int upper = 30000;
			if(pos1 < 0)
				pos1 = upper;
			if(pos2 < 0)
				pos2 = upper;
			if(pos3 < 0)
				pos3 = upper;

			int pos = Math.min(pos1, pos2);
			pos = Math.min(pos, pos3);
			if(pos == upper)
				return -1;
			else
				return pos;
		}

		String key = st.nextToken();
		XDMObject obj = getObject(key);
		if(obj != null && obj instanceof com.cisco.xdm.data.base.CmdPositionHandler) {
			com.cisco.xdm.data.base.CmdPositionHandler p =
				(com.cisco.xdm.data.base.CmdPositionHandler)obj;
			String subModule = "";
			if(st.hasMoreTokens())
				subModule = module.substring(key.length()+1);
			ret = p.getFirstCmdPosition(subModule, config, noCmd);
		}
		// Stays -1 when the key names no child or the child is not a CmdPositionHandler.
		return ret;
	}

	public ParameterMaps getParameterMaps() {
		return (ParameterMaps)getObject(OBJ_PARAMAPS);
	}

	public Hashtable getPolicyMapUsedBy() {
		Hashtable ref = new Hashtable();
		return ref;
	}

	public PolicyMaps getPolicyMaps() {
		return (PolicyMaps)getObject(OBJ_POLICYMAPS);
	}
}
