package com.cisco.nm.xms.cliparser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Generates CLI lines from ConfigValues with the grammar (CmdSet) that the
 * ConfigParser uses: the reverse of the config parser.
 * <p>
 * Each CmdValues gives one line made by the nodes of the first command
 * tree of its name that takes all its keys (or else the first one that
 * generates a line): ACTION_ADD the command, ACTION_DELETE its 'no' form,
 * ACTION_CHANGE the command with the new values, preceded by the 'no' form
 * with the old values for commands that may be given several times.
 * A mode command is followed by its sub-commands, indented by one space
 * per level, and by "exit".
 */
public class CliBuilder
{
    String _iosVersion;
    String _deviceType;
    String _goPath;
    CmdSet _cmdSet;

    /**
     * Loads the grammar for the IOS version and device type.
     * @param iosVersion the IOS version
     * @param deviceType the device type (such as 1841)
     * @param goPath location of the grammar objects
     */
    public CliBuilder(String iosVersion, String deviceType, String goPath)
	throws CliGPBException
    {
	_iosVersion = iosVersion;
	_deviceType = deviceType;
	_goPath = goPath;
	_cmdSet = GrammarLocator.getCmdSet(_iosVersion, _deviceType, _goPath);
    }

    public Vector getClis(ConfigValues configValues) throws CliGPBException
    {
	return getClis(configValues, false, false);
    }

    public Vector getClis(ConfigValues configValues, boolean bIgnoreErrors)
	throws CliGPBException
    {
	return getClis(configValues, bIgnoreErrors, false);
    }

    /**
     * Generates the CLI lines of the commands.
     * @param configValues the commands
     * @param bIgnoreErrors true to leave out the commands no line can be
     *        made of; false to throw a CliGPBException for them
     * @param encryptData true to show passwords as '*' (for a preview)
     * @return Vector of String, the CLI lines
     */
    public Vector getClis(ConfigValues configValues, boolean bIgnoreErrors,
			  boolean encryptData) throws CliGPBException
    {
	Vector clis = new Vector();
	if (configValues != null)
	    generateClis(configValues, _cmdSet, 0, clis, bIgnoreErrors, encryptData);
	return clis;
    }

    void error(String message, boolean bIgnoreErrors) throws CliGPBException
    {
	if (!bIgnoreErrors)
	    throw new CliGPBException(message);
	Debug.log(this, message, Debug.WARN);
    }

    void generateClis(ConfigValues configValues, CmdSet cmdSet, int level,
		      Vector clis, boolean bIgnoreErrors, boolean encryptData)
	throws CliGPBException
    {
	StringBuffer indent = new StringBuffer();
	for (int i = 0; i < level; i++)
	    indent.append(ParserConst.SPACE);

	for (int i = 0; i < configValues.numCmds(); i++) {
	    CmdValues cmdValues = configValues.getCmdValues(i);
	    String cmdName = cmdValues.getCmdName();
	    if (cmdName.equals(CmdValues.comment))
		continue;
	    if (cmdName.equals(CmdValues.extraCmd)) {
		// a line the parser did not recognize goes back as it was
		String line = cmdValues.getValue(CmdValues.extraCmdValue);
		// each mode gets its own "exit" below: a parsed one is not repeated
		if (line != null && !line.trim().equals(ParserConst.EXIT_CMD_STR)) {
		    if (cmdValues.isNoCmd())
			line = ParserConst.NO_CMD_STR + ParserConst.SPACE + line.trim();
		    clis.addElement(indent + line.trim());
		}
		continue;
	    }
	    Vector cmdTrees = cmdSet.findCmdTrees(cmdName);
	    if (cmdTrees.isEmpty()) {
		error(ParserConst.ERR_BADCMD_IN_CV + cmdName, bIgnoreErrors);
		continue;
	    }
	    Vector lines = new Vector();
	    CmdTree cmdTree = generateCmd(cmdTrees, cmdValues, lines, encryptData);
	    if (cmdTree == null) {
		error(ParserConst.ERR_INCORRECT_CV + ParserConst.NEWLINE
		      + cmdValues.toString(true), bIgnoreErrors);
		continue;
	    }
	    for (int j = 0; j < lines.size(); j++)
		clis.addElement(indent + (String)lines.elementAt(j));

	    ConfigValues modeCmds = cmdValues.getModeCmdsValues();
	    if (modeCmds == null || modeCmds.numCmds() == 0 || cmdValues.isNoCmd())
		continue;
	    ModeNode modeNode = cmdTree.getModeNode();
	    CmdSet modeCmdSet = null;
	    if (modeNode != null) {
		String mode = cmdValues.getValue(modeNode.getParamKey());
		modeCmdSet = modeNode.getFullCmdSet(mode == null ? ModeNode.DUMMY_MODE : mode);
	    }
	    if (modeCmdSet == null) {
		error(ParserConst.ERR_MISSING_KEYS + ParserConst.SPACE + cmdName, bIgnoreErrors);
		continue;
	    }
	    generateClis(modeCmds, modeCmdSet, level + 1, clis, bIgnoreErrors, encryptData);
	    clis.addElement(indent.toString() + ParserConst.SPACE + ParserConst.EXIT_CMD_STR);
	}
    }

