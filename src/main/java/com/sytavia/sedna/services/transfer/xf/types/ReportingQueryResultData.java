/*
 * Gives reporting query results their own type; it adds no state and takes everything from
 * InformationObjectData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class ReportingQueryResultData extends InformationObjectData {

    // ============================================================================

    private static final long serialVersionUID = -2635374526726729633L;

    // ============================================================================

}
