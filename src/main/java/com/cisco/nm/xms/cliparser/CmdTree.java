package com.cisco.nm.xms.cliparser;

import java.io.Serializable;
import java.util.Vector;

 /** Class CmdTree is the built in data structure for Command Line Interface
  * parsers: a command name and its sequence of grammar nodes.
  */
public class CmdTree implements Serializable {

    /**
     * Changing this value makes trees serialized with the current value fail to deserialize with
     * InvalidClassException.
     */
    static final long serialVersionUID = (long) 1000;

    String _cmdName;
    Vector _nodes = new Vector();
    boolean _hasNoCmd = false;
    boolean _bModeCmd = false; // true if the cmd represents a mode

    boolean _removeCmd = false; // true if the cmd is part of a remove/delete cmd from
    // the delta cli file
    boolean _addCmd = false; // true if the cmd is part of an add cmd from the delta cli
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    int _cmdType = SINGLE;
    public static int NEXTPRIORITY = 1;
    /**
     * Every new tree takes the next number from the shared static counter, so priorities follow
     * creation order. The first tree built gets 1 and the next gets 2. Deserialized trees keep
     * their stored priority and do not advance the counter, because field initializers do not run
     * on deserialization.
     */
    int _priority = NEXTPRIORITY++;
    boolean _bSeq = false;

    // Does nothing; this is a method, not a constructor.
    public void CmdTree() {
    }

    /**
      * Sets the command name and whether this command has a 'no' cmd.
      * @param cmd the cmd name
      * @param hasNoCmd true if existing 'no' cmd
      */
    public void CmdTree(String cmd, boolean hasNoCmd) {
        // This is a plain method, so new CmdTree() leaves _cmdName null. matchCmd stays false
        // until this method or setCmdName sets a name.
        _cmdName = cmd;
        _hasNoCmd = hasNoCmd;
    }

    /**
      * Gets the priority of the CmdTree.
      * @return int with the priority.
      */
    public int getPriority() {
        return _priority;
    }

    public int numNodes() {
        return _nodes.size();
    }

    public boolean hasNoCmd() {
        return _hasNoCmd;
    }

    void setRemoveCmd(boolean value) {
        _removeCmd = value;
    }

    void setAddCmd(boolean value) {
        _addCmd = value;
    }

    void setModeCmd(boolean value) {
        _bModeCmd = value;
    }

    public boolean isModeCmd() {
        return _bModeCmd;
    }

    void setSeq(boolean value) {
        _bSeq = value;
    }

    public boolean hasSeq() {
        return _bSeq;
    }

    boolean removeCmd() {
        return _removeCmd;
    }

    boolean addCmd() {
        return _addCmd;
    }

    void setCmdType(int type) {
        _cmdType = type;
    }

    public int getCmdType() {
        return _cmdType;
    }

    void setHasNoCmd(boolean value) {
        _hasNoCmd = value;
    }

    public boolean isEmpty() {
        return _nodes.size() == 0;
    }

    void setCmdName(String cmd) {
        _cmdName = cmd;
    }

    /**
      * Gets the name of the command in the CmdTree.
      * @return String with the command.
      */
    public String getCmdName() {
        return _cmdName;
    }

    boolean matchCmd(String cmd) {
        // This never matches while no name is set.
        if (_cmdName != null) {
            return cmd.equals(_cmdName);
        } else {
            return false;
        }
    }

    boolean matchCmdTree(CmdTree newCmdTree) {
        // takes in a new cmd tree and compares against current
        // all nodes must match in order for us to consider this 'same'
        if (newCmdTree.numNodes() != this.numNodes()) {
            return false;
        }

        // Nodes are compared pairwise by position, so the same nodes in another order do not
        // match. Two empty trees match.
        for (int i = 0; i < this.numNodes(); i++) {
            if (!this.getNode(i).matchNode(newCmdTree.getNode(i))) {
                return false;
            }
        }
        return true;
    }

    void addNode(BaseNode node) {
        _nodes.addElement(node);
    }

    /** Gets the node at the provided position.
      * @param index the position to be retrieved
      * @return BaseNode found at that position, or null if out of range
      */
    public BaseNode getNode(int index) {
        // Only indexes at or past the end give null; callers loop below numNodes().
        if (index < _nodes.size()) {
            return (BaseNode) _nodes.elementAt(index);
        } else {
            return null;
        }
    }

    void replaceNodes(CmdTree cmdTree) {
        // The node Vector is shared, not copied, so later addNode calls on either tree change
        // both. Name, mode, sequence and type settings keep their current values.
        _nodes = cmdTree._nodes;
        _hasNoCmd = cmdTree._hasNoCmd;
    }

