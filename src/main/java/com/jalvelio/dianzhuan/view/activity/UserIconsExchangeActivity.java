/*
 * Lets the user pick one of four coin-exchange options spread over two radio groups and records
 * the chosen price and type code. Because the buttons live in two separate RadioGroups,
 * onCheckedChanged clears the other group whenever one is checked, so at most one option appears
 * selected. The ignoreCheckChange flag stops that clear from clearing back. selectOption then
 * colours the chosen button, resets the other three, and sets price and exchangeType. The confirm
 * button's handler only reloads user from the app.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.user.UserEntity;

/*该页面  用于用户 icon的兑换*/
public class UserIconsExchangeActivity extends BaseActivity  implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    @BindView(value =R.id.rdoBtn_exchange1)
    RadioButton rdoBtnExchange1;
    @BindView(value =R.id.rdoBtn_exchange3)
    RadioButton rdoBtnExchange3;
    @BindView(value =R.id.rdoBtn_exchange6)
    RadioButton rdoBtnExchange6;
    @BindView(value =R.id.rdogrp_usericons_exchange1)
    RadioGroup rdogrpUsericonsExchange1;
    @BindView(value =R.id.rdoBtn_exchange8)
    RadioButton rdoBtnExchange8;
    @BindView(value =R.id.rdogrp_usericons_exchange2)
    RadioGroup rdogrpUsericonsExchange2;
    @BindView(value =R.id.btn_exchange_certain)
    Button btnExchangeCertain;

    /**
     * Stays 0 until an option is chosen; selectOption sets it to 1000, 3000, 6000 or 8000.
     */
    int price = 0;

    private UserEntity user;
    /**
     * True only while this class clears the other group, so the callback that clearCheck triggers
     * is ignored.
     */
    private Boolean ignoreCheckChange = false;


    /**
     * Starts at "1", the same code that selectOption assigns for rdoBtn_exchange1.
     */
    String exchangeType="1";

    @Override
    public void initViews() {
        setTitle(getString(R.string.user_icons_exchange));
        rdogrpUsericonsExchange1.setOnCheckedChangeListener(this);
        rdogrpUsericonsExchange2.setOnCheckedChangeListener(this);
        btnExchangeCertain.setOnClickListener(this);
    }

    @Override
    public void initData() {
        user = app.getCurrentUser();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_icons_exchange;
    }

    //只针对   btn_exchange_certain
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_exchange_certain:
                user = app.getCurrentUser();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int resId) {
        // A cleared group reports -1, so only real selections made while the flag is off clear the
        // opposite group.
        if(radioGroup!=null && resId > -1 && !ignoreCheckChange){
            if(radioGroup == rdogrpUsericonsExchange1){
                // Example: checking a button in group 1 clears group 2. Group 2's callback then
                // arrives with -1 while the flag is true, so group 1 keeps its selection.
                ignoreCheckChange = true;
                rdogrpUsericonsExchange2.clearCheck();
                ignoreCheckChange = false;
            }else if(radioGroup == rdogrpUsericonsExchange2){
                ignoreCheckChange = true;
                rdogrpUsericonsExchange1.clearCheck();
                ignoreCheckChange = false;
            }
        }
        // Also runs for -1 or ignored events. Since no case matches -1, a cleared group leaves
        // price and exchangeType unchanged.
        selectOption(resId);
    }

    private void selectOption(int resId){
        // Each case colours its own button, resets the other three and sets a price with its type,
        // for example rdoBtn_exchange6 gives 6000 and "3".
        switch(resId){
            case R.id.rdoBtn_exchange1:
                highlightButton(rdoBtnExchange1);
                resetButtonColor(rdoBtnExchange3);
                resetButtonColor(rdoBtnExchange6);
                resetButtonColor(rdoBtnExchange8);
                price = 1000;
                this.exchangeType="1";
                break;
            case R.id.rdoBtn_exchange3:
                highlightButton(rdoBtnExchange3);
                resetButtonColor(rdoBtnExchange8);
                resetButtonColor(rdoBtnExchange6);
                resetButtonColor(rdoBtnExchange1);
                price = 3000;
                this.exchangeType="2";
                break;
            case R.id.rdoBtn_exchange6:
                highlightButton(rdoBtnExchange6);
                resetButtonColor(rdoBtnExchange3);
                resetButtonColor(rdoBtnExchange1);
                resetButtonColor(rdoBtnExchange8);
                price = 6000;
                this.exchangeType="3";
                break;
            case R.id.rdoBtn_exchange8:
                highlightButton(rdoBtnExchange8);
                resetButtonColor(rdoBtnExchange1);
                resetButtonColor(rdoBtnExchange6);
                resetButtonColor(rdoBtnExchange3);
                price = 8000;
                this.exchangeType="4";
                break;
        }
    }

    private void highlightButton(RadioButton button){
        button.setTextColor(getResources().getColor(R.color.color_background_red));
    }

    private void resetButtonColor(RadioButton button){
        button.setTextColor(getResources().getColor(R.color.color_user_icons_text));
    }


}
