package com.pelnemex.common.logger;

/**
 * 日志输出目标
 */
public interface Printer {

    /**
     * @param priority android.util.Log 的级别
     * @param tr       may be null
     */
    void print(int priority, String tag, String msg, Throwable tr);
}
