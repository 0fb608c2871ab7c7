/*
 * Holds shared ad constants: a tag, a charset name, an OS code, content-type strings, numeric
 * platform ids and a long list of integer placement ids (called tu here). It also has two static
 * helpers for the pair of cache table screen placements. Every field is static and final, and
 * callers compare a received tu or platform id against these fields by value. Some fields share
 * one number, so such a comparison cannot tell those fields apart.
 */
package com.daltedex.smartdialer.commercial;

import java.util.ArrayList;
import java.util.List;

public class AdsConstant {
    public static final String WEB_ADS_TAG = "webads";

    public static final String UTF_8 = "UTF-8";
    public static final int COMMERCIAL_ANDROID_OS = 1;

    public static final String COMMERCIAL_TYPE_IMG = "IMG";
    public static final String COMMERCIAL_TYPE_TXT = "TXT";
    /**
     * This is a single string that holds both type names separated by a pipe, not a list of two
     * types.
     */
    public static final String COMMERCIAL_TYPE_IMG_VIDEO = "IMG|VIDEO";

    //投放平台id
    public static final int PLATFORM_ID_NONE = 0;
    public static final int PLATFORM_ID_DAVINCI = 1;
    public static final int PLATFORM_ID_BAIDU = 100;
    public static final int PLATFORM_ID_TENCENT = 101;
    public static final int PLATFORM_ID_TOUTIAO = 107;//头条广告
    public static final int PLATFORM_ID_NAGA = 118;

    //霸屏程序化二次投放服务端下发tu前缀为12800
    public static final int MATRIX_FATE_TU_PREFIX = 128000;

    public static final int AD_AUTO_COMPLETE_SIGN = 128220;//拨号盘搜索联想广告
    public static final int AD_ZHUITOU_HOME_REDPACKET_BOOMB_TU = 128072;
    //知投 返现霸屏
    public static final int AD_BACK_ZHITOU = 128207;
    public static final int AD_BACK_NAGA_VIDEO = 128208;
    public static final int AD_BACK_REWARD_VIDEO = 128209;
    public static final int AD_NC_REWARD_TU = 128179;
    public static final int AD_FLOAT_REWARD_VIDEO = 128183;
    // 百度广告
    public static final int AD_WHEEL_PAN = 128040;//幸运转盘
    public static final int AD_NAGA_ICON_TU = 128044;//naga小部件
    public static final int HONOR_NAGA_ICON_TU = 128006;//naga-honor小部件
    public static final int GIFT_RAIN_GET_LUCKY_TU = 128041;//金币雨幸运366活动
    public static final int GIFT_RAIN_GET_DOUBLE_TU = 128042;//金币雨翻倍一元领现金活动
    public static final int AD_KS_VIDEO_REWARD_TU = 128045;//快手激励视频
    public static final int AD_NAGA_TASK_TU = 128046;//naga任务中心 赚现金
    public static final int AD_WATCH_VIDEO_TU = 128047;//看视频中心 
    public static final int AD_GAME_FINISH_OPEN_REWARD_TU_4 = 128048;//关卡结束翻倍开宝箱
    public static final int AD_GAME_PASS_LANDSCAPE = 128052;
    public static final int AD_GAME_REMAIN_DIALOF_REWAED = 128054;
    public static final int AD_GAME_SPLASH_NATIVE_TU = 128403;
    public static final int AD_HUNDRED_YUAN_RED_PACKET = 128409;

    public static final int AD_CACHE_STREAM_AD_APP = 128254;    // 流广缓存广告

    /**
     * Builds a new two-element list on each call, with screen 1 first and screen 2 second, so a
     * caller can change the returned list without affecting later calls.
     */
    public static List<Integer> getCacheTableScreenList() {
        List<Integer> list = new ArrayList<>();
        list.add(AD_CACHE_TABLE_SCREEN_1);
        list.add(AD_CACHE_TABLE_SCREEN_2);
        return list;
    }

    /**
     * Checks the same two fields the list holds without creating a list; for example 128261 and
     * 128262 give true, and 128263 gives false.
     */
    public static boolean isCacheTableScreenTu(int tu) {
        return tu == AD_CACHE_TABLE_SCREEN_1 || tu == AD_CACHE_TABLE_SCREEN_2;
    }