    /**
     * Chooses the command tree and adds the line(s) of the command.
     * @return the command tree used, or null if none generates a line
     */
    CmdTree generateCmd(Vector cmdTrees, CmdValues cmdValues, Vector lines,
			boolean encryptData)
    {
	int action = cmdValues.getAction();
	if (action == CmdValues.ACTION_CHANGE)
	    cmdValues.setAction(CmdValues.ACTION_ADD);
	CmdTree found = null;
	String line = null;
	for (int i = 0; i < cmdTrees.size(); i++) {
	    CmdTree cmdTree = (CmdTree)cmdTrees.elementAt(i);
	    Vector usedKeys = new Vector();
	    String str = generateLine(cmdTree, cmdValues, usedKeys, encryptData);
	    if (str == null)
		continue;
	    if (allKeysUsed(cmdValues, usedKeys)) {
		found = cmdTree;
		line = str;
		break;
	    }
	    if (found == null) {
		found = cmdTree;
		line = str;
	    }
	}
	if (action != CmdValues.ACTION_CHANGE) {
	    if (found != null)
		lines.addElement(line);
	    return found;
	}
	cmdValues.setAction(CmdValues.ACTION_CHANGE);
	if (found == null)
	    return null;
	if (found.getCmdType() == CmdTree.MULTIPLE && cmdValues.getOldValues() != null) {
	    // remove the old instance before adding the new one
	    cmdValues.fixUpForChangeActionDelete();
	    String noLine = generateLine(found, cmdValues, new Vector(), encryptData);
	    if (noLine != null)
		lines.addElement(noLine);
	    cmdValues.fixUpForChangeActionAdd();
	    cmdValues.revertBackForChangeActionDelete();
	}
	lines.addElement(line);
	return found;
    }

    boolean allKeysUsed(CmdValues cmdValues, Vector usedKeys)
    {
	for (Enumeration e = cmdValues.keys(); e.hasMoreElements();) {
	    String key = (String)e.nextElement();
	    if (!usedKeys.contains(key) && !key.equals(ParserConst.SEQ_KEY))
		return false;
	}
	return true;
    }

    String generateLine(CmdTree cmdTree, CmdValues cmdValues, Vector usedKeys,
			boolean encryptData)
    {
	if (cmdValues.isNoCmd() && !cmdTree.hasNoCmd())
	    return null;
	StringBuffer nodes = generateNodes(cmdTree, cmdValues, new Hashtable(), usedKeys, encryptData);
	if (nodes == null)
	    return null;
	StringBuffer line = new StringBuffer();
	if (cmdValues.isNoCmd())
	    line.append(ParserConst.NO_CMD_STR).append(ParserConst.SPACE);
	if (cmdTree.hasSeq() && cmdValues.getSeq() != -1)
	    line.append(cmdValues.getSeq()).append(ParserConst.SPACE);
	line.append(cmdTree.getCmdName()).append(nodes);
	return line.toString();
    }

    StringBuffer generateNodes(CmdTree cmdTree, CmdValues cmdValues, Hashtable counts,
			       Vector usedKeys, boolean encryptData)
    {
	StringBuffer cmdStr = new StringBuffer();
	for (int i = 0; i < cmdTree.numNodes(); i++) {
	    StringBuffer nodeStr = generateNode(cmdTree.getNode(i), cmdValues, counts,
						usedKeys, encryptData);
	    if (nodeStr == null)
		return null;
	    cmdStr.append(nodeStr);
	}
	return cmdStr;
    }

