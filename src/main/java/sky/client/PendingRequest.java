/*
 * Holds one outstanding request's command, message and listener, and delivers either an error code
 * or a received message to that listener. After delivery, when the SDK is in debug mode and a mock
 * value is set, the response bytes are written to a file under the log directory. A JSON index
 * file in the same directory maps each saved data file's name to its mock value.
 */
package sky.client;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.log.log1.Logger;
import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.api.data.SkyMessage;

import app.debug.DebugFlags;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import app.globals.AppGlobals;
import app.sky.util.JsonUtils;
import app.sky.callback.MessageListener;
import app.sky.callback.SkyErrorListener;
import app.helper.ActivityHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * State of one outstanding request; command is fixed at construction.
 */
public class PendingRequest {
    public final int command;
    public SkyMessage requestMessage;
    public String mockValue;
    /**
     * May be null. Only listeners that also implement SkyErrorListener receive error codes.
     */
    public MessageListener callback;
    public boolean closed = false;
    public int serial;
    public boolean responded;

    public PendingRequest(int command, SkyMessage message) {
        System.currentTimeMillis();
        this.command = command;
        this.requestMessage = message;
    }

    /**
     * A null listener or a plain MessageListener gets nothing.
     */
    public void notifyError(int errCode, int reqId) {
        if (this.callback != null && this.callback instanceof SkyErrorListener) {
            ((SkyErrorListener) this.callback).onSkyError(errCode, reqId);
        }
    }

    public void dispatchMessage(SkyMessage message) {
        if (this.callback != null) {
            try {
                this.callback.onSkyMessageReceive(message);
            } catch (Throwable e) {
                // With the debug flag on, a listener exception is rethrown wrapped so the crash is
                // visible. Otherwise it is printed and logged, and the debug save below still
                // runs.
                Logger logger = Logger.INSTANCE;
                if (DebugFlags.isDebug()) {
                    throw new RuntimeException(e);
                }

                e.printStackTrace();
                logger.logThrowable(e);
            }
        }

        // 调试模式下把响应数据保存到日志目录，并在 json 索引文件中记录
        if (SkyInitApi.isDebugMode() && !TextUtils.isEmpty(mockValue)) {
            // The suffix is the request command with its app class removed, because commands are
            // built as (appClass << 20) + commandId. With app class 3 and command 3145733 the
            // suffix is 5, giving MOCK_<class>_5.
            String mockName = new StringBuilder("MOCK_").append(message.getAppClass()).append("_")
                    .append(requestMessage.getCommand() - (requestMessage.getAppClass() << 20)).toString();
            String jsonPath = WLog2.getLogTopDir(AppGlobals.application) + "/" + mockName + ".json";
            // Each distinct mock value gets its own data file, named by the digest of its bytes
            // after '@'.
            String dataName = mockName + "@" + ActivityHelper.digest(mockValue.getBytes());
            String dataPath = WLog2.getLogTopDir(AppGlobals.application) + "/" + dataName;
            byte[] serializedData = message.getSerializedData();
            File dataFile = FileUtils.getFileByPath(dataPath);
            String content = null;
            // Without serialized data no data file is written, but the index entry is still added
            // below.
            if (serializedData != null) {
                FileIOUtils.writeFileFromIS(dataFile,
                        new ByteArrayInputStream(serializedData), false, null);
            }

            // Bytes are null when the index file does not exist yet, so content stays null and a
            // fresh object is used.
            byte[] bytes =
                    FileIOUtils.readFile2BytesByStream(FileUtils.getFileByPath(jsonPath), null);
            if (bytes != null) {
                if (StringUtils.isSpace(null)) {
                    content = new String(bytes);
                } else {
                    try {
                        content = new String(bytes, (String) null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        content = "";
                    }
                }
            }

            // An absent or empty index starts as an empty object, and a parse that yields null is
            // replaced by one.
            JSONObject collect = JsonUtils.parseObject(TextUtils.isEmpty(content) ? "{}" : content);
            if (collect == null) {
                collect = new JSONObject();
            }

            // Putting an existing data name replaces its value. The whole index is rewritten each
            // time, not appended.
            collect.put(dataName, mockValue);
            String json = collect.toJSONString();
            FileIOUtils.writeFileFromString(FileUtils.getFileByPath(jsonPath), json, false);
        }

    }
}
