// Part of the stand-in API server: courses, videos, teachers, early education, collections and footprints.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import apiserver.ApiServer.Refusal;
import apiserver.ApiServer.Request;

import static apiserver.OrderRoutes.TYPE_QUESTION;
import static apiserver.OrderRoutes.TYPE_REWARD;
import static apiserver.OrderRoutes.TYPE_VIDEO;

/**
 * Grade and subject options, categories, course lists and search, video detail (records a
 * footprint), related chapters, the advert, my videos, teacher detail, early-education articles,
 * collections, footprints, and the video and reward orders (created unpaid; OrderRoutes pays them).
 */
class CourseRoutes {
    /** Collection and footprint types: 0 videos, 1 products, 2 teachers. */
    private static final String[] OBJECT_KINDS = {"videos", "products", "teachers"};

    static void register(final ApiServer s) {
        // memberlevel belongs to OrderRoutes
        s.route("api/option/(grade|subject)", false, r -> s.list(r.group(1) + "s"));
        s.route("api/category", false, r -> {
            if (r.get("id").isEmpty()) {
                List<JSONObject> categories = new ArrayList<>();
                for (JSONObject category : s.list("categories")) {
                    JSONObject row = new JSONObject(true);
                    row.put("id", category.get("id"));
                    row.put("name", category.get("name"));
                    categories.add(row);
                }
                return categories;
            }
            List<JSONObject> grades = new ArrayList<>();
            for (Object grade : s.find("categories", r.get("id"), "没有这个分类").getJSONArray("grades")) {
                grades.add(s.find("grades", grade, "没有这个年级"));
            }
            return grades;
        });

        // 课程列表（精选、预习、同步按 videos.kind，mine 为用户买下的视频）、搜索
        s.route("api/course/mine/count", true, r -> {
            JSONObject data = new JSONObject();
            data.put("count", bought(s, r.user, TYPE_VIDEO).size());
            return data;
        });
        s.route("api/course/search", false, r -> {
            String keyword = r.get("keyword").trim();
            if (keyword.isEmpty()) {
                throw new Refusal("请输入有效的视频名称");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject video : newestFirst(s.list("videos"))) {
                if (video.getString("title").contains(keyword)) {
                    rows.add(course(s, video));
                }
            }
            return ApiServer.page(rows, r);
        });
        s.route("api/course/(\\w+)", false, r -> {
            List<JSONObject> videos;
            if ("mine".equals(r.group(1))) {
                if (r.user == null) {
                    throw new Refusal(2, "认证信息无效");
                }
                videos = bought(s, r.user, TYPE_VIDEO);
            } else {
                videos = s.where("videos", "kind", r.group(1));
                if (videos.isEmpty()) {
                    throw new Refusal("没有这类课程");
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject video : newestFirst(videos)) {
                if (r.get("grade").isEmpty() || r.get("grade").equals(video.getString("grade"))) {
                    rows.add(course(s, video));
                }
            }
            return ApiServer.page(rows, r);
        });

        // 视频：我的视频（按订单类型 0、3、2），详情，相关章节，广告
        s.route("api/video/mine", true, r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject video : bought(s, r.user, r.getInt("type", 0))) {
                JSONObject row = new JSONObject(true);
                row.put("id", video.get("id"));
                row.put("volume_text", video.get("volume_text"));
                row.put("create_time", video.get("create_time"));
                row.put("thumb", address(s, video.getString("thumb")));
                rows.add(row);
            }
            return ApiServer.page(rows, r);
        });
        s.route("api/video/([^/]+)", false, r -> {
            JSONObject video = s.find("videos", r.group(1), "视频不存在");
            if (r.user != null) {
                recordFootprint(s, r.user, video);
            }
            return detail(s, r.user, video);
        });
        s.route("api/video/([^/]+)/related", false, r -> {
            JSONObject video = s.find("videos", r.group(1), "视频不存在");
            Map<Integer, JSONObject> chapters = new TreeMap<>();
            for (JSONObject other : s.list("videos")) {
                if (sameVolume(video, other)) {
                    JSONObject chapter = chapters.computeIfAbsent(other.getIntValue("chapter"), k -> {
                        JSONObject row = new JSONObject(true);
                        row.put("chapter", other.get("chapter_text"));
                        row.put("video_list", new JSONArray());
                        return row;
                    });
                    chapter.getJSONArray("video_list").add(course(s, other));
                }
            }
            return new ArrayList<>(chapters.values());
        });
        s.route("api/advert", false, r -> {
            JSONObject advert = s.db.getJSONObject("advert");
            if (advert == null) {
                return null;
            }
            JSONObject data = new JSONObject(true);
            data.putAll(advert);
            data.put("sts", sts());
            return data;
        });

