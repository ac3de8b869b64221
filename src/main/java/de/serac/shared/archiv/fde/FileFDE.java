package de.serac.shared.archiv.fde;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IFileFDE;
import de.serac.bluelineimpl.interfaces.IDescriptorValueTransformator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

/**
 * File FDE of the shared archive helpers: the part is a file, described by its names, format,
 * directory, date and size. The raw form has a fixed layout of {@link #LENGTH} bytes, numbers
 * little-endian, texts in the transformator's code page in fields of fixed width, each ended by a
 * 0 byte:
 * <pre>
 *   0  short  type 3
 *   2  short  layout version 1
 *   4  long   file size
 *  12  long   file date in milliseconds since 1970 (Long.MIN_VALUE: none)
 *  20  byte   flags: 1 read-only (written by an import filter), 2 file name changed
 *  21  text   creator of a read-only FDE (8)
 *  30  text   program type (8)
 *  39  text   short file name, 8.3 form (12)
 *  52  text   short format description (8)
 *  61  text   format description (80)
 * 142  text   long file name (512)
 * 655  text   directory (255)
 * 911  text   alias name (64)
 * </pre>
 * The setters of the texts refuse a text longer than its field with a FormatException.
 */
public class FileFDE extends FDE implements IFileFDE {

	static final byte[] HEADER = {3, 0};

	private static final short VERSION = 1;

	private static final int FLAG_READ_ONLY = 1;

	private static final int FLAG_FILE_NAME_CHANGED = 2;

	private static final int CREATOR = 8;
	private static final int PROGRAM_TYPE = 8;
	private static final int SHORT_FILE_NAME = 12;
	private static final int SHORT_FORMAT_DESCRIPTION = 8;
	private static final int FORMAT_DESCRIPTION = 80;
	private static final int LONG_FILE_NAME = 512;
	private static final int DIRECTORY = 255;
	private static final int ALIAS_NAME = 64;

	/** The bytes of the raw form. */
	public static final int LENGTH = 21 + CREATOR + PROGRAM_TYPE + SHORT_FILE_NAME + SHORT_FORMAT_DESCRIPTION + FORMAT_DESCRIPTION
			+ LONG_FILE_NAME + DIRECTORY + ALIAS_NAME + 8;

	private long fileSize;
	private Date fileDate;
	private boolean readOnly;
	private boolean fileNameChanged;
	private String creator;
	private String programType;
	private String shortFileName;
	private String shortFormatDescription;
	private String formatDescription;
	private String longFileName;
	private String directory;

	/**
	 * A new file FDE with no names. The key names the server the FDE belongs to; the layout is the
	 * same for every server.
	 */
	public FileFDE(String key) {
		super(HEADER);
	}

	/** A file FDE read from its raw form. */
	public FileFDE(byte[] rawFde, IDescriptorValueTransformator advt, String key) {
		super(rawFde, HEADER);
		if (rawFde.length != LENGTH) {
			throw new FormatException("A file FDE takes " + LENGTH + " bytes, not " + rawFde.length);
		}
		ByteBuffer in = ByteBuffer.wrap(rawFde).order(ByteOrder.LITTLE_ENDIAN);
		in.position(HEADER.length);
		short version = in.getShort();
		if (version != VERSION) {
			throw new FormatException("Unknown file FDE layout version " + version);
		}
		fileSize = in.getLong();
		long date = in.getLong();
		fileDate = date == Long.MIN_VALUE ? null : new Date(date);
		int flags = in.get();
		readOnly = (flags & FLAG_READ_ONLY) != 0;
		fileNameChanged = (flags & FLAG_FILE_NAME_CHANGED) != 0;
		creator = readText(in, advt, CREATOR);
		programType = readText(in, advt, PROGRAM_TYPE);
		shortFileName = readText(in, advt, SHORT_FILE_NAME);
		shortFormatDescription = readText(in, advt, SHORT_FORMAT_DESCRIPTION);
		formatDescription = readText(in, advt, FORMAT_DESCRIPTION);
		longFileName = readText(in, advt, LONG_FILE_NAME);
		directory = readText(in, advt, DIRECTORY);
		super.setAliasName(readText(in, advt, ALIAS_NAME));
	}

	/** The text of a field: its bytes up to the first 0 byte; null for an empty field. */
	private static String readText(ByteBuffer in, IDescriptorValueTransformator dvt, int width) {
		int start = in.position();
		int length = 0;
		while (length < width && in.get(start + length) != 0) {
			length++;
		}
		in.position(start + width + 1);
		return length == 0 ? null : dvt.decode(in.array(), start, length);
	}

