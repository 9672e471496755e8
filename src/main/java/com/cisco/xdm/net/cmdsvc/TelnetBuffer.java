package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.lib.expect.TelnetProtocol;
import com.cisco.xdm.commonutils.StringUtils;

import java.io.IOException;

/**
 * Screen buffer of a telnet session to the IOS: the text received so far,
 * split into the completed lines and the line the cursor is on.
 * A carriage return moves the cursor back to the start of the current
 * line, so text written over it replaces what was there.
 * Same as the helper class held inside ConsoleIOSCmdService.
 */
public class TelnetBuffer {
	private TelnetProtocol _tp;
	
	private int _crsX;
	private int _lineCount;
	private StringBuffer _bufferedLines;
	private StringBuffer _currLine;
	
	
	public TelnetBuffer(TelnetProtocol tp) {
		_tp = tp;
		_bufferedLines = new StringBuffer();
		_currLine = new StringBuffer();
	}
	
	
	public void clear() {
		_crsX = 0;
		_currLine.setLength(0);
		_bufferedLines.setLength(0);
	}
	
	
	public String[] getAllLines() {
		return new String[] {_bufferedLines.toString(), _currLine.toString()};
	}
	
	
	public String getBufferedLines() {
		String s = _bufferedLines.toString();
		_bufferedLines.setLength(0);
		return s;
	}
	
	
	public String getCurrLine() {
		return _currLine.toString();
	}
	
	
	public void newLine() {
		_bufferedLines.append(_currLine);
		_bufferedLines.append("\n");
		_crsX = 0;
		_currLine.setLength(0);
	}
	
	
	private void putCharIntoBuffer(char ch) {
		switch(ch) {
			case '\n':
				_bufferedLines.append(_currLine);
				_bufferedLines.append("\n");
				_currLine.setLength(0);
				_lineCount++;
				break;
			case '\r':
				_crsX = 0;
				break;
			default:
				if(_crsX >= _currLine.length()) {
					_currLine.setLength(_crsX + 1);
				}
				_currLine.setCharAt(_crsX, ch);
				_crsX++;
		}
	}
	
	
	public void read() throws IOException {
		String s = readText();
		int n = s.length();
		for(int i = 0 ; i < n ; i++) {
			char ch = s.charAt(i);
			putCharIntoBuffer(ch);
		}
	}
	
	
	/**
	 * Reads the text that has arrived, at most up to the end of a line.
	 * Subclasses reading another kind of session override this and readByte().
	 */
	protected String readText() throws IOException {
		return _tp.readText();
	}
	
	
	protected byte readByte() throws IOException {
		return _tp.readByte();
	}
	
	
	public char readChar() throws IOException {
		char ch;
		
		ch = (char)readByte();
		
		putCharIntoBuffer(ch);
		return ch;
	}
	
	
	public void readln() throws IOException {
		int lc = _lineCount;
		do {
			read();
		} while(lc == _lineCount);
	}
	
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("--------------------------------------------------\n");
		sb.append("|" + _lineCount + ": " + StringUtils.quoted(_bufferedLines.toString()) + "\n");
		sb.append("|" + _crsX + "> " + StringUtils.quoted(_currLine.toString()) + "\n");
		sb.append("--------------------------------------------------\n");
		return sb.toString();
	}
}
