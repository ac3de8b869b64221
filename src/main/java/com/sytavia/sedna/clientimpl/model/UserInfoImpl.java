/*
 * Wraps a user's data object as a read-only client model. Most getters read straight from the data
 * object. Some values come from additional properties looked up by fixed keys. Deputy, role and
 * group ids and the attributes are built once in the constructor into unmodifiable lists, so the
 * getters return those same lists each time. Later changes to the data object's arrays do not show
 * up in them.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.UserInfo;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.UserInfoData;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class UserInfoImpl extends NonModifiableSednaObject<UserInfoData> implements UserInfo {

	private static final long serialVersionUID = 7165136517223129329L;

	private UnmodifiableList<String> roleIds;
	
	private UnmodifiableList<String> memberOfGroups;
	
	private UnmodifiableList<String> deputyIds;
	
	private UnmodifiableList<Attribute> attributes;
	
	/**
	 * initializeCollections runs after super because it reads the data object and the session that
	 * the superclass constructor stores.
	 */
	UserInfoImpl(SEDNASessionBean session, UserInfoData data) {
		super(session, data);

		initializeCollections();
	}

	@Override
	public String getSednaId() {

		// Delegates to getId, so both methods always return the same data-object id.
		return getId();
	}

	@Override
	public String getId() {

		return dto.getId();
	}

	public List<String> getDeputies() {

		return deputyIds;
	}

	public String getEmail() {

		return dto.getEmail();
	}

	public String getFirstName() {

		return dto.getFirstName();
	}

	public String getLastName() {

		return dto.getLastName();
	}

	public String getLoginName() {

		return dto.getLoginName();
	}

	public String getPrimaryGroup() {

		return dto.getPrimaryGroupId();
	}

	public Date getFailedPwCheck() {

		return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000152", Date.class);
	}

	public List<String> getRoles() {

		return roleIds;
	}

	/**
	 * Passes false as the fallback argument, while isLoginAllowed below passes true.
	 */
	public boolean isDisabled() {

		return dto.getAdditionalPropertyBoolean("00000004-0002-9000-0000-000000000146", false);
	}

	public boolean isLoginAllowed() {

		return dto.getAdditionalPropertyBoolean("00000004-0002-9000-0000-000000000117", true);
	}

	public byte[] getUserPhoto() {

		return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000150", byte[].class);
	}

	public boolean hasUserPhoto() {

		return dto.getHasPhoto();
	}

	/**
	 * Yields null when no tag is stored; otherwise the tag is parsed, so "de-DE" gives the German
	 * language with the Germany region.
	 */
	public Locale getLocale() {

		String localeTag = dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000151", String.class);

		if (null != localeTag) {
			return Locale.forLanguageTag(localeTag);
		}

		return null;
	}

	@Override
	public String getDescription() {

		return dto.getDescription();
	}

	public List<String> getMemberOfGroups() {

		return memberOfGroups;
	}

	@Override
	public String getName() {

		return dto.getName();
	}

	@Override
	public Date getLogicallyDeletedAt() {
		return dto.getAdditionalPropertyOldSednaTimestamp("00000023-0002-9000-0000-000000000002");
	}

	@Override
	public String getLogicallyDeletedBy() {
		return dto.getAdditionalPropertySingleValue("00000023-0002-9000-0000-000000000001", String.class);
	}

	/**
	 * Requires both a deletion timestamp and a non-empty deleter, so a timestamp whose deleter is
	 * null or "" counts as not deleted.
	 */
	public boolean isLogicallyDeleted() {
		return this.getLogicallyDeletedAt() != null && StringUtils.isNotEmpty(getLogicallyDeletedBy());
	}
	
	@Override
	public Date getModificationDate() {
		return dto.getModificationDate();
	}
	
	@Override
	public List<Attribute> getAttributes() {
		return attributes;
	}
	
	@Override
	public String toString() {

		// Shows only the login name, which is null if the data object holds none.
		return getLoginName();
	}

	/**
	 * A null array becomes an empty list rather than null, so the list getters never return null;
	 * otherwise elements keep array order in a new list.
	 */
	private <T> UnmodifiableList<T> toList(T[] array) {

		if (null == array) {
			return new UnmodifiableList<T>(Collections.emptyList());
		}

		return new UnmodifiableList<T>(Arrays.stream(array).collect(Collectors.toList()));
	}
	
	private void initializeCollections() {

		deputyIds = toList(dto.getDeputyIds());

		roleIds = toList(dto.getRoleIds());

		memberOfGroups = toList(dto.getMemberOfGroups());
		
		// Uses the session the superclass stored, which is why this must not run before super.
		attributes = AttributedInformationObjectBaseImpl.convert(getSEDNASession(), null, dto.getAttributes());
	}

}
