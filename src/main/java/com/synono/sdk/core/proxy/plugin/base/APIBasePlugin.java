/*
 * Stores the application's base context in attachBaseContext and the Application in
 * applicationOnCreate, so subclasses that call super can use mContext and mApplication from then
 * on.
 */
package com.synono.sdk.core.proxy.plugin.base;

import android.app.Application;
import android.content.Context;

import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;

public abstract class APIBasePlugin implements APIBaseProxy {

    protected Context mContext;
    protected Application mApplication;

    @Override
    public void attachBaseContext(Application application) {
        this.mContext = application.getBaseContext();
    }

    @Override
    public void applicationOnCreate(Application application) {
        this.mApplication = application;
    }
}
