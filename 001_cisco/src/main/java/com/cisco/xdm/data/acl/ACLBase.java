package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class for ACL objects
 */

public abstract class ACLBase extends XDMObject implements Cloneable {

	protected Vector _aces = new Vector();

	private static final String RESERVED_KEYWORDS[] = { "in", "out" };

	protected int _iACLType;

	protected String _strNameOrNumber;

	protected String _strRemark = "";

	protected boolean _bNameOrNumber; // true for named

	int _categories = 0;

	public final static int STANDARD_ACL = 0;

	public final static int EXTENDED_ACL = 1;

	/**
	 * @param iACLType
	 *            The type of ACL
	 * @param isReadOnly
	 *            If is the ACL read only or not
	 */
	public ACLBase(int iACLType, boolean isReadOnly) {

		Log.getLog().debug(
				"In ACLBase constructor ACL Type: " + String.valueOf(iACLType));

		_iACLType = iACLType;

		setReadOnly(isReadOnly);

	}

	/**
	 * Add the ACL to a category and mark it as modified. Adding the
	 * unsupported category clears all other categories first.
	 * 
	 * @param category
	 *            The category to add
	 */
	public void addToCategory(int category) {

		if (category == ACLCategories.UNSUPPORTED_RULES) {
			_categories = 0;
		}

		if ((category >= ACLCategories.ACCESS_RULES)
				&& (category <= ACLCategories.QOS_RULES)) {
			_categories |= ACLCategories.getBinaryCategory(category);
			setModified();
		}
	}

	/**
	 * Build and return an ACE for a protocol
	 * 
	 * @param cmd
	 *            a command to process
	 * 
	 * @return an ACE object
	 */
	protected abstract ACEInterface buildACE(CmdValues cmd);

	public Object clone() {
		ACLBase newObj = (ACLBase) super.clone();

		newObj._aces = new Vector();
		for (int i = 0; i < _aces.size(); i++) {
			StandardACE newAce = (StandardACE) ((StandardACE) (_aces.elementAt(i))).clone();
			newAce.setParent(newObj);
			newObj._aces.addElement(newAce);
		}

		if (newObj.isBelongTo(ACLCategories.XDM_DEFAULTS_RULES)) {
			newObj.deleteFromCategory(ACLCategories.XDM_DEFAULTS_RULES);
		}

		return newObj;

	}

	/**
	 * Comparison that returns true if two acl are allowing exactly the same
	 * set of traffic.
	 * 
	 * @param newACL
	 *            The new ACL to compare to
	 * 
	 * @return True if two acl are allowing exactly the same set of traffic,
	 *         else returns false.
	 */
	public abstract boolean compare(ACLBase newACL);

	/**
	 * Delete the ACL from a single category. Returns false, leaving the
	 * categories unchanged, if the ACL would then belong to no category at
	 * all, unless the category is the XDM defaults category.
	 * 
	 * @param category
	 *            The category to delete
	 * 
	 * @return True if the delete is ok, else returns false.
	 */
	public boolean deleteFromCategory(int category) {
		int cat = _categories & (~ACLCategories.getBinaryCategory(category));
		if ((cat == 0) && (category != ACLCategories.XDM_DEFAULTS_RULES)) {
			return false;
		}
		_categories = cat;
		setModified();
		return true;
	}

