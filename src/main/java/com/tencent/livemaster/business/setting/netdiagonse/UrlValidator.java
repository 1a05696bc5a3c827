package com.tencent.livemaster.business.setting.netdiagonse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL格式检测工具类, 包括HTTP开头和域名两种形式
 */
public class UrlValidator {

    /**
     * 解析出IP和域名
     */
    public static String parseHost(String url_string) {

        String host = splitSegment(url_string, 0);

        boolean is_ip = isIpAddress(host);
        boolean is_domain = isDomainName(host);
        String host_ret;
        if (is_ip || is_domain) {
            host_ret = host;
        } else {
            host_ret = null;
        }

        return host_ret;
    }

    /**
     * 解析出port数值
     */
    public static int parsePort(String url_string) {
        return parsePortOrDefault(url_string, -1);
    }

    /**
     * 解析出port数值
     */
    public static int parsePortOrDefault(String url_string, int default_port) {
        // "example.com:8080" gives "8080", so 8080 is returned. "example.com" has no second
        // segment, and "a:b:80" gives "b", so both return the default.
        String port = splitSegment(url_string, 1);

        boolean bValid = isValidPort(port);
        int portRet;
        if (bValid) {
            portRet = Integer.parseInt(port);
        } else {
            portRet = default_port;
        }

        return portRet;
    }

    /**
     * 解析HttpUrl
     */
    public static String parseHttpUrl(String url_string) {

        url_string = url_string.trim();
        String httpUrl;
        if (isHttpUrl(url_string)) {
            httpUrl = url_string;
        } else {
            httpUrl = null;
        }

        return httpUrl;
    }

    /**
     * 分割字符串
     */
    private static String splitSegment(String urlString, int segment) {
        // split drops trailing empty strings, so "host:" yields a single segment and no port.
        String[] r = urlString.split(":");
        String result = null;
        if (segment >= 0 && segment < r.length) {
            result = r[segment];
        }
        return result;
    }

    /**
     * 是否IP地址
     */
    private static boolean isIpAddress(String input) {
        boolean bRet = false;
        if (!input.isEmpty()) {
            // Each octet must be 0–255, with an optional leading zero allowed (for example "010").
            // Both anchors make find() act as a full-string match.
            String regExIp = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9]{1,2})\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9]{1,2})$";
            Pattern pattern = Pattern.compile(regExIp);
            Matcher matcher = pattern.matcher(input);
            bRet = matcher.find();
        }
        return bRet;
    }

    /**
     * 是否域名
     */
    private static boolean isDomainName(String input) {
        boolean bRet = false;
        if (!input.isEmpty()) {
            // Labels are 1–63 characters, with letters or digits at both ends and hyphens allowed
            // inside. A dot is required and the final label must be 2–6 letters, so "localhost" is
            // rejected.
            String regExDomain = "^([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,6}$";
            Pattern pattern = Pattern.compile(regExDomain);
            Matcher matcher = pattern.matcher(input);
            bRet = matcher.find();
        }
        return bRet;
    }

    /**
     * 端口是否有效
     */
    private static boolean isValidPort(String input) {
        boolean bRet = false;
        if (input != null && !input.isEmpty()) {
            try {
                int port = Integer.parseInt(input);
                // 65535 is rejected by the strict comparison, the same bound TcpConnectTask
                // applies.
                bRet = (port < 65535 && port > 0);
            } catch (NumberFormatException e) {
                // Non-numeric text prints a stack trace and returns false, so callers fall back to
                // the default port.
                e.printStackTrace();
            }
        }

        return bRet;
    }

    /**
     * 是否HttpUrl
     */
    private static boolean isHttpUrl(String input) {
        boolean bRet = false;
        if (!input.isEmpty()) {
            String regEx = "^http://([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[0-9a-zA-Z]{2,6}.*$";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(input);
            bRet = matcher.find();
        }
        return bRet;
    }
}
