/*
 * Stand-in book server (not the real one): the shape of its data file, stubs/server/books.json.
 * Gson fills these classes; the server keeps them in memory and changes only book views.
 */
package bookserver;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

final class Data {
    int min_app_version;
    String guest_name;
    int xianshi_days;
    List<Integer> sign_rewards;
    Map<String, Integer> task_rewards;
    List<Level> levels;
    List<Category> categories;
    List<Book> books;
    Map<String, Home> home;
    List<String> deeplink_books;
    List<GiftRule> gift_rules;
    List<Rule> recharge_rules;
    List<Rule> double_rules;
    List<Reply> feedback_replies;

    /** A reader level, reached by the sum of a user's recharges (USD). */
    static final class Level {
        BigDecimal pay;
        String level, name, discount;
    }

    /** Sent as it is: the keys are those of the app's ReadClassifyBean. */
    static final class Category {
        String order, open, name, dir, listdes, viewtitle, viewkw, viewdes, chaptertitle, chapterkw, gender, pic;
    }

    static final class Book {
        String id, title, pinyin, author, info, cate, gender, tags, full, is_free, chapter_unit, posttime, updatetime, original;
        int free_chapter, xianshi_free, views;
        List<Chapter> chapters;
    }

    static final class Chapter {
        String title;
        int price_num;
        List<String> text;
    }

    /** Editorial home sections of one gender (book ids); hot, newarrival and xianshi_free are computed. */
    static final class Home {
        List<Map<String, String>> banner;
        List<String> must_read, we_selected, everyone_see;
    }

    /** Sent as it is (GiftRuleBean). */
    static final class GiftRule {
        int id;
        String num, create_time;
    }

    /** Sent as it is (RechargeRuleBean). */
    static final class Rule {
        int id, is_discount;
        String gp_id, amount, gold, give, create_date, update_date, packagename, status, flag;
        Integer type, rule;
        String begin, end;
    }

    /** An answer given to feedback that contains one of the words. */
    static final class Reply {
        List<String> words;
        String reply;
    }
}
