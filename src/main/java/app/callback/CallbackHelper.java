/*
 * CallbackHelper is a static facade over CallbackCache that reads and writes per-callback int
 * values, int lists and composite indicator lists, creating each callback's inner map or list on
 * first write. It also hands out a serial number per callback, drawn once from the shared
 * SerialCounter and cached under "CALLBACK_SERIALNUM". After a quote response arrives,
 * applyCompositeIndicators adds derived bid/ask items to every security. It only runs for code
 * "9999998", whose parts match the pair listed in CompositeFields.
 */
package app.callback;

import app.model.QuoteItem;
import app.model.QuoteResponse;
import app.model.Security;
import app.text.StringUtils;
import app.util.SerialCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class CallbackHelper
{
    /**
     * Returns the same number on every call for one callback, because the first result is cached.
     * Example: with a fresh counter at 20000, incrementAndGet gives 20001, which is cached and
     * returned. When the counter reaches Integer.MAX_VALUE it is reset, and that callback gets
     * 20000.
     */
    public static int nextSerialNum(Callback2<?> callback)
    {
        int serialNum = 20000;
        Map intValues = CallbackCache.intCache.get(callback);
        if (intValues == null) {
            intValues = new HashMap();
            CallbackCache.intCache.put(callback, intValues);
        }
        Integer cached = (Integer) intValues.get("CALLBACK_SERIALNUM");
        if (cached != null) {
            serialNum = cached.intValue();
        } else {
            // take the next value of the shared counter, wrapping back to 20000 at Integer.MAX_VALUE
            SerialCounter serialCounter = SerialCounter.Holder.instance;
            int current = serialCounter.counter.get();
            if (current >= Integer.MAX_VALUE) {
                serialCounter.counter.set(20000);
            } else {
                int next = serialCounter.counter.incrementAndGet();
                if (next >= Integer.MAX_VALUE) {
                    serialCounter.counter.set(20000);
                } else {
                    serialNum = next;
                }
            }
            intValues.put("CALLBACK_SERIALNUM", Integer.valueOf(serialNum));
        }

        return serialNum;
    }

    /**
     * Returns 0 only when the callback has no int map at all; if the map exists but lacks the key,
     * the result is null.
     */
    public static Integer getIntValue(Callback2<?> callback, String key)
    {
        Map intValues = CallbackCache.intCache.get(callback);
        return intValues != null ? (Integer) intValues.get(key) : Integer.valueOf(0);
    }

    /**
     * Returns null both when the callback has no list map and when the key is absent.
     */
    public static List<Integer> getIntListValue(Callback2<?> callback, String key)
    {
        Map intListValues = CallbackCache.intListCache.get(callback);
        return intListValues != null ? (List) intListValues.get(key) : null;
    }

    public static List<String> getCompositeIndicators(Callback2<?> callback)
    {
        return CallbackCache.compositeCache.get(callback);
    }

    /**
     * Appends to any existing list rather than replacing it, so adding the same codes twice stores
     * them twice; a null argument makes addAll throw.
     */
    public static void addCompositeIndicators(Callback2<?> callback, List<String> indicators)
    {
        List compositeIndicators = CallbackCache.compositeCache.get(callback);
        if (compositeIndicators == null) {
            compositeIndicators = new ArrayList();
            CallbackCache.compositeCache.put(callback, compositeIndicators);
        }
        compositeIndicators.addAll(indicators);
    }

    /**
     * A later put with the same key overwrites the earlier value, including the cached serial
     * number.
     */
    public static void putIntValue(Callback2<?> callback, String key, Integer value)
    {
        Map intValues = CallbackCache.intCache.get(callback);
        if (intValues == null) {
            intValues = new HashMap();
            CallbackCache.intCache.put(callback, intValues);
        }
        intValues.put(key, value);
    }

    public static void putIntListValue(Callback2<?> callback, String key, List<Integer> values)
    {
        Map intListValues = CallbackCache.intListCache.get(callback);
        if (intListValues == null) {
            intListValues = new HashMap();
            CallbackCache.intListCache.put(callback, intListValues);
        }
        intListValues.put(key, values);
    }

    public static void onConEvent(Callback2<?> callback, int event) {}

    /**
     * Reads the codes through callback.getCompositeIndicator(), not from CallbackCache, so it
     * depends on how the callback implements that method.
     */
    public static void applyCompositeIndicators(Callback2<?> callback, QuoteResponse quoteResponse)
    {
        List<String> compositeList = callback.getCompositeIndicator();
        if ((compositeList != null) && (compositeList.size() > 0)) {
            Iterator iterator = compositeList.iterator();
            while (iterator.hasNext()) {
                String compositeCode = (String) iterator.next();
                // Codes other than "9999998" are ignored; if the list holds "9999998" twice, the
                // code is appended to codes twice, while each security's item is simply replaced,
                // since the key is the same.
                if ("9999998".equals(compositeCode)) {
                    quoteResponse.securities.codes.add("9999998");
                    Iterator it = quoteResponse.securities.securities.entrySet().iterator();
                    while (it.hasNext()) {
                        Entry entry = (Entry) it.next();
                        Security security = (Security) entry.getValue();
                        QuoteItem bidPrice = security.getItem("BIDPRC1");
                        QuoteItem askPrice = security.getItem("ASKPRC1");
                        // A missing bid or ask item contributes an empty string, so the composite
                        // is still built when only one side is present.
                        String bidValue = bidPrice != null ? bidPrice.text : "";
                        String askValue = askPrice != null ? askPrice.text : "";
                        QuoteItem composiItem = new QuoteItem();
                        composiItem.precision = 9999998;
                        composiItem.key = "9999998";
                        composiItem.text = StringUtils.concatStrThree(bidValue, "/", askValue);
                        // Security.addItem keys by item key, so this item can later be fetched
                        // with getItem("9999998").
                        security.addItem(composiItem);
                    }
                }
            }
        }
    }
}
