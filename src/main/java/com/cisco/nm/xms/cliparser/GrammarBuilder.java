package com.cisco.nm.xms.cliparser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Builds the grammar objects that ConfigParser and CliBuilder load: reads
 * the grammar text of each <name>.txt file of a grammar directory into a
 * CmdSet and writes it to <name>.ser, and copies versionmapping.properties.
 * <p>
 * Grammar text, one command per line:
 * <pre>
 * ; comment
 * #include include/file.txt        the lines of another grammar file
 * [@no|@no_s|@no_m] [?] name node... [%]
 *    @no, @no_s     the command has a 'no' form; a new value replaces the old one
 *    @no_m          the command has a 'no' form and may be given several times
 *    ?              the command may start with a sequence number
 *    %              mode command: its sub-commands follow, up to a '!' line;
 *                   '#mode' lines start the commands of a named mode
 *                   ("common" ones are shared), the default mode is "dummy"
 * nodes:
 *    (keyword)                  keyword, stored with key=keyword
 *    (keyword+)                 keyword, stored with key=keyword, generated
 *                               also when the key is not set (set by default)
 *    (keyword &lt;type,key,...&gt;)   keyword followed by a parameter
 *    &lt;type,key,...&gt;             parameter: &lt;int|str,key,min,max,default&gt;,
 *                               &lt;keyword,key,a|b|c,default&gt;, &lt;type,key,default&gt;
 *    [ a | b ]  { a | b }       optional / required choice of node sequences
 *    *                          after a node or group: repeated
 *    @                          ends the nodes of the 'no' form (also "(keyword@ &lt;...&gt;)")
 * </pre>
 */
public class GrammarBuilder
{
    static final String VERSION_MAPPING_FILE = "versionmapping.properties";
    static final String MODE_KEY = "__MODE";

    Vector _lines = new Vector();
    Vector _lineNames = new Vector();
    int _curLine;
    // the text of the node list being read and the position in it
    String _text;
    int _pos;
    int _noMarker;
    boolean _bNoMarkerInKeyword;

    /**
     * Builds the CmdSet of a grammar text file.
     * @param fileName the grammar text file
     * @return the command set
     */
    public CmdSet buildCmdSet(String fileName) throws CliGPBException
    {
	_lines = new Vector();
	_lineNames = new Vector();
	readFile(new File(fileName));
	_curLine = 0;
	return readCmdSet(false);
    }

    void readFile(File file) throws CliGPBException
    {
	BufferedReader reader = null;
	try {
	    reader = new BufferedReader(new FileReader(file));
	    String line;
	    int lineNo = 0;
	    while ((line = reader.readLine()) != null) {
		lineNo++;
		String str = line.trim();
		if (str.length() == 0 || str.charAt(0) == ParserConst.COMMENT)
		    continue;
		if (str.charAt(0) == ParserConst.INCLUDE
		    && str.startsWith(ParserConst.INCLUDE_STRING, 1)) {
		    String incName = str.substring(1 + ParserConst.INCLUDE_STRING.length()).trim();
		    readFile(new File(file.getParentFile(), incName));
		    continue;
		}
		_lines.addElement(str);
		_lineNames.addElement(file.getName() + ":" + lineNo);
	    }
	} catch (IOException e) {
	    throw new CliGPBException(ParserConst.ERR_FILE_READ + file, e);
	} finally {
	    try {
		if (reader != null)
		    reader.close();
	    } catch (IOException e) {
	    }
	}
    }

    CliGPBException syntaxError(String message)
    {
	String where = _curLine < _lines.size()
	    ? " " + _lineNames.elementAt(_curLine) + ": " + _lines.elementAt(_curLine)
	    : "";
	return new CliGPBException(message + where);
    }

    /**
     * Reads command lines up to the end of the text or, in a mode, up to
     * the '!' line that ends it.
     */
    CmdSet readCmdSet(boolean bMode) throws CliGPBException
    {
	CmdSet cmdSet = new CmdSet();
	cmdSet.setModeSection(bMode);
	while (_curLine < _lines.size()) {
	    String line = (String)_lines.elementAt(_curLine);
	    if (line.charAt(0) == ParserConst.END_OF_MODE
		|| line.charAt(0) == ParserConst.MODE_CMDS) {
		if (!bMode)
		    throw syntaxError(ParserConst.ERR_SYNTAX);
		return cmdSet;
	    }
	    cmdSet.addCmdTree(readCmdTree(line));
	}
	if (bMode)
	    throw syntaxError(ParserConst.ERR_SYNTAX);
	return cmdSet;
    }

