/*
 * Holds one row of the main_list table as five strings: the row id, the lesson id, the level id
 * and the two titles. getInfo_lesslist fills it through the setters, and the adapter and the click
 * handler read it back through the getters. Lesson and level ids stay as text and are joined
 * directly into labels and drawable names.
 */
package org.sytavio.twobytwo;

public class TbT_LessList_Model {
    private String mlist_id;

    public String getMlist_id() {
        return mlist_id;
    }

    public void setMlist_id(String mlist_id) {
        this.mlist_id = mlist_id;
    }

    public String getMlist_id_less() {
        return mlist_id_less;
    }

    public void setMlist_id_less(String mlist_id_less) {
        this.mlist_id_less = mlist_id_less;
    }

    public String getMlist_level_id() {
        return mlist_level_id;
    }

    public void setMlist_level_id(String mlist_level_id) {
        this.mlist_level_id = mlist_level_id;
    }

    public String getMlist_title_en() {
        return mlist_title_en;
    }

    public void setMlist_title_en(String mlist_title_en) {
        this.mlist_title_en = mlist_title_en;
    }

    public String getMlist_title_fa() {
        return mlist_title_fa;
    }

    public void setMlist_title_fa(String mlist_title_fa) {
        this.mlist_title_fa = mlist_title_fa;
    }

    private String mlist_id_less;
    private String mlist_level_id;
    private String mlist_title_en;
    private String mlist_title_fa;
}
