/*
 * Stores and loads ReadBookChapterBean objects in the READ_BOOK_CHAPTER_BEAN SQLite table through
 * greenDAO's AbstractDao. The key is the chapter's link string, not a numeric row id. Each
 * column's ordinal in Properties sets where it sits in three places: the CREATE TABLE text, the
 * bind index in bindValues (ordinal plus one) and the cursor offset in readEntity (offset plus
 * ordinal). getKey, readKey and updateKeyAfterInsert all take the key from that link column. A
 * lazily built query, cached in a field, lists a book's chapters by BOOK_ID.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.readbean.ReadBookChapterBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "READ_BOOK_CHAPTER_BEAN".
*/
public class ReadBookChapterBeanDao extends AbstractDao<ReadBookChapterBean, String> {

    /**
     * The same name also appears literally in the SQL of createTable and dropTable, so a rename
     * has to touch all three.
     */
    public static final String TABLENAME = "READ_BOOK_CHAPTER_BEAN";

    /**
     * Properties of entity ReadBookChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the boolean marks the primary key, which is
         * only true for Link. For example, Link has ordinal 2, is bound at index 3 and is read
         * from cursor offset+2.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property LinkId = new Property(1, String.class, "linkId", false, "LINK_ID");
        public final static Property Link = new Property(2, String.class, "link", true, "LINK");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Cid = new Property(4, int.class, "cid", false, "CID");
        public final static Property Cate = new Property(5, String.class, "cate", false, "CATE");
        public final static Property Unit_is_free = new Property(6, String.class, "unit_is_free", false, "UNIT_IS_FREE");
        public final static Property Word_num = new Property(7, int.class, "word_num", false, "WORD_NUM");
        public final static Property Price_num = new Property(8, int.class, "price_num", false, "PRICE_NUM");
        public final static Property BookId = new Property(9, String.class, "bookId", false, "BOOK_ID");
        public final static Property Start = new Property(10, long.class, "start", false, "START");
        public final static Property End = new Property(11, long.class, "end", false, "END");
    }

    /**
     * Null until the first call to _queryReadBookBean_BookChapterBeans, which builds it once and
     * then reuses it for every later call.
     */
    private Query<ReadBookChapterBean> readBookBean_BookChapterBeansQuery;

