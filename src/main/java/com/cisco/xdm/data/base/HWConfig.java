/*
 * Root of the hardware tree for one device model, kind 0 at position 0. It turns an interface or
 * controller address (type word, slot, sub slot, port) into a dictionary type id or into the nodes
 * that carry it. Interface and controller names are supplied with setIfNames and setCNames and
 * must be set before any lookup. Most lookups first convert a port number into a zero-based
 * ordinal among names of the same type and slot. Device data from HWDictionary decides how an
 * address is read: category 1 devices or the ifNumbering3 attribute search one slot or sub slot
 * node, and mainboard-only devices keep their slots as children of the first component.
 */
package com.cisco.xdm.data.base;

import com.cisco.xdm.data.discovery.HWComponent;
import com.cisco.xdm.data.discovery.HWDevice;
import com.cisco.xdm.data.discovery.HWDictionary;
import com.cisco.xdm.data.discovery.IfType;
import com.cisco.xdm.parser.InterfaceParser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class HWConfig extends HWCompConfig
{	
	/**
	 * Null until set; getIfNames and getCNames call elements() on them directly.
	 */
	private Vector _ifNames = null;
	private Vector _cNames = null;

	public Vector _AIMs;
	private int _mainboardSlot = -1;
	private boolean unsupportedDevice = false;
	public Hashtable _ifIDs;
	private int category = 0;	//1 - unsupported device, 2 - variant device
	public HWConfig(String model)
	{
		super(0,model,0);

		_AIMs = new Vector();		
		_ifIDs = new Hashtable();
	}
	/**
	 * Builds a name such as "DSL 0/1" from word, slot, optional sub slot and port, and reports
	 * whether a controller name equals it exactly; a negative slot gives "DSL 1".
	 */
	public boolean findController(String word, int component, int sub_component, int port)
	{
		StringBuffer sb = new StringBuffer(word);
		sb.append(" ");
		
		if(component >= 0) 
		{
			sb.append(new StringBuffer(String.valueOf(component)).append("/").toString()); 
			if(sub_component >= 0) 
				sb.append(new StringBuffer(String.valueOf(sub_component)).append("/").toString());
		}
		
		// An SHDSL request for port 1 is matched as port 0, so "SHDSL 0/1" is looked up as "SHDSL
		// 0/0".
		if (word.equals ("SHDSL") && (port == 1))
			port = 0;
		
		sb.append(port);
		
		word = sb.toString();
		
		Enumeration e = getCNames();
		
		while (e.hasMoreElements ())
		{
			String cName = (String)e.nextElement ();
			if (cName.compareTo (word) == 0)
				return true;
		}
		return false;
	}	
	/**
	 * Looks up the controller type by port only, without a slot number.
	 */	
	public int findHWControllerType(String word, int port)
	{
		// Searches the whole tree, counting from -1, for the controller at that ordinal among
		// slotless names of this type.
		int index = getControllerIndexInSlot(word, -1 , port);
		Stack st = new Stack();
		st.push(new Integer(-1));
		return findHWControllerTypeFromDict(word, index, st, true);
	}
	
	/**
	 * Looks up the controller type by slot, sub slot and port.
	 */
	public int findHWControllerType(String word, int component, int sub_component, int port)
	{
		int ret = 2000;
		
		HWDictionary dict = HWDictionary.GetInstance ();
		HWDevice hwDev = (HWDevice) dict.getDevice (getKey ());
		boolean withSubModule;

		// Category 1 devices use sub slot numbering only when a sub slot is given; other devices
		// follow the ifNumbering3 attribute.
		if (hwDev.getCategory () == 1)
		{
			withSubModule = sub_component != -1;
		}
		else{
			withSubModule = this.getFlag("ifNumbering3");
		}
		Stack st = new Stack();
		st.push(new Integer(-1));
		// Here the raw port is the ordinal within the chosen slot or sub slot node, and only that
		// node's own controllers are searched; no match returns 2000.
		if (withSubModule)
		{
			for(int i = 0; i < _components.size(); i++) 
			{
				HWCompConfig comp = (HWCompConfig) _components.elementAt(i);
				if(comp.getPos() == component) 
				{
					if(sub_component < 0) 
					{
						return comp.findHWControllerTypeFromDict(word, port, st, false);
					}else{
						Vector sub_comps = comp._components;
						for(int j = 0; j < sub_comps.size(); j++) 
						{
							HWCompConfig sub = (HWCompConfig) sub_comps.elementAt(j);
							if(sub.getPos() == sub_component) 
							{
								return sub.findHWControllerTypeFromDict(word, port, st, false);
							}	
						}					
					}
				}
			}
			return ret;
		}
		int index = getControllerIndexInSlot(word, component, port);
		Vector comps;
		// Mainboard-only devices hold their slot nodes under the first component; slot -1 searches
		// the whole tree instead.
		if (hwDev.isMainboardOnlyDevice()) {
			if (component == -1) {
				return findHWControllerTypeFromDict(word, index, st, true);
			}
			HWCompConfig mb = (HWCompConfig) _components.elementAt(0);
			comps = mb._components;
		} else {
			comps = _components;
		}
		// The loop has no break, so every slot node at this position is searched and the last
		// result is returned.
		for (int i = 0; i < comps.size(); i++) {
			HWCompConfig comp = (HWCompConfig) comps.elementAt(i);
			if(comp.getPos() == component) 
			{
				ret = comp.findHWControllerTypeFromDict(word, index, st, true);
			}
		}
		return ret;
	}
	
	/**
	 * Looks up the interface type by port only, without a slot number.
	 */
	public int findHWIfType(String word, int port) {
		int index = getIndexInSlot(word, -1, port);
		Stack st = new Stack();
		st.push(new Integer(-1));
		return findHWIfTypeFromDict(word, index, st, true);
	}
	
	/**
	 * Looks up the interface type by slot, sub slot and port.
	 */
	public int findHWIfType(String word, int component, int sub_component, int port)
	{
		// A negative slot returns 0, the not-found type id.
		if (component < 0)	return 0;
		
		int ret = 0;
		HWDictionary dict = HWDictionary.GetInstance ();
		HWDevice hwDev = (HWDevice) dict.getDevice (getKey ());
		boolean withSubModule;

		if (hwDev.getCategory () == 1)
		{
			withSubModule = sub_component != -1;
		}
		else{
			withSubModule = this.getFlag("ifNumbering3");
		}
		if (withSubModule)
		{			
			Stack st = new Stack();
			st.push(new Integer(-1));
			for(int i = 0; i < _components.size(); i++) 
			{
				HWCompConfig comp = (HWCompConfig) _components.elementAt(i);
				if(comp.getPos() == component) 
				{
					if(sub_component < 0) 
					{
						return comp.findHWIfTypeFromDict(word, port, st, false);
					}else{
						Vector sub_comps = comp._components;
						for(int j = 0; j < sub_comps.size(); j++) 
						{
							HWCompConfig sub = (HWCompConfig) sub_comps.elementAt(j);
							if(sub.getPos() == sub_component) 
							{
								return sub.findHWIfTypeFromDict(word, port, st, false);
							}	
						}					
					}
				}
			}
			return ret;
		}
		

		// For slot 0 the counter runs over the root's own interfaces, then the mainboard's on
		// mainboard-only devices, and is then handed to the slot search, so ordinals count across
		// all of them. For example, index 1 with one matching root interface leaves the counter at
		// 0, and the first match in the slot 0 node makes it 1 and returns its type.
		int pos = -1;	//count of matching interfaces seen so far
		int index = getIndexInSlot(word, component, port);
		if(component == 0) {
			for(int i = 0; i < _ifs.size(); i++) 
			{
				int type = ((Integer) _ifs.elementAt(i)).intValue();
				IfType ifType = dict.getif(type);
				if(ifType == null) continue;
				String ifPhrase = ifType.getPhrase();
				if(ifPhrase.equalsIgnoreCase(word)) 
				{
					pos++;
					if(pos == index) 
					{
						return type;
					}
				}			
			}
		}
		Vector comps;
		if (hwDev.isMainboardOnlyDevice()) {
			HWCompConfig mb = (HWCompConfig)_components.elementAt(0);
			if (component == 0) {
				for (int i = 0; i < mb._ifs.size(); i++) {
					int type = ((Integer) mb._ifs.elementAt(i)).intValue();
					IfType ifType = dict.getif(type);
					if(ifType == null) continue;
					String ifPhrase = ifType.getPhrase();
					if(ifPhrase.equalsIgnoreCase(word)) {
						pos++;
						if(pos == index) {
							return type;
						}
					}			
				}
			}
			comps = mb._components;
		}
		else
		{
			comps = _components;
		}
		Stack st = new Stack();
		st.push(new Integer(pos));
		for(int i = 0; i < comps.size(); i++) 
		{
			HWCompConfig comp = (HWCompConfig) comps.elementAt(i);
			if(comp.getPos() == component) 
			{
				ret = comp.findHWIfTypeFromDict(word, index, st, true);
			}
		}
		return ret;		
	
	}
	
	public Enumeration getCNames()
	{
		return _cNames.elements();
	}
	
	public int getCategory() {
		return category;
	}
	/**
	 * Splits each controller name on spaces and slashes. After the type, three tokens give slot, a
	 * skipped middle value and port; two give slot and port; one gives only a port with slot -1;
	 * any other form is skipped. Returns how many names of the same type and slot come before the
	 * one with this port, or the total of such names if none has it. Names "T1 0/0", "E1 0/0", "T1
	 * 0/1" with T1, slot 0, port 1 give 1.
	 */
	public int getControllerIndexInSlot(String word, int component, int port) {
		int ret = 0;
		Enumeration e = getCNames();
		while (e.hasMoreElements()) {
			String cName = (String) e.nextElement();			
			StringTokenizer st = new StringTokenizer(cName, " /");
			String type = st.nextToken();
			int slot = -1;
			int loc;
			if(st.countTokens() == 3) 
			{
				slot = Integer.valueOf(st.nextToken()).intValue();
				st.nextToken();
				loc = Integer.valueOf(st.nextToken()).intValue();
			} else if (st.countTokens() == 2) {
				slot = Integer.valueOf(st.nextToken()).intValue();
				loc = Integer.valueOf(st.nextToken()).intValue();
			} else if (st.countTokens() == 1) {
				loc = Integer.valueOf(st.nextToken()).intValue();
			} else continue;
			if (word.compareTo(type) == 0 && (slot == component)) 
			{
				if (port == loc) {
					return ret;
				}
				ret++;
			}
		}
		return ret;
	}
	
	/**
	 * True only when the device attribute equals "yes", ignoring case.
	 */
	public boolean getFlag(String flag)
	{
		HWDictionary dict = HWDictionary.GetInstance();
		HWDevice hwDev = (HWDevice) dict.getDevice(getKey());
		String val = hwDev.getAttr(flag);
		if(val == null || val.length() == 0 || !val.equalsIgnoreCase("yes")) {
			return false;
		}
		return true;
	}	
	/**
	* get Vector of HWCompConfig with given slot and interface type, in order to find out 
	* interface port number.
	* @param   type -interface type id
	* @param   component -slot number
	* @param   port -port number with given slot number and type
	*/	
	public Vector getHardwares(int type, int component, int port) {
		// Result holds the matching node followed by its ancestors up to a slot node, or only the
		// mainboard when the port is among its own interfaces. It is empty when the type id is
		// unknown or nothing matches.
		Vector hw = new Vector();	//found HWCompConfig vector
		int pos = -1;
		HWDictionary dict = HWDictionary.GetInstance();
		HWDevice hwDev = (HWDevice) dict.getDevice(getKey());
		IfType iftype = dict.getif(type);
		if (iftype == null)	return hw;	
		String word = iftype.getPhrase();
		Vector comps;
		if (hwDev.isMainboardOnlyDevice()) {
			HWCompConfig mb = (HWCompConfig) _components.elementAt(0);
			// On the mainboard the raw port is the ordinal, and the counter it leaves seeds the
			// slot search.
			for(int i = 0; i < mb._ifs.size(); i++) 
			{
				IfType mbIfType = dict.getif(((Integer) mb._ifs.elementAt(i)).intValue());
				if(mbIfType == null) continue;
				String phrase = mbIfType.getPhrase();
				if(word.equalsIgnoreCase(phrase)) {
					pos++;
					if(pos == port) {
						hw.addElement(mb);
						return hw;
					}
				}
			}
			comps = mb._components;
		}
		else
		{
			comps = _components;
		}
		Stack st = new Stack();
		int index = this.getIndexInSlot(word, component, port);
		st.push(new Integer(pos));
		for(int i = 0; i < comps.size(); i++) 
		{
			HWCompConfig comp = (HWCompConfig) comps.elementAt(i);
			// Slot 0 lets every slot node be searched; the loop stops at the first node whose
			// subtree matches.
			if((comp.getPos() == component || component == 0) && comp.findHW(word, index, st, hw))
				break;
			else
				continue;
		}
		return hw;
	}
	public Enumeration getIfNames() {
		return _ifNames.elements();
	}
	/**
	 * Counts like getControllerIndexInSlot, but on names parsed by InterfaceParser: with part1
	 * present, part0 is the slot and part1 the port, otherwise part0 is the port. For slot -1 the
	 * slot is never read, so names of this type in every slot are counted. Timeslot and
	 * subinterface entries are never counted.
	 */
	public int getIndexInSlot(String word, int component, int port) {
		int ret = 0;
		Enumeration e = getIfNames();
		while (e.hasMoreElements()) {
			String ifName = (String) e.nextElement();			
			Hashtable ifRes = InterfaceParser.parseInterface(ifName);
			int slot = -1;
			if (component != -1 && ifRes.containsKey("part1")) {
				slot = Integer.valueOf((String) ifRes.get("part0")).intValue();
			}
			int port_num;
			if (ifRes.containsKey("part1")) {
				port_num = Integer.valueOf((String) ifRes.get("part1")).intValue();
			} else {
				port_num = Integer.valueOf((String) ifRes.get("part0")).intValue();
			}
			if (slot == component && word.compareTo((String) ifRes.get("type")) == 0 && !ifRes.containsKey("timeslot") && !ifRes.containsKey("subinterface"))
			{
				// ATM interfaces backed by a DSL or SHDSL controller are not counted
				if (word.equalsIgnoreCase("atm") && this.findController("DSL", component, -1, port_num)) {
					continue;
				}
				if(word.equalsIgnoreCase("atm") && this.findController("SHDSL", component, -1, port_num)) {
					continue;
				}
				if (port == port_num) {
					return ret;
				}
				ret++;
			}
		}
		return ret;
	}
	public int getMainboarSlot() {
		return _mainboardSlot; 						
	}
	/**
	 * With sub slot numbering, true when the first sub slot node at that position, looking through
	 * each slot, lists type 1012. Otherwise true when any component listed for the device in the
	 * dictionary has type 1012.
	 */
	public boolean isEFMController(String word, int component, int sub_component, int port)
	{
		HWDictionary dict = HWDictionary.GetInstance ();
		HWDevice hwDev = (HWDevice) dict.getDevice (getKey ());
		boolean withSubModule;
		
		if (hwDev.getCategory () == 1)
			withSubModule = sub_component != -1;
		else
			withSubModule = getFlag("ifNumbering3");
			
		if(withSubModule) 
		{
			int _EFMIfType = 1012;//EFM interface type
			
			Stack st = new Stack();
			st.push(new Integer(-1));
			for(int i = 0; i < _components.size(); i++) 
			{
				HWCompConfig comp = (HWCompConfig) _components.elementAt(i);
		
				Vector sub_comps = comp._components;
				
				for (int j = 0; j < sub_comps.size(); j++) 
				{
					HWCompConfig sub = (HWCompConfig) sub_comps.elementAt (j);
					
					if (sub.getPos() == sub_component) 
					{
						
						return sub._ifs.contains(new Integer(_EFMIfType));
					}	
				}
					
			}				
			return false;
		}else{
			Enumeration _enum = hwDev.getHWComponents ().elements ();
			
			while (_enum.hasMoreElements ())
			{
				HWComponent _comp = (HWComponent) _enum.nextElement ();
								
				if (_comp.getType () == 1012)
					return true;
			}
			
			return false;
		}
	}         	      
	/**
	 * With sub slot numbering, returns the label of the first sub slot node at that position whose
	 * label is Annex A, B, J or M; otherwise null.
	 */
	public String isMutiModeVDSLComponent(int component ,int sub_component, int port) {
		HWDictionary dict = HWDictionary.GetInstance ();
		HWDevice hwDev = (HWDevice) dict.getDevice (getKey ());
		boolean withSubModule;
		
		if (hwDev.getCategory () == 1)
			withSubModule = sub_component != -1;
		else
			withSubModule = getFlag("ifNumbering3");
		
		if ( withSubModule) {			
			Stack st = new Stack();
			st.push(new Integer(-1));			
			for(int i = 0; i < _components.size(); i++) 
			{
				HWCompConfig comp = (HWCompConfig) _components.elementAt(i);
				Vector sub_comps = comp._components;
				for(int j = 0; j < sub_comps.size(); j++) 
				{
					HWCompConfig sub = (HWCompConfig) sub_comps.elementAt(j);
					if(sub.getPos() == sub_component) 
					{
						String _annexType = sub.getLabel ();
						if (_annexType.equals("Annex A") || _annexType.equals("Annex B") || _annexType.equals("Annex J") || _annexType.equals("Annex M")){ 
							return _annexType;
						}						
					}	
				}		
			}			
			return null;
		}		
		return null;
	}					
   
	public boolean isUnsupportedDevice() {
		return  category == 1;
	}	  
	   
	public boolean isVariantDevice() {
		return category == 2;
	}
	
	public void setCNames(Vector cnames) {
		_cNames = cnames;
	}
	   
	public void setCategory(int category) {
		this.category = category;
	}                 
                   
	public void setIfNames(Vector ifnames) {
		_ifNames = ifnames;
	}                    
                    
	public void setMainboardSlot(int slot) {
		_mainboardSlot = slot;
	} 
	/**
	 * Sets category to 1 whatever the argument, so isUnsupportedDevice returns true and
	 * isVariantDevice false.
	 */
	public void setUnsupportedDevice(boolean unsupportedIOS) { 
		this.category = 1;
	}
	public void setVariantDevice(boolean variantDevice) {
		this.category = 2;
	}
                                           
	/**
	 * Adds the mainboard slot and the AIM list after the base description.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(new StringBuffer("mainboard=> ").append(_mainboardSlot).toString());
		sb.append(new StringBuffer("AIM=> ").append(_AIMs.toString()).toString());		
		return sb.toString();
    }

}
