/*
 * Holds one step of a scripted prompt-and-reply exchange: the step's key, a class name, the output
 * to send, and the key of the step that follows; InteractiveHandler looks steps up by key and
 * follows the next keys.
 */
package com.cisco.xdm.net.cmdsvc;

public class InteractiveData
{
    private String keyName;
    private String className;
    private String nextKey;
    private String outputValue;

    public InteractiveData(String keyName, String className, String nextKey,
                           String value)
    {
        this.keyName = keyName;
        this.className = className;
        this.nextKey = nextKey;
        //
        // If there's no explicit next key, cycle back to this one...
        //
        if (nextKey == null || nextKey.length() == 0)
        {
            this.nextKey = this.keyName;
        }
        this.outputValue = value;
    }

    public String getClassName()
    {
        return(className);
    }

    public String getKeyName()
    {
        return(keyName);
    }

    public String getNextKey()
    {
        // When no next key was given, this is the step's own key, so each later
        // InteractiveHandler.getOutput call sends the same output again.
        return(nextKey);
    }

    public String getOutputValue()
    {
        return(outputValue);
    }
}
