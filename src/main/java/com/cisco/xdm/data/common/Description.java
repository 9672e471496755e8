package com.cisco.xdm.data.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Flags are marked substrings inside a description text. A flag that does not end with '$' runs
 * from its start up to and including the next '$'.
 */
public class Description implements Serializable
{
    //signal to indicate begin and end of a flag within description.
    private static char DELIMITER = '$';

    public static String addFlag(String desc, String flag)
    {
	// Drops the flag's first occurrence before appending, so re-adding it does not duplicate that
	// occurrence. A null desc yields just the flag.
	return (desc == null ? "" : removeFlag(desc, flag)) + flag;
    }

    private static int findFlag(String desc, String flag)
    {
	// An empty flag is rejected because indexOf("") is 0 and the later charAt(length - 1) would
	// throw.
	if (desc == null || flag == null || flag.length() == 0)
            return -1;

	return desc.indexOf(flag);
    }
	
    public static String getDescWithoutFlags(String desc, Vector flags)
    {
	if (flags == null || flags.size() == 0)
            return desc;
        
        String ret = desc;
        for(Enumeration e = flags.elements(); e.hasMoreElements();){
            ret = removeFlag(ret, (String)e.nextElement());
        }
        return ret;
    }
    
    /**
     *
     * @param desc Zone description.
     * @param flag Flag start, or the whole flag if it ends with the delimiter.
     * @return Contents of the flag or "" if not existing.
     */
    public static String getFlagContent(String desc, String flag)
    {
        int index = findFlag(desc, flag);
	if (index == -1)
            return "";
        
        // For desc "in $Z:5$ out" and flag "$Z:", this returns "$Z:5$". A flag ending in '$' is
        // returned as given.
        int size = flag.length();
        if (flag.charAt(size - 1) == DELIMITER)
            return flag;

        size = desc.indexOf(DELIMITER, index + size);
        if (size == -1)
            return "";

	return desc.substring(index, size + 1);
    }
    
    public static boolean isFlagExist(String desc, String flag)
    {
	return (findFlag(desc, flag) != -1);
    }

    /**
     * Remove flag from description.  
     * If the flag does not end with the delimiter, everything from the
     * flag up to and including the next delimiter is removed.
     * If the flag or the closing delimiter is not found,
     * the description is returned unchanged.
     */
    public static String removeFlag(String desc, String flag)
    {
        // With desc "in $Z:5$ out" and flag "$Z:", the search for '$' starts at 6 and finds 7, so
        // the result is "in  out". Only the first occurrence is removed.
        int index = findFlag(desc, flag);
	if (index == -1)
            return desc;
        
        StringBuffer sb = new StringBuffer(desc.substring(0, index));

        int size = flag.length();
        if (flag.charAt(size - 1) == DELIMITER) {
            size += index;
        } else {
            size = desc.indexOf(DELIMITER, index + size) + 1;
            // 0 means no closing '$' (indexOf gave -1), so the unterminated flag is left in place.
            if (size == 0)
                return desc;
        }

        if (desc.length() > size)
            sb.append(desc.substring(size));

        return sb.toString();
    }
}
