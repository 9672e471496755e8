/*
 * Finds which web protocols the router serves and writes a "[Protocols]" section. executeCommand
 * first asks the router whether "ip http" offers a secure-server option. It then reads the "ip
 * http" lines of the running configuration into shared static status and port fields. Next it
 * tries a real HTTPS connection to see whether the port is reachable, and finally it formats the
 * result. This order matters because the connection test reads the HTTPS port and enabled state
 * that parseResponse sets.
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

public class DiscoverHTTPS extends JUpdateCommandBase{
	/**
	 * 0: disabled; 1 = enabled
	 */
	public static int _http_status = 0;
	/**
	 * Same 0/1 meaning for the secure server. Like _http_status, it is only ever set to 1 here, so
	 * a value from an earlier run persists.
	 */
	public static int _https_status = 0;
	
	public static int _http_port = 80;
	/**
	 * Unlike the other fields this one is per instance; "ip http secure-port" overrides the 443
	 * default.
	 */
	int _https_port = 443;
	
	public static boolean _https_supported = false;
	private static boolean _https_blocked = false;
	
	public DiscoverHTTPS() {
	}
	public DiscoverHTTPS(IOSCmdService cmdSvc) {
		super(cmdSvc);
    _output = new StringBuffer();
	}
	public void checkHTTPSBlocked(){
		JLog.debug("Inside DiscoverHTTPS::checkHTTPSBlocked");
		boolean bHTTPSEnabled_AdHoc = false;
		// If HTTPS is off, it is switched on only for the probe and switched back off at the end.
		if (!isHTTPSEnabled()){
			
			ConfigEngine.enableHTTPS(true);
			bHTTPSEnabled_AdHoc = true;
		}
		
		boolean bConnectionRefused = false;

		URL url = null;
		URLConnection urlC = null;
		InputStream is;

		try {

			String urlString = new StringBuffer("https://").append(
					_cmdSvc.getIPAddress()).toString();
			// The default port 443 is left out of the URL.
			if (_https_port != 443) {
				urlString = new StringBuffer(urlString).append(":").append(
						Integer.toString(_https_port)).toString();
			}

			url = new URL(urlString);

			urlC = url.openConnection();
			urlC.setDoOutput(true);
			urlC.setDoInput(true);
			urlC.setUseCaches(false);
			// basic authentication with the router credentials
			urlC.setRequestProperty(
					"Authorization",
					new StringBuffer("Basic ").append(
							Base64.encode(new StringBuffer(String.valueOf(JMiscUtil
									.getUpdateEngine().get_username()))
									.append(":").append(
											JMiscUtil.getUpdateEngine()
													.get_password())
									.toString())).toString());

			is = urlC.getInputStream();
			if (is == null) {
				bConnectionRefused = true;
			}

		} catch (Exception e) {
			// Any failure to connect marks HTTPS as blocked, except an SSL handshake failure,
			// because that shows the port answered.
			_https_blocked = true;
			e.printStackTrace();
			String error = e.getMessage();
			JLog.error(error);
			JLog.printStackTrace(e);
			// a handshake failure means the port answered, so it is not blocked
			if (e
					.toString().indexOf(
							"SSLHandshakeException") != -1){
				_https_blocked = false;
			}
			
		}
		
		if (bHTTPSEnabled_AdHoc){
			ConfigEngine.enableHTTPS(false);
		}
		
		JLog.debug(_https_blocked ? "HTTPS is BLOCKED" : "HTTPS is not blocked");
	}
	
	public boolean executeCommand() {
		JLog.debug("Inside DiscoverHTTPS::executeCommand");
		IOSCmdResponse[] replies;
		final String[] showCLIs = new String[] { "show running-config | include ip http" };
		final String[] execCLI = new String[] { "ip http ?" };

		try {
			replies = _cmdSvc.config(execCLI);
			// HTTPS counts as supported only if the help output of the first reply is OK and lists
			// the "secure-server" option.
			if (JDiscoverUtil.isOKResponse(replies[0]) && JDiscoverUtil.getOptionSupportedOnCmd(replies[0], "secure-server")) {
				_https_supported = true;
				JLog.debug("HTTPS is supported");
			} else {
				JLog.debug("HTTPS is not supported");
			}
			
			replies = _cmdSvc.exec(showCLIs);
			if (JDiscoverUtil.isOKResponse(replies[0])) {
				parseResponse(replies[0].getOutput());
			}
		} catch (Exception e) {
      JLog.error(e);
      JLog.error("Exception");
      JLog.printStackTrace(e);
			e.printStackTrace();
		}
		
		// Runs even if the CLI commands above threw, using whatever status and port values are
		// already set.
		checkHTTPSBlocked();
    writeStatus();
		return true;
	}
	public static int getHTTPPort(){
		return _http_port;
	}
	public static boolean isHTTPEnabled(){
		return _http_status == 1;
	}
	public static boolean isHTTPSEnabled(){
		return _https_status == 1;
	}
	public static boolean isHTTPSSupported(){
		return _https_supported;
	}
	public static boolean is_https_blocked() {
		return _https_blocked;
	}
	public void parseResponse(String response){
		JLog.debug("Inside DiscoverHTTPS::parseResponse");
		JLog.debug("Response is -" + response);
		StringReader strReader = new StringReader(response);
		String line = null;
		try {
		    LineNumberReader lineReader = new LineNumberReader(strReader);
		    line = lineReader.readLine();
		    while(line != null){
		      // Lines are trimmed and lowercased, so matching ignores indentation and case.
		      line = line.trim().toLowerCase();
		      if (line.equals("ip http server")){
		      	_http_status = 1;
		      }else if (line.
						equals("ip http secure-server")){
						_https_status = 1;
		      }else if (line.indexOf("ip http port") != -1){
		      	String port = line.substring(line.indexOf("port") + 5);
		      	_http_port = Integer.parseInt(port);
		      } else if (line.indexOf("ip http secure-port") != -1){
		      	String port = line.substring(line.indexOf("port") + 5);
		      	_https_port = Integer.parseInt(port);
		      } 
		      line = lineReader.readLine();
		    }
		} catch (Exception e) {
      e.printStackTrace();
      JLog.printStackTrace(e);   
      return;
		}
	}
	@Override
	public void populate(Vector param) {
		return;
	}
	public void writeStatus(){
		StringBuffer sb = new StringBuffer();
		// HTTPS is reported only when it is supported and not blocked. For example, with the
		// secure server supported, reachable and HTTP on, the ports 443 and 80 give
		// "Protocols=https:443, http:80". Otherwise only "http:" and the HTTP port are reported,
		// even when HTTP is disabled.
		if (_https_supported && _https_blocked != true){
			sb.append("https:").append(Integer.toString(_https_port));
			if (_http_status != 0){
				sb.append(", http:").append(Integer.toString(_http_port));
			}
		} else{
			sb.append("http:").append(Integer.toString(_http_port));
		}
    _output.append("[Protocols]\n");
    _output.append("Protocols=").append(sb.toString());
	}
	
}
