package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>ACLCollection</code> is a collection of ACLs. This class supports
 * methods for manipulating ACLs contained in the collection.
 *
 *@see ACLBase
 */

public class ACLCollection extends XDMHashCollection implements CmdPositionHandler {

    /**
     * Constructor initializes the hash Collection with default parent.
     *
     */
    public ACLCollection() {
        super();
    }

    /**
     * Contructor, initializes the table with specified parent
     * @param parent Parent of Collection
     */
    public ACLCollection(XDMObject parent) {
        super(parent);
    }

    /**
     * Add a specified ACL to this collection.
     * If an ACL with the same name or number is not already present in the
     * collection, the specified ACL object is added. Otherwise a value of false
     * is returned and nothing is added to the collection.
     *
     * @param aclNew Specified ACL object to be added to collection
     * @return true if ACL was added; false otherwise
     */
    public boolean addACL(ACLBase aclNew) {
        if (containsKey(aclNew.getNameOrNumber())) {
            Log.getLog().debug(
                new StringBuffer("ACL with same name or number already in ACLCollection, Name/Number: ").append(
                    aclNew.getNameOrNumber()).toString());
            return false;
        }
        else {
            put(aclNew.getNameOrNumber(), aclNew);
            return true;
        }
    }

    /**
     * Add the specified default acl to this ACLCollection. If the name or
     * number of the ACL is already in use, this method assigns a unique and
     * valid name or number to it.
     * If the ACL is added successfully then the name or number of the added ACL
     * is returned, otherwise null is returned.
     *
     */
    public String addDefaultACL(ACLBase acl) {
        String tempName;

        // Category 6 is cleared before any name check, so the ACL loses it even when this method
        // goes on to return null.
        acl.deleteFromCategory(6);

        if (!isNameOrNumberUsed(acl.getNameOrNumber())) {
            if (addACL(acl)) {
                return acl.getNameOrNumber();
            }
            else {
                return null;
            }
        }
        else {
            if (acl.isNamedACL()) {
                // This loop has no bound and ends only by returning. An unused name always passes
                // the containsKey check in addACL, so the first free suffix is taken. For example,
                // with "web" and "web_0" in use, the ACL becomes "web_1".
                for (int i = 0;; i++) {
                    // The base name is read again on each pass. It stays the same because
                    // setNameOrNumber is only reached for a name that addACL then accepts.
                    tempName = acl.getNameOrNumber();
                    tempName = new StringBuffer(String.valueOf(tempName)).append("_").append(String.valueOf(i)).toString();
                    if (!isNameOrNumberUsed(tempName)) {
                        ((ACL) acl).setNameOrNumber(tempName);
                        if (addACL(acl)) {
                            return tempName;
                        }
                    }
                }
            }
            else { // acl is a numbered ACL
                // Standard ACLs draw from 1-99 and then 1300-1999. Every other type draws from
                // 100-199 and then 2000-2699.
                if (acl.getACLType() == ACL.STANDARD_ACL) {
                    if (getNextAvailableACLNumber() != -1) {
                        // The second lookup gives the same number as the test above, because
                        // nothing is added in between.
                        tempName = String.valueOf(getNextAvailableACLNumber());
                        ((ACL) acl).setNameOrNumber(tempName);
                        if (addACL(acl)) {
                            return tempName;
                        }
                        else {
                            return null;
                        }
                    }
                    else {
                        // No avalable ACLs In range
                        return null;
                    }
                }
                else {
                    if (getNextAvalableExtendedACLNumber() != -1) {
                        tempName = String.valueOf(getNextAvalableExtendedACLNumber());
                        ((ACL) acl).setNameOrNumber(tempName);
                        if (addACL(acl)) {
                            return tempName;
                        }
                        else {
                            return null;
                        }
                    }
                    else {
                        // No avalable ACLs In range
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Removes an ACL object with the passed-in name or number.
     *
     * @param nameOrNumber Name or number of ACL object
     * @return true if the ACL was removed; false if the collection contains no
     * ACL object with that name or number
     */
    public boolean deleteACL(String nameOrNumber) {
        // remove gives null when no entry has this name, which is logged as an error.
        if (remove(nameOrNumber) == null) {
            Log.getLog().error(new StringBuffer("Error deleting ACL, Name : ").append(nameOrNumber).toString());
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Returns an ACL object with the passed-in name or number. null is returned
     * if the collection contains no ACL object with the passed-in name or
     * number.
     *
     * @param nameOrNumber Name or number of ACL object
     * @return ACL object with that name or number
     */
    public ACLBase getACL(String nameOrNumber) {
        return (ACLBase) get(nameOrNumber);
    }

    /**
     * Returns a sorted enumeration of all ACLs of any type in a category. All
     * elements are of type ACLBase.
     *
     * @param category desired category of ACLs
     * @return An enumeration of ACLs
     */
    public Enumeration getACLsByCategory(int category) {
        // Type 2 matches every ACL type, so this returns all ACLs in the category.
        return getACLsByCategory(category, 2);
    }

    /**
     * Returns a sorted enumeration of all ACLs in a category. All elements are
     * of type ACLBase.
     *
     * @param category desired category of ACLs
     * @param aclType ACL Type (for possible values, see {@link ACLBase#getACLType}), or 2 for any type
     * @return An enumeration of ACLs
     */
    public Enumeration getACLsByCategory(int category, int aclType) {
        SortedACLVector filteredACLs = new SortedACLVector();

        Enumeration acls = elements();
        while (acls.hasMoreElements()) {
            ACLBase tempACL = (ACLBase) acls.nextElement();

            // An ACL is kept only if it is in the category and either aclType is 2 or its type
            // equals aclType.
            if (tempACL.isBelongTo(category) && ((aclType == 2) || (aclType == tempACL.getACLType()))) {
                filteredACLs.addElement(tempACL);
            }
        }

        filteredACLs.sort();
        return filteredACLs.elements();
    }

    /**
     * Counts ACLs of every type in the category. An empty collection gives 0.
     */
    public int getACLsInCategory(int category) {
        int aclCount = 0;

        Enumeration acls = elements();
        while (acls.hasMoreElements()) {
            ACLBase tempACL = (ACLBase) acls.nextElement();
            if (tempACL.isBelongTo(category)) {
                aclCount++;
            }

        }
        return aclCount;
    }

    /**
     *  To verify it there is ACL in ACLCollection, which can be used in the
     *  GUI as equivalent ACL.
     *
     * @param acl ACL for which an equivalent is searched.
     *
     * @return ACLBase in ACLCollection which is the equivalent of given ACL.
     *          null if no such ACL is there.
     */
    public ACLBase getEquivalentACL(ACLBase acl) {
        Enumeration acls = elements();
        while (acls.hasMoreElements()) {
            ACLBase tempACL = (ACLBase) acls.nextElement();
            // Returns the first match in the order elements() yields. If several ACLs compare
            // equal, which one is returned depends on that order.
            if (tempACL.compare(acl)) {
                return tempACL;
            }
        }
        return null;
    }

    /**
     * Returns an enumeration of filtered (according to a user-specified
     * filter) ACLs. All elements are of type ACLBase.
     *
     * @param aclFilter An ACL filter object
     * @return An enumeration of filtered ACLs
     */
    public Enumeration getFilteredACLs(ACLFilter aclFilter) {

        Vector filteredACLs = new Vector();

        Enumeration acls = elements();
        while (acls.hasMoreElements()) {
            ACLBase tempACL = (ACLBase) acls.nextElement();
            if (aclFilter.accept(tempACL)) {
                filteredACLs.addElement(tempACL);
            }
        }
        return filteredACLs.elements();
    }

    /**
     * Returns the index of the first "access-list" command, or "ip" command carrying an
     * "access-list" key, whose form matches noCmd. Returns -1 if none matches.
     */
    public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd) {

        for (int i = 0; i < config.numCmds(); i++) {
            CmdValues cmd = config.getCmdValues(i);
            String cmdName = cmd.getCmdName();

            if (cmdName.equals("access-list")) {
                // Action 2 is matched only when noCmd is true, and any other action only when
                // noCmd is false.
                if (noCmd && cmd.getAction() == 2) {
                    return i;
                }
                else if (!noCmd && cmd.getAction() != 2) {
                    return i;
                }
            }
            if (cmdName.equals("ip")) {
                if (cmd.containsKey("access-list")) {
                    if (noCmd && cmd.getAction() == 2) {
                        return i;
                    }
                    else if (!noCmd && cmd.getAction() != 2) {
                        return i;
                    }
                }

            }
        }
        return -1;
    }

    /**
     * Returns the first unassigned Availble ACL number starting from number 1 to 99
     * or 1300 to 1999. If all the numbers from range are assigned to existing ACLs then
     * -1 is returned.
     * @return int First Available ACCESS Number or -1 if No Free numbers.
     */
    public int getNextAvailableACLNumber() {
        int i;
        for (i = 1; i < 100; i++) {
            // Keys are compared as decimal strings, so only a key such as "7" marks 7 as used.
            // With 1 through 5 taken the result is 6. With all of 1-99 taken it is 1300.
            if (!containsKey(String.valueOf(i))) {
                return i;
            }
        }
        for (i = 1300; i < 2000; i++) {
            if (!containsKey(String.valueOf(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first unassigned Availble ACL extended number starting from number 100 to
     * 199 or 2000 to 2699. If all the numbers from range are assigned to existing ACLs then
     * -1 is returned.
     * @return int First Available ACCESS Number or -1 if No Free numbers.
     */
    public int getNextAvalableExtendedACLNumber() {
        int i;
        for (i = 100; i < 200; i++) {
            if (!containsKey(String.valueOf(i))) {
                return i;
            }
        }
        for (i = 2000; i < 2700; i++) {
            if (!containsKey(String.valueOf(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks whether or not a specified name or number has already been assigned.
     *
     * @param nameOrNumber Name or number to be checked
     * @return true if already used; false otherwise
     */
    public boolean isNameOrNumberUsed(String nameOrNumber) {
        return containsKey(nameOrNumber);
    }

    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException {
        try {

            ConfigValues cv1;

            cv1 = config.getCmds("access-list", "ACLNumber", ".*", false);

            if (cv1 != null) {

                // Each line of a numbered ACL is its own command. The ACL is built once, from the
                // first line with its number, and then fed every line with that number.
                for (int i = 0; i < cv1.numCmds(); i++) {

                    CmdValues cmd = cv1.getCmdValues(i);
                    String number = cmd.getValue("ACLNumber");

                    // This also keeps an ACL already in the collection rather than rebuilding it.
                    if (!containsKey(number)) {
                        ACLBase acl = ACLBuilder.buildACL(cmd);

                        if (acl != null) {
                            acl.setParent(this);
                            acl.populate(cv1.getCmds("access-list", "ACLNumber", number, false), null);
                            // A false return is ignored here. The containsKey check above means
                            // the key is free at this point.
                            addACL(acl);
                        }
                    }
                }
            }

            // Named ACLs are found in two steps. First come the "ip" commands with an
            // "access-list" key, and from those, the ones carrying an ACLName.
            cv1 = config.getCmds("ip", "access-list", ".*", false);
            if (cv1 != null) {
                cv1 = cv1.getCmds("ip", "ACLName", ".*", false);
            }

            if (cv1 != null) {
                for (int i = 0; i < cv1.numCmds(); i++) {
                    CmdValues cmd = cv1.getCmdValues(i);
                    String name = cmd.getValue("ACLName");

                    if (!containsKey(name)) {
                        ACLBase acl = ACLBuilder.buildACL(cmd);
                        if (acl != null) {
                            acl.setParent(this);
                            acl.populate(null, cmd);

                            addACL(acl);
                        }
                    }

                }

            }

        }
        catch (Exception e) {
            e.printStackTrace();
            throw new XDMException(100);
        }
    }

    public void populateFromStream(ConfigValues config) throws XDMException, CliGPBException {

        try {

            ConfigValues cv1;

            cv1 = config.getCmds("access-list", "ACLNumber", ".*", false);

            if (cv1 != null) {

                // Commands are applied in stream order. A no-form removes the ACL, and a later
                // positive line with the same number builds it again.
                for (int i = 0; i < cv1.numCmds(); i++) {

                    CmdValues cmd = cv1.getCmdValues(i);
                    String number = cmd.getValue("ACLNumber");

                    if (cmd.isNoCmd()) {
                        remove(number);
                    }
                    else {

                        ACLBase acl = ACLBuilder.buildACL(cmd);

                        if (acl != null) {
                            acl.setParent(this);
                            // Each positive line rebuilds the whole ACL from all lines with its
                            // number, and the result replaces the current entry.
                            acl.populate(cv1.getCmds("access-list", "ACLNumber", number, false), null);
                            if (containsKey(acl.getNameOrNumber())) {
                                ACLBase currACL = getACL(acl.getNameOrNumber());
                                replaceACL(currACL, acl);
                            }
                            else {
                                addACL(acl);
                            }
                        }
                    }
                }
            }

            cv1 = config.getCmds("ip", "access-list", ".*", false);
            if (cv1 != null) {
                cv1 = cv1.getCmds("ip", "ACLName", ".*", false);
            }

            if (cv1 != null) {
                for (int i = 0; i < cv1.numCmds(); i++) {
                    CmdValues cmd = cv1.getCmdValues(i);
                    String name = cmd.getValue("ACLName");
                    if (cmd.isNoCmd()) {
                        remove(name);
                    }

                    else {
                        ACLBase acl = ACLBuilder.buildACL(cmd);
                        if (acl != null) {
                            acl.setParent(this);
                            acl.populate(null, cmd);

                            // The key matches the new ACL's name, so replaceACL can re-add under
                            // the key it just freed.
                            if (containsKey(acl.getNameOrNumber())) {
                                ACLBase currACL = getACL(acl.getNameOrNumber());
                                replaceACL(currACL, acl);
                            }
                            else {
                                addACL(acl);
                            }
                        }
                    }
                }

            }

        }
        catch (Exception e) {
            e.printStackTrace();
            throw new XDMException(100);
        }
    }

    public boolean replaceACL(ACLBase currACL, ACLBase newACL) {
        // currACL is removed before newACL is added. A false from addACL therefore leaves the
        // collection without currACL.
        if (!deleteACL(currACL.getNameOrNumber())) {
            return false;
        }
        else {
            return addACL(newACL);
        }
    }

    public String toString() {
        StringBuffer tempString = new StringBuffer();
        tempString.append("Number of ACLs in ACL Collection : ").append(String.valueOf(size())).append("\n\n");

        Enumeration acls = elements();
        while (acls.hasMoreElements()) {
            ACLBase tempACL = (ACLBase) acls.nextElement();
            tempString.append(tempACL.toString()).append("\n");
        }
        return tempString.toString();
    }
}
