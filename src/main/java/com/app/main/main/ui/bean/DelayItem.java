package com.app.main.main.ui.bean;

/** A row of the delay list: its title and whether it is ticked. */
public class DelayItem {
    /**
     * The title starts as null and checked starts as false until they are set.
     */
    private String title;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
