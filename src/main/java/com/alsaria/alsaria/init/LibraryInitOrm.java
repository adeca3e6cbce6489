/*
 * Lazily created singleton whose init registers DatabaseHelper as the OrmLite helper class.
 * Helpers that OpenHelperManager builds after this call are of that class.
 */
package com.alsaria.alsaria.init;

import com.alsaria.orm.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * ORM 初始化：登记本应用的数据库Helper
 */
public class LibraryInitOrm {

    private static LibraryInitOrm instance;

    public static synchronized LibraryInitOrm getInstance() {
        if (instance == null) {
            instance = new LibraryInitOrm();
        }
        return instance;
    }

    public void init() {
        OpenHelperManager.setOpenHelperClass(DatabaseHelper.class);
    }
}
