package com.cisco.nm.xms.cliparser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
   The parser for a Cisco configuration file rendered as a flat file.
*/
public class ConfigParser {
    // name of the configuration file to parse
    String _configFile;
    // vector of command lines to parse
    Vector _configCmds;
    
    // IOS version 
    String _iosVersion;
    // the device type (such as c2900xl)
    String _deviceType;
    // the gp file location.  The GP file is used for parsing.
    String _goPath;
    CmdSet _cmdSet;

    ConfigValues _configValues = new ConfigValues();

    String _line;
  
    // point to the beginning of the current token in the string,
    // a string that is not space, up to but not including the next space
    int _curIndex = -1;

    // the index of the current command in _configCmds
    int _curCmd;

    // the current string token being matched
    String _token;

    // the file reader
    BufferedReader _fileReader;

    // When you are parsing a mode command, teh '_modeCmdSet' will
    // change and be SWITCHED to a new command set for that mode.
    // All the commands parsed before the next mode command is encountered
    // use this command set.
    CmdSet _modeCmdSet;

    // this is used by parseCmdSet(), and sort of keeps track of the nested levels
    // of parseCmdSet(), so that the current level knows when to return to 
    // the next level up.  
    boolean _bUseSameLine = false;

    FilterIf _listener;
    
    int _linenumber;
    //this keeps track if a repeat node is being handled,
    //i.e. the same node is matched again until a token no longer matches.
    boolean _bHandlingRepeat=false;
       
    // constants used by matchToken() to indicate whether the keywords 
    // or parameters were matched
    static final int MATCH_YES = 1;
    static final int MATCH_NO = 2;
    static final int MATCH_NO_BUT_OPTIONAL = 3;
    static final int MATCH_ERROR = 4;
    static final int MATCH_NOCMD = 5;

    public ConfigParser (String iosVersion, String deviceType, String goPath) 
    throws CliGPBException {
	

	_iosVersion = iosVersion;
	_deviceType = deviceType;
	_goPath = goPath;
	// The grammar is loaded at construction; parseTheConfig loads it again only if it is still
	// null.
	_cmdSet = GrammarLocator.getCmdSet(_iosVersion, _deviceType, _goPath);
	
    }
    
    /**
     * Construct a new config parser from the cmdset passed in.
     * <br>
     * This is useful if you create a cmdset outside of a grammar file.
     * @param cmdSet 
     */
    public ConfigParser(CmdSet cmdSet) {
	// Version, device type and grammar path stay null with this constructor.
	_cmdSet = cmdSet;
    }


    /**
     * Retrieve the command set used by the config parser.
     * @return The command set.
     */
    public CmdSet getCmdSet() {
	return _cmdSet;	
    }

    public void setListener(FilterIf listener) {
	_listener = listener;
    }
	
    private void debug(String message) {
	Debug.debug(message); 
    }

    private void syntaxError(String message) {
	// print a message in the following form: 
	// diplay current line of text.
	//
	// CORRECT LINE THIS WAY:
	//
	//       xxxxxxxxxxxxx
	//                   ^message
	StringBuffer msgBuffer = new StringBuffer(80);
	// put leading spaces so that ^ looks good
	for (int i=0; i < _curIndex; i++) {
	    msgBuffer.append(' ');
	}
	// The caret lands under index _curIndex of the line, which is usually just past the token last
	// read.
	msgBuffer.append('^');
	msgBuffer.append(message);
	Debug.error(_line);
	Debug.error(msgBuffer.toString());
    }

