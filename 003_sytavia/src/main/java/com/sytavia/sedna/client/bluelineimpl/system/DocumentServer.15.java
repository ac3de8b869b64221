package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.blueline.compoundentities.IClassificationScheme;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.test.LogDiff;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.document.ContentLinkType;

import de.sytavia.doxis4.attribute.internal.DescriptorDefinitions;
import de.sytavia.doxis4.attribute.internal.converter.CommonConverter;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Turns stored descriptor values such as IDs, ordinals and numeric codes into readable strings,
 * and with revert set turns some of them back into stored form.
 */
public class DocumentServer implements IInternalDocumentServer {
	
	private static final Log log = LogFactory.getLog(DocumentServer.class);
	
	private IValueDescriptor resolveDescriptorValuesIntern(final ISession session, final IDescriptor descriptor, final String[] values, boolean revert) {
		List<String> convertedValues = resolveDescriptorValues2Strings(session, descriptor, values, revert);
		if (convertedValues == null)
			return null;
		
		final ValueDescriptor valueDescriptor = new ValueDescriptor(null, descriptor);
		valueDescriptor.setValues((String[]) convertedValues.toArray(new String[0]));
		return (IValueDescriptor)valueDescriptor;
	}
	
	private List<String> resolveDescriptorValues2Strings(final ISession session, final IDescriptor descriptor, final String[] values, boolean revert) {
		// Null means missing input. An empty list means input was given but nothing resolved,
		// because most cases drop values they cannot resolve.
		if (descriptor == null || session == null)
			return null; 
		 
		if (values == null || values.length == 0)
			return null;
		
		List<String> valueList = new ArrayList<String>();
		new ValueDescriptor(null, descriptor);
		
		String descName = descriptor.getName();
		// Dispatches on the descriptor name, while the external path checks the descriptor ID.
		switch (descName) {
			case "ClassName" :
			case "ClassDisplayString" :
				resolveInternalClassDescriptor(session, values, revert, descName, valueList);
				break;
			case "ClassificationSchemeNode" :
				for (String value : values) {
					final IClassificationSchemeNode classificationSchemeNode = getClassificationSchemeNode(session, value);
					if (classificationSchemeNode != null)
						valueList.add(classificationSchemeNode.getName());
				}
				break;
			// A value may be a scheme ID or a node ID. If no scheme matches, the node's owning
			// scheme is used.
			case "ClassificationScheme" :
				for (String value : values) {
					IClassificationScheme classificationScheme = getClassificationScheme(session, value);
					if (classificationScheme == null) {
						final IClassificationSchemeNode classSchemeNode = getClassificationSchemeNode(session, value);
						if (classSchemeNode != null)
							classificationScheme = classSchemeNode.getClassificationScheme();
					}
					if (classificationScheme != null)
						valueList.add(classificationScheme.getName());
				}
				break;
			case "DocumentVersionCreator" :
			case "Owner" :
			case "CheckOutUser" :
			case "ProcessInstanceLockOwner" :
			case "TaskAcceptedByUser" :
			case "TaskFinishedByUser" :
			case "DeletedByUser" :
			case "ProcessInstanceCreator" :
			case "ModifiedByUser" :
			case "ReportCreatedByUser" :
				// Plain user descriptors pass null as the accessor name. The surname, full-name
				// and forename groups below pass the accessor whose result is wanted.
				valueList.addAll(getUserReplacementForValues(values, session, revert, null));
				break;
			case "CheckOutRole" :
				valueList.addAll(getRoleReplacementForValues(values, session, revert));
				break;
			case "OwnerSurname" :
			case "DocumentVersionCreatorSurname" :
			case "ProcessInstanceCreatorSurname" :
				valueList.addAll(getUserReplacementForValues(values, session, revert, "getLastName"));
				break;
			case "DocumentVersionCreatorFullName" :
			case "CheckOutUserFullName" :
			case "OwnerFullName" :
			case "DeletedByUserFullName" :
			case "ProcessInstanceCreatorFullName" :
			case "ProcessInstanceLockOwnerFullName" :
			case "TaskAcceptedByUserFullName" :
			case "TaskFinishedByUserFullName" :
			case "ModifiedByUserFullName" :
			case "ReportCreatedByUserFullName" :
				valueList.addAll(getUserReplacementForValues(values, session, revert, "getFullName"));
				break;
			case "TaskCurrentWorkbasketFullName" :
			case "TaskOriginalWorkbasketFullName" :
			case "TaskPreviousWorkbasketFullName" :
				for (String value : values) {
					IWorkbasket workbasket = session.getBpmService().getWorkbasket(value);
					if (workbasket != null) {
						valueList.add(workbasket.getFullName());
					}
				}
				break;
			case "OwnerForename" :
			case "DocumentVersionCreatorForename" :
			case "ProcessInstanceCreatorForename" :
				valueList.addAll(getUserReplacementForValues(values, session, revert, "getFirstName"));
				break;
			case "Mutability" :
				valueList.addAll(getMutabilityReplacementForValues(values, revert));
				break;
			case "MutabilityValue" :
				// Null entries are skipped. A non-numeric entry throws NumberFormatException out
				// of this method because nothing here catches it.
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null)
						valueList.add(String.valueOf(InternalDescriptorHelper.convertMutabilityValue(Integer.parseInt(values[i]))));
				}
				break;
			case "RetentionRule" :
				// Rules are fetched once per call, and each value is matched against every rule
				// ID, so values with no matching rule add nothing.
				IRetentionRule[] retentionRules = ((Session)session).getMetaDataConnector().getRetentionRules();
				for (String value : values) {
					for (IRetentionRule retRule : retentionRules) {
						if (value.equals(retRule.getId()))
							valueList.add(retRule.getName());
					}
				}
				break;
			case "ITAPrimaryKey" :
			case "ITANullVersionPrimaryKey" :
				valueList.addAll(Arrays.asList(values));
				break;
			case "TaskCurrentWorkbasket" :
			case "TaskPreviousWorkbasket" :
			case "TaskOriginalWorkbasket" :
				for (String value : values) {
					IWorkbasket workbasket = session.getBpmService().getWorkbasket(value);
					if (workbasket != null) {
						valueList.add(workbasket.getName());
					}
				}
				break;
			case "TaskStatus" :
				// A value that does not parse is logged at info level and skipped, as is one whose
				// conversion yields null. The same pattern applies to the reminder status,
				// disposal status and workflow type cases.
				for (String value : values) {
					com.sytavia.blueline.bpm.TaskStatus taskStatus = null;

					try {
						taskStatus = convertNumericStringToEnum(com.sytavia.blueline.bpm.TaskStatus.class, value);
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "TaskStatus", e));
					}

					if (taskStatus != null) {
						final String taskStatusString = InternalDescriptorHelper.convertTaskStatus(session, taskStatus);
						if (taskStatusString != null)
							valueList.add(taskStatusString);
					}
				}
				break;
			case "TaskReminderStatus" :
				for (String value : values) {
					com.sytavia.blueline.bpm.ReminderStatus reminderStatus = null;

					try {
						reminderStatus = convertNumericStringToEnum(com.sytavia.blueline.bpm.ReminderStatus.class, value);
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "TaskReminderStatus", e));
					}

					if (reminderStatus != null) {
						final String reminderStatusString = InternalDescriptorHelper.convertReminderStatus(session, reminderStatus);
						if (reminderStatusString != null)
							valueList.add(reminderStatusString);
					}
				}
				break;
			case "TaskReceiver" :
				// A receiver value may be the ID of any of these kinds. Every lookup runs over all
				// values and the results are appended in this order, so one ID matching several
				// kinds yields several entries.
				valueList.addAll(getUserReplacementForValues(values, session, revert, null));
				valueList.addAll(getRoleReplacementForValues(values, session, revert));
				valueList.addAll(getGroupAndUnitReplacementForValues(values, session, revert));
				valueList.addAll(getWorkbasketReplacementForValue(false, values, session, revert));
				valueList.addAll(getAgentDefinitionReplacementForValue(values, session));
				valueList.addAll(getReceiverDefinitionsReplacementForValue(false, values, session));
				break;
			case "TaskReceiverDisplayString" :
				valueList.addAll(getUserReplacementForValues(values, session, revert, null));
				valueList.addAll(getRoleReplacementForValues(values, session, revert));
				valueList.addAll(getGroupAndUnitReplacementForValues(values, session, revert));
				// Differs from TaskReceiver only in asking for display strings of workbaskets and
				// receiver definitions.
				valueList.addAll(getWorkbasketReplacementForValue(true, values, session, revert));
				valueList.addAll(getAgentDefinitionReplacementForValue(values, session));
				valueList.addAll(getReceiverDefinitionsReplacementForValue(true, values, session));
				break;
			case "RetentionHold" :
				for (String value : values) {
					DisposalStatus status = null;
					try {
						status = convertNumericStringToEnum(DisposalStatus.class, value);
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "DisposalStatus", e));
					}

					if (status != null) {
						String disposalValue = InternalDescriptorHelper.convertDisposalStatus(status);
						if (disposalValue != null)
							valueList.add(disposalValue);
					}

				}
				break;
			case "TaskWorkflowType" :
				for (String value : values) {
					WorkflowType workflowType = null;
					try {
						workflowType = convertNumericStringToEnum(WorkflowType.class, value);
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "WorkflowType", e));
					}

					if (workflowType != null) {
						final String workflowTypeString = InternalDescriptorHelper.convertWorkflowTypeToString(workflowType);
						if (workflowTypeString != null)
							valueList.add(workflowTypeString);
					}
				}
				break;
			case "TaskPriority" :
				for (String value : values) {
					try {
						int priority = Integer.parseInt(value);
						valueList.add(InternalDescriptorHelper.convertTaskPriotity(session, priority));
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "TaskPriority", e));
					}
				}
				break;
			case "TaskDecisionName" :
			case "TaskDecisionDisplayString" :
				for(String value : values) {
					IDecisionDefinition decisionDefinition = session.getBpmService().getDecisionDefinition(value);
					if (decisionDefinition != null) {
						// One lookup serves both descriptors. The name chooses the plain name or
						// the session-dependent display string.
						if ("TaskDecisionName".equals(descName))
							valueList.add(decisionDefinition.getName());
						else
							valueList.add(decisionDefinition.getDisplayString(session));
						
					}
				}
				
				break;
			case "TaskDecisionCode" :
				for(String value : values) {
					IDecisionDefinition decisionDefinition = session.getBpmService().getDecisionDefinition(value);
					if (decisionDefinition != null) {
						String decisionDefinitionCode = decisionDefinition.getCode();
						if (decisionDefinitionCode != null) {
							valueList.add(decisionDefinitionCode);
						}
					}
				}
				break;
			case "TaskDecisionDescription" :
				for(String value : values) {
					IDecisionDefinition decisionDefinition = session.getBpmService().getDecisionDefinition(value);
					if (decisionDefinition != null) {
						String decisionDefinitionDesc = decisionDefinition.getDescription();
						if (decisionDefinitionDesc != null) {
							valueList.add(decisionDefinitionDesc);
						}
					}
				}
				break;
			case "ReleaseStatus" :
				for (String value : values) {
					getReleaseReplacementForValue(valueList, value, revert);
				}
				break;
			case "TaskSchedule" :
				valueList.addAll(Arrays.asList(values));
				break;
			case "TaskScheduleValue" :
				valueList.addAll(Arrays.asList(values));
				break;
			case "ContentLinkType":
			case "ContentLinkTypeValue":
				for (String value : values) {
					// -1 marks a failed parse so the range check below rejects it.
					int val = -1;
					try {
						val = Integer.parseInt(value);
					} catch (RuntimeException e) {
						// Do nothing
					}
					
					// The number is used as an index into ContentLinkType.values(). Unlike the
					// other enum cases, an unparsable or out-of-range value is kept as given
					// rather than dropped. For example, "-2" stays "-2".
					if (val >= 0 && val < ContentLinkType.values().length) {
						final com.sytavia.blueline.ContentLinkType linkType = SednaUtil.convertContentLinkType(ContentLinkType.values()[val]);
						if (linkType != null) {
							// ContentLinkType gets the session-dependent text, and
							// ContentLinkTypeValue gets the converted enum's toString().
							if ("ContentLinkType".equals(descName))
								valueList.add(InternalDescriptorHelper.convertContentLinkType((Session) session, linkType));
							else
								valueList.add(linkType.toString());
						}
						else {
							valueList.add(value);
						}
					}
					else {
						valueList.add(value);
					}
				}
				break;
			default :
				valueList.addAll(Arrays.asList(values));
				break;
		}
		
		return valueList;
	}

	/**
	 * Adds at most one entry to valueList. With revert set, status text becomes its ordinal as a
	 * string. Otherwise the ordinal string becomes status text.
	 */
	private void getReleaseReplacementForValue(List<String> valueList, String value, boolean revert) {
		if (revert) {
			final ReleaseStatus rs = InternalDescriptorHelper.convertReleaseStatus(value);
			if (rs != null)
				valueList.add(Integer.toString(rs.ordinal()));
			else 
				log.info("Parsing string value '" + value + "' to release status failed");
		}
		else {
			int releaseStatus = 0;
			try {
				releaseStatus = Integer.parseInt(value);
				// An in-range number matches exactly one ordinal. An out-of-range number adds
				// nothing and logs nothing.
				for (ReleaseStatus rs : ReleaseStatus.values()) {
					if (releaseStatus == rs.ordinal())
						valueList.add(InternalDescriptorHelper.convertReleaseStatus(rs));
				}
			} catch (RuntimeException e) {
				log.info(getParsingEnumValErrMsg(value, "ReleaseStatus", e));
			}
		}
	}

	/**
	 * With revert set, mutability text becomes the LifecycleState ordinal as a string. Otherwise a
	 * numeric string becomes text. Failures are logged and skipped, so the result can be shorter
	 * than values.
	 */
	private List<String> getMutabilityReplacementForValues(final String[] values, boolean revert) {
		List<String> valueList = new ArrayList<String>();
		
		for (String value : values) {
			if (revert) {
				final LifecycleState state = InternalDescriptorHelper.convertMutability(value);
				if (state != null)
					valueList.add(Integer.toString(state.ordinal()));
				else 
					log.info("Could not convert mutability value " + value);
			}
			else {
				LifecycleState ls = null;
				try {
					ls = convertNumericStringToEnum(LifecycleState.class, value);
				} catch (RuntimeException e) {
					log.info(getParsingEnumValErrMsg(value, "Mutability", e));
				}
				if (ls != null) {
					final String mutabilityString = InternalDescriptorHelper.convertMutability(ls);
					if (mutabilityString != null)
						valueList.add(mutabilityString);
				}
			}
		}
		return valueList;
	}
	
	/**
	 * Appends into valueList. With revert set, a class name or display string maps to the class
	 * ID. Otherwise the ID or internal ID maps to the name or display string. Only the first
	 * matching class is used.
	 */
	private void resolveInternalClassDescriptor(final ISession session, final String[] values, boolean revert, String descName, List<String> valueList) {
		if (values == null || session == null || valueList == null)
			return;
		
		for(String value : values) {
			String valueToAdd = null;
			if ("ClassName".equals(descName)) {
				// The class list is fetched again for each value.
				IObjectClassBase classBase = (revert) ? 
						getObjectClasses(session).stream().filter(e -> e.getName().equals(value)).findFirst().orElse(null) : 
						getObjectClasses(session).stream().filter(e -> e.getID().equals(value) || e.getInternalID().equals(value)).findFirst().orElse(null);
				if (classBase != null)
					valueToAdd = (revert) ? classBase.getID() : classBase.getName();
			}
			else if ("ClassDisplayString".equals(descName)) {
				IObjectClassBase classBase = (revert) ? 
						getObjectClasses(session).stream().filter(e -> e.getDisplayString(session).equals(value)).findFirst().orElse(null) : 
						getObjectClasses(session).stream().filter(e -> e.getID().equals(value) || e.getInternalID().equals(value)).findFirst().orElse(null);
				if (classBase != null)
					valueToAdd = (revert) ? classBase.getID() : classBase.getDisplayString(session);
			}
				
			if (valueToAdd != null)
				valueList.add(valueToAdd);
		}
	}
	
	@Override
	public IValueDescriptor resolveDescriptorValues(final ISession session, final IDescriptor descriptor, final String[] values) {
		// The cast requires the session to be this package's Session. The flag picks the
		// converter-based path or the built-in switch, and the built-in path always runs with
		// revert false.
		if (((Session)session).useExternalDescriptorResolver())
			return resolveDescriptorValuesExtern(session, descriptor, values);
		return resolveDescriptorValuesIntern(session, descriptor, values, false);
	}
	
	@Override
	public IValue[] resolveInternalDescriptorValues(final ISession session, final InternalDescriptor descriptor, final String[] values, final boolean revert) {
		// Null when the session or descriptor is missing or no values are given. Otherwise the
		// array may be shorter than values.
		IValueDescriptor result = resolveDescriptorValuesIntern(session, descriptor, values, revert);
		return (result == null) ? null : result.getValues();
	}
	
	public IValueDescriptor resolveDescriptorValuesExtern(final ISession session, final IDescriptor descriptor, final String[] values) {
		if (session == null || values == null || values.length == 0)
			return null; 
		
		final ValueDescriptor valueDescriptor = new ValueDescriptor(null, descriptor);
		List<String> convertedValues = null;
		
		if (isDescriptor2Process(descriptor)) {
			// Only IDs in descriptors2Process get here. valueOf throws IllegalArgumentException
			// for an ID that is not a constant name, and it sits outside the try, so that
			// exception reaches the caller.
			final DescriptorDefinitions descriptorAsEnum = DescriptorDefinitions.valueOf(descriptor.getId());
			try {
				convertedValues = new CommonConverter().convertAll(new com.sytavia.sedna.client.bluelineimpl.descriptorresolver.BluelineContext(descriptorAsEnum, values, session, ((Session) session).getExtendedLocale()) {
				});
				// Also runs the built-in resolution (revert false) on the same values and passes
				// both lists to LogDiff with the descriptor ID.
				LogDiff.log(descriptor.getId(), isDescriptor2Process(descriptor), convertedValues,
						resolveDescriptorValues2Strings(session, descriptor, values, false));
			} catch (Exception e) {
				log.error("Can not convert internal descriptor " + descriptor.getId(), e);
				return null;
			}
		}
		else {
			// IDs not listed in descriptors2Process pass through unchanged.
			convertedValues = Arrays.asList(values);
		}
		
		valueDescriptor.setValues((String[]) convertedValues.toArray(new String[0]));
		return (IValueDescriptor) valueDescriptor;
	}
	
	/**
	 * ClassificationSchemeNodeCode and ClassificationSchemeID are listed here but have no case in
	 * resolveDescriptorValues2Strings, so on the built-in path they fall to the default
	 * pass-through.
	 */
	private static List<String> descriptors2Process = Arrays.asList(new String[]{
		    "ClassName", "ClassDisplayString",
		    "ClassificationSchemeNode", "ClassificationScheme",
		    "ClassificationSchemeNodeCode", "ClassificationSchemeID",
		    "DocumentVersionCreator", "Owner", "CheckOutUser", "ProcessInstanceLockOwner",
		    "TaskAcceptedByUser", "TaskFinishedByUser", "DeletedByUser", "ProcessInstanceCreator", "ModifiedByUser", "ReportCreatedByUser",
		    "CheckOutRole", "OwnerSurname", "DocumentVersionCreatorSurname", "ProcessInstanceCreatorSurname",
		    "DocumentVersionCreatorFullName", "CheckOutUserFullName", "OwnerFullName", "DeletedByUserFullName",
		    "ProcessInstanceCreatorFullName", "ProcessInstanceLockOwnerFullName", "TaskAcceptedByUserFullName",
		    "TaskFinishedByUserFullName", "ModifiedByUserFullName", "ReportCreatedByUserFullName", "TaskCurrentWorkbasketFullName",
		    "TaskOriginalWorkbasketFullName", "TaskPreviousWorkbasketFullName",
		    "OwnerForename", "DocumentVersionCreatorForename", "ProcessInstanceCreatorForename",
		    "Mutability", "MutabilityValue",
		    "RetentionRule",
		    "ITAPrimaryKey", "ITANullVersionPrimaryKey",
		    "TaskCurrentWorkbasket", "TaskPreviousWorkbasket", "TaskOriginalWorkbasket", "TaskStatus", "TaskReminderStatus",
		    "TaskReceiver", "TaskReceiverDisplayString", "ClassificationSchemeNode", "ClassificationScheme", 
		    "RetentionHold", "TaskWorkflowType", "TaskPriority", 
		    "TaskDecisionName", "TaskDecisionDisplayString", "TaskDecisionCode", "TaskDecisionDescription",
		    "ReleaseStatus", "TaskSchedule", "TaskScheduleValue", "ContentLinkType", "ContentLinkTypeValue"
	});
	
	private static boolean isDescriptor2Process(IDescriptor descriptor) {
		return descriptors2Process.contains(descriptor.getId());
	}

	@Override
	public String replaceIDs(String[] values, ISession session, boolean returnDisplayString) {
		// Each value is tried as every kind of receiver ID, with revert false throughout.
		List<String> valueList = new ArrayList<String>();
		valueList.addAll(getUserReplacementForValues(values, session, false, null));
		valueList.addAll(getRoleReplacementForValues(values, session, false));
		valueList.addAll(getGroupAndUnitReplacementForValues(values, session, false));
		valueList.addAll(getWorkbasketReplacementForValue(returnDisplayString, values, session, false));
		valueList.addAll(getAgentDefinitionReplacementForValue(values, session));
		valueList.addAll(getReceiverDefinitionsReplacementForValue(returnDisplayString, values, session));
		
		// Only the first hit counts, in the order above: user, role, group or unit, workbasket,
		// agent, receiver definition. Null when no category matches any value.
		return (valueList.isEmpty()) ? null : valueList.get(0);
	}

	/**
	 * Appends the exception's toString() so the cause shows in the info log.
	 */
	private static String getParsingEnumValErrMsg(String value, String targetTypeName, RuntimeException e) {
		return "Could not parse enum value: " + value + " to " + targetTypeName + ", Problem: " + e;
	}

	/**
	 * A list of values can consist of the IDs of the receiver definitions.
	 * @see IReceiverDefinition
	 * @param returnDisplayString If <code>true</code> the display strings of
	 *        the receiver definitions are returned, else names of the receiver
	 *        definitions
	 */
	private List<String> getReceiverDefinitionsReplacementForValue(boolean returnDisplayString, final String[] values, final ISession session) {
		// Definitions are fetched once per call. Each value is matched against every definition
		// ID, and values with no match add nothing.
		final List<IReceiverDefinition> receiverDefinitions = session.getBpmService().getReceiverDefinitions();
		List<String> strList = new ArrayList<String>();
		
		for (String value : values) {
			for (IReceiverDefinition receiverDefinition : receiverDefinitions) {
				if (value.equals(receiverDefinition.getID())) {
					if (returnDisplayString) {
						strList.add(receiverDefinition.getDisplayString(session));
					}
					else {
						strList.add(receiverDefinition.getName());
					}
				}
			}
		}
		return strList;
	}

	/**
	 * A list of values can consist of the IDs of the agent definitions.
	 * @see IAgentDefinition
	 */
	private List<String> getAgentDefinitionReplacementForValue(final String[] values, final ISession session) {
		// Same matching as for receiver definitions, but always yields the agent definition name.
		final IAgentDefinition[] agentDefinitions = getAgentDefinitions(session);
		List<String> strList = new ArrayList<String>();
		
		for (String value : values) {
			for (IAgentDefinition agentDefinition : agentDefinitions) {
				if (value.equals(agentDefinition.getID())) {
					strList.add(agentDefinition.getName());
				}
			}
		}
		return strList;
	}

}
