package com.sytavia.sedna.client.bluelineimpl.util;

import com.sytavia.sedna.client.bluelineimpl.system.Ticket;

/**
 * Numeric codes in category ORGA. Callers match them by value through isAnyOfCodes, so every
 * number must stay unique.
 */
public class OrgaServiceErrorCodes 
{	
	public static final String CATEGORY = "ORGA";
	
	public static final int USER_PROP_DATATYPE_NOT_SUPP = 1;
	public static final int UNIQUE_ELEMENT_NOT_UNIQUE = 2;
	
	public static final int NOT_SUPPORTED_ORGA_ELEMENT = 3;
	
	public static final int ORGA_CONF_PROP_DATATYPE_NOT_SUPP = 4;
	public static final int WRONG_INFOBJ_TYPE_NOT_PART_OF_ORGA_REP = 5;
	public static final int WRONG_ELEMENT_REPRESENTATION = 6;
	
	public static final int NOT_EQUAL = 7;
	// Parameter object data does not match expected schema information type
	public static final int WRONG_SCHEMA_TYPE = 8;
	// Other Group-Interface not allowed as parent for User/Role schema (OrgaGroup instead)
	public static final int WRONG_PARENT_SCHEMA_TYPE = 9;
	public static final int DEFAULT_REP = 10;
	public static final int ILLEGAL_PROPERTY_REPRESENTATION = 11;

	// --> ServiceError identifier: PROPVALUEWRONG
	public static final int ILLEGAL_PROPERTY_VALUE_FAILED_LOGIN_COUNT = 12;
	
	public static final int ILLEGAL_PROPERTY_COMBINATION = 13;
	
	/**
	 * Codes 100 to 118 cover login, account, deputy and authentication errors. 107, 109 and 110
	 * are not defined here.
	 */
	public static final int LOGIN_FAILED = 100;
	public static final int ACCOUNT_LOGIN_DISALLOWED = 101;
	public static final int ACCOUNT_MAX_FAILED_LOGINS_REACHED = 102;
	public static final int ACCOUNT_ABSENT = 103;
	public static final int ACCOUNT_INACTIVE = 104;
	public static final int ACCOUNT_PASSWORD_EXPIRED = 105;
	public static final int ACCOUNT_EXPIRED = 106;
	public static final int ACCOUNT_CHANGE_PW = 108;
	public static final int ACCOUNT_NOT_IN_ROLE = 111;
	
	public static final int ACCOUNT_NOT_A_DEPUTY = 112;
	public static final int DUPLICATE_DEPUTY = 113;
	public static final int NO_DEPUTY = 114;
	
	public static final int LOGIN_SINGLE_SIGN_ON_NOT_ALLOWED = 115;
	public static final int LOGIN_PW_AUTH_NOT_ALLOWED = 116;

	public static final int CHANGE_AUTHSTYLE_NOT_ALLOWED_FOR_SUPERVISOR = 117;
	
	// --> ServiceError: USERORROLE
	// Only users and roles are allowed to be in a member set
	public static final int USER_OR_ROLE_DOES_NOT_EXIST = 118;
	
	// --> ServiceError: DUPLICATE
	public static final int DUPLICATE_ELEMENT = 200;
	/**
	 * Codes 200 to 204 cover membership and group structure errors.
	 */
	public static final int NO_MEMBER  = 201;
	public static final int GROUP_CYCLE = 202;
	// --> ServiceError identifier: ILLEGAL_ACTION_DELETE_ORDER
	public static final int NO_REMOVE_INTERNAL_MANDATORY = 203;
	// --> ServiceError: ILLEGAL_ACTION_ADD_MEMBER
	// Group is dynamic, no explicit members are allowed 
	public static final int DYNAMIC_GROUP_NOT_ADDABLE = 204;

	// Wrong password value 
	
	public static final int PW_ALREADY_USED  = 250;
	
	/**
	 * Codes 250 to 259 are password rule failures. PW_USERNAME_IN_PW uses 314, outside this run.
	 */
	public static final int PW_MINLENGTH = 251;
	public static final int PW_MIN_ONE_CHAR = 252;
	public static final int PW_MIN_CAPITAL_ALPHA_CHAR = 253;
	public static final int PW_MIN_SMALL_ALPHA_CHAR = 254;
	public static final int PW_MIN_DIGIT_CHAR = 255;
	public static final int PW_MIN_ALPHA_CHAR = 256;
	public static final int PW_MIN_CHAR = 257;
	public static final int PW_NEEDS_TO_BE_SET = 258;
	public static final int PW_MIN_SPECIAL_CHAR = 259;
	/**
	 * 314 is the next free number after 313 in the 300 run, so it must not be reused there.
	 */
	public static final int PW_USERNAME_IN_PW = 314;
	
