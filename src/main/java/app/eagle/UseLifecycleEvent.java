/*
 * Queues encoded user events and uploads them when no activity is left started. sendEvent keeps
 * events in an in-memory list and writes a full batch to a file named by the current time in
 * milliseconds. When the started-activity count drops to zero on Wi-Fi, onActivityStopped gathers
 * lines from today's files and the in-memory list, caps them at 3000 and posts them through
 * EventChannel with this object as the callback. onPostSuccess then adds the sent count to a daily
 * total in preferences and clears every file and the in-memory list. pendingCount is set only
 * around the postEvents call, so it is nonzero only for a callback that arrives during that call.
 */
package app.eagle;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.login.util.LogUtil;
import app.util2.PrefsHelper;
import app.util2.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UseLifecycleEvent implements EagleManager.ActivityListener, EventChannel.EventCallback {

    public app.eagle.UseLifecycleEvent.EventCache cache;
    /**
     * Started minus stopped activities; it reaches zero when every started activity has stopped.
     */
    public int activeCount = 0;
    /**
     * Number of lines being posted, read by onPostSuccess to update the daily total.
     */
    public int pendingCount = 0;

    public UseLifecycleEvent() {
        this.activeCount = 0;
        // Batches of 1000 lines and a cap of 3000 events give ceil(3000 / 1000) = 3 kept files.
        this.cache = new app.eagle.UseLifecycleEvent.EventCache(1000, 3000);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        // Uploading happens only when the last started activity stops.
        if (activeCount <= 0) {
            Context context = EagleManager.application;
            // reading the field initializes EagleUtils
            SimpleDateFormat dateFormat = EagleUtils.timestampFormat;
            NetworkInfo networkInfo;
            boolean available;
            // type 1 is the Wi-Fi network
            if (context != null && (networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI)) != null) {
                available = networkInfo.isAvailable();
            } else {
                available = false;
            }
            if (available) {
                // The daily total is kept under key_post_number, and the time of its last update
                // is kept under key_post_save_time.
                boolean exceed = PrefsHelper.getInstance().prefs.getInt("key_post_number", 0) >= 3000;
                boolean savedToday = isSaveToday(PrefsHelper.getInstance().prefs.getLong("key_post_save_time", 0L));
                // Upload is skipped only when the limit is reached and the total was saved today;
                // a total of 3000 saved yesterday does not block it.
                if (!exceed || !savedToday) {
                    // Clamps the counter, so extra stop calls that pushed it below zero do not
                    // carry over.
                    activeCount = 0;
                    app.eagle.UseLifecycleEvent.EventCache cache = this.cache;
                    if (cache != null) {
                        List<String> list = new LinkedList<>();
                        File dir = cache.getCacheDir();
                        File[] files = dir.listFiles();
                        if (files != null) {
                            int length = files.length;
                            for (int i = 0; i < length; i++) {
                                File cacheFile = files[i];
                                // Only files whose names parse to a time from today are read;
                                // older files are removed by sendEvent or onPostSuccess.
                                if (cache.isFileFromToday(cacheFile.getName())) {
                                    List<String> fileLines = new LinkedList<>();
                                    BufferedReader reader = null;
                                    try {
                                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile)));
                                        String line = "";
                                        while (true) {
                                            line = reader.readLine();
                                            if (line == null) {
                                                break;
                                            }
                                            fileLines.add(line);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (reader != null) {
                                            try {
                                                reader.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    list.addAll(fileLines);
                                }
                            }
                        }
                        // In-memory events come after the file lines, so trimming drops them
                        // first.
                        list.addAll(cache.getPendingEvents());
                        if (!list.isEmpty()) {
                            try {
                                // Removes from the tail until 3000 remain; for example 3200 lines
                                // lose the last 200.
                                while (list.size() > 3000) {
                                    list.remove(list.size() - 1);
                                }
                                // Set before postEvents and reset after it, so only a success
                                // reported within this call updates the daily total.
                                pendingCount = list.size();
                                String[] arr = new String[0];
                                EventChannel.getInstance().postEvents(list.toArray(arr), this);
                                pendingCount = 0;
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when preTime is at or after today's local midnight.
     */
    public final boolean isSaveToday(long preTime) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date());
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        return preTime >= currentCalendar.getTimeInMillis();
    }

    /**
     * Only logs; files and in-memory events stay in place for the next upload.
     */
    public void onPostError() {
        LogUtil.logError(EagleManager.TAG, "UseLifecycleEvent postError ");
    }

    public void onPostSuccess() {
        LogUtil.logInfo(EagleManager.TAG, "UseLifecycleEvent postSuccess ");
        // The daily total changes only when the success comes from the upload in
        // onActivityStopped.
        if (pendingCount > 0) {
            int count = PrefsHelper.getInstance().prefs.getInt("key_post_number", 0);
            long preTime = PrefsHelper.getInstance().prefs.getLong("key_post_save_time", 0L);
            // A total last saved before today restarts from zero: a stored 2500 from yesterday
            // plus 800 sent is stored as 800.
            if (!isSaveToday(preTime)) {
                count = 0;
            }
            PrefsHelper.getInstance().editor.putInt("key_post_number", count + pendingCount);
            PrefsHelper.getInstance().editor.commit();
            // Saving the time makes isSaveToday treat this total as today's.
            PrefsHelper.getInstance().editor.putLong("key_post_save_time", System.currentTimeMillis());
            PrefsHelper.getInstance().editor.commit();
        }
        app.eagle.UseLifecycleEvent.EventCache cache = this.cache;
        // Every cache file is deleted, including files that were not read because they were not
        // from today.
        File[] files = cache.getCacheDir().listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        cache.pendingEvents.clear();
    }

    public void sendEvent(String key, Map map) {
        // reading the field initializes EagleUtils
        SimpleDateFormat dateFormat = EagleUtils.timestampFormat;
        String content;
        if (map == null) {
            content = "";
        } else {
            StringBuilder builder = new StringBuilder(app.text.StringUtils.concatStrTwo("key&@&", key));
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                Object name = it.next();
                builder.append("@&@").append(name).append("&@&").append(map.get(name));
            }
            content = builder.toString();
        }
        if (!TextUtils.isEmpty(content) && cache != null) {
            app.eagle.UseLifecycleEvent.EventCache cache = this.cache;
            // When the in-memory list already holds batchSize lines, it is written to a file and
            // cleared before the new event is added, so the new event starts the next batch.
            if (cache.getPendingEvents().size() >= cache.batchSize) {
                BufferedWriter writer = null;
                File[] files = cache.getCacheDir().listFiles();
                if (files != null) {
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        File file = files[i];
                        // Files from earlier days are deleted before writing.
                        if (!cache.isFileFromToday(file.getName())) {
                            file.delete();
                        }
                    }
                }
                File dir = cache.getCacheDir();
                LinkedList<String> pendings = cache.getPendingEvents();
                // The millisecond name is what isFileFromToday parses to decide whether a file is
                // from today.
                String fileName = String.valueOf(System.currentTimeMillis());
                try {
                    File fileCache = new File(dir, fileName);
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileCache)));
                    for (String event : pendings) {
                        writer.write(event);
                        writer.newLine();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                files = cache.getCacheDir().listFiles();
                // Keeps at most maxFiles files by deleting the first excess entries in listing
                // order; for example five files with maxFiles 3 lose the first two.
                if (files != null && files.length > cache.maxFiles && cache.maxFiles >= 0) {
                    int excess = files.length - cache.maxFiles;
                    for (int i = 0; i < excess; i++) {
                        files[i].delete();
                    }
                }
                cache.getPendingEvents().clear();
            }
            cache.getPendingEvents().add(content);
        }
    }

    /**
     * Holds the cache directory, the in-memory event lines and the limits that decide when those
     * lines go to disk and how many files stay.
     */
    public static class EventCache {
        public File cacheDir;
        /**
         * Number of in-memory lines that triggers a write to a file.
         */
        public int batchSize = 0;
        /**
         * Largest number of cache files kept after a write.
         */
        public int maxFiles = 0;
        public LinkedList<String> pendingEvents;

        public EventCache(int batchSize, int maxEvents) {
            this.batchSize = batchSize;
            // Rounds up, so 2500 events in batches of 1000 still give 3 files.
            this.maxFiles = (int) Math.ceil(((double) maxEvents) * 1.0d / ((double) batchSize));
            this.pendingEvents = new LinkedList<>();
        }

        /**
         * Resolves "EventCache" under the application's cache directory on first use and recreates
         * it if it was removed; EagleManager.application must be set.
         */
        public File getCacheDir() {
            if (this.cacheDir == null) {
                this.cacheDir = new File(EagleManager.application.getCacheDir(), "EventCache");
            }
            if (!this.cacheDir.exists()) {
                this.cacheDir.mkdirs();
            }
            return this.cacheDir;
        }

        public LinkedList<String> getPendingEvents() {
            if (this.pendingEvents == null) {
                this.pendingEvents = new LinkedList<>();
            }
            return this.pendingEvents;
        }

        // file names are the creation time in milliseconds
        public final boolean isFileFromToday(String fileName) {
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date());
            currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
            currentCalendar.set(Calendar.MINUTE, 0);
            currentCalendar.set(Calendar.SECOND, 0);
            // With 0L as the default, a name that yields the default is never counted as from
            // today.
            return StringUtils.parseLongOrDefault(fileName, 0L) >= currentCalendar.getTimeInMillis();
        }
    }
}
