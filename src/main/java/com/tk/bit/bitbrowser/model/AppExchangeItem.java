package com.tk.bit.bitbrowser.model;

/**
 * One app of the app-exchange list (asset home_app_exchange.json or its download).
 */
public class AppExchangeItem {

    private String name;
    private String nameVi;
    private String des;
    private String desVi;
    private String value;
    private String image;
    private int pin;
    private int priority;

    public AppExchangeItem(String name, String nameVi, String des, String desVi, String value, String image,
                           int pin, int priority) {
        this.name = name;
        this.nameVi = nameVi;
        this.des = des;
        this.desVi = desVi;
        this.value = value;
        this.image = image;
        this.pin = pin;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public String getNameVi() {
        return nameVi;
    }

    public String getImage() {
        return image;
    }

    /** The store package name, which the entry keeps under "value". */
    public String getPackageName() {
        return value;
    }
}
