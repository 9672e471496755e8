/*
 * Read accessors for a port-map entry, with isGroup telling group items apart from ordinary
 * entries.
 */
package com.cisco.xdm.data.systemproperties;

public interface PAMCommonEntry extends PAMEntryIntf
{   
    public String getDescription();

    public String getL4Protocol();
    
    public int getList();
    
    public String getPorts();

    public String getProtocol();
    
    public int getType();

    public boolean isGroup();
    
    public boolean isReadOnly();
}
