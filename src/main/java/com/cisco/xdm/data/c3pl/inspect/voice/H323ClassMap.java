package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

/**
 * "class-map type inspect h323 match-any|match-all <name>". Its match lines
 * are not edited here: only the name, the match-any/match-all choice and
 * the description (all kept by ClassMap) are.
 */
public class H323ClassMap extends ClassMap {

    public H323ClassMap(String name) {
        super(name, 15, null);
    }

    public Object clone() {
        return super.clone();
    }

    protected void generateExtra(ConfigValues cCfg, ClassMap backup)
        throws XDMException {
    }
}
