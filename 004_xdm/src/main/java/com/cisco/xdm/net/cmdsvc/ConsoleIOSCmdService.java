/*
 * Drives an IOS device's command line over a Telnet socket by typing commands and reading the
 * terminal output back. The public connect must run first: it opens the socket, works through the
 * login dialogue, learns the exec and config prompts and sends "term length 0". The exec and
 * config methods call checkConnect, then send each command and read until the learned prompt
 * reappears. Every read goes through a TelnetBuffer that rebuilds the screen text, so the shared
 * buffer, socket and learned prompts are state across all calls.
 */
package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.lib.expect.TelnetProtocol;
import com.cisco.nm.lib.expect.TelnetSocket;
import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.gui.XDMConfirmDlg;
import com.cisco.xdm.gui.XDMFrame;
import com.cisco.xdm.gui.XDMMessageDialog;
import com.cisco.xdm.gui.vlan.ConsoleTelCredentialDlg;
import com.cisco.xdm.gui.waas.WAASConfigurationDetailsPanelLogic;
import com.cisco.xdm.util.Env;

import java.io.IOException;
import java.net.Socket;

/**
 * The public command methods are synchronized on the instance, so only one command sequence at a
 * time uses the shared buffer and socket.
 */
public class ConsoleIOSCmdService extends IOSCmdServiceBase {
   private static final boolean DEBUG = false;
   public static final int DEFAULT_TELNET_PORT = 23;
   public static final String CRLF = "\r\n";
   /**
    * Upper bound on passes through the login loop in connect(); each pass waits for the line to go
    * quiet and answers one prompt.
    */
   public static final int MAX_LOGIN_CYCLE = 10;
   /**
    * The socket, Telnet wrappers and buffer are replaced together each time connect() runs,
    * including reconnects from checkConnect.
    */
   private Socket _sock;
   private TelnetSocket _ts;
   private TelnetProtocol _tp;
   private TelnetBuffer _tb;
   /**
    * Substrings counted by learnPrompt; on equal counts the earlier entry wins, so order matters.
    */
   static final String PROMPTS[] = { ">", "#", "assw", ":", "(enable)", "%", "?", "]" };;
   /**
    * Set by learnPrompts; becomes "#" once enable succeeds from a ">" prompt.
    */
   private String _execPrompt;
   /**
    * Stays null unless the exec prompt contains "#", in which case config() with commands refuses
    * to run.
    */
   private String _configPrompt;
   private Log log = Log.getLog();
   // used to indicate the SWDM config task
   private boolean isConfigSWDM = false;
   //Create only once
   final ConsoleTelCredentialDlg logDiag =
      new ConsoleTelCredentialDlg((XDMFrame) Env.getMainFrame(), true);

   // ------------------- Inner classes --------------------
   private class TelnetBuffer {
      private TelnetProtocol _tp;
      /**
       * Cursor column within _currLine; a carriage return moves it back to 0 so later characters
       * overwrite the line.
       */
      private int _crsX;
      /**
       * Counts line feeds seen; readln compares it before and after reads to detect a completed
       * line.
       */
      private int _lineCount;
      /**
       * Completed lines, each ending in "\n"; the last, unterminated line lives in _currLine,
       * which is where prompts are searched.
       */
      private StringBuffer _bufferedLines;
      private StringBuffer _currLine;

      TelnetBuffer(TelnetProtocol tp) {
         _tp = tp;
         _bufferedLines = new StringBuffer();
         _currLine = new StringBuffer();
      }

      void clear() {
         _crsX = 0;
         _currLine.setLength(0);
         _bufferedLines.setLength(0);
      }

      /**
       * Two-element snapshot {completed lines, current line} that leaves the buffer intact, used
       * for prompt handlers.
       */
      String[] getAllLines() {
         return new String[] {_bufferedLines.toString(), _currLine.toString()};
      }

