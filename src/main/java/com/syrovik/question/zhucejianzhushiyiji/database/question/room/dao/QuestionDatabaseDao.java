/*
 * Looks up single questions by id in the "question" table of a caller-supplied SQLite database
 * through one shared instance. queryQuestion returns the Question directly, and queryQuestionById
 * runs the same query on the calling thread and wraps the result with Observable.just. Both map
 * rows with parseQuestion, which copies the id, questionType, question, answer, resolve, typeCode
 * and answerJson columns.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Question;
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils;

import io.reactivex.rxjava3.core.Observable;

/**
 * 题目数据库表格操作类
 */
public class QuestionDatabaseDao {

    /**
     * Set once under the class lock and volatile so other threads see a fully built object; the
     * instance carries no other state.
     */
    private static volatile QuestionDatabaseDao instance;

    private QuestionDatabaseDao() {

    }

    /**
     * 获取单例实例对象
     *
     * @return QuestionDatabaseDao
     */
    public static QuestionDatabaseDao getInstance() {
        if (instance == null) {
            synchronized (QuestionDatabaseDao.class) {
                if (instance == null) {
                    instance = new QuestionDatabaseDao();
                }
            }
        }
        return instance;
    }

    /**
     * 根据题目id获取题目
     *
     * @param readableDatabase
     * @param questionId 题目id
     * @return Question
     */
    public Question queryQuestion(SQLiteDatabase readableDatabase, int questionId) {
        Question question = null;
        // The int id is passed as its decimal string and bound to "id=?"; for 42 the argument is
        // "42".
        Cursor cursor = readableDatabase.query("question", null, "id=?",
                new String[]{String.valueOf(questionId)}, null, null, null);
        if (cursor.getCount() > 0) {
            // If several rows share the id, each is parsed in turn and the last one is kept; with
            // none, question stays null and null is returned.
            while (cursor.moveToNext()) {
                question = parseQuestion(cursor);
            }
            // Reached only after at least one row was parsed, so question is not null here.
            LogUtils.logInfo(question.toString());
        }
        cursor.close();
        return question;
    }

    /**
     * 根据题目id获取题目
     *
     * @param readableDatabase
     * @param questionId 题目id
     * @return Question
     */
    public Observable<Question> queryQuestionById(SQLiteDatabase readableDatabase, int questionId) {
        Question question = null;
        Cursor cursor = readableDatabase.query("question", null, "id=?",
                new String[]{String.valueOf(questionId)}, null, null, null);
        if (cursor.getCount() > 0) {
            // Same row loop as queryQuestion: the last matching row is kept.
            while (cursor.moveToNext()) {
                question = parseQuestion(cursor);
            }
            LogUtils.logInfo(question.toString());
        }
        cursor.close();
        return Observable.just(question);
    }

    /**
     * 解析Question表中返回的数据
     * @param cursor
     * @return Question
     */
    private Question parseQuestion(Cursor cursor) {
        Question question = new Question();
        // id is read as a long, while questionType is read as an int.
        question.setId(cursor.getLong(cursor.getColumnIndex("id")));
        question.setQuestionType(cursor.getInt(cursor.getColumnIndex("questionType")));
        question.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
        question.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
        question.setResolve(cursor.getString(cursor.getColumnIndex("resolve")));
        question.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        question.setAnswerJson(cursor.getString(cursor.getColumnIndex("answerJson")));
        return question;
    }
}