    /**
       Parse a whole configuration file given the path to 
       the file.
       @param configFile the file path to parse.
       @return a ConfigValues structure that holds the values of the
       command parsed.
    */
    public ConfigValues getConfigValues (String configFile) 
        throws CliGPBException {

	// Line numbers count only lines read through a reader. The Vector form neither resets nor
	// advances them.
	_linenumber=0;
	_configFile = configFile;
	_configValues = new ConfigValues();
	try {
	    _fileReader = new BufferedReader(
                  new FileReader(_configFile));
	} catch (IOException e) {
	    throw new CliGPBException("IOException reading file: " + _configFile, e);
	}
	try {
	    return parseTheConfig(false);
	} finally {
	    // The reader is closed here even when parsing throws.
	    try {
		_fileReader.close();
	    } catch (IOException e) {
		debug("Error in closing file: " + _configFile);
	    }
	}

    } // getConfigValues

    /**
       Parse a set of Vector of String representing a config
       file.  
       @param configCmds the Vector of String representing Config file
       @return a ConfigValues structure that holds the values of the
       command parsed.
    */
    public ConfigValues getConfigValues (Vector configCmds) 
        throws CliGPBException {

	_configCmds = configCmds;
	_curCmd = 0;
	_fileReader = null; // read the commands, not a stream read before
	_configValues = new ConfigValues();
	// split the first entry into separate command lines if it has CRs or LFs.
	String str = (String) _configCmds.elementAt(0);
	// Only the first element is split, on CR and LF. If it yields more than one line, those lines
	// replace the whole Vector and later elements are not parsed. Empty pieces are dropped, so
	// "a\r\nb" gives two lines. An empty Vector throws ArrayIndexOutOfBoundsException.
	StringTokenizer st = new StringTokenizer(str, "\n\r");
	debug("---- LF and CR tokens = " + st.countTokens());
	if (st.countTokens() > 1) {
	    Vector v = new Vector();
	    while (st.hasMoreTokens()) {
		v.addElement(st.nextToken());
	    }
	    _configCmds = v;
	    debug("---- num commands = " + _configCmds.size());
	}
	return parseTheConfig(false);
  
    } // getConfigValues

    /**
       Parse a an InputStream of a configuration file
       @param configStream the stream holding the configuration
       @return the ConfigValues structure that holds the values of the
       command parsed.
    */
    public ConfigValues getConfigValues (InputStream configStream)
        throws CliGPBException {

	return getConfigValues(configStream, false);

    }	

	/**
	   Parse a an InputStream of a configuration file
	   @param configStream the stream holding the configuration
	   @param getComments the ConfigParser will parse the comments in the
	   configuration if this flag is set
	   @return the ConfigValues structure that holds the values of the
	   command parsed.
	*/
	public ConfigValues getConfigValues (InputStream configStream, boolean getComments)
			throws CliGPBException {
	
		// The stream is not closed here; it stays with the caller.
		_fileReader = new BufferedReader(new InputStreamReader(configStream));
		_configValues = new ConfigValues();
		return parseTheConfig(getComments);
	
	}   

	/**
	   Internal method.
	*/
	ConfigValues parseTheConfig (boolean getComments) throws CliGPBException {

		if (_cmdSet == null) {
			_cmdSet = GrammarLocator.getCmdSet(_iosVersion, _deviceType, _goPath);
		}
		// Parsing starts at the top level: outside any mode section, at nesting 0 and indentation
		// 0.
		boolean ret = parseCmdSet(_cmdSet, _configValues, false, 0, 0, getComments);        
		debug("");
		if (ret) {
		} else {
			throw new CliGPBException("Cannot parse one or more commands.");
		}
		return _configValues;

	}