    CmdTree readCmdTree(String line) throws CliGPBException
    {
	CmdTree cmdTree = new CmdTree();
	_text = line;
	_pos = 0;
	String token = nextWord();
	if (token.charAt(0) == ParserConst.NO_CMD) {
	    String noStr = token.substring(1);
	    if (noStr.equals(ParserConst.NO_CMD_MULTIPLE_STR))
		cmdTree.setCmdType(CmdTree.MULTIPLE);
	    else if (!noStr.equals(ParserConst.NO_CMD_STR)
		     && !noStr.equals(ParserConst.NO_CMD_SINGLE_STR))
		throw syntaxError(ParserConst.ERR_SYNTAX);
	    cmdTree.setHasNoCmd(true);
	    token = nextWord();
	}
	if (token.length() == 1 && token.charAt(0) == ParserConst.SEQ) {
	    cmdTree.setSeq(true);
	    token = nextWord();
	}
	if (token.length() == 0 || "[]{}()<>|*%@".indexOf(token.charAt(0)) >= 0)
	    throw syntaxError(ParserConst.ERR_MODE_CMD);
	cmdTree.setCmdName(token);

	_noMarker = -1;
	_bNoMarkerInKeyword = false;
	Vector alternatives = readSequence((char)0, true);
	Vector nodes = (Vector)alternatives.elementAt(0);
	boolean bModeCmd = _pos < _text.length() && _text.charAt(_pos) == ParserConst.MODE;
	if (bModeCmd)
	    _pos++;
	skipBlanks();
	if (alternatives.size() != 1 || _pos < _text.length())
	    throw syntaxError(ParserConst.ERR_SYNTAX);
	for (int i = 0; i < nodes.size(); i++) {
	    BaseNode node = (BaseNode)nodes.elementAt(i);
	    setPartOfNoCmd(node, _noMarker == -1 || i < _noMarker);
	    if (i == _noMarker - 1 && _bNoMarkerInKeyword) {
		node.setPartOfNoCmd(false);
		((KeywordParamNode)node).setKeywordPartOfNoCmd(true);
	    }
	    cmdTree.addNode(node);
	}
	_curLine++;
	if (bModeCmd) {
	    cmdTree.setModeCmd(true);
	    cmdTree.addNode(readMode());
	}
	return cmdTree;
    }

    /**
     * Reads the sub-commands of a mode command, up to its '!' line.
     */
    ModeNode readMode() throws CliGPBException
    {
	ModeNode modeNode = new ModeNode(ParamNode.TYPE_MODE, MODE_KEY);
	modeNode.setOptional(true);
	String mode = ModeNode.DUMMY_MODE;
	while (true) {
	    CmdSet cmdSet = readCmdSet(true);
	    // the commands of a mode named twice are put together
	    if (modeNode._modes.indexOf(mode) >= 0)
		cmdSet = ((CmdSet)modeNode._cmdSets.elementAt(modeNode._modes.indexOf(mode))).append(cmdSet);
	    else
		modeNode.addMode(mode);
	    cmdSet.setModeSection(true);
	    modeNode.addCmdSet(mode, cmdSet);
	    String line = (String)_lines.elementAt(_curLine++);
	    if (line.charAt(0) == ParserConst.END_OF_MODE)
		break;
	    mode = line.substring(1).trim();
	}
	return modeNode;
    }

    void setPartOfNoCmd(BaseNode node, boolean value)
    {
	node.setPartOfNoCmd(value);
	// the keyword of a "(keyword <param>)" node goes with its parameter
	if (node instanceof KeywordParamNode)
	    ((KeywordParamNode)node).setKeywordPartOfNoCmd(value);
	if (node instanceof ChoiceNode) {
	    ChoiceNode choiceNode = (ChoiceNode)node;
	    for (int i = 0; i < choiceNode.numCmdTrees(); i++) {
		CmdTree cmdTree = choiceNode.getCmdTree(i);
		for (int j = 0; j < cmdTree.numNodes(); j++)
		    setPartOfNoCmd(cmdTree.getNode(j), value);
	    }
	}
    }

    void skipBlanks()
    {
	while (_pos < _text.length() && _text.charAt(_pos) == ParserConst.SPACE)
	    _pos++;
    }

    String nextWord()
    {
	skipBlanks();
	int start = _pos;
	while (_pos < _text.length() && _text.charAt(_pos) != ParserConst.SPACE)
	    _pos++;
	return _text.substring(start, _pos);
    }

