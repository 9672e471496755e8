/*
 * Answers router commands without a live device: in demo mode each command's output is looked up
 * in a parsed XML document, otherwise responses come from the CLI cache keyed by the command text.
 * connect records the address, and setDemoDevice(true) then uses it to pick and parse the demo
 * document, so connect must run first. exec and config both go through sendCmds, which may treat a
 * whole batch as one named entry and splits joined demo output on the SEP marker into one response
 * per command. Interactive commands go through handleInteractiveSession, which builds a
 * prompt-driven context from a bundled interactive-CLI resource and keeps it in the handler table.
 */
package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.data.Constant;
import com.cisco.xdm.data.common.IPAddress;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;

/**
 * Command service for demo devices. Command output is taken from bundled XML
 * files or from the CLI cache instead of a real router.
 */

public class FileIOSCmdService extends IOSCmdServiceBase {
	/**
	 * XML file containing live demo,interactive clis and cli-output mapping.
	 */
	private String _dir;

	/**
	 * Separator placed between commands when a batch is joined into one lookup key, and between
	 * per-command outputs inside one demo output string; sendCmds splits on it to produce one
	 * response per command.
	 */
	private String SEP = "//?//?//?//";

	/**
	 * Interactive contexts stored under their own key; an entry built in an earlier call stays
	 * here and can answer a later lookup by command.
	 */
	private Hashtable handler = new Hashtable();

	public static final String DEMO_FILES_PATH = "demorouter.xml";

	/**
	 * Set from the IP address in connect; setDemoDevice builds the demo resource name from it.
	 */
	private String _filename;

	/**
	 * Parsed by setDemoDevice(true) and read by getOutputfromXML, so it stays null until demo mode
	 * is switched on.
	 */
	private Document doc = null;

	Map _clicache;
	

	/**
	 * Chooses where sendCmds finds output: the demo XML when true, the CLI cache when false.
	 */
	boolean isdemo = false;

	/**
	 * Nothing to release.
	 */
	public void close() {

	}

	/**
	 * Answer the config commands from the demo data.
	 */
	public synchronized IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException {
		// sendCmds returns null only for a null or empty command array, which is reported here as
		// an exception rather than an empty result.
		IOSCmdResponse[] replies = sendCmds(cmds);
		if (replies == null) throw super.processIOSCmdServiceException("PAI communication protocol error");
		return replies;
	}

	/**
	 * Answer an interactive config command from the demo data.
	 */
	public synchronized IOSCmdResponse[] config(String[] cmds, PromptHandlerIf promptHandler)
		throws IOSCmdServiceException {
		return handleInteractiveSession(cmds, promptHandler);
	}

	/**
	 * Only stores the connection data; the IP address also names the demo file.
	 */
	public synchronized void connect(String protocol, String ipAddress, int port, CredentialRepository credRep) {
		// setDemoDevice(true) reads _filename, so this must run before demo mode is switched on.
		_dir = DEMO_FILES_PATH;
		_ipAddress = ipAddress;
		_filename = ipAddress;
		_credRep = credRep;
	}

	/**
	 * Answer the exec commands from the demo data.
	 */
	public synchronized IOSCmdResponse[] exec(String[] cmds) throws IOSCmdServiceException {

		IOSCmdResponse[] replies = sendCmds(cmds);
		if (replies == null) throw super.processIOSCmdServiceException("PAI communication protocol error");
		return replies;
	}

	/**
	 * Answer an interactive exec command from the demo data.
	 */
	public synchronized IOSCmdResponse[] exec(String[] cmds, PromptHandlerIf promptHandler) throws IOSCmdServiceException {
		return handleInteractiveSession(cmds, promptHandler);
	}

	private String getCmdName(String[] cmds, int ibegin, int iend) {
		StringBuffer sb = new StringBuffer();
		for (int i = ibegin; i <= iend; i++) {
			if (cmds[i].startsWith("interface")) {
				sb.append("interface".trim());
			} else {
				sb.append(cmds[i].trim());
			}
			if (i < iend) {
				sb.append("$".trim());
			}
		}
		String str = sb.toString();
		return str;
	}

