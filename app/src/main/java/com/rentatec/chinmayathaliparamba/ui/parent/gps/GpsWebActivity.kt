/*
 * Opens the school's bus tracking web page in a WebView after signing in with the stored
 * credentials. onCreate clears cookies and history, then POSTs a form-encoded login (user name,
 * password and a target url) to the base URL's paylogin endpoint. GPSWebViewClient hides the
 * progress bar whenever a page finishes loading. It closes the activity unless the finished page
 * is exactly the bus tracking URL, so a load that ends anywhere else ends the screen.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.gps

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlinx.android.synthetic.main.activity_gps_web.*
import org.koin.android.ext.android.inject

class GpsWebActivity : AppCompatActivity() {
    private val sharedPrefManager: SharedPrefManager by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gps_web)
        title = getString(R.string.gps)
        // All cookies are removed and flushed before loading, so a session from an earlier login
        // does not carry into this one.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().removeSessionCookies(null)
        CookieManager.getInstance().flush()
        gps_view.clearHistory()
        val settings: WebSettings = gps_view.getSettings()
        settings.javaScriptEnabled = true
        progress_bar.visibility = View.VISIBLE
        var data: String? = null
        try {
            // Each value is URL-encoded so that characters such as & or = in the credentials
            // cannot split the form body; for example, a&b is sent as a%26b.
            data = "LoginForm[username]=" + URLEncoder.encode(sharedPrefManager.userName, "UTF-8") + "&" +
                    "LoginForm[password_icon]=" + URLEncoder.encode(sharedPrefManager.password, "UTF-8") + "&" +
                    "url=" + URLEncoder.encode("https://campus.example/app/gps/default/mybus", "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Log in through the pay login form, which then redirects to the bus tracking page
        gps_view.postUrl(sharedPrefManager.baseUrl + "paylogin", data!!.toByteArray())
        gps_view.webViewClient = GPSWebViewClient(this, progress_bar)
    }

    class GPSWebViewClient(val context: AppCompatActivity, val progress_bar: ProgressBar) : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            progress_bar.visibility = View.GONE
            if (url != "https://campus.example/app/gps/default/mybus") {
                context.finish()
            }
            super.onPageFinished(view, url)
        }
    }
}