	// --> ServiceError: absentPairIncomplete
	public static final int USER_ABSENT_PAIR_INCOMPLETE = 260;
	
	// --> ServiceError: illegalAbsentSinceAfterUntil
	public static final int USER_ABSENT_SINCE_AFTER_UNTIL = 261;
	
	
	// --> ServiceError: illegalCountValue
	public static final int USER_ILLEGAL_COUNT_VALUE = 262;
	public static final int USER_ILLEGAL_COUNT_VALUE_PLUS_DEFAULT = 263;
	public static final int USER_ILLEGAL_NUMBER_VALUE_PLUS_DEFAULT = 264;
	
	// Logical deleted user requested - NoSuchElement
	public static final int LOGICAL_DELETED_USER_REQUESTED = 265;
	
	public static final int USER_LIGHTWEIGHT_IS_NOT_ALLOWED_IN_ROLE = 266;
	
	/**
	 * Codes 300 to 314 cover element change and user property rule errors.
	 */
	public static final int ELEMENT_CHANGE_EXTRA_METHOD = 300;
	public static final int INNCORRECT_ORGA_ELEMENT_TYPE = 301;
	/**
	 * 402 lies outside the 300 run and is matched by value like the others.
	 */
	public static final int USER_PROP_NUMBER_SMALL = 402;
	
	public static final int USER_PROP_STANDARD_FOR_STANDARD = 303;
	
	// substitutionruleset syntax malformed (missing delimiter "|" )
	// maximumdeputyruleset syntax malformed (missing delimiter "|" )
	public static final int USER_PROP_TRIPLE_PART_MISSING_1 = 304; 
	public static final int USER_PROP_TRIPLE_PART_MISSING_2 = 305;
	
	// Setting maximumDeputyCount maximumCount empty WITH maximumDeputyDescription
	public static final int USER_PROP_COUNT_EMPTY_WITH_DESCR = 306;
	
	// Setting maximumDeputyCount invalid maximumCount: whatever or below default
	public static final int USER_PROP_ILLEGAL_VALUE = 307;
	
	// Setting maximumKeepDays valid maximumNumber: <never> or zero
	public static final int USER_PROP_RULE_NEVER_NULL_ZERO = 308;
	
	// Setting maximumKeepDays valid maximumNumber: [never] is combined with other numbers
	public static final int USER_PROP_RULE_NEVER_ZERO = 309;
	
	// Setting minimumKeepDays valid minimumNumber: [never] for the modelled process class not allowed
	public static final int USER_PROP_RULE_NOTNEVER_NOTNULL = 310;
	
	// Setting minimumKeepDays valid minimumNumber: [never] is combined with other numbers
	public static final int USER_PROP_RULE_NOTNEVER_BUTSTANDARD = 311;
	
	// Setting minimumSubstitutionCount maximumNumber: is less <=0 or less than maximumSubstitutionCount-1
	// Setting maximumSubstitutionCount maximumNumber: is less <=0 or less than maximumSubstitutionCount-1
	// Setting minimumKeepDays maximumNumber: cannot be greater than maximumKeepDays
	public static final int USER_PROP_RULE_FALSE_COUNT = 312;
	
	// Standard rule exists, but further process classes not allowed	
	public static final int USER_PROP_STANDARD_FOLLOWING_NOT_STANDARD = 313;
	

	
	/**
	 * Constant holder that cannot be instantiated.
	 */
	private OrgaServiceErrorCodes()
	{
	}
	
	/**
	 * Checks whether the given error identifier matches the ORGA error identifier of any of the given codes.
	 */
	public static boolean isAnyOfCodes(String errorIdentifier, int ... expectedErrorCodes) 
	{
		// A null or empty code list always gives false. A null errorIdentifier with a non-empty
		// list throws NullPointerException.
		boolean anyTypeMatched = false;
		
		if(expectedErrorCodes != null && expectedErrorCodes.length > 0)
		{						
			// The loop stops at the first match.
			for(int i = 0; !anyTypeMatched && i < expectedErrorCodes.length; ++i)
			{				
				int currErrCode = expectedErrorCodes[i];
					
				// Each code is converted by Ticket.orgaErrorCode and compared with equals, so the
				// match is exact and case-sensitive.
				anyTypeMatched = errorIdentifier.equals(Ticket.orgaErrorCode(currErrCode));
			}				
		}
		
		return anyTypeMatched;
	}		
};
