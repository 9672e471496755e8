package com.cisco.xdm.io;

import com.cisco.xdm.net.URL;
import com.cisco.xdm.net.URLI;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class extends the java.io.InputStream class to simplify communicating with 
 * HTTP services.
 */
public class HTTPInputStream extends java.io.InputStream implements java.io.Serializable {

    /**
     * The InputStream which supplies the response.
     */
    java.io.InputStream in;

    /**
     * The URLConnection.
     */
    java.net.URLConnection conn;

    /**
     * The response headers.
     */
    java.util.Hashtable headers;
    
    /**
     * Creates a new HTTPInputStream and opens it.
     *
     * <p>
     * </p>
     * @param url the URL used by the message
     *
     * @exception java.io.IOException if an IO Error happens
     * @exception java.net.MalformedURLException if an invalid URL is supplied
     */
    public HTTPInputStream(URL url) throws java.io.IOException, java.net.MalformedURLException {

        super();

        // The scheme is compared case-insensitively, so "HTTPS" is accepted. Any other scheme is
        // rejected before a connection is opened.
        if (!url.getScheme().toLowerCase().equals("http") && !url.getScheme().toLowerCase().equals("https")) {
            throw new java.net.MalformedURLException("unknown protocol");
        }

        // openConnection does not contact the server yet. The Authorization header must be set
        // here, before the response stream is requested, because request properties cannot be
        // changed once the connection is made.
        conn = url.toURL().openConnection();
        // Credentials are sent only when both username and password are non-null; an empty
        // password still counts. For user "u" and password "p", the string "u:p" is passed to
        // Base64.encode and the header becomes "Basic " followed by that result.
        if (url.getUsername() != null && url.getPassword() != null) {
            String enc = Base64.encode(new StringBuffer(url.getUsername()).append(":").append(url.getPassword()).toString());
            conn.setRequestProperty("Authorization", new StringBuffer("Basic ").append(enc).toString());
        }

        // A FileNotFoundException while opening the response is reported as an authentication
        // problem. Any other IOException propagates unchanged.
        try {
            in = com.cisco.nm.util.sgz.SgzApplet.getInputStreamFromURLConnection(conn);
        } catch (FileNotFoundException e) {
            throw new IOException("Authentication required or invalid");
        }

        // Header index 0 is the status line, so the keyed headers start at 1.
        if (conn != null) {
            String key = null, value = null;
            headers = new java.util.Hashtable();
            // Copying stops at the first index with no key. Keys are stored lowercased, so lookups
            // in the table need lowercase names. If keys differ only in case, the later one
            // replaces the earlier.
            for (int ii = 1; (key = conn.getHeaderFieldKey(ii)) != null; ii++) {
                value = conn.getHeaderField(key);
                headers.put(key.toLowerCase(), value);
            }
        }

    }

    /**
     * Creates a new HTTPInputStream for the url supplied an opens it.
     *
     * <p>
     * </p>
     * @param spec the URL used by the message
     *
     * @exception java.io.IOException if an IO Error happens
     * @exception java.net.MalformedURLException if an invalid URL is supplied
     */
    public HTTPInputStream(String spec) throws java.io.IOException, java.net.MalformedURLException {
        this(new URLI(spec));
    }

    /**
     * Creates a new HTTPInputStream for the url supplied an opens it.
     *
     * <p>
     * </p>
     * @param username optional username required by the message
     * @param password optional password required by the message
     * @param host the hostname used by the message
     * @param port the port number used by the message
     * @param path the uri path used by the message
     *
     * @exception java.io.IOException if an IO Error happens
     * @exception java.net.UnknownHostException if an invalid host is supplied
     */
    public HTTPInputStream(String username, String password, String host, int port, String path)
                throws java.io.IOException, java.net.UnknownHostException {
        this(new URLI("http", username, password, host, port, path));
    }

