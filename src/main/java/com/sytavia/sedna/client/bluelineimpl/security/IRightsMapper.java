/*
 * Two-way mapping between a right type T and permission ID strings, plus a numeric index for each
 * right.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

public interface IRightsMapper<T>
{

    public long getRightIndex(T right);
    public T getRight(String permissionID, T dummy);
    public String getPermission(T right);
    public String getSecondaryPermission(T right);
    /**
     * Resolves the ID through getRight and returns -1 for an unknown ID. The shown mappers return
     * 0 for getRightIndex(null).
     */
    default public long getRightIndex(String permissionID)
    {
        T right = getRight(permissionID, null);
        return right==null ? -1 : getRightIndex(right);        
    }
}
