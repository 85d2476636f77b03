package com.torvevia.search.oca2.oca2search;

import com.torvevia.framework.services.oca2.search.Response;

/**
 * Both receive methods do nothing by default, so a subclass that does not override them drops
 * results and errors.
 */
public abstract class SearchPojoServiceCallbackHandler{
    /**
     * Set once by a constructor and null with the no-argument one.
     */
    protected Object clientData;
    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is called.
     * @param clientData Object mechanism by which the user can pass in user data
     * that will be avilable at the time this callback is called.
     */
    public SearchPojoServiceCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public SearchPojoServiceCallbackHandler(){
        this.clientData = null;
    }

    /**
     * Get the object passed in during the constructor
     */
    public Object getClientData(){
        return clientData;
    }
     
    /**
     * call back method for pleaseDoIt method
     * override this method for handling normal response from pleaseDoIt operation
     */
    public void receiveResultpleaseDoIt(
                     Response result
                         ) {
    }

    /**
     * Error handler
     * override this method for handling error response from pleaseDoIt operation
     */
    public void receiveErrorpleaseDoIt(java.lang.Exception e) {
    }

}
