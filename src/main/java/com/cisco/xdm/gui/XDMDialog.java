package com.cisco.xdm.gui;

import com.cisco.xdm.commonutils.Log;

import java.awt.AWTError;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base of the program's OK/Cancel dialogs. The window is only built when
 * the dialog is shown, and dropped when it closes, so a dialog can be
 * created where there is no display; doModal() then returns CANCEL without
 * showing anything.
 */
public class XDMDialog {
	
	public final static int CANCEL = 0;
	public final static int OK = 1;
	
	private Frame _owner;
	private boolean _modal;
	private String _title = "";
	private JDialog _dialog;
	private int _result = CANCEL;
	
	
	public XDMDialog(Frame owner, boolean modal) {
		_owner = owner;
		_modal = modal;
	}
	
	
	/**
	 * The fields of the dialog, shown above the OK and Cancel buttons; made
	 * anew each time the dialog is shown.
	 */
	protected JComponent createContent() {
		return new JPanel();
	}
	
	
	private void createDialog() {
		_dialog = new JDialog(_owner, _title, _modal);
		// Closing the window goes through onCancel, so it counts as Cancel.
		_dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		_dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		});
		
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOK();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		
		_dialog.getContentPane().setLayout(new BorderLayout());
		_dialog.getContentPane().add(createContent(), BorderLayout.CENTER);
		_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter presses OK.
		_dialog.getRootPane().setDefaultButton(okButton);
	}
	
	
	/**
	 * Shows the dialog and waits until it is closed.
	 * @return OK or CANCEL, the button the user closed it with
	 */
	public int doModal() {
		// Reset so a dialog shown again starts as Cancel, and a dialog that cannot be shown
		// reports Cancel.
		_result = CANCEL;
		if(GraphicsEnvironment.isHeadless()) {
			Log.getLog().info("XDMDialog: no display to show \"" + _title + "\", canceled");
			return _result;
		}
		try {
			createDialog();
		} catch(AWTError e) {
			Log.getLog().info("XDMDialog: no display to show \"" + _title + "\", canceled");
			return _result;
		}
		_dialog.pack();
		_dialog.setLocationRelativeTo(_owner);
		// Always modal, whatever the constructor got, so setVisible blocks until onOK or onCancel
		// hides the window.
		_dialog.setModal(true);
		_dialog.setVisible(true);
		// Disposed and dropped so the next doModal builds a fresh window and fresh content.
		_dialog.dispose();
		_dialog = null;
		return _result;
	}
	
	
	public void onCancel() {
		_result = CANCEL;
		// _dialog is null before the dialog is shown and after it is closed.
		if(_dialog != null) {
			_dialog.setVisible(false);
		}
	}
	
	
	protected void onOK() {
		_result = OK;
		if(_dialog != null) {
			_dialog.setVisible(false);
		}
	}
	
	
	protected void setTitle(String title) {
		_title = title;
	}
}
