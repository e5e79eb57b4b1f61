/*
 * Maps CourseEntity objects to rows of COURSE_ENTITY for greenDAO's AbstractDao. The Properties
 * indices, the CREATE TABLE column order, the 1-based bind slots and the 0-based cursor offsets
 * all describe the same eight columns. Adding or moving a field means changing all four together.
 * The id may be null before insert and is filled in by updateKeyAfterInsert.
 */
package com.ixdatix.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixdatix.android.db.entity.CourseEntity;

/**
 * DAO for table "COURSE_ENTITY", in the form greenDAO 3.2.2's generator writes for CourseEntity.
 * Column order (and so the bind and cursor positions) follows the entity's fields.
 */
public class CourseEntityDao extends AbstractDao<CourseEntity, Long> {

    public static final String TABLENAME = "COURSE_ENTITY";

    /**
     * Properties of entity CourseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key. Its column is named _id, the conventional Android cursor id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * CurPage, ProcessPage and TestCount are primitive ints, so they map to NOT NULL columns
         * and are read without null checks.
         */
        public final static Property CurPage = new Property(3, int.class, "curPage", false, "CUR_PAGE");
        public final static Property ProcessPage = new Property(4, int.class, "processPage", false, "PROCESS_PAGE");
        public final static Property AnswerRecords = new Property(5, String.class, "answerRecords", false, "ANSWER_RECORDS");
        public final static Property TestCount = new Property(6, int.class, "testCount", false, "TEST_COUNT");
        public final static Property Test_status = new Property(7, String.class, "test_status", false, "TEST_STATUS");
    }


    public CourseEntityDao(DaoConfig config) {
        super(config);
    }

    public CourseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so inserting a row with no id
        // gets a new one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CUR_PAGE\" INTEGER NOT NULL ," + // 3: curPage
                "\"PROCESS_PAGE\" INTEGER NOT NULL ," + // 4: processPage
                "\"ANSWER_RECORDS\" TEXT," + // 5: answerRecords
                "\"TEST_COUNT\" INTEGER NOT NULL ," + // 6: testCount
                "\"TEST_STATUS\" TEXT);"); // 7: test_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseEntity entity) {
        // Statements are reused, and a null field skips its bind below. The clear makes that slot
        // bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based: id goes in slot 1, while the cursor reads it at offset + 0.
            stmt.bindLong(1, id);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        // Primitive fields are bound every time, since they cannot be null.
        stmt.bindLong(4, entity.getCurPage());
        stmt.bindLong(5, entity.getProcessPage());

        String answerRecords = entity.getAnswerRecords();
        if (answerRecords != null) {
            stmt.bindString(6, answerRecords);
        }
        stmt.bindLong(7, entity.getTestCount());

        String test_status = entity.getTest_status();
        if (test_status != null) {
            stmt.bindString(8, test_status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseEntity entity) {
        // Same bindings as the Database overload above, for a raw SQLiteStatement; the two must
        // stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        stmt.bindLong(4, entity.getCurPage());
        stmt.bindLong(5, entity.getProcessPage());

        String answerRecords = entity.getAnswerRecords();
        if (answerRecords != null) {
            stmt.bindString(6, answerRecords);
        }
        stmt.bindLong(7, entity.getTestCount());

        String test_status = entity.getTest_status();
        if (test_status != null) {
            stmt.bindString(8, test_status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // The int columns skip isNull because the schema declares them NOT NULL.
        CourseEntity entity = new CourseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.getInt(offset + 3), // curPage
            cursor.getInt(offset + 4), // processPage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // answerRecords
            cursor.getInt(offset + 6), // testCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // test_status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseEntity entity, int offset) {
        // Refills an existing entity in place instead of building a new one, using the same
        // offsets as the constructor version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurPage(cursor.getInt(offset + 3));
        entity.setProcessPage(cursor.getInt(offset + 4));
        entity.setAnswerRecords(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTestCount(cursor.getInt(offset + 6));
        entity.setTest_status(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(CourseEntity entity, long rowId) {
        // Writes the new row id back into the entity. Example: inserting with id null into a table
        // whose last rowid is 6 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseEntity entity) {
        // Unlike getKey, this dereferences entity and so throws on null. A null id means the row
        // has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls, which locate the row by its _id key.
        return true;
    }

}
