package com.talvefen.mymoney.model;

/**
 * An installed translation pack: its file, the text shown for it (the display language, with the
 * country when the pack has one, e.g. "English-US"), its ISO language and country, and how
 * complete it is in percent of the default pack's keys.
 */
public class TranslatedFileProperty {

	private final String name;
	private final String description;
	private final String isoLanguage;
	private final String country;
	/**
	 * Completeness in percent; 0 until setStatus is called.
	 */
	private int status;

	/**
	 * @param name the path of the pack file
	 * @param description the text shown for the pack
	 * @param isoLanguage the ISO language code, e.g. "en"
	 * @param displayLanguage the language's display name, already part of the description
	 * @param country the country code, e.g. "US"
	 */
	public TranslatedFileProperty(String name, String description, String isoLanguage, String displayLanguage,
			String country) {
		this.name = name;
		this.description = description;
		this.isoLanguage = isoLanguage;
		this.country = country;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getISOLanguage() {
		return isoLanguage;
	}

	public String getCountry() {
		return country;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Swing lists and combo boxes show toString, so the pack appears by its description.
		return description;
	}
}
