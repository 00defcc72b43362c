/*
 * Builds the settings screen binding. Nine views are located by id into slots 5 to 13, the four
 * clickable rows come from layout tags into slots 1 to 4, and slot 0 is the root. Each row gets an
 * ItemClickListener carrying a source id, and onItemClick routes that id to a view model action: 1
 * opens the privacy policy, 2 the service terms, 3 joins the group and 4 copies the group number.
 * Binding passes only attach those listeners, while setViewModel flags bit 0x2 and fires a
 * property change for id 3.
 */
package app.main.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.click.ItemClickListener;
import app.ui.QqGroupHelper;

import com.obnerio.net.decibelmeter.R;

public class SettingsBindingImpl extends SettingsBinding implements ItemClickListener.ItemClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.screen, 6);
        sViewsWithIds.put(R.id.keep_screenOn, 7);
        sViewsWithIds.put(R.id.rlPosition, 8);
        sViewsWithIds.put(R.id.show_position, 9);
        sViewsWithIds.put(R.id.tvVersion, 10);
        sViewsWithIds.put(R.id.company, 11);
        sViewsWithIds.put(R.id.tips, 12);
        sViewsWithIds.put(R.id.restart, 13);
    }
    // views
    public final LinearLayout rootLayout;
    // listeners
    public final android.view.View.OnClickListener rowFirstListener;
    /**
     * Each listener is created once in the constructor and reused on every pass.
     */
    public final android.view.View.OnClickListener rowThirdListener;
    public final android.view.View.OnClickListener rowFourthListener;
    public final android.view.View.OnClickListener rowSecondListener;

    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 slots: the root, four tagged rows and nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.Button) bindings[13]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags that marked the rows and the root as bound views.
        this.rowFirst.setTag(null);
        this.rowThird.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rowSecond.setTag(null);
        this.rowFourth.setTag(null);
        setRootTag(root);
        // listeners
        this.rowThirdListener = new ItemClickListener(this, 3);
        // Source ids do not follow the field names: rowSecond sends 1 and rowFirst sends 2.
        // Swapping these numbers swaps the privacy policy and service terms actions.
        this.rowFourthListener = new ItemClickListener(this, 4);
        this.rowSecondListener = new ItemClickListener(this, 1);
        this.rowFirstListener = new ItemClickListener(this, 2);
        // invalidateAll sets bit 0x4, which executeBindings checks before attaching the row listeners built above.
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        // Flags are taken and reset under the lock, so bits set during this pass wait for the next
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Listeners are attached only on bit 0x4, which comes from invalidateAll or the all-ones start
        // value. Bit 0x2 from setViewModel does not reattach them. They read viewModel at click
        // time, so a new view model still takes effect.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rowFirst.setOnClickListener(this.rowFirstListener);
            this.rowThird.setOnClickListener(this.rowThirdListener);
            this.rowSecond.setOnClickListener(this.rowSecondListener);
            this.rowFourth.setOnClickListener(this.rowFourthListener);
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
        // viewModel is variable id 3.
        if (3 == variableId) {
            setViewModel((QqGroupHelper) variable);
            return true;
        }
        // Any other id is left to the caller, as this layout binds only the view model.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(QqGroupHelper viewModel) {
        // The field is written before the flag and the notification, so observers and the next
        // pass see the new model.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Reports the change under the same id that setVariable accepts, so registered property
        // callbacks are told.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Uses plain assignment rather than OR, so any earlier 0x2 bit is dropped; the
                // pass that follows only checks 0x4.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel
        QqGroupHelper viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // The model is read once before the switch. With no model set, every case does nothing and
        // the click is dropped, and unknown source ids match no case and are ignored.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openPrivacyPolicy();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openServiceTerms();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.joinGroup();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Copies the group number that the view model itself exposes, so the clipboard
                    // text follows that model.
                    viewModel.copyToClipboard(viewModel.getQQ_GROUP_NUMBER());
                }
                break;
            }
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
