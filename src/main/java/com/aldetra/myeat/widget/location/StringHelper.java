/*
 * Converts text to toneless lowercase pinyin and derives an uppercase index letter from it for
 * sorting and grouping. The shared output format is set once in a static block.
 */
package com.aldetra.myeat.widget.location;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于城市列表排序
 */
public class StringHelper {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 全拼(小写)，非汉字原样保留 */
	public static String getPingYin(String text) {
		StringBuilder builder = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 格式固定，不会发生
			}
			if (pinyin != null && pinyin.length > 0) {
				// For a character with several readings, only the first reading is used.
				builder.append(pinyin[0]);
			} else {
				// Characters with no pinyin, such as Latin letters and digits, are kept and
				// lowercased.
				builder.append(Character.toLowerCase(c));
			}
		}
		return builder.toString();
	}

	/** 首字母(大写)，不是字母时为 "#" */
	public static String getHeadChar(String text) {
		String pinyin = getPingYin(text);
		// Empty text gives '#'. A name starting with a digit also gives '#', and one starting with
		// a Latin letter gives that letter in uppercase.
		char head = pinyin.length() > 0 ? Character.toUpperCase(pinyin.charAt(0)) : '#';
		return head >= 'A' && head <= 'Z' ? String.valueOf(head) : "#";
	}
}
