/*
 * Stand-in book server (not the real one): what each /app/... path does. Books, home sections,
 * categories and rules come from the data file; users, coins, purchases and logs live in memory
 * for the life of the process. Replies carry the JSON keys of the app's beans (model/readbean).
 */
package bookserver;

import bookserver.BookServer.Req;
import bookserver.Data.Book;
import bookserver.Data.Chapter;
import bookserver.Data.Rule;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Shop {
    /** A reply with a code other than 2000; the app reads code and msg. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        String id, idfa, type = "0", loginId = "", username, email = "", avatar = "", gender = "", loginip = "";
        String createtime = now(), logintime = "", prevtime = "", token = "";
        long money;
        BigDecimal pay = BigDecimal.ZERO;
        LocalDate lastSign, lastRecharge;
        int streak, maxStreak;
        final Map<String, LocalDate> claimed = new HashMap<>();
        final Map<String, Set<Integer>> owned = new HashMap<>();
        final Set<Integer> offersTaken = new HashSet<>();
        final List<Object> buys = new ArrayList<>(), gifts = new ArrayList<>(), recharges = new ArrayList<>(),
                coins = new ArrayList<>(), feedbacks = new ArrayList<>();
    }

    final Data data;
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>(), byDevice = new HashMap<>(), byAccount = new HashMap<>();
    private final Set<String> usedTokens = new HashSet<>();
    private final List<Object> reports = new ArrayList<>(), pushLogs = new ArrayList<>(), deeplinks = new ArrayList<>();
    private final LocalDateTime freeBegin = LocalDate.now().atStartOfDay(), freeEnd;
    private int nextUser = 10001, nextId = 1;

    Shop(Data data) {
        this.data = data;
        for (Book b : data.books) books.put(b.id, b);
        freeEnd = freeBegin.plusDays(data.xianshi_days);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- users ----

    Object register(Req r) {
        String idfa = r.b64("idfa");
        if (idfa.isEmpty()) throw new Refusal(4009, "设备标识为空");
        User u = byDevice.get(idfa);
        if (u == null) u = newUser(idfa, r.b64("gender"));
        login(u, r);
        return user(u, true);
    }

    Object bind(Req r) {
        String idfa = r.b64("idfa"), loginId = r.b64("login_id"), account = r.b64("type_id") + ":" + loginId;
        if (idfa.isEmpty() || loginId.isEmpty()) throw new Refusal(4009, "登录信息不完整");
        User u = byAccount.get(account);
        if (u == null) {
            u = byDevice.get(idfa);
            if (u == null || !u.loginId.isEmpty()) u = newUser(idfa, r.b64("gender"));
            u.loginId = loginId;
            u.type = "1";
            if (!r.b64("username").isEmpty()) u.username = r.b64("username");
            if (!r.b64("email").isEmpty()) u.email = r.b64("email");
            if (!r.b64("avatar").isEmpty()) u.avatar = r.b64("avatar");
            byAccount.put(account, u);
        }
        login(u, r);
        return user(u, true);
    }

    private User newUser(String idfa, String gender) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.idfa = idfa;
        u.username = data.guest_name + u.id;
        u.gender = gender;
        users.put(u.id, u);
        byDevice.put(idfa, u);
        return u;
    }

    private static void login(User u, Req r) {
        u.prevtime = u.logintime;
        u.logintime = now();
        u.loginip = r.b64("loginip");
    }

    Object editName(Req r) {
        User u = user(r.get("id"));
        String name = r.b64("username");
        if (name.isEmpty()) throw new Refusal(4001, "昵称不能为空");
        u.username = name;
        return user(u, true);
    }

    Object userInfo(Req r) {
        return user(user(r.get("id")), true);
    }

    Object avatar(Req r) {
        User u = user(r.get("id"));
        byte[] picture = r.files.get("avatar");
        if (picture == null || picture.length == 0) throw new Refusal(4001, "没有收到头像");
        String path = "/uploads/avatar/" + u.id + "-" + nextId++ + ".jpg";
        uploads.put(path, picture);
        u.avatar = r.base + path;
        return user(u, false);
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new Refusal(4004, "用户不存在");
        return u;
    }

    private Data.Level level(User u) {
        Data.Level level = data.levels.get(0);
        for (Data.Level l : data.levels) if (u.pay.compareTo(l.pay) >= 0) level = l;
        return level;
    }

    private static int days(User u) {
        LocalDate today = LocalDate.now();
        return today.equals(u.lastSign) || today.minusDays(1).equals(u.lastSign) ? u.streak : 0;
    }

    /** A UserBean, or with base64 a UserBeanBase64 (every value Base64 of its text). */
    private Map<String, Object> user(User u, boolean base64) {
        Data.Level level = level(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("idfa", u.idfa);
        m.put("type", u.type);
        m.put("login_id", u.loginId);
        m.put("username", u.username);
        m.put("password", "");
        m.put("email", u.email);
        m.put("mobile", "");
        m.put("avatar", u.avatar);
        m.put("level", level.level);
        m.put("gender", u.gender);
        m.put("bio", "");
        m.put("money", String.valueOf(u.money));
        m.put("score", "0");
        m.put("successions", String.valueOf(days(u)));
        m.put("maxsuccessions", String.valueOf(u.maxStreak));
        m.put("prevtime", u.prevtime);
        m.put("logintime", u.logintime);
        m.put("loginip", u.loginip);
        m.put("createtime", u.createtime);
        m.put("token", u.token);
        m.put("status", "1");
        m.put("country", "");
        m.put("level_name", level.name);
        m.put("discount", level.discount);
        m.put("pay", u.pay.toPlainString());
        m.put("is_sign", LocalDate.now().equals(u.lastSign) ? 1 : 0);
        m.put("days", days(u));
        m.put("isRegister", u.loginId.isEmpty() ? 0 : 1);
        if (base64) {
            m.replaceAll((k, v) -> Base64.getEncoder().encodeToString(String.valueOf(v).getBytes(StandardCharsets.UTF_8)));
        }
        return m;
    }

    // ---- sign-in and task rewards ----

    Object sign(Req r) {
        User u = user(r.get("id"));
        LocalDate today = LocalDate.now();
        if (today.equals(u.lastSign)) throw new Refusal(4012, "今天已经签到");
        u.streak = today.minusDays(1).equals(u.lastSign) && u.streak < data.sign_rewards.size() ? u.streak + 1 : 1;
        u.maxStreak = Math.max(u.maxStreak, u.streak);
        u.lastSign = today;
        earn(u, 0, u.streak, data.sign_rewards.get(u.streak - 1), "连续签到第" + u.streak + "天");
        return user(u, false);
    }

    Object signStatus(Req r) {
        User u = user(r.get("id"));
        return Map.of("is_sign", LocalDate.now().equals(u.lastSign) ? 1 : 0, "days", days(u));
    }

    /** type 1 = reading (condition 30 or 60 minutes), 2 = recharged today, 3 = shared, 4 = rating (once). */
    Object claim(Req r) {
        User u = user(r.get("id"));
        int type = r.num("type", 0), condition = r.num("condition", 0);
        String task = type == 1 && (condition == 30 || condition == 60) ? "read_" + condition
                : type == 2 ? "recharge" : type == 3 ? "share" : type == 4 ? "rating" : null;
        if (task == null) throw new Refusal(4001, "没有这个任务");
        LocalDate today = LocalDate.now(), before = u.claimed.get(task);
        if (before != null && (type == 4 || before.equals(today))) throw new Refusal(4012, "奖励已经领取");
        if (type == 2 && !today.equals(u.lastRecharge)) throw new Refusal(4013, "今天还没有充值");
        u.claimed.put(task, today);
        earn(u, type, condition, data.task_rewards.get(task), task.equals("rating") ? "评分奖励" : "任务奖励 " + task);
        return user(u, false);
    }

    Object claimStatus(Req r) {
        User u = user(r.get("id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sign", LocalDate.now().equals(u.lastSign) ? 1 : 0);
        for (String task : List.of("read_30", "read_60", "recharge", "share")) {
            m.put(task, LocalDate.now().equals(u.claimed.get(task)) ? 1 : 0);
        }
        return m;
    }

    private void earn(User u, int type, int condition, int coins, String description) {
        u.money += coins;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId++);
        m.put("user_id", Integer.parseInt(u.id));
        m.put("type", type);
        m.put("condition", String.valueOf(condition));
        m.put("gift", String.valueOf(coins));
        m.put("expire", "");
        m.put("create_date", now());
        m.put("description", description);
        u.coins.add(0, m);
    }

    Object coinLog(Req r) {
        User u = user(r.get("id"));
        String type = r.get("type");
        return page(u.coins.stream().filter(c -> type.isEmpty() || type.equals(String.valueOf(((Map<?, ?>) c).get("type"))))
                .collect(Collectors.toList()), r);
    }

    // ---- feedback and reports ----

    Object feedback(Req r) {
        User u = users.get(r.get("user_id"));
        String comment = r.get("comment");
        if (u == null) throw new Refusal(4010, "请先登录");
        if (comment.isEmpty()) throw new Refusal(4010, "反馈内容不能为空");
        String reply = null;
        for (Data.Reply answer : data.feedback_replies) {
            if (reply == null && answer.words.stream().anyMatch(w -> comment.toLowerCase().contains(w.toLowerCase()))) {
                reply = answer.reply;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(nextId++));
        m.put("user_id", u.id);
        m.put("comment", comment);
        m.put("remark", r.get("manufacturer") + " " + r.get("model") + ", Android " + r.get("version_release") + ", app " + r.get("versionname"));
        m.put("status", reply == null ? 0 : 1);
        m.put("replay", reply);
        m.put("create_date", now());
        m.put("update_date", now());
        u.feedbacks.add(0, m);
        if (!r.get("token").isEmpty()) u.token = r.get("token");
        return "ok";
    }

    Object feedbackList(Req r) {
        return page(user(r.get("user_id")).feedbacks, r);
    }

    Object chapterError(Req r) {
        int type = r.num("type", 0);
        if (!users.containsKey(r.get("user_id"))) throw new Refusal(4010, "请先登录");
        if (!books.containsKey(r.get("book_id"))) throw new Refusal(4010, "书籍不存在");
        if (type < 1 || type > 6) throw new Refusal(4010, "请选择错误类型");
        reports.add(new LinkedHashMap<>(r.params));
        return "ok";
    }

    Object pushToken(Req r) {
        User u = user(r.get("user_id"));
        if (r.get("token").isEmpty()) throw new Refusal(4001, "token 为空");
        u.token = r.get("token");
        return "ok";
    }

    Object pushLog(Req r) {
        pushLogs.add(new LinkedHashMap<>(r.params));
        return "ok";
    }

    Object deeplink(Req r) {
        book(r.get("book_id"));
        deeplinks.add(new LinkedHashMap<>(r.params));
        return "ok";
    }

    Object view(Req r) {
        book(r.get("book_id")).views++;
        return "ok";
    }

    // ---- books ----

    private Book book(String id) {
        Book b = books.get(id);
        if (b == null) throw new Refusal(4004, "书籍不存在");
        return b;
    }

    private boolean limitedFree(Book b) {
        return b.xianshi_free == 1 && LocalDateTime.now().isBefore(freeEnd);
    }

    private boolean free(Book b, int index) {
        return "yes".equals(b.is_free) || limitedFree(b) || index < b.free_chapter || b.chapters.get(index).price_num == 0;
    }

    /** A ReadBookBean. */
    private Map<String, Object> bookBean(Book b) {
        Chapter last = b.chapters.get(b.chapters.size() - 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("title", b.title);
        m.put("pinyin", b.pinyin);
        m.put("author", b.author);
        m.put("url", "/book/" + b.id + "/");
        m.put("info", b.info);
        m.put("thumb", "/uploads/cover/" + b.id + ".png");
        m.put("posttime", b.posttime);
        m.put("updatetime", b.updatetime);
        m.put("cate", b.cate);
        m.put("pid", "0");
        m.put("tags", b.tags);
        m.put("lastchapter", last.title);
        m.put("lastcid", String.valueOf(b.chapters.size()));
        m.put("full", b.full);
        m.put("update", "0".equals(b.full) ? "1" : "0");
        m.put("push", "1");
        m.put("original", b.original);
        m.put("status", "1");
        m.put("is_free", b.is_free);
        m.put("free_chapter", String.valueOf(b.free_chapter));
        m.put("chapter_unit", b.chapter_unit);
        m.put("chapters_count", b.chapters.size());
        m.put("xianshi_free", limitedFree(b) ? 1 : 0);
        return m;
    }

    private List<Object> bookBeans(List<Book> list, Req r) {
        return page(list.stream().map(this::bookBean).collect(Collectors.toList()), r);
    }

    Object detail(Req r) {
        return bookBean(book(r.get("id")));
    }

    /** The catalogue; unit_is_free is "yes" for a chapter this user may read (free or bought). */
    Object chapterList(Req r) {
        Book b = book(r.get("id"));
        User u = users.get(r.get("user_id"));
        Set<Integer> owned = u == null ? Set.of() : u.owned.getOrDefault(b.id, Set.of());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < b.chapters.size(); i++) {
            Chapter c = b.chapters.get(i);
            int cid = i + 1;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", b.id + "-" + cid);
            m.put("linkId", String.valueOf(cid));
            m.put("link", "/book/" + b.id + "/" + cid + ".html");
            m.put("title", c.title);
            m.put("cid", cid);
            m.put("cate", b.cate);
            m.put("unit_is_free", free(b, i) || owned.contains(cid) ? "yes" : "no");
            m.put("word_num", String.join("", c.text).length());
            m.put("price_num", c.price_num);
            m.put("start", 0);
            m.put("end", 0);
            list.add(m);
        }
        return page(list, r);
    }

    /** One BookContentBean whose cache.content is the chapter as HTML paragraphs. */
    Object chapterText(Req r) {
        Book b = book(r.get("id"));
        int cid = r.num("cid", 0);
        if (cid < 1 || cid > b.chapters.size()) throw new Refusal(4004, "章节不存在");
        Chapter c = b.chapters.get(cid - 1);
        int prev = cid > 1 ? cid - 1 : 0, next = cid < b.chapters.size() ? cid + 1 : 0;
        String link = "/book/" + b.id + "/" + cid + ".html", content = "<p>" + String.join("</p><p>", c.text) + "</p>";
        Map<String, Object> cache = new LinkedHashMap<>();
        cache.put("content", content);
        cache.put("title", c.title);
        cache.put("link", link);
        cache.put("rewriteurl", link);
        cache.put("nextcid", next);
        cache.put("prevcid", prev);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", c.title);
        m.put("rewriteurl", link);
        m.put("sourceurl", link);
        m.put("prevcid", prev);
        m.put("nextcid", next);
        m.put("nextpage", "");
        m.put("hash", Integer.toHexString(content.hashCode()));
        m.put("allsub", 1);
        m.put("nowsub", 1);
        m.put("prev", neighbour(b, prev));
        m.put("next", neighbour(b, next));
        m.put("cache", cache);
        return List.of(m);
    }

    private static Map<String, Object> neighbour(Book b, int cid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("link", cid == 0 ? "" : "/book/" + b.id + "/" + cid + ".html");
        m.put("title", cid == 0 ? "" : b.chapters.get(cid - 1).title);
        m.put("id", b.id);
        m.put("cate", b.cate);
        m.put("sub", "1");
        return m;
    }

    private List<Book> ofGender(String gender) {
        return books.values().stream().filter(b -> gender.isEmpty() || gender.equals("all") || gender.equals(b.gender))
                .collect(Collectors.toList());
    }

    private List<Book> hot(String gender) {
        List<Book> list = ofGender(gender);
        list.sort(Comparator.comparingInt((Book b) -> b.views).reversed());
        return list;
    }

    private List<Book> newest(String gender) {
        List<Book> list = ofGender(gender);
        list.sort(Comparator.comparing((Book b) -> b.updatetime).reversed());
        return list;
    }

    private List<Book> limitedFree(String gender) {
        return ofGender(gender).stream().filter(this::limitedFree).collect(Collectors.toList());
    }

    /** A home section by name: hot, newarrival and xianshi_free are computed, the others come from the data. */
    private List<Book> section(String gender, String name) {
        if (name.equals("hot")) return hot(gender);
        if (name.equals("newarrival")) return newest(gender);
        if (name.equals("xianshi_free")) return limitedFree(gender);
        Data.Home home = data.home.get(gender.isEmpty() ? "all" : gender);
        List<String> ids = home == null ? null
                : name.equals("must_read") ? home.must_read : name.equals("we_selected") ? home.we_selected
                : name.equals("everyone_see") ? home.everyone_see : null;
        if (ids == null) throw new Refusal(4001, "没有这个栏目");
        return ids.stream().map(books::get).collect(Collectors.toList());
    }

    Object home(Req r) {
        String gender = r.get("gender");
        Data.Home home = data.home.get(gender);
        if (home == null) throw new Refusal(4001, "没有这个频道");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("banner", home.banner);
        for (String name : List.of("hot", "must_read", "we_selected", "everyone_see", "newarrival", "xianshi_free")) {
            List<Book> list = section(gender, name);
            m.put(name, list.subList(0, name.equals("xianshi_free") ? list.size() : Math.min(4, list.size()))
                    .stream().map(this::bookBean).collect(Collectors.toList()));
        }
        m.put("xianshi_begin", freeBegin.format(TIME));
        m.put("xianshi_end", freeEnd.format(TIME));
        return m;
    }

    Object hotList(Req r) {
        return bookBeans(hot(r.get("gender")), r);
    }

    Object freeLimit(Req r) {
        return bookBeans(limitedFree(r.get("gender")), r);
    }

    Object newArrival(Req r) {
        return bookBeans(newest(r.get("gender")), r);
    }

    /** is_free "yes" keeps free books, full keeps that state, status names a home section. */
    Object lists(Req r) {
        String isFree = r.get("is_free"), full = r.get("full"), status = r.get("status"), gender = r.get("gender");
        List<Book> list = status.isEmpty() ? ofGender(gender) : section(gender, status);
        return bookBeans(list.stream().filter(b -> (!isFree.equals("yes") || "yes".equals(b.is_free))
                && (full.isEmpty() || full.equals(b.full))).collect(Collectors.toList()), r);
    }

    Object byCate(Req r) {
        String cate = r.get("cate"), full = r.get("full"), status = r.get("status");
        List<Book> list = status.isEmpty() ? ofGender("") : section("all", status);
        return bookBeans(list.stream().filter(b -> (cate.isEmpty() || cate.equals(b.cate))
                && (full.isEmpty() || full.equals(b.full))).collect(Collectors.toList()), r);
    }

    /** Books of a category slug, or of a gender (the app's repository sends one there). */
    Object recommend(Req r) {
        String cate = r.get("cate");
        return bookBeans(books.values().stream().filter(b -> cate.isEmpty() || cate.equals("all") || cate.equals(b.cate) || cate.equals(b.gender))
                .collect(Collectors.toList()), r);
    }

    Object deeplinkBooks(Req r) {
        return data.deeplink_books.stream().map(id -> bookBean(book(id))).collect(Collectors.toList());
    }

    Object search(Req r) {
        String word = r.get("search_value").toLowerCase();
        return bookBeans(word.isEmpty() ? List.of() : books.values().stream()
                .filter(b -> b.title.toLowerCase().contains(word) || b.author.toLowerCase().contains(word))
                .collect(Collectors.toList()), r);
    }

    Object categories(Req r) {
        String gender = r.get("gender");
        return data.categories.stream().filter(c -> gender.isEmpty() || gender.equals("all") || gender.equals(c.gender))
                .collect(Collectors.toList());
    }

    // ---- coins: recharges, gifts, chapter purchases ----

    Object rechargeRules(Req r) {
        return data.recharge_rules;
    }

    /** The double-coin offers this user has not bought yet. */
    Object doubleRules(Req r) {
        User u = users.get(r.get("user_id"));
        return data.double_rules.stream().filter(rule -> u == null || !u.offersTaken.contains(rule.id)).collect(Collectors.toList());
    }

    /** Credits a rule's gold + give once per purchase token. */
    Object recharge(Req r) {
        User u = user(r.get("user_id"));
        String token = r.get("token"), product = r.get("productId");
        if (token.isEmpty()) throw new Refusal(4001, "缺少购买凭证");
        Rule rule = null;
        boolean offer = false;
        for (Rule each : data.recharge_rules) if (each.gp_id.equals(product)) rule = each;
        for (Rule each : data.double_rules) if (each.gp_id.equals(product)) { rule = each; offer = true; }
        if (rule == null) throw new Refusal(4004, "没有这个商品");
        if (usedTokens.contains(token)) throw new Refusal(4012, "这笔订单已经处理过");
        if (offer && u.offersTaken.contains(rule.id)) throw new Refusal(4012, "这个优惠只能购买一次");
        usedTokens.add(token);
        if (offer) u.offersTaken.add(rule.id);
        u.money += Long.parseLong(rule.gold) + Long.parseLong(rule.give);
        u.pay = u.pay.add(new BigDecimal(rule.amount));
        u.lastRecharge = LocalDate.now();
        String id = String.valueOf(nextId++), time = now();
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("id", id);
        log.put("user_id", u.id);
        log.put("recharge_id", String.valueOf(rule.id));
        log.put("money_add", rule.amount);
        log.put("gold_number", rule.gold);
        log.put("give_number", rule.give);
        log.put("current_gold", String.valueOf(u.money));
        log.put("type", "1");
        log.put("create_date", time);
        log.put("update_date", time);
        u.recharges.add(0, log);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("google_order_id", r.get("remark"));
        m.put("purchase_type", 0);
        m.put("developer_pay_load", r.get("book_id"));
        m.put("consumption_state", 0);
        m.put("purchase_state", 0);
        m.put("purchase_time", time);
        m.put("kind", "productPurchase");
        m.put("order_number", id);
        m.put("product_id", product);
        m.put("order_status", 1);
        m.put("token", token);
        m.put("create_time", time);
        return m;
    }

    Object rechargeLog(Req r) {
        String type = r.get("type");
        return page(user(r.get("user_id")).recharges.stream()
                .filter(l -> type.isEmpty() || type.equals(((Map<?, ?>) l).get("type"))).collect(Collectors.toList()), r);
    }

    Object giftRules(Req r) {
        return data.gift_rules;
    }

    /** Gives a gift (rule num_id, worth its num coins) to a book. */
    Object reward(Req r) {
        User u = user(r.get("user_id"));
        Book b = book(r.get("book_id"));
        Data.GiftRule rule = data.gift_rules.stream().filter(g -> String.valueOf(g.id).equals(r.get("num_id"))).findFirst()
                .orElseThrow(() -> new Refusal(4001, "没有这个礼物"));
        long cost = Long.parseLong(rule.num);
        if (u.money < cost) throw new Refusal(4011, "书币不足，请先充值");
        u.money -= cost;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId++);
        m.put("user_id", u.id);
        m.put("book_id", b.id);
        m.put("num", rule.num);
        m.put("thumb", "/uploads/cover/" + b.id + ".png");
        m.put("author", b.author);
        m.put("create_date", now());
        m.put("title", b.title);
        u.gifts.add(0, m);
        return "ok";
    }

    Object rewardLog(Req r) {
        return page(user(r.get("user_id")).gifts, r);
    }

    /**
     * Buys chapters ("[3,4]" or "3"): the chapters not yet free or bought cost, as the app's buy
     * dialogs show, ceil(chapter_unit x sum of price_num x discount factor), where the factor is the
     * user's discount percent / 100 rounded down to one decimal.
     */
    Object buy(Req r) {
        User u = user(r.get("user_id"));
        Book b = book(r.get("book_id"));
        Set<Integer> owned = u.owned.computeIfAbsent(b.id, k -> new HashSet<>());
        List<Integer> charged = new ArrayList<>();
        int priceNum = 0;
        for (String part : r.get("chapter").replaceAll("[\\[\\]\\s]", "").split(",")) {
            int cid = Req.toInt(part, 0);
            if (cid < 1 || cid > b.chapters.size()) throw new Refusal(4001, "章节不存在");
            if (!free(b, cid - 1) && !owned.contains(cid) && !charged.contains(cid)) {
                charged.add(cid);
                priceNum += b.chapters.get(cid - 1).price_num;
            }
        }
        String discount = level(u).discount;
        BigDecimal factor = new BigDecimal(discount).divide(new BigDecimal(100), 1, RoundingMode.FLOOR);
        long cost = new BigDecimal(b.chapter_unit).multiply(new BigDecimal(priceNum)).multiply(factor)
                .setScale(0, RoundingMode.CEILING).longValueExact();
        if (u.money < cost) throw new Refusal(4011, "书币不足，请先充值");
        u.money -= cost;
        owned.addAll(charged);
        if (!charged.isEmpty()) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("id", String.valueOf(nextId++));
            log.put("user_id", u.id);
            log.put("book_id", b.id);
            log.put("book_name", b.title);
            log.put("book_thumb", "/uploads/cover/" + b.id + ".png");
            log.put("chapters", String.valueOf(charged.size()));
            log.put("create_date", now());
            log.put("pay_money", String.valueOf(cost));
            u.buys.add(0, log);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("discount", discount);
        m.put("book_id", b.id);
        m.put("price_num", priceNum);
        m.put("unit_price", b.chapter_unit);
        m.put("pay_money", cost);
        m.put("chapter", charged);
        return m;
    }

    Object buyLog(Req r) {
        return page(user(r.get("user_id")).buys, r);
    }

    /** The items from start, at most length of them (all when length is absent). */
    private static List<Object> page(List<?> all, Req r) {
        int start = Math.max(0, r.num("start", 0)), length = r.num("length", -1);
        int end = length < 0 ? all.size() : Math.min(all.size(), start + length);
        return start >= end ? List.of() : new ArrayList<>(all.subList(start, end));
    }
}
