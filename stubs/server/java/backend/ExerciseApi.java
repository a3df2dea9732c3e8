// Backend replacement: after-class exercises, paced reading, focus sessions and the 21-day sets, with their results.
package backend;

import static backend.MockBackend.fail;
import static backend.MockBackend.map;
import static backend.MockBackend.ok;

import backend.MockBackend.Reply;
import backend.MockBackend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers five handlers on MockBackend, each behind the logged-in check. Reads build question
 * lists from the content JSON through Req.media, which turns media/ paths into URLs of this
 * server. Posts record results on the caller's member: a course answered with point "100" adds the
 * course's coin, and a finished habit adds its gold. A day set takes per_day questions from each
 * kind's pool, starting at (day-1)*per_day + grade + module and wrapping around the pool. For
 * example, per_day 3, day 2, grade 1 and module 0 start at index 4.
 */
final class ExerciseApi {
    private ExerciseApi() {
    }

    static void register(MockBackend b) {
        b.route("api/test/courseaftertest", true, r -> r.method.equals("POST") ? postCourse(r) : course(r));
        b.route("api/test/coursebeforetest", true, r -> ok("ok", map("qLists", questions(r, "ldcx"))));
        b.route("api/test/getsdxlinfo", true, ExerciseApi::sdxlInfo);
        b.route("api/habit/finish", true, ExerciseApi::habit);
        b.route("api/test/twentyonetest", true, r -> r.method.equals("POST") ? postDay(r) : day(r));
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The kind's questions as qLists items: {q_id, title, type, question_info}. */
    private static List<JsonElement> questions(Req r, String kind) {
        List<JsonElement> out = new ArrayList<>();
        JsonObject all = r.app.content.getAsJsonObject("questions");
        if (all.has(kind)) {
            for (JsonElement q : all.getAsJsonArray(kind)) {
                JsonObject item = r.media(q).getAsJsonObject();
                item.addProperty("type", "ys_question_" + kind);
                out.add(item);
            }
        }
        return out;
    }

    private static JsonObject course(String id, Req r) {
        return find(r.app.content.getAsJsonArray("courses"), "id", id);
    }

    /** Both forms (type = courseType or posttype) get the course's info and its questions. */
    private static Reply course(Req r) {
        JsonObject c = course(r.p("course_id"), r);
        if (c == null) {
            return fail("课程不存在");
        }
        String type = c.get("question_type").getAsString();
        Map<String, Object> info = map("id", c.get("id").getAsInt(), "title", c.get("title").getAsString(),
                "question_type", type, "video", r.url(r.app.content.get("video").getAsString()));
        return ok("ok", map("info", info, "qLists", questions(r, type.replace("ys_question_", ""))));
    }

    private static JsonArray answers(Req r) {
        String s = r.p("question_lists");
        return s.isEmpty() ? new JsonArray() : new JsonParser().parse(s).getAsJsonArray();
    }

    /** An empty question list marks the lesson heard; point 100 earns the course's coins. */
    private static Reply postCourse(Req r) {
        JsonObject c = course(r.p("course_id"), r);
        if (c == null) {
            return fail("课程不存在");
        }
        JsonArray answers;
        try {
            answers = answers(r);
        } catch (JsonSyntaxException | IllegalStateException e) {
            return fail("答题数据有误");
        }
        if (answers.size() == 0) {
            r.member.heard.add(r.p("course_id"));
            return ok("已听完本课程", map("coin", 0));
        }
        int coin = r.p("point").equals("100") ? c.get("coin").getAsInt() : 0;
        r.member.coin += coin;
        r.member.results.add(map("course_id", r.p("course_id"), "type", r.p("type"), "point", r.p("point"),
                "question_lists", answers, "coin", coin, "time", System.currentTimeMillis()));
        return ok(coin > 0 ? "闯关成功" : "提交成功", map("coin", coin));
    }

    private static Reply sdxlInfo(Req r) {
        JsonObject q = find(r.app.content.getAsJsonObject("questions").getAsJsonArray("sdxl"), "q_id", r.p("id"));
        if (q == null) {
            return fail("文章不存在");
        }
        JsonObject qi = q.getAsJsonObject("question_info");
        return ok("ok", map("info", map("id", q.get("q_id").getAsInt(), "q_title", qi.get("q_title").getAsString(),
                "text", qi.get("text").getAsString())));
    }

    private static Reply habit(Req r) {
        JsonObject h = find(r.app.content.getAsJsonArray("habits"), "id", r.p("id"));
        if (h == null) {
            return fail("训练不存在");
        }
        int gold = h.get("gold").getAsInt();
        r.member.coin += gold;
        r.member.habits.add(map("id", r.p("id"), "gold", gold, "time", System.currentTimeMillis()));
        return ok("训练完成", map("gold", gold));
    }

    /** The day's set: per_day questions of each kind, taken from the kind's pool in turn by module, day and grade. */
    private static Reply day(Req r) {
        JsonObject tw = r.app.content.getAsJsonObject("twentyone");
        int module = indexOf(tw.getAsJsonArray("modules"), r.p("type"));
        int grade = indexOf(tw.getAsJsonArray("grades"), r.p("grade"));
        int day = r.p("day").matches("\\d{1,3}") ? Integer.parseInt(r.p("day")) : 0;
        if (module < 0 || grade < 0 || day < 1 || day > tw.get("days").getAsInt()) {
            return fail("没有这一天的训练");
        }
        int perDay = tw.get("per_day").getAsInt();
        Map<String, Object> lists = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> kind : tw.getAsJsonObject("kinds").entrySet()) {
            List<JsonElement> pool = questions(r, kind.getValue().getAsString());
            List<JsonElement> set = new ArrayList<>();
            int start = (day - 1) * perDay + grade + module;
            for (int i = 0; i < Math.min(perDay, pool.size()); i++) {
                JsonObject q = pool.get((start + i) % pool.size()).getAsJsonObject();
                q.add("q_info", q.remove("question_info"));
                set.add(q);
            }
            lists.put(kind.getKey(), map("lists", set));
        }
        return ok("ok", map("questions", map("lists", lists)));
    }

    private static int indexOf(JsonArray list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** Stored by module (type), day, grade and kind (question_type); point 0 and an empty list are results too. */
    private static Reply postDay(Req r) {
        if (r.p("type").isEmpty() || r.p("day").isEmpty() || r.p("grade").isEmpty() || r.p("question_type").isEmpty()) {
            return fail("缺少训练信息");
        }
        JsonArray answers;
        try {
            answers = answers(r);
        } catch (JsonSyntaxException | IllegalStateException e) {
            return fail("答题数据有误");
        }
        String key = r.p("type") + "/" + r.p("day") + "/" + r.p("grade") + "/" + r.p("question_type");
        r.member.dayResults.put(key, map("point", r.p("point"), "question_lists", answers,
                "time", System.currentTimeMillis()));
        return ok("提交成功", null);
    }
}
