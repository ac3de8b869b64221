/*
 * Wraps a library CustomIconLibrary and, on the first getIcons call, replaces the library's icons
 * with CustomIconCSB wrappers bound to this session, so their image data can be loaded lazily. The
 * replacement is written back into the shared library object, so every holder of that library then
 * sees the wrapped icons.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;
import com.sytavia.blueline.metaDataComponents.ICustomIconLibrary;
import com.sytavia.intuitivMetaData.implementation.CustomIcon;
import com.sytavia.intuitivMetaData.implementation.CustomIconLibrary;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.ArrayList;

public class CustomIconLibraryCSB implements ICustomIconLibrary {
	private Session session = null;
	private CustomIconLibrary customIconLibrary = null;
	/**
	 * Set once initIcons has run; the flag is per wrapper, so another wrapper over the same
	 * library rewraps the icons again.
	 */
	private boolean init = false;

	public CustomIconLibraryCSB(Session session, CustomIconLibrary library) {
		this.session = session;
		this.customIconLibrary = library;
	}
	
	public String getSecurityObjectClassName() {
		return this.customIconLibrary.getSecurityObjectClassName();
	}

	public String getSecurityObjectID() {
		return this.customIconLibrary.getSecurityObjectID();
	}

	public String getName() {
		return this.customIconLibrary.getName();
	}

	public String getFullyQualifiedName() {
		return this.customIconLibrary.getFullyQualifiedName();
	}

	public String getID() {
		return this.customIconLibrary.getID();
	}

	public String getDisplayName(ISession session) {
		return this.customIconLibrary.getDisplayName(session);
	}

	public String getNamespaceID() {
		return this.customIconLibrary.getNamespaceID();
	}
	
	public ICustomIcon[] getIcons() {
		if (!this.init) {
			initIcons();
		}
		
		return this.customIconLibrary.getIcons();
	}
	
	public void initIcons() {
		ArrayList<ICustomIcon> customIconList = new ArrayList<ICustomIcon>();
		for (ICustomIcon customIcon : this.customIconLibrary.getIcons()) {
			// Plain icons and icons already wrapped by another library wrapper are both rewrapped
			// for this session; icons of any other type are dropped from the array.
			if (customIcon instanceof CustomIcon) {
				customIconList.add(new CustomIconCSB(this.session, (CustomIcon) customIcon, this.customIconLibrary));
			}
			if (customIcon instanceof CustomIconCSB) {
				customIconList.add(new CustomIconCSB(this.session, (CustomIconCSB) customIcon, this.customIconLibrary));
			}
		}
		
		this.customIconLibrary.setCustomIcons(customIconList.toArray(new ICustomIcon[customIconList.size()]));
		this.init = true;
	}

}
