/*
 * Assembles a mobile browser user agent string from three fixed lists. Each part is picked
 * independently at random, so browser names and versions are not matched to each other.
 */
package com.ixvatia.crawler;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;

public final class UserAgentProvider {
    
    @NotNull
    public static final UserAgentProvider INSTANCE = new UserAgentProvider();
    
    @NotNull
    public final static List<String> ANDROID_VERSIONS = CollectionsKt.listOf("14", "13", "12", "11");
    @NotNull
    public final static List<String> BROWSER_NAMES = CollectionsKt.listOf("Chrome", "Firefox", "Safari", "QQBrowser", "UCBrowser", "BaiduBrowser");
    @NotNull
    public final static List<String> BROWSER_VERSIONS = CollectionsKt.listOf("58.0.3029.83", "67.0", "12.1.2", "54.0.2952.71");
    
    /**
     * Builds a mobile browser user agent from randomly picked parts.
     */
    @NotNull
    public String randomUserAgent() {
        // Each pick uses Kotlin's shared default Random. Every list is non-empty, so random never
        // fails for lack of elements.
        String browserName = CollectionsKt.random(BROWSER_NAMES, Random.Default);
        String browserVersion = CollectionsKt.random(BROWSER_VERSIONS, Random.Default);
        String androidVersion = CollectionsKt.random(ANDROID_VERSIONS, Random.Default);
        // Example: picks Chrome, 67.0 and 13 give a string starting Mozilla/5.0 (Linux; Android
        // 13; Chrome; 67.0), followed by the fixed AppleWebKit suffix.
        return "Mozilla/5.0 (Linux; Android " + androidVersion + "; " +
                browserName + "; " + browserVersion + ") AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.3";
    }
}
