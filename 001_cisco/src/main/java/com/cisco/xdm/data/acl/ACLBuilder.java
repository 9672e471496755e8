package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;

/**
 * A class that builds the protocol dependent acl - this class is only meant to
 * be invoked from the ACLCollection when it is populated
 */

public class ACLBuilder {

	/**
	 * Default Constructor.
	 */
	public ACLBuilder() {

	}

	/**
	 * build the most appropriate protocol dependent acl
	 * 
	 * @param cmd
	 *            A command object to represent the command in the ACL
	 * 
	 * @return An ACLBase object
	 */
	static ACLBase buildACL(CmdValues cmd) {

		if (cmd.getCmdName().equals(ACLKeys.ACCESS_LIST)) { // numbered
			int number = Integer.parseInt(cmd.getValue(ACLKeys._ACL_NUMBER));

			if (ACLBase.isStandardNumber(number)) {
				return new ACL(ACLBase.STANDARD_ACL);
			} else if (ACLBase.isExtendedNumber(number)) {
				return new ACL(ACLBase.EXTENDED_ACL);
			} else {
				return null;
			}

		} else if (cmd.getCmdName().equals(ACLKeys.IP)) { // named
			String aclType = cmd.getValue(ACLKeys.STANDARD);

			if ((aclType != null) && (aclType.equals(ACLKeys.STANDARD))) {
				return new ACL(ACLBase.STANDARD_ACL);
			}
			aclType = cmd.getValue(ACLKeys.EXTENDED);

			if ((aclType != null) && (aclType.equals(ACLKeys.EXTENDED))) {
				return new ACL(ACLBase.EXTENDED_ACL);
			}
		}

		return null;
	}
}
