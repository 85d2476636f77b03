/*
 * Unchecked exception that carries an int code, set at construction and read back through getId,
 * so callers can branch on the kind of failure. The class declares codes 0 to 6 for this.
 */
package com.torvevia.search;

public class SearchServiceException extends RuntimeException{
    
    private static final long serialVersionUID = -4404036123262439977L;
    public static final int UNKNOWN_ERROR = 0;
    public static final int NO_INDEX = 1;
    public static final int INVALID_SEARCH = 2;
    public static final int ALREADY_INDEXING = 3;
    public static final int INDEXING_FAILURE = 4;
    public static final int SERVICE_NOT_READY = 5;
    public static final int CANT_CREATE_DOC = 6;
    /**
     * Any int is stored as given; nothing checks it against the constants above.
     */
    private int id;
    
    
    public SearchServiceException(int id)
    {
        super();
        this.id = id;
    }
    
    public SearchServiceException (int id, String message)
    {
        super (message);
        this.id = id;
    }
    
    public int getId()
    {
        return id;
    }

}
