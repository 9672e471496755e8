/*
 * Sends three help queries to the router through the update engine's command service and treats
 * the user as privileged only when every reply lists its expected option, making that check the
 * command's outcome.
 */
package com.cisco.updateengine;

import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;

import java.util.Vector;

/**
 * Checks the user privilege on the router and provides the privilege
 * information for the output.
 */
public class DiscoverPriviledge extends JUpdateCommandBase {

	/**
	 * Replies come back in this order and are read by index: 0 for show, 1 for dir, 2 for copy.
	 */
	String [] execCLIs = 
	{
			"show ?",
			"dir ?",
			"copy ?"
	};
	
	public boolean executeCommand()
	{	
		
		return hasPriviledge();
	}

	public String getResult(){
		return  "\n[Priviledge] \n" + "Priviledge="+0+" \n";
	}

	
	public boolean hasPriviledge(){
		
		boolean bHasPriviledge = true;
		
		try{
			IOSCmdResponse[] execReplies = JMiscUtil.getUpdateEngine().getCmdsvc().exec(execCLIs);
			// Because of the short-circuit, later options are not checked once one is missing.
			bHasPriviledge = bHasPriviledge && XDMDiscovery.getOptionSupportedOnCmd(execReplies[0],"ip");
			bHasPriviledge = bHasPriviledge && XDMDiscovery.getOptionSupportedOnCmd(execReplies[0],"version");
			bHasPriviledge = bHasPriviledge && XDMDiscovery.getOptionSupportedOnCmd(execReplies[1],"flash");
			bHasPriviledge = bHasPriviledge && XDMDiscovery.getOptionSupportedOnCmd(execReplies[2],"rcp");
		}catch(Exception e){
			// Any exception, including a reply array shorter than three, counts as no privilege.
			return false;
		}
		return bHasPriviledge;
	}
	
	public void populate(Vector param) {}
}
