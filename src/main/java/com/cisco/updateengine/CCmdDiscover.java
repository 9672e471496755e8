package com.cisco.updateengine;

import com.cisco.xdm.io.Base64;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Builds the Discover report by appending sections to _output and serializing it once every step
 * has run.
 */
public class CCmdDiscover extends JUpdateCommandBase {
  // Constructor

  public CCmdDiscover() {
  }

  public CCmdDiscover(IOSCmdService cmdsvc) {
    _cmdSvc = cmdsvc;
  }

  /**
   * Any exception counts as a refused connection. HttpURLConnection.getInputStream throws
   * IOException on an HTTP error status, so a rejected login also lands here.
   */
  public void checkHTTPAccess(boolean bHTTP_Enabled_AdHoc){
    //Let's check if we can open a HTTP connection to the router
    boolean bConnectionRefused = false;
    URL    url  = null;
    URLConnection urlC = null;
    try{
      String urlString = "http://"+_cmdSvc.getIPAddress(); // NOI18N
	  if(DiscoverHTTPS.getHTTPPort()!=80)
		  urlString += ":"+ Integer.toString(DiscoverHTTPS.getHTTPPort()); //NO I18N
      url = new URL(urlString);
      urlC = url.openConnection();
      urlC.setDoOutput(true);
      urlC.setDoInput(true);
      urlC.setUseCaches(false);
      //set the auth params
      urlC.setRequestProperty("Authorization",//NO I18N
                      "Basic "+ //NO I18N
                      Base64.encode(JMiscUtil.getUpdateEngine().get_username()+
                        ":"+JMiscUtil.getUpdateEngine().get_password())); //NO I18N
              
      InputStream is = urlC.getInputStream();
      if (is == null) {
        bConnectionRefused = true;
      }
    }
    catch(Exception e){
      e.printStackTrace();
      JLog.printStackTrace(e);
      bConnectionRefused = true;
    }


    // If HTTP was switched on just for this check, it is switched off before the engine is told
    // the connection was refused.
    if(bConnectionRefused){
       //HTTP Connection to the router was refused
       //Check if subwizard should be running
      if (bHTTP_Enabled_AdHoc){
        //Let's turn off http if we have enabled it for running the subwizard
        ConfigEngine.enableHTTP(false);
      }

      //Ok it's true that the http connection
      //to the router is refused and it causes us
      //to not be able to perform SDM update
      //We need to notify user
      JMiscUtil.getUpdateEngine().httpConnection_ToRouter_Refused();
    }
  }

  /**
   * Returns false for any version containing "12.2" or "12.3", and for 12.4 below (9)T. Every
   * other string counts as supported, later trains included. For example "12.4(9)T" and "12.4(11)"
   * pass, while "12.4(8)T" and "12.4(9)" fail.
   */
  private boolean checkIOSversion(String version){
    if(version.indexOf("12.3")!=-1)
	{
		return false;
	}
    else if(version.indexOf("12.2")!=-1)
	{
		return false;
	}
	else if(version.indexOf("12.4")!=-1) 
    {
		int major=getV1(version);
		if(major<9)
			return false;
		// The suffix must be exactly "T", compared case-insensitively. "12.4(9)T1" still yields
		// "T" because getV2 stops at the first digit.
		if(major==9 && !getV2(version).equalsIgnoreCase("T"))
			return false;
	}
    return true;
  }

  // collect all to-be-cached information for Discover command by accumulate
  //
  private void discoverFlash() {
    // update FlashInfo dump into the output...
    _output.append(JDiscoverFlash.discover(_cmdSvc));
    writeNextLine();
  }


  /**
   * HTTP is enabled only when it is off and is turned off again afterwards, so a router that
   * already served HTTP keeps its setting.
   */
  public void discoverHTTPAccess() {
      boolean bHTTPEnabled_AdHoc = false;
      if(!DiscoverHTTPS.isHTTPEnabled())
	  {
		  ConfigEngine.enableHTTP(true);
		  bHTTPEnabled_AdHoc = true;
	  }
      checkHTTPAccess(bHTTPEnabled_AdHoc);
	  if(bHTTPEnabled_AdHoc)
	  {
		  ConfigEngine.enableHTTP(false); /*dis http*/
	  }

  }

