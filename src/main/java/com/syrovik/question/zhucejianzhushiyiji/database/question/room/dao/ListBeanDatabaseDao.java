/*
 * Runs the question bank's list queries against a caller-supplied SQLite database through one
 * shared instance. Queries on the "list" table filter by parentId with typeId, by typeCode or by
 * code, and map each row into a ListBean with parseList. Queries on "listquestionrelation" map
 * rows with parseRelationList, and getQuestionCount only counts "question" rows. All methods
 * except queryQuestionRelationList wrap their finished result in Observable.just, so the database
 * work runs on the calling thread before any subscriber sees it. On a normal return each method
 * has closed its cursor.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListBean;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListQuestionRelation;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Question;
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 环节（包括每日一题、历年真题，模拟考试等）数据库表格操作类
 */
public class ListBeanDatabaseDao {

    /**
     * Set once under the class lock and volatile so other threads see a fully built object; the
     * instance carries no other state.
     */
    private static volatile ListBeanDatabaseDao instance;

    private ListBeanDatabaseDao() {

    }

    /**
     * 获取单例实例对象
     *
     * @return ListBeanDatabaseDao
     */
    public static ListBeanDatabaseDao getInstance() {
        if (instance == null) {
            synchronized (ListBeanDatabaseDao.class) {
                if (instance == null) {
                    instance = new ListBeanDatabaseDao();
                }
            }
        }
        return instance;
    }

