package com.cisco.xdm.net.cmdsvc;

/**
 * Answers the prompts of the delete command RcpDelivery runs to remove
 * the uploaded file from the device: the file name and the confirmation
 * are accepted with Enter.
 */
final class RcpDeliveryClosure implements PromptHandlerIf {
   public String handle(String[] devOutput) {
      String lastLine = devOutput[devOutput.length - 1].toLowerCase();

      if (lastLine.indexOf("delete filename") > -1) return CRLF;
      if (lastLine.indexOf("[confirm]") > -1)       return CRLF;
      return null;
   }
}
