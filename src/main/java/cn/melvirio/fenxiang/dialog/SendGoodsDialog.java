/*
 * Centered dialog fragment where the user picks a courier from a list and types a tracking number,
 * then hands both to OnConfirmListener. onCreateView reads the courier list back from the
 * arguments, initView binds the views, and initData wires the number field, the list and the
 * checkbox. cb_kai_di works as a toggle: checked shows rv_kuai_di in place of ll_huai_di. Picking
 * an item records its Id, shows its name on the checkbox and unchecks it to fold the list away.
 * Confirm does not dismiss; only cancel does.
 */
package cn.melvirio.fenxiang.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.KuaiDiInfoAdapter;
import cn.melvirio.fenxiang.bean.KuaiDi;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The courier list is given to a constructor of its own, which keeps it in the arguments so that a
 * dialog rebuilt through the empty constructor has it too; the ValidFragment lint check for that
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class SendGoodsDialog extends DialogFragment implements View.OnClickListener {


    private LinearLayout ll_huai_di;
    private RecyclerView rv_kuai_di;
    private CheckBox cb_kai_di;
    private EditText et_kuai_di_no;
    private TextView tv_cancel;
    private TextView tv_confirm;
    /**
     * Null until an item is picked, and sent as null if confirm comes first.
     */
    private String expressId;
    /**
     * Starts empty and follows every edit of et_kuai_di_no.
     */
    private String expressNo = "";
    private List<KuaiDi> datas;

    public SendGoodsDialog() {
    }

    public SendGoodsDialog(List<KuaiDi> datas) {
        Bundle args = new Bundle();
        // putSerializable needs a Serializable value, and an ArrayList is one whatever list type
        // was passed in.
        args.putSerializable("datas", new ArrayList<>(datas));
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_send_goods, null);
        // Expects the datas argument set by the list constructor.
        datas = (List<KuaiDi>) getArguments().getSerializable("datas");
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        ll_huai_di = view.findViewById(R.id.ll_huai_di);
        rv_kuai_di = view.findViewById(R.id.rv_kuai_di);
        rv_kuai_di.setLayoutManager(new LinearLayoutManager(getContext()));
        cb_kai_di = view.findViewById(R.id.cb_kai_di);
        // Clicks here reach only the default branch of onClick; the visible effect comes from the
        // checked-change listener set in initData.
        cb_kai_di.setOnClickListener(this);
        et_kuai_di_no = view.findViewById(R.id.et_kuai_di_no);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
    }

    private void initData() {
        et_kuai_di_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                expressNo = s.toString();
            }
        });

        KuaiDiInfoAdapter kuaiDiInfoAdapter = new KuaiDiInfoAdapter(R.layout.adapter_kuai_di_info, datas);
        kuaiDiInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datas directly because the adapter was built on the same list.
                expressId = datas.get(position).Id;
                cb_kai_di.setText(datas.get(position).Name);
                ll_huai_di.setVisibility(View.VISIBLE);
                rv_kuai_di.setVisibility(View.GONE);
                // Unchecking fires the listener below, which also shows ll_huai_di and hides the
                // list.
                cb_kai_di.setChecked(false);
            }
        });
        rv_kuai_di.setAdapter(kuaiDiInfoAdapter);

        // Set before the listener is attached, so this reset does not run it; the starting
        // visibility comes from the layout.
        cb_kai_di.setChecked(false);
        cb_kai_di.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_huai_di.setVisibility(View.GONE);
                    rv_kuai_di.setVisibility(View.VISIBLE);
                } else {
                    ll_huai_di.setVisibility(View.VISIBLE);
                    rv_kuai_di.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm leaves the dialog open; the listener decides when to dismiss.
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.confirm(expressId, expressNo);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowParams);
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 70% of the screen width, so 1080 px gives 756, and the height wraps the
            // content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnConfirmListener {
        void confirm(String expressId, String expressNo);
    }

    public OnConfirmListener mOnConfirmListener;

    public void setConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }
}
