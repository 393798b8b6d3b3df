package permission

/** Told which camera/media permissions are missing when a selector is created. */
interface PermissionCallback {
    fun onPermissionsMissing(permissions: List<String>)
}
