package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Iterator;

public class NameableData extends IdentifiableData implements INameableData {

	private static final long serialVersionUID = -8512051338383415964L;

	@SuppressWarnings("unchecked")
	private static Property[] TO_STRING_PROPERTIES = { new Property<NameableData>("name") {
		@Override
		public Object getValue(NameableData bean) throws Exception {

			String s;
			if (!isEmpty(s = bean.getFullyQualifiedName()))
				return s;

			StringBuilder sb = new StringBuilder();
			if (!isEmpty(s = bean.getNamespaceId()))
				sb.append(s).append("/");
			if (!isEmpty(s = bean.getName()))
				sb.append(s);
			return sb.toString();
		}

	} };

	private String name;

	private String namespaceId;

	/**
	 * Independent of name and namespaceId: setting one does not update the others.
	 */
	private String fully;

	/**
	 * Get method for name
	 * 
	 * @return name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Get method for namespaceId
	 * 
	 * @return namespaceId
	 */
	@Override
	public String getNamespaceId() {
		return namespaceId;
	}

	/**
	 * Set method for name
	 * 
	 * @param name
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Set method for namespaceId
	 * 
	 * @param namespaceId
	 */
	@Override
	public void setNamespaceId(String namespaceId) {
		this.namespaceId = namespaceId;
	}

	/**
	 * Set method for fully
	 * 
	 * @param fullyQualifiedName
	 */
	@Deprecated
	@Override
	public void setFullyQualifiedName(String fullyQualifiedName) {
		this.fully = fullyQualifiedName;
	}

	/**
	 * Get method for fully
	 * 
	 * @return fully
	 */
	@Deprecated
	@Override
	public String getFullyQualifiedName() {
		return fully;
	}

	@Override
	protected Iterator<Property> getToStringProperties() {
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}

}
