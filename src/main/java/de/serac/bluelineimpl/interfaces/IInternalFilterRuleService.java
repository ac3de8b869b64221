package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.security.IFilterRuleService;

/**
 * Implementation-side extension of {@link IFilterRuleService}.
 */
public interface IInternalFilterRuleService extends IFilterRuleService {
}
