/*
 * Loads the useraction.xml asset into static lookup maps and sends tracking events.
 * loadFunctionIds pull-parses the file: attributes of each id element set the current id, name,
 * code string and description. The element's text becomes the code that keys the other maps.
 * getCode loads lazily when codeById is empty. trackFunction and trackBatch return early in the
 * web process; the single form calls trackEvent directly, while the batch form queues a
 * BatchActionTask on UserAction.executor.
 */
package app.useraction.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.base.WindApp;
import app.process.ProcessUtils;

import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.eagle.useraction.UserAction;

import app.login.util.LogUtil;
import app.text.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FunctionIdRegistry {
    /**
     * Maps an id element's name attribute, or its first attribute when name is absent, to the
     * element's text code.
     */
    public static final HashMap<String, String> codeById = new HashMap<>();

    /**
     * Maps a code to the namestr attribute of its id element.
     */
    public static final HashMap<String, String> nameByCode = new HashMap<>();

    /**
     * Maps a code to the codestr attribute of its id element.
     */
    public static final HashMap<String, String> codeStrByCode = new HashMap<>();

    /**
     * Maps a code to the description attribute of its id element.
     */
    public static final HashMap<String, String> descriptionByCode = new HashMap<>();

    public static void loadFunctionIds() throws XmlPullParserException, IOException {
        // 使用 WindApp 中的 Application 来获取 Context
        InputStream is = WindApp.getApplication().getAssets().open("useraction.xml");
        if (is == null) {
            LogUtil.logError("useraction", "functionid xml not found");
            return;
        }

        XmlPullParserFactory pullParserFactory;
        pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser parser = pullParserFactory.newPullParser();
        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(is, null);

        int eventType = parser.getEventType();
        String currentId = null;
        String currentName = "";
        // currentCodeStr and description are never reset between elements, so an id without those
        // attributes reuses the values from the previous one.
        String currentCodeStr = "";
        String description = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String eltName;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    eltName = parser.getName();
                    if (eltName != null && eltName.equals("id")) {
                        // Defaults to the first attribute's value; a name attribute later in the
                        // loop overrides it.
                        currentId = parser.getAttributeValue(0);
                        currentName = "";
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String attrName = parser.getAttributeName(i);
                            String attrValue = parser.getAttributeValue(i);
                            if ("name".equals(attrName)) {
                                currentId = attrValue;
                            } else if ("namestr".equals(attrName)) {
                                currentName = attrValue;
                            } else if ("codestr".equals(attrName)) {
                                currentCodeStr = attrValue;
                            } else if ("description".equals(attrName)) {
                                description = attrValue;
                            }
                        }
                    } else {
                        // Any other start tag clears the name, so text inside nested elements gets
                        // no nameByCode entry.
                        currentName = "";
                    }
                    break;
                case XmlPullParser.END_TAG:
                    eltName = parser.getName();
                    if (eltName.equals("id"))
                        currentId = null;
                    break;
                case XmlPullParser.TEXT:
                    String code = parser.getText();
                    // Whitespace between tags contains newlines and is skipped. For <id
                    // name="login" namestr="Login">A1</id>, codeById gets login→A1 and nameByCode
                    // gets A1→Login.
                    if (!TextUtils.isEmpty(code) && !code.contains("\n") && !TextUtils.isEmpty(currentId)) {
                        // Only logs; the put still runs, so a later duplicate overwrites the
                        // earlier value.
                        if (codeById.get(code) != null) {
                            LogUtil.logError("useraction", "functionid duplicated");
                        }
                        codeById.put(currentId, code);
                        descriptionByCode.put(code, description);
                    }
                    if (!TextUtils.isEmpty(code) && !code.contains("\n") && !TextUtils.isEmpty(currentName)) {
                        nameByCode.put(code, currentName);
                    }
                    if (!TextUtils.isEmpty(code) && !code.contains("\n") && !TextUtils.isEmpty(currentCodeStr)) {
                        codeStrByCode.put(code, currentCodeStr);
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    @Nullable
    public static String getCode(String id) {
        try {
            // Loading is lazy and repeats on every call while the map stays empty.
            if (codeById.isEmpty()) {
                // 使用 WindApp 中的 Application 来获取 Context
                InputStream is = WindApp.getApplication().getAssets().open("useraction.xml");
                if(is == null){
                    LogUtil.logError("useraction", "functionid xml not found");
                    return null;
                }
                loadFunctionIds();
            }
        } catch (IOException | XmlPullParserException e) {
            LogUtil.logError("useraction", "functionid xml not found");
        }
        // Returns null for an unknown id.
        return codeById.get(id);
    }

    public static void trackFunction(String functionId, SkyUserAction.ParamItem... params) {
        // Tracking is suppressed in the web process.
        if (ProcessUtils.isWebProcess(WindApp.getApplication())) {
            return;
        }

        LogUtil.logDebug("useraction", StringUtils.concatStrTwo("functionid = ", functionId));
        ExecutorService executor = UserAction.executor;
        // Passes the params straight to trackEvent on the calling thread.
        UserAction.InstanceHolder.INSTANCE.trackEvent(functionId, params);
    }

    public static void trackBatch(String functionId, List<List<SkyUserAction.ParamItem>> trackList) {
        if (ProcessUtils.isWebProcess(WindApp.getApplication())) {
            return;
        }

        LogUtil.logDebug("useraction", StringUtils.concatStrTwo("functionid = ", functionId));
        ExecutorService executor = UserAction.executor;
        UserAction userAction = UserAction.InstanceHolder.INSTANCE;
        Objects.requireNonNull(userAction);
        // Record building and saving are deferred to the shared executor through BatchActionTask.
        UserAction.executor.execute(new BatchActionTask(userAction, functionId, trackList));
    }
}
