/*
 * A field holder without logic: order text fields plus a local picture File.
 */
package com.galsatra.jianzhi.entity;

import java.io.File;

public class AllOrder {
    public String orderFrom;
    public String schoolId;
    public String shopId;
    public String building;
    public String room;
    public String tel;
    public File picture;

}
