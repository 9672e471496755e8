/*
 * Builds IM inspection policy maps: the base PolicyMap gets type 6, and the buildClass override
 * makes an IMClassInPolicy for each parsed class entry. Each entry gets a per-class type looked up
 * from its subtype value.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.C3PLProxy;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;

public class IMPolicyMap extends PolicyMap {

    public IMPolicyMap(String name) {
        super(name, 6);
    }

    @Override
    protected ClassInPolicy buildClass(CmdValues cmd) {
        // class-default keeps type -1 because no subtype is read for it.
        int type = -1;
        String cname;

        if(cmd.containsKey("class-default")) {
            cname = "class-default";
        } else {
            cname = cmd.getValue("cname");
            // The lookup key is "inspect" plus a space and the subtype, so subtype x gives
            // "inspect x", which C3PLProxy.getCPMapType turns into the type.
            String strType = "inspect " + cmd.getValue("subtype");
            type = C3PLProxy.getCPMapType(strType);
        }

        return new IMClassInPolicy(type, cname);
    }

    @Override
    public Object clone() {
        IMPolicyMap copy = (IMPolicyMap)super.clone();

        return copy;
    }

    @Override
    protected void generateExtra(ConfigValues config, PolicyMap backup) throws XDMException {
        // no specific sections
    }
}
