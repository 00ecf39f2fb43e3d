// Stand-in for the Kotlin Android Extensions plugin: the synthetic view accessors of layout activity_auth that the
// app's Kotlin files use, each a plain findViewById (the plugin writes them from the layout in a Gradle build).
package kotlinx.android.synthetic.main.activity_auth

import android.app.Activity
import android.webkit.WebView

import com.sellatia.baidunetdisk.R

val Activity.webview: WebView get() = findViewById<WebView>(R.id.webview)!!
