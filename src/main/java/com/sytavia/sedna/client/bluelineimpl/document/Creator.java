package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ICreator;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.sedna.client.bluelineimpl.exception.DeprecatedMethodException;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;

/**
 * This object contains information about the creator of a document
 */
public class Creator extends BluelineObject implements ICreator {
	
	/**
	 * userId, roleId and unitId hold internal IDs. The getters translate them through the
	 * session's caches and fall back to the stored value.
	 */
	private ISystem system;
	private String userId;
	private String classId;
	private String roleId;
	private String unitId;
	
	/**
	 * Constructor of the document creator object.
	 * 
	 * @param system       {@link ISystem} to which the object belongs
	 * @param userId       String identifying the user who creates the object
	 * @param classId      String of the {@link FilingTemplateID} of the class of the object
	 */
	public Creator(ISession session, ISystem system, String userId, String classId) {
		// The session must be a Session instance, or this cast throws ClassCastException.
		super((Session) session);
		this.system = system;
		this.userId = userId;
		this.classId = classId;
		// With no role or unit, getRoleID and getUnitID return null without a cache lookup.
		roleId = null;
		unitId = null;
	}
	
	/**
	 * Constructor of the document creator object.
	 * 
	 * @param system       {@link ISystem} to which the object belongs
	 * @param userId       String identifying the user who creates the object
	 * @param classId      String of the {@link FilingTemplateID} of the class of the object
	 * @param roleId       String of the ID of the role which the creator uses at the moment the object is created
	 * @param unitId       String of the ID of the unit the creator uses at the moment the object is created
	 */
	public Creator(ISession session, ISystem system, String userId, String classId, String roleId, String unitId) {
		super((Session) session);

		this.system = system;
		this.userId = userId;
		this.classId = classId;
		this.roleId = roleId;
		this.unitId = unitId;
	}

	/* (non Javadoc)
	 * @see com.sytavia.blueline.ICreator#getSystemID()
	 */
	public String getSystemID() {
		return system.getId();
	}

	/* (non Javadoc)
	 * @see com.sytavia.blueline.ICreator#getUnitID()
	 */
	public String getUnitID() {
		// If the orga cache does not know the unit or the lookup throws, the stored internal ID is
		// returned instead. Callers cannot tell which kind of ID they received.
		try {
			if (unitId != null) {
				Unit unit = session.getOrgaCache().getUnitByInternalId(unitId);
				if (unit != null) {
					return unit.getId();
				}
			}
			return unitId;
		} catch (BlueLineException e) {
			return unitId;
		}
	}

	/* (non Javadoc)
	 * @see com.sytavia.blueline.ICreator#getRoleID()
	 */
	public String getRoleID() {
		// Same fallback as getUnitID: an unknown role or a failed lookup yields the internal ID.
		try {
			if (roleId != null) {
				Role role = session.getOrgaCache().getRoleByInternalId(roleId);
				if (role != null) {
					return role.getId();
				}
			}
			return roleId;
		} catch (BlueLineException e) {
			return roleId;
		}
	}

	/* (non Javadoc)
	 * @see com.sytavia.blueline.ICreator#getUserID()
	 */
	public String getUserID() {
		// Same fallback as getUnitID, applied to the user.
		try {
			if (userId != null) {
				User user = session.getOrgaCache().getUserByInternalId(userId);
				if (user != null) {
					return user.getId();
				}
			}
			return userId;
		} catch (BlueLineException e) {
			return userId;
		}
	}

	/**
	 * @return the ID of the {@link FilingTemplate} of the creator
	 */
	@Override
	@NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
	public String getFilingTemplateID() {
		// This resolves through the metadata service rather than the orga cache, with the same
		// fallback to the stored class ID.
		try {
			if (classId != null) {
				IArchiveClass ac = session.getMetaDataService().getArchiveClassByInternalId(classId);
				if (ac != null) {
					return ac.getID();
				}
			}
			return classId;
		} catch (BlueLineException e) {
			return classId;
		}
	}

	/* (non Javadoc)
	 * @see com.sytavia.blueline.ICreator#getFilingTemplateVersion()
	 */
	@NotSupported(reason = NotSupported.Reason.DEPRECATED)
	public String getFilingTemplateVersion() {
		// This always throws, whatever state the object is in.
		throw new DeprecatedMethodException();
	}

}
