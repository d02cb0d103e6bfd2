package com.lannenix.yesssbadgereader.app.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.lannenix.yesssbadgereader.R;

/**
 * Fragment whose real layout sits in a ViewStub and is inflated only once the fragment is visible
 * to the user. Subclasses do their view setup in onCreateViewAfterViewStubInflated, never in
 * onCreateView.
 */
public abstract class BaseViewStubFragment extends Fragment {
    private Handler mHandler;
    private ViewStub _mViewStub;
    private boolean _mHasInflated = false;
    private Bundle _mSavedInstanceState;
    private boolean mHandlerNotAvailable = false;

    public BaseViewStubFragment() {
        super();

        // Creating the handler can fail. That failure is recorded so getHandler can retry later.
        if (mHandler == null) {
            setHandler();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.tab_fragment_viewstub, container, false);
        _mViewStub = mContentView.findViewById(R.id.fragmentViewStub);
        _mViewStub.setLayoutResource(getViewStubLayoutResource());
        _mSavedInstanceState = savedInstanceState;
        // The pager may set the visibility hint before the view exists. In that case the stub is
        // still null there, so inflation happens here instead.
        if (getUserVisibleHint() && !_mHasInflated) {
            View inflatedView = _mViewStub.inflate();
            onCreateViewAfterViewStubInflated(inflatedView, _mSavedInstanceState);
            afterViewStubInflated(mContentView);
        }

        return mContentView;
    }

    private void afterViewStubInflated(View view) {
        _mHasInflated = true;

        if (view != null) {
            ProgressBar progressBar = view.findViewById(R.id.inflateProgressbar);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The stub is null until onCreateView runs, and the flag stops a second inflate of the
        // same stub.
        if (isVisibleToUser && _mViewStub != null && !_mHasInflated) {
            View inflatedView = _mViewStub.inflate();
            onCreateViewAfterViewStubInflated(inflatedView, _mSavedInstanceState);
            // getView() can be null here. afterViewStubInflated still sets the flag in that case.
            afterViewStubInflated(getView());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pager can destroy the page's view and keep the fragment attached; the next
        // onCreateView brings a fresh stub, which must be inflated again.
        _mHasInflated = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A reattached fragment gets a fresh stub from onCreateView, so the flag must be false
        // again for that stub to be inflated.
        _mHasInflated = false;
    }

    private void setHandler() {
        try {
            mHandler = new Handler(Looper.getMainLooper());
            mHandlerNotAvailable = false;
        } catch (Exception e) {
            mHandlerNotAvailable = true;
        }
    }

    /**
     * This function call the setHandler function which is necessary when the handler has been lost or the main
     * looper was not available.
     * @return will return a valid handler unless we ran into a situation where we cannot initialize the handler
     */
    protected Handler getHandler() {
        // Returns null only when creating the handler threw both earlier and on this retry.
        if (mHandlerNotAvailable) {
            setHandler();
        }

        if (!mHandlerNotAvailable) {
            return mHandler;
        } else {
            return null;
        }
    }

    /**
     * This method should return the layout of the ViewStub for the Fragment.
     * @return Layout Resource for the ViewStub view
     */
    protected abstract int getViewStubLayoutResource();
    /**
     * This method is a replacement for onCreateView() method.
     * It must be overridden.
     * This method will be invoked after the ViewStub inflates the layout.
     *
     * @param view the inflated ViewStub layout
     * @param savedInstanceState the saved state passed to onCreateView
     */
    protected abstract void onCreateViewAfterViewStubInflated(View view, Bundle savedInstanceState);
}
