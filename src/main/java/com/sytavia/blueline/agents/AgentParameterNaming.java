package com.sytavia.blueline.agents;

/**
 * Values of the agent parameter naming in the Blueline API.
 */
public enum AgentParameterNaming {

	FQNAME,
	INTERNAL_ID,
	QUERY_LITERAL
}
