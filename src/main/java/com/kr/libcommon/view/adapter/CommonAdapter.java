/*
 * Base list adapter: getView lets the subclass build or recycle each row through setViews, then
 * passes that row to FontHelper.applyFont before returning it.
 */
package com.kr.libcommon.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.kr.libcommon.manager.FontHelper;

public abstract class CommonAdapter extends BaseAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currView = setViews(position, convertView, parent);
        FontHelper.applyFont(currView);
        return currView;
    }

    public abstract View setViews(int position, View convertView, ViewGroup parent);
}
