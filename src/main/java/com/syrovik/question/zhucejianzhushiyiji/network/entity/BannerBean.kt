/*
 * Holds one banner entry as a mutable data holder with no logic of its own.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity

/**
 * Every property is required and non-null, since none has a default.
 */
data class BannerBean(
        var accessToken: String,
        var bannerType: String,
        var id: Int,
        var imageUrl: String,
        var params: String,
        var playType: String,
        var title: String,
        var typeCode: String,
        var typeId: String,
        var url: String,
        var versionNo: String
)
