package com.cisco.xdm.data.acl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages categories for an ACL objects
 */

public class ACLCategories {

    /**
     * Each constant is also a bit position: getBinaryCategory turns value n into bit n-1, and
     * convertToString reads the bits back.
     */
    public static final int ACCESS_RULES = 1;

    public static final int NAT_RULES = 2;

    public static final int IPSEC_RULES = 3;

    public static final int UNSUPPORTED_RULES = 4;

    public static final int EXTERNAL_RULES = 5;

    public static final int XDM_DEFAULTS_RULES = 6;

    public static final int NAC_RULES = 7;

    public static final int FIREWALL_RULES = 8;

    public static final int QOS_RULES = 9;

    /**
     * Convert ACL categories into a descriptive string
     * 
     * @param categories
     *            categories to convert
     * 
     * @return string in a descriptive format
     */
    public static String convertToString(int categories) {

        // Entry i names the category whose value is i+1, so this array follows the constant
        // values, not the getCategories order.
        String[] cats = { "Access Rules", "Nat Rules", "Ipsec Rules",
                "Unsuppored Rules", "External Rules", "Xdm Default Rules",
                "NAC Rules", "Firewall Rules", "QoS Rules" };
        String tempString = "";

        // Only the lowest nine bits are read; 5 (binary 101) gives Access Rules then Ipsec Rules,
        // and 0 gives an empty string.
        for (int i = 0; i < cats.length; i++) {
            if ((categories & 1) != 0) {
                // Associated with this category
                tempString = tempString + "Category: " + cats[i] + "\n";
            }
            categories = categories >> 1;

        }
        return tempString;

    }

    /**
     * return the binary representation of the input category
     * 
     * @param category
     *            the category to find
     * 
     * @return the binary representation
     */

    static int getBinaryCategory(int category) {
        // NAT_RULES (2) gives 2 and QOS_RULES (9) gives 256; a category of 0 gives 1 << 31, the
        // sign bit.
        return 1 << (category - 1);
    }

    /**
     * Method to locally get a list of all categroies
     * 
     * @return an enumeration of the acl categories
     */
    public static Enumeration getCategories() {
        Vector cat = new Vector();

        // order is important
        cat.addElement(new Integer(ACCESS_RULES));
        cat.addElement(new Integer(NAT_RULES));
        cat.addElement(new Integer(IPSEC_RULES));

        // A category's position here is its combo index: NAC_RULES is index 3 and
        // UNSUPPORTED_RULES is index 6.
        cat.addElement(new Integer(NAC_RULES));
        cat.addElement(new Integer(FIREWALL_RULES));
        cat.addElement(new Integer(QOS_RULES));
        cat.addElement(new Integer(UNSUPPORTED_RULES));

        cat.addElement(new Integer(EXTERNAL_RULES));
        cat.addElement(new Integer(XDM_DEFAULTS_RULES));

        return cat.elements();

    }

    /**
     * Method to return acl categroies index (this index will be used by methods
     * to get categories and decide on ui interface
     * 
     * @param nUIIndex
     *            for the cmb index
     * @return category index
     */
    public static int getCategoryIndex(int nUIIndex) {
        Enumeration e = getCategories();

        int i = 0, nItem;
        while (e.hasMoreElements()) {
            nItem = ((Integer) e.nextElement()).intValue();
            if (i == nUIIndex) {
                return nItem;
            }
            i++;
        }
        // Any index outside 0 to 8 gives -1.
        return -1;
    }

    /**
     * Method to return cmb index used in callers of APIs
     * 
     * @param nCatIndex
     *            category index (for ACLCategories class)
     * @return UI index
     */
    public static int getUIIndex(int nCatIndex) {
        Enumeration e = getCategories();

        int i = 0, nItem;
        while (e.hasMoreElements()) {
            nItem = ((Integer) e.nextElement()).intValue();
            if (nItem == nCatIndex) {
                return i;
            }
            i++;
        }
        // Also -1 for a value that is not in the list.
        return -1;

    }
}
