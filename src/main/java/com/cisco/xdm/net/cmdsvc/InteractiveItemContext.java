package com.cisco.xdm.net.cmdsvc;

/**
 * Supplies successive responses for one interaction; resetState restarts the sequence from its
 * beginning.
 */
public interface InteractiveItemContext
{
    /**
     * Get interaction key
     * <p>
     *
     *
     * @return the key for the interaction
     */
    public String getKey();

    /**
     * Get interaction response
     * <p>
     *
     * @param state the last token received from the prompt
     *
     * @return response
     */
    public String getOutput(String state);

    /**
     * Reset the state
     * <p>
     * <p>
     */
    public void resetState();
}
