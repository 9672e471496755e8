package com.cisco.xdm.data.airconnect;

import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.wireless.APUser;
import com.cisco.xdm.data.wireless.APUsers;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.PromptHandlerIf;
import com.cisco.xdm.parser.ShowCmdParser;
import com.cisco.xdm.parser.VersionInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Static helpers that drive the module's CLI through one shared cmdsvc and one shared cmds0 array,
 * so every call works on the same connection. Only configAirconnect and connectingconsole create
 * cmds0, so one of them must run before any other method. Most discover methods do not throw when
 * a command fails. They close the connection and return their default (null or false), and only a
 * failure of that close escapes, wrapped.
 */
public class AirconnectUtil {
	private static IOSCmdService cmdsvc=null;
	private static IOSCmdResponse[] response=null;
	private static String res=null;
	private static String [] cmds0=null;
	private static Airconnect acObj=null;
	public static IPAddress bviStaticIP = null;
	public static Netmask bviStaticIPMask = null;
	public static String bviDhcpHostname = null;
	public static ArrayList changeDefCredCmdList = null;
	
	/**
	 * Not called in this class, so acObj stays null until setAcObj runs. configAirconnect needs it
	 * for the TTY port.
	 */
	private AirconnectUtil() {
		acObj = new Airconnect();
	}
	
     /**
      * to configure the airconnect module for the given config file.
      * @param ifName 
      * @param mgmtipaddr
      * @param configCmd
      * @throws Exception
      */
     public static void configAirconnect(String ifName, IOSCmdService mgmtIOSCmdService, String mgmtipaddr,
    		                    String[] configCmd, CredentialRepository rtrCR, boolean isAAA)throws Exception {
     	
	    // The router clears any session on the module line before the console connection takes it.
	    // The bare line ending sent next answers the confirmation the clear may ask for.
	    cmds0=new String[]{"service-module "+ ifName+" session clear"};
		try{				
			cmdsvc=mgmtIOSCmdService;
			cmdsvc.exec(cmds0);
			cmds0[0]="\r\n";
			cmdsvc.exec(cmds0);
			cmdsvc=AirconnectIOSCmdService.create("console",mgmtipaddr,getAcObj().getTTYPort(), rtrCR, isAAA);
			cmdsvc.config(configCmd);
			cmdsvc.close();
		}catch(Exception e){
			// Only a console that was actually opened gets closed. If create failed, cmdsvc is
			// still the router service, which belongs to the caller.
			try{
				if(cmdsvc!=mgmtIOSCmdService)
					disconnectingconsole();
			}catch(Exception ex){
				// A failing close replaces the original exception.
				throw new Exception(ex);
			}
			throw e;
		}
     }

