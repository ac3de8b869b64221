package standin.server;

import com.sytavia.sedna.base.retention.DurationRounding;
import com.sytavia.sedna.base.retention.DurationUnit;
import com.sytavia.sedna.base.retention.ExpiryStatus;
import com.sytavia.sedna.base.retention.RetentionBaseDateDefinition;
import com.sytavia.sedna.base.retention.RetentionRuleAssociationUsageType;
import com.sytavia.sedna.services.transfer.xf.types.EntityData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleEntityTypeAssociationData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.ws.SchemaServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.SchemaServiceWS;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;

/**
 * The retention of the stand-in for the server (used for tests and trials): the retention rules
 * assigned to entity types, and the retention dates of a new entity (a document, say). Its rule is
 * the one it names as its primary rule, or else the one its type has the server apply; from the
 * rule's base date (the entity's retention base date or the instance date of its first version)
 * the minimum and maximum durations, rounded as the rule says, give the dates from which the
 * entity may and before which it may not be disposed of.
 */
final class Retention {
  /** The additional properties of an entity that hold its retention. */
  static final String BASE_DATE = "00000002-0002-9000-0000-000000000066";
  private static final String MIN_EXPIRY = "00000002-0002-9000-0000-000000000067";
  private static final String MAX_EXPIRY = "00000002-0002-9000-0000-000000000068";
  static final String CALCULATION_DATE = "00000002-0002-9000-0000-000000000069";
  private static final String EXPIRY_STATUS = "00000002-0002-9000-0000-000000000071";
  static final String PRIMARY_RULE = "00000002-0002-9000-0000-000000000072";

  private final Store store;
  /** The retention rule associations of the entity types, by the types' ids. */
  private final Map<String, EntityTypeExtensionData> extensions = new HashMap<>();

  Retention(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    dispatcher.registerForSession(SchemaServiceWS.class, "findEntityTypeExtensionData", call -> extensions.get(call.string(1)));
    // the associations of each type, by their states: created or changed, or deleted
    dispatcher.registerForSession(SchemaServiceManagementWS.class, "updateRetentionRuleAssociations", call -> {
      final EntityTypeExtensionData[] changes = (EntityTypeExtensionData[]) call.args[1];
      final EntityTypeExtensionData[] results = new EntityTypeExtensionData[changes.length];
      for (int i = 0; i < changes.length; i++) {
        results[i] = associated(changes[i]);
      }
      return results;
    });
    store.onPut(object -> {
      if (object instanceof EntityData && !((EntityData) object).hasAdditionalProperty(CALCULATION_DATE)) retain((EntityData) object);
    });
  }

  private EntityTypeExtensionData associated(EntityTypeExtensionData changes) throws Exception {
    final EntityTypeExtensionData extension = extensions.computeIfAbsent(changes.getId(), typeId -> {
      final EntityTypeExtensionData created = new EntityTypeExtensionData();
      created.setId(typeId);
      created.setAssociations(new LinkedHashSet<>());
      return created;
    });
    for (final RetentionRuleEntityTypeAssociationData association : changes.getAssociations()) {
      store.get(association.getRetentionRuleId(), RetentionRuleData.class);
      extension.getAssociations().removeIf(stored -> Objects.equals(stored.getRetentionRuleId(), association.getRetentionRuleId()));
      if (association.getState() != TOState.DELETE && association.getState() != TOState.REMOVE) {
        association.setEntityTypeId(changes.getId());
        Dtos.prepareNew(association, null, new Date());
        extension.getAssociations().add(association);
      }
    }
    Dtos.touch(extension, new Date());
    return extension;
  }

  /** Gives a new entity the retention dates of its rule, if it has one. */
  private void retain(EntityData entity) {
    String ruleId = entity.getAdditionalPropertySingleValue(PRIMARY_RULE, String.class);
    final EntityTypeExtensionData extension = extensions.get(entity.getEntityTypeId());
    if (ruleId == null && extension != null) {
      for (final RetentionRuleEntityTypeAssociationData association : extension.getAssociations()) {
        if (association.getUsageType() == RetentionRuleAssociationUsageType.SERVER_DEFAULT
            || association.getUsageType() == RetentionRuleAssociationUsageType.ALWAYS_RETAINED) {
          ruleId = association.getRetentionRuleId();
        }
      }
    }
    final Object rule = ruleId == null ? null : store.find(ruleId);
    if (!(rule instanceof RetentionRuleData)) return;
    final RetentionRuleData retentionRule = (RetentionRuleData) rule;
    final Date baseDate = entity.getAdditionalPropertyOldSednaTimestamp(BASE_DATE);
    final RetentionBaseDateDefinition definition = retentionRule.getRetentionBaseDateDefinition();
    final boolean fromBaseDate = definition == RetentionBaseDateDefinition.USE_RETENTION_BASE_DATE
        || definition == RetentionBaseDateDefinition.USE_RETENTION_BASE_DATE_OR_INSTANCE_DATE_OF_FIRST_VERSION && baseDate != null;
    final Date firstInstance = entity.getFirstInstanceDate() != null ? entity.getFirstInstanceDate()
        : entity.getInstanceDate() != null ? entity.getInstanceDate() : entity.getCreationDate();
    final LocalDate base = (fromBaseDate ? baseDate : firstInstance).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    entity.setAdditionalProperty(PRIMARY_RULE, retentionRule.getId());
    entity.setAdditionalPropertyOldSednaTimestamp(MIN_EXPIRY, expiry(base, retentionRule.getMinDurationCount(), retentionRule.getMinDurationUnit(),
        retentionRule.getMinDurationRounding()));
    entity.setAdditionalPropertyOldSednaTimestamp(MAX_EXPIRY, expiry(base, retentionRule.getMaxDurationCount(), retentionRule.getMaxDurationUnit(),
        retentionRule.getMaxDurationRounding()));
    entity.setAdditionalPropertyOldSednaTimestamp(CALCULATION_DATE, new Date());
    entity.setAdditionalProperty(EXPIRY_STATUS, ExpiryStatus.SIMPLE.name());
  }

  /** The base date plus the duration, rounded up to the start of the next day, month or year. */
  private static Date expiry(LocalDate base, int count, DurationUnit unit, DurationRounding rounding) {
    LocalDate date = unit == DurationUnit.YEARS ? base.plusYears(count) : unit == DurationUnit.MONTHS ? base.plusMonths(count) : base.plusDays(count);
    if (rounding == DurationRounding.NEXT_DAY) date = date.plusDays(1);
    if (rounding == DurationRounding.NEXT_MONTH) date = date.withDayOfMonth(1).plusMonths(1);
    if (rounding == DurationRounding.NEXT_YEAR) date = date.withDayOfYear(1).plusYears(1);
    return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
  }
}
