package com.cisco.updateengine;

import java.io.File;
import java.util.Vector;

/**
 * An application package: its name, version and language, the master file
 * (the <app>.tar whose location tells where the application is on the
 * router) with its size, the files of the package and its SDF files.
 * It describes a package on the CD as well as one installed on the router.
 */
public class JPackage
{
	private String _name;
	private String _version;
	private String _language;
	private String _masterFile;
	private int _masterFileSize = 0;
	private Vector _files = new Vector();
	private Vector _sdfFiles = new Vector();

	public JPackage()
	{
	}

	/**
	 * Makes a copy of the package.
	 */
	public JPackage(JPackage pkg)
	{
		_name = pkg._name;
		_version = pkg._version;
		_language = pkg._language;
		_masterFile = pkg._masterFile;
		_masterFileSize = pkg._masterFileSize;
		_files = (Vector) pkg._files.clone();
		_sdfFiles = (Vector) pkg._sdfFiles.clone();
	}

	public void addFile(String file)
	{
		_files.addElement(file);
	}

	public void addSDFFile(String file)
	{
		_sdfFiles.addElement(file);
	}

	/**
	 * @return the names of the files of the package
	 */
	public Vector getFiles()
	{
		return _files;
	}

	/**
	 * @param localDir the directory that holds the files of the package
	 * @return the files of the package in that directory, as Files
	 */
	public Vector getFiles(String localDir)
	{
		Vector vect = new Vector();
		for (int i = 0; i < _files.size(); i++)
		{
			vect.addElement(new File(localDir, (String) _files.elementAt(i)));
		}
		return vect;
	}

	/**
	 * @return the names of the SDF files of the package
	 */
	public Vector getSDFFiles()
	{
		return _sdfFiles;
	}

	public String get_language()
	{
		return _language;
	}

	public String get_masterFile()
	{
		return _masterFile;
	}

	public int get_masterFileSize()
	{
		return _masterFileSize;
	}

	public String get_name()
	{
		return _name;
	}

	public String get_version()
	{
		return _version;
	}

	public void set_language(String language)
	{
		_language = language;
	}

	public void set_masterFile(String masterFile)
	{
		_masterFile = masterFile;
	}

	public void set_masterFileSize(int masterFileSize)
	{
		_masterFileSize = masterFileSize;
	}

	public void set_name(String name)
	{
		_name = name;
	}

	public void set_version(String version)
	{
		_version = version;
	}
}
