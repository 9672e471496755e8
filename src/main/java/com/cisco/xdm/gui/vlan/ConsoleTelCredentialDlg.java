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
 * at login, or for its enable password. The fields are kept as text and
 * only put into Swing fields while the dialog is shown.
 */
public class ConsoleTelCredentialDlg extends XDMDialog {
	
	private String _userNameText = "";
	private String _passwdText = "";
	private String _passwdLabelText = "Password:";
	private boolean _userNameEnabled = true;
	
	private JTextField _userName;
	private JPasswordField _passwd;
	
	
	public ConsoleTelCredentialDlg(XDMFrame owner, boolean modal) {
		super(owner, modal);
		setTitle("Login");
	}
	
	
	public void clearFields() {
		_userNameText = "";
		_passwdText = "";
	}
	
	
	protected JComponent createContent() {
		JLabel userNameLabel = new JLabel("Username:");
		_userName = new JTextField(_userNameText, 20);
		userNameLabel.setEnabled(_userNameEnabled);
		_userName.setEnabled(_userNameEnabled);
		JLabel passwdLabel = new JLabel(_passwdLabelText);
		_passwd = new JPasswordField(_passwdText, 20);
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.WEST;
		
		c.gridx = 0;
		c.gridy = 0;
		panel.add(userNameLabel, c);
		c.gridx = 1;
		panel.add(_userName, c);
		c.gridx = 0;
		c.gridy = 1;
		panel.add(passwdLabel, c);
		c.gridx = 1;
		panel.add(_passwd, c);
		return panel;
	}
	
	
	protected void onOK() {
		_userNameText = _userName.getText();
		_passwdText = new String(_passwd.getPassword());
		super.onOK();
	}
	
	
	public String getPasswd() {
		return _passwdText;
	}
	
	
	public String getUserName() {
		return _userNameText;
	}
	
	
	public void setUserNameEnabled(boolean enabled) {
		_userNameEnabled = enabled;
	}
	
	
	/**
	 * Turns the dialog into the one asking for the enable password.
	 */
	public void useDialogForEnablePwd() {
		setTitle("Enable Password");
		setUserNameEnabled(false);
		_passwdLabelText = "Enable Password:";
	}
}
