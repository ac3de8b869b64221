package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.ClientType;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ITaskDefinitionSettings;
import com.sytavia.blueline.bpm.TaskDefinitionMetaDataSelection;
import com.sytavia.blueline.bpm.TaskDefinitionMetaDataUsage;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;

import de.sst.tools.BluelineUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds the metadata settings of one task definition. Everything is read once in the constructor
 * from the task's XML client blob and later only read through the getters.
 */
@NotThreadSafe
public class TaskDefinitionSettings implements ITaskDefinitionSettings
{

	// constants for reading the xml tags of the client blob
	private static final String FILING_ENVIRONMENT_SELECTION = "FESelection";
	private static final String DOCUMENT_TEMPLATE_SELECTION = "DTSelection";
	private static final String DOCUMENT_CLASS_SELECTION = "DCSelection";

	private static final String PROCESS_DISPLAY_TAG = "PD";
	private static final String ARCHIVE_DIALOG_TAG = "AD";

	private static final String ATTRIBUTE_TYPE = "Type";
	private static final String ATTRIBUTE_APP = "App";

	private static final String CLIENT_NAME_WINDOWS = "windows";
	private static final String CLIENT_NAME_MOBILE = "mobile";
	private static final String CLIENT_NAME_WEB = "web";

	private TaskDefinitionMetaDataSelection filingEnvironmentMetaDataSelection = null;
	private List<IFilingEnvironment> filingEnvironments = null;
	private List<String> filingEnvironmentIDs = null;

	// values from the xml blob of the metadata
	private TaskDefinitionMetaDataSelection documentClassMetaDataSelection = null;
	private List<IArchiveClass> documentClasses = null;
	private List<String> documentClassIDs = null;

	private TaskDefinitionMetaDataSelection documentTemplateMetaDataSelection = null;
	private List<IDocumentTemplate> documentTemplates = null;
	private List<String> documentTemplateIDs = null;

	private EnumMap<ClientType, TaskDefinitionMetaDataUsage> processDisplayUsageMap = null;
	private EnumMap<ClientType, String> processDisplayValueMap = null;
	private EnumMap<ClientType, TaskDefinitionMetaDataUsage> archiveDialogUsageMap = null;
	private EnumMap<ClientType, String> archiveDialogValueMap = null;

	private ITaskDefinition taskDefinition = null;

	private ISession session = null;

	/**
	 * Constructor for creating a TaskDefinitionSettings object. It initializes the infos
	 * hold about archive classes, filing environments, document templates, process displays
	 * and archive dialogs.
	 *
	 * @param td - the TaskDefinition object containing the default values for the settings
	 * @param s - The session is used by searching of archive classes, filing environments an document templates
	 */
	public TaskDefinitionSettings(ITaskDefinition td, ISession s)
	{
		// first check if the settings could not be read
		if (td == null)
			throw new SEDNABlueLineException("TaskDefinition settings could not read");

		// Must be set before initialize(), which reads both the task definition and the session.
		this.taskDefinition = td;
		this.session = s;

		initialize();
	}