	/**
	 * connectingconsole: helps to connect to the airconnect module.
	 * @return true if the console connection was opened, false otherwise
	 */
	public static boolean connectingconsole(String ifName, String mgmtipaddr, IOSCmdService mgmtIOSCmdService,
		CredentialRepository rtrCR, boolean isAAAEnabled, int ttyPortNum) throws Exception {
	
		// A failed connect returns false instead of throwing. On success cmdsvc is the console,
		// and the later discover and copy methods use it.
		boolean isconnected = true;
		cmds0=new String[]{"service-module "+ ifName+" session clear"};
		try {				
			cmdsvc=mgmtIOSCmdService;
			cmdsvc.exec(cmds0);
			cmds0[0]="\r\n";
			cmdsvc.exec(cmds0);
			cmdsvc=AirconnectIOSCmdService.create("console",mgmtipaddr, ttyPortNum, rtrCR, isAAAEnabled);
		}catch(Exception e){
			isconnected = false;
			try{
				if(cmdsvc!=mgmtIOSCmdService)
					disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}		
		return (isconnected);		
	}
	
	/**
	 * copyCfgToStart: to copy the running-config file to start-up config of router(airconnect). 
	 * @param configfile filename of the configuration or null if you want to copy from the internal memory.
	 * @param mode where 0 - configfiles from flash memory, 1 - configfiles from internal memory
	 * @throws Exception 
	 */
	public static void copyCfgToStart(String configfile, int mode) throws Exception{
		try{
		// Reuses cmds0 from the earlier connect.
		if(mode==0)
			cmds0[0]="copy flash:"+configfile+" startup-config";
		else if(mode==1)
			cmds0[0]="copy running-config startup-config";
		
		cmdsvc.exec(cmds0, new PromptHandlerIf() {
			public String handle(String[] devOutput) {
				String promptOut;
				// Only the last output line is checked. A destination prompt ending in
				// [startup-config] gets Enter to accept the default name, and null is returned for
				// any other output.
				if (devOutput[devOutput.length-1].toLowerCase().indexOf("[startup-config]") > -1) {
					promptOut = "\r\n";
				} else {
					promptOut = null;
				}
				return promptOut;
			} 
		});
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
			throw e;
		}
	}
	
    /**
     * copyRunningtoStartup: to save the running-config to start-up config
     * @return
     * @throws Exception
     */
    public static String copyRunningtoStartup() throws Exception {
    	// Returns null after closing if the command service fails. Other exceptions propagate and
    	// leave the connection open.
    	cmds0[0]="write mem";
    	try{				
    		
			response=cmdsvc.exec(cmds0);
		}catch (IOSCmdServiceException e) {
			try{
				disconnectingconsole();
			}catch(Exception exc){
				throw new Exception(exc);
			}
			return null;
		}
     	
		 res=response[0].getOutput();
    	
		return res;
    }
    
    /**
     * disconnectingconsole: Helps to disconnect the cmdservice.
     */
    public static void disconnectingconsole() throws Exception{
    	
    		// Closes whatever cmdsvc currently holds. That is the console only after a successful
    		// connect.
    		cmdsvc.close();
    }
    
	/**
	 * discoverAirconnectIP: Discovers the AC management IP using "show ip intbrie" at CLI mode
	 * @return
	 * @throws Exception 
	 */
	public static String discoverAirconnectIP()throws Exception{
		String tmpdiscoverIP=null;
		try{
			cmds0[0]="show ip int brief";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			tmpdiscoverIP=parseCmdOutputIP(res);
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}
		
		return tmpdiscoverIP;
	}
	
	/**
	 * discoverAirconnectversion: Discovers the Airconnect version using "show version" at CLI mode
	 * @return String Aricnnect version
	 * @throws Exception 
	 */
	public static String discoverAirconnectversion()throws Exception{
		String tmpdiscoverversion = null;
		try{
			cmds0[0]="show version";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			
			VersionInfo vi = ShowCmdParser.parseShowVersion(new StringBufferInputStream(res));
			String line = vi._imageName;
			
			// The version is the four characters that start at the k after "-k". For example,
			// image name "img-kabcde" gives indexOf 3, start 4 and "kabc". Fewer than four
			// characters there, or a null image name, ends in the catch and returns null.
			int startcheck = line.indexOf("-k");
			int start = 0;
			if (startcheck != -1)
			{
				start = startcheck+1;
				tmpdiscoverversion = line.substring(start,start +4);
			}
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}

		return tmpdiscoverversion;
	}
	/**
	 * discoverCfgFile: Discovers the config file using "dir flash:" at CLI mode
	 * @param defFile
	 * @return
	 * @throws Exception 
	 */
	public static boolean discoverCfgFile(String defFile)throws Exception{
		boolean isPresent=false;
		try{
			cmds0[0]="dir flash:";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			// Plain substring match anywhere in the listing, so any file name containing defFile
			// counts.
			if(res.indexOf(defFile)!=-1)
			   isPresent=true;
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}		
		return isPresent;
	}
	
	/**
	 * discoverEnableSecret: Discovers the enable secret is configured on the AC
	 * using "sh run | include enable secret" at CLI mode
	 * @return
	 * @throws Exception 
	 */
	public static boolean discoverEnableSecret()throws Exception{
		boolean isEnableSecret=false;
		try{
			cmds0[0]="show running-config | include enable secret";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			isEnableSecret=parseEnableSecret(new StringBufferInputStream(res));
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}		
		return isEnableSecret;
	}
	
	/**
	 * discoverHostname: Discovers the hostname of the Airconnect using "sh run | include hostname" at CLI mode
	 * @return
	 * @throws Exception 
	 */
	public static String discoverHostname()throws Exception{
		String hostname=null;
		try{
			cmds0[0]="show running-config | include hostname";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			hostname=parseHostname(new StringBufferInputStream(res));
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}		
		return hostname;
	}
	
	/**
	 * discoverHttpServer: Discovers whether the httpserver is enabled or not 
	 * @return
	 * @throws Exception 
	 */
	public static boolean discoverHttpServer()throws Exception{
		boolean isHttpServer=false;
		try{
			cmds0[0]="show running-config | include ip http server";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			isHttpServer=parseHttpServer(new StringBufferInputStream(res));
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}		
		return isHttpServer;
	}
		
	/**
	 * discoverHttpsServer: Discovers whether the https secure server is enabled or not  
	 * @return
	 * @throws Exception 
	 */
	public static boolean discoverHttpsServer()throws Exception{
		
		boolean isHttpsServer=false;
		try{
			cmds0[0]="show running-config | include ip http secure-server";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			isHttpsServer=parseHttpsServer(new StringBufferInputStream(res));
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}		
		return isHttpsServer;
	}

	/**
	 * to find the IP assignment info of the BVI interface. This method fills the static instance variables if static addr asignment
	 * @return NO_IP_ADDRESS, Static, Dynamic (DHCP), UNSUPPORTED_IP
	 * @throws Exception 
	 */
	public static String discoverIPAddrType()throws Exception{
		
		String addrType = null;
		try{
			cmds0[0]="show running-config interface BVI 1";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			addrType = parseIPAddrType(new StringBufferInputStream(res));
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}		
		return addrType;	
	}
	
	/**
	 * discoverSsid: Discovers the ssid of the AC using "sh run | in dot11 ssid" at CLI mode  
	 * @return
	 * @throws Exception 
	 */
	public static String discoverSsid()throws Exception{
		String ssid=null;
		try{
			cmds0[0]="sh running-config | in dot11 ssid";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			ssid=parseSsid(new StringBufferInputStream(res));
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
		}		
		return ssid;		
	}
	
	/**
	 * discoverUsers: Discovers the users information of the AC using "show run | begin username" at CLI mode  
	 * @return
	 * @throws Exception 
	 */
	public static APUsers discoverUsers()throws Exception{
		// Unlike the other discover methods, this one rethrows after closing the console.
		APUsers userAccounts = new APUsers(null);
		try{
			cmds0[0]="show run | begin username";
			response=cmdsvc.exec(cmds0);
			res=response[0].getOutput();
			userAccounts=parseUserAccounts(new StringBufferInputStream(res));
		}catch(Exception e){
			try{
				disconnectingconsole();
			}catch(Exception ex){
				throw new Exception(ex);
			}
			throw e;
		}		
		return userAccounts;
	}
	
	public static Airconnect getAcObj() {
		return acObj;
	}
	
	public static ArrayList getChangeDefCredCmdList() {
		return changeDefCredCmdList;
	}
	
	public static IOSCmdService getCmdService() {
		return cmdsvc;
	}
	
	/**
	 * parseCmdOutputIP: parse the response of show ip int brief and return the IP of the BVI interface that is up
	 * @param ipresp
	 * @return
	 */
	public static String parseCmdOutputIP(String ipresp){
		String tmpdiscoverIP=null;
		String[] ipStr;
		// Output without the IP-Address header column yields null.
		if(ipresp.indexOf("IP-Address") > -1){
			String line ="";
			StringTokenizer linetoken=new StringTokenizer(ipresp,"\r\n");
			
		while(linetoken.hasMoreTokens()){
			line=linetoken.nextToken();
			if(!line.equals("")){
			    // Pre-filled with " " so lines with fewer than six tokens still compare without
			    // null checks.
			    ipStr =new String[]{" ",	" ", 	" "," "," "," "};
				StringTokenizer ipToken=new StringTokenizer(line," ");
				
				for(int tknCnt=0; ipToken.hasMoreTokens() && tknCnt<6; tknCnt++) {
					ipStr[tknCnt]=ipToken.nextToken();
					ipStr[tknCnt]=ipStr[tknCnt].trim();
				}				

				if(ipStr[0].startsWith("BVI") && ipStr[4].equalsIgnoreCase("up") && ipStr[5].equalsIgnoreCase("up")){
					tmpdiscoverIP=ipStr[1];
				}
			}
		}
		return tmpdiscoverIP;
		}else {
			return tmpdiscoverIP;
		}
	}
	
	/**
	 * parseEnableSecret: parse string to find enbale secret
	 * @param configresp
	 * @return
	 * @throws Exception 
	 */
	public static boolean parseEnableSecret(InputStream configresp)throws Exception{
		InputStreamReader isr=new InputStreamReader(configresp);
		BufferedReader bfr = new BufferedReader(isr);
		String line=null;
		while((line=bfr.readLine())!=null){
			// startsWith skips indented lines and any "no enable secret" line.
			if(line.startsWith("enable secret")){
				return true;
			}
		}
	return false ;
	}
	
	/**
	 * parseHostname: parse string to discover the Hostname
	 * @param hostnameRes
	 * @return
	 * @throws Exception 
	 */
	public static String parseHostname(InputStream hostnameRes)throws Exception{
		String hostname=null;
		InputStreamReader isr=new InputStreamReader(hostnameRes);
		BufferedReader bfr = new BufferedReader(isr);
		String line=null;
		while((line=bfr.readLine())!=null){
			if(line.startsWith("hostname")){
				StringTokenizer token=new StringTokenizer(line," ");
				token.nextToken();
				// A bare "hostname" line throws NoSuchElementException here.
				return hostname=token.nextToken();
			}
		}
	return hostname;
	}
	
	/**
	 *parseHttpServer: parse string to discover the Http server
	 * @param httpServerRes
	 * @return
	 * @throws Exception 
	 */
	public static boolean parseHttpServer(InputStream httpServerRes)throws Exception{
		InputStreamReader isr=new InputStreamReader(httpServerRes);
		BufferedReader bfr = new BufferedReader(isr);
		String line=null;
		while((line=bfr.readLine())!=null){
			// A "no ip http server" line does not match.
			if(line.startsWith("ip http server")){
				return true;
			}
		}
	return false;
	}
	
	/**
	 * parseHttpsServer: parse string to discover the Https server
	 * @param httpsServerRes
	 * @return
	 * @throws Exception 
	 */
	public static boolean parseHttpsServer(InputStream httpsServerRes)throws Exception{
		InputStreamReader isr=new InputStreamReader(httpsServerRes);
		BufferedReader bfr = new BufferedReader(isr);
		String line=null;
		while((line=bfr.readLine())!=null){
			if(line.startsWith("ip http secure-server")){
				return true;
			}
		}
	return false;
	}

	/**
	 *  to find the IP assignment info of the BVI interface.
	 * @param hostnameRes
	 * @return NO_IP_ADDRESS, Static, Dynamic (DHCP), UNSUPPORTED_IP
	 * @throws Exception
	 */
	public static String parseIPAddrType(InputStream hostnameRes)throws Exception{
		// The first recognised line decides the result, and null means none was found. Lines are
		// trimmed because interface settings are indented in the running config. The static BVI
		// fields are only written, never cleared, so they may hold values from an earlier call.
		InputStreamReader isr=new InputStreamReader(hostnameRes);
		BufferedReader bfr = new BufferedReader(isr);
		String line=null;
		while((line=bfr.readLine())!=null){
			if (line.trim().startsWith("no ip address")) {
				return "NO_IP_ADDRESS";
			} else if (line.trim().startsWith("ip address")) {
				// no ip address*
				// ip address x.x.x.x m.m.m.m
				// ip address dhcp [hostname h]
				// ip unnumbered *
				StringTokenizer token = new StringTokenizer(line," ");
				// Skips "ip" and "address".
				token.nextToken();
				token.nextToken();
				String nxt = token.nextToken();
				if (nxt.equalsIgnoreCase("dhcp")) {
					// DHCP
					while (token.hasMoreElements ()) {
						String str = token.nextToken();
						if (str.equalsIgnoreCase("hostname")) {
							// bviDhcpHostname is set only when the hostname keyword is present.
							bviDhcpHostname = token.nextToken();
						}
						
					}
					return "Dynamic (DHCP)";
				} else {
					if (nxt.equals("pool")) {
						return "UNSUPPORTED_IP";
					}
					bviStaticIP = new IPAddress (nxt);
					bviStaticIPMask = new Netmask (token.nextToken());
					return "Static";
				}
			} else if (line.trim().startsWith("ip unnumbered")) {
				return "UNSUPPORTED_IP";
			}
		}
		return null;
	}

	/**
	 *  parse string to discover the ssid
	 * @param configresp
	 * @return
	 * @throws Exception 
	 */
	public static String parseSsid(InputStream configresp)throws Exception{
		String ssid=null;
		BufferedReader bfr;
		InputStreamReader isr=new InputStreamReader(configresp);
		bfr = new BufferedReader(isr);
		String line=null;
		while((line=bfr.readLine())!=null){
			if(line.startsWith("dot11 ssid")){
			StringTokenizer token=new StringTokenizer(line," ");
			token.nextToken();
			token.nextToken();
			// The third token of "dot11 ssid NAME" is the name, and only the first such line is
			// used.
			return ssid=token.nextToken();
			}
		}
	return ssid;
	}
	
	/**
	 * parse string to discover the user accounts.
	 * @param unRes
	 * @return
	 * @throws Exception 
	 */
	public static APUsers parseUserAccounts(InputStream unRes)throws Exception{
		// Reads lines of the form: username NAME [privilege N [view V]] password|secret TYPE
		// VALUE. Privilege defaults to 1, and all fields reset on each username line. A line with
		// nothing after the name is not stored. A non-numeric TYPE or privilege throws
		// NumberFormatException.
		APUsers users=new APUsers(null);		
		String username="";
		String nextToken = "";
		String priv="1",encryp="",password="", viewName ="";
		InputStreamReader isr=new InputStreamReader(unRes);
		BufferedReader bfr = new BufferedReader(isr);
		String line=null;
		// "begin username" prints the rest of the config, so reading stops at the first banner
		// line.
		while(((line=bfr.readLine())!=null) && !line.startsWith("banner")){
			APUser user=new APUser();
			if(line.startsWith("username")){
				priv="1";encryp="";password="";viewName="";
				StringTokenizer token=new StringTokenizer(line," ");
				token.nextToken();
				username=token.nextToken();			
				if(token.hasMoreTokens()){
				nextToken = token.nextToken();
				
				if(nextToken.equalsIgnoreCase("privilege")){
					priv = token.nextToken();
				
					// a privilege without further settings is not stored
					if(!token.hasMoreTokens())
					continue;
					nextToken = token.nextToken();
					
					if(nextToken.equalsIgnoreCase("view")){
					viewName = token.nextToken();
					// The view form always expects password or secret after the view name.
					nextToken=token.nextToken();
				
						if(nextToken.equalsIgnoreCase("password"))
						encryp=token.nextToken();
				
						else if(nextToken.equalsIgnoreCase("secret"))
						encryp=token.nextToken();
				
					password=token.nextToken();
					if(nextToken.equalsIgnoreCase("password")){
					user.setPassword(password);
					user.setEncr(Integer.parseInt(encryp));
					}
					else if(nextToken.equalsIgnoreCase("secret")){
					user.setSecret(password);
					user.setEncrSecret(Integer.parseInt(encryp));
					}
					}
					else if(nextToken.equalsIgnoreCase("password")){
					encryp=token.nextToken();
					password=token.nextToken();
					user.setPassword(password);
					user.setEncr(Integer.parseInt(encryp));
					}
					else if(nextToken.equalsIgnoreCase("secret")){
					encryp=token.nextToken();
					password=token.nextToken();
					user.setSecret(password);
					user.setEncrSecret(Integer.parseInt(encryp));
					}
				}
		
				else if(nextToken.equalsIgnoreCase("password")){
				encryp=token.nextToken();
				password=nextToken=token.nextToken();
				user.setPassword(password);
				user.setEncr(Integer.parseInt(encryp));
				}
				else if(nextToken.equalsIgnoreCase("secret")){
				encryp=token.nextToken();
				password=nextToken=token.nextToken();
				user.setSecret(password);
				user.setEncrSecret(Integer.parseInt(encryp));
				}
				user.setName(username);
				user.setPrivilege(Integer.parseInt(priv));
				user.setViewName(viewName);
				// Stored under the user name.
				users.put(username,user);
				}
			}			
		}
	return users;
	}
	
	public static void setAcObj(Airconnect ac) {
		acObj = ac;
	}
	
	public static void setChangeDefCredCmdList(ArrayList defCredCmdList) {		
		changeDefCredCmdList = defCredCmdList;
	}
}
