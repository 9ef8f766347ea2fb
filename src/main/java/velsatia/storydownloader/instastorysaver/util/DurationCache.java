/*
 * Shared map from a video file path to its formatted duration text.
 */
package velsatia.storydownloader.instastorysaver.util;

import java.util.concurrent.ConcurrentHashMap;

public class DurationCache {
    public static ConcurrentHashMap<String, String> entries = new ConcurrentHashMap<>();
}
