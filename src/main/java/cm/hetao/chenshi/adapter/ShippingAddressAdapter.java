/*
 * Lists saved shipping addresses. Each row shows name, mobile and address, with edit and delete
 * buttons on rounded coloured backgrounds. Three separate listeners receive the taps: the row
 * reports its position, delete reports position and id, and edit reports position with id, name,
 * mobile and address read from the list at tap time. Every bind builds fresh background drawables
 * and installs new click listeners that capture that bind's position. All three listeners must be
 * set before the matching control is tapped, since none is checked for null.
 */
package cm.hetao.chenshi.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.ShippingAddressInfo;

import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter<ShippingAddressAdapter.ShippingAddressHolder> {

    private List<ShippingAddressInfo> addresses;
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnEditListener editListener;
    private OnDeleteListener deleteListener;


    /**
     * Each button gets its own drawable from createBackground, built anew on every bind.
     */
    @Override
    public void onBindViewHolder(ShippingAddressHolder holder, final int position) {
        //背景
        holder.editView.setBackgroundDrawable(createBackground(R.color.main_update_color));
        holder.deleteView.setBackgroundDrawable(createBackground(R.color.main_update_color));

        //名称
        holder.nameView.setText(addresses.get(position).getName());
        //电话
        holder.phoneView.setText(addresses.get(position).getMobile());
        //地址
        holder.addressView.setText(addresses.get(position).getAddress());
        //编辑事件监听
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at tap time, using the position captured at bind time, so the
                // listener gets whatever the list holds at that index then.
                editListener.onEdit(position,
                        addresses.get(position).getId(),
                        addresses.get(position).getName(),
                        addresses.get(position).getMobile(),
                        addresses.get(position).getAddress());
            }
        });
        //删除事件监听
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onDelete(position, addresses.get(position).getId());
            }
        });
        //地址点击事件监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public ShippingAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shipping_address, parent, false);
        return new ShippingAddressHolder(view);
    }

    /**
     * The list is kept by reference, so later changes to it show up after the caller issues a
     * notify call.
     */
    public ShippingAddressAdapter(List<ShippingAddressInfo> addresses, Context context) {
        this.addresses = addresses;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    class ShippingAddressHolder extends RecyclerView.ViewHolder {

        private TextView nameView; //姓名
        private TextView phoneView; //电话
        private TextView editView; //编辑按钮
        private TextView addressView; //地址
        private TextView deleteView; //删除按钮

        ShippingAddressHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_consignee);
            phoneView = view.findViewById(R.id.tv_phone);
            editView = view.findViewById(R.id.tv_compile);
            addressView = view.findViewById(R.id.tv_shippingAddress);
            deleteView = view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * 动态创建Drawable对象
     *
     * @param colorId 颜色值ID
     * @return Drawable对象
     */
    private GradientDrawable createBackground(int colorId) {
        // colorId is a color resource id, resolved here to an ARGB int.
        int argb = ContextCompat.getColor(context, colorId);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(argb);
        // setCornerRadius takes pixels, so the rounding is 6 px on every screen density.
        drawable.setCornerRadius(6);
        return drawable;
    }

    /**
     * 列表项点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 设置列表项点击事件
     *
     * @param listener 点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 编辑按钮事件接口
     */
    public interface OnEditListener {
        void onEdit(int position, String id, String name, String phone, String address);
    }

    /**
     * 设置编辑按钮点击事件
     *
     * @param listener 编辑按钮点击事件监听
     */
    public void setOnEditListener(OnEditListener listener) {
        // Edit taps call this listener with five values read from the row's entry.
        this.editListener = listener;
    }

    /**
     * 删除按钮点击事件接口
     */
    public interface OnDeleteListener {
        void onDelete(int position, String id);
    }

    /**
     * 设置删除按点击事件
     *
     * @param listener 删除按钮点击事件监听
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }


}
