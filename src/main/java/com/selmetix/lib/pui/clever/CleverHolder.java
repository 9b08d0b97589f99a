/*
 * Extends the RecyclerView holder so that clicks on the item view, and on child views whose ids a
 * subclass returns from bindItemChildClick, reach an ItemClickListener together with the adapter
 * position. Child clicks are wired once during construction, and item clicks are wired when a
 * non-null listener is set through setItemClickListener. If a target view already has a click
 * listener and override is off, that listener is read by reflection on View's internal fields and
 * called after the holder's own dispatch. Child clicks within 300 ms of the previous one, tracked
 * in MemoryCache.lastClickTime, are dropped. Item clicks within 1 s on the same view, tracked in
 * MemoryCache.cache, are dropped.
 */
package com.selmetix.lib.pui.clever;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import app.config.MemoryCache;
import app.logging.Logs;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class CleverHolder<DataType> extends RecyclerView.ViewHolder {
    /**
     * Hides the superclass itemView field, and both constructors assign the same root view to each
     * of them.
     */
    public View itemView;

    public View findViewById(@IdRes int id) {
        return getContentView().findViewById(id);
    }

    public BaseItemView getContentView() {
        return baseItemView;
    }

    public BaseItemView<DataType> baseItemView;
    private ItemClickListener itemClickListener;
    /**
     * When true, an existing click listener is replaced instead of being
     * captured and called after the holder's own handling.
     */
    private boolean isOverrideOriginalListener = false;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        setItemClickListener(itemClickListener, false);
    }


    /**
     * The override flag also controls later registrations, but once the item handler is installed
     * the guard in registerItemClick keeps the first capture. A new listener still takes effect,
     * because both handlers read the itemClickListener field on every click.
     */
    public void setItemClickListener(ItemClickListener itemClickListener, boolean isOverrideOriginalListener) {
        this.itemClickListener = itemClickListener;
        this.isOverrideOriginalListener = isOverrideOriginalListener;

        if (itemClickListener != null) {
            registerItemClick();
        }
    }

    /**
     * The holder's root is the wrapper's content view. At this point the override flag is still
     * false, so any existing child listeners are captured rather than replaced.
     */
    public CleverHolder(BaseItemView<DataType> itemView) {

        super(itemView.getContentView());
        this.baseItemView = itemView;
        this.itemView = itemView.getContentView();
        originalChildCLickListener = new SparseArray<>();
        views = bindItemChildClick();
        if (views != null && views.length > 0) {
            registerChildClick();
        }
        if (itemClickListener != null) {
            registerItemClick();
        }
    }

    public CleverHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        originalChildCLickListener = new SparseArray<>();
        views = bindItemChildClick();
        if (views != null && views.length > 0) {
            registerChildClick();
        }
        if (itemClickListener != null) {
            registerItemClick();
        }
    }

    private int[] views;
    private SparseArray<View.OnClickListener> originalChildCLickListener;

    /**
     * Walks up the class chain to View itself, because getDeclaredField only sees fields declared
     * on that exact class. It then reads mListenerInfo and that object's mOnClickListener.
     * Platforms without these fields throw NoSuchFieldException, which callers log.
     */
    private View.OnClickListener getViewOnClickListener(View v) throws NoSuchFieldException, IllegalAccessException {
        //1.得到mListenerInfo字段
        Class<?> viewClazz = v.getClass();
        while(viewClazz != View.class){
            viewClazz = viewClazz.getSuperclass();
        }
        Field mListenerInfoField = viewClazz.getDeclaredField("mListenerInfo");
        mListenerInfoField.setAccessible(true);
        //2.得到mListenerInfo对象
        Object mListenerInfo = mListenerInfoField.get(v);

        //3.得到mOnClickListener对象
        Class<?> listenerInfoClazz = mListenerInfoField.getType();
        Field mOnClickListenerField = listenerInfoClazz.getDeclaredField("mOnClickListener");

        mOnClickListenerField.setAccessible(true);
        return (View.OnClickListener) mOnClickListenerField.get(mListenerInfo);
    }

    private void registerChildClick() {
        // Ids with no matching view in the item are skipped silently.
        for (int id : views) {
            View view = itemView.findViewById(id);
            if (view != null) {
                if (view.hasOnClickListeners() && !isOverrideOriginalListener) {
                        //OK, so there is a listener in the view,
                        // let's find out if we can get the original listener before registering by ourself.
                        try {
                            View.OnClickListener originalOnClickListener = getViewOnClickListener(view);
                            //putting it to correct place
                            originalChildCLickListener.put(id, originalOnClickListener);

                        } catch (NoSuchFieldException e) {
                            // When capture fails nothing is stored for this id, so the finally
                            // block still installs childClick, and only the holder's dispatch runs
                            // on later clicks.
                            Logs.error(e.getMessage());
                        } catch (IllegalAccessException e) {
                            Logs.error(e.getMessage());
                        } finally {
                            //set child click
                            view.setOnClickListener(childClick);
                        }
                } else {
                    //the view got nothing in it
                    //Safe to register
                    view.setOnClickListener(childClick);
                }

            }
        }
    }

    private boolean isItemClickRegistered = false;

    private void registerItemClick() {
        // Once itemViewClick is installed, repeat calls return here.
        if (isItemClickRegistered){
            //OK, itemViewClick is already on the item view,
            // leave it untouched
            return;
        }
        // Let the ItemClickListener handle item clicks
        itemView.setClickable(true);
        if (itemView.hasOnClickListeners() && !isOverrideOriginalListener) {
            // We can get the original clickListener , so we could handle it ok ....
            try {
                originalItemCLickListener = getViewOnClickListener(itemView);
            } catch (NoSuchFieldException e) {
                Logs.error(e.getMessage());
            } catch (IllegalAccessException e) {
                Logs.error(e.getMessage());
            } finally {
                //set item click
                itemView.setOnClickListener(itemViewClick);
            }
        } else {
            //the view got nothing in it
            //Safe to register it by ourself
            itemView.setOnClickListener(itemViewClick);
        }
        // The flag is set even if capture failed, so a later call cannot retry reading the
        // original listener.
        isItemClickRegistered = true;
    }

    /**
     * Implemented by subclasses to fill this holder's views from one data item.
     */
    public abstract void setData(DataType data);

    private View.OnClickListener originalItemCLickListener;

    private final View.OnClickListener childClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long cur = System.currentTimeMillis();
            // The timestamp is shared by every holder and is updated even when the click is
            // dropped. For example, taps at 1000, 1200 and 1400 ms drop the second and the third.
            // A click in the same millisecond gives an interval of 0 and is not dropped.
            long interval = cur - MemoryCache.lastClickTime;
            MemoryCache.lastClickTime = cur;
            if (0 < interval && interval < 300){
                //0.3秒内认为快速点击
                return;
            }
            // NO_POSITION is returned while the item is being removed or rebound, so no
            // position-based callback is made then.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemChildClick(v, getAdapterPosition());
            }
            //call the original probably register listener
            View.OnClickListener originalOnClickListener = originalChildCLickListener.get(v.getId());
            if (originalOnClickListener != null) {
                originalOnClickListener.onClick(v);
            }

        }
    };

    private final View.OnClickListener itemViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The key is built from the view's identity hash, so each item view gets its own entry
            // in the shared cache.
            String key = Integer.toHexString(System.identityHashCode(v))+"_";
            HashMap<String,Long> cache = MemoryCache.cache;
            long last = cache.get(key) == null ? 0 : cache.get(key);
            long cur = System.currentTimeMillis();
            // With a last click at 5000 ms, a click at 5600 is fast and dropped without updating
            // the stored time. A click at 6100 passes and stores 6100.
            boolean isFastClick = 0 < cur - last && cur - last < 1000;//1秒内认为快速点击
            if (!isFastClick){
                cache.put(key,(cur));
                //remove 10 seconds ago
                Set<Map.Entry<String, Long>> entries = cache.entrySet();
                for (Iterator<Map.Entry<String, Long>> iterator = entries.iterator(); iterator.hasNext(); ){
                    Map.Entry<String, Long> entry = iterator.next();
                    Long value = entry.getValue();
                    if (cur - value > 10000){
                        iterator.remove();//防止内存泄漏
                    }
                }
            }
            if (isFastClick){
                return;
            }
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
            if (originalItemCLickListener != null) {
                originalItemCLickListener.onClick(v);
            }
        }
    };

    /**
     * 需要绑定子控件点击事件的view id
     */
    public int[] bindItemChildClick() {
        // Constructors call this before subclass fields are assigned, so the returned ids must not
        // depend on them. Null or an empty array means no child clicks are wired.
        return null;
    }

}
