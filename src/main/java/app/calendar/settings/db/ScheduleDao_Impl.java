/*
 * Stores and reads ScheduleBean records in the `schedule` table of a RoomDatabase, implementing
 * each ScheduleDao call. The constructor builds four reusable statements: an insert that ignores
 * conflicting ids, a delete by id, an update that rewrites every column of the row with the
 * record's id, and a delete of all rows. Each suspend method hands a Callable to
 * CoroutinesRoom.execute. The write methods run their statement between beginTransaction and
 * endTransaction, and the two reads map each cursor row onto a fresh ScheduleBean, column by
 * column. The bind positions in the insert and update must follow their SQL column lists exactly.
 */
package app.calendar.settings.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * One instance serves one database. The adapters and the shared statement are created once in the
 * constructor and reused by every call.
 */
public final class ScheduleDao_Impl implements ScheduleDao {
  /**
   * The database that all statements and queries run on. Its beginTransaction and endTransaction
   * calls wrap each write below.
   */
  public final RoomDatabase database;

  /**
   * Inserts a whole record. OR IGNORE makes an insert whose id already exists change nothing
   * instead of failing.
   */
  public final EntityInsertionAdapter<ScheduleBean> insertionAdapter;

  /**
   * Deletes by id only, so the record's other fields play no part.
   */
  public final EntityDeletionOrUpdateAdapter<ScheduleBean> deleteAdapter;

  /**
   * Rewrites all 23 columns of the row whose id equals the record's id.
   */
  public final EntityDeletionOrUpdateAdapter<ScheduleBean> updateAdapter;

