package com.cisco.nm.xms.cliparser.util;

/**
 * This interface imposes a total ordering on the objects of each class that
 * implements it. This ordering is referred to as the class's <i>natural
 * ordering </i>, and the class's compareTo method is referred to as its
 * <i>natural comparison method </i>.
 */
public interface Comparable
{
	/**
	 * Compares this object with the specified object for order. This method
	 * returns a negative integer, zero, or a positive integer as this object is
	 * less than, equal to, or greater than the specified object.
	 */
	int compareTo(Comparable o);
}
