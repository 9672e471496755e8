package com.cisco.xdm.io;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Strips the HTML that a router's web server wraps around the output of an
 * IOS CLI command: keeps only the lines inside the form, dropping the form
 * tags, the lines starting with "complete" or "command" (such as "command
 * completed.") and the empty lines. Works line by line as the stream is
 * read; the result is the same as HTTPService.removeIOSCLIHTML(String) on
 * the whole content.
 */
public class IOSCLIHTMLInputStreamFilter extends FilterInputStream {

    private static final int LF = '\n';

    /** Lines kept and not yet read. */
    private byte[] _buf = new byte[0];

    private int _pos = 0;

    /** True while inside the form. */
    private boolean _isForm = false;

    private boolean _eof = false;

    public IOSCLIHTMLInputStreamFilter(InputStream in) {
        super(in);
    }

    public int read() throws IOException {
        if (!fill()) {
            return -1;
        }
        // Masked so bytes 0x80-0xff come back as 128-255 rather than negative, leaving -1 for the
        // end.
        return _buf[_pos++] & 0xff;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        // Returns at most the rest of the current kept line, even if len is larger.
        int n = Math.min(len, _buf.length - _pos);
        System.arraycopy(_buf, _pos, b, off, n);
        _pos += n;
        return n;
    }

    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n && fill()) {
            int k = (int) Math.min(n - skipped, _buf.length - _pos);
            _pos += k;
            skipped += k;
        }
        return skipped;
    }

    public int available() throws IOException {
        // Counts only the unread part of the current kept line, so it is 0 before the first read.
        return _buf.length - _pos;
    }

    public boolean markSupported() {
        // Each kept line replaces the buffer, so earlier bytes cannot be revisited.
        return false;
    }

    /**
     * Reads lines of the underlying stream until one is kept.
     *
     * @return false at the end of the stream
     */
    private boolean fill() throws IOException {
        // Loops past dropped lines until a kept line is buffered or the underlying stream ends.
        while (_pos >= _buf.length) {
            if (_eof) {
                return false;
            }
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != LF) {
                line.write(c);
            }
            // A last line without a newline is still handled; the next call then reports the end.
            if (c == -1) {
                _eof = true;
            }
            if (line.size() == 0) {
                continue;
            }
            // Tags and prefixes are matched case-insensitively; the form tag lines themselves are
            // dropped.
            String line_lc = line.toString().toLowerCase();
            if (line_lc.startsWith("<form")) {
                _isForm = true;
            } else if (line_lc.startsWith("</form")) {
                _isForm = false;
            } else if (_isForm && !line_lc.startsWith("complete") &&
                       !line_lc.startsWith("command")) {
                // Every kept line ends with "\n", including a last line that had none.
                line.write(LF);
                _buf = line.toByteArray();
                _pos = 0;
            }
        }
        return true;
    }
}
