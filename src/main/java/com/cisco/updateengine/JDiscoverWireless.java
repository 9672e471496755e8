/*
 * Returns "Wireless=0" when "show ip interface brief" output mentions Dot11Radio, matched
 * case-insensitively. It returns "Wireless=1" otherwise, including when the command fails or
 * throws.
 */
package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

public class JDiscoverWireless
{
	public static String discover(IOSCmdService cmdsvc)
	{
		String supported = "1";

		try
		{
			String[] cmd = new String[1];
			cmd[0] = "show ip interface brief";

			IOSCmdResponse[] reply = cmdsvc.exec(cmd);

			if (JDiscoverUtil.isOKResponse(reply[0]))
			{
				if (JDiscoverUtil.getOptionSupportedOnCmd(reply[0], "Dot11Radio"))
						supported = "0";
			}
		}
		catch (Exception e)
		{
			JLog.printStackTrace(e);
		}

		return new StringBuffer("Wireless=").append(supported).toString();
	}

}
