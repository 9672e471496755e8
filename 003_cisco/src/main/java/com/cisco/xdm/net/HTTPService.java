package com.cisco.xdm.net;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.io.HTTPInputStream;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

/**
 * This class extends provides methods for HTTP messaging.  All of the content-oriented
 * messaging methods (i.e. returning input streams or strings) use this class as the 
 * message factory.
 */
public class HTTPService {

    /**
     * The space character.
     */
    private static final char SP = ' ';

    /**
     * The tab character.
     */
    private static final char TAB = '\t';

    /**
     * The line feed character.
     */
    private static final char LF = '\n';

    /**
     * The default size of the buffer to use when retrieving content. The value
     * of this property is {@value}.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * The single instance of this class.
     */
    private static HTTPService _instance = null;

    /**
     * The base URL for delivering content.
     */
    protected static URL _base_url = null;

    /**
     * Application log.
     */
    protected static Log _log = null;

    /**
     * Creates a new HTTPService instance.
     *
     * <p>
     * </p>
     * @param url the base URL to use when generating requests from relative URLs
     */
    private HTTPService(URL url) {
        _log = Log.getLog();
        if (url != null) {
            this.setBaseURL(url);
        }
    }

    /**
     * Get the base URL for this service.
     *
     * <p>
     * </p>
     * @return the base URL
     */
    public static URL getBaseURL() {
        return _base_url;
    }

    /***** functions *******/

    /**
     * Retrieves the content for the specified URL as a string.
     *
     * <p>
     * </p>
     * @param url the URL
     */
    public synchronized String getContentAsString(URL url) throws java.io.IOException {
    	if(url.getHost().equals("127.0.0.1")) {
    		return " ";
    	}
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            _log.debug(new StringBuffer("HTTPService GET ").append(url.toURL()).toString());
            java.io.BufferedInputStream bis = new java.io.BufferedInputStream(this.getInputStream(url));
            int count = 0;
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            while ((count = bis.read(buffer, 0, buffer.length)) >= 0) {
                baos.write(buffer, 0, count);
            }
            bis.close();
        } catch (Exception x) {
            throw new java.io.IOException(x.getMessage());
        }

