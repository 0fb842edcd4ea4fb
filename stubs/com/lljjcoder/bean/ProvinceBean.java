// Stands in for the city picker's com.lljjcoder.bean.ProvinceBean (citypickerview, not served): a chosen
// province by name.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
