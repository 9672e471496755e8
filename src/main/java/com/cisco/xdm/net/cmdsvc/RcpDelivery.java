/*
 * Uploads a byte payload to a device file over rcp and merges it into the running configuration.
 * send first enables rcp through config commands, then opens a socket to port 514 and runs the rcp
 * sink handshake. After that it applies the undo commands, copies the uploaded file into
 * running-config and deletes it. enableRcp must run before disableRcp, because it builds
 * _disableCmds, which both the success and failure paths of send apply. targetLocation prefixes
 * every device path used here.
 */
package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.commonutils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class RcpDelivery {
   
   private IOSCmdService _cs;
   private String        _laddr;
   private String        _luser; // local username
   private String        _ruser; // remote username
   
   /**
    * Constructor for RcpDelivery.
    * @param cs	IOSCmdService object
    */
   public RcpDelivery(IOSCmdService cs, String laddr) throws Exception {
      _cs    = cs;
      Random r = new Random(System.currentTimeMillis());
      _laddr = laddr;
      // A random name per instance, e.g. nextInt() of 255 gives "Lff". The same value goes into
      // the remote-host entry and the handshake, so they match.
      _luser = new StringBuffer("L").append(Integer.toHexString(r.nextInt())).toString();
      // The remote name comes from credential index 1 and is used both as the remote-host user and
      // as the remote-username.
      _ruser = _cs.getCredentialRepository().getCredential(1);
      if (IOSCmdServiceFactory._Trace) {
         System.out.println(new StringBuffer("laddr = ").append(_laddr).append(" luser = ").append(_luser).append(" ruser = ").append(_ruser).toString());
      }
   }
   
   public RcpDelivery(IOSCmdService cs, String laddr, String bootloc) throws Exception {
      this(cs, laddr);
      // A bootloc of "disk0" makes the upload path "disk0:SDMupload".
      targetLocation = bootloc + ":";
   }
   
   private final static String TMPFN = "SDMupload";
   
   String targetLocation = "flash:";

   /**
    * Bound as the local port only on the direct-socket path of send.
    */
   private final static int RCPCLIENT_PORT = 512;
   
   /**
    * Null until enableRcp fills it.
    */
   private String[] _disableCmds; // cmds to disable rcp

	/**
	 * Method checkResponse.
	 * @param inp
	 * @throws Exception
	 */
	private static void checkResponse(BufferedReader inp) throws Exception {
      if (IOSCmdServiceFactory._Trace) {
         System.out.println("RcpDelivery.checkResponse");
      }
		// The rcp acknowledgement is one character, and 0 means success. At end of stream, read
		// gives -1 and readLine gives null, so the message becomes "null (-1)".
		int code = inp.read();
      if (IOSCmdServiceFactory._Trace) {
         System.out.println(new StringBuffer("code = ").append(code).toString());
      }
		if (code == 0) return;
		String msg = inp.readLine();
		throw new Exception(new StringBuffer(String.valueOf(msg)).append(" (").append(code).append(")").toString());
   }
   
   /**
    * Method cleanup.
    */
   public void cleanup() throws Exception {
      // remove tmp file on device
      _cs.exec(new String[] {new StringBuffer("delete /force ").append(targetLocation).append(TMPFN).toString()}, new RcpDeliveryClosure());
   }

   /**
    * Method copyRunningConfig.
    */
	private void copyRunningConfig() throws Exception {
      // copy file into running config
      _cs.exec(new String[] {new StringBuffer("copy ").append(targetLocation).append(TMPFN).append(" running-config").toString()},
               new PromptHandlerIf() {
         /**
          * @see com.cisco.xdm.net.cmdsvc.PromptHandlerIf#handle(String[])
          */
         public String handle(String[] devOutput) {
            // Only the last output line is checked, and both prompts are answered with Enter to
            // accept the defaults.
            if (devOutput[devOutput.length-1].toLowerCase().indexOf("destination filename") > -1) return "\r\n";
            if (devOutput[devOutput.length-1].toLowerCase().indexOf("confirm") > -1)              return "\r\n";
            return null;
         }
      });
	}

   /**
    * Method disableRcp.
    */
	private void disableRcp() throws Exception {
		_cs.config(_disableCmds);
	}

   /**
    * Method enableRcp.
    */
   private void enableRcp() throws Exception {
      boolean rcpAlreadyEnabled = false;
      boolean rcpDomainLookupDisabled = false;

      IOSCmdResponse[] rsps = _cs.exec(new String[] {"sh run | include ip rcmd"});

      // process existing ip rcmd cmds
      Vector orgCmdVec = new Vector();
      // Existing rcmd lines are recorded so that the undo list can put them back after the
      // delivery.
      if ((rsps != null) && (rsps[0] != null)) {
         StringTokenizer st = new StringTokenizer(rsps[0].getOutput(), "\n");
         while (st.hasMoreTokens()) {
            String s = st.nextToken().trim();
            if (s.startsWith("ip rcmd")) {
               if (s.indexOf("rcp-enable") > -1) rcpAlreadyEnabled = true;
               orgCmdVec.addElement(s);
            } else if (s.equals("no ip rcmd domain-lookup")) {
               rcpDomainLookupDisabled = true;
               orgCmdVec.addElement(s);
            }
         }
      }

      Vector enableCmdVec = new Vector();

      // This is left out when rcp is already on, so the undo list does not turn it off.
      if (!rcpAlreadyEnabled) enableCmdVec.addElement("ip rcmd rcp-enable");
      enableCmdVec.addElement(new StringBuffer("ip rcmd remote-host ").append(_ruser).append(" ").append(_laddr).append(" ").append(_luser).append(" enable").toString());
      enableCmdVec.addElement(new StringBuffer("ip rcmd remote-username ").append(_ruser).toString());
      if (!rcpDomainLookupDisabled) enableCmdVec.addElement("no ip rcmd domain-lookup");

      Vector disableCmdVec = new Vector();
      Enumeration e = enableCmdVec.elements();
      // Each enable command is inverted: "ip rcmd rcp-enable" becomes "no ip rcmd rcp-enable", and
      // "no ip rcmd domain-lookup" becomes "ip rcmd domain-lookup".
      while (e.hasMoreElements()) {
         String s = (String)e.nextElement();
         if (s.startsWith("no ")) {
            disableCmdVec.addElement(s.substring(3));
         } else {
            disableCmdVec.addElement(new StringBuffer("no ").append(s).toString());
         }
      }
      
      // The original lines are appended after the inversions, so the earlier settings are applied
      // last and win.
      Enumeration e1 = orgCmdVec.elements();
      while (e1.hasMoreElements()) {
         disableCmdVec.addElement(e1.nextElement());
      }

      _disableCmds = getStrs(disableCmdVec);
      _cs.config(getStrs(enableCmdVec));
   }
   
   
   public int getMaxDeliverySize() throws Exception {
      
      IOSCmdResponse[] rsps = _cs.exec(new String[] {new StringBuffer("dir ").append(targetLocation).toString()});
      StringTokenizer st = new StringTokenizer(rsps[0].getOutput(), "\n");
      while (st.hasMoreTokens()) {
         String s = st.nextToken();
         if (IOSCmdServiceFactory._Trace) System.out.println(s);
         // For example, in "16384000 bytes total (1234567 bytes free)" the first loop steps back
         // over the space, and beg then walks back to just after "(", which yields 1234567. A
         // number starting at column 0 leaves beg at 0 and is skipped. Values above
         // Integer.MAX_VALUE make parseInt throw.
         int end = s.toLowerCase().indexOf("bytes free");
         if (end > 0) {
            while ((end > 0) && !Character.isDigit(s.charAt(end-1))) end--;
            int beg = end-1;
            while ((beg > 0) && Character.isDigit(s.charAt(beg-1))) beg--;
            if (beg > 0) return Integer.parseInt(s.substring(beg, end));
         }
      }
      throw new Exception("unable to determine max delivery size");
   }
   
   private String[] getStrs(Vector vec) {
      String[] res = new String[vec.size()];
      vec.copyInto(res);
      return res;
   }
    
	/**
	 * Each piece is flushed at once so the device has it before the next checkResponse waits for a
	 * reply.
	 */
	private static void send(PrintWriter out, String data) {
      if (IOSCmdServiceFactory._Trace) System.out.println(new StringBuffer("RcpDelivery.send ").append(StringUtils.quoted(data)).toString());
      out.print(data);
      out.flush();
   }
   
   /**
    * Method send.
    * @param data
    */
	public void send(byte[] data) throws Exception {
		enableRcp();

      Socket sock = null;
      try {
         java.applet.Applet sgzapplet = SgzApplet.getEffectiveApplet();
         if (sgzapplet != null) {
            // Inside an applet the socket comes from SgzApplet, and no local port is bound.
            sock = SgzApplet.createSocket(_cs.getIPAddress(), 514);
         } else {
            sock = new Socket(InetAddress.getByName(_cs.getIPAddress()), 514, InetAddress.getLocalHost(), RCPCLIENT_PORT);
         }
         
         PrintWriter out = new PrintWriter(sock.getOutputStream());
         BufferedReader inp = new BufferedReader(new InputStreamReader(sock.getInputStream()));
         // This is the rcmd handshake: an empty error-port field, the local user, the remote user
         // and the command, each terminated by a zero byte. "rcp -t" puts the device in sink mode.
         send(out, "\0");
         send(out, new StringBuffer(String.valueOf(_luser)).append("\0").toString());
         send(out, new StringBuffer(String.valueOf(_ruser)).append("\0").toString());
         send(out, "rcp -t " + TMPFN + "\0");
         checkResponse(inp);
         // This is the file header: mode 0666, the length, then the name.
         send(out, new StringBuffer("C0666 ").append(data.length).append(" ").append(TMPFN).append("\n").toString());
         checkResponse(inp);
         send(out, new String(data));
         // The trailing zero byte ends the file data before the last acknowledgement.
         send(out, "\0");
         checkResponse(inp);
         sock.close();
      } catch (Exception ex) {
         if (sock != null) {
            try { sock.close(); } catch (Exception ignore) {}
         }
         disableRcp();
         cleanup();
         throw ex;
      }
      
      // rcp is reverted before the copy. cleanup comes last because copyRunningConfig still reads
      // the uploaded file.
      disableRcp();

      copyRunningConfig();

      cleanup();
	}

}
