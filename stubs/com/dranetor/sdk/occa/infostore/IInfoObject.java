// Stand-in for the host SDK's info object interface; the project calls none of its members.
package com.dranetor.sdk.occa.infostore;

/**
 * An object of the host's repository.
 */
public interface IInfoObject
{
}
