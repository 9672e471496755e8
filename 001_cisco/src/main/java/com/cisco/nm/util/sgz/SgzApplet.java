/*
 * A static facade routes platform-level work (files, sockets, processes, URL streams, printing,
 * system properties, image loading and exit) through one shared EnvIf held in _Env, or through the
 * JDK when that field is null. Every static method reads the same static fields, so installing or
 * clearing _Env changes behaviour for all callers at once. Subclasses supply the
 * init/start/stop/destroy lifecycle, while the painting methods are empty.
 */
package com.cisco.nm.util.sgz;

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
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Properties;

// Forwards environment operations to the installed EnvIf; many of them fall
// back to plain JDK calls when no environment is installed.

public abstract class SgzApplet {
    /**
     * Shared applet handed out unchanged by getEffectiveApplet.
     */
    static Applet _OuterApplet;
    static String _CacheDir;
    static Exception _CacheException;
    /**
     * A null value selects the JDK fallback branch in the methods that test it.
     */
    static EnvIf _Env;
    /**
     * Single handler slot, replaced by registerJavaScriptCallHandler.
     */
    static FileNameMap _JavaScriptCallHandler;

    /**
     * Like createDialog, the two file-stream factories, createFrame, fileExists and
     * getBrowserAppName, this delegates without a null test, so _Env must be installed before it
     * is called.
     */
    public static Object callJavaScript(String funcName, Object args[]) {
        return _Env.callJavaScript(funcName, args);
    }

    public static Dialog createDialog(Frame parent) {
        return _Env.createDialog(parent);
    }

    public static FileInputStream createFileInputStream(File file)
                throws FileNotFoundException {
        return _Env.createFileInputStream(file);
    }

    public static FileOutputStream createFileOutputStream(File file)
                throws IOException {
        return _Env.createFileOutputStream(file);
    }

    public static Frame createFrame() {
        return _Env.createFrame();
    }

    /**
     * With no environment, the host name is resolved first; an unknown name throws
     * UnknownHostException, which is an IOException.
     */
    public static Socket createSocket(String hostName, int port)
                throws IOException {
        if (_Env == null)
            return new Socket(InetAddress.getByName(hostName), port);
        else
            return _Env.createSocket(hostName, port);
    }

    public abstract void destroy();

    public static Process exec(String cmdarray[], String envp[])
                throws IOException {
        if (_Env == null)
            return Runtime.getRuntime().exec(cmdarray, envp);
        else
            return _Env.exec(cmdarray, envp);
    }

    /**
     * Without an environment this ends the whole JVM and does not return.
     */
    public static void exit(int status) {
        if (_Env == null)
            System.exit(status);
        else
            _Env.exit(status);
    }

    public static boolean fileDelete(File file) {
        if (_Env == null)
            return file.delete();
        else
            return _Env.fileDelete(file);
    }

    public static boolean fileExists(File file) {
        return _Env.fileExists(file);
    }

    /**
     * The JDK fallback returns null when the path is not a directory or cannot be read.
     */
    public static String[] fileList(File file) {
        if (_Env == null)
            return file.list();
        else
            return _Env.fileList(file);
    }

    public static boolean fileMkdirs(File file) {
        if (_Env == null)
            return file.mkdirs();
        else
            return _Env.fileMkdirs(file);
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

    public static InputStream getInputStreamFromURLConnection(
                URLConnection conn) throws IOException {
        if (_Env == null)
            return conn.getInputStream();
        else
            return _Env.getInputStreamFromURLConnection(conn);
    }

    public static InetAddress getLocalHost() throws UnknownHostException {
        if (_Env == null)
            return InetAddress.getLocalHost();
        else
            return _Env.getLocalHost();
    }

    public static OutputStream getOutputStreamFromURLConnection(
                URLConnection conn) throws IOException {
        if (_Env == null)
            return conn.getOutputStream();
        else
            return _Env.getOutputStreamFromURLConnection(conn);
    }

    public static PrintJob getPrintJob(Toolkit toolkit, Frame frame,
            String jobtitle, Properties props) {
        if (_Env == null)
            return toolkit.getPrintJob(frame, jobtitle, props);
        else
            return _Env.getPrintJob(toolkit, frame, jobtitle, props);
    }

    public static String getSystemProperty(String key) {
        if (_Env == null)
            return System.getProperty(key);
        else
            return _Env.getSystemProperty(key);
    }

    public abstract void init();

    /**
     * The JDK branch lets Class.getResource resolve the name against the class's package. The
     * environment branch receives only a string, so it makes the name package-relative itself
     * before delegating.
     */
    public static Image loadImage(Class clazz, String name) {
        if (_Env == null)
            return Toolkit.getDefaultToolkit().getImage(clazz.getResource(name));
        else {
            // Only names without a leading slash are rewritten, and an empty name fails here on
            // charAt(0). Example: class com.cisco.nm.util.sgz.SgzApplet with "icon.gif" becomes
            // "com/cisco/nm/util/sgz/icon.gif", with no leading slash added.
            if (name.charAt(0) != '/') {
                String dir = clazz.getName().replace('.', '/');
                int slashIndex = dir.lastIndexOf('/');
                // A class in the default package has no slash in its name, so the name is passed
                // on unchanged.
                if (slashIndex > -1)
                    name = dir.substring(0, slashIndex + 1) + name;
            }
            return _Env.loadImage(name);
        }
    }

    /**
     * This and the repaint and update overloads do nothing, so drawing requests made on this
     * object have no effect.
     */
    public void paint(Graphics g) {
    }

    /**
     * Returns the previous handler, which is null on first use, so a caller can later restore it
     * by registering it again.
     */
    public static FileNameMap registerJavaScriptCallHandler(
            FileNameMap handler) {
        FileNameMap oldHandler = _JavaScriptCallHandler;
        _JavaScriptCallHandler = handler;
        return oldHandler;
    }

    public void repaint() {
    }

    public void repaint(int x, int y, int width, int height) {
    }

    public void repaint(long tm) {
    }

    public void repaint(long tm, int x, int y, int width, int height) {
    }

    /**
     * Blocks until a connection arrives, either directly or through the environment.
     */
    public static Socket socketAccept(ServerSocket socket) throws IOException {
        if (_Env == null)
            return socket.accept();
        else
            return _Env.socketAccept(socket);
    }

    public abstract void start();

    public abstract void stop();

    public void update(Graphics g) {
    }
}