    /**
       Set _line to the next line and reset _curIndex.
       @return false when there are no more lines or "end" was reached.
    */
	boolean getNextLine() throws CliGPBException {
		// if the user gave me a file, read lines out of the file
		// to save memory and for performance.  If the user gave
		// me a vector of command strings, go through the vector.
		if (_fileReader != null) {
			try {
				_line = _fileReader.readLine();
				_curIndex = 0;
				// For reader input, a line "end" (ignoring surrounding whitespace) stops parsing
				// and leaves the rest unread. The Vector form has no such stop.
				if (_line == null || _line.trim().equals("end")) { // end of file
					debug("---- DONE -----");
					return false;
				} else {
					_linenumber++;
				}
			} catch (IOException e) {
				debug("Error in reading file: ");
				throw new CliGPBException("Error in reading file: " + _configFile, e);
			}
		} else {
			if (_curCmd >= _configCmds.size()) {
				debug("----- DONE -----");
				// stays at the end: a mode section ending the commands reads no line again
				return false;
			}
			_curIndex = 0;
			_line = (String) _configCmds.elementAt(_curCmd++);
		}
		return true;
	}
    /**
       Read the next non-blank line in the configuration.
    */
    private boolean readNextLine() throws CliGPBException {

	while (true) {

	    boolean bRet = getNextLine();
	    if (!bRet) return false;
	
	    int length = _line.length();
	    // skip blank lines
	    int i;
	    // Only spaces count as blank, so a line holding a tab is returned. Empty lines are
	    // skipped.
	    for (i=0; i < length; i++) {
		if (_line.charAt(i) != ' ') break;
	    }
	    
	    // if you found a non-blank 
	    if (i < length) {
		debug(" --- line = " + _line);
		return true;

	    } else {
		debug("--- blank line.");
	    }

	} // while
	
    } //readNextLine

    /**
       Internal method.
       @param previousLevel the indentation of the mode command that opened this section.
       @return boolean true if matched and false if not.
    */
    private boolean parseCmdSet(CmdSet cmdSet, 
				ConfigValues configValues,
				boolean bInsideModeSection,
				int nestedLevel,
				int previousLevel,
				boolean getComments) throws CliGPBException {
	debug("entering parseCmdSet() level " + nestedLevel);
	// This is cleared on entry. matchToken sets it when a command enters a mode, which makes this
	// loop descend.
	_modeCmdSet = null;
	// When a nested section ended on a line, _bUseSameLine makes this level parse that same line
	// instead of reading a new one.
	while (_bUseSameLine || readNextLine()) {

		// - once you are at 'Y' in the _line, it is NOT a space, and it 
		//   is also NOT '!', you know that you are seeing the next command
		//   after the mode commands.
		//    Ex:       .... _line = "  aaaaahhhhhhh  "
		//                                "bbbbbb   "
		//                                "vvvvvvvvv  "
		//                                "            !   "
		//                                "                aaaa mmm   "
		//                                "Y  WWW"
		// - you already reached the next command because you knew that
		//   the mode line was "  vvvvvvvvv" because _curIndex was 2.
		// - loop reading lines till you found the next line that is
		//   not blank.  This line's _curIndex (must be less than length)
		//   is not a space, and NOT '!' then that's the new line.
		// 
		_bUseSameLine = false;
	    debug(_line);
	    // find the first position where a blank is not found.  This
	    // start position if not past the end and is not '!' that is it.
	    int i;
	    // This stays in bounds because readNextLine never returns an all-space line, and a reused
	    // line has already passed that check.
	    for (i=0; _line.charAt(i) == ' '; i++);
	    // Comment lines are recorded at any depth, before the mode-section checks. At the top
	    // level the line then still goes to parseOneCmd.
	    if (_line.charAt(i) == '!' && getComments)
	    {
		CmdValues cmdValues = new CmdValues("comment");
		cmdValues.addValue("commentValue",_line);   
		configValues.addCmdValues(cmdValues);
	    }
	    if (bInsideModeSection) {
		// A '!' line never ends a section, whatever its indentation.
		if (_line.charAt(i) == '!') {
		    // read the next line
		    _bUseSameLine = false;
		    continue;
		}
		// A line indented no deeper than the mode command closes the section. After a mode command
		// at column 0, a line starting at column 1 stays inside, and one at column 0 returns.
		if (i <= previousLevel) {
		    debug("-- returning from parseCmdSet() level " + nestedLevel);
		    //mode section has ended. Go back a level.
		    _bUseSameLine = true;
		    return true;
		} 
	    } 	    

	    // the line is same level or higher, start parsing a command.
	    CmdValues cmdValues = parseOneCmd(cmdSet, bInsideModeSection);
	    // if the command was not recognized, no cmdValues is returned.
	    if (cmdValues != null) {
			configValues.addCmdValues(cmdValues);
			// This is set after parseOneCmd, so a value spanning several lines records the number
			// of the last line read.
			cmdValues.setLineNumber(_linenumber);
	    }
	    // look at the returned command tree (cmdSet) and see if there is a
	    // mode tree for the next parsing round.
	    if (_modeCmdSet != null) {
			ConfigValues configModeCmds = new ConfigValues();
			nestedLevel++;
			// Sub commands go into their own ConfigValues, and the mode command's indentation i is
			// passed as the level that closes the section.
			parseCmdSet(_modeCmdSet, configModeCmds, true, nestedLevel, i, getComments);
			nestedLevel--;
			cmdValues.setModeCmdsValues(configModeCmds);
			// add parent information to all sub elements
			for ( int j = 0;j < configModeCmds.numCmds();j++ )
			{
				CmdValues nextCmd = configModeCmds.getCmdValues(j);
				nextCmd.setParent(cmdValues);
			}

		} 
		
		if (nestedLevel == 0 &&
			_listener != null &&
			cmdValues != null) {
			// Only top-level commands reach the listener, after their sub commands are attached.
			_listener.accept(cmdValues);
		}
    } // while

	debug("--- returning from parseCmdSet() level " + nestedLevel);
	return true;
    }

