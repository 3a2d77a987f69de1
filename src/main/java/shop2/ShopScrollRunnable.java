/*
 * Runs one of two deferred steps on the main shop screen, chosen by the id given at construction.
 * Id 0 scrolls the product list to the top and fades out the loading frame, skipping each view the
 * lookup no longer finds. Any other id restores a saved layout state into the product list's
 * layout manager, but only when both the state and the manager exist.
 */
package shop2;

import android.os.Parcelable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.shop.ui.fragments.MainShopFragment;

import app.booking.animation.AnimationEndListener;

public final class ShopScrollRunnable implements Runnable {
    public final int id;
    public final MainShopFragment fragment;

    public ShopScrollRunnable(MainShopFragment mainShopFragment, int id) {
        this.id = id;
        this.fragment = mainShopFragment;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                // Each view is looked up again and checked for null, because a deferred run can
                // happen after the view is gone.
                if (fragment._$_findCachedViewById(R.id.rv_shop_products) != null) {
                    ((RecyclerView) fragment._$_findCachedViewById(R.id.rv_shop_products)).scrollToPosition(0);
                }
                if (fragment._$_findCachedViewById(R.id.frame_loading) != null) {
                    FrameLayout frameLoading = (FrameLayout) fragment._$_findCachedViewById(R.id.frame_loading);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(frameLoading, "frame_loading");
                    Animation loadAnimation = AnimationUtils.loadAnimation(frameLoading.getContext(), R.anim.anim_fade_out);
                    // The loading frame is handed to the end listener together with a null first
                    // argument.
                    loadAnimation.setAnimationListener(new AnimationEndListener(null, frameLoading));
                    frameLoading.startAnimation(loadAnimation);
                    return;
                }
                return;
            default:
                Parcelable layoutState = fragment.getLayoutState();
                // The list is only looked up when a state was saved; with no saved state nothing
                // is restored.
                RecyclerView.LayoutManager layoutManager = layoutState == null ? null : ((RecyclerView) fragment._$_findCachedViewById(R.id.rv_shop_products)).getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.onRestoreInstanceState(layoutState);
                    return;
                }
                return;
        }
    }
}
