/*
 * Drives a device command line over a Telnet connection opened through SgzApplet: it logs in,
 * learns the exec prompt, and then runs exec or configuration commands. connect() runs the login
 * loop and learns the prompt. It takes credentials from an AirconnectCredentialsListener, or, when
 * no listener is set, hands off to connectForDM(), which logs in again from the credential
 * repository; both paths end by sending "term length 0". exec() and config() first call
 * checkConnect(), then pass their commands to execute(). All input is read through the shared
 * TelnetBuffer _tb, and sendControlled() waits for each character's echo before sending the next,
 * so reads and writes must not interleave; the public entry points are synchronized.
 */
package com.cisco.xdm.data.airconnect;

import com.cisco.nm.lib.expect.TelnetProtocol;
import com.cisco.nm.lib.expect.TelnetSocket;
import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceBase;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.PromptHandlerIf;

import java.io.IOException;
import java.net.Socket;

public class AirconnectConsoleCmdService extends IOSCmdServiceBase {

	private static final boolean DEBUG = false;
    /**
     * Used by both connect overloads whenever the caller passes a negative port.
     */
    public static final int DEFAULT_TELNET_PORT = 23;
	public static final String CRLF = "\r\n";
	/**
	 * Upper bound on read-and-respond rounds in each login loop; running out of rounds is reported
	 * as a "login sequence" failure.
	 */
	public static final int MAX_LOGIN_CYCLE = 15;
    
    private Socket _sock;
    private TelnetSocket _ts;
    private TelnetProtocol _tp;
    private TelnetBuffer _tb;
    
    /**
     * Candidate prompt fragments counted by learnPrompt(); the fragment found in the most sampled
     * responses becomes the exec prompt, and because the comparison is strict, a tie goes to the
     * earlier entry.
     */
    static final String[] PROMPTS = new String[] {
    		">", "#", "assw", ":", "(enable)", "%", "?", "]"
    };
    
    /**
     * Matched with indexOf against the current line, not by equality; learnPrompts() replaces it
     * with "#" once enable succeeds.
     */
    private String _execPrompt;
    private String _configPrompt;
    
    private Log log = Log.getLog();
    private boolean isConfigSWDM = false;
    
    /**
     * When true, the first username and password prompts are answered from _credRep instead of the
     * listener.
     */
    private boolean _isRtrAAAEnabled = false;
    /**
     * Last credentials returned by the listener; the password in slot 2 is reused at the next
     * password prompt.
     */
    protected CredentialRepository _credentials;
		
	/**
	 * Mode codes passed to the listener's processcredentials: LOGINMODE during login, EXECMODE
	 * when the enable password is requested.
	 */
	public static final int		EXECMODE			= 1;
	public static final int		LOGINMODE			= 2;
	
	AirconnectCredentialsListener _listener;
	
	public AirconnectConsoleCmdService() {
	}
	
	/**
	 * Only one listener is held, and each call replaces the previous one.
	 */
	public void addAirconnectusrnamelistener(AirconnectCredentialsListener listener){
		_listener = listener;
		
	}
	
    /**
     * A newline must bring back the exec prompt; any exception while waiting for it, such as a
     * closed stream, triggers a full connect() to the stored address and port.
     */
    private void checkConnect() throws IOSCmdServiceException {
    	log.debug("ConsoleIOSCmdService: checkConnect");
    	try {
    		sendControlled(CRLF);
    		expect(_execPrompt);
    	} catch (Exception ex) {
    		log.debug("ConsoleIOSCmdService: reconnecting - "
				+"AirconnectConsoleCmdService.checkConnect():", ex);
    		connect();
    	}
    }
    
    public synchronized void close() throws IOSCmdServiceException {
    	try {
    		_tp.close();
    	} catch (IOException ex) {
			throw processIOSCmdServiceException(ex);
		}
    }
    
	/**
	 * Same as the two-argument form with no prompt handler, so each command simply waits for the
	 * config prompt.
	 */
	public synchronized IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException {
		return config(cmds, null);
	}
	
