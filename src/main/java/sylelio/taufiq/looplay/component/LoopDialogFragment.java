/*
 * Shows a transparent, untitled dialog for choosing how many times to loop, and reports the choice
 * through OnLoopClickListener. onCreateView pins the activity's current orientation and binds the
 * layout with this fragment as its click command. onViewCreated fills the picker and connects a
 * BillingClient whose callbacks set isPurchased. onCommandExecuted then branches on two flags:
 * isPickOrEditLoop chooses between the preset picker and a free-entry field, and isPurchased
 * decides whether free entry is accepted or a purchase flow starts. onDestroy ends the billing
 * connection and releases the orientation lock.
 */
package sylelio.taufiq.looplay.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.databinding.FragmentLoopBinding;

/**
 * Passed to the binding as its command in onCreateView, so layout clicks reach onCommandExecuted,
 * which tells them apart by view id.
 */
public class LoopDialogFragment extends DialogFragment implements ExecutableCommand {

    private static final String TAG = "LoopDialogFragment";

    /**
     * Must be set through setOnLoopClickListener before OK or Cancel is pressed, because both
     * paths call it directly.
     */
    private OnLoopClickListener onLoopClickListener;
    private FragmentLoopBinding binding;
    /**
     * True while the preset picker is shown, false while the custom-number field is shown; change
     * it only through setPickOrEditLoop so the visible views follow.
     */
    private boolean isPickOrEditLoop = true;
    /**
     * Written only by setPurchased from billing callbacks; until the setup callback runs it stays
     * false, so OK in custom mode starts a purchase.
     */
    private boolean isPurchased;
    private BillingClient billingClient;

    /**
     * onOkClick receives the loop count, where 0 stands for the ∞ choice.
     */
    public interface OnLoopClickListener {

        void onOkClick(int loop);

        void onCancelClick();
    }

