/*
 * One photo of the album: the path of its file.
 */
package com.fh.component.camera.adapter.item;

public class PictureItem {
    private final String url;

    public PictureItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
