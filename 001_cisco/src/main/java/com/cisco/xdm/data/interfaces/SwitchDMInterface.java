/*
 * An Ethernet interface that keeps an extra address inside its description text, wrapped as
 * "$SWDMADDR:" + value + "$". getSWDMAddr reads the value out of the description. setSWDMAddr
 * first strips any existing marker, then appends the new one, so the address always sits at the
 * end of the text and the rest of the description is kept.
 */
package com.cisco.xdm.data.interfaces;

import java.util.Vector;

public class SwitchDMInterface extends Ethernet {
     private static final String HEADER_SWDMADDR = "$SWDMADDR:";
     private static final String END_SWDMADDR = "$";

     public SwitchDMInterface(IfID ifID) {
       super(ifID);
       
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

     public boolean canSubIf() {
       return true;
     }

     protected Vector getFlags() {
       Vector v = super.getFlags();
       // The marker header is added to the superclass's flag list.
       v.addElement(HEADER_SWDMADDR);
       return v;
     }

     public String getSWDMAddr() {
       String desc = getDesc();
       int inx = desc.indexOf(HEADER_SWDMADDR);
       if (inx == -1) return "";
       // The search for the closing "$" starts after the header, because the header itself begins
       // with "$" and would otherwise match first.
       int endinx = desc.indexOf(END_SWDMADDR, inx + HEADER_SWDMADDR.length());
       if (endinx == -1) return "";
       return desc.substring(inx + HEADER_SWDMADDR.length(), endinx);
     }

     private String getStringWithoutSWDMAddr(String buf) {
       int inx = buf.indexOf(HEADER_SWDMADDR);
       if (inx == -1) return buf;
       int endinx = buf.indexOf(END_SWDMADDR, inx + HEADER_SWDMADDR.length());
       if (endinx == -1) return buf;
       StringBuffer str = new StringBuffer(buf.substring(0, inx));
       // Text after the closing "$" is kept only if there is any. For example, "ab$SWDMADDR:x$cd"
       // becomes "abcd", and "ab$SWDMADDR:x$" becomes "ab".
       if (endinx < buf.length() - 1)
         str.append(buf.substring(endinx + 1)); 
       return str.toString();
     }

     public void setSWDMAddr(String swdmAddr) {
       // Only the first marker is removed. A null or empty address leaves the description with no
       // marker at all.
       StringBuffer str = new StringBuffer(getStringWithoutSWDMAddr(getDesc()));
       if (swdmAddr != null && swdmAddr.length() > 0) {
         str.append("$SWDMADDR:");
         str.append(swdmAddr);
         str.append("$");
       } 
       setDesc(str.toString());
     }
   
}
