/*
 * Finds, lists and masks sensitive words in text by walking a character trie built by
 * SensitiveWordInit. getInstance hands out one instance per process, which keeps the first Context
 * it was given. The trie is built lazily by whichever public method runs first, or rebuilt by
 * initFilter. CheckSensitiveWord does the matching from a single start index; the other methods
 * scan every index and build on it.
 */
package com.calvofen.commons.text;

import android.content.Context;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

public class SensitiveWordFilter {

    @SuppressWarnings("rawtypes")
    private Map mSensitiveWordMap = null;

    /**
     * 最小匹配规则
     */
    public static final int MIN_MATCH_TYPE = 1;

    /**
     * 最大匹配规则
     */
    public static final int MAX_MATCH_TYPE = 2;

    private Context mContext = null;

    /**
     * Singleton holder, guarded by the synchronized getInstance.
     */
    private static SensitiveWordFilter mSensitivewordFilter = null;

    private SensitiveWordFilter(Context context) {
        mContext = context;
    }

    public static synchronized SensitiveWordFilter getInstance(Context context) {
        if (mSensitivewordFilter == null) {
            mSensitivewordFilter = new SensitiveWordFilter(context);
        }

        return mSensitivewordFilter;
    }

    public void initFilter() {
        mSensitiveWordMap = new SensitiveWordInit(mContext).initKeyWord();
    }

    /**
     * 判断文字是否包含敏感字符
     *
     * @param txt       文字
     * @param matchType 匹配规则 1：最小匹配规则，2：最大匹配规则
     * @return 若包含返回true，否则返回false
     */
    public boolean isContaintSensitiveWord(String txt, int matchType) {
        // Does not stop at the first hit; every start index is checked.
        if (mSensitiveWordMap == null) {
            mSensitiveWordMap = new SensitiveWordInit(mContext).initKeyWord();
        }
        boolean flag = false;
        for (int i = 0; i < txt.length(); i++) {
            int matchFlag = CheckSensitiveWord(txt, i, matchType);
            if (matchFlag > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取文字中的敏感词
     *
     * @param txt       文字
     * @param matchType 匹配规则 1：最小匹配规则，2：最大匹配规则
     */
    public Set<String> getSensitiveWord(String txt, int matchType) {
        if (mSensitiveWordMap == null) {
            mSensitiveWordMap = new SensitiveWordInit(mContext).initKeyWord();
        }
        Set<String> sensitiveWordList = new HashSet<String>();

        for (int i = 0; i < txt.length(); i++) {
            int length = CheckSensitiveWord(txt, i, matchType);
            if (length > 0) {
                sensitiveWordList.add(txt.substring(i, i + length));
                // Skips past the match, so overlapping words that start inside it are not
                // reported; the loop's i++ supplies the final step.
                i = i + length - 1;
            }
        }

        return sensitiveWordList;
    }

    /**
     * 替换敏感字字符
     */
    public String replaceSensitiveWord(String txt, int matchType, String replaceChar) {
        if (mSensitiveWordMap == null) {
            mSensitiveWordMap = new SensitiveWordInit(mContext).initKeyWord();
        }

        String resultTxt = txt;
        // Each distinct word is replaced everywhere it occurs, not only at the positions
        // getSensitiveWord found.
        Set<String> set = getSensitiveWord(txt, matchType);
        Iterator<String> iterator = set.iterator();
        String word = null;
        String replaceString = null;

        while (iterator.hasNext()) {
            word = iterator.next();
            replaceString = getReplaceChars(replaceChar, word.length());
            try {
                // replaceAll reads word as a regular expression. When it is not a valid one, the
                // catch replaces the literal word with the first replacement character, or * by
                // default, repeated to the word's length.
                resultTxt = resultTxt.replaceAll(word, replaceString);
            } catch (PatternSyntaxException e) {
                char[] wordChars = word.toCharArray();
                char replaceChars = '*';
                if (replaceString != null && replaceString.length() > 0) {
                    replaceChars = replaceString.charAt(0);
                }
                resultTxt = resultTxt.replace(word,
                        getReplaceChars(String.valueOf(replaceChars), word.length()));
            }
        }

        return resultTxt;
    }

    /**
     * 获取替换字符串
     */
    private String getReplaceChars(String replaceChar, int length) {
        // Repeats replaceChar length times; for example, ("*", 3) gives ***. A length of 0 or 1
        // still returns one copy.
        String resultReplace = replaceChar;
        for (int i = 1; i < length; i++) {
            resultReplace += replaceChar;
        }

        return resultReplace;
    }

    /**
     * 检查文字中是否包含敏感字符
     *
     * @return 如果存在，则返回敏感词字符的长度，不存在返回0
     */
    @SuppressWarnings({"rawtypes", "unused"})
    public int CheckSensitiveWord(String txt, int beginIndex, int matchType) {
        if (mSensitiveWordMap == null) {
            mSensitiveWordMap = new SensitiveWordInit(mContext).initKeyWord();
        }
        // 敏感词结束标识位
        boolean flag = false;
        // 匹配标识数默认为0
        int matchFlag = 0;
        int endLength = 0;
        char word = 0;
        // Trie nodes use Character keys for children and a String key isEnd for the end flag, so
        // char lookups never collide with the flag.
        Map nowMap = mSensitiveWordMap;
        if (nowMap != null && nowMap.size() != 0) {
            for (int i = beginIndex; i < txt.length(); i++) {
                word = txt.charAt(i);
                // 获取指定key
                nowMap = (Map) nowMap.get(word);
                if (nowMap != null) {
                    // 找到相应key，匹配标识+1
                    matchFlag++;
                    // 如果为敏感词的最后一个字符
                    if ("1".equals(nowMap.get("isEnd"))) {
                        // 结束标志位为true
                        flag = true;
                        // Example with the words ab and abc, text xabcd and beginIndex 1: b sets
                        // endLength to 2, and minimum matching returns 2. Maximum matching
                        // continues: c sets endLength to 3, d misses, and the result is 3.
                        endLength = matchFlag;
                        // 最小规则，直接返回,最大规则还需继续查找
                        if (MIN_MATCH_TYPE == matchType) {
                            break;
                        }
                    }
                } else {
                    // 不存在，直接返回
                    break;
                }
            }
        }
        matchFlag = endLength;
        // A match shorter than two characters counts as none, so single-character words are never
        // reported. If no end flag was reached, the result is also 0.
        if (matchFlag < 2 || !flag) {
            matchFlag = 0;
        }

        return matchFlag;
    }
}
