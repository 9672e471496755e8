/*
 * Holds static state shared across the update engine: the discovered model, the IOS version and
 * the JUpdate instance, along with small Vector and file helpers. Discovery code fills in the
 * model and version. writeStatus reads the result file path from the stored JUpdate, so
 * setUpdateEngine must run first.
 */
package com.cisco.updateengine;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class JMiscUtil
{
    private static String _model = null;
    private static String _IOSVersion = null;
    private static JUpdate _update = null;

    public JMiscUtil()
    {}

    /**
     * Appends the elements of from to to in order, then returns the same to object; a null from
     * leaves to unchanged. For example, to [a] and from [b, c] give [a, b, c].
     */
    public static Vector copyVector(Vector to, Vector from)
    {
        if (from == null)
            return to;

        for (int i = 0; i < from.size(); i++)
            to.addElement(from.elementAt(i));

        return to;
    }

    public static JUpdate getUpdateEngine()
    {
        return _update;
    }

    public static String get_IOSVersion()
    {
        return _IOSVersion;
    }

    public static String get_model()
    {
        return _model;
    }

    /**
     * FileWriter is opened without append, so any existing content is replaced by strMatter plus
     * one line separator. Errors are logged, not thrown.
     */
    public static void printToFile(String strFile, String strMatter)
    {
        JLog.debug("Printing to file:");
        JLog.debug(strMatter);

        File file = new File(strFile);
        BufferedWriter buff = null;

        try
        {
            if (file == null)
            {
                JLog.debug("file is null");
                return;
            }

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
        catch (Exception e)
        {
            JLog.debug("Error printing to file");
            e.printStackTrace();
            JLog.printStackTrace(e);
        }

    }

    /**
     * Builds a new Vector that keeps the first occurrence of each element in its original order,
     * comparing with equals through contains; for example, [a, b, a, c] gives [a, b, c]. The input
     * is not modified, and null input returns null.
     */
    public static Vector removeDuplicateItemsFromVector(Vector anObject)
    {
        if (anObject == null)
            return null;

        Vector vect = new Vector();

        for (int i = 0; i < anObject.size(); i++)
        {
            if (!vect.contains(anObject.elementAt(i)))
                vect.addElement(anObject.elementAt(i));
        }
        return vect;
    }

    public static void setUpdateEngine(JUpdate update)
    {
        _update = update;
    }

    public static void set_IOSVersion(String IOSVersion)
    {
        _IOSVersion = IOSVersion;
    }

    public static void set_model(String model)
    {
        _model = model;
    }

    /**
     * Writes an INI-style section; for example, status "Done" gives a "[StatusMessages]" line
     * followed by "StatusMessages=Done".
     */
    public static void writeStatus(String status)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[StatusMessages]");
        sb.append(System.getProperty("line.separator"));
        sb.append("StatusMessages=").append(status);

        JMiscUtil.printToFile(_update.get_resultFile(), sb.toString());
    }
}
