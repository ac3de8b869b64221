package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Quick search definition of the client metadata model: which classes ({@code Class} children)
 * and databases ({@code Database} children) a quick search searches, with which shortcuts
 * ({@code QuickSearchShortcutDefinition} children), limits and search range (see
 * {@link SearchRange}), read from the attributes of the root element, each named as its property.
 */
public class QuickSearchDefinition extends QuickSearchBase {

	private String[] quickSearchShortcutDefinitionIDs;
	private boolean useAllQuickSearchShortcutDefinitions;

	/**
	 * @param systemID the id of the system (not used)
	 * @param guid the id of the definition
	 * @param securityObjectId the id of its application metadata
	 */
	public QuickSearchDefinition(String systemID, Element element, String guid, String securityObjectId) {
		super(element, guid, securityObjectId);
		this.quickSearchShortcutDefinitionIDs = ParseHelper.getChildIDs(element, "QuickSearchShortcutDefinition").toArray(new String[0]);
		this.useAllQuickSearchShortcutDefinitions = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseAllQuickSearchShortcutDefinitions"), false);
	}

	public String getSecurityObjectClassName() {
		return "QuickSearchDefinitions";
	}

	public String[] getQuickSearchShortcutDefinitionIDs() {
		return quickSearchShortcutDefinitionIDs;
	}

	public boolean isUseAllQuickSearchShortcutDefinitions() {
		return useAllQuickSearchShortcutDefinitions;
	}
}