	public synchronized IOSCmdResponse[] config(String[] cmds,
		PromptHandlerIf promptHandler) throws IOSCmdServiceException {
		
		// Runs before the empty check, so even an empty command array can cause a reconnect.
		checkConnect();
		
		try {
			if (cmds.length < 1) {
				return new IOSCmdResponse[0];
			}
			/*
			 * Enable and enter config mode as necessary.
			 */
			if (_execPrompt.indexOf(">") > -1) {
				sendControlled("enable"+CRLF);
				expect("#");
			}
			sendControlled("configure terminal"+CRLF);
			// Fixed to "#" because the indexOf match also succeeds on prompts such as "(config)#".
			_configPrompt = "#";
			expect(_configPrompt);
			
			IOSCmdResponse[] responses =
					execute(cmds, _configPrompt, promptHandler);
	    	
	    	// Returns to exec mode so the next exec() or checkConnect() finds _execPrompt.
	    	sendControlled("end"+CRLF);
	    	expect(_execPrompt);
	    	
	        return responses;
		
		} catch (IOException ex) {
			throw processIOSCmdServiceException(ex);
		}
		
	}
	
	/**
	 * Opens a new socket to the stored address and port and builds the Telnet layers. It then
	 * loops: wait for two seconds of silence, inspect the last line, and answer it. If a username
	 * prompt appears with no listener set, it sets dmFlag and delegates to connectForDM().
	 */
	private void connect() throws IOSCmdServiceException {
		
		boolean dmFlag = false;
		
        try {
            _sock = SgzApplet.createSocket(_ipAddress, _port);
            _ts = new TelnetSocket(_sock);
            _tp = new TelnetProtocol(_ts);
        } catch (Exception ex) {
        	throw processIOSCmdServiceException(ex);
        }
		if (!_ts.isReady()) {
        	throw processIOSCmdServiceException("Telnet socket not ready");
        }
        try {
            _tb = new TelnetBuffer(this, _tp);
            /*
             * Wait for successful login
             */
            int nCycles = 0, nusrpwd = 0, i = 0;
            
          
            // nCycles is incremented in the condition, so at most MAX_LOGIN_CYCLE rounds run
            // before the check at the end of the loop.
            while (nCycles++ < MAX_LOGIN_CYCLE) {
    	        receiveUntilQuiet(2000);
    			String r = _tb.getCurrLine().toLowerCase();
    			
    			log.debug("the r = " + r);
    			// A '>' or '#' anywhere in the current line is taken as a completed login.
    			if (r.indexOf(">") > -1 || r.indexOf("#") > -1) {
    				break;
    				
    			} else if(nusrpwd >= 3){
    				throw processIOSCmdServiceException("Incorrect Username/password");
    				
    			} else if (r.indexOf("username:") > -1) {
    				// With AAA, the first username comes from the repository; nusrpwd stays 0
    				// until the password is sent, so a repeated username prompt also uses the
    				// repository.
    				if (_isRtrAAAEnabled && nusrpwd == 0){
    					sendUncontrolled(_credRep.getCredential(1) + CRLF);
    					continue;
    				}else{
    					// With no listener, the loop stops here and connectForDM() later opens a
    					// fresh socket and logs in from _credRep alone.
    					if (_listener == null) {
    					dmFlag = true;
    					break;
    					}
    					// A null answer from the listener sets i, which is reported after the loop
    					// as "Invalid username & password".
    					_credentials = _listener.processcredentials(AirconnectConsoleCmdService.LOGINMODE);
    					if(_credentials != null){
    					String username = _credentials.getCredential(1);
    					sendUncontrolled(username + CRLF);
    					}else{
    						i++;
    						break;
    					}
    				}
    			} else if (r.indexOf("password:") > -1) {
    				if (_isRtrAAAEnabled && nusrpwd == 0){
    					sendUncontrolled(_credRep.getCredential(2) + CRLF, true);
    					nusrpwd++;
    					continue;
    				}else{
    					// If the listener supplied nothing, no password is sent, yet the attempt
    					// is still counted.
    					if(_credentials != null){
    					String password = _credentials.getCredential(2);
    					sendUncontrolled(password + CRLF, true);
    					}
    					nusrpwd++;
    					receiveUntilQuiet(2000);
    				}
    			} else {
    				// Any other line, such as a banner, gets a bare newline to draw out the next
    				// prompt.
    				sendUncontrolled(CRLF);
   				}            					
    			// Checked after the branch above, so a "[yes/no]:" question gets both a newline
    			// and "no".
    			if (r.indexOf("[yes/no]:") > -1) {
    				sendUncontrolled("no" + CRLF);
    			}
    			Thread.sleep(100);
            }
            
            if(i > 0){
    				throw processIOSCmdServiceException("Invalid username & password");
            }
            if (nCycles >= MAX_LOGIN_CYCLE) {
            	throw processIOSCmdServiceException("login sequence");
            }
            // Discards the login text so prompt learning sees only fresh output.
            _tb.clear();
            
            /*
             * Learn correct prompts
             */
            if (dmFlag){
            	connectForDM();
            }else{
            	learnPrompts();
            }
            
            /*
             * Set no page mode
             */
        	sendControlled("term length 0"+CRLF);
        	expect(_execPrompt);
        } catch (IOException e) {
        	throw processIOSCmdServiceException("login sequence");
        } catch (Exception ex) {
        	ex.printStackTrace();
        	throw processIOSCmdServiceException(ex);
        }
	}

