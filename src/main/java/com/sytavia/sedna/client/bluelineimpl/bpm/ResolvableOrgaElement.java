/*
 * Wraps a resolvable organizational element model object. It is either built through the session's
 * orga factory from a BlueLine orga element and a list of resolutions, or it wraps an existing
 * model object. Resolutions and types are converted between the BlueLine enums and the model enums
 * through SednaUtil on each access. Adding, removing and setting resolutions write straight
 * through to the wrapped object, which holds all of the state.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IResolvableOrgaElement;
import com.sytavia.blueline.bpm.OrgaElementResolution;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.SednaObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class ResolvableOrgaElement extends AbstractBpmBaseObject implements IResolvableOrgaElement {

    private static final long serialVersionUID = -1836648149515832339L;
    private static final Log LOG = LogFactory.getLog(ResolvableOrgaElement.class);
    /**
     * Set by both constructors and never null afterwards; every method delegates to it.
     */
    private ResolvableOrganizationalElement sednaResolvableOrganizationalElement;
    
    /**
     * Constructs a new instance of {@link ResolvableOrgaElement} for the given organizational element.
     *
     * @param session session which owns this {@link ResolvableOrgaElement}
     * @param orgaElement organizational element to which the resolutions applies
     * @param resolutions list of resolutions the organizational element should perform
     */
    public ResolvableOrgaElement(ISession session, IOrgaElement orgaElement, OrgaElementResolution... resolutions) {
        // The orga element is null-checked, its type is converted, and each resolution is
        // converted in order into an array of the same length. Passing no resolutions gives an
        // empty array.
        super(session);

        //check parameters
        checkParameterNotNull(orgaElement, "orgaElement");

        //construct parameters
        OrgaElementType sednaOrgaElementType = SednaUtil.convertOrgaElementType(orgaElement.getOrgaElementType());
        OrganizationalElementResolution[] sednaResolutions = new OrganizationalElementResolution[resolutions.length];
        for(int i = 0; i < resolutions.length; i++) {
            sednaResolutions[i] = SednaUtil.convertEnum(OrganizationalElementResolution.class, resolutions[i]);
        }
        
        // The cast requires the session to be this package's Session implementation; any other
        // ISession fails here with a ClassCastException. The factory gets the element's internal
        // id, not its external id.
        this.sednaResolvableOrganizationalElement = ((Session)session).getSednaSession().getOrgaFactory().
                createResolvableOrganizationalElement(orgaElement.getInternalId(), sednaOrgaElementType, sednaResolutions);
    }

    /**
     * Constructs a new instance of {@link ResolvableOrgaElement} with help of the given
     * {@link ResolvableOrganizationalElement}.
     *
     * @param session session which owns this {@link ResolvableOrgaElement}
     * @param sednaResolvableOrganizationalElement the wrapped element
     */
    public ResolvableOrgaElement(ISession session, ResolvableOrganizationalElement sednaResolvableOrganizationalElement) {
        super(session);
        //check parameters
        checkParameterNotNull(sednaResolvableOrganizationalElement, "sednaResolvableOrganizationalElement");
        
        // The given model object is stored as it is, after the null check.
        this.sednaResolvableOrganizationalElement = sednaResolvableOrganizationalElement;
    }

    public boolean addResolution(OrgaElementResolution resolution) {
        //check parameters
        checkParameterNotNull(resolution, "resolution");
        
        // The resolution is converted to the model enum, and whatever the wrapped element returns
        // is passed back unchanged.
        return this.sednaResolvableOrganizationalElement.addResolution(SednaUtil.convertEnum(OrganizationalElementResolution.class, resolution));
    }

    @Override
    public String getID() {
        return this.sednaResolvableOrganizationalElement.getId();
    }

    @Override
    public IOrgaElement getOrgaElement() {
        // Looks up the orga element in the session's orga cache on every call, using the value the
        // wrapped element holds.
        return session.getOrgaCache().getOrgaElement(this.sednaResolvableOrganizationalElement.getOrganizationalElement());
    }

    @Override
    public Set<OrgaElementResolution> getResolutions() {
        Set<OrgaElementResolution> resolutions = null;
        Set<OrganizationalElementResolution> sednaResolvableOrganizationalElementResolutions = 
                this.sednaResolvableOrganizationalElement.getResolutions();
        // A null or empty model set becomes a new empty set, so callers always get a non-null set.
        // Both paths are made unmodifiable, so any change has to go through addResolution,
        // removeResolution or setResolutions.
        if(sednaResolvableOrganizationalElementResolutions != null && !sednaResolvableOrganizationalElementResolutions.isEmpty()) {
            resolutions = SednaUtil.convertEnum(OrgaElementResolution.class, sednaResolvableOrganizationalElementResolutions);
        } else {
            resolutions = new HashSet<>();
        }
        return Collections.unmodifiableSet(resolutions);
    }

    public void setResolutions(Set<OrgaElementResolution> resolutions) {
        // Replaces the whole resolution set on the wrapped element with the converted set.
        this.sednaResolvableOrganizationalElement.setResolutions(
                SednaUtil.convertEnum(OrganizationalElementResolution.class, resolutions));
    }

    @Override
    public ResolvableOrganizationalElement getSednaObject() {
        return this.sednaResolvableOrganizationalElement;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return ResolvableOrganizationalElement.class;
    }

    public com.sytavia.blueline.OrgaElementType getType() {
        OrgaElementType sednaType = this.sednaResolvableOrganizationalElement.getType();
        GroupMetaType sednaGroupMetaType = this.sednaResolvableOrganizationalElement.getGroupMetaType();
        
        com.sytavia.blueline.OrgaElementType type;
        // A model GROUP whose meta type is ORGANISATIONAL_UNIT is reported as UNIT. Every other
        // combination is converted from the model type alone, without looking at the group meta
        // type.
        if (OrgaElementType.GROUP.equals(sednaType) &&
            GroupMetaType.ORGANISATIONAL_UNIT.equals(sednaGroupMetaType)) {
            type = com.sytavia.blueline.OrgaElementType.UNIT;
        } else {
            type = SednaUtil.convertEnum(com.sytavia.blueline.OrgaElementType.class, sednaType);
        }

        return type;
    }
    
    public boolean removeResolution(OrgaElementResolution resolution) {
        //check parameters
        checkParameterNotNull(resolution, "resolution");

        // The resolution is converted to the model enum before it is removed, and the wrapped
        // element's return value is passed back.
        return this.sednaResolvableOrganizationalElement.removeResolution(SednaUtil.convertEnum(OrganizationalElementResolution.class,
                resolution));
    }
    
}
