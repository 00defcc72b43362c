/*
 * Builds the history screen binding by locating the root and five views by id into a six-slot
 * array. It then runs empty binding passes because the layout declares no variables.
 */
package app.main.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnerio.net.decibelmeter.R;

public class HistoryFragmentBindingImpl extends HistoryFragmentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the layout ids, not the constructor order: reset_index is 1, edit 2, clear
        // 3, the list 4 and the ad container 5.
        sViewsWithIds.put(R.id.reset_index, 1);
        sViewsWithIds.put(R.id.edit, 2);
        sViewsWithIds.put(R.id.clear, 3);
        sViewsWithIds.put(R.id.history_recyclerview, 4);
        sViewsWithIds.put(R.id.native_ad_container, 5);
    }
    // views
    public final LinearLayout rootLayout;

    public HistoryFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public HistoryFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are picked by slot to match the superclass parameter order, so clear comes
        // from slot 3 and resetIndex from slot 1. Reordering the map above means these indexes
        // must change too.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
                // Only clears the flags, because there is nothing to bind.
                this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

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
                // Replaces the all-ones start value with a single bit, so hasPendingBindings stays
                // true until the requested pass clears it.
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
