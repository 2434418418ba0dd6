// Part of the stand-in API server: log in, register, the user's information and unread count.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import apiserver.ApiServer.Refusal;

/** Users: log in, register, user info (USER_INFO), unread message count. */
class UserRoutes {

    static void register(final ApiServer s) {
        s.route("api/user/login", false, r -> {
            for (JSONObject user : s.where("users", "mobile", r.get("mobile"))) {
                if (!user.getString("password").equals(r.get("password"))) {
                    throw new Refusal("密码错误");
                }
                return userInfo(s, user);
            }
            throw new Refusal(3, "该手机号还没有注册");
        });
        s.route("api/user/register", false, r -> {
            String mobile = r.get("mobile");
            if (mobile.isEmpty() || r.get("password").isEmpty()) {
                throw new Refusal("请输入手机号和密码");
            }
            if (!s.where("users", "mobile", mobile).isEmpty()) {
                throw new Refusal("该手机号已经注册");
            }
            JSONObject user = new JSONObject(true);
            user.put("mobile", mobile);
            user.put("password", r.get("password"));
            user.put("token", ApiServer.newToken());
            user.put("name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            user.put("balance", 0.0);
            user.put("level", 0);
            user.put("vip_expire_date", "");
            user.put("icon", "media/user.png");
            user.put("promotion_total", 0);
            user.put("account", new JSONObject());
            return userInfo(s, s.insert("users", user));
        });
        s.route("api/user/info", true, r -> userInfo(s, r.user));
        s.route("api/message/unread", true, r -> {
            int count = 0;
            for (JSONObject message : s.where("messages", "user", r.user.get("id"))) {
                if (!message.getBooleanValue("read")) {
                    count++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("count", count);
            return data;
        });
    }

    /** The user as the app's UserInfo reads it, with the counts computed from the state. */
    static JSONObject userInfo(ApiServer s, JSONObject user) {
        int[] counts = new int[3];
        for (JSONObject collection : s.where("collections", "user", user.get("id"))) {
            counts[collection.getIntValue("type")]++;
        }
        JSONObject member = new JSONObject(true);
        member.put("icon", user.getString("icon"));
        member.put("level_text", s.find("memberlevels", user.get("level"), "没有这个会员等级").getString("name"));
        member.put("vip_expire_date", user.getString("vip_expire_date"));
        JSONObject info = new JSONObject(true);
        info.put("user_id", user.get("id"));
        info.put("token", user.get("token"));
        info.put("name", user.get("name"));
        info.put("mobile", user.get("mobile"));
        info.put("video_collected_count", counts[0]);
        info.put("product_collected_count", counts[1]);
        info.put("teacher_collected_count", counts[2]);
        info.put("balance", user.get("balance"));
        info.put("member", member);
        return info;
    }
}
