/*
 * Pairs an application with the comma-separated list of files it uses, and splits that list on
 * request.
 */
package com.cisco.updateengine;

import java.util.StringTokenizer;
import java.util.Vector;

public class FileAppMap {
		private String _file; //comma seperated file entries
		private String _app; //application that uses this file

		public Vector getFilesAsVector() {
			Vector vect = new Vector();
			// A null _file throws here. Empty entries between commas are dropped, so ",," gives an
			// empty Vector.
			StringTokenizer tk = new StringTokenizer(_file, ",");
			while (tk.hasMoreTokens()) {
				vect.addElement(tk.nextToken());
			}
			return vect;
		}
		
		public String get_app() {
			return _app;
		}
		public String get_file() {
			return _file;
		}
		public void set_app(String _app) {
			this._app = _app;
		}
		public void set_file(String _file) {
			this._file = _file;
		}
	}
