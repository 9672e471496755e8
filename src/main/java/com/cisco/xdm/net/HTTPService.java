package com.cisco.xdm.net;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.io.HTTPInputStream;
import com.cisco.xdm.io.IOSCLIHTMLInputStreamFilter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An <code>HTTPService</code> is a network service for accessing
 * an HTTP server.
 */
public class HTTPService  {
    
    
    private static final char SP            = ' ';
    private static final char TAB           = '\t';
    private static final char LF            = '\n';
    
    private static final int DEFAULT_BUFFER_SIZE = 4096;
    
    private static HTTPService _instance;
    
    
    protected static URL _base_url;
    protected static Log  _log;
    
    
    
    /**
     * Creates a new <code>HTTPService</code> for the specified
     * <code>URL</code>.
     */
    private HTTPService(URL url) {
        
        // _log must be set before setBaseURL runs, because setBaseURL logs through it. Calling
        // setBaseURL before any instance exists fails on the null log.
        _log = Log.getLog();
        
        if ( url != null ) {
            setBaseURL(url);
        }
        
        return;
        
    }
    
    
    
    /**
     * Gets the XDM Server base URL. If no XDM Server was
     * assigned, returns <code>null</code>.
     *
     * @return   HTTPService base URL.
     * @see #setBaseURL(URL)
     */
    public static URL getBaseURL() {
        return _base_url;
    }
    
    
    
    /**
     * Gets the document body as a <code>String</code> response from a
     * request with the specified URL.
     *
     * @param    url        URL of request
     * @return   The content as a <code>String</code>.
     * @throws   IOException
     */
    public synchronized String getContentAsString(URL url) throws IOException {
        
        if( url.getHost().equals("127.0.0.1") )
            return " ";
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        try {
            
            _log.debug("HTTPService GET " + url.toString());
            
            // Reads until read returns -1. Any failure, including runtime exceptions, is rethrown
            // as IOException carrying only the original message.
            BufferedInputStream bis = new BufferedInputStream(getInputStream(url));
            int count = 0;
            byte buffer[] = new byte[DEFAULT_BUFFER_SIZE];
            
            while ( (count = bis.read(buffer, 0, buffer.length)) >= 0 ) {
                baos.write(buffer, 0, count);
            }
            bis.close();
            
        } catch( Exception x ) {
            throw new IOException(x.getMessage());
        }
        
        // Bytes are decoded with the platform default charset.
        return baos.toString();
        
    }
    
    
    
    /**
     * Gets the document body as a <code>String</code> response from a
     * request with the specified URL. A URL starting with "/" is resolved
     * against the base URL.
     *
     * @param    urlstr     URL of request
     * @return   The content as a <code>String</code>.
     * @throws   MalformedURLException
     * @throws   IOException
     * @see      #getContentAsString(URL url)
     */
    public synchronized String getContentAsString(String urlstr)
    throws MalformedURLException, UnknownHostException, IOException {
        
        String content = null;
        
        // A string starting with "/" keeps the base's scheme, user info, host and port, and the
        // whole string becomes the path. Anything else must parse as a full URL.
        if (urlstr.startsWith("/")) {
            
            if (_base_url == null || _base_url.equals("")) {
                throw new UnknownHostException("Base URL not specified");
            }
            
            content = getContentAsString(
            new URLI(_base_url, urlstr));
            
        } else {
            
            content = getContentAsString(new URLI(urlstr));
            
        }
        
        return content;
        
    }
    
    
    
    /**
     * Gets the <code>InputStream</code> for the content of a
     * request with the specified URL.
     *
     * @param    url        URL of request
     * @return   An <code>InputStream</code> for the content.
     * @see      #getContentAsString(URL url)
     */
    public synchronized InputStream getInputStream(URL url)
    throws IOException {
        _log.debug("HTTPService GET " + url.toString());
        // Each call opens a new stream, which the caller must close.
        return new HTTPInputStream(url);
        
    }
    
    
    
    /**
     * Gets the <code>InputStream</code> for the content of a
     * request with the specified URL string.
     *
     * @param    urlstr     URL of request
     * @return   An <code>InputStream</code> for the content.
     * @see      #getInputStream(URL url)
     */
    public synchronized InputStream getInputStream(String urlstr)
    throws MalformedURLException, UnknownHostException, IOException {
        
        InputStream is = null;
        
        if (urlstr.startsWith("/")) {
            
            if (_base_url == null || _base_url.equals("")) {
                throw new UnknownHostException("Base URL not specified");
            }
            
            is = getInputStream(new URLI(_base_url, urlstr));
            
        } else {
            
            is = getInputStream(new URLI(urlstr));
            
        }
        
        return is;
        
    }
    
    
    /**
     * Gets the InputStream with the IOS CLI HTML removed
     */
    public synchronized InputStream getInputStreamWithoutHTML(URL url)
    throws IOException {
        return new IOSCLIHTMLInputStreamFilter( getInputStream(url) );
    }
    
    
    public synchronized InputStream getInputStreamWithoutHTML(String url)
    throws IOException {
        return new IOSCLIHTMLInputStreamFilter( getInputStream(url) );
    }
    
    
    
    /**
     * Gets an HTTPService using the default base URL.
     *
     * @return   The <code>HTTPService</code> instance.
     */
    public static synchronized HTTPService getInstance() {
        
        // The instance is created lazily under the class lock. This form leaves any existing base
        // URL untouched.
        if ( _instance == null ) {
            _instance = new HTTPService(null);
        }
        
        return _instance;
        
    }
    
    
    
