package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.AuthorizationVariant;

import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Container holding information about a right set on a DCN organisational element.
 * 
 * 
 */
public abstract class ExtSecurityEntry<T> implements IExtSecurityEntry<T> {

	private static final String INVALID_ID = "Invalid ID \"";

	@SuppressWarnings("rawtypes")
	private static final Log log = LogFactory.getLog(ExtSecurityEntry.class);
	private String securityIdentifierID;
	private SecurityIdentifierType securityIdentifierType;
	private SecurityEntryType securityEntryType;
	/**
	 * Four containers of right bits. addRight indexes into them, and setRights only accepts arrays
	 * of exactly this length.
	 */
	private long rights[] = new long[4];
	private T rightArray[];

	protected Session session;

	/**
	 * Creates instance to represent some access rights set at a DCN organisational element from an internal DCN
	 * {@link Ace} object.
	 * 
	 * @param session
	 *            the Session object
	 * @param ace
	 *            the internal DCN Ace object
	 * @param isDelegate
	 *            true if the rights set by the Ace object can be delegated
	 */
	protected ExtSecurityEntry(Session session, Ace ace, boolean isDelegate) {
		this(session, ace, isDelegate, false);
	}

	/**
	 * Creates instance to represent some access rights on a DCN class set at a DCN organisational element from an
	 * internal DCN {@link Ace} object.
	 * 
	 * @param session
	 *            the Session object
	 * @param ace
	 *            the internal DCN Ace object
	 * @param isDelegate
	 *            true if the rights set by the Ace object can be delegated
	 * @param classRights
	 *            true if the rights represented by this instance are about DCN class access
	 */
	protected ExtSecurityEntry(Session session, Ace ace, boolean isDelegate,
			boolean classRights) {
		this.session = session;
		securityIdentifierID = ace.getOrganizationalElementId();

		// With a null ID the identifier type stays null.
		if (securityIdentifierID != null) {
			// IDs with these prefixes are converted to their external form. In every later branch
			// the internal ID is kept unchanged.
			if (securityIdentifierID.startsWith("20000001")) {
				securityIdentifierID = User.getExternalUserId(securityIdentifierID);
				securityIdentifierType = SecurityIdentifierType.PERSON;
			} else if (securityIdentifierID.startsWith("20000003")) {
				securityIdentifierID = Role
						.getExternalRoleId(securityIdentifierID);
				securityIdentifierType = SecurityIdentifierType.ROLE;
			} else if (securityIdentifierID.startsWith("20000002")) {
				securityIdentifierID = Unit
						.getExternalUnitId(securityIdentifierID);
				securityIdentifierType = SecurityIdentifierType.UNIT;
			} else if ("00000004-0006-9000-0000-000000000001"
					.equals(securityIdentifierID)) {
				securityIdentifierType = SecurityIdentifierType.EVERYONE;
			} else if ("00000004-0018-9000-0000-000000000001"
					.equals(securityIdentifierID)) {
				securityIdentifierType = SecurityIdentifierType.OWNER;
			} else {
				// Lookup order matters: the group cache is checked first, and a group that is also
				// an IUnit counts as UNIT. Then come units, roles, users and process-type dynamic
				// groups. Anything unmatched becomes UNKNOWN.
				IGroup group = session.getOrgaCache().getGroup(
						securityIdentifierID);

				if (group != null) {
					if (group instanceof IUnit) {
						securityIdentifierType = SecurityIdentifierType.UNIT;
					} else {
						securityIdentifierType = SecurityIdentifierType.GROUP;
					}
				} else {
					IUnit unit = session.getOrgaCache().getUnitByInternalId(
							securityIdentifierID);

					if (unit != null) {
						securityIdentifierType = SecurityIdentifierType.UNIT;
					} else {
						IRole role = session.getOrgaCache()
								.getRoleByInternalId(securityIdentifierID);

						if (role != null) {
							securityIdentifierType = SecurityIdentifierType.ROLE;
						} else {
							IUser user = session.getOrgaCache()
									.getUserByInternalId(securityIdentifierID);

							if (user != null) {
								securityIdentifierType = SecurityIdentifierType.PERSON;
							} else {

								// Scans every process type for each ID not found in the orga cache
								// and returns the first match.
								IProcessType processType = getProcessTypeForRevisorGroupID(
										session, securityIdentifierID);

								if (processType != null) {
									securityIdentifierType = SecurityIdentifierType.GENERIC;
								} else {
									securityIdentifierType = SecurityIdentifierType.UNKNOWN;

									if (log.isDebugEnabled()) {
										log.debug("Unknown security identifier found: "
												+ securityIdentifierID);
									}
								}
							}
						}
					}
				}
			}
		}

		// The subgroup-membership variants are treated like plain GRANT and DENY. Any other
		// variant leaves the entry type null.
		if (AuthorizationVariant.GRANT.equals(ace.getAuthorizationVariant())
				|| AuthorizationVariant.GRANT_WITH_SUBGROUP_MEMBERSHIP
						.equals(ace.getAuthorizationVariant())) {
			if (isDelegate) {
				securityEntryType = SecurityEntryType.DELEGATE;
			} else {
				securityEntryType = SecurityEntryType.ALLOW;
			}
		} else if (AuthorizationVariant.DENY
				.equals(ace.getAuthorizationVariant())
				|| AuthorizationVariant.DENY_WITH_SUBGROUP_MEMBERSHIP
						.equals(ace.getAuthorizationVariant())) {
			// A delegated deny is recorded as DENY_SA_DELEGATE rather than DENY.
			if (isDelegate) {
				securityEntryType = SecurityEntryType.DENY_SA_DELEGATE;
			} else {
				securityEntryType = SecurityEntryType.DENY;
			}
		}
		rights = new long[4];
		T right = getRight(ace.getPermissionId(), classRights);

		if (right != null) {
			addRight(right);
		} else {
			// toString here calls getRightMask and so the subclass's getRightsArray while
			// construction is still in progress; like getRight above, it must not rely on subclass
			// fields, which are not yet assigned.
			log.info("Unknown right: " + ace.getPermissionId() + " "
					+ toString());
		}

	}

