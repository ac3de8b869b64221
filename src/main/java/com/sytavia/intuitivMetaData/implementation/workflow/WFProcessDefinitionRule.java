package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.intuitivMetaData.implementation.ArchiveClassRule;
import org.w3c.dom.Element;

/**
 * Process definition rule of the client metadata model: the rules a process definition builds
 * the display name and display type of its instances with, read as those of an archive class.
 */
public class WFProcessDefinitionRule extends ArchiveClassRule {

	/**
	 * @param id the id of the system (not used)
	 * @param sednaId the id of the application metadata
	 * @param dataId the id of the process definition the rules are for
	 */
	public WFProcessDefinitionRule(String id, Element element, String sednaId, String dataId) {
		super(id, element, sednaId, dataId);
	}
}
