package com.cisco.xdm.net;

import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * An <code>URLI</code> represents an <code>URL</code> which considers the
 * transport information (scheme, port, host, file, query).
 */
public class URLI implements URL {
    
    
    /** Unknown port. */
	public static final int UNKNOWN_PORT = -1;
    
    
    private static final String AT = "@";
    private static final String CLN = ":";
    private static final String FSL = "/";
    private static final String NULL = "";
    
    
    private String _scheme;
    private String _username;
    private String _password;
    private String _host;
    private int _port;
    private String _path;
	
	
    /**
     * Creates an <code>URLI</code> instance.
     *
     * @param   url_base
     * @param   spec
     * @throws  MalformedURLException
     */
	public URLI(URL url_base, String spec) throws MalformedURLException {
        	
		// The base supplies scheme, user info, host and port, but spec replaces the whole path and
		// is not resolved against it, so base path "/a/b" with spec "c" gives path "c".
		_scheme = url_base.getScheme();
		_username = url_base.getUsername();
		_password = url_base.getPassword();
		_host = url_base.getHost();
		_port = url_base.getPort();
        
		// A null spec leaves the path empty, which toString renders as "/".
		if (spec == null) {
			_path = NULL;
        } else {
            _path = spec;
        }
		
	}
	
	
    /**
     * Creates an <code>URLI</code> instance.
     *
     * @param    spec
     * @throws   MalformedURLException
     * @throws   UnknownHostException
     */
    public URLI(String spec)
        throws MalformedURLException, UnknownHostException {
            
		URL url = URLFactoryDefault.getInstance().createURL(spec);
            
		_scheme = url.getScheme();
		_username = url.getUsername();
		_password = url.getPassword();
		_host = url.getHost();
		_port = url.getPort();
		_path = url.getPath();
            
	}
	
	
    /**
     * Creates an <code>URLI</code> instance.
     *
     * @param    scheme
     * @param    host
     * @param    port
     * @param    path
     * @throws   MalformedURLException
     * @throws   UnknownHostException
     */
    public URLI(String scheme, String host, int port, String path)
        throws MalformedURLException, UnknownHostException {
            
        this(scheme, null, null, host, port, path);
        
    }
	
	
    /**
     * Creates an <code>URLI</code> instance.
     *
     * @param    scheme
     * @param    username
     * @param    password
     * @param    host
     * @param    port
     * @param    path
     * @throws   MalformedURLException
     * @throws   UnknownHostException
     */
    public URLI(String scheme, String username, String password,
        String host, int port, String path)
            throws MalformedURLException, UnknownHostException {
            
		// This check runs before hasReservedChars, which would otherwise fail on toCharArray.
		if ( scheme == null ) { throw new NullPointerException("scheme"); }
            
		// A scheme such as "http:" contains ':' and is rejected.
		if (hasReservedChars(scheme)) {
			throw new MalformedURLException("Reserved character(s): " + scheme);
        }
            
		_scheme = scheme;
		_username = username;
		_password = password;
            
		if (host == null) { throw new UnknownHostException(host); }
            
		_host = host;
            
		// Zero and negative ports become UNKNOWN_PORT and 1 to 65535 are kept. Larger values throw
		// the unchecked IllegalArgumentException, which the throws clause does not list.
		if (port <= 0) {
			_port = UNKNOWN_PORT;
		} else if (port <= 0xFFFF) {
			_port = port;
		} else {
			throw new IllegalArgumentException("port > 65535");
		}
            
		if (path == null) {
			_path = NULL;
		} else {
			_path = path;
		}
		
	}
        
	
    /**
     * Creates an <code>URLI</code> instance from a <code>java.net.URL</code>.
     *
     * @param    url        A <code>java.net.URL</code> object
     */
	public URLI(java.net.URL url) {
        	
		// User info is never carried over. java.net.URL reports -1 for an absent port, which
		// matches UNKNOWN_PORT. getFile keeps the query, and the fragment is added back after "#".
		_scheme	  = url.getProtocol();
		_username = null;
		_password = null;
		_host     = url.getHost();
		_port     = url.getPort();
		
		_path     = url.getFile();
		_path    += (url.getRef() != null) ? "#" + url.getRef() : "";
        	
	}
	
	
    /**
     * Creates an <code>URLI</code> instance from a <code>java.net.URL</code>
     * base and a spec resolved against it.
     *
     * @param    url_base   A <code>java.net.URL</code> object
     * @param    spec
     */
    public URLI(java.net.URL url_base, String spec)
        throws MalformedURLException {
            
		// Here java.net.URL resolves spec against the base, including relative paths, unlike the
		// constructor that takes a URL base.
		this(new java.net.URL(url_base, spec));
            
	}
	
	
    /**
     * Compares the string representations of both objects.
     */
    public boolean equals(Object o) {
        // Both equality and hashCode use toString, so username and password take part, and a null
        // argument throws NullPointerException.
        return o.toString().equals(toString());
    }
	
	
    /**
     * Gets the base of the URL with no path.
     */
    public String getBase() {
        return toString(true);
    }
	
	
    /**
     * Gets the host.
     *
     * @return The host.
     */
    public String getHost() {
        return _host;
    }
    
    
    /**
     * Gets the password.
     *
     * @return The password.
     */
    public String getPassword() {
        return _password;
    }
	
	
    /**
     * Gets the path.
     */
    public String getPath() {
        return _path;
    }
	
	
    /**
     * Gets the port.
     */
    public int getPort() { return _port; }
	
	
    /**
     * Gets the scheme.
     */
    public String getScheme() {
        return _scheme;
    }
	
	
    /**
     * Gets the username.
     */
    public String getUsername() {
        return _username;
    }
	
	
	
