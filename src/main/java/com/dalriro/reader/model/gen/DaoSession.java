/*
 * Gives each caller one set of ten DAOs bound to one database and one identity-scope type. The
 * constructor clones each DaoConfig that DaoMaster registered and sets up that clone's entity
 * cache for the chosen type. It then builds the matching DAO on the clone with this session as
 * owner, and maps the entity class to that DAO so AbstractDaoSession's generic methods can find
 * it. Because the configs are cloned, each session has its own caches while sharing the database,
 * and clear empties those caches. The getters return the DAOs built once in the constructor.
 */
package com.dalriro.reader.model.gen;

import com.dalriro.reader.model.readbean.ActivityRecordBean;
import com.dalriro.reader.model.readbean.BannerBean;
import com.dalriro.reader.model.readbean.HomeBean;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.model.readbean.ReadBookHistoryBean;
import com.dalriro.reader.model.readbean.ReadClassifyBean;
import com.dalriro.reader.model.readbean.ReadRecordBean;
import com.dalriro.reader.model.readbean.SearchHistoryBean;
import com.dalriro.reader.model.readbean.UserBean;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; each holds this session's identity scope, which clear
     * empties.
     */
    private final DaoConfig activityRecordBeanDaoConfig;
    private final DaoConfig bannerBeanDaoConfig;
    private final DaoConfig homeBeanDaoConfig;
    private final DaoConfig readBookBeanDaoConfig;
    private final DaoConfig readBookChapterBeanDaoConfig;
    private final DaoConfig readBookHistoryBeanDaoConfig;
    private final DaoConfig readClassifyBeanDaoConfig;
    private final DaoConfig readRecordBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig userBeanDaoConfig;

    /**
     * Built once in the constructor and returned by the getters for the whole life of the session.
     */
    private final ActivityRecordBeanDao activityRecordBeanDao;
    private final BannerBeanDao bannerBeanDao;
    private final HomeBeanDao homeBeanDao;
    private final ReadBookBeanDao readBookBeanDao;
    private final ReadBookChapterBeanDao readBookChapterBeanDao;
    private final ReadBookHistoryBeanDao readBookHistoryBeanDao;
    private final ReadClassifyBeanDao readClassifyBeanDao;
    private final ReadRecordBeanDao readRecordBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final UserBeanDao userBeanDao;

    /**
     * daoConfigMap is the DaoMaster's shared map; this constructor only reads from it and never
     * changes it.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database that all ten DAOs of this session share.
        super(db);

        // get returns null for a DAO class that DaoMaster never registered, and clone then throws
        // NullPointerException. The initIdentityScope(type) call that follows acts on the clone, not on the object
        // kept in the shared map.
        activityRecordBeanDaoConfig = daoConfigMap.get(ActivityRecordBeanDao.class).clone();
        // The scope type passed to newSession decides here whether this DAO caches the entities it
        // loads.
        activityRecordBeanDaoConfig.initIdentityScope(type);

        bannerBeanDaoConfig = daoConfigMap.get(BannerBeanDao.class).clone();
        bannerBeanDaoConfig.initIdentityScope(type);

        homeBeanDaoConfig = daoConfigMap.get(HomeBeanDao.class).clone();
        homeBeanDaoConfig.initIdentityScope(type);

        readBookBeanDaoConfig = daoConfigMap.get(ReadBookBeanDao.class).clone();
        readBookBeanDaoConfig.initIdentityScope(type);

        readBookChapterBeanDaoConfig = daoConfigMap.get(ReadBookChapterBeanDao.class).clone();
        readBookChapterBeanDaoConfig.initIdentityScope(type);

        readBookHistoryBeanDaoConfig = daoConfigMap.get(ReadBookHistoryBeanDao.class).clone();
        readBookHistoryBeanDaoConfig.initIdentityScope(type);

        readClassifyBeanDaoConfig = daoConfigMap.get(ReadClassifyBeanDao.class).clone();
        readClassifyBeanDaoConfig.initIdentityScope(type);

        readRecordBeanDaoConfig = daoConfigMap.get(ReadRecordBeanDao.class).clone();
        readRecordBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        // Each DAO reads its config's identity scope when it is built, so every scope is
        // initialised above before any DAO is created.
        activityRecordBeanDao = new ActivityRecordBeanDao(activityRecordBeanDaoConfig, this);
        bannerBeanDao = new BannerBeanDao(bannerBeanDaoConfig, this);
        homeBeanDao = new HomeBeanDao(homeBeanDaoConfig, this);
        readBookBeanDao = new ReadBookBeanDao(readBookBeanDaoConfig, this);
        readBookChapterBeanDao = new ReadBookChapterBeanDao(readBookChapterBeanDaoConfig, this);
        readBookHistoryBeanDao = new ReadBookHistoryBeanDao(readBookHistoryBeanDaoConfig, this);
        readClassifyBeanDao = new ReadClassifyBeanDao(readClassifyBeanDaoConfig, this);
        readRecordBeanDao = new ReadRecordBeanDao(readRecordBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls such as insert(entity) pick
        // the DAO from the entity's class; an entity class left out here can't be handled that
        // way.
        registerDao(ActivityRecordBean.class, activityRecordBeanDao);
        registerDao(BannerBean.class, bannerBeanDao);
        registerDao(HomeBean.class, homeBeanDao);
        registerDao(ReadBookBean.class, readBookBeanDao);
        registerDao(ReadBookChapterBean.class, readBookChapterBeanDao);
        registerDao(ReadBookHistoryBean.class, readBookHistoryBeanDao);
        registerDao(ReadClassifyBean.class, readClassifyBeanDao);
        registerDao(ReadRecordBean.class, readRecordBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(UserBean.class, userBeanDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config in this session; a DAO added to the session needs its own line
     * here.
     */
    public void clear() {
        // Only cached objects are dropped: rows in the database and entity objects already
        // returned stay untouched, and later loads build new objects.
        activityRecordBeanDaoConfig.clearIdentityScope();
        bannerBeanDaoConfig.clearIdentityScope();
        homeBeanDaoConfig.clearIdentityScope();
        readBookBeanDaoConfig.clearIdentityScope();
        readBookChapterBeanDaoConfig.clearIdentityScope();
        readBookHistoryBeanDaoConfig.clearIdentityScope();
        readClassifyBeanDaoConfig.clearIdentityScope();
        readRecordBeanDaoConfig.clearIdentityScope();
        searchHistoryBeanDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call; DAOs from different sessions keep separate caches.
     */
    public ActivityRecordBeanDao getActivityRecordBeanDao() {
        return activityRecordBeanDao;
    }

    public BannerBeanDao getBannerBeanDao() {
        return bannerBeanDao;
    }

    public HomeBeanDao getHomeBeanDao() {
        return homeBeanDao;
    }

    public ReadBookBeanDao getReadBookBeanDao() {
        return readBookBeanDao;
    }

    public ReadBookChapterBeanDao getReadBookChapterBeanDao() {
        return readBookChapterBeanDao;
    }

    public ReadBookHistoryBeanDao getReadBookHistoryBeanDao() {
        return readBookHistoryBeanDao;
    }

    public ReadClassifyBeanDao getReadClassifyBeanDao() {
        return readClassifyBeanDao;
    }

    public ReadRecordBeanDao getReadRecordBeanDao() {
        return readRecordBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

}
