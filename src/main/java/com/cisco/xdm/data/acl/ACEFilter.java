/*
 * Single-method predicate that decides whether a given ACE is accepted.
 */
package com.cisco.xdm.data.acl;

public interface ACEFilter {

    public boolean accept(ACEInterface ace);
}
