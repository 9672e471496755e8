package com.cisco.xdm.util;

import com.cisco.xdm.commonutils.StringUtils;

/**
 * Small helpers shared by the data classes.
 */
public class CommonUtil {

	/**
	 * Return true if the string is null or holds only white space.
	 */
	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}
}
