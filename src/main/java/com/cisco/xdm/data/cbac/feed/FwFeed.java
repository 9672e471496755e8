package com.cisco.xdm.data.cbac.feed;

import com.cisco.xdm.xmlparser.XmlHandler;
import com.cisco.xdm.xmlparser.XmlParser;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Responsible for parsing the feed file used to insert the available firewall feed data.
 * This class acts a parent to the FwData, FwType, and FwResource objects
 */
public class FwFeed implements Cloneable{
	private FwType type;
	private FwData data;
	private FwResource resource;
	
	/**
	 * Fills type and data from FwFeedKey.feed_file, loaded as a resource relative to the FwTest
	 * class. If JDOM parsing fails, both keep the empty objects made here.
	 */
	public FwFeed()
	{
	    type=new FwType();
	    data=new FwData();
	    parse();
	}
	
	/**
	 * Parses the input stream data from the fwfeed.xml file
	 * @param resStream The input stream of data 
	 */
	public FwFeed(InputStream resStream)
	{
	    type=new FwType();
	    data=new FwData();
	    parse(resStream);
	}
	
    /**
     * Adds a user defined protocol 
     * to the best of knowledge of the firewall protocol list.
     * This method gets a group with the groupname "User Defined". 
     * If a protocol with the same name doesn't exist in the group 
     * (or the protocol is "rpc"), a new protocol entry gets added.
     * 
     * @param  prot  the name to be added.
     */
    public void addUserDefinedProtocol(String prot)
    {
		// The user group must already exist. "rpc" is added again even when a protocol of that
		// name is already present.
		FwGroup usrGrp = data.getGroup(FwFeedKey.key_usergroup);
		if (usrGrp.getProtocol(prot) != null && !prot.equals("rpc"))
		    return;
		
		// Get an instance of FwProtocol
		FwProtocol fwProtocol = new FwProtocol();
		fwProtocol.setName(prot);
		
		// Get an instance of FwOption to pass in the addOption method
		FwOption optionref = new FwOption(FwFeedKey.key_optionname, FwFeedKey.key_optionname);
		
		fwProtocol.addOption(optionref);
		
		usrGrp.addProtocol(fwProtocol);
    }
    
	/**
	 * Cached after the first parse. classForName rethrows a missing class as NoClassDefFoundError,
	 * an Error. The fallback branch of parse() loads it outside its try, so the Error escapes the
	 * constructor.
	 */
	static Class fwTestClass;
	
