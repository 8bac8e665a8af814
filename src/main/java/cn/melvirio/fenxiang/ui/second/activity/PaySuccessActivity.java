/*
 * Payment success screen with a title bar carrying a view-orders menu entry, and a back-to-home
 * link that starts MainActivity.
 */
package cn.melvirio.fenxiang.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.MainActivity;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {
    private TextView tv_back_to_home;//返回首页
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setLineHeight(R.dimen.height_divider)
                .setTitle("支付成功")
                .setMenuText("查看订单")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {

                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_success);
    }

    @Override
    public void initView() {
        tv_back_to_home = findViewById(R.id.tv_back_to_home);

    }

    @Override
    public void initData() {
        tv_back_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Intent flags are set and this screen is not finished, so with a standard
                // launch mode it stays on the back stack beneath the new main screen.
                startActivity(new Intent(mActivity, MainActivity.class));
            }
        });
    }
}
