/*
 * Holds one authentication protocol name and its position in the protocol list of the command.
 * Equality looks at the exact class and the protocol only. Subclasses add their own fields and
 * compare them with equalStrings.
 */
package com.cisco.xdm.data.authentication;

import com.cisco.xdm.data.base.XDMObject;

/**
 * One protocol of "ppp authentication <protocols>", with its place in the
 * list of protocols of the command.
 */
public class AuthenticationType extends XDMObject {

    private String _protocol = null;
    private int _relativePos = -1;

    public AuthenticationType(String protocol, int pos) {

        super();
        _protocol = protocol;
        _relativePos = pos;
    }

    public boolean equals(Object obj) {
        // Requiring the exact class keeps a subclass object from ever equaling an object of
        // another class, so the casts in subclass equals methods cannot fail.
        if (obj == null || obj.getClass().equals(getClass()) == false)
            return false;

        AuthenticationType auth = (AuthenticationType) obj;
        // _relativePos is left out, so the same protocol at another place in the list still
        // compares equal.
        return (_protocol == null ? auth._protocol == null : _protocol.equals(auth._protocol));
    }

    protected boolean equalStrings(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    public int getRelativePos() {
        return _relativePos;
    }

    public boolean isDeepEqual() {
        return true;
    }

    public String toString() {
        // For example, "chap(0)" for CHAP first in the list.
        return _protocol + "(" + _relativePos + ")";
    }
}
