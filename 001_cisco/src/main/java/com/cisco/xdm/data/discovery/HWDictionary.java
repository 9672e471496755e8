/*
 * A single shared catalogue of hardware data. Five Hashtables hold devices, network modules and
 * WICs keyed by String, and interface and controller types keyed by Integer. GetInstance creates
 * the instance on its first call and then fills it by parsing the HWDictionary.xml class resource
 * through XmlApp with an XDMHWDictionaryHandler built around that instance. Callers then read
 * entries through the getters, which return the live tables.
 */
package com.cisco.xdm.data.discovery;

import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.xmlparser.XmlApp;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public final class HWDictionary
{
	private Hashtable _controllers;
	private Hashtable _devices;
	private Hashtable _interfaces;
	private Hashtable _NMs;
	private Hashtable _WICs;

	private XDMHWDictionaryHandler handler;
	private static final String HWDICTIONARY_FILE_NAME = "HWDictionary.xml";
	
	private static HWDictionary instance = null;

	private HWDictionary() {
		_devices = new Hashtable();
		_NMs = new Hashtable();
		_WICs = new Hashtable();
		_interfaces = new Hashtable();
		_controllers = new Hashtable();
		
	}
	/**
	*  Returns the shared HWDictionary, creating and populating it on first use.
	*/
	public static HWDictionary GetInstance() 
	{
		if (instance == null) {
			// The field must be assigned before populateHWDictionary runs, because that method
			// passes the static instance, not this, to the handler.
			instance = new HWDictionary();
			try {
				instance.populateHWDictionary();
			} catch (XDMException e) {
				// Failures here are only printed, so callers still receive the instance, possibly
				// with empty tables.
				e.printStackTrace();
			}
					
		}
	 	return instance;
	}

	public	void	addControllerType (int type, ControllerType ctype) {
		Integer key = new Integer(type);
        // An entry is stored only when neither its key nor an equal value is already present,
        // because Hashtable.contains checks values with equals. The first registration of a key
        // wins and later ones are dropped silently. A null key or value throws
        // NullPointerException. The other four add methods keep the same rule.
        if((!_controllers.containsKey(key)) &&
           (!_controllers.contains(ctype))) {
		     _controllers.put(key,ctype);
		}
	}

	public	void	addDevice (String key, HWEntity device) {
        if((!_devices.containsKey(key)) &&
           (!_devices.contains(device))) {
		     _devices.put(key,device);
		}
	}

	public	void	addInterfaceType (int type, IfType iftype) {
		Integer key = new Integer(type);
        if((!_interfaces.containsKey(key)) &&
           (!_interfaces.contains(iftype))) {
	          _interfaces.put(key,iftype);
		}
	}


	public	void	addNM (String key, HWEntity nm) {
        if((!_NMs.containsKey(key)) &&
           (!_NMs.contains(nm))) {
		    _NMs.put(key,nm);
		}
	}

	public	void	addWIC (String key, HWEntity wic) {
        if((!_WICs.containsKey(key)) &&
           (!_WICs.contains(wic))) {
		   _WICs.put(key,wic);
		}
	}
	

	/**
	 * Boxes the int to match the Integer keys used by addControllerType, and returns null for an
	 * unregistered code.
	 */
	public	ControllerType	getController (int type) {
		ControllerType ctype = null;
		Integer obj = new Integer(type);
		ctype = (ControllerType)_controllers.get(obj);
		return ctype;
	}
	
	/**
	 * Returns the live table, not a copy, so changes made by callers alter the shared dictionary.
	 * The same holds for the other table getters.
	 */
	public	Hashtable	getControllers() {
		return _controllers;
	}
	
	public	HWEntity	getDevice (String name) {
		HWEntity dev = null;
		dev = (HWEntity) _devices.get(name);
		return dev;
	}

	public	Hashtable	getDevices () {
		return _devices;
	}
	
	public String getHWDictionaryFilePath()
	{
		// Appends the file name directly to the user.dir property with no separator inserted.
		// populateHWDictionary reads the class resource instead and does not use this path.
		Properties prop = System.getProperties();
		String path = prop.getProperty("user.dir");
		return path.concat(HWDICTIONARY_FILE_NAME);
	}

	public	HWEntity	getNM (String name) {
		HWEntity nm = null;
		nm = (HWEntity) _NMs.get(name);
		return nm;
	}

	public	Hashtable	getNMs () {
		return _NMs;
	}
	
	public	HWEntity	getWIC (String name) {

		HWEntity wic = null;
		wic = (HWEntity) _WICs.get(name);
		return wic;
	}

	public	Hashtable	getWICs () {
		return _WICs;
	}

	public	IfType		getif (int type) {
		IfType iftype= null;
		Integer obj = new Integer(type);
		iftype = (IfType) _interfaces.get(obj);
		return iftype;
	}
	
	public	Hashtable		getifs () {
		return _interfaces;
	}

    public	 void	populateHWDictionary () throws XDMException {
		// The handler is constructed with the static instance.
		handler = new XDMHWDictionaryHandler(instance);
		XmlApp app = new XmlApp(handler);
		// The file is loaded as a resource relative to this class's package, not from
		// getHWDictionaryFilePath.
		InputStream in = getClass().getResourceAsStream(HWDICTIONARY_FILE_NAME);
		try {
			app.doParse(in);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public void print() {

		IfType obj = null;
		HWEntity ent = null;
		HWComponent comp = null;
		HWDevice device = null;

		// Hashtable enumeration order is unspecified, so the entries in each section print in no
		// fixed order.
		Enumeration e = _interfaces.elements();
		System.out.println("Interfaces :");
		while (e.hasMoreElements()) {
			obj = (IfType) e.nextElement();
			System.out.println("Iftype type = " + obj.getType() + " name = " +
								obj.getName());
		}

		e = _NMs.elements();
		System.out.println("\nNetwork Modules :");
		while (e.hasMoreElements()) {
			ent = (HWEntity) e.nextElement();
			System.out.println("NM name = " + ent.getName() + " label = " + ent.getLabel() 
							 + " PartNo = " + ent.getPartNo());
			Enumeration en = ent.getHWComponents().elements();
			while(en.hasMoreElements()) {
				comp = (HWComponent) en.nextElement();
				System.out.println("    Component type = " + comp._type + " count = " + comp._count);
		   }
		}

		e = _WICs.elements();
		System.out.println("\nWICS :");
		while (e.hasMoreElements()) {
			ent = (HWEntity) e.nextElement();
			System.out.println("WIC name = " + ent.getName() + " label = " + ent.getLabel() 
							 + " PartNo = " + ent.getPartNo());
			Enumeration en = ent.getHWComponents().elements();
			while(en.hasMoreElements()) {
				comp = (HWComponent) en.nextElement();
				System.out.println("   component type = " + comp._type + " count = " + comp._count);
		   }
		}

		e = _devices.elements();
		System.out.println("\nDevice :");
		while (e.hasMoreElements()) {
			// Every value in the device table is cast to HWDevice, so a plain HWEntity passed to
			// addDevice makes this line throw ClassCastException.
			device = (HWDevice) e.nextElement();
			System.out.println("Device name = " + device.getName() + " MainBoard = " +
							 device.getMainboard() + " MainBoardSlot = " + device.getMainboardSlot()
							 + "label = " + device.getLabel());
			Enumeration en = device.getHWComponents().elements();
			while(en.hasMoreElements()) {
				comp = (HWComponent) en.nextElement();
				System.out.println("   component type = " + comp._type + " count = " + comp._count);
		   }
		}
	} 

}
