/*
 * Builds the INI-style text report that discover returns, covering flash memory, installed
 * applications, WebVPN package versions, language and old IPS state. discover reads drive data
 * from the update engine's API wrapper into a [Memory] section. It then asks the router for
 * installed applications and writes an [Applications] section, calling writeWebVPNDetails when
 * discoverWebVPNImage finds WebVPN context support. writeWebVPNDetails prefers versions reported
 * by getInstalledVersionFromRouter. For a package with no installed version, it falls back to
 * files on flash found by getFileNameSizeFromRouter, reading each version with
 * getVersionFromFileName.
 */
package com.cisco.updateengine;

import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class JDiscoverFlash
{
    public static final String CSDPackage = "csd";
    public static final String SVCPackage = "svc";
    
    public static String discover(IOSCmdService cmdsvc)
    {
        JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
        Vector vFlashInfo = api.getFlashInfo();
        // This flag decides two things: whether each drive gets its own "[name]" header, and
        // whether "DefaultFileSys = NO" can be written below.
        boolean bDefaultFS = api.is_defaultFileSystemPresent();

        StringBuffer sbDrives = new StringBuffer();
        StringBuffer sbFlashInfo = new StringBuffer();
        JFlashInfo defFlashInfo = null;
        // The drive whose name equals this location is kept as defFlashInfo, for the
        // low-free-space check after the loop.
        String defFileSysName = JSDMUpdateAPIWrapper.getSDMLocationOnFlash();
        for (int i = 0; i < vFlashInfo.size(); i++)
        {
            JFlashInfo info = (JFlashInfo)vFlashInfo.elementAt(i);
            // Drive names are joined with commas, so drives flash and slot0 give "flash,slot0".
            if (sbDrives.length() != 0)
                sbDrives.append(",");

            sbDrives.append(info.get_name());

            if (defFileSysName != null && defFileSysName.equals(info.get_name()))
                defFlashInfo = info;

            // Without a default file system each drive's lines sit under their own "[name]"
            // header. With one, all drives' lines follow [Memory] with no header.
            if (!bDefaultFS)
                sbFlashInfo.append("\n").append("[").
                    append(info.get_name()).append("]\n");

            sbFlashInfo.append("TotalMemory =").
                append(Long.toString(info.gettotalFlash())).append("\n");

            sbFlashInfo.append("AvailableMemory =").
                append(Long.toString(info.getavailFlash())).append("\n");

            // This writes the list built so far, not just this drive's name, so the second drive's
            // line reads "Drive =flash,slot0".
            sbFlashInfo.append("Drive =").append(sbDrives.toString()).append("\n");
        }
        StringBuffer sb = new StringBuffer("[Memory]");

        // NO is written when there is no default file system. It is also written when the model
        // string starts with '7', the default drive was found and its free space is under 5 MB.
        // Integer division decides the threshold: 5,000,000 bytes gives 5000000/1024/1024 = 4,
        // which is below 5, while 5,242,880 gives exactly 5, which is not.
        if (!bDefaultFS || (JSDMUpdateAPIWrapper.getRouterModel().indexOf('7') == 0 && defFlashInfo != null
            && (defFlashInfo.getavailFlash()/1024/1024) < 5))
        {
            sb.append("\nDefaultFileSys = NO");
            sb.append("\nDrives=").append(sbDrives.toString());
        }
        sb.append("\n");
        sb.append(sbFlashInfo.toString());

        //look for details on installed apps if CD exists.
        Hashtable apps = JMiscUtil.getUpdateEngine().getAppsOnCD();
        // Only the first SDF file name of the IPS package on the CD is reported.
        JPackage japp = (JPackage)apps.get("IPS");
        Vector sdffiles = japp.getSDFFiles();
        if (sdffiles != null && sdffiles.size() != 0)
            sb.append("\nIPSsdfFile = ").append((String)sdffiles.elementAt(0)).append("\n");

        //add installed app details
        boolean bHTTPEnabled_AdHoc = false;
        // HTTP is switched on only for the getAppInfo call, and switched back off only when this
        // method was the one that enabled it.
        if (!DiscoverHTTPS.isHTTPEnabled())
        {
            ConfigEngine.enableHTTP(true);
            bHTTPEnabled_AdHoc = true;
        }

        Hashtable installedApps =
            JMiscUtil.getUpdateEngine().getAPIWrapper().getAppInfo(cmdsvc);

        if (bHTTPEnabled_AdHoc)
            ConfigEngine.enableHTTP(false);

        Enumeration en = installedApps.elements();

        // The section header is written once, and WebVPN lines are appended inside the same
        // section.
        if (en != null && en.hasMoreElements())
        {
            sb.append("\n[Applications]").append("\n");
            while (en.hasMoreElements())
            {
                JPackage appinfo = (JPackage)en.nextElement();
                if (appinfo != null)
                {
                    sb.append(appinfo.get_name()).append(" = ");
                    sb.append(appinfo.get_version());
                    sb.append("\n");
                }
            }


            /*
             * Let's update the WebVPN information.  It is possible that if installedapps is
             * not 0, then the webvpn info may not be displayed by above statement.
             */
            if (discoverWebVPNImage())
            {
                sb.append(writeWebVPNDetails());
            }
        }
        else
        {
            // With no installed applications, the section header appears only if the image
            // supports WebVPN.
            if (discoverWebVPNImage())
            {
                sb.append("\n[Applications]").append("\n");
                sb.append(writeWebVPNDetails()).append("\n");
            }

        }


        //add language
        if (installedApps.size() != 0)
        {
            // The language comes from the first package found, in the order SDM, ES, IPS, WLAN. If
            // none is installed, no Language line is written.
            JPackage app = (JPackage)installedApps.get("SDM");

            if (app == null)
                app = (JPackage)installedApps.get("ES");
            if (app == null)
                app = (JPackage)installedApps.get("IPS");
            if (app == null)
                app = (JPackage)installedApps.get("WLAN");

            if (app != null)
            {
                sb.append("\nLanguage = ").append(app.get_language()).append("\n");
            }

        }

        //add IPS Old
        if ((installedApps.get("IPS") == null))
        {
            if (JMiscUtil.getUpdateEngine().
                    getAPIWrapper().isOldIPSInstalled())
                sb.append("IPS=OLD \n");
        }

        return sb.toString();
    }


    /**
     * Returns true if the router image supports WebVPN contexts.
     */
    public static boolean discoverWebVPNImage()
    {
        boolean isWebVPNImage = false;
        IOSCmdService cmdsvc = JMiscUtil.getUpdateEngine().getCmdsvc();
        StringBuffer sb = new StringBuffer();
        // The help output of this command is searched for "context". Any exception is logged and
        // the image is treated as unsupported. The engine's own command service is used here, not
        // the one passed to discover.
        String[] cli = {"show webvpn ?"};
        IOSCmdResponse[] replies = null;

        try
        {
            replies = cmdsvc.exec(cli);

            if (XDMDiscovery.getOptionSupportedOnCmd(replies[0], "context"))
            {
                isWebVPNImage = true;
                return isWebVPNImage;
            }

        }
        catch (Exception ex)
        {
            JLog.printStackTrace(ex);
            ex.printStackTrace();
        }

        return isWebVPNImage;
    }

    /**
     * Returns the router files whose names start with the given pattern,
     * mapped to their sizes.
     */
	public static Hashtable getFileNameSizeFromRouter (String filePattern)
	{
		
		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
		// This wrapper query runs first and its return value is ignored; only the wrapper's static
		// name-to-size table is read afterwards.
		JMiscUtil.getUpdateEngine().getAPIWrapper().getAppLocationOnRouter(comm, null);
	
		Hashtable nameSizeTable = null;
        nameSizeTable = JSDMUpdateAPIWrapper.getFileSizePairFromRouter();
		
        Hashtable CSDSVCTable = new Hashtable();
        
        Enumeration enumtable = nameSizeTable.elements();
        int size = nameSizeTable.size();
        Enumeration keys = nameSizeTable.keys();
        
        while (keys.hasMoreElements())
        {
        	String fileName = (String)keys.nextElement();
        	String fileSize =   (String)nameSizeTable.get(fileName);

        	// The prefix match is case-sensitive, and sizes are kept as the strings from the
        	// table, so pattern "sslclient" keeps every file name starting with it.
        	if (fileName.startsWith(filePattern))
            		CSDSVCTable.put(fileName,fileSize);
            
        }
        
    	return CSDSVCTable;
       
	}
	
	
	public static String getInstalledVersionFromRouter (String packageName){
		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
    	String  version = null;
		String fileNameonRouter= "";
		
		 String[] whatInstalledCmd = new String[1];
		 // For packageName "csd" this gives "show webvpn install status csd".
		 whatInstalledCmd[0] = new StringBuffer("show webvpn install status ").append(packageName).toString();
	        
		try{
			IOSCmdResponse[] result = comm.exec(whatInstalledCmd);
			if (result == null || result.length < 0){ 
				return null;
			}
			StringReader str_reader = new StringReader(result[0].getOutput().trim());
			LineNumberReader line_reader = new LineNumberReader(str_reader);
			String firstLine = line_reader.readLine();
			// A first line starting with "No" means nothing is installed. Otherwise the second
			// line is taken as the file name and the third as the version. After an exception, the
			// version read so far is returned.
			if(firstLine.startsWith("No"))
				return null;
			else{
				fileNameonRouter = line_reader.readLine();	
				version = line_reader.readLine();
				}
			
			}
		catch (Exception ex)
        {
			ex.printStackTrace();
			 JLog.printStackTrace(ex);
        }
		
		return version;
	}
	
	public static String getVersionFromFileName (String fileName){
		String version = null;
        int i = 0;
         
        StringTokenizer stVersionTokenizer = new StringTokenizer(fileName.substring(0,fileName.indexOf(".pkg")), "-" );
      
        String tokenArray[] = null;
        tokenArray = new String[stVersionTokenizer.countTokens()];
        while(stVersionTokenizer.hasMoreTokens()){
        	tokenArray[i++] = stVersionTokenizer.nextToken();
        }
         
        version = tokenArray[2];

        return version;
	}
	
	public static StringBuffer writeWebVPNDetails (){
		StringBuffer sb = new StringBuffer();
		
		/*
		 * capture CSD information
         */
		String CSDInstalledVersion = null;
		
		CSDInstalledVersion = getInstalledVersionFromRouter(CSDPackage);
        if(CSDInstalledVersion != null) {
        	CSDInstalledVersion = CSDInstalledVersion.replaceAll(",", ".");
		 	sb.append(new StringBuffer("CSD-Installed = ").append(CSDInstalledVersion).toString());
			sb.append("\n");
        }
		
        String SVCInstalledVersion = null;
		
		SVCInstalledVersion = getInstalledVersionFromRouter(SVCPackage);
        if(SVCInstalledVersion != null){
        	SVCInstalledVersion = SVCInstalledVersion.replaceAll(",", ".");
        	sb.append(new StringBuffer("SVC-Installed = ").append(SVCInstalledVersion).toString());
        	sb.append("\n");
        }
        
        
		 Hashtable CSDTable = new Hashtable();
		 
        // Flash files are scanned only when the router reported no installed CSD version.
        if(CSDInstalledVersion == null){
			 CSDTable = getFileNameSizeFromRouter("securedesktop");
			 if(CSDTable.size() > 0)
			 {
				Enumeration enumName = CSDTable.keys();
			
				String fileName = null;
				String CSDVersion = null;
				String CSDfileSize =  null;
				long totalCSD = 0;
				
			    StringBuffer CSDVersionList1= new StringBuffer();

				int i = 0;
				
				while(enumName.hasMoreElements()){
					fileName = (String )enumName.nextElement();
					CSDfileSize = (String)CSDTable.get(fileName);
					
					if (CSDfileSize != null){
						// Sizes are summed as parsed longs, and an entry with no size adds
						// nothing.
						totalCSD += Long.parseLong(CSDfileSize);
					}
					CSDVersion = getVersionFromFileName(fileName);
					
					// With more than one file, each version gets a trailing comma, which is cut
					// after the loop: "a,b," becomes "a,b". The order follows the Hashtable key
					// enumeration, so it is not sorted.
					if(CSDTable.size() > 1) 
					{					
						CSDVersionList1.append(CSDVersion).append(",");

					}
					else
						CSDVersionList1.append(CSDVersion);				
				}
				
				String CSDFinalVersion = CSDVersionList1.toString();
		 
				if (CSDFinalVersion.endsWith(",")){
					int endComma = CSDFinalVersion.lastIndexOf(",");
					CSDFinalVersion = CSDFinalVersion.substring(0,endComma);
				}
				sb.append(new StringBuffer("CSD-Flash = ").append(CSDFinalVersion).toString());
				sb.append("\n");
				sb.append("CSD-FileSizeonFlash = ").append(totalCSD);
				sb.append("\n");
		     }
        }
		
		
		if(SVCInstalledVersion == null){
		
			 Hashtable SVCTable = null;
			 
			 SVCTable = getFileNameSizeFromRouter("sslclient");
			 
			 if(SVCTable.size() > 0)
			 {
				Enumeration enumName1 = SVCTable.keys();
			
				String fileName = null;
				String SVCVersion = null;
				String SVCVersionList= null;
				String SVCfileSize =  null;
				long totalSVC = 0;
				
				while(enumName1.hasMoreElements()){
					fileName = (String )enumName1.nextElement();
					SVCfileSize = (String)SVCTable.get(fileName);
					
					if(SVCfileSize != null){
						totalSVC += Long.parseLong(SVCfileSize);
					}
					
					SVCVersion = getVersionFromFileName(fileName);
					
					if(SVCTable.size() > 1) 
						SVCVersionList = new StringBuffer(SVCVersionList == null ? "" : SVCVersionList).append(SVCVersion).append(",").toString();
					else
						SVCVersionList = SVCVersion;				
				}
				
				String SVCFinalVersion = SVCVersionList.toString();
		 
				if (SVCFinalVersion.endsWith(",")){
					SVCFinalVersion = SVCFinalVersion.substring(0,SVCFinalVersion.lastIndexOf(","));
				}
				sb.append(new StringBuffer("SVC-Flash = ").append(SVCFinalVersion).toString());
				sb.append("\n");
			
				sb.append("SVC-FileSizeonFlash = ").append(totalSVC);
		     }

			    // This newline is written whenever no SVC version was installed, even if no
			    // sslclient files were found.
			    sb.append("\n");	    		    
		}
		return sb;
	}

}
