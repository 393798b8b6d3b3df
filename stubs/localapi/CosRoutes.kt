package localapi

/**
 * Stand-in for the image bucket the app uploads to (Tencent COS; see stubs/com/tencent/cos): a PUT
 * of `cos/<bucket>/<key>` stores the body when `x-cos-security-token` is a token the API handed
 * out (`img-upload/sts`) and still valid, else 403; a GET answers the stored bytes. Part of the
 * local API stand-in, see [LocalApiServer].
 */
object CosRoutes : RouteModule {

    override fun register(routes: Routes, state: LocalApiState) = with(routes) {
        add("PUT", "cos/{bucket}/{key}") { call ->
            if (!state.isUploadTokenValid(call.header("x-cos-security-token"))) throw HttpError(403, "Upload token missing or expired")
            val bytes = call.exchange.requestBody.readBytes()
            if (bytes.isEmpty()) throw HttpError(400, "Empty object")
            val type = call.header("Content-Type") ?: "application/octet-stream"
            state.storedObjects["${call.pathParams["bucket"]}/${call.pathParams["key"]}"] = LocalApiState.StoredObject(bytes, type)
            call.reply(200, "text/plain", ByteArray(0))
        }
        add("GET", "cos/{bucket}/{key}") { call ->
            val stored = state.storedObjects["${call.pathParams["bucket"]}/${call.pathParams["key"]}"] ?: throw HttpError(404, "No such object")
            call.reply(200, stored.contentType, stored.bytes)
        }
    }
}
