/*
 * KPI configuration with a system, category, type, base name, fetch interval, lifetime in days,
 * internal and active flags, and a list of Attribute entries.
 */
package com.sytavia.sedna.client.model;

import java.util.List;

public interface SysEvtKPIConfiguration extends SysEvtConfiguration {
   public String getDefinitionId();

   public void setDefinitionId(String definitionId);

   public KPISystem getSystem();

   public void setSystem(KPISystem system);

   public KPICategory getCategory();

   public void setCategory(KPICategory kpiCategory);

   public String getBaseName();

   public void setBaseName(String baseName);

   public String getDescription();

   public void setDescription(String description);

   public KPIType getKpiType();

   public void setKpiType(KPIType kpiType);

   public int getFetchInterval();

   public void setFetchInterval(int fetchInterval);

   public int getLifetimeInDays();

   public void setLifetimeInDays(int lifetimeInDays);

   public boolean isInternal();

   public void setInternal(boolean internal);

   public List<Attribute> getAttributes();

   public void setAttributes(List<Attribute> attributes);

   public boolean isActive();

   public void setActive(boolean active);

   /**
    * Read-only here: unlike the other properties, it has no setter.
    */
   public int getNumber();

   /**
    * Fixes name and modifiable at construction; only active can change afterwards, so entries in
    * the attribute list can be toggled in place.
    */
   public static class Attribute {
      private final String name;
      private final boolean modifiable;
      private boolean active;

      public Attribute(String name, boolean modifiable, boolean active) {
         this.name = name;
         this.modifiable = modifiable;
         this.active = active;
      }

      public String getName() {
         return name;
      }

      public boolean isModifiable() {
         return modifiable;
      }

      public boolean isActive() {
         return active;
      }

      /**
       * Changes active whatever the modifiable flag says; this class only reports that flag and
       * does not enforce it.
       */
      public void setActive(boolean active) {
         this.active = active;
      }
   }

}
