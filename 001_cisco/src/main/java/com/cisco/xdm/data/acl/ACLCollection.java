package com.cisco.xdm.data.acl;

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
 * ACLCollection is a collection of Access Control Lists.
 */
public class ACLCollection extends XDMHashCollection implements CmdPositionHandler {

	/**
	 * Default Constructor.
	 */
	public ACLCollection() {
	}

	/**
	 * Constructor that sets the parent XDMObject
	 * 
	 * @param parent
	 *            The parent object
	 */
	public ACLCollection(XDMObject parent) {
		super(parent);
	}

	/**
	 * Add the parameter to the ACLCollection
	 * 
	 * @param aclNew
	 *            The ACL to add
	 * 
	 * @return True if success. False if an ACL with the same name or number
	 *         is already in the collection
	 */
	public boolean addACL(ACLBase aclNew) {

		if (containsKey(aclNew.getNameOrNumber())) {
			Log.getLog()
					.debug(
							"ACL with same name or number already in ACLCollection, Name/Number: "
									+ aclNew.getNameOrNumber());
			return false;
		}
		put(aclNew.getNameOrNumber(), aclNew);
		return true;
	}

	/**
	 * Add a default ACL. Return the name of the added ACL or null if
	 * impossible to add. Try to add the ACL with the exact name or number,
	 * else generate a new name or number if that one is taken
	 * 
	 * @param acl
	 *            The ACL to process
	 * 
	 * @return The name of the generated ACL or null on failure
	 */
	public String addDefaultACL(ACLBase acl) {
		acl.deleteFromCategory(ACLCategories.XDM_DEFAULTS_RULES);

		/*
		 * Add the default rule to the acl database
		 */

		String tempName;

		if (!isNameOrNumberUsed(acl.getNameOrNumber())) {

			if (addACL(acl)) {
				return acl.getNameOrNumber();
			}
			return null;
		} else {// generate a different name/number from the existing one
			if (acl.isNamedACL()) { // named
				int i = 0;
				while (true) {
					tempName = acl.getNameOrNumber();
					tempName += "_" + String.valueOf(i); // _0 _1 ...
					if (!isNameOrNumberUsed(tempName)) {
						// set the new name, should not fail
						((ACL) acl).setNameOrNumber(tempName);
						if (addACL(acl)) {
							return tempName;
						}
					}
					i++;
				}
			} // end of named
			else // numbered
			{

				if (acl.getACLType() == ACLBase.STANDARD_ACL) {

					// pick the next available number from bottom
					if (getNextAvailableACLNumber() != -1) {
						tempName = String.valueOf(getNextAvailableACLNumber());
						((ACL) acl).setNameOrNumber(tempName);
						if (addACL(acl)) {
							return tempName;
						}
						return null;
					}
					// all numbers are used
					return null;

				} // end of Standard needing renumbering

				// extended acl number

				// pick the next available number from bottom
				if (getNextAvalableExtendedACLNumber() != -1) {
					tempName = String.valueOf(getNextAvalableExtendedACLNumber());

					((ACL) acl).setNameOrNumber(tempName);

					if (addACL(acl)) {

						return tempName;
					}
					return null;
				}
				// all numbers are used
				return null;
			} // end of numbered

		}

	}

	/**
	 * deleteACL is used to delete the ACLs form the Collection object.
	 * 
	 * @param nameOrNumber
	 *            The name or number of the ACL to be deleted
	 * 
	 * @return True if ACL was successfully deleted. False otherwise.
	 */
	public boolean deleteACL(String nameOrNumber) {
		if (remove(nameOrNumber) == null) {
			Log.getLog().error(
					"Error deleting ACL, Name : " + nameOrNumber);
			return false;
		}
		return true;
	}

	/**
	 * The getACL searches the Database based on the name or number parameter
	 * passed in. If the name or number does not exists in the database then it
	 * return null.<br>
	 * 
	 * @param nameOrNumber
	 *            The name or number of the ACL
	 * 
	 * @return An ACL whose name or number matches the parameter passed in. This
	 *         parameter should not be null
	 */
	public ACLBase getACL(String nameOrNumber) {
		return (ACLBase) get(nameOrNumber);
	}

