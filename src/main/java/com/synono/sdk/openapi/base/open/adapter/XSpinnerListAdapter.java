/*
 * Backs a drop-down list whose rows are maps holding a text under ITEM_CONTENT and an optional
 * Boolean flag under ITEM_SELECTED. getView binds each row through a cached XSpinnerListItemView
 * holder and wires two taps. A row tap runs selectItem, which makes that map the only selected one
 * and redraws. A delete-icon tap runs removeItem, which drops the row and redraws. Both then
 * report to the optional listeners given to the constructor, and both edit the caller's list in
 * place, so the caller sees every removal and flag change directly.
 */
package com.synono.sdk.openapi.base.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XSpinnerListAdapter extends BaseAdapter {
    public static final String ITEM_CONTENT = "item_content";
    public static final String ITEM_SELECTED = "item_selected";

    public Context mContext;
    /**
     * The same list object the caller passed in; rows are removed and flags rewritten in it, and
     * null gives a count of zero.
     */
    public List<Map<String, Object>> dataList;
    /**
     * One flag for every row: each bind shows or hides the delete icon from it.
     */
    public boolean deleteItemViewIsShowed;
    public OnSpinnerItemSelectedListener itemSelectedListener;
    public OnDeleteItemClickListener deleteItemClickListener;

    public XSpinnerListAdapter(Context context, List<Map<String, Object>> dataList, boolean deleteItemViewIsShowed, OnSpinnerItemSelectedListener itemSelectedListener, OnDeleteItemClickListener deleteItemClickListener) {
        mContext = context;
        this.dataList = dataList;
        this.deleteItemViewIsShowed = deleteItemViewIsShowed;
        this.itemSelectedListener = itemSelectedListener;
        this.deleteItemClickListener = deleteItemClickListener;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XSpinnerListItemView itemHolder;
        if (convertView == null) {//加载item布局
            // The layout is looked up through ResourcesUtils by its name string and inflated
            // without a parent; keeping the holder in the tag lets recycled views skip the view
            // lookups.
            convertView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutId(mContext, "jy_sdk_spinner_view_listview_item_layout"), null);
            itemHolder = new XSpinnerListItemView().build(mContext, convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (XSpinnerListItemView) convertView.getTag();
        }
        final Map<String, Object> map = dataList.get(position);
        final String content = (String) map.get(ITEM_CONTENT);
        // A missing flag counts as unselected; a present value must be a Boolean or the cast
        // throws.
        boolean selected = map.get(ITEM_SELECTED) == null ? false : (boolean) map.get(ITEM_SELECTED);
        itemHolder.setContentText(content);
        itemHolder.showDeleteView(deleteItemViewIsShowed);
        itemHolder.showRedDotView(selected);
        final View itemView = itemHolder.getItemView();

        // Listeners are replaced on every bind, so a recycled view reports its current position
        // and map rather than those of the row it showed before.
        convertView.setOnClickListener(v -> selectItem(map, itemView, position, content, v));
        itemHolder.addDeleteOnClickListener(v -> removeItem(content, position, v));
        return convertView;
    }

    /**
     * 选中条目
     */
    private void selectItem(Map<String, Object> map, View itemView, int position, String content, View v) {
        //更新选中的红色小点显示
        for (Map<String, Object> item : dataList) {
            // Null rows are skipped; clearing every other flag first keeps at most one row
            // selected.
            if (item != null) {
                item.put(ITEM_SELECTED, false);
            }
        }
        map.put(ITEM_SELECTED, true);
        // Redrawing rebinds the visible rows, so the red dot has moved to the tapped row before
        // the listener runs.
        notifyDataSetChanged();
        if (itemSelectedListener != null) {
            itemSelectedListener.onSpinnerItemSelected(itemView, position, content);
        }
    }

    /**
     * 删除条目
     */
    private void removeItem(String content, int position, View deleteIv) {
        //删除集合中的条目
        Iterator<Map<String, Object>> iterator = dataList.iterator();
        // Only the row at the tapped position goes, and only while it still holds that text. If
        // nothing matches, the list is unchanged but the callback still fires.
        int index = 0;
        while (iterator.hasNext()) {
            Map<String, Object> item = iterator.next();
            // index advances for every row, null or not, so it matches list positions; e.g. for
            // position 2 only the third entry is compared.
            if (index++ == position && item != null) {
                if ((item.get(ITEM_CONTENT) != null && item.get(ITEM_CONTENT).equals(content))) {
                    iterator.remove();
                    break;
                }
            }
        }
        notifyDataSetChanged();
        if (deleteItemClickListener != null) {
            // listSize is the size after any removal, e.g. 2 when one of three rows was deleted.
            deleteItemClickListener.onSpinnerDeleteClick(position, content, dataList.size());
        }
    }

    public static class XSpinnerListItemView {
        public View itemView;
        public TextView contentTv;
        public ImageView deleteIv;
        public ImageView redDotIv;

        /**
         * Only getView creates holders, reaching this private constructor from the enclosing
         * class.
         */
        private XSpinnerListItemView() {
        }

        public XSpinnerListItemView build(Context context, View convertView) {
            itemView = convertView;
            // An id that is not found leaves its field null, and the setters below then do nothing
            // for that view.
            contentTv = (TextView) convertView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_spinner_view_listview_item_contentTv"));
            deleteIv = (ImageView) convertView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_spinner_view_listview_item_deleteIv"));
            redDotIv = (ImageView) convertView.findViewById(ResourcesUtils.getViewID(context, "jy_sdk_spinner_view_listview_item_redDotIv"));
            return this;
        }

        public View getItemView() {
            return itemView;
        }

        public void setContentText(String content) {
            if (contentTv != null) {
                contentTv.setText(content);
            }
        }

        public void showDeleteView(boolean isShowed) {
            if (deleteIv != null) {
                deleteIv.setVisibility(isShowed ? View.VISIBLE : View.GONE);
            }
        }

        public void showRedDotView(boolean isSelected) {
            if (redDotIv != null) {
                // INVISIBLE keeps the dot's space in the layout, while the delete icon uses GONE
                // and frees its space.
                redDotIv.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        }

        public void addDeleteOnClickListener(View.OnClickListener deleteOnClickListener) {
            if (deleteIv != null) {
                deleteIv.setOnClickListener(deleteOnClickListener);
            }
        }
    }

    /**
     * Spinner下拉列表条目选中时 对外回调
     */
    public interface OnSpinnerItemSelectedListener {
        void onSpinnerItemSelected(View itemView, int listViewItemIndex, String itemContent);
    }

    /**
     * Spinner下拉列表条目删除时 对外回调
     */
    public interface OnDeleteItemClickListener {
        void onSpinnerDeleteClick(int deleteItemIndex, String deleteItemContent, int listSize);
    }
}
