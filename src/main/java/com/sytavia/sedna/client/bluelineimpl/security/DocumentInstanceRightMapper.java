/*
 * Translates document instance rights to and from permission ID strings and gives each right a
 * numeric index. getRight tests a chain of string comparisons, while getPermission switches over
 * the enum. Both methods hold the same string for each right they both name, so converting such a
 * right to its string and back returns that right. The two extra cases in getPermission, DELETE
 * and EDIT, are the exception, as noted at their cases. getSecondaryPermission has no second ID
 * for any right.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.DocumentInstanceRight;

public class DocumentInstanceRightMapper implements IRightsMapper<DocumentInstanceRight>{

	/**
	 * A null right gets index 0 instead of throwing; any other right is indexed by its client
	 * value.
	 */
	@Override
	public long getRightIndex( DocumentInstanceRight pRight) {
		return pRight == null ? 0 : pRight.getClientValue( );
	}

	/**
	 * Compares pPermission with each known string in turn and returns the right for the one that
	 * matches, or null when none matches. Each string appears in a single branch, so the order of
	 * the branches does not change the result. Calling equals on the literal lets a null
	 * permission fall through to null rather than throw. For example,
	 * "00000003-0008-9000-0000-000000000004" skips every earlier branch and returns
	 * UPDATE_DOCUMENT.
	 */
	@Override
	public DocumentInstanceRight getRight( String pPermission,  DocumentInstanceRight pRight ) {
		DocumentInstanceRight result = null;

		if( "00000003-0008-9000-0000-000000000052".equals( pPermission ) ) {
			result = DocumentInstanceRight.EDIT_OVERLAY;
		}			
		else if( "00000003-0008-9000-0000-000000000051".equals( pPermission ) ) {
			result = DocumentInstanceRight.ADD_OVERLAY;
		}			
		else if( "00000003-0008-9000-0000-000000000053".equals( pPermission ) ) {
			result = DocumentInstanceRight.DELETE_OVERLAY;
		}			
		else if( "00000003-0008-9000-0000-000000000075".equals( pPermission ) ) {
			result = DocumentInstanceRight.VIEW_FOREIGN_ANNOTATIONS ;
		}			
		else if( "00000003-0008-9000-0000-000000000077".equals( pPermission ) ) {
			result = DocumentInstanceRight.EDIT_FOREIGN_ANNOTATIONS;
		}
		else if( "00000003-0008-9000-0000-000000000076".equals( pPermission ) ) {
			result = DocumentInstanceRight.ADD_FOREIGN_ANNOTATIONS ;
		}
		else if( "00000003-0008-9000-0000-000000000078".equals( pPermission ) ) {
			result = DocumentInstanceRight.DELETE_FOREIGN_ANNOTATIONS;
		}
		else if( "00000028-0008-9000-0000-000000000003".equals( pPermission ) ) {
			result = DocumentInstanceRight.SUBSCRIBE_NOTIFICATION;
		}
		else if( "00000003-0008-9000-0000-000000000082".equals( pPermission ) ) {
			result = DocumentInstanceRight.CHANGE_CLASSIFICATION_SCHEME;
		}			 
		else if( "00000011-0008-9000-0000-000000000007".equals( pPermission ) ) {
			result = DocumentInstanceRight.REVOKE_CHECKOUT;
		}			 
		else if( "00000003-0008-9000-0000-000000000037".equals( pPermission ) ) {
			result = DocumentInstanceRight.DOCUMENT_KEYCHANGE;
		}			 
		else if( "00000003-0008-9000-0000-000000000041".equals( pPermission ) ) {
			result = DocumentInstanceRight.REASSIGN_ARCHIVE_DOC_CLASS;
		}			 
		else if( "00000003-0008-9000-0000-000000000005".equals( pPermission ) ) {
			result = DocumentInstanceRight.DELETE_DOCUMENT;
		}			 
		else if( "00000003-0008-9000-0000-000000000039".equals( pPermission ) ) {
			result = DocumentInstanceRight.CHANGE_RETENTION_POLICY;
		}			 
		else if( "00000011-0008-9000-0000-000000000006".equals( pPermission ) ) {
			result = DocumentInstanceRight.LOCK_DOCUMENT;
		}			 
		else if( "00000003-0008-9000-0000-000000000073".equals( pPermission ) ) {
			result = DocumentInstanceRight.UNFREEZE;
		}			 
		else if( "00000003-0008-9000-0000-000000000004".equals( pPermission ) ) {
			result = DocumentInstanceRight.UPDATE_DOCUMENT;
		}			 
		else if( "00000003-0008-9000-0000-000000000003".equals( pPermission ) ) {
			result = DocumentInstanceRight.VIEW_DOCUMENT_CONTENTS;
		}			 
		else if( "00000003-0008-9000-0000-000000000060".equals( pPermission ) ) {
			result = DocumentInstanceRight.APPEND_DATA_TO_DOCUMENT;
		}			 
		else if( "00000003-0008-9000-0000-000000000079".equals( pPermission ) ) {
			result = DocumentInstanceRight.ACCESS_NON_DEFAULT_REP;
		}			 
		else if( "00000003-0008-9000-0000-000000000057".equals( pPermission ) ) {
			result = DocumentInstanceRight.APPEND_REPRESENTATION;
		}			 
		else if( "00000003-0008-9000-0000-000000000055".equals( pPermission ) ) {
			result = DocumentInstanceRight.EDIT_SIGNATURE;
		}			 
		else if( "00000003-0008-9000-0000-000000000054".equals( pPermission ) ) {
			result = DocumentInstanceRight.ADD_SIGNATURE;
		}			 
		else if( "00000003-0008-9000-0000-000000000056".equals( pPermission ) ) {
			result = DocumentInstanceRight.DELETE_SIGNATURE;
		}			 
		else if( "00000003-0008-9000-0000-000000000081".equals( pPermission ) ) {
			result = DocumentInstanceRight.READ_WORKING_VERSION;
		}			 
		else if( "00000003-0008-9000-0000-000000000080".equals( pPermission ) ) {
			result = DocumentInstanceRight.CREATE_WORKING_VERSION;
		}			 
		else if( "00000003-0008-9000-0000-000000000042".equals( pPermission ) ) {
			result = DocumentInstanceRight.VERSION_DOCUMENT;
		}			 
		else if( "00000002-0008-9000-0000-000000000001".equals( pPermission ) ) {
			result = DocumentInstanceRight.ADD_COMMENT_ITEM;
		}			 
		else if( "00000002-0008-9000-0000-000000000002".equals( pPermission ) ) {
			result = DocumentInstanceRight.EDIT_COMMENT_ITEM;
		}			 
		else if( "00000002-0008-9000-0000-000000000003".equals( pPermission ) ) {
			result = DocumentInstanceRight.DELETE_COMMENT_ITEM;
		}			 
		else if( "00000002-0008-9000-0000-000000000007".equalsIgnoreCase( pPermission ) ) {
			result = DocumentInstanceRight.EDIT_FOREIGN_COMMENT_ITEM;
		}			 
		else if( "00000002-0008-9000-0000-000000000004".equals( pPermission ) ) {
			result = DocumentInstanceRight.DELETE_FOREIGN_COMMENT_ITEM;
		}			 
		else if( "00000002-0008-9000-0000-000000000005".equals( pPermission ) ) {
			result = DocumentInstanceRight.USE_RATING_AND_LIKE_ITEMS;
		}			 
		else if( "00000002-0008-9000-0000-000000000006".equals( pPermission ) ) {
			result = DocumentInstanceRight.DELETE_FOREIGN_RATING_AND_LIKE_ITEMS;
		}
		else if( "00000003-0008-9000-0000-000000000028".equals( pPermission ) ) {
			result = DocumentInstanceRight.CREATE_DOCUMENT;
		}
		else if( "00000003-0008-9000-0000-000000000087".equals( pPermission ) ) {
			result = DocumentInstanceRight.SET_PRIMARY_PARENT;
		}
		else if( "00000003-0008-9000-0000-000000000088".equals( pPermission ) ) {
			result = DocumentInstanceRight.VIEW_REMOVED_DOCUMENT;
		}
		else if( "00000003-0008-9000-0000-000000000117".equals( pPermission ) ) {
			result = DocumentInstanceRight.PRIVILEGED_DELETE_DOCUMENT;
		}
		else if( "00000003-0008-9000-0000-000000000116".equals( pPermission ) ) {
			result = DocumentInstanceRight.DELETE_DOCUMENT_VERSIONS;
		}			
		else if( "00000003-0008-9000-0000-000000000118".equals( pPermission ) ) {
			result = DocumentInstanceRight.IGNORE_PARENT_RIGHTS;
		}			

		// Still null here when no branch matched, which is the only way this method reports an
		// unknown permission.
		return result;
	}

	/**
	 * Gibt die pPermission ID als String zurück  
	 */
	@Override
	public String getPermission( DocumentInstanceRight pRight) { 

		// Switching on a null right throws NullPointerException, so callers must pass a non-null
		// right here, unlike getRightIndex, which accepts null. Each case returns at once, so the
		// cases need no break and cannot fall through. For example, UPDATE_DOCUMENT returns
		// "00000003-0008-9000-0000-000000000004", and getRight maps that string back to
		// UPDATE_DOCUMENT.
		switch( pRight ) {
			case EDIT_OVERLAY : return "00000003-0008-9000-0000-000000000052"; 
			case ADD_OVERLAY : return "00000003-0008-9000-0000-000000000051"; 
			case DELETE_OVERLAY : return "00000003-0008-9000-0000-000000000053"; 
			case VIEW_FOREIGN_ANNOTATIONS : return "00000003-0008-9000-0000-000000000075"; 
			case EDIT_FOREIGN_ANNOTATIONS : return "00000003-0008-9000-0000-000000000077"; 
			case ADD_FOREIGN_ANNOTATIONS : return "00000003-0008-9000-0000-000000000076"; 
			case DELETE_FOREIGN_ANNOTATIONS : return "00000003-0008-9000-0000-000000000078"; 
			case SUBSCRIBE_NOTIFICATION : return "00000028-0008-9000-0000-000000000003"; 
			case CHANGE_CLASSIFICATION_SCHEME : return "00000003-0008-9000-0000-000000000082"; 
			case REVOKE_CHECKOUT : return "00000011-0008-9000-0000-000000000007"; 
			case DOCUMENT_KEYCHANGE : return "00000003-0008-9000-0000-000000000037"; 
			case REASSIGN_ARCHIVE_DOC_CLASS : return "00000003-0008-9000-0000-000000000041"; 
			case DELETE_DOCUMENT : return "00000003-0008-9000-0000-000000000005"; 
			case CHANGE_RETENTION_POLICY : return "00000003-0008-9000-0000-000000000039"; 
			case LOCK_DOCUMENT : return "00000011-0008-9000-0000-000000000006"; 
			case UNFREEZE : return "00000003-0008-9000-0000-000000000073"; 
			case UPDATE_DOCUMENT : return "00000003-0008-9000-0000-000000000004"; 
			case VIEW_DOCUMENT_CONTENTS : return "00000003-0008-9000-0000-000000000003"; 
			case APPEND_DATA_TO_DOCUMENT : return "00000003-0008-9000-0000-000000000060"; 
			case ACCESS_NON_DEFAULT_REP : return "00000003-0008-9000-0000-000000000079"; 
			case APPEND_REPRESENTATION : return "00000003-0008-9000-0000-000000000057"; 
			case EDIT_SIGNATURE : return "00000003-0008-9000-0000-000000000055"; 
			case ADD_SIGNATURE  : return "00000003-0008-9000-0000-000000000054"; 
			case DELETE_SIGNATURE : return "00000003-0008-9000-0000-000000000056"; 
			case READ_WORKING_VERSION : return "00000003-0008-9000-0000-000000000081"; 
			case CREATE_WORKING_VERSION : return "00000003-0008-9000-0000-000000000080"; 
			case VERSION_DOCUMENT : return "00000003-0008-9000-0000-000000000042"; 
			case ADD_COMMENT_ITEM : return "00000002-0008-9000-0000-000000000001"; 
			case DELETE_COMMENT_ITEM : return "00000002-0008-9000-0000-000000000003"; 
			case DELETE_FOREIGN_COMMENT_ITEM : return "00000002-0008-9000-0000-000000000004"; 
			case DELETE_FOREIGN_RATING_AND_LIKE_ITEMS : return "00000002-0008-9000-0000-000000000006"; 
			case EDIT_COMMENT_ITEM : return "00000002-0008-9000-0000-000000000002"; 
			case EDIT_FOREIGN_COMMENT_ITEM : return "00000002-0008-9000-0000-000000000007"; 
			case USE_RATING_AND_LIKE_ITEMS : return "00000002-0008-9000-0000-000000000005"; 
			case CREATE_DOCUMENT : return "00000003-0008-9000-0000-000000000028";
			// DELETE and EDIT share their strings with DELETE_DOCUMENT and UPDATE_DOCUMENT.
			// getRight resolves those strings to the latter two, so a round trip turns DELETE into
			// DELETE_DOCUMENT and EDIT into UPDATE_DOCUMENT.
			case DELETE : return "00000003-0008-9000-0000-000000000005";
			case EDIT : return "00000003-0008-9000-0000-000000000004";
			case SET_PRIMARY_PARENT: return "00000003-0008-9000-0000-000000000087";
			case VIEW_REMOVED_DOCUMENT: return "00000003-0008-9000-0000-000000000088";
			case PRIVILEGED_DELETE_DOCUMENT: return "00000003-0008-9000-0000-000000000117";
			case DELETE_DOCUMENT_VERSIONS: return "00000003-0008-9000-0000-000000000116";
			case IGNORE_PARENT_RIGHTS: return "00000003-0008-9000-0000-000000000118";
		}
		// Reached by any enum constant that has no case above. Such a right has no permission
		// string, and getRight never returns it, because every right that getRight can produce has
		// a case here.
		return null; 
	}

	/**
	 * Gibt ggf. noch eine sekundären PermissionID zurück 
	 */
	@Override
	public String getSecondaryPermission( DocumentInstanceRight pRight ) {
		// No document instance right has a secondary permission ID here, so every call, including
		// one with a null right, returns null.
		return null;
	}

}