    void replaceNodesWithModeNode(CmdTree cmdTree)
	throws CliGPBException {
        // This tree's own ModeNode object is kept, updated from the new tree's mode node, and put
        // in place of the first ModeNode of the new node list. Without a mode node this is a plain
        // replaceNodes.
        ModeNode saveModeNode = this.getModeNode();
        if (saveModeNode == null) {
            replaceNodes(cmdTree);
            return;
        }
        _nodes = cmdTree._nodes;
        saveModeNode.update(cmdTree.getModeNode());
        for (int i = 0; i < numNodes(); i++) {
            if (getNode(i) instanceof ModeNode) {
                // _nodes is now the other tree's Vector, so this also changes that tree's node
                // list.
                _nodes.setElementAt(saveModeNode, i);
                break;
            }
        }
        _hasNoCmd = cmdTree._hasNoCmd;
    }

    /**
      * Gets the modeNode. ModeNode represents a group of commands in the tree.
      * @return ModeNode: the first ModeNode in the tree, or null if none
      */
    public ModeNode getModeNode() {
        for (int i = 0; i < numNodes(); i++) {
            if (getNode(i) instanceof ModeNode) {
                return (ModeNode) getNode(i);
            }
        }
        return null;
    }

    boolean isPartOfNoCmd() {
        for (int i = 0; i < numNodes(); i++) {
            if (getNode(i).isPartOfNoCmd()) {
                return true;
            }
        }
        return false;
    }

    KeywordParamNode getKeywordParamNode
	(String cmd, String key, boolean checkCmdName,
	 boolean isSearchCaseSensitive) {
        // Looks for the keyword either in here or in child nodes
        KeywordParamNode result = null;

        // An empty tree never yields a result, even when the name would match.
        if (this.numNodes() == 0) {
            return null;
        }
        if (checkCmdName) {
            if (isSearchCaseSensitive) {
                if (!cmd.equals(_cmdName)) {
                    return null;
                }
            } else {
                if (!cmd.toUpperCase().equals(_cmdName.toUpperCase())) {
                    return null;
                }
            }
        }
        for (int i = 0; i < numNodes(); i++) {
            BaseNode node = this.getNode(i);
            // The first match in node order wins. A plain keyword comes back as a newly built
            // KeywordParamNode carrying only its key and optional flag. A KeywordParamNode is
            // returned itself.
            if (node instanceof KeywordNode) {
                KeywordNode keyNode = (KeywordNode) node;
                if (isSearchCaseSensitive) {
                    if (keyNode.getKey().equals(key)) {
                        boolean bOptional = keyNode.isOptional();
                        result = new KeywordParamNode
						(keyNode.getKey(), -1, bOptional, "",
                                new Vector(), -1, -1);
                        return result;
                    }
                } else {
                    if (keyNode.getKey().toUpperCase().equals
							(key.toUpperCase())) {
                        boolean bOptional = keyNode.isOptional();
                        result = new KeywordParamNode
						(keyNode.getKey(), -1, bOptional, "",
                                new Vector(), -1, -1);
                        return result;
                    }
                }
            } else if (node instanceof KeywordParamNode) {
                KeywordParamNode kpNode = (KeywordParamNode) node;
                if (isSearchCaseSensitive) {
                    if (kpNode.getKey().equals(key)) {
                        return kpNode;
                    }
                } else {
                    if (kpNode.getKey().toUpperCase().equals
							(key.toUpperCase())) {
                        return kpNode;
                    }
                }
            } else if (node instanceof ChoiceNode) {
                ChoiceNode choiceNode = (ChoiceNode) node;
                boolean bOptional = choiceNode.isOptional();
                for (int j = 0; j < choiceNode.numCmdTrees(); j++) {
                    CmdTree ct = choiceNode.getCmdTree(j);
                    // A branch name is not the command name, so the name check is turned off for
                    // choice branches.
                    result = ct.getKeywordParamNode
							(ct.getCmdName(), key, false, isSearchCaseSensitive);
                    if (result != null) {
                        return result;
                    }
                }
            } else if (node instanceof ModeNode) {
                ModeNode mnode = (ModeNode) node;
                for (int j = 0; j < mnode.numModes(); j++) {
                    CmdSet cs = mnode.getCmdSet(j);
                    if (cs == null) continue;
                    // Mode command sets are searched with the original cmd, and null sets are
                    // skipped.
                    result = cs.getParamNode(cmd, key, false, isSearchCaseSensitive);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    public String toString() {
        String outStr = "";
        // This gives output such as "(3) @no SEQ hostname <node> ", with a space after each part.
        outStr += "(" + _priority + ")" + ' ';
        if (this.hasNoCmd()) {
            outStr += '@' + "no" + ' ';
        }
        if (_bSeq == true) {
            outStr += "SEQ" + ' ';
        }
        if (_cmdName != null) {
            outStr += _cmdName + ' ';
        }
        for (int i = 0; i < _nodes.size(); i++) {
            outStr += _nodes.elementAt(i).toString() + ' ';
        }
        return outStr;
    }
}
