/*
 * Finds out whether the router supports, enables and answers HTTPS, and reports which protocol and
 * port to use. executeCommand asks IOS for the "ip http" options to set the supported flag, then
 * reads the running config through parseResponse to fill the status and port fields. It then
 * probes the secure server in checkHTTPSBlocked, and writeStatus appends a [Protocols] section.
 * Most fields are static, so the results are shared with other classes through the static getters,
 * such as ConfigEngine and CCmdDiscover.
 */
package com.cisco.updateengine;

import com.cisco.xdm.io.Base64;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Updates the output with the HTTP and HTTPS access status.
 */

public class DiscoverHTTPS extends JUpdateCommandBase {
	/**
	 * Set to 1 when the running config holds "ip http server"; isHTTPEnabled tests for exactly 1.
	 */
	public static int _http_status = 0;
	public static int _https_status = 0;
	public static int _http_port = 80;
	public static boolean _https_supported = false;
	/**
	 * Unlike its neighbours this port is per instance, so each new instance starts at 443 until
	 * parseResponse reads a secure-port line.
	 */
	int _https_port = 443;
	/**
	 * Changed only in the catch of checkHTTPSBlocked, so a successful probe keeps whatever value
	 * was set before.
	 */
	private static boolean _https_blocked = false;
	
	public DiscoverHTTPS()
	{
	}
	
	/**
	 *
	 * @param cmdSvc The IOS Command Service
	 */
	public DiscoverHTTPS(IOSCmdService cmdSvc) {
		super(cmdSvc);
		_output = new StringBuffer();
	}

	public void checkHTTPSBlocked()
	{
		JLog.debug ( "Inside DiscoverHTTPS::checkHTTPSBlocked"  );
		boolean bHTTPSEnabled_AdHoc = false;

		// The probe needs a listening secure server, so HTTPS is switched on here and switched off
		// again after the probe only when it was switched on here.
		if( isHTTPSEnabled() == false )
		{
			ConfigEngine.enableHTTPS(true);
			bHTTPSEnabled_AdHoc = true;
		}

		boolean bConnectionRefused = false;
		String urlString;
		URL url = null;
		URLConnection urlC = null;

		try
		{
			urlString = "https://"+_cmdSvc.getIPAddress();
			if (_https_port != 443)
				urlString = urlString+":"+Integer.toString(_https_port);
			url = new URL(urlString);
			urlC = url.openConnection();
			urlC.setDoOutput(true);
			urlC.setDoInput(true);
			urlC.setUseCaches(false);

			// Basic authentication: the update engine's "username:password" encoded in Base64.
			urlC.setRequestProperty ("Authorization", "Basic "+Base64.encode(JMiscUtil.getUpdateEngine().get_username()+":"+JMiscUtil.getUpdateEngine().get_password())); 
			InputStream is = (InputStream) urlC.getInputStream();
			if ( is == null )
				bConnectionRefused = true;
		}
		catch ( Exception e )
		{
			_https_blocked = true;
			e.printStackTrace();
			String error = e.getMessage();
			JLog.error( error );

			// A handshake failure means the secure server was reached, so it is not blocked
			if ( e.toString().indexOf("SSLHandshakeException") != -1 )
				_https_blocked = false;
		}

		if ( bHTTPSEnabled_AdHoc == true ) ConfigEngine.enableHTTPS(false); 
		
		JLog.debug  ( _https_blocked ? "HTTPS is BLOCKED" : "HTTPS is not blocked" );
	}
	
