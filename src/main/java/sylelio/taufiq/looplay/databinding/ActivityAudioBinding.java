/*
 * Holds typed references to the views of the activity_audio layout and wires three of them to an
 * ExecutableCommand. The constructor resolves every view by slot from mapBindings, then
 * invalidateAll marks the binding dirty. setCommand stores the command and sets a dirty bit;
 * executeBindings takes and clears all bits under the lock and, when any are set, installs one
 * shared OnClickListenerImpl on fabPlay, frameLayoutLoop and imageViewBack, or removes their
 * listeners when the command is null. Every click then reaches the command's onCommandExecuted
 * with the clicked view.
 */
package sylelio.taufiq.looplay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import sylelio.taufiq.looplay.BR;
import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.component.ExecutableCommand;

public class ActivityAudioBinding extends ViewDataBinding {

    // views with id
    @NonNull
    public final FloatingActionButton fabPlay;
    @NonNull
    public final FrameLayout frameLayoutLoop;
    @NonNull
    public final ImageView imageViewAlbumArt;
    @NonNull
    public final ImageView imageViewBack;
    @NonNull
    public final ImageView imageViewLoop;
    @NonNull
    public final SeekBar seekBarTime;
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
     * Maps view ids to slots in the array mapBindings returns; slots 4–10 are the id-only views,
     * while slots 0–3 hold the root and the three clickable views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Created once and reused across rebinds; only the command inside it is replaced.
     */
    private OnClickListenerImpl mCommandOnCommandExecutedAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set so pending work is reported from the start; bit 0x1 means the
     * command changed, 0x2 means a full rebind was requested.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.imageViewAlbumArt, 4);
        sViewsWithIds.put(R.id.textViewTitle, 5);
        sViewsWithIds.put(R.id.seekBarTime, 6);
        sViewsWithIds.put(R.id.textViewCurrentTime, 7);
        sViewsWithIds.put(R.id.textViewDurationTime, 8);
        sViewsWithIds.put(R.id.imageViewLoop, 9);
        sViewsWithIds.put(R.id.textViewLoop, 10);
    }

    public ActivityAudioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 is one more than the highest slot, 10 for textViewLoop.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        fabPlay = (FloatingActionButton) bindings[2];
        // Only the views from slots 0–3 have their tag cleared; the id-only views are left
        // untouched.
        fabPlay.setTag(null);
        frameLayoutLoop = (FrameLayout) bindings[3];
        frameLayoutLoop.setTag(null);
        imageViewAlbumArt = (ImageView) bindings[4];
        imageViewBack = (ImageView) bindings[1];
        imageViewBack.setTag(null);
        imageViewLoop = (ImageView) bindings[9];
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        seekBarTime = (SeekBar) bindings[6];
        textViewCurrentTime = (TextView) bindings[7];
        textViewDurationTime = (TextView) bindings[8];
        textViewLoop = (TextView) bindings[10];
        textViewTitle = (TextView) bindings[5];
        setRootTag(root);
        // Sets 0x2 so the first executeBindings sets the click listeners even if setCommand is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops any earlier 0x1 bit, which is harmless because either bit
            // alone triggers every step in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1L, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any variable id other than command, so the caller can tell it was not
        // applied.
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
            // Example: after construction the flags are 0x2; setting a command makes them 0x3, and
            // the next executeBindings reads 3, clears them to 0 and rewires all three listeners.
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
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a setCommand arriving during the rest of
        // this pass sets a fresh bit that the next pass picks up.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExecutableCommand command = mCommand;
        OnClickListenerImpl commandOnCommandExecutedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null command the listener stays null, so the three views below lose their
            // click handlers.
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
            // One listener instance serves all three views, so the command must tell them apart by
            // the view it receives.
            this.fabPlay.setOnClickListener(commandOnCommandExecutedAndroidViewViewOnClickListener);
            this.frameLayoutLoop.setOnClickListener(commandOnCommandExecutedAndroidViewViewOnClickListener);
            this.imageViewBack.setOnClickListener(commandOnCommandExecutedAndroidViewViewOnClickListener);
        }
    }

    // inflate
    @NonNull
    public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate and bind, attaching to root when attachToRoot is true.
        return (ActivityAudioBinding) DataBindingUtil.<ActivityAudioBinding>inflate(inflater, R.layout.activity_audio, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the detached result directly.
        return bind(inflater.inflate(R.layout.activity_audio, null, false), bindingComponent);
    }

    // bind
    @NonNull
    public static ActivityAudioBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag, so a view from another layout cannot
        // be bound here.
        if (!"layout/activity_audio_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityAudioBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {

        private ExecutableCommand value;

        /**
         * Returns null for a null command so the result can go straight into setOnClickListener.
         */
        public OnClickListenerImpl setValue(ExecutableCommand value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Relies on a non-null command; executeBindings installs this listener only after
            // setting one.
            this.value.onCommandExecuted(view);
        }
    }
}
