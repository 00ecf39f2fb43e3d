package com.sellatia.address.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.R;
import com.sellatia.address.R2;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AddressRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class AddressListActivity extends BaseActivity implements AddressListContract.View{
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.list_view)
    ListView mListView;
    @BindView(R2.id.empty)
    EmptyView mEmptyView;


    /**
     * This value is used when the caller passes no "type" extra, so the screen opens in choose
     * mode.
     */
    @Autowired(name = "type")
    int mIntentType = 2;//1管理，2选择

    /**
     * With -1, or with any value of 0 or less, normalBack returns no result.
     */
    @Autowired(name = "addressId")
    long mIntentAddressId = -1;

    private AddressAdapter mAdapter;
    private AddressListContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_addresslist);
        // Extras must be injected before the title is picked from mIntentType. ButterKnife.bind
        // must run before mTitleView is touched.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        if(mIntentType == 1){
            mTitleView.setTitle("管理收货地址");
        }else{
            mTitleView.setTitle("选择收货地址");
        }
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normalBack();
            }
        });

        mAdapter = new AddressAdapter(this);
        mListView.setAdapter(mAdapter);
        mEmptyView.setEmpty(R.mipmap.address_first,"你还没有收货地址哦");
        // When the adapter has no rows, the list hides itself and shows this view.
        mListView.setEmptyView(mEmptyView);
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:onResume");
        super.onResume();
        // This reloads on every resume, so the list is refreshed after returning from the edit
        // screen. The adapter is always set by onCreate before the first resume.
        if(mAdapter!=null) {
            mPresenter.getAddress();
        }
    }

    private void initialize(){
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:initialize");
        initPresenter();
    }
    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:initPresenter");
        mPresenter = new AddressListPresenter(this);
        mPresenter.init();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:onDestroy");
        super.onDestroy();
        if(mPresenter!=null)mPresenter.destroy();
    }

    @Override
    public void dealAddressList(List<AddressEntity> addressList) {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:dealAddressList");
        mAdapter.reSetList(addressList);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:showCurLoading");
        if(!isFinishing())addLoading();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:disCurLoading");
        if(!isFinishing())removeLoading();
    }

    @Override
    public void jumpEditAddress(int type, String data) {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:jumpEditAddress");
        ARouter.getInstance().build("/ADDRESS/EDIT_ADDRESS_ACT_MAP")
                .withInt("type",type)
                .withString("data",data)
                .navigation(this, AddressRouterService.getEditCodeAddAddress());
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:getSelfLifeCycle");
        // The type argument only fixes the generic T. Requests tied to this are dropped when the
        // activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getIntentType() {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:getIntentType");
        return mIntentType;
    }

    @Override
    public BaseActivity getSelfAct() {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:getSelfAct");
        return this;
    }


    @OnClick(R2.id.add_address)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:onViewClicked");
        // A null data string tells the edit screen that this is a new address.
        jumpEditAddress(AddressRouterService.getEditTypeAdd(),null);
    }

    @Override
    public void chooseSuc(AddressEntity address) {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:chooseSuc");
        Intent intent = new Intent();
        intent.putExtra("address",GsonUtils.toJson(address));
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void normalBack() {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:normalBack");

        // When an address id came in, the caller gets back the current copy of that address from
        // the list. If no row has that id, the "address" extra is null but the result is still
        // RESULT_OK. When no id came in, no result is set.
        if(mIntentAddressId>0){
            AddressEntity addressEntity = null;
            for(int i = 0,length = mAdapter.getCount();i<length;i++){
                if(mAdapter.getItem(i).getId() == mIntentAddressId){
                    addressEntity = mAdapter.getItem(i);
                    break;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("address",addressEntity!=null?GsonUtils.toJson(addressEntity):null);
            setResult(RESULT_OK,intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO,"/AddressListActivity","method:onBackPressed");
        // super is not called, because normalBack finishes the activity itself after setting the
        // result.
        normalBack();
    }
}
