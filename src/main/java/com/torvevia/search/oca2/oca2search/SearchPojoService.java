/*
 * Declares a blocking pleaseDoIt that maps a Request to a Response, and a startpleaseDoIt variant
 * that takes a SearchPojoServiceCallbackHandler instead of returning a value.
 */
package com.torvevia.search.oca2.oca2search;

import com.torvevia.framework.services.oca2.search.Request;
import com.torvevia.framework.services.oca2.search.Response;

import java.rmi.RemoteException;

public interface SearchPojoService
{
	Response pleaseDoIt( Request input ) throws RemoteException;
	void startpleaseDoIt( Request input, SearchPojoServiceCallbackHandler callBackHandler )  throws RemoteException;
}
