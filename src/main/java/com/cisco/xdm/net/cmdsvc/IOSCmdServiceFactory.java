/*
 * Builds, configures and connects an IOS command service chosen by protocol name. When an
 * effective applet is present, its parameters can replace the protocol, host, port and credentials
 * and set the trace and SSH debug switches. The service gets its trusted-host flag and any control
 * timeout before connect is called, and it is returned already connected. An unknown or null
 * protocol ends in an IOSCmdServiceException.
 */
package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.util.sgz.SgzApplet;

import java.applet.Applet;

public class IOSCmdServiceFactory {

    /**
     * Static and shared, and reassigned from the applet parameter on every create call while an
     * applet is present.
     */
    public static boolean _Trace = false;

    private IOSCmdServiceFactory() {
    }

    public static IOSCmdService create(String protocol, String host, int port,
            CredentialRepository credRep) throws IOSCmdServiceException {
        // A control timeout of -1 leaves the service's internal timeout untouched.
        return create(protocol, host, port, credRep, -1);

    }

    public static IOSCmdService create(String protocol, String host, int port,
            CredentialRepository credRep, int controlTimeout)
            throws IOSCmdServiceException {
        return create(protocol, host, port, credRep, controlTimeout, false);

    }

    public static IOSCmdService create(String protocol, String host, int port,
            CredentialRepository credRep, int controlTimeout,
            boolean isTrustedHost) throws IOSCmdServiceException {
        Applet applet = SgzApplet.getEffectiveApplet();
        boolean sshDebug = false;

        String cmdsvcProt, cmdsvcPort, cmdsvcHost;

        if (applet != null) {

            cmdsvcProt = applet.getParameter("cmdsvcProt");
            cmdsvcPort = applet.getParameter("cmdsvcPort");
            cmdsvcHost = applet.getParameter("cmdsvcHost");
            _Trace = Boolean.valueOf(applet.getParameter("cmdsvcTrace"))
                    .booleanValue();
            sshDebug = Boolean.valueOf(applet.getParameter("sshd"))
                    .booleanValue();

            if (cmdsvcProt != null)
                protocol = cmdsvcProt;
            if (cmdsvcPort != null)
                port = Integer.parseInt(cmdsvcPort);
            if (cmdsvcHost != null)
                host = cmdsvcHost;

            if (!protocol.equals("console")) {
                // Credentials are copied before the applet's user (slot 1) and password (slot 2)
                // are set, so the caller's repository is not altered.
                credRep = new CredentialRepository(credRep);
                credRep.setCredential(1,
                        applet.getParameter("cmdsvcUser"));
                credRep.setCredential(2,
                        applet.getParameter("cmdsvcPass"));
            } else {
                // For console, a null repository stays null, and that null later picks which
                // config-flag call the console service gets.
                if (credRep != null) {
                    credRep = new CredentialRepository(credRep);
                    credRep.setCredential(
                            1, applet
                            .getParameter("cmdsvcUser"));
                    credRep.setCredential(
                            2, applet
                            .getParameter("cmdsvcPass"));
                }
            }
        }

        if (_Trace) {
            // the password is masked so it never reaches the console
            System.out.println("IOSCmdServiceFactory.create: protocol="
                    + protocol + " host=" + host + " port=" + port + " user="
                    + (credRep == null ? null : credRep.getCredential(1))
                    + " password=****");
        }

        if (protocol != null) {

            IOSCmdService cmdSvc = null;

            // Matched by prefix, so any protocol starting with "http" selects the same service
            // class; the others must match exactly.
            if (protocol.startsWith("http")) {
                cmdSvc = new PAIIOSCmdService();
            }
            else if (protocol.equals("ssh")) {
                cmdSvc = new SSHIOSCmdService();
                ((SSHIOSCmdService) cmdSvc).setDebug(sshDebug);
            }
            else if (protocol.equals("telnet")) {
                cmdSvc = new TelnetIOSCmdService();
            }
            else if (protocol.equals("console")) {
                cmdSvc = new ConsoleIOSCmdService();
                if (credRep != null) {
                    ((ConsoleIOSCmdService) cmdSvc).setConfigFlag();
                }
                else {

                    ((ConsoleIOSCmdService) cmdSvc).usSetConfigFlag();
                }
            }

            else if (protocol.equals("file")) {
                cmdSvc = new FileIOSCmdService();
            }
            if (cmdSvc != null) {

                cmdSvc.setHostTrusted(isTrustedHost);

                // In IOSCmdServiceBase, setInternalTimeout does nothing unless a subclass
                // overrides it.
                if (controlTimeout != -1) {
                    cmdSvc.setInternalTimeout(controlTimeout);
                }
                cmdSvc.connect(protocol, host, port, credRep);
                return cmdSvc;
            }
        }
        // This message matches no prefix in IOSCmdServiceException's table, so its code is
        // CMD_SVC_COMM_FAILURE.
        throw new IOSCmdServiceException("No IOS command service available ("
                + protocol + ")");
    }
}
