package com.cisco.updateengine;

import java.util.Hashtable;

/**
 * An application with the versions of it that were released before the
 * packages carried a version.txt. An installed one is recognised by the
 * name and size of its master file on the router.
 */
public class LegacyApplication
{
	private String _name;
	private Hashtable _versions = new Hashtable(); // version -> JPackage

	public LegacyApplication(String name)
	{
		_name = name;
	}

	public void addVersion(JPackage pkg)
	{
		_versions.put(pkg.get_version(), pkg);
	}

	public String get_name()
	{
		return _name;
	}

	/**
	 * @return the versions: version string -> JPackage
	 */
	public Hashtable get_versions()
	{
		return _versions;
	}
}