	/**
	 * Set the default values in case that one of the values is null
	 * <p>
	 * for a root task the selections default to ANY and the client usages to the default;
	 * otherwise all settings default to RT (use root task)
	 */
	private void setDefaultValues() {
		// A root task defaults its selections to ANY and its client usages to USE_DEFAULT; any
		// other task defaults everything to USE_ROOT_TASK.
		TaskDefinitionMetaDataSelection defaultMetaDataSelection = ((TaskDefinition)taskDefinition).isRoot() ? TaskDefinitionMetaDataSelection.ANY : TaskDefinitionMetaDataSelection.USE_ROOT_TASK;
		TaskDefinitionMetaDataUsage defaultMetaDataUsage = ((TaskDefinition)taskDefinition).isRoot() ? TaskDefinitionMetaDataUsage.USE_DEFAULT : TaskDefinitionMetaDataUsage.USE_ROOT_TASK;

		// Only fills what the XML left null. A Type value that is not recognised was already
		// parsed to UNKNOWN and is kept.
		if (filingEnvironmentMetaDataSelection == null)
			filingEnvironmentMetaDataSelection = defaultMetaDataSelection;

		if (documentTemplateMetaDataSelection == null)
			documentTemplateMetaDataSelection = defaultMetaDataSelection;

		if (documentClassMetaDataSelection == null)
			documentClassMetaDataSelection = defaultMetaDataSelection;

		// Value maps get no default entries, so getArchiveDialogType and getProcessDisplayType
		// return null for any client the XML did not name.
		if (processDisplayValueMap == null)
			processDisplayValueMap = new EnumMap<ClientType, String>(ClientType.class);

		if (archiveDialogValueMap == null)
			archiveDialogValueMap = new EnumMap<ClientType, String>(ClientType.class);

		if (archiveDialogUsageMap == null)
			archiveDialogUsageMap = new EnumMap<ClientType, TaskDefinitionMetaDataUsage>(ClientType.class);

		if (processDisplayUsageMap == null)
			processDisplayUsageMap = new EnumMap<ClientType, TaskDefinitionMetaDataUsage>(ClientType.class);

		// UNKNOWN never receives a default usage. putIfAbsent keeps usages already parsed from the
		// XML.
		for (ClientType clientType : ClientType.values()) {
			if (ClientType.UNKNOWN != clientType) {
				archiveDialogUsageMap.putIfAbsent(clientType, defaultMetaDataUsage);
				processDisplayUsageMap.putIfAbsent(clientType, defaultMetaDataUsage);
			}
		}
	}

	/**
	 * Matches case-insensitively. Null input gives null; any other unrecognised name gives
	 * UNKNOWN.
	 */
	private static ClientType parseClientType(String value) {
		ClientType clientType = null;
		if (value != null) {
			if (CLIENT_NAME_WINDOWS.equalsIgnoreCase(value)) {
				clientType = ClientType.WINDOWS;
			}
			else if (CLIENT_NAME_MOBILE.equalsIgnoreCase(value))
			{
				clientType = ClientType.MOBILE;
			}
			else if(CLIENT_NAME_WEB.equalsIgnoreCase(value)) {
				clientType = ClientType.WEB;
			}
			else {
				clientType = ClientType.UNKNOWN;
			}
		}

		return clientType;
	}

	private void initialize() {
		byte[] clientBlobBytes = null;

		// Only buildtime task definitions carry a client blob; a runtime task gets the defaults
		// alone.
		if(taskDefinition.isBuildtime()) {
			BuildtimeTask sednaStandingOrder = ((BuildtimeTask)((TaskDefinition)taskDefinition).getSednaTaskNotNullChecked());
			clientBlobBytes = sednaStandingOrder.getClientBlob();
		}

		try {
			if (clientBlobBytes != null) {
				DocumentBuilder documentBuilder = BluelineUtils.createDocumentBuilder();

				final Document document = documentBuilder.parse(new InputSource(new ByteArrayInputStream(clientBlobBytes)));

				// These parsers only assign fields, so their order does not matter. All of them
				// must run before setDefaultValues() so that it fills just the gaps.
				initFilingEnvironments(document);
				initDocumentClasses(document);
				initDocumentTemplates(document);
				initArchiveDialogs(document);
				initProcessDisplays(document);
			}

			// after the xml parsing set the default values if there are null values and yet no enum values are in the list
			setDefaultValues();
		} catch (SAXException | ParserConfigurationException | IOException e) {
			// Parser failures are rethrown unchecked, so a malformed blob makes the constructor
			// fail.
			throw new SEDNABlueLineException(e);
		}
	}



