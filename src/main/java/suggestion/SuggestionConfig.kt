/*
 * Layers a remotely fetched map over a default PromptSource. Each overridable property reads its
 * key from the map on every access and falls back to the default when the key is missing or holds
 * the wrong type. Name and type always come from the default. The map is fetched once at
 * construction, keyed by the default's name plus a suffix.
 */
package suggestion

import app.core.RemoteConfigManager
import timber.log.Timber

class SuggestionConfig(defaultPrompt: PromptSource) : PromptSource {
    private var fallback: PromptSource = defaultPrompt

    /**
     * This must stay below the fallback declaration, because name reads fallback, which is
     * assigned only once the initializer above has run.
     */
    private val config: Map<String, Any> = RemoteConfigManager.instance.getRemoteMap("${name}_config")

    override val name: String get() = fallback.name

    override val isUniqueShow: Boolean
        get() = (config["suggestion_unique_show"] as? Boolean)?.also {
            Timber.v("[Build Config]Get suggestion_unique_show From Json")
        } ?: fallback.isUniqueShow

    override val icon: String
        get() = (config["suggestion_icon"] as? String).also {
            Timber.v("suggestion_icon ${it == null}")
            it?.let {
                Timber.v("suggestion_icon = $it")
                Timber.v("[Build Config]Get suggestion_icon From Json")
            }
        } ?: fallback.icon

    override val freezeCount: Int
        get() {
            val obj = config["suggestion_freeze_count"]
            Timber.v("次数为${obj},类型为${obj?.javaClass}")
            // Numbers parsed from JSON may arrive as floating point values
            val intCount = when (obj) {
                is Int -> obj
                is Float -> obj.toInt()
                is Double -> obj.toInt()
                else -> null
            }
            // A Double such as 2.7 truncates to 2, and a remote 0 still overrides the default; a
            // Long or a String falls through to the default.
            intCount?.let {
                Timber.v("[Build Config]Get suggestion_freeze_count $it From Json")
                return it
            }
            return fallback.freezeCount

        }

    override val type: PromptType get() = fallback.type

    override val displayName: String
        get() {
            val displayName = (config["suggestion_display_name"] as? String).also {
                Timber.v("suggestion_display_name ${it == null}")
                it?.let {
                    Timber.v("suggestion_display_name = $it")
                    Timber.v("[Build Config]Get suggestion_display_name From Json")
                }
            }

            // An empty remote string still wins over the default; only a missing or non-string
            // value falls back.
            return displayName ?: fallback.displayName
        }

    override val prompt: String
        get() =
            (config["prompt"] as? String).also {
                Timber.v("prompt ${it == null}")
                it?.let {
                    Timber.v("prompt = $it")
                    Timber.v("[Build Config]Get prompt From Json")
                }
            } ?: fallback.prompt

}
