/*
 * Wraps a security report. At construction it turns the report's two ACL arrays into read-only
 * lists of AclImpl bound to the current session. attach() passes the session and cache strategy
 * down to the report and to every ACL in both lists. A set of identity hash codes is shared
 * through the nested calls, so objects already visited are skipped.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.SecurityReport;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.AclData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityReportData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SecurityReportImpl extends SednaObjectImpl<SecurityReportData> implements SecurityReport {

	private static final long serialVersionUID = 7635644778305816434L;

	private List<Acl> acoAcls;
	private List<Acl> securityObjectTypeAcls;

	SecurityReportImpl(SEDNASessionBean session, SecurityReportData dto) {
		super(session, dto);
		initializeCollections();
	}

	/**
	 * Attaches this report and all {@link Acl} instances held within it to the given session.
	 * The hash set records already attached objects so that each one is attached only once.
	 */
	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy,
			Set<Integer> hash) {

		// Identity hash codes rather than equals() are used, so the check is by object instance.
		int hashnr = System.identityHashCode(this);
		if (hash == null) {
			// A top-level call has no set yet; the synchronized set created here is then handed to
			// every nested attach call.
			hash = Collections.synchronizedSet(new HashSet<Integer>());
		}
		else {
			// Returning early stops repeated work when the same report is reached again through
			// another path.
			if (hash.contains(hashnr))
				return;
		}
		super.attach(sednaSession, strategy, hash);
		if (!hash.contains(hashnr)) {
			hash.add(hashnr);
		}
		// The ACLs receive the same set, so an ACL present in both lists is attached only once if
		// it records itself.
		for (Acl acl : acoAcls) {
			acl.attach(sednaSession, strategy, hash);
		}
		for (Acl acl : securityObjectTypeAcls) {
			acl.attach(sednaSession, strategy, hash);
		}
	}


	public List<Acl> getAccessControlledObjectAcls() {
		return acoAcls;
	}

	public List<Acl> getSecurityObjectTypeAcls() {
		return securityObjectTypeAcls;
	}

	/**
	 * A null array in the DTO yields an empty list.
	 */
	private void initializeCollections() {

		List<Acl> theAcls = new ArrayList<Acl>();
		AclData[] aclData = dto.getAccessControlledObjectAcls();
		if (aclData != null) {
			for (AclData element : aclData) {
				// Each AclImpl is bound to the session returned by getSEDNASession() at
				// construction time.
				theAcls.add(new AclImpl(getSEDNASession(), element));
			}
		}
		acoAcls = new UnmodifiableList<Acl>(theAcls);

		theAcls = new ArrayList<Acl>();
		aclData = dto.getSecurityObjectTypeAcls();
		if (aclData != null) {
			for (AclData element : aclData) {
				theAcls.add(new AclImpl(getSEDNASession(), element));
			}
		}
		securityObjectTypeAcls = new UnmodifiableList<Acl>(theAcls);
	}

}
