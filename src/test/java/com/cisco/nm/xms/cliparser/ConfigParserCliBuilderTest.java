/*
 * Checks the round trip between configuration text and parsed values. ConfigParser turns the
 * CONFIG lines into a ConfigValues tree, which the tests query by command name, key and value.
 * CliBuilder turns such a tree back into CLI lines, whether it was parsed or built by hand with
 * delete and change actions. Parser and builder are made once per class from the grammar under
 * /grammar/ for version 12.2(8)T and device 1841, so every test reads the same parsed tree _cv.
 * Two further tests write a one-line or broken grammar into a temporary file to exercise
 * GrammarBuilder directly.
 */
package com.cisco.nm.xms.cliparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Parses a running-config with the built grammar (/grammar/ on the class
 * path) and turns the parsed commands back into CLI lines.
 */
public class ConfigParserCliBuilderTest
{
    /**
     * The same version and device string go to both parser and builder, so both load the grammar
     * picked for this pair.
     */
    static final String VERSION = "12.2(8)T";
    /**
     * Sub-commands of a mode start with one space. '!' and 'end' carry no command, which is why
     * generatesTheParsedCommandsBack drops them from its expected list. 'ip route bogus' does not
     * fit the route grammar and is checked as an extra command.
     */
    static final String[] CONFIG = {
	"hostname R1",
	"!",
	"interface FastEthernet0/0",
	" description Link to the LAN",
	" ip address 10.10.10.1 255.255.255.0",
	" ip nat inside",
	" ip access-group 101 in",
	" no shutdown",
	" load-interval 30",
	"!",
	"interface Serial0/0",
	" encapsulation ppp",
	" shutdown",
	"!",
	"ip route 0.0.0.0 0.0.0.0 10.1.1.254 200 permanent",
	"ip route 172.16.0.0 255.255.0.0 Dialer0",
	"ip route bogus",
	"ip dhcp pool LAN",
	" network 10.10.10.0 255.255.255.0",
	" dns-server 10.1.1.1 10.1.1.2 10.1.1.3 10.1.1.4",
	"!",
	"access-list 101 permit tcp any host 10.10.10.5 eq www",
	"ip access-list standard MGMT",
	" 10 permit 10.10.10.0 0.0.0.255",
	"no ip http secure-server",
	"line vty 0 4",
	" transport input telnet ssh",
	"end",
    };

    /**
     * Filled once by parse() before any test runs and read by all of them.
     */
    static ConfigValues _cv;
    static CliBuilder _builder;

    @BeforeClass
    public static void parse() throws Exception
    {
	ConfigParser parser = new ConfigParser(VERSION, "1841", "/grammar/");
	_cv = parser.getConfigValues(new Vector(Arrays.asList(CONFIG)));
	_builder = new CliBuilder(VERSION, "1841", "/grammar/");
    }

    @Test
    public void parsesModesAndKeysTheDataModelReads() throws Exception
    {
	// The '.*' value takes both interfaces, in config order, as the count of 2 shows.
	ConfigValues ifs = _cv.getCmds("interface", "ifname", ".*", false);
	assertEquals(2, ifs.numCmds());
	CmdValues fa = ifs.getCmdValues(0);
	assertEquals("FastEthernet0/0", fa.getValue("ifname"));
	// Sub-commands of a mode sit in their own ConfigValues in config order: 0 description, 1 ip
	// address, 2 ip nat, 3 ip access-group, 4 no shutdown, 5 load-interval.
	ConfigValues subs = fa.getModeCmdsValues();
	assertEquals("Link to the LAN", subs.getCmdValues(0).getValue("desc"));
	CmdValues addr = subs.getCmdValues(1);
	assertEquals("10.10.10.1", addr.getValue("ipAddress"));
	assertEquals("255.255.255.0", addr.getValue("subnetMask"));
	assertEquals("inside", subs.getCmdValues(2).getValue("dir"));
	assertEquals("101", subs.getCmdValues(3).getValue("name"));
	// The 'no' form is reported through isNoCmd rather than through a value.
	assertTrue(subs.getCmdValues(4).isNoCmd());
	// an unknown sub-command is kept as an extra command
	assertEquals(CmdValues.extraCmd, subs.getCmdValues(5).getCmdName());
	assertEquals("ppp", ifs.getCmdValues(1).getModeCmdsValues().getCmdValues(0).getValue("encapType"));

	// The named list is found by its ACLName key; in its entry '10 permit ...' the 10 comes back
	// through getSeq, not as a value.
	CmdValues acl = _cv.getCmds("ip", "ACLName", ".*", false).getCmdValues(0);
	assertEquals("standard", acl.getValue("standard"));
	CmdValues ace = acl.getModeCmdsValues().getCmdValues(0);
	assertEquals(10, ace.getSeq());
	assertEquals("0.0.0.255", ace.getValue("SOURCE-WILDCARD"));
	// The numbered list is selected by its exact value '101'.
	CmdValues ext = _cv.getCmds("access-list", "ACLNumber", "101", false).getCmdValues(0);
	assertEquals("10.10.10.5", ext.getValue("DEST-HOST-ADD"));
	assertEquals("eq", ext.getValue("DEST-OPERATOR"));
    }

