package bridge;

import java.util.Map;

/**
 * The page that hosts the React Native view, as the action handlers see it.
 */
public interface ActionModel {
  /** Shows a toast or the loading dialog: "type" is "toast" or "loading", "content" the text. */
  void showMessage(Map<String, Object> data);

  void clearMessage();

  default void refresh() {
  }
}
