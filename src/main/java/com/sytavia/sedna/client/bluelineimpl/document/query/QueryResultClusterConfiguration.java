/*
 * Describes a clustering step and renders it as a "CLUSTER ..." clause. getQueryClause checks, in
 * order, an explicit query clause, a free cluster expression, then a method with parameters.
 * Setting the method or parameters clears the expression and the clause. Setting the expression
 * clears the method, parameters and clause, so whichever was set last decides the output.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IQueryResultClusterConfiguration;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.Collections;
import java.util.List;

public class QueryResultClusterConfiguration implements IQueryResultClusterConfiguration {    

    private String clusterMethod;
    private List<String> parameters;
	private String queryClause;
    private String clusterExpression;

    public QueryResultClusterConfiguration(String clusterMethod, List<String> parameters) {
    	this.clusterMethod = clusterMethod;
        this.parameters = parameters;
    }

    /**
     * Blank or whitespace-only expressions are rejected; the method and parameters stay null.
     */
    public QueryResultClusterConfiguration(String clusterExpression) {
    	if(clusterExpression == null || clusterExpression.trim().length() == 0) {
    		throw new SEDNABlueLineException("Parameter clusterExpression must not be null or empty");
    	}
        this.clusterExpression = clusterExpression;
    }

    public String getClusterMethod() {
        return this.clusterMethod;
    }

    public void setClusterMethod(String clusterMethod) {
    	this.clusterMethod = clusterMethod;
    	this.clusterExpression = null;
    	this.queryClause = null;
    }

    public List<String> getParameters() {
    	// A null parameter list is returned as an empty read-only list rather than failing.
    	return Collections.unmodifiableList(parameters != null ? parameters : Collections.EMPTY_LIST);    	
    }

    public void setParameters(List<String> parameters) {
    	this.parameters = parameters;
    	this.clusterExpression = null;
    	this.queryClause = null;
    }

    public String getQueryClause() {
    	if(queryClause != null) {
    		return queryClause;
    	}
    	if(clusterExpression != null) {
    		return "CLUSTER " + clusterExpression;
    	}
    	StringBuilder stringBuilder = new StringBuilder(128);
    	stringBuilder.append("CLUSTER ");
    	// The method defaults to CARROT when null, for example after building from an expression
    	// and then calling setParameters.
    	stringBuilder.append(clusterMethod != null ? clusterMethod : "CARROT");
    	stringBuilder.append(" (");

    	boolean first = true;
    	if (parameters != null) {
        	for(String parameter : parameters) {
            	if(first) {
            		first = false;
            	} else {
            		stringBuilder.append(", ");        		
            	}
            	// A parameter is wrapped in quotes when it has a colon after its first character,
            	// has no '=' before that colon, and is not already quoted. Example: "include:a"
            	// becomes 'include:a'; "k=v:w" and ":x" stay as they are. Method null with ["a=1",
            	// "b:c"] gives "CLUSTER CARROT (a=1, 'b:c')".
            	int posColon = parameter.indexOf(':');
            	int posEquals = parameter.indexOf('=');
            	if(posColon > 0 && (posEquals < 0 || posEquals > posColon) && !parameter.startsWith("\'")) {
            		// "somethinginclude:someone@mail.example" must be enclosed in quotes
                	stringBuilder.append("\'");
                	stringBuilder.append(parameter);
                	stringBuilder.append("\'");
            	} else {
            		stringBuilder.append(parameter);    		
            	}
        	}			
		}

    	stringBuilder.append(")");

    	return stringBuilder.toString();
    }

    public void setQueryClause(String queryClause) {
		this.queryClause = queryClause;
	}

	public String getClusterExpression() {
		return clusterExpression;
	}

	public void setClusterExpression(String clusterExpression) {
		this.clusterExpression = clusterExpression;
		this.clusterMethod = null;
		this.parameters = null;
		this.queryClause = null;
	}

}
