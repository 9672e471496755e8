package com.cisco.xdm.io;

/**
 * Base64 encoding, as used for the credentials of HTTP basic authentication.
 */
public class Base64 {

    /**
     * Encodes the bytes of a string (platform encoding) in Base64.
     *
     * @param s the string to encode, e.g. "user:password"
     * @return the Base64 text
     */
    public static String encode(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes());
    }
}
