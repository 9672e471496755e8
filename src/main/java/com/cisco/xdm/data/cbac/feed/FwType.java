package com.cisco.xdm.data.cbac.feed;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.cbac.feed.type.tBase;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Model of all zone types for the firewall.
 * Initially to be used as model to check type with values read from the firewall.
 *
 */
public class FwType implements Cloneable, Serializable{

	private Hashtable types;

	/**
	 * The name to type matrix.
	 * This maps the name attribute of a type to the 
	 * classes we want to build.
	 */
	private static String[][] typemaps = {
		{"tBool","tBool"},
		{"tEnum","tEnum"},
		{"tInteger","tInteger"},
		{"tLong","tLong"},
		{"tStruct","tStruct"}
	};
		
	public FwType(){
		types = new Hashtable(); 
	}
		
	/**
	 * Does a clone on a FwType.  This is a shallow clone.
	 * @return A shallow clone of FwType.
	 */
	public Object clone(){
		FwType cloneEntry = null;
		try {
			// Shallow clone: the copy shares the types Hashtable with this object.
			cloneEntry = (FwType)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloneEntry;
	}
	
	/**
	 * Gets the type for the name passed as a parameter.
	 * @param name Name of the type element.
	 * @return Type if found or null if not.
	 */
	private String getTypeforName(String name){
		// A null or empty name returns null, so parse skips that element.
		if((name == null) || (name.equals(""))){
			return null;
		}
		// The element name must match a first-column entry exactly. Both columns are equal, so the
		// table acts only as a filter, because produce is called with the element name.
		for(int i=0; i<typemaps.length; i++){
			if(typemaps[i][0].equals(name))
				return typemaps[i][1];	//Found a match, return type string.
		}
		return null;	//Return null if no match found.
	}
	
	/**
	 * Gets a types java class model of type.
	 * @return Hashtable of types.
	 */
	public Hashtable getTypes(){
		return types;
	}
	
	/**
	 * Gets element passed as object; looks for type definitions within element passed.
	 * Parses element and places this hierarchical and logically as described in the data hash.
	 * @param res Element to build from.
	 */
	public void parse(Element res){
		List l = res.getChildren();
		Iterator it = l.iterator();
		Element item;
		String type;
		String typename;
		tBase typeClass;
		while(it.hasNext()){
			item = (Element)it.next();
			String ename = item.getName();
			// Look up the type for the element name.
			if( (type = getTypeforName(ename) ) == null){
				Log.getLog().info("FwType: Invalid type definition - " + ename);
				continue;	//Go to next element.
			}
			typename = item.getAttributeValue("typename");
			typeClass = produce(ename,item);	//Create or produce object.
			if(typeClass == null){
				Log.getLog().info("FwType: Cannot instantiate class - " + ename + "-" + typename );
				continue;	//Go to next element.
			}
			// A repeated typename replaces the earlier type. A missing typename attribute makes
			// Hashtable.put throw NullPointerException.
			types.put(typename, typeClass);	//If created the put into the types hash.
		}
	}
	
	/**
	 * Produces an object based on the type name.
	 * It builds the appropriate class as described by the type,
	 * calling its constructor that takes a jdom Element.
	 * @param typeName Name of the type class.
	 * @param e Element passed to the constructor.
	 * @return a new instance of the object described by the type, or null on failure.
	 */
	private tBase produce(String typeName, Element e){
		tBase ret = null;
		//MUST BE PREPENDED:
		String className = new StringBuffer("com.cisco.xdm.data.cbac.feed.type.").append(typeName).toString();
		try{
			Class elemClass = Class.forName("org.jdom.Element");
			Class typeClass = Class.forName(className);
			Object[] argList = null;
			Constructor ct = null;

			try{
				Class[] params = new Class[1];
				params[0] = elemClass;
				// The type class must have a public constructor taking an org.jdom.Element.
				ct = typeClass.getConstructor(params);
				argList = new Object[1];
				argList[0] = e;	//First element to be passed to constructor.
			}catch(NoSuchMethodException nsme){
				nsme.printStackTrace();
			}
			// Without that constructor, ct is null here. The resulting exception is caught below,
			// and null is returned.
			ret = (tBase)ct.newInstance(argList);
		} catch (Exception exc){
			exc.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * String representation of Types.
	 * @return All elements in Types in String representation.
	 */
	public String toString(){
		StringBuffer str = new StringBuffer();
		String typeName;
		// Types print in Hashtable key order.
		for(Enumeration e = types.keys(); e.hasMoreElements();){
			typeName = (String)e.nextElement();
			str.append("<").append(typeName).append(">=");
			str.append(((tBase)types.get(typeName)).toString());
		}
		return str.toString();
	}
}