    /**
     * Gets an HTTPService for the URL specified.
     *
     * @param    url        URL of request
     * @return   The <code>HTTPService</code> instance.
     */
    public static synchronized HTTPService getInstance(URL url) {
        
        // The existing instance is kept, but its base URL is replaced for every caller because the
        // base is static. A null url is ignored on first creation but throws
        // IllegalArgumentException here.
        if ( _instance == null ) {
            _instance = new HTTPService(url);
        } else {
            setBaseURL(url);
        }
        
        return _instance;
        
    }
    
    
    
    /**
     * Gets an HTTPService for the URL specified.
     *
     * @param    url        String URL of request
     * @return   The <code>HTTPService</code> instance.
     * @throws   MalformedURLException
     * @see      #getInstance(URL url)
     */
    public static synchronized HTTPService getInstance(String url)
    throws MalformedURLException, UnknownHostException  {
        return getInstance(new URLI(url));
    }
    
    
    
    /**
     * Gets the usage information for the command line.
     *
     */
    protected static String getUsage() {
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("\n");
        sb.append("NAME\n  HTTPService\n");
        sb.append("\n");
        sb.append("SYNOPSIS\n  java com.cisco.xdm.net.HTTPService <URL> [ <URL> ]\n");
        sb.append("\n");
        sb.append("DESCRIPTION\n  Retrieves one or more URLs from the command line.\n");
        sb.append("\n");
        
        return sb.toString();
        
    }
    
    
    
    /**
     * Gets the index of the non-whitespace member. The index is found by
     * starting at the specified location and iterating the string until
     * a non-whitespace character is found and then the index is returned.
     * Whitespace characters are:<br />
     * <ul>
     *  <li><code>SP</code>  : Space character (0x20)</li>
     *  <li><code>TAB</code> : Horizontal Tab character (0x9)</li>
     *  <li><code>LF</code>  : End of line character(0xa)</li>
     * </ul>
     *
     * @param    s          String to check
     * @param    index      Beginning index
     * @return   The index of the starting non-whitespace character or
     *           <code>-1</code> if no non-whitespace character could be
     *           found.
     */
    protected static final int indexOfNonWhitespace(String s, int index) {
        
        // Only space, tab and LF count as whitespace, so "\r" stops the scan. An index at or past
        // the end returns -1, and a negative index throws.
        int length = s.length();
        
        for ( ; index < length; index++ ) {
            
            char c = s.charAt(index);
            
            if ( c != SP && c != TAB && c != LF) {
                return index;
            }
        }
        
        return -1;
        
    }
    
    
    
    /**
     * Begins calling an HTTPService instance from the command line.
     */
    public static void main(String[] args) {
        
        Vector urls = new Vector();
        
        if (args.length <= 0) {
            System.out.println(getUsage());
            System.exit(0);
        }
        
        // Bad arguments are reported and skipped, and the remaining URLs are still fetched.
        for (int ii = 0; ii < args.length; ii++) {
            
            try {
                
                urls.addElement(new URLI(args[ii]));
                
            } catch (MalformedURLException x) {
                System.out.println("Invalid URL: " + args[ii]);
            } catch (UnknownHostException x) {
                System.out.println("Unknown host: " + args[ii]);
            }
            
        }
        
        // Usage is printed with exit code 0 both when there are no arguments and when none of them
        // parsed.
        if (urls.size() <= 0) {
            System.out.println(getUsage());
            System.exit(0);
        }
        
        URL url = null;
        Enumeration e = urls.elements();
        
        while (e != null && e.hasMoreElements()) {
            
            url = (URL) e.nextElement();
            
            try {
                
                // Each argument was parsed as a full URL, so no base URL is needed here.
                System.out.println(getInstance().getContentAsString(url));
                System.out.println("--------------------------------------------------------------------------------");
                
            } catch (IOException x) {
                System.out.println(x.getMessage());
            }
            
        }
        
    }
    
    
    
    /**
     * Keeps only the lines inside a form, dropping the form tags and the
     * lines starting with "complete" or "command".
     */
    public static String removeIOSCLIHTML(String html) {
        
        
        String       line         = null;
        String       line_lc      = null;
        boolean      is_form      = false;
        StringBuffer response     = new StringBuffer();
        // With "\n" as the only delimiter, blank lines vanish and a trailing "\r" stays on each
        // line.
        StringTokenizer lines     = new StringTokenizer(html, LF+"");
        
        
        while (lines.hasMoreTokens()) {
            
            
            line      = lines.nextToken();
            line_lc   = line.toLowerCase();
            
            
            // Tags match by case-insensitive prefix, so a line with whitespace before "<form" is
            // not treated as a tag. The tag lines themselves are dropped, and lines outside any
            // form are discarded.
            if (line_lc.startsWith("<form")) {
                is_form = true;
                continue;
            }
            
            
            else if (line_lc.startsWith("</form")) {
                // A single closing tag ends form mode, even after several opening tags.
                is_form = false;
                continue;
            }
            
            
            else if (is_form && !line_lc.startsWith("complete") &&
            !line_lc.startsWith("command")) {
                // Each kept line gets a new LF, so any non-empty result ends with "\n".
                response.append(line + LF);
                continue;
            }
            
            
        }
        
        return response.toString();
        
    }
    
    /**
     * Sets the base URL at which to contact the HTTP server for all
     * the HTTPService connections.
     *
     * @param    url        URL for HTTP server
     * @see #getBaseURL()
     */
    public static synchronized void setBaseURL(URL url) {
        
        if ( url == null ) {
            throw new IllegalArgumentException("url == null");
        }
        
        _base_url = url;
        _log.debug("HTTPService Base: " + _base_url.toString());
        
        return;
        
    }
    
    
}
