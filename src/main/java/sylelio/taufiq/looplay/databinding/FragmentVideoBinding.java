/*
 * Binds the video fragment's layout: its SwipeRefreshLayout, RecyclerView and frameLayoutEmpty
 * become final fields, found once by walking the root view. The layout has no variables or
 * expressions, so the rebind cycle only raises mDirtyFlags in invalidateAll and lowers it in
 * executeBindings.
 */
package sylelio.taufiq.looplay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import sylelio.taufiq.looplay.R;

public class FragmentVideoBinding extends ViewDataBinding {

    // views with id
    @NonNull
    public final FrameLayout frameLayoutEmpty;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    // views with no id
    @NonNull
    private final FrameLayout mboundView0;

    // constants
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Tells mapBindings which slot each view id goes into; the root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, all dirty; the constructor's invalidateAll sets the single flag this layout
     * uses.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.frameLayoutEmpty, 3);
    }

    public FragmentVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is one root slot plus three id slots; changing the table means changing the casts
        // below to match.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        frameLayoutEmpty = (FrameLayout) bindings[3];
        mboundView0 = (FrameLayout) bindings[0];
        // After this the root no longer carries the layout tag, so bind() on it throws.
        mboundView0.setTag(null);
        recyclerView = (RecyclerView) bindings[2];
        swipeRefreshLayout = (SwipeRefreshLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks for executeBindings to run later; it just resets the flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // bind
    @NonNull
    public static FragmentVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged as this layout's root; any other tag, null included, throws.
        if (!"layout/fragment_video_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new FragmentVideoBinding(bindingComponent, view);
    }
}
