package com.cisco.xdm.data.cbac.feed;

import com.cisco.xdm.xmlparser.Frame;
import com.cisco.xdm.xmlparser.XmlHandler;

import java.util.Enumeration;
import java.util.Stack;

import org.jdom.Element;

/**
 * Receives the events of XmlParser reading fwfeed.xml and builds the feed's
 * typedefs (FwType) and protocol groups (FwData) from them: the elements are
 * rebuilt one by one and handed to the same parse methods as the JDOM reading.
 */
public class FwHandler extends XmlHandler
{
    private FwType types=new FwType();
    private FwData data=new FwData();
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
        Element t=root.getChild(FwFeedKey.tag_typedef);
        Element d=root.getChild(FwFeedKey.tag_data);
        if(t!=null)
            types.parse(t);
        if(d!=null)
            data.parse(d);
    }

    /**
     * @return the protocol groups read
     */
    public FwData getFwData()
    {
        return data;
    }

    /**
     * @return the typedefs read
     */
    public FwType getFwTypes()
    {
        return types;
    }
}
