/*
 * Builds IMAP inspection policy maps: the base PolicyMap is given type 3, and the buildClass
 * override turns a parsed class entry into an IMAPClassInPolicy.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;

public class IMAPPolicyMap extends PolicyMap {

    public IMAPPolicyMap(String name) {
        super(name, 3);
    }

    @Override
    protected ClassInPolicy buildClass(CmdValues cmd) {
        String cname;
        // A class-default entry is named by that keyword; any other entry takes its name from the
        // cname value.
        if(cmd.containsKey("class-default")) {
            cname = "class-default";
        } else {
            cname = cmd.getValue("cname");
        }

        return new IMAPClassInPolicy(cname);
    }

    @Override
    public Object clone() {
        IMAPPolicyMap copy = (IMAPPolicyMap)super.clone();
        return copy;
    }

    @Override
    protected void generateExtra(ConfigValues config, PolicyMap backup) throws XDMException {
        // no specific sections
    }
}
