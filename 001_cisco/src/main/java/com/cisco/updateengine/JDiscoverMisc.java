/*
 * Runs IOS show commands through the given command service to find the router's hardware model and
 * whether its image offers WebVPN contexts, and returns each result as a "key=value" string.
 * discoverModel parses "show version" and stores the hardware string and IOS version in
 * JMiscUtil's static state. When no hardware config is found for that model, it asks the update
 * engine held in JMiscUtil to flag the router as unsupported. discoverWebVPNImage also sets the
 * static isWebVPNImage flag. Command failures are logged, and defaults are used in their place.
 */
package com.cisco.updateengine;

import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.parser.ShowCmdParser;
import com.cisco.xdm.parser.VersionInfo;

import java.io.IOException;
import java.io.StringBufferInputStream;

public class JDiscoverMisc
{
   /**
    * Set to true only in discoverWebVPNImage and never reset here, so it stays true after any call
    * that finds support.
    */
   public static boolean isWebVPNImage = false;

   public JDiscoverMisc()
   {

   }

   /**
    * Returns only the model line, for example "Model=X".
    */
   public static String discover( IOSCmdService cmdsvc )
   {
      StringBuffer sb = new StringBuffer();

      sb.append(discoverModel(cmdsvc));

      return sb.toString();
   }

   public static String discoverModel( IOSCmdService cmdsvc )
   {
      VersionInfo info = null;
      // Kept when the command or parsing fails, so the stored model becomes "Unknown".
      String strVersion = "Unknown";

      try
      {
         String[] cmd = new String[1];
         cmd[0] = "show version";
         IOSCmdResponse[] reply;
         reply = cmdsvc.exec(cmd);
         // Only the first reply is read, since exactly one command was sent.
         info = ShowCmdParser.
            parseShowVersion(new StringBufferInputStream(reply[0].
            getOutput()));

      }
      catch (Exception e)
      {
         JLog.printStackTrace(e);
      }

      if (info != null)
      {
         strVersion = info._hardware;
         // The IOS version is updated only on a successful parse; otherwise the earlier value
         // stays.
         JMiscUtil.set_IOSVersion(info._iosVersion);
      }

      // Stored even when it is "Unknown", so it is also used for the hardware lookup below.
      JMiscUtil.set_model(strVersion);
      try
      {
          
	  	 // getUpdateEngine returns whatever setUpdateEngine last stored, so that must have been
	  	 // called before this point.
	  	 if(XDMDiscovery.getHWConfig(cmdsvc, strVersion) == null)
	 	{
		 	JMiscUtil.getUpdateEngine().unsupportedRouter();
	 	}
      }
	  catch (IOException e)
	  {
		  JLog.printStackTrace(e);
		  e.printStackTrace();
	  }
      return new StringBuffer("Model=").append(strVersion).toString();
   }

   public static String discoverWebVPNImage( IOSCmdService cmdsvc )
   {
      StringBuffer sb = new StringBuffer();
      String[] cli = {"show webvpn ?"};
      IOSCmdResponse[] replies = null;

      try
      {
         replies = cmdsvc.exec(cli);

         // The "?" asks IOS to list subcommand options; support is judged by whether "context" is
         // among them.
         if (XDMDiscovery.getOptionSupportedOnCmd(replies[0], "context"))
         {
            // The value written for a supported image is "0", and the flag is set before
            // returning.
            sb.append("isWebVPNImage=").append("0");
            isWebVPNImage = true;
            return sb.toString();
         }

      }
      catch (Exception ex)
      {
         JLog.printStackTrace(ex);
         ex.printStackTrace();
      }
      // Reached when the option is absent or the command threw, and writes "1".
      sb.append("isWebVPNImage=").append("1");

      return sb.toString();
   }
}
