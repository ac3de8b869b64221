package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.security.IFilterRuleType;

/**
 * Implementation-side extension of {@link IFilterRuleType}.
 */
public interface IInternalFilterRuleType extends IFilterRuleType {
}
