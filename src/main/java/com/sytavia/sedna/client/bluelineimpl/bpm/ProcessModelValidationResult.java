/*
 * Turns one process-model validation result into interface objects and localized text for a user.
 * The wrapped ValidationResult supplies the error code, message, stack trace and raw targets, and
 * getValidationTargets wraps each raw target together with the task given at construction.
 * getDisplayString maps the code string to a ProcessModelValidationErrorCode and writes a headline
 * line. constructTargetString then appends one block of "label: value" lines per target, with
 * labels fetched by key from the message catalog for the session. The block builders cast their
 * target to ProcessModelValidationTarget, the type getValidationTargets creates.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.IIdentifiableObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IProcessModelValidationResult;
import com.sytavia.blueline.bpm.IProcessModelValidationTarget;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ProcessModelValidationErrorCode;
import com.sytavia.blueline.bpm.ProcessModelValidationTargetType;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.workflow.ValidationResult;
import com.sytavia.sedna.client.model.workflow.ValidationTarget;

import de.sst.messages.bpm.ProcessModelValidationMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class ProcessModelValidationResult extends BluelineObject implements IProcessModelValidationResult {
    /**
     * Fixes the serialization version, so instances stay readable as long as the serialized fields
     * remain compatible.
     */
    private static final long serialVersionUID = 3194464493579936055L;
    private static final Log LOG = LogFactory.getLog(ProcessModelValidationResult.class);
    /**
     * Transient, so it is not written with the object; readObject must restore it, or every label
     * lookup after deserialization would dereference null.
     */
    private transient ProcessModelValidationMessage processModelValidationMessage = ProcessModelValidationMessage.getInstance();

    /**
     * May be null; every accessor and getValidationTargets check for that and fall back to null or
     * an empty list.
     */
    private ValidationResult sednaValidationResult;
    /**
     * Not used for text here; it is handed to every ProcessModelValidationTarget built in
     * getValidationTargets.
     */
    private ITask task;

    /**
     * The session must be the concrete Session class, or the cast throws ClassCastException before
     * any field is set.
     */
    public ProcessModelValidationResult(final ISession session, final ITask task, final ValidationResult sednaValidationResult){
        super((Session) session);
        this.task = task;
        this.sednaValidationResult = sednaValidationResult;
    }

    /**
     * Reads the non-transient fields first, then reattaches the message catalog that default
     * deserialization leaves null.
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        processModelValidationMessage = ProcessModelValidationMessage.getInstance();
    }

    /**
     * Converts the raw code string to the enum once and lets _getDisplayString build the headline
     * plus target blocks from it.
     */
    @Override
    public String getDisplayString() {
        return _getDisplayString(ProcessModelValidationErrorCode.getProcessModelValidationErrorCode(getErrorCode()));
    }

    @Override
    public String getErrorCode() {
        // Returns null when no result is wrapped, which getUnknownDisplayString turns into the
        // text "null_FAKE_CODE" through string concatenation.
        return sednaValidationResult != null ? sednaValidationResult.getErrorCode() : null;
    }

    @Override
    public String getErrorMessage() {
        return sednaValidationResult != null ? sednaValidationResult.getErrorMessage() : null;
    }

    @Override
    public String getStacktrace() {
        return sednaValidationResult != null ? sednaValidationResult.getStacktrace() : null;
    }

    /**
     * Appends a fixed suffix to the code before the enum lookup, so the code string passed in is
     * never equal to the one getDisplayString passes; the result then goes through the same
     * builder.
     */
    @Override
    public String getUnknownDisplayString() {
        return _getDisplayString(ProcessModelValidationErrorCode.getProcessModelValidationErrorCode(getErrorCode() + "_FAKE_CODE"));
    }

    /**
     * Builds a fresh list on every call, so constructTargetString and callers never share or
     * mutate a cached list.
     */
    @Override
    public List<IProcessModelValidationTarget> getValidationTargets() {
        //construct Blueline ProcessModelValidationTarget classes from Sedna ones
        final List<IProcessModelValidationTarget> processModelValidationTargets = new ArrayList<>();

        // With no wrapped result, or a result without targets, the returned list is empty rather
        // than null.
        if (sednaValidationResult != null){
            final List<ValidationTarget> sednaValidationTargets = sednaValidationResult.getValidationTargets();

            if (sednaValidationTargets != null)
            {
                // For this code the raw list must hold at least three entries, or get(2) throws
                // IndexOutOfBoundsException; the returned list then has exactly one element.
                if (ProcessModelValidationErrorCode.DESTINATION_TASK_STATUS_NOT_ALLOWED.equals(ProcessModelValidationErrorCode.getProcessModelValidationErrorCode(getErrorCode())))
                {
                    // Only the third target is passed on for this error code
                    final IProcessModelValidationTarget processModelValidationTarget = new ProcessModelValidationTarget(sednaValidationTargets.get(2), task);
                    processModelValidationTargets.add(processModelValidationTarget);
                }
                else {
                    // Keeps the raw order, so target blocks in the display text appear in the
                    // order the result lists them.
                    for (final ValidationTarget sednaValidationTarget : sednaValidationTargets){
                        final IProcessModelValidationTarget processModelValidationTarget = new ProcessModelValidationTarget(sednaValidationTarget, task);
                        processModelValidationTargets.add(processModelValidationTarget);
                    }
                }
            }
        }

        return processModelValidationTargets;
    }

    /**
     * Rewrites each definition modifier to its task counterpart, so definition targets reuse the
     * task message keys; for example PARENT_TASK_DEFINITION becomes PARENT_TASK and the labels
     * come from PARENT_TASK_NAME, PARENT_TASK_CODE and PARENT_TASK_ID. Any other modifier passes
     * through unchanged.
     */
    private String _constructTaskDefinitionString(final IProcessModelValidationTarget processModelValidationTarget, TaskMessageModifier taskMessageModifier){
        if (taskMessageModifier.equals(TaskMessageModifier.TASK_DEFINITION))
            taskMessageModifier = TaskMessageModifier.TASK;
        else if (taskMessageModifier.equals(TaskMessageModifier.PARENT_TASK_DEFINITION))
            taskMessageModifier = TaskMessageModifier.PARENT_TASK;
        else if (taskMessageModifier.equals(TaskMessageModifier.INVOLVED_TASK_DEFINITION))
            taskMessageModifier = TaskMessageModifier.INVOLVED_TASK;

        return _constructTaskString(processModelValidationTarget, taskMessageModifier);
    }

    /**
     * Writes three lines, name, code and id, with label keys formed from the modifier name plus a
     * suffix; with TASK the keys are TASK_NAME, TASK_CODE and then TASK_TEMP_ID or TASK_ID.
     */
    private String _constructTaskString(final IProcessModelValidationTarget processModelValidationTarget, final TaskMessageModifier taskMessageModifier){
        final StringBuilder sb = new StringBuilder();

        if (processModelValidationTarget != null){
            // Needs the concrete class for getTargetId, getObject and getString1, which the
            // interface type does not provide here.
            final ProcessModelValidationTarget pmvt = (ProcessModelValidationTarget)processModelValidationTarget;

            String targetId = pmvt.getTargetId();

            // Passing "" instead of null keeps isTemporaryID from receiving null when the target
            // has no id.
            boolean isTemporaryID = SednaUtil.isTemporaryID(checkNullString(targetId));

            //for tasks and task definitions with a non-temporary id, use the id of the resolved object
            if (!isTemporaryID){
                // The temporary-id decision above is made on the raw id, so the label still
                // reflects the raw id even when the value shown below is replaced by the resolved
                // object's id.
                final Object o = pmvt.getObject();

                // Only TASK and TASK_DEFINITION targets with a resolved object swap in that
                // object's id; other types, or a null object, keep the raw id.
                if (ProcessModelValidationTargetType.TASK.equals(pmvt.getTargetType())){
                    if (o != null)
                        targetId = ((IIdentifiableObject) o).getID();
                }
                else
                    if (ProcessModelValidationTargetType.TASK_DEFINITION.equals(pmvt.getTargetType())){
                        if (o != null)
                            targetId = ((IIdentifiableObject)o).getID();
                    }
            }

            sb.append(processModelValidationMessage.getMessage(session, taskMessageModifier.name() + "_NAME")).append(": ")
            .append(checkNullString(pmvt.getTargetName())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, taskMessageModifier.name() + "_CODE")).append(": ")
            .append(checkNullString(pmvt.getString1())).append("\n");
            // The TEMP_ID label is chosen only when the raw id is temporary; otherwise the plain
            // ID label is used.
            sb.append(processModelValidationMessage.getMessage(session, isTemporaryID ? taskMessageModifier.name() + "_TEMP_ID" : taskMessageModifier.name() + "_ID")).append(": ")
            .append(checkNullString(targetId)).append("\n");
        }
        else {
            // With no target, each value is the localized UNKNOWN text, so the block keeps the
            // same three-line shape.
            sb.append(processModelValidationMessage.getMessage(session, taskMessageModifier.name() + "_NAME")).append(": ")
            .append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, taskMessageModifier.name() + "_CODE")).append(": ")
            .append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            // The id label is chosen by testing the localized UNKNOWN text itself with
            // isTemporaryID, so which label appears depends on the catalog text.
            sb.append(processModelValidationMessage.getMessage(session, SednaUtil.isTemporaryID(processModelValidationMessage.getMessage(session, "UNKNOWN")) ? taskMessageModifier.name() + "_TEMP_ID" : taskMessageModifier.name() + "_ID")).append(": ")
            .append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
        }

        return sb.toString();
    }


    /**
     * The UNKNOWN code shows the wrapped raw error message as the headline, and StringBuilder
     * writes "null" when that message is absent; any other code shows its catalog message. The
     * target blocks follow in both cases.
     */
    private String _getDisplayString(final ProcessModelValidationErrorCode processModelValidationErrorCode){
        final StringBuilder displayString = new StringBuilder();

        if (ProcessModelValidationErrorCode.UNKNOWN.equals(processModelValidationErrorCode))
            displayString.append(getErrorMessage()).append("\n");
        else
            displayString.append(processModelValidationMessage.getMessage(session, processModelValidationErrorCode)).append("\n");

        displayString.append(constructTargetString(processModelValidationErrorCode));

        return displayString.toString();
    }

    /**
     * Empty string for null, so appended values never read "null" and helper calls always get a
     * string.
     */
    private String checkNullString(final String s){
        return s != null? s : "";
    }

    /**
     * Agent targets get two lines, AGENT_NAME and AGENT_ID, using the raw id with no temporary-id
     * check and no code line.
     */
    private String constructAgentDefinitionString(final IProcessModelValidationTarget processModelValidationTarget){
        final StringBuilder sb = new StringBuilder();

        if (processModelValidationTarget != null){
            final ProcessModelValidationTarget pmvt = (ProcessModelValidationTarget)processModelValidationTarget;

            sb.append(processModelValidationMessage.getMessage(session, "AGENT_NAME")).append(": ").append(checkNullString(pmvt.getTargetName())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "AGENT_ID")).append(": ").append(checkNullString(pmvt.getTargetId())).append("\n");
        }
        else {
            sb.append(processModelValidationMessage.getMessage(session, "AGENT_NAME")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "AGENT_ID")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
        }

        return sb.toString();
    }

    /**
     * Decision definitions add a code line from getString1 between name and id, so they produce
     * three lines like task blocks, but always under the DD_ID label.
     */
    private String constructDecisionDefinitionString(final IProcessModelValidationTarget processModelValidationTarget){
        final StringBuilder sb = new StringBuilder();

        if (processModelValidationTarget != null){
            final ProcessModelValidationTarget pmvt = (ProcessModelValidationTarget)processModelValidationTarget;

            sb.append(processModelValidationMessage.getMessage(session, "DD_NAME")).append(": ").append(checkNullString(pmvt.getTargetName())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "DD_CODE")).append(": ").append(checkNullString(pmvt.getString1())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "DD_ID")).append(": ").append(checkNullString(pmvt.getTargetId())).append("\n");
        }
        else {
            sb.append(processModelValidationMessage.getMessage(session, "DD_NAME")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "DD_CODE")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "DD_ID")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
        }

        return sb.toString();
    }

    private String constructDependencyTransitionString(final IProcessModelValidationTarget processModelValidationTarget){
        assert false;
        return null;
    }

    private String constructInvolvedTaskDefinitionString(final IProcessModelValidationTarget processModelValidationTarget)
    {
        return _constructTaskString(processModelValidationTarget, TaskMessageModifier.INVOLVED_TASK_DEFINITION);
    }

    private String constructInvolvedTaskString(final IProcessModelValidationTarget processModelValidationTarget)
    {
        return _constructTaskString(processModelValidationTarget, TaskMessageModifier.INVOLVED_TASK);
    }

    /**
     * Organization element targets get two lines, OE_NAME and OE_ID, with the raw id.
     */
    private String constructOrgaElementString(final IProcessModelValidationTarget processModelValidationTarget){
        final StringBuilder sb = new StringBuilder();

        if (processModelValidationTarget != null){
            final ProcessModelValidationTarget pmvt = (ProcessModelValidationTarget)processModelValidationTarget;

            sb.append(processModelValidationMessage.getMessage(session, "OE_NAME")).append(": ").append(checkNullString(pmvt.getTargetName())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "OE_ID")).append(": ").append(checkNullString(pmvt.getTargetId())).append("\n");
        }
        else {
            sb.append(processModelValidationMessage.getMessage(session, "OE_NAME")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "OE_ID")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
        }

        return sb.toString();
    }

    /**
     * Goes through the modifier mapping, so a parent task definition is labelled with the
     * PARENT_TASK keys.
     */
    private String constructParentTaskDefinitionString(final IProcessModelValidationTarget processModelValidationTarget)
    {
        return _constructTaskDefinitionString(processModelValidationTarget, TaskMessageModifier.PARENT_TASK_DEFINITION);
    }

    private String constructParentTaskString(final IProcessModelValidationTarget processModelValidationTarget){
        return _constructTaskString(processModelValidationTarget, TaskMessageModifier.PARENT_TASK);
    }

    /**
     * Process type targets get two lines, PT_NAME and PT_ID, with the raw id.
     */
    private String constructProcessTypeString(final IProcessModelValidationTarget processModelValidationTarget){
        final StringBuilder sb = new StringBuilder();

        if (processModelValidationTarget != null){
            final ProcessModelValidationTarget pmvt = (ProcessModelValidationTarget)processModelValidationTarget;

            sb.append(processModelValidationMessage.getMessage(session, "PT_NAME")).append(": ").append(checkNullString(pmvt.getTargetName())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "PT_ID")).append(": ").append(checkNullString(pmvt.getTargetId())).append("\n");
        }
        else {
            sb.append(processModelValidationMessage.getMessage(session, "PT_NAME")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "PT_ID")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
        }

        return sb.toString();
    }

    /**
     * Receiver definition targets get two lines, RD_NAME and RD_ID, with the raw id.
     */
    private String constructReceiverDefinitionString(final IProcessModelValidationTarget processModelValidationTarget){
        final StringBuilder sb = new StringBuilder();

        if (processModelValidationTarget != null){
            final ProcessModelValidationTarget pmvt = (ProcessModelValidationTarget)processModelValidationTarget;

            sb.append(processModelValidationMessage.getMessage(session, "RD_NAME")).append(": ").append(checkNullString(pmvt.getTargetName())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "RD_ID")).append(": ").append(checkNullString(pmvt.getTargetId())).append("\n");
        }
        else {
            sb.append(processModelValidationMessage.getMessage(session, "RD_NAME")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "RD_ID")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
        }

        return sb.toString();
    }

    private String constructStatechartTransitionString(final IProcessModelValidationTarget processModelValidationTarget){
        assert false;
        return null;
    }

    /**
     * Picks one of three layouts by error code; the first two read fixed positions and need at
     * least two targets, or get throws IndexOutOfBoundsException. The assertions only run when
     * assertions are enabled.
     */
    private String constructTargetString(final ProcessModelValidationErrorCode processModelValidationErrorCode){
        final StringBuilder sb = new StringBuilder();
        final List<IProcessModelValidationTarget> validationTargets = getValidationTargets();

        if (ProcessModelValidationErrorCode.CYCLES_NOT_ALLOWED_FOR_DEPENDENCY.equals(processModelValidationErrorCode)){
            assert ProcessModelValidationTargetType.TASK.equals(validationTargets.get(0).getTargetType());
            assert ProcessModelValidationTargetType.TASK.equals(validationTargets.get(1).getTargetType());
            // For a dependency cycle, the first target is labelled as the parent task and the
            // second as the involved task; any further targets are not shown.
            sb.append(constructParentTaskString(validationTargets.get(0)));
            sb.append(constructInvolvedTaskString(validationTargets.get(1)));
        }
        else
            if (ProcessModelValidationErrorCode.ALLOWED_RECEIVERS_FOR_SUBTASKS_DEFINED.equals(processModelValidationErrorCode))
            {
                assert ProcessModelValidationTargetType.TASK.equals(validationTargets.get(0).getTargetType());
                // The first target is shown with the plain TASK keys; the type of the second
                // target then picks parent-task keys, parent-task-definition keys or the generic
                // OBJECT keys.
                sb.append(constructTaskString(validationTargets.get(0)));
                // Object can be Task or TaskDefinition
                if (ProcessModelValidationTargetType.TASK.equals(validationTargets.get(1).getTargetType())) {
                    sb.append(constructParentTaskString(validationTargets.get(1)));
                }
                else if (ProcessModelValidationTargetType.TASK_DEFINITION.equals(validationTargets.get(1).getTargetType())) {
                    sb.append(constructParentTaskDefinitionString(validationTargets.get(1)));
                }
                else {
                    sb.append(constructUnknownString(validationTargets.get(1)));
                }

            }
            else
            {
                // Every other code shows each target in list order, dispatched on its type;
                // switching on a null type throws NullPointerException.
                for (final IProcessModelValidationTarget validationTarget : validationTargets){
                    final ProcessModelValidationTargetType objectType = validationTarget.getTargetType();

                    switch (objectType){
                    case AGENT_DEFINITION: sb.append(constructAgentDefinitionString(validationTarget)); break;
                    case DECISION_DEFINITION: sb.append(constructDecisionDefinitionString(validationTarget)); break;
                    case DEPENDENCY_TRANSITION: sb.append(constructDependencyTransitionString(validationTarget)); break;
                    case ORGA_ELEMENT: sb.append(constructOrgaElementString(validationTarget)); break;
                    case PROCESS_TYPE: sb.append(constructProcessTypeString(validationTarget)); break;
                    case RECEIVER_DEFINITION: sb.append(constructReceiverDefinitionString(validationTarget)); break;
                    case STATECHART_TRANSITION: sb.append(constructStatechartTransitionString(validationTarget)); break;
                    case TASK: sb.append(constructTaskString(validationTarget)); break;
                    case TASK_DEFINITION: sb.append(constructTaskDefinitionString(validationTarget)); break;
                    case WORKBASKET: sb.append(constructWorkbasketString(validationTarget)); break;
                    default: sb.append(constructUnknownString(validationTarget)); break;
                    }


                    // The property line follows a target's block only when the code's enum says to
                    // display it and the target actually names a property; a null code never adds
                    // it.
                    if (processModelValidationErrorCode != null && processModelValidationErrorCode.displayTargetPropertyName()){
                        final String propertyName = validationTarget.getPropertyName();

                        if (propertyName != null)
                            sb.append(processModelValidationMessage.getMessage(session, "PROPERTY")).append(": ").append(propertyName).append("\n");
                    }
                }
            }


        return sb.toString();
    }

    /**
     * Uses the mapping in _constructTaskDefinitionString, so a task definition shows TASK_NAME,
     * TASK_CODE and TASK_ID labels just like a task.
     */
    private String constructTaskDefinitionString(final IProcessModelValidationTarget processModelValidationTarget){
        return _constructTaskDefinitionString(processModelValidationTarget, TaskMessageModifier.TASK_DEFINITION);
    }

    private String constructTaskString(final IProcessModelValidationTarget processModelValidationTarget){
        return _constructTaskString(processModelValidationTarget, TaskMessageModifier.TASK);
    }

    /**
     * Generic fallback for types without a dedicated block; it uses OBJECT keys and picks
     * OBJECT_TEMP_ID or OBJECT_ID by testing the raw id, with null treated as "".
     */
    private String constructUnknownString(final IProcessModelValidationTarget processModelValidationTarget){
        final StringBuilder sb = new StringBuilder();

        if (processModelValidationTarget != null){
            final ProcessModelValidationTarget pmvt = (ProcessModelValidationTarget)processModelValidationTarget;

            sb.append(processModelValidationMessage.getMessage(session, "OBJECT_NAME")).append(": ").append(checkNullString(pmvt.getTargetName())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "OBJECT_CODE")).append(": ").append(checkNullString(pmvt.getString1())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, SednaUtil.isTemporaryID(checkNullString(pmvt.getTargetId())) ? "OBJECT_TEMP_ID" : "OBJECT_ID")).append(": ").append(checkNullString(pmvt.getTargetId())).append("\n");
        }
        else {
            sb.append(processModelValidationMessage.getMessage(session, "OBJECT_NAME")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "OBJECT_CODE")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, SednaUtil.isTemporaryID(processModelValidationMessage.getMessage(session, "UNKNOWN")) ? "OBJECT_TEMP_ID" : "OBJECT_ID")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
        }

        return sb.toString();
    }

    /**
     * Workbasket targets get two lines, WB_NAME and WB_ID, with the raw id.
     */
    private String constructWorkbasketString(final IProcessModelValidationTarget processModelValidationTarget){
        final StringBuilder sb = new StringBuilder();

        if (processModelValidationTarget != null){
            final ProcessModelValidationTarget pmvt = (ProcessModelValidationTarget)processModelValidationTarget;

            sb.append(processModelValidationMessage.getMessage(session, "WB_NAME")).append(": ").append(checkNullString(pmvt.getTargetName())).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "WB_ID")).append(": ").append(checkNullString(pmvt.getTargetId())).append("\n");
        }
        else {
            sb.append(processModelValidationMessage.getMessage(session, "WB_NAME")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
            sb.append(processModelValidationMessage.getMessage(session, "WB_ID")).append(": ").append(processModelValidationMessage.getMessage(session, "UNKNOWN")).append("\n");
        }

        return sb.toString();
    }

    /**
     * Each constant's name is used verbatim as a message-key prefix, so renaming a constant
     * changes which catalog entries are looked up; the three DEFINITION constants are rewritten to
     * their task counterparts before use in _constructTaskDefinitionString.
     */
    private enum TaskMessageModifier
    {
        TASK,
        PARENT_TASK,
        INVOLVED_TASK,
        TASK_DEFINITION,
        PARENT_TASK_DEFINITION,
        INVOLVED_TASK_DEFINITION
    }
}
