/*
 * Routes Cosmos quote requests from business callers to the Cosmos inner API and sends the
 * responses back to the caller that asked. apiSub gives each request a serial number and records
 * it in two maps: the caller's callback maps to its query text, and the serial maps to timing and
 * scene data. postMessage runs every call to CosmosInnerApi on SendThread. setIpPort hands the
 * shared dataCallback to the inner API, and dataCallback then uses the serial maps to find which
 * caller a response or error belongs to. unSub, unSubAll, disConnect and closeServer remove
 * entries from the maps and post the matching unsubscribe or close calls.
 */
package com.selmetix.cosmos.api;

import android.text.TextUtils;

import app.login.util.LogUtil;
import app.util2.StringParser;
import app.callback.Callback2;
import app.callback.CallbackCache;
import app.callback.CallbackHelper;
import market.fields.FieldMapping;
import app.model.QuoteItem;
import app.model.QuoteResponse;
import app.model.Security;
import app.speed.quote.request.IndicatorRequest;
import app.util.CompositeFields;
import app.util.IdCounter;
import app.speed.quote.util.MatchCache;
import app.util.SendThread;
import app.util.SerialGenerator;
import app.text.StringUtils;
import com.selmetix.base.constant.SpeedFunction;
import com.selmetix.cosmos.model.CosmosCostTime;
import com.selmetix.cosmos.model.CosmosInCache;
import com.selmetix.log.log1.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Cosmos Service 请求接口 */
public class CosmosApi {

    private final static int RSP_SUCCESS = 1;
    private final static int RSP_ERROR = 2;
    private final static int RSP_STATE = 3;
    private final static int RSP_CONNECT = 4;

    /**
     * Active request per business callback, holding its query text and serial. apiSub reads it to
     * spot repeated or changed requests for the same callback.
     */
    private final static Map<Callback2<QuoteResponse>, CosmosInCache> CALLBACK_MAP = new HashMap<>();

    /**
     * Timing, scene and callback data keyed by request serial. dataCallback uses it to route
     * responses and errors back to the business callback.
     */
    private final static Map<Integer, CosmosCostTime> COST_TIME_MAP = new HashMap<>();

    /**
     * Serials whose timing line has already been logged, so each serial is logged at most once
     * even when a subscription keeps pushing data.
     */
    private final static List<Integer> logSerialNum = new ArrayList<>();

    /**
     * Receives the result of the next statistics request. Each getStatData call replaces it.
     */
    private static Callback2<List<String>> stateCallback = null;
    private static Set<Callback2<Integer>> statusListener = new HashSet<>();
    private static Callback2<Map<String, String>> eagleCListener = null;

