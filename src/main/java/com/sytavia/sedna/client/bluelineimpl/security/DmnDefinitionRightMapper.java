/*
 * Translates DMN definition rights to and from permission ID strings and gives each right a
 * numeric index; getRight and getPermission use the same three strings, so EDIT, DELETE and
 * CHANGE_VALUES each come back unchanged after a round trip through both.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.DmnDefinitionRight;

public class DmnDefinitionRightMapper implements IRightsMapper<DmnDefinitionRight>{

	/**
	 * A null right gets index 0 instead of throwing; any other right is indexed by its client
	 * value.
	 */
	@Override
	public long getRightIndex( DmnDefinitionRight pRight) {
		return pRight == null ? 0 : pRight.getClientValue( );
	}

	@Override
	public DmnDefinitionRight getRight( String pPermission,  DmnDefinitionRight pRight ) {
		DmnDefinitionRight result = null;
		
		// A null or unknown permission string matches no branch and yields null; calling equals on
		// the literal keeps null input from throwing.
		if( "00000032-0008-9000-0000-000000000002".equals( pPermission ) ) {
			result = DmnDefinitionRight.EDIT;
		}
		else if( "00000003-0008-9000-0000-000000000005".equals( pPermission ) ) {
			result = DmnDefinitionRight.DELETE;
		}
		else if( "00000003-0008-9000-0000-000000000004".equals( pPermission ) ) {
			result = DmnDefinitionRight.CHANGE_VALUES;
		}

		return result;
	}

	/**
	 * Gibt die pPermission ID als String zurück 
	 */
	@Override
	public String getPermission( DmnDefinitionRight pRight) {
		String result = null;

		// Unlike getRightIndex, a null right makes this switch throw NullPointerException.
		switch ( pRight ) {
			case EDIT: result = "00000032-0008-9000-0000-000000000002"; break;
			case DELETE: result = "00000003-0008-9000-0000-000000000005"; break;
			case CHANGE_VALUES: result = "00000003-0008-9000-0000-000000000004"; break;
		}

		return result;
	}

	/**
	 * Gibt ggf. noch eine sekundären PermissionID zurück 
	 */
	@Override
	public String getSecondaryPermission( DmnDefinitionRight pRight ) {
		return null;
	}
}