    /**
     * Stores the target and calls connect(); it leaves _isRtrAAAEnabled at whatever an earlier
     * call set.
     */
    public synchronized void connect(String protocol, String ipAddress,
    												int port, CredentialRepository credRep) throws IOSCmdServiceException {
    	
    	_protocol = protocol;
        _ipAddress = ipAddress;
        _port = port < 0 ? DEFAULT_TELNET_PORT : port; 
        _credRep = credRep;
        connect();
    }
    
    public synchronized void connect(String protocol, String ipAddress,
			int port, CredentialRepository credRep,boolean isAAAEnabled) throws IOSCmdServiceException {
	
	_protocol = protocol;
    _ipAddress = ipAddress;
    _port = port < 0 ? DEFAULT_TELNET_PORT : port; 
    _credRep = credRep;
    // Unlike the four-argument form, this resets the AAA flag on every call.
    _isRtrAAAEnabled = isAAAEnabled;
    connect();
}
    
    
	/**
	 * Reconnects from scratch and answers username and password prompts only from _credRep, then
	 * learns the prompt with learnPromptsForDM(). Prompt detection and the yes/no answer work as
	 * in connect().
	 */
	private void connectForDM() throws IOSCmdServiceException {

        try {
            _sock = SgzApplet.createSocket(_ipAddress, _port);
            _ts = new TelnetSocket(_sock);
            _tp = new TelnetProtocol(_ts);
        } catch (Exception ex) {
        	throw processIOSCmdServiceException(ex);
        }
		if (!_ts.isReady()) {
        	throw processIOSCmdServiceException("Telnet socket not ready");
        }
        try {
            _tb = new TelnetBuffer(this, _tp);
            /*
             * Wait for successful login
             */
            int nCycles = 0, nusrpwd = 0, i = 0;
            
          
            while (nCycles++ < MAX_LOGIN_CYCLE) {
    	        receiveUntilQuiet(2000);
    			String r = _tb.getCurrLine().toLowerCase();
    			
    			log.debug("the r = " + r);
    			if (r.indexOf(">") > -1 || r.indexOf("#") > -1) {
    				break;
    				
    			} else if(nusrpwd >= 3){
    				throw processIOSCmdServiceException("Incorrect Username/password");
    				
    			} else if (r.indexOf("username:") > -1) {
    				sendUncontrolled(_credRep.getCredential(1) + CRLF);
    			} else if (r.indexOf("password:") > -1) {
    				sendUncontrolled(_credRep.getCredential(2) + CRLF, true);
    				// Waits for the device to go quiet after the password so the next round
    				// inspects its verdict.
    				receiveUntilQuiet(2000);
    			} else {
    				sendUncontrolled(CRLF);
   				}
    			
    			if (r.indexOf("[yes/no]:") > -1) {
    				sendUncontrolled("no" + CRLF);
    			}
    			Thread.sleep(100);
            }
            
            if(i > 0){
    				throw processIOSCmdServiceException("Invalid username & password");
            }
            if (nCycles >= MAX_LOGIN_CYCLE) {
            	throw processIOSCmdServiceException("login sequence");
            }
            _tb.clear();
            
            /*
             * Learn correct prompts
             */
            learnPromptsForDM();
           
            /*
             * Set no page mode
             */
        	sendControlled("term length 0"+CRLF);
        	expect(_execPrompt);
        } catch (IOException e) {
        	throw processIOSCmdServiceException("login sequence");
        } catch (Exception ex) {
        	ex.printStackTrace();
        	throw processIOSCmdServiceException(ex);
        }
		
	}
	
