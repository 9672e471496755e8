package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

import java.util.Vector;

/**
 * The P2P ClassMap object. Extends ClassMap.
 *
 * @see ClassMap 
 */
public class P2PClassMap extends ClassMap{
	/**
	 * Access key to the list of match elements.
	 */
	private static final String OBJ_MATCHES = "matches";
	/**
	 * P2P protocol name.
	 */
	private String _p2pType = "";
	/**
	 * Object key to the match attribute.
	 */
	private static final String KEY_MATCH 	= "match";
	/**
	 * Constructor.
	 * 
	 * @param name ClassMap name.
	 */
	public P2PClassMap(String name){
		super(name, 1000, null);
		addObject(OBJ_MATCHES, new XDMEditableVector(this));		
	}
	/**
	 * Returns a duplicate P2PClassMap instance.
	 */
	public Object clone(){
		return super.clone();
	}
	/**
	 * Compare the matchs from CLI parser and update the P2PMatch list.
	 * 
	 * @param cmd CLI match command.
	 * @param supports supported match command type.
	 * @param matches match list in the ClassMap.
	 */
	private void detectMatch(CmdValues cmd, String[] supports, XDMEditableVector matches){
		for (int i = 0; i < supports.length; i ++) {
			if (cmd.containsKey(supports[i])) {
				String para = "";
				if (cmd.containsKey("param"))
					para = cmd.getValue("param");
				matches.addElement(new P2PMatch(supports[i], para));
				break;
			}
		}
	}
	/**
	 * Overrides the parent method. It performs matching between two instances.
	 * 
	 * @param obj another P2PClassMap instance to match with this instance.
	 */
	public boolean equals(Object obj){
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof P2PClassMap))
			return false;
		P2PClassMap orig = (P2PClassMap)obj;
		if (!_p2pType.equals(orig._p2pType))
			return false;
		return true;
	}
	/**
	 * Generates configuration block to the ConfigValues object.
	 * 
	 * @param cCfg new config ConfigValues object.
	 * @param backup old ClassMap to compare with.
	 * @exception XDMException
	 */
	protected void generateExtra(ConfigValues cCfg, ClassMap backup) throws XDMException{
		//for p2p class map, we only need to create the delta 
		//which is for parameterized match method 
		Vector appends = new Vector();
		Vector negates = new Vector();
		XDMEditableVector matches = getMatches();
		if (backup == null){
			for (int i = 0; i < matches.size(); i ++)
				appends.addElement(matches.elementAt(i));
		}
		else{
			int cIndex = 0;
			P2PClassMap oObj = (P2PClassMap)backup;
			XDMEditableVector oMatches = oObj.getMatches();
			for (; cIndex < matches.size() && cIndex < oMatches.size(); cIndex ++){
				Object c = matches.elementAt(cIndex);
				Object o = oMatches.elementAt(cIndex);
				if (!c.equals(o)){
					break;
				}
			}
			for (int i = cIndex; i < matches.size(); i ++)
				appends.addElement(matches.elementAt(i));
			for (int i = cIndex; i < oMatches.size(); i ++)
				negates.addElement(oMatches.elementAt(i));
		}
		P2PMatch m;
		for (int i = 0; i < negates.size(); i ++){
			m = (P2PMatch)negates.elementAt(i);
			m.generateDelta(null, cCfg);
		}
		for (int i = 0; i < appends.size(); i ++){
			m = (P2PMatch)appends.elementAt(i);
			m.generateDelta(null, cCfg);
		}
	}
	/**
	 * Returns all supported match items.
	 */
	public String[] getAllSupported(){
		P2PSpec p2p = (P2PSpec)P2PInfos.getP2PProtocols().get(_p2pType);
		if (p2p == null)
			return null;
		return p2p.getSuppoted();		
	}
	/**
	 * Returns all match objects.
	 */
	public XDMEditableVector getMatches(){
		return (XDMEditableVector)getObject(OBJ_MATCHES);
	}
	/**
	 * Returns P2P protocol name.
	 * 
	 * @see P2PInfos
	 */
	public String getSubTypeString() {
		return _p2pType;
	}
	/**
	 * Returns the category of this policy/class map.
	 */
	public String getTypeString() {
		return "inspect";
	}
	/**
	 * Test if the given rule is one of the support rules.
	 * 
	 * @param rule match rule key.
	 * @return true if the given rule is supported.
	 */
	public boolean isSupported(String rule){
		P2PSpec p2p = (P2PSpec)P2PInfos.getP2PProtocols().get(_p2pType);
		if (p2p == null)
			return false;
		return p2p.isSupported(rule);		
	}
	/**
	 * Overrides the parent method.
	 * 
	 * Populate a P2PClassMap object with the command values.
	 * 
	 * @param config configuration commands for this object.
	 * @param cmdVal object mode commands for this object.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
	throws XDMException, CliGPBException{
		super.populate(config, cmdVal);
		_p2pType = cmdVal.getValue("subtype");
		P2PSpec p2p = (P2PSpec)P2PInfos.getP2PProtocols().get(_p2pType);
		String[] supports = p2p == null ? null : p2p.getSuppoted();
		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null)
			return;
		XDMEditableVector matches = getMatches();
		for (int i = 0; i < cv.numCmds(); i ++){
			CmdValues cmd = cv.getCmdValues(i);
			if (cmd.getCmdName().equals(KEY_MATCH) && supports != null)
				detectMatch(cmd, supports, matches);
		}
	}
	/**
	 * Sets the P2P protocol name.
	 * 
	 * @param type P2P protocol name.
	 */
	public void setP2PType(String type){
		_p2pType = type;
	}
	/**
	 * For debug.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer(super.toString());
		XDMEditableVector matches = getMatches();
		for (int i = 0; i < matches.size(); i ++){
			P2PMatch match = (P2PMatch)matches.elementAt(i);
			sb.append(new StringBuffer(" ").
					append(match.getRule()).
					append(" ").
					append(match.getPara()).
					append(System.getProperty("line.separator")).
					toString());
		}
		return sb.toString();
	}
}
