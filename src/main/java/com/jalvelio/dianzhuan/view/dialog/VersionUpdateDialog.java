/*
 * The constructor inflates dialog_version_update, keeps the text views and wires the later button.
 * showVersionInfo then fills the texts from one VersionInfo, binds the update button and shows the
 * dialog. The app name is given once at construction and goes into the title.
 */
package com.jalvelio.dianzhuan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.version.VersionInfoEntity;
import com.jalvelio.dianzhuan.view.util.ViewUtils;

/**
 * Tells of a newer app version. "立即更新" opens the version's download url in a browser;
 * "以后再说" closes the dialog.
 */
public class VersionUpdateDialog extends Dialog {

    private final String appName;
    private final TextView titleView;
    private final TextView versionView;
    private final TextView descView;
    private final View updateButton;

    public VersionUpdateDialog(Context context, String appName) {
        super(context, R.style.dialog_light);
        this.appName = appName;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
        titleView = (TextView) view.findViewById(R.id.tv_update_title);
        versionView = (TextView) view.findViewById(R.id.tv_update_version);
        descView = (TextView) view.findViewById(R.id.tv_update_desc);
        updateButton = view.findViewById(R.id.btn_update_now);
        view.findViewById(R.id.btn_update_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Uses the same sizing as SignInDialog: at least four fifths of the shorter screen side.
        view.setMinimumWidth(ViewUtils.getMinScreenDimension(context) / 5 * 4);
        setContentView(view);
    }

    public void showVersionInfo(final VersionInfoEntity.VersionInfo versionInfo) {
        // The texts are literals built here, not resources. A null versionName or appName would
        // print as "null" through string concatenation.
        titleView.setText(appName + "有新版本啦");
        versionView.setText("最新版本：" + versionInfo.getVersionName());
        descView.setText(versionInfo.getDesc());
        // The click listener is replaced on every call, so the button opens the url of the
        // VersionInfo shown most recently.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting the browser, so the dialog is gone when the user comes
                // back.
                dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getUrl()));
                // NEW_TASK is added because getContext() need not be an Activity, and starting an
                // activity from a non-Activity context requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        show();
    }
}