	/**
	 * Runs the commands at the exec prompt with no interactive prompt handling.
	 */
	public synchronized IOSCmdResponse[] exec(String[] cmds) throws IOSCmdServiceException {
		return exec(cmds, null);
	}


	public synchronized IOSCmdResponse[] exec(String[] cmds,
			PromptHandlerIf promptHandler) throws IOSCmdServiceException {

		checkConnect();
		return execute(cmds, _execPrompt, promptHandler);
	}

    
	/**
	 * For each non-null command: send it, clear the echo, read until the prompt appears, and store
	 * the buffered lines as its response. Null commands leave a null entry at the same index.
	 */
	private IOSCmdResponse[] execute(String[] cmds, String prompt,
			PromptHandlerIf promptHandler) throws IOSCmdServiceException {

		IOSCmdResponse[] responses = new IOSCmdResponse[cmds.length];

		for (int i = 0; i < cmds.length; i++) {
			String cmd = cmds[i];
			if (cmd != null) {
				try {
					// A trailing '?' requests help, which the device answers without Enter, so no
					// CRLF is added.
					boolean endsWithQM = cmd.endsWith("?");
					if (endsWithQM) {
						sendControlled(cmd);
					} else {
						sendControlled(cmd + CRLF);
					}
					// Clearing after the echo keeps the command text out of the recorded response.
					_tb.clear();
					log.debug("ConsoleIOSCmdService: expecting "
							+ StringUtils.quoted(prompt));
					// The handler sees all buffered lines after each read. A non-null reply is
					// sent raw, and if it ends with a newline, the next round first drops the
					// echoed line. The loop ends only when the handler returns null and the prompt
					// is on the current line.
					if (promptHandler != null) {
						boolean bPreviousNewline = false;
						while (true) {
							if (bPreviousNewline) {
								log.debug("ConsoleIOSCmdService: seeking line of response");
								_tb.readln();//drop the echoed newline
								_tb.read();//read response
							} else {
								log.debug("ConsoleIOSCmdService: seeking any response");
								_tb.read();
							}
							String x = promptHandler
									.handle(_tb.getAllLines());
							log.debug("ConsoleIOSCmdService: received prompt handler "
									+ "<" + x + ">");
							if (x != null) {
								log.debug("ConsoleIOSCmdService: got interactive prompt "
										+ StringUtils.quoted(_tb.getCurrLine()));
								sendUncontrolled(x);
								bPreviousNewline = x.endsWith("\n");
							} else {
								log.debug("ConsoleIOSCmdService: current line <"
										+ _tb.getCurrLine());
								if (_tb.getCurrLine().indexOf(prompt) > -1) {
									break;
								}
								bPreviousNewline = false;
							}
						}
					} else {
						// Without a handler, a failed read, such as a socket timeout, is answered
						// with a newline to prompt the device again.
						do {
							try {
								_tb.read();
							} catch (Exception e) {
								sendControlled(CRLF);
							}
						} while (_tb.getCurrLine().indexOf(prompt) <= -1);
					}
					responses[i] = new IOSCmdResponse(cmd,
							_tb.getBufferedLines(), 0);
					if (endsWithQM) {
						// Ctrl-U erases the command that the device leaves on the input line after
						// printing help.
						sendUncontrolled("\u0015");
					}
				} catch (IOException ex) {
					throw processIOSCmdServiceException(ex.getMessage() + "\n"
							+ _tb.toString());
				}
			}
		}

		return responses;
	}
    
    /**
     * Blocks until the current line contains s and returns everything buffered; a read timeout
     * surfaces as IOException.
     */
    private String expect(String s) throws IOException {
    	
    	log.debug("ConsoleIOSCmdService: expecting "+StringUtils.quoted(s));
    	do {
    		_tb.read();
    	} while (_tb.getCurrLine().indexOf(s) <= -1);
    	return _tb.getBufferedLines();
    }
    
