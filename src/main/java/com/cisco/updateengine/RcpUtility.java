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

/**
 * This class enables and disables RCP and copies files to a router 
 * through RCP.
 */
public class RcpUtility 
{
    /**
     * The rsh/rcp service port 514 expects the client to connect from a reserved source port below
     * 1024, so createSocket only binds local ports in this range.
     */
    public static final int MIN_SRC_PORT = 515;
    public static final int MAX_SRC_PORT = 1023;
    IOSCmdService m_comm;
    /**
     * This caps the summed back-off counter, not wall time; with the default 30000 the sleeps are
     * 5, 10, ..., 35 seconds, about 140 seconds in all.
     */
    private int m_timeOut = 30000;    //maximum back-off time in ms while opening the RCP session
    private String m_strLocalAddr;
    private String m_strArrDisableCmds[];
    private String m_strRouterUser;
    private String m_strLocalUser;
        
    /**
     * One acknowledgement byte: 0 means accepted; any other value, including -1 at end of stream,
     * throws with the rest of the line as the message.
     */
    private static void checkResponse(BufferedReader inp) throws Exception {
        int code = inp.read();
        if (code == 0)
            return;
        String msg = inp.readLine();
        throw new Exception(msg + " (" + code + ")");
    } 
    
/**
 * This function copies a File to a router by calling copyFileToRouter( Object filesToUpload[] )
 * @param fileObj - the input file object that is to be uploaded to the router
 * @param fcListener - callback object for progress bar
 * @param sdmLocation - location string used while copying files
 * @return a boolean specifying file copy success (true) or failure (false)
 */    
    public boolean copyFileToRouter(File fileObj, FileCopyListener fcListener, String sdmLocation)
    {
        /*Serialize the input File object in an array of objects*/
        Object fileArray[] = new Object[]{(File)fileObj};
        return copyFileToRouter(fileArray, fcListener, sdmLocation);
    }
    
/**
 * The function accepts an InputStream whose contents are to be uploaded to the router.
 * The stream is first written to a local file named fileName, which is then
 * passed to copyFileToRouter( Object filesToUpload[] ).
 *  
 * @param fileName - proposed name for the file to be uploaded to the router
 * @param fileIS   - InputStream for the file
 * @param fcListener - callback object for progress bar
 * @param sdmLocation - location string while uploading files
 * @return a boolean specifying file copy success (true) or failure (false)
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
            /*Write the stream to a local file named fileName.*/
            File f = new File( fileName );    
            fos = new FileOutputStream( f );
        
            /*Calculate the checksum while creating the temporary file.*/
            CRC32 inChecksum = new CRC32();
            CRC32 outChecksum = new CRC32();
                
            bis = new BufferedInputStream( fileIS );
            cis = new CheckedInputStream( bis, inChecksum );
            // The output stream writes straight to the file with no buffer, so every byte is on
            // disk before the upload below, even though the streams close only in finally.
            cos = new CheckedOutputStream( fos, outChecksum );
            
            int c = 0;
            byte[] byteBuff = new byte[8192];
            while( ( c = cis.read( byteBuff, 0, byteBuff.length ) ) != -1 )
            {
                cos.write( byteBuff, 0, c );
            }
            /*Compare the InChecksum and OutChecksum before sending the 
             *file to the router.
             */
            if( inChecksum.getValue() == outChecksum.getValue() )
            {
                /*Pass this file to copyFileToRouter*/
                Object fileArray[] = new Object[]{ (File)f };
                fileCopied = copyFileToRouter(fileArray, fcListener, sdmLocation);
            }
            else
            {
                fileCopied = false;
            }
        }
        catch( Exception ex )
        {
            JLog.printStackTrace( ex );
            JLog.debug("Exception occurred at RcpUtility.copyFileToRouter(..FileInputStream...) : "  + ex );
            ex.printStackTrace();
            fileCopied = false;
        }finally
        {
            try
            {
                if( cis != null ){ cis.close(); }
                if( cos != null ){ cos.close(); }
                if( bis != null ){ bis.close(); }
                if( fos != null ){ fos.close(); }
            }catch( IOException ie )
            {
                JLog.printStackTrace( ie );
                ie.printStackTrace();
            }
        }
        return fileCopied;
    }
    
