package com.cisco.updateengine;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The Class JCmdCopyApplication.
 */
public class JCmdCopyApplication extends JUpdateCommandBase{

	private Hashtable _copiedFiles;

	/** The _backup dir. */
	private String _backupDir = null;

	/** The _ local dir. */
	private String _LocalDir = null;

	/** The _disk. */
	private String _disk;

	/** The app location. */
	private static String appLocation = "";

	/** The _apps. */
	private Vector _apps;

	/** The _enable http. */
	private boolean _enableHTTP = false;

	/** The _enable https. */
	private boolean _enableHTTPS = false;
	
	/**
	 * The remove csd flag.
	 *
	 */
	private boolean _removeCSD = false;

	/** The remove svc flag */
	private boolean _removeSVC = false;

	/** The _status.*/
	private int _status = 0;

	/**
	 * memory requirement.
	 */
	private int _memoryReq = 0;

	/** The Constant STAT_SUCCESS. */
	private static int STAT_SUCCESS = 0;

	/** The Constant STAT_NOMEM. */
	private static int STAT_NOMEM = 1;

	/** The Constant STAT_UNKNOWN. */
	private static int STAT_UNKNOWN = 2;

	/** The Constant STAT_RCPBLOCKED. */
	public static int STAT_RCPBLOCKED = 3;

	/** The Constant STAT_FILESZEXEEDED. */
	private static int STAT_FILESZEXEEDED = 4;

	/** The Constant STAT_BKUPFAILED. */
	private static int STAT_BKUPFAILED = 5;

	/** The Constant STAT_DELETEFAILED. */
	private static int STAT_DELETEFAILED = 6;

	/** The Constant STAT_SQUEEZEFAILED. */
	private static int STAT_SQUEEZEFAILED = 7;

	/** The Constant STAT_COPYFAILED. */
	private static int STAT_COPYFAILED = 8;

	/** The Constant STAT_ENABLE_HTTP_FAILED. */
	private static int STAT_ENABLE_HTTP_FAILED = 9;

	/** The Constant STAT_ENABLE_HTTPS_FAILED. */
	private static int STAT_ENABLE_HTTPS_FAILED = 10;

	/** The Constant MSG_BEGIN_RCPENABLE. */
	private static int MSG_BEGIN_RCPENABLE = 1001;

	/** The Constant MSG_END_RCPENABLE. */
	private static int MSG_END_RCPENABLE = 1002;

	/** The Constant MSG_BEGIN_MEMCHECK. */
	private static int MSG_BEGIN_MEMCHECK = 1010;

	/** The Constant MSG_END_MEMCHECK. */
	private static int MSG_END_MEMCHECK = 1011;

	/** The Constant MSG_BEGIN_BACKUP. */
	private static int MSG_BEGIN_BACKUP = 1020;

	/** The Constant MSG_END_BACKUP. */
	private static int MSG_END_BACKUP = 1021;

	/** The Constant MSG_BEGIN_DELETE. */
	private static int MSG_BEGIN_DELETE = 1030;

	/** The Constant MSG_END_DELETE. */
	private static int MSG_END_DELETE = 1031;

	/** The Constant MSG_BEGIN_SQUEEZ. */
	private static int MSG_BEGIN_SQUEEZ = 1040;

	/** The Constant MSG_END_SQUEEZ. */
	private static int MSG_END_SQUEEZ = 1041;

	/** The Constant MSG_BEGIN_COPY. */
	private static int MSG_BEGIN_COPY = 1050;

	/** The Constant MSG_END_COPY. */
	private static int MSG_END_COPY = 1051;

	/** The _bg_ rcp_ enabled. */
	private static boolean _bgRCP_Enabled = false;

	/**
	 * Instantiates a new j cmd copy application.
	 */
	public JCmdCopyApplication(){
		_apps = new Vector();
		_copiedFiles = new Hashtable();
	}

