package com.elmezo.rompnroll.courselive.bean;

/**
 * 学习中心, grouped by province and city in the audition form.
 */
public class Center {
    private String id;
    private String name;
    private String province;
    private String city;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
