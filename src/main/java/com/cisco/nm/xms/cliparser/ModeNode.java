/*
 * Maps mode names to command sets using two parallel Vectors that addMode keeps the same length,
 * with a "" placeholder at each position until addCmdSet stores a CmdSet. getCmdSet(String) picks
 * the first stored mode name that is a prefix of the requested one and records its position as the
 * set's priority. getFullCmdSet puts the "common" commands before those of the chosen mode. update
 * merges another node's sets into this one.
 */
package com.cisco.nm.xms.cliparser;

import java.util.Vector;

public class ModeNode extends ParamNode
{
static final long serialVersionUID  = 1000L; 
  /**
   * Parallel to _modes; an entry stays "" until addCmdSet replaces it.
   */
  Vector _cmdSets = new Vector();
  Vector _modes = new Vector();
  
  public static final String DUMMY_MODE = "dummy";
  public ModeNode(int type)
  {
    this(type, null);
  }

  public ModeNode(int type, String key)
  {
    super(type, key);
  }
  
  public boolean isDummy()
  {
    return _modes.indexOf(DUMMY_MODE) >= 0;
  }
  
  public boolean hasCommonCommands()
  {
    return _modes.indexOf("common") >= 0;
  }
  
  public int numModes()
  {
    return _modes.size();
  }
  
  public CmdSet getCmdSet(int index)
  {
    // A "" placeholder yields null instead of a ClassCastException.
    if(!(_cmdSets.elementAt(index) instanceof CmdSet))
      return null;
    return (CmdSet)_cmdSets.elementAt(index);
  }
  
  boolean matchNode(BaseNode node)
  {
      return node instanceof ModeNode && super.matchNode(node);
  }

  public void addMode(String mode)
  {
    _modes.addElement(mode);
	_cmdSets.addElement("");
  }
  
  public boolean addCmdSet(String mode, CmdSet cmdSet)
  {
    // Uses an exact name match on the first occurrence; an unknown mode returns false and adds
    // nothing.
    int index = _modes.indexOf((Object)mode);
    if(index >= 0) {
      _cmdSets.setElementAt(cmdSet, index);
      
      return true;
      
    } else {
      return false;
    }
  }
  
  public CmdSet getCmdSet(String mode)
  {
    int numModes = _modes.size();
    for(int i = 0; i < numModes; i++) {
      // Prefix match: a request for "configInterface" matches a stored "config", and earlier modes
      // win, so the order in which modes are added matters.
      if(mode.startsWith((String)_modes.elementAt(i))) {
        CmdSet cset = getCmdSet(i);
        if(cset == null)
          return null;
        cset._priority = i;
        return cset;
      }
    }
    return null;
  }

  //returns commands for the action and the associated common commands.
  public CmdSet getFullCmdSet(String mode)
  {
    CmdSet modeCmdSet = new CmdSet();
    // When common commands exist, their stored CmdSet object becomes the base, not a fresh one;
    // the result is null whenever the mode itself has no set.
    CmdSet commonCmdSet = hasCommonCommands() ? getCmdSet("common") : null;
    if(commonCmdSet != null)
      modeCmdSet = commonCmdSet;
    CmdSet cmdSet = getCmdSet(mode);
    if(cmdSet != null) {
      modeCmdSet._priority = cmdSet._priority;
      return modeCmdSet.append(cmdSet);
    }
    else
      return null;
  }
  
  public void update(ModeNode node)
  throws CliGPBException
  {
    String mode;
    CmdSet cmdSet, newCmdSet;
    
    for(int i = 0; i < node._modes.size(); i++) {
      mode = (String)node._modes.elementAt(i);
      cmdSet = getCmdSet(mode);
      newCmdSet = null;
      // Placeholders in the other node are skipped.
      if(!(node._cmdSets.elementAt(i) instanceof String)) {
	newCmdSet = (CmdSet)node._cmdSets.elementAt(i);
	if(cmdSet == null) {
	  // A mode already present as a placeholder is filled in place; a stored name that is a prefix
	  // of mode makes getCmdSet find that set, which is then merged.
	  if(_modes.indexOf(mode) < 0)
	    addMode(mode);
	  addCmdSet(mode, newCmdSet);
	}
	else
	  cmdSet.update(newCmdSet);
      }
    }
  }
  
  public void print(int nestedLevel)
  {
    StringBuffer strBuf;
    CmdSet cs;
    
    // Each mode prints as "#name", indented by nestedLevel spaces, and the listing ends with "%".
    for(int i = 0; i < _cmdSets.size(); i++) {
      strBuf = new StringBuffer();
      for(int j = 0; j < nestedLevel; j++)
	strBuf.append(' ');
      strBuf.append('#');
      strBuf.append((String)_modes.elementAt(i));
      Debug.log(this, strBuf.toString(), 2);
      cs = getCmdSet(i);
      if(cs != null)
        cs.print(nestedLevel);
    }
    strBuf = new StringBuffer();
    for(int j = 0; j < nestedLevel; j++)
      strBuf.append(' ');
    strBuf.append('%');
    Debug.log(this, strBuf.toString(), 2);
  }
  
  public String toString()
  {
    String retStr = "";
    
    // opening of parenthesis
    retStr += '(';

    // the parent part
    retStr += super.toString();
    
    //print all modes
    for(int i = 0; i < _modes.size(); i++) {
      // Modes are separated by "| " inside the angle bracket opened by the parent part.
      if(i > 0)
        retStr += "| ";
      retStr += (String)_modes.elementAt(i);
    }
    
    // the closing parenthesis
    retStr += '>';
    retStr += ')';
    
    return retStr;
  }
}