	/* (non-Javadoc)
	 * @see com.cisco.updateengine.JUpdateCommandBase#configureCLI()
	 */
	public boolean configureCLI()
	{
		JLog.debug("Inside configureCLI");

		// Determine what needs to be enabled, then enable it.
		JLog.debug(DiscoverHTTPS.isHTTPSSupported()?"HTTPS is supported":"HTTPS is not supported");
		JLog.debug(DiscoverHTTPS.is_https_blocked()?"HTTPS is blocked":"HTTPS is not blocked");
		JLog.debug(DiscoverHTTPS.isHTTPSEnabled()?"HTTPS is enabled":"HTTPS is not enabled");
		if ((DiscoverHTTPS.isHTTPSSupported() && !DiscoverHTTPS.is_https_blocked())) {
			if (!DiscoverHTTPS.isHTTPSEnabled()) {
				JLog.debug("Enabling HTTPS");
				if(!ConfigEngine.enableHTTPS(true))
				{
					_status = STAT_ENABLE_HTTPS_FAILED;
					JLog.debug("Enable HTTPS Failed");
				}
			}
		} else if (!DiscoverHTTPS.isHTTPEnabled()) {
			if(!ConfigEngine.enableHTTP(true))
			{
				_status = STAT_ENABLE_HTTP_FAILED;
			}
		}

		return _status == STAT_SUCCESS;
	}

