/*
 * Carries one boolean reload flag; PersonageFragment.onreload receives it over EventBus and
 * refetches user info only when it is true.
 */
package com.example.mentaldrillapp.base;

public class Reload {
    public boolean isIsreload() {
        return isreload;
    }

    public void setIsreload(boolean isreload) {
        this.isreload = isreload;
    }

    boolean isreload;

    public Reload(boolean isreload) {
        this.isreload = isreload;
    }

    public Reload() {
    }
}
