/*
 * Wraps an AdditionalItemData transfer object and exposes its fields through AdditionalItemInt,
 * reading straight from the dto and writing changes back into it. Most setters store the value and
 * then call setDirtyFlag(dto) from ModificationDatedObjectImpl, but setTemporaryDocumentVersionId
 * writes an additional property without that call. The attribute definition and content repository
 * are not held here. They are looked up through the session on each call. The payload can be read
 * or written as raw bytes, a stream or UTF-8 text.
 */
package com.sytavia.sedna.clientimpl.model.instance;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.AdditionalItemInt;
import com.sytavia.sedna.clientimpl.model.ModificationDatedObjectImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class AdditionalItemImpl extends
		ModificationDatedObjectImpl<AdditionalItemData> implements
		AdditionalItemInt {

	private static final long serialVersionUID = 5605890153416832783L;

	public AdditionalItemImpl(final SEDNASessionBean session,
			final AdditionalItemData dto) {

		super(session, dto);

	}

	@Override
	public String getAttributeDefinitionId() {
		return dto.getAttributeDefinitionId();
	}

	@Override
	public AttributeDefinition getAttributeDefinition()
			throws SchemaServiceException {
		// Looks up the definition through the session's schema service on every call. Nothing is
		// cached, so each call is a fresh service lookup.
		return getSEDNASession().getSchemaService().findAttributeDefinition(
				getAttributeDefinitionId());
	}

	@Override
	public long getItemNum() {
		return dto.getItemNum();
	}

	@Override
	public String getCreatorId() {
		return dto.getCreatorId();
	}

	@Override
	public String getModificatorId() {
		return dto.getModificatorId();
	}

	@Override
	public Date getCreationDate() {
		return dto.getCreationDate();
	}

	@Override
	public void setCreationDate(Date date) {
		dto.setCreationDate(date);
		setDirtyFlag(dto);

	}

	@Override
	public Integer getRating() {
		return dto.getRating();
	}

	@Override
	public String getContentType() {
		return dto.getContentType();
	}

	@Override
	public int getConfidenceLevel() {
		return dto.getConfidenceLevel();
	}

	@Override
	public byte[] getData() {
		return dto.getData();
	}

	@Override
	public InputStream getDataAsStream() {
		// Each call wraps the current byte array in a new stream positioned at the start. If the
		// dto holds no data, the ByteArrayInputStream constructor throws a NullPointerException.
		return new ByteArrayInputStream(getData());
	}

	@Override
	public String getInstanceUUID() {
		return dto.getInstanceUUID();
	}

	@Override
	public String getVersion() {
		return dto.getVersion();
	}

	@Override
	public String getCustomAttribute1() {
		return dto.getCustomAttribute1();
	}

	@Override
	public String getCustomAttribute2() {
		return dto.getCustomAttribute2();
	}

	@Override
	public String getCustomAttribute3() {
		return dto.getCustomAttribute3();
	}

	@Override
	public String getCustomAttribute4() {
		return dto.getCustomAttribute4();
	}

	@Override
	public String getCustomAttribute5() {
		return dto.getCustomAttribute5();
	}

	@Override
	public Date getCustomDate() {
		return dto.getCustomDate();
	}

	@Override
	public String getContentRepositoryId() {
		return dto.getContentRepositoryId();
	}

	@Override
	public ContentRepository getContentRepository() throws ServiceException {
		// Resolved on every call from the stored repository id, through SEDNAUtilsImpl and the
		// session.
		return SEDNAUtilsImpl.findContentRepository(getSEDNASession(),
				getContentRepositoryId());
	}

	@Override
	public void setAttributeDefinitionId(String attributeDefinitionId) {
		dto.setAttributeDefinitionId(attributeDefinitionId);
		setDirtyFlag(dto);
	}

	@Override
	public void setAttributeDefinition(AttributeDefinition attributeDefinition) {
		// Only the definition's SEDNA id is kept, so a later getAttributeDefinition returns
		// whatever the schema service yields for that id. A null argument fails with a
		// NullPointerException.
		setAttributeDefinitionId(attributeDefinition.getSednaId());
	}

	@Override
	public void setRating(Integer rating) {
		dto.setRating(rating);
		setDirtyFlag(dto);
	}

	@Override
	public void setContentType(String contentType) {
		dto.setContentType(contentType);
		setDirtyFlag(dto);
	}

	@Override
	public void setConfidenceLevel(int confidenceLevel) {
		dto.setConfidenceLevel(confidenceLevel);
		setDirtyFlag(dto);
	}

	@Override
	public void setData(byte[] data) {
		dto.setData(data);
		setDirtyFlag(dto);
	}

	@Override
	public void setCustomAttribute1(String customAttribute1) {
		dto.setCustomAttribute1(customAttribute1);
		setDirtyFlag(dto);

	}

	@Override
	public void setCustomAttribute2(String customAttribute2) {
		dto.setCustomAttribute2(customAttribute2);
		setDirtyFlag(dto);
	}

	@Override
	public void setCustomAttribute3(String customAttribute3) {
		dto.setCustomAttribute3(customAttribute3);
		setDirtyFlag(dto);
	}

	@Override
	public void setCustomAttribute4(String customAttribute4) {
		dto.setCustomAttribute4(customAttribute4);
		setDirtyFlag(dto);
	}

	@Override
	public void setCustomAttribute5(String customAttribute5) {
		dto.setCustomAttribute5(customAttribute5);
		setDirtyFlag(dto);
	}

	@Override
	public void setCustomDate(Date customDate) {
		dto.setCustomDate(customDate);
		setDirtyFlag(dto);
	}

	@Override
	public void setVersion(String versionStr) {
		dto.setVersion(versionStr);
		setDirtyFlag(dto);
	}

	@Override
	public void setInstanceUUID(String sednaId) {
		dto.setInstanceUUID(sednaId);
		setDirtyFlag(dto);
	}

	@Override
	public void setTemporaryDocumentVersionId(String temporaryDocumentVersionId) {
		// The value goes into the dto's additional properties under this key, which
		// getTemporaryDocumentVersionId reads with the same string. Unlike the other setters, no
		// setDirtyFlag call follows.
		dto.setAdditionalProperty(
				"additional.item.document.version.correlation.id",
				temporaryDocumentVersionId);
	}

	@Override
	public String getTemporaryId() {
		// Returns the dto's correlation id, which is separate from the document version
		// correlation id stored under the additional-property key.
		return dto.getCorrelationId();
	}

	@Override
	public String getTemporaryDocumentVersionId() {
		return dto
				.getAdditionalPropertySingleValue(
						"additional.item.document.version.correlation.id",
						String.class);
	}

	@Override
	public String getDataAsUTF8String() {
		String result = null;
		// Both null and zero-length data return null rather than an empty string, so callers
		// cannot tell the two cases apart.
		if (dto.getData() != null && dto.getData().length > 0) {
			try {
				result = new String(dto.getData(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// The String(byte[], String) constructor declares this checked exception. Every
				// Java platform must support UTF-8, so it is rethrown unchecked rather than
				// declared.
				throw new RuntimeException(
						"UTF-8 Encoding is not supported on your platform.", e);
			}
		}
		return result;
	}

	@Override
	public void setDataAsUTF8String(String data) {
		// Null, empty or whitespace-only input is ignored: the previous bytes stay in place and no
		// dirty flag is set. For example, passing "  " neither stores anything nor clears the
		// existing data.
		if (StringUtils.isNotBlank(data)) {
			try {
				// Going through setData rather than the dto directly also sets the dirty flag.
				this.setData(data.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(
						"UTF-8 Encoding is not supported on your platform.", e);
			}
		}
	}
}
