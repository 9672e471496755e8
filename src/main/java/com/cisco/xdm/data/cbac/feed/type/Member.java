package com.cisco.xdm.data.cbac.feed.type;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Part of a tStruct.
 */
public class Member implements Serializable{
	String type;
	String name;
	String def;		//default.
	
	public Member(String stType, String stName, String stDef){
		this.type = stType;
		this.name = stName;
		this.def = stDef;
	}
	
	/**
	 * Constructs a Member object from its JDom element.
	 * @param e Member Element.
	 */
	public Member(Element e){
		// Any attribute missing from the element leaves its field null, including "default".
		this.type = e.getAttributeValue("type");
		this.name = e.getAttributeValue("name");
		this.def = e.getAttributeValue("default");
	}
	
	/**
	 * @return Returns the def attribute as object.
	 */
	public String getDefault(){
		return def;
	}
	
	/**
	 * @return Returns the name attribute as object.
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * @return Returns the type attribute as object.
	 */
	public String getType(){
		return type;
	}
}
