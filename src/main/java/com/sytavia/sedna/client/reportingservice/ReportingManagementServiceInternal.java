package com.sytavia.sedna.client.reportingservice;

/**
 * Interface for administration tasks. {@code ReportingQuery} objects run under the privileged user
 * 'ReportingManager'.
 * <p>
 * Note: This interface is operational, but not supported. This interface will not be included in
 * the Javadoc. Future versions may include non-backwards-compatible changes or additions.
 */
public interface ReportingManagementServiceInternal extends ReportingManagementService 
{
    /**
     * Deletes a {@code ReportingQuery} object.
     * 
     * @param queryId
     *            - the id of the reporting query
     * @param removeResults
     *            - whether associated results should be deleted, too
     * @throws ReportingServiceException
     *             - when only administrator can execute it, problem inside service, etc.
     */
    void deleteReportingQuery (final String queryId, final boolean removeResults) throws ReportingServiceException;

    /**
     * Removes all attribute definitions belonging to a content-repository from that content
     * repository.
     * 
     * @param contentRepositoryId
     *            the id of the content repository to clean up
     * @throws ReportingServiceException
     *             when only administrator can execute it, problem inside service, etc.
     */
    void removeAttributeDefinitionsFromCR (final String contentRepositoryId) throws ReportingServiceException;

}
