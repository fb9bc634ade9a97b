package com.lb.naming.bean;

/**
 * A saved name. name keeps the "_" between surname and given name (for example 李_明华), sorce is
 * the score text, sex is 0 for a boy and 1 for a girl, and date is the birth text such as
 * 2020年5月3日14点.
 */
public class CollectName {
    private String name;
    private String sorce;
    private int sex;
    private String date;

    public CollectName(String name, String sorce, int sex, String date) {
        this.name = name;
        this.sorce = sorce;
        this.sex = sex;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getSorce() {
        return sorce;
    }

    public int getSex() {
        return sex;
    }

    public String getDate() {
        return date;
    }
}
