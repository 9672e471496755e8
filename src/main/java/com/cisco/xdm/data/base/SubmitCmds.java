/*
 * Sends a vector of command strings to a device on a background thread and reports each step to a
 * SubmitListener, whose notify answer decides whether sending goes on. run picks the path from the
 * service type: a FileIOSCmdService only gets finish, a service that needs RCP gets the whole text
 * as one byte buffer through RcpDelivery, and a PAIIOSCmdService gets the commands in chunks of
 * about MAX_SIZE characters through config or exec. Static helpers parse "show" output to count
 * flash files, measure free flash space and find the client's address on the router. That address
 * is cached in a static field shared by all instances.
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
 * run is synchronized on the instance, so a second direct call on the same object waits for the
 * first to end; start runs it on its own thread.
 */
public class SubmitCmds extends Thread
{
    private SubmitListener _listener;
    private Vector _cmds;
    private IOSCmdService _comm;
    /**
     * True sends commands with config, false with exec; only the boolean constructor can make it
     * false.
     */
    private boolean _configMode;

    
    
    public static final String INFO_SUBMIT_CMDS = "Submitting";
    /**
     * Set only by the four-argument constructor; runRCP reads its model and boot location, so an
     * RCP submit needs that constructor.
     */
    DeviceBase _device;
    
    /**
     * Filled by the first lookup in getClientAddrOnRouter that finds an address; later calls
     * return it without querying the device.
     */
    private static String _localAddr = null;
    
    public static final int MAX_CLI = 130;
    /**
     * Character limit for one chunk in runPAI, counted with each command plus the two-character
     * "\r\n" added after it.
     */
    public static final int MAX_SIZE = 9000;
    /**
     * Commands starting with "! " and this text mark places where runPAI may close a chunk early;
     * the marker itself is never sent.
     */
    public static final String BOOKMARK_FINAL = "IP address / user account command";
    
    
    
    
    /**
     * Config mode with no device, which suits the file and chunked paths, since runRCP needs
     * _device.
     */
    public SubmitCmds(IOSCmdService comm, Vector cmds, SubmitListener listener)
    {
        _listener = listener;
        _cmds = cmds;
        _comm = comm;
        _configMode = true;
    }
    
    
    /**
     * Config mode with a device, giving runRCP the model and boot location it reads.
     */
    public SubmitCmds(IOSCmdService comm, Vector cmds, SubmitListener listener, DeviceBase device)
    {
        _listener = listener;
        _cmds = cmds;
        _comm = comm;
        _configMode = true;
           _device = device;
    }
    
    
    /**
     * The caller picks exec (false) or config (true); no device is set.
     */
    public SubmitCmds(IOSCmdService comm, Vector cmds, SubmitListener listener,boolean cfgMode)
    {
        _listener = listener;
        _cmds = cmds;
        _comm = comm;
        _configMode = cfgMode;
    }
    
