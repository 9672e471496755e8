package com.cisco.updateengine;

import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.parser.ShowCmdParser;
import com.cisco.xdm.parser.VersionInfo;

import java.io.IOException;
import java.io.StringBufferInputStream;

/**
 * This is the handler for all the Discovery of Miscellaneous
 * information, information that doesn't need a separate class.
 */

public class JDiscoverMisc
{
    /**
     * Set to true by discoverWebVPNImage when the router offers the context option; nothing in
     * this class sets it back to false.
     */
    public static boolean isWebVPNImage = false;
    /**
     * Returns a single "Model=..." line. It also stores the model and IOS version in JMiscUtil as
     * a side effect of discoverModel.
     */
    public static String discover(IOSCmdService cmdsvc)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(discoverModel(cmdsvc));

        return sb.toString();
    }

	public static boolean discoverAirconnectRouter(IOSCmdService cmdsvc)
	    {
	        if (XDMDiscovery.isAirconnectRouter(cmdsvc))
	        {
	            return true;
	        }

	        return false;
	    }

    /**
     * This method retrieves of the model of the router.
     * This is only here to see if this is an unknown model.
     * If it is an unknown model, tell the whole engine that
     * the router is unsupported.
     * @param cmdsvc - the Command Service associated with a
     * specific router
     * @return the model of the current router
     */
    public static String discoverModel(IOSCmdService cmdsvc)
    {
        VersionInfo info = null;
        String strVersion = "Unknown"; // Initialized to Unknown in case the model can't be determined

        try
        {
            // Run the "show version command"
            String[] cmd = {"show version"};
            // The reply array holds one response per command, so reply[0] is the show version
            // output.
            IOSCmdResponse[] reply = cmdsvc.exec(cmd);

            // Take the output from that command and create a VersionInfo object with it.
            info = ShowCmdParser.parseShowVersion(new StringBufferInputStream(reply[0].getOutput()));
        }
        catch (Exception e)
        {
            // Any failure here leaves info null, so the model stays "Unknown" and the previously
            // stored IOS version is kept.
            JLog.printStackTrace(e);
        }

        if (info != null)
        {
            strVersion = info._hardware;
            JMiscUtil.set_IOSVersion(info._iosVersion);
        }

        // The model is stored even when it is "Unknown", so get_model reflects the fallback rather
        // than an earlier value.
        JMiscUtil.set_model(strVersion);
        try
        {
            // Now we check to make sure this hardware structure exists
            // with the XDM
            if (XDMDiscovery.getHWConfig(cmdsvc, strVersion) == null)
            {
                // This only marks the router as unsupported; the model string is still returned to
                // the caller.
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

   /* Returns "isWebVPNImage=0" for a WebVPN image, "isWebVPNImage=1" otherwise.
    */
   public static String discoverWebVPNImage(IOSCmdService cmdsvc){
    StringBuffer sb = new StringBuffer();
    //Run 'show webvpn ?' on router and screen the output.
    //If it contains the word "context" then it is a WebVPN Type of image.
    String[] cli = {"show webvpn ?"};
    IOSCmdResponse[] replies = null;
        try{
            replies = cmdsvc.exec(cli);  //execute the CLI
            // A failed exec or lookup falls through to the non-WebVPN result "1".
            if((XDMDiscovery.getOptionSupportedOnCmd(replies[0], "context" ) == true) ){
                sb.append("isWebVPNImage=").append("0");
                isWebVPNImage = true;
                return (sb.toString());
            }
        }
        catch (Exception ex) {
            JLog.printStackTrace(ex);
            ex.printStackTrace();
        }
    sb.append("isWebVPNImage=").append("1");
    return (sb.toString());
    }
}
