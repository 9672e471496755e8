/*
 * Identifies one router interface by a numeric type, or by an unsupported type name, plus slot,
 * module slot, port, channel, subinterface and an optional IMA port text. fromString parses an
 * interface name through InterfaceParser. It resolves the numeric type from the hardware config's
 * known IDs, the HWDictionary, controller lookups and fixed name rules. If none applies, it keeps
 * the name as an unsupported type. toString rebuilds the name and serves as the lookup key in
 * hwConfig._ifIDs and as the hash basis, while compare gives a sort order.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.xdm.data.base.HWConfig;
import com.cisco.xdm.data.discovery.HWDictionary;
import com.cisco.xdm.data.discovery.IfType;
import com.cisco.xdm.parser.InterfaceParser;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

//
// Class IfID - Encapsulates all the data to uniquely identify an interface
//              on any Cisco router.

public class IfID implements Serializable{
	
	/**
	 * A type of 0 means the type is held as a name in _unsupported and is not looked up in
	 * HWDictionary.
	 */
	public static final int IFID_INVALID_TYPE = 0;
	
	public static final int IFID_INVALID_CHANNEL = -1;  // IP if or Async if
	
	public static final int IFID_INVALID_SUBIF = 0;     // Subinterface
	
	public static final int IFID_INVALID_LOCATION = -1; // slot, subslot, port
	
	public static final String KEY_IMA = "IMA";
	
	private int _type;
	private int _slot; 
	private int _module_slot;
	private int _port;
	private int _channel;
	private int _subIfID;
	/**
	 * Raw text of the last position part as parsed, such as an IMA-prefixed port; toString and
	 * equals use it.
	 */
	private String _ima_val;
	/**
	 * Type name for interfaces without a resolved numeric type; null means _type names a
	 * dictionary entry.
	 */
	private String _unsupported;
	
	//
	// Constructor - IfID
	//
	public IfID(int type, int slot, int module_slot, int port, int channel, int subIfID)
	{
		_type       = type;
		_slot       = slot;
		_module_slot        = module_slot;
		_port       = port;
		_channel    = channel;
		_subIfID    = subIfID;
		_unsupported = null;
	}

	//
	// Constructor - IfID
	//
	public IfID(int type, int slot, int module_slot, int port, int channel, int subIfID, String ima_val)
	{
		_type       = type;
		_slot       = slot;
		_module_slot        = module_slot;
		_port       = port;
		_channel    = channel;
		_subIfID    = subIfID;
		_ima_val	= ima_val;
		_unsupported = null;
	}
	
	/**
	 * Sets the type to IFID_INVALID_TYPE, so getTypeString and toString print the given name
	 * instead.
	 */
	public IfID(String unsupported, int slot, int module_slot, int port, int channel, int subIfID)
	{
		_type       = IFID_INVALID_TYPE;
		_slot       = slot;
		_module_slot        = module_slot;
		_port       = port;
		_channel    = channel;
		_subIfID    = subIfID;
		_unsupported = unsupported;
	}
	
	public IfID(String unsupported, int slot, int module_slot, int port, int channel, int subIfID, String ima_val)
	{
		_type       = IFID_INVALID_TYPE;
		_slot       = slot;
		_module_slot        = module_slot;
		_port       = port;
		_channel    = channel;
		_subIfID    = subIfID;
		_ima_val	= ima_val;	
		_unsupported = unsupported;
	}
	
	/**
	 * Orders by slot (an unset slot sorts after a set one), then module slot (unset sorts first),
	 * then type name, port, channel and subinterface, returning -1, 0 or 1. Example: slot 1
	 * against slot -1 gives comparePos(1, -1, true) = -1, so slot 1 comes first.
	 */
	public int compare(IfID obj)
	{
		int less = -1;
		int greater = 1;
		int equal = 0;
		//slot
		{
			int ret = comparePos(_slot, obj._slot, true);
			if (ret != equal)
				return ret;
		}

		//module slot
		{
			int ret = comparePos(_module_slot, obj._module_slot, false);
			if (ret != equal)
				return ret;
		}

		// Compares the type phrase text, not the numeric type, so String.compareTo places
		// unsupported names among supported phrases by case-sensitive character order.
		int ret = getTypeString().compareTo(obj.getTypeString());
		if (ret > 0)
			return greater;
		else 
		if (ret < 0)
			return less;

		//port
		if (_port > obj._port)
			return greater;
		else
		if (_port < obj._port)
			return less;

		//channel
		if (_channel > obj._channel)
			return greater;
		else
		if (_channel < obj._channel)
			return less;

		//subinterface
		if (_subIfID > obj._subIfID)
			return greater;
		else
		if (_subIfID < obj._subIfID)
			return less;
	
		return equal;
	}

	/**
	 * When exactly one position is -1, invalidIsGreater decides which side is larger. When both
	 * are -1, the result is 0.
	 */
	private int comparePos(int pos1, int pos2, boolean invalidIsGreater)
	{
		if (pos1 == IfID.IFID_INVALID_LOCATION && pos2 != IfID.IFID_INVALID_LOCATION)
		{
			return invalidIsGreater ? 1 : -1;
		}
		else
		if (pos2 == IfID.IFID_INVALID_LOCATION && pos1 != IfID.IFID_INVALID_LOCATION)
		{
			return invalidIsGreater ? -1 : 1;
		}
		else
		if (pos1 > pos2)
		{
			return 1;
		}
		else
		if (pos1 < pos2) 
			return -1;
			
		return 0;
	}

	/**
	 * All numeric fields must match, and _unsupported must be null on both sides or equal.
	 * _ima_val is compared only when this object's value has more than three characters, such as
	 * "IMA12"; a plain port text such as "0" skips that check.
	 */
	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof IfID)
		{
			IfID ifIDObj = (IfID) obj;
			if (_ima_val != null && _ima_val.length() > 3)
			{
					return _type == ifIDObj._type && 
						   _slot == ifIDObj._slot && 
						   _module_slot == ifIDObj._module_slot &&
						   _port == ifIDObj._port &&
						   _channel == ifIDObj._channel &&
						   _subIfID == ifIDObj._subIfID &&
						   _ima_val.equals(ifIDObj._ima_val) &&
						   (_unsupported == null && ifIDObj._unsupported == null 
						   || 
						   (_unsupported != null && _unsupported.equals(ifIDObj._unsupported)
						   	||
						   ifIDObj._unsupported != null && ifIDObj._unsupported.equals(_unsupported)));
			}
			else
				return _type == ifIDObj._type && 
					   _slot == ifIDObj._slot && 
					   _module_slot == ifIDObj._module_slot &&
					   _port == ifIDObj._port &&
					   _channel == ifIDObj._channel &&
					   _subIfID == ifIDObj._subIfID &&
					   (_unsupported == null && ifIDObj._unsupported == null 
					   || 
					   (_unsupported != null && _unsupported.equals(ifIDObj._unsupported)
					   	||
					   ifIDObj._unsupported != null && ifIDObj._unsupported.equals(_unsupported)));
		}
		return false;
	}

	// fromString():
	//
	//  Generate IfID from String (example: Serial0/0/0:1.1)
	//
	public static IfID fromString(String ifString, HWConfig hwConfig)
	{
		// Reads keys part0 to part2, timeslot, subinterface and type from the parsed table.
		Hashtable<String, String> ht =
			(Hashtable<String, String>) InterfaceParser.parseInterface(ifString);
		String part0;
		String part1;
		String part2;
		String type;
		String timeslot;
		String subinterface;
		int slot = IfID.IFID_INVALID_LOCATION;           // SN 
		int module_slot = IfID.IFID_INVALID_LOCATION;    // SM
		int port = IfID.IFID_INVALID_LOCATION;           // PN
		int channel = IfID.IFID_INVALID_CHANNEL;         // N-xxx
		int subIfID = IfID.IFID_INVALID_SUBIF;           // .xxx
		String ima_val = null;
		
		// Three parts give slot, module slot and port; two give slot and port; one gives only the
		// port. Example: part0 "0", part1 "0", part2 "0", timeslot "1" and subinterface "1" give
		// slot 0, module slot 0, port 0, channel 1 and subinterface 1.
		if (ht.containsKey("part2"))
		{
			part0 = ht.get("part0");
			part1 = ht.get("part1");
			part2 = ht.get("part2");
			slot = Integer.valueOf(part0).intValue();
			module_slot = Integer.valueOf(part1).intValue();
			port = portValue(part2);
			ima_val = part2;
		}
		else
		if (ht.containsKey("part1"))
		{
			part0 = ht.get("part0");
			part1 = ht.get("part1");
			slot = Integer.valueOf(part0).intValue();
			port = portValue(part1);
			ima_val = part1;
		}
		else
		{
			part0 = ht.get("part0");
			port = portValue(part0);
			ima_val = part0;
		}
		
		// Getting optional values timeslot and subinterface
		if (ht.containsKey("timeslot"))
		{
			timeslot = ht.get("timeslot");
			channel = Integer.valueOf(timeslot).intValue();
		}

		if (ht.containsKey("subinterface"))
		{
			subinterface = ht.get("subinterface");
			subIfID = Integer.valueOf(subinterface).intValue();
		}

		type = ht.get("type");
		// Builds the key without the subinterface, so a subinterface resolves under its parent's
		// key. The type is passed as a name here, so toString prints it verbatim.
		IfID tempID = new IfID(type, slot, module_slot, port, channel, IfID.IFID_INVALID_SUBIF, ima_val);
		// Access hardware config interfaces ...
		int ifType = IfID.IFID_INVALID_TYPE;
		String searchKey = tempID.toString();
		if (hwConfig._ifIDs.containsKey(searchKey))
		{
			ifType = ((Integer)hwConfig._ifIDs.get(searchKey)).intValue();
		}
		else
		{
			// Value not found; only non-channelized interfaces are resolved here
			if (channel == IfID.IFID_INVALID_CHANNEL)
			{
				// Compute the interface type ...
				HWDictionary dict = HWDictionary.GetInstance();
				// With no slot, an atm name skips the dictionary search.
				if (slot == IfID.IFID_INVALID_LOCATION)
				{
					// Look up a logical interface type by its name; the first name match decides
					if (!type.equalsIgnoreCase("atm"))
					{
						Hashtable<Integer, IfType> ifs = dict.getifs();
						Enumeration<IfType> e = ifs.elements();
						IfType ifType1 = null;
						while (e.hasMoreElements())
						{
							ifType1 = e.nextElement();
							if (type.equalsIgnoreCase(ifType1.getPhrase()))
							{
								if (ifType1.isLogicalIf())
									ifType = ifType1.getType();
								break;
							}
						}
					}
					// If no logical type matched, tries the controller checks with the slot unset,
					// then a hardware lookup by name and port.
					if (ifType == IfID.IFID_INVALID_TYPE)
					{
						if (type.equalsIgnoreCase("atm") && hwConfig.findController("DSL", slot, module_slot, port))
						{
							ifType = 1008;
						}
						else
						if (type.equalsIgnoreCase("atm") && hwConfig.findController("SHDSL", slot, module_slot, port))
						{
							ifType = 1011;
						}
						else
						if (type.equalsIgnoreCase("Ethernet") && hwConfig.findController("SHDSL", slot, module_slot, port))
						{
							ifType = 1012;
						}
						else
						{
							ifType = hwConfig.findHWIfType(type, port);
						}
					}
				}
				else
				{
					// With a slot, tries the controller checks and fixed names in this order, then
					// a hardware lookup by the full position.
					if (type.equalsIgnoreCase("atm") && hwConfig.findController("DSL", slot, module_slot, port))
					{
						ifType = 1008;
					}
					else
					if (type.equalsIgnoreCase("atm") && hwConfig.findController("SHDSL", slot, module_slot, port))
					{
						ifType = 1011;
					}
					else
					if (type.equalsIgnoreCase("Ethernet") && hwConfig.findController("SHDSL", slot, module_slot, port))
					{
						ifType = 1012;
					}
					else
					if (type.equalsIgnoreCase("ethernet") && hwConfig.findController("VDSL", slot, module_slot, port))
					{
						ifType = 539;
					}
					else
					if(type.equalsIgnoreCase("ids-sensor"))
					{
						ifType = 533;
					}
					else
					if(type.equalsIgnoreCase("Cellular"))
					{
						ifType = 540;
					}
					else
					{
						ifType = hwConfig.findHWIfType(type, slot, module_slot, port);
					}
				}
			}
		}

		IfID ifID;
		// An unresolved type keeps the parsed name as an unsupported type, except
		// Integrated-service-engine, which gets a fixed numeric type.
		if (ifType != IfID.IFID_INVALID_TYPE)
		{
			ifID = new IfID(ifType, slot, module_slot, port, channel, subIfID, ima_val);
		}
		else 
		{
			if(type.equalsIgnoreCase("Integrated-service-engine"))
			{
				ifType = 9;
				ifID = new IfID(ifType, slot, module_slot, port, channel, subIfID, ima_val);
			}
			else
			ifID = new IfID(type, slot, module_slot, port, channel, subIfID, ima_val);
		}
		// Special handling for unresolved interfaces on 1861 routers
		if( hwConfig.getKey().indexOf("1861") != -1 && ifID.getType() == IfID.IFID_INVALID_TYPE && ifString.indexOf("FastEthernet") != -1)
		{
			// Rebuilt with the six-number constructor, so the IMA text is not carried over.
			ifID = new IfID(5, ifID.getSlot(), ifID.getModuleSlot(), ifID.getPort(), ifID.getChannel(), ifID.getSubIfID());
		}
        	if( hwConfig.getKey().indexOf("1861") != -1 && ifID.getType() == IfID.IFID_INVALID_TYPE && ifString.indexOf("Dot11Radio") != -1)
        	{
                	ifID = new IfID(7, ifID.getSlot(), ifID.getModuleSlot(), ifID.getPort(), ifID.getChannel(), ifID.getSubIfID());
        	}
		return ifID;
	}
	
	public int getChannel()
	{
		return _channel;
	}
	
	public String getImaVal()
	{
		return _ima_val;
	}

	public int getModuleSlot()
	{
		return _module_slot;
	}

	public int getPort()
	{
		return _port;
	}

	public int getSlot()
	{
		return _slot;
	}

	public int getSubIfID()
	{
		return _subIfID;
	}

	// getType:
	//
	public int getType()
	{
		return _type;
	}

	// getTypeString:
	//
	//   Obtain the type as a String 
	//
	private String getTypeString()
	{
		// Numeric types take their phrase from HWDictionary; unsupported ones return the stored
		// name.
		String typeString = new String();
		if (_unsupported == null)
		{
			HWDictionary dict = HWDictionary.GetInstance();
			IfType ifType = dict.getif(_type);
			typeString = ifType.getPhrase();
		}
		else
			typeString = _unsupported;
		return typeString;
	}
	
	public String getUnsupportIfStr()
	{
		return _unsupported;
	}
	
	/**
	 * Derived from toString, so objects that print the same name hash the same.
	 */
	public int hashCode() {
	  return toString().hashCode();
	}
	
	// isChannel():
	//
	//   true = this is a channel, otherwise this is not a channel
	//
	public boolean isChannel()
	{
		return _channel != IfID.IFID_INVALID_CHANNEL;
	}

	// isLogical():
	//
	//   is this a logical interface (ie. subinterface, channel)
	public boolean isLogical()
	{
		IfType ifType = HWDictionary.GetInstance().getif(_type);
		// && binds tighter than ||, so a channel or subinterface alone makes this true. The
		// dictionary flag is read only for numeric types.
		return isSubInterface() || isChannel() || _type != IFID_INVALID_TYPE && ifType.isLogicalIf();
	}
	
	public boolean isL2Ethernet()
	{
		return _type == 5 || _type == 6;
	}
	
	public boolean isL3Ethernet()
	{
		return _type == 2 || 
			   _type == 1 || 
			   _type == 4 ||
			   _type == 3 ||
               _type == 539 ||
               _type == 537 || 
               _type == 1012;
	}
	// isSamePort(): checks to see the other part of a channel or subinterface
	public boolean isSamePort(IfID ifID)
	{
		if (ifID == null) {
			return false;
		}
		
		if (_type == IFID_INVALID_TYPE)
			return ifID._unsupported != null &&
					ifID._unsupported.equalsIgnoreCase(_unsupported) && 
					ifID._slot == _slot && 
					ifID._module_slot == _module_slot && 
					ifID._port == _port;
		else
			return ifID._type == _type &&
					ifID._slot == _slot &&
					ifID._module_slot == _module_slot &&
					ifID._port == _port;
	}
		                                                                                                                                                    
	// isSubInterface(): check .XXX string
	//
	//   true = this is a subinterface, otherwise this is not a subinterface
	//
	public boolean isSubInterface()
	{
		return _subIfID != IfID.IFID_INVALID_SUBIF;
	}

	// isSupported():
	//
	//   true = this is a supported interface, otherwise this is an unsupported
	//          interface
	//
	public boolean isSupported()
	{
		// Returns false when the dictionary has no entry for _type.
		boolean ret = false;
		HWDictionary dict = HWDictionary.GetInstance();
		IfType ifType = dict.getif(_type);
		if (ifType != null)
			ret = ifType.isSupport();
		return ret;
	}

	// portValue():
	//
	public static int portValue(String value)
	{
		// Example: "IMA3" gives 3 and "12" gives 12.
		if (value.length() > 3 && value.substring(0, 3).equalsIgnoreCase(KEY_IMA))
		{
			return Integer.parseInt(value.substring(3, value.length()));
		}			
		return Integer.parseInt(value);
	}
	

	/**
	 * Example: phrase "Serial" with slot 0, module slot -1, port 1, channel 2 and subinterface 3
	 * gives "Serial0/1:2.3".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(getTypeString());
		if (_slot != IfID.IFID_INVALID_LOCATION)
			sb.append(String.valueOf(_slot) + "/");

		if (_module_slot != IfID.IFID_INVALID_LOCATION)
			sb.append(String.valueOf(_module_slot) + "/");

		// A port written as IMA text is printed verbatim, for example "ATM0/IMA1".
		if (_port != IfID.IFID_INVALID_LOCATION)
			if (_ima_val != null && _ima_val.indexOf(KEY_IMA) != -1)
				sb.append(_ima_val);
			else
				sb.append(String.valueOf(_port));
		if (_channel != IfID.IFID_INVALID_CHANNEL)
		{
			sb.append(":");
			sb.append(String.valueOf(_channel));
		}

		if (_subIfID != IfID.IFID_INVALID_SUBIF)
		{
			sb.append(".");
			sb.append(String.valueOf(_subIfID));
		}

		return sb.toString();
	}
}
