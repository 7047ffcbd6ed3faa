/*
 * Holds a filter label and the list of its child option strings.
 */
package com.galsatra.jianzhi.entity;

import java.util.List;

public class FilterType {
    public String desc;//":"全部类别",
    public List<String> child;
}
