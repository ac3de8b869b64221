/*
 * Tests the converters made by DescriptorConverterFactory. The full converter reads descriptor
 * values off document and task beans and returns local strings or objects, resolving references
 * through an archive configuration. That configuration is a dynamic proxy fed from a map each test
 * supplies. The simple converter turns raw stored strings into local strings by data type and
 * value type. Each test builds its own converter, so no state passes between tests.
 */
package de.sytavia.doxis4.descriptor.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.IDescriptorConverter;
import de.sytavia.doxis4.descriptor.ISimpleDescriptorConverter;
import de.sytavia.doxis4.descriptor.bean.ContentRepositoryInfoObject;
import de.sytavia.doxis4.descriptor.bean.DocumentInfoObject;
import de.sytavia.doxis4.descriptor.bean.TaskInfoObject;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.util.AttributeDataType;
import de.sytavia.doxis4.descriptor.util.AttributeValueType;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;
import de.sytavia.doxis4.migration.commons.IdConverter;

import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;
import org.junit.jupiter.api.Test;

class DescriptorConverterTest
{
  /**
   * Content repository id set on the documents; the proxy key for the repository lookup is built
   * from it.
   */
  private static final String CR_ID = "00000004-0000-0000-0000-000000000001";

  /** Archive configuration answering lookups "method:firstArgument" from the map, null otherwise. */
  private static IArchiveConfiguration archive(Map<String, Object> answers)
  {
    // A call is answered by the map entry under the method name, a colon and the first argument,
    // so "findContentRepositoryById:" plus CR_ID finds the repository and any other call yields
    // null. Only calls with at least one argument can be answered, because a proxy receives a null
    // argument array for a call without arguments.
    return (IArchiveConfiguration) Proxy.newProxyInstance(IArchiveConfiguration.class.getClassLoader(),
        new Class<?>[] { IArchiveConfiguration.class }, (proxy, method, args) -> answers.get(method.getName() + ":" + args[0]));
  }

  private static IDescriptorConverter<DocumentInfoObject> converter(Map<String, Object> answers)
  {
    return new DescriptorConverterFactory<DocumentInfoObject>().createDescriptorConverter(Locale.GERMAN, archive(answers));
  }

  @Test
  void convertsDescriptorsOfADocumentToLocalStrings() throws Exception
  {
    IDescriptorConverter<DocumentInfoObject> converter = converter(Map.of("findContentRepositoryById:" + CR_ID,
        new ContentRepositoryInfoObject("Invoices", "Invoices 2024", "INV")));
    DocumentInfoObject document = new DocumentInfoObject();
    document.setContentRepositoryId(CR_ID);
    document.setLifecycleStateName("FROZEN");
    // The owner id is built by IdConverter from legacy parts; converting it back to a local string
    // is expected to give the first part in lower case.
    document.setOwnerId(IdConverter.getInstance().createId("00000000000004D2", "0000000000000001", 536870913L));

    // The Database descriptor is resolved through the repository lookup; the expected string is
    // the first of the three the repository bean was built with.
    assertEquals("Invoices", converter.convertToLocal(document, InternalDescriptorName.Database));
    // The lifecycle state FROZEN is expected as its German display text.
    assertEquals("Eingefroren", converter.convertToLocal(document, InternalDescriptorName.Mutability));
    // the owner migrated from the legacy system is shown with its legacy id
    assertEquals("00000000000004d2", converter.convertToLocal(document, InternalDescriptorName.OwnerID));
    // an owner that was never migrated keeps its id
    document.setOwnerId("3f2c1a0e-7d4b-4c2a-9e1f-5a6b7c8d9e0f");
    assertEquals("3f2c1a0e-7d4b-4c2a-9e1f-5a6b7c8d9e0f", converter.convertToLocal(document, InternalDescriptorName.OwnerID));
  }

  /** The value zero, filed with leading zeros or as an encoded signed number, is shown as 0. */
  @Test
  void showsTheValueZeroOfANumberDescriptor() throws Exception
  {
    ISimpleDescriptorConverter converter = DescriptorConverterFactory.createSimpleConverter(Locale.GERMAN);
    assertEquals("0", converter.convertToLocal("000", AttributeDataType.STRING, AttributeValueType.numberleadingzero));
    assertEquals("0", converter.convertToLocal("Pjjj", AttributeDataType.STRING, AttributeValueType.signednumberleadingzero));
  }

  /** Outside Germany a date-time is shown year-first with colons between the time fields. */
  @Test
  void showsADateTimeYearFirstOutsideGermany() throws Exception
  {
    ISimpleDescriptorConverter converter = DescriptorConverterFactory.createSimpleConverter(Locale.GERMAN);
    // The 17 stored digits read as year 2024, month 01, day 02, hours 03, minutes 04, seconds 05
    // and milliseconds 006, and come back in that order with dashes, a space, colons and a dot.
    assertEquals("2024-01-02 03:04:05.006", converter.convertToLocal("20240102030405006", AttributeDataType.DATETIME, AttributeValueType.any));
  }

  /** The status value of a task is the same bit value as object and as local string. */
  @Test
  void givesTheStatusValueOfATaskAsTheSameBitValueInBothForms() throws Exception
  {
    // The empty answer map shows that the task status needs no archive lookup.
    IDescriptorConverter<TaskInfoObject> converter = new DescriptorConverterFactory<TaskInfoObject>().createDescriptorConverter(Locale.GERMAN, archive(Map.of()));
    TaskInfoObject task = new TaskInfoObject();
    task.setTaskStatusOrdinal(2);
    // Ordinal 2 is expected as 4, which is one shifted left by two places, both as a string and as
    // an Integer.
    assertEquals("4", converter.convertToLocal(task, InternalDescriptorName.TaskStatusValue));
    assertEquals(4, converter.convertToObject(task, InternalDescriptorName.TaskStatusValue));
  }

  @Test
  void refusesADescriptorWhoseLookupFindsNothing()
  {
    DocumentInfoObject document = new DocumentInfoObject();
    document.setContentRepositoryId(CR_ID);
    // With an empty map the repository lookup answers null, which the converter is expected to
    // report as MatchNotFoundException instead of returning a value.
    assertThrows(MatchNotFoundException.class, () -> converter(Map.of()).convertToLocal(document, InternalDescriptorName.Database));
  }
}
