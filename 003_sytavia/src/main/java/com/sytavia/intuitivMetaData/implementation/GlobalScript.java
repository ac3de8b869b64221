package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.INamespace;
import java.util.Date;

/**
 * Global script of the client metadata model.
 */
public class GlobalScript {

	public GlobalScript() {
	}

	public GlobalScript(String text, String sednaId, String sednaId2, boolean flag, String contentRepositoryId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public byte[] convertObjectToXml() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getContentRepositoryId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getInternalID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getLoadPriority() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getModificationDate() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public INamespace getNamespace() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getScriptType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSourceCode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isDirty() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isReadOnly() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setDirty(boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setFullyQualifiedNameInternal(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setID(String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setLoadPriority(int priority) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setModificationDate(Date modificationDate) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setName(String name) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setNamespace(INamespace namespace) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setNamespaceInternal(INamespace namespace) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setReadOnly(boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setScriptType(String scriptType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setSourceCode(String sourceCode) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setType(String type) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
