package com.cisco.xdm.data.cbac.feed.type;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Abstract baseline type.
 *
 */
public abstract class tBase implements Serializable{
	/**
	 * Name of the type.
	 */
	String typeName = null;
	/**
	 * Resource id in resource.xml to describe this type.
	 */
	String resid = null;
	
	/**
	 * Constructor.
	 * @param stTypeName Name of the type.
	 */
	public tBase(String stTypeName)
	{
		// resid stays null with this constructor.
		this.typeName = stTypeName;
	}
	/**
	 * @param stTypeName Name of the type.
	 * @param stResId Resource id.
	 */
	public tBase(String stTypeName, String stResId)
	{
		typeName = stTypeName;
		resid = stResId;
	}
	
	/**
	 * Constructs from Element.  
	 * Makes type class.
	 * Attributes:
	 * 	- String typeName
	 * 	- String resid
	 * @param e Jdom element.
	 */
	public tBase(Element e){
		// Either field is null if its attribute is absent. FwType keys its table by the same
		// typename attribute.
		typeName = e.getAttributeValue("typename");
		resid = e.getAttributeValue("resid");
	}
	/**
	 * Gets the resid for this type.
	 * @return Returns the resid.
	 */
	public String getResid() {
		return resid;
	}
	/**
	 * Gets the name of this type.
	 * @return The type name.
	 */
	public String getTypename() {
		return typeName;
	}
	/**
	 * String representation of tBase.
	 * @return Displays type name.
	 */
	public String toString(){
		return new StringBuffer("tBase: ").append(typeName).toString();
	}
	
	/**
	 * Validates string passed against this type.
	 * @param str String to be validated.
	 * @return True if valid syntax, false if not.
	 */
	public boolean validate(String str){
		// Discards the error text. Subclasses implement only the two-argument form.
		return validate(str,new StringBuffer());
	}
	
	/**
	 * Validates string passed against this type.
	 * @param str String to be validated.
	 * @param errStr An empty stringbuffer used if an error is found. To be used
	 * 		to describe error.
	 * @return True if valid syntax, false if not.
	 */
	public abstract boolean validate(String str, StringBuffer errStr);
}
