/*
 * A process-wide holder: getInstance creates the manager, and the constructor opens the writable
 * database and one session. Every later caller whose application context matches gets that same
 * session, so all DAO work shares its identity cache.
 */
package com.ixdatix.android.db;

import android.content.Context;

import com.ixdatix.android.greendao.gen.DaoMaster;
import com.ixdatix.android.greendao.gen.DaoSession;

/**
 * Opens the app database "hgjy.db" once per application object and hands out its one DaoSession.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "hgjy.db";

    private static GreenDaoManager instance;

    private final Context appContext;
    private final DaoSession session;

    private GreenDaoManager(Context appContext) {
        this.appContext = appContext;
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored rows are lost on such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Returns the manager of the given context's application, opening the database on the first
     * call. A new application object (a restarted app under a test host) opens it again.
     */
    public static synchronized GreenDaoManager getInstance(Context context) {
        // Comparing application contexts means activities and services of one app share the
        // instance. synchronized keeps two threads from opening the database twice.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new GreenDaoManager(appContext);
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }
}
