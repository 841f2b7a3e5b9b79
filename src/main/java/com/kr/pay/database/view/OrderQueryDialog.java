/*
 * Shows an order summary dialog: callers fill the order number, product name and price through
 * chained setters, and initView formats each value into a localized template looked up by resource
 * name. The values are read only in initView, so setting them after the view is built does not
 * update the text. The OK button closes the dialog, and dismiss notifies an optional callback
 * before the base dismissal runs.
 */
package com.kr.pay.database.view;

import android.content.Context;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.tools.ResourcesUtil;

public class OrderQueryDialog extends KuroBaseDialog {
    /**
     * These default to empty strings, so an unset value formats as blank text rather than "null".
     */
    private String orderNumber = "";
    private String productName = "";
    private String price = "";
    public OrderQueryDialog setPrice(String price) {
        this.price = price;
        return this;
    }

    public OrderQueryDialog setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        return this;
    }

    public OrderQueryDialog setProductName(String productName) {
        this.productName = productName;
        return this;
    }


    public OrderQueryDialog(Context context) {
        // The theme and layout are resolved by name at runtime through ResourcesUtil, not through
        // generated R constants.
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_view_order_query");
    }

    @Override
    protected void initView() {
        int kr_order_number = ResourcesUtil.getIdId(getContext(), "kr_order_number");
        int kr_pay_product_name = ResourcesUtil.getIdId(getContext(), "kr_pay_product_name");
        int kr_pay_price = ResourcesUtil.getIdId(getContext(), "kr_pay_price");
        ((TextView) findViewById(kr_order_number)).setText(String.format(ResourcesUtil.getString(getContext(), "kr_order_query_dialog_order_num"), new Object[]{this.orderNumber}));
        ((TextView) findViewById(kr_pay_product_name)).setText(String.format(ResourcesUtil.getString(getContext(), "kr_order_query_dialog_goods"), new Object[]{this.productName}));
        ((TextView) findViewById(kr_pay_price)).setText(String.format(ResourcesUtil.getString(getContext(), "kr_order_query_dialog_price"), new Object[]{this.price}));
        findViewById(ResourcesUtil.getIdId(getContext(), "bt_ok")).setOnClickListener(view -> {
            closeDialog();
        });
    }

    @Override
    protected void initData() {

    }
    private DismissCallback mDismissCallback;
    public void setDismissCallback(DismissCallback dismissCallback){
        mDismissCallback = dismissCallback;
    }
    /**
     * The callback runs before super.dismiss, and it runs again on every call to dismiss.
     */
    public void dismiss() {
        if (mDismissCallback!=null){
            mDismissCallback.onDismiss();
        }
        super.dismiss();
    }

    public interface DismissCallback{
        void onDismiss();
    }
}