	@Override
	public byte[] getRawFDE(IDescriptorValueTransformator dvt) {
		ByteBuffer out = ByteBuffer.allocate(LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		out.put(HEADER);
		out.putShort(VERSION);
		out.putLong(fileSize);
		out.putLong(fileDate == null ? Long.MIN_VALUE : fileDate.getTime());
		out.put((byte) ((readOnly ? FLAG_READ_ONLY : 0) | (fileNameChanged ? FLAG_FILE_NAME_CHANGED : 0)));
		writeText(out, dvt, creator, CREATOR);
		writeText(out, dvt, programType, PROGRAM_TYPE);
		writeText(out, dvt, shortFileName, SHORT_FILE_NAME);
		writeText(out, dvt, shortFormatDescription, SHORT_FORMAT_DESCRIPTION);
		writeText(out, dvt, formatDescription, FORMAT_DESCRIPTION);
		writeText(out, dvt, longFileName, LONG_FILE_NAME);
		writeText(out, dvt, directory, DIRECTORY);
		// the alias is informational: a longer one keeps its first characters
		String alias = getAliasName();
		writeText(out, dvt, alias != null && alias.length() > ALIAS_NAME ? alias.substring(0, ALIAS_NAME) : alias, ALIAS_NAME);
		return out.array();
	}

	/** Writes a text into its field; the rest of the field stays 0. */
	private static void writeText(ByteBuffer out, IDescriptorValueTransformator dvt, String text, int width) {
		int start = out.position();
		if (text != null) {
			byte[] bytes = dvt.encode(text);
			out.put(bytes, 0, Math.min(bytes.length, width));
		}
		out.position(start + width + 1);
	}

	/** The text itself when it fits a field of the given width, else a FormatException. */
	private static String checked(String text, int width, String field) {
		if (text != null && text.length() > width) {
			throw new FormatException("The " + field + " of a file FDE takes at most " + width + " characters: " + text);
		}
		return text;
	}

	/**
	 * Fills an empty short format description with the extension of the long file name, or else
	 * with the format description, cut to the field's width.
	 */
	public void fillShortFormatDescWithPossibleValue() {
		String value = null;
		if (longFileName != null) {
			int dot = longFileName.lastIndexOf('.');
			if (dot >= 0 && dot < longFileName.length() - 1) {
				value = longFileName.substring(dot + 1);
			}
		}
		if (value == null || value.trim().isEmpty()) {
			value = formatDescription;
		}
		if (value != null && !value.trim().isEmpty()) {
			value = value.trim();
			shortFormatDescription = value.length() > SHORT_FORMAT_DESCRIPTION ? value.substring(0, SHORT_FORMAT_DESCRIPTION) : value;
		}
	}

	public int getFDEType() {
		return 3;
	}

	public Date getFileDate() {
		return fileDate;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getLongFileName() {
		return longFileName;
	}

	public String getShortFormatDescription() {
		return shortFormatDescription;
	}

	/** Whether the long file name was set after the FDE was created (kept in the raw form). */
	public boolean isFileNameChanged() {
		return fileNameChanged;
	}

	/** Whether an import filter wrote the FDE (see {@link #setReadOnly(String, int)}). */
	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isShortFormatDescriptionEmpty() {
		return shortFormatDescription == null || shortFormatDescription.trim().isEmpty();
	}

	public void setDirectory(String dirName) {
		directory = checked(dirName, DIRECTORY, "directory");
	}

	public void setFileDate(Date contentModificationDate) {
		fileDate = contentModificationDate;
	}

	public void setFileSize(long length) {
		fileSize = length;
	}

	public void setFormatDescription(String ext) {
		formatDescription = checked(ext, FORMAT_DESCRIPTION, "format description");
	}

	public void setLongFileName(String name) {
		longFileName = checked(name, LONG_FILE_NAME, "long file name");
		fileNameChanged = true;
	}

	public void setProgramType(String text) {
		programType = checked(text, PROGRAM_TYPE, "program type");
	}

	/**
	 * Marks the FDE as written by the named creator (an import filter, or "CSB" for one generated
	 * from a content object): a value other than 0 makes it read-only, 0 takes the mark back.
	 */
	public void setReadOnly(String text, int value) {
		creator = checked(text, CREATOR, "creator");
		readOnly = value != 0;
	}

	public void setShortFileName(String shortFileName) {
		this.shortFileName = checked(shortFileName, SHORT_FILE_NAME, "short file name");
	}

	public void setShortFormatDescription(String ext) {
		shortFormatDescription = checked(ext, SHORT_FORMAT_DESCRIPTION, "short format description");
	}
}
