/*
 * Runs a fee payment through the PayU CheckoutPro SDK for the fee items passed in the launching
 * intent. setUp sends the items to the presenter, whose reply comes back in getItems. extractJson
 * then stores the transaction id, SDK hash values, salt and product info in fields, builds the
 * payment parameters and opens checkout. While checkout runs, each hash it asks for is requested
 * from the server through the presenter using the stored transaction id, and getFeeUpi passes the
 * answer to the SDK's listener. Success results go to the presenter for checking; the failure,
 * cancel and error paths report to the user and close the screen.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.payubiz

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterActivity
import com.rentatec.chinmayathaliparamba.utils.showErrorToast
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Intent extra key under which the caller must put the parcelable FeeCollection list; setUp
 * asserts it is present.
 */
const val ARG_PARM = "list"

class PayuBizActivity : BasePresenterActivity<PayuBizContract.Presenter>(), PayuBizContract.View {

    /**
     * Fee items read from the intent in setUp and sent to the presenter as the payment request.
     */
    var list: ArrayList<FeeCollection> = ArrayList()

    var serverHash: String = ""
    /**
     * Both SDK hash values come from the payment response and are sent as the additional params
     * vas_for_mobile_sdk and payment_related_details_for_mobile_sdk.
     */
    var vasForMobileSdkHash: String = ""
    var paymentRelatedDetailsHash: String = ""
    var salt: String = ""
    /**
     * Set from the payment response and used as the checkout's merchant name.
     */
    var productInfo: String = ""
    /**
     * Transaction id from the payment response, sent with every server hash request from
     * generateHash; extractJson sets it before opening checkout, so it is filled by the time the
     * SDK asks.
     */
    var txnforDhash: String = ""

    /**
     * Koin resolves the presenter lazily, with this activity passed as its view.
     */
    override val presenter: PayuBizContract.Presenter by inject {
        parametersOf(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payu_biz)
        setUp()
    }

    override fun setUp() {
        // The !! throws if the extra is missing, so the screen cannot start without the fee list.
        list=intent.getParcelableArrayListExtra(ARG_PARM)!!
        // "2" is passed as the method argument; the presenter's reply arrives in getItems.
        presenter.getFeePayData(this,list,"2")
    }

