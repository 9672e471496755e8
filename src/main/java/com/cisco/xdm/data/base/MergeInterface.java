package com.cisco.xdm.data.base;

/**
 * Implemented by objects that can merge their data into a target container.
 */
public interface MergeInterface {
    /**
     * Merges this object into the given target container.
     * 
     * @param targetContainer the container of destination objects.
     * @param mcb optional merge callback. May be null if not implemented.
     */
    public boolean merge(XDMObject targetContainer,  MergeCallback mcb);
}
