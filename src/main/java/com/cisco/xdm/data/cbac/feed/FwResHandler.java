package com.cisco.xdm.data.cbac.feed;

import com.cisco.xdm.xmlparser.Frame;
import com.cisco.xdm.xmlparser.XmlHandler;

import java.util.Enumeration;
import java.util.Stack;

import org.jdom.Element;

/**
 * Receives the events of XmlParser reading resource.xml and builds the
 * FwResource (gui names, descriptions, help and error texts by resource id)
 * from them: the elements are rebuilt one by one and handed to the same
 * parse method as the JDOM reading.
 */
public class FwResHandler extends XmlHandler
{
    private FwResource resource=new FwResource();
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
        Element res=root.getChild(FwFeedKey.tag_resource);
        if(res!=null)
            resource.parse(res);
    }

    /**
     * @return the resources read
     */
    public FwResource getResource()
    {
        return resource;
    }
}
