/*
 * Models a loopback interface that keeps no data of its own: it sets its support flags, refuses
 * sub-interfaces, generates no interface-specific commands and counts as configured once the base
 * class has an interface address.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class
Loopback extends XDMInterface
{
        
        public
        Loopback(IfID ifID)
        {
                super(ifID);
                
                // Unlike the service-module interface, indexes 2, 1, 5, 6 and 19 are set to 0
                // here.
                setSupport(0, 1);
                setSupport(2, 0);
                setSupport(3, 1);
                setSupport(1, 0);
                setSupport(4, 1);
                setSupport(5, 0);

                setSupport(6, 
                                0);
                setSupport(19, 
                                0);
                setSupport(18, 
                                1);

                setSupport(21, 1);
                setSupport(26, 1);

                
        }
        
        public boolean
        canSubIf()
        {
                return false;
        }        
        
        // a loopback has no interface specific commands
        protected void
        generateDeltaByThisIf(XDMObject backup, CmdValues cmdValues)
        throws XDMException 
        {
        }        
        
        public boolean
        isConfigured()
        {
                // The answer depends only on the address returned by getIpAddr.
                IfIPAddress ipAddr = getIpAddr();
                if (ipAddr == null){
                        return false;
                }else{
                        return true;
                }
        }
}
