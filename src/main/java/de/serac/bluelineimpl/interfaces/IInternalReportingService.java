package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.reporting.IReportingService;

/**
 * Implementation-side extension of {@link IReportingService}.
 */
public interface IInternalReportingService extends IReportingService {
}
