/*
 * Stand-in for the Tinker hot-fix library's TinkerLog (not served by any registry): it holds the log
 * implementation that the app hands it.
 */
package com.tencent.tinker.lib.util;

public class TinkerLog {
    private static TinkerLogImp tinkerLogImp;

    public interface TinkerLogImp {
        void v(String tag, String msg, Object... objects);

        void i(String tag, String msg, Object... objects);

        void w(String tag, String msg, Object... objects);

        void d(String tag, String msg, Object... objects);

        void e(String tag, String msg, Object... objects);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... objects);
    }

    public static void setTinkerLogImp(TinkerLogImp imp) {
        tinkerLogImp = imp;
    }

    public static TinkerLogImp getImpl() {
        return tinkerLogImp;
    }
}