    /**
       Set _token and _curIndex to the next unquoted string in the
       line.
    */
    private String getNextToken() {
	debug("inside getNextToken()");

	// skip blanks
	int length = _line.length();
	// Only spaces separate tokens; tabs stay inside a token. At end of line _token becomes null
	// and _curIndex stays at the end.
	while (_curIndex < length && 
	       _line.charAt(_curIndex) == ' ') _curIndex++;
	if (_curIndex >=  length) {
	    debug("--- end of line.");
	    _token = null;
	    return _token;
	}

	char ch;
	// the current character being considered.
	StringBuffer tokenBuffer = new StringBuffer();
	// while you still have characters and the character currently on, is
	// not a space, append to the buffer and collect the characters 
	// into a string.
	while (_curIndex < length &&
	       (ch = _line.charAt(_curIndex)) != ' ') {
	    tokenBuffer.append(ch);
	    _curIndex++;
	}
	debug("--- token = " + tokenBuffer);
	_token = tokenBuffer.toString();
	return _token;
    }

    /**
       Find one command tree match for this one command.  If none
       matches, the line is returned as an extra command.
       @param cmdSet the command set to try to match the command against.
       @return the matched command values, or null if nothing could be parsed.
    */
    private CmdValues parseOneCmd(CmdSet cmdSet, boolean bInsideModeSection) 
    throws CliGPBException {
	debug("inside parseOneCmd()");
       
	// Get the tokens one at a time so that the "no" and "default"
	// prefixes and a leading sequence number are consumed before
	// the command name is looked up.
	String token;
	token = getNextToken();
	if (token == null) return null;

	boolean bNoCmd = false;
	// Prefixes are taken only in this order. "no default x" sets both flags, but in "default no x"
	// the "no" is not taken as a prefix.
	if (token.equals("no")) {
	    bNoCmd = true;
	    token = getNextToken();
	    if (token == null) return null;
	}

	boolean bDefaultCmd = false;
	if (token.equals("default")) {
	    bDefaultCmd = true;
	    token = getNextToken();
	    if (token == null) return null;
	}

	int seq   = -1;
	boolean bSeqFound = false;
	// A leading number is a sequence number only if the whole token parses as an int. "10" does;
	// "10a" and "99999999999" do not, and stay the command name.
	if ((token.charAt(0) >= '0') && (token.charAt(0) <= '9')) {
	    try {
		seq = Integer.parseInt(token);
		bSeqFound = true;	
	    } catch (Exception e) {}
	    if (bSeqFound) {
		//seq number found get next token and set proper token var
		token = getNextToken();
	    }
	    if (token == null) return null;
	}

	Vector cmdTrees = cmdSet.findCmdTrees(token);
	if (cmdTrees.size() == 0) {
	    // Inside a mode section an unknown command name is kept as an extraCmd holding the raw
	    // line. At the top level it is dropped.
	    if (bInsideModeSection) {
			CmdValues cmdValues = new CmdValues("extraCmd");
		cmdValues.addValue("extraCmdValue", _line);
		return cmdValues;
	    } else {             // mode command
		debug("Unrecognized command.");
		return null;
	    }
	}

	boolean success ;
	int saveIndex = _curIndex;
	for (int i=0; i < cmdTrees.size(); i++) {

	    // Each candidate tree starts from the same index with a fresh CmdValues, so a failed
	    // attempt leaves no values behind. The first tree that matches wins.
	    _curIndex = saveIndex;
            CmdValues cmdValues = new CmdValues(token);
            cmdValues.setNoCmd(bNoCmd);
            cmdValues.setDefaultCmd(bDefaultCmd);
            if (seq != -1 )
                cmdValues.setSeq(seq);
	    success = matchNodes((CmdTree)cmdTrees.elementAt(i), 
                                   false, 
				  cmdValues);
	    if (success) return cmdValues;
	    
	} // for

	// The name is known but no tree matched. The whole raw line, including indentation and
	// prefixes, is kept as an extraCmd at any level.
	CmdValues cmdValues = new CmdValues("extraCmd");
	cmdValues.addValue("extraCmdValue", _line);
	debug("Found extra command");
	return cmdValues;

    } // parseOneCmd


