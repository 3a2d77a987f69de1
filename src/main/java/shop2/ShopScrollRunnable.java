package shop2;

import android.os.Parcelable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.shop.ui.fragments.MainShopFragment;

import animation.AnimationEndListener;

/**
 * One runnable class serves two tasks, chosen by id. Id 0 scrolls the product list to the top and
 * fades out the loading overlay. Any other id restores the saved list layout.
 */
public final class ShopScrollRunnable implements Runnable {
    public final int id;
    public final MainShopFragment fragment;

    public ShopScrollRunnable(MainShopFragment mainShopFragment, int i) {
        this.id = i;
        this.fragment = mainShopFragment;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                MainShopFragment mainShopFragment = this.fragment;
                // Each view is checked for null, so a lookup that finds nothing skips that step
                // instead of crashing.
                if (mainShopFragment.findCachedView(R.id.rv_shop_products) != null) {
                    ((RecyclerView) mainShopFragment.findCachedView(R.id.rv_shop_products)).d0(0);
                }
                if (mainShopFragment.findCachedView(R.id.frame_loading) != null) {
                    FrameLayout frameLoading = (FrameLayout) mainShopFragment.findCachedView(R.id.frame_loading);
                    w.d_2.g(frameLoading, "frame_loading");
                    Animation loadAnimation = AnimationUtils.loadAnimation(frameLoading.getContext(), R.anim.anim_fade_out);
                    loadAnimation.setAnimationListener(new AnimationEndListener(null, frameLoading));
                    frameLoading.startAnimation(loadAnimation);
                    return;
                }
                return;
            default:
                MainShopFragment mainShopFragment2 = this.fragment;
                Parcelable parcelable = mainShopFragment2.layoutState;
                // With no saved state, the list is not looked up and nothing is restored.
                RecyclerView.m_2 layoutManager = parcelable == null ? null : ((RecyclerView) mainShopFragment2.findCachedView(R.id.rv_shop_products)).getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.n0(parcelable);
                    return;
                }
                return;
        }
    }
}