	public boolean executeCommand()
	{
	    //  HTTPS may not be enabled but we need to see if the router can support HTTPS.
		JLog.debug ( "Inside DiscoverHTTPS::executeCommand"  );

		String [] showCLIs = {
				"show running-config | include ip http"
		};
		String [] execCLI = { "ip http ?" };

		try
		{
			// In config mode "ip http ?" lists the available subcommands; if secure-server is
			// among them the router can run HTTPS even when it is off.
			IOSCmdResponse[] replies = _cmdSvc.config(execCLI);
			if( JDiscoverUtil.isOKResponse(replies[0]) && 
			   (JDiscoverUtil.getOptionSupportedOnCmd(replies[0],"secure-server") == true) )
			          {
					  		_https_supported = true;
					  		JLog.debug ( "HTTPS is supported" );
			          }
			  		else JLog.debug ( "HTTPS is not supported" );

			replies = _cmdSvc.exec(showCLIs);
			if( JDiscoverUtil.isOKResponse(replies[0]) )
			{
				parseResponse(replies[0].getOutput());
			}
		}
		catch (Exception e)
		{ 
			JLog.error(e);
			JLog.error("Exception");
			e.printStackTrace();
		}
		// Runs even when the CLI commands threw, so the probe and the status use whatever was
		// parsed so far.
		checkHTTPSBlocked();
		writeStatus();

		return true;
	}
	
	/**
	 *
	 * @return Returns the int HTTPPort
	 */
	public static int getHTTPPort() {
		return _http_port;
	}
	
	/**
	 *
	 * @return Returns the boolean Flag
	 */
	public static boolean isHTTPEnabled() {
		return (_http_status == 1);
	}
	
	/**
	 *
	 * @return Returns the boolean Flag
	 */
	public static boolean isHTTPSEnabled() {
		return (_https_status == 1);
	}
	
	/**
	 *
	 * @return Returns the boolean supported flag
	 */
	public static boolean isHTTPSSupported() {
		return _https_supported;
	}
	
    /**
	  *
	  * @return Returns the boolean BlockedStatus
	  */
	public static boolean is_https_blocked() {
		return _https_blocked;
	}
	
	 /*
	 * @param response
	 *            The response from reading running config
	 */
	public void parseResponse( String response )
	{
		JLog.debug ( "Inside DiscoverHTTPS::parseResponse"  );
		JLog.debug  ( "Response is -" + response );
		StringReader strReader = new StringReader(response);
		LineNumberReader lineReader;

		try
		{
			lineReader = new LineNumberReader(strReader);
			String line = lineReader.readLine();
			while (  line != null  )
			{
				// Trimmed and lowercased so the exact equals checks match indented or mixed-case
				// config lines.
				line = line.trim().toLowerCase();
				if (  line.equals("ip http server")  ) {
					_http_status = 1;
				}
				else if ( line.equals("ip http secure-server")  ) {
					_https_status = 1;
				}
				else if ( line.indexOf("ip http port") != -1  ) {
					// For "ip http port 8080", indexOf("port") plus 5 skips "port " and leaves
					// "8080"; a secure-port line never contains "ip http port", so it reaches the
					// next branch.
					String port = line.substring(line.indexOf("port")+5);
					_http_port = Integer.parseInt(port);
				}
				else if ( line.indexOf("ip http secure-port") != -1  ) {
					String port = line.substring(line.indexOf("port")+5);
					_https_port = Integer.parseInt(port);
				}
				line = lineReader.readLine();
			}
		}
		catch ( Exception e )
		{
			// A port that is not a number throws here, which stops reading the remaining lines.
			e.printStackTrace();
		}
	}

	public void populate(Vector param) {}
	
	/**
	 *  Writes the usable protocols and their ports to the output.
	 *
	 */
	public void writeStatus()
	{
		StringBuffer sb = new StringBuffer();
		// Falls back to HTTP when HTTPS is unsupported or blocked; otherwise HTTPS comes first and
		// HTTP is added only if enabled, e.g. "Protocols=https:443, http:80".
		if ( !_https_supported ||  _https_blocked  )
		{
			sb.append("http:").append(Integer.toString(_http_port));
		}
		else
		{
			sb.append("https:").append(Integer.toString(_https_port));
			if (_http_status != 0) sb.append(", http:").append(Integer.toString(_http_port));
		}

		_output.append("[Protocols]\n");
		_output.append("Protocols=").append(sb.toString());
	}
}
