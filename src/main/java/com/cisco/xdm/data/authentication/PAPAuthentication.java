/*
 * Holds the PAP sent-username, password and encryption number under the protocol name "pap". Each
 * setter marks the object modified, just as CHAPAuthentication does.
 */
package com.cisco.xdm.data.authentication;

/**
 * PAP: "ppp pap sent-username <username> password <encryption> <password>".
 */
public class PAPAuthentication extends AuthenticationType {

    private String _username = null;
    private String _password = null;
    private int _encryption = 0;

    public PAPAuthentication() {
        // With no position given, the entry is placed at -1, outside the protocol list.
        this(-1);
    }

    public PAPAuthentication(int pos) {
        super("pap", pos);
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;

        // The cast is safe only because AuthenticationType.equals rejects any other class.
        // Username, password and encryption must all match.
        PAPAuthentication pap = (PAPAuthentication) obj;
        return equalStrings(_username, pap._username)
                && equalStrings(_password, pap._password)
                && _encryption == pap._encryption;
    }

    public int getEncryption() {
        return _encryption;
    }

    public String getPassword() {
        return _password;
    }

    public String getUsername() {
        return _username;
    }

    public void setEncryption(int encryption) {
        _encryption = encryption;
        setModified();
    }

    public void setPassword(String password) {
        _password = password;
        setModified();
    }

    public void setUsername(String username) {
        _username = username;
        setModified();
    }
}
