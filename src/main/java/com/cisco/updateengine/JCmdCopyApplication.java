/*
 * Installs application packages onto a router through a chain of steps that `execute` runs in a
 * fixed order: select the disk, check RCP, check memory, make an optional backup, delete the
 * selected apps' installed files, squeeze flash if needed, copy the new files with RCP turned on,
 * then turn on HTTPS or HTTP. `populate` must run first, because it fills the app list, paths,
 * size and flags from key=value lines. A failing step records a code in `_status` and stops the
 * chain. `executeCommand` then writes that code to the result file. `_copiedFiles` is shared by
 * `copyPackages` and `getUniqueFiles`, so a given file name is copied only once across all
 * packages in one copy pass.
 */
package com.cisco.updateengine;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class JCmdCopyApplication extends JUpdateCommandBase
{
	private String _backupDir = null;
	private String _LocalDir = null;
	private Vector _apps;
	private Hashtable _copiedFiles;
	private static String appLocation = "";
	private boolean _enableHTTP = false;
	private boolean _enableHTTPS = false;

	/**
	 * Stays at STAT_SUCCESS until a step fails; `execute` stops at most failures, so it usually
	 * holds the first failure's code.
	 */
	private int _status = STAT_SUCCESS;
	private int _memoryReq = 0;

	/**
	 * Codes count up from zero: SUCCESS 0, NOMEM 1, UNKNOWN 2, RCPBLOCKED 3, FILESZEXEEDED 4,
	 * BKUPFAILED 5, DELETEFAILED 6, SQUEEZEFAILED 7, COPYFAILED 8, ENABLE_HTTP_FAILED 9,
	 * ENABLE_HTTPS_FAILED 10.
	 */
	private static int STAT_SUCCESS = 0;
	private static int STAT_NOMEM = STAT_SUCCESS + 1;
	private static int STAT_UNKNOWN = STAT_NOMEM + 1;
	public static int STAT_RCPBLOCKED = STAT_UNKNOWN + 1;
	private static int STAT_FILESZEXEEDED = STAT_RCPBLOCKED + 1;
	private static int STAT_BKUPFAILED = STAT_FILESZEXEEDED + 1;
	private static int STAT_DELETEFAILED = STAT_BKUPFAILED + 1;
	private static int STAT_SQUEEZEFAILED = STAT_DELETEFAILED + 1;
	private static int STAT_COPYFAILED = STAT_SQUEEZEFAILED + 1;
	private static int STAT_ENABLE_HTTP_FAILED = STAT_COPYFAILED + 1;
	private static int STAT_ENABLE_HTTPS_FAILED = STAT_ENABLE_HTTP_FAILED + 1;

	/**
	 * Progress codes come in begin/end pairs: RCP 1001/1002, memory 1010/1011, backup 1020/1021,
	 * delete 1030/1031, squeeze 1040/1041, copy 1050/1051 (each begin is the previous end plus 9).
	 */
	private static int MSG_BEGIN_RCPENABLE = 1001;
	private static int MSG_END_RCPENABLE = MSG_BEGIN_RCPENABLE + 1;
	private static int MSG_BEGIN_MEMCHECK = 1010;
	private static int MSG_END_MEMCHECK = MSG_BEGIN_MEMCHECK + 1;
	private static int MSG_BEGIN_BACKUP = MSG_END_MEMCHECK + 9;
	private static int MSG_END_BACKUP = MSG_BEGIN_BACKUP + 1;
	private static int MSG_BEGIN_DELETE = MSG_END_BACKUP + 9;
	private static int MSG_END_DELETE = MSG_BEGIN_DELETE + 1;
	private static int MSG_BEGIN_SQUEEZ = MSG_END_DELETE + 9;
	private static int MSG_END_SQUEEZ = MSG_BEGIN_SQUEEZ + 1;
	private static int MSG_BEGIN_COPY = MSG_END_SQUEEZ + 9;
	private static int MSG_END_COPY = MSG_BEGIN_COPY + 1;

	/**
	 * Static, so once one instance sees RCP enabled, later instances in the same JVM skip the
	 * router check.
	 */
	private static boolean _bgRCP_Enabled = false;

	private boolean _removeCSD = false;
	private boolean _removeSVC = false;
	private String _disk;

	public JCmdCopyApplication()
	{
		_apps = new Vector();
		_copiedFiles = new Hashtable();
	}

	/**
	 * Prefers HTTPS when the router supports it and does not block it, turning it on only if it is
	 * off. Otherwise it turns HTTP on if that is off. A failed enable sets its own status code.
	 * `execute` ignores the return value, but the code still reaches the result file.
	 */
	public boolean configureCLI()
	{
		JLog.debug("Inside configureCLI");
		JLog.debug(DiscoverHTTPS.isHTTPSSupported() ? "HTTPS is supported" : "HTTPS is not supported");
		JLog.debug(DiscoverHTTPS.is_https_blocked() ? "HTTPS is blocked" : "HTTPS is not blocked");
		JLog.debug(DiscoverHTTPS.isHTTPSEnabled() ? "HTTPS is enabled" : "HTTPS is not enabled");

		if (DiscoverHTTPS.isHTTPSSupported() && !DiscoverHTTPS.is_https_blocked())
		{
			if (!DiscoverHTTPS.isHTTPSEnabled())
			{
				JLog.debug("Enabling HTTPS");
				if (!ConfigEngine.enableHTTPS(true))
				{
					_status = STAT_ENABLE_HTTPS_FAILED;
					JLog.debug("Enable HTTPS Failed");
				}
			}
		}
		else
		{
			if (!DiscoverHTTPS.isHTTPEnabled() && !ConfigEngine.enableHTTP(true))
			{
				_status = STAT_ENABLE_HTTP_FAILED;
			}
		}

		return _status == STAT_SUCCESS;
	}

	/**
	 * Destinations are resolved once for all apps before copying. Apps not found on the CD are
	 * skipped without a status message. The first failed copy returns at once, so apps copied
	 * earlier stay on the router.
	 */
	public boolean copyPackages()
	{
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		// Get the flash destination dir names for each of the packages
		Hashtable appLocations = getLocationofAppsonRouter(_apps);

		// Resetting here limits name de-duplication to this copy pass.
		_copiedFiles.clear();

		Hashtable apps = JMiscUtil.getUpdateEngine().getAppsOnCD();
		// for each application to be copied on the router
		for (int i = 0; i < _apps.size(); i++)
		{
			String app = (String) _apps.elementAt(i);
			JPackage japp = (JPackage) apps.get(app);
			if (japp != null)
			{
				JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_COPY)
						+ "," + app);
				Vector files = japp.getFiles(_LocalDir);
				files = getUniqueFiles(files);
				boolean bStatus = api.copyFiles((String) appLocations
						.get(app), files);
				if (!bStatus)
				{
					_status = JCmdCopyApplication.STAT_COPYFAILED;
					return false;
				}
				JMiscUtil.writeStatus(Integer.toString(MSG_END_COPY)
						+ "," + app);
			}
		}
		return true;
	}

	/**
	 * Returns the result of the last deletion only, and false when no matching file is found.
	 * `deleteFilesFromRouter` ignores the return value.
	 */
	public boolean deleteCSDSVCFilesFromFlash(String packageName)
	{
		boolean result = false;
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		JUpdate engine = JMiscUtil.getUpdateEngine();
		Hashtable CSDSVCTable = new Hashtable();
		Enumeration en = null;
		boolean bStatus = false;
		String fileName = null;

		// Matched by reference; the calls in `deleteFilesFromRouter` pass string literals, which
		// Java interns, so they match.
		if (packageName == "CSD")
		{
			CSDSVCTable = JDiscoverFlash
					.getFileNameSizeFromRouter("securedesktop");
		}

		if (packageName == "SVC")
		{
			CSDSVCTable = JDiscoverFlash.getFileNameSizeFromRouter("sslclient");
		}

		// The table's keys are file names; each one is deleted from the location of the first
		// installed package's master file (see `getLocation`).
		if (CSDSVCTable.size() > 0)
		{
			en = CSDSVCTable.keys();

			while (en.hasMoreElements())
			{
				fileName = (String) en.nextElement();
				bStatus = JSDMUpdateAPIWrapper.deleteFileFromRouter(engine
						.getCmdsvc(), getLocation(), fileName);
				result = bStatus;
			}
			return result;
		}
		else
			return result;
	}

	/**
	 * Returns true without writing progress codes when the router has no installed apps. CSD and
	 * SVC with their remove flag set go through pattern deletion. Every other selected app has
	 * each of its files deleted from the folder of its own master file. The first failed deletion
	 * sets DELETEFAILED and stops.
	 */
	public boolean deleteFilesFromRouter()
	{
		Hashtable installedApps = JMiscUtil.getUpdateEngine()
				.getAppsInstalledOnRouter();

		if (installedApps == null || installedApps.size() == 0)
			return true;

		// Delete files

		JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_DELETE));

		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		JUpdate engine = JMiscUtil.getUpdateEngine();

		for (int i = 0; i < _apps.size(); i++)
		{
			String app = (String) _apps.elementAt(i);
			// CSD and SVC files are removed by name pattern from flash
			if (app.equals("CSD") && _removeCSD)
				deleteCSDSVCFilesFromFlash("CSD");
			else if (app.equals("SVC") && _removeSVC)
				deleteCSDSVCFilesFromFlash("SVC");
			else
			{
				JPackage pkg = (JPackage) installedApps.get(app);
				if (pkg != null)
				{
					Vector files = pkg.getFiles();
					for (int j = 0; j < files.size(); j++)
					{
						String file = (String) files.elementAt(j);
						boolean bStatus = JSDMUpdateAPIWrapper
								.deleteFileFromRouter(engine.getCmdsvc(),
										JSDMUpdateAPIWrapper
												.getAppLocationOnRouter(engine
														.getCmdsvc(), pkg
														.get_masterFile()),
										file);

						if (!bStatus)
						{
							_status = STAT_DELETEFAILED;
							return false;
						}
					}
				}
			}
		}

		JMiscUtil.writeStatus(Integer.toString(MSG_END_DELETE));

		return true;
	}

	/**
	 * Uses HTTP for the transfer: if HTTP was off, it is turned on for the backup and turned off
	 * again afterwards, leaving the router as it was. The end code is written even when the backup
	 * fails.
	 */
	public boolean doBackUp()
	{
		JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_BACKUP));

		boolean bHTTPEnabled_AdHoc = false;
		//	Enable HTTP

		if (!DiscoverHTTPS.isHTTPEnabled())
		{
			ConfigEngine.enableHTTP(true);
			bHTTPEnabled_AdHoc = true;
		}

		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		JUpdate engine = JMiscUtil.getUpdateEngine();
		boolean bStatus = JSDMUpdateAPIWrapper.backupSDMFilesFromRouter(engine
				.getCmdsvc(), _backupDir, getFilesForAppsOnRouter(), engine
				.get_username(), engine.get_password());
		if (!bStatus)
		{
			_status = JCmdCopyApplication.STAT_BKUPFAILED;
		}
		// Restore it back
		if (bHTTPEnabled_AdHoc)
			ConfigEngine.enableHTTP(false);
		JMiscUtil.writeStatus(Integer.toString(MSG_END_BACKUP));
		return bStatus;
	}

	/**
	 * RCP is switched off after `copyPackages` returns, whether the copy succeeded or failed.
	 */
	public boolean doCopy()
	{
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		api.enableRCP(JMiscUtil.getUpdateEngine().getCmdsvc());

		boolean bCopy = copyPackages();

		api.disableRCP();
		return bCopy;
	}

	public boolean doSqueeze()
	{
		// Models whose name starts with "87" or "85" never squeeze.
		if (JMiscUtil.get_model().startsWith("87") || JMiscUtil.get_model().startsWith("85"))
		{
			return true;
		}
		else
		{
			JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine()
					.getAPIWrapper();
			JUpdate engine = JMiscUtil.getUpdateEngine();

			// get sdm conf file location

			String sdmLoc = "";
			String masterFile = null;

			Hashtable installedApps = JMiscUtil.getUpdateEngine()
					.getAppsInstalledOnRouter();

			// The location comes from the first package in Hashtable enumeration order, which is
			// unspecified. With no installed apps, a null master file is passed on.
			if (installedApps != null && installedApps.size() > 0)
			{
				Enumeration sdmenum = installedApps.elements();
				if (sdmenum.hasMoreElements())
				{
					JPackage pkg = (JPackage) sdmenum.nextElement();
					masterFile = pkg.get_masterFile();

				}
			}
			boolean bStatus;
			sdmLoc = JSDMUpdateAPIWrapper.getAppLocationOnRouter(engine
					.getCmdsvc(), masterFile);

			// Squeezing happens only when the API reports it is needed and the target file system
			// is LEFS; otherwise this returns true.
			if (api.isSqueezeNeeded()
					&& (JSDMUpdateAPIWrapper.getFileSystemType(engine
							.getCmdsvc(), sdmLoc).equals("LEFS")))
			{
				JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_SQUEEZ));
				bStatus = JSDMUpdateAPIWrapper.squeezeRouter(engine.getCmdsvc(),
						sdmLoc);
				if (!bStatus)
				{
					_status = STAT_SQUEEZEFAILED;
					return false;
				}
				JMiscUtil.writeStatus(Integer.toString(MSG_END_SQUEEZ));

			}
		}

		return true;
	}

	/**
	 * Compares de-duplicated lists of the selected apps' current files and new files, along with
	 * the Size value from `populate`. An exception maps to STAT_UNKNOWN. Because it tests
	 * `_status` as a whole, an earlier failure also makes it return false.
	 */
	public boolean enoughMemory()
	{
		JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_MEMCHECK));
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		Vector filesOnRouter = JMiscUtil
				.removeDuplicateItemsFromVector(getFilesForAppsOnRouter());
		Vector filesOnCD = JMiscUtil
				.removeDuplicateItemsFromVector(getFilesTobeInstalled());
		try
		{
			boolean bEnufMemory = api.isMemorySufficientForUpdates(
					filesOnRouter, filesOnCD, _memoryReq, JMiscUtil
							.getUpdateEngine().getCmdsvc());
			if (!bEnufMemory)
				_status = STAT_NOMEM;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JLog.printStackTrace(e);
			_status = JCmdCopyApplication.STAT_UNKNOWN;
		}
		JMiscUtil.writeStatus(Integer.toString(MSG_END_MEMCHECK));
		return _status == STAT_SUCCESS;
	}

	public void execute()
	{
		setDisk();

		if (!isRCPEnabled())
			return;

		if (!enoughMemory())
		{
			// On a memory failure, an exceeded file limit replaces STAT_NOMEM with
			// STAT_FILESZEXEEDED.
			isFileLimitExeeded();
			return;
		}
		// Backup runs only when a BackupPath was given.
		if (_backupDir != null && _backupDir.length() != 0)
			if (!doBackUp())
				return;
		if (!deleteFilesFromRouter())
			return;
		if (!doSqueeze())
			return;
		if (!doCopy())
			return;
		
		JLog.debug("Configuring CLI");
		configureCLI();
	}

	/**
	 * Always returns true; the real outcome is the status written to the result file.
	 */
	public boolean executeCommand()
	{
		execute();
		writeStatus();
		return true;
	}

	/**
	 * Concatenates the files of the selected apps in `_apps` order, skipping apps missing from the
	 * table. Files shared by two packages appear twice.
	 */
	public Vector getFilesForApps(Hashtable appsInContext)
	{
		Vector vect = new Vector();
		for (int i = 0; i < _apps.size(); i++)
		{
			String app = (String) _apps.elementAt(i);
			JPackage pkg = (JPackage) appsInContext.get(app);
			if (pkg != null)
			{
				JMiscUtil.copyVector(vect, pkg.getFiles());
			}
		}
		return vect;
	}

	public Vector getFilesForAppsOnRouter()
	{
		Hashtable installedApps = JMiscUtil.getUpdateEngine()
				.getAppsInstalledOnRouter();
		return getFilesForApps(installedApps);
	}

	public Vector getFilesTobeInstalled()
	{
		Hashtable appsOnCD = JMiscUtil.getUpdateEngine().getAppsOnCD();
		return getFilesForApps(appsOnCD);
	}

	/**
	 * Resolves the location from the first installed package's master file, in the same way
	 * `doSqueeze` does.
	 */
	public String getLocation()
	{
		String sdmLoc = "";
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		JUpdate engine = JMiscUtil.getUpdateEngine();
		String masterFile = null;

		Hashtable installedApps = JMiscUtil.getUpdateEngine()
				.getAppsInstalledOnRouter();

		if (installedApps != null && installedApps.size() > 0)
		{
			Enumeration sdmenum = installedApps.elements();
			if (sdmenum.hasMoreElements())
			{
				JPackage pkg = (JPackage) sdmenum.nextElement();
				masterFile = pkg.get_masterFile();

			}
		}

		sdmLoc = JSDMUpdateAPIWrapper.getAppLocationOnRouter(engine
				.getCmdsvc(), masterFile);

		return sdmLoc;

	}

	/**
	 * Maps each package name found on the CD to its destination on the router. Names not on the CD
	 * get no entry.
	 */
	public Hashtable getLocationofAppsonRouter(Vector packages)
	{
		Hashtable appLocations = new Hashtable();
		Hashtable apps = JMiscUtil.getUpdateEngine().getAppsOnCD();

		// for each application to be copied on the router
		for (int i = 0; i < packages.size(); i++)
		{
			String app = (String) packages.elementAt(i);
			JPackage japp = (JPackage) apps.get(app);
			if (japp != null)
			{
				String loc = JSDMUpdateAPIWrapper.getAppLocationOnRouter(
						JMiscUtil.getUpdateEngine().getCmdsvc(), japp
								.get_masterFile());
				appLocations.put(app, loc);
			}
		}
		return appLocations;
	}

	/**
	 * Entries must be File objects. Only the bare name is compared, so same-named files from
	 * different folders count once. For example, if package A lists x.jar and y.jar and package B
	 * lists y.jar and z.jar, B contributes only z.jar.
	 */
	public Vector getUniqueFiles(Vector files)
	{
		Vector vect = new Vector();
		for (int i = 0; i < files.size(); i++)
		{
			File file = (File) files.elementAt(i);
			String name = file.getName();
			if (_copiedFiles.get(name) == null)
			{
				_copiedFiles.put(name, name);
				vect.addElement(file);
			}
		}
		return vect;
	}

	public void isFileLimitExeeded()
	{
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		if (api.isFilesLimitExceeded())
			_status = STAT_FILESZEXEEDED;
	}

	/**
	 * A failed check sets STAT_RCPBLOCKED; a passing check keeps the current status.
	 */
	public boolean isRCPEnabled()
	{
		if (_bgRCP_Enabled)
			return true;

		JMiscUtil.writeStatus(Integer.toString(MSG_BEGIN_RCPENABLE));
		JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
		boolean rcpEnabled = api.checkRCPEnabled(JMiscUtil.getUpdateEngine()
				.getCmdsvc());
		_status = rcpEnabled ? _status : STAT_RCPBLOCKED;
		JMiscUtil.writeStatus(Integer.toString(MSG_END_RCPENABLE));

		_bgRCP_Enabled = rcpEnabled;

		return rcpEnabled;
	}

	/**
	 * Section headers such as "[Command]" are skipped. Every other item is split at its first '=';
	 * an item without one makes `substring` throw `StringIndexOutOfBoundsException`.
	 */
	public void populate(Vector param)
	{
		for (int i = 0; i < param.size(); i++)
		{
			String item = (String) param.elementAt(i);
			item = item.trim();

			if (item.startsWith("["))
				if (item.endsWith("]"))
					continue;

			String prefix = item.substring(0, item.indexOf("=")).trim();
			String suffix = item.substring(item.indexOf("=") + 1,
					item.length()).trim();
			if (prefix.equalsIgnoreCase("BackupPath"))
			{
				_backupDir = suffix;
			}
			else if (prefix.equalsIgnoreCase("Applications"))
			{
				// "Applications=CSD:SVC" appends CSD and then SVC. Repeated Applications lines add
				// to the list.
				StringTokenizer tk = new StringTokenizer(suffix, ":");
				while (tk.hasMoreTokens())
					_apps.addElement(tk.nextToken());
			}
			else if (prefix.equalsIgnoreCase("File"))
			{
				_LocalDir = suffix;
			}
			else if (prefix.equalsIgnoreCase("Size"))
			{
				// A non-numeric value throws `NumberFormatException`.
				_memoryReq = Integer.parseInt(suffix);
			}
			else if (prefix.equalsIgnoreCase("EnableHTTP"))
			{
				// Only the key is checked, so "EnableHTTP=0" still sets the flag; the same holds
				// for the other flag keys below.
				_enableHTTP = true;
			}
			else if (prefix.equalsIgnoreCase("EnableHTTPS"))
			{
				_enableHTTPS = true;
			}
			else if (prefix.equalsIgnoreCase("Disk")) {
				_disk = suffix;
			}
			// Flags requesting removal of SVC and CSD files from flash
			else if (prefix.equalsIgnoreCase("RemoveSVC")) {
				_removeSVC = true;
			} else if (prefix.equalsIgnoreCase("RemoveCSD")) {
				_removeCSD = true;
			}
		}
	}

	public void setBackupPath(String path)
	{
		_backupDir = path;
	}
	
	/**
	 * A non-blank Disk value, trimmed, is set as the router app location through a static setter,
	 * before any location lookups in `execute`.
	 */
	public void setDisk() {
		if (_disk != null && _disk.trim().length() != 0) {
			JSDMUpdateAPIWrapper api = JMiscUtil.getUpdateEngine().getAPIWrapper();
			JSDMUpdateAPIWrapper.setAppLocationOnRouter(_disk.trim());
		}
	}

	public void set_apps(Vector apps)
	{
		// Keeps the given Vector itself, so a later `populate` appends to the caller's vector.
		_apps = apps;
	}

	/**
	 * Writes "[Command]", "Command=<id>" and "Status=<code>" lines to the engine's result file.
	 */
	public void writeStatus()
	{
		StringBuffer sb = new StringBuffer("[Command]\n");
		sb.append("Command=").append(getcommandID()).append("\n");
		sb.append("Status=").append(_status).append("\n");
		JMiscUtil.printToFile(JMiscUtil.getUpdateEngine().get_resultFile(), sb
				.toString());
	}
}
