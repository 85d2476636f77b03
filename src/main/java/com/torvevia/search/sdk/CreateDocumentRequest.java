/*
 * Holds the parameters of a document-creation request: universe CUID, title, auto-run and
 * auto-drill flags, result object names and filters, with strings starting empty and flags false.
 */
package com.torvevia.search.sdk;

import java.util.Vector;

/**
 * CreateDocumentRequest
 *
 */

public class CreateDocumentRequest
{
	private String m_cuid = "";
	private String m_title = "";
	private boolean m_bAutoRun = false;
	private boolean m_bAutoDrill = false;
	
	/**
	 * These lists are package-private and have no getters here, so only classes in this package
	 * can read them.
	 */
	Vector m_resultObjects = new Vector();
	Vector m_filterObjects = new Vector();
	Vector m_filterValuesObjects = new Vector();
	
	public CreateDocumentRequest()
	{
	}
	
	public void setUniverseCUID(String cuid)
	{
		m_cuid = cuid;
	}
	public String getUniverseCUID()
	{
		return m_cuid;
	}
	
	public void setTitle(String title)
	{
		m_title = title;
	}
	public String getTitle()
	{
		return m_title;
	}
	
	public void setAutoRun(boolean value)
	{
		m_bAutoRun = value;
	}
	
	public boolean getAutoRun()
	{
		return m_bAutoRun;
	}
	
	public void setAutoDrill(boolean value)
	{
		m_bAutoDrill = value;
	}	
	
	public boolean getAutoDrill()
	{
		return m_bAutoDrill;
	}	
	public void addResultObjectName(String name)
	{
		m_resultObjects.add(name);
	}

	/**
	 * Each call appends to two parallel vectors, so an object name and its values array share one
	 * index.
	 */
	public void addFilter(String objectName, String[] values)
	{
		m_filterObjects.add(objectName);
		m_filterValuesObjects.add(values);
	}
}
