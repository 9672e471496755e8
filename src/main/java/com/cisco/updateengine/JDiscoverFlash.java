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

/**
 * This is the handler for all the Discovery of Flash Memory
 * information, Flash Drives Available etc., and Installed SDM Info.
 */

public class JDiscoverFlash
{
    /**
     * Package names passed to "show webvpn install status".
     */
    public static final String CSDPackage = "csd";
    public static final String SVCPackage = "svc";

	/**
	 * This method collects the Available Memory, Total Memory and
	 * Available Drives of the router's file systems together with the
	 * installed applications, and returns them as a String.
	 */
	public static String discover(IOSCmdService cmdsvc)
	{

        // get filesystem information from JSDMUpdateAPIWrapper
        JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
        // getFlashInfo clears the wrapper's default-file-system flag when it falls back to
        // scanning all file systems, so it must run before is_defaultFileSystemPresent() is read.
        Vector vFlashInfo = api.getFlashInfo();
        boolean bDefaultFS = api.is_defaultFileSystemPresent();
        StringBuffer sbDrives  = new StringBuffer();
        StringBuffer sbFlashInfo = new StringBuffer();
        JFlashInfo defFlashInfo = null;
        String defFileSysName = JSDMUpdateAPIWrapper.getSDMLocationOnFlash();
        for (int i = 0; i < vFlashInfo.size(); i++) {
            JFlashInfo info = (JFlashInfo)vFlashInfo.elementAt(i);
            // Drives are joined with commas as the loop goes, so each "Drive =" line lists every
            // drive seen so far. With flash then slot0, the lines read "flash" and "flash,slot0".
            if (sbDrives.length() != 0) {
                sbDrives.append(",");
            }
            sbDrives.append(info.get_name());
            //keep default file system information
            if (defFileSysName != null && defFileSysName.equals(info.get_name())) {
                defFlashInfo = info;
            }
            if (!bDefaultFS) {
                // print a section header per file system only when there is no default one
                sbFlashInfo.append("\n[").append(info.get_name()).append("]\n");
            }
            sbFlashInfo.append("TotalMemory =").append(Long.toString(info.gettotalFlash())).append("\n");
            sbFlashInfo.append("AvailableMemory =").append(Long.toString(info.getavailFlash())).append("\n");
            sbFlashInfo.append("Drive =").append(sbDrives.toString()).append("\n");
        }
        // The size test uses whole megabytes. 5,000,000 free bytes is 4 after two integer
        // divisions by 1024, so a model whose name starts with '7' reports DefaultFileSys = NO.
        StringBuffer sb = new StringBuffer("[Memory]");
        //output DefaultFileSys = NO when there is no default file system,
        //or on a 7xx model whose default file system has less than 5 MB free
        if (!bDefaultFS || ( ((JSDMUpdateAPIWrapper.getRouterModel().indexOf('7'))== 0) &&
                             defFlashInfo != null &&
                             (defFlashInfo.getavailFlash() / 1024 / 1024) <
                             5) ){
            sb.append("\nDefaultFileSys = NO");
            sb.append("\nDrives=").append(sbDrives.toString());
        }
        sb.append("\n");
        sb.append(sbFlashInfo.toString());

        // Display the sdf file name of the IPS package on the CD
        Hashtable apps = JMiscUtil.getUpdateEngine().getAppsOnCD();
        // The CD package table must contain an "IPS" entry, because japp is used without a null
        // check.
        JPackage japp = (JPackage)apps.get("IPS");
        Vector sdffiles = japp.getSDFFiles();
        if (sdffiles != null && sdffiles.size() != 0) {
            sb.append("\nIPSsdfFile = ").append((String)sdffiles.elementAt(0)).append("\n");
        }


        // getAppInfo reads each version.txt over HTTP. HTTP is therefore switched on for that call
        // and switched back off only if it was off before.
        boolean bHTTPEnabled_AdHoc = false;
        if (!DiscoverHTTPS.isHTTPEnabled()) {
            ConfigEngine.enableHTTP(true);
            bHTTPEnabled_AdHoc = true;
        }


        Hashtable installedApps = JMiscUtil.getUpdateEngine().getAPIWrapper().getAppInfo(cmdsvc);

        if (bHTTPEnabled_AdHoc) {  // restore it to disabled state
            ConfigEngine.enableHTTP(false);
        }

		// The "[Applications]" header is written once: either for installed packages or, when
		// there are none, only if the router runs a WebVPN image.
		Enumeration sdmenum = installedApps.elements();
        //we need to check for applications before appending the output;
        //when there are no applications we still need to look for a webvpn image
        if(sdmenum != null && sdmenum.hasMoreElements()) { // not empty
            sb.append("\n[Applications]").append("\n");
            while (sdmenum.hasMoreElements()) {
                JPackage appinfo = (JPackage) sdmenum.nextElement();

                if (appinfo != null) {
                    sb.append(appinfo.get_name()).append(" = ");
                    sb.append(appinfo.get_version());
                    sb.append("\n");
                }
            }

            //if webvpn is installed , let us write installed version and (installed) location details on router
            //first lets check if it is a webvpn image
            if(JDiscoverFlash.discoverWebVPNImage() == true){
                sb.append(JDiscoverFlash.writeWebVPNDetails());
            }
        }
        else {
            //empty case check if it is webvpn
            if(JDiscoverFlash.discoverWebVPNImage() == true){
                sb.append("\n[Applications]").append("\n");
                sb.append(JDiscoverFlash.writeWebVPNDetails()).append("\n");
            }
        }

        // Language comes from the first installed package among SDM, ES, IPS and WLAN. CPEXPRESS
        // gets its own line.
        if (installedApps.size() != 0) {

            // Take the language from SDM first, then ES, IPS and WLAN.
            JPackage app = (JPackage)installedApps.get("SDM");

            if (app == null)
                app = (JPackage)installedApps.get("ES");

            if (app == null)
                app = (JPackage)installedApps.get("IPS");

            if (app == null)
                app = (JPackage)installedApps.get("WLAN");

            // Display the language separately for CPEXPRESS
            if (installedApps.get("CPEXPRESS") != null) {
                JPackage cpapp = (JPackage)installedApps.get("CPEXPRESS");
                sb.append("\nCPEXPRESSLanguage = ").append(cpapp.get_language()).append("\n");
            }

            if (app != null)
                sb.append("\nLanguage = ").append(app.get_language()).append("\n");
        }

        // Report an old IPS installation when no IPS package is listed
        if (installedApps.get("IPS") == null &&
            JMiscUtil.getUpdateEngine().getAPIWrapper().isOldIPSInstalled()) {
            // An ips.tar on flash while no IPS package was found is reported as an older IPS
            // installation.
            sb.append("IPS=OLD \n"); // Old IPS case
        }

        return sb.toString();
    }

