package com.cisco.xdm.io;

import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.net.URL;
import com.cisco.xdm.net.URLI;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * An <code>HTTPInputStream</code> opens an HTTP connection and reads the
 * contents of an <code>URL</code>.
 */
public class HTTPInputStream extends InputStream {
    
    
    InputStream in;
    URLConnection conn;
    Hashtable headers;
    
    
    /**
     * Creates an input stream from an <code>URL</code>.
     *
     * @param    url        An <code>URL</code>
     * @throws   IOException
     * @throws   MalformedURLException
     */
    public HTTPInputStream(URL url) throws IOException, MalformedURLException {
        
        if (!url.getScheme().toLowerCase().equals("http") &&
        !url.getScheme().toLowerCase().equals("https")) {
            throw new MalformedURLException("unknown protocol");
        }
        
        //Do the "real" URL connection instead of just opening a stream to it.
        //Will allow the later use of the URL connection object when caller
        //needs to get at the HTTP header.
        conn = url.toURL().openConnection();
        String enc=null;
        
        if (url.getUsername()!=null && url.getPassword()!=null) {
            enc = Base64.encode(url.getUsername() + ":" + url.getPassword());
            conn.setRequestProperty("Authorization", "Basic "+enc);
        }
        
        try {
            in = SgzApplet.getInputStreamFromURLConnection(conn);
        } catch (FileNotFoundException fnfx) {
            throw new IOException("Authentication required or invalid");
        }
        
        //Still want to extract the header field here, since caller may want to
        //get whole list of header fields/values at beginning.
        
        if (conn != null) {
            
            String key  = null;
            String value = null;
            headers = new Hashtable();
            
            for ( int ii = 1; (key = conn.getHeaderFieldKey(ii)) != null; ii++) {
                
                value = conn.getHeaderField(key);
                headers.put(key.toLowerCase(), value);
                
            }
        }
    }
    
    
    
    /**
     * Creates an input stream from a <code>String</code>.
     *
     * @param    spec       A <code>String</code> that is decoded to an
     *                      <code>URL</code>.
     * @throws   IOException
     * @throws   MalformedURLException
     */
    public HTTPInputStream(String spec) throws IOException, MalformedURLException {
        this(new URLI(spec));
    }
    
    
    
    /**
     * Creates an HTTP input stream from a <i>username</i>, <i>password</i>,
     * <i>host</i>, <i>port</i> and <i>path</i>.
     *
     * @param    username   The user name to authenticate with.
     * @param    password   The password to authenticate with.
     * @param    host       The name of the HTTP host to connect to.
     * @param    port       The port of the host to connect to.
     * @param    path       The path of the file to retrieve.
     * @throws   IOException
     * @throws   UnknownHostException
     */
    public HTTPInputStream(String username, String password, String host, int port, String path) throws IOException, UnknownHostException {
        this(new URLI("http", username, password, host, port, path));
    }
    
    
    
    /**
     * Creates an input stream from a <i>protocol</i>, <i>username</i>,
     * <i>password</i>, <i>host</i>, <i>port</i> and <i>path</i>.
     *
     * @param    protocol   The protocol scheme to use.
     * @param    username   The user name to authenticate with.
     * @param    password   The password to authenticate with.
     * @param    host       The name of the HTTP host to connect to.
     * @param    port       The port of the host to connect to.
     * @param    path       The path of the file to retrieve.
     * @throws   IOException
     * @throws   UnknownHostException
     */
    public HTTPInputStream(String protocol, String username, String password, String host, int port, String path) throws IOException, UnknownHostException  {
        this(new URLI(protocol, username, password, host, port, path));
    }
    
    
    /**
     * Creates an input stream from a <code>java.net.URL</code>
     *
     * @param    url        An <code>java.net.URL</code>
     * @throws   IOException
     * @throws   MalformedURLException
     */
    public HTTPInputStream(java.net.URL url) throws IOException, MalformedURLException {
        this(new URLI(url.toString()));
    }
    
    
    