  private void discoverIOSVersion() {
    _output.append("\n[IOS]");
    _output.append(System.getProperty("line.separator"));
    String iosversion = JMiscUtil.get_IOSVersion();
    // The flag is inverted relative to the check: 0 means the IOS version is supported and 1 means
    // it is not.
    if(checkIOSversion(iosversion) == true){//ios supported
      _output.append("isIOSSUPPORTED").append("=").append("0");
    }
    else{//ios not supported
      _output.append("isIOSSUPPORTED").append("=").append("1");
    }
    writeNextLine();
  }

  public void discoverInstalledAppSize() {
    AppSizeFinder sizeFinder = new AppSizeFinder();
    String s = sizeFinder.discover();
    _output.append(s);
  }

  // collect all to-be-cached information for Discover command by accumulate
  //
  private void discoverIsAirconnectRouter() {
    JLog.debug("--------discoverIsAirconnectRouter--------");
    boolean isAirconnect = JDiscoverMisc.discoverAirconnectRouter(_cmdSvc);
    // update Airconnect information dump into the output...
    _output.append("[isAirconnect]"+isAirconnect+"\n");
    // Stores the result so later steps can read it through JMiscUtil.
    JMiscUtil.setIsAirconnect(isAirconnect);
    writeNextLine();
  }

  // collect all to-be-cached information for Discover command by accumulate
  //
  private void discoverIsWebVPNImage() {
    // update WebVPN image information dump into the output...
    _output.append(JDiscoverMisc.discoverWebVPNImage(_cmdSvc));
    writeNextLine();
  }

  // collect all to-be-cached information for Discover command by accumulate
  //
  private void discoverModel() {
    // update Model information dump into the output...
    _output.append(JDiscoverMisc.discover(_cmdSvc));
    writeNextLine();
  }

  // Discover protocols
  public void discoverProtocols() {
    DiscoverHTTPS discHTTPS = new DiscoverHTTPS(_cmdSvc);
    discHTTPS.executeCommand();

    _output.append("\n");
    _output.append(discHTTPS.getOutput());
  }

  // collect all to-be-cached information for Discover command by accumulate
  //
  private void discoverSubSystems() {
    // update IDS information dump into the output...
    _output.append(JDiscoverIDS.discover(_cmdSvc));
    writeNextLine();

    // update Wireless information dump into the output...
    _output.append(JDiscoverWireless.discover(_cmdSvc));
    writeNextLine();
  }

  /**
   * Protocol discovery runs before discoverHTTPAccess, which reads DiscoverHTTPS's HTTP state and
   * port. Always returns true; problems inside the steps are logged or written into the report
   * instead.
   */
  public boolean executeCommand() {

    // discover protocols
    discoverProtocols();

    // discover subsystems
    _output.append("\n[Discovery]");
    _output.append(System.getProperty("line.separator"));
    discoverHTTPAccess();
    discoverSubSystems();
    discoverModel();
    discoverIsAirconnectRouter();
    // discover packages
    JMiscUtil.getUpdateEngine().readPackageFromXML();
    JMiscUtil.getUpdateEngine().readLegacyVersionsFromXML();

    // discover flash
    discoverFlash();
    discoverInstalledAppSize();

    // discover webvpn image
    _output.append("\n[DiscoverWebVPN]");
    _output.append(System.getProperty("line.separator"));
    discoverIsWebVPNImage();

    discoverIOSVersion();
    // serialize() runs last so that the output holds every section appended above.
    serialize();
    return true;
  }


  //version string in the format: 12.4(x)T
  //this method returns the number x inside the parentheses
  protected int getV1(String version){
    int ret = 0;
    char ch;
    int j = version.indexOf("(");
    if(j>=0 && (j+1)<version.length()){
      int i=j+1;
      ch = version.charAt(i);
      while(i<version.length() && Character.isDigit(ch)){
        ret = ret*10 + Character.digit(ch,10);
        i++;
        if(i<version.length()){
          ch = version.charAt(i);
        }
      }
    }
    return ret;
  }

  //version string in the format: 12.4(x)T
  //this method returns the T present in the version
  protected String getV2(String version){
    StringBuffer tbuf = new StringBuffer();
    char ch;
    int j = version.indexOf(")");
    if(j>=0 && (j+1)<version.length()){
      int i=j+1;
      ch = version.charAt(i);
      while(i<version.length() && !Character.isDigit(ch)){
        tbuf.append(ch);
        i++;
        if(i<version.length()){
          ch = version.charAt(i);
        }
      }
    }
    return tbuf.toString();
  }

  /**
   * Used to fill the output stream with any message/output from other cmds
   */
  public void piggyBackMessage(String message) {
    _output.append(message);
  }

  public void populate(Vector params){
  }
}