    /**
     * Checks for the presence of reserved characters.
     *
     * @param    s
     * @return   <CODE>true</CODE> if reserved characters are present,
     *           otherwise <CODE>false</CODE>.
     */
	private boolean hasReservedChars(String s) {
        
		char[] chars = s.toCharArray();
        
		for (int ii = 0; ii < chars.length; ii++) {
            
			for (int jj = 0; jj < URL.RESERVED_CHARS.length; jj++) {
                
				if (chars[ii] == URL.RESERVED_CHARS[jj]) {
					return true;
                }
            }
        }
            
		return false;
            
	}
	
	
    /**
     * Get the hashcode.
     *
     */
	public int hashCode() { return toString().hashCode(); }
	
	
    /**
     * Returns true if the scheme is from the Internet
     * space. False is returned if otherwise.
     */
	public boolean isInternetScheme() { return true; }
	
	
    /**
     * Returns <code>true</code> if the password is set but contains no
     * characters.
     *
     * @return <code>true</code> if, and only if, the password
     *         does not contain any characters.
     */
    public boolean isPasswordEmpty() {
        // A null password counts as not set, so only "" returns true.
        return (_password == null) ? false : _password.equals(NULL);
    }
	
	
    /**
     * Returns <code>true</code> if the username is set but contains no
     * characters.
     *
     * @return <code>true</code> if, and only if, the username
     *         does not contain any characters.
     */
    public boolean isUsernameEmpty() {
        return (_username == null) ? false : _username.equals(NULL);
    }
	
	
    /**
     * Returns a string representation of this <code>URL</code>.
     *
     * @return The string representation of this object.
     */
    public String toString() {
        return toString(false);
    }
	
	
    /**
     * Returns a string representation of this <code>URL</code>.
     *
     * @return The string representation of this object.
     */
    public String toString(boolean base_only) {
        
        StringBuffer sb = new StringBuffer();
            
        // <scheme>
        sb.append(_scheme);
        sb.append(CLN);
        sb.append(FSL);
        sb.append(FSL);
            
        // [<username> [ ":" <password> ] "@"] ...
        if (_username != null) {
            
            sb.append(_username);
                    
            // The password is written only when a username is present.
            if (_password != null) {
                sb.append(CLN);
                sb.append(_password);
            }
            
            sb.append(AT);
            
        }
            
        // <host> [ ":" <port> ] <path>
        sb.append(_host);
                
        if (_port > 0) {
            sb.append(CLN);
            sb.append(_port);
        }
                    
        // A null path or a base-only request ends the string with a single "/". An empty path also
        // renders as "/".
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
     * Returns a <code>java.net.URL</code> representation of this
     * <code>URLI</code> without the user information.
     *
     * @return The <code>java.net.URL</code> object.
     */
    public java.net.URL toURL() {
            
        java.net.URL url = null;
            
        try {
            
            // Unlike toString, this leaves out user info. On MalformedURLException the trace is
            // printed and null is returned, so callers must expect null.
            StringBuffer sb = new StringBuffer(_scheme);
                                
            sb.append(CLN);
            sb.append(FSL);
            sb.append(FSL);
            sb.append(_host);
                                    
            if (_port > 0) {
                sb.append(CLN);
                sb.append(_port);
            }
                                    
            if (_path == null || !_path.startsWith(FSL)) {
                sb.append(FSL);
            }
            
            if (_path != null) {
                sb.append(_path);
            }
                    
            url = new java.net.URL(sb.toString());
                
        } catch (MalformedURLException x) {
            x.printStackTrace(System.out);
        }
            
        return url;
            
    }
    
    
}
