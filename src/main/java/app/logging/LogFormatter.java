/*
 * Turns each log record into one pipe-separated line for the file printer, using
 * ActivityHelper.levelName for the level.
 */
package app.logging;

import com.elvishew.xlog.flattener.DefaultFlattener;
import app.helper.ActivityHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFormatter extends DefaultFlattener {

    public static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public CharSequence flatten(long timestamp, int level, String tag, String msg) {
        // For example, tag "Net" and message "ok" give "<yyyy-MM-dd HH:mm:ss>|<level
        // name>|Net|ok".
        return FORMATTER.format(new Date(timestamp)) + '|' + ActivityHelper.levelName(level) + '|'
                + tag + '|' + msg;
    }

}