	/**
	 * Reads the archive dialog settings per client type from the xml object and saves them
	 * in the related maps.
	 *
	 * @param document - the document containing the archive dialog settings to read
	 */
	private void initArchiveDialogs(Document document) {
		// Fresh maps replace any earlier content; setDefaultValues() adds the missing client
		// usages afterwards.
		archiveDialogUsageMap = new EnumMap<ClientType, TaskDefinitionMetaDataUsage>(ClientType.class);
		archiveDialogValueMap = new EnumMap<ClientType, String>(ClientType.class);

		NodeList archiveDialogNodeList = document.getElementsByTagName(ARCHIVE_DIALOG_TAG);
		int archiveDialogNodeListLength = archiveDialogNodeList.getLength();

		for (int i = 0; i < archiveDialogNodeListLength; i++) {
			Node archiveDialogNode = archiveDialogNodeList.item(i);
			if (archiveDialogNode.getNodeType() == Node.ELEMENT_NODE) {
				Element archiveDialogElement = (Element) archiveDialogNode;
				String app = BluelineUtils.getAttribute(archiveDialogElement, ATTRIBUTE_APP);
				ClientType clientType = parseClientType(app);

				String type = BluelineUtils.getAttribute(archiveDialogElement, ATTRIBUTE_TYPE);
				TaskDefinitionMetaDataUsage taskDefinitionMetaDataUsage = parseTaskDefinitionMetaDataUsage(type);
				String value = archiveDialogElement.getTextContent();

				// Entries lacking App or Type are skipped. An unrecognised App is stored under
				// UNKNOWN. A later entry for the same client overwrites an earlier one.
				if (app != null && type != null) {
					// save the values in the map based on their client type (and metadata type)
					archiveDialogUsageMap.put(clientType, taskDefinitionMetaDataUsage);
					archiveDialogValueMap.put(clientType, value);
				}
			}
		}
	}

	/**
	 * Reads the process display settings per client type from the xml object and saves them
	 * in the related maps.
	 *
	 * @param document - the document containing the process display settings to read
	 */
	private void initProcessDisplays(Document document) {
		processDisplayUsageMap = new EnumMap<ClientType, TaskDefinitionMetaDataUsage>(ClientType.class);
		processDisplayValueMap = new EnumMap<ClientType, String>(ClientType.class);

		NodeList processDisplayNodeList = document.getElementsByTagName(PROCESS_DISPLAY_TAG);
		int processDisplayNodeListLength = processDisplayNodeList.getLength();

		for (int i = 0; i < processDisplayNodeListLength; i++) {
			Node processDisplayNode = processDisplayNodeList.item(i);
			if (processDisplayNode.getNodeType() == Node.ELEMENT_NODE) {
				Element processDisplayElement = (Element) processDisplayNode;
				String app = BluelineUtils.getAttribute(processDisplayElement, ATTRIBUTE_APP);
				ClientType clientType = parseClientType(app);

				String type = BluelineUtils.getAttribute(processDisplayElement, ATTRIBUTE_TYPE);
				TaskDefinitionMetaDataUsage taskDefinitionMetaDataUsage = parseTaskDefinitionMetaDataUsage(type);
				String value = processDisplayElement.getTextContent();

				// Same rules as the archive dialogs: App and Type are both required, and the last
				// entry per client wins.
				if (app != null && type != null) {
					// save the values in the map based on their client type (and metadata type)
					processDisplayUsageMap.put(clientType, taskDefinitionMetaDataUsage);
					processDisplayValueMap.put(clientType, value);
				}
			}
		}
	}

