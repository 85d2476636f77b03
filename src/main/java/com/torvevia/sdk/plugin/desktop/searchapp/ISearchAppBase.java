package com.torvevia.sdk.plugin.desktop.searchapp;

/**
 * A Custom Search Application
 */
public interface ISearchAppBase {
	/**
	 * Set the maximum number of concurrently processed documents.
	 */
	public void setMaxNumberOfConcurrentDocument(int maxNumOfCurDoc);

	/**
	 * Gets the maximum number of concurrently processed documents.
	 */
	public int getMaxNumberOfConcurrentDocument();

	/**
	 * Sets the location of index file directory.
	 */
	public void setLocationOfIndex(String locationOfIndex);

	/**
	 * Gets the location of index file directory.
	 */
	public String getLocationOfIndex();

	/**
	 * Sets the language in which settings for how a document is indexed.
	 */
	public void setIndexLanguage(String language);

	/**
	 * Gets the language in which settings for how a document is indexed.
	 */
	public String getIndexLanguage();

	/**
	 * Specifies all documents are indexed or not.
	 */
	public boolean getIsFullIndexing();

	/**
	 * Sets whether to index all documents or not.
	 */
	public void setIsFullIndexing(boolean isFullIndexing);
}
