/*
 * Gives each session its own CourseEntityDao, built from a clone of the master's config, so the
 * cache of loaded entities is not shared with other sessions. registerDao lets the session's
 * generic insert, load and query methods find that DAO by entity class.
 */
package com.ixdatix.android.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.ixdatix.android.db.entity.CourseEntity;

/**
 * Holds the DAO of every entity for one session, in the form greenDAO 3.2.2's generator writes.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig courseEntityDaoConfig;

    private final CourseEntityDao courseEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session gets its own copy of the config, with its own identity scope.
        courseEntityDaoConfig = daoConfigMap.get(CourseEntityDao.class).clone();
        // Must follow the clone: the scope is set on the copy, so the type chosen here (for
        // example Session or None) affects only this session.
        courseEntityDaoConfig.initIdentityScope(type);

        courseEntityDao = new CourseEntityDao(courseEntityDaoConfig, this);

        registerDao(CourseEntity.class, courseEntityDao);
    }

    public CourseEntityDao getCourseEntityDao() {
        return courseEntityDao;
    }

}
