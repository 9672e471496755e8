package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.MiscUtils;
import com.cisco.xdm.data.airconnect.AirconnectIOSCmdService;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.parser.ShowCmdParser;
import com.cisco.xdm.parser.VersionInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.StringTokenizer;

/**
 * Helper for a router's Airconnect/wireless module. It opens a console to the module through the
 * router and reads or probes its configuration. All state is static, so every instance shares one
 * command service and one command buffer.
 */
public class WirelessUtil extends XDMObject {
    //added for configuring Airconnect module..
    private static final String SHOW_RUN_COMMAND = "show running-config";
    private static final String SHOW_VER_COMMAND = "show version";
    /**
     * configAirconnect and connectingconsole replace this with the console service.
     * discoverAirconnectIP, sendShowCommand, supportSSID, getRunningConfig and
     * disconnectingconsole all act on whatever it holds last.
     */
    private static IOSCmdService _cmdsvc = null;
    private static IOSCmdResponse[] _response = null;
  /**
   * Only allocated in configAirconnect and connectingconsole. The other senders write into slot 0,
   * so one of those two must have run first.
   */
  private static String[] cmds0 = null;

    private static ConfigValues _configObject = null;

    public WirelessUtil() {
    }

    public WirelessUtil(XDMObject parent) {
        super(parent);
    }

  /* Routine to clear the AC session and then pass the configlet to the
   * AC through the AirconnectIOSCmdService..
   */
  public void configAirconnect (String ifName, IOSCmdService cmdService,
      String hostIPAddr, String[] configLet, CredentialRepository rtrCR,
      boolean isAAA, int ttyport) throws Exception {

    cmds0 = new String[1];
    cmds0[0] = "service-module "+ ifName + " session clear";

    // Clear the Airconnect at first and pass it to AirconnectIOSCmdService
    // to do all the provisioning.
    try {
      _cmdsvc = cmdService;
      // The clear runs on the router's own service before the console is opened, and the empty
      // line after it goes over that same service.
      _cmdsvc.exec(cmds0);

      // Send RET..\r\n
      cmds0[0] = "\r\n";
      _cmdsvc.exec(cmds0);

      // Once cleared. pass the AC to the AirconnectIOSCmdService for the
      // subsequent provisioning of the configlet..
      _cmdsvc = AirconnectIOSCmdService.create("console",
          hostIPAddr, ttyport, rtrCR, isAAA);

      // The configlet goes to the module over the console on ttyport, not to the router.
      _cmdsvc.config(configLet);  

      // Close the Airconnect IOSCmdService..
      _cmdsvc.close();

    } catch (Exception e) {
      // Only the console service opened here is closed; the caller's cmdService is left open.
      if (_cmdsvc != cmdService)
        _cmdsvc.close();
      throw new Exception (e);
    }
  }

  /* Methods for establishing and disabling the connection to the blade.
   * Before the connection is established, the session is cleared.
   */
  public boolean connectingconsole (String ifName, String hostIPAddr,
      IOSCmdService cmdService, CredentialRepository credRep,
      boolean isAAAEnabled, DeviceBase dev) throws Exception {
    
    cmds0 = new String[1];
    cmds0[0] = "service-module "+ ifName + " session clear";
    try{
      // Clear the Airconnect at first
      Wireless wd = null;

      wd = dev.getWireless();
      
      // Without a Wireless object nothing is sent and true is still returned.
      if(wd != null) {
        // The TTY port is looked up only while unknown (-1) and is then kept on the Wireless
        // object, so later connects skip the module status query.
        if (wd.getTTYPort() == -1) {
          String moduleStatusOutput = null;

          moduleStatusOutput = MiscUtils.getModuleStatusOutput(ifName, cmdService);
	
          if(moduleStatusOutput != null) {
            if(wd != null) {
              if (wd.getTTYPort() == -1) {
                wd.setTTYPort(MiscUtils.getModuleTTYPort(moduleStatusOutput));
              }
            }
          }
        }
        _cmdsvc = cmdService;
        _cmdsvc.exec(cmds0);

        // Send RET..\r\n
        cmds0[0] = "\r\n";
        _cmdsvc.exec(cmds0);

        // Once cleared, establish the connection to the blade..
        _cmdsvc =  AirconnectIOSCmdService.create("console", hostIPAddr,
            wd.getTTYPort(), credRep, isAAAEnabled);
      }
      return true;
    } catch(Exception e){
      try{
        // The console is closed only if it was opened. Any failure is reported as false; only a
        // failure while closing is thrown.
        if (_cmdsvc != cmdService)
          disconnectingconsole ();
        return false;
      } catch (Exception ex) {
        throw new Exception(ex);
      }
    }
  }
                         
