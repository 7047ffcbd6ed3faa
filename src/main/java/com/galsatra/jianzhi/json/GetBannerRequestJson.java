/*
 * Carries only a city_id and declares no token field.
 */
package com.galsatra.jianzhi.json;

/**
 * 获取轮播图，获取首页店铺推荐
 */
public class GetBannerRequestJson extends BaseRequestJson {

    public String city_id;
}
