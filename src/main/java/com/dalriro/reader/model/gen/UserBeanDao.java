/*
 * Maps UserBean objects to rows of the SQLite table USER_BEAN for the greenDAO framework, keyed by
 * the idfa string. createTable and dropTable manage the schema, and the Properties constants
 * describe the 28 columns for query building. The two bindValues methods copy an entity's fields
 * into an insert or update statement, while the readEntity pair and readKey pull values back out
 * of a cursor. All of these rely on one fixed column order: property ordinal n is cursor column
 * offset + n and statement parameter n + 1. A column added, removed or moved must therefore change
 * every one of these places together.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.readbean.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BEAN".
*/
public class UserBeanDao extends AbstractDao<UserBean, String> {

    /**
     * createTable and dropTable write this table name out as a literal instead of reading this
     * constant, so a rename must touch all three spots.
     */
    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal that must match the column's position in createTable and
         * in the cursor reads, then the Java type, the field name, a primary-key flag and the
         * column name. Id carries false here, so it is an ordinary nullable column and not the
         * key.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        /**
         * Idfa is the only property whose primary-key flag is true, matching the TEXT PRIMARY KEY
         * NOT NULL column. That is why readKey, getKey, hasKey and updateKeyAfterInsert all go
         * through idfa.
         */
        public final static Property Idfa = new Property(1, String.class, "idfa", true, "IDFA");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Login_id = new Property(3, String.class, "login_id", false, "LOGIN_ID");
        public final static Property Username = new Property(4, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public final static Property Level = new Property(9, String.class, "level", false, "LEVEL");
        public final static Property Gender = new Property(10, String.class, "gender", false, "GENDER");
        public final static Property Bio = new Property(11, String.class, "bio", false, "BIO");
        public final static Property Money = new Property(12, String.class, "money", false, "MONEY");
        public final static Property Score = new Property(13, String.class, "score", false, "SCORE");
        public final static Property Successions = new Property(14, String.class, "successions", false, "SUCCESSIONS");
        public final static Property Maxsuccessions = new Property(15, String.class, "maxsuccessions", false, "MAXSUCCESSIONS");
        public final static Property Prevtime = new Property(16, String.class, "prevtime", false, "PREVTIME");
        public final static Property Logintime = new Property(17, String.class, "logintime", false, "LOGINTIME");
        public final static Property Loginip = new Property(18, String.class, "loginip", false, "LOGINIP");
        public final static Property Createtime = new Property(19, String.class, "createtime", false, "CREATETIME");
        public final static Property Token = new Property(20, String.class, "token", false, "TOKEN");
        public final static Property Status = new Property(21, String.class, "status", false, "STATUS");
        public final static Property Country = new Property(22, String.class, "country", false, "COUNTRY");
        public final static Property Level_name = new Property(23, String.class, "level_name", false, "LEVEL_NAME");
        public final static Property Discount = new Property(24, String.class, "discount", false, "DISCOUNT");
        /**
         * The last three properties use int.class, so they have no null state in the entity.
         * createTable declares them INTEGER NOT NULL, and bindValues always binds them.
         */
        public final static Property Is_sign = new Property(25, int.class, "is_sign", false, "IS_SIGN");
        public final static Property Days = new Property(26, int.class, "days", false, "DAYS");
        public final static Property IsRegister = new Property(27, int.class, "isRegister", false, "IS_REGISTER");
    }


