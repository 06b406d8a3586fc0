/*
 * A Kotlin mutable property reference to practiseRecord on one AnswerQuestionActivity, which is
 * bound as the receiver when the reference is built. get and set cast the receiver back to the
 * activity and read or write the property directly. name, owner and signature describe the
 * property for reflection.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.MKQuestion

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * practiseRecord 的属性引用
 */
internal class PractiseRecordPropertyReference(activity: AnswerQuestionActivity) :
    MutablePropertyReference0(activity) {
    override val name: String
        get() = "practiseRecord"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AnswerQuestionActivity::class.java)
    }

    override fun getSignature(): String {
        // The JVM descriptor of the getter: it takes no arguments and returns MKQuestion.
        return "getPractiseRecord()Lcom/syrovik/question/zhucejianzhushiyiji/database/business/room/entity/MKQuestion;"
    }

    override fun get(): Any? {
        return (receiver as AnswerQuestionActivity).practiseRecord
    }

    /**
     * The cast to the non-null MKQuestion type throws for null or for a value of any other type,
     * so only MKQuestion values can be assigned.
     */
    override fun set(value: Any?) {
        (receiver as AnswerQuestionActivity).practiseRecord = value as MKQuestion
    }

}
