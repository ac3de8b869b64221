/*
 * Combines the external-provider document type base with the regular document type contract, so
 * one object can serve as both. Every method declared here carries @Deprecated, so code calling
 * them through this interface compiles with deprecation warnings. Most members come in getter and
 * setter pairs covering repository, fulltext, version deletion, linking, retention, lifecycle,
 * parent and permission settings, plus add and remove methods for allowed targets. Two getters
 * declare the checked InvalidSessionException, so callers must catch or rethrow it.
 */
package com.sytavia.sedna.client.model.federation;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.AllowedAsParentType;
import com.sytavia.sedna.client.model.AnnotationFulltextUsage;
import com.sytavia.sedna.client.model.AutoLinkEstablishFor;
import com.sytavia.sedna.client.model.AutoLinkEstablishOn;
import com.sytavia.sedna.client.model.CheckUpReferencesOnDelete;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.InheritPermissionBehaviour;
import com.sytavia.sedna.client.model.InheritRetentionBehaviour;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.model.instance.AdditionalItemType;
import com.sytavia.sedna.client.model.schema.DocumentVersionAutomaticDeletionMode;
import com.sytavia.sedna.client.model.schema.DocumentVersionDeletionRule;

import java.util.Set;

public interface EdpDocumentType extends EdpDocumentTypeBase, DocumentType { 
	
	@Deprecated
	public ContentRepository getDefaultRepository() throws InvalidSessionException;
	
	@Deprecated
	public String getFulltextDescriptor();

	@Deprecated
	public MixedMimetypeMode getMixedMimetypeMode();
	
	@Deprecated
	public void setFulltextDescriptor(String fulltextDescriptor);
	
	@Deprecated
	public void setMixedMimetypeMode(MixedMimetypeMode mixedMimetypeMode);

	/**
	 * Version deletion is configured through three properties declared here: a
	 * DocumentVersionDeletionRule, an automatic deletion mode and an int count of versions to
	 * keep.
	 */
	@Deprecated
	public DocumentVersionDeletionRule getDocumentVersionDeletionRule();

	@Deprecated
	public void setDocumentVersionDeletionRule(DocumentVersionDeletionRule rule);

	@Deprecated
	public DocumentVersionAutomaticDeletionMode getDocumentVersionAutomaticDeletionMode();

	@Deprecated
	public void setDocumentVersionAutomaticDeletionMode(
			DocumentVersionAutomaticDeletionMode mode);


	/**
	 * A plain int: nothing in this signature restricts the count to positive values.
	 */
	@Deprecated
	public int getMinimalDocumentVersionsToKeep();

	@Deprecated
	public void setMinimalDocumentVersionsToKeep(int minimalDocumentVersionsToKeep);
	
	/**
	 * Auto-linking is split into one AutoLinkEstablishFor value and a set of AutoLinkEstablishOn
	 * values.
	 */
	@Deprecated
	public AutoLinkEstablishFor getAutoLinkEstablishFor();

	@Deprecated
	public void setAutoLinkEstablishFor(AutoLinkEstablishFor autoLinkEstablishFor);

	@Deprecated
	public Set<AutoLinkEstablishOn> getAutoLinkEstablishOn();

	@Deprecated
	public void setAutoLinkEstablishOn(Set<AutoLinkEstablishOn> autoLinkEstablishOn);

	/**
	 * Varargs overload of the Set setter above, so callers can pass individual constants instead
	 * of building a set.
	 */
	@Deprecated
	public void setAutoLinkEstablishOn(AutoLinkEstablishOn ... autoLinkEstablishOn);

	@Deprecated
	public boolean isChangeAutomaticCreatedLinksOnly();

	@Deprecated
	public void setChangeAutomaticCreatedLinksOnly(boolean changeAutomaticCreatedLinksOnly);
	
	@Deprecated
	public CheckUpReferencesOnDelete getCheckUpReferencesOnDelete();

	@Deprecated
	public void setCheckUpReferencesOnDelete(CheckUpReferencesOnDelete checkUpReferencesOnDelete);

