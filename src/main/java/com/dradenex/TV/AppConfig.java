/*
 * Builds the client's server addresses and holds the server-sent settings. Every address is string
 * concatenation on one API base kept in private SharedPreferences, which readApiUrl returns with a
 * trailing '/'. initConfig puts that base in a static slot, constructs an instance whose field
 * initialisers read the slot in declaration order, restores the default slot, then overwrites the
 * reply-driven fields through apply. The four public static addresses are rewritten by each
 * initConfig call, so they follow the most recent call rather than any particular instance. apiUrl
 * and every endpoint are final, so after saveApiUrl only a new initConfig call produces addresses
 * on the new base.
 */
package com.dradenex.TV;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradenex.TV.bean.ConfigBean;

/**
 * The app's configuration: every server address, built from ONE API base address (apiUrl) that a
 * setting holds (readApiUrl / saveApiUrl), plus the values of the server's config reply
 * (ConfigBean). Each endpoint is apiUrl + a path named after the field, one line each below.
 */
public class AppConfig {
    /**
     * Name of the private preferences file, opened only through prefs().
     */
    private static final String SP_NAME = "app_config";
    /**
     * saveApiUrl stores the base under this key exactly as given; the trailing slash is added by
     * readApiUrl when it reads the value back.
     */
    private static final String KEY_API_URL = "api_url";
    /** Where the API is when nothing has been set: the server stand-in's usual address. */
    public static final String DEFAULT_API_URL = "http://127.0.0.1:8092/";

    // Addresses that callers read statically; they follow the API base of the last config built.
    public static String DEFAULT_ACTIVE_COVER_URL = DEFAULT_API_URL + "res/default_active_cover.png";
    /**
     * These static values are first built from DEFAULT_API_URL and then reassigned by each
     * initConfig call; code that copied one into its own variable earlier keeps the old string.
     */
    public static String DEFAULT_LOGO_URL = DEFAULT_API_URL + "res/logo.png";
    public static String MALL_OFFICIAL = DEFAULT_API_URL + "mall";
    public static String OFFICIAL_URL = DEFAULT_API_URL + "official/";

    // the base the next instance is built on (fields below are initialised from it in order)
    private static String sBuildingApiUrl = DEFAULT_API_URL;

    /**
     * Captured once per construction from sBuildingApiUrl. Java runs instance field initialisers
     * top to bottom, so this line must stay above every field that uses apiUrl or api(); below
     * them those fields would read null and become strings starting with "null". On the default
     * base, USER_LOGIN becomes DEFAULT_API_URL followed by "user/login".
     */
    public final String apiUrl = sBuildingApiUrl;

    // values of the config reply (ConfigBean), with working defaults
    public String uploadUrl = apiUrl + "upload/";
    /**
     * apply replaces these defaults only with non-empty reply values, adding a trailing slash if
     * missing, so a reply value "files" is stored as "files/".
     */
    public String downloadUrl = apiUrl + "download/";
    /**
     * Separate from downloadUrl, so a reply that changes only one of the two leaves the other on
     * its apiUrl default.
     */
    public String downloadAvatarUrl = apiUrl + "avatar/";
    /**
     * Derived from the default uploadUrl at construction, giving apiUrl + "upload/file". apply
     * recomputes this and AVATAR_UPLOAD_URL whenever it replaces uploadUrl, so both stay on the
     * same upload base.
     */
    public String UPLOAD_URL = uploadUrl + "file";
    public String AVATAR_UPLOAD_URL = uploadUrl + "avatar";
    /**
     * apply never touches the two share prefixes, so they always stay on this instance's API base.
     */
    public String SHARE_BBS = apiUrl + "share/bbs/";
    public String SHARE_RESOURCE = apiUrl + "share/resource/";
    /**
     * website, privacyPolicyPrefix and androidAppUrl are replaced by non-empty reply values
     * exactly as sent, with none of the slash handling the upload and download bases get.
     */
    public String website = apiUrl + "website";
    public String privacyPolicyPrefix = apiUrl + "privacy/";
    /**
     * Built from apiUrl, not from downloadUrl, so a reply that moves downloadUrl leaves this
     * address where it was unless the reply also sets androidAppUrl.
     */
    public String androidAppUrl = apiUrl + "download/app.apk";
    /**
     * Kept as a string; apply copies a non-empty reply value unchanged, and "0" remains when the
     * reply has none.
     */
    public String androidVersion = "0";
    /**
     * Unlike the address fields, these two accept an empty string from the reply; only a null
     * value keeps the empty default.
     */
    public String companyName = "";
    public String copyright = "";
    /**
     * apply reassigns this on every call, so once a reply is applied it alone decides the value;
     * it becomes true only when the reply holds exactly 1.
     */
    public boolean enableGoogleFcm = false;

