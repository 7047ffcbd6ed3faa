package com.galsatra.jianzhi.IndexBar.helper;

import com.galsatra.jianzhi.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 索引数据帮助类
 */
public interface IIndexBarDataHelper {

    /**
     * 转换被索引的数据
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 对数据排序
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 获取要显示的索引列表
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sortedSourceDatas, List<String> mHeaderDatas);

    /**
     * 填充索引标签
     */
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> mSourceDatas);
}
