/*
 * Policy map whose buildClass turns each class entry into an SMTPClassInPolicy and whose
 * generateExtra adds nothing beyond the base class.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;

public class SMTPPolicyMap extends PolicyMap
{
    public SMTPPolicyMap (String name) {
        super(name, 4);
    }

    /**
     * Uses the literal name class-default when that key is present, otherwise the cname value.
     */
    protected ClassInPolicy buildClass(CmdValues cmd) {
        String cname;
        if (cmd.containsKey("class-default"))
            cname = "class-default";
        else
            cname = cmd.getValue("cname");
        return new SMTPClassInPolicy(cname);
    }

    public Object clone() {
        return super.clone();
    }

    protected void generateExtra(ConfigValues config, 
        PolicyMap backup) throws XDMException {
    }

}
