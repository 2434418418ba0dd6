// Part of the stand-in API server: product detail, trolley, shipping addresses and the goods order.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer.Refusal;

/**
 * Shop: product detail (PRODUCT_DETAIL, records a footprint for a logged-in user), the user's
 * trolley (TROLLEY_LIST, TROLLEY_DELETE by product ids "3,7", TROLLEY_CLEAR), shipping addresses
 * (SHIPPING_ADDRESS_LIST, _ADD, _EDIT, _DELETE) and the goods order (ORDER_SUBMIT).
 */
class ShopRoutes {

    static void register(final ApiServer s) {
        s.route("api/product/([^/]+)", false, r -> {
            JSONObject product = s.find("products", r.group(1), "没有这个商品");
            if (r.user != null) {
                // 足迹: one row a product, moved to the latest visit
                for (JSONObject footprint : s.where("footprints", "user", r.user.get("id"))) {
                    if (footprint.getIntValue("type") == 1 && String.valueOf(footprint.get("object")).equals(r.group(1))) {
                        s.delete("footprints", footprint);
                    }
                }
                JSONObject footprint = new JSONObject(true);
                footprint.put("user", r.user.get("id"));
                footprint.put("type", 1);
                footprint.put("object", product.get("id"));
                footprint.put("create_time", ApiServer.now());
                s.insert("footprints", footprint);
            }
            return product;
        });

        s.route("api/trolley/list", true, r -> {
            List<JSONObject> lines = new ArrayList<>();
            for (JSONObject row : s.where("trolley", "user", r.user.get("id"))) {
                JSONObject product = s.find("products", row.get("product"), "没有这个商品");
                JSONObject line = new JSONObject(true);
                line.put("product", product.get("id"));
                line.put("product_text", product.get("name"));
                line.put("product_image", product.getJSONArray("images").get(0));
                line.put("discount_price", product.get("discount_price"));
                line.put("quantily", row.get("quantily"));
                lines.add(line);
            }
            return lines;
        });
        s.route("api/trolley/delete", true, r -> {
            List<String> ids = Arrays.asList(r.get("product_ids").split(","));
            int removed = 0;
            for (JSONObject row : s.where("trolley", "user", r.user.get("id"))) {
                if (ids.contains(String.valueOf(row.get("product")))) {
                    s.delete("trolley", row);
                    removed++;
                }
            }
            if (removed == 0) {
                throw new Refusal("购物车里没有这些商品");
            }
            return null;
        });
        s.route("api/trolley/clear", true, r -> {
            for (JSONObject row : s.where("trolley", "user", r.user.get("id"))) {
                s.delete("trolley", row);
            }
            return null;
        });

        s.route("api/address/list", true, r -> s.where("addresses", "user", r.user.get("id")));
        s.route("api/address/add", true, r -> {
            JSONObject address = new JSONObject(true);
            address.put("user", r.user.get("id"));
            return s.insert("addresses", fill(address, r));
        });
        s.route("api/address/edit", true, r -> fill(ownAddress(s, r), r));
        s.route("api/address/delete", true, r -> {
            s.delete("addresses", ownAddress(s, r));
            return null;
        });

        s.route("api/order/goods", true, r -> {
            if (r.get("consignee").isEmpty() || r.get("mobile").isEmpty() || r.get("address").isEmpty()) {
                throw new Refusal("请选择您的收货地址");
            }
            // lines: the form field holds the JSON array of the app's OrderLine rows (product, price, quantily, amount)
            JSONArray posted;
            try {
                posted = JSON.parseArray(r.get("lines"));
            } catch (RuntimeException e) {
                posted = null;
            }
            if (posted == null || posted.isEmpty()) {
                throw new Refusal("没有要购买的商品");
            }
            JSONArray lines = new JSONArray();
            double total = 0;
            for (int i = 0; i < posted.size(); i++) {
                JSONObject store = posted.getJSONObject(i);
                JSONObject product = s.find("products", store.get("product"), "没有这个商品");
                int quantily = store.getIntValue("quantily");
                if (quantily < 1) {
                    throw new Refusal("商品数量不对");
                }
                JSONObject line = new JSONObject(true);
                line.put("product", product.get("id"));
                line.put("product_text", product.get("name"));
                line.put("product_image", product.getJSONArray("images").get(0));
                line.put("price", product.get("discount_price"));
                line.put("quantily", quantily);
                line.put("product_is_virtual", product.get("is_virtual"));
                line.put("file", product.get("file"));
                lines.add(line);
                total += product.getDoubleValue("discount_price") * quantily;
            }
            JSONObject detail = new JSONObject(true);
            detail.put("consignee", r.get("consignee"));
            detail.put("mobile", r.get("mobile"));
            detail.put("address", r.get("address"));
            detail.put("message", r.get("message"));
            detail.put("express_company", "");
            detail.put("express_no", "");
            detail.put("lines", lines);
            JSONObject order = OrderRoutes.newOrder(s, r.user, 5, "商城购买", Math.round(total * 100) / 100.0, detail);
            order.put("notes", r.get("message"));
            // 购物车里的这些商品（同一商品、同一数量）下单后移出购物车
            for (JSONObject row : s.where("trolley", "user", r.user.get("id"))) {
                for (int i = 0; i < lines.size(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    if (row.getIntValue("product") == line.getIntValue("product")
                            && row.getIntValue("quantily") == line.getIntValue("quantily")) {
                        s.delete("trolley", row);
                        break;
                    }
                }
            }
            return OrderRoutes.created(order);
        });
    }

    /** The user's address with the posted id, or a refusal. */
    private static JSONObject ownAddress(ApiServer s, ApiServer.Request r) {
        JSONObject address = s.find("addresses", r.get("id"), "没有这个收货地址");
        if (!String.valueOf(address.get("user")).equals(String.valueOf(r.user.get("id")))) {
            throw new Refusal("没有这个收货地址");
        }
        return address;
    }

    /** Sets name, mobile and address from the request; each must be given. */
    private static JSONObject fill(JSONObject address, ApiServer.Request r) {
        String name = r.get("name").trim();
        String mobile = r.get("mobile").trim();
        String detail = r.get("address").trim();
        if (name.isEmpty() || mobile.isEmpty() || detail.isEmpty()) {
            throw new Refusal("请填写收货人、电话和地址");
        }
        address.put("name", name);
        address.put("mobile", mobile);
        address.put("address", detail);
        return address;
    }
}
