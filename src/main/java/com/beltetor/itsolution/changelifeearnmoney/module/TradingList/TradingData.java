/*
 * Mutable pair of a name and a point total, both strings, for one trading row.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.TradingList;

public class TradingData {

    String name;
    String total_point;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal_point() {
        return total_point;
    }

    public void setTotal_point(String total_point) {
        this.total_point = total_point;
    }
}