    /**
     * Expects JSON with a boolean login and, when it is true, a payments object. A false login
     * shows a generic error, while a missing key or malformed JSON lands in the catch and shows
     * the exception text; in both cases checkout is never opened.
     */
    override fun getItems(data: String) {
        try {
            val rootObject = JSONObject(data)
            val isLogin = rootObject.getBoolean("login")
            if (isLogin) {
                val user = rootObject.getJSONObject("payments")
                extractJson(user)
            } else {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Answers one SDK hash request. Only when login and success are both true and hash is
     * non-empty is the listener called, with a one-entry map from hashName to the hash, e.g.
     * {"someHash": "ab12"}. Otherwise that request gets no answer.
     */
    override fun getFeeUpi(
        feeUpi: String,
        hashGenerationListener: PayUHashGenerationListener,
        hashName: String
    ) {
        try {
            val rootObject = JSONObject(feeUpi)
            val isLogin = rootObject.getBoolean("login")
            if (isLogin && rootObject.getBoolean("success")) {
                val hash = rootObject.getString("hash")
                if (!TextUtils.isEmpty(hash)) {
                    val hashMap = HashMap<String, String?>()
                    hashMap[hashName] = hash
                    hashGenerationListener.onHashGenerated(hashMap)
                }
            } else {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun extractJson(user: JSONObject) {
        // These fields must be set before initUiSdk, because getCheckoutProConfig reads
        // productInfo and generateHash reads txnforDhash.
        txnforDhash = user.getString("txnid")
        vasForMobileSdkHash = user.getString("vas_for_mobile_sdk_hash")
        paymentRelatedDetailsHash = user.getString("payment_related_details_for_mobile_sdk_hash")
        salt = user.getString("salt")
        productInfo = user.getString("productinfo")

        initUiSdk(preparePayUBizParams(user))
    }

    /**
     * Every value is read with getString, so a missing key throws a JSONException that propagates
     * to the catch in getItems.
     */
    private fun preparePayUBizParams(response: JSONObject): PayUPaymentParams {

        val additionalParams = HashMap<String, String>()
        // The five user-defined fields are sent as empty strings.
        additionalParams["udf1"] = ""
        additionalParams["udf2"] = ""
        additionalParams["udf3"] = ""
        additionalParams["udf4"] = ""
        additionalParams["udf5"] = ""
        additionalParams["vas_for_mobile_sdk"] = vasForMobileSdkHash
        additionalParams["payment_related_details_for_mobile_sdk"] = paymentRelatedDetailsHash

        return PayUPaymentParams.Builder()
            .setAmount(response.getString("amount"))
            .setIsProduction(true)
            .setKey(response.getString("key"))
            .setProductInfo(response.getString("productinfo"))
            .setPhone(response.getString("phone"))
            .setTransactionId(response.getString("txnid"))
            .setFirstName(response.getString("firstname"))
            .setEmail(response.getString("email"))
            .setSurl(response.getString("surl"))
            .setFurl(response.getString("furl"))
            .setUserCredential(response.getString("key") + ":" + response.getString("email"))
            .setAdditionalParams(additionalParams)
            .build()
    }

    private fun initUiSdk(payUPaymentParams: PayUPaymentParams) {
        PayUCheckoutPro.open(
            this@PayuBizActivity,
            payUPaymentParams,
            getCheckoutProConfig(),
            object : PayUCheckoutProListener {
                override fun onPaymentSuccess(response: Any) {
                    // The gateway's result goes to the school; its answer is shown through
                    // showSuccessResponse or showServerErrorResponse, which close the screen.
                    try {
                        // The response is cast to a Map, and its payuResponse entry is turned into
                        // a string and parsed as JSON. optString gives an empty string for any
                        // absent field, so only a wrong shape reaches the catch. mihpayid is
                        // passed last, as the contract's transactionId.
                        val payuResponse = JSONObject((response as Map<*, *>)["payuResponse"].toString())
                        presenter.checkResponse(
                            payuResponse.optString("status"),
                            payuResponse.optString("firstname"),
                            payuResponse.optString("amount"),
                            payuResponse.optString("txnid"),
                            payuResponse.optString("hash"),
                            payuResponse.optString("productinfo"),
                            payuResponse.optString("email"),
                            payuResponse.optString("mihpayid")
                        )
                    } catch (e: Exception) {
                        Toast.makeText(this@PayuBizActivity, e.message, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onPaymentFailure(response: Any) {
                    processFailResponse(response)
                }

                // Shows the cancel message in payu_biz_view if the layout has it, then closes the
                // screen whatever isTxnInitiated is.
                override fun onPaymentCancel(isTxnInitiated: Boolean) {
                    findViewById<FrameLayout>(R.id.payu_biz_view)?.let {
                        showErrorToast(it, resources.getString(R.string.transaction_cancelled_by_user))}
                    finish()
                }

                override fun onError(errorResponse: ErrorResponse) {
                    // Uses the SDK's message when it is non-null and non-empty, otherwise the
                    // generic fallback string.
                    val errorMessage: String = if (errorResponse.errorMessage != null &&
                        errorResponse.errorMessage?.isNotEmpty()!!
                    )
                        errorResponse.errorMessage!!
                    else
                        resources.getString(R.string.some_error_occurred)
                    findViewById<FrameLayout>(R.id.payu_biz_view)?.let {
                        showErrorToast(it, errorMessage) }
                    finish()
                }

                override fun generateHash(
                    valueMap: HashMap<String, String?>,
                    hashGenerationListener: PayUHashGenerationListener
                ) {
                    // The hash is computed by the server for the requested hash name
                    if (valueMap.containsKey("hashString")
                        && valueMap.containsKey("hashName")
                    ) {
                        val hashName = valueMap["hashName"].toString()
                        upiApi(valueMap["hashString"].toString(),hashGenerationListener,hashName)
                    }
                }

                private fun upiApi(
                    hashString: String,
                    hashGenerationListener: PayUHashGenerationListener,
                    hashName: String
                ) {
                    // The listener and hashName travel through the presenter and come back in
                    // getFeeUpi.
                    presenter.feeUpiData(this@PayuBizActivity,txnforDhash,hashString,hashGenerationListener,hashName)
                }
            })
    }

    private fun getCheckoutProConfig(): PayUCheckoutProConfig {
        // Enables OTP auto-select, sets the SurePay count to 3 and uses productInfo as the
        // merchant name.
        val checkoutProConfig = PayUCheckoutProConfig()
        checkoutProConfig.paymentModesOrder = getCheckoutOrderList()
        checkoutProConfig.setAutoSelectOtp(true)
        checkoutProConfig.setSurePayCount(3)
        checkoutProConfig.merchantName = productInfo
        return checkoutProConfig
    }

    private fun getCheckoutOrderList(): ArrayList<PaymentMode> {
        // Returns a new empty list on each call; this becomes the checkout's paymentModesOrder.
        val checkoutOrderList: ArrayList<PaymentMode> = ArrayList()
        return checkoutOrderList
    }

    private fun processFailResponse(response: Any) {
        val resultHash: HashMap<*, *> = response as HashMap<*, *>
        val payuResponse = (response as Map<*, *>)["payuResponse"]

        try {
            // Each field re-parses the payuResponse string. A missing key throws and shows a toast
            // instead of the dialog, which leaves the screen open.
            val status = JSONObject(payuResponse.toString()).getString("status")
            val error = JSONObject(payuResponse.toString()).getString("Error_Message")
            val txnId = JSONObject(payuResponse.toString()).getString("txnid")

            // The dialog cannot be cancelled, so only OK dismisses it, and OK also finishes the
            // activity.
            AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setMessage("$status : $error \ntxnid : $txnId")
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.show()
        } catch (e: java.lang.Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }

    }


    /**
     * The message is shown in payu_biz_view if found, and the screen always closes afterwards.
     */
    override fun showServerErrorResponse(message: String) { findViewById<FrameLayout>(R.id.payu_biz_view)?.let { showToast(it, message) }
        finish()
    }

    override fun showProgress() {
        // Nullable lookup, so a layout without progress_bar is ignored.
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility=View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility=View.GONE
    }

    override fun showSuccessResponse(message: String) {
        findViewById<FrameLayout>(R.id.payu_biz_view)?.let { showToast(it, message) }
        finish()
    }

}
