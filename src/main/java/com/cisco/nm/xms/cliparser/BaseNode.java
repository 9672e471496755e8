package com.cisco.nm.xms.cliparser;

import java.io.Serializable;

/**
 * Base class of the nodes of a command tree: holds whether the node is
 * optional ([...]), repeated (*) and part of the 'no' form of the command.
 */
public class BaseNode implements Serializable
{
    static final long serialVersionUID = 1000L;

    boolean _bOptional = false;
    boolean _bRepeat = false;
    boolean _bPartOfNoCmd = false;

    BaseNode()
    {
    }

    void setOptional(boolean value)
    {
	_bOptional = value;
    }

    public boolean isOptional()
    {
	return _bOptional;
    }

    void setRepeat(boolean value)
    {
	_bRepeat = value;
    }

    public boolean isRepeat()
    {
	return _bRepeat;
    }

    void setPartOfNoCmd(boolean value)
    {
	_bPartOfNoCmd = value;
    }

    public boolean isPartOfNoCmd()
    {
	return _bPartOfNoCmd;
    }

    /**
     * Two nodes match when they have the same optional and repeat flags;
     * the subclasses compare their own content first.
     */
    boolean matchNode(BaseNode node)
    {
	return node != null
	    && _bOptional == node._bOptional
	    && _bRepeat == node._bRepeat;
    }
}
