package com.cisco.xdm.net.cmdsvc;

import java.util.Hashtable;

/**
 * Replays outputs along a chain of keys, starting at the first key added; each getOutput call
 * advances one step.
 */
public class InteractiveHandler implements InteractiveItemContext
{
    private String key;
    private String initialState = "";
    private String currentKey = "";
    private Hashtable stateMap = new Hashtable();

    public InteractiveHandler(String key)
    {
        this.key = key;
    }

    public void addInteractiveItem(String keyName, String className,
                                   String nextKey, String value)
    {
        InteractiveData data = new InteractiveData(keyName, className,
                                                   nextKey, value);
        // Re-adding a key replaces its item; the start key stays the first distinct key added.
        stateMap.put(keyName, data);

        //
        // Capture the state of the first item as the initial state...
        //
        if (stateMap.size() == 1)
        {
            initialState = keyName;
            currentKey = keyName;
        }
    }

    /**
     * Get interaction key
     * <p>
     *
     *
     * @return the key for the interaction
     */
    public String getKey()
    {
        return(key);
    }

    /**
     * Get interaction response
     * <p>
     *
     * @param state the last token received
     *
     * @return the response
     */
    public String getOutput(String state)
    {
        //
        // Use the stored info to move to the next state...
        //
        InteractiveData data = (InteractiveData)(stateMap.get(currentKey));
        // Needs at least one item, and every nextKey must name an added key. The state argument is
        // never consulted.
        String output = data.getOutputValue();
        currentKey = data.getNextKey();
        return(output);
    }

    /**
     * Reset the state
     * <p>
     * <p>
     */
    public void resetState()
    {
        //
        // Reset to the initial state...
        //
        currentKey = initialState;
    }
}
