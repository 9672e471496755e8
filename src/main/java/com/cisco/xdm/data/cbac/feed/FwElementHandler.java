package com.cisco.xdm.data.cbac.feed;

import com.cisco.xdm.xmlparser.Frame;
import com.cisco.xdm.xmlparser.XmlHandler;

import java.util.Enumeration;
import java.util.Stack;

import org.jdom.Element;

/**
 * Receives the events of XmlParser and rebuilds the document's elements one
 * by one, so that the feed's handlers can hand the root to the same parse
 * methods as the JDOM reading.
 */
abstract class FwElementHandler extends XmlHandler
{
    private Stack open=new Stack();
    private Element root=null;

    public void startElement(Frame frame, Frame parent) throws Exception
    {
        Element e=new Element(frame.name);
        for(Enumeration k=frame.attrs.keys();k.hasMoreElements();)
        {
            String attr=(String)k.nextElement();
            e.setAttribute(attr,(String)frame.attrs.get(attr));
        }
        if(open.isEmpty())
            root=e;
        else
            ((Element)open.peek()).addContent(e);
        open.push(e);
    }

    public void endElement(Frame frame, Frame parent) throws Exception
    {
        Element e=(Element)open.pop();
        if(frame.text.length()>0)
            e.addContent(frame.text.toString());
    }

    public void endDocument() throws Exception
    {
        parse(root);
    }

    /**
     * Reads the rebuilt document.
     * @param root the root element
     */
    abstract void parse(Element root) throws Exception;
}
