/*
 * First step of adding a bank card: it collects the holder's name and card number and passes them
 * on to AddNewBandCard2Activity. A text watcher on the card field switches the next button between
 * a gray and a red background as that field becomes empty or filled. Pressing next starts step two
 * with extras "name" and "cardNo" whichever background is showing, then closes this screen.
 */
package cn.melvirio.fenxiang.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;

public class AddNewBandCard1Activity extends BaseActivity {
    private EditText et_input_name;
    private EditText et_input_band_card;
    private TextView tv_step_next;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("添加银行卡")
                .setLineHeight(R.dimen.height_divider)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_new_band_card1);
    }

    @Override
    public void initView() {
        et_input_name = findViewById(R.id.et_input_name);
        et_input_band_card = findViewById(R.id.et_input_band_card);
        tv_step_next = findViewById(R.id.tv_step_next);
    }

    @Override
    public void initData() {
        et_input_band_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the card number field drives the colour; the name field is not watched.
                // Length 0 gives gray, and any typed character gives red.
                if (s.length() <= 0) {
                    tv_step_next.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shop_solid_color_gray_d_corners_50dp));
                } else {
                    tv_step_next.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shop_solid_color_red_corners_50dp));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_step_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step two forwards its whole extras bundle to its verification dialog, so these
                // two keys travel on to that dialog.
                startActivity(new Intent(mActivity, AddNewBandCard2Activity.class).putExtra("name", AtyUtils.getText(et_input_name))
                        .putExtra("cardNo", AtyUtils.getText(et_input_band_card)));
                // Finishing removes this screen from the back stack, so going back from step two
                // does not return here.
                finish();
            }
        });
    }
}
