/*
 * Validates a ReportChartImpl as a whole. Title and chart type are required, and when both the
 * type and the dimension list are present, the execution type, every dimension and its units are
 * checked against the chart type. Most violations are added through errors.reject as object-level
 * errors with text from ErrorMessages, and checking continues so that all problems are gathered.
 * The one exception is a dimension that uses the attribute id tested below on a chart type missing
 * from that switch: this throws instead.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.ReportChartDimension;
import com.sytavia.sedna.client.model.ReportChartDimensionType;
import com.sytavia.sedna.client.model.ReportChartExecutionType;
import com.sytavia.sedna.client.model.ReportChartType;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.ReportChartImpl;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class ReportChartValidator implements Validator {

    @Override
    public boolean supports(final @Nullable Class clazz) {
        return Objects.equals(ReportChartImpl.class, clazz);
    }

    @Override
    @SuppressWarnings("fallthrough")
    public void validate(@Nonnull final Object obj, @Nonnull final Errors errors) {
        final ReportChartImpl reportChart = (ReportChartImpl) obj;


        ValidationUtils.rejectIfEmpty(errors, "title", "title.empty");
        ValidationUtils.rejectIfEmpty(errors, "reportChartType", "reportChartType.empty");
        final ReportChartType chartType = reportChart.getReportChartType();

        // The per-dimension rules depend on the chart type, so a chart missing its type or its
        // dimensions gets only the required-field errors from above.
        if (chartType != null && reportChart.getReportChartDimensions() != null) {

            //check synch chart limit
            if (reportChart.getReportChartExecutionType() == ReportChartExecutionType.SYNC && reportChart.getTopN() != 1) {
                // When execution is SYNC, any topN other than 1, such as 5, adds this error; other
                // execution types skip the check.
                errors.reject( ErrorMessages.getMessage("Validation.invalidTopNForSynchChart") );
            }

            //x has to be unique
            final Set<ReportChartDimensionType> typesSet = EnumSet.noneOf(ReportChartDimensionType.class);
            for (final ReportChartDimension reportChartDimension : reportChart.getReportChartDimensions()) {
                ValidationUtils.rejectIfEmpty(errors, "reportChartType", "reportChartType.empty");


                final ReportChartDimensionType dimensionType = reportChartDimension.getReportChartDimensionType();
                // The chart type's getDimensions collection lists the dimension types it accepts.
                // A type not in it is reported and, because of the continue, skips every later
                // check, including duplicate tracking.
                if (!reportChart.getReportChartType().getDimensions().contains(dimensionType)) {
                    errors.reject( ErrorMessages.getMessage("Validation.invalidDimensionType", dimensionType != null ? dimensionType.name() : null, chartType.name() ) );
                    continue;
                }


                //check on timeframe (usually not allowed)
                if (Objects.equals(reportChartDimension.getAttributeId(), "00000030-0002-9000-0000-000000000005")) {
                    // Which dimensions may carry this attribute id depends on the chart type: for
                    // BAR, BARH, BARSH, PIE and SUNBURST only X may, for LINE, BARS, BUBBLE and
                    // SCATTER X or Z may, and NOCHART allows any. For example, a PIE chart with it
                    // on Y gets an error.
                    switch (chartType) {
                        //allowed only on dimension X
                        case BAR:
                        case BARH:
                        case BARSH:
                        case PIE:
                        case SUNBURST: {
                            if (dimensionType != ReportChartDimensionType.X) {
                                errors.reject( ErrorMessages.getMessage("Validation.timeframeNotAllowedForDimensionType", dimensionType.name(), chartType.name()) );
                            }
                            break;
                        }

                        //timeline allowed ONLY for dimensions X and Z
                        case LINE:
                        case BARS:
                        case BUBBLE:
                        case SCATTER: {
                            if (dimensionType != ReportChartDimensionType.X && dimensionType != ReportChartDimensionType.Z) {
                                errors.reject( ErrorMessages.getMessage("Validation.timeframeNotAllowedForDimensionType", dimensionType.name(), chartType.name()) );
                            }
                            break;
                        }
                        case NOCHART:
                            //no dim type checking for NOCHART needed
                            break;
                        default: {
                            // This aborts validation with an exception rather than adding an
                            // error, so any chart type not listed above stops validation once a
                            // dimension uses this attribute id.
                            throw new IllegalArgumentException( ErrorMessages.getMessage("Model.datatypeNotSupported", chartType.name()));
                        }

                    }
                }


                //only Y are allowed multiple times
                if (typesSet.contains(dimensionType) && dimensionType != ReportChartDimensionType.Y) {
                    // Only Y may repeat. With dimensions X, Y, Y, X, the second Y is accepted and
                    // the second X is reported.
                    errors.reject(ErrorMessages.getMessage("Validation.duplicateDimensionType", dimensionType.name(), chartType.name()));
                } else
                {
                    typesSet.add(dimensionType);
                }

                //check data units
                if (reportChartDimension.getDataUnit() != null) {
                    // AUTO_DATAVOLUME and AUTO_TIME are refused as data units; any other value
                    // leaves the switch without an error.
                    switch (reportChartDimension.getDataUnit()) {
                        case AUTO_DATAVOLUME:
                        case AUTO_TIME:
                            errors.reject( ErrorMessages.getMessage("Validation.invalidDataUnit", reportChartDimension.getDataUnit().name()) );
                            break;
                    }
                }

                //check chart units
                if (reportChartDimension.getChartUnit() != null) {
                    // The four BOOL chart units are refused; any other chart unit passes.
                    switch (reportChartDimension.getChartUnit()) {
                        case BOOL_10:
                        case BOOL_TF:
                        case BOOL_TRUEFALSE:
                        case BOOL_YN:
                            errors.reject( ErrorMessages.getMessage("Validation.invalidChartUnit", reportChartDimension.getChartUnit().name()) );
                            break;
                    }
                }

                //check a dataunit has been provided for any chart unit
                if (reportChartDimension.getDataUnit() == null && reportChartDimension.getChartUnit() != null)
                {
                    // A chart unit needs a data unit beside it: a dimension with only a chart unit
                    // is rejected, while one with neither unit, or with only a data unit, passes.
                    errors.reject( ErrorMessages.getMessage("Validation.missingDataUnitForChartUnit") );
                }

            }

        }
    }
}
