/*
 * Handles WeChat's callback: onCreate hands the launching intent to the WeChat API, which reports
 * back through onReq or onResp, and the activity finishes at once. onResp reads static fields of
 * the two checkout activities to learn what was paid and passes them on to UserPaySuccActivity.
 */
package com.jalvelio.dianzhuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvelio.dianzhuan.view.activity.UserOrderActivity;
import com.jalvelio.dianzhuan.view.activity.UserPaySuccActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityPayOrderActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's pay result. A paid recharge (PaymentType "1") or goods order ("2") opens its success page.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        // Any nonzero errCode, a user cancel included, only shows a toast.
        if (resp.errCode != 0) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, UserPaySuccActivity.class);
        // The recharge flow is checked first, so if both static payment types are set, type "1"
        // wins over a goods order.
        if (UserOrderActivity.paymentType != null && "1".equals(UserOrderActivity.paymentType.getType())) {
            intent.putExtra("commodity", "微信支付");
            intent.putExtra("BUY_NUM", UserOrderActivity.selectedAmount);
            // Both flows fill the same keys: "commodity" holds a fixed label here and the goods
            // info for a goods order.
            intent.putExtra("PAY_TYPE", "1");
        } else if (CommodityPayOrderActivity.paymentType != null
                && "2".equals(CommodityPayOrderActivity.paymentType.getType())) {
            intent.putExtra("commodity", CommodityPayOrderActivity.commodityInfo);
            intent.putExtra("BUY_NUM", CommodityPayOrderActivity.buyNum);
            intent.putExtra("PAY_TYPE", "2");
        } else {
            // A successful payment whose type matches neither flow opens nothing.
            return;
        }
        startActivity(intent);
    }
}
