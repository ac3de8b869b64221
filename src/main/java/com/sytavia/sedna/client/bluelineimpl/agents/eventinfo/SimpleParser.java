/*
 * Returns the text before the first semicolon of a non-empty info string, or the whole string when
 * it has no semicolon: "abc;def" gives "abc", and "abc" gives "abc". Null or empty input raises
 * BlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;

import org.apache.commons.lang3.StringUtils;

class SimpleParser {

    protected String parseInfo(final String eventInfo) throws BlueLineException {
        if (StringUtils.isEmpty(eventInfo)) {
            throw new BlueLineException("Parameters must not be null or empty. Please specify values for all mandatory fields.");
        }
        if (eventInfo.contains(";")) {
            String[] splittedInfo = eventInfo.split(";");
            return splittedInfo[0];
        }
        return eventInfo;
    }

}
