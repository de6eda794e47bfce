/*
 * Wraps android.util.Log with a fixed tag. getLog makes a new instance on each call, and debug
 * runs its arguments through String.format before logging.
 */
package flipboard.util;

/**
 * A named logger writing to android.util.Log.
 */
public class Log {
    final String name;

    Log(String name) {
        this.name = name;
    }

    public static Log getLog(String name) {
        return new Log(name);
    }

    public void debug(String format, Object... args) {
        android.util.Log.d(name, String.format(format, args));
    }

    public void info(String message) {
        android.util.Log.i(name, message);
    }

    public void warning(String message) {
        android.util.Log.w(name, message);
    }
}
