/*
 * Plain record for one earnings row: an integer serial number plus three text values that the
 * adapter prints unchanged.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.EarningchartList;

public class EarningChartData {
    /**
     * Package-private, so classes in this package can read or write it without the accessors.
     */
    int sr_no;
    String point;
    String current_rs;
    String future_rs;

    /**
     * Leaves sr_no at 0 and every string null; the setters fill it in afterwards.
     */
    public EarningChartData() {
    }

    public EarningChartData(int sr_no, String point, String current_rs, String future_rs) {
        this.sr_no = sr_no;
        this.point = point;
        this.current_rs = current_rs;
        this.future_rs = future_rs;
    }

    public int getSr_no() {
        return sr_no;
    }

    public void setSr_no(int sr_no) {
        this.sr_no = sr_no;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCurrent_rs() {
        return current_rs;
    }

    public void setCurrent_rs(String current_rs) {
        this.current_rs = current_rs;
    }

    public String getFuture_rs() {
        return future_rs;
    }

    public void setFuture_rs(String future_rs) {
        this.future_rs = future_rs;
    }
}
