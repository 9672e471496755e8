package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>ACLBase</code> is the abstract base class for all ACLs. An ACL is
 * either a Standard ACL or an Extended ACL. <code>ACLBase</code>
 * provides methods for manipulating ACLs and their ACEs.
 *
 *@see ACEInterface
 *@see StandardACE
 *@see ACLCollection
 */

public abstract class ACLBase extends XDMObject implements Cloneable {

    /**
     * Matched against the trimmed name and case-sensitively, so "in " is reserved but "IN" is not.
     */
    private static final String RESERVED_KEYWORDS[] = { "in", "out" };

    // ACL type: Standard_ACL or Extended_ACL
    protected int _iACLType;

    // <code>Vector</code> of ACEs contained in this ACL.
    protected Vector _aces;

    // User defined Name or Number of this ACL
    protected String _strNameOrNumber;

    // Description of ACL
    protected String _strRemark;

    // Flag for whether this ACL is a named ACL
    protected boolean _bNameOrNumber;

    /**
     * Bit mask of the categories this ACL belongs to, one bit per category 1..9 as given by
     * ACLCategories.getBinaryCategory; 0 means no category.
     */
    int _categories;

    public static final int STANDARD_ACL = 0;

    public static final int EXTENDED_ACL = 1;

    /**
     * Constructor used by a derived class.
     *
     * @param iACLType Type of ACL, valid values include Standard and Extended
     */
    public ACLBase(int iACLType, boolean isReadOnly) {
        // A new ACL starts with no ACEs, an empty remark rather than null, and no categories; the
        // name or number stays null until a subclass sets it.
        _aces = new Vector();
        _strRemark = "";
        _categories = 0;
        Log.getLog().debug("In ACLBase constructor ACL Type: " + String.valueOf(iACLType));
        _iACLType = iACLType;
        setReadOnly(isReadOnly);
    }

    /**
     * Adding category 4, which setUnSupported uses, first clears every other bit, so that category
     * ends up alone in the mask.
     */
    public void addToCategory(int category) {
        // if original policy is unsupported, reset categories
        if (category == 4) {
            _categories = 0;
        }

        // Values outside 1..9 are ignored and do not mark the object modified.
        if (category < 1 || category > 9) {
            return;
        }
        else {
            _categories |= ACLCategories.getBinaryCategory(category);
            setModified();
        }
    }

    /**
     * Creates and returns ACE based on appropriate CLI configlet.
     */
    protected abstract ACEInterface buildACE(CmdValues cmd);

    /**
    * Creates a new instance of <code>ACLBase</code> with a deep copy of all ACEs.
    */
    public Object clone() {
        // super.clone copies fields shallowly, so the ACE vector is replaced to keep the copy from
        // sharing ACEs with this ACL.
        ACLBase newObj = (ACLBase) super.clone();
        newObj._aces = new Vector();
        for (int i = 0; i < _aces.size(); i++) {
            // Every ACE must be a StandardACE or subclass; anything else throws ClassCastException
            // here.
            StandardACE newAce = (StandardACE) ((StandardACE) _aces.elementAt(i)).clone();
            // Each copied ACE is re-parented to the new ACL, not left pointing at the source.
            newAce.setParent(newObj);
            newObj._aces.addElement(newAce);
        }
        // A clone never keeps category 6, even when the source has it.
        if (newObj.isBelongTo(6)) {
            newObj.deleteFromCategory(6);
        }
        return newObj;
    }

    /**
     * Compares this ACL with another ACL. This method is specific to subtypes and thus is an abstract method in the base class.
     *
     * @param acl Another ACL to be compared with this ACL
     * @return True if both ACLs are equivalent; False otherwise
     */
    public abstract boolean compare(ACLBase acl);

    /**
     * Removing the last remaining category is refused: the mask stays unchanged and false is
     * returned. Category 6 is the exception and may leave the mask at 0.
     */
    public boolean deleteFromCategory(int category) {
        int cat = _categories & ~ACLCategories.getBinaryCategory(category);
        if (cat == 0 && category != 6) {
            return false;
        }
        else {
            _categories = cat;
            setModified();
            return true;
        }
    }

