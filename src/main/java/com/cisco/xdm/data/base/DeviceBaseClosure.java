/*
 * Prompt handler that answers a device prompt with Enter when the last output line contains
 * "[confirm]" in any case, and returns null otherwise; it expects at least one line.
 */
package com.cisco.xdm.data.base;

import com.cisco.xdm.net.cmdsvc.PromptHandlerIf;

/**
 * Handles the confirmation prompts
 */
final class DeviceBaseClosure implements PromptHandlerIf {
    public String handle(String[] devOutput) {
        String lastLine = devOutput[devOutput.length - 1].toLowerCase();
        
        int confirm_pos = lastLine.indexOf("[confirm]"); 
        if (confirm_pos > -1){
            return "\r\n"; // answer the prompt with Enter
        }
            
        return null;  
    }
}
