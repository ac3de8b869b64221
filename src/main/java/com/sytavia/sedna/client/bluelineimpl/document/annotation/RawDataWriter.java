/*
 * Builds a record in memory with the same little-endian layout RawDataReader expects; getRawData
 * returns a copy of everything written so far.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class RawDataWriter {
	
	private ByteArrayOutputStream target = new ByteArrayOutputStream(1024);
	
	 static byte[] getIntBytes(int value, int numBytes) {
		 byte[] buf = new byte[numBytes];
		 for(int j = 0; j < numBytes; j++) {
			 // Low byte first and cut to numBytes: 0x1234 with 2 bytes gives 0x34 0x12, and bits
			 // above numBytes are dropped.
			 buf[j] = new Integer((value >> (8 * j)) & 0xff).byteValue();
		 }
		 return buf;
	 }
	
	public void writeInt(int value, int numBytes) {
		target.write(getIntBytes(value, numBytes), 0, numBytes);
	}
	
	public void writeColor(Color color) {
		if(color == null)
			color = Color.BLACK;
		target.write(color.getRed());
		target.write(color.getGreen());
		target.write(color.getBlue());
		// Padding byte, giving the 4-byte colour that readColor expects.
		target.write(0);		
	}

	public void writePoint(Point point) {
		if(point == null)
			point = new Point(0,0);
		writeInt((int)point.getX(), 4);
		writeInt((int)point.getY(), 4);
	}	
	
	public void writeDimension(Dimension dim) {
		if(dim == null)
			dim = new Dimension(0,0);
		writeInt((int)dim.getWidth(), 2);
		writeInt((int)dim.getHeight(), 2);
	}
	
	public void writeReserve(int numBytes) {
		target.write(new byte[numBytes], 0, numBytes);
	}
	
	public void writeEndOfString() {
		target.write(0);
	}
	
	public void writeBoolean(boolean value) {
		if(value)
			target.write(1);
		else
			target.write(0);		
	}
	
	/**
	 * Always occupies exactly len bytes: up to len-1 platform-charset bytes, zero-padded, then a
	 * zero terminator. abc with len 5 writes a b c 0 0; longer strings are cut to len-1 bytes, and
	 * str must be non-null.
	 */
	public void writeFixedString(String str, int len) {
		byte[] bytes = str.getBytes();
	    if (bytes.length < len - 1) {
	    	byte[] buf = new byte[len - 1];
	    	Arrays.fill(buf, 0, len - 1, (byte) 0);
	    	System.arraycopy(bytes, 0, buf, 0, bytes.length);
	    	bytes = buf;
	    }
	    target.write(bytes, 0, len -1);
	    target.write(0);
	}
	
	public void writeFixedString(String encoding, String str) {
		byte[] bytes;
		if(encoding != null) {
			try {
				bytes = str.getBytes(encoding);				
			} catch (UnsupportedEncodingException e) {
				bytes = str.getBytes();
			}
		} else {
			bytes = str.getBytes();	
		}
	    // The field is sized to the encoded string, so all its bytes are written plus one
	    // terminating zero.
	    int len = bytes.length + 1;
	    if (bytes.length < len - 1) {
	    	byte[] buf = new byte[len - 1];
	    	Arrays.fill(buf, 0, len - 1, (byte) 0);
	    	System.arraycopy(bytes, 0, buf, 0, bytes.length);
	    	bytes = buf;
	    }
	    target.write(bytes, 0, len -1);
	    target.write(0);
	}

	public void write(byte[] data) {		
		target.write(data, 0, data.length);
	}
	
	public byte[] getRawData() {
		return target.toByteArray();
	}
		
}