	/**
	 * Joins every trimmed command with SEP and asks CLIList for the configured name of that whole
	 * batch; sendCmds treats a non-null result as one lookup key covering all commands.
	 */
	public String getConfigCmdname(String[] cmds) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cmds.length; i++) {

			sb.append(cmds[i].trim());
			if (i < cmds.length - 1) {

				sb.append(SEP);
			}
		}

		return CLIList.getConfigCliName(sb.toString());

	}

	/**
	 * Certain commands needs to mapped to another command name since the output
	 * of the command depends on the host. Here we intercept the commands and map
	 * to appropriate file names, e.g. "show ip route x" commands.
	 * 
	 * @param fileName
	 *          commant name.
	 * @return name of the file.
	 */
	private String getFileNameForDynamicHost(String fileName) {
		// Only prefix matches are rewritten; any command that matches none of the branches comes
		// back unchanged at the end.
		if (fileName.startsWith("ping")) {
			return "ping";
		} else if (fileName.startsWith("show ip route")) {
			StringTokenizer tokenizer = new StringTokenizer(fileName, " ", false);
			// Retrieve the last token.
			if (tokenizer.countTokens() == 4) {
				tokenizer.nextToken();
				tokenizer.nextToken();
				tokenizer.nextToken();
				if (IPAddress.isLegalIPAddress(tokenizer.nextToken())) return "show ip route 127.0.0.1";
				return "show ip route";
			}
			return "show ip route";
		} else if (fileName.startsWith("show ip flow top ")) {
			// Expects at least seven tokens and reads the seventh, so "show ip flow top 5
			// aggregate source-address" maps to the top-10 source-address entry; a seventh token
			// naming neither aggregate falls through and returns the input, and fewer tokens makes
			// nextToken throw NoSuchElementException.
			StringTokenizer tokenizer = new StringTokenizer(fileName, " ", false);
			// skip first six tokens
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			String token = tokenizer.nextToken();
			if (token.equalsIgnoreCase("source-address")) {
				return "show ip flow top 10 aggregate source-address";
			} else if (token.equalsIgnoreCase("source-interface")) {
				return "show ip flow top 10 aggregate source-interface";
			}
		} else if (fileName.startsWith("crypto ipsec server auto-update")) {
			return "crypto ipsec server auto-update sdmsdm";
		} else if (fileName.startsWith("ip inspect name test")) {
			// Reads the fifth token: "ip inspect name test $" keeps the "$" entry, while anything
			// else, such as "ip inspect name test http", maps to "ip inspect name test pop3 $".
			StringTokenizer tokenizer = new StringTokenizer(fileName, " ", false);
			// skip first 4 tokens
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			String token = tokenizer.nextToken();
			if (token.equalsIgnoreCase("$")) return "ip inspect name test $";
			return "ip inspect name test pop3 $";
		}
		return fileName;
	}

	/**
	 * Read the output of the file and return as string.
	 */
	private String getOutputFromFile(String fileName) throws Exception {
		StringBuffer buf = new StringBuffer();
		// Reads in 10240-character chunks until read returns -1, appending only the characters
		// actually read.
		int size = 10240;
		char[] tmp = new char[size];
		try {
			// Asks for file access permission when the PolicyEngine class can be loaded; any
			// failure, including the class being absent, is swallowed so reading still proceeds on
			// other runtimes.
			if (Class.forName("com.ms.security.PolicyEngine") != null) {
				com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.FILEIO);
			}
		} catch (Throwable t) {
		}
		FileInputStream fis = SgzApplet.createFileInputStream(new File(fileName));
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
		int bytes = 0;
		while (bytes != -1) {
			bytes = reader.read(tmp, 0, size);
			if (bytes > 0) {
				buf.append(tmp, 0, bytes);
			}
		}
		reader.close();
		return buf.toString();

	}

	/**
	 * Never returns null: a null cache, a missing key or a null entry yields a blank " " response
	 * with STATUS_UNKNOWN for the command name; entries read here must be single IOSCmdResponse
	 * objects, whereas sendCmds reads batch keys as IOSCmdResponse arrays.
	 */
	private IOSCmdResponse getOutputfromCache(String cmdname) {
		HashMap hm = this.get_cli_cache();
		IOSCmdResponse cmdoutput = null;
		if ((hm != null) && hm.containsKey(cmdname)) {
			cmdoutput = (IOSCmdResponse) hm.get(cmdname);
		}
		if (cmdoutput == null) {

			cmdoutput = new IOSCmdResponse(cmdname, " ", IOSCmdResponse.STATUS_UNKNOWN);
		}

		return cmdoutput;
	}

	/**
	 * Needs doc loaded by setDemoDevice(true); scans the root's children in order and returns the
	 * output text of the first whose cli text, trimmed, equals the trimmed command ignoring case;
	 * children without a cli element are skipped and no match returns null.
	 */
	private String getOutputfromXML(String filename, String cmdname) throws JDOMException, IOException, SAXException,
		ParserConfigurationException {
		String output = null;
		Element e = doc.getRootElement();
		List childs = e.getChildren();

		for (Iterator it = childs.iterator(); it.hasNext();) {
			Element cli = (Element) it.next();
			if (cli.getChildText("cli") != null) {
				if (cli.getChildText("cli").trim().equalsIgnoreCase(cmdname.trim())) {
					output = cli.getChildText("output");
					break;
				}

			}

		}
		return output;
	}

	/**
	 * Read the file and return InputStream.
	 */
	private InputStream getStreamFromFile(String fileName) throws Exception {
		// Returns the open stream; closing it is left to the caller.
		try {
			if (Class.forName("com.ms.security.PolicyEngine") != null) {
				com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.FILEIO);
			}
		} catch (Throwable t) {
		}
		return SgzApplet.createFileInputStream(new File(fileName));

	}

	/**
	 * @return 5000 always
	 */
	public synchronized int getTimeout() {

		return 5000;
	}

	/**
	 * Holds one slot per command; slots after the session ends, and all of them when no context is
	 * found, stay null.
	 */
	private IOSCmdResponse[] handleInteractiveSession(String[] cmds, PromptHandlerIf promptHandler) throws IOSCmdServiceException {
		// Log commands.
		logCmds(cmds);

		// Build contexts for interactive CLIs.
		IOSCmdResponse[] responses = new IOSCmdResponse[cmds.length];
		// A leading "no" is cut from cmds[0] so the negated form finds the same interactive entry;
		// this writes into the caller's array.
		if (cmds[0].startsWith("no"))

		{
			cmds[0] = cmds[0].substring(2, cmds[0].length()).trim();
			this.handler.containsKey(cmds[0]);

		}
		// set cmds[0]
		cmds[0] = stripDynamicPart(cmds[0]);
		InputStream fins = this.getClass().getResourceAsStream("/com/cisco/demo/InteractiveCli.xml");
		try {
			// The context built here is stored under its own key; if HandleCreator finds no entry
			// it returns null, getKey then throws, and the exception is only printed, leaving any
			// earlier stored context in place.
			InteractiveItemContext ctx = HandleCreator.getInteractiveHandler(fins,cmds[0]);
			this.handler.put(ctx.getKey(), ctx);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		// The lookup uses the normalized cmds[0], so a context stored by a previous call can
		// answer when this call built none.
		InteractiveItemContext ctx = (InteractiveItemContext) this.handler.get(cmds[0]);

		if (ctx != null) {
			String retVal = null;
			String response = "";
			// Each round passes the previous answer (null at first) to the context to get the next
			// prompt text, shows it with the command to the prompt handler and records it as the
			// response for cmds[index]; a null, empty or bare "\r\n" answer ends the session after
			// recording.
			for (int index = 0; index < cmds.length; index++) {
				response = ctx.getOutput(retVal);
				retVal = promptHandler.handle(new String[] {
					cmds[0],
					response });
				if (retVal == null || retVal.length() == 0 || retVal.equals("\r\n")) {
					responses[index] = new IOSCmdResponse(cmds[index], response, IOSCmdResponse.STATUS_UNKNOWN);
					break;
				} else {
					responses[index] = new IOSCmdResponse(cmds[index], response, IOSCmdResponse.STATUS_UNKNOWN);
				}

			}
		}

		return responses;
	}

	public boolean isDemoDevice() {
		return isdemo;
	}

	/**
	 * @return false always
	 */
	public boolean isSecure() {

		return false;
	}

	/**
	 * True only for exactly two tokens where the first is "vlan" in any case and the second parses
	 * to a non-negative int: "vlan 10" gives true, while "vlan -1" and "vlan abc" give false.
	 */
	private boolean isVLANIdCLI(String strCmd) {
		StringTokenizer strTokenlist = new StringTokenizer(strCmd);
		String strToken = null;
		int iStatus = -1;
		// to extract the vlan keyword from the string
		if (strTokenlist.countTokens() == 2) {
			strToken = strTokenlist.nextToken();

			if ((strToken.equalsIgnoreCase("vlan"))) {
				strToken = strTokenlist.nextToken();
				try {
					iStatus = Integer.parseInt(strToken);
					if (iStatus >= 0) {
						return true;
					}
				} catch (NumberFormatException nfe) {
					return false;
				}

			}
		}
		return false;

	}

	/**
	 * Hook for logging the executed commands; logging is disabled.
	 */
	private void logCmds(String[] cmds) {
		for (int i = 0; i < cmds.length; i++) {
		}
	}

	private IOSCmdResponse[] sendCmds(String[] cmds) throws IOSCmdServiceException {
		if (cmds == null || cmds.length == 0) return null;
		
		Vector replies = new Vector();
		IOSCmdResponse reply = null;
		int iEndIndex;
		// Each pass handles cmds[i] alone (iEndIndex equals i) unless the batch path sets
		// iEndIndex to cmds.length, which ends the loop after that pass.
		for (int i = 0; i < cmds.length; i = iEndIndex + 1) {
			int iStartIndex = i;
			iEndIndex = i + 1;
			iEndIndex--;
			String CmdName = cmds[i].trim();
			String cmd = getConfigCmdname(cmds);
			// By Java precedence this holds when CLIList maps the whole batch, or when the command
			// starts with "interface" outside demo mode.
			if ((cmd != null) || (cmds[i].startsWith("interface")) && (!this.isdemo)) {
				CmdName = cmd;
				iEndIndex = cmds.length;
				StringBuffer sb = new StringBuffer();
				if (cmd == null) {
					for (int j = 0; j < cmds.length; j++) {
						if(!isdemo)sb.append(CmdName = cmds[j].trim());
						else sb.append(cmds[j].trim());
						if (j < cmds.length - 1) {
							sb.append(SEP);
						}
					}
					if(!isdemo) CmdName = sb.toString();
					else {
						if(cmds.length==10) {
							CmdName = "Interface_Clis";
						}
					}
					if (CmdName == null) {
						CmdName = sb.toString();
					}
				}
				// Outside demo mode a batch key answers the whole call: the cached array is
				// returned as is, or on a miss one blank STATUS_UNKNOWN response per command, each
				// labelled with cmds[iStartIndex].
				if(!isdemo) {
					IOSCmdResponse[] resp = (IOSCmdResponse[]) get_cli_cache().get(CmdName);
					if (resp == null) {
						for (int k = 0; k < cmds.length; k++) {
							reply = new IOSCmdResponse(cmds[iStartIndex], " ", IOSCmdResponse.STATUS_UNKNOWN);
							replies.addElement(reply);
							
						}
						resp = new IOSCmdResponse[replies.size()];
						replies.copyInto(resp);
						return resp;
					}else {
						return resp;
					}
				}
			}
		
			// In demo mode the output comes from the XML by command name; otherwise the single
			// cached response is added directly and CLIOutput is not used afterwards.
			String CLIOutput = null;
			try {
				if(this.isdemo) {
					CLIOutput = this.getOutputfromXML(this._filename, CmdName);
				}else {
					IOSCmdResponse resp = this.getOutputfromCache(CmdName);
					replies.addElement(resp);
				}
				if (CLIOutput == null) {
					CLIOutput = " ";
				}
			} catch (Exception e) {
				// When the lookup throws, these command families get a synthetic output with one
				// "\n\r" per command in iStartIndex..iEndIndex joined by SEP, so the split below
				// still yields one response per command; other commands only have the stack trace
				// printed.
				if (cmds[iStartIndex].startsWith("interface")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("vlan")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("ip nbar port-map custom-")
					|| cmds[iStartIndex].startsWith("no ip nbar port-map custom-")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("ip access-list standard")
					|| cmds[iStartIndex].startsWith("no ip access-list standard")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("clock timezone")
					|| cmds[iStartIndex].startsWith("no clock timezone")
					|| cmds[iStartIndex].startsWith("clock set")
					|| cmds[iStartIndex].startsWith("clock summer-time")
					|| cmds[iStartIndex].startsWith("no clock summer-time")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("crypto isakmp key")
					|| cmds[iStartIndex].startsWith("no crypto isakmp key")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("aaa authentication login")
					|| cmds[iStartIndex].startsWith("no aaa authentication login")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("aaa authentication eou")
					|| cmds[iStartIndex].startsWith("no aaa authentication eou")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("aaa authorization exec")
					|| cmds[iStartIndex].startsWith("no aaa authorization exec")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("aaa authorization network")
					|| cmds[iStartIndex].startsWith("no aaa authorization network")) {
					StringBuffer sb = new StringBuffer();
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else if (cmds[iStartIndex].startsWith("show ip route")) {
					StringBuffer sb = new StringBuffer();
					StringTokenizer strTokens = new StringTokenizer(CmdName);
					if (strTokens.countTokens() == 4) {
						// the characters of "show ip route" act as delimiters, leaving the address
						String strLastToken = strTokens.nextToken("show ip route");
						if (IPAddress.isLegalIPAddress(strLastToken)) {
							// A four-token route query for a legal address puts the not-in-table
							// message in front of the first output.
							sb.append("% Network not in table");
						}
					}
					for (int j = iStartIndex; j <= iEndIndex; j++) {
						sb.append("\n\r");
						if (j < iEndIndex) {
							sb.append(SEP);
						}
					}
					CLIOutput = sb.toString();
				} else
					e.printStackTrace();

			}
			// if multiple commands.
			if(isdemo) {
				// Splits CLIOutput on SEP over consecutive commands from iStartIndex: "A" + SEP +
				// "B" with iStartIndex 0 gives cmds[0] the output "A" and cmds[1] the output "B",
				// and output without SEP gives one response.
				int length = CLIOutput.length();
				int indexBegin = 0;
				int indexEnd = CLIOutput.indexOf(SEP);
				while (indexBegin < length) {
					String token;
					if (indexEnd == -1) {
						token = CLIOutput.substring(indexBegin);
					} else {
						token = CLIOutput.substring(indexBegin, indexEnd);
					}
	
					reply = new IOSCmdResponse(cmds[iStartIndex], token, IOSCmdResponse.STATUS_UNKNOWN);
					
					// Responses are STATUS_OK only when the first command equals entry 5, 7 or 8
					// of Constant.SHOW_CMDS_COMMANDS_ARRAY, otherwise STATUS_UNKNOWN.
					if ((cmds.length > 0)
						&& (cmds[0].equalsIgnoreCase(Constant.SHOW_CMDS_COMMANDS_ARRAY[5])
							|| (cmds[0]
								.equalsIgnoreCase(Constant.SHOW_CMDS_COMMANDS_ARRAY[7])) 
							|| (cmds[0]
								.equalsIgnoreCase(Constant.SHOW_CMDS_COMMANDS_ARRAY[8])))) {
						reply = new IOSCmdResponse(cmds[iStartIndex], token, IOSCmdResponse.STATUS_OK);
					}
					replies.addElement(reply);
					if (indexEnd == -1) break;
					// Skips the whole separator, not just its first character, before searching
					// for the next one.
					indexBegin = indexEnd + SEP.length();
					indexEnd = CLIOutput.indexOf(SEP, indexBegin);
					iStartIndex++;
				}
			}
		}
		
		// Convert vector to response array.
		IOSCmdResponse[] replyArray = new IOSCmdResponse[replies.size()];
		replies.copyInto(replyArray);
		return replyArray;
	}

	/**
	 * Not implemented.
	 */
	public synchronized void setTimeout(int msecs) {
		// not implemented.
	}

	public void setDemoDevice(boolean flag) {
		isdemo = flag;
		if (isdemo) {
			// The resource name comes from _filename, so connect must have run first; a missing
			// resource falls back to a fixed bundled demo file.
			InputStream fins = this.getClass().getResourceAsStream("/com/cisco/demo/" + this._filename + ".xml");
			if (fins == null)
				fins = this.getClass().getResourceAsStream("/com/cisco/demo/CISCO-2851-2.xml");
			SAXBuilder saxb = new SAXBuilder();
			try {
				// Parse failures are only printed and leave doc as it was, so later XML lookups
				// fail and sendCmds takes its exception path.
				doc = saxb.build(fins);
			} catch (JDOMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Each check tests containment anywhere in the command and replaces the whole command with the
	 * matched phrase, so "crypto ca trustpoint tp1" becomes "crypto ca trustpoint"; later checks
	 * run on the already replaced text.
	 */
	private String stripDynamicPart(String cmd) {
		if(cmd.indexOf("crypto key generate rsa general-keys label")!=-1)
		    cmd = "crypto key generate rsa general-keys label";
		if(cmd.indexOf("crypto key generate rsa usage-keys label")!=-1)
		    cmd = "crypto key generate rsa usage-keys label";
		if(cmd.indexOf("crypto ca authenticate")!=-1)
		{
			cmd = "crypto ca authenticate";
		}

		 if(cmd.indexOf("crypto ca enroll")!=-1)
		{
			cmd = "crypto ca enroll";
		}

		if(cmd.indexOf("crypto ca trustpoint")!=-1)
		{
			cmd = "crypto ca trustpoint";
		}

		
		if(cmd.indexOf("crypto key zeroize rsa")!=-1)
		{
			cmd = "crypto key zeroize rsa";
		}
		
		if(cmd.indexOf("crypto pki enroll")!=-1)
		{
			cmd = "crypto pki enroll";
		}
		

		return cmd;
	}

}
