/*
 * Binds one item_video row to a VideoModel and an ExecutableCommand. textViewName shows the
 * model's name, and a tap on the loop icon or the content area calls the command's
 * onCommandExecuted with that view. setVideo registers the model as observed field 0, so a change
 * on it arrives in onFieldChange, which sets a dirty bit and requests a rebind as the setters do.
 * The bits are 0x1 video, 0x2 command, 0x4 video name and 0x8 full refresh. executeBindings clears
 * them under the lock and updates listeners when 0xa matches and the text when 0xd matches.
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
import sylelio.taufiq.looplay.model.VideoModel;

public class ItemVideoBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts exist here, so the include table stays null and mapBindings receives
     * null for it.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The thumbnail has no binding expression, so it alone is found by id, in slot 4. The
        // other four views are located through their layout tags.
        sViewsWithIds.put(R.id.imageViewThumbnail, 4);
    }
    // views
    @NonNull
    public final android.widget.ImageView imageViewLoop;
    @NonNull
    public final android.widget.ImageView imageViewThumbnail;
    @NonNull
    public final android.widget.LinearLayout linearLayoutContent;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView textViewName;
    // variables
    @Nullable
    private ExecutableCommand mCommand;
    @Nullable
    private VideoModel mVideo;
    // listeners
    private OnClickListenerImpl mCommandOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The array holds 5 slots, 0 to 4. The 1 given to super is the single observed field, the
     * video model held under local id 0.
     */
    public ItemVideoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imageViewLoop = (android.widget.ImageView) bindings[3];
        // Clearing the binding tag leaves the view's tag free for other code.
        this.imageViewLoop.setTag(null);
        this.imageViewThumbnail = (android.widget.ImageView) bindings[4];
        this.linearLayoutContent = (android.widget.LinearLayout) bindings[1];
        this.linearLayoutContent.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewName = (android.widget.TextView) bindings[2];
        this.textViewName.setTag(null);
        // Ties this binding to the root so it can be looked up from that view later.
        setRootTag(root);
        // Starts the binding fully dirty, so the first pass fills in the name and the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls in both the listener mask 0xa and the text mask 0xd, so everything is
                // redone.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Ids other than command and video return false, reporting that this layout has no such
        // variable.
        if (BR.command == variableId) {
            setCommand((ExecutableCommand) variable);
        }
        else if (BR.video == variableId) {
            setVideo((VideoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the command first and then sets bit 0x2, so the scheduled rebind picks up the new
     * value.
     */
    public void setCommand(@Nullable ExecutableCommand Command) {
        this.mCommand = Command;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.command);
        super.requestRebind();
    }
    @Nullable
    public ExecutableCommand getCommand() {
        return mCommand;
    }
    public void setVideo(@Nullable VideoModel Video) {
        // Unhooks the observation from the old model and hooks it onto the new one before the
        // field changes. A model that was replaced therefore no longer triggers rebinds of this
        // row.
        updateRegistration(0, Video);
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the binding that its video variable changed. Bit 0x1 then makes the
        // next pass re-read the name.
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    @Nullable
    public VideoModel getVideo() {
        return mVideo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the video registration. Any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVideo((VideoModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVideo(VideoModel Video, int fieldId) {
        // BR._all means the whole object changed, and BR.name means its name changed. Returning
        // true requests a rebind. Any other field returns false and leaves the row as it is.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // A whole-object change sets the same bit as setVideo, so it is handled like a
                    // new model.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    // 0x4 hits the text mask 0xd but not the listener mask 0xa, so only the label
                    // is refreshed.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock keeps a change made mid-pass for a later
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/variable declarations
        android.view.View.OnClickListener CommandOnClickListener = null;
        // Locals give this pass one consistent view of both variables.
        sylelio.taufiq.looplay.component.ExecutableCommand command = mCommand;
        sylelio.taufiq.looplay.model.VideoModel video = mVideo;
        java.lang.String videoName = null;

        // non-variable declarations
        OnClickListenerImpl CommandOnClickListenerMSylelioTaufiqLooplayComponentExecutableCommand = null;

        // 0xa is command 0x2 plus full refresh 0x8. For example, after setVideo alone dirtyFlags
        // is 0x1, and 0x1 & 0xa = 0, so the listeners are not rebuilt.
        if ((dirtyFlags & 0xaL) != 0) {
            // read command::onCommandExecuted
            if ((dirtyFlags & 0xaL) != 0) {
                // read (command) == (null) ? null : (command)::onCommandExecuted
                if (command != null) {
                    // One listener instance is created on the first non-null command and reused
                    // afterwards.
                    if (mCommandOnClickListener == null) {
                        mCommandOnClickListener = new OnClickListenerImpl();
                    }
                    CommandOnClickListenerMSylelioTaufiqLooplayComponentExecutableCommand = mCommandOnClickListener.setValue(command);
                    CommandOnClickListener = CommandOnClickListenerMSylelioTaufiqLooplayComponentExecutableCommand;
                }
            }
        }
        // 0xd is video 0x1, name 0x4 and full refresh 0x8. Continuing the example, 0x1 & 0xd = 1,
        // so the name is read.
        if ((dirtyFlags & 0xdL) != 0) {
            // read video
            if(video != null) {
                // read video::name
                videoName = video.getName();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A null command leaves the local null, which clears click handling on both views.
            this.imageViewLoop.setOnClickListener(CommandOnClickListener);
            this.linearLayoutContent.setOnClickListener(CommandOnClickListener);
        }
        // If the model is null, null is passed as the text.
        if ((dirtyFlags & 0xdL) != 0) {
            // read (video != null) ? (video.name) : (null)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textViewName, videoName);
        }
    }
    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds this class for the item_video layout and
        // casts the result.
        return (ItemVideoBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_video, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then binds through bind.
        return bind(inflater.inflate(R.layout.item_video, null, false), bindingComponent);
    }
    @NonNull
    public static ItemVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVideoBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must be tagged "layout/item_video_0". Any other view throws instead of being
        // bound.
        if (!"layout/item_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): command
        flag 2 (0x4L): video.name
        flag 3 (0x8L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The command that clicks are forwarded to. Each bind pass with a non-null command
         * replaces it.
         */
        private ExecutableCommand value;
        public OnClickListenerImpl setValue(ExecutableCommand value) {
            this.value = value;
            // A null command yields a null listener for the caller, so no view receives a listener
            // without a target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped view, so the command can tell the loop icon from the content area.
            this.value.onCommandExecuted(arg0);
        }
    }
}