    /**
     * 查询首页章节环节
     *
     * @param readableDatabase
     * @param parentId         父环节id
     * @param typeId           科目类型
     * @return List
     */
    public Observable<List<ListBean>> getHomePageChapterList(SQLiteDatabase readableDatabase, String parentId, String typeId) {
        List<ListBean> listBeanList = new ArrayList<>();
        // Both parentId and typeId must match; getChapterList and getChapterListBySpecialType run
        // this same selection.
        Cursor cursor = readableDatabase.query("list", null, "parentId=? AND typeId=?",
                new String[]{parentId, typeId}, null, null, null);
        // With no matching row the loop and log line are skipped and an empty list is emitted.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listBeanList.add(parseList(cursor));
            }
            LogUtils.logInfo(listBeanList.size() + "");
        }
        cursor.close();
        return Observable.just(listBeanList);
    }

    /**
     * 根据typeCode获取章节列表
     *
     * @param readableDatabase
     * @param typeCode
     * @return
     */
    public Observable<List<ListBean>> getChapterListByTypeCode(SQLiteDatabase readableDatabase, String typeCode) {

        List<ListBean> listBeanList = new ArrayList<>();
        // Filters only on typeCode, with no parentId or typeId condition.
        Cursor cursor = readableDatabase.query("list", null,
                "typeCode=? ", new String[]{typeCode},
                null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listBeanList.add(parseList(cursor));
            }
            LogUtils.logInfo(listBeanList.size() + "");
        }
        cursor.close();
        return Observable.just(listBeanList);
    }

    /**
     * 根据code环节id获取章节列表
     *
     * @param readableDatabase
     * @param code             环节id
     * @return
     */
    public Observable<List<ListBean>> getChapterListByCode(SQLiteDatabase readableDatabase, String code) {

        List<ListBean> listBeanList = new ArrayList<>();
        // Same flow as getChapterListByTypeCode, but the filter is on the code column.
        Cursor cursor = readableDatabase.query("list", null,
                "code=? ", new String[]{code},
                null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listBeanList.add(parseList(cursor));
            }
            LogUtils.logInfo(listBeanList.size() + "");
        }
        cursor.close();
        return Observable.just(listBeanList);
    }

    /**
     * 获取对应的章节列表
     *
     * @param readableDatabase
     * @param parentListCode   父环节code
     * @param typeId           科目类型
     * @return
     */
    public Observable<List<ListBean>> getChapterList(SQLiteDatabase readableDatabase, String parentListCode, String typeId) {

        List<ListBean> listBeanList = new ArrayList<>();
        // parentListCode is compared against the parentId column.
        Cursor cursor = readableDatabase.query("list", null,
                "parentId=? and typeId=?", new String[]{parentListCode,typeId},
                null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listBeanList.add(parseList(cursor));
            }
            LogUtils.logInfo(listBeanList.size() + "");
        }
        cursor.close();
        return Observable.just(listBeanList);
    }

    /**
     * 查询题目包含的ListQuestionRelation List
     * @param readableDatabase
     * @param listCode 题目的parentCode
     * @param quesNumber 题目的题号集合，用逗号进行分割
     * @return List
     */
    public List<ListQuestionRelation> queryQuestionRelationList(SQLiteDatabase readableDatabase, String listCode, String quesNumber) {
        List<ListQuestionRelation> listQuestionRelationList = new ArrayList<>();
        // listCode goes through a bound argument, while the question numbers are cleaned by
        // toNumericIdList and spliced into the SQL text. The last argument is the row limit, taken
        // from ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT. Example: listCode "A1"
        // with quesNumber "3,5" selects the relations whose specialQuestionId is "A1" and whose
        // questionId is neither 3 nor 5.
        Cursor cursor = readableDatabase.query("listquestionrelation",
                null,
                "specialQuestionId=? and questionId not in ("+toNumericIdList(quesNumber)+")",
                new String[]{listCode},
                null,null,null,ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listQuestionRelationList.add(parseRelationList(cursor));
            }
            LogUtils.logInfo(listQuestionRelationList.size() + "");
        }
        cursor.close();
        return listQuestionRelationList;
    }

    /**
     * 只保留逗号分隔列表中的整数题号，避免拼接进SQL的内容被注入
     * @param ids 逗号分隔的题号
     * @return 可拼接进in (...)的题号列表
     */
    private static String toNumericIdList(String ids) {
        if (ids == null) {
            // A null list becomes the literal null, so the clause reads "questionId not in
            // (null)".
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        // Each comma-separated piece is trimmed and kept only if it is a run of digits with an
        // optional leading minus; other pieces are dropped. Example: " 3, 12,abc,-4" yields
        // "3,12,-4". Input with no valid piece yields an empty string.
        for (String part : ids.split(",")) {
            String id = part.trim();
            if (id.matches("-?\\d+")) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(id);
            }
        }
        return builder.toString();
    }

    /**
     * 查询每日一题对应的ListQuestionRelation List
     * @param readableDatabase
     * @param typeCode 环节的typeCode
     * @return List
     */
    public Observable<List<ListQuestionRelation>> getEverydayQuestionList(SQLiteDatabase readableDatabase, String typeCode) {
        List<ListQuestionRelation> listQuestionRelationList = new ArrayList<>();
        // The subquery collects the codes of list rows that have the given typeCode and flag 1,
        // and relation rows pointing at any of those codes are returned. The final argument "10"
        // caps the result at ten rows.
        Cursor cursor = readableDatabase.query("listquestionrelation", null,
                "specialQuestionId in (select code from list where typeCode=? and flag=1)",
                new String[]{typeCode},null,null,"",
                "10");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listQuestionRelationList.add(parseRelationList(cursor));
            }
            LogUtils.logInfo(listQuestionRelationList.size() + "");
        }
        cursor.close();
        return Observable.just(listQuestionRelationList);
    }
    /**
     * 根据科目查询对应的题目数量
     * @param readableDatabase
     * @param typeCode 科目类型
     */
    public Observable<Integer> getQuestionCount(SQLiteDatabase readableDatabase, String typeCode) {
        int questionCount = 0;
        // The count is the cursor's row count over all columns of the matching questions; with no
        // match it stays 0.
        Cursor cursor = readableDatabase.query("question", null,
                "typeCode=?", new String[]{typeCode}, null, null, "");
        if (cursor.getCount() > 0) {
            questionCount = cursor.getCount();
            LogUtils.logInfo(questionCount+"");
        }
        cursor.close();
        return Observable.just(questionCount);
    }

    /**
     * Binds typeCode against the parentId column and specialTypeId against typeId, so the query is
     * the same as getHomePageChapterList's.
     */
    public Observable<List<ListBean>> getChapterListBySpecialType(SQLiteDatabase readableDatabase, String typeCode, String specialTypeId) {
        List<ListBean> listBeanList = new ArrayList<>();
        Cursor cursor = readableDatabase.query("list", null,
                "parentId=? AND typeId=?", new String[]{typeCode,specialTypeId},
                null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listBeanList.add(parseList(cursor));
            }
            LogUtils.logInfo(listBeanList.size() + "");
        }
        cursor.close();
        return Observable.just(listBeanList);
    }

    /**
     * 解析ListBean表中返回的数据
     *
     * @param cursor
     * @return ListBean
     */
    private ListBean parseList(Cursor cursor) {
        // Each column index is looked up by name for every row; flag and subjectNum are read as
        // ints and the rest as strings.
        ListBean listBean = new ListBean();
        listBean.setCode(cursor.getString(cursor.getColumnIndex("code")));
        listBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        listBean.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
        listBean.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        listBean.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
        listBean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
        listBean.setSubjectNum(cursor.getInt(cursor.getColumnIndex("subjectNum")));
        return listBean;
    }

    /**
     * 解析ListQuestionRelation表中返回的数据
     * @param cursor
     * @return ListQuestionRelation
     */
    private ListQuestionRelation parseRelationList(Cursor cursor) {
        ListQuestionRelation listQuestionRelation = new ListQuestionRelation();
        // questionId is read as an int while specialQuestionId is read as a string, the same form
        // as the listCode bound in queryQuestionRelationList.
        listQuestionRelation.setQuestionId(cursor.getInt(cursor.getColumnIndex("questionId")));
        listQuestionRelation.setSpecialQuestionId(cursor.getString(cursor.getColumnIndex("specialQuestionId")));
        listQuestionRelation.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        return listQuestionRelation;
    }

    /**
     * 解析Question表中返回的数据
     * @param cursor
     * @return Question
     */
    private Question parseQuestion(Cursor cursor) {
        Question question = new Question();
        question.setId(cursor.getInt(cursor.getColumnIndex("id")));
        question.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
        question.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        return question;
    }
}