    // ---- endpoints: FIELD = api("path"); // method the callers use ----
    public final String ACTIVITYDETAILINFO = api("activitydetailinfo");                                     // GET
    public final String ACTIVIYT_BILL_INFO = api("activiyt/bill/info");                                     // GET
    public final String ACTIVIYTINFO = api("activiytinfo");                                                 // GET
    public final String ACTIVIYTTJOIN = api("activiyttjoin");                                               // GET
    public final String ADD_CORPORATE_STYLE = api("add/corporate/style");                                   // POST
    public final String ADD_FRIENDS = api("add/friends");                                                   // GET
    public final String ADDRESSBOOK_UPLOAD = api("addressbook/upload");                                     // POST
    public final String BBS_ADD_BBS_FORWARD = api("bbs/add/bbs/forward");                                   // GET
    public final String BBS_ADD_LIKE = api("bbs/add/like");                                                 // POST
    public final String BBS_BARTYPE = api("bbs/bartype");                                                   // GET|POST
    public final String BBS_COLLETION_SHOW_BAR = api("bbs/colletion/show/bar");                             // GET|POST
    public final String BBS_COMMENT_ADD = api("bbs/comment/add");                                           // GET
    public final String BBS_COMMENT_DELETE = api("bbs/comment/delete");                                     // GET
    public final String BBS_COMMENT_LIKE = api("bbs/comment/like");                                         // GET
    public final String BBS_COMMENT_LIST = api("bbs/comment/list");                                         // GET
    public final String BBS_COMMENT_UNLIKE = api("bbs/comment/unlike");                                     // GET
    public final String BBS_DELETE = api("bbs/delete");                                                     // GET
    public final String BBS_DROP_REPLY = api("bbs/drop/reply");                                             // GET
    public final String BBS_LIST = api("bbs/list");                                                         // GET|POST
    public final String BBS_ONE_LIST = api("bbs/one/list");                                                 // GET
    public final String BBS_PUBLISH = api("bbs/publish");                                                   // GET
    public final String BBS_READ = api("bbs/read");                                                         // GET
    public final String BBS_REMOVE_LIKE = api("bbs/remove/like");                                           // POST
    public final String BBS_REPLY_COMMENT = api("bbs/reply/comment");                                       // GET
    public final String BBS_SET_COMMENT = api("bbs/set/comment");                                           // GET
    public final String BBS_SET_PRIVATE = api("bbs/set/private");                                           // GET
    public final String CARTOON_LOGO_LIST = api("cartoon/logo/list");                                       // POST
    public final String CIRCLE_MSG_ADDATTENTION = api("circle/msg/addattention");                           // POST
    public final String CIRCLE_MSG_DELETE = api("circle/msg/delete");                                       // GET
    public final String CIRCLE_MSG_GETFOLLOWORFANSLIST = api("circle/msg/getfolloworfanslist");             // GET
    public final String CIRCLE_MSG_ISEXISTATTENTION = api("circle/msg/isexistattention");                   // POST
    public final String CIRCLE_MSG_TAKETHEPASS = api("circle/msg/takethepass");                             // POST
    public final String CIRCLE_SET_COMMENT = api("circle/set/comment");                                     // GET
    public final String CIRCLE_SET_PRIVATE = api("circle/set/private");                                     // GET
    public final String COLLECT_VIDEO = api("collect/video");                                               // POST
    public final String Collection_ADD = api("collection/add");                                             // GET|POST
    public final String Collection_LIST = api("collection/list");                                           // GET
    public final String Collection_LIST_OTHER = api("collection/list/other");                               // GET
    public final String COLLECTION_LIST_SAVE = api("collection/list/save");                                 // GET
    public final String COLLECTIONFILE = api("collectionfile");                                             // GET
    public final String COLLECTIONFILEV2 = api("collectionfile/v2");                                        // GET
    public final String COMMUNITMYGROUP = api("communitmygroup");                                           // GET
    public final String COMMUNITY_DELETE_MEMORANDUM = api("community/delete/memorandum");                   // GET
    public final String COMMUNITY_MEMORANDUM = api("community/memorandum");                                 // GET
    public final String COMMUNITY_QUERY_MEMORANDUM = api("community/query/memorandum");                     // POST
    public final String COMMUNITY_UPDATE_MEMORANDUM = api("community/update/memorandum");                   // GET
    public final String COMMUNITYHOME = api("communityhome");                                               // GET
    /**
     * The same string readConfigUrl returns for the same stored base; readConfigUrl computes it
     * without an instance, so the reply's address is known before any AppConfig is built.
     */
    public final String CONFIG = api("config");                                                             // GET
    public final String CONSUMERECORD_GET_2 = api("consumerecord/get/2");                                   // GET
    public final String CREATE_LIVE_ROOM = api("create/live/room");                                         // GET
    public final String CREATE_SOLITAIRE = api("create/solitaire");                                         // POST
    public final String CREATESUBGROUP = api("createsubgroup");                                             // POST
    public final String DELETE_FOLDER = api("delete/folder");                                               // GET
    public final String DELETE_FOLDER_V2 = api("delete/folder/v2");                                         // GET
    public final String DELETE_MY_ACTIVITY = api("delete/my/activity");                                     // POST
    public final String DELETE_SAYHELLO = api("delete/sayhello");                                           // GET
    public final String DELETEUSERFOLDER = api("deleteuserfolder");                                         // GET
    public final String DELETEUSERGROUPSHARE = api("deleteusergroupshare");                                 // GET
    public final String DIAMOND_RECHARGE_DIAMOND_V1 = api("diamond/recharge/diamond/v1");                   // GET
    public final String DIAMOND_USER_DIAMOND_LOG = api("diamond/user/diamond/log");                         // POST
    public final String DIAMOND_USER_INCOME_OR_SEND_STATIS = api("diamond/user/income/or/send/statis");     // POST
    public final String DIAMOND_WITHDRAW_DIAMOND = api("diamond/withdraw/diamond");                         // POST
    public final String DROPMOVEMENTINFO = api("dropmovementinfo");                                         // GET
    public final String DZH_SAYHELLO = api("dzh/sayhello");                                                 // GET
    public final String DZH_SAYHELLO_PERSON = api("dzh/sayhello/person");                                   // GET
    public final String EDIT_COMMUNITY_TYPE = api("edit/community/type");                                   // GET
    public final String EMPTY_SERVER_MESSAGE = api("empty/server/message");                                 // GET
    public final String FOLLOWLIST = api("followlist");                                                     // GET
    public final String FOLLOWMEMBER = api("followmember");                                                 // GET
    public final String FRIEND_STATUS = api("friend/status");                                               // GET
    public final String FRIENDS_ATTENTION_ADD = api("friends/attention/add");                               // GET
    public final String FRIENDS_BLACKLIST_ADD = api("friends/blacklist/add");                               // GET
    public final String FRIENDS_DELETE = api("friends/delete");                                             // GET
    public final String GENERATE_INVITE_CODE = api("generate/invite/code");                                 // GET
    public final String GET_APPLICATION_AMOUNT = api("get/application/amount");                             // GET
    public final String GET_APPROVE_OFF_GROUP = api("get/approve/off/group");                               // GET
    public final String GET_BANNER = api("get/banner");                                                     // GET
    public final String GET_COMMUNITY_CLASSIFY = api("get/community/classify");                             // GET|POST
    public final String GET_CORPORATE_STYLE = api("get/corporate/style");                                   // GET
    public final String GET_CURRENT_TIME = api("get/current/time");                                         // GET
    public final String GET_FUNCTIONMODEL = api("get/functionmodel");                                       // GET
    public final String GET_GROUP_BY_COMMUNITY_CLASSIFY = api("get/group/by/community/classify");           // GET|POST
    public final String GET_HOTSPOTISSUES = api("get/hotspotissues");                                       // GET
    public final String GET_INTERCEPT_KEYWORD = api("get/intercept/keyword");                               // POST
    public final String GET_INVITE_INFO = api("get/invite/info");                                           // GET
    public final String GET_LATEST_CIRCLE_INFO = api("get/latest/circle/info");                             // GET
    public final String GET_LIVE_PERMISSION_BYUSER = api("get/live/permission/byuser");                     // GET
    public final String GET_LIVE_RECHARGE_ACTIVE = api("get/live/recharge/active");                         // GET
    public final String GET_LIVE_ROOM_LIST = api("get/live/room/list");                                     // GET
    /**
     * The field name has a "GET_" prefix that its path "music/list" does not.
     */
    public final String GET_MUSIC_LIST = api("music/list");                                                 // GET
    public final String GET_RANKING_LIST_STATISTICS = api("get/ranking/list/statistics");                   // POST
    public final String GET_TRILL_LIST = api("get/trill/list");                                             // GET
    public final String GET_VIDEO_TYPE = api("get/video/type");                                             // GET
    public final String GETALLACTI_MY = api("getallacti/my");                                               // GET
    public final String GETALLACTI_MY_BILL = api("getallacti/my/bill");                                     // GET
    public final String GETALLACTI_MY_LAUNCH = api("getallacti/my/launch");                                 // GET
    public final String GETALLACTIVITYLIST_V2 = api("getallactivitylist/v2");                               // GET
    public final String GETCHATFILE = api("getchatfile");                                                   // GET
    public final String GETGROUPSHAREALBUM = api("getgroupsharealbum");                                     // GET
    public final String GETGROUPSHAREALBUMV2 = api("getgroupsharealbum/v2");                                // GET
    public final String GETGROUPSHAREV2 = api("getgroupshare/v2");                                          // GET
    public final String GETMOVENTINFO = api("getmoventinfo");                                               // GET
    public final String GROUP_ACTIVITY_DELETE = api("group/activity/delete");                               // GET
    public final String GROUP_ACTIVITY_JOIN = api("group/activity/join");                                   // POST
    public final String GROUP_ACTIVITY_LIST = api("group/activity/list");                                   // GET
    public final String GROUP_ACTIVITY_PUBLISH = api("group/activity/publish");                             // POST
    public final String GROUP_ACTIVITY_SYN_FORWARD = api("group/activity/syn/forward");                     // POST
    public final String GROUP_ACTIVITY_USERS = api("group/activity/users");                                 // GET
    public final String GROUP_BANNED_UPDATE = api("group/banned/update");                                   // GET
    public final String GROUP_CHARGE_SETTING = api("group/charge/setting");                                 // POST
    public final String GROUP_COMMUNITY_ROOMS = api("group/community/rooms");                               // GET
    public final String GROUP_CUSTOMER_SERVICE = api("group/customer/service");                             // GET
    public final String GROUP_CUSTOMER_SERVICE_PWD = api("group/customer/service/pwd");                     // POST
    public final String GROUP_CUSTOMER_SERVICE_RECORD_USER = api("group/customer/service/record/user");     // GET
    public final String GROUP_CUSTOMER_SERVICE_SALE = api("group/customer/service/sale");                   // GET
    public final String GROUP_NOTICE_DELETE = api("group/notice/delete");                                   // GET
    public final String GROUP_OFFICIAL_ROOMS = api("group/official/rooms");                                 // GET
    public final String GROUP_OFFICIAL_TOTAL = api("group/official/total");                                 // GET
    public final String GROUP_SEARCH = api("group/search");                                                 // GET
    public final String GROUP_SEARCH_ALL = api("group/search/all");                                         // GET
    public final String GROUP_SHARE_DELETE = api("group/share/delete");                                     // GET
    public final String GROUP_SHARE_LIST = api("group/share/list");                                         // GET
    public final String GROUPALBUM = api("groupalbum");                                                     // GET
    public final String GROUPALBUMV2 = api("groupalbum/v2");                                                // GET
    public final String GROUPMOVENT = api("groupmovent");                                                   // GET
    public final String GROUPOFSUBJECT = api("groupofsubject");                                             // GET
    public final String JOIN_LIVE_ROOM = api("join/live/room");                                             // GET
    public final String JOIN_SOLITAIRE = api("join/solitaire");                                             // POST
    public final String JOINPAYGOUP = api("joinpaygoup");                                                   // GET
    public final String LIVE_GET_LIVEROOM = api("live/get/liveroom");                                       // GET
    public final String LIVE_ROOM_UPDATE = api("live/room/update");                                         // GET
    public final String LIVEROOM_LIVE_CENTER_INFO = api("liveroom/live/center/info");                       // POST
    public final String MSG_COMMENT_ADD = api("msg/comment/add");                                           // POST
    public final String MSG_COMMENT_LIST = api("msg/comment/list");                                         // GET
    public final String MSG_PRAISE_ADD = api("msg/praise/add");                                             // GET
    public final String MSG_PRAISE_COMMENT_ADD = api("msg/praise/comment/add");                             // GET
    public final String MSG_PRAISE_COMMENT_DELETE = api("msg/praise/comment/delete");                       // GET
    public final String MSG_PRAISE_DELETE = api("msg/praise/delete");                                       // GET
    public final String MSG_PRAISE_LIST = api("msg/praise/list");                                           // GET
    public final String OFFICALALLSEARCH = api("officalallsearch");                                         // GET
    public final String OFFICIAL_GROUP_CORPORATESTYLE = api("official/group/corporatestyle");               // GET
    public final String OFFICIALACTIVITY = api("officialactivity");                                         // POST
    public final String OFFICIALCREATE = api("officialcreate");                                             // POST
    public final String OFFICIALGROUPDGEMENT = api("officialgroupdgement");                                 // GET
    public final String OFFICIALNOTICE = api("officialnotice");                                             // POST
    public final String OFFICIALSYNACTIVITY = api("officialsynactivity");                                   // POST
    public final String OFFICIALSYNFOR = api("officialsynfor");                                             // POST
    public final String OFFICIUPDATEALCREATE = api("officiupdatealcreate");                                 // POST
    public final String PARENTROOM = api("parentroom");                                                     // GET
    /**
     * These four paths carry a query string inside the path, so api() yields a URL whose
     * parameters are already fixed here.
     */
    public final String PICUPAPI_MATTING_ANIM_TYPE_11 = api("picupapi/matting/anim?mattingType=11");        // POST
    /**
     * Ends with "cartoonType=" and no value, so a caller must append the type to complete the
     * query.
     */
    public final String PICUPAPI_MATTING_CARTOON_TYPE = api("picupapi/matting/cartoon?cartoonType=");       // POST
    public final String PICUPAPI_MATTING_STYLE_TRANSFER_BASE64 = api("picupapi/style/transfer/base64");     // POST
    public final String PICUPAPI_MATTING_TYPE_3 = api("picupapi/matting?mattingType=3");                    // POST
    public final String POST_APPLY_LIVE_PERMISSION = api("post/apply/live/permission");                     // POST
    public final String POST_LIVEROOM_UPDATE_LIVE_PERMISSION = api("post/liveroom/update/live/permission"); // POST
    public final String RECEIVEGROUP = api("receivegroup");                                                 // GET
    public final String RECHARGE_GET = api("recharge/get");                                                 // GET
    public final String REPORT_VIDEO = api("report/video");                                                 // GET
    public final String RESOURCE_ADD_COMMENT = api("resource/add/comment");                                 // GET
    public final String RESOURCE_ADD_COMMENT_LIKE = api("resource/add/comment/like");                       // GET
    public final String RESOURCE_ADD_COMMENT_UNLIKE = api("resource/add/comment/unlike");                   // GET
    public final String RESOURCE_ADD_FORWARD = api("resource/add/forward");                                 // GET
    public final String RESOURCE_ADD_REMARK_NAME = api("resource/add/remark/name");                         // GET
    public final String RESOURCE_CARD_CREATE = api("resource/card/create");                                 // GET
    public final String RESOURCE_CARD_DEALING = api("resource/card/dealing");                               // GET
    public final String RESOURCE_CARD_DELETE = api("resource/card/delete");                                 // GET
    public final String RESOURCE_CARD_EXCHANGE = api("resource/card/exchange");                             // GET
    public final String RESOURCE_CARD_SET_DEFAULT = api("resource/card/set/default");                       // GET
    public final String RESOURCE_COMMENT_DELETE = api("resource/comment/delete");                           // GET
    public final String RESOURCE_COMMENT_LIST = api("resource/comment/list");                               // GET
    public final String RESOURCE_DELETE = api("resource/delete");                                           // GET
    public final String RESOURCE_DELETE_RECEIVED_CARD = api("resource/delete/received/card");               // GET
    public final String RESOURCE_EXPRESSION_THUMBS_ADD = api("resource/expression/thumbs/add");             // GET
    public final String RESOURCE_EXPRESSION_THUMBS_DELETE = api("resource/expression/thumbs/delete");       // GET
    public final String RESOURCE_LIKE = api("resource/like");                                               // GET
    public final String RESOURCE_LIST = api("resource/list");                                               // GET|POST
    public final String RESOURCE_MY_CARD_FOLDERS = api("resource/my/card/folders");                         // GET
    public final String RESOURCE_MY_CARD_LIST = api("resource/my/card/list");                               // GET
    public final String RESOURCE_PUBLISH = api("resource/publish");                                         // GET
    public final String RESOURCE_SEARCH_CARD = api("resource/search/card");                                 // GET
    public final String RESOURCE_SEARCH_ONE_BUSINESSCARD = api("resource/search/one/businesscard");         // GET
    public final String RESOURCE_UNLIKE = api("resource/unlike");                                           // GET
    public final String RESOURCE_UPDATE_RECEIVED_CARD = api("resource/update/received/card");               // GET
    public final String RETURNPOSITION = api("returnposition");                                             // GET
    public final String ROOM_ADD = api("room/add");                                                         // GET
    public final String ROOM_ADD_FILE = api("room/add/file");                                               // GET
    public final String ROOM_CHECK_CREATED = api("room/check/created");                                     // GET
    public final String ROOM_GET = api("room/get");                                                         // GET
    public final String ROOM_GET_ROOM = api("room/get/room");                                               // GET
    public final String ROOM_JOIN = api("room/join");                                                       // GET
    public final String ROOM_LIST_HIS = api("room/list/his");                                               // GET
    public final String ROOM_MEMBER_LIST = api("room/member/list");                                         // GET
    public final String ROOM_MEMBER_UPDATE = api("room/member/update");                                     // GET
    public final String ROOM_UPDATE = api("room/update");                                                   // GET
    public final String ROOMNOTICELIST = api("roomnoticelist");                                             // GET
    public final String ROOMNOTICELIST_V2 = api("roomnoticelist/v2");                                       // GET
    public final String RTC_GET_TOKEN = api("rtc/get/token");                                               // GET
    public final String SET_ALTER_CLASSIFY = api("set/alter/classify");                                     // GET
    public final String SET_REPORT_VIDEO = api("set/report/video");                                         // POST
    public final String SUBBYNAME = api("subbyname");                                                       // GET
    public final String SUBBYNAME2 = api("subbyname2");                                                     // GET
    public final String SUBBYNAME3 = api("subbyname3");                                                     // GET
    public final String TEMPORARYSETTING = api("temporarysetting");                                         // GET
    public final String TEMPORARYUPDATE = api("temporaryupdate");                                           // GET
    public final String THUMBED_LIST = api("thumbed/list");                                                 // POST
    public final String TRILL_DELET_VIDEO = api("trill/delet/video");                                       // GET
    public final String TRILL_PLAY_ADD = api("trill/play/add");                                             // GET
    public final String TRILL_SHARE_ADD = api("trill/share/add");                                           // GET
    public final String UPDATE_APPROVE_OFF_GROUP = api("update/approve/off/group");                         // GET
    public final String UPDATE_USER_PURIKURA_MAININTERFACE = api("update/user/purikura/maininterface");     // POST
    public final String UPDATEALACTIVITY = api("updatealactivity");                                         // POST
    public final String UPDATEGROUPINFO = api("updategroupinfo");                                           // POST
    public final String UPDATEUSERFOLDER = api("updateuserfolder");                                         // GET
    public final String UPDATEUSERIMAGEFOLER = api("updateuserimagefoler");                                 // GET
    public final String UPGRADE_GET_UPGRADE_INFO = api("upgrade/get/upgrade/info");                         // POST
    public final String UPGRADE_UPGRADE_INFO_ORDER = api("upgrade/upgrade/info/order");                     // POST
    public final String UPGRADE_USE_CARTOON = api("upgrade/use/cartoon");                                   // POST
    /**
     * Built on apiUrl, not on uploadUrl, so it stays on the API base even when a reply moves
     * uploadUrl.
     */
    public final String UPLOAD_FOLDER = api("upload/folder");                                               // GET
    public final String USER_ADD_FILE = api("user/add/file");                                               // GET
    public final String USER_CANCELLATION = api("user/cancellation");                                       // POST
    public final String USER_GET_URL = api("user/get/url");                                                 // GET
    public final String USER_GET_URL_ACCOUNT = api("user/get/url/account");                                 // GET
    public final String USER_LOGIN = api("user/login");                                                     // POST
    public final String USER_LOGIN_AUTO = api("user/login/auto");                                           // POST
    public final String USER_LOGOUT = api("user/logout");                                                   // GET
    public final String USER_RECHARGE_ADD_DIAMONDS = api("user/recharge/add/diamonds");                     // GET
    public final String USER_REGISTER = api("user/register");                                               // POST
    public final String USER_REPORT = api("user/report");                                                   // GET
    public final String USER_SET_PRIVACY_SETTING = api("user/set/privacy/setting");                         // GET
    public final String USER_UPDATE = api("user/update");                                                   // GET
    public final String VIDEO_GETUSER = api("video/getuser");                                               // POST
    public final String WATCH_SETTING = api("watch/setting");                                               // GET

