/*
 * Marks reports with qualifier RP and adds nothing else.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

public interface ReportAdapter<LIFECIRCLE_STATE> extends InformationObjectAdapter<LIFECIRCLE_STATE> {
  default Qualifier getQualifier() {return Qualifier.RP;}

}
