package com.sytavia.sedna.client.bluelineimpl.document.extract;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.metaDataComponents.IDescriptorMapping;
import com.sytavia.sedna.client.bluelineimpl.document.extract.descriptor.AbstractDescriptorExtractor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseDocumentExtractor {

	/**
	 * Tried in insertion order, so the order of addDescriptorExtractor calls decides which
	 * extractor wins for a mapping.
	 */
	private List<AbstractDescriptorExtractor> descriptorExtractors = new ArrayList<>();
	
	protected IDocument document = null;
	protected ISession session = null;
	protected String filename = null;

	/**
	 * Package-private, so only subclasses in this package can create it; no argument is checked
	 * here.
	 */
	BaseDocumentExtractor(ISession session, IDocument document, String filename) {
		this.filename = filename;
		this.document = document;
		this.session = session;
	}
	
	/**
	 * Adds a descriptor extractor.
	 * 
	 * @param extractor
	 */
	public void addDescriptorExtractor(AbstractDescriptorExtractor extractor) {
		this.descriptorExtractors.add(extractor);
	}
	
	/**
	 * Extract document's binary data
	 */
	public abstract void extractDocumentData();
	
	/**
	 * Extracts values for the deliverd descriptor mapping and sets the information to the document. While extraction 
	 * an appropriate extractor is searched and if there is no extractor which can extract the searched information, 
	 * nothing happens.
	 * 
	 * @param descriptorMapping
	 */
	public void extractDescriptorValuesToDocument(IDescriptorMapping descriptorMapping) {
		// The first extractor whose filter accepts the mapping and whose call returns true wins. A
		// false return lets later extractors try, and no match leaves the document unchanged.
		for (AbstractDescriptorExtractor descriptorExtractor : this.descriptorExtractors) {
			if (descriptorExtractor.filter(descriptorMapping)) {
				boolean successful = descriptorExtractor.call(this.document, descriptorMapping);
				if (successful) {
					break;
				} 
			}
		}	
	}
	
	/**
	 * Extracts values for the deliverd descriptor mapping and sets the information to the given list of documents. 
	 * While extraction an appropriate extractor is searched and if there is no extractor which can extract the searched 
	 * information, nothing happens.
	 * 
	 * @param valueDescriptorList
	 * @param descriptorMapping
	 */
	public void extractDescriptorValuesToList(List<IValueDescriptor> valueDescriptorList, 
			IDescriptorMapping descriptorMapping) {
		boolean success = false;
		Iterator<AbstractDescriptorExtractor> descriptorExtractorIterator = this.descriptorExtractors.iterator();
		
		// Same selection rule as for the document: stop at the first successful call.
		while (!success && descriptorExtractorIterator.hasNext()) {
			AbstractDescriptorExtractor descriptorExtractor = descriptorExtractorIterator.next();
			if (descriptorExtractor.filter(descriptorMapping)) {
				success = descriptorExtractor.call(valueDescriptorList, descriptorMapping);
			} 
		}
	}
	
	/**
	 * Closes the extractors
	 */
	public void close() {
		
		// Closes in insertion order; an exception from one extractor propagates and the remaining
		// ones are not closed.
		this.descriptorExtractors.stream().forEach(AbstractDescriptorExtractor::close);
	}

}
