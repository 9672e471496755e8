/*
 * Keeps network object groups keyed by their NETGRP_NAME value. populate builds a group from each
 * "object-group" command that carries a NETWORK key. populateFromStream applies add and delete
 * actions to the groups already held. Each NetworkObjGroup fills itself from its command's mode
 * sub-commands.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class NetObjGrpCollection extends XDMHashCollection {

    public NetObjGrpCollection() {
        super();
    }

    public NetObjGrpCollection(XDMObject parent) {
        super(parent);
    }

    /**
     * A null config adds nothing. A later group with the same name replaces the earlier one
     * through put.
     */
    public void populate(ConfigValues cfgvals, CmdValues cmdVal) throws XDMException {
        if (cfgvals != null) {
            String netgrpName = null;
            int numberOfCmds = cfgvals.numCmds();
            for (int i=0; i< numberOfCmds; i++) {
                CmdValues eachCmdValue = cfgvals.getCmdValues(i);
                if (eachCmdValue.getCmdName().equals("object-group")  &&
                eachCmdValue.containsKey("NETWORK")) {
                    netgrpName = eachCmdValue.getValue("NETGRP_NAME");
                    NetworkObjGroup netObjGrp = new NetworkObjGroup(netgrpName);
                    netObjGrp.populate(eachCmdValue.getModeCmdsValues(), eachCmdValue);
                    super.put(netgrpName, netObjGrp);
                }
            }
        }
    }



/**
 * Action 1 reuses a group already stored under the name and populates it again from the stream, or
 * else creates and stores a new group first. Action 2 removes the group by name. Any other action
 * value is ignored.
 */
public void populateFromStream(ConfigValues cfgvals) {
    if (cfgvals != null) {
        String netgrpName = null;
        int action = 0;
        NetworkObjGroup netObjGrp = null;
        CmdValues eachCmdValue = null;
         ConfigValues newcfgvals = cfgvals;
        int numberOfCmds = newcfgvals.numCmds();
        for (int i=0; i< numberOfCmds; i++) {
             eachCmdValue = newcfgvals.getCmdValues(i);
            if (eachCmdValue.getCmdName().equals("object-group")  &&
             eachCmdValue.containsKey("NETWORK")) {
                 action = eachCmdValue.getAction();
                Log.getInstance().debug(new StringBuffer().append("NetObjGrpCollection:populateFromStream:Action got from command value ").append(action).toString());
                // 1 = add, 2 = delete
                if(action ==  1){
                     netgrpName = eachCmdValue.getValue("NETGRP_NAME");
                    if(this.get(netgrpName) != null){
                       Log.getInstance().debug(new StringBuffer().append("NetObjGrpCollection:populateFromStream:New network object ").append(netgrpName).append(" going to be created from CP ").toString());
                        netObjGrp = (NetworkObjGroup)this.get(netgrpName);
                    }else{
                        netObjGrp = new NetworkObjGroup(netgrpName);
                        super.put(netgrpName, netObjGrp);
                    }
                    netObjGrp.populateFromStream(eachCmdValue.getModeCmdsValues(), eachCmdValue);
                }else if(action ==  2){
                     netgrpName = eachCmdValue.getValue("NETGRP_NAME");
                    this.remove(netgrpName);
                }

           }
        }
     }

 }

}
