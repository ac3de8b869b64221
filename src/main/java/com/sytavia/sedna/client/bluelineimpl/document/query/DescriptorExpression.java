/*
 * Builds one SQL WHERE fragment for a single query value descriptor. getWhereClause reads the
 * descriptor's string values and, for internal mutable descriptors, passes them through
 * getReplacementValues. That step maps names, login names and wildcard IDs to internal IDs, using
 * lists loaded from the session's metadata service, org cache, BPM service or document server, and
 * it remaps some enumeration values. getWhereClause then picks a relation (LIKE, NOT LIKE, =, IN,
 * NOT IN, or a reversed comparison) and joins the values with the logical operator. Every lookup
 * goes through getSession, which is derived from the descriptor's concrete type; without a
 * session, each lookup yields an empty collection. In name and ID matching, '*' and '?' in a value
 * become a regular expression, and matching ignores case only for the ILIKE operator.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IQueryValueDescriptor;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.LogicalOperator;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.metaDataComponents.ValueSource;
import com.sytavia.sedna.client.bluelineimpl.document.InternalValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.RetentionRule;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.serac.bluelineimpl.config.BLConfig;
import de.sst.tools.BluelineUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A query expression that has no fulltext parts. Its logical operator can be changed by
 * getWhereClause, so an instance is not fixed after construction.
 */
public class DescriptorExpression extends QueryExpression
{
	private static final long serialVersionUID = -5408069179657155492L;

	/**
	 * Supplies the name that selects the replacement rule, the string values, the descriptor type
	 * and, indirectly, the session.
	 */
	protected IValueDescriptor valueDescriptor;
	
	/**
	 * Joins several values in the generated clause. getWhereClause can switch it from AND to OR,
	 * and that change stays on the field for later calls.
	 */
	private LogicalOperator op = LogicalOperator.AND;
	
	/**
	 * Trimmed in the constructor and never reassigned afterwards. Several branches compare it
	 * exactly (for example "=" or "<="), so inner spaces and letter case matter there.
	 */
	private String operator;
	
	/**
	 * The operator with every space removed and upper-cased, for example "is not null" becomes
	 * "ISNOTNULL". It is set once, so it always agrees with operator.
	 */
	private String trimmedOperator;
	
	private static final Log log = LogFactory.getLog( DescriptorExpression.class );
	
	/**
	 * When true, quoted values are escaped whatever the session setting is.
	 */
	private boolean doEscape = false;
	
	/**
	 * Only PRIMARY_PARENT changes output: it adds a column prefix in getQueryLiteral.
	 */
	private ValueSource valueSource = ValueSource.OBJECT;

    /**
     * The operator must be non-null because it is trimmed here. The valueSource is taken from the
     * descriptor if that descriptor is an IQueryValueDescriptor; otherwise it stays OBJECT.
     */
    public DescriptorExpression( IValueDescriptor valueDescriptor, String operator, LogicalOperator op, boolean doEscape )
    {
        this.valueDescriptor = valueDescriptor;

        this.operator = operator.trim();
        
        // Must run after operator is assigned, because it reads the already-trimmed operator.
        estimateTrimmedOperator();
        
        this.op = op;
        
        this.doEscape = doEscape;
        
        valueSource = valueDescriptor instanceof IQueryValueDescriptor ? ( ( IQueryValueDescriptor )valueDescriptor ).getValueSource() : ValueSource.OBJECT;
    }
    
    /**
     * Same as the four-argument constructor, with forced escaping turned off.
     */
    public DescriptorExpression( IValueDescriptor valueDescriptor, String operator, LogicalOperator op )
    {
        this( valueDescriptor, operator, op, false );
    }
    
    /**
     * Removes all spaces and upper-cases the result, so that "i like" and "ILIKE" compare equal in
     * isLikeOperator.
     */
    private void estimateTrimmedOperator()
    {
    	trimmedOperator = BluelineUtils.toUpper( operator.replace( " ", "" ) );
    }
    
    /**
     * Collects archive classes, archive folder classes and process types, in that order, into one
     * list. Each source has its own try block, so if one service throws, the error is logged and
     * the classes from the other sources are still returned. A missing session gives an empty
     * list.
     */
    private List<IObjectClassBase> getObjectClasses()
    {
        List<IObjectClassBase> classes = new ArrayList<IObjectClassBase>();

        try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
		        IArchiveClass[] acs = session.getMetaDataService().getArchiveClasses();
		        for( IArchiveClass ac : acs )
		        {
		            classes.add( ac );
		        }
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding archive classes", e );
        }
        
