package com.sytavia.sedna.client.bluelineimpl.tools;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.CopyScope;
import com.sytavia.blueline.ILimitableCopyScope;
import com.sytavia.sedna.client.bluelineimpl.document.LimitedCopyScope;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.AbstractOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstraction to build scopes that include only certain items
 *
 */
public class LimitedCopyScopeBuilder implements ILimitableCopyScope.ILimitableCopyScopeBuilder{
	
	public static final Log log =LogFactory.getLog(LimitedCopyScopeBuilder.class);
	
	/**
	 * The shared zero-length array only fixes the element type for toArray.
	 */
	private final CopyScope[] emptyScopeArray = new CopyScope[0];
	private List<CopyScope> scopes;
	
	/**
	 * A list of {@link AdditionalItemType AdditionalItemTypes} that should not be included in the scope. By default, all items are included.
	 * Entries in this list are removed from the list of all item types when building the {@link ILimitableCopyScope}. Use {@link #excludeAdditionalItemTypes(AdditionalItemType...)}
	 */
	private List<AdditionalItemType> exclAddItemTypes = new ArrayList<>(7);
	/**
	 * A list of overlay types that should not be included in the scope. By default, all overlays are included.
	 * Entries in this list are removed from the list of all overlay types when building the {@link ILimitableCopyScope}. Use {@link #excludeOverlays(int...)}
	 */
	private List<Integer> exclOverlays = new ArrayList<>(10);
	
	
	public LimitedCopyScopeBuilder() {
		super();
		// By default every CopyScope is included. The list is a mutable copy because excludeScopes
		// replaces its contents.
		this.scopes = new ArrayList<>(Arrays.asList(CopyScope.values()));
	}
	
	public LimitedCopyScopeBuilder(CopyScope... copyScopesToInclude) {
		super();
		// An explicit null array includes no scopes at all.
		if(copyScopesToInclude == null)
			this.scopes = new ArrayList<>(0);
		else
			this.scopes = new ArrayList<>(Arrays.asList(copyScopesToInclude));
	}
	
	
	@Override
	public ILimitableCopyScope.ILimitableCopyScopeBuilder excludeScopes(CopyScope... copyScopesToExclude) {
		List<CopyScope> scopesToExclude = Arrays.asList(copyScopesToExclude);
		this.scopes = this.scopes.stream()
			.filter(e -> scopesToExclude.stream().noneMatch(e::equals)).collect(Collectors.toList());
		// Excluding the parent scope discards item-type exclusions, and the guard in
		// excludeAdditionalItemTypes blocks later ones.
		if(scopesToExclude.contains(CopyScope.COPY_ADDITIONAL_ITEMS)) {
			this.exclAddItemTypes = new ArrayList<>(0);
		}
		if(scopesToExclude.contains(CopyScope.COPY_OVERLAYS)) {
			this.exclOverlays = new ArrayList<>(0);
		}
		return this;
	}
	

	@Override
	public ILimitableCopyScope build() {
		
		// build is also called by the exclude methods to test scopes, so it must not change
		// builder state.
		LimitedCopyScope limitedCopyScope = new LimitedCopyScope(
			this.scopes.toArray(emptyScopeArray)
		);
		// The included types are all enum values minus the exclusions, kept in declaration order.
		List<AdditionalItemType> allAdditionalItemTypes = Arrays.asList(AdditionalItemType.values());
		List<AdditionalItemType> includedTypes = allAdditionalItemTypes.stream()
			.filter(e -> exclAddItemTypes.stream().noneMatch(e::equals)).collect(Collectors.toList());
		limitedCopyScope.setAdditionalItemTypes(includedTypes);

		List<Integer> includedOverlayTypes = AbstractOverlay.getAllOverlayTypes().stream()
			.filter(e -> exclOverlays.stream().noneMatch(e::equals)).collect(Collectors.toList());
		limitedCopyScope.setOverlayTypes(includedOverlayTypes);
		return limitedCopyScope;
	}
	
	@Override
	public ILimitableCopyScope.ILimitableCopyScopeBuilder excludeAdditionalItemTypes(AdditionalItemType... additionalItemTypes) {
		// This builds a throwaway scope only for the check. Exclusions requested after
		// COPY_ADDITIONAL_ITEMS was removed are logged and dropped.
		if(this.build().containsScope(CopyScope.COPY_ADDITIONAL_ITEMS)) {
			for(AdditionalItemType type : additionalItemTypes) {
				// Duplicate types are stored once.
				if(!this.exclAddItemTypes.contains(type))
					this.exclAddItemTypes.add(type);
					
			}
		} else {
			log.warn("Cannot exclude additional items, because CopyScope.COPY_ADDITIONAL_ITEMS was excluded from scopes");
		}
		return this;
	}
	

	@Override
	public ILimitableCopyScope.ILimitableCopyScopeBuilder excludeOverlays(int... overlays) {
		if(this.build().containsScope(CopyScope.COPY_OVERLAYS)) {
			for(int type : overlays) {
				// The int is autoboxed, so contains compares by value and a repeated type is
				// stored once.
				if(!this.exclOverlays.contains(type))
					this.exclOverlays.add(type);
					
			}
		} else {
			log.warn("Cannot exclude overlays, because CopyScope.COPY_OVERLAYS was excluded from scopes");
		}
		return this;
	}

}
