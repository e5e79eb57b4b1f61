/*
 * Holds a training server's data in memory and answers its API calls by name, each reply a
 * result/errmsg/data map that Gson turns into JSON. load reads the JSON seed file, clears all
 * earlier state and adds the generated extra courses. It must run before call, because
 * registration and the course lists read the company id it sets. call sends each method to its
 * handler. One nextId counter numbers new accounts, study records, tests and avatar paths.
 * saveStudy and saveTest create the per-student study records that getStudy, the course lists,
 * courseDetail, showTestList and the certificate list then read.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The training server's data, all in memory: the company id and courses from the seed file, the
 * accounts, study and test records, and the API methods that read and change them. Each method
 * returns the reply envelope as a map that Gson turns into JSON.
 */
class TrainingStore {
    /** Every method name answered at /trainapi/api/<name>. */
    static final Set<String> METHODS = new HashSet<>(Arrays.asList("login", "loginByThird", "register",
            "bindStnoAndEmail", "forgetPwd", "getVerifyCode", "updatePassword", "getCourseList",
            "getMyCourseList", "getMyCertList", "courseDetail", "getStudy", "saveStudy", "getTestList",
            "showTestList", "saveTest", "getAccountDetail", "uploadImg"));

    /** Layout of the seed file. */
    static class Seed {
        /** The one company; every account belongs to it. */
        String cop_id;
        List<Account> students = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        /** How many plain copies of a charge type "0" course to add, so that the list has pages. */
        int extraCourses;
    }

    static class Account {
        String id, email, password, verify_email, studentNo, nickname, avatar = "", cop_id, phone = "";
        String thirdType, thirdCode;
    }

    static class Course {
        String id, name, charge_type, create_date, description;
        int is_expire;
        int is_begin = 1;
        /** Test time limit in minutes, and the pass mark in percent. */
        int test_time, pass_mark;
        List<Page> pages = new ArrayList<>();
        List<Question> tests = new ArrayList<>();
    }

    static class Page {
        int stay_time;
        List<Question> questions = new ArrayList<>();
    }

    /** A question as the app's QuestionVo reads it. */
    static class Question {
        String id, mode, type, title, case_name, options, answer, answer_tip, useranswer, is_right;
    }

