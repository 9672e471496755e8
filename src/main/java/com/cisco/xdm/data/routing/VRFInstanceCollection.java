/*
 * Builds a named set of VRF instances from parsed configuration. populate picks the commands that
 * match the keyword filter "ip" plus "vrf" and makes one instance for each command that carries a
 * vrf_name; add_instance makes this collection the parent and stores the instance under its name.
 */
package com.cisco.xdm.data.routing;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.FilterIf;
import com.cisco.xdm.commonutils.FilterFactory;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class VRFInstanceCollection extends XDMHashCollection {

	public VRFInstanceCollection(XDMObject parent) {
		super(parent);
	}

	public void add_instance(VRFInstance vrf) {
		// A null instance is ignored, so the collection and the instance's parent stay unchanged.
		if (vrf != null) {
			vrf.setParent(this);
			this.put(vrf.get_name(), vrf);
		}
	}

	public void populate(ConfigValues configValues, CmdValues cmdval) throws XDMException, CliGPBException {
		FilterIf cfg_filter;
		ConfigValues cmds;
		CmdValues cmd_val;
		VRFInstance cur_inst;
		String[] kws = {"vrf"};

		cfg_filter = FilterFactory.getKeywordFilter("ip", kws);
		cmds = configValues.getCmds(cfg_filter);
		// When no command matches, populate returns and leaves the collection as it was.
		if (cmds == null) {
			return;
		}
		for (int vrfix = 0; vrfix < cmds.numCmds(); vrfix++) {
			cmd_val = cmds.getCmdValues(vrfix);
			String vrf_name = cmd_val.getValue("vrf_name");
			// A matched command without a vrf_name value is skipped and creates no instance.
			if (vrf_name != null) {
				cur_inst = new VRFInstance(vrf_name);
				this.add_instance(cur_inst);
			}
		}

	}

}
