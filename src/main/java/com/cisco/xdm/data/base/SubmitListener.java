package com.cisco.xdm.data.base;

/**
 * SubmitListener, each delivery process that will have to wait
 * for the delivery to be completed to continue will pass
 * when creating the delivery component, a listener to the object
 * in charge of the delivery. This event will automatically receive
 * all commands responses, and if during the delivery something goes
 * wrong, and exception object will be sent too.
 */
public interface SubmitListener
{
    /** Sends progress notification to the listener */
    boolean notify(boolean cmd, String desc, String extradesc, int status);
    
    /** 
     * Notifies the listeners that the delivery finished successfully 
     */
    void finish();
    
    /**
     * Notifies that the delivery process aborted, and sends the
     * exception that caused the delivery to fail (if any)
     * @param e exception that caused the failure, can be null if it
     * 			happened without exception related to it
     */
    void abort(Exception e);
}