    /**
       Add up the number of required node left in the command tree
       to be matched.
    */
    private int remainingReqNodes(CmdTree cmdTree, int index) {
	debug("inside remainingReqNodes");
	// For example, with nodes [required, optional, required] and index 1, the count is 1.
	int reqNodes = 0;
	int totalNodes = cmdTree.numNodes();
	for (; index < totalNodes; index++) {
	    BaseNode node = (BaseNode)cmdTree.getNode(index);
	    if (!node.isOptional()) {
		debug(" --- req node=" + node);
		reqNodes++;
	    }
	}
	debug(" --- req nodes = " + reqNodes);
	return reqNodes;
    } // remainingReqNodes

    /**
       Recursive method to handle unlimited depth of choice for a command:
       {<something> <something> | [.. | ..] ]
       This method is also used to handle all commands.
       Plus repeat node.
    */
    private boolean matchNodes(CmdTree cmdTree, 
			       boolean bInsideChoiceNode, 
			       CmdValues cmdValues) 
        throws CliGPBException {
    
	debug("inside matchNodes()");
	int nodeIndex = 0;
	// This is a field, so a nested call for a choice branch clears it for the caller as well.
	_bHandlingRepeat=false;
	
	// A choice branch matches the token its caller already read; only a whole command reads its
	// first argument here.
	if (!bInsideChoiceNode){
		_token = getNextToken();
	if (_token == null) {
	    // A no or default form succeeds however many arguments are missing.
	    if (cmdValues.isNoCmd() || cmdValues.isDefaultCmd()) {
		return true;
		}else  {
				if (remainingReqNodes(cmdTree, nodeIndex) != 0) {
					syntaxError("Incomplete command.");
					debug(" ---- returning from matchNodes()");
					return false;
				}else {
					BaseNode node = (BaseNode)cmdTree.getNode(nodeIndex);
					// With no arguments and a mode node first, the mode node is matched against
					// "dummy" so the mode can still be entered.
					if ( node != null && node instanceof ModeNode ) {
						//mode node, force a match
						_token = "dummy";
					} else if ( node == null ) {
						debug(" ---- returning from matchNodes()");
						return true;
					}
				}
			}
    }
    }
	boolean bDone = false;
	while (!bDone) {

	    BaseNode node = (BaseNode)cmdTree.getNode(nodeIndex);
	    int ret = matchToken(node, cmdValues);
	    switch (ret) {

	    case MATCH_YES:
			// The last node of a choice branch returns without reading further, so the enclosing
			// tree reads the next token itself.
			if ((bInsideChoiceNode) &&
				(nodeIndex == (cmdTree.numNodes()-1) )&&
				!node.isRepeat()) {
				// you are here because you matched a node inside a choice
				// and this is the last node in the command tree.  Example:
				//    {<number1> | <number2>}
				return true;
			} else {
			_token = getNextToken();
			if (_token == null) {
				if (cmdValues.isNoCmd() || cmdValues.isDefaultCmd()) {
				return true;
				} else {  // no cmd
				if (remainingReqNodes(cmdTree, nodeIndex+1) != 0) {
					syntaxError("Incomplete command.");
					return false;
				} else {
					BaseNode nextNode = (BaseNode)cmdTree.getNode(nodeIndex+1);
					if ( nextNode != null && nextNode instanceof ModeNode ) {
					    //mode node, force a match
					    //since entry of a mode is implicitly true.
					    _token = "dummy";
					    // The next node is a mode node. It is matched right away, skipping the
					    // repeat handling below.
					    nodeIndex++;
					    continue;
					} else if ( nextNode == null ) {
					    return true;
					}
				}
				}
			}
			}
			// A repeat node stays current and is tried again on the next token.
			if (!node.isRepeat()){
			    nodeIndex++;
			    _bHandlingRepeat=false;
			}else{
			    _bHandlingRepeat=true;
			}
		    break;
	    case MATCH_NO:
			if (!bInsideChoiceNode)
			debug("Syntax error.");
			//a repeat node that no longer matches moves on to the next node;
			//otherwise the match fails.
			if (_bHandlingRepeat){
			    nodeIndex++;
			    _bHandlingRepeat=false;
			}else {
			    return false;
			}
			break;

	    case MATCH_NO_BUT_OPTIONAL:
			if ((bInsideChoiceNode) &&
				(nodeIndex == (cmdTree.numNodes()-1) )&&
				!node.isRepeat()) {
				// you are here because an optional node inside a choice
				// did not match and this is the last node in the command tree.
				// Put _curIndex back before the current token so that it
				// can be matched again by the enclosing tree.
		if (_token != null) {
		// This rewinds so the enclosing tree reads the same token again. If token "foo" ends at
		// index 12, _curIndex goes back to 9.
		int tokenLen = _token.length();
		_curIndex -= tokenLen; 
		}
		return true;
	    } else {           // optional parameter
			if (_token == null) { 
			BaseNode nextNode = (BaseNode)cmdTree.getNode(nodeIndex+1);
				if ( nextNode != null && nextNode instanceof ModeNode ) {
				//mode node, force a match
				//since entry of a mode is implicitly true.
				_token = "dummy";
			} else if ( nextNode == null ) {
				return true;
			}
			}
	    // do not readnextToken but continue matching the same token which
	    // is the next token 
			nodeIndex++;
		}
		break;

		case MATCH_ERROR:
			// MATCH_ERROR also comes from running past the last node. So extra trailing tokens
			// fail an ordinary command but are accepted on a no or default form.
			if (cmdValues.isNoCmd() || cmdValues.isDefaultCmd()) {
			return true;
			} else {
			if (!bInsideChoiceNode)
				syntaxError("Parsing error.");
			return false;
			}
		case MATCH_NOCMD:
			continue;
    }
	} 

	return true;
    } // matchNodes


