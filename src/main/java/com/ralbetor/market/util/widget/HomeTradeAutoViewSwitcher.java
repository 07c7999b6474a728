/*
 * ViewSwitcher whose two children are inflated from trade_exchange_text and which swaps them with
 * 350 ms linear in and out animations. The constructor installs itself as the view factory and
 * sets both animations; chainAnimations re-installs either animation if it has been replaced and
 * attaches a listener that restores the other one when it ends.
 */
package com.ralbetor.market.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ViewSwitcher;

import com.ralbetor.market.R;

public class HomeTradeAutoViewSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private Animation inAnimation;
 
    private Animation outAnimation;
    private Context context;
      

    public HomeTradeAutoViewSwitcher(Context context) {
        this(context, null);
    }

    public HomeTradeAutoViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be assigned before initAnimations, because setFactory calls makeView at
        // once to create both children, and makeView inflates with this field.
        this.context = context;
        initAnimations();  
    }

    @Override  
    public View getNextView() {  
        // Delegates unchanged to ViewSwitcher; the caller fills the returned hidden child before
        // calling showNext.
        return super.getNextView();  
    }

    private void initAnimations() { 
        setFactory(this);  
        inAnimation = createInAnimation();  
        outAnimation = createOutAnimation();  
   
        setInAnimation(inAnimation);  
        setOutAnimation(outAnimation);  
    }

    private Animation createInAnimation() {  
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.home_viewswitch_in);  
        inAnimation.setDuration(350);
        // fillAfter keeps the end state of the animation applied after it finishes, so the child
        // stays where the animation left it.
        inAnimation.setFillAfter(true);  
        inAnimation.setInterpolator(new LinearInterpolator());
        return inAnimation;  
    }


    private Animation createOutAnimation() {
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.home_viewswitcher_out);
        outAnimation.setDuration(350);
        outAnimation.setFillAfter(true);  
        outAnimation.setInterpolator(new LinearInterpolator());
        return outAnimation;  
    }  
      
    @Override  
    public View makeView() {  
    	return View.inflate(context, R.layout.trade_exchange_text, null); 
    }

    /**
     * When both animations are still the ones set in the constructor, both checks fail and this
     * does nothing.
     */
    public void chainAnimations() {  
        // Reference comparison: only a different Animation object triggers re-setting, not a
        // change to the same object's settings.
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);  
            // Set a listener to chain the out animation once the in animation is finished.
            inAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override  
                public void onAnimationStart(Animation animation) {
                }

                @Override  
                public void onAnimationRepeat(Animation animation) {
                }

                @Override  
                public void onAnimationEnd(Animation animation) {
                    // Chain the out animation.
                	setOutAnimation(outAnimation);
                }  
            });  
        }

        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);  
            // Set a listener to chain the in animation once the out animation is finished.
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override  
                public void onAnimationStart(Animation animation) {
                }

                @Override  
                public void onAnimationRepeat(Animation animation) {
                }

                @Override  
                public void onAnimationEnd(Animation animation) {
                    // Chain the in animation.
                	setInAnimation(inAnimation);
                }  
            });  
        }  
    }
}
