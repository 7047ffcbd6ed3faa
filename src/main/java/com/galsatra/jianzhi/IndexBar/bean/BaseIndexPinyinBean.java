package com.galsatra.jianzhi.IndexBar.bean;

/**
 * 需要按拼音索引的数据基类，子类用 getTarget 提供要转成拼音的字段
 */
public abstract class BaseIndexPinyinBean extends BaseIndexTagBean implements IIndexTargetInterface {

    /**
     * Pinyin of getTarget(), filled by the index bar's data helper; null until then.
     */
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
}
