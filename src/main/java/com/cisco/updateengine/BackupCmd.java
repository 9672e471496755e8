package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Copies the router files of the listed applications into a backup directory, then writes its
 * status to the engine's result file.
 */
public class BackupCmd extends JUpdateCommandBase {
	
	private Vector _apps; 
	private String _backupDir;

	public BackupCmd() {
		super();
		_apps = new Vector();
	}
	
  public BackupCmd(IOSCmdService cmdSvc) {
        super(cmdSvc);
        _apps = new Vector();
    }
	
	public boolean doBackUp(){
		 boolean bHTTPEnabled_AdHoc = false;
		
		//Check if HTTP is enabled on the router. If not, enable it.
        if (!DiscoverHTTPS.isHTTPEnabled()) {
        	ConfigEngine.enableHTTP(true);
        	// HTTP is turned off again after the copy only when it was switched on here; an
        	// already enabled server is left alone.
        	bHTTPEnabled_AdHoc = true;
        }
        
        //copy files of the selected applications from the router to the backup directory.
        JMiscUtil.getUpdateEngine().getAPIWrapper();
        JUpdate engine = JMiscUtil.getUpdateEngine();
        
        JCmdCopyApplication copyCmd = new JCmdCopyApplication();
        copyCmd.set_apps(_apps);
        
        boolean bStatus = JSDMUpdateAPIWrapper.backupSDMFilesFromRouter(engine.getCmdsvc(), _backupDir, copyCmd.getFilesForAppsOnRouter(), engine.get_username(), engine.get_password());
       
    	//Disable HTTP if it was enabled for this backup.
        if (bHTTPEnabled_AdHoc){
        	ConfigEngine.enableHTTP(false);
        }
        return bStatus;
  }
	
	public boolean executeCommand() {
		//do actual back up.
		boolean bStatus = true;
		// A missing or empty BackupPath skips the backup but still reports success.
		if (_backupDir == null || _backupDir.length() == 0) {
      //no backup path given, nothing to back up.
		} else {
			bStatus = doBackUp();
		}
		writeStatus(bStatus);
		return bStatus;
	}



	public void populate(Vector param) {
		for (int i = 0; i < param.size(); i++) {
			String item = ((String) param.elementAt(i)).trim();
			if (item.startsWith("[") && item.endsWith("]")){
				//section header, skip it.
			} else{
				// Each non-header line must contain "=", or substring throws; the split is at the
				// first "=", so a value may contain more.
				String prefix = item.substring(0,item.indexOf("=")).trim();
				String suffix = item.substring(item.indexOf("=")+1, item.length()).trim();
				if (prefix.equalsIgnoreCase("BackupPath")){
					_backupDir = suffix;
				} else if (prefix.equalsIgnoreCase("Applications")){
					// Applications are colon-separated, e.g. "a::b" gives "a" and "b"; repeated
					// calls append to the list.
					StringTokenizer tk = new StringTokenizer(suffix, ":");
					while (tk.hasMoreTokens()) {
						_apps.addElement(tk.nextToken());
					}
				}
			}
		}
	}
	
	public void writeStatus(boolean bSuccess) {
    StringBuffer sb = new StringBuffer("[Command]\n");
    sb.append("Command=").append(getcommandID()).append("\n");
    // 0 means success and 1 means failure.
    sb.append("Status=").append(bSuccess ? "0" : "1");
		JMiscUtil.printToFile(JMiscUtil.getUpdateEngine().get_resultFile(),
				sb.toString());		
	}
}
