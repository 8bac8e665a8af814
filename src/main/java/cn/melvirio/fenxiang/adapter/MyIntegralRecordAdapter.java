/*
 * Binds each points record to a list row: its type name, remark, a shortened time and a signed,
 * coloured change amount. The list library calls convert once per row it shows, and formatData
 * supplies the time text.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.MyIntegralRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的积分明细
 */
public class MyIntegralRecordAdapter extends BaseQuickAdapter<MyIntegralRecordList,BaseViewHolder> {

    public MyIntegralRecordAdapter(int layoutResId, @Nullable List<MyIntegralRecordList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyIntegralRecordList item) {
        helper.setText(R.id.tv_enum_method_type, item.IntegralTypeName);
        helper.setText(R.id.tv_remark, item.Remark);
        helper.setText(R.id.tv_add_time, formatData(item.AddTime));
        // Only the exact string "1" is treated as income. Any other value falls to the expense
        // branch, and a null EnumMethodType throws.
        if (item.EnumMethodType.equals("1")) {//收入
            helper.setText(R.id.tv_change_balance, "+" + item.ChangeIntegral);
            helper.setTextColor(R.id.tv_change_balance, ContextCompat.getColor(mContext, R.color.colorRedBg));
        }else{//支出
            helper.setText(R.id.tv_change_balance, "-" + item.ChangeIntegral);
            helper.setTextColor(R.id.tv_change_balance, ContextCompat.getColor(mContext, R.color.colorText));
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and prints "MM-dd HH:mm", so the year and seconds are dropped.
     * If parsing fails, or the input is null, the original string is returned unchanged.
     */
    private String formatData(String time){
        String result = time;
        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("MM-dd HH:mm");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