    /**
     * Shared callback given to the inner API through setIpPort. It turns indicator codes into
     * field names on the way out, and routes responses, errors and connection events back in.
     */
    private final static Callback2<QuoteResponse> dataCallback = new Callback2<QuoteResponse>() {

        // Each positive code is turned into a name through FieldMapping; codes that are zero or
        // negative, or have no name, become empty and are dropped. A composite name is replaced by
        // its sub-fields. For example, if A maps to x and y and the input gives A then x, the
        // result is x, y. Order is kept and duplicates are skipped.
        public String[] before(int[] indicators) {
            Map<String, String[]> fieldsByCode = CompositeFields.fieldsByCode;
            List<String> indicatorStrings = new ArrayList<>();
            List<String> composites = new ArrayList<>();
            for (int code : indicators) {
                String name;
                if (code > 0) {
                    FieldMapping.loadFieldNames();
                    name = FieldMapping.codeToName.get(String.valueOf(code));
                    if (name == null) {
                        // These two codes get fixed names when the field table has none for them.
                        if (code == 99) {
                            name = "LTC_MINUTE";
                        } else if (code == 9999998) {
                            name = "9999998";
                        } else {
                            Logger.INSTANCE.d("SpeedCosmosIndicator", LogUtil.joinArgs("IndicatorMap", code,
                                    "getNameByDefault 无对应Cosmos指标"));
                            name = "";
                        }
                    }
                } else {
                    name = "";
                }

                // The composite check runs before the empty check, so an empty name is still
                // looked up in the composite table.
                if (fieldsByCode.containsKey(name)) {
                    String[] subFields = fieldsByCode.get(name);
                    if (subFields != null) {
                        composites.add(name);
                        for (String subField : subFields) {
                            if (!indicatorStrings.contains(subField)) {
                                indicatorStrings.add(subField);
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(name) && !indicatorStrings.contains(name)) {
                        indicatorStrings.add(name);
                    }
                }
            }
            // Records which composites were expanded, so that after() can rebuild them on the
            // response.
            setCompositeIndicator(composites);
            return indicatorStrings.toArray(new String[0]);
        }

        // Same expansion as before(), but the inputs are already names, so there is no code
        // lookup.
        public String[] beforeStr(String[] indicators) {
            Map<String, String[]> fieldsByCode = CompositeFields.fieldsByCode;
            List<String> indicatorStrings = new ArrayList<>();
            List<String> composites = new ArrayList<>();
            for (String code : indicators) {
                String name = code;
                if (fieldsByCode.containsKey(name)) {
                    String[] subFields = fieldsByCode.get(name);
                    if (subFields != null) {
                        composites.add(name);
                        for (String subField : subFields) {
                            if (!indicatorStrings.contains(subField)) {
                                indicatorStrings.add(subField);
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(name) && !indicatorStrings.contains(name)) {
                        indicatorStrings.add(name);
                    }
                }
            }
            setCompositeIndicator(composites);
            return indicatorStrings.toArray(new String[0]);
        }

        @Override
        public void onSuccess(QuoteResponse result) {
            try {
                // apiSub stores records under the serials it posts, so only a response whose
                // errorCode equals such a serial reaches a business callback.
                CosmosCostTime costTime = COST_TIME_MAP.get(result.errorCode);
                if (costTime != null && costTime.callback != null) {
                    result.extras.put("sceneId", costTime.sceneId);
                    result.extras.put("businessTag", costTime.businessTag);
                    result.extras.put("businessSendTime", costTime.businessSendTime);
                    result.extras.put("businessCallbackTime", System.currentTimeMillis());
                    //查询所有数据的总数
                    result.extras.put("totalCellNums", result.itemIndex.itemsByKey.size());

                    // For every security that has a MATCH item, caches its mode by code. Entries
                    // with an empty code or a negative mode are skipped.
                    for (Security security :
                            result.securities.securities.values()) {
                        if (TextUtils.isEmpty(security.code)) {
                            continue;
                        }
                        QuoteItem item = security.getItem("MATCH");
                        if (item != null) {
                            String code = security.code;
                            int mode = item.mode;
                            if (TextUtils.isEmpty(code) || mode < 0) {
                                continue;
                            }
                            MatchCache.modeByCode.put(code, mode);
                        }
                    }
                    // after() rebuilds the composite indicators before the business callback sees
                    // the data. businessParserTime is stamped only once that callback returns, so
                    // it measures the business handling time.
                    costTime.callback.after(result);
                    costTime.callback.onSuccess(result);
                    result.extras.put("businessParserTime", System.currentTimeMillis());
                    CosmosInCache cache = CALLBACK_MAP.get(costTime.callback);
                    if (cache != null) {
                        // A query (wql without LATENCY) expects one answer, so both map entries
                        // are dropped after the first response. A subscription stays registered
                        // for further pushes.
                        if (!cache.wql.contains("LATENCY")) {
                            CALLBACK_MAP.remove(costTime.callback);
                            COST_TIME_MAP.remove(result.errorCode);
                        }
                    }

                    if (!logSerialNum.contains(result.errorCode)) {
                        logSerialNum.add(result.errorCode);
                        Object businessSendTime = result.extras.get("businessSendTime");
                        Object requestTime = result.extras.get("requestTime");
                        Object responseTime = result.extras.get("responseTime");
                        Object parserStartTime = result.extras.get("parserStartTime");
                        Object parserEndTime = result.extras.get("parserEndTime");
                        Object callbackTime = result.extras.get("businessCallbackTime");
                        Object parserTime = result.extras.get("businessParserTime");

                        // Logs only when every timestamp is present. Each span is later minus
                        // earlier, e.g. requestTime 1000 and responseTime 1250 give a request time
                        // of 250.
                        if (businessSendTime != null && requestTime != null
                                && responseTime != null && parserStartTime != null
                                && parserEndTime != null
                                && callbackTime != null
                                && parserTime != null) {
                            Logger.INSTANCE.d("SpeedCosmos", LogUtil.joinArgs(
                                    "CosmosApi onSuccess 业务回调",
                                    costTime.businessTag,
                                    "serialNum：" + result.errorCode,
                                    "callback：" + costTime.callback.getCallbackSerialNum(),
                                    "请求耗时：" + (StringParser.parseLong(responseTime.toString()) -
                                            StringParser.parseLong(requestTime.toString())),
                                    "解析耗时：" + (StringParser.parseLong(parserEndTime.toString()) -
                                            StringParser.parseLong(parserStartTime.toString())),
                                    "请求前耗时：" + (StringParser.parseLong(requestTime.toString()) -
                                            StringParser.parseLong(businessSendTime.toString())),
                                    "解析后耗时：" + (StringParser.parseLong(callbackTime.toString()) -
                                            StringParser.parseLong(parserEndTime.toString())),
                                    "业务处理耗时：" + (StringParser.parseLong(parserTime.toString()) -
                                            StringParser.parseLong(callbackTime.toString())),
                                    "数据总单元格:" + result.itemIndex.itemsByKey.size(),
                                    "数据指标数:" + result.itemIndex.keys.size(),
                                    "wql:" + result.requestId));
                            // Summary sent to the EagleC listener, if one is set. span is the same
                            // response-minus-request value that is logged.
                            Map<String, String> params = new HashMap<>();
                            params.put("id", result.requestId);
                            params.put("begTime", responseTime.toString());
                            params.put("span", String.valueOf((StringParser.parseLong(responseTime.toString()) -
                                    StringParser.parseLong(requestTime.toString()))));
                            params.put("serverCostTime", String.valueOf(result.itemIndex.version));
                            params.put("field_size", String.valueOf(result.itemIndex.itemsByKey.size()));
                            params.put("indicator_size",
                                    String.valueOf(result.itemIndex.keys.size()));
                            if (null != eagleCListener) {
                                eagleCListener.onSuccess(params);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // Any exception from parsing or from the business callback is caught and logged
                // here, so it never propagates into the inner API.
                Logger.INSTANCE.d("SpeedCosmos", LogUtil.joinArgs("CosmosApi 业务端解析异常", e));
            }

        }

        @Override
        public void notifyCosmosConEvent(int status) {
            // Sends the status to every registered listener; a HashSet gives no fixed order.
            for (Callback2<Integer> callback : statusListener) {
                callback.onSuccess(status);
            }
        }

        @Override
        public void onError(int errorCode, int errorSerialNum) {
            // getCostTime creates an empty record if the serial is unknown; it is removed on the
            // next line, and with its null callback nothing is notified.
            CosmosCostTime costTime = getCostTime(errorCode);
            COST_TIME_MAP.remove(errorCode);
            if (costTime.callback != null) {
                CALLBACK_MAP.remove(costTime.callback);
                // For this one value the business callback receives an empty QuoteResponse through
                // onSuccess instead of onError.
                if (errorSerialNum == 65545) {
                    costTime.callback.onSuccess(new QuoteResponse());
                } else {
                    costTime.callback.onError(errorCode, errorSerialNum);
                }
            }
        }

        @Override
        public List<String> getCompositeIndicator() {
            // Composite and parameter state is kept by CallbackHelper and CallbackCache, keyed by
            // this callback instance.
            return CallbackCache.compositeCache.get(this);
        }

        @Override
        public void setCompositeIndicator(List<String> compositeIndicators) {
            CallbackHelper.addCompositeIndicators(this, compositeIndicators);
        }

        public void setParam(String key, Integer value) {
            CallbackHelper.putIntValue(this, key, value);
        }

        public Integer getParam(String key) {
            return CallbackHelper.getIntValue(this, key);
        }

        public void setParams(String key, List<Integer> value) {
            CallbackHelper.putIntListValue(this, key, value);
        }

        public List<Integer> getParams(String key) {
            return CallbackHelper.getIntListValue(this, key);
        }

        @Override
        public void after(QuoteResponse response) {
            CallbackHelper.applyCompositeIndicators(this, response);
        }

        @Override
        public int getCallbackSerialNum() {
            return CallbackHelper.nextSerialNum(this);
        }
    };

    /**
     * Returns the record for the serial, creating and storing an empty one if none exists, so
     * callers never get null.
     */
    private static CosmosCostTime getCostTime(int errorCode) {
        CosmosCostTime costTime = COST_TIME_MAP.get(errorCode);
        if (costTime == null) {
            costTime = new CosmosCostTime();
            COST_TIME_MAP.put(errorCode, costTime);
        }
        return costTime;
    }

    /**
     * The meaning of the arguments depends on the function. For cosmosIpPort they are ip, port and
     * role; for sub, query and modify they are the wql and serial; for unSub only the serial
     * counts. The inner API is called only when the posted task runs on SendThread.
     */
    private static void postMessage(SpeedFunction function, String request, int serial, String requestTag) {
        SendThread.post(()->{
            if (function == SpeedFunction.cosmosIpPort) {
                CosmosInnerApi.getInstance().setIpPort(request, serial, requestTag, dataCallback);
            }
            if (function == SpeedFunction.cosmosDisConnect) {
                CosmosInnerApi.getInstance().disConnect();
            }
            if (function == SpeedFunction.sub) {
                CosmosInnerApi.getInstance().sub(request, serial);
            }
            if (function == SpeedFunction.unSub) {
                CosmosInnerApi.getInstance().unSub(serial);
            }
            if (function == SpeedFunction.query) {
                CosmosInnerApi.getInstance().query(request, serial);
            }
            if (function == SpeedFunction.modify) {
                CosmosInnerApi.getInstance().modify(request, serial);
            }
            if (function == SpeedFunction.cosmosStatData) {
                // stateCallback is read when the task runs, so if getStatData is called twice
                // first, both results go to the later callback.
                if (stateCallback != null) {
                    List<String> state = CosmosInnerApi.getInstance().getStatData();
                    stateCallback.onSuccess(state);
                }
            }
            if (function == SpeedFunction.cosmosResume) {
                CosmosInnerApi.getInstance().resumeServer();
            }
            if (function == SpeedFunction.cosmosClose) {
                CosmosInnerApi.getInstance().closeServer();
            }
        });
    }

    /** 设置服务器的ip 和 端口 */
    public static void setIpPort(String ip, int port, String role) {
        postMessage(SpeedFunction.cosmosIpPort, ip, port, role);
    }

    public static void disConnect() {
        // Posts an unSub for every active serial and clears the maps before the disconnect is
        // posted.
        unSubAll();
        postMessage(SpeedFunction.cosmosDisConnect, null, 0, null);
    }

    public static void sub(int sceneId, String businessTag, IndicatorRequest indicators, Callback2<QuoteResponse> callback) {
        throw null;
    }

    /** 设置要订阅的指标 */
    public static void apiSub(int sceneId, String businessTag, String wql, Callback2<QuoteResponse> callback) {

        // A callback that is already registered never gets a new serial. With the same wql it only
        // logs. With a new wql containing LATENCY it reuses the old serial and posts a modify.
        // With any other new wql it only logs. If the map holds the key with a null value, the
        // code falls through and sends a fresh request.
        if (CALLBACK_MAP.containsKey(callback)) {
            CosmosInCache cache = CALLBACK_MAP.get(callback);
            if (cache != null) {
                if (cache.wql.equals(wql)) {
                    Logger.INSTANCE.d("SpeedCosmos", LogUtil.joinArgs("CosmosApi 重复请求",
                            businessTag, StringUtils.newBuilder("serialNum:")
                                    .append(cache.serialNum).toString(),
                            StringUtils.newBuilder("callback:")
                                    .append(callback.getCallbackSerialNum()).toString(),
                            StringUtils.concatStrTwo("wql:", wql)));
                } else {
                    if (wql.contains("LATENCY")) {
                        // Refreshes the send time, scene and tag on the existing record. The
                        // callback stored in it stays the same.
                        CosmosCostTime costTime = getCostTime(cache.serialNum);
                        costTime.businessSendTime = System.currentTimeMillis();
                        costTime.sceneId = sceneId;
                        costTime.businessTag = businessTag;
                        CALLBACK_MAP.put(callback, new CosmosInCache(wql, cache.serialNum,
                                CosmosInCache.TYPE.MODIFY, callback));
                        Logger.INSTANCE.d("SpeedCosmos", LogUtil.joinArgs("CosmosApi modify", businessTag,
                                StringUtils.newBuilder("serialNum:")
                                        .append(cache.serialNum).toString(),
                                StringUtils.newBuilder("callback:")
                                        .append(callback.getCallbackSerialNum()).toString(),
                                StringUtils.concatStrTwo("wql:", wql)));
                        postMessage(SpeedFunction.modify, wql, cache.serialNum, null);
                    } else {

                        Logger.INSTANCE.d("SpeedCosmos", LogUtil.joinArgs("CosmosApi 重复callback",
                                businessTag, StringUtils.newBuilder("serialNum:")
                                        .append(cache.serialNum).toString(),
                                StringUtils.newBuilder("callback:")
                                        .append(callback.getCallbackSerialNum()).toString(),
                                StringUtils.concatStrTwo("wql:", wql)));
                    }
                }
                return;
            }
        }

        // New request: a fresh serial plus a timing record that links the serial back to this
        // callback.
        int serialNum = SerialGenerator.Holder.instance.nextSerial();
        CosmosCostTime costTime = getCostTime(serialNum);
        if (sceneId == 0) {
            // 未指定场景时自动分配，达到上限后从 20000 重新开始
            IdCounter idCounter = IdCounter.Holder.instance;
            // Wraps back to 20000 when the counter reaches Integer.MAX_VALUE. For example, a
            // counter at 2147483646 increments to 2147483647, which hits the limit, so both the
            // counter and sceneId become 20000.
            if (idCounter.counter.get() >= Integer.MAX_VALUE) {
                idCounter.counter.set(20000);
                sceneId = 20000;
            } else {
                sceneId = idCounter.counter.incrementAndGet();
                if (sceneId >= Integer.MAX_VALUE) {
                    idCounter.counter.set(20000);
                    sceneId = 20000;
                }
            }
        }
        costTime.sceneId = sceneId;
        costTime.businessTag = businessTag;
        costTime.serialNum = serialNum;
        costTime.callback = callback;
        costTime.businessSendTime = System.currentTimeMillis();
        // wql containing LATENCY is sent as a long-lived subscription (SUB). Anything else is a
        // one-shot QUERY whose entries onSuccess removes after the first response.
        if (wql.contains("LATENCY")) {
            Logger.INSTANCE.d("SpeedCosmos", LogUtil.joinArgs("CosmosApi sub", businessTag,
                    StringUtils.concatStrInt("serialNum:", serialNum),
                    StringUtils.newBuilder("callback:")
                            .append(callback.getCallbackSerialNum()).toString(),
                    StringUtils.concatStrTwo("wql:", wql)));
            CALLBACK_MAP.put(callback, new CosmosInCache(wql, serialNum,
                    CosmosInCache.TYPE.SUB, callback));
            postMessage(SpeedFunction.sub, wql, serialNum, null);
        } else {
            Logger.INSTANCE.d("SpeedCosmos", LogUtil.joinArgs("CosmosApi query", businessTag,
                    StringUtils.concatStrInt("serialNum:", serialNum),
                    StringUtils.newBuilder("callback:")
                            .append(callback.getCallbackSerialNum()).toString(),
                    StringUtils.concatStrTwo("wql:", wql)));
            CALLBACK_MAP.put(callback, new CosmosInCache(wql, serialNum,
                    CosmosInCache.TYPE.QUERY, callback));
            postMessage(SpeedFunction.query, wql, serialNum, null);
        }
    }

    /** 取消订阅指标 */
    public static void unSub(Callback2<QuoteResponse> callback) {
        // A serial of 0 means no record was found for the callback, so nothing is posted.
        int serialNum = deleteCallback(callback);
        if (serialNum == 0) {
            Logger.INSTANCE.d("SpeedCosmos", LogUtil.joinArgs("CosmosApi unSub serialNum=0",
                    StringUtils.newBuilder("callback:")
                            .append(callback.getCallbackSerialNum()).toString()));
        } else {
            postMessage(SpeedFunction.unSub, null, serialNum, null);
        }
    }

    /** 删除 callback 对应的流水号*/
    private static int deleteCallback(Callback2<QuoteResponse> callback) {
        // Scans the timing records for one holding this exact callback instance and stops at the
        // first match. The CALLBACK_MAP entry is dropped whether or not a match is found.
        CALLBACK_MAP.remove(callback);
        int serialNum = 0;

        for (Map.Entry<Integer, CosmosCostTime> entry : COST_TIME_MAP.entrySet()) {
            if (entry.getValue().callback == callback) {
                serialNum = entry.getKey();
                break;
            }
        }
        COST_TIME_MAP.remove(serialNum);
        return serialNum;
    }

    public static void unSubAll() {

        // Posts an unsubscribe for every recorded serial, including one-shot queries still
        // waiting, then clears both maps. Status listeners and the statistics callback stay as
        // they are.
        for (Map.Entry<Integer, CosmosCostTime> entry : COST_TIME_MAP.entrySet()) {

            postMessage(SpeedFunction.unSub, null, entry.getKey(), null);
        }
        COST_TIME_MAP.clear();
        CALLBACK_MAP.clear();
    }

    public static void getStatData(Callback2<List<String>> callback) {
        // Only the most recent callback receives the statistics; the list is fetched on
        // SendThread.
        stateCallback = callback;
        postMessage(SpeedFunction.cosmosStatData, null, 0, null);
    }

    public static void resumeServer() {
        postMessage(SpeedFunction.cosmosResume, null, 0, null);
    }

    public static void closeServer() {
        // Subscriptions are dropped before the close is posted, just as in disConnect.
        unSubAll();
        postMessage(SpeedFunction.cosmosClose, null, 0, null);
    }

    /** 注册 连接状态 监听器 */
    public static void registerStatusListener(Callback2<Integer> listener) {
        // Null is ignored. Because listeners are held in a set, registering an equal listener
        // twice keeps a single entry.
        if (listener != null) {
            statusListener.add(listener);
        }
    }

    /** 反注册 连接状态 监听器 */
    public static void unregisterStatusListener(Callback2<Integer> listener) {
        if (listener != null) {
            statusListener.remove(listener);
        }
    }
    /** 设置 EagleC 监听器 */
    public static void setEagleCListener(Callback2<Map<String, String>> listener) {
        // Null is ignored, so passing null keeps the current listener.
        if (listener != null) {
            eagleCListener = listener;
        }
    }
}
