/*
 * Wraps a library CustomIcon and loads its image bytes on first access from a packed library blob
 * held in application metadata. getData and getConfigData check per-application-type initialized
 * flags and call loadIconData when needed. Loading fills every image representation of the library
 * for that type, not just this icon. The CustomIcon and library are shared with whoever passed
 * them in, so loaded data shows through those objects too.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.metaDataComponents.CustomIconApplicationType;
import com.sytavia.blueline.metaDataComponents.CustomIconStyle;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;
import com.sytavia.intuitivMetaData.implementation.CustomIcon;
import com.sytavia.intuitivMetaData.implementation.CustomIconImage;
import com.sytavia.intuitivMetaData.implementation.CustomIconLibrary;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataServiceException;
import com.sytavia.sedna.client.model.ApplicationMetaData;

public class CustomIconCSB implements ICustomIcon {
	/**
	 * Each image in the blob is preceded by a length field of this many bytes.
	 */
	private static final int LENGTH_OF_ICON_SIZE = 4;

	private CustomIconLibrary library = null;
	private CustomIcon customIcon = null;
	private Session session = null;

	public CustomIconCSB(Session session, CustomIcon customIcon, CustomIconLibrary library) {
		this.library = library;
		this.customIcon = customIcon;
		this.session = session;
	}

	/**
	 * Copies the inner icon reference of another wrapper, so both wrappers read and load the same
	 * icon object.
	 */
	public CustomIconCSB(Session session, CustomIconCSB customIcon, CustomIconLibrary library) {
		this.library = library;
		this.customIcon = customIcon.customIcon;
		this.session = session;
	}

	public String getName() {
		return this.customIcon.getName();
	}

	public String getID() {
		return this.customIcon.getID();
	}

	public String getLibraryID() {
		return this.customIcon.getLibraryID();
	}

	public byte[] getData() {
		if (!this.customIcon.isDataInitialized()) {
			loadIconData();
		}

		return this.customIcon.getData();
	}
	
	public byte[] getConfigData(CustomIconApplicationType applicationType, CustomIconStyle style) {
		if (!this.customIcon.isDataInitialized(applicationType)) {
			loadIconData(applicationType);
		}
		
		return this.customIcon.getConfigData(applicationType, style);
	}
	
	/**
	 * Triggers a load if needed; returns true when the image for that type and style has at least
	 * one byte.
	 */
	public boolean isImageAvailable(CustomIconApplicationType applicationType, CustomIconStyle style) {
		return getConfigData(applicationType, style).length > 0;
	}

	public void setData(byte[] data) {
		this.customIcon.setData(data);
	}

	public void loadIconData() {
		loadIconData(CustomIconApplicationType.DEFAULT);
	}

	/**
	 * Reading starts at offset 8, then for each image representation in order comes a four-byte
	 * little-endian length followed by that many image bytes. Example: bytes 10 00 00 00 at offset
	 * 8 give length 16, so the image is bytes 12 to 27 and the next length is read at 28.
	 */
	public void loadIconData(CustomIconApplicationType applicationType) {
		String iconDataID = this.library.getDataID(applicationType);
		// Without a data ID nothing is read, but the type is still marked as initialized below.
		if (iconDataID != null && !iconDataID.isEmpty()) {
			try {
				ApplicationMetaData applicationMetaData = this.session.getSednaSession()
						.getApplicationMetadataService().findApplicationMetaData(iconDataID);
				byte[] iconLibraryDataForAppType = applicationMetaData.getXMLData();
				
				int startIconPosition = 8;

				for (CustomIconImage currentIconImg : library.getImageRepresentations(applicationType)) {
					CustomIcon icon = currentIconImg.getIcon();
					// Only the start is checked; a length running past the end makes
					// getElementsFromArray fail with ArrayIndexOutOfBoundsException.
					if (startIconPosition >= iconLibraryDataForAppType.length) {
						throw new BlueLineException(
								"Cannot load icon data because icon '" + currentIconImg.getIcon().getName()
										+ "''s start position (" + startIconPosition
										+ ") exceeds length of library data (" + iconLibraryDataForAppType.length
										+ ')');
					}

					byte[] arr = getElementsFromArray(iconLibraryDataForAppType, startIconPosition,
							LENGTH_OF_ICON_SIZE);
					int dataLengthOfIcon = readInt(arr);
					startIconPosition += LENGTH_OF_ICON_SIZE;

					byte[] iconImgData = getElementsFromArray(iconLibraryDataForAppType, startIconPosition,
							dataLengthOfIcon);
					// Only the default application type with the default style also fills the
					// icon's plain data returned by getData.
					if (applicationType == CustomIconApplicationType.DEFAULT
							&& currentIconImg.getStyle() == CustomIconStyle.DEFAULT) {
						icon.setData(iconImgData);
					}
					currentIconImg.setData(iconImgData);
					currentIconImg.getIcon().addImage(currentIconImg);
					startIconPosition += dataLengthOfIcon;
				}

			} catch (ApplicationMetadataServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
		
		this.customIcon.setDataInitialized(applicationType);
		
		if (!this.customIcon.isDataInitialized()) {
			loadIconData(CustomIconApplicationType.DEFAULT);
		}
		
		// The platform-specific mobile types also pull in the generic MOBILECUBE images if those
		// are not yet loaded.
		if ((applicationType == CustomIconApplicationType.MOBILECUBE_IOS || applicationType == CustomIconApplicationType.MOBILECUBE_ANDROID) && !this.customIcon.isDataInitialized(CustomIconApplicationType.MOBILECUBE)) {
			loadIconData(CustomIconApplicationType.MOBILECUBE);
		}

	}

	public byte[] getElementsFromArray(byte[] array, int start, int length) {
		byte[] arr = new byte[length];
		int j = 0;
		for (int i = start; i < start + length; i++) {
			arr[j] = array[i];
			j++;
		}
		return arr;
	}

	/**
	 * Reads the bytes as an unsigned little-endian integer. The loop starts at the last byte, so
	 * that byte ends up most significant, and adding 256 undoes Java's signed bytes.
	 */
	public int readInt(byte[] source) {
		int value = 0;
		int pos = 0;

		for (int j = source.length - 1; j >= 0; j--) {
			value <<= 8;
			int tmp = (int) (source[pos + j]);
			if (tmp < 0) {
				tmp += 256;
			}
			value |= tmp;
		}
		return (value);
	}
}
