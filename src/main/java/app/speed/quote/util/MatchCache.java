package app.speed.quote.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The price mode of each security's MATCH field, by code, as the last Cosmos answer gave it.
 */
public class MatchCache {
    public static final Map<String, Integer> modeByCode = new ConcurrentHashMap<>();
}
