/*
 * Holds the relative server paths that the screens hand to MyApplication.buildUrl or buildUserUrl,
 * which put apiBaseUrl in front, so no path starts with a slash. Paths with %s are templates:
 * callers run String.format with an id first and then build the URL, as MallDetailActivity does
 * with PRODUCT_DETAIL. The three int constants are not paths but values of a type field. Every
 * member is a compile-time constant, so nothing here holds state.
 */
package cm.hetao.chenshi;

/**
 * Paths of the API server, relative to MyApplication.apiBaseUrl. Patterns with %s are filled
 * with String.format before buildUrl / buildUserUrl.
 */
public class ApiPaths {
    // 用户
    public static final String LOGIN = "api/user/login";
    /**
     * Register and login are sent through buildUrl without user parameters, since no user id or
     * token exists yet at that point.
     */
    public static final String REGISTER = "api/user/register";
    public static final String USER_INFO = "api/user/info";

    // 选项、分类、课程、视频
    public static final String OPTION_LIST_FORMAT = "api/option/%s";
    public static final String SCREEN_URL = "api/category";
    public static final String COURSE_LIST_FORMAT = "api/course/%s";
    public static final String MY_COURSES = "api/course/mine/count";
    public static final String SEARCH_COURSE = "api/course/search";
    public static final String VIDEO_DETAIL = "api/video/%s";
    /**
     * The id sits in the middle of the path, so it must be formatted in before any query string is
     * added. For example, id 12 gives "api/video/12/related", and buildUserUrl then appends
     * ?user_id=…&token=….
     */
    public static final String VIDEO_RELATED = "api/video/%s/related";
    public static final String ADVERT_VIDEO = "api/advert";
    public static final String videoListUrl = "api/video/mine";
    public static final String TEACHER_DETAIL = "api/teacher/%s";
    public static final String EDUCATION_LIST = "api/education/list";
    public static final String EDUCATION_DETAIL = "api/education/detail";

    /** VideoDetailInfo.type 的取值 */
    public static final int TYPE_CHAPTER = 0;
    public static final int TYPE_FEATURED = 1;
    public static final int TYPE_SUBJECT = 2;

    // 收藏、足迹、打赏
    public static final String COLLECT_ADD = "api/collect/add";
    public static final String COLLECT_DELETE = "api/collect/delete";
    public static final String collectionListUrl = "api/collect/list";
    public static final String MY_FOOTPRINT = "api/footprint/list";
    public static final String MY_REWARDS = "api/reward/list";

    // 商城
    public static final String PRODUCT_DETAIL = "api/product/%s";
    public static final String TROLLEY_LIST = "api/trolley/list";
    public static final String TROLLEY_DELETE = "api/trolley/delete";
    public static final String TROLLEY_CLEAR = "api/trolley/clear";
    public static final String SHIPPING_ADDRESS_LIST = "api/address/list";
    public static final String SHIPPING_ADDRESS_ADD = "api/address/add";
    public static final String SHIPPING_ADDRESS_EDIT = "api/address/edit";
    public static final String SHIPPING_ADDRESS_DELETE = "api/address/delete";

    // 订单、支付
    public static final String ORDER_SUBMIT = "api/order/goods";
    public static final String VIDEO_ORDER = "api/order/video";
    public static final String REWARD_ORDER = "api/order/reward";
    public static final String VIP_ORDER = "api/order/vip";
    public static final String RECHARGE_ORDER = "api/order/recharge";
    public static final String ORDER_DYNAMIC_LIST = "api/order/list";
    public static final String ORDER_DETAIL = "api/order/%s";
    public static final String SUBMIT_COMMENT = "api/order/comment";
    public static final String BALANCE_PAY = "api/pay/balance";
    public static final String ALIPAY_PAY = "api/pay/alipay";
    public static final String WECHAT_PAY = "api/pay/wechat";

    // 消息、资讯
    public static final String messageListUrl = "api/message/list";
    public static final String unreadCountUrl = "api/message/unread";
    /**
     * With buildUserUrl, formatting id 7 gives "api/message/7/read?user_id=…&token=…", because the
     * builder picks ? when the path has no query yet.
     */
    public static final String markReadUrl = "api/message/%s/read";
    public static final String journalismListUrl = "api/news/list";
    public static final String newsDetailUrl = "api/news/%s";

    // 余额、提现、推广、设置
    public static final String ACCOUNT_INFO_PATH = "api/account/info";
    public static final String ACCOUNT_EDIT = "api/account/edit";
    public static final String WITHDRAW_LIST = "api/withdraw/list";
    public static final String WITHDRAW = "api/withdraw/add";
    public static final String PROMOTION_LIST = "api/promotion/list";
    public static final String promotionUrl = "api/promotion/page";
    public static final String FEEDBACK = "api/feedback";
    public static final String VERSION_URL = "api/version";
}
