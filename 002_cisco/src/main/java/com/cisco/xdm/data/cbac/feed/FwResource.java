/*
 * Caches FwResItem entries in a Hashtable keyed by resid, loading them lazily from a bundled
 * resource.xml the first time a lookup finds the table empty. Every getRes* accessor goes through
 * getResItem and turns an unknown id into an empty string instead of null. parse() opens the XML,
 * finds the root's resource element and hands it to parse(Element), which stores one item per
 * child through addResItem.
 */
package com.cisco.xdm.data.cbac.feed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class FwResource implements Cloneable {
    private Hashtable res;
    
    public FwResource () {
        res = new Hashtable();
    }
    
    public void addResItem (FwResItem item) {
        // A second item with the same resid replaces the first.
        res.put(item.getResid(), item);
    }
    
    /**
     * Shallow copy: the clone shares the same Hashtable, so items added through either object are
     * visible in both.
     */
    public Object clone () {
        FwResource cloneEntry = null;
        
        try {
            cloneEntry = (FwResource)(super.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneEntry;
    }

    public String getResDesc (String resid) {
        FwResItem res = getResItem(resid);
        if (res == null) {
            return "";
        }
        return res.getDesc();
    }
  
    /**
     * This can be null for an item added through addResItem without setErr; parsed items always
     * get at least an empty string.
     */
    public String getResErr (String resid) {
        FwResItem res = getResItem(resid);
        if (res == null) {
            return "";
        }
        return res.getErr();
    }

    public String getResGuiname (String resid) {
        FwResItem res = getResItem(resid);
        if (res == null) {
            return "";
        }
        return res.getGuiname();
    }
    
    public String getResHelp (String resid) {
        FwResItem res = getResItem(resid);
        if (res == null) {
            return "";
        }
        return res.getHelp();
    }
    
    public FwResItem getResItem (String resid) {
        // An empty table triggers a load, whether it was never loaded or a parse failed, so a
        // failed load is retried on every lookup; a table filled only by addResItem is never
        // loaded from XML.
        if (res.isEmpty()) {
            parse();
        }
        return (FwResItem)(res.get(resid));
    }
    
    public void parse () {
        try {
            // The file is looked up on the classpath relative to the package of FwTest.
            InputStream in = FwTest.class.getResourceAsStream("resource.xml");
            SAXBuilder builder = new SAXBuilder(false);                      
            Document doc = builder.build(in); 
            Element root = doc.getRootElement();
            Element res = root.getChild("resource");
            parse(res);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            System.out.println(t.toString());
        }
    }
 
    public void parse (Element res) {
        List l = res.getChildren();
        Iterator it = l.iterator();

        while (it.hasNext()) {
            Element item = (Element)it.next();
            String id = item.getAttributeValue("name");
            Element eguiname = item.getChild("guiname");
            String guiname = "";
                  
            if (eguiname != null) {
                guiname = eguiname.getTextTrim();
            }
            String desc = "";
            Element edesc  = item.getChild("desc");
            if (edesc != null) {
                desc = edesc.getTextTrim();
            }
            String help = "";
            Element ehelp = item.getChild("help");
            if (ehelp != null) {
                help = ehelp.getTextTrim();
            }
            // Missing or blank help falls back to the description, for example desc "Allow TCP"
            // with no help element gives help "Allow TCP".
            if (help.equals("")) {
                help = desc;
            }

            FwResItem resitem = new FwResItem(id, guiname, desc, help);
            
            Element eerr = item.getChild("err");
            String err = "";
                  
            if (eerr != null) {
                err = eerr.getTextTrim();
            }
            
            resitem.setErr(err);
            addResItem(resitem);
        }
    }
    
    public String toString () {
       StringBuffer str = new StringBuffer();
       // Entries appear in Hashtable enumeration order, not document order.
       Enumeration e = res.keys();
       
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            FwResItem resItem = (FwResItem)res.get(key);
            str.append(resItem.toString());
        }
        return str.toString();
    }
}
