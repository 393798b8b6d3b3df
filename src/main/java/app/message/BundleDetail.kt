/*
 * Holds an object id with a changeable bundle path, plus a custom text form.
 */
package app.message

/**
 *desc   : 使用的Bundle信息
 */
data class BundleDetail(
    val objId: String,
    var bundlePath: String){

    override fun toString(): String {
        return "UseageBundleDetail(objId=$objId, bundlePath=$bundlePath)"
    }
}
