package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Global script of the client metadata model: a script the clients of a system load, with its
 * type, script type (language) and load priority, read from
 * {@code <GlobalScript Name="..." Type="..." ScriptType="..." LoadPriority="..."><SourceCode><![CDATA[...]]></SourceCode></GlobalScript>}.
 * A script changed through its setters is dirty until it is stored.
 */
public class GlobalScript {

	private String id;
	private String internalID;
	private String contentRepositoryId;
	private boolean readOnly;
	private boolean dirty;
	private String name;
	private String type;
	private String scriptType;
	private int loadPriority;
	private String sourceCode;
	private INamespace namespace;
	private Date modificationDate;
	private String fullyQualifiedName;

	/**
	 * A new script, not stored yet.
	 */
	public GlobalScript() {
	}

	/**
	 * @param text the XML
	 * @param sednaId the id of the script
	 * @param internalId the id of its application metadata
	 * @param readOnly whether it is read only
	 */
	public GlobalScript(String text, String sednaId, String internalId, boolean readOnly, String contentRepositoryId) {
		this.id = sednaId;
		this.internalID = internalId;
		this.readOnly = readOnly;
		this.contentRepositoryId = contentRepositoryId;
		Element element = DOMUtil.getRootElement(text);
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.type = BluelineUtils.getAttribute(element, "Type");
		this.scriptType = BluelineUtils.getAttribute(element, "ScriptType");
		this.loadPriority = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "LoadPriority"), 0);
		List<String> source = BluelineUtils.parseCData(element, "SourceCode");
		this.sourceCode = source.isEmpty() ? null : source.get(0);
	}

	/**
	 * The XML the script is stored as.
	 */
	public byte[] convertObjectToXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GlobalScript");
		if (name != null) {
			sb.append(" Name=\"").append(TranslatedObject2.getXMLEncodedText(name)).append('"');
		}
		if (type != null) {
			sb.append(" Type=\"").append(TranslatedObject2.getXMLEncodedText(type)).append('"');
		}
		if (scriptType != null) {
			sb.append(" ScriptType=\"").append(TranslatedObject2.getXMLEncodedText(scriptType)).append('"');
		}
		sb.append(" LoadPriority=\"").append(loadPriority).append("\">");
		if (sourceCode != null) {
			// split any CDATA end marker so the source cannot close the section early
			sb.append("<SourceCode><![CDATA[").append(sourceCode.replace("]]>", "]]]]><![CDATA[>")).append("]]></SourceCode>");
		}
		sb.append("</GlobalScript>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	public String getAppMetaDataID() {
		return internalID;
	}

	public String getContentRepositoryId() {
		return contentRepositoryId;
	}

	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	public String getID() {
		return id;
	}

	/**
	 * The id of the application metadata, {@code null} until the script is stored.
	 */
	public String getInternalID() {
		return internalID;
	}

	public int getLoadPriority() {
		return loadPriority;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public String getName() {
		return name;
	}

	public INamespace getNamespace() {
		return namespace;
	}

	public String getScriptType() {
		return scriptType;
	}

	public String getSecurityObjectClassName() {
		return "GlobalScripts";
	}

	public String getSecurityObjectID() {
		return internalID;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public String getType() {
		return type;
	}

	public boolean isDirty() {
		return dirty;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setFullyQualifiedNameInternal(String fullyQualifiedName) {
		this.fullyQualifiedName = fullyQualifiedName;
	}

	/**
	 * Sets the id the script was stored under (also that of its application metadata).
	 */
	public void setID(String sednaId) {
		this.id = sednaId;
		this.internalID = sednaId;
	}

	public void setLoadPriority(int priority) {
		this.loadPriority = priority;
		dirty = true;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public void setName(String name) {
		this.name = name;
		dirty = true;
	}

	public void setNamespace(INamespace namespace) {
		this.namespace = namespace;
		dirty = true;
	}

	/**
	 * Sets the namespace the script was read from, without making it dirty.
	 */
	public void setNamespaceInternal(INamespace namespace) {
		this.namespace = namespace;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setScriptType(String scriptType) {
		this.scriptType = scriptType;
		dirty = true;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
		dirty = true;
	}

	public void setType(String type) {
		this.type = type;
		dirty = true;
	}
}
