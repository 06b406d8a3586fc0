/*
 * Decrypts question text that arrives as Base64 of AES/CBC ciphertext, using a fixed key and IV
 * taken as UTF-8 bytes.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 题干解密：AES/CBC/PKCS5Padding，密文为Base64
 */
object AESUtils {

    private const val KEY = "wyjzcjzs@2024key"

    private const val IV = "wyjzcjzs@2024ivs"

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * 解密题干，无法解密时原样返回
     */
    fun decode(content: String): String {
        // Any failure returns the input unchanged. That covers input that is not Base64, a failed
        // padding check, or a cipher that cannot be set up. As a result, plain text passes through
        // as it is.
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"),
                IvParameterSpec(IV.toByteArray(Charsets.UTF_8))
            )
            String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), Charsets.UTF_8)
        } catch (e: Exception) {
            content
        }
    }
}
