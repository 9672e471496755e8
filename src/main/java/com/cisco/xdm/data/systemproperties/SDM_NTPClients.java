/*
 * Collects NTP client entries in a hash collection keyed by address plus key number, and holds a
 * flag for the NTP authentication command.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class SDM_NTPClients extends XDMHashCollection {
    /**
     * The flag is static, so every instance shares it.
     */
    private static boolean isNTPAuthCommand = false;

	//
	// Constructor
	//___________________________________________________________________________
	public SDM_NTPClients(XDMObject parent) 
	{
		super(parent);
	}
    //
    // Public Methods
    //___________________________________________________________________________
    public boolean getNTPAuthCommand() 
    {
       return isNTPAuthCommand;
    }
    
	public synchronized XDMObject put(SDM_NTPClient objSDM_NTPClient) throws XDMException 
	{
		if (objSDM_NTPClient == null) 
		{
			throw new XDMException(4);
		}
		return super.put(new StringBuffer(String.valueOf(objSDM_NTPClient.getNTPAddress())).append(objSDM_NTPClient.getKeyNumber()).toString(), objSDM_NTPClient);

	}
	
	public synchronized XDMObject put(Object key, XDMObject value) 
	{
        // Returns null without adding for a null key, a null value, or any value that is not an
        // SDM_NTPClient, whereas the typed put throws on null.
        if (key != null && value != null && value instanceof SDM_NTPClient) 
        {
            return super.put(key, value);
        } 
        else 
        {
            return null;
        }
    }

    public synchronized Object remove(Object strNTPAddress) 
    {
        return super.remove(strNTPAddress);
    }
    
    public void setNTPAuthCommand(boolean flag)
    {
        isNTPAuthCommand = flag;
    }
}
