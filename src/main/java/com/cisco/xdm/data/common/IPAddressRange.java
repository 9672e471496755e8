package com.cisco.xdm.data.common;

import com.cisco.xdm.commonutils.Log;

import java.io.Serializable;
import java.util.Vector;

/** <SUMMARY>
 * Encapsulates a range of ip addresses.
 * </SUMMARY> */
public class IPAddressRange implements Cloneable, Serializable {

    // low and high ip addresses in the range
    private IPAddress _low;

    private IPAddress _high;

    /** Creating a IPAddress range with just one IPAddress, same
     * as low and high */
    public IPAddressRange(IPAddress low) {
        // _high stays null, which the rest of the class treats as a single address.
        _low = low;

        // low and high are the same.
    }

    /** Creating a IPAddress range with low and high IPAddresses
     * */
    public IPAddressRange(IPAddress low, IPAddress high) {
        _low = low;
        _high = high;
    }

    /** check if the 2 addresses represent a range OR NOT 
        returns true if its a range; returns false otherwise */
    public static boolean check(IPAddress low, IPAddress high) {
        // A null low is invalid. A null high means a single address and counts as valid. Otherwise
        // high must not be below low.
        if (low == null)
            return false;
        else if (high == null) // its not a range
            return true;
        else
            return high.greaterThanOrEqual(low);
    }

    //Make a deep copy of IPAddressRange
    public Object clone() {
        IPAddressRange newObj = null;
        try {
            newObj = (IPAddressRange) super.clone();
            if (_low != null)
                newObj._low = (IPAddress) _low.clone();
            if (_high != null)
                newObj._high = (IPAddress) _high.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Object.clone throws this only when Cloneable is missing, and this class implements
            // it. The fallback returns this instance, not a copy.
            return this;
        }
        return newObj;
    }

    /** Overriding in place of Object equals * */
    public boolean equals(Object toCmp) {
        if (toCmp == null)
            return false;
        if (!(toCmp instanceof IPAddressRange))
            return false;
        IPAddressRange toCompare = (IPAddressRange) toCmp;
        if (_low.equals(toCompare._low)) {
            if (_high != null) {
                if (_high.equals(toCompare._high))
                    return true;
            } else if (toCompare._high == null)
                return true;
        }
        return false;
    }

    public IPAddress getHighIPAddress() {
        return _high;
    }

    /** get a series of consequetive IPAddress's in the Range;
     * returns a maximum of 255 addresses */
    public java.util.Vector getIPAddressRange() {
        int maxlength = 255;
        // Default cap of 255 addresses.
        return getIPAddressRange(new Integer(maxlength).longValue());
    }

    public java.util.Vector getIPAddressRange(long maxlength) {
        Vector retval = new Vector();
        if (_low != null) {
            long low = _low.getUnsignedIntValue();
            long high;
            if (_high != null) {
                high = _high.getUnsignedIntValue();
                // A reversed range yields null, as does a null _low. A missing _high yields only
                // _low.
                if (_high.lessThan(_low))
                    return null; // range is reverse
            } else 
                high = 0;
            if (_high == null) { // only lower address is present
                retval.addElement(_low);
            } else {
                int size = 0;
                for (long i = low; i <= high;) {
                    if (size >= maxlength)
                        break; // we're done here
                    IPAddress addr =
                        new IPAddress(_low.getIntValue() + size);
                    retval.addElement(addr);
                    i++;
                    size++;
                }
            }
        } else 
            return null;
        return retval;
    }

    public IPAddress getLowIPAddress() {
        return _low;
    }

    // XOR of high and low addresses
    public Netmask getReverseMask() {
        Netmask m;
        // Returns null for anything but one aligned block, including a single address.
        if (isSingleCompleteSubnet() == false) {
            return null;
        }

        int b1, b2, b3, b4;

        b1 = _low.getByte(0) ^ _high.getByte(0);
        b2 = _low.getByte(1) ^ _high.getByte(1);
        b3 = _low.getByte(2) ^ _high.getByte(2);
        b4 = _low.getByte(3) ^ _high.getByte(3);

        m = new Netmask(b1, b2, b3, b4);

        return m;
    }

