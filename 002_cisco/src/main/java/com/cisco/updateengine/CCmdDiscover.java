package com.cisco.updateengine;

import com.cisco.xdm.io.Base64;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Prepares the output of the status of all required components on the Cisco
 * router.
 * 
 * Runs the protocol, HTTP access, subsystem, model and flash discovery,
 * reads the package and legacy version XML files and the installed
 * application size, then writes the output.
 */
public class CCmdDiscover extends JUpdateCommandBase {
	
	public CCmdDiscover(){
	}
	
	public CCmdDiscover(IOSCmdService cmdsvc)
	{
		this._cmdSvc = cmdsvc;
	}
	
	
	/**
	 * Makes sure that the router application can access the router through HTTP
	 * with the update engine's credentials. If the connection is refused, HTTP is
	 * disabled again when it was enabled ad hoc, and the update engine is notified.
	 */
	
	public void checkHTTPAccess(boolean bHTTP_Enabled_AdHoc)
	{
		boolean bConnectionRefused = false;
		String urlString;
		URL url = null;
		URLConnection urlC = null;

		try
		{
			urlString = "http://"+_cmdSvc.getIPAddress();
			if (DiscoverHTTPS.getHTTPPort() != 80)
				urlString = urlString + ":"+Integer.toString(DiscoverHTTPS.getHTTPPort());
			url = new URL(urlString);
			urlC = url.openConnection();
			urlC.setDoOutput(true);
			urlC.setDoInput(true);
			urlC.setUseCaches(false);

			urlC.setRequestProperty ("Authorization", "Basic "+Base64.encode(JMiscUtil.getUpdateEngine().get_username()+":"+JMiscUtil.getUpdateEngine().get_password())); 
			InputStream is = (InputStream) urlC.getInputStream();
			if ( is == null )
				bConnectionRefused = true;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			bConnectionRefused = true;
		}

		if ( bConnectionRefused == true )
		{
			if ( bHTTP_Enabled_AdHoc == true ) ConfigEngine.enableHTTP(false); 

			JMiscUtil.getUpdateEngine().httpConnection_ToRouter_Refused();
		}
	}
	
	private void discoverFlash(){
		_output.append(JDiscoverFlash.discover(_cmdSvc));
		writeNextLine();
	}
	
	/**
	 * Enables HTTP access to the router if it is not already enabled, checks
	 * HTTP access from the router application and disables HTTP again if it
	 * was enabled here.
	 */
	
	public void discoverHTTPAccess()
	{
		boolean bHTTPEnabled_AdHoc = false;
		if( DiscoverHTTPS.isHTTPEnabled() != true )
		{
			ConfigEngine.enableHTTP(true);
			bHTTPEnabled_AdHoc = true;
		}

		checkHTTPAccess(bHTTPEnabled_AdHoc);

		if ( bHTTPEnabled_AdHoc == true ) ConfigEngine.enableHTTP(false); 
	}
	
	 /**
	  * Discover the Installed application Size 
	  */
	public void discoverInstalledAppSize(){
		_output.append(new AppSizeFinder().discover());
	}
	
	private void discoverModel(){
		_output.append(JDiscoverMisc.discover(_cmdSvc));
		writeNextLine();
	}
	/**
	 * Discovers the HTTP and HTTPS status and appends it to the output.
	 */
    public void discoverProtocols()
    {
        DiscoverHTTPS cmd = new DiscoverHTTPS(_cmdSvc);
        cmd.executeCommand();
        _output.append("\n").append(cmd.getOutput());
    }
    /**
     * Discovers the IDS and wireless subsystems.
     */
	private void discoverSubSystems()
    {
        _output.append(JDiscoverIDS.discover(_cmdSvc));
        writeNextLine();
        
        _output.append(JDiscoverWireless.discover(_cmdSvc));
        writeNextLine();

    }
	
	
	/**
	 * Runs the discover commands and writes the information to the output.
	 */
	public boolean  executeCommand()
	{

		discoverProtocols();  	
		_output.append("\n[Discovery]");
     	_output.append(System.getProperty("line.separator"));
		discoverHTTPAccess();
		discoverSubSystems();
		discoverModel();
	    JMiscUtil.getUpdateEngine().readPackageFromXML();
	    JMiscUtil.getUpdateEngine().readLegacyVersionsFromXML();
		discoverFlash();
		discoverInstalledAppSize();
        serialize();
		return true;
	}
	
	public void piggyBackMessage(String message){
        _output.append(message);
	}
	
	public void populate(Vector param) {}
}