    /**
     * Socket SO_TIMEOUT in milliseconds; 0 means reads wait indefinitely.
     */
    public int getTimeout() throws IOSCmdServiceException {
    	try {
    		return _sock.getSoTimeout();
    	} catch (Exception ex) {
    		throw processIOSCmdServiceException(ex);
    	}
    }
    
    public boolean isSecure() {
    	return false;
    }
    
    /**
     * Sends up to five newlines and counts, for each PROMPTS entry, how many replies contain it.
     * For example, five replies of "ap>" give ">" a count of 5 and the others 0, so ">" is
     * returned.
     */
    private String learnPrompt() throws IOException, IOSCmdServiceException {
    	int[] pcount = new int[PROMPTS.length];
    	for (int i = 0; i < 5; i++) {
    		sendControlled(CRLF);
    		final String r = receive(1).trim();
    		log.debug("the r in learnPrompt = " + r);
    		// A reply containing "would" is treated as a yes/no question: it is declined, and
    		// sampling stops with the counts so far.
    		if(r.toLowerCase().indexOf("would") > -1){
        		sendControlled("no" + CRLF);
    			break;
    		}
    		// Leaves config mode so that later samples show the exec prompt.
    		if(r.toLowerCase().indexOf("(config") > -1 && r.toLowerCase().indexOf("#") > -1){
    			// send end to come out of config mode
    			sendControlled("end" + CRLF);
    		}
    		try {
    			Thread.sleep(100);
    		} catch (Exception e) {
    		}
    		for (int j = 0; j < PROMPTS.length; j++) {
    			if (r.toLowerCase().indexOf(PROMPTS[j]) > -1) {
    				pcount[j]++;
    			}
    		}
    	}
    	
    	int maxcount = -1;
    	int maxidx = -1;
    	for (int j = 0; j < PROMPTS.length; j++) {
    		if (pcount[j] > maxcount) {
    			maxcount = pcount[j];
    			maxidx = j;
    		}
    	}
    	if (maxidx < 0) {
    		throw processIOSCmdServiceException("unable to learn prompt");
    	}
    	log.debug("ConsoleIOSCmdService: learned prompt is "
    			+StringUtils.quoted(PROMPTS[maxidx]));
    	return PROMPTS[maxidx];
    }
    
    /**
     * If the learned prompt is '>', this tries to enable within three rounds. A '>' that is still
     * showing gets another "enable". On the first password prompt a built-in password is sent;
     * later prompts ask the listener in EXECMODE. Any reply without "password" ends the loop.
     */
    private void learnPrompts() throws IOException {
    	_execPrompt = learnPrompt();
    	if (_execPrompt.indexOf(">") > -1) {
         	sendControlled("enable" + CRLF);
         	
         	int ncycles = 0;
         	while (ncycles < 3) {
         		receiveUntilQuiet(2000);
    			String r = _tb.getCurrLine().toLowerCase();
				log.debug("the r = " + r);
				if (r.indexOf(">") > -1) {
					sendControlled("enable" + CRLF);
					receiveUntilQuiet(2000);
					r = _tb.getCurrLine().toLowerCase();
					log.debug("the r = " + r);
				}
				if (r.indexOf("password") > -1) {
					if( ncycles == 0 ){
						sendUncontrolled("Cisco" + CRLF, true);	
					}else if(_listener != null){
						_credentials = _listener.processcredentials(AirconnectConsoleCmdService.EXECMODE);
						if(_credentials != null){
						String password = _credentials.getCredential(2);
						sendUncontrolled(password + CRLF, true);
						}
					}
				}else{
					break;
				}
				ncycles++;
			}
         	// Only a '#' on the final line upgrades the exec prompt; otherwise '>' is kept.
         	if (_tb.getCurrLine().indexOf("#") > -1) {
         		_execPrompt = "#";
         	}
    	}
    }
    
    
    /**
     * Same as learnPrompts(), except that every password prompt gets the built-in password and all
     * three rounds always run.
     */
    private void learnPromptsForDM() throws IOException {
    	_execPrompt = learnPrompt();
    	if (_execPrompt.indexOf(">") > -1) {
         	sendControlled("enable" + CRLF);
         	
         	int ncycles = 0;
         	while (ncycles < 3) {
         		receiveUntilQuiet(2000);
    			String r = _tb.getCurrLine().toLowerCase();
				log.debug("the r = " + r);
				if (r.indexOf(">") > -1) {
					sendControlled("enable" + CRLF);
					receiveUntilQuiet(2000);
					r = _tb.getCurrLine().toLowerCase();
					log.debug("the r = " + r);
				}
				if (r.indexOf("password") > -1) {
					sendUncontrolled("Cisco" + CRLF, true);	
				}
				ncycles++;
			}
         	if (_tb.getCurrLine().indexOf("#") > -1) {
         		_execPrompt = "#";
         	}
    	}
    }
    