  /**
   * One DELETE statement reused across calls. Each use must acquire it and release it afterwards.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Creates the four statement holders once, so that the methods below reuse them instead of
   * building SQL on every call.
   */
  public ScheduleDao_Impl(final RoomDatabase database) {
    this.database = database;
    // Binds a bean to the insert's 23 positions. The same binder serves both insert and save.
    this.insertionAdapter = new EntityInsertionAdapter<ScheduleBean>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes bind positions 1 to 23 below. nullif(?, 0) stores NULL for
        // an id of 0, the bean's default; for an integer primary key, that lets the database pick
        // the id. A non-zero id is inserted as given.
        return "INSERT OR IGNORE INTO `schedule` (`id`,`scheduleTitle`,`startDayTime`,`endDayTime`,`isAllDay`,`remindType`,`remindHourTime`,`remindMineTime`,`repeatContent`,`repeatType`,`priorityleve`,`priorityContent`,`projectName`,`iconLevel`,`iconColorLevel`,`childTasks`,`isWaitTransact`,`images`,`isPostpone`,`monthViewBackground`,`remark`,`isComplate`,`creatTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ScheduleBean entity) {
        // Example: a fresh bean binds 0, which nullif stores as NULL. A bean with id 7 is inserted
        // as row 7, or is skipped when row 7 already exists.
        statement.bindLong(1, entity.getId());
        // Each nullable field binds NULL when its Kotlin value is null. The stored value is then
        // NULL, not the bean's default text or number.
        if (entity.getScheduleTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getScheduleTitle());
        }
        if (entity.getStartDayTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getStartDayTime());
        }
        if (entity.getEndDayTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getEndDayTime());
        }
        // Booleans are stored as integers, with true as 1 and false as 0. The reads below turn any
        // non-zero value back into true.
        final int _tmp;
        _tmp = entity.isAllDay() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getRemindType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRemindType());
        }
        if (entity.getRemindHourTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRemindHourTime());
        }
        if (entity.getRemindMineTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getRemindMineTime());
        }
        if (entity.getRepeatContent() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRepeatContent());
        }
        if (entity.getRepeatType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getRepeatType());
        }
        if (entity.getPriorityleve() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPriorityleve());
        }
        if (entity.getPriorityContent() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPriorityContent());
        }
        if (entity.getProjectName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getProjectName());
        }
        if (entity.getIconLevel() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getIconLevel());
        }
        if (entity.getIconColorLevel() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getIconColorLevel());
        }
        if (entity.getChildTasks() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getChildTasks());
        }
        // isWaitTransact (17), isPostpone (19) and isComplate (22) use the same 1/0 encoding.
        final int _tmp_1;
        _tmp_1 = entity.isWaitTransact() ? 1 : 0;
        statement.bindLong(17, _tmp_1);
        if (entity.getImages() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getImages());
        }
        final int _tmp_2;
        _tmp_2 = entity.isPostpone() ? 1 : 0;
        statement.bindLong(19, _tmp_2);
        if (entity.getMonthViewBackground() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getMonthViewBackground());
        }
        if (entity.getRemark() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getRemark());
        }
        final int _tmp_3;
        _tmp_3 = entity.isComplate() ? 1 : 0;
        statement.bindLong(22, _tmp_3);
        // creatTime takes the last of the 23 positions, matching the end of the column list.
        if (entity.getCreatTime() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getCreatTime());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ScheduleBean>(database) {
      @Override
      public String createQuery() {
        // Deleting an id that has no row removes nothing and raises no error.
        return "DELETE FROM `schedule` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ScheduleBean entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Binds the 23 SET values plus the WHERE id at position 24.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ScheduleBean>(database) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict aborts the statement and throws. A record whose id
        // matches no row updates zero rows, and save below checks that count.
        return "UPDATE OR ABORT `schedule` SET `id` = ?,`scheduleTitle` = ?,`startDayTime` = ?,`endDayTime` = ?,`isAllDay` = ?,`remindType` = ?,`remindHourTime` = ?,`remindMineTime` = ?,`repeatContent` = ?,`repeatType` = ?,`priorityleve` = ?,`priorityContent` = ?,`projectName` = ?,`iconLevel` = ?,`iconColorLevel` = ?,`childTasks` = ?,`isWaitTransact` = ?,`images` = ?,`isPostpone` = ?,`monthViewBackground` = ?,`remark` = ?,`isComplate` = ?,`creatTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ScheduleBean entity) {
        // Position 1 sets id to the same value that is bound at 24, so the row keeps its id.
        statement.bindLong(1, entity.getId());
        if (entity.getScheduleTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getScheduleTitle());
        }
        if (entity.getStartDayTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getStartDayTime());
        }
        if (entity.getEndDayTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getEndDayTime());
        }
        final int _tmp;
        _tmp = entity.isAllDay() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getRemindType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRemindType());
        }
        if (entity.getRemindHourTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRemindHourTime());
        }
        if (entity.getRemindMineTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getRemindMineTime());
        }
        if (entity.getRepeatContent() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRepeatContent());
        }
        if (entity.getRepeatType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getRepeatType());
        }
        if (entity.getPriorityleve() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPriorityleve());
        }
        if (entity.getPriorityContent() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPriorityContent());
        }
        if (entity.getProjectName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getProjectName());
        }
        if (entity.getIconLevel() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getIconLevel());
        }
        if (entity.getIconColorLevel() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getIconColorLevel());
        }
        if (entity.getChildTasks() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getChildTasks());
        }
        final int _tmp_1;
        _tmp_1 = entity.isWaitTransact() ? 1 : 0;
        statement.bindLong(17, _tmp_1);
        if (entity.getImages() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getImages());
        }
        final int _tmp_2;
        _tmp_2 = entity.isPostpone() ? 1 : 0;
        statement.bindLong(19, _tmp_2);
        if (entity.getMonthViewBackground() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getMonthViewBackground());
        }
        if (entity.getRemark() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getRemark());
        }
        final int _tmp_3;
        _tmp_3 = entity.isComplate() ? 1 : 0;
        statement.bindLong(22, _tmp_3);
        if (entity.getCreatTime() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getCreatTime());
        }
        // This is the WHERE id. For example, a bean with id 12 changes only row 12.
        statement.bindLong(24, entity.getId());
      }
    };
    // Created once. deleteAll acquires the statement from it on each call.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE  FROM schedule";
        return _query;
      }
    };
  }

  @Override
  public Object delete(final ScheduleBean schedule,
      Continuation<? super Unit> continuation) {
    // Passing true runs the Callable as a write on Room's transaction executor. The same begin,
    // mark-successful and end pattern recurs in update, save, deleteAll and insert.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If handle throws, endTransaction runs without setTransactionSuccessful. Nothing is
        // committed, and the exception reaches the suspended caller.
        database.beginTransaction();
        try {
          // The deleted-row count that handle returns is dropped. Deleting an absent record
          // therefore looks the same to the caller as deleting a present one.
          deleteAdapter.handle(schedule);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getById(final int id,
      Continuation<? super ScheduleBean> continuation) {
    // Matches on the id column, the same key that the delete and update statements use.
    final String _sql = "SELECT * FROM schedule WHERE id = ?";
    // Takes a query object with one argument slot from Room's pool. It is released in the finally
    // block below, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false makes this a single read, run without a transaction.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ScheduleBean>() {
      @Override
      public ScheduleBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read. A missing column
          // throws here, so the table must keep every one of these names.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfScheduleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleTitle");
          final int _cursorIndexOfStartDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDayTime");
          final int _cursorIndexOfEndDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDayTime");
          final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
          final int _cursorIndexOfRemindType = CursorUtil.getColumnIndexOrThrow(_cursor, "remindType");
          final int _cursorIndexOfRemindHourTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindHourTime");
          final int _cursorIndexOfRemindMineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindMineTime");
          final int _cursorIndexOfRepeatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatContent");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
          final int _cursorIndexOfPriorityleve = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityleve");
          final int _cursorIndexOfPriorityContent = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityContent");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfIconLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconLevel");
          final int _cursorIndexOfIconColorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconColorLevel");
          final int _cursorIndexOfChildTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "childTasks");
          final int _cursorIndexOfIsWaitTransact = CursorUtil.getColumnIndexOrThrow(_cursor, "isWaitTransact");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfIsPostpone = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostpone");
          final int _cursorIndexOfMonthViewBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "monthViewBackground");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfIsComplate = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplate");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          final ScheduleBean _result;
          // Only the first row is read. When no row has the id, the result is null.
          if (_cursor.moveToFirst()) {
            _result = new ScheduleBean();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            // A NULL column becomes Kotlin null and replaces the bean's default. For example, a
            // NULL remindHourTime reads as null, not "09".
            _result.setScheduleTitle(_cursor.isNull(_cursorIndexOfScheduleTitle) ? null
                : _cursor.getString(_cursorIndexOfScheduleTitle));
            _result.setStartDayTime(_cursor.isNull(_cursorIndexOfStartDayTime) ? null
                : Long.valueOf(_cursor.getLong(_cursorIndexOfStartDayTime)));
            _result.setEndDayTime(_cursor.isNull(_cursorIndexOfEndDayTime) ? null
                : Long.valueOf(_cursor.getLong(_cursorIndexOfEndDayTime)));
            // isAllDay gets no null check. It is read as an int, and any non-zero value means
            // true.
            _result.setAllDay(_cursor.getInt(_cursorIndexOfIsAllDay) != 0);
            _result.setRemindType(_cursor.isNull(_cursorIndexOfRemindType) ? null
                : Integer.valueOf(_cursor.getInt(_cursorIndexOfRemindType)));
            _result.setRemindHourTime(_cursor.isNull(_cursorIndexOfRemindHourTime) ? null
                : _cursor.getString(_cursorIndexOfRemindHourTime));
            _result.setRemindMineTime(_cursor.isNull(_cursorIndexOfRemindMineTime) ? null
                : _cursor.getString(_cursorIndexOfRemindMineTime));
            _result.setRepeatContent(_cursor.isNull(_cursorIndexOfRepeatContent) ? null
                : _cursor.getString(_cursorIndexOfRepeatContent));
            _result.setRepeatType(_cursor.isNull(_cursorIndexOfRepeatType) ? null
                : Integer.valueOf(_cursor.getInt(_cursorIndexOfRepeatType)));
            _result.setPriorityleve(_cursor.isNull(_cursorIndexOfPriorityleve) ? null
                : Integer.valueOf(_cursor.getInt(_cursorIndexOfPriorityleve)));
            _result.setPriorityContent(_cursor.isNull(_cursorIndexOfPriorityContent) ? null
                : _cursor.getString(_cursorIndexOfPriorityContent));
            _result.setProjectName(_cursor.isNull(_cursorIndexOfProjectName) ? null
                : _cursor.getString(_cursorIndexOfProjectName));
            _result.setIconLevel(_cursor.isNull(_cursorIndexOfIconLevel) ? null
                : Integer.valueOf(_cursor.getInt(_cursorIndexOfIconLevel)));
            _result.setIconColorLevel(_cursor.isNull(_cursorIndexOfIconColorLevel) ? null
                : Integer.valueOf(_cursor.getInt(_cursorIndexOfIconColorLevel)));
            _result.setChildTasks(_cursor.isNull(_cursorIndexOfChildTasks) ? null
                : _cursor.getString(_cursorIndexOfChildTasks));
            _result.setWaitTransact(_cursor.getInt(_cursorIndexOfIsWaitTransact) != 0);
            _result.setImages(_cursor.isNull(_cursorIndexOfImages) ? null
                : _cursor.getString(_cursorIndexOfImages));
            _result.setPostpone(_cursor.getInt(_cursorIndexOfIsPostpone) != 0);
            _result.setMonthViewBackground(_cursor.isNull(_cursorIndexOfMonthViewBackground) ? null
                : _cursor.getString(_cursorIndexOfMonthViewBackground));
            _result.setRemark(_cursor.isNull(_cursorIndexOfRemark) ? null
                : _cursor.getString(_cursorIndexOfRemark));
            _result.setComplate(_cursor.getInt(_cursorIndexOfIsComplate) != 0);
            _result.setCreatTime(_cursor.isNull(_cursorIndexOfCreatTime) ? null
                : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatTime)));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs even when mapping throws, so the cursor is closed and the pooled query is
          // returned either way.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ScheduleBean schedule,
      Continuation<? super Unit> continuation) {
    // Rewrites the whole row in a write transaction. A record whose id has no row changes nothing
    // and raises no error.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handle(schedule);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object save(final ScheduleBean schedule,
      Continuation<? super Unit> continuation) {
    // Updates the row with the record's id, and inserts the record when no such row exists.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The update's row count decides the next step: 0 rows touched means no row had this id,
          // so the record is inserted instead. For example, a bean with id 0 matches no row and is
          // inserted with NULL for its id, which nullif makes from the 0. A bean with id 5 whose
          // row exists is only updated. Both steps share one transaction, so they commit together
          // or not at all.
          if (updateAdapter.handle(schedule) == 0) {
            // The id this insert receives is neither returned nor written back to the bean here.
            // Callers that need it use insert below.
            insertionAdapter.insert(schedule);
          }
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement goes back for reuse even on failure.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          // The number of removed rows is not used, and an empty table raises no error.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final ScheduleBean schedule,
      Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // Returns the new row's id. Because the insert ignores conflicts, a record whose id
          // already exists is not inserted and the result is -1. For example, a fresh bean may get
          // 42, while inserting id 7 a second time gets -1.
          long _result = insertionAdapter.insertAndReturnId(schedule);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByRange(final long startTime, final long endTime,
      Continuation<? super List<ScheduleBean>> continuation) {
    // Let s = startTime and e = endTime, with s <= e. The first branch takes rows that start at or
    // before s and end at or after s. The second takes rows that start within s..e and end at or
    // after s. Together they select every row with startDayTime <= e and endDayTime >= s, which is
    // every row overlapping the range, ends included. For example, with s=100 and e=200, rows
    // 50..150 and 150..300 match, while 50..90 and 210..250 do not. A NULL start or end never
    // matches.
    final String _sql = "SELECT * FROM schedule WHERE (startDayTime <= ?  and ((endDayTime <= ? and endDayTime>=?) or endDayTime >= ?)) or (startDayTime >= ? and startDayTime<=? and ((endDayTime <= ? and endDayTime>=?) or endDayTime >= ?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    // The nine placeholders receive s, e, s, e, s, e, e, s, e from left to right. This order must
    // match the query text exactly.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 5;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 7;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 8;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 9;
    _statement.bindLong(_argIndex, endTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ScheduleBean>>() {
      @Override
      public List<ScheduleBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfScheduleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleTitle");
          final int _cursorIndexOfStartDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDayTime");
          final int _cursorIndexOfEndDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDayTime");
          final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
          final int _cursorIndexOfRemindType = CursorUtil.getColumnIndexOrThrow(_cursor, "remindType");
          final int _cursorIndexOfRemindHourTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindHourTime");
          final int _cursorIndexOfRemindMineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindMineTime");
          final int _cursorIndexOfRepeatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatContent");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
          final int _cursorIndexOfPriorityleve = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityleve");
          final int _cursorIndexOfPriorityContent = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityContent");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfIconLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconLevel");
          final int _cursorIndexOfIconColorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconColorLevel");
          final int _cursorIndexOfChildTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "childTasks");
          final int _cursorIndexOfIsWaitTransact = CursorUtil.getColumnIndexOrThrow(_cursor, "isWaitTransact");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfIsPostpone = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostpone");
          final int _cursorIndexOfMonthViewBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "monthViewBackground");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfIsComplate = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplate");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          // The list is sized to the row count. When nothing matches, the result is an empty list,
          // never null.
          final List<ScheduleBean> _result = new ArrayList<ScheduleBean>(_cursor.getCount());
          // The query has no ORDER BY, so the list keeps whatever order SQLite returns and is not
          // sorted by time.
          while(_cursor.moveToNext()) {
            final ScheduleBean _item;
            _item = new ScheduleBean();
            final int _tmpId;
            // id is read as a plain int with no null check, unlike the nullable columns that
            // follow.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpScheduleTitle;
            if (_cursor.isNull(_cursorIndexOfScheduleTitle)) {
              _tmpScheduleTitle = null;
            } else {
              _tmpScheduleTitle = _cursor.getString(_cursorIndexOfScheduleTitle);
            }
            _item.setScheduleTitle(_tmpScheduleTitle);
            final Long _tmpStartDayTime;
            if (_cursor.isNull(_cursorIndexOfStartDayTime)) {
              _tmpStartDayTime = null;
            } else {
              _tmpStartDayTime = _cursor.getLong(_cursorIndexOfStartDayTime);
            }
            _item.setStartDayTime(_tmpStartDayTime);
            final Long _tmpEndDayTime;
            if (_cursor.isNull(_cursorIndexOfEndDayTime)) {
              _tmpEndDayTime = null;
            } else {
              _tmpEndDayTime = _cursor.getLong(_cursorIndexOfEndDayTime);
            }
            _item.setEndDayTime(_tmpEndDayTime);
            final boolean _tmpIsAllDay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAllDay);
            _tmpIsAllDay = _tmp != 0;
            _item.setAllDay(_tmpIsAllDay);
            final Integer _tmpRemindType;
            if (_cursor.isNull(_cursorIndexOfRemindType)) {
              _tmpRemindType = null;
            } else {
              _tmpRemindType = _cursor.getInt(_cursorIndexOfRemindType);
            }
            _item.setRemindType(_tmpRemindType);
            final String _tmpRemindHourTime;
            if (_cursor.isNull(_cursorIndexOfRemindHourTime)) {
              _tmpRemindHourTime = null;
            } else {
              _tmpRemindHourTime = _cursor.getString(_cursorIndexOfRemindHourTime);
            }
            _item.setRemindHourTime(_tmpRemindHourTime);
            final String _tmpRemindMineTime;
            if (_cursor.isNull(_cursorIndexOfRemindMineTime)) {
              _tmpRemindMineTime = null;
            } else {
              _tmpRemindMineTime = _cursor.getString(_cursorIndexOfRemindMineTime);
            }
            _item.setRemindMineTime(_tmpRemindMineTime);
            final String _tmpRepeatContent;
            if (_cursor.isNull(_cursorIndexOfRepeatContent)) {
              _tmpRepeatContent = null;
            } else {
              _tmpRepeatContent = _cursor.getString(_cursorIndexOfRepeatContent);
            }
            _item.setRepeatContent(_tmpRepeatContent);
            final Integer _tmpRepeatType;
            if (_cursor.isNull(_cursorIndexOfRepeatType)) {
              _tmpRepeatType = null;
            } else {
              _tmpRepeatType = _cursor.getInt(_cursorIndexOfRepeatType);
            }
            _item.setRepeatType(_tmpRepeatType);
            final Integer _tmpPriorityleve;
            if (_cursor.isNull(_cursorIndexOfPriorityleve)) {
              _tmpPriorityleve = null;
            } else {
              _tmpPriorityleve = _cursor.getInt(_cursorIndexOfPriorityleve);
            }
            _item.setPriorityleve(_tmpPriorityleve);
            final String _tmpPriorityContent;
            if (_cursor.isNull(_cursorIndexOfPriorityContent)) {
              _tmpPriorityContent = null;
            } else {
              _tmpPriorityContent = _cursor.getString(_cursorIndexOfPriorityContent);
            }
            _item.setPriorityContent(_tmpPriorityContent);
            final String _tmpProjectName;
            if (_cursor.isNull(_cursorIndexOfProjectName)) {
              _tmpProjectName = null;
            } else {
              _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
            }
            _item.setProjectName(_tmpProjectName);
            final Integer _tmpIconLevel;
            if (_cursor.isNull(_cursorIndexOfIconLevel)) {
              _tmpIconLevel = null;
            } else {
              _tmpIconLevel = _cursor.getInt(_cursorIndexOfIconLevel);
            }
            _item.setIconLevel(_tmpIconLevel);
            final Integer _tmpIconColorLevel;
            if (_cursor.isNull(_cursorIndexOfIconColorLevel)) {
              _tmpIconColorLevel = null;
            } else {
              _tmpIconColorLevel = _cursor.getInt(_cursorIndexOfIconColorLevel);
            }
            _item.setIconColorLevel(_tmpIconColorLevel);
            final String _tmpChildTasks;
            if (_cursor.isNull(_cursorIndexOfChildTasks)) {
              _tmpChildTasks = null;
            } else {
              _tmpChildTasks = _cursor.getString(_cursorIndexOfChildTasks);
            }
            _item.setChildTasks(_tmpChildTasks);
            final boolean _tmpIsWaitTransact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsWaitTransact);
            _tmpIsWaitTransact = _tmp_1 != 0;
            _item.setWaitTransact(_tmpIsWaitTransact);
            final String _tmpImages;
            if (_cursor.isNull(_cursorIndexOfImages)) {
              _tmpImages = null;
            } else {
              _tmpImages = _cursor.getString(_cursorIndexOfImages);
            }
            _item.setImages(_tmpImages);
            final boolean _tmpIsPostpone;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPostpone);
            _tmpIsPostpone = _tmp_2 != 0;
            _item.setPostpone(_tmpIsPostpone);
            final String _tmpMonthViewBackground;
            if (_cursor.isNull(_cursorIndexOfMonthViewBackground)) {
              _tmpMonthViewBackground = null;
            } else {
              _tmpMonthViewBackground = _cursor.getString(_cursorIndexOfMonthViewBackground);
            }
            _item.setMonthViewBackground(_tmpMonthViewBackground);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item.setRemark(_tmpRemark);
            final boolean _tmpIsComplate;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsComplate);
            _tmpIsComplate = _tmp_3 != 0;
            _item.setComplate(_tmpIsComplate);
            final Long _tmpCreatTime;
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _item.setCreatTime(_tmpCreatTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor and returns the query to the pool even if building an item throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Empty, because every column maps directly to an integer or text field and this DAO declares no
   * type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