	static Class classForName(String className){
		try {
			return (Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
    /**
     * Creates and returns a copy of this object.
     * 
     * @return Copy of this object
     */
    public Object clone(){
	// type and data are cloned so the copy can be changed independently. On
	// CloneNotSupportedException the result is null.
	FwFeed cloneEntry = null;
		
		try {
			cloneEntry = (FwFeed)super.clone();
			cloneEntry.type = (FwType)type.clone();
			cloneEntry.data = (FwData)data.clone();
			// the resource is loaded lazily and may not exist yet
			cloneEntry.resource = resource != null ? (FwResource)resource.clone() : null;
			
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return cloneEntry;
    }
    
    /**
     * @return FwData the data found in the fwfeed.xml
     */
    public FwData getData()
    {
        return data;
    }
    
    /**
     * @param prot The name of the protocol to find
     * @return The found protocol otherwise returns null if not found
     */
    public FwProtocol getProtocol(String prot)
    {
		// Groups are searched in order, and the first group holding the protocol wins.
		Vector groups = data.getGroups();
		if(groups==null)
	    	return null;
		
		for(Enumeration e=groups.elements();e.hasMoreElements();)
		{
		    FwGroup grp=(FwGroup)e.nextElement();
		    FwProtocol p=grp.getProtocol(prot);
		    if(p!=null)
		        return p;
		}
	
		return null;
    }
    
    /**
     * @return The resource, created and parsed on first use
     */
    public FwResource getResource()
    {
    	// Built and parsed on the first call, then cached. A clone made before then starts with no
    	// resource.
    	if( resource == null )
    	{
    		resource = new FwResource();
    		resource.parse();
    	}
        return resource;
    }
    
    /**
     * @return The parsed typedef
     */
    public FwType getType()
    {
        return type;
    }
    
    /**
     * Parses the contents of the fwfeed.xml resource
     */
    private void parse()
    {
		// JDOM is probed at runtime so feed parsing still works, through XmlParser, when JDOM is
		// absent.
		boolean isJDOMExists = true;
		try
		{
			Class.forName ("org.jdom.Document");
			Class.forName ("org.jdom.input.SAXBuilder");
		}
		catch ( ClassNotFoundException e )
		{
			isJDOMExists = false;
		}
	
		if(isJDOMExists)
		{
			// JDOM is loaded, use it
		    Document doc=null;
		    try{
				// false makes the builder non-validating.
				SAXBuilder builder=new SAXBuilder(false);
				InputStream in=(fwTestClass!=null?fwTestClass:(fwTestClass=classForName("com.cisco.xdm.data.cbac.feed.FwTest"))).getResourceAsStream(FwFeedKey.feed_file);
				doc=builder.build(in);
				
		    }catch(Throwable t) {
				t.printStackTrace();
				return;
		    }
		    Element root=doc.getRootElement();
		    if(root==null)
		    {
		        System.out.println("FwFeed: Empty root element!");
		        return;
		    }
		    // getChild returns null when a section is missing, and that null is handed to parse
		    // unchanged.
		    Element t=root.getChild(FwFeedKey.tag_typedef);
		    Element d=root.getChild(FwFeedKey.tag_data);
		    type.parse(t);
		    data.parse(d);
		}
		else
		{
			// no JDOM, use parser instead
			// Create XmlParser and XmlHandler objects
		    XmlParser fwParser = new XmlParser();
		    XmlHandler fwHandler = new FwHandler();
		    // Set the default parser to the Fw handler.
		    fwParser.setHandler(fwHandler);

			// Now call parse on the fwfeed.xml file.
			InputStream in=(fwTestClass!=null?fwTestClass:(fwTestClass=classForName("com.cisco.xdm.data.cbac.feed.FwTest"))).getResourceAsStream(FwFeedKey.feed_file);
			try{
		    	fwParser.parse(null, null, in, null);
			}catch (Exception e){
				e.printStackTrace();
			}
			
			// Data was parsed and created at this point.  Retrieve it and put
			// it in our local objects.
			data = ((FwHandler)fwHandler).getFwData();
			type = ((FwHandler)fwHandler).getFwTypes();
		}
    }
    
    /**
     * Parses the contents of the given input stream
     * @param resStream The input stream of data
     */
    private void parse(InputStream resStream)
    {
		// Same as parse(), but reads the caller's stream, which is not closed here.
		boolean isJDOMExists = true;
		try
		{
			Class.forName ("org.jdom.Document");
			Class.forName ("org.jdom.input.SAXBuilder");
		}
		catch ( ClassNotFoundException e )
		{
			isJDOMExists = false;
		}
	
		if(isJDOMExists)
		{
			// JDOM is loaded, use it
		    Document doc=null;
		    try{
				SAXBuilder builder=new SAXBuilder(false);
				doc=builder.build(resStream);
		    }catch(Throwable t) {
				t.printStackTrace();
				return;
		    }
		    Element root=doc.getRootElement();
		    if(root==null)
		    {
		        System.out.println("FwFeed: Empty root element!");
		        return;
		    }
		    Element t=root.getChild(FwFeedKey.tag_typedef);
		    Element d=root.getChild(FwFeedKey.tag_data);
		    type.parse(t);
		    data.parse(d);
		}
		else
		{
			// no JDOM, use parser instead
			// Create XmlParser and XmlHandler objects
		    XmlParser fwParser = new XmlParser();
		    XmlHandler fwHandler = new FwHandler();
		    // Set the default parser to the Fw handler.
		    fwParser.setHandler(fwHandler);

			// Now call parse on the given stream.
			try{
		    	fwParser.parse(null, null, resStream, null);
			}catch (Exception e){
				e.printStackTrace();
			}
			
			// Data was parsed and created at this point.  Retrieve it and put
			// it in our local objects.
			data = ((FwHandler)fwHandler).getFwData();
			type = ((FwHandler)fwHandler).getFwTypes();
		}
    }
    
    /**
     * @return an empty string
     */
    public String toString()
    {
        // Always returns an empty string.
        StringBuffer buf=new StringBuffer();
        return buf.toString();
    }
}
