/*
 * Reads the router's vty line settings, raises their idle exec timeout, and later writes the saved
 * values back. setLargeTimeout calls getTimeoutsFromRouter, which runs a show command and passes
 * its output through parseResponse and seperateConfigsForIndividualLines. That fills the shared
 * static _CLI vector with one range/timeout pair per vty block, and setLargeTimeout then sends
 * each range with a 40-minute timeout. restoreTimeouts replays the saved pairs, so _CLI must be
 * filled by an earlier call first.
 */
package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class LineAdjustor {
    private static Vector _CLI;

    public static String[] VectortoArray(Vector vect)
    {
            String[] arr = new String[vect.size()];
            for (int i=0;i<vect.size();i++)
                    arr[i]=(String)vect.elementAt(i);
            return arr;
    }
    
    public static void getTimeoutsFromRouter()
    {
		JLog.debug("Inside getTimeoutsFromRouter");
    	_CLI=new Vector();
    	IOSCmdService cmdsvc=((JUpdateEngine)JMiscUtil.getUpdateEngine()).getCmdsvc();
    	String[] showCLIs={"show running-config | begin line vty"};
    	try
		{
			JLog.debug("Issuing - show running-config | begin line vty");
			IOSCmdResponse[] replies=	cmdsvc.exec(showCLIs);
   			// Only the first reply is checked; on a failed reply _CLI stays empty, so the later
   			// config calls send no commands.
   			if(JDiscoverUtil.isOKResponse(replies[0]))
  			{
   				parseResponse(replies[0].getOutput());
			}
		}
    	catch(Exception e)
    	{
    		JLog.error(e);
			JLog.error("Exception");
			e.printStackTrace();
			
    	}
    }
    
    public static void parseResponse(String response)
    {
		JLog.debug("Inside parseResponse");
		JLog.debug(response);
    	Vector configs=(Vector)seperateConfigsForIndividualLines(response);
    	for(int i=0;i<configs.size();i++)
    	{
    		// This default is kept for a block with no exec-timeout line, so restoring writes it
    		// for that range.
    		String strTimeOut="exec-timeout 10 0";
			String strRange="";
			
			StringBuffer sb=(StringBuffer)configs.elementAt(i);
			StringTokenizer tk=new StringTokenizer(sb.toString(),"\n");
			JLog.error(sb.toString());
			while(tk.hasMoreElements())
			{
				String line=tk.nextToken().trim();
				JLog.error(line);
				// Each block starts with its "line vty" header; a later exec line overwrites an
				// earlier one, so the last one wins.
				if(line.startsWith("line"))
    			{
    				strRange=line;
    				continue;
    			}
    			if(line.startsWith("exec"))
    			{
    				strTimeOut=line;
    			}
    			
			}
			LineConfig cli=new LineConfig();
			cli._rangeCLI=strRange;
			cli._timeoutCLI=strTimeOut;
			_CLI.addElement(cli);
		}
    }
    
    public static void restoreTimeouts()
    {
    	Vector vCLIs=new Vector();
		for(int i=0;i<_CLI.size();i++)
		{
			LineConfig cfg=(LineConfig)_CLI.elementAt(i);
			vCLIs.addElement(cfg._rangeCLI);
			vCLIs.addElement(cfg._timeoutCLI);
			
		}
		String[] execCLI=VectortoArray(vCLIs);
		try
		{	
    		IOSCmdService cmdsvc=((JUpdateEngine)JMiscUtil.getUpdateEngine()).getCmdsvc();
    		
    		cmdsvc.config(execCLI);
    	}
    	catch(Exception e){e.printStackTrace();}
    }
    
    /**
     * This function is given the entire configuration running on the router.
     * It separates lines belonging to 'line vty' and returns a vector
     * each element of which has all the lines in the vty for one line
     */
    public static Vector seperateConfigsForIndividualLines(String response)
    {
    	JLog.debug("Inside seperateConfigsForIndividualLines");
    	Vector vlines=new Vector();
    	StringReader strReader=new StringReader(response);
    	StringBuffer sb=new StringBuffer();
    	try
    	{
    		LineNumberReader lineReader=new LineNumberReader(strReader);
    		String line=lineReader.readLine();
			while(line!=null)
    		{
				JLog.debug(line);
				// The inner loop stops at the next header without consuming it, so the outer loop
				// reads it as the next block's start. For example, "line vty 0 4", " exec-timeout
				// 5 0", " transport input ssh", "line vty 5 15" gives "line vty 0 4\nexec-timeout
				// 5 0\n" and "line vty 5 15\n".
				if(line.trim().toLowerCase().startsWith("line vty"))
				{
					sb.append(line).append("\n");
					line=lineReader.readLine();
      				while(line != null && !line.trim().toLowerCase().startsWith("line vty"))
					{
						// Body lines are trimmed and lowercased, and only exec-timeout lines are
						// kept.
						line=line.trim().toLowerCase();
						JLog.debug(line);
						if(line.startsWith("exec-timeout"))
							{
								sb.append(line).append("\n");
							}
						line=lineReader.readLine();	
					}
					vlines.addElement(sb);
					sb=new StringBuffer();
					
				}
				else
				{
					line=lineReader.readLine();
				}	
			}   			
			return vlines;
        }
    	catch(Exception e)
		{
			JLog.error(e);
			JLog.error("Exception");
			e.printStackTrace();
		}
		return vlines;
    }
    
    public static void setLargeTimeout()
    {
    	getTimeoutsFromRouter();
    	Vector vCLIs=new Vector();
		for(int i=0;i<_CLI.size();i++)
		{
			LineConfig cfg=(LineConfig)_CLI.elementAt(i);
			vCLIs.addElement(cfg._rangeCLI);
			// The values mean 40 minutes and 0 seconds, replacing whatever timeout each range had.
			vCLIs.addElement("exec-timeout 40 0");
			
		}
		String[] execCLI=VectortoArray(vCLIs);
		try
		{	
    		IOSCmdService cmdsvc=((JUpdateEngine)JMiscUtil.getUpdateEngine()).getCmdsvc();
    		
    		cmdsvc.config(execCLI);
    	}
    	catch(Exception e)
    	{
    		JLog.error(e);
			JLog.error("Exception");
			e.printStackTrace();
			
    	}
    }
}
