/*
 * Callbacks for deleting a stranger's conversation or ending the relationship, by userId.
 */
package com.quararen.c2cmsg

/**
 * 陌生人会话的删除与解除关系
 */
interface OnStrangerActionListener {
    fun onDelete(userId: String)

    fun onDefriend(userId: String)
}
