/*
 * Binds an RxJava Observer to a lifecycle owner: onSubscribe keeps the Disposable and registers
 * for lifecycle events, ON_DESTROY disposes the request so no later result arrives, and onComplete
 * unregisters. Subclasses supply onNext and onError.
 */
package cn.vellavex.ttlib.http.retrofit.observer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求观察者：绑定页面生命周期，页面销毁时取消请求，不再回调
 */
public abstract class RootObserver<T> implements Observer<T>, LifecycleObserver {
    private final LifecycleOwner mOwner;
    private Disposable mDisposable;

    public RootObserver(LifecycleOwner owner) {
        mOwner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        // A null owner is allowed; the request then runs unbound.
        if (mOwner != null) {
            mOwner.getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onOwnerDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        if (mOwner != null) {
            // Removal happens only on completion, so after an error the observer stays registered
            // until the owner is destroyed.
            mOwner.getLifecycle().removeObserver(this);
        }
    }
}