	/**
	 * Read-only through this interface: no matching setter is declared.
	 */
	@Deprecated
	public boolean isAtomic();

	@Deprecated
	public Set<RetentionRuleEntityTypeAssociation> getAvailableRetentionRules() throws InvalidSessionException;

	/**
	 * Retention inheritance from the primary parent is an InheritRetentionBehaviour value, not a
	 * boolean; permission inheritance below follows the same style.
	 */
	@Deprecated
	public InheritRetentionBehaviour getInheritRetentionFromPrimaryParentObject();

	@Deprecated
	public void setInheritRetentionFromPrimaryParentObject(InheritRetentionBehaviour inheritRetentionFromPrimaryParentObject);
	 
	/**
	 * Paired with a separate boolean further down, isReductionOfMinimalLifecycleStateAllowed,
	 * which concerns lowering this minimum.
	 */
	@Deprecated
	public LifecycleState getMinimalLifecycleState();

	@Deprecated
	public void setMinimalLifecycleState(LifecycleState minimalLifecycleState);
	 
	@Deprecated
	public void setUsesFulltextCombining(boolean usesFulltextCombining);
	
	@Deprecated
	public boolean getUsesFulltextCombining();
	
	/**
	 * Additional fulltext items are replaced as a whole set; no per-item add or remove is
	 * declared.
	 */
	@Deprecated
	public void setAdditionalItemsForFulltext(Set<AdditionalItemType> additionalItems);
	
	@Deprecated
	public Set<AdditionalItemType> getAdditionalItemsForFulltext();

	@Deprecated
	public void setAnnotationFulltextUsage(AnnotationFulltextUsage annotationFulltextUsage);
	
	@Deprecated
	public AnnotationFulltextUsage getAnnotationFulltextUsage();
	
	@Deprecated
	public boolean isReductionOfMinimalLifecycleStateAllowed();
	
	@Deprecated
	public void setReductionOfMinimalLifecycleStateAllowed(boolean reductionOfMinimalLifecycleStateAllowed);

	/**
	 * The associated primary parent type has two accessor pairs, one by id string and one by
	 * AllowedAsParentType object.
	 */
	@Deprecated
	public String getAssociatedPrimaryObjectParentTypeId();

	@Deprecated
	public void setAssociatedPrimaryObjectParentTypeId(
			String associatedPrimaryObjectParentTypeId);

	@Deprecated
	public AllowedAsParentType getAssociatedPrimaryObjectParentType();

	@Deprecated
	public void setAssociatedPrimaryObjectParentType(
			AllowedAsParentType associatedPrimaryObjectParentType);

	@Deprecated
	public boolean isRequiresRelationshipForParent();

	@Deprecated
	public void setRequiresRelationshipForParent(boolean requiresRelationshipForParent);

	@Deprecated
	public boolean isAutomaticallyEstablishPrimaryParentConnection();

	@Deprecated
	public void setAutomaticallyEstablishPrimaryParentConnection(
			boolean automaticallyEstablishPrimaryParentConnection);
	
	@Deprecated
	public InheritPermissionBehaviour getInheritedPermissionBehaviour();

	@Deprecated
	public void setInheritedPermissionBehaviour(InheritPermissionBehaviour inheritedPermissionBehaviour);

	/**
	 * Allowed target object types go in as InformationObjectType varargs but come back only as id
	 * strings; add and remove each return a boolean.
	 */
	@Deprecated
	public Set<String> getAllowedTargetObjectTypeIds();

	@Deprecated
	public boolean addAllowedTargetObjectType(InformationObjectType... allowedTargetObjectTypes);

	@Deprecated
	public boolean removeAllowedTargetObjectType(InformationObjectType... disallowedTargetObjectTypes);

	/**
	 * Repositories follow the same pattern: ContentRepository objects in, id strings out.
	 */
	@Deprecated
	public Set<String> getAllowedTargetRepositoryIds();

	@Deprecated
	public boolean addAllowedTargetRepository(ContentRepository... allowedContentRepositories);

	@Deprecated
	public boolean removeAllowedTargetRepository(ContentRepository... disallowedContentRepositories); 
}
