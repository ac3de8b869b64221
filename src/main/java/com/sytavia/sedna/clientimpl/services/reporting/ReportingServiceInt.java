package com.sytavia.sedna.clientimpl.services.reporting;

import com.sytavia.sedna.client.reportingservice.ReportingService;

/**
 * This interface offers methods for information object queries, independent
 * from the underlying data stores. This service is similar to the SearchService
 * for the SEXCOM Expert Client. In contrast to the search service different
 * repositories can be queried at the same time.
 * <br><br>
 * It is not recommended to integrate these queries in your custom processes or
 * use them for similar tasks. If you integrate queries they usually cannot run
 * with similar performance as the queries created by your end users.
 * <br><br>
 * Queries offered via the <code>ReportingService</code> allow to specify
 * additional parameters like templates for the output. These parameters can
 * change without notice because this service is not designed to be used by
 * external applications.
 * 
 *
 */
public interface ReportingServiceInt extends ReportingService {

}