    /**
     * One student's record for one course, with the answers of the last test. Gson writes only the
     * StudyVo fields; the transient ones stay on the server.
     */
    static class Study {
        String id;
        int current_page;
        String test_status = "2";
        int test_cnt;
        transient String course_id, student_id, test_id, rate;
        transient long updated;
        transient Map<String, String> answers = new HashMap<>();
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();
    private final Random random = new Random();
    private String copId;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Course> courses = new LinkedHashMap<>();
    /** Study records keyed by student id + "/" + course id. */
    private final Map<String, Study> studies = new LinkedHashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    /** Uploaded avatars keyed by their image path. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private int nextId;

    /** Forgets everything and loads the seed file again. */
    void load(String seedPath) {
        Seed seed;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), UTF8)) {
            seed = GSON.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        accounts.clear();
        courses.clear();
        studies.clear();
        verifyCodes.clear();
        avatars.clear();
        nextId = 0;
        copId = seed.cop_id;
        for (Account a : seed.students) {
            a.cop_id = copId;
            accounts.put(a.id, a);
        }
        for (Course c : seed.courses) {
            courses.put(c.id, c);
        }
        for (int i = 1; i <= seed.extraCourses; i++) {
            Course c = new Course();
            c.id = "e" + i;
            c.name = "公开课程 " + i;
            c.charge_type = "0";
            c.create_date = "2024-01-01";
            c.description = "一门只有两页的普通课程。";
            for (int j = 0; j < 2; j++) {
                Page p = new Page();
                p.stay_time = 3;
                c.pages.add(p);
            }
            courses.put(c.id, c);
        }
    }

    String verifyCode(String email) {
        return verifyCodes.get(email);
    }

    /** The position of a course in the catalogue, used to pick its image colours. */
    int courseIndex(String courseId) {
        return new ArrayList<>(courses.keySet()).indexOf(courseId);
    }

    int pageCount(String courseId) {
        Course c = courses.get(courseId);
        return c == null ? 0 : c.pages.size();
    }

    byte[] avatar(String path) {
        return avatars.get(path);
    }

    /** Runs one API method; host is "http://" + the request's Host, for absolute page URLs. */
    Map<String, Object> call(String method, JsonObject p, String host) {
        switch (method) {
            case "register":
                return register(p);
            case "login": {
                Account a = byEmail(str(p, "email"));
                if (a == null || !a.password.equals(str(p, "password"))) {
                    return fail("邮箱或密码错误");
                }
                return ok(user(a));
            }
            case "loginByThird":
                return loginByThird(p);
            case "bindStnoAndEmail":
                return bind(p);
            case "getVerifyCode": {
                Account a = byEmail(str(p, "email"));
                if (a == null) {
                    return fail("该邮箱未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(a.email, code);
                System.out.println("verify code for " + a.email + ": " + code);
                return ok(null);
            }
            case "forgetPwd": {
                Account a = byEmail(str(p, "email"));
                String code = a == null ? null : verifyCodes.get(a.email);
                if (code == null || !code.equals(str(p, "code"))) {
                    return fail("验证码错误");
                }
                if (blank(str(p, "password"))) {
                    return fail("请填写密码");
                }
                a.password = str(p, "password");
                verifyCodes.remove(a.email);
                return ok(null);
            }
            case "updatePassword": {
                Account a = accounts.get(str(p, "id"));
                if (a == null || !a.password.equals(str(p, "oldPwd"))) {
                    return fail("旧密码错误");
                }
                if (blank(str(p, "newPwd"))) {
                    return fail("请填写新密码");
                }
                a.password = str(p, "newPwd");
                return ok(null);
            }
            case "getAccountDetail": {
                Account a = accounts.get(str(p, "id"));
                return a == null ? fail("用户不存在") : ok(user(a));
            }
            case "getCourseList":
                return courseList(p, str(p, "userId"), false);
            case "getMyCourseList":
                return courseList(p, str(p, "student_id"), true);
            case "courseDetail":
                return courseDetail(p, host);
            case "saveStudy":
                return saveStudy(p);
            case "getStudy": {
                Study s = study(str(p, "student_id"), str(p, "course_id"));
                return s == null ? fail("暂无学习记录") : ok(s);
            }
            case "getTestList": {
                Course c = courses.get(str(p, "course_id"));
                if (c == null) {
                    return fail("课程不存在");
                }
                return ok(map("test_time", c.test_time, "resultList", copies(c.tests)));
            }
            case "saveTest":
                return saveTest(p);
            case "showTestList":
                return showTestList(p);
            case "getMyCertList":
                return certList(str(p, "student_id"));
            default:
                return null;
        }
    }

    /** Stores an uploaded avatar and points the account at it. */
    Map<String, Object> uploadImg(String id, byte[] img) {
        Account a = accounts.get(id);
        if (a == null) {
            return fail("用户不存在");
        }
        if (img == null || img.length == 0) {
            return fail("请选择图片");
        }
        a.avatar = "avatar/" + a.id + "/" + (++nextId) + ".jpg";
        avatars.put(a.avatar, img);
        return ok(user(a));
    }

    private Map<String, Object> register(JsonObject p) {
        String email = str(p, "email");
        if (blank(email) || blank(str(p, "password")) || blank(str(p, "verify_email"))
                || blank(str(p, "studentNo"))) {
            return fail("请填写完整的注册信息");
        }
        if (byEmail(email) != null) {
            return fail("该邮箱已注册");
        }
        Account a = new Account();
        a.id = "u" + (++nextId);
        a.email = email;
        a.password = str(p, "password");
        a.verify_email = str(p, "verify_email");
        a.studentNo = str(p, "studentNo");
        a.nickname = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        a.cop_id = copId;
        if ("1".equals(str(p, "regType"))) {
            a.thirdType = str(p, "thirdType");
            a.thirdCode = str(p, "thirdCode");
        }
        accounts.put(a.id, a);
        return ok(user(a));
    }

    private Map<String, Object> loginByThird(JsonObject p) {
        String type = str(p, "thirdType");
        String code = str(p, "thirdCode");
        if (blank(type) || blank(code)) {
            return fail("参数错误");
        }
        for (Account a : accounts.values()) {
            if (type.equals(a.thirdType) && code.equals(a.thirdCode)) {
                return ok(user(a));
            }
        }
        return reply("5", "该账号尚未绑定", null);
    }

    private Map<String, Object> bind(JsonObject p) {
        String email = str(p, "verify_email");
        String no = str(p, "studentNo");
        if (blank(str(p, "thirdType")) || blank(str(p, "thirdCode"))) {
            return fail("参数错误");
        }
        for (Account a : accounts.values()) {
            if (!blank(email) && email.equals(a.verify_email) && no != null && no.equals(a.studentNo)) {
                a.thirdType = str(p, "thirdType");
                a.thirdCode = str(p, "thirdCode");
                return ok(user(a));
            }
        }
        return fail("未找到该学员");
    }

    /** All courses of a charge type, or (mine) the courses the student has a study record for. */
    private Map<String, Object> courseList(JsonObject p, String studentId, boolean mine) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (blank(str(p, "cop_id")) || copId.equals(str(p, "cop_id"))) {
            for (Course c : courses.values()) {
                Study s = study(studentId, c.id);
                if (mine ? s != null : c.charge_type.equals(str(p, "charge_type"))) {
                    list.add(course(c, s));
                }
            }
        }
        return ok(page(list, p));
    }

    private Map<String, Object> courseDetail(JsonObject p, String host) {
        Course c = courses.get(str(p, "course_id"));
        if (c == null) {
            return fail("课程不存在");
        }
        List<Map<String, Object>> detail = new ArrayList<>();
        Map<String, List<Question>> questionMap = new LinkedHashMap<>();
        for (int i = 0; i < c.pages.size(); i++) {
            detail.add(map("seq_num", i + 1, "stay_time", c.pages.get(i).stay_time,
                    "content_path", host + "/trainapi/app/img?imgurl=course/" + c.id + "/" + (i + 1) + ".png"));
            if (!c.pages.get(i).questions.isEmpty()) {
                questionMap.put("" + (i + 1), copies(c.pages.get(i).questions));
            }
        }
        Study s = study(str(p, "student_id"), c.id);
        return ok(map("detail", page(detail, p), "questionMap", questionMap, "study", s,
                "hasQuestion", c.tests.isEmpty() ? 0 : 1));
    }

    /** Creates or updates the study record; current_page keeps the furthest page reported. */
    private Map<String, Object> saveStudy(JsonObject p) {
        Course c = courses.get(str(p, "course_id"));
        Account a = accounts.get(str(p, "student_id"));
        if (c == null || a == null) {
            return fail("课程或学员不存在");
        }
        Study s = studyOf(a, c);
        s.current_page = Math.max(s.current_page, num(p, "current_page", 1));
        return ok(map("study_id", s.id, "study", s));
    }

    /** Grades the submitted answers against the stored keys and records the attempt. */
    private Map<String, Object> saveTest(JsonObject p) {
        Course c = courses.get(str(p, "course_id"));
        Account a = accounts.get(str(p, "student_id"));
        if (c == null || a == null) {
            return fail("课程或学员不存在");
        }
        if (c.tests.isEmpty()) {
            return fail("该课程没有测试题目");
        }
        Map<String, String> answers = new HashMap<>();
        JsonElement list = p.get("testList");
        if (list != null && list.isJsonArray()) {
            JsonArray arr = list.getAsJsonArray();
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).isJsonObject()) {
                    JsonObject o = arr.get(i).getAsJsonObject();
                    String answer = str(o, "useranswer");
                    answers.put(str(o, "question_id"), answer == null ? "" : answer);
                }
            }
        }
        int right = 0;
        for (Question q : c.tests) {
            if (isRight(q, answers.get(q.id))) {
                right++;
            }
        }
        // Rounded the way the app does it: the ratio to two places, then a whole percentage.
        int rate = (int) Math.round(new BigDecimal(right).divide(new BigDecimal(c.tests.size()), 2,
                BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
        Study s = studyOf(a, c);
        s.answers = answers;
        s.rate = "" + rate;
        s.test_status = rate >= c.pass_mark ? "1" : "0";
        s.test_cnt++;
        s.test_id = "t" + (++nextId);
        s.updated = System.currentTimeMillis();
        return ok(map("test_status", s.test_status));
    }

    private Map<String, Object> showTestList(JsonObject p) {
        Course c = courses.get(str(p, "course_id"));
        Study s = study(str(p, "student_id"), str(p, "course_id"));
        if (c == null || s == null || s.test_id == null) {
            return fail("暂无测试记录");
        }
        List<Question> list = copies(c.tests);
        for (Question q : list) {
            q.useranswer = s.answers.get(q.id);
            q.is_right = isRight(q, q.useranswer) ? "1" : "0";
        }
        return ok(map("test", map("id", s.test_id, "rate", s.rate, "test_status", s.test_status),
                "test_time", c.test_time, "resultList", list));
    }

    private Map<String, Object> certList(String studentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Study s : studies.values()) {
            if (s.student_id.equals(studentId) && s.test_id != null) {
                list.add(map("name", courses.get(s.course_id).name, "rate", Double.valueOf(s.rate),
                        "test_status", s.test_status,
                        "updated", new SimpleDateFormat("yyyy年MM月").format(new Date(s.updated))));
            }
        }
        return ok(list);
    }

    /** Grades one answer like the app: choice letters sorted and upper-cased, pairs as a set. */
    private static boolean isRight(Question q, String answer) {
        if (answer == null || answer.trim().isEmpty() || q.answer == null) {
            return false;
        }
        if ("0".equals(q.mode) || "1".equals(q.mode)) {
            char[] a = answer.trim().toUpperCase().toCharArray();
            char[] b = q.answer.trim().toUpperCase().toCharArray();
            Arrays.sort(a);
            Arrays.sort(b);
            return Arrays.equals(a, b);
        }
        if ("3".equals(q.mode)) {
            return pairs(answer).equals(pairs(q.answer));
        }
        return answer.trim().equals(q.answer.trim());
    }

    /** "a-b#c-d" as a set of pairs, each written with its odd (left column) end first. */
    private static Set<String> pairs(String text) {
        Set<String> set = new HashSet<>();
        for (String pair : text.split("#")) {
            String[] ends = pair.trim().split("-");
            if (ends.length != 2) {
                set.add(pair);
            } else if (ends[0].trim().matches("\\d+") && Integer.parseInt(ends[0].trim()) % 2 == 0) {
                set.add(ends[1].trim() + "-" + ends[0].trim());
            } else {
                set.add(ends[0].trim() + "-" + ends[1].trim());
            }
        }
        return set;
    }

    /** Copies of the questions, to hand out without touching the stored ones. */
    private static List<Question> copies(List<Question> questions) {
        List<Question> list = new ArrayList<>();
        for (Question q : questions) {
            list.add(GSON.fromJson(GSON.toJson(q), Question.class));
        }
        return list;
    }

    /** The study record of a student for a course, or null. */
    private Study study(String studentId, String courseId) {
        return studies.get(studentId + "/" + courseId);
    }

    private Study studyOf(Account a, Course c) {
        Study s = study(a.id, c.id);
        if (s == null) {
            s = new Study();
            s.id = "st" + (++nextId);
            s.course_id = c.id;
            s.student_id = a.id;
            s.current_page = 1;
            studies.put(a.id + "/" + c.id, s);
        }
        return s;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> user(Account a) {
        return map("id", a.id, "email", a.email, "nickname", a.nickname, "avatar", a.avatar,
                "cop_id", a.cop_id, "phone", a.phone);
    }

    /** A MyCourseVo with this student's status: "0" not started, "1" studying, "3" tested. */
    private static Map<String, Object> course(Course c, Study s) {
        return map("id", c.id, "name", c.name, "image", "course/" + c.id + "/cover.png",
                "create_date", c.create_date, "description", c.description, "status", "1",
                "charge_type", c.charge_type, "page_num", c.pages.size(), "is_expire", c.is_expire,
                "is_begin", c.is_begin, "course_status", s == null ? "0" : s.test_id == null ? "1" : "3",
                "test_status", s == null ? "2" : s.test_status, "test_cnt", s == null ? 0 : s.test_cnt);
    }

    /** The rows from offset pageNum, at most pageSize of them. */
    private static <T> List<T> page(List<T> all, JsonObject p) {
        int from = Math.min(Math.max(num(p, "pageNum", 0), 0), all.size());
        int to = Math.min(from + Math.max(num(p, "pageSize", 10), 0), all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    static Map<String, Object> ok(Object data) {
        return reply("01", null, data);
    }

    static Map<String, Object> fail(String errmsg) {
        return reply("0", errmsg, null);
    }

    private static Map<String, Object> reply(String result, String errmsg, Object data) {
        return map("result", result, "errmsg", errmsg, "data", data);
    }

    /** A JSON object from key, value, key, value...; null values are left out by Gson. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A parameter as text (numbers too), or null when it is missing. */
    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** A parameter sent as a number or as text, or def when it is missing or not a number. */
    private static int num(JsonObject p, String key, int def) {
        try {
            String s = str(p, key);
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
