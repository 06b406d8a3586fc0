/*
 * Robolectric tests of the Room business database, reached through the same singleton and DAO
 * calls the app uses. Each DAO call returns an RxJava Completable, Single or Flowable, and the
 * private helpers turn these into blocking calls with a 5 second limit, so each test reads top to
 * bottom. The tests cover answer records, chapter counters, practice history, favourites and
 * notes, using the distinct user ids 11 to 17. They also check that a Flowable emits again after
 * an insert and that a Single errors when no row matches.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.rxjava3.EmptyResultSetException;

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.MKQuestion;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.TestSubscriber;

/** The business database as the app uses it: BusinessDatabase.getInstance(context).getXxxDao(). */
@RunWith(RobolectricTestRunner.class)
public class BusinessDatabaseTest {
    private BusinessDatabase db;

    @Before
    public void setUp() {
        db = BusinessDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void run(Completable c) {
        // blockingAwait with a timeout returns false instead of throwing when time runs out, so
        // assertTrue turns a hang into a failure; an error from the Completable is rethrown.
        assertTrue(c.subscribeOn(Schedulers.io()).blockingAwait(5, TimeUnit.SECONDS));
    }

    private static <T> T get(Single<T> s) {
        // timeout makes a Single that never answers fail with TimeoutException; blockingGet
        // rethrows any error, such as EmptyResultSetException.
        return s.subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).blockingGet();
    }

    private static <T> T first(Flowable<T> f) {
        // Takes only the first emission of a Flowable that would otherwise stay open; no
        // subscribeOn is added here.
        return f.timeout(5, TimeUnit.SECONDS).blockingFirst();
    }

    private static void assertNoRow(Single<?> s) {
        // Passes only if the Single fails with EmptyResultSetException, Room's signal that the
        // query found no row; a value or any other error fails the test.
        s.subscribeOn(Schedulers.io()).test().awaitDone(5, TimeUnit.SECONDS).assertError(EmptyResultSetException.class);
    }

    /**
     * Fixed answer fields; only the user, question and chapter vary between tests.
     */
    private static Records record(long userId, long questionId, String chapterCode) {
        Records r = new Records();
        r.userId = userId;
        r.questionId = questionId;
        r.qsType = 1;
        r.isRight = 1;
        r.userAnswer = "A";
        r.itemCode = chapterCode;
        r.typeCode = "yjjzs_sjqq";
        r.studyType = 1;
        return r;
    }

    @Test
    public void insertedRecordIsListedByItemCode() {
        run(db.getRecordsDao().generateQuestionRecord(record(11, 1001, "L0101")));
        // The DAO takes the user id as a string, while the entity field is a long.
        List<Records> list = first(db.getRecordsDao().getQuestionListByItemCode("11", 1, "L0101"));
        assertEquals(1, list.size());
        assertEquals(1001L, (long) list.get(0).questionId);
    }

    @Test
    public void listNumAddedUpdatedAndFoundByChapter() {
        ListNum listNum = new ListNum(null, "L0102", 0, 0, 0, 0, 12L, 1, 0);
        // The id returned by the insert is stored back, so the update below targets that same row.
        listNum.setId(get(db.getListNumDao().addListNum(listNum)));
        listNum.setReadyNum(3);
        run(db.getListNumDao().updateListNum(listNum));
        // A matching id and readyNum 3 show that the update changed the inserted row instead of
        // adding a new one.
        ListNum found = get(db.getListNumDao().getListNumByChapterCode("L0102", 1, "12"));
        assertEquals(listNum.getId(), found.getId());
        assertEquals(3, found.getReadyNum());
    }

    @Test
    public void practiseIsUncompletedUntilSubmitted() {
        MKQuestion practise = new MKQuestion();
        practise.setTypeCode("yjjzs_sjqq");
        practise.setItemCode("L02");
        practise.setMkType(1);
        practise.setUserId(13L);
        practise.setId(get(db.getMKQuestionDao().addPractiseHistory(practise)));
        assertEquals(practise.getId(), get(db.getMKQuestionDao().getUncompletedPractiseHistory(1, "L02", "13")).getId());

        // Once marked submitted, the practice drops out of both uncompleted queries but still
        // appears in the full history for its subject.
        practise.setSubmit(1);
        run(db.getMKQuestionDao().updatePractiseHistory(practise));
        assertNoRow(db.getMKQuestionDao().getUncompletedPractiseHistory(1, "L02", "13"));
        assertTrue(first(db.getMKQuestionDao().getUncompletedPractiseHistoryList(1, "L02", "13")).isEmpty());
        assertEquals(1, first(db.getMKQuestionDao().getPractiseHistoryList("13", "yjjzs_sjqq", 1)).size());
    }

    @Test
    public void favouriteAddedFoundAndRemoved() {
        // as AnswerQuestionFragment.collectionQuestion() builds it: no id
        Collection collection = new Collection();
        collection.questionId = 1003L;
        collection.userId = 14L;
        collection.itemCode = "L0101";
        collection.qsType = 1;
        run(db.getCollectionDao().addCollection(collection));
        // Looked up by question id and user id, both passed as strings.
        assertEquals("L0101", get(db.getCollectionDao().getCollection("1003", "14")).itemCode);

        run(db.getCollectionDao().removeCollection(collection));
        assertNoRow(db.getCollectionDao().getCollection("1003", "14"));
    }

    @Test
    public void noteAddedChangedAndRemoved() {
        Notes note = new Notes();
        note.questionId = 1004L;
        note.userId = 15L;
        note.itemCode = "L0101";
        note.note = "第一版";
        run(db.getNotesDao().addNote(note));
        Notes saved = first(db.getNotesDao().getNotes("1004", "15"));
        assertEquals("第一版", saved.note);

        // updateNote takes the generated id as a string and the new text, not an entity.
        run(db.getNotesDao().updateNote(saved.id.toString(), "第二版"));
        assertEquals("第二版", first(db.getNotesDao().getNotes("1004", "15")).note);

        run(db.getNotesDao().removeNote(saved));
        assertTrue(first(db.getNotesDao().getNotesList("15", "L0101")).isEmpty());
    }

    @Test
    public void flowableEmitsAgainAfterInsert() {
        // Subscribed before the insert; awaitCount(1) waits for the first, empty result, so the
        // insert produces a separate second emission.
        TestSubscriber<List<Records>> subscriber = db.getRecordsDao().getQuestionListByItemCode("16", 1, "L0101").test();
        subscriber.awaitCount(1);
        run(db.getRecordsDao().generateQuestionRecord(record(16, 1005, "L0101")));
        subscriber.awaitCount(2);
        // Cancelling ends the subscription, which would otherwise keep observing the table.
        subscriber.cancel();
        assertEquals(0, subscriber.values().get(0).size());
        assertEquals(1, subscriber.values().get(1).size());
    }

    @Test
    public void singleWithNoRowFailsWithEmptyResultSetException() {
        // A chapter code with no row shows that the empty case arrives as an error, not as a null
        // value.
        assertNoRow(db.getListNumDao().getListNumByChapterCode("no-such-chapter", 1, "17"));
    }
}
