/*
 * Lists the user's messages and opens one on tap. initData sets the title, shows the loading
 * indicator and requests the list with the token; a successful reply replaces the list and sets a
 * new adapter over it. A tapped row's title, time and content go to the detail screen as intent
 * extras. The subscription is kept so onDestroy can cancel the request.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.message.MessageEntity;
import com.jalvelio.dianzhuan.view.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

public class UserMessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @BindView(R.id.lv_user_msg)
    ListView lvUserMsg;
    /**
     * Item clicks index into this list, so it must stay the same list the adapter shows; both are
     * replaced together in the reply.
     */
    protected List<MessageEntity.Msg> messages;
    protected MessageAdapter adapter;
    private Subscription messagesSubscription;


    @Override
    public void initData() {
        setTitle( getString( R.string.user_msg_list ) );
        showLoading();
        loadMessages();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_message_list;
    }

    @Override
    public void initViews() {
        messages = new ArrayList<>();
        lvUserMsg.setOnItemClickListener(this);
    }
    private void loadMessages(){
        // The parameter string is built by hand as token= followed by the app's token.
        String paramsStr="token="+ app.getToken();
        messagesSubscription = ApiClient.getInstance().apiService.getMessages(paramsStr)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseEntity) response);
                    }

                    public void handleResponse(BaseEntity<MessageEntity> response) {
                        // Loading is hidden in both branches and in onError, because onCompleted
                        // does nothing.
                        if(response.code == 0){
                            messages = response.data.getMsg_list();
                            hideLoading();
                            // A new adapter is built over the reply's list on each successful
                            // load.
                            adapter = new MessageAdapter(messages, UserMessageListActivity.this);
                            lvUserMsg.setAdapter(adapter);
                        }else{
                            hideLoading();
                            showToast(response.message);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        showToast("数据请求失败,请稍后再试");
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
        // The clicked position indexes the same list the adapter was built on.
        MessageEntity.Msg msg = messages.get( i );
        Bundle bundle=new Bundle();
        bundle.putString("title",msg.getTitle());
        // The raw creation time is passed on; the detail screen formats it.
        bundle.putLong("create_time",msg.getCreate_time());
        bundle.putString("content",msg.getContent());
        Intent intent = new Intent(this,UserMsgDetailsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the reply from reaching views after the activity is gone.
        messagesSubscription.unsubscribe();
    }
}
