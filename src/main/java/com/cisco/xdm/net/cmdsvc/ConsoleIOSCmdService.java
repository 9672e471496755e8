/*
 * Drives a router console over a telnet connection, from login through privileged command
 * execution. The public connect stores the target and runs the private connect, which opens the
 * socket and answers login prompts: first an optional AAA pass using the supplied credentials,
 * then a pass that asks the user through a modal dialog. It then learns the exec prompt, moves to
 * the "#" prompt and turns off output paging. exec and config send each command one character at a
 * time, checking each echo, and read the output into the inner TelnetBuffer until the expected
 * prompt appears on the current line. Every public command method is synchronized and first checks
 * the session with a bare line break, reconnecting if that check throws.
 */
package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.lib.expect.TelnetProtocol;
import com.cisco.nm.lib.expect.TelnetSocket;
import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.gui.XDMDialog;
import com.cisco.xdm.gui.XDMFrame;
import com.cisco.xdm.gui.XDMMessageDialog;
import com.cisco.xdm.gui.vlan.ConsoleTelCredentialDlg;
import com.cisco.xdm.gui.waas.WAASConfigurationDetailsPanelLogic;
import com.cisco.xdm.util.Env;

import java.io.IOException;
import java.net.Socket;

/**
 * This implementation is specifically for the Cisco IOS.
 * It is able to handle authentication responses like
 * <p>
 * <pre><code>
 * Router con0 is now available.
 *
 * Press RETURN to get started.
 *
 *
 * User Access Verification
 *
 * Username:
 * Password:
 * aaarouter>
 * </code></pre>
 */
public class ConsoleIOSCmdService extends IOSCmdServiceBase {
	
	private static final boolean DEBUG = false;

	/**
	 * Used by the public connect whenever a negative port is passed.
	 */
	public final static int DEFAULT_TELNET_PORT = 23;
	
	public final static String CRLF = "\r\n";
	
	/**
	 * This limits how deep we will delve into reading lines trying to
	 * locate a recognizable prompt
	 */
	public final static int MAX_LOGIN_CYCLE = 10;

	/**
	 * This limits the number of times we will try to authenticate
	 */
	public final static int MAX_ATTEMPTS = 3;
	
	/**
	 * The three connection objects and the buffer are all replaced on every connect(), including
	 * reconnects from checkConnect.
	 */
	private Socket _sock;
	private TelnetSocket _ts;
	private TelnetProtocol _tp;
	private TelnetBuffer _tb;
	
	/**
	 * These are the prompts to look for in the authentication process
	 */
	static final String[] PROMPTS = {
			">",
			"#",
			"assw",
			":",
			"(enable)",
			"%",
			"?",
			"]"
		};
	
	/**
	 * This is the prompt marker to be used when the IOS is in
	 * exec mode, one of the learned PROMPTS (e.g. "&gt;" or "#").
	 */
	private String _execPrompt;
	
	/**
	 * This is the prompt marker to be used when the IOS is in
	 * config mode ("#").
	 */
	private String _configPrompt;
	
	private Log log = Log.getLog();
	
	/**
	 * When set, learnPrompt aborts on a username prompt unless _isFromWAAS is set, and cancelling
	 * the login dialog can produce the "waas nm login canceled" message.
	 */
	private boolean isConfigSWDM = false;
	/**
	 * Read only inside connect(), so a change takes effect on the next connect or reconnect.
	 */
	private boolean isAAAEnabled = false;
	
	/**
	 * Credentials from the login dialog or from setModuleCredentialRepository; they survive
	 * reconnects, are dropped on login retries, and also hold the enable password under
	 * ENABLE_PWD.
	 */
	private CredentialRepository moduleCredentialRepository = null;
	
	/**
	 * A single modal dialog is reused for username/password entry and for the enable password; it
	 * is built when this object is constructed.
	 */
	final ConsoleTelCredentialDlg logDiag = new ConsoleTelCredentialDlg( (XDMFrame)Env.getMainFrame(), true );
	 

	/////////////////////////////////////////////////////////////
	// Helper class
	/////////////////////////////////////////////////////////////
	private class TelnetBuffer {
		private TelnetProtocol _tp;
		
