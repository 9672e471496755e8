/*
 * Keeps an ordered list of command trees and supports lookup by command name, keyword search
 * across the trees, and incremental merging of a delta set. The merge path goes from update to
 * updateCmdTree, which calls findMatchingTrees and then updateCmdNodes: trees flagged as adds are
 * appended, trees flagged as removes delete their matches, and any other tree replaces the nodes
 * of its single match. The copy constructor and append build new sets that hold the same tree
 * objects, not copies of them.
 */
package com.cisco.nm.xms.cliparser;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** 
  * A set of cmd trees.
  */
public class CmdSet implements Serializable {

    static final long serialVersionUID = 1000;
	int _priority;
	boolean _bModeSection;
	// Holds the cmd trees
	Vector _cmdTrees;

	// Initialize to "not a mode section"
	CmdSet() {
		_cmdTrees = new Vector();
		_bModeSection = false;
	}

    /**
     * Copies the tree references and the priority, but the mode-section flag starts as false
     * whatever the source had.
     */
    CmdSet(CmdSet cmdSet) {
        _cmdTrees = new Vector();
        _bModeSection = false;
        for (int i = 0; i < cmdSet.numCmdTrees(); i++) {
            this.addCmdTree(cmdSet.elementAt(i));
        }
        _priority = cmdSet._priority;
    }

    void setModeSection(boolean value) {
        _bModeSection = value;
    }

    boolean isModeSection() {
        return _bModeSection;
    }

    /**
     * Neither operand changes; the result lists this set's trees first, then cmdSet's.
     */
    CmdSet append(CmdSet cmdSet) {
        CmdSet newCmdSet = new CmdSet(this);
        for (int i = 0; i < cmdSet.numCmdTrees(); i++) {
            newCmdSet.addCmdTree(cmdSet.elementAt(i));
        }
        return newCmdSet;
    }

    public Vector findCmdTrees(String token) {
        Vector v = new Vector();

        for (int i = 0; i < _cmdTrees.size(); i++) {
            CmdTree cmdTree = (CmdTree) _cmdTrees.elementAt(i);
            // The name must match exactly, including case; a tree with a null name never matches.
            if (cmdTree.matchCmd(token)) {
                v.addElement(cmdTree);
            }
        }
        return v;
    }

    public boolean isEmpty() {
        return _cmdTrees.isEmpty();
    }

    void addCmdTree(CmdTree cmdTree) {
        _cmdTrees.addElement(cmdTree);
    }

    /**
     * Trees are applied in delta order, so an exception partway through leaves the earlier updates
     * in place.
     */
    void update(CmdSet cmdSet)
	throws CliGPBException {
        for (int i = 0; i < cmdSet.numCmdTrees(); i++) {
            CmdTree cmdTree = cmdSet.elementAt(i);
            updateCmdTree(cmdTree);
        }
    }

    /**
     * Narrows the candidates one node position at a time. Example: with candidates A, B and C, if
     * the new tree's node 0 matches A and B, two remain and position 1 is compared; if only A
     * matches there, [A] is returned. Once the new tree runs out of nodes, all remaining
     * candidates are returned. A candidate shorter than the current position is dropped, and the
     * result can be empty.
     */
    Vector findMatchingTrees
	(Vector cmdTrees, CmdTree newCmdTree)
	throws CliGPBException {
        Vector matchingTrees = new Vector();
        String newKeyword = "";
        String keyword = "";
        boolean bDone = false;
        int i = 0;
        Vector curMatchingTrees = new Vector();

        while (!bDone) {
            BaseNode newNode = newCmdTree.getNode(i);
            // find the list of matching trees
            for (int j = 0; j < cmdTrees.size(); j++) {
                CmdTree cmdTree = (CmdTree) cmdTrees.elementAt(j);
                BaseNode node = cmdTree.getNode(i);

                if (newNode == null) {
                    matchingTrees.addElement(cmdTree);
                } else if (node != null) {
                    if (node.matchNode(newNode)) {
                        matchingTrees.addElement(cmdTree);
                    }
                }
            }

            curMatchingTrees = matchingTrees;

            // The loop also ends when nothing matches, because the size is then zero.
            if (matchingTrees.size() <= 1
                    || newNode == null) {
                bDone = true;
            } else {
                // move down newCmdTree and list of matching trees one node
                // reseed the comparison
                cmdTrees = matchingTrees;
                matchingTrees = new Vector();
                i++;
            }

        }
        return curMatchingTrees;
    }

