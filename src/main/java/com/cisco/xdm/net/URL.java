package com.cisco.xdm.net;

/**
 * A <code>URL</code> provides a generic interface for handling an URL.
 */
public interface URL {
    
    
    /** Reserved characters. */
	public static final char RESERVED_CHARS[]
		= { ';', '/', '?', ':', '@', '=', '&' };
    
    /** Additionally allowed characters. */
	public static final char SPECIAL_CHARS[]
		= { '$', '-', '_', '.', '+', '!', '*', '\'', '(', ')', ',' };
    
    /**
     * Redeclared alongside hashCode. URLI derives both from toString, so objects that are equal
     * always produce the same hash.
     */
    public boolean equals(Object o);
    
	
    /**
     * Gets the base of the URL with no path.
     */
    public String getBase();
    
	
    /**
     * Gets the host.
     */
    public String getHost();

    
    /**
     * Gets the password.
     */
    public String getPassword();
    
    
    /**
     * Gets the path.
     */
    public String getPath();
    
    
    /**
     * Gets the port.
     */
    public int getPort();
    
    
    /**
     * Gets the scheme.
     */
    public String getScheme();
    
    
    /**
     * Gets the username.
     */
    public String getUsername();
    
    
    /**
     * This must agree with equals, since objects equal by equals need the same hash code, as
     * java.lang.Object requires.
     */
    public int hashCode();
	
	
    /**
     * Returns <code>true</code> if the URL scheme is considered to be
     * the Internet. Returns <code>false</code> if the URL scheme is
     * some other scheme.
     */
    public boolean isInternetScheme();
    
	
    /**
     * Returns <code>true</code> if the password is set but contains no
     * characters.
     */
    public boolean isPasswordEmpty();
    
	
    /**
     * Returns <code>true</code> if the username is set but contains no
     * characters.
     */
    public boolean isUsernameEmpty();
    
	
    /**
     * Returns a string representation of this <code>URL</code>.
     */
    public String toString();
    
    /**
     * Returns an <code>java.net.URL</code> instance
     * for this <code>URL</code>.
     */
    public java.net.URL toURL();
}
