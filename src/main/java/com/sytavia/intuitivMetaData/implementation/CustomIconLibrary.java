package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.CustomIconApplicationType;
import com.sytavia.blueline.metaDataComponents.CustomIconStyle;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * Custom icon library of the client metadata model: icons ({@code Icon} children, {@code GUID}
 * and {@code Name}) with their images ({@code Image} children, {@code ApplicationType} and
 * {@code Style} the constants' names), and per application type the id of the application
 * metadata that holds the data of its images in the order the images are listed
 * ({@code DataID} children, {@code ApplicationType} and {@code GUID}); named by the {@code Name}
 * attribute of its root element.
 */
public class CustomIconLibrary extends TranslatedObject2 {

	private final String id;
	private final String namespaceID;
	private final String appMetaDataID;
	private final String name;
	private final Map<CustomIconApplicationType, String> dataIDs = new EnumMap<>(CustomIconApplicationType.class);
	private final List<CustomIconImage> images = new ArrayList<>();
	private ICustomIcon[] icons;
	private String fullyQualifiedName;

	/**
	 * @param text the XML
	 * @param dataId the id of the library
	 * @param sednaId the id of its application metadata
	 */
	public CustomIconLibrary(String text, String dataId, String namespaceId, String sednaId) {
		Element element = DOMUtil.getRootElement(text);
		this.id = dataId;
		this.namespaceID = namespaceId;
		this.appMetaDataID = sednaId;
		this.name = BluelineUtils.getAttribute(element, "Name");
		for (Element data : BluelineUtils.getChildren(element, "DataID")) {
			CustomIconApplicationType type = constant(CustomIconApplicationType.class, BluelineUtils.getAttribute(data, "ApplicationType"));
			if (type != null) {
				dataIDs.put(type, BluelineUtils.getAttribute(data, "GUID"));
			}
		}
		List<ICustomIcon> iconList = new ArrayList<>();
		for (Element iconElement : BluelineUtils.getChildren(element, "Icon")) {
			CustomIcon icon = new CustomIcon(BluelineUtils.getAttribute(iconElement, "GUID"), BluelineUtils.getAttribute(iconElement, "Name"), dataId);
			iconList.add(icon);
			for (Element image : BluelineUtils.getChildren(iconElement, "Image")) {
				CustomIconApplicationType type = constant(CustomIconApplicationType.class, BluelineUtils.getAttribute(image, "ApplicationType"));
				CustomIconStyle style = constant(CustomIconStyle.class, BluelineUtils.getAttribute(image, "Style"));
				images.add(new CustomIconImage(icon, type != null ? type : CustomIconApplicationType.DEFAULT, style != null ? style : CustomIconStyle.DEFAULT));
			}
		}
		this.icons = iconList.toArray(new ICustomIcon[0]);
		initializeDirectTranslations(element);
	}

	private static <E extends Enum<E>> E constant(Class<E> type, String name) {
		for (E constant : type.getEnumConstants()) {
			if (constant.name().equalsIgnoreCase(name)) {
				return constant;
			}
		}
		return null;
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	/**
	 * The id of the application metadata holding the image data of the application type, or
	 * {@code null}.
	 */
	public String getDataID(CustomIconApplicationType applicationType) {
		return dataIDs.get(applicationType);
	}

	public String getDisplayName(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	public String getID() {
		return id;
	}

	public synchronized ICustomIcon[] getIcons() {
		return icons.clone();
	}

	/**
	 * The images of the application type, in the order their data follows in the library's data.
	 */
	public CustomIconImage[] getImageRepresentations(CustomIconApplicationType applicationType) {
		List<CustomIconImage> ofType = new ArrayList<>();
		for (CustomIconImage image : images) {
			if (image.getApplicationType() == applicationType) {
				ofType.add(image);
			}
		}
		return ofType.toArray(new CustomIconImage[0]);
	}

	public String getName() {
		return name;
	}

	public String getNamespaceID() {
		return namespaceID;
	}

	public String getSecurityObjectClassName() {
		return "CustomIconLibraries";
	}

	public String getSecurityObjectID() {
		return appMetaDataID;
	}

	public synchronized void setCustomIcons(ICustomIcon[] customIcons) {
		this.icons = customIcons.clone();
	}

	public void setFullyQualifiedName(String text) {
		this.fullyQualifiedName = text;
	}
}
