/*
 * Writes PBRecords rows into the pbrecords table through Room. The constructor builds one
 * insertion adapter whose SQL names eleven columns in a fixed order. The only DAO method wraps
 * that adapter in a Completable, which opens a transaction when subscribed and commits only if the
 * insert succeeds.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.PBRecords;

import io.reactivex.rxjava3.core.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PBRecordsDao_Impl implements PBRecordsDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR ABORT; a row whose id clashes with a stored one makes the insert
  // throw instead of replacing it.
  private final EntityInsertionAdapter<PBRecords> __insertionAdapterOfPBRecords;

  public PBRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPBRecords = new EntityInsertionAdapter<PBRecords>(__db) {
      @Override
      public String createQuery() {
        // Column names match the entity's field names, and each placeholder's position follows
        // this list.
        return "INSERT OR ABORT INTO `pbrecords` (`id`,`userId`,`questionId`,`qsType`,`isRight`,`userAnswer`,`itemCode`,`typeCode`,`rawAddTime`,`studyType`,`mkFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PBRecords value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.userId);
        }
        if (value.questionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.questionId);
        }
        // qsType and isRight are primitive ints, so they are bound without a null check; a record
        // that never set them stores 0.
        stmt.bindLong(4, value.qsType);
        stmt.bindLong(5, value.isRight);
        if (value.userAnswer == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userAnswer);
        }
        if (value.itemCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.itemCode);
        }
        if (value.typeCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.typeCode);
        }
        if (value.rawAddTime == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.rawAddTime);
        }
        // studyType is also a primitive and is stored as 0 unless it was set.
        stmt.bindLong(10, value.studyType);
        if (value.mkFlag == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mkFlag);
        }
      }
    };
  }

  @Override
  public Completable generateGlobalQuestionRecord(final PBRecords globalRecord) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // If the insert throws, setTransactionSuccessful is skipped, endTransaction rolls back
          // and the error reaches the subscriber.
          __insertionAdapterOfPBRecords.insert(globalRecord);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  // No type converters are needed, because every column is a Long, an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
