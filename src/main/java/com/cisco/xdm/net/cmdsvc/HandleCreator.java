/*
 * Builds an interactive prompt context for one command from an interactive-CLI XML stream: every
 * root child whose name attribute matches the command adds one item, from its itemname, next and
 * value texts, to a single InteractiveHandler.
 */
package com.cisco.xdm.net.cmdsvc;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class HandleCreator {
	public static InteractiveItemContext getInteractiveHandler(InputStream xml,String cmdname) {
		Document ret = null;
		InteractiveHandler handler = null;
		try {
			SAXBuilder builder = new SAXBuilder(false);
			ret = builder.build(xml);
			Element root = ret.getRootElement();		
		    List childs = root.getChildren();
		    for (Iterator it=childs.iterator();it.hasNext();) {
		       Element item = (Element) it.next();
		// The name attribute is trimmed but cmdname is not, and they are compared ignoring case;
		// no match, or a parse failure that is only printed, returns null.
		if((item.getAttributeValue("name") != null)&& (item.getAttributeValue("name").trim().equalsIgnoreCase(cmdname) ) ) {

		if (handler == null) handler = new InteractiveHandler(cmdname);
		handler.addInteractiveItem(item.getChildText("itemname"),"",item.getChildText("next"),item.getChildText("value"));
		}	
		       }
		
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return handler;
	}
	
	public static void main(String[] args) throws Exception {
		
		StringBuffer buf = new StringBuffer();
		int size = 10240;
		char[] tmp = new char[size];
		InputStream fins = new FileInputStream("D:\\routerlessdemo\\newshcmds\\xml_key config-key password-encrypt");

	}
}