    /**
     * Plain concatenation with no separator handling, relying on apiUrl ending in '/', which
     * DEFAULT_API_URL and readApiUrl both ensure. It reads the instance field, so it gives the
     * right base only for fields declared after apiUrl.
     */
    private String api(String path) {
        return apiUrl + path;
    }

    /** Builds the config for the API base held by the setting, with the values of the given reply. */
    public static AppConfig initConfig(Context ctx, ConfigBean bean) {
        // Read outside the lock; only swapping the static slot and constructing are serialised.
        String base = readApiUrl(ctx);
        AppConfig config;
        // Locking on the class keeps two initConfig calls from interleaving the set, construct and
        // reset steps, which would let one instance capture the other call's base.
        synchronized (AppConfig.class) {
            sBuildingApiUrl = base;
            config = new AppConfig();
            // Restoring the default means a plain new AppConfig() elsewhere is built on
            // DEFAULT_API_URL, not on whatever base passed through here last.
            sBuildingApiUrl = DEFAULT_API_URL;
        }
        // Assigned after construction and outside the lock, from the same base as the returned
        // instance.
        DEFAULT_ACTIVE_COVER_URL = base + "res/default_active_cover.png";
        DEFAULT_LOGO_URL = base + "res/logo.png";
        MALL_OFFICIAL = base + "mall";
        OFFICIAL_URL = base + "official/";
        // With a null reply every reply-driven field keeps its base-derived default, so the caller
        // still gets a complete instance.
        if (bean != null) {
            config.apply(bean);
        }
        return config;
    }

