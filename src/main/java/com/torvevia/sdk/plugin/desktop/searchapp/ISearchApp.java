package com.torvevia.sdk.plugin.desktop.searchapp;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Represents a Custom Search Application
 *
 */
public interface ISearchApp extends IInfoObject, ISearchAppBase {

}
