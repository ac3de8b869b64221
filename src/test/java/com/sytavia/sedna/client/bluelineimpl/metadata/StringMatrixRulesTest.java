/*
 * Builds global value lists over a matrix held in memory through GlobalValueListBuilder, wraps
 * them in FilterableStringMatrix, and checks reads, filters and a commit. MemoryXML keeps the XML
 * in a one-element array that every access created from it shares. A commit through a modifiable
 * copy therefore rewrites the same array, which the test parses again to see what was stored.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.metaDataComponents.VirtualType;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix.FilterableStringMatrix;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;

import de.sytavia.doxis4.commons.clients.MetaDataContext;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListBuilder;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.ModifiableGlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.common.DataAccess;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.xml.AbstractXMLDataAccess;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * The rules string matrices rest on, without a server: filtering by prefix, wildcard and regular
 * expression, cells inherited from above, translations, and changes written back into the
 * matrix's XML.
 */
class StringMatrixRulesTest {

  /** The XML of a matrix kept in memory (shared by the accesses created from one another). */
  private static final class MemoryXML extends AbstractXMLDataAccess<BluelineMetaDataContext> {
    /**
     * A single slot shared by every access that create makes from this one, so storeDocument
     * through any of them changes what all of them retrieve.
     */
    private final String[] stored;

    MemoryXML(String xml) {
      this(new String[] {xml});
    }

    private MemoryXML(String[] stored) {
      this.stored = stored;
    }

    @Override
    public DataAccess create(BluelineMetaDataContext context) {
      return new MemoryXML(stored);
    }

    /**
     * Parses the current slot into the inherited document field on each call. Any parse failure is
     * rethrown as GlobalValueListException, the exception the lists raise themselves.
     */
    @Override
    public void retrieveDocument(BluelineMetaDataContext context) {
      try {
        document = DOMUtil.getDocumentBuilder().parse(new InputSource(new StringReader(stored[0])));
      } catch (Exception e) {
        throw new GlobalValueListException(e);
      }
    }

    @Override
    public void storeDocument(BluelineMetaDataContext context) {
      try {
        // Serializes the inherited document back into the shared slot, which is the only place a
        // commit leaves its result.
        stored[0] = DOMUtil.toString(document);
      } catch (Exception e) {
        throw new GlobalValueListException(e);
      }
    }

    @Override
    public String getNameSpaceId() {
      return null;
    }
  }

  /**
   * Column 0 inherits cell values, so rows 1 and 3, which have no country entry, show the country
   * of the nearest row above: Germany for row 1 and Austria for row 3. Only row 0 has
   * translations, for language 1036 on the country and language 1031 on the city.
   */
  private static final String CITIES = "<StringMatrix Name=\"cities\" GUID=\"m1\" RowCount=\"4\" ColCount=\"2\" Version=\"1\">"
      + "<Column Index=\"0\" Key=\"country\" InheritCellValues=\"1\"/><Column Index=\"1\" Key=\"city\"/><Entries>"
      + "<Entry Row=\"0\" Col=\"0\" Value=\"Germany\"><Translation LangID=\"1036\" Value=\"Allemagne\"/></Entry>"
      + "<Entry Row=\"0\" Col=\"1\" Value=\"Cologne\"><Translation LangID=\"1031\" Value=\"Köln\"/></Entry>"
      + "<Entry Row=\"1\" Col=\"1\" Value=\"Munich\"/>"
      + "<Entry Row=\"2\" Col=\"0\" Value=\"Austria\"/><Entry Row=\"2\" Col=\"1\" Value=\"Vienna\"/>"
      + "<Entry Row=\"3\" Col=\"1\" Value=\"Graz\"/></Entries></StringMatrix>";

  @SuppressWarnings("unchecked")
  private static GlobalValueList<StringMatrix, BluelineMetaDataContext> list(MemoryXML xml) {
    return new GlobalValueListBuilder().buildXMLRelatedGlobalValueList("m1", null, xml, (namespace, name, context) -> "ns/" + name,
        BluelineMetaDataContext.NO_CONTEXT);
  }

  private static IFilterableMatrix matrix(GlobalValueList<StringMatrix, BluelineMetaDataContext> list) {
    return new FilterableStringMatrix(null, "system", VirtualType.NONE, list);
  }

