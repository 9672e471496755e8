/*
 * A wireless radio subinterface that marks a fixed set of feature indices as supported when it is
 * constructed.
 */
package com.cisco.xdm.data.interfaces;

public class SubDot11Radio extends XDMSubInterface {
  
     public SubDot11Radio(IfID ifID, XDMInterface mainIf) {
       super(ifID, mainIf);
       
       setSupport(0, 1);
       setSupport(2, 1);
       setSupport(3, 1);
       setSupport(1, 1);
       setSupport(4, 1);
       setSupport(5, 1);
       setSupport(6, 1);
       setSupport(19, 1);
       
       setSupport(18, 1);
       setSupport(21, 1);
       setSupport(26, 1);
     }
     
     public boolean isConfigured() {
       IfIPAddress ip = getIpAddr();
       int bg = getBridgeGroup();
       // It counts as configured once it has an IP address or a bridge group above zero; a bridge
       // group of zero or less counts as unset.
       if (ip == null && bg <= 0)
        return false; 
       return true;
     }
}
