package com.cisco.xdm.data.cbac.feed;

import org.jdom.Element;

/**
 * Receives the events of XmlParser reading resource.xml and builds the
 * FwResource (gui names, descriptions, help and error texts by resource id)
 * from them.
 */
public class FwResHandler extends FwElementHandler
{
    private FwResource resource=new FwResource();

    void parse(Element root) throws Exception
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
