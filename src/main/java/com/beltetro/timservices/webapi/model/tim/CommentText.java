/*
 * Serializable wrapper that holds one comment text string, set only through the constructor.
 */
package com.beltetro.timservices.webapi.model.tim;

import java.io.Serializable;

public class CommentText implements Serializable {
    private String text;

    public CommentText(String text) {
        this.text = text;
    }

}
