/*
 * Reads little-endian integers, colours, points, fixed-width strings and text blocks from a byte
 * array through one moving cursor. Each read advances the cursor by the bytes it consumed; setPos
 * and skip move it directly, which the overlay parsers use to jump between records. Only readBytes
 * and readStringArray check bounds up front; other reads past the end fail with an index exception
 * from the array or String constructor.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RawDataReader {
	
	private final byte[] source;
	private int pos = 0;
	private static final Log log = LogFactory.getLog(RawDataReader.class);
	
	public RawDataReader(byte[] source) {
		this.source = source;
	}
	
	public int getPos() {
		return pos;
	}
	
	public boolean readBoolean() {
		return readInt(1) > 0;
	}
	
	public byte[] readBytes(int len) {
		checkLength(len);
		byte[] buf = new byte[len];
		System.arraycopy(source, pos, buf, 0, len);
		pos += len;
		return buf;
	}
	
	public Color readColor() {
		// Three bytes give red, green and blue; the fourth byte is padding and is skipped.
		Color color = new Color(readInt(1), readInt(1), readInt(1));		
		pos++;
		return color;
	}
	
	public Dimension readDimension() {
		return new Dimension(readInt(2), readInt(2));
	}
	
	public int readInt(int numBytes) {
		int i = 0;
		// Bytes are combined from the last down to the first, so the first byte is least
		// significant: 0x34 0x12 read with numBytes 2 gives 0x1234.
		for(int j = numBytes -1; j >= 0; j--) {
			i <<= 8;						
			int tmp = source[pos + j];
			// Java bytes are signed; adding 256 turns 0xFF from -1 back into 255.
			if(tmp < 0)
				tmp += 256;
			i |= tmp;
	    }		
		pos += numBytes;
	    return i;
	}
	
	public int readSignedInt() {
		int i = readInt(2); 
		// Reinterprets the 16-bit value as two's complement, so 65535 becomes -1.
		if(i > 32767)
			i = i - 65536;		
		return i;
	}
	
	public Point readPoint() {
		return new Point(readInt(4), readInt(4));
	}
	
	public String readString(int len) {
		String str = new String(source, pos, len);
		// trim drops the zero padding of fixed-width fields along with spaces, since both are at
		// or below U+0020.
		str = str.trim();
		pos += len;
		return str;
	}
	
	public String readString(String encoding, int len) {
		String str;
		if(encoding != null) {
			try {
				str = new String(source, pos, len, encoding);
			} catch (UnsupportedEncodingException e) {
				log.debug(e);
				str = new String(source, pos, len);
			}
		} else {
			str = new String(source, pos, len);
		}
		str = str.trim();
		pos += len;
		return str;
	}
	
	public String[] readStringArray(String encoding, int len) {
		StringBuilder strBuffer = new StringBuilder();		
		ArrayList<String> vresult = new ArrayList<String>();
		checkLength(len);
		byte[] buffer = new byte[len];		
		System.arraycopy(source, pos, buffer, 0, len);
		pos += len;
		if (encoding != null) {
			try {
				int endpos, startpos = 0;
				// Split on LF, dropping a CR right before it; the bytes a CR LF b yield lines a
				// and b.
				for (int i = 0; i < buffer.length; i++) {
					if (buffer[i] == 10) {
						if (i > 0 && buffer[i - 1] == 13)
							endpos = i - 1;
						else
							endpos = i;
						vresult.add(new String(buffer, startpos, endpos - startpos, encoding));
						startpos = i + 1;
					}
				}
				if (startpos < buffer.length) {
					endpos = buffer.length;
					// The last segment loses trailing zero terminators and CRs; a buffer ending in
					// LF adds no empty final line.
					while (endpos > 0 && (buffer[endpos-1] == 0 || buffer[endpos-1] == 13)) {
						endpos--;
					}
					if (startpos <= endpos) {
						vresult.add(new String(buffer, startpos, endpos - startpos, encoding));
					}
				}
				return vresult.toArray(new String[vresult.size()]);

			} catch (UnsupportedEncodingException e) {				
				// An unsupported encoding falls through to the byte mapping below.
				log.debug(e);
			}
		}
		// map DOS code page umlauts and sharp s to their Latin-1 bytes
		for (byte element : buffer) {
			switch (element) {
				case  (byte)0xe1:
					strBuffer.append((char)0xdf);
					break;
				case  (byte)0x9a:
					strBuffer.append((char)0xdc);
					break;
				case  (byte)0x99:
					strBuffer.append((char)0xd6);
					break;						
				case  (byte)0x81:
					strBuffer.append((char)0xfc);
					break;
				case (byte)0x84:
					strBuffer.append((char)0xe4);
					break;
				case (byte)0x8e:
					strBuffer.append((char)0xc4);
					break;
				case  (byte)0x94:
					strBuffer.append((char)0xf6);
					break;
				case 0:
					break;
				case 13:
					break;
				case (byte)10:
					vresult.add(strBuffer.toString());
					strBuffer.setLength(0);
					break;						
				default:
					// Other bytes are decoded one at a time with the platform charset.
					strBuffer.append(new String(new byte[] {element}));
					break;
			}
		}
		// The text after the last LF is always added, so a LF yields a and an empty string, and an
		// empty buffer yields one empty string.
		vresult.add(strBuffer.toString());
		return vresult.toArray(new String[vresult.size()]);
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
	
	private void checkLength(int len) {
		// Comparing len with source.length - pos instead of pos + len with source.length keeps the
		// check right even when pos + len would overflow.
		if (len < 0 || pos < 0 || len > source.length - pos)
			throw new IndexOutOfBoundsException("Length " + len + " at position " + pos + " exceeds data size " + source.length);
	}
	
	public void skip(int numBytes) {
		pos += numBytes;
	}
}
