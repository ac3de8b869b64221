/*
 * Translates process instance rights between the enum used by callers and the permission ID
 * strings used on the SEDNA side, as one implementation of the rights-mapper contract. getRight
 * walks a chain of string comparisons from ID to right, and getPermission switches from right to
 * ID. The two tables hold the same pairs, so any right they list survives a round trip, for
 * example UPDATE_PROCESS_INSTANCE to its ID and back. No right here has a secondary permission,
 * and the class keeps no state.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.ProcessInstanceRight;

/**
 * Mapping for process instance rights between BlueLine and SEDNA.
 */
public class ProcessInstanceRightMapper implements IRightsMapper<ProcessInstanceRight> {
	
	@Override
	public long getRightIndex(ProcessInstanceRight processRight) {
		// A null right is mapped to index 0 rather than dereferenced; any other right reports its
		// own client value unchanged.
		if (processRight == null) {
			return 0;
		}
		return processRight.getClientValue();
	}
	
	@Override
	public ProcessInstanceRight getRight(String permissionID, ProcessInstanceRight instanceRight) {
		
		// Each literal is compared with equals on the constant, so a null or unknown permission ID
		// falls through every branch without an exception. The comparison is exact, so an ID
		// differing from these literals only in letter case does not match.
		if ("00000003-0008-9000-0000-000000000037".equals(permissionID))
			return ProcessInstanceRight.KEYCHANGE_PROCESS_INSTANCE;
		else if ("00000003-0008-9000-0000-000000000004".equals(permissionID))
			return ProcessInstanceRight.UPDATE_PROCESS_INSTANCE;
		else if ("00000003-0008-9000-0000-000000000005".equals(permissionID))
			return ProcessInstanceRight.DELETE_PROCESS_INSTANCE;
		else if ("00000029-0008-9000-0000-000000000009".equals(permissionID))
			return ProcessInstanceRight.REASSIGN_PROCESS_CLASS;
		else if ("00000028-0008-9000-0000-000000000003".equals(permissionID))
			return ProcessInstanceRight.SUBSCRIBE_NOTIFICATION;
		else if ("00000029-0008-9000-0000-00000000000a".equals(permissionID))
			return ProcessInstanceRight.UPDATE_FINISHED_PROCESS_INSTANCE;
		else if ("00000029-0008-9000-0000-00000000000b".equals(permissionID))
			return ProcessInstanceRight.ADD_DOCUMENT;
		else if ("00000029-0008-9000-0000-00000000000c".equals(permissionID))
			return ProcessInstanceRight.REMOVE_DOCUMENT;
		else if ("00000029-0008-9000-0000-00000000000e".equals(permissionID))
			return ProcessInstanceRight.CREATE_NON_EXECUTABLE_TASKS;
		else if ("00000029-0008-9000-0000-000000000011".equals(permissionID))
			return ProcessInstanceRight.ASSIGN_TASK;
		else if ("00000029-0008-9000-0000-00000000000f".equals(permissionID))
			return ProcessInstanceRight.REFINE_TASK;
		else if ("00000029-0008-9000-0000-000000000013".equals(permissionID))
			return ProcessInstanceRight.CANCEL_TASK;
		else if ("00000029-0008-9000-0000-000000000012".equals(permissionID))
			return ProcessInstanceRight.RECALL_TASK;
		else if ("00000029-0008-9000-0000-000000000014".equals(permissionID))
			return ProcessInstanceRight.HANDLE_TASK_ERROR;
		else if ("00000003-0008-9000-0000-000000000082".equals(permissionID))
			return ProcessInstanceRight.CHANGE_CLASSIFICATION_SCHEME;
		else if ("00000011-0008-9000-0000-000000000006".equals(permissionID))
			return ProcessInstanceRight.LOCK_PROCESS_INSTANCE;
		else if ("00000011-0008-9000-0000-000000000007".equals(permissionID))
			return ProcessInstanceRight.REVOKE_PROCESS_INSTANCE_LOCKS;
		else if ("00000002-0008-9000-0000-000000000001".equals(permissionID))
			return ProcessInstanceRight.ADD_COMMENT_ITEM;
		else if ("00000002-0008-9000-0000-000000000002".equals(permissionID))
			return ProcessInstanceRight.EDIT_COMMENT_ITEM;
		else if ("00000002-0008-9000-0000-000000000003".equals(permissionID))
			return ProcessInstanceRight.DELETE_COMMENT_ITEM;
		else if ("00000002-0008-9000-0000-000000000007".equals(permissionID))
			return ProcessInstanceRight.EDIT_FOREIGN_COMMENT_ITEM;
		else if ("00000002-0008-9000-0000-000000000004".equals(permissionID))
			return ProcessInstanceRight.DELETE_FOREIGN_COMMENT_ITEM;
		else if ("00000002-0008-9000-0000-000000000005".equals(permissionID))
			return ProcessInstanceRight.USE_RATING_AND_LIKE_ITEMS;
		else if ("00000002-0008-9000-0000-000000000006".equals(permissionID))
			return ProcessInstanceRight.DELETE_FOREIGN_RATING_AND_LIKE_ITEMS;
		else if ("00000029-0008-9000-0000-000000000019".equals(permissionID))
			return ProcessInstanceRight.EXECUTE_FOREIGN_TASKS;
		else if ("00000029-0008-9000-0000-00000000001a".equals(permissionID))
			return ProcessInstanceRight.EXTEND_WRITE_ACCESS_TO_ALL_TASKS;
		else if ("00000029-0008-9000-0000-00000000001b".equals(permissionID))
			return ProcessInstanceRight.UPDATE_TASK_PLANNING_ATTRIBUTES;
		else if ("00000003-0008-9000-0000-000000000003".equals(permissionID))
			return ProcessInstanceRight.VIEW_PROCESS_INSTANCE;
		else if ("00000029-0008-9000-0000-000000000008".equals(permissionID))
			return ProcessInstanceRight.CREATE_PROCESS_INSTANCE;
		else if ("00000003-0008-9000-0000-000000000087".equals(permissionID))
			return ProcessInstanceRight.SET_PRIMARY_PARENT;
		else if ("00000029-0008-9000-0000-00000000001d".equals(permissionID))
			return ProcessInstanceRight.RESTART_PROCESS_INSTANCE;
		else if ("00000029-0008-9000-0000-000000000024".equals(permissionID))
			return ProcessInstanceRight.EXTEND_WRITE_ACCESS_TO_SUBTASKS;
		else if ("00000003-0008-9000-0000-000000000118".equals(permissionID))
			return ProcessInstanceRight.IGNORE_PARENT_RIGHTS;

		// Reached for any ID not listed above, including null, so callers must expect a null
		// right.
		return null;
	}

