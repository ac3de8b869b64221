package com.sytavia.sedna.client.model;

/**
 * Used to assign an event to a category during event-creation.
 */
public enum SysEvtCategory {

	/** Events concerning AgentService */
	AGENT_SERVICE,	
	/** Events concerning Authentication */
	AUTHENTICATION,
	/** Events concerning CSBCore */
	CSB_CORE, 
	/** Events concerning FIPSControl */
	FIPS_CONTROL,
	/** Events concerning FIPSJobProcessing */
	FIPS_JOB_PROCESSING,
	/** Events concerning FIPSManagement */
	FIPS_MANAGEMENT, 
	/** Events concerning FULLTEXT */
	FULLTEXT,
	/** Events concerning INTERNAL */
	INTERNAL, 
	/** Events concerning KPI */
	KPI,
	/** Events concerning LicenseService */
	LICENSE_SERVICE, 
	/** Events concerning NotificationService */
	NOTIFICATION_SERVICE,
	/** Events concerning ReplicationService */
	REPLICATION_SERVICE,
	/** Events concerning SchedulingService */
	SCHEDULING_SERVICE,
	/** Events concerning ServerMonitoring */
	SERVER_MONITORING,
	/** Events concerning SessionService */
	SESSION_SERVICE, 
	/** Events concerning System */
	SYSTEM,
	/** Events concerning WorkflowService */
	WORKFLOW_SERVICE,
	/** Events concerning others */
	OTHER;
}
