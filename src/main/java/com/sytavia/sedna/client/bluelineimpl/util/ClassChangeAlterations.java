/*
 * Works out, once in the constructor, what a process instance must change when it moves from an
 * old process type to a new one, and exposes the results as three read-only sets. Descriptors on
 * the instance's loaded root task that the new type does not assign are marked for removal.
 * Mandatory descriptors of the new type that the instance lacks are looked up and marked for
 * addition. Items of each additional-item type that the old type allowed but the new one forbids
 * are marked for removal.
 */
package com.sytavia.sedna.client.bluelineimpl.util;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.IAdditionalItem;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.IClassChangeAlterations;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ClassChangeAlterations implements IClassChangeAlterations {

	private Set<IDescriptor> descriptorsToBeAdded = new HashSet<IDescriptor>();

	private Set<IDescriptor> descriptorsToBeRemoved = new HashSet<IDescriptor>();
	
	private Set<IAdditionalItem> additionalItemsToBeRemoved = new HashSet<IAdditionalItem>();
	
	public ClassChangeAlterations(IProcessInstance processInstance,
			IProcessType oldProcessType, IProcessType newProcessType) {
		
		Set<String> descriptorIDsAssignedToClass = new HashSet<String>();
		for (String id : newProcessType.getAssignedDescriptorIDs()) {
			descriptorIDsAssignedToClass.add(id);
		}
		
		Set<String> descriptorIDsAssignedToPI = new HashSet<String>();
		// Example: the new type assigns A and B and the instance holds A and D, so D goes to the
		// removal set and A is recorded as present.
		for (IValueDescriptor valueDescriptor : processInstance.getLoadedRootTask().getDescriptorList()) {
			if (!descriptorIDsAssignedToClass.contains(valueDescriptor.getId())) {
				descriptorsToBeRemoved.add(valueDescriptor);
			} else {
				descriptorIDsAssignedToPI.add(valueDescriptor.getId());
			}
		}
		
		for (String id : newProcessType.getMandatoryDescriptorIDs()) {
			if (!descriptorIDsAssignedToPI.contains(id)) {
				// The instance must be the ProcessInstance implementation, because its session is
				// needed to fetch the descriptor; an ID the document server cannot resolve is
				// skipped rather than failing.
				Session session = ((ProcessInstance) processInstance).getSession();
				IDescriptor desc = session.getDocumentServer().getDescriptor(id, session);
				if (desc != null) {
					descriptorsToBeAdded.add(desc);
				}
			}
		}
		
		for (AdditionalItemType additionalItemType : AdditionalItemType.values()) {
			// UNKNOWN is never treated as a removed type, so its items are never collected.
			if (	!AdditionalItemType.UNKNOWN.equals(additionalItemType) &&
					oldProcessType.isAdditionalItemTypeAllowed(additionalItemType) && 
					!newProcessType.isAdditionalItemTypeAllowed(additionalItemType)) {
				IAdditionalItems<? extends IAdditionalItem> items = 
						((ProcessInstance) processInstance).getAdditionalItems(additionalItemType);
				additionalItemsToBeRemoved.addAll(items.getItems());
			}
		}
	}
	
	@Override
	public Set<IDescriptor> getDescriptorsToBeAdded() {
		return Collections.unmodifiableSet(descriptorsToBeAdded);
	}

	@Override
	public Set<IDescriptor> getDescriptorsToBeRemoved() {
		return Collections.unmodifiableSet(descriptorsToBeRemoved);
	}
	
	@Override
	public Set<IAdditionalItem> getAdditionalItemsToBeRemoved() {
		return Collections.unmodifiableSet(additionalItemsToBeRemoved);
	}

}
