/*
 * Keeps the reader's local data in one greenDAO session: shelf books and their chapters, reading
 * records and history, categories, home data, search history, activity records and the user row,
 * plus the cached chapter text on disk. A lazily built singleton holds the session and the book
 * DAO, and every method reads or writes through them. Most calls run synchronously on the caller's
 * thread. Calls that go through startAsyncSession return at once and write later on greenDAO's
 * async thread, and getBookChaptersInRx queries only when its Single is subscribed. Deleting a
 * book touches several stores (the record, cache files, chapter rows and the book row), each
 * through its own method.
 */
package com.dalriro.reader.model.local;

import android.database.Cursor;

import com.dalriro.reader.model.gen.ActivityRecordBeanDao;
import com.dalriro.reader.model.gen.DaoSession;
import com.dalriro.reader.model.gen.ReadBookBeanDao;
import com.dalriro.reader.model.gen.ReadBookChapterBeanDao;
import com.dalriro.reader.model.gen.ReadBookHistoryBeanDao;
import com.dalriro.reader.model.gen.ReadClassifyBeanDao;
import com.dalriro.reader.model.gen.ReadRecordBeanDao;
import com.dalriro.reader.model.gen.SearchHistoryBeanDao;
import com.dalriro.reader.model.readbean.ActivityRecordBean;
import com.dalriro.reader.model.readbean.HomeBean;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.model.readbean.ReadBookHistoryBean;
import com.dalriro.reader.model.readbean.ReadClassifyBean;
import com.dalriro.reader.model.readbean.ReadRecordBean;
import com.dalriro.reader.model.readbean.SearchHistoryBean;
import com.dalriro.reader.model.readbean.UserBean;

import app.core.AppConfig;
import app.net.ip.FileUtils;
import app.reader.core.utils.IoUtils;
import app.net.ip.ReaderFiles;
import app.net.ip.StringUtils;

