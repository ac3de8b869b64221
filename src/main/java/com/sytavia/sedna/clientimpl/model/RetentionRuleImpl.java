/*
 * Exposes a retention rule held in a RetentionRuleData transfer object through the client
 * RetentionRule interface. Each getter reads one DTO field, and each setter writes one field and
 * then calls setDirtyFlag, so pending edits live only in the DTO until save passes this object to
 * the retention management service. save chooses create or update by whether a SEDNA id exists,
 * and then swaps in the DTO that the service returns. The security object type id is the one value
 * kept outside the DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.DisposalActionMax;
import com.sytavia.sedna.client.model.DisposalActionMin;
import com.sytavia.sedna.client.model.DurationRounding;
import com.sytavia.sedna.client.model.DurationUnit;
import com.sytavia.sedna.client.model.PrivilegedDeleteMode;
import com.sytavia.sedna.client.model.RetentionBaseDateDefinition;
import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.client.model.RetentionRuleChangeMode;
import com.sytavia.sedna.client.model.RetentionRuleChangePropagationType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

/**
 * Client-side retention rule backed by a RetentionRuleData DTO. Getters read the DTO. Setters
 * write it and then flag it dirty. Enum values are converted by safeValueOf between the client
 * model enums and the com.sytavia.sedna.base.retention enums held by the DTO.
 */
