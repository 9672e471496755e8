/*
 * A SIP inspection policy map whose class entries are all built as SIPClassInPolicymap by
 * buildClass. It adds no policy-level commands of its own; generateExtra is empty, so the emitted
 * commands come from the base class and the per-class entries.
 */
package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;

public class SIPPolicyMap extends PolicyMap {

    public SIPPolicyMap(String name) {
        super(name,10);
    }

    protected ClassInPolicy buildClass(CmdValues cmd) {
        String cname;
        // The class-default keyword takes precedence: when it is present, the cname value is not
        // read.
        if(cmd.containsKey("class-default"))
            cname = "class-default";
        else
            cname = cmd.getValue("cname");
        return (ClassInPolicy) new SIPClassInPolicymap(cname);
    }

    public Object clone() {
        return super.clone();
    }

    protected void generateExtra(ConfigValues pmCfg, PolicyMap backup)
        throws XDMException {
   }
    
}
