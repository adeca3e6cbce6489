/*
 * Adapts Tinker's logging interface to the app's L logger. Each level method formats its message
 * when arguments are given and passes the text to the L method of the same level. Stack traces are
 * appended to the error text and logged as one entry.
 */
package com.alsaria.alsaria.app.tinker;

import android.util.Log;

import com.alsaria.base.util.L;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Description: 热修复、tinker 日志实现类，输出到 L。
 */
class TinkerLogger implements TinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String msg, Object... objects) {
        // Varargs called with no extra arguments arrive as an empty array, not null, so
        // String.format still runs over msg even when nothing is substituted.
        L.v(tag, objects != null ? String.format(msg, objects) : msg);
    }

    @Override
    public void i(String tag, String msg, Object... objects) {
        L.i(tag, objects != null ? String.format(msg, objects) : msg);
    }

    @Override
    public void w(String tag, String msg, Object... objects) {
        L.w(tag, objects != null ? String.format(msg, objects) : msg);
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        L.d(tag, objects != null ? String.format(msg, objects) : msg);
    }

    @Override
    public void e(String tag, String msg, Object... objects) {
        L.e(tag, objects != null ? String.format(msg, objects) : msg);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... objects) {
        if (objects != null) {
            format = String.format(format, objects);
        }
        // A null format with no arguments becomes empty text, so the stack trace is still logged
        // on its own.
        if (format == null) {
            format = "";
        }
        // Two spaces separate the message from the trace text.
        format += "  " + Log.getStackTraceString(tr);
        L.e(tag, format);
    }

}