    private void apply(ConfigBean bean) {
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty value keeps the
        // default. Example: a reply uploadUrl "x/up" becomes "x/up/", then UPLOAD_URL "x/up/file"
        // and AVATAR_UPLOAD_URL "x/up/avatar".
        if (!TextUtils.isEmpty(bean.getUploadUrl())) {
            uploadUrl = withSlash(bean.getUploadUrl());
            UPLOAD_URL = uploadUrl + "file";
            AVATAR_UPLOAD_URL = uploadUrl + "avatar";
        }
        // Each remaining address is guarded the same way, so one empty entry in the reply never
        // clears a working default.
        if (!TextUtils.isEmpty(bean.getDownloadUrl())) downloadUrl = withSlash(bean.getDownloadUrl());
        if (!TextUtils.isEmpty(bean.getDownloadAvatarUrl())) downloadAvatarUrl = withSlash(bean.getDownloadAvatarUrl());
        if (!TextUtils.isEmpty(bean.getWebsite())) website = bean.getWebsite();
        if (!TextUtils.isEmpty(bean.getPrivacyPolicyPrefix())) privacyPolicyPrefix = bean.getPrivacyPolicyPrefix();
        if (!TextUtils.isEmpty(bean.getAndroidAppUrl())) androidAppUrl = bean.getAndroidAppUrl();
        if (!TextUtils.isEmpty(bean.getAndroidVersion())) androidVersion = bean.getAndroidVersion();
        // Checked only against null, so an empty string in the reply does replace these values.
        if (bean.getCompanyName() != null) companyName = bean.getCompanyName();
        if (bean.getCopyright() != null) copyright = bean.getCopyright();
        // Any value other than 1, such as 0, 2 or -1, gives false.
        enableGoogleFcm = bean.getEnableGoogleFcm() == 1;
    }

