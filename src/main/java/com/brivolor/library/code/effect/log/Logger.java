package com.brivolor.library.code.effect.log;

/**
 * 日志操作类
 *
 */
public final class Logger {
}
