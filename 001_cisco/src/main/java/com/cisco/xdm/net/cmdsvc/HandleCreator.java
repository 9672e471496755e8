/*
 * Parses an XML description of an interactive command into an InteractiveHandler. The root's
 * "name" attribute names the handler, and each child element becomes one item built from its
 * "itemname" attribute and its "next" and "value" child texts. Any exception is printed and
 * swallowed. The caller then gets null if the failure came before the handler was created, or a
 * partly filled handler if it came later.
 */
package com.cisco.xdm.net.cmdsvc;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class HandleCreator
{
	
	public static InteractiveItemContext getInteractiveHandler(InputStream xml)
	{
		Document ret = null;
		InteractiveHandler handler=null;
		try{
			 // Passing false builds the document without DTD validation.
			 SAXBuilder builder = new SAXBuilder(false);
			 // do not resolve external entities
			 builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 ret = builder.build(xml);
			 Element root = ret.getRootElement();
			 handler = new InteractiveHandler(root.getAttributeValue("name"));
			 List childs = root.getChildren();
			 Iterator it = childs.iterator();
			 
			 while(it.hasNext())
			 {
				 Element item = (Element)it.next();
				 // The second argument is always an empty string, and getChildText returns null
				 // for a missing "next" or "value" child.
				 handler.addInteractiveItem(item.getAttributeValue("itemname"),"",
						 item.getChildText("next"),item.getChildText("value"));
			 }
		} catch (Exception exp){exp.printStackTrace();}
		return handler;
	}
	
	public static void main(String[] args) throws Exception
	{
		 StringBuffer buf = new StringBuffer();
		 int size = 10 * 1024;
		 char[] tmp = new char[size];

		 // Parses one fixed local file and discards the result.
		 FileInputStream fis = new FileInputStream("D:\\routerlessdemo\\newshcmds\\xml_key config-key password-encrypt");
		 getInteractiveHandler(fis);
	}

}
