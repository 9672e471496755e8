/*
 * Holds a controller's DSL groups in a hash collection keyed by group-number string. It makes
 * itself each added group's parent, so that a group can reach its SHDSLController through
 * getParent. Adding, or removing an existing group, marks the collection modified.
 */
package com.cisco.xdm.data.controllers;

import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;

public class DSLGroups extends XDMHashCollection {

  public DSLGroups( ) {
  }

  public DSLGroups(XDMObject parent) {
    super(parent);
  }

  /**
   * The key is read when the group is added, so a later setDSLGroupNo does not re-key the entry.
   */
  public void addDSLGroup(DSLGroup dslGroup) {
    dslGroup.setParent(this);
    put(dslGroup.getDSLGroupNo( ), dslGroup);
    setModified( );
  }

  public DSLGroup getDSLGroup(String name) {
    return (DSLGroup) get(name);
  }

  public void print( ) {
    Enumeration e = elements( );
    DSLGroup object;

    while (e.hasMoreElements( )) {
      object = (DSLGroup) e.nextElement( );

      object.print( );

    }
  }

  public boolean removeDSLGroup(String name) {
    Object obj = remove(name);
    if (obj != null) {
      setModified( );
      return true;
    } else {
      return false;
    }
  }

}
