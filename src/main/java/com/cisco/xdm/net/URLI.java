package com.cisco.xdm.net;

/**
 * This class represents the default implementation of the URL interface.
 *
 * @see URL
 * @see URLFactoryDefault
 */
public class URLI implements URL, java.io.Serializable {

    /**
     * URLI.UNKNOWN_PORT.
     */
    public static final int UNKNOWN_PORT = -1;

    /**
     * The at symbol.
     */
    private static final String AT = "@";

    /**
     * The colon.
     */
    private static final String CLN = ":";

    /**
     * The forward slash/solidus.
     */
    private static final String FSL = "/";

    /**
     * The null string.
     */
    private static final String NULL = "";

    /**
     * The scheme (i.e. http, https, ftp, file, etc).
     */
    private String _scheme;

    /**
     * The username (optional).
     */
    private String _username;

    /**
     * The password (optional).
     */
    private String _password;

    /**
     * The host.
     */
    private String _host;

    /**
     * The port number.
     */
    private int _port;

    /**
     * The path.
     */
    private String _path;

    /***** constructors *******/

    /**
     * Creates a new URLI for the supplied base URL and relative path.
     *
     * <p>
     * </p>
     * @param url the base URL
     * @param path the relative path
     *
     * @exception MalformedURLException if the URL cannot be created
     */
    public URLI(URL url, String path) throws java.net.MalformedURLException {
        // Fields are copied without the checks of the six-argument constructor. The path replaces
        // the base path outright and is not resolved against it.
        _scheme = url.getScheme();
        _username = url.getUsername();
        _password = url.getPassword();
        _host = url.getHost();
        _port = url.getPort();
        if (path == null) {
            _path = NULL;
        } else {
            _path = path;
        }
    }

    /**
     * Creates a new URLI for the supplied URL.
     *
     * <p>
     * </p>
     * @param url the URL
     *
     * @exception MalformedURLException if the URL cannot be created
     */
    public URLI(String url) throws java.net.MalformedURLException, java.net.UnknownHostException {
        // Parsing is left entirely to the factory. This constructor only copies the parsed fields.
        URL u = URLFactoryDefault.getInstance().createURL(url);
        _scheme = u.getScheme();
        _username = u.getUsername();
        _password = u.getPassword();
        _host = u.getHost();
        _port = u.getPort();
        _path = u.getPath();
    }

    /**
     * Creates a new URLI for the supplied URL.
     *
     * <p>
     * </p>
     * @param scheme the URL scheme
     * @param host the host name
     * @param port the port number
     * @param path the path
     *
     * @exception MalformedURLException if the URL cannot be created
     */
    public URLI(String scheme, String host, int port, String path) throws java.net.MalformedURLException,
                java.net.UnknownHostException {
        // No credentials, so toString writes no "user@" part.
        this(scheme, null, null, host, port, path);
    }

