package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.PAIIOSCmdService;
import com.cisco.xdm.net.cmdsvc.PromptHandlerIf;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;

/**
 * Router file operations for the update. Locations, the client address and the RCP helper are
 * static, so a value found once is reused by every later call.
 */
public class JSDMUpdateAPIWrapper {

	/**
	 * getInstance hands out an instance only while this is 0.
	 */
	public static int _instanceCounter=0;
	/**
	 * Client address as seen from the router; cached once found.
	 */
	private static String _localAddr=null;
	/**
	 * Non-null while RCP is enabled through enableRCP; disableRCP sets it back to null.
	 */
	private static RcpUtility _rcpUtil;
	private static String _SDMLocation;
	private boolean _squeezeRequired;
	private boolean _filesLimitExceeded;
	private long _totalBytes;
	/**
	 * Starts true and is only ever set false, by getFlashInfo when it has to scan all file
	 * systems.
	 */
	private boolean _defaultFileSystemPresent = true;
	private long _availableBytes;
	/**
	 * Set by getAppLocationOnRouter once a non-empty location is found, or by
	 * setAppLocationOnRouter.
	 */
	private static String _appLocation;
	private String _backupDir;
	private boolean _nBackup;

	public static final String VERSION_FILE = "version.txt";

	/**
	 * Return codes of performSqueezeLogic.
	 */
	public static final int FILES_LIMIT_EXCEEDED = 0;
	public static final int UPDATE_WITHOUT_SQUEEZE = 1;
	public static final int UPDATE_WITH_SQUEEZE = 2;


	// Basic constructor
	private JSDMUpdateAPIWrapper() {
	}


