package com.syrovik.question.zhucejianzhushiyiji.utils;

/**
 * 常量及当前答题设置
 */
public class ConstantUtils {

    /**
     * 当前答题模式：1 自学模式，2 刷题模式，3 背题模式（由答题模式弹窗修改）
     */
    public static int DEFAULT_QUESTION_TYPE_CURRENT_MODE = 1;

    /**
     * 当前每次答题数量（查询题目的LIMIT，由答题模式弹窗修改）
     */
    public static String DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = "10";

    /**
     * 订单标题前缀
     */
    public static final String TITLE_ORDER_PREFIX = "一级注册建筑师题库-";
}