    /**
     * Uses the update engine's command service, not the one passed to discover(). Any exception
     * counts as no WebVPN image.
     */
    public static boolean discoverWebVPNImage(){
        IOSCmdService cmdsvc = JMiscUtil.getUpdateEngine().getCmdsvc();
        StringBuffer sb = new StringBuffer();
        //Run 'show webvpn ?' on router and screen the output.
        //If it contains the word "context" then it is a WebVPN Type of image.
        String[] cli = {"show webvpn ?"};
        IOSCmdResponse[] replies = null;
        try{
            replies = cmdsvc.exec(cli);  //execute the CLI
            if(XDMDiscovery.getOptionSupportedOnCmd(replies[0], "context" ) == true){
                return true;
            }
        }
        catch (Exception ex) {
            JLog.printStackTrace(ex);
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the files whose names start with filePattern (case-sensitive), with every version
     * kept. Each maps to its size on flash, including the header and rounding added by
     * getFileSpaceOnRouter.
     */
    public static Hashtable getFileNameSizeFromRouter(String filePattern)
    {
        IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();

        String sFilePathName = JMiscUtil.getUpdateEngine().getAPIWrapper().getAppLocationOnRouter(comm,null);
        Hashtable nameSizeTable = null;

        //Get the name and size pair from the device using API
        nameSizeTable = JSDMUpdateAPIWrapper.getFileSizePairFromRouter();

        //Store only files whose name starts with the pattern. If there are multiple versions, we need all of them.
        Hashtable CSDSVCTable = new Hashtable();
        String fileName = null;

        Enumeration e1 = nameSizeTable.elements(); //This is not being used
        int size = nameSizeTable.size();
        Enumeration enumName = nameSizeTable.keys();
        while(enumName.hasMoreElements())
        {
            //Get the next element
            fileName = (String)enumName.nextElement();
            String fileSize = (String)nameSizeTable.get(fileName);
            //Lets check if the fileName starts with the pattern
            if(fileName.startsWith(filePattern) == true){
                CSDSVCTable.put(fileName, fileSize);
            }
        }
        return(CSDSVCTable);
    }

    /**
     * Expects three lines: a status line, the image path, and a comma-separated version such as
     * "3,6,0,46". Returns null when the first line starts with "No", when there is no reply, or
     * when an exception occurs before the third line is read.
     */
    public static String getInstalledVersionFromRouter(String packageName){
        IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
        String version = null;
        String fileNameonRouter = "";
        String[] whatInstalledCmd = new String[1];
        whatInstalledCmd[0] = "show webvpn install status "+packageName;
        try{
            IOSCmdResponse[] result = comm.exec(whatInstalledCmd); //execute "show webvpn install status (csd or svc)" command
            if (result == null || result.length < 0){
                return null;
            }
            //process the first line and check if it starts with 'No' since it might say 'No svc/csd image installed'
            StringReader str_reader = new StringReader(result[0].getOutput().trim());
            LineNumberReader line_reader = new LineNumberReader(str_reader);
            String firstLine = line_reader.readLine();
            if(firstLine.startsWith("No")){
                return null;
            }
            //lets see the second line (i.e., the location of the image installed) 'svc/securedesktop_3_6_0_46.pkg'
            fileNameonRouter = line_reader.readLine();
            //Lets get 3rd line which gives the version number, 3,6,0,46
            version = line_reader.readLine();
        }
        catch (Exception ex){
            ex.printStackTrace();
            JLog.printStackTrace(ex);
        }
        return(version);
    }

    /**
     * The name must contain ".pkg" and have at least three dash-separated parts before it;
     * otherwise substring or the array index throws.
     */
    public static String getVersionFromFileName(String fileName){
        String version = null;
        //get only the package name removing the .pkg extension
        fileName = fileName.substring(0, fileName.indexOf(".pkg"));
        StringTokenizer stVersionTokenizer = new StringTokenizer(fileName, "-");
        String[] tokenArray = new String[stVersionTokenizer.countTokens()];
        int i=0;
        while(stVersionTokenizer.hasMoreTokens()){
            tokenArray[i++] = stVersionTokenizer.nextToken();
        }
        //the version is the third token (i.e. "2" in securedesktop-127-2-2-3076.pkg)
        version = tokenArray[2];
        return (version);
    }

    /**
     * For each of CSD and SVC, writes the installed version when there is one. Otherwise it lists
     * the image versions found on flash and their combined size.
     */
    public static StringBuffer writeWebVPNDetails(){
        StringBuffer sb = new StringBuffer();
        //Lets get the installed version of csd
        String CSDInstalledVersion = null;
        CSDInstalledVersion = JDiscoverFlash.getInstalledVersionFromRouter(JDiscoverFlash.CSDPackage);
        if(CSDInstalledVersion != null){
            CSDInstalledVersion = CSDInstalledVersion.replaceAll(",", ".");
            sb.append(new StringBuffer("CSD-Installed = ").append(CSDInstalledVersion));
            sb.append("\n");
        }

        //Lets get the installed version of svc
        String SVCInstalledVersion = null;
        SVCInstalledVersion = JDiscoverFlash.getInstalledVersionFromRouter(JDiscoverFlash.SVCPackage);
        if(SVCInstalledVersion != null){
            SVCInstalledVersion = SVCInstalledVersion.replaceAll(",", ".");
            sb.append(new StringBuffer("SVC-Installed = ").append(SVCInstalledVersion));
            sb.append("\n");
        }
        //if csd is not installed then let us write the flash location and Total available size details
        if(CSDInstalledVersion == null){
            Hashtable CSDTable = new Hashtable();
            CSDTable = JDiscoverFlash.getFileNameSizeFromRouter("securedesktop");
            if(CSDTable.size() > 0){
                Enumeration enumName1 = CSDTable.keys();
                String fileName = null;
                String CSDVersion = null;
                String CSDfileSize = null;
                long totalCSD = 0;
                StringBuffer CSDVersionList = new StringBuffer();
                int i = 0;
                while(enumName1.hasMoreElements()){
                    //get the file name
                    fileName = (String)enumName1.nextElement();
                    //get the file size
                    CSDfileSize = (String)CSDTable.get(fileName);
                    if(CSDfileSize != null){
                        // Sizes already include the flash header padding, so the total is flash
                        // space used rather than raw file length.
                        totalCSD = totalCSD + Long.parseLong(CSDfileSize);
                    }
                    //get the version number from the file name
                    CSDVersion = JDiscoverFlash.getVersionFromFileName(fileName);
                    //if there are more than 1 image files lets append a , to version to differentiate with next
                    if(CSDTable.size() > 1){
                        CSDVersionList.append(CSDVersion).append(",");
                    }
                    //if there is only one image
                    else{
                        CSDVersionList.append(CSDVersion);
                    }
                }
                String CSDFinalVersion = CSDVersionList.toString();
                if(CSDFinalVersion.endsWith(",") == true){
                    CSDFinalVersion = CSDFinalVersion.substring(0, CSDFinalVersion.lastIndexOf(","));
                }
                sb.append(new StringBuffer("CSD-Flash = ").append(CSDFinalVersion));
                sb.append("\n");
                // The CSD lines end with "\n" here, while the SVC block relies on the newline
                // appended after its if.
                sb.append("CSD-FileSizeonFlash = ").append(totalCSD);
                sb.append("\n");
            }
        }
        //if svc is not installed then let us write the flash location and Total available flash memory details
        if(SVCInstalledVersion == null){

            Hashtable SVCTable = null;
            SVCTable = JDiscoverFlash.getFileNameSizeFromRouter("sslclient");
            if(SVCTable.size() > 0){
                Enumeration enumName1 = SVCTable.keys();
                String fileName = null;
                String SVCVersion = null;
                StringBuffer SVCVersionList = new StringBuffer();
                String SVCfileSize = null;
                long totalSVC = 0;
                while(enumName1.hasMoreElements()){
                    //get the file name
                    fileName = (String)enumName1.nextElement();
                    //get the file size
                    SVCfileSize = (String)SVCTable.get(fileName);
                    if(SVCfileSize != null){
                        totalSVC = totalSVC + Long.parseLong(SVCfileSize);
                    }
                    //get the version number from the file name
                    SVCVersion = JDiscoverFlash.getVersionFromFileName(fileName);
                    //if there are more than 1 image files lets append a , to version to differentiate with next
                    if(SVCTable.size() > 1){
                        SVCVersionList.append(SVCVersion).append(",");
                    }
                    //if there is only one image
                    else{
                        SVCVersionList.append(SVCVersion);
                    }
                }
                String SVCFinalVersion = SVCVersionList.toString();
                if(SVCFinalVersion.endsWith(",") == true){
                    SVCFinalVersion = SVCFinalVersion.substring(0, SVCFinalVersion.lastIndexOf(","));
                }
                sb.append(new StringBuffer("SVC-Flash = ").append(SVCFinalVersion));
                sb.append("\n");
                sb.append("SVC-FileSizeonFlash = ").append(totalSVC);
            }
            // Written even when no SVC image is on flash, so this block always ends with a line
            // break.
            sb.append("\n");
        }
        return(sb);
    }

}
