package com.torbedor.network;

import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.utils.ZYPlatformUtil;
import com.torbedor.utils.ZYUrlParamUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's server addresses. URL_BASE_PHP is a setting: the system property
 * "url_base_php", or whatever the host sets; by default the short-story server stand-in's usual
 * port on this machine.
 */
public final class URL {
    public static String URL_BASE_PHP = System.getProperty("url_base_php", "http://localhost:8090");

    /**
     * Appends the query parameters that every request of the client carries.
     */
    public static String appendURLParam(String url) {
        Map<String, String> common = new LinkedHashMap<>();
        common.put("platform", "android");
        common.put("app_id", ZYPlatformUtil.getAPPId());
        common.put("zyeid", ZYLoginUtil.getVisitorId());
        return ZYUrlParamUtil.appendUrlQuery(url, common);
    }
}
