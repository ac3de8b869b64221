/*
 * Four-digit string codes for object types such as users, groups, roles and reporting objects,
 * held as static constants in a class that cannot be instantiated. Being strings, they compare
 * with equals and keep their leading zeros, so "0005" is USER but "5" is not.
 */
package com.sytavia.sedna.base;

public class TypeIDs
{
    private TypeIDs()
    {
        // CONSTANTS CLASS, NO INSTANCES
    }

    public final static String LICENSE = "0000";

    public final static String NAMESPACE_DEFINITION = "0001";

    public final static String ATTRIBUTE_DEFINITION = "0002";

    public final static String INFORMATION_OBJECT_TYPE = "0003";

    public final static String CONTENT_REPOSITORY = "0004";

    public final static String USER = "0005";

    public final static String GROUP = "0006";

    public final static String ROLE = "0007";

    public final static String PERMISSION_DEFINITION = "0008";

    public final static String SECURITY_TYPE = "0009";

    public final static String EVENT_TYPE = "0010";

    public final static String TIMESLICE = "0011";

    public final static String COMPOUND_STRUCTURE_DEF = "0012";

    public final static String FOLDER_NODE = "0013";

    public final static String RELATIONSHIP_DEFINITION = "0014";

    public final static String AUDIT_OPERATION_TYPE = "0015";

    public final static String AUDIT_CATEGORY_CONFIGURATION = "0016";

    /**
     * No constant here uses 0017; the codes go from AUDIT_CATEGORY_CONFIGURATION at 0016 to
     * DYNAMIC_GROUP at 0018.
     */
    public final static String DYNAMIC_GROUP = "0018";

    public final static String VELOCITY_TEMPLATE = "0019";

    public final static String SYSTEM_WORKBASKET = "0020";
    
    public final static String REPORTING_QUERY = "0021";
    
    public final static String REPORTING_SQL = "0022";
    
    /**
     * A different code from SECURITY_TYPE (0009); the two are separate constants.
     */
    public final static String SECURITY_OBJ = "0023";
    
    public final static String REPORTING_CHARTS = "0024";
    
    public final static String SYS_EVT_CONFIGURATION = "0025";
    
    public final static String REPORTING_CQL_QUERY = "0026";
    
    public final static String MACHINE_LEARNING = "0027";
}
