/*
 * Models a serial virtual template that never allows subinterfaces and counts as configured only
 * once it has an IP address. Populating runs the parent's population first. It then marks the
 * template unconfigurable and stops if the supported commands hold any ppp or vpdn command, or an
 * encapsulation whose encapType is not ppp.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class SerialVirtualTemplate extends VirtualTemplate {
   public SerialVirtualTemplate(IfID id) {
      super(id, VTType.SERIAL);
   }
   
   public boolean canSubIf() {
      return false;
   }
   
   public Object clone() {
      return super.clone();
   }
   
   protected void generateDeltaByThisIf(XDMObject old, CmdValues toRouter) throws XDMException {
   }
   
   public boolean isConfigured() {
         if (getIpAddr() != null)
           return true;  
         return false;
        
   }
  
   public void populate(ConfigValues cv, CmdValues supportedCmdVal) throws XDMException, CliGPBException {
      super.populate(cv, supportedCmdVal);
      // Without supported commands only the parent's population applies, and configurability stays
      // as the parent left it.
      if (supportedCmdVal == null)
         return; 
      ConfigValues config = supportedCmdVal.getModeCmdsValues();
      ConfigValues subConfig = config.getCmds("ppp", ".*", ".*", false);
      if (subConfig != null && subConfig.numCmds() > 0) {
         setConfigurable(false);
         return;
      } 
      subConfig = config.getCmds("encapsulation", ".*", ".*", false);
      if (subConfig != null) {
         // Only the first encapsulation command is checked; a ppp value falls through to the vpdn
         // check.
         CmdValues cmd = subConfig.getCmdValues(0);
         if (!cmd.getValue("encapType").equals("ppp")) {
            setConfigurable(false);
            return;
         } 
      } 
      subConfig = config.getCmds("vpdn", ".*", ".*", false);
      if (subConfig != null && subConfig.numCmds() > 0) {
         setConfigurable(false);
         return;
      } 
   }
}