    /**
     * Creates a new HTTPInputStream for the url supplied an opens it.
     *
     * <p>
     * </p>
     * @param protocol the protocol used by the message
     * @param username optional username required by the message
     * @param password optional password required by the message
     * @param host the hostname used by the message
     * @param port the port number used by the message
     * @param path the uri path used by the message
     *
     * @exception java.io.IOException if an IO Error happens
     * @exception java.net.UnknownHostException if an invalid host is supplied
     */
    public HTTPInputStream(String protocol, String username, String password, String host, int port, String path)
                throws java.io.IOException, java.net.UnknownHostException {
        this(new URLI(protocol, username, password, host, port, path));
    }

    /**
     * Creates a new HTTPInputStream for the url supplied an opens it.
     *
     * <p>
     * </p>
     * @param url the URL used by the message
     *
     * @exception java.io.IOException if an IO Error happens
     * @exception java.net.MalformedURLException if an invalid URL is supplied
     */
    public HTTPInputStream(java.net.URL url) throws java.io.IOException, java.net.MalformedURLException {
        this(new URLI(url.toString()));
    }

    /***** functions *******/

    /**
     * Close the underlying stream.
     */
    public void close() throws java.io.IOException {
        // Only the response stream is closed; the connection object is kept, so the header getters
        // still work afterwards.
        in.close();
    }

    /**
     * Return the content-encoding.
     *
     * @return the content-encoding if available otherwise null
     */
    public String getContentEncoding() {
        return conn.getHeaderField("content-encoding");
    }

    /**
     * Return the content-length.
     *
     * @return the content-length if available otherwise -1
     */
    public int getContentLength() {
        // Returns -1 both when the header is missing and when its value cannot be parsed as an
        // int.
        return conn.getHeaderFieldInt("content-length", -1);
    }

    /**
     * Return the content-type.
     *
     * @return the content-type if available otherwise null
     */
    public String getContentType() {
        return conn.getHeaderField("content-type");
    }

    /**
     * Return the date header.
     *
     * @return the date header as an epoch time (milliseconds)
     */
    public long getDate() {
        // Returns 0 when the header is missing or cannot be parsed as a date. A caller cannot tell
        // that apart from the epoch itself.
        return conn.getHeaderFieldDate("date", 0L);
    }

    /**
     * Return the expires header.
     *
     * @return the expires header as an epoch time (milliseconds)
     */
    public long getExpiration() {
        return conn.getHeaderFieldDate("expires", 0L);
    }

    /**
     * Return the specified response header.
     *
     * @return the response header
     */
    public String getHeaderField(String name) {
        if (conn != null) {
            return conn.getHeaderField(name);
        } else {
            return null;
        }
    }

    /**
     * Returns the response headers.
     *
     * @return the headers
     */
    public java.util.Hashtable getHeaders() {
        // This is the live table built once during construction, not a copy. Changes made by a
        // caller are seen by every later caller.
        return headers;
    }

    /**
     * Return the last-modified header.
     *
     * @return the last-modified header as an epoch time (milliseconds)
     */
    public long getLastModified() {
        return conn.getHeaderFieldDate("last-modified", 0L);
    }

    /**
     * Read the next byte from the response.
     *
     * @return the byte as an integer
     *
     * @exception java.io.IOException if an IO Error happens
     */
    public int read() throws java.io.IOException {
        return in.read();
    }

    /**
     * Read the specified number of bytes from the response.
     *
     * @return the number of bytes read
     *
     * @exception java.io.IOException if an IO Error happens
     */
    public int read(byte b[]) throws java.io.IOException {
        // Delegates to the three-argument read of the response stream, so it returns -1 at end of
        // stream.
        return in.read(b, 0, b.length);
    }

    /**
     * Read the specified number of bytes from the response.
     *
     * @return the number of bytes read
     *
     * @exception java.io.IOException if an IO Error happens
     */
    public int read(byte b[], int off, int len) throws java.io.IOException {
        return in.read(b, off, len);
    }

}
