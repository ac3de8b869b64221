/*
 * Wraps a DMN definition model object and exposes it through the BLUELINE IDmnDefinition
 * interface. Name, type and namespace are read from the wrapped object, and refreshObject replaces
 * it with a fresh copy from the DMN service. The evaluate methods convert input ValueDescriptors
 * to Attributes, call the session's DMN service, and turn the returned attributes back into value
 * descriptors. The security checks combine several sources: the document server's security
 * manager, the session's permission cache for denials, the security service for delegate rights,
 * and a lazily built DmnDefinitionSecurityEntries list.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.NotImplementedException;
import com.sytavia.blueline.bpm.DmnDefinitionType;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.security.DmnDefinitionRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.dmnservice.DMNServiceException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.dmn.DMNOutputRow;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DmnDefinition extends AbstractRefreshableOwnedBpmBaseObject implements IDmnDefinition {

	/**
	 * Created on the first call to getSecurityEntries, never read-only, and reused by every later
	 * call.
	 */
	private DmnDefinitionSecurityEntries securityEntries;
	private static final Log LOG = LogFactory.getLog(DmnDefinition.class);
	
	/**
	 * Every getter reads this field, and refreshObject replaces it.
	 */
	DMNDefinition sednaDmnDefinition;
	
	public DmnDefinition(ISession session, DMNDefinition sednaDmnDefinition) {
		super(session);
		// The definition is checked before it is stored, because every getter dereferences it.
		checkParameterNotNull(sednaDmnDefinition, "sednaDmnDefinition");
		this.sednaDmnDefinition = sednaDmnDefinition;
	}

    @Override
	public String getSecurityObjectClassName() {
		// This matches the class name that DmnDefinitionSecurityEntries uses when it clears cached
		// rights for this definition.
		return "DmnDefinitions";
	}

	@Override
	public String getSecurityObjectID() {
		return this.getID();
	}

	public DmnDefinitionType getType() {
		return SednaUtil.convertEnum(DmnDefinitionType.class, sednaDmnDefinition.getDMNDefinitionType());
	}

	/**
	 * Evaluates DMN Service with the provided inputValues
	 * @param inputValues
	 * @return list of Output Value Descriptors
	 */
	@Deprecated
	public List<IValueDescriptor> evaluate(List<IValueDescriptor> inputValues){
		List<IValueDescriptor> dmnOutputResults = new ArrayList<IValueDescriptor>();
		
		// A null or empty input list throws BlueLineException before any service call is made.
		if(CollectionUtils.isEmpty(inputValues)) {
			throw new BlueLineException("Parameter inputValues must not be empty!");
		}
		
		List<Attribute> attributes = new ArrayList<Attribute>();
		// Convert list of IValueDescriptors onto Sedna client Attribute list
		for(IValueDescriptor inputValue : inputValues) {
			// Each input must be a ValueDescriptor, because the cast is needed to obtain its
			// Attribute.
			Attribute attribute = ((ValueDescriptor)inputValue).getAttribute(getSession());
			attributes.add(attribute);
		}
		
		try {
			List<Attribute> sednaDmnOutputResults = getSednaSession().getDMNService().evaluateDMN(getID(), attributes);
			
			if(CollectionUtils.isNotEmpty(sednaDmnOutputResults)) {
				for (Attribute attribute : sednaDmnOutputResults) {
					// Convert Attribute onto IValueDescriptor
					// Obtain descriptor ID from attribute partial ID ExtId + DescId
					String externalId = CsbBluelineUtils.getExternalId("10000002", attribute.getAttributeDefinitionId());
					Descriptor desc = session.getMetaDataService().getDescriptor(externalId, attribute.getAttributeDefinitionId());
					// Outputs with no matching descriptor are skipped, so the result can be
					// shorter than the service's output.
					if(desc != null) {
						IValueDescriptor vd = new ValueDescriptor(null, desc, attribute);
						dmnOutputResults.add(vd);
					}
				}
			}
			
			// The result is an empty list when the service returns null or nothing.
			return dmnOutputResults;
			
		} catch (DMNServiceException e) {
			// Service failures reach callers wrapped as SEDNABlueLineException.
			throw new SEDNABlueLineException(e);
		}
	}
	
	/**
	 * Returns one inner list per output row, converted the same way as in evaluate. For example,
	 * two rows where the first has three attributes, one of them lacking a descriptor, give inner
	 * lists of two descriptors and then the second row's descriptors.
	 */
	public List<List<IValueDescriptor>> evaluate2(List<IValueDescriptor> inputValues){
		List<List<IValueDescriptor>> dmnOutputResults = new ArrayList<List<IValueDescriptor>>();
		
		if(CollectionUtils.isEmpty(inputValues)) {
			throw new BlueLineException("Parameter inputValues must not be empty!");
		}
		
		List<Attribute> attributes = new ArrayList<Attribute>();
		// Convert list of IValueDescriptors onto Sedna client Attribute list
		for(IValueDescriptor inputValue : inputValues) {
			Attribute attribute = ((ValueDescriptor)inputValue).getAttribute(getSession());
			attributes.add(attribute);
		}
		
		try {
			List<DMNOutputRow> sednaDmnOutputResults = getSednaSession().getDMNService().evaluateDMN2(getID(), attributes);
			if (CollectionUtils.isNotEmpty(sednaDmnOutputResults)) {
				// For each outputrow in sednaDmnOutputResults
				for (DMNOutputRow dmnOutputRow : sednaDmnOutputResults) {
					List<IValueDescriptor> descriptorValuesRow = new ArrayList<IValueDescriptor>();
					// For each attribute in row
					for (Attribute attribute : dmnOutputRow.getValues()) {
						// Convert Attribute onto IValueDescriptor
						// Obtain descriptor ID from attribute partial ID ExtId + DescId
						String externalId = CsbBluelineUtils.getExternalId("10000002", attribute.getAttributeDefinitionId());
						Descriptor desc = session.getMetaDataService().getDescriptor(externalId, attribute.getAttributeDefinitionId());
						if(desc != null) {
							IValueDescriptor vd = new ValueDescriptor(null, desc, attribute);
							descriptorValuesRow.add(vd);
						}
					}
					// A row is added even when all of its attributes were skipped, so row
					// positions match the service's rows.
					dmnOutputResults.add(descriptorValuesRow);
				}
			}
			return dmnOutputResults;
		} catch (DMNServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}
	
    @Override
	public String getName() {
		return sednaDmnDefinition.getName();
	}

    @Override
	public boolean hasRight(DmnDefinitionRight right) {
		// A null right is rejected before the security manager is consulted.
		SednaUtil.checkParameterNotNull(right, "right");
		ISecurityManager securityManager = this.session.getDocumentServer().getSecurityManager();
		// The check passes this object and the right's client value, not its permission ID.
		return securityManager.hasRight(this.session, this, right.getClientValue());
	}

	public boolean isUseParentRights() {
		// Parent rights are never inherited. Setting false is a no-op, and setting true throws.
		return false;
	}

	public void setUseParentRights(boolean useParentRights) {
		if (useParentRights) {
			throw new SEDNABlueLineException("UseParentRights cannot be set to true for DMN definition elements.");
		}
	}

	public IExtSecurityEntries<DmnDefinitionRight> getSecurityEntries() {
		if (this.securityEntries == null) {
			this.securityEntries = new DmnDefinitionSecurityEntries(this.session, this.sednaDmnDefinition, false);
		}
		return this.securityEntries;
	}

    @Override
	public void denyRight(DmnDefinitionRight right) {
		// Denial needs both a wrapped object and an ID, and the permission cache then records it
		// by client value.
		if (this.getSednaObject() == null || this.getID() == null) {
			throw new SEDNABlueLineException("Denying rights is not allowed before the DmnDefinition is archived.");
		}

		this.session.getPermissionCache().denyRight(this, right.getClientValue());
	}

    @Override
	public void removeRightDenial(DmnDefinitionRight right) {
		if (this.getSednaObject() == null || this.getID() == null) {
			throw new SEDNABlueLineException("Removing denied rights is not allowed before the DmnDefinition is archived.");
		}
		// A denial can be removed only if the cache has one recorded for this ID and right.
		// Otherwise the exception names the right.
		if (this.session.getPermissionCache().isNodeRightDenied(this.getID(), right.getClientValue())) {
			this.session.getPermissionCache().removeNodeRightDenial(this.getID(), right.getClientValue());
		} else {
			throw new SEDNABlueLineException("Removing denied rights is not possible for right '" + right
					+ "' because it was not denied yet.");
		}
	}

    @Override
	public boolean hasDelegateRight(DmnDefinitionRight right) {
		// The result stays false when the right is null, the ID is null, or the mapper has no
		// permission ID for the right. Security service errors are wrapped.
		boolean hasDelegateRight = false;
		if (right != null && this.getID() != null) {
			String permissionID = getSession().getDmnDefinitionRightMapper().getPermission(right);
			if (permissionID != null) {
				try {
					String dmnDefintionId = this.getID();
					hasDelegateRight = getSession().getSednaSession().getSecurityService().hasDelegatePermission(dmnDefintionId, permissionID, null);
				} catch (SecurityServiceException e) {
					throw new SEDNABlueLineException(e);
				}
			}
		}
		return hasDelegateRight;
	}

    @Override
	protected SednaObject refreshObject() {
		try {
		    SEDNASession sednaSession = getSednaSession();
			// The session is cast to SEDNASessionBean and the lookup by ID runs inside
			// executeWithCacheModeWriteOnly. Its result replaces the wrapped definition and is
			// returned, and any exception is wrapped.
			sednaDmnDefinition = ((SEDNASessionBean)sednaSession).executeWithCacheModeWriteOnly(() -> sednaSession.getDMNService().findDMNDefinitionById(this.getID()));
		} catch (Exception e) {
			throw new SEDNABlueLineException(e);
		}
        return sednaDmnDefinition;
	}

    @Override
	public IReceivers receiver() {
		return this.getSession().getBpmService().createReceivers((IDmnDefinition) this);
	}

    @Override
	public SednaObject getSednaObject() {
		return sednaDmnDefinition;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return DMNDefinition.class;
	}

	@Override
	public String getFullyQualifiedName() {
		try {
			// InvalidSessionException from the model is rethrown as SEDNABlueLineException, as in
			// getNamespace.
			return sednaDmnDefinition.getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	public String getNameWithNamespace() {
		return sednaDmnDefinition.getNameWithNamespace();
	}

	public INamespace getNamespace() {
		try {
			// The namespace is resolved through the document server by the SEDNA ID of the model's
			// namespace.
			return session.getDocumentServer().getNamespace(session, sednaDmnDefinition.getNamespace().getSednaId());
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	public void setNamespace(INamespace namespace) {
		// Namespace and name cannot be changed through this object, and both setters throw
		// NotImplementedException.
		throw new NotImplementedException();
	}

	public void setName(String name) {
		throw new NotImplementedException();
	}
	
    @Override
	public String getDisplayString(ISession session) {
		// Looks up the translated "Name" text for the given session, passing the untranslated name
		// along.
		return this.translatedObject.getTranslatedText(session, "Name", this.getName());
	}

}
