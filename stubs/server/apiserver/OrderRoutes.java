// Part of the stand-in API server: orders, payment, member levels, messages, news and rewards.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import apiserver.ApiServer.Refusal;
import apiserver.ApiServer.Request;

/**
 * Orders of the user (list by PAGE, detail), the VIP and recharge orders, paying by balance, the
 * Alipay order string and the WeChat pay fields, the provider's notice of a payment, the comment of
 * a question order, member levels, messages, news and rewards.
 * Order types: 0 video, 1 VIP, 2 reservation, 3 question, 4 reward, 5 goods, 6 recharge.
 */
class OrderRoutes {
    static final int TYPE_VIDEO = 0, TYPE_VIP = 1, TYPE_QUESTION = 3, TYPE_REWARD = 4, TYPE_RECHARGE = 6;
    // 支付平台给本服务器的商户参数（替身，不连任何平台）
    private static final String ALIPAY_APP_ID = "2026000000000001";
    private static final String WECHAT_APP_ID = "wx0000000000000001";
    private static final String WECHAT_MCH_ID = "1900000001";
    private static final String MERCHANT_KEY = "stand-in-merchant-key";

    static void register(final ApiServer s) {
        s.route("api/order/list", true, r -> {
            List<JSONObject> orders = new ArrayList<>();
            // 我的订单只列出 OrderDynamicAdapter 能显示的类型（不含鼓励和充值订单；鼓励在“我的鼓励”）
            for (JSONObject order : newestFirst(s.where("orders", "user", r.user.get("id")))) {
                if (order.getIntValue("type") != TYPE_REWARD && order.getIntValue("type") != TYPE_RECHARGE) {
                    orders.add(order);
                }
            }
            // 订单列表的页码参数名为 PAGE
            int page = Math.max(1, r.getInt("PAGE", 1));
            int from = Math.min(orders.size(), (page - 1) * ApiServer.PAGE_SIZE);
            return new ArrayList<>(orders.subList(from, Math.min(orders.size(), from + ApiServer.PAGE_SIZE)));
        });
        s.route("api/order/(\\d+)", true, r -> {
            // 复制时保留空字段（如未解答的 "video": null），与 ApiServer 写出的其他回答一致
            JSONObject order = JSONObject.parseObject(JSON.toJSONString(ownOrder(s, r, "id", r.group(1)),
                    SerializerFeature.WriteMapNullValue));
            // 答疑视频的封面给完整地址（OrderDetailActivity 直接加载它）
            JSONObject video = order.getJSONObject("detail").getJSONObject("video");
            if (video != null && video.getString("thumb") != null && !video.getString("thumb").startsWith("http")) {
                video.put("thumb", "http://127.0.0.1:" + s.getPort() + "/" + video.getString("thumb"));
            }
            return order;
        });
        s.route("api/order/vip", true, r -> {
            JSONObject level = s.find("memberlevels", r.getInt("level", -1), "没有这个会员等级");
            Double price = buyPrice(s, r.user, level);
            if (price == null) {
                throw new Refusal("不能购买该会员等级");
            }
            if (Math.abs(price - r.getDouble("total_fee")) > 0.005) {
                throw new Refusal("订单金额错误");
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            JSONObject detail = new JSONObject(true);
            detail.put("level", level.get("id"));
            detail.put("level_text", level.get("name"));
            detail.put("begin_date", day.format(new Date()));
            // 升级保留原到期日，购买为一年（与 UpgradeActivity 的算法相同）
            String expire = r.user.getString("vip_expire_date");
            detail.put("end_date", price < level.getDoubleValue("fee") && !expire.isEmpty() ? expire
                    : day.format(new Date(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365)));
            return created(newOrder(s, r.user, TYPE_VIP, "会员升级", price, detail));
        });
        s.route("api/order/recharge", true, r -> {
            double fee = r.getDouble("total_fee");
            if (fee <= 0) {
                throw new Refusal("请输入充值金额");
            }
            return created(newOrder(s, r.user, TYPE_RECHARGE, "余额充值", fee, new JSONObject(true)));
        });
        s.route("api/order/comment", true, r -> {
            JSONObject order = ownOrder(s, r, "id", r.get("order_id"));
            JSONObject detail = order.getJSONObject("detail");
            double stars = r.getDouble("stars");
            if (order.getIntValue("type") != TYPE_QUESTION) {
                throw new Refusal("只有答疑订单可以评价");
            }
            if (order.getIntValue("status") == 0) {
                throw new Refusal("付款后才能评价");
            }
            if (detail.getDoubleValue("comment_stars") != 0) {
                throw new Refusal("您已评价过了");
            }
            if (stars <= 0 || stars > 5 || r.get("content").trim().isEmpty()) {
                throw new Refusal("请设置星级并输入评价内容");
            }
            detail.put("comment_stars", stars);
            detail.put("comment_content", r.get("content").trim());
            detail.put("comment_time", ApiServer.now());
            return null;
        });

        s.route("api/pay/balance", true, r -> {
            JSONObject order = payable(s, r);
            if (order.getIntValue("type") == TYPE_RECHARGE) {
                throw new Refusal("余额充值请使用支付宝或微信支付");
            }
            double fee = order.getDoubleValue("total_fee");
            if (fee > r.user.getDoubleValue("balance") + 0.005) {
                throw new Refusal("余额不足，请先充值");
            }
            r.user.put("balance", round(r.user.getDoubleValue("balance") - fee));
            markPaid(s, order, "balance", "余额", "", "");
            return null;
        });
        s.route("api/pay/alipay", true, r -> {
            JSONObject order = payable(s, r);
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", order.getString("no"));
            biz.put("total_amount", String.format("%.2f", order.getDoubleValue("total_fee")));
            biz.put("subject", order.getString("type_text"));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> fields = new TreeMap<>();
            fields.put("app_id", ALIPAY_APP_ID);
            fields.put("biz_content", biz.toJSONString());
            fields.put("charset", "utf-8");
            fields.put("method", "alipay.trade.app.pay");
            fields.put("notify_url", "http://127.0.0.1:" + s.getPort() + "/api/pay/notify");
            fields.put("timestamp", ApiServer.now());
            fields.put("version", "1.0");
            StringBuilder orderString = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                orderString.append(field.getKey()).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8")).append('&');
            }
            // Alipay's own app-pay order strings also carry a sign_type field and are signed with
            // the merchant's RSA private key. This string has no sign_type and ends with the MD5
            // from sign, so only this server can check it.
            return orderString.append("sign=").append(sign(fields)).toString();
        });
        s.route("api/pay/wechat", true, r -> {
            JSONObject order = payable(s, r);
            Map<String, String> fields = new TreeMap<>();
            fields.put("appid", WECHAT_APP_ID);
            fields.put("noncestr", ApiServer.newToken());
            fields.put("package", "Sign=WXPay");
            fields.put("partnerid", WECHAT_MCH_ID);
            // With WeChat Pay, the prepayid comes back from WeChat's unified-order request. Here
            // it is built locally from "wx", the order number and the fee in fen; for a fee of
            // 12.5 the string ends in 1250.
            fields.put("prepayid", "wx" + order.getString("no") + Math.round(order.getDoubleValue("total_fee") * 100));
            fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            JSONObject info = new JSONObject(true);
            info.putAll(fields);
            // package 是 Java 关键字，WxPayInfo 读 wx_package
            info.put("wx_package", info.remove("package"));
            info.put("sign", sign(fields));
            return info;
        });
        // 支付宝 / 微信 给服务器的付款通知（不是 App 调用的接口）
        s.route("api/pay/notify", false, r -> {
            // The payment providers sign their notices, and the merchant verifies that signature
            // and reads the trade status they report. This route checks no signature or trade
            // status. It takes the mode from a pay_mode parameter, which the providers' notices do
            // not send, and marks the order paid on the plain request.
            JSONObject order = s.find("orders", orderIdOf(s, r.get("out_trade_no")), "订单不存在");
            String mode = r.get("pay_mode");
            if (!"alipay".equals(mode) && !"wechat".equals(mode)) {
                throw new Refusal("支付方式错误");
            }
            if (order.getIntValue("status") != 0) {
                throw new Refusal("该订单已支付");
            }
            markPaid(s, order, mode, "alipay".equals(mode) ? "支付宝" : "微信", r.get("trade_no"), r.get("buyer"));
            return null;
        });

        s.route("api/option/memberlevel", true, r -> {
            List<JSONObject> levels = new ArrayList<>();
            for (JSONObject level : s.list("memberlevels")) {
                JSONObject row = (JSONObject) level.clone();
                Double price = buyPrice(s, r.user, level);
                row.put("buyable", price != null);
                row.put("buy_price", price == null ? level.get("fee") : price);
                levels.add(row);
            }
            return levels;
        });

        s.route("api/message/list", true, r -> ApiServer.page(newestFirst(s.where("messages", "user", r.user.get("id"))), r));
        s.route("api/message/(\\d+)/read", true, r -> {
            JSONObject message = s.find("messages", r.group(1), "消息不存在");
            if (!String.valueOf(message.get("user")).equals(String.valueOf(r.user.get("id")))) {
                throw new Refusal("消息不存在");
            }
            message.put("read", true);
            return null;
        });
        s.route("api/news/list", false, r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject news : ApiServer.page(newestFirst(s.list("news")), r)) {
                JSONObject row = (JSONObject) news.clone();
                row.remove("content");
                rows.add(row);
            }
            return rows;
        });
        s.route("api/news/(\\d+)", false, r -> s.find("news", r.group(1), "资讯不存在"));
        s.route("api/reward/list", true, r -> ApiServer.page(newestFirst(s.where("rewards", "user", r.user.get("id"))), r));
    }

    /** The user's order whose field has the value, or a refusal. */
    private static JSONObject ownOrder(ApiServer s, Request r, String field, Object value) {
        for (JSONObject order : s.where("orders", field, value)) {
            if (String.valueOf(order.get("user")).equals(String.valueOf(r.user.get("id")))) {
                return order;
            }
        }
        throw new Refusal("订单不存在");
    }

    /** The unpaid order of out_trade_no whose total_fee is the one asked. */
    private static JSONObject payable(ApiServer s, Request r) {
        JSONObject order = ownOrder(s, r, "no", r.get("out_trade_no"));
        if (order.getIntValue("status") != 0) {
            throw new Refusal("该订单已支付");
        }
        if (Math.abs(order.getDoubleValue("total_fee") - r.getDouble("total_fee")) > 0.005) {
            throw new Refusal("支付金额错误");
        }
        return order;
    }

    private static Object orderIdOf(ApiServer s, String no) {
        List<JSONObject> orders = s.where("orders", "no", no);
        return orders.isEmpty() ? -1 : orders.get(0).get("id");
    }

    /** Marks the order paid and gives the user what was bought. */
    private static void markPaid(ApiServer s, JSONObject order, String mode, String modeText, String tradeNo, String buyer) {
        order.put("status", 1);
        order.put("status_text", "已支付");
        order.put("pay_time", ApiServer.now());
        order.put("pay_mode", mode);
        order.put("pay_mode_text", modeText);
        order.put("pay_tradeno", tradeNo);
        order.put("pay_buyer", buyer);
        JSONObject user = s.find("users", order.get("user"), "用户不存在");
        JSONObject detail = order.getJSONObject("detail");
        switch (order.getIntValue("type")) {
            case TYPE_VIP:
                user.put("level", detail.get("level"));
                user.put("vip_expire_date", detail.get("end_date"));
                break;
            case TYPE_REWARD:
                JSONObject reward = new JSONObject(true);
                reward.put("user", user.get("id"));
                // 鼓励订单（视频详情界面下的单）：detail 里有 video、title、teacher、teacher_text
                reward.put("video", detail.getJSONObject("video").getString("id"));
                reward.put("video_text", detail.getString("title"));
                reward.put("teacher", detail.getString("teacher"));
                reward.put("teacher_text", detail.getString("teacher_text"));
                reward.put("total_fee", order.get("total_fee"));
                reward.put("pay_mode_text", modeText);
                reward.put("create_time", ApiServer.now());
                s.insert("rewards", reward);
                break;
            case TYPE_RECHARGE:
                user.put("balance", round(user.getDoubleValue("balance") + order.getDoubleValue("total_fee")));
                break;
            default:
        }
    }

    /**
     * What the user pays for a level: null when it can't be bought (not above the present level);
     * from a paid level the difference of the fees (an upgrade), else the whole fee.
     */
    private static Double buyPrice(ApiServer s, JSONObject user, JSONObject level) {
        int present = user.getIntValue("level");
        if (level.getIntValue("id") <= present || level.getDoubleValue("fee") <= 0) {
            return null;
        }
        double presentFee = s.find("memberlevels", present, "没有这个会员等级").getDoubleValue("fee");
        return round(level.getDoubleValue("fee") - presentFee);
    }

    /** An unpaid order in the "orders" kind, numbered by date and id. */
    static JSONObject newOrder(ApiServer s, JSONObject user, int type, String typeText, double fee, JSONObject detail) {
        JSONObject order = new JSONObject(true);
        order.put("user", user.get("id"));
        order.put("type", type);
        order.put("type_text", typeText);
        order.put("status", 0);
        order.put("status_text", "待支付");
        order.put("total_fee", fee);
        order.put("create_time", ApiServer.now());
        for (String field : new String[]{"pay_time", "pay_mode", "pay_mode_text", "pay_tradeno", "pay_buyer", "notes"}) {
            order.put(field, "");
        }
        order.put("create_user_text", user.get("name"));
        order.put("detail", detail);
        s.insert("orders", order);
        order.put("no", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", order.getIntValue("id")));
        return order;
    }

    /** The answer to a created order: OrderInfo (order_no, create_time). */
    static JSONObject created(JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("order_no", order.get("no"));
        data.put("create_time", order.get("create_time"));
        return data;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        return sorted;
    }

    private static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** MD5 of the fields in name order with the merchant key, upper case (WeChat's way; the Alipay string is signed alike). */
    private static String sign(Map<String, String> fields) throws java.io.IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(MERCHANT_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new java.io.IOException(e);
        }
    }
}
