package com.cisco.xdm.data.common;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * <b>Title:</b>        Shared Libraries for XDM
 * <b>Description:</b>  The models has a support to save the model attribute object flags inside the model description field.
 *  These functions add / remove / handle of these flag, 
 *  used to save the tool object attributes, inside the model. 
 * 
 * <b>Logical part in the model:</b>
 * <br><code>model</code> --> include
 * <br><code>model.description</code> --> include
 * <br><code>model.objectName</code> --> include
 * <br><code>model.managedStatus</code> --> include
 * <br><code>model.description.flag</code> --> not include
 * <br>
 * </pre>
 */
 
public class Description
{
    
    /**
     * Every flag ends with this character, so getFlagContent and removeFlag measure a flag's
     * length up to it.
     */
    private static char DELIMITER = '$';
    
    /**
     * \brief Adds a flag to the given description.
     * <b>The addFlag will replace if it exist and not append.</b>
     *
     * @param   desc    the required description. 
     * @param   flag    flag to add to the description.
     *          (flag = flagName+=+flagContent,
     *          Example: flagName=<value>+flagDelimiter ,
     *          flag = coordX=123$)
     * @return  result description with the added flag.
     */
    public static String addFlag (String desc, String flag)
    {
    	// A flag containing '=' is removed by its name part ("coordX="), so an older value is
    	// replaced and not duplicated. Example: "a=1$coordX=5$" plus "coordX=123$" gives
    	// "a=1$coordX=123$".
    	int eq = (flag == null) ? -1 : flag.indexOf('=');
    	desc = removeFlag(desc, (eq == -1) ? flag : flag.substring(0, eq + 1));
        // A null description is treated as empty, so the result is just the flag.
        return (desc == null ? "" : desc) + flag;
    }
    /**
     * \brief Searches for the existens of the given flag in the given description.
     *
     * @param   desc    the required description. 
     * @param   flag    flag value. 
     * @return  the flag substring existence position.
     */
    private static int findFlag (String desc, String flag)
    {
        if (desc == null) return -1;
        if (flag == null) return -1;
        // Without this, indexOf("") would return 0 and an empty flag would match every
        // description.
        if (flag.length() == 0) return -1;
        // This is a plain substring search, so only the first occurrence counts, wherever it sits.
        return desc.indexOf(flag);
    }
    
    /**
     * \brief Removes the given flags from the description.
     *
     * @param   desc    the required description. 
     * @param   flags   flags to remove from the description. 
     * @return  result description 
     */
    public static String getDescWithoutFlags (String desc, Vector flags)
    {
        if (flags == null) return desc;
        if (flags.size() == 0) return desc;
        String ret = desc;
        Enumeration e = flags.elements();
        while (e.hasMoreElements())
        {
            // Flags are removed in the vector's order, and each removes only its first occurrence.
            ret = removeFlag(ret, (String)e.nextElement()); 
        }
        return ret;
    }    
    
    
    /**
     * \brief recieves a description and a one of its flags, 
     *  return the flag with its content.
     *
     * @param   desc    the required description.
     * @param   flag    flag to find in the description.
     *          (flag = flagName+=, 
     *          Example: flagName=,  
     *          flag = Modifiable=).
     * @return  the full flag structure (flag + flagContent + flagDelimiter) 
     *              or empty string ("") if the flag does not exist
     */
    public static String getFlagContent(String desc, String flag)
    {
        int idFlag = findFlag(desc, flag);
        if ( idFlag == -1)
            return ""; 

        int size = flag.length();
        // A flag given as a bare name ("Modifiable=") is extended to the next DELIMITER after it.
        // If there is none, nothing is returned.
        if (flag.charAt(size-1) != DELIMITER)
        {
            size = desc.indexOf(DELIMITER, idFlag + size);
            if (size == -1)
                return "";
            else
                return desc.substring(idFlag, size + 1); // +1 for the DELIMITER 
        }
        else // the last flag char is DELIMITER so the len of the flag is what thats need
            return flag;
    }
    

    /**
     * \brief check if the required flag exist inside the given description.  
     *
     * @param   desc if the model.
     * @param   flag to check for existence.
     * @return  true the flag exist.
     */
    public static boolean isFlagExist (String desc, String flag)
    {
        if (findFlag(desc, flag)==-1)
            return false;
        return true;
    }
    
    
    /**
     * \brief Removes the flag from the given description.
     *
     * @param   desc desc
     * @param   flag flag to remove from the description
     * @return  result description 
     */
    public static String removeFlag (String desc, String flag)
    {
        int idFlag = findFlag(desc, flag);
        if ( idFlag == -1)
            return desc; 
    
        StringBuffer sb = new StringBuffer(desc.substring(0, idFlag));
        
        int size = flag.length();
        
        // size becomes the end index just past the flag's DELIMITER. Example: "a=1$b=2$c=3$" with
        // "b=" gives index 8 and the result "a=1$c=3$".
        if (flag.charAt(size-1) != DELIMITER)
        {
            size = desc.indexOf(DELIMITER, idFlag + size);
            // An unterminated flag is left in place and the description is returned unchanged.
            if (size == -1)
                return desc;
            size += 1; // for the DELIMITER 
        }
        else // the last flag char is DELIMITER so the len of the flag is what thats need
            size = idFlag + size;
        
        // The flag ran to the end of the description, so only the prefix is kept.
        if (desc.length() <= size)
            return sb.toString();

        sb.append(desc.substring(size));
        return sb.toString();
    }
    
}
