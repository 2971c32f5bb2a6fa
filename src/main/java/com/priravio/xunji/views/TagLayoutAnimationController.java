/*
 * Layout animation controller that can hand the choice of each child's animation slot to a
 * caller-supplied callback. The platform computes start delays from the slot, so the callback
 * decides when each child begins.
 */
package com.priravio.xunji.views;

import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

public class TagLayoutAnimationController extends LayoutAnimationController {


    private IndexCallBack indexCallBack;

    public TagLayoutAnimationController(Animation animation) {
        super(animation);
    }

    public void setIndexCallBack(IndexCallBack indexCallBack) {
        this.indexCallBack = indexCallBack;
    }

    @Override
    protected int getTransformedIndex(AnimationParameters parameters) {

        // The callback is used only when a callback is set and the order is 3, which is none of
        // the platform's ORDER_ constants (0 to 2). In every other case the built-in normal,
        // reverse or random mapping applies.
        if (indexCallBack != null && getOrder() == 3) {
            // The callback gets the child count and the child's laid-out position and returns the
            // index used for that child's delay.
            return indexCallBack.computeIndex(this, parameters.count, parameters.index);
        }
        return super.getTransformedIndex(parameters);
    }

    public interface  IndexCallBack{

        int computeIndex(TagLayoutAnimationController controller, int count, int index);
    }
}
