package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * A single match line inside a class map. The default is a positive match.
 */
public class Match extends XDMObject {
    private String _type;
    private String _cmName;
    private boolean _match = true;

    /**
     * Construct a new Match with a given type
     * 
     * @param type
     *            The match type
     * @param classMapName
     *            The name of the class map contains this match
     */
    public Match(String type, String classMapName) {
	_type = type;
	_cmName = classMapName;
    }

    /**
     * @return The newly created CmdValues object
     */
    final protected CmdValues buildCmdValues() {
	CmdValues cmd = new CmdValues("match");
	cmd.addValue("type", _type);
	// The "not" value is only emitted for a negative match. populate reads its presence back the
	// same way.
	if (!_match) {
	    cmd.addValue("not", "not");
	}
	return cmd;
    }

    public Object clone() {
	return super.clone();
    }

    /**
     * @return true if the given object equals this object
     * @param obj
     *            The object used to compare with
     */
    public boolean equals(Object obj) {
	if (obj == null) {
	    return false;
	}
	if (!(obj instanceof Match)) {
	    return false;
	}
	Match src = (Match) obj;
	// Only the type and the positive/negative flag count for equality, not the container name.
	// hashCode uses the same two fields. _type must be non-null.
	return _type.equals(src._type) && _match == src._match;
    }

    /**
     * @return The name of this containg class map
     */
    public String getContainerClassMapName() {
	return (_cmName);
    }

    /**
     * @return The match type
     */
    public String getType() {
	return _type;
    }

    public int hashCode() {
	return _type.hashCode() + Boolean.toString(_match).hashCode();
    }

    /**
     * @return The match condition - true for positive match, false for negative
     *         match
     */
    public boolean isMatch() {
	return _match;
    }

    /**
     * Populate the attributes from CmdValues
     * 
     * @param cmdVal
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
	// A match cannot be populated without its command values.
	if (cmdVal == null) {
	    throw new XDMException(4);
	}
	// A negative match is indicated only by a "not" key.
	_match = !cmdVal.containsKey("not");
    }

    public void setClassMap(ClassMap clsMap) {
    }

    /**
     * Set the container class map name
     * 
     * @param name
     *            The name of this match object's container class map
     */
    public void setContainerClassMapName(String name) {
	_cmName = name;
    }

    /**
     * Set match condition
     * 
     * @param val
     *            true for positive match, false for negative match
     */
    public void setMatch(boolean val) {
	// Setting the same value returns early, so the object is not marked modified.
	if (val == _match)
	    return;
	_match = val;
	setModified();
    }

    public void setNoCmdflag(boolean flag) {
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("match ");
	if (!_match)
	    sb.append("not ");
	return sb.toString();
    }
}
