/*
 * Reacts to LiveData updates on a shop product screen, and the id given at construction selects
 * the stream. Id 0 takes a product state and binds it into the product list with a new adapter. It
 * then hides the loading frame, slides up the buy-from-web bar and wires that bar's button. A null
 * state shows an error toast and closes the activity instead. Any other id takes a URL and
 * navigates to the web view with it, but only while the current destination is the product screen.
 * A null URL opens a try-again error dialog instead. In both cases that branch then schedules a
 * ShopProductDelayedTask 750 ms later on the main looper.
 */
package shop2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen;
import com.zalnerix.common.entities.uimodel.commons.ResultData;
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen;
import com.zalnerix.shop.ui.fragments.ShopProductFragment;

import app.dialog.ResultScreenFragment;

import app.listeners.DispatchingClickListener;

import shop.ProductDetailAdapter;

import viewmodel.ShopProductState;

import tasks.ShopProductDelayedTask;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class ShopProductObserver implements Observer {
    public final int id;
    public final ShopProductFragment fragment;

    public ShopProductObserver(ShopProductFragment shopProductFragment, int id) {
        this.id = id;
        this.fragment = shopProductFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Starts true and is cleared when the current destination is missing or is not the product
        // screen; navigation is skipped in that case.
        boolean isOnProductScreen = true;
        // Stays null unless the branch's value was present; a null here after the branch selects
        // its error path.
        Unit result = null;
        switch (this.id) {
            case 0:
                ShopProductState productData = (ShopProductState) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (productData != null) {
                    ((RecyclerView) fragment._$_findCachedViewById(R.id.rv_shop_products)).setAdapter(new ProductDetailAdapter(productData.product, productData.items, fragment, fragment.getViewModel().repository.getConfig()));
                    ((FrameLayout) fragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
                    RelativeLayout relativeLayout = (RelativeLayout) fragment._$_findCachedViewById(R.id.layout_btn_buy_from_web);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(relativeLayout, "layout_btn_buy_from_web");
                    relativeLayout.startAnimation(AnimationUtils.loadAnimation(relativeLayout.getContext(), R.anim.anim_bottom_up));
                    relativeLayout.setVisibility(View.VISIBLE);
                    ((Button) fragment._$_findCachedViewById(R.id.btn_buy_from_web)).setOnClickListener(new DispatchingClickListener(fragment));
                    result = Unit.INSTANCE;
                }
                if (result == null) {
                    Toast.makeText(fragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show();
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                        // This break only leaves the switch, just like the one below, so with or
                        // without an activity the branch ends here.
                        break;
                    }
                }
                break;
            default:
                String url = (String) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (url != null) {
                    NavController navController = fragment.navController;
                    if (navController == null) {
                        // This call always throws when navController was never set, so the throw
                        // on the next line is never reached.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("navController");
                        throw null;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("URL_CUSTOM", url);
                    // The result is set before the destination check, so a URL that arrives while
                    // another screen is showing is dropped silently instead of opening the error
                    // dialog.
                    result = Unit.INSTANCE;
                    NavDestination destination = navController.getCurrentDestination();
                    if (!(destination != null && R.id.shop_product == destination.getId())) {
                        isOnProductScreen = false;
                    }
                    if (isOnProductScreen) {
                        navController.navigate(R.id.nav_to_webview, bundle, null);
                    }
                }
                if (result == null) {
                    String title = fragment.getString(R.string.txt_ops);
                    String subtitle = fragment.getString(R.string.txt_something_didnt_go_well);
                    String message = fragment.getString(R.string.txt_msg_modal_error_try_again);
                    String buttonText = fragment.getString(R.string.btn_txt_try_again);
                    LevelResultScreen levelResultScreen = LevelResultScreen.ERROR;
                    TypeResultScreen typeResultScreen = TypeResultScreen.DOUBLE_TEXT;
                    // Apart from the four strings, the type and the level, every argument is null
                    // or false.
                    ResultData resultData = new ResultData(title, subtitle, message, null, null, buttonText, null, null, null, null, null, null, null, null, null, false, typeResultScreen, levelResultScreen, null, null, null, null, null);
                    // The first button and the close action get separate listeners, both bound to
                    // the fragment.
                    resultData.setListener1(new ShopProductAddListener(fragment));
                    resultData.setCloseAction(new ShopProductBackListener(fragment));
                    ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                    resultScreenFragment.resultData = resultData;
                    resultScreenFragment.show(fragment.getChildFragmentManager(), "TRY_AGAIN_DIALOG");
                }
                // Scheduled for every URL update, null or not, and whether or not navigation or
                // the dialog happened.
                new Handler(Looper.getMainLooper()).postDelayed(new ShopProductDelayedTask(fragment), 750L);
                break;
        }
    }
}
