/*
 * Reports "IPS=0" when the router's IPS subsystem protocol version starts with "2" and "show ip
 * sdee ?" is accepted, and "IPS=1" otherwise. The same outcome is stored in a static flag that
 * isIDSSupported returns, so that flag reflects only the latest discover call and stays false
 * before the first one.
 */
package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.util.StringTokenizer;

public class JDiscoverIDS
{
   private static boolean _idsSupported = false;

   public static String discover( IOSCmdService cmdsvc )
   {
      String[] execCLIs = {"show subsys name ips", "show ip sdee ?"};

      boolean idsCorrectVer = false;
      boolean bSDee = false;

      try
      {
         IOSCmdResponse[] execReplies = cmdsvc.exec(execCLIs);

         if (JDiscoverUtil.isOKResponse(execReplies[0]))
         {
            String idsVersion = "";

            // The token following the word "protocol" is taken as the version, so "... protocol
            // 2.1 ..." gives "2.1".
            StringTokenizer st =
               new StringTokenizer(execReplies[0].getOutput(), " ");
            while (st.hasMoreElements())
            {
               String token = st.nextToken();
               if (token.equalsIgnoreCase("protocol")
                   && st.hasMoreElements())
               {
                  idsVersion = st.nextToken();
                  break;
               }
            }

            if (idsVersion != null && idsVersion.startsWith("2"))
               idsCorrectVer = true;
         }

         // SDEE support is checked even when the first command failed. An exception before this
         // point leaves both checks false.
         bSDee = JDiscoverUtil.isOKResponse(execReplies[1]);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         JLog.printStackTrace(e);
      }

      StringBuffer sb = new StringBuffer("IPS=");
      sb.append((idsCorrectVer && bSDee) ? "0" : "1");

      _idsSupported = (idsCorrectVer && bSDee);

      return sb.toString();
   }

   public static boolean isIDSSupported()
   {
      return _idsSupported;
   }
}