    /**
     * Keeps reading text chunks until one holds at least minLen characters; shorter chunks are
     * discarded.
     */
    private String receive(final int minLen) throws IOException {
    	String s;
    	do {
    		s = _tp.readText();
    	} while (s.length() < minLen);
    	log.debug("ConsoleIOSCmdService: rcvd "+StringUtils.quoted(s));
    	return s;
    }

    /**
     * Lowers the socket timeout and drains input until any IOException ends the loop; a timeout is
     * the expected way out. The earlier timeout is restored only on that path.
     */
    private void receiveUntilQuiet(int msecs) throws IOException {
    	final int oTimeout = getTimeout();
    	setTimeout(msecs);
    	try {
    		while (true) {
    			_tb.read();
    		}
    	} catch (IOException ex) {
    		setTimeout(oTimeout);
    	}
    }

    /**
     * Commands starting with "username" or "enable" are logged with the text after "password" or
     * "secret" masked. For "enable secret abc\r\n", the substring " abc\r" is replaced, logging
     * "enable secret *******\n". Such commands are not logged when neither word is present.
     */
    private void sendControlled(String s) throws IOException {
    	if(s.startsWith("username") || s.startsWith("enable")){
    		// mask any password or secret before logging
    		String l = s;
    		int i = -1, j = -1;
    		String str = null;
    		if(l.contains("password")){
    			i = l.indexOf("password");
    			j = "password".length();
    		}else if(l.contains("secret")){
    			i = l.indexOf("secret");
    			j = "secret".length();
    		}
    		if(i != -1 && j != -1){
    			str = l.substring((i+j), (l.length()-1));
    			l = l.replace(str, " *******");
    			log.debug("ConsoleIOSCmdService: sending " + l);
    		}
    	}else{
    		log.debug("ConsoleIOSCmdService: sending "+StringUtils.quoted(s));
    	}
    	final int n = s.length();
    	// Each character is written alone, and its echo is awaited before the next, so the echo
    	// never reaches later reads.
    	for (int i = 0; i < n; i++) {
    		String chs = s.substring(i, i+1);
    		_tp.writeString(chs);
    		char ch = chs.charAt(0);
    		char rch;
    		do {
    			rch = _tb.readChar();
    		} while (rch != ch);
    	}
    }
    
    private void sendUncontrolled(String s) throws IOException {
    	sendUncontrolled(s, false);
    }
    
    /**
     * Writes without waiting for an echo; this is used for login answers, where passwords are not
     * echoed, and toEncryp hides the text in the log.
     */
    private void sendUncontrolled(String s, boolean toEncryp) throws IOException {
    	if(toEncryp)
    		log.debug("ConsoleIOSCmdService: sending " + "************");
    	else
    		log.debug("ConsoleIOSCmdService: sending "+StringUtils.quoted(s));
    	_tp.writeString(s);
    }
    
    /**
     * Set by the factory when a credential repository is supplied; usSetConfigFlag() clears it.
     */
    public void setConfigFlag () {
    	isConfigSWDM = true;
    }
   
	public void setTimeout(int msecs) throws IOSCmdServiceException {
		try {
    		log.debug("ConsoleIOSCmdService: setting timeout to "+msecs);
			_sock.setSoTimeout(msecs);
		} catch (Exception ex) {
			throw processIOSCmdServiceException(ex);
		}
	}
	
	public void usSetConfigFlag () {
    	isConfigSWDM = false;
    }
}
