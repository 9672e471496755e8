package com.cisco.updateengine;

import java.util.Hashtable;

/**
 * The legacy applications, by name.
 */
public class LegacyAppCollection
{
	private Hashtable _apps = new Hashtable();

	public void addLegacyApp(LegacyApplication app)
	{
		_apps.put(app.get_name(), app);
	}

	/**
	 * @return the legacy application of that name, null if none
	 */
	public LegacyApplication getLegacyApp(String name)
	{
		return (LegacyApplication) _apps.get(name);
	}
}