        // 名师详情：视频和留言
        s.route("api/teacher/([^/]+)", false, r -> {
            JSONObject teacher = s.find("teachers", r.group(1), "没有这位老师");
            JSONObject data = new JSONObject(true);
            data.put("photo", teacher.get("photo"));
            data.put("name", teacher.get("name"));
            data.put("gender", teacher.get("gender"));
            data.put("stars", teacher.get("stars"));
            List<JSONObject> videos = new ArrayList<>();
            for (JSONObject video : newestFirst(s.where("videos", "teacher", teacher.get("id")))) {
                videos.add(detail(s, r.user, video));
            }
            data.put("videos", videos);
            data.put("comments", comments(s, teacher));
            return data;
        });

        // 早教知识
        s.route("api/education/list", false, r -> {
            List<String> titles = new ArrayList<>();
            for (JSONObject education : s.list("educations")) {
                titles.add(education.getString("title"));
            }
            return titles;
        });
        s.route("api/education/detail", false, r -> {
            List<JSONObject> rows = s.where("educations", "title", r.get("title"));
            if (rows.isEmpty()) {
                throw new Refusal("文章不存在");
            }
            return rows.get(0);
        });

        // 收藏、足迹
        s.route("api/collect/add", true, r -> {
            int type = r.getInt("type", -1);
            if (type < 0 || type >= OBJECT_KINDS.length) {
                throw new Refusal("收藏类型不对");
            }
            JSONObject object = s.find(OBJECT_KINDS[type], r.get("object"), "收藏的对象不存在");
            if (collectionOf(s, r.user, type, object.get("id")) != null) {
                throw new Refusal("已经收藏过了");
            }
            JSONObject collection = new JSONObject(true);
            collection.put("user", r.user.get("id"));
            collection.put("type", type);
            collection.put("object", object.get("id"));
            JSONObject data = new JSONObject();
            data.put("id", s.insert("collections", collection).get("id"));
            return data;
        });
        s.route("api/collect/delete", true, r -> {
            JSONObject collection = s.find("collections", r.get("id"), "收藏不存在");
            if (!String.valueOf(collection.get("user")).equals(String.valueOf(r.user.get("id")))) {
                throw new Refusal("收藏不存在");
            }
            s.delete("collections", collection);
            return null;
        });
        s.route("api/collect/list", true, r -> objectRows(s, r, "collections", Comparator.comparing(
                (JSONObject row) -> row.getIntValue("id")).reversed()));
        s.route("api/footprint/list", true, r -> objectRows(s, r, "footprints", Comparator.comparing(
                (JSONObject row) -> row.getString("create_time")).thenComparing(row -> row.getIntValue("id")).reversed()));