    @Test
    public void parsesOptionalAndRepeatedParameters() throws Exception
    {
	// Only the two well-formed routes come back here; r2 names the interface Dialer0 in place of a
	// next-hop address, and its absent distance reads as null.
	ConfigValues routes = _cv.getCmds("ip", "route", ".*", false);
	CmdValues r1 = routes.getCmdValues(0);
	assertEquals("10.1.1.254", r1.getValue("nextHopIntfIp"));
	assertEquals("200", r1.getValue("distance"));
	assertEquals("permanent", r1.getValue("permanentFlag"));
	CmdValues r2 = routes.getCmdValues(1);
	assertEquals("Dialer0", r2.getValue("nextHopIntf"));
	assertNull(r2.getValue("distance"));
	// a known command with a bad syntax is reported as an extra command
	assertEquals(2, routes.numCmds());
	// The malformed line is found among the extra commands, keyed by extraCmdValue with the whole
	// line as its value.
	assertEquals(1, _cv.getCmds(CmdValues.extraCmd, CmdValues.extraCmdValue, "ip route bogus", false).numCmds());

	// dns-server is sub-command 1 of pool LAN, after network.
	CmdValues dns = _cv.getCmds("ip", "poolName", "LAN", false).getCmdValues(0)
	    .getModeCmdsValues().getCmdValues(1);
	assertEquals("10.1.1.1", dns.getValue("dnsServer1"));
	assertEquals("10.1.1.2", dns.getValue("dnsServer2"));
	assertEquals("10.1.1.3?10.1.1.4", dns.getValue("dnsServer"));
	assertTrue(_cv.getCmds("ip", "secure-server", ".*", false).getCmdValues(0).isNoCmd());
    }

    @Test
    public void generatesTheParsedCommandsBack() throws Exception
    {
	Vector clis = _builder.getClis(_cv);
	Vector expected = new Vector(Arrays.asList(CONFIG));
	// removeElement drops only the first match, which is enough here: only the first eight lines,
	// hostname through load-interval, are compared in order.
	expected.removeElement("!");
	expected.removeElement("end");
	expected.removeElement("ip access-list standard MGMT");
	expected.removeElement(" 10 permit 10.10.10.0 0.0.0.255");
	assertEquals(expected.subList(0, 8), clis.subList(0, 8));
	// The builder closes the interface mode with ' exit' at index 8, where the config had '!'.
	assertEquals(" exit", clis.elementAt(8));
	assertTrue(clis.contains("ip route 0.0.0.0 0.0.0.0 10.1.1.254 200 permanent"));
	assertTrue(clis.contains(" dns-server 10.1.1.1 10.1.1.2 10.1.1.3 10.1.1.4"));
	assertTrue(clis.contains("access-list 101 permit tcp any host 10.10.10.5 eq www"));
	assertTrue(clis.contains(" 10 permit 10.10.10.0 0.0.0.255"));
	assertTrue(clis.contains("no ip http secure-server"));
	// Repeated keywords come back in another order than written, 'telnet ssh' becoming 'ssh
	// telnet', so this line is checked by itself.
	assertTrue(clis.contains(" transport input ssh telnet"));
    }

