/*
 * Holds one page of a list result: the items of type T in data, plus current_page, per_page and
 * total, on top of BaseModel. There is no logic, only getters and setters, and unset ints stay 0
 * while data stays null.
 */
package com.ft.net.base;

import app.core.base.BaseModel;

import java.util.List;

public class BasePageModel<T> extends BaseModel {

    private int current_page;

    private List<T> data;


    private int per_page;

    private int total;


    public int getCurrent_page() {
        return current_page;
    }

    public List<T> getData() {
        return data;
    }


    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }



    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
