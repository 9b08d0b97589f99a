/*
 * Base RecyclerView holder that routes clicks. itemClickHandler throttles whole-item clicks per
 * view through the shared ClickGuard.lastClickTimes map, then calls itemClickListener.onItemClick
 * and any externalClickListener. childClickHandler is gated by ClickGuard.isFastClick() and calls
 * onItemChildClick, then a per-id listener from childClickListeners. Both skip itemClickListener
 * when getAdapterPosition() is NO_POSITION. registerItemClick installs itemClickHandler only on a
 * view that has no click listener yet.
 */
package app.login.holder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sky.util.ClickGuard;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Description  :item viewHolder基类.</p>
 */
public abstract class BaseViewHolder<DataType> extends RecyclerView.ViewHolder {
    /**
     * item中子view点击事件
     */
    public ItemClickListener itemClickListener;

    public boolean clickBlocked = false;
    public View.OnClickListener externalClickListener;
    public final View.OnClickListener childClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isFastClick()) return;
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemChildClick(v, getAdapterPosition());
            }
            // The id lookup runs even when itemClickListener is null, so a child view can work
            // with only an id-mapped listener.
            SparseArray<View.OnClickListener> clickListener = childClickListeners;
            if (clickListener.get(v.getId()) != null)
                clickListener.get(v.getId()).onClick(v);
        }
    };
    public final View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ignore repeated clicks on the same view within one second
            String key = Integer.toHexString(System.identityHashCode(v)) + "_";
            // The key is the view's identity hash in hex, so each view object has its own timer,
            // while the map is shared by every holder.
            Map<String, Long> lastClickTimes = ClickGuard.lastClickTimes;
            Long lastClickTime = lastClickTimes.get(key);
            long lastTime = lastClickTime == null ? 0L : lastClickTime.longValue();
            long now = System.currentTimeMillis();
            long elapsed = now - lastTime;
            // Example: clicks at 0, 400 and 1100 ms. The 400 ms click has elapsed 400, so it is
            // dropped without updating the stamp; the third click has elapsed 1100 and passes. An
            // unseen view starts from 0L, so its first click passes, and an elapsed time of 0 also
            // passes.
            boolean fastClick = 0L < elapsed && elapsed < 1000L;
            if (!fastClick) {
                lastClickTimes.put(key, now);
                // On each accepted click, entries older than 10000 ms are pruned through the
                // iterator, which allows removal during iteration; the entry just stored has age 0
                // and stays.
                Iterator<Map.Entry<String, Long>> iterator = lastClickTimes.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (now - iterator.next().getValue().longValue() > 10000L) {
                        iterator.remove();
                    }
                }
            }
            if (fastClick) return;
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }

            // Runs after the item listener, so both see the same accepted click.
            if (externalClickListener != null) {
                externalClickListener.onClick(v);
            }
        }
    };
    /**
     * Maps a view id to its listener and is read by childClickHandler; it starts empty.
     */
    public SparseArray<View.OnClickListener> childClickListeners;
    /**
     * Hides ViewHolder's own itemView field; the constructor makes both refer to the same view.
     */
    public View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.childClickListeners = new SparseArray<>();
        if (itemClickListener != null)
            registerItemClick();
    }

    /**
     * 获取已经存在的点击事件，避免重新设置覆盖某些静态点击
     */
    public final View.OnClickListener getViewOnClickListener(View itemView) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField sees only fields declared on that exact class, so the loop climbs from
        // the runtime class up to View; for a plain View it does not run.
        Class<?> viewClass;
        for (viewClass = itemView.getClass(); viewClass != View.class; ) {
            viewClass = viewClass.getSuperclass();
        }

        // Reads View's private listener holder and then its click listener by field name; if
        // either name is absent, NoSuchFieldException reaches the caller.
        Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");
        listenerInfoField.setAccessible(true);
        Object listenerInfoObj = listenerInfoField.get(itemView);
        Field onClickListenerField =
                listenerInfoField.getType().getDeclaredField("mOnClickListener");
        onClickListenerField.setAccessible(true);
        View.OnClickListener onClickListener = (View.OnClickListener) onClickListenerField.get(listenerInfoObj);
        return onClickListener;
    }

    public final void registerItemClick() {
        // A view that already has a click listener is left unchanged, so an existing handler is
        // never replaced.
        if (itemView.hasOnClickListeners())
            return;
        itemView.setClickable(true);
        //没设置过
        if (!itemView.hasOnClickListeners() || clickBlocked) {
            itemView.setOnClickListener(itemClickHandler);
            return;
        }

        try {
            externalClickListener = getViewOnClickListener(itemView);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.getMessage();
        } finally {
            itemView.setOnClickListener(itemClickHandler);
        }

    }

}
