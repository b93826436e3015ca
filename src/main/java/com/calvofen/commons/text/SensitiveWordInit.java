/*
 * Builds the in-memory character trie that SensitiveWordFilter matches against, from the word list
 * SensitiveWordsUpdate supplies when the object is constructed. initKeyWord first dedupes the list
 * into a set, then threads every word into nested HashMaps.
 */
package com.calvofen.commons.text;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensitiveWordInit {

    private static final String TAG = "SensitiveWordInit";

    // 敏感词库，Map形式，用树来存储，用于内存词库的处理
    public Map mSensitiveWordMap;

    ArrayList<String> mInterdictoryWords = null;

    Context mContext = null;

    /**
     * 敏感词库初始化
     */
    public SensitiveWordInit(Context context) {
        mContext = context;
        // Loads the list immediately, which queries a content provider and reads or writes
        // SharedPreferences.
        mInterdictoryWords = SensitiveWordsUpdate.initialize(context);
    }

    public Map initKeyWord() {
        try {
            // 读取敏感词库
            Set<String> keyWordSet = readSensitiveWord();
            // 将敏感词库加入到HashMap中
            addSensitiveWordToHashMap(keyWordSet);
        } catch (Exception e) {

        }

        // Any exception is swallowed, so this can return null or a partly built trie.
        // SensitiveWordFilter treats a null or empty map as matching nothing.
        return mSensitiveWordMap;
    }

    /**
     * 读取敏感词库，并把它存入HashSet中，待转换为树形结构使用
     */
    private Set<String> readSensitiveWord() {
        Set<String> set = new HashSet<String>();
        try {
            // A null list throws inside the try and yields an empty set.
            for (String word: mInterdictoryWords) {
                set.add(word);
            }
        } catch (Exception e) {
            Log.e(TAG, "Add interdictory_words error!");
        }

        return set;
    }

    /**
     * 把敏感词加入对象
     */
    private void addSensitiveWordToHashMap(Set<String> keyWordset) {
        // 初始化敏感词容器，减少扩容操作
        mSensitiveWordMap = new HashMap<String, String>(keyWordset.size());
        String key = null;
        Map nowMap = null;
        Map<String, String> newWorMap = null;
        // 迭代，将每个敏感词的字符放入HashMap中
        Iterator<String> iterator = keyWordset.iterator();
        while (iterator.hasNext()) {
            key = iterator.next();
            // Each word starts from the root, and nodes shared with earlier words are reused; for
            // example, ab and ac share the a node.
            nowMap = mSensitiveWordMap;
            for (int i = 0; i < key.length(); i++) {
                // 转换成char型
                char keyChar = key.charAt(i);
                // 获取
                Object wordMap = nowMap.get(keyChar);
                if (wordMap != null) {
                    nowMap = (Map) wordMap;
                } else {
                    // 不存在则，则构建一个map，同时将isEnd设置为0，因为他不是最后一个
                    newWorMap = new HashMap<String, String>();
                    newWorMap.put("isEnd", "0");
                    nowMap.put(keyChar, newWorMap);
                    nowMap = newWorMap;
                }

                if (i == key.length() - 1) {
                    // Set after the node is found or created, so a word that is a prefix of
                    // another, such as ab and abc, stays marked whatever the insertion order.
                    nowMap.put("isEnd", "1");
                }
            }
        }
    }

}
