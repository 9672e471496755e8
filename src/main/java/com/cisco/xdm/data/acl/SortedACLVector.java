package com.cisco.xdm.data.acl;

import com.cisco.nm.util.SortableVector;

/**
 * Vector of ACLBase objects that sorts them for display: numbered ACLs
 * first in numeric order, then named ACLs in alphabetical order.
 */
public class SortedACLVector extends SortableVector {

    public SortedACLVector() {
        super();
    }

    public void addElement(ACLBase acl) {
        super.addElement(acl);
    }

    protected boolean isLess(Object x, Object y) {
        String ax = ((ACLBase) x).getNameOrNumber();
        String ay = ((ACLBase) y).getNameOrNumber();

        long nx = toNumber(ax);
        long ny = toNumber(ay);

        if (nx >= 0 && ny >= 0) {
            return nx < ny;
        }
        if (nx >= 0 || ny >= 0) {
            // a numbered ACL comes before a named one
            return nx >= 0;
        }
        return ax.compareTo(ay) < 0;
    }

    // the number of a numbered ACL, or -1 for a named one
    private static long toNumber(String nameOrNumber) {
        try {
            return Long.parseLong(nameOrNumber);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
