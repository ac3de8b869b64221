package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.ICategoryDefinition;
import com.sytavia.blueline.metaDataComponents.ICategoryDescriptorDefinition;
import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;
import org.w3c.dom.Element;

/**
 * Aggregation summary of the client metadata model.
 */
public class AggregationSummary {

	public AggregationSummary(String systemID, Element element, String guid, IInternalIntuitivMetaData metaData) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ICategoryDefinition[] getCategoryDefinitions() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ICategoryDescriptorDefinition[] getCategoryDescriptorDefinitions() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGuid() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getIntervalCount() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getIntervalDescriptorDefinition() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getIntervalMinimum() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getIntervalStep() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getIntervalTitle() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getIntervalUnit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getResultDialogID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getSummaryMode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTranslatedText(ISession session, String text, String intervalTitle) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getValueDescriptorID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowTotal() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setFullyQualifiedName(String fullyQualifiedName) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