	/**
	 * Reads the document template selection from the xml object and saves it
	 * in the related collections.
	 *
	 * @param document - the document containing the document template selection to read
	 */
	private void initDocumentTemplates(Document document) {
		// Searches the whole document; if the tag occurs several times, only the first element is
		// used.
		NodeList docTemplateNodeList = document.getElementsByTagName(DOCUMENT_TEMPLATE_SELECTION);

		Node documentTemplateNode = readSingleElement(docTemplateNodeList);

		// kind of the possible values
		Element dtElement = (Element)documentTemplateNode;

		if(dtElement != null) {
			String metaDataSelectionType = BluelineUtils.getAttribute(dtElement, ATTRIBUTE_TYPE);
			documentTemplateMetaDataSelection = parseTaskDefinitionMetaDataSelection(metaDataSelectionType);

			// The lists exist only when the element is present; otherwise the getters hand out new
			// empty lists.
			documentTemplates = new ArrayList<IDocumentTemplate>();
			documentTemplateIDs = new ArrayList<String>();

			if(documentTemplateMetaDataSelection != null) {
				switch (documentTemplateMetaDataSelection) {
				case LIST:
					// With LIST, each child element's text is one template ID.
					docTemplateNodeList = dtElement.getChildNodes();
					// make a list of the string IDs of the document templates
					List<String> ids = getIDsFromElementNodes(docTemplateNodeList);

					initDocumentTemplateFields(ids);

					break;
				case ANY:
					// With ANY, all templates known to the server are taken, and the IDs come from
					// their GUIDs.
					documentTemplates = Arrays.asList(session.getDocumentServer().getDocumentTemplates(session));

					for (IDocumentTemplate documentTemplate : documentTemplates) {
						documentTemplateIDs.add(documentTemplate.getGUID());
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * An ID is kept even when the server no longer resolves it, so the ID list can be longer than
	 * the object list. For example, 3 stored IDs with one template deleted give 3 IDs and 2
	 * templates.
	 */
	private void initDocumentTemplateFields(List<String> ids) {
		SednaUtil.checkParameterNotNull(ids, "ids");

		// check if the values are still in fact available in the META database and save it in the collections

		for (String id : ids) {
			documentTemplateIDs.add(id);
			IDocumentTemplate documentTemplate = session.getDocumentServer().getDocumentTemplate(id, session);
			if (documentTemplate != null)
				documentTemplates.add(documentTemplate);
		}
	}


	/**
	 * Reads the document class selection from the xml object and saves it
	 * in the related collections.
	 *
	 * @param document - the document containing the value of the classes to read
	 */
	private void initDocumentClasses(Document document) {
		SednaUtil.checkParameterNotNull(document, "document");

		NodeList documentNodeList = document.getElementsByTagName(DOCUMENT_CLASS_SELECTION);

		Node documentClassNode = readSingleElement(documentNodeList);

		// kind of the possible values
		Element dcElement = (Element)documentClassNode;

		if(dcElement != null) {
			String metaDataSelectionType = BluelineUtils.getAttribute(dcElement, ATTRIBUTE_TYPE);
			documentClassMetaDataSelection = parseTaskDefinitionMetaDataSelection(metaDataSelectionType);

			// initialize the list of the fields
			documentClasses = new ArrayList<IArchiveClass>();
			documentClassIDs = new ArrayList<String>();

			initDocClassSelectionDependingOnDocClassElement(dcElement);
		}
	}

	/**
	 * Only element children count, so whitespace text between the ID elements is ignored.
	 */
	private List<String> getIDsFromElementNodes(NodeList nodeList) {
		List<String> ids = new ArrayList<String>(nodeList.getLength());

		for(int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				String id = node.getTextContent();
				if (id != null)
					ids.add(id);
			}
		}

		return ids;
	}

	private void initDocClassSelectionDependingOnDocClassElement(Element dcElement) {
		SednaUtil.checkParameterNotNull(dcElement, "document class element");

		if(documentClassMetaDataSelection != null) {
			switch (documentClassMetaDataSelection) {
			case LIST:
				NodeList documentNodeList = dcElement.getChildNodes();
				// make a list of the string IDs of the archiveclasses
				List<String> ids = getIDsFromElementNodes(documentNodeList);

				initDocumentClassFields(ids);
				break;
			// Archive class IDs come from getID(), unlike template GUIDs.
			case ANY:
				documentClasses = Arrays.asList(session.getDocumentServer().getArchiveClasses(session));

				for (IArchiveClass archiveClass : documentClasses) {
					documentClassIDs.add(archiveClass.getID());
				}

			default:
				break;
			}
		}
	}

	/**
	 * As with templates, unresolved IDs stay in documentClassIDs while their objects are left out.
	 */
	private void initDocumentClassFields(List<String> ids) {
		SednaUtil.checkParameterNotNull(ids, "ids");

		// check if the values are still in fact available in the META database and save it in the collections
		for (String id : ids) {
			documentClassIDs.add(id);
			IArchiveClass archiveClass = session.getDocumentServer().getArchiveClass(id, session);
			if (archiveClass != null)
				documentClasses.add(archiveClass);
		}
	}


	/**
	 * As with templates, unresolved IDs stay in filingEnvironmentIDs while their objects are left
	 * out.
	 */
	private void initFilingEnvironmentClassFields(List<String> ids) {
		SednaUtil.checkParameterNotNull(ids, "ids");

		// check if the values are still in fact available in the META database and save it in the collections
		for (String id : ids) {
			filingEnvironmentIDs.add(id);
			IFilingEnvironment filingEnvironment = session.getDocumentServer().getEvitaFilingEnvironment(id, session);
			if (filingEnvironment != null)
				filingEnvironments.add(filingEnvironment);
		}
	}

	/**
	 * Reads the filing environment selection from the xml object and saves it
	 * in the related collections.
	 *
	 * @param document - the document containing the filing environment selection to read
	 */
	private void initFilingEnvironments(Document document) {
		NodeList nodeList = document.getElementsByTagName(FILING_ENVIRONMENT_SELECTION);
		Node filingEnvironmentNode = readSingleElement(nodeList);

		if(filingEnvironmentNode != null) {
			Element feElement = (Element)filingEnvironmentNode;

			String metaDataSelectionType = BluelineUtils.getAttribute(feElement, ATTRIBUTE_TYPE);
			filingEnvironmentMetaDataSelection = parseTaskDefinitionMetaDataSelection(metaDataSelectionType);

			// initialize the list of the fields
			filingEnvironments = new ArrayList<IFilingEnvironment>(0);
			filingEnvironmentIDs = new ArrayList<String>(0);


			if(filingEnvironmentMetaDataSelection != null) {
				switch (filingEnvironmentMetaDataSelection) {
				case LIST:
					// store the filing environment children into a list
					NodeList feNodeList = feElement.getChildNodes();
					// make a list of the string IDs of the filing environments
					List<String> ids = getIDsFromElementNodes(feNodeList);

					initFilingEnvironmentClassFields(ids);
					break;
				case ANY: {
						IDocumentServer documentServer = session.getDocumentServer();
						filingEnvironments = Arrays.asList(documentServer.getEvitaFilingEnvironments(session));

						for (IFilingEnvironment filingEnvironment : filingEnvironments) {
							filingEnvironmentIDs.add(filingEnvironment.getId());
						}

						break;
				}
				default:
					break;
				}
			}
		}
	}

	/**
	 * Counts the number of nodes who are element nodes and return the first one.
	 *
	 * @param nodeList - the node list to read from
	 * @return The first found node which is an element node. If no node could be found null is returned
	 */
	private static Node readSingleElement(NodeList nodeList) {
		Node singleNode = null;

		if (nodeList != null) {
			int elementNodes = 0;
			int firstElementNode = -1;

			for (int i = 0; i < nodeList.getLength(); i++) {
				Node currentNode = nodeList.item(i);
				if(currentNode.getNodeType() == Node.ELEMENT_NODE) {
					++elementNodes;

					if (firstElementNode == -1)
						firstElementNode = i;

					singleNode = currentNode;
				}
			}

			// if more than one node are element nodes take the first one
			if(elementNodes > 1) {
				singleNode = nodeList.item(firstElementNode);
			}
		}

		return singleNode;
	}

	/**
	 * The getters return the held list itself, not a copy. A list filled for ANY comes from
	 * Arrays.asList and is fixed-size.
	 */
	@Override
	public List<String> getFilingEnvironmentIDs()
	{
		if (filingEnvironmentIDs == null)
			return new ArrayList<String>(0);

		return filingEnvironmentIDs;
	}

	@Override
	public TaskDefinitionMetaDataSelection getFilingEnvironmentMetaDataSelection()
	{
		return filingEnvironmentMetaDataSelection;
	}

	public List<IFilingEnvironment> getFilingEnvironments()
	{
		if (filingEnvironments == null)
			return new ArrayList<IFilingEnvironment>(0);

		return filingEnvironments;
	}

	@Override
	public List<String> getArchiveClassIDs()
	{
		if (documentClassIDs == null)
			return new ArrayList<String>(0);

		return documentClassIDs;
	}

	@Override
	public List<IArchiveClass> getArchiveClasses()
	{
		if (documentClasses == null)
			return new ArrayList<IArchiveClass>(0);

		return documentClasses;
	}

	@Override
	public TaskDefinitionMetaDataSelection getArchiveClassMetaDataSelection()
	{
		return documentClassMetaDataSelection;
	}

	@Override
	public List<String> getDocumentTemplateIDs()
	{
		if (documentTemplateIDs == null)
			return new ArrayList<String>(0);

		return documentTemplateIDs;
	}

	@Override
	public List<IDocumentTemplate> getDocumentTemplates()
	{
		if (documentTemplates == null)
			return new ArrayList<IDocumentTemplate>(0);

		return documentTemplates;
	}

	@Override
	public TaskDefinitionMetaDataSelection getDocumentTemplateMetaDataSelection()
	{
		return documentTemplateMetaDataSelection;
	}

	/**
	 * Returns null for UNKNOWN unless the XML named such a client.
	 */
	@Override
	public TaskDefinitionMetaDataUsage getArchiveDialogUsage(ClientType clientType) {
		return archiveDialogUsageMap.get(clientType);
	}

	@Override
	public String getArchiveDialogType(ClientType clientType) {
		return archiveDialogValueMap.get(clientType);
	}

	@Override
	public TaskDefinitionMetaDataUsage getProcessDisplayUsage(ClientType clientType) {
		return processDisplayUsageMap.get(clientType);
	}

	@Override
	public String getProcessDisplayType(ClientType clientType) {
		return processDisplayValueMap.get(clientType);
	}

	/**
	 * Matches case-insensitively; note that "ALL" maps to ANY. Null stays null so that
	 * setDefaultValues() can apply; any other text becomes UNKNOWN.
	 */
	private TaskDefinitionMetaDataSelection parseTaskDefinitionMetaDataSelection(String value) {
		if(value == null)
			return null;

		if("RT".equalsIgnoreCase(value)) {
			return TaskDefinitionMetaDataSelection.USE_ROOT_TASK;
		}
		else if("ALL".equalsIgnoreCase(value)) {
			return TaskDefinitionMetaDataSelection.ANY;
		}
		else if("NONE".equalsIgnoreCase(value)) {
			return TaskDefinitionMetaDataSelection.NONE;
		}
		else if("LIST".equalsIgnoreCase(value)) {
			return TaskDefinitionMetaDataSelection.LIST;
		}

		return TaskDefinitionMetaDataSelection.UNKNOWN;
	}

	/**
	 * Matches case-insensitively. Null stays null, and any other text becomes UNKNOWN.
	 */
	private TaskDefinitionMetaDataUsage parseTaskDefinitionMetaDataUsage(String value) {
		if(value == null)
			return null;

		if("RT".equalsIgnoreCase(value)) {
			return TaskDefinitionMetaDataUsage.USE_ROOT_TASK;
		}
		else if("ENTRY".equalsIgnoreCase(value)) {
			return TaskDefinitionMetaDataUsage.USE_ENTRY;
		}
		else if("DFLT".equalsIgnoreCase(value)) {
			return TaskDefinitionMetaDataUsage.USE_DEFAULT;
		}

		return TaskDefinitionMetaDataUsage.UNKNOWN;
	}
}