        // 视频订单（按册购买）和鼓励订单：未支付，由支付接口付款
        s.route("api/order/video", true, r -> {
            List<JSONObject> volume = new ArrayList<>();
            for (JSONObject video : s.where("videos", "type", 0)) {
                if (video.getString("grade").equals(r.get("grade")) && video.getString("subject").equals(r.get("subject"))
                        && video.getString("press").equals(r.get("press")) && video.getString("volume").equals(r.get("volume"))) {
                    volume.add(video);
                }
            }
            if (volume.isEmpty()) {
                throw new Refusal("没有这一册视频");
            }
            JSONObject first = volume.get(0);
            JSONObject detail = new JSONObject(true);
            detail.put("image", first.get("thumb"));
            detail.put("video", videoRef(first));
            detail.put("title", first.getString("subject_text") + first.getString("volume_text"));
            for (String field : new String[]{"grade", "subject", "press", "volume"}) {
                detail.put(field, first.get(field));
            }
            return OrderRoutes.created(OrderRoutes.newOrder(s, r.user, TYPE_VIDEO, "视频购买", first.getDoubleValue("volume_discount_price"), detail));
        });
        s.route("api/order/reward", true, r -> {
            JSONObject video = s.find("videos", r.get("video"), "视频不存在");
            double fee = Math.round(r.getDouble("total_fee") * 100) / 100.0;
            if (fee <= 0) {
                throw new Refusal("请输入正确的鼓励金额");
            }
            JSONObject teacher = s.find("teachers", video.get("teacher"), "没有这位老师");
            JSONObject detail = new JSONObject(true);
            detail.put("image", teacher.get("photo"));
            detail.put("video", videoRef(video));
            detail.put("title", video.get("title"));
            detail.put("teacher", teacher.get("id"));
            detail.put("teacher_text", teacher.get("name"));
            return OrderRoutes.created(OrderRoutes.newOrder(s, r.user, TYPE_REWARD, "鼓励", fee, detail));
        });
    }

    /** An address the app loads as is (the seed keeps paths relative to the server's root). */
    private static String address(ApiServer s, String path) {
        return "http://127.0.0.1:" + s.getPort() + "/" + path;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> videos) {
        List<JSONObject> sorted = new ArrayList<>(videos);
        sorted.sort(Comparator.comparing((JSONObject video) -> video.getString("public_time"))
                .thenComparing(video -> video.getIntValue("id")).reversed());
        return sorted;
    }

    /** A row of a course list: CourseInfo (thumb as an address) and Course2Info (image as a path) alike. */
    private static JSONObject course(ApiServer s, JSONObject video) {
        JSONObject row = new JSONObject(true);
        row.put("id", video.get("id"));
        row.put("type", video.get("type"));
        row.put("title", video.get("title"));
        row.put("thumb", address(s, video.getString("thumb")));
        row.put("image", video.get("thumb"));
        row.put("volume_text", video.get("volume_text"));
        row.put("featured_category_text", video.get("featured_category_text"));
        row.put("public_time", video.get("public_time"));
        return row;
    }

    private static boolean sameVolume(JSONObject video, JSONObject other) {
        for (String field : new String[]{"grade", "subject", "press", "volume"}) {
            if (!String.valueOf(video.get(field)).equals(String.valueOf(other.get(field)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The videos the user's paid orders of this type give: the order's video, and for a video
     * order (type 0) every video of the volume it bought.
     */
    private static List<JSONObject> bought(ApiServer s, JSONObject user, int type) {
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject order : s.where("orders", "user", user.get("id"))) {
            JSONObject detail = order.getJSONObject("detail");
            if (order.getIntValue("type") != type || order.getIntValue("status") != 1 || detail == null) {
                continue;
            }
            JSONObject ref = detail.getJSONObject("video");
            for (JSONObject video : s.list("videos")) {
                boolean given = ref != null && String.valueOf(ref.get("id")).equals(String.valueOf(video.get("id")))
                        || type == TYPE_VIDEO && detail.containsKey("volume") && sameVolume(detail, video);
                if (given && !videos.contains(video)) {
                    videos.add(video);
                }
            }
        }
        return videos;
    }

    /** A member level at least the video's, or a paid video order that gives it. */
    private static boolean playable(ApiServer s, JSONObject user, JSONObject video) {
        int level = user == null ? 0 : user.getIntValue("level");
        return level >= video.getIntValue("level") || user != null && bought(s, user, TYPE_VIDEO).contains(video);
    }

    /** VideoDetailInfo: the video with playable, the user's collection id and the teacher. */
    private static JSONObject detail(ApiServer s, JSONObject user, JSONObject video) {
        JSONObject data = new JSONObject(true);
        data.putAll(video);
        data.put("thumb", address(s, video.getString("thumb")));
        data.put("playable", playable(s, user, video));
        JSONObject collection = user == null ? null : collectionOf(s, user, 0, video.get("id"));
        data.put("collected", collection == null ? 0 : collection.get("id"));
        JSONObject teacher = s.find("teachers", video.get("teacher"), "没有这位老师");
        JSONObject bean = new JSONObject(true);
        bean.put("teacher_id", String.valueOf(teacher.get("id")));
        bean.put("name", teacher.get("name"));
        bean.put("photo", teacher.get("photo"));
        bean.put("stars", teacher.get("stars"));
        data.put("teacher", bean);
        data.put("sts", sts());
        return data;
    }

    /** Temporary play credentials, new with every advert and video detail (the app holds no key). */
    private static JSONObject sts() {
        // These credentials are random tokens made here, not ones issued by a token service, so no
        // real storage or player service would accept them.
        JSONObject sts = new JSONObject(true);
        sts.put("access_key_id", "STS." + ApiServer.newToken());
        sts.put("access_key_secret", ApiServer.newToken());
        sts.put("security_token", ApiServer.newToken());
        return sts;
    }

    /** The newest footprint of a video replaces an older one. */
    private static void recordFootprint(ApiServer s, JSONObject user, JSONObject video) {
        for (JSONObject footprint : s.where("footprints", "user", user.get("id"))) {
            if (footprint.getIntValue("type") == 0 && String.valueOf(footprint.get("object")).equals(String.valueOf(video.get("id")))) {
                s.delete("footprints", footprint);
            }
        }
        JSONObject footprint = new JSONObject(true);
        footprint.put("user", user.get("id"));
        footprint.put("type", 0);
        footprint.put("object", video.get("id"));
        footprint.put("create_time", ApiServer.now());
        s.insert("footprints", footprint);
    }

    private static JSONObject collectionOf(ApiServer s, JSONObject user, int type, Object object) {
        for (JSONObject collection : s.where("collections", "user", user.get("id"))) {
            if (collection.getIntValue("type") == type && String.valueOf(collection.get("object")).equals(String.valueOf(object))) {
                return collection;
            }
        }
        return null;
    }

    /** CollectionInfo rows (collections or footprints) of the user, of one type, a page of them. */
    private static List<JSONObject> objectRows(ApiServer s, Request r, String kind, Comparator<JSONObject> order) {
        int type = r.getInt("type", 0);
        if (type < 0 || type >= OBJECT_KINDS.length) {
            throw new Refusal("类型不对");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : s.where(kind, "user", r.user.get("id"))) {
            if (row.getIntValue("type") == type) {
                rows.add(row);
            }
        }
        rows.sort(order);
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject row : ApiServer.page(rows, r)) {
            JSONObject object = s.find(OBJECT_KINDS[type], row.get("object"), "对象不存在");
            JSONObject bean = new JSONObject(true);
            bean.put("id", object.get("id"));
            if (type == 0) {
                bean.put("name", object.get("title"));
                bean.put("images", new JSONArray(List.of(object.get("thumb"))));
                bean.put("guide_price", object.get("volume_discount_price"));
            } else if (type == 1) {
                bean.put("name", object.get("name"));
                bean.put("images", object.get("images"));
                bean.put("guide_price", object.get("guide_price"));
            } else {
                bean.put("name", object.get("name"));
                bean.put("images", new JSONArray(List.of(object.get("photo"))));
            }
            JSONObject info = new JSONObject(true);
            info.put("id", row.get("id"));
            info.put("object", bean);
            page.add(info);
        }
        return page;
    }

    /**
     * The teacher's comments (TeacherDetailVideoinfo): the seeded ones and those of the question
     * orders (type 3) about the teacher that carry a comment.
     */
    private static List<JSONObject> comments(ApiServer s, JSONObject teacher) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : s.where("comments", "teacher", teacher.get("id"))) {
            comments.add(comment(s, comment.get("id"), comment.get("user"), comment.getString("type_text"),
                    comment.get("stars"), comment.get("content"), comment.get("create_time")));
        }
        for (JSONObject order : s.where("orders", "type", TYPE_QUESTION)) {
            JSONObject detail = order.getJSONObject("detail");
            if (String.valueOf(detail.get("teacher")).equals(String.valueOf(teacher.get("id")))
                    && detail.get("comment_stars") != null && !"".equals(detail.get("comment_stars"))) {
                comments.add(comment(s, order.get("id"), order.get("user"), order.getString("type_text"),
                        detail.get("comment_stars"), detail.get("comment_content"), order.get("pay_time")));
            }
        }
        return comments;
    }

    private static JSONObject comment(ApiServer s, Object id, Object user, String typeText, Object stars,
                                      Object content, Object time) {
        JSONObject row = new JSONObject(true);
        row.put("id", id);
        row.put("type_text", typeText);
        row.put("create_user_text", s.find("users", user, "用户不存在").get("mobile"));
        row.put("stars", stars);
        row.put("content", content);
        row.put("create_time", time);
        return row;
    }

    private static JSONObject videoRef(JSONObject video) {
        JSONObject ref = new JSONObject(true);
        ref.put("id", video.get("id"));
        ref.put("thumb", video.get("thumb"));
        return ref;
    }
}