/**
 * This function copies the Files from the hard drive to the router file system.
 * @param fileArray - array of files to upload to the router
 * @param fcListener - callback object for progress bar
 * @param sdmLocation - location string while uploading files
 * @return a boolean specifying file copy success (true) or failure (false)
 */   
    public boolean copyFileToRouter(File fileArray[], FileCopyListener fcListener, String sdmLocation)
    {
        JLog.debug("fileArray.length = " + fileArray.length );
        return copyFileToRouter( ( Object[] )fileArray, fcListener, sdmLocation );
    }    
    
    public boolean copyFileToRouter(Object []arrFilesToUpload, FileCopyListener fcListener, String sdmLocation)
    {
        Socket sock;
        OutputStream out;
        BufferedReader inp;
            
        String fileName = null;
        String strStatusMessage = null;
        String strFileSizeDenom = null;
        long iFileSize = 0;
        boolean bChangeDir = false;
        IOSCmdResponse [] respCD = null;
        
        String strTemp = "";
        File fTemp = null;

        try{
            
        	
    		//Sort the files in ascending order of size
    		if(arrFilesToUpload.length<1) 
    			throw new Exception("RcpUtility: Files to upload list error");
    		// Exchange sort by current file length, so the smallest files are sent first; entries
    		// that are not File stay where they are.
    		for(int i=0;i<arrFilesToUpload.length;i++)
    		{
    			for(int j=i;j<arrFilesToUpload.length;j++)
    			{
    				if(arrFilesToUpload[i] instanceof File && arrFilesToUpload[j] instanceof File)
    				{
		    			FileInputStream tempFIS_A = new FileInputStream((File)arrFilesToUpload[i]);
		    			FileInputStream tempFIS_B = new FileInputStream((File)arrFilesToUpload[j]);
		    			if(tempFIS_A.available()>tempFIS_B.available())
		    			{
							fTemp = (File)arrFilesToUpload[i];
							arrFilesToUpload[i] =  arrFilesToUpload[j];
							arrFilesToUpload[j] = fTemp; 
		    			}
		    			tempFIS_A.close();
		    			tempFIS_B.close();
    				}
    					
    			}
    			
    			
    		}
    		
    		JLog.debug("File names after sorting in ascending order of size :");
    		for(int i=0;i<arrFilesToUpload.length;i++)
    		{
    			if(arrFilesToUpload[i] instanceof File)
    			{
    				JLog.debug(((File)arrFilesToUpload[i]).getName());
    			}
    		}
    		
    		
            
            for(int i = 0; i < arrFilesToUpload.length; i++)
            {
                if( arrFilesToUpload[i] instanceof File )
                {
                    fileName = ((File)arrFilesToUpload[i]).getName();
                    
                    FileInputStream tempFIS = new FileInputStream((File)arrFilesToUpload[i]);
                    iFileSize = tempFIS.available();
                    tempFIS.close();
                }
                
                /*Initialize the progress bar message*/
                strStatusMessage = "";
                strFileSizeDenom = "";
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                // Files of 1 GB or more also get an empty label; for example 1536 bytes shows as
                // "1.5 KB".
                if (iFileSize <= 0 ) //empty file or unknown size
                { 
                    strFileSizeDenom = ""; 
                }
                else if (iFileSize > 0 && iFileSize < 1024) //Byte range
                { 
                    strFileSizeDenom = iFileSize + " byte(s)";
                }//KB range
                else if (iFileSize >= 1024 && iFileSize < 1048576) 
                { 
                    strFileSizeDenom =nf.format(((double)iFileSize/1024)) + " KB";
                }//MB range
                else if (iFileSize >= 1048576 && iFileSize < 1073741824) 
                { 
                   strFileSizeDenom=nf.format(((double)iFileSize/1048576)) + " MB";
                }
                
                /*
                 * Open the RCP session with the router, retrying with an
                 * increasing back-off if the handshake fails.
                 */
		int iBackOff = 0;
                sock = null;
		/*
		 * Intitialize the sock, output stream and input stream
		 */
		out = null;

		inp = null;
		String strResp = "";
		
		// Only handshake failures in the inner try are retried; a failure creating the socket or
		// its streams goes straight to the outer catch.
		while(iBackOff <= m_timeOut )
		{		
			
			sock = createSocket(m_comm.getIPAddress(), 514, m_strLocalAddr);


			out = sock.getOutputStream();

			inp = new BufferedReader(new InputStreamReader(sock.getInputStream()));


			try {
			    // The rsh request is, in order: an empty stderr port (no second channel), local
			    // user, remote user, command, each ending in a zero byte.
			    send(out, "\0");
			    send(out, m_strLocalUser + "\0");
			    send(out, m_strRouterUser + "\0");
			    JLog.debug("local user = " + m_strLocalUser);
			    JLog.debug("router user = " + m_strRouterUser);
			    // "rcp -t" starts the router side as the receiving end for sdmLocation:/fileName.
			    send(out, "rcp -t " + sdmLocation + ":/" + fileName + "\0");
			    checkResponse( inp );
			    
			    JLog.debug("File transfer going to take place");
			    // Announces one regular file with mode 0666, its byte length and its name; the
			    // length must match the bytes that follow.
			    send(out, "C0666 " + iFileSize + " " + fileName + "\n");
			    JLog.debug("C0666 " + iFileSize + " " + fileName + "\n");
			    checkResponse( inp );
			}
			catch(Exception e)
			{
			    JLog.printStackTrace( e );
			    JLog.debug( "RcpUtility; Exception occured after sending file information : " + e );
				inp.close();
				out.flush();
				out.close();

				sock.close();

				// Each failure adds 5000 ms and sleeps that long, the last failure included; with
				// m_timeOut 30000 there are at most seven attempts.
				iBackOff += 5000;
                try {
					Thread.sleep(iBackOff);
				} catch (InterruptedException e1) {
				    JLog.printStackTrace(e1);
				    JLog.debug("Normal Thread Interruption in RcpUtility.copyFileToRouter");
				}
				continue;
			}
			break;
		}
		
		//Unable to start RCP process after waiting for timeout value
		if(iBackOff == m_timeOut + 5000 ) 
		{
			inp.close();
			out.close();

			sock.close();
			throw new Exception("RcpUtility: RCP socket failure");
		} 
		else
		{
			JLog.debug("RcpUtility: copyFileToRouter about to send file bytes");
    		BufferedInputStream bis = null;
    		InputStream zipEntryIS = null;
    		InputStream fileIS = null;
    		
                if( arrFilesToUpload[i] instanceof File )
                {
                    JLog.debug( "RcpUtility.copyFileToRouter(): About to create FileInputStream for file" );
                    fileIS = new FileInputStream( (File)arrFilesToUpload[i] );
                    JLog.debug( "RcpUtility.copyFileToRouter(): Created FileInputStream for file" );
                    bis = new BufferedInputStream( fileIS );
                }
                
                
                int c = 0;
                int count = 0;
                int percent = 0;
                byte[] byteBuff = new byte[8192];
                while ((c = bis.read(byteBuff, 0, byteBuff.length)) != -1) {
                    send(out, byteBuff, 0, c);
                    
                    if( fcListener != null )
                    {
                        count += c;
                        // 100L keeps the product in long; with int it would overflow once count
                        // passed about 21 MB.
                        percent = (int)((100L * count) / iFileSize);
            
                        strStatusMessage = percent + Env.getString(40646) + strFileSizeDenom;
                        
                        /*
                        * Why 81920    ?            
                        *
                        *The OutPut screen while upgrading will be flooded with 
                        *Invalidate and repaint, if we want to update the label
                        *even for every byte that is transfered.
                        *We want to update for every 80KB of file transfer.
                        */
                        if( ( ( count%81920 ) == 0 ) || ( percent == 100 ) )
                        {
                            fcListener.activateProgressBar( percent, fileName, strStatusMessage );    
                        }
                    }
		}        
                
                // A zero byte after the data ends the file, and the router's acknowledgement
                // confirms it was stored.
                send(out, "\0");
            	checkResponse( inp );
            	if( zipEntryIS != null )
            	{
            	    zipEntryIS.close();
            	}
            	if( fileIS != null )
            	{
            	    fileIS.close();
            	}
                
        	bis.close();
        	inp.close();
        	out.flush();
        	out.close();
            	sock.close();
		}
            }
            // RCP is left enabled after success; disableRcp is called here only on failure.
            return true;
        }catch( Exception ex )
        {
            JLog.printStackTrace( ex );
            try
            {
                // Failures revert the router's rcmd settings before false is returned.
                disableRcp();
            }
            catch( Exception e )
            {
                JLog.printStackTrace( e );
                JLog.debug( "RcpUtility.copyFileToRouter(): nested Exception occured while trying to disable RCP" );
            }
            JLog.error("RcpUtility.copyFileToRouter(): Error during file upload through RCP : " + ex);
            return false;
        }
    }

    /*
     * Function for creating a socket between the host and port specified
     */
    public static Socket createSocket(String host, int port, String localHost) throws IOException 
    {
        Socket soc = null;
        // Tries ports from 1023 downward; a busy port moves to the next, while any other socket
        // error is thrown at once.
        int localPort = MAX_SRC_PORT;
        for(; localPort >= MIN_SRC_PORT; localPort--) 
        {
            try 
            {
                soc = new Socket(
                			InetAddress.getByName(host),
                			port,
        		     		InetAddress.getByName(localHost),
        		     		localPort);
            }catch (SocketException e) 
            {
                JLog.printStackTrace(e);
                if (!(e instanceof BindException))
                    throw e;
                continue;
            } 
            break;
        }
        if (soc == null)
            throw new SocketException("RcpUtility: no free local source port");
        return soc;         
    }
    
    public void disableRcp() throws Exception
    {        
        if(m_strArrDisableCmds != null &&  m_strArrDisableCmds.length > 0)
        {
                m_comm.config(m_strArrDisableCmds);
                // Cleared only after config succeeds, so a repeat call does nothing and a failed
                // call can be retried.
                m_strArrDisableCmds = null;
        }
    }
    public void enableRcp(IOSCmdService comm, String strLocalAddr) throws Exception
    {
        	boolean rcpAlreadyEnabled = false;
        	boolean rcpDomainLookupDisabled = false;
        
        	Random r = null;
        	String strRouterUser = null;
        	String strLocalUser = null;
        	m_comm = comm;
        	
        	
        	// Random user names make the temporary remote-host entry unique to this session;
        	// toHexString gives up to eight hex digits, negatives included.
        	r = new SecureRandom();
        	strRouterUser = "sdmR" + Integer.toHexString(r.nextInt());
        	m_strRouterUser = strRouterUser;//Propagate the value to the component
            
        	/*Assign the local address to shared variable*/
        	m_strLocalAddr = strLocalAddr;
        	r = new SecureRandom();        
        	strLocalUser = "L" + Integer.toHexString(r.nextInt());
        	m_strLocalUser = strLocalUser;
        	JLog.debug("RcpUtility.enableRcp()Checking for RCP enabled commands");
        	IOSCmdResponse[] rsps = comm.exec(new String[] {
        			"sh run | include ip rcmd" });

        	JLog.debug("RcpUtility.enableRcp() IOSCmdResponse[] obtained and rsps[0] = " + rsps[0].getOutput()); 
        	Vector orgCmdVec = new Vector();
        
        	if (rsps != null && rsps[0] != null) {
        		StringTokenizer st = new StringTokenizer(
        				rsps[0].getOutput(), "\n");
        		while (st.hasMoreTokens()) {
        			String s = st.nextToken().trim();
        			// Existing rcmd lines are saved so disableRcp can restore them after removing
        			// this session's entries.
        			if (s.startsWith("ip rcmd")) {
        				if (s.indexOf("rcp-enable") > -1)
        					rcpAlreadyEnabled = true;
        				orgCmdVec.addElement(s);
        			} else if (s.equals("no ip rcmd domain-lookup")) {
        				rcpDomainLookupDisabled = true;
        				orgCmdVec.addElement(s);
        			}
        		}
        	}
        
        	// add rcmd enabling related cmds
        	Vector enableCmdVec = new Vector();
        	// If rcp-enable was already on, it is neither added nor removed, and the saved
        	// original line keeps it.
        	if (!rcpAlreadyEnabled)
        		enableCmdVec.addElement("ip rcmd rcp-enable");
        	enableCmdVec.addElement("ip rcmd remote-host " + strRouterUser + " "
        			+ strLocalAddr + " " + strLocalUser + " enable");
        	enableCmdVec.addElement("ip rcmd remote-username " + strRouterUser);
        	if (!rcpDomainLookupDisabled)
        		enableCmdVec.addElement("no ip rcmd domain-lookup");
        
        	Vector disableCmdVec = new Vector();
        	// disable cmds include removal cmds and original cmds
        	Enumeration e = enableCmdVec.elements();
        	while (e.hasMoreElements()) {
        		String s = (String) e.nextElement();
        		// Each enable command is inverted, for example "no ip rcmd domain-lookup" becomes
        		// "ip rcmd domain-lookup".
        		if (s.startsWith("no ")) {
        			disableCmdVec.addElement(s.substring(3));
        		} else {
        			disableCmdVec.addElement("no " + s);
        		}
        	}
        	// Original lines come after the removals, so settings that existed before enableRcp
        	// are applied again last.
        	for (e = orgCmdVec.elements(); e.hasMoreElements();) {
        		disableCmdVec.addElement(e.nextElement());
        	}
        	// The undo list is stored before the enable commands are sent, so a failure during
        	// config can still be reverted by disableRcp.
        	m_strArrDisableCmds = getStrs(disableCmdVec);
        	comm.config(getStrs(enableCmdVec));
    }
    
    public int getMaxTimeOut()
    {
        return m_timeOut;
    }
    
    private String[] getStrs(Vector vec) 
    {
    	String[] res = new String[vec.size()];
    	vec.copyInto(res);
    	return res;
    }
    private static void send(OutputStream out, String data) throws IOException 
    {
        JLog.debug("RcpUtility.send " +    StringUtils.quoted(data));
        // Flushing after every write makes each protocol field reach the router before its
        // acknowledgement is read.
        out.write(data.getBytes());
        out.flush();
    }
    
    private void send(OutputStream out, byte[] buff, int offset, int length) throws IOException
    {
        out.write(buff, offset, length);
        out.flush();
    }
    
    public void setTimeOut(int timeOut){
        m_timeOut = timeOut;
    }
    
    

}
