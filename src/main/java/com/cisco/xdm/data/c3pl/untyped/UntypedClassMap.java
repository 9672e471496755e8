package com.cisco.xdm.data.c3pl.untyped;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;
import com.cisco.xdm.data.c3pl.Match;
import com.cisco.xdm.data.c3pl.MatchACL;
import com.cisco.xdm.data.c3pl.MatchDSCP;
import com.cisco.xdm.data.c3pl.MatchProtocol;

import java.util.Vector;

/**
 * Untyped ClassMap class provides basic functionality for user defined
 * ClassMap.
 * <br>The matches understood in the user defined class map are:
 * <br> - "access-group" matches
 * <br> - "dscp" matches
 * <br> - "protocol" matches
 * <br>Any other command makes the class map read-only.
 */
public class UntypedClassMap extends ClassMap {
    
    private static final String OBJ_MATCH_CRITERIA = "match-criteria";
    
    /**
     * Constructor
     * @param name java.lang.String type
     */
    public UntypedClassMap(String name) {
    	super(name, 0, null);
    	// getMatches() casts whatever is stored under OBJ_MATCH_CRITERIA, so the vector must be
    	// registered here before any match is added or read.
    	addObject(OBJ_MATCH_CRITERIA, new XDMEditableVector(this));
    }
    
    /**
     * Unconditional clone()
     * @return java.lang.Object type
     */
    public Object clone() {
        return super.clone();
    }
    
    /**
     * Create an instance of UntypedClassMap.
     * @param name java.lang.String type
     * @return com.cisco.xdm.data.c3pl.ClassMap type
     */
    public ClassMap createInstance(final String name) {
        // Each Match keeps the name of its containing class map, so every copied match is
        // repointed at the new name. Otherwise the commands it generates would still name the
        // source map.
        UntypedClassMap cm = (UntypedClassMap) super.createInstance(name);
        XDMEditableVector matches = cm.getMatches();
        for (int i = 0; i < matches.size(); i++) {
            Match m = (Match) matches.elementAt(i);
            m.setContainerClassMapName(name);
        }
        return cm;
    }

    /**
     * Generates the match commands that differ from the backup
     * @param cCfg ConfigValues class instance
     * @param backup an instance of ClassMap
     */
    protected void generateExtra(ConfigValues cCfg, ClassMap backup) throws XDMException {
        // The diff keeps only the longest common prefix. Current [A,B,C] against backup [A,X]
        // gives cIndex 1, so B and C go to appends and X to negates. Everything after the first
        // difference is re-sent, even matches that reappear later, because the order of matches
        // counts.
        Vector  appends = new Vector(),
                negates = new Vector();
        
        XDMEditableVector  matches = getMatches();
        
        if (backup == null) {
            for (int i = 0; i < matches.size(); i++) {
                appends.addElement(matches.elementAt(i));
            }
        } else {
            int cIndex = 0;

            // backup must be an UntypedClassMap; any other ClassMap throws ClassCastException
            // here.
            UntypedClassMap oObj = (UntypedClassMap) backup;
            XDMEditableVector  oMatches = oObj.getMatches();
            
            Object c, o;
            for(; cIndex < matches.size() && cIndex < oMatches.size(); cIndex++) {
                c = matches.elementAt(cIndex);
                o = oMatches.elementAt(cIndex);
                if (!c.equals(o))
                    break;
            }
            
            for (int i = cIndex; i < matches.size(); i++) {
                    appends.addElement(matches.elementAt(i));
            }
            
            for (int i = cIndex; i < oMatches.size(); i++) {
                    negates.addElement(oMatches.elementAt(i));
            }
        }
            
        // Do negations...
        for (int i = 0; i < negates.size(); i++) {
            Match m = (Match) negates.elementAt(i);
            m.generateDelta(null, cCfg);
        }
            
        // Do additions...
        for (int i = 0; i < appends.size(); i++) {
            Match m = (Match) appends.elementAt(i);
            m.generateDelta(null, cCfg);
        }
    }
    
    /**
     * Return vector of match objects
     * @return XDMEditableVector
     */
    public XDMEditableVector getMatches() {
        return (XDMEditableVector) getObject(OBJ_MATCH_CRITERIA);
    }
    
    /**
     * Populate the user defined class map object
     * @param config ConfigValues
     * @param cmdVal CmdValues
     * @throws com.cisco.xdm.data.base.XDMException XDMException
     * @throws com.cisco.nm.xms.cliparser.CliGPBException CliGPBException
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        // super.populate runs before the null check, so a null cmdVal reaches the superclass
        // before XDMException(4) is thrown.
        super.populate(config, cmdVal);
        
        if (cmdVal == null)
            throw new XDMException(4);
        
        ConfigValues cv = cmdVal.getModeCmdsValues();
        XDMEditableVector  matches = getMatches();

        // With no mode commands the class map keeps an empty match list and stays editable.
        if (cv == null) {
            return;
        } // if
        
        try {
            for (int i=0; i < cv.numCmds(); i++) {
                
                CmdValues cmd = cv.getCmdValues(i);
                
                Match o = null;
                
                // class-map can only contain match cmds
                if (!cmd.getCmdName().equals("match")) {
                    // A non-match command is not stored. It only marks the map read-only, and
                    // parsing goes on.
                    setReadOnly(true);
                } else {
                    String type = cmd.getValue("type");
                    if (type.equals("protocol")) {
                        // A protocol name may have a second word in pname1. It is joined with one
                        // space, so "a" plus "b" becomes "a b".
                        StringBuffer sb = new StringBuffer(cmd.getValue("pname"));
                        if (cmd.getValue("pname1") != null) {
                            sb.append(" ");
                            sb.append(cmd.getValue("pname1"));
                        }
                        o = new MatchProtocol(this, sb.toString());
                    } else if (type.equals("dscp")) {
                        o = new MatchDSCP(this, cmd.getValue("dscpvalue"));
                    } else if (type.equals("access-group")) {
                        o = new MatchACL(this, cmd.getValue("agname"));
                    } else {
                        setReadOnly(true);
                    }
                    
                    if(o != null) {
                        // The match is added before populate, so it stays in the list even if
                        // populate fails or isMatch() is false. In that case the map becomes
                        // read-only.
                        matches.addElement(o);
                        o.populate(config, cmd);
                        if (!o.isMatch())
                            setReadOnly(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends parsing at that command and is not rethrown, including one from a
            // null "type". Matches added so far are kept.
            e.printStackTrace();
        }
    }

    /**
     * A ClassMap object in string format
     * @return java.lang.String type
     */
    public String toString() {
        // String.valueOf turns a null superclass string into "null" instead of throwing.
        return new StringBuffer(String.valueOf(super.toString())).append(getMatches().toString()).toString();
    }
}
