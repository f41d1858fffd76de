/*
 * Base observer for the app's requests: each emitted value goes to the subclass's onSuccess, and
 * an error is only logged here unless a subclass overrides onError; subscription and completion
 * are ignored.
 */
package config;

import com.cp.blelibrary.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求的订阅者: 每个结果交给 onSuccess, 出错时 onError 记下原因 (子类可再处理)
 */
public abstract class BaseSubsribe<T> implements Observer<T> {
    private static final String TAG = "BaseSubsribe";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        Logger.e(TAG, "onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
