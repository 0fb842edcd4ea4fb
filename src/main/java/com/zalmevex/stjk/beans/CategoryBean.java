/*
 * Holds one category record as six mutable fields: an integer id plus name, time, region,
 * description and customer count, all kept as strings. The constructor fills every field at once,
 * and each getter and setter reads or replaces a single field with no checks, so null or empty
 * strings pass through unchanged.
 */
package com.zalmevex.stjk.beans;

public class CategoryBean {
    /**
     * 序号
     */
    private int id;
    /**
     * 上传的分类名
     */
    private String category_name;
    /**
     * 上传的时间
     */
    private String category_time;
    /**
     * 所在的地区
     */
    private String category_map;
    /**
     * 备注说明
     */
    private String category_des;
    /**
     * 客户数
     */
    private String category_num;

    /**
     * Arguments are stored in the order given and nothing is parsed, so the customer count stays a
     * string and any numeric use must convert it first.
     */
    public CategoryBean(int id, String category_name, String category_time, String category_map, String category_des, String category_num) {
        this.id = id;
        this.category_name = category_name;
        this.category_time = category_time;
        this.category_map = category_map;
        this.category_des = category_des;
        this.category_num = category_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_time() {
        return category_time;
    }

    public void setCategory_time(String category_time) {
        this.category_time = category_time;
    }

    public String getCategory_map() {
        return category_map;
    }

    public void setCategory_map(String category_map) {
        this.category_map = category_map;
    }

    public String getCategory_des() {
        return category_des;
    }

    public void setCategory_des(String category_des) {
        this.category_des = category_des;
    }

    public String getCategory_num() {
        return category_num;
    }

    public void setCategory_num(String category_num) {
        this.category_num = category_num;
    }
}