	/**
	 * Return A list of ACLs in a category
	 * 
	 * @param category
	 *            The category to search for
	 * 
	 * @return An enumeration of ACLs in the specified category
	 */
	public Enumeration getACLsByCategory(int category) {
		return getACLsByCategory(category, 2);
	}

	/**
	 * Return a sorted list of ACLs in a category/type<br>
	 * 
	 * @param category
	 *            The category of the ACLs to search for
	 * @param aclType
	 *            The type (standard or extended) of the ACLs to search for,
	 *            2 for any type
	 * 
	 * @return An enumeration of ACLs in a category of the type passed by the
	 *         parameter ACLType
	 */
	public Enumeration getACLsByCategory(int category, int aclType) {
		SortedACLVector filteredACLs = new SortedACLVector();
		Enumeration acls = this.elements();
		while (acls.hasMoreElements()) {
			ACLBase tempACL = (ACLBase) acls.nextElement();
			if ((tempACL.isBelongTo(category))
					&& ((aclType == 2) || (aclType == tempACL.getACLType()))) {
				filteredACLs.addElement(tempACL);
			}
		}
		filteredACLs.sort();
		return filteredACLs.elements();
	}

	/**
	 * Return the number of ACLs in a category
	 * 
	 * @param category
	 *            The category of the ACLs to search for
	 * 
	 * @return Number of ACLs in a category
	 */
	public int getACLsInCategory(int category) {
		int aclCount = 0;
		Enumeration acls = this.elements();
		while (acls.hasMoreElements()) {
			ACLBase tempACL = (ACLBase) acls.nextElement();
			if (tempACL.isBelongTo(category)) {
				aclCount++;
			}
		}
		return aclCount;
	}

	/**
	 * Get the first matching ACL in ACL collection
	 * 
	 * @param acl
	 *            The acl with which to compare
	 * 
	 * @return first matching ACL or null if none could found
	 */
	public ACLBase getEquivalentACL(ACLBase acl) {

		// walk the list of ACL to find the first match and returns it
		Enumeration acls = elements();
		ACLBase tempACL;
		while (acls.hasMoreElements()) {
			tempACL = (ACLBase) acls.nextElement();
			if (tempACL.compare(acl)) {
				return tempACL;
			}
		}
		return null;

	}

	/**
	 * Return a list of ACLs in the collection that matches the criteria defined
	 * by the ACLFilter
	 * 
	 * @param aclFilter
	 *            an ACL filter
	 * 
	 * @return a list of ACLs
	 */
	public Enumeration getFilteredACLs(ACLFilter aclFilter) {

		Vector filteredACLs = new Vector();
		Enumeration acls = this.elements();
		while (acls.hasMoreElements()) {
			ACLBase tempACL = (ACLBase) acls.nextElement();
			if (aclFilter.accept(tempACL)) {
				filteredACLs.addElement(tempACL);
			}
		}
		return filteredACLs.elements();
	}

