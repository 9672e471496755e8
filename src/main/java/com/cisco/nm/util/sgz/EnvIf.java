/*
 * Declares one interface through which file, socket, process, URL-stream, printing,
 * system-property, image-loading and painting operations are requested from a supplied environment
 * object, together with lifecycle calls (init, start, stop, destroy) and exit. Callers hold an
 * EnvIf and invoke these methods instead of calling the underlying Java APIs themselves.
 */
package com.cisco.nm.util.sgz;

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
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Properties;

public interface EnvIf {
    public Object callJavaScript(String funcName, Object args[]);

    public ClassLoader createClassLoader();

    public Dialog createDialog(Frame parent);

    /**
     * The concrete stream types in the return values mean an implementation must hand back real
     * FileInputStream and FileOutputStream objects.
     */
    public FileInputStream createFileInputStream(File file)
                throws FileNotFoundException;

    public FileOutputStream createFileOutputStream(File file)
                throws IOException;

    public Frame createFrame();

    public Socket createSocket(String hostName, int port) throws IOException;

    public void destroy();

    public Process exec(String cmdarray[], String envp[]) throws IOException;

    public void exit(int status);

    public boolean fileDelete(File file);

    public boolean fileExists(File file);

    public String[] fileList(File file);

    public boolean fileMkdirs(File file);

    /**
     * Declared void, unlike File.renameTo, so callers get no success result and must check with
     * fileExists.
     */
    public void fileRenameTo(File oldFile, File newFile);

    public String getBrowserAppName();

    public InputStream getInputStreamFromURLConnection(URLConnection conn)
                throws IOException;

    public InetAddress getLocalHost() throws UnknownHostException;

    public OutputStream getOutputStreamFromURLConnection(URLConnection conn)
                throws IOException;

    public PrintJob getPrintJob(Toolkit toolkit, Frame frame, String jobtitle,
            Properties props);

    public String getSystemProperty(String key);

    public void init();

    public String initCache(String dirName);

    public Image loadImage(String name);

    /**
     * These signatures match java.awt.Component's paint, update and repaint overloads.
     */
    public void paint(Graphics g);

    public void repaint();

    public void repaint(int x, int y, int width, int height);

    public void repaint(long tm);

    public void repaint(long tm, int x, int y, int width, int height);

    /**
     * Accepting goes through the interface too, so an implementation can control how incoming
     * connections are obtained.
     */
    public Socket socketAccept(ServerSocket socket) throws IOException;

    public void start();

    public void stop();

    public void update(Graphics g);
}
