/*
 * Holds a protocol name and list position for a protocol kept as-is.
 */
package com.cisco.xdm.data.authentication;

public class UnsupportedAuthentication extends AuthenticationType {

    public UnsupportedAuthentication(String protocol, int pos) {
        super(protocol, pos);
    }
}