	// Update wrapper core functions
	public static boolean backupSDMFilesFromRouter(
			IOSCmdService comm, String folder, Vector filesVect, String userName, String passWord)
	{
		String routerResource = null;
		String routerUrl = null;
		String location = null;
		String filesOnRouter = null;
		String port = "";

		// Returns the cached location once one is known.
		location = getAppLocationOnRouter(comm, null);
		// Get the router port on which http is currently running
		port = getHttpPortFromRouter(comm);
		// null means "show ip http server status" failed or printed nothing, so no URL can be
		// built.
		if (port == null)
			return false;
		if (port.length() > 0)
			port = new StringBuffer(":").append(port).toString();
		routerUrl = new StringBuffer("http://").append(comm.getIPAddress()).append(port).append(
				"/").append(location).toString();

		filesOnRouter = getFilesOnRouter(comm, location);
		if (filesOnRouter.length() == 0)
			return false;
		for (int i = 0; i < filesVect.size(); i++) {
			String strFile = (String) filesVect.elementAt(i);
			// Substring match against the raw listing, so a name contained in another file name
			// also counts as present. Files not found are skipped. The first failed download stops
			// the backup, and files already copied stay in folder.
			if (filesOnRouter.indexOf(strFile) != -1) {
				routerResource = new StringBuffer(routerUrl).append("/").append(
						strFile).toString();
				if (!downloadFileFromHttpServer(
						routerResource, folder, null, userName, passWord)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True only when the first listing line mentioning fileName has fileSize as its third token,
	 * compared as text. In "3 -rw- 1038336 ... sdm.tar" that token is "1038336". The location
	 * lookup is cached, so fileName affects it only on the first call.
	 */
	public static boolean checkIfFilePresentOnRouter(IOSCmdService comm, String fileName, String fileSize) {
		IOSCmdResponse[] resp = null;
		String location = null;
		String response = null;
		StringTokenizer stz = null;
		StringTokenizer lineSTz = null;
		String lineStr = null;
		Vector vectTokens = new Vector();
		try
		{
			location = getAppLocationOnRouter(comm, fileName);
			resp = comm.exec(new String[] { "dir " + location + ":" });
			response = resp[0].getOutput();
			if(response != null && response.trim().length()>0 )
			{
				stz = new StringTokenizer(response.trim(),"\n");
				while(stz.hasMoreTokens())
				{
					lineStr = stz.nextToken();
					if(lineStr.indexOf(fileName) != -1)
					{
						lineSTz = new StringTokenizer(lineStr);
						while(lineSTz.hasMoreTokens())
						{
							String strTempLine = lineSTz.nextToken();
							vectTokens.addElement(strTempLine);
						}
						break;
					}
				}
				if(vectTokens.size() >= 3) {
					if(((String)vectTokens.elementAt(2)).equals(fileSize)) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		catch(IOSCmdServiceException icse )
		{
			JLog.printStackTrace(icse);
			icse.printStackTrace();
		}

		return false;
	}

	// Return the enable state of rcp
	public boolean checkRCPEnabled(IOSCmdService comm) {
		// Enables RCP, then tries a TCP connection to port 514. RCP is disabled again in finally,
		// so the router is left with RCP off whatever the outcome.
		Socket sock = null;
		try {
			enableRCP(comm);
			// If successfully get a tcp connection,
			// it indicates that rcp is enabled.
			sock = RcpUtility.createSocket(
					comm.getIPAddress(), 514, _localAddr);
			return true;
		} catch (Exception e) {
			JLog.printStackTrace(e);
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (sock != null) {
					sock.close();
				}
				if (_rcpUtil != null) {
					disableRCP();
				}
			} catch (IOException ioe) {
				JLog.printStackTrace(ioe);
				ioe.printStackTrace();
			} catch (Exception me) {
				JLog.printStackTrace(me);
				me.printStackTrace();
			}
		}
	}


	// This function provides comparison of two version strings
	public static int compareSDMVersion( String runningSDM, String selectedSDM ) throws Exception
	{
		// Returns 1 when selectedSDM is newer, -1 when runningSDM is newer, and 0 when they are
		// equal. Tokens split on "." are compared character by character, not as numbers.
		int checkVal = 0;
		int i = 0;
		int shorterLen = 0;

		StringTokenizer stVersionTokenizer=new StringTokenizer(runningSDM, ".");
		String[] strRunnArray = new String[stVersionTokenizer.countTokens()];
		while(stVersionTokenizer.hasMoreTokens())
			strRunnArray[i++]= stVersionTokenizer.nextToken();
		i = 0;
		stVersionTokenizer=new StringTokenizer(selectedSDM, ".");
		String[] strSelectedArray = new String[stVersionTokenizer.countTokens()];
		while(stVersionTokenizer.hasMoreTokens())
			strSelectedArray[i++]= stVersionTokenizer.nextToken();

		shorterLen = strRunnArray.length < strSelectedArray.length ? strRunnArray.length : strSelectedArray.length;

		// Setting i to 1000 ends this loop, which works while versions have fewer than 1000
		// tokens.
		for ( i = 0 ; i < shorterLen; i++)
		{
			char[] cRunnArray=strRunnArray[i].toCharArray();
			char[] cSelectedArray=strSelectedArray[i].toCharArray();

			/*
			 * Compare the characters of both tokens one after the other
			 * until a difference is found
			 */
			int shorterLen2 = 0;
			shorterLen2 = cRunnArray.length < cSelectedArray.length ? cRunnArray.length : cSelectedArray.length;

			for( int j = 0; j < shorterLen2; j++ )
			{
				if( cRunnArray[j] > cSelectedArray[j])
				{
					checkVal = -1;
					// set the value of i so as to break out of the outer loop
					i = 1000;
					break;
				}
				else if( cRunnArray[j] < cSelectedArray[j])
				{
					checkVal = 1;
					// set the value of i so as to break out of the outer loop
					i = 1000;
					break;
				}
			}

			// Equal so far: decide by the character following the common part
			if( checkVal == 0 ){
				// When one token is a prefix of the other, a following digit decides. Running
				// "351" against selected "35" gives -1.
				if( cRunnArray.length > cSelectedArray.length )
				{
					// if the runningSDM array char is digit and the selected sdm is not then
					// selected sdm is less than running sdm. e.g. running (35a)  selected (35)
					// if running is not digit and selected is digit then it is greater
					if(Character.isDigit(cRunnArray[cSelectedArray.length ]))
					{
						checkVal = -1;
						break;
					}
					// If the running sdm is greater than selected sdm and next character of the string in the runningSDM
					// is not a number then selected SDM array is less
					else
					{
						if( strRunnArray.length > strSelectedArray.length )
							checkVal = 0;
					}
				}
				else if( cRunnArray.length < cSelectedArray.length )
				{
					// if the selectedSDMArray char is digit and the running is not then
					// selected sdm is greater than running sdm. e.g. running (35)  selected (35a)
					if(Character.isDigit(cSelectedArray[cRunnArray.length]))
					{
						checkVal = 1;
						break;
					}
					// If the selected is greater than running sdm and next character of the string in the selectedSDM
					// is not a number then runningSDM array is less
					else{
						if( strRunnArray.length < strSelectedArray.length )
							checkVal = 0;
					}
				}
			}


		}

		// When every common token is equal, more tokens means newer: "2.5" against "2.5.1" gives
		// 1. With equal token counts, only the lengths of the last tokens are compared.
		if ( checkVal == 0 )
		{
			// When equal compare the length. Length greater implies the version is greater.
			if( strRunnArray.length > strSelectedArray.length )
			{
				checkVal = -1;
			}
			else if( strRunnArray.length < strSelectedArray.length )
			{
				checkVal = 1;
			}
			// When the lengths are equal check if the last token is longer or not
			// so as to float 12.0(5)TX to 12.0(5)TX1
			else if( strRunnArray.length == strSelectedArray.length )
			{
				String strRunnLastToken = strRunnArray[strRunnArray.length - 1];
				String strSelectedLastToken = strSelectedArray[strSelectedArray.length - 1];

				if( strRunnLastToken.length()>strSelectedLastToken.length() )
					checkVal = -1;
				else if( strRunnLastToken.length()<strSelectedLastToken.length() )
					checkVal = 1;
			}
		}
		JLog.debug( "checkVal = "+checkVal);
		return checkVal;
	}

	/**
	 * Uses the engine's command service. RCP is disabled after the copy whether it succeeded or
	 * not.
	 */
	public boolean copyFiles(String location, Vector files) {
		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
		if (!enableRCP(comm)) {
			return false;
		}
		Object [] obj = new Object[files.size()];
		files.copyInto(obj);
		boolean filesCopied = _rcpUtil.copyFileToRouter(obj, null, location);
		disableRCP();
		return filesCopied;
	}

	public static boolean deleteFileFromRouter(  IOSCmdService comm, String sdmLocation, String fileName )
	{
		try
		{
			if(comm instanceof PAIIOSCmdService){
				comm.exec( new String[] { new StringBuffer("delete /force ").append(sdmLocation).append(":").append(fileName).toString() } );
			} else {		
				comm.exec( new String[] { new StringBuffer("delete /force ").append(sdmLocation).append(":").append(fileName).toString() },
						new PromptHandlerIf(){
					public String handle(String[] devOutput) {
						if(devOutput[devOutput.length-1].toLowerCase().indexOf("delete filename")>-1)
							return "\r\n";
						else
							return null;}
				} );
			}
		}
		catch( IOSCmdServiceException icse )
		{
			JLog.printStackTrace(icse);
			return false;
		}

		return true;
	}

	/**
	 * _rcpUtil is cleared in finally even when disabling throws, so the next enableRCP creates a
	 * fresh RcpUtility.
	 */
	public boolean disableRCP() {
		try {
			if (_rcpUtil != null) {
				_rcpUtil.disableRcp();
			}
		} catch (Exception e) {
			JLog.printStackTrace(e);
			e.printStackTrace();
			return false;
		} finally {
			_rcpUtil = null;
		}
		return true;
	}

	// This function downloads file from HTTP server and stores it as destDir/filename, verifying the copy with CRC32 checksums
	public static boolean downloadFileFromHttpServer(String fileURL, String destDir, FileCopyListener fcl, String userName, String passWord )
	{

		// Returns true only when a 200 status line was seen and the copy finished. destDir is
		// created with mkdir, which adds one level only, so its parent must already exist.
		URL url = null;
		URLConnection urlC = null;
		int iFileTransferType = 0;
		int iFileSize = 0;
		long lLastModified = 0;
		StringTokenizer st = null;
		String mimeType = "";
		String strFileSizeDenom = "";
		String strDestFileName = "";
		String userPassword = "";
		String encoding = "";
		File subDir=null;
		java.io.File fileDest = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		CheckedInputStream cis = null;
		CheckedOutputStream cos = null;
		CRC32 inChecksum = new CRC32();
		CRC32 outChecksum = new CRC32();
		boolean downloadResult = false;
		String strHttpVersionLine = "";

		try
		{

			url = new URL(fileURL);
			urlC = url.openConnection();
			urlC.setDoOutput(true);
			urlC.setDoInput(true);
			urlC.setUseCaches(false);

			// Authorization is sent only when both user name and password are given.
			if (userName != null && passWord != null) {
				userPassword = new StringBuffer(userName)
				.append(":").append(passWord).toString(); 
				encoding = com.cisco.xdm.io.Base64.encode(userPassword);

			}      
			if(encoding.length() > 0) {
				urlC.setRequestProperty("Authorization", new StringBuffer("Basic ").
						append(encoding).toString());
			}
			is = urlC.getInputStream();

			JLog.debug("About to get Header Values from HTTP response");
			// In HttpURLConnection, the entry with a null key and a non-null value is the status
			// line. Both being null marks the end of the headers.
			for(int i=0;;i++)
			{
				String headerName = urlC.getHeaderFieldKey(i);
				String headerValue = urlC.getHeaderField(i);
				JLog.debug(headerName+" = "+headerValue);

				if (headerName == null && headerValue == null) {
					break;
				}
				if (headerValue != null && headerName == null)
				{
					// Any "200" inside the status line passes the check below.
					strHttpVersionLine = headerValue;
					JLog.debug("strHttpVersionLine = "+ strHttpVersionLine);
					// fail unless the status line reports 200 OK
					if(strHttpVersionLine.indexOf("200") == -1) {
						return false;
					}
				}
			}

			iFileSize = urlC.getContentLength();
			// Content-Length may not always be present in the header,
			// in which case the size is negative
			JLog.debug("Content-Length = "+iFileSize);

			bis = new BufferedInputStream(is);
			// The local file takes the name after the last "/" of the URL.
			strDestFileName = fileURL.substring(fileURL.lastIndexOf("/")+1);

			NumberFormat nf= NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			// Sizes print with up to two decimals: 1536 gives "1.5 KB" and 3,145,728 gives "3 MB".
			// An unknown or zero size gives "".
			if(iFileSize <=0)
				strFileSizeDenom = "";
			else if (iFileSize > 0 && iFileSize < 1024)
				strFileSizeDenom = new StringBuffer().append(iFileSize).append(" byte(s)").toString();
			else if (iFileSize >= 1024 && iFileSize < (1024*1024))
				strFileSizeDenom = new StringBuffer().append(nf.format(iFileSize/1024d)).append(" KB").toString();
			else if (iFileSize >= 1024 * 1024 && iFileSize < (1024*1024*1024))
				strFileSizeDenom = new StringBuffer().append(nf.format(iFileSize/(1024d*1024d))).append(" MB").toString();

			subDir=new File(destDir);
			JLog.debug("About to create SDM_New subdiretcory");
			if(!subDir.exists()) {
				subDir.mkdir();
			}
			fileDest = new java.io.File(subDir,strDestFileName);
			JLog.debug("SDM_New subdiretcory created");

			fos = new FileOutputStream(fileDest);
			cis = new CheckedInputStream(bis, inChecksum);
			cos = new CheckedOutputStream(fos, outChecksum);

			int c=0, count=0, percent=0;
			if(fcl != null) {
				// With an unknown length, a fixed 20 percent is shown until the copy finishes, and
				// then 100.
				if (iFileSize < 0) {
					fcl.activateProgressBar(20, strDestFileName, "<some message on the amount of file transferred>");
				} else {
					fcl.activateProgressBar(percent, strDestFileName, "<some message on the amount of file transferred>");
				}
			}
			JLog.debug("About to copy bytes from URL resource");
			byte [] byteBuff = new byte[1024*8];
			while ((c = cis.read(byteBuff, 0 ,byteBuff.length))!= -1)
			{
				cos.write(byteBuff, 0, c);
				count+=c;
				if(iFileSize > 0) {
					if (fcl != null) {
						// 100L keeps the product in long, since 30,000,000 bytes times 100 would
						// overflow an int.
						percent = (int) ((100L*count)/iFileSize);
						// Progress is reported when the running total lands on a multiple of
						// 81,920 bytes, or when it reaches 100 percent.
						if ((count % (8*10*1024) == 0) || percent == 100) {
							fcl.activateProgressBar(percent, strDestFileName, "<some message on the amount of file transferred>");
						}
					}
				}
			}
			// without a known size, completion can only be shown once copying is done
			if((iFileSize < 0)  && (fcl != null)) {
				fcl.activateProgressBar(100, strDestFileName, "<some message on the amount of file transferred>");
			}
			JLog.debug("Going to return boolean value from downloadFileFromHttpServer()");
			// inChecksum covers the bytes read from the connection, and outChecksum the bytes
			// written to the file.
			if (inChecksum.getValue() != outChecksum.getValue() ){
				return false;
			} else {
				downloadResult = true;
			}
		} catch(Exception e) {
			JLog.printStackTrace(e);
			JLog.error( "Error in downloadFileFromHttpServer() : " + e );
			return false;
		}
		finally
		{
			try
			{
				if(bis != null) { bis.close(); }
				if(fos != null) { fos.close(); }
				if(cis != null) { cis.close(); }
				if(cos != null) { cos.close(); }
				if(is != null) { is.close(); }
			}
			catch(IOException ie)
			{
				JLog.printStackTrace(ie);
				ie.printStackTrace();
			}
		}
		return downloadResult;
	}

	// Enable ios rcp on router.
	public boolean enableRCP(IOSCmdService comm)
	{
		// A second call while RCP is on does nothing. On failure _rcpUtil is reset so that a later
		// call tries again.
		if (_rcpUtil == null) {
			try {
				_rcpUtil = new RcpUtility();
				_rcpUtil.enableRcp(comm, getClientAddrOnRouter(comm));
			} catch (Exception e) {
				JLog.printStackTrace(e);
				e.printStackTrace();
				_rcpUtil = null;
				return false;
			}
		}
		return true;
	}

	// Get Installed Application Information from the Router.
	public Hashtable getAppInfo( IOSCmdService comm  )
	{
		// Two passes: version.txt over HTTP first, then the legacy size match for packages still
		// missing. Results are keyed by CD package name and also handed to the update engine.
		Hashtable installedApps = new Hashtable();
		Hashtable packages = JMiscUtil.getUpdateEngine().getAppsOnCD();
		if (packages != null) {
			Enumeration sdmenum = packages.elements();
			while (sdmenum.hasMoreElements()) {
				JPackage pkg = (JPackage) sdmenum.nextElement();
				String strVersion = getVersionFileFromRouter(comm, pkg.get_masterFile());
				if(strVersion!=null && strVersion.trim().length() != 0 ){
					VersionTextParser parser = new VersionTextParser(strVersion);
					JPackage app = parser.get_package();
					if(app != null) {
						// The name read from version.txt is replaced by the CD package name so
						// that both passes use the same key.
						app.set_name(pkg.get_name());
						installedApps.put(pkg.get_name(), app);
					}
				}
			}
		}

		// For those apps which version.txt is not available,
		// check the installed <app>.tar directly.
		if (packages != null) {
			Enumeration sdmenum = packages.elements();
			while (sdmenum.hasMoreElements()) {
				JPackage pkg = (JPackage) sdmenum.nextElement();
				if (installedApps.get(pkg.get_name()) == null) {
					JPackage app = getInstalledAppInfo(pkg.get_name(), comm);
					if (app != null) {
						installedApps.put(pkg.get_name(), app);
					}

				}
			}
		}

		JMiscUtil.getUpdateEngine().set_installedApps(installedApps);

		return installedApps;
	}

	// Get the SDM location on router
	public static String getAppLocationOnRouter( IOSCmdService comm, String appFileName )
	{
		// Once a non-empty location is cached, appFileName is ignored. A null or empty result is
		// not cached, so the lookup runs again next time.
		if(_appLocation != null && _appLocation.length()>0)
			return _appLocation;

		String sdmFsName = null;
		String cmd[] = { "dir all-filesystems" };
		String cmd2[] = { "pwd" };

		IOSCmdResponse[] resp = null;

		try
		{
			if( appFileName != null  )
			{
				resp = comm.exec( cmd );
				String dirStr = resp[0].getOutput();

				// Each section of "dir all-filesystems" starts with "Directory of <fs>:". Skipping
				// the 13 characters of "Directory of " and cutting at the colon leaves the name,
				// e.g. "flash".
				int index = dirStr.indexOf ("Directory of");
				String searchStr = dirStr.substring(index);
				String fsName = searchStr.substring(13, searchStr.indexOf(":"));

				// The chosen file system is the section that contains the first occurrence of
				// appFileName. If no section contains it, sdmFsName stays null.
				int sdmIndex = dirStr.indexOf(appFileName);
				JLog.debug("sdmIndex = "+sdmIndex);
			
				while (index != -1)
				{
					// index+14 moves past the current header so that the next one is found.
					int nextIndex=dirStr.indexOf("Directory of", index+14);
					if ( (sdmIndex > index) && ((sdmIndex < nextIndex) || (nextIndex == -1)) )
					{
						sdmFsName = fsName;
					}
					JLog.debug("found sdmFsName = "+sdmFsName);
					index = nextIndex;
					if( index < 0 ) {
						break;
					}

					searchStr = dirStr.substring(index);
					fsName = searchStr.substring(13, searchStr.indexOf(":"));
				}
			}
			// no file name given, get the default file system
			else
			{
				// If the current working directory returns a file system then use it as the default
				resp = comm.exec( cmd2 );
				// "pwd" prints the working directory, such as "flash:/", which is cut to "flash"
				// below.
				sdmFsName = resp[0].getOutput().trim();

			}  // end of get the default file system

			JLog.debug("sdmFsName before validation = "+sdmFsName);

			// For the case when "pwd" returns a filename,
			// it should only have filesystem name ie /flash0: instead of /flash0:/abc.tar
			if(sdmFsName!=null && sdmFsName.indexOf(":")!= -1){
				sdmFsName = sdmFsName.substring(0,sdmFsName.indexOf(":"));
			}

			// Fall back to the working directory when the file system found is not a valid one
			Vector vFs = getValidFileSystems(comm);
			// A name missing from getValidFileSystems is replaced by the working directory. When
			// that list cannot be read, the name is kept.
			if( sdmFsName != null && vFs != null && !vFs.contains(sdmFsName) )
			{
				resp = comm.exec( cmd2 );
				sdmFsName = resp[0].getOutput().trim();
				if(sdmFsName!=null && sdmFsName.indexOf(":")!= -1){
					sdmFsName = sdmFsName.substring(0,sdmFsName.indexOf(":"));
				}
			}
			JLog.debug("final sdmFsName = "+sdmFsName);

		}
		catch( IOSCmdServiceException icse )
		{
			JLog.printStackTrace(icse);
			icse.printStackTrace();
		}

		_appLocation = sdmFsName;
		return _appLocation;
	}

	// Get the available bytes on the router of the file system
	public long getAvailableBytes( IOSCmdService comm, String location ) throws IOSCmdServiceException
	{
		// Runs "dir" on each call, so the value reflects the current state.
		setAvailableBytes( comm, location );
		return _availableBytes;
	}

	public String getBackupDir()
	{
		return _backupDir;
	}

	// Get local address of router
	public static String getClientAddrOnRouter(IOSCmdService comm) throws Exception {
		// Steps: "show whoami" gives the terminal line, "show caller" gives the remote host, and
		// "ping" of that host prints the address used. When no line is found, the HTTP log method
		// is used instead.
		if (_localAddr == null) {
			int curTimeout = comm.getTimeout(); 
			try {
				String line = getCurrentLine(comm);
				JLog.debug("JSDMUpdateAPIWrapper.getClientAddrOnRouter(), returned from getCurrentLine(), line = "+line);
				String host = null;

				// if the line could not be determined, do a second lookup, this time over HTTP
				if (line == null) {
					_localAddr = getClientAddrOnRouterByHTTP(comm);
					return _localAddr;
				}

				// just for debugging purposes
				JLog.debug("JSDMUpdateAPIWrapper.getClientAddrOnRouter(), returned from getClientAddrOnRouterByHTTP(), _localAddr = "+_localAddr);

				// Raised to 60 seconds for these commands. The previous timeout is restored on
				// both success and failure.
				comm.setTimeout(60000);
				IOSCmdResponse[] shCallerReply = comm.exec(new String[] {"show caller line "+line+" full"});
				if (shCallerReply == null || shCallerReply.length == 0) {
					throw new Exception("cannot get response from show caller");
				}

				JLog.debug("show caller -- "+shCallerReply[shCallerReply.length-1].getOutput());

				StringTokenizer st = new StringTokenizer(shCallerReply[shCallerReply.length-1].getOutput());
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					if (token.equalsIgnoreCase("remote")) {
						if (st.hasMoreTokens())
							host = st.nextToken();
						break;
					}
				}

				if (host == null) {
					throw new Exception("cannot get host from show caller");
				}

				IOSCmdResponse[] pingReply = comm.exec(new String[] {"ping "+host});
				if (pingReply == null || pingReply.length == 0) {
					throw new Exception("cannot get response from ping");
				}

				String output = pingReply[pingReply.length-1].getOutput();
				String key = "ICMP Echos to ";
				int start = output.indexOf(key);
				// The text between "ICMP Echos to " and the next comma is taken as the address. If
				// the key is missing, _localAddr stays null and the lookup runs again on the next
				// call.
				if (start > 0) {
					int end = output.indexOf(",", start);
					if (end > start) {
						_localAddr = output.substring(start+key.length(), end);
					}
				}
			} catch (Exception e) {
				JLog.printStackTrace(e);
				comm.setTimeout(curTimeout);
				throw e;
			}
			comm.setTimeout(curTimeout);
		}
		return _localAddr;
	}

	// Issue HTTP query to get the IP address of the router (accessed in local mode only)
	public static String getClientAddrOnRouterByHTTP(IOSCmdService _comm) throws Exception {

		String m_strLocalAddr = new String();
		// Undo commands, replayed in order in finally, so the router's logging and debug state is
		// restored even on failure.
		Vector vectRevertBack = new Vector(5,1);
		boolean bHTTPEnabled_AdHoc = false;
		JLog.debug("JSDMUpdateAPIWrapper.getClientAddrOnRouterByHTTP() called");
		try {
			// the following array of strings constitutes the operations
			// that we need to perform to check the IP setup of the router
			// when on a LAN. a problem exists if "logging buffered" is already
			// on the router. we therefore have to save its state and restore it
			// when done with the tool.

			// 1.) LOG: enable buffered level 7 (debugging) logging -- only if necessary; might be already on depending on the mode the user is functioning in
			// 2.) DBG: debug ip http url on the router -- only if necessary; might be already turned on by the user
			// 3.) do a show logging and grab the last matching line from the response
			// 4.) launch a GET request over HTTP to the IP with the tag /level/15/exec/-/show/clock
			// 5.) back-off to allow the GET request to be executed
			// 6.) do a second show logging command and grab the last matching line from the response
			// 7.) the IP address immediately preceding the aforementioned tag makes up the address to use for RCP

			// local command arrays used to check and change the logging setup
			String cmdEnableBuffer[] = { "logging buffered 52000 debugging" };
			String cmdDebug[] = { "debug ip http url" };
			String cmdShowLogg[] = { "show logging | include /level/15/exec/-/show/clock" };
			String cmdCheckLogEnabled[] = { "show running-config | include logging buffered" };
			String cmdCheckDebugHttp[] = { "show debugging | include HTTP Server URL" };
			String cmdCheckNoLogginOn[] = { "show running-config | include no logging on" };
			String cmdEnableLogginOn[] = { "logging on" };

			// other local variables
			String strLoggingBuffered = "logging buffered";
			String strDebugging = "debugging";
			String strHttpUrlDebug = "HTTP Server URL debugging is on";
			String strPattern = "/level/15/exec/-/show/clock";
			int iStartIndexOfPattern = 0;
			int iBackOff_milliSecs = 2000;
			IOSCmdResponse[] respTemp = null;
			StringTokenizer sTokenizer = null;
			String strExistingPatternLine = "";
			String strNewPatternLine = "";

			IOSCmdResponse[] resp_logOn = _comm.exec(cmdCheckNoLogginOn);
			if(resp_logOn[0].getOutput().startsWith(new StringBuffer( "no ").append(cmdEnableLogginOn[0]).toString())) {
				JLog.debug("CLI starts with no logging on, resp_logOn[0].getOutput() = "+resp_logOn[0].getOutput());
				_comm.config(cmdEnableLogginOn);
				vectRevertBack.addElement(new StringBuffer( "no ").append(cmdEnableLogginOn[0]).toString());
			}

			IOSCmdResponse[] resp_1 = _comm.exec(cmdCheckLogEnabled);
			// Buffered logging already set at another level is raised to debugging, and the
			// original line is kept so it can be restored.
			if(resp_1[0].getOutput().startsWith(strLoggingBuffered) && !resp_1[0].getOutput().endsWith(strDebugging))
			{
				JLog.debug("line starts with logging buffered and ends with debugging, resp_1[0].getOutput() = "+resp_1[0].getOutput());
				_comm.config(cmdEnableBuffer);
				vectRevertBack.addElement(resp_1[0].getOutput());
			}
			else if(!resp_1[0].getOutput().startsWith(strLoggingBuffered))
			{
				JLog.debug("line does not start with logging buffered, resp_1[0].getOutput() = "+resp_1[0].getOutput());
				_comm.config(cmdEnableBuffer);
				vectRevertBack.addElement(new StringBuffer( "no ").append(cmdEnableBuffer[0]).toString());
			}

			IOSCmdResponse[] resp_2 = _comm.exec(cmdCheckDebugHttp);
			if(! resp_2[0].getOutput().trim().startsWith(strHttpUrlDebug))
			{
				JLog.debug("HTTP url debugging was not on, resp_2[0].getOutput() = "+resp_2[0].getOutput());
				_comm.exec(cmdDebug);
				vectRevertBack.addElement(new StringBuffer( "no ").append(cmdDebug[0]).toString());
			}

			// Last matching log line before the request. A new request is detected when this last
			// line changes.
			respTemp = _comm.exec(cmdShowLogg);
			JLog.debug("First show logg output, respTemp[0].getOutput() = "+respTemp[0].getOutput());
			if( respTemp[0].getOutput().length()>0 )
			{
				sTokenizer = new StringTokenizer(respTemp[0].getOutput(), "\n");
				while(sTokenizer.hasMoreTokens()) {
					strExistingPatternLine = sTokenizer.nextToken().trim();
				}
			}

			if (!DiscoverHTTPS.isHTTPEnabled()) {
				ConfigEngine.enableHTTP(true);
				bHTTPEnabled_AdHoc = true;
			}
			// now build a URL to query the device with to make it write the request to the log
			while (iBackOff_milliSecs < 10000 && m_strLocalAddr.length() == 0)
			{
				// The back-off grows through 2, 4, 6 and 8 seconds, so at most four requests are
				// made, with 20 seconds of waiting in all.
				iStartIndexOfPattern = 0;
				String urlString = new StringBuffer("http://").append(_comm.getIPAddress()).toString();
				if(DiscoverHTTPS.getHTTPPort() != 80) {
					urlString = new StringBuffer(urlString).append(":").append(Integer.toString(DiscoverHTTPS.getHTTPPort())).toString();
				}
				URL url = new URL(new StringBuffer(urlString).append(strPattern).toString());
				URLConnection urlC = url.openConnection();
				urlC.setDoOutput(true);
				urlC.setDoInput(true);
				urlC.setUseCaches(false);
				urlC.setRequestProperty("Authorization", new StringBuffer("Basic ").append(com.cisco.xdm.io.Base64.encode(
						new StringBuffer(String.valueOf(JMiscUtil.getUpdateEngine().get_username())).append(":")
						.append(JMiscUtil.getUpdateEngine().get_password()).toString())).toString());

				// The request is made only so that the router logs the URL together with the
				// client address; the response body is not read.
				urlC.getInputStream();
				try{
					Thread.sleep(iBackOff_milliSecs);
				}
				catch(InterruptedException ie) {
					JLog.printStackTrace(ie);
				}
				iBackOff_milliSecs += 2000;

				IOSCmdResponse[] resp = null;
				resp = _comm.exec(cmdShowLogg);
				resp = _comm.exec(cmdShowLogg);
				JLog.debug("##############################");
				JLog.debug("Second show logg output ");
				JLog.debug(resp[0].getOutput());
				JLog.debug("##############################");
				if( resp[0].getOutput().length()>0 )
				{
					sTokenizer = new StringTokenizer(resp[0].getOutput(), "\n");
					while(sTokenizer.hasMoreTokens()) {
						strNewPatternLine = sTokenizer.nextToken().trim();
					}
					JLog.debug("strExistingPatternLine = "+strExistingPatternLine);
					JLog.debug("strNewPatternLine = "+strNewPatternLine);

					// An unchanged last line means the new request is not logged yet, so the loop
					// waits longer.
					if(strNewPatternLine.equals(strExistingPatternLine)) {
						m_strLocalAddr = "";
						continue;
					}

				}
				JLog.debug("resp[0].getOutput().lastIndexOf(strPattern) = "+resp[0].getOutput().lastIndexOf(strPattern));
				iStartIndexOfPattern = resp[0].getOutput().lastIndexOf(strPattern);
				JLog.debug("iStartIndexOfPattern = "+iStartIndexOfPattern);
				// The address is the word right before "/level/15/exec/-/show/clock", found by
				// walking back to the preceding blank.
				if(iStartIndexOfPattern >= 0) {
					int i = iStartIndexOfPattern-1;
					String strTemp = "";
					// walk back to the blank preceding the address
					while(!(strTemp = resp[0].getOutput().substring(i-1, i)).equals(" ")) {
						i-- ;
						JLog.debug("strTemp = ["+strTemp+"]");
					}
					JLog.debug("value of index i after traversing back by the IP address = "+i);
					m_strLocalAddr = resp[0].getOutput().substring(i, iStartIndexOfPattern).trim();

				} else {
					m_strLocalAddr = "";
				}
				JLog.debug("m_strLocalAddr = "+m_strLocalAddr);
			}

			// Exceptions are rethrown after logging, and finally still reverts the router settings
			// and HTTP.
			if (m_strLocalAddr.length() == 0) {
				throw new Exception("Not able to get router's IP address through HTTP");
			}
			// once we got here, then we know that we have the IP address information we need

		} catch (Exception e) {
			JLog.printStackTrace(e);
			JLog.debug("Exception in JSDMUpdateAPIWrapper.getClientAddrOnRouterByHTTP() "+e );
			throw e;
		} finally
		{
			String[] cmdRevertBack = new String[vectRevertBack.size()];
			vectRevertBack.copyInto(cmdRevertBack);
			for(int i=0;i<cmdRevertBack.length;i++)
			{
				String[] strCmdArr = new String[]{cmdRevertBack[i]};
				// "debug" commands run at exec level; the other undo commands are configuration
				// commands.
				if(cmdRevertBack[i].indexOf("debug ") == -1) {
					_comm.config(strCmdArr);
				} else {
					_comm.exec(strCmdArr);
				}
			}
			if (bHTTPEnabled_AdHoc) {
				ConfigEngine.enableHTTP(false);
			}
		} // end of 'finally' in the try..catch block

		return m_strLocalAddr;

	} // end of function getClientAddrOnRouterByHTTP

	// Get the current console's line number for RCP
	private static String getCurrentLine( IOSCmdService comm ) throws Exception
	{

		// Returns the word after "Line" in "show whoami", or null when there is none. The handler
		// answers "--More--" with Enter so that paging does not stall the command.
		String line = null;

		JLog.debug( "Retrieve client ip address on the router" );
		String whoami = "show whoami\r\n";

		IOSCmdResponse[] reply = comm.exec( new String[] { whoami },
				new PromptHandlerIf(){
			public String handle(String[] devOutput) {
				if (devOutput[devOutput.length-1].trim().toLowerCase().indexOf("more--") > -1) // scroll through the 'more' prompt
					return "\r\n";
				else
					return null;}
		} );

		if (reply == null || reply.length == 0) {
			throw new Exception( "cannot get response from show whoami" );
		}

		JLog.debug("show whoami -- "+reply[reply.length-1].getOutput());

		StringTokenizer st = new StringTokenizer( reply[reply.length-1].getOutput() );
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.equalsIgnoreCase("Line")) {
				if (st.hasMoreTokens())
					line = st.nextToken();
				break;
			}
		}

		JLog.debug("JSDMUpdateAPIWrapper.getCurrentLine(), line = "+line);
		return line;
	}

	// This function retrieves the name and space used of all non-deleted files at the SDM location on the router.
	public static Hashtable getFileSizePairFromRouter(  )
	{

		// Maps each live file name to its size on flash, as a string. Deleted entries shown as
		// "[name]" are skipped. Returns null when the command fails or no file line was parsed.
		String location  = getSDMLocationOnFlash();
		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
		IOSCmdResponse[] resp = null;
		Hashtable hashT = null;
		StringTokenizer st = null;
		long headerSize = 64;

		try
		{
			resp = comm.exec( new String[] { "dir "+location+":" } );
		}
		catch( IOSCmdServiceException icse )
		{
			icse.printStackTrace();
			JLog.printStackTrace(icse);
			return hashT;
		}
		hashT = new Hashtable();
		st = new StringTokenizer( resp[0].getOutput(), "\n");
		while (st.hasMoreElements())
		{
			Vector vectOuputLine = new Vector();
			String strLine = st.nextToken().trim();
			StringTokenizer stOutputLine = new StringTokenizer( strLine );
			while( stOutputLine.hasMoreTokens() )
			{
				vectOuputLine.addElement( stOutputLine.nextToken().trim() );
			}
			if( vectOuputLine.size() > 0 )
			{
				try{
					// The first token is the entry number and the third is the size in bytes.
					// Header and summary lines fail to parse and are skipped by the catch.
					long res1 = Long.parseLong( (String)vectOuputLine.elementAt(0) );
					long res2 = Long.parseLong( (String)vectOuputLine.elementAt(2) );
					String strLineFile =  ((String)vectOuputLine.elementAt(vectOuputLine.size()-1)).trim();
					if(strLineFile.startsWith("[") && strLineFile.endsWith("]")) {
						continue;
					}
					long fsWithHeader = getFileSpaceOnRouter(Long.parseLong((String)vectOuputLine.elementAt(2)));
					hashT.put( strLineFile, String.valueOf( fsWithHeader ) );
				}
				catch(Exception e )
				{
					JLog.printStackTrace(e);
				}
			}
		}

		if( hashT.size() == 0 )
		{
			hashT =  null;
		}

		return hashT;
	}

	// computes total bytes occupied by a file on flash.
	public static long getFileSpaceOnRouter(long fs) {
		// Flash space for a file is a 64-byte header plus the size rounded up to 4 bytes. So 1001
		// gives 1001 + 64 + 3 = 1068, and 1000 gives 1064.
		long headerSize = 64;
		long fsWithHeader = 0;
		if((fs % 4) != 0) {
			fsWithHeader = fs+headerSize+4-(fs%4);
		} else {
			fsWithHeader = fs+headerSize;
		}
		return fsWithHeader;
	}

	// Get the file system type for lefs or dos
	public static String getFileSystemType( IOSCmdService comm, String fileSystem )
	{
		// DOS when the output mentions both "geometry" and "format", LEFS otherwise, and null when
		// the command fails.
		String fsType = null;
		try
		{
			String cmd[] = {"show "+fileSystem+": all"};
			IOSCmdResponse[] resp = comm.exec( cmd );
			JLog.debug( "Output of show "+fileSystem+": all = "+resp[0].getOutput() );
			if((resp[0].getOutput().toLowerCase()).indexOf("geometry") != -1 &&
					(resp[0].getOutput().toLowerCase()).indexOf("format") != -1)
			{
				fsType = "DOS";
			}
			else
			{
				fsType = "LEFS";
			}
		}
		catch( Exception icse )
		{
			JLog.printStackTrace( icse );
			JLog.debug( "Exception occcured while determining type of file system" + icse );
			return null;
		}

		return fsType;
	}

	// Return complete list of files on the flash
	public static String getFilesOnRouter( IOSCmdService comm, String location )
	{
		// Raw "dir" text, or "" on failure; callers search it by substring.
		IOSCmdResponse[] resp = null;
		try
		{
			resp = comm.exec( new String[] { "dir "+location+":" } );
		}
		catch( IOSCmdServiceException icse )
		{
			JLog.printStackTrace(icse);
			icse.printStackTrace();
			return "";
		}

		return resp[0].getOutput();
	}

	// This function retrieves flash information from the router
	public Vector getFlashInfo(  )
	{

		Vector vDisks;
		String drive;
		Vector vDiskInfo = new Vector();

		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();

		// Reports only the default file system when it exists and, on models starting with '7',
		// has at least 5 MB free. Otherwise every valid file system is listed and the default flag
		// is cleared.
		String appLocation = getSDMLocationOnFlash();
		if (appLocation == null || appLocation.length() == 0) {
			appLocation = getAppLocationOnRouter(comm, null);
		}
		JLog.debug("JSDMUpdateAPIWrapper.getFlashInfo: appLocation = "+appLocation);

		long availableFlash;

		// On models starting with 7, less than 5 MB free counts as a full default file system
		boolean isDefFileSysFull = false;
		String defFileSysName = getSDMLocationOnFlash();
		try {

			// Integer megabytes: 5,000,000 free bytes is 4, so the default file system counts as
			// full.
			isDefFileSysFull = getRouterModel().indexOf('7') == 0? 
					(getAvailableBytes( comm, defFileSysName )/1024/1024 < 5) : false;

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isFileSysPresent(comm, appLocation) && !isDefFileSysFull) {
			JLog.debug("File system "+appLocation+" is present");
			vDisks = new Vector();
			vDisks.addElement(appLocation);
		} else {
			JLog.debug("File system "+appLocation+" is absent");
			_defaultFileSystemPresent = false;
			vDisks = getValidFileSystems( comm );
		}

		if(vDisks == null) {
			JLog.error("Disks is NULL !!! EXCEPTION");
			return vDiskInfo;
		}

		for(int i=0;i<vDisks.size();i++)
		{
			JFlashInfo info = new JFlashInfo();
			try
			{

				// A drive whose query fails is left out of the result.
				drive = (String)vDisks.elementAt( i );

				availableFlash = getAvailableBytes( comm, drive );
				info.setavailFlash( availableFlash );

				long totalFlash = getTotalBytes( comm, drive );
				info.settotalFlash( totalFlash );
				info.set_name( drive );
				vDiskInfo.addElement( info );
			}
			catch( IOSCmdServiceException icse )
			{
				JLog.printStackTrace(icse);
				icse.printStackTrace();
			}
		}
		return vDiskInfo;

	}

	/* This function returns a url connection associated with the url given 
	 * @param urlStr  => url string.
	 * @param username => username for authentication if needed else pass null.
	 * @param passWord => password for authentication if needed else pass null. 
	 * @throws IOException
	 */

	public URLConnection getHttpConnection(String urlStr,String userName,String passWord ) throws IOException
	{
		String userPassword = "";
		String encoding = "";

		URL urlObj = new URL(urlStr);
		URLConnection urlC = urlObj.openConnection();
		urlC.setDoOutput(true);
		urlC.setDoInput(true);
		urlC.setUseCaches(false);

		if (userName != null && passWord != null) {
			userPassword = new StringBuffer(userName)
			.append(":").append(passWord).toString();       
			encoding = com.cisco.xdm.io.Base64.encode(userPassword);
		}      
		if(encoding.length() > 0)
			urlC.setRequestProperty("Authorization", new StringBuffer("Basic ").
					append(encoding).toString());
		return urlC;
	}

	// Get HTTP Port Number if router configured to use different port
	public static String getHttpPortFromRouter( IOSCmdService comm)
	{
		// Returns null when the command fails or prints nothing, and "" for port 80 or when no
		// port line is found. Otherwise it returns the port text: "HTTP server port: 8080" gives
		// "8080".
		String httpPort = ""; 
		String lineStr = null;
		String standardPort = "80";
		String cmd[] = { "show ip http server status" };
		IOSCmdResponse[] resp =null;
		StringTokenizer sTZ = null;
		try
		{
			resp = comm.exec( cmd );
			if(resp[0].getOutput().trim().length() == 0 ) // if the cmd is not working then
				return null; // we cant get the information
			sTZ = new StringTokenizer(resp[0].getOutput().trim(),"\n");
			while(sTZ.hasMoreTokens())
			{
				lineStr = sTZ.nextToken();
				if(lineStr.indexOf("HTTP server port:") != -1) {
					httpPort = lineStr.substring(lineStr.indexOf(":")+1).trim();
					break;
				}
			}
			if(httpPort.equals(standardPort))
				httpPort = "";
		}
		catch( IOSCmdServiceException icse )
		{
			JLog.printStackTrace(icse);
			icse.printStackTrace();
			return null;
		}
		return httpPort.trim();
	}

	// IOS Version of the router
	public String getIOSVersion()
	{

		return JMiscUtil.get_IOSVersion();
	}

	/*
	 * This method retrieves version information about an already installed app.
	 * It does so by looking for the <app>.tar file of each known legacy version
	 * on the device and matching its size, not by looking at the version.txt file.
	 */
	public JPackage getInstalledAppInfo(String app, IOSCmdService comm)
	{
		// Picks the first legacy version whose master file is on flash with exactly the recorded
		// size. Hashtable order is unspecified, so with several matches any one may be returned.
		// Returns null when app has no legacy entry or nothing matches.
		LegacyAppCollection appColl = JMiscUtil.getUpdateEngine().getLegacyAppCollection();
		LegacyApplication legApp = appColl.getLegacyApp(app);
		if (legApp != null) {
			Hashtable versions = legApp.get_versions();
			Enumeration sdmenum = versions.elements();
			String tar_file;
			int size;
			boolean bFound;
			JPackage info = null;
			while (sdmenum.hasMoreElements()) {
				JPackage appVersionInfo = (JPackage) sdmenum.nextElement();
				if (appVersionInfo != null) {
					tar_file = appVersionInfo.get_masterFile();
					size = appVersionInfo.get_masterFileSize();
					bFound = checkIfFilePresentOnRouter(comm, tar_file, String.valueOf(size));
					if (bFound) {
						info = new JPackage(appVersionInfo);
						break;
					}
				}
			}
			return info;

		} else {
			return null;
		}

	}


	// Returns the single instance on the first call, null afterwards
	public static JSDMUpdateAPIWrapper getInstance()
	{
		// Only the first call gets an instance; later calls return null, so the first one must be
		// kept.
		if(_instanceCounter==0)
		{
			_instanceCounter++;
			return new JSDMUpdateAPIWrapper();
		}
		else
			return null;
	}

	public Vector getNewHomeFiles(  )
	{
		return new Vector();
	}


	// Some Utility functions
	public static String getRouterModel()
	{
		return JMiscUtil.get_model();
	}

	public static String getSDMLocationOnFlash()
	{
		// Cached after the first lookup. Because getAppLocationOnRouter caches as well, the first
		// CD package that yields a location decides it. A null result is not cached. With no CD
		// packages, the working directory is used.
		if(_SDMLocation!=null)
		{
			return _SDMLocation;
		} else {
			String sdmLocation = null;
			IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
			Hashtable appsOnCD = JMiscUtil.getUpdateEngine().getAppsOnCD();
			Enumeration e = appsOnCD.elements();
			// loop to find the file system holding an application master file
			while ( e.hasMoreElements() ) {
				JPackage jPack = (JPackage)e.nextElement();
				String masterFile = jPack.get_masterFile();
				sdmLocation = getAppLocationOnRouter( comm, masterFile );
				if ( (sdmLocation!=null) && (sdmLocation.length()>0) ) {
					break;
				}
			}
			if(sdmLocation == null) { // nothing found, take default
				sdmLocation = getAppLocationOnRouter( comm, null );
			}
			setSDMLocation( sdmLocation );
			return sdmLocation;
		}
	}



	// Get total Bytes present in the filesystem.
	public long getTotalBytes( IOSCmdService comm, String location ) throws IOSCmdServiceException
	{
		setTotalBytes( comm, location );

		return _totalBytes;
	}

	// Get total Bytes of deleted Files from the router
	public static long getTotalSizeOfDeletedFiles(  )
	{
		// Sums the flash space, header included, of the deleted "[name]" entries in "dir /all".
		// Returns 0 when the command fails.
		String location  = getSDMLocationOnFlash();
		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
		long sizeOfDeletedFiles = 0;
		IOSCmdResponse[] resp = null;
		StringTokenizer st = null;
		long headerSize = 64;

		try
		{
			resp = comm.exec( new String[] { "dir /all "+location+":" } );
		}
		catch( IOSCmdServiceException icse )
		{
			JLog.printStackTrace(icse);
			icse.printStackTrace();
			return sizeOfDeletedFiles;
		}

		st = new StringTokenizer( resp[0].getOutput(), "\n");
		while (st.hasMoreElements())
		{
			Vector vectOuputLine = new Vector();
			String strLine = st.nextToken().trim();
			StringTokenizer stOutputLine = new StringTokenizer( strLine );
			while( stOutputLine.hasMoreTokens() )
			{
				vectOuputLine.addElement( stOutputLine.nextToken().trim() );
			}
			if( vectOuputLine.size() > 0 )
			{
				try{
					long res1 = Long.parseLong( (String)vectOuputLine.elementAt(0) );
					long res2 = Long.parseLong( (String)vectOuputLine.elementAt(2) );
					String strLineFile =  ((String)vectOuputLine.elementAt(vectOuputLine.size()-1)).trim();
					if( strLineFile.startsWith("[") && strLineFile.endsWith("]") )
					{
						long fsWithHeader = getFileSpaceOnRouter(Long.parseLong((String)vectOuputLine.elementAt(2)));
						sizeOfDeletedFiles += fsWithHeader;
					}
				}
				catch(Exception e )
				{
					JLog.printStackTrace(e);
				}
			}
		}

		return sizeOfDeletedFiles;
	}

	// Returns Valid FileSystems on the router.
	// In 12.3T router returns slot0,slot1,
	public static Vector getValidFileSystems( IOSCmdService comm )
	{
		// Parses "show file systems" lines with the columns size, free, type, flags and prefixes.
		// A leading "*" marks the current file system and shifts every field by one. Lines with a
		// non-numeric size, such as the header, are skipped. Returns null on any other error.
		IOSCmdResponse[] resp = null;
		Vector fileSystems = new Vector(5,5);
		String[] cmd = new String[]{"show file systems"};

		String strLine = null;
		String cmdOutput = null;
		StringTokenizer sTZ_1 = null;
		StringTokenizer sTZ_2 = null;

		String fileSize = "";
		String fileSysType = "";
		String fileSysName = "";

		try
		{
			resp = comm.exec( cmd );
			cmdOutput = resp[0].getOutput().trim();

			sTZ_1 = new StringTokenizer(cmdOutput,"\n");
			while (sTZ_1.hasMoreTokens())
			{
				strLine = sTZ_1.nextToken();
				sTZ_2 = new StringTokenizer(strLine);
				String[] strTokens = new String[sTZ_2.countTokens()];
				int i = 0;
				while(sTZ_2.hasMoreTokens())
					strTokens[i++] = sTZ_2.nextToken();
				fileSize = "";
				fileSysType = "";
				fileSysName = "";
				// If file sytems start with * then it is the current
				// directory, but it does not indicate whether that is
				// a valid file system or not
				if(strTokens.length>= 5)
				{
					if(strTokens[0].equals("*"))
					{
						fileSize =  strTokens[1];
						fileSysType = strTokens[3];
						fileSysName = strTokens[5];
					}
					else
					{
						fileSize =  strTokens[0];
						fileSysType = strTokens[2];
						fileSysName = strTokens[4];
					}
					try{
						long res = Long.parseLong(fileSize);
						if(fileSysName.indexOf(":") != -1)
							fileSysName = fileSysName.substring(0,fileSysName.indexOf(":"));
						String cfileSysName = fileSysName.toUpperCase();
						String cfileSysType = fileSysType.toUpperCase();
						// Disk file systems are always kept. Flash ones are kept unless named
						// bootflash or webflash, or a slot on a model starting with "36".
						if(cfileSysType.indexOf("DISK") != -1)
							fileSystems.addElement(fileSysName);
						// The size field validates the filesystem; lines without a
						// numeric size are skipped.
						// Bootflash and webflash are filtered out as well.
						else if( cfileSysType.indexOf("FLASH") != -1
								&& (cfileSysName.indexOf("BOOTFLASH") == -1)
								&& (cfileSysName.indexOf("WEBFLASH") ==  -1)
								&&(
										(cfileSysName.indexOf("SLOT") == -1 ) ||
										( !getRouterModel().startsWith("36") ) ) )
							// slots are excluded on 36xx models
							fileSystems.addElement(fileSysName);
					}
					catch(NumberFormatException nfe)
					{
						JLog.printStackTrace(nfe);
					}
				}
			}   // end of parsing the lines

		}
		catch(Exception e )
		{
			JLog.printStackTrace(e);
			JLog.debug("JSDMUpdateAPIWrapper.getValidFileSystems(), exception = "+e);
			return null;
		}

		return fileSystems;
	}

	// Retrieve version.txt file from the router
	public String getVersionFileFromRouter( IOSCmdService comm, String tar_file ) {

		BufferedReader buffReader = null;
		InputStream is = null;
		URLConnection urlC = null;
		URL baseUrl = null;
		StringBuffer sb = new StringBuffer();
		String strResourceUrl ="";
		String strRouterBaseUrl = "";
		String tarExt = ".tar";
		String tarName = "";
		String returnStr = null;
		String strLine = null;
		byte [] byteBuff = null;
		int c = 0;
		String location="";
		String port = "";
		String user = JMiscUtil.getUpdateEngine().get_username();
		String pass = JMiscUtil.getUpdateEngine().get_password();


		try
		{
			location = getAppLocationOnRouter( comm, null );
			// version.txt is fetched only when the tar name appears in the file system listing;
			// otherwise the method returns null.
			if(getFilesOnRouter( comm, location ).indexOf( tar_file  ) != -1)
			{
				port = getHttpPortFromRouter( comm);
				if( port == null )
					return null;// if port is null it implies
				// the instance of IOS does not support the command
				// thus we cant get the HTTP port so return null
				if( port.length() > 0)
					port = new StringBuffer(":").append(port).toString();

				strRouterBaseUrl = new StringBuffer( "http://" ).append( comm.getIPAddress() ).append( port ).toString();
			}  
			else
				return null;

			// The tar name without ".tar" names the archive folder. For "sdm.tar" on flash, the
			// first URL ends "/archive/flash:sdm/sdm/version.txt" and the fallback ends
			// "/archive/flash:sdm/version.txt".
			if( tar_file.indexOf(tarExt) != -1 )
				tarName =	tar_file.substring(0,tar_file.indexOf(tarExt));

			try
			{
				// Try to get version.txt inside the folder named after the archive

				strResourceUrl = new StringBuffer(strRouterBaseUrl).append("/archive/").append(location).append(":").append(tarName).append("/"+tarName+"/").append(VERSION_FILE).toString();		    
				urlC = getHttpConnection(strResourceUrl,user,pass);
				is = urlC.getInputStream();
			}
			catch(IOException temExcep)
			{
				JLog.printStackTrace(temExcep);
				// Try to get version.txt in root folder of archive
				strResourceUrl = new StringBuffer(strRouterBaseUrl).append("/archive/").append(location).append(":").append(tarName).append("/").append(VERSION_FILE).toString();
				urlC = getHttpConnection(strResourceUrl,user,pass);
				is = urlC.getInputStream();
			}
			// Lines are rejoined with "\n". An IOException on both tries returns null.
			buffReader = new BufferedReader(new InputStreamReader(is));
			byteBuff = new byte[8192];
			while((strLine=buffReader.readLine())!=null)
			{
				sb.append(new StringBuffer(strLine).append("\n").toString());
			}
			returnStr = sb.toString();
		}
		catch( IOException ex )
		{
			JLog.printStackTrace(ex);
			returnStr = null;
		}
		finally
		{
			try
			{
				if(is !=null) { is.close(); }
			}
			catch(IOException ioe) {
				JLog.printStackTrace(ioe);
				ioe.printStackTrace();
			}
		}
		return returnStr;
	}


	// If user has choosen on the choose backup folder to takes the backup in this function returns true else returns false
	public boolean isBackup()
	{
		return _nBackup;
	}

	// Check if the file system exists
	public static boolean isFileSysPresent ( IOSCmdService comm, String fileSysName )
	{
		try
		{
			// The file system counts as absent only when the output has "%" or "error" and lacks
			// "bytes available". An exception also means absent.
			IOSCmdResponse[] resp = comm.exec( new String[] { new StringBuffer( "show " ).append( fileSysName ).append( ":" ).toString() } );
			if( ( resp[0].getOutput().trim().toLowerCase().indexOf( "%" ) != -1 ||
					resp[0].getOutput().trim().toLowerCase().indexOf( "error" ) != -1 ) &&
					!resp[0].getOutput().trim().toLowerCase().contains( "bytes available" )  ) {
				return false;
			} else {
				return true;
			}
		}
		catch( Exception e )
		{
			JLog.printStackTrace(e);
			JLog.debug("JSDMUpdateAPIWrapper.isFileSysPresent(), exception = "+e);
			return false;
		}
	} // end of isFileSysPresent

	// Return if the number of flash files exceed limit
	public boolean isFilesLimitExceeded(  )
	{
		return _filesLimitExceeded;
	}

	// Return if the memory is Sufficient
	public boolean isMemorySufficientForUpdates(Vector currentFiles, Vector newFiles, long newSize, IOSCmdService comm) throws Exception
	{
		// Checks in two stages. If current free space covers newSize, the answer depends on the
		// file-count limit alone. Otherwise the space of deleted entries and of the current files,
		// which will be replaced, is added. If that is enough, a squeeze is flagged.
		// FILES_LIMIT_EXCEEDED makes both stages return false.
		JLog.debug("JSDMUpdateAPIWrapper.isMemorySufficientForUpdates, Current files = " + currentFiles);
		JLog.debug("JSDMUpdateAPIWrapper.isMemorySufficientForUpdates, New files = " + newFiles );
		JLog.debug("JSDMUpdateAPIWrapper.isMemorySufficientForUpdates, Size of new files = " + newSize);

		long lTotalSpace = 0;
		long lFreeSpace = 0;
		IOSCmdResponse[] rsps = null;
		int iSqueezeCheck = 0;
		String appLocation = null;

		// the device may not have any .tar file yet
		if( currentFiles.size() != 0 )
		{
			// The first current file that yields a location decides it. Once the location cache is
			// set, that is always the cached value.
			for( int i = 0; i < currentFiles.size() && appLocation==null; i++)
			{
				appLocation = getAppLocationOnRouter( comm, (String)currentFiles.elementAt(i));
			}
		}
		else
		{
			// get the default location
			appLocation = getAppLocationOnRouter( comm, null);
		}
		// if it couldnt find the location the comparison
		// must fail. Throw an exception
		if( appLocation==null)
		{
			throw new Exception("Memory check could not be done as location of application on router could not be determined.");
		}
		JLog.debug("isMemorySufficientForUpdates(), location of <app>.tar = "+appLocation);

		// This listing is taken before performSqueezeLogic, which runs its own "dir /all".
		rsps = comm.exec (new String[] {new StringBuffer("dir ").append(appLocation).append(":").toString()});

		iSqueezeCheck = performSqueezeLogic( currentFiles, newFiles, comm, appLocation );
		JLog.debug("returned from performSqueezeLogic() = "+iSqueezeCheck);

		StringTokenizer st = new StringTokenizer(rsps[0].getOutput(),"\n");
		while (st.hasMoreTokens())
		{
			String s = st.nextToken();

			int end = s.toLowerCase().indexOf("bytes free");;
			// From "bytes free", the scan steps back over non-digits and then over digits, so
			// "(12345 bytes free)" gives 12345.
			if (end > 0)
			{
				//Skip the characters
				for ( ; end > 0 && !Character.isDigit(s.charAt(end-1)); end --);
				int beg = end-1;
				for ( ; beg > 0 && Character.isDigit(s.charAt(beg-1)); beg --);
				if (beg > 0)
				{
					lFreeSpace = Long.parseLong(s.substring(beg, end));
					JLog.debug( "Actual free space = " + lFreeSpace);
					if( lFreeSpace >= newSize ) {
						if (iSqueezeCheck == FILES_LIMIT_EXCEEDED) { return false; }
						if (iSqueezeCheck == UPDATE_WITH_SQUEEZE) { setSqueezeNeeded(true); }
						return true;
					}
				}
			}
		}



		StringTokenizer st1 = new StringTokenizer(rsps[0].getOutput(),"\n");
		while (st1.hasMoreTokens())
		{
			String s = st1.nextToken();

			int end = s.toLowerCase().indexOf("bytes total");
			if (end > 0)
			{
				//Skip the characters
				for ( ; end > 0 && !Character.isDigit(s.charAt(end-1)); end --); ;
				int beg = end-1;
				for ( ; beg > 0 && Character.isDigit(s.charAt(beg-1)); beg --); ;
				if (beg > 0)
				{
					lTotalSpace = Long.parseLong(s.substring(beg, end));
				}
			}
		}

		_totalBytes = lTotalSpace;

		// add the space of deleted files and of files that will be replaced
		rsps = comm.exec( new String[] {new StringBuffer("dir /all ").append(appLocation).append(":").toString()} );
		StringTokenizer st2 = new StringTokenizer( rsps[0].getOutput(), "\n" );
		while (st2.hasMoreElements())
		{
			Vector vectOuputLine = new Vector(1,1);
			String strLine = st2.nextToken().trim();
			StringTokenizer stOutputLine = new StringTokenizer( strLine );
			while( stOutputLine.hasMoreTokens() )
			{
				vectOuputLine.addElement( stOutputLine.nextToken().trim() );
			}
			if( vectOuputLine.size() > 0 )
			{
				try{
					long res1 = Long.parseLong( (String)vectOuputLine.elementAt(0) );
					long res2 = Long.parseLong( (String)vectOuputLine.elementAt(2) );
					String strLineFile =  ((String)vectOuputLine.elementAt(vectOuputLine.size()-1)).trim();
					// deleted files are shown as [name]; this also allows content which has [] as part of its name
					if( strLineFile.startsWith("[") && strLineFile.endsWith("]"))
					{
						// Deleted entries appear as "[name]", and their padded size counts as
						// reclaimable.
						lFreeSpace += getFileSpaceOnRouter(Long.parseLong((String)vectOuputLine.elementAt(2)));
					}
					else
						for( int i = 0; i < currentFiles.size(); i++)
						{
							String strCurrentFile = (String)currentFiles.elementAt( i );

							// Case-insensitive match, so a current file listed in another case
							// still counts as freed.
							if(strCurrentFile.equalsIgnoreCase(strLineFile))
							{
								lFreeSpace += getFileSpaceOnRouter(Long.parseLong((String)vectOuputLine.elementAt(2)));
							}
						}
				}
				catch( Exception e )
				{
					JLog.printStackTrace(e);
				}
			}
		}

		JLog.debug( "Yet to be freed space = " + lFreeSpace);
		if( lFreeSpace >= newSize )
		{
			if (iSqueezeCheck == FILES_LIMIT_EXCEEDED) { return false; }
			else {
				// Reaching this point relies on space from deleted and replaced files, so a
				// squeeze is requested.
				setSqueezeNeeded(true);
				return true;
			}
		}

		return false;
	}

	// Return true if older version of IPS is installed
	public boolean isOldIPSInstalled()
	{
		// True when any listing line mentions "ips.tar". The location is the cached one once set.
		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
		final String IPS_FILE = "ips.tar";
		try
		{

			String location = getAppLocationOnRouter( comm, IPS_FILE );
			IOSCmdResponse[] resp = comm.exec( new String[] { "dir "+location+":" } );
			String response = resp[0].getOutput();
			if(response != null && response.trim().length() > 0 )
			{
				StringTokenizer stz = new StringTokenizer(response.trim(),"\n");
				while(stz.hasMoreTokens())
				{
					String lineStr = stz.nextToken();
					if(lineStr.indexOf(IPS_FILE) != -1)
						return true;
				}
			}
		}
		catch( IOSCmdServiceException icse )
		{
			JLog.printStackTrace(icse);
			icse.printStackTrace();
		}
		return false;
	}

	// Return True if you need squeeze
	public boolean isSqueezeNeeded()
	{
		return _squeezeRequired;
	}

	public boolean is_defaultFileSystemPresent() {
		return _defaultFileSystemPresent;
	}

	// Decide from the number of flash files whether the update fits with or without squeeze
	public int performSqueezeLogic( Vector currentFiles, Vector newFiles, IOSCmdService comm, String sdmLocation) throws Exception
	{
		// Counts the entries in "dir /all" whose first and third tokens are numbers, then compares
		// them with the model's file limit. The limit is 32 on C8*, SB10*, or 17* with 12.2(13)T,
		// 64 on other 12.2 images, and 256 otherwise.
		IOSCmdResponse[] resp = null;
		int iTotalFlashFiles = 0;
		int iNewFiles = 0;
		int iOldFiles = 0;
		int iDeletedFiles = 0;   // As we will retain the deleted files we substract from
		// the total file size.
		StringTokenizer sTz = null;
		String newVersion = null;
		boolean bDowngrade = false;
		Vector newHomeFiles = null;

		resp = comm.exec( new String[] { new StringBuffer("dir /all ").append(sdmLocation).append(":").toString() } );
		sTz = new StringTokenizer( resp[0].getOutput(), "\n" );
		while (sTz.hasMoreTokens())
		{
			Vector vectOuputLine = new Vector(1,1);
			String strLine = sTz.nextToken().trim();
			StringTokenizer stOutputLine = new StringTokenizer( strLine );
			while( stOutputLine.hasMoreTokens() )
			{
				vectOuputLine.addElement( stOutputLine.nextToken().trim() );
			}
			if( vectOuputLine.size() > 0 )
			{
				try
				{
					long res1 = Long.parseLong( (String)vectOuputLine.elementAt(0) );
					long res2 = Long.parseLong( (String)vectOuputLine.elementAt(2) );
					iTotalFlashFiles++;
				}
				catch( Exception e )
				{
					JLog.printStackTrace(e);
					continue;
				}
				String strFileName =  ((String)vectOuputLine.elementAt(vectOuputLine.size()-1)).trim();
				if( strFileName.startsWith("[") && strFileName.endsWith("]") )
				{
					iDeletedFiles++;
				}
				else
				{
					// count the current files that are on flash
					for( int i = 0; i < currentFiles.size(); i++)
					{
						String strTempFileName = (String)currentFiles.elementAt( i );
						// Exact, case-sensitive match against the current files.
						if( strFileName.equals(strTempFileName))
							iOldFiles++;
					}
				}
			}
		}

		// The count ends up equal to newFiles.size().
		for( int i = 0; i < newFiles.size(); i++)
		{
			String strNewFile = (String)newFiles.elementAt( i );
			strNewFile = strNewFile.trim();
			iNewFiles++;
		}

		JLog.debug( "Total Files on Flash = " + iTotalFlashFiles );
		JLog.debug( "No of new SDM Files = " + iNewFiles );
		JLog.debug( "No of SDM Files on Flash = " + iOldFiles );
		JLog.debug( "No of deleted Files on Flash = "+iDeletedFiles );

		int iMaxFileNum = 256;

		// iSum1 is the file count without a squeeze; iSum2 is the count once deleted entries and
		// replaced files are gone. With 250 entries (10 deleted, 4 current) and 8 new files, iSum1
		// is 258, above 256, and iSum2 is 244, giving UPDATE_WITH_SQUEEZE.
		int iSum1 = iTotalFlashFiles + iNewFiles;
		int iSum2 = iSum1 - ( iOldFiles + iDeletedFiles );

		String strRouterModel = getRouterModel();
		if(strRouterModel == null) {
			throw new Exception("performSqueezeLogic(), router model returned as null");
		}

		if ( strRouterModel.trim().startsWith("C8") || strRouterModel.trim().startsWith("SB10") || 
				(strRouterModel.trim().startsWith("17") && (getIOSVersion().indexOf("12.2(13)T") != -1)) )
		{
			iMaxFileNum = 32;
		}
		else if (getIOSVersion().indexOf("12.2") != -1)
		{
			iMaxFileNum = 64;
		}

		if (iSum1 <= iMaxFileNum) {
			return UPDATE_WITHOUT_SQUEEZE;
		} else if (iSum2 <= iMaxFileNum) {
			return UPDATE_WITH_SQUEEZE;
		} else {
			// Set here and never cleared by this class.
			setFilesLimitExceeded(true);
			return FILES_LIMIT_EXCEEDED;
		}
	}



	// Store the newAppLocation to static var in this class
	public static void setAppLocationOnRouter(String loc)
	{
		// Overrides the cache, so every later getAppLocationOnRouter call returns this value.
		_appLocation = loc;
	}

	// Store the Available Bytes on flash
	public void setAvailableBytes(IOSCmdService comm, String location) throws IOSCmdServiceException
	{
		long lAvailSpace = 0;
		IOSCmdResponse[] rsps = null;
		rsps = comm.exec (new String[] {new StringBuffer("dir ").append(location).append(":").toString()});
		StringTokenizer st = new StringTokenizer(rsps[0].getOutput(),"\n");
		while (st.hasMoreTokens())
		{
			String s = st.nextToken();

			// Same parse as in isMemorySufficientForUpdates. The value is 0 when no "bytes free"
			// line is found.
			int end = s.toLowerCase().indexOf("bytes free");
			if (end > 0)
			{
				//Skip the characters
				for ( ; end > 0 && !Character.isDigit(s.charAt(end-1)); end --);
				int beg = end-1;
				for ( ; beg > 0 && Character.isDigit(s.charAt(beg-1)); beg --);
				if (beg > 0)
				{
					lAvailSpace = Long.parseLong(s.substring(beg, end));
				}
			}
		}

		_availableBytes = lAvailSpace;
	}

	// Store Backup Option
	public void setBackup(boolean _nBackup)
	{
		this._nBackup = _nBackup;
	}

	// Store backup directory clicked by user
	public void setBackupDir(String _backupDir)
	{
		this._backupDir = _backupDir;
	}

	// Set if limit of flash files exceeds
	public void setFilesLimitExceeded(boolean flag)
	{
		_filesLimitExceeded = flag;
	}


	// Store SDM Location
	public static void setSDMLocation(String SDMLocation)
	{
		_SDMLocation = SDMLocation;
	}

	// Store Squeeze Flag
	public void setSqueezeNeeded(boolean flag)
	{
		_squeezeRequired = flag;
	}

	// Store Total Bytes on flash
	public void setTotalBytes(IOSCmdService comm, String location) throws IOSCmdServiceException
	{
		long lTotalSpace = 0;
		IOSCmdResponse[] rsps = null;
		rsps = comm.exec (new String[] {new StringBuffer("dir ").append(location).append(":").toString()});
		StringTokenizer st = new StringTokenizer(rsps[0].getOutput(),"\n");
		while (st.hasMoreTokens())
		{
			String s = st.nextToken();

			// The value is 0 when no "bytes total" line is found. "31932416 bytes total" gives
			// 31932416.
			int end = s.toLowerCase().indexOf("bytes total");
			if (end > 0)
			{
				//Skip the characters
				for ( ; end > 0 && !Character.isDigit(s.charAt(end-1)); end --);
				int beg = end-1;
				for ( ; beg > 0 && Character.isDigit(s.charAt(beg-1)); beg --);
				if (beg >= 0)
				{
					lTotalSpace = Long.parseLong(s.substring(beg, end));
				}
			}
		}

		_totalBytes = lTotalSpace;
	}

	// Do Squeeze here depending upon the user selection in the sequeeze screen.
	public static boolean squeezeRouter( IOSCmdService comm, String sdmLocation  )
	{

		// Returns true when the output contains neither "%" nor "error". The previous timeout is
		// restored in finally.
		int currTimeOut = 0;
		IOSCmdResponse[] resp = null;
		String cmdOutput = null;

		try
		{
			// allow up to 30 minutes for the squeeze
			currTimeOut = comm.getTimeout();
			comm.setTimeout(1800000);
			// PAI services run the command without a prompt handler
			if(comm instanceof PAIIOSCmdService){
				resp = comm.exec( new String[] {new StringBuffer("squeeze ").append(sdmLocation).append(":").toString() } );
			} else {
				resp = comm.exec( new String[] {new StringBuffer("squeeze ").append(sdmLocation).append(":").toString() },
						new PromptHandlerIf(){
					public String handle(String[] devOutput) {
						// "[confirm]" is answered with Enter to accept.
						if (devOutput[devOutput.length-1].toLowerCase().indexOf("[confirm]") > -1) return "\r\n";
						else return null;}
				} );
			}
			cmdOutput = resp[0].getOutput().trim().toLowerCase();
			JLog.debug( "JSDMUpdateAPIWrapper.squeezeRouter(), cmdOutput = "+cmdOutput);

			if( cmdOutput.indexOf( "%" ) == -1 && cmdOutput.indexOf( "error" ) == -1 )
			{
				return true;
			}
			else
				return false;
		}
		catch( IOSCmdServiceException icse )
		{
			JLog.printStackTrace(icse);
			JLog.printStackTrace(icse);
			return false;
		}
		finally
		{
			try { comm.setTimeout(currTimeOut); }
			catch(IOSCmdServiceException icse )
			{ icse.printStackTrace(); }
		}
	}

} // end of JSDMUpdateAPIWrapper class
