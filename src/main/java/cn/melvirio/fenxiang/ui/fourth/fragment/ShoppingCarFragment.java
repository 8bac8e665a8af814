/*
 * Shows the user's cart as a list of stores, each holding a nested list of goods, with an edit
 * toggle on top and a bar below with select-all, the total price and a buy or delete button.
 * Selection flags live on the ShoppingCar and ShoppingCarGoods objects in dataList. Each checkbox
 * click changes those flags, redraws the rows and then calls refreshSelectedAll or refreshPrice to
 * keep the bar in step. Quantity changes go through editGoodsCount, buying sends the selected
 * goods as JSON to the order screen, and deleting posts their ids and reloads the cart.
 */
package cn.melvirio.fenxiang.ui.fourth.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.MainActivity;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.ShoppingCar;
import cn.melvirio.fenxiang.bean.ShoppingCarGoods;
import cn.melvirio.fenxiang.dialog.ShoppingCarCountDialog;
import cn.melvirio.fenxiang.event.LoginEvent;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.ShopCarOrderListActivity;
import cn.melvirio.fenxiang.ui.first.activity.ShopDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

@SuppressLint("ValidFragment")
public class ShoppingCarFragment extends BaseRecyclerFragment<ShoppingCar> implements OnClickListener {

    private ImageView iv_car_back;
    private TextView tv_car_edit, tv_car_title;
    private View topView;

    private TextView tv_selected_all, tv_price_all, tv_car_buy;
    private View bottomView;

    // 是否选中全部商品
    private boolean isSelectedAll;

    /**
     * Holds the last quantity worked out by editGoodsCount; it is overwritten on every call.
     */
    private int count;

    @Override
    public LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public ItemDecoration initItemDecoration() {
        ListItemDecoration itemDecoration = new ListItemDecoration(mActivity);
        itemDecoration.setDecorationColorRes(R.color.colorBgLighterGray);
        itemDecoration.setDecorationHeight(8f);
        return itemDecoration;
    }

    @Override
    public String setUrl() {
        return API.Index029_GetUserCardList;
    }

    @Override
    public Map<String, String> setParams() {
        return API.getUserTokenMap();
    }

    @Override
    public void initData() {
        // Resets select-all and the total before the list is loaded. This uses tv_selected_all and
        // tv_price_all, so initBottomView must already have inflated the bottom bar.
        setSelectedAll(false);
        refreshPrice();
        super.initData();
    }

    @Override
    public List<ShoppingCar> filterResponse(String result) {
        AtyUtils.i("购物车",result);
        if (API.filterJson(result)) {
            return API.parseJson(result, ShoppingCar.class);
        }
        return null;
    }

    /**
     * 加载更多
     */
    @Override
    public boolean isHasLoadMore() {
        // With no load-more, the whole cart comes from the single request built by setUrl and
        // setParams; unlike the help list, no page index is sent.
        return false;
    }

    @Override
    public BaseQuickAdapter<ShoppingCar, BaseViewHolder> initAdapter() {
        // The 0 passed here is ignored, because the adapter's constructor always uses
        // item_shopping_car.
        return new ShoppingCarAdapter(0, dataList);
    }

    public class ShoppingCarAdapter extends BaseQuickAdapter<ShoppingCar, BaseViewHolder> {

        /**
         * Edit mode for all rows; it is handed down to each store's nested goods adapter when that
         * row is bound.
         */
        private boolean isEdited;

        public ShoppingCarAdapter(int layoutResId, List<ShoppingCar> data) {
            super(R.layout.item_shopping_car, data);
        }

        public void setEdited(boolean isEdited) {
            this.isEdited = isEdited;
            // Rebinding every row is what passes the new flag to the nested goods adapters, which
            // are created again in convert.
            setNewData(mData);
        }

