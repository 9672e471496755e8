package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;

/**
 * Represents a Inspect Policy-Map.
 */
public class InspectPolicyMap extends PolicyMap {
	/**
	 * Constructor.
	 * 
	 * @param name
	 *            Object name.
	 */
	public InspectPolicyMap(String name) {
		super(name, 1);
	}

	/**
	 * Build a Inspection Class.
	 * 
	 * @param cmd
	 *            Command values.
	 * @return Class in Policy.
	 */
	protected ClassInPolicy buildClass(CmdValues cmd) {
		String cname;

		// The class-default keyword takes precedence over any cname value. Every class built here
		// is an InspectClassInPolicy.
		if (cmd.containsKey("class-default")) {
			cname = "class-default";
		} else {
			cname = cmd.getValue("cname");
		}

		return new InspectClassInPolicy(cname);
	}

	/**
	 * Clone this inspection policy-map object.
	 * 
	 * @return The cloned object.
	 */
	public Object clone() {
		return super.clone();
	}

	/**
	 * Generate extra command values; an inspect policy-map has none.
	 * 
	 * @param config
	 *            Configuration
	 * @param backup
	 *            Backup object.
	 * @throws XDMException
	 *             XDM exception occurs.
	 */
	protected void generateExtra(ConfigValues config, PolicyMap backup)
		throws XDMException {	
		// There is nothing for add
	}
}