    /**
     * Sends one chunk and forwards each reply to the listener. Returns true when every reply was
     * accepted, false when the listener stops the run or an exception went to abort. Null or empty
     * input returns true at once with no notify.
     */
    private boolean PAISubmit(Vector commands)
    {
    	if(commands == null || commands.size() == 0)
    		return true;
    	String[] statusCodeStr= {"UNKNOWN", "OK", "ERROR"};
        try
        {
            // The start notice carries the size of all of _cmds, not of this chunk; a false answer
            // returns false without sending anything.
            if (_listener.notify(false, INFO_SUBMIT_CMDS, String.valueOf(_cmds.size()), 1))
            {
            	
            	// Check if the EasyVPN Group policy commands exist ..
            	Vector splitVector = SubmitCmds.splitIfEasyVPNGroupPolicyExists(commands);
            	
            	// Each group-policy block ends its own sub-list, so it reaches the device in a
            	// separate config or exec call.
            	for(int count=0; count < splitVector.size(); count++){
            		Vector cmds = (Vector)splitVector.elementAt(count);
   

	                // The service takes arrays, so each sub-list is copied into one of the same
	                // size.
	                String[] cmdArray = new String[cmds.size()];
	                cmds.copyInto(cmdArray);
	                IOSCmdResponse[] replies;
	                if(_configMode)
	                    replies = _comm.config(cmdArray);
	                else {
	                    replies = _comm.exec(cmdArray);
	                }
	                for (int i = 0; i < replies.length; i++)
	                {
	                	String resp = replies[i].getOutput();
	                	int status = replies[i].getStatus();
	                	// a '^' marker in the output means the device rejected the command
	                	if(resp != null && (resp.indexOf('^') >= 0))
	                	{
	                		// A reply whose output holds a caret is reported with status 2,
	                		// matching "ERROR" at index 2 of statusCodeStr, whatever status the
	                		// service gave.
	                		status = 2;
	                	}
	
	
	                    // A false answer stops this chunk and, through runPAI, all later chunks,
	                    // and finish is then not called.
	                    if (!_listener.notify(true, replies[i].getCmd(), replies[i].getOutput(), status))
	                    {
	                        return false;
	                    }
	                }
            	}
                return true;
            }
        }
        catch (Exception e)
        {
            // Any exception goes to abort, and the false result keeps runPAI from sending later
            // chunks.
            _listener.abort(e);
            return false;
        }
        // Reached only when the listener refused the start notice.
        return false;
    }
    

    
    /**
     * Runs "show flash" and counts listed files whose numbers run 1, 2, 3 in order, skipping lines
     * marked "[deleted]"; true when the count is at least max. Example: lines "1 ...", "2 ...
     * [deleted]", "3 ..." leave count 2, so max 2 gives true. Throws when no reply comes back.
     */
    public static boolean ReachFileMaximum(int max, IOSCmdService comm) throws Exception{

        IOSCmdResponse[] reply = comm.exec(new String[]{"show flash"});
        if(reply == null || reply.length==0){
            throw new Exception("Cannot detect device information");
        }
        
        //count the files on device
        BufferedReader bfr = new BufferedReader(new InputStreamReader(new StringBufferInputStream(reply[reply.length-1].getOutput())));
        String line = null;
        int count = 0;
        int index = 1;
        while ((line = bfr.readLine()) != null) {
            if(line.length()>0){
                StringTokenizer st = new StringTokenizer(line);
                String token = st.nextToken();
                try{
                    // Lines whose first token is not a number, such as headers, throw here and are
                    // skipped by the empty catch.
                    int num = Integer.valueOf(token).intValue();//file number
                    // A number out of sequence, for example a size in a summary line, is ignored,
                    // since only the next expected index is counted.
                    if(index == num){
                        index ++;
                        //"deleted" files are not counted
                        if(line.indexOf("[deleted]")<0)
                            count ++;
                    }
                }
                catch(Exception e){
                }
            }
        }

        return count >= max;
    }
    
    
    /**
     * PAI and file services take commands directly; any other service, including null, counts as
     * needing RCP delivery.
     */
    private static boolean commNeedRCP(IOSCmdService comm){
    	if( (comm instanceof PAIIOSCmdService) || (comm instanceof FileIOSCmdService))
    		return false;
    	return true;
    	
    }
    /**
     * get the current logged in user's ip address.
     * 
     * @param comm :
     *            ios command service
     * @return ip address string. 
     */
    public static String getClientAddrOnRouter(IOSCmdService comm)
            throws Exception {

        // File services return the loopback address at once, without touching the cache.
        if(comm instanceof FileIOSCmdService)
        {
        	return "127.0.0.1";
        }
        // Only an uncached call queries the device; if the ping output lacks the key, the cache
        // stays null and the next call tries again.
        if (_localAddr == null) {

            Log log = Log.getLog();
            // The old timeout is saved so both the success and the failure path put it back.
            int curTimeout = comm.getTimeout();
            try {
            	
                String line = getCurrentLine(comm);

                if (line == null) {
                    // trying to get the line info from term settings
                    String cmdUsers = "show terminal";
                    
                    IOSCmdResponse[] shUsersReply = comm.exec(new String[]{cmdUsers});
                    
                    if(shUsersReply != null && shUsersReply.length > 0)
                    {
                        StringTokenizer st = new StringTokenizer(shUsersReply[shUsersReply.length-1].getOutput(), "\n");
                        while(st.hasMoreTokens())
                        {
                            String key = "Line";
                            String token = st.nextToken();
                            if(token.contains(key))
                            {
                                int start =  token.indexOf(key);
                                int end = token.indexOf(",", start);
                                line = token.substring(start+key.length(), end).trim();
                                
                                break;
                            }
                        }
                        
                        log.debug("show terminal--"+shUsersReply[shUsersReply.length-1].getOutput());
                    }
                        
                   
                }
                // Without a line number nothing further can be asked; the thrown exception still
                // restores the timeout in the catch below.
                if (line == null) {
                    throw new Exception(
                            "cannot get line number from show whoami");
                }

                // getting user's ip address using line info.
                // increase the "show caller" exec time-out while it runs.
                comm.setTimeout(60 * 1000);
                IOSCmdResponse[] shCallerReply = comm.exec(new String[]{("show caller line " + line + " full")});
                if (shCallerReply == null || shCallerReply.length == 0) {
                    throw new Exception(
                            "cannot get response from show caller");
                }

                // the host follows the "remote" token in the output.
                String host = null;
                log.debug("show caller -- "+ shCallerReply[shCallerReply.length-1].getOutput());
                StringTokenizer st = new StringTokenizer(
                        shCallerReply[shCallerReply.length-1].getOutput());
                // The token after the first "remote", case ignored, is the host; "remote" as the
                // last token leaves host null and throws below.
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    if (token.equalsIgnoreCase("remote")) {
                        if (st.hasMoreTokens())
                            host = st.nextToken();
                        break;
                    }
                }
                if (host == null) {
                    throw new Exception(
                            "cannot get host from show caller");
                }

                // get the local address used to get to the target host.
                IOSCmdResponse[] pingReply = comm.exec(new String[]{"ping " + host});
                if (pingReply == null || pingReply.length == 0) {
                    throw new Exception("cannot get response from ping");
                }

                // From ping output holding "ICMP Echos to <addr>, ..." the text between the key
                // and the next comma is cached as the address.
                String output = pingReply[pingReply.length-1].getOutput();
                String key = "ICMP Echos to ";
                int start = output.indexOf(key);
                // The test is start > 0, so a key at position 0 is not used and the result stays
                // null.
                if (start > 0) {
                    int end = output.indexOf(",", start);
                    if (end > start)
                        _localAddr = output.substring(start + key.length(), end);
                }
            } catch (Exception e) {
                // Restored before rethrowing so a failed lookup does not leave the 60-second
                // timeout on the service.
                comm.setTimeout(curTimeout);
                throw e;
            }
            comm.setTimeout(curTimeout);
        }
        return _localAddr;
    }
    
    private static String getCurrentLine(IOSCmdService comm)
            throws Exception {
        String line = null;
        Log log = Log.getLog();
        log
                .debug("Retrieve client ip address on the router");
        boolean reseted = true;
        
        while (true) {
            String whoami = "show whoami\r\n";
            // answer "--More--" prompts so the full output is returned
            IOSCmdResponse[] reply = comm.exec(new String[]{whoami}, new PromptHandlerIf(){
                public String handle(String[] devOutput)
                {
                    // Answers a last output line containing "more--" with "\r\n" so paging
                    // continues and the full output comes back; any other output gets null.
                    if(devOutput[devOutput.length-1].trim().toLowerCase().indexOf("more--") > -1)
                        return "\r\n";
                    return null;
                }
            });
            
            if (reply == null || reply.length == 0) {
                throw new Exception(
                        "cannot get response from show whoami");
            }
            log.debug("show whoami -- "+ reply[reply.length-1].getOutput());
            StringTokenizer st = new StringTokenizer(reply[reply.length-1].getOutput());
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token.equalsIgnoreCase("Line")) {
                    if (st.hasMoreTokens())
                        line = st.nextToken();
                        break;
                    
                }
            }
            
            if(line != null || reseted)
                break;
            else{
                reseted = true;
                comm.close();
            }
        }
        return line;
    }
    
    /**
     * Counts commands that do not start with '!'; null gives 0. Each item must be a non-empty
     * String, since charAt(0) is read.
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
                {
                    count ++;
                }
            }
            return count;
        }
        return count;
    }
    

    /**
     * False for a null device; otherwise commNeedRCP decides from the device's service.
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
	
    /*
     * Returns 1 if the number of files or the free flash space on the device
     * is not enough for the commands, 0 if it is, or a negative error code.
     */
    public static int needSqueeze(DeviceBase dev, Vector cmds){
        
        // Null device or commands gives NS_ERROR_WRONG_PARAMETER; services without RCP need no
        // squeeze, so 0 (NS_NO).
        if(dev != null && cmds != null)
        {
            
            // for the case of FileIOSCmdService etc.
            if(SubmitCmds.needRCP(dev)==false)
            {
                return 0;
            }
            
            // The file limit comes from model and version text: models starting "c8", or starting
            // "17" on a version starting "12.2(13)T", get 32; other versions starting "12.2" get
            // 64; all others 256.
            int MAX_FILE = 0;
            if((dev.getDevInfoBase().getModel().toLowerCase().indexOf("c8") == 0) ||
               (dev.getDevInfoBase().getModel().indexOf("17") == 0 && dev.getDevInfoBase().getIOSVersion().indexOf("12.2(13)T") == 0) )
            {
                MAX_FILE = 32;
            }
            else if(dev.getDevInfoBase().getIOSVersion().indexOf("12.2") == 0)
            {
                MAX_FILE = 64;
            }
            else
            {
                MAX_FILE = 256;
            }

			int extraSpace = 50000; // bytes kept free on flash beyond the commands
            // -1 marks values not yet parsed; either still -1 after parsing gives
            // NS_ERROR_IO_RESPONSE.
            int maxSize = -1;
            int numFiles = -1;
            Log log = Log.getLog();
			try 
			{
				// pwd names the working file system, so the next command becomes for example "show
				// flash:"; with no reply "flash:" is used.
				String[] cmd = { "pwd" };
				String primaryStorage = "flash:";
				IOSCmdResponse[] resp = ((DeviceBase) dev).getDevInfoBase().getComm().exec(cmd);
				if (resp != null && resp.length > 0) 
				{ 
					primaryStorage = resp[0].getOutput().trim(); 
				} 

				IOSCmdResponse[] reply = ((DeviceBase) dev).getDevInfoBase().getComm().exec(new String[] { "show " + primaryStorage });
				if (reply != null && reply.length != 0) 
				{
					log.debug("show flash -- "+ reply[reply.length-1].getOutput());
					// find the number of files and the free space on device
					BufferedReader bfr = new BufferedReader(
							new InputStreamReader(new StringBufferInputStream(
									reply[reply.length - 1].getOutput())));
					String line = null;
					String preLine = null;
					
					
					
		            /*
		             * - 1 22641636       Jun 11 2007 21:28:22  mdm-boot-src-v122-4.11-K9-mz.122-28.bin 
		             * - 2 22128458       Jun 09 2007 05:38:46  cs2-vray-mz 
		             * [1851024 bytes used, 29749648 available, 31600672 total] 
		             * 63488K bytes of processor board System flash (Read/Write)

		             * <<router#show flash:
		             * The file system has been modified. Use 'write memory/copy run start' 
		             * to put the flash files into a default directory Version:12.2(14.03)T:39001
		             * If you want, this file system will be loaded into working directory during next reboot
		             * 16518656 bytes available (15180800 bytes used on internal EEPROM)

		             *  No File     Size     Date Timemm/dd/yyyy hh:mm:ss  crc32
		             * [fsize=16777216] [free=16518656] [startaddr=0x0] [name="flash:" ] 
		             * [numfiles=0]
		             * [characteristics=0x80000009]
		             * [spare1=0]
		             * [spare2=0]

		             * Bytes available: 16518656
		             * <</p>
		             */
                    while ((line = bfr.readLine()) != null) {
                    	// The first line starting with '[' right after a non-empty line is the
                    	// summary, and the first token of that previous line is taken as the file
                    	// count. Example: previous line "2 22128458 ..." and summary "[1851024
                    	// bytes used, 29749648 available, ...]" give numFiles 2 and free space
                    	// 29749648.
                    	if ((line.length() > 0) && (line.charAt(0) == '[') && (preLine != null) && (preLine.length() > 0))
                    	{

                    		StringTokenizer st = 
                    			new StringTokenizer(preLine);
                    		String token = st.nextToken();
                    		numFiles = Integer.valueOf(token).intValue();
                    		int begin = line.indexOf(",");
                    		int end = line.indexOf("available");
                    		if((begin >= 0) && (end > begin))
                    		{
                    			String freeSpace = line.substring(begin+1, end).trim();	
                    			// >>> 1851024 bytes used,
                    			// >>> 29749648 available,
                    			// >>> numFiles = 2
                    			maxSize = Integer.valueOf(freeSpace).intValue();
                    		}
                    		break;

                    	}
						else
						{
							// Output with "bytes available" in a line that is not a summary uses
							// the other layout shown above and returns 0 (NS_NO) with no space or
							// file check.
							int dosFSmarker = line.indexOf("bytes available");
							if(dosFSmarker >= 0)
							{
                				//It's a flash volume of type DOSFS (file system) which uses a different format
								return 0;
							}
						}
                    	preLine = line;
                    }
                }
			} catch (Exception e) 
			{
				// Any service failure or non-numeric token, for example a first token that is not
				// a number, ends here with NS_ERROR_IO_RESPONSE.
				e.printStackTrace();
				return SubmitCmds.NS_ERROR_IO_RESPONSE;
			} 
			if(maxSize < 0)
			{
				return SubmitCmds.NS_ERROR_IO_RESPONSE;
			}
			if(numFiles < 0)
			{
				return SubmitCmds.NS_ERROR_IO_RESPONSE;
			}

            StringBuffer sb = new StringBuffer();
            Enumeration e = cmds.elements();
            while(e.hasMoreElements())
            {
                String item = (String)e.nextElement();
                sb.append(item);
                sb.append("\n");
            }
    
    
            // The size estimate is the commands joined with '\n', encoded in the platform default
            // charset.
            byte[] bcmds = sb.toString().getBytes();
    
            // Example: 9000 command bytes plus 50000 extra against 55000 free gives 1; with 70000
            // free it is 0 unless numFiles has reached MAX_FILE.
            return ((bcmds.length + extraSpace) > maxSize || numFiles >= MAX_FILE)? 1 : 0;
        }
        else
        {
            return SubmitCmds.NS_ERROR_WRONG_PARAMETER;
        }
    }
    
    public synchronized void run()
    {
        // A null service matches neither branch, so neither finish nor abort is called.
        if(_comm instanceof FileIOSCmdService){
            runFileCmd();
        }
        else if(_comm!=null) {
            if(commNeedRCP(_comm)) {
                runRCP();
            }
            else {
                runPAI();
            }
        }
    }
    
    private void runFileCmd()
    {    
        // Nothing is sent for a file service; the listener only gets finish.
        _listener.finish();
    }
    
    /**
     * Splits _cmds into chunks and sends them in order with PAISubmit, calling finish only if
     * every chunk succeeds. A chunk takes commands while its text is still below MAX_SIZE, so it
     * may pass that limit by one command.
     */
    private void runPAI()
    {
        Vector datas = new Vector();
        if(_cmds != null && _cmds.size() >= 0)
        {
            Vector commands = new Vector();
            StringBuffer sbCmds = new StringBuffer();
            int i = 0;
            for(int j=0;j<_cmds.size();j++){
            	String item = (String)_cmds.elementAt(j);
                
                // A bookmark closes the chunk early when it plus the next command would pass
                // MAX_SIZE, for example 8990 characters with a 20-character next command. A
                // bookmark must not be the last item, since elementAt(j+1) is read.
                if(item.startsWith("! " + BOOKMARK_FINAL)){
                    //bookmark
                    /*
                     * If this bookmark + next command is large enough to cause submission, then 
                     * it is time to submit.
                     */
                    String nextCmd = (String)_cmds.elementAt(j+1) + "\r\n";
                    if(sbCmds.length() + nextCmd.length() > SubmitCmds.MAX_SIZE){
                        datas.addElement(commands);
                        //start a new command list
                        commands = new Vector();
                        sbCmds = new StringBuffer();
                        i = 0;
                    }
                }
                else if(sbCmds.length() < SubmitCmds.MAX_SIZE){
                    //add the command to the current list.
                        commands.addElement(item);
                        sbCmds.append(item+"\r\n");
                        i++;
                }
                else{
                	// The full chunk is stored and a new one starts with this item.
                	datas.addElement(commands);
                    //start a new command list
                    sbCmds = new StringBuffer();
                    Vector nCmds = new Vector();
                    i = 0;
                    // a sub-command moves to the new list together with its parent commands
                    if(item.startsWith(" ")){
                    	int ix;
                        // Walking back from the end, trailing indented lines and the first
                        // non-indented line before them move to the front of the new chunk in
                        // their order, keeping a parent with its sub-commands. Removing them also
                        // changes the stored chunk, since datas holds the same Vector.
                        for(ix = commands.size();ix > 0;ix --){
                        	String old = (String)commands.elementAt(ix-1);
                        	nCmds.insertElementAt(old, 0);
                        	commands.removeElementAt(ix-1);
                        	i++;
                        	if (old.charAt(0) != ' ') break;
                        }
                    }
                    commands = nCmds;
                    commands.addElement(item);
                    i++;
                }
            }
            // The last chunk is added only if it has commands.
            if(commands.size() > 0)
            {
                datas.addElement(commands);
            }
            boolean ok = true;
            // Stops at the first chunk that fails; earlier chunks are already sent.
            for(i = 0; ok && i < datas.size(); i++){
                Vector cmds = (Vector)datas.elementAt(i);
                ok = PAISubmit(cmds);      
            }
            
            if(ok)
            {
                _listener.finish();
            }
        }
    }
    
    /**
     * Sends all of _cmds, joined with '\n' and ended with "end", as one buffer through
     * RcpDelivery, then calls finish; any failure goes to abort instead.
     */
    private void runRCP()
    {
        
        // A refused start notice ends the run with neither finish nor abort.
        if(!_listener.notify(false, INFO_SUBMIT_CMDS, String.valueOf(_cmds.size()), 1)){
            return;
        }
        try 
        {
            //compute Router addr;

            String localAddr = getClientAddrOnRouter(_comm);
            if(localAddr==null){
                throw new Exception("cannot get local address from router");
            }
            RcpDelivery rd;
            // Models whose name starts with '7' also pass the device's boot location to
            // RcpDelivery.
            if(_device.getDevInfoBase().getModel().indexOf('7') == 0)//Cisco 7xxx
            {
                rd = new RcpDelivery(_comm, localAddr,_device.getDevInfoBase().getBootLoc());
            }
            else
            {
                rd = new RcpDelivery(_comm, localAddr);
            }
            
            StringBuffer sb = new StringBuffer();
            Enumeration e = _cmds.elements();
            while(e.hasMoreElements())
            {
                String item = (String)e.nextElement();
                sb.append(item);
                sb.append("\n");
            }
			sb.append("end\n");
    
            // Encoded in the platform default charset, as needSqueeze does when it estimates the
            // size.
            byte[] cmds = sb.toString().getBytes();
            rd.send(cmds);
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
            _listener.abort(ex);
            return;
        }
        _listener.finish();
    }


    /*
     * Splits the commands so that each EasyVPN group policy, from its
     * "crypto isakmp client configuration group" command up to its "exit",
     * ends a separate list; the commands around it go in their own lists.
     */
    private static Vector splitIfEasyVPNGroupPolicyExists(Vector cmds)
    {
    	    String CMD_START = "crypto isakmp client configuration group"; 
    	    String CMD_END = "exit";
    	    
    	    	Vector splitVectors = new Vector();
    	    	Vector clis = new Vector();
    	    	
    	    	boolean isGroupPolicyCmd = false;
                if(cmds != null)
                {
                    Enumeration e = cmds.elements();
                    while(e.hasMoreElements())
                    {
                        String iosCmd = (String)e.nextElement();
                        
                        // A case-insensitive prefix test on the trimmed command opens a block; a
                        // second opener before an exit stays in the same block.
                        if(iosCmd.trim().regionMatches(true, 0, CMD_START, 0, CMD_START.length()))
                        {
                        	isGroupPolicyCmd = true;
                        	clis.addElement(iosCmd);
                        	
                        }
                        else if(iosCmd.trim().equals(CMD_END) && isGroupPolicyCmd )
                        {
                        	clis.addElement(iosCmd); // treat it as part of the commands..
                        	// Example: ["a", "crypto isakmp client configuration group g", " key
                        	// k", " exit", "b"] gives [[a, crypto..., key, exit], [b]]; an "exit"
                        	// outside a block stays an ordinary command.
                        	splitVectors.addElement(clis);
                        	clis = new Vector();
                        	isGroupPolicyCmd = false;
                        }
                        else
                        {
                        	clis.addElement(iosCmd);
                        }
                    }
                    if(!clis.isEmpty() ) 	// Add last set of commands.
                    {
                    	splitVectors.addElement(clis);
                    }
                    return splitVectors;
                }
                else
                {
                	// Null input gives an empty vector, so the caller's loop sends nothing.
                	return splitVectors; // no commands, empty vector.
                }
    }
    
    
    

                    

    /**
     * Results of needSqueeze
     */			
    public static final int NS_YES = 1;
    /**
     * needSqueeze returns 1 and 0 as literals, equal to NS_YES and NS_NO.
     */
    public static final int NS_NO = 0;
    
    
    /**
    Error Return due to no free space
    */
    public static final int NS_ERROR_NOFREESPACE = -1;
    
    /**
    Error Return due to the file maximum version reached
    */
    public static final int NS_ERROR_MAXFILENUMBER = -2;
 
    /**
   	Error Return caused by wrong parameter(s) 
   	*/
    public static final int NS_ERROR_WRONG_PARAMETER = -3;
    
    /**
   	Error Return caused by IO
   	*/
    public static final int NS_ERROR_IO_RESPONSE = -4;
    
    
}