	@SuppressWarnings("unchecked")
	private IProcessType getProcessTypeForRevisorGroupID(Session session,
			String securityIdentifierID) {
		Collection<IProcessType> processTypes = session.getBpmService()
				.getProcessTypes();

		for (IProcessType pt : processTypes) {
			if (securityIdentifierID.equals(pt
					.getAllTaskReceiversDynamicGroupID())) {
				return pt;
			}
		}
		return null;
	}

	protected abstract T getRight(String permissionId, boolean classRights);

	/**
	 * Creates instance to represent an access right set at a DCN organisational element.
	 * 
	 * @param session
	 *            the Session object
	 * @param securityIdentifierID
	 *            the internal organsational element ID
	 * @param securityIdentifierType
	 *            the type of the organisational element (user, role, group, ...)
	 * @param entryType
	 *            the type of the set right (grant, deny, delegate, ...)
	 * @param rights
	 *            the set rights
	 */
	protected ExtSecurityEntry(Session session, String securityIdentifierID,
			SecurityIdentifierType securityIdentifierType,
			SecurityEntryType entryType, List<T> rights) {
		this.session = session;
		// Validation throws before any identifier ID is stored. The entry type is assigned first,
		// so it is already set when a later check fails.
		if (entryType == null) {
			throw new SEDNABlueLineException(
					"Empty SecurityEntryType is not allowed");
		}
		if (SecurityEntryType.UNKNOWN.equals(entryType)) {
			throw new SEDNABlueLineException(
					"SecurityEntryType.UNKNOWN is not allowed");
		}
		securityEntryType = entryType;
		if (securityIdentifierType == null) {
			throw new SEDNABlueLineException(
					"Empty SecurityIdentifierType is not allowed");
		}
		// DENY_SA_DELEGATE is accepted only for this one ID combined with ROLE.
		if (SecurityEntryType.DENY_SA_DELEGATE.equals(securityEntryType)) {
			if ((!"00000004-0007-9000-0000-000000000002"
					.equals(securityIdentifierID))
					|| (!SecurityIdentifierType.ROLE
							.equals(securityIdentifierType))) {
				throw new SEDNABlueLineException("Wrong security identifier \""
						+ securityIdentifierID + "\" ("
						+ securityIdentifierType + ") for "
						+ "SecurityEntryType.DENY_SA_DELEGATE");
			}
		}
		switch (securityIdentifierType) {
		case UNKNOWN:
			throw new SEDNABlueLineException(
					"SecurityIdentifierType.UNKNOWN is not allowed");
		case ADMINS:
			throw new SEDNABlueLineException(
					"SecurityIdentifierType.ADMINS is not allowed");
		case EVERYONE:
			// EVERYONE and OWNER are stored with a null ID whether null or their fixed ID is
			// passed. getKey restores the fixed ID.
			if (securityIdentifierID == null) {
				this.securityIdentifierID = null;
			} else if ("00000004-0006-9000-0000-000000000001"
					.equals(securityIdentifierID)) {
				this.securityIdentifierID = null;
			} else {
				throw new SEDNABlueLineException(INVALID_ID
						+ securityIdentifierID
						+ "\" for SecurityIdentifierType.EVERYONE provided");
			}
			break;
		case OWNER:
			if (securityIdentifierID == null) {
				this.securityIdentifierID = null;
			} else if ("00000004-0018-9000-0000-000000000001"
					.equals(securityIdentifierID)) {
				this.securityIdentifierID = null;
			} else {
				throw new SEDNABlueLineException(INVALID_ID
						+ securityIdentifierID
						+ "\" for SecurityIdentifierType.OWNER provided");
			}
			break;
		// The ID is converted to its external form before the document server lookup. The error
		// message shows the ID as it was passed in.
		case UNIT:
			this.securityIdentifierID = Unit
					.getExternalUnitId(securityIdentifierID);
			IUnit unit = session.getDocumentServer().getUnit(session,
					this.securityIdentifierID);

			if (unit == null) {
				throw new SEDNABlueLineException(INVALID_ID
						+ securityIdentifierID
						+ "\" for SecurityIdentifierType.UNIT provided");
			}
			break;
		case ROLE:
			this.securityIdentifierID = Role
					.getExternalRoleId(securityIdentifierID);
			IRole role = session.getDocumentServer().getRole(session,
					this.securityIdentifierID);

			if (role == null) {
				throw new SEDNABlueLineException(INVALID_ID
						+ securityIdentifierID
						+ "\" for SecurityIdentifierType.ROLE provided");
			}
			break;
		case PERSON:
			this.securityIdentifierID = User
					.getExternalUserId(securityIdentifierID);
			IUser user = session.getDocumentServer().getUser(session,
					this.securityIdentifierID);

			if (user == null) {
				throw new SEDNABlueLineException(INVALID_ID
						+ securityIdentifierID
						+ "\" for SecurityIdentifierType.USER provided");
			}
			break;
		case GROUP: {
			this.securityIdentifierID = securityIdentifierID;

			IGroup group = session.getOrgaCache().getGroup(
					this.securityIdentifierID);
			// A GROUP must exist in the orga cache and must not be a unit.
			if (group != null && !(group instanceof IUnit)) {

			} else {
				throw new SEDNABlueLineException(INVALID_ID
						+ securityIdentifierID
						+ "\" for SecurityIdentifierType.GROUP provided");
			}
		}
			break;
		// GENERIC IDs are stored without any lookup.
		case GENERIC:
			this.securityIdentifierID = securityIdentifierID;
			break;
		// Any other type leaves the ID null.
		default:
			break;
		}
		this.securityIdentifierType = securityIdentifierType;
		// A null list yields an entry with no rights.
		if (rights != null) {
			for (T right : rights) {
				addRight(right);
			}
		}
	}

