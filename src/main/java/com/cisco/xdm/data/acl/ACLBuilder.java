package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;

import java.io.Serializable;

/**
 * <code>ACLBuilder</code> contains a static method for creating either a
 * Standard ACL or an Extended ACL based on the CLI configlet.
 *
 * @see ACLBase
 */

public class ACLBuilder implements Serializable {

    /**
     * Builds and returns a Standard or Extended ACL object based on the input
     * CLI configlet for type of ACL.
     *
     * @param cmd Access-list Command values object
     * @return Standard ACL or Extended ACL object, or null if the type cannot be determined
     */
    static ACLBase buildACL(CmdValues cmd) {
        // if ACL was configured as a numbered access-list
        if (cmd.getCmdName().equals("access-list")) {
            // A missing or non-numeric ACLNumber makes parseInt throw NumberFormatException
            // instead of returning null.
            int number = Integer.parseInt(cmd.getValue("ACLNumber"));
            // The two number ranges do not overlap, so the order of these checks does not change
            // the result.
            if (ACLBase.isStandardNumber(number)) {
                return new ACL(ACL.STANDARD_ACL);
            }
            else if (ACLBase.isExtendedNumber(number)) {
                return new ACL(ACL.EXTENDED_ACL);
            }
            else {
                return null; // number is in neither range
            }
        }
        else if (cmd.getCmdName().equals("ip")) {
            // if ACL was configured as a "standard" or "extended" IP access-list
            String aclType = cmd.getValue("standard");

            // Either value may be absent (null); the keyword must match exactly.
            if (aclType != null && aclType.equals("standard")) {
                return new ACL(ACL.STANDARD_ACL);
            }
            aclType = cmd.getValue("extended");
            if (aclType != null && aclType.equals("extended")) {
                return new ACL(ACL.EXTENDED_ACL);
            }
        }
        // Reached for any other command name, or an "ip" command with neither keyword.
        return null;
    }
}