    /**
     * Checks whether this is the same as the passed-in object. Two ACL objects are considered to be equal if the following conditions hold true:
     * <ul><li>Both ACL objects are of the same type
     * <li>Both have the same name or number
     * <li>Both have the same ACE count and the corresponding ACEs are identical
     * </ul>
     *
     * @param obj Object for comparison
     * @return true if this is equal to the passed object; false otherwise
     */
    public boolean equals(Object obj) {

        if (obj == null || !(obj instanceof ACLBase)) {
            return false;
        }
        ACLBase orig = (ACLBase) obj;
        // Type, then name or number, then the ACEs pair by pair, so the same ACEs in a different
        // order are not equal.
        if (orig._iACLType != this._iACLType) {
            return false;
        }
        else if (!orig._strNameOrNumber.equals(this._strNameOrNumber)) {
            return false;
        }
        else if (this._aces.size() != orig._aces.size()) {
            return false;
        }

        for (int i = 0; i < this._aces.size(); i++) {
            if (!this.getACE(i).isDuplicateACE(orig.getACE(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the ACE at the specified index.
     *
     * @param index The index at which the ACE is returned
     * @return ACE object at the specified index
     *
     * @exception ArrayIndexOutOfBoundsException thrown if the index is invalid
     */
    public ACEInterface getACE(int index) throws ArrayIndexOutOfBoundsException {
        return (ACEInterface) _aces.elementAt(index);
    }

    /**
     * Returns an enumeration of all of the ACEs contained in this ACL. All of the elements are of type ACEInterface.
     *
     * @return An enumeration of ACEs of this ACL
     */
    public Enumeration getACEs() {
        return _aces.elements();
    }

    /**
     * Return an enumeartion of matched ACEs for a specified ACE. If no match is found then an empty enumeration is returned.
     * @param   rule ACE rule to be matched.
     * @return  Enumeration of matched ACEs.
     */
    public Enumeration getACEsforRule(ACEInterface rule) {
        Log.getLog().debug("In getACEsforRule");
        Log.getLog().debug("ACE Rule passed " + rule.toString());
        Vector machedACEs = new Vector();
        // A standard ACL only matches standard rules, and an extended ACL rejects standard rules;
        // on a mismatch the result is empty.
        if ((getACLType() == STANDARD_ACL && rule.getACEType() != STANDARD_ACL)
            || (getACLType() == EXTENDED_ACL && rule.getACEType() == STANDARD_ACL)) {
            Log.getLog().debug("Missmached ACE and ACL Type.");
            return machedACEs.elements();
        }
        for (int i = 0; i < _aces.size(); i++) {
            // Scans in ACE order: result 3 collects and continues, 0 collects and stops, 1 stops
            // without collecting, and any other result skips the ACE.
            int compResult = ((ACEInterface) _aces.elementAt(i)).compare(rule);
            if (compResult == 3) {
                machedACEs.addElement(_aces.elementAt(i));
            }
            else if (compResult == 0) {
                machedACEs.addElement(_aces.elementAt(i));
                break;
            }
            else if (compResult == 1) {
                break;
            }
        }
        Log.getLog().debug("Number of ACEs found : " + String.valueOf(machedACEs.size()));
        return machedACEs.elements();
    }

    /**
     * Returns the integer value for access list type (standard or extended). Possible values are ACLBase.STANDARD_ACL and ACLBase.EXTENDED_ACL
     * @return ACL type
     */
    public int getACLType() {
        return _iACLType;
    }

    /**
     * Returns an enumeration of filtered (according to a user-specified filter) ACEs contained in this ACL. All of the elements are of type ACEInterface.
     *
     * @param aceFilter An ACE filter object
     * @return Enumeration of filtered ACE objects
     */
    public Enumeration getFilteredACEs(ACEFilter aceFilter) {
        Log.getLog().debug("In getFilteredACEs");
        Log.getLog().debug("Filter ACE passed \n " + aceFilter.toString());

        Vector filteredACEs = new Vector();

        for (int i = 0; i < _aces.size(); i++) {
            if (aceFilter.accept((ACEInterface) _aces.elementAt(i))) {
                filteredACEs.addElement(_aces.elementAt(i));
            }
        }
        Log.getLog().debug("Number of ACEs returned " + String.valueOf(filteredACEs.size()));
        return filteredACEs.elements();
    }

    /**
     * If the passed-in ACE object is contained in this ACL, returns the 0-based
     * index of the ACE. This can be considered to be the sequence number of the
     * ACE in the ACL. Note that -1 is returned if the ACE does not belong to
     * this ACL.
     *
     * @param ace An ACE for which the index needs to be found
     * @return Index of the ACE in the ACL
     */
    public int getIndexOfACE(ACEInterface ace) {
        // Vector.indexOf uses equals, so the first ACE equal to the argument is reported, not
        // necessarily the same instance.
        return _aces.indexOf((XDMObject) ace);
    }

    /**
     * Returns the 'name or number' assigned to this ACL
     *
     * @return Name or number of this ACL
     */
    public String getNameOrNumber() {
        return _strNameOrNumber;
    }

    /**
     * Returns the number of ACEs contained in this list.
     *
     * @return Number of ACEs
     */
    public int getNumberofACEs() {
        return _aces.size();
    }

    /**
     * Gets the remark configured for the ACL.
     * @return String remark for ACL. Empty string ("") if no remark configured.
     */
    public String getRemark() {
        return _strRemark;
    }

    public boolean isBelongTo(int category) {
        if ((_categories & ACLCategories.getBinaryCategory(category)) == 0) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Tests whether or not this ACL is identical to the passed-in ACL.
     * Two ACLs are considered identical if they have the same type and all
     * the ACEs are in same order. Equivalency is not considered while comparing
     * ACLs.
     *
     *@param acl An ACL to be compared with this ACL.
     *@return Whether both ACLs are identical
     */
    public boolean isEqual(ACLBase acl) {
        // Unlike equals, the name or number is not compared here.
        if (acl._iACLType != this._iACLType) {
            return false;
        }
        else if (this._aces.size() != acl._aces.size()) {
            return false;
        }

        for (int i = 0; i < this._aces.size(); i++) {
            if (!this.getACE(i).isDuplicateACE(acl.getACE(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method determines whether the passed in number falls in the
     * "Extended ACL" range.
     * @param num Number to be checked
     *@return True if the number falls in the Extended ACL range.
     */
    public static boolean isExtendedNumber(int num) {
        // Extended ranges are 100..199 and 2000..2699; for example 199 is extended but 200 is
        // neither.
        if ((num >= 100 && num < 200) || (num >= 2000 && num < 2700)) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isNameChangeAllowed() {
        return true;
    }

    /**
     * Checks whether this ACL has been specified as a named ACL or a numbered ACL. This method returns true if the ACL has been configured
     * by the user as a named ACL and false if it has been configured as a
     * numbered ACL.
     *
     * @return Whether this ACL is configured as a named ACL
     */
    public boolean isNamedACL() {
        return _bNameOrNumber;
    }

    /**
     * Checks whether a number is valid for this ACL object.
     * For 'Standard ACL' object standard ACL numbers are valid, and
     * for 'Extended ACL' object extended ACL numbers are valid.
     * @param number Number to be checked
     *@return True if the number is valid.
     */
    protected abstract boolean isNumberInRange(int number);

    /**
     * This method determines whether the passed in number falls in the
     * "Standard ACL" range.
     * @param num Number to be checked
     *@return True if the number falls in the Standard ACL range.
     */
    public static boolean isStandardNumber(int num) {
        // Standard ranges are 1..99 and 1300..1999; 0 and negative numbers are in neither range.
        if ((num > 0 && num < 100) || (num >= 1300 && num < 2000)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
    * Checks whether a name is valid for a ACL object.
    *
    * @param name Name to be checked
    * @return True if the name is valid according to the rules applicable to an ACL
    */
    public static boolean isValidName(String name) {
        // check whether the string starts with a valid unicode letter
        if (!Character.isJavaIdentifierStart(name.charAt(0)) || name.charAt(0) == '$' || name.charAt(0) == '_') {
            // The name must be non-empty, since charAt(0) throws on an empty string. The first
            // character must start a Java identifier but may not be '$' or '_'.
            return false;
        }

        // then rule out words "in" and "out"
        if (matchesReserved(name)) {
            return false;
        }

        // ACL cannot contain white space
        if (name.indexOf(' ') != -1) {
            return false;
        }
        // ACL cannot contain a question mark
        else if (name.indexOf('?') != -1) {
            return false;
        }
        // ACL cannot contain TAB character
        else if (name.indexOf('\t') != -1) {
            return false;
        }
        // otherwise, it's ok
        else {
            return true;
        }
    }

    /**
     * Same rules as isValidName(String), except a digit is also accepted as the first character,
     * so "10abc" passes here but not there.
     */
    public static boolean isValidName(String name, boolean isObjGrpForm) {
        // check whether the string starts with a valid unicode letter or a digit
        if (!Character.isJavaIdentifierStart(name.charAt(0)) && !(Character.isDigit(name.charAt(0))) || name.charAt(0) == '$' || name.charAt(0) == '_') {
            return false;
        }

        // then rule out words "in" and "out"
        if (matchesReserved(name)) {
            return false;
        }

        // ACL cannot contain white space
        if (name.indexOf(' ') != -1) {
            return false;
        }
        // ACL cannot contain a question mark
        else if (name.indexOf('?') != -1) {
            return false;
        }
        // ACL cannot contain TAB character
        else if (name.indexOf('\t') != -1) {
            return false;
        }
        // otherwise, it's ok
        else {
            return true;
        }
    }

    /**
     * Checks whether a remark is valid for a ACL object.
     *
     * @param remark Remark to be checked
     * @return True if the remark is valid according to the rules applicable to an ACL
     */
    public static boolean isValidRemark(String remark) {
        // ACL cannot contain a question mark
        if (remark.indexOf('?') != -1) {
            return false;
        }
        // ACL cannot contain TAB character
        else if (remark.indexOf('\t') != -1) {
            return false;
        }
        // otherwise, it's ok
        else {
            return true;
        }
    }

    private static boolean matchesReserved(String name) {
        for (int count = 0; count < RESERVED_KEYWORDS.length; count++) {
            if (name.trim().equals(RESERVED_KEYWORDS[count])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verify the all the fields of the ACLs as well as the ACEs of the ACL are valid.
     *
     * @return Enumeration of the validation errors found
     */
    public abstract Enumeration verify();

    /**
     * Marks this ACL as unsupported and makes it read only.
     */
    final void setUnSupported() {
        // Category 4 replaces any existing categories before the ACL is made read only.
        addToCategory(4);
        setReadOnly(true);
    }

    public String stringType() {
        return "ACLBase";
    }

    public String toString() {
        StringBuffer tempString = new StringBuffer();
        tempString.append(stringType()).append("\n");
        tempString.append("Name or Number: ").append(_strNameOrNumber).append("\n");
        tempString.append("Description: ").append(_strRemark).append("\n");
        // Category text is appended as returned, with no separator added here.
        tempString.append(ACLCategories.convertToString(_categories));
        tempString.append("Number of ACEs :").append(String.valueOf(getNumberofACEs())).append("\n");
        Enumeration aces = getACEs();
        while (aces.hasMoreElements()) {
            tempString.append(aces.nextElement().toString());
        }
        return tempString.toString();
    }

}
