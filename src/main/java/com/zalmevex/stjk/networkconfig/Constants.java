package com.zalmevex.stjk.networkconfig;

/**
 * Holds the request base address, page links and platform ids shared across the app. URL,
 * USER_AGREEMENT, PRIVACY_POLICY and TXPERIMETERSEARCH are not final, so code can reassign them at runtime.
 */
public class Constants {

    public static String URL = "https://api.vendor.example/";//请求地址

    public static String USER_AGREEMENT = "https://www.vendor.example/archives/user-agreement";//用户协议
    public static String PRIVACY_POLICY = "https://www.vendor.example/archives/privacy-policy";//隐私政策

    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";// 微信id

    public static final String APPLET_ID = "WECHAT_APPLET_ID_PLACEHOLDER";// 小程序id


    //导出xls 目录名
    public static final String xlsExportDir = "kh_export";

    //腾讯周边搜索
    public static String TXPERIMETERSEARCH = "https://apis.map.qq.com/";

    /**
     * The WeCom corp id and customer-service link go together when opening a support chat.
     */
    public final static String WXWORK_CID = "WXWORK_CORP_ID_PLACEHOLDER"; //企业微信id
    public final static String WXWORK_KEFU_URL = "https://work.weixin.qq.com/kfid/KEFU_ID_PLACEHOLDER"; //客服链接
}
