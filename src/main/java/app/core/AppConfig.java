/*
 * Holds process-wide static settings: an editing flag, a book cache directory, the current user
 * and a map from category keys to display names. INSTANCE's isEditing and setEditing use the same
 * static field, so both routes share one value.
 */
package app.core;

import com.dalriro.reader.model.readbean.UserBean;

import app.net.ip.FileUtils;

import java.io.File;
import java.util.HashMap;

final public class AppConfig {

	private AppConfig() {
	}

	public static final AppConfig INSTANCE = new AppConfig();

	public static boolean editing = false;

	public final boolean isEditing() {
		return editing;
	}

	public final void setEditing(boolean value) {
		editing = value;
	}

	public static String cacheDir = FileUtils.INSTANCE.getCachePath() + File.separator + "book_cache" + File.separator;
	public static UserBean currentUser;
	public static final HashMap<String, String> categoryNames = new HashMap<>();

	/**
	 * categoryNames stays empty until this runs; calling it again overwrites the same keys rather
	 * than adding entries.
	 */
	public static final void initCategories() {
		categoryNames.put("xuanhuan", "玄幻小說");
		categoryNames.put("nanpindushi", "男頻都市");
		categoryNames.put("xiuzhen", "修真小說");
		categoryNames.put("lishi", "歷史小說");
		categoryNames.put("wangyou", "網遊小說");
		categoryNames.put("kehuan", "科幻小說");
		categoryNames.put("tuilixuanyi", "推理懸疑");
		categoryNames.put("gudai", "古代言情");
		categoryNames.put("xiandai", "現代言情");
		categoryNames.put("qingchunxiaoyuan", "青春校園");
		categoryNames.put("dushi", "都市婚戀");
		categoryNames.put("chongshengchuanyue", "重生穿越");
		categoryNames.put("xuanhuanxianxia", "玄幻仙俠");
		categoryNames.put("xuanyizhentan", "懸疑偵探");
	}
}
