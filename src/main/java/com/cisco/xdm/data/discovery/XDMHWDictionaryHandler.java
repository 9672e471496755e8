/*
 * Builds a hardware dictionary from parsed XML by taking each finished element frame with its
 * parent frame and branching on the parent's tag name. Child elements such as attr, ifs, cntl and
 * othermodule are buffered in currentIfAttrs, currentObj and currentHt. The next entry completed
 * under interfaces, controllers, wics, networkmodules or devices takes those buffers and is stored
 * in the dictionary. Grouping therefore relies on an entry's children being delivered before the
 * entry itself, and on one handler instance processing one document in sequence, since the buffers
 * are shared fields.
 */
package com.cisco.xdm.data.discovery;

import com.cisco.xdm.xmlparser.Frame;
import com.cisco.xdm.xmlparser.XDMObjectHandler;

import java.util.Hashtable;
import java.util.Vector;

public class XDMHWDictionaryHandler implements XDMObjectHandler  {
    
  public static final String TAG_INTERFACES = "interfaces";
  public static final String TAG_INTERFACE = "interface";
  public static final String TAG_WICS = "wics";
  public static final String TAG_NETWORK_MODULES = "networkmodules";
  public static final String TAG_DEVICES = "devices";
  public static final String TAG_WIC = "wic";
  public static final String TAG_NM = "networkmodule";
  public static final String TAG_DEVICE = "device";
  public static final String TAG_OTHERMODULE = "othermodule";
  public static final String TAG_IFS = "ifs";
  public static final String TAG_ATTR = "attr";
  public static final String TAG_CONTROLLERS = "controllers";
  public static final String TAG_CONTROLLER = "controller";
  public static final String TAG_CNTL = "cntl";
  /**
   * Pending HWComponent objects from ifs and cntl children; the one Vector is reused and emptied
   * after each WIC, module or device takes it.
   */
  Vector      currentObj;
  /**
   * Pending othermodule phrase-to-part mappings; stays null until first needed when the
   * no-argument constructor is used.
   */
  Hashtable   currentHt = null;
  /**
   * Name/value pairs from attr children of an interface element, handed to the next interface or
   * controller type and then reset to null.
   */
  Hashtable   currentIfAttrs = null;
  HWDictionary _dictionary;
  boolean dbg;

  public XDMHWDictionaryHandler() {
    currentObj = new Vector();
    _dictionary = HWDictionary.GetInstance();
    dbg = false;
  }
  
  /**
   * Unlike the no-argument constructor, this creates currentHt eagerly and writes into the given
   * dictionary instead of the shared instance.
   */
  public XDMHWDictionaryHandler(HWDictionary dictionary) {
    currentObj = new Vector();
    currentHt = new Hashtable();
    _dictionary = dictionary;
    dbg = false;
  }

  public void printHWDictionary() {
    System.out.println("printing HWDictionary\n");
    _dictionary.print();
    System.out.println("\nDone printing HWDictionary\n");    
  }
    
