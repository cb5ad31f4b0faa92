package com.brivolor.library.code.p187e.p189b;

/**
 * 日志操作类
 *
 */
public final class Logger {
}
