/*
 * Delivers a vector of CLI strings to a device on its own thread and reports progress to a
 * SubmitListener. run chooses the path from the command service type: file services only call
 * finish, services that need RCP go through runRCP, and the rest go through runPAI. runRCP joins
 * all commands into one text, finds the client address as the router sees it, and pushes the text
 * with RcpDelivery. runPAI cuts the list into batches of up to MAX_CLI, and PAISubmit sends each
 * batch and passes every reply to the listener. The static helpers read "show flash" output to
 * check file count and free space, and the found client address is cached in a static field shared
 * by all instances.
 */
package com.cisco.xdm.data.base;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.net.cmdsvc.FileIOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.PAIIOSCmdService;
import com.cisco.xdm.net.cmdsvc.PromptHandlerIf;
import com.cisco.xdm.net.cmdsvc.RcpDelivery;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * SubmitCmds is in charge of submitting commands to devices
 */
public class SubmitCmds
extends Thread
{
	private SubmitListener		_listener;
	/**
	 * Command lines in order; entries starting with '!' are not counted by getNumCLIs, and the "!
	 * " + BOOKMARK_FINAL entry is dropped from batches in runPAI.
	 */
	private Vector				_cmds;
	private IOSCmdService		_comm;
	
	/**
	 * True sends batches through config, false through exec; the first constructor always sets
	 * true.
	 */
	private boolean _configMode = true;

    public static final String INFO_SUBMIT_CMDS = "Submitting";
    /**
     * Static cache shared by every instance: once set, getClientAddrOnRouter returns it without
     * querying the device again.
     */
    private static String _localAddr = null;

    /**
     * Upper bound on commands per batch in runPAI, though keeping subcommands with their parent
     * can push a batch past it.
     */
    public static final int MAX_CLI = 130;
    public static final String BOOKMARK_FINAL = "IP address / user account command";

    /**
     * Result codes matching the literals needSqueeze returns: 1 squeeze, 0 none, -3 bad argument,
     * -4 unusable response.
     */
    public static final int NS_YES = 1;
    public static final int NS_NO = 0;
    public static final int NS_ERROR_NOFREESPACE = -1;
    public static final int NS_ERROR_MAXFILENUMBER = -2;
    public static final int NS_ERROR_WRONG_PARAMETER = -3;
    public static final int NS_ERROR_IO_RESPONSE = -4;
    
    public SubmitCmds(IOSCmdService comm, Vector cmds, SubmitListener listener)
    {
        _listener = listener;
        _cmds = cmds;
        _comm = comm;
        _configMode = true;
    }
    
    public SubmitCmds(IOSCmdService comm, Vector cmds, SubmitListener listener, boolean cfgMode)
    {
        _listener = listener;
        _cmds = cmds;
        _comm = comm;
        _configMode = cfgMode;
    }

    /**
     * Returns true for null or empty input without notifying; otherwise returns false as soon as
     * the listener declines a notification, or after abort is called on any exception.
     */
    private boolean PAISubmit(Vector commands)
    {
        if( commands == null || commands.size() == 0)
            return true;
    	String [] statusCodeStr = { "UNKNOWN", "OK", "ERROR" };

        try
        {
        	// The listener may refuse before anything is sent, and returning false here means
        	// nothing reaches the device.
        	if(!_listener.notify(false, INFO_SUBMIT_CMDS, String.valueOf(_cmds.size()), 1))
        	    return false;
        	
        	// Each Easy VPN group-policy block ends its own sub-vector, so each block goes to the
        	// device in a separate call.
        	Vector splitVector = splitIfEasyVPNGroupPolicyExists(commands);

        	for(int count = 0 ; count < splitVector.size(); count++) {
        	    Vector cmds = (Vector)splitVector.elementAt(count);
        	    
        	    String [] cmdArray = new String[cmds.size()];
        	    cmds.copyInto(cmdArray);
        	    
        	    IOSCmdResponse [] replies = null;
        	    
        	    if( _configMode )
        	    	replies = _comm.config(cmdArray);
        	    else
        	    	replies = _comm.exec(cmdArray);
        	    
        	    for(int i = 0; i < replies.length; i ++)
        	    {
        			String resp = replies[i].getOutput();
					int status = replies[i].getStatus();
					if (resp != null){
						// a caret in the output marks a rejected command
						if(resp.indexOf('^')>=0){
							// The forced status 2 goes to the listener in place of the device
							// status, while the output is passed unchanged.
							status = 2;
						}
					}
        	    	
        	        // A false answer ends the submission, and the remaining replies and
        	        // sub-vectors are not reported.
        	        if( !_listener.notify(true, replies[i].getCmd(), replies[i].getOutput(),
        	        		status))
        	            return false;
        	    }
        	    
        	}
        	return true;
        }
        catch(Exception e)
        {
			_listener.abort(e);
        }
        return false;
    }


    /**
     * Before Squeeze, test if IOS can take more files
     *
     */
	public static boolean ReachFileMaximum(int max, IOSCmdService comm)
	throws Exception
	{
        // Counts files by reading the first token of each non-empty line as a number that must
        // equal the next expected index, starting at 1. Lines marked "[deleted]" advance the index
        // but are not counted. Example: lines starting 1, 2 (marked deleted) and 3 give count 2,
        // so max 2 returns true. The last reply element is the one parsed.
        IOSCmdResponse [] reply = comm.exec(new String[]{"show flash"});
 
        if( reply == null || reply.length == 0)
        {
            throw new Exception("Cannot detect device information");
        }        

        BufferedReader bfr = new BufferedReader(new InputStreamReader(
                new StringBufferInputStream(
                        reply[reply.length-1].getOutput())));
        
        String line = null;
        int count = 0;
        int index = 1;
        while((line = bfr.readLine()) != null)
        {
            if(line.length() > 0)
            {
                StringTokenizer st = new StringTokenizer(line);
                String token = st.nextToken();
                try
                {
                    int num = Integer.valueOf(token).intValue();
                    if(index == num)
                    {
                        index ++;
                        if(line.indexOf("[deleted]")<0)
                            count ++;
                    }
                }
                catch(Exception ex)
                {
                    //do nothing;
                }
            }
        }
        
        if( count >= max )
            return true;
        return false;
	}

	private static boolean commNeedRCP(IOSCmdService comm)
	{
	    boolean rc = true;
		// These two service types deliver line by line, so they skip the RCP path.
		if (comm instanceof PAIIOSCmdService || comm instanceof FileIOSCmdService){
			rc = false;
		}
		return rc;	    
	}
   
    /**
     * Returns loopback for file services and the cached value if present. Otherwise it gets the
     * terminal line from show whoami, reads the host after the "remote" token in "show caller line
     * <n> full", pings that host, and takes the address from the ping output. The timeout is
     * restored on both the normal and the exception path. The result can still be null if the ping
     * output lacks the expected text.
     */
    public static String getClientAddrOnRouter(IOSCmdService comm)
    throws Exception
    {
        if( comm instanceof FileIOSCmdService )
            return "127.0.0.1";
        if( _localAddr != null )
            return _localAddr;
        
        Log log = Log.getLog();
        int curTimeout = comm.getTimeout();
        try
        {    
            String line = getCurrentLine(comm);
            if(line == null)
            	throw new Exception("cannot get line number from show whoami");
            
            // Show caller and ping run under a raised timeout of 60000; the previous value is put
            // back afterwards.
            comm.setTimeout(60000);
            IOSCmdResponse [] shCallerReply = comm.exec(
                    new String[]{
                    	"show caller line "
                    			+ line
                    			+ " full" });
            
            if(shCallerReply == null || shCallerReply.length == 0)
            	throw new Exception("cannot get response from show caller");          
            
            String host = null;
            
            log.debug("show caller -- " 
                    + shCallerReply[shCallerReply.length-1].getOutput());
            StringTokenizer st = new StringTokenizer(shCallerReply[shCallerReply.length-1].getOutput());
            // The token after the first "remote" (matched case-insensitively) is the host; if
            // "remote" is the last token, host stays null and an exception follows.
            while(st.hasMoreTokens())
            {
                String token = st.nextToken();
                if(token.equalsIgnoreCase("remote"))
                {
                    if(st.hasMoreTokens())
                        host = st.nextToken();
                    break;
                }
            }
            
            if(host == null)
            	throw new Exception("cannot get host from show caller");
            
            IOSCmdResponse [] pingReply = comm.exec(new String[] {"ping " + host});
            if(pingReply == null || pingReply.length == 0)
                throw new Exception("cannot get response from ping");
            
            String output = pingReply[pingReply.length - 1].getOutput();
            // Takes the text between the key and the next comma as the address, so for "...ICMP
            // Echos to X, timeout..." the cache becomes "X". The start > 0 test also rejects a key
            // at position 0.
            String key = "ICMP Echos to ";
            int start = output.indexOf(key);
            
            if(start > 0)
            {
                int end = output.indexOf(",", start);
                if(end > start)
                    _localAddr = output.substring(start+key.length(), end);
            }
        }
        catch(Exception e)
        {
            comm.setTimeout(curTimeout);
            throw e;
        }
        comm.setTimeout(curTimeout);
        return _localAddr;
    }        


	/**
	 * Sends show whoami and returns the token after the first "line" token. If none is found, it
	 * closes the connection and tries exactly once more, returning null if the second try also
	 * fails.
	 */
	private static String getCurrentLine(IOSCmdService comm) throws Exception {
		String line = null;
		Log log = Log.getLog();
	    log.debug("Retrieve client ip address on the router");
	    
	    boolean reseted = false;
	    
	    // if no line is found, close the connection and retry once
	    while (true) {
	    	String whoami = "show whoami\r\n";
			IOSCmdResponse [] reply = comm.exec(
			    new String[]{whoami},
			    new PromptHandlerIf()
			    {
			        // Answers a "--More--" pager prompt in the last output line with a newline so
			        // the full output is collected; any other prompt gets null.
			        public String handle(String [] devOutput)
			        {
			            if(devOutput[devOutput.length-1]
			                .trim().toLowerCase()
			                .indexOf("more--") > -1)
			                    return "\r\n";
    			        return null;
			        }
			    });
			
			if(reply == null || reply.length == 0)
				throw new Exception("cannot get response from show whoami");
			
			log.debug("show whoami -- " + reply[reply.length-1].getOutput());
			
			StringTokenizer st = new StringTokenizer(reply[reply.length-1].getOutput());
			while(st.hasMoreTokens())
			{
			    String token = st.nextToken();
			    if(token.equalsIgnoreCase("line"))
			    {
			        if(st.hasMoreTokens())
			            line = st.nextToken();
			        break;
			    }
			}
			
			// Stops on success or after the single retry, so the loop runs at most twice.
			if( line != null || reseted )
			    break;
			 
			reseted = true;
			comm.close();
	    }
		return line;
	}      
    
    /**
     * Counts entries whose first character is not '!'; a null vector gives 0.
     */
    public static int getNumCLIs(Vector cmds)
    {
        int count = 0;       
        if(cmds != null)
        {
            Enumeration e = cmds.elements();
            while(e.hasMoreElements())
            {
                String item = (String)e.nextElement();
                if(item.charAt(0) != '!')
                    count ++;        
            }
            return count;
        }
        return count;
    }
    
	/**
	 * Returns false for a null device; otherwise it depends only on the type of the device's
	 * command service.
	 */
	public static boolean needRCP(DeviceBase dev)
	{
	    boolean ret = false;
	    if(dev != null)
	    {
	        ret = commNeedRCP(dev.getDevInfoBase().getComm());
	    }
	    
	    return ret;
	}
	
	/**
	 * Check if the flash space is enough to send these commands
	 * @param cmds the vector including commands
	 * @return -3: wrong parameter; -4: unusable response from the device;
	 * 			0: no squeeze needed; 1: squeeze needed
	 */
	public static int needSqueeze(DeviceBase dev, Vector cmds)
	{
	    // A null argument gives -3; devices whose service does not use RCP never need a squeeze.
	    if( dev == null || cmds == null ) return -3;
	    if(!needRCP(dev))
	    {
	        //do not need to test Squeeze for PA
	        return 0;
	    }
	    
	    int MAX_FILE;
		    // Picks the file limit from model and IOS version prefixes: 32 for a model starting
		    // with "c8" or with "17" on version "12.2(13)T", 64 for other 12.2 versions, 256
		    // otherwise.
		    if (   dev.getDevInfoBase().getModel().toLowerCase().indexOf("c8") == 0 
		        || (   dev.getDevInfoBase().getModel().indexOf("17") == 0
		            && dev.getDevInfoBase().getIOSVersion().indexOf("12.2(13)T") == 0) ) 
		    {
		        MAX_FILE = 32;
		    }
		    else if (dev.getDevInfoBase().getIOSVersion().indexOf("12.2") == 0) {
		    	MAX_FILE = 64;
		    }
		    else
		    {
		        MAX_FILE = 256;
		    }
	    
	    // Safety margin in bytes added to the command size before comparing it with free flash
	    // space.
	    int extraSpace = 50000;
	    int maxSize = -1;
        int numFiles = -1;
        Log log = Log.getLog();
        try
        {
            IOSCmdResponse [] reply = dev.getDevInfoBase().getComm().exec(
                    new String[]{"show flash"});
            
            if(reply == null || reply.length == 0)
            {
                return -4;
            }
            log.debug("show flash -- " + reply[reply.length-1].getOutput());

            BufferedReader bfr = new BufferedReader(new InputStreamReader(
                    new StringBufferInputStream(
                            reply[reply.length-1].getOutput())));
            
            String line = null;
            String preLine = null;
            while((line = bfr.readLine()) != null)
            {
                // Looks for a line starting with '[' right after a non-empty line. The first token
                // of that preceding line is the file count, and the free space is the number
                // between the first comma and "available". Example: previous line "5 ..." and line
                // "[1000 bytes used, 6000 available, ...]" give numFiles 5 and maxSize 6000.
                if( line.length() > 0
                        && line.charAt(0) == '['
                        && preLine != null
                        && preLine.length() > 0)
                {
                    //found
                    StringTokenizer st = new StringTokenizer(preLine);
                    String token = st.nextToken();
                    numFiles = Integer.valueOf(token).intValue();
                    int begin = line.indexOf(",");
                    int end = line.indexOf("available");
                    if( begin >=0 && end > begin )
                    {
                        String freeSpace = line.substring(begin+1, end).trim();
                        maxSize = Integer.valueOf(freeSpace).intValue();
                    }
                    break;
                }
                //check if the flash is dos file system
                int dosFSmarker = line.indexOf("bytes available");
                if(dosFSmarker >= 0)
                    return 0;
                preLine = line;
            }
       	}
        catch(Exception e)
        {
            e.printStackTrace();
            return -4;
        }
        
        // -1 is only replaced by a parsed value, so a still-negative field means the summary line
        // was missing or malformed.
        if( maxSize < 0 )
        {
            //cannot parse the free space
            return -4;
        }

        if( numFiles < 0 )
        {
            //cannot parse the file number
            return -4;
        }
        
        StringBuffer sb = new StringBuffer();
        Enumeration e = cmds.elements();
        while(e.hasMoreElements())
        {
            String item = (String)e.nextElement();
            sb.append(item);
            sb.append("\n");
        }
        
        // Size is measured as each command plus a newline, in the platform default charset, which
        // is the same way runRCP builds its payload.
        byte [] bcmds = sb.toString().getBytes();
                
        // Example: 1000 command bytes with maxSize 60000 and 10 files on a 32-file device gives
        // 51000 <= 60000 and 10 < 32, so 0; exceeding either bound gives 1.
        if (   (bcmds.length + extraSpace <= maxSize) 
            && (numFiles < MAX_FILE) ) 
        {
            return 0;
        }
        else
            return 1;
	}
	
	/**
	 * Synchronized, so run on the same instance executes one at a time; with a null service
	 * nothing runs and the listener is never called.
	 */
	public synchronized void run()
	{
		if (_comm instanceof FileIOSCmdService ) {
			runFileCmd();
		}
		else if( _comm != null )
		{
			if( commNeedRCP(_comm) )
				runRCP();
			else
				runPAI();			
		}
	}
	
	private void runFileCmd() {
		_listener.finish();
	}
	
	/**
	 * Builds the batches first, then submits them in order.
	 */
	private void runPAI()
	{
	    Vector datas = new Vector();
	    
	    if( _cmds == null || _cmds.size() < 0)
	        return;
        
        Vector commands = new Vector();
        int i = 0;
        for (int index = 0; index < _cmds.size(); index++)
        {
    		String item = (String)_cmds.elementAt(index);

    		// The bookmark itself is never sent. If the items after it plus the current batch
    		// count exceed MAX_CLI, the batch is closed so the final block starts a new one.
    		// Example: 200 items, bookmark at 150, i = 20 gives 49 + 20 = 69, so the batch stays
    		// open.
    		if (item.startsWith("! "+BOOKMARK_FINAL)) { // bookmark of the final command block
    			if (_cmds.size() -1 - index+i > MAX_CLI) {
    				datas.addElement(commands);
    				commands = new Vector();
    				i = 0;
    			}

    		}
    		else {
	    		if (i < MAX_CLI) {
	    			commands.addElement(item);
	     			i+=1;		
	    		}
	    		else {
	    			datas.addElement(commands);
	    			i = 0;
	    		    Vector nCmds = new Vector();
	    		    char firstchar;
	    		    //keep the nested subcommand to be submitted together
	    		    String old;
	    		    // When the overflowing item is indented, trailing lines are moved from the
	    		    // closed batch to the front of the new one until a non-indented parent line
	    		    // has been moved. Example: a batch ending "interface A", " ip x", " no shut"
	    		    // followed by " desc" starts the new batch with all four lines and i = 4.
	    		    if (item.startsWith(" "))
	    		    	do 
	    		    	{
	    		        	if (commands.size() > 0) {
	    		        	    old = (String)commands.elementAt(commands.size()-1); 
            	            	nCmds.insertElementAt(old, 0);
            	            	commands.removeElementAt(commands.size()-1);
            	            	
            	            	firstchar = old.charAt(0);
            	            	
            	            	i += 1;
            	        	}
            	        	else break;
            	   		}
            	   		while (firstchar == ' ');
	    		    commands = nCmds;
	    		    commands.addElement(item);
 	     			i+=1;		
	    		}
		    }
        }
	    // Leftover commands form the last batch; an empty tail adds nothing.
	    if (commands.size() > 0)
	    	datas.addElement(commands);
	    
	    Vector cmds;
	    boolean ok = true;
	    
	    i = 0;

	    // Stops at the first failed batch, and finish is called only if every batch succeeded. A
	    // declined notification therefore ends with neither finish nor abort.
	    while (ok && i < datas.size())
	    {
	    	cmds = (Vector)datas.elementAt(i);
	    	ok = PAISubmit(cmds);	
	    	i += 1;
 	    }
	    if (ok )
        	_listener.finish();
		return;
	}
	
	private void runRCP()
	{
    	// The listener can stop delivery before the address lookup; in that case neither finish
    	// nor abort is called.
    	if(!_listener.notify(false, INFO_SUBMIT_CMDS, String.valueOf(_cmds.size()), 1))
    	{
    	    return;
    	}
    	try
    	{
    	    int curTimeout = _comm.getTimeout();
    		String localAddr = getClientAddrOnRouter(_comm);  
    		if(localAddr == null)
				throw new Exception("cannot get local address from router");

		    
			RcpDelivery rd = new RcpDelivery(_comm, localAddr);
			
			StringBuffer sb = new StringBuffer();
			
			Enumeration e = _cmds.elements();
			while(e.hasMoreElements())
			{
			    String item = (String)e.nextElement();
			    sb.append(item);
			    sb.append("\n");
			}
			// The whole configuration is sent as one newline-joined payload that ends with "end".
			sb.append("end\n");
			byte [] cmds = sb.toString().getBytes();
			// The RCP transfer runs under a raised timeout, and the earlier value is restored
			// after a successful send.
			_comm.setTimeout(60000);
			rd.send(cmds);
			_comm.setTimeout(curTimeout);
    	}
    	catch(Exception ex)
    	{
    	    ex.printStackTrace();
    		_listener.abort(ex);
    	    return;
    	}
    	
    	_listener.finish();
	}
	
	/**
	 * Closes a sub-vector at each "exit" that follows a line starting, case-insensitively after
	 * trimming, with CMD_START. Lines before the block stay in the same sub-vector as the block.
	 * Example: [a, "crypto isakmp client configuration group g", x, exit, b] gives [[a, crypto...,
	 * x, exit], [b]]. A null input gives an empty vector.
	 */
	private static Vector splitIfEasyVPNGroupPolicyExists(Vector cmds) {
	    String CMD_START = "crypto isakmp client configuration group";
	    String CMD_END = "exit";
	    
	    Vector splitVectors = new Vector();
	    
	    Vector clis = new Vector();
	    String iosCmd;
	    boolean isGroupPolicyCmd = false;

	    if(cmds != null) {
	        for(Enumeration e = cmds.elements() ; e.hasMoreElements(); ) {
	            iosCmd = (String)e.nextElement();
	            if( iosCmd.trim().regionMatches(true, 0, CMD_START, 0, CMD_START.length()) ) {
	                isGroupPolicyCmd = true;
	                clis.addElement(iosCmd);
	            }
	            else {
	                if( iosCmd.trim().equals(CMD_END) && isGroupPolicyCmd ) {
	                    clis.addElement(iosCmd);
	                    splitVectors.addElement(clis);
	                    clis = new Vector();
	                    isGroupPolicyCmd = false;
	                }
	                else
	                    clis.addElement(iosCmd);
	            }
	        }
	        if( !clis.isEmpty() )
	            splitVectors.addElement(clis);
	    }
	  
	    return splitVectors;
	}
}
