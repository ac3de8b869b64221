package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.IDescriptorMapping;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingTable;
import com.sytavia.intuitivMetaData.implementation.component.DescriptorMapping;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Descriptor mapping table of the client metadata model: how the descriptors of new documents are
 * taken from the attributes of their content, one {@code DescriptorMapping} child per descriptor,
 * named by the {@code Name} attribute of its root element.
 */
public class DescriptorMappingTable implements IDescriptorMappingTable {

	private final String guid;
	private final String appMetaDataID;
	private final String contentRepositoryID;
	private final String name;
	private final List<IDescriptorMapping> mappings = new ArrayList<>();
	private String fullyQualifiedName;

	/**
	 * @param text the XML
	 * @param id the id of the system (not used)
	 * @param dataId the id of the table
	 * @param sednaId the id of its application metadata
	 */
	public DescriptorMappingTable(String text, String id, String dataId, String sednaId, String contentRepositoryId) {
		Element element = DOMUtil.getRootElement(text);
		this.guid = dataId;
		this.appMetaDataID = sednaId;
		this.contentRepositoryID = contentRepositoryId;
		this.name = BluelineUtils.getAttribute(element, "Name");
		for (Element mapping : BluelineUtils.getChildren(element, "DescriptorMapping")) {
			mappings.add(new DescriptorMapping(mapping));
		}
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public String getContentRepositoryID() {
		return contentRepositoryID;
	}

	@Override
	public int getCount() {
		return mappings.size();
	}

	@Override
	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	public String getGUID() {
		return guid;
	}

	@Override
	public IDescriptorMapping getItem(int index) {
		return mappings.get(index);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getSecurityObjectClassName() {
		return "DescriptorMappingTables";
	}

	@Override
	public String getSecurityObjectID() {
		return appMetaDataID;
	}

	public void setFullyQualifiedName(String text) {
		this.fullyQualifiedName = text;
	}
}
