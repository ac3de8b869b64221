/*
 * Exposes the orga service configuration as typed getters and setters over one transfer object.
 * Login name case sensitivity sits in a dedicated DTO field that holds the enum name. Every other
 * setting lives in the DTO's additional properties under a fixed key; it is read with a type and a
 * default and written with TOState.UPDATE. Each setter marks the DTO dirty after writing, so the
 * change is tracked.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CaseSensitivity;
import com.sytavia.sedna.client.model.OrgaServiceConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.OrgaServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

/**
 * Implementation of the interface {@link OrgaServiceConfiguration}
 */
public class OrgaServiceConfigurationImpl<T extends OrgaServiceConfigurationData> extends ModificationDatedObjectImpl<T>
		implements OrgaServiceConfiguration {
	//
	// Fields
	//

	// uid
	private static final long serialVersionUID = 4808797046679973115L;

	//
	// Constructors
	//

	protected OrgaServiceConfigurationImpl(SEDNASessionBean session, T dto) {
		super(session, dto);
	}

	//
	// Methods
	//

	@Override
	public CaseSensitivity getLoginNameCaseSensitivity() {
		// The stored string is turned back into the enum via CommonUtils.safeValueOf, and a null
		// field goes through the same call.
		return CommonUtils.safeValueOf(CaseSensitivity.class, dto.getLoginNameCaseSensitivity());
	}

	@Override
	public void setLoginNameCaseSensitivity(CaseSensitivity caseSensitivity) {
		// Null clears the field instead of calling name() on it.
		if (null == caseSensitivity) {
			dto.setLoginNameCaseSensitivity(null);
		} else {
			dto.setLoginNameCaseSensitivity(caseSensitivity.name());
		}
		setDirtyFlag(dto);
	}

	@Override
	public String getSender() {
		// Reads the orga_sender additional property as a single String value, with no default.
		return dto.getAdditionalPropertySingleValue("orga_sender", String.class);
	}

	@Override
	public void setSender(String senderEmailAddress) {
		// Strings and booleans use the WithNullValues setter, so a null address is passed on as a
		// value rather than handled here.
		dto.setAdditionalPropertyWithNullValues("orga_sender", senderEmailAddress,
				TOState.UPDATE);
		setDirtyFlag(dto);
	}

	@Override
	public String getReplyTo() {
		return dto.getAdditionalPropertySingleValue("orga_replyto", String.class);
	}

	@Override
	public void setReplyTo(String replyToEmailAddress) {
		dto.setAdditionalPropertyWithNullValues("orga_replyto", replyToEmailAddress,
				TOState.UPDATE);
		setDirtyFlag(dto);
	}

	@Override
	public int getPasswordResetTokenLifespan() {
		// Defaults to 0 when the property is absent; the Integer default is unboxed with
		// intValue().
		return dto.getAdditionalPropertySingleValue("orga_lifespan_reset_token",
				Integer.class, Integer.valueOf(0)).intValue();
	}

	@Override
	public void setPasswordResetTokenLifespan(int days) {
		// Int settings use the plain setAdditionalProperty, with the int boxed to Integer for
		// storage.
		dto.setAdditionalProperty("orga_lifespan_reset_token", days, TOState.UPDATE);
		setDirtyFlag(dto);
	}

	@Override
	public boolean isIncludeLoginNameInLink() {
		// Defaults to true when the property is absent; the only other flag here that defaults to
		// true is the obey flag.
		return dto.getAdditionalPropertyBoolean("orga_reset_pw_incl_loginname", true);
	}

	@Override
	public void setIncludeLoginNameInLink(boolean value) {
		dto.setAdditionalPropertyWithNullValues("orga_reset_pw_incl_loginname", value,
				TOState.UPDATE);
		setDirtyFlag(dto);
	}

	@Override
	public boolean isUserPhotoAllowed() {
		// Defaults to false when the property is unset.
		return dto.getAdditionalPropertyBoolean("orga_allow_user_photo", false);
	}

	@Override
	public void setUserPhotoAllowed(boolean value) {
		dto.setAdditionalPropertyWithNullValues("orga_allow_user_photo", value,
				TOState.UPDATE);
		setDirtyFlag(dto);
	}

	@Override
	public int getUserPhotoMaxSize() {
		// Returns 0 when no maximum size has been stored.
		return dto.getAdditionalPropertySingleValue("orga_maxsize_user_photo",
				Integer.class, Integer.valueOf(0)).intValue();
	}

	@Override
	public void setUserPhotoMaxSize(int size) {
		dto.setAdditionalProperty("orga_maxsize_user_photo", size, TOState.UPDATE);
		setDirtyFlag(dto);
	}

	@Override
	public boolean isSendCredentialsOnly() {
		return dto.getAdditionalPropertyBoolean("orga_send_credentials_only", false);
	}

	@Override
	public void setSendCredentialsOnly(boolean value) {
		dto.setAdditionalPropertyWithNullValues("orga_send_credentials_only", value,
				TOState.UPDATE);
		setDirtyFlag(dto);
	}

	@Override
	public boolean isObeyChangePasswordWithNextLoginDuringNonPasswordLogin() {
		// Defaults to true when the property is unset.
		return dto.getAdditionalPropertyBoolean(
				"orga_login_obey_changepw_withnextlogin", true);
	}

	@Override
	public void setObeyChangePasswordWithNextLoginDuringNonPasswordLogin(boolean value) {
		dto.setAdditionalPropertyWithNullValues("orga_login_obey_changepw_withnextlogin", value,
				TOState.UPDATE);
		setDirtyFlag(dto);
	}

	@Override
	public boolean isEnforceUsageOfChangePasswordWithNextLogin() {
		// Defaults to false when the property is unset.
		return dto.getAdditionalPropertyBoolean(
				"orga_user_enforce_changepw_withnextlogin", false);
	}

	@Override
	public void setEnforceUsageOfChangePasswordWithNextLogin(boolean value) {
		dto.setAdditionalPropertyWithNullValues("orga_user_enforce_changepw_withnextlogin", value,
				TOState.UPDATE);
		setDirtyFlag(dto);
	}

	@Override
	public int getChangePasswordWithNextLoginDeadline() {
		// Returns 0 when no deadline has been stored.
		return  dto.getAdditionalPropertySingleValue("orga_user_changepw_deadline",
				Integer.class, Integer.valueOf(0)).intValue();
	}

	@Override
	public void setChangePasswordWithNextLoginDeadline(int minutes) {
		// Stored with the same plain int setter as the other numeric settings.
		dto.setAdditionalProperty("orga_user_changepw_deadline", minutes, TOState.UPDATE);
		setDirtyFlag(dto);
	}

}
