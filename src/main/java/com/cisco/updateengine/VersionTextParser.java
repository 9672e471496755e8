package com.cisco.updateengine;

import java.util.StringTokenizer;

/**
 * Reads the version.txt of an application installed on the router into a
 * JPackage. The file holds Key=Value lines (keys in any case; [Section]
 * lines and other keys are skipped):
 * <pre>
 * Version=2.5
 * Language=en
 * MasterFile=sdm.tar
 * Files=sdm.tar,home.tar,home.shtml
 * SDFFiles=sdmips.sdf
 * </pre>
 * Files and SDFFiles are comma separated lists.
 */
public class VersionTextParser
{
	private JPackage _package;

	/**
	 * @param text the contents of a version.txt
	 */
	public VersionTextParser(String text)
	{
		parse(text);
	}

	/**
	 * @return the package described, null if the text holds no version
	 */
	public JPackage get_package()
	{
		return _package;
	}

	private void parse(String text)
	{
		JPackage pkg = new JPackage();
		boolean bVersion = false;

		StringTokenizer lines = new StringTokenizer(text, "\r\n");
		while (lines.hasMoreTokens())
		{
			String line = lines.nextToken().trim();
			if (line.startsWith("[") || line.indexOf("=") == -1)
				continue;

			String key = line.substring(0, line.indexOf("=")).trim();
			String value = line.substring(line.indexOf("=") + 1).trim();
			if (key.equalsIgnoreCase("Version"))
			{
				pkg.set_version(value);
				bVersion = true;
			}
			else if (key.equalsIgnoreCase("Language"))
			{
				pkg.set_language(value);
			}
			else if (key.equalsIgnoreCase("MasterFile"))
			{
				pkg.set_masterFile(value);
			}
			else if (key.equalsIgnoreCase("Files"))
			{
				StringTokenizer tk = new StringTokenizer(value, ",");
				while (tk.hasMoreTokens())
					pkg.addFile(tk.nextToken().trim());
			}
			else if (key.equalsIgnoreCase("SDFFiles"))
			{
				StringTokenizer tk = new StringTokenizer(value, ",");
				while (tk.hasMoreTokens())
					pkg.addSDFFile(tk.nextToken().trim());
			}
		}

		if (bVersion)
			_package = pkg;
		else
			JLog.debug("VersionTextParser: no version found in\n" + text);
	}
}
