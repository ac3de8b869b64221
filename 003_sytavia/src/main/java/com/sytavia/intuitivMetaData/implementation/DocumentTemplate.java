package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import java.util.Date;

/**
 * Document template of the client metadata model.
 */
public class DocumentTemplate {

	public DocumentTemplate(String text, String id, String externalId, IInternalIntuitivMetaData metaDataSource, String parentId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getApplicationTemplateName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getApplicationType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDescriptorMappingTableID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGUID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMappingAction() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMappingDirection() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getParentCategoryID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getReference() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getReferenceType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getValidFrom() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getValidTo() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isValid() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setFullyQualifiedName(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
