package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.CustomIconApplicationType;
import com.sytavia.blueline.metaDataComponents.CustomIconStyle;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Custom icon of the client metadata model: an icon of a custom icon library, its images for the
 * application types and styles and the data loaded for them.
 */
public class CustomIcon implements ICustomIcon {

	private final String id;
	private final String name;
	private final String libraryID;
	private final List<CustomIconImage> images = new ArrayList<>();
	private final Set<CustomIconApplicationType> initialized = EnumSet.noneOf(CustomIconApplicationType.class);
	private byte[] data;

	CustomIcon(String id, String name, String libraryID) {
		this.id = id;
		this.name = name;
		this.libraryID = libraryID;
	}

	/**
	 * Adds an image whose data is loaded, in place of one of the same type and style.
	 */
	public synchronized void addImage(CustomIconImage currentIconImg) {
		images.removeIf(image -> image.getApplicationType() == currentIconImg.getApplicationType() && image.getStyle() == currentIconImg.getStyle());
		images.add(currentIconImg);
	}

	/**
	 * The data of the image of the type and style, empty if it has none.
	 */
	public synchronized byte[] getConfigData(CustomIconApplicationType applicationType, CustomIconStyle style) {
		for (CustomIconImage image : images) {
			if (image.getApplicationType() == applicationType && image.getStyle() == style && image.getData() != null) {
				return image.getData();
			}
		}
		return new byte[0];
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public String getID() {
		return id;
	}

	public String getLibraryID() {
		return libraryID;
	}

	public String getName() {
		return name;
	}

	/**
	 * Whether the data of the default application type has been loaded.
	 */
	public boolean isDataInitialized() {
		return isDataInitialized(CustomIconApplicationType.DEFAULT);
	}

	public synchronized boolean isDataInitialized(CustomIconApplicationType applicationType) {
		return initialized.contains(applicationType);
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public synchronized void setDataInitialized(CustomIconApplicationType applicationType) {
		initialized.add(applicationType);
	}
}
