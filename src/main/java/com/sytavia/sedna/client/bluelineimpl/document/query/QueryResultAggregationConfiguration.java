/*
 * Holds an aggregation method, an optional descriptor and a parameter list, and renders them as an
 * "AGGREGATE method (...)" clause. A clause given to setQueryClause replaces the rendered one.
 * Each setter for method, parameters or descriptor clears that clause, so the text is built again
 * from the fields.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IQueryResultAggregationConfiguration;

import java.util.Collections;
import java.util.List;

public class QueryResultAggregationConfiguration implements IQueryResultAggregationConfiguration {    

	private String aggregationMethod;    
	private IDescriptor aggregationDescriptor;    
    private List<String> parameters;
	/**
	 * Explicit clause text; when null, getQueryClause builds the clause from the fields. The built
	 * result is never stored here, so each call builds it anew.
	 */
	private String queryClause;

    public QueryResultAggregationConfiguration(String aggregationMethod, IDescriptor aggregationDescriptor, List<String> parameters) {
    	this.aggregationMethod = aggregationMethod;
        this.parameters = parameters;
        this.aggregationDescriptor = aggregationDescriptor;
    }

    public String getAggregationMethod() {
        return this.aggregationMethod;
    }

    public void setAggregationMethod(String aggregationMethod) {
    	this.aggregationMethod = aggregationMethod;
    	this.queryClause = null;
    }

    /**
     * The list must not be null, since Collections.unmodifiableList throws a NullPointerException
     * for null.
     */
    public List<String> getParameters() {
    	return Collections.unmodifiableList(parameters);    	
    }

    public void setParameters(List<String> parameters) {
    	this.parameters = parameters;
    	this.queryClause = null;
    }

    /**
     * Example: method "SUM", descriptor literal "d" and parameters ["x", "y"] give "AGGREGATE SUM
     * (d, x, y)"; without a descriptor the result is "AGGREGATE SUM (x, y)". The first flag keeps
     * a comma off the front of the first item. A null parameter list makes the loop throw.
     */
    public String getQueryClause() {
		if(queryClause != null) {
			return queryClause;
		}
    	StringBuilder stringBuilder = new StringBuilder(128);
    	stringBuilder.append("AGGREGATE ");
    	stringBuilder.append(aggregationMethod);
    	stringBuilder.append(" (");

    	boolean first = true;
    	if(aggregationDescriptor != null) {
    		stringBuilder.append(aggregationDescriptor.getQueryLiteral());
        	first = false;    		
    	}
    	
    	for(String parameter : parameters) {
        	if(first) {
        		first = false;
        	} else {
        		stringBuilder.append(", ");        		
        	}
    		stringBuilder.append(parameter);    		
    	}
    	stringBuilder.append(")");

    	return stringBuilder.toString();
    }

    public void setQueryClause(String queryClause) {
		this.queryClause = queryClause;
	}

	public IDescriptor getAggregationDescriptor() {
		return aggregationDescriptor;
	}

	public void setAggregationDescriptor(IDescriptor aggregationDescriptor) {
		this.aggregationDescriptor = aggregationDescriptor;
		this.queryClause = null;
	}

}
