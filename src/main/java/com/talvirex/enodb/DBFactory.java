/*
 * Creates the CDatabase named by the bundle's Class key with its no-argument constructor, then
 * connects it with the same bundle name.
 */
package com.talvirex.enodb;

import java.util.ResourceBundle;

public class DBFactory
{

    public DBFactory()
    {
    }

    /**
     * A failed lookup or instantiation gives null. connect's result, and any exception it throws,
     * do not stop the instance being returned.
     */
    public static CDatabase getDB(String strPropFile)
    {
        CDatabase db = null;
        try
        {
            ResourceBundle res = ResourceBundle.getBundle(strPropFile);
            String strClass = res.getString("Class");
            if(strClass != null)
            {
                Class<?> cls = Class.forName(strClass);
                db = (CDatabase)cls.newInstance();
                if(db != null)
                    db.connect(strPropFile);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return db;
    }
}
