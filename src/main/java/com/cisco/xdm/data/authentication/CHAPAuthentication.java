/*
 * Holds the CHAP hostname, password and encryption number under the protocol name "chap". Each
 * setter marks the object modified.
 */
package com.cisco.xdm.data.authentication;

/**
 * CHAP: "ppp chap hostname <hostname>" and
 * "ppp chap password <encryption> <password>".
 */
public class CHAPAuthentication extends AuthenticationType {

    private String _hostname = null;
    private String _password = null;
    private int _encryption = 0;

    public CHAPAuthentication() {
        // A position of -1 means no place in the protocol list was given.
        this(-1);
    }

    public CHAPAuthentication(int pos) {
        super("chap", pos);
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;

        // The cast cannot fail because super.equals has already checked that obj has exactly this
        // class. The hostname, password and encryption must all match as well as the protocol.
        CHAPAuthentication chap = (CHAPAuthentication) obj;
        return equalStrings(_hostname, chap._hostname)
                && equalStrings(_password, chap._password)
                && _encryption == chap._encryption;
    }

    public int getEncryption() {
        return _encryption;
    }

    public String getHostname() {
        return _hostname;
    }

    public String getPassword() {
        return _password;
    }

    public void setEncryption(int encryption) {
        _encryption = encryption;
        // Marks the change so that the object is seen as edited.
        setModified();
    }

    public void setHostname(String hostname) {
        _hostname = hostname;
        setModified();
    }

    public void setPassword(String password) {
        _password = password;
        setModified();
    }
}
