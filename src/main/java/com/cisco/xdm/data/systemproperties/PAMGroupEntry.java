/*
 * Header row naming a protocol group in PAM's display list, with an optional level.
 */
package com.cisco.xdm.data.systemproperties;

import java.io.Serializable;

public class PAMGroupEntry implements PAMEntryIntf,Serializable
{
    String groupName = "";
    int level;

    public PAMGroupEntry()
    {
    }

    public PAMGroupEntry(String groupName)
    {
        this.groupName = groupName;
    }
    

    public PAMGroupEntry(String groupName, int level)
    {
        this.groupName = groupName;
        this.level = level;
    }

    /**
     * Equality uses the group name alone and ignores level. PAM relies on this to find, test and
     * remove headers by name with Vector indexOf, contains and removeElement.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof PAMGroupEntry))
            return false;

        PAMGroupEntry entry = (PAMGroupEntry)o;
        if (groupName.equals(entry.getGroupName()))
            return true;
        else
            return false;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public int getLevel() {
        return level;
    }

    public boolean isGroup() {
        return true;
    }
}