    /**
       Try to match the current token against the node and fill out the
       CmdValues structure.  Return one of the MATCH_ codes.
    */
    private int matchToken(BaseNode node, CmdValues cmdValues)  
        throws CliGPBException {

	debug("inside matchToken:");
	// A null node means the tree has no node at this index.
	if (node == null) return MATCH_ERROR;
	
	if (node instanceof KeywordNode) {
	    KeywordNode keywordNode = (KeywordNode)node;
	    return keywordNode.matchToken(_token, cmdValues);
	} else 

	if (node instanceof KeywordParamNode) {

	    KeywordParamNode keywordParamNode = (KeywordParamNode)node;

	    if (keywordParamNode.hasKeyword()) {
		int ret = keywordParamNode.matchKeyword(_token);
		if (ret == MATCH_YES) {
		    // go to the next token.
		    _token = getNextToken();
		    // A keyword with no parameter after it on the line is an error.
		    if (_token == null) return MATCH_ERROR;
		    // parameter types 6 and 8 take the rest of the line
		    if (keywordParamNode.getParamType() == 6 ||
			keywordParamNode.getParamType() == 8) {
			readTilEndOfLine();
		    }
		    // parameter type 7 spans lines up to "^C"
			if ( keywordParamNode.getParamType() == 7 ) {
			getMultilineToken();
		    }
		    // parameter type 10 spans lines up to "quit"
		    if (keywordParamNode.getParamType() == 10 ) {
			getMultiline2Token("quit");
		    }
		    // parameter type 11 is a quoted string
	    if (keywordParamNode.getParamType() == 11 ) {
		readTillNextQuote();
	    }


		    return keywordParamNode.matchParam(_token, cmdValues);
		} else return ret;
	    } else {
		// param node without the keyword before it.
		// match the optional parameter?
		if (keywordParamNode.getParamType() == 6 ||
		    keywordParamNode.getParamType() == 8) {
		    readTilEndOfLine();    
		}
		if ( keywordParamNode.getParamType() == 7 ) {
		    getMultilineToken();
		}
		if (keywordParamNode.getParamType() == 10 ) {
		    getMultiline2Token("quit");
		}
		if (keywordParamNode.getParamType() == 11 ) {
		    readTillNextQuote();
		}


		return keywordParamNode.matchParam(_token, cmdValues);
	    } // else

	} else if (node instanceof ChoiceNode) {

	    ChoiceNode choiceNode = (ChoiceNode)node;
	    boolean success;
	    // if matches any of the branches, return YES.  Otherwise,
	    // try the next one.
	    int valNumCmdTrees = choiceNode.numCmdTrees();
	    // Every branch starts from the same token and index, and both are restored when no branch
	    // matches.
	    String saveToken = _token;
	    int saveIndex = _curIndex;
	    for (int i=0; i < valNumCmdTrees; i++) {
		_token = saveToken;
		_curIndex = saveIndex;
		CmdTree subCmdTree = choiceNode.getCmdTree(i);
		// true is to indicate we are matching sub tree of a choice
		// node.
		success = matchNodes(subCmdTree, true, cmdValues);
		if (success) return MATCH_YES;
	    }
	    _token = saveToken;
	    _curIndex = saveIndex;
	    debug(" --- done with choice node.");
	    if (choiceNode.isOptional()) {
		return MATCH_NO_BUT_OPTIONAL;
	    } else return MATCH_NO;
	    
	} else if (node instanceof ModeNode) {

	    ModeNode modeNode = (ModeNode)node;

	    // The mode argument is recorded before its command set is looked up. If no set exists for
	    // it, the result is MATCH_NO.
	    cmdValues.addValue(modeNode.getParamKey(), _token);
	    // find and initialize _modeCmdSet to the appropriate
            // command set for the mode to match the next line.
	    _modeCmdSet = modeNode.getFullCmdSet(_token);
		if ( _modeCmdSet == null ) {
			return MATCH_NO;
		}
	}
	
	return MATCH_YES;
	
    } // matchToken

