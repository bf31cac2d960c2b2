/*
 * Holds one sentence row for the script screen: get_Scriptlist fills all five fields as strings,
 * with the English and Persian texts already decrypted, and the adapter reads the texts and
 * ctxt_type.
 */
package org.sytavio.twobytwo;

public class TbT_ScriptCon_Model {

    /**
     * ctxt_type stays a string because the adapter compares it with "1" and "2".
     */
    private String ctxt_id,ctxt_slist_id,ctxt_en,ctxt_fa,ctxt_type;

    public String getCtxt_id() {
        return ctxt_id;
    }

    public void setCtxt_id(String ctxt_id) {
        this.ctxt_id = ctxt_id;
    }

    public String getCtxt_slist_id() {
        return ctxt_slist_id;
    }

    public void setCtxt_slist_id(String ctxt_slist_id) {
        this.ctxt_slist_id = ctxt_slist_id;
    }

    public String getCtxt_en() {
        return ctxt_en;
    }

    public void setCtxt_en(String ctxt_en) {
        this.ctxt_en = ctxt_en;
    }

    public String getCtxt_fa() {
        return ctxt_fa;
    }

    public void setCtxt_fa(String ctxt_fa) {
        this.ctxt_fa = ctxt_fa;
    }

    public String getCtxt_type() {
        return ctxt_type;
    }

    public void setCtxt_type(String ctxt_type) {
        this.ctxt_type = ctxt_type;
    }
}