		/**
		 * Column where the next printable character is written; a carriage return sets it to 0, so
		 * later characters overwrite the line as on a terminal.
		 */
		private int _crsX;
		/**
		 * Counts only '\n' characters received; newLine() does not change it, and readln relies on
		 * this.
		 */
		private int _lineCount;
		/**
		 * Completed lines, each ending in "\n"; getBufferedLines drains them.
		 */
		private StringBuffer _bufferedLines;
		/**
		 * The unfinished line, usually the prompt, which is where every prompt search looks.
		 */
		private StringBuffer _currLine;
		
		
		TelnetBuffer(TelnetProtocol tp) {
			_tp = tp;
			_bufferedLines = new StringBuffer();
			_currLine = new StringBuffer();
		}
		
		
		/**
		 * _lineCount is left unchanged, so readln still works across a clear.
		 */
		void clear() {
			_crsX = 0;
			_currLine.setLength(0);
			_bufferedLines.setLength(0);
		}
		
		
		/**
		 * Nothing is drained here, so a prompt handler sees everything received since the last
		 * clear.
		 */
		String[] getAllLines() {
			return new String[] {_bufferedLines.toString(), _currLine.toString()};
		}
		
		
		String getBufferedLines() {
			String s = _bufferedLines.toString();
			_bufferedLines.setLength(0);
			return s;
		}
		
		
		String getCurrLine() {
			return _currLine.toString();
		}
		
		
		/**
		 * Treats the current line as finished, so the echoed username or password line is not
		 * matched again as a prompt on the next login cycle.
		 */
		void newLine() {
			_bufferedLines.append(_currLine);
			_bufferedLines.append("\n");
			_crsX = 0;
			_currLine.setLength(0);
		}
		
		
		/**
		 * Debug output to standard out.
		 */
		void print() {
			System.out.println(this.toString());
			System.out.println();
		}
		
		
		/**
		 * Example: receiving "abc\rX" leaves the current line "Xbc" with the column at 1.
		 */
		private void putCharIntoBuffer(char ch) {
			switch(ch) {
				case '\n':
					_bufferedLines.append(_currLine);
					_bufferedLines.append("\n");
					_currLine.setLength(0);
					_lineCount++;
					break;
				case '\r':
					_crsX = 0;
					break;
				default:
					if(_crsX >= _currLine.length()) {
						_currLine.setLength(_crsX + 1);
					}
					_currLine.setCharAt(_crsX, ch);
					_crsX++;
			}
		}
		
		
		/**
		 * Consumes one chunk from readText and can therefore run past a line end or prompt; an
		 * IOException propagates to the caller.
		 */
		void read() throws IOException {
			String s = _tp.readText();
			int n = s.length();
			for(int i = 0 ; i < n ; i++) {
				char ch = s.charAt(i);
				putCharIntoBuffer(ch);
			}
		}
		
		
		/**
		 * Reads a single byte and casts it to char, so no multi-byte decoding is done.
		 */
		char readChar() throws IOException {
			char ch;
			
			ch = (char)_tp.readByte();
			
			putCharIntoBuffer(ch);
			return ch;
		}
		
		
		/**
		 * Keeps reading whole chunks until at least one newline has arrived; text after that
		 * newline stays in the current line.
		 */
		void readln() throws IOException {
			int lc = _lineCount;
			do {
				read();
			} while(lc == _lineCount);
		}
		
		
		/**
		 * Used in execute's error message to show what had arrived when a read failed.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("--------------------------------------------------\n");
			sb.append("|" + _lineCount + ": " + StringUtils.quoted(_bufferedLines.toString()) + "\n");
			sb.append("|" + _crsX + "> " + StringUtils.quoted(_currLine.toString()) + "\n");
			sb.append("--------------------------------------------------\n");
			return sb.toString();
		}
	}
	
	
	/////////////////////////////////////////////////////////////
	// Real code
	/////////////////////////////////////////////////////////////
	
	private void checkConnect() throws IOSCmdServiceException {
		log.debug("ConsoleIOSCmdService: checkConnect");
		try {
			// A bare line break should be echoed and followed by the exec prompt; any failure here
			// causes a full reconnect with the stored address and credentials.
			sendControlled(CRLF);
			expect(_execPrompt);
		} catch(Exception ex) {
			ex.printStackTrace();
			log.debug("ConsoleIOSCmdService: reconnecting");
			connect();
		}
	}
	
	
	public synchronized void close() throws IOSCmdServiceException {
		try {
			_tp.close();
		} catch(IOException ex) {
			throw processIOSCmdServiceException(ex);
		}
	}
	
	
	public synchronized IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException {
		return config(cmds, null);
	}
	

	/**
	 * Runs "configure terminal", the commands at the config prompt and then "end", each step
	 * waiting for its prompt; "#" also matches a prompt such as "Router(config)#".
	 */
	public synchronized IOSCmdResponse[] config(String[] cmds, PromptHandlerIf promptHandler) throws IOSCmdServiceException {
		IOSCmdResponse[] responses;
		
		checkConnect();
		
		try {
			// An empty array still costs a connection check with the device, because checkConnect
			// runs before this test.
			if(cmds.length < 1) {
				return new IOSCmdResponse[0];
			}
			if (_execPrompt.indexOf(">") > -1) {
				sendControlled("enable" + CRLF);
				expect("#");
			}
			sendControlled("configure terminal" + CRLF);
			expect(_configPrompt);
			
			responses = execute(cmds, _configPrompt, promptHandler);
			
			sendControlled("end" + CRLF);
			expect(_execPrompt);
		} catch(IOException ex) {
			throw processIOSCmdServiceException(ex);
		}
		
		return responses;
	}
	
	
	private void connect() throws IOSCmdServiceException {
		
		
		try {
			// The socket comes from SgzApplet; any failure while building the socket or the telnet
			// layers is wrapped into one exception.
			_sock = SgzApplet.createSocket(_ipAddress, _port);
			_ts = new TelnetSocket(_sock);
			_tp = new TelnetProtocol(_ts);
		} catch(Exception ex) {
			throw processIOSCmdServiceException(ex);
		}
		
		if(!_ts.isReady()) {
			throw processIOSCmdServiceException("Telnet socket not ready");
		}
		// A fresh buffer per connection, so text from an older session is not matched.
		_tb = new TelnetBuffer(_tp);

		
		if (isAAAEnabled) { 
		
			try {
				// aaa login
				int nCycles = 0;
				boolean authDone = false;
				// At most MAX_LOGIN_CYCLE rounds; each waits for 2 seconds of silence and then
				// looks at the current line only.
				while(nCycles++ < MAX_LOGIN_CYCLE) {
					receiveUntilQuiet(2000);
					// Lower-casing lets "Username:" and "Password:" match; "assw" covers both
					// cases of "password".
					String r = _tb.getCurrLine().toLowerCase();
					if(r.indexOf(">") > -1) {
						break; // no password required
					}
					if(r.indexOf("#") > -1) {
						break; // no password required
					}
					// This check does not end the cycle: the old line is tested again below, and
					// since it holds neither prompt word the else branch also sends a line break.
					if(r.indexOf("[yes/no]:") > -1) {
						sendControlled("no" + CRLF);
					}
					if(r.indexOf("username") > -1) {
						// After a password has been sent, a new username or password prompt ends
						// this pass, leaving the dialog-driven pass below to handle it.
						if(authDone) {
							break;
						}
						if(_credRep == null) {
							throw processIOSCmdServiceException("aaa login- router authentication failed");
						}
						sendControlled(_credRep.getCredential(CredentialRepository.USERNAME) + CRLF);
						_tb.newLine();
					} else if(r.indexOf("assw") > -1) {
						if(authDone) {
							break;
						}
						if(_credRep == null) {
							throw processIOSCmdServiceException("aaa login- router authentication failed");
						}
						// Password input is not echoed, so the per-character echo wait of
						// sendControlled is skipped.
						sendUncontrolled(_credRep.getCredential(CredentialRepository.PASSWORD) + CRLF);
						authDone = true;
						_tb.newLine();
					}else {
						if(authDone) {
							break;
						}
						sendControlled(CRLF);
					}
					Thread.sleep(100);  
				}
			} catch(Exception e) {
				throw processIOSCmdServiceException("aaa login- router authentication failed");
				
			}
		}
		
			// Standard username and password
			try {
			int nCycles = 0;
			// Counts passwords sent; it rises only after a password goes out.
			int nAttempts = 1;
			boolean userNameUsedForAuth = false;
			while(nCycles++ < MAX_LOGIN_CYCLE) {
				receiveUntilQuiet(2000);
				String r = _tb.getCurrLine().toLowerCase();
				if(r.indexOf(">") > -1) {
					break; // no password required
				}
				if(r.indexOf("#") > -1) {
					break; // no password required
				}
				if(r.indexOf("[yes/no]:") > -1) {
					sendControlled("no" + CRLF);
				}
				if(r.indexOf("username") > -1) {
					// After three passwords have been sent, a further username prompt fails the
					// login.
					if(nAttempts > MAX_ATTEMPTS) {
						throw processIOSCmdServiceException("login failed");
					}
					userNameUsedForAuth = true;
					// Clear password, use dialog
					if( nAttempts > 1 ) {
						 moduleCredentialRepository = null;
					 }
					
					// Use the credentials from input or the dialog.
					 
					if ( moduleCredentialRepository == null  ) { 
						logDiag.clearFields();
					 
						// A return value of 1 is treated as OK; any other value cancels the login.
						int dlgRetVal = ((XDMDialog)logDiag).doModal();
						
						if ( dlgRetVal ==  1 ) {
							 
							moduleCredentialRepository = new CredentialRepository(logDiag.getUserName(), logDiag.getPasswd());
							
						} else {
							
							// A cancel that returns 0 while isConfigSWDM and _isFromWAAS are both
							// set gets its own message, which the IOException handler below can
							// turn into "canceled".
							if (dlgRetVal ==  0 && isConfigSWDM && WAASConfigurationDetailsPanelLogic._isFromWAAS) {
								
								((XDMDialog)logDiag).onCancel();
								throw processIOSCmdServiceException("waas nm login canceled");
								
							} else {
								throw processIOSCmdServiceException("login canceled by user");
							}
						}
					} 
					sendControlled(moduleCredentialRepository.getCredential(CredentialRepository.USERNAME) + CRLF);
					_tb.newLine();
				} else if(r.indexOf("assw") > -1) {
					if(nAttempts > MAX_ATTEMPTS) {
						throw processIOSCmdServiceException("login failed");
					}
					// If a username prompt came first in this login, the credentials from that
					// dialog are reused; a password-only login asks again on each retry.
					if( nAttempts > 1 && !userNameUsedForAuth ) {
						 moduleCredentialRepository = null;
					 }
					if ( moduleCredentialRepository == null  ) { 
						// Only a password is asked for here, so the username field is disabled.
						logDiag.setUserNameEnabled(false); 
						logDiag.clearFields();
						
						if ( ((XDMDialog)logDiag).doModal() ==  1 ) {
						  
							 moduleCredentialRepository = new CredentialRepository(logDiag.getUserName(), logDiag.getPasswd());
						} else  {
							throw processIOSCmdServiceException("login canceled by user");
						}
					} 
					sendUncontrolled(moduleCredentialRepository.getCredential(CredentialRepository.PASSWORD) + CRLF);
					_tb.newLine();
					// With MAX_ATTEMPTS 3, the third password is sent with nAttempts at 3; if
					// another prompt follows, nAttempts is then 4 and the login fails.
					nAttempts++;
				}else {
					// An unrecognized line, such as a start-up banner, gets a line break to make
					// the console show a prompt.
					sendControlled(CRLF);
				}
				Thread.sleep(100);  
			}
			// When every cycle runs without a break, the final failing test still increments
			// nCycles, so it ends at 11.
			if(nCycles >= MAX_LOGIN_CYCLE) {
				throw processIOSCmdServiceException("login sequence");
			}
			
			_tb.clear();
			learnPrompts();
			// Turns off output paging, so long command output arrives without pauses that would
			// wait for a keypress.
			sendControlled("term length 0" + CRLF);
			expect(_execPrompt);
			
		} catch(IOException ex) {
			ex.printStackTrace();
			// WAAS login canceled by the user
			if ( WAASConfigurationDetailsPanelLogic._isFromWAAS && ex.getMessage() != null && ex.getMessage().startsWith("waas") ) {
				throw processIOSCmdServiceException("canceled");
			} else {
				throw processIOSCmdServiceException("login sequence");
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			throw processIOSCmdServiceException(ex);
		}
	}
	
	
	public synchronized void connect(String protocol, String ipAddress, int port, CredentialRepository credRep) throws IOSCmdServiceException {
		_protocol = protocol;
		_ipAddress = ipAddress;
		// Any negative port, for example -1, becomes 23.
		_port = port < 0 ? DEFAULT_TELNET_PORT : port;
		_credRep = credRep;
		
		connect();
	}
	
	
	public synchronized IOSCmdResponse[] exec(String[] cmds) throws IOSCmdServiceException {
		return exec(cmds, null);
	}
	
	
	/**
	 * Commands run at the learned exec prompt, which after a successful login is "#".
	 */
	public synchronized IOSCmdResponse[] exec(String[] cmds, PromptHandlerIf promptHandler) throws IOSCmdServiceException {
		checkConnect();
		return execute(cmds, _execPrompt, promptHandler);
	}
	
	
	private IOSCmdResponse[] execute(String[] cmds, String prompt, PromptHandlerIf promptHandler) throws IOSCmdServiceException {
		IOSCmdResponse[] responses;
		
		responses = new IOSCmdResponse[cmds.length];
		
		for(int i = 0 ; i < cmds.length ; i++) {
			String cmd = cmds[i];
			// A null command is skipped, and its slot in the result stays null.
			if(cmd != null) {
				try {
					// A trailing "?" is sent without a line break; after its output is read, the
					// \025 control character is sent.
					boolean endsWithQM = cmd.endsWith("?");
					if(endsWithQM) {
						sendControlled(cmd);
					} else {
						sendControlled(cmd + CRLF);
					}
					// Drops the echoed command, which sendControlled has already put into the
					// buffer, so the response holds only the device output.
					_tb.clear();
					log.debug("ConsoleIOSCmdService: expecting " + StringUtils.quoted(prompt));

					// The handler sees the completed lines and the current line; a non-null reply
					// is sent as is, and a null reply means the loop keeps waiting for the prompt.
					if(promptHandler != null) {
						boolean bPreviousNewline = false;
						for( ; ; ) {
							if(bPreviousNewline) {
								// Last data ended in a newline so only read through a newline
								log.debug("ConsoleIOSCmdService: seeking line of response");
								// After a reply ending in a newline, reads through at least one
								// newline, then reads one more chunk before asking the handler
								// again.
								_tb.readln();
								_tb.read();
							} else {
								// Need to read one atomic data read
								log.debug("ConsoleIOSCmdService: seeking any response");
								_tb.read();
							}
							String x = promptHandler.handle(_tb.getAllLines());
							log.debug("ConsoleIOSCmdService: received prompt handler <" + x + ">");
							if(x != null) {
								log.debug("ConsoleIOSCmdService: got interactive prompt " + StringUtils.quoted(_tb.getCurrLine()));
								sendUncontrolled(x);
								bPreviousNewline = x.endsWith("\n");
							} else {
								log.debug("ConsoleIOSCmdService: current line <" + _tb.getCurrLine());
								if(_tb.getCurrLine().indexOf(prompt) > -1) {
									break;
								} else {
									bPreviousNewline = false;
								}
							}
						}
					} else {
						// The prompt is matched as a substring of the current line only, so a "#"
						// inside an earlier completed output line does not end the read.
						do {
							_tb.read();
						} while(_tb.getCurrLine().indexOf(prompt) <= -1);
					}
					// The response is every completed line since the clear; the prompt line stays
					// in the buffer, and the status is always 0.
					responses[i] = new IOSCmdResponse(cmd, _tb.getBufferedLines(), 0);
					if(endsWithQM) {
						sendUncontrolled("\025");
					}
				} catch(IOException ex) {
					// The buffer dump shows the cursor column, the line count and the partial text
					// at the point of failure.
					throw processIOSCmdServiceException(ex.getMessage() + "\n" + _tb.toString());
				}
			}
		}
		
		return responses;
	}
	

	/**
	 * Blocks until the text appears in the current line or a read throws; the drained lines it
	 * returns are not used by any caller here.
	 */
	private String expect(String s) throws IOException {
		log.debug("ConsoleIOSCmdService: expecting " + StringUtils.quoted(s));

		do {
			_tb.read();
		} while(_tb.getCurrLine().indexOf(s) <= -1);
		return _tb.getBufferedLines();
	}
	
	
	public CredentialRepository getModuleCredentialRepository() {
		return moduleCredentialRepository;
	}
	
	
	public int getTimeout() throws IOSCmdServiceException {
		int t;
		
		try {
			// Needs a connected socket; before connect the null socket's exception is wrapped like
			// any other failure.
			t = _sock.getSoTimeout();
		} catch(Exception ex) {
			throw processIOSCmdServiceException(ex);
		}
		
		return t;
	}
	
	
	/**
	 * The connection is plain, unencrypted telnet.
	 */
	public boolean isSecure() {
		return false;
	}
	
	
	private String learnPrompt() throws IOException, IOSCmdServiceException {
		// Votes for each PROMPTS entry found in the response; ties go to the earlier entry in
		// PROMPTS.
		int[] pcount = new int[PROMPTS.length];
		for(int i = 0 ; i < 5 ; i++) {
			// Send enter so we can get a response
			sendControlled(CRLF);
			// Returns the last chunk read, trimmed, or an empty string if the read failed.
			String r = receive(1).trim();
			log.debug("the r in learnPrompt = " + r);
			// A reply containing "would" is answered "no" and ends learning with the counts
			// gathered so far.
			if(r.toLowerCase().indexOf("would") > -1) {
				sendControlled("no" + CRLF);
				break;
			}
			
			// A username prompt at this point, with isConfigSWDM set and _isFromWAAS clear, is
			// shown to the user in a message dialog and aborts the connection.
			if ( r.toLowerCase().indexOf("username")> -1 && isConfigSWDM && !WAASConfigurationDetailsPanelLogic._isFromWAAS)  {
				
				XDMMessageDialog.showMessage(Env.getMainFrame(), Env.getString(44301), 1);
				throw processIOSCmdServiceException("unable to learn prompt");
			}
			
			try {
				Thread.sleep(100);
			} catch(Exception x) {}
			
			for(int j = 0 ; j < PROMPTS.length ; j++) {
				if(r.indexOf(PROMPTS[j]) > -1) {
					pcount[j]++;
				}
				if(PROMPTS[j].equals("#")) {
					i = 5;
				}
			}
		}
		// Every count is at least 0, so the first entry always beats -1. Example: for "Router#"
		// only "#" scores 1 and wins; when nothing matches, ">" wins with a count of 0.
		int maxcount = -1;
		int maxidx = -1;
		for(int j = 0 ; j < PROMPTS.length ; j++) {
			if(pcount[j] > maxcount) {
				maxcount = pcount[j];
				maxidx = j;
			}
		}
		if(maxidx < 0) {
			throw processIOSCmdServiceException("unable to learn prompt");
		}
		log.debug("ConsoleIOSCmdService: learned prompt is " + StringUtils.quoted(PROMPTS[maxidx]));
		return PROMPTS[maxidx];
	}

	
	private void learnPrompts() throws IOException {
		_execPrompt = learnPrompt();
		
		int ncycles = 0;
		int nAttempts = 1;
		while(ncycles++ < MAX_LOGIN_CYCLE) {
			// A ">" prompt means enable is still needed; once a "#" reply is seen, the exec prompt
			// becomes "#".
			if(_execPrompt.indexOf(">") > -1) {
				sendControlled("enable" + CRLF);
				
				receiveUntilQuiet(2000);
				String s = _tb.getCurrLine().toLowerCase();
				if(s.indexOf("#") > -1) {
					_execPrompt = "#";
					break;
				} else if(s.indexOf("assw") > -1) {
					if(nAttempts > MAX_ATTEMPTS) {
						throw processIOSCmdServiceException("enable login failed");
					}
					// On a retry, the stored enable password is removed so that the dialog asks
					// for a new one.
					if( nAttempts > 1 && moduleCredentialRepository != null ) { 
						moduleCredentialRepository.setCredential(CredentialRepository.ENABLE_PWD, null);
					}
					
					if ( moduleCredentialRepository == null  || moduleCredentialRepository.getCredential(CredentialRepository.ENABLE_PWD) == null ) {
													
						// No usable enable password, ask the user for one
						logDiag.useDialogForEnablePwd();
						logDiag.clearFields();
						
						if ( ((XDMDialog)logDiag).doModal()  ==  1 ) {
						    
							if ( moduleCredentialRepository == null ) {
								moduleCredentialRepository = new CredentialRepository();
							}
							moduleCredentialRepository.setCredential(CredentialRepository.ENABLE_PWD, logDiag.getPasswd());
						} else {
							throw processIOSCmdServiceException("enable login canceled by user");
						}
					}
					// A bare line break first answers the pending password prompt; then "enable"
					// is sent again and the stored password follows without waiting for any echo.
					sendUncontrolled( CRLF );
					try {
						Thread.sleep(500);
					} catch(InterruptedException ex) {}
					sendUncontrolled( "enable" + CRLF );
					sendUncontrolled(moduleCredentialRepository.getCredential(CredentialRepository.ENABLE_PWD) + CRLF);
					_tb.newLine();
					nAttempts++;
					try {
						Thread.sleep(100);
					} catch(InterruptedException e) {}
				}
			}
		}
		// Only a "#" prompt is accepted; the config prompt is then "#" as well, which also matches
		// "(config)#" prompts.
		if(_execPrompt.indexOf("#") > -1) {
			_configPrompt = "#";
		} else {
			throw processIOSCmdServiceException("enable login failed");
		}
	}
	
	
	/**
	 * Returns only the last chunk, not the text collected across reads; if a read fails, it
	 * returns the last successful chunk, or "" if none.
	 */
	private String receive(int minLen) throws IOException {
		String s = "";
		try {
			do {
				s = _tp.readText();
			} while(s.length() < minLen);
			log.debug("ConsoleIOSCmdService: rcvd " + StringUtils.quoted(s));
		} catch(IOException ex) {}
		return s;
	}
	

	/**
	 * The loop ends only when _tb.read() throws, for example when nothing arrives within msecs;
	 * the previous timeout is restored only on that path. With _isFromWAAS set, setTimeout uses
	 * 20000 ms instead of msecs.
	 */
	private void receiveUntilQuiet(int msecs) throws IOException {
		int oTimeout;
		
		oTimeout = getTimeout();
		setTimeout(msecs);
		try {
			for( ; ; ) {
				_tb.read();
			}
		} catch(IOException ex) {
			setTimeout(oTimeout);
		}
	}
	
	
	/**
	 * This sends the string a character at a time.  After each character
	 * is sent, we wait for a matching character to return.  In this way,
	 * a response echoed back by the console doesn't get mingled in with
	 * what is coming back from the commands themselves to the extent that
	 * they can no longer be distinguished
	 */
	private void sendControlled(String s) throws IOException {
		log.debug("ConsoleIOSCmdService: sending " + StringUtils.quoted(s));
		
		// Each echoed character goes into _tb through readChar, which is why callers clear the
		// buffer or call newLine afterwards. A read failure ends the wait for that character and
		// sending goes on.
		int n = s.length();
		for(int i = 0 ; i < n ; i++) {
			String chs = s.substring(i, i + 1);
			_tp.writeString(chs);
			char ch = chs.charAt(0);
			
			char rch;
			// Wait for ch to come back
			try {
				do {
					rch = _tb.readChar();
				} while(rch != ch);
			} catch(IOException ex) {}
		}
	}
	
	
	/**
	 * Sends a string without waiting for a response.  Note:
	 * this is a lot faster than sendControlled(String)
	 */
	private void sendUncontrolled(String s) throws IOException {
		// Passwords go through here, so only the length is logged
		log.debug("ConsoleIOSCmdService: sending " + (s == null ? 0 : s.length()) + " chars");
		_tp.writeString(s);
	}
	
	public void setAAAEnabled(boolean flag) {
		isAAAEnabled = flag;
	}
	
	/**
	 * Sets the flag read by learnPrompt and by connect's dialog-cancel path; usSetConfigFlag
	 * clears it.
	 */
	public void setConfigFlag() {
		isConfigSWDM = true;
	}
	public void usSetConfigFlag() {
		isConfigSWDM = false;
	}
	
	
	/**
	 * Credentials set here are used for the first login attempt instead of the dialog.
	 */
	public void setModuleCredentialRepository(CredentialRepository credRep) {
		moduleCredentialRepository = credRep;
	}
	
	
	public void setTimeout(int msecs) throws IOSCmdServiceException {
		try {
			log.debug("ConsoleIOSCmdService: setting timeout to " + msecs);
			// WAAS uses a fixed timeout
			if ( WAASConfigurationDetailsPanelLogic._isFromWAAS ) {
				_sock.setSoTimeout(20000);
			} else {
				_sock.setSoTimeout(msecs);
			}
		} catch(Exception ex) {
			throw processIOSCmdServiceException(ex);
		}
	}
}