import io.reactivex.Single;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BookRepository {

    private static final String TAG = "BookRepository";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BookRepository sInstance;
    /**
     * Obtained once from DaoDbHelper; every DAO used below comes from this same session, so they
     * share its identity cache and database.
     */
    private final DaoSession mSession;
    private final ReadBookBeanDao mBookDao;

    private BookRepository() {
        mSession = DaoDbHelper.getInstance().getSession();
        mBookDao = mSession.getReadBookBeanDao();
    }

    /**
     * The unlocked null test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Queued on an async session, so this returns before anything is written. Chapters and the
     * book row are stored in one transaction, and rows with the same key are replaced. A book
     * whose chapter list is null stores only the book row.
     */
    public void saveReadBookWithAsync(final ReadBookBean bean) {
        mSession.startAsyncSession().runInTx(() -> {
            if (bean.getBookChapters() != null)
                mSession.getReadBookChapterBeanDao().insertOrReplaceInTx(bean.getBookChapters());
            mBookDao.insertOrReplaceInTx(bean);
        });
    }

    /**
     * The read record is removed at once on the caller's thread. The cache directory and chapter
     * rows are removed on a new thread, and the book row is deleted right after that thread
     * starts, so this can return before the chapters and files are gone.
     */
    public void deleteReadBookInRx(ReadBookBean bean) {
        deleteReadRecord(bean.getId());
        new Thread(() -> {
            deleteBook(bean.getId());
            deleteBookChapter(bean.getId());
        }).start();
        mBookDao.deleteInTx(bean);
    }

    /***
     *
     * @param bookId 书籍
     */
    public void deleteReadRecord(String bookId) {
        // Deletes by primary key; a book with no record changes nothing.
        mSession.getReadRecordBeanDao().deleteByKey(bookId);
    }


    public void delHomeData(HomeBean bean) {
        mSession.getHomeBeanDao().deleteAll();
    }
    //删除小说的浏览历史纪录

    public void deleteReadBookHistoryInRx(ReadBookHistoryBean bean) {
        mSession.getReadBookHistoryBeanDao().deleteInTx(bean);
    }

    /**
     * 删除小说的所有浏览历史纪录
     */
    public void deleteReadBooksHistoryInRx() {
        mSession.getReadBookHistoryBeanDao().deleteAll();
    }

    //获取小说浏览历史纪录

    public List<ReadBookHistoryBean> getReadHistoryBooks() {
        // Newest first, ordered by the LastRead column.
        return mSession.getReadBookHistoryBeanDao().queryBuilder()
                .orderDesc(ReadBookHistoryBeanDao.Properties.LastRead)
                .list();
    }
    //获取所有找到的小说列表

    public List<ReadBookBean> getReadBooks(boolean isAdd) {
        // With isAdd true, only books flagged as added to the shelf are returned; otherwise every
        // stored book is returned. Both sort by LastRead descending.
        QueryBuilder<ReadBookBean> qb;
        if (isAdd) {
            qb = mBookDao.queryBuilder()
                    .where(ReadBookBeanDao.Properties.IsAddShelf.eq(true))
                    .orderDesc(ReadBookBeanDao.Properties.LastRead);
        } else {
            qb = mBookDao.queryBuilder()
                    .orderDesc(ReadBookBeanDao.Properties.LastRead);
        }
        return qb.list();
    }

    //获取所有找到的小说列表

    public List<ReadBookBean> getReadBooksNoChapters() {
        // Raw SQL selects only the listed columns, so rows are built without loading chapters. The
        // filter value is bound as "1", matching books whose shelf flag is stored as 1.
        String queryString = "SELECT READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Id.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Title.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Thumb.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Lastchapter.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.LastRead.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.IsUpdate.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Is_free.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Chapter_unit.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Cate.columnName + " " +
                "FROM READ_BOOK_BEAN WHERE READ_BOOK_BEAN." + ReadBookBeanDao.Properties.IsAddShelf.columnName + " = ?  " +
                "ORDER BY READ_BOOK_BEAN." + ReadBookBeanDao.Properties.LastRead.columnName + " DESC ";

        Cursor cursor = mSession.getDatabase().rawQuery(queryString, new String[]{"1"});
        List<ReadBookBean> fewBooks = new ArrayList<>();

        try {
            // An empty result skips the loop and returns an empty list rather than null.
            if (cursor.moveToFirst()) {

                do {
                    ReadBookBean fewBook = new ReadBookBean();
                    // Each column name looked up here must appear in the SELECT above, because
                    // getColumnIndex returns -1 for a column that is not there.
                    fewBook.setId(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Id.columnName)));
                    fewBook.setTitle(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Title.columnName)));
                    fewBook.setThumb(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Thumb.columnName)));
                    fewBook.setLastchapter(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Lastchapter.columnName)));
                    fewBook.setCate(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Cate.columnName)));
                    fewBook.setLastRead(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.LastRead.columnName)));
                    fewBook.setIs_free(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Is_free.columnName)));
                    fewBook.setChapter_unit(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Chapter_unit.columnName)));
                    // Not read from the cursor, because the WHERE clause already limits rows to
                    // shelf books.
                    fewBook.setIsAddShelf(true);
                    fewBook.setIsUpdate(cursor.getInt(cursor.getColumnIndex(ReadBookBeanDao.Properties.IsUpdate.columnName)) == 1);
                    fewBooks.add(fewBook);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closed in finally so the cursor is released even if a getter throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return fewBooks;
    }

    //获取所有找到的小说列表

    public ReadBookBean getReadBooksNoChaptersById(String bookId) {
        // Same column subset as getReadBooksNoChapters plus the shelf flag, looked up by id
        // instead of by shelf membership.
        String queryString = "SELECT READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Id.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Title.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Thumb.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Lastchapter.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.LastRead.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.IsUpdate.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Is_free.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Chapter_unit.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.IsAddShelf.columnName + "," +
                "READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Cate.columnName + " " +
                "FROM READ_BOOK_BEAN WHERE READ_BOOK_BEAN." + ReadBookBeanDao.Properties.Id.columnName + " = ?  " +
                "ORDER BY READ_BOOK_BEAN." + ReadBookBeanDao.Properties.LastRead.columnName + " DESC ";

        Cursor cursor = mSession.getDatabase().rawQuery(queryString, new String[]{bookId});
        List<ReadBookBean> fewBooks = new ArrayList<>();
        ReadBookBean fewBook = null;

        try {
            // Only the first matching row is read; with no match the method returns null.
            if (cursor.moveToFirst()) {

                fewBook = new ReadBookBean();
                fewBook.setId(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Id.columnName)));
                fewBook.setTitle(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Title.columnName)));
                fewBook.setThumb(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Thumb.columnName)));
                fewBook.setLastchapter(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Lastchapter.columnName)));
                fewBook.setCate(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Cate.columnName)));
                fewBook.setLastRead(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.LastRead.columnName)));
                fewBook.setIs_free(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Is_free.columnName)));
                fewBook.setChapter_unit(cursor.getString(cursor.getColumnIndex(ReadBookBeanDao.Properties.Chapter_unit.columnName)));
                // Booleans are stored as integers, so 1 maps to true and any other value to false.
                fewBook.setIsAddShelf(cursor.getInt(cursor.getColumnIndex(ReadBookBeanDao.Properties.IsAddShelf.columnName)) == 1);
                fewBook.setIsUpdate(cursor.getInt(cursor.getColumnIndex(ReadBookBeanDao.Properties.IsUpdate.columnName)) == 1);
                fewBooks.add(fewBook);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fewBook;
    }

    /**
     * 获取小说的所有章节
     */
    public Single<List<ReadBookChapterBean>> getBookChaptersInRx(final String bookId) {
        // The query runs only when the Single is subscribed, on whatever thread the subscriber
        // uses. A book with no chapters yields an empty list.
        return Single.create(emitter -> emitter.onSuccess(mSession.getReadBookChapterBeanDao()
                .queryBuilder()
                .where(ReadBookChapterBeanDao.Properties.BookId.eq(bookId))
                .list()));
    }

    /**
     * 删除小说的所有章节
     */
    public void deleteBookChapter(String bookId) {
        // Bulk delete in SQL; entities already held in the session's identity cache are not
        // detached by this call.
        mSession.getReadBookChapterBeanDao()
                .queryBuilder()
                .where(ReadBookChapterBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    /**
     * 通过书籍名称找到小说
     */

    public ReadBookBean getBookByName(String title) {
        // unique() returns null when no title matches and throws when more than one book has the
        // same title.
        return mBookDao.queryBuilder()
                .where(ReadBookBeanDao.Properties.Title.eq(title))
                .unique();
    }

    public void deleteBook(String bookid) {
        // No separator is inserted here: AppConfig.cacheDir and the id are joined exactly as they
        // stand.
        FileUtils.deleteFileOrDirectory(AppConfig.cacheDir + bookid);
    }

    /**
     * 删除书籍缓存及其所有章节
     */
    public void deleteBookChapterInRx(final String bookId) {
        // Runs later on the async thread. The file removal happens inside the transaction's
        // runnable, but it is not undone if the chapter delete fails.
        mSession.startAsyncSession().runInTx(() -> {
            deleteBook(bookId);
            mSession.getReadBookChapterBeanDao()
                    .queryBuilder()
                    .where(ReadBookChapterBeanDao.Properties.BookId.eq(bookId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        });

    }

    public ReadBookBean getReadBook(String id) {
        // Null when no book has this id.
        return mBookDao.queryBuilder()
                .where(ReadBookBeanDao.Properties.Id.eq(id))
                .unique();
    }

    /**
     * 将章节内容写入缓存文件
     */
    public void saveChapterInfo(String bookId, String chapterTitle, String content) {

        // HTML is stripped before writing, so the cached file holds plain text.
        content = StringUtils.INSTANCE.stripHtml(content);
        File chapterFile = ReaderFiles.getCacheFile(bookId, chapterTitle);

        BufferedWriter bw = null;

        try {
            // FileWriter replaces any existing file for the same book and chapter title.
            bw = new BufferedWriter(new FileWriter(chapterFile));
            bw.write(content);
            bw.flush();

        } catch (IOException e) {
            // Write failures are only printed. The caller gets no signal, and the file may be
            // partly written or missing.
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bw);

        }
    }

    //记录已读资料

    public void saveReadBookHistoryWithAsync(final ReadBookHistoryBean bean) {
        // Returns before the write happens; an existing history row with the same key is replaced.
        mSession.startAsyncSession().runInTx(() ->
                mSession.getReadBookHistoryBeanDao().insertOrReplace(bean)
        );
    }

    //记录书籍分类类别

    public void saveBookClassify(List<ReadClassifyBean> list, boolean isAppend) {
        // With isAppend true, the whole category table is cleared first, for every gender. With
        // false, the list is merged in, replacing rows with equal keys.
        if (isAppend) {
            delBookClassify();
        }

        mSession.getReadClassifyBeanDao().insertOrReplaceInTx(list);

    }

    public void delBookClassify(String gender) {
        // Removes only the rows for one gender, leaving other genders' categories in place.
        mSession.getReadClassifyBeanDao().queryBuilder()
                .where(ReadClassifyBeanDao.Properties.Gender.eq(gender))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void delBookClassify() {
        mSession.getReadClassifyBeanDao().deleteAll();
    }

    //读取书籍分类类别

    public List<ReadClassifyBean> getBookClassify(String gender) {
        return mSession.getReadClassifyBeanDao().queryBuilder()
                .where(ReadClassifyBeanDao.Properties.Gender.eq(gender))
                .list();
    }

    //记录首页数据

    public void saveHomeData(HomeBean bean) {
        try {
            // The delete and the insert are not in one transaction. If the insert throws the
            // IllegalArgumentException caught below, the table is left empty.
            mSession.getHomeBeanDao().deleteAll();
            mSession.getHomeBeanDao().insertOrReplaceInTx(bean);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    //读取首页数据

    public HomeBean getHomeData() {
        // limit(1) keeps unique() from throwing when several rows exist; an empty table gives
        // null.
        return mSession.getHomeBeanDao().queryBuilder()
                .limit(1)
                .unique();
    }
    //保存搜索记录

    public void insertSearchHistory(SearchHistoryBean bean) {
        mSession.getSearchHistoryBeanDao().insertOrReplaceInTx(bean);
    }

    //删除搜索记录

    public void deleteSearchHistory() {
        mSession.getSearchHistoryBeanDao().deleteAll();
    }
    //读取最近10条搜索记录

    public List<SearchHistoryBean> getSearchHistory() {
        // Returns at most the ten entries with the newest Date.
        return mSession.getSearchHistoryBeanDao().queryBuilder()
                .orderDesc(SearchHistoryBeanDao.Properties.Date)
                .limit(10).list();
    }

    public void insertReadRecord(ReadRecordBean record) {
        mSession.getReadRecordBeanDao().insertOrReplaceInTx(record);
    }

    public ReadRecordBean getReadRecord(String bookId) {
        // Null when no record matches; unique() throws if several rows share the book id.
        return mSession.getReadRecordBeanDao().queryBuilder()
                .where(ReadRecordBeanDao.Properties.BookId.eq(bookId))
                .unique();
    }

    public void insertActivityRecord(ActivityRecordBean record) {
        mSession.getActivityRecordBeanDao().insertOrReplaceInTx(record);
    }

    public List<ActivityRecordBean> getActivityRecords(String day) {
        // Returns every activity record whose Time column equals the given day string.
        return mSession.getActivityRecordBeanDao().queryBuilder()
                .where(ActivityRecordBeanDao.Properties.Time.eq(day))
                .list();
    }

    public void saveBookChaptersWithAsync(List<ReadBookChapterBean> bookChapters) {
        // Queued on an async session and written in one transaction after this returns.
        mSession.startAsyncSession().runInTx(() ->
                mSession.getReadBookChapterBeanDao().insertOrReplaceInTx(bookChapters)
        );
    }

    public void delReadRecords() {
        mSession.getReadRecordBeanDao().deleteAll();
    }

    public ActivityRecordBean getActivityRecordByType(long type) {
        // unique() throws if several records have this type and returns null if none do.
        return mSession.getActivityRecordBeanDao().queryBuilder()
                .where(ActivityRecordBeanDao.Properties.Type.eq(type))
                .unique();
    }


    //保存用户信息

    public void saveUserBean(UserBean bean) {
        // Clearing first keeps this table to a single row when users are saved through this
        // method, so the unfiltered unique() in getUserBean finds at most one row.
        deleteUserBean();
        mSession.getUserBeanDao().insertOrReplace(bean);
    }

    public void deleteUserBean() {
        mSession.getUserBeanDao().deleteAll();
    }

    //读取用户信息

    public UserBean getUserBean() {
        // No filter, so this returns null on an empty table and throws if more than one user row
        // exists.
        return mSession.getUserBeanDao().queryBuilder()
                .unique();
    }
}
