/*
 * Runs the withdrawal screen, where the user picks WeChat, bank card or Alipay, enters an account
 * and an amount, and submits a withdrawal request. initData starts two asynchronous loads: the
 * withdrawal rule text, which is shown in a GoodsInfoFragment, and the user's info, which arrives
 * through setUserInfo. The checked radio button drives setLayout, which keeps withdrawWay in step
 * and fills the account fields from the saved info. submit reads withdrawWay, balance and the
 * fields, posts the request, and on success asks for the user info again so the balance label
 * refreshes.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.dialog.PayTypeDialog;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.UserInfoPresenter;
import cn.melvirio.fenxiang.ui.first.fragment.GoodsInfoFragment;
import cn.melvirio.fenxiang.view.UserInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CashActivity extends BaseActivity<UserInfoPresenter> implements View.OnClickListener, UserInfoView{

    private TextView tv_cash;
    private EditText et_cash;
    private RadioGroup rg_cash;
    private RadioButton tv_wechat;
    private RadioButton tv_bank_card;
    private EditText et_name, et_user_bank_name, et_bank_card_num;
    private RadioButton tv_alipay;
    private TextView tv_submit;
    private PayTypeDialog dialogCash;
    /**
     * Starts as an empty UsersInfo so setLayout can read its fields before the server answers;
     * setUserInfo replaces it whole and skips null users, so it is never null.
     */
    private UsersInfo info = new UsersInfo();
    /**
     * Filled by submit just before the request: the chosen method's values come from the fields,
     * and every other one is set to an empty string so that all five keys are always put in the
     * params map.
     */
    private String wxNo,alipayNo,bankCardNo,bankOpen,bankOpenerName;
    /**
     * Stays null until setUserInfo runs, which lets submit tell a balance that has not loaded yet
     * from a real amount.
     */
    private Double balance;
    /**
     * Mirrors the selected method and is sent as enumWithdrawWay: 1 WeChat, 2 bank card, 3 Alipay.
     * It starts at 1, the WeChat button checked by default.
     */
    private int withdrawWay=1;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("提现")
                .setBackImage(R.drawable.ic_back_20dp)
                .setLineHeight(0.5f)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_cash);
    }

    @Override
    public void initView() {
        tv_cash = findViewById(R.id.tv_cash);
        et_cash = findViewById(R.id.et_cash);
        rg_cash = findViewById(R.id.rg_cash);
        tv_wechat = findViewById(R.id.tv_wechat);
        // The radio buttons share this click listener, but onClick acts only on tv_submit; method
        // changes are handled by the group's checked-change listener set in initData.
        tv_wechat.setOnClickListener(this);
        tv_bank_card = findViewById(R.id.tv_bank_card);
        tv_bank_card.setOnClickListener(this);
        tv_alipay = findViewById(R.id.tv_alipay);
        tv_alipay.setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        et_user_bank_name = findViewById(R.id.et_user_bank_name);
        et_bank_card_num = findViewById(R.id.et_bank_card_num);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
        }

    }

    @Override
    public void initData() {
        // Both calls only start requests, so the rule fragment and the balance can arrive in
        // either order, and both may come after the listener below is attached.
        cashRule();
        mPresenter.getUserInfo(mActivity);
        // The default is checked before the listener is attached, so this does not call setLayout.
        // setUserInfo fills the fields of the checked method later.
        rg_cash.check(R.id.tv_wechat);
        rg_cash.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The ids map to the same types as withdrawWay: WeChat 1, bank card 2, Alipay 3.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.tv_alipay:
                       setLayout(3);
                        break;
                    case R.id.tv_bank_card:
                        setLayout(2);
                        break;
                    case R.id.tv_wechat:
                        setLayout(1);
                        break;
                }
            }
        });
    }

    /**
     * The rule comes back as a list of strings; only the first entry is shown, placed in fl_rule.
     * A null or empty list leaves the container as it is, and failures go to the error listener.
     */
    private void cashRule() {//加载提现规则
        ZmStringRequest request = new ZmStringRequest(API.User027_GetWithdrawRule,
                new VolleyDatasListener<String>(this, "提现规则", String.class) {
                    @Override
                    public void onDatasResponse(List<String> datas) {
                        if (datas != null && datas.size() > 0) {
                            mFragmentManager.beginTransaction().replace(R.id.fl_rule,
                                    new GoodsInfoFragment(datas.get(0))).commit();
                        }
                    }
                }, new VolleyErrorListener(this, "提现规则"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * Fills et_name, and for bank cards the bank and card fields, from the saved account in info.
     * If nothing is saved, it clears them and sets a hint. Until setUserInfo sets info, nothing is
     * saved.
     */
    private void setLayout(int type){
        switch (type){
            case 1:
               withdrawWay=1;
               // An empty saved account clears the field and shows a hint instead of leaving text
               // from the previously chosen method.
               if (TextUtils.isEmpty(info.WeChatNo)){
                   et_name.setText("");
                   et_name.setHint("请输入微信号");
               }else{
                   et_name.setText(info.WeChatNo);
                   // Puts the cursor after the last character, so a saved ID of 8 characters
                   // leaves the caret at position 8.
                   et_name.setSelection(info.WeChatNo.length());
               }
                et_user_bank_name.setVisibility(View.GONE);
                et_bank_card_num.setVisibility(View.GONE);
                break;
            case 2:
                withdrawWay=2;


                // The saved bank account counts as missing only when both card number and real
                // name are empty; if either one is set, the else branch fills all three fields
                // from info.
                if (TextUtils.isEmpty(info.BankCardNo)&&TextUtils.isEmpty(info.RealName)){
                    et_name.setText("");
                    et_user_bank_name.setText("");
                    et_bank_card_num.setText("");
                    et_name.setHint("请输入持卡人姓名");
                }else{
                    et_name.setText(info.RealName);
                    // Measures the field, not info.RealName, because this branch is also reached
                    // when only BankCardNo is set and RealName is empty.
                    et_name.setSelection(et_name.length());
                    et_user_bank_name.setText(info.BankOpen);
                    et_bank_card_num.setText(info.BankCardNo);
                }

                // Only the bank card method shows the bank name and card number fields; the other
                // two cases hide them.
                et_user_bank_name.setVisibility(View.VISIBLE);
                et_bank_card_num.setVisibility(View.VISIBLE);
                break;
            case 3:
                withdrawWay=3;
                if (TextUtils.isEmpty(info.AlipayNo)){
                    et_name.setText("");
                    et_name.setHint("请输入支付宝号");
                }else{
                    et_name.setText(info.AlipayNo);
                    et_name.setSelection(info.AlipayNo.length());
                }
                et_user_bank_name.setVisibility(View.GONE);
                et_bank_card_num.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Checks run in order, and the first failure shows a toast and stops. The balance check comes
     * before the amount check; a balance not loaded yet fails it.
     */
    private void submit() {
        // Compares the loaded balance, not the typed amount: a balance of 9.5 is rejected and 10
        // passes. The typed amount is not checked against the balance here.
        if (balance==null||balance<10){
            AtyUtils.showShort(mActivity,"提现额度不足10元",false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_cash)) {
            AtyUtils.showShort(mActivity, "请输入提现金额", false);
            return;
        }
        // withdrawWay is only ever set to 1, 2 or 3, so exactly one of these three blocks runs and
        // fills all five account values.
        if (withdrawWay==1){
            if(AtyUtils.isTextEmpty(et_name)){
                AtyUtils.showShort(mActivity, "请输入微信号", false);
                return;
            }else{
                wxNo=AtyUtils.getText(et_name);
                alipayNo="";
                bankCardNo="";
                bankOpen="";
                bankOpenerName="";
            }
        }
        if (withdrawWay==2){
            if (AtyUtils.isTextEmpty(et_name)) {
                AtyUtils.showShort(mActivity, "请输入持卡人姓名", false);
                return;
            }else if (AtyUtils.isTextEmpty(et_user_bank_name)) {
                AtyUtils.showShort(mActivity, "请输入开户行", false);
                return;
            }else if (AtyUtils.isTextEmpty(et_bank_card_num)) {
                AtyUtils.showShort(mActivity, "请输入银行卡账号", false);
                return;
            }else if (AtyUtils.getText(et_bank_card_num).length()<16){
                AtyUtils.showShort(mActivity, "请输入正确的银行卡账号", false);
                return;
            }else {
                wxNo="";
                alipayNo="";
                bankCardNo=AtyUtils.getText(et_bank_card_num);
                bankOpen=AtyUtils.getText(et_user_bank_name);
                bankOpenerName=AtyUtils.getText(et_name);
            }
        }
        if (withdrawWay==3){
            if (AtyUtils.isTextEmpty(et_name)) {
                AtyUtils.showShort(mActivity, "请输入支付宝账号", false);
                return;
            }else{
                wxNo="";
                alipayNo=AtyUtils.getText(et_name);
                bankCardNo="";
                bankOpen="";
                bankOpenerName="";
            }
        }
        // Starts from the token map that API supplies and adds the withdrawal fields to it.
        Map<String, String> params = API.getUserTokenMap();
        params.put("wxNo", wxNo);
        params.put("alipayNo", alipayNo);
        params.put("bankCardNo", bankCardNo);
        params.put("bankOpen", bankOpen);
        params.put("bankOpenerName", bankOpenerName);
        // The amount goes out exactly as typed; it is not parsed or formatted here.
        params.put("amount",AtyUtils.getText(et_cash));
        // Sent as text, for example withdrawWay 2 becomes "2".
        params.put("enumWithdrawWay", "" + withdrawWay);
        ZmStringRequest request = new ZmStringRequest(API.User023_AddWithdrawRecord, params,
                new VolleySuccessListener(this, "提现", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Reloads the user info so setUserInfo updates balance and the label after
                        // the withdrawal.
                        mPresenter.getUserInfo(mActivity);

                    }
                }, new VolleyErrorListener(this, "提现", "提现失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void setUserInfo(UsersInfo user) {
        // A null user is ignored, so the earlier info, balance and label stay as they were.
        if (user!=null){
            info=user;
            // Fills the fields of the method whose radio button is checked.
            setLayout(withdrawWay);
            // The label shows the raw value, so a balance of 12.5 shows as "可提现额度￥12.5".
            balance=user.Balance;
            tv_cash.setText("可提现额度￥"+ user.Balance);
        }
    }
}
