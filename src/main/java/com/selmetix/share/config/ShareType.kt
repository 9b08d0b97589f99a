package com.selmetix.share.config

/**
 * Five kinds of shareable content, from plain text to mail.
 */
enum class ShareType {
    TEXT,
    IMAGE,
    FILE,
    WEBPAGE,
    MAIL
}
