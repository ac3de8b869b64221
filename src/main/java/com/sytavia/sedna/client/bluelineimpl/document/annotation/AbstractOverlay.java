/*
 * Base for annotation overlays: it writes and reads a shared binary header and a user-information
 * block through RawDataWriter and RawDataReader, and stamps that block from the acting session
 * user. The block holds creator, creation date, modifier, modification date, both user IDs, and
 * optionally back color/opacity and memo lines. A subclass reads the header, then its own fields,
 * then readUserInformationLength, then readUserInformation. It writes in the same order, but must
 * call getUserInformationTotalLength before the two write methods, because only that call fills
 * memoByteRep. Setters call canEditAnnotations, which raises the modified flag that
 * setUserInformation later consumes. The overlay version decides which parts exist.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.sedna.client.bluelineimpl.document.OverlayLayer;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.serac.bluelineimpl.interfaces.IInternalOverlay;

import java.awt.Color;
import java.awt.Point;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractOverlay implements IInternalOverlay {

	private static final long serialVersionUID = -3681969768692480792L;
	private static final String UTF_8 = "UTF-8"; //$NON-NLS-1$

	/**
	 * Versions are compared with >= and <, so each higher constant also includes every part gated
	 * by a lower one.
	 */
	public static final int VERSION = 0x101;
	public static final int VERSION_UTF8 = 0x102;
	public static final int VERSION_USERINFO = 0x103;
	public static final int VERSION_MEMO = 0x104;
	public static final int VERSION_STAMP_WITH_IMAGE = 0x105;

	/**
	 * The no-argument constructor replaces this with VERSION_USERINFO, and readOverlayHader
	 * replaces it with the stored value.
	 */
	private int overlayVersion = VERSION;

	private static final Log LOG = LogFactory.getLog(AbstractOverlay.class);

	protected static final Point DEFAULT_START_POINT = new Point(0, 0);

	protected static final Point DEFAULT_END_POINT = new Point(0, 0);

	private IOverlayLayer layer = null;

	/**
	 * Transient, so a Java-deserialized copy has a null session, and canEditAnnotations then skips
	 * the layer call.
	 */
	private transient ISession session = null;

	protected Color backColor = Color.WHITE;

	/**
	 * Only read and written when supportsOpacity is set.
	 */
	protected int opacity = 0;

	protected String creatingUser;

	protected String creatingUserID;

	protected String creationDateString;

	protected String modifyingUser;

	protected String modifyingUserID;

	protected String modificationDateString;
	
	
	
	/**
	 * Marker set by setModifyingUser so the next setUserInformation keeps the explicit name
	 * instead of stamping the acting user; cleared after that call.
	 */
	private String newModifyingUser;

	/**
	 * Marker set by setModificationDate with the same one-shot meaning for the modification date.
	 */
	private String newModificationDateString;

	/**
	 * Byte lengths read by readUserInformationLength, each including the terminator;
	 * readUserInformation consumes them, and 0 means the field is absent.
	 */
	private int lengthCreatingUser;

	private int lengthCreatingUserID;

	private int lengthCreationDate;

	private int lengthModifyingUser;
	
	private int lengthModificationDate;

	private int lengthModifyingUserID;

	private int lengthMemo;

	/**
	 * Created objects are new by definition, until this flag is reset. 
	 */
	private boolean newObj = true;

	/**
	 * Set when an existing annotation is edited. 
	 */
	private boolean modifiedObj = false;

	/**
	 * whether this overlay type supports memo lines
	 */
	private boolean supportsMemo = false;

	/**
	 * whether back color and opacity are part of the user information block of this overlay type
	 */
	private boolean supportsOpacity = false;
	/**
	 * list of notes for this annotation
	 */
	private String[] memoString = new String[0];

	/**
	 * Lets the next setUserInformation leave copied values alone; canEditAnnotations clears it
	 * again.
	 */
	private boolean copiedUserInformation = false;

	/**
	 * Used for annotations created in memory: they count as new, and their version already
	 * includes the user block.
	 */
	public AbstractOverlay(boolean supportsOpacity, boolean supportsMemo) {
		this.newObj = true;
		this.modifiedObj = false;
		this.copiedUserInformation = false;
		this.overlayVersion = VERSION_USERINFO;
		this.supportsMemo = supportsMemo;
		this.supportsOpacity = supportsOpacity;
	}

	/**
	 * Used when loading a stored annotation: it is not new, and the version stays at VERSION until
	 * the subclass calls readOverlayHader.
	 */
	public AbstractOverlay(ISession session, IOverlayLayer layer, boolean supportsOpacity, boolean supportsMemo) {
		this.session = session;
		this.layer = layer;
		this.newObj = false;
		this.modifiedObj = false;
		this.copiedUserInformation = false;
		this.supportsMemo = supportsMemo;
		this.supportsOpacity = supportsOpacity;
	}

	@Override
	public int getVersion() {
		return overlayVersion;
	}

	public abstract int getSupportedVersion();

	@Override
	public void setVersion(int version) {
		overlayVersion = version;
	}

	/**
	 * Header layout is a 4-byte size (skipped), a 2-byte object type and a 2-byte version; the
	 * type check only runs with assertions enabled.
	 */
	protected void readOverlayHader(final RawDataReader source) {
		source.skip(4); /* size */
		int objectType = source.readInt(2);

		assert (objectType == this.getObjectType());

		this.overlayVersion = source.readInt(2);
	}

	/**
	 * The caller supplies the length; ArrowOverlay passes its fixed part plus
	 * getUserInformationTotalLength.
	 */
	protected void writeOverlayHeader(final RawDataWriter out, final int length) {
		out.writeInt(length, 4);
		out.writeInt(getObjectType(), 2);
		out.writeInt(overlayVersion, 2);
	}

	private boolean isStringEmpty(final String str) {
		return (str == null) || (str.trim().length() == 0);
	}

	/**
	 * Format is "Last, First (login)", for example last "L", first "F", login "x" gives "L, F
	 * (x)"; with one name part it is "L (x)", and with neither it is just the login.
	 */
	private String generateUserName(final IUser user) {
		if (user == null) {
			return null;
		}
		if (!isStringEmpty(user.getLastName()) && !isStringEmpty(user.getFirstName())) {
			return (user.getLastName() + ", " + user.getFirstName() //$NON-NLS-1$
					+ " (" + user.getLogin() //$NON-NLS-1$
					+ ")"); //$NON-NLS-1$
		} else if (!isStringEmpty(user.getLastName())) {
			return (user.getLastName() + " (" + user.getLogin() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (!isStringEmpty(user.getFirstName())) {
			return (user.getFirstName() + " (" + user.getLogin() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			return user.getLogin();
		}
	}

	/**
	 * Copies only the six user fields, not memo, color or opacity, and blocks the next stamping in
	 * setUserInformation.
	 */
	public void copyUserInformation(final AbstractOverlay abstractOverlay) {
		this.creatingUser = abstractOverlay.creatingUser;
		this.creatingUserID = abstractOverlay.creatingUserID;
		this.creationDateString = abstractOverlay.creationDateString;

		this.modifyingUser = abstractOverlay.modifyingUser;
		this.modifyingUserID = abstractOverlay.modifyingUserID;
		this.modificationDateString = abstractOverlay.modificationDateString;

		this.copiedUserInformation = true;
	}
	/**
	 * The session must be a Session, because it is cast. New objects get creator and date only
	 * where not preset, and the creator ID is always taken from the acting user. Modified existing
	 * objects get the modifier ID, plus name and date unless explicitly set. The markers and
	 * modified flag are then cleared, so a repeated call changes nothing.
	 */
	public void setUserInformation(final ISession session) {
		if (this.getVersion() < VERSION_USERINFO) {
			return;
		}

		// Without a session, or after copyUserInformation, all user fields stay as they are.
		if (session == null || copiedUserInformation) {

		} else if (this.newObj) {
			if (this.creatingUser == null) {
				creatingUser = generateUserName(((Session) session).getActingUser());
			}
			// Replaced even when setCreatingUser preset the name, so name and ID can describe
			// different users.
			creatingUserID = ((Session) session).getActingUser().getID();

			if (this.creationDateString == null) {
				creationDateString = convertDate(new Date());
			}
		} else if (modifiedObj) {
			this.modifyingUserID = ((Session) session).getActingUser().getID();

			if (newModifyingUser == null) {
				modifyingUser = generateUserName(((Session) session).getActingUser());
			}
			newModifyingUser = null;

			if (newModificationDateString == null) {
				this.modificationDateString = convertDate(new Date());
			}
			newModificationDateString = null;
			modifiedObj = false;
		}
	}

	public abstract void writeTo(RawDataWriter out);

	/**
	 * Serializes through the subclass's writeTo into a fresh writer.
	 */
	public byte[] getRawData() {
		final RawDataWriter out = new RawDataWriter();
		this.writeTo(out);
		return out.getRawData();
	}

	/**
	 * Runs before every change. The layer is asked about edit rights only for stored annotations
	 * that have both a layer and a session. Only stored objects become modified; new ones are
	 * stamped as created instead. Clearing copiedUserInformation makes the next setUserInformation
	 * stamp again.
	 */
	protected void canEditAnnotations() {
		if (layer != null && session != null && !newObj) {
			layer.canEditAnnotations(session);
		}

		if (layer != null && layer instanceof OverlayLayer) {
			((OverlayLayer) layer).setDirty();
		}

		if (!newObj) {
			modifiedObj = true;
		}

		copiedUserInformation = false;
	}

	public String getCreatingUser() {
		return this.creatingUser;
	}

	public String getCreatingUserID() {
		return this.creatingUserID;
	}
	
	public String getCreationDateAsString() {
		return this.creationDateString;
	}

	/**
	 * Returns null for a missing or blank string; an unparseable one raises SEDNABlueLineException
	 * via convertString.
	 */
	public Date getCreationDate() {
		return convertString(this.creationDateString);
	}

	public String getModifyingUser() {
		return this.modifyingUser;
	}

	public String getModifyingUserID() {
		return this.modifyingUserID;
	}
	
	public String getModificationDateAsString() {
		return this.modificationDateString;
	}

	public Date getModificationDate() {	
		return convertString(this.modificationDateString);
	}

	/**
	 * reserve_len is the subclass's reserved area. The six 2-byte lengths account for the starting
	 * 12 bytes, color plus opacity for 6 more, and the memo length for 2. Whatever the hook
	 * reports is added, and the rest is skipped. For ArrowOverlay at VERSION_MEMO: 12 + 2 = 14
	 * used, so 30 - 14 = 16 bytes are skipped. Field order must match writeUserInformationLength.
	 */
	protected void readUserInformationLength(final RawDataReader source, final int reserve_len, final int ignoreReserve) {
		if (this.getVersion() >= AbstractOverlay.VERSION_USERINFO) {
			int used_reserve = 12;

			this.lengthCreatingUser = source.readInt(2);
			this.lengthCreationDate = source.readInt(2);

			this.lengthModifyingUser = source.readInt(2);
			this.lengthModificationDate = source.readInt(2);

			if (this.supportsOpacity) {
				this.backColor = source.readColor();
				this.opacity = source.readInt(2);
				used_reserve += 6;
			}

			this.lengthCreatingUserID = source.readInt(2);
			this.lengthModifyingUserID = source.readInt(2);

			if (this.getVersion() >= AbstractOverlay.VERSION_MEMO && this.supportsMemo) {
				this.lengthMemo = source.readInt(2);
				used_reserve += 2;
			}

			used_reserve += readAfterMemoLength(source);

			// ignoreReserve is subtracted only when the used count reaches it, which enlarges the
			// skip by that amount; with 0 nothing changes.
			if (used_reserve >= ignoreReserve) {
				used_reserve -= ignoreReserve;
			}

			source.skip(reserve_len - used_reserve);
		} else {
			this.lengthCreatingUser = 0;

			this.lengthCreationDate = 0;

			this.lengthModifyingUser = 0;
			this.lengthModificationDate = 0;

			this.lengthCreatingUserID = 0;
			this.lengthModifyingUserID = 0;

			this.lengthMemo = 0;

			source.skip(reserve_len);
		}
	}

	/**
	 * Must return the same byte count that writeAfterMemoLength adds, or the skip and reserve
	 * sizes drift apart.
	 */
	protected int readAfterMemoLength(final RawDataReader source) {
		return 0;
	}

	/**
	 * Returns the bytes that writeUserInformation will write: each non-null string counts its
	 * UTF-8 bytes plus a terminator. Memo lines are joined with CRLF, so {"ab","c"} becomes
	 * "ab\r\nc", 5 bytes, counted as 6. An empty memo counts 0. As a side effect, it fills
	 * memoByteRep for the two write methods. A type without memo support falls through to the
	 * second branch.
	 */
	protected int getUserInformationTotalLength() {
		if (supportsMemo && getVersion() >= VERSION_MEMO) {

			try {
				this.memoByteRep = this.joinStrings(this.memoString, "\r\n").getBytes(UTF_8); //$NON-NLS-1$
			} catch (final UnsupportedEncodingException e) {
				AbstractOverlay.LOG.debug(e); // should never happen
				this.memoByteRep = this.joinStrings(this.memoString, "\r\n").getBytes(); //$NON-NLS-1$
			}

			return (this.getLength(this.creatingUser) + //   
					this.getLength(this.creationDateString) + //   
					this.getLength(this.modifyingUser) + //   
					this.getLength(this.modificationDateString) + //   
					this.getLength(this.creatingUserID) + //   
					this.getLength(this.modifyingUserID) + //  
					(this.memoByteRep.length > 0 ? this.memoByteRep.length + 1 : 0));				
		} else if (getVersion() >= VERSION_USERINFO) {
			return (this.getLength(this.creatingUser) + //   
					this.getLength(this.creationDateString) + //   
					this.getLength(this.modifyingUser) + //   
					this.getLength(this.modificationDateString) + //   
					this.getLength(this.creatingUserID) + //   
					this.getLength(this.modifyingUserID));
		} else {
			return 0;
		}
	}

	/**
	 * Reads the strings in the order written by writeUserInformation, using the lengths from
	 * readUserInformationLength, which must run first; a zero length yields null, and a missing
	 * memo yields an empty array.
	 */
	protected void readUserInformation(final RawDataReader source) {
		final String encoding = AbstractOverlay.UTF_8;

		if (this.lengthCreatingUser > 0) {
			this.creatingUser = source.readString(encoding, this.lengthCreatingUser);
		} else {
			this.creatingUser = null;
		}
		if (this.lengthCreationDate > 0) {
			this.creationDateString = source.readString(encoding, this.lengthCreationDate);
		} else {
			this.creationDateString = null;
		}

		if (this.lengthModifyingUser > 0) {
			this.modifyingUser = source.readString(encoding, this.lengthModifyingUser);
		} else {
			this.modifyingUser = null;
		}

		if (this.lengthModificationDate > 0) {
			this.modificationDateString = source.readString(encoding, this.lengthModificationDate);
		} else {
			this.modificationDateString = null;
		}

		if (this.lengthCreatingUserID > 0) {
			this.creatingUserID = source.readString(encoding, this.lengthCreatingUserID);
		} else {
			this.creatingUserID = null;
		}

		if (this.lengthModifyingUserID > 0) {
			this.modifyingUserID = source.readString(encoding, this.lengthModifyingUserID);
		} else {
			this.modifyingUserID = null;
		}

		if (this.lengthMemo > 0) {
			this.memoString = source.readStringArray(encoding, this.lengthMemo);
		} else {
			this.memoString = new String[0];
		}
	}

	/**
	 * Null counts 0 so an absent field takes no bytes and reads back as null; otherwise UTF-8
	 * bytes plus one, for example "abc" gives 4.
	 */
	private int getLength(final String str) {
		int length;
		if (str == null) {
			length = 0;
		} else {
			try {
				length = str.getBytes(UTF_8).length + 1;
			} catch (final UnsupportedEncodingException e) {
				AbstractOverlay.LOG.debug(e); // should never happen
				length = str.length() + 1;
			}
		}
		return length;
	}

	private void writeLength(final RawDataWriter out, final String str) {
		out.writeInt(this.getLength(str), 2);
	}

	/**
	 * Null until getUserInformationTotalLength runs.
	 */
	private byte[] memoByteRep = null;

	/**
	 * Mirror of readUserInformationLength, with the same order, the same used_reserve arithmetic
	 * and the remaining reserve written out.
	 */
	protected void writeUserInformationLength(final RawDataWriter out, final int reserve_len,
			final int ignoreReserve) {
		if (getVersion() >= AbstractOverlay.VERSION_USERINFO) {
			int used_reserve = 12;

			this.writeLength(out, this.creatingUser);
			this.writeLength(out, this.creationDateString);

			this.writeLength(out, this.modifyingUser);
			this.writeLength(out, this.modificationDateString);

			if (this.supportsOpacity) {
				out.writeColor(this.backColor);
				out.writeInt(this.opacity, 2);
				used_reserve += 6;
			}

			this.writeLength(out, this.creatingUserID);
			this.writeLength(out, this.modifyingUserID);

			if (this.supportsMemo && getVersion() >= AbstractOverlay.VERSION_MEMO) {
				// The memo length includes the terminator that writeUserInformation appends,
				// matching the +1 in getUserInformationTotalLength.
				if (this.memoByteRep.length == 0) {
					out.writeInt(0, 2);
					used_reserve += 2;
				} else {
					out.writeInt(this.memoByteRep.length + 1, 2);
					used_reserve += 2;
				}
			}

			used_reserve += this.writeAfterMemoLength(out);

			if (used_reserve >= ignoreReserve) {
				used_reserve -= ignoreReserve;
			}

			out.writeReserve(reserve_len - used_reserve);
		} else {
			out.writeReserve(reserve_len);
		}
	}

	/**
	 * Hook for subclasses that write additional fields after the memo length.
	 * 
	 * @return the number of reserve bytes used
	 */
	protected int writeAfterMemoLength(final RawDataWriter out) {
		return 0;
	}

	/**
	 * Hook for subclasses; returns 0 by default.
	 */
	protected int lengthAfterMemo() {
		return 0;
	}

	/**
	 * Null writes nothing, matching its length of 0.
	 */
	private void writeString(final RawDataWriter out, final String str) {
		if (str != null) {
			out.writeFixedString(AbstractOverlay.UTF_8, str);
		}
	}

	/**
	 * Same order as readUserInformation. The memo is written as raw bytes plus an end-of-string
	 * marker, and only when its length was non-zero.
	 */
	protected void writeUserInformation(final RawDataWriter out) {
		if (getVersion() >= AbstractOverlay.VERSION_USERINFO) {
			this.writeString(out, this.creatingUser);
			this.writeString(out, this.creationDateString);

			this.writeString(out, this.modifyingUser);
			this.writeString(out, this.modificationDateString);

			this.writeString(out, this.creatingUserID);
			this.writeString(out, this.modifyingUserID);

			if (this.supportsMemo && getVersion() >= AbstractOverlay.VERSION_MEMO
					&& this.memoByteRep.length > 0) {
				out.write(this.memoByteRep);
				out.writeEndOfString();
			}
		}
	}

	/**
	 * Restricts the explicit creator and modifier setters to technical sessions, and throws for
	 * any other session.
	 */
	private void checkTechnicalSession(final ISession session) {
		SednaUtil.checkSession(session);
		if (!((Session) session).isTechnicalSession()) {
			throw new SEDNABlueLineException("Operation is not allowed");
		}
	}

	/**
	 * Allowed only before the first save. The 128-character limit is checked before trimming, so
	 * surrounding spaces count. A non-null value survives setUserInformation; null lets it stamp
	 * the acting user.
	 */
	public void setCreatingUser(final ISession session, final String userDescription) {
		checkTechnicalSession(session);
		if (!newObj) {
			throw new SEDNABlueLineException("setCreatingUser is allowed for new annotations only");
		}
	
		if (userDescription != null && userDescription.length() > 128) {
			throw new SEDNABlueLineException("The user description must not be longer than 128 characters");
		}
		
		if (userDescription != null) {
			this.creatingUser = userDescription.trim();
		} else {
			this.creatingUser = userDescription;
		}
	}

	/**
	 * Local time with milliseconds, followed by the zone offset; the five-character form "+0200"
	 * is rewritten to "+02:00".
	 */
	private String convertDate(final Date date) {
		if (date == null) {
			return null;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		final String str1 = sdf.format(date);
		sdf = new SimpleDateFormat("Z");
		String str2 = sdf.format(date);
		if ((str2 != null) && (str2.length() == 5)) {
			str2 = str2.substring(0, 3) + ":" + str2.substring(3);
		}
		return str1 + str2;
	}

	/**
	 * Removes the offset colon when the last ':' follows the last '+' or '-', so "+02:00" becomes
	 * "+0200" for the Z pattern. A string without offset also passes that check, because its last
	 * '-' is in the date; that first parse then fails, and the fallback parses the original string
	 * as local time. A failing fallback throws SEDNABlueLineException.
	 */
	private Date convertString(final String dateString) {
		if (dateString == null || dateString.trim().length() == 0) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		Date date = null;
		try {
			final int pos = dateString.lastIndexOf(':');
			String modifiedDateString = dateString;
			if (pos > 0) {
				final int pos1 = Math.max(dateString.lastIndexOf('+'), dateString.lastIndexOf('-'));
				if (pos1 > 0 && (pos > pos1)) {
					modifiedDateString = dateString.substring(0, pos) + dateString.substring(pos + 1);
				}
			}
			date = sdf.parse(modifiedDateString);
		} catch (final Exception e) {
			try {
				final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
				date = sdf2.parse(dateString);
			} catch (final ParseException e1) {
				throw new SEDNABlueLineException("Cannot parse date string \"" + dateString + "\": "+e1.getMessage());
			}
		}
		return date;
	}

	/**
	 * Null dates are rejected before the session check; allowed only on new annotations.
	 */
	public void setCreationDate(ISession session, Date date) {
		if (date == null) {
			throw new SEDNABlueLineException("Invalid parameter \"date\": " + date);
		}
		checkTechnicalSession(session);
		if (!newObj) {
			throw new SEDNABlueLineException("setCreationDate is allowed for new annotations only");
		}
		
		this.creationDateString = convertDate(date);
	}

	/**
	 * Allowed on stored annotations too. A null description leaves the field null but sets the
	 * marker to "", so setUserInformation still does not stamp a name.
	 */
	public void setModifyingUser(final ISession session, final String userDescription) {
		checkTechnicalSession(session);
		
		if (userDescription != null && userDescription.length() > 128) {
			throw new SEDNABlueLineException("The user description must not be longer than 128 characters");
		}

		if (userDescription != null) {
			this.modifyingUser = userDescription.trim();
			newModifyingUser = this.modifyingUser;
		} else {
			this.modifyingUser = userDescription;
			newModifyingUser = "";
		}
	}

	/**
	 * The marker makes the next setUserInformation keep this date instead of the current time.
	 */
	public void setModificationDate(final ISession session, final Date date) {
		if (date == null) {
			throw new SEDNABlueLineException("Invalid parameter \"date\": " + date);
		}
		checkTechnicalSession(session);
		this.modificationDateString = convertDate(date);
		newModificationDateString = this.modificationDateString;
	}
	public boolean isNew() {
		return this.newObj;
	}

	public boolean isModified() {
		return modifiedObj;
	}

	/**
	 * Called after saving: the object now counts as stored, and a layer is adopted only if none
	 * was set.
	 */
	public void resetModifiedFlag(IOverlayLayer layer) {
		this.newObj = false;
		this.modifiedObj = false;
		if (this.layer == null) {
			this.layer = layer;
		}
	}

	public abstract String getTextExtract(boolean includeUserName);

	/**
	 * Modifier first, then creator, each followed by a newline; null or empty names are skipped.
	 */
	protected String getUserNames() {
		final StringBuilder sb = new StringBuilder(""); //$NON-NLS-1$
		
		if (modifyingUser != null && modifyingUser.length() > 0) {
			sb.append(modifyingUser);
			sb.append("\n"); //$NON-NLS-1$
		}
		if (creatingUser != null && creatingUser.length() > 0) {
			sb.append(creatingUser);
			sb.append("\n"); //$NON-NLS-1$
		}
		return sb.toString();
	}

	/**
	 * A null array gives null, and a null delimiter is treated as empty. Null entries still get
	 * delimiters, so {"a",null,"b"} with "," gives "a,,b". The capacity is the summed lengths,
	 * plus a delimiter per entry, plus 10.
	 */
	protected String joinStrings(final String[] texts, final String pdelimiter) {
		if (texts == null) {
			return null;
		}
		final String delimiter;
		if (pdelimiter == null) {
			delimiter = "";
		} else {
			delimiter = pdelimiter;
		}
		int length = 0;

		// sum all string lengths
		for (final String text : texts) {
			if (text != null) {
				length += text.length();
			}
		}

		length += texts.length * delimiter.length() + 10;

		final StringBuilder sb = new StringBuilder(length);

		for (int i = 0; i < texts.length; i++) {
			if (i > 0) {
				sb.append(delimiter);
			}
			if (texts[i] != null) {
				sb.append(texts[i]);
			}
		}

		return sb.toString();
	}

	/**
	 * Two nulls are equal, and one null is not; otherwise the arrays must match in length and in
	 * each byte.
	 */
	protected boolean byteArrayEquals(final byte[] bytes1, final byte[] bytes2) {
		if (bytes1 == null) {
			return (bytes2 == null);
		}

		if (bytes2 == null) {
			return false;
		}

		if (bytes1.length != bytes2.length) {
			return false;
		}

		for (int i = 0; i < bytes1.length; i++) {
			if (bytes1[i] != bytes2[i]) {
				return false;
			}
		}
		return true;
	}

	private boolean stringsEqual(final String string1, final String string2) {
		if (string1 == null) {
			return (string2 == null);
		}

		if (string2 == null) {
			return false;
		}

		return string1.equals(string2);
	}

	/**
	 * Same null rules as byteArrayEquals, with each element compared null-aware through
	 * stringsEqual.
	 */
	protected boolean stringArrayEquals(final String[] bytes1, final String[] bytes2) {
		if (bytes1 == null) {
			return (bytes2 == null);
		}

		if (bytes2 == null) {
			return false;
		}

		if (bytes1.length != bytes2.length) {
			return false;
		}

		for (int i = 0; i < bytes1.length; i++) {
			if (!stringsEqual(bytes1[i], bytes2[i])) {
				return false;
			}
		}
		return true;
	}

	private boolean pointsEqual(final Point string1, final Point string2) {
		if (string1 == null) {
			return (string2 == null);
		}

		if (string2 == null) {
			return false;
		}

		return string1.equals(string2);
	}

	/**
	 * Same null rules, with Point.equals used per element.
	 */
	protected boolean pointArrayEquals(final Point[] bytes1, final Point[] bytes2) {
		if (bytes1 == null) {
			return (bytes2 == null);
		}

		if (bytes2 == null) {
			return false;
		}

		if (bytes1.length != bytes2.length) {
			return false;
		}

		for (int i = 0; i < bytes1.length; i++) {
			if (!pointsEqual(bytes1[i], bytes2[i])) {
				return false;
			}
		}
		return true;
	}

	public String[] getMemo() {
		return memoString;
	}

	/**
	 * Throws for types without memo support. Calls canEditAnnotations first, then raises the
	 * version to VERSION_MEMO so the memo gets serialized. Null becomes an empty array, and null
	 * lines become "".
	 */
	public void setMemo(final String[] memo) {
		if (!supportsMemo) {
			throw new SEDNABlueLineException("Memo is not allowed for annotations of type: " + getObjectType());
		}

		this.canEditAnnotations();

		if (this.getVersion() < VERSION_MEMO) {
			this.setVersion(VERSION_MEMO);
		}

		if (memo == null) {
			memoString = new String[] {};
			return;
		}

		memoString = new String[memo.length];

		for (int i = 0; i < memo.length; i++) {
			if (memo[i] == null) {
				memoString[i] = ""; //$NON-NLS-1$
			} else {
				memoString[i] = memo[i];
			}
		}

	}

	/**
	 * Lines that are blank after trimming are skipped.
	 */
	protected void appendMemo(final StringBuilder sb) {
		if (memoString != null && this.supportsMemo) {
			for (final String line : memoString) {
				if (line != null && line.trim().length() > 0) {
					sb.append(line);
					sb.append("\n"); //$NON-NLS-1$
				}
			}
		}
	}

	private String id = null;

	/**
	 * Synchronized, and it checks id again, so concurrent first calls all get one id.
	 */
	private synchronized String generateID() {
		if (id == null) {
			id = SednaUtil.generateTemporaryId();
		}

		return id;
	}

	/**
	 * returns a temporary id, generated on first use. </br>
	 * this is not a persistent id.
	 */
	public String getTemporaryID() {
		// The unsynchronized read returns an existing id quickly; only the first generation takes
		// the lock.
		if (id != null) {
			return id;
		} else {
			return generateID();
		}
	}

	/**
	 * Returns a new mutable list each time; 4 matches ArrowOverlay.getObjectType.
	 */
	public static List<Integer> getAllOverlayTypes() {
		return new ArrayList<Integer>(Arrays.asList(new Integer[] { 1, 2,
				3, 4,//
				5, 6, 8, 9 }));
	}
}
