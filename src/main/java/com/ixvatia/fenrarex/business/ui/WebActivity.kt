package com.ixvatia.fenrarex.business.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import androidx.core.view.isVisible
import app.ui.ext.setGone
import app.ui.ext.setVisible
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.AppUtils
import com.didi.drouter.annotation.Router
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.ActivityWebviewBinding
import com.ixvatia.fenrarex.utils.EmailHelper
import com.ixvatia.titlebar.TitleBar
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

@AndroidEntryPoint
@Router(path = "web/web")
class WebActivity : Hilt_WebActivity<ActivityWebviewBinding>() {
   /**
    * Steps back through the WebView's history while any exists; only on the first page does back
    * close the activity.
    */
   override fun onBackPressed() {
      if (requireBinding().webview.canGoBack()) {
         requireBinding().webview.goBack()
      } else {
         super.onBackPressed()
      }
   }

   override fun onDestroy() {
      // Loading about:blank and stopping before destroy ends the current page and any pending
      // load, and the chrome client is detached before the view is destroyed.
      requireBinding().webview.apply {
         loadUrl("about:blank")
         stopLoading()
         webChromeClient = null
         destroy()
      }
      super.onDestroy()
   }

   override fun onRestoreInstanceState(savedInstanceState: Bundle) {
      super.onRestoreInstanceState(savedInstanceState)
      requireBinding().webview.restoreState(savedInstanceState)
   }

   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      // Stores the WebView's back/forward list in the same bundle that restoreState above reads.
      requireBinding().webview.saveState(outState)
   }

   fun configureWebView() {
      val webSettings: WebSettings = requireBinding().webview.settings
      webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

      webSettings.setJavaScriptEnabled(true)
      webSettings.setDomStorageEnabled(true)
      //将图片调整到适合webview的大小
      webSettings.setLoadWithOverviewMode(true)
      // 缩放至屏幕的大小
      webSettings.setUseWideViewPort(true)
      // 设置支持缩放
      webSettings.setBuiltInZoomControls(true)
      // 设置不显示缩放按钮
      webSettings.setDisplayZoomControls(false)
      requireBinding().webview.webViewClient = LinkHandlingClient() // 添加自定义客户端
      requireBinding().webview.webChromeClient = object : WebChromeClient() {
         override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Shows the bar again when a new load starts after a finished one hid it; for example,
            // progress 40 shows it and sets 40, and progress 100 sets 100 and then hides it.
            if (newProgress < 100 && requireBinding().pbWapload.visibility == View.GONE) {
               requireBinding().pbWapload.visibility = View.VISIBLE
            }
            requireBinding().pbWapload.progress = newProgress
            if (newProgress == 100) {
               requireBinding().pbWapload.visibility = View.GONE
            }
         }
      }
      // 处理网页加载完成后的标题
      requireBinding().webview.webViewClient = object : LinkHandlingClient() {
         override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val title: String = view?.title ?: ""
            // A page without a title keeps the title initView set; a non-empty one replaces it and
            // makes the bar visible even when show_title was false.
            if (title.isEmpty()) {
               return
            }
            requireBinding().titleBar.isVisible = title.isNotEmpty()
            requireBinding().titleBar.setTitleBarBuilder(
               TitleBar.Builder().setTitle(title).setTitleColor(resources.getColor(R.color.black))
            )
         }
      }
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
   }

   open inner class LinkHandlingClient : WebViewClient() {

      override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
         url?.let {
            return handleSpecialScheme(it)
         }
         return false
      }

      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
         // A null request becomes the text "null", which matches no scheme, so the WebView loads
         // as usual.
         val url = request?.url.toString()
         Timber.v("url = $url")
         return handleSpecialScheme(url)
      }

      /**
       * Returns true when the url went to another app, which stops the WebView from loading it;
       * "tel:123" opens the dialer and returns true, while an https link returns false.
       */
      fun handleSpecialScheme(url: String): Boolean {
         when {
            url.startsWith("mailto:") -> {
               sendFeedbackEmail(url)
            }

            url.startsWith("tel:") -> {
               openDialer(url)
            }

            url.startsWith("sms:") -> {
               openSmsApp(url)
            }

            else -> return false // 不处理其他 scheme，交由 WebView 处理
         }
         return true
      }

      /**
       * Opens the dialer with the number filled in rather than placing a call; without a dialer
       * the failure is only logged.
       */
      fun openDialer(url: String) {
         try {
            startActivity(Intent(Intent.ACTION_DIAL).apply {
               data = url.toUri()
            })
         } catch (e: ActivityNotFoundException) {
            Timber.v("不支持拨号应用")
         }
      }

      /**
       * If no app handles the sms: URI, the failure is only logged.
       */
      fun openSmsApp(url: String) {
         try {
            startActivity(Intent(Intent.ACTION_VIEW).apply {
               data = url.toUri()
            })
         } catch (e: ActivityNotFoundException) {
            Timber.v("不支持短信应用")
         }
     }

      /**
       * The recipient is the link with "mailto:" stripped, and the body starts with three blank
       * lines above a signature giving app name, version and device name.
       */
      fun sendFeedbackEmail(emailUri: String) {
         try {
            val emailHelper = EmailHelper
            emailHelper.sendFeedbackEmail(
               context = this@WebActivity,
               recipient = emailUri.removePrefix("mailto:"),
               subject = "Fenrarex Feedback",
               initialEmailBody = "\n\n\n",
               signature = "App Name: ${StringUtils.getString(R.string.app_name)}" +
                       "\nApp Version: ${AppUtils.getAppVersionName()}" +
                       "\nDevice: ${emailHelper.getDeviceName()}",
            )
         } catch (e: ActivityNotFoundException) {
             Timber.v("不支持邮件")
         }
      }
   }

   @Throws(UnsupportedEncodingException::class)
   override fun initView()  {
      var url = intent.getStringExtra("url")
      if (url.isNullOrEmpty()) {
         val uri = intent.data
         if (uri != null) {
            if (uri.scheme == "fenrarex" && uri.host == "web") {
               url = URLDecoder.decode(uri.path, StandardCharsets.UTF_8.name())
               if (url.startsWith("/")) {
                  url = url.substring(1)
               }
               Timber.v("url = $url")
            }
         }
      }
      val title = intent.getStringExtra("title") ?: ""
      val showTitle = intent.getBooleanExtra("show_title", true)
      // With no usable address, the activity closes before any view setup.
      if (url.isNullOrBlank()) {
         finish()
         return
      }
      if (showTitle) {
         requireBinding().titleBar.setVisible()
         requireBinding().titleBar.setTitleBarBuilder(
            TitleBar.Builder().setTitle(title).setTitleColor(resources.getColor(R.color.black))
         )
      } else {
         requireBinding().titleBar.setGone()
      }
      configureWebView()
      requireBinding().webview.loadUrl(url)
   }
}