	/**
	 * Copy packages to the flash.
	 * by analyzing the SDM file to get the files in the package
	 *.
	 * @return boolean
	 */
	public boolean copyPackages(){

		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		Hashtable appLocations = getLocationofAppsonRouter(this._apps);
		boolean bStatus;

		this._copiedFiles.clear();

		Hashtable apps = JMiscUtil.getUpdateEngine().getAppsOnCD();

		for(int i=0; i<this._apps.size();i++){
			String app = (String)this._apps.elementAt(i);
			JPackage japp = (JPackage)apps.get(app);
			if(japp != null){
				// for each application to be installed
				// get the list of files to be copied
				// and copy them to the application's location
				JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_COPY).concat(",").concat(app));
				Vector files = japp.getFiles(this._LocalDir);
				
				//Skip files whose name was already copied
				files = getUniqueFiles(files);
				bStatus = api.copyFiles((String)appLocations.get(app),files);
				if(!bStatus){
					this._status = STAT_COPYFAILED;
					return false;
				}
				JMiscUtil.writeStatus(Integer.toString(MSG_END_COPY).concat(",").concat(app));

			}
		}

		return true;
	}

	public boolean deleteCSDSVCFilesFromFlash(String packageName)
	{
		boolean result = false;
		JMiscUtil.getUpdateEngine().getAPIWrapper();
		JUpdate engine = JMiscUtil.getUpdateEngine();

		Hashtable CSDSVCTable = new Hashtable();

		boolean bStatus = false;

		if (packageName == "CSD") {
			CSDSVCTable = JDiscoverFlash.getFileNameSizeFromRouter("securedesktop");
		}
		if (packageName == "SVC") {
			CSDSVCTable = JDiscoverFlash.getFileNameSizeFromRouter("sslclient");
		}
		if(CSDSVCTable.size()>0)
		{
			Enumeration keys = CSDSVCTable.keys();
			String fileName =null;
			while (keys.hasMoreElements()) {
				fileName =  (String) keys.nextElement();
				bStatus = JSDMUpdateAPIWrapper.deleteFileFromRouter(engine.getCmdsvc(),getLocation(),fileName);
				result = bStatus;
			}
			return result;
		}
		return result;
	}


	/**
	 * Delete files from router.
	 *
	 * @return true, if successful
	 */
	public boolean deleteFilesFromRouter(){
		Hashtable installedApps = JMiscUtil.getUpdateEngine().getAppsInstalledOnRouter();
		if((installedApps == null) || (installedApps.size() == 0)){
			//no apps are installed  just return true
			return true;
		}
		JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_DELETE));
		JMiscUtil.getUpdateEngine().getAPIWrapper();
		JUpdate engine = JMiscUtil.getUpdateEngine();
		for(int i=0;i<this._apps.size();i++){
			String app = (String)this._apps.elementAt(i);
			if(app.equals("CSD") && _removeCSD)
			{
				deleteCSDSVCFilesFromFlash("CSD");
			}
			else if(app.equals("SVC") && _removeSVC)
			{
				deleteCSDSVCFilesFromFlash("SVC");
			}
			else
			{
				JPackage pkg = (JPackage)installedApps.get(app);
				if(pkg == null){
					continue;
				}
				Vector files = pkg.getFiles();
				boolean bStatus=false;

				for(int j=0;j<files.size();j++){
					String file = (String)files.elementAt(j);
					
					bStatus = JSDMUpdateAPIWrapper.deleteFileFromRouter(engine.getCmdsvc(),JSDMUpdateAPIWrapper.getAppLocationOnRouter(engine.getCmdsvc(), pkg.get_masterFile()), file);
					if(!bStatus){
						this._status = STAT_DELETEFAILED;
						return false;
					}
				}	
			}

		}
		JMiscUtil.writeStatus(Integer.toString(MSG_END_DELETE));
		return true;
	}

	/**
	 * Does back up.
	 *
	 * @return true, if successful
	 */
	public boolean doBackUp(){
		JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_BACKUP));
		boolean bStatus=true;
		boolean bHTTPEnabled_AdHoc = false;
		
		//enable http if it is disabled
		if(!DiscoverHTTPS.isHTTPEnabled()){

			ConfigEngine.enableHTTP(true);
			bHTTPEnabled_AdHoc = true;
		}
		
		
		JMiscUtil.getUpdateEngine().getAPIWrapper();
		JUpdate engine = JMiscUtil.getUpdateEngine();
		bStatus = JSDMUpdateAPIWrapper.backupSDMFilesFromRouter(engine.getCmdsvc(),this._backupDir,getFilesForAppsOnRouter(),engine.get_username(),engine.get_password());
		if(!bStatus){
			this._status = STAT_BKUPFAILED;
		}
		//disbale http if it was activated
		if(bHTTPEnabled_AdHoc)
			ConfigEngine.enableHTTP(false);
		
		JMiscUtil.writeStatus(Integer.toString(MSG_END_BACKUP));
		return bStatus;
	}

	/**
	 * Does CLI Copy.
	 *
	 * @return true, if successful
	 */
	public boolean doCopy(){
		//enable RCP
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		api.enableRCP(JMiscUtil.getUpdateEngine().getCmdsvc());
		boolean bCopy = copyPackages();
		api.disableRCP();
		return bCopy;
	}

	/**
	 * Does squeeze.
	 *
	 * @return true, if successful
	 */
	public boolean doSqueeze(){
		if(JMiscUtil.get_model().startsWith("87") || JMiscUtil.get_model().startsWith("85")){
			return true;
		}
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		JUpdate engine = JMiscUtil.getUpdateEngine();
		String sdmLoc ="";
	
		String masterFile=null;
		Hashtable installedApps = JMiscUtil.getUpdateEngine().getAppsInstalledOnRouter();
		if((installedApps != null) &&( installedApps.size()  > 0)){
			Enumeration enumeration = installedApps.elements();
			if(enumeration.hasMoreElements()){
				JPackage pkg = (JPackage) enumeration.nextElement();
				masterFile=pkg.get_masterFile();
			}
		}
			
		sdmLoc = JSDMUpdateAPIWrapper.getAppLocationOnRouter(engine.getCmdsvc(),masterFile);
		
		if(api.isSqueezeNeeded()){
			if(JSDMUpdateAPIWrapper.getFileSystemType(engine.getCmdsvc(),sdmLoc).equals("LEFS")){
				JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_SQUEEZ));
			
				boolean bStatus = JSDMUpdateAPIWrapper.squeezeRouter(engine.getCmdsvc(),sdmLoc);
				if(!bStatus){
					this._status = STAT_SQUEEZEFAILED;
					return false;
				}
				JMiscUtil.writeStatus(Integer.toString(MSG_END_SQUEEZ));
			}
		}
		return true;
	}

	/**
	 * Enough memory.
	 *
	 * @return true, if successful
	 */
	public boolean enoughMemory(){

		JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_MEMCHECK));

		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		Vector filesOnRouter = JMiscUtil.removeDuplicateItemsFromVector(this.getFilesForAppsOnRouter());
		Vector filesOnCD = JMiscUtil.removeDuplicateItemsFromVector(this.getFilesTobeInstalled());
		try {
			boolean bEnufMemory = api.isMemorySufficientForUpdates(filesOnRouter, 
					filesOnCD,this._memoryReq,JMiscUtil.getUpdateEngine().getCmdsvc());
			if(!bEnufMemory){
				_status = STAT_NOMEM;
			}

		} catch (Exception e) {
			e.printStackTrace();
			JLog.printStackTrace(e);
			_status = STAT_UNKNOWN;
		}
		JMiscUtil.writeStatus(Integer.toString(MSG_END_MEMCHECK));

		return this._status == STAT_SUCCESS;
	}

	/**
	 * Execute this command.
	 */
	public void execute(){
		//Set the disk location
		setDisk();

		//RCP has to be enabled so that any copy or backup operation performed later
		//does not fail. if it fails, return error status and return.

		//check only once
		if(!isRCPEnabled()){
			return;
		}

		if(!enoughMemory()){
			//check if it is due to 
			//the number of File system objects exceeded the limit
			isFileLimitExeeded();

			return;
		}
		//do backup.
		if((_backupDir != null) && (_backupDir.length() != 0))
			if(!doBackUp()){
				return;
			}

		//delete files on router 
		if(!deleteFilesFromRouter()){
			return;
		}
		//call squeeze
		if(!doSqueeze()){
			return;
		}
		//copy files 
		if(!doCopy()){
			return;
		}

		JLog.debug("Configuring CLI");
		configureCLI();

	}

	/* (non-Javadoc)
	 * @see com.cisco.updateengine.JUpdateCommandBase#executeCommand()
	 */
	public  boolean executeCommand(){
		this.execute();
		this.writeStatus();
		return true;
	}

	/**
	 * Gets the files for apps.
	 *
	 * @param appsInContext the apps in context
	 * @return the files for apps
	 */
	public Vector getFilesForApps(Hashtable appsInContext){
		Vector vect = new Vector();
		for(int i=0;i<this._apps.size();i++){	
			String app = (String)this._apps.elementAt(i);
			JPackage pkg = (JPackage)appsInContext.get(app);
			if(pkg!=null)
				JMiscUtil.copyVector(vect,pkg.getFiles());	
		}
		return vect;
	}

	/**
	 * Gets the files for apps on router.
	 *
	 * @return the files for apps on router
	 */
	public Vector getFilesForAppsOnRouter(){
		Hashtable installedApps = JMiscUtil.getUpdateEngine().getAppsInstalledOnRouter();

		return this.getFilesForApps(installedApps);
	}

	/**
	 * Gets the files TObe installed.
	 *
	 * @return the files T obe installed
	 */
	public Vector getFilesTobeInstalled(){
		Hashtable appsOnCD = JMiscUtil.getUpdateEngine().getAppsOnCD();
		return this.getFilesForApps(appsOnCD);
	}

	public String getLocation()
	{
		String sdmLoc = ""; 
		JMiscUtil.getUpdateEngine().getAPIWrapper();
		JUpdate engine = JMiscUtil.getUpdateEngine();
		String masterFile=null;
		Hashtable installedApps = JMiscUtil.getUpdateEngine().getAppsInstalledOnRouter();
		if((installedApps != null) &&( installedApps.size()  > 0)){
			Enumeration enumeration = installedApps.elements();
			if(enumeration.hasMoreElements()){
				JPackage pkg = (JPackage) enumeration.nextElement();
				masterFile=pkg.get_masterFile();
			}
		}
		sdmLoc = JSDMUpdateAPIWrapper.getAppLocationOnRouter(engine.getCmdsvc(),masterFile);
		
				
		return sdmLoc;
	}
	/**
	 * Gets the directory on the router for each of the given
	 * applications that is found on the CD.
	 * 
	 * @param packages Vector of package names 
	 * @return Hashtable with application as key and directories as value
	 */	
	public Hashtable getLocationofAppsonRouter(Vector packages){
		Hashtable appLocations = new Hashtable();
		Hashtable apps = JMiscUtil.getUpdateEngine().getAppsOnCD();

		for(int i=0;i<packages.size();i++){
			String app = (String)packages.elementAt(i);
			JPackage japp = (JPackage)apps.get(app);
			if(japp != null){
				String loc = JSDMUpdateAPIWrapper.getAppLocationOnRouter(JMiscUtil.getUpdateEngine().getCmdsvc(), japp.get_masterFile());
				appLocations.put(app,loc);
			}
		}
		return appLocations;
	}

	/**
	 * Gets the unique files.
	 *
	 * @param files the files
	 * @return the unique files
	 */
	public Vector getUniqueFiles(Vector files){
		Vector vect = new Vector();
		for (int i = 0; i < files.size(); i++) {
			File file = (File)files.elementAt(i);
			String name = file.getName();
			if(this._copiedFiles.get(name) == null){
				this._copiedFiles.put(name,name);
				vect.addElement(file);
			}
			
		}		
		return vect;
	}

	/**
	 * Checks if is file limit exeeded.
	 */
	public void  isFileLimitExeeded(){
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		if(api.isFilesLimitExceeded()){
			this._status =STAT_FILESZEXEEDED;
		}
	}

	/**
	 * Checks if is rCP enabled.
	 *
	 * @return true, if is rCP enabled
	 */
	public boolean isRCPEnabled(){
		//once RCP was found enabled, it is not checked again.
		if(_bgRCP_Enabled)
			return true;
		JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_RCPENABLE));

		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		boolean rcpEnabled = api.checkRCPEnabled(JMiscUtil.getUpdateEngine().getCmdsvc());
		this._status = (rcpEnabled == true) ?_status :STAT_RCPBLOCKED;

		JMiscUtil.writeStatus(Integer.toString(MSG_END_RCPENABLE));
		JCmdCopyApplication._bgRCP_Enabled = rcpEnabled;

		return rcpEnabled;
	}

	/**
	 *set up parameters
	 *Populate the Input file Sections.
	 *
	 * @param param the new param
	 */
	public void populate(Vector param){
		for (int i = 0; i < param.size(); i++) {
			String item = (String)param.elementAt(i);
			item = item.trim();
			if(item.startsWith("[") && item.endsWith("]")){
				continue;
			}
			String prefix,suffix;
			prefix = item.substring(0,item.indexOf("=")).trim();
			suffix = item.substring(item.indexOf("=")+1,item.length()).trim();
			if(prefix.equalsIgnoreCase("BackupPath")){
				this._backupDir = suffix;
			}else if(prefix.equalsIgnoreCase("Applications")){
				StringTokenizer tk = new StringTokenizer(suffix,":");
				while(tk.hasMoreTokens()){
					this._apps.addElement(tk.nextToken());
				}
			}else if(prefix.equalsIgnoreCase("File")){
				this._LocalDir = suffix;
			}else if(prefix.equalsIgnoreCase("Size")){
				this._memoryReq = Integer.parseInt(suffix);
			}else if(prefix.equalsIgnoreCase("EnableHTTP")){
				this._enableHTTP = true;
			}else if(prefix.equalsIgnoreCase("EnableHTTPS")){
				this._enableHTTPS = true;
            }else if(prefix.equalsIgnoreCase("Disk")){
				this._disk = suffix;
			}else if(prefix.equalsIgnoreCase("RemoveSVC")){
				this._removeSVC = true;
			}else if(prefix.equalsIgnoreCase("RemoveCSD")){
				this._removeCSD = true;
			}
		}
	}
	/**
	 * set the Backup Path.
	 *
	 * @param path the backup path
	 */
	public void setBackupPath(String path)
	{
		this._backupDir = path;
	}

	/**
	 * set the disk.
	 */
	public void setDisk()
	{

		if(this._disk != null){
			if(this._disk.trim().length()!=0){
				JMiscUtil.getUpdateEngine().getAPIWrapper();
				JSDMUpdateAPIWrapper.setAppLocationOnRouter(this._disk.trim());
			}
		}
	}

	/**
	 * Sets the _apps.
	 *
	 * @param apps the new _apps
	 */
	public void set_apps(Vector apps) {
		this._apps = apps;
	}


	/**
	 * Write command result.
	 */
	public void writeStatus(){
		StringBuffer sb = new StringBuffer("[Command]\n");
		sb.append("Command=").append(getcommandID()).append("\n");
		sb.append("Status=").append(_status).append("\n");
		JMiscUtil.printToFile(JMiscUtil.getUpdateEngine().get_resultFile(),sb.toString());
	}
}
