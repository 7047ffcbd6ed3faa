package com.galsatra.jianzhi.link;

public class ActionKey {
    // sort_by selected list
    public static final String search_sort_by = "sort_by";

    // search key word
    public static final String search_keyword = "keyword";

    // search sort key
    public static final String search_sort_key = "sort_key";

    // search point page
    public static final String search_point_page = "pointPage";

    // page_id
    public static final String search_next_page = "page";

    // page_size
    public static final String search_page_size = "page_size";

    // category_id
    public static final String search_category_id = "category_id";

    // search_scene
    public static final String search_scene = "search_scene";
}
