/*
 * Stand-in for the Microsoft Java VM's com.ms.security.PermissionID (see
 * PolicyEngine in this folder): only the permission that the callers name.
 */
package com.ms.security;

public class PermissionID
{
	public static final PermissionID FILEIO = new PermissionID("FILEIO");

	private String _name;

	private PermissionID(String name)
	{
		_name = name;
	}

	public String toString()
	{
		return _name;
	}
}