    /* 
       _token should be the first part of the multiline token; the token is
       collected from just past its two leading characters up to "^C".
    */

    void getMultilineToken () throws CliGPBException 
    {
	//token is on multiple lines 
	debug("inside getMultilineToken()");
	//skip the leading delimiter
	_curIndex=_line.indexOf(_token);
	_token="";
	// This skips the two characters that open the token. On line "banner motd ^CHi^C" the token
	// starts at 12, collection starts at 14, and the result is "Hi\n".
	_curIndex+=2;

	while ( _line != null )
	{
        
            // The _curIndex check keeps a lone opening "^C" at the end of its line from closing
            // the token at once.
            int length=_line.length();
	    //we found the end...
	    if ( _line.endsWith("^C") && _curIndex!=length)
	    {
		_token+=_line.substring(_curIndex,length-2)+"\n";
		_curIndex=length;
		return;
	    }
	    else
	    {
		// Every collected line, including the first, adds a newline.
		_token+=_line.substring(_curIndex,length)+"\n";
		_curIndex=0;
		if (!getNextLine()) { // no terminator before the end
		    // If input ends without the terminator, what was collected is kept, and _line is made
		    // non-null for the code that follows.
		    if (_line == null) _line = "";
		    _curIndex = _line.length();
		    return;
		}
	    }
	}
    }

