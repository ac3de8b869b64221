package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.TransportSelectionElement;
import com.sytavia.sedna.client.model.TransportSelectionElementType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.HashMap;
import java.util.Map;

/**
 * One element of a transport selection, held in plain fields like TransportSelectionImpl; the
 * transport converter maps it to and from TransportSelectionElementData.
 */
public class TransportSelectionElementImpl extends SednaObjectImpl<Object> implements TransportSelectionElement {

	private static final long serialVersionUID = 3094551240218764733L;

	private String id;
	private String name;
	private String namespace;
	private TransportSelectionElementType type;
	private String subType;
	/**
	 * Stays null until setOptions or setOption is called; a map passed to setOptions is stored as
	 * given.
	 */
	private Map<String, String> options;

	public TransportSelectionElementImpl(SEDNASessionBean session) {
		super(session, null);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNamespace() {
		return namespace;
	}

	@Override
	public TransportSelectionElementType getType() {
		return type;
	}

	@Override
	public String getSubType() {
		return subType;
	}

	@Override
	public Map<String, String> getOptions() {
		return options;
	}

	@Override
	public String getOption(String key) {
		return options == null ? null : options.get(key);
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	@Override
	public void setType(TransportSelectionElementType type) {
		this.type = type;
	}

	@Override
	public void setSubType(String subType) {
		this.subType = subType;
	}

	@Override
	public void setOptions(Map<String, String> options) {
		this.options = options;
	}

	/**
	 * @return the previous value of the option, or null
	 */
	@Override
	public String setOption(String key, String value) {
		if (options == null) {
			options = new HashMap<>();
		}
		return options.put(key, value);
	}

	@Override
	public String toString() {
		return "TransportSelectionElement(" + type + (subType == null ? "" : "/" + subType) + ", " + namespace + ":" + name + ", " + id + ")";
	}
}
