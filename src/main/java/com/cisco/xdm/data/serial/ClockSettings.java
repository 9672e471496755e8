/*
 * Abstract base that holds a clock-type string, which is fixed when a subclass constructor runs
 * ("t1" for the T1 subclass). clone and equals add this string to XDMObject's own copying and
 * comparison.
 */
package com.cisco.xdm.data.serial;

import com.cisco.xdm.data.base.XDMObject;

public abstract class ClockSettings extends XDMObject {
    private String _clockType;

    /**
     * Private, so every subclass must use the protected constructor and supply a type string.
     */
    private ClockSettings() {
    }

    protected ClockSettings(String typeStr, XDMObject parent) {
        super(parent);
        _clockType = typeStr;
    }

    public Object clone() {
        ClockSettings cs = (ClockSettings) super.clone();
        cs._clockType = this._clockType;
        return cs;
    }

    public boolean equals(Object o) {
        if ((o instanceof ClockSettings) && super.equals(o)) {
            ClockSettings cs = (ClockSettings) o;
            // Equality requires XDMObject equality and the same clock-type text.
            return this._clockType.equals(cs._clockType);
        } else
            return false;
    }

    public String getClockType() {
        return _clockType;
    }

    public boolean isDeepEqual() {
        return true;
    }
}
