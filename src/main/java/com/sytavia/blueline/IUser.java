/*
 * Describes a user as an organization element, with name, login, mail and locale data, primary
 * group and unit, account status, license type and password policy settings. Group, role and unit
 * membership is set as string arrays of IDs.
 */
package com.sytavia.blueline;

import java.util.Locale;

/**
 * User in the Blueline API.
 */
public interface IUser extends IOrgaElement {

	/**
	 * Takes an IOrgaElement, so a unit can be passed as well as a user; addDeputy does the same.
	 */
	void addAllowedInstructor(IOrgaElement orgaElement);

	void addDeputy(IOrgaElement orgaElement);

	void addDescriptor(IValueDescriptor desc);

	void commit();

	AccountStatus getAccountStatus();

	String getEMailAddress();

	String getFirstName();

	String getFullName();

	String getLastName();

	Locale getLocale();

	String getLogin();

	IUser getModifiableCopy(ISession session);

	String getPrimaryGroupID();

	IGroup getPrimaryGroupObject();

	String getPrimaryUnitID();

	IUnit getPrimaryUnitObject();

	void setAccountStatus(AccountStatus accountStatus);

	/**
	 * Takes a boxed Integer, so null is a possible argument; the other policy setters taking
	 * Integer allow it too, unlike setLifeSpan's int.
	 */
	void setAuthenticationStyle(Integer authenticationStyle);

	void setChangePasswordNextLogin(boolean changePassword);

	void setDefaultRetrievalProfileID(String retrievalProfileID);

	void setDefaultStorageProfileID(String storageProfileID);

	void setDescription(String description);

	void setEMailAddress(String mailAddress);

	void setFirstName(String name);

	void setGroupIDs(String[] ids);

	void setLastName(String name);

	void setLicenseType(LicenseType licenseType);

	/**
	 * The amount pairs with a TimeSpanUnit of DAY, MONTH or YEAR, for example 6 with MONTH;
	 * setMaxInactivity works the same way.
	 */
	void setLifeSpan(int lifeSpan, TimeSpanUnit unit);

	void setLocale(Locale locale);

	void setMSTeamsChannel(String channel);

	void setMSTeamsTeam(String team);

	void setMaxInactivity(int maxInactivity, TimeSpanUnit maxInactivityUnit);

	void setMaxLoginFailures(Integer maxLoginFailures);

	void setMaxPasswordHistoryEntries(Integer maxPasswordHistoryEntries);

	void setMinPasswordLength(Integer minPasswordLength);

	void setName(String name);

	/**
	 * Count, unit and rule are set through three separate calls. The unit also allows LOGIN and
	 * WEEK, and the rule constant EXPIRES_ON_UNIT_COUNT names the count-based case.
	 */
	void setPasswordExpireCount(Integer count);

	void setPasswordExpireRule(PasswordExpireRule rule);

	void setPasswordExpireUnit(PasswordExpireUnit unit);

	void setPasswordFormat(String passwordFormat);

	void setPhotoData(byte[] data);

	void setRoleIDs(String[] ids);

	void setUnitIDs(String[] ids);
}
