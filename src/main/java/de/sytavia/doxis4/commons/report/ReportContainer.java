/*
 * Keeps report values in a string-keyed map and turns that map into gzip-compressed Java
 * serialization bytes and back. Both fields are transient, so the writeObject and readObject hooks
 * carry only the compressed byte array through an enclosing stream. getData and setData expose the
 * same byte format, so a container can be rebuilt from stored bytes. Writing throws an IOException
 * when a stored value is not serializable.
 */
package de.sytavia.doxis4.commons.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ReportContainer implements Serializable {
   private static final long serialVersionUID = 8205574591935564208L;
   
   /**
    * Default serialization skips this field because it is transient. readFromByteArray sets it to
    * null when data is null, and after that the accessors throw NullPointerException.
    */
   private transient Map<String, Object> infoMap = new HashMap<>();
   private transient byte[] data = null;
   
   
   public void setValue(String key, Object value) {
      this.infoMap.put(key, value);
   }
   
   public Object getObjectValue(String key) {
      return infoMap.get(key);
   }
   
   /**
    * The unchecked cast is erased, so a wrong type surfaces as a ClassCastException at the
    * caller's assignment.
    */
   public <O> O getValue(String key) {
      return (O) infoMap.get(key);
   }
   
   public String getStringValue(String key) {
      Object value = infoMap.get(key);
      
      if (value == null) {
         return "";
         
      } else {
         return (value instanceof String)
                     ? (String) value
                     : value.toString();
      }
      
   }
   
   private void writeToByteArray() throws IOException {
      
      if (this.infoMap != null) {
         
         try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // the GZIP stream has to be closed before the bytes are complete
            try (GZIPOutputStream  gzos = new GZIPOutputStream(baos);
                     ObjectOutputStream oos = new ObjectOutputStream(gzos)) {
               oos.writeObject(infoMap);
            }
            
            this.data = baos.toByteArray();
         }
      } else {
         this.data = null;
      }
      
   }
   
   @SuppressWarnings("unchecked")
   private void readFromByteArray() throws IOException, ClassNotFoundException {
      
      if (this.data != null) {
         
         try (ByteArrayInputStream bais = new ByteArrayInputStream(data);
                   GZIPInputStream gzis = new GZIPInputStream(bais);
                   ObjectInputStream ois = new ObjectInputStream(gzis)) {
            infoMap = (Map<String, Object>) ois.readObject();
         }
         
      } else {
         infoMap = null;
      }
      
   }
   
   
   /**
    * With both fields transient, defaultWriteObject adds nothing of its own. The freshly
    * compressed bytes follow as one object, and readObject must read them back in the same order.
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
      out.defaultWriteObject();
      writeToByteArray();
      out.writeObject(this.data);
   }
   
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      this.data = (byte[]) in.readObject();
      readFromByteArray();
   }
   
   /**
    * Null bytes leave the map null. Bytes that are not gzip data throw an IOException after data
    * has already been replaced.
    */
   public final void setData(byte[] data) throws IOException, ClassNotFoundException {
      this.data = data;
      readFromByteArray();
   }
   
   /**
    * Recompresses the current map on every call and returns null while the map is null.
    */
   public final byte[] getData() throws IOException {
      this.writeToByteArray();
      return this.data;
   }
   
}
