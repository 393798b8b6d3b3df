/*
 * Holds one keyboard extension entry: type, icon resource, name, visibility (shown by default),
 * optional function and icon URL.
 */
package app.sse.entity

import androidx.annotation.IntegerRes
import com.ixvatia.fenrarex.function.ai_management.data.entities.Function

data class KeyboardExtensionEntity(
    val keyExtType: ExtensionType,
    @IntegerRes var keyExtIcon: Int,
    val keyExtName: String,
    var isShow: Boolean = true,
    var aiScene: Function? = null,
    val keyExtIconUrl: String? = null
)
