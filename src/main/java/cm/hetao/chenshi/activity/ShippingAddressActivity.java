/*
 * Address book screen backed by one list field and one adapter. loadAddresses replaces the list
 * contents from the server and notifies the adapter; submit posts add, edit or delete requests and
 * reloads on success. The inline form serves both adding and editing, and editingId records which
 * one. showForm sets it: to null from the title-bar add button, or to the address id from the
 * adapter's edit callback. When the intent's type extra is "orders", tapping an address returns
 * its list position to the caller as position_id.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.ShippingAddressAdapter;
import cm.hetao.chenshi.entity.ShippingAddressInfo;
import cm.hetao.chenshi.util.HttpHelper;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 收货地址：列表、添加、编辑、删除；从订单打开时（type 为 orders）点击地址即选中返回
 */
@ContentView(R.layout.activity_shipping_address)
public class ShippingAddressActivity extends BaseActivity {
    @ViewInject(R.id.rv_address)
    private RecyclerView addressList;
    @ViewInject(R.id.ll_address_form)
    private LinearLayout formLayout;
    @ViewInject(R.id.et_address_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_address_mobile)
    private EditText mobileEdit;
    @ViewInject(R.id.et_address_detail)
    private EditText addressEdit;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    /**
     * This is the same list instance the adapter holds, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final List<ShippingAddressInfo> addresses = new ArrayList<>();
    private ShippingAddressAdapter adapter;
    /** 正在编辑的地址 id，添加时为 null */
    private String editingId;

    @Override
    protected void initViews() {
        setMode(MODE_BACK_ADD);
        setCaption("收货地址");
        setupRecyclerView(addressList, 2);
        adapter = new ShippingAddressAdapter(addresses, this);
        addressList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShippingAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Outside the orders flow, a tap has no effect; editing and deleting go through
                // their own callbacks.
                if ("orders".equals(getIntent().getStringExtra("type"))) {
                    Intent data = new Intent();
                    // Only the index in the loaded list is returned, not the address id.
                    data.putExtra("position_id", position);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        adapter.setOnEditListener(new ShippingAddressAdapter.OnEditListener() {
            @Override
            public void onEdit(int position, String id, String name, String phone, String address) {
                showForm(id, name, phone, address);
            }
        });
        adapter.setOnDeleteListener(new ShippingAddressAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, final String id) {
                new AlertView("删除地址", "确定删除该收货地址吗？", "取消", null, new String[]{"删除"},
                        ShippingAddressActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Index 0 is the single 删除 entry of the button array; other indexes do
                        // nothing.
                        if (position == 0) {
                            Map<String, String> params = new HashMap<>();
                            // id is final in onDelete so this inner listener can use it.
                            params.put("id", id);
                            submit(ApiPaths.SHIPPING_ADDRESS_DELETE, params);
                        }
                    }
                }).show();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null marks an add, and the fields are cleared of any values left from an earlier
                // edit.
                showForm(null, "", "", "");
            }
        });
        loadAddresses();
    }

    private void showForm(String id, String name, String mobile, String address) {
        // Stays set after saving, but every path that opens the form goes through showForm, which
        // resets it.
        editingId = id;
        nameEdit.setText(name);
        mobileEdit.setText(mobile);
        addressEdit.setText(address);
        formLayout.setVisibility(View.VISIBLE);
    }

    @Event(R.id.tv_address_save)
    private void onClick(View view) {
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        // All three fields are required after trimming; this check runs before editingId decides
        // between add and edit.
        if ("".equals(name) || "".equals(mobile) || "".equals(address)) {
            showMessage("请填写收货人、电话和地址");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("address", address);
        if (editingId == null) {
            submit(ApiPaths.SHIPPING_ADDRESS_ADD, params);
        } else {
            // Only edit requests carry the id; adds send none.
            params.put("id", editingId);
            submit(ApiPaths.SHIPPING_ADDRESS_EDIT, params);
        }
    }

    /** 提交添加、编辑或删除，成功后重新加载列表 */
    private void submit(String path, Map<String, String> params) {
        HttpHelper.getInstance().post(MyApplication.buildUserUrl(path), params, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (parseSuccessCode(response) == 1) {
                    // The form is hidden only on success, so a failed save keeps the entered text.
                    formLayout.setVisibility(View.GONE);
                    loadAddresses();
                }
            }
        });
    }

    private void loadAddresses() {
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.SHIPPING_ADDRESS_LIST), null, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                String data = parseDataString(response);
                // Cleared before the null check, so a reply without data shows an empty list
                // rather than old entries.
                addresses.clear();
                if (data != null) {
                    addresses.addAll(JSON.parseArray(data, ShippingAddressInfo.class));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
