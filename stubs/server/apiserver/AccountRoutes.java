// Part of the stand-in API server: balance and withdrawal account, withdrawals, promotion, feedback, version.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer.Raw;
import apiserver.ApiServer.Refusal;

/**
 * The account (ACCOUNT_INFO_PATH, ACCOUNT_EDIT), withdrawals (WITHDRAW_LIST, WITHDRAW), promotion
 * records and page (PROMOTION_LIST, promotionUrl), feedback (FEEDBACK), the version (VERSION_URL) and
 * the APK it names.
 */
class AccountRoutes {

    static void register(final ApiServer s) {
        s.route("api/account/info", true, r -> accountInfo(r.user));
        s.route("api/account/edit", true, r -> {
            String type = r.get("type_text").trim();
            String number = r.get("account_number").trim();
            String name = r.get("account_name").trim();
            if (type.isEmpty() || number.isEmpty() || name.isEmpty()) {
                throw new Refusal("请填写完整的账户信息");
            }
            JSONObject account = new JSONObject(true);
            account.put("type_text", type);
            account.put("account_number", number);
            account.put("account_name", name);
            r.user.put("account", account);
            return accountInfo(r.user);
        });
        s.route("api/withdraw/list", true, r -> ApiServer.page(newestFirst(s.where("withdrawals", "user", r.user.get("id"))), r));
        s.route("api/withdraw/add", true, r -> {
            BigDecimal fee = BigDecimal.valueOf(r.getDouble("total_fee"));
            BigDecimal balance = r.user.getBigDecimal("balance");
            if (fee.signum() <= 0) {
                throw new Refusal("请输入提现金额");
            }
            if (fee.compareTo(balance) > 0) {
                throw new Refusal("提现金额超过可提现余额");
            }
            // 申请时即从余额中扣下，待处理（status 0）
            r.user.put("balance", balance.subtract(fee).doubleValue());
            JSONObject row = new JSONObject(true);
            row.put("user", r.user.get("id"));
            row.put("total_fee", fee.doubleValue());
            row.put("status", 0);
            row.put("balance_before", balance.doubleValue());
            row.put("notes", "");
            row.put("create_time", ApiServer.now());
            return s.insert("withdrawals", row);
        });
        s.route("api/promotion/list", true, r -> ApiServer.page(newestFirst(s.where("promotions", "user", r.user.get("id"))), r));
        s.route("api/promotion/page", true, r -> new Raw("text/html; charset=utf-8", promotionPage(s, r.user)));
        s.route("api/feedback", true, r -> {
            String content = r.get("content").trim();
            if (content.isEmpty()) {
                throw new Refusal("请输入反馈内容");
            }
            JSONObject row = new JSONObject(true);
            row.put("user", r.user.get("id"));
            row.put("content", content);
            row.put("create_time", ApiServer.now());
            s.insert("feedback", row);
            return null;
        });
        s.route("api/version", false, r -> s.db.getJSONObject("version"));
        s.route("media/app\\.apk", false, r -> new Raw("application/vnd.android.package-archive", apk(s.db.getJSONObject("version"))));
    }

    /** The balance screen's header, as DrawingAccountInfo reads it. */
    private static JSONObject accountInfo(JSONObject user) {
        JSONObject account = user.getJSONObject("account");
        JSONObject info = new JSONObject(true);
        info.put("balance", user.get("balance"));
        info.put("type_text", account.getString("type_text"));
        info.put("account_number", account.getString("account_number"));
        info.put("account_name", account.getString("account_name"));
        return info;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JSONObject row) -> row.getString("create_time"))
                .thenComparing(row -> row.getIntValue("id")).reversed());
        return sorted;
    }

    /** The user's promotion page: invite code, count of members brought in, income and the latest records. */
    private static byte[] promotionPage(ApiServer s, JSONObject user) {
        List<JSONObject> records = newestFirst(s.where("promotions", "user", user.get("id")));
        BigDecimal total = BigDecimal.ZERO;
        StringBuilder rows = new StringBuilder();
        for (JSONObject record : records) {
            total = total.add(record.getBigDecimal("income_amount"));
            rows.append("<tr><td>").append(escape(record.getString("dest_user_text")))
                    .append("</td><td>").append(escape(record.getString("dest_user_level_text")))
                    .append("</td><td>").append(record.getBigDecimal("income_amount").toPlainString())
                    .append("</td><td>").append(escape(record.getString("income_time"))).append("</td></tr>\n");
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>我的推广</title></head><body>\n"
                + "<h2>" + escape(user.getString("name")) + "的推广</h2>\n"
                + "<p>邀请码：<b id=\"code\">" + escape(user.getString("mobile")) + "</b></p>\n"
                + "<p>已推广会员：<span id=\"count\">" + records.size() + "</span>人，累计收益：<span id=\"total\">"
                + total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "</span>元</p>\n"
                + (records.isEmpty() ? "<p>还没有推广记录</p>\n"
                : "<table><tr><th>会员</th><th>身份</th><th>收益</th><th>时间</th></tr>\n" + rows + "</table>\n")
                + "</body></html>\n";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The package the version names: a zip (as an APK is) holding a note of its version. */
    private static byte[] apk(JSONObject version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("version_code=" + version.get("version_code") + "\nversion_name=" + version.get("version_name") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
