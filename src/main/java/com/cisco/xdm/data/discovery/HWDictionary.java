/*
 * Loads hardware definitions from XML resources into five hashtables (devices, network modules,
 * WICs, interface types and controller types) held by one lazily created shared instance.
 * GetInstance assigns the static instance and then parses the default resource and the "zh"
 * resource, each through a new XDMHWDictionaryHandler that is handed that static instance. The add
 * methods keep the first value stored under a key and skip a value already stored under any key.
 * getDevice answers unknown models with a renamed variant of a known device or an unsupported
 * placeholder, and caches that answer. print writes every table to standard output.
 */
package com.cisco.xdm.data.discovery;

import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.xmlparser.XmlApp;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * HWDictionary provides a complete list of all the device/NM/wic supported.
 */

public final class HWDictionary
{
    /**
     * Replaced on every populateHWDictionary call, so it only refers to the handler of the most
     * recent parse.
     */
    private XDMHWDictionaryHandler    handler;

    /*
     * Devices, NMs, WICs, interface types and controller types are each
     * stored in their own cache.
     */
    private Hashtable                 _devices       = new Hashtable();
    private Hashtable                 _NMs           = new Hashtable();
    private Hashtable                 _WICs          = new Hashtable();
    private Hashtable                 _interfaces;
	private Hashtable				  _controllers   = new Hashtable();

    private static final String HWDICTIONARY_FILE_NAME = "HWDictionary";
    private static final String HWDICTIONARY_FILE_NAME_EXTENSION = ".xml";

    /**
     * Must already be assigned before parsing starts, because populateHWDictionary hands this
     * field, not this, to the handler.
     */
    private static HWDictionary instance = null;

    /**
     * Private, so that HWDictionary.GetInstance() is used to get the shared dictionary.
     */
    private HWDictionary()
    {
        _interfaces = new Hashtable();
    }

    /**
     * Get an instance of HWDictionary. 
     */
    public static synchronized HWDictionary GetInstance()
    {
        if(instance == null)
        {
            instance = new HWDictionary();
            try
            {
                // The default resource is parsed before the "zh" one, and the add methods keep
                // whichever value arrives first for a key.
                instance.populateHWDictionary();
                instance.populateHWDictionary("zh");
            } 
            catch (XDMException e)
            {
                // The instance stays cached with whatever was loaded, so later calls return it
                // without trying to load again.
                e.printStackTrace();
            }
        }
        return instance;
    }

    //--------------------------------------------------------------------
    // add functions.
     
    public void addControllerType(int type, ControllerType ctype)
    {
        Integer key = new Integer(type);
        // Hashtable.contains compares values with equals, so a type already stored under another
        // key is skipped, and a null ctype throws NullPointerException.
        if (!_controllers.containsKey(key)&& !_controllers.contains(ctype))
        {
            _controllers.put(key, ctype);
        }
    }

    public void addDevice(String model, HWEntity val)
    {
        if (!_devices.containsKey(model)&& !_devices.contains(val))
        {
            _devices.put(model, val);
        }
    }

    public void addInterfaceType(int type, IfType iftype)
    {
        Integer key = new Integer(type);
        if (!_interfaces.containsKey(key)&& !_interfaces.contains(iftype))
        {
            _interfaces.put(key, iftype);
        }
    }
    
    public void addNM(String model, HWEntity val)
    {
        if (!_NMs.containsKey(model)&& !_NMs.contains(val))
        {
            _NMs.put(model, val);
        }
    }

    public void addWIC(String model, HWEntity val)
    {
        if (!_WICs.containsKey(model)&& !_WICs.contains(val))
        {
            _WICs.put(model, val);
        }
    }

    //--------------------------------------------------------------------
    // get functions.

    public ControllerType getController(int type)
    {
        Integer obj = new Integer(type);
        return (ControllerType) _controllers.get(obj);
    }

    public Hashtable getControllers()
    {
        return _controllers;
    }

    /*
     * getDevice(). An unknown model is matched against known devices by its
     * numeric part; otherwise an unsupported device is created for it.
     */
    public HWEntity getDevice(String model)
    {
		// A null model throws NullPointerException here, because Hashtable does not accept null
		// keys.
		HWEntity dev = (HWEntity)_devices.get(model);
		if(dev == null){
			// Keeps the first run of at least three digits: for "CISCO2611XM" the letters reset
			// the buffer, "2611" builds up, and the X breaks out. A shorter run is dropped at the
			// next non-digit, but a short run that ends the string is kept, so "R12" gives "12".
			StringBuffer badgeBuff = new StringBuffer();
			for(int i = 0;i < model.length();i++){
				String c = String.valueOf(model.charAt(i));
				try{
					Integer.parseInt(c);
					badgeBuff.append(c);
				} catch (NumberFormatException nfe){
					if( badgeBuff.length() >= 3)
						break;
					badgeBuff = new StringBuffer();
				}
			}//for
			// Takes the first key in Hashtable enumeration order that contains the digits. That
			// order is unspecified, so with several matching keys the chosen device can vary.
			Enumeration e = _devices.keys();
			while(e.hasMoreElements()){
				String key = (String)e.nextElement();
				// An empty digit run matches no key, so the model falls through to the unsupported
				// placeholder.
				if(badgeBuff.length() == 0 || key.indexOf(badgeBuff.toString())== -1) continue;
				dev = (HWEntity)_devices.get(key);
				// A match in the "Switches" family gives no variant, and the model is then treated
				// as unsupported.
				if(dev.getFamily().equalsIgnoreCase("Switches")){
					dev = null;
				} else {
					//This devices is not in hwdictionary
					dev = ((HWDevice)dev).copy();
					((HWDevice)dev).setCategory(HWDevice.VARIANT);
					((HWDevice)dev).setName(model);
					((HWDevice)dev).setLabel(model);
				}
				// Only the first matching key is tried, even when it was a switch and was
				// rejected.
				break;
			}//while
			if(dev == null){
				// Placeholder whose mainboard, name, label and family are all the model, with slot
				// "0" and empty attributes.
				dev = new HWDevice(model,"0",HWEntity.ENTITY_TYPE_Device,model,model,model, new Hashtable());
				((HWDevice)dev).setCategory(HWDevice.UNSUPPORTED);
			}//if
				// Stored under the requested model without addDevice's checks, so the next lookup
				// returns this same object directly.
				_devices.put(model,dev);
				return dev;
		}//if
		return dev;
    }

