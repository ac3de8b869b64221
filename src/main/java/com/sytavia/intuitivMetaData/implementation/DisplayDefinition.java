package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ItemTabLocation;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * A document or folder display of the client metadata model, the common part: its id, name and
 * title, its items (tabs),
 * one {@code Item} child each ({@code Index}, {@code Visible}, {@code FullPane}, the id of the
 * definition it shows {@code DefinitionGUID}), where their tabs are ({@code ItemTabLocation}, the
 * ordinal), which is shown first ({@code DefaultItem}), and the feed entry categories shown
 * ({@code FeedEntryCategory} children, {@code Value} the ordinal).
 */
abstract class DisplayDefinition extends TranslatedObject2 {

	private final String id;
	private final String appMetaDataID;
	private String name;
	private String title;
	private final Map<Integer, Element> items = new HashMap<>();
	private ItemTabLocation itemTabLocation;
	private int defaultItem;

	/**
	 * @param id the id of the display
	 * @param appMetaDataID the id of its application metadata
	 */
	DisplayDefinition(String id, String appMetaDataID) {
		this.id = id;
		this.appMetaDataID = appMetaDataID;
	}

	/**
	 * Reads the name and title of the display ({@code Name} and {@code Title}) and its direct
	 * translations, its items and the feed entry categories it shows, constants of the enum by
	 * ordinal (unknown ones left out).
	 */
	@SuppressWarnings("unchecked")
	protected <E extends Enum<E>> List<E> readDisplay(Element display, Class<E> feedEntryCategoryType) {
		name = BluelineUtils.getAttribute(display, "Name");
		title = BluelineUtils.getAttribute(display, "Title");
		initializeDirectTranslations(display);
		return readItems(display, feedEntryCategoryType);
	}

	/**
	 * Reads the items of the display and the feed entry categories it shows, constants of the
	 * enum by ordinal (unknown ones left out).
	 */
	@SuppressWarnings("unchecked")
	private <E extends Enum<E>> List<E> readItems(Element display, Class<E> feedEntryCategoryType) {
		items.clear();
		for (Element item : BluelineUtils.getChildren(display, "Item")) {
			items.put(BluelineUtils.parseInt(BluelineUtils.getAttribute(item, "Index"), -1), item);
		}
		itemTabLocation = (ItemTabLocation) SednaUtil.convertEnumByOrdinal(ItemTabLocation.class,
				ParseHelper.getNumber(BluelineUtils.getAttribute(display, "ItemTabLocation")));
		defaultItem = BluelineUtils.parseInt(BluelineUtils.getAttribute(display, "DefaultItem"), 0);
		List<E> categories = new ArrayList<>();
		for (Element category : BluelineUtils.getChildren(display, "FeedEntryCategory")) {
			E constant = (E) SednaUtil.convertEnumByOrdinal(feedEntryCategoryType, ParseHelper.getNumber(BluelineUtils.getAttribute(category, "Value")));
			if (constant != null) {
				categories.add(constant);
			}
		}
		return categories;
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public int getDefaultItem() {
		return defaultItem;
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The title in no particular language.
	 */
	public String getTitle() {
		return title;
	}

	public String getTitle(ISession session) {
		return getTranslatedText(session, "Title", title);
	}

	/**
	 * The id of the definition the item shows, {@code null} for an item not defined.
	 */
	public String getItemDefinitionId(int item) {
		return items.containsKey(item) ? BluelineUtils.getAttribute(items.get(item), "DefinitionGUID") : null;
	}

	public ItemTabLocation getItemTabLocation() {
		return itemTabLocation;
	}

	public boolean isItemFullPane(int item) {
		return items.containsKey(item) && BluelineUtils.parseBoolean(BluelineUtils.getAttribute(items.get(item), "FullPane"), false);
	}

	/**
	 * Whether the item is shown; an item not defined is not.
	 */
	public boolean isItemVisible(int item) {
		return items.containsKey(item) && BluelineUtils.parseBoolean(BluelineUtils.getAttribute(items.get(item), "Visible"), true);
	}
}