    /**
     * Reads node sequences separated by '|' up to the closing character
     * (or the end of the line / a mode '%' at top level).
     * @return Vector of alternatives, each a Vector of nodes
     */
    Vector readSequence(char endChar, boolean bTopLevel) throws CliGPBException
    {
	Vector alternatives = new Vector();
	Vector nodes = new Vector();
	alternatives.addElement(nodes);
	while (true) {
	    skipBlanks();
	    if (_pos >= _text.length()) {
		if (!bTopLevel)
		    throw syntaxError(ParserConst.ERR_SYNTAX);
		return alternatives;
	    }
	    char ch = _text.charAt(_pos);
	    if (bTopLevel && ch == ParserConst.MODE)
		return alternatives;
	    if (!bTopLevel && ch == endChar) {
		_pos++;
		return alternatives;
	    }
	    BaseNode node;
	    switch (ch) {
	    case ParserConst.CHOICE:
		if (bTopLevel)
		    throw syntaxError(ParserConst.ERR_SYNTAX);
		_pos++;
		nodes = new Vector();
		alternatives.addElement(nodes);
		continue;
	    case ParserConst.NO_CMD:
		if (!bTopLevel || _noMarker != -1)
		    throw syntaxError(ParserConst.ERR_SYNTAX);
		_pos++;
		_noMarker = nodes.size();
		continue;
	    case ParserConst.OPT_START:
	    case ParserConst.REQ_START:
		_pos++;
		boolean bOptional = ch == ParserConst.OPT_START;
		node = makeGroup(readSequence(bOptional ? ParserConst.OPT_END : ParserConst.REQ_END, false),
				 bOptional);
		break;
	    case ParserConst.PARAM_START:
		node = readKeyword(bTopLevel, nodes.size());
		break;
	    case ParserConst.PARAM_FIELDS_START:
		node = readParam(null);
		break;
	    default:
		throw syntaxError(ParserConst.ERR_SYNTAX);
	    }
	    if (_pos < _text.length() && _text.charAt(_pos) == ParserConst.REPEAT) {
		_pos++;
		node.setRepeat(true);
	    }
	    nodes.addElement(node);
	}
    }

    /**
     * A group of one node is that node; otherwise a choice node with one
     * command tree per alternative.
     */
    BaseNode makeGroup(Vector alternatives, boolean bOptional) throws CliGPBException
    {
	Vector first = (Vector)alternatives.elementAt(0);
	if (alternatives.size() == 1 && first.size() == 1) {
	    BaseNode node = (BaseNode)first.elementAt(0);
	    if (bOptional)
		node.setOptional(true);
	    return node;
	}
	ChoiceNode choiceNode = new ChoiceNode();
	choiceNode.setOptional(bOptional);
	for (int i = 0; i < alternatives.size(); i++) {
	    Vector nodes = (Vector)alternatives.elementAt(i);
	    if (nodes.isEmpty())
		throw syntaxError(ParserConst.ERR_SYNTAX);
	    CmdTree cmdTree = new CmdTree();
	    for (int j = 0; j < nodes.size(); j++)
		cmdTree.addNode((BaseNode)nodes.elementAt(j));
	    choiceNode.addCmdTree(cmdTree);
	}
	return choiceNode;
    }

    /**
     * Reads "(keyword)", "(keyword+)", "(keyword &lt;...&gt;)" or "(keyword@ &lt;...&gt;)".
     */
    BaseNode readKeyword(boolean bTopLevel, int index) throws CliGPBException
    {
	int end = _text.indexOf(ParserConst.PARAM_END, _pos);
	if (end == -1)
	    throw syntaxError(ParserConst.ERR_SYNTAX);
	String content = _text.substring(_pos + 1, end).trim();
	_pos = end + 1;
	int paramStart = content.indexOf(ParserConst.PARAM_FIELDS_START);
	if (paramStart == -1) {
	    boolean bSetByDefault = content.length() > 1
		&& content.charAt(content.length() - 1) == ParserConst.ADD_CMD;
	    if (bSetByDefault)
		content = content.substring(0, content.length() - 1);
	    if (content.length() == 0 || content.indexOf(ParserConst.SPACE) != -1)
		throw syntaxError(ParserConst.ERR_SYNTAX);
	    KeywordNode node = new KeywordNode(content, content);
	    node.setByDefault(bSetByDefault);
	    return node;
	}
	String keyword = content.substring(0, paramStart).trim();
	if (keyword.length() > 0 && keyword.charAt(keyword.length() - 1) == ParserConst.NO_CMD) {
	    if (!bTopLevel || _noMarker != -1)
		throw syntaxError(ParserConst.ERR_SYNTAX);
	    keyword = keyword.substring(0, keyword.length() - 1).trim();
	    _noMarker = index + 1;
	    _bNoMarkerInKeyword = true;
	}
	if (keyword.length() == 0)
	    throw syntaxError(ParserConst.ERR_SYNTAX);
	String saveText = _text;
	int savePos = _pos;
	_text = content;
	_pos = paramStart;
	KeywordParamNode node = readParam(keyword);
	if (_pos != _text.length())
	    throw syntaxError(ParserConst.ERR_SYNTAX);
	_text = saveText;
	_pos = savePos;
	return node;
    }

