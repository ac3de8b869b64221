package com.sytavia.sedna.services.transfer.xf.types;

/**
 * <p>
 * Datatransfer Objekt für ein Enum Anzeigeobjekt.
 * </p>
 */
public class EnumerationElementData extends IdentifiableData
{
	/**
	 * Both names start as null and nothing here requires either to be set. Identity comes from
	 * IdentifiableData.
	 */
	private static final long	serialVersionUID	= -8509267155754618533l;

	private String				abbreviation;
	private String				longName;

	public String getAbbreviation()
	{
		return this.abbreviation;
	}

	public String getLongName()
	{
		return this.longName;
	}

	/**
	 * Setzt die Abkürzung für Enum Anzeigeobjekt.
	 * 
	 * @param abbreviation
	 */
	public void setAbbreviation(String abbreviation)
	{
		this.abbreviation = abbreviation;
	}

	/**
	 * Setzt den Langnamen für Enum Anzeigeobjekt.
	 * 
	 * @param longName
	 */
	public void setLongName(String longName)
	{
		this.longName = longName;
	}
}
