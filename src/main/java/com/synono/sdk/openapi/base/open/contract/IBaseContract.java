/*
 * Nests the MVP view and presenter interfaces. Each presenter is typed to the view it attaches and
 * detaches.
 */
package com.synono.sdk.openapi.base.open.contract;

/**
 * MVP 基础契约
 */
public interface IBaseContract {

    interface IView {

        void showLoading();

        void hideLoading();

        void onBackPressedClick();
    }

    interface IPresenter<V extends IView> {

        void attachView(V view);

        void detachView();
    }
}
