/*
 * Shows either a content view or an empty-state view inside a FrameLayout, keeping one of them
 * visible according to mViewState. Construction inflates the default empty view and adds it first;
 * each addView and addViewInLayout override then adopts the first other child as the content view,
 * so XML children become content automatically. setViewState records the new state and calls
 * setView, which hides the other view and either shows the current one directly or, when animation
 * is on, fades the previous view out and the current one in. A content view must exist before the
 * view is attached, and StateListener hears each real state change.
 */
package zzsk.com.basic_module.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import scan.zzsk.com.basic_module.R;

public class ImageStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_EMPTY = 2;

    @IntDef({VIEW_STATE_CONTENT, VIEW_STATE_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewState {
    }

    /**
     * State held before init runs and the oldState that setView receives on refreshes; getView
     * returns null for it, so nothing is faded out.
     */
    public static final int VIEW_STATE_UNKNOWN = -1;

    /**
     * Read by setView; init resets it to false, so setAnimateLayoutChanges only takes effect when
     * called after construction.
     */
    private boolean mAnimateViewChanges = false;

    public void setAnimateLayoutChanges(boolean animateLayoutChanges) {
        mAnimateViewChanges = animateLayoutChanges;
    }

    private LayoutInflater mInflater;

    private View mContentView;

    private View mEmptyView;


    // fades the old view out, then fades in the view of the current state
    private void animateLayoutChange(@Nullable final View target) {
        // A null target, as for oldState VIEW_STATE_UNKNOWN or an unset view, skips the fade and
        // shows the current view at once.
        if (target == null) {
            getView(mViewState).setVisibility(VISIBLE);
            return;
        }

        // setView has already set the old view GONE, so it is made visible again for the 250 ms
        // fade-out to be seen.
        target.setVisibility(View.VISIBLE);
        ObjectAnimator oa = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f).setDuration(250L);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The current view is looked up when the fade-out ends, so a state change during
                // those 250 ms fades in the newer state's view.
                target.setVisibility(View.GONE);
                getView(mViewState).setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(getView(mViewState), "alpha", 0f, 1f)
                        .setDuration(250L)
                        .start();
            }
        });
        oa.start();
    }


    private void init(AttributeSet attrs) {
        // Runs from each constructor, before any XML children are added, so the empty view becomes
        // the first child.
        mInflater = LayoutInflater.from(getContext());

        // Inflated with attachToRoot false, then added as a child (never taken as content).
        if (mEmptyView == null) {
            mEmptyView = mInflater.inflate(
                    R.layout.image_wkc,
                    this,
                    false);
            // mEmptyView is assigned before addView, so isValidContentView rejects it and it is
            // not taken as content.
            addView(mEmptyView);
        }
        mAnimateViewChanges = false;

        // Overrides the field's VIEW_STATE_UNKNOWN initializer, which runs before this constructor
        // body, so the first setView shows the content view.
        mViewState = VIEW_STATE_CONTENT;
    }

    //overrite add view methods
    private boolean isValidContentView(View view) {
        // The first accepted child stays the content view; a later different child is still added
        // but not adopted, while re-adding the current content view is accepted.
        if (mContentView != null && mContentView != view) {
            return false; // mContentView already defined
        }

        return view != mEmptyView;
    }

    public ImageStateView(Context context) {
        this(context, null);
    }

    public ImageStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ImageStateView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    //Set View

    private void setView(@ViewState int oldState) {
        // Hides the non-current view, then shows the current one directly or animates from the
        // view of oldState; any state other than VIEW_STATE_EMPTY is handled as content.
        if (mViewState == VIEW_STATE_EMPTY) {
            if (mEmptyView == null) {
                throw new NullPointerException("Empty View");
            }

            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }

            if (mAnimateViewChanges) {
                animateLayoutChange(getView(oldState));
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mContentView == null) {
                throw new NullPointerException("Content View");
            }

            // hide the empty view
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }

            if (mAnimateViewChanges) {
                animateLayoutChange(getView(oldState));
            } else {
                mContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Like each add override below, records the child as content when isValidContentView accepts
     * it, then adds it normally; children inflated from XML pass through these too.
     */
    @Override
    public void addView(View child) {
        if (isValidContentView(child)) {
            mContentView = child;
        }

        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (isValidContentView(child)) {
            mContentView = child;
        }

        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isValidContentView(child)) {
            mContentView = child;
        }

        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }

        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }

        super.addView(child, params);
    }

    /**
     * addViewInLayout does not go through addView, so it repeats the check to adopt content added
     * during layout.
     */
    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }

        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (isValidContentView(child)) {
            mContentView = child;
        }

        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    //methods

    @Nullable
    public View getView(@ViewState int state) {
        // Returns null for VIEW_STATE_UNKNOWN or any other unlisted value.
        switch (state) {
            case VIEW_STATE_CONTENT:
                return mContentView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;

        }
        return null;
    }

    // View State

    private int mViewState = VIEW_STATE_UNKNOWN;

    public int getViewState() {
        return mViewState;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching with no content view throws; otherwise setView(VIEW_STATE_UNKNOWN) applies the
        // current state without any fade.
        if (mContentView == null) {
            throw new IllegalArgumentException("Content view is not defined");
        } else {
            setView(VIEW_STATE_UNKNOWN);
        }
    }

    public void setViewForState(View view, @ViewState int state) {
        setViewForState(view, state, false);
    }

    /**
     * Replaces the view for a state: the old one is removed, the new one stored and added, and
     * visibility reapplied for the current state; only VIEW_STATE_CONTENT and VIEW_STATE_EMPTY
     * change anything.
     */
    public void setViewForState(View view, @ViewState int state, boolean switchToState) {
        switch (state) {
            case VIEW_STATE_CONTENT:
                if (mContentView != null) {
                    removeView(mContentView);
                }

                // Assigned before addView so isValidContentView accepts this exact view as
                // content.
                mContentView = view;
                addView(mContentView);

                break;
            case VIEW_STATE_EMPTY:
                if (mEmptyView != null) {
                    removeView(mEmptyView);
                }

                // Stored before addView so the content check sees it as the empty view and leaves
                // mContentView alone.
                mEmptyView = view;
                addView(mEmptyView);

                break;
        }

        //We call setView() to remove any views that may need to go.
        setView(VIEW_STATE_UNKNOWN);

        // With switchToState, setViewState then moves to the given state, firing the listener only
        // if the state differs.
        if (switchToState) {
            setViewState(state);
        }
    }

    public void setViewForState(@LayoutRes int resource, @ViewState int state) {
        setViewForState(resource, state, false);
    }

    public void setViewForState(@LayoutRes int resource, @ViewState int state, boolean switchToState) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }

        // Inflates with this view as parent so the layout's params are resolved, but without
        // attaching, so the view overload adds it exactly once.
        setViewForState(mInflater.inflate(resource, this, false), state, switchToState);
    }

    @Nullable
    private StateListener mListener;

    public void setStateListener(StateListener stateListener) {
        mListener = stateListener;
    }

    public void setViewState(@ViewState int viewState) {
        // Setting the current state again does nothing and notifies no one; the old state is kept
        // so setView can fade its view out.
        if (viewState != mViewState) {
            int oldState = mViewState;
            mViewState = viewState;

            setView(oldState);

            if (mListener != null) {
                mListener.onStateChanged(mViewState);
            }
        }
    }


    public void showEmpaty() {
        setViewState(VIEW_STATE_EMPTY);
    }

    public void showContent() {
        setViewState(VIEW_STATE_CONTENT);
    }



    public interface StateListener {
        void onStateChanged(@ViewState int viewState);
    }
}
