// Stands in for the city picker's com.lljjcoder.citywheel.CityConfig (citypickerview, not served): the
// picker's title and the province, city and district it starts on.
package com.lljjcoder.citywheel;

public class CityConfig {
    private final String title;
    private String defaultProvinceName;
    private String defaultCityName;
    private String defaultDistrict;

    private CityConfig(Builder builder) {
        title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultProvinceName(String defaultProvinceName) {
        this.defaultProvinceName = defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public void setDefaultDistrict(String defaultDistrict) {
        this.defaultDistrict = defaultDistrict;
    }

    /**
     * Only the title can be set here; the library's builder also takes the starting province, city
     * and district and display options.
     */
    public static class Builder {
        private String title = "";

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