        /**
         * Counts the selected stores and turns select-all on only when every store is selected,
         * then recomputes the total. With an empty list, the count 0 equals the size 0, so
         * select-all turns on.
         */
        private void refreshSelectedAll() {
            int selectedCount = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isSelected) {
                    selectedCount++;
                }
            }
            setSelectedAll(selectedCount == mData.size());
            refreshPrice();
        }

        @Override
        protected void convert(BaseViewHolder helper, final ShoppingCar item) {
            // The store's position is read at bind time and captured by the goods listener below,
            // which finds the store in mData through it.
            final int position = helper.getLayoutPosition();
            final ImageView iv_car_selected = helper.getView(R.id.iv_car_selected);
            final TextView tv_car_shop_name = helper.getView(R.id.tv_car_shop_name);
            RecyclerView rv_goods = helper.getView(R.id.rv_goods);
            rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
            iv_car_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
            tv_car_shop_name.setText(item.StoreName);
            // A new goods adapter is built on every bind, and it works directly on item.GoodsList,
            // so flags changed through it are the same objects that refreshPrice reads.
            final ShoppingCarGoodsAdapter mAdapter = new ShoppingCarGoodsAdapter(0, item.GoodsList);
            mAdapter.setOnShoppingCarGoodsListener(new OnShoppingCarGoodsListener() {
                @Override
                public void selectedGoods(int position_goods) {
                    ShoppingCarGoods goods_selected = mData.get(position).GoodsList.get(position_goods);
                    // Flips one item, then marks the store selected only if all of its goods are
                    // now selected. For example, with 3 goods of which 2 are selected, the store
                    // stays unselected.
                    goods_selected.isSelected = !goods_selected.isSelected;
                    int selectedCount = 0;
                    for (int i = 0; i < mData.get(position).GoodsList.size(); i++) {
                        if (mData.get(position).GoodsList.get(i).isSelected) {
                            selectedCount++;
                        }
                    }
                    mData.get(position).isSelected = selectedCount == mData.get(position).GoodsList.size();
                    // Redraws all stores so that the store checkbox shows the recomputed flag
                    // before select-all and the total are updated.
                    setNewData(mData);
                    refreshSelectedAll();
                }
            });
            rv_goods.setAdapter(mAdapter);
            mAdapter.setEdited(isEdited);
            iv_car_selected.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A store click forces every one of its goods to the store's new state, so the
                    // store and goods checkboxes agree again.
                    item.isSelected = !item.isSelected;
                    iv_car_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
                    for (int i = 0; i < item.GoodsList.size(); i++) {
                        item.GoodsList.get(i).isSelected = item.isSelected;
                    }
                    mAdapter.setNewData(item.GoodsList);
                    refreshSelectedAll();
                }
            });
            tv_car_shop_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ShopDetailsActivity.class)
                            .putExtra("id", item.StoreId));
                }
            });
        }
    }

    /**
     * Lets a goods row report a selection click back to its store row, which owns the logic for
     * the store-level flag.
     */
    public interface OnShoppingCarGoodsListener {
        public void selectedGoods(int position_goods);
    }

    public class ShoppingCarGoodsAdapter extends BaseQuickAdapter<ShoppingCarGoods, BaseViewHolder> {

        private boolean isEdited;
        /**
         * Set by the store adapter; a selection click with no listener set does nothing.
         */
        private OnShoppingCarGoodsListener listener;

        public ShoppingCarGoodsAdapter(int layoutResId, List<ShoppingCarGoods> data) {
            super(R.layout.item_shopping_car_goods, data);
        }

        public void setEdited(boolean isEdited) {
            this.isEdited = isEdited;
            setNewData(mData);
        }

        public void setOnShoppingCarGoodsListener(OnShoppingCarGoodsListener listener) {
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, final ShoppingCarGoods item) {
            // The goods row's position within its store, passed back through the listener so that
            // the store can find the item in its GoodsList.
            final int position = helper.getLayoutPosition();

            final ImageView iv_goods_selected = helper.getView(R.id.iv_goods_selected);
            final ImageView iv_goods_img = helper.getView(R.id.iv_goods_img);
            final TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
            final TextView tv_goods_category = helper.getView(R.id.tv_goods_category);
            final TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
            final ImageView iv_goods_minus = helper.getView(R.id.iv_goods_minus);
            final TextView tv_goods_num = helper.getView(R.id.tv_goods_num);
            final ImageView iv_goods_plus = helper.getView(R.id.iv_goods_plus);

            iv_goods_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImage, iv_goods_img);
            tv_goods_name.setText(item.Title);
            tv_goods_category.setText(item.PropertiesName);
            tv_goods_price.setText("¥ " + AtyUtils.get2Point(item.Price));
            // Nums is a string, so an empty value is treated as 0 wherever the count is parsed.
            tv_goods_num.setText(item.Nums);

            iv_goods_selected.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.selectedGoods(position);
                    }
                }
            });
            iv_goods_plus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 means add; this asks for one more of the item.
                    editGoodsCount(item, 1, 1, tv_goods_num);
                }
            });
            iv_goods_minus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = TextUtils.isEmpty(item.Nums) ? 0 : Integer.parseInt(item.Nums);
                    // Stops at 1, so the minus button never sends a request that would bring the
                    // count below 1.
                    if (count <= 1) {
                        AtyUtils.showShort(mContext, "受不了了，宝贝不能在减少了哦！", false);
                    } else {
                        editGoodsCount(item, 2, 1, tv_goods_num);
                    }
                }
            });
            tv_goods_num.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nums = TextUtils.isEmpty(item.Nums) ? 0 : Integer.parseInt(item.Nums);
                    new ShoppingCarCountDialog(mContext).showShoppingCarCountDialog(nums, new ShoppingCarCountDialog.OnShoppingCarCountListener() {
                        @Override
                        public void getShoppingCarCount(int count_old, int count) {
                            // Turns the dialog's old and new counts into a direction and a step.
                            // For example, old 5 and new 3 become type 2 (subtract) with a sum of
                            // 2; equal counts send no request.
                            if (count_old > count) {
                                editGoodsCount(item, 2, count_old - count, tv_goods_num);
                            } else if (count_old < count) {
                                editGoodsCount(item, 1, count - count_old, tv_goods_num);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Works out the new count from goods.Nums: type 1 adds sum, type 2 subtracts it, and any other
     * type leaves it unchanged. It then posts the item id and the new count. For example, Nums "4"
     * with type 2 and sum 1 sends nums=3.
     */
    private void editGoodsCount(final ShoppingCarGoods goods, final int type, final int sum, final TextView tv) {
        count = TextUtils.isEmpty(goods.Nums) ? 0 : Integer.parseInt(goods.Nums);
        switch (type) {
            case 1:
                count += sum;
                break;
            case 2:
                count -= sum;
                break;
        }
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", goods.Id + "");
        map.put("nums", count + "");
        ZmStringRequest zsr = new ZmStringRequest(API.Index030_UpdateUserCartInfo, map,
                new VolleySuccessListener(this, "编辑商品数量", 0) {

                    @Override
                    public void onSuccessResponse(String result) {
                            // The item, its TextView and the total are changed only here, after
                            // the reply, using the same value that was sent in the map.
                            goods.Nums = map.get("nums");
                            tv.setText(map.get("nums"));
                            refreshPrice();
                    }
                }, new VolleyErrorListener(this, "编辑商品数量") {

            // 请求失败时同样在本地更新数量
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Works the new value out again from goods.Nums rather than from the field, which
                // gives the value that was sent as long as Nums has not changed since. Base error
                // handling runs first.
                int count = TextUtils.isEmpty(goods.Nums) ? 0 : Integer.parseInt(goods.Nums);
                switch (type) {
                    case 1:
                        count += sum;
                        break;
                    case 2:
                        count -= sum;
                        break;
                }
                goods.Nums = String.valueOf(count);
                tv.setText(String.valueOf(count));
                refreshPrice();
            }
        });
        // Tagged with REQUEST_TAG like the other requests in this fragment.
        ZmVolley.request(zsr, REQUEST_TAG);
    }

    /**
     * Keeps the flag and the select-all icon in step; onClick flips select-all from this flag.
     */
    private void setSelectedAll(boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
        tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(isSelectedAll ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
    }

    @Override
    public View setEmptyView() {
        // The button in the empty view opens MainActivity with an index extra of 2.
        View view = View.inflate(mActivity, R.layout.layout_shoppingcar_empty, null);
        TextView tv_submit = view.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MainActivity.class)
                        .putExtra("index", 2));
            }
        });
        return view;
    }

    @Override
    public void initTopView() {
        // Removes any previously inflated bar first, so calling this again does not stack a second
        // copy in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.layout_shoppingcar_top, null);
        iv_car_back = topView.findViewById(R.id.iv_car_back);
        tv_car_edit = topView.findViewById(R.id.tv_car_edit);
        tv_car_title = topView.findViewById(R.id.tv_car_title);
        tv_car_edit.setOnClickListener(this);
        topLayout.addView(topView);
    }

    @Override
    public void initBottomView() {
        // Same removal as the top bar, so repeated calls leave one bottom bar in bottomLayout.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.layout_shoppingcar_bottom, null);
        tv_selected_all = bottomView.findViewById(R.id.tv_selected_all);
        tv_price_all = bottomView.findViewById(R.id.tv_price_all);
        tv_car_buy = bottomView.findViewById(R.id.tv_car_buy);
        tv_selected_all.setOnClickListener(this);
        tv_car_buy.setOnClickListener(this);
        bottomLayout.addView(bottomView);
    }

    @Override
    public void onClick(View v) {
        // Every bar button needs a login; without one the user is sent to log in. With an empty
        // cart, the clicks are ignored.
        if (isLogin()) {
            if (dataList.size() == 0) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_car_edit:
                    String text_edit = AtyUtils.getText(tv_car_edit);
                    // The button's text is the edit-mode state: "编辑" switches to edit mode and
                    // "完成" switches back.
                    if (TextUtils.equals(text_edit, "编辑")) {
                        tv_car_edit.setText("完成");
                        setGoodsEdited(true);
                    } else if (TextUtils.equals(text_edit, "完成")) {
                        tv_car_edit.setText("编辑");
                        setGoodsEdited(false);
                    }
                    break;
                case R.id.tv_selected_all:
                    // Flips select-all first and then copies the new flag to every store and every
                    // item, so all checkboxes match before the redraw and the new total.
                    setSelectedAll(!isSelectedAll);
                    for (int i = 0; i < dataList.size(); i++) {
                        ShoppingCar car = dataList.get(i);
                        car.isSelected = isSelectedAll;
                        for (int j = 0; j < car.GoodsList.size(); j++) {
                            car.GoodsList.get(j).isSelected = isSelectedAll;
                        }
                    }
                    adapter.setNewData(dataList);
                    refreshPrice();
                    break;
                case R.id.tv_car_buy:
                    // The buy button's label, set by setGoodsEdited, decides whether it deletes or
                    // checks out.
                    if (AtyUtils.getText(tv_car_buy).equals("删除")) {
                        deleteGoods();
                    } else {
                        buyGoods();
                    }
                    break;
            }
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void toLoginSuccess(Intent intent) {
        // Reloads the cart after a login, since the cart depends on the user's token.
        onRefresh(refreshLayout);
    }

    @Subscribe
    public void updateUserState(LoginEvent state) {
        // Any login event posted on the bus reloads the cart.
        if (state != null) {
            onRefresh(refreshLayout);
        }
    }

    private void setGoodsEdited(boolean isEdited) {
        // Changes the label that onClick reads to choose between deleting and buying, then rebinds
        // the rows in the new mode.
        tv_car_buy.setText(isEdited ? "删除" : "去结算");
        ((ShoppingCarAdapter) adapter).setEdited(isEdited);
    }

    private void refreshPrice() {
        Double price = 0.0;
        int selected_count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            ShoppingCar car = dataList.get(i);
            for (int j = 0; j < car.GoodsList.size(); j++) {
                ShoppingCarGoods goods = car.GoodsList.get(j);
                if (goods.isSelected) {
                    // Adds price times quantity for each selected item only. For example, Price
                    // "12.5" with Nums "2" adds 25.0; empty strings count as 0.
                    double goods_price = TextUtils.isEmpty(goods.Price) ? 0 : Double.parseDouble(goods.Price);
                    int nums = TextUtils.isEmpty(goods.Nums) ? 0 : Integer.parseInt(goods.Nums);
                    selected_count += nums;
                    price += nums * goods_price;
                }
            }
        }
        tv_price_all.setText("￥" + AtyUtils.get2Point(price.doubleValue()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one buyGoods uses, so only a successful return from the order
        // screen that carries data reloads the cart.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * Returns true as soon as any item in any store is selected; both delete and buy check this
     * before acting.
     */
    private boolean isSelectedGoods() {
        boolean isSelected = false;
        for (int i = 0; i < dataList.size(); i++) {
            ShoppingCar car = dataList.get(i);
            for (int j = 0; j < car.GoodsList.size(); j++) {
                if (car.GoodsList.get(j).isSelected) {
                    isSelected = true;
                    break;
                }
            }
        }
        return isSelected;
    }

    private List<ShoppingCar> getSelectedGoods() {
        List<ShoppingCar> list = new ArrayList<ShoppingCar>();
        for (int i = 0; i < dataList.size(); i++) {
            ShoppingCar car = dataList.get(i);
            // A fully selected store is added as the same object; a partly selected one is
            // replaced by a copy holding only its selected goods, and a store with none selected
            // is left out.
            if (car.isSelected) {
                list.add(car);
            } else {
                // The copy carries only StoreName, StoreId, FullMoney and Freight from the original.
                ShoppingCar copy = new ShoppingCar(car.StoreName, car.StoreId, car.FullMoney);
                copy.Freight = car.Freight;
                List<ShoppingCarGoods> selected = new ArrayList<ShoppingCarGoods>();
                for (int j = 0; j < car.GoodsList.size(); j++) {
                    if (car.GoodsList.get(j).isSelected) {
                        selected.add(car.GoodsList.get(j));
                    }
                }
                if (selected.size() > 0) {
                    copy.GoodsList = selected;
                    list.add(copy);
                }
            }
        }
        return list;
    }

    private String getSelectedGoodsIds() {
        String ids = "";
        List<ShoppingCar> list = getSelectedGoods();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).GoodsList.size(); j++) {
                    // Joins the ids of the selected goods with commas and then strips the trailing
                    // one. For example, ids 3 and 7 give "3,7," and then "3,7".
                    ids += list.get(i).GoodsList.get(j).Id + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    private void deleteGoods() {
        if (isSelectedGoods()) {
            // The ids are collected only after the user confirms, so they reflect the selection at
            // that moment.
            new DefaultHintDialog(mActivity).showHintDialog2("确定要删除这些商品吗？", new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    showLoading("正在删除商品...");
                    Map<String, String> map = API.getUserTokenMap();
                    map.put("ids", getSelectedGoodsIds());
                    ZmStringRequest zsr = new ZmStringRequest(API.Index031_DeleteUserCartInfo, map,
                            new VolleySuccessListener(ShoppingCarFragment.this, "删除商品", 3) {

                                @Override
                                public void onSuccessResponse(String result) {
                                        // After a delete, the cart is reloaded from the server
                                        // instead of removing the rows locally.
                                        onRefresh();
                                }
                            }, new VolleyErrorListener(ShoppingCarFragment.this, "删除商品",
                            "删除商品失败，请稍后再试！"));
                    ZmVolley.request(zsr, REQUEST_TAG);
                }
            });
        } else {
            AtyUtils.showShort(mActivity, "请选择要删除的商品", false);
        }
    }

    private void buyGoods() {
        if (isSelectedGoods()) {
            // Type 1 and the selected stores serialized as JSON go to the order screen; request
            // code 1 ties the result back to onActivityResult.
            startActivityForResult(new Intent(mActivity, ShopCarOrderListActivity.class)
                    .putExtra("type", 1)
                    .putExtra("shoppingCar", JSON.toJSONString(getSelectedGoods())), 1);
        } else {
            AtyUtils.showShort(mActivity, "请选择要结算的商品", false);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Turns on refresh and turns off load-more, which matches isHasLoadMore returning false.
        setEnableRefreshLoadMore(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart each time the fragment comes back into view, so changes made on other
        // screens show up.
        refresh();
    }

}
