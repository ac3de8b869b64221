/*
 * Holds an audit trail attribute key with its values. The constructor keeps the caller's list
 * reference in place of the initial empty list, and the getter returns that same list.
 */
package com.sytavia.sedna.client.bluelineimpl.audittrail;

import com.sytavia.blueline.audittrail.IAuditTrailAttribute;

import java.util.ArrayList;
import java.util.List;

public class AuditTrailAttribute implements IAuditTrailAttribute {

    private List<Object> values = new ArrayList<Object>();
    private String key = null;

    public AuditTrailAttribute(String key, List<Object> values) {
        this.values = values;
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public List<Object> getValues() {
        return values;
    }
}
