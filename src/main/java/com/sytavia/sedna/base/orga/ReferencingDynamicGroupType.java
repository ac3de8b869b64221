package com.sytavia.sedna.base.orga;

import com.sytavia.sedna.base.DBValue;

public enum ReferencingDynamicGroupType
{
	/**
	 * {@link BasisItem#setReferencingDynamicGroupType(ReferencingDynamicGroupType) ReferencingDynamicGroupType} is typically set automatically if user belongs to a specific dynamic group.
	 * <br>Members of this group may browse process instances under reviser's responsibility, that are in state "review".
	 */
	@DBValue(0)
	TASK_REVISER;

	/**
	 * The only name, TASK_REVISER, has 12 characters; new constant names should stay within 16.
	 */
	public static final int MAX_LENGTH = 16;
}
