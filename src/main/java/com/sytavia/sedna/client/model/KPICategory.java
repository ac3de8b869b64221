package com.sytavia.sedna.client.model;

/**
 * The category of a KPI.
 * <ul>
 * <li>SERVICE_INDEPENDENT: KPI is not bound to a specific service (e.g. rest service, current sessions etc.).</li>
 * <li>REPLICATION: KPI is connected either to sender, interceptor or, receiver.</li>
 * <li>AUDITTRAIL: KPI is connected to either logging or exporting the audittrail.</li>
 * <li>REPORTING: KPI is connected to report execution.</li>
 * <li>PERFORMANCE_MONITORING: KPI is connected to performance monitoring.</li>
 * <li>DOCUMENT_SERVICE: KPI is connected to a specific server (e.g. cql or storage server).</li>
 * <li>BPM_SERVICE: kPI is connected to main node, processing node and, flow node.</li>
 * <li>AGENT_EXECUTION_SERVICE: KPI is connected to agent execution servers.</li>
 * <li>RELATIONSHIP_SERVICE: KPI is connected to the relationship service.</li>
 * <li>SERVER_MONITORING: KPI is measuring system metrics (e.g. cpu usage, memory usage etc.).</li>
 * </ul>
 */
public enum KPICategory {
	/**
	 * The explicit values run from 1 to 10 while the ordinals run from 0 to 9. Use getValue(), not
	 * ordinal(), wherever the number matters.
	 */
	SERVICE_INDEPENDENT(1),
	REPLICATION(2),
	AUDIT_TRAIL(3),
	REPORTING(4),
	PERFORMANCE_MONITORING(5),
	DOCUMENT_SERVICE(6),
	BPM_SERVICE(7),
	AGENT_EXECUTION_SERVICE(8),
	RELATIONSHIP_SERVICE(9),
	SERVER_MONITORING(10);

	private final int value;

	/**
	 * The constructor fixes each value, so reordering constants changes ordinals but keeps the
	 * numbers.
	 */
	private KPICategory(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
