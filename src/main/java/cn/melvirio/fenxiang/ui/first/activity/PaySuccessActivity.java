/*
 * Payment-success screen whose one action goes back to the main screen. That action opens
 * MainActivity with an "index" extra of 1, then returns RESULT_OK with isFinish=true to whoever
 * started this screen, and finishes.
 */
package cn.melvirio.fenxiang.ui.first.activity;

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

/**
 * Describe:支付成功
 */
public class PaySuccessActivity extends BaseActivity {
    private TextView tv_success;
    private TextView tv_back_to_home;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("支付成功")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_success);
    }

    @Override
    public void initView() {
        tv_success = findViewById(R.id.tv_success);
        tv_back_to_home = findViewById(R.id.tv_back_to_home);
    }

    @Override
    public void initData() {
        // The listener is wired in initData, after initView has found tv_back_to_home.
        tv_back_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The meaning of index 1 lies in MainActivity and is not decided here.
                startActivity(new Intent(mActivity, MainActivity.class) .putExtra("index", 1));
                // The result is set only on this button path. Leaving by the back arrow or system
                // back sets none, so a caller that started this for a result gets RESULT_CANCELED
                // and no isFinish flag.
                Intent intent = new Intent();
                intent.putExtra("isFinish", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
