/*
 * Holds one flash file system's name with its total and available memory. The values are set
 * through setters and read by JDiscoverFlash.discover.
 */
package com.cisco.updateengine;

public class JFlashInfo
{
	public JFlashInfo()
	{
	}

	public String get_name()
	{
		return _name;
	}

	public long getavailFlash()
	{
		return _availFlash;
	}

	public long gettotalFlash()
	{
		return _totalFlash;
	}

	public void set_name(String _name)
	{
		this._name = _name;
	}

	public void setavailFlash(long availFlash)
	{
		this._availFlash = availFlash;
	}

	public void settotalFlash(long totalFlash)
	{
		this._totalFlash = totalFlash;
	}

	private String _name;
	private long _totalFlash;
	private long _availFlash;
}