      /**
       * Consumes the completed lines: they are returned once and then dropped, while the current
       * line stays.
       */
      String getBufferedLines() {
         String s = _bufferedLines.toString();
         _bufferedLines.setLength(0);
         return s;
      }

      String getCurrLine() {
         return _currLine.toString();
      }

      /**
       * Like a received line feed, but also resets the cursor and does not bump _lineCount, so
       * readln is not satisfied by it.
       */
      void newLine() {
         _bufferedLines.append(_currLine);
         _bufferedLines.append("\n");
         _crsX = 0;
         _currLine.setLength(0);
      }

      void print() {
         System.out.println(toString());
         System.out.println();
      }

      /**
       * Emulates a simple terminal line: for example, "abc" then "\r" then "X" leaves the current
       * line as "Xbc" with the cursor at 1.
       */
      private void putCharIntoBuffer(char ch) {
         switch (ch) {
            case '\r' :
               _crsX = 0;
               break;

            case '\n' :
               _bufferedLines.append(_currLine);
               _bufferedLines.append("\n");
               _currLine.setLength(0);
               _lineCount++;
               break;

            default :
               if (_crsX >= _currLine.length()) {
                  _currLine.setLength(_crsX + 1);
               }
               _currLine.setCharAt(_crsX, ch);
               _crsX++;
         }
      }

      /**
       * Reads a block of text and puts into buffer as a side effect.
       */
      void read() throws IOException {
         // Blocks until the protocol layer yields text; a socket timeout surfaces here as an
         // IOException.
         String s = _tp.readText();
         int n = s.length();
         for (int i = 0; i < n; i++) {
            char ch = s.charAt(i);
            putCharIntoBuffer(ch);
         }
      }

      char readChar() throws IOException {
         char ch = (char) _tp.readByte();
         putCharIntoBuffer(ch);
         return ch;
      }

      /**
       * Keeps reading up to a LF (end-of-line).
       */
      void readln() throws IOException {
         // Keeps reading whole blocks until at least one line feed has been processed, so text
         // after the line feed may also be consumed.
         int lc = _lineCount;
         do {
            read();
         } while (lc == _lineCount);

      }

      public String toString() {
         StringBuffer sb = new StringBuffer();
         sb.append("--------------------------------------------------\n");
         sb.append("|").append(_lineCount).append(": ").append(
            StringUtils.quoted(_bufferedLines.toString()))
            .append("\n");
         sb.append("|").append(_crsX).append("> ").append(
            StringUtils.quoted(_currLine.toString())).append("\n");
         sb.append("--------------------------------------------------\n");
         return sb.toString();
      }
   }

