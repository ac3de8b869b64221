/*
 * Translates folder record-instance rights to and from permission ID strings by exact string
 * comparison, and reports a right's index as its client value. The two directions are not
 * symmetric. getPermission gives EDIT and UPDATE_FOLDER one ID, and DELETE and DELETE_FOLDER
 * another. getRight maps those IDs back only to UPDATE_FOLDER and DELETE_FOLDER. No right has a
 * secondary permission.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.RecordInstanceRight;

public class FolderInstanceRightMapper implements IRightsMapper<RecordInstanceRight>
{

    /**
     * A null right yields index 0 instead of throwing.
     */
    @Override
    public long getRightIndex(RecordInstanceRight right)
    {
        if(right==null) 
            return 0;
        return right.getClientValue();
    }
    /**
     * Tests the ID against each known string in turn and returns the first match. An unknown or
     * null ID gives null, and the dummy argument is not read.
     */
    @Override
    public RecordInstanceRight getRight(String permissionID, RecordInstanceRight dummy)
    {
    	if("00000003-0008-9000-0000-000000000027".equals(permissionID))
    		return RecordInstanceRight.CREATE_FOLDER;
    	if("00000003-0008-9000-0000-000000000037".equals(permissionID))
    		return RecordInstanceRight.EDIT_FOLDER_DESCRIPTORS;
    	if("00000003-0008-9000-0000-000000000003".equals(permissionID))
    		return RecordInstanceRight.VIEW_FOLDER_CONTENTS;
    	if("00000003-0008-9000-0000-000000000039".equals(permissionID))
    		return RecordInstanceRight.CHANGE_RETENTION_POLICY;
    	if("00000003-0008-9000-0000-000000000041".equals(permissionID))
    		return RecordInstanceRight.REASSIGN_ARCHIVE_FOLDER_CLASS;
    	// getPermission also returns this ID for EDIT, so EDIT comes back from a round trip as
    	// UPDATE_FOLDER.
    	if("00000003-0008-9000-0000-000000000004".equals(permissionID))
    		return RecordInstanceRight.UPDATE_FOLDER;
    	// Likewise, the ID for DELETE comes back from a round trip as DELETE_FOLDER.
    	if("00000003-0008-9000-0000-000000000005".equals(permissionID))
    		return RecordInstanceRight.DELETE_FOLDER;
    	if("00000003-0008-9000-0000-000000000082".equals(permissionID))
    		return RecordInstanceRight.CHANGE_CLASSIFICATION_SCHEME;
    	if("00000028-0008-9000-0000-000000000003".equals(permissionID))
    		return RecordInstanceRight.SUBSCRIBE_NOTIFICATION;
    	if("00000002-0008-9000-0000-000000000001".equals(permissionID))
    		return RecordInstanceRight.ADD_COMMENT_ITEM;
    	if("00000002-0008-9000-0000-000000000002".equals(permissionID))
    		return RecordInstanceRight.EDIT_COMMENT_ITEM;
    	if("00000002-0008-9000-0000-000000000003".equals(permissionID))
    		return RecordInstanceRight.DELETE_COMMENT_ITEM;
    	if("00000002-0008-9000-0000-000000000007".equals(permissionID))
    		return RecordInstanceRight.EDIT_FOREIGN_COMMENT_ITEM;
    	if("00000002-0008-9000-0000-000000000004".equals(permissionID))
    		return RecordInstanceRight.DELETE_FOREIGN_COMMENT_ITEM;
    	if("00000002-0008-9000-0000-000000000005".equals(permissionID))
    		return RecordInstanceRight.USE_RATING_AND_LIKE_ITEMS;
    	if("00000002-0008-9000-0000-000000000006".equals(permissionID))
    		return RecordInstanceRight.DELETE_FOREIGN_RATING_AND_LIKE_ITEMS;
    	if("00000003-0008-9000-0000-000000000087".equals(permissionID))
    		return RecordInstanceRight.SET_PRIMARY_PARENT;
    	if("00000003-0008-9000-0000-000000000074".equals(permissionID))
    		return RecordInstanceRight.FREEZE;
    	if("00000003-0008-9000-0000-000000000073".equals(permissionID))
    		return RecordInstanceRight.UNFREEZE;
    	if("00000003-0008-9000-0000-000000000088".equals(permissionID))
    		return RecordInstanceRight.VIEW_REMOVED_FOLDER;
    	if("00000003-0008-9000-0000-000000000118".equals(permissionID))
    		return RecordInstanceRight.IGNORE_PARENT_RIGHTS;
        return null;
    }

    
    /**
     * Any right not listed falls through to null. A null right throws NullPointerException from
     * the switch, unlike getRightIndex.
     */
    @Override
    public String getPermission(RecordInstanceRight right)
    {
        switch(right)
        {
            case ADD_COMMENT_ITEM:
                return "00000002-0008-9000-0000-000000000001";
            case CHANGE_CLASSIFICATION_SCHEME:
                return "00000003-0008-9000-0000-000000000082";
            case CHANGE_RETENTION_POLICY:
                return "00000003-0008-9000-0000-000000000039";
            case CREATE_FOLDER:
                return "00000003-0008-9000-0000-000000000027";
            // DELETE shares its ID with DELETE_FOLDER below.
            case DELETE:
                return "00000003-0008-9000-0000-000000000005";
            case DELETE_COMMENT_ITEM:
                return "00000002-0008-9000-0000-000000000003";
            case DELETE_FOLDER:
                return "00000003-0008-9000-0000-000000000005";
            case DELETE_FOREIGN_COMMENT_ITEM:
                return "00000002-0008-9000-0000-000000000004";
            case DELETE_FOREIGN_RATING_AND_LIKE_ITEMS:
                return "00000002-0008-9000-0000-000000000006";
            // EDIT shares its ID with UPDATE_FOLDER below.
            case EDIT:
                return "00000003-0008-9000-0000-000000000004";
            case EDIT_COMMENT_ITEM:
                return "00000002-0008-9000-0000-000000000002";
            case EDIT_FOLDER_DESCRIPTORS:
                return "00000003-0008-9000-0000-000000000037";
            case EDIT_FOREIGN_COMMENT_ITEM:
                return "00000002-0008-9000-0000-000000000007";
            case REASSIGN_ARCHIVE_FOLDER_CLASS:
                return "00000003-0008-9000-0000-000000000041";
            case SUBSCRIBE_NOTIFICATION:
                return "00000028-0008-9000-0000-000000000003";
            case UPDATE_FOLDER:
                return "00000003-0008-9000-0000-000000000004";
            case USE_RATING_AND_LIKE_ITEMS:
                return "00000002-0008-9000-0000-000000000005";
            case VIEW_FOLDER_CONTENTS:
                return "00000003-0008-9000-0000-000000000003";
            case SET_PRIMARY_PARENT:
                return "00000003-0008-9000-0000-000000000087";
            case FREEZE:
                return "00000003-0008-9000-0000-000000000074";
            case UNFREEZE:
                return "00000003-0008-9000-0000-000000000073";
            case VIEW_REMOVED_FOLDER:
                return "00000003-0008-9000-0000-000000000088";
            case IGNORE_PARENT_RIGHTS:
                return "00000003-0008-9000-0000-000000000118";
        }
        return null;
    }
    
    /**
     * Always null: no folder right here carries a second permission ID.
     */
    @Override
    public String getSecondaryPermission(RecordInstanceRight right)
    {
        return null;
    }
}
