/*
 * Fills an info object collection from a property bag of numbered entries. For each entry it reads
 * the id, parent id, name and kind, and gets the kind's desktop plugin object, or a generic object
 * when no plugin is found. It unpacks that object from a wire struct built from the entry and adds
 * it to this collection.
 */
package com.torvevia.search.sdk;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

//Concrete implementation
class SearchInfoObjects extends AbstractInfoObjects
{
    /**
     * initialize runs before init, so the collection holds its session before any entry is
     * unpacked into it.
     */
    SearchInfoObjects(final ISecuritySession session, final IPluginMgr pluginMgr, final PropertyBag XRLPropertyBag)
            throws SDKException
    {
        super(null);

        initialize(session, null);
        init(session, pluginMgr, XRLPropertyBag);
    }

    private void init(final ISecuritySession session, final IPluginMgr pluginMgr, final PropertyBag XRLPropertyBag)
            throws SDKException
    {
        // A null bag leaves the collection empty.
        if (XRLPropertyBag == null)
        {
            return;
        }

        int size = XRLPropertyBag.getInt(PropertyIDs.SI_TOTAL);

        // Entries are keyed by their 1-based position as a string; with SI_TOTAL 3, the keys "1",
        // "2" and "3" are read.
        for (int i = 1; i <= size; i++)
        {
            Property property = XRLPropertyBag.getItem(Integer.toString(i));
            String objXrl = property.toString();
            PropertyBag objProps = property.getPropertyBag();

            int id = objProps.getInt(PropertyIDs.SI_ID);
            int parentId = objProps.getInt(PropertyIDs.SI_PARENTID);
            String name = objProps.getString(PropertyIDs.SI_NAME);
            String kind = objProps.getString(PropertyIDs.SI_KIND);

            IPluginInfo info = pluginMgr.getPluginInfo(kind);
            IPersistInfoObject obj = null;

            // Fall back to a generic info object when the desktop plugin is unavailable
            try
            {
                obj = (IPersistInfoObject) pluginMgr.getPluginInterface(kind, "desktop");
            } catch (SDKException.PluginNotFound e)
            {
                // PluginNotFound falls back to an object of the type from the plugin info, while
                // PluginNotFoundAtCMS falls back to one created without a type.
                obj = (IPersistInfoObject) newInfoObject(new Integer(info.getType()));
            } catch (SDKException.PluginNotFoundAtCMS e)
            {
                obj = (IPersistInfoObject) newInfoObject();
            }

            char[] emptyChar = new char[0];

            // The struct carries the entry's string form as its payload, with zeros and empty char
            // arrays in the remaining slots.
            info_wire_ob3 ob3 = new info_wire_ob3(id, parentId, name, info.getType(), 0, 0, objXrl
                    .toCharArray(), emptyChar, emptyChar);

            // unpack is given this collection as the container before the object is added to it.
            obj.unpack(session, this, ob3);
            IInfoObject infoObj = (IInfoObject) obj;
            IInfoObjects objs = this;
            objs.add(infoObj);
        }
    }

    
}
