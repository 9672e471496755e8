/*
 * Simulates a router command service by answering commands from text files in a fixed local
 * directory instead of talking to a device. exec and config pass the commands to sendCmds.
 * sendCmds groups each command with its following space-indented lines and derives a file name
 * from the block through getFileName and getFileNameForDynamicHost. It then reads that file and
 * splits its text at SEP into one response per command. If the file cannot be read, it builds
 * empty placeholder outputs instead. The interactive overloads load a dialog context from an
 * "xml_" file once, cache it in the handler table, and then alternate between its output and the
 * caller's prompt handler. connect must run first, since it sets _dir, which getFileName puts at
 * the front of every path.
 */
package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.data.Constant;
import com.cisco.xdm.data.common.IPAddress;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class FileIOSCmdService extends IOSCmdServiceBase
{
	
	/**
	 * Demo directory, set only by connect; until then it is null and String.valueOf in getFileName
	 * turns it into the text "null".
	 */
	private String _dir;
	/**
	 * Marker between the outputs of consecutive commands inside one demo file; sendCmds splits
	 * file text on it and also joins placeholder outputs with it.
	 */
	private String SEP = "//?//?//?//";
	/**
	 * Cache of interactive contexts, stored under ctx.getKey() and looked up by the normalized
	 * first command, so a hit needs those two strings to be equal; the table lives as long as the
	 * service object.
	 */
	private Hashtable handler = new Hashtable();
	/**
	 * Root folder for both "demo_" output files and "xml_" interactive files; the interactive path
	 * repeats this text literally rather than using _dir.
	 */
	public static final String DEMO_FILES_PATH   = "C:\\routerlessdemo";

	public FileIOSCmdService()
	{
	}
	
	/*
	 * terminate the connection
	 * @see com.cisco.xdm.net.cmdsvc.IOSCmdService#close()
	 */
	public void close() {
		//nothing to close, the output is read from files
	}
	
	/*
	 * send configuration commands to the ios command service
	 * 
	 * the output of each command is read from the demo files
	 * 
	 * @return response array representing IOSCmdResponse's
	 *   
	 * @see com.cisco.xdm.net.cmdsvc.IOSCmdService#config(java.lang.String[])
	 */
	public synchronized IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException {
		
		// sendCmds returns null only for a null or empty array, so that case surfaces here as an
		// exception.
		IOSCmdResponse[] replies = sendCmds(cmds);
		
		if (replies == null) {
			throw processIOSCmdServiceException("PAI communication protocol error");
		}
		return replies;
	}
	
	/*
	 * execute a configuration commands that need user interactively
	 */
	public synchronized IOSCmdResponse[] config(String[] cmds, PromptHandlerIf promptHandler)
			throws IOSCmdServiceException {
		// Both interactive overloads share one implementation, so exec and config behave the same
		// in the demo.
		return handleInteractiveSession(cmds, promptHandler);
	}
	
	/*
	 * no real connection is made, only the directory of the demo files is set
	 */
	public synchronized void connect(String protocol, String ipAddress, int port, CredentialRepository credRep) {
		//static
		_dir   = DEMO_FILES_PATH;		
	}
	
	/*
	 * execute non-configuration commands
	 * 
	 * the output of each command is read from the demo files
	 * 
	 * @return response array representing IOSCmdResponse's
	 *   
	 * @see com.cisco.xdm.net.cmdsvc.IOSCmdService#exec(java.lang.String[])
	 */
	public synchronized IOSCmdResponse[] exec(String[] cmds) throws IOSCmdServiceException {

		IOSCmdResponse[] replies = sendCmds(cmds);
		
		if (replies == null) {
			throw processIOSCmdServiceException("PAI communication protocol error");
		}
		return replies;
	}
	
	
	
	/*
	 * execute a non-configuration commands that need user interactively
	 */
	public synchronized IOSCmdResponse[] exec(String[] cmds, PromptHandlerIf promptHandler)
			throws IOSCmdServiceException {
		return handleInteractiveSession(cmds, promptHandler);
	}
	
	/**
	 * Joins cmds[start..end] inclusive with "&", so a block maps to one file; for example
	 * {"hostname r1"} gives "<dir>\demo_hostname r1". A command starting with "interface"
	 * contributes only that word, so every interface block with the same number of lines shares a
	 * file.
	 */
	private String getFileName(String[] cmds, int start, int end)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = start; i <= end; i++)		
		{
			if (cmds[i].startsWith("interface")) {
				sb.append("interface");
			} else {
				sb.append(cmds[i]);
			}
			if (i < end)
			{
				sb.append("&");
			}
		}
		String fileName = sb.toString();
		// Characters that Windows forbids in file names each become '$', for example "show run |
		// include x" becomes "show run $ include x".
		fileName = fileName.replace('\\', '$');
		fileName = fileName.replace('/', '$');
		fileName = fileName.replace(':', '$');
		fileName = fileName.replace('*', '$');
		fileName = fileName.replace('?', '$');
		fileName = fileName.replace('"', '$');
		fileName = fileName.replace('<', '$');
		fileName = fileName.replace('>', '$');
		fileName = fileName.replace('|', '$');
		
		// Runs after the '$' replacement, so patterns in getFileNameForDynamicHost must already
		// use '$', as "ip inspect name test $" does.
		fileName=getFileNameForDynamicHost(fileName);
		return new StringBuffer(String.valueOf(_dir)).append("\\demo_").append(fileName).toString();
	}
	/**
	 * This method takes a command (users) and modifies it so that
	 * the correct demo file is picked up for that command.
	 * This part is for commands with dynamic hosts or values.
	 * @param String fileName
	 * @return String  
	 */	
	private String getFileNameForDynamicHost(String fileName)
	{   
		// Every ping, whatever its target, reads the single file "ping".
		if(fileName.startsWith("ping")){
			return "ping";							
		}
		else if(fileName.startsWith("show ip route")){
			StringTokenizer tokenizer=new StringTokenizer(fileName," ",false);
			if(tokenizer.countTokens()==4){
				tokenizer.nextToken();
				tokenizer.nextToken();
				tokenizer.nextToken();
				String token=tokenizer.nextToken();
				if(IPAddress.isLegalIPAddress(token)){
					fileName="show ip route 127.0.0.1";
				}
				else{
					fileName="show ip route";
				}
			}
			else{
				fileName="show ip route";
			}          
		}
		else if(fileName.startsWith("show ip flow top "))
		{
			// Skips six tokens and reads the seventh, so the command needs at least seven words; a
			// seventh word other than the two aggregate kinds leaves fileName unchanged.
			StringTokenizer tokenizer=new StringTokenizer(fileName," ",false);
			tokenizer.nextToken();					
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();					
			tokenizer.nextToken();
			tokenizer.nextToken();
			String temp=tokenizer.nextToken();
			if(temp.equalsIgnoreCase("source-address"))
				fileName="show ip flow top 10 aggregate source-address";
			else if(temp.equalsIgnoreCase("source-interface"))
				fileName="show ip flow top 10 aggregate source-interface";				
		}			
		else if(fileName.startsWith("crypto ipsec server auto-update"))
		{
			// Every auto-update variant shares one file, whatever its arguments.
			fileName="crypto ipsec server auto-update sdmsdm";
		}
		else if(fileName.startsWith("ip inspect name test"))
		{
			// The fifth token chooses the file: a lone "$", often a replaced special character,
			// selects one file, and anything else selects the pop3 file.
			StringTokenizer tokenizer=new StringTokenizer(fileName," ",false);
			tokenizer.nextToken();					
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();	
			String temp=tokenizer.nextToken();
			if(temp.equalsIgnoreCase("$"))
				fileName="ip inspect name test $";
			else
				fileName="ip inspect name test pop3 $";
		}
		return fileName;
	}
	
	/**
	 * Reads the whole file into a string in 10 K-character chunks until read returns -1. Any
	 * exception propagates, and sendCmds treats it as a missing demo file.
	 */
	private String getOutputFromFile(String fileName) throws Exception
	{
		StringBuffer buf = new StringBuffer();
		int size = 10 * 1024;
		char[] tmp = new char[size];

		FileInputStream fis;
		try {
			// The permission assert is attempted only where the PolicyEngine class can be loaded;
			// the Throwable catch makes its absence harmless, so reading continues on any VM.
			if (Class.forName("com.ms.security.PolicyEngine") != null) { // force to load "com.ms.security.PolicyEngine" class
				PolicyEngine.assertPermission(PermissionID.FILEIO);
			}
		} catch (Throwable t) {
		}
		fis = SgzApplet.createFileInputStream(new File(fileName));
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
		int bytes = 0;
		while (bytes != -1)
		{
			bytes = reader.read(tmp, 0, size);
			if (bytes > 0)
			{
				buf.append(tmp, 0, bytes);
			}
		}
		reader.close();
		return buf.toString();		
	}
	/*
	 * Opens the given file and returns its InputStream.
	 */
	 private InputStream getStreamFromFile(String fileName) throws Exception
	 {
		 try {
			 if (Class.forName("com.ms.security.PolicyEngine") != null) { // force to load "com.ms.security.PolicyEngine" class
				 PolicyEngine.assertPermission(PermissionID.FILEIO);
			 }
		 } catch (Throwable t) { }
		 // The caller owns the returned stream; here it is handed to HandleCreator.
		 return SgzApplet.createFileInputStream(new File(fileName));
	 }
	 
	 
	/*
	 * get the in the moment used timeout value
	 * 
	 * the value is fixed
	 * 
	 * @see com.cisco.xdm.net.cmdsvc.IOSCmdService#getTimeout()
	 */
	public synchronized int getTimeout() {
		// Fixed at 5000 regardless of any setTimeout call.
		return 5000;
	}
	
	/**
	 * Modifies the caller's array, because cmds[0] is rewritten in place before it is used as the
	 * cache key.
	 */
	private IOSCmdResponse[] handleInteractiveSession(String[] cmds, PromptHandlerIf promptHandler)
			throws IOSCmdServiceException {
		logCmds(cmds);

 
		IOSCmdResponse[] responses = new IOSCmdResponse[cmds.length];
		
		
		// Any first command beginning with the letters "no" loses them and the following blank, so
		// "no crypto map x" and "crypto map x" share one handler.
		if(cmds[0].startsWith("no")){
			cmds[0]=cmds[0].substring(2,cmds[0].length());
			cmds[0]= cmds[0].trim();
			if(handler.containsKey(cmds[0]))
			{
			}
		}
		//no need to create separate handlers for this commands
		// ex no crypto map xxx/ clock
					
		cmds[0] = stripDynamicPart(cmds[0]);
		
		if(!handler.containsKey(cmds[0]))
		{			
			// For example, "crypto ca enroll" loads "C:\routerlessdemo\xml_crypto ca enroll".
			String fileName = new StringBuffer("C:\\routerlessdemo\\xml_").append(cmds[0]).toString();
			
			try{
			 InteractiveItemContext ctx = HandleCreator.getInteractiveHandler(getStreamFromFile(fileName));
			   // On any load failure the trace is printed and nothing is cached, so ctx below is
			   // null and every response slot stays null.
			   handler.put(ctx.getKey(),ctx);
			 }
			 catch(Exception exp){
				 exp.printStackTrace();
			 }
		}	
		
		InteractiveItemContext ctx = (InteractiveItemContext)handler.get(cmds[0]);
		if(ctx!= null)
		{
			String retVal = null;
			String response = "";
			for(int index = 0; index < cmds.length; index++)
			{
				// The first call passes null as the previous answer; later calls pass the prompt
				// handler's last reply, so the context steps through its dialog.
				response = ctx.getOutput(retVal);
				// The handler always receives the normalized first command together with the
				// latest output, never cmds[index].
				retVal = promptHandler.handle(new String[] {cmds[0],response});
				// A null, empty or bare CRLF reply ends the session early, and the remaining array
				// slots stay null.
				if(retVal==null|| retVal.length()==0 || retVal.equals("\r\n"))
				{
					responses[index] = new IOSCmdResponse(cmds[index],response,IOSCmdResponse.STATUS_UNKNOWN);
					return responses;
				}
				responses[index] = new IOSCmdResponse(cmds[index],response,IOSCmdResponse.STATUS_UNKNOWN);
			}
		}
		
		return responses;
	}
	
	/*
	 * no support for secure communication 
	 * @see com.cisco.xdm.net.cmdsvc.IOSCmdService#isSecure()
	 */
	public boolean isSecure() {
		return false;
	}
	
	/**
	 * True only for exactly two tokens, "vlan" followed by a non-negative integer: "vlan 10" is
	 * true, while "vlan -1" and "vlan 10 name x" are false.
	 */
	private boolean isVLANIdCLI(String strCmd) {
		StringTokenizer strTokenlist = new StringTokenizer(strCmd);

		if (strTokenlist.countTokens() == 2) {
			if (strTokenlist.nextToken().equalsIgnoreCase("vlan")) {
				String strToken = strTokenlist.nextToken();

				try {
					int iValue = Integer.parseInt(strToken);
					if (iValue >= 0)
						return true;
				} catch (NumberFormatException e) {

				}
			}
		}

		return false;
	}
	
	private void logCmds(String[] cmds)
	{
		for (int i = 0; i < cmds.length; i++)
		{
		}
	}
	
	private IOSCmdResponse[] sendCmds(String[] cmds) throws IOSCmdServiceException
	{
		// Callers turn this null into an exception.
		if (cmds == null || cmds.length == 0)
		{
			return null;
		}
		else
		{
			Vector replies = new Vector();
			IOSCmdResponse reply = null;
			int length ;
			int indexBegin ;
			int indexEnd;
			int end;
			
			// a command and its following lines starting with a blank are handled as one block
			for (int i = 0; i < cmds.length; i = end + 1)
			{
				int start = i;
				// end starts one past the command, skips lines beginning with a space, and then
				// steps back, so it ends on the last line of the block. For {"interface Fa0", "
				// shutdown", "hostname r1"}, the blocks are 0..1 and 2..2.
				end = i + 1;
				while (end < cmds.length && cmds[end].startsWith(" "))
				{
					end++;
				}
				end--;
				String fileName = getFileName(cmds, start, end);
				String CLIOutput = null;
				try
				{
					
					CLIOutput = getOutputFromFile(fileName);	
					
				}
				catch (Exception e)
				{
					// Each fallback branch builds the same placeholder, one "\n\r" per command
					// joined by SEP, so the block still yields one response per command; only the
					// final else also prints the trace.
					if (cmds[start].startsWith("interface"))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}else if (cmds[start].startsWith("vlan"))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					
					}
					else if (cmds[start].startsWith("ip nbar port-map custom-") || cmds[start].startsWith("no ip nbar port-map custom-"))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					} 
					// For ACL starts
					else if (cmds[start].startsWith("ip access-list standard") ||cmds[start].startsWith("no ip access-list standard"))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					} // ACL ends
					//DateTime
					else if ((cmds[start].startsWith("clock timezone"))||(cmds[start].startsWith("no clock timezone")) || (cmds[start].startsWith("clock set")) || (cmds[start].startsWith("clock summer-time")) || cmds[start].startsWith("no clock summer-time"))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}					
					else if ((cmds[start].startsWith("crypto isakmp key")))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}					
					else if ((cmds[start].startsWith("no crypto isakmp key")))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}					
					// AAA
					else if ((cmds[start].startsWith("aaa authentication login")) ||(cmds[start].startsWith("no aaa authentication login")))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}					
					else if ((cmds[start].startsWith("aaa authentication eou"))||(cmds[start].startsWith("no aaa authentication eou")))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}					
					else if ((cmds[start].startsWith("aaa authorization exec"))|| (cmds[start].startsWith("no aaa authorization exec")))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}					
					else if ((cmds[start].startsWith("aaa authorization network"))||(cmds[start].startsWith("no aaa authorization network")))
					{
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}					
					else if (cmds[start].startsWith("show ip route"))
					{
						StringBuffer sb = new StringBuffer();
						// Tokenizes the full path, including the directory, on whitespace. With
						// four tokens, it switches the delimiters to the characters of "show ip
						// route" and reads the next token. Only if that token is a legal address
						// does the placeholder start with "% Network not in table".
						StringTokenizer strTokens = new StringTokenizer(fileName);
						if (strTokens.countTokens() == 4) {
							String strLastToken = "";					
							strLastToken = strTokens.nextToken("show ip route");
							if (IPAddress.isLegalIPAddress(strLastToken)) {
								sb.append("% Network not in table");
							}
						}	
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}

					 else
					{
						e.printStackTrace();
						StringBuffer sb = new StringBuffer();
						for (int k = start; k <= end; k++)
						{
							sb.append("\n\r");
							if (k < end)
							{
								sb.append(SEP);
							}
						}
						CLIOutput = sb.toString();
					}
				}

				// Each SEP-separated piece becomes a response labelled with cmds[start], and start
				// advances per piece. For example, "a//?//?//?//b" gives "a" for the first command
				// and "b" for the second. Empty text yields no response, and a trailing SEP adds
				// nothing because indexBegin then equals length.
				length = CLIOutput.length();
				indexBegin = 0;
				indexEnd = CLIOutput.indexOf(SEP);
				String token;
				while (indexBegin < length)
				{
					if (indexEnd == -1)
					{
						token = CLIOutput.substring(indexBegin);
					}
					else
					{
						token = CLIOutput.substring(indexBegin, indexEnd);
					}
					reply = new IOSCmdResponse(cmds[start], token, IOSCmdResponse.STATUS_UNKNOWN);
					// responses to these show commands are marked as OK
					if(cmds.length > 0){
						// Compares cmds[0] of the whole call, not the block's command, so the OK
						// status applies to every response when the call begins with one of those
						// three array entries; all others stay STATUS_UNKNOWN.
						if(cmds[0].equalsIgnoreCase(Constant.SHOW_CMDS_COMMANDS_ARRAY[5])||
							cmds[0].equalsIgnoreCase(Constant.SHOW_CMDS_COMMANDS_ARRAY[7])||
							cmds[0].equalsIgnoreCase(Constant.SHOW_CMDS_COMMANDS_ARRAY[8])
								)	
							reply = new IOSCmdResponse(cmds[start], token, IOSCmdResponse.STATUS_OK);
						
					}
					replies.addElement(reply);
					if (indexEnd == -1)
						break;
					indexBegin = indexEnd + SEP.length();
					indexEnd = CLIOutput.indexOf(SEP, indexBegin);
					start++;
				}
			}
			// The array size is the number of pieces read, which can differ from cmds.length.
			IOSCmdResponse[] replyArray = new IOSCmdResponse[replies.size()];
			replies.copyInto(replyArray);
			return replyArray;
		}
	}
	
	/*
	 * the timeout is fixed, the given value is ignored
	 * 
	 * @see com.cisco.xdm.net.cmdsvc.IOSCmdService#setTimeout(int)
	 */
	public synchronized void setTimeout(int secs) {
	}
	/**
	 * This methods strips off some information from particular commadns which 
	 * has only tag/identifier information. 
	 * Ex :- crypto key generate rsa general-keys label SDM-RSAKey-2218661049c
	 * In this crypto key generate rsa general-keys label SDM-RSAKey- is used only for picking the demo file
	 * @param cmd
	 * @return the command without its dynamic part
	 */
	private String stripDynamicPart(String cmd){		
		// Each check looks for its phrase anywhere in the command and replaces the whole command
		// with the canonical text, so variants share one xml file; for example, "crypto ca
		// trustpoint TP1" becomes "crypto ca trustpoint".
		if(cmd.indexOf("crypto key generate rsa general-keys label SDM-RSAKey-")!=-1){
			cmd = "crypto key generate rsa general-keys label SDM-RSAKey-";
		}
		if(cmd.indexOf("crypto key generate rsa usage-keys label SDM-RSAKey-")!=-1){
			cmd = "crypto key generate rsa usage-keys label SDM-RSAKey-";
		}
		//CA related changes starts
		if(cmd.indexOf("crypto ca authenticate")!=-1){
			cmd = "crypto ca authenticate";
		}
		if(cmd.indexOf("crypto ca enroll")!=-1){
			cmd = "crypto ca enroll";
		}
		if(cmd.indexOf("crypto ca trustpoint")!=-1){
			cmd = "crypto ca trustpoint";
		}
		if(cmd.indexOf("crypto key zeroize rsa")!=-1){
			cmd = "crypto key zeroize rsa";
		}
		if(cmd.indexOf("crypto pki enroll")!=-1){
			cmd = "crypto pki enroll";
		}
		//CA related changes ends
		return cmd;
	}
	
}
