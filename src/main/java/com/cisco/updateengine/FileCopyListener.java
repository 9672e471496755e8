/*
 * Callback to start a progress display, keyed by ID, with title and label.
 */
package com.cisco.updateengine;

public interface FileCopyListener {
	void activateProgressBar(int progressID, String title, String label);
}
