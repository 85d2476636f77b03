package com.torvevia.search.sdk;

import java.io.Serializable;

/**
 * The HitLink class is an entity class representing information about a 
 * DHTML Report link. 
 */
public class HitLink implements Serializable
{
	/**
	 * These fields are public, so direct writes skip the constructor's null handling.
	 */
	public String rid;
	public String rname;
	public String page;
	public String type;
	
	/**
	 * Accepts type, rid, report name, and page. If name or pg is null, 
	 * the matching field is set to ""
	 * @param typ The type String
	 * @param id The rid String
	 * @param name The report name String
	 * @param pg The page String
	 */
	public HitLink(	String typ,
					String id,
					String name,
					String pg )
	{	type = typ;
		rid = id;
		// Only name and page fall back to "" when null. type and id keep null, and the setters
		// store whatever they receive, null included.
		rname = (name == null) ? "" : name;
		page = (pg == null) ? "" : pg;
	}
	
	/**
	 * Returns the type String
	 * @return The type String.
	 */
	public String	getType()				{	return type;				}
	/**
	 * Sets the type String
	 * @param s New type String.
	 */
	public void		setType( String s )		{	type = s;					}


	/**
	 * Returns the report name String
	 * @return The report name String.
	 */
	public String	getReportName()			{	return rname;				}
	/**
	 * Sets the report name String
	 * @param s New report name String.
	 */
	public void		setReportName( String s )	{	rname = s;					}


	/**
	 * Returns the rid String
	 * @return The rid String.
	 */
	public String	getReportId() 			{	return rid;					}
	/**
	 * Sets the rid String
	 * @param s New rid String.
	 */
	public void		setReportId( String s )	{	rid = s;					}


	/**
	 * Returns the page String
	 * @return The page String.
	 */
	public String	getPage()				{	return page;				}
	/**
	 * Sets the page String
	 * @param s New page String.
	 */
	public void		setPage( String s )			{	page = s;				}
}
