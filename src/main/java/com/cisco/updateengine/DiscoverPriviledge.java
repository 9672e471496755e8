package com.cisco.updateengine;

import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;

import java.util.Vector;

public class DiscoverPriviledge extends JUpdateCommandBase{
	
    /**
     * Order matters: hasPriviledge reads reply 0 as "show ?", 1 as "dir ?" and 2 as "copy ?".
     */
    String[] execCLIs = new String[] { 
      "show ?",
      "dir ?",
      "copy ?"
    };

	public boolean executeCommand() {
		return hasPriviledge();
	}
	public String getResult(){
		return "\n[Priviledge] \nPriviledge=0 \n";
	}

	public boolean hasPriviledge() {
    boolean bHasPriviledge = true;
    IOSCmdResponse execReplies[];
    try {
      // Privilege needs all four options in the help replies; any exception, including too few
      // replies, counts as no privilege.
      execReplies = JMiscUtil.getUpdateEngine().getCmdsvc().exec(execCLIs);
      // if "ip" cmd not supported => No priviledge
      bHasPriviledge = bHasPriviledge && XDMDiscovery.getOptionSupportedOnCmd(execReplies[0], "ip");
      // if "version" cli not supported => No priviledge
      bHasPriviledge = bHasPriviledge && XDMDiscovery.getOptionSupportedOnCmd(execReplies[0], "version"); 
      // if "flash" option not supported => No priviledge
      bHasPriviledge = bHasPriviledge && XDMDiscovery.getOptionSupportedOnCmd(execReplies[1], "flash"); 
      // if "rcp" option not supported => No priviledge
      bHasPriviledge = bHasPriviledge && XDMDiscovery.getOptionSupportedOnCmd(execReplies[2], "rcp");
      return bHasPriviledge;
    } catch (Exception e) {
      JLog.printStackTrace(e);
      return false;
    }
	}

	/**
	 * we do not have any parameters for this class.
	 */
	@Override
	public void populate(Vector param) {
		return;
	}

}
