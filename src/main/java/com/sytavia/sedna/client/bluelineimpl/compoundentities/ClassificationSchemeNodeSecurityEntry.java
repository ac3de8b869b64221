/*
 * Holds one security entry of a classification scheme node and translates between long bitmask
 * arrays and ClassificationSchemeNodeRight values. Permission IDs and right indexes are mapped
 * through the session's rights mapper.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.security.ClassificationSchemeNodeRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

public class ClassificationSchemeNodeSecurityEntry extends ExtSecurityEntry<ClassificationSchemeNodeRight>{

  protected ClassificationSchemeNodeSecurityEntry(Session session, Ace ace, boolean isDelegate) {
    super(session, ace, isDelegate);
  }

  protected ClassificationSchemeNodeSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<ClassificationSchemeNodeRight> rights){
      super(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
  }

  @Override
  protected ClassificationSchemeNodeRight[] getRightsArray(long[] rights) {
    // A null mask yields no rights.
    if (rights == null) {
      return new ClassificationSchemeNodeRight[0];
    }
    List<ClassificationSchemeNodeRight> rightMask = new ArrayList<ClassificationSchemeNodeRight>();

    for (ClassificationSchemeNodeRight right : ClassificationSchemeNodeRight.values()) {
      // The container index chooses which long of the array holds the right's bit. The array must
      // be long enough for every container index, or the lookup throws.
      long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
      if ((rights[(int)partNumber] & right.getClientValue()) > 0) {
        rightMask.add(right);
      }
    }
    ClassificationSchemeNodeRight[] rightArray = new ClassificationSchemeNodeRight[rightMask.size()];
    // An empty list already yields a zero-length array, so the copy is skipped.
    if (!rightMask.isEmpty()){
      rightMask.toArray(rightArray);
    }
    return rightArray;
  }

  @Override
  protected ClassificationSchemeNodeRight getRight(String permissionID, boolean classRight) {
    // Passes ADD_CHILD_NODE as the mapper's second argument; the classRight argument is not used.
    return getSession().getClassificationSchemeNodeRightsMapper().getRight(permissionID, ClassificationSchemeNodeRight.ADD_CHILD_NODE);
  }

  @Override
  protected long getRightIndex(ClassificationSchemeNodeRight right) {
    // This is the same index that ClassificationSchemeNode.hasRight sends to the cache and the
    // security manager.
    return getSession().getClassificationSchemeNodeRightsMapper().getRightIndex(right);
  }


}