        return baos.toString();

    }

    /**
     * Get the content of the URL supplied as a string.
     *
     * <p>
     * </p>
     * @param urlstr the URL
     */
    public synchronized String getContentAsString(String urlstr) throws java.net.MalformedURLException, java.net.UnknownHostException,
                java.io.IOException {

        String content = null;

        if (urlstr.startsWith("/")) {
            if (_base_url == null || _base_url.equals("")) {
                throw new java.net.UnknownHostException("Base URL not specified");
            }
            content = this.getContentAsString(new URLI(_base_url, urlstr));
        } else {
            content = this.getContentAsString(new URLI(urlstr));
        }

        return content;

    }

    /**
     * Get the inputstream for the URL supplied.
     *
     * <p>
     * </p>
     * @param url the URL
     */
    public synchronized java.io.InputStream getInputStream(URL url) throws java.io.IOException {
        _log.debug(new StringBuffer("HTTPService GET ").append(url.toURL()).toString());
        return (java.io.InputStream) new HTTPInputStream(url);
    }

    /**
     * Get the inputstream for the URL supplied.
     *
     * <p>
     * </p>
     * @param urlstr the URL
     */
    public synchronized java.io.InputStream getInputStream(String urlstr) throws java.net.MalformedURLException,
                java.net.UnknownHostException, java.io.IOException {

        java.io.InputStream is = null;

        if (urlstr.startsWith("/")) {
            if (_base_url == null || _base_url.equals("")) {
                throw new java.net.UnknownHostException("Base URL not specified");
            }
            is = this.getInputStream(new URLI(_base_url, urlstr));
        } else {
            is = this.getInputStream(new URLI(urlstr));
        }

        return is;

    }

    /**
     * Get the inputstream for the URL supplied without any IOS CLI HTML.
     *
     * <p>
     * </p>
     * @param url the URL
     */
    public synchronized java.io.InputStream getInputStreamWithoutHTML(URL url) throws java.io.IOException {
        return (java.io.InputStream) new com.cisco.xdm.io.IOSCLIHTMLInputStreamFilter(getInputStream(url));
    }

    /**
     * Get the inputstream for the URL supplied without any IOS CLI HTML.
     *
     * <p>
     * </p>
     * @param url the URL
     */
    public synchronized java.io.InputStream getInputStreamWithoutHTML(String url) throws java.io.IOException {
        return (java.io.InputStream) new com.cisco.xdm.io.IOSCLIHTMLInputStreamFilter(getInputStream(url));
    }

    /**
     * Get the singleton instance.
     *
     * <p>
     * </p>
     * @return the singleton instance
     */
    public static synchronized HTTPService getInstance() {
        if (_instance == null) {
            _instance = new HTTPService(null);
        }
        return _instance;
    }

    /**
     * Get the singleton instance.
     *
     * <p>
     * </p>
     * @param url the base URL (i.e. request) used when requesting relative URLs
     * @return the singleton instance
     */
    public static synchronized HTTPService getInstance(URL url) {
        if (_instance == null) {
            _instance = new HTTPService(url);
        } else {
            HTTPService.setBaseURL(url);
        }
        return _instance;
    }

    /**
     * Get the singleton instance.
     *
     * <p>
     * </p>
     * @param spec the base URL (i.e. request) used when requesting relative URLs
     * @return the singleton instance
     */
    public static synchronized HTTPService getInstance(String spec) throws java.net.MalformedURLException,
                java.net.UnknownHostException {
        return HTTPService.getInstance(new URLI(spec));
    }

    /**
     * Generate the usage message.
     *
     * <p>
     * </p>
     * @return the usage texts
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
     * Return the index of the next non-whitespace character.
     *
     * <p>
     * </p>
     * @param s the string to be searched
     * @param index the starting point for the search
     *
     * @return the index of the next non-whitespace character or -1 if all of the remaining characters are whitespace
     */
    protected static final int indexOfNonWhitespace(String s, int index) {
        int length = s.length();
        for (; index < length; index++) {
            char c = s.charAt(index);
            if (c != SP && c != TAB && c != LF) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The main method for this class.
     *
     * <p>
     * </p>
     * @param args the command-line arguments
     */
    public static void main(String[] args) {

        java.util.Vector urls = new java.util.Vector();

        if (args.length <= 0) {
            Log.getInstance().debug(getUsage());
            System.exit(0);
        }

        for (int ii = 0; ii < args.length; ii++) {
            try {
                urls.addElement(new URLI(args[ii]));
            } catch (java.net.MalformedURLException e) {
                Log.getInstance().debug(new StringBuffer("Invalid URL: ").append(args[ii]).toString());
            } catch (java.net.UnknownHostException e) {
                Log.getInstance().debug(new StringBuffer("Unknown host: ").append(args[ii]).toString());
            }
        }

        if (urls.size() <= 0) {
            Log.getInstance().debug(getUsage());
            System.exit(0);
        }

        URL url = null;
        java.util.Enumeration e = urls.elements();

        while ((e != null) && e.hasMoreElements()) {
            url = (URL) e.nextElement();
            try {
                Log.getInstance().debug(HTTPService.getInstance().getContentAsString(url));
                Log.getInstance().debug(
                            "--------------------------------------------------------------------------------");
            } catch (java.io.IOException x) {
                Log.getInstance().debug(x.getMessage());
            }
        }

    }

    /**
     * Retrieve the IOS CLI textarea response.
     *
     * <p>
     * </p>
     * @param html the IOS CLI HTML response
     * @return the IOS CLI textarea response
     */
    public static String removeIOSCLIHTML(String html) {

        String line = null;
        String line_lc = null;
        boolean is_form = false;

        StringBuffer response = new StringBuffer();
        StringTokenizer lines = new StringTokenizer(html, "\n");

        while (lines.hasMoreTokens()) {
            line = lines.nextToken();
            line_lc = line.toLowerCase();
            if (line_lc.startsWith("<form")) {
                is_form = true;
            } else if (line_lc.startsWith("</form")) {
                is_form = false;
            } else if (is_form && !line_lc.startsWith("complete") && !line_lc.startsWith("command")) {
                response.append(new StringBuffer(line).append("\n").toString());
            }
        }

        return response.toString();

    }

    /**
     * Set the base URL (i.e. request) for this service.
     *
     * <p>
     * </p>
     * @param url the URL
     */

    public static synchronized void setBaseURL(URL url) {
        if (url == null) {
            throw new java.lang.IllegalArgumentException("url == null");
        }
        _base_url = url;
    }

}
