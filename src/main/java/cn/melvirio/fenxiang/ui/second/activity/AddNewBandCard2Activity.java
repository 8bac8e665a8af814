/*
 * Second step of adding a bank card: the user must tick the user agreement before continuing to a
 * SafeVerifyDialog. notAgreed starts true, and each tap on the agreement text flips it and swaps
 * both the check icon and the next button's red or gray background. Pressing next while not agreed
 * shows a toast. Otherwise the dialog opens with the extras this screen was started with, such as
 * name and cardNo from step one.
 */
package cn.melvirio.fenxiang.ui.second.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.dialog.SafeVerifyDialog;

public class AddNewBandCard2Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_total_price;//总金额
    private TextView tv_band_card_name;//银行卡名字
    private EditText et_input_phone;//手机号
    private TextView tv_user_agreement;//用户协议
    private TextView tv_step_next;//下一步
    /**
     * A boxed Boolean that is only ever set to true or its own negation, so unboxing it in onClick
     * always finds a value.
     */
    private Boolean notAgreed = true;//为true时尚未同意协议

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("添加银行卡")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_new_band_card2);
    }

    @Override
    public void initView() {
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_band_card_name = findViewById(R.id.tv_band_card_name);
        et_input_phone = findViewById(R.id.et_input_phone);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_user_agreement.setOnClickListener(this);
        tv_step_next = findViewById(R.id.tv_step_next);
        tv_step_next.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_agreement:
                // The visuals follow the value before the flip below: true (not yet agreed) shows
                // the ticked icon and red button, then notAgreed becomes false.
                if (notAgreed) {
                    tv_step_next.setBackground(ContextCompat.getDrawable(this, R.drawable.shop_solid_color_red_corners_50dp));
                    tv_user_agreement.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_image_select, 0, 0, 0);
                } else {
                    tv_step_next.setBackground(ContextCompat.getDrawable(this, R.drawable.shop_solid_color_gray_d_corners_50dp));
                    tv_user_agreement.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_image_un_select, 0, 0, 0);
                }
                notAgreed = !notAgreed;
                break;
            case R.id.tv_step_next:
                if (notAgreed) {
                    AtyUtils.showShort(mActivity, "请先同意用户协议", false);
                } else {
                    SafeVerifyDialog safeVerifyDialog = new SafeVerifyDialog();
                    // getExtras returns the starting Intent's bundle, which holds name and cardNo
                    // when launched from step one, or null if the Intent carried no extras.
                    safeVerifyDialog.setArguments(getIntent().getExtras());
                    safeVerifyDialog.show(getSupportFragmentManager(), "1");
                }
                break;
        }

    }
}
