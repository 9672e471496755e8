/*
 * Uninstalls applications from the router as one update command. populate reads the Applications
 * and BackupPath settings. executeCommand checks that rcp is usable, backs up first when a backup
 * path is set, deletes each application's files and writes a status record to the result file. The
 * status is 0 when every delete succeeded, 1 on a backup or delete failure, or the rcp-blocked
 * code.
 */
package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class UnInstallCmd extends JUpdateCommandBase {

	private Vector _apps = new Vector(); 
	private String _backupDir;
	/**
	 * Set by removeApp on any failed delete and never cleared, so one failing app makes the whole
	 * command report 1.
	 */
	private boolean _bDeleteFailed = false;

	public boolean doBackup()
	{
		JCmdCopyApplication cmd = new JCmdCopyApplication();
		cmd.setBackupPath(this._backupDir);
		cmd.set_apps(_apps);
		return cmd.doBackUp(); 
	}
	public  boolean executeCommand()
	{
			
		if(!(new JCmdCopyApplication()).isRCPEnabled())
		{
			writeStatus(JCmdCopyApplication.STAT_RCPBLOCKED);
			return false;
		}
		
		if (this._backupDir != null && this._backupDir.length()!=0)
		{
			if (!doBackup())
			{
				writeStatus(1);
				return false;
			}
		}
		unInstallApps();
		writeStatus(_bDeleteFailed ? 1 : 0);
		return !_bDeleteFailed;
	}

	/**
	 * Reads key=value lines and skips [section] headers. Keys match case-insensitively and split
	 * at the first '=', so Applications = a:b adds a and b, and BackupPath = bak stores bak.
	 * Unknown keys are ignored, and repeated Applications lines append.
	 */
	public void populate(Vector param)
	{
		
		
		for (int i=0;i< param.size() ; i++)
		{
			String item = ((String)param.elementAt(i)).trim(); 
			if (item.startsWith("[") && item.endsWith("]"))
				continue;

			String prefix = item.substring(0, item.indexOf("=")).trim();
			String suffix = item.substring(item.indexOf("=")+1, item.length()).trim();

			if (prefix.equalsIgnoreCase("Applications"))
			{
				StringTokenizer tk = new StringTokenizer(suffix,":");
				while(tk.hasMoreTokens())
				{
					this._apps.addElement(tk.nextToken());
				}
			}

			else if (prefix.equalsIgnoreCase("BackupPath"))
			{
				this._backupDir = suffix;
			}
		}
	}

	/**
	 * Deletes every file of the named installed package from its router location and returns true
	 * only if all were deleted. An app that is not installed returns false without marking the
	 * command failed.
	 */
	public boolean removeApp(String app)
	{
		Hashtable installedApps = JMiscUtil.getUpdateEngine().getAppsInstalledOnRouter();
		JPackage pkg = (JPackage)installedApps.get(app);
		if (pkg == null)
			return false;

		JMiscUtil.getUpdateEngine().getAPIWrapper();
		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();

		StringBuffer sb = new StringBuffer();
		Vector files = pkg.getFiles(); 
		String location =  JSDMUpdateAPIWrapper.getAppLocationOnRouter(comm, pkg.get_masterFile());

		
		for (int j=0;j< files.size() ; j++)
		{
			String file = (String)files.elementAt(j);
			boolean bStatus = JSDMUpdateAPIWrapper.deleteFileFromRouter(comm, location, file);
			if (bStatus == false)
			{
				if (sb.toString().length() != 0)
					sb.append(",");
				sb.append(file);
			}

		}
		if (sb.length() != 0)
			_bDeleteFailed = true;
		return sb.length() == 0;
	}

	public void unInstallApps()
	{
		for(int i=0;i< this._apps.size(); i++)
		{
			removeApp(((String)this._apps.elementAt(i)).trim());
		}
	}

	public void writeStatus(int code)
	{
		// Builds a [Command] header followed by Command=<id> and Status=<code> lines.
		StringBuffer sb = new StringBuffer("[").append("Command]\n");
		sb.append("Command=").append(getcommandID()).append("\n");
		sb.append("Status=").append(Integer.toString(code));
		JMiscUtil.printToFile(JMiscUtil.getUpdateEngine().get_resultFile(), sb.toString());
	}
		
}
