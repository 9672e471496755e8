package com.cisco.xdm.net;

import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A <code>URLFactoryDefault</code> is the default
 * implementation for a <code>URLFactory</code>.
 */
public class URLFactoryDefault implements URLFactory {
    
    
    private static final String DEFAULT_SCHEME = "http";
    private static final String AT = "@";
    private static final String CLN = ":";
    private static final String FSL = "/";
    private static final String NULL = "";
    private static final String SLASH_SLASH = "//";
    
    
    /**
     * Created eagerly. The constructor is private, so getInstance is the only way in.
     */
    private static URLFactory instance = new URLFactoryDefault();
    
    
    private Hashtable factories;
    
    
    /**
     * Creates a new <CODE>URLFactoryDefault</CODE> instance.
     */
    private URLFactoryDefault() {
        super();
        factories = new Hashtable();
    }
    
    
    
    /**
     * Adds a <code>URLFactory</code> for the specified transport
     * protocol scheme. If the scheme or the URLFactory is
     * <code>null</code>, a NullPointerException is thrown.
     *
     * @param scheme the transport protocol scheme
     * @param factory the factory for that scheme
     */
    public void addURLFactory(String scheme, URLFactory factory) {
        
        if ( scheme == null ) {
            throw new NullPointerException("scheme");
        }
        
        if ( factory == null ) {
            throw new NullPointerException("factory");
        }
        
        // A second factory for the same scheme replaces the first. Lookup is case-sensitive, so
        // "HTTP" and "http" are separate keys.
        factories.put(scheme, factory);
        
    }
    
    
    
    /**
     * Creates a <code>URL</code> instance that represents the
     * specified <code>String</code>.
     *
     * @param    spec
     * @return   An instance of <code>URL</code>
     * @throws   MalformedURLException
     * @see URLFactory#createURL(String spec)
     */
    public URL createURL(String spec)
    throws MalformedURLException {
        
        URL url = null;
        
        try {
            String CLN = ":";
            String scheme = null;
            StringTokenizer st = null;
            
            
            // Extract transport scheme
            if ( spec.indexOf(CLN) >= 0 ) {
                // Delimiters are returned as tokens, so the first token is the text before the
                // first ':' and the rest starts with ':'.
                st = new StringTokenizer(spec, CLN, true);
                
                // ...if the transport scheme is bad, throw a MalformedURLException
                scheme = st.nextToken();
                
                // A scheme holding any URL.RESERVED_CHARS character is rejected.
                for (int ii = 0; ii < URL.RESERVED_CHARS.length; ii++) {
                    if (scheme.indexOf(URL.RESERVED_CHARS[ii]) >= 0) {
                        throw new MalformedURLException(scheme);
                    }
                }
                
            } else {
                // Without any ':' the whole spec is parsed as an http URL.
                scheme = DEFAULT_SCHEME;
            }
            
            
            // Decode with default URLFactory
            URLFactory factory = (URLFactory) factories.get(scheme);
            
            
            // ...if no URLFactory is registered for
            //    the specified scheme, assume standard Internet
            //    scheme
            if (factory == null ) {
                // With no delimiters, nextToken returns the rest after the scheme. It still begins
                // with ':', which parseURL strips.
                url = parseURL(scheme, st != null ? st.nextToken(NULL) : spec);
            } else {
                // A registered factory gets the full spec, scheme included.
                url = factory.createURL(spec);
            }
            
        } catch(Exception e) {
            // Any failure, including "no host" or "port" from parseURL, is rethrown as a
            // MalformedURLException carrying the whole spec rather than the inner message.
            throw new MalformedURLException(spec);
        }
        
        return url;
        
    }
    
    
    
    /**
     * Gets the single instance of the URLFactoryDefault.
     *
     * @return The Singleton instance.
     */
    public static URLFactory getInstance() {
        return instance;
    }
    
    
    
    /**
     * Gets the port number for the scheme.
     *
     * @return   The port number, or -1 for an unknown scheme.
     */
    public int getSchemePort(String scheme) {
        
        int port = -1;
        // Case-insensitive; any scheme not listed, such as "https", gives -1.
        String s = scheme.toLowerCase();
        
        if ( s.equals("ftp") ) {
            port = 21;
        } else if ( s.equals("http") ) {
            port = 80;
        } else if ( s.equals("mailto") ) {
            port = 25;
        } else if ( s.equals("telnet") ) {
            port = 23;
        }
        
        return port;
        
    }
    
    
    
    private URL parseURL(String scheme, String spec)
    throws MalformedURLException, UnknownHostException {
        
        StringTokenizer st = null;
        
        String username = null;
        String password = null;
        String host = null;
        int port = -1;
        String path = null;
        
        
        if (spec.startsWith(CLN)) {
            spec = spec.substring(1, spec.length());
        }
        
        if (spec.startsWith(SLASH_SLASH)) {
            spec = spec.substring(2, spec.length());
        }
        
        
        // Extract username and password
        // ...if there is no "@" to indicate a username or password,
        //    then set both username and password to null
        if (spec.indexOf(AT) < 0) {
            username = null;
            password = null;
        }
        
        // ...if there is a leading "@", set the username to an
        //    empty string and leave the password unset
        else if (spec.indexOf(AT) == 0) {
            username = NULL;
            password = null;
        }
        
        // ...if there is a username or password that precedes an "@",
        //    then extract and set the username and/or password
        else if (spec.indexOf(AT) > 0) {
            
            st = new StringTokenizer(spec, AT, true);
            
            String user_pass = st.nextToken();
            // Skips the "@" token. With no delimiters, nextToken then returns everything after the
            // first "@", so any later "@" stays in the rest.
            st.nextToken();
            
            spec = st.nextToken(NULL);
            
            // ":pw@host" gives an empty username and drops the password.
            if (user_pass.indexOf(CLN) == 0) {
                
                // ...if the username is empty, set the username to
                //    empty and leave the password unset
                username = NULL;
                
            } else {
                
                int index = user_pass.indexOf(CLN);
                
                if (index < 0) {
                    // Only a username is given
                    username = user_pass;
                } else {
                    // Set both a username and a password
                    username = user_pass.substring(0, index);
                    password = user_pass.substring(index + 1, user_pass.length());
                }
                
            }
            
        }
        
        
        // Extract host and port
        st = new StringTokenizer(spec, FSL);
        
        // An empty remainder has no token and throws; createURL turns that into a
        // MalformedURLException.
        String host_port = st.nextToken();
        
        if (st.hasMoreTokens()) {
            
            // With no delimiters this returns everything after the host, including its leading
            // "/", and only one "/" is removed: "h/a/b" gives "a/b".
            path = st.nextToken(NULL);
            
            if (path.startsWith(FSL)) {
                path = path.substring(1, path.length());
            }
            
        } else {
            path = NULL;
        }
        
        
        int index = host_port.indexOf(CLN);
        
        if (index < 0) {
            host = host_port;
        } else {
            
            // ...if there is no host before the CLN, throw an exception
            if (index == 0) {
                throw new MalformedURLException("no host");
            }
            
            host = host_port.substring(0, index);
            
            String port_str = host_port.substring(index + 1, host_port.length());
            
            // ...if the port is not valid, throw an exception
            try {
                
                // An empty or non-numeric port, as in "h:" or "h:x", throws.
                port = Integer.parseInt(port_str);
                
            } catch (NumberFormatException x) {
                throw new MalformedURLException("port");
            }
            
        }
        
        return new URLI(scheme, username, password, host, port, path);
        
    }
    
    
}
