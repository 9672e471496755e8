package com.cisco.updateengine;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * This is a utility class that can
 * create appropriate command classes
 * for a particluar command ID.
 */
public class JCommandFactory {
	/**
	 * No instance for you.
	 */
	private JCommandFactory() {
	}

	/**
	 *Use this function to create the command object.
	 *
	 * @param cmdID
	 * @param param
	 * @return null on error
	 */
	public static JUpdateCommandBase createCommand(int cmdID,Vector param) {

		JUpdateCommandBase cmd = null;

		// Any ID other than 0 or 102 to 105 leaves cmd null, which is returned as the error.
		switch (cmdID) {
			case 0:
				cmd = new JCmdExit();
				break;
				
				case 102:
					cmd = new JCmdCopyFile();
					break;
					
				case 103:
					cmd = new JCmdCopyApplication();
					break;
					
				case 104:
					cmd = new UnInstallCmd();
					break;
					
				case 105:
					cmd =new BackupCmd();
					break;

		}
		
		if (cmd != null) {
			cmd.populate(param);
			cmd.setcommandID(cmdID);
		}

		return cmd;
	}
	
	/**
	 *Use this function to create the command object.
	 *
	 * @param rawCmd the command text
	 * @return null on error
	 */
	public static JUpdateCommandBase createCommand(String rawCmd) {
		// A null rawCmd throws NullPointerException here.
		rawCmd = rawCmd.trim();
		
		if(rawCmd.length()==0)
			return null;
		
		JLog.debug(new StringBuffer("Command Received \n").append(rawCmd).toString());
		
		int nCmdID = -1;
		Vector param = new Vector();
		// Lines are split on newline only. Stored parameter lines keep their own whitespace.
		StringTokenizer tokenizer = new StringTokenizer(rawCmd,"\n");
		while(tokenizer.hasMoreTokens()){
			String line = tokenizer.nextToken();
			if((line!=null) && (line.trim().length() != 0))
			{
				// Any line holding "Command" and "=" sets the ID from the text after the first
				// "=", and a later one overrides an earlier one. An unparsable ID keeps -1, which
				// yields null.
				if(line.indexOf("Command")!=-1 && (line.indexOf("=")!= -1)){
					try{
					String strCmd = line.substring((line.indexOf("=")+1),line.length());
					nCmdID =Integer.parseInt(strCmd.trim());
					}
					catch(NumberFormatException e)
					{
						e.printStackTrace();
						JLog.printStackTrace(e);						
					}
				}
				else
				param.addElement(line);
			}
		}
		return createCommand(nCmdID,param);
	}
}
