// Stand-in for the Kotlin Android Extensions plugin: the synthetic view accessors of layout activity_video_list that
// the app's Kotlin files use, each a plain findViewById (the plugin writes them from the layout in a Gradle build).
package kotlinx.android.synthetic.main.activity_video_list

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sellatia.baidunetdisk.R

val Activity.mRefreshLayout: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)!!
