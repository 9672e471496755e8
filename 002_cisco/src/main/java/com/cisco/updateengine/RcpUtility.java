/*
 * Uploads local files to a router with the rcp protocol over the rsh port 514. enableRcp must run
 * first: it creates random user names, stores the command service, turns on the router's rcmd
 * settings and records the commands that undo them, which disableRcp later applies. The
 * copyFileToRouter overloads all end in the Object[] version. That version orders files by size,
 * opens one reserved-port socket per file through createSocket, sends the rcp handshake and header
 * with retries, and streams the bytes with optional progress callbacks. Any failure there reverts
 * the router settings and returns false.
 */
package com.cisco.updateengine;

import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.util.Env;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;

public class RcpUtility
{

    /**
     * Command service of the target router, set by enableRcp and used both for the router's
     * address and for applying configuration.
     */
    IOSCmdService m_comm;
    /**
     * Local address the router is told to accept rcmd from; also the address each socket binds to.
     */
    private String m_strLocalAddr;
    /**
     * Random user names from enableRcp, sent in the rcp handshake; they must match the remote-host
     * entry that enableRcp configured on the router.
     */
    private String m_strRouterUser;
    private String m_strLocalUser;
    /**
     * Commands that undo what enableRcp configured; null once disableRcp has applied them.
     */
    private String m_strArrDisableCmds[];
    /**
     * Budget in milliseconds for the retry loop in copyFileToRouter, whose pause grows by 5000 ms
     * after each failure until it passes this value.
     */
    private int m_timeOut = 30000;

    /**
     * Reads one rcp acknowledgement. A 0 byte means success; any other value is followed by a
     * message line, so byte 1 then "no space" throws an Exception reading "no space (1)". End of
     * stream reads as -1 and also throws.
     */
    private static void checkResponse(BufferedReader inp)
        throws Exception
    {
        int code = inp.read();
        if(code == 0)
            return;
        String msg = inp.readLine();
        throw new Exception((new StringBuilder()).append(msg).append(" (").append(code).append(")").toString());
    }

    /**
     * Wraps the single file in an array and delegates to the Object[] overload.
     */
    public boolean copyFileToRouter(File fileObj, FileCopyListener fcListener, String sdmLocation)
    {
        Object fileArray[] = new File[] {
            fileObj
        };
        return copyFileToRouter(((Object []) (fileArray)), fcListener, sdmLocation);
    }

    /**
     * Writes the stream to a local file named fileName while computing a CRC32 over the bytes read
     * and another over the bytes written. The file is uploaded through the Object[] overload only
     * when the two sums match. Any exception is logged and gives false, and the finally block
     * closes every stream that was opened.
     */
    public boolean copyFileToRouter(String fileName, InputStream fileIS, FileCopyListener fcListener, String sdmLocation)
    {
        boolean fileCopied = false;
        FileOutputStream fos = null;
        CheckedInputStream cis = null;
        CheckedOutputStream cos = null;
        BufferedInputStream bis = null;
        try
        {
            // A relative name resolves against the working directory, and an existing file of that
            // name is overwritten.
            File f = new File(fileName);
            fos = new FileOutputStream(f);
            CRC32 inChecksum = new CRC32();
            CRC32 outChecksum = new CRC32();
            bis = new BufferedInputStream(fileIS);
            cis = new CheckedInputStream(bis, inChecksum);
            cos = new CheckedOutputStream(fos, outChecksum);
            int c = 0;
            byte byteBuff[] = new byte[8192];
            do
            {
                if((c = cis.read(byteBuff, 0, byteBuff.length)) == -1)
                    break;
                cos.write(byteBuff, 0, c);
            } while(true);
            if(inChecksum.getValue() == outChecksum.getValue())
            {
                Object fileArray[] = new File[] {
                    f
                };
                fileCopied = copyFileToRouter(((Object []) (fileArray)), fcListener, sdmLocation);
            } else
            {
                fileCopied = false;
            }
        }
        catch(Exception ex)
        {
            JLog.debug((new StringBuilder()).append("Exception occurred at RcpUtility.copyFileToRouter(..FileInputStream...) : ").append(ex).toString());
            ex.printStackTrace();
            fileCopied = false;
        }
        finally
        {
            try
            {
                if(cis != null)
                    cis.close();
                if(cos != null)
                    cos.close();
                if(bis != null)
                    bis.close();
                if(fos != null)
                    fos.close();
            }
            catch(IOException ie)
            {
                ie.printStackTrace();
            }
        }
        return fileCopied;
    }

