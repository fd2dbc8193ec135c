/*
 * Contact entry that pairs a name and a phone string with a selection flag.
 */
package com.obvedex.winner.model;

public class ModelContact {
    private String name;
    private String phone;
    /**
     * Defaults to false, so a new contact starts out unselected until setSelect(true) is called.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