	/**
	 * Compare two ACLs. It returns true only if the type and name or number
	 * are the same and the ACEs match line to line in the exact same order.
	 */
	public boolean equals(Object obj) {
		if ((obj == null) || (!(obj instanceof ACLBase))) {
			return false;
		}
		ACLBase orig = (ACLBase) obj;
		if (orig._iACLType != _iACLType) {
			return false;
		}
		if (!orig._strNameOrNumber.equals(_strNameOrNumber)) {
			return false;
		}
		if (_aces.size() != orig._aces.size()) {
			return false;
		}
		for (int i = 0; i < _aces.size(); i++) {
			if (!getACE(i).isDuplicateACE(orig.getACE(i))) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Return an ACE object a the specified index.
	 * 
	 * @param index
	 *            The index of the ACE
	 * 
	 * @return an ACE object at the specified index
	 * 
	 * @throws ArrayIndexOutOfBoundsException -
	 *             Thrown if the index is out of bound
	 */
	public ACEInterface getACE(int index) throws ArrayIndexOutOfBoundsException {
		return (ACEInterface) (_aces.elementAt(index));

	}

	/**
	 * Return all the ACEs of the ACL.
	 * 
	 * @return an enumeration of ACE objects.
	 */
	public Enumeration getACEs() {
		return _aces.elements();
	}

	/**
	 * Return matched rules, returns an empty Enummeration if non-found.
	 * 
	 * @param rule
	 *            The rule to pass to loo thru the list of ACEs
	 * 
	 * @return an enumeration of ACE objects that were matched
	 */
	public Enumeration getACEsforRule(ACEInterface rule) {

		Log.getLog().debug("In getACEsforRule");
		Log.getLog().debug("ACE Rule passed " + rule.toString());

		Vector machedACEs = new Vector();

		/*
		 * We will only process if the types are correct
		 */

		if (((getACLType() == STANDARD_ACL) && (rule.getACEType() != 0))
				|| ((getACLType() == EXTENDED_ACL) && (rule.getACEType() == 0))) {
			// not the same type,cannot be done
			Log.getLog().debug("Missmached ACE and ACL Type.");
			return machedACEs.elements();

		}

		for (int i = 0; i < _aces.size(); i++) {
			int compResult = ((ACEInterface) _aces.elementAt(i)).compare(rule);
			if (compResult == 3) {
				machedACEs.addElement(_aces.elementAt(i));
			} else if (compResult == 0) {
				machedACEs.addElement(_aces.elementAt(i));
				break; // we do not need to go further
			} else if (compResult == 1) {
				break; // also immediately, should not find any more

			}
		}

		Log.getLog().debug(
				"Number of ACEs found : "
						+ String.valueOf(machedACEs.size()));

		return machedACEs.elements();

	}

	/**
	 * Return the ACL type, it can be used to determine the type of ACL. Should
	 * be passed to buildACE.
	 * 
	 * @return The type of the ACL (standard or extended)
	 */
	public int getACLType() {
		return _iACLType;

	}

	/**
	 * Return a list of Access Control Entries matched by the ACEFilter.
	 * 
	 * @param aceFilter
	 *            the ACEFilter to efine the seach criteria
	 * 
	 * @return an enumeration of ACE objects that were matched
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

		Log.getLog().debug(
				"Number of ACEs returned "
						+ String.valueOf(filteredACEs.size()));

		return filteredACEs.elements();

	}

	/**
	 * Return the index of an ACE.
	 * 
	 * @param ace
	 *            The ACE to search for
	 * 
	 * @return the index of the ACE, -1 if none found
	 */
	public int getIndexOfACE(ACEInterface ace) {
		return _aces.indexOf(ace);
	}

	/**
	 * Return the name of the number of the ACL. The getter method will return
	 * the null string until the setter method have been called.
	 * 
	 * @return The name or number of the ACL
	 */
	public String getNameOrNumber() {
		return _strNameOrNumber;
	}

	/**
	 * Return the number of ACEs in the ACL.
	 * 
	 * @return The number of ACEs in the ACL
	 */
	public int getNumberofACEs() {
		return _aces.size();
	}

	/**
	 * Return the remark of the ACL.
	 * 
	 * @return The remark associated with the ACL
	 */
	public String getRemark() {
		return _strRemark;
	}

	/**
	 * Check if the ACL belongs to the given category.
	 * 
	 * @param category
	 *            The ACL category to check
	 * 
	 * @return true if the ACL belongs to the category passed, else returns
	 *         false.
	 */
	public boolean isBelongTo(int category) {

		if ((_categories & ACLCategories.getBinaryCategory(category)) == 0) {
			// no membership for this category
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Check if two ACL are the same in terms of type and aces order.
	 * 
	 * @param acl
	 *            The ACL to compare to for equality
	 * 
	 * @return True if the two ACLs are the same, else returns false.
	 */
	public boolean isEqual(ACLBase acl) {
		if (acl._iACLType != _iACLType) {
			return false;
		}
		if (_aces.size() != acl._aces.size()) {
			return false;
		}
		for (int i = 0; i < _aces.size(); i++) {
			if (!getACE(i).isDuplicateACE(acl.getACE(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * check if an ACL number is an extended number
	 * accepted range 100-199, 2000-2699
	 * 
	 * @param num
	 *            The number of the ACL
	 * @return true if the number is an extended acl number, else false;
	 */
	public static boolean isExtendedNumber(int num) {
		if (((num >= 100) && (num < 200)) || ((num >= 2000) && (num < 2700))) {
			return true;
		}
		return false;
	}

	/**
	 * Check whether the name of the ACL is allowed to be changed. <br>
	 * 
	 * @return True if name is allowed to be changed, else returns false.
	 */
	public boolean isNameChangeAllowed() {
		return true;
	}

	/**
	 * Return true for a named ACL.
	 * 
	 * @return True if it's a named ACL, else returns false.
	 */
	public boolean isNamedACL() {
		return _bNameOrNumber;

	}

	/**
	 * Check if the Number of the ACL is in range
	 * 
	 * @param num
	 *            The number of ACL
	 * 
	 * @return True is number is in the range, else returns false.
	 */
	protected abstract boolean isNumberInRange(int num);

	/**
	 * check if an ACL number is an standard number
	 * accepted range 1-99, 1300-1999
	 * 
	 * @param num
	 *            The number of the ACL
	 * @return true if the number is a standard acl number, else false;
	 */
	public static boolean isStandardNumber(int num) {
		if (((num > 0) && (num < 100))
				|| ((num >= 1300) && (num < 2000))) {
			return true;
		}
		return false;
	}

	/**
	 * Check if the ACL name contains invalid characters.
	 * 
	 * @param name
	 *            The name of the ACL
	 * 
	 * @return True if the name is valid, or false if it contains invalid
	 *         characters
	 */
	public static boolean isValidName(String name) {
		// test the first char
		if ((Character.isJavaIdentifierStart(name.charAt(0)))
				&& (name.charAt(0) != '$') && (name.charAt(0) != '_')
				&& (!matchesReserved(name)) && (name.indexOf(' ') == -1)
				&& (name.indexOf('?') == -1) && (name.indexOf('\t') == -1)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Check if the ACL comment/remark contains invalid characters. The invalid
	 * characters are '?' and TAB.
	 * 
	 * @param remark
	 *            The remark of the ACL
	 * 
	 * @return True if the remark is valid, or false if it contains invalid
	 *         characters
	 */
	public static boolean isValidRemark(String remark) {
		if (remark.indexOf('?') == -1 && remark.indexOf('\t') == -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Helper method that determines whether the passed in name matches a
	 * reserved keyword.
	 * 
	 * @param name
	 *            The name to check
	 * 
	 * @return True if the name matches a reserved keyword
	 */
	private static boolean matchesReserved(String name) {
		for (int count = 0; count < RESERVED_KEYWORDS.length; count++) {
			if (name.trim().equals(RESERVED_KEYWORDS[count])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set this ACL as unsupported.
	 */
	final void setUnSupported() {
		addToCategory(ACLCategories.UNSUPPORTED_RULES);
		setReadOnly(true);
	}

	public String stringType() {
		return ("ACLBase");
	}

	public String toString() {

		StringBuffer tempString = new StringBuffer();

		tempString.append(stringType()).append("\n");
		tempString.append("Name or Number: ").append(_strNameOrNumber).append(
				"\n");
		tempString.append("Description: ").append(_strRemark).append("\n");
		tempString.append(ACLCategories.convertToString(_categories));

		tempString.append("Number of ACEs :").append(
				String.valueOf(getNumberofACEs()))
				.append("\n");

		Enumeration aces = getACEs();

		while (aces.hasMoreElements()) {

			tempString.append(aces.nextElement().toString());

		}

		return tempString.toString();
	}

	/**
	 * Check the ACL against the default rules of its category.
	 * 
	 * @return An enumeration of warnings regarding default rules overlapping
	 *         with rules in the ACL
	 */
	public abstract Enumeration verify();

}
