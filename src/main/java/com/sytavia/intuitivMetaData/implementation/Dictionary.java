package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * Dictionary of the client metadata model: the translations of texts into one language, read
 * from {@code <Dictionary Name="..." LangID="7" SubLangID="1"><Entry Key="text" Value="translation"/>...}
 * (primary and sub language id as in {@link de.sytavia.doxis4.commons.clients.Languages}).
 */
public class Dictionary implements IDictionary {

	private final String id;
	private final String appMetaDataID;
	private final String languageID;
	private final String subLanguageID;
	private final Map<String, String> translations = new HashMap<>();

	/**
	 * @param id the id of the system (not used)
	 * @param text the XML
	 * @param externalId the id of the dictionary
	 * @param sednaId the id of its application metadata
	 */
	public Dictionary(String id, String text, String externalId, String sednaId) {
		this.id = externalId;
		this.appMetaDataID = sednaId;
		Element root = DOMUtil.getRootElement(text);
		this.languageID = BluelineUtils.getAttribute(root, "LangID");
		this.subLanguageID = BluelineUtils.getAttribute(root, "SubLangID");
		for (Element entry : BluelineUtils.getChildren(root, "Entry")) {
			String key = BluelineUtils.getAttribute(entry, "Key");
			if (key != null) {
				translations.put(key, BluelineUtils.getAttribute(entry, "Value"));
			}
		}
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getLanguageID() {
		return languageID;
	}

	/**
	 * The sub language id.
	 */
	@Override
	public Object getSubType() {
		return subLanguageID;
	}

	/**
	 * The translation of the text, {@code null} if the dictionary has none.
	 */
	@Override
	public String getTranslation(String text) {
		return translations.get(text);
	}
}
