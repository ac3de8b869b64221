package de.sytavia.doxis4.shared;

import java.io.Serializable;

/**
 * Result of a server-side analysis of a customer's data (e.g. of the record folder node indices),
 * handed back serialized inside a {@link RemoteInvocationContainer}.
 */
public class CustomerControlAnalyzeResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
