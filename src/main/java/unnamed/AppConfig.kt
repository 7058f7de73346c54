package unnamed

/**
 * App id the app is registered under with the WeChat open platform.
 */
object AppConfig {
    /**
     * Sent as the appid in the access-token request.
     */
    fun get(): String = "YOUR_WECHAT_APPID"
}
