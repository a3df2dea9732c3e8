// In-memory state of the backend replacement: members, SMS codes, logins, WeChat bindings, uploads, orders and results.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** Callers hold the Store's lock (MockBackend serves one request at a time under it). */
final class Store {
    static final class Member {
        final int id;
        final String mobile;
        String nickname, coverPath = "";
        int coin;
        String onlineDay = "";
        int onlineTime;
        final Set<String> heard = new LinkedHashSet<>();
        final List<Map<String, Object>> results = new ArrayList<>();
        final Map<String, Map<String, Object>> dayResults = new LinkedHashMap<>();
        final List<Map<String, Object>> habits = new ArrayList<>();

        Member(int id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.nickname = "用户" + mobile.substring(mobile.length() - 4);
        }

        /** Seconds online today. */
        int onlineToday() {
            return LocalDate.now().toString().equals(onlineDay) ? onlineTime : 0;
        }

        void addOnline(int seconds) {
            int today = onlineToday();
            onlineDay = LocalDate.now().toString();
            onlineTime = today + seconds;
        }
    }

    static final class Upload {
        final int owner;
        final String type;
        final byte[] bytes;

        Upload(int owner, String type, byte[] bytes) {
            this.owner = owner;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final Map<String, String> codes = new HashMap<>();
    final Map<String, Member> byMobile = new LinkedHashMap<>();
    final Map<String, Member> byJwt = new HashMap<>();
    final Map<String, Member> byOpenid = new HashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    private final Random random = new Random();

    Store(JsonObject content) {
        for (JsonElement e : content.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            Member member = member(m.get("mobile").getAsString());
            member.nickname = m.get("nickname").getAsString();
            member.coin = m.get("coin").getAsInt();
            if (m.has("wechat")) {
                byOpenid.put("openid-" + m.get("wechat").getAsString(), member);
            }
        }
    }

    /** A new 5-digit code for the mobile, replacing any earlier one; printed as the SMS gateway would send it. */
    String newCode(String mobile) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(mobile, code);
        System.out.println("[mock backend] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** True when the code is the one sent to this mobile; a code is good once. */
    boolean useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /** The member of this mobile, made on first use. */
    Member member(String mobile) {
        Member m = byMobile.get(mobile);
        if (m == null) {
            m = new Member(byMobile.size() + 1, mobile);
            byMobile.put(mobile, m);
        }
        return m;
    }

    String login(Member m) {
        String jwt = UUID.randomUUID().toString().replace("-", "");
        byJwt.put(jwt, m);
        return jwt;
    }

    Member byJwt(String jwt) {
        return jwt == null ? null : byJwt.get(jwt);
    }

    String addUpload(Member owner, String type, byte[] bytes) {
        String id = String.valueOf(uploads.size() + 1);
        uploads.put(id, new Upload(owner.id, type, bytes));
        return id;
    }
}
