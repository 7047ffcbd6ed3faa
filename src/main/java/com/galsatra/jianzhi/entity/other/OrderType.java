/*
 * Pairs a name with a type string, both set by the constructor.
 */
package com.galsatra.jianzhi.entity.other;

public class OrderType {
    public String name;
    public String type;

    public OrderType(String name,String type){
        this.name = name;
        this.type = type;
    }
}
