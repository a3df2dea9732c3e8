/*
 * Holds one sound-pair tile's id, clip and two flags. Unlike the reply classes it does not extend
 * ResultBase, and every field has a setter, so a tile's state can change after it is made. Both
 * flags start false.
 */
package com.example.mentaldrillapp.base;

/**
 * One tile of the sound-pairs board; title is the clip URL, the pairing key.
 */
public class VoiceBase {
    private int id;
    private String title;
    private boolean ifremove;
    private boolean ifswitchover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIfremove() {
        return ifremove;
    }

    public void setIfremove(boolean ifremove) {
        this.ifremove = ifremove;
    }

    public boolean isIfswitchover() {
        return ifswitchover;
    }

    public void setIfswitchover(boolean ifswitchover) {
        this.ifswitchover = ifswitchover;
    }
}
