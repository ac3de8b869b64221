/*
 * Formats byte arrays as hex dumps: the overloads either buffer output in memory or send it to
 * System.out, then delegate to the PrintStream variant. That variant prints rows of 16 bytes, each
 * with a zero-padded hex offset, the byte values in hex and a character column.
 */
package de.sytavia.doxis4.licenseevaluation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class HexTool {

	public static void hexDump(byte[] array) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		PrintStream ps = new PrintStream(baos);

		HexTool.hexDump(array, -1, ps);

		System.out.println(new String(baos.toByteArray()));
	}

	public static void hexDump(byte[] array, int len) {

		HexTool.hexDump(array, len, System.out);
	}

	public static void hexDump(byte[] array, OutputStream os)
			throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		PrintStream ps = new PrintStream(baos);

		HexTool.hexDump(array, -1, ps);

		os.write(baos.toByteArray());
	}

	public static void hexDump(byte[] array, int len, PrintStream pw) {

        StringBuilder charrep = new StringBuilder();

        // A negative length means the whole array.
        if (len < 0)
			len = array.length;

		for (int i = 0; i < len; i++) {
			if (i > 0 && i % 16 == 0) {
				pw.print("    " + charrep.toString() + "\n");
				charrep = new StringBuilder();
			}
			if (i % 16 == 0) {
				String s = Integer.toHexString(i);
				if (s.length() < 4)
					s = "0000".substring(s.length()) + s;
				pw.print(s + "  ");
			}

            int d = array[i] & 0x00FF;

            if (d < 32) {
				charrep.append('.');
			} else {
				charrep.append((char) d);
			}

			if (d < 0)
				d += 256;
			String s = Integer.toHexString(d);
			if (s.length() < 2)
				s = "0" + s;

			pw.print(s + " ");
			if (i % 16 == 7)
				pw.print(" ");

		}

        int j = len % 16;

        // Pads a short last row so its character column lines up; for len 20, j is 4, so twelve
        // three-space slots plus the mid-row space are added.
        if (j > 0) {
			for (int k = j; k < 16; k++) {
				pw.print("   ");
				if (k == 7)
					pw.print(" ");
			}

		}
		pw.print("    " + charrep.toString() + "\n\n");

	}

}