  /* Routine to disable the connection..
   */
  public void disconnectingconsole () throws Exception {
    _cmdsvc.close();
  }

  /* This routine will discover the IP address of the AC's BVI interface
   * through the IOS Command Service..
   */
  public String discoverAirconnectIP() throws Exception {
    String res = null, tmpdiscoverIP = null;

    try{
      /* This routine will be invoked after successfull establishment of
       * the connection. Once done, read out the IP address of
       * 'BVI' under IP..
       */
      cmds0[0] = "show ip int brief";
      // Uses the shared console session. On any failure the console is closed before rethrowing.
      _response = _cmdsvc.exec(cmds0);
      res = _response[0].getOutput();

      tmpdiscoverIP = parseCmdOutputIP (res);
      return tmpdiscoverIP;
    } catch (Exception e) {
      try{
        disconnectingconsole ();
      } catch (Exception ex) {
        throw new Exception(ex);
      }
      throw new Exception(e);
    }
  }

  /* This routine is responsible to discover the AP image version from
   * "show version"..
   */
  public String getAPVersion () {
    String tmpdiscoverversion = null;
    String res;
    try {
      res = sendShowCommand (SHOW_VER_COMMAND);

      VersionInfo vi = ShowCmdParser.
      parseShowVersion (new StringBufferInputStream(res));
      String line = vi._imageName;
      // Takes the four characters starting at the 'k' of the first "-k"; e.g. an image name
      // "ab-k123-x" gives "k123". Returns null when there is no "-k" or anything fails.
      int startcheck = line.indexOf("-k");
      int start = 0;
      if (startcheck != -1) {
        start = startcheck+1;
        tmpdiscoverversion = line.substring(start, start+4);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return tmpdiscoverversion;
  }

  /***************************************************************/
  public ConfigValues getConfigObject () {
    return _configObject;
  }

  /* Method to extract the runningconfig of the AC and return
   * inputstream to the caller..
   */
  public static InputStream getRunningConfig() throws IOException {
    InputStream in = null;
    String[] cmd = new String[1];
    IOSCmdResponse reply[] = null;
    String output = null;

    try {
      // Waits 4 seconds before every read. An interrupt is only printed and the read still
      // happens.
      Thread.sleep(4000);
    } catch (Exception e) {
      e.printStackTrace();
    }

    cmd[0] = SHOW_RUN_COMMAND;
    reply = _cmdsvc.exec(cmd);
    output = reply[0].getOutput();
    in = new StringBufferInputStream(output);
    return in;
  }

  /* This function will be called before the parsing occurs..
   * Here the task is to put "cp_" prefixes into the service and network
   * object-groups..
   */
  public String getUpdatedRunningConfig(String runConfig) {
    int firstIndex = 0, lastIndex = 0;
    String objGrp = null, newObjGrp = null ;
    String newRunConfig = runConfig, trimObjGrp = null;
    String temp = null;
    char c;
    String indexStr, replaceStr;

    for (int i = 0; i < 2; i++) {

      if (i == 0) {
        indexStr = "object-group network";
        replaceStr = "cp_aclobjgrp_network ";
      } else {
        // The second pass searches the text already changed by the first, so the indexes restart
        // at 0.
        runConfig = newRunConfig;
        firstIndex = 0;
        lastIndex = 0;
        indexStr = "object-group service";
        replaceStr = "cp_aclobjgrp_service ";
      }

      while (firstIndex != -1) {
        // Get the index to the start of the object-group
        firstIndex = runConfig.indexOf (indexStr, lastIndex);

        if (firstIndex == -1) {
          break;
        }

        // Get the index from the start of 'object-group' till the
        // end of the object-group..
        lastIndex = runConfig.indexOf("!", firstIndex);

        // Get the entire group string from start to end...
        objGrp = runConfig.substring(firstIndex, lastIndex);
        newObjGrp = objGrp;
        // Get each lines of the object-group in objGrp..
        StringTokenizer st = new StringTokenizer(objGrp,"\n");
        while (st.hasMoreTokens()) {
          trimObjGrp = st.nextElement().toString();
	      // Drop the surrounding spaces of the object group line.
	      trimObjGrp = trimObjGrp.trim();
		  c = trimObjGrp.charAt(0);
          if (!Character.isDigit(c) && trimObjGrp.indexOf(" ")>=0) {
            continue;
          }
          newObjGrp =
            objGrp.replaceFirst(trimObjGrp, replaceStr+trimObjGrp);
          // Each change is applied to the whole running config. objGrp then follows the changed
          // block so the next line's replacement still finds it.
          temp = newRunConfig.replaceFirst(objGrp, newObjGrp);
          newRunConfig = temp;
          objGrp = newObjGrp;
        }
      }
    }
    return newRunConfig;
  }

  public void getWlanapStatus(DeviceBase dev, String ifName, IOSCmdService cmdsvc) {
    Wireless wd = null;
    String moduleStatusOutput = null;

    try {
      wd = dev.getWireless();
      if (wd != null) {
        // The status is queried only while unknown (-1); errors are printed, not thrown.
        if (wd.getStatus() == -1) {
          moduleStatusOutput = MiscUtils.getModuleStatusOutput(ifName, cmdsvc);

          if(moduleStatusOutput != null) {
            if(wd != null) {
              if (wd.getStatus() == -1) {
                wd.setStatus(MiscUtils.parseModuleStatusOutput(moduleStatusOutput));
              }
            }
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace ();
    }
  }

  public boolean isAirconnect( IOSCmdService cmdServ ){
      return XDMDiscovery.isAirconnectRouter( cmdServ );
  }
  public boolean isWireless( IOSCmdService cmdServ ){
      return XDMDiscovery.isWirelessRouter( cmdServ );
  }

  public String parseCmdOutputIP (String ipresp) {
    StringTokenizer linetoken, ipToken;
    int tknCnt;
    String tmpdiscoverIP = null;

    // If the 'show ip int brief' output contains any junk data like
    // command not appropriate, etc...
    if (ipresp.indexOf("IP-Address") > -1) {
      // parse ipResponse String by tokenizing each line in response.
      String line = "";
      // Blank lines are skipped. A line with fewer than six fields keeps " " in the missing
      // columns and so never matches.
      linetoken = new StringTokenizer (ipresp,"\r\n");

      while (linetoken.hasMoreTokens()) {
        line = linetoken.nextToken();
        if (line.equals(""))
          continue;

        /* Go through the 6 columns - i.e. :-
         * Interface  IP_Address  Mask  Status  Method  Protocol(column1-6)
         * of the lines and see if the interface is up and detect the IP..
         */
        String[] ipStr = {" ", " ", " ", " ", " ", " "};
        ipToken = new StringTokenizer (line, " ");
        tknCnt = 0;

        while ((ipToken.hasMoreTokens()) && (tknCnt < 6)) {
          ipStr[tknCnt] = ipToken.nextToken();
	      ipStr[tknCnt] = ipStr[tknCnt].trim();
          tknCnt++;
        }

        // With the first column 'BVI', see if Status and Protocol
        // are UP..If so, it means the IP is programmed..
        if (ipStr[0].startsWith("BVI") && (ipStr[4].equalsIgnoreCase("up") &&
            ipStr[5].equalsIgnoreCase("up"))) {
          // IP ADDRESS is 2nd field of the current line among the
          // right tokens..
          tmpdiscoverIP = ipStr[1];
        }
      }
      return tmpdiscoverIP;
    }
    return tmpdiscoverIP;
  }

  /* Function to parse an Input Stream to a String
   */
  public String parseISToString (InputStream is) {
    String line = null;
    StringBuffer sb = new StringBuffer();
    DataInputStream din = new DataInputStream(is);
    try {
      // Every line is ended with "\n", so "\r\n" endings become "\n". A read error ends the text
      // early, and the stream is closed in all cases.
      while ((line = din.readLine()) != null) {
        sb.append(line+"\n");
      }
    } catch (Exception ex){
      ex.getMessage();
    }
    finally {
      try{
        is.close();
      } catch (Exception ex){
      }
    }
    return sb.toString();
  }

  /* Function to parse a String to an Inputstream
   */
  public InputStream parseStringToIS (String xml) {
	if (xml == null) {
		return null;
	}

    // Leading and trailing whitespace is dropped before encoding as UTF-8; null in gives null out.
    xml = xml.trim();
    InputStream in = null;
    try {
      in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
    } catch(Exception e) {
    }
    return in;
  }

  /* This routine retrieves configuration from the routers if available..
   */
  public ConfigValues retrieveConfig (DevInfoBase devInfo) throws IOException, CliGPBException {

    InputStream in = null; ConfigValues cv = null;

    // Discovery runs first on the shared command service, so the device info is filled before the
    // running config is read.
    setWirelessDeviceInfo( devInfo);

    // Run 'Show run' to read out information regarding the configuration
    in = this.getRunningConfig();
    // Final in.. to be consumed by the Parser..
    in = parseStringToIS(getUpdatedRunningConfig(parseISToString(in)));
    // The byte stream reports its whole remaining size, so a prefixed config over 256000 UTF-8
    // bytes is not parsed and null is returned.
    if( in.available() > 256000 ){
    	    return null;
    }
    try {
      // A parser failure is printed and null is returned.
      cv = devInfo.getParser().getConfigValues(in);
    } catch (Exception e) {
	e.printStackTrace();
    }
    return cv;
  }

  /* Routine to send show command..
   */
  public String sendShowCommand (String shCmd) throws Exception {
    String output = null;
    try {
      // A null command sends nothing and returns null. On a send failure the console is closed and
      // null is returned; only a failure while closing is thrown.
      if(shCmd != null) {
        cmds0[0] = shCmd;
        _response = _cmdsvc.exec(cmds0);
        output = _response[0].getOutput();
      }
    } catch (Exception e){
      try{
        disconnectingconsole ();
      } catch (Exception ex) {
        throw new Exception(ex);
      }
    }
    return output;
  }

  public void setCmdService (IOSCmdService cmdsvc) {
    _cmdsvc = cmdsvc;
  }

  public void setConfigObject (ConfigValues configOb) {
    _configObject = configOb;
  }

  public void setWirelessDeviceInfo (DevInfoBase devInfo) {
    try {
      devInfo.discovery(null, _cmdsvc, null);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /* Checks whether the device accepts 'dot11 ssid' with a LINE argument.
   */
  public boolean supportSSID () throws Exception {
    String res = null;
    boolean isSup = false;
    try{
      cmds0[0] = "dot11 ssid ?";
      // Sent in config mode. True only when the help output is non-empty and lists "LINE".
      _response = _cmdsvc.config(cmds0);
      res = _response[0].getOutput();
      if (res.trim().length() > 0 && res.contains("LINE")) {
        isSup = true;
      }
      return isSup;
    } catch (Exception e) {
      try{
        disconnectingconsole ();
      } catch (Exception ex) {
        throw new Exception(ex);
      }
      throw new Exception(e);
    }
  }
}
