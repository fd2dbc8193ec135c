/*
 * Holds a help entry's result, id, title, description, tel and line strings; only result can be
 * read back, and the rest are written through setters.
 */
package com.obvedex.winner.model;

public class ModelHelp {
    private String result;
    private String help_id;
    private String title;
    private String description;
    private String tel;
    private String line;

    /**
     * Returns the value as stored, which is null until setResult has been called.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setHelp_id(String help_id) {
        this.help_id = help_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setLine(String line) {
        this.line = line;
    }
}
