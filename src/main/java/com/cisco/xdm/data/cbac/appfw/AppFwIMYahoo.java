/*
 * Yahoo variant of the IM application: it adds the "yahoo" keyword to the base IM command and
 * reports APP_IM_YAHOO as its type.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMObject;

public class AppFwIMYahoo extends AppFwIM {

    public AppFwIMYahoo(XDMObject parent) {
        super(parent);
    }

    protected CmdValues createIMCmdValue() {
        CmdValues cmd = super.createIMCmdValue();
        cmd.addValue("yahoo", "yahoo");
        return cmd;
    }

    public String getType() {
        return AppFwPolicy.APP_IM_YAHOO;
    }
}