    /**
     * Reads "&lt;type,key,...&gt;" at the current position.
     */
    KeywordParamNode readParam(String keyword) throws CliGPBException
    {
	int end = _text.indexOf(ParserConst.PARAM_FIELDS_END, _pos);
	if (end == -1)
	    throw syntaxError(ParserConst.ERR_SYNTAX);
	Vector fields = new Vector();
	String content = _text.substring(_pos + 1, end);
	_pos = end + 1;
	int start = 0;
	int sep;
	while ((sep = content.indexOf(ParserConst.PARAM_FIELD_SEP, start)) != -1) {
	    fields.addElement(content.substring(start, sep).trim());
	    start = sep + 1;
	}
	fields.addElement(content.substring(start).trim());

	int type = ParamNode.getParamType((String)fields.elementAt(0));
	if (type == -1 || type == ParamNode.TYPE_MODE)
	    throw syntaxError(ParserConst.ERR_UNSUPPORTED_PARAM_TYPE);
	if (fields.size() < 2 || ((String)fields.elementAt(1)).length() == 0)
	    throw syntaxError(ParserConst.ERR_MISSING_KEY);
	KeywordParamNode node = new KeywordParamNode(keyword, type, (String)fields.elementAt(1));
	int defaultField = 2;
	try {
	    if (type == ParamNode.TYPE_INT || type == ParamNode.TYPE_STR) {
		if (fields.size() > 2 && ((String)fields.elementAt(2)).length() > 0)
		    node.setMinRange(Long.parseLong((String)fields.elementAt(2)));
		if (fields.size() > 3 && ((String)fields.elementAt(3)).length() > 0)
		    node.setMaxRange(Long.parseLong((String)fields.elementAt(3)));
		defaultField = 4;
	    } else if (type == ParamNode.TYPE_KEYWORD) {
		if (fields.size() < 3)
		    throw syntaxError(ParserConst.ERR_SYNTAX);
		String values = (String)fields.elementAt(2);
		start = 0;
		while ((sep = values.indexOf(ParserConst.CHOICE, start)) != -1) {
		    node.addValue(values.substring(start, sep).trim());
		    start = sep + 1;
		}
		node.addValue(values.substring(start).trim());
		defaultField = 3;
	    }
	} catch (NumberFormatException e) {
	    throw syntaxError(ParserConst.ERR_SYNTAX);
	}
	if (fields.size() > defaultField && ((String)fields.elementAt(defaultField)).length() > 0)
	    node.setDefaultValue((String)fields.elementAt(defaultField));
	return node;
    }

    /**
     * Builds every grammar text file (*.txt) of the grammar directory into
     * a <name>.ser file of the output directory and copies the version
     * mapping file there.
     * @param args grammar directory, output directory
     */
    public static void main(String[] args) throws Exception
    {
	File srcDir = new File(args[0]);
	File outDir = new File(args[1]);
	outDir.mkdirs();
	File[] files = srcDir.listFiles();
	String ext = "." + ParserConst.SYNTAX_FILE_EXT;
	for (int i = 0; i < files.length; i++) {
	    String name = files[i].getName();
	    if (!files[i].isFile() || !name.endsWith(ext))
		continue;
	    CmdSet cmdSet = new GrammarBuilder().buildCmdSet(files[i].getPath());
	    String outName = new File(outDir, name.substring(0, name.length() - ext.length())
				      + "." + ParserConst.GRAMMER_FILE_EXT).getPath();
	    try {
		Util.writeObject(outName, cmdSet);
	    } catch (Exception e) {
		throw new CliGPBException(ParserConst.ERR_FILE_WRITE + " " + outName, e);
	    }
	    Debug.log(GrammarBuilder.class, "GrammarBuilder: wrote " + outName, Debug.INFO);
	}
	File mapping = new File(srcDir, VERSION_MAPPING_FILE);
	if (mapping.exists()) {
	    InputStream in = new FileInputStream(mapping);
	    OutputStream out = new FileOutputStream(new File(outDir, VERSION_MAPPING_FILE));
	    byte[] buf = new byte[4096];
	    int len;
	    while ((len = in.read(buf)) > 0)
		out.write(buf, 0, len);
	    in.close();
	    out.close();
	}
    }
}