public class RetentionRuleImpl extends NameableAccessControlledObjectImpl<RetentionRuleData> implements
		RetentionRule
{
	private static final long serialVersionUID = 4841446024710650555L;

	/**
	 * Held on this object rather than in the DTO. Because of that, save, which replaces dto,
	 * leaves it as last set, and setting it marks nothing dirty.
	 */
	private String securityObjectTypeId;

	/**
	 * The session and the DTO go to the superclass, which supplies the dto field and the session
	 * that save uses.
	 */
	public RetentionRuleImpl(final SEDNASessionBean session, final RetentionRuleData data)
	{
		super(session, data);
	}

	@Override
	public String getDescription()
	{
		return dto.getDescription();
	}

	public DisposalActionMax getDisposalActionMax()
	{
		// Converts the server-side enum stored in the DTO into the client DisposalActionMax.
		// setDisposalActionMax performs the opposite direction.
		return CommonUtils.safeValueOf(
				DisposalActionMax.class, dto.getDisposalActionMax());
	}

	public DisposalActionMin getDisposalActionMin()
	{
		return CommonUtils.safeValueOf(
				DisposalActionMin.class, dto.getDisposalActionMin());
	}

	public String getHistoricId()
	{
		return dto.getHistoricId();
	}

	public Date getLastModificationDateOfRetentionPeriod()
	{
		return dto.getLastModificationDateOfRetentionPeriod();
	}

	public String getLastModifiedBy()
	{
		return dto.getLastModifiedBy();
	}

	public String getMandate()
	{
		return dto.getMandate();
	}

	/**
	 * Returned as stored. Neither this getter nor setMaxDurationCount checks the range, so the
	 * count, its unit and its rounding are three independent fields.
	 */
	public int getMaxDurationCount()
	{
		return dto.getMaxDurationCount();
	}

	public DurationRounding getMaxDurationRounding()
	{
		return CommonUtils.safeValueOf(
				DurationRounding.class, dto.getMaxDurationRounding());
	}

	public DurationUnit getMaxDurationUnit()
	{
		return CommonUtils.safeValueOf(
				DurationUnit.class, dto.getMaxDurationUnit());
	}

	public Date getMaxExpiryDate()
	{
		return dto.getMaxExpiryDate();
	}

	public int getMinDurationCount()
	{
		return dto.getMinDurationCount();
	}

	public DurationRounding getMinDurationRounding()
	{
		return CommonUtils.safeValueOf(
				DurationRounding.class, dto.getMinDurationRounding());
	}

	public DurationUnit getMinDurationUnit()
	{
		return CommonUtils.safeValueOf(
				DurationUnit.class, dto.getMinDurationUnit());
	}

	public Date getMinExpiryDate()
	{
		return dto.getMinExpiryDate();
	}

	public String getReasonForChange()
	{
		return dto.getReasonForChange();
	}

	public RetentionBaseDateDefinition getRetentionBaseDateDefinition()
	{
		return CommonUtils.safeValueOf(
				RetentionBaseDateDefinition.class,
				dto.getRetentionBaseDateDefinition());
	}

	public RetentionRuleChangeMode getRetentionRuleChangeMode()
	{
		return CommonUtils.safeValueOf(
				RetentionRuleChangeMode.class, dto.getRetentionRuleChangeMode());
	}

	public RetentionRuleChangePropagationType getRetentionRuleChangePropagationType()
	{
		// Unlike the other enum getters, this one converts through SEDNAUtilsImpl.safeValueOf,
		// while its setter uses CommonUtils.safeValueOf.
		return SEDNAUtilsImpl.safeValueOf(
				RetentionRuleChangePropagationType.class,
				dto.getRetentionRuleChangePropagationType());
	}

	public String getTag()
	{
		return dto.getTag();
	}

	public Date getValidFromDate()
	{
		return dto.getValidFromDate();
	}

	public Date getValidToDate()
	{
		return dto.getValidToDate();
	}

	public void setDescription(final String description)
	{
		dto.setDescription(description);

		// Each setter writes the DTO first and then flags it. The flag is set even when the new
		// value equals the old one, since nothing compares them.
		setDirtyFlag(dto);
	}

	public void setDisposalActionMax(final DisposalActionMax disposalActionMax)
	{
		dto.setDisposalActionMax(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.DisposalActionMax.class,
				disposalActionMax));

		setDirtyFlag(dto);
	}

	public void setDisposalActionMin(final DisposalActionMin disposalActionMin)
	{
		dto.setDisposalActionMin(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.DisposalActionMin.class,
				disposalActionMin));

		setDirtyFlag(dto);
	}

	public void setMandate(final String mandate)
	{
		dto.setMandate(mandate);

		setDirtyFlag(dto);
	}

	public void setMaxDurationCount(final int maxDurationCount)
	{
		dto.setMaxDurationCount(maxDurationCount);

		setDirtyFlag(dto);
	}

	public void setMaxDurationUnit(final DurationUnit maxDurationUnit)
	{
		dto.setMaxDurationUnit(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.DurationUnit.class,
				maxDurationUnit));

		setDirtyFlag(dto);
	}

	public void setMaxDurationRounding(final DurationRounding maxDurationRounding)
	{
		dto.setMaxDurationRounding(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.DurationRounding.class,
				maxDurationRounding));

		setDirtyFlag(dto);
	}

	public void setMinDurationCount(final int minDurationCount)
	{
		// Any int is accepted, including zero or negative values, and nothing checks the minimum
		// count against the maximum.
		dto.setMinDurationCount(minDurationCount);

		setDirtyFlag(dto);
	}

	public void setMinDurationUnit(final DurationUnit minDurationUnit)
	{
		dto.setMinDurationUnit(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.DurationUnit.class,
				minDurationUnit));

		setDirtyFlag(dto);
	}

	public void setMinDurationRounding(final DurationRounding minDurationRounding)
	{
		dto.setMinDurationRounding(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.DurationRounding.class,
				minDurationRounding));

		setDirtyFlag(dto);
	}

	public void setReasonForChange(final String reasonForChange)
	{
		dto.setReasonForChange(reasonForChange);

		setDirtyFlag(dto);
	}

	public void setRetentionRuleChangePropagationType(
			final RetentionRuleChangePropagationType retentionRuleChangePropagationType)
	{
		dto.setRetentionRuleChangePropagationType(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.RetentionRuleChangePropagationType.class,
				retentionRuleChangePropagationType));

		setDirtyFlag(dto);
	}

	public void setRetentionRuleChangeMode(
			final RetentionRuleChangeMode retentionRuleChangeMode)
	{
		dto.setRetentionRuleChangeMode(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.RetentionRuleChangeMode.class,
				retentionRuleChangeMode));

		setDirtyFlag(dto);
	}

	public void setRetentionBaseDateDefinition(
			final RetentionBaseDateDefinition retentionBaseDateDefinition)
	{
		dto.setRetentionBaseDateDefinition(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.RetentionBaseDateDefinition.class,
				retentionBaseDateDefinition));

		setDirtyFlag(dto);
	}

	public void setTag(final String tag)
	{
		dto.setTag(tag);

		setDirtyFlag(dto);
	}

	@Override
	public void save() throws ObjectStorageFailedException,
			InvalidSessionException
	{
		// Runs outside the try, so an InvalidSessionException from it reaches the caller as is
		// instead of being wrapped.
		checkSessionValidity();

		try
		{
			// A null SEDNA id means the rule has not been stored yet, so it is created; otherwise
			// the stored rule is updated. In both cases the service receives this whole object,
			// and its result is cast back to RetentionRuleImpl.
			if (getSednaId() == null)
			{
				// The DTO from the returned object replaces the local one, so later getters show
				// what the service returned.
				dto = ((RetentionRuleImpl) getSEDNASession()
						.getRetentionManagementService()
						.createRetentionRule(this))
						.getDTO();
			}
			else
			{
				dto = ((RetentionRuleImpl) getSEDNASession()
						.getRetentionManagementService()
						.updateRetentionRule(this))
						.getDTO();
			}
		}
		catch (Exception e)
		{
			// Every failure inside the try, including a ClassCastException from the casts above,
			// is rethrown as ObjectStorageFailedException with the original message and cause. In
			// that case dto keeps its previous value, because the assignment never ran.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	public void setMaxExpiryDate(final Date maxExpiryDate)
	{
		// Nothing here orders the minimum and maximum expiry dates, or the valid-from and valid-to
		// dates, against each other.
		dto.setMaxExpiryDate(maxExpiryDate);

		setDirtyFlag(dto);
	}

	public void setMinExpiryDate(final Date minExpiryDate)
	{
		dto.setMinExpiryDate(minExpiryDate);

		setDirtyFlag(dto);
	}

	@Override
	public String getSecurityObjectTypeId()
	{
		return securityObjectTypeId;
	}

	public void setSecurityObjectTypeId(String securityObjectTypeId)
	{
		// A plain field write with no setDirtyFlag call, unlike the DTO-backed setters.
		this.securityObjectTypeId = securityObjectTypeId;
	}

	public PrivilegedDeleteMode getPrivilegedDeleteMode()
	{
		return CommonUtils.safeValueOf(
				PrivilegedDeleteMode.class, dto.getPrivilegedDeleteMode());
	}

	public void setPrivilegedDeleteMode(final PrivilegedDeleteMode privilegedDeleteMode)
	{
		dto.setPrivilegedDeleteMode(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.PrivilegedDeleteMode.class,
				privilegedDeleteMode));

		setDirtyFlag(dto);
	}

	public void setValidFromDate(final Date validFrom)
	{
		dto.setValidFromDate(validFrom);

		setDirtyFlag(dto);
	}

	public void setValidToDate(final Date validTo)
	{
		dto.setValidToDate(validTo);

		setDirtyFlag(dto);
	}
}