    /**
     * Creates a new URLI for the supplied URL.
     *
     * <p>
     * </p>
     * @param scheme the URL scheme
     * @param username the username (optional)
     * @param password the password (optional)
     * @param host the host name
     * @param port the port number
     * @param path the path
     *
     * @exception MalformedURLException if the URL cannot be created
     */
    public URLI(String scheme, String username, String password, String host, int port, String path)
                throws java.net.MalformedURLException, java.net.UnknownHostException {

        // A missing scheme is a NullPointerException rather than a MalformedURLException.
        if (scheme == null) {
            throw new java.lang.NullPointerException("scheme");
        }
        // The scheme is rejected if any of its characters appears in RESERVED_CHARS.
        if (hasReservedChars(scheme)) {
            throw new java.net.MalformedURLException(new StringBuffer("Reserved character(s): ").append(scheme)
                        .toString());
        }
        _scheme = scheme;

        _username = username;
        try {
            // Percent-escapes are decoded and '+' becomes a space, so "a%40b" is stored as "a@b".
            // If decoding throws, the exception is only printed and the value as given is kept.
            _username = java.net.URLDecoder.decode(_username, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        _password = password;
        try {
            // Decoded the same way as the username, and if decoding throws, the value as given is
            // kept.
            _password = java.net.URLDecoder.decode(_password, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (host == null) {
            // A null host is reported as UnknownHostException with a null message.
            throw new java.net.UnknownHostException(host);
        } else {
            _host = host;
        }

        if (port <= 0) {
            _port = UNKNOWN_PORT;
        } else if (port > 65535) {
            throw new java.lang.IllegalArgumentException("port > 65535");
        } else {
            _port = port;
        }

        // A null path is stored as empty, so getPath never returns null for objects built here.
        if (path == null) {
            _path = NULL;
        } else {
            _path = path;
        }
    }

    /**
     * Creates a new URLI for the supplied java.net.URL.
     *
     * <p>
     * </p>
     * @param url the java.net.URL
     */
    public URLI(java.net.URL url) {
        _scheme = url.getProtocol();
        _username = null;
        _password = null;
        _host = url.getHost();
        _port = url.getPort();
        _path = new StringBuffer(url.getFile()).append((url.getRef() != null) ? new StringBuffer("#").append(
                    url.getRef()).toString() : "").toString();
    }

    /**
     * Creates a new URLI for the supplied base URL and relative path.
     *
     * <p>
     * </p>
     * @param url the java.net.URL
     * @param path the relative path
     */
    public URLI(java.net.URL url, String path) throws java.net.MalformedURLException {
        this(new java.net.URL(url, path));
    }

    /***** functions *******/

    /**
     * Implements java.lang.Object.equals(Object).
     *
     * <p>
     * </p>
     * @param obj the object to be compared
     * @return a boolean indicating equality
     */
    public boolean equals(Object obj) {
        // Equality is by the full string form, including credentials and path. This matches
        // hashCode, which hashes the same string.
        return obj.toString().equals(this.toString());
    }

    /**
     * Return the base URL (i.e. without non-empty query strings, etc).
     *
     * <p>
     * </p>
     * @return this URL as a string
     */
    public String getBase() {
        // Keeps scheme, credentials, host and port, then ends with a single "/". The path and
        // query are dropped.
        return toString(true);
    }

    /**
     * Return the host name.
     *
     * <p>
     * </p>
     */
    public String getHost() {
        return _host;
    }

    /**
     * Return the password (optional).
     *
     * <p>
     * </p>
     */
    public String getPassword() {
        return _password;
    }

    /**
     * Return the path.
     *
     * <p>
     * </p>
     */
    public String getPath() {
        return _path;
    }

    /**
     * Get the port number.
     *
     * <p>
     * </p>
     */
    public int getPort() {
        return _port;
    }

    /**
     * Return the scheme (i.e. file, ftp, http, https).
     *
     * <p>
     * </p>
     */
    public String getScheme() {
        return _scheme;
    }

    /**
     * Return the username (optional).
     *
     * <p>
     * </p>
     */
    public String getUsername() {
        return _username;
    }

    /**
     * Return the scheme, host and port of this URL, without credentials or path.
     */
    public String get_base_url_only() {
        boolean base_only = true;
        StringBuffer sb = new StringBuffer();
        sb.append(_scheme);
        sb.append(CLN);
        sb.append(FSL);
        sb.append(FSL);
        sb.append(_host);
        if (_port > 0) {
            sb.append(CLN);
            sb.append(_port);
        }
        if (!base_only && _path != null) {
            if (!_path.startsWith(FSL)) {
                sb.append(FSL);
            }
            sb.append(_path);
        } else {
            sb.append(FSL);
        }
        return sb.toString();
    }

    /**
     * Determine if the supplied string contains any of the reserved characters
     *
     * <p>
     * </p>
     * @param s the string to check for reserved characters
     *
     * @return true if the supplied string contains any of the reserved characters
     */
    private boolean hasReservedChars(String s) {

        char[] chars = s.toCharArray();

        for (int ii = 0; ii < chars.length; ii++) {
            for (int jj = 0; jj < RESERVED_CHARS.length; jj++) {
                if (chars[ii] == RESERVED_CHARS[jj]) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Implements java.lang.Object.hashCode().
     *
     * <p>
     * </p>
     * @return an int containing the hash code
     */
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Determine if this scheme is for an Internet protocol.
     *
     * <p>
     * </p>
     * @return true if this scheme is for an Internet protocol
     */
    public boolean isInternetScheme() {
        return true;
    }

    /**
     * Determine if the password is empty.
     *
     * <p>
     * </p>
     * @return true if the password is an empty string, otherwise false
     */
    public boolean isPasswordEmpty() {
        // A null password means none was given, which is distinct from an empty one, so null
        // returns false.
        if (_password == null) {
            return false;
        } else {
            return _password.equals(NULL);
        }
    }

    /**
     * Determine if the username is empty (i.e a trailing at symbol and the nothing after).
     *
     * <p>
     * </p>
     * @return true if the username is an empty string, otherwise false
     */
    public boolean isUsernameEmpty() {
        if (_username == null) {
            return false;
        } else {
            return _username.equals(NULL);
        }
    }

    /**
     * Implements java.lang.Object.toString().
     *
     * <p>
     * </p>
     * @return this URL as a string
     */
    public String toString() {
        return toString(false);
    }

    /**
     * Implements java.lang.Object.toString().
     *
     * <p>
     * </p>
     * @param base_only a flag indicating that only the base URL should be returned,
     *                  if this flag is true all of the query portion of this URL will
     *                  be discarded
     * @return this URL as a string
     */
    public String toString(boolean base_only) {
        StringBuffer sb = new StringBuffer();
        sb.append(_scheme);
        sb.append(CLN);
        sb.append(FSL);
        sb.append(FSL);
        if (_username != null) {
            sb.append(_username);
            if (_password != null) {
                sb.append(CLN);
                sb.append(_password);
            }
            sb.append(AT);
        }
        sb.append(_host);
        if (_port > 0) {
            sb.append(CLN);
            sb.append(_port);
        }
        // A slash is inserted when the path lacks a leading one. An empty path therefore still
        // yields a trailing "/".
        if (!base_only && _path != null) {
            if (!_path.startsWith(FSL)) {
                sb.append(FSL);
            }
            sb.append(_path);
        } else {
            sb.append(FSL);
        }
        return sb.toString();
    }

    /**
     * Create a java.net.URL based on the current configuration.
     *
     * <p>
     * </p>
     */
    public java.net.URL toURL() {
        // Credentials are never put into the java.net.URL, so authentication has to be sent
        // separately. Returns null, after printing the stack trace to System.out, when the built
        // string is rejected.
        java.net.URL url = null;
        try {
            StringBuffer sb = new StringBuffer(_scheme);
            sb.append(CLN);
            sb.append(FSL);
            sb.append(FSL);
            sb.append(_host);
            if (_port > 0) {
                sb.append(CLN);
                sb.append(_port);
            }
            // A null or empty path gives a lone "/", and "x" gives "/x".
            if (_path == null || !_path.startsWith(FSL)) {
                sb.append(FSL);
            }
            if (_path != null) {
                sb.append(_path);
            }
            url = new java.net.URL(sb.toString());
        } catch (java.net.MalformedURLException x) {
            x.printStackTrace(System.out);
        }
        return url;
    }

}