    /**
     * Passes the caller's own array, so the size sort in the Object[] overload reorders it in
     * place.
     */
    public boolean copyFileToRouter(File fileArray[], FileCopyListener fcListener, String sdmLocation)
    {
        JLog.debug((new StringBuilder()).append("fileArray.length = ").append(fileArray.length).toString());
        return copyFileToRouter(((Object []) (fileArray)), fcListener, sdmLocation);
    }

    /**
     * Uploads each entry in turn and returns true only if every file went through. Any exception,
     * including an empty array, runs disableRcp and returns false, so the router is reverted after
     * the first failure and later files are not sent.
     */
    public boolean copyFileToRouter(Object arrFilesToUpload[], FileCopyListener fcListener, String sdmLocation)
    {
        String fileName = null;
        String strStatusMessage = null;
        String strFileSizeDenom = null;
        long iFileSize = 0L;
        boolean bChangeDir = false;
        IOSCmdResponse respCD[] = null;
        String strTemp = "";
        File fTemp = null;
        try
        {
            if(arrFilesToUpload.length < 1)
                throw new Exception("RcpUtility: Files to upload list error");
            // Sorts in place by ascending size: entry i is swapped with a later entry j whenever i
            // is larger, so each pass leaves the smallest remaining file at i. Sizes 300, 100, 200
            // become 100, 300, 200 after the first pass and 100, 200, 300 after the second. For a
            // newly opened FileInputStream, available() gives the file length.
            for(int i = 0; i < arrFilesToUpload.length; i++)
            {
                for(int j = i; j < arrFilesToUpload.length; j++)
                    if((arrFilesToUpload[i] instanceof File) && (arrFilesToUpload[j] instanceof File))
                    {
                        FileInputStream tempFIS_A = new FileInputStream((File)arrFilesToUpload[i]);
                        FileInputStream tempFIS_B = new FileInputStream((File)arrFilesToUpload[j]);
                        if(tempFIS_A.available() > tempFIS_B.available())
                        {
                            fTemp = (File)arrFilesToUpload[i];
                            arrFilesToUpload[i] = arrFilesToUpload[j];
                            arrFilesToUpload[j] = fTemp;
                        }
                        tempFIS_A.close();
                        tempFIS_B.close();
                    }

            }

            JLog.debug("File names after sorting in ascending order of size :");
            for(int i = 0; i < arrFilesToUpload.length; i++)
                if(arrFilesToUpload[i] instanceof File)
                    JLog.debug(((File)arrFilesToUpload[i]).getName());

            for(int i = 0; i < arrFilesToUpload.length; i++)
            {
                if(arrFilesToUpload[i] instanceof File)
                {
                    // The size read here goes into the rcp header and into the progress
                    // percentage.
                    fileName = ((File)arrFilesToUpload[i]).getName();
                    FileInputStream tempFIS = new FileInputStream((File)arrFilesToUpload[i]);
                    iFileSize = tempFIS.available();
                    tempFIS.close();
                }
                strStatusMessage = "";
                strFileSizeDenom = "";
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                // Picks a readable size for the status text. 1536 bytes gives 1.5 KB, and
                // 3,000,000 bytes gives 2.86 MB (3000000 / 1048576 rounded to two places). Zero,
                // and sizes of 1 GB or more, leave it empty.
                if(iFileSize <= 0L)
                    strFileSizeDenom = "";
                else
                if(iFileSize > 0L && iFileSize < 1024L)
                    strFileSizeDenom = (new StringBuilder()).append(iFileSize).append(" byte(s)").toString();
                else
                if(iFileSize >= 1024L && iFileSize < 0x100000L)
                    strFileSizeDenom = (new StringBuilder()).append(nf.format((double)iFileSize / 1024D)).append(" KB").toString();
                else
                if(iFileSize >= 0x100000L && iFileSize < 0x40000000L)
                    strFileSizeDenom = (new StringBuilder()).append(nf.format((double)iFileSize / 1048576D)).append(" MB").toString();
                Socket sock = null;
                OutputStream out = null;
                BufferedReader inp = null;
                String strResp = "";
                int iBackOff = 0;
                // retry with a growing pause until the timeout is used up
                while(iBackOff <= m_timeOut)
                {
                    // A new socket is opened on every attempt because the catch closes the failed
                    // one. Only exceptions from the handshake are retried; a failure to connect or
                    // to get the streams leaves the loop and reaches the outer catch.
                    sock = createSocket(m_comm.getIPAddress(), 514, m_strLocalAddr);
                    out = sock.getOutputStream();
                    inp = new BufferedReader(new InputStreamReader(sock.getInputStream()));
                    try
                    {
                        // Handshake: an empty stderr-port field, then the local user, the router
                        // user and the sink command rcp -t <location>:/<name>, each ended by a
                        // zero byte. The router answers with one acknowledgement.
                        send(out, "\0");
                        send(out, (new StringBuilder()).append(m_strLocalUser).append("\0").toString());
                        send(out, (new StringBuilder()).append(m_strRouterUser).append("\0").toString());
                        JLog.debug((new StringBuilder()).append("local user = ").append(m_strLocalUser).toString());
                        JLog.debug((new StringBuilder()).append("router user = ").append(m_strRouterUser).toString());
                        send(out, (new StringBuilder()).append("rcp -t ").append(sdmLocation).append(":/").append(fileName).append("\0").toString());
                        checkResponse(inp);
                        JLog.debug("File transfer going to take place");
                        // File header in rcp sink format: C, mode 0666, byte length and name,
                        // ended by a newline. Another acknowledgement must arrive before any data
                        // is sent.
                        send(out, (new StringBuilder()).append("C0666 ").append(iFileSize).append(" ").append(fileName).append("\n").toString());
                        JLog.debug((new StringBuilder()).append("C0666 ").append(iFileSize).append(" ").append(fileName).append("\n").toString());
                        checkResponse(inp);
                    }
                    catch(Exception e)
                    {
                        JLog.debug((new StringBuilder()).append("RcpUtility; Exception occured after sending file information : ").append(e).toString());
                        inp.close();
                        out.flush();
                        out.close();
                        sock.close();
                        // With the default 30000 ms budget the pauses are 5, 10, 15, 20, 25, 30
                        // and 35 seconds. After the seventh failed attempt the counter is 35000,
                        // the loop ends and the check below throws.
                        iBackOff += 5000;
                        try
                        {
                            Thread.sleep(iBackOff);
                        }
                        catch(InterruptedException e1)
                        {
                            JLog.debug("Normal Thread Interruption in RcpUtility.copyFileToRouter");
                        }
                        continue;
                    }
                    break;
                }

                // Reached only when every attempt failed; the exception goes to the outer catch,
                // which reverts RCP.
                if(iBackOff > m_timeOut)
                {
                    inp.close();
                    out.close();
                    sock.close();
                    throw new Exception("RcpUtility: RCP socket failure");
                }
                JLog.debug("RcpUtility: copyFileToRouter about to send file bytes");
                BufferedInputStream bis = null;
                InputStream zipEntryIS = null;
                InputStream fileIS = null;
                if(arrFilesToUpload[i] instanceof File)
                {
                    JLog.debug("RcpUtility.copyFileToRouter(): About to create FileInputStream for file");
                    fileIS = new FileInputStream((File)arrFilesToUpload[i]);
                    JLog.debug("RcpUtility.copyFileToRouter(): Created FileInputStream for file");
                    bis = new BufferedInputStream(fileIS);
                }
                int c = 0;
                int count = 0;
                int percent = 0;
                byte byteBuff[] = new byte[8192];
                // Streams the file in 8192-byte chunks, each one flushed by send.
                do
                {
                    if((c = bis.read(byteBuff, 0, byteBuff.length)) == -1)
                        break;
                    send(out, byteBuff, 0, c);
                    if(fcListener != null)
                    {
                        count += c;
                        // Long arithmetic keeps count times 100 from overflowing int. For a
                        // 200000-byte file read in full buffers, the listener fires at 81920 bytes
                        // (40), 163840 (81) and the last chunk (100).
                        percent = (int)(100L * (long)count / iFileSize);
                        strStatusMessage = (new StringBuilder()).append(percent).append(Env.getString(40646)).append(strFileSizeDenom).toString();
                        if(count % 81920 == 0 || percent == 100)
                            fcListener.activateProgressBar(percent, fileName, strStatusMessage);
                    }
                } while(true);
                // A zero byte ends the data, and the router's acknowledgement confirms the file
                // was stored before the socket is closed.
                send(out, "\0");
                checkResponse(inp);
                if(zipEntryIS != null)
                    zipEntryIS.close();
                if(fileIS != null)
                    fileIS.close();
                bis.close();
                inp.close();
                out.flush();
                out.close();
                sock.close();
            }

        }
        catch(Exception ex)
        {
            // Reverts the configuration recorded by enableRcp; an error here is only logged, so
            // false is still returned.
            try
            {
                disableRcp();
            }
            catch(Exception e)
            {
                JLog.debug("RcpUtility.copyFileToRouter(): nested Exception occured while trying to disable RCP");
            }
            JLog.error((new StringBuilder()).append("RcpUtility.copyFileToRouter(): Error during file upload through RCP : ").append(ex).toString());
            return false;
        }
        return true;
    }

