/*
 * Shows the user's net-disk video files in a scrolling list. onCreate starts getVideoList when
 * DataCache holds an access token, and then initView builds listData, the adapter and the layout
 * manager. The request runs on an IO thread, and its result is delivered on the main thread, where
 * onNext refills listData and tells the adapter to redraw. The adapter is built on the same
 * listData object, so the list is cleared and refilled in place rather than replaced. The
 * subscription is kept so that onDestroy can dispose it.
 */
package com.sellatia.baidunetdisk.ui

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.OrientationHelper

import com.blankj.utilcode.util.LogUtils
import com.sellatia.baidunetdisk.DataCache
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.bean.FileInfo
import com.sellatia.baidunetdisk.bean.NetFileListBean
import com.sellatia.baidunetdisk.utils.EmptyAdapter
import com.sellatia.baidunetdisk.utils.RecyclerViewNoBugLinearLayoutManager
import com.sellatia.baidunetworkdisk.net.BaiduApiDataManager
import com.sellatia.logsave.LogSaveManager

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_video_list.*

class VideoListActivity : AppCompatActivity() {

    // Wraps listData; notifyDataSetChanged makes it redraw after onNext edits that list.
    private var adapter: EmptyAdapter<FileInfo>? = null

    private var listData: MutableList<FileInfo>? = null

    // Set in onSubscribe and disposed in onDestroy, so a late response does not reach a destroyed
    // activity.
    private var videoListDisposable: Disposable? = null

    fun initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/VideoListActivity", "method:initView")
        initRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogSaveManager.getInstance().record(Log.INFO, "/VideoListActivity", "method:onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        // Without a cached token, no request is made and the list stays empty.
        DataCache.accessToken?.let {
            // Runs before initView; observeOn posts the result to a later main-thread turn, by
            // which time listData and the adapter exist.
            getVideoList(it)
        }
        initView()
    }

    fun getListData(): MutableList<FileInfo>? {
        LogSaveManager.getInstance().record(Log.INFO, "/VideoListActivity", "method:getListData")
        return listData
    }

    fun setListData(listData: MutableList<FileInfo>?) {
        LogSaveManager.getInstance().record(Log.INFO, "/VideoListActivity", "method:setListData")
        this.listData = listData
    }

    fun getAdapter(): EmptyAdapter<FileInfo>? {
        LogSaveManager.getInstance().record(Log.INFO, "/VideoListActivity", "method:getAdapter")
        return adapter
    }

    fun setAdapter(adapter: EmptyAdapter<FileInfo>?) {
        LogSaveManager.getInstance().record(Log.INFO, "/VideoListActivity", "method:setAdapter")
        this.adapter = adapter
    }

    private fun initRecyclerView() {
        LogSaveManager.getInstance().record(Log.INFO, "/VideoListActivity", "method:initRecyclerView")
        listData = mutableListOf()
        mRefreshLayout.setEnableRefresh(true).setEnableLoadmore(true).setOnLoadmoreListener {
        }.setOnRefreshListener {
        }
        adapter =
                object : EmptyAdapter<FileInfo>(this, R.layout.item_video_list, listData) {
                    override fun convert(holder: ViewHolder?, data: FileInfo) {
                        holder?.setText(R.id.mNameTextView, data.serverFilename)
                        // Bytes are divided by 1024 twice; for example, 10,485,760 bytes shows as
                        // 10 MB.
                        holder?.setText(R.id.mSizeTextView, "大小: ${data.size / 1024 / 1024} MB")

                        // Each bind sets a new listener that captures that row's data, so a
                        // recycled view acts on the item it currently shows.
                        holder?.setOnClickListener(R.id.contentLayout, View.OnClickListener {
                            goPlayVideo(data)
                        })
                    }
                }
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = RecyclerViewNoBugLinearLayoutManager(
                this,
                OrientationHelper.VERTICAL,
                false
        )
    }

    fun getVideoList(token: String) {
        LogSaveManager.getInstance().record(Log.INFO, "/VideoListActivity", "method:getVideoList")
        // Subscribes on the IO scheduler for the network call and observes on the main thread, so
        // onNext may touch the adapter.
        BaiduApiDataManager.getInstance().getVideoList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<NetFileListBean> {
                    override fun onComplete() {
                        LogUtils.wTag("luo", "onComplete ")
                    }

                    override fun onSubscribe(d: Disposable) {
                        LogUtils.wTag("luo", "onSubscribe ")
                        // Kept so that onDestroy can cancel the request.
                        videoListDisposable = d
                    }

                    override fun onNext(result: NetFileListBean) {
                        LogUtils.wTag("luo", "onNext result=$result")
                        // clear and addAll keep the adapter's list object; the ?. calls skip the
                        // update while listData is still null.
                        getListData()?.clear()
                        getListData()?.addAll(result.list)
                        getAdapter()?.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.wTag("luo", " onError=${e.printStackTrace()}")
                    }
                })
    }


    override fun onDestroy() {
        // Disposes the subscription before the activity is torn down, so no callback runs against
        // destroyed views.
        videoListDisposable?.dispose()
        super.onDestroy()
    }

    internal fun goPlayVideo(data: FileInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/VideoListActivity", "method:goPlayVideo")
    }


}
