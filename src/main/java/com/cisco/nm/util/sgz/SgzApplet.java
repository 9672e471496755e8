/*
 * Routes file, socket, process, URL, printing, property and exit operations through one static
 * point: each such method calls the matching method on the shared _Env when it is set, and
 * otherwise makes the plain JDK call. A few helpers (JavaScript calls, dialogs, frames, browser
 * name) go only through _Env, so _Env must be set before they are used. Static fields also hold
 * the outer applet, the cache directory and the cache error, which getters read back, plus a
 * swappable JavaScript call handler. Subclasses supply the init, start, stop and destroy
 * lifecycle, while the paint and repaint hooks do nothing.
 */
package com.cisco.nm.util.sgz;

import com.cisco.xdm.CounterpointSDMApplet;

import java.applet.Applet;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Properties;

public abstract class SgzApplet {
    /**
     * All of these are static, so every caller and subclass shares one copy; this class only reads
     * them, except _JavaScriptCallHandler, which registerJavaScriptCallHandler replaces.
     */
    static Applet _OuterApplet;
    static String _CacheDir;
    static Exception _CacheException;
    /**
     * When null, each null-checked method below falls back to the direct JDK call; when set, those
     * calls are handed to it instead.
     */
    static EnvIf _Env;
    static FileNameMap _JavaScriptCallHandler;

    /**
     * There is no null check here, so with _Env unset this throws NullPointerException, as do
     * createDialog, createFrame and getBrowserAppName.
     */
    public static Object callJavaScript(String method, Object[] params) {
        return _Env.callJavaScript(method, params);
    }

    public static Dialog createDialog(Frame parent) {
        return _Env.createDialog(parent);
    }

    public static FileInputStream createFileInputStream(File f) throws FileNotFoundException {
        if (_Env == null) {
            return new FileInputStream(f);
        }
        return _Env.createFileInputStream(f);
    }

    public static FileOutputStream createFileOutputStream(File f) throws IOException {
        if (_Env == null) {
            return new FileOutputStream(f);
        }
        return _Env.createFileOutputStream(f);
    }

    public static Frame createFrame() {
        return _Env.createFrame();
    }

    public static Socket createSocket(String host, int port) throws IOException {
        if (_Env == null) {
            return new Socket(InetAddress.getByName(host), port);
        }
        return _Env.createSocket(host, port);
    }

    public abstract void destroy();

    public static Process exec(String[] cmdarray, String[] envp) throws IOException {
        if (_Env == null) {
            return Runtime.getRuntime().exec(cmdarray, envp);
        }
        return _Env.exec(cmdarray, envp);
    }

    /**
     * With no _Env this ends the JVM; otherwise it delegates to _Env.exit.
     */
    public static void exit(int status) {
        if (_Env == null) {
            System.exit(status);
        } else {
            _Env.exit(status);
        }
    }

    public static boolean fileDelete(File f) {
        if (_Env == null) {
            return f.delete();
        }
        return _Env.fileDelete(f);
    }

    public static boolean fileExists(File f) {
        if (_Env == null) {
            return f.exists();
        }
        return _Env.fileExists(f);
    }

    public static String[] fileList(File f) {
        if (_Env == null) {
            return f.list();
        }
        return _Env.fileList(f);
    }

    public static boolean fileMkdirs(File f) {
        if (_Env == null) {
            return f.mkdirs();
        }
        return _Env.fileMkdirs(f);
    }

    public static String getBrowserAppName() {
        return _Env.getBrowserAppName();
    }

    public static String getCacheDir() {
        return _CacheDir;
    }

    public static Exception getCacheException() {
        return _CacheException;
    }

    public static Applet getEffectiveApplet() {
        return _OuterApplet;
    }

    public static InputStream getInputStreamFromURLConnection(URLConnection conn) throws IOException {
        if (_Env == null) {
            return conn.getInputStream();
        }
        return _Env.getInputStreamFromURLConnection(conn);
    }

    public static InetAddress getLocalHost() throws UnknownHostException {
        if (_Env == null) {
            return InetAddress.getLocalHost();
        }
        return _Env.getLocalHost();
    }

    public static OutputStream getOutputStreamFromURLConnection(URLConnection conn) throws IOException {
        if (_Env == null) {
            return conn.getOutputStream();
        }
        return _Env.getOutputStreamFromURLConnection(conn);
    }

    public static PrintJob getPrintJob(Toolkit toolkit, Frame frame, String jobtitle, Properties props) {
        if (_Env == null) {
            return toolkit.getPrintJob(frame, jobtitle, props);
        }
        return _Env.getPrintJob(toolkit, frame, jobtitle, props);
    }

    public static String getSystemProperty(String key) {
        if (_Env == null) {
            return System.getProperty(key);
        }
        return _Env.getSystemProperty(key);
    }

    public abstract void init();

    /**
     * Without _Env, this looks for a language-specific copy first: with language "de" and name
     * "logo.gif" it tries "de/logo.gif" relative to clazz. It uses plain "logo.gif" when that copy
     * is absent or when the language is null or "en".
     */
    public static Image loadImage(Class clazz, String name) {
        try {
            if (_Env == null) {
                String lang = CounterpointSDMApplet.getLanguage();
                if (lang == null || lang.equalsIgnoreCase("en")) {
                    return Toolkit.getDefaultToolkit().getImage(clazz.getResource(name));
                }
                URL url = clazz.getResource(new StringBuffer(String.valueOf(lang)).append("/").append(name).toString());
                if (url == null) {
                    return Toolkit.getDefaultToolkit().getImage(clazz.getResource(name));
                }
                return Toolkit.getDefaultToolkit().getImage(clazz.getResource(new StringBuffer(String.valueOf(lang)).append("/").append(name).toString()));
            }
            // For _Env, a relative name is prefixed with the class's package path, so class a.b.C
            // with "x.gif" gives "a/b/x.gif"; an empty name throws here and lands in the catch.
            if (name.charAt(0) != '/') {
                String dir = clazz.getName().replace('.', '/');
                int p = dir.lastIndexOf(47);
                if (p > -1) {
                    name = new StringBuffer(String.valueOf(dir.substring(0, p + 1))).append(name).toString();
                }
            }
            return _Env.loadImage(name);
        } catch (Exception e) {
            e.printStackTrace();
            return Toolkit.getDefaultToolkit().getImage(clazz.getResource(name));
        }
    }

    /**
     * Painting, repaint and update requests are no-ops here, so subclasses that draw must override
     * them.
     */
    public void paint(Graphics g) {
    }

    /**
     * Returns the handler being replaced so a caller can restore it later; passing null clears it.
     */
    public static FileNameMap registerJavaScriptCallHandler(FileNameMap h) {
        FileNameMap oh = _JavaScriptCallHandler;
        _JavaScriptCallHandler = h;
        return oh;
    }

    public void repaint() {
    }

    public void repaint(int x, int y, int width, int height) {
    }

    public void repaint(long tm) {
    }

    public void repaint(long tm, int x, int y, int width, int height) {
    }

    public static Socket socketAccept(ServerSocket socket) throws IOException {
        if (_Env == null) {
            return socket.accept();
        }
        return _Env.socketAccept(socket);
    }

    public abstract void start();

    public abstract void stop();

    public void update(Graphics g) {
    }
}
