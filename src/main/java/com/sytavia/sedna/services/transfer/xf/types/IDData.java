/*
 * Pairs a string uuid with a numeric id and adds both to the toString properties inherited from
 * DTO.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Iterator;

public class IDData extends DTO {
   private static Property[] TO_STRING_PROPERTIES = new Property[]{new Property<IDData>() {
      public Object getValue(IDData bean) throws Exception {
         return bean.getUuid();
      }
   }, new Property<IDData>() {
      public Object getValue(IDData bean) throws Exception {
         long n = bean.getNumericId();
         // Negative ids are reported as null, so -1 yields null and 0 yields Long 0. An unset
         // numericId is 0, not negative.
         return n < 0L?null:Long.valueOf(n);
      }
   }};
   private String uuid;
   private long numericId;

   public IDData() {
   }

   public String getUuid() {
      return this.uuid;
   }

   public void setUuid(String uuid) {
      this.uuid = uuid;
   }

   public long getNumericId() {
      return this.numericId;
   }

   public void setNumericId(long numericId) {
      this.numericId = numericId;
   }

   protected Iterator<Property> getToStringProperties() {
      return this.concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
   }
}
