/*
 * Computes disk usage per installed application for a report section. discover feeds each
 * installed package to addFilesToMap, which keys _fileToAppMap by file, with a comma-joined list
 * of owning apps as the value. groupFilesUnderApp then rekeys the map by that app list, with
 * comma-joined files, and getfileSizeInfo sums each group's sizes from the router's file-size
 * table. The steps must run in that order, since _fileToAppMap changes meaning after grouping.
 */
package com.cisco.updateengine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class loops through all the files installed and maps the
 * file to the application and keeps adding the sizes of the files
 * for that application.
 */
public class AppSizeFinder {

  /**
   * Keyed by file name before grouping and by app list after it.
   */
  Hashtable _fileToAppMap;

  public AppSizeFinder() {

    _fileToAppMap = new Hashtable();
  }

  //map each file to the application the file belongs to
  public void addFilesToMap(JPackage sdm) {
    Vector files = sdm.getFiles();
    String name = sdm.get_name();
    for (int i=0; i<files.size(); i++) {
      String file = (String)files.elementAt(i);
      FileAppMap app = (FileAppMap)_fileToAppMap.get(file);
      if (app == null) {
        app = new FileAppMap();
        app.set_app(name);
        app.set_file(file);
        _fileToAppMap.put(file,app);
      }
      else {
        String temp = app.get_app();
        // A file owned by two packages A and B ends up with app "A,B", so its size is reported
        // once under that combined name rather than under each package.
        temp = temp + "," + name;
        app.set_app(temp);
      }
    }
  }
  public String discover() {
    Hashtable installedApps = JMiscUtil.getUpdateEngine().getAppsInstalledOnRouter();
    Enumeration sdmenum = installedApps.elements();
    while (sdmenum.hasMoreElements()) {
      JPackage app = (JPackage)sdmenum.nextElement();
      addFilesToMap(app);
    }
    groupFilesUnderApp();
    return getfileSizeInfo();
  }

  /**
   * Splits files on commas and adds up the parsed sizes found in filesizeHT, skipping unknown
   * files: "a,b" with sizes "100" and "50" gives 150.
   */
  public long getTotalFileSize(String files, Hashtable filesizeHT) {
    if (filesizeHT == null) return 0L;
    long total = 0;
    StringTokenizer tk = new StringTokenizer(files, ",");
    while (tk.hasMoreTokens()) {
      String file = tk.nextToken();
      String size = (String) filesizeHT.get(file);
      if (size != null) total+=Long.parseLong(size);
    }
    return total;
  }

  public String getfileSizeInfo() {
    JMiscUtil.getUpdateEngine().getAPIWrapper();
    Hashtable fileSizeMap = 
      JSDMUpdateAPIWrapper.getFileSizePairFromRouter();
    StringBuffer header      = new StringBuffer("[FileSizeInfo]\n");
    StringBuffer sb = new StringBuffer();
    Enumeration sdmenum = _fileToAppMap.elements();
    while (sdmenum.hasMoreElements()) {
      FileAppMap mapItem = (FileAppMap)sdmenum.nextElement();
      System.out.println(mapItem.get_app());
      long size = getTotalFileSize(mapItem.get_file(),fileSizeMap);
      // Groups whose total is zero, including those with no known sizes, are left out.
      if (size > 0)
        sb.append(mapItem.get_app()).append(
           " = ").append(size).append(
           "\n");//NO I18N
    }
	long nRecycled = JSDMUpdateAPIWrapper.getTotalSizeOfDeletedFiles();
	if (nRecycled > 0)
		sb.append("RecycleBin").append(" = ").append(
					nRecycled).append("\n");//NO I18N
      
    // With no app lines and no recycle-bin size, the header is dropped and an empty string is
    // returned.
    if (sb.toString().trim().length() == 0) return "";
    header.append(sb.toString());
    return header.toString();
  }

  public void groupFilesUnderApp() {
    Hashtable newFileToAppMap = new Hashtable();
    Enumeration sdmenum = _fileToAppMap.elements();
    while (sdmenum.hasMoreElements()) {
      FileAppMap mapItem = (FileAppMap)sdmenum.nextElement();
      String file = mapItem.get_file();
      String apps = mapItem.get_app();
      FileAppMap existingapp = (FileAppMap)newFileToAppMap.get(apps);
      if (existingapp != null) {
        String addedFiles = existingapp.get_file();
        addedFiles = addedFiles+","+file;
        existingapp.set_file(addedFiles);
      }
      else {
        existingapp = new FileAppMap();
        existingapp.set_app(apps);
        existingapp.set_file(file);
        newFileToAppMap.put(apps,existingapp);
      }
    }//end while
    _fileToAppMap = newFileToAppMap;
  }

}
