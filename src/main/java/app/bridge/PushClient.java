package app.bridge;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

import annotations.NonNull2;
import annotations.Nullable2;

public interface PushClient {
    void setdown();

    boolean getHasSetup();

    void sendPush(@NonNull2 String event, @Nullable2 Map<String, ?> data);

    void sendRequest(@NonNull2 String message, @Nullable2 Map<String, ?> data, @Nullable2 Function2<? super Map<String, ? extends Object>, ? super Throwable, Unit> callback);

    /**
     * Same as the three-argument form, plus a timeout in milliseconds.
     */
    void sendRequest(@NonNull2 String message, @Nullable2 Map<String, ?> data, long timeoutMs, @Nullable2 Function2<? super Map<String, ? extends Object>, ? super Throwable, Unit> callback);


    /**
     * For each call, the handler receives the method name, the data map, a flag, a callback taking
     * a result map and a callback taking a Throwable.
     */
    void setupWithSupportMethods(
        @NonNull2 String[] methods,
        @NonNull2 Function5<? super String, ? super Map<String, ?>, ? super Boolean, ? super Function1<? super Map<String, ?>, Unit>, ? super Function1<? super Throwable, Unit>, Unit> call
    );

    // Kotlin default-argument helpers; set bits in the mask mark arguments that take their default.
    final class DefaultImpls {
        /**
         * The trailing Object must be null; a non-null value marks a super call and throws. Bit 2
         * (the second argument) replaces data with null.
         */
        public static void sendPush$default(PushClient pushClient, String str, Map map, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendPush");
            }
            if ((i & 2) != 0) {
                map = null;
            }
            pushClient.sendPush(str, map);
        }

        /**
         * Bit 4 (the third argument) replaces the callback with null; data is always passed
         * through.
         */
        public static void sendRequest$default(PushClient pushClient, String str, Map map, Function2 function2, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendRequest");
            }
            if ((i & 4) != 0) {
                function2 = null;
            }
            pushClient.sendRequest(str, map, function2);
        }

        /**
         * Bit 8 (the fourth argument) replaces the callback with null; the timeout is always
         * passed through.
         */
        public static void sendRequest$default(PushClient pushClient, String str, Map map, long j, Function2 function2, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendRequest");
            }
            if ((i & 8) != 0) {
                function2 = null;
            }
            pushClient.sendRequest(str, map, j, function2);
        }
    }
}