    /**
     * Return true if the given IP Address Ranges are overlapping.
     * @param r1 IPAddressRange
     * @param r2 IPAddressRange
     * @return boolean
     */
    public static boolean isRangeOverlapping(IPAddressRange r1,
                                             IPAddressRange r2) {
        if (r1 == null || r2 == null)
            return false;

        // A null high marks a single address. A single address overlaps a range that contains it,
        // and overlaps another single address only when they are equal. Both lows are
        // dereferenced, so they must be non-null.
        if (r1.getHighIPAddress() == null) {
            if (r2.getHighIPAddress() == null) {
                // Compare lows
                if (r1.getLowIPAddress().equals(r2.getLowIPAddress()))
                    return true;
            } else {
                if (r2.getLowIPAddress().lessThanOrEqual(
                                                         r1.getLowIPAddress()) &&
                    r1.getLowIPAddress().lessThanOrEqual(
                                                         r2.getHighIPAddress()))
                    return true;
            }
        } else {
            if (r2.getHighIPAddress() == null) {
                if (r1.getLowIPAddress().lessThanOrEqual(
                                                         r2.getLowIPAddress()) &&
                    r2.getLowIPAddress().lessThanOrEqual(r1.getHighIPAddress()))
                    return true;
            } else {
                // Two full ranges overlap when r2 starts inside r1, r2 ends inside r1, or r1 lies
                // within r2. Bounds are inclusive, so ranges sharing one endpoint overlap.
                if ((r1.getLowIPAddress().lessThanOrEqual(
                                                          r2.getLowIPAddress()) &&
                     r2.getLowIPAddress().lessThanOrEqual(
                                                          r1.getHighIPAddress())))
                    return true;
                else if ((r1.getLowIPAddress().lessThanOrEqual(
                                                               r2.getHighIPAddress()) &&
                          r2.getHighIPAddress().lessThanOrEqual(
                                                                r1.getHighIPAddress())))
                    return true;
                else if ((r2.getLowIPAddress().lessThanOrEqual(
                                                               r1.getLowIPAddress()) &&
                          r1.getHighIPAddress().lessThanOrEqual(
                                                                r2.getHighIPAddress())))
                    return true;
            }
        }
        return false;
    }

    /**
     * Return true if this IP Address range comprises of a single complete subnet.
     * @return boolean
     */
    public boolean isSingleCompleteSubnet() {
        // Allowed XOR values of a differing byte of low and high
        int validvalues[] = {
            1, 3, 7, 15, 31, 63, 127, 255 };

        if (_high == null) {
            return false;
        }

        int posLow = 0;

        int x = 0;

        // A single address, whether _high is null or equal to _low, is never a complete subnet.
        if (_low.equals(_high)) {
            return false;
        }

        // Check if both _low and _high have the same IP Class
        if (!((_low.isClassA() && _high.isClassA()) ||
              (_low.isClassB() && _high.isClassB()) ||
              (_low.isClassC() && _high.isClassC())))
            return false;

        // If both IPAddresses belong to Class A, the first byte should be the same
        if (_low.isClassA()) {
            if (_low.getByte(0) != _high.getByte(0))
                return false;
            else
                posLow = 1;
        } else if (_low.isClassB()) {
            if ((_low.getByte(0) != _high.getByte(0)) ||
                (_low.getByte(1) != _high.getByte(1)))
                return false;
            else
                posLow = 2;

        } else {
            if ((_low.getByte(0) != _high.getByte(0)) ||
                (_low.getByte(1) != _high.getByte(1)) ||
                (_low.getByte(2) != _high.getByte(2)))
                return false;
            else
                posLow = 3;
        }

        boolean found = false;
        // posLow starts after the class network bytes, which already match. Equal bytes before the
        // first difference are skipped.
        for (int i = posLow; i < 4; i++) {

            if (found == true ||
                _low.getByte(i) != _high.getByte(i)) {
                // x has ones where the bytes differ. Low must have none of those bits set, and
                // once a differing byte has been seen every later byte must differ in all eight
                // bits. So low is the first address of an aligned block and high is its last.
                x = _low.getByte(i) ^ _high.getByte(i);
                if ((_low.getByte(i) & x) != 0 || (found && x != 255))
                    return false;

                for (int j = 0; j < validvalues.length; j++) {
                    if (x == validvalues[j]) {
                        found = true;
                        break;
                    } else {
                        if (j == validvalues.length - 1) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public void print() {
        if (_low != null)
            Log.getLog().debug("Low address is "+_low.toString());
        if (_high != null)
            Log.getLog().debug("High address is "+_high.toString());
    }

    public void setHighIPAddress(IPAddress high) {
        _high = high;
    }

    public void setLowIPAddress(IPAddress low) throws Exception {
        // The rest of the class reads _low as present, so a null low is refused here.
        if (low == null)
            throw new Exception();
        _low = low;
    }

    public String toString() {
        return "IPAddressRange: " + _low + "  " + _high;
    }
}
