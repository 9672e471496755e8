package com.cisco.xdm.data.dhcp;

import com.cisco.nm.util.SortableVector;
import com.cisco.xdm.data.common.IPAddressRange;

/**
 * Vector of the excluded address ranges ("ip dhcp excluded-address") that
 * fall into a pool's network, sortable by their low address.
 */
public class ExcludedVector extends SortableVector {

    public ExcludedVector() {
        super();
    }

    public void addElement(IPAddressRange range) {
        super.addElement(range);
    }

    protected boolean isLess(Object x, Object y) {
        return ((IPAddressRange) x).getLowIPAddress().lessThan(((IPAddressRange) y).getLowIPAddress());
    }
}