    /**
     * Closes this input stream and
     * releases any system resources associated with the stream.
     *
     * @throws   IOException
     */
    public void close() throws IOException {
        in.close();
    }
    
    
    
    /**
     * Returns the value of the <code>Content-Encoding</code> HTTP response
     * header field.
     *
     * @return   The content encoding defined by the HTTP response header field,
     *           or <code>null</code> if the encoding is unknown.
     * @see java.net.URLConnection#getHeaderField(java.lang.String)
     */
    public String getContentEncoding() {
        return conn.getHeaderField("content-encoding");
    }
    
    
    /**
     * Returns the value of the <code>Content-Length</code> HTTP response
     * header field.
     *
     * @return   The length of the content defined by the HTTP response<br>
     * -1 if no size is defined.
     * @see java.net.URLConnection#getHeaderField(java.lang.String)
     */
    public int getContentLength() {
        return conn.getHeaderFieldInt("content-length", -1);
    }
    
    
    /**
     * Returns the value of the <code>Content-Type</code> HTTP response field.
     *
     * @return   The content type defined by the HTTP response header field,
     * or <code>null</code> if the type is unknown.
     * @see java.net.URLConnection#getContentType
     */
    public String getContentType() {
        return conn.getHeaderField("content-type");
    }
    
    
    /**
     * Gets the value of the <code>Date</code> HTTP response header field.
     *
     * @return   The date defined by the HTTP response header field, or
     *           <code>0</code> if the date is unknown.
     * @see java.net.URLConnection#getHeaderFieldDate(java.lang.String, long)
     */
    public long getDate() {
        return conn.getHeaderFieldDate("date", 0);
    }
    
    
    
    /**
     * Gets the value of the <code>Expires</code> HTTP response header field.
     *
     * @return   The expiration defined by the HTTP response header field, or
     *           <code>0</code> if the expiration is unknown.
     * @see java.net.URLConnection#getHeaderFieldDate(java.lang.String, long)
     */
    public long getExpiration() {
        return conn.getHeaderFieldDate("expires", 0);
    }
    
    
    
    /**
     * Returns the value of the named header field.
     *
     * @param    name       Name of header field
     */
    public String getHeaderField(String name) {
        
        if ( conn != null ) {
            return conn.getHeaderField(name);
        }
        else {
            return null;
        }
    }
    
    
    
    /**
     * Gets a <code>Hashtable</code> of the HTTP response header fields,
     * keyed by lower-case field name.
     */
    public Hashtable getHeaders() {
        return headers;
    }
    
    
    
    /**
     * Gets the value of the <code>Last-Modified</code> HTTP response
     * header field.
     *
     * @return   The last modification date as defined by the HTTP response
     *           header field, or <code>0</code> if the field is not set.
     * @see java.net.URLConnection#getHeaderFieldDate(java.lang.String, long)
     */
    public long getLastModified() {
        return conn.getHeaderFieldDate("last-modified", 0);
    }
    
    
    
    /**
     * Reads the next byte of data from the input stream.
     *
     * @return   The next byte of data, or -1 if the end of the file
     *           is reached.
     * @throws   IOException
     */
    public int read() throws IOException {
        return in.read();
    }
    
    
    
    /**
     * Reads bytes of data from the input stream and stores them into
     * a byte array.
     * Read <code>b.length</code> bytes from the input stream.
     *
     * @param    b          The buffer to store the data that is read.
     * @throws   IOException
     */
    public int read(byte[] b) throws IOException {
        return in.read(b, 0, b.length);
    }
    
    
    
    /**
     * Reads bytes of data from the input stream and stores them into
     * a byte array.
     * Read <code>len</code> bytes from the input stream.
     *
     * @param    b          The buffer to store the data that is read.
     * @param    off
     * @param    len        The number of bytes read. If <code>-1</code> is
     *                      returned, the end of the stream has been reached.
     * @throws   IOException
     */
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }
    
}
