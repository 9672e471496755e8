/*
 * Checks how GrammarLocator picks a grammar name for a version and device from a mapping read by
 * MyProperties, and how it then loads that grammar. The grammar is a serialized .ser file in a
 * given directory, named after the chosen key. MAPPING serves every test: a range line with the
 * lowest and highest supported versions, keys of version and device, and version keys that map to
 * other versions. IosVersion ordering and MyProperties parsing are tested on their own.
 */
package com.cisco.nm.xms.cliparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;

public class GrammarLocatorTest
{
	/**
	 * Lines starting with ';' and blank lines are skipped, leaving five keys; the tests show the
	 * 18xx key serving devices such as 1811 and 1803 that have no key of their own.
	 */
	static final String MAPPING =
		"; version range first, then version-device and version entries\n"
		+ "range=12.2(13)T,12.4(15)T\n"
		+ "12.4(15)T-18xx=1800 series\n"
		+ "12.4(15)T-1841=1841 only\n"
		+ "\n"
		+ "12.3(8)T=12.4(15)T\n"
		+ "12.3(14)T=12.3(14)T,12.4(15)T\n";

	static MyProperties mapping() throws Exception
	{
		return new MyProperties(new ByteArrayInputStream(MAPPING.getBytes()));
	}

	static String key(String version, String device) throws Exception
	{
		return GrammarLocator.findMatchingKey(new GrammarEntry(version, device), mapping());
	}

	@Test
	public void findsTheGrammarNameForAVersionAndDevice() throws Exception
	{
		// the exact device beats the wildcard; a trailing rebuild number is ignored
		assertEquals("12.4(15)T-1841", key("12.4(15)T1", "CISCO1841"));
		assertEquals("12.4(15)T-18xx", key("12.4(15)T", "1811"));
		// a mapped version takes the grammar of the version it maps to
		assertEquals("12.4(15)T-18xx", key("12.3(8)T", "1812"));
		// "v=v,..." keeps the version itself
		assertEquals("12.3(14)T", key("12.3(14)T", "2851"));
		// unlisted versions fall back to the range's bounds
		assertEquals("12.4(15)T-1841", key("12.4(20)T", "1841"));
		// 12.4(20)T lies above the upper bound and gets 12.4(15)T's 1841 grammar; 12.3(2)T, inside
		// the range but unlisted, gets the lower bound 12.2(13)T.
		assertEquals("12.2(13)T", key("12.3(2)T", "2851"));
	}

	@Test
	public void refusesAVersionBelowTheRange() throws Exception
	{
		try {
			// 12.1(5)T lies below the lower bound 12.2(13)T and is refused with a message naming
			// the version.
			key("12.1(5)T", "1841");
			fail();
		} catch (CliGPBException e) {
			assertEquals("IOS version 12.1(5)T is not supported. Please contact Cisco TAC.", e.getMessage());
		}
	}

	@Test
	public void reportsAMissingGrammarFile() throws Exception
	{
		// A directory that does not exist; the message shows the file sought is the directory,
		// then the chosen key, then '.ser'.
		String dir = new File(System.getProperty("java.io.tmpdir"), "nogrammar" + System.nanoTime()).getPath() + "/";
		try {
			GrammarLocator.getCmdSet("12.4(15)T", "1841", dir, new ByteArrayInputStream(MAPPING.getBytes()));
			fail();
		} catch (CliGPBException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Exception in reading grammar file " + dir + "12.4(15)T-1841.ser"));
		}
	}

	@Test
	public void loadsTheMappedGrammarFile() throws Exception
	{
		File dir = new File(System.getProperty("java.io.tmpdir"), "grammar" + System.nanoTime());
		dir.mkdirs();
		CmdSet cmdSet = new CmdSet();
		CmdTree tree = new CmdTree();
		tree.setCmdName("hostname");
		cmdSet.addCmdTree(tree);
		// Only the 18xx file is written; 1803 has no key of its own, so the 18xx key is chosen and
		// that file loads.
		Util.writeObject(new File(dir, "12.4(15)T-18xx.ser").getPath(), cmdSet);

		CmdSet loaded = GrammarLocator.getCmdSet("12.4(15)T", "1803", dir.getPath() + "/",
			new ByteArrayInputStream(MAPPING.getBytes()));
		assertEquals(1, loaded.findCmdTrees("hostname").size());
	}

	@Test
	public void ordersIosVersions()
	{
		assertTrue(new IosVersion("12.4(15)T").compareTo(new IosVersion("12.4(4)T")) > 0);
		assertTrue(new IosVersion("12.3(14)T").compareTo(new IosVersion("12.4(2)T")) < 0);
		assertTrue(new IosVersion("11.3(1)").compareTo(new IosVersion("12.0(1)")) < 0);
		// The trailing 5 after T is ignored, so the two versions compare equal.
		assertEquals(0, new IosVersion("12.4(15)T5").compareTo(new IosVersion("12.4(15)T")));
		// a non-numeric build compares as text
		assertTrue(new IosVersion("12.2(ab)").compareTo(new IosVersion("12.2(cd)")) < 0);
	}

	@Test
	public void readsPropertiesSkippingCommentsAndBlankLines() throws Exception
	{
		MyProperties p = mapping();
		assertEquals(5, p.keys().size());
		assertEquals("12.3(14)T,12.4(15)T", p.getProperty("12.3(14)T"));
		assertEquals(null, p.getProperty("nothing"));
	}

	@Test
	public void refusesALineWithoutEquals()
	{
		try {
			// The second line has no '=', so the constructor throws with its fixed message.
			new MyProperties(new ByteArrayInputStream("range=1\nbroken line\n".getBytes()));
			fail();
		} catch (Exception e) {
			assertEquals("MyProperties couldn't read versionmapping.properties.", e.getMessage());
		}
	}
}
