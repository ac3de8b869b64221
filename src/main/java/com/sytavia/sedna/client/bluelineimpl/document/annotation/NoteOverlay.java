/*
 * Holds a text note annotation and converts it to and from its binary record. The reading
 * constructor consumes fields in the same order writeTo emits them: overlay header, start point,
 * date and time strings, creator name, text length, ANSI flag, reserved and user-information
 * block, text bytes, then user information. The overlay version picks the text encoding: from
 * 0x0102 the text is UTF-8, below it the reader's byte mapping is used. The no-argument
 * constructor and setText raise the version to at least 0x0102, so new notes and notes whose text
 * is replaced store UTF-8.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.INoteOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;

import java.awt.Point;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoteOverlay extends AbstractOverlay implements INoteOverlay {

	private static final long serialVersionUID = 5287430491320249517L;
	private static final int CREATOR_LEN = 31;
	private static final int RESERVE_LEN = 29;
	
	/**
	 * One formatter is shared by all instances, and SimpleDateFormat is not thread-safe, so it is
	 * only used through the synchronized parseDate and formatDate.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private boolean ansi;
	private Point startPosition = DEFAULT_START_POINT;
	private String creatorName;
	private Date date;
	private String[] text;
	
	public static synchronized Date parseDate(String dateString) throws ParseException {
		return timeFormat.parse(dateString);				
	}
	
	public NoteOverlay() {
		super(false, false);
		ansi = true;
		if(getVersion() < 0x0102) {
			setVersion(0x0102);
		}
		date = new Date();		
		creatorName = "unknown";
		text = new String[0];
	}
	
	public NoteOverlay(RawDataReader source, ISession session, IOverlayLayer layer) throws FormatException {
		super(session, layer, false, false);
		ansi = true;
		readOverlayHader(source);
		startPosition = source.readPoint();
		// Date and time are fixed 9- and 7-byte fields holding 8 and 6 digits plus a terminator;
		// readString trims the padding before the 14 digits are parsed together.
		String creationDate = source.readString(9);
		String creationTime = source.readString(7);
	    try {
			date = parseDate(creationDate + creationTime);
		} catch (ParseException e) {		
			// A malformed date makes the whole record unreadable instead of falling back to the
			// current time.
			throw new FormatException(e);
		}
		creatorName = source.readString(NoteOverlay.CREATOR_LEN);
		        
		// Byte count of the text block, including the terminating zero that writeTo appends.
		int textLen = source.readInt(4);
		// Only a stored 1 means ANSI; writeTo stores 2 for false, and any other value also reads
		// as false.
		ansi = source.readInt(1) == 1;
		readUserInformationLength(source, NoteOverlay.RESERVE_LEN, 0);
		String encoding = null;
		if(getVersion() >= 0x102)
			encoding = "UTF-8";
		text = source.readStringArray(encoding, textLen);
		readUserInformation(source);
	}

	public String getCreatorName() {
		return creatorName;
	}
	
	public Date getDate() {
		return date;
	}

	public int getObjectType() {
		return 3;
	}

	public Point getStartPosition() {
		return startPosition;
	}

	public String[] getText() {
		return text;
	}

	public boolean isANSI() {
		return ansi;
	}

	public void setANSI(boolean ansi) {
		canEditAnnotations();
		this.ansi = ansi;
	}
	
	public void setCreatorName(String name) {
		canEditAnnotations();
		this.creatorName = name;
	}
	
	public void setDate(Date date) {
		canEditAnnotations();
		this.date = date;
	}

	public void setStartPosition(Point startPosition) {
		canEditAnnotations();
		this.startPosition = startPosition;
	}
	
	public void setText(String[] text) {
		canEditAnnotations();
		if(getVersion() < 0x102)
			setVersion(0x102);
		this.text = text;
	}
	
	public String toString() {
		return "Note: " + joinStrings(text, " ");
	}
	
	public void writeTo(RawDataWriter out) {
		// A missing date is replaced with the current time and kept on the overlay, so writing
		// changes this object.
		if(date == null)
			date = new Date();
		
		byte[] rawText;	
		if (this.getVersion() >= 0x0102){
			try {			
				// Lines are joined with CR LF, which readStringArray splits again on LF while
				// dropping the CR.
				rawText = joinStrings(text, "\r\n").getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {			
				rawText = joinStrings(text, "\r\n").getBytes();
			}
		} else {
			rawText = joinStrings(text, "\r\n").getBytes();
		}				
		// 98 is the fixed part of the record; the encoded text and user information are added to
		// it.
		writeOverlayHeader(out, 98
				+ rawText.length
				+ getUserInformationTotalLength());
		out.writePoint(startPosition);
		// formatDate yields 14 digits; the first 8 go to the 9-byte date field and the remaining 6
		// to the 7-byte time field.
		String timeStr = NoteOverlay.formatDate(date);
		out.writeFixedString(timeStr.substring(0, 8), 9);
		out.writeFixedString(timeStr.substring(8), 7);
		out.writeFixedString(creatorName, NoteOverlay.CREATOR_LEN);
		// Stored length is one more than the text bytes because writeEndOfString adds a zero byte
		// after the text.
		out.writeInt(rawText.length + 1, 4);
		if(ansi)
			out.write(new byte[] { 1 });	
		else
			out.write(new byte[] { 2 });
		
		writeUserInformationLength(out, RESERVE_LEN, 0);
		out.write(rawText);
		out.writeEndOfString(); 
		writeUserInformation(out);
	}
	
	public static synchronized String formatDate(Date date) {
		return timeFormat.format(date);
	}

	/**
	 * Blank or null lines are skipped, each kept line ends with a newline, and user names are
	 * appended only when non-empty.
	 */
	public String getTextExtract(boolean includeUserNames) {	
		StringBuffer sb = new StringBuffer("");
		for (String line : text) {
			if(line != null && line.trim().length() > 0){		
				sb.append(line);  
				sb.append("\n");
			}
		}
		if(includeUserNames){
			String userNames = super.getUserNames();
			if(userNames != null && userNames.length() > 0)
				sb.append(userNames);					
		}
		return sb.toString();
	}

	public int getSupportedVersion() {		
		return 0x0103;
	}

}
