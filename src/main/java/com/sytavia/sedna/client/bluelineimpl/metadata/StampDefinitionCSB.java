/*
 * Exposes a stamp definition through IStampDefinition by forwarding every call to a wrapped
 * internal definition. It adds two things: the session, which the namespace lookups for the fully
 * qualified name and display string need, and an external form of the ID. The constructor checks
 * both collaborators, so later calls use them without null checks.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IStampDefinition;
import com.sytavia.blueline.metaDataComponents.StampBorderStyle;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;

/**
 * StampDefinitionCSB delegates all calls to StampDefinitionInternal
 *
 */
public class StampDefinitionCSB implements IStampDefinition, ContentRepositoryMember {
    
    private StampDefinitionInternal internalObject = null;
    private ISession session = null;
    private static final String MIGRATED_ID_PREFIX = "10000005";

    /**
     * Throws SEDNAMetaDataException when either argument is null, so no instance ever holds a null
     * session or internal object. The constructor is protected, so instances are created only
     * within this package or by subclasses.
     */
    protected StampDefinitionCSB(ISession session, StampDefinitionInternal internalObj) {
	if (session == null) {
	    throw new SEDNAMetaDataException("Inavlid parameter: session is null");
	}
	if (internalObj == null) {
	    throw new SEDNAMetaDataException("Inavlid parameter: internalObj is null");
	}
		this.session = session;
	internalObject = internalObj;
    }

	public String getSecurityObjectClassName() {
		return internalObject.getSecurityObjectClassName();
	}

	public String getSecurityObjectID() {
		return internalObject.getSecurityObjectID();
	}

	
	public String getID() {
		// The shared helper builds this external ID from the constant prefix and the wrapped
		// definition's ID.
		return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, internalObject.getID());
	}

    
	public String getInternalID() {
		// Returns the wrapped definition's security object ID, which StampDefinitionInternal also
		// reports as its application metadata ID.
		return internalObject.getSecurityObjectID();
	}

	public String getSystemID() {
	    return internalObject.getSystemID();
	}

    @Override
	public String getName() {
		return internalObject.getName();
	}

    @Override
	public String getFullyQualifiedName() {
		// Uses the stored session because the wrapped object resolves the name with its namespace
		// through the session's metadata service.
		return internalObject.getFullyQualifiedName(session);
	}

	public String getDisplayString() {
		return internalObject.getDisplayString(session);
	}

    @Override
	public String[] getText() {
		return internalObject.getText();
	}

    @Override
	public IColor getColor() {
		return internalObject.getColor();
	}

    @Override
	public String getFaceName() {
		return internalObject.getFaceName();
	}

    @Override
	public int getFontSize() {
		return internalObject.getFontSize();
	}

    @Override
	public int getWeight() {
		return internalObject.getWeight();
	}

    @Override
	public boolean isItalic() {
		return internalObject.isItalic();
	}

    @Override
	public boolean isUnderline() {
		return internalObject.isUnderline();
	}

    @Override
	public boolean isStrikeout() {
		return internalObject.isStrikeout();
	}

	@Override
	public IColor getBackColor() {
		return internalObject.getBackColor();
	}
	
	@Override
	public int getBackColorOpacity() {
		return internalObject.getBackColorOpacity();
	}

	@Override
	public String getContentRepositoryID() {
		return internalObject.getContentRepositoryID();
	}

	@Override
	public StampBorderStyle getBorderStyle() {
		return internalObject.getBorderStyle();
	}

}
