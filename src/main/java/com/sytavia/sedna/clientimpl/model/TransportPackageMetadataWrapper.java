/*
 * Stores transport package metadata as main attributes of a jar Manifest: name, description,
 * author, role, modification date and transport type. Implementations provide only the manifest;
 * the getters read through getAttribute and the setters go through setAttribute, which changes the
 * manifest in place.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.TransportPackageMetadata;
import com.sytavia.sedna.client.model.TransportPackageRole;
import com.sytavia.sedna.client.model.TransportType;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

interface TransportPackageMetadataWrapper extends TransportPackageMetadata {

	static final Log LOG = LogFactory.getLog(TransportPackageMetadataWrapper.class);
	/**
	 * Medium-style English date format used only for the human-readable modification date
	 * attribute; FastDateFormat instances are thread-safe, so one shared constant serves all
	 * callers.
	 */
	static final FastDateFormat PACKAGE_MODIFICATION_DATE_FORMAT = FastDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);

	/**
	 * Requires a manifest; a null value removes the attribute instead of storing it.
	 */
	default void setAttribute(final String attributeName, final String value) {

    	final Manifest m = getManifest();
		if (m == null) {

			throw new IllegalStateException("manifest missing, cannot set attributes");
		}

		final Attributes a = m.getMainAttributes();
		if (value == null) {

			a.remove(new Attributes.Name(attributeName));

		} else {

    		a.putValue(attributeName, value);
    	}
    }

	default String getName() {

		return getAttribute("Package-Name");
	}

	default void setName(String name) {

		setAttribute("Package-Name", name);
	}

	default String getDescription() {

		return getAttribute("Package-Description");
	}

	default void setDescription(String description) {

		setAttribute("Package-Description", description);
	}

	default Date getModificationDate() {

		// The millisecond timestamp takes precedence; the formatted date, which keeps only the
		// day, is used only when the timestamp is absent or empty.
		final String s1 = getAttribute("Package-ModificationTimestamp");
		if (StringUtils.isEmpty(s1)) {

			final String s2 = getAttribute("Package-ModificationDate");
			if (StringUtils.isEmpty(s2)) {

				return null;
			}

			try {
				// An unparseable value is logged and read as null rather than thrown.
				return PACKAGE_MODIFICATION_DATE_FORMAT.parse(s2);

			} catch (ParseException e) {

				LOG.warn("unparseable date \"" + s2 + "\"", e);
				return null;

			}

		} else {

			try {
				// For example, the value 1000 gives a Date one second after the epoch.
				return new Date(Long.parseLong(s1));

			} catch (NumberFormatException e) {

				LOG.warn("unparseable number \"" + s1 + "\"", e);
				return null;
			}
		}
	}

	default void setModificationDate(Date modificationDate) {

		// Both forms are written together so they stay consistent; a null date removes both
		// attributes.
		setAttribute("Package-ModificationTimestamp", modificationDate == null ? null : Long.toString(modificationDate.getTime()));
		setAttribute("Package-ModificationDate", modificationDate == null ? null : PACKAGE_MODIFICATION_DATE_FORMAT.format(modificationDate));
	}

	default TransportPackageRole getRole() {

		final String s = getAttribute("Package-Role");
		// valueOf needs the exact constant name and throws IllegalArgumentException for any other
		// value.
		return s == null ? null : TransportPackageRole.valueOf(s);
	}

	default void setRole(final TransportPackageRole role) {

		setAttribute("Package-Role", role == null ? null : role.name());
	}

	default String getAuthor() {

		return getAttribute("Package-Author");
	}

	default void setAuthor(String author) {

		setAttribute("Package-Author", author);
	}

	default TransportType getType() {

		final String s = getAttribute("Transport-Type");
		// Same rule as getRole: an unknown name throws IllegalArgumentException.
		return s == null ? null : TransportType.valueOf(s);
	}
}
