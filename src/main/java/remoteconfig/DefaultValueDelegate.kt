/*
 * Property delegate whose reads always return one fixed string and whose writes discard the
 * assigned value.
 */
package remoteconfig

import kotlin.reflect.KProperty

class DefaultValueDelegate {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return "default_value_from_remote_config"
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        // The value is ignored.
    }
}
