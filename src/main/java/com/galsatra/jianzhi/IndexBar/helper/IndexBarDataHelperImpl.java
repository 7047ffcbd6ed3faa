package com.galsatra.jianzhi.IndexBar.helper;

import com.galsatra.jianzhi.IndexBar.bean.BaseIndexPinyinBean;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 索引数据帮助类实现
 * The "pinyin" kept on each bean is the string of initials of getTarget(): a Chinese character
 * gives the first letter of its pinyin (found with the Chinese collator against the first
 * character of each letter), a Latin letter itself in upper case, a digit itself, anything else
 * '#'. "肯德基" gives "KDJ", "7天" gives "7T". The tag is the first initial if it is A-Z, else "#".
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    public static final String OTHER_TAG = "#";

    /** 每个声母在汉语拼音排序中的第一个汉字 */
    private static final String[] BOUNDARY = {"阿", "芭", "擦", "搭", "蛾", "发", "噶", "哈", "击", "喀", "垃",
            "妈", "拿", "哦", "啪", "期", "然", "撒", "塌", "挖", "昔", "压", "匝"};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> sourceDatas) {
        if (sourceDatas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String target = bean.getTarget();
            bean.setBaseIndexPinyin(toInitials(target == null ? "" : target.trim()));
        }
        return this;
    }

    /**
     * Letters A-Z first in order, "#" last; inside one letter by the collator on getTarget().
     */
    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        if (sourceDatas == null || sourceDatas.isEmpty()) {
            return this;
        }
        convert(sourceDatas);
        fillInexTag(sourceDatas);
        Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
                String lTag = lhs.getBaseIndexTag();
                String rTag = rhs.getBaseIndexTag();
                if (!lTag.equals(rTag)) {
                    if (OTHER_TAG.equals(lTag)) {
                        return 1;
                    }
                    if (OTHER_TAG.equals(rTag)) {
                        return -1;
                    }
                    return lTag.compareTo(rTag);
                }
                String l = lhs.getTarget() == null ? "" : lhs.getTarget();
                String r = rhs.getTarget() == null ? "" : rhs.getTarget();
                return collator.compare(l, r);
            }
        });
        return this;
    }

    /**
     * Appends each tag of the sorted data once, in order.
     */
    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sortedSourceDatas, List<String> mHeaderDatas) {
        if (sortedSourceDatas == null || mHeaderDatas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sortedSourceDatas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !mHeaderDatas.contains(tag)) {
                mHeaderDatas.add(tag);
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        if (mSourceDatas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            String pinyin = bean.getBaseIndexPinyin();
            String tag = OTHER_TAG;
            if (pinyin != null && pinyin.length() > 0) {
                char c = pinyin.charAt(0);
                if (c >= 'A' && c <= 'Z') {
                    tag = String.valueOf(c);
                }
            }
            bean.setBaseIndexTag(tag);
        }
        return this;
    }

    private String toInitials(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(initialOf(text.charAt(i)));
        }
        return sb.toString();
    }

    private char initialOf(char c) {
        if (c >= 'a' && c <= 'z') {
            return Character.toUpperCase(c);
        }
        if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
            return c;
        }
        // CJK unified ideographs
        if (c >= '\u4e00' && c <= '\u9fa5') {
            String s = String.valueOf(c);
            for (int i = BOUNDARY.length - 1; i >= 0; i--) {
                if (collator.compare(s, BOUNDARY[i]) >= 0) {
                    return LETTERS.charAt(i);
                }
            }
        }
        return '#';
    }
}