  @Test
  void filtersRowsByPrefixWildcardAndRegularExpressionWithInheritedCells() {
    final IFilterableMatrix cities = matrix(list(new MemoryXML(CITIES)));
    assertEquals(List.of(List.of("Germany", "Cologne"), List.of("Germany", "Munich"), List.of("Austria", "Vienna"), List.of("Austria", "Graz")),
        cities.getRows());
    // Each filter value matches a column by prefix without regard to case: ger and m keep only
    // Germany, Munich, because Cologne does not start with m. The wildcard *STRIA matches Austria
    // at the end, again regardless of case.
    assertEquals(List.of(List.of("Germany", "Munich")), cities.filter(Arrays.asList("ger", "m")).getRows());
    assertEquals(List.of(List.of("Austria", "Vienna"), List.of("Austria", "Graz")), cities.filter(Arrays.asList("*STRIA")).getRows());
    // The regular expression must match the whole value in column 1: C.* keeps Cologne but not
    // Munich.
    assertEquals(List.of(List.of("Germany", "Cologne")), cities.filterByRegexp(Arrays.asList(null, "C.*")).getRows());
    // Searches column 1 and returns column 1: Munich and Graz end in h or z, while Cologne and
    // Vienna do not.
    assertEquals(List.of("Munich", "Graz"), cities.getCellValuesByRegexp(1, 1, ".*[hz]"));
    // Filters chain: the Germany rows are Cologne and Munich, and both contain n, which gives 2.
    assertEquals(2, cities.filter(Arrays.asList("Germany")).filter(Arrays.asList(null, "*n*")).getRowCount());
    assertThrows(GlobalValueListException.class, () -> cities.filterByRegexp(Arrays.asList("(")));
  }

  @Test
  void keepsTranslationsAndWritesChangesIntoTheXML() {
    final MemoryXML xml = new MemoryXML(CITIES);
    final GlobalValueList<StringMatrix, BluelineMetaDataContext> list = list(xml);
    // The arguments are the language, column, row and two flags. Language 1031 has Köln for row 0,
    // and language 1036 has no city translation, so that call falls back to Cologne. The inherited
    // country of row 1 brings its 1036 translation Allemagne with it.
    assertEquals("Köln", list.getValue(1031, 1, 0, false, true, new MetaDataContext[0]));
    assertEquals("Cologne", list.getValue(1036, 1, 0, false, true, new MetaDataContext[0]));
    assertEquals("Allemagne", list.getValue(1036, 0, 1, false, true, new MetaDataContext[0]));
    // With the flags the other way round, Munich's missing translation gives null instead of the
    // base value.
    assertEquals(null, list.getValue(1031, 1, 1, true, false, new MetaDataContext[0]));

    final ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext> copy =
        (ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) list.getModifiableCopy(BluelineMetaDataContext.NO_CONTEXT);
    // Removing row 1 drops Munich and moves Vienna and Graz up to rows 1 and 2; appendRow then
    // adds row 3, which is filled with Switzerland and Bern. With inheritance turned off, the
    // empty country of Graz reads as null.
    copy.removeRow(1);
    copy.appendRow();
    copy.setValue(0, 3, "Switzerland", true);
    copy.setValue(1, 3, "Bern", false);
    copy.setTranslation(1, 3, 1036, "Berne");
    copy.getModifiableColumn(0).setInheritCellValues(false);
    copy.commit(BluelineMetaDataContext.NO_CONTEXT);

    // The list is rebuilt from the XML that commit wrote, so these checks show that the changes
    // were stored and not only held by the copy.
    final GlobalValueList<StringMatrix, BluelineMetaDataContext> reread = list(new MemoryXML(xml.stored[0]));
    assertEquals(List.of(List.of("Germany", "Cologne"), List.of("Austria", "Vienna"), Arrays.asList(null, "Graz"), List.of("Switzerland", "Bern")),
        matrix(reread).getRows());
    assertEquals("Berne", reread.getValue(1036, 1, 3, true, false, new MetaDataContext[0]));
    // The matrix has only columns 0 and 1, so column 2 is refused.
    assertThrows(GlobalValueListException.class, () -> copy.setValue(2, 0, "x", false));
  }
}
