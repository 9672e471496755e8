/*
 * Holds a group of alternative command trees, kept in the order they were added. Matching compares
 * the alternatives pairwise by position and then checks the base optional and repeat flags.
 * toString renders the group in grammar notation.
 */
package com.cisco.nm.xms.cliparser;

import java.util.Vector;

/**
 * A choice between alternative command trees: {a | b} or, optional, [a | b].
 */
public class ChoiceNode extends BaseNode
{
    static final long serialVersionUID = 1000L;

    Vector _cmdTrees = new Vector();

    ChoiceNode()
    {
    }

    void addCmdTree(CmdTree cmdTree)
    {
	_cmdTrees.addElement(cmdTree);
    }

    public int numCmdTrees()
    {
	return _cmdTrees.size();
    }

    public CmdTree getCmdTree(int index)
    {
	return (CmdTree)_cmdTrees.elementAt(index);
    }

    boolean matchNode(BaseNode node)
    {
	if (!(node instanceof ChoiceNode))
	    return false;
	ChoiceNode choiceNode = (ChoiceNode)node;
	if (choiceNode.numCmdTrees() != numCmdTrees())
	    return false;
	// Alternatives are compared by index, so the same trees in a different order do not match.
	for (int i = 0; i < numCmdTrees(); i++) {
	    if (!getCmdTree(i).matchCmdTree(choiceNode.getCmdTree(i)))
		return false;
	}
	return super.matchNode(node);
    }

    public String toString()
    {
	StringBuffer strBuf = new StringBuffer();
	// Optional alternatives a and b, repeated, render as "[a | b]*".
	strBuf.append(isOptional() ? '[' : '{');
	for (int i = 0; i < numCmdTrees(); i++) {
	    if (i > 0)
		strBuf.append(" | ");
	    strBuf.append(getCmdTree(i).toString());
	}
	strBuf.append(isOptional() ? ']' : '}');
	if (isRepeat())
	    strBuf.append('*');
	return strBuf.toString();
    }
}
