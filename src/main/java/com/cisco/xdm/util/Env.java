package com.cisco.xdm.util;

import com.cisco.xdm.SDMStealth;
import com.cisco.xdm.XDM;
import com.cisco.xdm.gui.XDMFrame;

import java.awt.Frame;
import java.util.ResourceBundle;

/**
 * The environment the engine runs in, as the program that hosts it sets it
 * up: its main window, its main object, the stealth sender and the
 * program's text strings, which are numbered.
 */
public class Env {
	static final String STRINGS = "com.cisco.xdm.util.XDMStrings";

	private static XDM _xdm = null;

	private static SDMStealth _sdm_stealth = null;

	private static ResourceBundle _strings = null;

	/**
	 * Set by the host program when it starts.
	 */
	public static void setXDM(XDM xdm) {
		_xdm = xdm;
	}

	public static XDM getXDM() {
		return _xdm;
	}

	/**
	 * Set by the host program when it runs in stealth mode.
	 */
	public static void set_sdm_stealth(SDMStealth stealth) {
		_sdm_stealth = stealth;
	}

	public static SDMStealth get_sdm_stealth() {
		return _sdm_stealth;
	}

	/**
	 * Return the main window of the program, null if it has none open.
	 */
	public static XDMFrame getMainFrame() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof XDMFrame && frames[i].isDisplayable()) {
				return (XDMFrame) frames[i];
			}
		}
		return null;
	}

	/**
	 * Return the text string of the given number, in the default locale.
	 */
	public static synchronized String getString(int id) {
		if (_strings == null) {
			_strings = ResourceBundle.getBundle(STRINGS);
		}
		return _strings.getString(String.valueOf(id));
	}
}