	/**
	 * Return the position of first acl cmd in the command values.
	 * 
	 * @param module
	 *            The module configurator to search on
	 * @param config
	 *            config values
	 * @param noCmd
	 *            Is the command the "no" form of the command
	 * 
	 * @return The position of the first acl command in the command values.
	 *         Return -1 when not found.
	 */
	public int getFirstCmdPosition(String module, ConfigValues config,
			boolean noCmd) {

		for (int i = 0; i < config.numCmds(); i++) {
			CmdValues cmd = config.getCmdValues(i);
			String cmdName = cmd.getCmdName();

			if (cmdName.equals(ACLKeys.ACCESS_LIST)) {

				if ((noCmd) && (cmd.getAction() == 2)) {
					return i;
				}
				if ((!noCmd) && (cmd.getAction() != 2)) {
					return i;
				}
			}

			if (cmdName.equals(ACLKeys.IP)) {
				if (cmd.containsKey(ACLKeys.ACCESS_LIST)) {

					if ((noCmd) && (cmd.getAction() == 2)) {
						return i;
					}
					if ((!noCmd) && (cmd.getAction() != 2)) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Lowest standard numbered available for new ACL
	 * 
	 * @return A
	 *         standard numbered avilable for a new ACL or -1 if none available
	 */
	public int getNextAvailableACLNumber() {

		for (int i = 1; i < 100; i++) { // standard first

			if (!this.containsKey(String.valueOf(i))) {

				return i;
			}

		}
		for (int i = 1300; i < 2000; i++) { // last range standard

			if (!this.containsKey(String.valueOf(i))) {

				return i;
			}

		}
		return -1;

	}

	/**
	 * Lowest Extebded numbered available for new ACL
	 * 
	 * @return a extended numbered avilable for a new ACL or -1 if none
	 *         available
	 */
	public int getNextAvalableExtendedACLNumber() {

		for (int i = 100; i < 200; i++) { // extended

			if (!this.containsKey(String.valueOf(i))) {

				return i;
			}

		}
		for (int i = 2000; i < 2700; i++) { // exytended last range

			if (!this.containsKey(String.valueOf(i))) {

				return i;
			}

		}
		return -1;

	}

	/**
	 * Check if a name or number of an ACL is already in use.
	 * 
	 * @param nameOrNumber
	 *            The name or number of the ACL
	 * 
	 * @return True if it is in use, else returns false.
	 */
	public boolean isNameOrNumberUsed(String nameOrNumber) {

		return containsKey(nameOrNumber);

	}

	/**
	 * Populate the collection from the configuration
	 * 
	 * @param config
	 *            The configValues object to populate from
	 * @param cmdVal
	 *            commandValues object to populate from
	 * 
	 * @exception XDMException
	 *                thrown if populating fails
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException {

		try {

			// get the numbered
			ConfigValues cv1 = config.getCmds(ACLKeys.ACCESS_LIST,
					ACLKeys._ACL_NUMBER, ".*", false);

			if (cv1 != null) { // something like access-list 100 ...
				// ACLs comes in cmd, can be multiple ACE for ACL, differentiate
				// with same number

				for (int i = 0; i < cv1.numCmds(); i++) {

					CmdValues cmd = cv1.getCmdValues(i);

					String number = cmd.getValue(ACLKeys._ACL_NUMBER);
					if (!this.containsKey(number)) { // one ACL processed for
						// each number taken
						// out

						// build a ACL object of the appropriate type

						ACLBase acl = ACLBuilder.buildACL(cmd);

						if (acl != null) {
							acl.setParent(this);
							acl.populate(cv1.getCmds(
									ACLKeys.ACCESS_LIST, ACLKeys._ACL_NUMBER,
									number, false), null);
							addACL(acl);
						}
					}

				}
			}
			// handle named now
			cv1 = config.getCmds(ACLKeys.IP, ACLKeys.ACCESS_LIST, ".*", false);
			if (cv1 != null) { // ip access-list standard XYZ +echo commands
				cv1 = cv1.getCmds(ACLKeys.IP, ACLKeys._ACL_NAME, ".*", false);
			}
			if (cv1 != null) {

				// standard or extended
				for (int i = 0; i < cv1.numCmds(); i++) {
					CmdValues cmd = cv1.getCmdValues(i);
					String name = cmd.getValue(ACLKeys._ACL_NAME);
					// one per name
					if (!this.containsKey(name)) {

						ACLBase acl = ACLBuilder.buildACL(cmd);
						if (acl != null) {
							acl.setParent(this);
							acl.populate(null, cmd);
							addACL(acl);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw (new XDMException(100));
		}
	}

	/**
	 * Replaces the current ACL with the same name/number by deleting the
	 * original one and doing an add.
	 * 
	 * @param currACL
	 *            The original ACL from the database
	 * @param newACL
	 *            the ACL to put in the database
	 * 
	 * @return True if replace was successful, else return false.
	 */
	public boolean replaceACL(ACLBase currACL, ACLBase newACL) {

		if (!deleteACL(currACL.getNameOrNumber())) {
			return false;// error deleting
		}
		return addACL(newACL);

	}

	/**
	 * Return a string form of the ACL collection. Used mainly for debugging.
	 * 
	 * @return A string form of the ACL collection
	 */
	public String toString() {

		StringBuffer tempString = new StringBuffer();

		tempString.append("Number of ACLs in ACL Collection : ").append(
				String.valueOf(this.size())).append("\n\n");
		Enumeration acls = this.elements();

		while (acls.hasMoreElements()) {
			ACLBase tempACL = (ACLBase) acls.nextElement();
			tempString.append(tempACL.toString()).append("\n");

		}

		return tempString.toString();
	}
}