	/**
	 * The internal string identifier of the organisational element at which this right set is defined
	 */
	@Override
	public String getSecurityIdentifierID() {
		return securityIdentifierID;
	}

	/**
	 * The set securitiy entry type (grant, deny, delegate...)
	 */
	@Override
	public SecurityEntryType getSecurityEntryType() {
		return securityEntryType;
	}

	/**
	 * The type of the organisational element at which this right set is defined
	 */
	@Override
	public SecurityIdentifierType getSecurityIdentifierType() {
		return securityIdentifierType;
	}

	/**
	 * Initializes the internal buffer of the set rights.
	 */
	private synchronized void initRightArray() {
		rightArray = getRightsArray(rights);
	}

	protected abstract T[] getRightsArray(long[] rights);

	/**
	 * Returns all right that are set.
	 * 
	 * @return the set rights
	 */
	@Override
	public T[] getRightMask() {
		// The array is built lazily and cached until addRight or setRights clears it.
		if (rightArray != null) {
			return rightArray;
		}
		initRightArray();
		return rightArray;
	}

	/**
	 * Returns a string representation of this object. This can be useful for debggging.
	 * 
	 * @return the string representation of this object
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(256);
		sb.append(getSecurityIdentifierType()).append(";")
				.append(getSecurityIdentifierID()).append(";")
				.append(getSecurityEntryType()).append(";");
		T[] rightMask = getRightMask();
		for (final T r : rightMask) {
			sb.append(r).append(";");
		}
		return sb.toString();
	}

	/**
	 * Returns a key string to uniquely identify this instance in a set of other instances of this class.
	 * 
	 * @return the key as descirbed above
	 */
	protected String getKey() {
		String id = getSecurityIdentifierID();

		// Maps the null IDs of EVERYONE and OWNER back to their fixed IDs, so keys match entries
		// built from an Ace.
		if (id == null) {
			if (SecurityIdentifierType.EVERYONE
					.equals(getSecurityIdentifierType())) {
				id = "00000004-0006-9000-0000-000000000001";
			} else if (SecurityIdentifierType.OWNER
					.equals(getSecurityIdentifierType())) {
				id = "00000004-0018-9000-0000-000000000001";
			}
		}
		// Rights are not part of the key. Entries with the same identifier and entry type share a
		// key even when their rights differ.
		return getSecurityIdentifierType() + ";" + id + ";"
				+ getSecurityEntryType();
	}