	@Override
	public String getPermission(ProcessInstanceRight processRight) {

		// Unlike getRight, this does not tolerate null: switching on a null enum throws
		// NullPointerException before any case is tried.
		switch (processRight) {
			// The order of cases has no effect on the result; each case returns exactly the ID
			// that getRight maps back to the same right.
			case ADD_COMMENT_ITEM:
				return "00000002-0008-9000-0000-000000000001";
			case ADD_DOCUMENT:
				return "00000029-0008-9000-0000-00000000000b";
			case ASSIGN_TASK:
				return "00000029-0008-9000-0000-000000000011";
			case CANCEL_TASK:
				return "00000029-0008-9000-0000-000000000013";
			case CHANGE_CLASSIFICATION_SCHEME:
				return "00000003-0008-9000-0000-000000000082";
			case CREATE_NON_EXECUTABLE_TASKS:
				return "00000029-0008-9000-0000-00000000000e";
			case DELETE_COMMENT_ITEM:
				return "00000002-0008-9000-0000-000000000003";
			case DELETE_FOREIGN_COMMENT_ITEM:
				return "00000002-0008-9000-0000-000000000004";
			case DELETE_FOREIGN_RATING_AND_LIKE_ITEMS:
				return "00000002-0008-9000-0000-000000000006";
			// This ID also maps to DELETE in the organization element, receiver definition and
			// directory node mappers, so the meaning of an ID depends on which mapper reads it.
			case DELETE_PROCESS_INSTANCE:
				return "00000003-0008-9000-0000-000000000005";
			case EDIT_COMMENT_ITEM:
				return "00000002-0008-9000-0000-000000000002";
			case EDIT_FOREIGN_COMMENT_ITEM:
				return "00000002-0008-9000-0000-000000000007";
			case HANDLE_TASK_ERROR:
				return "00000029-0008-9000-0000-000000000014";
			// The directory node mapper uses this same ID as the secondary permission of its EDIT
			// right and maps it back to EDIT.
			case KEYCHANGE_PROCESS_INSTANCE:
				return "00000003-0008-9000-0000-000000000037";
			case LOCK_PROCESS_INSTANCE:
				return "00000011-0008-9000-0000-000000000006";
			case REASSIGN_PROCESS_CLASS:
				return "00000029-0008-9000-0000-000000000009";
			case RECALL_TASK:
				return "00000029-0008-9000-0000-000000000012";
			case REFINE_TASK:
				return "00000029-0008-9000-0000-00000000000f";
			case REMOVE_DOCUMENT:
				return "00000029-0008-9000-0000-00000000000c";
			case REVOKE_PROCESS_INSTANCE_LOCKS:
				return "00000011-0008-9000-0000-000000000007";
			case SUBSCRIBE_NOTIFICATION:
				return "00000028-0008-9000-0000-000000000003";
			case UPDATE_FINISHED_PROCESS_INSTANCE:
				return "00000029-0008-9000-0000-00000000000a";
			// Shared with EDIT in the organization element, receiver definition and directory node
			// mappers; only the mapper in use tells the two meanings apart.
			case UPDATE_PROCESS_INSTANCE:
				return "00000003-0008-9000-0000-000000000004";
			case USE_RATING_AND_LIKE_ITEMS:
				return "00000002-0008-9000-0000-000000000005";
			case EXECUTE_FOREIGN_TASKS:
				return "00000029-0008-9000-0000-000000000019";
			case EXTEND_WRITE_ACCESS_TO_ALL_TASKS:
				return "00000029-0008-9000-0000-00000000001a";
			case UPDATE_TASK_PLANNING_ATTRIBUTES:
				return "00000029-0008-9000-0000-00000000001b";
			// The directory node mapper reads this same ID as SHOW_CONTENT.
			case VIEW_PROCESS_INSTANCE:
				return "00000003-0008-9000-0000-000000000003";
			case CREATE_PROCESS_INSTANCE:
				return "00000029-0008-9000-0000-000000000008";
			case SET_PRIMARY_PARENT:
				return "00000003-0008-9000-0000-000000000087";
			case RESTART_PROCESS_INSTANCE:
				return "00000029-0008-9000-0000-00000000001d";
			case EXTEND_WRITE_ACCESS_TO_SUBTASKS:
				return "00000029-0008-9000-0000-000000000024";
			case IGNORE_PARENT_RIGHTS:
				return "00000003-0008-9000-0000-000000000118";

			// Any right not listed above gets no permission ID, which leaves the caller without a
			// mapping to use.
			default:
				return null;
		}
	}

	/**
	 * Always null: no process instance right is checked against a second permission ID.
	 */
	@Override
	public String getSecondaryPermission(ProcessInstanceRight processRight) {
		return null;
	}
}
