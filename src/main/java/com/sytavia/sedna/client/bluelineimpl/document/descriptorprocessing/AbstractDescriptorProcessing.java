package com.sytavia.sedna.client.bluelineimpl.document.descriptorprocessing;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for copying descriptor values from one information object to another. Each operation
 * supplies its own strategy through the inner classes.
 */
public abstract class AbstractDescriptorProcessing {

	private static final Log log = LogFactory.getLog(AbstractDescriptorProcessing.class);

	IDocumentServer documentServer;
	ISession session;

	public AbstractDescriptorProcessing(IDocumentServer documentServer, ISession session) {
		this.documentServer = documentServer;
		this.session = session;
	}

	/**
	 * Internal superclass which handles the generic processing of descriptors to be merged
	 * For the specific handling follows these methods are overriden in the subclasses
	 * 	- prepare()
	 *  - getTargetDescriptor(IDescriptor)
	 *  - setValueOnTargetDescriptor(D, IValueDescriptor)
	 *  - postProcessing() (optional)
	 * @param <T> Type of the target (so far only IInformationObject is implemented)
	 * @param <D> Type of the target descriptor
	 */
	abstract class AbstractDescriptorOperation<T, D> {

		/**
		 * run casts this to IInformationObject, so only that target type works.
		 */
		T target;

		protected AbstractDescriptorOperation(T target) {
			this.target = target;
		}

		/**
		 * Runs this merge operation on the Descriptors supplied, pulls from source
		 * The prepared target is supplied by the Information object
		 * @param sourceInformationObject
		 * @param descriptorIds
		 */
		public void run(IInformationObject sourceInformationObject, List<String> descriptorIds) {

			IValueDescriptor[] valDescSource	 = sourceInformationObject.getDescriptorList();
			
			// The snapshot is taken before prepare(), so descriptors that prepare() removes from
			// the target are still found here by name.
			List<IValueDescriptor> valDescTargetList = new ArrayList<>();
			for (IValueDescriptor	desc : ((IInformationObject) target).getDescriptorList()){
				valDescTargetList.add(documentServer.getClassFactory().getValueDescriptorInstance(desc, desc.getValues()));
			}
			
			try {

				prepare();		
				
				// An empty id list means every non-internal descriptor of the source is processed.
				if (!descriptorIds.isEmpty()){
					for (String id : descriptorIds) {
						// Throws for an unknown id, which stops the remaining ids; postProcessing
						// still runs through the finally block.
						IDescriptor descriptor = safeGetIDescriptor(id);
						IValueDescriptor valueDescriptorSource = sourceInformationObject.getDescriptor(descriptor);
						
						if (valueDescriptorSource != null && !descriptor.isInternal()){
							// Matches by fully qualified name ignoring case, and the first match
							// wins.
							Optional<IValueDescriptor> desc =  valDescTargetList.stream().filter(d -> d.getFullyQualifiedName().equalsIgnoreCase(valueDescriptorSource.getFullyQualifiedName())).findFirst();
							
							if (desc.isPresent()){
								// The matched snapshot entry receives the source values before the
								// subclass callback sees it.
								desc.get().setValues(valueDescriptorSource.getValues());
								setValueOnTargetDescriptor((D) desc.get(), valueDescriptorSource);
							}else{
								// No snapshot match, so the subclass decides the target
								// descriptor, which may be null.
								setValueOnTargetDescriptor(getTargetDescriptor(descriptor), valueDescriptorSource );		
							}			
						}else{
							log.info("Descriptor with id "+id + " does not exist on the source information object and could not be processed.");
						}		
					}	
				}else{
					// try it with each non internal descriptor from source
					for (IValueDescriptor descSource : valDescSource){
						if (descSource.isInternal()){
							continue;
						}

						Optional<IValueDescriptor> desc =  valDescTargetList.stream().filter(d -> d.getFullyQualifiedName().equalsIgnoreCase(descSource.getFullyQualifiedName())).findFirst();						
						if (desc.isPresent()){
							desc.get().setValues(descSource.getValues());
							setValueOnTargetDescriptor((D) desc.get(), descSource);
						}else{
							setValueOnTargetDescriptor(getTargetDescriptor(descSource), descSource);		
						}	
					}					
				}
			} finally {
				// Runs even when the loop threw. A BlueLineException here is only logged, so it
				// does not replace the exception from the loop.
				try {
					postProcessing();
				}
				catch (BlueLineException e) {
					log.warn("error in postProcessing: ",e);
				}
			}

		}
		
		/**
		 * overload this if required
		 */
		abstract void prepare();

		/**
		 * overload this method for the specific handling <br>
		 * return <code>null</code> of there is no prepared target descriptor
		 * 
		 * @param descriptor
		 * @return
		 */
		abstract D getTargetDescriptor(IDescriptor descriptor);

		/**
		 * this method does the specific merging
		 */
		abstract void setValueOnTargetDescriptor(D targetDescriptor, IValueDescriptor sourceDescriptor);

		/**
		 * overload this if required
		 */
		abstract void postProcessing();

	}

	/**
	 * Abstract Superclass for the only implemented target type T=IInformationObject
	 * 
	 * The specific Descriptor merge implementations are in the subclasses of this one.
	 * 
	 */
	abstract class InformationObjectDescriptorOperation extends AbstractDescriptorOperation<IInformationObject, IValueDescriptor> {
		protected InformationObjectDescriptorOperation(IInformationObject targetInformationObject) {
			super(targetInformationObject);
		}

		/**
		 * as we deal with an information object we have a table of all descriptors available, so just take them from there
		 */
		@Override
		IValueDescriptor getTargetDescriptor(IDescriptor sourceDescriptor) {
			return target.getDescriptor(sourceDescriptor);
		}

		/**
		 * we do nothing special for information objects
		 */
		@Override
		void postProcessing() {
			// do nothing
		}

		/**
		 * we do no preparation for information objects
		 */
		@Override
		void prepare() {
			// do nothing
		}
	}

	/**
	 * Throws instead of returning null, so callers can use the result directly.
	 */
	IDescriptor safeGetIDescriptor(String descrID) {
		IDescriptor descriptor = CsbBluelineUtils.safeGetDescriptor(session, descrID);

		if (descriptor == null) {
			throw new BlueLineException("Descriptor not found: " + descrID);
		}

		return descriptor;
	}

}
