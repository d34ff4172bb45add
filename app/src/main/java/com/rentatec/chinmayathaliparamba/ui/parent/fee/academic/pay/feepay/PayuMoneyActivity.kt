/*
 * Takes the fee items passed in the launching intent, asks the presenter for payment details and
 * runs the PayUmoney checkout with them. Control goes from onCreate to setUp and then to
 * presenter.getFeePayData, and the JSON reply is handled in getItems. From there,
 * launchPayUMoneyFlow builds the payment parameters, attaches a SHA-512 hash and starts the SDK
 * flow. The SDK result returns through onActivityResult, which passes the response fields to the
 * presenter's checkResponse. The presenter's success or error callback then shows a toast and
 * closes the screen.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feepay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import com.rentatec.chinmayathaliparamba.ChinmayaApp
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay.FeeCollection
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterActivity
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.payumoney.core.PayUmoneyConfig
import com.payumoney.core.PayUmoneySdkInitializer.PaymentParam
import com.payumoney.core.entity.TransactionResponse
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import com.payumoney.sdkui.ui.utils.ResultModel

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class PayuMoneyActivity : BasePresenterActivity<PayuMoneyContract.Presenter>(),
    PayuMoneyContract.View {

    /**
     * The launching screen must store the FeeCollection list under this intent extra key, because
     * setUp reads it with the same key.
     */
    val ARG_PARM = "list"
    /**
     * Replaced in setUp by the list from the intent and handed unchanged to the presenter.
     */
    var list: java.util.ArrayList<FeeCollection> = java.util.ArrayList()

    /**
     * Koin resolves the presenter with this activity as its parameter, which lets the presenter
     * call the View methods back on this screen.
     */
    override val presenter: PayuMoneyContract.Presenter by inject {
        parametersOf(
            this
        )
    }

    /**
     * Built in launchPayUMoneyFlow and given its merchant hash before the same object is passed to
     * the SDK.
     */
    private var mPaymentParams: PaymentParam? = null
    /**
     * Lowercase hex SHA-512 of the hash sequence, set on the payment params once it is computed.
     */
    private var hash: String? = null
    /**
     * Passed to the SDK config, so while it is false the exit confirmation is not disabled.
     */
    private var isDisableExitConfirmation = false

    override fun closePage() {
        super.closePage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payu_money)
        setUp()
    }

    override fun setUp() {
        try {
            // The !! turns a missing extra into an exception, and the catch then shows an error
            // toast, so no request is sent without a list.
            list = intent.getParcelableArrayListExtra<FeeCollection>(ARG_PARM)!!
            presenter.getFeePayData(this, list, "2")
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
            println("===================1============================= " + e.message)
        }
    }

    /**
     * Both "login" and "success" must be true before the "payments" object is used; otherwise only
     * an error toast appears and no payment starts. Malformed JSON or a missing key throws and
     * lands in the catch.
     */
    override fun getItems(data: String) {
        try {
            val jsonObject = JSONObject(data)
            if (jsonObject.getBoolean("login") && jsonObject.getBoolean("success")) {
                // Shadows the outer object and holds the fields read later, including amount,
                // txnid, key, merchent_id and salt.
                val jsonObject = jsonObject.getJSONObject("payments")
                launchPayUMoneyFlow(jsonObject)
            } else {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
                println("===================2============================= ")
            }
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
            println("===================3============================= " + e.message)
        }
    }


    private fun launchPayUMoneyFlow(jsonobject: JSONObject) {
        try {
            val payUmoneyConfig = PayUmoneyConfig.getInstance()
            payUmoneyConfig.doneButtonText = "Go Back"
            payUmoneyConfig.payUmoneyActivityTitle = "Payment"
            payUmoneyConfig.disableExitConfirmation(isDisableExitConfirmation)
            val builder = PaymentParam.Builder()
            builder.setAmount(jsonobject.getString("amount").toDouble().toString()) // Payment amount
                .setTxnId(jsonobject.getString("txnid")) // Transaction ID
                .setPhone(jsonobject.getString("phone")) // User Phone number
                .setProductName(jsonobject.getString("productinfo")) // Product Name or description
                .setFirstName(jsonobject.getString("firstname")) // User First name
                .setEmail(jsonobject.getString("email")) // User Email ID
                .setsUrl((application as ChinmayaApp).appEnvironment.surl()) // Success URL (surl)
                .setfUrl((application as ChinmayaApp).appEnvironment.furl()) //Failure URL (furl)
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setUdf6("")
                .setUdf7("")
                .setUdf8("")
                .setUdf9("")
                .setUdf10("")
                .setIsDebug((application as ChinmayaApp).appEnvironment.debug()) // Integration environment - true (Debug)/ false(Production)
                .setKey(jsonobject.getString("key")) // Merchant key
                .setMerchantId((jsonobject.getString("merchent_id")))
            // Every udf field is set to an empty string, so each one enters the hash sequence as
            // an empty field.
            mPaymentParams = builder.build()
            // The hash has to be attached before startPayUMoneyFlow, because the SDK receives this
            // same params object. If hashing throws, the error is only toasted inside that method
            // and the flow below still starts.
            calculateServerSideHashAndInitiatePayment(mPaymentParams!!, jsonobject)//  automatic generation of hash
            // The outcome comes back to onActivityResult under
            // PayUmoneyFlowManager.REQUEST_CODE_PAYMENT.
            PayUmoneyFlowManager.startPayUMoneyFlow(
                mPaymentParams,
                this,
                R.style.AppTheme_purple,
                false
            )
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
            println("===================4============================= " + e.message)

        }
    }

    private fun calculateServerSideHashAndInitiatePayment(
        paymentParam: PaymentParam,
        jsonobject: JSONObject
    ) {

        try {
            val params = paymentParam.params
            val hashSequence = (params["key"].toString() + "|"
                    + params["txnid"] + "|"
                    + params["amount"] + "|"
                    + params["productInfo"] + "|"
                    + params["firstName"] + "|"
                    + params["email"] + "|"
                    + params["udf1"] + "|"
                    + params["udf2"] + "|"
                    + params["udf3"] + "|"
                    + params["udf4"] + "|"
                    + params["udf5"]
                    + "||||||"
                    + jsonobject.getString("salt"))
            // hashCal always returns a non-null string, so the !! below cannot fail on this value.
            hash = hashCal(hashSequence)
            paymentParam.setMerchantHash(hash!!)
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show()
            println("===================5============================= " + e.message)
        }

    }

    /**
     * Hex Hash Conversion.
     */
    private fun hashCal(str: String): String {
        // Kotlin's toByteArray encodes the string as UTF-8.
        val hashsequence = str.toByteArray()
        val hexString = StringBuilder()
        try {
            val algorithm = MessageDigest.getInstance("SHA-512")
            algorithm.reset()
            algorithm.update(hashsequence)
            val digest = algorithm.digest()
            for (aDigest in digest) {
                // Masking with 0xFF stops negative bytes from sign-extending, so byte -1 becomes
                // "ff" rather than eight f characters. Single-digit results are padded with a
                // zero, so 0x0a becomes "0a", and the 64-byte digest gives 128 characters.
                val hex = Integer.toHexString(0xFF and aDigest.toInt())
                if (hex.length == 1)
                    hexString.append("0")
                hexString.append(hex)
            }
        } catch (e: NoSuchAlgorithmException) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show()
            println("===================6============================= " + e.message)
        }

        return hexString.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the payment request that carries data is processed. Any other
        // result, such as a cancelled flow, simply closes the screen.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            val transactionResponse: TransactionResponse? =
                data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE)
            val resultModel: ResultModel? =
                data.getParcelableExtra<ResultModel>("result")

            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                val s = transactionResponse.getPayuResponse()
                Log.d("tag", "Error response : $s")
                try {
                    val jsonObject = JSONObject(s)
                    val jsonObjects = jsonObject.getJSONObject("result")
                    // Chooses the eight-argument checkResponse when additionalCharges is empty or
                    // absent, and the nine-argument form otherwise.
                    if (jsonObjects.optString("additionalCharges").equals("")) {
                        presenter.checkResponse(
                            jsonObjects.optString("status"),
                            jsonObjects.optString("firstname"),
                            jsonObjects.optString("amount"),
                            jsonObjects.optString("txnid"),
                            jsonObjects.optString("hash"),
                            jsonObjects.optString("productinfo"),
                            jsonObjects.optString("email"),
                            jsonObjects.optString("payuMoneyId")
                        )
                    } else {
                        presenter.checkResponse(
                            jsonObjects.optString("status"),
                            jsonObjects.optString("firstname"),
                            jsonObjects.optString("amount"),
                            jsonObjects.optString("txnid"),
                            jsonObjects.optString("hash"),
                            jsonObjects.optString("productinfo"),
                            jsonObjects.optString("email"),
                            jsonObjects.optString("payuMoneyId"),
                            jsonObjects.optString("additionalCharges")
                        )
                    }
                } catch (e: Exception) {
                    // A parse failure is only toasted, and the activity stays open.
                    Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                }
            } else if (resultModel != null) {
                resultModel.error
            }
        } else
            finish()
    }

    /**
     * Presenter callback that shows the message on the payu_view container and then finishes,
     * returning to the calling screen.
     */
    override fun showServerErrorResponse(message: String) {

        findViewById<FrameLayout>(R.id.payu_view)?.let { it.showToast(message) }
        finish()
    }

    override fun showProgress() {
        // The safe call means nothing happens if the layout has no progress_bar view.
        findViewById<ProgressBar>(R.id.progress_bar)?.let {
            it.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar)?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * Follows the same toast-then-finish path as the error case, so both presenter outcomes close
     * the screen.
     */
    override fun showSuccessResponse(message: String) {
        findViewById<FrameLayout>(R.id.payu_view)?.let {
            it.showToast(message)
        }
        finish()
    }
}
