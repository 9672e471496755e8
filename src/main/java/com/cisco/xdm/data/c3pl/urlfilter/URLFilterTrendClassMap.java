/*
 * Models a URL-filter class map whose match criteria are category and reputation matches, kept in
 * an editable vector registered under a fixed key. populate reads "match" mode commands into that
 * vector and remembers the category and reputation types. generateExtra compares the vector with a
 * backup map and emits negated commands for dropped matches, then plain commands for new ones.
 * containSameMatches and the name lookups walk the same vector.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;
import com.cisco.xdm.data.c3pl.Match;

import java.util.Enumeration;
import java.util.Vector;

public class URLFilterTrendClassMap extends ClassMap {
	private static final String OBJ_MATCH_CRITERIA = "match-criteria";

	private String _category_type = "";

	private String _reputation_type = "";

	private String type = "";

	public URLFilterTrendClassMap(String name)
	{
		// The match vector is registered right after superclass setup, because getMatches looks it
		// up by key and every method here dereferences the result without a null check.
		super(name, 11, (XDMObject)null);

		// add match list
		addObject(OBJ_MATCH_CRITERIA, new XDMEditableVector(this));
	}

	public Object clone()
	{
		return super.clone();
	}

	/**
	 * Compares position by position, so the same matches in a different order count as different,
	 * and a null dev gives false. Example: this holds [cat A, rep B] and cm holds [cat A, rep C];
	 * the sizes match, index 0 passes, and index 1 fails on B versus C.
	 */
	public boolean containSameMatches(ClassMap cm,
			DeviceBase dev)
	{
		if (!(cm instanceof URLFilterTrendClassMap)) {
			return false;
		}
		if (cm != null && dev != null)
		{
			if (cm.isMatchAny() != this.isMatchAny()) {
				return false;
			}
			XDMEditableVector thisMatches = this.getMatches();
			
			XDMEditableVector objMatches = ((URLFilterTrendClassMap)cm).getMatches();
			if (thisMatches.size() != objMatches.size()) {
				return false;
			}
			
			for (int i = 0; i < thisMatches.size(); i++)
			{
				Match m1 = (Match)thisMatches.elementAt(i);
				Match m2 = (Match)objMatches.elementAt(i);
				if(m1.getClass() != m2.getClass())
						return false;
				
				if(m1 instanceof MatchCategory)
				{
					MatchCategory mcat1 = (MatchCategory)m1;
					MatchCategory mcat2 = (MatchCategory)m2;
					if(!mcat1.getCat().equals(mcat2.getCat()))
							return false;
				}
				else if(m1 instanceof MatchReputation)
				{
					MatchReputation mrep1 = (MatchReputation)m1;
					MatchReputation mrep2 = (MatchReputation)m2;
					if(!mrep1.getRep().equals(mrep2.getRep()))
							return false;
				}
				
			}

			return true;
		}
		return false;
	}
	/**
	 * The superclass builds the copy; each match in it is then told the new name as its container.
	 */
	public ClassMap createInstance(String name)
	{
		URLFilterTrendClassMap cm = (URLFilterTrendClassMap)super.createInstance(name);
		
		XDMEditableVector matches = cm.getMatches();
		for (int i = 0; i < matches.size(); i++)
		{
			Match m = (Match)matches.elementAt(i);
			m.setContainerClassMapName(name);
		}	
		return cm;
	}
	/**
	 * With no backup, every current match is appended. Otherwise membership is tested with
	 * contains, so reordering alone emits nothing. Example: current [A, C] and backup [A, B] give
	 * negates [B] and appends [C]. A backup of another class yields no commands.
	 */
	protected void generateExtra(ConfigValues cCfg, ClassMap backup)
	throws XDMException
	{

		Vector appends = new Vector();
		Vector negates = new Vector();

		XDMEditableVector matches = this.getMatches();
		if(backup == null)
		{
			for(int i =0;i <matches.size();i++)
				appends.addElement(matches.elementAt(i));
		}
		else
		{
			int cIndex =0;
			
			if (backup instanceof URLFilterTrendClassMap)
			{
				URLFilterTrendClassMap oObj = (URLFilterTrendClassMap)backup;
				XDMEditableVector oMatches = oObj.getMatches();
				
				while ((cIndex < matches.size()) && (cIndex < oMatches.size())) 
				{
					Object c = matches.elementAt(cIndex);
					Object o = oMatches.elementAt(cIndex);
					if (!c.equals(o)) {
						break;
					}
					cIndex++;
				}
			
				Enumeration curEnum = matches.elements();
				Match match = null;		
				while (curEnum.hasMoreElements()) {
					match = (Match)curEnum.nextElement();
					if(!oMatches.contains(match))
						appends.addElement(match);
				}
			
				match = null;
				curEnum = oMatches.elements();
				while (curEnum.hasMoreElements()) {
					match = (Match)curEnum.nextElement();
					if(!matches.contains(match))
						negates.addElement(match);
				}
			}
		}
			
		// Negates are emitted before appends, each flagged as a no-command and bound to the backup
		// map.
		for (int i=0; i < negates.size(); i++) {
			Match m = (Match)negates.elementAt(i);	
			m.setNoCmdflag(true);
			m.setClassMap(backup);
			m.generateDelta(null, cCfg);
		}
		for (int i=0; i < appends.size(); i++) {
			Match m = (Match)appends.elementAt(i);
			m.generateDelta(null, cCfg);
		}
	}
	public String getCategoryType()
	{
		return _category_type;
	}
	/**
	 * Returns the first category match whose category equals name, skipping reputation matches, or
	 * null when none matches.
	 */
	public Match getMatchForCatName(String name)
	{
		Enumeration en = this.getMatches().elements();
		while (en.hasMoreElements()) {
			Match mat = (Match)en.nextElement();
			
			if (mat instanceof MatchCategory) {
				MatchCategory matCat = (MatchCategory)mat;
				if (matCat.getCat().equals(name)) {
					return matCat;
				}
			}
			}
			
			return null;
	}
	public Match getMatchForRepName(String name)
	{
		Enumeration en = this.getMatches().elements();
		while (en.hasMoreElements()) {
			Match mat = (Match)en.nextElement();
			
			if (mat instanceof MatchReputation) {
				MatchReputation matRep = (MatchReputation)mat;
				if (matRep.getRep().equals(name)) {
					return matRep;
				}
			}
			}
			
			return null;
	}
	public XDMEditableVector getMatches()
	{
		return (XDMEditableVector)getObject(OBJ_MATCH_CRITERIA);
	}
	
	public String getReputationType()
	{
		return _reputation_type;
	}

	/**
	 * Only commands named "match" are read. A category key makes a category match and a reputation
	 * key makes a reputation match. Each is added, and populated from its own command, only if no
	 * equal match is already present. The type fields keep the value from the last such command.
	 * Exceptions in the loop are printed and swallowed, so matches read before a failure stay in
	 * the vector.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
	throws com.cisco.xdm.data.base.XDMException, CliGPBException
	{
		super.populate(config, cmdVal);
		if (cmdVal == null) {
			throw new XDMException(4);
		}
		ConfigValues cv = cmdVal.getModeCmdsValues();
		XDMEditableVector matches = getMatches();
		if (cv == null) {
			return;
		}
		try{
			for (int i=0; i<cv.numCmds(); i++) {
				CmdValues cmd = cv.getCmdValues(i);
				XDMObject o = null;
				if(cmd.getCmdName().equals("match")) {
					type = cmd.getValue("type");
					if(cmd.containsKey("category"))
					{
						o = new MatchCategory(this,cmd.getValue("category_type"));
						_category_type = cmd.getValue("category_type");
					}
					else if(cmd.containsKey("reputation"))
					{
						o = new MatchReputation(this,cmd.getValue("reputation_type"));
						_reputation_type = cmd.getValue("reputation_type");
					}
					if (o != null && !matches.contains(o)) {
						matches.addElement(o);
						o.populate(config, cmd);
					}
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Null is stored as the empty string, and the map is marked modified even when the value is
	 * unchanged.
	 */
	public void setCategoryType(String cat)
	{
		if(cat == null)
			_category_type = "";
		else
			_category_type = cat;
		setModified();
	}
	public void setReputationType(String rep)
	{
		if(rep == null)
			_reputation_type = "";
		else
			_reputation_type = rep;
		setModified();
	}
	/**
	 * Both match lines are always appended, even when a type is empty.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(super.toString());
		
		sb.append( new StringBuffer(" match url category ").append(_category_type).append(System.getProperty("line.separator")).toString());  
		sb.append( new StringBuffer(" match url reputation ").append(_reputation_type).append(System.getProperty("line.separator")).toString());
		sb.append(System.getProperty("line.separator"));  
		return sb.toString();
	}

}