    void updateCmdTree(CmdTree cmdTree)
	throws CliGPBException {

        // Add-flagged trees are appended without checking for trees that already have the same
        // name.
        if (cmdTree.addCmd()) {
            addCmdTree(cmdTree);
            return;
        }

        ModeNode modeNode = cmdTree.getModeNode();

        Vector oldCmdTrees = findCmdTrees(cmdTree.getCmdName());
        if (oldCmdTrees.size() == 0) {
            if (cmdTree.removeCmd()) {
                throw new CliGPBException
				(" GrammarBuilder (incremental mode): No matching cmd trees found.");
            }
            addCmdTree(cmdTree);
        } else {
            Vector matchingTrees = findMatchingTrees(oldCmdTrees, cmdTree);

            if (matchingTrees.size() == 0) {
                if (cmdTree.removeCmd()) {
                    throw new CliGPBException
					(" GrammarBuilder (incremental mode): No matching cmd trees found.");
                }
                addCmdTree(cmdTree);
                return;
            }
            // Every match is removed, so a delta tree that only gives a prefix can delete several
            // trees at once.
            if (cmdTree.removeCmd()) {
                // Remove all matching trees
                for (int i = 0; i < matchingTrees.size(); i++) {
                    _cmdTrees.removeElement(matchingTrees.elementAt(i));
                }

                return;
            }
            // A change must resolve to exactly one existing tree.
            if (matchingTrees.size() != 1) {
                throw new CliGPBException
				(" GrammarBuilder (incremental mode): more than one matching cmd trees found.");
            }

            updateCmdNodes((CmdTree) matchingTrees.elementAt(0),
                    cmdTree);
        }
    }

    void updateCmdNodes(CmdTree oldTree, CmdTree newTree)
	throws CliGPBException {
        ModeNode modeNode = newTree.getModeNode();

        // Without a mode node, the old nodes and no-cmd flag are replaced outright; otherwise
        // CmdTree keeps the old mode node and updates it from the new one.
        if (modeNode == null) {
            oldTree.replaceNodes(newTree);
        } else {
            oldTree.replaceNodesWithModeNode(newTree);
        }
    }

    int numCmdTrees() {
        return _cmdTrees.size();
    }

    public Enumeration elements() {
        return _cmdTrees.elements();
    }

    CmdTree elementAt(int index) {
        return (CmdTree) _cmdTrees.elementAt(index);
    }

	// Returns null if the keyword was not found.
    public KeywordParamNode getParamNode(String cmd, String key,
            boolean isSearchCaseSensitive) {
        // Always compares the command name at the top level.
        return getParamNode(cmd, key, true, isSearchCaseSensitive);
    }

    /**
     * Trees are searched in list order and the first non-null result wins. With checkCmd false,
     * the command name is not compared at this level, which is how mode-node searches call it.
     */
    KeywordParamNode getParamNode
	(String cmd, String key, boolean checkCmd,
	 boolean isSearchCaseSensitive) {
        KeywordParamNode result = null;

        for (int i = 0; i < numCmdTrees(); i++) {
            result = elementAt(i).
			getKeywordParamNode(cmd, key, checkCmd, isSearchCaseSensitive);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    public void print(int nestedLevel) {
        Debug.log(this, "inside cmdset.print()",
                1);

        for (int i = 0; i < _cmdTrees.size(); i++) {
            Debug.log(this, "--- printing cmdtree",
                    1);
            CmdTree cmdTree = (CmdTree) _cmdTrees.elementAt(i);
            StringBuffer strBuf = new StringBuffer();
            for (int j = 0; j < nestedLevel; j++) {
                strBuf.append(' ');
            }
            Debug.log(this, strBuf + cmdTree.toString(),
                    2);
            ModeNode modeNode = cmdTree.getModeNode();
            if (modeNode != null) {
                // Mode contents print one level deeper, and the decrement restores the indent for
                // the next tree.
                nestedLevel++;
                modeNode.print(nestedLevel);
                nestedLevel--;
            }
        }
    }
}
