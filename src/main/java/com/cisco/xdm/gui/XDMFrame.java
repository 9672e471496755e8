package com.cisco.xdm.gui;

import java.awt.Frame;

/**
 * Main window of the program; the dialogs the command services open
 * are owned by it.
 */
public class XDMFrame extends Frame {
}
