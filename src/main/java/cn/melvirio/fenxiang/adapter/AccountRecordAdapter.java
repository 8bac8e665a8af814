/*
 * Binds each account change record to a list row: type name, remark, a shortened timestamp and the
 * signed, colored amount. The base adapter calls convert once per visible row, and convert calls
 * formatData to reformat the time.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.AccountRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountRecordAdapter extends BaseQuickAdapter<AccountRecord, BaseViewHolder> {
    public AccountRecordAdapter(int layoutResId, @Nullable List<AccountRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountRecord item) {
        helper.setText(R.id.tv_enum_method_type,item.ChangeTypeName);
        helper.setText(R.id.tv_remark,item.Remark);
        helper.setText(R.id.tv_add_time,formatData(item.AddTime));
        //该字段为1的话获得，否则是支出
        if (item.EnumMethodType.equals("1")){
            helper.setText(R.id.tv_change_balance,"+ "+item.ChangeBalance);
            helper.setTextColor(R.id.tv_change_balance, ContextCompat.getColor(mContext,R.color.colorRedBg));
        }else {
            helper.setText(R.id.tv_change_balance,"- "+item.ChangeBalance);
            helper.setTextColor(R.id.tv_change_balance,ContextCompat.getColor(mContext,R.color.colorText));
        }

    }
    /**
     * Parses the full timestamp and keeps only month, day, hour and minute, so the year and
     * seconds are dropped. If parsing throws, the stack trace is printed and the input string is
     * returned unchanged, so a badly formed time still shows as sent.
     */
    private String formatData(String time) {
        String result = time;
        try {
            //输入的时间格式
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //需要返回的时间格式
            SimpleDateFormat formatTo = new SimpleDateFormat("MM-dd HH:mm");

            //解析输入的时间字段
            Date resultDate = formatFrom.parse(time);
            //返回格式化后的结果
            result = formatTo.format(resultDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