	/**
	 * Adds a right to the set of rights.
	 * 
	 * @param right
	 *            the set right
	 */
	protected void addRight(T right) {
		// Clears the cached array so the next getRightMask call rebuilds it from the updated
		// containers.
		rightArray = null;
		long index = getRightIndex(right);

		long securityIndex = CsbBluelineUtils.getSecurityContainer(index);
		// Only the low 24 bits form the bit mask; the container index comes from the full value.
		// For example, low bits 0x000004 set bit 2 in the chosen container. If the low 24 bits are
		// zero, nothing is added.
		index = index & 0xFFFFFF;

		if (index > 0) {
			if (rights != null) {
				rights[(int) securityIndex] |= index;
			}
		}
	}

	protected abstract long getRightIndex(T right);

	/**
	 * Replaces the set of rights if the given array has four containers.
	 * 
	 * @param rights
	 *            the set rights
	 */
	protected void setRights(long[] rights) {
		rightArray = null;
		// Arrays of any other length are ignored without error. The caller's array itself is
		// stored, so later changes to it, or to the array returned by getRights, alter this entry.
		if (rights != null && rights.length == 4) {
			this.rights = rights;
		}
	}

	public long[] getRights() {
		return rights;
	}

	protected Session getSession() {
		return session;
	}
};
