package com.torvevia.search.sdk;

import java.util.Date;

/**
 * IndexRequest
 *
 */
public class IndexRequest 
{
	private boolean m_reset = false;
	private boolean m_async = false; 
	/**
	 * The epoch, Date(0), is the default for every timestamp here, and setStartTS maps null to it.
	 */
	private Date m_startTS= new Date(0);	
	private int m_count = 0;
	
	private int m_fromId		    = 0;
	private Date m_nextCleanupTS	= new Date(0);
	private int m_cleanFromId		= 0;
	private int m_highestIDCrawled	= 0;
	private Date m_nextOptimizeTS  = new Date(0);
	/**
	 * Has no initializer, so it starts at 0 like the other ids.
	 */
	private int m_lastFailureRetriedID;
    private boolean m_isFullCrawl=false;

    /**
     * set Reset
     * 
     * @param reset
     */
	public void setReset(boolean reset)
	{
		m_reset = reset;
	}

    /**
     * set Async
     * 
     * @param async
     */
	public void setAsync(boolean async)
	{
		m_async = async;
	}

    /**
     * set Start Time stamp
     * 
     * @param startTS
     */
	public void setStartTS(Date startTS)
	{
		// a null date is stored as the epoch
		if (null == startTS)
		{
			startTS = new Date(0);
		}
		// Keeps the caller's Date object as it is, so later changes to it are seen here.
		m_startTS = startTS;
	}

    /**
     * set Count
     * 
     * @param count
     */
	public void setCount(int count)
	{
		m_count = count;
	}
	
    /**
     * is Reset
     * 
     * @return
     */
	public boolean isReset()
	{
		return m_reset;
	}

    /**
     * is Async
     * 
     * @return
     */
	public boolean isAsync()
	{
		return m_async;
	}

    /**
     * get Start Time stamp
     * 
     * @return
     */public Date getStartTS()
	{
		return m_startTS;
	}

    /**
     * get Count
     * 
     * @return
     */
	public int getCount()
	{
		return m_count;
	}

    /**
     * get Id. This retrieves from which id after last id to start index. If not set from SDK manually, then default  value is always 0.
     * @return
     */
	public int getFromId() {
		return m_fromId;
	}

    /**
     * set Id. This retrieves from which id after last id to start index. If not set from SDK manually, then default  value is always 0. 
     * @param 
     */
	public void setFromId(int id) {
		m_fromId = id;
	}

    /**
     * Get next cleanup time stamp. Return date object.
     * @return
     */
	public Date getNextCleanupTs() {
		return m_nextCleanupTS;
	}

    /**
     * Get cleanup from id. Return number, means what id to start cleanup from.
     * @return
     */
	public int getCleanFromId() {
		return m_cleanFromId;
	}

    /**
     * set next cleanup time stamp.
     * @param Date, next cleanup time stamp
     */
	public void setNextCleanupTs(Date ts) {
		// Stores null as given, unlike setStartTS, which maps null to the epoch; setNextOptimizeTs
		// does the same.
		m_nextCleanupTS = ts;
	}

    /**
     * set Cleanup from id.
     * @param id, cleanup start id
     */
	public void setCleanupFromId(int id) {
		// Sets the value that getCleanFromId returns.
		m_cleanFromId = id;
	}

    /**
     * get the highest id server has crawled
     * @return
     */
	public int getHighestIDCrawled() {
		return m_highestIDCrawled;
	}

    /**
     * set highest crawled id 
     * @param crawled, highest crawled document id
     */
	public void setHighestIDCrawled(int crawled) {
		m_highestIDCrawled = crawled;
	}

    /**
     * get next optimize time stamp. Return a date  format value of time stamp.
     * @return
     */
	public Date getNextOptimizeTs() {
		return m_nextOptimizeTS;
	}

    /**
     * set next optimize time stamp.
     * @param ts, next optimize time stamp
     */
	public void setNextOptimizeTs(Date ts) {
		m_nextOptimizeTS = ts;
	}

    /**
     * set Last Failure Retried Id to where server can check.
     * @param lastFailureRetriedId, last failure retried id
     */
	public void setLastFailureRetriedId(int lastFailureRetriedId) {
		this.m_lastFailureRetriedID = lastFailureRetriedId;
	}

    /**
     * get Last Failure Retried Id to know where server left.
     * @return
     */
	public int getLastFailureRetriedId() {
		return m_lastFailureRetriedID;
	}

    /**
     * set whether it is a full Crawl
     * @param bFullCrawl
     */
	public void setIsFullCrawl(boolean bFullCrawl)
	{
        m_isFullCrawl = bFullCrawl;
	}

    /**
     * return if it is full crawl
     * @return
     */
    boolean isFullCrawl(){
		// Package-private, so only classes in com.torvevia.search.sdk can read the flag.
		return m_isFullCrawl;
	}
}
