/*
 * Extends the library's QueryViewWrapper with a GUID, a metadata record ID and a modification date
 * from ApplicationMetaData, and widens the query date range to whole days. getQueryFrom and
 * getQueryTo format the inherited date as yyyyMMdd, append a fixed time and parse the result
 * again. This makes the range run from the start of the first day to the end of the last, in the
 * default time zone. The two formatters are created lazily and used only inside synchronized
 * methods, because SimpleDateFormat keeps internal state between calls.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.intuitivMetaData.implementation.QueryViewWrapper;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaDataBasic;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class QueryDlgInternal extends QueryViewWrapper {

	private String guid;
	private String appMetaDataID;
	private SimpleDateFormat convertToDay;
	private SimpleDateFormat convertFromTimestamp;
	private Date modificationDate;

	public QueryDlgInternal(Element elem, String serverKey, String guid, IIntuitivMetaDataBasic metaData,
			ApplicationMetaData appMetaData) {
		super(elem, null, null, null, serverKey, metaData);
		this.guid = guid;
		this.modificationDate = appMetaData.getModificationDate();
		this.appMetaDataID = appMetaData.getSednaId();
	}

	public String getGUID() {
		return guid;
	}

	/**
	 * Same value as getGUID. The GUID also serves as the container key and the dialog ID.
	 */
	public String getID() {
		return guid;
	}

	private synchronized String getDayString(Date date) {
		if (convertToDay == null) {
			convertToDay = new SimpleDateFormat("yyyyMMdd");
		}
		return convertToDay.format(date);
	}

	private synchronized Date getDate(String str) throws ParseException {
		if (convertFromTimestamp == null) {
			convertFromTimestamp = new SimpleDateFormat("yyyyMMddHHmmss");
		}
		return convertFromTimestamp.parse(str);
	}

	/**
	 * Example: a time of 14:30:00 with "000000" becomes 00:00:00 of the same day. If parsing
	 * fails, the date is returned unchanged.
	 */
	private Date getTruncatedDate(Date date, String timestamp) {
		try {
			return getDate(getDayString(date) + timestamp);
		} catch (ParseException pe) {
			return date;
		}
	}

	@Override
	public Date getQueryFrom() {
		Date rc = super.getQueryFrom();
		rc = getTruncatedDate(rc, "000000");
		return rc;
	}

	@Override
	public Date getQueryTo() {
		Date rc = super.getQueryTo();
		rc = getTruncatedDate(rc, "235959");
		return rc;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public String getAppMetaDataID() {
		return this.appMetaDataID;
	}

}
