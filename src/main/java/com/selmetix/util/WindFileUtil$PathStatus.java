package com.selmetix.util;

/**
 * A three-way result lets callers tell "already exists" apart from a failure.
 */
public enum  WindFileUtil$PathStatus {
    SUCCESS, // 成功
    EXITS, // 已经存在
    ERROR, // 失败
}
