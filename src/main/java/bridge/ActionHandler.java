package bridge;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * One native method that the React Native page calls through the message channel. The page calls
 * handle; a handler overrides handle or execute and answers through success or failed.
 */
public interface ActionHandler {
  /** Shared by all handlers for their background and main-thread work. */
  CoroutineScope SCOPE = CoroutineScopeKt.MainScope();

  default void handle(Map<String, Object> message, boolean flag, Function1<Map<String, Object>, Unit> success,
      Function1<Throwable, Unit> failed, ActionModel actionModel) {
    execute(message, flag, success, failed, actionModel);
  }

  default void execute(Map<String, Object> message, boolean flag, Function1<Map<String, Object>, Unit> success,
      Function1<Throwable, Unit> failed, ActionModel actionModel) {
  }

  default CoroutineScope getScope() {
    return SCOPE;
  }

  default CoroutineScope scope() {
    return SCOPE;
  }
}
