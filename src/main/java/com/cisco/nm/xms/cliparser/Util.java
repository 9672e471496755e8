/*
 * Writes an object to a file with Java serialization, reads one back from the classpath or else
 * from the file system, and fills %s and %i placeholders in message text. The methods are static
 * and share no state beyond the instance used for resource lookup.
 */
package com.cisco.nm.xms.cliparser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

class Util
{

	/**
	 * Used only to reach the Util class for getResourceAsStream.
	 */
	private static Util _util = new Util();

	public static void writeObject(String objectFileName, Object object) throws Exception
	{
		try
		{
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(objectFileName));
			oos.writeObject(object);
			oos.flush();
			oos.close();
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	public static Object readStoredObject(String objectFileName) throws Exception
	{
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try
		{
			// The lookup is class-relative, so a name without a leading '/' resolves inside this
			// package. A missing resource gives a null stream, the constructor throws, and the
			// plain file path is tried instead.
			ois = new ObjectInputStream(_util.getClass().getResourceAsStream(new String(objectFileName)));
		}
		catch (Exception e)
		{
			try
			{
				File file = new File(objectFileName);
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);

			}
			catch (Exception e2)
			{
				if (fis != null)
				{
					fis.close();
				}
				throw e2;
			}
		}

		try
		{
			Object object = ois.readObject();
			ois.close();
			if (fis != null)
			{
				fis.close();
			}
			return object;
		}
		catch (Exception e2)
		{
			ois.close();
			if (fis != null)
			{
				fis.close();
			}
			throw e2;
		}
	}

	// Replaces each %s or %i in the message with the next insert value.
	public static String createString(String errorMessage, Vector insertValues)
	{

		String msg;
		int j, k, len, numVectElements = 0;

		if (insertValues != null)
		{
			numVectElements = insertValues.size();
		}
		msg = new String();

		k = 0;
		len = errorMessage.length();

		for ( j = 0; j < len; j++ )
		{

			if (errorMessage.charAt(j) == '%' && j + 1 < len && errorMessage.charAt(j + 1) == 's')
			{
				if (k < numVectElements)
				{
					msg += insertValues.elementAt(k++);
				}
				else
				{
					// A placeholder with no value left becomes two spaces; for example "%s is %s"
					// with the single value "a" gives "a is   ".
					msg += "  ";
				}
				j++;
			}
			else if (errorMessage.charAt(j) == '%' && j + 1 < len && errorMessage.charAt(j + 1) == 'i')
			{
				if (k < numVectElements)
				{
					msg += insertValues.elementAt(k++);
				}
				else
				{
					msg += "  ";
				}
				j++;
			}
			else
			{
				msg += errorMessage.charAt(j);
			}
		}
		return msg;
	}

}
