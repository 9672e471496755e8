/*
 * Static helpers with no instance state: null-tolerant comparison and difference routines for
 * Vector and Hashtable, Windows registry lookups done by spawning shell processes, and parsers for
 * service-module status text. getCCPOnPCPathFromSystem and getPathFromFileforCCP pass data through
 * two text files in the user's home directory, so the export and copy must finish before the
 * reader runs, and the reader deletes both files afterwards. getModuleStatusOutput fetches raw
 * status text from a device command service, and getModuleTTYPort and parseModuleStatusOutput
 * extract a console port and an image type from that text.
 */
package com.cisco.xdm.commonutils;

import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.util.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class MiscUtils implements Serializable{
    public static final String CCP_REGISTRY_KEY = "{29342492-9F4F-4089-866A-10D801B610FD}";
    public static final String CCP_INSTALL_LOCATION = "\"InstallLocation\"=";
    private static final String REGQUERY_UTIL = "reg query ";
    private static final String CPU_NAME_CMD = REGQUERY_UTIL + "\"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Internet Explorer\" /v Version";
    private static final int CONSOLE_PORT_BASE_NO = 2000;

    /**
     * Appends to vTo without clearing it first, so existing elements stay ahead of the copied
     * ones; if either vector is null, nothing happens.
     */
    public static void copyVector(Vector vFrom, Vector vTo) {
        if ((vFrom == null) || (vTo == null))
            return;
        for (int i = 0;i < vFrom.size();i++)
            vTo.addElement(vFrom.elementAt(i));
    }
    /**
     * Reads the whole standard output of the registry query until end of stream, then returns the
     * trimmed text after the "REG_SZ" type marker; any I/O failure, exception or missing marker
     * yields null.
     */
    public static String getBrowserVersion() {
        String result = null;
        try {
            Process process = Runtime.getRuntime().exec(CPU_NAME_CMD);
            StringWriter sw = new StringWriter();
            InputStream is = process.getInputStream();
            try {
                int c;
                while ((c = is.read()) != -1) {
                    sw.write(c);
                }
            } catch (IOException e) {
                return null;
            }
            result =  sw.toString();
            //return the substring after "REG_SZ", because we want to remove "REG_SZ " from the string.
            int p = result.indexOf("REG_SZ");
            if (p== -1){
                return null;
            }
            return result.substring(p + "REG_SZ".length()).trim();
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Exports the registry key to CCPTemp.txt with REGEDIT, then copies it to CCPPath.txt using
     * "type" with shell redirection, which is why both commands run through the shell with /C.
     */
    public static String getCCPOnPCPathFromSystem() {
        try {
            String osName = System.getProperty("os.name");
            String cmd[] = new String[6];
            String cmd1[] = new String[6];
            //If OS is win9x OR WinME
            if (osName.indexOf("Windows 9") != -1 ||osName.indexOf("Windows Me") != -1) {
                cmd[0] = "command.com";
                cmd1[0] = "command.com";
            } else {
                cmd[0] = "cmd.exe";
                cmd1[0] = "cmd.exe";
            }
            cmd[1] = "/C";
            cmd[2] = "REGEDIT.EXE";
            cmd[3] = "/e";
            cmd[4] = System.getProperty("user.home")+File.separator+"CCPTemp.txt";
            cmd[5] = getRegistryKeyForCurrentLocaleforCCP();
            
            
            cmd1[1] = "/C";
            cmd1[2] = "type"; /*NT CMD equivalent for UNIX cat */
            cmd1[3] = System.getProperty("user.home")+File.separator+"CCPTemp.txt";
            cmd1[4] = ">";
            cmd1[5] = System.getProperty("user.home")+File.separator+"CCPPath.txt";
            
            // Each waitFor blocks until its command exits, so the export exists before it is
            // copied and the copy exists before the file is read.
            Process p = Runtime.getRuntime().exec(cmd);
            p.waitFor();

            Runtime.getRuntime().exec(cmd1).waitFor();
            
        }catch (Exception exp){
            exp.printStackTrace();
        }
        // Runs even after a failed command, because the exception is only printed; the appended
        // suffix contains two backslash characters per separator.
        return getPathFromFileforCCP() + "\\\\CiscoCP\\\\bin\\\\";
          
    }
    
    /**
     * Returns only keys present in both tables whose values differ, carrying h1's value: h1 {a=1,
     * b=2, c=3} and h2 {a=1, b=5} give {b=2}. Keys missing from h2 are left to getDiffElements.
     */
    public static Hashtable getChangedElements(Hashtable h1, Hashtable h2) {
        if ((h1 == null) || (h2 == null))
            return null;
        Hashtable changedElements = new Hashtable();
        for (Enumeration e = h1.keys(); e.hasMoreElements();) {
            Object objKey = e.nextElement();
            Object obj = h1.get(objKey);
            if (h2.containsKey(objKey)) {
                if (!h2.get(objKey).equals(obj))  
                    changedElements.put(objKey, obj);
            }        
        }
        return changedElements;
    }
    
    /**
     * Matches three-letter abbreviations regardless of case, so "TUE" gives "Tuesday"; any other
     * non-empty text is returned unchanged.
     */
    public static String getCompleteDayString(String day){
    	if (CommonUtil.isEmpty(day) == true){
    		return "";
    	}
    	if (day.equalsIgnoreCase("sun")){
    		return "Sunday";
    	}
    	else if(day.equalsIgnoreCase("mon")){
    		return "Monday";
    	}
    	else if(day.equalsIgnoreCase("tue")){
    		return "Tuesday";
    	}
    	else if(day.equalsIgnoreCase("wed")){
    		return "Wednesday";
    	}
    	else if(day.equalsIgnoreCase("thu")){
    		return "Thursday";
    	}
    	else if(day.equalsIgnoreCase("fri")){
    		return "Friday";
    	}
    	else if(day.equalsIgnoreCase("sat")){
    		return "Saturday";
    	}
    	
    	return day;
    }

    /**
     * Keeps entries of h1 whose key is absent from h2, regardless of values: h1 {a=1, b=2} and h2
     * {a=9} give {b=2}.
     */
    public static Hashtable getDiffElements(Hashtable h1, Hashtable h2) {
        if ((h1 == null) || (h2 == null))
            return null;
        Hashtable diffElements = new Hashtable();
        for (Enumeration e = h1.keys(); e.hasMoreElements();) {
            Object objKey = e.nextElement();
            if (!h2.containsKey(objKey))
                diffElements.put(objKey, h1.get(objKey));
        }
        return diffElements;
    }
    
    /**
     * Keeps elements of v1 not found in v2 by equals, in v1's order, including repeats: [x, y, y]
     * against [x] gives [y, y].
     */
    public static Vector getDiffElements(Vector v1, Vector v2) {
        if ((v1 == null) || (v2 == null))
            return null;
        Vector newElements = new Vector();
        for (int count = 0; count < v1.size(); count++) {
            Object obj = v1.elementAt(count);
            if (!v2.contains(obj))
                newElements.addElement(obj);
        }
        return newElements;
    }
    
    /**
     * Sends a single status command for the named interface and returns the output of the first
     * response; an exception is logged at debug level and the method returns null, as it does when
     * no response comes back.
     */
    public static String getModuleStatusOutput(String ifName, IOSCmdService comSvc) {
        String cmds[] = { "service-module " + ifName + " status"};
        String output = null;
        try {
            IOSCmdResponse response[] = comSvc.exec(cmds);
            if (response != null && response.length > 0)
                output = response[0].getOutput();
        } catch (Exception e) {            
            Log.getLog().debug(e.getMessage());
        }
        return output;
    }
    
    /**
     * The text is trimmed and lowercased before searching, so the key phrase matches regardless of
     * case.
     */
    public static int getModuleTTYPort(String statusOutput) {        
        if (statusOutput != null) {            
            statusOutput = statusOutput.trim().toLowerCase();            
            String key = "session via tty line";            
            int index = statusOutput.indexOf(key);            
            if (index != -1) {                
                int beginIndex = index + key.length() +1;                
                int endIndex = statusOutput.indexOf("\r", beginIndex);                
                // Falls back to a newline and then to the end of text, so a number at the very end
                // still parses; non-numeric text gives -1.
                if (endIndex == -1)                    
                    endIndex = statusOutput.indexOf("\n", beginIndex);                                
                if (endIndex == -1)
                    endIndex = statusOutput.length();
                String result = statusOutput.substring(beginIndex, endIndex);                
                try {                                        
                    return CONSOLE_PORT_BASE_NO + Integer.parseInt(result);                                
                }                 
                catch (NumberFormatException e) {                                        
                    return -1;                                
                }                                
            }        
        }                
        return -1;
    }
    
    /**
     * Waits half a second, then takes the first line containing "InstallLocation"= and keeps what
     * follows its first '='. A missing file gives null, no matching line gives "", and an
     * exception gives "".
     */
    public static String getPathFromFileforCCP() {
        try {
            File path_file,temp_file;
            Thread.sleep(500);
            path_file = new File(System.getProperty("user.home")+File.separator+"CCPPath.txt");
            temp_file = new File(System.getProperty("user.home")+File.separator+"CCPTemp.txt");
            
            if(!path_file.exists()) {
                return null;
            }
            FileReader fr = new FileReader(path_file);
            BufferedReader br = new BufferedReader(fr);
            String path = "";
            String lineStr = "";
            while((lineStr = br.readLine()) != null) {
                if(lineStr.indexOf( CCP_INSTALL_LOCATION ) != -1 ) {
                    int idxOfEq = lineStr.indexOf( "=" );
                    path = lineStr.substring( idxOfEq+1 );
                    //remove the double quotes form the string
                    path = path.replace( '"', ' ' ).trim();
                    break;
                }
            }
            br.close();
            fr.close();
            // Both intermediate files are deleted after reading, so a second call without a fresh
            // export finds no file and returns null.
            temp_file.delete();
            path_file.delete();
            return path;
        } catch (Exception exp) {
            exp.printStackTrace();
            return  "";
        }
    }
    
    /**
     * Builds the quoted Uninstall registry path for the fixed key, in the form REGEDIT /e expects
     * as its key argument.
     */
    public static String getRegistryKeyForCurrentLocaleforCCP() {
        String key = "\"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";
        return key + CCP_REGISTRY_KEY + "\"";
    } 
   
    /**
     * Two nulls are equal; otherwise sizes must match and every key of ht1 must map in ht2 to an
     * equal value.
     */
    public static boolean hashtableEquals(Hashtable ht1, Hashtable ht2) {
        if (ht1 == null) {
            if (ht2 == null)
                return true;
            else
                return false;
        }
        if (ht2 == null)
            return false;
        if (ht1.size() != ht2.size())
            return false;
        for (Enumeration keys = ht1.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            if (!ht2.containsKey(key))
                return false;
            Object o1 = ht1.get(key);
            Object o2 = ht2.get(key);
            if (o1 == null) {
                if (o2 != null)
                    return false;
                continue;
            }
            if (!o1.equals(o2))
                return false;
        }
        return true;
    }

    /**
     * Compares the running Java version against a 1.6.0_10 threshold: "1.6.0_10-b03" splits into
     * major parts 1, 6, 0 and minor "10", which passes, while "1.6.0_07" fails and any major part
     * above 1 passes. A parse failure returns false.
     */
    public static boolean isJRESupportedForIE7(){
        try {
        Properties p = System.getProperties();
        String version = p.getProperty("java.version");
        String[] versions = StringUtils.split(version, "_");
        String[] majorVersion = StringUtils.split(versions[0], ".");
        // Versions without an underscore part are treated as minor 0.
        String minorVersion = versions.length > 1 ? versions[1] : "0";

        // Now clean up the minor version; looks like something like
        // 07-b03, where only the "07" is significant.
        if (minorVersion.indexOf('-') != -1) {
        	minorVersion = minorVersion.substring(0, minorVersion.indexOf('-'));
        }

        Log.getInstance().info("Versions :" + majorVersion[0] + ":" + (majorVersion.length > 1 ? majorVersion[1] : "") + "-" + minorVersion);
     
        if (Integer.parseInt(majorVersion[0]) > 1)
        	return true;
        
        else if (Integer.parseInt(majorVersion[0]) == 1 && (Integer.parseInt(majorVersion[1]) > 6 ||
        		 (Integer.parseInt(majorVersion[1]) == 6 && Integer.parseInt(minorVersion) >= 10)))
        	return true;
        
        return false;
        }catch (Exception exp){
            exp.printStackTrace();
            return false;
        }
    }

    /**
     * Null-safe equality: true when both are null or both are equal strings.
     */
    public static boolean isStringEquals(String str1, String str2) {
        if ((str1 == null) && (str2 == null))
            return true;
        if ((str1 != null) && (str2 == null))
            return false;
        if ((str1 == null) && (str2 != null))
            return false;
        if (!str1.equals(str2))
            return false;
        return true;
    }
    
    /**
     * Returns 0 when no status is available, 1 for an autonomous image and
     * 2 for an LWAPP image.
     */
    public static int parseModuleStatusOutput(String statusOutput) {        
        if (statusOutput != null) {            
            statusOutput = statusOutput.trim().toLowerCase();            
            String keyNoStatus = "service module status is not available";           
            String keyImagePath = "image path";            
            String keyAutonomous = "-k9w7-";            
            String keyLwapp = "-k9w8-";                        
            // Each check requires the phrase to appear after the first character of the trimmed
            // text; the no-status phrase wins, then the -k9w7- marker alongside "image path" gives
            // 1, then the -k9w8- marker gives 2.
            if (statusOutput.indexOf(keyNoStatus) > 0)                
                return 0;                        
            if (statusOutput.indexOf(keyImagePath) > 0 && statusOutput.indexOf(keyAutonomous) > 0)                
                return 1;            
            if (statusOutput.indexOf(keyImagePath) > 0 && statusOutput.indexOf(keyLwapp) > 0)                
                return 2;        
        }
        
        return 0;    
    }
    
    /**
     * Order-sensitive element-by-element comparison with equals; two nulls count as equal, and
     * differing sizes fail at once.
     */
    public static boolean vectorEquals(Vector v1, Vector v2) {
        if (v1 == null) {
            if (v2 == null)
                return true;
            else
                return false;
        }
        if (v2 == null)
            return false;
        if (v1.size() != v2.size())
            return false;
        for (int i = 0; i < v1.size(); i++) {
            Object o1 = v1.elementAt(i);
            Object o2 = v2.elementAt(i);
            if (o1 == null) {
                if (o2 != null)
                    return false;
            } else if (!o1.equals(o2))
                return false;
        }
        return true;
    }

}
