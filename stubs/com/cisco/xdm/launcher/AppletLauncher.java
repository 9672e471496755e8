/*
 * STAND-IN, NOT PART OF THE PRODUCT: it stands in for the browser's Java
 * plug-in that hosted the applet. It makes a java.applet.Applet whose
 * AppletStub serves the applet parameters from system properties of the
 * same name, sets it as SgzApplet's effective applet, and calls init() and
 * start() of CounterpointSDMApplet; as there is no page to stay on, main()
 * then leaves it with stop() and destroy(), as the plug-in does when the
 * page is left. That is all.
 *
 * Parameters (system properties):
 *   -DcmdsvcProt=telnet|http|https|ssh|console|file
 *   -DcmdsvcHost=127.0.0.1   (for "file": the demo name, see
 *                             /com/cisco/demo/<host>.xml)
 *   -DcmdsvcPort=2323  -DcmdsvcUser=admin  -DcmdsvcPass=cisco
 *   -Dlang=en  -DcmdsvcTrace=true  -Dsshd=true   (optional)
 * Without a display, java.awt.headless=false is set, so that the Applet
 * (an AWT Panel that is never shown) can be made.
 */
package com.cisco.xdm.launcher;

import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.CounterpointSDMApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.Field;
import java.net.URL;

public class AppletLauncher {

	public static void main(String[] args) throws Exception {
		CounterpointSDMApplet sdm = start();
		sdm.stop();
		sdm.destroy();
	}

	/**
	 * Makes the applet and starts it, as the plug-in does when the page opens.
	 */
	public static CounterpointSDMApplet start() throws Exception {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "false");
		}
		Applet applet = new Applet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return getCodeBase();
			}

			public URL getCodeBase() {
				try {
					return new URL("http://" + System.getProperty("cmdsvcHost", "127.0.0.1") + "/");
				} catch (Exception e) {
					return null;
				}
			}

			public String getParameter(String name) {
				return System.getProperty(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		// SgzApplet keeps the effective applet in a package-private field
		Field outer = SgzApplet.class.getDeclaredField("_OuterApplet");
		outer.setAccessible(true);
		outer.set(null, applet);

		CounterpointSDMApplet sdm = new CounterpointSDMApplet();
		sdm.init();
		sdm.start();
		return sdm;
	}
}
