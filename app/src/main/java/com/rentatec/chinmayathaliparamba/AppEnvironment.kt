package com.rentatec.chinmayathaliparamba

import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint

/**
 * PayUmoney settings of the app: the success and failure URLs PayU returns to, and the debug flag.
 */
enum class AppEnvironment(private val isDebug: Boolean) {
    PRODUCTION(false);

    /**
     * The server's payment response endpoint, under the configured API host.
     */
    fun surl(): String = ApiEndPoint.BASE_URL + ApiEndPoint.ACADEMIC_FEE_PAYU_RESPONSE_CHECK

    fun furl(): String = ApiEndPoint.BASE_URL + ApiEndPoint.ACADEMIC_FEE_PAYU_RESPONSE_CHECK

    fun debug(): Boolean = isDebug
}
