/*
 * Read-only description of one form control: its identity, bound descriptor, layout, validation
 * flags and value settings. Layout is offered as Point and Dimension, as pixel location and size,
 * and as separate int getters.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Control in the Blueline API.
 */
public interface IControl {

	String getAdditionalProperty(String name);

	/**
	 * ComponentType has a single constant, MASKED_EDIT, whose value field is its ordinal, 0.
	 */
	ComponentType getComponentType();

	String getControlGUID();

	int getDataType();

	String getDefaultValue();

	String getDescriptorID();

	int getFactor();

	String getFolderAttribute();

	int getHeightF();

	String getInternalDescriptorName();

	int getLeftF();

	Point getLocation();

	int getMinimumInputLength();

	String getName();

	String getOperator();

	Point getPixelLocation();

	Dimension getPixelSize();

	int getProposalFilter();

	Dimension getSize();

	IStaticComponent getStatic();

	String getToolTipText();

	String getToolTipText(ISession session);

	int getTopF();

	int getType();

	int getValueLength();

	ValueSource getValueSource();

	int getValueType();

	int getWidthF();

	boolean isEnabled();

	boolean isKeepValues();

	boolean isMandatory();

	boolean isMultiValue();

	boolean isReadOnly();

	boolean isRetentionBaseDate();

	boolean isTabstop();

	boolean isVisible();

	boolean isWriteProtected();
}
