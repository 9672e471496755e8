package com.cisco.xdm.data.c3pl.untyped;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;

/**
 * UntypedPolicyMap is for user defined policy map type.
 */
public class UntypedPolicyMap extends PolicyMap {

    /**
     * Constructor
     * @param name java.lang.String type
     */
    public UntypedPolicyMap(String name) {
    	super(name, 0);
    }
    
    /**
     * Builds UntypedClassInPolicy object
     * @param cmd CmdValues type
     * @return com.cisco.xdm.data.c3pl.ClassInPolicy type
     */
    protected ClassInPolicy buildClass(CmdValues cmd) {
        String cname;
        if (cmd.containsKey("class-default")) {
            cname = "class-default";
        } else {
            cname = cmd.getValue("cname");
        }
        return new UntypedClassInPolicy(cname);
    }

    /**
     * Unconditional clone()
     * @return java.lang.Object type
     */
    public Object clone() {
        return super.clone();
    }
    
    /**
     * Generates nothing extra for an untyped policy map
     * @param cCfg com.cisco.nm.xms.cliparser.ConfigValues type
     * @param backup com.cisco.xdm.data.c3pl.PolicyMap type
     * @throws com.cisco.xdm.data.base.XDMException - XDMException
     */
    protected void generateExtra(ConfigValues cCfg, PolicyMap backup) throws XDMException {
    }
}
