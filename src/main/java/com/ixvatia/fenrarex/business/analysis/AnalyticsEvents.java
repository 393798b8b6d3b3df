package com.ixvatia.fenrarex.business.analysis;

public interface AnalyticsEvents {

    /**
     * trackEvent 默认参数的辅助方法
     */
    public static final class EventLogger {
        /**
         * Fills defaults chosen by mask. Bit 2 replaces properties with null and bit 4 replaces
         * sendNow with false; no bit touches eventName, so it is always passed. For example, mask
         * 6 calls trackEvent(eventName, null, false). A non-null marker always throws before
         * anything is tracked.
         */
        public static void trackEventDefault(AnalyticsEvents events, java.lang.String eventName, java.util.Map properties, boolean sendNow, int mask, java.lang.Object marker) {
            if (marker != null) {
                throw new java.lang.UnsupportedOperationException("Super calls with default arguments not supported in this target, function: report");
            }
            events.trackEvent(eventName, (mask & 2) != 0 ? null : properties, (mask & 4) != 0 ? false : sendNow);
        }
    }

    void init();

    /**
     * 打点自定义事件
     *
     * @param type       自定义事件名
     * @param properties 自定义事件参数
     */
    void logEvent(@ut.l_2 String type, @ut.m_2 java.util.Map<java.lang.String, ? extends java.lang.Object> properties);

    @ut.l_2
    java.lang.String getId();

    @ut.l_2
    java.lang.String getVersion();

    void setUserProperty(@ut.l_2 java.lang.String key, @ut.l_2 java.lang.String value);

    /**
     * 获取通用属性
     */
    @ut.m_2
    java.util.Map<java.lang.String, java.lang.Object> getSuperProperties();

    /**
     * 自定义事件上报
     */
    void trackEvent(@ut.l_2 java.lang.String eventName, @ut.m_2 java.util.Map<java.lang.String, ? extends java.lang.Object> properties, boolean sendNow);

    @ut.m_2
    kotlin.jvm.functions.Function0<java.util.Map<java.lang.String,java.lang.Object>> getCommonParamsProvider();

    void setSuperProperty(@ut.l_2 java.lang.String key, @ut.m_2 java.lang.Object value);

    void removeSuperProperty(@ut.l_2 java.lang.String key);

    void setCommonParamsProvider(@ut.m_2 kotlin.jvm.functions.Function0<? extends java.util.Map<java.lang.String, ? extends java.lang.Object>> provider);
}
