package app.sky.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.sky.utils.NumberUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.callback3.Consumer;
import app.globals.AppGlobals;
import app.net.params.HttpUtil;
import app.sky2.ErrorMessageIds;
import app.util2.PrefsHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shared helpers of the app: fastjson parsing and serialising (a failed parse gives null and is
 * handed to errorHandler), toasts, system bar colours, app directories, zip, signatures and small
 * collection and string checks.
 */
public final class JsonUtils {

    /** Gets every parse or serialise failure; set at start-up. */
    public static Consumer<Object> errorHandler;

    /** The current process name, once ProcessUtils has found it. */
    public static String cachedProcessName;

    private static Handler mainHandler;

    private static OkHttpClient httpClient;

    private static Context context() {
        return AppGlobals.INSTANCE.getApplication() != null ? AppGlobals.INSTANCE.getApplication() : AppGlobals.INSTANCE.getContext();
    }

    private static void onError(Exception e) {
        Consumer<Object> handler = errorHandler;
        if (handler != null) {
            handler.accept(e);
        }
    }

    // ---- JSON ----

    public static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            onError(e);
            return null;
        }
    }

    public static JSONObject parseJsonObject(String json) {
        return parseObject(json);
    }

    public static JSONObject toJsonObject(String json) {
        return parseObject(json);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            onError(e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static JSONArray parseArray(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseArray(json);
        } catch (Exception e) {
            onError(e);
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            onError(e);
            return null;
        }
    }

    /** The JSON value of a JSON text: a JSONObject, JSONArray, string, number or boolean. */
    public static Object toJsonValue(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parse(json);
        } catch (Exception e) {
            onError(e);
            return null;
        }
    }

    public static String toJson(Object obj) {
        if (obj == null) return null;
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            onError(e);
            return null;
        }
    }

    public static String toJsonString(Object obj) {
        String json = toJson(obj);
        return json == null ? "" : json;
    }

    /** The JSON text escaped to sit inside a single-quoted JavaScript string. */
    public static String toJsArgument(JSONObject json) {
        String text = json == null ? "" : json.toJSONString();
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** A copy of the list whose items are copied through their JSON form. */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> deepCopy(List<T> list) {
        ArrayList<T> copy = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                copy.add(item == null ? null : (T) JSON.parseObject(JSON.toJSONString(item), item.getClass()));
            }
        }
        return copy;
    }

    // ---- HTTP ----

    /** POSTs the JSON body; the callback gets the result as HttpUtil describes. */
    public static void postJson(String url, String json, final HttpUtil<?> callback) {
        synchronized (JsonUtils.class) {
            if (httpClient == null) httpClient = new OkHttpClient();
        }
        RequestBody body = RequestBody.create(json == null ? "" : json, MediaType.get("application/json; charset=utf-8"));
        httpClient.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.dispatchResponse(call, response);
            }
        });
    }

    // ---- UI ----

    /** Shows the text as a toast, on the main thread. */
    public static void showToast(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) return;
        Runnable show = () -> Toast.makeText(context(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            synchronized (JsonUtils.class) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(show);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status bar icons on a light bar when light is true. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    /** Dark navigation bar buttons on a light bar when light is true (API 26 and later). */
    public static void setNavigationBarLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        activity.getWindow().setNavigationBarColor(light ? Color.WHITE : Color.BLACK);
        setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }

    private static void setSystemUiFlag(Activity activity, int flag, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    /**
     * Appends one line per view of the tree under view: class, id name and, for text views, the
     * text; children are indented by two spaces. visibleOnly skips views that are not shown;
     * recursive goes below the first level.
     */
    public static void dumpViewTree(View view, boolean visibleOnly, boolean recursive, StringBuilder sb, String indent) {
        if (view == null || (visibleOnly && !view.isShown())) return;
        sb.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                name = String.valueOf(view.getId());
            }
            sb.append(" id=").append(name);
        }
        if (view instanceof TextView) {
            sb.append(" text=").append(((TextView) view).getText());
        }
        sb.append("\n");
        if (view instanceof ViewGroup && (recursive || indent.isEmpty())) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpViewTree(group.getChildAt(i), visibleOnly, recursive, sb, indent + "  ");
            }
        }
    }

    /** True for the links that the web view loads itself: http, https and file. */
    public static boolean shouldLoadInWebView(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:"));
    }

    // ---- app and device ----

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null) return false;
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package name followed by the hex of each signing certificate. */
    @SuppressWarnings("deprecation")
    public static String signatureOf(Context context) {
        StringBuilder sb = new StringBuilder(context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    sb.append(signature.toCharsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** A separator line with the current time, heading a report. */
    public static String getHeader() {
        return "==================== " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + " ====================\n";
    }

    /** App version and device; withPackage adds the package name. */
    @SuppressWarnings("deprecation")
    public static String getAppInfo(Context context, boolean withPackage) {
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (withPackage) sb.append("packageName=").append(context.getPackageName()).append("\n");
            sb.append("versionName=").append(info.versionName).append("\n");
            sb.append("versionCode=").append(info.versionCode).append("\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append("brand=").append(Build.BRAND).append("\n");
        sb.append("model=").append(Build.MODEL).append("\n");
        sb.append("release=").append(Build.VERSION.RELEASE).append("\n");
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append("\n");
        return sb.toString();
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The text of a login error code: the unknown-error text with the code. */
    public static String getErrorMessage(int code) {
        return context().getString(ErrorMessageIds.unknown_error) + "(" + code + ")";
    }

    public static String formatErrorCode(int code) {
        return code + " " + getErrorMessage(code);
    }

    // ---- files ----

    /** The app's external files dir, or its internal files dir when there is none. */
    public static File getSafeExternalFileDir() {
        File dir = context().getExternalFilesDir(null);
        return dir != null ? dir : context().getFilesDir();
    }

    public static String getRootPath() {
        return getSafeExternalFileDir().getAbsolutePath();
    }

    public static File getFilesRoot() {
        return context().getFilesDir();
    }

    public static File getCacheRoot() {
        return context().getCacheDir();
    }

    /** The file path of a file: or content: uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Deletes the file or the directory with all it holds. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) return false;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) deleteDir(child);
        }
        return dir.delete();
    }

    /** Zips the files and directories (with their contents) into zipFile. */
    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) zipEntry(file, "", out);
        }
    }

    private static void zipEntry(File file, String parent, ZipOutputStream out) throws IOException {
        String name = parent + file.getName();
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) zipEntry(child, name + "/", out);
            }
        } else {
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
    }

    /** Inflates zlib data. */
    public static byte[] unzip(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /** The bytes of the first entry of a zip file. */
    public static byte[] unzipFile(File file) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            if (zip.getNextEntry() == null) throw new IOException("empty zip: " + file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(zip, out);
            return out.toByteArray();
        }
    }

    // ---- Sky sites ----

    /** The stored user region, -1 when none. */
    public static int getSkyRegion() {
        return PrefsHelper.getInstance().getInt("KEY_SKY_REGION_STR", -1);
    }

    public static void saveOverseaLimit(String value) {
        PrefsHelper.getInstance().putString("OVERSEALOGINLIMIT", value);
    }

    /**
     * The Sky address list of a test tag (1, 2 or 4; see SiteManager.serverList): the setting
     * "sky_address_list_<tag>" holds "host:port" entries separated by commas. Empty when unset.
     */
    public static List<SkyServerBlock> getAddressList(int tag) {
        ArrayList<SkyServerBlock> result = new ArrayList<>();
        String list = PrefsHelper.getInstance().getString("sky_address_list_" + tag, "");
        if (TextUtils.isEmpty(list)) {
            return result;
        }
        for (String entry : list.split(",")) {
            entry = entry.trim();
            int colon = entry.lastIndexOf(':');
            if (colon <= 0) {
                continue;
            }
            SkyServerBlock block = new SkyServerBlock(entry.substring(0, colon), NumberUtils.valueOfInt(entry.substring(colon + 1), 0), 1);
            block.createTime = System.currentTimeMillis();
            result.add(block);
        }
        return result;
    }

    /** The primary (mainland) sites may be used unless the account's oversea login limit is set. */
    public static boolean isPrimarySiteUsable() {
        return !"1".equals(PrefsHelper.getInstance().getString("OVERSEALOGINLIMIT", ""));
    }

    /**
     * The enabled blocks of one IP family; with forceSite 1, 2 or 4 only the blocks of that site
     * (NJ, SH, HK).
     */
    public static List<SkyServerBlock> getSkyServers(List<SkyServerBlock> blocks, boolean ipv6, int forceSite) {
        String site = forceSite == 1 ? "NJ" : forceSite == 2 ? "SH" : forceSite == 4 ? "HK" : null;
        List<SkyServerBlock> result = new ArrayList<>();
        for (SkyServerBlock block : blocks) {
            if (block.enable && block.isIpv6() == ipv6 && (site == null || site.equalsIgnoreCase(block.getSiteFlag()))) {
                result.add(block);
            }
        }
        return result;
    }

    /** Same address, ignoring case and IPv6 brackets. */
    public static boolean isSameIp(String a, String b) {
        return a != null && b != null && a.replace("[", "").replace("]", "").equalsIgnoreCase(b.replace("[", "").replace("]", ""));
    }

    /** Whether the login moves into the mobile Sky pool ("new node"): the setting "SKY_NEW_NODE" is "1". */
    public static boolean isNewNodeEnabled() {
        return "1".equals(PrefsHelper.getInstance().getString("SKY_NEW_NODE", "0"));
    }

    /** The blocks of a server node: its address may list several hosts separated by commas or semicolons. */
    public static List<SkyServerBlock> buildServerList(String address, int port) {
        List<SkyServerBlock> result = new ArrayList<>();
        if (TextUtils.isEmpty(address) || port <= 0) {
            return result;
        }
        for (String host : address.split("[,;]")) {
            if (!TextUtils.isEmpty(host.trim())) {
                SkyServerBlock block = new SkyServerBlock(host.trim(), port, 1);
                block.createTime = System.currentTimeMillis();
                result.add(block);
            }
        }
        return result;
    }

    /** As buildServerList, each block on the site of the given one. */
    public static List<SkyServerBlock> buildServerListWithBlock(String address, int port, SkyServerBlock site) {
        List<SkyServerBlock> result = buildServerList(address, port);
        for (SkyServerBlock block : result) {
            block.setSiteFlag(site.getSiteFlag());
        }
        return result;
    }

    // ---- small checks ----

    public static boolean isMatch(String text, String name) {
        return text != null && text.equalsIgnoreCase(name);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** The Base64 value of an alphabet character; 0 for '=' and any other character. */
    public static int base64Value(char c) {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a' + 26;
        if (c >= '0' && c <= '9') return c - '0' + 52;
        if (c == '+') return 62;
        if (c == '/') return 63;
        return 0;
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Hands back the text as given. The security checks' hidden strings stay as the code holds
     * them: nothing is decoded here.
     */
    public static String decodeText(String text) {
        return text;
    }

    /**
     * A string of a report stream: its length as a C int, then its bytes in the default charset.
     * A zero length gives ""; a bad length or a failed read gives fallback.
     */
    public static String readString(com.selmetix.sky.utils.AdvanceReader reader, String fallback) {
        return readCharsetString(reader, java.nio.charset.Charset.defaultCharset().name(), fallback);
    }

    /** As readString, with the bytes decoded in the named charset. */
    public static String readCharsetString(com.selmetix.sky.utils.AdvanceReader reader, String charsetName) {
        return readCharsetString(reader, charsetName, "");
    }

    private static String readCharsetString(com.selmetix.sky.utils.AdvanceReader reader, String charsetName, String fallback) {
        try {
            int length = reader.readCInt();
            if (length < 0 || length > reader.available()) return fallback;
            return length == 0 ? "" : new String(reader.readBytes(length), charsetName);
        } catch (Exception e) {
            return fallback;
        }
    }
}
