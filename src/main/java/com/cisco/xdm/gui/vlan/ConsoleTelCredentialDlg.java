package com.cisco.xdm.gui.vlan;

import com.cisco.xdm.gui.XDMDialog;
import com.cisco.xdm.gui.XDMFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the user name and password a module or router console wants
 * at login, or for its enable password.
 */
public class ConsoleTelCredentialDlg extends XDMDialog {
	
	private JLabel _userNameLabel = new JLabel("Username:");
	private JTextField _userName = new JTextField(20);
	private JLabel _passwdLabel = new JLabel("Password:");
	private JPasswordField _passwd = new JPasswordField(20);
	
	
	public ConsoleTelCredentialDlg(XDMFrame owner, boolean modal) {
		super(owner, modal);
		setTitle("Login");
	}
	
	
	public void clearFields() {
		_userName.setText("");
		_passwd.setText("");
	}
	
	
	protected JComponent createContent() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.WEST;
		
		c.gridx = 0;
		c.gridy = 0;
		panel.add(_userNameLabel, c);
		c.gridx = 1;
		panel.add(_userName, c);
		c.gridx = 0;
		c.gridy = 1;
		panel.add(_passwdLabel, c);
		c.gridx = 1;
		panel.add(_passwd, c);
		return panel;
	}
	
	
	public String getPasswd() {
		return new String(_passwd.getPassword());
	}
	
	
	public String getUserName() {
		return _userName.getText();
	}
	
	
	public void setUserNameEnabled(boolean enabled) {
		_userNameLabel.setEnabled(enabled);
		_userName.setEnabled(enabled);
	}
	
	
	/**
	 * Turns the dialog into the one asking for the enable password.
	 */
	public void useDialogForEnablePwd() {
		setTitle("Enable Password");
		setUserNameEnabled(false);
		_passwdLabel.setText("Enable Password:");
	}
}
