package com.cisco.xdm.data.base;

/**
 * Merge listener for reporting status of custom objects while merging.
 */
public interface MergeCallback {
    /**
     * Callback for custom merged object notification.
     *
     * @param event event related to the merged object.
     * @param eventData custom event data (CLI config, exception, etc).
     * @return true for continuing merging operation, otherwise false. 
     */
    public boolean notify(int event, Object eventData);
}
