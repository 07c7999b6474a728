/*
 * Feeds a grid of locally picked photos plus an add tile, keeping file paths in a list in which
 * the string "empty" marks that tile. setItems copies the paths and appends the marker unless
 * exactly nine are given. getView inflates a fresh item view on each call and binds its path. Taps
 * go to OnPhotoActionListener either as an add request or as a photo index.
 */
package com.ralbetor.market.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照控件Adapter,显示9宫图片选择区域
 */
public class PhotoAdapter extends BaseAdapter {

    /**
     * Paths in display order; the last entry is "empty" whenever the list given to setItems did
     * not hold exactly nine paths.
     */
    private ArrayList<String> items = new ArrayList<>();
    //监听事件
    private OnPhotoActionListener listener;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPathAt(position);
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to getCount() minus one; the valid
     * range includes the add tile.
     */
    public String getPathAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /***
     * 设置监听事件
     * @param listener
     */
    public void setListener(OnPhotoActionListener listener) {
        // A null argument is ignored, so an existing listener cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /***
     * 设置Item数据
     *
     * @param list
     */
    public void setItems(ArrayList<String> list) {
        // A null list keeps the current items and skips the refresh. With 3 paths there are 4
        // items ending in "empty", with 0 there is only the add tile, with 9 there are 9 photos,
        // and with 10 there are 11 items because the marker is added.
        if (list != null) {
            items.clear();
            items.addAll(list);
            //List.size为0或者不等于9时，显示空白的添加按钮
            if (list.size() == 0 || list.size() != 9) {
                items.add("empty");
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //取得ViewHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // convertView is not reused; each call inflates item_photo and builds a new holder, so
        // binding always starts from fresh views.
        View view = inflater.inflate(R.layout.item_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        // 注册监听
        bindClickListener(holder);
        // 绑定数据
        holder.bind(getPathAt(position), position);

        // 返回view
        return view;
    }

    /***
     * 绑定监听事件
     * @param holder
     */
    private void bindClickListener(final PhotoViewHolder holder) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tile type is decided at tap time from the holder's stored position. Both
                // branches do nothing while no listener is set.
                if (getPathAt(holder.position).equals("empty")) {
                    if (PhotoAdapter.this.listener != null) {
                        PhotoAdapter.this.listener.onEmptyClick();
                    }
                } else if (PhotoAdapter.this.listener != null) {
                    PhotoAdapter.this.listener.onPhotoClick(holder.position);
                }
            }
        };
        holder.image.setOnClickListener(listener);
    }

    /***
     * photo的点击事件
     */
    public interface OnPhotoActionListener {
        void onEmptyClick();//空白区域点击

        void onPhotoClick(int index);//单张点击
    }

    /***
     * photo列表的Holder控件
     */
    static class PhotoViewHolder {
        /**
         * The position this holder was bound to; the click listener reads it to find the tapped
         * path.
         */
        int position;
        ImageView image;
        View selectedView;

        public PhotoViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_photo);
            selectedView = view.findViewById(R.id.v_selected);
            // The selection overlay is hidden for every tile built here.
            selectedView.setVisibility(View.GONE);
        }

        /**
         * The "empty" marker gets the add-picture icon stretched with FIT_XY on photo_no_bg. Any
         * other path is read as a local file and loaded by Glide center-cropped, with a thumbnail
         * at one tenth of full size and ic_loading shown meanwhile.
         */
        public void bind(String path, int position) {
            this.position = position;
            //判断是否为空
            if (path.equals("empty")) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setBackgroundResource(R.drawable.photo_no_bg);
                image.setImageResource(R.drawable.icon_addpic_shaidan);
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundResource(R.drawable.photo_bg);
                Uri uri = Uri.fromFile(new File(path));
                Glide.with(image.getContext())
                        .load(uri)
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.ic_loading)
                        .into(image);
            }
        }
    }
}