    public Hashtable getDevices()
    {
        return _devices;
    }
   /*********************************************************
    * Gets the HW Dictionary File Path by
    * combining the current Working Directory 
    * and HWDICTIONARY_FILE_NAME constant. 
    * @return String
    **********************************************************/
    public String getHWDictionaryFilePath ()
    {      
        // Built from the working directory and has no extension; populateHWDictionary does not use
        // it and loads from the classpath instead.
        Properties prop = System.getProperties();
        String path= prop.getProperty("user.dir");
        return path.concat(File.separator).concat(HWDICTIONARY_FILE_NAME);
    }

    public HWEntity getNM(String model)
    {
        return (HWEntity) _NMs.get(model);
    }

    public Hashtable getNMs()
    {
        return _NMs;
    }

    public HWEntity getWIC(String model)
    {
        return (HWEntity) _WICs.get(model);
    }

    public Hashtable getWICs()
    {
        return _WICs;
    }

    public IfType getif(int type)
    {
        Integer obj = new Integer(type);
        return (IfType) _interfaces.get(obj);
    }
    
    public Hashtable getifs()
    {
        return _interfaces;
    }

    public synchronized void populateHWDictionary() throws XDMException	
    {
        populateHWDictionary("");
    }
        
    public synchronized void populateHWDictionary(String locale) throws XDMException	
    {
        String fileName;
        // null, "" and "en" select "HWDictionary.xml"; "zh" becomes "_zh" and selects
        // "HWDictionary_zh.xml".
        if(locale == null || locale.equals("") || locale.equals("en"))
            locale = "";
        else
        {
            locale = "_".concat(locale);
        }

        fileName = HWDICTIONARY_FILE_NAME.concat(locale).concat(".xml");

        handler = new XDMHWDictionaryHandler(HWDictionary.instance);

        XmlApp app = new XmlApp(this.handler);

        // The name has no leading slash, so it is resolved relative to this class's package.
        InputStream in = getClass().getResourceAsStream(fileName);
        try 
        {
            app.doParse(in);
        } catch (Exception exp) 
        {
            // Parse failures are only printed, so a missing or bad resource never reaches the
            // caller as an XDMException.
            exp.printStackTrace();
        }
        
    }

    public void print()
    {
        Enumeration e;
        HWEntity ent;

        e = _interfaces.elements();
        System.out.println("Interfaces :");
        while (e.hasMoreElements())
        {
            IfType obj = (IfType)e.nextElement();
            System.out.println("Iftype type = " + obj.getType() + " name = " + obj.getName());
        }
        
        
        e = _NMs.elements();
        System.out.println("\nNetwork Modules :");
        while (e.hasMoreElements())
        {
            ent = (HWEntity)e.nextElement();
            
            System.out.println("NM name = " + ent.getName() + " label = " + ent.getLabel() + " PartNo = " + ent.getPartNo());
            Enumeration en = ent.getHWComponents().elements();   
            while(en.hasMoreElements())
            {
                HWComponent comp = (HWComponent) en.nextElement();
                System.out.println("    Component type = " + comp._type + " count = " + comp._count);
            }
        }

        e = _WICs.elements();
        System.out.println("\nWICS :");
        while (e.hasMoreElements())
        {
            ent = (HWEntity)e.nextElement();
            
            System.out.println("WIC name = " + ent.getName() + " label = " + ent.getLabel() + " PartNo = " + ent.getPartNo()); 
            Enumeration en = ent.getHWComponents().elements();   
            while(en.hasMoreElements())
            {
                HWComponent comp = (HWComponent) en.nextElement();
                System.out.println("   component type = " + comp._type + " count = " + comp._count);
            }
        }
        
        e = _devices.elements();
        System.out.println("\nDevice :");
        while (e.hasMoreElements())
        {
            // Every value in the device table is cast to HWDevice here.
            HWDevice device = (HWDevice)e.nextElement();
            
            System.out.println("Device name = " + device.getName() + " MainBoard = " + device.getMainboard() + " MainBoardSlot = " + device.getMainboardSlot() + "label = " + device.getLabel());
            Enumeration en = device.getHWComponents().elements();   
            while(en.hasMoreElements())
            {
                HWComponent comp = (HWComponent) en.nextElement();
                System.out.println("   component type = " + comp._type + " count = " + comp._count);
            }
        }
    }
}
