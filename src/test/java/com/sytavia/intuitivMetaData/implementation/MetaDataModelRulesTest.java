/*
 * Checks the client metadata model classes built from XML strings, with no server involved.
 * TranslatedObject2 looks up a text first among its direct translations, then in the dictionary
 * that the session returns as its language, and otherwise returns the key. ColorDescriptor
 * converts between colors, indexes and strings. QueryViewWrapper and DescriptorMappingTable read
 * their ranges, controls and mappings from attributes and child elements.
 */
package com.sytavia.intuitivMetaData.implementation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.DescriptorMappingAttributeType;
import com.sytavia.intuitivMetaData.implementation.component.ColorDescriptor;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Base64;

import org.junit.jupiter.api.Test;

/**
 * The rules of the client metadata model read from its XML: translations given directly or by the
 * session's dictionary, colors, search ranges, and the parts of definitions read from child
 * elements.
 */
class MetaDataModelRulesTest {

  /** A session whose language is the dictionary. */
  private static ISession session(Dictionary dictionary) {
    // A dynamic proxy answers getLanguage with the given dictionary and every other call with
    // null, which is all that getTranslatedText needs here.
    return (ISession) Proxy.newProxyInstance(ISession.class.getClassLoader(), new Class<?>[] {ISession.class},
        (proxy, method, args) -> "getLanguage".equals(method.getName()) ? dictionary : null);
  }

  @Test
  void translatesDirectlyThenByTheDictionaryOfTheSessionAndWritesTranslationsBack() {
    final Dictionary german = new Dictionary("system", "<Dictionary LangID=\"7\" SubLangID=\"1\"><Entry Key=\"invoices\" Value=\"Fakturen\"/>"
        + "</Dictionary>", "de", "d1");
    final TranslatedObject2 object = new TranslatedObject2();
    object.initializeDirectTranslations(DOMUtil.getRootElement("<Class><Translation LangID=\"1031\" Property=\"Name\" Value=\"Rechnungen\"/>"
        + "<Translation LangID=\"1036\" Property=\"Name\" Value=\"Factures\"/></Class>"));
    // Name has a direct translation tagged for this dictionary's language, so it wins over the
    // dictionary entry.
    assertEquals("Rechnungen", object.getTranslatedText(session(german), "Name", "invoices"));
    // Title has no direct translation, so the dictionary's entry for the key invoices gives
    // Fakturen.
    assertEquals("Fakturen", object.getTranslatedText(session(german), "Title", "invoices"));
    // With no language, the key comes back unchanged.
    assertEquals("invoices", object.getTranslatedText(session(null), "Name", "invoices"));

    // The quotes, the ampersand and the angle brackets check that the text is escaped when it is
    // written out and unescaped when it is read back.
    object.addDirectTranslation(german, "Title", "\"Rechnungen\" & <Belege>");
    final TranslatedObject2 reread = new TranslatedObject2();
    // The written translations are wrapped in a Class element and parsed again as a fresh object.
    reread.initializeDirectTranslations(DOMUtil.getRootElement("<Class>" + object.getXMLRepresentation() + "</Class>"));
    assertEquals("\"Rechnungen\" & <Belege>", reread.getTranslatedText(session(german), "Title", "invoices"));
    // The Name translation read from the original XML survives the round trip next to the added
    // Title.
    assertEquals("Rechnungen", reread.getDirectTranslation(german, "Name"));
  }

  @Test
  void readsColorsAsARGBValuesOrSystemColorIndexes() {
    // An RGB color gives an index, and the string of that index must turn back into the same
    // color.
    final long index = new ColorDescriptor(new Color(10, 20, 30)).getAppMetaDataIndex();
    assertEquals(new Color(10, 20, 30), new ColorDescriptor(String.valueOf(index), null, Color.BLACK).getColor());
    // The index 15 yields the gray (240, 240, 240).
    assertEquals(new Color(240, 240, 240), new ColorDescriptor(Long.valueOf(15L)).getColor());
    // A string that is not a number falls back to the given default color.
    assertEquals(Color.WHITE, new ColorDescriptor("not a color", null, Color.WHITE).getColor());
    // 99 is a number, yet it still yields the default.
    assertEquals(Color.WHITE, new ColorDescriptor("99", null, Color.WHITE).getColor());
    // The bytes 5, 0, 0, 0 read as the index 5, so the first byte is the lowest.
    final String base64 = Base64.getEncoder().encodeToString(new byte[] {5, 0, 0, 0});
    assertEquals(5L, new ColorDescriptor(base64, null).getAppMetaDataIndex());
  }

  @Test
  void readsSearchRangesComponentsAndMappingsFromTheirElements() throws Exception {
    final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    // Range type 4 with both bounds is a closed range; the three controls mix two Control elements
    // and one ExternalControl.
    final QueryViewWrapper fixed = new QueryViewWrapper(DOMUtil.getRootElement("<QueryDlgDefinition SearchRangeType=\"4\" "
        + "SearchRangeStart=\"20200101000000\" SearchRangeEnd=\"20201231235959\"><Control GUID=\"a\"/><ExternalControl GUID=\"b\"/>"
        + "<Control GUID=\"c\"/></QueryDlgDefinition>"), null, null, null, null, null);
    assertEquals(format.parse("20200101000000"), fixed.getQueryFrom());
    assertEquals(format.parse("20201231235959"), fixed.getQueryTo());
    assertFalse(fixed.isStartRangeOpen() || fixed.isEndRangeOpen());
    // Controls and external controls are counted separately, whatever order they come in.
    assertEquals(2, fixed.getComponents().length);
    assertEquals(1, fixed.getExternalComponents().length);
    // Range type 5 with only a start leaves the end open.
    final QueryViewWrapper fromStart = new QueryViewWrapper(DOMUtil.getRootElement("<QueryDlgDefinition SearchRangeType=\"5\" "
        + "SearchRangeStart=\"20200101000000\"/>"), null, null, null, null, null);
    assertTrue(fromStart.isEndRangeOpen() && !fromStart.isStartRangeOpen());
    // With no range attributes, both ends are open.
    final QueryViewWrapper unbounded = new QueryViewWrapper(DOMUtil.getRootElement("<QueryDlgDefinition/>"), null, null, null, null, null);
    assertTrue(unbounded.isStartRangeOpen() && unbounded.isEndRangeOpen());

    final DescriptorMappingTable table = new DescriptorMappingTable("<DescriptorMappingTable Name=\"mail\"><DescriptorMapping "
        + "DescriptorGUID=\"subject\" PreferNonEmptyValues=\"1\"><Attribute Name=\"Subject\" Type=\"MAIL_EML\"/><Attribute Name=\"Title\" "
        + "Type=\"nonsense\"/></DescriptorMapping></DescriptorMappingTable>", "system", "t1", "s1", "r1");
    assertEquals(1, table.getCount());
    assertTrue(table.getItem(0).isPreferNonEmptyValues());
    // An unknown attribute type string becomes UNKNOWN instead of failing, and the attribute order
    // is kept.
    assertArrayEquals(new DescriptorMappingAttributeType[] {DescriptorMappingAttributeType.MAIL_EML, DescriptorMappingAttributeType.UNKNOWN},
        table.getItem(0).getAttributes().stream().map(a -> a.getType()).toArray());
  }
}
