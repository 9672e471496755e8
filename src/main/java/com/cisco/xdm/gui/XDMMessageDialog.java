package com.cisco.xdm.gui;

import com.cisco.xdm.commonutils.Log;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Message box of the program.
 */
public class XDMMessageDialog {
	
	/**
	 * Shows the message and waits until the user closes it; where there is
	 * no display the message is only logged.
	 * @param messageType a JOptionPane message type (1 = information)
	 */
	public static void showMessage(Frame owner, String message, int messageType) {
		Log.getLog().info("XDMMessageDialog: " + message);
		if(GraphicsEnvironment.isHeadless()) {
			return;
		}
		JOptionPane.showMessageDialog(owner, message,
			UIManager.getString("OptionPane.messageDialogTitle"), messageType);
	}
}
