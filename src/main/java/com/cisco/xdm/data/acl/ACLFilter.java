package com.cisco.xdm.data.acl;

/**
 * This interface is used by the XDM application to filter ACLs based on
 * some criteria
 */
public interface ACLFilter {
	/**
	 * Whether the given ACL should be accepted for the filtering criteria
	 * 
	 * @param acl
	 * 			  The ACL being evaluated
	 *            
	 * @return true if the given ACL should be accepted, false otherwise
	 */
	public boolean accept(ACLBase acl);
}
