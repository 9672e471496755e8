/*
 * STAND-IN, NOT PART OF THE PRODUCT: the router stand-in's flash: file system,
 * a folder on disk (from the settings), so that dir, show flash:, copy,
 * delete and more act on real files. The size of the device comes from the
 * settings; the free space is that size less the files.
 */
package routerstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Flash {

	private File _dir;
	private long _size;
	private String _name;

	public Flash(File dir, long size, String name) {
		_dir = dir;
		_size = size;
		_name = name;
		_dir.mkdirs();
	}

	public String getName() {
		return _name;
	}

	/** the file of "flash:x", "flash:/x" or "x"; null for another file system */
	public File file(String path) {
		String p = path;
		if (p.startsWith(_name + ":")) {
			p = p.substring(_name.length() + 1);
		} else if (p.indexOf(':') >= 0) {
			return null;
		}
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		if (p.length() == 0 || p.indexOf("..") >= 0) {
			return null;
		}
		return new File(_dir, p);
	}

	public boolean isDevice(String path) {
		return path.equals(_name + ":") || path.equals(_name + ":/");
	}

	private File[] files() {
		File[] f = _dir.listFiles();
		if (f == null) {
			f = new File[0];
		}
		Arrays.sort(f);
		return f;
	}

	private long used() {
		long u = 0;
		File[] f = files();
		for (int i = 0; i < f.length; i++) {
			u += f[i].length();
		}
		return u;
	}

	private static String date(File f, String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.US);
		// Times are always printed in UTC with "+00:00" here, whereas IOS prints them in the
		// router's configured clock time zone.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(new Date(f.lastModified()));
	}

	private static String pad(String s, int width) {
		StringBuffer sb = new StringBuffer();
		for (int i = s.length(); i < width; i++) {
			sb.append(' ');
		}
		return sb.append(s).toString();
	}

	/** "dir flash:" */
	public synchronized String dir() {
		StringBuffer sb = new StringBuffer();
		sb.append("Directory of ").append(_name).append(":/\r\n\r\n");
		File[] f = files();
		if (f.length == 0) {
			sb.append("No files in directory\r\n");
		}
		for (int i = 0; i < f.length; i++) {
			sb.append(pad(String.valueOf(i + 1), 5)).append(f[i].isDirectory() ? "  drw-" : "  -rw-")
					.append(pad(String.valueOf(f[i].length()), 12)).append("  ")
					.append(date(f[i], "MMM d yyyy HH:mm:ss")).append(" +00:00  ").append(f[i].getName()).append("\r\n");
		}
		sb.append("\r\n").append(_size).append(" bytes total (").append(_size - used()).append(" bytes free)\r\n");
		return sb.toString();
	}

	/** "show flash:" */
	public synchronized String show() {
		File[] f = files();
		if (f.length == 0) {
			return "\r\nNo files on device\r\n\r\n" + _size + " bytes available (0 bytes used)\r\n";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("-#- --length-- -----date/time------ path\r\n");
		for (int i = 0; i < f.length; i++) {
			sb.append(String.valueOf(i + 1)).append(pad(String.valueOf(f[i].length()), 13 - String.valueOf(i + 1).length()))
					.append(' ').append(date(f[i], "MMM dd yyyy HH:mm:ss")).append(" +00:00 ").append(f[i].getName()).append("\r\n");
		}
		long used = used();
		sb.append("\r\n").append(_size - used).append(" bytes available (").append(used).append(" bytes used)\r\n");
		return sb.toString();
	}

	public synchronized byte[] read(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			byte[] b = new byte[(int) f.length()];
			int n = 0, r;
			while (n < b.length && (r = in.read(b, n, b.length - n)) > 0) {
				n += r;
			}
			return b;
		} finally {
			in.close();
		}
	}

	/** false when the file does not fit in the free space */
	public synchronized boolean write(File f, byte[] data) throws IOException {
		long old = f.exists() ? f.length() : 0;
		if (data.length - old > _size - used()) {
			return false;
		}
		OutputStream out = new FileOutputStream(f);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return true;
	}

	public synchronized boolean delete(File f) {
		return f.isFile() && f.delete();
	}
}
