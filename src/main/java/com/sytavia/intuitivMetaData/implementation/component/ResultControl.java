package com.sytavia.intuitivMetaData.implementation.component;

import com.sytavia.blueline.metaDataComponents.IResultControl;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * A column (control) of a result list of the client metadata model, read from a {@code Control}
 * child of the result dialog: the descriptor it shows ({@code DescriptorGUID}).
 */
public class ResultControl implements IResultControl, IWFResultControl {

	private final String descriptorID;

	public ResultControl(Element element) {
		this.descriptorID = BluelineUtils.getAttribute(element, "DescriptorGUID");
	}

	public String getDescriptorID() {
		return descriptorID;
	}

	/**
	 * The controls of the {@code Control} children of the dialog, in document order.
	 */
	public static ResultControl[] getControls(Element dialog) {
		List<ResultControl> controls = new ArrayList<>();
		for (Element element : BluelineUtils.getChildren(dialog, "Control")) {
			controls.add(new ResultControl(element));
		}
		return controls.toArray(new ResultControl[0]);
	}
}
