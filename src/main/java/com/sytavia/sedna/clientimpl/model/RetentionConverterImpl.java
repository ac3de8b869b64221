/*
 * Converts retention rules between transfer DTOs and client objects for the session provided by
 * BaseConverter. The array and list overloads walk the input in order into a list sized to it, and
 * hand each element to the single-object overload. That overload passes through objects that are
 * already a RetentionRule and wraps anything else, cast to RetentionRuleData, in a new
 * RetentionRuleImpl.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.RetentionConverter;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleData;

import java.util.ArrayList;
import java.util.List;

public class RetentionConverterImpl extends BaseConverter implements RetentionConverter {

    @Override
    public List<RetentionRule> convertRetentionRule(Object[] data) {
        List<RetentionRule> policies = new ArrayList<RetentionRule>(data.length);
        for (Object element : data) {
            policies.add(convertRetentionRule(element));
        }
        return policies;
    }

    @Override
    public RetentionRule convertRetentionRule(Object data) {
        if (data instanceof RetentionRule) {
            return (RetentionRule) data;
        }

        return new RetentionRuleImpl(getSession(), (RetentionRuleData) data);
    }

    @Override
    public List<RetentionRule> convertRetentionRule(List<Object> data) {
        List<RetentionRule> policies = new ArrayList<RetentionRule>(data.size());
        for (Object element : data) {
            policies.add(convertRetentionRule(element));
        }
        return policies;

    }

    @Override
    public Object convertRetentionRule(RetentionRule data) {
        // The reverse direction unwraps the DTO, so the argument must be a RetentionRuleImpl.
        return ((RetentionRuleImpl) data).getDTO();
    }
}