    public ReadBookChapterBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also passes the session through to AbstractDao.
     */
    public ReadBookChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the index statement, so with ifNotExists true both
        // statements can run again on an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL, while text columns accept NULL. LINK,
        // the text primary key, is the exception and is also NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_BOOK_CHAPTER_BEAN\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"LINK_ID\" TEXT," + // 1: linkId
                "\"LINK\" TEXT PRIMARY KEY NOT NULL ," + // 2: link
                "\"TITLE\" TEXT," + // 3: title
                "\"CID\" INTEGER NOT NULL ," + // 4: cid
                "\"CATE\" TEXT," + // 5: cate
                "\"UNIT_IS_FREE\" TEXT," + // 6: unit_is_free
                "\"WORD_NUM\" INTEGER NOT NULL ," + // 7: word_num
                "\"PRICE_NUM\" INTEGER NOT NULL ," + // 8: price_num
                "\"BOOK_ID\" TEXT," + // 9: bookId
                "\"START\" INTEGER NOT NULL ," + // 10: start
                "\"END\" INTEGER NOT NULL );"); // 11: end
        // This index on BOOK_ID serves the per-book lookup in _queryReadBookBean_BookChapterBeans.
        db.execSQL("CREATE INDEX " + constraint + "IDX_READ_BOOK_CHAPTER_BEAN_BOOK_ID ON \"READ_BOOK_CHAPTER_BEAN\"" +
                " (\"BOOK_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_BOOK_CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ReadBookChapterBean entity) {
        // Statements are reused between entities. Clearing first means a null field below stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindString(2, linkId);
        }
 
        String link = entity.getLink();
        if (link != null) {
            // If link is null, LINK is left NULL, and the NOT NULL primary key rejects that row on
            // insert.
            stmt.bindString(3, link);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        // Primitive fields are always bound, so these columns never receive NULL from this method.
        stmt.bindLong(5, entity.getCid());
 
        String cate = entity.getCate();
        if (cate != null) {
            stmt.bindString(6, cate);
        }
 
        String unit_is_free = entity.getUnit_is_free();
        if (unit_is_free != null) {
            stmt.bindString(7, unit_is_free);
        }
        stmt.bindLong(8, entity.getWord_num());
        stmt.bindLong(9, entity.getPrice_num());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(10, bookId);
        }
        stmt.bindLong(11, entity.getStart());
        stmt.bindLong(12, entity.getEnd());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ReadBookChapterBean entity) {
        // This is the same mapping for greenDAO's Database statement type, so its bind indexes
        // must stay in step with the SQLiteStatement version above.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindString(2, linkId);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getCid());
 
        String cate = entity.getCate();
        if (cate != null) {
            stmt.bindString(6, cate);
        }
 
        String unit_is_free = entity.getUnit_is_free();
        if (unit_is_free != null) {
            stmt.bindString(7, unit_is_free);
        }
        stmt.bindLong(8, entity.getWord_num());
        stmt.bindLong(9, entity.getPrice_num());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(10, bookId);
        }
        stmt.bindLong(11, entity.getStart());
        stmt.bindLong(12, entity.getEnd());
    }

    /** @inheritdoc */
    @Override
    public String getKey(ReadBookChapterBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getLink();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ReadBookChapterBean entity) {
        // Only null counts as having no key, so an empty link string still counts as a key.
        return entity.getLink() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Rows can be updated in place because the key is an ordinary column that the entity
        // itself carries.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ReadBookChapterBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. Nullable text columns are checked with
        // isNull first, while the NOT NULL numeric columns are read directly.
        ReadBookChapterBean entity = new ReadBookChapterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // linkId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.getInt(offset + 4), // cid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unit_is_free
            cursor.getInt(offset + 7), // word_num
            cursor.getInt(offset + 8), // price_num
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bookId
            cursor.getLong(offset + 10), // start
            cursor.getLong(offset + 11) // end
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReadBookChapterBean entity, int offset) {
        // This fills an existing instance instead of allocating a new one, using the same offsets
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLinkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCid(cursor.getInt(offset + 4));
        entity.setCate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnit_is_free(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWord_num(cursor.getInt(offset + 7));
        entity.setPrice_num(cursor.getInt(offset + 8));
        entity.setBookId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStart(cursor.getLong(offset + 10));
        entity.setEnd(cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(ReadBookChapterBean entity, long rowId) {
        // The SQLite rowId is ignored because the key is the caller-supplied link, which is
        // returned unchanged.
        return entity.getLink();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset+2 is used because link has ordinal 2 in Properties.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }
    
    /** Internal query to resolve the "readBookBean_BookChapterBeans" to-many relationship of ReadBookBean. */
    public List<ReadBookChapterBean> _queryReadBookBean_BookChapterBeans(String bookId) {
        // The lock ensures that concurrent first calls build and store only one shared Query.
        synchronized (this) {
            if (readBookBean_BookChapterBeansQuery == null) {
                QueryBuilder<ReadBookChapterBean> queryBuilder = queryBuilder();
                // eq(null) creates parameter 0 as a placeholder, which is filled with the real
                // bookId on each call.
                queryBuilder.where(Properties.BookId.eq(null));
                readBookBean_BookChapterBeansQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setParameter here does not change
        // the parameters another thread is using.
        Query<ReadBookChapterBean> query = readBookBean_BookChapterBeansQuery.forCurrentThread();
        query.setParameter(0, bookId);
        // For example, bookId "b1" returns every row whose BOOK_ID is "b1", in no specified order.
        // A null bookId produces BOOK_ID = NULL in SQL, which matches no rows.
        return query.list();
    }

}
