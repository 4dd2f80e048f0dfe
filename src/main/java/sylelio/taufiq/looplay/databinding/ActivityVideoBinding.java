/*
 * Gives typed access to the views of the activity_video layout and routes clicks on four of them
 * to an ExecutableCommand. The constructor takes every view from the slot array built by
 * mapBindings and then forces a full rebind. setCommand records the command and marks a dirty bit;
 * executeBindings swaps the bits out under the lock and, if any were set, gives fabPlay,
 * frameLayoutLoop, imageViewBack and surfaceView one shared OnClickListenerImpl, or a null
 * listener when no command is set. Each click passes the clicked view to the command's
 * onCommandExecuted.
 */
package sylelio.taufiq.looplay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import sylelio.taufiq.looplay.BR;
import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.component.ExecutableCommand;

public class ActivityVideoBinding extends ViewDataBinding {

    // views with id
    @NonNull
    public final ConstraintLayout constraintLayoutController;
    @NonNull
    public final FloatingActionButton fabPlay;
    @NonNull
    public final FrameLayout frameLayoutLoop;
    @NonNull
    public final ImageView imageViewBack;
    @NonNull
    public final ImageView imageViewLoop;
    @NonNull
    public final LinearLayout linearLayoutToolbar;
    @NonNull
    public final SeekBar seekBarTime;
    @NonNull
    public final SurfaceView surfaceView;
    @NonNull
    public final TextView textViewCurrentTime;
    @NonNull
    public final TextView textViewDurationTime;
    @NonNull
    public final TextView textViewLoop;
    @NonNull
    public final TextView textViewTitle;

    // views with no id
    @NonNull
    private final FrameLayout mboundView0;

    // view bindings
    private ExecutableCommand mCommand;

    // constants
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the slot for each id-only view, 5–12; slots 0–4 are the root, surfaceView,
     * imageViewBack, fabPlay and frameLayoutLoop.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Kept across rebinds so a new command only replaces the value inside the same listener.
     */
    private OnClickListenerImpl mCommandOnCommandExecutedAndroidViewViewOnClickListener;
    /**
     * -1L sets every bit so the binding counts as pending from creation; 0x1 marks a command
     * change and 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.linearLayoutToolbar, 5);
        sViewsWithIds.put(R.id.textViewTitle, 6);
        sViewsWithIds.put(R.id.constraintLayoutController, 7);
        sViewsWithIds.put(R.id.seekBarTime, 8);
        sViewsWithIds.put(R.id.textViewCurrentTime, 9);
        sViewsWithIds.put(R.id.textViewDurationTime, 10);
        sViewsWithIds.put(R.id.imageViewLoop, 11);
        sViewsWithIds.put(R.id.textViewLoop, 12);
    }

    public ActivityVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 13 slots cover indices 0 to 12, the highest being textViewLoop.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        constraintLayoutController = (ConstraintLayout) bindings[7];
        fabPlay = (FloatingActionButton) bindings[3];
        // Tags are cleared only on the views from slots 0–4; id-only views keep theirs.
        fabPlay.setTag(null);
        frameLayoutLoop = (FrameLayout) bindings[4];
        frameLayoutLoop.setTag(null);
        imageViewBack = (ImageView) bindings[2];
        imageViewBack.setTag(null);
        imageViewLoop = (ImageView) bindings[11];
        linearLayoutToolbar = (LinearLayout) bindings[5];
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        seekBarTime = (SeekBar) bindings[8];
        surfaceView = (SurfaceView) bindings[1];
        surfaceView.setTag(null);
        textViewCurrentTime = (TextView) bindings[9];
        textViewDurationTime = (TextView) bindings[10];
        textViewLoop = (TextView) bindings[12];
        textViewTitle = (TextView) bindings[6];
        setRootTag(root);
        // Leaves 0x2 set so the first pass installs listeners even with no command, in which case
        // they are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; losing the 0x1 bit changes nothing because
            // executeBindings tests both bits together.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero flags, including the initial -1L, mean a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the command variable is accepted; any other id returns false.
        if (BR.command == variableId) {
            setCommand((ExecutableCommand) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCommand(@Nullable ExecutableCommand Command) {
        this.mCommand = Command;
        synchronized (this) {
            // Example: after the constructor the flags are 0x2; a command set now makes them 0x3,
            // and the next pass reads 3, resets them to 0 and wires all four views.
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
        // Nothing observable is tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock means a concurrent setCommand sets a new bit for the
        // next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExecutableCommand command = mCommand;
        OnClickListenerImpl commandOnCommandExecutedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // When the command is null the listener remains null and the four views below stop
            // handling clicks.
            if (command != null) {
                // read command::onCommandExecuted(android.view.View)
                commandOnCommandExecutedAndroidViewViewOnClickListener =
                        mCommandOnCommandExecutedAndroidViewViewOnClickListener;
                if (commandOnCommandExecutedAndroidViewViewOnClickListener == null) {
                    commandOnCommandExecutedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mCommandOnCommandExecutedAndroidViewViewOnClickListener = commandOnCommandExecutedAndroidViewViewOnClickListener;
                }
                commandOnCommandExecutedAndroidViewViewOnClickListener =
                        commandOnCommandExecutedAndroidViewViewOnClickListener.setValue(command);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // All four views share one listener, including the SurfaceView, so the command has to
            // distinguish them by the view passed in.
            this.fabPlay.setOnClickListener(commandOnCommandExecutedAndroidViewViewOnClickListener);
            this.frameLayoutLoop.setOnClickListener(commandOnCommandExecutedAndroidViewViewOnClickListener);
            this.imageViewBack.setOnClickListener(commandOnCommandExecutedAndroidViewViewOnClickListener);
            this.surfaceView.setOnClickListener(commandOnCommandExecutedAndroidViewViewOnClickListener);
        }
    }

    // inflate
    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Without a component argument, DataBindingUtil's default component is used.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and binds it, attaching to root only when
        // attachToRoot is true.
        return (ActivityVideoBinding) DataBindingUtil.<ActivityVideoBinding>inflate(inflater, R.layout.activity_video, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and binds the result directly.
        return bind(inflater.inflate(R.layout.activity_video, null, false), bindingComponent);
    }

    // bind
    @NonNull
    public static ActivityVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binding fails with an exception unless the view's tag names this layout.
        if (!"layout/activity_video_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityVideoBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {

        private ExecutableCommand value;

        /**
         * A null command yields null so the caller can clear the views' listeners in the same
         * call.
         */
        public OnClickListenerImpl setValue(ExecutableCommand value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Expects a non-null command, which holds because executeBindings installs this
            // listener only after setValue with one.
            this.value.onCommandExecuted(view);
        }
    }
}
