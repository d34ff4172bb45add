/*
 * Runs a transport-fee payment through the PayUmoney SDK for the amounts passed in the launching
 * intent. setUp hands the two intent integers to the presenter, whose JSON reply arrives in
 * getItems. extractJson turns the reply's payments object into a PaymentParam, signs it with a
 * SHA-512 hash built from those params plus a server-supplied salt, and starts the SDK flow. The
 * SDK's result comes back through onActivityResult, and its parsed fields go back to the presenter
 * through checkResponse. showSuccessResponse and showServerErrorResponse each show a toast and
 * close the screen.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transpay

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
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterActivity
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.payumoney.core.PayUmoneyConfig
import com.payumoney.core.PayUmoneySdkInitializer.PaymentParam
import com.payumoney.core.entity.TransactionResponse
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import com.payumoney.sdkui.ui.utils.ResultModel
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class TransPayuActivity : BasePresenterActivity<TransPayuContract.Presenter>(), TransPayuContract.View {

    /**
     * Koin builds the presenter with this activity passed as its view parameter.
     */
    override val presenter: TransPayuContract.Presenter by inject { parametersOf(this) }

    private var mPaymentParams: PaymentParam? = null
    private var hash: String? = null
    /**
     * It is only read in this file, so exit confirmation is left enabled.
     */
    private var isDisableExitConfirmation = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trans_payu)
        setUp()
    }

    override fun setUp() {
        // The !! throws if the activity was started without extras; getInt returns 0 for a missing
        // term key.
        val bundle = intent.extras!!
        val amount=bundle.getInt("term1")
        val others=bundle.getInt("term2")
        presenter.getPayuData(this,amount,others)
    }

    override fun getItems(response: String) {
        try {
            val jsonObject = JSONObject(response)
            // Both flags must be true; a missing key throws JSONException, which only reaches the
            // console print below.
            if (jsonObject.getBoolean("login") && jsonObject.getBoolean("success")){
                val user=jsonObject.getJSONObject("payments")
                extractJson(user)
            }else{
                Toast.makeText(this,getString(R.string.error),Toast.LENGTH_SHORT).show()
            }
        }catch (e: Exception){
            println("=================== "+e.message)
        }
    }

    private fun extractJson(user: JSONObject) {
        try {
            val config = PayUmoneyConfig.getInstance()
            config.doneButtonText = "Go Back"
            //Use this to set your custom title.
            config.payUmoneyActivityTitle = "Payment"

            config.disableExitConfirmation(isDisableExitConfirmation)

            val builder = PaymentParam.Builder()
            // If the amount string does not parse, a toast is shown and the payment still goes
            // ahead with 0.0.
            var amount = 0.0
            try {
                val amnt=user.getString("amount")
                amount=amnt.toDouble()
            }catch (e:Exception){
                Toast.makeText(this,"=========== "+e.message,Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
            val txnId = user.getString("txnid")
            val phone = user.getString("phone")
            val productName = user.getString("productinfo")
            val firstName = user.getString("firstname")
            val email = user.getString("email")
            val env=(application as ChinmayaApp).appEnvironment
            // The Double is turned back into text, so a server value "500" is sent as "500.0", and
            // the hash below uses that same string.
            builder.setAmount(amount.toString())
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl(env.surl())
                .setfUrl(env.furl())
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
                .setIsDebug(env.debug())
                .setKey(user.getString("key"))
                .setMerchantId(user.getString("merchent_id"))
            // Order matters: the params must be built before their map can be hashed, and the hash
            // must be set before the flow starts.
            try {
                mPaymentParams = builder.build()

                mPaymentParams = calculateServerSideHashAndInitiatePayment(mPaymentParams!!, user)

                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams!!, this, R.style.AppTheme_purple, false)
            } catch (e: java.lang.Exception) {
            }
        } catch (e: java.lang.Exception) {
        }

    }

    /**
     * Builds the pipe-separated hash input
     * key|txnid|amount|productInfo|firstName|email|udf1..udf5, then the salt, and stores the
     * SHA-512 hex of it as the merchant hash on the same object it returns.
     */
    private fun calculateServerSideHashAndInitiatePayment(paymentParam: PaymentParam, user: JSONObject): PaymentParam {
        val stringBuilder = StringBuilder()
        val params= paymentParam.params
        stringBuilder.append(params["key"] + "|")
        stringBuilder.append(params["txnid"] + "|")
        stringBuilder.append(params["amount"] + "|")
        stringBuilder.append(params["productInfo"] + "|")
        stringBuilder.append(params["firstName"] + "|")
        stringBuilder.append(params["email"] + "|")
        stringBuilder.append(params["udf1"] + "|")
        stringBuilder.append(params["udf2"] + "|")
        stringBuilder.append(params["udf3"] + "|")
        stringBuilder.append(params["udf4"] + "|")
        // Six separators after udf5 leave five empty fields for udf6 to udf10 before the salt.
        stringBuilder.append(params["udf5"] + "||||||")
        // The salt comes from the server JSON, not from the params map.
        stringBuilder.append(user.getString("salt"))
        hash = hashCal(stringBuilder.toString())
        paymentParam.setMerchantHash(hash!!)
        return paymentParam
    }

    /**
     * Returns lowercase hex of the SHA-512 digest, so 64 bytes give 128 characters; if the
     * algorithm is unavailable, the result is an empty string.
     */
    private fun hashCal(str: String): String {
        val hashseq = str.toByteArray()
        val hexString = java.lang.StringBuilder()
        try {
            val algorithm = MessageDigest.getInstance("SHA-512")
            algorithm.reset()
            algorithm.update(hashseq)
            val messageDigest = algorithm.digest()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF turns a negative byte into 0..255; for example, byte 0x0A
                // gives "a", which is padded to "0a" below.
                val hex = Integer.toHexString(0xFF and aMessageDigest.toInt())
                if (hex.length == 1) hexString.append("0")
                hexString.append(hex)
            }
        } catch (ignored: NoSuchAlgorithmException) {
        }

        return hexString.toString()
    }

    /**
     * Any other request code, a non-OK result or null data closes the activity instead of
     * reporting to the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result Code is -1 send from Payumoney activity
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            val transactionResponse = data.getParcelableExtra<TransactionResponse>(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE)

            val resultModel = data.getParcelableExtra<ResultModel>("result")

            // Check which object is non-null
            if (transactionResponse?.payuResponse != null) {
                val response = transactionResponse.payuResponse
                Log.d("tag", "Error response : $response")
                try {
                    // payuResponse is a JSON string whose "result" object holds the fields sent to
                    // the presenter.
                    val jr=JSONObject(response)
                    val result=jr.getJSONObject("result")
                    // optString returns "" when the key is absent, so both a missing and an empty
                    // additionalCharges select the eight-argument overload.
                    if (result.optString("additionalCharges")=="") {
                        presenter.checkResponse(
                            result.optString("status"),
                            result.optString("firstname"),
                            result.optString("amount"),
                            result.optString("txnid"),
                            result.optString("hash"),
                            result.optString("productinfo"),
                            result.optString("email"),
                            result.optString("payuMoneyId")
                        )
                    }else{
                        presenter.checkResponse(
                            result.optString("status"),
                            result.optString("firstname"),
                            result.optString("amount"),
                            result.optString("txnid"),
                            result.optString("hash"),
                            result.optString("productinfo"),
                            result.optString("email"),
                            result.optString("payuMoneyId"),
                            result.optString("additionalCharges")
                            )
                    }

                }catch (e: Exception){
                    // JSON errors are shown as a toast, and the activity stays open.
                    Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                }

            } else if (resultModel != null) {
                resultModel.error
            }
        } else {
            finish()
        }
    }

    /**
     * The toast is anchored on the root FrameLayout before the screen is closed.
     */
    override fun showServerErrorResponse(message: String) {
        val viewGroup= findViewById<FrameLayout>(R.id.trans_payu)
        showToast(viewGroup,message)
        finish()
    }

    override fun showProgress() {
        try {
            // The null check and try/catch let the progress calls run without failing when the
            // layout has no progress_bar.
            if (findViewById<ProgressBar>(R.id.progress_bar)!=null) {
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            }
        }catch (e: Exception){}
    }

    override fun hideProgress() {
        try {
            if (findViewById<ProgressBar>(R.id.progress_bar)!=null) {
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            }
        }catch (e: Exception){}
    }

    /**
     * A success message ends the screen in the same way as an error.
     */
    override fun showSuccessResponse(message: String) {
        val viewGroup= findViewById<FrameLayout>(R.id.trans_payu)
        showToast(viewGroup,message)
        finish()
    }
}