    /**
     * Connects from the highest free reserved source port, trying 1023 down to 515 (MAX_SRC_PORT
     * to MIN_SRC_PORT), because rcmd servers expect ports below 1024. A BindException moves to the
     * next lower port, while any other socket error is thrown at once. If all 509 ports are busy,
     * a SocketException is thrown.
     */
    public static Socket createSocket(String host, int port, String localHost)
            throws IOException
        {
            Socket soc = null;
            int localPort = 1023;
            while(localPort >= 515) 
                try
                {
                    soc = new Socket(InetAddress.getByName(host), port, InetAddress.getByName(localHost), localPort);
                    break;
                }
                catch(SocketException socketexception)
                {
                    if(!(socketexception instanceof BindException))
                        throw socketexception;
                    localPort--;
                }
            if(soc == null)
                throw new SocketException("RcpUtility: no free local source port");
            return soc;
        }
    /**
     * Applies the undo commands once; clearing the array makes later calls do nothing until
     * enableRcp records new ones.
     */
    public void disableRcp()
        throws Exception
    {
        if(m_strArrDisableCmds != null && m_strArrDisableCmds.length > 0)
        {
            m_comm.config(m_strArrDisableCmds);
            m_strArrDisableCmds = null;
        }
    }

    /**
     * Prepares the router for rcp by picking random user names and reading the current ip rcmd
     * lines. It then configures rcp, a remote-host entry for these users from strLocalAddr, the
     * remote-username and no domain lookup, skipping settings already present. It must run before
     * copyFileToRouter because it sets m_comm and the user names.
     */
    public void enableRcp(IOSCmdService comm, String strLocalAddr)
        throws Exception
    {
        boolean rcpAlreadyEnabled = false;
        boolean rcpDomainLookupDisabled = false;
        Random r = null;
        String strRouterUser = null;
        String strLocalUser = null;
        m_comm = comm;
        r = new SecureRandom();
        // Names are sdmR (or L) plus the hex of a random int, so a nextInt() of -1 gives
        // sdmRffffffff.
        strRouterUser = (new StringBuilder()).append("sdmR").append(Integer.toHexString(r.nextInt())).toString();
        m_strRouterUser = strRouterUser;
        m_strLocalAddr = strLocalAddr;
        r = new SecureRandom();
        strLocalUser = (new StringBuilder()).append("L").append(Integer.toHexString(r.nextInt())).toString();
        m_strLocalUser = strLocalUser;
        JLog.debug("RcpUtility.enableRcp()Checking for RCP enabled commands");
        IOSCmdResponse rsps[] = comm.exec(new String[] {
            "sh run | include ip rcmd"
        });
        JLog.debug((new StringBuilder()).append("RcpUtility.enableRcp() IOSCmdResponse[] obtained and rsps[0] = ").append(rsps[0].getOutput()).toString());
        Vector orgCmdVec = new Vector();
        if(rsps != null && rsps[0] != null)
        {
            // Each line starting with ip rcmd is kept so it can be re-applied on undo, and one
            // containing rcp-enable means rcp is already on. An existing no ip rcmd domain-lookup
            // line is kept the same way.
            StringTokenizer st = new StringTokenizer(rsps[0].getOutput(), "\n");
            while(st.hasMoreTokens()) 
            {
                String s = st.nextToken().trim();
                if(s.startsWith("ip rcmd"))
                {
                    if(s.indexOf("rcp-enable") > -1)
                        rcpAlreadyEnabled = true;
                    orgCmdVec.addElement(s);
                    continue;
                }
                if(s.equals("no ip rcmd domain-lookup"))
                {
                    rcpDomainLookupDisabled = true;
                    orgCmdVec.addElement(s);
                }
            }
        }
        Vector enableCmdVec = new Vector();
        if(!rcpAlreadyEnabled)
            enableCmdVec.addElement("ip rcmd rcp-enable");
        enableCmdVec.addElement((new StringBuilder()).append("ip rcmd remote-host ").append(strRouterUser).append(" ").append(strLocalAddr).append(" ").append(strLocalUser).append(" enable").toString());
        enableCmdVec.addElement((new StringBuilder()).append("ip rcmd remote-username ").append(strRouterUser).toString());
        if(!rcpDomainLookupDisabled)
            enableCmdVec.addElement("no ip rcmd domain-lookup");
        Vector disableCmdVec = new Vector();
        // Builds the undo list by negating each enable command: ip rcmd rcp-enable becomes no ip
        // rcmd rcp-enable, and no ip rcmd domain-lookup becomes ip rcmd domain-lookup.
        for(Enumeration e = enableCmdVec.elements(); e.hasMoreElements();)
        {
            String s = (String)e.nextElement();
            if(s.startsWith("no "))
                disableCmdVec.addElement(s.substring(3));
            else
                disableCmdVec.addElement((new StringBuilder()).append("no ").append(s).toString());
        }

        // The router's original ip rcmd lines come after the negations, so they are restored once
        // the temporary settings are removed.
        for(Enumeration e = orgCmdVec.elements(); e.hasMoreElements(); disableCmdVec.addElement(e.nextElement()));
        // The undo list is stored before the router is configured, so disableRcp can still revert
        // if comm.config throws partway.
        m_strArrDisableCmds = getStrs(disableCmdVec);
        comm.config(getStrs(enableCmdVec));
    }

    public int getMaxTimeOut()
    {
        return m_timeOut;
    }

    /**
     * Copies the Vector's elements, in order, into a String array of the same size.
     */
    private String[] getStrs(Vector vec)
    {
        String res[] = new String[vec.size()];
        vec.copyInto(res);
        return res;
    }

    /**
     * Logs the quoted text, writes its bytes in the platform default charset and flushes, so each
     * protocol step reaches the router before a reply is awaited.
     */
    private static void send(OutputStream out, String data)
        throws IOException
    {
        JLog.debug((new StringBuilder()).append("RcpUtility.send ").append(StringUtils.quoted(data)).toString());
        out.write(data.getBytes());
        out.flush();
    }

    /**
     * Sends raw file bytes without logging, flushing after each chunk.
     */
    private void send(OutputStream out, byte buff[], int offset, int length)
        throws IOException
    {
        out.write(buff, offset, length);
        out.flush();
    }

    /**
     * Sets the retry budget, in milliseconds, used by copyFileToRouter.
     */
    public void setTimeOut(int timeOut)
    {
        m_timeOut = timeOut;
    }
    public static final int MIN_SRC_PORT = 515;
    public static final int MAX_SRC_PORT = 1023;
}
