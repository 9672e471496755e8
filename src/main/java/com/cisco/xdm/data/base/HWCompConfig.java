/*
 * Models one node of a hardware tree: a device, module or card named by a dictionary key, a kind
 * and a slot position, with child nodes and lists of interface and controller type ids. The three
 * search methods walk the tree depth first and turn type ids into phrases through the HWDictionary
 * singleton. They share a Stack holding one Integer, the running count of matching entries. Each
 * call pops it, adds its own matches, and pushes it back before visiting children, so the count
 * carries on across siblings in the order they are visited.
 */
package com.cisco.xdm.data.base;

import com.cisco.xdm.data.discovery.ControllerType;
import com.cisco.xdm.data.discovery.HWDictionary;
import com.cisco.xdm.data.discovery.HWEntity;
import com.cisco.xdm.data.discovery.IfType;

import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

public class HWCompConfig implements Serializable 
{
	private String _key;
	/**
	 * Kind of node, used to pick the dictionary lookup: 0 device, 1 NM, 2 WIC; any other value
	 * leaves getName and getLabel null.
	 */
	private int _type;
	/**
	 * Slot or sub slot number that HWConfig compares against the requested address.
	 */
	private int _pos;
	
	/**
	 * Child HWCompConfig nodes; _ifs and _controllers hold Integer type ids resolved with getif
	 * and getController.
	 */
	public Vector _components;
	public Vector _ifs;
	public Vector _controllers;

	public HWCompConfig()
	{
		_components = new Vector();
		_ifs = new Vector();
		_controllers = new Vector();
		
		_key = null;
		_pos = 0;
		_type = 0;
	}
	
	public HWCompConfig(int type,String key, int pos)
	{
		this();
		_key = key;
		_pos = pos;
		_type = type;
	}
	/**
	* find HWCompConfig with given interface type and port
	* @param   word - interface type phrase
	* @param   port - port index of the given type
	* @param   st - stack holding the running count of matched interfaces
	* @param   v - receives the matching component and its parents
	*/	
	protected boolean findHW(String word, int port, Stack st, Vector v) {
		// Port is a zero-based ordinal among interfaces with this phrase, and the counter usually
		// starts at -1. Starting at -1, ifs Serial, Ethernet, Serial raise it to 1, so port 2 is
		// not matched here; a child's first Serial then makes it 2 and matches. Found nodes are
		// added deepest first, so v ends with the match followed by each ancestor up to this node.
		if (st == null || st.empty() || v == null) return false;
		HWDictionary dict = HWDictionary.GetInstance();
		int pos = ((Integer) st.pop()).intValue();
		for (int i = 0; i < _ifs.size(); i++) {
			IfType ifType = dict.getif(((Integer) _ifs.elementAt(i)).intValue());
			if (ifType == null) continue;
			String phrase = ifType.getPhrase();
			if (word.equalsIgnoreCase(phrase)) {
				pos++;
				if (pos == port) {
					v.addElement(this);
					return true;
				}
			}
		}
		boolean ret = false;
		// Pushing the counter back lets each child continue the same count; a match above returns
		// without pushing, which ends the search.
		st.push(new Integer(pos));
		for (int i = 0; i < _components.size(); i++) {
			HWCompConfig comp = (HWCompConfig) _components.elementAt(i);
			if (comp.findHW(word, port, st, v)) {
				v.addElement(this);
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	protected int findHWControllerTypeFromDict(String phrase, int port, Stack st, boolean recursive)
	{
		// 2000 is the not-found result; the child loop stops at the first result other than 2000.
		int ret = 2000;
		if (st == null || st.empty())
		{
			return ret;
		}
		HWDictionary dict = HWDictionary.GetInstance();
		int pos = ((Integer) st.pop()).intValue();
		for (int i = 0; i < _controllers.size(); i++)
		{
			int type = ((Integer)_controllers.elementAt(i)).intValue();
			ControllerType cType = dict.getController(type);
			if (cType == null)
				continue;
			
			String cPhrase = cType.getPhrase();
			if (cPhrase.equalsIgnoreCase(phrase))
			{
				pos++;
				if (pos == port)
					return type;
			}
		}

		// Without recursion the popped counter is not pushed back, so one stack serves a single
		// search of this node's own controllers.
		if (recursive)
		{
			st.push(new Integer(pos));
			for (int i = 0; i < _components.size(); i++) {
				HWCompConfig comp = (HWCompConfig) _components.elementAt(i);
				ret = comp.findHWControllerTypeFromDict(phrase, port, st, recursive);
				if (ret != 2000) break;
			}
		}
		return ret;
	}
	
	
	protected int findHWIfTypeFromDict(String phrase, int port, Stack st, boolean recursive) 
	{
		// 0 is the not-found result; children are tried until one returns a non-zero type.
		int ret = 0;
		if (st == null || st.empty()) {
			return ret;
		}
		HWDictionary dict = HWDictionary.GetInstance();
		int pos = ((Integer) st.pop()).intValue();
		for (int i = 0; i < _ifs.size(); i++) {
			int type = ((Integer) _ifs.elementAt(i)).intValue();
			IfType ifType = dict.getif(type);
			if (ifType == null) continue;
			String ifPhrase = ifType.getPhrase();
			if (ifPhrase.equalsIgnoreCase(phrase)) {
				pos++;
				if (pos == port) {
					return type;
				}
			}
		}
		if (recursive)
		{
			st.push(new Integer(pos));
			for (int i = 0; i < _components.size(); i++) {
				HWCompConfig comp = (HWCompConfig) _components.elementAt(i);
				ret = comp.findHWIfTypeFromDict(phrase, port, st, recursive);
				if (ret != 0) break;
			}
		}
		return ret;
	}

	public String getKey()
	{
		return _key;
	}

	public String getLabel()
	{
		HWDictionary dict = HWDictionary.GetInstance();
		String label = null;
		HWEntity object = null;
		// An unknown key or kind gives a null label.
		switch (_type)
		{
			case 0:
				object = dict.getDevice(_key);
				break;
			case 1:
				object = dict.getNM(_key);
				break;
			case 2:
				object = dict.getWIC(_key);
				break;
		}

		if (object != null)
			label = object.getLabel();

		return label;
	}

	public String getName()
	{
		HWDictionary dict = HWDictionary.GetInstance();
		String name = null;
		HWEntity object = null;
		switch (_type)
		{
			case 0:			
				object = dict.getDevice(_key);
				break;
			case 1:
				object = dict.getNM(_key);
				break;
			case 2:
				object = dict.getWIC(_key);
				break;
		}

		if (object != null)
			name = object.getName();

		return name;
	}

	public int getPos()
	{
		return _pos;
	}

	public int getType()
	{
		return _type;
	}

	/**
	 * Calls getName and getLabel, so each call makes dictionary lookups; interfaces appear as raw
	 * type ids.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer("HWConfig=> type: ").append(_type).toString());
		sb.append(new StringBuffer("\tkey: ").append(_key).toString());
		sb.append(new StringBuffer("\tname: ").append(getName()).toString());
		sb.append(new StringBuffer("\tpos: ").append(_pos).toString());
		sb.append(new StringBuffer("\tlabel: ").append(getLabel()).toString());
		if (_ifs.size() > 0) {
			sb.append(new StringBuffer("\tinterfaces: ").append(_ifs.toString()).toString());
		}
		if (_components.size() > 0) {
			sb.append(
				new StringBuffer("\t {component: ").append(_components.toString()).append("}").toString());
		}
		return sb.toString();
	}
}