    /**
     * Passes only the config up to AbstractDao.
     */
    public UserBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession up to AbstractDao along with the config.
     */
    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "USER_BEAN", so
        // running it on a database that already has the table does nothing. With false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in property ordinal order, from 0 for ID through 27 for IS_REGISTER.
        // IDFA alone is the primary key, and only the three integer columns are NOT NULL besides
        // it.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"IDFA\" TEXT PRIMARY KEY NOT NULL ," + // 1: idfa
                "\"TYPE\" TEXT," + // 2: type
                "\"LOGIN_ID\" TEXT," + // 3: login_id
                "\"USERNAME\" TEXT," + // 4: username
                "\"PASSWORD\" TEXT," + // 5: password
                "\"EMAIL\" TEXT," + // 6: email
                "\"MOBILE\" TEXT," + // 7: mobile
                "\"AVATAR\" TEXT," + // 8: avatar
                "\"LEVEL\" TEXT," + // 9: level
                "\"GENDER\" TEXT," + // 10: gender
                "\"BIO\" TEXT," + // 11: bio
                "\"MONEY\" TEXT," + // 12: money
                "\"SCORE\" TEXT," + // 13: score
                "\"SUCCESSIONS\" TEXT," + // 14: successions
                "\"MAXSUCCESSIONS\" TEXT," + // 15: maxsuccessions
                "\"PREVTIME\" TEXT," + // 16: prevtime
                "\"LOGINTIME\" TEXT," + // 17: logintime
                "\"LOGINIP\" TEXT," + // 18: loginip
                "\"CREATETIME\" TEXT," + // 19: createtime
                "\"TOKEN\" TEXT," + // 20: token
                "\"STATUS\" TEXT," + // 21: status
                "\"COUNTRY\" TEXT," + // 22: country
                "\"LEVEL_NAME\" TEXT," + // 23: level_name
                "\"DISCOUNT\" TEXT," + // 24: discount
                "\"IS_SIGN\" INTEGER NOT NULL ," + // 25: is_sign
                "\"DAYS\" INTEGER NOT NULL ," + // 26: days
                "\"IS_REGISTER\" INTEGER NOT NULL );"); // 27: isRegister
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes SQLite raise an error. With true,
        // the statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's DatabaseStatement wrapper. The SQLiteStatement overload below
     * repeats every step, so both must stay identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Clearing first matters because a statement can be reused across entities, and a null
        // String field is skipped rather than bound. Without the clear, the previous entity's
        // value would be written in that slot; after it, a skipped parameter is stored as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so property ordinal n binds at n + 1. For example,
            // id (ordinal 0) goes to parameter 1, and level_name (ordinal 23) goes to parameter
            // 24.
            stmt.bindString(1, id);
        }
 
        String idfa = entity.getIdfa();
        if (idfa != null) {
            // idfa is the key and its column is NOT NULL. A null idfa leaves this parameter NULL,
            // and the table's constraint then rejects the row.
            stmt.bindString(2, idfa);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String login_id = entity.getLogin_id();
        if (login_id != null) {
            stmt.bindString(4, login_id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(11, gender);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(12, bio);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(13, money);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(14, score);
        }
 
        String successions = entity.getSuccessions();
        if (successions != null) {
            stmt.bindString(15, successions);
        }
 
        String maxsuccessions = entity.getMaxsuccessions();
        if (maxsuccessions != null) {
            stmt.bindString(16, maxsuccessions);
        }
 
        String prevtime = entity.getPrevtime();
        if (prevtime != null) {
            stmt.bindString(17, prevtime);
        }
 
        String logintime = entity.getLogintime();
        if (logintime != null) {
            stmt.bindString(18, logintime);
        }
 
        String loginip = entity.getLoginip();
        if (loginip != null) {
            stmt.bindString(19, loginip);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(20, createtime);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(21, token);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(22, status);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(23, country);
        }
 
        String level_name = entity.getLevel_name();
        if (level_name != null) {
            stmt.bindString(24, level_name);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(25, discount);
        }
        // The int fields are bound unconditionally with bindLong, widening each int to long. Since
        // they cannot be null, they always satisfy the NOT NULL columns 26 to 28.
        stmt.bindLong(26, entity.getIs_sign());
        stmt.bindLong(27, entity.getDays());
        stmt.bindLong(28, entity.getIsRegister());
    }

    /**
     * Same mapping as the overload above, but for a raw Android SQLiteStatement. Any change to one
     * overload needs the same change here.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UserBean entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL, not stale.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idfa = entity.getIdfa();
        if (idfa != null) {
            stmt.bindString(2, idfa);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String login_id = entity.getLogin_id();
        if (login_id != null) {
            stmt.bindString(4, login_id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(11, gender);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(12, bio);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(13, money);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(14, score);
        }
 
        String successions = entity.getSuccessions();
        if (successions != null) {
            stmt.bindString(15, successions);
        }
 
        String maxsuccessions = entity.getMaxsuccessions();
        if (maxsuccessions != null) {
            stmt.bindString(16, maxsuccessions);
        }
 
        String prevtime = entity.getPrevtime();
        if (prevtime != null) {
            stmt.bindString(17, prevtime);
        }
 
        String logintime = entity.getLogintime();
        if (logintime != null) {
            stmt.bindString(18, logintime);
        }
 
        String loginip = entity.getLoginip();
        if (loginip != null) {
            stmt.bindString(19, loginip);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(20, createtime);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(21, token);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(22, status);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(23, country);
        }
 
        String level_name = entity.getLevel_name();
        if (level_name != null) {
            stmt.bindString(24, level_name);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(25, discount);
        }
        // Parameters 26, 27 and 28 are the three integer columns, which have ordinals 25, 26 and
        // 27.
        stmt.bindLong(26, entity.getIs_sign());
        stmt.bindLong(27, entity.getDays());
        stmt.bindLong(28, entity.getIsRegister());
    }

    /**
     * Reads only the primary key from the entity whose columns start at offset. idfa is property
     * 1, so it sits at offset + 1; with offset 5 in a wider cursor, the key comes from column 6. A
     * NULL there yields null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 28-argument constructor, whose parameter order must
        // follow the column order. offset is the cursor column where this entity's columns begin,
        // so it is nonzero when they follow other columns in the same row. Each String column is
        // checked with isNull so that SQL NULL becomes Java null rather than a string.
        UserBean entity = new UserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idfa
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // login_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // username
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatar
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // level
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // gender
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bio
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // money
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // score
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // successions
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // maxsuccessions
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // prevtime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // logintime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // loginip
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // createtime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // token
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // status
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // country
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // level_name
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // discount
            cursor.getInt(offset + 25), // is_sign
            cursor.getInt(offset + 26), // days
            cursor.getInt(offset + 27) // isRegister
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Fills an existing entity in place using the same column mapping as the constructor path,
        // so the two readEntity methods must stay in step. Every field is overwritten, idfa
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdfa(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogin_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLevel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBio(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMoney(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setScore(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSuccessions(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMaxsuccessions(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPrevtime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLogintime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLoginip(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreatetime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setToken(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatus(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCountry(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLevel_name(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDiscount(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // The int columns are read with getInt and no null check, relying on their NOT NULL
        // declarations in createTable.
        entity.setIs_sign(cursor.getInt(offset + 25));
        entity.setDays(cursor.getInt(offset + 26));
        entity.setIsRegister(cursor.getInt(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(UserBean entity, long rowId) {
        // The key is the idfa string the entity already holds, so rowId, SQLite's internal row
        // number, plays no part. Nothing is written back to the entity after the insert.
        return entity.getIdfa();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserBean entity) {
        // A null entity yields a null key instead of an exception. Otherwise the key is idfa,
        // which may itself be null.
        if(entity != null) {
            return entity.getIdfa();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserBean entity) {
        // An entity counts as keyed only when idfa is set; id plays no part in this. The entity
        // itself must be non-null, since getIdfa is called on it directly.
        return entity.getIdfa() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true declares UserBean entities updatable in place. This matches the
        // setter-based readEntity overload, which overwrites an existing object's fields.
        return true;
    }
    
}
