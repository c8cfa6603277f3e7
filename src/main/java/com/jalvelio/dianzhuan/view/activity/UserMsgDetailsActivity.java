/*
 * Shows one message from the extras the list screen puts: title and content as given, and the
 * creation time formatted by CommonUtils.formatMinute.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.util.CommonUtils;

public class UserMsgDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_msg_title)
    TextView tvMsgTitle;
    @BindView(R.id.tv_msg_time)
    TextView tvMsgTime;
    @BindView(R.id.tv_msg_content)
    TextView tvMsgContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        setTitle( getString( R.string.user_msg_list_details ) );
    }

    @Override
    public void initData() {
        // Reads the keys "title", "create_time" and "content"; getLong gives 0 if the time key is
        // absent.
        Bundle bundle = getIntentExtras();
        tvMsgTitle.setText(bundle.getString( "title" ));
        tvMsgTime.setText( CommonUtils.formatMinute(bundle.getLong( "create_time" )) );
        tvMsgContent.setText(bundle.getString( "content" ));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_msg_details;
    }
    @Override
    public Bundle getIntentExtras() {
        // Returns the starting intent's extras, which the list screen fills from the tapped
        // message.
        return getIntent().getExtras();
    }
}