	//	 This version can be called with any multi-line terminator string
	void getMultiline2Token (String terminator) throws CliGPBException 
	{
		//token is on multiple lines 
		debug("inside getMultiline2Token()");
		// Unlike getMultilineToken, no leading characters are skipped. The terminator is cut from
		// the last line, so a line that is just "quit" adds an empty line.
		_curIndex=_line.indexOf(_token);
		_token="";

		while ( _line != null )
		{
		    
			int length=_line.length();
			//we found the end...
			if ( _line.endsWith(terminator) && _curIndex!=length)
			{
			_token+=_line.substring(_curIndex,length-terminator.length())+"\n";
			_curIndex=length;
			return;
			}
			else
			{
			_token+=_line.substring(_curIndex,length)+"\n";
			_curIndex=0;
			if (!getNextLine()) { // no terminator before the end
			    if (_line == null) _line = "";
			    _curIndex = _line.length();
			    return;
			}
			}
		}
	}
    /**
       Append the rest of the line up to and including the next
       double quote to the current token.
    */
    void readTillNextQuote()
    {
	
	// if for some reason the _token is already quoted, return.
	// This may be true because the config line may have a mixture
	// of quoted and unquoted strings.
	if (_token.endsWith("\"")) {
	    return;
	}

	StringBuffer tokenBuffer = new StringBuffer();
	int length = _line.length();
	// Collection starts at _curIndex, just past the token, so spaces are kept. On the line
	// description "a b", the token "a (with its opening quote) becomes "a b" with both quotes.
	// Without a closing quote, the rest of the line is taken.
	while (_curIndex < length && _line.charAt(_curIndex) != '"') {
	    tokenBuffer.append(_line.charAt(_curIndex));
	    _curIndex++;
	}
	if (_curIndex < length && _line.charAt(_curIndex) == '"') {
	    tokenBuffer.append(_line.charAt(_curIndex));
	    _curIndex++;
	}
	_token += tokenBuffer;
    } // readTillNextQuote

    void readTilEndOfLine() {
	// A null token means the line is used up.
	if (_token == null) return; // end of line: nothing to read
	StringBuffer tokenBuffer = new StringBuffer();
	int length = _line.length();
	// The space after the token is kept, so token "hello" on a line ending "hello world" becomes
	// "hello world".
	while (_curIndex < length) {
	    tokenBuffer.append(_line.charAt(_curIndex));
	    _curIndex++;
	}	    
	_token += tokenBuffer;
    }
    
}
