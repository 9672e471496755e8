package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * A virtual template without a "type" ("interface Virtual-Template<n>"),
 * the template of virtual-access interfaces of PPP sessions.
 */
public class PlainVirtualTemplate extends VirtualTemplate {
   public PlainVirtualTemplate(IfID id) {
      super(id, VTType.NONE);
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
      return getIpAddr() != null;
   }
}
