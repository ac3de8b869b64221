/*
 * Compares an external value, logged as DR, with an internal one, logged as VAL or OLD, and writes
 * the outcome to this class's commons-logging log. Matches are logged at trace level. Differences
 * are logged at error level when assertions are enabled for LogDiff, otherwise at trace. The
 * scalar overload returns the internal value, while the list overload compares sizes and contents
 * and prints each list through printList.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.test;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogDiff {

    private static final Log log = LogFactory.getLog(LogDiff.class);

    /**
     * Two nulls count as equal; a single null, or equals returning false, counts as a difference.
     * Class names are logged because values of different types can print alike: Integer 5 and Long
     * 5 both show as 5 but are not equal.
     */
    public static Object log(String process, String descriptor, Object external, Object internal)
    {
        boolean equal = true;

        if(external != null && internal != null && !external.equals(internal)) {
            equal = false;
        }
        if(external != null && internal == null) {
            equal = false;
        }
        if(external == null && internal != null) {
            equal = false;
        }

        if(equal) {
            log.trace("[DESCRIPTOR RESOLVER OK] ["+process+"] NAME='"+descriptor+"' DR='"+external+"' VAL='"+internal+"' DR CN='"+(external != null?external.getClass().getName():null)+" VAL CN='"+(internal != null?internal.getClass().getName():null));
        } else {
            String logMessage = "[DESCRIPTOR RESOLVER DIFFERENCE] ["+process+"] NAME='"+descriptor+"' DR='"+external+"' VAL='"+internal+"' DR CN='"+(external != null?external.getClass().getName():null)+" VAL CN='"+(internal != null?internal.getClass().getName():null);
            // Differences are logged as errors only when assertions are enabled
            if(LogDiff.class.desiredAssertionStatus())
                log.error(logMessage);
            else
                log.trace(logMessage);
        }
        // Returns internal whether or not it matched, so the call can wrap the value it checks.
        return internal;
    }

    public static void log(String descriptor,boolean toProcess, List<String> external , List<String> internal)
    {
        if(!toProcess) {
            return;
        }
        boolean equal = true;

        if(external != null && internal != null && external.size() != internal.size()) {
            equal = false;
        }
        if(external != null && internal == null) {
            equal = false;
        }
        if(external == null && internal != null) {
            equal = false;
        }

        // Removes from a copy of internal every element found in external; anything left is
        // missing from external. Duplicates are not counted: external [a, b] and internal [b, b]
        // have equal sizes and nothing remains, so they are logged as equal.
        if(external != null && internal != null) {
            List<String> one = new ArrayList<String>();
            one.addAll(external);
            List<String> two = new ArrayList<String>();
            two.addAll(internal);
            two.removeIf(one::contains);
            if (two.size() != 0) {
                equal = false;
            }
        }

        if(equal) {
            log.trace("[DESCRIPTOR RESOLVER OK]  NAME='"+descriptor);
        } else {
            // Differences are logged as errors only when assertions are enabled
            if(LogDiff.class.desiredAssertionStatus()) {
                log.error("[DESCRIPTOR RESOLVER DIFFERENCE]  NAME='"+descriptor+"' DR='"+external+"' VAL='"+internal+"'");
                printList("DR", external, false);
                printList("OLD", internal, false);
            }
            else {
                // The messages and list dumps are built only when trace is enabled.
                if (log.isTraceEnabled()) {
                    log.trace("[DESCRIPTOR RESOLVER DIFFERENCE]  NAME='"+descriptor+"' DR='"+external+"' VAL='"+internal+"'");
                    printList("DR", external, true);
                    printList("OLD", internal, true);
                }
            }
        }
    }

    /**
     * Writes a null marker, an empty notice or one line per element, at trace or error level as
     * useTrace selects.
     */
    private static void printList(String ident, List<String> list, boolean useTrace) {
    	if(list == null) {
            if (useTrace) {
                log.trace(ident+": 'null' ");
            } else {
                log.error(ident+": 'null' ");
            }
            return;
        }
    	if(list.size() == 0) {
            if (useTrace) {
                log.trace(ident + " is empty. ");
            } else {
                log.error(ident + " is empty. ");
            }
    	} else {
    		for (String st : list) {
                if (useTrace) {
                    log.trace(ident + ": '" + st + "',");
                } else {
                    log.error(ident + ": '" + st + "',");
                }
    		}
    	}
	}
}