    /**
     * The counts hold for each key how many of its values (repeated
     * values are separated by '?') the line holds already.
     */
    StringBuffer generateNode(BaseNode node, CmdValues cmdValues, Hashtable counts,
			      Vector usedKeys, boolean encryptData)
    {
	if (node instanceof ModeNode) {
	    String key = ((ModeNode)node).getParamKey();
	    String value = cmdValues.getValue(key);
	    usedKeys.addElement(key);
	    if (value == null || value.equals(ModeNode.DUMMY_MODE))
		return new StringBuffer();
	    return new StringBuffer().append(ParserConst.SPACE).append(value);
	}
	if (node instanceof ChoiceNode)
	    return generateChoice((ChoiceNode)node, cmdValues, counts, usedKeys, encryptData);

	String key;
	int numValues = 1;
	StringBuffer cmdStr;
	int index;
	if (node instanceof KeywordParamNode) {
	    KeywordParamNode kpNode = (KeywordParamNode)node;
	    key = kpNode.getKey();
	    index = getCount(counts, key);
	    cmdStr = kpNode.generateClis(cmdValues, index, encryptData);
	    if (kpNode.getParamType() != ParamNode.TYPE_LONG_STR
		&& kpNode.getParamType() != ParamNode.TYPE_QUOTED_STR)
		numValues = numValues(cmdValues, key);
	    if (kpNode.isRepeat())
		index = numValues - 1;
	} else {
	    KeywordNode kNode = (KeywordNode)node;
	    key = kNode.getKey();
	    index = getCount(counts, key);
	    cmdStr = kNode.generateClis(cmdValues, index);
	    // a keyword set by default is generated without its key
	    if (cmdStr == null && kNode.isSetByDefault())
		cmdStr = new StringBuffer().append(ParserConst.SPACE).append(kNode.getKeyword());
	    numValues = numValues(cmdValues, key);
	}
	if (cmdStr != null && cmdValues.containsKey(key) && index < numValues) {
	    usedKeys.addElement(key);
	    counts.put(key, new Integer(index + 1));
	}
	return cmdStr;
    }

    int getCount(Hashtable counts, String key)
    {
	Integer count = (Integer)counts.get(key);
	return count == null ? 0 : count.intValue();
    }

    int numValues(CmdValues cmdValues, String key)
    {
	String value = cmdValues.getValue(key);
	if (value == null)
	    return 0;
	MyStringTokenizer st = new MyStringTokenizer(value, String.valueOf(CmdValues.REPEAT_VALUE_SEP));
	return st.readTokens();
    }

    /**
     * Uses the alternative that takes the most values of the command; a
     * repeated choice is used as long as an alternative takes values.
     */
    StringBuffer generateChoice(ChoiceNode choiceNode, CmdValues cmdValues, Hashtable counts,
				Vector usedKeys, boolean encryptData)
    {
	StringBuffer cmdStr = new StringBuffer();
	boolean bFirst = true;
	while (true) {
	    StringBuffer best = null;
	    StringBuffer firstStr = null;
	    Hashtable bestCounts = null;
	    Hashtable firstCounts = null;
	    Vector bestKeys = new Vector();
	    Vector firstKeys = null;
	    for (int i = 0; i < choiceNode.numCmdTrees(); i++) {
		Hashtable altCounts = (Hashtable)counts.clone();
		Vector altKeys = new Vector();
		StringBuffer str = generateNodes(choiceNode.getCmdTree(i), cmdValues, altCounts,
						 altKeys, encryptData);
		if (str == null)
		    continue;
		if (firstStr == null) {
		    firstStr = str;
		    firstCounts = altCounts;
		    firstKeys = altKeys;
		}
		if (altKeys.size() > bestKeys.size()) {
		    best = str;
		    bestCounts = altCounts;
		    bestKeys = altKeys;
		}
	    }
	    if (best == null) {
		if (!bFirst || choiceNode.isOptional())
		    return cmdStr;
		if (firstStr == null)
		    return null;
		// no alternative takes a value: a required choice uses the
		// first one that generates
		best = firstStr;
		bestCounts = firstCounts;
		bestKeys = firstKeys;
	    }
	    counts.putAll(bestCounts);
	    usedKeys.addAll(bestKeys);
	    cmdStr.append(best);
	    if (!choiceNode.isRepeat() || bestKeys.isEmpty())
		return cmdStr;
	    bFirst = false;
	}
    }
}
