package com.selmetix.share.config

/**
 * Five sharing platform constants, including WeChat chat and Moments.
 */
enum class PlatformName {
    WeChat,
    WeChatMoment,
    Mail,
    Weibo,
    QQ
}