    public void setOnLoopClickListener(OnLoopClickListener onLoopClickListener) {
        this.onLoopClickListener = onLoopClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, which is why the window is
        // set up before the layout is inflated.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // With a transparent background and no dimming, the activity behind stays fully
            // visible around the dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        int orientation = getResources().getConfiguration().orientation;
        // Orientation only says portrait or landscape; the display rotation is needed to choose
        // between the normal and reverse lock.
        int rotation = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        // lock the current orientation while the dialog is shown
        switch (orientation) {

            // Example: portrait at ROTATION_180 locks SCREEN_ORIENTATION_REVERSE_PORTRAIT, while
            // ROTATION_0 or ROTATION_270 lock plain portrait.
            case Configuration.ORIENTATION_PORTRAIT:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;

            // Landscape at ROTATION_0 or ROTATION_90 locks plain landscape, any other rotation
            // reverse landscape; other orientation values leave the request unchanged.
            case Configuration.ORIENTATION_LANDSCAPE:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_loop, container, false);
        binding.setCommand(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Picker index i shows values[i], and onCommandExecuted maps indices 0–4 back to 1, 3, 5,
        // 10 and 0 and opens the custom field for index 5, so this order must stay in step with
        // that switch.
        String[] values = new String[]{"1", "3", "5", "10", "\u221E", "Custom"};
        binding.numberPickerLoop.setMinValue(0);
        binding.numberPickerLoop.setMaxValue(values.length - 1);
        binding.numberPickerLoop.setDisplayedValues(values);
        // Wrapping lets the wheel move from Custom straight back to 1.
        binding.numberPickerLoop.setWrapSelectorWheel(true);
        // Any OK response from a purchase flow marks the dialog purchased without inspecting the
        // list; other codes are only logged.
        billingClient = BillingClient.newBuilder(getContext()).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    Log.i(TAG, "onPurchasesUpdated() response: " + responseCode);
                    setPurchased(true);
                } else {
                    Log.w(TAG, "onPurchasesUpdated() error code: " + responseCode);
                }
            }
        }).build();
        // The connection completes asynchronously; until onBillingSetupFinished runs, isPurchased
        // keeps its default false.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                List<Purchase> purchases = purchasesResult.getPurchasesList();
                // Any owned in-app purchase, of whatever SKU, counts as purchased; a null or empty
                // list sets the flag false.
                if (purchases != null && purchases.size() != 0) {
                    for (Purchase purchase : purchases) {
                        Log.d(TAG, purchase.getSku());
                    }
                    setPurchased(true);
                } else {
                    Log.d(TAG, "No purchases found");
                    setPurchased(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The client is created in onViewCreated, so destruction relies on the view having been
        // created first.
        billingClient.endConnection();
        // Releases the lock taken in onCreateView so the activity's orientation is no longer
        // pinned after the dialog goes away.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onDestroy();
    }

    @Override
    public void onCommandExecuted(View view) {
        // In picker mode OK reports a preset or switches to the custom field; in custom mode it
        // reports the typed number, or starts a purchase when not purchased.
        if (view.getId() == R.id.frameLayoutOk) {
            if (isPickOrEditLoop) {
                switch (binding.numberPickerLoop.getValue()) {
                    case 0:
                        // Each preset dismisses first and only then reports its count to the
                        // listener.
                        dismiss();
                        onLoopClickListener.onOkClick(1);
                        break;
                    case 1:
                        dismiss();
                        onLoopClickListener.onOkClick(3);
                        break;
                    case 2:
                        dismiss();
                        onLoopClickListener.onOkClick(5);
                        break;
                    case 3:
                        dismiss();
                        onLoopClickListener.onOkClick(10);
                        break;
                    case 4:
                        dismiss();
                        // The ∞ entry is reported as 0.
                        onLoopClickListener.onOkClick(0);
                        break;
                    case 5:
                        // Custom keeps the dialog open and swaps in the text field instead of
                        // reporting.
                        setPickOrEditLoop(false);
                        break;
                }
            } else {
                if (isPurchased) {
                    String textLoop = binding.editTextLoop.getText().toString();
                    // An empty field and a typed 0 are both reported as 1; for example "7" reports
                    // 7 and "0" reports 1.
                    if (textLoop.equals("")) {
                        dismiss();
                        onLoopClickListener.onOkClick(1);
                    } else {
                        int loop = Integer.valueOf(textLoop);
                        if (loop == 0) {
                            dismiss();
                            onLoopClickListener.onOkClick(1);
                        } else {
                            dismiss();
                            onLoopClickListener.onOkClick(loop);
                        }
                    }
                } else {
                    // buy product
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setType(BillingClient.SkuType.INAPP)
                            .setSku("full_version")
                            .build();
                    // The result arrives through the PurchasesUpdatedListener set in
                    // onViewCreated; the dialog stays open, so OK must be pressed again to report
                    // the number.
                    billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                }
            }
        } else if (view.getId() == R.id.frameLayoutCancel) {
            // Cancel in custom mode goes back to the picker; only in picker mode does it dismiss
            // and notify the listener.
            if (isPickOrEditLoop) {
                dismiss();
                onLoopClickListener.onCancelClick();
            } else {
                setPickOrEditLoop(true);
            }
        }
    }

    /**
     * Swaps the title and which of the picker and the text field is visible; INVISIBLE rather than
     * GONE keeps the hidden view's space in the layout.
     */
    private void setPickOrEditLoop(boolean pickOrEditLoop) {
        isPickOrEditLoop = pickOrEditLoop;
        if (isPickOrEditLoop) {
            binding.textViewTitle.setText(getString(R.string.pick_loop));
            binding.numberPickerLoop.setVisibility(View.VISIBLE);
            binding.linearLayoutLoop.setVisibility(View.INVISIBLE);
        } else {
            binding.textViewTitle.setText(getString(R.string.edit_loop));
            binding.numberPickerLoop.setVisibility(View.INVISIBLE);
            binding.linearLayoutLoop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Touches binding, so it needs the view to exist when billing callbacks arrive; the
     * full-version notice is shown only while not purchased.
     */
    private void setPurchased(boolean purchased) {
        isPurchased = purchased;
        if (isPurchased) {
            binding.textViewFullVersion.setVisibility(View.GONE);
        } else {
            binding.textViewFullVersion.setVisibility(View.VISIBLE);
        }
    }

    private void consume() {
        String purchaseToken = "PURCHASE_TOKEN_PLACEHOLDER";
        billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    Log.i(TAG, "onConsumeResponse() response: " + responseCode);
                    setPurchased(false);
                } else {
                    Log.w(TAG, "onConsumeResponse() error code: " + responseCode);
                }
            }
        });
    }
}
