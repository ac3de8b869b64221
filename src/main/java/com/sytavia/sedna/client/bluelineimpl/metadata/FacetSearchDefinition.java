/*
 * Wraps one ApplicationMetaData record that describes a facet search, and parses its XML stream
 * into search settings plus an ordered list of FacetDefinition objects. The constructor copies the
 * IDs from the record and parses the stream. Only after that does it ask the session's metadata
 * service for the fully qualified name, because that call needs the name set during parsing. After
 * construction the object is read through its getters alone.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.metaDataComponents.FacetReductionMode;
import com.sytavia.blueline.metaDataComponents.IFacetDefinition;
import com.sytavia.blueline.metaDataComponents.IFacetSearchDefinition;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.SednaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FacetSearchDefinition extends TranslatedObject2 implements IFacetSearchDefinition, ISednaObjectWrapper {
	
	/**
	 * Filled only by parse, in document order, and handed to callers as an unmodifiable view.
	 */
	private List<IFacetDefinition> elements = new ArrayList<IFacetDefinition>();
	private ApplicationMetaData applicationMetaData = null;
	private String fullyQualifiedName = null;
	private String securityObjectID = null;
	private String name = null;
	private String id = null;
	private String namespaceID = null;
	private boolean filterImmediately;
	private FacetReductionMode recudtionMode = FacetReductionMode.NONE;

	public FacetSearchDefinition(Session session, ApplicationMetaData applicationMetaData) {
		securityObjectID = applicationMetaData.getSednaId();
		this.applicationMetaData = applicationMetaData;
		this.id = applicationMetaData.getDataId();
		this.namespaceID = applicationMetaData.getNamespaceId();
		// Must run before the next line, since getName() returns null until parse sets name.
		parse();
		fullyQualifiedName = session.getMetaDataService().getFullyQualifiedName(applicationMetaData.getNamespaceId(), getName());
	}

	private void parse() {
		// The root element of this XML carries FilterImmediately and ReductionMode, and its
		// FacetDefinition children carry the individual facets.
		String stream = CsbBluelineUtils.getXMLStreamFromMetaData(applicationMetaData, true);
		if (stream != null && stream.length() != 0 || this.applicationMetaData.getSednaId() != null) {
			final Element element = DOMUtil.getRootElement(stream);
			this.filterImmediately = ParseHelper.parseBoolean(element.getAttribute("FilterImmediately"), false);
			// ReductionMode 1 gives COMPLETE, 2 gives KEEP_FACETS_WITH_SELECTION and 3 gives
			// ADVANCED; 0, which is the fallback, and any other value give NONE.
			int rMode = ParseHelper.parseInt(element.getAttribute("ReductionMode"), 0);
			switch (rMode) {
			case 1:
				this.recudtionMode = FacetReductionMode.COMPLETE;
				break;
			case 2:
				this.recudtionMode = FacetReductionMode.KEEP_FACETS_WITH_SELECTION;
				break;
			case 3:
				this.recudtionMode = FacetReductionMode.ADVANCED;
				break;
			default:
				this.recudtionMode = FacetReductionMode.NONE;
				break;
			}
			
			// The name comes from the metadata record, not from the XML.
			this.name = this.applicationMetaData.getName();
			// Parse elements
			this.elements.clear();
			final NodeList childNodes = element.getChildNodes();
			// Only FacetDefinition elements advance the index, so text nodes and other elements
			// take none: children text, FacetDefinition, Other, FacetDefinition give indices 0 and
			// 1.
			int index = 0;
			for (int i = 0; i < childNodes.getLength(); i++) {
				final Node node = childNodes.item(i);
				if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
					final Element subelement = (Element) node;
					if ("FacetDefinition".equals(node.getNodeName())) {
						parseFacetSearchElement(subelement,index++);
					}
				}
			}
			initializeDirectTranslations(element);
		}
	}

	private void parseFacetSearchElement(Element element, int index) {
		FacetDefinition dashboardElement = new FacetDefinition(element, index);
		this.elements.add(dashboardElement);		
	}

	public String getSecurityObjectClassName() {
		return "DashboardDefinitions";
	}

	/**
	 * This is the same sedna ID that getAppMetaDataID reads, captured here at construction.
	 */
	public String getSecurityObjectID() {
		return securityObjectID;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	/**
	 * Read from the record on each call rather than copied; the containers use it as the value
	 * side of their ID maps.
	 */
	public String getAppMetaDataID() {
		return applicationMetaData.getSednaId();
	}

	@Override
	public ApplicationMetaData getSednaObject() {
		return applicationMetaData;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return ApplicationMetaData.class;
	}

	public String getNamespaceID() {
		return namespaceID;
	}

	/**
	 * Callers cannot modify this view, but it still reflects the backing list.
	 */
	public List<IFacetDefinition> getFacetDefinitions() {
		return Collections.unmodifiableList(elements);
	}

	public boolean isFilterImmediately() {
		return filterImmediately;
	}

	public FacetReductionMode getReductionMode() {
		return recudtionMode;
	}
	
}
