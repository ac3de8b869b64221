package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.component.ColorMapping;
import com.sytavia.intuitivMetaData.implementation.component.ResultControl;
import de.sst.tools.BluelineUtils;
import java.util.TreeMap;
import org.w3c.dom.Element;

/**
 * A list of workflow items or documents of the client metadata model, the common part of result
 * dialogs, workbasket views and document reference lists: its columns ({@code Control} children),
 * color mappings ({@code ColorMapping} children), title, result type and how deep its groups are
 * expanded (attributes {@code Title}, {@code ResultType}, {@code AutoExpandGroupDepth}).
 */
abstract class ResultListDefinition extends TranslatedObject2 {

	private final IWFResultControl[] resultControls;
	private final IColorMapping[] colorMappings;
	private final String title;
	private final int resultType;
	private final int autoExpandGroupDepth;

	ResultListDefinition(Element element) {
		this.resultControls = ResultControl.getControls(element);
		this.colorMappings = ColorMapping.getColorMappings(element, null);
		this.title = BluelineUtils.getAttribute(element, "Title");
		this.resultType = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "ResultType"), 0);
		this.autoExpandGroupDepth = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "AutoExpandGroupDepth"), 0);
		initializeDirectTranslations(element);
	}

	/**
	 * A copy of the list's definition.
	 */
	ResultListDefinition(ResultListDefinition source) {
		this.resultControls = source.resultControls;
		this.colorMappings = source.colorMappings;
		this.title = source.title;
		this.resultType = source.resultType;
		this.autoExpandGroupDepth = source.autoExpandGroupDepth;
		if (source.directTranslations != null) {
			this.directTranslations = new TreeMap<>(source.directTranslations);
		}
	}

	public int getAutoExpandGroupDepth() {
		return autoExpandGroupDepth;
	}

	public IColorMapping[] getColorMappings() {
		return colorMappings.clone();
	}

	public int getResultType() {
		return resultType;
	}

	public String getTitle(ISession session) {
		return getTranslatedText(session, "Title", title);
	}

	/**
	 * The title in no particular language.
	 */
	protected String getTitleText() {
		return title;
	}

	protected IWFResultControl[] getControls() {
		return resultControls.clone();
	}
}
