package com.cisco.xdm.data.cbac.feed;

import com.cisco.xdm.xmlparser.XmlHandler;
import com.cisco.xdm.xmlparser.XmlParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Maps a resource id to its FwResItem. The table is filled from resource.xml on the first lookup
 * that finds it empty.
 */
public class FwResource implements Cloneable, Serializable{
	private Hashtable res;

	public FwResource(){
		res = new Hashtable();
	}
	/**
	 * Adds a Resource item.
	 * @param item feed.FwResItem
	 */
	public void addResItem(FwResItem item){
		// An item with an existing resid replaces the earlier one. Hashtable throws
		// NullPointerException for a null resid.
		res.put(item.getResid(),item);
	}
    
	/**
	 * Cached class used only to locate resource.xml. It is loaded on the first parse.
	 */
	static Class fwTestClass;
    /**
     * Loads a class by name, turning a missing class into a
     * NoClassDefFoundError.
     * @param className is the name of the class to get the Class object for.
     * @return a Class object that matches the className.
     */
	static Class classForName(String className)
    {
        Class theClass = null;
        try
            { theClass = Class.forName(className); }
        catch(ClassNotFoundException forName)
        {
            // Turns the checked exception into an Error so callers need not declare it.
            throw new NoClassDefFoundError(forName.getMessage());
        }
        return theClass;  
    } 

	public Object clone(){
		FwResource cloneEntry = null;
		try {
			// Shallow clone: the copy shares the same Hashtable, so items added through either
			// object appear in both.
			cloneEntry = (FwResource)super.clone();
		} catch (CloneNotSupportedException e){
			e.printStackTrace();
		}
		return cloneEntry;
	}

	/**
	 * Returns the desc attribute for a resid.
	 * @return the desc attribute.
	 */
	public String getResDesc(String resid){
		// An unknown resid gives "" rather than null, but a found item may still return null for a
		// field that was never set.
		FwResItem res = getResItem(resid);
		if(res == null)
			return "";
		else
			return res.getDesc();
	}
	/**
	 * Returns the err attribute for a resid.
	 * @param resid The function resource id.
	 * @return the err attribute.
	 */
	public String getResErr(String resid){
		FwResItem res = getResItem(resid);
		if(res == null)
			return "";
		else
			return res.getErr();
	}
	/**
	 * Returns the guiname attribute.
	 * @return the guiname attribute.
	 */
	public String getResGuiname(String resid){
		FwResItem res = getResItem(resid);
		if(res == null)
			return "";
		else
			return res.getGuiname();
	}
	/**
	 * Returns the help attribute.
	 * @return the help attribute.
	 */
	public String getResHelp(String resid){
		FwResItem res = getResItem(resid);
		if(res == null)
			return "";
		else
			return res.getHelp();
	}
	/**
	 * Returns a FwResItem for a given Resource ID.
	 * @param resid The resource ID.
	 * @return A FwResItem.
	 */
	public FwResItem getResItem(String resid){
		// Parsing runs whenever the table is empty, so if resource.xml yields no items, every
		// lookup parses again.
		if(res.isEmpty())
			parse();
		return (FwResItem)res.get(resid);
	}

	/**
	 * Parse resource.xml using the jdom library if present,
	 * otherwise with the XmlParser.
	 */
	public void parse(){
        // Checks at run time whether the JDOM classes can be loaded; if not, parsing falls back to
        // XmlParser.
        boolean isJDOMExists = true;
        try{
            Class.forName("org.jdom.Document");
            Class.forName("org.jdom.input.SAXBuilder");
        } catch (ClassNotFoundException e) {
            isJDOMExists = false;
        }
        if (isJDOMExists) {
            try {
                InputStream in;
                SAXBuilder builder;	//builder as Jdom object.
                Document doc;	//doc constructed from Jdom object.
                Element root;	//root element of the doc.
                Element res;
                //Gets the input.
                in = (fwTestClass != null ? fwTestClass
                    : (fwTestClass =
                    classForName("com.cisco.xdm.data.cbac.feed.FwTest")))
                    .getResourceAsStream("resource.xml");
                // false turns off DTD validation.
                builder = new SAXBuilder(false);
                doc = builder.build(in); //parse() in.
                root = doc.getRootElement();
                // Only the first "resource" child of the root is read.
                res = (Element) root.getChild("resource");
                parse(res);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t){
                System.out.println(t.toString());
            }
        } else {
            XmlParser fwParser;
            XmlHandler fwResHandler;
            InputStream in;
            fwParser = new XmlParser();
            fwResHandler = new FwResHandler();
            fwParser.setHandler(fwResHandler);
            in = (fwTestClass != null ? fwTestClass
                : (fwTestClass =
                classForName("com.cisco.xdm.data.cbac.feed.FwTest")))
                .getResourceAsStream("resource.xml");
            try {
                fwParser.parse(null,null,in,null);  //parse() in.
            } catch (Exception e) {
                e.printStackTrace();
            }
            //**************************************************
            //Get FwResource object in memory.
            //**************************************************
            FwResource data = ((FwResHandler)fwResHandler).getResource();
                // Replaces the whole table with the handler's table instead of merging, so items
                // added earlier are dropped.
                this.res = data.res;    //Replacement assignment. 
        }
	}
	/**
	 * Parses element and places each resource item
	 * into the resource hash.
	 * @param res Element to build from.
	 */
	public void parse(Element res){
		// Each child becomes one item keyed by its name attribute. A missing guiname, desc, help
		// or err becomes "", and text is trimmed.
		List l = res.getChildren();
		Iterator it = l.iterator();
		Element item;
		while(it.hasNext()){
			item = (Element)it.next();
			String id = item.getAttributeValue("name");
			Element eguiname = item.getChild("guiname");
			String guiname = "";
			if(eguiname != null){
				guiname = eguiname.getTextTrim();
			}
			String desc = "";
			Element edesc = item.getChild("desc");
			if(edesc != null)
				desc = edesc.getTextTrim();
			String help = "";
			Element ehelp = item.getChild("help");
			if(ehelp != null)
				help = ehelp.getTextTrim();
			// An empty help falls back to desc; for example, desc "Allow FTP" with no help gives
			// help "Allow FTP".
			if(help.equals(""))
				help = desc;
			FwResItem resitem = new FwResItem(id,guiname,desc,help);

			Element eerr = item.getChild("err");
			String err = "";
			if(eerr != null){
				err = eerr.getTextTrim();
			}
			resitem.setErr(err);

			addResItem(resitem);
		}
	}

	public String toString(){
		StringBuffer str = new StringBuffer();
		String key;
		FwResItem resItem;
		// Items come out in Hashtable key order, not file order.
		for(Enumeration e = res.keys();e.hasMoreElements();){
			key = (String)e.nextElement();
			resItem = (FwResItem)res.get(key);
			str.append( resItem.toString());
		}
		return str.toString();
	}

}
