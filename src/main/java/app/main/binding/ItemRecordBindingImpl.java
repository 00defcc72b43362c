/*
 * Binds one record row. The checkbox is found by id and the seven text labels by their layout
 * tags. Each binding pass copies the item's name, title, time, duration and three values into
 * those labels as raw text. Passes are driven by dirtyFlags, which starts as all ones, is narrowed
 * by invalidateAll and is cleared at the start of each pass.
 */
package app.main.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.settings.HistoryModel;

import com.obnerio.net.decibelmeter.R;

public class ItemRecordBindingImpl extends ItemRecordBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkbox, 8);
    }
    // views
    public final RelativeLayout rootLayout;

    public ItemRecordBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ItemRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags the layout used to mark bound views, now that each view is held in a
        // field.
        this.avgDb.setTag(null);
        this.durationTextView.setTag(null);
        this.maxDb.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.minDb.setTag(null);
        this.positionTextView.setTag(null);
        this.timeTextView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        // Flags are copied and reset under the lock, so a request arriving during the pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults stand when item is null, so each number label then reads 0 and the time
        // label reads 0.
        long itemLong = 0;
        java.lang.String itemPositionName = null;
        int itemAvg = 0;
        java.lang.String stringValueOfItemTime = null;
        java.lang.String itemTitle = null;
        int itemDuration = 0;
        int itemMax = 0;
        int itemMin = 0;
        // item
        HistoryModel item = this.mItem;

        // The 0x3 mask passes for bit 0x2 from invalidateAll, for bit 0x1 and for the all-ones
        // start value.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.time
                    itemLong = item.getTime();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.duration
                    itemDuration = item.getDuration();
                    // read item.max
                    itemMax = item.getMax();
                    // read item.positionName
                    itemPositionName = item.getPositionName();
                    // read item.min
                    itemMin = item.getMin();
                    // read item.avg
                    itemAvg = item.getAvg();
                }
                // read String.valueOf(item.time)
                stringValueOfItemTime = java.lang.String.valueOf(itemLong);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            //数值按文本显示，而非作为资源id
            this.avgDb.setText(java.lang.String.valueOf(itemAvg));
            // Duration and time appear as raw numbers, so a duration of 3725 reads 3725, not an
            // hh:mm:ss form.
            this.durationTextView.setText(java.lang.String.valueOf(itemDuration));
            this.maxDb.setText(java.lang.String.valueOf(itemMax));
            this.minDb.setText(java.lang.String.valueOf(itemMin));
            // The binding adapter skips setText when the text is unchanged, which avoids needless
            // relayout on rebinds.
            TextViewBindingAdapter.setText(this.positionTextView, itemPositionName);
            TextViewBindingAdapter.setText(this.timeTextView, stringValueOfItemTime);
            TextViewBindingAdapter.setText(this.titleTextView, itemTitle);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Returns false for every id, so mItem can only be set by assigning the field directly.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, which the 0x3 mask in executeBindings picks up.
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
