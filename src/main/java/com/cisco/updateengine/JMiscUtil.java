package com.cisco.updateengine;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * This is a utility class that contains miscellaneous
 * methods that are used in different locations.  Most
 * methods in this class should be static and as little
 * variables are used as possible.
 */

public class JMiscUtil
{
    // Global state about the current router and update engine.
    private static String _model = "";
    private static String _IOSVersion = "";
    private static boolean _isAirconnectRouter = false;

    /**
     * Stays null until setUpdateEngine runs. writeStatus dereferences it directly, so
     * setUpdateEngine must be called first.
     */
    private static JUpdate _update;

    /**
	 * This method appends all elements of one vector
	 * onto another.
	 * @param to is the vector to join the source onto
	 * @param from is where the contents of the new files are found
	 * @return the new vector
	 */
    public static Vector copyVector(Vector to, Vector from)
    {
        // A null source leaves the target unchanged. The target is modified in place and returned;
        // no new vector is created.
        if (from == null)
            return to;

        for (int i = 0; i < from.size(); i++)
        {
            to.addElement(from.elementAt(i));
        }

        return to;
    }

	/**
	 * This method tells whether
	 * this router is an Airconnect Router
	 * @return true if this is an airconnect router.
	 */
    public static boolean getIsAirconnect()
    {
        return _isAirconnectRouter;
    }

	/**
	 * This method returns the JUpdate class that represents the
	 * current instance of the update engine
	 * @return the JUpdate associated with the router
	 */
    public static JUpdate getUpdateEngine()
	{
		return _update;
    }

    /**
     * This method returns the IOS image version of the
     * current router
     * @return the IOS image version
     */
    public static String get_IOSVersion()
    {
        return _IOSVersion;
    }

	/**
	 * This method returns the model of the current
	 * router that is being altered.
	 * note: Should be checked for knownness
	 * @return the model of the router
	 */
	public static String get_model()
	{
		return _model;
	}

	/**
	 * This method prints
	 * the contents of strMatter to the filename
	 * specified in strFile
	 * @param strFile where to print
	 * @param strMatter what to print
	 */
	public static void printToFile (String strFile, String strMatter)
	{
        JLog.debug("Printing to file:");
        JLog.debug(strMatter);
		File file = new File (strFile);
		BufferedWriter buff = null;

		try
		{
			if (file == null)
			{
				JLog.debug("file is null");
				return;
			}

			// FileWriter truncates an existing file, so each call replaces the file contents
			// rather than appending to them.
			buff = new BufferedWriter(new FileWriter(file));

			if (buff == null)
			{
				JLog.debug("buffer is null");
				return;
			}

			buff.write(strMatter, 0, strMatter.length());

			buff.newLine();
			buff.flush();
			buff.close();
		}
		catch (IOException e)
		{
			JLog.debug("Error printing to file");
            e.printStackTrace();
            JLog.printStackTrace(e);
		}
                catch (Exception e){
                         JLog.debug("Error printing to file");
                         e.printStackTrace();
                         JLog.printStackTrace(e);
                }
	}

	/**
	 * This method takes a Vector and removes duplicates
	 * based on the equals method of the object.
	 * @param anObject the vector to remove duplicates from
	 * @return the new vector
	 */
	public static Vector removeDuplicateItemsFromVector(Vector anObject)
	{
		// A null input gives null back. Otherwise a new vector is built and the input is left
		// unmodified.
		if (anObject == null)
			return null;

		Vector vect = new Vector();
		// This keeps the first occurrence of each item in its original order; for example, [a, b,
		// a, c] gives [a, b, c]. Each contains check scans the result, so the cost grows
		// quadratically with size.
		for (int i = 0; i < anObject.size(); i++)
		{
			if (!vect.contains(anObject.elementAt(i)))
			{
				vect.addElement(anObject.elementAt(i));
			}
		}

		return vect;
	}

	/**
	 * This method sets a global variable
	 * @param isAirconnect
	 */
    public static void setIsAirconnect(boolean isAirconnect)
    {
        _isAirconnectRouter = isAirconnect;
        JLog.debug("AirconnetRouter Set = " + _isAirconnectRouter);
    }

	/**
	 * This method sets the global update engine
	 * @param update - the update engine to set
	 */
    public static void setUpdateEngine(JUpdate update)
    {
        _update = update;
    }

    /**
     * Used for discovering the current ios version of
     * the router
     * @param IOSVersion - the IOS image version
     */
    public static void set_IOSVersion(String IOSVersion)
    {
        _IOSVersion = IOSVersion;
    }

	/**
	 * This method sets the model of the current
	 * router using the method setup.  Again
	 * this is a global variable and should be used for
	 * tracking which router this upgrade is on
	 * @param model - the model that is being upgraded
	 */
	public static void set_model(String model)
	{
		_model = model;
	}

	/**
	 * This method writes the status of the upgrade
	 * to the result file of the update engine.
	 */
	public static void writeStatus(String status)
	{
		// This replaces the whole result file with a section header and one entry. For example,
		// status "Done" gives "[StatusMessages]", then "StatusMessages=Done", then a trailing
		// newline.
		StringBuffer sb = new StringBuffer();

		sb.append("[StatusMessages]");
		sb.append(System.getProperty("line.separator"));
		sb.append("StatusMessages=").append(status);
		printToFile(_update.get_resultFile(), sb.toString());
	}

}
