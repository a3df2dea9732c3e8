// Backend replacement: login (SMS code, WeChat), member info, online time, avatar upload, orders, banners, notices, version.
package backend;

import static backend.MockBackend.fail;
import static backend.MockBackend.json;
import static backend.MockBackend.map;
import static backend.MockBackend.ok;

import backend.MockBackend.Reply;
import backend.MockBackend.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountApi {
    private AccountApi() {
    }

    static void register(MockBackend b) {
        b.route("api/sendcode/mobile", false, AccountApi::sendCode);
        b.route("api/auth/login", false, AccountApi::login);
        b.route("api/auth/wechatlogin", false, AccountApi::wechatLogin);
        b.route("api/auth/bindingmobile", false, AccountApi::bindMobile);
        b.route("api/member/getmemberinfo", false, AccountApi::memberInfo);
        b.route("api/member/addonlinetime", true, r -> {
            r.member.addOnline(60);
            return ok("ok", map("onlineTime", r.member.onlineToday()));
        });
        b.route("api/upload/pictures", true, AccountApi::upload);
        b.route("api/member/edit", true, AccountApi::edit);
        b.route("api/foursubject/addorder", true, AccountApi::addOrder);
        b.route("api/banner/getlists", false, r -> ok("ok", r.media(r.app.content.get("banners"))));
        b.route("api/other/getIndexScroll", false, r -> ok("ok", r.app.content.get("notices")));
        b.route("api/other/getversion", false, AccountApi::version);
    }

    private static boolean validMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private static Reply sendCode(Req r) {
        String mobile = r.p("mobile");
        if (!validMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        r.app.store.newCode(mobile);
        return ok("验证码已发送", null);
    }

    /** A refused login answers HTTP 400 with {code 0, msg}: the login screen shows only errors that come that way. */
    private static Reply login(Req r) {
        String mobile = r.p("mobile");
        if (!validMobile(mobile) || !r.app.store.useCode(mobile, r.p("code"))) {
            return json(400, map("code", 0, "msg", "验证码错误或已失效"));
        }
        return ok("登录成功", map("jwt", r.app.store.login(r.app.store.member(mobile))));
    }

    /** WeChat codes are "wxcode-<account>"; the account's openid is "openid-<account>". */
    private static Reply wechatLogin(Req r) {
        String code = r.p("code");
        if (!code.startsWith("wxcode-") || code.length() == 7) {
            return fail("微信授权失败");
        }
        // A real WeChat login hands the server a one-time code that the server trades with
        // WeChat's API for the openid; this stub makes no such call and builds the openid from the
        // text after the "wxcode-" prefix.
        String account = code.substring(7);
        String openid = "openid-" + account;
        Store.Member m = r.app.store.byOpenid.get(openid);
        if (m == null) {
            return ok("请绑定手机号", map("jwt", "", "openid", openid, "coverUrl", r.url("media/avatar.png"),
                    "nickname", "微信用户" + account));
        }
        return ok("登录成功", map("jwt", r.app.store.login(m), "openid", openid, "coverUrl", r.url(m.coverPath),
                "nickname", m.nickname));
    }

    private static Reply bindMobile(Req r) {
        String mobile = r.p("mobile"), openid = r.p("openid");
        if (!openid.startsWith("openid-")) {
            return fail("微信账号无效");
        }
        if (!validMobile(mobile) || !r.app.store.useCode(mobile, r.p("code"))) {
            return fail("验证码错误或已失效");
        }
        boolean isNew = !r.app.store.byMobile.containsKey(mobile);
        Store.Member m = r.app.store.member(mobile);
        if (isNew && !r.p("nickname").isEmpty()) {
            m.nickname = r.p("nickname");
        }
        if (m.coverPath.isEmpty()) {
            m.coverPath = r.p("coverUrl").replace(r.base, "");
        }
        r.app.store.byOpenid.put(openid, m);
        return ok("绑定成功", map("jwt", r.app.store.login(m)));
    }

    private static Reply memberInfo(Req r) {
        Store.Member m = r.member;
        if (m == null) {
            return json(map("code", -1003, "msg", "请先登录", "data", map("id", 0, "nickname", "", "mobile", "",
                    "coverPath", "", "coin", 0, "memberLevelCn", "", "onlineTime", 0)));
        }
        String level = "";
        for (JsonElement e : r.app.content.getAsJsonArray("levels")) {
            if (m.coin >= e.getAsJsonObject().get("coin").getAsInt()) {
                level = e.getAsJsonObject().get("name").getAsString();
            }
        }
        return ok("ok", map("id", m.id, "nickname", m.nickname, "mobile", m.mobile, "coverPath", r.url(m.coverPath),
                "coin", m.coin, "memberLevelCn", level, "onlineTime", m.onlineToday()));
    }

    /** Multipart upload: the part named "file" is kept and served at upload/<id>. */
    private static Reply upload(Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        if (!bm.find()) {
            return fail("请选择图片");
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(r.body, delim, 0); at >= 0; ) {
            int head = at + delim.length + 2;
            int dataStart = indexOf(r.body, gap, head);
            int next = indexOf(r.body, delim, dataStart < 0 ? head : dataStart);
            if (dataStart < 0 || next < 0) {
                break;
            }
            String headers = new String(r.body, head, dataStart - head, StandardCharsets.UTF_8);
            if (headers.matches("(?is).*name=\"file\".*")) {
                byte[] data = Arrays.copyOfRange(r.body, dataStart + 4, next - 2);
                String id = r.app.store.addUpload(r.member, imageType(data), data);
                return ok("上传成功", map("id", id, "url", r.url("upload/" + id)));
            }
            at = next;
        }
        return fail("请选择图片");
    }

    private static String imageType(byte[] d) {
        if (d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        return d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' ? "image/gif" : "image/jpeg";
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Reply edit(Req r) {
        if (!"cover".equals(r.p("fieldName"))) {
            return fail("不支持修改该项");
        }
        Store.Upload u = r.app.store.uploads.get(r.p("val"));
        if (u == null || u.owner != r.member.id) {
            return fail("图片不存在");
        }
        r.member.coverPath = "upload/" + r.p("val");
        return ok("修改成功", null);
    }

    /** Fields from the page: pay_type (alipay or wxpay) and goods_id; the order is stored unpaid. */
    private static Reply addOrder(Req r) {
        JsonObject goods = null;
        for (JsonElement e : r.app.content.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.p("goods_id"))) {
                goods = e.getAsJsonObject();
            }
        }
        String payType = r.p("pay_type");
        if (goods == null) {
            return fail("课程不存在");
        }
        if (!payType.equals("alipay") && !payType.equals("wxpay")) {
            return fail("不支持的支付方式");
        }
        JsonObject pay = r.app.content.getAsJsonObject("pay");
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String orderNo = "MD" + now + (r.app.store.orders.size() + 1);
        String price = goods.get("price").getAsString();
        r.app.store.orders.add(map("order_no", orderNo, "member", r.member.id, "goods_id", r.p("goods_id"),
                "pay_type", payType, "price", price, "fields", r.params, "paid", false));
        if (payType.equals("alipay")) {
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", pay.get("alipay_app_id").getAsString());
            p.put("method", "alipay.trade.app.pay");
            p.put("charset", "utf-8");
            p.put("sign_type", "RSA2");
            p.put("timestamp", now);
            p.put("version", "1.0");
            p.put("biz_content", MockBackend.GSON.toJson(map("out_trade_no", orderNo, "total_amount", price,
                    "subject", goods.get("title").getAsString(), "product_code", "QUICK_MSECURITY_PAY")));
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                s.append(e.getKey()).append('=').append(urlEncode(e.getValue())).append('&');
            }
            // The parameters name sign_type RSA2, which Alipay defines as an RSA signature over
            // SHA-256 made with the merchant's private key, but this stub signs the joined query
            // string with a plain MD5 hex digest instead.
            return ok("下单成功", map("payParam", s + "sign=" + md5(s.toString())));
        }
        String appid = pay.get("wx_appid").getAsString(), mch = pay.get("wx_mch_id").getAsString();
        // In WeChat Pay the prepay id is issued by WeChat's unified order call; here it is made
        // locally from the order number, and the nonce is a random UUID without dashes.
        String prepay = "wx" + orderNo.substring(2), nonce = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + mch
                + "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + pay.get("wx_key").getAsString()).toUpperCase();
        return ok("下单成功", map("payParam", map("appid", appid, "mch_id", mch, "prepay_id", prepay,
                "nonceStr", nonce, "timeStamp", time, "paySign", sign)));
    }

    private static Reply version(Req r) {
        JsonObject v = r.app.content.getAsJsonObject("version");
        return ok("ok", map(
                "ANDROID_VERSION_NUM", map("title", "版本号", "value", v.get("num").getAsString()),
                "ANDROID_VERSION_URL", map("title", "下载地址", "value", r.url(v.get("url").getAsString())),
                "ANDROID_VERSION_INFO", map("title", v.get("title").getAsString(), "value", ""),
                "ANDROID_VERSION_IS_HAVE", map("title", "强制更新", "value", v.get("is_have").getAsString())));
    }

    private static String urlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
