/*
 * Builds a per-application disk usage report for the router: discover() collects the installed
 * packages, records for each file which packages list it, regroups so that each distinct set of
 * packages owns the files it shares, and then sums the router's file sizes per group.
 * _fileToAppMap changes meaning along the way: it is keyed by file name after addFilesToMap, and
 * by comma-joined package names after groupFilesUnderApp. getfileSizeInfo expects the grouped
 * form.
 */
package com.cisco.updateengine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AppSizeFinder {

	/**
	 * Holds FileAppMap values whose key and comma-joined fields depend on whether
	 * groupFilesUnderApp has run yet.
	 */
	Hashtable _fileToAppMap = new Hashtable();

	public void addFilesToMap(JPackage pkg) {
		// add all files to Hash
		Vector files = pkg.getFiles();
		String name = pkg.get_name();
		for (int i = 0; i < files.size(); i++) {
			String file = (String) files.elementAt(i);
			FileAppMap map = (FileAppMap) _fileToAppMap.get(file);
			// The first package to list a file creates its entry.
			if (map == null) {
				map = new FileAppMap();
				map.set_app(name);
				map.set_file(file);
				_fileToAppMap.put(file, map);
			} else {
				// A file listed by more than one package collects every package name, for example
				// "A,B", so its size is charged to that combined group and not to each package.
				map.set_app(map.get_app() + "," + name);
			}
		}
	}

	public String discover() {
		// Step - 1
		Hashtable installedApps = JMiscUtil.getUpdateEngine()
				.getAppsInstalledOnRouter();

		// Step - 2
		Enumeration enumeration = installedApps.elements();
		while (enumeration.hasMoreElements()) {
			addFilesToMap((JPackage) enumeration.nextElement());
		}

		// Step - 3
		groupFilesUnderApp();

		// Step - 4
		return getfileSizeInfo();
	}

	/**
	 * Sums the sizes of the comma-separated file names. Names missing from the table are skipped,
	 * so "f1,f2" with only f1=100 known gives 100. Sizes are stored as strings, and a non-numeric
	 * one makes Long.parseLong throw.
	 */
	public long getTotalFileSize(String files, Hashtable filesizeHT) {
		if (filesizeHT == null) {
			return 0;
		}
		long total = 0;
		StringTokenizer tk = new StringTokenizer(files, ",");
		while (tk.hasMoreTokens()) {
			String size = (String) filesizeHT.get(tk.nextToken());
			if (size != null) {
				total += Long.parseLong(size);
			}
		}
		return total;
	}

	public String getfileSizeInfo() {
		JMiscUtil.getUpdateEngine().getAPIWrapper();
		Hashtable fileSizeMap = JSDMUpdateAPIWrapper.getFileSizePairFromRouter();
		StringBuffer header = new StringBuffer("[FileSizeInfo]\n");
		StringBuffer sb = new StringBuffer();
		Enumeration enumeration = _fileToAppMap.elements();
		while (enumeration.hasMoreElements()) {
			FileAppMap map = (FileAppMap) enumeration.nextElement();
			System.out.println(map.get_app());
			long size = getTotalFileSize(map.get_file(), fileSizeMap);
			// Groups whose files have no known size, or a total of zero, are left out of the
			// report.
			if (size > 0) {
				// store it, if there is something to store
				sb.append(map.get_app()).append(" = ").append(size).append("\n");
			}
		}

		// Size of deleted files is reported as its own "RecycleBin" line.
		long nRecycled = JSDMUpdateAPIWrapper.getTotalSizeOfDeletedFiles();
		if (nRecycled > 0) {
			sb.append("RecycleBin").append(" = ").append(nRecycled).append(
					"\n");
		}

		// if there is nothing to store, don't store it
		if (sb.toString().trim().length() != 0) {
			header.append(sb.toString());
			return header.toString();
		}
		return "";
	}

	/**
	 * Inverts the file-to-packages map so that all files with an identical package list end up in
	 * one entry, keyed by that list, with the file names joined by commas.
	 */
	public void groupFilesUnderApp() {
		Hashtable table = new Hashtable();
		Enumeration enumeration = _fileToAppMap.elements();
		while (enumeration.hasMoreElements()) {
			FileAppMap map = (FileAppMap) enumeration.nextElement();
			String file = map.get_file();
			String apps = map.get_app();
			FileAppMap temp = (FileAppMap) table.get(apps);
			if (temp == null) {
				temp = new FileAppMap();
				temp.set_app(apps);
				temp.set_file(file);
				table.put(apps, temp);
			} else {
				temp.set_file(temp.get_file() + "," + file);
			}
		}
		// Replaces the per-file map, so addFilesToMap must not be called after this step.
		_fileToAppMap = table;
	}
}
