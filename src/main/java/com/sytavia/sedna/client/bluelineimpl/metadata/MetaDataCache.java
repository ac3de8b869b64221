package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;

import java.util.HashMap;

/**
 * Lookup by id and by name for objects that must implement CacheableObject; any other object makes
 * addObject throw.
 */
public class MetaDataCache<T>
{
  private T[] objects;

  private ISession session;

  private HashMap<String, T> nameMap;

  private HashMap<String, T> idMap;

  public MetaDataCache(ISession session, T[] objects)
  {
    this.objects = objects;
    this.session = session;
    idMap = new HashMap<String, T>();
    nameMap = new HashMap<String, T>();
    if(objects != null)
    {
      for(T object : objects)
      {
        addObject(object);
      }
    }
  }

  /**
   * Returns the constructor's array. addObject never adds to it.
   */
  public T[] getObjects()
  {
    return objects;
  }

  public T getObject(String id)
  {
    // Returns null both for unknown ids and for ids marked not available. containsID tells the two
    // apart.
    return idMap.get(id);
  }

  public T getObjectByName(String name)
  {
    return nameMap.get(name);
  }

  public void addObject(T object)
  {
    if(object instanceof CacheableObject)
    {
      CacheableObject cacheobj = (CacheableObject)object;
      // ID-Mapping
      String key = cacheobj.getID();
      if(key != null)
      {
        idMap.put(key, object);
      }
      // Name-Mapping relative
      key = cacheobj.getName();
      // Relative and fully qualified names share one map. A later object with the same name
      // replaces the earlier one.
      if(key != null)
      {
        nameMap.put(key, object);
      }
      // Name-Mapping absolute
      key = cacheobj.getFullyQualifiedName();
      if(key != null)
      {
        nameMap.put(key, object);
      }
    }
    else
      throw new SEDNAMetaDataException("Cannot store object of class \"" + object.getClass().getName() + "\" to cache.");
  }

  /**
   * @return Returns the session.
   */
  public ISession getSession()
  {
    return session;
  }

  /**
   * Check if an object with the specified ID has been loaded or if the ID is
   * marked as not available
   * 
   * @param id ID to check
   * @return <code>true</code> if an object with the specified ID has been
   * loaded or if the ID is marked as not available
   */
  public boolean containsID(String id)
  {
    return idMap.containsKey(id);
  }

  /**
   * Mark an ID as not available
   * 
   * @param id ID to mark
   */
  public void markNotAvailable(String id)
  {
    // Stores null under the id, so containsID turns true while getObject still returns null.
    idMap.put(id, null);
  }
}
