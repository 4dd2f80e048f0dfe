/*
 * Connects the fragment_loop layout to one ExecutableCommand, so that a tap on either the OK frame
 * or the Cancel frame calls that command's onCommandExecuted with the tapped view. The constructor
 * resolves the inflated tree into an array once, keeps the views as final fields and schedules a
 * first full bind. setCommand and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, and reapplies the click
 * listener when bit 0x1 or 0x2 is set. A single OnClickListenerImpl is created lazily and
 * re-pointed at each new command.
 */
package sylelio.taufiq.looplay.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sylelio.taufiq.looplay.BR;
import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.component.ExecutableCommand;

public class FragmentLoopBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts exist here, so the include table stays null and mapBindings receives
     * null for it.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to their slot in the bindings array,
     * slots 3 to 8. The root and the two clickable frames fill slots 0 to 2 and are found through
     * their layout tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textViewTitle, 3);
        sViewsWithIds.put(R.id.frameLayoutContent, 4);
        sViewsWithIds.put(R.id.numberPickerLoop, 5);
        sViewsWithIds.put(R.id.linearLayoutLoop, 6);
        sViewsWithIds.put(R.id.textViewFullVersion, 7);
        sViewsWithIds.put(R.id.editTextLoop, 8);
    }
    // views
    @NonNull
    public final android.widget.EditText editTextLoop;
    @NonNull
    public final android.widget.FrameLayout frameLayoutCancel;
    @NonNull
    public final android.widget.FrameLayout frameLayoutContent;
    @NonNull
    public final android.widget.FrameLayout frameLayoutOk;
    @NonNull
    public final android.widget.LinearLayout linearLayoutLoop;
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    @NonNull
    public final android.widget.NumberPicker numberPickerLoop;
    @NonNull
    public final android.widget.TextView textViewFullVersion;
    @NonNull
    public final android.widget.TextView textViewTitle;
    // variables
    @Nullable
    private ExecutableCommand mCommand;
    // listeners
    private OnClickListenerImpl mCommandOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The 9 passed to mapBindings is the array length, one past the highest slot, 8. The 0 passed
     * to super is the count of observed fields. It is zero because the command is a plain
     * variable, which is why onFieldChange always returns false.
     */
    public FragmentLoopBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.editTextLoop = (android.widget.EditText) bindings[8];
        this.frameLayoutCancel = (android.widget.FrameLayout) bindings[2];
        // Clearing the binding tag leaves the frame's tag free for other code once it has served
        // to locate the view.
        this.frameLayoutCancel.setTag(null);
        this.frameLayoutContent = (android.widget.FrameLayout) bindings[4];
        this.frameLayoutOk = (android.widget.FrameLayout) bindings[1];
        this.frameLayoutOk.setTag(null);
        this.linearLayoutLoop = (android.widget.LinearLayout) bindings[6];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberPickerLoop = (android.widget.NumberPicker) bindings[5];
        this.textViewFullVersion = (android.widget.TextView) bindings[7];
        this.textViewTitle = (android.widget.TextView) bindings[3];
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Without this first invalidate nothing marks the binding dirty, so the frames would
        // receive no listener until setCommand ran.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs. Bit 0x2 is the full-refresh flag, and it falls inside the 0x3
        // mask that executeBindings tests, so every binding is reapplied.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the full-refresh bit, counts as pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.command is the id passed to notifyPropertyChanged for command. Any other id returns
        // false, so the caller knows this layout has no such variable.
        if (BR.command == variableId) {
            setCommand((ExecutableCommand) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is stored before the dirty bit is set, so a rebind that starts at any point
     * afterwards reads the new command. Passing null is allowed, and the next bind then removes
     * the click listeners from both frames.
     */
    public void setCommand(@Nullable ExecutableCommand Command) {
        this.mCommand = Command;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.command);
        super.requestRebind();
    }
    @Nullable
    public ExecutableCommand getCommand() {
        return mCommand;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock means a setCommand that arrives during
        // this bind sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/variable declarations
        android.view.View.OnClickListener CommandOnClickListener = null;
        // The command is read once into a local, so both frames get a listener for the same
        // command even if setCommand runs meanwhile.
        sylelio.taufiq.looplay.component.ExecutableCommand command = mCommand;

        // non-variable declarations
        OnClickListenerImpl CommandOnClickListenerMSylelioTaufiqLooplayComponentExecutableCommand = null;

        // The mask 0x3 combines the command bit 0x1 and the full-refresh bit 0x2. For example,
        // after only setCommand, dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the listener is rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {
            // read command::onCommandExecuted
            if ((dirtyFlags & 0x3L) != 0) {
                // read (command) == (null) ? null : (command)::onCommandExecuted
                if (command != null) {
                    // Created on the first non-null command and kept for the life of the binding.
                    // Later commands only replace the value it forwards to.
                    if (mCommandOnClickListener == null) {
                        mCommandOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the same instance for a non-null command, so the local
                    // becomes mCommandOnClickListener itself.
                    CommandOnClickListenerMSylelioTaufiqLooplayComponentExecutableCommand = mCommandOnClickListener.setValue(command);
                    CommandOnClickListener = CommandOnClickListenerMSylelioTaufiqLooplayComponentExecutableCommand;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // When the command is null the local is still null here, so both frames get a null
            // listener and their earlier click handling is removed.
            this.frameLayoutCancel.setOnClickListener(CommandOnClickListener);
            this.frameLayoutOk.setOnClickListener(CommandOnClickListener);
        }
    }
    @NonNull
    public static FragmentLoopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds this class for the fragment_loop layout
        // and casts the result.
        return (FragmentLoopBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_loop, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentLoopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoopBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new tree directly through
        // bind.
        return bind(inflater.inflate(R.layout.fragment_loop, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentLoopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoopBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of fragment_loop must carry the tag "layout/fragment_loop_0". Any other view,
        // or a root with no tag, is rejected before construction starts.
        if (!"layout/fragment_loop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLoopBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): command
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Forwards each click to its value. It is only installed on a view when setValue has just
         * received a non-null command.
         */
        private ExecutableCommand value;
        /**
         * Returns null for a null command, so the caller's listener stays null and nothing is
         * installed.
         */
        public OnClickListenerImpl setValue(ExecutableCommand value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked frame, so a single command can tell OK from Cancel by the view it
            // receives.
            this.value.onCommandExecuted(arg0);
        }
    }
}