    /**
     * Adds one slash only when missing: "a" becomes "a/" and "a/" stays as is. A null argument
     * would throw, so every caller checks for null or empty first.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /** The API base address the setting holds (always ends with '/'). */
    public static String readApiUrl(Context ctx) {
        // The null default lets an unset key be told apart from any stored value.
        String url = prefs(ctx).getString(KEY_API_URL, null);
        // A missing key and an empty stored string both fall back to DEFAULT_API_URL; any other
        // value gets a trailing slash, so stored "base" reads back as "base/".
        return TextUtils.isEmpty(url) ? DEFAULT_API_URL : withSlash(url);
    }

    /** Points the app at another API base (the start and tests use a local server stand-in). */
    public static void saveApiUrl(Context ctx, String apiUrl) {
        // commit() writes synchronously before returning, so a readApiUrl or initConfig right
        // after sees the new value; its boolean result is ignored. The value is stored without a
        // slash being added, and no existing AppConfig instance changes.
        prefs(ctx).edit().putString(KEY_API_URL, apiUrl).commit();
    }

    /** The address of the server's config reply (ConfigBean). */
    public static String readConfigUrl(Context ctx) {
        // Relies on readApiUrl's trailing slash: stored "base" gives "base/config".
        return readApiUrl(ctx) + "config";
    }

    /**
     * Whether this build is the messaging framework vendor's own app, which shows the vendor's
     * company and copyright lines on the About screen. This app is not.
     */
    public static boolean isShiku() {
        // A constant false, so every branch guarded by this check takes its false path in this
        // build.
        return false;
    }

    private static SharedPreferences prefs(Context ctx) {
        // Uses the application context when it exists and falls back to the given context when
        // getApplicationContext returns null; both open the same named file.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // MODE_PRIVATE limits the file to this app, and repeated calls with the same name return
        // the same preferences.
        return app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
