package com.common.gallery.ui.picker.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A cell of the picker grid: a local image (type 1) or the camera tile (type 4). */
public class ImageItem implements MultiItemEntity {
    private final String url;
    private final int itemType;

    public ImageItem(int itemType) {
        // The camera tile has no picture, so its url is null and callers of getUrl must allow for
        // that.
        this(null, itemType);
    }

    public ImageItem(String url, int itemType) {
        this.url = url;
        this.itemType = itemType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