   // ------------------- Instance Methods --------------------
   private void checkConnect() throws IOSCmdServiceException {
      log.debug("ConsoleIOSCmdService: checkConnect");
      try {
         // A CRLF answered by the exec prompt proves the session is alive; any failure, including
         // a read timeout, falls through to a fresh login.
         sendControlled(CRLF);
         expect(_execPrompt);
      } catch (Exception ex) {
         ex.printStackTrace();
         log.debug("ConsoleIOSCmdService: reconnecting");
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

   public synchronized IOSCmdResponse[] config(String[] cmds)
      throws IOSCmdServiceException {
      return config(cmds, null);
   }

   public synchronized IOSCmdResponse[] config(
      String[] cmds,
      PromptHandlerIf promptHandler)
      throws IOSCmdServiceException {
      checkConnect();
      // An empty command array skips this check and returns an empty result without entering
      // config mode.
      if (cmds.length >= 1 && _configPrompt == null) {
         throw processIOSCmdServiceException("unable to learn prompt");
      }
      try {
         IOSCmdResponse[] responses = null;
         if (cmds.length >= 1) {
            // Raises privilege first when the exec prompt is the unprivileged ">" form, because
            // configure terminal needs the "#" level.
            if (_execPrompt.indexOf(">") > -1) {
               sendControlled("enable" + CRLF);
               expect("#");
            }
            sendControlled("configure terminal" + CRLF);
            expect(_configPrompt);

            responses = execute(cmds, _configPrompt, promptHandler);

            // Leaves config mode so the session is back at the exec prompt for the next call.
            sendControlled("end" + CRLF);
            expect(_execPrompt);
         } else
            responses = new IOSCmdResponse[0];
         return responses;
      } catch (IOException ex) {
         throw processIOSCmdServiceException(ex);
      }
   }

   private void connect() throws IOSCmdServiceException {
      try {
         // Any failure creating the socket or its Telnet wrappers becomes an
         // IOSCmdServiceException before login starts.
         _sock = SgzApplet.createSocket(_ipAddress, _port);
         _ts = new TelnetSocket(_sock);
         _tp = new TelnetProtocol(_ts);
      } catch (Exception ex) {
         throw processIOSCmdServiceException(ex);
      }

      if (_ts.isReady() == false) {
         throw processIOSCmdServiceException("Telnet socket not ready");
      } else {
         try {
            int nCycles = 0;

            _tb = new TelnetBuffer(_tp);

            while (nCycles++ < MAX_LOGIN_CYCLE) {
               // Reads everything the device sends until a read times out, so the current line
               // then holds whatever prompt the device is waiting on.
               receiveUntilQuiet(2000);

               String r = _tb.getCurrLine().toLowerCase();
               log.debug("the r = " + r);

               // A ">" or "#" on the waiting line is taken as a command prompt, meaning login is
               // complete.
               if (r.indexOf(">") > -1 || r.indexOf("#") > -1) {
                  break;
               } else {
                  // Declines a yes/no question, such as a setup dialogue, and lets the next pass
                  // look again.
                  if (r.indexOf("[yes/no]:") > -1) {
                     sendControlled("no" + CRLF);
                  }

                  // Dialog result 1 means the user supplied credentials; result 0 on a SWDM config
                  // task is either cancelled outright (WAAS) or confirmed and retried once.
                  if (r.indexOf("username") > -1) {
                     // use GUI to override the shared ones
                     int dlgRetVal = logDiag.doModal();
                     if (dlgRetVal == 1) {
                        // login did not need password, simply go on
                        sendControlled(logDiag.getUserName() + CRLF);
                     } else if (
                        dlgRetVal == 0
                           && isConfigSWDM
                           && WAASConfigurationDetailsPanelLogic._isFromWAAS) {

                        logDiag.onCancel();
                        throw processIOSCmdServiceException(
                           "waas nm login canceled");

                     } else if (
                        dlgRetVal == 0 && isConfigSWDM) {
                        // The confirm dialog lets the user either give up the login (result 1) or
                        // be shown the credential dialog a second time.
                        int nResult =
                           XDMConfirmDlg.showConfirmDlg(
                              Env.getMainFrame(),
                              Env.getString(20101),
                              Env.getString(44262),
                              4,
                              Env.getString(40013),
                              Env.getString(40014),
                              null,
                              null,
                              null);
                        // XDMConfirmDlg.showConfirmDlg() returns 1 if the "No" button is clicked.
                        if (nResult == 1) {
                           Log.getInstance().debug(
                              "ConsoleIOSCmdService: login session cancelled.");
                           throw processIOSCmdServiceException("canceled");
                        }
                        if (logDiag.doModal() == 1) {
                           // login did not need password, simply go on
                           sendControlled(logDiag.getUserName() + CRLF);
                        } else { // CANCEL or some other error
                           Log.getInstance().debug(
                              "ConsoleIOSCmdService: login session cancelled.");
                           throw processIOSCmdServiceException("canceled");
                        }
                     } else { // CANCEL or some other error
                        Log.getInstance().debug(
                           "ConsoleIOSCmdService: login session cancelled.");
                        throw processIOSCmdServiceException("canceled");
                     }

                     // Moves the answered username line into the completed lines so the next pass
                     // inspects only fresh output.
                     _tb.newLine();
                  } else if (r.indexOf("assw") > -1) {
                     // written directly so the password does not reach the log
                     _tp.writeString(logDiag.getPasswd() + CRLF);

                     _tb.newLine();
                     // Leaves the loop without waiting for a prompt; learnPrompts then checks what
                     // the device actually shows.
                     break;
                  } else {
                     sendControlled(CRLF);
                  }

                  // Short pause between passes before the next quiet-period read.
                  Thread.currentThread().sleep(100);
               }
            }

            if (nCycles >= 10) {
               throw processIOSCmdServiceException("login sequence");
            }

            // Drops all login output so prompt learning starts from an empty buffer.
            _tb.clear();

            learnPrompts();

            // Turns off paging so long output is not interrupted by pause prompts that expect()
            // would wait on forever.
            sendControlled("term length 0" + CRLF);
            expect(_execPrompt);
         } catch (IOException ex) {
            if(WAASConfigurationDetailsPanelLogic._isFromWAAS && ex.getMessage() != null && ex.getMessage().startsWith("waas"))
                   throw processIOSCmdServiceException("canceled");
            else 
                   throw processIOSCmdServiceException("login sequence");
         } catch (Exception ex) {
            ex.printStackTrace();
            throw processIOSCmdServiceException(ex);
         }
      }
   }

   public synchronized void connect(String protocol, String ipAddress, int port, CredentialRepository credRep)
      throws IOSCmdServiceException {
      _protocol = protocol;
      _ipAddress = ipAddress;
      // A negative port selects the standard Telnet port 23.
      _port = port < 0 ? DEFAULT_TELNET_PORT : port;
      _credRep = credRep;
      connect();
   }

   public synchronized IOSCmdResponse[] exec(String[] cmds)
      throws IOSCmdServiceException {
      return exec(cmds, null);
   }

   public synchronized IOSCmdResponse[] exec(
      String[] cmds,
      PromptHandlerIf promptHandler)
      throws IOSCmdServiceException {
      checkConnect();

      // Commands run at the exec prompt learned during login, which is "#" after a successful
      // enable.
      return execute(cmds, _execPrompt, promptHandler);
   }

   private IOSCmdResponse[] execute(
      String[] cmds,
      String prompt,
      PromptHandlerIf promptHandler)
      throws IOSCmdServiceException {
      // Null entries are skipped and leave a null slot, so the result always has one slot per
      // input command.
      IOSCmdResponse[] responses = new IOSCmdResponse[cmds.length];
      for (int i = 0; i < cmds.length; i++) {
         String cmd = cmds[i];
         if (cmd != null) {
            try {
               // make sure the line that includes echo of the command
               // will be filtered in response.getOutput()
               boolean endsWithQM = cmd.endsWith("?");
               // A command ending in "?" is sent without CRLF, so the device lists help and
               // redisplays the typed text rather than running it.
               if (endsWithQM) {
                  sendControlled(cmd);
               } else {
                  sendControlled(cmd + CRLF);
               }
               _tb.clear();
               log.debug(
                  "ConsoleIOSCmdService: expecting "
                     + StringUtils.quoted(prompt));

               // With a handler, each block read is offered to it first; a non-null answer is
               // typed back unverified, and a null answer means check for the end prompt.
               if (promptHandler != null) {
                  boolean bPreviousNewline = false;
                  String x;

                  while (true) {
                     // An answer ending in a newline means the device will echo a full line, so
                     // that line and one more block are read before the handler looks again.
                     if (bPreviousNewline) {
                        log.debug(
                           "ConsoleIOSCmdService: " + "seeking line of response");
                        _tb.readln();

                        // after responding to prompt, read in one more
                        // block before handing the stream off to handle()
                        _tb.read();
                     } else {
                        log.debug(
                           "ConsoleIOSCmdService: " + "seeking any response");

                        _tb.read();
                     }

                     x = promptHandler.handle(_tb.getAllLines());
                     log.debug(
                        "ConsoleIOSCmdService: "
                           + "received prompt handler <"
                           + x
                           + ">");
                     if (x != null) {
                        log.debug(
                           "ConsoleIOSCmdService: got interactive prompt "
                              + StringUtils.quoted(_tb.getCurrLine()));

                        sendUncontrolled(x);
                        bPreviousNewline = x.endsWith("\n");
                     } else {
                        log.debug(
                           "ConsoleIOSCmdService: "
                              + "current line <"
                              + _tb.getCurrLine());
                        // The prompt is matched as a substring of the current line, so "#" also
                        // matches any line of output containing "#".
                        if (_tb.getCurrLine().indexOf(prompt) > -1) {
                           break;
                        }

                        bPreviousNewline = false;
                     }
                  }
               } else {
                  while (true) {
                     _tb.read();

                     if (_tb.getCurrLine().indexOf(prompt) > -1) {
                        break;
                     }
                  }
               }

               // The output is every completed line read since the command was sent; the prompt
               // line itself stays in the current line.
               responses[i] =
                  new IOSCmdResponse(cmd, _tb.getBufferedLines(), 0);
               if (endsWithQM) {
                  // Sent unverified after a "?" query, since the device left the query text
                  // pending on the input line.
                  sendUncontrolled("\025");
               }

            } catch (IOException ex) {
               // The buffer dump is appended to the message to show what was on screen when the
               // read failed.
               throw processIOSCmdServiceException(
                  ex.getMessage() + "\n" + _tb.toString());
            }
         }
      }

      return responses;
   }

   /**
    * Reads a string from the underlying buffer that includes a specified prompt.
    */
   private String expect(String s) throws IOException {
      log.debug("ConsoleIOSCmdService: expecting " + StringUtils.quoted(s));

      // Loops until the prompt shows up on the current line, so it relies on the socket timeout to
      // stop if it never does.
      while (true) {
         _tb.read();

         if (_tb.getCurrLine().indexOf(s) > -1) {
            break;
         }
      }

      // Returns and consumes the completed lines read up to the prompt.
      return _tb.getBufferedLines();
   }

   public int getTimeout() throws IOSCmdServiceException {
      try {
         // SO_TIMEOUT in milliseconds; 0 means reads block indefinitely.
         return _sock.getSoTimeout();
      } catch (Exception ex) {
         throw processIOSCmdServiceException(ex);
      }
   }

   public boolean isSecure() {
      // Plain Telnet carries no encryption, so this always reports false.
      return false;
   }

   private String learnPrompt() throws IOException, IOSCmdServiceException {
      int pcount[] = new int[PROMPTS.length];
      // keep track of most seen match

      for (int i = 0; i < 5; i++) {
         // Five rounds of CRLF followed by a raw read. For example, five replies of "Router#" give
         // "#" a count of 5, and "#" wins.
         sendControlled(CRLF);
         // Reads straight from the protocol, bypassing the TelnetBuffer, so this text never
         // appears in buffered output.
         String r = receive(1).trim();
         log.debug("the r in learnPrompt = " + r);
         // answer "no" to the initial configuration dialog
         if (r.toLowerCase().indexOf("would") > -1) {
            // Declines the initial configuration dialog and stops sampling; the counts from this
            // round are not recorded.
            sendControlled("no" + CRLF);
            break;
         } else if (
            r.toLowerCase().indexOf("username") > -1
               && isConfigSWDM
               && !WAASConfigurationDetailsPanelLogic._isFromWAAS) { // if username 
            // On a SWDM config task outside WAAS, a username prompt at this stage is reported to
            // the user and login is abandoned.
            XDMMessageDialog.showMessage(
               Env.getMainFrame(),
               Env.getString(44301),
               1);
            throw processIOSCmdServiceException("unable to learn prompt");
         }
         try {
            Thread.currentThread().sleep(100);
         } catch (Exception e) {

         }

         // One reply can add to several counters, for example "(enable)>" counts for both
         // "(enable)" and ">".
         for (int j = 0; j < PROMPTS.length; j++) {
            if (r.indexOf(PROMPTS[j]) > -1) {
               pcount[j]++;
            }
         }
      }

      int maxcount = -1;
      int maxidx = -1;
      // The strict comparison keeps the first prompt index among equal counts.
      for (int j = 0; j < PROMPTS.length; j++) {
         if (pcount[j] > maxcount) {
            maxcount = pcount[j];
            maxidx = j;
         }
      }

      if (maxidx < 0) {
         throw processIOSCmdServiceException("unable to learn prompt");
      }

      log.debug(
         "ConsoleIOSCmdService: learned prompt is "
            + StringUtils.quoted(PROMPTS[maxidx]));

      return PROMPTS[maxidx];
   }

   private void learnPrompts() throws IOException {
      // A learned ">" is upgraded with enable, and the exec prompt is then fixed to "#".
      _execPrompt = learnPrompt();
      if (_execPrompt.indexOf(">") > -1) {
         sendControlled("enable" + CRLF);
         expect("#");
         _execPrompt = "#";
      }
      // Entering and leaving config mode once confirms it works before "#" is recorded as the
      // config prompt.
      if (_execPrompt.indexOf("#") > -1) {
         sendControlled("configure terminal" + CRLF);
         expect("#");
         _configPrompt = "#";

         sendControlled("exit" + CRLF);
         expect(_execPrompt);
      }

   }

   private String receive(int minLen) throws IOException {
      while (true) {
         // Discards reads shorter than minLen and keeps reading; a timeout ends the loop with an
         // IOException.
         String s = _tp.readText();

         if (s.length() < minLen) {
            continue;
         }

         log.debug("ConsoleIOSCmdService: rcvd " + StringUtils.quoted(s));
         return s;
      }
   }

   private void receiveUntilQuiet(int msecs) throws IOException {
      // The original timeout is saved so it can be restored after the quiet-period reads.
      int oTimeout = getTimeout();

      setTimeout(msecs);
      try {
         // Ends only through an IOException, normally the socket timeout marking the quiet period.
         while (true) {
            _tb.read();
         }
      } catch (IOException ex) {
         // Restores the timeout and swallows the exception, so the caller never sees the timeout.
         setTimeout(oTimeout);
      }
   }

   private void sendControlled(String s) throws IOException {
      log.debug("ConsoleIOSCmdService: sending " + StringUtils.quoted(s));

      // Types one character at a time and waits for each one's echo. Output arriving before the
      // echo still lands in the buffer, and a missing echo blocks until the socket times out.
      int n = s.length();
      for (int i = 0; i < n; i++) {
         String chs = s.substring(i, i + 1);
         _tp.writeString(chs);

         char ch = chs.charAt(0);
         char rch;
         do {
            rch = _tb.readChar();
         } while (rch != ch);
      }
   }

   private void sendUncontrolled(String s) throws IOException {
      log.debug("ConsoleIOSCmdService: sending " + StringUtils.quoted(s));
      // The echo is left in the stream, so later reads put it into the buffer.
      _tp.writeString(s);
      // XXX no verification here
   }

   public void setConfigFlag() {
      // Marks a SWDM config task; this changes how login cancels and username prompts are handled
      // in connect and learnPrompt.
      isConfigSWDM = true;
   }

   public void setTimeout(int msecs) throws IOSCmdServiceException {
      try {
         log.debug(
            "ConsoleIOSCmdService: setting timeout to " + msecs);

         // While the WAAS flag is set, every timeout, including the 2000 ms quiet period, becomes
         // 20000 ms.
         if (WAASConfigurationDetailsPanelLogic._isFromWAAS)
              {
            _sock.setSoTimeout(20000);
         } else {
            _sock.setSoTimeout(msecs);
         }
      } catch (Exception ex) {
         throw processIOSCmdServiceException(ex);
      }
   }

   public void usSetConfigFlag() {
      // Clears the SWDM config-task mark set by setConfigFlag.
      isConfigSWDM = false;
   }

}