  /**
   * Each branch below tests the parent tag on its own, so a frame with no parent (topOfStack
   * empty) matches none and is ignored.
   */
  public void recieveXMLObject(Object obj, Object parent) {
    
    String  topOfStack = "";
    Frame   frame = (Frame) obj;
    if (parent != null)
      topOfStack = ((Frame)parent).name;
    if (dbg) {
      System.out.println("Inside reieveXMLObject");
      System.out.println("topofstack = " + topOfStack);
      System.out.println("Current obj = " + frame.name);
      System.out.println();
    }
    
    if (topOfStack.equals(TAG_INTERFACES)) {
      // The type attribute must be a decimal string; a missing or non-numeric value throws
      // NumberFormatException and no type is added.
      Integer ifType = new Integer((String)frame.attrs.get("type"));
      if (dbg) System.out.println("iftype = " + ifType);
      boolean support = false;
      // support is true only for a case-insensitive yes: support="YES" gives true, while an absent
      // attribute or "no" gives false.
      if ( frame.attrs.containsKey("support")) {
        String str = (String)frame.attrs.get("support");
        if (str.equalsIgnoreCase("yes"))
          support = true;
      }
      IfType type = new IfType(ifType.intValue(),
          (String)frame.attrs.get("name"),
          (String)frame.attrs.get("gif"),
          (String)frame.attrs.get("phrase"),
          support, currentIfAttrs );
      // Clearing here keeps one interface's attrs from attaching to the next type.
      currentIfAttrs = null;
      _dictionary.addInterfaceType(ifType, type);
    }
    
    // Built the same way as an interface type but stored through addControllerType; it also
    // consumes any pending interface attrs.
    if (topOfStack.equals(TAG_CONTROLLERS)) {
      Integer cType = new Integer((String)frame.attrs.get("type"));
      if (dbg) System.out.println("cType = " + cType);
      boolean support = false;
      if ( frame.attrs.containsKey("support")) {
        String str = (String)frame.attrs.get("support");
        if (str.equalsIgnoreCase("yes"))
          support = true;
      }
      ControllerType type = new ControllerType(cType.intValue(),
          (String)frame.attrs.get("name"),
          (String)frame.attrs.get("gif"),
          (String)frame.attrs.get("phrase"),
          support, currentIfAttrs );
      currentIfAttrs = null;
      _dictionary.addControllerType(cType, type);
    }
    
    if (topOfStack.equals(TAG_INTERFACE)) {
      // An attr is kept only when both name and value are present; a later attr with the same name
      // overwrites the earlier one.
      if (frame.name.equals(TAG_ATTR) && 
          frame.attrs.containsKey("name") &&
          frame.attrs.containsKey("value") ) {
          if (currentIfAttrs == null) currentIfAttrs = new Hashtable();
          currentIfAttrs.put(frame.attrs.get("name"), frame.attrs.get("value"));
      }
    }    
      
    if (topOfStack.equals(TAG_WIC) ||
        topOfStack.equals(TAG_NM) ||
        topOfStack.equals(TAG_DEVICE)) {
      if (frame.name.equals(TAG_IFS) ||
          frame.name.equals(TAG_CNTL)) {
        // Both type and count must parse as integers; for example type="5" count="2" queues
        // HWComponent(5, 2) for the enclosing entity.
        Integer    ifType = new Integer((String)frame.attrs.get("type"));
        Integer    ifCount = new Integer((String)frame.attrs.get("count"));
        HWComponent    comp = new HWComponent(ifType.intValue(), ifCount.intValue());
        currentObj.addElement(comp);
      } else if (frame.name.equals(TAG_OTHERMODULE))  {
        if (currentHt == null) currentHt = new Hashtable();
        // The phrase is mapped to pid when present, otherwise to partno.
        if (frame.attrs.get("pid") != null)
          currentHt.put(frame.attrs.get("phrase"), frame.attrs.get("pid"));
        else
          currentHt.put(frame.attrs.get("phrase"), frame.attrs.get("partno"));
      }
    }
    
    if ( topOfStack.equals(TAG_WICS)) {
      // WIC entities are built with kind 2; network modules below use 1.
      HWEntity wic = new HWEntity(2,
          (String)frame.attrs.get("name"), (String)frame.attrs.get("label"),
          (String)frame.attrs.get("partno"), (String)frame.attrs.get("family"), 
          (String)frame.attrs.get("pid"));
      if (!currentObj.isEmpty()) {
        wic.setHWComponents(currentObj);
        currentObj.removeAllElements();
      }
      // Extras are attached only when at least one was collected, and a fresh table then replaces
      // the attached one instead of clearing it.
      if ( (currentHt != null) && (currentHt.size() > 0) ) {
        wic.setExtras(currentHt);
        currentHt = new Hashtable();
      }
      
      // Keyed by pid when present, else by partno.
      if (frame.attrs.get("pid") != null)
        _dictionary.addWIC( (String)frame.attrs.get("pid"), wic);
      else
        _dictionary.addWIC( (String)frame.attrs.get("partno"), wic);
    }
    
    if ( topOfStack.equals(TAG_NETWORK_MODULES)) {
      HWEntity nm = new HWEntity(1,
          (String)frame.attrs.get("name"), (String)frame.attrs.get("label"),
          (String)frame.attrs.get("partno"), (String)frame.attrs.get("family"), 
          (String)frame.attrs.get("pid"));
      
      // A wic-count becomes a component of type -2 with that count, added before the buffered
      // ifs/cntl components are set.
      if ( frame.attrs.get("wic-count") != null) {
        Integer wicCount = new Integer((String)frame.attrs.get("wic-count"));
        HWComponent wic = new HWComponent(-2, wicCount.intValue());
        nm.addHWComponent(wic);
      }
      
      if (!currentObj.isEmpty()) {
        nm.setHWComponents(currentObj);
        currentObj.removeAllElements();
      }
      
      if ( (currentHt != null) && (currentHt.size() > 0) ) {
        nm.setExtras(currentHt);
        currentHt = new Hashtable();
      }
      
      if (frame.attrs.get("pid") != null)
        _dictionary.addNM( (String)frame.attrs.get("pid"), nm);
      else
        _dictionary.addNM( (String)frame.attrs.get("partno"), nm);
    }
    
    if ( topOfStack.equals(TAG_DEVICES)) {
      HWDevice    ent;
      // Only the five listed attributes are copied, and each only when present.
      Hashtable otherProperties = new Hashtable();
      String ifNumbering3 = (String)frame.attrs.get("ifNumbering3");
      if (ifNumbering3 != null)
        otherProperties.put("ifNumbering3", ifNumbering3);
      String lan = (String)frame.attrs.get("LAN");
      if (lan != null)
        otherProperties.put("LAN", lan);
      String wan = (String)frame.attrs.get("WAN");
      if (wan != null)
        otherProperties.put("WAN", wan);
      String auxBackup = (String)frame.attrs.get("AuxBackup");
      if (auxBackup != null)
        otherProperties.put("AuxBackup", auxBackup);
      String deviceType = (String)frame.attrs.get("DeviceType");
      if (deviceType != null)
        otherProperties.put("DeviceType", deviceType);

      // A Mainboard attribute selects the constructor that also records the mainboard and its
      // slot.
      if (frame.attrs.get("Mainboard") != null)
        ent = new HWDevice((String)frame.attrs.get("Mainboard"),
                           (String)frame.attrs.get("MainboardSlot"),
                           0,
                           (String)frame.attrs.get("name"),
                           (String)frame.attrs.get("label"),
                           (String)frame.attrs.get("family"), 
                           otherProperties);
      else
        ent = new HWDevice(0,
                           (String)frame.attrs.get("name"),
                           (String)frame.attrs.get("label"),
                           (String)frame.attrs.get("family"), 
                           otherProperties);
      
      
      if ( frame.attrs.get("wic-count") != null) {
        Integer wicCount = new Integer((String)frame.attrs.get("wic-count"));
        HWComponent wic = new HWComponent(-2, wicCount.intValue());
        ent.addHWComponent(wic);
      }

      // nm-count is recorded as type -1 next to wic-count as -2; for example wic-count="2"
      // nm-count="1" adds HWComponent(-2, 2) and HWComponent(-1, 1).
      if ( frame.attrs.get("nm-count") != null) {
        Integer nmCount = new Integer((String)frame.attrs.get("nm-count"));
        HWComponent nm = new HWComponent(-1, nmCount.intValue());
        ent.addHWComponent(nm);
      }

      if (!currentObj.isEmpty()) {
        ent.setHWComponents(currentObj);
        currentObj.removeAllElements();
      }
      
      // Collected othermodule entries are not attached to devices; the table is only replaced, so
      // they cannot spill into the next WIC or module.
      if ( (currentHt != null) && (currentHt.size() > 0) ) {
        currentHt = new Hashtable();
      }
      
      // Devices are keyed by name alone, so a repeated name is passed to addDevice again under the
      // same key.
      _dictionary.addDevice( (String)frame.attrs.get("name"), ent);
    }
  }
}
