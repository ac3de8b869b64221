/*
 * Presents one attribute definition as a masked edit control through IControl. The constructor
 * looks up a Descriptor once, through the session's metadata service. The name, tooltip,
 * multi-value flag, descriptor ID and data type are then read from that descriptor. The mandatory
 * and read-only flags come from the attribute definition reference instead. Layout, position and
 * behaviour members return fixed neutral values, so the control reports itself as invisible,
 * disabled and of zero size.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.ComponentType;
import com.sytavia.blueline.metaDataComponents.IControl;
import com.sytavia.blueline.metaDataComponents.IStaticComponent;
import com.sytavia.blueline.metaDataComponents.ValueSource;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.MultiValueType;

import java.awt.Dimension;
import java.awt.Point;

/**
 * This class represents a generated masked edit control.
 */
public class GeneratedControl implements IControl
{
	/**
	 * Resolved once in the constructor and never replaced; every descriptor-backed getter reads
	 * it.
	 */
	private Descriptor descriptor;
	/**
	 * Source of the mandatory and read-only flags, which belong to this reference and not to the
	 * descriptor's attribute definition.
	 */
	private AttributeDefinitionReference attributeDefinitionReference;

	public GeneratedControl(Session session, AttributeDefinitionReference attDefRef)
	{
		this.attributeDefinitionReference = attDefRef;
		// The descriptor key is the attribute definition ID combined with a fixed prefix by
		// CsbBluelineUtils.getExternalId, so both parts must match how the metadata service keys
		// its descriptors.
		String externalId = CsbBluelineUtils.getExternalId(
						"10000002",
						attDefRef.getAttributeDefinitionId());
		descriptor = session.getMetaDataService().getDescriptor(externalId);
	}

	@Override
	public String getDescriptorID()
	{
		return descriptor.getId();
	}

	@Override
	public String getName()
	{
		// The name uses the attribute's short name, while both tooltip overloads use its full
		// name.
		return this.descriptor.getAttributeDefinition().getShortName();
	}

	@Override
	public IStaticComponent getStatic()
	{
		return null;
	}

	@Override
	public String getToolTipText()
	{
		return this.descriptor.getAttributeDefinition().getName();
	}

	@Override
	public String getToolTipText(ISession session)
	{
		// The session argument is not consulted, so the result equals the no-argument overload.
		return this.descriptor.getAttributeDefinition().getName();
	}

	@Override
	public boolean isMandatory()
	{
		return this.attributeDefinitionReference.isMandatory();
	}

	@Override
	public boolean isMultiValue()
	{
		// Any multi-value type other than NONE counts as multi-value.
		return this.descriptor.getAttributeDefinition().getMultiValueType() != MultiValueType.NONE;
	}

	@Override
	public boolean isReadOnly()
	{
		return this.attributeDefinitionReference.isReadonly();
	}

	@Override
	public boolean isVisible()
	{
		// Together with the zero location and size below, this keeps the control out of any
		// visible layout.
		return false;
	}

	@Override
	public Point getLocation()
	{
		return new Point(0,0);
	}

	@Override
	public Dimension getSize()
	{
		return new Dimension(0,0);
	}

	@Override
	public int getType()
	{
		// Must stay in step with getComponentType: the int is the value field of the same
		// MASKED_EDIT constant.
		return ComponentType.MASKED_EDIT.value;
	}

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.MASKED_EDIT;
	}

	@Override
	public Point getPixelLocation()
	{
		// Unlike getLocation and getSize, which return zero-valued objects, the pixel variants
		// return null, so callers must check for null.
		return null;
	}

	@Override
	public Dimension getPixelSize()
	{
		return null;
	}

	@Override
	public int getDataType()
	{
		// The data type comes from the descriptor, not from getValueType, which returns 0.
		return this.descriptor.getDescriptorType();
	}

	@Override
	public String getControlGUID()
	{
		return null;
	}

	@Override
	public int getValueLength()
	{
		return 0;
	}

	@Override
	public int getValueType()
	{
		return 0;
	}

	@Override
	public boolean isEnabled()
	{
		return false;
	}

	@Override
	public boolean isKeepValues()
	{
		return false;
	}

	@Override
	public boolean isRetentionBaseDate()
	{
		return false;
	}

	@Override
	public boolean isTabstop()
	{
		return false;
	}

	@Override
	public boolean isWriteProtected()
	{
		return false;
	}

	@NotSupported(reason=NotSupported.Reason.FUTURE_VERSION)
	@Override
	public String getFolderAttribute()
	{
		// Callers get FeatureNotAvailableException rather than a null value, as the NotSupported
		// annotation marks.
		throw new FeatureNotAvailableException();
	}

	@Override
	public int getFactor()
	{
		return 0;
	}

	@Override
	public int getHeightF()
	{
		return 0;
	}

	@Override
	public int getLeftF()
	{
		return 0;
	}

	@Override
	public int getTopF()
	{
		return 0;
	}

	@Override
	public int getWidthF()
	{
		return 0;
	}

	@Override
	public String getOperator()
	{
		// The comparison operator reported for this control is the fixed string LIKE.
		return "LIKE";
	}

	@Override
	public int getProposalFilter()
	{
		return 0;
	}

	@Override
	public String getInternalDescriptorName()
	{
		return null;
	}

	@Override
	public String getDefaultValue()
	{
		return null;
	}

	@Override
	public int getMinimumInputLength()
	{
		return 0;
	}

	@Override
	public String getAdditionalProperty(String name)
	{
		return null;
	}

	@Override
	public ValueSource getValueSource()
	{
		// Values are reported as coming from the object itself.
		return ValueSource.OBJECT;
	}

}