    /**
     * These fields are declared after the methods that read them, but as compile-time constants
     * they are set before either method can run, so the order does no harm.
     */
    public static final int AD_CACHE_TABLE_SCREEN_1 = 128261;
    public static final int AD_CACHE_TABLE_SCREEN_2 = 128262;
    public static final int AD_KUAISHOU_TU = 128238;// 快手
    public static final int WITHDRAW_REWARD_TU = 128030;//提现激励视频
    public static final int AD_HOME_REDPACKET_BOOMB_REWARD_TU_EZ = 128203;//首页爆红包激励视频-十级红包
    public static final int AD_HOME_REDPACKET_BOOMB_REWARD_TU_EZ_COUPON = 128204;//首页爆红包激励视频-十级优惠券
    public static final int TYPE_AD_BOX_TU = 128029;//宝箱位广告
    public static final int TYPE_AD_SIGN_TU = 128027;//签到位广告
    /**
     * TYPE_AD_BOX_LEFT_TU, AD_SIGN_SMALL_REWARD_TU and AD_HOME_OFFLINE_REWARD_LEFT all hold
     * 128025. A switch cannot use two of them as separate cases, and a received 128025 matches all
     * three.
     */
    public static final int TYPE_AD_BOX_LEFT_TU = 128025;//宝箱位剩余时间中广告
    public static final int AD_SIGN_SMALL_REWARD_TU = 128025;//签到小奖励广告
    public static final int AD_HOME_OFFLINE_REWARD_LEFT = 128025;//剩余倍数小广告
    public static final int AD_HOME_OFFLINE_REWARD = 128032;//进度0-100
    public static final int AD_GAME_PLAY_SMALL_REWARD_TU = 128019;//捷拨小游戏开宝箱占位广告
    public static final int AD_GAME_FINISH_DOUBLE_REWARD_TU = 128001;//捷拨小游戏结束翻倍占位广告
    //娱乐
    public static final int AD_LIANLIANKAN_PLAY_GAME_TU = 128211;
    public static final int AD_ZHUITOU_NC_TU = 128180;
    public static final int AD_TASK_NAGA_REWARD_TU = 128178;
    public static final int AD_TASK_NAGA_REWARD_COUPON_CENTER_TU = 128189;

    //积分商城
    public static final int AD_LE_DOU_SHOP_TASK_WATCH_VIDEO_TU = 128225;
    public static final int AD_SIGN_LATER_TIME_REWARD = 128242;   //补签激励视频广告
    public static final int AD_HOME_BEAN_BOOMB_REWARD_TU = 128227;   //乐豆激励广告
    public static final int AD_CHAT_REWARD_COUPON_TU = 128181;//智能聊天激励视频横幅-优惠券
    public static final int AD_CHAT_REWARD_CASH_TU = 128182;//智能聊天激励视频横幅-现金

    //短视频
    public static final int AD_STARTUP_TU = 128082;//开屏广告
    public static final int AD_SPLASH_ADS = 128083;// 追投的开屏广告

    //提现广告
    public static final int AD_WITHDRAW_RESULT_PAGE_NAGA_STREAM_TU = 128094;
    public static final int AD_WITHDRAW_RESULT_PAGE_ZHUITOU_TU = 128132;
    public static final int AD_ZHUITOU_HOME_HEAD_TU = 128131;
    public static final int AD_ZHUITOU_COUPON_CENTER_TU = 128135;
    /**
     * Holds 128268, the same value as AD_BET_STREAM_TU at the end of the class.
     */
    public static final int AD_LUCKY_PRIZE_BOTTOM_STREAM=128268;//128台的广告
    public static final int AD_STREAM_TALENTED_BOTTOM = 128812;//128台的广告
    public static final int AD_ZHUITOU_TALENTED_BOTTOM = 128813;
    public static final int AD_GAME_DROP_BUBBLE_COUPON = 128264;
    public static final int AD_GAME_DROP_BUBBLE_REDPACKET = 128265;
    public static final int AD_IDIOM_TARGET_DIALOG_STREAM = 128263;
    public static final int AD_FIX_COUPON_VIEW = 128266;
    public static final int AD_INCENTIVE_LUCKY_PRIZE = 128267;
    public static final int AD_GAME_ADD_REWARD_COUPON = 128269;
    /**
     * Equal to AD_LUCKY_PRIZE_BOTTOM_STREAM, so a check against either field also accepts the
     * other's placement.
     */
    public static final int AD_BET_STREAM_TU = 128268;
}