    @Test
    public void generatesDeleteAndChange() throws Exception
    {
	// Mixes a parsed command marked for delete with commands built by hand; the expected lines
	// follow the order in which they are added.
	ConfigValues cv = new ConfigValues();
	CmdValues route = _cv.getCmds("ip", "route", ".*", false).getCmdValues(1);
	// Deleting the Dialer0 route renders it with a leading 'no', the first expected line.
	route.setAction(CmdValues.ACTION_DELETE);
	cv.addCmdValues(route);

	// as the data model writes them (XDMInterfaceBase, StaticRoute, SystemProp)
	CmdValues intf = new CmdValues("interface");
	intf.addValue("ifname", "FastEthernet0/1");
	ConfigValues subs = new ConfigValues();
	CmdValues desc = new CmdValues("description");
	desc.setAction(CmdValues.ACTION_DELETE);
	subs.addCmdValues(desc);
	intf.setModeCmdsValues(subs);
	cv.addCmdValues(intf);

	CmdValues newRoute = new CmdValues("ip");
	newRoute.addValue("route", "route");
	newRoute.addValue("prefix", "10.2.0.0");
	newRoute.addValue("mask", "255.255.0.0");
	newRoute.addValue("nextHopIntfIp", "10.1.1.2");
	newRoute.addOldValue("route", "route");
	newRoute.addOldValue("prefix", "10.2.0.0");
	newRoute.addOldValue("mask", "255.255.0.0");
	newRoute.addOldValue("nextHopIntfIp", "10.1.1.1");
	newRoute.setAction(CmdValues.ACTION_CHANGE);
	cv.addCmdValues(newRoute);

	CmdValues host = new CmdValues("hostname");
	host.addValue("name", "R2");
	host.addOldValue("name", "R1");
	host.setAction(CmdValues.ACTION_CHANGE);
	cv.addCmdValues(host);

	assertEquals(Arrays.asList(new String[] {
	    "no ip route 172.16.0.0 255.255.0.0 Dialer0",
	    "interface FastEthernet0/1",
	    " no description",
	    " exit",
	    "no ip route 10.2.0.0 255.255.0.0 10.1.1.1",
	    "ip route 10.2.0.0 255.255.0.0 10.1.1.2",
	    "hostname R2" }), _builder.getClis(cv));
	// Rendering leaves the action of the changed command as it was.
	assertEquals(CmdValues.ACTION_CHANGE, newRoute.getAction());
    }

    @Test
    public void reportsCommandsWithoutGrammar() throws Exception
    {
	// 'no-such-command' has no grammar, and the 'ip' command has only its route key set. Plain
	// getClis throws ERR_BADCMD_IN_CV; with true, the same input gives an empty list instead of an
	// exception.
	ConfigValues cv = new ConfigValues();
	cv.addCmdValues(new CmdValues("no-such-command"));
	CmdValues route = new CmdValues("ip");
	route.addValue("route", "route");
	cv.addCmdValues(route);
	try {
	    _builder.getClis(cv);
	    fail();
	} catch (CliGPBException e) {
	    assertTrue(e.getMessage().startsWith(ParserConst.ERR_BADCMD_IN_CV));
	}
	assertEquals(0, _builder.getClis(cv, true).size());
    }

    @Test
    public void choiceTriesEachBranchFromTheSameToken() throws Exception
    {
	File file = File.createTempFile("grammar", ".txt");
	file.deleteOnExit();
	FileWriter out = new FileWriter(file);
	// Both branches of the choice start with keyword a. The token 'x' fails the int branch, and
	// the parse still succeeds because the second branch starts again from 'a', storing x as s.
	out.write("@no foo {(a) <int,n> | (a) <str,s>}\n");
	out.close();
	ConfigParser parser = new ConfigParser(new GrammarBuilder().buildCmdSet(file.getPath()));
	CmdValues cmd = parser.getConfigValues(new Vector(Arrays.asList(new String[] { "foo a x" }))).getCmdValues(0);
	assertEquals("foo", cmd.getCmdName());
	assertEquals("x", cmd.getValue("s"));
    }

    @Test
    public void grammarBuilderReportsSyntaxErrors() throws Exception
    {
	File file = File.createTempFile("grammar", ".txt");
	file.deleteOnExit();
	FileWriter out = new FileWriter(file);
	// The second grammar line has an unclosed parenthesis, so the error starts with ERR_SYNTAX and
	// names the line as ':2:'.
	out.write("@no hostname <str,name>\nip (route <ipaddr,prefix>\n");
	out.close();
	try {
	    new GrammarBuilder().buildCmdSet(file.getPath());
	    fail();
	} catch (CliGPBException e) {
	    assertTrue(e.getMessage(), e.getMessage().startsWith(ParserConst.ERR_SYNTAX));
	    assertTrue(e.getMessage(), e.getMessage().indexOf(":2:") > 0);
	}
    }
}