        try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
		        IArchiveFolderClass[] acs = session.getMetaDataService().getArchiveFolderClasses();
		        for( IArchiveFolderClass ac : acs )
		        {
		            classes.add( ac );
		        }
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding record classes", e );
        }

        try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
		        List<IProcessType> acs = session.getBpmService().getProcessTypes();
		        classes.addAll( acs );
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding process types", e );
        }
        
        return classes;
    }

    /**
     * Returns an empty array rather than null when there is no session or the service throws, so
     * callers can loop over the result without checking.
     */
    private IRetentionRule[] getRetentionRules()
    {
        IRetentionRule[] rrs;

        try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
		        rrs = session.getMetaDataService().getRetentionRules();
	        }
	        else
	        {
	        	rrs = new IRetentionRule[ 0 ];
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding retention rules", e );
        	
        	rrs = new IRetentionRule[ 0 ];
        }
        
        return rrs;
    }

    /**
     * Never returns null: a missing session or a runtime failure gives a new empty list, and the
     * failure is logged.
     */
    private List<IUser> getUsers()
    {
    	List<IUser> users;
    
        try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
	        	users = session.getOrgaCache().getUsers( false );
	        }
	        else
	        {
	        	users = new ArrayList<IUser>();
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding users", e );
        
        	users = new ArrayList<IUser>();
        }
        
        return users;
    }

	/**
	 * A non-null pattern takes precedence, and value1 is then ignored. A null candidate never
	 * matches a pattern. Without a pattern the comparison is plain equality, and two nulls count
	 * as a match, so a null search value finds entries whose attribute is null.
	 */
	private boolean stringsAreMatching( String value1, String value2, Pattern pattern )
	{
		if( null != pattern )
		{
			if( null == value2 ) return false;
			
			Matcher m = pattern.matcher( value2 );
			
			return m.matches();
		}
		
		if( null != value1 )
		{
			return value1.equals( value2 );
		}
		
		if( null != value2 ) return false;
		
		return true;
	}

	/**
	 * Returns null unless the value contains '*' or '?'. In that case '*' becomes ".*", '?'
	 * becomes ".", and every other character is quoted on its own, so regex metacharacters are
	 * literal. For example "a.b*" becomes "\Qa\E\Q.\E\Qb\E.*". Callers use matches(), so the whole
	 * candidate string must fit the pattern.
	 */
	private Pattern createPattern( String value )
	{
		if( null != value )
		{
			if( ( value.indexOf( '*' ) >= 0 ) || ( value.indexOf( '?' ) >= 0 ) )
			{
				StringBuilder pattern = new StringBuilder();
				
				for( char c : value.toCharArray() )
				{
					if( c == '*' )
					{
						pattern.append( ".*" );
					}
					else if( c == '?' )
					{
						pattern.append( "." );
					}
					else
					{
						pattern.append( Pattern.quote( String.valueOf( c ) ) );
					}
				}
				
				return Pattern.compile( pattern.toString() );
			}
		}
		
		return null;
	}

	private String getValue( String value, boolean ignoreCase )
	{
		if( ignoreCase && ( null != value ) )
		{
			String str = value.replace( "I", "i" );
			
			return str.toLowerCase();
		}
		
		return value;
	}
	
	/**
	 * True for "=", "LIKE" and "ILIKE" in any case and with any inner spaces. Several replacement
	 * rules use it to decide whether a lone "*" means "match everything".
	 */
	private boolean isLikeOperator()
	{
		return "=".equals( trimmedOperator ) || "LIKE".equals( trimmedOperator ) || "ILIKE".equals( trimmedOperator );
	}
	
	/**
	 * Unions the IDs matched by login, role name, group name, workbasket name, agent definition
	 * name and receiver definition name. The Set drops duplicates, and the output order is not
	 * that of the input. A lone "*" with a like operator is returned as is, without any lookups.
	 */
	private String[] getReceiverIDsForNames( String[] userValues )
	{
		if( isStarValueOnly( userValues ) )
		{
			return new String[] { "*" };
		}
		
		Set<String> ids = new HashSet<String>();

		addUserIDsForLoginNamesToSet( userValues, ids );
		
		addRoleIDsForNamesToSet( userValues, ids );
        
		addGroupAndUnitIDsForNamesToSet( userValues, ids );
        
        addWorkBasketIDsForNamesToSet( userValues, ids );
        
        addAgentDefinitionIDsForNamesToSet( userValues, ids );
        
        addReceiverDefinitionIDsForNamesToSet( userValues, ids );
                
        return ids.toArray( new String[ ids.size() ] );
	}

	/**
	 * Only values that contain a wildcard or are exactly four characters long are looked up. If no
	 * value qualifies, the input array itself is returned. Values that do not qualify are added
	 * literally, a qualifying value that matches nothing is also kept literally, and null values
	 * are left out.
	 */
	private String[] getReceiverIDsForIDs( String[] userValues )
	{
		if( isStarValueOnly( userValues ) )
		{
			return new String[] { "*" };
		}
		
		boolean criticalIDFound = false;
		
		for( String value : userValues )
		{
			if( null != value )
			{
				if( value.contains( "*" ) || value.contains( "?" ) || ( value.length() == 4 ) )
				{
					criticalIDFound = true;
					
					break;
				}
			}
		}
		
		// Avoids loading all six lists when every value can be used directly.
		if( !criticalIDFound ) return userValues;

		Set<String> ids = new HashSet<String>();
		
		List<IUser> users = null;
		
		List<IRole> roles = null;
        
        List<IGroup> groups = null;
        
        IAgentDefinition[] agentDefinitions = null;
        
        List<IReceiverDefinition> receiverDefinitions = null;
        
        List<IWorkbasket> workbaskets = null;

        for( String value : userValues )
		{
        	if( null != value )
        	{
        		if( value.contains( "*" ) || value.contains( "?" ) || ( value.length() == 4 ) )
        		{
        			boolean matchFound = false;
        			
        			// All six lists are loaded together the first time a qualifying value is seen,
        			// and they are reused for the remaining values.
        			if( null == users )
        			{
        		        users = getUsers();
        		        
        		        roles = getRoles();
        		        
        		        groups = getGroupsAndUnits();
        		        
        		        agentDefinitions = getAgentDefinitions();
        		        
        		        receiverDefinitions = getReceiverDefinitions();
        		        
        		        workbaskets = getWorkbaskets();
        			}
        			
        			// The pattern is built from the case-folded value, so it works together with
        			// the folded candidate IDs below.
        			String userValue = getValue( value, isIgnoreCase() );
        			
        			Pattern pattern = createPattern( userValue );
        			
        			// Users, roles and groups are compared by ID, but the internal ID of each
        			// match is what is collected. For example "ab*" against a user with ID "abcd"
        			// adds that user's internal ID.
        			for( IUser user : users )
        			{
        				String userValue2 = getValue( user.getID(), isIgnoreCase() );
        				
        				if( stringsAreMatching( userValue, userValue2, pattern ) )
        				{
        					ids.add( user.getInternalId() );

        					matchFound = true;
        				}
        			}
        	        
        	        for( IRole role : roles )
        	        {
        	        	String userValue2 = getValue( role.getID(), isIgnoreCase() );
        				
        				if( stringsAreMatching( userValue, userValue2, pattern ) )
        				{
        					ids.add( role.getInternalId() );
        					
        					matchFound = true;
        				}
        	        }
        	        
        	        for( IGroup group : groups )
        	        {
        	        	String userValue2 = getValue( group.getID(), isIgnoreCase() );
        				
        				if( stringsAreMatching( userValue, userValue2, pattern ) )
        				{
        					ids.add( group.getInternalId() );
        					
        					matchFound = true;
        				}
        	        }
        	        
        	        
        	        // Agent definitions, receiver definitions and workbaskets are searched only
        	        // for wildcard values, not for plain four-character values, and for them the
        	        // ID itself is collected.
        	        if( value.contains( "*" ) || value.contains( "?" ) )
        	        {
            	        for( IAgentDefinition agentDefinition : agentDefinitions )
            	        {
            	        	String userValue2 = getValue( agentDefinition.getID(), isIgnoreCase() );
            				
            				if( stringsAreMatching( userValue, userValue2, pattern ) )
            				{
            					ids.add( agentDefinition.getID() );
            					
            					matchFound = true;
            				}
            	        }
            	        
            	        for( IReceiverDefinition receiverDefinition : receiverDefinitions )
            	        {
            	        	String userValue2 = getValue( receiverDefinition.getID(), isIgnoreCase() );
            				
            				if( stringsAreMatching( userValue, userValue2, pattern ) )
            				{
            					ids.add( receiverDefinition.getID() );

            					matchFound = true;
            				}
            	        }
            	        
            	        for( IWorkbasket workbasket : workbaskets )
            	        {
            	        	String userValue2 = getValue( workbasket.getID(), isIgnoreCase() );
            				
            				if( stringsAreMatching( userValue, userValue2, pattern ) )
            				{
            					ids.add( workbasket.getID() );

            					matchFound = true;
            				}
            	        }
        	        }

        	        // Keeping the raw value means that the query still filters on the user's text
        	        // when no lookup matched.
        	        if( !matchFound )
        			{
        				ids.add( value );
        			}
        		}
        		else
        		{
        			ids.add( value );
        		}
        	}
		}

		return ids.toArray( new String[ ids.size() ] );
	}
	
	/**
	 * Maps login names, or patterns on them, to user internal IDs. A Set removes users that
	 * several input values matched.
	 */
	private String[] getUserIDsForLoginNames( String[] userValues )
	{
		if( isStarValueOnly( userValues ) )
		{
			return new String[] { "*" };
		}

		Set<String> userIDs = new HashSet<String>();
		
		addUserIDsForLoginNamesToSet( userValues, userIDs );
        
        return userIDs.toArray( new String[ userIDs.size() ] );
	}
	
	/**
	 * Loads the user list once per call and compares each input value against every user's login.
	 * Matches accumulate in the caller's set.
	 */
	private void addUserIDsForLoginNamesToSet( String[] userValues, Set<String> userIDs )
	{
		List<IUser> users = getUsers();
		
        for( int i = 0; i < userValues.length; i++ )
        {
        	String userValue = getValue( userValues[ i ], isIgnoreCase() );
        	
        	Pattern pattern = createPattern( userValue );
        	
        	for( IUser user : users )
        	{
        		String userValue2 = getValue( user.getLogin(), isIgnoreCase() );
        		
        		if( stringsAreMatching( userValue, userValue2, pattern ) )
        		{
        			userIDs.add( user.getInternalId() );
        		}
        	}
        }
	}

	/**
	 * Matches user last names. Because the result is a List, a user matched by two input values
	 * appears twice.
	 */
	private String[] getUserIDsForLastNames( String[] userValues )
	{
		if( isStarValueOnly( userValues ) )
		{
			return new String[] { "*" };
		}

		List<String> userIDs = new ArrayList<String>();
	
        List<IUser> users = getUsers();
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String userValue = getValue( userValues[ i ], isIgnoreCase() );
        	
        	Pattern pattern = createPattern( userValue );
        	
        	for( IUser user : users )
        	{
        		String userValue2 = getValue( user.getLastName(), isIgnoreCase() );
        		
        		if( stringsAreMatching( userValue, userValue2, pattern ) )
        		{
        			userIDs.add( user.getInternalId() );
        		}
        	}
        }
        
        return userIDs.toArray( new String[ userIDs.size() ] );
	}
	
	/**
	 * True only when the trimmed operator is exactly "ilike" in any case. Unlike isLikeOperator,
	 * inner spaces are not removed here.
	 */
	private boolean isIgnoreCase()
	{
		return "ilike".equalsIgnoreCase( operator );
	}

	/**
	 * Same as the last-name lookup, but compared against first names.
	 */
	private String[] getUserIDsForFirstNames( String[] userValues )
	{
		if( isStarValueOnly( userValues ) )
		{
			return new String[] { "*" };
		}

		List<String> userIDs = new ArrayList<String>();
	
        List<IUser> users = getUsers();
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String userValue = getValue( userValues[ i ], isIgnoreCase() );
        	
        	Pattern pattern = createPattern( userValue );
        	
        	for( IUser user : users )
        	{
        		String userValue2 = getValue( user.getFirstName(), isIgnoreCase() );
        		
        		if( stringsAreMatching( userValue, userValue2, pattern ) )
        		{
        			userIDs.add( user.getInternalId() );
        		}
        	}
        }
        
        return userIDs.toArray( new String[ userIDs.size() ] );
	}

	/**
	 * A value is compared against user IDs when it is exactly four characters without wildcards,
	 * or when it has a wildcard and at least one user has a four-character ID. Otherwise the
	 * original value is passed through. A value that is compared but matches no user adds nothing,
	 * because there is no literal fallback here.
	 */
	private String[] getUserIDsForIDs( String[] userValues )
	{
		if( isStarValueOnly( userValues ) )
		{
			return new String[] { "*" };
		}

		List<String> userIDs = new ArrayList<String>();

        List<IUser> users = null;
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String userValue = getValue( userValues[ i ], isIgnoreCase() );
        	
        	boolean compareIDs =
        			( null != userValue )
        			&&
        			( userValue.length() == 4 )
        			&&
        			( !valueContainsWildcard( userValue ) );

        	// The wildcard case is decided by scanning the user list, which is loaded lazily and
        	// only once for all the values.
        	if( !compareIDs && valueContainsWildcard( userValue ) )
        	{
        		if( null == users )
        		{
        			users = getUsers();
        		}
        		
        		for( IUser user : users )
        		{
        			if( user.getID().length() == 4 )
        			{
        				compareIDs = true;
        				
        				break;
        			}
        		}
        	}
        	
        	if( compareIDs )
        	{
                if( null == users )
                {
                	users = getUsers();
                }

        		Pattern pattern = createPattern( userValue );

        		for( IUser user : users )
            	{
        			String userValue2 = getValue( user.getID(), isIgnoreCase() );
            		
            		if( stringsAreMatching( userValue, userValue2, pattern ) )
            		{
            			userIDs.add( user.getInternalId() );
            		}
            	}
        	}
        	else
        	{
        		// Uses the original value, not the case-folded one, so a passed-through ID keeps
        		// its case.
        		userIDs.add( userValues[ i ] );
        	}
        }
        
        return userIDs.toArray( new String[ userIDs.size() ] );
	}
	
	/**
	 * Returns an empty list on a missing session or a failure, like the other loaders.
	 */
	private List<IRole> getRoles()
	{
		List<IRole> roles;

		try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
	        	roles = session.getOrgaCache().getRoles( false );
	        }
	        else
	        {
	        	roles = new ArrayList<IRole>();
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding roles", e );
        	
        	roles = new ArrayList<IRole>();
        }
		
		return roles;
	}
	
	/**
	 * Receiver definitions from the BPM service, or an empty list if there is no session or an
	 * error occurs.
	 */
	private List<IReceiverDefinition> getReceiverDefinitions()
	{
		List<IReceiverDefinition> receiverDefinitions;

		try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
	        	receiverDefinitions = session.getBpmService().getReceiverDefinitions();
	        }
	        else
	        {
	        	receiverDefinitions = new ArrayList<IReceiverDefinition>();
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding receiverDefinitions", e );
        	
        	receiverDefinitions = new ArrayList<IReceiverDefinition>();
        }
		
		return receiverDefinitions;
	}
	
	/**
	 * Asks the document server for agent definitions, passing the session along, and falls back to
	 * an empty array.
	 */
	private IAgentDefinition[] getAgentDefinitions()
	{
		IAgentDefinition[] agentDefinitions;

		try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
	        	agentDefinitions = session.getDocumentServer().getAgentDefinitions( session );
	        }
	        else
	        {
	        	agentDefinitions = new IAgentDefinition[ 0 ];
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding agentDefinitions", e );
        	
        	agentDefinitions = new IAgentDefinition[ 0 ];
        }
		
		return agentDefinitions;
	}
	
	/**
	 * Returns whatever the org cache's groups call yields; an empty list when there is no session
	 * or an error occurs.
	 */
	private List<IGroup> getGroupsAndUnits()
	{
		List<IGroup> groups;

		try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
	        	groups = session.getOrgaCache().getGroups( false );
	        }
	        else
	        {
	        	groups = new ArrayList<IGroup>();
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding groups", e );
        	
        	groups = new ArrayList<IGroup>();
        }
		
		return groups;
	}

	/**
	 * Maps role names to role internal IDs, with duplicates removed. A lone "*" with a like
	 * operator passes through.
	 */
	private String[] getRoleIDsForNames( String[] userValues )
	{
		if( isStarValueOnly( userValues ) )
		{
			return new String[] { "*" };
		}

		Set<String> userIDs = new HashSet<String>();
		
		addRoleIDsForNamesToSet( userValues, userIDs );
		
        return userIDs.toArray( new String[ userIDs.size() ] );
	}
	
	/**
	 * Compares each input value against every role name and adds the internal ID of each match to
	 * the caller's set.
	 */
	private void addRoleIDsForNamesToSet( String[] userValues, Set<String> roleIDs )
	{
		List<IRole> roles = getRoles();
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String userValue = getValue( userValues[ i ], isIgnoreCase() );
        	
        	Pattern pattern = createPattern( userValue );

        	for( IRole role : roles )
        	{
        		String userValue2 = getValue( role.getName(), isIgnoreCase() );
        		
        		if( stringsAreMatching( userValue, userValue2, pattern ) )
        		{
        			roleIDs.add( role.getInternalId() );
        		}
        	}
        }
	}

	/**
	 * Uses the same decision as getUserIDsForIDs, applied to role IDs. Values that are not
	 * compared pass through unchanged, and a compared value that matches nothing is dropped.
	 */
	private String[] getRoleIDsForIDs( String[] userValues )
	{
		if( isStarValueOnly( userValues ) )
		{
			return new String[] { "*" };
		}

		List<String> roleIDs = new ArrayList<String>();

        List<IRole> roles = null;
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	boolean compareIDs = 
        			( null != userValues[ i ] )
        			&&
        			( userValues[ i ].length() == 4 )
        			&&
        			( !valueContainsWildcard( userValues[ i ] ) );
        	
        	if( !compareIDs && valueContainsWildcard( userValues[ i ] ) )
        	{
        		if( null == roles )
        		{
        			roles = getRoles();
        		}
        		
        		for( IRole role : roles )
        		{
        			if( role.getID().length() == 4 )
        			{
        				compareIDs = true;
        				
        				break;
        			}
        		}
        	}
        	
        	if( compareIDs )
        	{
                if( null == roles )
                {
                	roles = getRoles();
                }

        		// The pattern and the comparison value are both taken from the case-folded input.
        		Pattern pattern = createPattern( getValue( userValues[ i ], isIgnoreCase() ) );

        		for( IRole role : roles )
        		{
        			String userValue2 = getValue( role.getID(), isIgnoreCase() );

        			if( stringsAreMatching( getValue( userValues[ i ], isIgnoreCase() ), userValue2, pattern ) )
        			{
        				roleIDs.add( role.getInternalId() );
        			}
        		}
        	}
        	else
        	{
        		roleIDs.add( userValues[ i ] );
        	}
        }
        
        return roleIDs.toArray( new String[ roleIDs.size() ] );
	}
	
	/**
	 * Matches group names. Both groups and units come from the same org-cache list, and their
	 * internal IDs are collected.
	 */
	private void addGroupAndUnitIDsForNamesToSet( String[] userValues, Set<String> ids )
	{
		List<IGroup> groups = getGroupsAndUnits();
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String userValue = getValue( userValues[ i ], isIgnoreCase() );
        	
        	Pattern pattern = createPattern( userValue );
        	
        	for( IGroup group : groups )
        	{
        		String userValue2 = getValue( group.getName(), isIgnoreCase() );
        		
        		if( stringsAreMatching( userValue, userValue2, pattern ) )
        		{
        			ids.add( group.getInternalId() );
        		}
        	}
        }
	}	
	
	/**
	 * Matches agent definition names but adds the definition's ID, which is the only identifier
	 * used for it here.
	 */
	private void addAgentDefinitionIDsForNamesToSet( String[] userValues, Set<String> ids )
	{
		IAgentDefinition[] agentDefinitions = getAgentDefinitions();
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String userValue = getValue( userValues[ i ], isIgnoreCase() );
        	
        	Pattern pattern = createPattern( userValue );
        	
        	for( IAgentDefinition agentDefinition : agentDefinitions )
        	{
        		String userValue2 = getValue( agentDefinition.getName(), isIgnoreCase() );
        		
        		if( stringsAreMatching( userValue, userValue2, pattern ) )
        		{
        			ids.add( agentDefinition.getID() );
        		}
        	}
        }
	}	

	/**
	 * Matches receiver definition names and collects their IDs.
	 */
	private void addReceiverDefinitionIDsForNamesToSet( String[] userValues, Set<String> ids )
	{
		List<IReceiverDefinition> receiverDefinitions = getReceiverDefinitions();
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String userValue = getValue( userValues[ i ], isIgnoreCase() );
        	
        	Pattern pattern = createPattern( userValue );
        	
        	for( IReceiverDefinition receiverDefinition : receiverDefinitions )
        	{
        		String userValue2 = getValue( receiverDefinition.getName(), isIgnoreCase() );
        		
        		if( stringsAreMatching( userValue, userValue2, pattern ) )
        		{
        			ids.add( receiverDefinition.getID() );
        		}
        	}
        }
	}	

	/**
	 * The checks run in this order, so an InternalValueDescriptor wins if a descriptor is of more
	 * than one of these types. Any other descriptor type yields null, and every lookup then falls
	 * back to empty results.
	 */
	private Session getSession()
	{
    	if( valueDescriptor instanceof InternalValueDescriptor )
    	{
    		return ( ( InternalValueDescriptor )valueDescriptor ).getSession();
    	}
    	else if( valueDescriptor instanceof QueryValueDescriptor )
        {
        	return ( ( QueryValueDescriptor )valueDescriptor ).getSession();
        }
        else if( valueDescriptor instanceof ValueDescriptor )
        {
        	return ( ( ValueDescriptor )valueDescriptor ).getSession();
        }
        
        return null;
	}
    
	/**
	 * Chooses a replacement rule by the descriptor's name and otherwise returns the input
	 * unchanged. A null or empty input gives an empty array, and getWhereClause treats an empty
	 * result as "keep the original values".
	 */
	public String[] getReplacementValues( String[] userValues )
    {
    	if( ( userValues == null ) || ( userValues.length == 0 ) )
    	{
    		return new String[ 0 ];
    	}
    	
    	String descId = valueDescriptor.getName();

    	// A class is matched first by its name and, only if that fails, by its fully qualified
    	// name. This way each class is added at most once per input value.
    	if( descId.equals( "ClassName" ) )
        {
    		if( isStarValueOnly( userValues ) )
    		{
    			return new String[] { "*" };
    		}

    		List<String> classIDs = new ArrayList<String>();
            
            List<IObjectClassBase> classes = getObjectClasses();
            
            for( int i = 0; i < userValues.length; i++ )
            {
            	String userValue = getValue( userValues[ i ], isIgnoreCase() );
            	
            	Pattern pattern = createPattern( userValue );
            	
            	for( int j = 0; j < classes.size(); j++ )
            	{
            		String userValue2 = getValue( classes.get( j ).getName(), isIgnoreCase() );
            		
            		if( stringsAreMatching( userValue, userValue2, pattern ) )
            		{
                        classIDs.add( classes.get( j ).getInternalID() );
            		}
            		else
            		{
                		userValue2 = getValue( classes.get( j ).getFullyQualifiedName(), isIgnoreCase() );
                		
                		if( stringsAreMatching( userValue, userValue2, pattern ) )
                		{
                            classIDs.add( classes.get( j ).getInternalID() );
                		}
            		}
            	}
            }
            
            return classIDs.toArray( new String[ classIDs.size() ] );
        }
        else if( descId.equals( "ClassDisplayString" ) )
        {
    		if( isStarValueOnly( userValues ) )
    		{
    			return new String[] { "*" };
    		}

    		List<String> classIDs = new ArrayList<String>();
            
            List<IObjectClassBase> classes = getObjectClasses();
            
            for( int i = 0; i < userValues.length; i++ )
            {
            	String userValue = getValue( userValues[ i ], isIgnoreCase() );
            	
            	Pattern pattern = createPattern( userValue );
            	
            	for( int j = 0; j < classes.size(); j++ )
            	{
            		String name;
            		
            		ISession session = getSession();
            		
            		if( null != session )
            		{
            			name = classes.get( j ).getDisplayString( session );
            		}
            		else
            		{
            			name = "";
            		}

            		name = getValue( name, isIgnoreCase() );
            		
            		if( stringsAreMatching( userValue, name, pattern ) )
            		{
            			classIDs.add( classes.get( j ).getInternalID() );
            		}
            	}
            }
            
            return classIDs.toArray( new String[ classIDs.size() ] );
        }
        else if( descId.equals( "ClassID" ) )
        {
    		if( isStarValueOnly( userValues ) )
    		{
    			return new String[] { "*" };
    		}

    		List<String> classIDs = new ArrayList<String>();

            List<IObjectClassBase> classes = null;
            
            for( int i = 0; i < userValues.length; i++ )
            {
            	String userValue = getValue( userValues[ i ], isIgnoreCase() );
            	
            	boolean compareIDs = 
            			( null != userValues[ i ] )
            			&&
            			( userValues[ i ].length() == 4 )
            			&&
            			( !valueContainsWildcard( userValues[ i ] ) );
            	
            	if( !compareIDs && valueContainsWildcard( userValues[ i ] ) )
            	{
            		if( null == classes )
            		{
            			classes = getObjectClasses();
            		}
            		
            		for( IObjectClassBase objClass : classes )
            		{
            			if( objClass.getID().length() == 4 )
            			{
            				compareIDs = true;
            				
            				break;
            			}
            		}
            	}
            	
            	if( compareIDs )
            	{
                    if( null == classes )
                    {
                    	classes = getObjectClasses();
                    }

                	Pattern pattern = createPattern( userValue );

                	boolean classFound = false;
                	
                	for( int j = 0; j < classes.size(); j++ )
                	{
                		String userValue2 = getValue( classes.get( j ).getID(), isIgnoreCase() );

                		if( stringsAreMatching( userValue, userValue2, pattern ) )
                		{
                			classIDs.add( classes.get( j ).getInternalID() );
                			
                			classFound = true;
                		}
                	}
                	
                	if( !classFound )
                	{
                		classIDs.add( userValue );
                	}
            	}
            	else
            	{
            		classIDs.add( userValue );
            	}
            }
            
            return classIDs.toArray( new String[ classIDs.size() ] );
        }
        else if( descId.equals( "DocumentVersionCreator" ) || descId.equals( "Owner" ) || descId.equals( "CheckOutUser" ) || descId.equals( "ProcessInstanceLockOwner" ) || descId.equals( "TaskAcceptedByUser" ) || descId.equals( "TaskFinishedByUser" ) || descId.equals( "ReportCreatedByUser" ) || descId.equals( "DeletedByUser" ) || descId.equals( "ProcessInstanceCreator" ) )
        {
        	return getUserIDsForLoginNames( userValues );
        }
        else if( descId.equals( "DocumentVersionCreatorID" ) || descId.equals( "OwnerID" ) || descId.equals( "CheckOutUserID" ) || descId.equals( "ProcessInstanceLockOwnerID" ) || descId.equals( "TaskAcceptedByUserID" ) || descId.equals( "TaskFinishedByUserID" ) || descId.equals( "ReportCreatedByUserID" ) || descId.equals( "DeletedByUserID" ) || descId.equals( "ProcessInstanceCreatorID" ) )
        {
        	return getUserIDsForIDs( userValues );
        }
        else if( descId.equals( "CheckOutRole" ) )
        {
        	return getRoleIDsForNames( userValues );
        }
        else if( descId.equals( "CheckOutRoleID" ) )
        {
        	return getRoleIDsForIDs( userValues );
        }
        else if( descId.equals( "OwnerSurname" ) || descId.equals( "DocumentVersionCreatorSurname" ) || descId.equals( "ProcessInstanceCreatorSurname" ) )
        {
        	return getUserIDsForLastNames( userValues );
        }
        else if( descId.equals( "OwnerForename" ) || descId.equals( "DocumentVersionCreatorForename" ) || descId.equals( "ProcessInstanceCreatorForename" ) )
        {
        	return getUserIDsForFirstNames( userValues );
        }
        else if( descId.equals( "MutabilityValue" ) )
        {
            String[] newValues = new String[ userValues.length ];

            for( int i = 0; i < newValues.length; i++ )
            {
                newValues[ i ] = userValues[ i ];

                if( newValues[ i ] != null )
                {
                	String value = newValues[ i ].trim();

                	if( "5".equals( value ) )
                	{
                		newValues[ i ] = "0";
                	}
                	else if( "4".equals( value ) )
                	{
                		newValues[ i ] = "1";
                	}
                	else if( "3".equals( value ) )
                	{
                		newValues[ i ] = "2";
                	}
                	else if( "2".equals( value ) )
                	{
                		newValues[ i ] = "3";
                	}
                	else if( "1".equals( value ) )
                	{
                		newValues[ i ] = "4";
                	}
                	else if( "0".equals( value ) )
                	{
                		newValues[ i ] = "5";
                	}
                }
            }

            return newValues;
        }
        else if( descId.equals( "RetentionRule" ) )
        {
    		if( isStarValueOnly( userValues ) )
    		{
    			return new String[] { "*" };
    		}

    		List<String> ruleIDs = new ArrayList<String>();

            IRetentionRule[] rules = getRetentionRules();
            
            for( int i = 0; i < userValues.length; i++ )
            {
            	String userValue = getValue( userValues[ i ], isIgnoreCase() );
            	
            	Pattern pattern = createPattern( userValue );

            	for( int j = 0; j < rules.length; j++ )
            	{
            		String userValue2 = getValue( rules[ j ].getName(), isIgnoreCase() );

            		if( stringsAreMatching( userValue, userValue2, pattern ) )
            		{
            			ruleIDs.add( ( ( RetentionRule )rules[ j ] ).getInternalId() );
            		}
            	}
            }
            
            return ruleIDs.toArray( new String[ ruleIDs.size() ] );
        }
        else if( ( descId.equals( "ITAPrimaryKey" ) ) || ( descId.equals( "ITANullVersionPrimaryKey" ) ) )
        {
    		if( isStarValueOnly( userValues ) )
    		{
    			return new String[] { "*" };
    		}

            if( isLikeOperator() )
            {
            	String[] newValues = new String[ userValues.length ];
            	
            	for( int i = 0; i < userValues.length; i++ )
            	{
            		String userValue = userValues[ i ];

            		if( ( null != userValue ) && ( !userValue.endsWith( "*" ) ) ) 
            		{
            			userValue += "_*";
            		}
            		
            		newValues[ i ] = userValue;
            	}
            	
            	return newValues;
            }
        }
        else if( "TaskCurrentWorkbasket".equals( descId ) || "TaskPreviousWorkbasket".equals( descId ) || "TaskOriginalWorkbasket".equals( descId ) )
        {
        	return getWorkBasketIDsForNames( userValues );
        }
        else if( "TaskCurrentWorkbasketID".equals( descId ) || "TaskPreviousWorkbasketID".equals( descId ) || "TaskOriginalWorkbasketID".equals( descId ) )
        {
        	return getWorkBasketIDsForIDs( userValues );
        }
        else if( "TaskDecisionID".equals( descId ) )
        {
        	return getDecisionIDsForIDs( userValues );
        }
        else if( "TaskStatusValue".equals( descId ) )
        {
            String[] newValues = new String[ userValues.length ];

            for( int i = 0; i < userValues.length; i++ )
            {
            	String userValue = userValues[ i ];
            	
            	try
            	{
            		long longValue = new Long( userValue ).longValue();
            		
            		for( TaskStatus status : TaskStatus.values() )
            		{
            			if( status.getClientValue() == longValue )
            			{
            				userValue = "" + status.ordinal();
            			}
            		}
            	}
            	catch( RuntimeException e )
            	{
            	}
            	
            	newValues[ i ] = userValue;
            }

            return newValues;
        }
        else if( "TaskReminderStatusValue".equals( descId ) )
        {
            String[] newValues = new String[ userValues.length ];

            for( int i = 0; i < userValues.length; i++ )
            {
            	String userValue = userValues[ i ];
            	
            	try
            	{
            		long longValue = new Long( userValue ).longValue();
            		
            		for( ReminderStatus status : ReminderStatus.values() )
            		{
            			if( status.getClientValue() == longValue )
            			{
            				userValue = "" + status.ordinal();
            			}
            		}
            	}
            	catch( RuntimeException e )
            	{
            	}
            	
            	newValues[ i ] = userValue;
            }

            return newValues;
        }
        else if( "TaskReceiver".equals( descId ) )
        {
        	return getReceiverIDsForNames( userValues );
        }
        else if( "TaskReceiverID".equals( descId ) )
        {
        	return getReceiverIDsForIDs( userValues );
        }
        else if( "ContentLinkTypeValue".equals( descId ) )
        {
            String[] newValues = new String[ userValues.length ];

            for( int i = 0; i < userValues.length; i++ )
            {
            	String userValue = userValues[ i ];
            	
            	try
            	{
        			ContentLinkType linkType = ContentLinkType.valueOf( userValue );
        			
        			com.sytavia.sedna.client.model.document.ContentLinkType sednaLinkType = SednaUtil.convertContentLinkType( linkType );

            		newValues[ i ] = Integer.toString( sednaLinkType.ordinal() );
            	}
            	catch( RuntimeException e )
            	{
            		newValues[ i ] = userValue;
            	}
            }

            return newValues;
        }

        // Any other descriptor name, and the ITA keys when the operator is not a like operator,
        // end here.
        return userValues;
    }

	/**
	 * Returns null when there is no session. The result selects the archive configuration read in
	 * getWhereClause.
	 */
	private String getServerKey()
	{
		ISession session = getSession();
		
		if( null == session ) return null;
		
		return ( ( Session )session ).getServerKey();
	}

	/**
	 * Loads workbaskets from the BPM service, or an empty list if there is no session or an error
	 * occurs.
	 */
	private List<IWorkbasket> getWorkbaskets()
	{
		List<IWorkbasket> wbs;

		try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
	        	wbs = session.getBpmService().getWorkbaskets();
	        }
	        else
	        {
	        	wbs = new ArrayList<IWorkbasket>();
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding workbaskets", e );
        	
        	wbs = new ArrayList<IWorkbasket>();
        }
		
		return wbs;
	}
	
	/**
	 * Decision definitions from the BPM service, or an empty list if there is no session or an
	 * error occurs.
	 */
	private List<IDecisionDefinition> getDecisionDefinitions()
	{
		List<IDecisionDefinition> wbs;

		try
        {
	        Session session = getSession();
	        
	        if( null != session )
	        {
	        	wbs = session.getBpmService().getDecisionDefinitions();
	        }
	        else
	        {
	        	wbs = new ArrayList<IDecisionDefinition>();
	        }
        }
        catch( RuntimeException e )
        {
        	log.error( "Problems finding workbaskets", e );
        	
        	wbs = new ArrayList<IDecisionDefinition>();
        }
		
		return wbs;
	}
	
	/**
	 * Collects workbasket IDs by name with duplicates removed. Values that match no name
	 * contribute nothing.
	 */
	private String[] getWorkBasketIDsForNames( String[] userValues )
	{
		Set<String> wbIDs = new HashSet<String>();
		
		addWorkBasketIDsForNamesToSet( userValues, wbIDs );
		
        return wbIDs.toArray( new String[ wbIDs.size() ] );
	}
	
	/**
	 * Compares each input value against every workbasket name and adds the matching workbasket IDs
	 * to the caller's set.
	 */
	private void addWorkBasketIDsForNamesToSet( String[] userValues, Set<String> wbIDs )
	{
		List<IWorkbasket> wbs = getWorkbaskets();
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String wbValue = getValue( userValues[ i ], isIgnoreCase() );
        	
        	Pattern pattern = createPattern( wbValue );

        	for( IWorkbasket wb : wbs )
        	{
        		String wbValue2 = getValue( wb.getName(), isIgnoreCase() );
        		
        		if( stringsAreMatching( wbValue, wbValue2, pattern ) )
        		{
        			wbIDs.add( wb.getID() );
        		}
        	}
        }
	}

	/**
	 * Only existing workbasket IDs are returned, in their stored case. Input values that match
	 * none are dropped, and duplicates are possible if several values match the same workbasket.
	 */
	private String[] getWorkBasketIDsForIDs( String[] userValues )
	{
		List<String> wbIDs = new ArrayList<String>();

        List<IWorkbasket> wbs = getWorkbaskets();
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String wbValue = getValue( userValues[ i ], isIgnoreCase() );

            Pattern pattern = createPattern( wbValue );

            for( IWorkbasket wb : wbs )
        	{
        		String wbValue2 = getValue( wb.getID(), isIgnoreCase() );

        		if( stringsAreMatching( wbValue, wbValue2, pattern ) )
        		{
        			wbIDs.add( wb.getID() );
        		}
        	}
        }
        
        return wbIDs.toArray( new String[ wbIDs.size() ] );
	}
	
	/**
	 * Works like the workbasket ID lookup, but against decision definition IDs.
	 */
	private String[] getDecisionIDsForIDs( String[] userValues )
	{
		List<String> ids = new ArrayList<String>();

        List<IDecisionDefinition> wbs = getDecisionDefinitions();
        
        for( int i = 0; i < userValues.length; i++ )
        {
        	String wbValue = getValue( userValues[ i ], isIgnoreCase() );

            Pattern pattern = createPattern( wbValue );

            for( IDecisionDefinition wb : wbs )
        	{
        		String wbValue2 = getValue( wb.getID(), isIgnoreCase() );

        		if( stringsAreMatching( wbValue, wbValue2, pattern ) )
        		{
        			ids.add( wb.getID() );
        		}
        	}
        }
        
        return ids.toArray( new String[ ids.size() ] );
	}
	
	/**
	 * Escaping is applied if the constructor forced it, or else if the session has SQL value
	 * escaping turned on. Without a session there is no escaping.
	 */
	protected boolean shouldBeEscaped()
	{
		if( doEscape )
		{
			return true;
		}
		else
		{
	        Session session = getSession();
	        
	        return ( null != session ) && session.isSQLValueEscaping();
		}
	}
    
    /**
     * A backslash followed by '?', '\' or '*' is kept as a two-character pair, and any other
     * backslash is doubled. For example "a\*b\c" becomes "a\*b\\c", and a trailing backslash is
     * also doubled.
     */
    private String handleBackslash( String sourceString )
    {
        int pos;
        
        int lastPos = 0;

        StringBuilder sb = new StringBuilder();

        while( ( pos = sourceString.indexOf( '\\', lastPos ) ) > -1 )
        {
            sb.append( sourceString.substring( lastPos, pos ) );

            if( pos < sourceString.length() - 1 )
            {
            	if( ( sourceString.charAt( pos + 1 ) == '?' ) || ( sourceString.charAt( pos + 1 ) == '\\' ) || ( sourceString.charAt( pos + 1 ) == '*' ) )
            	{
                    sb.append( "\\" );
                    sb.append( sourceString.charAt( pos + 1 ) );

                    lastPos = pos + 2;

                    continue;
            	}
            }

            sb.append( "\\\\" );
            lastPos = pos + 1;
        }

        sb.append( sourceString.substring( lastPos, sourceString.length() ) );
        
        return sb.toString();
    }
	
	/**
	 * Escaping applies only to quoted values. Single quotes are doubled, so O'Neil is written as
	 * 'O''Neil'. Backslashes are handled only for relations containing LIKE. A null value is
	 * appended as the text null, inside quotes when quoting is on.
	 */
	private void appendValue( StringBuilder where, String value, boolean needsQuote, String relationStr )
	{
        if( needsQuote )
        {
        	where.append( '\'' );
        }
        
        if( needsQuote && shouldBeEscaped() && ( null != value ) )
        {
        	value = value.replace( "'", "''" );
        	
            // The relation is upper-cased before the check, so both "like" and "NOT LIKE" qualify.
            if ((null != relationStr) && BluelineUtils.toUpper(relationStr).contains("LIKE") && (value.indexOf('\\') > -1)) {
            	value = handleBackslash(value);
            }
        }
        
        where.append( value );
        
        if( needsQuote )
        {
        	where.append( '\'' );
        }
	}
	
	/**
	 * True only for exactly one value equal to "*" under a like operator. This is the cue to skip
	 * lookups and keep the match-all value.
	 */
	private boolean isStarValueOnly( String[] userValues )
	{
		return
			( userValues != null )
			&&
			( userValues.length == 1 )
			&&
			( "*".equals( userValues[ 0 ] ) )
			&&
			( isLikeOperator() );
	}

    /**
     * Works in four steps. First it replaces values where needed, then it decides whether LIKE is
     * needed, then it chooses the relation, and finally it writes either an IN list, a BETWEEN, or
     * one comparison per value joined by op.
     */
    @Override
    public String getWhereClause( boolean partialMatching )
    {
    	// Immutable values skip replacement and quoting and are written exactly as the descriptor
    	// gives them.
    	boolean immutable =
    		( valueDescriptor instanceof ValueDescriptor )
    		&&
    		( ( ValueDescriptor )valueDescriptor ).areValuesImmutable();

    	boolean needsQuote = ( !immutable ) && ( ( ( Descriptor )valueDescriptor.getDescriptor() ).needsQuoteInQuery() );
    	
    	StringBuilder where = new StringBuilder( 120 );
    	
        String[] values = valueDescriptor.getStringValues();
        
        boolean addBrackets = false;
        
        boolean valuesReplaced = false;

        // If the replacement comes back empty, for example because no name matched, the original
        // values are kept and used in the query.
        if( ( !immutable ) && ( valueDescriptor.isInternal() ) )
        {
	        String[] newValues = getReplacementValues( values );
	        
	        if( newValues.length > 0 )
	        {
	        	// A single value that expands into several IDs is wrapped in brackets. Under a
	        	// like operator an AND is turned into OR, so "Smi*" resolving to two users becomes
	        	// an alternative between them, which the IN logic below then turns into "IN
	        	// (...)".
	        	if( ( ( values == null ) || ( values.length < 2 ) ) && ( newValues.length > 1 ) ) 
	        	{
	            	addBrackets = true;
	            	
	            	if( ( ( op == null ) || ( op.equals( LogicalOperator.AND ) ) ) && isLikeOperator() )
	            	{
	                    op = LogicalOperator.OR;
	            	}
	        	}
	        	
	        	values = newValues;
	        	
	        	valuesReplaced = true;
	        }
        }
        
        // Partial matching only turns "=" into LIKE, never other operators.
        boolean useLike = partialMatching && "=".equals( operator );
        
        // When the archive's operator fix is non-zero, a wildcard in any value under =, <> or !=
        // switches the relation to LIKE or NOT LIKE.
        if( BLConfig.getArchiv( getServerKey() ).getOperatorFix() != 0 )
        {
        	if( "=".equals( operator ) || "<>".equals( operator ) || "!=".equals( operator ) )
        	{
                for( int i = 0; i < values.length; i++ )
                {
                	if( ( values[ i ] != null ) && ( ( values[ i ].indexOf( '*' ) > -1 ) || ( values[ i ].indexOf( '?' ) > -1 ) ) )
                	{
                		useLike = true;
                	}
                }
        	}
        }

        String relationStr;
        
        if( useLike )
        {
	        // Only "=" gets LIKE. Every other operator that reaches this point, such as "<>" or
	        // "!=", gets NOT LIKE.
	        if( "=".equals( operator ) )
	        {
	            relationStr = "LIKE";
	        }
	        else
	        {
	            relationStr = "NOT LIKE";
	        }
        }
        else if( isLikeOperator() )
        {
        	// For these descriptor types a like operator is always written as "=".
        	switch( valueDescriptor.getDescriptorType() )
        	{
        	case 2:
        	case 3:
        	case 4:
        	case 5:
        	case 11:
                relationStr = "=";
        	    break;
        	    
        	default:
        		relationStr = operator;
        	}

            // For workbasket descriptors, only a lone "*" keeps LIKE; every other value list uses
            // "=".
            if (valueDescriptor.isInternal() && ("TaskCurrentWorkbasketID".equals(valueDescriptor.getName()) || "TaskCurrentWorkbasket".equals(valueDescriptor.getName()) || "TaskPreviousWorkbasketID".equals(valueDescriptor.getName()) || "TaskPreviousWorkbasket".equals(valueDescriptor.getName()) || "TaskOriginalWorkbasketID".equals(valueDescriptor.getName()) || "TaskOriginalWorkbasket".equals(valueDescriptor.getName()))) {
                if (isStarValueOnly(values)) {
                    relationStr = "LIKE";
                } else {
                	relationStr = "=";
                }
            }
            
            // Replaced values are internal IDs, so without wildcards they are compared exactly
            // even when the user asked for LIKE.
            if (valuesReplaced && !valuesContainWildcards(values)) {
                relationStr = "=";
            }
        }
        else if( valueDescriptor.isInternal() && "MutabilityValue".equals( valueDescriptor.getName() ) )
        {
            // Because MutabilityValue values were reversed, the comparisons are reversed too. For
            // example "< 4" is written as "> 1".
            if( "<".equals( operator ) )
            {
            	relationStr = ">";
            }
            else if( "<=".equals( operator ) )
            {
            	relationStr = ">=";
            }
            else if( ">".equals( operator ) )
            {
            	relationStr = "<";
            }
            else if( ">=".equals( operator ) )
            {
            	relationStr = "<=";
            }
            else
            {
                relationStr = operator;
            }
        }
        else
        {
        	relationStr = operator;
        }
        
        boolean useIN = false;
        
        String operatorIN = "";
        
    	// Several "=" values joined by OR collapse into "IN (...)". Several "!=" or "<>" values
    	// joined by AND collapse into "NOT IN (...)".
    	if( ( "=".equals( relationStr ) ) && ( "OR".equals( op.getName() ) ) && ( values.length > 1 ) )
    	{
    		useIN = true;
    		
    		operatorIN = "IN";
    	}
    	else if( ( "!=".equals( relationStr ) || "<>".equals( relationStr ) ) && ( "AND".equals( op.getName() ) ) && ( values.length > 1 ) )
    	{
    		useIN = true;
    		
    		operatorIN = "NOT IN";
    	}
        else
        {
			// This local variable shadows the field. It lets an explicitly given IN or NOT IN
			// relation, in any spacing or case, produce the list form.
			String trimmedOperator = relationStr.trim().replace( " ", "" ).toUpperCase( Locale.GERMANY );
			
			if( "IN".equals( trimmedOperator ) )
			{
	    		useIN = true;
	    		
	    		operatorIN = "IN";
			}
			else if( "NOTIN".equals( trimmedOperator ) )
			{
	    		useIN = true;
	    		
	    		operatorIN = "NOT IN";
			}
        }
    	
    	if( useIN )
    	{
            // The IN list already brings its own parentheses, so the outer brackets are dropped.
            addBrackets = false;
            
            where.append( getQueryLiteral() );
            
            where.append( " " + operatorIN + " (" );

            for( int i = 0; i < values.length; i++ )
            {
            	String value = values[ i ];

        		if( i > 0 )
        		{
        			where.append( ", " );
        		}

        		appendValue( where, value, needsQuote, relationStr );
            }
            
            where.append( ")" );
    	}
    	else
    	{
            // BETWEEN is written as a range only for exactly two values. Any other count falls
            // through to one comparison per value.
            if( "BETWEEN".equalsIgnoreCase( relationStr ) && ( values.length == 2 ) )
            {
	            where.append( getQueryLiteral() );
	            where.append( ' ' );
	            where.append( relationStr );
	            where.append( ' ' );
	            appendValue( where, values[ 0 ], needsQuote, relationStr );
	            where.append( " AND " );
	            appendValue( where, values[ 1 ], needsQuote, relationStr );
            }
            else
            {
                // With values ["a","b"], op AND and relation LIKE, this writes "X LIKE 'a' AND X
                // LIKE 'b'", where X is the query literal.
                for( int i = 0; i < values.length; i++ )
                {
                	String value = values[ i ];

            		if( i > 0 )
            		{
            			where.append( ' ' );
            			where.append( op.getName() );
            			where.append( ' ' );
            		}

            		where.append( getQueryLiteral() );
            		where.append( ' ' );
            		where.append( relationStr );
            		where.append( ' ' );

            		appendValue( where, value, needsQuote, relationStr );
                }
            }
    	}
        
        // IS NULL and IS NOT NULL with no values produce "X IS NULL". Any other operator with no
        // values produces an empty string.
        if( ( values.length == 0 ) && isUnaryOperator() )
        {
    		where.append( getQueryLiteral() );
            where.append( ' ' );
            where.append( relationStr );
        }
        
    	if( addBrackets )
    	{
            return "(" + where.toString() + ")";
    	}

    	return where.toString();
    }

	/**
	 * Uses the attribute definition's short name as the column, prefixed with "v$PPCR." when the
	 * value comes from the primary parent.
	 */
	private String getQueryLiteral()
	{
		return
			( ValueSource.PRIMARY_PARENT.equals( valueSource ) ? "v$PPCR." : "" )
			+
			( ( Descriptor )valueDescriptor.getDescriptor() ).getAttributeDefinition().getShortName();
	}

	/**
	 * A null array, or an array holding only null entries, counts as having no wildcards.
	 */
	private boolean valuesContainWildcards( String[] values )
	{
		if( null == values ) return false;
		
		for( String value : values )
		{
			if( null != value )
			{
				if( value.contains( "*" ) || value.contains( "?" ) )
				{
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Returns false for null, so callers need no separate null check.
	 */
	private boolean valueContainsWildcard( String value )
	{
		return ( null != value ) && ( value.contains( "*" ) || value.contains( "?" ) );
	}

	/**
	 * Relies on the space-free, upper-cased form, so "is null" and "ISNULL" both match.
	 */
	private boolean isUnaryOperator()
    {
        return "ISNULL".equals( trimmedOperator ) || "ISNOTNULL".equals( trimmedOperator );
    }

    /**
     * There is nothing to remove here, so the same instance is returned.
     */
    @Override
    public QueryExpression removeFulltextExpressions( List<FulltextExpression> expressions )
    {
        return this;
    }

    /**
     * Replaces the source that was derived in the constructor, which changes the column prefix on
     * the next getWhereClause call.
     */
    protected void setValueSource( ValueSource valueSource )
    {
        this.valueSource = valueSource;
    }

    protected ValueSource getValueSource()
    {
        return valueSource;
    }
}
