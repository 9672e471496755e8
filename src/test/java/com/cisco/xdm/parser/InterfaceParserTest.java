/*
 * Checks that InterfaceParser.parseInterface splits an interface name into a Hashtable holding its
 * type and numbered parts part0 and part1. The part after a dot goes under subinterface and the
 * part after a colon under timeslot, while a group name such as IMA1 stays whole as one part.
 */
package com.cisco.xdm.parser;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class InterfaceParserTest
{
	@Test
	public void splitsSlotPortAndSubinterface()
	{
		Hashtable ht = InterfaceParser.parseInterface("Serial0/1.2");
		assertEquals("Serial", ht.get("type"));
		assertEquals("0", ht.get("part0"));
		assertEquals("1", ht.get("part1"));
		assertEquals("2", ht.get("subinterface"));
	}

	@Test
	public void keepsAnImaGroupWhole()
	{
		Hashtable ht = InterfaceParser.parseInterface("ATM0/IMA1");
		assertEquals("ATM", ht.get("type"));
		assertEquals("0", ht.get("part0"));
		assertEquals("IMA1", ht.get("part1"));
	}

	@Test
	public void readsATimeslot()
	{
		Hashtable ht = InterfaceParser.parseInterface("Serial1/0:15");
		assertEquals("Serial", ht.get("type"));
		assertEquals("1", ht.get("part0"));
		assertEquals("0", ht.get("part1"));
		assertEquals("15", ht.get("timeslot"));
	}
}
