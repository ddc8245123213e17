/*
 * Null tags, messages or throwables are harmless here because nothing reads the arguments.
 */
package app.core.camera.settings;

/**
 * 日志工具，方法均为空实现。
 */
public class LogUtil {

    public static void logMessage(String tag, String message) {
    }

    public static void logThrowable(Throwable e) {
    }
}
