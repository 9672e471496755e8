package com.cisco.xdm.data.cbac.feed;

import org.jdom.Element;

/**
 * Receives the events of XmlParser reading fwfeed.xml and builds the feed's
 * typedefs (FwType) and protocol groups (FwData) from them.
 */
public class FwHandler extends FwElementHandler
{
    private FwType types=new FwType();
    private FwData data=new FwData();

    void parse(Element root) throws Exception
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
