package app.login.holder;

import android.view.View;

public class DefaultViewHolder<DataType> extends BaseViewHolder<DataType> {

    /**
     * Adds nothing to BaseViewHolder; usable where no subclass-specific binding is needed.
     */
    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

}
