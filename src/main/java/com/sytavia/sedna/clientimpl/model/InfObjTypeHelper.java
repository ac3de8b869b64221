package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;

import javax.annotation.Nonnull;

public class InfObjTypeHelper {

	/**
	 * Static helpers only; no instances.
	 */
	private InfObjTypeHelper() {
	}

	/**
	 * Returns the first value of the display name rule of the information
	 * object type, or {@code null} if none is set.
	 */
	public static String getDisplayNameRule(
			@Nonnull InformationObjectTypeData dto) {
		// Only the first value counts; a missing entry, null values or an empty array give null.
		final AttributeData attributeData = dto
				.getAdditionalPropertyFromBag("display_name");
		if (null != attributeData && null != attributeData.getValues()
				&& attributeData.getValues().length > 0) {
			return attributeData.getValues()[0];
		}
		return null;

	}

	/**
	 * Returns the setting for the display type of the information object.
	 * 
	 * @param dto The {@link InformationObjectTypeData} that is corresponding
	 * to the java object the operation is to be performed upon.
	 * 
	 * @return The display type {@link String}.
	 */
	public static String getDisplayTypeRule(
			@Nonnull InformationObjectTypeData dto) {
		// Same rule as getDisplayNameRule: first value or null.
		final AttributeData attributeData = dto
				.getAdditionalPropertyFromBag("display_type");
		if (null != attributeData && null != attributeData.getValues()
				&& attributeData.getValues().length > 0) {
			return attributeData.getValues()[0];
		}
		return null;

	}

	/**
	 * Return if the document rights are allowed for the information object
	 * type. The Document Rights are the rights at the level of the document or
	 * folder Objects.
	 * 
	 * @param baseInformationObjectType
	 *            An instance of
	 *            {@link com.sytavia.sedna.clientimpl.model.BaseInformationObjectTypeImpl}.
	 * 
	 * @return {@code true} if the document rights are allowed, {@code false} if
	 *         not
	 */
	public static boolean allowsDocumentInstanceRights(
			BaseInformationObjectType baseInformationObjectType) {
		boolean areInstancesSecured = false;
		// A session and a sedna id are required even when no instances security type is set;
		// otherwise IncompleteDatamodelException is thrown.
		if (!(baseInformationObjectType.getSEDNASession() == null)
				&& !(baseInformationObjectType.getSednaId() == null)) {
			try {
				// Without an instances security type the result is false and no service call is
				// made.
				if (!(baseInformationObjectType
						.getInstancesSecurityObjectTypeId() == null)) {
					SecurityObjectType securityObjectType = baseInformationObjectType
							.getSEDNASession()
							.getSecurityService()
							.findSecurityObjectType(
									baseInformationObjectType
											.getInstancesSecurityObjectTypeId());
					if (!(securityObjectType == null)
							&& securityObjectType.isAllowsInstanceRights()) {
						areInstancesSecured = true;
					}
				}
			} catch (Exception e) {
				// Any exception from the lookup, checked or runtime, is rethrown as
				// LazyInitializationFailedException.
				throw new LazyInitializationFailedException(e.getMessage(), e);
			}

		} else {
			throw new IncompleteDatamodelException(
					ErrorMessages.getString("Model.sessionNotSet"));
		}
		return areInstancesSecured;
	}

	/**
	 * Return if the object is document is secured. The document security is the
	 * security obtained by applying the document rights on the documents or
	 * folders
	 * 
	 * @param baseInformationObjectType
	 *            An instance of
	 *            {@link com.sytavia.sedna.clientimpl.model.BaseInformationObjectTypeImpl}.
	 * @return {@code true} if the object is document secured, {@code false} if
	 *         not
	 */
	public static boolean isDocumentSecured(
			BaseInformationObjectType baseInformationObjectType) {
		// Needs no session and only checks that a type id is set, so it can be true while
		// allowsDocumentInstanceRights is false.
		return !(baseInformationObjectType
				.getInstancesSecurityObjectTypeId() == null);
	}

}
