/*
 * Stand-in for the Microsoft Java VM's com.ms.security.PolicyEngine, which
 * can't be had on any current JVM. It is not part of the product: it only
 * lets FileIOSCmdService and DevInfoBase compile and run. On a standard JVM
 * there is no Microsoft security policy to ask, so an assertion grants nothing
 * and refuses nothing.
 */
package com.ms.security;

public class PolicyEngine
{
	public static void assertPermission(PermissionID id)
	{
	}
}
