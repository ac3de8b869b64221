package com.sytavia.sedna.client.bluelineimpl.document.descriptorprocessing;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DescriptorProcessing extends AbstractDescriptorProcessing {

	private static final Log log = LogFactory.getLog(DescriptorProcessing.class);

	public DescriptorProcessing(IDocumentServer documentServer, ISession session) {
		super(documentServer, session);
	}

	/**
	 * merge Descriptor values for source to target. only fills not already filled target descriptors
	 * 
	 * @param descriptorIdentifiers
	 * @param sourceInformationObject
	 * @param targetInformationObject
	 * @throws BlueLineException
	 */
	public void mergeDescriptorValues(List<String> descriptorIdentifiers, IInformationObject sourceInformationObject,
			IInformationObject targetInformationObject) throws BlueLineException {

		// A null target descriptor means the target lacks this descriptor, so the source
		// descriptor is added. A non-null one is not touched here.
		new InformationObjectDescriptorOperation(targetInformationObject) {
			@Override
			void setValueOnTargetDescriptor(IValueDescriptor targetDescriptor, IValueDescriptor sourceDescriptor) {
				// only fill descriptors belonging to source but not yet belonging to target
				if (targetDescriptor == null) {
					target.addDescriptor(sourceDescriptor);
					log.debug("Added attribute " + sourceDescriptor.getName() + " to target.");
				}
			}
		}.run(sourceInformationObject, descriptorIdentifiers);
	}

	/**
	 * clone Descriptor values for source to target
	 * all to be merged values are removed from target before processing
	 * 
	 * @param descriptorIdentifiers
	 * @param sourceInformationObject
	 * @param targetInformationObject
	 * @throws BlueLineException
	 */
	public void cloneDescriptorValues(List<String> descriptorIdentifiers, IInformationObject sourceInformationObject,
			IInformationObject targetInformationObject) throws BlueLineException {

		new InformationObjectDescriptorOperation(targetInformationObject) {
			@Override
			IValueDescriptor getTargetDescriptor(IDescriptor sourceDescriptor) {
				// Null sends every descriptor without a snapshot match to the source branch in
				// setValueOnTargetDescriptor.
				return null;
			}

			@Override
			void prepare() {
				// remove all to be merged values from target
				removeNonInternalDescriptors(target, descriptorIdentifiers);
			}

			@Override
			void setValueOnTargetDescriptor(IValueDescriptor targetDescriptor, IValueDescriptor sourceDescriptor) {
				if (targetDescriptor != null) {
					// A snapshot entry already holding the source values is added back to the
					// target.
					target.addDescriptor(targetDescriptor);
				}
				else {
					target.addDescriptor(sourceDescriptor);
				}

				if (log.isDebugEnabled()) {
					log.debug("Added attribute " + sourceDescriptor.getName() + " to " + target.getDocumentID().getID());
				}
			}
		}.run(sourceInformationObject, descriptorIdentifiers);
	}

	/**
	 * synchronize Descriptor values for source to target
	 * all descriptor values on the target are replaced with the values from the source
	 * 
	 * @param descriptorIdentifiers
	 * @param sourceInformationObject
	 * @param targetInformationObject
	 * @throws BlueLineException
	 */
	public void synchronizeDescriptorValues(List<String> descriptorIdentifiers, IInformationObject sourceInformationObject,
			IInformationObject targetInformationObject) throws BlueLineException {

		new InformationObjectDescriptorOperation(targetInformationObject) {
			@Override
			void setValueOnTargetDescriptor(IValueDescriptor targetDescriptor, IValueDescriptor sourceDescriptor) {
				if (targetDescriptor != null) {
					// Builds an instance with the target's descriptor and the source values to
					// replace the old one. Targets without this descriptor are left unchanged.
					IValueDescriptor iValueDescriptor = documentServer.getClassFactory().getValueDescriptorInstance(targetDescriptor, sourceDescriptor.getValues());
					target.removeDescriptor(targetDescriptor);
					target.addDescriptor(iValueDescriptor);

					if (log.isDebugEnabled()) {
						log.debug("Set new values for attribute " + sourceDescriptor.getDescriptor().getName() + " on target.");
					}

				}
			}

		}.run(sourceInformationObject, descriptorIdentifiers);

	}

	/**
	 * removes all non internal descriptors at the informationObject
	 * 
	 * @param informationObject
	 * @param descriptorIds
	 *            those to be removed only, if no descriptors were specified, all non internal descriptors will be removed
	 */
	private void removeNonInternalDescriptors(IInformationObject informationObject, List<String> descriptorIds) {
		IValueDescriptor[] valDescrTarget = informationObject.getDescriptorList();

		for (IValueDescriptor descTarget : valDescrTarget) {
			// Ids are compared with equals against the id, name or fully qualified name. Internal
			// descriptors are never removed.
			if (!descTarget.isInternal() && (descriptorIds.isEmpty() || descriptorIds.contains(descTarget.getId())
					|| descriptorIds.contains(descTarget.getName()) || descriptorIds.contains(descTarget.getFullyQualifiedName()))) {
				informationObject.removeDescriptor(descTarget);
			}
		}
	}
}
