package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;

public class JDiscoverUtil
{
    /**
     * Call this function with an IOS command response for a single command
     * and returns true if the option exists on the command.
     */
    public static boolean getOptionSupportedOnCmd(IOSCmdResponse resp, 
                                                  String options)
    {
        // A rejected response, or a null or empty option, yields false. Matching is a
        // case-insensitive substring search, so "context" also matches "contexts".
        if (!isOKResponse(resp) || options == null || options.length() == 0)
            return false;

        String str = options.toUpperCase();
        
        return (resp.getOutput().toUpperCase().indexOf(str) >= 0);

    }
    
    /**
     * Returns true if the response shows the command was accepted by the router.
     */
    public static boolean isOKResponse( IOSCmdResponse resp )
    {
        if (resp == null)
            return false;

        int status = resp.getStatus();

        // Status 1 passes whatever the output. Status 0 passes only without IOS error text, and
        // any other status fails.
        return (status == 1
                   || (status == 0
               && resp.getOutput().indexOf("Invalid input") == -1
                   && resp.getOutput().indexOf("Unrecognized command") == -1));
        
    }

}
