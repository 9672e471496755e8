/*
 * Contract shared by every ACE kind, exposing its type code, grant flag, remark, service and
 * formatted source and destination, plus two CLI renderings, duplicate detection, ordering
 * comparison and copying from another ACE.
 */
package com.cisco.xdm.data.acl;

public interface ACEInterface {
    public int getACEType();
    
    public String getDestFormated();
    
    public String getExtParameters();
    
    public boolean getGrant();
    
    public String getRemark();
    
    public String getService();
    
    public String getSourceFormated();
    
    public boolean isDuplicateACE(ACEInterface ace);
    
    public String toCLI();
    
    public String toCLI1();
    
    public String toFormatedString();
    
    public int compare(ACEInterface ace);
    
    public void copy(ACEInterface ace);
}
