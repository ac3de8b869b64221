package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFDocRefList;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import com.sytavia.blueline.metaDataComponents.WFDocRefListVersionListDetermination;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Document reference list of the client metadata model: how the documents a process instance
 * refers to are listed (see {@link ResultListDefinition}), with its name, type, version list
 * determination (ordinal) and whether mime type icons are used, read from the attributes of the
 * root element, each named as its property.
 */
public class WFDocRefList extends ResultListDefinition {

	private final String guid;
	private final String name;
	private final String type;
	private final WFDocRefListVersionListDetermination versionListDetermination;
	private final boolean useMimeTypeIcon;

	/**
	 * A copy of the list (a {@code WFDocRefList}).
	 */
	public WFDocRefList(IWFDocRefList source) {
		super((WFDocRefList) source);
		WFDocRefList template = (WFDocRefList) source;
		this.guid = template.guid;
		this.name = template.name;
		this.type = template.type;
		this.versionListDetermination = template.versionListDetermination;
		this.useMimeTypeIcon = template.useMimeTypeIcon;
	}

	/**
	 * @param systemID the id of the system (not used)
	 * @param guid the id of the list
	 */
	public WFDocRefList(String systemID, Element element, String guid) {
		super(element);
		this.guid = guid;
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.type = BluelineUtils.getAttribute(element, "Type");
		this.versionListDetermination = (WFDocRefListVersionListDetermination) SednaUtil.convertEnumByOrdinal(WFDocRefListVersionListDetermination.class,
				ParseHelper.getNumber(BluelineUtils.getAttribute(element, "VersionListDetermination")));
		this.useMimeTypeIcon = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseMimeTypeIcon"), false);
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	public String getGuid() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public IWFResultControl[] getResultControls() {
		return getControls();
	}

	public String getType() {
		return type;
	}

	public WFDocRefListVersionListDetermination getVersionListDetermination() {
		return versionListDetermination;
	}

	public boolean isUseMimeTypeIcon() {
		return useMimeTypeIcon;
	}
}
